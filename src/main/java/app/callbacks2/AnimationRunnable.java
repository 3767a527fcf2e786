/*
 * Plays a given Animation on one of two overlay views in the owner fragment's rootView, chosen by
 * mode. Mode 0 uses the dislike view and any other mode uses the like view.
 */
package app.callbacks2;

import android.view.animation.Animation;

import com.talvomex.R;

public final class AnimationRunnable implements Runnable {

	public final int mode;
	public final QuickMatchFragment owner;
	public final Animation animation;

	public AnimationRunnable(QuickMatchFragment quickMatchFragment, Animation animation, int i) {
		this.mode = i;
		this.owner = quickMatchFragment;
		this.animation = animation;
	}

	@Override
	public final void run() {
		int i = this.mode;
		Animation animation = this.animation;
		QuickMatchFragment quickMatchFragment = this.owner;
		// Alpha is set to 1 before the animation starts so the view is fully opaque while it
		// plays. Any exception, such as a missing view or a null rootView, is swallowed.
		switch (i) {
			case 0:
				try {
					quickMatchFragment.rootView.findViewById(R.id.dislike_animate_view).setAlpha(1.0f);
					quickMatchFragment.rootView.findViewById(R.id.dislike_animate_view).startAnimation(animation);
					return;
				} catch (Exception ignored) {
					return;
				}
			default:
				try {
					quickMatchFragment.rootView.findViewById(R.id.like_animate_view).setAlpha(1.0f);
					quickMatchFragment.rootView.findViewById(R.id.like_animate_view).startAnimation(animation);
					return;
				} catch (Exception ignored) {
					return;
				}
		}
	}
}
