/*
 * Shows a one-button notice that Facebook verification is unavailable, on the same
 * update_login_popup layout as the photo-upload notice but with entry animations. The background
 * view and the popup view each get an animation through ErrorReporter helpers, the message and
 * button label are overwritten, and the button is routed through ClickRouter with index 17; every
 * resume logs a screen view.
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

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.ClickRouter;

public class FacebookUnavailablePopup extends Activity {

    public static final int NO_FLAGS = 0x00000000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.update_login_popup);
        View bgView = findViewById(R.id.bg_view);
        View popupView = findViewById(R.id.popup_view);

        Animation animation1 = ErrorReporter.createFadeAnimation(bgView, 0, 0.0f, 1.0f);
        // The background animation gets a 200 ms duration before it is started on bgView.
        animation1.setDuration(200);
        bgView.startAnimation(animation1);

        // open_popup2 is loaded once, and that single Animation object is passed twice to the
        // helper together with the popup view.
        Animation openPop = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, openPop, popupView, openPop);

        TextView textView = (TextView) findViewById(R.id.pop_text);
        textView.setText("Facebook verification is temporarily unavailable. Please try again later.");

        ((TextView) findViewById(R.id.update_btn)).setText("OK");

        findViewById(R.id.update_btn).setOnClickListener(new ClickRouter(this, 17));

    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this,"Facebook unavailable");
    }
}
