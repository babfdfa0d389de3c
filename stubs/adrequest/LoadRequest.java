package adrequest;

/** Stand-in for the ads SDK's ad request. */
public class LoadRequest {
    public LoadRequest(LoadRequestBuilder builder) {
    }
}
