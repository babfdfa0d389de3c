package adrequest;

/** Stand-in for the ads SDK's ad request builder. */
public class LoadRequestBuilder {
    public LoadRequestBuilder(int flags) {
    }
}
