/*
 * Connects tap and discovery events to the screens that own them, with kind choosing the path.
 * onDevice builds a name and ip map and merges it into DiscoveryActivity's list on the UI thread.
 * onItemClick reads the target activity from a DispatchTask and routes the tapped index to the
 * matching static show or play method.
 */
package app.callback;

import android.view.View;

import adapter.ItemClickListener;

import app.ads.ImageCastClickListener;
import app.ads.MusicControlListener;
import app.ads.VideoControlListener;
import app.task.DispatchTask;

import com.zalralin.tv.remote.hisense.DiscoveryActivity;
import com.zalralin.tv.remote.hisense.ImageCastActivity;
import com.zalralin.tv.remote.hisense.MusicCastActivity;
import com.zalralin.tv.remote.hisense.VideoCastActivity;

import java.util.HashMap;

/**
 * Kind 8 lists each TV found for the DiscoveryActivity owner. Kinds 9, 10 and 11 cast the playlist
 * item tapped in the image, music and video cast screen that their DispatchTask owner targets.
 */
public class CallbackHolder implements ItemClickListener {
    /**
     * Its type depends on kind: a DiscoveryActivity for onDevice, and a DispatchTask for
     * onItemClick.
     */
    public final Object owner;
    public final int kind;

    public CallbackHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Adds the TV to the list, once, and shows the list. Any thread may call this. */
    public void onDevice(String name, String ip) {
        DiscoveryActivity activity = (DiscoveryActivity) owner;
        // HashMap equality compares entries, so a second report with the same name and ip counts
        // as a duplicate.
        HashMap device = new HashMap();
        device.put("name", name);
        device.put("ip", ip);
        // Changes the list and adapter only on the UI thread, because discovery and NetworkTask
        // call this from background threads.
        activity.runOnUiThread(() -> {
            if (!activity.devices.contains(device)) {
                activity.devices.add(device);
                activity.adapter.notifyDataSetChanged();
            }
            // Hides the status text and shows the list even for a duplicate, so any answer ends
            // the waiting state.
            activity.statusText.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the target on each tap, so the DispatchTask can supply it after this holder is
        // made.
        Object activity = ((DispatchTask) owner).target;
        if (kind == 9) {
            ImageCastClickListener.show((ImageCastActivity) activity, position);
        } else if (kind == 10) {
            MusicControlListener.play((MusicCastActivity) activity, position);
        } else {
            // Every kind other than 9 and 10 falls here, so the target must then be a
            // VideoCastActivity.
            VideoControlListener.play((VideoCastActivity) activity, position);
        }
    }
}
