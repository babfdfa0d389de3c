/*
 * Activity that lists devices found on the local network and reruns the search on
 * swipe-to-refresh. startDiscovery takes one of two paths. On a connected Wi-Fi network it records
 * the phone's address in DataHolder and starts a UpnpDiscovery task, cancelling the earlier task
 * held in the static UpnpDiscovery.instance. When Wi-Fi is not connected but the phone reports its
 * hotspot as enabled, it finds an IPv4 address on the phone's interfaces and starts one
 * NetworkTask thread for each of the 256 hosts in that /24 subnet. DiscoveryUiTask runnables are
 * posted on delays after searches and back presses, and the devices list is shared with
 * DeviceAdapter.
 */
package com.zalralin.tv.remote.hisense;

import app.callback.CallbackHolder;

import app.upnp.UpnpDiscovery;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.task.NetworkTask;

import app.ads.DeviceAdapter;
import app.ads.DiscoveryUiTask;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

public class DiscoveryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public ConnectivityManager connectivityManager;
    public DataHolder dataHolder;
    /**
     * The list object given to DeviceAdapter in onCreate, so the adapter and this activity read
     * the same instance.
     */
    public final ArrayList devices = new ArrayList();
    public NetworkInfo networkInfo;
    public DeviceAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set by the first back press; a second press while it is still set calls finishAffinity.
     */
    public boolean backPressedOnce = false;
    public RecyclerView recyclerView;
    public Vibrator vibrator;
    public String localIp;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run there.
     */
    public final Handler handler = new Handler();
    public TextView statusText;

    /**
     * Shows the refresh spinner and schedules DiscoveryUiTask 0 ten seconds later, whichever
     * branch follows. If Wi-Fi is not connected and no hotspot is reported, nothing else happens.
     */
    public final void startDiscovery() {
        swipeRefresh.setRefreshing(true);
        handler.postDelayed(new DiscoveryUiTask(this, 0), 10000);
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (networkInfo.isConnected()) {
            final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            // WifiInfo gives the address as a little-endian int, which formatIpAddress turns into
            // dotted text: 0x0101A8C0 becomes 192.168.1.1.
            localIp = Formatter.formatIpAddress(ip);
            dataHolder.ipAddress = localIp;
            CallbackHolder task = new CallbackHolder(this, 8);
            // Keeps one search running at a time: the previous task, if any, is cancelled before
            // the static slot gets the new one.
            if (UpnpDiscovery.instance != null) {
                UpnpDiscovery.instance.cancel(true);
            }
            UpnpDiscovery.instance = new UpnpDiscovery(this, task);
            UpnpDiscovery.instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Activity[0]);
        } else {
            boolean isActiveOldCheck;
            WifiManager wifi;
            wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            try {
                // isWifiApEnabled is a hidden WifiManager method, so it is reached by reflection;
                // any failure counts as the hotspot being off.
                final Method method = wifi.getClass().getDeclaredMethod("isWifiApEnabled");
                method.setAccessible(true);
                isActiveOldCheck = (Boolean) method.invoke(wifi);

            } catch (Throwable ignored) {
                isActiveOldCheck = false;
            }
            if (isActiveOldCheck) {
                wifiMgr.getDhcpInfo();

                String hostAddress = "";

                // Stops at the first IPv4 address; empty when none is found.
                search:
                {
                    try {
                        Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                        while (interfaces.hasNext()) {
                            NetworkInterface networkInterface = (NetworkInterface) interfaces.next();
                            Iterator addresses = Collections.list(networkInterface.getInetAddresses()).iterator();
                            while (addresses.hasNext()) {
                                InetAddress inetAddress = (InetAddress) addresses.next();
                                if (!inetAddress.isLoopbackAddress()) {
                                    hostAddress = inetAddress.getHostAddress().toUpperCase();
                                    Pattern ptn = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
                                    if (ptn.matcher(hostAddress).matches()) {
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    // Reached only when the loops end without a match or throw; it clears whatever
                    // non-matching address the loop stored last.
                    hostAddress = "";
                }
                localIp = hostAddress;
                dataHolder.ipAddress = localIp;
                ArrayList<String> list = new ArrayList<String>();
                String str = localIp;
                // An empty localIp splits into one element, so the else branch shows its toast and
                // no threads start.
                String[] separated = str.split("\\.");
                if (separated.length > 2) {
                    handler.postDelayed(new DiscoveryUiTask(this, 1), 10000);
                    String firstOctet = separated[0];
                    String subnet = firstOctet + "." + separated[1] + "." + separated[2] + ".";
                    for (int i = 0; i < 256; i++) {
                        String host = subnet + i;
                        // Starts 256 separate threads at once, with no pool or limit.
                        Thread thread = new Thread(new NetworkTask(this, host, 15));
                        thread.start();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Check Roku is Connected to Wifi or Mobile Hotspot.", Toast.LENGTH_SHORT).show();
                }
                // Shown on every pass through the hotspot branch, after either outcome above.
                Toast.makeText(getApplicationContext(), "hotspot is on", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onRefresh() {
        startDiscovery();
    }

    @Override
    public final void onBackPressed() {
        if (backPressedOnce) {
            // The return keeps a second press from resetting the flag and showing the toast again.
            finishAffinity();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The runnable runs on the main looper two seconds after the first press.
        new Handler(Looper.getMainLooper()).postDelayed(new DiscoveryUiTask(this, 2), 2000);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_discovery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Roku TV Device List");
        dataHolder = (DataHolder) getApplication();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(this).edit();
        recyclerView = findViewById(R.id.recyclerviewspin);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceAdapter(this, devices, 0);
        recyclerView.setAdapter(adapter);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        statusText = findViewById(R.id.status_text);
        // Must be set before startDiscovery, which reads it immediately.
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        startDiscovery();
    }
}
