/*
 * Serves a ViewPager from a list of views built elsewhere: each page's object is the view itself,
 * added to the container when the page is created and removed again when the pager drops it, so
 * pages are reused rather than rebuilt.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a fixed list of ready-made views, one view a page.
 */
public class LoginPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<View> views;

    public LoginPagerAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view may have only one parent, so a view in the list must not already be attached
        // anywhere else.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
