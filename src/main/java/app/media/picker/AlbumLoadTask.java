/*
 * Loads music tracks in the background, groups them into AlbumGroup entries by album id, then
 * shows them in the fragment's album grid on the UI thread. doInBackground stores the groups in
 * fragment.albums and returns them. onPostExecute turns each group into a name map appended to
 * fragment.pending. It then hands pending and the fragment to a new AlbumAdapter, which reads both
 * lists by the same index. The query cursor is the static AudioStore.cursor, closed once every row
 * is read.
 */
package app.media.picker;

import android.net.Uri;
import android.os.AsyncTask;

import model.AlbumGroup;
import model.MusicItem;
import store.AudioStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AlbumLoadTask extends AsyncTask {
    public final MusicFragment.AlbumsFragment fragment;

    public AlbumLoadTask(MusicFragment.AlbumsFragment albumsFragment) {
        super();
        fragment = albumsFragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        MusicFragment.AlbumsFragment fragment = this.fragment;
        // This task waits for the songs task, so the screen may be left before it starts; then
        // there are no albums to show.
        if (!fragment.isAdded()) {
            return new ArrayList();
        }
        androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
        // The shared AudioStore is made lazily, with the activity as its context, by the first
        // caller that needs it.
        if (AudioStore.instance == null) {
            AudioStore.instance = new AudioStore(activity);
        }
        AudioStore audioStore = AudioStore.instance;
        Uri uri = AudioStore.audioUri;
        audioStore.getClass();
        ArrayList arrayList = new ArrayList();
        try {
            // Only rows with is_music != 0, ordered by lowercased album name. A thrown query is
            // printed and leaves no cursor, so no albums.
            AudioStore.cursor = audioStore.context.getContentResolver().query(uri, audioStore.projection, "is_music != 0", null, "LOWER (album) ASC");
        } catch (Exception e) {
            e.printStackTrace();
            AudioStore.cursor = null;
        }
        ArrayList arrayList2 = new ArrayList();
        // A null cursor from a failed query skips the loop, so fragment.albums becomes an empty
        // list.
        if (AudioStore.cursor != null) {
            if (AudioStore.cursor.moveToFirst()) {
                do {
                    MusicItem audioItem = new MusicItem();
                    AudioStore.cursor.getString(AudioStore.cursor.getColumnIndexOrThrow("_display_name"));
                    String title = AudioStore.cursor.getString(AudioStore.cursor.getColumnIndexOrThrow("title"));
                    long id = AudioStore.cursor.getLong(AudioStore.cursor.getColumnIndexOrThrow("_id"));
                    AudioStore.cursor.getLong(AudioStore.cursor.getColumnIndexOrThrow("duration"));
                    String album = AudioStore.cursor.getString(AudioStore.cursor.getColumnIndexOrThrow("album"));
                    long albumId = AudioStore.cursor.getLong(AudioStore.cursor.getColumnIndexOrThrow("album_id"));
                    Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                    // Artwork is addressed by album id, so every track of an album gets the same
                    // art URI; album 7 gives .../albumart/7.
                    audioItem.artwork = Uri.withAppendedPath(artworkUri, String.valueOf(albumId));
                    Uri sdCardUri = Uri.withAppendedPath(uri, String.valueOf(id));
                    sdCardUri.toString();
                    String path = AudioStore.cursor.getString(AudioStore.cursor.getColumnIndexOrThrow("_data"));
                    audioItem.path = path;
                    AudioStore.cursor.getLong(AudioStore.cursor.getColumnIndexOrThrow("_size"));
                    int audioId = AudioStore.cursor.getInt(AudioStore.cursor.getColumnIndexOrThrow("_id"));
                    audioStore.handleId(audioId);
                    String artist = AudioStore.cursor.getString(AudioStore.cursor.getColumnIndexOrThrow("artist"));
                    audioItem.title = title;
                    audioItem.artist = artist;
                    // group tracks by album id
                    if (!arrayList2.contains(String.valueOf(albumId))) {
                        // The id list holds string forms, so sightings are compared as text. Rows
                        // with album ids 7, 9, 7 give two groups, 7 first with two tracks. Groups
                        // keep the order of their first track, which follows the query's
                        // lowercased album-name order.
                        arrayList2.add(String.valueOf(albumId));
                        AlbumGroup albumGroup = new AlbumGroup();
                        ArrayList arrayList3 = new ArrayList();
                        albumGroup.songs = arrayList3;
                        // The group's name comes from the first row seen for that album id.
                        albumGroup.name = album;
                        albumGroup.albumId = albumId;
                        arrayList3.add(audioItem);
                        arrayList.add(albumGroup);
                    } else {
                        // A later track is added to every group whose id string matches. Only one
                        // can match, as a group is made only on an id's first sighting.
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            AlbumGroup albumGroup2 = (AlbumGroup) it.next();
                            if (String.valueOf(albumGroup2.albumId).equals(String.valueOf(albumId))) {
                                albumGroup2.songs.add(audioItem);
                            }
                        }
                    }
                } while (AudioStore.cursor.moveToNext());
            }
            AudioStore.cursor.close();
        }
        fragment.albums = arrayList;
        return arrayList;
    }

    @Override
    public final void onPostExecute(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        // Runs on the UI thread, so it can set the grid's adapter directly.
        super.onPostExecute(arrayList);
        for (int i = 0; i < arrayList.size(); i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("name", ((AlbumGroup) arrayList.get(i)).name);
            fragment.pending.add(hashMap);
        }
        // The adapter takes the fragment as well as pending, since it counts tracks from the
        // fragment.albums list set in doInBackground.
        AlbumAdapter albumAdapter = new AlbumAdapter(fragment, fragment.pending);
        fragment.albumGrid.setAdapter(albumAdapter);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }
}
