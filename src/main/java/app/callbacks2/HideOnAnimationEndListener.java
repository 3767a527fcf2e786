/*
 * Animator listener that removes its view from the layout once an animation finishes; the other
 * callbacks do nothing.
 */
package app.callbacks2;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final View view;

    public HideOnAnimationEndListener(View view) {
        this.view = view;
    }

    /**
     * Cancelling leaves visibility as it is here; only the end callback hides the view.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The hidden view no longer takes up layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
