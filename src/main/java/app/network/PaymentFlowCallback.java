/*
 * Handles the replies to two follow-up requests made by a CompletePaymentForPurchasesActivity, and
 * the mode given at construction picks the path in each method. With mode 0, a successful reply is
 * decrypted and used to open SelectPaymentForPurchasesActivity for a retry that carries the
 * previous payment method, the activity's txnId and the decrypted JSON, after which the task's
 * activities are finished. Other modes treat the reply as a login result: the token, profile
 * fields and a menu-design flag are stored, and the user is sent to the new or old base activity
 * on the screen matching purchaseType. Error replies open a maintenance screen for 503 and report
 * other statuses; the mode also picks the report address and whether a missing response shows a
 * toast.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.CompletePaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

public final class PaymentFlowCallback implements ResponseListener, ErrorListener {
    public final CompletePaymentForPurchasesActivity activity;
    /**
     * In onResponse, 0 picks the retry path and any other value the login path; in
     * onErrorResponse, 1 reports under an address chosen by purchaseType and stays silent when
     * error.a is null, while any other value reports under the login address and shows a toast
     * when error.a is null.
     */
    public final int mode;

    public PaymentFlowCallback(CompletePaymentForPurchasesActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (this.mode) {
            case 1: {
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    // A 503 only opens the maintenance screen and is never reported.
                    if (statusCode == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // This reporter call is outside any try, so a null purchaseType or an
                        // exception from the reporter reaches the caller.
                        new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode),
                                this.activity.purchaseType.equals("amp") ? "https://www.service.example/app/amplifier/"
                                        : "https://www.service.example/app/messages_upgrade/", "Network");
                    }
                }
                // When error.a is null this path returns without telling the user anything.
                return;
            }
            default: {
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), "https://www.service.example/app/login/", "Network");
                    }
                } else {
                    Toast.makeText(this.activity,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 0:
                // The reply must be a String, or ClassCastException is thrown before the try.
                String response = (String) obj;
                try {
                    // Starts as "upi" and becomes "other" only when rid_exist_payment_method,
                    // lowercased, lacks "upi": "UPI_collect" stays "upi", while "card" gives
                    // "other".
                    String oldPayment = "upi";
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject json = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                    } catch (Exception ignored) {
                        // A failed decryption yields "{}", so the getString below throws
                        // JSONException, the outer catch returns, and no screen opens.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    Intent intent = new Intent(this.activity, SelectPaymentForPurchasesActivity.class);
                    intent.putExtra("purchase_type", this.activity.purchaseType);
                    if (!result.getString("rid_exist_payment_method").toLowerCase().contains("upi")) {
                        oldPayment = "other";
                    }
                    intent.putExtra("old_payment", oldPayment);
                    // Marks the new screen as a retry of the transaction whose id is the
                    // activity's txnId.
                    intent.putExtra("retry", true);
                    intent.putExtra("rid", this.activity.txnId);
                    intent.putExtra("which", 0);
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedAgain;
                    // The reply is decrypted a second time, and that result, or "{}" on failure,
                    // is passed whole as the obj extra.
                    try {
                        JSONObject json = new JSONObject(response);
                        decryptedAgain = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedAgain = new JSONObject().toString();
                    }
                    this.activity.startActivity(intent.putExtra("obj", decryptedAgain));
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so the back button does not lead back to the payment
                    // screens.
                    this.activity.finishAffinity();
                    this.activity.overridePendingTransition(0, 0);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                String loginResponse = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String loginDecrypted;
                try {
                    JSONObject json = new JSONObject(loginResponse);
                    loginDecrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception ignored) {
                    // If the fallback value is null, the method returns without doing anything.
                    loginDecrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (loginDecrypted != null) {
                    // The outer catch swallows any exception that is not a JSONException, such as
                    // a failed cast of the application or a null purchaseType, without reporting
                    // it.
                    try {
                        try {
                            JSONObject result = new JSONObject(loginDecrypted);
                            // verify_type is written before success is checked, so it is stored
                            // for every reply that parses, as an empty string when
                            // account_verify_type is absent.
                            SharedPreferences.Editor edit = PrefsProvider.getPrefs(this.activity).edit();
                            edit.putString("verify_type", result.optString("account_verify_type"));
                            edit.apply();
                            String success = result.getString("success");
                            // "1" is a successful login; the token is saved first, so if a
                            // required field read later is missing, the token stays saved while no
                            // profile preference is written, and the JSONException is reported
                            // under "Json".
                            if (success.equals("1")) {
                                ((TalvoMexApplication) this.activity.getApplication()).saveLoginToken(result.getString("login_token"), "login");
                                final String username = result.getString("username");
                                final String email = result.getString("email");
                                final String gender = result.getString("gender");
                                final String city = result.getString("city");
                                final String myStatus = result.getString("mystatus");
                                final String userId = result.getString("id");
                                final String age = result.getString("age");
                                final String userImage = result.getString("user_img");
                                StorageManager storage = StorageManager.createForId("default");
                                // optInt gives 0 when bottom_menu_design is absent, so only a
                                // value of 1 stores true.
                                storage.putBoolean("bottom_menu_design", result.optInt("bottom_menu_design") == 1);
                                final String upgradeTop = result.getString("upgrade_top");
                                // The flag just stored is read back: true picks NewBaseActivity,
                                // and false, also the default, picks OldBaseActivity.
                                Class<?> baseActivity = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                final Intent intent = new Intent(this.activity, baseActivity);
                                // Reassigns the activity's static prefs to MyPref, so later
                                // readers of that field see the file written here.
                                CompletePaymentForPurchasesActivity.prefs = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor prefsEdit = CompletePaymentForPurchasesActivity.prefs.edit();
                                prefsEdit.putBoolean("launch", true);
                                // Some keys differ from the reply fields: email goes to emailid,
                                // user_img to mythumbpath and upgrade_text to upgrade_subtxt.
                                prefsEdit.putString("username", username);
                                prefsEdit.putString("emailid", email);
                                prefsEdit.putString("original_img", result.getString("original_img"));
                                prefsEdit.putString("userid", userId);
                                prefsEdit.putString("gender", gender);
                                prefsEdit.putString("city", city);
                                prefsEdit.putString("mystatus", myStatus);
                                prefsEdit.putString("age", age);
                                prefsEdit.putString("mythumbpath", userImage);
                                prefsEdit.putString("photo_upload", result.getString("photo_upload"));
                                prefsEdit.putString("messages_design_url", result.getString("messages_design_url"));
                                prefsEdit.putString("messages_design", result.getString("messages_design"));
                                prefsEdit.putString("country", result.getString("country"));
                                prefsEdit.putString("upgrade_top", upgradeTop);
                                prefsEdit.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                prefsEdit.putString("chat_img", result.getString("chat_img"));
                                prefsEdit.putString("upgrade_profile", result.getString("upgrade_profile"));
                                prefsEdit.apply();
                                // The screen extra is "amplifier" for purchaseType "amp" and
                                // "buy_messages" for any other value.
                                this.activity.startActivity(intent.putExtra("screen", this.activity.purchaseType.equals("amp") ? "amplifier" : "buy_messages"));
                                this.activity.finish();
                                this.activity.overridePendingTransition(0, 0);
                                return;
                            }
                            // "3" opens UserBannedActivity and closes this activity; any other
                            // success code returns without any action.
                            if (success.equals("3")) {
                                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                                this.activity.finish();
                                return;
                            }
                            return;
                        } catch (JSONException e) {
                            // A missing or malformed field is reported by its toString under the
                            // "Json" tag with the login page address.
                            new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.service.example/app/login/", "Json");
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
        }
    }
}
