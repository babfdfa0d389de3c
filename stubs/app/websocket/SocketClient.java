package app.websocket;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/** Stand-in for a WebSocket library internal whose write loop DispatchTask kind 10 runs. */
public class SocketClient {
    public Engine engine;
    public OutputStream output;
    public Socket socket;
    public Thread writeThread;

    public static void reportError(Exception error) {
    }

    public static class Engine {
        public LinkedBlockingQueue outQueue;

        public void shutdown() {
        }
    }
}
