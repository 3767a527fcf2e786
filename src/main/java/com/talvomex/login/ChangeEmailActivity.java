/*
 * Shows the email update form, with one click handler: the submit button gets a
 * ViewClickDispatcher in mode 0 holding this activity. Creation forces portrait except on API 26,
 * clears can_show_notifs in MyPref and attaches an insets listener to the root view. Back finishes
 * with the push_out_bottom exit, destroy removes the activity from the application's cache, and
 * resume reports the screen view before calling super.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

public class ChangeEmailActivity extends Activity {
    public static final int zeroConstant = 0;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        if (i != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_update_email);
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

        // Mode 0 here; the username screen and the two mobile screens use the same
        // ViewClickDispatcher class with modes 1, 2 and 3.
        findViewById(R.id.submit_btn).setOnClickListener(new ViewClickDispatcher(this, 0));

        View rootView = findViewById(R.id.root_view);
        MarginInsetsListener insetsListener = new MarginInsetsListener(6);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication)getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Change Email");
        super.onResume();
    }
}
