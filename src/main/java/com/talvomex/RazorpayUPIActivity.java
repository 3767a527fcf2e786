/*
 * Runs a Razorpay UPI payment for the package chosen on the previous screen. onCreate marks a
 * payment as in progress in "MyPref", parses the order JSON from the "obj" extra and, 300 ms
 * later, posts a DispatchTask on the main thread. createOrder builds a createorder request while a
 * non-cancellable loading dialog is shown. verifyPayment sends the Razorpay payment id with the
 * order txnid, sendRetryRequest resends with referer "app-retry", and sendReloginRequest sends
 * device and VPN details. Every request is signed by RequestSigner with the current time, and its
 * responses go to a pair of RazorpayUpiCallback3 objects built on this activity.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;

import dialogs.AlertDialogBuilder;

import com.facebook.login.PaymentExitOkListener;
import com.talvomex.utils.AppComponentBuilder;
import com.razorpay.Razorpay;

import app.network.DismissDialogListener;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;
import helpers.AlertDialogHelper;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ApiRequest;
import app.callbacks2.DispatchTask;
import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.RazorpayUpiCallback3;

public class RazorpayUPIActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;
    public View progressBar;
    /**
     * Every activity result is passed to this client in onActivityResult.
     */
    public Razorpay razorpayClient;
    /**
     * Parsed from the "obj" extra; it supplies the txnid, phone and packages used by every request
     * here.
     */
    public JSONObject orderJson;
    public ProgressDialog loadingDialog;
    /**
     * Assigned in createOrder and sendReloginRequest. sendRetryRequest reads it without assigning
     * it, so one of those two must run first.
     */
    public SharedPreferences prefs;

    /**
     * Posts a razorpayresponseAppRequest pairing the payment id with this order's txnid. The
     * responses go to RazorpayUpiCallback3 instances built with 6 and 7, and any failure while
     * building the request is ignored.
     */
    public static void verifyPayment(RazorpayUPIActivity activity, String paymentId) {
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("razorpay_payment_id", paymentId);
            reqObj.put("txnid", activity.orderJson.getString("txnid"));
            reqObj.put("type", "razorpayresponseAppRequest");
            long epochTime = System.currentTimeMillis();
            // The same millisecond timestamp is handed to the signer along with the body.
            HashMap params = new RequestSigner(activity, 7).sign(reqObj, epochTime);
            ApiRequest volleyRequest = new ApiRequest(new RazorpayUpiCallback3(activity, 6),
                    new RazorpayUpiCallback3(activity, 7),
                    params, 26);
            ((TalvoMexApplication) activity.getApplication()).submitRequestWithoutRetry(volleyRequest, activity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result is forwarded after the superclass call; exceptions from the client are
            // swallowed so the activity keeps running.
            razorpayClient.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // After the superclass teardown, the application is asked to remove this activity from its
        // cache.
        super.onDestroy();
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
    }

    @Override
    public final void onBackPressed() {
        // Back press asks for confirmation instead of leaving. The dialog is not cancelable, so it
        // closes only through Ok (PaymentExitOkListener) or Cancel (DismissDialogListener).
        AlertDialogHelper dialogBuilder = new AlertDialogHelper(this);
        AlertDialogBuilder dialogParams = (AlertDialogBuilder) dialogBuilder.params;
        dialogParams.message = "Do you really want to exit?";
        dialogParams.cancelable = false;
        PaymentExitOkListener okListener = new PaymentExitOkListener(this, 5);
        dialogParams.positiveText = "Ok";
        dialogBuilder.positiveListener = okListener;
        DismissDialogListener cancelListener = new DismissDialogListener(2);
        dialogParams.negativeText = "Cancel";
        dialogBuilder.negativeListener = cancelListener;
        dialogBuilder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested except on API 26, where the orientation is set explicitly to
        // unspecified.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // payment_process is set before the layout loads; apply() writes to disk in the
        // background.
        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("payment_process", true).apply();

        setContentView(R.layout.old_razorpay_upi_payment);
        if (((TalvoMexApplication) getApplication()).initFlag) {
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            this.getWindow().setNavigationBarColor(Color.BLACK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                final int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        // Notifications are flagged off while this payment screen is open.
        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        try {
            // getActionBar() can return null when the theme has no action bar; the resulting
            // exception is caught.
            this.getActionBar().hide();
        } catch (Exception ignored) {
        }
        // The web view stays hidden and the progress bar is shown while the order is prepared.
        findViewById(R.id.payment_webview).setVisibility(View.GONE);
        progressBar = findViewById(R.id.upgrade_payment_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        try {
            this.orderJson = new JSONObject(this.getIntent().getExtras().getString("obj"));
            // The delayed task is posted only if parsing succeeds, because a throw skips this
            // line. A Handler created here is bound to the main thread's looper.
            new Handler().postDelayed(new DispatchTask(this, 11), 300);
        } catch (Exception ignored) {
        }
        View rootView = findViewById(R.id.root_view);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, new PaddingInsetsListener(8));

    }

    /**
     * Builds the createorder request from saved preferences, intent extras and orderJson, signs it
     * and submits it.
     */
    public final void createOrder() {
        BaseBundle intent = this.getIntent().getExtras();
        // The dialog cannot be cancelled, so it stays until a response callback dismisses it, or
        // until building the order fails below.
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // prefs is reassigned on every call, so later methods that read it see this instance.
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("referer", prefs.getString("upgrade_refer", ""));
            reqObj.put("event", prefs.getString("upgrade_event", ""));
            reqObj.put("email", prefs.getString("emailid", ""));
            reqObj.put("code_status", prefs.getInt("code_status", 0));
            reqObj.put("type", "createorder");
            // optBoolean yields false when match_maker_status is absent, so a missing key does not
            // abort the request.
            reqObj.put("match_maker_status", orderJson.optBoolean("match_maker_status"));
            reqObj.put("code", intent.getString("code"));
            reqObj.put("total", intent.getString("payable_amount"));
            reqObj.put("bank", "");
            // getString throws when phone is missing, which skips to the catch and dismisses the
            // dialog.
            reqObj.put("mobile", orderJson.getString("phone"));
            reqObj.put("cell", orderJson.getString("phone"));
            reqObj.put("phone", orderJson.getString("phone"));
            reqObj.put("gateway", "razorpay_upi");
            reqObj.put("pg", "razorpay_upi");
            // Only the "collect" flow sends the typed VPA; every other upi_type sends an empty
            // address. A missing upi_type extra makes equals throw, ending in the catch.
            if (this.getIntent().getExtras().getString("upi_type").equals("collect")) {
                reqObj.put("virtual_address", this.getIntent().getExtras().getString("vpa"));
            } else {
                reqObj.put("virtual_address", "");
            }
            reqObj.put("uname", prefs.getString("username", ""));
            reqObj.put("bank_value", "");
            reqObj.put("payment_type", "razorpay_upi");
            reqObj.put("ccnum", "");
            reqObj.put("ccname", "");
            reqObj.put("ccvv", "");
            reqObj.put("ccexpmon", "");
            reqObj.put("ccexpyr", "");
            reqObj.put("firstname", prefs.getString("username", ""));
            reqObj.put("amount", intent.getString("payable_amount"));
            reqObj.put("pay", "Razorpay UPI");
            reqObj.put("surl", "");
            reqObj.put("furl", "");
            // The package at index "which" supplies productinfo, membership and membership_type.
            reqObj.put("productinfo", orderJson.getJSONArray("packages").getJSONObject(intent.getInt("which")).getString("package"));
            reqObj.put("bankcode", "");
            reqObj.put("key", "");
            reqObj.put("txnid", orderJson.getString("txnid"));
            reqObj.put("orderid", orderJson.getString("txnid"));
            // Math.random() in [0, 1) scales to a value from 123456789012 up to just below
            // 901234567890. For example, 0.5 gives 388888889439 + 123456789012 = 512345678451.
            reqObj.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            reqObj.put("mid", "");
            reqObj.put("rid", intent.getString("rid"));
            reqObj.put("redirecturl", "");
            reqObj.put("membership", orderJson.getJSONArray("packages").getJSONObject(intent.getInt("which")).getString("package"));
            reqObj.put("membership_type", orderJson.getJSONArray("packages").getJSONObject(intent.getInt("which")).getString("membership_type"));
            long epochTime = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(reqObj, epochTime);
            // Responses go to callbacks built with 2 and 3, and the request is created with code
            // 25.
            ApiRequest volleyRequest = new ApiRequest(new RazorpayUpiCallback3(this, 2),
                    new RazorpayUpiCallback3(this, 3),
                    params, 25);
            ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(volleyRequest, this);
        } catch (Exception ignored) {
            // Dismissing here matters because the dialog cannot be cancelled by the user and would
            // otherwise stay on screen.
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server to retry using the order txnid as rid, and submits through submitRequest
     * rather than the no-retry path.
     */
    public final void sendRetryRequest() {
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("referer", "app-retry");
            // Saving "app-retry" as upgrade_refer means a later createOrder also sends "app-retry"
            // as its referer.
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            reqObj.put("event", prefs.getString("upgrade_event", ""));
            reqObj.put("vid", "");
            reqObj.put("youname", "");
            reqObj.put("rid", orderJson.getString("txnid"));
            long epochTime = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(reqObj, epochTime);
            ApiRequest volleyRequest = new ApiRequest(new RazorpayUpiCallback3(this, 4),
                    new RazorpayUpiCallback3(this, 5),
                    params, 24);
            ((TalvoMexApplication) getApplication()).submitRequest(volleyRequest, this);
        } catch (Exception ignored) {
        }
    }

    public final void sendReloginRequest() {
        try {
            prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject reqObj = new JSONObject();
            reqObj.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // Manufacturer and model are joined without a separator and lowercased, so "Abc" and
            // "X1" give "abcx1".
            reqObj.put("mobileinfo", (android.os.Build.MANUFACTURER + android.os.Build.MODEL).toLowerCase());
            reqObj.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());

            String isVPN = "Off";
            try {
                // isVPN stays "Off" unless the active network reports a VPN transport. With no
                // active network, caps is null, the call throws, and the catch keeps "Off".
                ConnectivityManager cm =
                        (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                boolean vpnInUse = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                if (vpnInUse) {
                    isVPN = "On";
                }
            } catch (Exception ignored) {
            }

            reqObj.put("vpn", isVPN);
            reqObj.put("logintype", "relogin");
            long epochTime = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(reqObj, epochTime);
            // Responses go to callbacks built with 0 and 1. The request uses code 27 and an extra
            // false argument that the other requests here do not pass.
            ApiRequest volleyRequest = new ApiRequest(new RazorpayUpiCallback3(this, 0),
                    new RazorpayUpiCallback3(this, 1),
                    params, 27, false);

            ((TalvoMexApplication) this.getApplication()).submitRequest(volleyRequest, this);
        } catch (Exception ignored) {

        }
    }
}
