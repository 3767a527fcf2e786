/*
 * Shows a mobile-entry screen. On create it inflates its layout and gives the submit and close
 * buttons the same listener class, told apart by index 0 and 1. Back closes the screen with a
 * slide-out, and each resume reports a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks2.EnterMobileClickListener;

public class EnterMobileActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onBackPressed() {
        finish();
        // The exit animation must come right after finish() to apply to this closing; 0 means no
        // enter animation for the screen beneath.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.old_enter_mobile_popup_b);
        findViewById(R.id.submitbtn).setOnClickListener(new EnterMobileClickListener(this, 0));
        findViewById(R.id.close_popup).setOnClickListener(new EnterMobileClickListener(this, 1));
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Enter mobile");
    }
}
