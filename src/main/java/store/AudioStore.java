/*
 * Keeps the audio content Uri and the column list for song queries. Static instance and cursor
 * fields are shared by whatever code fills them.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The media store's audio and the columns the music screens read. */
public class AudioStore {
    public static AudioStore instance;
    public static Cursor cursor;
    public static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Column indexes follow this order, so "_data" is 3 and "album_id" is 6 in a cursor queried
     * with it.
     */
    public final String[] projection = {"_id", "_display_name", "title", "_data", "_size", "album", "album_id", "duration", "artist", "composer"};
    public final Context context;

    public AudioStore(Context context) {
        this.context = context;
    }

    /** Called with the id of each song read; nothing further is kept of it. */
    public void handleId(int id) {
    }
}
