/*
 * Shows the change-password screen and connects its back arrow, cancel and save views to listener
 * instances. onCreate picks one of two layouts from the application's initFlag before it looks up
 * any view. The back key closes the screen with a slide-out animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.callbacks2.ChangePasswordClickListener;

import com.talvomex.utils.StorageManager;

import insets.WindowInsetsListener;

import app.ui.ViewCompatHelper;

public class ChangePasswordActivity extends Activity
{
	@Override
	public final void onBackPressed()
	{
		// Finishes first and then replaces the exit transition: no enter animation, and
		// push_out_bottom plays on the leaving screen.
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26, where the orientation is left as
		// declared.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager sPref = StorageManager.getDefault();
		try
		{
			// The same flag picks the layout variant and turns on the white navigation bar, so the
			// two always match.
			boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView(isNewUI ? R.layout.old_change_password_new : R.layout.old_change_password);
			if(isNewUI) {
				getWindow().setNavigationBarColor(Color.WHITE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The light-navigation-bar flag only exists from API 26, so it is OR-ed into
					// the current flags only on 26 and above.
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}
		catch (Exception exp) {}
	
		View lyt_bg = findViewById(R.id.back_arrow);
		// All three views share one listener class, and only the integer argument tells the
		// instances apart.
		lyt_bg.setOnClickListener(
		new ChangePasswordClickListener(this,0));
		View back_arrow = findViewById(R.id.change_pwd_cancel);
		back_arrow.setOnClickListener(
		new ChangePasswordClickListener(this,1));

		View send = findViewById(R.id.change_pwd_save);
		send.setOnClickListener(
		new ChangePasswordClickListener(this,2));
		View rootView = findViewById(R.id.root_view);
		// Applies window insets to the root view through a listener built with argument 6.
		ViewCompatHelper.setInsetsListener(rootView, new WindowInsetsListener(6));
		
	}

	
	@Override
	public final void onResume()
	{
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Change password");
		// The screen view is tracked before super.onResume, so tracking runs even if the later
		// resume work fails.
		super.onResume();

		
	}
}
