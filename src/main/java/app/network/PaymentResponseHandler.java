/*
 * Handles both the success and the error replies of a request, with kind choosing which reply
 * shape and follow-up apply. Error replies lead to a logout popup, a maintenance screen, an error
 * report or a toast, depending on the status code and kind. A success body is JSON carrying data,
 * nonce and signature. PayloadDecryptor turns these into a second JSON object whose success code
 * picks the next step: saving results and calling back into the activity, opening a web page with
 * posted form data, reopening payment selection, or storing a login token and profile and starting
 * the main screen. State is read and written on the held activity and on that activity class's
 * static prefs field.
 */
package app.network;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.CompletePaymentActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.Iterator;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResponseHandler implements ResponseListener, ErrorListener {
    /**
     * onResponse has cases for 0, 2 and 4 and treats every other value as the token-and-profile
     * reply. onErrorResponse has cases for 1, 3, 5 and 6 and handles every other value in its
     * default branch.
     */
    public final int kind;
    /**
     * Every screen change, toast and report uses this activity, and kind 2 and 4 also read and
     * write its retryCount, emptyText, statusText and txnId fields.
     */
    public final CompletePaymentActivity activity;


    public PaymentResponseHandler(CompletePaymentActivity completePaymentActivity, int kind) {
        this.kind = kind;
        this.activity = completePaymentActivity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        Context context = this.activity;
        switch (kind) {
            case 1:
                // With errorInfo present, 401 opens the logout popup and 503 the maintenance
                // screen. Any other code, such as 500, is reported as the string "500" with the
                // endpoint address and category Network. With no errorInfo, only a toast appears.
                if (response.errorInfo != null) {
                    if (response.errorInfo.statusCode == 401) {
                        try {
                            SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception r) {
                        }
                        try {
                            // Each screen step sits in its own try, so a failure to start the
                            // popup is swallowed and the method returns quietly.
                            Intent popup = new Intent(context, PopupWithLogout.class);
                            String message = "Please login again to continue";
                            String title = "Current Session Expired";
                            popup.putExtra("title", title);
                            popup.putExtra("msg", message);
                            context.startActivity(popup);
                        } catch (Exception r) {
                        }
                    } else if (response.errorInfo.statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else
                        new ErrorReporter(context, 0).report(String.valueOf(response.errorInfo.statusCode),
                                "https://www.dating.example/api/response_view_add/", "Network");
                } else {
                    try {
                        String text = "Something Went wrong. Please try again";
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    } catch (Exception r) {
                    }
                }
                break;

            case 3:
                // Same status handling as kind 1, but failures are reported against the upgrade
                // endpoint, and the toast for a missing errorInfo blames a slow server or the
                // connection.
                if (response.errorInfo != null) {
                    if (response.errorInfo.statusCode == 401) {
                        try {
                            SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception r) {
                        }
                        try {
                            Intent popup = new Intent(context, PopupWithLogout.class);
                            String message = "Please login again to continue";
                            String title = "Current Session Expired";
                            popup.putExtra("title", title);
                            popup.putExtra("msg", message);
                            context.startActivity(popup);
                        } catch (Exception r) {
                        }
                    } else if (response.errorInfo.statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else
                        new ErrorReporter(context, 0).report(String.valueOf(response.errorInfo.statusCode),
                                "https://www.dating.example/api/upgrade_new/", "Network");
                } else {
                    try {
                        String msg = "The server is taking too long to respond or " +
                                "something is wrong with your internet connection. Please try " +
                                "again later.";
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } catch (Exception r) {
                    }
                }
                break;

            case 5:
                // Kinds 5 and 6 act only when errorInfo is present; without it the user sees
                // nothing. A 401 here is only reported, with no logout popup.
                if (response.errorInfo != null) {
                    if (response.errorInfo.statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(response.errorInfo.statusCode),
                                "https://www.dating.example/api/upgrade_new/", "Network");
                    }
                }
                break;

            case 6:
                if (response.errorInfo != null) {
                    if (response.errorInfo.statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(response.errorInfo.statusCode),
                                "https://www.dating.example/api/upgrade_new/", "Network");
                    }
                }
                break;

            default:
                // Here 401 is not singled out and is only reported. The toast below has no
                // surrounding try, so an exception from it reaches the caller.
                if (response.errorInfo != null) {
                    if (response.errorInfo.statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else
                        new ErrorReporter(context, 0).report(String.valueOf(response.errorInfo.statusCode),
                                "https://www.dating.example/api/login/", "Network");
                } else {
                    String msg = "The server is taking too long to respond or " +
                            "something is wrong with your internet connection. Please try " +
                            "again later.";
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        CompletePaymentActivity context = this.activity;
        switch (kind) {
            case 0: {
                // The cast is outside any try, in this and every other branch, so a response that
                // is not a String throws ClassCastException to the caller.
                String body = (String) response;
                String decrypted = "";
                try {
                    SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception r) {
                }
                try {
                    // The body must be an object with data, nonce and signature strings. A missing
                    // field, a bad parse or a failed decrypt lands in the catch, which takes the
                    // value of the call there instead.
                    JSONObject jobj = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(jobj.getString("data"), jobj
                            .getString("nonce"),
                            jobj.getString("signature"));
                } catch (Exception r) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                // Only a non-null result is parsed; for null the branch ends without any message
                // or report.
                if (decrypted != null) {
                    try {
                        JSONObject jObj = new JSONObject(decrypted);
                        // getString turns a numeric success into its text, so 1 and "1" both
                        // match. Any code other than 1, 2 or 3 does nothing.
                        String suc = jObj.getString("success");
                        if (suc.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) context.getApplication();

                            // getString and getDouble throw when a key is absent or amount is not
                            // numeric. That sends the reply to the catch before any cache or
                            // preference is touched.
                            String txn_id = jObj.getString("type");
                            double revenue = jObj.getDouble("amount");
                            String currency = jObj.getString("currency");

                            app.clearQuickMatchCache();
                            // Writes through this editor stay pending until apply below. If
                            // payment_title or payment_text is missing, getString throws first,
                            // and neither the green-dialog flag nor the texts are saved.
                            SharedPreferences.Editor ed = CompletePaymentActivity.prefs.edit();
                            ed.putBoolean("to_show_green_dialog", true);

                            // Empties the upgrade, profile, edit-profile and settings cache
                            // strings and sets each matching time value to 0.
                            StorageManager sm = StorageManager.createForId("default");
                            sm.putString("upgrade_cache", "");
                            sm.putInt(0, "upgrade_cache_time");
                            sm.putString("myprofile_cache", "");
                            sm.putInt(0, "myprofile_cache_time");
                            sm.putString("editprofile_cache", "");
                            sm.putInt(0, "editprofile_cache_time");
                            sm.putString("settings_cache", "");
                            sm.putInt(0, "settings_cache_time");

                            String title = jObj.getString("payment_title");
                            String text = jObj.getString("payment_text");

                            ed.putString("payment_title", title);
                            ed.putString("payment_text", text);

                            ed.apply();

                            // Called after apply, so the flag and payment texts are already
                            // visible through the in-memory prefs when the activity continues.
                            activity.sendReloginRequest();
                        } else if (suc.equals("2")) {
                            activity.sendRetryRequest();
                        } else if (suc.equals("3")) {
                            String msg = jObj.getString("msg");
                            activity.sendRetryRedirect(msg);
                        }
                    } catch (Exception r) {
                        // Any failure above, including a missing key, is reported with its
                        // exception text under category Other; a failure of the report itself is
                        // dropped.
                        try {
                            ErrorReporter error = new ErrorReporter(context, 0);
                            error.report(r.toString(), "https://www.dating.example/api/response_view_add/", "Other");
                        } catch (Exception w) {
                        }
                    }
                }
                break;
            }

            case 2: {
                String body = (String) response;
                String decrypted = "";
                try {
                    SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception r) {
                }
                try {
                    JSONObject jobj = new JSONObject(body);
                    decrypted = (PayloadDecryptor.decrypt(jobj.getString("data"), jobj
                            .getString("nonce"),
                            jobj.getString("signature")));
                } catch (Exception r) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject jObj = new JSONObject(decrypted);
                        String suc = jObj.getString("success");
                        // For code 2, parameters holds a JSON object encoded as a string, so it is
                        // parsed a second time before its keys are walked.
                        if (suc.equals("2")) {
                            String url = jObj.getString("parameters");

                            JSONObject obj = new JSONObject(url);

                            Iterator<?> keys = obj.keys();

                            // Build the form body from all parameters except "url", which is the target page.
                            activity.retryCount = 0;
                            activity.emptyText = "";
                            while (keys.hasNext()) {
                                // retryCount is bumped for every form key, "url" excluded, and only
                                // the pair seen at count 1 goes without "&". Example: the count is
                                // 0 before the loop, so keys a=1 then b=2 give "a=1&b=2". Key order
                                // is whatever JSONObject.keys() yields.
                                String key = ((String) keys.next());
                                String value = obj.getString(key);

                                if (key.equals("url")) {
                                    // statusText is set only when a url key exists. Otherwise it
                                    // keeps whatever the activity held before, and that value is
                                    // sent as web_url.
                                    activity.statusText = obj.getString(key);
                                } else {
                                    activity.retryCount++;
                                    if (activity.retryCount == 1) {
                                        activity.emptyText += key + "=" + value;
                                    } else
                                        activity.emptyText += "&" + key + "=" + value;
                                }
                            }
                            // No enter or exit animation. startActivityForResult returns the web
                            // page's result to the activity's onActivityResult under request code
                            // 6543.
                            Bundle bun = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity,
                                    PaymentWebActivity.class)
                                            .putExtra("post_data", activity.emptyText).putExtra(
                                                    "web_url",
                                                    activity.statusText), 6543,
                                    bun);
                        } else if (suc.equals("1")) {
                            // Same cache and preference reset as code 1 in kind 0, without
                            // clearing the quick-match cache. A missing payment text again leaves
                            // the editor unapplied.
                            SharedPreferences.Editor ed = CompletePaymentActivity.prefs.edit();
                            ed.putBoolean("to_show_green_dialog", true);

                            StorageManager sm = StorageManager.createForId("default");
                            sm.putString("upgrade_cache", "");
                            sm.putInt(0, "upgrade_cache_time");
                            sm.putString("myprofile_cache", "");
                            sm.putInt(0, "myprofile_cache_time");
                            sm.putString("editprofile_cache", "");
                            sm.putInt(0, "editprofile_cache_time");
                            sm.putString("settings_cache", "");
                            sm.putInt(0, "settings_cache_time");

                            String title = jObj.getString("payment_title");
                            String text = jObj.getString("payment_text");

                            ed.putString("payment_title", title);
                            ed.putString("payment_text", text);

                            ed.apply();

                            activity.sendReloginRequest();
                        } else if (suc.equals("10")) {
                            // Code 10 opens the banned screen with no transition animation, and
                            // this screen stays open.
                            Bundle bun =
                                    ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivity(new Intent(activity,
                                    UserBannedActivity.class), bun);
                        } else if (suc.equals("100")) {
                            // Shows the server's own msg text; a missing msg throws and is
                            // reported instead.
                            String msg = jObj.getString("msg");
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        } else if (suc.equals("0")) {
                            String failed = "Something went wrong";
                            Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
                        } else if (suc.equals("3")) {
                            String msg = jObj.getString("msg");
                            // setPackage limits the card_error broadcast to receivers in this app,
                            // which get the server's msg. The screen then closes with no
                            // animation.
                            activity.sendBroadcast(new Intent("card_error").setPackage("com.talvomex").putExtra("msg", msg));
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } catch (Exception r) {
                        try {
                            // Parse or missing-key failures from any code path above are reported
                            // with the upgrade endpoint under category Other.
                            ErrorReporter error = new ErrorReporter(activity, 0);
                            error.report(r.toString(), "https://www.dating.example/api/upgrade_new/",
                                    "Other");
                        } catch (Exception w) {
                        }
                    }
                }
                break;
            }

            case 4: {
                String body = (String) response;
                String decrypted = "";
                try {
                    SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception r) {
                }
                try {
                    JSONObject jobj = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(jobj.getString("data"), jobj
                            .getString("nonce"),
                            jobj.getString("signature"));
                } catch (Exception r) {
                    // Here a failed decrypt yields "{}". getString below then throws, the catch
                    // shows a toast, and the screen does not change.
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject obj = new JSONObject(decrypted);
                    // rid_exist_payment_method sets old_payment: any value containing upi in any
                    // letter case, such as "UPI", gives "upi", and anything else gives "other".
                    // The whole decrypted JSON goes along as obj and the activity's txnId as rid.
                    // A missing key throws and only the toast appears.
                    activity.startActivity(
                            new Intent(activity,
                                    SelectPaymentActivity.class)
                                    .putExtra("retry", true)
                                    .putExtra(
                                            "old_payment",
                                            obj.getString(
                                                    "rid_exist_payment_method").toLowerCase()
                                                    .contains("upi") ? "upi" : "other").putExtra("rid", activity.txnId).putExtra("which", 0)
                                    .putExtra("obj", decrypted)
                    );
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so going back does not return to them.
                    activity.finishAffinity();
                    activity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            }

            default: {
                String body = (String) response;
                String decrypted = "";
                try {
                    SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception r) {
                }
                try {
                    JSONObject jobj = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(jobj.getString("data"), jobj
                            .getString("nonce"),
                            jobj.getString("signature"));
                } catch (Exception r) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    final SharedPreferences.Editor editor;
                    try {
                        JSONObject jObj = new JSONObject(decrypted);
                        // verify_type is written before success is checked, so it is stored for
                        // every reply that parses. optString does not throw when the key is
                        // absent.
                        PrefsProvider.getPrefs(activity).edit().putString("verify_type", jObj.optString("account_verify_type")).apply();
                        String suc = jObj.getString("success");
                        if (suc.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) context.getApplication();
                            // saveLoginToken runs before the profile fields below are read, so an
                            // absent field throws JSONException after that call but before the
                            // editor is applied.
                            app.saveLoginToken(jObj.getString("login_token"), "login");
                            String username = jObj.getString("username");
                            String emailid = jObj.getString("email");
                            String gender = jObj.getString("gender");
                            String city = jObj.getString("city");
                            String mystatus = jObj.getString("mystatus");
                            String userid = jObj.getString("id");
                            String age = jObj.getString("age");
                            String mythumbpath = jObj.getString("user_img");
                            String upgradeTop = jObj.getString("upgrade_top");

                            StorageManager sm = StorageManager.createForId("default");
                            // optInt gives 0 for a missing or non-numeric value, so only an
                            // explicit 1 selects the new design. The flag is then read back
                            // through a fresh StorageManager to pick which base activity starts.
                            sm.putBoolean("bottom_menu_design", jObj.optInt("bottom_menu_design") == 1);
                            Intent intent;
                            if (StorageManager.createForId("default").getBoolean("bottom_menu_design", false)) {
                                intent = new Intent(activity, NewBaseActivity.class);
                            } else {
                                intent = new Intent(activity, OldBaseActivity.class);
                            }

                            // Reassigns the class-wide prefs field that kinds 0 and 2 edit, then
                            // writes the profile values in one batch that is applied before the
                            // next screen starts.
                            editor = (CompletePaymentActivity.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            editor.putBoolean("launch", true);
                            editor.putString("username", username);
                            editor.putString("emailid", emailid);
                            editor.putString("messages_design_url", jObj.getString("messages_design_url"));
                            editor.putString("messages_design", jObj.getString("messages_design"));
                            editor.putString("original_img", jObj.getString("original_img"));
                            editor.putString("userid", userid);
                            editor.putString("gender", gender);
                            editor.putString("city", city);
                            editor.putString("mystatus", mystatus);
                            editor.putString("age", age);
                            editor.putString("mythumbpath", mythumbpath);
                            editor.putString("photo_upload", jObj.getString("photo_upload"));
                            editor.putString("country", jObj.getString("country"));
                            editor.putString("upgrade_top", upgradeTop);
                            editor.putString("upgrade_subtxt", jObj.getString("upgrade_text"));
                            editor.putString("chat_img", jObj.getString("chat_img"));
                            editor.putString("upgrade_profile", jObj.getString("upgrade_profile"));
                            editor.apply();
                            // The chosen main screen starts, and this one finishes with no
                            // transition animation.
                            activity.startActivity(intent);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } else if (suc.equals("3")) {
                            // Code 3 opens the banned screen and closes this one. Any other code
                            // changes nothing beyond verify_type.
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                            activity.finish();
                        }
                    } catch (JSONException r) {
                        try {
                            ErrorReporter error = new ErrorReporter(activity, 0);
                            error.report(r.toString(), "https://www.dating.example/api/login/",
                                    "Json");
                        } catch (Exception w) {
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }
}
