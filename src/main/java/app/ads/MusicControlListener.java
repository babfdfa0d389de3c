/*
 * Maps the music cast screen's buttons either onto playlist steps within the activity's mediaList
 * or onto TV key presses. Steps go through play, which sets currentIndex and runs DispatchTask
 * kind 26 at once. Keys go to a new thread as NetworkTask kind 20.
 */
package app.ads;

import android.view.View;

import com.zalralin.tv.remote.hisense.MusicCastActivity;

import app.task.DispatchTask;
import app.task.NetworkTask;

/** The music cast buttons: 0 previous song, 1 play/pause key, 2 stop (the TV's Back key), 3 next song. */
public final class MusicControlListener implements View.OnClickListener {
    public final MusicCastActivity activity;
    public final int kind;

    public MusicControlListener(MusicCastActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int index = activity.currentIndex;
        // Previous at the first song and next at the last do nothing; kinds 0 and 3 never send a
        // key.
        if (kind == 0 && index > 0) {
            play(activity, index - 1);
        } else if (kind == 3 && index < activity.mediaList.size() - 1) {
            play(activity, index + 1);
        } else if (kind == 1 || kind == 2) {
            // Starts a new thread because the HTTP request blocks and Android forbids network
            // access on the main thread; kind 1 sends Play and kind 2 sends Back.
            new Thread(new NetworkTask(activity, kind == 1 ? "Play" : "Back", 20)).start();
        }
    }

    /** Shows and casts the song at index, as the screen does when it opens. */
    public static void play(MusicCastActivity activity, int index) {
        activity.currentIndex = index;
        new DispatchTask(activity, 26).run();
    }
}
