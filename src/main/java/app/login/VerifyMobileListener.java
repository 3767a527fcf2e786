/*
 * Handles the reply and errors of requests made by VerifyMobileActivity, with error handling
 * chosen by the integer passed at construction. The reply's data, nonce and signature go through
 * PayloadDecryptor. A success value of 1 marks the account verified and then routes on
 * step2_status and female_spam. A value of 2 clears the pin field, shows the valid_otp view and
 * unregisters the activity's smsReceiver. Errors open a logout popup for 401 or the maintenance
 * popup for 503, and any other value is reported.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class VerifyMobileListener implements network.ResponseListener, network.ErrorListener {
    // Selects which request this listener handles
    public final int type;
    /**
     * Screen whose dialog, pin field and receiver the callbacks operate on.
     */
    public final VerifyMobileActivity activity;

    /**
     * onResponse ignores type. onErrorResponse treats 1 separately and handles every other value
     * like 0.
     */
    public VerifyMobileListener(VerifyMobileActivity verifyMobileActivity, int i) {
        this.type = i;
        this.activity = verifyMobileActivity;
    }

    @Override
    public final void onErrorResponse(network.ApiResponse apiResponse) {
        int resId = VerifyMobileActivity.DEFAULT_VALUE;
        VerifyMobileActivity activity = this.activity;
        // Both branches handle 401 and 503 the same way. They differ only when the error object is
        // missing: type 1 shows a timeout toast, and all other types return quietly.
        switch (this.type) {
            case 0:
            default:
                network.ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int i = errorInfo.a;
                    if (i == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            // 401 opens PopupWithLogout with a session-expired title and message
                            // instead of reporting.
                            activity.startActivity(new Intent(activity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    }
                    if (i == 503) {
                        try {
                            activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    }
                    // Any other value is reported as text against the verification endpoint under
                    // Network.
                    new com.talvomex.utils.ErrorReporter(activity, 0).report(String.valueOf(i), "https://www.datingapp.example/qq/verification/", "Network");
                    return;
                }
                return;
            case 1:
                network.ErrorInfo errorInfo2 = apiResponse.a;
                if (errorInfo2 == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e7) {
                    }
                    return;
                }
                int i2 = errorInfo2.a;
                if (i2 == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e4) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        return;
                    } catch (Exception e5) {
                        return;
                    }
                }
                if (i2 == 503) {
                    try {
                        activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                        return;
                    } catch (Exception e6) {
                        return;
                    }
                }
                new com.talvomex.utils.ErrorReporter(activity, 0).report(String.valueOf(i2), "https://www.datingapp.example/qq/verification/", "Network");
                return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        String decrypted;
        String response = (String) obj;
        VerifyMobileActivity activity = this.activity;
        int i = VerifyMobileActivity.DEFAULT_VALUE;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            JSONObject jObj = new JSONObject(response);
            String encData = jObj.getString("data");
            String nonce = jObj.getString("nonce");
            String sig = jObj.getString("signature");
            decrypted = PayloadDecryptor.decrypt(encData, nonce, sig);
        } catch (Exception e2) {
            // If decryption fails, the value from this helper call is used. A null result skips
            // everything below, including the receiver unregistration.
            decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        try {
            // The progress dialog is dismissed before parsing, whatever the outcome; a dismiss
            // failure is ignored.
            activity.progressDialog.dismiss();
        } catch (Exception e3) {
        }
        if (decrypted != null) {
            try {
                JSONObject jObj2 = new JSONObject(decrypted);
                // On "1", already_verified is set to true first. Then step2_status 0 (or missing)
                // opens NewStep2Activity with no animation; otherwise female_spam 0 goes home, and
                // any other female_spam value opens VerifySelfieRegActivity.
                if (jObj2.getString("success").equals("1")) {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                    if (jObj2.optInt("female_spam") != 0) {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                    }
                    if (jObj2.optInt("step2_status") == 0) {
                        Bundle bundleSlideAnim = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, (Class<?>) NewStep2Activity.class), bundleSlideAnim);
                        activity.finish();
                    } else if (jObj2.optInt("female_spam") == 0) {
                        activity.navigateToHome();
                    } else {
                        activity.startActivity(new Intent(activity, (Class<?>) VerifySelfieRegActivity.class));
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                    return;
                } else if (jObj2.getString("success").equals("2")) {
                    activity.pinEdit.setText("");
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                } else {
                    return;
                }
            } catch (JSONException e4) {
                try {
                    new ErrorReporter(activity, 0).report(e4.toString(), "https://www.datingapp.example/qq/verification/", "Json");
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            try {
                // Reached only on the "2" path. Unregistering a receiver that is not registered
                // throws IllegalArgumentException, which this catch absorbs.
                activity.unregisterReceiver(activity.smsReceiver);
            } catch (Exception e6) {
            }
        }
    }
}
