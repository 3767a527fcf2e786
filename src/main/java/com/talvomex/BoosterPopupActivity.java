/*
 * Shows an animated booster popup whose bottom text, message and title come from the intent extras
 * "popup_text_bottom", "text" and "title". onCreate uses the fixed old_popup_booster layout, fades
 * the background in, animates the popup view and routes the skip and ok buttons to
 * BoosterPopupClick with codes 1 and 2. The close button ends up on code 3, because its second
 * setOnClickListener call replaces the code-0 listener set first. Back presses go through
 * PopupAnimator.closePopup, and onDestroy removes this activity from the application's cache.
 */
package com.talvomex;

import android.app.Activity;
import android.content.SharedPreferences;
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

import app.callbacks2.BoosterPopupClick;

public class BoosterPopupActivity extends Activity {
	public final static int DEFAULT_CODE = 0;
	public SharedPreferences prefs;

	@Override
	public void onBackPressed() {
		
		  new PopupAnimator(BoosterPopupActivity.this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view))
		  ;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();
		setContentView(R.layout.old_popup_booster);
		View content = findViewById(R.id.bg_view);
		 
		View view = findViewById(R.id.popup_view);
		// The background animation is given a 200 ms duration; the popup view gets open_popup2
		// together with the factors 0.7 and 1.5.
		Animation a = ErrorReporter.createFadeAnimation(content,0,0,1);
		a.setDuration(200);
		content.startAnimation(a);
		Animation b = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, b, view, b);

		(findViewById(R.id.close_popup)).setOnClickListener(new BoosterPopupClick(this, 0));
	

		TextView text_bottom = (TextView) findViewById(R.id.popup_text_bottom);
		// The intent must carry an extras bundle. Any of the three keys that is missing yields
		// null, which setText shows as empty.
		text_bottom.setText(getIntent().getExtras().getString("popup_text_bottom"));

		

		TextView text_btn = (TextView) findViewById(R.id.thankyou_msg);
		text_btn.setText(getIntent().getExtras().getString("text"));

		TextView thank_header = (TextView) findViewById(R.id.thankyou_txt);
		thank_header.setText(getIntent().getExtras().getString("title"));
		
		(findViewById(R.id.skip_btn)).setOnClickListener(new BoosterPopupClick(this, 1));

		(findViewById(R.id.ok_btn)).setOnClickListener(new BoosterPopupClick(this, 2));
		(findViewById(R.id.close_popup)).setOnClickListener(new BoosterPopupClick(this, 3));

	}

	public void onResume() {
		
		((TalvoMexApplication) BoosterPopupActivity.this.getApplication()).trackScreenView(this,"Booster popup");
		super.onResume();
	
	}

	@Override
	public void onDestroy() {
		((TalvoMexApplication) BoosterPopupActivity.this.getApplication()).removeFromCache(BoosterPopupActivity.this);
		super.onDestroy();
		
	}
}
