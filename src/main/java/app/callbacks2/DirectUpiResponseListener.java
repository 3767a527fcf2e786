/*
 * Handles network replies and errors for a payment-confirmation screen and its login step, and
 * variant chooses which handling an instance uses. The error path reads a code from the failure.
 * With no details it may show a toast; 503 opens the maintenance popup, 401 (in variants 2 and 3)
 * opens a logout popup, and other codes go to ErrorReporter. The reply path decrypts the data,
 * nonce and signature fields of the reply. Depending on variant, it then records a payment and
 * relogs, retries or polls again (variant 1), moves to payment selection (variant 4), or stores
 * the returned profile and opens the home screen (others). It writes the activity's paying and
 * prefs fields and calls back into the activity for retry, polling and relogin.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewDirectUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class DirectUpiResponseListener implements network.ErrorListener, network.ResponseListener {

    /**
     * onErrorResponse names 0, 2 and 3, and onResponse names 1 and 4. A value that only one
     * callback names falls to the other callback's default branch.
     */
    public final int variant;
    public final NewDirectUPIActivity activity;

    public DirectUpiResponseListener(NewDirectUPIActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.variant) {
            case 0: {
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.a;
                // With no error details this variant shows a connection toast, unguarded, unlike
                // variants 2 and 3.
                if (response == null) {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
                int intValue = response.a;
                if (intValue == 503) {
                    try {
                        this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                // Any code other than 503, 401 included, is only reported in this variant, under
                // the login endpoint with type Network, and the user sees nothing.
                ErrorReporter errorReporter = new ErrorReporter(this.activity, 0);
                errorReporter.report(String.valueOf(intValue), "https://www.app.example/api/login/", "Network");
                return;
            }
            case 2: {
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.a;
                // With no details a generic toast is shown, guarded so a failing show does not
                // escape.
                if (response == null) {
                    try {
                        Toast.makeText(this.activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                int intValue = response.a;
                // A 401 opens a popup that asks the user to log in again; the popup gets its title
                // and message as extras.
                if (intValue == 401) {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // The 503 check sits inside the try, so if startActivity throws, the method
                // returns without reporting.
                try {
                    if (intValue == 503) {
                        this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        return;
                    }
                } catch (Exception ignored) {
                    return;
                }
                // Codes other than 401 and 503 are reported with the code as the message and type
                // Network.
                ErrorReporter errorReporter = new ErrorReporter(this.activity, 0);
                errorReporter.report(String.valueOf(intValue), "https://www.app.example/api/upgrade_new/", "Network");
                return;
            }
            case 3: {
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.a;
                // With no details this shows the connection toast. For any other error it reaches
                // the same outcomes as variant 2: 401 to the logout popup, 503 to maintenance, and
                // the rest to the reporter.
                if (response == null) {
                    try {
                        Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int intValue = response.a;
                if (intValue != 401) {
                    if (intValue != 503) {
                        ErrorReporter errorReporter = new ErrorReporter(this.activity, 0);
                        errorReporter.report(String.valueOf(intValue), "https://www.app.example/api/upgrade_new/", "Network");
                    } else {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                }
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title",
                            "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.a;
                // With no details this variant shows nothing. A 503 still opens the maintenance
                // popup, and other codes, 401 included, are reported.
                if (response == null) {
                    return;
                }
                int intValue = response.a;
                if (intValue == 503) {
                    try {
                        this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                ErrorReporter errorReporter = new ErrorReporter(this.activity, 0);
                errorReporter.report(String.valueOf(intValue), "https://www.app.example/api/upgrade_new/", "Network");
                return;
            }
        }
    }

    @Override
    public void onResponse(Object listener) {
        switch (this.variant) {
            case 1: {
                // The reply is cast to String before any try, so a reply of another type throws
                // out of this method.
                String response = (String) listener;
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String payload;
                // A malformed envelope or a failed decryption falls back to the value returned by
                // the call in the catch.
                try {
                    JSONObject jSONObject1 = new JSONObject(response);
                    payload = PayloadDecryptor.decrypt(jSONObject1.getString("data"), jSONObject1.getString("nonce"), jSONObject1.getString("signature"));
                } catch (Exception e) {
                    payload = com.google.android.gms.internal.auth.a_2.i();
                }
                // A null payload skips all handling and leaves the wait popup as it was.
                if (payload != null) {
                    try {
                        JSONObject jSONObject5 = new JSONObject(payload);
                        // success decides the path. "1" hides the popup, resets caches, saves the
                        // payment texts and relogs. "2" hides it and retries. Any other value
                        // polls again until the wait time runs out.
                        String string4 = jSONObject5.getString("success");
                        if (string4.equals("1")) {
                            this.activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            this.activity.paying = false;
                            TalvoMexApplication quackApp = (TalvoMexApplication) this.activity.getApplication();
                            // These reads throw if amount, currency or the activity's txnid is
                            // missing. That jumps to the catch after the popup is hidden but
                            // before any cache is cleared.
                            jSONObject5.getDouble("amount");
                            jSONObject5.getString("currency");
                            this.activity.obj.getString("txnid");
                            quackApp.clearQuickMatchCache();
                            SharedPreferences.Editor edit2 = this.activity.prefs.edit();
                            edit2.putBoolean("to_show_green_dialog", true);
                            // StorageManager.putInt takes the value before the key, the reverse of
                            // putString.
                            StorageManager sm = StorageManager.createForId("default");
                            sm.putString("upgrade_cache", "");
                            sm.putInt(0, "upgrade_cache_time");
                            sm.putString("myprofile_cache", "");
                            sm.putInt(0, "myprofile_cache_time");
                            sm.putString("editprofile_cache", "");
                            sm.putInt(0, "editprofile_cache_time");
                            sm.putString("settings_cache", "");
                            sm.putInt(0, "settings_cache_time");
                            // payment_title and payment_text must both be present. A missing one
                            // throws before apply, so none of this editor's changes,
                            // to_show_green_dialog included, are saved, though the StorageManager
                            // resets above already happened.
                            edit2.putString("payment_title", jSONObject5.getString("payment_title"));
                            edit2.putString("payment_text", jSONObject5.getString("payment_text"));
                            edit2.apply();
                            // sendRelogin runs only after the preferences have been applied.
                            this.activity.sendRelogin();
                        } else if (string4.equals("2")) {
                            this.activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            this.activity.paying = false;
                            this.activity.retryPayment();
                        } else if (((System.currentTimeMillis() - this.activity.startPayClickDate) / 1000L) < this.activity.responseWaitTime) {
                            this.activity.updateResponse();
                        } else {
                            this.activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            this.activity.paying = false;
                            this.activity.retryPayment();
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/upgrade_new/", "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 4: {
                String response = (String) listener;
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                try {
                    // This variant never reads the success field. It dismisses the loading dialog
                    // and opens payment selection in retry mode with the old method and the
                    // transaction id. If txnid is missing, nothing opens, but the dialog is
                    // already dismissed.
                    this.activity.loading.dismiss();
                    Intent putExtra2 = new Intent(this.activity, NewSelectPaymentActivity.class).putExtra("retry", true).putExtra("old_payment", "upi").putExtra("rid", this.activity.obj.getString("txnid")).putExtra("which", 0);
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String payload;
                    try {
                        JSONObject jSONObject8 = new JSONObject(response);
                        payload = PayloadDecryptor.decrypt(jSONObject8.getString("data"), jSONObject8.getString("nonce"), jSONObject8.getString("signature"));
                    } catch (Exception e7) {
                        // If decoding fails, the next screen gets "{}" as obj.
                        payload = new JSONObject().toString();
                    }
                    this.activity.startActivity(putExtra2.putExtra("obj", payload));
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                String response = (String) listener;
                int unused = NewDirectUPIActivity.DEFAULT_VALUE;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String payload;
                try {
                    JSONObject jSONObject9 = new JSONObject(response);
                    payload = PayloadDecryptor.decrypt(jSONObject9.getString("data"), jSONObject9.getString("nonce"), jSONObject9.getString("signature"));
                } catch (Exception e9) {
                    payload = com.google.android.gms.internal.auth.a_2.i();
                }
                // A null payload ends here without dismissing the loading dialog.
                if (payload != null) {
                    try {
                        this.activity.loading.dismiss();
                    } catch (Exception e10) {
                    }
                    try {
                        try {
                            JSONObject jSONObject10 = new JSONObject(payload);
                            // verify_type is saved before success is checked, so it is stored for
                            // every payload that parses as JSON; optString gives an empty string
                            // when the key is absent.
                            PrefsProvider.getPrefs(this.activity).edit().putString("verify_type", jSONObject10.optString("account_verify_type")).apply();
                            String string6 = jSONObject10.getString("success");
                            if (string6.equals("1")) {
                                ((TalvoMexApplication) this.activity.getApplication()).saveLoginToken(jSONObject10.getString("login_token"), "login");
                                String string7 = jSONObject10.getString("username");
                                String string8 = jSONObject10.getString("email");
                                String string9 = jSONObject10.getString("gender");
                                String string10 = jSONObject10.getString("city");
                                String string11 = jSONObject10.getString("mystatus");
                                String string12 = jSONObject10.getString("id");
                                String string13 = jSONObject10.getString("age");
                                String string14 = jSONObject10.getString("user_img");
                                String string15 = jSONObject10.getString("upgrade_top");
                                StorageManager sm = StorageManager.createForId("default");
                                // optInt gives 0 when the key is absent, so only an explicit 1
                                // turns the new menu design on.
                                if (jSONObject10.optInt("bottom_menu_design") == 1) {
                                    sm.putBoolean("bottom_menu_design", true);
                                } else {
                                    sm.putBoolean("bottom_menu_design", false);
                                }
                                this.activity.prefs = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit3 = this.activity.prefs.edit();
                                edit3.putString("original_img", jSONObject10.getString("original_img"));
                                edit3.putString("username", string7);
                                edit3.putString("emailid", string8);
                                edit3.putString("photo_upload", jSONObject10.getString("photo_upload"));
                                edit3.putString("messages_design_url", jSONObject10.getString("messages_design_url"));
                                edit3.putString("messages_design", jSONObject10.getString("messages_design"));
                                edit3.putString("userid", string12);
                                edit3.putString("gender", string9);
                                edit3.putString("city", string10);
                                edit3.putString("mystatus", string11);
                                edit3.putString("age", string13);
                                edit3.putString("mythumbpath", string14);
                                edit3.putString("country", jSONObject10.getString("country"));
                                edit3.putString("upgrade_top", string15);
                                edit3.putString("upgrade_subtxt", jSONObject10.getString("upgrade_text"));
                                edit3.putString("chat_img", jSONObject10.getString("chat_img"));
                                edit3.putString("upgrade_profile", jSONObject10.getString("upgrade_profile"));
                                edit3.putBoolean("launch", true);
                                edit3.apply();
                                // Existing instances above the home activity are cleared from the stack.
                                this.activity.startActivity(new Intent(this.activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                this.activity.finish();
                                // Passing 0 for both animations turns off the transition for this
                                // switch.
                                this.activity.overridePendingTransition(0, 0);
                                return;
                            } else if (string6.equals("3")) {
                                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                                this.activity.finish();
                                return;
                            } else {
                                return;
                            }
                        } catch (JSONException e11) {
                            // JSON errors are reported with type Json under the login endpoint.
                            // Other exceptions, such as a failed startActivity, are dropped by the
                            // outer catch.
                            new ErrorReporter(this.activity, 0).report(e11.toString(), "https://www.app.example/api/login/", "Json");
                            return;
                        }
                    } catch (Exception e12) {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
