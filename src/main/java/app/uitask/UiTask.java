/*
 * Logs its kind under the tag UiTask when run, for example "discovery step 1", and changes no
 * state.
 */
package app.uitask;

import android.util.Log;

/** A step the discovery runs on the UI thread; kind 1 marks that the search started. */
public class UiTask implements Runnable {
    public final int kind;

    public UiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("UiTask", "discovery step " + kind);
    }
}
