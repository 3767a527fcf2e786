/*
 * Shows the animated cancellation-success popup, with a single OK button wired to
 * ViewClickDispatcher code 27. On back it first starts the base screen for "myorders" and then
 * runs the PopupAnimator close on the background and popup views.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.login.ViewClickDispatcher;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

public class CancelSuccessActivity extends Activity {
public final static int DEFAULT_CODE = 0;
	
	@Override
	    public void onBackPressed() {
	      	
	    	 // NewBaseActivity is chosen only when "bottom_menu_design" is true in the "default"
	    	 // store; a missing key defaults to false, giving OldBaseActivity.
	    	 // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
	    	 // target, including this popup.
	    	 startActivity(new Intent(CancelSuccessActivity.this, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).putExtra("rid", "").putExtra("screen", "myorders").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
	      	  new PopupAnimator(CancelSuccessActivity.this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
	      	  
	  		  }
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();
		

		setContentView(R.layout.old_cancel_success_popup);
		View content = findViewById(R.id.bg_view);
		 
		View view = findViewById(R.id.popup_view);
		// The background animation gets a 200 ms duration, and the popup view opens with
		// open_popup2 and the factors 0.7 and 1.5.
		Animation a = ErrorReporter.createFadeAnimation(content,0,0,1);
		a.setDuration(200);
		content.startAnimation(a);
		Animation b = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, b, view, b);

		findViewById(R.id.cancel_ok_btn).setOnClickListener(new ViewClickDispatcher(this, 27));
		
	}
	
	
	public void onResume(){
		super.onResume();
		  
		  ((TalvoMexApplication) CancelSuccessActivity.this.getApplication()).trackScreenView(this,"Cancel Success");
	  }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

}
