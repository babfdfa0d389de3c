/*
 * Application subclass that holds state shared by the activities, which reach it by casting
 * getApplication() or through the static instance. The shared state covers this phone's IP
 * address, the target device address, the media lists with the selected position, the preferences
 * and the interstitial pacing counters. onCreate starts the ad SDK setup and seeds default
 * preference values on first launch. It then replaces the AdShow value with the result of a
 * blocking background fetch, and loads an interstitial only if that result contains "yes".
 * showInterstitialAd and loadInterstitialAd share interstitialAd, clickCount and lastAdTime.
 */
package com.zalralin.tv.remote.hisense;

import com.google.android.gms.ads.AdRequest;

import G1.D0;
import G1.E0_2;
import G1.F0_2;
import G1.a0_2;
import G1.r_2;

import K1.h_2;

import L1.a_2;

import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.toolbox.Volley;

import fi.iki.elonen.NanoHTTPD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Ba;
import com.google.android.gms.internal.ads.S7;
import com.google.android.gms.internal.ads.s7;

import app.ads.AdInitListener;
import app.ads.AppOpenManager;
import app.ads.BackgroundFetchTask;
import app.ads.InterstitialLoadCallback;

import interstitial.FullScreenAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class DataHolder extends Application {

    public static AppOpenManager adManager;
    /**
     * Assigned at the start of onCreate, so it stays null until the application object has been
     * created.
     */
    public static DataHolder instance;
    /**
     * This phone's IPv4 address as dotted text; DiscoveryActivity writes it and ImageCastActivity
     * uses it as the host of the URL it builds for a cached image.
     */
    public String ipAddress;
    /**
     * Read by ImageCastActivity as the address for its socket connection and cast message.
     */
    public String deviceIp;
    public int pathCount;
    public int thumbnailCount;
    public ArrayList paths;
    public ArrayList thumbnails;
    public ArrayList images;
    /**
     * Index into images that ImageCastActivity opens at.
     */
    public int selectedPosition;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String adShowSetting;
    public int launchCount = 0;
    public FullScreenAd interstitialAd;
    public String interstitialAdUnitId;
    /**
     * Milliseconds since the epoch; with the starting value of 1, the gap to the current time is
     * far above adIntervalMillis, so the first interval check passes.
     */
    public long lastAdTime = 1;
    public long currentTime = 1;
    /**
     * Ten seconds: the minimum gap, in milliseconds, between lastAdTime and a call that reaches
     * interstitialAd.b.
     */
    public long adIntervalMillis = 1000 * 10;
    /**
     * Starts equal to clickLimit, so the first call made while an ad is loaded already passes the
     * click check.
     */
    public int clickCount = 2;
    public int clickLimit = 2;
    public NanoHTTPD server = null;

    /**
     * Builds a new Volley queue on every call and adds one POST to the given URL. Success is only
     * logged, and any error is shown as a toast of its text. While server is null, nothing is sent
     * and a "Server is closed" toast appears instead.
     */
    public final void sendRequest(Context context, String str) {
        NanoHTTPD activeServer = this.server;
        if (activeServer != null) {
            Volley.newRequestQueue(context).add(new StringRequest(Request.Method.POST, str,
                    response -> Log.d("DataHolder", "sent " + str),
                    error -> Toast.makeText(context, String.valueOf(error), Toast.LENGTH_SHORT).show()));
        } else {
            Toast.makeText(context, "Server is closed", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadInterstitialAd() {
        AdRequest builtRequest = new AdRequest.Builder().build();
        // Passes this object, interstitialAdUnitId, a fresh request and an
        // InterstitialLoadCallback bound to this object to a_2.a; interstitialAdUnitId must
        // already be read from preferences.
        a_2.a(DataHolder.this, interstitialAdUnitId, builtRequest, new InterstitialLoadCallback(DataHolder.this));
    }

    /**
     * Does nothing unless adShowSetting contains "yes". With no ad loaded, it requests one and
     * counts the click. With an ad loaded, it counts clicks until clickCount reaches clickLimit,
     * then passes the ad on only if more than adIntervalMillis has elapsed since lastAdTime.
     * Example: lastAdTime 1000 and now 9000 give 8000, which is not above 10000, so nothing
     * happens and clickCount does not change. context must be an Activity, because it is cast
     * before the call.
     */
    public final void showInterstitialAd(Context context) {
        if (adShowSetting.contains("yes")) {
            if (interstitialAd != null) {
                currentTime = new Date().getTime();
                System.out.println("click = " + clickCount);
                if (clickCount >= clickLimit) {
                    System.out.println("click " + (currentTime - lastAdTime));
                    if (currentTime - lastAdTime > adIntervalMillis) {
                        interstitialAd.b((Activity) context);
                        // Requests the next ad right away, so one can be ready for a later click.
                        loadInterstitialAd();
                    }
                } else {
                    clickCount++;
                }
            } else {
                loadInterstitialAd();
                clickCount++;
            }
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        AdInitListener adListener = new AdInitListener();

        F0_2 initManager = F0_2.f();
        // Mobile Ads initialization; skipped when it is already running or finished.
        initialization:
        {
            // The labeled block lets either early case leave before the second synchronized
            // section runs; the listener is added in the first case and in the fall-through case.
            synchronized (initManager.a) {
                if (initManager.b) {
                    ((ArrayList) initManager.e).add(adListener);
                    break initialization;
                }
                if (initManager.c) {
                    initManager.d();
                    break initialization;
                }
                initManager.b = true;
                ((ArrayList) initManager.e).add(adListener);
            }
            synchronized (initManager.d) {
                try {
                    // Lets the catch below compile against the shrunk interface.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    initManager.a(this);
                    ((a0_2) initManager.f).r3(new E0_2(initManager, 0));
                    ((a0_2) initManager.f).x2(new Ba());
                } catch (RemoteException e) {
                    h_2.j("MobileAdsSettingManager initialization failed", e);
                }
                s7.a(this);
                if (((Boolean) S7.a.r()).booleanValue() && ((Boolean) r_2.d.c.a(s7.ha)).booleanValue()) {
                    h_2.d("Initializing on bg thread");
                    K1.c_2.a.execute(new D0(initManager, this, 0));
                } else if (((Boolean) S7.b.r()).booleanValue() && ((Boolean) r_2.d.c.a(s7.ha)).booleanValue()) {
                    K1.c_2.b.execute(new D0(initManager, this, 1));
                } else {
                    h_2.d("Initializing on calling thread");
                    initManager.p(this);
                }
            }
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        adShowSetting = prefs.getString("AdShow", "unknown");
        // "unknown" means AdShow was never stored, as on first launch, so every ad unit ID, the
        // privacy link and AdShow are seeded from string resources.
        if (adShowSetting.equals("unknown")) {
            prefsEditor.putString("BannerAd", getResources().getString(R.string.banner_ad_unit_id));
            prefsEditor.putString("InterstitialAd", getResources().getString(R.string.interstitial_ad_unit_id));
            prefsEditor.putString("OpenAppAd", getResources().getString(R.string.ad_unit_id_open_app));
            prefsEditor.putString("NativeAdvanceAd", getResources().getString(R.string.native_ad_unit_id));
            prefsEditor.putString("Privacy", getResources().getString(R.string.privacy_policy));
            prefsEditor.putString("AdShow", getResources().getString(R.string.ad_show));
            // commit writes synchronously, so the reads later in this method see the seeded
            // values.
            prefsEditor.commit();
        }
        try {
            // get() blocks the main thread until BackgroundFetchTask finishes, and its result
            // replaces the AdShow value read above; if the task fails or the wait is interrupted,
            // the earlier value stays.
            adShowSetting = (String) new BackgroundFetchTask(this).execute(new String[]{""}).get();
        } catch (ExecutionException ignored) {
        } catch (InterruptedException ignored) {
        }

        if (adShowSetting.contains("yes")) {
            // Reads the seeded or stored ID before loadInterstitialAd needs it.
            interstitialAdUnitId = prefs.getString("InterstitialAd", "unknown");
            loadInterstitialAd();
        }
        // Built last, after the ad setup and preferences above, and kept in the static adManager.
        adManager = new AppOpenManager(this);
    }
}
