/*
 * Main screen with a navigation drawer whose items swap fragments into the displayView container,
 * starting with RemoteFragment. onCreate reads the privacy policy URL from the default shared
 * preferences, which DataHolder seeds on first launch. onNavigationItemSelected opens that URL for
 * any drawer item that has no fragment. Back closes an open drawer first; otherwise it uses a
 * two-press exit, with a DispatchTask posted to run on the main looper two seconds later.
 */
package com.zalralin.tv.remote.hisense;

import app.task.DispatchTask;

import android.content.Intent;
import android.net.Uri;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import app.media.picker.AppsPage;
import app.media.picker.CastFragment;
import app.media.picker.MediaPickerFragment;
import app.media.picker.MediaTabsFragment;
import app.media.picker.MusicFragment;
import app.media.picker.RemoteFragment;
import app.media.picker.VibrationFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public boolean backPressedOnce = false;
    public DataHolder app;
    /**
     * Read once in onCreate; it holds "unknown" if the Privacy key was never stored.
     */
    public String privacyPolicy;
    public SharedPreferences prefs;

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so the exit logic below does not run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // A second press while the flag is still set finishes the affinity.
            if (backPressedOnce) {
                finishAffinity();
            }
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 25), 2000);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        app = (DataHolder) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        prefs.getString("BannerAd", "unknown");
        privacyPolicy = prefs.getString("Privacy", "unknown");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);
        // Marks the remote item as checked, to match the fragment placed below.
        navigationView.setCheckedItem(R.id.nav_remote);
        RemoteFragment fr = new RemoteFragment();
        // replace clears whatever is in displayView, including a fragment restored after the
        // activity is recreated, and puts a new RemoteFragment there.
        getSupportFragmentManager().beginTransaction().replace(R.id.displayView, fr).commit();
    }

    /** Shows the picked screen in displayView, or opens the privacy policy, and closes the drawer. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.nav_remote:
                fragment = new RemoteFragment();
                break;
            case R.id.nav_video:
                fragment = new MediaTabsFragment();
                break;
            case R.id.nav_image:
                fragment = new MediaPickerFragment();
                break;
            case R.id.nav_music:
                fragment = new MusicFragment();
                break;
            case R.id.nav_cast:
                fragment = new CastFragment();
                break;
            case R.id.nav_apps:
                fragment = new AppsPage();
                break;
            case R.id.nav_vibration:
                fragment = new VibrationFragment();
                break;
            default:
                // Reached for any item ID not listed above; the policy URL is passed to
                // ACTION_VIEW so another app can open it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicy)));
        }
        // fragment is null only on the default path, which opens a link instead of swapping
        // screens.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.displayView, fragment).commit();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means the toolbar shows no options menu.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
