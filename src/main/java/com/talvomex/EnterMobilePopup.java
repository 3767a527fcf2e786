/*
 * Shows a popup for confirming a mobile number before an SMS step. On create it fades in the
 * background, plays the popup's open animation, fills the country code and mobile fields from the
 * intent extras, and wires the verify button to a ClickRouter with index 12. proceedToSms clears
 * the cached upgrade data and opens SmsWillBeSentActivity, passing on most of the received extras
 * with the given number. Back plays a close animation instead of finishing at once.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.ClickRouter;

public class EnterMobilePopup extends Activity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * There is no try here, so if getIntent().getExtras() is null the chained getString calls
     * throw NullPointerException.
     */
    public final void proceedToSms(String str) {
        StorageManager defaultManager = StorageManager.createForId("default");
        // Empties the cached upgrade value and zeroes its time in the default store before
        // leaving; putInt takes the value before the key.
        defaultManager.putString("upgrade_cache", "");
        defaultManager.putInt(0, "upgrade_cache_time");
        // Resource ids 0 and 0 mean neither screen animates during the switch.
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
        // Copies from, consumption_button_text, timer_duration, title, package and country_code
        // through unchanged, uses str as mobile in place of the received one, and fixes editable
        // to false.
        startActivity(new Intent(this, SmsWillBeSentActivity.class).putExtra("from", getIntent().getExtras().getString("from")).putExtra("consumption_button_text", getIntent().getExtras().getString("consumption_button_text")).putExtra("timer_duration", getIntent().getExtras().getInt("timer_duration")).putExtra("title", getIntent().getExtras().getString("title")).putExtra("package", getIntent().getExtras().getString("package")).putExtra("mobile", str).putExtra("country_code", getIntent().getExtras().getString("country_code")).putExtra("editable", false), bundle);
        // Finishing drops this popup from the back stack, so going back from the SMS screen skips
        // it.
        finish();
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // The close animation runs on the background and the popup views rather than ending the
        // activity directly.
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StorageManager.getDefault();
        setContentView(R.layout.upg_verify_mobile_popup);
        View bgView = findViewById(R.id.bg_view);
        View popupView = findViewById(R.id.popup_view);
        Animation fadeAnimation = ErrorReporter.createFadeAnimation(bgView, 0, 0.0f, 1.0f);
        // The background goes from alpha 0 to 1 over 200 ms while the popup plays open_popup2.
        fadeAnimation.setDuration(200L);
        bgView.startAnimation(fadeAnimation);
        Animation openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, openAnimation, popupView, openAnimation);
        // Any exception here, for example missing extras making getExtras() return null, closes
        // the popup at once instead of showing empty fields.
        try {
            ((TextView) findViewById(R.id.country_code)).setText(getIntent().getExtras().getString("country_code"));
            ((EditText) findViewById(R.id.edittext_mobile)).setText(getIntent().getExtras().getString("mobile"));
            findViewById(R.id.verify_btn).setOnClickListener(new ClickRouter(this, 12));
        } catch (Exception unused) {
            finish();
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Enter mobile");
    }
}
