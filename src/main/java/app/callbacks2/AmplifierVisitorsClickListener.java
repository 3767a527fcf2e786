/*
 * Handles taps on the visitors screen, with the action chosen by the kind given at construction.
 * Kinds 1 and 2 hide a retry layout, show a progress indicator and call loadVisitors again: kind 1
 * does this for the full-screen retry, kind 2 for the list footer. Kind 0 goes back. Any other
 * kind dismisses the activity's popup.
 */
package app.callbacks2;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.R;

public final class AmplifierVisitorsClickListener implements View.OnClickListener {

	public final int kind;
	public final AmplifierVisitorsActivity activity;

	public AmplifierVisitorsClickListener(AmplifierVisitorsActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		switch (kind) {
		case 1:
			int defaultFlag1 = AmplifierVisitorsActivity.defaultFlag;
			activity.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
			LottieAnimationView retryLottie = (LottieAnimationView) activity.findViewById(R.id.retry_lottie);
			// The retry animation is stopped here because its layout has just been hidden.
			retryLottie.cancelAnimation();
			activity.loadVisitors();
			break;
		case 2:
			// The footer views are found through anchorView rather than the activity, so
			// anchorView must already be set when a kind 2 listener fires.
			activity.anchorView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
			activity.anchorView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
			activity.loadVisitors();
			break;
		default:
			int defaultFlag0 = AmplifierVisitorsActivity.defaultFlag;
			if (kind == 0) {
				activity.onBackPressed();
			} else {
				try {
					// Any exception from dismissing the popup, including a null popup, is
					// swallowed, so the tap then does nothing.
					activity.popup.dismiss();
				} catch (Exception exc) {
				}
			}
		break;
		}
	}
}
