/*
 * Routes the results of the network requests made from the UPI payment screen back into that
 * screen, with the constructor's mode value choosing the branch that runs. Success branches take a
 * JSON envelope whose data, nonce and signature fields go to PayloadDecryptor, then act on the
 * decrypted JSON: they record a finished payment, retry an order, save a fresh login, open the
 * payment web page or go back to payment selection. Error branches check the status code: 503
 * opens a maintenance popup, 401 opens a logout popup in some modes, and other codes go to
 * ErrorReporter. All state is shared with the activity through its fields (prefs, progressDialog,
 * pendingText, status, orderObject, amount), which the branches read and overwrite directly.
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

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.net.URLEncoder;
import java.util.Iterator;

import crypto.PayloadDecryptor;
import callbacks.ClickCallback;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;

// Success and error handler for the requests of PayUUPIActivity; mode selects the request.
public final class PayUpiCallback implements ResponseListener, ErrorListener, ClickCallback {

    /**
     * Chooses the branch in both handlers. The case values of onResponse (0, 2, 7, 9) and
     * onErrorResponse (1, 3, 5, 6, 8, 10) do not overlap, so any mode falls to the default branch
     * of at least one handler; for example, an error during a mode 0 request takes
     * onErrorResponse's default path.
     */
    public final int mode;
    /**
     * The screen whose views, preferences and order fields every branch reads or changes.
     */
    public final PayUUPIActivity activity;

    /**
     * Both fields are fixed here, so one instance can serve as response, error and click listener
     * for a single request kind.
     */
    public PayUpiCallback(PayUUPIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Reads the error's status info for the branch chosen by mode. When that info is null, most
     * branches show a toast, but mode 5 and the default branch do nothing.
     */
    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (mode) {
            case 1: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        // In this mode an expired session opens the logout popup with a fixed
                        // title and message; if starting it fails, the failure is ignored.
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        // A 503 opens the maintenance popup with no extras.
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        // Any other status code is sent to the reporter as text under the Network
                        // category, and the user sees no message.
                        default:
                            new ErrorReporter(activity, 0).report(String.valueOf(statusCode),
                                    "https://api.service.example/app/upgrade_new/", "Network");
                            break;
                    }
                } else {
                    // Null status info is treated as a timeout or connectivity problem; a failure
                    // to show the toast is swallowed.
                    try {
                        Toast.makeText(activity,
                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 3 handles only 503 specially, so a 401 here goes to the reporter instead of
            // opening the logout popup as modes 1, 6, 8 and 10 do.
            case 3: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                            errorReporter.report(String.valueOf(statusCode),
                                    "https://api.service.example/app/login/", "Network");
                            break;
                    }
                } else {
                    // Unlike the other toast branches, this call has no try, so an exception from
                    // it reaches the caller.
                    Toast.makeText(activity,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Mode 5 treats every non-null error as a rejected UPI ID. It reports the code, closes
            // the UPI popup, shows the root view and shows the error label with a fixed message.
            case 5: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode),
                            "https://api.service.example/app/upgrade_new/", "Network");
                    activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                    activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                }
                // With null status info, this branch leaves every view unchanged, so the UPI popup
                // stays as it was.
                return;
            }
            // Mode 6 has the same 401/503 handling as mode 1, but it reports under its own
            // location and its null-info toast uses shorter text.
            case 6: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                            errorReporter.report(String.valueOf(statusCode),
                                    "https://api.service.example/app/response_view_add/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 8 matches mode 1 exactly, including the report location and the toast text.
            case 8: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                            errorReporter.report(String.valueOf(statusCode),
                                    "https://api.service.example/app/upgrade_new/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(activity,
                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 10 has the same structure as mode 6 and differs only in the location given to
            // the reporter.
            case 10: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        case 401:
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                            errorReporter.report(String.valueOf(statusCode),
                                    "https://api.service.example/app/payu_upi_response/", "Network");
                            break;
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Reached by modes 0, 2, 7, 9 and any unlisted value. A 503 opens maintenance and
            // other codes are reported; null status info is ignored without telling the user.
            default: {
                ErrorInfo err = error.a;
                if (err != null) {
                    int statusCode = err.a;
                    switch (statusCode) {
                        case 503:
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                            errorReporter.report(String.valueOf(statusCode),
                                    "https://api.service.example/app/upgrade_new/", "Network");
                            break;
                    }
                }
                return;
            }
        }
    }

    /**
     * The positive flag is ignored, so both answers post the same task. Posting to the root view
     * defers DispatchTask until after this click call returns, on the thread that owns the view.
     */
    @Override
    public void onClick(boolean positive) {
        activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 5));
    }

    /**
     * Every branch casts the response to String before any try block, so a response of another
     * type throws ClassCastException to the caller.
     */
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            // Mode 0 acts on the decrypted payment result: "1" records success, "2" calls
            // retryOrder, "3" calls retryUpiOrder with the server's msg, and any other value does
            // nothing.
            case 0: {
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String out;
                // Any failure while reading the envelope or decrypting (missing field, malformed
                // JSON, decryptor exception) replaces the result with the fallback call's value.
                try {
                    JSONObject obj = new JSONObject(body);
                    String s = obj.getString("data");
                    String s2 = obj.getString("nonce");
                    String s3 = obj.getString("signature");
                    out = PayloadDecryptor.decrypt(s, s2, s3);
                } catch (Exception e) {
                    out = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    // A null result skips all handling without any report or message.
                    if (out != null) {
                        JSONObject obj = new JSONObject(out);
                        String success = obj.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
                            // These three reads keep no value, but a missing or non-numeric field
                            // throws here, which sends control to the reporter before any cache or
                            // preference is touched.
                            obj.getString("type");
                            obj.getDouble("amount");
                            obj.getString("currency");
                            app.clearQuickMatchCache();
                            // Editor changes are held until apply below. If payment_title or
                            // payment_text is missing, the exception skips apply, so the
                            // green-dialog flag is not saved even though the caches were already
                            // cleared.
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            edit.putBoolean("to_show_green_dialog", true);
                            // Clears four cached pages in the "default" store: each cache string
                            // becomes empty and its time becomes 0. In the putInt calls the value
                            // comes first and the key second.
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            edit.putString("payment_title", obj.getString("payment_title"));
                            edit.putString("payment_text", obj.getString("payment_text"));
                            edit.apply();
                            // This runs only after apply, so the new payment title and text are
                            // already in the activity's preferences when the relogin starts.
                            activity.sendRelogin();
                        } else if (success.equals("2")) {
                            activity.retryOrder();
                        } else if (success.equals("3")) {
                            String msg = obj.getString("msg");
                            activity.retryUpiOrder(msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or handling is reported under the Other category,
                    // and a failure while reporting is ignored.
                    try {
                        ErrorReporter error = new ErrorReporter(activity, 0);
                        String err = e.toString();
                        String location = "https://api.service.example/app/response_view_add/";
                        error.report(err, location, "Other");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 2 handles a login response. The progress dialog is dismissed whatever the
            // outcome, before the result is checked.
            case 2: {
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String out;
                try {
                    JSONObject obj = new JSONObject(body);
                    String s = obj.getString("data");
                    String s2 = obj.getString("nonce");
                    String s3 = obj.getString("signature");
                    out = PayloadDecryptor.decrypt(s, s2, s3);
                } catch (Exception e) {
                    out = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                // A null decryption result ends the call here, after the progress dialog is
                // dismissed.
                if (out == null) return;
                try {
                    try {
                        JSONObject obj = new JSONObject(out);
                        // verify_type is saved before success is checked, so it is written for
                        // every result; optString stores an empty string when the key is missing.
                        PrefsProvider.getPrefs(activity).edit().putString("verify_type", obj.optString("account_verify_type")).apply();
                        String success = obj.getString("success");
                        if (success.equals("1")) {
                            ((TalvoMexApplication) activity.getApplication()).saveLoginToken(obj.getString("login_token"), "login");

                            // The login token was already saved above, so a missing key from here
                            // on aborts with the token stored but none of the profile fields
                            // written.
                            String username = obj.getString("username");
                            String emailid = obj.getString("email");
                            String gender = obj.getString("gender");
                            String city = obj.getString("city");
                            String mystatus = obj.getString("mystatus");
                            String userid = obj.getString("id");
                            String age = obj.getString("age");
                            String mythumbpath = obj.getString("user_img");
                            String upgrade_top = obj.getString("upgrade_top");
                            // Stores true only when bottom_menu_design is exactly 1; a missing key
                            // gives optInt's 0 and stores false.
                            StorageManager.createForId("default").putBoolean("bottom_menu_design", obj.optInt("bottom_menu_design") == 1);
                            // The activity's prefs field is reassigned here, so later uses of
                            // activity.prefs refer to the MyPref preferences.
                            activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            edit.putString("original_img", obj.getString("original_img"));
                            edit.putString("username", username);
                            edit.putString("emailid", emailid);
                            edit.putString("photo_upload", obj.getString("photo_upload"));
                            edit.putString("messages_design_url", obj.getString("messages_design_url"));
                            edit.putString("messages_design", obj.getString("messages_design"));
                            edit.putString("userid", userid);
                            edit.putString("gender", gender);
                            edit.putString("city", city);
                            edit.putString("mystatus", mystatus);
                            edit.putString("age", age);
                            edit.putString("mythumbpath", mythumbpath);
                            edit.putString("country", obj.getString("country"));
                            edit.putString("upgrade_top", upgrade_top);
                            edit.putString("upgrade_subtxt", obj.getString("upgrade_text"));
                            edit.putString("chat_img", obj.getString("chat_img"));
                            edit.putString("upgrade_profile", obj.getString("upgrade_profile"));
                            edit.putBoolean("launch", true);
                            edit.apply();
                            // Reads back the flag stored above to choose the home screen. For
                            // example, bottom_menu_design 1 opens NewBaseActivity, and 0 or a
                            // missing key opens OldBaseActivity.
                            Class nclass = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                            // CLEAR_TOP, finish and a zero transition replace this screen with the
                            // home screen, with no animation.
                            activity.startActivity(new Intent(activity, nclass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } else if (success.equals("3")) {
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                        String err = e.toString();
                        String location = "https://api.service.example/app/login/";
                        errorReporter.report(err, location, "Json");
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Mode 7 turns the parameters.payu_upi_param object of the decrypted result into a
            // form body and opens the payment web page with it.
            case 7: {
                String body = (String) response;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String out;
                    try {
                        JSONObject obj = new JSONObject(body);
                        String s = obj.getString("data");
                        String s2 = obj.getString("nonce");
                        String s3 = obj.getString("signature");
                        out = PayloadDecryptor.decrypt(s, s2, s3);
                    } catch (Exception e) {
                        // Here the fallback is an empty object, so the getJSONObject call below
                        // throws and the failure reaches the report-and-toast catch.
                        out = new JSONObject().toString();
                    }
                    JSONObject obj4 = new JSONObject(out).getJSONObject("parameters");
                    JSONObject params = obj4.getJSONObject("payu_upi_param");
                    // Pairs are written in the order the JSONObject key iterator returns them.
                    Iterator iter = params.keys();
                    // Builds the form body for the payment page as key=value pairs joined by '&'
                    activity.pendingText = "";
                    while (iter.hasNext()) {
                        // Only the first pair is written without a leading '&'. Keys and values
                        // are URL encoded. Example: keys a=1 and b=2 give "a=1&b=2".
                        activity.status++;
                        String key = (String) iter.next();
                        String value = params.getString(key);
                        if (activity.pendingText.isEmpty()) {
                            activity.pendingText = activity.pendingText + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        } else {
                            activity.pendingText = activity.pendingText + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        }
                    }
                    // Custom animation ids of 0 open the web page with no transition animation.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The result comes back to the activity under request code 6543, with the form
                    // body and the action_url value passed as extras.
                    activity.startActivityForResult(new Intent(activity, PaymentWebActivity.class)
                            .putExtra("post_data", activity.pendingText)
                            .putExtra("web_url", obj4.getString("action_url")), 6543, bundle);
                } catch (Exception e) {
                    // Any failure, including an empty or malformed decrypted result, is printed,
                    // reported under Other and shown as a generic toast.
                    e.printStackTrace();
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(),
                                "https://api.service.example/app/upgrade_new/", "Other");
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 9 follows mode 0's success codes and cache clearing, but it checks the
            // activity's own amount and order rather than response fields, and it reports under a
            // different location.
            case 9: {
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String out;
                try {
                    JSONObject obj = new JSONObject(body);
                    String s = obj.getString("data");
                    String s2 = obj.getString("nonce");
                    String s3 = obj.getString("signature");
                    out = PayloadDecryptor.decrypt(s, s2, s3);
                } catch (Exception e) {
                    out = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    if (out != null) {
                        JSONObject obj = new JSONObject(out);
                        String success = obj.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
                            // The result is discarded, but a non-numeric amount throws
                            // NumberFormatException, and a missing txnid in orderObject throws
                            // below. Either one ends in the reporter before any cache is cleared.
                            Float.parseFloat(activity.amount);
                            obj.getString("currency");
                            activity.orderObject.getString("txnid");
                            app.clearQuickMatchCache();
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            edit.putBoolean("to_show_green_dialog", true);
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            edit.putString("payment_title", obj.getString("payment_title"));
                            edit.putString("payment_text", obj.getString("payment_text"));
                            edit.apply();
                            activity.sendRelogin();
                        } else if (success.equals("2")) {
                            activity.retryOrder();
                        } else if (success.equals("3")) {
                            String msg = obj.getString("msg");
                            activity.retryUpiOrder(msg);
                        }
                    }
                } catch (Exception e) {
                    try {
                        ErrorReporter error = new ErrorReporter(activity, 0);
                        String err = e.toString();
                        String location = "https://api.service.example/app/payu_upi_response/";
                        error.report(err, location, "Other");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Handles any mode other than 0, 2, 7 and 9. It dismisses the dialog and returns to
            // payment selection as a UPI retry, passing the order's txnid as rid and the decrypted
            // body as obj.
            default: {
                String body = (String) response;
                try {
                    activity.progressDialog.dismiss();
                    // The intent is built before decryption, so a missing txnid throws into the
                    // silent catch and leaves the user on this screen with the dialog already
                    // dismissed.
                    Intent intent = new Intent(activity, SelectPaymentActivity.class).putExtra("old_payment", "upi")
                            .putExtra("retry", true).putExtra("rid", activity.orderObject.getString("txnid")).putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String out;
                    try {
                        JSONObject obj = new JSONObject(body);
                        String s = obj.getString("data");
                        String s2 = obj.getString("nonce");
                        String s3 = obj.getString("signature");
                        out = PayloadDecryptor.decrypt(s, s2, s3);
                    } catch (Exception e) {
                        // A failed decryption still opens payment selection, passing "{}" as obj.
                        out = new JSONObject().toString();
                    }
                    activity.startActivity(intent.putExtra("obj", out));
                    activity.finish();
                    // This slide animation applies to the transition started by startActivity and
                    // finish just above.
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
