/*
 * Routes the results of the verification screen's network calls back into NewVerificationActivity.
 * Each instance is fixed to one mode, and that int chooses which branch of onResponse or
 * onErrorResponse runs. Most success branches receive a JSON envelope of data, nonce and signature
 * and decrypt it with PayloadDecryptor. They first open the banned-user screen when success is 10,
 * then read the same body again to update the activity's fields and views, usually ending in
 * fetchVerificationDetails to reload the screen. In most error branches 401 opens a logout popup,
 * 503 a maintenance popup, and other codes go to ErrorReporter. Progress values from
 * onIndexSelected are capped and handed to the UI thread.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.login.DeferredAction;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.FacebookUnavailablePopup;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.IntCallback;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import login.LoginStatusHandler;
import auth.AuthTasks;
import phoneauth.PhoneAuthRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so one object can serve as a request's success listener,
 * error listener or progress callback. Only the mode value decides which handler body runs, and
 * both switches read the same mode.
 */
public final class VerificationCallbacks3 implements ErrorListener, IntCallback, ResponseListener {
    /**
     * Dispatch key for both switches. onResponse has branches for the even values 2 to 24, and
     * onErrorResponse has them for 0 and the odd values 3 to 23. Any other value falls to the
     * default branch of whichever method is called.
     */
    public final int mode;
    /**
     * The activity every handler reads and writes. No handler checks whether it is finishing
     * before touching its views or starting activities.
     */
    public final NewVerificationActivity activity;

    /**
     * Stores both values as given with no validation, so an unknown mode simply selects the
     * default branches.
     */
    public VerificationCallbacks3(NewVerificationActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * Handles the mode 16 response. After the ban check it copies the server's verification fields
     * into the activity and switches the mobile, Facebook and photo sections between their entry,
     * pending and verified layouts. Only then does it reveal the root layout. When success is not
     * 1 nothing changes, so the progress view stays up.
     */
    private final void handleMobileStatus(Object obj) {
        NewVerificationActivity newVerificationActivity = this.activity;
        // The cast expects the body to be a String. Any other type throws ClassCastException here,
        // outside every try block, so it escapes the method.
        String str2 = (String) obj;
        String payload;
        try {
            newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        // A response with success 10 means the user is banned
        try {
            try {
                // The body must be a JSON object with string fields data, nonce and signature. Any
                // missing field, non-JSON text or decrypt failure ends in the catch below.
                JSONObject jSONObject = new JSONObject(str2);
                payload = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused) {
                // Unreadable payloads are treated as an empty object
                payload = new JSONObject().toString();
            }
            // With the empty-object fallback, getInt finds no success key and throws
            // JSONException. The outer catch swallows it, so an unreadable body just skips the ban
            // redirect.
            if (new JSONObject(payload).getInt("success") == 10) {
                try {
                    newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused2) {
                }
                // Opening the banned screen does not end the method; the second block below still
                // runs on the same body.
                newVerificationActivity.startActivity(new Intent(newVerificationActivity, UserBannedActivity.class));
            }
        } catch (Exception unused3) {
        }
        try {
            newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused4) {
        }
        // The body is decrypted again because the first result only served the ban check. In this
        // block a JSONException is reported, while any other exception is dropped silently by the
        // outermost catch.
        try {
            try {
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    payload = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
                } catch (Exception unused5) {
                    payload = new JSONObject().toString();
                }
                JSONObject jSONObject3 = new JSONObject(payload);
                // Only success 1 updates the screen. Any other value, 10 included, leaves every
                // view as it was, with the progress view still showing.
                if (jSONObject3.getInt("success") == 1) {
                    // Values are copied under the field names the code uses:
                    // verification_type_india goes into phoneNumber and verification_type_outside
                    // into pendingCode.
                    newVerificationActivity.phoneNumber = jSONObject3.getString("verification_type_india");
                    newVerificationActivity.pendingCode = jSONObject3.getString("verification_type_outside");
                    // Unlike the getString calls around it, optString returns an empty string when
                    // firebase_token is absent instead of throwing.
                    newVerificationActivity.verificationId = jSONObject3.optString("firebase_token");
                    // country_code must contain the separator " - ", and only the part after it is
                    // displayed: "X - +44" shows "+44". Without the separator, index 1 throws
                    // ArrayIndexOutOfBoundsException. That is not a JSONException, so the
                    // outermost catch drops it silently and the root layout stays hidden.
                    newVerificationActivity.countryCode = jSONObject3.getString("country_code");
                    newVerificationActivity.countryCodeText.setText(jSONObject3.getString("country_code").split(" - ")[1].trim());
                    newVerificationActivity.getResources().getStringArray(R.array.country);
                    // The mobile number is kept in savedName and reused below to build the OTP
                    // prompt.
                    newVerificationActivity.savedName = jSONObject3.getString("mobile");
                    // mobilestatus 0 with an empty mobile means no number has been submitted, so
                    // only the number entry block is shown. A mobilestatus other than 0 or 1
                    // matches no branch and leaves all of these blocks unchanged.
                    if (jSONObject3.getInt("mobilestatus") == 0 && jSONObject3.getString("mobile").equals("")) {
                        newVerificationActivity.verifyMobileBlock.setVisibility(View.VISIBLE);
                        newVerificationActivity.verifyMobileOtpBlock.setVisibility(View.GONE);
                        newVerificationActivity.verifyMobileSubmitBlock.setVisibility(View.GONE);
                        newVerificationActivity.mobileDelinkView.setVisibility(View.GONE);
                    } else if (jSONObject3.getInt("mobilestatus") == 0 && !jSONObject3.getString("mobile").equals("")) {
                        // Status 0 with a number means an OTP is pending: only the submit block is
                        // shown and focus moves to the OTP field.
                        newVerificationActivity.verifyMobileBlock.setVisibility(View.GONE);
                        newVerificationActivity.truecallerVerifyBlock.setVisibility(View.GONE);
                        newVerificationActivity.verifyMobileOtpBlock.setVisibility(View.GONE);
                        newVerificationActivity.verifyMobileSubmitBlock.setVisibility(View.VISIBLE);
                        newVerificationActivity.findViewById(R.id.enter_otp).requestFocus();
                        // The prompt is built from the text after " - " in countryCode plus
                        // savedName. With countryCode "X - +91" and mobile 9876543210 it reads
                        // "Enter 4 digit OTP sent to +919876543210", after which the resend
                        // countdown starts.
                        newVerificationActivity.mobileDelinkView.setVisibility(View.GONE);
                        ((TextView) newVerificationActivity.findViewById(R.id.verification_txt)).setText("Enter 4 digit OTP sent to " + newVerificationActivity.countryCode.split(" - ")[1].trim() + newVerificationActivity.savedName);
                        newVerificationActivity.startResendCountdown();
                    } else if (jSONObject3.getInt("mobilestatus") == 1) {
                        newVerificationActivity.verifyMobileBlock.setVisibility(View.GONE);
                        newVerificationActivity.truecallerVerifyBlock.setVisibility(View.GONE);
                        newVerificationActivity.verifyMobileOtpBlock.setVisibility(View.GONE);
                        newVerificationActivity.verifyMobileSubmitBlock.setVisibility(View.GONE);
                        newVerificationActivity.mobileDelinkView.setVisibility(View.VISIBLE);
                        newVerificationActivity.verifiedMobileText.setText(jSONObject3.getString("mobile"));
                    }
                    // hide_facebook takes precedence. When true, both the verify and delink views
                    // are hidden whatever fb_count holds.
                    if (jSONObject3.getBoolean("hide_facebook")) {
                        newVerificationActivity.verifyFbBlock.setVisibility(View.GONE);
                        newVerificationActivity.fbDelinkView.setVisibility(View.GONE);
                    } else if (jSONObject3.getString("fb_count").equals("") || jSONObject3.getString("fb_count").equals("Not Verified")) {
                        // An empty fb_count or the exact text "Not Verified" counts as unverified.
                        // Any other text is shown as the verified label in the delink view.
                        newVerificationActivity.verifyFbBlock.setVisibility(View.VISIBLE);
                        newVerificationActivity.fbDelinkView.setVisibility(View.GONE);
                    } else {
                        newVerificationActivity.verifyFbBlock.setVisibility(View.GONE);
                        newVerificationActivity.fbDelinkView.setVisibility(View.VISIBLE);
                        newVerificationActivity.fbVerifiedText.setText(jSONObject3.getString("fb_count"));
                    }
                    // photo_verification_status 0 shows the verify button with the unverified icon
                    // and 1 hides it with the verified icon. Any other value hides the button and
                    // shows the pending icon and "Under Verification".
                    if (jSONObject3.getInt("photo_verification_status") == 0) {
                        if (jSONObject3.getString("photo_url").equals("")) {
                            // otpSent here only records whether the server returned a non-empty
                            // photo_url.
                            newVerificationActivity.otpSent = false;
                        } else {
                            newVerificationActivity.otpSent = true;
                            jSONObject3.getString("photo_url");
                        }
                        newVerificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.VISIBLE);
                        ((TextView) newVerificationActivity.findViewById(R.id.photo_verify_txt)).setText("Not Verified");
                        ((AppCompatImageView) newVerificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(newVerificationActivity, R.drawable.verifyicon_new_nv));
                    } else if (jSONObject3.getInt("photo_verification_status") == 1) {
                        newVerificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.GONE);
                        ((TextView) newVerificationActivity.findViewById(R.id.photo_verify_txt)).setText("Verified with Selfie");
                        ((AppCompatImageView) newVerificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(newVerificationActivity, R.drawable.verifyicon_new));
                    } else {
                        newVerificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.GONE);
                        ((TextView) newVerificationActivity.findViewById(R.id.photo_verify_txt)).setText("Under Verification");
                        ((AppCompatImageView) newVerificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(newVerificationActivity, R.drawable.verifyicon_new_pending));
                    }
                    // Reached only when every lookup above succeeded. A throw anywhere earlier in
                    // this block leaves the progress view showing and the root hidden.
                    newVerificationActivity.rootLayout.setVisibility(View.VISIBLE);
                    newVerificationActivity.progressView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                JSONException jSONException = e;
                try {
                    // JSON errors, such as a missing key or the empty-object fallback, are sent to
                    // ErrorReporter under the Other category. A failure inside reporting is
                    // ignored.
                    new ErrorReporter(newVerificationActivity, 0).report(jSONException.toString(), "https://www.app-host.example/api/verification/", "Other");
                } catch (Exception unused6) {
                }
            }
        } catch (Exception unused7) {
        }
    }

    /**
     * Handles the mode 22 response. After the ban check, success 1 blanks the profile caches,
     * optionally tracks the screen, closes the dialog and reloads the details. Any other success
     * value closes the dialog, restores the content and toasts the server's msg.
     */
    private final void handleTruecallerResult(Object obj) {
        NewVerificationActivity newVerificationActivity = this.activity;
        String str2 = (String) obj;
        try {
            String json;
            try {
                newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            try {
                JSONObject jSONObject = new JSONObject(str2);
                json = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused2) {
                json = new JSONObject().toString();
            }
            // As in the other handlers, an unreadable body makes getInt throw, and the ban
            // redirect is skipped without any report.
            if (new JSONObject(json).getInt("success") == 10) {
                try {
                    newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused3) {
                }
                newVerificationActivity.startActivity(new Intent(newVerificationActivity, UserBannedActivity.class));
            }
        } catch (Exception unused4) {
        }
        // The body is decrypted again from scratch. This block's catch covers JSON errors and
        // runtime failures alike and reports them under Other.
        try {
            String json2;
            try {
                newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused5) {
            }
            try {
                JSONObject jSONObject2 = new JSONObject(str2);
                json2 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
            } catch (Exception unused6) {
                json2 = new JSONObject().toString();
            }
            // Here the empty-object fallback does reach the reporter, because getInt throws inside
            // the try whose catch calls ErrorReporter.
            JSONObject jSONObject3 = new JSONObject(json2);
            if (jSONObject3.getInt("success") == 1) {
                // Before the reload, the cached profile and edit-profile strings are blanked and
                // their time entries set to 0 in the default StorageManager.
                StorageManager storageManager = StorageManager.createForId("default");
                storageManager.putString("myprofile_cache", "");
                storageManager.putInt(0, "myprofile_cache_time");
                storageManager.putString("editprofile_cache", "");
                storageManager.putInt(0, "editprofile_cache_time");
                // Screen tracking runs only when the track_amplitude preference is true. A missing
                // key reads as false.
                if (newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) newVerificationActivity.getApplication()).trackScreenChange("Truecaller verification");
                }
                // If dialog is null, dismiss throws NullPointerException. The catch below reports
                // it, and the reload is skipped.
                newVerificationActivity.dialog.dismiss();
                newVerificationActivity.fetchVerificationDetails();
                return;
            }
            // Any success other than 1, 10 included, closes the dialog and restores the content
            // before the message is shown. A missing msg key throws there and is reported instead
            // of toasted.
            newVerificationActivity.dialog.dismiss();
            newVerificationActivity.progressView.setVisibility(View.GONE);
            newVerificationActivity.rootLayout.setVisibility(View.VISIBLE);
            Toast.makeText(newVerificationActivity, jSONObject3.getString("msg"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                new ErrorReporter(newVerificationActivity, 0).report(e.toString(), "https://www.app-host.example/api/verification/", "Other");
            } catch (Exception unused7) {
            }
        }
    }

    /**
     * Progress callback. Values above 100 are capped, so 137 becomes 100, while negative values
     * pass through unchanged. The mode field plays no part here.
     */
    @Override
    public void onIndexSelected(int i) {
        NewVerificationActivity newVerificationActivity = this.activity;
        if (i > 100) {
            i = 100;
        }
        // DeferredAction receives the activity, the capped value and the constant 4. runOnUiThread
        // runs it at once when already on the main thread and posts it otherwise.
        newVerificationActivity.runOnUiThread(new DeferredAction(newVerificationActivity, i, 4));
    }

    /**
     * Picks an error branch by mode. Most branches do nothing when errorInfo is null. Mode 0
     * treats a null errorInfo as a generic failure, and modes 3 and 11 only close the dialog.
     */
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        // Generic text for mode 0. It is shown when the status is not 401, 503 or 413, and also
        // when no errorInfo is present.
        String string = "Couldn't complete upload due to slow connection. Please try again later.";
        switch (this.mode) {
            case 0:
                NewVerificationActivity newVerificationActivity = this.activity;
                ErrorInfo errorInfo = apiResponse.errorInfo;
                if (errorInfo != null) {
                    int i2 = errorInfo.statusCode;
                    // For 401, a logout popup opens with the fixed title "Current Session Expired"
                    // and a login prompt. No reload follows.
                    if (i2 == 401) {
                        try {
                            newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        // Exceptions from starting the popup are ignored, so the handler ends
                        // without further action.
                        try {
                            newVerificationActivity.startActivity(new Intent(newVerificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused1) {
                        }
                    } else {
                        try {
                            // 503 opens the maintenance popup and returns. If starting that
                            // activity throws, the branch also returns, so neither the toast nor
                            // the reload below runs.
                            if (i2 == 503) {
                                newVerificationActivity.startActivity(new Intent(newVerificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused2) {
                            return;
                        }
                        // 413 gets its own size message. This path and the generic one both call
                        // fetchVerificationDetails after the toast.
                        if (i2 == 413) {
                            Toast.makeText(newVerificationActivity, "File is too large. Please upload photo less than 12 MB", Toast.LENGTH_LONG).show();
                            newVerificationActivity.fetchVerificationDetails();
                        } else {
                            Toast.makeText(newVerificationActivity, string, Toast.LENGTH_LONG).show();
                            newVerificationActivity.fetchVerificationDetails();
                        }
                    }
                } else {
                    // A missing errorInfo takes the same generic message and reload as an
                    // unrecognised status.
                    Toast.makeText(newVerificationActivity, string, Toast.LENGTH_LONG).show();
                    newVerificationActivity.fetchVerificationDetails();
                }
                return;
            // Modes 3 and 11 only close the dialog. The null and isShowing checks keep dismiss
            // from being called on a missing or already closed dialog.
            case 3:
                NewVerificationActivity newVerificationActivity2 = this.activity;
                Dialog dialog = newVerificationActivity2.dialog;
                if (dialog != null && dialog.isShowing()) {
                    newVerificationActivity2.dialog.dismiss();
                }
                return;
            // Mode 5 handles 401 and 503 as mode 0 does. Any other status goes to reportHttp with
            // an empty body and the Network category, and the screen is not reloaded.
            case 5:
                NewVerificationActivity newVerificationActivity3 = this.activity;
                ErrorInfo errorInfo2 = apiResponse.errorInfo;
                if (errorInfo2 != null) {
                    int i4 = errorInfo2.statusCode;
                    if (i4 == 401) {
                        try {
                            newVerificationActivity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused3) {
                        }
                        try {
                            newVerificationActivity3.startActivity(new Intent(newVerificationActivity3, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused4) {
                        }
                    } else {
                        try {
                            if (i4 == 503) {
                                newVerificationActivity3.startActivity(new Intent(newVerificationActivity3, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused5) {
                            return;
                        }
                        ErrorReporter.reportHttp(i4, "", new ErrorReporter(newVerificationActivity3, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            // Mode 7 has the same status handling as mode 5.
            case 7:
                NewVerificationActivity newVerificationActivity4 = this.activity;
                ErrorInfo errorInfo3 = apiResponse.errorInfo;
                if (errorInfo3 != null) {
                    int i6 = errorInfo3.statusCode;
                    // Content is restored before the status is examined, so after a 401, a 503 or
                    // any other code the root layout is visible and the progress view hidden.
                    newVerificationActivity4.progressView.setVisibility(View.GONE);
                    newVerificationActivity4.rootLayout.setVisibility(View.VISIBLE);
                    if (i6 == 401) {
                        try {
                            newVerificationActivity4.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused6) {
                        }
                        try {
                            newVerificationActivity4.startActivity(new Intent(newVerificationActivity4, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused7) {
                        }
                    } else {
                        try {
                            if (i6 == 503) {
                                newVerificationActivity4.startActivity(new Intent(newVerificationActivity4, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused8) {
                            return;
                        }
                        ErrorReporter.reportHttp(i6, "", new ErrorReporter(newVerificationActivity4, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            // Mode 9 has no 401 or 503 handling. Every status is reported through reportHttp and
            // filed against a different endpoint path than the other branches.
            case 9:
                NewVerificationActivity newVerificationActivity5 = this.activity;
                ErrorInfo errorInfo4 = apiResponse.errorInfo;
                if (errorInfo4 != null) {
                    int i8 = errorInfo4.statusCode;
                    ErrorReporter.reportHttp(i8, "", new ErrorReporter(newVerificationActivity5, 0), "https://www.app-host.example/api/versions/", "Network");
                }
                return;
            // Same dialog-only handling as mode 3. A mode 11 instance is one of the two listeners
            // built for the follow-up request in onResponse mode 2.
            case 11:
                NewVerificationActivity newVerificationActivity6 = this.activity;
                Dialog dialog2 = newVerificationActivity6.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    newVerificationActivity6.dialog.dismiss();
                }
                return;
            // Mode 13 handles 401 and 503 like the others, but reports other codes through report
            // as plain text, so 404 is sent as the string "404".
            case 13:
                NewVerificationActivity newVerificationActivity7 = this.activity;
                ErrorInfo errorInfo5 = apiResponse.errorInfo;
                if (errorInfo5 != null) {
                    int i10 = errorInfo5.statusCode;
                    if (i10 == 401) {
                        try {
                            newVerificationActivity7.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused9) {
                        }
                        try {
                            newVerificationActivity7.startActivity(new Intent(newVerificationActivity7, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused10) {
                        }
                    } else {
                        try {
                            if (i10 == 503) {
                                newVerificationActivity7.startActivity(new Intent(newVerificationActivity7, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused11) {
                            return;
                        }
                        new ErrorReporter(newVerificationActivity7, 0).report(i10 + "", "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            // Modes 15, 17, 19, 21 and 23 each repeat mode 5's handling: logout popup for 401,
            // maintenance popup for 503, reportHttp with the Network category for anything else.
            case 15:
                NewVerificationActivity newVerificationActivity8 = this.activity;
                ErrorInfo errorInfo6 = apiResponse.errorInfo;
                if (errorInfo6 != null) {
                    int i12 = errorInfo6.statusCode;
                    if (i12 == 401) {
                        try {
                            newVerificationActivity8.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused12) {
                        }
                        try {
                            newVerificationActivity8.startActivity(new Intent(newVerificationActivity8, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused13) {
                        }
                    } else {
                        try {
                            if (i12 == 503) {
                                newVerificationActivity8.startActivity(new Intent(newVerificationActivity8, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused14) {
                            return;
                        }
                        ErrorReporter.reportHttp(i12, "", new ErrorReporter(newVerificationActivity8, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            case 17:
                NewVerificationActivity newVerificationActivity9 = this.activity;
                ErrorInfo errorInfo7 = apiResponse.errorInfo;
                if (errorInfo7 != null) {
                    int i14 = errorInfo7.statusCode;
                    if (i14 == 401) {
                        try {
                            newVerificationActivity9.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused15) {
                        }
                        try {
                            newVerificationActivity9.startActivity(new Intent(newVerificationActivity9, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused16) {
                        }
                    } else {
                        try {
                            if (i14 == 503) {
                                newVerificationActivity9.startActivity(new Intent(newVerificationActivity9, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused17) {
                            return;
                        }
                        ErrorReporter.reportHttp(i14, "", new ErrorReporter(newVerificationActivity9, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            case 19:
                NewVerificationActivity newVerificationActivity10 = this.activity;
                ErrorInfo errorInfo8 = apiResponse.errorInfo;
                if (errorInfo8 != null) {
                    int i16 = errorInfo8.statusCode;
                    if (i16 == 401) {
                        try {
                            newVerificationActivity10.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused18) {
                        }
                        try {
                            newVerificationActivity10.startActivity(new Intent(newVerificationActivity10, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused19) {
                        }
                    } else {
                        try {
                            if (i16 == 503) {
                                newVerificationActivity10.startActivity(new Intent(newVerificationActivity10, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused20) {
                            return;
                        }
                        ErrorReporter.reportHttp(i16, "", new ErrorReporter(newVerificationActivity10, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            case 21:
                NewVerificationActivity newVerificationActivity11 = this.activity;
                ErrorInfo errorInfo9 = apiResponse.errorInfo;
                if (errorInfo9 != null) {
                    int i18 = errorInfo9.statusCode;
                    if (i18 == 401) {
                        try {
                            newVerificationActivity11.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused21) {
                        }
                        try {
                            newVerificationActivity11.startActivity(new Intent(newVerificationActivity11, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused22) {
                        }
                    } else {
                        try {
                            if (i18 == 503) {
                                newVerificationActivity11.startActivity(new Intent(newVerificationActivity11, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused23) {
                            return;
                        }
                        ErrorReporter.reportHttp(i18, "", new ErrorReporter(newVerificationActivity11, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            case 23:
                NewVerificationActivity newVerificationActivity12 = this.activity;
                ErrorInfo errorInfo10 = apiResponse.errorInfo;
                if (errorInfo10 != null) {
                    int i20 = errorInfo10.statusCode;
                    if (i20 == 401) {
                        try {
                            newVerificationActivity12.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused24) {
                        }
                        try {
                            newVerificationActivity12.startActivity(new Intent(newVerificationActivity12, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused25) {
                        }
                    } else {
                        try {
                            if (i20 == 503) {
                                newVerificationActivity12.startActivity(new Intent(newVerificationActivity12, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused26) {
                            return;
                        }
                        ErrorReporter.reportHttp(i20, "", new ErrorReporter(newVerificationActivity12, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
            // Every mode without its own case ends here and gets mode 5's handling. That covers
            // all even modes, 1, and any value above 23.
            default:
                NewVerificationActivity newVerificationActivity13 = this.activity;
                ErrorInfo errorInfo11 = apiResponse.errorInfo;
                if (errorInfo11 != null) {
                    int i22 = errorInfo11.statusCode;
                    if (i22 == 401) {
                        try {
                            newVerificationActivity13.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused27) {
                        }
                        try {
                            newVerificationActivity13.startActivity(new Intent(newVerificationActivity13, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused28) {
                        }
                    } else {
                        try {
                            if (i22 == 503) {
                                newVerificationActivity13.startActivity(new Intent(newVerificationActivity13, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused29) {
                            return;
                        }
                        ErrorReporter.reportHttp(i22, "", new ErrorReporter(newVerificationActivity13, 0), "https://www.app-host.example/api/verification/", "Network");
                    }
                }
                return;
        }
    }

    /**
     * Picks a success branch by mode. Each branch casts obj to String, mostly outside any try, so
     * a body of another type throws ClassCastException out of this method.
     */
    @Override
    public void onResponse(Object obj) {
        String payload;
        switch (this.mode) {
            case 2:
                NewVerificationActivity newVerificationActivity = this.activity;
                String str = (String) obj;
                try {
                    TalvoMexApplication talvoMexApplication = (TalvoMexApplication) newVerificationActivity.getApplication();
                    // The first body is plain JSON holding access_token, not the encrypted
                    // envelope. The token feeds a follow-up request built with two new instances
                    // of this class, one in mode 11 and one in mode 10. Mode 10 has an onResponse
                    // branch, and mode 11 an onErrorResponse branch.
                    TruecallerUserInfoRequest truecallerUserInfoRequest = new TruecallerUserInfoRequest(0, new JSONObject(str).getString("access_token"), new VerificationCallbacks3(newVerificationActivity, 11), new VerificationCallbacks3(newVerificationActivity, 10));
                    talvoMexApplication.submitRequest(truecallerUserInfoRequest, newVerificationActivity);
                    return;
                } catch (Exception unused) {
                    // A body that is not JSON or lacks access_token closes the dialog if it is
                    // showing, and the flow stops there.
                    Dialog dialog = newVerificationActivity.dialog;
                    if (dialog == null || !dialog.isShowing()) {
                        return;
                    }
                    newVerificationActivity.dialog.dismiss();
                    return;
                }
            // Mode 4 handles a submitted OTP. Success 1 blanks the profile caches, optionally
            // tracks the screen, reloads and hides the keyboard. Any other value marks the OTP
            // field invalid.
            case 4:
                NewVerificationActivity newVerificationActivity2 = this.activity;
                String str2 = (String) obj;
                String json;
                try {
                    newVerificationActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused2) {
                }
                try {
                    try {
                        JSONObject jSONObject = new JSONObject(str2);
                        json = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception unused3) {
                        json = new JSONObject().toString();
                    }
                    // An unreadable body skips the ban redirect here; the second block reports it
                    // instead.
                    if (new JSONObject(json).getInt("success") == 10) {
                        try {
                            newVerificationActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused4) {
                        }
                        // The ban redirect does not end this branch. The second block sees success
                        // 10, which is not 1, so the invalid OTP path runs as well.
                        newVerificationActivity2.startActivity(new Intent(newVerificationActivity2, UserBannedActivity.class));
                    }
                } catch (Exception unused5) {
                }
                try {
                    String json2;
                    try {
                        newVerificationActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused6) {
                    }
                    try {
                        JSONObject jSONObject2 = new JSONObject(str2);
                        json2 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
                    } catch (Exception unused7) {
                        json2 = new JSONObject().toString();
                    }
                    // The empty-object fallback makes getInt throw JSONException. That is reported
                    // as Other rather than shown as an invalid OTP.
                    if (new JSONObject(json2).getInt("success") == 1) {
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        // The tracked screen name is "Mobile verification", and tracking again
                        // depends on the track_amplitude preference.
                        if (newVerificationActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                            ((TalvoMexApplication) newVerificationActivity2.getApplication()).trackScreenChange("Mobile verification");
                        }
                        // getSystemService is given the literal "input_method", the value of
                        // Context.INPUT_METHOD_SERVICE. The keyboard is hidden through the OTP
                        // field's window token.
                        newVerificationActivity2.fetchVerificationDetails();
                        ((InputMethodManager) newVerificationActivity2.getSystemService("input_method")).hideSoftInputFromWindow(newVerificationActivity2.otpInput.getWindowToken(), 0);
                        return;
                    }
                    // Any success value other than 1, including 10 after the ban redirect, lands
                    // here.
                    newVerificationActivity2.progressView.setVisibility(View.GONE);
                    newVerificationActivity2.rootLayout.setVisibility(View.VISIBLE);
                    newVerificationActivity2.otpInput.setError("Invalid OTP");
                    return;
                } catch (Exception e) {
                    try {
                        new ErrorReporter(newVerificationActivity2, 0).report(e.toString(), "https://www.app-host.example/api/verification/", "Other");
                        return;
                    } catch (Exception unused8) {
                        return;
                    }
                }
            // Mode 6 restores the content before parsing, so the progress view is hidden whatever
            // the outcome.
            case 6:
                NewVerificationActivity newVerificationActivity3 = this.activity;
                String str3 = (String) obj;
                newVerificationActivity3.progressView.setVisibility(View.GONE);
                newVerificationActivity3.rootLayout.setVisibility(View.VISIBLE);
                try {
                    String json3;
                    try {
                        newVerificationActivity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused9) {
                    }
                    try {
                        JSONObject jSONObject3 = new JSONObject(str3);
                        json3 = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
                    } catch (Exception unused10) {
                        json3 = new JSONObject().toString();
                    }
                    // As elsewhere, success 10 opens the banned screen and the second block still
                    // runs. Since 10 is not 1, the server's msg is then put on the mobile field.
                    if (new JSONObject(json3).getInt("success") == 10) {
                        try {
                            newVerificationActivity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused11) {
                        }
                        newVerificationActivity3.startActivity(new Intent(newVerificationActivity3, UserBannedActivity.class));
                    }
                } catch (Exception unused12) {
                }
                try {
                    newVerificationActivity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused13) {
                }
                try {
                    try {
                        try {
                            JSONObject jSONObject5 = new JSONObject(str3);
                            payload = PayloadDecryptor.decrypt(jSONObject5.getString("data"), jSONObject5.getString("nonce"), jSONObject5.getString("signature"));
                        } catch (Exception unused14) {
                            payload = new JSONObject().toString();
                        }
                        JSONObject jSONObject6 = new JSONObject(payload);
                        // Success 1 only triggers the reload; nothing else on screen changes here.
                        if (jSONObject6.getInt("success") == 1) {
                            newVerificationActivity3.fetchVerificationDetails();
                            return;
                        }
                        newVerificationActivity3.rootLayout.setVisibility(View.VISIBLE);
                        newVerificationActivity3.progressView.setVisibility(View.GONE);
                        // The server's msg is shown as the mobile input's error. A missing msg key
                        // throws and is reported.
                        newVerificationActivity3.mobileInput.setError(jSONObject6.getString("msg"));
                        return;
                    } catch (JSONException e2) {
                        try {
                            // JSON errors in this branch are reported under the Json category
                            // instead of Other.
                            new ErrorReporter(newVerificationActivity3, 0).report(e2.toString(), "https://www.app-host.example/api/verification/", "Json");
                            return;
                        } catch (Exception unused15) {
                            return;
                        }
                    }
                } catch (Exception unused16) {
                    return;
                }
            case 8:
                NewVerificationActivity newVerificationActivity4 = this.activity;
                String str4 = (String) obj;
                try {
                    // The fb_verification flag is read from the plain body, not a decrypted
                    // payload. When it is true, the Facebook SDK is asked for the stored login
                    // status and a LoginStatusHandler with mode 9 receives the answer.
                    if (new JSONObject(str4).getBoolean("fb_verification")) {
                        LoginManager.getInstance().retrieveLoginStatus(newVerificationActivity4, new LoginStatusHandler(newVerificationActivity4, 9));
                    } else {
                        // When the flag is false, a popup opens instead. makeCustomAnimation with
                        // 0 and 0 opens it without a transition animation.
                        newVerificationActivity4.startActivity(new Intent(newVerificationActivity4, FacebookUnavailablePopup.class), ActivityOptions.makeCustomAnimation(newVerificationActivity4, 0, 0).toBundle());
                    }
                    return;
                } catch (Exception unused17) {
                    return;
                }
            case 10:
                NewVerificationActivity newVerificationActivity5 = this.activity;
                String str5 = (String) obj;
                try {
                    // Mode 10 hands the follow-up response from mode 2, parsed as JSON, to the
                    // activity. If parsing or that call throws, the dialog is closed if it is
                    // showing.
                    newVerificationActivity5.verifyTruecaller(new JSONObject(str5));
                    return;
                } catch (Exception unused18) {
                    Dialog dialog2 = newVerificationActivity5.dialog;
                    if (dialog2 == null || !dialog2.isShowing()) {
                        return;
                    }
                    newVerificationActivity5.dialog.dismiss();
                    return;
                }
            // Mode 12: on success 1 it starts the resend countdown and asks Firebase Auth to send
            // a verification SMS to the number typed in the activity. Otherwise it shows error_msg
            // and disables the resend and change buttons.
            case 12:
                NewVerificationActivity newVerificationActivity6 = this.activity;
                String str6 = (String) obj;
                try {
                    newVerificationActivity6.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused19) {
                }
                try {
                    try {
                        JSONObject jSONObject7 = new JSONObject(str6);
                        payload = PayloadDecryptor.decrypt(jSONObject7.getString("data"), jSONObject7.getString("nonce"), jSONObject7.getString("signature"));
                    } catch (Exception unused20) {
                        payload = new JSONObject().toString();
                    }
                    JSONObject jSONObject8 = new JSONObject(payload);
                    // This branch has no ban check. Success 10 is treated like any other failure
                    // and shows error_msg.
                    if (jSONObject8.getInt("success") == 1) {
                        newVerificationActivity6.startResendCountdown();
                        // The country code text must be digits with an optional plus, for example
                        // "+91" gives 91. Any other text throws NumberFormatException, which is
                        // caught below together with JSONException.
                        int parseInt = Integer.parseInt(newVerificationActivity6.countryCodeText.getText().toString().replace("+", "").trim());
                        // The mobile field must hold only digits. Long.parseLong drops leading
                        // zeros, so "0712345678" becomes 712345678.
                        long parseLong = Long.parseLong(newVerificationActivity6.mobileInput.getText().toString().trim());
                        FirebaseAuth firebaseAuth5 = newVerificationActivity6.firebaseAuth;
                        // checkNotNull throws NullPointerException when firebaseAuth is null. That
                        // type is not caught below, so it leaves onResponse after the countdown
                        // has already started.
                        Preconditions.checkNotNull(firebaseAuth5);
                        FirebaseAuth firebaseAuth = firebaseAuth5;
                        // The number is a plus sign, the country digits and the national digits:
                        // 91 and 9876543210 give "+919876543210".
                        String str7 = "+" + parseInt + parseLong;
                        // The stored resend token is passed into the request unchanged. Firebase
                        // uses such a token to force a fresh SMS for a number it was already asked
                        // about.
                        PhoneAuthProvider.ForceResendingToken phoneAuthProvider$ForceResendingToken = newVerificationActivity6.resendToken;
                        // Indian numbers get a shorter SMS auto-retrieval timeout
                        long j = parseInt == 91 ? 30L : 90L;
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        // Converting seconds to seconds leaves the value unchanged, so the timeout
                        // stays 30 or 90.
                        Long valueOf = Long.valueOf(timeUnit.convert(j, timeUnit));
                        PhoneVerificationCallbacks phoneVerificationCallbacks = new PhoneVerificationCallbacks(newVerificationActivity6, 0);
                        // Each check throws NullPointerException with its message on a null value.
                        // firebaseAuth was checked just above, and the other two were created in
                        // this block.
                        Preconditions.checkNotNull(firebaseAuth, "FirebaseAuth instance cannot be null");
                        Preconditions.checkNotNull(valueOf, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                        Preconditions.checkNotNull(phoneVerificationCallbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                        // Verification callbacks are delivered on the Play services main-thread
                        // executor.
                        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                        long longValue = valueOf.longValue();
                        // Both possible timeouts, 30 and 90, lie within 0 to 120, so the values
                        // built above never reach this throw.
                        if (longValue < 0 || longValue > 120) {
                            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                        }
                        // The number always begins with "+", so it is never empty at this check.
                        Preconditions.checkNotEmpty(str7, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                        // Both checkArgument calls receive a constant true and therefore never
                        // throw.
                        Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                        Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                        // The request carries the auth instance, timeout, callbacks, main-thread
                        // executor, number, activity and resend token, and
                        // AuthTasks.verifyPhoneNumber starts the send.
                        AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(firebaseAuth, valueOf, phoneVerificationCallbacks, executor, str7, newVerificationActivity6, phoneAuthProvider$ForceResendingToken));
                        return;
                    } else {
                        // On failure the server's error_msg is toasted. Both buttons are dimmed to
                        // 60 percent opacity, their listeners are replaced with ClickRouter2(4),
                        // and the resend label is reset to "RESEND".
                        Toast.makeText(newVerificationActivity6, jSONObject8.getString("error_msg"), Toast.LENGTH_LONG).show();
                        newVerificationActivity6.resendButton.setAlpha(0.6f);
                        newVerificationActivity6.changeButton.setAlpha(0.6f);
                        newVerificationActivity6.resendButton.setOnClickListener(new ClickRouter2(4));
                        newVerificationActivity6.changeButton.setOnClickListener(new ClickRouter2(4));
                        ((TextView) newVerificationActivity6.resendButton).setText("RESEND");
                    }
                    // Only the failure path reaches this cancel, because success returns earlier.
                    // An exception from cancel, such as from a null timer, is ignored.
                    try {
                        newVerificationActivity6.resendTimer.cancel();
                        return;
                    } catch (Exception unused21) {
                        return;
                    }
                } catch (JSONException | NumberFormatException e3) {
                    // Only JSON and number-format failures are caught, and they are only printed.
                    // If the parse failed after startResendCountdown, the countdown keeps running
                    // with no message shown.
                    e3.printStackTrace();
                    return;
                }
            // Mode 14 handles a resend reply. After the ban check, any success other than 1
            // returns silently. With success 1, an empty error_msg toasts "Sms resent", and a
            // non-empty one disables resend and change the same way as mode 12's failure path.
            case 14:
                NewVerificationActivity newVerificationActivity7 = this.activity;
                String str8 = (String) obj;
                try {
                    String json4;
                    try {
                        newVerificationActivity7.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused22) {
                    }
                    try {
                        JSONObject jSONObject9 = new JSONObject(str8);
                        json4 = PayloadDecryptor.decrypt(jSONObject9.getString("data"), jSONObject9.getString("nonce"), jSONObject9.getString("signature"));
                    } catch (Exception unused23) {
                        json4 = new JSONObject().toString();
                    }
                    if (new JSONObject(json4).getInt("success") == 10) {
                        try {
                            newVerificationActivity7.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused24) {
                        }
                        newVerificationActivity7.startActivity(new Intent(newVerificationActivity7, UserBannedActivity.class));
                    }
                } catch (Exception unused25) {
                }
                try {
                    newVerificationActivity7.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused26) {
                }
                try {
                    try {
                        JSONObject jSONObject10 = new JSONObject(str8);
                        payload = PayloadDecryptor.decrypt(jSONObject10.getString("data"), jSONObject10.getString("nonce"), jSONObject10.getString("signature"));
                    } catch (Exception unused27) {
                        payload = new JSONObject().toString();
                    }
                    JSONObject jSONObject11 = new JSONObject(payload);
                    if (jSONObject11.getInt("success") != 1) {
                        return;
                    }
                    if (jSONObject11.getString("error_msg").equalsIgnoreCase("")) {
                        Toast.makeText(newVerificationActivity7, "Sms resent", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(newVerificationActivity7, jSONObject11.getString("error_msg"), Toast.LENGTH_LONG).show();
                    newVerificationActivity7.resendButton.setAlpha(0.6f);
                    newVerificationActivity7.changeButton.setAlpha(0.6f);
                    newVerificationActivity7.resendButton.setOnClickListener(new ClickRouter2(4));
                    newVerificationActivity7.changeButton.setOnClickListener(new ClickRouter2(4));
                    ((TextView) newVerificationActivity7.resendButton).setText("RESEND");
                    try {
                        // As in mode 12, the timer is cancelled only after the buttons were
                        // disabled, and any exception from cancel is ignored.
                        newVerificationActivity7.resendTimer.cancel();
                        return;
                    } catch (Exception unused28) {
                        return;
                    }
                } catch (JSONException e4) {
                    // A missing error_msg or an unreadable body ends here with a printed stack
                    // trace and no message to the user.
                    e4.printStackTrace();
                    return;
                }
            case 16:
                // Mode 16 delegates to handleMobileStatus, which rebuilds the sections of the
                // screen from the response.
                handleMobileStatus(obj);
                return;
            // Mode 18 handles the Facebook verification result. Success 1 tracks the screen,
            // blanks the caches and reloads, and success 10 returns because the banned screen was
            // already opened above. Any other value logs out of the Facebook SDK, clears the
            // activity's token and shows a popup with the server's msg.
            case 18:
                NewVerificationActivity newVerificationActivity8 = this.activity;
                String str9 = (String) obj;
                try {
                    String json5;
                    try {
                        newVerificationActivity8.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused29) {
                    }
                    try {
                        JSONObject jSONObject12 = new JSONObject(str9);
                        json5 = PayloadDecryptor.decrypt(jSONObject12.getString("data"), jSONObject12.getString("nonce"), jSONObject12.getString("signature"));
                    } catch (Exception unused30) {
                        json5 = new JSONObject().toString();
                    }
                    if (new JSONObject(json5).getInt("success") == 10) {
                        try {
                            newVerificationActivity8.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused31) {
                        }
                        newVerificationActivity8.startActivity(new Intent(newVerificationActivity8, UserBannedActivity.class));
                    }
                } catch (Exception unused32) {
                }
                try {
                    newVerificationActivity8.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused33) {
                }
                try {
                    String json6;
                    try {
                        JSONObject jSONObject13 = new JSONObject(str9);
                        json6 = PayloadDecryptor.decrypt(jSONObject13.getString("data"), jSONObject13.getString("nonce"), jSONObject13.getString("signature"));
                    } catch (Exception unused34) {
                        json6 = new JSONObject().toString();
                    }
                    JSONObject jSONObject14 = new JSONObject(json6);
                    if (jSONObject14.getInt("success") == 1) {
                        if (newVerificationActivity8.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                            ((TalvoMexApplication) newVerificationActivity8.getApplication()).trackScreenChange("Fb verification");
                        }
                        StorageManager storageManager2 = StorageManager.createForId("default");
                        storageManager2.putString("myprofile_cache", "");
                        storageManager2.putInt(0, "myprofile_cache_time");
                        storageManager2.putString("editprofile_cache", "");
                        storageManager2.putInt(0, "editprofile_cache_time");
                        newVerificationActivity8.fetchVerificationDetails();
                        return;
                    } else if (jSONObject14.getInt("success") == 10) {
                        return;
                    } else {
                        // logOut ends the SDK's current login, and the activity's own copy of the
                        // access token is set to null as well.
                        LoginManager.getInstance().logOut();
                        newVerificationActivity8.accessToken = null;
                        newVerificationActivity8.progressView.setVisibility(View.GONE);
                        newVerificationActivity8.rootLayout.setVisibility(View.VISIBLE);
                        // The popup gets an empty title and the server's msg, and opens without a
                        // transition animation.
                        newVerificationActivity8.startActivity(new Intent(newVerificationActivity8, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", jSONObject14.getString("msg")), ActivityOptions.makeCustomAnimation(newVerificationActivity8, 0, 0).toBundle());
                        return;
                    }
                } catch (JSONException e5) {
                    JSONException jSONException = e5;
                    try {
                        // JSON errors, including the empty-object fallback, are reported under
                        // Json.
                        new ErrorReporter(newVerificationActivity8, 0).report(jSONException.toString(), "https://www.app-host.example/api/verification/", "Json");
                        return;
                    } catch (Exception unused35) {
                        return;
                    }
                } catch (Exception unused36) {
                    // Other exceptions, such as a failure while starting the popup, end the branch
                    // silently.
                    return;
                }
            case 20:
                NewVerificationActivity newVerificationActivity9 = this.activity;
                String str10 = (String) obj;
                // Mode 20 ignores the body and always reloads the details; the cast above is its
                // only use of obj.
                newVerificationActivity9.fetchVerificationDetails();
                return;
            case 22:
                handleTruecallerResult(obj);
                return;
            // Mode 24 handles an OTP like mode 4 but has no ban check and reads success as text.
            // org.json's getString converts a numeric 1 to "1", so both forms match.
            case 24:
                NewVerificationActivity newVerificationActivity10 = this.activity;
                String str11 = (String) obj;
                try {
                    newVerificationActivity10.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused37) {
                }
                try {
                    JSONObject jSONObject15 = new JSONObject(str11);
                    payload = PayloadDecryptor.decrypt(jSONObject15.getString("data"), jSONObject15.getString("nonce"), jSONObject15.getString("signature"));
                } catch (Exception unused38) {
                    payload = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject jSONObject16 = new JSONObject(payload);
                    if (jSONObject16.getString("success").equals("1")) {
                        StorageManager storageManager3 = StorageManager.createForId("default");
                        storageManager3.putString("myprofile_cache", "");
                        storageManager3.putInt(0, "myprofile_cache_time");
                        storageManager3.putString("editprofile_cache", "");
                        storageManager3.putInt(0, "editprofile_cache_time");
                        // Success reloads and then hides the keyboard through the OTP field's
                        // window token.
                        newVerificationActivity10.fetchVerificationDetails();
                        ((InputMethodManager) newVerificationActivity10.getSystemService("input_method")).hideSoftInputFromWindow(newVerificationActivity10.otpInput.getWindowToken(), 0);
                        return;
                    } else if (jSONObject16.getString("success").equals("2")) {
                        // "2" marks the OTP invalid and restores the content. Any other success
                        // value returns without touching the views, so the progress view keeps its
                        // current state.
                        newVerificationActivity10.progressView.setVisibility(View.GONE);
                        newVerificationActivity10.rootLayout.setVisibility(View.VISIBLE);
                        newVerificationActivity10.otpInput.setError("Invalid OTP");
                        return;
                    } else {
                        return;
                    }
                } catch (Exception unused39) {
                    // Any exception, including a missing success key, is dropped with no report.
                    return;
                }
            // Every other mode runs the ban check, then hides the progress_percent view and
            // reloads, whatever the payload's success value.
            default:
                NewVerificationActivity newVerificationActivity11 = this.activity;
                String str12 = (String) obj;
                try {
                    String json7;
                    try {
                        newVerificationActivity11.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused40) {
                    }
                    try {
                        JSONObject jSONObject17 = new JSONObject(str12);
                        json7 = PayloadDecryptor.decrypt(jSONObject17.getString("data"), jSONObject17.getString("nonce"), jSONObject17.getString("signature"));
                    } catch (Exception unused41) {
                        json7 = new JSONObject().toString();
                    }
                    // Opening the banned screen here does not stop the reload below.
                    if (new JSONObject(json7).getInt("success") == 10) {
                        try {
                            newVerificationActivity11.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused42) {
                        }
                        newVerificationActivity11.startActivity(new Intent(newVerificationActivity11, UserBannedActivity.class));
                    }
                } catch (Exception unused43) {
                }
                try {
                    // findViewById returns null when the current layout has no progress_percent
                    // view. The resulting exception is swallowed, and the reload is skipped.
                    newVerificationActivity11.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    newVerificationActivity11.fetchVerificationDetails();
                    return;
                } catch (Exception unused44) {
                    return;
                }
        }
    }
}
