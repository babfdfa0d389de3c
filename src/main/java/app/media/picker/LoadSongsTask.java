/*
 * Loads the device's music off the main thread and fills the songs grid with it. doInBackground
 * queries the media store through the shared AudioStore. It turns each row into a MusicItem with
 * title, file path, artist and an album-art URI, and stores the list on the fragment.
 * onPostExecute runs on the main thread and attaches a grid adapter whose taps go to
 * SongClickListener, or shows the empty message when nothing was found.
 */
package app.media.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import adapter.VideoGridAdapter;
import store.AudioStore;
import model.MusicItem;

public final class LoadSongsTask extends AsyncTask {
  public final MusicFragment.SongsFragment fragment;

  public LoadSongsTask(MusicFragment.SongsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    MusicFragment.SongsFragment fragment = this.fragment;
    FragmentActivity activity = fragment.requireActivity();
    // AudioStore is created lazily, once per process, and reused by later tasks. Its context is
    // the first activity seen here.
    if (AudioStore.instance == null) {
      AudioStore.instance = new AudioStore(activity);
    }
    AudioStore helper = AudioStore.instance;
    Uri audioUri = AudioStore.audioUri;
    ArrayList songs = new ArrayList();

    try {
      // Returns only entries flagged as music, sorted by title ignoring case. A failed query is
      // printed and leaves no cursor, so no songs.
      AudioStore.cursor = helper.context.getContentResolver().query(audioUri, helper.projection, "is_music != 0", (String[])null, "LOWER (title) ASC");
    } catch (Exception e) {
      e.printStackTrace();
      AudioStore.cursor = null;
    }

    Cursor cursor = AudioStore.cursor;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // One MusicItem per cursor row. Several columns are read without keeping the value, but
        // getColumnIndexOrThrow still throws if any of them is absent from the cursor.
        do {
          MusicItem song = new MusicItem();
          cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
          song.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
          Uri.withAppendedPath(audioUri, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))).toString();
          song.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
          cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
          cursor.getString(cursor.getColumnIndexOrThrow("album"));
          cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
          long albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
          song.artwork = Uri.withAppendedPath(Uri.parse("content://media/external/audio/albumart"), String.valueOf(albumId));
          song.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
          cursor.getString(cursor.getColumnIndexOrThrow("composer"));
          helper.handleId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
          songs.add(song);
        } while (AudioStore.cursor.moveToNext());
      }
      // When the query returns no rows, moveToFirst is false, so only the loop is skipped and the
      // cursor is still closed here.
      AudioStore.cursor.close();
    }

    // Set from the background thread. SongsFragment starts a new load only while this is null.
    fragment.songs = songs;
    return songs;
  }

  @Override
  public final void onPostExecute(Object result) {
    ArrayList songs = (ArrayList) result;
    super.onPostExecute(songs);
    // The screen was left before the songs were read, so there is no list to fill.
    if (!this.fragment.isAdded()) {
      return;
    }
    SongClickListener listener = new SongClickListener(this, songs);
    MusicFragment.SongsFragment fragment = this.fragment;
    VideoGridAdapter adapter = new VideoGridAdapter(fragment.requireActivity(), songs, listener, 0);
    fragment.recyclerView.setAdapter(adapter);
    // An empty list still gets an adapter. Only the visibility swap on MusicFragment's shared
    // static views shows that nothing was found.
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
