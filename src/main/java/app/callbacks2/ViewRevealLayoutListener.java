package app.callbacks2;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;

/**
 * One-shot layout listener that runs a circular reveal once the root view has a size.
 */
public final class ViewRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewBaseActivity activity;
    public final View rootView;

    public ViewRevealLayoutListener(NewBaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        final int flag = NewBaseActivity.DEFAULT_FLAG;
        try {
            final View myView = activity.findViewById(R.id.main_root);

            // get the center for the clipping circle
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            // Animation failures are ignored, but the listener is still removed below so it runs
            // only once.
            anim.addListener(new AnimationVisibilityListener(myView, 0));
            // start the animation
            anim.setDuration(600);
            anim.start();
        } catch (Exception ignored) {
        }
        // Removed after every layout pass, whether or not the reveal started.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
