package ads;

/** Stand-in for the ads SDK's ad request builder. */
public class RequestBuilder {
    public RequestBuilder(int flags) {
    }
}
