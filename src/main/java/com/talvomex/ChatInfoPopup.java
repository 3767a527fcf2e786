/*
 * Shows a centred popup with a message passed in the intent and two buttons. onCreate fades the
 * dim background in over 200 ms and starts a scale animation on the popup panel. The back key does
 * not finish directly: it gives the background and panel views to PopupAnimator.closePopup, which
 * runs the closing transition.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.callbacks2.ChatInfoBackListener;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import popup.PopupAnimator;

public class ChatInfoPopup extends Activity
{
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public final void onBackPressed()
	{
		// A new animator centred with Gravity.CENTER is built on each back press, and the bg_view
		// and popup_view ids must match those in onCreate.
		PopupAnimator mPopupAnimator = new PopupAnimator(this, Gravity.CENTER);
		mPopupAnimator.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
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
		setContentView(R.layout.old_paired_popup);
		View bg_view = findViewById(R.id.bg_view);
		View popup_view = findViewById(R.id.popup_view);
		// A background fade from alpha 0 to 1, set here to 200 ms and started at once.
		Animation anim1 = ErrorReporter.createFadeAnimation(bg_view, 0, 0.0F, 1.0F);
		anim1.setDuration(200);
		bg_view.startAnimation(anim1);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		// The same open_popup2 animation is passed in both animation slots, along with the two
		// scale values and the panel view.
		ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim3, popup_view, anim3);
		TextView pop_msg = (TextView) findViewById(R.id.pop_msg);
		// The starting intent must carry extras with a "msg" string. Without extras, getExtras()
		// returns null and the next call throws.
		String msg = getIntent().getExtras().getString("msg");
		pop_msg.setText(msg);
		View upgrade_btn = findViewById(R.id.upgrade_btn);
		// The two buttons get separate ChatInfoBackListener instances that differ only by index, 0
		// for upgrade_btn and 1 for close_popup.
		upgrade_btn.setOnClickListener(
		new ChatInfoBackListener(this,0));
		View imageView31 = findViewById(R.id.close_popup);
		imageView31.setOnClickListener(
		new ChatInfoBackListener(this,1));
		
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Chat info");
	}
}
