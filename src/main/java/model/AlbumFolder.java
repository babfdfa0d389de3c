/*
 * Plain data with public fields only; bucketId and path identify the folder.
 */
package model;

import java.util.ArrayList;

/** The videos of one folder (media store bucket). */
public class AlbumFolder {
    public ArrayList videos;
    public int bucketId;
    public String path;
    public String name;
}
