/*
 * Shows a modal-style popup whose message comes from the intent's "msg" extra. The background
 * fades in while the panel plays its open animation. The submit button is routed through a click
 * router, back plays a close animation, and each resume records a screen view.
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

import app.callbacks2.ClickRouter;

public class DoneForTodayPopup extends Activity {
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26.
		if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager.getDefault();
		

		setContentView(R.layout.old_layout_done_popup);
		
		View showBGView = findViewById(R.id.bg_view);
		View showPopupView = findViewById(R.id.popup_view);
		// Fades the background from fully transparent to opaque over 200 ms.
		Animation fadeIn = ErrorReporter.createFadeAnimation(showBGView, 0, 0.0f, 1.0f);
        fadeIn.setDuration(200);
        showBGView.startAnimation(fadeIn);
        Animation popupAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f,1.5f,popupAnimation,showPopupView,popupAnimation);
        
		findViewById(R.id.submit_btn).setOnClickListener(new ClickRouter(this, 11));
		((TextView)findViewById(R.id.done_msg)).setText(getIntent().getExtras().getString("msg"));

	}
	@Override
	public final void onBackPressed() {
		// Back does not finish the activity directly; it hands both views to the popup animator's
		// close routine.
		new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
	}

	@Override
	public final void onResume() {
		super.onResume();
		((TalvoMexApplication) getApplication()).trackScreenView(this,"Done for today");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
