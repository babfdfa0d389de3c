package ads;

/** Stand-in for the ads SDK's ad request. */
public class BannerRequest {
    public BannerRequest(RequestBuilder builder) {
    }
}
