/*
 * Shows a centred terms popup whose text ends in a clickable link span. The background fades in
 * and the panel scales open in onCreate. The back key runs PopupAnimator's close transition
 * instead of finishing directly. Unlike the other popups here, no orientation lock is requested.
 */
package com.talvomex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.callbacks2.ClickRouter;

import app.login.LinkSpan;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import popup.PopupAnimator;

public class ConditionsPopup extends Activity
{
	@Override
	public final void onBackPressed()
	{
		PopupAnimator mPopupAnimator = new PopupAnimator(this, Gravity.CENTER);
		mPopupAnimator.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		StorageManager sPref = StorageManager.getDefault();
		setContentView(R.layout.old_conditions_popup);
		View bg_view = findViewById(R.id.bg_view);
		View condition_view = findViewById(R.id.popup_view);
		// The dim background fades from alpha 0 to 1 over 200 ms while the panel plays
		// open_popup2.
		Animation anim1 = ErrorReporter.createFadeAnimation(bg_view, 0, 0.0F, 1.0F);
		anim1.setDuration(200);
		bg_view.startAnimation(anim1);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim3, condition_view, anim3);
		TextView mTv=(TextView)findViewById(R.id.condition_txt);
		// The terms string must be at least five characters long, or the span start below would be
		// negative and setSpan would throw.
		SpannableString ss2=new SpannableString(getResources().getString(R.string.upg_pay_terms));
		// last five characters of the terms text act as a link
		ss2.setSpan(new LinkSpan(this,1), ss2.length()-5 , ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTv.setText(ss2);
		// LinkMovementMethod makes the TextView pass taps to the clickable span. Without it the
		// LinkSpan would never fire.
		mTv.setMovementMethod(LinkMovementMethod.getInstance());
		// Link text is drawn in grey instead of the theme's link colour.
		mTv.setLinkTextColor(Color.parseColor("#a8aaa9"));
		View close_btn = findViewById(R.id.close_btn);
		// Close goes through the shared ClickRouter with index 5.
		close_btn.setOnClickListener(
		new ClickRouter(this,5));
		
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Conditions Popup");
	}
}
