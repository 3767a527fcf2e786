package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import app.callback.CallbackDispatcher;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.ApiRequest2;
import app.callbacks2.CopyLinkLongClickListener;
import app.callbacks2.CountdownTextTimer;
import app.callbacks2.SmsWillBeSentClick;
import popup.PopupAnimator;
import signing.RequestSigner;

/**
 * Tells the user that a payment link for the chosen pack ("package", named by "title") will be
 * sent by SMS to their verified number ("country_code", "mobile"). It asks the server to send it;
 * the reply (CallbackDispatcher 28) is kept in result: its title, with an optional countdown of
 * "timer_duration" seconds, the payment link to copy and what the continue button opens.
 */
public class SmsWillBeSentActivity extends Activity {
    public static final int defaultValue = 0;
    public static final int NO_FLAGS = 0;

    /** The server's reply: title, payment_link, button_click, update. */
    public JSONObject result = new JSONObject();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_will_be_sent);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String title = extras.getString("title", "");
        ((TextView) findViewById(R.id.sms_title)).setText(Html.fromHtml(title));
        ((TextView) findViewById(R.id.sms_mobile)).setText(
                "+" + extras.getString("country_code", "") + " " + extras.getString("mobile", ""));
        String buttonText = extras.getString("consumption_button_text");
        if (buttonText != null && !buttonText.isEmpty()) {
            ((TextView) findViewById(R.id.continue_btn)).setText(buttonText);
        }
        findViewById(R.id.copy_link_btn).setOnClickListener(new SmsWillBeSentClick(this, 0));
        findViewById(R.id.copy_link_btn).setOnLongClickListener(new CopyLinkLongClickListener(this, 1));
        findViewById(R.id.continue_btn).setOnClickListener(new SmsWillBeSentClick(this, 1));
        try {
            JSONObject data = new JSONObject();
            data.put("type", "send_payment_sms");
            data.put("package", extras.getString("package", ""));
            data.put("from", extras.getString("from", ""));
            data.put("mobile", extras.getString("mobile", ""));
            data.put("country_code", extras.getString("country_code", ""));
            HashMap headers = new RequestSigner(this, 7).sign(data, System.currentTimeMillis());
            ApiRequest2 request = new ApiRequest2("https://www.service.example/api/smspayment/",
                    new CallbackDispatcher(this, 28), new ActivityCallbacks(1), headers, 28);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /** Shows the reply's title with its "TimerHere" mark counting down the pack's offer time. */
    public final void showTimerTitle(String title) {
        Object seconds = getIntent().getExtras() == null ? null : getIntent().getExtras().get("timer_duration");
        long millis = seconds instanceof Number ? ((Number) seconds).longValue() * 1000L : 0L;
        new CountdownTextTimer(millis, (TextView) findViewById(R.id.upg_continue_text2), title, 1).start();
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "SMS will be sent");
        super.onResume();
    }
}
