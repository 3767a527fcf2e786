/*
 * Routes the amplifier screen's server replies, network errors and Play Billing purchase updates
 * through one class whose integer mode, fixed at construction, picks the branch. The default
 * response branch decrypts the amplifier payload, caches it, fills the screen, registers two
 * receivers and builds a BillingClient whose purchase listener is a new mode-0 instance. Each
 * purchase update is consumed and reported in a signed request built with a mode-3 instance, whose
 * reply branch records the purchase, clears profile caches and calls sendReloginRequest. Mode 1
 * moves the screen into its running state, and mode 4 stores a login reply. Every branch reads and
 * writes fields and views of the shared AmplifierActivity, so callbacks must arrive on the thread
 * that owns those views.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvomex.AmplifierActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;
import app.options.RequestOptions;
import app.network.PaymentRequest;
import prefs.PrefsProvider;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import app.response.ResponseDispatcher;
import crypto.PayloadDecryptor;
import signing.RequestSigner;
import ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing, response and error callbacks of the amplifier screen; the mode selects which request is handled.
 */
public final class AmplifierCallback implements com.android.billingclient.api.PurchasesUpdatedListener, ResponseListener, ErrorListener {

    /**
     * Selects the branch in onResponse and onErrorResponse; onPurchasesUpdated ignores it. Modes
     * 1, 3 and 4 have their own response branches, mode 5 its own error branch, and every other
     * value falls to a default branch.
     */
    public final int mode;
    /**
     * Screen whose fields and views every branch reads and writes; handlers reach its state only
     * through this reference.
     */
    public final AmplifierActivity activity;

    public AmplifierCallback(AmplifierActivity amplifierActivity, int i) {
        this.mode = i;
        this.activity = amplifierActivity;
    }

    /**
     * Decrypts a login reply and acts on its success string: "1" saves the token and profile
     * fields, then relaunches the base screen; "3" opens the banned screen. Other values change
     * nothing but verify_type.
     */
    private final void handleLoginResponse(Object obj) {
        AmplifierActivity amplifierActivity = this.activity;
        String responseStr = (String) obj;
        int defaultFlag = AmplifierActivity.defaultFlag;
        try {
            amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) { }
        String decryptedStr;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // The reply is a JSON envelope whose data, nonce and signature strings go to
            // PayloadDecryptor; any parse or decrypt exception sends control to the fallback in
            // the catch.
            decryptedStr = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
        } catch (Exception ignored) {
            decryptedStr = com.google.android.gms.internal.auth.a_2.i();
        }
        // A null plaintext skips all handling, so nothing is stored and the screen stays open.
        if (decryptedStr != null) {
            try {
                try {
                    JSONObject json = new JSONObject(decryptedStr);
                    // getString throws JSONException when success is missing; that exception is
                    // reported below rather than swallowed.
                    String success = json.getString("success");
                    // verify_type is written for every success value, before the branch; optString
                    // does not throw when the key is absent.
                    PrefsProvider.getPrefs(amplifierActivity).edit().putString("verify_type", json.optString("account_verify_type")).apply();
                    if (success.equals("1")) {
                        ((TalvoMexApplication) amplifierActivity.getApplication()).saveLoginToken(json.getString("login_token"), "login");
                        // Each getString throws on a missing key, so one absent field stops the
                        // block before any MyPref value is written, although the login token has
                        // already been saved one line above.
                        String username = json.getString("username");
                        String emailid = json.getString("email");
                        String gender = json.getString("gender");
                        String city = json.getString("city");
                        String mystatus = json.getString("mystatus");
                        String userid = json.getString("id");
                        String age = json.getString("age");
                        String mythumbpath = json.getString("user_img");
                        String upgrade_top = json.getString("upgrade_top");
                        amplifierActivity.prefs = amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // The bottom menu flag goes to the default StorageManager, not MyPref, and
                        // is read back at the launch below to pick NewBaseActivity or
                        // OldBaseActivity; optInt gives 0 when the key is absent, so a missing key
                        // selects OldBaseActivity.
                        StorageManager.createForId("default").putBoolean("bottom_menu_design", json.optInt("bottom_menu_design") == 1);
                        SharedPreferences.Editor edit = amplifierActivity.prefs.edit();
                        edit.putString("original_img", json.getString("original_img"));
                        edit.putString("username", username);
                        edit.putString("emailid", emailid);
                        edit.putString("messages_design_url", json.getString("messages_design_url"));
                        edit.putString("messages_design", json.getString("messages_design"));
                        edit.putString("userid", userid);
                        edit.putString("gender", gender);
                        edit.putString("city", city);
                        edit.putString("mystatus", mystatus);
                        edit.putString("age", age);
                        edit.putString("mythumbpath", mythumbpath);
                        edit.putString("photo_upload", json.getString("photo_upload"));
                        edit.putString("country", json.getString("country"));
                        edit.putString("upgrade_top", upgrade_top);
                        edit.putString("upgrade_subtxt", json.getString("upgrade_text"));
                        edit.putString("chat_img", json.getString("chat_img"));
                        edit.putString("upgrade_profile", json.getString("upgrade_profile"));
                        edit.putBoolean("launch", true);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the screen started next already sees these values.
                        edit.apply();
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of
                        // the target in the task; the extra tags the launch with screen set to
                        // "amplifier".
                        amplifierActivity.startActivity(new Intent(amplifierActivity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("screen", "amplifier"));
                        amplifierActivity.finish();
                        // Called after finish so the switch to the base screen runs without a
                        // transition animation.
                        amplifierActivity.overridePendingTransition(0, 0);
                    } else if (success.equals("3")) {
                        // The banned path stores no profile fields and closes this screen so the
                        // user cannot go back to it.
                        amplifierActivity.startActivity(new Intent(amplifierActivity, UserBannedActivity.class));
                        amplifierActivity.finish();
                    }
                } catch (JSONException e) {
                    // Only JSON errors are reported, under the "Json" category with the login
                    // endpoint; any other exception falls to the outer catch and is dropped.
                    new ErrorReporter(amplifierActivity, 0).report(e.toString(), "https://www.service.example/api/login/", "Json");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Play Billing calls this when a purchase flow ends. With response code OK (0) and a list,
     * each purchase is consumed and reported to the server; USER_CANCELED (1) and every other code
     * both open PaymentFailureActivity.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult purchaseResult, List purchases) {
        int i = AmplifierActivity.defaultFlag;
        int responseCode = purchaseResult.getResponseCode();
        AmplifierActivity amplifierActivity = this.activity;
        // Code 0 with a null list fails both tests and reaches the final else, so it also shows
        // the failure screen.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Each purchase has its own try, so an exception while handling one, such as a
                // productId with no entry in skuDetailsMap, skips only that purchase and the loop
                // goes on.
                try {
                    String purchaseToken = purchase.getPurchaseToken();
                    String purchaseResponse = purchase.getOriginalJson();
                    if (purchaseToken != null) {
                        com.android.billingclient.api.ConsumeParams.Builder acknowledgeParams = com.android.billingclient.api.ConsumeParams.newBuilder();
                        acknowledgeParams.setPurchaseToken(purchaseToken);
                        // Consumption runs asynchronously and reports to a RequestOptions built
                        // with 22; the server report below does not wait for it.
                        RequestOptions acknowledgeCallback = new RequestOptions(22);

                        // Consuming the purchase lets the same product be bought again later.
                        amplifierActivity.billingClient.consumeAsync(acknowledgeParams.build(), acknowledgeCallback);
                        TalvoMexApplication talvoMexApplication = (TalvoMexApplication) amplifierActivity.getApplication();
                        SkuDetails amountSku = (SkuDetails) amplifierActivity.skuDetailsMap.get(new JSONObject(purchaseResponse).getString("productId"));
                        amountSku.getPriceAmountMicros();
                        SkuDetails currencySku = (SkuDetails) amplifierActivity.skuDetailsMap.get(new JSONObject(purchaseResponse).getString("productId"));
                        currencySku.getPriceCurrencyCode();
                        purchase.getOrderId();
                        // The payload carries the purchase's signature, order id, raw JSON, token,
                        // time and product id, the stored user id, and the product's currency
                        // code, display price and whole-unit amount.
                        JSONObject payload = new JSONObject();
                        payload.put("event", "Android_Amplifier");
                        payload.put("signature", purchase.getSignature());
                        payload.put("orderid", purchase.getOrderId());
                        payload.put("response", purchaseResponse);
                        payload.put("purchasetoken", purchase.getPurchaseToken());
                        payload.put("time", purchase.getPurchaseTime());
                        payload.put("productid", new JSONObject(purchaseResponse).getString("productId"));
                        payload.put("id", amplifierActivity.prefs.getString("userid", ""));
                        payload.put("rid", purchase.getOrderId());
                        SkuDetails currencySkuDetails = (SkuDetails) amplifierActivity.skuDetailsMap.get(new JSONObject(purchaseResponse).getString("productId"));
                        payload.put("currency", currencySkuDetails.getPriceCurrencyCode());
                        SkuDetails priceSkuDetails = (SkuDetails) amplifierActivity.skuDetailsMap.get(new JSONObject(purchaseResponse).getString("productId"));
                        payload.put("price", priceSkuDetails.getPrice());
                        SkuDetails amountSkuDetails = (SkuDetails) amplifierActivity.skuDetailsMap.get(new JSONObject(purchaseResponse).getString("productId"));
                        // Micros are divided by 1,000,000 and the cast truncates, so 4,990,000
                        // micros becomes an amount of 4.
                        payload.put("amount", (int) (amountSkuDetails.getPriceAmountMicros() / 1000000));
                        payload.put("referer", "Android_Amplifier");
                        // RequestSigner built with 7 turns the payload and the current time in
                        // milliseconds into the request parameters.
                        HashMap params = new RequestSigner(amplifierActivity, 7).sign(payload, System.currentTimeMillis());
                        // The request pairs a mode-3 AmplifierCallback with a mode-3
                        // ResponseDispatcher that holds this purchase; the application then
                        // submits it with the activity as context.
                        PaymentRequest amplifyRequest = new PaymentRequest(new AmplifierCallback(amplifierActivity, 3), new ResponseDispatcher(3, amplifierActivity, purchase), params);
                        ((TalvoMexApplication) amplifierActivity.getApplication()).submitRequest(amplifyRequest, amplifierActivity);
                    } else {
                        // A null token jumps to the catch below, so that purchase is neither
                        // consumed nor reported.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (responseCode == 1) {
            // Zero enter and exit animation ids open the failure screen without a transition.
            Bundle bundle = ActivityOptions.makeCustomAnimation(amplifierActivity, 0, 0).toBundle();
            amplifierActivity.startActivity(new Intent(amplifierActivity, PaymentFailureActivity.class), bundle);
        } else {
            // Any other code, or OK with no purchase list, shows the same failure screen.
            Bundle bundle2 = ActivityOptions.makeCustomAnimation(amplifierActivity, 0, 0).toBundle();
            amplifierActivity.startActivity(new Intent(amplifierActivity, PaymentFailureActivity.class), bundle2);
        }
    }

    /**
     * Reports a failed request according to mode: mode 5 uses the login endpoint and handles
     * maintenance and missing error info, while mode 2 and every other mode report under the
     * amplifier endpoint.
     */
    @Override
    public void onErrorResponse(ApiResponse response) {
        Context context = this.activity;
        switch (this.mode) {
            case 2: {
                int i2 = AmplifierActivity.defaultFlag;
                ErrorInfo errorInfo = response.errorInfo;
                // Without errorInfo this branch neither shows nor reports anything.
                if (errorInfo != null) {
                    new ErrorReporter(context, 0).report(String.valueOf(errorInfo.statusCode), "https://www.service.example/api/amplifier/", "Network");
                }
                return;
            }
            case 5: {
                int i3 = AmplifierActivity.defaultFlag;
                ErrorInfo errorInfo = response.errorInfo;
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    // HTTP 503 opens MaintenancePopupActivity instead of reporting; a failure to
                    // launch it is swallowed.
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Any other status, such as 500 or 404, is sent to ErrorReporter as its
                        // number in text form under the "Network" category.
                        new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.service.example/api/login/", "Network");
                    }
                } else {
                    // No errorInfo means no HTTP status came back, so the user gets a long toast
                    // pointing at a slow server or a bad connection.
                    Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // Same handling as mode 2, so modes 0, 1, 3 and 4 also report under the amplifier
                // endpoint.
                int i4 = AmplifierActivity.defaultFlag;
                ErrorInfo errorInfo = response.errorInfo;
                if (errorInfo != null) {
                    new ErrorReporter(context, 0).report(String.valueOf(errorInfo.statusCode), "https://www.service.example/api/amplifier/", "Network");
                }
                return;
            }
        }
    }

    /**
     * Dispatches a successful reply by mode. Java matches the default label only when no case
     * fits, wherever it sits, so mode 3 still reaches its own case after default, while mode 2 and
     * every other unlisted mode load the screen.
     */
    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 1: {
                AmplifierActivity amplifierActivity = this.activity;
                String responseStr = (String) obj;
                int i = AmplifierActivity.defaultFlag;
                try {
                    amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                // The ban check runs in its own try, so a failure here never stops the screen
                // update below.
                try {
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception ignored) {
                        // A malformed envelope becomes an empty object; getInt then throws, the
                        // catch swallows it, and no ban is detected.
                        decryptedStr = new JSONObject().toString();
                    }

                    JSONObject json = new JSONObject(decryptedStr);
                    // A success value of 10 marks a banned account
                    if (json.getInt("success") == 10) {
                        try {
                            amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        amplifierActivity.startActivity(new Intent(amplifierActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Profile and settings caches are invalidated by blanking the text and zeroing
                    // the stored time; the broadcast is limited to the app package, so only its
                    // own receivers hear settings_changed.
                    StorageManager cache = StorageManager.createForId("default");
                    cache.putString("myprofile_cache", "");
                    // StorageManager.putInt takes the value first and the key second.
                    cache.putInt(0, "myprofile_cache_time");
                    cache.putString("settings_cache", "");
                    cache.putInt(0, "settings_cache_time");
                    amplifierActivity.sendBroadcast(new Intent("settings_changed").setPackage("com.talvomex"));
                    try {
                        amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    // The envelope is decrypted again for this block, with the same empty-object
                    // fallback.
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedStr = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decryptedStr);
                    amplifierActivity.requestCode = json.getInt("amplifier_visitor_count");
                    amplifierActivity.retryCount = json.getInt("amplifiers_total_visitors_count");
                    // A zero visitor count hides the views_count badge; any other count is shown,
                    // so 12 shows "12".
                    if (amplifierActivity.requestCode == 0) {
                        amplifierActivity.findViewById(R.id.views_count).setVisibility(View.GONE);
                    } else {
                        amplifierActivity.findViewById(R.id.views_count).setVisibility(View.VISIBLE);
                        ((TextView) amplifierActivity.findViewById(R.id.views_count)).setText(Integer.toString(amplifierActivity.requestCode));
                    }
                    // started marks the running state, which the screen's other code and the
                    // default load branch also read.
                    amplifierActivity.started = true;
                    amplifierActivity.findViewById(R.id.testim_layout).setVisibility(View.GONE);
                    int amplifiersTotalVisitorsCount = amplifierActivity.retryCount;
                    // The balloon appears only for a nonzero total, so a total of 0 shows nothing.
                    if (amplifiersTotalVisitorsCount != 0) {
                        amplifierActivity.showViewsBalloon(amplifiersTotalVisitorsCount);
                    }
                    ((TextView) amplifierActivity.findViewById(R.id.amp_lft)).setText(json.getString("amplifier_count") + " Available");
                    // The start button gives way to the progress layout, whose bar runs from 0 to
                    // 100.
                    amplifierActivity.findViewById(R.id.amp_start_btn).setVisibility(View.GONE);
                    amplifierActivity.findViewById(R.id.amp_progress_layout).setVisibility(View.VISIBLE);
                    ((ProgressBar) amplifierActivity.findViewById(R.id.amplify_progress)).setMax(100);
                    // setupProgressBar is called only on API 26 (Android O) and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ViewUtils.setupProgressBar((ProgressBar) amplifierActivity.findViewById(R.id.amplify_progress));
                    }
                    // The countdown length comes from amplifier_timer widened to long; this branch
                    // passes 0 as the last argument where the load branch passes 1, and the field
                    // keeps a reference to the running timer for the activity.
                    AmplifierCountdownTimer countDownTimer = new AmplifierCountdownTimer(amplifierActivity, (long) json.getInt("amplifier_timer"), 0);
                    amplifierActivity.countdownTimer = countDownTimer;
                    countDownTimer.start();
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            }
            case 4:
                // The login reply is decrypted and stored by handleLoginResponse.
                this.handleLoginResponse(obj);
                return;
            default: {
                // Loads the amplifier screen: ban check first, then caching, pack buttons, running
                // or idle state, counters, receivers and billing setup, all in one try.
                AmplifierActivity amplifierActivity = this.activity;
                String responseStr = (String) obj;
                int i3 = AmplifierActivity.defaultFlag;
                try {
                    amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception e) {
                        decryptedStr = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decryptedStr);
                    if (json.getInt("success") == 10) {
                        try {
                            amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        amplifierActivity.startActivity(new Intent(amplifierActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    try {
                        amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedStr = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decryptedStr);
                    // The raw response is cached as received
                    StorageManager cache = StorageManager.createForId("default");
                    // The encrypted envelope is stored, not the plaintext, with its save time in
                    // milliseconds.
                    cache.putString("amplifier_cache", responseStr);
                    cache.putLong(System.currentTimeMillis(), "amplifier_cache_time");
                    amplifierActivity.amplifierData = json;
                    // When consumption is true, the first three packages' consumption_text values
                    // fill packTitles in pack order; fewer than three packages throws and ends the
                    // whole branch in the catch.
                    if (json.optBoolean("consumption")) {
                        amplifierActivity.packTitles = new String[3];
                        JSONArray jsonArray = amplifierActivity.amplifierData.getJSONArray("packages");
                        amplifierActivity.packTitles[0] = jsonArray.getJSONObject(0).getString("consumption_text");
                        amplifierActivity.packTitles[1] = jsonArray.getJSONObject(1).getString("consumption_text");
                        amplifierActivity.packTitles[2] = jsonArray.getJSONObject(2).getString("consumption_text");
                    }
                    amplifierActivity.selectedPack = amplifierActivity.amplifierData.getInt("photo_count");
                    amplifierActivity.country = amplifierActivity.amplifierData.optString("country").trim();
                    // Only a positive remaining timer counts as running, so 0 or a negative value
                    // means idle.
                    amplifierActivity.started = json.getInt("amplifier_timer") > 0;
                    // Listener modes 1 to 3 belong to the three pack buttons, 4 to continue, and 5
                    // to the start button set in the idle branch.
                    amplifierActivity.findViewById(R.id.boosts_pack1).setOnClickListener(new AmplifierClickListener(amplifierActivity, 1));
                    amplifierActivity.findViewById(R.id.boosts_pack2).setOnClickListener(new AmplifierClickListener(amplifierActivity, 2));
                    amplifierActivity.findViewById(R.id.boosts_pack3).setOnClickListener(new AmplifierClickListener(amplifierActivity, 3));
                    amplifierActivity.findViewById(R.id.continue_btn).setOnClickListener(new AmplifierClickListener(amplifierActivity, 4));
                    // performClick runs pack 2's listener at once, so the middle pack is
                    // preselected on every load.
                    amplifierActivity.findViewById(R.id.boosts_pack2).performClick();
                    // No amplifiers left and none running shows the infotext view in place of the
                    // main panel; a count of 0 with timer 0 lands here, while a count of 0 with
                    // timer 300 takes the else branch.
                    if (json.getInt("amplifier_count") == 0 && !amplifierActivity.started) {
                        amplifierActivity.findViewById(R.id.amp_default_img).setVisibility(View.VISIBLE);
                        amplifierActivity.findViewById(R.id.amp_main).setVisibility(View.GONE);
                        amplifierActivity.findViewById(R.id.testim_layout).setVisibility(View.VISIBLE);
                        // optJSONObject returns null when infotext is absent, and the next line
                        // then throws, which sends control to the catch and skips the rest of the
                        // load.
                        JSONObject infoText = amplifierActivity.amplifierData.optJSONObject("infotext");
                        ((AppCompatTextView) amplifierActivity.findViewById(R.id.amp_testim_txt)).setText(infoText.optString("text"));
                        ((LocalPreferredDraweeView) amplifierActivity.findViewById(R.id.amp_testim_img)).setPrioritizedUrl(infoText.optString("image"), Priority2.HIGH);
                    } else {
                        amplifierActivity.findViewById(R.id.amp_default_img).setVisibility(View.GONE);
                        amplifierActivity.findViewById(R.id.amp_main).setVisibility(View.VISIBLE);
                        ((TextView) amplifierActivity.findViewById(R.id.amp_lft)).setText(json.getString("amplifier_count") + " Available");
                        // A running amplifier resumes the progress layout and countdown; an idle
                        // one shows the start button with listener mode 5.
                        if (amplifierActivity.started) {
                            amplifierActivity.findViewById(R.id.testim_layout).setVisibility(View.GONE);
                            amplifierActivity.findViewById(R.id.amp_start_btn).setVisibility(View.GONE);
                            amplifierActivity.findViewById(R.id.amp_progress_layout).setVisibility(View.VISIBLE);
                            ((ProgressBar) amplifierActivity.findViewById(R.id.amplify_progress)).setMax(100);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ViewUtils.setupProgressBar((ProgressBar) amplifierActivity.findViewById(R.id.amplify_progress));
                            }
                            // Last argument 1 here versus 0 in mode 1; the timer length comes from
                            // the same amplifier_timer field.
                            AmplifierCountdownTimer countDownTimer = new AmplifierCountdownTimer(amplifierActivity, (long) json.getInt("amplifier_timer"), 1);
                            amplifierActivity.countdownTimer = countDownTimer;
                            countDownTimer.start();
                        } else {
                            amplifierActivity.findViewById(R.id.testim_layout).setVisibility(View.GONE);
                            amplifierActivity.findViewById(R.id.amp_start_btn).setVisibility(View.VISIBLE);
                            amplifierActivity.findViewById(R.id.amp_progress_layout).setVisibility(View.GONE);
                            amplifierActivity.findViewById(R.id.amp_start_btn).setOnClickListener(new AmplifierClickListener(amplifierActivity, 5));
                        }
                    }
                    // The loader is hidden only after the panels are set, so an exception earlier
                    // in this try leaves it showing.
                    amplifierActivity.findViewById(R.id.amplifier_loader).setVisibility(View.GONE);
                    amplifierActivity.findViewById(R.id.amplifier_top).setVisibility(View.VISIBLE);
                    // Same badge rule as mode 1: 0 hides views_count, any other value shows it.
                    amplifierActivity.requestCode = json.getInt("amplifier_visitor_count");
                    amplifierActivity.retryCount = json.getInt("amplifiers_total_visitors_count");
                    if (amplifierActivity.requestCode == 0) {
                        amplifierActivity.findViewById(R.id.views_count).setVisibility(View.GONE);
                    } else {
                        amplifierActivity.findViewById(R.id.views_count).setVisibility(View.VISIBLE);
                        ((TextView) amplifierActivity.findViewById(R.id.views_count)).setText(Integer.toString(amplifierActivity.requestCode));
                    }
                    // The total balloon is shown only while running and only for a nonzero total.
                    if (amplifierActivity.started) {
                        int freeVisitorsCount = amplifierActivity.retryCount;
                        if (freeVisitorsCount != 0) {
                            amplifierActivity.showViewsBalloon(freeVisitorsCount);
                        }
                    }
                    // The receivers are registered on every successful load. The flag 4 is passed
                    // to ContextCompat unchanged.
                    ContextCompat.registerReceiver(amplifierActivity, amplifierActivity.matchReceiver, new IntentFilter("com.talvomex"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(amplifierActivity, amplifierActivity.requestReceiver, new IntentFilter("refresh-mobile"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ((TextView) amplifierActivity.findViewById(R.id.boost_pack_title)).setText(json.getString("title"));
                    // packages must hold at least three entries, or getJSONObject throws and
                    // billing is never set up.
                    JSONArray packages = json.getJSONArray("packages");
                    JSONObject firstPack = packages.getJSONObject(0);
                    JSONObject secondPack = packages.getJSONObject(1);
                    JSONObject thirdPack = packages.getJSONObject(2);
                    ArrayList skuList = new ArrayList();
                    // Play product ids are built by prefixing the server's "google_payments" value
                    // with "com.talvomex.", in the same pack order as the buttons.
                    skuList.add("com.talvomex." + firstPack.getString("google_payments"));
                    skuList.add("com.talvomex." + secondPack.getString("google_payments"));
                    skuList.add("com.talvomex." + thirdPack.getString("google_payments"));
                    // A fresh empty map replaces the old one; onPurchasesUpdated later looks up
                    // product details in it by each purchase's productId.
                    amplifierActivity.skuDetailsMap = new HashMap();
                    com.android.billingclient.api.BillingClient.Builder billingClient = com.android.billingclient.api.BillingClient.newBuilder(amplifierActivity);
                    // The new mode-0 instance receives purchase updates; its mode plays no part in
                    // onPurchasesUpdated.
                    billingClient.setListener(new AmplifierCallback(amplifierActivity, 0));
                    // The BillingClient builder requires pending purchases to be enabled before
                    // build.
                    billingClient.enablePendingPurchases();
                    // Each successful load builds a new client and replaces the field;
                    // startConnection is asynchronous, and its listener is given the three product
                    // ids and 7.
                    amplifierActivity.billingClient = billingClient.build();
                    amplifierActivity.billingClient.startConnection(new support.BillingSetupListener(amplifierActivity, skuList, 7));
                } catch (Exception e) {
                    // Any failure in loading is only printed; the screen keeps whatever state was
                    // reached.
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // Handles the server's reply to a reported purchase: ban check, then the payment
                // messages and cache resets, then a relogin request.
                AmplifierActivity amplifierActivity = this.activity;
                String responseStr = (String) obj;
                int i4 = AmplifierActivity.defaultFlag;
                try {
                    amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedStr = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decryptedStr);
                    if (json.getInt("success") == 10) {
                        try {
                            amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        amplifierActivity.startActivity(new Intent(amplifierActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    try {
                        amplifierActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedStr;
                    try {
                        JSONObject responseObj = new JSONObject(responseStr);
                        decryptedStr = PayloadDecryptor.decrypt(responseObj.getString("data"), responseObj.getString("nonce"), responseObj.getString("signature"));
                    } catch (Exception e) {
                        decryptedStr = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decryptedStr);
                    // Editor changes take effect only at apply below; a missing payment_title or
                    // payment_text throws first, so amplify_purchase is not saved although the
                    // caches have already been cleared.
                    SharedPreferences.Editor edit = amplifierActivity.prefs.edit();
                    edit.putBoolean("amplify_purchase", true);
                    StorageManager cache = StorageManager.createForId("default");
                    // Profile, edit-profile and settings caches are blanked and their times zeroed
                    // so their screens reload after the purchase.
                    cache.putString("myprofile_cache", "");
                    cache.putInt(0, "myprofile_cache_time");
                    cache.putString("editprofile_cache", "");
                    cache.putInt(0, "editprofile_cache_time");
                    cache.putString("settings_cache", "");
                    cache.putInt(0, "settings_cache_time");
                    edit.putString("payment_title", json.getString("payment_title"));
                    edit.putString("payment_text", json.getString("payment_text"));
                    edit.apply();
                    // Sent after apply, so the purchase flag and payment texts are already in
                    // memory when the relogin starts.
                    amplifierActivity.sendReloginRequest();
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
