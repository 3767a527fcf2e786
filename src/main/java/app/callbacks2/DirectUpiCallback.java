/*
 * Handles network results for the direct UPI payment screen, with the int passed in choosing which
 * branch runs. On errors, 503 opens a maintenance popup, 401 in modes 2 and 4 opens a logout
 * popup, other codes go to ErrorReporter, and a missing response gives a toast in modes 1, 2 and
 * 4. Success mode 0 completes a login and opens the base screen, mode 3 polls a pending UPI
 * payment, and any other mode returns to payment selection. Every response is first unwrapped from
 * a data/nonce/signature envelope by PayloadDecryptor.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talvomex.DirectUPIActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;

import crypto.PayloadDecryptor;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class DirectUpiCallback implements network.ResponseListener, network.ErrorListener {
    /**
     * Selects the branch in both listener methods: errors are split into modes 1, 2, 4 and the
     * rest, responses into modes 0, 3 and the rest.
     */
    public final int mode;
    public final DirectUPIActivity activity;

    public DirectUpiCallback(DirectUPIActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (mode) {
            case 1: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                // A null error info is shown as a connection toast; a present one carries the HTTP
                // status code in its field a.
                network.ErrorInfo networkResponse = error.a;
                Context activity = this.activity;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    // Example: status 500 is reported under the Network tag with the login
                    // endpoint as its label, while 503 opens MaintenancePopupActivity instead.
                    if (statusCode != 503) {
                        int internalCode = statusCode;
                        (new com.talvomex.utils.ErrorReporter(activity, 0)).report(String.valueOf(internalCode), "https://www.service.example/api/login/", "Network");
                    } else {
                        Intent intent = new Intent(activity, MaintenancePopupActivity.class);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 2: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                network.ErrorInfo networkResponse = error.a;
                Context activity = this.activity;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    // 401 is checked first; it opens PopupWithLogout with a session-expired title
                    // and message rather than being reported.
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            (new com.talvomex.utils.ErrorReporter(activity, 0)).report(String.valueOf(statusCode), "https://www.service.example/api/upgrade_new/", "Network");
                        } else {
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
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
                    }
                } else {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }

                return;
            }
            case 4: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                network.ErrorInfo networkResponse = error.a;
                Context activity = this.activity;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    // Same outcomes as mode 2, but with a different no-response toast text.
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception ignored) {}
                    } else {
                        try {
                            // Both a successful 503 launch and a failed one return here, so only
                            // codes other than 401 and 503 reach the ErrorReporter call below.
                            if (statusCode == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        new com.talvomex.utils.ErrorReporter(activity, 0)
                                .report(String.valueOf(statusCode), "https://www.service.example/api/upgrade_new/", "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                }
                return;
            }
            default: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                network.ErrorInfo networkResponse = error.a;
                Context activity = this.activity;
                // In this mode a missing error info does nothing at all; no toast is shown.
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode != 503) {
                        int internalCode = statusCode;
                        (new com.talvomex.utils.ErrorReporter(activity, 0)).report(String.valueOf(internalCode), "https://www.service.example/api/upgrade_new/", "Network");
                    } else {
                        Intent intent = new Intent(activity, MaintenancePopupActivity.class);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0: {
                String result = (String) response;
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On any parse or decrypt failure, the value from a_2.i() is used instead; a
                    // null from either path ends the call before the progress dialog is dismissed.
                    decrypted = PayloadDecryptor.decrypt(
                            jsonObject.getString("data"), jsonObject.getString("nonce"),
                            jsonObject.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted == null) {
                    return;
                }
                try {
                    // Dismissed before the payload is examined, so the dialog closes whatever the
                    // success code turns out to be.
                    activity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                try {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        // verify_type is stored before the success check, so it is written even
                        // for banned or failed logins; optString gives an empty string when the
                        // field is absent.
                        PrefsProvider.getPrefs(activity).edit()
                                .putString("verify_type", json.optString("account_verify_type")).apply();
                        String success = json.getString("success");
                        // success is read as a string: "1" continues, "3" opens UserBannedActivity
                        // and closes this screen, and any other value just returns with the screen
                        // left open.
                        if (!success.equals("1")) {
                            // failure
                            if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                            }
                            return;
                        }

                        // success
                        ((TalvoMexApplication) activity.getApplication())
                                .saveLoginToken(json.getString("login_token"), "login");
                        // The login token is already saved at this point, so if any required field
                        // here is missing, getString throws a JSONException: the token stays
                        // saved, the prefs below are not written and the error is reported under
                        // the Json tag.
                        String username = json.getString("username");
                        String emailId = json.getString("email");
                        String gender = json.getString("gender");
                        String city = json.getString("city");
                        String myStatus = json.getString("mystatus");
                        String userId = json.getString("id");
                        String age = json.getString("age");
                        String userImg = json.getString("user_img");
                        String upgradeTop = json.getString("upgrade_top");
                        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                        // optInt returns 0 when the field is missing, so only an explicit 1
                        // selects the new menu design; for example, 1 gives true and leads to
                        // NewBaseActivity below.
                        boolean bottomMenuDesign = json.optInt("bottom_menu_design") == 1;
                        com.talvomex.utils.StorageManager
                                .createForId("default")
                                .putBoolean("bottom_menu_design", bottomMenuDesign);

                        // Several values are read inside the put calls, so a missing key among
                        // them throws before apply and none of these edits is committed.
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putString("original_img", json.getString("original_img"));
                        editor.putString("username", username);
                        editor.putString("emailid", emailId);
                        editor.putString("photo_upload", json.getString("photo_upload"));
                        editor.putString("messages_design_url", json.getString("messages_design_url"));
                        editor.putString("messages_design", json.getString("messages_design"));
                        editor.putString("userid", userId);
                        editor.putString("gender", gender);
                        editor.putString("city", city);
                        editor.putString("mystatus", myStatus);
                        editor.putString("age", age);
                        editor.putString("mythumbpath", userImg);
                        editor.putString("country", json.getString("country"));
                        editor.putString("upgrade_top", upgradeTop);
                        editor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                        editor.putString("chat_img", json.getString("chat_img"));
                        editor.putString("upgrade_profile", json.getString("upgrade_profile"));
                        editor.putBoolean("launch", true);
                        editor.apply();

                        // launching base activity
                        Intent intent = new Intent(activity,
                                com.talvomex.utils.StorageManager
                                        .createForId("default")
                                        .getBoolean("bottom_menu_design", false) ?
                                        NewBaseActivity.class : OldBaseActivity.class);
                        // The target class was chosen from the flag just stored in StorageManager,
                        // not from the local boolean. CLEAR_TOP removes activities above an
                        // existing instance of that target, and finish plus the 0,0 transition
                        // closes this screen without animation.
                        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        activity.finish();
                        activity.overridePendingTransition(0, 0);

                    } catch (JSONException err) {
                        (new com.talvomex.utils.ErrorReporter(activity, 0))
                                .report(err.toString(), "https://www.service.example/api/login/", "Json");
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                String s = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {

                }
                String decrypted;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    decrypted = PayloadDecryptor.decrypt(
                            jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                } catch (Exception ignored2) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                // Mode 3 is one poll of a pending UPI payment; a null decrypted payload ends it
                // quietly, with no further poll or retry.
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String success = json.getString("success");
                        // Success "1" hides the wait popup, clears isProcessing, and resets the
                        // cached profile, edit-profile, settings and upgrade entries before asking
                        // the activity to log in again.
                        if (success.equals("1")) {
                            activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            activity.isProcessing = false;
                            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) activity.getApplication();
                            // Read only so that a response missing these fields ends here.
                            json.getDouble("amount");
                            json.getString("currency");
                            activity.orderData.getString("txnid");
                            talvoMexApplication.clearQuickMatchCache();
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putBoolean("to_show_green_dialog", true);
                            com.talvomex.utils.StorageManager cacheSM = com.talvomex.utils.StorageManager.createForId("default");
                            cacheSM.putString("myprofile_cache", "");
                            // Each cache entry is emptied and its paired time key set to 0; putInt
                            // here takes the value before the key.
                            cacheSM.putInt(0, "myprofile_cache_time");
                            cacheSM.putString("editprofile_cache", "");
                            cacheSM.putInt(0, "editprofile_cache_time");
                            cacheSM.putString("settings_cache", "");
                            cacheSM.putInt(0, "settings_cache_time");
                            cacheSM.putString("upgrade_cache", "");
                            cacheSM.putInt(0, "upgrade_cache_time");
                            editor.putString("payment_title", json.getString("payment_title"));
                            editor.putString("payment_text", json.getString("payment_text"));
                            editor.apply();
                            // The editor's values, including to_show_green_dialog and the payment
                            // title and text, are applied before the relogin request starts.
                            activity.sendReloginRequest();
                        } else if (success.equals("2")) {
                            activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            activity.isProcessing = false;
                            activity.retryPayment();
                        } else if ((System.currentTimeMillis() - activity.resultTime) / 1000L < activity.waitTime) {
                            activity.sendOfflineUpiResponse();
                        } else {
                            activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            activity.isProcessing = false;
                            activity.retryPayment();
                        }
                    } catch (Exception excp2) {
                        // Any failure while handling the payload, including a missing amount,
                        // currency, txnid, payment_title or payment_text, is reported under the
                        // Other tag; steps already done, such as hiding the popup, are not undone.
                        try {
                            (new com.talvomex.utils.ErrorReporter(activity, 0)).report(excp2.toString(), "https://www.service.example/api/upgrade_new/", "Other");
                            return;
                        } catch (Exception excp1) {
                            return;
                        }
                    }
                }
                return;
            }
            default: {
                int unsetFlag = DirectUPIActivity.UNSET_FLAG;
                String response1 = (String) response;
                try {
                    // Any other mode returns the user to payment selection as a retry of the UPI
                    // attempt, carrying the order's txnid as rid.
                    activity.progressDialog.dismiss();
                    Intent intent = new Intent(activity, SelectPaymentActivity.class)
                            .putExtra("retry", true)
                            .putExtra("old_payment", "upi")
                            .putExtra("rid", activity.orderData.getString("txnid"))
                            .putExtra("which", 0);
                    // If orderData has no txnid, the getString above throws and the outer catch
                    // swallows it after the dialog is already dismissed, so nothing is launched.
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {

                    }
                    String decrypted;
                    try {
                        JSONObject jsonObject = new JSONObject(response1);
                        decrypted = PayloadDecryptor.decrypt(
                                jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored2) {
                        // The decrypted payload, or "{}" when unwrapping fails, is passed to
                        // SelectPaymentActivity as the obj extra.
                        decrypted = new JSONObject().toString();
                    }
                    activity.startActivity(intent.putExtra("obj", decrypted));
                    activity.finish();
                    // This screen finishes right after the launch and uses the pull-in/push-out
                    // animations for the switch.
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {

                }

            }
        }
    }
}
