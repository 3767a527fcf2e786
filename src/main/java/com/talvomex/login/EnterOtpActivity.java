/*
 * Shows a message passed in by the caller next to an OTP submit button, and keeps the caller's
 * ruid while the activity lives. The submit click goes to a shared dispatcher that holds this
 * activity. The application object records a screen view on each resume and drops this activity
 * from its cache on destroy.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.callbacks2.PaddingInsetsListener;
import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class EnterOtpActivity extends Activity
{
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Copied from the launching intent's extras in onCreate; it is null before then, or when the
	 * extra is absent.
	 */
	public String ruid;
	@Override
	public final void onBackPressed()
	{
		finish();
		// The activity closes with no enter animation and the push_out_bottom exit animation.
		overridePendingTransition(0, R.anim.push_out_bottom);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.old_reset_pwd_otp);
		((TextView) findViewById(R.id.reset_otp_txt)).setText(getIntent().getExtras().getString("msg"));
		this.ruid = getIntent().getExtras().getString("ruid");
		findViewById(R.id.otp_submit_btn).setOnClickListener(new ViewClickDispatcher(this, 5));
		PaddingInsetsListener insetsListener = new PaddingInsetsListener(8);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), insetsListener);
	}
	@Override
	public final void onDestroy()
	{
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		application.removeFromCache(this);
		super.onDestroy();
	}
	@Override
	public final void onResume()
	{
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		application.trackScreenView(this, "Enter OTP");
		super.onResume();
	}
}
