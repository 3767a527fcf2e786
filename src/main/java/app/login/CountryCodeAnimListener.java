/*
 * Shows or hides the country code layout in the fragment's root view in step with an animation,
 * depending on the mode fixed at construction. Mode 0 acts only when the animation starts, making
 * the layout visible before it plays. Every other mode acts only when the animation ends, hiding
 * the layout once it has finished.
 */
package app.login;

import android.view.View;
import android.view.animation.Animation;

import com.talvomex.R;

/**
 * Animation listener for the country code layout.
 * Mode 0 shows the layout when the animation starts;
 * any other mode hides it when the animation ends.
 */
public final class CountryCodeAnimListener implements Animation.AnimationListener {
    public final int mode;
    public final OtpLoginFragment host;

    public CountryCodeAnimListener(OtpLoginFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    private void releaseAnimation(Animation animation) {
    }

    private void resetAnimation(Animation animation) {
    }

    private void cancelAnimation(Animation animation) {
    }

    private void finishAnimation(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Mode 0 does nothing at the end, so after a showing animation the layout stays visible.
        switch (this.mode) {
            case 0:
                return;
            default:
                // INVISIBLE rather than GONE keeps the layout's space, so the views around it do
                // not shift when it disappears.
                this.host.rootView.findViewById(R.id.country_code_layout).setVisibility(View.INVISIBLE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                this.host.rootView.findViewById(R.id.country_code_layout).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
