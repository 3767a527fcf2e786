/*
 * Handles the success and error callbacks of network requests made for NewCompletePaymentActivity,
 * with kind, fixed at construction, choosing one branch in each callback. Success bodies are JSON
 * envelopes whose data, nonce and signature go through PayloadDecryptor. The decrypted JSON's
 * success code then decides the outcome: clear cached pages and relogin, retry, open a web payment
 * form, reopen payment selection, store a fresh login session, or show a ban screen or message.
 * Error callbacks map HTTP status codes to a logout popup, a maintenance screen or an
 * ErrorReporter entry. The handler holds only the activity and kind; everything else it reads or
 * writes sits on the activity, its preferences or StorageManager.
 */
package app.network;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.NewCompletePaymentActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.Iterator;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

public final class PaymentResponseHandler2
        implements ResponseListener, ErrorListener {
    /**
     * Both callbacks act through this activity. They start screens from it, finish it, and read or
     * write its public fields such as lastError, notes, retryCount and txnId.
     */
    private final NewCompletePaymentActivity activity;
    /**
     * onResponse has branches for 0, 2 and 4, and every other value falls to the login branch.
     * onErrorResponse has branches for 1, 3, 5 and 7, and the rest fall to its default. One kind
     * value therefore picks one branch in each callback.
     */
    private final int kind;

    public PaymentResponseHandler2(NewCompletePaymentActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    // ===== onResponse =====
    @Override
    public void onResponse(Object response) {
        // response must be a String: each branch casts it outside any try block, so another type
        // throws ClassCastException out of this method.
        switch (kind) {
            case 2: {
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String decrypted;
                try {
                    // The body must be a JSON object holding data, nonce and signature strings. A
                    // missing key, a parse error or a decrypt error is caught below.
                    JSONObject outer = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(
                        outer.getString("data"),
                        outer.getString("nonce"),
                        outer.getString("signature")
                    );
                } catch (Exception e) {
                    // On any such failure the result of this fallback call is used instead, and
                    // the steps below run only when that result is not null.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject obj2 = new JSONObject(decrypted);
                        String success = obj2.getString("success");
                        // Code 1 clears the quick match cache and four cached pages, stores the
                        // green dialog flag and payment texts, then asks for a relogin. Codes 2
                        // and 3 hand control back to the activity to retry, and any other code
                        // does nothing.
                        if (success.equals("1")) {
                            TalvoMexApplication app =
                                    (TalvoMexApplication) activity.getApplication();
                            // Required fields; a missing one ends in the catch below
                            obj2.getString("type");
                            // getDouble also throws when amount is present but not numeric, for
                            // example "abc". A numeric string such as "9.99" is accepted.
                            obj2.getDouble("amount");
                            obj2.getString("currency");
                            app.clearQuickMatchCache();
                            // prefs is a static field set elsewhere. If it is null, the
                            // NullPointerException lands in the catch below and is reported.
                            SharedPreferences.Editor editor = NewCompletePaymentActivity.prefs.edit();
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
                            // payment_title and payment_text are read only after the cache writes
                            // above. If either is missing, getString throws, so editor.apply and
                            // sendReloginRequest are never reached and the green dialog flag is
                            // not stored.
                            editor.putString("payment_title", obj2.getString("payment_title"));
                            editor.putString("payment_text",  obj2.getString("payment_text"));
                            editor.apply();
                            activity.sendReloginRequest();
                        } else if (success.equals("2")) {
                            activity.sendRetryRequest();
                        } else if (success.equals("3")) {
                            String m = obj2.getString("msg");
                            // For code 3 the msg field carries the value passed to retryWithUrl.
                            activity.retryWithUrl(m);
                        }
                    } catch (Exception e) {
                        // Any exception from the block above is reported with its text under the
                        // label Other, using the endpoint address passed here. A failure inside
                        // reporting is swallowed.
                        try {
                            new ErrorReporter(activity, 0).report(
                                e.toString(),
                                "https://www.datingapp.example/qq/response_view_add/",
                                "Other");
                        } catch (Exception ignored) {}
                    }
                }
                return;
            }

            case 0: {
                String body = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String decrypted;
                try {
                    JSONObject outer = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(
                        outer.getString("data"),
                        outer.getString("nonce"),
                        outer.getString("signature")
                    );
                } catch (Exception e) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject inner = new JSONObject(decrypted);
                        // Routes on the success code: 1 clears caches and relogs in, 2 opens the
                        // web payment form, 10 the ban screen, 100 and 0 show toasts, and 3
                        // broadcasts a card error and closes. Any other code does nothing.
                        String status = inner.getString("success");
                        if (status.equals("1")) {
                            // Unlike kind 2, no type, amount or currency check and no quick match
                            // cache clear come before these writes.
                            SharedPreferences.Editor editor = NewCompletePaymentActivity.prefs.edit();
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
                            editor.putString("payment_title", inner.getString("payment_title"));
                            editor.putString("payment_text",  inner.getString("payment_text"));
                            editor.apply();
                            activity.sendReloginRequest();

                        } else if (status.equals("2")) {
                            // parameters holds a JSON object encoded as a string, so it is parsed
                            // a second time. Text that is not valid JSON throws to the catch
                            // below.
                            JSONObject parameters = new JSONObject(inner.getString("parameters"));
                            Iterator<String> keys = parameters.keys();
                            // Builds the form body from every parameter except "url"
                            activity.lastError = "";
                            while (keys.hasNext()) {
                                // retryCount grows by one for every key, the url key included, so
                                // a response with keys a, url and b adds 3.
                                int count = activity.retryCount;
                                activity.retryCount = count + 1;
                                String key   = keys.next();
                                String value = parameters.getString(key);

                                if (!key.equals("url")) {
                                    // The separator is left out only for the first appended pair.
                                    // For example, keys a=1, url and b=2 give "a=1&b=2", whatever
                                    // order they come in. lastError is cleared before the loop, so
                                    // each response builds its own body.
                                    if (activity.lastError.isEmpty()) {
                                        activity.lastError = activity.lastError + key + "=" + value;
                                    } else {
                                        activity.lastError = activity.lastError + "&" + key + "=" + value;
                                    }
                                } else {
                                    // The url entry is kept out of the body and becomes notes,
                                    // which is sent as web_url. If no url key is present, notes
                                    // keeps whatever value it held before.
                                    activity.notes = parameters.getString(key);
                                }
                            }
                            ActivityOptions opts = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                            // The form activity is started for a result with request code 6543, so
                            // its reply reaches the activity's onActivityResult under that code.
                            activity.startActivityForResult(
                                new Intent(activity, PaymentWebActivity.class)
                                    .putExtra("post_data", activity.lastError)
                                    .putExtra("web_url", activity.notes),
                                6543, opts.toBundle());

                        } else if (status.equals("10")) {
                            ActivityOptions opts2 = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                            // Code 10 opens the ban screen but leaves this activity open.
                            activity.startActivity(new Intent(activity, UserBannedActivity.class),
                                opts2.toBundle());
                        } else if (status.equals("100")) {
                            String msg2 = inner.getString("msg");
                            // Code 100 shows the server's msg text; code 0 below shows a fixed
                            // text instead.
                            Toast.makeText(activity, msg2, Toast.LENGTH_LONG).show();
                        } else if (status.equals("0")) {
                            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                        } else if (status.equals("3")) {
                            String msg3 = inner.getString("msg");
                            // The broadcast is limited to the com.talvomex package, so only
                            // receivers in that app get the card error message.
                            activity.sendBroadcast(
                                new Intent("card_error").setPackage("com.talvomex").putExtra("msg", msg3));
                            // After the broadcast the activity closes with no transition
                            // animation.
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(activity, 0).report(
                                e.toString(),
                                "https://www.datingapp.example/qq/upgrade_new/",
                                "Other");
                        } catch (Exception ignored) {}
                    }
                }
                return;
            }

            case 4: {
                // Kind 4 reopens payment selection for a retry. Unlike the other branches, every
                // failure here ends in the single toast at the bottom.
                String rawJson = (String) response;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String rawJson2 = null;
                    try {
                        JSONObject o2 = new JSONObject(rawJson);
                        rawJson2 = PayloadDecryptor.decrypt(o2.getString("data"), o2.getString("nonce"), o2.getString("signature"));
                    } catch (Exception ignored) {
                        // On a decrypt failure this falls back to "{}", and the getString call
                        // below then throws. The outer catch then shows a message to the user.
                        rawJson2 = new JSONObject().toString();
                    }
                    JSONObject parsed2 = new JSONObject(rawJson2);
                    // rid_exist_payment_method is required; without it the branch stops before any
                    // screen opens.
                    String r0 = parsed2.getString("rid_exist_payment_method");
                    String r1 = activity.txnId;
                    String r2 = "";

                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    try {
                        JSONObject o3 = new JSONObject(rawJson);
                        // The same body is decrypted a second time. The obj extra carries this
                        // second result, or "{}" if it fails.
                        r2 = PayloadDecryptor.decrypt(o3.getString("data"), o3.getString("nonce"), o3.getString("signature"));
                    } catch (Exception ignored) {
                        r2 = new JSONObject().toString();
                    }
                    Intent intent = new Intent(activity, NewSelectPaymentActivity.class)
                        .putExtra("retry", true)
                        .putExtra("old_payment", !r0.toLowerCase().contains("upi") ? "other" : "upi")
                        .putExtra("rid", r1)
                        .putExtra("which", 0)
                        .putExtra("obj", r2);
                    activity.startActivity(intent);
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, so Back from the selection screen does not return to
                    // them.
                    activity.finishAffinity();
                    activity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    try {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                }
                return;
            }

            // Every kind other than 0, 2 and 4 lands here. This branch stores a login session from
            // the decrypted response.
            default: {
                String body2 = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                String prefsLabel;
                try {
                    JSONObject outer2 = new JSONObject(body2);
                    prefsLabel = PayloadDecryptor.decrypt(
                        outer2.getString("data"),
                        outer2.getString("nonce"),
                        outer2.getString("signature")
                    );
                } catch (Exception e) {
                    prefsLabel = com.google.android.gms.internal.auth.a_2.i();
                }
                if (prefsLabel != null) {
                    try {
                        try {
                            JSONObject obj3 = new JSONObject(prefsLabel);
                            // verify_type is written before success is checked, so it is saved for
                            // any success code. optString gives an empty string when
                            // account_verify_type is missing.
                            PrefsProvider.getPrefs(activity)
                                    .edit()
                                    .putString("verify_type", obj3.optString("account_verify_type"))
                                    .apply();
                            String s3 = obj3.getString("success");
                            if (s3.equals("1")) {
                                TalvoMexApplication app3 =
                                        (TalvoMexApplication) activity.getApplication();
                                String t0 = obj3.getString("login_token");
                                // The token is saved before the other fields are read. A later
                                // missing field therefore still leaves the new token stored while
                                // the catch reports a Json error.
                                app3.saveLoginToken(t0, "login");
                                String uname  = obj3.getString("username");
                                String emailId= obj3.getString("email");
                                String gender = obj3.getString("gender");
                                String city   = obj3.getString("city");
                                String status = obj3.getString("mystatus");
                                String uid    = obj3.getString("id");
                                String age    = obj3.getString("age");
                                String thumbUrl = obj3.getString("user_img");
                                String upgrTop  = obj3.getString("upgrade_top");
                                // The target screen follows the stored bottom_menu_design flag
                                // from before this response, and the new value is stored on the
                                // next line. For example, a stored false and a response value of 1
                                // open OldBaseActivity now and NewBaseActivity the next time this
                                // branch runs.
                                Class<?> targetCls =
                                    StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                                    ? NewBaseActivity.class : OldBaseActivity.class;
                                Intent intent = new Intent(activity, targetCls);
                                // optInt gives 0 when the key is missing or not a number, which
                                // stores false.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design",
                                    obj3.optInt("bottom_menu_design") == 1);
                                // The static prefs field is pointed at the MyPref preferences
                                // here. The kind 0 and kind 2 branches write through this same
                                // field.
                                NewCompletePaymentActivity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor pe = NewCompletePaymentActivity.prefs.edit();
                                pe.putBoolean("launch", true);
                                pe.putString("username", uname);
                                pe.putString("emailid", emailId);
                                // Each getString here throws for a missing key, and the
                                // JSONException ends the branch before pe.apply. In that case none
                                // of these values are stored and no screen opens.
                                pe.putString("messages_design_url", obj3.getString("messages_design_url"));
                                pe.putString("messages_design",     obj3.getString("messages_design"));
                                pe.putString("original_img", obj3.getString("original_img"));
                                pe.putString("userid",   uid);
                                pe.putString("gender",   gender);
                                pe.putString("city",     city);
                                pe.putString("mystatus", status);
                                pe.putString("age",      age);
                                pe.putString("mythumbpath", thumbUrl);
                                pe.putString("photo_upload", obj3.getString("photo_upload"));
                                pe.putString("country",      obj3.getString("country"));
                                pe.putString("upgrade_top",  upgrTop);
                                pe.putString("upgrade_subtxt", obj3.getString("upgrade_text"));
                                pe.putString("chat_img",       obj3.getString("chat_img"));
                                pe.putString("upgrade_profile", obj3.getString("upgrade_profile"));
                                pe.apply();
                                // The new screen starts only after the preferences are applied;
                                // then this activity closes without animation.
                                activity.startActivity(intent);
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            } else if (s3.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                            }
                        } catch (JSONException e2) {
                            // A JSONException is reported under the label Json. Any other
                            // exception is swallowed by the outer catch with no report.
                            new ErrorReporter(activity, 0).report(
                                e2.toString(),
                                "https://www.datingapp.example/qq/login/",
                                "Json");
                        }
                    } catch (Exception ignored) {}
                }
                return;
            }
        }
    }

    // ===== onErrorResponse =====
    @Override
    public void onErrorResponse(ApiResponse error_response) {
        // Kinds 1 and 3 treat 401 as an expired session and show a toast when no error detail
        // arrives. Kind 7 shows a toast too but has no 401 case. Kind 5 and the default react only
        // when error is set.
        switch (kind) {
            case 1: {
                // A null error has no status code to read, so the user gets the connection toast
                // instead.
                if (error_response.error != null) {
                    int code = error_response.error.statusCode;
                    // 401 opens the logout popup and nothing is sent to ErrorReporter.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {}
                        try {
                            activity.startActivity(
                                new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg",   "Please login again to continue"));
                        } catch (Exception ignored) {}
                    } else {
                        try {
                            // 503 opens the maintenance screen and returns before reporting. If
                            // starting that screen throws, the method also returns, so 503 is
                            // never reported.
                            if (code == 503) {
                                activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        // Any other code is reported as its decimal text under the label Network;
                        // for example, 500 becomes "500".
                        new ErrorReporter(activity, 0).report(
                            String.valueOf(code),
                            "https://www.datingapp.example/qq/upgrade_new/",
                            "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                }
                return;
            }

            // Kind 3 matches kind 1 except for the endpoint given to ErrorReporter and a shorter
            // toast text.
            case 3: {
                if (error_response.error != null) {
                    int code = error_response.error.statusCode;
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {}
                        try {
                            activity.startActivity(
                                new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg",   "Please login again to continue"));
                        } catch (Exception ignored) {}
                    } else {
                        try {
                            if (code == 503) {
                                activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        new ErrorReporter(activity, 0).report(
                            String.valueOf(code),
                            "https://www.datingapp.example/qq/response_view_add/",
                            "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                }
                return;
            }

            // Kind 5 does nothing for a null error, and 401 is reported like any other code.
            case 5: {
                if (error_response.error != null) {
                    int code = error_response.error.statusCode;
                    if (code == 503) {
                        try {
                            activity.startActivity(
                                new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0).report(
                            String.valueOf(code),
                            "https://www.datingapp.example/qq/upgrade_new/",
                            "Network");
                    }
                }
                return;
            }

            // Kind 7 has no 401 case, so 401 is reported, and a null error shows the connection
            // toast.
            case 7: {
                if (error_response.error != null) {
                    int code = error_response.error.statusCode;
                    if (code == 503) {
                        try {
                            activity.startActivity(
                                new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0).report(
                            String.valueOf(code),
                            "https://www.datingapp.example/qq/login/",
                            "Network");
                    }
                } else {
                    Toast.makeText(activity,
                        "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                        Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Every other kind, including 0, 2 and 4, behaves here exactly like kind 5.
            default: {
                if (error_response.error != null) {
                    int code = error_response.error.statusCode;
                    if (code == 503) {
                        try {
                            activity.startActivity(
                                new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0).report(
                            String.valueOf(code),
                            "https://www.datingapp.example/qq/upgrade_new/",
                            "Network");
                    }
                }
                return;
            }
        }
    }
}
