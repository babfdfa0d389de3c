/*
 * Runs the TV search as an AsyncTask. DispatchTask steps run on the UI thread before and after
 * doInBackground. doInBackground sends M-SEARCH datagrams and checks each replying host by
 * fetching its device info over HTTP. Only hosts that return a name reach the listener, each ip
 * once, and the devices set both filters out repeats and ends the loop.
 */
package app.upnp;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.callback.CallbackHolder;
import app.task.DispatchTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SSDP search for the TV. The search goes to the host:port of the system property ssdp.address,
 * by default the standard group 239.255.255.250:1900, and is sent again every 3 s until a TV has
 * answered or the task is cancelled. Each new TV that tells its name is handed to the listener.
 * Kind 14 of DispatchTask runs when the search starts and kind 15 when it ends.
 */
public class UpnpDiscovery extends AsyncTask {
    public static UpnpDiscovery instance;
    public final CallbackHolder listener;
    /**
     * The ips already reported; once it holds one, the outer loop stops after the current receive
     * window.
     */
    public final HashSet devices = new HashSet();

    public UpnpDiscovery(Activity activity, CallbackHolder listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        new DispatchTask(this, 14).run();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] address = System.getProperty("ssdp.address", "239.255.255.250:1900").split(":");
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address[0] + ":" + address[1]
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: roku:ecp\r\n\r\n").getBytes();
        try (DatagramSocket socket = new DatagramSocket()) {
            // Each receive waits at most 3 s, which matches the MX of 3 in the request.
            socket.setSoTimeout(3000);
            DatagramPacket packet = new DatagramPacket(search, search.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1]));
            // Resends after each silent window, stopping only once a TV is found or the task is
            // cancelled.
            while (!isCancelled() && devices.isEmpty()) {
                socket.send(packet);
                try {
                    // Keeps reading replies until 3 s pass with none, so a steady stream of
                    // answers keeps this inner loop going.
                    while (true) {
                        DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                        socket.receive(answer);
                        String ip = answer.getAddress().getHostAddress();
                        // Blocks for up to 2 s to connect and 2 s to read per reply, within the
                        // same thread as the search.
                        String name = deviceName(ip);
                        // add returns false for an ip already seen, so a TV that answers every
                        // search is reported only once.
                        if (name != null && devices.add(ip)) {
                            listener.onDevice(name, ip);
                        }
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (IOException e) {
            // Any socket error ends the search; onPostExecute still runs afterwards.
            Log.e("UPnPDiscovery", "search", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        new DispatchTask(this, 15).run();
    }

    /** The name the TV at ip gives in its device info, or null when no TV answers there. */
    public static String deviceName(String ip) {
        try {
            // Port 8060 serves the device-info document.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ip + ":8060/query/device-info").openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            // The \A delimiter makes next() return the whole body as one token; a line such as
            // <friendly-device-name>Den</friendly-device-name> yields Den.
            Matcher matcher = Pattern.compile("<friendly-device-name>(.*)</friendly-device-name>")
                    .matcher(new Scanner(connection.getInputStream()).useDelimiter("\\A").next());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            // Any failure, including refusal, timeout or an empty body, gives null, so the host is
            // skipped.
            return null;
        }
    }
}
