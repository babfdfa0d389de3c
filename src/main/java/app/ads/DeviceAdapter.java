/*
 * Feeds a RecyclerView from a list of string maps in one of two layouts fixed at construction.
 * Mode 0 shows discovered devices as name and IP rows backed by DeviceViewHolder. Any other mode
 * shows app icons backed by AppIconHolder and loads each map's url with Glide. The host is stored
 * as a plain Object; DeviceViewHolder casts it to DiscoveryActivity.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.media.picker.AppIconHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zalralin.tv.remote.hisense.R;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceAdapter extends RecyclerView.Adapter {
    public final Object activity;
    public final ArrayList items;
    public final int viewType;

    /**
     * mode picks the layout for every row, not per item. The list reference is stored as is, so
     * the owner's later changes appear after a notify call.
     */
    public DeviceAdapter(Object host, ArrayList arrayList, int mode) {
        super();
        this.viewType = mode;
        this.activity = host;
        this.items = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int mode) {
        // The view-type argument RecyclerView passes in is ignored; the constructor's mode
        // decides, so all rows share one holder type.
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false);
                return new DeviceViewHolder(this, view);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applications_item, viewGroup, false);
                return new AppIconHolder(this, view);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.viewType) {
            case 0: {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                ArrayList arrayList = this.items;
                // Mode 0 maps must hold CharSequence values under "name" and "ip"; any other value
                // type throws ClassCastException here.
                deviceViewHolder.nameView.setText((CharSequence) ((HashMap) arrayList.get(i)).get("name"));
                deviceViewHolder.ipView.setText((CharSequence) ((HashMap) arrayList.get(i)).get("ip"));
                return;
            }
            default: {
                AppIconHolder appIconHolder = (AppIconHolder) holder;
                ImageView imageView = appIconHolder.iconView;
                RequestManager requestManager = Glide.with(imageView.getContext());
                String url = (String) ((HashMap) this.items.get(i)).get("url");
                requestManager.getClass();
                // Shows the loading drawable until Glide delivers the icon from the url built by
                // BackgroundFetchTask.
                requestManager.load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(imageView);
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Both modes count the same list, so the row count is always items.size().
        switch (this.viewType) {
            case 0: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }
}
