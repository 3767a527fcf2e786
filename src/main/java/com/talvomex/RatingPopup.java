/*
 * Shows a full-screen rating popup: the background fades in from transparent over 200 ms while the
 * popup view plays its opening animation, and changes on the rating bar go to a
 * CallbackDispatcher. Back finishes the activity and then plays the closing animation on the
 * background and popup views through PopupAnimator.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import popup.PopupAnimator;

import com.talvomex.utils.StorageManager;
import com.willy.ratingbar.BaseRatingBar;

import app.callback.CallbackDispatcher;

import com.talvomex.utils.ErrorReporter;

public class RatingPopup extends Activity {
	
	public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        StorageManager.getDefault();
        
        setContentView(R.layout.rating_popup);
        
        View bg_view = findViewById(R.id.bg_view);
        View view = findViewById(R.id.popup_view);

        Animation alphaAnimation = ErrorReporter.createFadeAnimation(bg_view, DEFAULT_VALUE, 0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        bg_view.startAnimation(alphaAnimation);

        Animation popupAnimation = AnimationUtils.loadAnimation(RatingPopup.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, popupAnimation, view, popupAnimation);

        BaseRatingBar ratingBar = (BaseRatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingChangeListener(new CallbackDispatcher(RatingPopup.this, 21));
    }

    @Override
    public final void onBackPressed() {
    	// finish is called before the closing animation starts; the views are still reachable
    	// because the activity is not destroyed immediately.
    	finish();

    	new PopupAnimator(RatingPopup.this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
