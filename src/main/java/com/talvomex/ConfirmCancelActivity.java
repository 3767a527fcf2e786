/*
 * Shows a centred yes/no confirmation popup whose message comes from the intent extra "text". The
 * background fades in over 200 ms and the panel scales open. The back key closes through
 * PopupAnimator and does not finish directly. Each button gets its own ConfirmCancelClickListener,
 * told apart only by the index.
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

import app.callbacks2.ConfirmCancelClickListener;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import popup.PopupAnimator;

public class ConfirmCancelActivity extends Activity
{
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public final void onBackPressed()
	{
		// Uses the same bg_view and popup_view ids that onCreate animates, so closing reverses
		// that pair.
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
		setContentView(R.layout.old_cancel_popup);
		View bg_view = findViewById(R.id.bg_view);
		View view0 = findViewById(R.id.popup_view);
		Animation anim1 = ErrorReporter.createFadeAnimation(bg_view, 0, 0.0F, 1.0F);
		anim1.setDuration(200);
		bg_view.startAnimation(anim1);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		// The open_popup2 animation fills both animation slots.
		ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim3, view0, anim3);
		View imageView18 = findViewById(R.id.btn_yes);
		imageView18.setOnClickListener(
		new ConfirmCancelClickListener(this,0));
		TextView popup_text = (TextView) findViewById(R.id.popup_text);
		// The caller must pass extras with "text". A missing bundle makes getExtras() return null,
		// and this line throws.
		String msg = getIntent().getExtras().getString("text");
		popup_text.setText(msg);
		View imageView19 = findViewById(R.id.btn_no);
		// Index 1 is the btn_no listener.
		imageView19.setOnClickListener(
		new ConfirmCancelClickListener(this,1));
		
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Confirm cancel");
	}
}
