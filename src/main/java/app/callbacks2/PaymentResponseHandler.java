/*
 * Handles network replies for the direct UPI purchase screen, with a mode fixed at construction
 * choosing the path. In onResponse, mode 0 treats the reply as a failed payment: it reopens
 * payment selection for a retry carrying the order's txnid and the decrypted reply, then closes
 * the task. Any other mode reads the decrypted reply as a login result. On success "1" it stores
 * the token and profile fields and reopens the base screen on the amplifier or buy-messages tab;
 * on "3" it opens the banned screen. Errors show a maintenance popup on 503 and otherwise, outside
 * mode 1, a toast.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.DirectUPIForPurchasesActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResponseHandler implements ResponseListener, ErrorListener {
    public final DirectUPIForPurchasesActivity activity;
    /**
     * onResponse separates 0 from the rest, but onErrorResponse separates 1 from the rest. So mode
     * 0 errors take the reporting and toast path, and mode 1 errors are silent unless the value is
     * 503.
     */
    public final int mode;

    public PaymentResponseHandler(DirectUPIForPurchasesActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        switch (this.mode) {
            case 0: {
                String response = (String) obj;
                DirectUPIForPurchasesActivity activity = this.activity;
                try {
                    // The dialog is dismissed before anything can fail. If orderJson lacks txnid,
                    // getString throws into the outer catch, and the dialog is gone with no screen
                    // opened.
                    activity.progressDialog.dismiss();
                    Intent intent = new Intent(activity, SelectPaymentForPurchasesActivity.class)
                            .putExtra("purchase_type", activity.purchaseType)
                            .putExtra("old_payment", "upi")
                            .putExtra("retry", true)
                            .putExtra("rid", activity.orderJson.getString("txnid"))
                    .putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(response);
                        // The reply must be a JSON envelope holding data, nonce and signature. Any
                        // parse or decrypt failure substitutes "{}" so the retry screen still
                        // opens.
                        decrypted = PayloadDecryptor.decrypt(
                                envelope.getString("data"),
                                envelope.getString("nonce"),
                                envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    activity.startActivity(intent.putExtra("obj", decrypted));
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, so back does not return to the purchase flow.
                    activity.finishAffinity();
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception e) {
                }
                return;
            }
            default: {
                String response = (String) obj;
                DirectUPIForPurchasesActivity activity = this.activity;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = com.google.android.gms.internal.auth.a_2.i();
                    }
                    // Label attached to the error report when the decrypted reply cannot be read
                    // as expected.
                    String errorType = "Json";
                    // A null decrypted value skips all processing, leaving the user on this screen
                    // with no message.
                    if (decrypted != null) {
                        try {
                            JSONObject result = new JSONObject(decrypted);
                            // A missing success key throws JSONException here, so the reply is
                            // reported and nothing is stored.
                            String success = result.getString("success");
                            // verify_type is saved before success is checked, so it is stored for
                            // every outcome; optString stores an empty string when the key is
                            // absent.
                            PrefsProvider.getPrefs(activity).edit().putString("verify_type", result.optString("account_verify_type")).apply();
                            if (success.equals("1")) {
                                ((TalvoMexApplication) activity.getApplication()).saveLoginToken(result.getString("login_token"), "login");
                                String username = result.getString("username");
                                String email = result.getString("email");
                                String gender = result.getString("gender");
                                String city = result.getString("city");
                                String status = result.getString("mystatus");
                                String userId = result.getString("id");
                                String age = result.getString("age");
                                String userImg = result.getString("user_img");
                                String upgradeTop = result.getString("upgrade_top");
                                // The flag is true only when bottom_menu_design equals 1; optInt
                                // gives 0 when the key is missing. It is read back below to choose
                                // the base activity.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", result.optInt("bottom_menu_design") == 1);
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = activity.prefs.edit();
                                // The getString calls in this chain run before apply, so one
                                // missing key throws before anything is written. No field in the
                                // chain is then saved.
                                edit.putString("original_img", result.getString("original_img")).putString("username", username).putString("emailid", email).putString("photo_upload", result.getString("photo_upload")).putString("messages_design_url", result.getString("messages_design_url")).putString("messages_design", result.getString("messages_design")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", status).putString("age", age).putString("mythumbpath", userImg).putString("country", result.getString("country")).putString("upgrade_top", upgradeTop).putString("upgrade_subtxt", result.getString("upgrade_text")).putString("chat_img", result.getString("chat_img")).putString("upgrade_profile", result.getString("upgrade_profile")).putBoolean("launch", true).apply();
                                // purchaseType "amp" opens the amplifier tab and any other value
                                // opens buy_messages. A null purchaseType throws into the outer
                                // catch after the preferences are already applied.
                                activity.startActivity(new Intent(activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("screen", activity.purchaseType.equals("amp") ? "amplifier" : "buy_messages"));
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.service.example/api/login/", errorType);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(ApiResponse error) {
        switch (this.mode) {
            case 1:
                // In mode 1 only the value 503 has an effect, opening the maintenance popup; every
                // other error is ignored.
                if (error.a != null && error.a.a == 503) {
                    try {
                        this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                    } catch (Exception e) {
                    }
                }
                return;
            default:
                // Here 503 opens the maintenance popup, any other value is reported as text along
                // with a toast, and a null error.a gives only the toast with no report.
                if (error.a != null) {
                    if (error.a.a == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(error.a.a + "", "https://www.service.example/api/login/", "Network");
                        Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
