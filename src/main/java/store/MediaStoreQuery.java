/*
 * Keeps the video content Uri and the column list for video queries, with static instance and
 * cursor slots.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The media store's videos and the columns the video screens read. */
public class MediaStoreQuery {
    public static MediaStoreQuery instance;
    public static Cursor cursor;
    public static final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * In a cursor queried with this, "_data" is index 2 and "bucket_id" index 7; the bucket
     * columns group videos into folders.
     */
    public final String[] projection = {"_id", "_display_name", "_data", "_size", "duration", "album", "artist", "bucket_id", "bucket_display_name"};
    public final Context context;

    public MediaStoreQuery(Context context) {
        this.context = context;
    }
}
