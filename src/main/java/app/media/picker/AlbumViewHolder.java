/*
 * Holds an album row's title and makes a tap on the row show or hide that row's nested track list,
 * swapping the expand and collapse icons to match.
 */
package app.media.picker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.hisense.R;

public final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleText;

    public AlbumViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.nameText);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The list is looked up inside the tapped row. 0 and 8 are View.VISIBLE and View.GONE, so
        // a visible list is hidden and a hidden one shown.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.albumlist);
        if (recyclerView.getVisibility() == 0) {
            recyclerView.setVisibility(8);
            view.findViewById(R.id.expand_icon).setVisibility(8);
            view.findViewById(R.id.collapse_icon).setVisibility(0);
            return;
        }
        recyclerView.setVisibility(0);
        view.findViewById(R.id.expand_icon).setVisibility(0);
        view.findViewById(R.id.collapse_icon).setVisibility(8);
    }
}
