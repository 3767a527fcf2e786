/*
 * Shows a popup saying one signup route is unavailable and offering email signup instead. Its
 * single button goes to a shared click dispatcher, and each resume reports a screen view to the
 * application object.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class EmailSignupPopup extends Activity
{
	public static final int DEFAULT_VALUE = 0;
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		TextView signUpButton;
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26 exactly.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.update_login_popup);
		((TextView) findViewById(R.id.pop_text)).setText("Facebook signup is temporarily unavailable. Please signup with email");
		signUpButton = (TextView) findViewById(R.id.update_btn);
		signUpButton.setText("SIGN UP NOW");
		// The button is looked up again by id. The dispatcher receives this activity and the value
		// 4.
		findViewById(R.id.update_btn).setOnClickListener(new ViewClickDispatcher(this, 4));
	}
	@Override
	public final void onResume()
	{
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		application.trackScreenView(this, "Facebook unavailable");
		super.onResume();
	}
}
