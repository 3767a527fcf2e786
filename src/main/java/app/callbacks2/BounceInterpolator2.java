/*
 * Eases an animation fraction through an accelerate curve with factor f and then an overshoot
 * curve with tension f2, so motion starts slowly and swings past its end.
 */
package app.callbacks2;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public final class BounceInterpolator2 implements Interpolator {
    public final AccelerateInterpolator accelerator;
    public final OvershootInterpolator overshooter;

    public BounceInterpolator2(float f, float f2) {
        accelerator = new AccelerateInterpolator(f);
        overshooter = new OvershootInterpolator(f2);
    }

    @Override
    public final float getInterpolation(float input) {
        // Both curves map 0 to 0 and 1 to 1, so the composite does too.
        return overshooter.getInterpolation(accelerator.getInterpolation(input));
    }
}
