/*
 * Shows a confirmation screen after a password change. Two close controls are wired to
 * BackClickListener with codes 0 and 1, and a back press finishes the screen with no transition
 * animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import app.callbacks2.BackClickListener;

import com.talvomex.utils.StorageManager;

public class PasswordChangedActivity extends Activity {
    public static final int NO_FLAGS = 0;
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		{
			setContentView(R.layout.old_change_pwd_success);	
			
			findViewById(R.id.close_popup).setOnClickListener(new BackClickListener(this,0));
			findViewById(R.id.close_popup2).setOnClickListener(new BackClickListener(this,1));
			
			
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
        ((TalvoMexApplication)this.getApplication())
        	.trackScreenView(this, "Password changed");

		super.onResume();
	}

	
}
