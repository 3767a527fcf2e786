/*
 * onCreate turns the launch extras into state that every later request reads: purchaseType picks
 * between two sets of endpoints, orderJson supplies the packages, key, txnid and mid, and prefs
 * supplies the account fields. startPayment signs and posts the order, launchPaytm starts the
 * external wallet under request code 4567, and onActivityResult forwards the wallet's answer to
 * the server unsigned. A cancelled, empty or unreadable answer goes to retryUpgrade.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.callbacks2.EwalletClickListener2;
import app.callbacks2.EwalletPaymentCallback;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.ProfileRequest;
import app.response.ResponseDispatcher;
import signing.RequestSigner;

/**
 * E-wallet choice for a messages or amplifier purchase ("purchase_type" "amp"). Each wallet row
 * opens its payment; Paytm, when installed, is paid through its app and the result is confirmed
 * with the server. A purchase counts only when the server answers that it is paid.
 */
public class EwalletforPurchasesActivity extends Activity {
    public static final int DEFAULT_INT = 0;

    /**
     * Sent as purchase_type; the value "amp" switches both the order endpoint and the confirmation
     * endpoint.
     */
    public String purchaseType;
    public String requestId;
    public String couponCode;
    public String payAmount;
    /**
     * Index into orderJson's "packages" array, from the "which" extra (0 when absent); it picks
     * both the prices shown and the productinfo sent with the order.
     */
    public int packageIndex;
    /**
     * Parsed once from the "obj" extra and never null after onCreate, so later getString calls
     * fail with JSONException rather than a null dereference.
     */
    public JSONObject orderJson;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public PopupWindow popupWindow;

    /** Compares an installed Paytm version with 8.6.0, the first that supports in-app payment. */
    public static int compareVersion(String version) {
        // Null or empty versions return 1 without comparing.
        if (TextUtils.isEmpty(version)) {
            return 1;
        }
        // Both versions are split on dots and walked while their parts match as text; "8.6.0"
        // matches all three parts and falls through to a length difference of 0, giving 0.
        String[] have = version.split("\\.");
        String[] need = "8.6.0".split("\\.");
        int i = 0;
        while (i < have.length && i < need.length && have[i].equalsIgnoreCase(need[i])) {
            i++;
        }
        // At the first differing part both sides are compared as integers: "8.10.1" stops at index
        // 1, where 10 > 6, and returns 1, while "8.5.9" returns -1.
        if (i < have.length && i < need.length) {
            return Integer.signum(Integer.valueOf(have[i]).compareTo(Integer.valueOf(need[i])));
        }
        return Integer.signum(have.length - need.length);
    }

    /**
     * purchaseType "amp" selects the amplifier endpoint; any other value, including the empty
     * default, selects the messages upgrade endpoint.
     */
    private String orderUrl() {
        return "amp".equals(purchaseType) ? "https://www.app.example/api/amplifier/"
                : "https://www.app.example/api/messages_upgrade/";
    }

    /**
     * Signs with the current time in milliseconds; a signing failure throws into the caller's try.
     */
    private HashMap<String, String> sign(JSONObject params) throws Exception {
        return new RequestSigner(this, 7).sign(params, System.currentTimeMillis());
    }

    /** Creates the wallet order for the chosen package; the reply may hand over to Paytm. */
    public final void startPayment(String amount, JSONObject bank) {
        try {
            // Fields come from the chosen bank object, orderJson and the stored account; a missing
            // key in bank or orderJson throws JSONException before anything is sent.
            JSONObject params = new JSONObject();
            params.put("type", "createorder");
            params.put("purchase_type", purchaseType);
            params.put("sdk_type", "app");
            params.put("code", couponCode);
            params.put("total", amount);
            params.put("amount", amount);
            // The bank's "value" is sent twice, as bank and as bankcode, just as txnid is sent as
            // both txnid and orderid below.
            params.put("bank", bank.getString("value"));
            params.put("bank_value", bank.getString("bank_value"));
            params.put("bankcode", bank.getString("value"));
            params.put("phone", orderJson.getString("phone"));
            params.put("gateway", "ewallet");
            params.put("pg", "EW");
            params.put("pay", "E Wallets");
            params.put("email", prefs.getString("emailid", "").toLowerCase());
            params.put("uname", prefs.getString("username", ""));
            params.put("firstname", prefs.getString("username", ""));
            params.put("id", prefs.getString("userid", ""));
            params.put("productinfo", orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("key", orderJson.getString("key"));
            params.put("txnid", orderJson.getString("txnid"));
            params.put("orderid", orderJson.getString("txnid"));
            params.put("mid", orderJson.getString("mid"));
            params.put("rid", requestId);
            params.put("paytm_type", "inapp");
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(new ProfileRequest(orderUrl(),
                    new EwalletPaymentCallback(this, 1), new ResponseDispatcher(6, this, orderUrl()), sign(params), 27), this);
        } catch (Exception e) {
            // Any failure, from a missing key to signing, only closes the progress dialog; no
            // order request is sent and no message is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /** Opens Paytm's payment screen; its result comes back to onActivityResult with code 4567. */
    public final void launchPaytm(String amount, String orderId, String txnToken, String mid) {
        try {
            // The explicit component means a missing wallet app throws when starting, which lands
            // in the catch and shows the update message.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRRechargePaymentActivity"));
            intent.putExtra("paymentmode", 2);
            intent.putExtra("enable_paytm_invoke", true);
            intent.putExtra("paytm_invoke", true);
            intent.putExtra("price", amount);
            intent.putExtra("nativeSdkEnabled", true);
            intent.putExtra("orderid", orderId);
            intent.putExtra("txnToken", txnToken);
            intent.putExtra("mid", mid);
            // Request code 4567 must match the check at the top of onActivityResult, or the
            // wallet's answer is ignored.
            startActivityForResult(intent, 4567,
                    ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
        } catch (Exception e) {
            Toast.makeText(this, "Can't proceed. Please update your Paytm App", Toast.LENGTH_LONG).show();
        }
    }

    /** Logs in again after a paid purchase so the account shows it. */
    public final void sendReloginRequest() {
        try {
            JSONObject params = new JSONObject();
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            params.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            params.put("logintype", "relogin");
            ((TalvoMexApplication) getApplication()).submitRequest(new ProfileRequest("https://www.app.example/api/login/",
                    new EwalletPaymentCallback(this, 3), new EwalletPaymentCallback(this, 4), sign(params), 28), this);
        } catch (Exception ignored) {
        }
    }

    /** Asks again for the purchase form after a failed payment; the reply reopens the payment choice. */
    public final void retryUpgrade() {
        try {
            // The dialog is shown before the request is built and cannot be dismissed by touch or
            // by the back key.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            JSONObject params = new JSONObject();
            params.put("referer", "app-retry");
            params.put("purchase_type", purchaseType);
            params.put("rid", orderJson.getString("txnid"));
            ((TalvoMexApplication) getApplication()).submitRequest(new ProfileRequest(orderUrl(),
                    new EwalletPaymentCallback(this, 5), new ResponseDispatcher(6, this, orderUrl()), sign(params), 29), this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4567) {
            return;
        }
        // A cancelled payment or a missing result intent goes straight to the retry flow without
        // contacting the confirmation endpoint.
        if (resultCode != Activity.RESULT_OK || data == null) {
            retryUpgrade();
            return;
        }
        // Paytm's answer is confirmed with the server, which says whether the order is paid.
        try {
            // The "response" extra is a JSON object whose every key is copied as a string;
            // sdk_type is put first, so an answer key of the same name replaces it.
            JSONObject answer = new JSONObject(data.getStringExtra("response"));
            HashMap<String, String> params = new HashMap<>();
            params.put("sdk_type", "app");
            Iterator<String> keys = answer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, answer.getString(key));
            }
            // The confirmation endpoint follows the same "amp" rule as orderUrl, but these
            // parameters are sent unsigned.
            String url = "amp".equals(purchaseType) ? "https://www.app.example/api/paytm_booster_response/"
                    : "https://www.app.example/api/paytm_messages_response/";
            ((TalvoMexApplication) getApplication()).submitRequest(new ProfileRequest(url,
                    new EwalletPaymentCallback(this, 0), new EwalletPaymentCallback(this, 2), params, 27), this);
        } catch (Exception e) {
            // Unparseable or missing "response" data is handled like a cancelled payment.
            retryUpgrade();
        }
    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_payment_ewallet_new);
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing extras bundle is replaced by an empty one, so every getString below falls back
        // to its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        purchaseType = extras.getString("purchase_type", "");
        requestId = extras.getString("rid", "");
        couponCode = extras.getString("code", "");
        payAmount = extras.getString("amount", "");
        packageIndex = extras.getInt("which");
        findViewById(R.id.back_arrow).setOnClickListener(new EwalletClickListener2(this, 0));
        try {
            // Defaulting to "{}" keeps parsing from failing on a missing extra, but the packages
            // lookup then throws and skips the rest of the setup.
            orderJson = new JSONObject(extras.getString("obj", "{}"));
            JSONObject pack = orderJson.getJSONArray("packages").getJSONObject(packageIndex);
            ((TextView) findViewById(R.id.sub_txt)).setText(pack.optString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(pack.optString("currency") + " " + pack.optString("amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(pack.optString("currency") + " " + pack.optString("dis_summary_amount"));
            LinearLayout wallets = (LinearLayout) findViewById(R.id.wallets_layout);
            // Rows follow the order of ewallets.banks, and each row's listener receives its index
            // i along with mode 2.
            for (int i = 0; i < orderJson.getJSONObject("ewallets").getJSONArray("banks").length(); i++) {
                View row = LayoutInflater.from(this).inflate(R.layout.old_ewallet_row, null);
                ((TextView) row.findViewById(R.id.ewallet_row_txt))
                        .setText(orderJson.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(i).getString("name"));
                row.findViewById(R.id.mobikwik_wallet_layout).setOnClickListener(new PhotoAndWalletClickListener(this, i, 2));
                wallets.addView(row);
            }
        } catch (Exception e) {
            // Null only when "obj" failed to parse; rows added before a later failure stay on
            // screen.
            if (orderJson == null) {
                orderJson = new JSONObject();
            }
        }
    }
}
