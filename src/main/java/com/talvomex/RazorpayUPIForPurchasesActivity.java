/*
 * Runs a UPI payment for a purchase of one of two kinds: a purchaseType of "amp" sends every
 * request to the amplifier endpoint, and any other value uses the messages_upgrade endpoint.
 * onCreate marks a payment as in progress in "MyPref", turns notifications off, shows the progress
 * bar, parses the "obj" extra into orderJson and posts a delayed task. createOrder builds and
 * signs the "createorder" request from intent extras, stored preferences and orderJson.
 * sendPaymentResponse reports a Razorpay payment ID against the order's txnid, requestOrderUpdate
 * asks about the order by rid, and sendReloginRequest sends a relogin. Replies come back through
 * RazorpayUpiCallback instances, and onPaymentFailed returns the user to the payment picker. Every
 * method except sendReloginRequest reads purchaseType and orderJson, so both must be set in
 * onCreate first.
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

import app.response.ResponseDispatcher;

import org.json.JSONObject;

import helpers.AlertDialogHelper;
import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import app.callbacks2.ApiRequest;
import app.callbacks2.ApiRequest3;
import app.callbacks2.RazorpayUpiCallback;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.DispatchTask;

public class RazorpayUPIForPurchasesActivity extends Activity {
    public static final int NONE = 0;
    /**
     * Created by createOrder. onPaymentFailed dismisses it inside a try, so a dialog that was
     * never created is ignored there.
     */
    public ProgressDialog loadingDialog;
    public SharedPreferences prefs;
    /**
     * Parsed from the "obj" extra. The code reads "txnid", "phone" and a "packages" array from it,
     * and each package entry has "package" and "membership_type".
     */
    public JSONObject orderJson;
    public String purchaseType;
    /**
     * This class never assigns it. onActivityResult forwards results to it and swallows the
     * exception if it is still null.
     */
    public Razorpay razorpay;
    public View progressBar;

    @Override
    public final void onBackPressed() {
        // Back does not leave at once. A non-cancelable dialog asks first: Ok goes to
        // PaymentExitOkListener and Cancel goes to DismissDialogListener.
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
        AlertDialogBuilder params = (AlertDialogBuilder) alertDialogHelper.params;
        params.message = "Do you really want to exit?";
        params.cancelable = false;
        PaymentExitOkListener positiveListener = new PaymentExitOkListener(this, 6);
        params.positiveText = "Ok";
        alertDialogHelper.positiveListener = positiveListener;
        DismissDialogListener negativeListener = new DismissDialogListener(3);
        params.negativeText = "Cancel";
        alertDialogHelper.negativeListener = negativeListener;
        alertDialogHelper.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except API 26, where the orientation is left
        // unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Marks a payment as in progress in the shared "MyPref" store. Nothing in this class sets
        // it back to false.
        prefs.edit().putBoolean("payment_process", true).apply();
        setContentView(R.layout.old_razorpay_upi_payment);
        // initFlag selects a white navigation bar with dark icons, or a black one with light
        // icons. The light-navigation flag only exists from API 26, so it is set or cleared only
        // on those versions.
        if (((TalvoMexApplication) getApplication()).initFlag) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        // This runs outside any try, so an intent with no extras crashes onCreate here.
        purchaseType = this.getIntent().getExtras().getString("purchase_type");
        SharedPreferences prefs_notifs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Notifications stay off while this screen runs. It writes to the same "MyPref" file as
        // the payment flag.
        prefs_notifs.edit().putBoolean("can_show_notifs", false).apply();
        try {
            getActionBar().hide();
        } catch (Exception e) {
        }
        // The web view stays hidden on this path, and only the progress bar is shown.
        View webView = findViewById(R.id.payment_webview);
        webView.setVisibility(View.GONE);
        progressBar = findViewById(R.id.upgrade_payment_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // If "obj" is missing or is not valid JSON, the stack trace is printed, the delayed
            // task is never posted and orderJson stays null.
            orderJson = new JSONObject(getIntent().getExtras().getString("obj"));
            new Handler().postDelayed(new DispatchTask(this, 12), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies window insets to the root view through InsetsPaddingContinuation.
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsPaddingContinuation(8));
    }

    /**
     * Static and given the activity, so it reads that activity's orderJson and purchaseType. The
     * body holds the payment ID, the order's txnid and the type "razorpayresponseAppRequest". It
     * is signed and submitted without retry, and success and error go to RazorpayUpiCallback 5 and
     * 6. Every exception is swallowed, so a null orderJson or a missing txnid sends nothing and no
     * callback runs.
     */
    public static void sendPaymentResponse(RazorpayUPIForPurchasesActivity activity, String paymentID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("razorpay_payment_id", paymentID);
            jsonObject.put("txnid", activity.orderJson.getString("txnid"));
            jsonObject.put("type", "razorpayresponseAppRequest");
            // The current time in milliseconds is the nonce, and it is passed to the signer
            // together with the body.
            long nonce = System.currentTimeMillis();
            String url;

            HashMap<String, String> header = new RequestSigner(activity, 7).sign(jsonObject, nonce);
            if (activity.purchaseType.equals("amp")) {
                url = "https://www.service.example/app/amplifier/";
            } else {
                url = "https://www.service.example/app/messages_upgrade/";
            }
            ApiRequest3 jsonObjectRequest = new ApiRequest3(url, new RazorpayUpiCallback(activity, 5), new RazorpayUpiCallback(activity, 6), header, 0);
            ((TalvoMexApplication) activity.getApplication()).submitRequestWithoutRetry(jsonObjectRequest, activity);
        } catch (Exception e) {
        }
    }



    /**
     * Shows a modal, non-cancelable loader and submits the signed "createorder" request. The
     * request callbacks own the loader; it is dismissed here only when building the request fails.
     */
    public final void createOrder() {
        final Bundle passed = getIntent().getExtras();
        // The Holo Light dialog theme is applied by wrapping the activity context in a
        // ContextThemeWrapper.
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(RazorpayUPIForPurchasesActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        String url;

        if (purchaseType.equals("amp")) {
            url = "https://www.service.example/app/amplifier/";
        } else {
            url = "https://www.service.example/app/messages_upgrade/";
        }
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            JSONObject obj = new JSONObject();
            if (purchaseType.equals("amp")) {
                obj.put("referer", "Android_Amplifier");
                obj.put("event", "Android_Amplifier");
            } else {
                obj.put("referer", "Android_Buy_More_Messages");
                obj.put("event", "Android_Buy_More_Messages");
            }
            // Preferences that are missing fall back to an empty email, code_status 0 and an empty
            // username.
            obj.put("email", prefs.getString("emailid", ""));
            obj.put("code_status", prefs.getInt("code_status", 0));
            obj.put("type", "createorder");
            obj.put("code", "");
            // "total" and "amount" both take the same payable_amount extra.
            obj.put("total", passed.getString("payable_amount"));
            obj.put("bank", "");
            // The phone number from orderJson is copied into three keys: mobile, cell and phone.
            obj.put("mobile", orderJson.getString("phone"));
            obj.put("cell", orderJson.getString("phone"));
            obj.put("phone", orderJson.getString("phone"));
            obj.put("gateway", "razorpay_upi");
            // Only a "collect" flow sends the user's VPA; every other upi_type sends an empty
            // address. A missing upi_type extra throws, and the outer catch then drops the request
            // and dismisses the loader.
            if (getIntent().getExtras().getString("upi_type").equals("collect")) {
                obj.put("virtual_address", getIntent().getExtras().getString("vpa"));
            } else {
                obj.put("virtual_address", "");
            }
            obj.put("pg", "razorpay_upi");
            obj.put("uname", prefs.getString("username", ""));
            obj.put("bank_value", "");
            obj.put("payment_type", "razorpay_upi");
            // This is a UPI order, so every card field is sent as an empty string.
            obj.put("ccnum", "");
            obj.put("ccname", "");
            obj.put("ccvv", "");
            obj.put("ccexpmon", "");
            obj.put("ccexpyr", "");
            obj.put("firstname", prefs.getString("username", ""));
            obj.put("amount", passed.getString("payable_amount"));
            obj.put("pay", "Razorpay UPI");
            obj.put("surl", "");
            obj.put("furl", "");
            // "which" indexes the packages array; an index out of range throws, and the request is
            // skipped and the loader dismissed.
            obj.put("productinfo", orderJson.getJSONArray("packages").getJSONObject(passed.getInt("which")).getString("package"));
            obj.put("bankcode", "");
            obj.put("key", "");
            // The order's txnid is used both as txnid and as orderid.
            obj.put("txnid", orderJson.getString("txnid"));
            obj.put("orderid", orderJson.getString("txnid"));
            // This gives a random twelve-digit number in [123456789012, 901234567890). For
            // example, Math.random() = 0.5 gives 388888889439 + 123456789012 = 512345678451.
            long transactionId = (long) (Math.random() * 777777778878L) + 123456789012L;
            obj.put("transaction_id", transactionId);
            obj.put("mid", "");
            // The "rid" extra is sent as it is. It is not the txnid that requestOrderUpdate sends
            // as rid.
            obj.put("rid", passed.getString("rid"));
            obj.put("redirecturl", "");
            // "membership" repeats the package string sent as productinfo, and "membership_type"
            // comes from the same package entry at index "which".
            obj.put("membership", orderJson.getJSONArray("packages").getJSONObject(passed.getInt("which")).getString("package"));
            obj.put("membership_type", orderJson.getJSONArray("packages").getJSONObject(passed.getInt("which")).getString("membership_type"));
            long nonce = System.currentTimeMillis();
            HashMap<String, String> header = new RequestSigner(RazorpayUPIForPurchasesActivity.this, 7).sign(obj, nonce);
            // Success goes to RazorpayUpiCallback 4. Errors go to a ResponseDispatcher that is
            // given the endpoint URL. The request is submitted without retry.
            ApiRequest jsonObjectRequest = new ApiRequest(url, new RazorpayUpiCallback(this, 4), new ResponseDispatcher(27, this, url), header, 29);

            ((TalvoMexApplication) RazorpayUPIForPurchasesActivity.this.getApplication()).submitRequestWithoutRetry(jsonObjectRequest, RazorpayUPIForPurchasesActivity.this);
        } catch (Exception e) {
            // This is the only place createOrder dismisses the loader. On the success path, the
            // callbacks are left to handle it.
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends a signed relogin body with the install source, device name, login token and VPN state.
     * It uses submitRequest rather than the no-retry variant, and its request is built without a
     * URL. Replies go to RazorpayUpiCallback 0 and 1, and any failure while building the body is
     * swallowed.
     */
    public final void sendReloginRequest() {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject object = new JSONObject();
            object.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // The manufacturer and model are joined with no separator and lowercased. For example,
            // "Acme" + "X 2" gives "acmex 2".
            object.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            object.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            // The default is "Off". With no active network, the capabilities are null,
            // hasTransport throws, and the catch keeps "Off".
            String vpnResult = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnResult = "On";
                }
            } catch (Exception e) {
            }
            object.put("vpn", vpnResult);
            object.put("logintype", "relogin");
            long nonce = System.currentTimeMillis();
            HashMap<String, String> header = new RequestSigner(RazorpayUPIForPurchasesActivity.this, 7).sign(object, nonce);
            ApiRequest3 jsonObjectRequest = new ApiRequest3(new RazorpayUpiCallback(this, 0), new RazorpayUpiCallback(this, 1), header, 1);
            ((TalvoMexApplication) RazorpayUPIForPurchasesActivity.this.getApplication()).submitRequest(jsonObjectRequest, RazorpayUPIForPurchasesActivity.this);
        } catch (Exception e) {
        }
    }

    /** A failed or unanswered payment: back to the payment picker in retry mode for this order. */
    public final void onPaymentFailed() {
        try {
            // The loader is null if createOrder never ran, and the catch absorbs that case.
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        try {
            // The picker is reopened in retry mode with old_payment "upi", rid set to the order's
            // txnid and which set to 0. finish runs only if building the intent succeeds. A null
            // orderJson leaves this screen open.
            startActivity(new Intent(this, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", orderJson.getString("txnid")).putExtra("which", 0));
            finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a small signed body with the purchase's referer and event, an empty vid and youname,
     * and rid set to the order's txnid. It is submitted with retry, and replies go to
     * RazorpayUpiCallback 2 and 3.
     */
    public final void requestOrderUpdate() {
        try {
            JSONObject obj = new JSONObject();
            if (purchaseType.equals("amp")) {
                obj.put("referer", "Android_Amplifier");
                obj.put("event", "Android_Amplifier");
            } else {
                obj.put("referer", "Android_Buy_More_Messages");
                obj.put("event", "Android_Buy_More_Messages");
            }
            obj.put("vid", "");
            obj.put("youname", "");
            obj.put("rid", orderJson.getString("txnid"));
            long nonce = System.currentTimeMillis();
            HashMap<String, String> header = new RequestSigner(RazorpayUPIForPurchasesActivity.this, 7).sign(obj, nonce);
            String url;

            // The endpoint is chosen by the same "amp" test that the other requests use.
            if (purchaseType.equals("amp")) {
                url = "https://www.service.example/app/amplifier/";
            } else {
                url = "https://www.service.example/app/messages_upgrade/";
            }
            ApiRequest jsonObjectRequest = new ApiRequest(url, new RazorpayUpiCallback(this, 2), new RazorpayUpiCallback(this, 3), header, 28);
            ((TalvoMexApplication) RazorpayUPIForPurchasesActivity.this.getApplication()).submitRequest(jsonObjectRequest, RazorpayUPIForPurchasesActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are passed on to Razorpay after the platform handles them.
            razorpay.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((TalvoMexApplication) RazorpayUPIForPurchasesActivity.this.getApplication()).removeFromCache(RazorpayUPIForPurchasesActivity.this);
    }
}
