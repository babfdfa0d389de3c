/*
 * AlbumListAdapter shows images in a mode 1 grid, so each entry must be an ImageItem.
 */
package model;

import java.util.ArrayList;

/** The images of one folder (media store bucket). */
public class ImageFolder {
    public ArrayList images;
    public int bucketId;
    public String path;
    public String name;
}
