/*
 * Receives the results of the OTP verification screen's requests and a status callback, and
 * updates the activity's fields, progress dialog and views. In onResponse, mode 1 hands the raw
 * body to manageLogin, mode 3 checks success and either continues with callApi or shows the
 * returned message, and any other value updates the success or resend views. In onErrorResponse,
 * mode 2 reacts to the status code and dismisses the dialog, while other values only report the
 * code. Every onResponse body except mode 1 is an envelope of data, nonce and signature that
 * PayloadDecryptor turns into the JSON actually read.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.VerifyOTPActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * Callbacks of the OTP verification screen; {@link #mode} selects which
 * request response is being handled.
 */
public final class VerifyOtpCallback implements StatusCallback, ErrorListener, ResponseListener {

    /**
     * In onResponse, 1 and 3 are distinct cases and every other value uses the default; in
     * onErrorResponse, only 2 differs, because 4 and the default behave the same.
     */
    public final int mode;
    public final VerifyOTPActivity activity;

    public VerifyOtpCallback(VerifyOTPActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStatus(String token, boolean isVerifying) {
        int unused = VerifyOTPActivity.ZERO;
        VerifyOTPActivity verifyOTPActivity = this.activity;
        try {
            // Only stores the token and the flag on the activity; the mode is not consulted.
            verifyOTPActivity.pendingToken = token;
            verifyOTPActivity.is_verifyingOpt = isVerifying;
            return;
        } catch (Exception e) {
            verifyOTPActivity.pendingToken = "";
            return;
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int mode = this.mode;
        VerifyOTPActivity verifyOTPActivity = this.activity;
        switch (mode) {
            case 2: {
                int unused = VerifyOTPActivity.ZERO;
                ErrorInfo response = error.response;
                if (response != null) {
                    int statusCode = response.statusCode;
                    // A 503 starts the maintenance screen; every other status is reported with its
                    // code.
                    if (statusCode == 503) {
                        try {
                            verifyOTPActivity.startActivity(new Intent(verifyOTPActivity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(verifyOTPActivity, 0)
                                .report(String.valueOf(statusCode), "https://www.service.example/app/login/", "Network");
                    }
                } else {
                    // A null response carries no status, so the user gets the timeout or
                    // connection message instead of a report.
                    Toast.makeText(verifyOTPActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                verifyOTPActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // The progress dialog is dismissed on every mode 2 path, after the status
                // handling.
                verifyOTPActivity.pd.dismiss();
                return;
            }
            case 4: {
                int unused = VerifyOTPActivity.ZERO;
                ErrorInfo response = error.response;
                if (response != null) {
                    // The report happens only when a response exists, and the progress dialog is
                    // not touched here.
                    new ErrorReporter(verifyOTPActivity, 0)
                            .report(String.valueOf(response.statusCode), "https://www.service.example/app/login/", "Network");
                }
                return;
            }
            default: {
                int unused = VerifyOTPActivity.ZERO;
                ErrorInfo response = error.response;
                if (response != null) {
                    new ErrorReporter(verifyOTPActivity, 0)
                            .report(String.valueOf(response.statusCode), "https://www.service.example/app/login/", "Network");
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int mode = this.mode;
        VerifyOTPActivity verifyOTPActivity = this.activity;
        String str = (String) obj;
        switch (mode) {
            case 1: {
                int unused = VerifyOTPActivity.ZERO;
                // Mode 1 passes the raw body on without decrypting it.
                verifyOTPActivity.manageLogin(str);
                return;
            }
            case 3: {
                int unused = VerifyOTPActivity.ZERO;
                try {
                    try {
                        verifyOTPActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String string;
                    // If the envelope cannot be read or decrypted, an empty object is used
                    // instead. getInt("success") then throws and the outer catch dismisses the
                    // dialog and shows an error message.
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        string = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"),
                                jSONObject.getString("signature"));
                    } catch (Exception e) {
                        string = new JSONObject().toString();
                    }
                    JSONObject jSONObject2 = new JSONObject(string);
                    // success must equal 1 to continue. Any other value shows msg under the code
                    // field, and a missing success key throws into the outer catch, which
                    // dismisses the dialog and shows a toast.
                    if (jSONObject2.getInt("success") == 1) {
                        // The dialog stays open with new text because callApi continues the login
                        // using email, login_token and login_otp_type.
                        verifyOTPActivity.pd.setMessage("Logging in...");
                        verifyOTPActivity.callApi(jSONObject2.getString("email"), jSONObject2.getString("login_token"),
                                jSONObject2.getString("login_otp_type"));
                    } else {
                        ((TalvoMexApplication) verifyOTPActivity.getApplication()).trackEvent("LOGIN_WITH_OTP_INVALID");
                        verifyOTPActivity.pd.dismiss();
                        verifyOTPActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) verifyOTPActivity.findViewById(R.id.valid_otp)).setText(jSONObject2.getString("msg"));
                    }
                } catch (Exception e) {
                    verifyOTPActivity.pd.dismiss();
                    Toast.makeText(verifyOTPActivity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                int unused = VerifyOTPActivity.ZERO;
                try {
                    try {
                        verifyOTPActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String string;
                    try {
                        JSONObject jSONObject3 = new JSONObject(str);
                        string = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"),
                                jSONObject3.getString("signature"));
                    } catch (Exception e) {
                        string = new JSONObject().toString();
                    }
                    JSONObject jSONObject4 = new JSONObject(string);
                    // Unlike mode 3, the dialog closes before success is checked, so it closes on
                    // both outcomes; a missing success key then throws into the empty outer catch,
                    // which leaves no message.
                    verifyOTPActivity.pd.dismiss();
                    if (jSONObject4.getInt("success") == 1) {
                        // optString gives empty text when msg or msg1 is missing, so this branch
                        // does not throw on absent keys.
                        verifyOTPActivity.findViewById(R.id.success_send).setVisibility(View.VISIBLE);
                        ((TextView) verifyOTPActivity.findViewById(R.id.success_resend)).setText(jSONObject4.optString("msg"));
                        ((TextView) verifyOTPActivity.findViewById(R.id.success_send)).setText(jSONObject4.optString("msg1"));
                    } else {
                        try {
                            // A cancel that fails is ignored, so the resend views below are still
                            // reset.
                            verifyOTPActivity.resendCountdownTimer.cancel();
                        } catch (Exception e) {
                        }
                        ((TextView) verifyOTPActivity.findViewById(R.id.resend_label)).setText("RESEND");
                        // Resend is dimmed to 0.6 and edit mobile is made fully opaque. Their
                        // listeners are replaced by IndexedClickListener kind 10 and
                        // OtpClickListener3 kind 3.
                        verifyOTPActivity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                        verifyOTPActivity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                        verifyOTPActivity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(10));
                        verifyOTPActivity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpClickListener3(verifyOTPActivity, 3));
                        verifyOTPActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) verifyOTPActivity.findViewById(R.id.valid_otp)).setText(jSONObject4.getString("msg"));
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
