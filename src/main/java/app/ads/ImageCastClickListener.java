/*
 * Handles the image cast screen's buttons by reading and changing that activity's position, images
 * list, handler and task. Stepping and deleting end in show, which sets the position and runs
 * DispatchTask kind 23 at once on the calling thread. Casting posts a DispatchTask of kind 24
 * around a SlideShowRunner after the activity's delayMillis. Deleting removes the image from both
 * the list and the media store.
 */
package app.ads;

import android.net.Uri;
import android.view.View;

import app.task.DispatchTask;

import com.zalralin.tv.remote.hisense.ImageCastActivity;

import model.ImageItem;

/**
 * The image cast buttons: 0 previous and 1 next image, 2 casts the image and starts the slide
 * show, 3 deletes the image from the phone.
 */
public final class ImageCastClickListener implements View.OnClickListener {
    public final ImageCastActivity activity;
    public final int kind;

    public ImageCastClickListener(ImageCastActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // At the first image previous does nothing, and at the last image next does
                // nothing, so position never leaves the list.
                if (activity.position > 0) {
                    show(activity, activity.position - 1);
                }
                return;
            case 1:
                if (activity.position < activity.images.size() - 1) {
                    show(activity, activity.position + 1);
                }
                return;
            case 2:
                ImageCastActivity.castImage(activity);
                // Cancels any pending slide step before posting a new one, so a second cast tap
                // restarts the timer instead of running two slide shows.
                activity.handler.removeCallbacks(activity.task);
                activity.task = new DispatchTask(new SlideShowRunner(activity), 24);
                activity.handler.postDelayed(activity.task, activity.delayMillis);
                return;
            default:
                // Removes the image from the list before deleting it from the store; its uri is a
                // content Uri string that the resolver parses.
                ImageItem image = (ImageItem) activity.images.remove(activity.position);
                activity.getContentResolver().delete(Uri.parse(image.uri), null, null);
                if (activity.images.isEmpty()) {
                    activity.finish();
                } else {
                    // Keeps the same index, so the image that slid into the slot is shown; when
                    // the last of 5 at position 4 is deleted, min(4, 3) shows the new last image.
                    show(activity, Math.min(activity.position, activity.images.size() - 1));
                }
        }
    }

    /** Shows and casts the image at position, as the screen does when it opens. */
    public static void show(ImageCastActivity activity, int position) {
        activity.position = position;
        // Runs synchronously on the caller's thread, so position is already set when kind 23 reads
        // it.
        new DispatchTask(activity, 23).run();
    }
}
