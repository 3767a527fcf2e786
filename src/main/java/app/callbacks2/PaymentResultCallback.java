/*
 * Turns server replies for the UPI purchase flow into screen and state changes on
 * PayUUPIForPurchasesActivity, reading and writing that activity's fields directly. Each
 * onResponse branch first parses the reply as JSON and passes its data, nonce and signature to
 * PayloadDecryptor. If any of that fails, the decrypted text becomes an empty JSON object, so
 * later key lookups fail and land in that branch's own error path. The same mode value picks the
 * branch in both onResponse and onErrorResponse.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

// Response and error handling for the requests of PayUUPIForPurchasesActivity; the mode selects the request
public final class PaymentResultCallback implements ResponseListener, ErrorListener {

    public final PayUUPIForPurchasesActivity activity;
    public final int mode;
    /**
     * Its role depends on the mode: the pending_msg extra in mode 2, the package that must handle
     * the deep link in mode 3, the argument to startPaymentWithVpa in mode 5, and the source tag
     * given to ErrorReporter in the other branches.
     */
    public final String logSource;

    public PaymentResultCallback(PayUUPIForPurchasesActivity activity, String logSource, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.logSource = logSource;
    }

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        // Modes 0, 2, 3 and 5 have their own branches. Modes 1, 4, 6, 7 and any other value take
        // the default branch, which is written before case 5 but still matches only values that no
        // case names.
        switch (mode) {
            // Mode 0 and the default branch handle the same reply shape and differ only in the
            // checks made before state is written: mode 0 requires type, amount and currency in
            // the reply, while the default branch parses the activity's own amount.
            case 0: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                String info;
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Any failure here, whether unparsable text, a missing data, nonce or
                    // signature key, or an exception from decrypt, replaces info with "{}".
                    // getString("success") then throws, and the reply is reported under Other
                    // instead of being treated as a purchase.
                    info = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception e) {
                    info = new JSONObject().toString();
                }
                // A null result from decrypt skips all handling, so nothing is reported and the
                // screen is left as it is.
                if (info != null) {
                    try {
                        JSONObject jb = new JSONObject(info);
                        // Only "1", "2" and "3" are acted on; any other success value, such as
                        // "0", leaves the switch with no effect.
                        switch (jb.getString("success")) {
                            case "1":
                                TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                                // These lookups discard their values, but they throw if type,
                                // amount, currency or the order's txnid is missing, or if amount
                                // is not numeric. That aborts the branch before any state is
                                // written.
                                jb.getString("type");
                                jb.getDouble("amount");
                                jb.getString("currency");
                                activity.orderData.getString("txnid");
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                // activity.preferences must already be set. Any purchaseType other
                                // than "amp" sets the messages flag instead of the amplify flag.
                                if (activity.purchaseType.equals("amp"))
                                    editor.putBoolean("amplify_purchase", true);
                                else
                                    editor.putBoolean("messages_purchase", true);
                                // The three cached screens are cleared and their times set to 0,
                                // with putInt taking the value before the key. This store is
                                // written before payment_title and payment_text are read, so if
                                // either key is missing the caches are already cleared while the
                                // editor's changes are dropped, because apply is never reached.
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putString("myprofile_cache", "");
                                storage.putInt(0, "myprofile_cache_time");
                                storage.putString("editprofile_cache", "");
                                storage.putInt(0, "editprofile_cache_time");
                                storage.putString("settings_cache", "");
                                storage.putInt(0, "settings_cache_time");
                                editor.putString("payment_title", jb.getString("payment_title"));
                                editor.putString("payment_text", jb.getString("payment_text"));
                                editor.apply();
                                activity.sendReloginRequest();
                                break;
                            case "2":
                                activity.retryUpgradeRequest();
                                break;
                            case "3":
                                activity.retryUpgradeWithResponse(jb.getString("msg"));
                                break;
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), logSource, "Other");
                        } catch (Exception e1) {}
                    }
                }
                break;
            }

            case 2: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                try {
                    activity.progressDialog.dismiss();
                    // If orderData has no txnid, the whole branch is abandoned silently after the
                    // progress dialog has been dismissed, and no screen opens.
                    Intent intent = new Intent(activity, SelectPaymentForPurchasesActivity.class)
                        .putExtra("purchase_type", activity.purchaseType)
                        .putExtra("pending_msg", logSource)
                        .putExtra("retry", true)
                        .putExtra("old_payment", "upi")
                        .putExtra("rid", activity.orderData.getString("txnid"))
                        .putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {}
                    String info;
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        info = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception e2) {
                        info = new JSONObject().toString();
                    }
                    // The decrypted reply, or "{}" when it could not be read, goes along as obj.
                    // finishAffinity then closes this activity and those below it in the task with
                    // the same affinity, before the slide transition is applied.
                    activity.startActivity(intent.putExtra("obj", info));
                    activity.finishAffinity();
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception e) {}
                break;
            }

            case 3: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                try {
                    activity.progressDialog.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {}
                    String info;
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        info = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception e2) {
                        info = new JSONObject().toString();
                    }
                    JSONObject resObj = new JSONObject(info);
                    // A decryption failure leaves "{}" with no parameters object, so this throws
                    // and the user sees the toast. The same toast appears when no app in the given
                    // package can handle the link.
                    Uri uri = Uri.parse(resObj.getJSONObject("parameters").getString("deeplink"));
                    // setPackage limits the view intent to one app, and request code 23456 is the
                    // code the activity receives back when that app returns a result.
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri).setPackage(logSource), 23456);
                } catch (Exception e) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {}
                }
                break;
            }

            default: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                String info;
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    info = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception e) {
                    info = new JSONObject().toString();
                }
                if (info != null) {
                    try {
                        JSONObject jb = new JSONObject(info);
                        switch (jb.getString("success")) {
                            case "1":
                                TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                                // Unlike mode 0, the amount comes from the activity's amount field
                                // rather than the reply. A non-numeric value throws
                                // NumberFormatException, which is caught and reported; for
                                // example, "12.5" passes but an empty string fails.
                                Float.parseFloat(activity.amount);
                                jb.getString("currency");
                                activity.orderData.getString("txnid");
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                if (activity.purchaseType.equals("amp"))
                                    editor.putBoolean("amplify_purchase", true);
                                else
                                    editor.putBoolean("messages_purchase", true);
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putString("myprofile_cache", "");
                                storage.putInt(0, "myprofile_cache_time");
                                storage.putString("editprofile_cache", "");
                                storage.putInt(0, "editprofile_cache_time");
                                storage.putString("settings_cache", "");
                                storage.putInt(0, "settings_cache_time");
                                editor.putString("payment_title", jb.getString("payment_title"));
                                editor.putString("payment_text", jb.getString("payment_text"));
                                editor.apply();
                                activity.sendReloginRequest();
                                break;
                            case "2":
                                activity.retryUpgradeRequest();
                                break;
                            case "3":
                                activity.retryUpgradeWithResponse(jb.getString("msg"));
                                break;
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), logSource, "Other");
                        } catch (Exception e2) {}
                    }
                }
                break;
            }

            case 5: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                String info;
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    info = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception e) {
                    info = new JSONObject().toString();
                }
                try {
                    JSONObject jb = new JSONObject(info);
                    // optInt also accepts "1" as a string; a missing key counts as failure and
                    // shows the error line.
                    if (jb.optInt("success") == 1) {
                        activity.startPaymentWithVpa(logSource);
                    } else {
                        // On failure the main view is shown again, the UPI popup is hidden, and
                        // the reply's msg is shown in error_upiname, as an empty string if the key
                        // is absent.
                        activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText(jb.optString("msg"));
                    }
                } catch (JSONException e) {}
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Modes 1 and 7 share one branch. Every other mode uses the default, including modes that
        // have their own onResponse branch.
        switch (mode) {
            case 1:
            case 7: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                ErrorInfo error = response.error;
                // Without error details there is no status code to act on, so only a generic toast
                // is shown.
                if (error != null) {
                    int statusCode = error.statusCode;
                    // A 401 opens the logout popup with a session-expired message; this activity
                    // is not finished here.
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                .putExtra("title", "Current Session Expired")
                                .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {}
                    } else {
                        try {
                            // A 503 opens the maintenance popup. Both the early return and the
                            // return in the catch end the method, so an exception from
                            // startActivity is neither shown nor reported.
                            if (statusCode == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        // All other status codes go through ErrorReporter.reportHttp with an empty
                        // message.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(activity, 0), logSource, "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {}
                }
                break;
            }

            // Handles 401 and 503 the same way as above. The differences are that other codes go
            // to report with the code as text, so 500 becomes "500", and a missing error shows a
            // longer timeout-or-connection message.
            default: {
                int defaultValue = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                ErrorInfo error = response.error;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                .putExtra("title", "Current Session Expired")
                                .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {}
                    } else if (statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {}
                    } else {
                        // Unlike the 401 and 503 paths, this call is not wrapped in a try, so an
                        // exception from ErrorReporter propagates to the caller.
                        new ErrorReporter(activity, 0).report(response.error.statusCode + "", logSource, "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {}
                }
                break;
            }
        }
    }
}
