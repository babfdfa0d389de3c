/*
 * Pages fragments in a view pager, with a title for each. The caller must fill fragments and
 * titles in the same order and to the same size.
 */
package app.media.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The tabs of the images (kind 0), music (1) and videos (2) screens, with their titles. */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists start empty; getCount uses fragments only, so a missing title throws when its tab
     * is drawn.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public TabPagerAdapter(FragmentManager fragmentManager, int kind) {
        // Only the visible tab's fragment reaches RESUMED; the others stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
