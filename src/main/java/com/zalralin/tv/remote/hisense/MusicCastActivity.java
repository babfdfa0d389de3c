/*
 * Casts the selected local audio file to the device at appData.deviceIp and hosts the music
 * control screen. onCreate takes the shared list and the starting index from the Application-level
 * DataHolder. It shows an adaptive banner only when the stored AdShow value contains "yes", defers
 * playlist setup to a DispatchTask posted on the RecyclerView, and binds four buttons to
 * MusicControlListener. sendMusicCast is static and reads mediaList, currentIndex and appData from
 * the activity passed in. It rewrites the track path into a URL on the phone's port-8000 HTTP
 * server, writes a PNG album-art file for the TV to fetch, and sends an input request over the
 * shared WebSocket client in ConnectionHolder.
 */
package com.zalralin.tv.remote.hisense;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.task.DispatchTask;

import connection.ConnectionHolder;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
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

import model.MusicItem;

import adapter.VideoGridAdapter;

import app.ads.MusicControlListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import socket.WebSocketClient;

import org.json.JSONObject;

public class MusicCastActivity extends AppCompatActivity {
    /**
     * Application object cast to DataHolder; it supplies the media list, the starting index, the
     * TV's address (deviceIp) and this phone's own address (ipAddress).
     */
    public DataHolder appData;
    /**
     * Raw list shared with DataHolder; sendMusicCast casts every element it reads to MusicItem.
     */
    public ArrayList mediaList;
    /**
     * Index into mediaList of the track to cast; it must lie between 0 and size minus 1 whenever
     * sendMusicCast runs, or get() throws IndexOutOfBoundsException.
     */
    public int currentIndex;
    public VideoGridAdapter castHelper;
    public Vibrator vibrator;

    public String deviceIp;
    public String adShowSetting;
    public String bannerAdUnitId;
    public SharedPreferences prefs;
    public RecyclerView playlistView;
    public ImageView thumbnailView, playButton, stopButton, nextButton, backButton;
    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_cast);

        // Add toolbar to view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Image Cast");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // getApplication() must return a DataHolder, otherwise this cast throws
        // ClassCastException.
        appData = (DataHolder) getApplication();
        this.mediaList = appData.thumbnails;
        this.currentIndex = appData.thumbnailCount;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key yields "unknown", which contains no "yes", so the banner stays hidden
        // until the preference has been stored.
        adShowSetting = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");

        LinearLayout layout = findViewById(R.id.bannerContainer);

        // contains rather than equals, so any stored value that includes "yes" turns the banner
        // on.
        if (adShowSetting.contains("yes")) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(bannerAdUnitId);
            layout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;

            // Adaptive banners take their width in dp. For example, a 1080 px screen at density
            // 2.75 gives 392.7, which is truncated to 392.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            mAdView.setAdSize(adSize);

            mAdView.loadAd(adRequest);
        } else {
            // GONE rather than INVISIBLE, so the empty container takes no layout space.
            layout.setVisibility(View.GONE);
        }

        deviceIp = appData.deviceIp;
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        thumbnailView = findViewById(R.id.thumbnail);
        backButton = findViewById(R.id.back);
        playButton = findViewById(R.id.play);
        stopButton = findViewById(R.id.stop);
        nextButton = findViewById(R.id.next);
        statusText = findViewById(R.id.cast_status);

        // Setup RecyclerView
        playlistView = findViewById(R.id.imagePlaylist);
        // Posting to the RecyclerView runs the task after the view is attached, not inside
        // onCreate.
        playlistView.post(new DispatchTask(this, 26));

        // Each button gets its own listener holding this activity and a distinct index from 0 to
        // 3, so one listener class serves all four controls.
        backButton.setOnClickListener(new MusicControlListener(this, 0));
        playButton.setOnClickListener(new MusicControlListener(this, 1));
        stopButton.setOnClickListener(new MusicControlListener(this, 2));
        nextButton.setOnClickListener(new MusicControlListener(this, 3));
    }

    public static void sendMusicCast(MusicCastActivity activity) {
        // The last element of temp is the text after the final dot. A path with no dot yields the
        // whole path.
        String[] temp = ((MusicItem) activity.mediaList.get(activity.currentIndex)).path.split("\\.");
        String songFormat = temp[temp.length - 1];
        // Local files under /storage are exposed to the TV through the HTTP server on port 8000.
        String file_path = String.valueOf(((MusicItem) activity.mediaList.get(activity.currentIndex)).path).replace("/storage", "http://" + activity.appData.ipAddress + ":8000");
        String cmd = "http://" + activity.appData.deviceIp + ":8060/input/15985?t=a&u="
                + URLEncoder.encode(file_path.replace(" ", "%20"))
                + "&songname="
                + URLEncoder.encode(((MusicItem) activity.mediaList.get(activity.currentIndex)).title)
                + "&songFormat="
                + songFormat;
        Log.e("MusicCastActivity", "cast: " + ((MusicItem) activity.mediaList.get(activity.currentIndex)).path);
        Log.e("MusicCastActivity", "cast: " + cmd + " file_path = http://" + activity.appData.ipAddress + ":8000");
        String mediaUrl = file_path.replace(" ", "%20");
        String songPath = ((MusicItem) activity.mediaList.get(activity.currentIndex)).path;
        String songName = ((MusicItem) activity.mediaList.get(activity.currentIndex)).title;
        String artist = ((MusicItem) activity.mediaList.get(activity.currentIndex)).artist;
        String baseIp = "http://" + activity.appData.ipAddress + ":8000";
        String ip = activity.appData.deviceIp;
        Log.d("PlayOnRoku", "send Audio cast request ...");
        // A connect is attempted only when no shared client exists. If ConnectionHolder.client is
        // still null afterwards, the check below skips the whole send.
        if (ConnectionHolder.client == null)
            WebSocketClient.connect(ip);
        WebSocketClient webSocketClient = ConnectionHolder.client;
        if (webSocketClient != null) {
            String fileName = "tempThumb_" + System.currentTimeMillis() + ".png";
            // App-specific external Pictures folder; it is null when external storage is
            // unavailable, and each null case is checked below.
            File tempFile = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.d("callThumbSendApi", "tempFile 1: " + (tempFile != null && tempFile.exists()));
            // Every file already in the folder is deleted first, so thumbnails from earlier casts
            // do not pile up. The timestamped name still gives each cast a distinct URL.
            if (tempFile != null && tempFile.exists()) {
                File[] files = tempFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        Log.d("callThumbSendApi", "tempFile 2: " + file.getName());
                        file.delete();
                    }
                }
            } else if (tempFile != null) {
                tempFile.mkdirs();
            }
            Log.d("callThumbSendApi", "external storage url : " + (tempFile != null ? tempFile.getPath() : ""));
            File externalThumbFile = new File(tempFile, fileName);
            Bitmap thumbBitmap = null;
            try {
                // Album art comes from the picture embedded in the audio file. Any exception here
                // is swallowed and leaves thumbBitmap null.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(songPath);
                byte[] embedded = mmr.getEmbeddedPicture();
                if (embedded != null) {
                    try {
                        thumbBitmap = BitmapFactory.decodeByteArray(embedded, 0, embedded.length);
                    } finally {
                        // release sits in finally, so the retriever is freed even if decoding
                        // throws.
                        mmr.release();
                    }
                } else {
                    mmr.release();
                }
            } catch (Exception ignored) {
            }
            String thumbUrl = null;
            try {
                if (thumbBitmap == null)
                    thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_player);
                if (thumbBitmap != null) {
                    FileOutputStream fos = new FileOutputStream(externalThumbFile);
                    // PNG is lossless, so the quality argument 90 does not change the output.
                    thumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    String path = (tempFile != null ? tempFile.getPath().replace("/storage", "") : "");
                    thumbUrl = baseIp + path + "/" + fileName;
                    Log.d("callThumbSendApi", "external thumb url 12: " + thumbUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inner parameters. They are serialised to a JSON string and stored under param-params
            // as a string value, not as a nested object.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("a", "sta");
            paramsMap.put("t", "a");
            paramsMap.put("u", mediaUrl);
            paramsMap.put("h", "any");
            paramsMap.put("songname", songName);
            paramsMap.put("songformat", "mp3");
            paramsMap.put("artistname", artist);
            paramsMap.put("albumarturl", thumbUrl);
            JSONObject paramsJson = new JSONObject(paramsMap);
            Map<String, Object> commandMap = new HashMap<>();
            commandMap.put("request", "input");
            // Post-increment sends the current requestId and then advances the shared counter, so
            // each request from this client carries a new id.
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
            // Up closes this screen; the event still goes on to super afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
