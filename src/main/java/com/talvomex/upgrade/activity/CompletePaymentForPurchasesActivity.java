/*
 * Creates a purchase order for one of two add-ons, chosen by the purchase_type extra ("amp" or
 * anything else), and reports the payment outcome to the backend. onCreate copies the payment
 * extras into fields, sets payment_process true in the shared preferences and posts a signed
 * createorder request whose replies go to PaymentCallback handlers. onActivityResult for request
 * code 6543 posts a completion request on RESULT_OK and otherwise calls sendPurchaseRequest, which
 * the back button also calls. The purchase and completion requests read purchaseType and txnId, so
 * onCreate must fill them first. onDestroy sets payment_process back to false.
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

import app.core.PaymentInsetsListener;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;

import app.network.PaymentCallback;
import app.network.PaymentRequest;
import app.network.PaymentFlowCallback;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

public class CompletePaymentForPurchasesActivity extends Activity {
    /**
     * Filled in onCreate from the intent extras of the same names, and null when an extra is
     * missing. org.json's put removes a key whose value is null, so a missing extra is left out of
     * the request body rather than sent as null.
     */
    public String purchaseType,promoCode,totalAmount,bankName,pay,membership_type,txnId,merchantId,merchantKey,redirectUrl,virtualAddress;
    public String mobile,phone,notes,gateway,paymentGateway,email,cardName,userName,cardNumber,requestId,membership;
    public String cardCvv,cardExpMonth,cardExpYear,firstName,successUrl,failureUrl,itemId,productInfo,bankValue;
    /**
     * Static, so all instances share one reference. Each method here that reads it first reassigns
     * it from getSharedPreferences("MyPref"), so no read depends on what another instance stored
     * in it.
     */
    public static SharedPreferences prefs;
    public int paramCount = 0;
    public String postData = "";
    public String webUrl;



    /**
     * Builds a relogin body from the install source, the device name, the application's login
     * token and the VPN state. It signs the body with the current time and queues it with
     * PaymentFlowCallback handlers 2 and 3. Any exception while building or submitting is
     * swallowed, so a failure sends nothing and returns normally.
     */
    public final void sendReloginRequest() {
        try {
            prefs = CompletePaymentForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject requestData = new JSONObject();
            requestData.put("download_from", new AppComponentBuilder(this).getInstallSource());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // No separator is added before lowercasing: manufacturer "ABC" and model "Z10" give
            // "abcz10".
            String manuModel = manufacturer + model;
            manuModel = manuModel.toLowerCase();
            requestData.put("mobileinfo", manuModel);
            requestData.put("login_token", ((TalvoMexApplication) this.getApplication()).getLoginToken());

            // Report whether the active network goes through a VPN
            String status = "Off";
            // Any exception in this block, for example when there is no active network to query,
            // leaves status at "Off", and the request is still sent.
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
            // RequestSigner, built with this context and 7, turns the JSON body and the
            // millisecond timestamp into the string map that PaymentRequest carries.
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
            PaymentRequest stringRequest = new PaymentRequest(new PaymentFlowCallback(this, 2), new PaymentFlowCallback(this, 3), requestMap, 8, (byte) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(stringRequest, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts referer and event labels for the chosen product, blank vid and youname, and txnId as
     * rid. It posts to the endpoint for that product and routes replies to PaymentFlowCallback 0
     * and 1. If purchaseType is null, the first equals call throws, the catch swallows the
     * exception and nothing is sent.
     */
    public final void sendPurchaseRequest() {
            try {


                JSONObject requestData = new JSONObject();
                // The test is case-sensitive, so any value other than exactly "amp", such as "AMP"
                // or "", takes the messages branch. The endpoint below repeats the same test, so
                // the labels and the URL always name the same product.
                if (purchaseType.equals("amp")) {
                    requestData.put("referer", "Android_Amplifier");
                    requestData.put("event", "Android_Amplifier");
                } else {
                    requestData.put("referer", "Android_Buy_More_Messages");
                    requestData.put("event", "Android_Buy_More_Messages");
                }

                requestData.put("vid", "");
                requestData.put("youname", "");
                requestData.put("rid",txnId);

                long timestamp = System.currentTimeMillis();
                HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);

                String url;
                if (purchaseType.equals("amp")) {
                    url = "https://www.dating-app.example/app/amplifier/";
                } else {
                    url = "https://www.dating-app.example/app/messages_upgrade/";
                }

                PaymentRequest stringRequest = new PaymentRequest(url, new PaymentFlowCallback(this, 0), new PaymentFlowCallback(this, 1), requestMap, 5);
                ((TalvoMexApplication) this.getApplication()).submitRequest(stringRequest, this);
            } catch (Exception ignored) {
            }
        }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6543) {
            if (resultCode == Activity.RESULT_OK) {
                prefs = CompletePaymentForPurchasesActivity.this.getSharedPreferences("MyPref",Context.MODE_PRIVATE);

                String url;
                if (purchaseType.equals("amp")){
                    url ="https://www.dating-app.example/app/response_view_booster_add/";
                }else{
                    url ="https://www.dating-app.example/app/response_view_message_add/";
                }
                prefs = CompletePaymentForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                try{
                    JSONObject requestData = new JSONObject();

                    // userid defaults to "" when it was never stored, so id is then sent as an
                    // empty string rather than left out.
                    String id = prefs.getString("userid","");
                    requestData.put("id",id);
                    // These two labels are the amplifier ones for both products; only the URL
                    // chosen above depends on purchaseType.
                    requestData.put("referer", "Android_Amplifier");
                    requestData.put("event", "Android_Amplifier");
                    requestData.put("rid",txnId);

                    long timestamp = System.currentTimeMillis();
                    HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);
                    // Both handlers receive the same endpoint URL, with modes 2 and 3.
                    PaymentRequest strRequest = new PaymentRequest(url, new PaymentCallback(this, url, 2),  new PaymentCallback(this, url, 3), requestMap, 7);

                    ((TalvoMexApplication) this.getApplication()).submitRequest(strRequest, this);


                }catch (Exception ignored){}
            } else {
                sendPurchaseRequest();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        sendPurchaseRequest();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Only API 26 exactly leaves the orientation unspecified; every older or newer level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Set true here and false in onDestroy, so the flag covers this activity's whole life.
        prefs.edit().putBoolean("payment_process", true).apply();
        // getExtras returns null when the intent carries no extras; every field then stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            purchaseType = bundle.getString("purchase_type");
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
            // This replaces the value read from "total" a few lines above. The "amount" extra
            // wins, and when "amount" is missing the field ends up null even if "total" was
            // present.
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
        virtualAddress = bundle.getString("virtual_address","");
        // The layout must be set before the findViewById calls below, or they would find no views.
        this.setContentView(R.layout.old_upgrade_payment_new_web_layout);
        // When initFlag is set, the navigation bar is white with dark icons
        // (SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR added); otherwise it is black with that flag
        // cleared. The flag exists only from API 26, hence the version checks.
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
        // Also written false in onResume, so returning to this screen applies it again.
        prefs.edit().putBoolean("can_show_notifs", false).apply();
        try {
            // requireNonNull throws when the window has no action bar; the catch makes hiding it
            // best-effort.
            Objects.requireNonNull(this.getActionBar()).hide();
        } catch (Exception ignored) {
        }

        View progressBar = findViewById(R.id.upgrade_payment_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String url;
        // Same amp/messages split as in sendPurchaseRequest; this URL is the request target and is
        // also handed to both PaymentCallback handlers.
        if (purchaseType.equals("amp")){
            url ="https://www.dating-app.example/app/amplifier/";
        }else {
            url = "https://www.dating-app.example/app/messages_upgrade/";
        }

        try {
            JSONObject requestData = new JSONObject();

                if (purchaseType.equals("amp")) {
                    requestData.put("referer", "Android_Amplifier");
                    requestData.put("event", "Android_Amplifier");
                } else {
                    requestData.put("referer", "Android_Buy_More_Messages");
                    requestData.put("event", "Android_Buy_More_Messages");
                }

                // "email" is set here from the stored emailid and then replaced further down by
                // the lowercased email extra when the intent carries one, because JSONObject.put
                // overwrites an existing key.
                String emailId = prefs.getString("emailid", "");
                emailId = emailId.toLowerCase();
                requestData.put("email", emailId);
                int codeStatus = prefs.getInt("code_status", 0);
                requestData.put("code_status", codeStatus);
                requestData.put("type", "createorder");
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
                // bankValue goes out under both bank_value and payment_type, just as bankName goes
                // out under both bank and bankcode.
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
                requestData.put("bankcode", bankName);
                requestData.put("key", merchantKey);
                requestData.put("txnid", txnId);
                // txnid and orderid carry the same value. The rid key below comes from the
                // separate rid extra, whereas sendPurchaseRequest sends txnId as rid.
                requestData.put("orderid", txnId);
                // Math.random is in [0, 1), so the truncated product is 0 to 777777778877. Adding
                // 123456789012 gives 123456789012 to 901234567889, always twelve digits, drawn
                // anew on each onCreate.
                requestData.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
                requestData.put("mid", merchantId);
                requestData.put("rid", requestId);
                requestData.put("redirecturl", redirectUrl);
                requestData.put("membership", membership);
                requestData.put("membership_type", membership_type);

            long timestamp = System.currentTimeMillis();
            HashMap<String, String> requestMap = new RequestSigner(this, 7).sign(requestData, timestamp);

                // Replies go to PaymentCallback modes 0 and 1. This is the one request here
                // submitted through submitRequestWithoutRetry rather than submitRequest.
                PaymentRequest stringRequest = new PaymentRequest(url, new PaymentCallback(this, url, 0), new PaymentCallback(this, url, 1), requestMap, 6);
                ((TalvoMexApplication) CompletePaymentForPurchasesActivity.this.getApplication()).submitRequestWithoutRetry(stringRequest,this);



        } catch (Exception e) {
            // Any failure while building, signing or submitting the order hides the spinner and
            // shows a toast; the activity stays open.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to start the payment. Please try again.", Toast.LENGTH_LONG).show();
        }



        // Apply window insets to the root view
        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new PaymentInsetsListener(6));
    }

    /**
     * Removes this activity from the application's cache before super.onDestroy, then stores
     * payment_process false.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        super.onDestroy();
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("payment_process", false).apply();
    }

    /**
     * Each resume logs the screen view "Amplifier Payment" for both products, then sets
     * can_show_notifs false again in case it changed while this screen was in the background.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Amplifier Payment");
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("can_show_notifs", false).apply();
        super.onResume();

    }

}
