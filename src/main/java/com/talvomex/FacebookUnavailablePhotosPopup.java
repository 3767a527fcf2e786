/*
 * Shows a one-button notice that Facebook photo upload is unavailable, reusing the
 * update_login_popup layout with its message and button label replaced. Portrait is locked except
 * on API 26, the button's click is routed through ClickRouter with index 16, and each resume logs
 * a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.callbacks2.ClickRouter;

public class FacebookUnavailablePhotosPopup extends Activity {

    public static final int NO_FLAGS = 0x00000000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.update_login_popup);
        TextView textView = (TextView) findViewById(R.id.pop_text);
        textView.setText("Facebook upload is temporarily unavailable. Please try uploading using other methods");

        ((TextView) findViewById(R.id.update_btn)).setText("OK");

        findViewById(R.id.update_btn).setOnClickListener(new ClickRouter(this, 16));

    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this,"Facebook unavailable photos");
    }
}
