/*
 * A Gallery where each fling moves exactly one item in the swipe's direction and a long press does
 * nothing.
 */
package com.talvomex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery{

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Move by a single item per fling, as a D-pad key press would
        if (e1.getX() < e2.getX()) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        }
        else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }

        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) { }
}
