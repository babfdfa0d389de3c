/*
 * Handles a tap on a song. It stores the tapped index and the full song list in the application's
 * data holder, opens the music casting screen, then asks the holder to show an interstitial ad.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.MusicCastActivity;

import java.util.ArrayList;

import adapter.ItemClickListener;

public final class SongClickListener implements ItemClickListener {
  public final LoadSongsTask task;
  public final ArrayList songs;

  public SongClickListener(LoadSongsTask task, ArrayList songs) {
    this.task = task;
    this.songs = songs;
  }

  @Override
  public final void onItemClick(View view, int position) {
    LoadSongsTask task = this.task;
    DataHolder app = task.fragment.app;
    // The index points into this.songs, so both are stored together. The holder receives the same
    // list object the grid shows.
    app.thumbnailCount = position;
    app.thumbnails = this.songs;
    Intent intent = new Intent(view.getContext(), MusicCastActivity.class);
    MusicFragment.SongsFragment fragment = task.fragment;
    // The holder's fields are set before the activity is started.
    fragment.startActivity(intent);
    fragment.app.showInterstitialAd(view.getContext());
  }
}
