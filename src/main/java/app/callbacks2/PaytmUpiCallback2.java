/*
 * Handles replies for the UPI purchase screen. The action number chosen at construction selects
 * which request a reply belongs to. Error replies all follow one policy: with no error object a
 * toast is shown, 401 opens the logout popup, 503 opens the maintenance popup, and any other code
 * goes to ErrorReporter under "Network". Successful replies are first decrypted with
 * PayloadDecryptor from a data, nonce and signature envelope. Depending on the action, the reply
 * then records a finished purchase and triggers a relogin, validates a UPI address before an order
 * is created, or launches a payment app through a deeplink. The activity's prefs, orderData,
 * amount and purchaseType fields are read as shared state.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaytmUpiCallback2 implements ErrorListener, ResponseListener {
    /**
     * Selects the branch in both callbacks. onErrorResponse has cases 0, 2 and 4, and onResponse
     * has cases 1, 3 and 5; each method sends every other value to its default branch. For
     * example, action 1 reaching onErrorResponse runs the default error branch.
     */
    public final int action;
    public final PaytmUPIForPurchasesActivity activity;
    /**
     * Its meaning depends on the action. In the error branches, in action 1 and in the default
     * success branch it is the reporting target. In action 3 it is the address passed to
     * createOrderWithVpa. In action 5 it is the package the deeplink intent is limited to.
     */
    public final String target;

    public PaytmUpiCallback2(PaytmUPIForPurchasesActivity activity, String str, int i) {
        this.action = i;
        this.activity = activity;
        this.target = str;
    }

    @Override
    public void onErrorResponse(ApiResponse result) {
        switch (this.action) {
            case 0:
                PaytmUPIForPurchasesActivity activity = this.activity;
                String str = this.target;
                int i = PaytmUPIForPurchasesActivity.initialValue;
                activity.getClass();
                // Without an error object there is no status code, so only a generic retry toast
                // is shown.
                if (result.error == null) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else if (result.error.code == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {
                    }
                    try {
                        // The popup receives its title and message as intent extras. Every error
                        // branch builds this same session-expired intent for a 401.
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                } else {
                    int i2 = result.error.code;
                    try {
                        // Only the launch is inside this try. For any code other than 503, control
                        // leaves the try and reportHttp runs outside it, so an exception from
                        // reportHttp reaches the caller.
                        if (i2 == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception e5) {
                        return;
                    }
                    // The static reportHttp is given the HTTP code, an empty string, a fresh
                    // reporter, the target and the category "Network".
                    com.talvomex.utils.ErrorReporter.reportHttp(i2, "", new ErrorReporter(activity, 0), str, "Network");
                    return;
                }
            // Same handling as action 0.
            case 2:
                PaytmUPIForPurchasesActivity activity2 = this.activity;
                String str2 = this.target;
                int i9 = PaytmUPIForPurchasesActivity.initialValue;
                activity2.getClass();
                if (result.error == null) {
                    try {
                        Toast.makeText(activity2, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else if (result.error.code == 401) {
                    try {
                        activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {
                    }
                    try {
                        activity2.startActivity(new Intent(activity2, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                } else {
                    int i4 = result.error.code;
                    try {
                        if (i4 == 503) {
                            activity2.startActivity(new Intent(activity2, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception e5) {
                        return;
                    }
                    // As in action 0, any code other than 401 and 503 is reported through the
                    // static reportHttp.
                    com.talvomex.utils.ErrorReporter.reportHttp(i4, "", new ErrorReporter(activity2, 0), str2, "Network");
                    return;
                }
            case 4:
                PaytmUPIForPurchasesActivity activity3 = this.activity;
                String str3 = this.target;
                int i5 = PaytmUPIForPurchasesActivity.initialValue;
                if (result.error == null) {
                    try {
                        // Actions 4 and above treat a missing error object as a timeout or
                        // connectivity problem, and the toast says so instead of showing the
                        // generic message.
                        Toast.makeText(activity3, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e9) {
                        return;
                    }
                } else {
                    int i6 = result.error.code;
                    if (i6 == 401) {
                        try {
                            activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity3.startActivity(new Intent(activity3, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    } else if (i6 == 503) {
                        try {
                            activity3.startActivity(new Intent(activity3, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e9) {
                            return;
                        }
                    } else {
                        String valueOf = String.valueOf(result.error.code);
                        // Unlike actions 0 and 2, the code goes through the instance report method
                        // as text; for example, 404 becomes "404".
                        new ErrorReporter(activity3, 0).report(valueOf + "", str3, "Network");
                        return;
                    }
                }
            // Same handling as action 4. This branch also runs for any action that is not 0, 2 or
            // 4, such as 1, 3 or 5.
            default:
                PaytmUPIForPurchasesActivity activity4 = this.activity;
                String str4 = this.target;
                int i7 = PaytmUPIForPurchasesActivity.initialValue;
                if (result.error == null) {
                    try {
                        Toast.makeText(activity4, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e15) {
                        return;
                    }
                } else {
                    int i8 = result.error.code;
                    if (i8 == 401) {
                        try {
                            activity4.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity4.startActivity(new Intent(activity4, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    } else if (i8 == 503) {
                        try {
                            activity4.startActivity(new Intent(activity4, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e15) {
                            return;
                        }
                    } else {
                        String valueOf = String.valueOf(result.error.code);
                        new ErrorReporter(activity4, 0).report(valueOf + "", str4, "Network");
                        return;
                    }
                }
        }
    }

    @Override
    public void onResponse(Object result) {
        // Shared by every branch. It holds the decrypted JSON text, or a fallback value when
        // decryption fails.
        String decrypted;
        switch (this.action) {
            case 1:
                String response = (String) result;
                PaytmUPIForPurchasesActivity activity = this.activity;
                String str = this.target;
                int i = PaytmUPIForPurchasesActivity.initialValue;
                activity.getClass();
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject encrypted = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(
                            encrypted.getString("data"),
                            encrypted.getString("nonce"),
                            encrypted.getString("signature")
                    );
                } catch (Exception e2) {
                    // When the envelope cannot be read or decrypted, the value comes from a_2.i()
                    // instead. The null check below applies to either source.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        // success is read as a string. "1" records the purchase, "2" asks the
                        // activity to retry the payment, and any other value does nothing.
                        String success = json.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                            Float.parseFloat(activity.amount);
                            json.getString("currency");
                            activity.orderData.getString("txnid");
                            application.getClass();
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            // A purchaseType of "amp" sets amplify_purchase. Every other type,
                            // including an empty string, sets messages_purchase.
                            if (activity.purchaseType.equals("amp")) {
                                edit.putBoolean("amplify_purchase", true);
                            } else {
                                edit.putBoolean("messages_purchase", true);
                            }
                            // The cached profile, edit-profile and settings entries in the
                            // "default" store are blanked and their times set to 0, so no copy
                            // saved before the purchase is left in them.
                            com.talvomex.utils.StorageManager sm = com.talvomex.utils.StorageManager.createForId("default");
                            sm.putString("myprofile_cache", "");
                            sm.putInt(0, "myprofile_cache_time");
                            sm.putString("editprofile_cache", "");
                            sm.putInt(0, "editprofile_cache_time");
                            sm.putString("settings_cache", "");
                            sm.putInt(0, "settings_cache_time");
                            // getString throws if payment_title or payment_text is missing. In
                            // that case apply is never reached and none of the editor changes are
                            // saved, although the store calls above have already run; the catch
                            // then reports the error.
                            edit.putString("payment_title", json.getString("payment_title"));
                            edit.putString("payment_text", json.getString("payment_text"));
                            edit.apply();
                            // Called only after apply has queued the preference changes, so the
                            // purchase flag is already recorded when the relogin starts.
                            activity.sendReloginRequest();
                        } else if (success.equals("2")) {
                            // A retry leaves preferences and caches untouched.
                            activity.retryPayment();
                        }
                    } catch (Exception e3) {
                        try {
                            // Parse and field errors are reported under "Other" with the target. A
                            // failure inside reporting is itself swallowed.
                            new ErrorReporter(activity, 0).report(e3.toString(), str, "Other");
                        } catch (Exception e4) {
                        }
                    }
                }
                return;
            case 3:
                String response2 = (String) result;
                PaytmUPIForPurchasesActivity activity2 = this.activity;
                String str2 = this.target;
                int i3 = PaytmUPIForPurchasesActivity.initialValue;
                activity2.getClass();
                try {
                    activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e9) {
                }
                try {
                    JSONObject encrypted2 = new JSONObject(response2);
                    decrypted = PayloadDecryptor.decrypt(
                            encrypted2.getString("data"),
                            encrypted2.getString("nonce"),
                            encrypted2.getString("signature")
                    );
                } catch (Exception e10) {
                    // Here the fallback is an empty object, which has no success and so counts as
                    // a failure below.
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject json2 = new JSONObject(decrypted);
                    // optInt also accepts the string "1" and returns 0 when success is missing.
                    // Only a success equal to 1 lets the order be created with the entered
                    // address.
                    if (json2.optInt("success") == 1) {
                        activity2.createOrderWithVpa(str2);
                    } else {
                        // On rejection the popup is hidden, the main view is shown and the
                        // server's message goes into the error label. optString gives an empty
                        // label if msg is absent.
                        activity2.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                        activity2.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                        activity2.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        ((TextView) activity2.findViewById(R.id.error_upiname)).setText(json2.optString("msg"));
                        return;
                    }
                } catch (JSONException e12) {
                    return;
                }
                return;
            case 5:
                String response3 = (String) result;
                PaytmUPIForPurchasesActivity activity3 = this.activity;
                String str3 = this.target;
                int i4 = PaytmUPIForPurchasesActivity.initialValue;
                activity3.getClass();
                try {
                    // Dismissed first, so the progress dialog closes whether or not the deeplink
                    // can be launched.
                    activity3.progressDialog.dismiss();
                    try {
                        activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e16) {
                    }
                    try {
                        JSONObject encrypted3 = new JSONObject(response3);
                        decrypted = PayloadDecryptor.decrypt(
                                encrypted3.getString("data"),
                                encrypted3.getString("nonce"),
                                encrypted3.getString("signature")
                        );
                    } catch (Exception e17) {
                        decrypted = new JSONObject().toString();
                    }
                    // A fallback empty object has no parameters, so getJSONObject throws and the
                    // toast below is shown. The same happens when deeplink is missing.
                    Uri parse = Uri.parse(new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink"));
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // Limits the view intent to the app whose package is in target. If no
                    // installed app in that package handles it, startActivityForResult throws and
                    // the toast is shown.
                    intent.setPackage(str3);
                    // The payment app's result returns to the activity under request code 23456.
                    activity3.startActivityForResult(intent, 23456);
                    return;
                } catch (Exception e18) {
                    Toast.makeText(activity3, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
            // Same purchase flow as action 1. It also runs for any action other than 1, 3 or 5.
            default:
                String response4 = (String) result;
                PaytmUPIForPurchasesActivity activity4 = this.activity;
                String str4 = this.target;
                int i5 = PaytmUPIForPurchasesActivity.initialValue;
                activity4.getClass();
                try {
                    activity4.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e23) {
                }
                try {
                    JSONObject encrypted4 = new JSONObject(response4);
                    decrypted = PayloadDecryptor.decrypt(
                            encrypted4.getString("data"),
                            encrypted4.getString("nonce"),
                            encrypted4.getString("signature")
                    );
                } catch (Exception e24) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject json3 = new JSONObject(decrypted);
                        String success2 = json3.getString("success");
                        if (success2.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) activity4.getApplication();
                            json3.getString("type");
                            json3.getDouble("amount");
                            json3.getString("currency");
                            activity4.orderData.getString("txnid");
                            application.getClass();
                            SharedPreferences.Editor edit2 = activity4.prefs.edit();
                            // As in action 1, "amp" sets amplify_purchase and everything else sets
                            // messages_purchase.
                            if (activity4.purchaseType.equals("amp")) {
                                edit2.putBoolean("amplify_purchase", true);
                            } else {
                                edit2.putBoolean("messages_purchase", true);
                            }
                            com.talvomex.utils.StorageManager sm2 = com.talvomex.utils.StorageManager.createForId("default");
                            sm2.putString("myprofile_cache", "");
                            sm2.putInt(0, "myprofile_cache_time");
                            sm2.putString("editprofile_cache", "");
                            sm2.putInt(0, "editprofile_cache_time");
                            sm2.putString("settings_cache", "");
                            sm2.putInt(0, "settings_cache_time");
                            // A missing payment_title or payment_text throws here, before apply,
                            // so none of this editor's changes are saved.
                            edit2.putString("payment_title", json3.getString("payment_title"));
                            edit2.putString("payment_text", json3.getString("payment_text"));
                            edit2.apply();
                            // The relogin runs only after the preference changes have been
                            // applied.
                            activity4.sendReloginRequest();
                        } else if (success2.equals("2")) {
                            activity4.retryPayment();
                        }
                    } catch (Exception e25) {
                        try {
                            // Errors are reported under "Other" with the target, and a reporting
                            // failure is swallowed.
                            new ErrorReporter(activity4, 0).report(e25.toString(), str4, "Other");
                        } catch (Exception e26) {
                        }
                    }
                }
                return;
        }
    }
}
