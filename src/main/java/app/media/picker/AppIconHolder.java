/*
 * Holds one app icon cell and launches the tapped app on the TV through RemoteControl on a new
 * thread.
 */
package app.media.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.DeviceAdapter;

import com.zalralin.tv.remote.hisense.R;

import java.util.HashMap;

import remote.RemoteControl;

/** One app icon of the TV; a tap launches that app on the TV. */
public final class AppIconHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final ImageView iconView;

    public AppIconHolder(DeviceAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        iconView = view.findViewById(R.id.icon);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reads the position at tap time; each entry of adapter.items must be a map whose "id" is
        // a String.
        String id = (String) ((HashMap) adapter.items.get(getAdapterPosition())).get("id");
        // Sends, for example, launch/12 on a new thread, because the request blocks until the TV
        // answers.
        new Thread(() -> RemoteControl.send("launch/" + id)).start();
    }
}
