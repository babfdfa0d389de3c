package server;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the remote settings server behind R.string.link: serves the settings JSON it is
 * given at http://127.0.0.1:8070/settings.json and prints each request.
 */
public class SettingsServer extends NanoHTTPD {
    public final String json;

    public SettingsServer(String json) {
        super("127.0.0.1", 8070);
        this.json = json;
    }

    @Override
    public Response serve(IHTTPSession session) {
        System.out.println("Settings server got: " + session.getMethod() + " " + session.getUri());
        if (!session.getUri().equals("/settings.json")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", json);
    }
}
