/*
 * Displays a fixed popup asking the user to move to another login method and routes the update
 * button's taps to ViewClickDispatcher with code 12. It has no back handling of its own, so back
 * follows the default Activity behaviour.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class ResetLoginPopup extends Activity {
    public static final int defaultCode = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // The texts are set in code after inflating, so they replace whatever the layout holds.
        this.setContentView(R.layout.update_login_popup);
        ((TextView)this.findViewById(R.id.pop_text)).setText("Facebook Login is unavailable. Please update your login to Email/Phone.");
        ((TextView)this.findViewById(R.id.update_btn)).setText("UPDATE LOGIN");
        (this.findViewById(R.id.update_btn)).setOnClickListener(new ViewClickDispatcher(this, 12));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Reset login");
        // Tracked as "Reset login" before the superclass runs.
        super.onResume();
    }

}
