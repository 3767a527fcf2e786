/*
 * Handles the results of the UPI payment screen's network requests, with the kind number given at
 * construction choosing the branch. Successful bodies arrive as a JSON envelope of data, nonce and
 * signature, which PayloadDecryptor turns into the plain JSON reply. Kind 0 stores a logged-in
 * profile and opens the home screen. Kind 2 reopens payment selection for a retry, and kind 4
 * starts the Razorpay checkout. Any other success kind confirms an upgrade and then asks the
 * activity to create an order. On errors, 503 opens a maintenance screen, kind 5 sends 401 to a
 * logout popup, other statuses go to ErrorReporter, and unlisted kinds call sendRetryRequest.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewRazorpayUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.razorpay.BaseRazorpay;
import app.upi.UpiAppsCallback;
import crypto.PayloadDecryptor;
import prefs.PrefsProvider;
import constants.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the success and the error listener, so the same kind must suit
 * whichever callback the request ends in.
 */
public final class RazorpayUpiCallback2 implements network.ResponseListener, network.ErrorListener {

    /**
     * onResponse branches on 0, 2 and 4, with a default for every other value; onErrorResponse
     * branches on 1, 3 and 5, with a default that resends the request.
     */
    public final int kind;
    public final NewRazorpayUPIActivity activity;

    public RazorpayUpiCallback2(NewRazorpayUPIActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * error.a holds the server's response details; it is null when no response came back, and
     * kinds 1 and 5 answer that case with a connectivity toast.
     */
    @Override
    public void onErrorResponse(network.ApiResponse error) {
        NewRazorpayUPIActivity activity = this.activity;
        switch (this.kind) {
            case 1: {
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                network.ErrorInfo networkResponse = error.a;
                // With no response object there is no status code to report, so kind 1 shows a
                // long toast instead.
                if (networkResponse != null) {
                    int status = networkResponse.a;
                    // A 503 opens the maintenance screen; a failure to start it is swallowed so
                    // the callback never throws.
                    if (status == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    } else {
                        // Any other status is sent to ErrorReporter as a Network error, tagged
                        // with the login endpoint URL.
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.app.example/api/login/", "Network");
                        break;
                    }
                } else {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            case 3: {
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int status = networkResponse.a;
                    if (status == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.app.example/api/upgrade_new/", "Network");
                        break;
                    }
                } else {
                    // Kind 3 stays silent when no response was received.
                    break;
                }
            }
            case 5: {
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int status = networkResponse.a;
                    // Kind 5 checks 401 first, so that code gets the session-expired logout popup
                    // instead of a report; 503 still goes to maintenance.
                    if (status != 401) {
                        if (status == 503) {
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    }
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            default: {
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                // Any kind without its own branch asks the activity to send its request again
                // rather than showing an error.
                activity.sendRetryRequest();
                break;
            }
        }
    }

    /**
     * The response body is cast to String, and each branch decrypts the envelope on its own.
     */
    @Override
    public void onResponse(Object response) {
        NewRazorpayUPIActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String upiResponse = (String) response;
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String response_json;
                try {
                    JSONObject encryptedResponse = new JSONObject(upiResponse);
                    // A missing data, nonce or signature field, or a failed decrypt, lands in the
                    // catch.
                    response_json = PayloadDecryptor.decrypt(encryptedResponse.getString("data"), encryptedResponse.getString("nonce"), encryptedResponse.getString("signature"));
                } catch (Exception e) {
                    // On failure the value comes from the fallback call; only a non-null result is
                    // parsed below.
                    response_json = com.google.android.gms.internal.auth.a_2.i();
                }
                if (response_json != null) {
                    try {
                        try {
                            JSONObject response_json2 = new JSONObject(response_json);
                            String success = response_json2.getString("success");
                            // verify_type is written before success is checked, so it is stored
                            // even for unsuccessful replies.
                            PrefsProvider.getPrefs(activity).edit().putString("verify_type", response_json2.optString("account_verify_type")).apply();
                            // success is compared as a string: "1" logs the user in, "3" opens the
                            // ban screen, and any other value leaves the screen unchanged.
                            if (success.equals("1")) {
                                ((TalvoMexApplication) activity.getApplication()).saveLoginToken(response_json2.getString("login_token"), "login");
                                String username = response_json2.getString("username");
                                String emailid = response_json2.getString("email");
                                String gender = response_json2.getString("gender");
                                String whichcity = response_json2.getString("city");
                                String mystatus = response_json2.getString("mystatus");
                                String userid = response_json2.getString("id");
                                String age = response_json2.getString("age");
                                String thumb_path = response_json2.getString("user_img");
                                String upgrade_top = response_json2.getString("upgrade_top");
                                // bottom_menu_design is stored as true only when the field equals
                                // 1, and it is read back at the redirect to choose NewBaseActivity
                                // or OldBaseActivity.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", response_json2.optInt("bottom_menu_design") == 1);
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = activity.prefs.edit();
                                edit.putString("original_img", response_json2.getString("original_img"));
                                edit.putString("username", username);
                                edit.putString("emailid", emailid);
                                edit.putString("photo_upload", response_json2.getString("photo_upload"));
                                edit.putString("messages_design_url", response_json2.getString("messages_design_url"));
                                edit.putString("messages_design", response_json2.getString("messages_design"));
                                edit.putString("userid", userid);
                                edit.putString("gender", gender);
                                edit.putString("city", whichcity);
                                edit.putString("mystatus", mystatus);
                                edit.putString("age", age);
                                edit.putString("mythumbpath", thumb_path);
                                edit.putString("country", response_json2.getString("country"));
                                edit.putString("upgrade_top", upgrade_top);
                                edit.putString("upgrade_subtxt", response_json2.getString("upgrade_text"));
                                edit.putString("chat_img", response_json2.getString("chat_img"));
                                edit.putString("upgrade_profile", response_json2.getString("upgrade_profile"));
                                // launch is written in the same apply as the profile fields, so
                                // all of them are committed together.
                                edit.putBoolean("launch", true);
                                edit.apply();
                                // The home screen replaces this one with no transition animation.
                                activity.startActivity(new Intent(activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class));
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                                return;
                            } else if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                                return;
                            } else {
                                return;
                            }
                        } catch (JSONException jsonError) {
                            // A malformed or incomplete decrypted body is reported as a Json error
                            // against the login endpoint.
                            new ErrorReporter(activity, 0).report(jsonError.toString(), "https://www.app.example/api/login/", "Json");
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            }
            case 2: {
                String upiResponse2 = (String) response;
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    // The retry intent is built first; if the order object has no txnid, the outer
                    // catch ends the branch without navigating.
                    Intent intent = new Intent(activity, NewSelectPaymentActivity.class).putExtra("retry", true).putExtra("old_payment", "upi").putExtra("rid", activity.obj.getString("txnid")).putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {
                    }
                    // The default empty JSON object means the payment screen still gets an obj
                    // extra when decryption fails.
                    String json_res = "{}";
                    try {
                        JSONObject encryReponse = new JSONObject(upiResponse2);
                        json_res = PayloadDecryptor.decrypt(encryReponse.getString("data"), encryReponse.getString("nonce"), encryReponse.getString("signature"));
                    } catch (Exception ign) {

                    }
                    activity.startActivity(intent.putExtra("obj", json_res));
                    // finishAffinity closes this activity and those below it in the task, so back
                    // does not return to the failed payment.
                    activity.finishAffinity();
                    activity.overridePendingTransition(0, 0);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 4: {
                String upiResponse3 = (String) response;
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    // The progress dialog is dismissed first. The branch then needs
                    // parameters.razorpay_json, and after a failed decrypt the empty object makes
                    // getJSONObject throw, ending the branch quietly.
                    activity.progress.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {
                    }
                    String json_res2 = "{}";
                    try {
                        JSONObject encryReponse = new JSONObject(upiResponse3);
                        json_res2 = PayloadDecryptor.decrypt(encryReponse.getString("data"), encryReponse.getString("nonce"), encryReponse.getString("signature"));
                    } catch (Exception ign) {

                    }
                    JSONObject objResult = new JSONObject(json_res2);
                    JSONObject razorpay_json = objResult.getJSONObject("parameters").getJSONObject("razorpay_json");
                    // A collect-type payment goes straight to Razorpay inside the payment web
                    // view; any other type first asks Razorpay which installed apps support UPI.
                    if (activity.getIntent().getExtras().getString("upi_type").equals("collect")) {
                        activity.findViewById(R.id.payment_webview).setVisibility(View.VISIBLE);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.razorpay.submit(razorpay_json, new RazorpayPaymentCallback(activity, 0));
                        return;
                    }
                    // UPI apps to hide: the order's own list if present, otherwise the defaults
                    String[] hide_apps = AppConstants.DEFAULT_HIDDEN_APPS;
                    if (activity.obj.has("hide_apps")) {
                        // The array is sized from the order's list and filled in the same order,
                        // so a list of two names gives a two-slot array.
                        hide_apps = new String[activity.obj.getJSONArray("hide_apps").length()];
                        for (int i2 = 0; i2 < hide_apps.length; i2++) {
                            hide_apps[i2] = activity.obj.getJSONArray("hide_apps").getString(i2);
                        }
                    }
                    // The app lookup result is delivered to a UpiAppsCallback built with the hide
                    // list and razorpay_json.
                    BaseRazorpay.getAppsWhichSupportUpi(activity, new UpiAppsCallback(activity, new JSONArray(), hide_apps, new JSONArray(), razorpay_json, 1));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            default: {
                String upiResponse4 = (String) response;
                int flag = NewRazorpayUPIActivity.DEFAULT_FLAG;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String json_res3;
                try {
                    JSONObject encryReponse = new JSONObject(upiResponse4);
                    json_res3 = PayloadDecryptor.decrypt(encryReponse.getString("data"), encryReponse.getString("nonce"), encryReponse.getString("signature"));
                } catch (Exception e) {
                    // Here a failed decrypt gives an empty object, so getInt("success") throws and
                    // the branch returns silently.
                    json_res3 = "{}";
                }
                try {
                    JSONObject result = new JSONObject(json_res3);
                    // success is read as an int here: 1 confirms the upgrade, and any other value
                    // calls sendRetryRequest.
                    if (result.getInt("success") == 1) {
                        TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                        Float.parseFloat(activity.getIntent().getExtras().getString("payable_amount"));
                        result.getString("currency");
                        activity.obj.getString("txnid");
                        // After a confirmed payment, the quick-match cache is cleared, and four
                        // cached screens have their strings emptied and their time entries written
                        // with 0.
                        application.clearQuickMatchCache();
                        SharedPreferences.Editor edit2 = activity.prefs.edit();
                        // The green-dialog flag and the payment title and text are committed
                        // together by the apply below.
                        edit2.putBoolean("to_show_green_dialog", true);
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("upgrade_cache", "");
                        storage.putInt(0, "upgrade_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        edit2.putString("payment_title", result.getString("payment_title"));
                        edit2.putString("payment_text", result.getString("payment_text"));
                        edit2.apply();
                        // createOrder runs only after the preferences have been applied.
                        activity.createOrder();
                        return;
                    }
                    activity.sendRetryRequest();
                    break;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
