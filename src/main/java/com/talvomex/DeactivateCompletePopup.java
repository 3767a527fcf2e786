/*
 * Shows a centred popup with a thank-you message from the "msg" extra and a single upgrade button.
 * The background fades in over 200 ms and the panel scales open. The back key closes through
 * PopupAnimator and does not finish directly.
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

import app.callbacks2.ClickRouter;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import popup.PopupAnimator;

public class DeactivateCompletePopup extends Activity
{
	
	@Override
	public final void onBackPressed()
	{
		PopupAnimator mPopupAnimator = new PopupAnimator(this, Gravity.CENTER);
		// Closes the same bg_view and popup_view pair that onCreate animates open.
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
		setContentView(R.layout.old_deactivate_succ_popup);
		View bg_view = findViewById(R.id.bg_view);
		View popup_view = findViewById(R.id.popup_view);
		Animation anim1 = ErrorReporter.createFadeAnimation(bg_view, 0, 0.0F, 1.0F);
		anim1.setDuration(200);
		bg_view.startAnimation(anim1);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim3, popup_view, anim3);
		TextView thankyou_msg = (TextView) findViewById(R.id.thankyou_msg);
		// The starting intent must carry extras with "msg", or getExtras() is null and this
		// throws.
		String msg = getIntent().getExtras().getString("msg");
		thankyou_msg.setText(msg);
		View upgrade_btn = findViewById(R.id.upgrade_btn);
		// The only button is routed through ClickRouter with index 7. There is no separate close
		// button.
		upgrade_btn.setOnClickListener(
		new ClickRouter(this,7));
		
	}
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public final void onResume()
	{
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Deactivate popup");
		super.onResume();
	}
}
