/*
 * Routes the network results of the e-wallet screen's requests back into EwalletActivity, one
 * instance per request, with the kind field choosing the branch in both callbacks. Success bodies
 * for kinds 0, 2 and the default arrive as a JSON envelope whose data, nonce and signature fields
 * go to PayloadDecryptor; kind 4 is parsed as plain JSON. Successful outcomes write to
 * SharedPreferences and the default StorageManager, then ask the activity to log in again, launch
 * a payment, or move to another screen. Errors may open a logout popup (401, kind 1 only) or the
 * maintenance screen (503), report other status codes through ErrorReporter, or show a toast in
 * kinds 1 and 3 when no error details exist.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.EwalletActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that one object can serve as a request's success and
 * failure callback; it keeps no state besides the two final fields set at construction.
 */
public final class EwalletResultHandler implements ResponseListener, ErrorListener {

    // Selects which request of the e-wallet screen this callback belongs to
    public final int kind;

    /**
     * Target activity; the callbacks read its prefs, obj and progdia fields and call its
     * requestRelogin, launchPaytm and retryPayment methods.
     */
    public final EwalletActivity activity;

    /**
     * The int picks the branch in both callbacks, and a value with no case of its own falls to the
     * default branch. For example, 2 has its own case in onResponse but behaves as the default in
     * onErrorResponse.
     */
    public EwalletResultHandler(EwalletActivity ewalletActivity, int i) {
        this.kind = i;
        this.activity = ewalletActivity;
    }

    /**
     * Reacts to a failed request by kind. A null error field means no status code was received:
     * kinds 1 and 3 then show a long toast about timeouts or connectivity, while kind 5 and the
     * default return silently.
     */
    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse apiResponse) {
        int i = this.kind;
        Context context = this.activity;
        switch (i) {
            case 1:
                int i2 = EwalletActivity.INITIAL_VALUE;
                ErrorInfo errorInfo = apiResponse.error;
                if (errorInfo != null) {
                    int i3 = errorInfo.statusCode;
                    // Only kind 1 checks for 401, sending the user to the logout popup with a
                    // session-expired title and message.
                    if (i3 == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        // Starting the popup is wrapped so that any exception just ends the
                        // handler instead of reaching the network layer.
                        try {
                            context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else if (i3 == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused2) {
                            return;
                        }
                    } else {
                        // Any other status, for example 500, is reported as the string "500"
                        // together with the endpoint and the "Network" category.
                        new ErrorReporter(context, 0).report(String.valueOf(i3), "https://www.dating.example/api/upgrade_new/", "Network");
                        return;
                    }
                }
                try {
                    Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } catch (Exception unused3) {
                }
                return;
            // Kind 3 differs from kind 1 in having no 401 branch, so a 401 is reported like any
            // other code. Its toast is also not guarded by a try.
            case 3:
                int i4 = EwalletActivity.INITIAL_VALUE;
                ErrorInfo errorInfo2 = apiResponse.error;
                if (errorInfo2 != null) {
                    int i5 = errorInfo2.statusCode;
                    if (i5 == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused4) {
                            return;
                        }
                    }
                    new ErrorReporter(context, 0).report(String.valueOf(i5), "https://www.dating.example/api/login/", "Network");
                    return;
                }
                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            // Kind 5 never shows anything to the user: a status code is only reported, and a
            // missing error is ignored.
            case 5:
                int i6 = EwalletActivity.INITIAL_VALUE;
                ErrorInfo errorInfo3 = apiResponse.error;
                if (errorInfo3 != null) {
                    new ErrorReporter(context, 0).report(String.valueOf(errorInfo3.statusCode), "https://www.dating.example/api/paytm_response/", "Network");
                    return;
                }
                return;
            // Every kind other than 1, 3 and 5 lands here. Like kind 3 it has no 401 branch, but
            // with no error details it returns without a toast.
            default:
                int i7 = EwalletActivity.INITIAL_VALUE;
                ErrorInfo errorInfo4 = apiResponse.error;
                if (errorInfo4 != null) {
                    int i8 = errorInfo4.statusCode;
                    if (i8 == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused5) {
                            return;
                        }
                    }
                    new ErrorReporter(context, 0).report(String.valueOf(i8), "https://www.dating.example/api/upgrade_new/", "Network");
                    return;
                }
                return;
        }
    }

    /**
     * Handles a successful body by kind. In every branch the cast to String sits outside any try,
     * so a body of another type throws back to the caller.
     */
    @Override // network.ResponseListener
    public void onResponse(Object obj) {
        int i = this.kind;
        EwalletActivity ewalletActivity = this.activity;
        switch (i) {
            case 0:
                String str = (String) obj;
                int i2 = EwalletActivity.INITIAL_VALUE;
                try {
                    ewalletActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                String decoded;
                try {
                    // Any missing envelope field or a decrypt failure drops into the catch below;
                    // the decrypted result is parsed as JSON in the next block.
                    JSONObject jSONObject = new JSONObject(str);
                    decoded = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                } catch (Exception unused2) {
                    // On failure, the value from this call replaces the decrypted text and is
                    // parsed below.
                    decoded = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(decoded);
                    // success 1 means the payment went through. The code sets the green-dialog
                    // flag, blanks four cached pages and zeroes their times, stores the payment
                    // title and text, then asks for a fresh login.
                    if (jSONObject2.getInt("success") == 1) {
                        SharedPreferences.Editor edit = ewalletActivity.prefs.edit();
                        edit.putBoolean("to_show_green_dialog", true);
                        // putInt takes the value first and the key second here, the reverse of
                        // putString's key-then-value order.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("upgrade_cache", "");
                        storage.putInt(0, "upgrade_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        edit.putString("payment_title", jSONObject2.getString("payment_title"));
                        edit.putString("payment_text", jSONObject2.getString("payment_text"));
                        // apply updates the in-memory preferences at once and writes to disk
                        // later; it runs before requestRelogin so that the new values are already
                        // visible to anything that call reads.
                        edit.apply();
                        ewalletActivity.requestRelogin();
                        return;
                    } else if (jSONObject2.getInt("success") == 2) {
                        JSONObject jSONObject3 = jSONObject2.getJSONObject("parameters");
                        ewalletActivity.launchPaytm(jSONObject3.getString("TXN_AMOUNT"), jSONObject3.getString("ORDER_ID"), jSONObject3.getString("TXN_TOKEN"), jSONObject3.getString("MID"));
                        return;
                    } else {
                        return;
                    }
                } catch (JSONException unused3) {
                    return;
                }
            // Kind 2 handles a login response. The decrypted object's success field is compared as
            // a string: "1" logs the user in and "3" opens the banned screen.
            case 2:
                String str2 = (String) obj;
                int i3 = EwalletActivity.INITIAL_VALUE;
                try {
                    ewalletActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused4) {
                }
                String decoded2;
                try {
                    JSONObject jSONObject4 = new JSONObject(str2);
                    decoded2 = PayloadDecryptor.decrypt(jSONObject4.getString("data"), jSONObject4.getString("nonce"), jSONObject4.getString("signature"));
                } catch (Exception unused5) {
                    decoded2 = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decoded2 != null) {
                    try {
                        try {
                            JSONObject jSONObject5 = new JSONObject(decoded2);
                            // verify_type is written before success is checked, so it is stored
                            // even for failed or banned results; optString does not throw when the
                            // key is absent.
                            PrefsProvider.getPrefs(ewalletActivity).edit().putString("verify_type", jSONObject5.optString("account_verify_type")).apply();
                            String string = jSONObject5.getString("success");
                            if (string.equals("1")) {
                                TalvoMexApplication talvoMexApplication = (TalvoMexApplication) ewalletActivity.getApplication();
                                String string2 = jSONObject5.getString("login_token");
                                // The token is saved before the remaining fields are read, so a
                                // later missing key throws JSONException after the token is
                                // already stored.
                                talvoMexApplication.saveLoginToken(string2, "login");
                                String string3 = jSONObject5.getString("username");
                                String string4 = jSONObject5.getString("email");
                                String string5 = jSONObject5.getString("gender");
                                String string6 = jSONObject5.getString("city");
                                String string7 = jSONObject5.getString("mystatus");
                                String string8 = jSONObject5.getString("id");
                                String string9 = jSONObject5.getString("age");
                                String string10 = jSONObject5.getString("user_img");
                                String string11 = jSONObject5.getString("upgrade_top");
                                // bottom_menu_design 1 stores true, while an absent key or any
                                // other number stores false; that flag then picks the home
                                // activity class below.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", jSONObject5.optInt("bottom_menu_design") == 1);
                                SharedPreferences sharedPreferences3 = ewalletActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                // The activity's prefs field is replaced with this instance so
                                // that later reads through it see the values written here.
                                ewalletActivity.prefs = sharedPreferences3;
                                SharedPreferences.Editor edit2 = sharedPreferences3.edit();
                                edit2.putString("original_img", jSONObject5.getString("original_img"));
                                edit2.putString("username", string3);
                                edit2.putString("messages_design_url", jSONObject5.getString("messages_design_url"));
                                edit2.putString("messages_design", jSONObject5.getString("messages_design"));
                                edit2.putString("emailid", string4);
                                edit2.putString("photo_upload", jSONObject5.getString("photo_upload"));
                                edit2.putString("userid", string8);
                                edit2.putString("gender", string5);
                                edit2.putString("city", string6);
                                edit2.putString("mystatus", string7);
                                edit2.putString("age", string9);
                                edit2.putString("mythumbpath", string10);
                                edit2.putString("country", jSONObject5.getString("country"));
                                edit2.putString("upgrade_top", string11);
                                edit2.putString("upgrade_subtxt", jSONObject5.getString("upgrade_text"));
                                edit2.putString("chat_img", jSONObject5.getString("chat_img"));
                                edit2.putString("upgrade_profile", jSONObject5.getString("upgrade_profile"));
                                edit2.putBoolean("launch", true);
                                edit2.apply();
                                // Reads back the flag just written: true opens NewBaseActivity,
                                // false opens OldBaseActivity. finish plus a zero transition swaps
                                // screens without animation.
                                Intent intent = new Intent(ewalletActivity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class);
                                ewalletActivity.startActivity(intent);
                                ewalletActivity.finish();
                                ewalletActivity.overridePendingTransition(0, 0);
                            } else if (string.equals("3")) {
                                ewalletActivity.startActivity(new Intent(ewalletActivity, UserBannedActivity.class));
                                ewalletActivity.finish();
                            }
                        } catch (JSONException e) {
                            // A missing key anywhere in the login block is reported with the
                            // exception text under "Json"; other exceptions fall to the outer
                            // catch and are dropped.
                            new ErrorReporter(ewalletActivity, 0).report(e.toString(), "https://www.dating.example/api/login/", "Json");
                        }
                        return;
                    } catch (Exception unused6) {
                        return;
                    }
                }
                return;
            // Kind 4 parses the body directly with no decryption. On success "1" it clears the
            // quick-match cache and then repeats kind 0's success path; on "2" it shows the
            // server's msg and calls retryPayment.
            case 4:
                String str4 = (String) obj;
                int i5 = EwalletActivity.INITIAL_VALUE;
                try {
                    JSONObject jSONObject7 = new JSONObject(str4);
                    String string12 = jSONObject7.getString("success");
                    if (string12.equals("1")) {
                        TalvoMexApplication talvoMexApplication2 = (TalvoMexApplication) ewalletActivity.getApplication();
                        jSONObject7.getString("type");
                        jSONObject7.getDouble("amount");
                        jSONObject7.getString("currency");
                        ewalletActivity.obj.getString("txnid");
                        talvoMexApplication2.clearQuickMatchCache();
                        SharedPreferences.Editor edit3 = ewalletActivity.prefs.edit();
                        edit3.putBoolean("to_show_green_dialog", true);
                        StorageManager storage2 = StorageManager.createForId("default");
                        storage2.putString("upgrade_cache", "");
                        storage2.putInt(0, "upgrade_cache_time");
                        storage2.putString("myprofile_cache", "");
                        storage2.putInt(0, "myprofile_cache_time");
                        storage2.putString("editprofile_cache", "");
                        storage2.putInt(0, "editprofile_cache_time");
                        storage2.putString("settings_cache", "");
                        storage2.putInt(0, "settings_cache_time");
                        edit3.putString("payment_title", jSONObject7.getString("payment_title"));
                        edit3.putString("payment_text", jSONObject7.getString("payment_text"));
                        edit3.apply();
                        ewalletActivity.requestRelogin();
                        return;
                    } else if (string12.equals("2")) {
                        Toast.makeText(ewalletActivity, jSONObject7.getString("msg"), Toast.LENGTH_SHORT).show();
                        ewalletActivity.retryPayment();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e2) {
                    // Every exception in kind 4, including a missing key, is reported under
                    // "Other", and a failure of the report itself is swallowed.
                    try {
                        new ErrorReporter(ewalletActivity, 0).report(e2.toString(), "https://www.dating.example/api/paytm_response/", "Other");
                        return;
                    } catch (Exception unused10) {
                        return;
                    }
                }
            // The default covers every kind except 0, 2 and 4. It dismisses the progress dialog
            // and opens the payment selection screen in retry mode for the wallet, with the
            // transaction id from obj. It passes the decrypted body as the obj extra, then closes
            // this screen with a slide animation.
            default:
                String str3 = (String) obj;
                int i4 = EwalletActivity.INITIAL_VALUE;
                try {
                    ewalletActivity.progdia.dismiss();
                    // The intent is built before decryption, so a missing txnid jumps to the outer
                    // catch and nothing is started, although the dialog has already been
                    // dismissed.
                    Intent putExtra = new Intent(ewalletActivity, SelectPaymentActivity.class).putExtra("retry", true).putExtra("old_payment", "wallet").putExtra("rid", ewalletActivity.obj.getString("txnid")).putExtra("which", 0);
                    try {
                        ewalletActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused7) {
                    }
                    String decoded3;
                    try {
                        JSONObject jSONObject6 = new JSONObject(str3);
                        decoded3 = PayloadDecryptor.decrypt(jSONObject6.getString("data"), jSONObject6.getString("nonce"), jSONObject6.getString("signature"));
                    } catch (Exception unused8) {
                        // Unlike kinds 0 and 2, a failed decrypt here sends the text of an empty
                        // JSON object, "{}", as the obj extra.
                        decoded3 = new JSONObject().toString();
                    }
                    ewalletActivity.startActivity(putExtra.putExtra("obj", decoded3));
                    ewalletActivity.finish();
                    ewalletActivity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    return;
                } catch (Exception unused9) {
                    return;
                }
        }
    }
}
