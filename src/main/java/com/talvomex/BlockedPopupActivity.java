/*
 * Shows a modal popup whose message comes from the launching intent's "msg" extra. onCreate picks
 * one of two layouts from the application's initFlag, fades the background view in and animates
 * the popup view open. It then wires the close and upgrade buttons to BlockedPopupClickListener,
 * which tells them apart by the codes 0 and 1. Back presses pass both views to
 * PopupAnimator.closePopup instead of calling finish directly.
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

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.BlockedPopupClickListener;

public class BlockedPopupActivity extends Activity  {
public final static int DEFAULT_CODE = 0;
	
	@Override
    public void onBackPressed() {

		new PopupAnimator(BlockedPopupActivity.this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view))
		;
		
		  }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Portrait is requested on every API level except Android 8.0 (O).
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();

			try{
		// A true initFlag selects the "_new" variant of the success popup layout; any exception
		// during inflation is swallowed.
		if(((TalvoMexApplication) BlockedPopupActivity.this.getApplication()).initFlag){
			setContentView(R.layout.old_blocked_success_popup_new);
		}
		else{
			setContentView(R.layout.old_blocked_success_popup);
		}
			}catch(Exception e){

			}
			View content = findViewById(R.id.bg_view);
			View view = findViewById(R.id.popup_view);
			// The background animation is given a fixed 200 ms duration. The popup view then
			// receives the open_popup2 animation through startPopupAnimation with the factors 0.7
			// and 1.5.
			Animation a = ErrorReporter.createFadeAnimation(content, 0, 0, 1);
			a.setDuration(200);
			content.startAnimation(a);
			Animation b = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
			ErrorReporter.startPopupAnimation(0.7f, 1.5f, b, view, b);

		(findViewById(R.id.close_popup)).setOnClickListener(new BlockedPopupClickListener(BlockedPopupActivity.this, 0));

		TextView text_msg = (TextView) findViewById(R.id.thankyou_msg);
		// The launching intent must carry an extras bundle, because getExtras() returns null
		// without one and this line would throw; a missing "msg" key gives null, which displays as
		// empty text.
		text_msg.setText(getIntent().getExtras().getString("msg"));

		(findViewById(R.id.upgrade_btn)).setOnClickListener(new BlockedPopupClickListener(this, 1));

	}
	
	public void onResume(){
		((TalvoMexApplication) BlockedPopupActivity.this.getApplication()).trackScreenView(this,"Thankyou popup");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
