package f3;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * View pager adapter whose subclasses fill in short-named members: a destroys a page, b counts the
 * pages, c titles one, d makes one and e matches a view to its page.
 */
public abstract class AppPagerAdapter extends PagerAdapter {
    public abstract void a(ViewPager container, Object object);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    public abstract View d(ViewPager container, int position);

    public abstract boolean e(View view, Object object);

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return d((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a((ViewPager) container, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return e(view, object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return c(position);
    }
}
