/*
 * path is the grid thumbnail source; uri is parsed when the image is deleted from the store.
 */
package model;

/** An image of the media store. */
public class ImageItem {
    public String displayName;
    public String path;
    public String uri;
}
