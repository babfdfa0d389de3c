/*
 * Responds to a tap on a video inside a folder's grid. It records the tapped index and that
 * folder's video list in the shared data holder, then opens the casting screen and asks the holder
 * to show an interstitial ad.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;

import com.zalralin.tv.remote.hisense.VideoCastActivity;

import java.io.PrintStream;

import adapter.ItemClickListener;
import model.AlbumFolder;
import model.VideoItem;

public final class FolderItemClickListener implements ItemClickListener {
  public final FolderAdapter adapter;
  public final int groupIndex;

  public FolderItemClickListener(FolderAdapter adapter, int groupIndex) {
    this.adapter = adapter;
    this.groupIndex = groupIndex;
  }

  @Override
  public final void onItemClick(View view, int position) {
    FolderAdapter adapter = this.adapter;
    MediaTabsFragment.AlbumListFragment fragment = adapter.fragment;
    // position indexes the folder's video list, so it is stored together with that same list just
    // below.
    fragment.dataHolder.pathCount = position;
    // The list is looked up again by groupIndex because folderVideos follows whichever row was
    // created last, which may be a different folder.
    fragment.folderVideos = ((AlbumFolder) fragment.folders.get(this.groupIndex)).videos;
    fragment = adapter.fragment;
    fragment.dataHolder.paths = fragment.folderVideos;
    System.out.println(view);
    for (int i = 0; i < fragment.folderVideos.size(); ++i) {
      PrintStream out = System.out;
      out.println(((VideoItem) fragment.folderVideos.get(i)).name);
      out.println(fragment.folderVideos.size());
    }

    // The holder's pathCount and paths are set before the activity is started.
    fragment.startActivity(new Intent(view.getContext(), VideoCastActivity.class));
    fragment.dataHolder.showInterstitialAd(view.getContext());
  }
}
