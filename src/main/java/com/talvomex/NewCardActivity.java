/*
 * Collects debit or credit card details for a purchase, with FLAG_SECURE set on the window.
 * onCreate reads the pack index, amount, card type, promo code and an optional record id from the
 * intent extras. It then shows the chosen pack's currency followed by the amount, picks navigation
 * bar styling from the application's initFlag, and sets autofill handling according to device
 * manufacturer and API level. Finally it attaches text watchers and listeners to the four card
 * fields and the buttons, and titles the popup using the stored payment_ab value.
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

import app.callbacks2.CardPaymentClickListener;
import app.callbacks2.CardTextWatcher;
import app.callbacks2.CardTextWatcher2;
import app.login.EditorActionHandler;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.StorageManager;

import display.StatusBarHelper;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import insets.InsetsListener;

public class NewCardActivity extends Activity {
    /**
     * Holds 0, which is passed as the SharedPreferences mode when MyPref is opened.
     */
    public static final int NO_VALUE;
    public String amount;
    public int which_pack;
    public String type;
    public JSONObject obj;
    public SharedPreferences prefs;
    public String promo_code;
    /**
     * Empty when the intent has no rid extra.
     */
    public String record_id;

    static {
        NO_VALUE = 0;
    }

    @Override
    public final void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the card details out of screenshots and shows the window blank in the
        // recent-apps view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this.getIntent().hasExtra("rid")) {
            this.record_id = this.getIntent().getExtras().getString("rid");
        } else {
            this.record_id = "";
        }
        // getInt returns 0 when which is absent, which selects the first package.
        this.which_pack = this.getIntent().getExtras().getInt("which");
        this.amount = this.getIntent().getExtras().getString("amount");
        this.type = this.getIntent().getExtras().getString("type");
        this.promo_code = this.getIntent().getExtras().getString("code");
        try {
            // A missing or bad "obj" leaves obj empty, so no total amount is shown.
            this.obj = new JSONObject(this.getIntent().getExtras().getString("obj", "{}"));
        } catch (JSONException e) {
            this.obj = new JSONObject();
        }
        StorageManager.getDefault();
        this.setContentView(R.layout.old_payment_creditcard_new_b);
        // A true initFlag gives a white navigation bar with bit 16 of the system UI flags set,
        // otherwise a black bar with that bit cleared; -17 is the complement of 16, so the AND
        // clears only that bit.
        if (((TalvoMexApplication) this.getApplication()).initFlag) {
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | 16);
            }
        } else {
            this.getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() & -17);
            }
        }
        this.prefs = this.getSharedPreferences("MyPref", NO_VALUE);
        // The total is packages[which_pack].currency followed by amount, for example currency "$"
        // and amount "9.99" give "$9.99"; if any key or index is missing, the layout's own text
        // stays.
        try {
            ((TextView) this.findViewById(R.id.total_amount)).setText(this.obj.getJSONArray("packages").getJSONObject(this.which_pack).getString("currency") + this.amount);
        } catch (JSONException e2) {
        }
        ((TextView) this.findViewById(R.id.make_payment_btn)).setText(this.getResources().getString(R.string.credit_card_card_payment_btn) + this.getResources().getString(R.string.payment_arrow_btn));
        // From API 26, the first listed manufacturer has the decor view passed to
        // StatusBarHelper.excludeFromAutofill, and the second gets no hints on API 29 (Q) only.
        // Every other device gets hints on all four card fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String str = Build.MANUFACTURER;
            if (str.equalsIgnoreCase("xiaomi")) {
                StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
            } else if (!str.equalsIgnoreCase("samsung") || Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                this.findViewById(R.id.creditcard_number).setAutofillHints("creditCardNumber");
                this.findViewById(R.id.creditcard_expiration).setAutofillHints("creditCardExpirationMonth/creditCardExpirationYear");
                this.findViewById(R.id.creditcard_cvv).setAutofillHints("creditCardSecurityCode");
                this.findViewById(R.id.creditcard_name).setAutofillHints("name");
            }
        }
        this.prefs = this.getSharedPreferences("MyPref", NO_VALUE);
        this.findViewById(R.id.back_arrow).setOnClickListener(new CardPaymentClickListener(this, 0));

        ((EditText) this.findViewById(R.id.creditcard_number)).addTextChangedListener(new CardTextWatcher(this, 0));

        ((EditText) this.findViewById(R.id.creditcard_expiration)).addTextChangedListener(new CardTextWatcher2(this, 2));

        ((EditText) this.findViewById(R.id.creditcard_cvv)).addTextChangedListener(new CardTextWatcher(this, 1));

        ((EditText) this.findViewById(R.id.creditcard_name)).setOnEditorActionListener(new EditorActionHandler(this, 4));

        this.findViewById(R.id.make_payment_btn).setOnClickListener(new CardPaymentClickListener(this, 1));
        // A payment_ab of a titles the popup by card type, with credit giving CREDIT CARD and any
        // other type DEBIT CARD; any other payment_ab value uses the combined title.
        if (this.getSharedPreferences("MyPref", NO_VALUE).getString("payment_ab", "").equals("a")) {
            String type = "DEBIT CARD";
            if (this.type.equals("credit")) {
                type = "CREDIT CARD";
            }
            ((TextView) this.findViewById(R.id.popup_title)).setText(type);
        } else {
            ((TextView) this.findViewById(R.id.popup_title)).setText("Debit/Credit Cards");
        }
        View rootView = this.findViewById(R.id.root_view);
        InsetsListener listener = new InsetsListener(21);
        WeakHashMap tagStore = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, listener);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Debit/Credit card");
        super.onResume();
    }
}
