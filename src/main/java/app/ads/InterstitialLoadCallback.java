/*
 * Handles the outcome of an interstitial ad load requested by DataHolder. On success it stores the
 * ad on DataHolder, resets the retry counter and attaches a content callback to the ad. On failure
 * it clears the ad and asks DataHolder to load again while the counter allows it.
 */
package app.ads;

import adclient.ContentCallbackHost;
import adclient.ContentCallbackWrapper;
import adload.LoadCallback;
import adlog.AdLogger;
import adrequest.LoadError;
import interstitial.FullScreenAd;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.U9;
import com.zalralin.tv.remote.hisense.DataHolder;

public final class InterstitialLoadCallback extends LoadCallback {
    public final DataHolder dataHolder;

    public InterstitialLoadCallback(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        FullScreenAd loadedAd = (FullScreenAd) obj;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.interstitialAd = loadedAd;
        Log.d("Interstial", "onAdLoaded Loaded");
        // Resetting launchCount gives the next failed load a full set of retries.
        dataHolder.launchCount = 0;
        FullScreenAd interstitialAd = dataHolder.interstitialAd;
        com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this, 2);
        // The cast requires the loaded ad to be a U9; any other FullScreenAd throws
        // ClassCastException.
        U9 adImpl = (U9) interstitialAd;
        adImpl.getClass();
        try {
            // Without a callback host the content callback is not attached. A RemoteException is
            // only logged, and the ad stays stored either way.
            ContentCallbackHost callbackHost = adImpl.c;
            if (callbackHost != null) {
                ContentCallbackWrapper wrapper = new ContentCallbackWrapper(callback);
                callbackHost.setContentCallback(wrapper);
            }
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        DataHolder dataHolder = this.dataHolder;
        dataHolder.interstitialAd = null;
        Log.d("Interstial", "onAdFailedToLoad = " + dataHolder.launchCount + error);
        // Traced: failures at launchCount 0, 1 and 2 raise it to 1, 2 and 3 and reload. A failure
        // at 3 resets it to 0 without reloading, so one cycle makes at most four load attempts.
        int i = dataHolder.launchCount;
        // Retry loading up to three times before resetting the counter.
        if (i < 3) {
            dataHolder.launchCount = i + 1;
            dataHolder.loadInterstitialAd();
            return;
        }
        dataHolder.launchCount = 0;
    }
}
