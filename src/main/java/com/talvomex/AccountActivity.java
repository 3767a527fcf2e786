/*
 * Shows the account settings screen using the "response" JSON passed in the intent. The layout and
 * navigation bar style follow the application's initFlag. While the activity lives, the e0_2
 * receiver listens for "logout-online" broadcasts, registered in onCreate and unregistered in
 * onDestroy. The JSON decides which rows appear: the account block shows only when email or mobile
 * is non-blank, the change-password row shows only when edit_password_show is 0, and cat_url is
 * loaded into an image. AccountClickListener instances with indexes 0 to 3 handle the clicks, and
 * back closes the screen with a slide-down animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import app.callbacks2.AccountClickListener;
import app.callbacks2.Priority2;
import app.ui.ViewCompatHelper;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends Activity
{
    public static final int defaultCode = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    public final e0_2 logoutReceiver = new e0_2(this, 6);

    /**
     * Parsed from the "response" extra; stays null if parsing fails.
     */
    public JSONObject accountInfo;

    // On back button pressed
    public void onBackPressed()
    {
        this.finish();
        // Must follow finish(); 0 means no enter animation for the screen revealed beneath.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StorageManager.getDefault();

        try
        {
            boolean isNewUi = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(isNewUi ? R.layout.old_account_settings_new : R.layout.old_account_settings);

            if(isNewUi)
            {
                getWindow().setNavigationBarColor(Color.WHITE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }
        catch (Exception e) {}

        final IntentFilter filter = new IntentFilter("logout-online");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within this app; it
        // is registered before the JSON is read, so it always runs once this point is reached.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        findViewById(R.id.settings_manage_acc).setOnClickListener(new AccountClickListener(this, 0));

        findViewById(R.id.ic_nav_menu).setOnClickListener(new AccountClickListener(this, 1));

        try
        {
            // Any missing key below throws JSONException, which skips every later step in this
            // block, including the logout listener and the image.
            this.accountInfo = new JSONObject(this.getIntent().getExtras().getString("response"));

            // Blank means empty after trimming: email "" and mobile " " hide the whole section,
            // while email "a@b" with mobile "" shows the section with only the email row.
            if(this.accountInfo.getString("encrypted_mobile").trim().equals("") && this.accountInfo.getString("encrypted_email").trim().equals(""))
            {
                findViewById(R.id.my_acc_block).setVisibility(View.GONE);
                findViewById(R.id.title_my_acc).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.my_acc_block).setVisibility(View.VISIBLE);
                findViewById(R.id.title_my_acc).setVisibility(View.VISIBLE);

                if(this.accountInfo.getString("encrypted_email").trim().equals(""))
                    findViewById(R.id.email_block).setVisibility(View.GONE);
                else
                {
                    findViewById(R.id.email_block).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.settings_email)).setText(this.accountInfo.getString("encrypted_email"));
                }

                if(this.accountInfo.getString("encrypted_mobile").trim().equals(""))
                    findViewById(R.id.mobile_block).setVisibility(View.GONE);
                else
                {
                    findViewById(R.id.mobile_block).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.settings_mobile)).setText(this.accountInfo.getString("encrypted_mobile"));
                }
            }

            findViewById(R.id.settings_logout).setOnClickListener(new AccountClickListener(this, 2));

            // Only 0 shows the change-password row; any other value hides it, though its listener
            // is still attached.
            if(accountInfo.getInt("edit_password_show") == 0)
                findViewById(R.id.settings_change_pwd).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.settings_change_pwd).setVisibility(View.GONE);

            findViewById(R.id.settings_change_pwd).setOnClickListener(new AccountClickListener(this, 3));

            final LocalPreferredDraweeView image = (LocalPreferredDraweeView) findViewById(R.id.cat_view);
            // Loaded at low priority.
            image.setPrioritizedUrl(accountInfo.getString("cat_url"), Priority2.LOW);
        }
        catch (JSONException e) { }

        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new insets.InsetsListener(2));
    }

    public void onDestroy()
    {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);

        // Balances the registration done in onCreate.
        unregisterReceiver(logoutReceiver);

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Account");
    }
}
