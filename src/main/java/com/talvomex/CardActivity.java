/*
 * Runs the card payment form for a subscription package and shows its price summary. onCreate
 * reads the package details from intent extras and parses the "obj" JSON, then styles the
 * navigation bar from the application flag. It sets card autofill hints by device maker and builds
 * the summary from the selected package. It then attaches text watchers to the card fields and
 * click listeners to the back and pay buttons. The window is marked secure, so its content is kept
 * out of screenshots and non-secure displays.
 */
package com.talvomex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.CardNumberWatcher;
import app.callbacks2.CardPaymentClickListener2;
import app.callbacks2.CardTextWatcher2;
import app.callbacks2.TaggedClickListener;
import app.login.EditorActionHandler;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.Balloon;

import display.StatusBarHelper;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import insets.InsetsListenerFactory;

public class CardActivity extends Activity {
    public final static int versionCode = 0;
    /**
     * Private "MyPref" preferences, also read directly in onCreate for the "payment_ab" choice.
     */
    public SharedPreferences prefs;
    /**
     * Position of the chosen entry in the "packages" array, from the "which" extra; it is 0 when
     * the extra is missing.
     */
    public int packageIndex;
    /**
     * requestId is "" when there is no "rid" extra; the other strings are null when their extras
     * are missing.
     */
    public String requestId, amount, paymentType, promoCode;
    /**
     * Parsed "obj" extra; it is an empty object when the extra is missing or unparsable.
     */
    public JSONObject packageData;
    /**
     * Rows of the summary last shown, taken from the package's "dis_summary" array.
     */
    public JSONArray summaryItems;
    public Balloon balloon;

    /**
     * Rebuilds the summary for one package object. Old rows are cleared first, so a repeat call
     * does not duplicate them. A missing key or a bad colour throws and stops the method: rows
     * already added stay, and the rest are skipped.
     */
    public void showSummary(JSONObject j) {
        try {
            // Each amount is shown as currency, a space and the value, so currency "USD" and
            // amount "9.99" give "USD 9.99".
            summaryItems = j.getJSONArray("dis_summary");

            ((LinearLayout) findViewById(R.id.items_row_layout)).removeAllViews();

            // optString gives "" for a missing key, so the subscription title is replaced only
            // when "upg_title" has text.
            if (!packageData.optString("upg_title").equals("")) {
                ((TextView) findViewById(R.id.subscription_text2)).setText(
                        packageData.getString("upg_title"));
            }

            ((TextView) findViewById(R.id.sub_txt)).setText(j.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(
                    j.getString("currency") + " " + j.getString("amount"));

            ((TextView) findViewById(R.id.total_amt)).setText(
                    j.getString("currency") + " " + j.getString("dis_summary_amount"));

            // The to-pay section shows only when there is at least one row; an empty array hides
            // it with GONE.
            if (summaryItems.length() > 0) {
                (findViewById(R.id.to_pay_layout)).setVisibility(View.VISIBLE);

                StorageManager.getDefault();
                for (int i = 0; i < summaryItems.length(); i++) {
                    // Inflated without a parent and added to items_row_layout at the end of each
                    // pass.
                    final View v = LayoutInflater.from(CardActivity.this).
                            inflate(R.layout.tax_and_fee_item_b, null);
                    // A row's amount is prefix, currency and gst_amount joined by spaces: prefix
                    // "+" and "1.50" give "+ USD 1.50". A missing prefix leaves a leading space,
                    // and amt_color must be a colour string that Color.parseColor accepts.
                    final JSONObject package_object = summaryItems.getJSONObject(i);

                    // Only rows flagged "dotted" get the dotted background and a click listener
                    // that carries that row's JSON and view.
                    if (package_object.getBoolean("dotted")) {
                        (v.findViewById(R.id.tax_text)).setBackground(
                                getResources().getDrawable(R.drawable.dotted_line));
                        v.setOnClickListener(
                                new TaggedClickListener(this, package_object, v, 0));
                    }

                    ((TextView) v.findViewById(R.id.tax_text)).setText(
                            package_object.getString("text"));
                    ((TextView) v.findViewById(R.id.tax_amount)).setText(
                            package_object.optString("prefix") + " " +
                                    j.getString("currency") + " " + package_object.getString("gst_amount"));
                    ((TextView) v.findViewById(R.id.tax_amount)).setTextColor(
                            Color.parseColor(package_object.getString("amt_color").toString()));

                    ((LinearLayout) findViewById(R.id.items_row_layout)).addView(v);
                }
            }
            else {
                (findViewById(R.id.to_pay_layout)).setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            // Failures are only printed, so the screen stays with whatever part of the summary was
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Slides this screen out to the right while the previous one comes in from the left.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so no frame of the card form is drawn without the secure
        // flag.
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
        packageIndex = getIntent().getExtras().getInt("which");
        amount = getIntent().getExtras().getString("amount");
        paymentType = getIntent().getExtras().getString("type");
        getIntent().getExtras().getString("newamt");
        promoCode = getIntent().getExtras().getString("code");

        // If "obj" is missing or not valid JSON, packageData is left empty and no summary is
        // shown.
        try {
            packageData = new JSONObject(getIntent().getExtras().getString("obj", "{}"));
        } catch (JSONException t) {
            packageData = new JSONObject();
        }

        StorageManager.getDefault();
        setContentView(R.layout.old_payment_creditcard_new);

        // True gives a white bar with dark icons; false gives a black bar, and the AND with the
        // complement clears only the light-icon bit.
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

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        ((TextView) findViewById(R.id.make_payment_btn)).setText(
                getResources().getString(R.string.credit_card_card_payment_btn) +
                        getResources().getString(R.string.payment_arrow_btn));

        // Autofill hints exist from API 26. Xiaomi devices hand the decor view to StatusBarHelper
        // instead. Every other maker gets hints, except Samsung on API 29 (Q), where neither step
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String manufacturer = Build.MANUFACTURER;

            if (manufacturer.equalsIgnoreCase("xiaomi")) {
                StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
            }
            else if (!manufacturer.equalsIgnoreCase("samsung") || Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                findViewById(R.id.creditcard_number).setAutofillHints("creditCardNumber");
                // Month and year go in as one hint string for the single expiration field.
                findViewById(R.id.creditcard_expiration).setAutofillHints("creditCardExpirationMonth/creditCardExpirationYear");
                findViewById(R.id.creditcard_cvv).setAutofillHints("creditCardSecurityCode");
                findViewById(R.id.creditcard_name).setAutofillHints("name");
            }
        }

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            // A missing "packages" array, or an index past its end, throws JSONException here, so
            // no summary is shown.
            showSummary(packageData.getJSONArray("packages").getJSONObject(packageIndex));
        }
        catch (JSONException ignored) {
            // Ignore
        }

        findViewById(R.id.back_arrow).setOnClickListener(
                new CardPaymentClickListener2(this, 0));

        ((EditText) findViewById(R.id.creditcard_number)).addTextChangedListener(
                new CardNumberWatcher(this, 0));

        ((EditText) findViewById(R.id.creditcard_expiration)).addTextChangedListener(
                new CardTextWatcher2(this, 0));

        ((EditText) findViewById(R.id.creditcard_cvv)).addTextChangedListener(
                new CardNumberWatcher(this, 1));

        ((EditText) findViewById(R.id.creditcard_name)).setOnEditorActionListener(
                new EditorActionHandler(this, 2));

        findViewById(R.id.make_payment_btn).setOnClickListener(
                new CardPaymentClickListener2(this, 1));

        // Only the stored value "a" shows a CREDIT CARD or DEBIT CARD title by type; any other
        // value, or none at all, shows the generic title.
        boolean pref = getSharedPreferences("MyPref", MODE_PRIVATE).getString("payment_ab","").equals("a");

        if (pref) {
            ((TextView) findViewById(R.id.popup_title)).setText(paymentType.equals("credit") ? "CREDIT CARD" : "DEBIT CARD");
        } else {
            ((TextView) findViewById(R.id.popup_title)).setText("Debit/Credit Cards");
        }

        final View rootView = findViewById(R.id.root_view);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(6);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Debit/Credit card");
        // Here the screen view is reported before super.onResume runs.
        super.onResume();
    }
}
