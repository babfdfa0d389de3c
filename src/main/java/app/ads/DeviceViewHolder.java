/*
 * Row holder for the discovered-device list; tapping a row makes that device the current target.
 * The click stores the device's IP on DataHolder and in RemoteControl, starts a file server over
 * /storage, opens MainActivity, and then requests an interstitial ad. It relies on the adapter's
 * host being a DiscoveryActivity.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.DiscoveryActivity;
import com.zalralin.tv.remote.hisense.MainActivity;
import com.zalralin.tv.remote.hisense.R;

import fileserver.FileServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import remote.RemoteControl;

public final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final TextView ipView;
    public final TextView nameView;

    public DeviceViewHolder(DeviceAdapter deviceAdapter, View view) {
        super(view);
        this.adapter = deviceAdapter;
        view.setOnClickListener(this);
        this.nameView = (TextView) view.findViewById(R.id.name_txt);
        this.ipView = (TextView) view.findViewById(R.id.ip_txt);
    }

    @Override
    public final void onClick(View view) {
        DeviceAdapter deviceAdapter = this.adapter;
        ((DiscoveryActivity) deviceAdapter.activity).vibrator.vibrate(5L);
        int position = getAdapterPosition();
        // -1 is NO_POSITION: the holder is bound to no row just now, so there is no TV to pick.
        if (position == -1) {
            return;
        }
        ArrayList arrayList = deviceAdapter.items;
        // Reads the row's data by current adapter position, so the values match the list even
        // after the view was rebound.
        String ip = (String) ((HashMap) arrayList.get(position)).get("ip");
        String name = (String) ((HashMap) arrayList.get(position)).get("name");
        DiscoveryActivity discoveryActivity = (DiscoveryActivity) deviceAdapter.activity;
        discoveryActivity.dataHolder.getClass();
        DataHolder dataHolder = discoveryActivity.dataHolder;
        dataHolder.deviceIp = ip;
        // A new FileServer is assigned on every pick. If start throws, only the stack trace is
        // printed and the click still goes on to MainActivity.
        File rootFile = new File("/storage");
        try {
            Log.d("MainActivity", String.valueOf(rootFile));
            // The server binds to dataHolder.ipAddress, a separate field from the deviceIp just
            // set.
            dataHolder.server = new FileServer(rootFile, dataHolder.ipAddress);
            dataHolder.server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same IP also goes into RemoteControl's static state, alongside DataHolder.deviceIp.
        RemoteControl.setDeviceIp(ip);
        discoveryActivity.startActivity(new Intent(discoveryActivity, MainActivity.class));
        discoveryActivity.dataHolder.showInterstitialAd(null);
    }
}
