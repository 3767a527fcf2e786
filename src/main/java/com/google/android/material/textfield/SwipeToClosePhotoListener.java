package com.google.android.material.textfield;

import android.view.MotionEvent;
import android.view.View;

import com.talvomex.ViewPhotoActivity;

/**
 * App-side touch listener (not part of Material). Kind 2: a mostly vertical swipe of more than a
 * fifth of the screen on the photo viewer closes it; other touches go on to the gallery.
 */
public final class SwipeToClosePhotoListener implements View.OnTouchListener {
    public final ViewPhotoActivity activity;
    public final int kind;

    public SwipeToClosePhotoListener(ViewPhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.startX = event.getRawX();
                activity.startY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getRawX() - activity.startX);
                float dy = Math.abs(event.getRawY() - activity.startY);
                if (dy > dx && dy > activity.rootView.getHeight() / 5f) {
                    activity.onBackPressed();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
