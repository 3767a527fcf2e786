package pager;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.MyPhotosActivity;

/** Keeps MyPhotosActivity's current photo index in step with its pager (kind 1). */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MyPhotosActivity activity;
    public final int kind;

    public PageChangeListener(MyPhotosActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        activity.mCurrent = position;
    }
}
