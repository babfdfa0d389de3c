/*
 * Checks that the launcher screen starts DiscoveryActivity between two and three seconds of
 * main-looper time, and that the started intent opens a screen with the expected title.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherHandsOverToTheDiscoveryScreenAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing is started at two seconds, so a handover before then fails here.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DiscoveryActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent runs the screen exactly as it was started, extras
        // included.
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, next).setup().get();
        assertEquals("Roku TV Device List", discovery.getTitle().toString());
    }
}
