/*
 * Shows one row per album with its name and track count, and builds that album's nested grid of
 * tracks when the row's view is created. It reads two lists in parallel by position: the name maps
 * passed in and the fragment's AlbumGroup list. Creating a row also overwrites the fragment's
 * albumTracks and albumList fields. Each track grid gets a MusicClickListener that holds the row's
 * album index.
 */
package app.media.picker;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.hisense.R;

import adapter.VideoGridAdapter;
import model.AlbumGroup;

import java.util.ArrayList;
import java.util.HashMap;

public final class AlbumAdapter extends RecyclerView.Adapter {
    public final MusicFragment.AlbumsFragment fragment;
    public final ArrayList albums;

    public AlbumAdapter(MusicFragment.AlbumsFragment albumsFragment, ArrayList arrayList) {
        super();
        fragment = albumsFragment;
        albums = arrayList;
    }

    @Override
    public final int getItemCount() {
        return albums.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Returning the position gives each row its own view type. onCreateViewHolder then
        // receives the position as i, and a row's view, with its track grid, is only reused for
        // that same album.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder vh = (AlbumViewHolder) viewHolder;

        // For a map named "Rock" whose group holds 12 songs, the title is "Rock (12)".
        String str = (String) ((HashMap) albums.get(i)).get("name") + " (" + ((AlbumGroup) fragment.albums.get(i)).songs.size() + ")";
        vh.titleText.setText(str);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_list, viewGroup, false);
        System.out.println(itemView);
        MusicFragment.AlbumsFragment fragment = this.fragment;
        fragment.albumTracks = ((AlbumGroup) fragment.albums.get(i)).songs;
        fragment.albumList = (RecyclerView) itemView.findViewById(R.id.albumlist);
        DisplayMetrics displayMetrics = viewGroup.getContext().getResources().getDisplayMetrics();
        // one column per 90dp of screen width, rounded
        int spanCount = (int) (((float) (displayMetrics.widthPixels / displayMetrics.density) / 90.0f) + 0.5d);
        viewGroup.getContext();
        fragment.albumList.setLayoutManager(new GridLayoutManager(viewGroup.getContext(), spanCount));
        VideoGridAdapter videoGridAdapter = new VideoGridAdapter(fragment.requireActivity(), fragment.albumTracks, new MusicClickListener(this, i), 0);
        fragment.albumList.setAdapter(videoGridAdapter);
        return new AlbumViewHolder(itemView);
    }
}
