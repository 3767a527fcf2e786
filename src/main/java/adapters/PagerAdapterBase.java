/*
 * Turns PagerAdapter's ViewGroup-based item callbacks into ViewPager-typed abstract ones. The
 * final overrides cast the container and forward, so subclasses implement only the typed pair.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** View pager adapter whose pages are views made and removed on the pager itself. */
public abstract class PagerAdapterBase extends PagerAdapter {
    public abstract View instantiateItem(ViewPager pager, int position);

    public abstract void destroyItem(ViewPager pager, Object item);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cast throws ClassCastException if this adapter is used by a container that is not a
        // ViewPager.
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, object);
    }
}
