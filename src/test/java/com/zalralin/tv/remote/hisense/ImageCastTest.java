/*
 * Covers picking images on the phone and casting them. imagesScreen writes three real JPEGs of
 * given sizes into two folders, adds matching rows to PhoneMedia, grants the image permission and
 * opens the images screen, whose pager holds the image grid at 0 and the folder list at 1.
 * castScreen taps a grid cell and builds ImageCastActivity from the intent the tap started. Each
 * cast reaches the TV as a WebSocket message with type p and a URL the TV fetches the image from.
 * shown reads that URL back and reports the counter text together with the served size.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.picker.MediaPickerFragment;
import app.media.picker.TabPagerAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ImageCastTest extends HostTest {
    TabPagerAdapter imagesScreen(MainActivity main) throws Exception {
        // Each row is name, bucket id, bucket name, width and height; the first two share bucket 5
        // and the folder Camera, so the folder list shows Camera (2) and Screenshots.
        String[][] rows = {{"one.jpg", "5", "Camera", "800", "1000"}, {"two.jpg", "5", "Camera", "1000", "800"},
                {"three.jpg", "6", "Screenshots", "400", "300"}};
        for (int i = 0; i < rows.length; i++) {
            // The file is made empty and then overwritten by ImageIO with a black JPEG of the
            // row's size, so _size is read after writing.
            File jpeg = file(rows[i][2] + "/" + rows[i][0], "");
            ImageIO.write(new BufferedImage(Integer.parseInt(rows[i][3]), Integer.parseInt(rows[i][4]), BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            PhoneMedia.row("images", "_id", i + 1, "_display_name", rows[i][0], "_data", jpeg.getPath(),
                    "_size", jpeg.length(), "bucket_id", Integer.parseInt(rows[i][1]), "bucket_display_name", rows[i][2]);
        }
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        open(main, R.id.nav_image);
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        waitFor(() -> ((MediaPickerFragment.AlbumListFragment) tabs.fragments.get(1)).albumRecycler != null);
        return tabs;
    }

    ImageCastActivity castScreen(MainActivity main, int position) throws Exception {
        RecyclerView grid = ((MediaPickerFragment.ImageGridFragment) imagesScreen(main).fragments.get(0)).gridView;
        assertEquals(3, grid.getAdapter().getItemCount());
        cell(grid, position).performClick();
        return Robolectric.buildActivity(ImageCastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The name shown, and the size of the JPEG that the TV is sent to fetch. */
    String shown(ImageCastActivity cast) throws Exception {
        JSONObject message = castMessage();
        assertEquals("p", message.getString("t"));
        BufferedImage served = ImageIO.read(new URL(message.getString("u")));
        return cast.counterText.getText() + " " + served.getWidth() + "x" + served.getHeight();
    }

    @Test
    public void listsTheImagesAndTheirFoldersAndCastsTheOneTapped() throws Exception {
        MainActivity main = pickTv();
        RecyclerView folders = ((MediaPickerFragment.AlbumListFragment) imagesScreen(main).fragments.get(1)).albumRecycler;
        assertEquals(2, folders.getAdapter().getItemCount());
        View camera = cell(folders, 0);
        assertEquals("Camera (2)", ((TextView) camera.findViewById(R.id.title)).getText().toString());
        camera.performClick();
        cell(camera.findViewById(R.id.recyclerView2), 1).performClick();
        ImageCastActivity cast = Robolectric.buildActivity(ImageCastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Cell 1 in Camera is two.jpg, and the cast screen gets only that folder's two images. The
        // 1000x800 image is served as 612x489.
        assertEquals("two.jpg 612x489", shown(cast));
        assertEquals(2, cast.images.size());
    }

    @Test
    public void previousAndNextMoveAndTheSlideShowEndsOnTheLastImage() throws Exception {
        ImageCastActivity cast = castScreen(pickTv(), 0);
        // one.jpg at 800x1000 is served as 612x765, both sides times 0.765, while three.jpg at
        // 400x300 is served at its own size.
        assertEquals("one.jpg 612x765", shown(cast));
        cast.nextButton.performClick();
        assertEquals("two.jpg 612x489", shown(cast));
        cast.previousButton.performClick();
        assertEquals("one.jpg 612x765", shown(cast));

        // The cast button starts the slide show. It sends the current image again, then moves on
        // every three seconds, and it shows the toast only when it reaches the last image.
        cast.castButton.performClick();
        assertEquals("one.jpg 612x765", shown(cast));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("two.jpg 612x489", shown(cast));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("three.jpg 400x300", shown(cast));
        assertEquals("Slide Show Finished", ShadowToast.getTextOfLatestToast());
        // Nine more seconds leave position at 2, the last index, so the show neither wraps nor
        // runs past the end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, cast.position);
    }

    @Test
    public void deleteRemovesTheImageFromThePhoneAndShowsTheNext() throws Exception {
        ImageCastActivity cast = castScreen(pickTv(), 0);
        assertEquals("one.jpg 612x765", shown(cast));
        // Delete takes the row out of PhoneMedia, from three rows to two, and casts the image that
        // now sits at the same place, two.jpg.
        cast.deleteButton.performClick();
        assertEquals("two.jpg 612x489", shown(cast));
        assertEquals(2, PhoneMedia.tables.get("images").size());
        assertEquals(2, cast.images.size());
    }

    @Test
    public void anImageOutsideAFolderOfItsBucketsNameAndTheAlbumsMadeAgainKeepEachAlbumOnce() throws Exception {
        // loose.jpg lies at the media root with bucket 7 and no bucket_display_name, and it makes
        // a third album of its own.
        PhoneMedia.row("images", "_id", 4, "_display_name", "loose.jpg", "_data", file("loose.jpg", "").getPath(), "_size", 0, "bucket_id", 7);
        MediaPickerFragment.AlbumListFragment albums = (MediaPickerFragment.AlbumListFragment) imagesScreen(pickTv()).fragments.get(1);
        assertEquals(3, albums.albumRecycler.getAdapter().getItemCount());
        // Detaching and attaching the fragment makes its view again; the count staying at 3 shows
        // the album list is rebuilt, not added to.
        albums.getParentFragmentManager().beginTransaction().detach(albums).commitNow();
        albums.getParentFragmentManager().beginTransaction().attach(albums).commitNow();
        assertEquals(3, albums.albumRecycler.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheScreenStopsTheSlideShow() throws Exception {
        MainActivity main = pickTv();
        cell(((MediaPickerFragment.ImageGridFragment) imagesScreen(main).fragments.get(0)).gridView, 0).performClick();
        ActivityController<ImageCastActivity> screen = Robolectric.buildActivity(ImageCastActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shown(screen.get());
        screen.get().castButton.performClick();
        shown(screen.get());
        // After the screen is destroyed, three more seconds, one slide show step, leave position
        // at 0.
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, screen.get().position);
    }

    @Test
    public void theImagesShowWhenTheirPermissionIsGrantedInTheSettings() {
        MainActivity main = pickTv();
        MediaPickerFragment screen = (MediaPickerFragment) open(main, R.id.nav_image);
        // Opening the screen without the permission requests it. After the grant, an activity
        // result with code 0 and no data is enough for the screen to build its pager.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        screen.onActivityResult(123456, 0, null);
        assertNotNull(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter());
    }
}
