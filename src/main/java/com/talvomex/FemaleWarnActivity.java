/*
 * Shows a stay-safe notice: the stored username, two message lines and a timer string from the
 * intent, with a details link and an OK button each handled by a FemaleWarnClickListener (indices
 * 0 and 1). It does not lock orientation, unlike the other screens here. Back closes with the
 * push_out_bottom exit animation, and each resume logs a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.FemaleWarnClickListener;

public class FemaleWarnActivity extends Activity {

    public static final int NO_FLAGS = 0x00000000;
    public String timerText;

    @Override
    public final void onBackPressed() {
        this.finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageManager.getDefault();
        // Once the layout is set, the user_name view shows username from MyPref, or an empty
        // string when none is stored.
        this.setContentView(R.layout.old_msg_safe_popup_b);
        ((TextView) findViewById(R.id.user_name)).setText(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
        findViewById(R.id.link_details).setOnClickListener(new FemaleWarnClickListener(this, 0));
        ((TextView) findViewById(R.id.stay_safe_txt1)).setText(this.getIntent().getExtras().getString("txt1"));
        ((TextView) findViewById(R.id.stay_safe_txt2)).setText(this.getIntent().getExtras().getString("txt2"));
        // txt1, txt2 and timer all need a non-null extras bundle; timer is kept in timerText as
        // well as shown.
        this.timerText = this.getIntent().getExtras().getString("timer");
        ((TextView) findViewById(R.id.stay_safe_timer)).setText(this.timerText);
        findViewById(R.id.ok_btn).setOnClickListener(new FemaleWarnClickListener(this, 1));
        View rootView = findViewById(R.id.root_view);
        InsetsListener insetsListener = new InsetsListener(15);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this,"Female warning");
    }
}
