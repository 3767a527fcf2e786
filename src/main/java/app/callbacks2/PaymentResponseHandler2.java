package app.callbacks2;

import android.content.Context;
import android.view.View;
import textutil.StringConcat;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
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

import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces, so one object can serve as the success callback and the
 * error callback of the same request. The two callbacks branch on the same type value. A type with
 * no case of its own takes the default branch of that switch, so a successful reply for type 1
 * runs the default branch of onResponse.
 */
public final class PaymentResponseHandler2 implements ResponseListener, ErrorListener {
    /**
     * Selects the branch in both callbacks. onResponse has cases 0, 2, 5, 7, 8, 11, 14, 16, 18, 21
     * and 26. onErrorResponse has cases 1, 3, 4, 6, 9, 10, 12, 13, 15, 17, 19, 20, 22, 23, 24 and
     * 25. The two lists share no value, so for any type at least one of the callbacks falls to its
     * default branch.
     */
    public final int type;
    /**
     * The screen whose fields (prefs, paymentConfig, pendingVpa, fallbackText, retryCount,
     * isBackBlocked and others) and methods the branches read, write or call. It is set once in
     * the constructor and never replaced.
     */
    public final NewSelectPaymentActivity activity;

    /**
     * Stores the activity and the type without checking either; an unknown type simply selects the
     * default branches.
     */
    public PaymentResponseHandler2(NewSelectPaymentActivity newSelectPaymentActivity, int type) {
        this.type = type;
        this.activity = newSelectPaymentActivity;
    }

    /**
     * Used for type 11. Decrypts the envelope and acts on its success field. A value of "1"
     * records a completed payment and calls sendReloginRequest, "2" calls sendRetryRequest, and
     * any other value does nothing. Unlike the handlers for types 14 and 16, it has no "3" branch.
     */
    private final void handlePaytmResponse(Object obj) {
        String decrypted;
        String s = (String) obj;
        int index = NewSelectPaymentActivity.DEFAULT_INDEX;
        try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        // A reply that is not JSON, lacks data, nonce or signature, or fails to decrypt leaves
        // decrypted null. The method then returns with no report and no message to the user.
        try {
            JSONObject envelope = new JSONObject(s);
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception ignored) {
            decrypted = null;
        }
        if (decrypted != null) {
            try {
                JSONObject response = new JSONObject(decrypted);
                // Android's org.json getString turns a numeric value into its text, so both 1 and
                // "1" in the reply match the comparisons below. A missing success key throws and
                // goes to the report in the catch.
                String success = response.getString("success");
                if (success.equals("1")) {
                    TalvoMexApplication application = (TalvoMexApplication) this.activity.getApplication();
                    // Each of these three reads throws when its input is missing or malformed: a
                    // totalAmount that is not a float, no currency in the reply, or no txnid in
                    // paymentConfig. Control then goes to the catch before any cache or preference
                    // is touched.
                    Float.parseFloat(this.activity.totalAmount);
                    response.getString("currency");
                    this.activity.paymentConfig.getString("txnid");
                    // The quick-match cache is cleared before the preference editor is opened, so
                    // a later failure in this block still leaves it cleared.
                    application.clearQuickMatchCache();
                    SharedPreferences.Editor editor = this.activity.prefs.edit();
                    editor.putBoolean("to_show_green_dialog", true);
                    // A StorageManager for the id "default" is created here and used for the rest
                    // of this block. Each cached screen is blanked by writing an empty string and
                    // a zero time. putInt takes the value first and the key second, the reverse of
                    // putString.
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("upgrade_cache", "");
                    storage.putInt(0, "upgrade_cache_time");
                    storage.putString("myprofile_cache", "");
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    // payment_title and payment_text are read after the StorageManager writes. If
                    // either is missing, getString throws: the caches are already blanked, but
                    // editor.apply never runs, so the green-dialog flag and the texts are not
                    // saved.
                    editor.putString("payment_title", response.getString("payment_title"));
                    editor.putString("payment_text", response.getString("payment_text"));
                    editor.apply();
                    // Runs only after apply, so the flag and texts are already visible through
                    // prefs when the relogin starts.
                    this.activity.sendReloginRequest();
                } else if (success.equals("2")) {
                    // A "2" asks the activity to retry. Values other than "1" and "2" fall through
                    // with no action.
                    this.activity.sendRetryRequest();
                }
            } catch (Exception e) {
                try {
                    // Sends the exception text with an endpoint label and the category "Other".
                    // The inner try keeps a failing reporter from escaping the response callback.
                    new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/paytm_upi_response/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Used for type 14. It follows the type 11 flow and writes the same four cache pairs in a
     * different order. It adds a "3" branch that passes the server's msg to sendRetryWithCallback.
     */
    private final void handlePayuResponse(Object obj) {
        String decrypted;
        String s = (String) obj;
        int index = NewSelectPaymentActivity.DEFAULT_INDEX;
        try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        try {
            JSONObject envelope = new JSONObject(s);
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception ignored) {
            decrypted = null;
        }
        // Only a successfully decrypted reply gets past this check. A malformed envelope ends the
        // method silently.
        if (decrypted != null) {
            try {
                JSONObject response = new JSONObject(decrypted);
                String success = response.getString("success");
                if (success.equals("1")) {
                    TalvoMexApplication application = (TalvoMexApplication) this.activity.getApplication();
                    Float.parseFloat(this.activity.totalAmount);
                    response.getString("currency");
                    this.activity.paymentConfig.getString("txnid");
                    application.clearQuickMatchCache();
                    SharedPreferences.Editor editor = this.activity.prefs.edit();
                    editor.putBoolean("to_show_green_dialog", true);
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("myprofile_cache", "");
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    storage.putString("upgrade_cache", "");
                    storage.putInt(0, "upgrade_cache_time");
                    editor.putString("payment_title", response.getString("payment_title"));
                    editor.putString("payment_text", response.getString("payment_text"));
                    editor.apply();
                    this.activity.sendReloginRequest();
                } else if (success.equals("2")) {
                    this.activity.sendRetryRequest();
                } else if (success.equals("3")) {
                    // If msg is missing, getString throws, and the error is reported instead of
                    // the retry being sent.
                    this.activity.sendRetryWithCallback(response.getString("msg"));
                }
            } catch (Exception e) {
                try {
                    // Differs from the type 11 report only in the endpoint label.
                    new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/payu_upi_response/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Used for type 16. The outcomes are the same as in the type 14 handler, but the checks
     * differ. The reply itself must carry type, a numeric amount and currency, and the activity's
     * totalAmount is not parsed.
     */
    private final void handleViewAddResponse(Object obj) {
        String decrypted;
        String s = (String) obj;
        int index = NewSelectPaymentActivity.DEFAULT_INDEX;
        try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        try {
            JSONObject envelope = new JSONObject(s);
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception ignored) {
            decrypted = null;
        }
        if (decrypted != null) {
            try {
                JSONObject response = new JSONObject(decrypted);
                String success = response.getString("success");
                if (success.equals("1")) {
                    TalvoMexApplication application = (TalvoMexApplication) this.activity.getApplication();
                    // Each read throws when its key is missing, and getDouble also throws when
                    // amount cannot be read as a number. Either case ends in the report below
                    // without any cache being touched.
                    response.getString("type");
                    response.getDouble("amount");
                    response.getString("currency");
                    this.activity.paymentConfig.getString("txnid");
                    application.clearQuickMatchCache();
                    SharedPreferences.Editor editor = this.activity.prefs.edit();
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
                    editor.putString("payment_title", response.getString("payment_title"));
                    editor.putString("payment_text", response.getString("payment_text"));
                    editor.apply();
                    this.activity.sendReloginRequest();
                } else if (success.equals("2")) {
                    this.activity.sendRetryRequest();
                } else if (success.equals("3")) {
                    this.activity.sendRetryWithCallback(response.getString("msg"));
                }
            } catch (Exception e) {
                try {
                    new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/response_view_add/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Used for type 21. Rebuilds pendingVpa as a form body from the decrypted parameters object,
     * keeps the action_url entry separately in fallbackText, and opens PaymentWebActivity to post
     * that body. Any exception, from a missing parameters object to a failed encoding, is
     * swallowed by the outer try, and nothing is opened.
     */
    private final void startPaymentWebFromParameters(Object obj) {
        String key;
        String decrypted;
        String s = (String) obj;
        int index = NewSelectPaymentActivity.DEFAULT_INDEX;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            try {
                JSONObject envelope = new JSONObject(s);
                decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception ignored) {
                // A failed decryption becomes "{}", which has no parameters object, so the next
                // line throws and the outer catch ends the method silently.
                decrypted = new JSONObject().toString();
            }
            JSONObject parameters = new JSONObject(decrypted).getJSONObject("parameters");
            // Keys are joined in the iterator's order, and each value is URL-encoded, so a value
            // containing & or = keeps the shape of the body.
            Iterator<String> keys = parameters.keys();
            // pendingVpa is cleared first, so each response builds its own body.
            this.activity.pendingVpa = "";
            // The loop exits only through the launch in the else branch or through an exception.
            // Every key is consumed before the launch.
            while (true) {
                if (keys.hasNext()) {
                    NewSelectPaymentActivity newSelectPaymentActivity = this.activity;
                    key = keys.next();
                    // The value is encoded before the action_url check, but for action_url only
                    // the raw value is kept. URLEncoder writes a space as "+" and & as "%26", so
                    // {"a":"x y","b":"1&2"} gives "a=x+y&b=1%262". Keys are appended unencoded.
                    String value = URLEncoder.encode(parameters.getString(key), "UTF-8");
                    if (key.equals("action_url")) {
                        // fallbackText is only assigned here and this method never clears it. A
                        // reply without action_url therefore launches with whatever URL an earlier
                        // reply left in it.
                        newSelectPaymentActivity.fallbackText = parameters.getString(key);
                    } else {
                        // retryCount rises once per appended pair and is not reset anywhere in
                        // this class. It accumulates across replies and is not the length of the
                        // current body.
                        newSelectPaymentActivity.retryCount++;
                        // Only the first appended entry gets no leading "&": the keys a=1 and
                        // b=2 give "a=1&b=2".
                        if (newSelectPaymentActivity.pendingVpa.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(newSelectPaymentActivity.pendingVpa);
                            sb.append(key);
                            sb.append("=");
                            sb.append(value);
                            newSelectPaymentActivity.pendingVpa = sb.toString();
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(newSelectPaymentActivity.pendingVpa);
                            sb2.append("&");
                            sb2.append(key);
                            sb2.append("=");
                            sb2.append(value);
                            newSelectPaymentActivity.pendingVpa = sb2.toString();
                        }
                    }
                } else {
                    // Zero for both animation resources means the switch to the web screen runs
                    // without animation.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle();
                    NewSelectPaymentActivity newSelectPaymentActivity2 = this.activity;
                    // The body goes in the post_data extra and the target URL in web_url. All four
                    // launches of PaymentWebActivity in this class use request code 6543, so their
                    // results arrive under one code.
                    newSelectPaymentActivity2.startActivityForResult(new Intent(newSelectPaymentActivity2, PaymentWebActivity.class).putExtra("post_data", this.activity.pendingVpa).putExtra("web_url", this.activity.fallbackText), 6543, bundle);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Used for type 26. Builds pendingVpa from the upi_parameters object nested inside parameters
     * and takes the target URL from parameters.action_url. Unlike the type 21 method, it appends
     * every nested key to the body, including one named action_url, and leaves fallbackText
     * untouched.
     */
    private final void startUpiPaymentWeb(Object obj) {
        String key;
        String decrypted;
        String s = (String) obj;
        int index = NewSelectPaymentActivity.DEFAULT_INDEX;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            try {
                JSONObject envelope = new JSONObject(s);
                decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception ignored) {
                decrypted = new JSONObject().toString();
            }
            JSONObject parameters = new JSONObject(decrypted).getJSONObject("parameters");
            // A missing upi_parameters object throws here, before pendingVpa is cleared. The
            // previous body stays in place and nothing is opened.
            JSONObject upiParameters = parameters.getJSONObject("upi_parameters");
            Iterator<String> keys = upiParameters.keys();
            this.activity.pendingVpa = "";
            while (true) {
                if (keys.hasNext()) {
                    NewSelectPaymentActivity newSelectPaymentActivity = this.activity;
                    // Counted for every nested key, since this loop makes no exception for
                    // action_url.
                    newSelectPaymentActivity.retryCount++;
                    key = keys.next();
                    String value = URLEncoder.encode(upiParameters.getString(key), "UTF-8");
                    if (newSelectPaymentActivity.pendingVpa.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(newSelectPaymentActivity.pendingVpa);
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        newSelectPaymentActivity.pendingVpa = sb.toString();
                    } else {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(newSelectPaymentActivity.pendingVpa);
                        sb2.append("&");
                        sb2.append(key);
                        sb2.append("=");
                        sb2.append(value);
                        newSelectPaymentActivity.pendingVpa = sb2.toString();
                    }
                } else {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle();
                    NewSelectPaymentActivity newSelectPaymentActivity2 = this.activity;
                    // action_url is read only now, after the whole body is built. If it is
                    // missing, getString throws, nothing is opened, and pendingVpa keeps the new
                    // body.
                    newSelectPaymentActivity2.startActivityForResult(new Intent(newSelectPaymentActivity2, PaymentWebActivity.class).putExtra("post_data", this.activity.pendingVpa).putExtra("web_url", parameters.getString("action_url")), 6543, bundle);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        // Every case reads its error info from apiResponse.a, and a null there takes the branch
        // that has no status. The cases follow four shapes: 401, 503 and other statuses handled
        // separately; only 503 singled out; case 23, which treats every status alike; and case 1,
        // which only reports. They differ in the reporting call, the endpoint label and the toast
        // text.
        int type = this.type;
        NewSelectPaymentActivity newSelectPaymentActivity = this.activity;
        switch (type) {
            // Type 1 only reports the status through reportHttp. A 401 or 503 opens no popup, and
            // a null apiResponse.a does nothing at all.
            case 1: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo.a, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/paytm_response/", "Network");
                }
                return;
            }
            // Type 3 handles each status separately: 401 opens the session-expired popup, 503 the
            // maintenance screen, any other status is reported, and a null apiResponse.a shows the
            // timeout toast. Types 9, 13, 20 and 22 repeat this exactly.
            case 3: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            // The report text comes from StringConcat.appendIntAndString applied
                            // to a fresh builder, the status and an empty string, and it is sent
                            // with the category "Network".
                            new ErrorReporter(newSelectPaymentActivity, 0).report(StringConcat.appendIntAndString(new StringBuilder(), apiResponse.a.a, ""), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        // If starting the maintenance screen throws, the callback returns with no
                        // report and no message.
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            // PopupWithLogout receives its title and message as the title and msg
                            // extras. A failure to start it is swallowed.
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 4 handles only 503 specially. A 401 is reported like any other status, as plain
            // String.valueOf text, and a null apiResponse.a returns with no message.
            case 4: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 503) {
                        // This 503 branch does not return inside the try; control falls to the
                        // shared return after the if.
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(newSelectPaymentActivity, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                    }
                }
                return;
            }
            // Type 6 handles each status separately: 401 opens the session-expired popup, 503 the
            // maintenance screen, and other statuses go through ErrorReporter.reportHttp. A null
            // apiResponse.a shows the "Something Went wrong" toast. Types 12, 15 and 17 repeat
            // this and differ only in the endpoint label given to reportHttp.
            case 6: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            // The 503 test sits inside the try, so a failing startActivity returns
                            // without reporting. Any other status leaves the try normally and
                            // reaches reportHttp below.
                            if (statusCode == 503) {
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        // reportHttp receives the status, an empty string, a new reporter for this
                        // activity, the endpoint label and the category "Network", with the
                        // reporter as the third argument.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    }
                } else {
                    // This toast text differs from the timeout message used by the type 3 shape.
                    try {
                        Toast.makeText(newSelectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 9 follows the type 3 shape.
            case 9: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(StringConcat.appendIntAndString(new StringBuilder(), apiResponse.a.a, ""), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 10 handles only 503 specially. A 401 goes to reportHttp with the login endpoint
            // label like any other status, and a null apiResponse.a shows the timeout toast.
            case 10: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 503) {
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/login/", "Network");
                        return;
                    }
                } else {
                    Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Type 12 follows the type 6 shape with its own endpoint label.
            case 12: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            if (statusCode == 503) {
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/paytm_upi_response/", "Network");
                        return;
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 13 follows the type 3 shape.
            case 13: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(StringConcat.appendIntAndString(new StringBuilder(), apiResponse.a.a, ""), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 15 follows the type 6 shape with its own endpoint label.
            case 15: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            if (statusCode == 503) {
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/payu_upi_response/", "Network");
                        return;
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 17 follows the type 6 shape with its own endpoint label.
            case 17: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            if (statusCode == 503) {
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/response_view_add/", "Network");
                        return;
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Types 19 and 24 single out 503 and report every other status, 401 included, through
            // reportHttp. A null apiResponse.a returns with nothing shown or reported.
            case 19: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 503) {
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    }
                } else {
                    return;
                }
            }
            // Type 20 follows the type 3 shape.
            case 20: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(StringConcat.appendIntAndString(new StringBuilder(), apiResponse.a.a, ""), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Type 22 follows the type 3 shape.
            case 22: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(StringConcat.appendIntAndString(new StringBuilder(), apiResponse.a.a, ""), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            case 23: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    // For type 23, any failure with a status, including 401 and 503, is treated as
                    // an invalid UPI ID. The status is reported, the loading dialog is closed and
                    // the inline error is shown. With no status, the dialog is closed and a toast
                    // is shown.
                    new ErrorReporter(newSelectPaymentActivity, 0).report(String.valueOf(errorInfo.a), "https://www.app.example/api/upgrade_new/", "Network");
                    // These calls sit outside any try, so loadingDialog must already exist when a
                    // type 23 request fails. The dialog is dismissed first in both branches.
                    newSelectPaymentActivity.loadingDialog.dismiss();
                    // The error_upiname view is looked up by id twice: first to make it visible,
                    // then to set its text.
                    newSelectPaymentActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) newSelectPaymentActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                    return;
                }
                newSelectPaymentActivity.loadingDialog.dismiss();
                Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            // Type 24 follows the type 19 shape.
            case 24: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 503) {
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newSelectPaymentActivity, 0), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    }
                } else {
                    return;
                }
            }
            // Type 25 follows the type 3 shape, but it reports with String.valueOf, as the default
            // branch does.
            case 25: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            // Types 25 and default report the raw status as a string rather than
                            // going through ErrorReporter.reportHttp.
                            new ErrorReporter(newSelectPaymentActivity, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Every type without its own case lands here, including every type that onResponse
            // handles, and gets the type 25 behaviour.
            default: {
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                            return;
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    } else {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        Toast.makeText(newSelectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        // Most cases decrypt the same data, nonce and signature envelope first; case 0 alone
        // parses the reply as plain JSON. Types 11, 14, 16, 21 and 26 are delegated to the private
        // methods above. Any other type without a case runs the default branch, which opens the
        // web payment screen from a nested parameter object.
        int type = this.type;
        NewSelectPaymentActivity newSelectPaymentActivity = this.activity;
        switch (type) {
            // Type 0 reads success from the plain reply. A "1" records the payment as the
            // decrypting handlers do, and it requires type, a numeric amount and currency in the
            // reply.
            case 0: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    JSONObject response = new JSONObject(str);
                    String success = response.getString("success");
                    if (success.equals("1")) {
                        TalvoMexApplication application = (TalvoMexApplication) newSelectPaymentActivity.getApplication();
                        response.getString("type");
                        response.getDouble("amount");
                        response.getString("currency");
                        newSelectPaymentActivity.paymentConfig.getString("txnid");
                        application.clearQuickMatchCache();
                        SharedPreferences.Editor editor = newSelectPaymentActivity.prefs.edit();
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
                        editor.putString("payment_title", response.getString("payment_title"));
                        editor.putString("payment_text", response.getString("payment_text"));
                        editor.apply();
                        newSelectPaymentActivity.sendReloginRequest();
                    } else if (success.equals("2")) {
                        // A "2" shows the server's msg as a short toast before retrying. If msg is
                        // missing, getString throws first, so neither the toast nor the retry
                        // happens and the error is reported.
                        Toast.makeText(newSelectPaymentActivity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        newSelectPaymentActivity.sendRetryRequest();
                    }
                } catch (Exception e) {
                    try {
                        new ErrorReporter(newSelectPaymentActivity, 0).report(e.toString(), "https://www.app.example/api/paytm_response/", "Other");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Type 2 is the inline form of the type 21 method. It builds the body the same way,
            // uses action_url for fallbackText the same way, and ends silently on any exception.
            case 2: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        // As in type 21, a failed decryption becomes "{}", and the parameters
                        // lookup below throws into the outer catch.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject parameters = new JSONObject(decrypted).getJSONObject("parameters");
                    Iterator<String> keys = parameters.keys();
                    newSelectPaymentActivity.pendingVpa = "";
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = URLEncoder.encode(parameters.getString(key), "UTF-8");
                        if (key.equals("action_url")) {
                            newSelectPaymentActivity.fallbackText = parameters.getString(key);
                        } else {
                            // Only keys other than action_url count toward retryCount, which this
                            // class never resets.
                            newSelectPaymentActivity.retryCount++;
                            if (newSelectPaymentActivity.pendingVpa.isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(newSelectPaymentActivity.pendingVpa);
                                sb.append(key);
                                sb.append("=");
                                sb.append(value);
                                newSelectPaymentActivity.pendingVpa = sb.toString();
                            } else {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(newSelectPaymentActivity.pendingVpa);
                                sb2.append("&");
                                sb2.append(key);
                                sb2.append("=");
                                sb2.append(value);
                                newSelectPaymentActivity.pendingVpa = sb2.toString();
                            }
                        }
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, 0, 0).toBundle();
                    newSelectPaymentActivity.startActivityForResult(new Intent(newSelectPaymentActivity, PaymentWebActivity.class).putExtra("post_data", newSelectPaymentActivity.pendingVpa).putExtra("web_url", newSelectPaymentActivity.fallbackText), 6543, bundle);
                } catch (Exception ignored) {
                }
                return;
            }
            // Type 5 checks the result of a UPI payment while the wait popup is up. Outcomes "1"
            // and "2", a timeout and any exception clear isBackBlocked and hide upi_wait_popup.
            // Only an unfinished payment still inside the wait window keeps both and asks again.
            case 5: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject envelope = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                // decrypted cannot be null here, because a failed decryption becomes "{}". That
                // empty object makes the success read throw, which lands in the catch that
                // releases the popup and shows the toast.
                if (decrypted != null) {
                    try {
                        JSONObject response = new JSONObject(decrypted);
                        String success = response.getString("success");
                        if (success.equals("1")) {
                            // The back block is lifted and the popup is hidden
                            // before the success bookkeeping. If that bookkeeping then throws, the
                            // user is still released from the wait screen.
                            newSelectPaymentActivity.isBackBlocked = false;
                            newSelectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            TalvoMexApplication application = (TalvoMexApplication) newSelectPaymentActivity.getApplication();
                            response.getDouble("amount");
                            response.getString("currency");
                            newSelectPaymentActivity.paymentConfig.getString("txnid");
                            application.clearQuickMatchCache();
                            SharedPreferences.Editor editor = newSelectPaymentActivity.prefs.edit();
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
                            editor.putString("payment_title", response.getString("payment_title"));
                            editor.putString("payment_text", response.getString("payment_text"));
                            editor.apply();
                            newSelectPaymentActivity.sendReloginRequest();
                        } else if (success.equals("2")) {
                            newSelectPaymentActivity.isBackBlocked = false;
                            newSelectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            newSelectPaymentActivity.sendRetryRequest();
                        } else if ((System.currentTimeMillis() - newSelectPaymentActivity.lastAttemptTime) / 1000 < newSelectPaymentActivity.directWaitTime) {
                            newSelectPaymentActivity.sendOfflineUpiResponse();
                        } else {
                            newSelectPaymentActivity.isBackBlocked = false;
                            newSelectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            newSelectPaymentActivity.sendRetryRequest();
                        }
                    } catch (Exception e) {
                        // Any failure, including a missing field in the success path, lifts the
                        // back block and hides the popup before the toast, so an exception here
                        // does not leave the user on the wait screen.
                        newSelectPaymentActivity.isBackBlocked = false;
                        newSelectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                        Toast.makeText(newSelectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        try {
                            new ErrorReporter(newSelectPaymentActivity, 0).report(e.toString(), "https://www.app.example/api/upgrade_new/", "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            // Type 7 applies a login reply. It decrypts the reply, stores verify_type, and on "1"
            // saves the login token and user profile before replacing this screen with the main
            // screen; on "3" it opens the banned-user screen. A failed decryption leaves decrypted
            // null and does nothing.
            case 7: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject envelope = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = null;
                }
                if (decrypted != null) {
                    try {
                        try {
                            JSONObject response = new JSONObject(decrypted);
                            String success = response.getString("success");
                            // Written before the success check, so verify_type is updated for
                            // every decrypted reply that has a success field. optString stores ""
                            // when account_verify_type is missing.
                            PrefsProvider.getPrefs(newSelectPaymentActivity).edit().putString("verify_type", response.optString("account_verify_type")).apply();
                            // The token is saved before the profile fields are read. If one of
                            // those getString calls throws, the token is kept, no profile
                            // preference is written, and the JSONException is reported.
                            if (success.equals("1")) {
                                ((TalvoMexApplication) newSelectPaymentActivity.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                                String username = response.getString("username");
                                String email = response.getString("email");
                                String gender = response.getString("gender");
                                String city = response.getString("city");
                                String myStatus = response.getString("mystatus");
                                String userId = response.getString("id");
                                String age = response.getString("age");
                                String userImg = response.getString("user_img");
                                String upgradeTop = response.getString("upgrade_top");
                                // optInt returns 0 for a missing or non-numeric
                                // bottom_menu_design. That stores false, which later selects
                                // OldBaseActivity.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", response.optInt("bottom_menu_design") == 1);
                                // prefs is reassigned to the MyPref preferences before editing, so
                                // from here on the activity's field refers to the preferences
                                // written below.
                                newSelectPaymentActivity.prefs = newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = newSelectPaymentActivity.prefs.edit();
                                editor.putString("original_img", response.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("photo_upload", response.getString("photo_upload"));
                                editor.putString("messages_design_url", response.getString("messages_design_url"));
                                editor.putString("messages_design", response.getString("messages_design"));
                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", myStatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImg);
                                editor.putString("country", response.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", response.getString("upgrade_text"));
                                editor.putString("chat_img", response.getString("chat_img"));
                                editor.putString("upgrade_profile", response.getString("upgrade_profile"));
                                // launch is set to true together with the profile fields, in the
                                // same apply.
                                editor.putBoolean("launch", true);
                                editor.apply();
                                // The flag is read back from the StorageManager id just written,
                                // with false as the default.
                                Class cls = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, cls));
                                // finish follows startActivity, so the payment screen is removed,
                                // and overridePendingTransition(0, 0) suppresses the animation of
                                // that switch.
                                newSelectPaymentActivity.finish();
                                newSelectPaymentActivity.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, UserBannedActivity.class));
                                newSelectPaymentActivity.finish();
                            }
                        } catch (JSONException e) {
                            // Only a JSONException is reported, with the category "Json". Any
                            // other exception reaches the outer catch and is dropped.
                            new ErrorReporter(newSelectPaymentActivity, 0).report(e.toString(), "https://www.app.example/api/login/", "Json");
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Type 8 decrypts the reply twice. The first pass only checks for the banned code, and
            // the second records the payment. The second block runs whether or not the banned
            // screen was opened, and it checks no success value.
            case 8: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject envelope = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    // getInt throws when success is missing or not numeric, and that exception is
                    // swallowed. Only the value 10 opens UserBannedActivity.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    // isPaymentInProcess is cleared before any parsing, so it ends false even when
                    // the rest of this block throws.
                    newSelectPaymentActivity.isPaymentInProcess = false;
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String data;
                    try {
                        JSONObject envelope = new JSONObject(str);
                        data = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        data = new JSONObject().toString();
                    }
                    // A failed decryption gives "{}" here. getString("payment_title") below then
                    // throws after the caches have been blanked, so the editor is never applied
                    // and sendReloginRequest is not called.
                    JSONObject response = new JSONObject(data);
                    SharedPreferences.Editor editor = newSelectPaymentActivity.prefs.edit();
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
                    editor.putString("payment_title", response.getString("payment_title"));
                    editor.putString("payment_text", response.getString("payment_text"));
                    editor.apply();
                    newSelectPaymentActivity.sendReloginRequest();
                } catch (Exception ignored) {
                }
                return;
            }
            // Types 11, 14 and 16 go to the decrypting handlers above. They differ in which fields
            // they require and in whether they react to "3".
            case 11:
                handlePaytmResponse(obj);
                return;
            case 14:
                handlePayuResponse(obj);
                return;
            case 16:
                handleViewAddResponse(obj);
                return;
            // Type 18 prepares a retry. It reopens NewSelectPaymentActivity with retry,
            // old_payment, rid and which extras and passes the whole decrypted reply as obj.
            case 18: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject envelope = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                // rid is copied from the current paymentConfig txnid and which is fixed at 0.
                // FLAG_ACTIVITY_CLEAR_TOP ends any activities above an existing instance of the
                // screen.
                Intent intent;
                try {
                    JSONObject response = new JSONObject(decrypted);
                    // old_payment is "upi" whenever
                    // the existing method contains "upi" in any letter case, for example
                    // "PayU_UPI", and "other" for everything else. A missing
                    // rid_exist_payment_method or txnid returns here before anything starts.
                    intent = new Intent(newSelectPaymentActivity, NewSelectPaymentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("retry", true).putExtra("old_payment", response.getString("rid_exist_payment_method").toLowerCase().contains("upi") ? "upi" : "other").putExtra("rid", newSelectPaymentActivity.paymentConfig.getString("txnid")).putExtra("which", 0);
                } catch (JSONException ignored) {
                    // Only JSONException is caught here, and the toast is shown in place of any
                    // report.
                    Toast.makeText(newSelectPaymentActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                // The reply is decrypted a second time to get the text for obj. A failure in this
                // pass sends "{}" as obj.
                String objData;
                try {
                    JSONObject envelope = new JSONObject(str);
                    objData = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    objData = new JSONObject().toString();
                }
                newSelectPaymentActivity.startActivity(intent.putExtra("obj", objData));
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the newly started screen. overridePendingTransition(0, 0)
                // removes the transition animation.
                newSelectPaymentActivity.finishAffinity();
                newSelectPaymentActivity.overridePendingTransition(0, 0);
                return;
            }
            case 21:
                startPaymentWebFromParameters(obj);
                return;
            case 26:
                startUpiPaymentWeb(obj);
                return;
            // Any other type builds pendingVpa from a nested parameter object, counting every key
            // in retryCount, and posts the body to parameters.action_url. Failures, including a
            // failed decryption that yields "{}", are only printed as a stack trace, and nothing
            // is shown to the user.
            default: {
                String str = (String) obj;
                int index = NewSelectPaymentActivity.DEFAULT_INDEX;
                try {
                    newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject envelope = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject parameters = new JSONObject(decrypted).getJSONObject("parameters");
                    // A missing nested object throws before pendingVpa is cleared, so the previous
                    // body is kept.
                    JSONObject payuUpiParameters = parameters.getJSONObject("payu_upi_param");
                    Iterator<String> keys = payuUpiParameters.keys();
                    newSelectPaymentActivity.pendingVpa = "";
                    while (keys.hasNext()) {
                        newSelectPaymentActivity.retryCount++;
                        String key = keys.next();
                        String value = URLEncoder.encode(payuUpiParameters.getString(key), "UTF-8");
                        // Only the first appended entry is written without a leading "&".
                        if (newSelectPaymentActivity.pendingVpa.isEmpty()) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(newSelectPaymentActivity.pendingVpa);
                            sb3.append(key);
                            sb3.append("=");
                            sb3.append(value);
                            newSelectPaymentActivity.pendingVpa = sb3.toString();
                        } else {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(newSelectPaymentActivity.pendingVpa);
                            sb4.append("&");
                            sb4.append(key);
                            sb4.append("=");
                            sb4.append(value);
                            newSelectPaymentActivity.pendingVpa = sb4.toString();
                        }
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, 0, 0).toBundle();
                    // action_url is read after the body is built. If it is missing, nothing
                    // launches and pendingVpa holds the new body.
                    newSelectPaymentActivity.startActivityForResult(new Intent(newSelectPaymentActivity, PaymentWebActivity.class).putExtra("post_data", newSelectPaymentActivity.pendingVpa).putExtra("web_url", parameters.getString("action_url")), 6543, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
