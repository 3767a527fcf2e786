/*
 * Shows a permission popup whose body text comes from the launching intent's "msg" extra, with a
 * close button and a block_yes button handled by PermissionPopupClickListener under codes 0 and 1.
 * It opens with a background fade and the open_popup2 card animation, closes through PopupAnimator
 * on back press, and reports a "Permission popup" screen view on each resume.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.PermissionPopupClickListener;

public class PermisionPopupActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26 (Android 8.0).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        setContentView(R.layout.old_permission_popup);

        View backgroundView = findViewById(R.id.bg_view);
        final View contentView = findViewById(R.id.popup_view);

        Animation animation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0, 1);
        animation.setDuration(200);
        backgroundView.startAnimation(animation);


        Animation popup_anim;
        popup_anim = AnimationUtils.loadAnimation(PermisionPopupActivity.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.70f, 1.5f, popup_anim, contentView, popup_anim);
        findViewById(R.id.close_popup).setOnClickListener(new PermissionPopupClickListener(PermisionPopupActivity.this,0));
        ((TextView)findViewById(R.id.block_user_text)).setText(getIntent().getExtras().getString("msg"));
        findViewById(R.id.block_yes).setOnClickListener(new PermissionPopupClickListener(PermisionPopupActivity.this,1));
    }

    @Override
    public final void onBackPressed() {
        PopupAnimator anim = new PopupAnimator(PermisionPopupActivity.this, 17);
        anim.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(PermisionPopupActivity.this, "Permission popup");
        super.onResume();
    }
}
