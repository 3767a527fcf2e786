/*
 * Lets the user pick a gender. The male row, the female row and the submit button share one click
 * listener class, told apart by modes 0, 1 and 2, and each listener receives this activity.
 * Orientation, back, destroy and resume work as on the other screens in this package: portrait
 * except on API 26, the push_out_bottom exit, removal from the application's cache, and a
 * screen-view report.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.GenderClickListener;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import app.insets.MarginInsetsListener;

public class AddGenderActivity extends Activity {
    public static final int zeroConstant = 0;

    public String gender;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        // Reset on every creation, so gender holds an empty string, not null, until something
        // assigns it.
        gender = "";
        if (i != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.change_gender_b);
        findViewById(R.id.gender_male_layout).setOnClickListener(new GenderClickListener(this, 0));
        findViewById(R.id.gender_female_layout).setOnClickListener(new GenderClickListener(this, 1));
        findViewById(R.id.submit_button).setOnClickListener(new GenderClickListener(this, 2));

        View rootView = findViewById(R.id.root_view);
        MarginInsetsListener insetsListener = new MarginInsetsListener(5);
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
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Change Gender");
        super.onResume();
    }
}
