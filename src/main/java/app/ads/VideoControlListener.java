/*
 * Maps the video cast screen's buttons onto playlist steps or TV keys, the key for each kind read
 * from KEYS. play updates the screen's state and views on the calling thread, then hands the
 * video's path to the activity's cast thread.
 */
package app.ads;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalralin.tv.remote.hisense.R;
import com.zalralin.tv.remote.hisense.VideoCastActivity;

import app.task.NetworkTask;

import model.VideoItem;

/**
 * The video cast buttons: 0 previous video, 1 play/pause key, 2 stop (the TV's Back key), 3 next
 * video, 4 full screen (the TV's Select key), 5 rewind key.
 */
public final class VideoControlListener implements View.OnClickListener {
    /**
     * Indexed by kind; entries 0 and 3 are null because those kinds step the playlist, and kind
     * must stay within 0 to 5.
     */
    public static final String[] KEYS = {null, "Play", "Back", null, "Select", "Rev"};
    public final VideoCastActivity activity;
    public final int kind;

    public VideoControlListener(VideoCastActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int index = activity.currentIndex;
        if (kind == 0 && index > 0) {
            play(activity, index - 1);
        } else if (kind == 3 && index < activity.mediaList.size() - 1) {
            play(activity, index + 1);
        } else if (KEYS[kind] != null) {
            // Each key is a blocking HTTP request, so it runs on its own thread.
            new Thread(new NetworkTask(activity, KEYS[kind], 20)).start();
        }
    }

    /** Shows the video at index and casts it on the cast thread. */
    public static void play(VideoCastActivity activity, int index) {
        // Fetches the item before any state changes, so a bad index throws with currentIndex and
        // the views unchanged.
        VideoItem video = (VideoItem) activity.mediaList.get(index);
        activity.currentIndex = index;
        activity.castHelper.selectPosition(index);
        activity.playlistView.scrollToPosition(index);
        activity.statusText.setText(video.name);
        // The path is parsed as a Uri before Glide loads it, with the video placeholder shown
        // until the load ends.
        Glide.with(activity).load(Uri.parse(video.path))
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_video).centerCrop()).into(activity.thumbnailView);
        activity.startCastThread(video.path);
    }
}
