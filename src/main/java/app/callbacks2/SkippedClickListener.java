/*
 * Click handler shared by several buttons of the skipped screen, with kind choosing the action.
 * Kind 0 dismisses the popup and ignores any failure, 1 goes back, and 2 broadcasts goback only to
 * receivers in the app's own package before going back. Kind 3 retries the first visitors load,
 * and any other value retries loading from the list footer. Both retry branches show the matching
 * progress view and hide the retry layout before calling loadVisitors.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.R;
import com.talvomex.SkippedActivity;

public final class SkippedClickListener implements View.OnClickListener {
	public final SkippedActivity activity;
	public final int kind;

	public SkippedClickListener(final SkippedActivity activity, final int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		int kind = this.kind;
		final SkippedActivity activity = this.activity;
		switch (kind) {
			case 0:
				final SkippedActivity activity4 = activity;
				final int defaultFlag4 = SkippedActivity.defaultFlag;
				activity4.getClass();
				try {
					activity4.popup.dismiss();
				} catch (Exception ignored) {
				}
				return;
			case 1:
				final SkippedActivity activity3 = activity;
				final int defaultFlag3 = SkippedActivity.defaultFlag;
				activity3.onBackPressed();
				return;
			case 2:
				final SkippedActivity activity2 = activity;
				final int defaultFlag2 = SkippedActivity.defaultFlag;
				activity2.getClass();
				activity2.sendBroadcast(new Intent("goback").setPackage("com.talvomex"));
				activity2.onBackPressed();
				return;
			case 3:
				final SkippedActivity activity1 = activity;
				final int defaultFlag1 = SkippedActivity.defaultFlag;
				activity1.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
				activity1.findViewById(R.id.retry_layout).setVisibility(View.GONE);
				((LottieAnimationView) activity1.findViewById(R.id.retry_lottie)).cancelAnimation();
				activity1.loadVisitors();
				return;
			default:
				final SkippedActivity skippedActivity = activity;
				skippedActivity.contentView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
				skippedActivity.contentView.findViewById(R.id.footer_retry_layout).setVisibility(
						View.GONE);
				skippedActivity.loadVisitors();
		}
	}
}
