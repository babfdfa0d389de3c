package app.media.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

import activities.HostActivity;
import adapters.VideoGridAdapter;
import media.MediaStoreHelper;
import model.Song;

/**
 * Reads the music list from the media store off the UI thread, then fills the songs grid on the UI
 * thread.
 */
public final class LoadSongsTask extends AsyncTask {
  public final MusicFragment.SongsFragment fragment;

  public LoadSongsTask(MusicFragment.SongsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    MusicFragment.SongsFragment fragment = this.fragment;
    HostActivity activity = fragment.requireActivity();
    if (MediaStoreHelper.instance == null) {
      MediaStoreHelper.instance = new MediaStoreHelper(activity);
    }
    MediaStoreHelper helper = MediaStoreHelper.instance;
    Uri audioUri = MediaStoreHelper.audioUri;
    ArrayList songs = new ArrayList();

    try {
      // Returns only entries flagged as music, sorted by title ignoring case. A failed query is
      // only printed.
      MediaStoreHelper.cursor = helper.context.getContentResolver().query(audioUri, helper.projection, "is_music != 0", (String[])null, "LOWER (title) ASC");
    } catch (Exception e) {
      e.printStackTrace();
    }

    Cursor cursor = MediaStoreHelper.cursor;
    if (cursor != null) {
      // moveToFirst is false for an empty result, which leaves songs empty.
      if (cursor.moveToFirst()) {
        do {
          Song song = new Song();
          cursor = MediaStoreHelper.cursor;
          cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
          cursor = MediaStoreHelper.cursor;
          // getColumnIndexOrThrow throws if the column is absent from helper.projection, and that
          // ends the task.
          song.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
          cursor = MediaStoreHelper.cursor;
          Uri.withAppendedPath(audioUri, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))).toString();
          cursor = MediaStoreHelper.cursor;
          song.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
          cursor = MediaStoreHelper.cursor;
          cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
          cursor = MediaStoreHelper.cursor;
          cursor.getString(cursor.getColumnIndexOrThrow("album"));
          cursor = MediaStoreHelper.cursor;
          cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
          cursor = MediaStoreHelper.cursor;
          long albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
          song.albumArt = Uri.withAppendedPath(Uri.parse("content://media/external/audio/albumart"), String.valueOf(albumId));
          cursor = MediaStoreHelper.cursor;
          song.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
          cursor = MediaStoreHelper.cursor;
          cursor.getString(cursor.getColumnIndexOrThrow("composer"));
          cursor = MediaStoreHelper.cursor;
          helper.recordId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
          songs.add(song);
        } while (MediaStoreHelper.cursor.moveToNext());
      }
      MediaStoreHelper.cursor.close();
    }

    // Written from the background thread. SongsFragment checks this field so it does not start a
    // second load.
    fragment.songs = songs;
    return songs;
  }

  @Override
  public final void onPostExecute(Object result) {
    ArrayList songs = (ArrayList) result;
    super.onPostExecute(songs);
    SongClickListener listener = new SongClickListener(this, songs);
    MusicFragment.SongsFragment fragment = this.fragment;
    VideoGridAdapter adapter = new VideoGridAdapter(fragment.requireActivity(), songs, listener, 0);
    fragment.recyclerView.setAdapter(adapter);
    // With no songs, the tabs are hidden and the empty message is shown. Here 8 is View.GONE and 0
    // is View.VISIBLE.
    if (songs.size() == 0) {
      MusicFragment.layoutContent.setVisibility(8);
      MusicFragment.textEmpty.setVisibility(0);
    }

  }

  @Override
  public final void onPreExecute() {
    super.onPreExecute();
  }
}
