/*
 * Tells the user their account cannot be deleted yet, using two day counts passed in the launching
 * intent. onCreate picks one of two layouts from a flag on the application object. It then fills
 * the grace-period message, wires the menu button and attaches an insets listener to the root
 * view. Back closes the screen with a slide-out animation, and onResume logs a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.callbacks2.ClickRouter;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import insets.WindowInsetsListener;

public class CantDeleteActivity extends Activity {
    public final static int versionCode = 0;
    /**
     * Days the user must still wait, read from the "delete_days" extra.
     */
    public int deleteDays;
    /**
     * Length of the whole grace period, read from the "total_days" extra.
     */
    public int totalDays;

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that this screen leaves with push_out_bottom; 0 means the screen
        // revealed beneath gets no enter animation.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageManager.getDefault();

        // Any exception in layout choice or styling is dropped, and onCreate carries on to read
        // extras and look up views.
        try {
            boolean userStatus = ((TalvoMexApplication)
                    getApplication()).initFlag;
            // A true initFlag selects the newer layout and the white navigation bar styling below,
            // and false selects the older layout.
            setContentView(
                    userStatus
                            ? R.layout.old_delete_account_grace_new
                            : R.layout.old_delete_account_grace);

            if (userStatus) {
                getWindow().setNavigationBarColor(Color.WHITE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // ORing keeps the existing visibility bits and only adds dark navigation icons
                    // for the white bar; the flag exists from API 26.
                    getWindow().getDecorView().setSystemUiVisibility(
                            getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        } catch (Exception ignored) {
            // Ignore
        }

        // getExtras must be non-null here, and a missing key reads as 0.
        deleteDays = getIntent().getExtras().getInt("delete_days");
        // deleteDays also sets the plural in the message: 3 gives "3 more days.", while 1 or 0
        // gives "day." with no s.
        totalDays = getIntent().getExtras().getInt("total_days");

        findViewById(R.id.ic_nav_menu).setOnClickListener(
                new ClickRouter(this, 1));

        ((TextView) findViewById(R.id.grace_txt)).setText("Accounts are allowed to be deleted after " + totalDays + " days grace period from date of signup. " +
                "Kindly please wait for " + deleteDays + " more day" + ((deleteDays > 1) ? "s." : "."));

        final View rootView = findViewById(R.id.root_view);
        WindowInsetsListener insetsListener = new WindowInsetsListener(5);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public void onResume() {
        // The screen view is reported after super.onResume on every return to this screen, not
        // just on first creation.
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Cant Delete");
    }
}
