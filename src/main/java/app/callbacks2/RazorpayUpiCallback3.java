/*
 * Serves as both the success listener and the error listener for RazorpayUPIActivity requests,
 * with the mode chosen at construction selecting the branch in each method. Success bodies are
 * JSON envelopes whose data, nonce and signature go to PayloadDecryptor, and the decrypted JSON
 * then drives login, the start of a UPI payment, a move to payment retry, or payment verification.
 * onResponse has branches for modes 0, 2 and 4 and verifies a payment for every other mode;
 * onErrorResponse has branches for modes 1, 3 and 5 and retries for every other mode. All state it
 * reads or writes lives on the activity or in the "default" StorageManager store.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import constants.AppConstants;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;
import app.upi.UpiAppsCallback;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RazorpayUPIActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.razorpay.BaseRazorpay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RazorpayUpiCallback3 implements ResponseListener, ErrorListener {
    // Selects which request of the activity this callback handles
    public final int mode;
    public final RazorpayUPIActivity activity;


    /**
     * The instance implements both listener interfaces, so one object built with a given mode can
     * be passed for both outcomes of a request.
     */
    public RazorpayUpiCallback3(RazorpayUPIActivity razorpayUPIActivity, int i) {
        this.mode = i;
        this.activity = razorpayUPIActivity;
    }

    @Override
    public void onErrorResponse(ApiResponse volleyError) {
        // A null error on the response is treated as no server answer: modes 1 and 3 show a long
        // toast, and mode 5 shows nothing.
        int i = this.mode;
        RazorpayUPIActivity razorpayUPIActivity = this.activity;
        switch (i) {
            case 1: {
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                ErrorInfo error = volleyError.error;
                if (error != null) {
                    int code = error.code;
                    // A 503 opens MaintenancePopupActivity; any other status is passed to
                    // ErrorReporter as its code string, with the login address and type "Network".
                    if (code == 503) {
                        try {
                            razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity, MaintenancePopupActivity.class));
                        } catch (Exception unused) {
                        }
                    } else {
                        new ErrorReporter(razorpayUPIActivity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/login/", "Network");
                    }
                } else {
                    Toast.makeText(razorpayUPIActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 3: {
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                ErrorInfo error = volleyError.error;
                if (error != null) {
                    int code = error.code;
                    // A 401 opens PopupWithLogout with a session-expired title and message, a 503
                    // opens the maintenance popup, and any other code is reported against the
                    // upgrade address.
                    if (code != 401) {
                        if (code != 503) {
                            new ErrorReporter(razorpayUPIActivity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/upgrade_new/", "Network");
                        } else {
                            try {
                                razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity, MaintenancePopupActivity.class));
                            } catch (Exception unused) {
                            }
                        }
                    } else {
                        try {
                            razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    try {
                        Toast.makeText(razorpayUPIActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            // Handles 503 and other codes like mode 1 but reports against the upgrade address, and
            // does nothing when there is no error info.
            case 5: {
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                ErrorInfo error = volleyError.error;
                if (error != null) {
                    int code = error.code;
                    if (code == 503) {
                        try {
                            razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity, MaintenancePopupActivity.class));
                        } catch (Exception unused) {
                        }
                    } else {
                        new ErrorReporter(razorpayUPIActivity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/upgrade_new/", "Network");
                    }
                }
                return;
            }
            // Every mode without its own case, including 0, 2 and 4, which have success branches,
            // asks the activity to retry whatever the status code was.
            default: {
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                razorpayUPIActivity.sendRetryRequest();
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int i = this.mode;
        RazorpayUPIActivity razorpayUPIActivity = this.activity;
        switch (i) {
            case 0: {
                // Login response
                String response = (String) obj;
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                String decrypted;
                try {
                    // When the envelope is bad, the value comes from a_2.i() instead, and the
                    // branch continues only when the result is non-null.
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"),
                            payload.getString("signature"));
                } catch (Exception unused) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        try {
                            JSONObject jSONObject = new JSONObject(decrypted);
                            String success = jSONObject.getString("success");
                            // verify_type is stored before success is checked, so it is written
                            // for every decrypted reply; optString stores "" when
                            // account_verify_type is missing.
                            PrefsProvider.getPrefs(razorpayUPIActivity).edit()
                                    .putString("verify_type", jSONObject.optString("account_verify_type")).apply();
                            // On "1" the login token is saved first; every getString below throws
                            // on a missing key, and that JSONException is reported with type
                            // "Json" before the MyPref editor is applied.
                            if (success.equals("1")) {
                                ((TalvoMexApplication) razorpayUPIActivity.getApplication())
                                        .saveLoginToken(jSONObject.getString("login_token"), "login");
                                String username = jSONObject.getString("username");
                                String email = jSONObject.getString("email");
                                String gender = jSONObject.getString("gender");
                                String city = jSONObject.getString("city");
                                String myStatus = jSONObject.getString("mystatus");
                                String userId = jSONObject.getString("id");
                                String age = jSONObject.getString("age");
                                String userImg = jSONObject.getString("user_img");
                                String upgradeTop = jSONObject.getString("upgrade_top");
                                // The flag is true only when bottom_menu_design is 1; a missing
                                // key gives optInt 0 and therefore false, and the value is read
                                // back below to pick the home screen.
                                StorageManager.createForId("default")
                                        .putBoolean("bottom_menu_design", jSONObject.optInt("bottom_menu_design") == 1);
                                // The assignment also replaces the activity's prefs field with the
                                // MyPref instance, which the verification branch later edits.
                                SharedPreferences.Editor editor = (razorpayUPIActivity.prefs = razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                                editor.putString("original_img", jSONObject.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("photo_upload", jSONObject.getString("photo_upload"));
                                editor.putString("messages_design_url", jSONObject.getString("messages_design_url"));
                                editor.putString("messages_design", jSONObject.getString("messages_design"));
                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", myStatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImg);
                                editor.putString("country", jSONObject.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", jSONObject.getString("upgrade_text"));
                                editor.putString("chat_img", jSONObject.getString("chat_img"));
                                editor.putString("upgrade_profile", jSONObject.getString("upgrade_profile"));
                                editor.putBoolean("launch", true);
                                editor.apply();
                                // A stored flag of true opens NewBaseActivity and false opens
                                // OldBaseActivity; finish followed by overridePendingTransition(0,
                                // 0) closes this screen with no transition animation.
                                razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity,
                                        StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                                        ? NewBaseActivity.class : OldBaseActivity.class));
                                razorpayUPIActivity.finish();
                                razorpayUPIActivity.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                razorpayUPIActivity.startActivity(new Intent(razorpayUPIActivity, UserBannedActivity.class));
                                razorpayUPIActivity.finish();
                            }
                        } catch (JSONException e) {
                            new ErrorReporter(razorpayUPIActivity, 0)
                                    .report(e.toString(), "https://www.datingapp.example/api/login/", "Json");
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            case 2: {
                // Order created: start the UPI payment
                String response = (String) obj;
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    // The loading dialog is dismissed before any step that can fail, so it closes
                    // even when the reply turns out to be unusable.
                    razorpayUPIActivity.loadingDialog.dismiss();
                    try {
                        razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"),
                                payload.getString("signature"));
                    } catch (Exception unused) {
                        // When the envelope is bad, the value becomes "{}", so
                        // getJSONObject("parameters") below throws and the outer catch ends the
                        // branch with no payment started.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject razorpayJson = new JSONObject(decrypted).getJSONObject("parameters")
                            .getJSONObject("razorpay_json");
                    // upi_type "collect" shows the payment web view, hides the progress bar and
                    // submits the order to razorpayClient; a missing extras bundle or upi_type
                    // throws into the outer catch.
                    if (razorpayUPIActivity.getIntent().getExtras().getString("upi_type").equals("collect")) {
                        razorpayUPIActivity.findViewById(R.id.payment_webview).setVisibility(View.VISIBLE);
                        razorpayUPIActivity.progressBar.setVisibility(View.GONE);
                        razorpayUPIActivity.razorpayClient.submit(razorpayJson, new RazorpayPaymentListener(razorpayUPIActivity, 0));
                    } else {
                        String[] hiddenApps;
                        // orderJson's hide_apps array is copied entry by entry, so ["x","y"] gives
                        // a two-element array holding x and y; without that key,
                        // AppConstants.DEFAULT_HIDDEN_APPS is used.
                        if (razorpayUPIActivity.orderJson.has("hide_apps")) {
                            int length = razorpayUPIActivity.orderJson.getJSONArray("hide_apps").length();
                            hiddenApps = new String[length];
                            for (int index = 0; index < length; index++) {
                                hiddenApps[index] = razorpayUPIActivity.orderJson.getJSONArray("hide_apps").getString(index);
                            }
                        } else {
                            hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
                        }
                        // The two empty arrays, the hidden list and the order JSON go to
                        // UpiAppsCallback with mode 2, which getAppsWhichSupportUpi calls back, so
                        // the payment continues in that callback.
                        JSONArray array = new JSONArray();
                        JSONArray array1 = new JSONArray();
                        BaseRazorpay.getAppsWhichSupportUpi(razorpayUPIActivity,
                                new UpiAppsCallback(razorpayUPIActivity, array, hiddenApps, array1, razorpayJson, 2));
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 4: {
                // Payment retry
                String response = (String) obj;
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    // The intent is built before decryption, so an orderJson without txnid throws
                    // here and nothing is started; SelectPaymentActivity receives retry true,
                    // old_payment "upi", the txnid as rid and which 0.
                    Intent intent = new Intent(razorpayUPIActivity, SelectPaymentActivity.class).putExtra("retry", true)
                            .putExtra("old_payment", "upi").putExtra("rid", razorpayUPIActivity.orderJson.getString("txnid"))
                            .putExtra("which", 0);
                    try {
                        razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"),
                                payload.getString("signature"));
                    } catch (Exception unused) {
                        // When the envelope is bad, "{}" is passed on as the obj extra instead of
                        // the branch failing.
                        decrypted = new JSONObject().toString();
                    }
                    razorpayUPIActivity.startActivity(intent.putExtra("obj", decrypted));
                    // finishAffinity finishes this activity and the activities below it in the
                    // task that share its affinity, so the retry screen is left as the one shown.
                    razorpayUPIActivity.finishAffinity();
                    razorpayUPIActivity.overridePendingTransition(0, 0);
                } catch (Exception unused) {
                }
                return;
            }
            default: {
                // Payment verification
                String response = (String) obj;
                int flag = RazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    razorpayUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"),
                            payload.getString("signature"));
                } catch (Exception unused) {
                    // Here too "{}" replaces a bad envelope, and getInt("success") then throws
                    // into the silent catch, so neither relogin nor retry is sent.
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject = new JSONObject(decrypted);
                    // getInt also accepts the string "1"; any other value of success sends a retry
                    // request.
                    if (jSONObject.getInt("success") == 1) {
                        TalvoMexApplication application = (TalvoMexApplication) razorpayUPIActivity.getApplication();
                        // These lookups throw on a missing payable_amount extra, a non-numeric
                        // amount, or a missing currency or txnid, and the branch then ends
                        // silently before anything is written.
                        Float.parseFloat(razorpayUPIActivity.getIntent().getExtras().getString("payable_amount"));
                        jSONObject.getString("currency");
                        razorpayUPIActivity.orderJson.getString("txnid");
                        application.clearQuickMatchCache();
                        SharedPreferences.Editor editor = razorpayUPIActivity.prefs.edit();
                        editor.putBoolean("to_show_green_dialog", true);
                        // Alongside the profile, edit-profile and settings caches reset in the
                        // purchase flow, the upgrade cache is also blanked; putInt takes the value
                        // first and the key second.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("upgrade_cache", "");
                        storage.putInt(0, "upgrade_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        editor.putString("payment_title", jSONObject.getString("payment_title"));
                        editor.putString("payment_text", jSONObject.getString("payment_text"));
                        editor.apply();
                        // The relogin request is sent only after apply, so the green dialog flag
                        // and the payment text are already in the in-memory preferences.
                        razorpayUPIActivity.sendReloginRequest();
                    } else {
                        razorpayUPIActivity.sendRetryRequest();
                    }
                } catch (Exception unused) {
                }
                return;
            }
        }
    }
}
