package adload;

import adrequest.LoadError;

/** Stand-in for the ads SDK's full-screen ad load callback. */
public abstract class LoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadError error);

    /** What every load in this stand-in ends with: no ad to show, told on the main thread. */
    public static void noFill(LoadCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadError()));
    }
}
