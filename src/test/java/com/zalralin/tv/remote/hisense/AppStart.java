/*
 * Runs one Robolectric walk through the app's first screens and prints the text of each. Before
 * any test it starts a settings server and a TvStandIn on this machine and points SSDP discovery
 * at it. The test then moves from one screen to the next by building each activity from the intent
 * the previous one started. It advances the main looper in virtual time between steps.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.SettingsServer;
import tv.TvStandIn;

/**
 * Starts the app as Android does, the manifest's InitializationProvider first, then its launcher
 * activity, with the TV and the settings server of stubs/ on this machine. It prints what each
 * screen shows: the splash with the ads' log lines, the discovery screen after 3 s, and the main
 * screen once the TV found is tapped. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // Settings JSON served to the app, including ad unit names and the click and timediff
        // values.
        new SettingsServer("{\"BannerAd\":\"banner-unit\",\"InterstitialAd\":\"interstitial-unit\",\"OpenAppAd\":\"app-open-unit\","
                + "\"AdShow\":\"yes\",\"NativeAdvanceAd\":\"native-unit\",\"Privacy\":\"https://www.example.com/privacy\",\"click\":3,\"timediff\":5000}").start();
        // A TV with its name and three apps, each given as id:name.
        TvStandIn tv = new TvStandIn("Living Room TV", "12:Movies", "837:Videos", "2285:News");
        tv.start(0);
        // Answers SSDP on UDP port 19000 of this machine.
        tv.startSsdp(19000);
        // Must be set before discovery runs, since UpnpDiscovery reads this property when its
        // search starts.
        System.setProperty("ssdp.address", "127.0.0.1:19000");
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // Skips hidden and gone views along with their children, so only what the screen shows is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints only non-empty text, one indented line per view, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() {
        HostTest.wifi();
        // Creates the startup provider before any activity, as Android does when the process
        // starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.zalralin.tv.remote.hisense.androidx-startup");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // Advances the main looper 3 s of virtual time, so work posted with delays up to then
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Prints only log lines tagged AppOpenManager or Ads.
        ShadowLog.getLogs().stream().filter(log -> log.tag.equals("AppOpenManager") || log.tag.equals("Ads"))
                .forEach(log -> System.out.println(log.tag + ": " + log.msg));
        // Builds discovery from the intent the splash started, so it fails if the splash started
        // none.
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        View tv = HostTest.cell(discovery.recyclerView, 0);
        // Prints the screen only after the refresh indicator stops.
        HostTest.waitFor(() -> !discovery.swipeRefresh.isRefreshing());
        show(discovery);
        // Taps the first TV cell, then builds the main screen from the intent that tap started.
        tv.performClick();
        show(Robolectric.buildActivity(MainActivity.class, shadowOf(discovery).getNextStartedActivity()).setup().get());
    }
}
