/*
 * VideoGridAdapter mode 0 shows title as the label and loads artwork as the thumbnail.
 */
package model;

import android.net.Uri;

/** A song of the media store. */
public class MusicItem {
    public String title;
    public String path;
    public String artist;
    public Uri artwork;
}
