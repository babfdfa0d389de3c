/*
 * Keeps the image content Uri and the column list for image queries, with static instance and
 * cursor slots.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The media store's images and the columns the image screens read. */
public class ImageStore {
    public static ImageStore instance;
    public static Cursor cursor;
    public static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * In a cursor queried with this, "bucket_id" is index 4 and "bucket_display_name" 5; these
     * group images into folders.
     */
    public final String[] projection = {"_id", "_display_name", "_data", "_size", "bucket_id", "bucket_display_name"};
    public final Context context;

    public ImageStore(Context context) {
        this.context = context;
    }
}
