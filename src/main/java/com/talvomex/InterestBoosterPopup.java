/*
 * Shows a popup whose title and message come from the "title" and "msg" extras. The background
 * fades in over 200 ms while the popup view plays the open_popup2 animation. Back does not call
 * finish() here; it hands the background and popup views to PopupAnimator.closePopup.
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

public class InterestBoosterPopup extends Activity {

	@Override
	public final void onBackPressed() {
		new PopupAnimator (this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();
		setContentView(R.layout.old_ib_popup);

		View bgView = findViewById(R.id.bg_view);
		View popView = findViewById(R.id.popup_view);
		// Fades from 0f to 1f, and the duration is set separately below.
		Animation fade = ErrorReporter.createFadeAnimation(bgView, 0, 0f, 1f);
		fade.setDuration(200);
		bgView.startAnimation(fade);

		Animation scale = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		// The same loaded animation object is passed twice, along with 0.7f and 1.5f.
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, scale, popView, scale);

		((TextView) findViewById(R.id.title_pop)).setText(getIntent().getExtras().getString("title"));
		((TextView) findViewById(R.id.ib_txt)).setText(getIntent().getExtras().getString("msg"));

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Interest booster popup");
		super.onResume();
	}
}
