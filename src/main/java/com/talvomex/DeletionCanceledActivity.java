/*
 * Shows a confirmation that a pending deletion was cancelled; the continue button and the back key
 * share one ClickRouter handler, and each resume records a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks2.ClickRouter;

/** Confirms that the pending deletion was cancelled; continue returns to the home screen (ClickRouter 8). */
public class DeletionCanceledActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deletion_canceled);
        findViewById(R.id.continue_btn).setOnClickListener(new ClickRouter(this, 8));
    }

    @Override
    public final void onBackPressed() {
        // Back reuses the continue button's handler, so the screen has no second way out.
        findViewById(R.id.continue_btn).performClick();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Deletion canceled");
        super.onResume();
    }
}
