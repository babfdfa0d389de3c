/*
 * Activity that shows an image from DataHolder's images list, with previous, next, cast and delete
 * buttons handled by ImageCastClickListener and an adaptive banner when AdShow contains "yes".
 * castImage is the cast path. It resolves the image's file path, decodes a downsampled bitmap that
 * fits within 612 by 816, applies the EXIF rotation and writes the result as the only JPEG in a
 * cache folder. It then turns that file's path into an HTTP URL on this phone's address at port
 * 8000 and sends the URL to the device as a JSON input request through the shared WebSocketClient
 * in ConnectionHolder.
 */
package com.zalralin.tv.remote.hisense;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.task.DispatchTask;

import connection.ConnectionHolder;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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

import model.ImageItem;

import socket.WebSocketClient;

import adapter.VideoGridAdapter;

import app.ads.ImageCastClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageCastActivity extends AppCompatActivity {

    public final Handler handler = new Handler();
    public final int delayMillis = 3000;
    /**
     * The same list object as DataHolder.images, so changes made through it are visible
     * everywhere.
     */
    public ArrayList images;
    public DataHolder app;
    /**
     * Index into images that castImage reads; it starts at DataHolder.selectedPosition.
     */
    public int position;
    public DispatchTask task;
    public ImageView previewImage, previousButton, nextButton, castButton, deleteButton;
    public String adShowSetting;
    public TextView counterText;
    public String bannerAdUnitId;
    public RecyclerView thumbnailList;
    public VideoGridAdapter thumbAdapter;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cast);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Image Cast");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        app = (DataHolder) getApplication();
        images = app.images;
        position = app.selectedPosition;

        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = sharedpreferences;
        adShowSetting = sharedpreferences.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");

        LinearLayout frameLayout = findViewById(R.id.adView);
        if (adShowSetting.contains("yes")) {
            AdView mAdViewp = new AdView(this);
            mAdViewp.setAdUnitId(bannerAdUnitId);
            frameLayout.addView(mAdViewp);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            // Ad width in dp from the screen width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Pixels divided by density give dp: a width of 1080 px at density 2.75 gives 392 dp.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            mAdViewp.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
            mAdViewp.loadAd(adRequest1);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        previewImage = findViewById(R.id.previewImage);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        counterText = findViewById(R.id.counterText);
        castButton = findViewById(R.id.castButton);
        deleteButton = findViewById(R.id.deleteButton);
        thumbnailList = findViewById(R.id.thumbnailList);

        // View.post defers the task through the view's message queue, so it runs after onCreate
        // has finished setting up the screen.
        thumbnailList.post(new DispatchTask(this, 23));

        previousButton.setOnClickListener(new ImageCastClickListener(this, 0));

        nextButton.setOnClickListener(new ImageCastClickListener(this, 1));

        castButton.setOnClickListener(new ImageCastClickListener(this, 2));


        deleteButton.setOnClickListener(new ImageCastClickListener(this, 3));

    }

    /** A slide show still posted would load into this screen after it is gone. */
    @Override
    public final void onDestroy() {
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works on the item at activity.position. It decodes once for bounds only, then computes a
     * target size and a sample size that keeps memory down. It decodes a second time, stretches
     * the result onto an exact target-sized canvas, applies the EXIF rotation, saves a JPEG and
     * sends its URL. Example: a 4000x3000 image has a ratio of 1.33, so the target is 612x459.
     * Both size ratios round to 7, and 12,000,000/49 is about 244,898, below the cap of 561,816,
     * so inSampleSize stays 7.
     */
    public static void castImage(final ImageCastActivity activity) {
        Bitmap bm_temp = null;
        Uri selectedImage = Uri.parse(((ImageItem) activity.images.get(activity.position)).uri);
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedImage,
                null, null, null, null);
        String picturePath = "";
        // Without a cursor, the URI's own path is taken as the file path.
        if (cursor == null) {
            picturePath = selectedImage.getPath();
        } else {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: outWidth and outHeight are filled in without allocating pixels, so
        // bm_temp is null here.
        options.inJustDecodeBounds = true;
        bm_temp = BitmapFactory.decodeFile(picturePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / actualHeight;
        int reqWidth = 0, reqHeight = 0;

        // 612x816 is a 3:4 box with a width-to-height ratio of 0.75. An image narrower than that
        // is fixed at a height of 816, a wider one at a width of 612, and the other side is scaled
        // to keep the aspect ratio. An image already inside the box keeps its size.
        if (actualHeight > 816 || actualWidth > 612) {
            if (imgRatio < 0.75) {
                reqHeight = (int) 816;
                float scaleFactor = reqHeight / (float) actualHeight;
                reqWidth = (int) (actualWidth * scaleFactor);

            } else if (imgRatio > 0.75) {
                reqWidth = (int) 612;
                float scaleFactor = reqWidth / (float) actualWidth;
                reqHeight = (int) (actualHeight * scaleFactor);
            } else {
                reqHeight = (int) 816;
                reqWidth = (int) 612;
            }
        } else {
            reqWidth = actualWidth;
            reqHeight = actualHeight;

        }
        int inSampleSize = 1;

        if (actualHeight > reqHeight || actualWidth > reqWidth) {

            final int heightRatio = Math.round((float) actualHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) actualWidth / (float) reqWidth);
            // The smaller of the two rounded ratios is used, so the decoded image is not sampled
            // below the target on both sides.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = actualWidth * actualHeight;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the decoded pixel count is at most twice the target's pixel
        // count.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bm_temp = BitmapFactory.decodeFile(picturePath, options);

        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the decoded size, so these ratios
        // stretch the sampled bitmap to exactly reqWidth by reqHeight.
        final float ratioX = reqWidth / (float) options.outWidth;
        final float ratioY = reqHeight / (float) options.outHeight;
        final float middleX = reqWidth / 2.0f;
        final float middleY = reqHeight / 2.0f;

        final Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        final Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centered on the target's middle; the matrix pivots on that same
        // point, so the scaled image fills the canvas.
        canvas.drawBitmap(bm_temp, middleX - bm_temp.getWidth() / 2, middleY - bm_temp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(picturePath);

            // Standard EXIF orientation codes: 6 needs a 90-degree turn, 3 needs 180 and 8 needs
            // 270. Any other value, including a missing tag read as 0, leaves the matrix as the
            // identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // For 90 and 270 degrees the width and height swap, so a 612x459 image becomes
            // 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }


        FileOutputStream fileOutputStream = null;
        // A fixed folder under the external cache directory; every cast empties it first, so only
        // the newest JPEG remains.
        File file_initial = new File(activity.getExternalCacheDir(), "Yoyo/Images");

        if (!file_initial.exists()) {
            file_initial.mkdirs();
        } else {
            Log.e("ImageCastActivity", "cast: " + file_initial.listFiles().length);
            final File[] files = file_initial.listFiles();
            for (final File file : files) {
                file.delete();
            }
        }


        // Named by the current milliseconds, so each cast produces a new file name and URL.
        File file = new File(file_initial.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        try {
            fileOutputStream = new FileOutputStream(file.getPath());
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // No JPEG was written, so there is no URL to send.
            return;
        }
        String ipAdress = activity.app.ipAddress;
        String path = file.getAbsolutePath();
        int port = 8000;
        String castUrl = path.replace("/storage", "http://" + ipAdress + ":" + port);
        String deviceIp = activity.app.deviceIp;
        String requestUrl = "http://" + deviceIp + ":8060/input/15985?t=p&u=" + URLEncoder.encode(castUrl.replace(" ", "%20"));
        Log.e("ImageCastActivity", "cast: " + file.getPath());
        Log.e("ImageCastActivity", "cast: " + requestUrl);
        // Spaces become %20, so the URL placed in the JSON has no raw spaces.
        String photoUrl = castUrl.replace(" ", "%20");
        // Connects when there is no client yet. If ConnectionHolder.client is still null afterwards,
        // nothing is sent.
        if (ConnectionHolder.client == null) {
            WebSocketClient.connect(deviceIp);
        }
        WebSocketClient client = ConnectionHolder.client;
        if (client != null) {
            Log.d("MyQwbSocketClient", "sendPhoto Url : " + photoUrl);
            HashMap params = new HashMap<>();
            params.put("t", "p");
            params.put("u", photoUrl);
            params.put("h", "any");
            HashMap request = new HashMap<>();
            request.put("request", "input");
            // The post-increment uses the current value and then advances it, so each message from
            // the shared client carries the next number.
            request.put("request-id", String.valueOf(client.requestId++));
            // The t, u and h parameters are nested as a JSON string under param-params, not as an
            // object.
            request.put("param-params", new JSONObject(params).toString());
            request.put("param-channel-id", "15985");
            client.send(new JSONObject(request).toString(), deviceIp);
        }
    }
}
