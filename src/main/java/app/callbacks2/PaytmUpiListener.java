/*
 * Handles the results of the UPI payment screen's network calls and one click callback, with the
 * constructor's mode choosing the branch in both onResponse and onErrorResponse. A successful
 * response arrives as a JSON envelope of data, nonce and signature, which PayloadDecryptor turns
 * into the real body. Each mode then updates stored preferences and moves the screen on: to the
 * home screen, the payment web page, a payment retry or the payment selection screen. Failures are
 * reported through ErrorReporter, turned into maintenance or logout popups, or shown as toasts.
 * All shared state lives in fields of the NewPaytmUPIActivity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;
import callbacks.ClickCallback;
import app.tasks3.TaskRunnable;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用回调监听器 — 统一处理 ErrorListener / ResponseListener / ClickCallback。
 * 由 mode 区分不同的回调行为。
 */
public final class PaytmUpiListener
        implements ErrorListener, ResponseListener, ClickCallback {

    /**
     * Selects the branch in both onResponse and onErrorResponse, but the two switches group modes
     * differently. Modes 9 and 11 run their own success branches yet fall to the default error
     * branch. Mode 10 has its own error branch but uses the default success branch.
     */
    public final int mode;
    /**
     * Every branch reads or writes fields on this screen, such as prefs, postData, paramCount,
     * orderJson, amount and loadingDialog, and starts activities from it.
     */
    public final NewPaytmUPIActivity activity;

    public PaytmUpiListener(NewPaytmUPIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // ── ClickCallback 接口实现 ──

    @Override
    public void onClick(boolean state) {
        // The state argument is ignored. The task is posted to the root view's queue, so it runs
        // on the UI thread after work already queued there.
        activity.findViewById(R.id.root_view).post(new TaskRunnable(activity, 23));
    }

    // ── ResponseListener<String> 接口实现 ──

    @Override
    public void onResponse(Object response) {
        // The response must be a String. Any other type throws ClassCastException here, before any
        // branch runs.
        String responseString = (String) response;

        // Modes 3, 6, 9 and 11 have their own branches. Every other mode, such as 0, 1, 2, 4, 5, 7
        // and 10, takes the default branch.
        switch (mode) {
            case 3: {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String body;
                // 解密服务器返回的加密载荷
                try {
                    // Each branch unwraps the same envelope first. A missing data, nonce or
                    // signature key, or a failed decrypt, drops to the fallback in the catch.
                    JSONObject outer = new JSONObject(responseString);
                    final String postData = outer.getString("data");
                    final String postNonce = outer.getString("nonce");
                    final String postSignature = outer.getString("signature");
                    body = PayloadDecryptor.decrypt(postData, postNonce,
                            postSignature);
                } catch (Exception e) {
                    body = com.google.android.gms.internal.auth.a_2.i();
                }
                if (body != null) {
                    try {
                        // The loading dialog is dismissed before the body is parsed, so it closes
                        // even when parsing fails or success is neither 1 nor 3.
                        activity.loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    try {
                        try {
                            JSONObject jobj = new JSONObject(body);
                            // verify_type is saved before success is checked, so it is stored for
                            // every parsed body. A missing key stores an empty string through
                            // optString.
                            PrefsProvider.getPrefs(activity).edit()
                                    .putString("verify_type", jobj.optString("account_verify_type")).apply();
                            String success = jobj.getString("success");
                            if (success.equals("1")) {
                                TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
                                String loginToken = jobj.getString("login_token");
                                // The login token and the bottom_menu_design flag are saved before
                                // the profile fields are read. If any of those keys is missing,
                                // the JSONException skips edit.apply, leaving the token saved but
                                // none of the profile fields.
                                app.saveLoginToken(
                                        loginToken, "login");

                                String username = jobj.getString("username");
                                String emailid = jobj.getString("email");

                                String role = jobj.getString("gender");

                                String city = jobj.getString("city");

                                String info = jobj.getString("mystatus");

                                String userid = jobj.getString("id");
                                String age = jobj.getString("age");
                                String imgpath = jobj.getString("user_img");
                                String upgrade_top_txt = jobj.getString("upgrade_top");
                                // optInt gives 0 for a missing or non-numeric value, so only a
                                // value of 1 selects the new bottom menu.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", jobj.optInt("bottom_menu_design") == 1);

                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                                SharedPreferences.Editor edit = activity.prefs.edit();
                                edit.putString("original_img", jobj.getString("original_img"));
                                edit.putString("username", username);
                                edit.putString("emailid", emailid);
                                edit.putString("photo_upload", jobj.getString("photo_upload"));
                                edit.putString("messages_design_url", jobj.getString("messages_design_url"));
                                edit.putString("messages_design", jobj.getString("messages_design"));
                                edit.putString("userid", userid);
                                edit.putString("gender", role);
                                edit.putString("city", city);
                                edit.putString("mystatus", info);
                                edit.putString("age", age);
                                edit.putString("mythumbpath", imgpath);
                                edit.putString("country", jobj.getString("country"));
                                edit.putString("upgrade_top", upgrade_top_txt);
                                edit.putString("upgrade_subtxt", jobj.getString("upgrade_text"));
                                edit.putString("chat_img", jobj.getString("chat_img"));
                                edit.putString("upgrade_profile", jobj.getString("upgrade_profile"));
                                edit.putBoolean("launch", true);
                                edit.apply();

                                // Reads back the flag written a few lines earlier to pick the home
                                // screen: true opens NewBaseActivity, false opens OldBaseActivity.
                                boolean bottomMenuDesign = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
                                Class<?> menuClass = bottomMenuDesign ? NewBaseActivity.class : OldBaseActivity.class;
                                // CLEAR_TOP, finish and a zero-resource transition replace this
                                // screen without animation.
                                activity.startActivity(new Intent(activity, menuClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are reported, tagged Json against the login
                            // endpoint. Other exceptions are swallowed silently by the outer
                            // catch.
                            new ErrorReporter(activity, 0)
                                    .report(e.toString(), "https://www.datingapp.example/api/login/", "Json");
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }

            case 6: {
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String body;
                    try {
                        JSONObject outer = new JSONObject(responseString);
                        body = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"),
                                outer.getString("signature"));
                    } catch (Exception e) {
                        // When the response cannot be decrypted, the body becomes an empty object.
                        // getJSONObject("parameters") then throws, the outer catch shows an error
                        // toast, and no payment page opens.
                        body = new JSONObject().toString();
                    }
                    // Both "parameters" and "upi_parameters" are required. If either is missing,
                    // the payment screen is never started and an error toast is shown instead.
                    JSONObject parameters = new JSONObject(body).getJSONObject("parameters");
                    JSONObject upiParameters = parameters.getJSONObject("upi_parameters");
                    // 将 UPI 参数拼接为表单数据
                    Iterator<String> keys = upiParameters.keys();
                    // postData is cleared first, so each response builds its own body.
                    activity.postData = "";
                    while (keys.hasNext()) {
                        // paramCount grows by one per key and, unlike postData, is not reset here.
                        activity.paramCount++;
                        String key = keys.next();
                        // URLEncoder applies form encoding, so a value "a b&c" becomes "a+b%26c".
                        String value = URLEncoder.encode(upiParameters.getString(key), "UTF-8");
                        key = URLEncoder.encode(key, "UTF-8");
                        // Worked example: with keys a=1 and b=2 the loop yields "a=1&b=2". The
                        // order follows the JSONObject key iterator, not the order of the server
                        // text.
                        if (activity.postData.isEmpty()) {
                            // Keys and values are URL-encoded, so an "&" or "=" inside a value
                            // stays part of that value in the form PaymentWebActivity receives.
                            activity.postData = activity.postData + key + "=" + value;
                            continue;
                        }
                        activity.postData = activity.postData + "&" + key + "=" + value;
                    }
                    // Animation resources 0 and 0 mean the web page opens without a transition.
                    Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // Request code 6543 routes the web page's result back to the activity's
                    // onActivityResult. A missing action_url throws before the start, so the toast
                    // below is shown instead.
                    activity.startActivityForResult(new Intent(activity, PaymentWebActivity.class)
                            .putExtra("post_data", activity.postData)
                            .putExtra("web_url", parameters.getString("action_url")), 6543, options);
                } catch (Exception e) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                break;
            }

            case 9: {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String body;
                try {
                    JSONObject outer = new JSONObject(responseString);
                    body = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"),
                            outer.getString("signature"));
                } catch (Exception e) {
                    body = com.google.android.gms.internal.auth.a_2.i();
                }
                if (body != null) {
                    try {
                        JSONObject jobj = new JSONObject(body);
                        String success = jobj.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
                            // type, amount and currency are read only so that a missing or
                            // mistyped key throws before any cache or preference is touched,
                            // sending the error to the reporter instead.
                            jobj.getString("type");
                            jobj.getDouble("amount");
                            jobj.getString("currency");
                            app.clearQuickMatchCache();
                            // activity.prefs must already be set. If it is null, the
                            // NullPointerException lands in the catch below and is reported.
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            edit.putBoolean("to_show_green_dialog", true);
                            // Caches are wiped before payment_title and payment_text are read. If
                            // either key is missing, the caches are already blank but the green
                            // dialog flag is never applied.
                            clearCaches();
                            edit.putString("payment_title", jobj.getString("payment_title"));
                            edit.putString("payment_text", jobj.getString("payment_text"));
                            edit.apply();
                            activity.retryWithRelogin();
                        } else if (success.equals("2")) {
                            activity.retryPayment();
                        } else if (success.equals("3")) {
                            // Success 3 shows the server's msg text as the toast. Any other value
                            // is ignored.
                            Toast.makeText(activity, jobj.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(activity, 0)
                                    .report(e.toString(), "https://www.datingapp.example/api/response_view_add/", "Other");
                        } catch (Exception ignored) {}
                    }
                }
                break;
            }

            case 11: {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String body;
                try {
                    JSONObject outer = new JSONObject(responseString);
                    body = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"),
                            outer.getString("signature"));
                } catch (Exception e) {
                    body = com.google.android.gms.internal.auth.a_2.i();
                }
                if (body != null) {
                    try {
                        JSONObject jobj = new JSONObject(body);
                        String success = jobj.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
                            // The parsed value is unused. A non-numeric or null amount throws and
                            // is reported, and orderJson must hold txnid, so a bad order stops the
                            // flow before any cache is cleared.
                            Float.parseFloat(activity.amount);
                            jobj.getString("currency");
                            activity.orderJson.getString("txnid");
                            app.clearQuickMatchCache();
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            edit.putBoolean("to_show_green_dialog", true);
                            clearCaches();
                            edit.putString("payment_title", jobj.getString("payment_title"));
                            edit.putString("payment_text", jobj.getString("payment_text"));
                            edit.apply();
                            activity.retryWithRelogin();
                        } else if (success.equals("2")) {
                            activity.retryPayment();
                        }
                    } catch (Exception e) {
                        try {
                            // Errors here are tagged Other against the paytm_upi_response
                            // endpoint, whereas mode 9 reports against response_view_add.
                            new ErrorReporter(activity, 0)
                                    .report(e.toString(), "https://www.datingapp.example/api/paytm_upi_response/", "Other");
                        } catch (Exception ignored) {}
                    }
                }
                break;
            }

            default: {
                try {
                    // Dismissal and the txnid lookup come first. If orderJson lacks txnid, the
                    // outer catch swallows the exception and the user stays on this screen with
                    // the dialog closed.
                    activity.loadingDialog.dismiss();
                    Intent intent = new Intent(activity, NewSelectPaymentActivity.class).putExtra("retry", true)
                            .putExtra("old_payment", "upi").putExtra("rid", activity.orderJson.getString("txnid"))
                            .putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String body;
                    try {
                        JSONObject outer = new JSONObject(responseString);
                        body = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"),
                                outer.getString("signature"));
                    } catch (Exception e) {
                        // Unlike modes 3, 9 and 11, an undecryptable response still moves on,
                        // passing an empty JSON object as obj to the selection screen.
                        body = new JSONObject().toString();
                    }
                    // The selection screen opens in retry mode for the upi method, with the
                    // order's txnid as rid and which set to 0.
                    activity.startActivity(intent.putExtra("obj", body));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {}
                break;
            }
        }
    }

    // 清空升级、资料和设置页面的缓存
    private static void clearCaches() {
        // Each of the four caches has its string blanked and its timestamp zeroed. putInt here
        // takes the value before the key. Modes 9 and 11 call this before their editor is applied.
        StorageManager storage = StorageManager.createForId("default");
        storage.putString("upgrade_cache", "");
        storage.putInt(0, "upgrade_cache_time");
        storage.putString("myprofile_cache", "");
        storage.putInt(0, "myprofile_cache_time");
        storage.putString("editprofile_cache", "");
        storage.putInt(0, "editprofile_cache_time");
        storage.putString("settings_cache", "");
        storage.putInt(0, "settings_cache_time");
    }

    // ── ErrorListener 接口实现 ──

    @Override
    public void onErrorResponse(ApiResponse error) {
        // Modes 3, 6, 9 and 11, which have their own success branches, all land in the default
        // branch here.
        switch (mode) {
            case 0:
            case 5:
                // A null error.error means no code is available, and modes 0 and 5 then do
                // nothing. Code 503 opens the maintenance popup, and every other code is only
                // reported against upgrade_new.
                if (error.error != null) {
                    if (error.error.code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception d) {
                        }
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(error.error.code + "", "https://www.datingapp.example/api/upgrade_new/", "Network");
                    }
                }
                break;

            case 1:
                if (error.error != null) {
                    // Every code, including 401 and 503, is handled as a rejected UPI ID: it is
                    // reported, the root view is shown, the popup is hidden and the inline error
                    // text is set.
                    int errorCode = error.error.code;
                    new ErrorReporter(activity, 0)
                            .report(errorCode + "", "https://www.datingapp.example/api/upgrade_new/", "Network");
                    activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                    activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                }
                break;

            case 2:
            case 7:
                if (error.error != null) {
                    // 401 opens the logout popup and 503 the maintenance popup. Any other code is
                    // reported against upgrade_new, and a missing code shows a timeout toast.
                    switch (error.error.code) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception e) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception d) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception o) {
                            }
                            break;
                        default:
                            new ErrorReporter(activity, 0)
                                    .report(error.error.code + "", "https://www.datingapp.example/api/upgrade_new/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(
                                activity,
                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                break;

            case 4:
                if (error.error != null) {
                    // Mode 4 has no 401 branch, so an expired session is only reported, against
                    // the login endpoint. A missing code shows the same timeout toast as modes 2
                    // and 7.
                    if (error.error.code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception d) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(
                                error.error.code + "",
                                "https://www.datingapp.example/api/login/",
                                "Network");
                    }
                } else {
                    Toast.makeText(
                            activity,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case 10:
                if (error.error != null) {
                    // Same handling as modes 2 and 7, except that other codes are reported against
                    // response_view_add and a missing code shows a generic retry toast.
                    switch (error.error.code) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception e) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception d) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception o) {
                            }
                            break;
                        default:
                            new ErrorReporter(activity, 0)
                                    .report(error.error.code + "", "https://www.datingapp.example/api/response_view_add/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                break;

            default:
                if (error.error != null) {
                    // Covers every mode not named above, including 3, 6, 9 and 11. Codes other
                    // than 401 and 503 are reported against paytm_upi_response.
                    switch (error.error.code) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception e) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception d) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception o) {
                            }
                            break;
                        default:
                            new ErrorReporter(activity, 0)
                                    .report(error.error.code + "", "https://www.datingapp.example/api/paytm_upi_response/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
