/*
 * Checks the main screen's controls against the TV. Each remote button sends one keypress, and the
 * text dialog types a message key by key. Each drawer item opens its screen and closes the drawer.
 * Back closes the drawer or, on a quick second press, exits, and the vibration screen starts the
 * phone's vibrator. The drawer checks use settle, since the drawer's slide only moves when
 * computeScroll is called.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.media.picker.AppsPage;
import app.media.picker.CastFragment;
import app.media.picker.MediaPickerFragment;
import app.media.picker.MediaTabsFragment;
import app.media.picker.MusicFragment;
import app.media.picker.RemoteFragment;
import app.media.picker.VibrationFragment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RemoteTest extends HostTest {
    @Test
    public void eachButtonSendsItsKeyToTheTv() {
        MainActivity main = pickTv();
        // buttons and keys are parallel arrays: the button at index i must send the key at index
        // i, so a new button needs its key at the same index.
        int[] buttons = {R.id.power, R.id.select, R.id.volUp, R.id.hdmf1, R.id.tv, R.id.home, R.id.back, R.id.up, R.id.left, R.id.right,
            R.id.down, R.id.info, R.id.mute, R.id.volDwn, R.id.ChannelUp, R.id.ChannelDown, R.id.tv_pause, R.id.tv_rply, R.id.tv_fwd,
            R.id.tv_rew, R.id.hdmf2, R.id.hdmf3, R.id.hdmf4, R.id.av1};
        String[] keys = {"PowerOff", "Select", "VolumeUp", "InputHDMI1", "InputTuner", "Home", "Back", "Up", "Left", "Right", "Down",
            "Info", "VolumeMute", "VolumeDown", "ChannelUp", "ChannelDown", "Play", "InstantReplay", "Fwd", "Rev", "InputHDMI2",
            "InputHDMI3", "InputHDMI4", "InputAV1"};
        // Each press is awaited before the next. The final count equals the number of keys only if
        // picking the TV left tv.requests empty and no button sent more than its own key.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            tvGets("POST /keypress/" + keys[i]);
        }
        assertEquals(keys.length, tv.requests.size());
    }

    AlertDialog type(MainActivity main, String text) {
        // The input button opens an AlertDialog whose view is the EditText, and the text is set
        // before a button is chosen.
        main.findViewById(R.id.input).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return dialog;
    }

    @Test
    public void sendTypesTheTextOnTheTvAndCancelOrNoTextSendsNothing() throws Exception {
        MainActivity main = pickTv();
        // Cancel with text and OK with no text send nothing. OK with hi 2 sends one keypress per
        // character, the space included, in order.
        type(main, "x").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        type(main, "").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(main, "hi 2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tvGets("POST /keypress/Lit_2");
        // The pause gives any late extra keypress time to arrive before the whole list is
        // compared.
        Thread.sleep(200);
        assertEquals(List.of("POST /keypress/Lit_h", "POST /keypress/Lit_i", "POST /keypress/Lit_ ", "POST /keypress/Lit_2"), tv.requests);
    }

    /** Lets the drawer's slide run its frames, which Robolectric does not draw. */
    static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms make about one second of slide.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndClosesTheDrawer() {
        MainActivity main = pickTv();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.displayView) instanceof RemoteFragment);
        int[] items = {R.id.nav_video, R.id.nav_image, R.id.nav_music, R.id.nav_cast, R.id.nav_apps, R.id.nav_vibration, R.id.nav_remote};
        Class[] screens = {MediaTabsFragment.class, MediaPickerFragment.class, MusicFragment.class, CastFragment.class, AppsPage.class,
            VibrationFragment.class, RemoteFragment.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened without animation each round, so every item is chosen with the
            // drawer open.
            drawer.openDrawer(GravityCompat.START, false);
            main.onNavigationItemSelected(navigation.getMenu().findItem(items[i]));
            settle(drawer);
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.displayView).getClass());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The privacy item starts a view intent for the privacy page instead of changing the
        // screen.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_privacy));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.example.com/privacy", privacy.getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerElseExitsOnASecondPressWithinTwoSeconds() {
        MainActivity main = pickTv();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it, and the activity keeps running.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // The first back with the drawer closed only shows the toast. Three seconds later that
        // press has lapsed, so the next back only shows it again, and the press right after
        // finishes the activity.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVibrationScreenMakesThePhoneVibrate() {
        MainActivity main = pickTv();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_vibration));
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.vibrate_icon).performClick();
        // The shadow Vibrator reports vibrating right after the tap, with no idling in between.
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
