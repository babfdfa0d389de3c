/*
 * Checks the video screen end to end: media rows and files are added for the phone, a TV is picked
 * and the video tab opened, and list cells are tapped to reach VideoCastActivity. The cast
 * message's u value is then fetched to confirm that the phone serves the tapped file's bytes.
 * Other tests cover the album list after a reload, the cast screen's buttons and the keys they
 * send, and the flow when reading videos is denied.
 */
package com.zalralin.tv.remote.hisense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.media.picker.MediaTabsFragment;
import app.media.picker.TabPagerAdapter;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class VideoCastTest extends HostTest {
    /**
     * Set by videosScreen; tests compare served URLs and fetched text against these files.
     */
    File trip;
    File cam;

    MainActivity videosScreen() throws Exception {
        trip = file("Movies/Trip/trip.mp4", "trip video");
        cam = file("DCIM/Camera/cam.mp4", "camera video");
        // Two videos in different buckets, 1 and 2, so the album tab gets a Trip and a Camera
        // entry.
        PhoneMedia.row("video", "_id", 1, "_display_name", "trip.mp4", "_data", trip.getPath(), "_size", 10, "duration", 1000,
                "album", "Trip", "artist", "me", "bucket_id", 1, "bucket_display_name", "Trip");
        PhoneMedia.row("video", "_id", 2, "_display_name", "cam.mp4", "_data", cam.getPath(), "_size", 12, "duration", 2000,
                "album", "Camera", "artist", "me", "bucket_id", 2, "bucket_display_name", "Camera");
        // Granted before the screen opens, so it loads the rows instead of asking for permission.
        grant(Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = pickTv();
        open(main, R.id.nav_video);
        return main;
    }

    TabPagerAdapter tabs(MainActivity main) {
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        // The album list is built after the tab opens, so callers wait until it exists before
        // reading either tab.
        waitFor(() -> ((MediaTabsFragment.AlbumListFragment) tabs.fragments.get(1)).albumList != null);
        return tabs;
    }

    VideoCastActivity castScreen(MainActivity main) {
        // getNextStartedActivity takes the oldest started intent off the queue, so each call uses
        // up one start; call it only after a tap has started the screen.
        return Robolectric.buildActivity(VideoCastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheVideosAndTheirFoldersAndCastsTheOneTapped() throws Exception {
        MainActivity main = videosScreen();
        TabPagerAdapter tabs = tabs(main);
        assertEquals("Videos", tabs.getPageTitle(0));
        assertEquals(2, ((MediaTabsFragment.VideoListFragment) tabs.fragments.get(0)).videoList.getAdapter().getItemCount());
        MediaTabsFragment.AlbumListFragment albums = (MediaTabsFragment.AlbumListFragment) tabs.fragments.get(1);
        // Position 1 is Camera here; the number in parentheses counts that bucket's videos.
        View camera = cell(albums.albumList, 1);
        assertEquals("Camera (1)", ((TextView) camera.findViewById(R.id.title)).getText().toString());
        // Tapping a folder opens its nested list of videos in recyclerView2.
        camera.performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.recyclerView2).getVisibility());
        cell(camera.findViewById(R.id.recyclerView2), 0).performClick();
        castScreen(main);
        String url = castMessage().getString("u");
        assertEquals("http://127.0.0.1:8000" + cam.getPath().substring("/storage".length()), url);
        // Getting the file's own text back shows that the link reaches that file.
        assertEquals("camera video", fetch(url));
    }

    @Test
    public void aVideoOutsideAFolderOfItsBucketsNameAndTheAlbumsMadeAgainKeepEachAlbumOnce() throws Exception {
        // An empty album and no bucket_display_name: this video still gets an album entry of its
        // own, which makes three.
        PhoneMedia.row("video", "_id", 3, "_display_name", "clip.mp4", "_data", file("clip.mp4", "clip").getPath(), "_size", 4,
                "duration", 500, "album", "", "artist", "me", "bucket_id", 3);
        MediaTabsFragment.AlbumListFragment albums = (MediaTabsFragment.AlbumListFragment) tabs(videosScreen()).fragments.get(1);
        assertEquals(3, albums.albumList.getAdapter().getItemCount());
        // commitNow runs each step at once; detaching and attaching rebuilds the fragment's view
        // and its albums, and the unchanged count of three shows that a rebuild does not add
        // entries twice.
        albums.getParentFragmentManager().beginTransaction().detach(albums).commitNow();
        albums.getParentFragmentManager().beginTransaction().attach(albums).commitNow();
        assertEquals(3, albums.albumList.getAdapter().getItemCount());
    }

    @Test
    public void theControlsMoveThroughTheVideosAndSendTheirKeys() throws Exception {
        MainActivity main = videosScreen();
        // Cell 1 of the video list is the camera video, as the fetch below confirms.
        cell(((MediaTabsFragment.VideoListFragment) tabs(main).fragments.get(0)).videoList, 1).performClick();
        VideoCastActivity cast = castScreen(main);
        assertEquals("camera video", fetch(castMessage().getString("u")));
        // Only the video reached after each pair of taps is checked, by fetching the URL of the
        // latest cast message.
        cast.nextButton.performClick();
        cast.backButton.performClick();
        assertEquals("trip video", fetch(castMessage().getString("u")));
        // The status line shows the display name of the current video.
        assertEquals("trip.mp4", cast.statusText.getText().toString());
        cast.backButton.performClick();
        cast.nextButton.performClick();
        assertEquals("camera video", fetch(castMessage().getString("u")));
        // Playback buttons send keypresses rather than new casts: stop sends Back and fullscreen
        // sends Select, as the expected requests show.
        cast.playButton.performClick();
        tvGets("POST /keypress/Play");
        cast.stopButton.performClick();
        tvGets("POST /keypress/Back");
        cast.fullscreenButton.performClick();
        tvGets("POST /keypress/Select");
        cast.rewindButton.performClick();
        tvGets("POST /keypress/Rev");
    }

    @Test
    public void withoutPermissionThePermissionTextShowsAndItsTapAsksAgain() {
        // No grant here, so opening the video tab has to ask for READ_MEDIA_VIDEO.
        MainActivity main = pickTv();
        MediaTabsFragment screen = (MediaTabsFragment) open(main, R.id.nav_video);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, asked.requestedPermissions[0]);
        // The denial is delivered by hand, since Robolectric only records the request and does not
        // answer it.
        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // permissionButton and emptyMessage are static, so they are read through the class rather
        // than through this fragment.
        assertEquals(View.VISIBLE, MediaTabsFragment.permissionButton.getVisibility());

        MediaTabsFragment.permissionButton.performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings still without the grant must ask again, which gives a new
        // PermissionsRequest rather than the denied one.
        screen.onActivityResult(123456, 0, null);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());

        grant(Manifest.permission.READ_MEDIA_VIDEO);
        screen.onActivityResult(123456, 0, null);
        // No media rows exist in this test, so a load after the grant ends with the empty message.
        waitFor(() -> MediaTabsFragment.emptyMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, MediaTabsFragment.permissionButton.getVisibility());
    }
}
