/*
 * Hosts the image picker. It asks for read access to images and, once that is granted, builds a
 * two-tab pager with a flat image grid and a list of image folders, plus an optional banner ad.
 * onCreateView checks the permission for the running API level. The pager is built right away, or
 * later from onRequestPermissionsResult or onActivityResult, each time through setupViewPager,
 * which needs rootView and the static views set first. The static contentLayout, permissionText
 * and emptyText are shared with the nested ImageGridFragment, which hides the content and shows
 * the empty text when no images are found. Each tab fragment runs its own query through the shared
 * static ImageStore cursor and closes it before returning its view.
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
import model.ImageFolder;
import model.ImageItem;
import store.ImageStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MediaPickerFragment extends Fragment {
    public String adShowFlag;
    public String bannerAdUnitId;
    public View rootView;
    /**
     * Static so the nested tab fragments can reach them; each onCreateView of this fragment
     * replaces them with the new layout's views.
     */
    public static LinearLayout contentLayout;
    public static TextView permissionText;
    public static TextView emptyText;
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
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 123456 is handled. The pager is built only when the check of the
        // permission that onCreateView asks for returns 0; any other result asks for it
        // again.
        if (requestCode == 123456) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(rootView.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, 1);
            } else {
                setupViewPager(rootView);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_main, viewGroup, false);
        // These must be set before any setupViewPager call, which changes their visibility.
        contentLayout = (LinearLayout) inflate.findViewById(R.id.content_layout);
        permissionText = (TextView) inflate.findViewById(R.id.permissionText);
        emptyText = (TextView) inflate.findViewById(R.id.emptyText);
        permissionText.setOnClickListener(new FragmentClickListener(this, inflate, 0));
        // Kept so the later permission callbacks can build the pager on this same layout.
        rootView = inflate;
        // API 33 and up uses READ_MEDIA_IMAGES and older versions use READ_EXTERNAL_STORAGE. The
        // request uses code 1, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(inflate.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            } else {
                setupViewPager(inflate);
            }
        } else if (ContextCompat.checkSelfPermission(inflate.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            setupViewPager(inflate);
        }
        return inflate;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as a denial, and 0 is
        // PERMISSION_GRANTED. A denial shows the prompt and hides the content; 0 and 8 are
        // View.VISIBLE and View.GONE.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            permissionText.setVisibility(0);
            contentLayout.setVisibility(8);
            return;
        }
        setupViewPager(rootView);
    }

    public final void setupViewPager(View view) {
        // Called from onCreateView, the permission result and onActivityResult, so it can run
        // after the layout was first shown with the prompt visible.
        permissionText.setVisibility(8);
        contentLayout.setVisibility(0);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        // Fragments and titles are added in step, so tab 0 is Images and tab 1 is Albums.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
        ImageGridFragment imageGridFragment = new ImageGridFragment();
        tabPagerAdapter.fragments.add(imageGridFragment);
        tabPagerAdapter.titles.add("Images");
        AlbumListFragment albumListFragment = new AlbumListFragment();
        tabPagerAdapter.fragments.add(albumListFragment);
        tabPagerAdapter.titles.add("Albums");
        viewPager.setAdapter(tabPagerAdapter);
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        DataHolder dataHolder = (DataHolder) requireActivity().getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // A missing AdShow reads as "unknown", so the banner only appears once the stored value
        // contains "yes".
        adShowFlag = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");
        LinearLayout bannerContainer = (LinearLayout) view.findViewById(R.id.advertising_banner_view);
        if (adShowFlag.contains("yes")) {
            AdView bannerAdView = new AdView(view.getContext());
            bannerAdView.setAdUnitId(bannerAdUnitId);
            bannerContainer.addView(bannerAdView);
            AdRequest build = new AdRequest.Builder().build();
            Display defaultDisplay = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // The adaptive banner takes the screen width in dp: 1080 px at density 2.625 gives
            // 411.
            int densityDpi = (int) (displayMetrics.widthPixels / displayMetrics.density);
            // Unit id and size are both set before loadAd, which needs them.
            bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(), densityDpi));
            bannerAdView.loadAd(build);
            return;
        }
        // With ads off, the banner container is hidden so it takes no space.
        bannerContainer.setVisibility(8);
    }

    /**
     * Lists image folders, one row per bucket with the folder's name and path, built while the
     * view is being created.
     */
    public static class AlbumListFragment extends Fragment {
        public RecyclerView albumGridView;
        public RecyclerView albumRecycler;
        public ArrayList albums;
        public ArrayList albumSubList;
        public DataHolder dataHolder;
        /**
         * Holds one map per folder with keys "name" and "image", the latter being the folder path;
         * this is the list the AlbumListAdapter shows.
         */
        public final ArrayList albumItems = new ArrayList();

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            View inflate = layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
            this.dataHolder = (DataHolder) requireActivity().getApplication();
            Context context = inflate.getContext();
            // ImageStore is shared with the image grid tab, and whichever tab is created first
            // makes it.
            if (ImageStore.instance == null) {
                ImageStore.instance = new ImageStore(context);
            }
            ImageStore imageStore = ImageStore.instance;
            imageStore.getClass();
            Uri uri = ImageStore.imageUri;
            ArrayList arrayList = new ArrayList();
            ArrayList bucketIds = new ArrayList();
            // Rows come newest first, so each folder's name and path are taken from its most
            // recent image.
            ImageStore.cursor = imageStore.context.getContentResolver().query(uri, imageStore.projection, null, null, "LOWER (datetaken) DESC");
            try {
                // With no rows, moveToFirst returns false and the first read throws; a null cursor
                // throws too. Both are caught and printed, which leaves albums empty. A failure
                // part way through keeps the folders already built, because arrayList is filled in
                // place.
                ImageStore.cursor.moveToFirst();
                do {
                    // A fresh folder and item are made for every row, but the folder is kept only
                    // when its bucket is new.
                    ImageFolder imageFolder = new ImageFolder();
                    ArrayList arrayList2 = new ArrayList();
                    imageFolder.images = arrayList2;
                    ImageItem imageItem = new ImageItem();
                    Cursor cursor = ImageStore.cursor;
                    imageItem.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    Cursor cursor2 = ImageStore.cursor;
                    imageItem.path = cursor2.getString(cursor2.getColumnIndexOrThrow("_data"));
                    Cursor cursor3 = ImageStore.cursor;
                    cursor3.getLong(cursor3.getColumnIndexOrThrow("_size"));
                    Cursor cursor4 = ImageStore.cursor;
                    int imageId = cursor4.getInt(cursor4.getColumnIndexOrThrow("_id"));
                    imageItem.uri = Uri.withAppendedPath(uri, String.valueOf(imageId)).toString();
                    Cursor cursor5 = ImageStore.cursor;
                    String bucketName = cursor5.getString(cursor5.getColumnIndexOrThrow("bucket_display_name"));
                    Cursor cursor6 = ImageStore.cursor;
                    String dataPath = cursor6.getString(cursor6.getColumnIndexOrThrow("_data"));
                    Cursor cursor7 = ImageStore.cursor;
                    int bucketId = cursor7.getInt(cursor7.getColumnIndexOrThrow("bucket_id"));
                    // Folder path is _data up to its last "/": "/sdcard/DCIM/Camera/a.jpg" gives
                    // "/sdcard/DCIM/Camera/", whatever the bucket's name.
                    String str = dataPath.substring(0, dataPath.lastIndexOf("/") + 1);
                    // group images by their bucket (folder)
                    boolean contains = bucketIds.contains(bucketId);
                    if (!contains) {
                        bucketIds.add(Integer.valueOf(bucketId));
                        imageFolder.bucketId = bucketId;
                        imageFolder.path = str;
                        imageFolder.name = bucketName;
                        imageFolder.images.add(imageItem);
                        arrayList.add(imageFolder);
                    } else {
                        // Images of a known bucket go to the folder with the same id; buckets 5,
                        // 5, 8 give two folders, the first with two images.
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            ImageFolder imageFolder2 = (ImageFolder) it.next();
                            if (imageFolder2.bucketId == bucketId) {
                                imageFolder2.images.add(imageItem);
                            }
                        }
                    }
                } while (ImageStore.cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally closes the shared cursor on every path, including after a caught
                // exception.
                if (ImageStore.cursor != null) {
                    ImageStore.cursor.close();
                }
            }
            this.albums = arrayList;
            // albumItems is kept by the fragment, so a view made again on it starts from empty.
            this.albumItems.clear();
            for (int i = 0; i < this.albums.size(); i++) {
                HashMap hashMap = new HashMap();
                hashMap.put("name", ((ImageFolder) this.albums.get(i)).name);
                hashMap.put("image", ((ImageFolder) this.albums.get(i)).path);
                this.albumItems.add(hashMap);
            }
            System.out.println("yoyo" + this.albumItems);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
            this.albumRecycler = recyclerView;
            // Fixed size tells RecyclerView that changes to the adapter's content do not change
            // its own size, so it can skip a relayout.
            recyclerView.setHasFixedSize(true);
            inflate.getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflate.getContext(), LinearLayoutManager.VERTICAL, false);
            this.albumRecycler.setLayoutManager(linearLayoutManager);
            AlbumListAdapter albumListAdapter = new AlbumListAdapter(this, this.albumItems);
            this.albumRecycler.setAdapter(albumListAdapter);
            return inflate;
        }
    }

    /**
     * Shows every image in one grid, newest first, and opens the cast screen for a tapped image
     * through ImageClickListener.
     */
    public static class ImageGridFragment extends Fragment {
        public ArrayList imagePaths;
        public DataHolder dataHolder;
        public RecyclerView gridView;

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            View inflate = layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
            Context context = inflate.getContext();
            if (ImageStore.instance == null) {
                ImageStore.instance = new ImageStore(context);
            }
            ImageStore imageStore = ImageStore.instance;
            Uri uri = ImageStore.imageUri;
            imageStore.getClass();
            ArrayList arrayList = new ArrayList();
            ImageStore.cursor = imageStore.context.getContentResolver().query(uri, imageStore.projection, null, null, "LOWER (datetaken) DESC");
            try {
                // Empty and null cursors are handled as in the folder tab: the exception is
                // caught, and imagePaths ends up empty.
                ImageStore.cursor.moveToFirst();
                do {
                    ImageItem imageItem = new ImageItem();
                    Cursor cursor = ImageStore.cursor;
                    imageItem.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    Cursor cursor2 = ImageStore.cursor;
                    imageItem.path = cursor2.getString(cursor2.getColumnIndexOrThrow("_data"));
                    Cursor cursor3 = ImageStore.cursor;
                    cursor3.getLong(cursor3.getColumnIndexOrThrow("_size"));
                    Cursor cursor4 = ImageStore.cursor;
                    // Each item's uri is the images content URI with the row's _id appended; id 42
                    // gives .../42.
                    String uri2 = Uri.withAppendedPath(uri, String.valueOf(cursor4.getInt(cursor4.getColumnIndexOrThrow("_id")))).toString();
                    imageItem.uri = uri2;
                    arrayList.add(imageItem);
                } while (ImageStore.cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ImageStore.cursor != null) {
                    ImageStore.cursor.close();
                }
            }
            this.imagePaths = arrayList;
            // With no images, the parent's whole tab area is hidden and its empty text shown,
            // through the static views set by the parent's onCreateView.
            if (arrayList.size() == 0) {
                MediaPickerFragment.contentLayout.setVisibility(8);
                MediaPickerFragment.emptyText.setVisibility(0);
            }
            this.dataHolder = (DataHolder) requireActivity().getApplication();
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
            this.gridView = recyclerView;
            DisplayMetrics displayMetrics = inflate.getContext().getResources().getDisplayMetrics();
            // one column per 90dp of screen width, rounded
            int spanCount = (int) (((float) (displayMetrics.widthPixels / displayMetrics.density) / 90.0f) + 0.5d);
            inflate.getContext();
            // At 1080 px and density 2.625 the width is about 411 dp; 411 / 90 = 4.57, and adding
            // 0.5 then truncating gives 5 columns.
            recyclerView.setLayoutManager(new GridLayoutManager(inflate.getContext(), spanCount));
            // imagePaths is the list that ImageClickListener copies into DataHolder, so positions
            // passed to the listener index this same list.
            VideoGridAdapter videoGridAdapter = new VideoGridAdapter(inflate.getContext(), this.imagePaths, new ImageClickListener(this), 1);
            this.gridView.setAdapter(videoGridAdapter);
            return inflate;
        }
    }
}
