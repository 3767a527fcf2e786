/*
 * Makes a target visible when an animation starts, so the target is shown for the whole animation.
 * The other animator callbacks do nothing. Mode 0 expects a View as the target, and any other mode
 * expects an OldBaseActivity whose drawerLayout is shown.
 */
package app.callbacks2;

import android.view.View;

public final class AnimationVisibilityListener implements android.animation.Animator.AnimatorListener {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback, which both View and Activity implement, so one field can hold
     * either target. The cast in onAnimationStart must match the mode, or it throws
     * ClassCastException.
     */
    public final android.view.KeyEvent.Callback target;

    public AnimationVisibilityListener(android.view.KeyEvent.Callback obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void onAnimationPaused(android.animation.Animator animation) {}

    private final void onAnimationResumed(android.animation.Animator animation) {}

    private final void onAnimationFrame(android.animation.Animator animation) {}

    private final void onAnimationLoop(android.animation.Animator animation) {}

    private final void onAnimationTick(android.animation.Animator animation) {}

    private final void onAnimationUpdate(android.animation.Animator animation) {}

    public final void onAnimationCancel(android.animation.Animator animation) {
        int mode = this.mode;
    }

    public final void onAnimationEnd(android.animation.Animator animation) {
        int mode = this.mode;
    }

    public final void onAnimationRepeat(android.animation.Animator animation) {
        int mode = this.mode;
    }

    /**
     * Runs before the first frame, so the target is visible from the moment the animation begins.
     */
    public final void onAnimationStart(android.animation.Animator animation) {
        switch (this.mode) {
            case 0:
                ((android.view.View) this.target).setVisibility(View.VISIBLE);
                return;
            default:
                ((com.talvomex.OldBaseActivity) this.target).drawerLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
