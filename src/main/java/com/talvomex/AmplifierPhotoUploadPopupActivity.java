/*
 * Shows the add-photo popup. bg_view fades from alpha 0 to 1 over 200 ms while popup_view plays
 * open_popup2 through ErrorReporter.startPopupAnimation. Two PhotoPopupClickListener2 instances,
 * told apart by 0 and 1, handle the close and add-photo buttons. Screen views are tracked in
 * onResume.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.PhotoPopupClickListener2;

public class AmplifierPhotoUploadPopupActivity extends Activity {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageManager.getDefault();
        this.setContentView(R.layout.old_add_photo_popup);

        View bgView = this.findViewById(R.id.bg_view);
        View popupView = this.findViewById(R.id.popup_view);

        // The fade is created by ErrorReporter, but its duration is set here before it starts.
        Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0.0F, 1.0F);
        fadeIn.setDuration(200L);
        bgView.startAnimation(fadeIn);

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7F, 1.5F, scaleAnimation, popupView, scaleAnimation);

        this.findViewById(R.id.close_popup).setOnClickListener(
            new PhotoPopupClickListener2(this, 0)
        );

        this.findViewById(R.id.add_photo_btn).setOnClickListener(
            new PhotoPopupClickListener2(this, 1)
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TalvoMexApplication app = ((TalvoMexApplication)this.getApplication());
        app.trackScreenView(this, "Amplifier photo upload");
    }

    /**
     * Back closes the popup with push_out_bottom as the exit animation and no enter animation.
     */
    @Override
    public final void onBackPressed() {
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }
}
