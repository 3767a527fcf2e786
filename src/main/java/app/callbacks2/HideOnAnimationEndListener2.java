/*
 * Hides the given view once a nineoldandroids animation ends, so the listener can be attached to
 * an animator that moves or fades the view out; start, repeat and cancel do nothing.
 */
package app.callbacks2;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public final class HideOnAnimationEndListener2 implements Animator.AnimatorListener {
    /**
     * The view this listener hides; it is set once in the constructor.
     */
    public final View view;

    public HideOnAnimationEndListener2(View view) {
        this.view = view;
    }

    @Override // com.nineoldandroids.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // com.nineoldandroids.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The view stops taking up layout space as well as being hidden.
        this.view.setVisibility(View.GONE);
    }

    @Override // com.nineoldandroids.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // com.nineoldandroids.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
