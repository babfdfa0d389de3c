/*
 * Shows the device's videos in two tabs, a flat grid and a list of folders, once permission to
 * read media is granted. Creating the view checks the permission that fits the Android version. If
 * it is missing, a request is made and setupContent runs later from the grant callback or an
 * activity result; otherwise setupContent runs at once. setupContent fills a view pager with the
 * video and album fragments and adds a banner ad. Both nested fragments query the same lazily made
 * media-store helper and reach the outer layout through static fields, so the outer view must
 * exist before they are created.
 */
package app.media.picker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

import adapter.VideoGridAdapter;
import model.AlbumFolder;
import model.VideoItem;
import store.MediaStoreQuery;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaTabsFragment extends Fragment {

    /**
     * These are static so the nested fragments can hide the content or show the empty message;
     * each onCreateView overwrites them with the newest view.
     */
    public static LinearLayout contentLayout;
    public static TextView permissionButton;
    public static TextView emptyMessage;
    /**
     * Kept for the permission callbacks, which get no view of their own.
     */
    public View rootView;
    public String adShowFlag, bannerAdUnitId;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media_tabs, container, false);
        contentLayout = view.findViewById(R.id.content_layout);
        permissionButton = view.findViewById(R.id.permissions_button);
        emptyMessage = view.findViewById(R.id.empty_message);
        permissionButton.setOnClickListener(new FragmentClickListener(this, view, 3));
        rootView = view;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_MEDIA_VIDEO)
                    != PackageManager.PERMISSION_GRANTED) {
                // onRequestPermissionsResult checks for request code 1; the content stays unset
                // until the answer arrives.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 1);
            } else {
                setupContent(view);
            }

        } else {
            if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                setupContent(view);
            }
        }

        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 123456 is handled: on return the permission is checked again, and then either
        // requested again under code 1 or the content is set up.
        if (requestCode == 123456) {
            // Media access needs a different permission from Android 13 on
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_VIDEO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(rootView.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, 1);
            } else {
                setupContent(rootView);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                        String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is cancelled, counts as a denial and
                // brings back the permission button.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupContent(rootView);
                } else {
                    permissionButton.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
        }
    }

    public final void setupContent(View view) {
        // Showing the content and hiding the button first lets this run both on a first grant and
        // after an earlier denial.
        permissionButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 2);
        pagerAdapter.fragments.add(new VideoListFragment());
        pagerAdapter.titles.add("Videos");
        pagerAdapter.fragments.add(new AlbumListFragment());
        pagerAdapter.titles.add("Albums");
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // The tab labels come from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        DataHolder dataHolder = (DataHolder) requireActivity().getApplication();

        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        adShowFlag = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");

        LinearLayout adContainerView = view.findViewById(R.id.adView);
        // As on the cast screen, the banner is added only when the stored flag contains "yes", and
        // it is sized to the screen width in dp.
        if (adShowFlag.contains("yes")) {
            AdView adView = new AdView(view.getContext());
            adView.setAdUnitId(bannerAdUnitId);
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Banner width in dp
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(), adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

    }

    /**
     * Grid of every video row the media-store helper returns, with the newest by date taken first.
     */
    public static class VideoListFragment extends Fragment {

        public RecyclerView videoList;
        public ArrayList videos;
        public DataHolder dataHolder;

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.vid_layout, container, false);
            Context context = view.getContext();
            // The helper is made once and shared by both tabs; whichever fragment needs it first
            // builds it with its own context.
            if (MediaStoreQuery.instance == null) {
                MediaStoreQuery.instance = new MediaStoreQuery(context);
            }
            MediaStoreQuery query = MediaStoreQuery.instance;
            Uri contentUri = MediaStoreQuery.contentUri;
            ArrayList list = new ArrayList<>();
            // The cursor is also stored in the helper's static field, and the loop reads rows
            // through that field.
            Cursor cursor = MediaStoreQuery.cursor = query.context.getContentResolver()
                    .query(contentUri, query.projection, null, null, "LOWER (datetaken) DESC");
            try {
                // Any exception ends the loop but keeps the rows read so far. A null cursor or an
                // empty result throws at once and leaves the list empty, and a non-null cursor is
                // closed in finally either way.
                cursor.moveToFirst();
                do {
                    VideoItem item = new VideoItem();
                    Cursor current = MediaStoreQuery.cursor;
                    item.name = current.getString(current.getColumnIndexOrThrow("_display_name"));
                    item.path = current.getString(current.getColumnIndexOrThrow("_data"));
                    current.getLong(current.getColumnIndexOrThrow("duration"));
                    current.getLong(current.getColumnIndexOrThrow("_size"));
                    // The item's URI is the content URI with the row id appended; for example, id
                    // 42 gives ".../42".
                    item.uri = Uri.withAppendedPath(contentUri,
                            String.valueOf(current.getInt(current.getColumnIndexOrThrow("_id")))).toString();
                    current.getString(current.getColumnIndexOrThrow("album"));
                    current.getString(current.getColumnIndexOrThrow("artist"));
                    list.add(item);
                } while (MediaStoreQuery.cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The same list object goes to the grid adapter and is later handed to the data holder
            // on a click.
            videos = list;
            // When there are no videos, the whole tab content is hidden through the outer
            // fragment's static field and the empty message is shown instead.
            if (list.size() == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.VISIBLE);
            }

            dataHolder = (DataHolder) requireActivity().getApplication();
            videoList = view.findViewById(R.id.video_list);

            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            float cellWidth = 90;
            // Columns aim at 90 dp cells, rounded to the nearest whole number: a screen 411 dp
            // wide gives 411 / 90 + 0.5 = 5.07, so 5 columns.
            int numColumns = (int) ((widthPixels / density) / cellWidth + 0.5);
            videoList.setLayoutManager(new GridLayoutManager(view.getContext(), numColumns));

            // The listener keeps this fragment so that at click time it can read videos and
            // dataHolder, both of which are set above.
            VideoItemClickListener itemClickListener = new VideoItemClickListener(this);
            VideoGridAdapter adapter = new VideoGridAdapter(view.getContext(), videos, itemClickListener, 2);
            videoList.setAdapter(adapter);

            return view;
        }

    }

    /**
     * List of folders, one per media-store bucket, each holding its videos in the query's
     * newest-first order.
     */
    public static class AlbumListFragment extends Fragment {

        public ArrayList folders;
        public RecyclerView albumList, secondaryList;
        public ArrayList folderVideos;
        public DataHolder dataHolder;
        /**
         * Holds one map per folder with "name" and "image" keys, in folder order; this is the data
         * the folder adapter gets.
         */
        public final ArrayList folderMaps = new ArrayList();

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

            // Inflates the same layout as the video tab; here its video_list view holds the folder
            // list.
            View view = inflater.inflate(R.layout.vid_layout, container, false);
            dataHolder = (DataHolder) requireActivity().getApplication();
            Context context = view.getContext();
            if (MediaStoreQuery.instance == null) {
                MediaStoreQuery.instance = new MediaStoreQuery(context);
            }
            MediaStoreQuery query = MediaStoreQuery.instance;
            Uri contentUri = MediaStoreQuery.contentUri;
            ArrayList list = new ArrayList<>();
            ArrayList bucketIds = new ArrayList<>();
            Cursor cursor = MediaStoreQuery.cursor = query.context.getContentResolver()
                    .query(contentUri, query.projection, null, null, "LOWER (datetaken) DESC");
            try {
                cursor.moveToFirst();
                do {
                    AlbumFolder folder = new AlbumFolder();
                    // A fresh folder is made for every row, but it is kept only when the row's
                    // bucket is new; otherwise the item goes to the existing folder.
                    ArrayList folderVideos = folder.videos = new ArrayList<>();
                    VideoItem item = new VideoItem();
                    Cursor current = MediaStoreQuery.cursor;
                    item.name = current.getString(current.getColumnIndexOrThrow("_display_name"));
                    item.path = current.getString(current.getColumnIndexOrThrow("_data"));
                    current.getLong(current.getColumnIndexOrThrow("duration"));
                    current.getLong(current.getColumnIndexOrThrow("_size"));
                    item.uri = Uri.withAppendedPath(contentUri,
                            String.valueOf(current.getInt(current.getColumnIndexOrThrow("_id")))).toString();
                    current.getString(current.getColumnIndexOrThrow("album"));
                    current.getString(current.getColumnIndexOrThrow("artist"));
                    String bucketName = current.getString(current.getColumnIndexOrThrow("bucket_display_name"));
                    String dataPath = current.getString(current.getColumnIndexOrThrow("_data"));
                    int bucketId = current.getInt(current.getColumnIndexOrThrow("bucket_id"));
                    // The folder path is the data path up to its last "/", for example
                    // ".../Movies/Trip/a.mp4" gives ".../Movies/Trip/", whatever the bucket's name.
                    String folderPath = dataPath.substring(0, dataPath.lastIndexOf("/") + 1);
                    // Videos are grouped into one folder per bucket
                    if (!bucketIds.contains(bucketId)) {
                        // Folders come out in order of first appearance, and because rows are
                        // newest first, each folder's path comes from its newest video. For
                        // example, buckets 5, 7, 5 in three rows give two folders: 5 with two
                        // videos and 7 with one.
                        bucketIds.add(Integer.valueOf(bucketId));
                        folder.bucketId = bucketId;
                        folder.path = folderPath;
                        folder.name = bucketName;
                        folderVideos.add(item);
                        list.add(folder);
                    } else {
                        // Linear search over the folders found so far; bucket ids are unique in
                        // the list, so exactly one folder matches.
                        for (int j = 0; j < list.size(); j++) {
                            if (((AlbumFolder) list.get(j)).bucketId == bucketId) {
                                ((AlbumFolder) list.get(j)).videos.add(item);
                            }
                        }
                    }
                } while (MediaStoreQuery.cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            folders = list;
            // folderMaps is kept by the fragment, so a view made again on it starts from empty.
            folderMaps.clear();
            int i = 0;
            while (i < folders.size()) {
                HashMap map = new HashMap();
                map.put("name", ((AlbumFolder) folders.get(i)).name);
                // The "image" entry holds the folder's directory path, not a picture file.
                map.put("image", ((AlbumFolder) folders.get(i)).path);
                folderMaps.add(map);
                i++;
            }
            System.out.println("yoyo" + folderMaps);
            albumList = view.findViewById(R.id.video_list);
            albumList.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            albumList.setLayoutManager(mLayoutManager);
            FolderAdapter folderAdapter = new FolderAdapter(this, folderMaps);
            albumList.setAdapter(folderAdapter);
            return view;
        }

    }

}
