/*
 * Shows one row per album folder, titled with the folder name and its video count, and each row
 * holds its own nested grid of videos. Because getItemViewType returns the position, every row is
 * its own view type, so onCreateViewHolder receives the row index and builds that folder's grid
 * there. onBindViewHolder only sets the title. Creating a row also overwrites the fragment's
 * folderVideos and secondaryList, so those fields follow the most recently created row.
 */
package app.media.picker;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.hisense.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.VideoGridAdapter;
import model.AlbumFolder;

public final class FolderAdapter extends RecyclerView.Adapter {
  public final MediaTabsFragment.AlbumListFragment fragment;
  /**
   * Each entry is a HashMap whose "name" key holds the folder title. Entry i must describe the
   * same folder as fragment.folders at index i, since the title and the count are read from the
   * two lists by the same position.
   */
  public final ArrayList groups;

  public FolderAdapter(MediaTabsFragment.AlbumListFragment fragment, ArrayList groups) {
    this.fragment = fragment;
    this.groups = groups;
  }

  @Override
  public final int getItemCount() {
    return this.groups.size();
  }

  @Override
  public final int getItemViewType(int position) {
    // Returning the position makes each row a distinct view type, which is how onCreateViewHolder
    // learns which folder it is building.
    return position;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HashMap group = (HashMap) this.groups.get(position);
    FolderViewHolder folderHolder = (FolderViewHolder)holder;
    StringBuilder title = new StringBuilder();
    title.append((String) group.get("name"));
    title.append(" (");
    // Example: a group named "Camera" whose folder holds 12 videos shows "Camera (12)".
    title.append(((AlbumFolder) this.fragment.folders.get(position)).videos.size());
    title.append(")");
    folderHolder.titleText.setText(title.toString());
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandablegrid_groups, parent, false);
    System.out.println(itemView);
    MediaTabsFragment.AlbumListFragment fragment = this.fragment;
    fragment.folderVideos = ((AlbumFolder) fragment.folders.get(position)).videos;
    fragment.secondaryList = (RecyclerView)itemView.findViewById(R.id.recyclerView2);
    Resources resources = parent.getContext().getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    float dp = (float)metrics.widthPixels / metrics.density;
    // Columns come to about one per 90 dp of screen width, rounded to nearest. 1080 px at density
    // 3 is 360 dp, and 4.0 + 0.5 truncates to 4 columns. 411 dp gives 4.57 + 0.5, which truncates
    // to 5.
    int spanCount = (int)((dp / 90.0F) + 0.5);
    RecyclerView grid = fragment.secondaryList;
    GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), spanCount);
    grid.setLayoutManager(layoutManager);
    // The listener keeps this row's index, so a tap in the nested grid is resolved against the
    // right folder.
    FolderItemClickListener listener = new FolderItemClickListener(this, position);
    Context context = itemView.getContext();
    ArrayList videos = fragment.folderVideos;
    VideoGridAdapter gridAdapter = new VideoGridAdapter(context, videos, listener, 2);
    fragment.secondaryList.setAdapter(gridAdapter);
    return new FolderViewHolder(itemView);
  }
}
