/*
 * Shows seven account-deletion reasons. Each reason view is wired to SelectReasonClickListener
 * with its own code, and the navigation button uses code 0. onCreate picks a layout from the
 * application's initFlag, locks orientation and parses the delete_profile_info extra into
 * deleteProfileInfo.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.SelectReasonClickListener;

public class SelectReasonActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public JSONArray deleteProfileInfo;

    @Override
    final public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StorageManager.getDefault();
        try {
            boolean initFlag = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(initFlag ? R.layout.old_delete_account_confirm_new : R.layout.old_delete_account_confirm);
            if (initFlag) {
                getWindow().setNavigationBarColor(Color.WHITE);
                // Flag 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, which asks for dark icons
                // on the white navigation bar set just above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
                }
            }
        } catch (Exception unused) {
        }
        // The portrait lock is applied after the content view is set, on every API level except
        // 26.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            // A malformed extra leaves deleteProfileInfo null. Only JSONException is caught, so
            // other failures while reading the extras propagate out of onCreate.
            this.deleteProfileInfo = new JSONArray(getIntent().getExtras().getString("delete_profile_info"));
        } catch (JSONException unused2) {
        }
        findViewById(R.id.ic_nav_menu).setOnClickListener(new SelectReasonClickListener(this, 0));
        // Each reason view gets the code equal to its number, from reason1 with 1 through reason7
        // with 7.
        findViewById(R.id.reason1).setOnClickListener(new SelectReasonClickListener(this, 1));
        findViewById(R.id.reason2).setOnClickListener(new SelectReasonClickListener(this, 2));
        findViewById(R.id.reason3).setOnClickListener(new SelectReasonClickListener(this, 3));
        findViewById(R.id.reason4).setOnClickListener(new SelectReasonClickListener(this, 4));
        findViewById(R.id.reason5).setOnClickListener(new SelectReasonClickListener(this, 5));
        findViewById(R.id.reason6).setOnClickListener(new SelectReasonClickListener(this, 6));
        findViewById(R.id.reason7).setOnClickListener(new SelectReasonClickListener(this, 7));
        View rootView = findViewById(R.id.root);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(11);
        // Reading the map makes sure the helper's static state is initialized.
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }
}
