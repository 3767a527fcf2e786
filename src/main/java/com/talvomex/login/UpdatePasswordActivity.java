/*
 * Lets the user enter a new password at the end of a reset flow. The reset id arrives as the
 * "ruid" extra and is stored in the public field resetUid. The nav icon and the submit button
 * share one listener class, told apart by the indices 0 and 1, and each listener receives this
 * activity.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.UpdatePasswordClickListener;
import tasks.ExecutorTask;
import app.ui.ViewCompatHelper;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class UpdatePasswordActivity extends Activity {
    /**
     * Both constants hold 0.
     */
    public static final int defaultValue = 0;
    public static final int DEFAULT_VALUE = 0;

    public String resetUid;

    @Override
    public final void onBackPressed() {
        finish();
        // Zero as the enter animation means none; the screen slides out to the bottom.
        overridePendingTransition(DEFAULT_VALUE, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_reset_new_password);
        findViewById(R.id.ic_nav_menu).setOnClickListener(new UpdatePasswordClickListener(this, 0));
        // A null extras bundle throws here; a missing "ruid" key leaves resetUid null.
        resetUid = getIntent().getExtras().getString("ruid");
        findViewById(R.id.otp_submit_btn).setOnClickListener(new UpdatePasswordClickListener(this, 1));

        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new ExecutorTask(22));
    }

    /**
     * Here the cache removal runs before super.onDestroy() rather than after it.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        // Recorded as "Update password" before the framework resume runs.
        appInstance.trackScreenView(this, "Update password");
        super.onResume();
    }
}
