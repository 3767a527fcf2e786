/*
 * Handles clicks on the interest-booster fragment's controls, with one action code per control:
 * opening the host's drawer, showing the upgrade popup, retrying the status load, saving settings,
 * and picking a city. Each branch reaches the host activity through the fragment, so the fragment
 * must be attached when the click arrives.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.login.SelectCityActivity;

public final class FragmentClickListener5 implements View.OnClickListener{
	public final int action;
	public final InterestBoosterFragment fragment;
	public FragmentClickListener5(InterestBoosterFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}
	@Override
	public void onClick(final View v) {
		switch (action) {
			// Either home hosts this screen (the new design's has no drawer to open).
			case 0 -> {
				// Any host that is neither base activity throws ClassCastException here.
				if (fragment.getActivity() instanceof OldBaseActivity) ((OldBaseActivity)fragment.getActivity()).openDrawer();
				else ((com.talvomex.NewBaseActivity)fragment.getActivity()).openDrawer();
			}
			case 1 -> {
				final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.upgrade_enter,0).toBundle();
				fragment.startActivity(new Intent(fragment.getActivity(), UpgradePopupActivity.class)
								.putExtra("from", "autosuperlike")
								.putExtra("vid", "")
								.putExtra("upgrade_event", "Android_IB_Page")
								.putExtra("youname", ""),
						bndlanimation
				);
			}
			case 2 -> {
				// The progress view is shown, the retry view is hidden and its animation is
				// stopped before loadStatus is called.
				fragment.rootView.findViewById(R.id.auto_progress).setVisibility(View.VISIBLE);
				fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
				((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
				fragment.loadStatus();
			}
			case 3 -> {
				// Disables the tapped view before saving, and posts a task on that view to run 300
				// ms later.
				v.setEnabled(false);
				v.postDelayed(new com.google.android.material.datepicker.l_2(2, v),300);
				fragment.saveSettings();
			}
			default -> {
				final Bundle bndlanimation	= ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup,0).toBundle();
				// This is started from the host activity, not the fragment, so the result for
				// request code 7654 goes to the activity's onActivityResult.
				fragment.getActivity().startActivityForResult(
						new Intent(fragment.getActivity(), SelectCityActivity.class),
						7654,
						bndlanimation
				);
			}
		}
	}
}
