/*
 * Supplies the pages of a two-tab pager: position 0 is a SettingsFragment and any other position
 * is a MyOrdersFragment. Each constructor sets its own variant, but both variants give the same
 * pages and the same count.
 */
package app.callbacks2;

import androidx.fragment.app.Fragment;

import pager.FragmentPagerAdapterBase;

public final class ProfilePagerAdapter extends FragmentPagerAdapterBase {

    public final int variant;

    public ProfilePagerAdapter(androidx.fragment.app.FragmentActivity fm) {
        super(fm);
        variant = 0;
    }

    //overriding method getItem
    @Override
    public final Fragment getItem(int position) {
        // Each call builds a new fragment instance instead of reusing one.
        if (variant == 0)
            return (position == 0)? new SettingsFragment(): new MyOrdersFragment();
        else
            return (position == 0) ? new SettingsFragment() : new MyOrdersFragment();
    }
    
    public ProfilePagerAdapter(androidx.fragment.app.FragmentManager fm, androidx.lifecycle.Lifecycle lifecycle) {
        super(fm, lifecycle);
        variant = 1;
    }
    
    //overriding getCount to get the number of Tabs
    @Override
    public final int getCount() {
        // The count is fixed at 2, matching the two fragments that getItem returns.
        if (variant == 0)
            return 2;
        else
            return 2;
    }
}
