/*
 * path serves as the thumbnail source and the cast value; name is the label.
 */
package model;

/** A video of the media store. */
public class VideoItem {
    public String name;
    public String path;
    public String uri;
}
