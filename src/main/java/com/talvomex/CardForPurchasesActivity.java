/*
 * Runs the card payment form for an add-on purchase, titled Amplifier or Messages from the
 * purchase type. onCreate reads intent extras and parses the "obj" JSON, styles the navigation bar
 * and sets autofill hints by device maker. It then shows either a coupon breakdown or a single
 * price for the chosen package. Text watchers go on the card fields and click listeners on the
 * back and pay buttons. The window is marked secure against screenshots and non-secure displays.
 */
package com.talvomex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks2.CardNumberWatcher2;
import app.callbacks2.CardTextWatcher2;
import app.callbacks2.PaymentClickListener3;
import app.login.EditorActionHandler;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.StorageManager;

import display.StatusBarHelper;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import insets.InsetsListener;

public class CardForPurchasesActivity extends Activity {
    public final static int versionCode = 0;
    public SharedPreferences prefs;
    public int packageIndex;
    /**
     * purchaseType picks the titles and newAmount picks the price layout; requestId is "" when
     * there is no "rid" extra.
     */
    public String requestId, purchaseType, amount, paymentType, promoCode, newAmount;
    /**
     * Parsed "obj" extra; it falls back to an empty object when the JSON cannot be parsed.
     */
    public JSONObject packageData;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Locks portrait on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        if (getIntent().hasExtra("rid")) {
            requestId = getIntent().getExtras().getString("rid");
        }
        else {
            requestId = "";
        }
        purchaseType = getIntent().getExtras().getString("purchase_type");
        packageIndex = getIntent().getExtras().getInt("which");
        amount = getIntent().getExtras().getString("amount");
        paymentType = getIntent().getExtras().getString("type");

        // The price after a promo code; an empty string means no discount layout.
        newAmount = getIntent().getExtras().getString("newamt");
        promoCode = getIntent().getExtras().getString("code");

        try {
            packageData = new JSONObject(getIntent().getExtras().getString("obj", "{}"));
        } catch (JSONException ignored) {
            packageData = new JSONObject();
        }

        StorageManager.getDefault();
        setContentView(R.layout.old_payment_creditcard_amplifier_new);

        boolean userStatus = ((TalvoMexApplication) getApplication()).initFlag;
        if (userStatus) {
            getWindow().setNavigationBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // Only "amp" gives the Amplifier titles; every other value shows Messages.
        if (purchaseType.equals("amp")) {
            ((TextView) findViewById(R.id.pur_title_text)).setText("Amplifier");
            ((TextView) findViewById(R.id.subscription_text2)).setText("Amplifier");
        }
        else {
            ((TextView) findViewById(R.id.pur_title_text)).setText("Messages");
            ((TextView) findViewById(R.id.subscription_text2)).setText("Messages");
        }

        try {
            // "credit" reads creditcard.sub_text and any other type reads debitcard.sub_text; if
            // that object or key is missing, the amount text keeps its layout value.
            if (paymentType.equals("credit")) {
                ((TextView) findViewById(R.id.amount_txt)).setText(packageData.getJSONObject("creditcard").getString("sub_text"));
            } else {
                ((TextView) findViewById(R.id.amount_txt)).setText(packageData.getJSONObject("debitcard").getString("sub_text"));
            }
        } catch (JSONException t) {
            // Ignore
        }

        ((TextView) findViewById(R.id.make_payment_btn)).setText(
                getResources().getString(R.string.credit_card_card_payment_btn) +
                        getResources().getString(R.string.payment_arrow_btn));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String manufacturer = Build.MANUFACTURER;

            // Xiaomi devices hand the decor view to StatusBarHelper. Every other maker gets card
            // hints, except Samsung on API 29 (Q), where neither step runs.
            if (manufacturer.equalsIgnoreCase("xiaomi")) {
                StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
            }
            else if (!manufacturer.equalsIgnoreCase("samsung") || Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                findViewById(R.id.creditcard_number).setAutofillHints("creditCardNumber");
                findViewById(R.id.creditcard_expiration).setAutofillHints("creditCardExpirationMonth/creditCardExpirationYear");
                findViewById(R.id.creditcard_cvv).setAutofillHints("creditCardSecurityCode");
                findViewById(R.id.creditcard_name).setAutofillHints("name");
            }
        }

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            // A non-empty newAmount shows the coupon breakdown. For package "Premium Gold - 3
            // Months", the text before the first "-", trimmed and without "Premium ", is "Gold".
            if (!newAmount.equals("")) {
                findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.sub_new_amt).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.sub_txt)).setText(
                        packageData.getJSONArray("packages").getJSONObject(packageIndex).
                                getString("package").split("-")[0].trim().replace("Premium ", ""));

                // With actual_amount "20" and newAmount "15", the original price shows as "20" and
                // the coupon as "5". Both are formatted with two decimals and then lose a ".00"
                // ending, while "12.50" keeps its decimals.
                float actualAmount = Float.parseFloat(packageData.getJSONArray("packages").getJSONObject(packageIndex).
                        getString("actual_amount"));

                ((TextView) findViewById(R.id.sub_amount)).setText(
                        packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " +
                                String.format("%.2f", actualAmount).replace(".00", ""));
                ((TextView) findViewById(R.id.coupon_applied_amount)).setText(
                        packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " +
                                String.format("%.2f", actualAmount - Float.parseFloat(newAmount)).replace(".00", ""));
                ((TextView) findViewById(R.id.total_amt)).setText(packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + newAmount);
            }
            else {
                // Without a promo price, the package name is trimmed the same way and shown with
                // currency and "amount" as given.
                findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
                findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.subscription_view2)).setText(packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
                ((TextView) findViewById(R.id.upg_amt)).setText(
                        packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " +
                                packageData.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
            }
        }
        catch (JSONException ignored) {
            // Ignore
        }

        findViewById(R.id.back_arrow).setOnClickListener(
                new PaymentClickListener3(this, 0));

        ((EditText) findViewById(R.id.creditcard_number)).addTextChangedListener(
                new CardNumberWatcher2(this, 0));

        ((EditText) findViewById(R.id.creditcard_expiration)).addTextChangedListener(
                new CardTextWatcher2(this, 1));

        ((EditText) findViewById(R.id.creditcard_cvv)).addTextChangedListener(
                new CardNumberWatcher2(this, 1));

        ((EditText) findViewById(R.id.creditcard_name)).setOnEditorActionListener(
                new EditorActionHandler(this, 3));

        findViewById(R.id.make_payment_btn).setOnClickListener(
                new PaymentClickListener3(this, 1));

        // Only the stored value "a" shows a CREDIT CARD or DEBIT CARD title; anything else,
        // including no value, shows the generic title.
        boolean pref = getSharedPreferences("MyPref", MODE_PRIVATE).getString("payment_ab", "").equals("a");

        if (pref) {
            ((TextView) findViewById(R.id.popup_title)).setText(paymentType.equals("credit") ? "CREDIT CARD" : "DEBIT CARD");
        } else {
            ((TextView) findViewById(R.id.popup_title)).setText("Debit/Credit Cards");
        }

        final View rootView = findViewById(R.id.root_view);
        InsetsListener insetsListener = new InsetsListener(6);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Debit/Credit card for Amplifier");
        // The screen view is reported before super.onResume runs.
        super.onResume();
    }
}
