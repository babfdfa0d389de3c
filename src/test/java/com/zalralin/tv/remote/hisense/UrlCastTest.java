/*
 * Drives the cast screen's URL form: pick a media type button, type a URL, tap cast, then decode
 * the single request the TV side receives. A valid URL gives one POST whose query depends on the
 * type. Text that is not a URL gives a toast and no request, and without a picked TV the cast is
 * refused.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import app.media.picker.CastFragment;

import com.google.android.material.navigation.NavigationView;

import java.net.URLDecoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UrlCastTest extends HostTest {
    CastFragment castScreen(MainActivity main) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cast));
        // Idling commits the fragment transaction, so findFragmentById finds the new CastFragment.
        shadowOf(getMainLooper()).idle();
        return (CastFragment) main.getSupportFragmentManager().findFragmentById(R.id.displayView);
    }

    String cast(CastFragment screen, TextView type, String url) {
        // Tapping the type first sets what the cast button sends.
        type.performClick();
        screen.urlInput.getEditText().setText(url);
        screen.castButton.performClick();
        waitFor(() -> tv.requests.size() == 1);
        // Removing the request lets the next call wait for size 1 again; one decoding pass turns
        // %20 into a space, so a u value that still shows %20 afterwards was sent escaped twice,
        // while songname arrives as My Song.
        return URLDecoder.decode(tv.requests.remove(0));
    }

    @Test
    public void castsATypedUrlOfEachTypeToTheTv() {
        CastFragment screen = castScreen(pickTv());
        assertEquals("POST /input/15985?t=a&u=http://127.0.0.1:9/music/My%20Song.mp3&songname=My Song&songFormat=mp3",
                cast(screen, screen.audioButton, "http://127.0.0.1:9/music/My%20Song.mp3"));
        // The chosen type shows white while the others keep their own color.
        assertEquals(Color.WHITE, screen.audioButton.getCurrentTextColor());
        assertEquals(0xFF3F51B5, screen.videoButton.getCurrentTextColor());
        // A successful cast clears the field; compare the text kept after a rejected one.
        assertEquals("", screen.urlInput.getEditText().getText().toString());
        assertEquals("POST /input/15985?t=v&u=http://127.0.0.1:9/v/Clip.mp4&videoName=Clip&k=(null)&videoFormat=mp4",
                cast(screen, screen.videoButton, "http://127.0.0.1:9/v/Clip.mp4"));
        assertEquals("POST /input/15985?t=p&u=http://127.0.0.1:9/p.png", cast(screen, screen.imageButton, "http://127.0.0.1:9/p.png"));
    }

    @Test
    public void aTextThatIsNoUrlIsKeptAndNothingIsSent() {
        CastFragment screen = castScreen(pickTv());
        screen.urlInput.getEditText().setText("not a url");
        screen.castButton.performClick();
        assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());
        assertEquals("not a url", screen.urlInput.getEditText().getText().toString());
        // Checked straight after the click with no wait, so the rejection must happen before any
        // request could be sent.
        assertEquals(0, tv.requests.size());
    }

    @Test
    public void beforeATvIsPickedTheServerIsClosed() {
        CastFragment screen = castScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        screen.urlInput.getEditText().setText("http://127.0.0.1:9/v/Clip.mp4");
        screen.castButton.performClick();
        assertEquals("Server is closed", ShadowToast.getTextOfLatestToast());
    }
}
