/*
 * Drives an e-wallet payment screen. onCreate reads the order JSON, amount, package index and code
 * from the launching intent and lists one tappable row per entry of ewallets.banks. startPayment
 * either shows a popup asking for the wallet email or mobile, or packs order, package and stored
 * user data into an intent for NewCompletePaymentActivity. createOrder, sendReloginRequest and
 * retryRequest each build a JSON body, sign it with the current time and hand it to the
 * application object, with EwalletResponseHandler modes 0 to 7 as callbacks. launchPaytm starts an
 * external payment app under request code 4567, and onActivityResult either forwards that app's
 * reply to the server or answers with retryRequest.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.upgrade.activity.NewCompletePaymentActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.WindowInsetsListener;

import app.callbacks2.ApiRequest2;
import app.callbacks2.BounceInterpolator2;
import app.callbacks2.EndpointRequest2;
import app.callbacks2.EwalletResponseHandler;
import app.callbacks2.NewEwalletClickListener;
import app.callbacks2.CardButtonListener;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.Priority2;

public class NewEwalletActivity extends Activity {

    /**
     * Wallet display names, index-aligned with orderData's ewallets.banks array, so a row index i
     * built in onCreate matches both the shown name and the bank JSON at i.
     */
    public String[] bankNames;
    /**
     * Order JSON parsed from the "obj" extra; packages[packageIndex] supplies product, membership
     * and currency, and its top-level keys such as phone, surl, furl, key, txnid, mid and
     * redirecturl feed both the payment intent and createOrder.
     */
    public JSONObject orderData;
    /**
     * Value of the optional "rid" extra, or empty text when it is absent; sent as "rid" with
     * payment intents and created orders.
     */
    public String referenceId;
    /**
     * The "MyPref" preferences; onCreate, createOrder and sendReloginRequest each reload it, and
     * retryRequest relies on onCreate having set it.
     */
    public SharedPreferences prefs;
    public String amount;
    public String code;
    /**
     * Index into orderData's packages array, taken from the "which" extra; an out-of-range value
     * makes every package lookup throw JSONException.
     */
    public int packageIndex;
    /**
     * Non-cancelable loading dialog created by retryRequest; each call replaces the reference with
     * a new dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Popup built by startPayment for wallets that need an email or mobile; onBackPressed
     * dismisses it instead of leaving while it is showing.
     */
    public PopupWindow walletPopup;
    public static final int DEFAULT_VALUE = 0;

    // Compares the given dotted version with "8.6.0" and returns -1, 0 or 1.
    public static int compareVersion(String version) {
        // The literal is never empty, so only an empty or null input reaches this branch, and it
        // counts as newer than 8.6.0.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty("8.6.0")) {
            return 1;
        }
        String[] parts = version.split("\\.");
        String[] currentParts = "8.6.0".split("\\.");
        int index = 0;
        // Skips the leading parts that match as text; e.g. "8.6.2" stops at index 2, and "8.10"
        // stops at index 1.
        while (index < parts.length && index < currentParts.length && parts[index].equalsIgnoreCase(currentParts[index])) {
            index++;
        }
        // Compares the first differing parts as integers: "8.10" compares 10 with 6 and returns 1;
        // a non-numeric part makes Integer.valueOf throw NumberFormatException to the caller.
        if (index < parts.length && index < currentParts.length) {
            return Integer.signum(Integer.valueOf(parts[index]).compareTo(Integer.valueOf(currentParts[index])));
        }
        return Integer.signum(parts.length - currentParts.length);
    }

    /**
     * Handles only request code 4567, the code launchPaytm uses; other codes just reach the
     * superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4567) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // The two extras are joined as text before parsing; a missing extra is joined
                    // in as empty text.
                    String sdkMessage = data.getStringExtra("nativeSdkForMerchantMessage"), sdkResponse = data.getStringExtra("response");
                    // If both extras are missing, the empty text fails to parse and the catch
                    // below ends the flow with nothing sent; a null data intent ends it the same
                    // way.
                    JSONObject response = new JSONObject((sdkMessage == null ? "" : sdkMessage) + (sdkResponse == null ? "" : sdkResponse));
                    Bundle bundle = new Bundle();
                    // Every value is read back with getString, so numbers and booleans in the
                    // reply travel as their text form, e.g. 200 becomes "200".
                    Iterator<String> keys = response.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, response.getString(key));
                    }
                    // sdk_type is put first, so a reply key named sdk_type overwrites the "app"
                    // value.
                    HashMap hashMap = new HashMap();
                    hashMap.put("sdk_type", "app");
                    for (String str : bundle.keySet()) {
                        hashMap.put(str, bundle.getString(str));
                    }
                    // Callbacks go to EwalletResponseHandler modes 0 and 3; this path uses
                    // submitRequest, unlike createOrder's submitRequestWithoutRetry.
                    ApiRequest2 request = new ApiRequest2(new EwalletResponseHandler(this, 0), new EwalletResponseHandler(this, 3), hashMap);
                    TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
                    talvoMexApplication.submitRequest(request, this);
                    return;
                }
                // Any non-OK result, including a cancelled payment, starts a retry call instead of
                // forwarding data.
                retryRequest();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the external app's payment screen through an explicit component, passing price, order
     * id, transaction token and merchant id; its result returns to onActivityResult under code
     * 4567.
     */
    public final void launchPaytm(String txtValue, String orderId, String txnToken, String mId) {
        try {
            Intent intent = new Intent();
            intent.putExtra("paymentmode", 2);
            intent.putExtra("enable_paytm_invoke", true);
            intent.putExtra("paytm_invoke", true);
            intent.putExtra("price", txtValue);
            intent.putExtra("nativeSdkEnabled", true);
            intent.putExtra("orderid", orderId);
            intent.putExtra("txnToken", txnToken);
            intent.putExtra("mid", mId);
            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRRechargePaymentActivity"));
            startActivityForResult(intent, 4567, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
        } catch (Exception e) {
            // If the component cannot be started, for example when the app is not installed,
            // startActivityForResult throws and only this toast is shown.
            Toast.makeText(this, "Can't proceed. Please update your Paytm App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs bank to hold digits, email and mobile; a missing key throws JSONException, caught at
     * the end, so nothing opens.
     */
    public final void startPayment(JSONObject bank) {
        try {
            Intent intent = new Intent(this, NewCompletePaymentActivity.class);
            intent.putExtra("match_maker_status", this.orderData.optBoolean("match_maker_status"));
            intent.putExtra("digits", bank.getInt("digits"));
            // When the wallet asks for an email or mobile, the intent carries only
            // match_maker_status and digits and goes to the popup's submit listener instead of
            // being started here.
            if (bank.getBoolean("email") || bank.getBoolean("mobile")) {
                LayoutInflater inflater = LayoutInflater.from(this);
                StorageManager.getDefault();
                View popupLayout = inflater.inflate(R.layout.old_wallet_popup, null);
                // Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
                this.walletPopup = new PopupWindow(popupLayout, -1, -1);
                if (!bank.getBoolean("email")) {
                    // Hides the fields the wallet does not ask for.
                    popupLayout.findViewById(R.id.enter_wallet_id).setVisibility(View.GONE);
                }
                if (!bank.getBoolean("mobile")) {
                    popupLayout.findViewById(R.id.mobile_number).setVisibility(View.GONE);
                }
                ((TextView) popupLayout.findViewById(R.id.mobile_number)).setText(this.orderData.getString("phone"));
                ((TextView) popupLayout.findViewById(R.id.enter_wallet_id)).setText(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("emailid", ""));
                ((TextView) popupLayout.findViewById(R.id.popup_title)).setText(bank.getString("name"));
                // CardButtonListener mode 4 receives the popup layout, the half-built intent and
                // the bank JSON.
                popupLayout.findViewById(R.id.wallet_submit_btn).setOnClickListener(new CardButtonListener(this, popupLayout, intent, bank, 4));
                popupLayout.findViewById(R.id.back_arrow).setOnClickListener(new NewEwalletClickListener(this, 1));
                this.walletPopup.setContentView(popupLayout);
                this.walletPopup.setAnimationStyle(R.style.PopupAnimationNull);
                // Shown at the decor view with FILL gravity before outside touch and focus are
                // changed, which is why update() follows.
                this.walletPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
                this.walletPopup.setOutsideTouchable(true);
                this.walletPopup.setFocusable(true);
                this.walletPopup.update();
                this.walletPopup.setBackgroundDrawable(new BitmapDrawable());
                View bgView = popupLayout.findViewById(R.id.bg_view);
                View popupView = popupLayout.findViewById(R.id.popup_view);
                // The backdrop fades in over 200 ms while the panel opens with a bounce
                // interpolator.
                bgView.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                bgView.startAnimation(alphaAnimation);
                Animation openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
                openAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                popupView.startAnimation(openAnimation);
                return;
            }
            // Direct path with no popup: the intent gets the order, bank and stored user values,
            // and card fields are sent as empty text.
            intent.putExtra("code", this.code);
            intent.putExtra("total", this.amount);
            intent.putExtra("bank", bank.getString("value"));
            intent.putExtra("mobile", "");
            intent.putExtra("phone", this.orderData.getString("phone"));
            intent.putExtra("gateway", "ewallet");
            intent.putExtra("pg", "EW");
            intent.putExtra("email", this.prefs.getString("emailid", ""));
            intent.putExtra("uname", this.prefs.getString("username", ""));
            intent.putExtra("bank_value", bank.getString("bank_value"));
            intent.putExtra("ccnum", "");
            intent.putExtra("ccname", "");
            intent.putExtra("ccvv", "");
            intent.putExtra("ccexpmon", "");
            intent.putExtra("ccexpyr", "");
            intent.putExtra("firstname", this.prefs.getString("username", ""));
            intent.putExtra("amount", this.amount);
            intent.putExtra("pay", "E Wallets");
            intent.putExtra("surl", this.orderData.getString("surl"));
            intent.putExtra("furl", this.orderData.getString("furl"));
            intent.putExtra("id", this.prefs.getString("userid", ""));
            // productinfo and membership both carry the package name of packages[packageIndex].
            intent.putExtra("productinfo", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("package"));
            intent.putExtra("bankcode", bank.getString("value"));
            intent.putExtra("key", this.orderData.getString("key"));
            intent.putExtra("txnid", this.orderData.getString("txnid"));
            intent.putExtra("mid", this.orderData.getString("mid"));
            intent.putExtra("redirecturl", this.orderData.getString("redirecturl"));
            intent.putExtra("membership", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("package"));
            intent.putExtra("membership_type", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("membership_type"));
            intent.putExtra("cardhide", bank.getBoolean("cardhide"));
            intent.putExtra("cardshow", bank.getBoolean("cardshow"));
            intent.putExtra("rid", this.referenceId);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
        } catch (JSONException unused) {
        }
    }

    /**
     * Builds a createorder body from the order, the chosen bank, stored user values and total,
     * signs it and sends it once through submitRequestWithoutRetry with handler modes 1 and 2; any
     * exception, such as a missing JSON key, drops the order silently.
     */
    public final void createOrder(String total, JSONObject bank) {
        // Reloaded here so the stored referer, event, email and user values include writes such as
        // retryRequest's "app-retry" referer.
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            JSONObject body = new JSONObject();
            body.put("referer", this.prefs.getString("upgrade_refer", ""));
            body.put("event", this.prefs.getString("upgrade_event", ""));
            // The email is lowercased; the same key is put again further down with the same value.
            body.put("email", this.prefs.getString("emailid", "").toLowerCase());
            body.put("code_status", this.prefs.getInt("code_status", 0));
            body.put("type", "createorder");
            body.put("discount_summary_abtest", 1);
            body.put("match_maker_status", this.orderData.optBoolean("match_maker_status"));
            body.put("sdk_type", "app");
            body.put("code", this.code);
            body.put("total", total);
            body.put("bank", bank.getString("value"));
            body.put("mobile", "");
            body.put("cell", "");
            body.put("phone", this.orderData.getString("phone"));
            body.put("gateway", "ewallet");
            body.put("virtual_address", "");
            body.put("pg", "EW");
            body.put("email", this.prefs.getString("emailid", "").toLowerCase());
            body.put("uname", this.prefs.getString("username", ""));
            body.put("bank_value", bank.getString("bank_value"));
            body.put("payment_type", bank.getString("bank_value"));
            body.put("ccnum", "");
            body.put("ccname", "");
            body.put("ccvv", "");
            body.put("ccexpmon", "");
            body.put("ccexpyr", "");
            body.put("firstname", this.prefs.getString("username", ""));
            body.put("amount", total);
            body.put("pay", "E Wallets");
            body.put("surl", this.orderData.getString("surl"));
            body.put("furl", this.orderData.getString("furl"));
            body.put("id", this.prefs.getString("userid", ""));
            body.put("productinfo", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("package"));
            body.put("bankcode", bank.getString("value"));
            body.put("key", this.orderData.getString("key"));
            body.put("txnid", this.orderData.getString("txnid"));
            // txnid doubles as orderid.
            body.put("orderid", this.orderData.getString("txnid"));
            // Math.random() is in [0, 1), so the id runs from 123456789012 to just under
            // 901234567890 and always has twelve digits; e.g. 0.5 gives 388888889439 +
            // 123456789012 = 512345678451.
            body.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            body.put("mid", this.orderData.getString("mid"));
            body.put("rid", this.referenceId);
            body.put("redirecturl", this.orderData.getString("redirecturl"));
            body.put("membership", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("package"));
            body.put("membership_type", this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("membership_type"));
            body.put("paytm_type", "inapp");
            long currentTimeMillis = System.currentTimeMillis();
            // The signer gets the body and the timestamp read just above, and its map becomes the
            // request parameters.
            HashMap params = new RequestSigner(this, 7).sign(body, currentTimeMillis);
            ApiRequest2 request = new ApiRequest2(new EwalletResponseHandler(this, 1), new EwalletResponseHandler(this, 2), params, 29, (byte) 0);
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            talvoMexApplication.submitRequestWithoutRetry(request, this);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        // While the wallet popup is showing, back closes only the popup; otherwise the activity
        // finishes with the pull_in_left and push_out_right animations.
        PopupWindow popupWindow = this.walletPopup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            return;
        }
        this.walletPopup.dismiss();
    }

    /**
     * Sends a relogin request carrying the install source, device maker plus model, the app's
     * login token and VPN state, with handler modes 4 and 5.
     */
    public final void sendReloginRequest() {
        try {
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject body = new JSONObject();
            body.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // Maker and model are joined without a separator and lowercased, e.g. "ABC" and "D12"
            // give "abcd12".
            body.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            body.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String str = "On";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                // Transport 4 is a VPN connection
                if (!connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    str = "Off";
                }
            } catch (Exception e) {
                str = "Off";
            }
            body.put("vpn", str);
            body.put("logintype", "relogin");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(body, currentTimeMillis);
            EndpointRequest2 endpointRequest = new EndpointRequest2(new EwalletResponseHandler(this, 4), new EwalletResponseHandler(this, 5), params);
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            talvoMexApplication.submitRequest(endpointRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a blocking loading dialog and asks the server to restart the flow for this order,
     * sending txnid as rid; callbacks go to handler modes 6 and 7.
     */
    public final void retryRequest() {
        try {
            // Themed through a Holo light dialog wrapper; back presses and outside taps cannot
            // dismiss it.
            ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            this.progressDialog = dialog;
            dialog.setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            JSONObject body = new JSONObject();
            body.put("referer", "app-retry");
            // Stored as well as sent, so a later createOrder reports referer "app-retry".
            this.prefs.edit().putString("upgrade_refer", "app-retry").apply();
            body.put("event", this.prefs.getString("upgrade_event", ""));
            body.put("vid", "");
            body.put("youname", "");
            body.put("rid", this.orderData.getString("txnid"));
            long currentTimeMillis = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(body, currentTimeMillis);
            EndpointRequest2 endpointRequest = new EndpointRequest2(new EwalletResponseHandler(this, 6), new EwalletResponseHandler(this, 7), params, (byte) 0);
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            talvoMexApplication.submitRequest(endpointRequest, this);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
        StorageManager.getDefault();
        setContentView(R.layout.old_payment_ewallet_new_b);
        // initFlag picks the navigation bar style: white with flag 16
        // (SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark icons) set, or black with that bit cleared by
        // & -17; the flag exists only from API 26, hence the version checks.
        if (talvoMexApplication.initFlag) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & -17);
            }
        }
        // rid is optional; which, amount and code are read with no default, so an absent int gives
        // 0 and absent strings give null.
        if (getIntent().hasExtra("rid")) {
            this.referenceId = getIntent().getExtras().getString("rid");
        } else {
            this.referenceId = "";
        }
        this.packageIndex = getIntent().getExtras().getInt("which");
        this.amount = getIntent().getExtras().getString("amount");
        this.code = getIntent().getExtras().getString("code");
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            // A parse failure here is swallowed and leaves orderData and bankNames null.
            JSONObject orderJson = new JSONObject(getIntent().getExtras().getString("obj"));
            this.orderData = orderJson;
            // bankNames is sized to ewallets.banks so each row index maps to the same bank entry.
            this.bankNames = new String[orderJson.getJSONObject("ewallets").getJSONArray("banks").length()];
            int i = 0;
            while (true) {
                String[] names = this.bankNames;
                if (i >= names.length) {
                    break;
                }
                names[i] = this.orderData.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(i).getString("name");
                i++;
            }
        } catch (JSONException unused) {
        }
        // The total label joins the package currency with the amount text, e.g. currency "X" and
        // amount "499" show "X499".
        try {
            ((TextView) findViewById(R.id.total_amount)).setText(this.orderData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("currency") + this.amount);
        } catch (JSONException unused2) {
        }
        findViewById(R.id.back_arrow).setOnClickListener(new NewEwalletClickListener(this, 0));
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(0, ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, 5), 0, 0);
        int i = 0;
        while (true) {
            String[] names = this.bankNames;
            if (i < names.length) {
                // One row per wallet name; the row's click listener gets index i, and the icon URL
                // comes from the same bank entry.
                View row = LayoutInflater.from(this).inflate(R.layout.old_ewallet_row, null);
                row.findViewById(R.id.mobikwik_wallet_layout).setOnClickListener(new PhotoAndWalletClickListener(this, i, 3));
                ((TextView) row.findViewById(R.id.ewallet_row_txt)).setText(names[i]);
                // A missing icon leaves that row without an image, but the row is still added.
                try {
                    ((LocalPreferredDraweeView) row.findViewById(R.id.mobikwiks_img)).setPrioritizedUrl(this.orderData.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(i).getString("icon"), Priority2.NORMAL);
                } catch (JSONException unused3) {
                }
                ((LinearLayout) findViewById(R.id.wallets_layout)).addView(row);
                i++;
            } else {
                // After the last row, an insets listener is installed on the root view.
                View rootView = findViewById(R.id.root_view);
                WindowInsetsListener insetsListener = new WindowInsetsListener(22);
                WeakHashMap tags = ViewTagStore.viewMap;
                ViewCompatHelper.setInsetsListener(rootView, insetsListener);
                return;
            }
        }
    }

    /**
     * Screen-view tracking happens before the superclass resume.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Ewallet");
        super.onResume();
    }
}
