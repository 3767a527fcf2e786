/*
 * Lets an activity be closed by swiping. A SwipeBackLayout is created in onCreate and takes over
 * the content in onPostCreate, after a subclass's onCreate has set it. The remaining methods
 * forward to that layout.
 */
package com.talvomex.swipeback.utils;

import android.app.Activity;
import android.os.Bundle;

/** An activity the user can close by dragging its content from the screen edge. */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching needs the content view to exist already, which is why it runs here and not in
        // onCreate.
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
