/*
 * Holds the chosen TV's ip in static state and sends POST requests to its port 8060. Each call
 * blocks until the TV answers, so callers run it on a background thread.
 */
package remote;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The picked TV and its HTTP control API on port 8060: keys and app launches. */
public class RemoteControl {
    /**
     * Until setDeviceIp runs, the host part reads "null", so requests fail into the error log.
     */
    public static String deviceIp;

    public static void setDeviceIp(String ip) {
        deviceIp = ip;
    }

    /** POSTs http://<tv>:8060/<path>, for example keypress/Home or launch/12; a failure is logged. */
    public static void send(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + deviceIp + ":8060/" + path).openConnection();
            connection.setRequestMethod("POST");
            // getResponseCode sends the request and waits for the status, which is logged with the
            // path.
            Log.d("RemoteControl", path + " " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            Log.e("RemoteControl", path, e);
        }
    }
}
