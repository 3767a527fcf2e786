/*
 * Switches the owner's ViewPager2 to the tab the user selects. Kind 1 takes the pager from a
 * SettingsActivity, and any other kind from a SettingsFragment2.
 */
package tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.SettingsActivity;

import app.callbacks2.SettingsFragment2;

/** Tab listener of the account / my-orders tabs (1 SettingsActivity, 2 SettingsFragment2): shows the chosen page at once. */
public final class HolderWrapper implements TabLayout.OnTabSelectedListener {
    public final Object owner;
    public final int kind;

    public HolderWrapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ViewPager2 pager = kind == 1 ? ((SettingsActivity) owner).viewPager : ((SettingsFragment2) owner).viewPager;
        // Passing false skips the smooth scroll, so the pager jumps without sliding through the
        // pages in between.
        pager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
