package app.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * Reveals or hides a view around an animation. Modes 0, 2 and 4 show the view when the animation
 * starts. Every other mode hides it when the animation ends.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final View view;

    public VisibilityAnimationListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Modes 0, 2 and 4 leave the view as it is
        switch (this.mode) {
            case 0:
            case 2:
            case 4:
                break;
            default:
                // The view also gives up its layout space.
                this.view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
            case 2:
            case 4:
                // It is set at the start so the animation can be seen.
                this.view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
