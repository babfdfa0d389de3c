/*
 * Hosts the music screen. When its view is created it checks the audio-read permission that fits
 * the running Android version, and either asks for it or builds the content. loadContent fills a
 * view pager with a songs tab and an albums tab, links the pager to the tab bar and, when the
 * stored AdShow preference contains "yes", adds an adaptive banner sized to the screen width. The
 * content, permission-message and empty-list views are kept in static fields so LoadSongsTask can
 * toggle them.
 */
package app.media.picker;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class MusicFragment extends Fragment {
    public static final String ARG_PARAM1 = "param1";
    /**
     * Shown by LoadSongsTask when the query finds no songs.
     */
    public static TextView textEmpty;

    public View rootView;

    public SharedPreferences prefs;
    public String adShow;
    public String bannerAdId;

    /**
     * Static, so each onCreateView replaces these and they always refer to the most recently
     * inflated layout.
     */
    public static LinearLayout layoutContent;
    public static TextView textPermission;
    public MusicFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String arg1 = getArguments().getString(ARG_PARAM1);
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_music, container, false);

        layoutContent = (LinearLayout) fragmentView.findViewById(R.id.layoutContent);
        textPermission = (TextView) fragmentView.findViewById(R.id.textPermission);
        textEmpty = (TextView) fragmentView.findViewById(R.id.textEmpty);
        // Taps on the permission message are handled by FragmentClickListener in mode 2.
        textPermission.setOnClickListener(new FragmentClickListener(this, fragmentView, 2));

        // Kept because the permission and activity-result callbacks receive no view, yet must
        // build the content later.
        rootView = fragmentView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // This is Android 13
            if (ContextCompat.checkSelfPermission(fragmentView.getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is matched in onRequestPermissionsResult, which builds the
                // content once access is granted.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1);
            }else {
                loadContent(fragmentView);
            }


        } else {

            if (ContextCompat.checkSelfPermission(fragmentView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Below Android 13 the older storage permission is the one that covers audio
                // files.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }else {
                loadContent(fragmentView);
            }

        }



        return fragmentView;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContent(rootView);
            } else {
                // On denial the content stays hidden and the permission message is shown for the
                // user to tap.
                textPermission.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123456) {
            // Android 13 grants audio access through READ_MEDIA_AUDIO
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_AUDIO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            // The permission is checked again on return. If granted, the content is built;
            // otherwise the normal request with code 1 is made.
            if (ContextCompat.checkSelfPermission(rootView.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{permission}, 1);
            }else {
                loadContent(rootView);
            }
        }
    }

    public final void loadContent(View fragmentView) {
        textPermission.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);

        ViewPager viewPager = fragmentView.findViewById(R.id.viewPager);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), 1);
        SongsFragment songsFragment = new SongsFragment();
        ArrayList fragments = adapter.fragments;
        // Fragments and titles are appended in matching order, so index 0 is Music and index 1 is
        // Albums.
        fragments.add(songsFragment);
        ArrayList titles = adapter.titles;
        titles.add("Music");
        fragments.add(new AlbumsFragment());
        titles.add("Albums");
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = fragmentView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        final DataHolder app = (DataHolder) requireActivity().getApplication();

        prefs = PreferenceManager.getDefaultSharedPreferences(fragmentView.getContext());
        adShow = prefs.getString("AdShow", "unknown");
        String native_advance_ad_id = prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdId = prefs.getString("BannerAd", "unknown");

        LinearLayout ad_container = (LinearLayout) fragmentView.findViewById(R.id.ad_container);
        // Any value containing "yes" shows the banner. The default "unknown", or anything else,
        // hides the ad container.
        if (adShow.contains("yes")) {
            AdView adView = new AdView(fragmentView.getContext());
            adView.setAdUnitId(bannerAdId);
            ad_container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Example: 1080 px wide at density 2.625 gives 411 dp, and the adaptive banner is
            // sized for that width.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragmentView.getContext(), adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }else {
            ad_container.setVisibility(View.GONE);
        }
    }




    /**
     * Songs tab: a grid whose adapter is attached later by LoadSongsTask. A load starts only while
     * songs is null, so a view recreated after a finished load does not query again.
     */
    public static class SongsFragment extends Fragment {
        public RecyclerView recyclerView;
        public ArrayList songs;
        public SongsFragment() {
            // required constructor
        }

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_songs_grid, container, false);

            // The task starts before recyclerView is assigned. Its adapter is set in
            // onPostExecute, which runs on the main thread only after this onCreateView has
            // returned.
            if (songs==null) new LoadSongsTask(this).execute();

            this.app = (DataHolder) requireActivity().getApplication();


            recyclerView =  view.findViewById(R.id.recyclerView);
            final Resources resources = view.getContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dp = metrics.widthPixels / metrics.density;
            // Same column rule as the folder grid: about one column per 90 dp, rounded, so 360 dp
            // gives 4.
            int spanCount = (int) ((dp / 90) + 0.5);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);

            return view;
        }

        public DataHolder app;

    }


    // ALBUMS TAB
    public static class AlbumsFragment extends Fragment {
        /**
         * Albums tab: a vertical list filled by AlbumLoadTask, which is started only while albums
         * is null.
         */
        public RecyclerView albumGrid;
        public RecyclerView albumList;
        public ArrayList albums;
        public ArrayList albumTracks;
        public final ArrayList pending = new ArrayList<>();
        public AlbumsFragment() {
            // required constructor
        }

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_songs_grid, container, false);


            this.app = (DataHolder) requireActivity().getApplication();
            if (albums==null) new AlbumLoadTask(this).execute();

            this.albumGrid = (RecyclerView) view.findViewById(R.id.recyclerView);
            // Tells RecyclerView that item changes do not alter its own size, so it can skip
            // relayout of the list itself.
            albumGrid.setHasFixedSize(true);
            LinearLayoutManager mediaListLayoutMgr = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            albumGrid.setLayoutManager(mediaListLayoutMgr);



            return view;
        }

        public DataHolder app;
    }

}
