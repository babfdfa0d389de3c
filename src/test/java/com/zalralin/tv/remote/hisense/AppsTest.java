/*
 * Checks the apps screen against the TV: with the TV up it shows one cell per app, fetches the
 * apps' icons and launches the app tapped; with the TV stopped first, the list is empty.
 * appsScreen selects the drawer item and idles the main looper so the screen's views exist before
 * the list is read.
 */
package com.zalralin.tv.remote.hisense;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class AppsTest extends HostTest {
    RecyclerView appsScreen(MainActivity main) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_apps));
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsAnIconPerAppOfTheTvAndATapLaunchesIt() {
        RecyclerView apps = appsScreen(pickTv());
        // The three cells are the apps HostTest's TV was built with; cell 1 is the second one, id
        // 837, so its tap must end in the launch request for 837.
        assertEquals(3, apps.getAdapter().getItemCount());
        tvGets("GET /query/icon/2285");
        cell(apps, 1).performClick();
        tvGets("POST /launch/837");
    }

    @Test
    public void withTheTvUnreachableTheScreenStaysEmpty() {
        MainActivity main = pickTv();
        tv.stop();
        assertEquals(0, appsScreen(main).getAdapter().getItemCount());
    }
}
