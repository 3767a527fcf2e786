/*
 * Makes one of two feedback views on the QuickMatchFragment2 root fully opaque and starts the
 * given Animation on it. Mode 0 picks like_animate_view, and any other mode picks
 * dislike_animate_view.
 */
package app.callbacks2;

import android.view.animation.Animation;

import com.talvomex.R;

public final class LikeDislikeAnimationRunnable implements Runnable {
    public final QuickMatchFragment2 owner;
    public final Animation animation;
    public final int mode;

    public LikeDislikeAnimationRunnable(QuickMatchFragment2 fragment, Animation anim, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.animation = anim;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                QuickMatchFragment2 outer = this.owner;
                Animation anim = this.animation;
                // Throws a NullPointerException here when owner is null, before the try block is
                // entered.
                outer.getClass();
                // Any failure looking up or animating the view, such as an id missing from
                // rootView, is caught and discarded, so the Runnable ends with no effect.
                try {
                    outer.rootView.findViewById(R.id.like_animate_view).setAlpha(1.0f);
                    outer.rootView.findViewById(R.id.like_animate_view).startAnimation(anim);
                } catch (Exception e) { }
                break;
            default:
                outer = this.owner;
                anim = this.animation;
                outer.getClass();
                try {
                    outer.rootView.findViewById(R.id.dislike_animate_view).setAlpha(1.0f);
                    outer.rootView.findViewById(R.id.dislike_animate_view).startAnimation(anim);
                } catch (Exception e) { }
                break;
        }
    }
}
