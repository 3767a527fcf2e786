/*
 * Shows the user's notification settings as nine switches and sends a signed server request for a
 * single setting. onCreate parses the JSON settings passed in the intent extra "response", checks
 * each switch whose value equals DEFAULT_VALUE, and only then attaches a SettingToggleListener
 * with its own index from 0 to 8. postNotificationSetting turns a key and an on/off flag into a
 * JSON body, signs it with the current time and submits it through the application object.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.callbacks2.ApiRequest7;
import app.callbacks2.ClickRouter;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.NotificationsCallback;
import app.callbacks2.SettingToggleListener;
import signing.RequestSigner;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;

public class NotificationsActivity extends Activity {

    // A setting value of 0 means the notification is switched on
    public static final int DEFAULT_VALUE = 0;

    public SwitchCompat dailyToggle;
    public SwitchCompat instantToggle;
    public SwitchCompat newsToggle;
    public SwitchCompat partnerToggle;
    public SwitchCompat visitsSmsToggle;
    public SwitchCompat likesSmsToggle;
    public SwitchCompat chatsSuggestionsToggle;
    public SwitchCompat pushNotifToggle;
    public SwitchCompat summariesToggle;

    /**
     * Set in onCreate from the intent extra; it stays null if the JSONObject constructor throws a
     * JSONException.
     */
    public JSONObject settingsJson;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every API level except 26 (O), where the requested orientation is
        // left alone.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        try {
            // The application's initFlag chooses between the two layouts; only the new one gets a
            // white navigation bar.
            boolean isNewLayout = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(isNewLayout?R.layout.old_emails_notifications_ab_new:R.layout.old_emails_notifications_ab);
            if(isNewLayout){
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // OR-ing keeps the flags already set and adds only the light-navigation-bar
                    // bit, giving dark icons on the white bar.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        } catch (Exception ignored) {
        }

        View backBtn = findViewById(R.id.ic_nav_menu);
        backBtn.setOnClickListener(new ClickRouter(this, 29));

        dailyToggle = (SwitchCompat) findViewById(R.id.daily_toggle);
        instantToggle = (SwitchCompat) findViewById(R.id.instant_toggle);
        newsToggle = (SwitchCompat) findViewById(R.id.news_toggle);
        partnerToggle = (SwitchCompat) findViewById(R.id.partner_toggle);
        visitsSmsToggle = (SwitchCompat) findViewById(R.id.visits_sms_toggle);
        likesSmsToggle = (SwitchCompat) findViewById(R.id.likes_sms_toggle);
        chatsSuggestionsToggle = (SwitchCompat) findViewById(R.id.chats_suggestions_toggle);
        pushNotifToggle = (SwitchCompat) findViewById(R.id.push_notif_toggle);
        summariesToggle = (SwitchCompat) findViewById(R.id.summaries_toggle);

        try {
            settingsJson = new JSONObject(getIntent().getExtras().getString("response"));
            // A stored 0 means on, so {"matches":0} checks the switch and {"matches":1} unchecks
            // it. getInt throws when a key is missing, which skips the rest of this block, so
            // later switches keep their layout state and get no listeners.
            dailyToggle.setChecked(settingsJson.getInt("matches") == DEFAULT_VALUE);
            instantToggle.setChecked(settingsJson.getInt("instant") == DEFAULT_VALUE);
            newsToggle.setChecked(settingsJson.getInt("newsletter") == DEFAULT_VALUE);
            partnerToggle.setChecked(settingsJson.getInt("partner") == DEFAULT_VALUE);
            visitsSmsToggle.setChecked(settingsJson.getInt("visit_sms_alert") == DEFAULT_VALUE);
            likesSmsToggle.setChecked(settingsJson.getInt("like_sms_alert") == DEFAULT_VALUE);
            // optInt returns 0 for a missing key, so an absent "chat_suggest_alert" shows as
            // switched on instead of throwing.
            chatsSuggestionsToggle.setChecked(settingsJson.optInt("chat_suggest_alert") == DEFAULT_VALUE);
            pushNotifToggle.setChecked(settingsJson.getInt("android_notif") == DEFAULT_VALUE);
            summariesToggle.setChecked(settingsJson.getInt("summaries_alert") == DEFAULT_VALUE);
            // Listeners are attached only after every initial setChecked call, so loading the
            // saved state does not fire them.
            dailyToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 0));
            instantToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 1));
            newsToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 2));
            partnerToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 3));
            visitsSmsToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 4));
            likesSmsToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 5));
            chatsSuggestionsToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 6));
            pushNotifToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 7));
            summariesToggle.setOnCheckedChangeListener(new SettingToggleListener(this, 8));
        } catch (JSONException e) {
        }

        {
            // Apply window insets to the root view
            View viewById = findViewById(R.id.root_view);
            ViewCompatHelper.setInsetsListener(viewById, new InsetsPaddingContinuation(0));
        }


    }

    /**
     * Maps add=true to DEFAULT_VALUE (0) and false to 1; for example ("newsletter", false) builds
     * {"type":"notification","notification":"newsletter","nitify":1}.
     */
    public final void postNotificationSetting(String key, boolean add) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "notification");
            jsonObject.put("notification", key);
            jsonObject.put("nitify", add?DEFAULT_VALUE:1);

            // The same timestamp is handed to the signer with the body, and the signed map becomes
            // the request parameters.
            long l1 = System.currentTimeMillis();
            HashMap map = (new RequestSigner(this, 7)).sign(jsonObject, l1);

            ApiRequest7 apiRequest7 = new ApiRequest7(new NotificationsCallback(this), new NotificationsCallback(this), map, 6, false);
            ((TalvoMexApplication) getApplication()).submitRequest(apiRequest7, this);
        } catch (Exception e) {
        }
        return;
    }

    @Override
    public final void onBackPressed() {
        finish();
        // Called after finish() so the closing uses no enter animation (0) and slides this screen
        // out with push_out_bottom.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Notifications");
        // The screen view is recorded on every resume, not only the first, before the superclass
        // call.
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        // The activity is removed from the application's cache before the superclass finishes
        // teardown.
        super.onDestroy();
    }
}
