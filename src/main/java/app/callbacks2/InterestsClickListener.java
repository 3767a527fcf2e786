/*
 * Click handler for the interest picker, with behaviour fixed by the type given at construction:
 * type 0 acts as Back, and any other type returns the current selection to the caller and closes
 * the screen.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.SelectInterestsActivity;

public final class InterestsClickListener implements View.OnClickListener {
	public final int type;
	public final SelectInterestsActivity activity;
	public InterestsClickListener(SelectInterestsActivity activity, int type){
		this.type = type;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (type) {
			case 0:
				int i = SelectInterestsActivity.DEFAULT_FLAG;
				activity.onBackPressed();
				break;
			default:
				i = SelectInterestsActivity.DEFAULT_FLAG;
				activity.findViewById(R.id.interests_status_myprofile).setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("selected_interests", activity.selectedInterests);
				// The caller reads selected_interests only on this
				// path and not after Back.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				// Must follow finish(); the 0 drops the enter animation so only push_out_bottom
				// plays as the screen leaves.
				activity.overridePendingTransition(0, R.anim.push_out_bottom);
		}
	}
}
