package adclient;

/** Stand-in for the ads SDK's full-screen content callback wrapper. */
public class ContentCallbackWrapper {
    public ContentCallbackWrapper(com.google.ads.mediation.d_2 callback) {
    }
}
