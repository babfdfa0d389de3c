/*
 * Holds a folder row's title and, when the row is tapped, toggles the row's nested video grid
 * between shown and hidden, swapping the expand and collapse icons with it.
 */
package app.media.picker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.hisense.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  public final TextView titleText;

  public FolderViewHolder(View itemView) {
    super(itemView);
    this.titleText = (TextView)itemView.findViewById(R.id.title);
    itemView.setOnClickListener(this);
  }

  @Override
  public final void onClick(View view) {
    View grid = (RecyclerView)view.findViewById(R.id.recyclerView2);
    // 0 is View.VISIBLE and 8 is View.GONE. A visible grid is hidden and the collapse icon shown;
    // otherwise the grid and the expand icon are shown.
    if (grid.getVisibility() == 0) {
      grid.setVisibility(8);
      view.findViewById(R.id.expand).setVisibility(8);
      view.findViewById(R.id.collapse).setVisibility(0);
    } else {
      grid.setVisibility(0);
      view.findViewById(R.id.expand).setVisibility(0);
      view.findViewById(R.id.collapse).setVisibility(8);
    }

  }
}
