/*
 * Acts when a dismiss animation ends, and code decides how target is read: 0 casts it to
 * PopupAnimator and finishes its host activity, and any other code casts it to PopupWindow and
 * dismisses it.
 */
package com.talvomex.utils;

import android.view.animation.Animation;
import android.widget.PopupWindow;

import popup.PopupAnimator;

public final class DismissAnimationListener implements Animation.AnimationListener {
    public final int code;
    public final Object target;
    public DismissAnimationListener(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (code) {
            case 0 -> {
                final var activity = ((PopupAnimator) target).host;
                activity.finish();
                // Zero enter and exit animations, so the closing activity plays no second
                // transition after the one that just ended.
                activity.overridePendingTransition(0, 0);
            }
            default -> ((PopupWindow) target).dismiss();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
