/*
 * Logs one debug line under the tag DataHolder when the ads SDK reports that it has started; the
 * status argument is never read.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Told when the ads SDK has started. */
public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(Object status) {
        Log.d("DataHolder", "ads initialized");
    }
}
