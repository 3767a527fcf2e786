/*
 * Plays a one-second bounce-in animation on one child of the given view, picked by the
 * constructor's mode. Mode 0 bounces the button row up, mode 1 brings the first box in from the
 * left, and any other mode brings the second box in from the right. Nothing happens until run() is
 * called, so the caller decides when the animation starts.
 */
package app.callbacks2;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talvomex.R;

public final class BounceAnimationRunnable implements Runnable {

    private final int mode;
    private final View view;

    public BounceAnimationRunnable(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                View decorView = view;

                // Any exception thrown while looking up the child or starting the animation is
                // caught, and the case then ends.
                try {
                    YoYo.with(Techniques.BounceInUp)
                            .duration(1000)
                            .playOn(decorView.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                }

                break;
            }

            case 1: {
                View decorView = view;

                try {
                    YoYo.with(Techniques.BounceInLeft)
                            .duration(1000)
                            .playOn(decorView.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                }

                break;
            }

            // Any mode other than 0 or 1, including negative values, lands here.
            default: {
                View decorView = view;

                try {
                    YoYo.with(Techniques.BounceInRight)
                            .duration(1000)
                            .playOn(decorView.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                }

                break;
            }
        }
    }
}
