/*
 * Animation listener that swaps one view for another. While the animation runs, the outgoing view
 * draws from its drawing cache. When it finishes, that view is hidden, the incoming view is shown,
 * and an ActivityUiRunnable is posted 200 ms later with code 6 for mode 0 or 7 for any other mode.
 */
package app.likes;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import tasks.ActivityUiRunnable;

public final class AnimationEndListener implements Animation.AnimationListener {
	public final View fromView;
	public final View toView;
	public final BaseAdapter adapter;
	public final int position;
	public final int mode;

	public AnimationEndListener(BaseAdapter adapter2, View fromView2, View toView2, int position2, int mode2) {
		this.mode = mode2;
		this.adapter = adapter2;
		this.fromView = fromView2;
		this.toView = toView2;
		this.position = position2;
	}

	public final void onAnimationRepeat(Animation animation) {
		int i = this.mode;
	}

	public final void onAnimationStart(Animation animation) {
		switch (this.mode) {
			case 0:
				this.fromView.setDrawingCacheEnabled(true);
				return;
			default:
				this.fromView.setDrawingCacheEnabled(true);
				return;
		}
	}

	public final void onAnimationEnd(Animation animation) {
		switch (this.mode) {
			case 0:
				this.fromView.setDrawingCacheEnabled(false);
				this.fromView.setAlpha(0.0f);
				this.toView.setAlpha(1.0f);
				// The Handler binds to the looper of the thread running this callback, which for
				// view animations is the UI thread, so the runnable runs there.
				new Handler().postDelayed(new ActivityUiRunnable(this, this.toView, this.position, 6), 200);
				return;
			default:
				this.fromView.setDrawingCacheEnabled(false);
				this.fromView.setAlpha(0.0f);
				this.toView.setAlpha(1.0f);
				new Handler().postDelayed(new ActivityUiRunnable(this, this.toView, this.position, 7), 200);
				return;
		}
	}

	private void onFadeStart(Animation animation) {
	}

	private void onFadeEnd(Animation animation) {
	}
}
