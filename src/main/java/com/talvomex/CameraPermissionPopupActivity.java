/*
 * Shows an animated popup whose text comes from the "text" intent extra. It has a close button and
 * an add-photo button, both handled by CameraPermissionClickListener with codes 0 and 1. Back
 * simply finishes without the PopupAnimator close step, and no screen view is tracked here.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.CameraPermissionClickListener;

public class CameraPermissionPopupActivity extends Activity {
	public final static int DEFAULT_CODE = 0;
	
	@Override
	public void onBackPressed() {
		finish();
		  }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();

		setContentView(R.layout.old_enable_camera);
		View content = findViewById(R.id.bg_view);
		 
		View view = findViewById(R.id.popup_view);
		// The fade runs on the background view for 200 ms, and the popup view gets open_popup2
		// with the factors 0.7 and 1.5.
		Animation a = ErrorReporter.createFadeAnimation(content,0,0,1);
		a.setDuration(200);
		content.startAnimation(a);
		Animation b = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, b, view, b);

		(findViewById(R.id.close_popup)).setOnClickListener(new CameraPermissionClickListener(this, 0));

		
		TextView text = (TextView) findViewById(R.id.pop_text);
		// The intent needs an extras bundle, or getExtras() returns null and this line throws.
		text.setText(getIntent().getExtras().getString("text"));

		(findViewById(R.id.add_photo_btn)).setOnClickListener(new CameraPermissionClickListener(this, 1));

		
	}
	
}
