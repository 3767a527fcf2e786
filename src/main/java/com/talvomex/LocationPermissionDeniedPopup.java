/*
 * A location prompt opened by InfoEditActivity. The "permission" extra chooses between asking for
 * permission (true) and asking to turn location on (false). "hide_close" removes the close button
 * and disables back. When a 321 result returns here, the popup reports RESULT_OK and closes
 * without animation. That lets InfoEditActivity re-check location.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import app.callbacks2.LocationPermissionClickListener;

public class LocationPermissionDeniedPopup extends Activity {
    public static final int defaultValue = 0;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// The child's result code is ignored; any 321 result is reported upward as RESULT_OK.
		if (requestCode == 321) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public final void onBackPressed() {
		// Only the key's presence is checked, so even "hide_close" set to false blocks back.
		if (!getIntent().hasExtra("hide_close")) {
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();

		setContentView(R.layout.old_location_pop);

		// permission defaults to false, so a missing extra shows the enable-location text. With no
		// extras at all, this line throws.
		if (getIntent().getExtras().getBoolean("permission", false)) {
			findViewById(R.id.pop_text2).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.pop_text)).setText("Please grant access to your location to proceed.");
		} else {
			((TextView) findViewById(R.id.pop_text)).setText("In order to use Heartly, please enable your location");
			findViewById(R.id.pop_text2).setVisibility(View.GONE);
		}

		findViewById(R.id.wallet_submit_btn).setOnClickListener(new LocationPermissionClickListener (this, 0));
		// Presence alone hides the close button, which matches the back handling above.
		if (getIntent().hasExtra("hide_close")) {
			findViewById(R.id.close_btn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.close_btn).setOnClickListener(new LocationPermissionClickListener (this, 1));
		}
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Location permission denied");
		super.onResume();
	}
}
