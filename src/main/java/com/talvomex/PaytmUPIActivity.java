package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.AppComponentBuilder;
import com.skydoves.balloon.Balloon;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import app.callbacks2.ApiRequest;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.DispatchTask;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.ApiRequest5;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.PaytmUpiResponseHandler;
import app.callbacks2.UpiPaymentResultHandler;
import app.callbacks2.UpiIdClickListener2;
import app.callbacks2.DispatchingClickListener;

import constants.AppConstants;

import qrcode.QrCodeHelper;

public class PaytmUPIActivity extends Activity {

    /**
     * Zero serves three purposes here: the mode for getSharedPreferences (MODE_PRIVATE),
     * View.VISIBLE in setVisibility calls, and the start index of several loops.
     */
    public static final int defaultFlag = 0;
    /**
     * Set from the "which" extra and used as an index into orderJson's "packages" array. Every
     * builder that reads package or membership_type depends on it being in range.
     */
    public int selectedPackageIndex;
    public String amount, code;
    public SharedPreferences prefs;
    /**
     * Parsed from the "obj" extra in onCreate. It stays null if parsing fails, and every later
     * read of it then throws inside a try.
     */
    public JSONObject orderJson;
    public ProgressDialog progressDialog;
    /**
     * txnId is copied from orderJson's "txnid". requestId comes from the optional "rid" extra and
     * is "" when that extra is absent. Both are sent as "rid" in different requests.
     */
    public String txnId, requestId;
    public Balloon balloon;
    public JSONArray disSummaryArray;
    public String[] upiHandles;
    public String pendingVpa;
    public int attempts;

    /**
     * The fields not set here keep Java defaults until onCreate fills them.
     */
    public PaytmUPIActivity() {
        this.attempts = 0;
        this.pendingVpa = "";
    }

    /**
     * Rebuilds the suggestion chips under the UPI ID field from the text typed so far, in str. If
     * the layout cannot be found or cleared, it returns before doing anything else.
     */
    public static void showUpiSuggestions(final PaytmUPIActivity paytmUPIActivity, String str) {
        FlowLayout flowLayout;
        int atIndex;
        int length;
        try {
            flowLayout = paytmUPIActivity.findViewById(R.id.upi_suggestion_layout);
            flowLayout.removeAllViews();
            // atIndex and length decide the branch below. When '@' is the final character they
            // differ by exactly one. An empty str also lands in the else branch, because -1 == 0 -
            // 1.
            atIndex = str.indexOf('@');
            length = str.length();
        } catch (Exception ex) {
            return;
        }
        // The loops below read indexes 0 through 119 of this array. Any exception, including a bad
        // index, lands in the empty catch and skips the post at the end.
        String[] handles = AppConstants.UPI_HANDLES;
        try {
            if (atIndex != length - 1) {
                // For "name@ok" this gives split[1] = "ok", so typedHandle becomes "@ok". Text
                // with no '@' has no split[1], so the read throws and the method ends in the
                // catch.
                String[] split = str.split("@");
                String typedHandle = "@" + split[1];
                boolean exactMatch = false;
                // The comparison ignores case, so "name@OK" counts as matching a stored "@ok".
                for (int n = 0; n < 120; ++n) {
                    if (handles[n].equalsIgnoreCase(typedHandle)) {
                        exactMatch = true;
                        break;
                    }
                }
                if (exactMatch) {
                    // the typed handle is already complete, nothing to suggest
                    paytmUPIActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < 120; ++i) {
                        // The prefix test is lower-cased on both sides, and the count check caps
                        // the chips at 7. For "name@o", every handle starting with "@o" is added
                        // until 7 chips exist.
                        if (handles[i].toLowerCase().startsWith("@" + split[1].toLowerCase())
                                && flowLayout.getChildCount() < 7) {
                            final IndexedLayoutParams indexedLayoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            StorageManager.getDefault();
                            final View inflate = LayoutInflater.from(paytmUPIActivity).inflate(R.layout.old_upi_suggestion_item, null);
                            inflate.setLayoutParams(indexedLayoutParams);
                            ((TextView) inflate.findViewById(R.id.upi_suggestion)).setText(handles[i]);
                            // Each chip gets the split parts together with its own view. The
                            // empty-'@' branch passes the whole str with a different tag instead.
                            inflate.setOnClickListener(new TaggedClickListener(paytmUPIActivity, split, inflate, 27));
                            flowLayout.addView(inflate);
                        }
                    }
                    // No handle matched the prefix, so the empty strip is hidden rather than left
                    // blank.
                    if (flowLayout.getChildCount() == 0) {
                        paytmUPIActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    }
                }
            } else {
                // '@' is the last character typed: offer the first handles
                for (int m = 0; m < 5; ++m) {
                    // Reads only the first 5 entries of AppConstants.UPI_HANDLES, so that array
                    // needs at least 5 entries.
                    final IndexedLayoutParams indexedLayoutParams2 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                    StorageManager.getDefault();
                    final View inflate2 = LayoutInflater.from(paytmUPIActivity).inflate(R.layout.old_upi_suggestion_item, null);
                    inflate2.setLayoutParams(indexedLayoutParams2);
                    ((TextView) inflate2.findViewById(R.id.upi_suggestion)).setText(handles[m]);
                    inflate2.setOnClickListener(new TaggedClickListener(paytmUPIActivity, str, inflate2, 26));
                    flowLayout.addView(inflate2);
                }
            }
            // Posting queues the task on the UI thread, so it runs after this method returns and
            // the chips are attached.
            paytmUPIActivity.findViewById(R.id.root_view).post(new DispatchTask(paytmUPIActivity, 7));
        } catch (Exception ex2) {
        }
    }

    /**
     * Uses the system-wide display metrics from Resources.getSystem(), not the activity's own
     * resources, and passes 160 as the baseline density.
     */
    public static int dpToPx(final int n) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, n);
    }

    /**
     * Builds the collect-style order for the typed VPA s. Unlike createPaytmOrder, it shows no
     * progress dialog, and any failure, such as a missing "phone" or "txnid", is swallowed
     * silently.
     */
    public final void submitVpaOrder(final String s) {
        // The preferences are fetched again on each call, so the payload reflects values written
        // since onCreate, such as the "app-retry" referer stored by retryPayment.
        this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", this.prefs.getString("upgrade_refer", ""));
            jsonObject.put("email", this.prefs.getString("emailid", ""));
            jsonObject.put("code_status", this.prefs.getInt("code_status", defaultFlag));
            jsonObject.put("type", "createorder");
            jsonObject.put("match_maker_status", this.orderJson.optBoolean("match_maker_status"));
            jsonObject.put("code", this.code);
            jsonObject.put("total", this.amount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", this.orderJson.getString("phone"));
            jsonObject.put("cell", this.orderJson.getString("phone"));
            jsonObject.put("phone", this.orderJson.getString("phone"));
            jsonObject.put("gateway", "paytm_upi");
            // The typed VPA goes into virtual_address, and upiapp is fixed to "other". The
            // app-based order in createPaytmOrder does the reverse.
            jsonObject.put("virtual_address", s);
            jsonObject.put("pg", "paytm_upi");
            jsonObject.put("uname", this.prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "paytm_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", this.prefs.getString("username", ""));
            jsonObject.put("amount", this.amount);
            jsonObject.put("pay", "Paytm UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            // productinfo and membership both send the "package" value of the package at
            // selectedPackageIndex. An index outside the array throws a JSONException, which ends
            // the method in the catch.
            jsonObject.put("productinfo", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", this.orderJson.getString("txnid"));
            jsonObject.put("orderid", this.orderJson.getString("txnid"));
            // Math.random() is in [0,1), so the product casts to 0 through 777777778877. Adding
            // 123456789012 keeps the result between 123456789012 and 901234567889, which is always
            // 12 digits.
            jsonObject.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            jsonObject.put("mid", "");
            jsonObject.put("rid", this.requestId);
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", "other");
            jsonObject.put("membership", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("package"));
            jsonObject.put("membership_type", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("membership_type"));
            final long currentTimeMillis = System.currentTimeMillis();
            // The payload that gets sent is the signer's output for this JSON and this timestamp.
            // The two handlers receive the server's success and failure outcomes.
            final ApiRequest apiRequest = new ApiRequest(new PaytmUpiResponseHandler(this, 8), new PaytmUpiResponseHandler(this, 9), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 1);
            ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(apiRequest, this);
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the order for the intent flow, where s is the package of the chosen UPI app. The
     * dialog cannot be cancelled and is shown before the request is built. If building throws, the
     * catch dismisses it.
     */
    public final void createPaytmOrder(final String s) {
        (this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))).setMessage("Loading...");
        // Every dialog in this class is non-cancellable, so it stays on screen until a handler or
        // the catch below dismisses it.
        this.progressDialog.setTitle("");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", this.prefs.getString("upgrade_refer", ""));
            // This payload also carries upgrade_event, which submitVpaOrder does not send.
            jsonObject.put("event", this.prefs.getString("upgrade_event", ""));
            jsonObject.put("email", this.prefs.getString("emailid", ""));
            jsonObject.put("code_status", this.prefs.getInt("code_status", defaultFlag));
            jsonObject.put("type", "createorder");
            jsonObject.put("match_maker_status", this.orderJson.optBoolean("match_maker_status"));
            jsonObject.put("code", this.code);
            jsonObject.put("total", this.amount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", this.orderJson.getString("phone"));
            jsonObject.put("cell", this.orderJson.getString("phone"));
            jsonObject.put("phone", this.orderJson.getString("phone"));
            jsonObject.put("gateway", "paytm_upi");
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "paytm_upi");
            jsonObject.put("uname", this.prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "paytm_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", this.prefs.getString("username", ""));
            jsonObject.put("amount", this.amount);
            jsonObject.put("pay", "Paytm UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", this.orderJson.getString("txnid"));
            jsonObject.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            jsonObject.put("orderid", this.orderJson.getString("txnid"));
            jsonObject.put("mid", "");
            jsonObject.put("rid", this.requestId);
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", s);
            jsonObject.put("support_mandate", this.isPackageInstalled(s));
            // Stays 0 when the fixed package below is not installed, because NameNotFoundException
            // is caught and ignored.
            long n = 0L;
            try {
                final PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.phonepe.app", 1);
                // getLongVersionCode exists from API 28 (P). Older releases only offer the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    n = packageInfo.getLongVersionCode();
                } else {
                    n = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
            jsonObject.put("phonepe_version", n);
            jsonObject.put("membership", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("package"));
            jsonObject.put("membership_type", this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex).getString("membership_type"));
            final long currentTimeMillis = System.currentTimeMillis();
            // The success handler receives s, the chosen app's package, so the reply can be routed
            // back to that app.
            final ApiRequest apiRequest = new ApiRequest(new UpiPaymentResultHandler(this, s, 0), new PaytmUpiResponseHandler(this, 4), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 0);
            ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(apiRequest, this);
        } catch (Exception ex2) {
            // Dismissing here keeps the non-cancellable dialog from staying on screen when the
            // payload cannot be built.
            this.progressDialog.dismiss();
        }
    }

    /**
     * Fills the price panel from one package object; onCreate passes
     * packages[selectedPackageIndex]. Any failure is swallowed, which can leave the rows partly
     * built.
     */
    public final void showOrderSummary(final JSONObject jsonObject) {
        try {
            this.disSummaryArray = jsonObject.getJSONArray("dis_summary");
            ((LinearLayout) this.findViewById(R.id.items_row_layout)).removeAllViews();
            // upg_title replaces the subscription heading only when it is non-empty. Otherwise the
            // layout's own text stays.
            if (!this.orderJson.optString("upg_title").equals("")) {
                ((TextView) this.findViewById(R.id.subscription_text2)).setText(this.orderJson.getString("upg_title"));
            }
            ((TextView) this.findViewById(R.id.sub_txt)).setText(jsonObject.getString("header_txt"));
            ((TextView) this.findViewById(R.id.sub_amount)).setText(jsonObject.getString("currency") + " " + jsonObject.getString("amount"));
            ((TextView) this.findViewById(R.id.total_amt)).setText(jsonObject.getString("currency") + " " + jsonObject.getString("dis_summary_amount"));
            // An empty dis_summary array hides the whole to-pay section instead of showing an
            // empty list.
            if (this.disSummaryArray.length() > 0) {
                final View viewById = this.findViewById(R.id.to_pay_layout);
                viewById.setVisibility(View.VISIBLE);
                for (int i = 0; i < this.disSummaryArray.length(); ++i) {
                    StorageManager.getDefault();
                    final View inflate = LayoutInflater.from(this).inflate(R.layout.tax_and_fee_item_b, null);
                    final JSONObject jsonObject2 = this.disSummaryArray.getJSONObject(i);
                    // getBoolean throws when "dotted" is missing, so every row must carry it. Only
                    // dotted rows get the dotted background and a click listener.
                    if (jsonObject2.getBoolean("dotted")) {
                        inflate.findViewById(R.id.tax_text).setBackground(this.getResources().getDrawable(R.drawable.dotted_line));
                        inflate.setOnClickListener(new TaggedClickListener(this, jsonObject2, inflate, 25));
                    }
                    ((TextView) inflate.findViewById(R.id.tax_text)).setText(jsonObject2.getString("text"));
                    ((TextView) inflate.findViewById(R.id.tax_amount)).setText(jsonObject2.optString("prefix") + " " + jsonObject.getString("currency") + " " + jsonObject2.getString("gst_amount"));
                    ((TextView) inflate.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(jsonObject2.getString("amt_color")));
                    ((LinearLayout) this.findViewById(R.id.items_row_layout)).addView(inflate);
                }
            } else {
                this.findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
            }
            jsonObject.getString("dis_summary_amount");
        } catch (Exception ex) {
        }
    }

    /**
     * Sends a relogin request built from the install source, device make and model, stored login
     * token, and VPN state. Unlike the order builders, it goes through submitRequest, not
     * submitRequestWithoutRetry.
     */
    public final void requestRelogin() {
        try {
            this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            jsonObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            jsonObject.put("login_token", ((TalvoMexApplication) this.getApplication()).getLoginToken());
            jsonObject.put("logintype", "relogin");
            String s2 = "Off";
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
                // transport 4 is VPN
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    s2 = "On";
                }
            } catch (Exception ex) {
            }
            jsonObject.put("vpn", s2);
            final long currentTimeMillis = System.currentTimeMillis();
            final ApiRequest apiRequest = new ApiRequest(new PaytmUpiResponseHandler(this, 2), new PaytmUpiResponseHandler(this, 3), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 3, false);
            ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest, this);
        } catch (Exception ex2) {
        }
    }

    /**
     * Starts a new payment attempt for the same order, with orderJson's txnid sent as "rid". It
     * reuses this.prefs without fetching it again, so prefs must already be set, as onCreate does.
     */
    public final void retryPayment() {
        try {
            (this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))).setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            // Persisting "app-retry" means later order payloads, which read upgrade_refer, also
            // report the retry referer.
            this.prefs.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", this.prefs.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            jsonObject.put("rid", this.orderJson.getString("txnid"));
            final long currentTimeMillis = System.currentTimeMillis();
            final ApiRequest apiRequest = new ApiRequest(new PaytmUpiResponseHandler(this, 0), new PaytmUpiResponseHandler(this, 6), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 4);
            ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest, this);
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the same retry payload as retryPayment, but the success handler also carries the VPA
     * s, and the call uses the ApiRequest5 form.
     */
    public final void retryWithVpa(final String s) {
        try {
            (this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))).setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            this.prefs.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", this.prefs.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            jsonObject.put("rid", this.orderJson.getString("txnid"));
            final long currentTimeMillis = System.currentTimeMillis();
            final ApiRequest5 apiRequest5 = new ApiRequest5(new UpiPaymentResultHandler(this, s, 1), new PaytmUpiResponseHandler(this, 5), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 27, false);
            ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest5, this);
        } catch (Exception ex) {
        }
    }

    /**
     * Offers five ready-made UPI IDs made from the order's phone plus a fixed handle. For phone
     * "12345" the first chip reads "12345@ybl".
     */
    public final void showDefaultSuggestions() {
        try {
            // Stored in a field, and the click listener receives only the index i, which is a
            // position in this array.
            this.upiHandles = new String[]{"@ybl", "@axl", "@kotak", "@ptyes", "@pthdfc"};
            final FlowLayout flowLayout = this.findViewById(R.id.upi_suggestion_layout);
            flowLayout.removeAllViews();
            for (int i = defaultFlag; i < this.upiHandles.length; ++i) {
                final IndexedLayoutParams indexedLayoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                StorageManager.getDefault();
                final View inflate = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                inflate.setLayoutParams(indexedLayoutParams);
                ((TextView) inflate.findViewById(R.id.upi_suggestion)).setText(this.orderJson.getString("phone") + this.upiHandles[i]);
                inflate.setOnClickListener(new PhotoAndWalletClickListener(this, i, 22));
                flowLayout.addView(inflate);
            }
        } catch (Exception ex) {
        }
    }

    // Whether the given package handles upi://mandate links
    public final boolean isPackageInstalled(String packageName) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
        // Returns true only when the package owns at least one resolving activity. A package that
        // is installed but cannot handle this link returns false.
        for (ResolveInfo resolveInfo : this.getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the screen to the verification popup and asks the server to validate the VPA s. The
     * reply goes to a handler that also receives s.
     */
    public final void validateVpa(final String s) {
        // A window token is needed to hide the keyboard, so the step is skipped when nothing has
        // focus.
        if (this.getCurrentFocus() != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), defaultFlag);
            }
        }
        this.findViewById(R.id.root_view).setVisibility(View.GONE);
        // Because defaultFlag is 0, which equals View.VISIBLE, this shows the popup while the main
        // content is hidden.
        this.findViewById(R.id.upi_popup).setVisibility(defaultFlag);
        final long currentTimeMillis = System.currentTimeMillis();
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("vpa", s);
            jsonObject.put("type", "validateVPA");
            final ApiRequest5 apiRequest5 = new ApiRequest5(new UpiPaymentResultHandler(this, s, 2), new PaytmUpiResponseHandler(this, 7), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis), 29, false);
            ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest5, this);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 23456 always triggers a status check by txnid, whatever resultCode the
        // launched activity returned.
        if (requestCode == 23456) {
            (this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))).setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("txnid", this.orderJson.getString("txnid"));
                final long currentTimeMillis = System.currentTimeMillis();
                final ApiRequest apiRequest = new ApiRequest(new PaytmUpiResponseHandler(this, 13), new PaytmUpiResponseHandler(this, 1), new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis));
                ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest, this);
            } catch (Exception ex) {
            }
        } else if (requestCode == 6543) {
            // Under request code 6543, only RESULT_OK sends the confirmation with the stored
            // userid, referer, event and txnId. Any other result starts a retry through
            // retryPayment.
            if (resultCode == Activity.RESULT_OK) {
                this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
                try {
                    final JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("id", this.prefs.getString("userid", ""));
                    jsonObject2.put("referer", this.prefs.getString("upgrade_refer", ""));
                    jsonObject2.put("event", this.prefs.getString("upgrade_event", ""));
                    jsonObject2.put("rid", this.txnId);
                    final long currentTimeMillis2 = System.currentTimeMillis();
                    final ApiRequest5 apiRequest2 = new ApiRequest5(new PaytmUpiResponseHandler(this, 11), new PaytmUpiResponseHandler(this, 12), new RequestSigner(this, 7).sign(jsonObject2, currentTimeMillis2), 28, (byte) 0);
                    ((TalvoMexApplication) this.getApplication()).submitRequest(apiRequest2, this);
                } catch (Exception ex) {
                }
            } else {
                this.retryPayment();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // overridePendingTransition must follow finish immediately for the custom exit animation
        // to apply.
        this.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Orientation is locked to portrait on every release except API 26 (O).
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
            StorageManager.getDefault();
            this.setContentView(R.layout.old_upi_payment_new);
            if (((TalvoMexApplication) this.getApplication()).initFlag) {
                this.getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Bit 0x10 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, available from API 26.
                    // It is set for the white bar and cleared by the mask 0xFFFFFFEF for the black
                    // bar, so the icons contrast with the background.
                    this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | 0x10);
                }
            } else {
                this.getWindow().setNavigationBarColor(Color.BLACK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() & 0xFFFFFFEF);
                }
            }
            this.findViewById(R.id.back_arrow).setOnClickListener(new UpiIdClickListener2(this, 0));
            // getExtras() must be non-null and carry "which", "amount", "code" and "obj".
            // Otherwise the outer catch skips the rest of the setup.
            this.selectedPackageIndex = this.getIntent().getExtras().getInt("which");
            this.amount = this.getIntent().getExtras().getString("amount");
            this.code = this.getIntent().getExtras().getString("code");
            this.prefs = this.getSharedPreferences("MyPref", defaultFlag);
            if (this.getIntent().hasExtra("rid")) {
                this.requestId = this.getIntent().getExtras().getString("rid");
            } else {
                this.requestId = "";
            }
            try {
                // If "obj" fails to parse, orderJson stays null. The has("hide_apps") call below
                // then throws, and only the insets listener after the outer try is still
                // installed.
                this.orderJson = new JSONObject(this.getIntent().getExtras().getString("obj"));
                try {
                    // A missing package entry only skips the summary. txnid is still read on the
                    // next line.
                    this.showOrderSummary(this.orderJson.getJSONArray("packages").getJSONObject(this.selectedPackageIndex));
                } catch (JSONException ex) {
                }
                this.txnId = this.orderJson.getString("txnid");
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            String[] array;
            // The order JSON can replace the default list of hidden package names entirely. It
            // does not add to that list.
            if (this.orderJson.has("hide_apps")) {
                array = new String[this.orderJson.getJSONArray("hide_apps").length()];
                for (int n = defaultFlag; n < array.length; ++n) {
                    array[n] = this.orderJson.getJSONArray("hide_apps").getString(n);
                }
            } else {
                array = AppConstants.DEFAULT_HIDDEN_APPS;
            }
            if (this.orderJson.getJSONObject("upi").getBoolean("upi_intent")) {
                final LinearLayout list = this.findViewById(R.id.upi_apps_list);
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
                final PackageManager packageManager = this.getPackageManager();
                final List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, defaultFlag);
                // list2 collects the entries to drop. They are removed only after both scans,
                // because removing from queryIntentActivities while iterating over it would throw
                // ConcurrentModificationException.
                final ArrayList<ResolveInfo> list2 = new ArrayList<>();
                try {
                    for (ResolveInfo resolveInfo : queryIntentActivities) {
                        // Exact package names found in the hidden array fall through to list2.
                        if (!Arrays.asList(array).contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
                            final String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                            // only "whats" look-alikes other than WhatsApp and WhatsApp Business are dropped
                            if (!packageName.toLowerCase().contains("whats") || packageName.equals("com.whatsapp")
                                    || packageName.equals("com.whatsapp.w4b")) {
                                continue;
                            }
                        }
                        list2.add(resolveInfo);
                    }
                    if (this.orderJson.has("exclude_apps")) {
                        final String[] array2 = new String[this.orderJson.getJSONArray("exclude_apps").length()];
                        for (int n2 = defaultFlag; n2 < array2.length; ++n2) {
                            array2[n2] = this.orderJson.getJSONArray("exclude_apps").getString(n2);
                        }
                        for (ResolveInfo resolveInfo2 : queryIntentActivities) {
                            final String packageName2 = resolveInfo2.activityInfo.applicationInfo.packageName;
                            boolean excluded = false;
                            for (String excludedApp : array2) {
                                // Matching is a case-insensitive substring test. An entry "bank"
                                // would drop "com.example.BankApp". An entry can also add a
                                // package that is already in list2, and the second remove of it
                                // then finds nothing.
                                if (packageName2.toLowerCase().contains(excludedApp.toLowerCase())) {
                                    excluded = true;
                                    break;
                                }
                            }
                            if (excluded) {
                                list2.add(resolveInfo2);
                            }
                        }
                    }
                    for (ResolveInfo removed : list2) {
                        queryIntentActivities.remove(removed);
                    }
                } catch (Exception ex3) {
                }
                // The remaining apps are sorted once here, so any app not named in top_apps keeps
                // this order in the final list.
                Collections.sort(queryIntentActivities, new UpiAppLabelComparator(packageManager, 14));
                String[] array3;
                if (this.orderJson.has("top_apps")) {
                    array3 = new String[this.orderJson.getJSONArray("top_apps").length()];
                    for (int n4 = defaultFlag; n4 < array3.length; ++n4) {
                        array3[n4] = this.orderJson.getJSONArray("top_apps").getString(n4);
                    }
                } else {
                    array3 = AppConstants.DEFAULT_TOP_APPS;
                }
                final ArrayList<ResolveInfo> list3 = new ArrayList<>();
                // Apps named in top_apps come first, in the order the list gives them. Each name
                // is matched exactly, and only its first resolving entry is taken.
                for (final String s : array3) {
                    for (final ResolveInfo resolveInfo3 : queryIntentActivities) {
                        if (resolveInfo3.activityInfo.applicationInfo.packageName.equals(s)) {
                            list3.add(resolveInfo3);
                            break;
                        }
                    }
                }
                // The contains check keeps an app that is already placed at the top from being
                // added twice.
                for (final ResolveInfo o : queryIntentActivities) {
                    if (!list3.contains(o)) {
                        list3.add(o);
                    }
                }
                // Amazon is always shown last
                for (final ResolveInfo resolveInfo4 : list3) {
                    if (resolveInfo4.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) {
                        // Moving the entry to the end changes the list during iteration, which is
                        // why the loop breaks at once.
                        list3.remove(resolveInfo4);
                        list3.add(resolveInfo4);
                        break;
                    }
                }
                // With no installable apps left after filtering, the app section is hidden and the
                // heading asks for a UPI ID instead.
                if (list3.size() > 0) {
                    for (final ResolveInfo resolveInfo5 : list3) {
                        final View inflate = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
                        // Each row's listener receives its ResolveInfo, so a tap knows which app
                        // it stands for.
                        inflate.setOnClickListener(new DispatchingClickListener(0, this, resolveInfo5));
                        list.addView(inflate);
                        // The view was inflated without a parent, so it has layout params only
                        // after addView. That is why the params are read after adding it.
                        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                        // Adds 8 dp of space above and below each row, with no side margins.
                        layoutParams.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));
                        inflate.setLayoutParams(layoutParams);
                        try {
                            ((ImageView) inflate.findViewById(R.id.upi_icon)).setImageDrawable(resolveInfo5.loadIcon(packageManager));
                        } catch (Exception ex4) {
                        }
                        // One label is rewritten to a fuller display name. The check ignores case,
                        // so the exact label case does not matter.
                        String s2 = resolveInfo5.loadLabel(packageManager).toString();
                        if (s2.equalsIgnoreCase("gpay")) {
                            s2 = "Google Pay";
                        }
                        // " UPI" is appended unless the label already contains "UPI" in upper
                        // case. "Wallet" becomes "Wallet UPI", while "Pay UPI" stays unchanged.
                        if (!s2.contains("UPI")) {
                            ((TextView) inflate.findViewById(R.id.upi_name)).setText(s2 + " UPI");
                        } else {
                            ((TextView) inflate.findViewById(R.id.upi_name)).setText(s2);
                        }
                    }
                } else {
                    this.findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                    ((TextView) this.findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
                }
            } else {
                this.findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                ((TextView) this.findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
            }
            // upi_collect alone controls whether the typed-VPA section appears, independently of
            // the upi_intent list above.
            if (this.orderJson.getJSONObject("upi").getBoolean("upi_collect")) {
                this.findViewById(R.id.other_upi_layout).setVisibility(defaultFlag);
            } else {
                this.findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
            }
            QrCodeHelper.register(this, new PaytmUpiResponseHandler(this, 10));
            // Ready-made UPI ID chips appear only when the order has a phone number to build them
            // from.
            if (!this.orderJson.optString("phone").equals("")) {
                this.showDefaultSuggestions();
                this.findViewById(R.id.upi_suggestion_layout).setVisibility(defaultFlag);
            }
            ((EditText) this.findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 24));
            this.findViewById(R.id.make_payment_btn).setOnClickListener(new UpiIdClickListener2(this, 1));
        } catch (Exception ex5) {
            ex5.printStackTrace();
        }
        // This call sits outside the try, so it runs even when setup above failed partway.
        ViewCompatHelper.setInsetsListener(this.findViewById(R.id.root), new InsetsPaddingContinuation(5));
    }

    @Override
    public final void onDestroy() {
        // Removes this activity from the application's cache when it is destroyed.
        super.onDestroy();
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
    }
}
