/*
 * Handles a tap on an image grid cell. It records the tapped position and the grid's full image
 * list in the application-wide DataHolder, opens ImageCastActivity, then calls showInterstitialAd.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.ImageCastActivity;

import adapter.ItemClickListener;

public final class ImageClickListener implements ItemClickListener {
    public final MediaPickerFragment.ImageGridFragment owner;

    public ImageClickListener(MediaPickerFragment.ImageGridFragment grid) {
        owner = grid;
    }

    @Override
    public final void onItemClick(View view, int i) {
        MediaPickerFragment.ImageGridFragment fragment = owner;

        DataHolder dataHolder = fragment.dataHolder;
        // Both fields are written before startActivity, so they already hold this tap's values
        // when the new screen is launched.
        dataHolder.selectedPosition = i;
        dataHolder.images = fragment.imagePaths;
        fragment.startActivity(new Intent(view.getContext(), ImageCastActivity.class));
        fragment.dataHolder.showInterstitialAd(view.getContext());
    }
}
