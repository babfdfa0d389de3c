/*
 * Performs one of three UI updates on DiscoveryActivity as a Runnable, chosen by mode. Modes 0 and
 * 1 do the same thing: cancel the running UPnP discovery task if there is one, stop the refresh
 * spinner, and replace the device list with the status text. Any other mode clears the activity's
 * backPressedOnce flag.
 */
package app.ads;

import android.os.AsyncTask;
import android.view.View;

import com.zalralin.tv.remote.hisense.DiscoveryActivity;

import app.upnp.UpnpDiscovery;

public final class DiscoveryUiTask implements Runnable {
    public final DiscoveryActivity activity;
    public final int mode;

    public DiscoveryUiTask(DiscoveryActivity discoveryActivity, int mode) {
        this.mode = mode;
        this.activity = discoveryActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                try {
                    // Cancels with interruption; any exception is only printed, so the UI reset
                    // below always runs.
                    AsyncTask asyncTask = UpnpDiscovery.instance;
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DiscoveryActivity discoveryActivity = this.activity;
                // These calls touch views, so run must execute on the main thread.
                discoveryActivity.swipeRefresh.setRefreshing(false);
                discoveryActivity.statusText.setVisibility(View.VISIBLE);
                discoveryActivity.recyclerView.setVisibility(View.GONE);
                return;
            }
            case 1: {
                try {
                    AsyncTask asyncTask2 = UpnpDiscovery.instance;
                    if (asyncTask2 != null) {
                        asyncTask2.cancel(true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                DiscoveryActivity discoveryActivity2 = this.activity;
                discoveryActivity2.swipeRefresh.setRefreshing(false);
                discoveryActivity2.statusText.setVisibility(View.VISIBLE);
                discoveryActivity2.recyclerView.setVisibility(View.GONE);
                return;
            }
            default:
                // With the flag cleared, the next back press counts as a first press again.
                this.activity.backPressedOnce = false;
                return;
        }
    }
}
