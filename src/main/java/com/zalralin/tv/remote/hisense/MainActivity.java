package com.zalralin.tv.remote.hisense;

import app.task.DispatchTask;

import M2.e_2;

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

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import f0.E_2;

import app.media.picker.RemoteFragment;

import i.c_2;
import i.k_2;

public class MainActivity extends k_2 implements e_2 {

    public boolean backPressedOnce = false;
    public DataHolder app;
    public String privacyPolicy;
    public SharedPreferences prefs;

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START, the start-side drawer.
        View drawerView = drawer.f(8388611);
        if (drawerView != null ? !DrawerLayout.o(drawerView) : true) {
            drawer.t();
        } else {
            // A second press while backPressedOnce is true closes every activity. The task posted
            // below runs 2 s after the press.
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
        E(toolbar);
        app = (DataHolder) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        prefs.getString("BannerAd", "unknown");
        privacyPolicy = prefs.getString("Privacy", "unknown");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        c_2 toggle = new c_2(this, drawer, toolbar);
        drawer.a(toggle);
        DrawerLayout toggleDrawer = toggle.b;
        View drawerView = toggleDrawer.f(8388611);
        // The toggle state is set from the drawer check before the indicator resource is picked
        // below.
        if (drawerView != null ? DrawerLayout.o(drawerView) : false) {
            toggle.d(1);
        } else {
            toggle.d(0);
        }
        View drawerView2 = toggleDrawer.f(8388611);
        int res = (drawerView2 != null ? DrawerLayout.o(drawerView2) : false) ? toggle.e : toggle.d;
        // The warning is logged at most once, because toggle.f is set after the first time.
        if (!toggle.f && !toggle.a.h()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        toggle.a.b(toggle.c, res);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);
        navigationView.setCheckedItem(R.id.nav_remote);
        E_2 fm = w();
        RemoteFragment fr = new RemoteFragment();
        f0.a_2 transact = new f0.a_2(fm);
        // RemoteFragment is placed into displayView on every onCreate.
        transact.e(R.id.displayView, fr, null, 2);
        transact.d(false);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
