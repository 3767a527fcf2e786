/*
 * Shows a popup for changing the mobile number, with the same backdrop and panel open animations
 * as the other change popups. The close and OK buttons share ChangeMobileClickListener, told apart
 * by the code passed in. Back does not finish at once: it hands the backdrop and panel views to
 * PopupAnimator's closePopup.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.callbacks2.ChangeMobileClickListener;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

public class ChangeMobilePopup extends Activity {
    public static final int defaultValue = 0;
    public final static int versionCode = 0;

    @Override
    public void onBackPressed() {
        // Needs the views from onCreate's layout, since both are looked up again here.
        new PopupAnimator(this, 17).closePopup(
                (findViewById(R.id.bg_view)), (findViewById(R.id.popup_view)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        StorageManager.getDefault();
        setContentView(R.layout.old_change_mobile_popup);

        View bgView = findViewById(R.id.bg_view);
        View fView = findViewById(R.id.popup_view);
        Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0.0f, 1.0f);
        // The backdrop animation gets a 200 ms duration and starts before the panel animation.
        fadeIn.setDuration(200L);
        bgView.startAnimation(fadeIn);
        Animation popupAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(
                0.7f, 1.5f,
                popupAnimation,
                fView,
                popupAnimation);

        // Codes 0 and 1 send both buttons to the same listener class, which tells them apart by
        // that code.
        findViewById(R.id.close_popup).setOnClickListener(
                new ChangeMobileClickListener(this, 0));

        findViewById(R.id.ok_btn).setOnClickListener(
                new ChangeMobileClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Change Mobile");
    }
}
