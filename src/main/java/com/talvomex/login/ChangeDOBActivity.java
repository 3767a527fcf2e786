/*
 * Asks for a date of birth. The date field cannot take focus, so a tap reaches the click listener
 * in mode 0 instead of the keyboard, and the submit button uses the same listener class in mode 1.
 * Both listeners receive this activity, whose public cal field holds a Calendar set at creation.
 * timestampOne, timestampTwo, s, s1 and s2 are left at their defaults here. Orientation, back,
 * destroy and resume work as on the other screens in this package.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.ChangeDobClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.Calendar;
import java.util.WeakHashMap;

import app.callbacks2.PaddingInsetsListener;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class ChangeDOBActivity extends Activity {
    public static final int zeroConstant = 0;

    public TextInputLayout edtDob;
    public Calendar cal;
    public long timestampOne, timestampTwo;
    public String s, s1, s2;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        if (i != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_change_dob);
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        // Calendar.getInstance uses the default time zone and locale, so cal starts at the moment
        // onCreate runs.
        cal = Calendar.getInstance();

        edtDob = findViewById(R.id.input_layout_dob);
        edtDob.getEditText().setEnabled(true);
        edtDob.getEditText().setFocusable(false);
        edtDob.getEditText().setOnClickListener(new ChangeDobClickListener(this, 0));
        findViewById(R.id.submit_btn).setOnClickListener(new ChangeDobClickListener(this, 1));

        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(6);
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
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Change DOB");
        super.onResume();
    }
}
