/*
 * Drives the buy-more-messages screen's server and billing flow. Kind 0 renders the package list
 * from a decrypted response and opens a billing connection with SKU ids built from the first three
 * packages. The kind-2 instance receives purchase updates, consumes each purchase and posts a
 * signed payment record. Kind 3 handles the reply to that record by flagging the purchase and
 * blanking the cached profile screens. Other kinds treat the response as a login reply that saves
 * the profile and restarts the home screen. Each purchase looks up its price in the activity's
 * params map, so that map must hold SkuDetails for every product id by the time a purchase
 * arrives.
 */
package app.callbacks2;

import android.view.View;
import textutil.StringConcat;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import app.options.RequestOptions;
import crypto.PayloadDecryptor;
import app.response.ResponseDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.ApiResponse;
import network.ErrorListener;
import network.ErrorInfo;
import network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.PaymentRequest;
import prefs.PrefsProvider;
import support.BillingSetupListener;
import signing.RequestSigner;

public final class BuyMessagesCallback implements ResponseListener, ErrorListener, com.android.billingclient.api.PurchasesUpdatedListener {
    /**
     * Instances built in this file use 2 for the billing client's purchase listener and 3 for the
     * payment request. onResponse branches on 0 and 3, and onErrorResponse branches on 1; all
     * other values take each method's default branch.
     */
    public final int kind;
    public final BuyMoreMessagesActivity activity;

    public BuyMessagesCallback(BuyMoreMessagesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List list) {
        // Code 0 (OK) with a non-null list processes the purchases. Code 1 (user canceled) and
        // every other code open the payment failure screen with no animation. A null list with
        // code 0 falls through to that failure screen as well.
        int responseCode = result.getResponseCode();
        BuyMoreMessagesActivity activity = this.activity;
        if (responseCode == 0 && list != null) {
            // Each purchase has its own try block, so a failure on one purchase skips only that
            // purchase and the loop continues.
            for (Purchase purchase : (List<Purchase>) list) {
                try {
                    String token = purchase.getPurchaseToken();
                    String originalJson = purchase.getOriginalJson();
                    if (token == null) {
                        // A missing token throws here, and the catch below swallows it, so nothing
                        // is consumed or posted for that purchase.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    com.android.billingclient.api.ConsumeParams.Builder consumeParams = com.android.billingclient.api.ConsumeParams.newBuilder();
                    consumeParams.setPurchaseToken(token);
                    // Consumption runs asynchronously with a RequestOptions listener. The payment
                    // record below is built and sent without waiting for consumption to finish.
                    RequestOptions consumeListener = new RequestOptions(24);
                    activity.billingClient.consumeAsync(consumeParams.build(), consumeListener);
                    ((SkuDetails) activity.params.get(new JSONObject(originalJson).getString("productId"))).getPriceAmountMicros();
                    ((SkuDetails) activity.params.get(new JSONObject(originalJson).getString("productId"))).getPriceCurrencyCode();
                    purchase.getOrderId();
                    // The record combines purchase fields with the SkuDetails cached in
                    // activity.params under the product id. A product id absent from that map
                    // throws earlier, at the lookups just above, and the purchase is skipped.
                    JSONObject object = new JSONObject();
                    object.put("event", "Android_Buy_More_Messages");
                    object.put("signature", purchase.getSignature());
                    object.put("orderid", purchase.getOrderId());
                    object.put("response", originalJson);
                    object.put("purchasetoken", purchase.getPurchaseToken());
                    object.put("time", purchase.getPurchaseTime());
                    object.put("productid", new JSONObject(originalJson).getString("productId"));
                    object.put("id", activity.prefs.getString("userid", ""));
                    // rid repeats the order id already stored under orderid.
                    object.put("rid", purchase.getOrderId());
                    object.put("currency",
                            ((SkuDetails) activity.params.get(new JSONObject(originalJson).getString("productId"))).getPriceCurrencyCode());
                    // price is the formatted display string, while amount below is whole currency
                    // units. The micros are divided by 1,000,000 and cast to int, so 4,990,000
                    // micros becomes 4 and the fraction is dropped.
                    object.put("price",
                            ((SkuDetails) activity.params.get(new JSONObject(originalJson).getString("productId"))).getPrice());
                    // price is reported in micros
                    object.put("amount",
                            (int) (((SkuDetails) activity.params.get(new JSONObject(originalJson).getString("productId")))
                                    .getPriceAmountMicros() / 1000000L));
                    object.put("referer", "Android_Buy_More_Messages");
                    long currentTimeMillis = System.currentTimeMillis();
                    // Signs the record with the current time; the resulting map is passed to the
                    // PaymentRequest as its data.
                    HashMap map = new RequestSigner(activity, 7).sign(object, currentTimeMillis);
                    // The request carries a kind-3 instance of this class, whose reply is handled
                    // in onResponse case 3, plus a ResponseDispatcher holding the activity and
                    // this purchase.
                    PaymentRequest request = new PaymentRequest(new BuyMessagesCallback(activity, 3),
                            new ResponseDispatcher(4, activity, purchase), map);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (responseCode == 1) {
            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
            return;
        }
        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
        activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Kind 1 reports any HTTP status. Every other kind opens the maintenance screen on 503 and
        // reports other statuses. When no status arrived, it shows a long toast about a slow
        // server or connection.
        Context context = this.activity;
        switch (this.kind) {
            case 1: {
                if (response.error != null) {
                    new ErrorReporter(context, 0)
                            .report(StringConcat.appendIntAndString(new StringBuilder(), response.error.statusCode, ""),
                                    "https://www.app.example/api/amplifier/", "Network");
                }
                return;
            }
            default: {
                ErrorInfo httpError = response.error;
                if (httpError != null) {
                    if (httpError.statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(context, 0)
                                .report(StringConcat.appendIntAndString(new StringBuilder(), response.error.statusCode, ""),
                                        "https://www.app.example/api/login/", "Network");
                    }
                } else {
                    Toast.makeText(context,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // Case 0 renders the package screen, case 3 records a completed purchase, and every other
        // kind processes a login reply.
        switch (this.kind) {
            case 0: {
                BuyMoreMessagesActivity activity = this.activity;
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                // The first pass only checks for a ban: success 10 opens the banned screen. Its
                // errors are swallowed, and rendering below still runs even after the banned
                // screen is started.
                try {
                    String decrypted;
                    try {
                        JSONObject object = new JSONObject(body);
                        decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                object.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // A missing success field, including the empty-object fallback, makes getInt
                    // throw, and that exception is ignored here.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    // The second pass decrypts the body again in its own try block. With the
                    // empty-object fallback, profileJson and mobileInfo are still assigned before
                    // getInt on remaining_messages throws. The catch then prints the stack trace
                    // and leaves the views unchanged.
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject object = new JSONObject(body);
                        decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                object.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject object = new JSONObject(decrypted);
                    activity.profileJson = object;
                    // When consumption is true, the first three packages supply the consumption
                    // texts. An array with fewer than three packages throws and aborts the rest of
                    // the rendering.
                    if (object.optBoolean("consumption")) {
                        activity.messagePacks = new String[3];
                        JSONArray packages = activity.profileJson.getJSONArray("packages");
                        activity.messagePacks[0] = packages.getJSONObject(0).getString("consumption_text");
                        activity.messagePacks[1] = packages.getJSONObject(1).getString("consumption_text");
                        activity.messagePacks[2] = packages.getJSONObject(2).getString("consumption_text");
                    }
                    activity.mobileInfo = activity.profileJson.optString("country").trim();
                    // For example, remaining_messages 5 shows the badge with "5 left"; a value of
                    // zero or below hides it.
                    if (object.getInt("remaining_messages") > 0) {
                        activity.findViewById(R.id.notifications_badge).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.notifications_badge))
                                .setText(object.getInt("remaining_messages") + " left");
                    } else {
                        activity.findViewById(R.id.notifications_badge).setVisibility(View.GONE);
                    }
                    ((TextView) activity.findViewById(R.id.boost_pack_title)).setText(object.getString("title"));
                    ((TextView) activity.findViewById(R.id.get_msg_txt)).setText(object.getString("description"));
                    ((TextView) activity.findViewById(R.id.qq_plus)).setText(object.getString("premium_text_button"));
                    ((TextView) activity.findViewById(R.id.messages_upg_count))
                            .setText(object.getString("premium_text_booster"));
                    JSONArray packages = object.getJSONArray("packages");
                    JSONObject firstPackage = packages.getJSONObject(0);
                    JSONObject secondPackage = packages.getJSONObject(1);
                    JSONObject thirdPackage = packages.getJSONObject(2);
                    ArrayList<String> skus = new ArrayList<>();
                    // Each product id is a fixed prefix plus the package's google_payments value.
                    // Only the first three packages are used, and fewer than three throws before
                    // billing starts.
                    skus.add("com.talvomex." + firstPackage.getString("google_payments"));
                    skus.add("com.talvomex." + secondPackage.getString("google_payments"));
                    skus.add("com.talvomex." + thirdPackage.getString("google_payments"));
                    // params is reset to an empty map before the connection starts, so purchases
                    // can find only SkuDetails added after this point.
                    activity.params = new HashMap<>();
                    com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(activity);
                    // Purchase results from this client arrive at onPurchasesUpdated above through
                    // a kind-2 instance.
                    builder.setListener(new BuyMessagesCallback(activity, 2));
                    // The billing library requires pending purchases to be enabled before build()
                    // is called.
                    builder.enablePendingPurchases();
                    (activity.billingClient = builder.build()).startConnection(new BillingSetupListener(activity, skus, 8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                BuyMoreMessagesActivity activity = this.activity;
                String body = (String) response;
                // Same ban check as in case 0: success 10 opens the banned screen, and its errors
                // do not stop the recording step below.
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject object = new JSONObject(body);
                        decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                object.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                // If payment_title or payment_text is missing, getString throws before apply().
                // Neither the purchase flag nor the texts are saved, though the StorageManager
                // writes above have already been issued.
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject object = new JSONObject(body);
                        decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                object.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject object = new JSONObject(decrypted);
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("messages_purchase", true);
                    // cached profile screens are stale after a purchase
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("myprofile_cache", "");
                    // Each cached screen string is blanked and paired with a zero time.
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    editor.putString("payment_title", object.getString("payment_title"));
                    editor.putString("payment_text", object.getString("payment_text"));
                    // apply() writes the purchase flag and both payment texts together, and only
                    // after both texts have been read.
                    editor.apply();
                    activity.loadMessagePacks();
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                BuyMoreMessagesActivity activity = this.activity;
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject object = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                            object.getString("signature"));
                } catch (Exception e) {
                    // This fallback value is only checked for null below.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                // A null result skips handling entirely, and nothing is shown to the user.
                if (decrypted != null) {
                    try {
                        try {
                            JSONObject object = new JSONObject(decrypted);
                            // success is read as a string. "1" logs in, "3" opens the banned
                            // screen, and any other value only saves verify_type.
                            String success = object.getString("success");
                            // verify_type is saved before success is checked, so it is written for
                            // every readable reply, failures included.
                            PrefsProvider.getPrefs(activity).edit()
                                    .putString("verify_type", object.optString("account_verify_type")).apply();
                            if (success.equals("1")) {
                                ((TalvoMexApplication) activity.getApplication())
                                        .saveLoginToken(object.getString("login_token"), "login");
                                // The login token is already saved at this point. A missing field
                                // from here on throws JSONException, which is reported as a Json
                                // error, leaving the token stored but the profile unsaved.
                                String username = object.getString("username");
                                String email = object.getString("email");
                                String gender = object.getString("gender");
                                String city = object.getString("city");
                                String status = object.getString("mystatus");
                                String id = object.getString("id");
                                String age = object.getString("age");
                                String userImage = object.getString("user_img");
                                String upgradeTop = object.getString("upgrade_top");
                                // prefs is reassigned to the MyPref preferences before editing, so
                                // the profile below goes there.
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                // The menu-design flag is written before the home screen is chosen
                                // from it below. A value of 1 leads to NewBaseActivity, and
                                // anything else leads to OldBaseActivity.
                                StorageManager.createForId("default")
                                        .putBoolean("bottom_menu_design", object.optInt("bottom_menu_design") == 1);
                                SharedPreferences.Editor editor = activity.prefs.edit();
                                editor.putString("original_img", object.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("messages_design_url", object.getString("messages_design_url"));
                                editor.putString("messages_design", object.getString("messages_design"));
                                editor.putString("userid", id);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", status);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImage);
                                editor.putString("photo_upload", object.getString("photo_upload"));
                                editor.putString("country", object.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", object.getString("upgrade_text"));
                                editor.putString("chat_img", object.getString("chat_img"));
                                editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                                editor.putBoolean("launch", true);
                                editor.apply();
                                Class<?> homeActivity = StorageManager.createForId("default")
                                        .getBoolean("bottom_menu_design", false)
                                        ? NewBaseActivity.class : OldBaseActivity.class;
                                // Clears the activities above an existing home instance.
                                activity.startActivity(new Intent(activity, homeActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("screen", "buy_messages"));
                                // Finishing with a zero transition swaps this screen for the home
                                // screen without animation.
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are reported; any other exception is swallowed by
                            // the outer catch.
                            new ErrorReporter(activity, 0)
                                    .report(e.toString(), "https://www.app.example/api/login/", "Json");
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }
}
