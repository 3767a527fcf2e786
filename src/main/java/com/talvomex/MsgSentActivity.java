/*
 * Shows a confirmation screen whose text comes from the "success_msg" intent extra. The OK and
 * close controls get MsgSentBackClickListener instances with modes 0 and 1, and Back finishes the
 * screen with a slide-out-bottom exit animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.callbacks2.MsgSentBackClickListener;

public class MsgSentActivity extends Activity {

	public static final int NO_FLAGS = 0;

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(NO_FLAGS, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked on every API level except exactly API 26, which is left free to
		// rotate.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.old_send_message_success);

		// The launching intent must carry an extras bundle, or this line throws before the layout
		// is filled.
		String msg = getIntent().getExtras().getString("success_msg");

		((TextView) findViewById(R.id.pop_text)).setText(msg);
		findViewById(R.id.ok_btn).setOnClickListener(new MsgSentBackClickListener(this, 0));
		findViewById(R.id.close_popup).setOnClickListener(new MsgSentBackClickListener(this, 1));

	}
}
