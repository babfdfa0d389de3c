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

import app.media.picker.MediaPickerFragment;
import app.media.picker.TabPagerAdapter;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageCastTest extends HostTest {
    TabPagerAdapter imagesScreen(MainActivity main) throws Exception {
        String[][] rows = {{"one.jpg", "5", "Camera"}, {"two.jpg", "5", "Camera"}, {"three.jpg", "6", "Screenshots"}};
        for (int i = 0; i < rows.length; i++) {
            PhoneMedia.row("images", "_id", i + 1, "_display_name", rows[i][0], "_data", file(rows[i][2] + "/" + rows[i][0], "jpeg").getPath(),
                    "_size", 4, "bucket_id", Integer.parseInt(rows[i][1]), "bucket_display_name", rows[i][2]);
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

    /** The name shown, after the image cast to the TV is checked to be served. */
    String shown(ImageCastActivity cast) throws Exception {
        JSONObject message = castMessage();
        assertEquals("p", message.getString("t"));
        assertTrue(fetch(message.getString("u")).length() > 0);
        return cast.counterText.getText().toString();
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
        assertEquals("two.jpg", shown(cast));
        assertEquals(2, cast.images.size());
    }

    @Test
    public void previousAndNextMoveAndTheSlideShowEndsOnTheLastImage() throws Exception {
        ImageCastActivity cast = castScreen(pickTv(), 1);
        assertEquals("two.jpg", shown(cast));
        cast.previousButton.performClick();
        assertEquals("one.jpg", shown(cast));
        cast.nextButton.performClick();
        assertEquals("two.jpg", shown(cast));

        cast.castButton.performClick();
        assertEquals("two.jpg", shown(cast));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("three.jpg", shown(cast));
        assertEquals("Slide Show Finished", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, cast.position);
    }

    @Test
    public void deleteRemovesTheImageFromThePhoneAndShowsTheNext() throws Exception {
        ImageCastActivity cast = castScreen(pickTv(), 0);
        assertEquals("one.jpg", shown(cast));
        cast.deleteButton.performClick();
        assertEquals("two.jpg", shown(cast));
        assertEquals(2, PhoneMedia.tables.get("images").size());
        assertEquals(2, cast.images.size());
    }
}
