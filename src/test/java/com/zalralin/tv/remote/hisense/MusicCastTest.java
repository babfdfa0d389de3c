/*
 * Covers the music screen and casting songs. musicScreen adds up to three songs as files and
 * PhoneMedia audio rows, grants the audio permission, opens the screen and waits until both the
 * songs tab at 0 and the albums tab at 1 have adapters. A tapped song starts MusicCastActivity. It
 * sends the TV a cast message of type a, with a URL to the song file, the title, the artist and an
 * album art URL. Its buttons move between songs or send keypresses.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.picker.MusicFragment;
import app.media.picker.RemoteFragment;
import app.media.picker.TabPagerAdapter;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MusicCastTest extends HostTest {
    /**
     * Filled by musicScreen with the files of Alpha, Beta and Gamma; left null when it runs
     * without songs.
     */
    File[] songs = new File[3];

    TabPagerAdapter musicScreen(MainActivity main, boolean withSongs) throws Exception {
        // Each row is title, album, album id and artist; Alpha and Beta share album 10, so the
        // albums tab shows First (2) and Second (1).
        String[][] rows = {{"Alpha", "First", "10", "Ann"}, {"Beta", "First", "10", "Ann"}, {"Gamma", "Second", "20", "Bob"}};
        for (int i = 0; withSongs && i < rows.length; i++) {
            // Each file holds its title plus sound, so fetching the cast URL shows which file was
            // served.
            songs[i] = file("Music/" + rows[i][0] + ".mp3", rows[i][0] + " sound");
            PhoneMedia.row("audio", "_id", i + 1, "_display_name", rows[i][0] + ".mp3", "title", rows[i][0], "_data", songs[i].getPath(),
                    "_size", 11, "album", rows[i][1], "album_id", Long.parseLong(rows[i][2]), "duration", 3000, "artist", rows[i][3], "composer", "");
        }
        grant(Manifest.permission.READ_MEDIA_AUDIO);
        open(main, R.id.nav_music);
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        waitFor(() -> ((MusicFragment.AlbumsFragment) tabs.fragments.get(1)).albumGrid.getAdapter() != null
                && ((MusicFragment.SongsFragment) tabs.fragments.get(0)).recyclerView.getAdapter() != null);
        return tabs;
    }

    MusicCastActivity castScreen(MainActivity main) {
        return Robolectric.buildActivity(MusicCastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void leavingTheMusicScreenWhileItsSongsAreReadIsNoCrash() {
        MainActivity main = pickTv();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of run, so each background load runs only when
        // the test calls it.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        grant(Manifest.permission.READ_MEDIA_AUDIO);
        open(main, R.id.nav_music);
        // The first load runs while the music screen shows; the second runs only after the remote
        // screen has replaced it, so its result arrives for a screen that is gone.
        loads.get(0).run();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_remote));
        main.getSupportFragmentManager().executePendingTransactions();
        loads.get(1).run();
        shadowOf(getMainLooper()).idle();
        // Exactly two loads were queued, and the remote screen still shows afterwards.
        assertEquals(2, loads.size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.displayView) instanceof RemoteFragment);
    }

    @Test
    public void listsTheSongsAndAlbumsAndCastsTheSongTappedWithItsArtwork() throws Exception {
        MainActivity main = pickTv();
        TabPagerAdapter tabs = musicScreen(main, true);
        RecyclerView songList = ((MusicFragment.SongsFragment) tabs.fragments.get(0)).recyclerView;
        assertEquals(3, songList.getAdapter().getItemCount());
        assertEquals("Beta", ((TextView) cell(songList, 1).findViewById(R.id.name)).getText().toString());
        RecyclerView albums = ((MusicFragment.AlbumsFragment) tabs.fragments.get(1)).albumGrid;
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("First (2)", ((TextView) cell(albums, 0).findViewById(R.id.nameText)).getText().toString());
        View second = cell(albums, 1);
        assertEquals("Second (1)", ((TextView) second.findViewById(R.id.nameText)).getText().toString());
        // Tapping an album cell opens that album's song list inside the cell and hides the
        // collapse icon; the list's first song is Gamma.
        second.performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.albumlist).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.collapse_icon).getVisibility());
        cell(second.findViewById(R.id.albumlist), 0).performClick();

        castScreen(main);
        JSONObject cast = castMessage();
        assertEquals("a", cast.getString("t"));
        assertEquals("Gamma sound", fetch(cast.getString("u")));
        assertEquals("Gamma", cast.getString("songname"));
        assertEquals("Bob", cast.getString("artistname"));
        // The artwork URL answers 200 with a PNG although the song files hold only text.
        HttpURLConnection artwork = (HttpURLConnection) new URL(cast.getString("albumarturl")).openConnection();
        assertEquals(200, artwork.getResponseCode());
        assertEquals("image/png", artwork.getContentType());
    }

    @Test
    public void nextAndBackMoveThroughTheSongsAndPlayAndStopSendKeys() throws Exception {
        MainActivity main = pickTv();
        cell(((MusicFragment.SongsFragment) musicScreen(main, true).fragments.get(0)).recyclerView, 1).performClick();
        MusicCastActivity cast = castScreen(main);
        assertEquals("Beta", castMessage().getString("songname"));
        // Next from Beta casts Gamma. A second next on the last song sends nothing, since the
        // message after back is Beta.
        cast.nextButton.performClick();
        assertEquals("Gamma", castMessage().getString("songname"));
        cast.nextButton.performClick();
        cast.backButton.performClick();
        assertEquals("Beta", castMessage().getString("songname"));
        assertEquals("Beta", cast.statusText.getText().toString());
        // Play and stop reach the TV as the Play and Back keypresses.
        cast.playButton.performClick();
        tvGets("POST /keypress/Play");
        cast.stopButton.performClick();
        tvGets("POST /keypress/Back");
    }

    @Test
    public void withNoSongsTheEmptyTextShows() throws Exception {
        // With no audio rows, the static textEmpty shows and layoutContent is hidden; both are
        // read from MusicFragment without an instance.
        musicScreen(pickTv(), false);
        assertEquals(View.VISIBLE, MusicFragment.textEmpty.getVisibility());
        assertEquals(View.GONE, MusicFragment.layoutContent.getVisibility());
    }
}
