package app.adlog;

import android.util.Log;

/** Stand-in for the ads SDK's logger that DispatchTask calls. */
public class AdLogger {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
