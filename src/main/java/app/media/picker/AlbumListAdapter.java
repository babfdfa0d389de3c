/*
 * Builds one row per image folder, each with a nested grid adapter of its own. groups gives the
 * row labels and fragment.albums gives the images, both by the same index. The view type is the
 * position, so each row's grid is created for its own folder. A tap stores the index and folder
 * list on dataHolder and starts ImageCastActivity.
 */
package app.media.picker;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.VideoGridAdapter;

import com.zalralin.tv.remote.hisense.ImageCastActivity;
import com.zalralin.tv.remote.hisense.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.ImageFolder;

/**
 * One expandable row per image folder, each holding its own grid of that folder's images, like
 * FolderAdapter for videos. A tap on an image casts it from that folder.
 */
public final class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MediaPickerFragment.AlbumListFragment fragment;
    /**
     * HashMaps with a "name" key, kept in the same order and size as fragment.albums.
     */
    public final ArrayList groups;

    public AlbumListAdapter(MediaPickerFragment.AlbumListFragment fragment, ArrayList groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes RecyclerView pass it to onCreateViewHolder as viewType, and
        // rows are never reused across folders.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FolderViewHolder) holder).titleText.setText(((HashMap) groups.get(position)).get("name") + " ("
                + ((ImageFolder) fragment.albums.get(position)).images.size() + ")");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandablegrid_groups, parent, false);
        ArrayList images = ((ImageFolder) fragment.albums.get(position)).images;
        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        RecyclerView grid = itemView.findViewById(R.id.recyclerView2);
        // Columns are the screen width in dp divided by 90, rounded: 1080 px at density 3 is 360
        // dp, 4.0 + 0.5 truncates to 4 columns.
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), (int) (metrics.widthPixels / metrics.density / 90 + 0.5)));
        // The lambda captures this folder's list, so i is an index within that folder, not within
        // all images.
        grid.setAdapter(new VideoGridAdapter(parent.getContext(), images, (view, i) -> {
            // Both values are written before the activity starts, so they are already set when it
            // is created.
            fragment.dataHolder.selectedPosition = i;
            fragment.dataHolder.images = images;
            fragment.startActivity(new Intent(view.getContext(), ImageCastActivity.class));
        }, 1));
        return new FolderViewHolder(itemView);
    }
}
