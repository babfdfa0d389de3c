/*
 * Shows an app-open ad each time the app's process comes back to the foreground, if the stored
 * settings allow it. The constructor reads the ad settings from the default preferences once. It
 * then registers for activity callbacks, which track the activity the ad is shown over, and for
 * process lifecycle events. onStart tries to show a cached ad; when none is fresh it starts a load
 * instead. AppOpenLoadCallback fills appOpenAd and loadTime when that load completes, so the first
 * foreground start usually only triggers the load.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.internal.ads.R5;
import com.zalralin.tv.remote.hisense.DataHolder;

import java.util.Date;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance shares it; showAdIfAvailable refuses to start a second ad while it
     * is true.
     */
    public static boolean isShowingAd = false;
    public final DataHolder dataHolder;
    public R5 appOpenAd = null;
    public AppOpenLoadCallback loadCallback;
    public long loadTime = 0;
    public final String openAppSetting;
    public Activity currentActivity;
    public final String showSetting;

    /**
     * Settings are read only here, so values written later by BackgroundFetchTask reach only
     * managers built afterwards. A missing key yields "unknown", which contains no "yes" and so
     * disables showing.
     */
    public AppOpenManager(DataHolder dataHolder) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dataHolder);
        this.showSetting = prefs.getString("AdShow", "unknown");
        this.openAppSetting = prefs.getString("OpenAppAd", "unknown");
        this.dataHolder = dataHolder;
        dataHolder.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Requests a new ad only when none is cached or the cached one is at least 14,400,000 ms old;
     * for example, an ad loaded three hours ago is kept. The load completes asynchronously, so
     * appOpenAd stays null or stale until the callback runs.
     */
    public final void loadAd() {
        // A loaded ad stays usable for four hours.
        if (this.appOpenAd == null || new Date().getTime() - this.loadTime >= 14400000) {
            this.loadCallback = new AppOpenLoadCallback(this);
            AdRequest request = new AdRequest.Builder().build();
            R5.a(this.dataHolder, this.openAppSetting, request, this.loadCallback);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This is a substring test, so any AdShow value containing "yes" enables showing.
        if (showSetting.contains("yes")) {
            showAdIfAvailable();
        }
        Log.d("AppOpenManager", "onStart");
    }

    public final void showAdIfAvailable() {
        // Uses the same 14,400,000 ms window as loadAd, so an ad rejected here as expired is
        // exactly one loadAd will replace. The else branch therefore doubles as the reload
        // trigger.
        if (!isShowingAd && this.appOpenAd != null && new Date().getTime() - this.loadTime < 14400000) {
            Log.d("AppOpenManager", "Will show ad.");
            com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this, 1);
            this.appOpenAd.b.g = callback;
            // currentActivity is null if an activity was destroyed and none has started or resumed
            // since.
            this.appOpenAd.b(this.currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            this.loadAd();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared on any destroy, even of an activity that is not the current one.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Set on both start and resume, so the ad goes over whichever activity came forward most
        // recently.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
