package tv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoWSD;

/**
 * Stand-in for the TV, a device that is not rebuilt here. On 127.0.0.1 it answers the SSDP search
 * (UDP, on the port given to startSsdp), the HTTP control API on port 8060 (device info, keys,
 * app list, icons and launches, URL casts) and the cast WebSocket /ecp-session. It prints each
 * request it gets and keeps it in requests.
 */
public class TvStandIn extends NanoWSD {
    /** A plain 1x1 grey PNG, the icon of every app. */
    static final byte[] ICON = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOYN28eAAO4AdvUX8G3AAAAAElFTkSuQmCC");
    public final String name;
    public final String[] apps;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    DatagramSocket ssdp;

    /** apps are "id:name" pairs. */
    public TvStandIn(String name, String... apps) {
        super("127.0.0.1", 8060);
        this.name = name;
        this.apps = apps;
    }

    void log(String request) {
        System.out.println("TV got: " + request);
        requests.add(request);
    }

    /** Answers each SSDP search that reaches the UDP port with this TV's location. */
    public void startSsdp(int port) throws IOException {
        ssdp = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            byte[] buffer = new byte[2048];
            try {
                while (true) {
                    DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                    ssdp.receive(search);
                    log("SSDP " + new String(buffer, 0, search.getLength()).split("\r\n")[0]);
                    // Carries only ST and LOCATION, while a real TV's answer also has headers such
                    // as USN and Cache-Control.
                    byte[] answer = "HTTP/1.1 200 OK\r\nST: roku:ecp\r\nLOCATION: http://127.0.0.1:8060/\r\n\r\n".getBytes();
                    ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                }
            } catch (IOException closed) {
            }
        }).start();
    }

    @Override
    public void stop() {
        super.stop();
        if (ssdp != null) {
            ssdp.close();
        }
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String uri = session.getUri();
        log(session.getMethod() + " " + uri + (session.getQueryParameterString() == null ? "" : "?" + session.getQueryParameterString()));
        if (uri.equals("/query/device-info")) {
            // Gives only the friendly name, while a real TV's device info lists many more fields.
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<device-info><friendly-device-name>" + name + "</friendly-device-name></device-info>");
        }
        if (uri.equals("/query/apps")) {
            StringBuilder list = new StringBuilder("<apps>");
            for (String app : apps) {
                // Each app has only an id and a name, without the type and version attributes a
                // real TV adds.
                list.append("<app id=\"").append(app.split(":")[0]).append("\">").append(app.split(":")[1]).append("</app>");
            }
            return newFixedLengthResponse(Response.Status.OK, "text/xml", list + "</apps>");
        }
        if (uri.startsWith("/query/icon/")) {
            return newFixedLengthResponse(Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(ICON), ICON.length);
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new WebSocket(handshake) {
            @Override
            protected void onOpen() {
                log("WebSocket open " + handshake.getUri());
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            }

            @Override
            protected void onMessage(WebSocketFrame message) {
                log("WebSocket " + message.getTextPayload());
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
            }
        };
    }
}
