/*
 * Base for the Robolectric tests. Before each test it starts the TV, puts the phone on Wi-Fi at
 * the loopback address, and clears and registers the PhoneMedia provider. After each test it stops
 * the TV, the phone's file server and the connection client, and clears the store singletons, so
 * one test's state does not reach the next. The helpers drive the app as a user would: picking the
 * TV, opening drawer screens and tapping list cells. Then they poll with waitFor until the app's
 * threads have reached the TV, whose received requests are kept as strings in tv.requests.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import connection.ConnectionHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import store.AudioStore;
import store.ImageStore;
import store.MediaStoreQuery;
import tv.TvStandIn;

/** What the tests share: the TV stand-in on this machine, the phone on Wi-Fi, waiting for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Each test gets a new TV named Living Room TV with three apps given as id:name pairs; the
     * tests match on that name and on the ids 837 and 2285.
     */
    public TvStandIn tv = new TvStandIn("Living Room TV", "12:Movies", "837:Videos", "2285:News");

    @Before
    public void startTv() throws Exception {
        tv.start(0);
        wifi();
        // tables is static, so it is emptied before the provider is registered under the media
        // authority; otherwise rows added by one test would show in the next.
        PhoneMedia.tables.clear();
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
    }

    @After
    public void stopAll() {
        tv.stop();
        // The server and the client exist only when a test got far enough to make them, so each is
        // checked for null before it is stopped.
        if (DataHolder.instance.server != null) {
            DataHolder.instance.server.stop();
        }
        if (ConnectionHolder.client != null) {
            ConnectionHolder.client.close();
        }
        // Cleared so that the next test's app code starts with none of these set.
        ConnectionHolder.client = null;
        MediaStoreQuery.instance = null;
        AudioStore.instance = null;
        ImageStore.instance = null;
    }

    /** The phone is on Wi-Fi with the address 127.0.0.1. */
    public static void wifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the connectivity state and the Wi-Fi connection info are set, so code asking either
        // one sees a connected Wi-Fi network at 127.0.0.1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Runs the main thread's work until done holds; the app's other threads run meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        // The limit is ten seconds, after which it throws AssertionError, so the test fails
        // instead of hanging. The condition is checked first, so one already true returns at once
        // without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks posted to the main looper, such as results handed over
            // from background threads; the 20 ms sleep gives those threads time to work between
            // rounds.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the TV has got this request. */
    public void tvGets(String request) {
        // Matching is exact on whole request strings such as POST /launch/837.
        waitFor(() -> tv.requests.contains(request));
    }

    /** The cell at position of a list on screen, laid out. */
    public static View cell(RecyclerView list, int position) {
        // Cells are bound when RecyclerView lays out on the main looper, so the cell is polled
        // for; a position that is never bound fails after ten seconds.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A file of the phone's storage, under /storage as on the phone. */
    public static File file(String path, String text) throws IOException {
        // Files go under a media folder of Robolectric's temp directory, and their parent folders
        // are made, so a path like Camera/one.jpg works. The text becomes the file's whole
        // content.
        File file = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("media").toFile(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body into a string with the default charset; an HTTP error status
            // makes openStream throw IOException.
            return new String(in.readAllBytes());
        }
    }

    public static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Opens the drawer item's screen on the main screen and returns it. */
    public static Fragment open(MainActivity main, int item) {
        // Idling lets the fragment transaction commit, so findFragmentById returns the new screen
        // and not the old one.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.displayView);
    }

    /** The params of the next cast message the TV gets on its WebSocket. */
    public JSONObject castMessage() throws JSONException {
        waitFor(() -> tv.requests.stream().anyMatch(request -> request.startsWith("WebSocket {")));
        // The message found is removed, so the next call returns the one after it; successive
        // calls walk the cast messages in the order the TV got them.
        String message = tv.requests.stream().filter(request -> request.startsWith("WebSocket {")).findFirst().get();
        tv.requests.remove(message);
        // The text after the WebSocket prefix is JSON whose param-params field is itself a JSON
        // string, so it is parsed twice.
        return new JSONObject(new JSONObject(message.substring("WebSocket ".length())).getString("param-params"));
    }

    /** Picks the TV on the discovery screen, as the user does, and returns the main screen. */
    public MainActivity pickTv() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // The TV is reported straight to the discovery screen's callback instead of being found by
        // SSDP, so no search port is needed. Tapping its row starts MainActivity, and that intent
        // builds the main screen returned.
        new app.callback.CallbackHolder(discovery, 8).onDevice(tv.name, "127.0.0.1");
        cell(discovery.recyclerView, 0).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(discovery).getNextStartedActivity()).setup().get();
    }
}
