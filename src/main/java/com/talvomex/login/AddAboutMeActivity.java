/*
 * Shows the about-me signup form. onCreate fixes the orientation and clears can_show_notifs in the
 * MyPref preferences. It then gives the text field to a text watcher, and the save and skip
 * buttons to one click listener class told apart by modes 0 and 1. The watcher and both listeners
 * receive this activity, and its public prefs, etAbout and tvCountChar fields are assigned before
 * the listeners are attached. Back closes the screen with the push_out_bottom exit, destroy
 * removes the activity from the application's cache, and resume reports the screen view before
 * calling super.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.login.AddAboutMeClickListener;
import app.login.ActivityTextWatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.WeakHashMap;

import app.callbacks2.PaddingInsetsListener;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class AddAboutMeActivity extends Activity {
    public static final int zeroConstant = 0;

    public TextView tvCountChar;
    public SharedPreferences prefs;
    public AppCompatEditText etAbout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        // Portrait is forced on every API level except 26, where the orientation from the manifest
        // or theme is left as it is.
        if (i != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.new_signup_aboutme);
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        etAbout = findViewById(R.id.about_edt);
        tvCountChar = findViewById(R.id.about_char_count);
        etAbout.addTextChangedListener(new ActivityTextWatcher(this, 0));
        findViewById(R.id.about_save_btn).setOnClickListener(new AddAboutMeClickListener(this, 0));
        findViewById(R.id.skip_btn).setOnClickListener(new AddAboutMeClickListener(this, 1));

        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(5);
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
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Reg about me");
        super.onResume();
    }
}
