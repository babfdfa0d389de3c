/*
 * Binds a list of songs, images or videos to recycled cells, with the item type fixed for the
 * adapter's life by mode. Each bind reads the item's label and thumbnail source and loads the
 * thumbnail through Glide with a placeholder for that mode. It paints the highlight from the
 * selected field and wires the tap to the listener. The owning screen moves the highlight through
 * selectPosition, which makes every visible cell bind again.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalralin.tv.remote.hisense.R;

import java.util.ArrayList;

import model.ImageItem;
import model.MusicItem;
import model.VideoItem;

/**
 * Grid, or a cast screen's horizontal playlist, of media cells, each a thumbnail and a name: mode 0
 * songs, 1 images, 2 videos. The cell at selectPosition is highlighted, and a tap goes to the listener.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.Holder> {
    public final Context context;
    /**
     * A raw list, so its element type must match mode (MusicItem for 0, ImageItem for 1, anything
     * else VideoItem); a mismatch throws ClassCastException only when that cell is bound.
     */
    public final ArrayList items;
    public final ItemClickListener listener;
    public final int mode;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * selectPosition is called.
     */
    public int selected = -1;

    public VideoGridAdapter(Context context, ArrayList items, ItemClickListener listener, int mode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    public void selectPosition(int position) {
        selected = position;
        // Redraws every cell, because both the old and the new highlighted cell must change and
        // the old index is not kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.media_item, parent, false);
        // A grid's cell fills its column; a horizontal playlist's cell is as wide as its content.
        if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        Object thumbnail;
        if (mode == 0) {
            // For songs the thumbnail source is the artwork Uri; for images and videos it is the
            // path string.
            thumbnail = ((MusicItem) item).artwork;
            holder.name.setText(((MusicItem) item).title);
        } else if (mode == 1) {
            thumbnail = ((ImageItem) item).path;
            holder.name.setText(((ImageItem) item).displayName);
        } else {
            thumbnail = ((VideoItem) item).path;
            holder.name.setText(((VideoItem) item).name);
        }
        // Mode 0 gets the music placeholder, 1 the image placeholder, and any other mode the video
        // one, matching the casts above.
        int placeholder = mode == 0 ? R.drawable.placeholder_music : mode == 1 ? R.drawable.placeholder_image : R.drawable.placeholder_video;
        Glide.with(context).load(thumbnail).apply(new RequestOptions().placeholder(placeholder).centerCrop()).into(holder.thumbnail);
        // Background 0 clears any highlight, which matters because a recycled cell may still carry
        // the colour from an earlier position.
        holder.itemView.setBackgroundResource(position == selected ? R.color.highlight : 0);
        // Reads the position at tap time rather than capturing the bound position, so a cell that
        // moved since binding still reports its current index.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, holder.getAdapterPosition()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;

        public Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
        }
    }
}
