/*
 * Receives the results of three server calls on the phone verification screen and picks how to
 * handle each by the branch number given at construction. Each response arrives as a JSON envelope
 * whose data, nonce and signature strings go to PayloadDecryptor, and the decrypted JSON is then
 * read for a success flag. Branch 0 either starts Firebase phone verification or stores an
 * sms_token. Branch 2 sends the user to the next screen after a code check. Any other branch
 * restarts the resend timer and sends the code again, reusing the saved resend token when there is
 * one. Network errors are handled by HTTP status in one method that all branches share.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.ErrorReporter;
import crypto.PayloadDecryptor;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyMobileCallback implements network.ResponseListener, network.ErrorListener {
    /**
     * Chooses the response handling: 0, 2, or any other value for the resend path.
     */
    public final int branch;
    public final VerifyMobileWithFirebaseActivity activity;

    public VerifyMobileCallback(VerifyMobileWithFirebaseActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseObject) {
        switch (this.branch) {
            case 0: {
                VerifyMobileWithFirebaseActivity activity = this.activity;
                String response = (String) responseObject;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String string;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The envelope must hold data, nonce and signature strings. A missing key or a
                    // failed decryption falls through to the fallback below.
                    string = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"),
                            jsonObject.getString("signature"));
                } catch (Exception exception) {
                    // Fall back to an empty object when the payload cannot be decrypted
                    string = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // With the empty fallback object, getInt throws JSONException, which is only
                    // printed, so nothing changes on screen.
                    if (jsonObject.getInt("success") == 1) {
                        // An empty sms_token starts verification through Firebase. Otherwise the
                        // server-issued token is kept on the activity and no Firebase request is
                        // made.
                        if (jsonObject.getString("sms_token").equals("")) {
                            FirebaseAuth auth = Preconditions.checkNotNull(activity.firebaseAuth);
                            // Country code and number are trimmed and joined after a plus sign,
                            // e.g. " 44" and "7000 " give +447000.
                            String phoneNumber = "+" + activity.countryCode.trim() + activity.mobileNumber.trim();
                            // Any country code that contains 91, such as 91 or 291, gets a
                            // 30-second auto-retrieval timeout, and all others get 90.
                            long timeout = activity.countryCode.contains("91") ? 30L : 90L;
                            TimeUnit unit = TimeUnit.SECONDS;
                            // Converting seconds to seconds leaves the value unchanged, so convert
                            // is 30 or 90.
                            long convert = unit.convert(timeout, unit);
                            Long timeoutSeconds = convert;
                            // Callback kind 0 is used for this first send, while the resend path
                            // below uses kinds 1 and 2.
                            PhoneVerificationCallbacks verificationCallbacks = new PhoneVerificationCallbacks(activity, 0);
                            Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(timeoutSeconds,
                                    "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(verificationCallbacks,
                                    "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            // Firebase callbacks run on the main thread executor, so they may
                            // update views directly.
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            // Both possible timeouts, 30 and 90, lie inside the 0 to 120 range, so
                            // this check never throws here.
                            if (convert < 0L || convert > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(phoneNumber,
                                    "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            // Both of these checks get the constant true, so they always pass.
                            Preconditions.checkArgument(true,
                                    "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true,
                                    "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            // null sits in the position where the resend path passes its saved
                            // token.
                            PhoneAuthProvider.verifyPhoneNumber(new PhoneAuthOptions(auth, timeoutSeconds,
                                    verificationCallbacks, executor, phoneNumber, activity, null));
                            return;
                        }
                        activity.smsToken = jsonObject.getString("sms_token");
                        return;
                    }
                    // Any success value other than 1 shows the server's error_msg in red in the
                    // success_resend view.
                    activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                    ((TextView) activity.findViewById(R.id.success_resend)).setText(jsonObject.getString("error_msg"));
                    // Cancelling the timer and relabelling the button to RESEND ends the
                    // countdown. Both buttons are then dimmed to 0.6 alpha and get
                    // IndexedClickListener(6) as their click handler.
                    activity.resendTimer.cancel();
                    ((TextView) activity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");
                    activity.resendCodeButton.setAlpha(0.6F);
                    activity.resendCodeButton.setOnClickListener(new IndexedClickListener(6));
                    activity.editMobileButton.setOnClickListener(new IndexedClickListener(6));
                    activity.editMobileButton.setAlpha(0.6F);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 2: {
                VerifyMobileWithFirebaseActivity activity = this.activity;
                String response = (String) responseObject;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String string;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    string = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"),
                            jsonObject.getString("signature"));
                } catch (Exception exception) {
                    // The fallback string comes from a library helper. If it does not parse or has
                    // no success key, the catch below shows the code error.
                    string = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Here success is read as a string, "1" or "2", while the other branches read
                    // it as an int. Any exception in this block is logged and the code error is
                    // shown, so the user can try again.
                    if (jsonObject.getString("success").equals("1")) {
                        // getString also turns a numeric 1 into the text 1, so either form
                        // matches. already_verified is written before routing, whichever screen
                        // follows.
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                        // optInt returns 0 when the key is missing or not a number, so an absent
                        // female_spam counts as 0.
                        if (jsonObject.optInt("female_spam") != 0) {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                        }
                        // Routing order: step2_status 0 goes to NewStep2Activity first. Otherwise
                        // a female_spam of 0 goes home and any nonzero female_spam goes to selfie
                        // verification, e.g. step2_status 1 with female_spam 2 opens
                        // VerifySelfieRegActivity.
                        if (jsonObject.optInt("step2_status") == 0) {
                            activity.startActivity(new Intent(activity, NewStep2Activity.class));
                            activity.finish();
                            // Passing 0 for both animations switches screens without a transition.
                            activity.overridePendingTransition(0, 0);
                        } else if (jsonObject.optInt("female_spam") == 0) {
                            activity.navigateToHome();
                        } else {
                            activity.startActivity(new Intent(activity, VerifySelfieRegActivity.class));
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } else if (jsonObject.getString("success").equals("2")) {
                        // A success of 2 clears the entered code and shows the valid_otp message,
                        // and any other value leaves the screen as it is.
                        activity.pinEdit.setText("");
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                VerifyMobileWithFirebaseActivity activity = this.activity;
                String response = (String) responseObject;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String string;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    string = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"),
                            jsonObject.getString("signature"));
                } catch (Exception exception) {
                    // Fall back to an empty object when the payload cannot be decrypted
                    string = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("success") == 1) {
                        // The countdown restarts before the code is sent again, whichever of the
                        // two sends follows.
                        activity.startResendTimer();
                        // A token saved from an earlier send is passed along with the request, and
                        // callback kind 1 handles the result.
                        if (activity.resendToken != null) {
                            FirebaseAuth auth = Preconditions.checkNotNull(activity.firebaseAuth);
                            PhoneAuthProvider.ForceResendingToken resendToken = activity.resendToken;
                            String phoneNumber = "+" + activity.countryCode.trim() + activity.mobileNumber.trim();
                            long timeout = activity.countryCode.contains("91") ? 30L : 90L;
                            TimeUnit unit = TimeUnit.SECONDS;
                            long convert = unit.convert(timeout, unit);
                            Long timeoutSeconds = convert;
                            PhoneVerificationCallbacks verificationCallbacks = new PhoneVerificationCallbacks(activity, 1);
                            Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(timeoutSeconds,
                                    "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(verificationCallbacks,
                                    "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            if (convert < 0L || convert > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(phoneNumber,
                                    "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Preconditions.checkArgument(true,
                                    "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true,
                                    "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            PhoneAuthProvider.verifyPhoneNumber(new PhoneAuthOptions(auth, timeoutSeconds,
                                    verificationCallbacks, executor, phoneNumber, activity, resendToken));
                            return;
                        }
                        // Without a saved token the code is requested as a fresh send, with
                        // callback kind 2.
                        FirebaseAuth auth = Preconditions.checkNotNull(activity.firebaseAuth);
                        String phoneNumber = "+" + activity.countryCode.trim() + activity.mobileNumber.trim();
                        long timeout = activity.countryCode.contains("91") ? 30L : 90L;
                        TimeUnit unit = TimeUnit.SECONDS;
                        long convert = unit.convert(timeout, unit);
                        Long timeoutSeconds = convert;
                        PhoneVerificationCallbacks verificationCallbacks = new PhoneVerificationCallbacks(activity, 2);
                        Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                        Preconditions.checkNotNull(timeoutSeconds,
                                "You must specify an auto-retrieval timeout; please call #setTimeout()");
                        Preconditions.checkNotNull(verificationCallbacks,
                                "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                        if (convert < 0L || convert > 120L) {
                            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                        }
                        Preconditions.checkNotEmpty(phoneNumber,
                                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                        Preconditions.checkArgument(true,
                                "You cannot require sms validation without setting a multi-factor session.");
                        Preconditions.checkArgument(true,
                                "A phoneMultiFactorInfo must be set for second factor sign-in.");
                        PhoneAuthProvider.verifyPhoneNumber(new PhoneAuthOptions(auth, timeoutSeconds,
                                verificationCallbacks, executor, phoneNumber, activity, null));
                        return;
                    }
                    // A failed resend is shown the same way as in branch 0: red error text, a
                    // stopped timer and dimmed buttons.
                    activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                    ((TextView) activity.findViewById(R.id.success_resend)).setText(jsonObject.getString("error_msg"));
                    activity.resendTimer.cancel();
                    ((TextView) activity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");
                    activity.resendCodeButton.setAlpha(0.6F);
                    activity.resendCodeButton.setOnClickListener(new IndexedClickListener(6));
                    activity.editMobileButton.setOnClickListener(new IndexedClickListener(6));
                    activity.editMobileButton.setAlpha(0.6F);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        // Every branch handles network errors the same way
        Context context = this.activity;
        network.ErrorInfo error = apiResponse.error;
        // A response that has no error info is ignored.
        if (error != null) {
            int statusCode = error.statusCode;
            // 401 opens the logout popup with a session-expired title and message, and 503 opens
            // the maintenance screen.
            if (statusCode == 401) {
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    // A failure to start either popup is caught and ignored.
                    context.startActivity(new Intent(context, PopupWithLogout.class)
                            .putExtra("title", "Current Session Expired")
                            .putExtra("msg", "Please login again to continue"));
                } catch (Exception ignored) {
                }
            } else if (statusCode == 503) {
                try {
                    context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                } catch (Exception ignored) {
                }
            } else {
                // Any other status, such as 500 or 404, is reported with the status code as text,
                // the verification endpoint and the category Network.
                new ErrorReporter(context, 0)
                        .report(String.valueOf(statusCode), "https://www.datingsite.example/api/verification/", "Network");
            }
        }
    }
}
