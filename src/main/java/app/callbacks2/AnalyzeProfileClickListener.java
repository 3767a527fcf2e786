/*
 * Routes taps on the profile-analysis screen to one of five outcomes, chosen by the action code
 * fixed at construction. The outcomes are going back, opening the verification, amplifier or photo
 * screens with a popup-style enter animation, or broadcasting within the app's own package and
 * then closing this screen with no transition.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.AmplifierActivity;
import com.talvomex.AnalyzeProfileActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.R;
import com.talvomex.VerificationActivity;

public final class AnalyzeProfileClickListener implements View.OnClickListener {

	public final AnalyzeProfileActivity activity;
	/**
	 * Picks the branch in onClick. Values 0 to 3 have their own cases, and any other value,
	 * negative ones included, opens the photo screen.
	 */
	public final int action;

	public AnalyzeProfileClickListener(AnalyzeProfileActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
            case 0: // back
                activity.onBackPressed();
                return;
            case 1: // open verification
                // The enter animation is R.anim.open_popup and the exit id is 0, so the new screen
                // animates in while this one gets no exit animation.
                android.os.Bundle verificationAnim = android.app.ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                ).toBundle();
                activity.startActivity(
                        new android.content.Intent(activity, VerificationActivity.class),
                        verificationAnim
                );
                return;
            case 2: // open amplifier
                android.os.Bundle ampAnim = android.app.ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                ).toBundle();
                activity.startActivity(
                        new android.content.Intent(activity, AmplifierActivity.class),
                        ampAnim
                );
                return;
            case 3: // back to the profile
                // setPackage limits delivery to receivers in this app's package. The broadcast is
                // sent before finish, so it is always issued even though this screen then closes.
                activity.sendBroadcast(new android.content.Intent("open-ib").setPackage("com.talvomex"));
                activity.finish();
                // Called right after finish, so the closing screen has no exit animation and the
                // screen beneath has no enter animation.
                activity.overridePendingTransition(0, 0);
                return;
            default: // add photo
                android.os.Bundle photosAnim = android.app.ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                ).toBundle();
                // The photo screen starts at index 0 and is told there are 0 pictures.
                activity.startActivity(
                        new android.content.Intent(activity, MyPhotosActivity.class)
                                .putExtra("current", 0)
                                .putExtra("pics_count", 0),
                        photosAnim
                );
                return;
        }
	}

}
