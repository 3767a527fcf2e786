/*
 * Handles server replies and network errors for the e-wallet payment screen, using one listener
 * class whose mode, fixed at construction, picks which branch of onResponse or onErrorResponse
 * runs. Reply branches parse JSON, some after passing the data, nonce and signature fields through
 * PayloadDecryptor. After a successful payment they set a green-dialog flag, blank four cached
 * pages in the default StorageManager, store the payment title and text, then ask the activity to
 * log in again. The login branch saves the returned profile into MyPref and opens one of two home
 * screens. Error branches turn a missing status into a toast, 401 into a logout popup, 503 into a
 * maintenance screen and other codes into ErrorReporter calls.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewEwalletActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;

/**
 * One instance serves one request: the mode selects the branch, and the activity is the screen
 * whose fields and methods that branch reads or drives.
 */
public final class EwalletResponseHandler implements ResponseListener, ErrorListener {
    /**
     * A value has a named case in at most one of the two switches and reaches default in the
     * other. For example, mode 0 handles replies in its own case, but its errors land in the
     * default error branch.
     */
    public final int mode;
    public final NewEwalletActivity activity;

    public EwalletResponseHandler(NewEwalletActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        int i = this.mode;
        NewEwalletActivity activity = this.activity;
        switch (i) {
            // Mode 0 handles a plain JSON reply whose success field is read as a string. "1"
            // completes the payment, "2" shows msg and calls retryRequest, and any other value
            // does nothing.
            case 0:
                String response2 = (String) response;
                int i2 = NewEwalletActivity.DEFAULT_VALUE;
                try {
                    JSONObject jSONObject = new JSONObject(response2);
                    String string = jSONObject.getString("success");
                    if (string.equals("1")) {
                        TalvoMexApplication talvoMexApplication = (TalvoMexApplication) activity.getApplication();
                        jSONObject.getString("type");
                        jSONObject.getDouble("amount");
                        jSONObject.getString("currency");
                        activity.orderData.getString("txnid");
                        talvoMexApplication.clearQuickMatchCache();
                        // The editor is applied only after the cache wipe and the payment texts,
                        // so the flag and both texts go out in a single apply.
                        SharedPreferences.Editor edit = activity.prefs.edit();
                        edit.putBoolean("to_show_green_dialog", true);
                        // Each cached page is set to an empty string and its time entry to 0. Note
                        // that putInt takes the value first and the key second.
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("upgrade_cache", "");
                        storageManager.putInt(0, "upgrade_cache_time");
                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        storageManager.putString("settings_cache", "");
                        storageManager.putInt(0, "settings_cache_time");
                        // If payment_title or payment_text is missing, getString throws before
                        // apply. The flag and texts are then never saved and sendReloginRequest is
                        // skipped, although the StorageManager entries above are already blank.
                        edit.putString("payment_title", jSONObject.getString("payment_title"));
                        edit.putString("payment_text", jSONObject.getString("payment_text"));
                        edit.apply();
                        // apply updates the in-memory preferences at once, so the relogin that
                        // follows can already read the flag.
                        activity.sendReloginRequest();
                    } else if (string.equals("2")) {
                        Toast.makeText(activity, jSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        activity.retryRequest();
                    }
                    return;
                } catch (Exception e) {
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://www.app-service.example/api/paytm_response/", "Other");
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                }
            // Mode 1 handles an encrypted reply. Here success is read with getInt, which also
            // accepts a numeric string such as "1".
            case 1:
                String response3 = (String) response;
                int i3 = NewEwalletActivity.DEFAULT_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused3) {
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(response3);
                    // The outer JSON carries data, nonce and signature, and decrypt turns them
                    // into the inner JSON text parsed below. If any step fails, the text comes
                    // from a_2.i() instead.
                    response3 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
                } catch (Exception unused4) {
                    response3 = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(response3);
                    // On success 1, this runs the same completion steps as mode 0, minus the
                    // quick-match cache clear on the application object.
                    if (jSONObject3.getInt("success") == 1) {
                        SharedPreferences.Editor edit2 = activity.prefs.edit();
                        edit2.putBoolean("to_show_green_dialog", true);
                        StorageManager storageManager2 = StorageManager.createForId("default");
                        storageManager2.putString("upgrade_cache", "");
                        storageManager2.putInt(0, "upgrade_cache_time");
                        storageManager2.putString("myprofile_cache", "");
                        storageManager2.putInt(0, "myprofile_cache_time");
                        storageManager2.putString("editprofile_cache", "");
                        storageManager2.putInt(0, "editprofile_cache_time");
                        storageManager2.putString("settings_cache", "");
                        storageManager2.putInt(0, "settings_cache_time");
                        edit2.putString("payment_title", jSONObject3.getString("payment_title"));
                        edit2.putString("payment_text", jSONObject3.getString("payment_text"));
                        edit2.apply();
                        activity.sendReloginRequest();
                        return;
                    }
                    // On success 2, this passes TXN_AMOUNT, ORDER_ID, TXN_TOKEN and MID from the
                    // parameters object, in that order, to launchPaytm.
                    if (jSONObject3.getInt("success") == 2) {
                        JSONObject jSONObject4 = jSONObject3.getJSONObject("parameters");
                        activity.launchPaytm(jSONObject4.getString("TXN_AMOUNT"), jSONObject4.getString("ORDER_ID"), jSONObject4.getString("TXN_TOKEN"), jSONObject4.getString("MID"));
                        return;
                    }
                    return;
                } catch (JSONException unused5) {
                    return;
                }
            // Mode 4 handles an encrypted login reply. If the text is null after the decrypt step,
            // the branch ends before any parsing.
            case 4:
                String response4 = (String) response;
                int i4 = NewEwalletActivity.DEFAULT_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused6) {
                }
                try {
                    JSONObject jSONObject5 = new JSONObject(response4);
                    response4 = PayloadDecryptor.decrypt(jSONObject5.getString("data"), jSONObject5.getString("nonce"), jSONObject5.getString("signature"));
                } catch (Exception unused7) {
                    response4 = com.google.android.gms.internal.auth.a_2.i();
                }
                if (response4 == null) {
                    return;
                }
                try {
                    try {
                        JSONObject jSONObject6 = new JSONObject(response4);
                        // verify_type is written before success is checked, so it is stored even
                        // for a failed or banned login. optString gives "" when the key is absent.
                        PrefsProvider.getPrefs(activity).edit().putString("verify_type", jSONObject6.optString("account_verify_type")).apply();
                        String string5 = jSONObject6.getString("success");
                        if (string5.equals("1")) {
                            ((TalvoMexApplication) activity.getApplication()).saveLoginToken(jSONObject6.getString("login_token"), "login");
                            // Every getString here throws if its key is missing. In that case
                            // nothing below is saved and the user stays on this screen.
                            String string6 = jSONObject6.getString("username");
                            String string7 = jSONObject6.getString("email");
                            String string8 = jSONObject6.getString("gender");
                            String string9 = jSONObject6.getString("city");
                            String string10 = jSONObject6.getString("mystatus");
                            String string11 = jSONObject6.getString("id");
                            String string12 = jSONObject6.getString("age");
                            String string13 = jSONObject6.getString("user_img");
                            String string14 = jSONObject6.getString("upgrade_top");
                            // optInt gives 0 when bottom_menu_design is absent, so only an
                            // explicit 1 stores true.
                            int optInt = jSONObject6.optInt("bottom_menu_design");
                            StorageManager storageManager3 = StorageManager.createForId("default");
                            boolean z = true;
                            if (optInt != 1) {
                                z = false;
                            }
                            storageManager3.putBoolean("bottom_menu_design", z);
                            // activity.prefs is pointed at MyPref, so the activity's later reads
                            // go to the file written here.
                            SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            activity.prefs = sharedPreferences;
                            SharedPreferences.Editor edit3 = sharedPreferences.edit();
                            edit3.putString("original_img", jSONObject6.getString("original_img"));
                            edit3.putString("username", string6);
                            edit3.putString("messages_design_url", jSONObject6.getString("messages_design_url"));
                            edit3.putString("messages_design", jSONObject6.getString("messages_design"));
                            edit3.putString("emailid", string7);
                            edit3.putString("photo_upload", jSONObject6.getString("photo_upload"));
                            edit3.putString("userid", string11);
                            edit3.putString("gender", string8);
                            edit3.putString("city", string9);
                            edit3.putString("mystatus", string10);
                            edit3.putString("age", string12);
                            edit3.putString("mythumbpath", string13);
                            edit3.putString("country", jSONObject6.getString("country"));
                            edit3.putString("upgrade_top", string14);
                            edit3.putString("upgrade_subtxt", jSONObject6.getString("upgrade_text"));
                            edit3.putString("chat_img", jSONObject6.getString("chat_img"));
                            edit3.putString("upgrade_profile", jSONObject6.getString("upgrade_profile"));
                            edit3.putBoolean("launch", true);
                            edit3.apply();
                            // The home screen is picked by reading back the flag stored above:
                            // true opens NewBaseActivity, false opens OldBaseActivity. Finishing
                            // with a zero transition removes the wallet screen without animation.
                            activity.startActivity(new Intent(activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class));
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                            return;
                        }
                        // success "3" opens the banned screen. Any other value leaves the user
                        // where they are.
                        if (string5.equals("3")) {
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                            activity.finish();
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://www.app-service.example/api/login/", "Json");
                        return;
                    }
                } catch (Exception unused11) {
                    return;
                }
            // Any other mode treats the reply as a failed payment. It closes the progress dialog
            // and returns to payment selection with retry set, old_payment set to wallet, the
            // order's txnid as rid and which set to 0.
            default:
                String response5 = (String) response;
                int i5 = NewEwalletActivity.DEFAULT_VALUE;
                try {
                    activity.progressDialog.dismiss();
                    // If orderData lacks txnid, getString throws and the outer catch skips the
                    // whole redirect, leaving the dialog closed and the user on this screen.
                    Intent putExtra = new Intent(activity, NewSelectPaymentActivity.class).putExtra("retry", true).putExtra("old_payment", "wallet").putExtra("rid", activity.orderData.getString("txnid")).putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused8) {
                    }
                    try {
                        JSONObject jSONObject7 = new JSONObject(response5);
                        // The decrypted payload travels in the obj extra. If decryption fails, an
                        // empty JSON object, "{}", is sent instead.
                        response5 = PayloadDecryptor.decrypt(jSONObject7.getString("data"), jSONObject7.getString("nonce"), jSONObject7.getString("signature"));
                    } catch (Exception unused9) {
                        response5 = new JSONObject().toString();
                    }
                    activity.startActivity(putExtra.putExtra("obj", response5));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    return;
                } catch (Exception unused10) {
                    return;
                }
        }
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse apiResponse) {
        int i = this.mode;
        NewEwalletActivity activity = this.activity;
        switch (i) {
            // Mode 2 handles failures of the upgrade request.
            case 2:
                int i2 = NewEwalletActivity.DEFAULT_VALUE;
                ErrorInfo errorInfo = apiResponse.error;
                if (errorInfo == null) {
                    try {
                        // No ErrorInfo means no HTTP status came back, which is treated as a
                        // timeout or connection problem.
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                // For example, 401 opens the logout popup with a session-expired message, 503
                // opens the maintenance screen, and 500 is reported as "500" with the tag Network.
                int i3 = errorInfo.statusCode;
                if (i3 == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused2) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception unused3) {
                        return;
                    }
                }
                try {
                    if (i3 == 503) {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    }
                } catch (Exception unused5) {
                    return;
                }
                new ErrorReporter(activity, 0).report(String.valueOf(i3), "https://www.app-service.example/api/upgrade_new/", "Network");
                return;
            // Mode 3 reports only errors that carry a status. A missing ErrorInfo is ignored, with
            // no toast.
            case 3:
                int i4 = NewEwalletActivity.DEFAULT_VALUE;
                ErrorInfo errorInfo2 = apiResponse.error;
                if (errorInfo2 != null) {
                    new ErrorReporter(activity, 0).report(String.valueOf(errorInfo2.statusCode), "https://www.app-service.example/api/paytm_response/", "Network");
                    return;
                }
                return;
            // Mode 5 handles login failures. It works like mode 2 but has no 401 branch, so a 401
            // is reported as a plain status.
            case 5:
                int i5 = NewEwalletActivity.DEFAULT_VALUE;
                ErrorInfo errorInfo3 = apiResponse.error;
                if (errorInfo3 == null) {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (errorInfo3.statusCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception unused8) {
                    }
                    return;
                }
                new ErrorReporter(activity, 0).report(String.valueOf(errorInfo3.statusCode), "https://www.app-service.example/api/login/", "Network");
                return;
            // Any other mode, including 0, 1 and 4, lands here: 503 opens the maintenance screen,
            // any other status is reported, and a missing ErrorInfo is ignored.
            default:
                int i6 = NewEwalletActivity.DEFAULT_VALUE;
                ErrorInfo errorInfo4 = apiResponse.error;
                if (errorInfo4 != null) {
                    if (errorInfo4.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception unused10) {
                        }
                        return;
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(errorInfo4.statusCode), "https://www.app-service.example/api/upgrade_new/", "Network");
                    return;
                }
                return;
        }
    }
}
