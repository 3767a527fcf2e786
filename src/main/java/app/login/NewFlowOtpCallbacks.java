/*
 * Handles network results and phone auth status on the phone-number OTP screen, with the mode
 * given at construction choosing what each callback does. On success, mode 0 hands the raw reply
 * to the activity's login handler. Every other mode decrypts the payload and, on a success code of
 * 1, resets the resend buttons and asks Firebase to send the code again with the stored resend
 * token. Errors are sorted by mode and status code into a maintenance popup, a session-expired
 * popup with logout, a toast, or a report to the error reporter. onStatus copies the verification
 * id and verifying flag onto the activity.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import auth.AuthTasks;
import phoneauth.PhoneAuthRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class NewFlowOtpCallbacks implements ResponseListener, ErrorListener, StatusCallback {
    public final NewFlowOTPFirebaseActivity activity;
    /**
     * onResponse separates mode 0 from all others, while onErrorResponse separates 1, 3 and the
     * rest.
     */
    public final int mode;

    public NewFlowOtpCallbacks(NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity, int mode) {
        this.mode = mode;
        this.activity = newFlowOTPFirebaseActivity;
    }

    @Override // network.ErrorListener
    public final void onErrorResponse(ApiResponse apiResponse) {
        int currentMode = this.mode;
        NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = this.activity;
        // The default label sits before case 3, but Java still matches 3 to its own case, so only
        // modes other than 1 and 3 take the default path.
        switch (currentMode) {
            case 1: {
                int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                ErrorInfo errorInfo = apiResponse.error;
                // A missing ErrorInfo is treated as a slow server or a lost connection and shown
                // as a toast instead of being reported.
                if (errorInfo != null) {
                    int statusCode = errorInfo.code;
                    // Status 503 opens the maintenance popup instead of reporting, and a failure
                    // to start it is ignored.
                    if (statusCode == 503) {
                        try {
                            newFlowOTPFirebaseActivity.startActivity(new Intent(newFlowOTPFirebaseActivity, (Class<?>) MaintenancePopupActivity.class));
                        } catch (Exception unused) {
                        }
                    } else {
                        new ErrorReporter(newFlowOTPFirebaseActivity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/app/login/", "Network");
                    }
                } else {
                    Toast.makeText(newFlowOTPFirebaseActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                newFlowOTPFirebaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // The progress dialog is dismissed after any of the three outcomes above, so a
                // failed request does not leave it on screen.
                newFlowOTPFirebaseActivity.pdialog.dismiss();
                return;
            }
            default: {
                int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                ErrorInfo errorInfo2 = apiResponse.error;
                if (errorInfo2 != null) {
                    int statusCode = errorInfo2.code;
                    // In the default modes, 401 means the session expired: a popup offering logout
                    // is shown and nothing is reported.
                    if (statusCode != 401) {
                        try {
                            // For 503 the method returns right after the maintenance popup, and a
                            // failed start also returns, so only other codes reach the report
                            // below.
                            if (statusCode == 503) {
                                newFlowOTPFirebaseActivity.startActivity(new Intent(newFlowOTPFirebaseActivity, (Class<?>) MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused) {
                            return;
                        }
                        new ErrorReporter(newFlowOTPFirebaseActivity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/app/verification/", "Network");
                    } else {
                        try {
                            newFlowOTPFirebaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused2) {
                        }
                        try {
                            newFlowOTPFirebaseActivity.startActivity(new Intent(newFlowOTPFirebaseActivity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused3) {
                        }
                    }
                }
                // In these modes a missing ErrorInfo is ignored without any message.
                return;
            }
            case 3: {
                int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                ErrorInfo errorInfo3 = apiResponse.error;
                // Mode 3 only reports errors that carry a status code. It has no special handling
                // for 401 or 503 and shows nothing itself.
                if (errorInfo3 != null) {
                    new ErrorReporter(newFlowOTPFirebaseActivity, 0).report(String.valueOf(errorInfo3.code), "https://www.datingapp.example/app/login/", "Network");
                    return;
                }
                return;
            }
        }
    }

    @Override // network.ResponseListener
    public final void onResponse(Object obj) {
        switch (this.mode) {
            case 0: {
                // Mode 0 leaves decryption and parsing of the login reply to the activity.
                String response = (String) obj;
                int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                this.activity.handleLoginResponse(response);
                return;
            }
            default: {
                NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = this.activity;
                String response = (String) obj;
                int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                try {
                    try {
                        newFlowOTPFirebaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String decrypted;
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply that cannot be read becomes an empty object, and
                        // getInt("success") then throws into the catch below, which shows an
                        // error message and leaves the resend buttons as they are.
                        decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                    } catch (Exception unused2) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // Only success 1 counts as accepted. Any other code shows the server's
                    // error_msg and restores the resend controls.
                    if (result.getInt("success") == 1) {
                        // setupResendButtons runs even when no resend token is stored, and in that
                        // case no new code is requested.
                        newFlowOTPFirebaseActivity.setupResendButtons();
                        if (newFlowOTPFirebaseActivity.mResendToken != null) {
                            // Resend the verification code through Firebase phone auth
                            FirebaseAuth auth = Preconditions.checkNotNull(newFlowOTPFirebaseActivity.mAuth);
                            PhoneAuthProvider.ForceResendingToken resendToken = newFlowOTPFirebaseActivity.mResendToken;
                            // Builds the number from the trimmed country code and mobile, for
                            // example cc " 44" and mobile "12345 " give "+4412345".
                            String phoneNumber = "+" + newFlowOTPFirebaseActivity.cc.trim() + newFlowOTPFirebaseActivity.mobile.trim();
                            // The country code "91" waits 30 seconds for auto-retrieval and
                            // all others wait 90, as in the activity's onCreate. Both values are within the 0 to 120 range
                            // checked below, so that throw does not happen here.
                            long timeoutSeconds = newFlowOTPFirebaseActivity.cc.trim().equals("91") ? 30L : 90L;
                            TimeUnit timeUnit = TimeUnit.SECONDS;
                            // Converting seconds to seconds leaves the value unchanged, so 30
                            // stays 30. The boxed Long is what the null check and the request
                            // take.
                            long convertedTimeout = timeUnit.convert(timeoutSeconds, timeUnit);
                            Long timeout = convertedTimeout;
                            // FirebaseOtpCallback in its mode 1 receives the verification events
                            // of this resend.
                            FirebaseOtpCallback callbacks = new FirebaseOtpCallback(newFlowOTPFirebaseActivity, 1);
                            Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            // Callbacks of the request are run on the main thread executor, so
                            // they can update views.
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            if (convertedTimeout < 0L || convertedTimeout > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(phoneNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            // Passing the stored ForceResendingToken makes this a resend of the
                            // earlier request rather than a fresh verification.
                            AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(auth, timeout, callbacks, executor, phoneNumber, newFlowOTPFirebaseActivity, resendToken));
                        }
                    } else {
                        ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.resend_label)).setText("RESEND");
                        newFlowOTPFirebaseActivity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                        newFlowOTPFirebaseActivity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                        newFlowOTPFirebaseActivity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(1));
                        newFlowOTPFirebaseActivity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new NewFlowOtpClickListener(newFlowOTPFirebaseActivity, 1));
                        newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp)).setText(result.getString("error_msg"));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again.");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    @Override // com.talvomex.utils.StatusCallback
    public final void onStatus(String verificationId, boolean isVerifying) {
        int defaultCode = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
        NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = this.activity;
        newFlowOTPFirebaseActivity.getClass();
        try {
            newFlowOTPFirebaseActivity.mVerificationId = verificationId;
            newFlowOTPFirebaseActivity.is_verifying = isVerifying;
        } catch (Exception unused) {
            newFlowOTPFirebaseActivity.mVerificationId = "";
        }
    }
}
