/*
 * Handles network results for the Razorpay UPI purchase screen, and kind picks which call an
 * instance serves. Success bodies are decrypted by PayloadDecryptor from data, nonce and
 * signature. Kind 0 stores a login result, kind 2 returns to payment selection as a retry, and
 * kind 4 starts the Razorpay payment from parameters.razorpay_json. Other kinds verify a payment,
 * then call the activity's sendReloginRequest or onPaymentFailed. Errors branch on kind 1, kind 3
 * and the rest, and the rest always end in onPaymentFailed. Every branch works on shared activity
 * state such as prefs, orderJson, purchaseType and its dialogs.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RazorpayUPIForPurchasesActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.razorpay.BaseRazorpay;

import crypto.PayloadDecryptor;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import prefs.PrefsProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RazorpayUpiCallback implements ResponseListener, ErrorListener {
    public final RazorpayUPIForPurchasesActivity activity;
    /**
     * onResponse handles kinds 0, 2, 4 and the rest, while onErrorResponse handles 1, 3 and the
     * rest, so an error on a kind-0, 2 or 4 instance goes to onPaymentFailed.
     */
    public final int kind;

    public RazorpayUpiCallback(RazorpayUPIForPurchasesActivity razorpayUPIForPurchasesActivity, int i) {
        this.kind = i;
        this.activity = razorpayUPIForPurchasesActivity;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject;
        String response;
        String decrypted;
        switch (this.kind) {
            case 0:
                response = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    jsonObject = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception ignored) {
                    // Here the fallback is a_2.i() instead of an empty object; a null value ends
                    // the method with nothing shown.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted == null) {
                    return;
                }
                try {
                    try {
                        // This login branch stores verify_type, the login token, the profile
                        // fields and the layout flag. A missing key after the token save leaves
                        // the token stored but applies none of the MyPref edits, and the
                        // JSONException is reported.
                        jsonObject = new JSONObject(decrypted);
                        PrefsProvider.getPrefs(this.activity).edit().putString("verify_type", jsonObject.optString("account_verify_type")).apply();
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            ((TalvoMexApplication) this.activity.getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");
                            String username = jsonObject.getString("username");
                            String email = jsonObject.getString("email");
                            String gender = jsonObject.getString("gender");
                            String city = jsonObject.getString("city");
                            String myStatus = jsonObject.getString("mystatus");
                            String userId = jsonObject.getString("id");
                            String age = jsonObject.getString("age");
                            String userImg = jsonObject.getString("user_img");
                            String upgradeTop = jsonObject.getString("upgrade_top");
                            StorageManager.createForId("default").putBoolean("bottom_menu_design", jsonObject.optInt("bottom_menu_design") == 1);
                            this.activity.prefs = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = this.activity.prefs.edit();
                            edit.putString("original_img", jsonObject.getString("original_img"));
                            edit.putString("username", username);
                            edit.putString("emailid", email);
                            edit.putString("photo_upload", jsonObject.getString("photo_upload"));
                            edit.putString("messages_design_url", jsonObject.getString("messages_design_url"));
                            edit.putString("messages_design", jsonObject.getString("messages_design"));
                            edit.putString("userid", userId);
                            edit.putString("gender", gender);
                            edit.putString("city", city);
                            edit.putString("mystatus", myStatus);
                            edit.putString("age", age);
                            edit.putString("mythumbpath", userImg);
                            edit.putString("country", jsonObject.getString("country"));
                            edit.putString("upgrade_top", upgradeTop);
                            edit.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));
                            edit.putString("chat_img", jsonObject.getString("chat_img"));
                            edit.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
                            edit.putBoolean("launch", true);
                            edit.apply();
                            // The base screen is chosen inline from the bottom_menu_design flag
                            // just written. The screen extra is "amplifier" for purchaseType "amp"
                            // and "buy_messages" otherwise.
                            this.activity.startActivity(new Intent(this.activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("screen", this.activity.purchaseType.equals("amp") ? "amplifier" : "buy_messages"));
                            this.activity.finish();
                            this.activity.overridePendingTransition(0, 0);
                        } else if (success.equals("3")) {
                            this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                            this.activity.finish();
                        }
                    } catch (JSONException e) {
                        // JSON errors are reported against the login URL; any other exception is
                        // swallowed.
                        new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app-host.example/api/login/", "Json");
                    }
                } catch (Exception ignored) {
                }
                return;
            case 2:
                response = (String) obj;
                try {
                    // This retry closes no dialog and switches screens without animation. If
                    // orderJson lacks txnid, getString throws before anything starts and the
                    // current screen stays.
                    Intent intent = new Intent(this.activity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", this.activity.purchaseType).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", this.activity.orderJson.getString("txnid")).putExtra("which", 0);
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        jsonObject = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    this.activity.startActivity(intent.putExtra("obj", decrypted));
                    this.activity.finishAffinity();
                    this.activity.overridePendingTransition(0, 0);
                } catch (Exception ignored) {
                }
                return;
            case 4:
                response = (String) obj;
                try {
                    // The loading dialog is dismissed first, so it closes even when the payload
                    // below is unusable and the catch ends the branch silently.
                    this.activity.loadingDialog.dismiss();
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        jsonObject = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // A failed decryption leaves "{}", which has no parameters object, so this
                    // line throws and no payment starts.
                    JSONObject razorpayJson = new JSONObject(decrypted).getJSONObject("parameters").getJSONObject("razorpay_json");
                    // For upi_type "collect", the WebView is shown and razorpay_json is submitted
                    // through the activity's razorpay instance. Any other non-null value asks
                    // BaseRazorpay for UPI-capable apps, and UpiAppsCallback receives
                    // razorpay_json with empty arrays and kind 3. A missing extra throws and is
                    // caught.
                    if (this.activity.getIntent().getExtras().getString("upi_type").equals("collect")) {
                        this.activity.findViewById(R.id.payment_webview).setVisibility(View.VISIBLE);
                        this.activity.progressBar.setVisibility(View.GONE);
                        this.activity.razorpay.submit(razorpayJson, new RazorpayPaymentListener2(this.activity, 0));
                    } else {
                        BaseRazorpay.getAppsWhichSupportUpi(this.activity, new app.upi.UpiAppsCallback(this.activity, new JSONArray(), new String[0], new JSONArray(), razorpayJson, 3));
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                response = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    jsonObject = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // success is read as an int. When decryption failed, the "{}" payload has no
                    // success key, so neither sendReloginRequest nor onPaymentFailed runs.
                    if (result.getInt("success") == 1) {
                        // read only for their exceptions: a missing or malformed value skips the update below
                        Float.parseFloat(this.activity.getIntent().getExtras().getString("payable_amount"));
                        result.getString("currency");
                        this.activity.orderJson.getString("txnid");
                        SharedPreferences.Editor editor = this.activity.prefs.edit();
                        // The flag written depends on purchaseType: amplify_purchase for "amp",
                        // messages_purchase for anything else.
                        if (this.activity.purchaseType.equals("amp")) {
                            editor.putBoolean("amplify_purchase", true);
                        } else {
                            editor.putBoolean("messages_purchase", true);
                        }
                        StorageManager storage = StorageManager.createForId("default");
                        // Each cache string is emptied and its matching _time entry set to 0
                        // through putInt(0, key), with the value passed before the key.
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        // payment_title and payment_text are read before apply. If either is
                        // missing, the purchase flag and texts are not written, although the cache
                        // resets above have already run.
                        editor.putString("payment_title", result.getString("payment_title"));
                        editor.putString("payment_text", result.getString("payment_text"));
                        editor.apply();
                        // apply runs before sendReloginRequest, so the relogin starts with the
                        // purchase flag and payment texts already in the activity's prefs.
                        this.activity.sendReloginRequest();
                    } else {
                        // Any success value other than 1, such as 0 or 2, is treated as a failed
                        // payment.
                        this.activity.onPaymentFailed();
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (this.kind) {
            case 1:
                // Kind 1 opens the maintenance screen for 503 and reports other values against the
                // login URL with a toast; a null error.a only shows the toast.
                if (error.a != null) {
                    if (error.a.a == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(error.a.a + "", "https://www.app-host.example/api/login/", "Network");
                        Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                if (error.a != null) {
                    // Kind 3 opens maintenance for 503 and reports other values against the
                    // amplifier or messages_upgrade URL by purchaseType, with no toast; a null
                    // error.a does nothing.
                    int mstatus = error.a.a;
                    if (mstatus == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(mstatus + "", this.activity.purchaseType.equals("amp") ? "https://www.app-host.example/api/amplifier/" : "https://www.app-host.example/api/messages_upgrade/", "Network");
                    }
                }
                return;
            default:
                // Every other kind ends in onPaymentFailed without reading the error, even when
                // error.a is null.
                this.activity.onPaymentFailed();
                return;
        }
    }
}
