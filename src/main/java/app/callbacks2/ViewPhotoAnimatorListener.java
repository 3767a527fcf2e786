/*
 * Reacts to the photo viewer's animations according to mode. In mode 0, the end of the animation
 * makes the root view transparent and finishes the activity with no transition. Any other mode
 * only makes the root view visible when the animation starts. Repeat and cancel are ignored in
 * every mode.
 */
package app.callbacks2;

import android.animation.Animator;
import android.view.View;

import com.talvomex.ViewPhotoActivity;

public final class ViewPhotoAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final ViewPhotoActivity activity;

    public ViewPhotoAnimatorListener(ViewPhotoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void onAnimationPause(Animator animation){}
    private void onAnimationResume(Animator animation){}

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0: {
                ViewPhotoActivity activity = this.activity;
                // The root is made fully transparent before finish, and
                // overridePendingTransition(0, 0) removes the system exit animation.
                activity.rootView.setAlpha(0);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;
            }
            default:
                break;
        }
    }

    private void onAnimationFinish(Animator animation){}

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                break;
            default:
                // Non-zero modes reveal the root only once the animation begins, so it can stay
                // hidden until then.
                activity.rootView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onAnimationReset(Animator animation){}
    private void onAnimationRelease(Animator animation){}
    private void onAnimationCleanup(Animator animation){}

    @Override
    public void onAnimationCancel(Animator animation) {
    }

}
