/*
 * Starts a payment by sending a signed createorder request built from the intent extras, and sends
 * the retry and relogin requests that can follow it. onCreate marks payment_process true in
 * MyPref, copies the extras into fields, assigns the static prefs and submits the order; onDestroy
 * sets payment_process back to false. sendRetryRequest and sendRetryRedirect read prefs and txnId
 * without assigning them, so they rely on onCreate having run first. Back presses and a non-OK
 * result for request code 6543 both call sendRetryRequest, while an OK result sends a request
 * carrying the stored user id.
 */
package com.talvomex.upgrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.keys.CallbackDispatcher;

import app.core.PaymentInsetsListener;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;

import app.network.PaymentResponseHandler;
import app.network.PaymentRequest;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

public class CompletePaymentActivity extends Activity {
    /**
     * Static, so one reference is shared by every instance and outlives any single activity;
     * onCreate, sendReloginRequest and onActivityResult each reassign it to MyPref.
     */
    public static SharedPreferences prefs;

    /**
     * These fields are filled from intent extras in onCreate and copied into the createorder
     * request; a missing extra leaves its field null.
     */
    public String code;
    public String total;
    public String bank;
    public String mobile;

    public String gateway;
    public String pg;
    public String email;
    public String bankValue;
    public String ccNumber;
    public String ccvv;
    public String ccExpMonth;
    public String ccExpYear;
    public String firstName;
    public String successUrl;
    public String failureUrl;
    public String id;
    public String key;
    public String txnId;
    public String redirectUrl;
    public String membership;
    public String membershipType;
    public String pay;
    public String userName;
    public String productInfo;
    public boolean matchMakerStatus;
    public String phone;
    public String mid;
    public String rid;
    public int retryCount = 0;
    public String emptyText = "";
    public String statusText;
    public String virtualAddress;
    public String ccName;

    /**
     * Builds a relogin request from the install source, the lowercased manufacturer and model
     * joined with no separator (M and A1 give ma1), the application's login token and a VPN flag.
     * It is signed and sent through submitRequest with PaymentResponseHandler indexes 7 and 8 and
     * the arguments 4 and (byte) 0. Any exception ends the method without sending.
     */
    public final void sendReloginRequest() {
        try {
            prefs = getSharedPreferences("MyPref",
                    0);
            JSONObject parameters = new JSONObject();

            AppComponentBuilder orchestrator = new AppComponentBuilder(
                    this);
            parameters.put("download_from",
                    orchestrator.getInstallSource());
            parameters.put("mobileinfo",
                    ((Build.MANUFACTURER + Build.MODEL).toLowerCase() + ""));
            parameters
                    .put("login_token",
                            ((TalvoMexApplication) getApplication())
                                    .getLoginToken());
            boolean vpnStatus = false;
            // Any failure here, such as null capabilities when no network is active, is caught and
            // leaves vpnStatus false.
            try {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
                NetworkCapabilities networkCapabilities = connMgr
                        .getNetworkCapabilities(connMgr
                                .getActiveNetwork());
                vpnStatus = networkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } catch (Exception e) {
            }
            // Only a VPN transport on the active network gives On; everything else, including a
            // failed lookup, gives Off.
            if (vpnStatus) {
                parameters.put("vpn", "On");
            } else {
                parameters.put("vpn", "Off");
            }
            parameters.put("logintype", "relogin");
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(
                    this, 7).sign(parameters,
                    timestamp);
            PaymentRequest request = new PaymentRequest(
                    new PaymentResponseHandler(
                            this, 7),
                    new PaymentResponseHandler(
                            this, 8),
                    params, 4, (byte) 0);
            TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
            appInstance.submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the retry request with PaymentResponseHandler indexes 4 and 5 and final argument 0; if
     * prefs was never assigned, the resulting exception is caught and nothing is sent.
     */
    public final void sendRetryRequest() {
        try {
            JSONObject parameters = new JSONObject();

            parameters.put("referer", "app-retry");
            // upgrade_refer is stored as app-retry, so later requests that read it, such as the
            // one in onActivityResult, carry app-retry as their referer too.
            prefs.edit()
                    .putString("upgrade_refer", "app-retry")
                    .apply();
            parameters.put("event",
                    prefs.getString(
                            "upgrade_event", ""));
            parameters.put("vid", "");
            parameters.put("youname", "");
            // rid is filled from txnId, not from the rid field.
            parameters.put("rid", this.txnId);
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(
                    this, 7).sign(parameters,
                    timestamp);
            PaymentRequest request = new PaymentRequest(
                    new PaymentResponseHandler(
                            this, 4),
                    new PaymentResponseHandler(
                            this, 5),
                    params, 0);
            TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
            appInstance.submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same parameters as sendRetryRequest, but success goes to a CallbackDispatcher
     * holding url and failure goes to PaymentResponseHandler index 6, with final argument 1
     * instead of 0.
     */
    public final void sendRetryRedirect(String url) {
        try {
            JSONObject parameters = new JSONObject();

            parameters.put("referer", "app-retry");
            prefs.edit()
                    .putString("upgrade_refer", "app-retry")
                    .apply();
            parameters.put("event",
                    prefs.getString(
                            "upgrade_event", ""));
            parameters.put("vid", "");
            parameters.put("youname", "");
            parameters.put("rid", this.txnId);
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(
                    this, 7).sign(parameters,
                    timestamp);
            PaymentRequest request = new PaymentRequest(
                    new CallbackDispatcher(21,
                            this, url),
                    new PaymentResponseHandler(
                            this, 6),
                    params, 1);
            TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
            appInstance.submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Portrait is locked everywhere except API 26, where the orientation is set to unspecified
        // instead.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // This is set true before any extras are read and set back to false in onDestroy, so it
        // stays true for the whole lifetime of the activity.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("payment_process", true).apply();

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, and the matching keys are dropped from the
        // request, because JSONObject.put removes a key when given null.
        if (extras != null) {
            this.matchMakerStatus = extras.getBoolean("match_maker_status");
            this.code = extras.getString("code");
            this.total = extras.getString("total");
            this.bank = extras.getString("bank");
            this.mobile = extras.getString("mobile");
            this.phone = extras.getString("phone");
            this.gateway = extras.getString("gateway");
            this.pg = extras.getString("pg");
            this.email = extras.getString("email");
            this.userName = extras.getString("uname");
            this.bankValue = extras.getString("bank_value");
            this.ccNumber = extras.getString("ccnum");
            this.ccvv = extras.getString("ccvv");
            this.ccExpMonth = extras.getString("ccexpmon");
            this.ccExpYear = extras.getString("ccexpyr");
            this.firstName = extras.getString("firstname");
            this.ccName = extras.getString("ccname");
            // The amount extra is read after the total extra, so total ends up holding amount, or
            // null if amount is absent; the request sends this value under both total and amount.
            this.total = extras.getString("amount");
            this.pay = extras.getString("pay");
            this.successUrl = extras.getString("surl");
            this.failureUrl = extras.getString("furl");
            this.id = extras.getString("id");
            this.productInfo = extras
                    .getString("productinfo");
            this.key = extras.getString("key");
            this.txnId = extras.getString("txnid");
            this.mid = extras.getString("mid");
            this.redirectUrl = extras
                    .getString("redirecturl");
            this.membership = extras
                    .getString("membership");
            this.membershipType = extras
                    .getString("membership_type");
            this.rid = extras.getString("rid");
        }
        // Runs outside the null check; an intent without extras leaves it empty.
        this.virtualAddress = extras == null ? "" : extras.getString(
                "virtual_address", "");
        setContentView(R.layout.old_upgrade_payment_new_web_layout);
        TalvoMexApplication app = (TalvoMexApplication) getApplication();
        // initFlag selects either a white navigation bar with an extra system UI bit set, or a
        // black one with the light navigation bar flag cleared; both flag changes only run on API
        // 26 and above.
        if (app.initFlag) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView()
                                .getSystemUiVisibility()
                                | 0x00000010);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView()
                                .getSystemUiVisibility()
                                & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs",false).apply();
        try {
            // getActionBar can return null, depending on the theme, so the call has its own try
            // and a failure leaves the rest of onCreate running.
            getActionBar().hide();
        } catch (Exception e) {

        }
        // The progress bar is shown before the order is built; within this class, only the catch
        // below hides it again.
        findViewById(
                R.id.upgrade_payment_progress_bar)
                .setVisibility(View.VISIBLE);
        // sendRetryRequest and sendRetryRedirect rely on this assignment when they run later, for
        // example from onBackPressed.
        prefs = getSharedPreferences("MyPref",
                0);
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("referer",
                    prefs.getString("upgrade_refer",
                            ""));
            parameters.put("event",
                    prefs.getString(
                            "upgrade_event", ""));
            // Replaced below by the email taken from the intent when it carries one, because a
            // JSONObject keeps one value per key.
            parameters.put("email",
                    prefs.getString("emailid", "").toLowerCase());
            // code_status defaults to 0 when the preference has never been stored.
            parameters.put("code_status",
                    prefs.getInt("code_status", 0));
            parameters.put("type", "createorder");
            parameters.put("match_maker_status",
                    this.matchMakerStatus);
            parameters.put("sdk_type", "app");
            // Several values are sent under two keys: mobile as mobile and cell, bank as bank and
            // bankcode, bankValue as bank_value and payment_type, and txnId as txnid and orderid.
            parameters.put("code", this.code);
            parameters.put("total", this.total);
            parameters.put("bank", this.bank);
            parameters.put("mobile", this.mobile);
            parameters.put("cell", this.mobile);
            parameters.put("phone", this.phone);
            parameters.put("gateway", this.gateway);
            parameters.put("virtual_address",
                    this.virtualAddress);
            parameters.put("pg", this.pg);
            // Keeps the stored email if the intent carried none.
            parameters.put("email",
                    this.email != null ? this.email.toLowerCase()
                            : parameters.getString("email"));
            parameters.put("uname", this.userName);
            parameters.put("bank_value",
                    this.bankValue);
            parameters.put("payment_type",
                    this.bankValue);
            parameters.put("ccnum", this.ccNumber);
            parameters.put("ccname", this.ccName);

            parameters.put("ccvv", this.ccvv);
            parameters.put("ccexpmon",
                    this.ccExpMonth);
            parameters.put("ccexpyr", this.ccExpYear);
            parameters.put("firstname",
                    this.firstName);
            parameters.put("amount", this.total);
            parameters.put("pay", this.pay);
            parameters.put("surl", this.successUrl);
            parameters.put("furl", this.failureUrl);
            parameters.put("id", this.id);
            parameters.put("productinfo",
                    this.productInfo);
            parameters.put("bankcode", this.bank);
            parameters.put("key", this.key);
            parameters.put("txnid", this.txnId);
            parameters.put("orderid", this.txnId);
            // Math.random returns a value in [0, 1), so the product truncates to between 0 and
            // 777777778877, and the sum lies between 123456789012 and 901234567889, which is
            // always twelve digits; for example, 0.5 gives 388888889439 plus 123456789012, which
            // is 512345678451.
            parameters.put(
                    "transaction_id",
                    ((long) (Math.random() * 777777778878L)) + 123456789012L);
            parameters.put("mid", this.mid);
            parameters.put("rid", this.rid);
            parameters.put("redirecturl",
                    this.redirectUrl);
            parameters.put("membership",
                    this.membership);
            parameters.put("membership_type",
                    this.membershipType);
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(
                    this, 7).sign(parameters,
                    timestamp);
            // Unlike the relogin and retry requests, the order is sent through
            // submitRequestWithoutRetry; it uses PaymentResponseHandler indexes 2 and 3 and final
            // argument 2.
            PaymentRequest request = new PaymentRequest(
                    new PaymentResponseHandler(
                            this, 2),
                    new PaymentResponseHandler(
                            this, 3),
                    params, 2);
            appInstance = (TalvoMexApplication) getApplication();
            appInstance.submitRequestWithoutRetry(request,this);
        } catch (Exception e) {
            // An exception while building, signing or submitting lands here: the progress bar is
            // hidden, a toast asks the user to try again, and the screen stays open.
            findViewById(
                    R.id.upgrade_payment_progress_bar)
                    .setVisibility(View.GONE);
            Toast.makeText(this, "Unable to start the payment. Please try again.", Toast.LENGTH_LONG).show();
        }
        PaymentInsetsListener listener = new PaymentInsetsListener(
                6);
        View view = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(view, listener);
    }

    /**
     * Notifications are switched off in MyPref on every resume, not just at creation; the screen
     * view is recorded before super.onResume.
     */
    public final void onResume() {

        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        appInstance.trackScreenView(this,"Payment");
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs",false).apply();
        super.onResume();
    }

    /**
     * super.onBackPressed is not called, so back does not finish the activity; it sends a retry
     * request instead.
     */
    public final void onBackPressed() {
        this.sendRetryRequest();
    }

    @Override
    public final void onDestroy() {

        // The activity is removed from the application cache before super.onDestroy, and
        // payment_process is cleared afterwards, ending the flag set in onCreate.
        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        appInstance.removeFromCache(this);
        super.onDestroy();
        getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putBoolean("payment_process", false)
                .apply();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6543 is handled; any other result stops after super.
        if (requestCode == 6543) {
            if (resultCode == RESULT_OK) {
                // prefs is reassigned here, so this branch does not depend on the assignment made
                // in onCreate.
                prefs = getSharedPreferences(
                        "MyPref", 0);
                prefs = getSharedPreferences(
                        "MyPref", 0);
                try {
                    JSONObject parameters = new JSONObject();
                    // id comes from the stored userid and rid from txnId; referer is whatever
                    // upgrade_refer holds, which is app-retry once a retry has run.
                    parameters.put(
                            "id",
                            prefs.getString("userid",
                                    ""));
                    parameters
                            .put("referer",
                                    prefs.getString(
                                            "upgrade_refer",
                                            ""));
                    parameters
                            .put("event",
                                    prefs.getString(
                                            "upgrade_event",
                                            ""));
                    parameters.put("rid", this.txnId);
                    long timestamp = System
                            .currentTimeMillis();
                    HashMap<String, String> parameters1 = new RequestSigner(
                            this, 7).sign(parameters,
                            timestamp);
                    // Sent through submitRequest with PaymentResponseHandler indexes 0 and 1 and
                    // final arguments 3 and false.
                    PaymentRequest request = new PaymentRequest(
                            new PaymentResponseHandler(
                                    this, 0),
                            new PaymentResponseHandler(
                                    this, 1),
                            parameters1, 3, false);
                    TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
                    appInstance.submitRequest(request, this);
                } catch (Exception e) {

                }
            } else {
                // Any non-OK result, including a cancel, sends the same retry request as pressing
                // back.
                this.sendRetryRequest();
            }
        }
    }
}
