/*
 * Static slot: WebSocketClient.connect sets it and onClose clears it.
 */
package connection;

import socket.WebSocketClient;

/** The open cast WebSocket to the TV, if any. */
public class ConnectionHolder {
    public static WebSocketClient client;
}
