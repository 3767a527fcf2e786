/*
 * Drives the server side of Firebase OTP login on VerifyOTPWithFirebaseActivity, with the mode
 * fixed at construction choosing what each callback does. onStatus stores the ad id and tracking
 * flag that onComplete later sends. When its task succeeds, onComplete posts a signed
 * validateLoginFirebase request whose replies go to a mode 0 instance and whose errors go to a
 * mode 1 instance. A mode 0 reply with success 1 signs out of Firebase and asks the activity to
 * log in. Mode 2 passes the login reply to handleLoginResponse, and other modes read a resend
 * result.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import app.callbacks2.ApiRequest3;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import crypto.PayloadDecryptor;
import signing.RequestSigner;

import org.json.JSONObject;

/**
 * Callbacks for VerifyOTPWithFirebaseActivity: the advertising id result, the server
 * responses and errors (selected by mode) and the completion of the Firebase sign-in.
 */
public final class VerifyOtpCallback2
        implements network.ResponseListener,
        network.ErrorListener,
        StatusCallback,
        OnCompleteListener {

    private final VerifyOTPWithFirebaseActivity activity;
    /**
     * Fixed per instance. onErrorResponse handles 1 and 3 on their own and everything else, 0
     * included, in its default branch. onResponse handles 0 and 2 on their own and treats
     * everything else as a resend reply.
     */
    private final int mode;

    public VerifyOtpCallback2(VerifyOTPWithFirebaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        try {
            // The ad id is kept in appVersionName and the limit flag in pendingFlag; onComplete
            // reads both into the ad_id and limit_ad_track fields of its request.
            activity.appVersionName = adId;
            activity.pendingFlag = limitAdTracking;
        } catch (Exception e) {
            activity.appVersionName = "";
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        // default is listed first but still only catches modes other than 1 and 3.
        switch (mode) {
            default:
                network.ErrorInfo networkResponse = error.a;
                // Nothing at all happens in this branch when error.a is null.
                if (networkResponse != null) {
                    // A value of 401 opens the logout popup with a session-expired message, 503
                    // opens the maintenance popup, and any other value is reported as a "Network"
                    // error. A failure to start either popup is swallowed.
                    if (networkResponse.a == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (networkResponse.a == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(networkResponse.a), "https://www.datingapp.example/api/verification/", "Network");
                    }
                }
                break;
            case 1:
                network.ErrorInfo loginNetworkResponse = error.a;
                if (loginNetworkResponse != null) {
                    new ErrorReporter(activity, 0).report(String.valueOf(loginNetworkResponse.a), "https://www.datingapp.example/api/login/", "Network");
                }
                // Mode 1 is the error listener of the request sent from onComplete, so the dialog
                // that onComplete showed is dismissed whatever the error.
                activity.progressDialog.dismiss();
                break;
            case 3:
                network.ErrorInfo statusResponse = error.a;
                if (statusResponse != null) {
                    if (statusResponse.a == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(statusResponse.a), "https://www.datingapp.example/api/login/", "Network");
                    }
                } else {
                    // With no error.a, the user gets a long toast about a slow server or
                    // connection instead of a report.
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                // preferences is reloaded before the dialog is dismissed. Unlike the default
                // branch, this one dismisses the dialog in every case.
                activity.preferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                activity.progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onResponse(Object o) {
        switch (mode) {
            case 0:
                // The reply is an envelope of data, nonce and signature, which PayloadDecryptor
                // turns into the JSON read below.
                String response = (String) o;
                try {
                    String decrypted;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject wrapper = new JSONObject(response);
                        String data = wrapper.getString("data");
                        String nonce = wrapper.getString("nonce");
                        String signature = wrapper.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
                    } catch (Exception e) {
                        // If a field is missing or decryption fails, the payload falls back to
                        // "{}". getInt("success") then throws, and the outer catch closes the
                        // dialog and shows an error.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    int success = result.getInt("success");
                    if (success == 1) {
                        // The dialog stays up with a new message, since the login request follows.
                        activity.progressDialog.setMessage("Logging in...");
                        // The Firebase user is signed out before sendLoginRequest is called with
                        // the three fields read below.
                        activity.firebaseAuth.signOut();
                        // A successful payload must hold email, login_token and login_otp_type, or
                        // the outer catch closes the dialog and shows an error.
                        activity.sendLoginRequest(result.getString("email"), result.getString("login_token"), result.getString("login_otp_type"));
                    } else {
                        // Any other success code closes the dialog and shows the server's msg
                        // under the code field; a missing msg throws to the outer catch.
                        activity.progressDialog.dismiss();
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(result.getString("msg"));
                    }
                } catch (Exception ev) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                String loginResponse = (String) o;
                // Mode 2 does no parsing of its own; the raw text goes to the activity.
                activity.handleLoginResponse(loginResponse);
                break;
            default:
                String resendResponse = (String) o;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String resendDecrypted;
                    try {
                        JSONObject wrapper = new JSONObject(resendResponse);
                        String data = wrapper.getString("data");
                        String nonce = wrapper.getString("nonce");
                        String signature = wrapper.getString("signature");
                        resendDecrypted = PayloadDecryptor.decrypt(data, nonce, signature);
                    } catch (Exception e) {
                        // As in mode 0, a bad envelope becomes "{}", so getInt throws and the
                        // outer catch shows the generic message.
                        resendDecrypted = new JSONObject().toString();
                    }
                    JSONObject resendResult = new JSONObject(resendDecrypted);
                    if (resendResult.getInt("success") == 1) {
                        // A successful resend first resets the views. Only if a resend token is
                        // held does it ask Firebase to send the code again; with no token nothing
                        // further happens.
                        activity.initViews();
                        if (activity.resendToken != null) {
                            FirebaseAuth auth = Preconditions.checkNotNull(activity.firebaseAuth);
                            PhoneAuthProvider.ForceResendingToken resendToken = activity.resendToken;
                            // The number is "+" followed by the trimmed country code and number,
                            // so "44" and "7000000000" give "+447000000000".
                            String phoneNumber = "+" + activity.countryCode.trim() + activity.mobileNumber.trim();
                            // Any country code containing "91" gets a 30-second auto-retrieval
                            // timeout and all others get 90 seconds. Converting seconds to seconds
                            // leaves the value as it is.
                            long timeoutSeconds = activity.countryCode.contains("91") ? 30L : 90L;
                            TimeUnit unit = TimeUnit.SECONDS;
                            long convert = unit.convert(timeoutSeconds, unit);
                            Long timeout = convert;
                            VerifyOtpCallbacks callbacks = new VerifyOtpCallbacks(activity, 0);
                            // Validation of the phone auth options before the code is re-sent
                            Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            // Both possible timeouts, 30 and 90, lie inside 0 to 120, so this
                            // throw is never reached.
                            if (convert < 0L || convert > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(phoneNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            // The options carry the resend token, so Firebase re-sends to the same
                            // number. Its callbacks go to a mode 0 VerifyOtpCallbacks and run on
                            // the main thread.
                            PhoneAuthProvider.verifyPhoneNumber(new com.google.firebase.auth.PhoneAuthOptions(auth, timeout, callbacks, executor, phoneNumber, activity, resendToken));
                        }
                    } else {
                        ((TextView) activity.findViewById(R.id.resend_label)).setText("RESEND");
                        // On a refused resend, the resend button is dimmed and the edit button
                        // made fully opaque. Both get new listeners, the edit button using
                        // OtpVerifyClickListener mode 3, and the server's error_msg is shown.
                        activity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                        activity.findViewById(R.id.edit_mobile_btn).setAlpha(1f);
                        activity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(11));
                        activity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpVerifyClickListener(activity, 3));
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(resendResult.getString("error_msg"));
                    }
                } catch (Exception e2) {
                    // This catch also covers a missing error_msg and the Firebase option checks
                    // above; it prints the trace and shows a generic message.
                    e2.printStackTrace();
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again.");
                }
                break;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Success leads to the server validation request, and failure leads to the invalid-OTP
        // state with the buttons reset.
        if (task.isSuccessful()) {
            try {
                activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                // A fresh non-cancellable dialog replaces activity.progressDialog, and the mode 0
                // and mode 1 handlers later update or dismiss this same field.
                activity.progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                activity.progressDialog.setMessage("Loading...");
                activity.progressDialog.setTitle("");
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.show();
                // The keyboard is hidden only when some view has focus, since the window token
                // comes from that view.
                if (activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("download_from", new AppComponentBuilder(activity).getInstallSource());
                jsonObject.put("type", "validateLoginFirebase");
                jsonObject.put("ad_id", activity.appVersionName);
                jsonObject.put("limit_ad_track", activity.pendingFlag);
                // The token comes from the extras the activity was started with. A missing extras
                // bundle throws into the Throwable catch at the end, which ends the method
                // silently.
                jsonObject.put("token", activity.getIntent().getExtras().getString("token"));
                // Maker and model are joined and lowercased, so "Maker" and "M1" become "makerm1".
                jsonObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
                String vpnStatus = "Off";
                try {
                    // vpn is "On" only when the active network's capabilities list a VPN
                    // transport. A null network or capabilities value throws, the exception is
                    // dropped and the value stays "Off".
                    ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network network = connManager.getActiveNetwork();
                    NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
                    // 4 = TRANSPORT_VPN
                    if (capabilities.hasTransport(4)) {
                        vpnStatus = "On";
                    }
                } catch (Exception e) {
                }
                jsonObject.put("vpn", vpnStatus);
                long timestamp = System.currentTimeMillis();
                final RequestSigner signer = new RequestSigner(activity, 7);
                // The signer turns the JSON and timestamp into the parameter map. The same
                // timestamp is then sent as a plain field, and device is fixed to "app".
                HashMap params = signer.sign(jsonObject, timestamp);
                params.put("device", "app");
                params.put("timestamp", Long.toString(timestamp));
                // Replies go to a new mode 0 instance and errors to a new mode 1 instance; the
                // request is queued through the application object.
                ApiRequest3 request = new ApiRequest3(new VerifyOtpCallback2(activity, 0), new VerifyOtpCallback2(activity, 1), params, 24);
                Context context = activity.getApplicationContext();
                TalvoMexApplication app = (TalvoMexApplication) context;
                app.submitRequest(request, activity);
            } catch (Throwable th) {
            }
        } else {
            try {
                // resendTimer is cancelled, and any exception, such as when it was never set, is
                // ignored.
                activity.resendTimer.cancel();
            } catch (Exception e) {
            }
            ((TextView) activity.findViewById(R.id.resend_label)).setText("RESEND");
            activity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
            activity.findViewById(R.id.edit_mobile_btn).setAlpha(1f);
            activity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(11));
            // Failure rewires the buttons as a refused resend does, except that the edit button
            // gets OtpVerifyClickListener mode 4, and then shows the invalid OTP message.
            activity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpVerifyClickListener(activity, 4));
            activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.valid_otp)).setText("Invalid OTP");
        }
    }
}
