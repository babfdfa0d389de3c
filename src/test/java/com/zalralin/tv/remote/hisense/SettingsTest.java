/*
 * Checks where the ad settings come from. On a first launch the preferences and DataHolder fields
 * hold fixed values. After DataHolder.instance.onCreate() reads from SettingsServer, they hold the
 * served ones. Both tests end in banners(), so one result covers all six drawer screens.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.SettingsServer;

public class SettingsTest extends HostTest {
    /**
     * Paired by index with BANNERS: SCREENS[i] is the menu item whose screen holds container
     * BANNERS[i], so both arrays must keep the same order and length.
     */
    static final int[] SCREENS = {R.id.nav_remote, R.id.nav_video, R.id.nav_image, R.id.nav_music, R.id.nav_cast, R.id.nav_vibration};
    static final int[] BANNERS = {R.id.bannerRemote, R.id.adView, R.id.advertising_banner_view, R.id.ad_container, R.id.bannerCast, R.id.bannerVibration};

    /**
     * Opens each drawer screen with a banner and returns its banner container's visibility, all the same or -1. The screens'
     * media loads run at once, so that none ends after the test has left its screen.
     */
    static int banners() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -2 means no screen checked yet and -1 means two screens differed; neither can clash with
        // a View visibility constant, since those are 0, 4 and 8.
        int visibility = -2;
        for (int i = 0; i < SCREENS.length; i++) {
            main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(SCREENS[i]));
            // Runs the posted main-thread work, such as the fragment transaction the selection
            // starts, before the banner is looked up.
            shadowOf(getMainLooper()).idle();
            ViewGroup banner = main.findViewById(BANNERS[i]);
            int shown = banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1 ? View.VISIBLE : banner.getVisibility();
            // Example: VISIBLE, VISIBLE, GONE gives -2, 0, 0, -1; once -1, it stays -1 because no
            // visibility equals it.
            visibility = visibility == -2 || visibility == shown ? shown : -1;
        }
        return visibility;
    }

    @Test
    public void aFirstLaunchKeepsTheResourceValuesShowsBannersAndTriesTheInterstitialFourTimes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("banner-unit", prefs.getString("BannerAd", null));
        assertEquals("interstitial-unit", prefs.getString("InterstitialAd", null));
        assertEquals("https://www.example.com/privacy", prefs.getString("Privacy", null));
        assertEquals("yes", DataHolder.instance.adShowSetting);
        // Moving the main looper's clock on by a second runs the delayed work; the count below
        // covers only what was logged by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ShadowLog.getLogsForTag("Interstial").stream().filter(log -> log.msg.startsWith("onAdFailedToLoad")).count());
        assertEquals(View.VISIBLE, banners());
    }

    @Test
    public void theServersValuesReplaceThemAndTurnTheBannersOff() {
        SettingsServer server = new SettingsServer("{\"BannerAd\":\"b2\",\"InterstitialAd\":\"i2\",\"OpenAppAd\":\"o2\",\"AdShow\":\"no\","
                + "\"NativeAdvanceAd\":\"n2\",\"Privacy\":\"https://www.example.com/p2\",\"click\":3,\"timediff\":5000}");
        // onCreate runs inside the try so that stop() in finally always frees port 8070, and any
        // exception fails the test with its cause; the asserts come after stop(), so they pass
        // only if onCreate had read the served values before it returned.
        try {
            server.start();
            DataHolder.instance.onCreate();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("b2", prefs.getString("BannerAd", null));
        assertEquals("https://www.example.com/p2", prefs.getString("Privacy", null));
        assertEquals("no", DataHolder.instance.adShowSetting);
        assertEquals(3, DataHolder.instance.clickLimit);
        assertEquals(5000, DataHolder.instance.adIntervalMillis);
        assertEquals(View.GONE, banners());
    }
}
