/*
 * Maps the getItem/getCount pager contract onto ViewPager2's FragmentStateAdapter: createFragment
 * and getItemCount are final and forward to them, so subclasses supply only those two.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** ViewPager2 adapter of fragment pages; subclasses give getItem and getCount. */
public abstract class FragmentPagerAdapterBase extends FragmentStateAdapter {
    /**
     * Uses the activity's fragment manager and lifecycle.
     */
    public FragmentPagerAdapterBase(FragmentActivity activity) {
        super(activity);
    }

    public FragmentPagerAdapterBase(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        return getItem(position);
    }

    @Override
    public final int getItemCount() {
        return getCount();
    }
}
