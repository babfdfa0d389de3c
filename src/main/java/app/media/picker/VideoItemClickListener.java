/*
 * Opens the cast activity for a tapped grid video. The tapped position and the fragment's whole
 * video list are stored in the application-wide data holder before the activity starts, and an
 * interstitial ad is then requested.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.VideoCastActivity;

import adapter.ItemClickListener;

public final class VideoItemClickListener implements ItemClickListener {

    public final MediaTabsFragment.VideoListFragment videoListFragment;

    public VideoItemClickListener(MediaTabsFragment.VideoListFragment videoListFragment) {

        this.videoListFragment = videoListFragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        DataHolder dataHolder = videoListFragment.dataHolder;

        // The position indexes into paths, which is the same list given to the grid adapter.
        dataHolder.pathCount = position;
        dataHolder.paths = videoListFragment.videos;

        Intent intent = new Intent(view.getContext(), VideoCastActivity.class);
        videoListFragment.startActivity(intent);
        videoListFragment.dataHolder.showInterstitialAd(view.getContext());
    }
}
