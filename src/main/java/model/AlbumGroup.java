/*
 * Plain data with public fields only; albumId is the store's album id as a long.
 */
package model;

import java.util.ArrayList;

/** The songs of one album. */
public class AlbumGroup {
    public ArrayList songs;
    public String name;
    public long albumId;
}
