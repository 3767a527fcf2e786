/*
 * Shows a screen whose title, body text and two button labels all come from string extras of the
 * launching intent: "title", "text", "button1" and "button2". It inflates one of two layouts
 * depending on the application's initFlag and binds the nav icon and both buttons to
 * WantNewClickListener instances distinguished by codes 0, 1 and 2. A padding listener is applied
 * to the root for window insets, and back finishes the screen with the push_out_bottom exit
 * animation.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.WantNewClickListener;

public class WantNewActivity extends AppCompatActivity {

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is forced on all releases except API 26.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        try {
            // Here initFlag only selects the layout; no navigation bar colour or system UI flag is
            // set, and inflation exceptions are caught.
            if (((TalvoMexApplication)getApplication()).initFlag) {
                setContentView(R.layout.old_delete_create_new_account_new);
            } else {
                setContentView(R.layout.old_delete_create_new_account);
            }
        } catch (Exception e) {}

        // A missing extra makes getStringExtra return null, which TextView.setText shows as empty
        // text.
        findViewById(R.id.ic_nav_menu).setOnClickListener(new WantNewClickListener(this, 0));
        ((TextView) findViewById(R.id.info_text)).setText(getIntent().getStringExtra("text"));
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.goto_matches_btn)).setText(getIntent().getStringExtra("button1"));
        ((TextView) findViewById(R.id.delete_btn)).setText(getIntent().getStringExtra("button2"));
        // Codes 1 and 2 give the two button listeners different actions from the same class.
        findViewById(R.id.goto_matches_btn).setOnClickListener(new WantNewClickListener(this, 1));
        findViewById(R.id.delete_btn).setOnClickListener(new WantNewClickListener(this, 2));

        View root = findViewById(R.id.root);
        InsetsPaddingContinuation insetsListener = new InsetsPaddingContinuation(15);
        // touches ViewTagStore so it is initialised before the listener is set
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root, insetsListener);
    }


    @Override
    public final void onBackPressed() {

        finish();
        // Placed after finish() so that the push_out_bottom exit animation is used, with no enter
        // animation.
        overridePendingTransition(0,R.anim.push_out_bottom);
    }
}
