package L1;

import adload.LoadCallback;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the ads SDK's interstitial ad: a load finds no ad. */
public class a_2 {
    public static void a(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        LoadCallback.noFill(callback);
    }

    public void b(Activity activity) {
    }
}
