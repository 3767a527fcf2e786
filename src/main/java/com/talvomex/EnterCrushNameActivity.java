/*
 * Lets the user enter a name. onCreate fills the edit field from the crush_name extra, defaulting
 * to an empty string, and attaches EnterCrushNameClickListener with code 0 to the back arrow and
 * code 1 to the verify button. Back finishes with the slide-out animation without setting a
 * result, and onResume reports the screen to the application.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.EnterCrushNameClickListener;

public class EnterCrushNameActivity extends Activity {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every release except API 26.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fmc_crush_name_b);

        findViewById(R.id.back_arrow).setOnClickListener(new EnterCrushNameClickListener(this, EnterCrushNameActivity.defaultFlag));

        EditText nameText=findViewById(R.id.edittext_crush_name);
        // The intent must carry an extras bundle, since the default only covers a missing
        // crush_name key.
        String defName=this.getIntent().getExtras().getString("crush_name","");
        nameText.setText(defName);

        findViewById(R.id.verify_btn).setOnClickListener(new EnterCrushNameClickListener(this, 1));
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListener(12));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Enter crush name");
    }
}
