/*
 * Creates a payment order whose referer and event come from the upgrade_refer and upgrade_event
 * preferences, and sends the retry and completion requests that follow it. onCreate copies the
 * payment extras into fields, sets payment_process true and posts a signed createorder request
 * handled by PaymentResponseHandler2 modes 0 and 1. For request code 6543, RESULT_OK posts a
 * completion body with the stored userid. Any other result, and the back button, call
 * sendRetryRequest, which first stores "app-retry" as upgrade_refer. retryWithUrl sends the same
 * retry body but routes the reply to a CallbackDispatcher. txnId from onCreate is the rid of every
 * retry and completion request.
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

import app.network.PaymentRequest;
import app.network.PaymentResponseHandler2;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

public class NewCompletePaymentActivity extends Activity {
    /**
     * Filled in onCreate from intent extras of the same names and null when an extra is missing.
     * org.json's put removes a key whose value is null, so a missing extra is left out of the
     * request body.
     */
    public String promoCode,totalAmount,bankName,pay,membership_type,txnId,merchantId,merchantKey,redirectUrl,virtualAddress;
    public String mobile,phone,notes,gateway,paymentGateway,email,cardName,userName,cardNumber,requestId,membership;
    public String cardCvv,cardExpMonth,cardExpYear,firstName,successUrl,failureUrl,itemId,productInfo,bankValue;
    /**
     * Static and shared by all instances. sendRetryRequest and retryWithUrl read it without
     * fetching it again, so they rely on onCreate having assigned it. If it is still null, the
     * NullPointerException is caught and nothing is sent.
     */
    public static SharedPreferences prefs;
    public int retryCount = 0;
    public String lastError = "";
    /**
     * getBoolean defaults to false, so this is false when the extra is absent or the bundle is
     * null.
     */
    public boolean matchMakerStatus;



    /**
     * Builds a relogin body from the install source, the lowercased manufacturer and model, the
     * login token and the VPN state. It signs the body and queues it with PaymentResponseHandler2
     * modes 6 and 7. Any exception is swallowed and nothing is sent.
     */
    public final void sendReloginRequest() {
        try {
            prefs = NewCompletePaymentActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject requestData = new JSONObject();
            requestData.put("download_from", new AppComponentBuilder(this).getInstallSource());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // No separator is added: manufacturer "ABC" and model "Z10" become "abcz10".
            String manuModel = manufacturer + model;
            manuModel = manuModel.toLowerCase();
            requestData.put("mobileinfo", manuModel);
            requestData.put("login_token", ((TalvoMexApplication) this.getApplication()).getLoginToken());

            // Report whether the active network goes through a VPN
            String status = "Off";
            // Any exception here, for example when there is no active network to query, leaves
            // status at "Off", and the relogin is still sent.
            try {
                ConnectivityManager manager = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE));
                NetworkCapabilities nwc = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (nwc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    status = "On";
                } else {
                    status = "Off";
                }
            } catch (Exception ignored) {
            }

            requestData.put("vpn", status);
            requestData.put("logintype", "relogin");

            long timestamp = System.currentTimeMillis();
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
            PaymentRequest stringRequest = new PaymentRequest(new PaymentResponseHandler2(this, 6), new PaymentResponseHandler2(this, 7), requestMap, 13, (byte) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(stringRequest, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores "app-retry" as upgrade_refer before sending, so later reads of that key in
     * onActivityResult and in a new onCreate send it as referer. apply() writes to disk later but
     * updates the in-memory preferences at once, so those reads see the new value. The event is
     * reused from upgrade_event, "" when never stored. Replies go to PaymentResponseHandler2 modes
     * 4 and 5.
     */
    public final void sendRetryRequest() {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer","app-retry").apply();
            requestData.put("event", prefs.getString("upgrade_event",""));
            requestData.put("vid", "");
            requestData.put("youname", "");
            requestData.put("rid",txnId);

            long timestamp = System.currentTimeMillis();
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
            PaymentRequest stringRequest = new PaymentRequest(new PaymentResponseHandler2(this, 4), new PaymentResponseHandler2(this, 5), requestMap, 9);
            ((TalvoMexApplication) this.getApplication()).submitRequest(stringRequest, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the same body as sendRetryRequest. The url is not the request target; it only goes to
     * the CallbackDispatcher (built with 22 and this activity) that receives the success reply.
     * Errors go to PaymentResponseHandler2 mode 8.
     */
    public final void retryWithUrl(String url) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer","app-retry").apply();
            requestData.put("event", prefs.getString("upgrade_event",""));
            requestData.put("vid", "");
            requestData.put("youname", "");
            requestData.put("rid",txnId);

            long timestamp = System.currentTimeMillis();
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
            PaymentRequest stringRequest = new PaymentRequest(new CallbackDispatcher(22, this, url), new PaymentResponseHandler2(this, 8), requestMap, 10);
            ((TalvoMexApplication) this.getApplication()).submitRequest(stringRequest, this);
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6543) {
            if (resultCode == Activity.RESULT_OK) {
                prefs = NewCompletePaymentActivity.this.getSharedPreferences("MyPref",Context.MODE_PRIVATE);

                prefs = NewCompletePaymentActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                try{
                    JSONObject requestData = new JSONObject();

                    String id = prefs.getString("userid","");
                    requestData.put("id",id);
                    // Read from preferences, so after any retry in this session referer is
                    // "app-retry". Both values are "" when never stored.
                    requestData.put("referer", prefs.getString("upgrade_refer",""));
                    requestData.put("event", prefs.getString("upgrade_event",""));
                    requestData.put("rid",txnId);

                    long timestamp = System.currentTimeMillis();
                    HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
                    // Replies go to PaymentResponseHandler2 modes 2 and 3, using the constructor
                    // form with a boolean last argument.
                    PaymentRequest strRequest = new PaymentRequest(new PaymentResponseHandler2(this, 2), new PaymentResponseHandler2(this, 3), requestMap, 12, false);

                    ((TalvoMexApplication) this.getApplication()).submitRequest(strRequest, this);
                }catch (Exception ignored){}
            } else {
                sendRetryRequest();
            }
        }
    }

    /**
     * super.onBackPressed is not called; back only triggers the retry request and does not by
     * itself close the screen.
     */
    @Override
    public final void onBackPressed() {
        sendRetryRequest();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides it in the
        // recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Only API 26 exactly leaves orientation unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("payment_process", true).apply();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            matchMakerStatus = bundle.getBoolean("match_maker_status");
            promoCode = bundle.getString("code");
            totalAmount = bundle.getString("total");
            bankName = bundle.getString("bank");
            mobile = bundle.getString("mobile");
            phone = bundle.getString("phone");
            gateway = bundle.getString("gateway");
            paymentGateway = bundle.getString("pg");
            email = bundle.getString("email");
            userName = bundle.getString("uname");
            bankValue = bundle.getString("bank_value");
            cardNumber = bundle.getString("ccnum");
            cardCvv = bundle.getString("ccvv");
            cardExpMonth = bundle.getString("ccexpmon");
            cardExpYear = bundle.getString("ccexpyr");
            firstName = bundle.getString("firstname");
            cardName = bundle.getString("ccname");
            // Overwrites the value from "total", so the "amount" extra wins. If "amount" is
            // missing, the field becomes null even when "total" was given.
            totalAmount = bundle.getString("amount");
            pay = bundle.getString("pay");
            successUrl = bundle.getString("surl");
            failureUrl = bundle.getString("furl");
            itemId = bundle.getString("id");
            productInfo = bundle.getString("productinfo");
            merchantKey = bundle.getString("key");
            txnId = bundle.getString("txnid");
            merchantId = bundle.getString("mid");
            redirectUrl = bundle.getString("redirecturl");
            membership = bundle.getString("membership");
            membership_type = bundle.getString("membership_type");
            requestId = bundle.getString("rid");


        }
        // Unlike the other extras, this defaults to "" both when the bundle is null and when the
        // key is missing. An empty string is kept by put, so virtual_address is always present in
        // the body.
        virtualAddress = bundle != null ? bundle.getString("virtual_address","") : "";
        // Must come before the findViewById calls below so they can find the progress bar and root
        // view.
        this.setContentView(R.layout.old_upgrade_payment_new_web_layout);
        // initFlag selects a white navigation bar with dark icons or a black one with that flag
        // cleared. SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, hence the version
        // checks.
        if (((TalvoMexApplication) this.getApplication()).initFlag){
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }else {
            this.getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("can_show_notifs", false).apply();
        try {
            // requireNonNull throws when there is no action bar; the catch makes hiding it
            // best-effort.
            Objects.requireNonNull(this.getActionBar()).hide();
        } catch (Exception ignored) {
        }

        View progressBar = findViewById(R.id.upgrade_payment_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        try {
            JSONObject requestData = new JSONObject();


            // Unlike CompletePaymentForPurchasesActivity, which chooses fixed labels, this screen
            // takes referer and event from preferences written elsewhere.
            requestData.put("referer", prefs.getString("upgrade_refer",""));
            requestData.put("event", prefs.getString("upgrade_event",""));

                // "email" is set here and then replaced below by the lowercased email extra when
                // the intent carries one.
                String emailId = prefs.getString("emailid", "");
                emailId = emailId.toLowerCase();
                requestData.put("email", emailId);
                int codeStatus = prefs.getInt("code_status", 0);
                requestData.put("code_status", codeStatus);
                requestData.put("type", "createorder");
                // discount_summary_abtest is always the number 1, and match_maker_status goes out
                // as a JSON boolean rather than a string.
                requestData.put("discount_summary_abtest",1);
                requestData.put("match_maker_status", matchMakerStatus);
                requestData.put("sdk_type", "app");
                requestData.put("code", promoCode);


            requestData.put("total", totalAmount);
            requestData.put("bank", bankName);
            requestData.put("mobile", mobile);
            requestData.put("cell", mobile);
            requestData.put("phone", phone);
            requestData.put("gateway", gateway);

                requestData.put("virtual_address",virtualAddress);


                requestData.put("pg", paymentGateway);
                // Keeps the stored email if the intent carried none.
                requestData.put("email", email != null ? email.toLowerCase() : emailId);
                requestData.put("uname", userName);
                requestData.put("bank_value", bankValue);
                requestData.put("payment_type", bankValue);
                requestData.put("ccnum", cardNumber);
                requestData.put("ccname", cardName);
                requestData.put("ccvv", cardCvv);
                requestData.put("ccexpmon", cardExpMonth);
                requestData.put("ccexpyr", cardExpYear);
                requestData.put("firstname", firstName);
                requestData.put("amount", totalAmount);
                requestData.put("pay", pay);
                requestData.put("surl", successUrl);
                requestData.put("furl", failureUrl);
                requestData.put("id", itemId);
                requestData.put("productinfo", productInfo);
                // bankName is sent as both bank and bankcode, and bankValue as both bank_value and
                // payment_type.
                requestData.put("bankcode", bankName);
                requestData.put("key", merchantKey);
                requestData.put("txnid", txnId);
                // txnid and orderid carry the same value. The rid below comes from the separate
                // rid extra, while the retry and completion requests send txnId as rid.
                requestData.put("orderid", txnId);
                // Math.random is in [0, 1), so the value runs from 123456789012 to 901234567889,
                // always twelve digits, drawn anew on each onCreate.
                requestData.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
                requestData.put("mid", merchantId);
                requestData.put("rid", requestId);
                requestData.put("redirecturl", redirectUrl);
                requestData.put("membership", membership);
                requestData.put("membership_type", membership_type);

            long timestamp = System.currentTimeMillis();
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);

                // Unlike the retry, relogin and completion requests, createorder goes through
                // submitRequestWithoutRetry.
                PaymentRequest stringRequest = new PaymentRequest(new PaymentResponseHandler2(this, 0), new PaymentResponseHandler2(this, 1), requestMap, 11);
                ((TalvoMexApplication) NewCompletePaymentActivity.this.getApplication()).submitRequestWithoutRetry(stringRequest,this);



        } catch (Exception e) {
            // Any failure while building, signing or submitting hides the spinner and shows a
            // toast; the activity stays open.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to start the payment. Please try again.", Toast.LENGTH_LONG).show();
        }



        // Apply window insets to the root view
        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new PaymentInsetsListener(6));
    }

    /**
     * Removes this activity from the application's cache before super.onDestroy, then stores
     * payment_process false, which onCreate set true.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        super.onDestroy();
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("payment_process", false).apply();
    }

    /**
     * Logs the screen view "Payment" on every resume and sets can_show_notifs false again.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Payment");
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("can_show_notifs", false).apply();
        super.onResume();

    }

}
