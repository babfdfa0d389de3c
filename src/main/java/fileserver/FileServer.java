/*
 * Maps each request path onto a file under root and streams that file with a MIME type chosen from
 * its name. A file that cannot be opened gets a 404 with plain text.
 */
package fileserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/** Serves the files under root by their path, on port 8000 at the phone's address, for the TV to play. */
public class FileServer extends NanoHTTPD {
    public final File root;

    public FileServer(File root, String ip) {
        super(ip, 8000);
        this.root = root;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The request path is joined under root, so /Movies/a.mp4 reads root/Movies/a.mp4.
        File file = new File(root, session.getUri());
        try {
            // Content length comes from file.length(); a missing file makes FileInputStream throw,
            // which falls into the 404 branch.
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
    }
}
