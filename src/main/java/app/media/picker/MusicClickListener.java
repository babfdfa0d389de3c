/*
 * Handles a tap on a track inside an album row. It stores the track index and that album's songs
 * on the fragment's app object, opens MusicCastActivity, then calls showInterstitialAd.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;

import com.zalralin.tv.remote.hisense.MusicCastActivity;

import adapter.ItemClickListener;
import model.AlbumGroup;

public final class MusicClickListener implements ItemClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    public MusicClickListener(AlbumAdapter albumAdapter, int i) {
        adapter = albumAdapter;
        position = i;
    }

    @Override
    public final void onItemClick(View view, int i) {
        AlbumAdapter albumAdapter = adapter;

        MusicFragment.AlbumsFragment fragment = albumAdapter.fragment;
        fragment.app.thumbnailCount = i;
        // albumTracks is overwritten each time AlbumAdapter creates a row. It is therefore reset
        // from the album index captured at construction before being copied to the app object.
        fragment.albumTracks = ((AlbumGroup) fragment.albums.get(position)).songs;
        MusicFragment.AlbumsFragment fragment2 = albumAdapter.fragment;
        fragment2.app.thumbnails = fragment2.albumTracks;
        fragment2.startActivity(new Intent(view.getContext(), MusicCastActivity.class));
        fragment2.app.showInterstitialAd(view.getContext());
    }
}
