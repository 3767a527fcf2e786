/*
 * Shows the screen for a user without a profile photo. The application's initFlag chooses between
 * two layouts, and only the new one gets a white, light navigation bar. Take-photo and back
 * buttons go to NoPhotoClickListener, and each resume records a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.ui.ViewCompatHelper;

import app.callbacks2.NoPhotoClickListener;
import app.callbacks2.PaddingInsetsListener;

public class NoPhotoActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;
	
	public NoPhotoActivity() {
		super();
		
	}

	@Override
	public void onBackPressed() {
		// Closes with a slide-out-to-bottom transition and sets no result.
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		com.talvomex.utils.StorageManager.getDefault();
		// Any failure in layout selection is swallowed; the findViewById calls below then expect
		// the chosen layout to be set.
		try {
			boolean islive = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView(islive?R.layout.old_photo_verification_no_photo_new: R.layout.old_photo_verification_no_photo);
			if(islive){
				this.getWindow().setNavigationBarColor(Color.WHITE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					this.getWindow().getDecorView().setSystemUiVisibility(
							this.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
					);
				}
			}
		} catch (Exception e) {
		}
		
		try{
			getActionBar().hide();
		}catch(Exception e){}
		
		// Index 0 handles the take-photo button and index 1 the back arrow.
		findViewById(R.id.take_photo).setOnClickListener(new NoPhotoClickListener(this, 0));
		findViewById(R.id.back_arrow).setOnClickListener(new NoPhotoClickListener(this, 1));
		View root = findViewById(R.id.root_view);
		ViewCompatHelper.setInsetsListener(root, new PaddingInsetsListener(0));
	}
	
	@Override
	public void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView(this, "No photos");
		super.onResume();
	}
}
