/*
 * Drives the discovery screen against the TV on a chosen SSDP port. Found TVs fill a list, and
 * picking one starts the main screen and serves the phone's files over HTTP on port 8000. An empty
 * search gives up after ten seconds, and the hotspot probe lists only the host that answers as the
 * TV. A refresh runs a new search without listing the same TV twice. search sets the ssdp.address
 * system property before the activity is built, so the search goes to the loopback address on that
 * port.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.upnp.UpnpDiscovery;

import app.task.NetworkTask;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscoveryTest extends HostTest {
    DiscoveryActivity search(int ssdpPort) {
        System.setProperty("ssdp.address", "127.0.0.1:" + ssdpPort);
        return Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
    }

    @Test
    public void findsTheTvAndPickingItOpensTheMainScreenWithTheFilesServed() throws Exception {
        tv.startSsdp(19000);
        DiscoveryActivity discovery = search(19000);
        View row = cell(discovery.recyclerView, 0);
        assertEquals("Living Room TV", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.ip_txt)).getText().toString());
        // The tap comes only after the search has stopped refreshing, so the list is final when
        // the row is clicked.
        waitFor(() -> !discovery.swipeRefresh.isRefreshing());

        row.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(discovery).getNextStartedActivity().getComponent().getClassName());
        File file = file("Download/a file.txt", "served");
        // The URL path is the file's path with the leading /storage cut off and spaces written as
        // %20, so a file named a file.txt under Download is fetched as Download/a%20file.txt from
        // port 8000 on the loopback address.
        assertEquals("served", fetch("http://127.0.0.1:8000" + file.getPath().substring("/storage".length()).replace(" ", "%20")));
    }

    @Test
    public void withNoTvTheStatusTextShowsAfterTenSeconds() {
        DiscoveryActivity discovery = search(19001);
        // Nine seconds in, the status text is still hidden; the tenth second shows it, hides the
        // list, stops the refresh indicator and leaves the search cancelled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, discovery.statusText.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, discovery.statusText.getVisibility());
        assertEquals(View.GONE, discovery.recyclerView.getVisibility());
        assertFalse(discovery.swipeRefresh.isRefreshing());
        assertTrue(UpnpDiscovery.instance.isCancelled());
    }

    @Test
    public void theHotspotProbeListsOnlyAHostThatIsTheTv() {
        DiscoveryActivity discovery = search(19002);
        new NetworkTask(discovery, "127.0.0.2", 15).run();
        new NetworkTask(discovery, "127.0.0.1", 15).run();
        waitFor(() -> discovery.devices.size() == 1);
        assertEquals("127.0.0.1", ((java.util.HashMap) discovery.devices.get(0)).get("ip"));
    }

    @Test
    public void refreshSearchesAgainAndListsTheTvOnce() throws Exception {
        // The search starts before the TV answers on that port, and it still finds the TV.
        DiscoveryActivity discovery = search(19003);
        tv.startSsdp(19003);
        waitFor(() -> discovery.devices.size() == 1);
        waitFor(() -> !discovery.swipeRefresh.isRefreshing());
        // The first search is kept so the test can show that onRefresh replaces
        // UpnpDiscovery.instance with a new search. The TV must get at least two SSDP requests and
        // still be listed once.
        UpnpDiscovery first = UpnpDiscovery.instance;
        discovery.onRefresh();
        assertTrue(discovery.swipeRefresh.isRefreshing());
        waitFor(() -> !discovery.swipeRefresh.isRefreshing());
        assertTrue(UpnpDiscovery.instance != first);
        assertEquals(1, discovery.devices.size());
        assertTrue(tv.requests.stream().filter(r -> r.startsWith("SSDP")).count() >= 2);
    }
}
