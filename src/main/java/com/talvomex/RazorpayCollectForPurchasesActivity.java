/*
 * Shows a UPI collect-payment screen for one purchase package, reading the package list, coupon
 * total and chosen package index from the launching intent's extras. onCreate fills the title and
 * price labels from paymentDetails and attaches listeners to the back arrow, the wallet-id field
 * and the pay button. When the JSON carries a phone number, it calls populateSuggestions to offer
 * that number joined with fixed handle suffixes. showUpiSuggestions rebuilds the same FlowLayout
 * from typed text: it hides the layout on an exact handle match, lists up to seven prefix matches,
 * or lists the first five handles when the text ends in '@'.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.login.ActivityTextWatcher;

import app.callback.CallbackDispatcher;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;

import java.util.WeakHashMap;

import qrcode.QrCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.DispatchTask;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.RazorpayUpiClickListener;
import app.callbacks2.UpiClickHandler2;

import constants.AppConstants;

public class RazorpayCollectForPurchasesActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * purchaseType only picks the labels: "amp" gives Amplifier and anything else gives Messages.
     * newAmount is the discounted total and is empty when no coupon applies.
     */
    public String purchaseType, newAmount;
    /**
     * Parsed from the "obj" extra in onCreate; if that parse throws, the error is swallowed and
     * the field stays null.
     */
    public JSONObject paymentDetails;
    public int packageIndex;
    /**
     * Filled by populateSuggestions; each suggestion's click listener is given the position of its
     * suffix in this array.
     */
    public String[] upiSuffixes;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every release except API 26, where no orientation request is
        // made.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        this.setContentView(R.layout.old_upi_razorpay_amplifier_new);
        // initFlag picks the navigation bar style: white with dark icons when set, black with
        // light icons otherwise. The icon flag is only touched on API 26 and later, where it is
        // available.
        if (((TalvoMexApplication) getApplication()).initFlag) {
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            this.getWindow().setNavigationBarColor(Color.BLACK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Only the light-bar bit is cleared, so the other system UI flags stay as they
                // were.
                final int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView()
                        .setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        // The "" default means purchaseType is never null after this read, so the equals check
        // below is safe to call.
        purchaseType = this.getIntent().getExtras().getString("purchase_type", "");
        packageIndex = this.getIntent().getExtras().getInt("which");
        String mNamt = this.getIntent().getExtras().getString("amount");
        newAmount = this.getIntent().getExtras().getString("newamt");
        findViewById(R.id.back_arrow).setOnClickListener(new RazorpayUpiClickListener(this, 0));
        try {
            String ydetails = this.getIntent().getExtras().getString("obj");
            paymentDetails = new JSONObject(ydetails);
        } catch (Exception ignored) {
        }
        SharedPreferences prefs = this.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        try {
            if (purchaseType.equals("amp")) {
                ((TextView) findViewById(R.id.pur_title_text)).setText("Amplifier");
                ((TextView) findViewById(R.id.subscription_text2)).setText("Amplifier");
            } else {
                ((TextView) findViewById(R.id.pur_title_text)).setText("Messages");
                ((TextView) findViewById(R.id.subscription_text2)).setText("Messages");
            }

            // A non-empty newamt selects the coupon layout. Example: actual_amount "499" and
            // newamt "399" show 499, a saving of 100 and a total of 399, each prefixed by the
            // package currency.
            if (!newAmount.equals("")) {
                findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.sub_new_amt).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.sub_txt)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
                // Formatting with "%.2f" and then dropping ".00" prints whole amounts without
                // decimals, so 499.0 shows as "499" while 499.5 stays "499.50".
                float payable = Float.parseFloat(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount"));
                ((TextView) findViewById(R.id.sub_amount)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", payable).replace(".00", ""));
                float savings = payable - Float.parseFloat(newAmount);
                ((TextView) findViewById(R.id.coupon_applied_amount)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", savings).replace(".00", ""));
                ((TextView) findViewById(R.id.total_amt)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + newAmount);
            } else {
                // Without a coupon, the plain layout is shown. The package label is the text
                // before the first "-", trimmed, with "Premium " removed, so "Premium Gold - 3
                // Months" shows "Gold". The listed amount is shown as given, without reformatting.
                findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
                findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.subscription_view2)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
                ((TextView) findViewById(R.id.upg_amt)).setText(paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + paymentDetails.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
            }

        } catch (JSONException ignored) {
        }

        // A CallbackDispatcher built on this activity is registered with QrCodeHelper before the
        // suggestion and input listeners are set up.
        QrCodeHelper.register(this, new CallbackDispatcher(this, 23));
        // optString returns "" when "phone" is absent, so the phone-based suggestions appear only
        // when a number is present.
        if (!paymentDetails.optString("phone").equals("")) {
            populateSuggestions();
            findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
        }

        ((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 27));

        findViewById(R.id.make_payment_btn).setOnClickListener(new RazorpayUpiClickListener(this, 1));
        View rootView = findViewById(R.id.root_view);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, new InsetsPaddingListener2(7));

    }

    @Override
    public final void onBackPressed() {
        // finish() runs before overridePendingTransition so the slide-in-left and slide-out-right
        // pair is applied to this exit.
        this.finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Builds one chip per entry in upiSuffixes, each showing the stored phone number followed by
     * that suffix. For example, phone "12345" gives "12345@ybl" as its first chip.
     */
    public final void populateSuggestions() {
        try {
            upiSuffixes = new String[]{"@ybl", "@axl", "@kotak", "@ptyes", "@pthdfc"};
            FlowLayout flowLayout = this.findViewById(R.id.upi_suggestion_layout);
            // Clearing first keeps repeated calls from stacking duplicate chips.
            flowLayout.removeAllViews();
            StorageManager.getDefault();
            for (int i = 0; i < upiSuffixes.length; i++) {
                IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View suggestion = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                suggestion.setLayoutParams(params);
                TextView textView = suggestion.findViewById(R.id.upi_suggestion);
                textView.setText(paymentDetails.getString("phone") + upiSuffixes[i]);
                // The index i lets the listener identify which suffix was tapped.
                suggestion.setOnClickListener(new PhotoAndWalletClickListener(this, i, 25));
                flowLayout.addView(suggestion);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the suggestion chips from the text typed as a VPA. Any exception, such as text
     * without '@' making vd[1] fail, ends the method with the layout left empty. Empty text has
     * indexOf equal to length − 1 (both −1), so it takes the five-handle branch.
     */
    public static void showUpiSuggestions(RazorpayCollectForPurchasesActivity activity, String vpa) {
        try {
            FlowLayout flowLayout = activity.findViewById(R.id.upi_suggestion_layout);
            flowLayout.removeAllViews();
            // This branch runs only when '@' is not the last character, so some text follows it.
            if (vpa.indexOf('@') != vpa.length() - 1) {
                // "user@ok" gives vd = ["user", "ok"] and suggestion "@ok". Only the part after
                // the first '@' and before any second one is used.
                String[] vd = vpa.split("@");
                String suggestion = "@" + vd[1];
                boolean brk = false;
                // The loops assume AppConstants.UPI_HANDLES has at least 120 entries; fewer makes
                // the index throw and ends the method early.
                for (int i = 0; i < 120; i++) {
                    // An exact, case-insensitive match means the handle is already complete, so
                    // the suggestions are hidden and no chips are built.
                    if (AppConstants.UPI_HANDLES[i].equalsIgnoreCase(suggestion)) {
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        brk = true;
                        break;
                    }
                }
                if (!brk) {
                    for (int j = 0; j < 120; j++) {
                        StorageManager.getDefault();
                        // Prefix match, ignoring case. The count is checked before adding, so at
                        // most seven chips are shown; "@ok" matches every handle beginning with
                        // "@ok".
                        if (AppConstants.UPI_HANDLES[j].toLowerCase().startsWith("@" + vd[1].toLowerCase()) && flowLayout.getChildCount() < 7) {
                            IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            View suggestionItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                            suggestionItem.setLayoutParams(params);
                            TextView textView = suggestionItem.findViewById(R.id.upi_suggestion);
                            textView.setText(AppConstants.UPI_HANDLES[j]);
                            // The listener receives the split parts, so a tap can combine the
                            // typed name with the chosen handle.
                            suggestionItem.setOnClickListener(new UpiClickHandler2(activity, vd, suggestionItem, 4));
                            flowLayout.addView(suggestionItem);
                        }
                    }
                    // No prefix matches means there is nothing to offer, so the layout is hidden.
                    if (flowLayout.getChildCount() == 0) {
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    }
                }
            } else {
                StorageManager.getDefault();
                // With text ending in '@', no handle has been started yet, so the first five known
                // handles are offered.
                for (int k = 0; k < 5; k++) {
                    IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View suggestionItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                    suggestionItem.setLayoutParams(params);
                    TextView textView = suggestionItem.findViewById(R.id.upi_suggestion);
                    textView.setText(AppConstants.UPI_HANDLES[k]);
                    suggestionItem.setOnClickListener(new UpiClickHandler2(activity, vpa, suggestionItem, 3));
                    flowLayout.addView(suggestionItem);
                }
            }
            // Posting to the root view runs the DispatchTask on the UI thread after the current
            // work, once the new chips have been added.
            activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 10));
        } catch (Exception ignored) {

        }
    }
}
