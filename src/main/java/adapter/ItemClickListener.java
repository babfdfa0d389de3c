/*
 * Callback that a media grid cell calls with the tapped view and the position it holds at tap
 * time.
 */
package adapter;

import android.view.View;

/** A tap on a cell of a media grid. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
