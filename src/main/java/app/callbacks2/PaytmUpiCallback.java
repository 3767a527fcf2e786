/*
 * Receives the results of API calls made from the UPI purchase activity it is built with, and kind
 * chooses which call an instance serves. Success bodies are JSON holding data, nonce and
 * signature, which PayloadDecryptor turns into the payload. Kind 0 flattens upi_parameters into a
 * form body and opens a web payment screen for a result. Kind 1 stores a login result and restarts
 * the main screen, and other kinds send the user back to payment selection as a retry. Errors
 * branch on kinds 2, 3 and the rest: 503 opens a maintenance popup, otherwise the error is
 * reported and a toast shown.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import prefs.PrefsProvider;
import callbacks.ClickCallback;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaytmUpiCallback implements ResponseListener, ErrorListener, ClickCallback {
    public final PaytmUPIForPurchasesActivity activity;
    /**
     * Both onResponse and onErrorResponse switch on this, but on different values, so an instance
     * created with kind 0 or 1 falls to the default branch of onErrorResponse.
     */
    public final int kind;

    public PaytmUpiCallback(PaytmUPIForPurchasesActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        String response;
        String decrypted;
        JSONObject jsonObject;
        switch (this.kind) {
            case 0:
                response = (String) obj;
                try {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    // If the body is not JSON, lacks any of the three keys, or decryption throws,
                    // the payload becomes "{}". The getJSONObject("parameters") call below then
                    // throws and the outer catch shows the toast.
                    try {
                        jsonObject = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // The payload must hold parameters.upi_parameters, which is flattened into the
                    // body, and parameters.action_url, which is handed on as web_url.
                    jsonObject = new JSONObject(decrypted).getJSONObject("parameters");
                    JSONObject upiParameters = jsonObject.getJSONObject("upi_parameters");
                    Iterator<String> keys = upiParameters.keys();
                    // upiId is cleared first, so each response builds its own body.
                    this.activity.upiId = "";
                    while (keys.hasNext()) {
                        // counter grows by one per key and is not reset in this class, so two
                        // responses with three keys each raise it by 6.
                        this.activity.counter++;
                        String key = keys.next();
                        // URL encoding uses UTF-8, so a value like "a b&c" becomes "a+b%26c" and
                        // cannot clash with the & and = separators.
                        String value = URLEncoder.encode(upiParameters.getString(key), "UTF-8");
                        key = URLEncoder.encode(key, "UTF-8");
                        // Keys and values are URL-encoded as they are appended. For keys a=1 and
                        // b=2 with upiId starting at "", the result is "a=1&b=2".
                        StringBuilder sb = new StringBuilder(String.valueOf(this.activity.upiId));
                        // every parameter after the first one is joined with '&'
                        if (!this.activity.upiId.isEmpty()) {
                            sb.append("&");
                        }
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        this.activity.upiId = sb.toString();
                    }
                    // The body and target URL travel as the post_data and web_url extras. Request
                    // code 6543 comes back with the result, and the 0,0 custom animation opens the
                    // screen without a transition.
                    this.activity.startActivityForResult(new Intent(this.activity, PaymentWebActivity.class).putExtra("post_data", this.activity.upiId).putExtra("web_url", jsonObject.getString("action_url")), 6543, ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle());
                } catch (Exception ignored) {
                    Toast.makeText(this.activity, "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            case 1:
                response = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    jsonObject = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception ignored) {
                    // This branch uses a_2.i() as its fallback instead of an empty object; if that
                    // value is null, the response is dropped with no message.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted == null) {
                    return;
                }
                try {
                    try {
                        jsonObject = new JSONObject(decrypted);
                        // verify_type is written before success is checked, so it changes even for
                        // banned or unsuccessful responses; optString stores "" when the key is
                        // absent.
                        PrefsProvider.getPrefs(this.activity).edit().putString("verify_type", jsonObject.optString("account_verify_type")).apply();
                        String success = jsonObject.getString("success");
                        // success is compared as a string: "1" logs in, "3" opens the banned
                        // screen, and any other value leaves the screen as it is.
                        if (success.equals("1")) {
                            ((TalvoMexApplication) this.activity.getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");
                            // The token above is already saved when these reads start. getString
                            // throws on a missing key, so a payload without, say, upgrade_profile
                            // keeps the token and the layout flag but applies none of the MyPref
                            // edits, and the JSONException is reported.
                            String username = jsonObject.getString("username");
                            String email = jsonObject.getString("email");
                            String gender = jsonObject.getString("gender");
                            String city = jsonObject.getString("city");
                            String myStatus = jsonObject.getString("mystatus");
                            String userId = jsonObject.getString("id");
                            String age = jsonObject.getString("age");
                            String userImg = jsonObject.getString("user_img");
                            String upgradeTop = jsonObject.getString("upgrade_top");
                            // The layout flag goes to StorageManager's default store, not to
                            // MyPref, and is read back below to pick NewBaseActivity or
                            // OldBaseActivity.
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
                            // apply writes to disk in the background, but the in-memory prefs hold
                            // the edits at once, so the next screen reading MyPref already sees
                            // them.
                            edit.putBoolean("launch", true);
                            edit.apply();
                            Class baseActivity;
                            if (StorageManager.createForId("default").getBoolean("bottom_menu_design", false)) {
                                baseActivity = NewBaseActivity.class;
                            } else {
                                baseActivity = OldBaseActivity.class;
                            }
                            // The screen extra picks
                            // the tab: "amplifier" for an amp purchase, "buy_messages" for
                            // anything else.
                            this.activity.startActivity(new Intent(this.activity, baseActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("screen", this.activity.purchaseType.equals("amp") ? "amplifier" : "buy_messages"));
                            // CLEAR_TOP removes screens above an existing base activity; finishing
                            // here with a 0,0 transition replaces this screen without animation.
                            this.activity.finish();
                            this.activity.overridePendingTransition(0, 0);
                        } else if (success.equals("3")) {
                            this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                            this.activity.finish();
                        }
                    } catch (JSONException e) {
                        // JSON errors are reported against the login URL with type "Json"; any
                        // other exception is swallowed by the outer catch without a message.
                        new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app-host.example/api/login/", "Json");
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                response = (String) obj;
                try {
                    // The retry path closes the progress dialog first and then builds the
                    // payment-selection intent. If orderData lacks txnid, getString throws before
                    // anything starts, so only the dialog closes.
                    this.activity.progressDialog.dismiss();
                    Intent intent = new Intent(this.activity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", this.activity.purchaseType).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", this.activity.orderData.getString("txnid")).putExtra("which", 0);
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
                    // The obj extra carries the decrypted payload, or "{}" if decryption failed.
                    // finishAffinity then closes this screen and those below it with the same
                    // affinity.
                    this.activity.startActivity(intent.putExtra("obj", decrypted));
                    this.activity.finishAffinity();
                    this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {
                }
                return;
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (this.kind) {
            case 2:
                // The value in error.a.a is compared with 503, and any other value is reported as
                // its string form, so 500 becomes "500". When error.a is null, only the toast
                // appears.
                if (error.a != null) {
                    String mstatus = error.a.a + "";
                    if (error.a.a == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(mstatus, "https://www.app-host.example/api/login/", "Network");
                        Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                // Kind 3 reports against the upgrade_new URL, then swaps the popup for the root
                // view with an inline UPI error. A null error.a changes nothing on screen.
                if (error.a != null) {
                    new ErrorReporter(this.activity, 0).report(error.a.a + "", "https://www.app-host.example/api/upgrade_new/", "Network");
                    this.activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) this.activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                }
                return;
            default:
                // For every kind that reaches this branch, the progress dialog closes before the
                // 503 check.
                this.activity.progressDialog.dismiss();
                if (error.a != null) {
                    String mstatus = error.a.a + "";
                    // Order errors other than 503 show a toast. Only non-503 statuses are reported, tagged with
                    // the amp or messages endpoint to match the purchase type.
                    if (error.a.a == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        if (this.activity.purchaseType.equals("amp"))
                            new ErrorReporter(this.activity, 0).report(mstatus, "https://www.app-host.example/api/amplifier/", "Network");
                        else
                            new ErrorReporter(this.activity, 0).report(mstatus, "https://www.app-host.example/api/messages_upgrade/", "Network");
                    }
                }
                // This check is separate from the branch above: the toast shows when error.a is
                // null or its value is not 503, so 503 is the only case without one.
                if (error.a == null || error.a.a != 503) {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    @Override
    public void onClick(boolean bln) {
        // The boolean is ignored. Posting to root_view queues DispatchTask(activity, 8) on that
        // view, so it runs on the UI thread after the current callback returns.
        this.activity.findViewById(R.id.root_view).post(new DispatchTask(this.activity, 8));
    }
}
