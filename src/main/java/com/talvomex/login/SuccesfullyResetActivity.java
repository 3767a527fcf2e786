/*
 * Confirms that a password reset finished, showing the message from the "msg" extra and an OK
 * button handled by the shared click dispatcher. Pressing back does not return into the reset
 * flow; it restarts the app at the splash screen.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class SuccesfullyResetActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity finishes this activity and every
        // activity below it with the same affinity. The splash screen therefore starts with
        // nothing under it to go back to.
        Intent loginCenterActivity = new Intent(this, SplashScreenActivity.class);
        loginCenterActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginCenterActivity);
        finishAffinity();
        // The splash screen slides in from the left while this screen slides out to the right.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The message falls back to "" when "msg" is absent, but a null extras bundle would throw.
        setContentView(R.layout.old_reset_pwd_success_popup);
        ((TextView) findViewById(R.id.success_msg)).setText(getIntent().getExtras().getString("msg", ""));

        findViewById(R.id.ok_btn).setOnClickListener(new ViewClickDispatcher(this, 16));
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance =(TalvoMexApplication) getApplication();
        // The screen name is recorded as spelled here.
        appInstance.trackScreenView(this, "Succesfully reset");
        super.onResume();
    }
}
