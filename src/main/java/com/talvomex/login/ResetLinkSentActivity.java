/*
 * Shows a confirmation screen whose message comes from the "msg" intent extra. Its login button is
 * handled by ViewClickDispatcher with code 11, and window insets are applied as margins through
 * MarginInsetsListener(19).
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import app.insets.MarginInsetsListener;

public class ResetLinkSentActivity extends Activity {
    public static final int defaultCode = 0;

    @Override
    public final void onBackPressed() {
        // Finishes with no enter animation and a slide out to the bottom.
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked everywhere except API 26.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The "msg" extra is required, since getExtras() is used without a null check.
        this.setContentView(R.layout.old_reset_pwd_link);

        ((TextView)this.findViewById(R.id.reset_sub_txt)).setText(this.getIntent().getExtras().getString("msg"));
        (this.findViewById(R.id.reset_login_btn)).setOnClickListener(new ViewClickDispatcher(this, 11));
        View rootView = this.findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new MarginInsetsListener(19));

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Reset link sent");
        // The screen view is tracked before super.onResume runs.
        super.onResume();
    }

}
