package com.talvomex;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks2.ClickRouter;

/**
 * The installed version is no longer allowed: the update button opens the store, or the in-app
 * download for installs from elsewhere (ClickRouter 28). Back leaves the app.
 */
public class NewUpdateAvailableActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_update_available);
        findViewById(R.id.update_btn).setOnClickListener(new ClickRouter(this, 28));
    }

    @Override
    public final void onBackPressed() {
        finishAffinity();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New update available");
        super.onResume();
    }
}
