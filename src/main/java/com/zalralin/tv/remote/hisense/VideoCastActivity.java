/*
 * Casts the selected local video to the device at appData.deviceIp and hosts the video control
 * screen. onCreate takes the shared path list and start index from DataHolder. It shows an
 * adaptive banner only when the stored AdShow value contains "yes", defers playlist setup to a
 * DispatchTask posted on the RecyclerView, and binds six buttons to VideoControlListener with
 * indexes 0 to 5. sendVideoCast is static and works from the activity passed in. It turns the
 * item's path into a URL on the phone's port-8000 HTTP server and sends an input request, with
 * most parameters set to "any", over the shared client in ConnectionHolder.
 */
package com.zalralin.tv.remote.hisense;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.task.DispatchTask;

import connection.ConnectionHolder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import model.VideoItem;

import app.task.NetworkTask;

import socket.WebSocketClient;

import adapter.VideoGridAdapter;

import app.ads.VideoControlListener;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoCastActivity extends AppCompatActivity {
    public DataHolder appData;

    /**
     * Raw list shared with DataHolder; sendVideoCast casts the element at currentIndex to
     * VideoItem and reads both its name and its path.
     */
    public ArrayList mediaList;
    /**
     * Must be a valid index into mediaList when sendVideoCast runs.
     */
    public int currentIndex;
    public VideoGridAdapter castHelper;

    public String deviceIp;

    public Vibrator vibrator;

    public RecyclerView playlistView;
    public ImageView thumbnailView, playButton, stopButton, nextButton, backButton, fullscreenButton, rewindButton;
    public TextView statusText;

    public String adShowFlag;
    public String bannerAdUnitId;
    public SharedPreferences prefs;

    /**
     * Runs a NetworkTask built with this activity, the given path and code 18 on a new background
     * thread, keeping that work off the UI thread. Each call starts another thread.
     */
    public final void startCastThread(String filePath) {
        new Thread(new NetworkTask(this, filePath, 18)).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cast);

        // Add toolbar to view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Video Cast");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appData = (DataHolder) getApplication();
        this.mediaList = appData.paths;
        this.currentIndex = appData.pathCount;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adShowFlag = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");

        LinearLayout layout = findViewById(R.id.bannerContainerVideo);

        // The same contains check as the music screen: a missing key gives "unknown" and hides the
        // banner.
        if (adShowFlag.contains("yes")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(bannerAdUnitId);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            Display dis = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            dis.getMetrics(outMetrics);
            // Width in dp. For example, 1440 px at density 3.5 gives 411.4, which is truncated to
            // 411.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        } else {
            layout.setVisibility(View.GONE);
        }

        thumbnailView = findViewById(R.id.thumbnail);
        backButton = findViewById(R.id.back);
        playButton = findViewById(R.id.play);
        stopButton = findViewById(R.id.stop);
        nextButton = findViewById(R.id.next);
        rewindButton = findViewById(R.id.rewind);
        fullscreenButton = findViewById(R.id.fullscreen);

        deviceIp = appData.deviceIp;
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        statusText = findViewById(R.id.cast_status);

        // Setup RecyclerView
        playlistView = findViewById(R.id.videoPlaylist);
        // Playlist setup runs once the RecyclerView has been attached.
        playlistView.post(new DispatchTask(this, 28));

        // Each button gets a listener with this activity and its own index, from 0 for back to 5
        // for rewind.
        backButton.setOnClickListener(new VideoControlListener(this, 0));
        playButton.setOnClickListener(new VideoControlListener(this, 1));
        stopButton.setOnClickListener(new VideoControlListener(this, 2));
        nextButton.setOnClickListener(new VideoControlListener(this, 3));
        fullscreenButton.setOnClickListener(new VideoControlListener(this, 4));
        rewindButton.setOnClickListener(new VideoControlListener(this, 5));
    }

    public static void sendVideoCast(VideoCastActivity activity) {
        // The name is split at every dot. For example, "clip.final.mp4" gives temp[0] "clip" as
        // the video name, so everything after the first dot is dropped from it.
        String[] temp = ((VideoItem) activity.mediaList.get(activity.currentIndex)).name.split("\\.");
        // Local files under /storage are exposed to the TV through the HTTP server on port 8000.
        String file_path = ((VideoItem) activity.mediaList.get(activity.currentIndex)).path.replace("/storage", "http://" + activity.appData.ipAddress + ":8000");
        String cmd = "http://" + activity.appData.deviceIp + ":8060/input/15985?t=v&u=" + URLEncoder.encode(file_path.replace(" ", "%20")) + "&videoName=" + URLEncoder.encode(temp[0]) + "&k=(null)&videoFormat=" + temp[temp.length - 1];
        Log.e("VideoCastActivity", "cast: " + ((VideoItem) activity.mediaList.get(activity.currentIndex)).path);
        Log.e("VideoCastActivity", "cast: " + cmd);
        String mediaUrl = file_path.replace(" ", "%20");
        String videoName = temp[0];
        String ip = activity.appData.deviceIp;
        Log.d("PlayOnRoku", "send video cast request ...");
        // A connect is attempted only when no shared client exists. If the client is still null
        // afterwards, nothing is sent.
        if (ConnectionHolder.client == null)
            WebSocketClient.connect(ip);
        WebSocketClient webSocketClient = ConnectionHolder.client;
        if (webSocketClient != null) {
            Log.d("MyWebSocket", "mediaUrl : " + mediaUrl);
            // Apart from the type "v", the URL and the name, every parameter is sent as "any".
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("t", "v");
            paramsMap.put("u", mediaUrl);
            paramsMap.put("framerate", "any");
            paramsMap.put("h", "any");
            paramsMap.put("videoname", videoName);
            paramsMap.put("k", "any");
            paramsMap.put("videoformat", "any");
            paramsMap.put("videoresolution", "any");
            JSONObject paramsJson = new JSONObject(paramsMap);
            Map<String, Object> commandMap = new HashMap<>();
            commandMap.put("request", "input");
            // Post-increment uses the current id and advances the counter shared with the music
            // screen's requests, since both read ConnectionHolder.client.
            commandMap.put("request-id", String.valueOf(webSocketClient.requestId++));
            commandMap.put("param-params", paramsJson.toString());
            commandMap.put("param-channel-id", "15985");
            JSONObject command = new JSONObject(commandMap);
            webSocketClient.send(command.toString(), ip);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Respond to Up Button being tapped.

        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen; super still receives the event.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
