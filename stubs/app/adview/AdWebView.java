package app.adview;

/** Stand-in for an ads SDK internal that DispatchTask kind 6 calls. */
public class AdWebView {
    public void update() {
    }
}
