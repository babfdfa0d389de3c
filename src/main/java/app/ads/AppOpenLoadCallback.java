/*
 * Receives the result of an app-open ad load started by AppOpenManager.loadAd. On success it
 * stores the ad and the current time on the manager, which showAdIfAvailable later checks for
 * freshness; failures are ignored.
 */
package app.ads;

import adload.LoadCallback;
import adrequest.LoadError;

import com.google.android.gms.internal.ads.R5;

import java.util.Date;

public final class AppOpenLoadCallback extends LoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        AppOpenManager appOpenManager = this.manager;
        appOpenManager.appOpenAd = (R5) obj;
        appOpenManager.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
    }
}
