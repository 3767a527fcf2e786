/*
 * Handles server responses and errors for the mobile verification screen, with mode choosing the
 * flow. Each response flow decodes the signed payload into a result carrying a success flag. Mode
 * 0 stores the returned token and starts phone verification. Mode 2 hands the phone number back to
 * the caller and finishes. The default mode restarts Firebase phone verification with the saved
 * resend token. Failures are shown in valid_otp, except that a parse failure in the default mode
 * is only printed. On errors, modes 1 and 3 only report, while the default maps 401 and 503 to
 * popups.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import auth.AuthTasks;

public final class VerifyOtpCallback implements network.ResponseListener, network.ErrorListener {
    public final FMCVerifyMobileWithFirebaseActivity activity;
    public final int mode;

    public VerifyOtpCallback(FMCVerifyMobileWithFirebaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 0: {
                String response = (String) obj;
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                FMCVerifyMobileWithFirebaseActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception e) {
                    // An unreadable payload is treated as an empty result.
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // With an empty result getInt throws JSONException, which the catch below
                    // turns into an error message on the screen.
                    if (result.getInt("success") != 1) {
                        // The server's msg is shown. If msg is missing, getString throws and the
                        // catch replaces it with the generic message.
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(result.getString("msg"));
                        return;
                    }
                    // The token is stored in pendingCode before startPhoneVerification is called,
                    // so the activity already holds it when verification begins.
                    activity.pendingCode = result.getString("token");
                    activity.startPhoneVerification();
                } catch (JSONException e) {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again.");
                }
                return;
            }
            case 2: {
                String response = (String) obj;
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                FMCVerifyMobileWithFirebaseActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    if (result.getInt("success") == 1) {
                        Intent intent = new Intent();
                        // The caller reads the verified number from the phone_number and
                        // country_code extras of the RESULT_OK intent.
                        intent.putExtra("phone_number", activity.phoneNumber);
                        intent.putExtra("country_code", activity.countryCode);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        // Called after finish, this sets the exit animation to push_out_bottom
                        // with no enter animation.
                        activity.overridePendingTransition(0, R.anim.push_out_bottom);
                        return;
                    }
                    // Any success value other than 1 shows the server's msg. An empty result
                    // instead throws at getInt and shows the generic message.
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText(result.getString("msg"));
                } catch (JSONException e) {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again.");
                }
                return;
            }
            default: {
                String response = (String) obj;
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                FMCVerifyMobileWithFirebaseActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    if (result.getInt("success") != 1) {
                        // Hides the resend confirmation so only the error is visible. This flow
                        // reads error_msg rather than msg.
                        activity.findViewById(R.id.success_resend).setVisibility(View.GONE);
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(result.getString("error_msg"));
                        return;
                    }
                } catch (JSONException e) {
                    // In this mode a parse failure prints the stack trace and returns without
                    // changing the screen.
                    e.printStackTrace();
                    return;
                }
                // Start phone verification again, reusing the resend token.
                try {
                    // The views are reset before verification restarts; this runs only when
                    // success is 1.
                    activity.initViews();
                    FirebaseAuth auth = Preconditions.checkNotNull(activity.firebaseAuth);
                    // The country code and number are joined after a plus sign; for example, 44
                    // and "7000000000" give "+447000000000".
                    String phone = "+" + activity.countryCode + activity.phoneNumber;
                    Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                    PhoneVerificationCallback phoneVerificationCallback = new PhoneVerificationCallback(activity, 0);
                    // The timeout is 30 seconds for country code 91 and 90 seconds otherwise.
                    // Converting seconds to seconds leaves the value unchanged.
                    Long timeout = Long.valueOf(TimeUnit.SECONDS.convert(activity.countryCode == 91 ? 30L : 90L, TimeUnit.SECONDS));
                    Preconditions.checkNotNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                    Preconditions.checkNotNull(phoneVerificationCallback, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                    Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                    long seconds = timeout.longValue();
                    // Both possible timeouts, 30 and 90, lie within 0 to 120, so this check passes
                    // for either.
                    if (seconds < 0 || seconds > 120) {
                        throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                    }
                    Preconditions.checkNotEmpty(phone, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                    // This check and the next always pass, since each is given the constant true.
                    Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                    Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                    // The request carries activity.resendToken together with the callback,
                    // executor and timeout. Any exception from building or sending it is dropped
                    // by the catch below.
                    AuthTasks.verifyPhoneNumber(new phoneauth.PhoneAuthRequest(auth, timeout, phoneVerificationCallback, executor, phone, activity, activity.resendToken));
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        switch (this.mode) {
            case 1: {
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                // Modes 1 and 3 behave the same way: the status code is reported and no popup
                // opens.
                if (apiResponse.errorInfo != null) {
                    new ErrorReporter(this.activity, 0).report(apiResponse.errorInfo.statusCode + "", "https://www.service.example/app/explorev1/", "Network");
                }
                return;
            }
            case 3: {
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                if (apiResponse.errorInfo != null) {
                    new ErrorReporter(this.activity, 0).report(apiResponse.errorInfo.statusCode + "", "https://www.service.example/app/explorev1/", "Network");
                }
                return;
            }
            default: {
                int i = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                network.ErrorInfo errorInfo = apiResponse.errorInfo;
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    FMCVerifyMobileWithFirebaseActivity activity = this.activity;
                    // A 401 returns after the logout popup, so it is never reported.
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                        return;
                    }
                    // A 503 returns after launching the maintenance screen. A failed launch also
                    // returns, so a 503 is never reported.
                    try {
                        if (statusCode == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // Every code other than 401 and 503 is reported, so a 500 goes out as "500".
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.service.example/app/verification/", "Network");
                }
                return;
            }
        }
    }
}
