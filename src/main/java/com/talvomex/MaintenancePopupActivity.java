/*
 * Shows a full-screen maintenance layout whose only wired control, the feedback submit button,
 * sends its clicks to a ClickRouter built with code 22. Back finishes the screen with no exit
 * animation, and each resume reports a "Maintenance popup" screen view to the application object.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.talvomex.utils.StorageManager;

import app.callbacks2.ClickRouter;

public class MaintenancePopupActivity extends Activity {
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Portrait is forced on all SDK levels except API 26, where the orientation request is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StorageManager.getDefault();
        setContentView(R.layout.old_activity_maintenance);
        findViewById(R.id.feedback_submit).setOnClickListener(new ClickRouter(this, 22));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() 
    {
		((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Maintenance popup");
		super.onResume();
	}
}
