package adlog;

import android.util.Log;

/** Stand-in for the ads SDK's logger. */
public class AdLogger {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
