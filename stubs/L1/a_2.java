package L1;

import A1.e_2;
import adload.LoadCallback;
import android.app.Activity;
import android.content.Context;

/** Stand-in for the ads SDK's interstitial ad: a load finds no ad. */
public class a_2 {
    public static void a(Context context, String adUnitId, e_2 request, LoadCallback callback) {
        LoadCallback.noFill(callback);
    }

    public void b(Activity activity) {
    }
}
