/*
 * Shows a popup built from the "title" and "msg" intent extras, with close and upgrade buttons.
 * The back key is ignored, so the popup is left through those buttons' listeners.
 */
package com.talvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import app.callbacks2.PopupLogoutClickListener;

public class PopupWithLogout extends Activity {

	@Override
	public final void onBackPressed() {

	}

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// to lock orientation
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}

		StorageManager.getDefault();

		setContentView(R.layout.old_popup_thankyou);

		// The "title" extra is required: missing extras or a missing title throw here. An empty
		// title hides the heading while the message still shows.
		if (getIntent().getExtras().getString("title").equalsIgnoreCase("")) {
			findViewById(R.id.thankyou_txt).setVisibility(View.GONE);

		} else {
			findViewById(R.id.thankyou_txt).setVisibility(View.VISIBLE);

		}
		((TextView) findViewById(R.id.thankyou_txt)).setText(getIntent()
				.getExtras().getString("title"));

		((TextView) findViewById(R.id.thankyou_msg)).setText(getIntent()
				.getExtras().getString("msg"));

		// Both buttons share one listener class, told apart by 0 for close and 1 for upgrade.
		findViewById(R.id.close_popup).setOnClickListener(
				new PopupLogoutClickListener(this, 0));

		findViewById(R.id.upgrade_btn).setOnClickListener(
				new PopupLogoutClickListener(this, 1));

	}

	public static final int currentInt = 0;

	@Override
	public final void onResume() {

		((TalvoMexApplication) getApplication()).trackScreenView(this,
				"Logout popup");
		super.onResume();
	}

}
