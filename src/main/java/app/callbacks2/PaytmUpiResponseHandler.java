/*
 * Routes the outcome of network calls made from the UPI payment screen back into that screen, with
 * the integer mode given at construction choosing the behaviour. On success, the server's JSON
 * envelope of data, nonce and signature is decrypted. Depending on the mode, the handler then
 * relaunches payment selection for a retry, stores a login profile and opens the home screen,
 * posts UPI parameters to a web payment page, or reads a payment status and calls back into the
 * activity to re-login or retry. On error, most modes show a logout popup for 401 and a
 * maintenance popup for 503, report other status codes, and show a toast when no HTTP reply
 * exists. The activity's progressDialog, orderJson, prefs, amount, pendingVpa and attempts fields
 * are read or written directly, so the activity must have them set before the response arrives.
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
import com.talvomex.PaytmUPIActivity;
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

import callbacks.ClickCallback;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;

/**
 * One instance serves one request kind: the mode picks the branch in both callbacks, and the same
 * object can also be registered as a click callback.
 */
public final class PaytmUpiResponseHandler implements ResponseListener, ErrorListener, ClickCallback {

    /**
     * Screen whose public fields and methods every branch reads, writes or calls, and from which
     * every new activity is started.
     */
    public final PaytmUPIActivity activity;
    /**
     * Selects the branch. onResponse handles 0, 2, 8 and 11, with a shared default for any other
     * value. onErrorResponse handles 1, 3 to 7 and 9, with its own default.
     */
    public final int mode;

    public PaytmUpiResponseHandler(PaytmUPIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every branch treats the response as the String form of a JSON envelope holding data, nonce
     * and signature, and decrypts it with PayloadDecryptor before acting on it.
     */
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0:
                String response_done = (String) response;
                try {

                    // The dialog is dismissed before anything else, so it is gone before the
                    // activity finishes below. Any exception here or later in this block skips the
                    // retry launch entirely, because the outer catch is empty.
                    activity.progressDialog.dismiss();


                    // Builds a retry request for the payment chooser: the failed method is marked
                    // as upi, the order's txnid is passed as rid, and which is fixed at 0.
                    Intent i = new Intent(activity, SelectPaymentActivity.class);
                    i.putExtra("retry", true);

                    i.putExtra("old_payment", "upi");
                    // getString throws if orderJson has no txnid, which sends control to the empty
                    // catch, so no screen is opened and this one stays.
                    i.putExtra("rid", activity.orderJson.getString("txnid"));
                    i.putExtra("which", 0);


                    try {
                        SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    // Decrypt the signed payload; an empty object is passed on when that fails
                    String obj;
                    try {
                        JSONObject whole = new JSONObject(response_done);

                        obj = PayloadDecryptor.decrypt(
                                whole.getString("data"),
                                whole.getString("nonce"),
                                whole.getString("signature")
                        );

                    } catch (Exception e) {
                        obj = new JSONObject().toString();
                    }

                    i.putExtra("obj", obj);

                    // The pending transition is set after startActivity and finish, which is the
                    // order Android needs for the animation to apply to this switch.
                    activity.startActivity(i);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);


                } catch (Exception e) {

                }
                break;
            // Login response: the decrypted payload is stored as the signed-in profile and the
            // home screen is opened.
            case 2:
                response_done = (String) response;
                try {
                    SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
                } catch (Exception e) {

                }
                String loginData;
                try {
                    JSONObject whole = new JSONObject(response_done);

                    loginData = PayloadDecryptor.decrypt(
                            whole.getString("data"),
                            whole.getString("nonce"),
                            whole.getString("signature")
                    );

                } catch (Exception e) {
                    // On decrypt failure the value comes from a_2.i(); the null check below skips
                    // the whole branch only when that value is null.
                    loginData = com.google.android.gms.internal.auth.a_2.i();
                }

                if (loginData != null) {


                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    try {
                        try {


                            JSONObject json = new JSONObject(loginData);
                            // verify_type is written before success is checked. optString stores
                            // an empty string when the key is absent instead of throwing.
                            PrefsProvider.getPrefs(activity).edit().putString("verify_type", json.optString("account_verify_type")).apply();


                            // getString throws JSONException if success is absent, and that
                            // exception is reported below. Statuses other than 1 and 3 change
                            // nothing on screen.
                            String status = json.getString("success");


                            if (status.equals("1")) {
                                ((TalvoMexApplication)activity.getApplication()).saveLoginToken(json.getString("login_token"), "login");


                                // Each getString throws on a missing key, so an incomplete profile
                                // aborts the branch before the editor writes anything and the
                                // JSONException is reported. The login token and verify_type have
                                // already been saved by then.
                                String username = json.getString("username");
                                String emailid = json.getString("email");
                                String gender = json.getString("gender");
                                String city = json.getString("city");
                                String mystatus = json.getString("mystatus");
                                String userid = json.getString("id");
                                String age = json.getString("age");
                                String mythumbpath = json.getString("user_img");
                                String upgrade_top = json.getString("upgrade_top");

                                // This flag goes to the default StorageManager rather than MyPref
                                // and is read back below to pick the home screen. optInt gives 0
                                // when the key is absent, which stores false.
                                StorageManager.createForId("default")
                                    .putBoolean("bottom_menu_design", json.optInt("bottom_menu_design") == 1);

                                // Reassigns the activity's prefs field, so the payment-status
                                // branches that call activity.prefs.edit() write to this same
                                // MyPref file.
                                activity.prefs = activity.getSharedPreferences("MyPref",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = activity.prefs.edit();
                                editor.putString("original_img", json.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", emailid);
                                editor.putString("photo_upload", json.getString("photo_upload"));
                                editor.putString("messages_design_url", json.getString("messages_design_url"));
                                editor.putString("messages_design", json.getString("messages_design"));
                                editor.putString("userid", userid);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", mystatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", mythumbpath);
                                editor.putString("country", json.getString("country"));

                                editor.putString("upgrade_top", upgrade_top);
                                editor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                                editor.putString("chat_img", json.getString("chat_img"));
                                editor.putString("upgrade_profile", json.getString("upgrade_profile"));

                                editor.putBoolean("launch", true);
                                editor.apply();

                                // Example: bottom_menu_design 1 stores true and opens
                                // NewBaseActivity, while 0 or a missing key opens OldBaseActivity.
                                Class<?> cls = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                Intent i = new Intent(activity, cls);
                                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                                // instance of the target in the task, instead of stacking a new
                                // copy on top of them.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(i);
                                activity.finish();

                                // Passing 0 for both animations disables the transition for this
                                // switch.
                                activity.overridePendingTransition(0, 0);

                            } else if (status.equals("3")) {
                                // Status 3 sends the user to the banned screen. Only verify_type
                                // has been saved at this point; the login token and profile are
                                // not stored.
                                Intent i = new Intent(activity, UserBannedActivity.class);
                                activity.startActivity(i);
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            // Only a JSONException is reported. Any other exception in this block
                            // reaches the empty outer catch and is dropped.
                            ErrorReporter as = new ErrorReporter(activity,0);
                            as.report(e.toString(), "https://www.dating-app.example/qq/login/", "Json");
                        }
                    } catch (Exception e) {

                    }

                }


                break;
            // Payment start response: builds form post data from the UPI parameters and opens the
            // web payment page with it.
            case 8:
                response_done = (String) response;
                try {
                    try {
                        SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    String paymentData;
                    try {
                        JSONObject whole = new JSONObject(response_done);

                        paymentData = PayloadDecryptor.decrypt(
                            whole.getString("data"),
                            whole.getString("nonce"),
                            whole.getString("signature")
                        );

                    } catch (Exception e) {
                        paymentData = new JSONObject().toString();
                    }

                    // With the empty-object fallback getJSONObject throws here, so a failed
                    // decrypt ends in the outer catch, which shows a message, and no web page opens.
                    JSONObject parameters = new JSONObject(paymentData).getJSONObject("parameters");

                    JSONObject upi_par = parameters.getJSONObject("upi_parameters");

                    // Append every UPI parameter to the form post data
                    Iterator<String> iter = upi_par.keys();
                    activity.pendingVpa = "";
                    while (iter.hasNext()) {
                        // Only the first appended pair is written without a leading "&". Example:
                        // keys vpa=a@b and amt=10 give "vpa=a%40b&amt=10".
                        activity.attempts++;
                        String key = iter.next();

                        // Both value and key are URL-encoded as UTF-8, so a space becomes + and @
                        // becomes %40. This keeps each pair from breaking the & and = separators.
                        String value = URLEncoder.encode(upi_par.getString(key), "UTF-8");
                        key = URLEncoder.encode(key, "UTF-8");
                        if (activity.pendingVpa.isEmpty()) {
                            // Keys and values are URL-encoded and joined into
                            // pendingVpa, which was cleared before the loop.
                            activity.pendingVpa = activity.pendingVpa + key + "=" + value;
                        } else {
                            activity.pendingVpa = activity.pendingVpa + "&" + key + "=" + value;
                        }
                    }


                    // The options request no enter or exit animation and are handed to the
                    // activity start as a bundle.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(activity,
                            0, 0);
                    Bundle bndlanimation = options.toBundle();
                    Intent i = new Intent(activity, PaymentWebActivity.class);
                    i.putExtra("post_data", activity.pendingVpa);
                    // action_url is read only after pendingVpa has been built, so a missing key
                    // still leaves pendingVpa updated but opens nothing and shows the toast.
                    i.putExtra("web_url", parameters.getString("action_url"));
                    // The result from PaymentWebActivity returns to this activity tagged with
                    // request code 6543.
                    activity.startActivityForResult(i, 6543, bndlanimation);
                } catch (Exception e) {
                    // Any failure in this branch, whether parsing, encoding or starting the
                    // activity, ends here with the same long toast.
                    Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
                break;
            // Payment status response whose payload carries its own type, amount and currency.
            case 11:
                response_done = (String) response;
                try {
                    SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
                } catch (Exception e) {

                }
                String statusData;
                try {
                    JSONObject whole = new JSONObject(response_done);

                    statusData = PayloadDecryptor.decrypt(
                        whole.getString("data"),
                        whole.getString("nonce"),
                        whole.getString("signature")
                    );

                } catch (Exception e) {
                    statusData = com.google.android.gms.internal.auth.a_2.i();
                }
                if (statusData != null) {
                    try {
                        JSONObject json = new JSONObject(statusData);


                        // Status 1 completes the upgrade, 2 retries the payment, and 3 retries
                        // with the server's msg text. Any other value does nothing.
                        String status = json.getString("success");

                        if (status.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();

                            String type = json.getString("type");
                            // getDouble throws if amount is missing or not numeric, which sends
                            // the branch to the error report before any cache is cleared or any
                            // pref is written.
                            Double amount = json.getDouble("amount");

                            String currency = json.getString("currency");

                            application.clearQuickMatchCache();

                            // activity.prefs must already be set; if it is null, the
                            // NullPointerException is caught and reported, and no dialog flag is
                            // stored.
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putBoolean("to_show_green_dialog", true);

                            // Each cached screen string is blanked and its time is set to 0, so
                            // none of the stored copies keeps content from before the payment.
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");


                            editor.putString("payment_title", json.getString("payment_title"));
                            editor.putString("payment_text", json.getString("payment_text"));
                            editor.apply();

                            // Called after editor.apply(), so the payment title and text are
                            // already queued in prefs when the relogin starts.
                            activity.requestRelogin();


                        } else if (status.equals("2")) {
                            activity.retryPayment();
                        } else if (status.equals("3")) {

                            // getString throws if msg is absent, and that exception is reported
                            // instead of calling retryWithVpa.
                            activity.retryWithVpa(json.getString("msg"));
                        }
                    } catch (Exception e) {
                        // The report itself is wrapped, so a failure while building or sending it
                        // is dropped rather than propagated into the network callback.
                        try {
                            ErrorReporter as = new ErrorReporter(activity,0);
                            as.report(e.toString(), "https://www.dating-app.example/qq/response_view_add/", "Other");
                        } catch (Exception e2) {

                        }
                    }
                }
                break;
            // Status handling for any other mode. Unlike mode 11, the amount comes from the
            // activity's own amount field and the order id from its orderJson.
            default:
                response_done = (String) response;
                try {
                    SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
                } catch (Exception e) {

                }
                String responseData;
                try {
                    JSONObject whole = new JSONObject(response_done);

                    responseData = PayloadDecryptor.decrypt(
                        whole.getString("data"),
                        whole.getString("nonce"),
                        whole.getString("signature")
                    );

                } catch (Exception e) {
                    responseData = com.google.android.gms.internal.auth.a_2.i();
                }
                if (responseData != null) {
                    try {
                        JSONObject json = new JSONObject(responseData);


                        String status = json.getString("success");

                        if (status.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();

                            // Example: an amount of "199" parses to 199.0. A null or non-numeric
                            // amount throws, which lands in the report catch before any cache is
                            // touched.
                            float amount = Float.parseFloat(activity.amount);
                            String currency = json.getString("currency");
                            String orderid = activity.orderJson.getString("txnid");

                            application.clearQuickMatchCache();

                            SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putBoolean("to_show_green_dialog", true);

                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");

                            editor.putString("payment_title", json.getString("payment_title"));
                            editor.putString("payment_text", json.getString("payment_text"));
                            editor.apply();

                            activity.requestRelogin();


                        } else if (status.equals("2")) {
                            // There is no status 3 case here, unlike mode 11, so a 3 is silently
                            // ignored.
                            activity.retryPayment();
                        }
                    } catch (Exception e) {
                        try {
                            ErrorReporter as = new ErrorReporter(activity, 0);
                            as.report(e.toString(), "https://www.dating-app.example/qq/paytm_upi_response/", "Other");
                        } catch (Exception e2) {

                        }
                    }
                }

                break;
       }
    }

    /**
     * Every branch keys off networkResponse. A null value means no HTTP reply arrived, so most
     * modes show a toast, and modes 5, 6 and 7 do nothing.
     */
    @Override
    public void onErrorResponse(ApiResponse errorInfo) {
        switch (mode) {
            // Mode 1 follows the same 401, 503 and report pattern as modes 4, 9 and the default.
            // They differ only in the toast text and the report path.
            case 1:
                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 401) {

                        try {
                            SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);

                        } catch (Exception e) {

                        }
                        try {
                            // Session expiry is shown as a popup started over the current screen;
                            // this screen is not finished.
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {

                        }

                    } else if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            // A 503 opens the maintenance popup and is not reported.
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        // Any other status code is only reported, as text; the user sees nothing.
                        ErrorReporter as = new ErrorReporter(activity, 0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/paytm_upi_response/", "Network");
                    }


                }
                else
                {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                }

                break;
            // Mode 3 has no 401 case, so a 401 is reported like any other code. The toast for a
            // missing reply blames a slow server or connection.
            case 3:
                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity,0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/login/", "Network");
                    }
                }
                else
                {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 401) {

                        try {
                            SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);

                        } catch (Exception e) {

                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {

                        }

                    } else if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity, 0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/upgrade_new/", "Network");
                    }
                }
                else
                {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                }
                break;

            // With no HTTP reply, modes 5 and 6 do nothing at all; only a 503 shows a popup, and
            // any other code is reported.
            case 5:


                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity,0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/upgrade_new/", "Network");
                    }
                }


                break;

            case 6:

                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity,0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/upgrade_new/", "Network");
                    }
                }

                break;
            // Only a real HTTP reply triggers this mode. The code is reported, the main view is
            // shown again, the UPI popup is hidden, and an invalid UPI ID message appears. With no
            // reply, nothing changes and the popup stays.
            case 7:
                if(errorInfo.networkResponse !=null) {

                    ErrorReporter as = new ErrorReporter(activity, 0);
                    as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/upgrade_new/", "Network");


                    // root_view and upi_popup must both exist in the activity's layout, or
                    // findViewById returns null and this throws outside any try.
                    activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);

                    activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);

                    ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");


                }
                break;
            case 9:
                if(errorInfo.networkResponse !=null) {
                    if (errorInfo.networkResponse.statusCode == 401) {

                        try {
                            SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);

                        } catch (Exception e) {

                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {

                        }

                    } else if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity, 0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/upgrade_new/", "Network");
                    }
                }
                else
                {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                }
                break;
            default:

                if (errorInfo.networkResponse != null) {
                    if (errorInfo.networkResponse.statusCode == 401) {

                        try {
                            SharedPreferences my_prefence = activity.getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);

                        } catch (Exception e) {

                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {

                        }

                    } else if (errorInfo.networkResponse.statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));

                        } catch (Exception e) {

                        }
                    } else {
                        ErrorReporter as = new ErrorReporter(activity, 0);
                        as.report(String.valueOf(errorInfo.networkResponse.statusCode), "https://www.dating-app.example/qq/response_view_add/", "Network");
                    }


                } else {

                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }

                }
                break;
        }
    }

    /**
     * The state argument is not read. View.post queues a DispatchTask with code 7 on the main
     * thread's message queue instead of running it inside this call.
     */
    @Override
    public void onClick(boolean state) {
        activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 7));
    }

}
