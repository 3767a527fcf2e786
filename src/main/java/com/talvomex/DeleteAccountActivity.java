/*
 * Shows the delete-account screen with menu, deactivate and delete buttons, each wired to a
 * DeleteAccountClickListener by index. Layout and navigation-bar colour follow the application's
 * initFlag. When another activity returns OK for request code 54321, the deactivate button is
 * clicked again in code, so its listener runs a second time.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.callbacks2.DeleteAccountClickListener;

import com.talvomex.utils.StorageManager;

import insets.InsetsListener;

import app.ui.ViewCompatHelper;

public class DeleteAccountActivity extends Activity
{
    public static final int UNSET = 0;
	@Override
	public final void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Portrait is locked on all API levels except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager sPref = StorageManager.getDefault();
		try
		{
			boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView(isNewUI ? R.layout.old_delete_account_new : R.layout.old_delete_account);
			if(isNewUI) {
				getWindow().setNavigationBarColor(Color.WHITE);
				// The light navigation-bar flag is added only on API 26 and above.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}
		catch (Exception exp) {}
	
		View ic_nav_menu = findViewById(R.id.ic_nav_menu);
		ic_nav_menu.setOnClickListener(
		new DeleteAccountClickListener(this,0));
		View deactivate_btn = findViewById(R.id.deactivate_btn);
		deactivate_btn.setOnClickListener(
		new DeleteAccountClickListener(this,1));
		View delete_btn = findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(
		new DeleteAccountClickListener(this,2));
		View rootView = findViewById(R.id.root_view);
		// Insets for the root view come from InsetsListener with argument 8.
		ViewCompatHelper.setInsetsListener(rootView, new InsetsListener(8));
		
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 54321 is handled. Other codes, and results other than RESULT_OK, fall
		// through with no effect.
		if (requestCode == 54321)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// performClick sends the event to the listener set in onCreate (index 1), just
				// like a user tap.
				findViewById(R.id.deactivate_btn).performClick();
			}
		}
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Delete Account");
	}
}
