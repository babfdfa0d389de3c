/*
 * Runs one blocking network job on whatever thread calls run, with kind choosing the job and text
 * its argument. Results go through CallbackHolder, VideoCastActivity or RemoteControl.
 */
package app.task;

import android.net.Uri;

import app.callback.CallbackHolder;
import app.upnp.UpnpDiscovery;

import com.zalralin.tv.remote.hisense.VideoCastActivity;

import remote.RemoteControl;

/**
 * The app's network jobs, each run on its own thread. Kind 15 asks the host text whether it is the
 * TV and lists it; 18 casts the current video; 20 sends the key text to the TV; 21 types text on
 * the TV, one literal character key each.
 */
public final class NetworkTask implements Runnable {
    /**
     * For kind 15 it must be a DiscoveryActivity and for kind 18 a VideoCastActivity; the other
     * kinds ignore it.
     */
    public final Object owner;
    public final String text;
    public final int kind;

    public NetworkTask(Object owner, String text, int kind) {
        this.owner = owner;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                String name = UpnpDiscovery.deviceName(text);
                if (name != null) {
                    // Reports the host only when its device-info request returned a name, through
                    // a kind 8 holder.
                    new CallbackHolder(owner, 8).onDevice(name, text);
                }
                return;
            }
            case 18:
                VideoCastActivity.sendVideoCast((VideoCastActivity) owner);
                return;
            case 20:
                // For example text "Play" becomes the request keypress/Play.
                RemoteControl.send("keypress/" + text);
                return;
            default:
                // Kind 21 and every unknown kind send one request per character: "a b" sends
                // Lit_a, Lit_%20, Lit_b, since Uri.encode escapes the space.
                for (char c : text.toCharArray()) {
                    RemoteControl.send("keypress/Lit_" + Uri.encode(String.valueOf(c)));
                }
        }
    }
}
