/*
 * Wraps the Java-WebSocket client for the cast session. connect opens it blocking and publishes it
 * in ConnectionHolder. send logs each outgoing message, and onClose takes the published reference
 * back.
 */
package socket;

import android.util.Log;

import connection.ConnectionHolder;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.java_websocket.handshake.ServerHandshake;

/** The cast WebSocket to the TV at ws://<tv>:8060/ecp-session; requestId numbers the messages. */
public class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    /**
     * Starts at 1 for each new client.
     */
    public int requestId = 1;

    public WebSocketClient(URI uri) {
        super(uri);
    }

    /** Opens the socket to the TV at ip and keeps it in ConnectionHolder.client; a failure leaves that null. */
    public static void connect(String ip) {
        try {
            WebSocketClient client = new WebSocketClient(new URI("ws://" + ip + ":8060/ecp-session"));
            // Waits up to 5 s; on timeout or refusal ConnectionHolder.client is not written.
            if (client.connectBlocking(5, TimeUnit.SECONDS)) {
                ConnectionHolder.client = client;
            }
        } catch (Exception e) {
            Log.e("WebSocketClient", "connect " + ip, e);
        }
    }

    /**
     * The ip is used only in the log line; the message goes over this socket whatever ip says.
     */
    public void send(String json, String ip) {
        Log.d("WebSocketClient", ip + " <- " + json);
        send(json);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        Log.d("WebSocketClient", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Clears the holder only if it still points here, so an older socket closing late keeps a
        // newer connection.
        if (ConnectionHolder.client == this) {
            ConnectionHolder.client = null;
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e("WebSocketClient", "error", e);
    }
}
