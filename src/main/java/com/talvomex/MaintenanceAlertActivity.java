/*
 * Shows a maintenance notice whose title and body come from the "title" and "text" intent extras,
 * with a continue button whose clicks go to a ClickRouter built with code 21. Back closes the
 * screen, and each resume records a "Maintenance Alert" screen view through the application
 * object.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import app.callbacks2.ClickRouter;

public class MaintenanceAlertActivity extends Activity {
	@Override
	public final void onBackPressed()
	{
		finish();
		// Passing 0 for both animations closes the screen with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Portrait is locked on every SDK level except Android 8.0 (API 26), where the requested
		// orientation is left unchanged.
		if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		setContentView(R.layout.old_popup_maintenance);
		((TextView) findViewById(R.id.maintenance_title)).setText(getIntent().getExtras().getString("title"));
		((TextView) findViewById(R.id.maintenance_text)).setText(getIntent().getExtras().getString("text"));
       	findViewById(R.id.continue_btn).setOnClickListener(new ClickRouter(this, 21));
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onResume()
	{
		((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Maintenance Alert");
		super.onResume();
	}
}
