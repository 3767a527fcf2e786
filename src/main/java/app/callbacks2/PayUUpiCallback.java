/*
 * Routes the network and click callbacks of the UPI payment screen through one class, with the
 * kind field, fixed at construction, picking the branch each callback runs. Successful replies
 * reach onResponse as an envelope whose data, nonce and signature go to PayloadDecryptor. The
 * decrypted JSON then drives the screen: clearing caches and sending a relogin after a payment,
 * saving a login, opening the payment web page, or going back to payment selection. Failed
 * requests reach onErrorResponse, which turns a missing error, a 503 or a 401 into a message or
 * popup and reports other status codes. onClick posts a task onto the screen's root view.
 */
package app.callbacks2;

import android.app.Activity;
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
import com.talvomex.NewPayUUPIActivity;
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
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;
import app.tasks3.TaskRunnable;
import prefs.PrefsProvider;
import callbacks.ClickCallback;

/**
 * Each instance serves one request. onResponse acts on kinds 0, 6, 8 and 10, and onErrorResponse
 * on kinds 1, 2, 3, 4, 5, 7 and 9. Any other kind falls to the default branch of whichever method
 * is called.
 */
public final class PayUUpiCallback implements ResponseListener, ErrorListener, ClickCallback {
    /**
     * The screen whose fields (prefs, progressDialog, orderData, amount, otherUser, messageCount)
     * and methods the branches read and change.
     */
    public final NewPayUUPIActivity activity;
    public final int kind;

    public PayUUpiCallback(NewPayUUPIActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The cast to String sits outside any try, so the network layer must deliver the raw body
     * text; any other object throws ClassCastException back to the caller.
     */
    @Override
    public void onResponse(Object obj) {
        // Kind 0 and the default branch share one payment flow. They differ only in the fields
        // they read before clearing caches and in the endpoint named in error reports.
        switch (kind) {
            case 0: {
                String body = (String) obj;
                NewPayUUPIActivity this_ = activity;
                try {
                    this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypt;
                // The envelope must hold data, nonce and signature strings. If parsing, a missing
                // field or decryption throws, the fallback in the catch supplies the text instead.
                try {
                    JSONObject envelope = new JSONObject(body);
                    decrypt = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypt = com.google.android.gms.internal.auth.a_2.i();
                }
                // With null text nothing is shown and nothing is reported; the branch just
                // returns.
                if (decrypt != null) {
                    try {
                        JSONObject result = new JSONObject(decrypt);
                        String string = result.getString("success");
                        // On "1" the cached pages are cleared, the payment texts are saved and a
                        // relogin is sent. "2" hands over to retryPayment, "3" shows the server's
                        // msg as a long toast, and any other value does nothing.
                        if (string.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) this_.getApplication();
                            // These reads keep no value, but each throws JSONException when its
                            // field is absent (or, for amount, not a number). That skips the cache
                            // clearing and lands in the catch that reports the error.
                            result.getString("type");
                            result.getDouble("amount");
                            result.getString("currency");
                            application.clearQuickMatchCache();
                            // The flag and both payment texts are applied together below. A
                            // missing payment_title or payment_text therefore throws before apply
                            // and none of them is saved, although the StorageManager writes before
                            // it have already happened.
                            SharedPreferences.Editor edit = this_.prefs.edit();
                            edit.putBoolean("to_show_green_dialog", true);
                            StorageManager storage = StorageManager.createForId("default");
                            // Each of the four caches is left holding empty text with a time of 0.
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            edit.putString("payment_title", result.getString("payment_title"));
                            edit.putString("payment_text", result.getString("payment_text"));
                            edit.apply();
                            // Runs only after apply, so the saved flag and texts are already in
                            // memory when the relogin starts.
                            this_.sendReloginRequest();
                        } else if (string.equals("2")) {
                            this_.retryPayment();
                        } else if (string.equals("3")) {
                            // If msg is absent, getString throws and the error is reported instead
                            // of shown.
                            Toast.makeText(this_, result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(this_, 0).report(e.toString(), "https://www.app.example/api/response_view_add/", "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            // Login reply. On "1" it saves the token and profile and replaces this screen with the
            // main shell; on "3" it opens the banned screen; other values leave the screen as it
            // is.
            case 6: {
                String body = (String) obj;
                NewPayUUPIActivity this_ = activity;
                try {
                    this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypt;
                try {
                    JSONObject envelope = new JSONObject(body);
                    decrypt = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypt = com.google.android.gms.internal.auth.a_2.i();
                }
                // The progress dialog is dismissed only when there is decrypted text; with null
                // text it stays up.
                if (decrypt != null) {
                    try {
                        this_.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    try {
                        try {
                            JSONObject result = new JSONObject(decrypt);
                            // verify_type is saved before success is checked. optString gives an
                            // empty string when the field is absent, so this write happens for
                            // every reply that parses.
                            PrefsProvider.getPrefs(this_).edit().putString("verify_type", result.optString("account_verify_type")).apply();
                            String success = result.getString("success");
                            if (success.equals("1")) {
                                ((TalvoMexApplication) this_.getApplication()).saveLoginToken(result.getString("login_token"), "login");
                                String username = result.getString("username");
                                String email = result.getString("email");
                                String gender = result.getString("gender");
                                String city = result.getString("city");
                                String myStatus = result.getString("mystatus");
                                String userId = result.getString("id");
                                String age = result.getString("age");
                                String userImg = result.getString("user_img");
                                String upgradeTop = result.getString("upgrade_top");
                                // optInt returns 0 when the field is absent or not a number, so
                                // only an explicit 1 turns on the new bottom menu.
                                boolean newBottomMenu = result.optInt("bottom_menu_design") == 1;
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putBoolean("bottom_menu_design", newBottomMenu);
                                // prefs is reloaded from MyPref here, so the editor writes to that
                                // file whatever prefs held before.
                                this_.prefs = this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = this_.prefs.edit();
                                edit.putString("original_img", result.getString("original_img"));
                                edit.putString("username", username);
                                edit.putString("emailid", email);
                                edit.putString("photo_upload", result.getString("photo_upload"));
                                edit.putString("messages_design_url", result.getString("messages_design_url"));
                                edit.putString("messages_design", result.getString("messages_design"));
                                edit.putString("userid", userId);
                                edit.putString("gender", gender);
                                edit.putString("city", city);
                                edit.putString("mystatus", myStatus);
                                edit.putString("age", age);
                                edit.putString("mythumbpath", userImg);
                                edit.putString("country", result.getString("country"));
                                edit.putString("upgrade_top", upgradeTop);
                                edit.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                edit.putString("chat_img", result.getString("chat_img"));
                                edit.putString("upgrade_profile", result.getString("upgrade_profile"));
                                edit.putBoolean("launch", true);
                                edit.apply();
                                // The flag is read back from the storage written a few lines up,
                                // choosing NewBaseActivity when it is true and OldBaseActivity
                                // otherwise. FLAG_ACTIVITY_CLEAR_TOP closes any activities above
                                // an existing instance of the target.
                                Class<?> cls = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                this_.startActivity(new Intent(this_, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                this_.finish();
                                // Called after finish with zero animations, so the switch to the
                                // main shell has no transition.
                                this_.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                // On this path the banned screen replaces this one and neither the
                                // token nor the profile is saved.
                                this_.startActivity(new Intent(this_, UserBannedActivity.class));
                                this_.finish();
                            }
                        } catch (JSONException e) {
                            new ErrorReporter(this_, 0).report(e.toString(), "https://www.app.example/api/login/", "Json");
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            }
            // Payment start reply. It turns the parameters object into a form post body and opens
            // PaymentWebActivity on action_url with that body.
            case 8: {
                String body = (String) obj;
                NewPayUUPIActivity this_ = activity;
                try {
                    try {
                        this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypt;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypt = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        // An undecryptable reply becomes an empty object, so the getJSONObject
                        // below throws and the user is shown a retry message.
                        decrypt = new JSONObject().toString();
                    }
                    // The reply needs a parameters object holding a payu_upi_param object and an
                    // action_url string. If any of them is missing, the code throws and falls to
                    // the retry toast.
                    JSONObject parameters = new JSONObject(decrypt).getJSONObject("parameters");
                    JSONObject upiParams = parameters.getJSONObject("payu_upi_param");
                    Iterator<String> keys = upiParams.keys();
                    // Build the form-encoded post body from the UPI parameters
                    this_.otherUser = "";
                    while (keys.hasNext()) {
                        // Grows by one per parameter; this branch does not reset it, so it counts
                        // across replies.
                        this_.messageCount++;
                        String next = keys.next();
                        String value = upiParams.getString(next);
                        if (this_.otherUser.isEmpty()) {
                            // Keys and values are URL encoded and joined; e.g.
                            // {a:1,b:2} gives "a=1&b=2".
                            this_.otherUser += URLEncoder.encode(next, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        } else {
                            // URLEncoder.encode with UTF-8 uses form encoding: a space becomes
                            // "+", and an "&" or "=" inside a value becomes %26 or %3D, keeping
                            // each pair separable. For example, key note with value "a b&c"
                            // appends "&note=a+b%26c".
                            this_.otherUser += "&" + URLEncoder.encode(next, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        }
                    }
                    // Zero enter and exit animations make the web page appear without a
                    // transition.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this_, 0, 0).toBundle();
                    Intent intent = new Intent(this_, PaymentWebActivity.class);
                    intent.putExtra("post_data", this_.otherUser).putExtra("web_url", parameters.getString("action_url"));
                    // Request code 6543 identifies this launch when its result comes back to the
                    // activity.
                    this_.startActivityForResult(intent, 6543, bundle);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this_, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Retry reply. It builds an intent back to payment selection marked as a UPI retry of
            // this transaction, attaches the decrypted reply as obj and closes this screen.
            case 10: {
                String body = (String) obj;
                NewPayUUPIActivity this_ = activity;
                try {
                    // The dialog is dismissed and the intent built before decryption. So if
                    // progressDialog is null or orderData has no txnid, the outer catch returns
                    // with no navigation and no message.
                    this_.progressDialog.dismiss();
                    Intent retryIntent = new Intent(this_, NewSelectPaymentActivity.class).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", this_.orderData.getString("txnid")).putExtra("which", 0);
                    try {
                        this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypt;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypt = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        // Unlike kinds 0 and 6, a reply that cannot be decrypted still navigates
                        // here, passing "{}" as obj.
                        decrypt = new JSONObject().toString();
                    }
                    this_.startActivity(retryIntent.putExtra("obj", decrypt));
                    this_.finish();
                    // The slide animations are set right after finish so that the closing of this
                    // screen uses them.
                    this_.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            // Here the amount and txnid are read from the activity rather than the reply. A null
            // or non-numeric amount, or an order without txnid, throws and is reported instead of
            // clearing caches.
            default: {
                String body = (String) obj;
                NewPayUUPIActivity this_ = activity;
                try {
                    this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypt;
                try {
                    JSONObject envelope = new JSONObject(body);
                    decrypt = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypt = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypt != null) {
                    try {
                        JSONObject result = new JSONObject(decrypt);
                        String success = result.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) this_.getApplication();
                            Float.parseFloat(this_.amount);
                            result.getString("currency");
                            this_.orderData.getString("txnid");
                            application.clearQuickMatchCache();
                            SharedPreferences.Editor edit = this_.prefs.edit();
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
                            edit.putString("payment_title", result.getString("payment_title"));
                            edit.putString("payment_text", result.getString("payment_text"));
                            edit.apply();
                            this_.sendReloginRequest();
                        } else if (success.equals("2")) {
                            this_.retryPayment();
                        } else if (success.equals("3")) {
                            Toast.makeText(this_, result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        try {
                            // Reports from this branch name the UPI response endpoint, which
                            // separates them from kind 0's reports.
                            new ErrorReporter(this_, 0).report(e.toString(), "https://www.app.example/api/payu_upi_response/", "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Each branch first checks response.error, where a null error means there is no status code. A
     * 503 opens the maintenance popup in every branch except kind 3, and a 401 opens the
     * session-expired logout popup in kinds 1, 4, 5 and 9. Other codes are reported tagged Network
     * with the endpoint for that kind.
     */
    @Override
    public void onErrorResponse(ApiResponse response) {
        switch (this.kind) {
            // A null error shows the generic retry toast; otherwise 503 is checked first, then
            // 401, and any other code is reported.
            case 1: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error == null) {
                    try {
                        Toast.makeText(this_, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                int statusCode = error.statusCode;
                if (statusCode != 503) {
                    if (statusCode != 401) {
                        new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/payu_upi_response/", "Network");
                        return;
                    }
                    try {
                        this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        this_.startActivity(new Intent(this_, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                try {
                    this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            // With no error nothing happens. This branch has no 401 case, so a 401 is reported
            // like any other code.
            case 2: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode != 503) {
                        new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    } else {
                        try {
                            this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                }
                return;
            }
            // Every status, 503 included, is reported, and then the UPI entry form is shown again
            // with an invalid UPI ID message. A null error changes nothing.
            case 3: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error != null) {
                    int statusCode = error.statusCode;
                    new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                    this_.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    this_.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                    this_.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) this_.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                    return;
                }
                return;
            }
            // A null error is treated as a timeout or connection problem and shows the longer
            // toast.
            case 4: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error == null) {
                    try {
                        Toast.makeText(this_, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                int statusCode = error.statusCode;
                if (statusCode == 503) {
                    try {
                        this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else if (statusCode != 401) {
                    new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                    return;
                } else {
                    try {
                        this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        this_.startActivity(new Intent(this_, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Same mapping as kind 1, but reported against the view-add endpoint.
            case 5: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode != 503) {
                        if (statusCode != 401) {
                            new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/response_view_add/", "Network");
                            return;
                        }
                        try {
                            this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            this_.startActivity(new Intent(this_, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    try {
                        this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    try {
                        Toast.makeText(this_, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Login errors: a null error shows the timeout toast. There is no 401 popup here, so a
            // 401 is reported to the login endpoint like other codes.
            case 7: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error == null) {
                    Toast.makeText(this_, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
                int statusCode = error.statusCode;
                if (statusCode == 503) {
                    try {
                        this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/login/", "Network");
                    return;
                }
            }
            // Same mapping as kind 4: timeout toast, maintenance on 503, logout popup on 401,
            // report otherwise.
            case 9: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error == null) {
                    try {
                        Toast.makeText(this_, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                int statusCode = error.statusCode;
                if (statusCode == 503) {
                    try {
                        this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else if (statusCode != 401) {
                    new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                    return;
                } else {
                    try {
                        this_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        this_.startActivity(new Intent(this_, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            // Any other kind behaves like kind 2: 503 shows maintenance, other codes are reported,
            // and a null error is ignored.
            default: {
                ErrorInfo error = response.error;
                NewPayUUPIActivity this_ = this.activity;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode != 503) {
                        new ErrorReporter(this_, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
                        return;
                    } else {
                        try {
                            this_.startActivity(new Intent(this_, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * The result flag is ignored. TaskRunnable kind 22 is posted to root_view, so it runs on the
     * main thread after the current message rather than inside this call.
     */
    @Override // callbacks.ClickCallback
    public void onClick(boolean result) {
        Activity newPayUUPIActivity = this.activity;
        newPayUUPIActivity.findViewById(R.id.root_view).post(new TaskRunnable(newPayUUPIActivity, 22));
    }
}
