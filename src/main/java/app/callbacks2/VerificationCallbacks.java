/*
 * Routes the results of the verification screen's network requests, plus one progress value, back
 * into the owning activity. A single class serves many requests: the integer given at construction
 * picks which branch of onResponse or onErrorResponse runs. Most success branches get a JSON
 * envelope with data, nonce and signature fields and decode it through PayloadDecryptor. They
 * check success == 10 first and open the banned screen, then decode again and act on success == 1.
 * They read and write the activity's public fields and views directly, and many paths finish by
 * calling fetchDetails to redraw the screen. Error branches turn 401 and 503 into popups and
 * report other status codes.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import auth.AuthTasks;
import androidx.core.content.ContextCompat;
import login.LoginStatusHandler;
import phoneauth.PhoneAuthRequest;
import crypto.PayloadDecryptor;
import app.login.DeferredAction;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.FacebookUnavailablePopup;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one request role. Case 0, for example, creates an instance with 6 for a
 * follow-up request's response and one with 7 for its errors. So an instance's caseId must match
 * the interface method the request will call, or the default branch runs instead.
 */
public final class VerificationCallbacks implements ResponseListener, ErrorListener, com.talvomex.utils.IntCallback {
    /**
     * Values with a branch in onResponse are 0, 1, 3, 6, 8, 10, 12, 13, 15, 17, 19 and 22. In
     * onErrorResponse they are 2, 4, 5, 7, 9, 11, 14, 16, 18, 20, 21 and 23. Any other value falls
     * to the default branch of whichever method is called.
     */
    public final int caseId;
    /**
     * Every branch changes state only through this activity: its views, dialog, resendTimer,
     * firebaseAuth, resendToken and the verification fields it stores.
     */
    public final VerificationActivity activity;

    /**
     * Stores both values without checks, so a null activity fails only later, when a callback
     * first uses it.
     */
    public VerificationCallbacks(VerificationActivity verificationActivity, int i) {
        this.caseId = i;
        this.activity = verificationActivity;
    }

    /**
     * Handles case 10, the verification-status response. A first pass opens the banned screen when
     * success is 10. A second pass, on success 1, copies the returned fields into the activity and
     * sets the mobile, Facebook and photo sections. It then reveals the root view. A response with
     * success 10 fails the == 1 test, so a banned user gets the popup and no section updates.
     */
    private void applyVerificationStatus(Object obj) {
        VerificationActivity verificationActivity = this.activity;
        // The cast is outside every try, so a non-String response throws ClassCastException out of
        // the method.
        String str = (String) obj;
        try {
            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            // The response is a signed payload; an undecodable one is treated as an empty object
            String decoded;
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Decryption needs all three keys. Input that is not JSON, or lacks any of the
                // keys, throws and takes the fallback below.
                decoded = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception e2) {
                // The fallback "{}" has no success key, so the getInt below throws JSONException.
                // The outer catch swallows it, and the ban check is skipped without a trace.
                decoded = new JSONObject().toString();
            }
            // success == 10 marks a banned user
            if (new JSONObject(decoded).getInt("success") == 10) {
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e3) {
                }
                // Starting the banned screen does not end this method, so the second decode below
                // still runs on the same raw string.
                verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
            }
        } catch (Exception e4) {
        }
        try {
            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e5) {
        }
        // The same envelope is decoded again. If it cannot be decoded, the "{}" fallback makes
        // getInt("success") throw JSONException, which is reported with the Other tag.
        String decoded2;
        try {
            JSONObject jSONObject2 = new JSONObject(str);
            decoded2 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
        } catch (Exception e6) {
            decoded2 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject3 = new JSONObject(decoded2);
            // Only success 1 changes the screen. Any other value leaves the progress and root
            // views as they were.
            if (jSONObject3.getInt("success") == 1) {
                verificationActivity.verificationTypeIndia = jSONObject3.getString("verification_type_india");
                verificationActivity.verificationTypeOutside = jSONObject3.getString("verification_type_outside");
                // optString turns a missing firebase_token into an empty string. The getString
                // calls around it throw instead, which stops the remaining updates partway, while
                // the fields already assigned keep their new values.
                verificationActivity.verificationId = jSONObject3.optString("firebase_token");
                verificationActivity.countryCode = jSONObject3.getString("country_code");
                // country_code is expected to look like "India - +91", and the part after " - " is
                // shown, here "+91". A value without " - " splits into a single element, so [1]
                // throws ArrayIndexOutOfBoundsException. The generic catch swallows it before the
                // root view is made visible.
                verificationActivity.mobile91Text.setText(jSONObject3.getString("country_code").split(" - ")[1].trim());
                verificationActivity.getResources().getStringArray(R.array.country);
                verificationActivity.mobileNumber = jSONObject3.getString("mobile");
                // Three mobile states. Status 0 with an empty mobile shows the number-entry
                // layout. Status 0 with a mobile means an OTP is pending, so the submit block
                // shows and the resend timer starts. Status 1 shows the verified number and the
                // delink button. Any other status matches no branch and leaves these views
                // unchanged.
                if (jSONObject3.getInt("mobilestatus") == 0 && jSONObject3.getString("mobile").equals("")) {
                    verificationActivity.verifyMobileLayout.setVisibility(View.VISIBLE);
                    verificationActivity.verifyMobileOtpLayout.setVisibility(View.GONE);
                    verificationActivity.verifyMobileSubmit.setVisibility(View.GONE);
                    verificationActivity.mobileDelinkButton.setVisibility(View.GONE);
                } else if (jSONObject3.getInt("mobilestatus") == 0 && !jSONObject3.getString("mobile").equals("")) {
                    verificationActivity.verifyMobileLayout.setVisibility(View.GONE);
                    verificationActivity.truecallerVerifyBlock.setVisibility(View.GONE);
                    verificationActivity.verifyMobileOtpLayout.setVisibility(View.GONE);
                    // This branch also hides truecallerVerifyBlock, which the empty-mobile branch
                    // leaves untouched.
                    verificationActivity.verifyMobileSubmit.setVisibility(View.VISIBLE);
                    verificationActivity.findViewById(R.id.enter_otp).requestFocus();
                    verificationActivity.mobileDelinkButton.setVisibility(View.GONE);
                    ((TextView) verificationActivity.findViewById(R.id.verification_txt)).setText("Enter 4 digit OTP sent to " + verificationActivity.countryCode.split(" - ")[1].trim() + verificationActivity.mobileNumber);
                    // Starts the activity's resend countdown, as case 1 does after a fresh OTP
                    // request, so a reopened screen with a pending OTP behaves like a just-sent
                    // one.
                    verificationActivity.startResendTimer();
                } else if (jSONObject3.getInt("mobilestatus") == 1) {
                    verificationActivity.verifyMobileLayout.setVisibility(View.GONE);
                    verificationActivity.truecallerVerifyBlock.setVisibility(View.GONE);
                    verificationActivity.verifyMobileOtpLayout.setVisibility(View.GONE);
                    verificationActivity.verifyMobileSubmit.setVisibility(View.GONE);
                    verificationActivity.mobileDelinkButton.setVisibility(View.VISIBLE);
                    verificationActivity.verifiedMobileText.setText(jSONObject3.getString("mobile"));
                }
                // hide_facebook wins over fb_count. getBoolean needs the key, and a missing one
                // aborts the photo section and the final reveal through JSONException.
                if (jSONObject3.getBoolean("hide_facebook")) {
                    verificationActivity.verifyFbLayout.setVisibility(View.GONE);
                    verificationActivity.fbDelinkButton.setVisibility(View.GONE);
                } else if (!jSONObject3.getString("fb_count").equals("") && !jSONObject3.getString("fb_count").equals("Not Verified")) {
                    verificationActivity.verifyFbLayout.setVisibility(View.GONE);
                    verificationActivity.fbDelinkButton.setVisibility(View.VISIBLE);
                    verificationActivity.fbVerifiedText.setText(jSONObject3.getString("fb_count"));
                } else {
                    verificationActivity.verifyFbLayout.setVisibility(View.VISIBLE);
                    verificationActivity.fbDelinkButton.setVisibility(View.GONE);
                }
                // Photo status 0 means not verified, so the verify button shows. Status 1 means
                // verified with a selfie. Every other value, for example 2, is shown as under
                // verification.
                if (jSONObject3.getInt("photo_verification_status") == 0) {
                    if (jSONObject3.getString("photo_url").equals("")) {
                        // hasPhoto is set only for status 0. Other statuses leave whatever value
                        // it had before.
                        verificationActivity.hasPhoto = false;
                    } else {
                        verificationActivity.hasPhoto = true;
                        jSONObject3.getString("photo_url");
                    }
                    verificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.VISIBLE);
                    ((TextView) verificationActivity.findViewById(R.id.photo_verify_txt)).setText("Not Verified");
                    ((AppCompatImageView) verificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(verificationActivity, R.drawable.ic_photo_not_verify_icon_old));
                } else if (jSONObject3.getInt("photo_verification_status") == 1) {
                    verificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.GONE);
                    ((TextView) verificationActivity.findViewById(R.id.photo_verify_txt)).setText("Verified with Selfie");
                    ((AppCompatImageView) verificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(verificationActivity, R.drawable.ic_photo_verify_icon_old));
                } else {
                    verificationActivity.findViewById(R.id.photo_verifybtn).setVisibility(View.GONE);
                    ((TextView) verificationActivity.findViewById(R.id.photo_verify_txt)).setText("Under Verification");
                    ((AppCompatImageView) verificationActivity.findViewById(R.id.photo_verify_icon)).setImageDrawable(ContextCompat.getDrawable(verificationActivity, R.drawable.ic_photo_verify_pending_old));
                }
                // The reveal is the last step, so an exception in any earlier section leaves the
                // root hidden and the progress view showing.
                verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                verificationActivity.verifyProgressView.setVisibility(View.GONE);
            }
        } catch (JSONException e7) {
            try {
                // Any JSONException is reported with the Other tag. That includes a missing key
                // and the "{}" fallback. The reporter call is wrapped so a reporting failure
                // cannot escape.
                new ErrorReporter(verificationActivity, 0).report(e7.toString(), "https://www.app-host.example/app/verification/", "Other");
            } catch (Exception e8) {
            }
        } catch (Exception e9) {
        }
    }

    /**
     * Handles case 22, the result of a Facebook verification. Success 1 clears the cached profile
     * data and reloads. Any other value except 10 signs the Facebook session out and shows the
     * server's message in a popup. Success 10 only gets the banned screen from the first pass.
     * JSON errors are reported with the Json tag.
     */
    private void handleFbVerifyResponse(Object obj) {
        VerificationActivity verificationActivity = this.activity;
        // Like the status handler, the cast happens before any try, so a non-String response
        // throws out of the method.
        String str = (String) obj;
        try {
            try {
                verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decoded;
            try {
                JSONObject jSONObject = new JSONObject(str);
                decoded = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception e2) {
                decoded = new JSONObject().toString();
            }
            // A response that cannot be decoded falls back to "{}". getInt then throws, and the
            // catch below swallows it, so the ban check is skipped.
            if (new JSONObject(decoded).getInt("success") == 10) {
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e3) {
                }
                verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
            }
        } catch (Exception e4) {
        }
        try {
            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e5) {
        }
        // The envelope is decoded again for the result check. A response that cannot be decoded
        // reaches getInt("success") on "{}", which throws JSONException and is reported with the
        // Json tag.
        String decoded2;
        try {
            JSONObject jSONObject2 = new JSONObject(str);
            decoded2 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
        } catch (Exception e6) {
            decoded2 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject3 = new JSONObject(decoded2);
            if (jSONObject3.getInt("success") == 1) {
                // Analytics fires only when track_amplitude is stored as true. A missing key
                // defaults to false.
                if (verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) verificationActivity.getApplication()).trackScreenChange("Fb verification");
                }
                // Empties both cached profile strings and sets their stored times to 0 before
                // fetchDetails reloads the screen. putInt takes the value first and the key
                // second.
                StorageManager createForId = StorageManager.createForId("default");
                createForId.putString("myprofile_cache", "");
                createForId.putInt(0, "myprofile_cache_time");
                createForId.putString("editprofile_cache", "");
                createForId.putInt(0, "editprofile_cache_time");
                // The return keeps the success path out of the sign-out branch below.
                verificationActivity.fetchDetails();
                return;
            }
            // 10 is excluded because the first pass already opened the banned screen for that
            // value.
            if (jSONObject3.getInt("success") != 10) {
                // Ends the Facebook SDK login and drops the activity's stored token, so a later
                // attempt cannot reuse the token the server rejected.
                LoginManager.getInstance().logOut();
                verificationActivity.accessToken = null;
                verificationActivity.verifyProgressView.setVisibility(View.GONE);
                verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                // Zero resource ids for both animations open the popup without the usual
                // transition.
                Bundle bundle = ActivityOptions.makeCustomAnimation(verificationActivity, 0, 0).toBundle();
                // The popup gets an empty title and the server's msg. A missing msg throws
                // JSONException after the views were restored, so the user sees the form but no
                // popup, and the error is reported.
                verificationActivity.startActivity(new Intent(verificationActivity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", jSONObject3.getString("msg")), bundle);
            }
        } catch (JSONException e7) {
            try {
                new ErrorReporter(verificationActivity, 0).report(e7.toString(), "https://www.app-host.example/app/verification/", "Json");
            } catch (Exception e8) {
            }
        } catch (Exception e9) {
        }
    }

    /**
     * Receives a progress-like integer. Values above 100 are capped, so 137 becomes 100, while
     * negative values pass through unchanged. The value is then handed to a DeferredAction with
     * mode 5. runOnUiThread runs that action at once when already on the UI thread and posts it
     * otherwise.
     */
    @Override
    public void onIndexSelected(int i) {
        if (i > 100) {
            i = 100;
        }
        this.activity.runOnUiThread(new DeferredAction(this.activity, i, 5));
    }

    /**
     * Handles request failures by caseId. In most branches a null errorInfo does nothing at all.
     * 401 opens the session-expired popup, 503 opens the maintenance screen, and any other code is
     * sent to the error reporter. Cases 4 and 7 only close the progress dialog. Case 14 only
     * reports. The default branch shows a toast and reloads.
     */
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        VerificationActivity verificationActivity = this.activity;
        switch (this.caseId) {
            case 2:
                ErrorInfo errorInfo = apiResponse.errorInfo;
                if (errorInfo != null) {
                    // 401 means the session is no longer accepted. The logout popup carries a
                    // fixed title and message. If starting it throws, the exception is dropped and
                    // the method returns.
                    if (errorInfo.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e2) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    } else {
                        try {
                            // The try covers only the maintenance launch. A failure there returns
                            // at once, so a 503 is never also reported.
                            if (errorInfo.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e4) {
                            return;
                        }
                    }
                    // Case 2 reports the status code itself as the message text, for example
                    // "500", through report rather than reportHttp.
                    new ErrorReporter(verificationActivity, 0).report(String.valueOf(errorInfo.statusCode), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 4:
                // Case 4 closes the dialog only when it exists and is showing, so a null or
                // already hidden dialog is left alone.
                if (verificationActivity.dialog != null && verificationActivity.dialog.isShowing()) {
                    verificationActivity.dialog.dismiss();
                    return;
                }
                return;
            case 5:
                ErrorInfo errorInfo2 = apiResponse.errorInfo;
                if (errorInfo2 != null) {
                    if (errorInfo2.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e6) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e7) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo2.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e8) {
                            return;
                        }
                    }
                    // Here and in cases 11, 16, 18, 20, 21 and 23, codes other than 401 and 503 go
                    // through reportHttp with an empty message and the Network tag.
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo2.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 7:
                if (verificationActivity.dialog != null && verificationActivity.dialog.isShowing()) {
                    verificationActivity.dialog.dismiss();
                    return;
                }
                return;
            case 9:
                ErrorInfo errorInfo3 = apiResponse.errorInfo;
                if (errorInfo3 != null) {
                    // Case 9 restores the form before looking at the code, so even a 401 or 503
                    // popup opens over a visible screen rather than the progress view.
                    verificationActivity.verifyProgressView.setVisibility(View.GONE);
                    verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                    if (errorInfo3.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e10) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e11) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo3.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e12) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo3.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 11:
                ErrorInfo errorInfo4 = apiResponse.errorInfo;
                if (errorInfo4 != null) {
                    if (errorInfo4.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e14) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e15) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo4.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e16) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo4.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 14:
                ErrorInfo errorInfo5 = apiResponse.errorInfo;
                if (errorInfo5 != null) {
                    // Case 14 has no 401 or 503 handling. Every failure with errorInfo is only
                    // reported, under a different endpoint path from the other cases.
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo5.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/versions/", "Network");
                    return;
                }
                return;
            case 16:
                ErrorInfo errorInfo6 = apiResponse.errorInfo;
                if (errorInfo6 != null) {
                    if (errorInfo6.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e19) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e20) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo6.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e21) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo6.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 18:
                ErrorInfo errorInfo7 = apiResponse.errorInfo;
                if (errorInfo7 != null) {
                    if (errorInfo7.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e23) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e24) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo7.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e25) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo7.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 20:
                ErrorInfo errorInfo8 = apiResponse.errorInfo;
                if (errorInfo8 != null) {
                    if (errorInfo8.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e27) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e28) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo8.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e29) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo8.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 21:
                ErrorInfo errorInfo9 = apiResponse.errorInfo;
                if (errorInfo9 != null) {
                    if (errorInfo9.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e31) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e32) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo9.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e33) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo9.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            case 23:
                ErrorInfo errorInfo10 = apiResponse.errorInfo;
                if (errorInfo10 != null) {
                    if (errorInfo10.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e35) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e36) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo10.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e37) {
                            return;
                        }
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo10.statusCode, "", new ErrorReporter(verificationActivity, 0), "https://www.app-host.example/app/verification/", "Network");
                    return;
                }
                return;
            // Any caseId not listed lands here. Its messages speak of uploads, and every outcome
            // except 401 and 503 ends in a toast and a reload.
            default:
                ErrorInfo errorInfo11 = apiResponse.errorInfo;
                if (errorInfo11 != null) {
                    if (errorInfo11.statusCode == 401) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e39) {
                        }
                        try {
                            verificationActivity.startActivity(new Intent(verificationActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e40) {
                            return;
                        }
                    } else {
                        try {
                            if (errorInfo11.statusCode == 503) {
                                verificationActivity.startActivity(new Intent(verificationActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e41) {
                            return;
                        }
                        // 413 is checked only after 401 and 503 were ruled out. A 413 gets the
                        // size message, while another code such as 500 gets the slow-connection
                        // message. Both then call fetchDetails so the screen shows current data.
                        if (errorInfo11.statusCode == 413) {
                            Toast.makeText(verificationActivity, "File is too large. Please upload photo less than 12 MB", Toast.LENGTH_LONG).show();
                            verificationActivity.fetchDetails();
                            return;
                        } else {
                            Toast.makeText(verificationActivity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                            verificationActivity.fetchDetails();
                            return;
                        }
                    }
                } else {
                    // Without errorInfo the failure is treated like an unknown code: the same
                    // slow-connection toast and a reload.
                    Toast.makeText(verificationActivity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                    verificationActivity.fetchDetails();
                    return;
                }
        }
    }

    /**
     * Dispatches a successful response by caseId. Most branches expect the signed envelope. Cases
     * 0, 6 and 13 parse the raw string as plain JSON, and case 15 ignores the content.
     */
    @Override
    public void onResponse(Object obj) {
        VerificationActivity verificationActivity = this.activity;
        switch (this.caseId) {
            // Case 0 reads access_token from a plain JSON body and submits a follow-up user-info
            // request through the application. Missing JSON or a missing token closes the progress
            // dialog instead.
            case 0:
                String str = (String) obj;
                try {
                    String string = new JSONObject(str).getString("access_token");
                    VerificationCallbacks verificationCallbacks = new VerificationCallbacks(verificationActivity, 6);
                    VerificationCallbacks verificationCallbacks2 = new VerificationCallbacks(verificationActivity, 7);
                    // The two new instances split the follow-up request's results: case 7 handles
                    // its errors and case 6 its response, as the branches of this class show.
                    TruecallerUserInfoRequest verifyRequest = new TruecallerUserInfoRequest(1, string, verificationCallbacks2, verificationCallbacks);
                    ((TalvoMexApplication) verificationActivity.getApplication()).submitRequest(verifyRequest, verificationActivity);
                    return;
                } catch (Exception e2) {
                    Dialog dialog = verificationActivity.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        verificationActivity.dialog.dismiss();
                        return;
                    }
                    return;
                }
            // Case 1 is the server's answer to a request for an OTP. On success 1 it starts the
            // resend timer and begins Firebase phone verification for the entered number. Any
            // other value shows error_msg, dims the resend and change-number buttons, gives both
            // the same new listener, resets the resend label and cancels the timer.
            case 1:
                String str1 = (String) obj;
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e3) {
                }
                String decoded1;
                try {
                    JSONObject jSONObject = new JSONObject(str1);
                    decoded1 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                } catch (Exception e4) {
                    decoded1 = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(decoded1);
                    if (jSONObject2.getInt("success") == 1) {
                        verificationActivity.startResendTimer();
                        // The dialing code is read from the on-screen label with "+" removed, so
                        // "+91" becomes 91. Text that is not numeric throws NumberFormatException,
                        // which is printed before a return. The resend timer has already started
                        // at that point, and no verification is sent.
                        int parseInt = Integer.parseInt(verificationActivity.mobile91Text.getText().toString().replace("+", "").trim());
                        long parseLong = Long.parseLong(verificationActivity.mobileNumberField.getText().toString().trim());
                        FirebaseAuth firebaseAuth = Preconditions.checkNotNull(verificationActivity.firebaseAuth);
                        // Parsing the mobile as a long drops leading zeros. "012345" with code 91
                        // becomes "+9112345".
                        String str3 = "+" + parseInt + parseLong;
                        PhoneAuthProvider.ForceResendingToken forceResendingToken = verificationActivity.resendToken;
                        // Indian numbers get a shorter auto-retrieval timeout
                        long retrievalSeconds = parseInt == 91 ? 30L : 90L;
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        // Converting seconds to seconds leaves the value unchanged, so the timeout
                        // is exactly 30 or 90.
                        long timeout = timeUnit.convert(retrievalSeconds, timeUnit);
                        Long valueOf = timeout;
                        VerificationCallbacks2 phoneAuthCallbacks = new VerificationCallbacks2(verificationActivity, 0);
                        // These checks repeat the validation of Firebase's phone auth options. The
                        // timeout is only 30 or 90, so the range check below never throws here.
                        Preconditions.checkNotNull(firebaseAuth, "FirebaseAuth instance cannot be null");
                        Preconditions.checkNotNull(valueOf, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                        Preconditions.checkNotNull(phoneAuthCallbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                        // Firebase delivers the verification callbacks, a VerificationCallbacks2
                        // with case 0, through the main-thread executor, where they can touch
                        // views.
                        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                        if (timeout < 0L || timeout > 120L) {
                            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                        }
                        Preconditions.checkNotEmpty(str3, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                        Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                        Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                        // The request carries the activity's stored resend token along with the
                        // number, timeout, callbacks and activity.
                        AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(firebaseAuth, valueOf, phoneAuthCallbacks, executor, str3, verificationActivity, forceResendingToken));
                        return;
                    }
                    // A missing error_msg throws JSONException here. It is printed, and the method
                    // returns before the buttons change and before the timer is cancelled.
                    Toast.makeText(verificationActivity, jSONObject2.getString("error_msg"), Toast.LENGTH_LONG).show();
                    verificationActivity.resendOtpButton.setAlpha(0.6f);
                    verificationActivity.changeNumberButton.setAlpha(0.6f);
                    // Both buttons get the same new listener, so the change-number and resend
                    // clicks no longer run their earlier handlers.
                    verificationActivity.resendOtpButton.setOnClickListener(new ClickRouter2(17));
                    verificationActivity.changeNumberButton.setOnClickListener(new ClickRouter2(17));
                    ((TextView) verificationActivity.resendOtpButton).setText("RESEND");
                } catch (JSONException e5) {
                    e5.printStackTrace();
                    return;
                } catch (NumberFormatException e5b) {
                    e5b.printStackTrace();
                    return;
                }
                try {
                    // The cancel runs only on the failure path, since success returned above. If
                    // resendTimer is null, the NullPointerException is swallowed.
                    verificationActivity.resendTimer.cancel();
                    return;
                } catch (Exception e6) {
                    return;
                }
            // Case 3 is the answer to a resend request. After the ban check, success 1 with an
            // empty error_msg confirms the resend. Success 1 with a message shows it, dims both
            // buttons and cancels the timer. Any other success value does nothing.
            case 3:
                String str4 = (String) obj;
                try {
                    try {
                        verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e7) {
                    }
                    String decoded;
                    try {
                        JSONObject jSONObject3 = new JSONObject(str4);
                        decoded = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
                    } catch (Exception e8) {
                        decoded = new JSONObject().toString();
                    }
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e9) {
                        }
                        verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
                    }
                } catch (Exception e10) {
                }
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e11) {
                }
                String decoded3;
                try {
                    JSONObject jSONObject4 = new JSONObject(str4);
                    decoded3 = PayloadDecryptor.decrypt(jSONObject4.getString("data"), jSONObject4.getString("nonce"), jSONObject4.getString("signature"));
                } catch (Exception e12) {
                    decoded3 = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject5 = new JSONObject(decoded3);
                    // An envelope that cannot be decoded makes getInt throw JSONException. It is
                    // printed, and the timer keeps running.
                    if (jSONObject5.getInt("success") != 1) {
                        return;
                    } else if (jSONObject5.getString("error_msg").equalsIgnoreCase("")) {
                        Toast.makeText(verificationActivity, "Sms resent", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(verificationActivity, jSONObject5.getString("error_msg"), Toast.LENGTH_LONG).show();
                        verificationActivity.resendOtpButton.setAlpha(0.6f);
                        verificationActivity.changeNumberButton.setAlpha(0.6f);
                        verificationActivity.resendOtpButton.setOnClickListener(new ClickRouter2(17));
                        verificationActivity.changeNumberButton.setOnClickListener(new ClickRouter2(17));
                        ((TextView) verificationActivity.resendOtpButton).setText("RESEND");
                    }
                } catch (JSONException e13) {
                    e13.printStackTrace();
                    return;
                }
                try {
                    verificationActivity.resendTimer.cancel();
                    return;
                } catch (Exception e14) {
                    return;
                }
            // Case 6 parses the user-info body as plain JSON and passes it to verifyTruecaller.
            // Any exception, including a parse failure, closes the dialog if it is showing.
            case 6:
                String str6 = (String) obj;
                try {
                    verificationActivity.verifyTruecaller(new JSONObject(str6));
                    return;
                } catch (Exception e15) {
                    Dialog dialog2 = verificationActivity.dialog;
                    if (dialog2 == null || !dialog2.isShowing()) {
                        return;
                    }
                    verificationActivity.dialog.dismiss();
                    return;
                }
            // Case 8 shows the form before parsing, so even a response that cannot be read leaves
            // the screen usable. Success 1 reloads the details. Any other value puts the server's
            // msg on the mobile number field as an error.
            case 8:
                String str7 = (String) obj;
                verificationActivity.verifyProgressView.setVisibility(View.GONE);
                verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                try {
                    try {
                        verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e16) {
                    }
                    String decoded;
                    try {
                        JSONObject jSONObject6 = new JSONObject(str7);
                        decoded = PayloadDecryptor.decrypt(jSONObject6.getString("data"), jSONObject6.getString("nonce"), jSONObject6.getString("signature"));
                    } catch (Exception e17) {
                        decoded = new JSONObject().toString();
                    }
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e18) {
                        }
                        verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
                    }
                } catch (Exception e19) {
                }
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e20) {
                }
                String decoded8;
                try {
                    JSONObject jSONObject8 = new JSONObject(str7);
                    decoded8 = PayloadDecryptor.decrypt(jSONObject8.getString("data"), jSONObject8.getString("nonce"), jSONObject8.getString("signature"));
                } catch (Exception e21) {
                    decoded8 = new JSONObject().toString();
                }
                // A response that cannot be decoded reaches getInt on "{}", and the resulting
                // JSONException is reported with the Json tag. Other exceptions are dropped.
                try {
                    JSONObject jSONObject9 = new JSONObject(decoded8);
                    if (jSONObject9.getInt("success") == 1) {
                        verificationActivity.fetchDetails();
                        return;
                    } else {
                        verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                        verificationActivity.verifyProgressView.setVisibility(View.GONE);
                        verificationActivity.mobileNumberField.setError(jSONObject9.getString("msg"));
                        return;
                    }
                } catch (JSONException e22) {
                    try {
                        new ErrorReporter(verificationActivity, 0).report(e22.toString(), "https://www.app-host.example/app/verification/", "Json");
                        return;
                    } catch (Exception e23) {
                        return;
                    }
                } catch (Exception e24) {
                    return;
                }
            // Case 10 is the verification-status response. applyVerificationStatus does the
            // decoding and the view updates.
            case 10:
                applyVerificationStatus(obj);
                return;
            // Case 12 is the server's OTP check. Success 1 clears the cached profile data, records
            // the screen when tracking is on, reloads and hides the keyboard. Any other value
            // shows "Invalid OTP" on the OTP field. An envelope that cannot be decoded throws and
            // is reported with the Other tag instead of being marked invalid.
            case 12:
                String str10 = (String) obj;
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e25) {
                }
                try {
                    String decoded;
                    try {
                        JSONObject jSONObject11 = new JSONObject(str10);
                        decoded = PayloadDecryptor.decrypt(jSONObject11.getString("data"), jSONObject11.getString("nonce"), jSONObject11.getString("signature"));
                    } catch (Exception e26) {
                        decoded = new JSONObject().toString();
                    }
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e27) {
                        }
                        verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
                    }
                } catch (Exception e28) {
                }
                try {
                    try {
                        verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e29) {
                    }
                    String decoded;
                    try {
                        JSONObject jSONObject13 = new JSONObject(str10);
                        decoded = PayloadDecryptor.decrypt(jSONObject13.getString("data"), jSONObject13.getString("nonce"), jSONObject13.getString("signature"));
                    } catch (Exception e30) {
                        decoded = new JSONObject().toString();
                    }
                    // Same cache reset as the Facebook success path: empty strings, times set to
                    // 0, value before key in putInt.
                    if (new JSONObject(decoded).getInt("success") == 1) {
                        StorageManager createForId = StorageManager.createForId("default");
                        createForId.putString("myprofile_cache", "");
                        createForId.putInt(0, "myprofile_cache_time");
                        createForId.putString("editprofile_cache", "");
                        createForId.putInt(0, "editprofile_cache_time");
                        if (verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                            ((TalvoMexApplication) verificationActivity.getApplication()).trackScreenChange("Mobile verification");
                        }
                        verificationActivity.fetchDetails();
                        ((InputMethodManager) verificationActivity.getSystemService("input_method")).hideSoftInputFromWindow(verificationActivity.enterOtpField.getWindowToken(), 0);
                        return;
                    }
                    verificationActivity.verifyProgressView.setVisibility(View.GONE);
                    verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                    verificationActivity.enterOtpField.setError("Invalid OTP");
                    return;
                } catch (Exception e31) {
                    try {
                        new ErrorReporter(verificationActivity, 0).report(e31.toString(), "https://www.app-host.example/app/verification/", "Other");
                    } catch (Exception e32) {
                    }
                    return;
                }
            // Case 13 reads a plain JSON flag. When it is true, the Facebook login status is
            // looked up and handled by LoginStatusHandler in mode 7. When it is false, a popup
            // says Facebook verification is unavailable, with no transition animation. A missing
            // flag or bad JSON returns silently.
            case 13:
                try {
                    JSONObject jSONObject14 = new JSONObject((String) obj);
                    if (jSONObject14.getBoolean("fb_verification")) {
                        LoginManager.getInstance().retrieveLoginStatus(verificationActivity, new LoginStatusHandler(verificationActivity, 7));
                        return;
                    } else {
                        verificationActivity.startActivity(new Intent(verificationActivity, FacebookUnavailablePopup.class), ActivityOptions.makeCustomAnimation(verificationActivity, 0, 0).toBundle());
                        return;
                    }
                } catch (Exception e33) {
                    return;
                }
            // Case 15 ignores the response body and always reloads the details.
            case 15:
                String str13 = (String) obj;
                verificationActivity.fetchDetails();
                return;
            // Case 17 compares success as a string. Android's getString turns a numeric 1 into
            // "1", so both numeric and string forms match. "1" clears the caches, reloads and
            // hides the keyboard. "2" marks the OTP invalid. Any other value does nothing.
            case 17:
                String str14 = (String) obj;
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e35) {
                }
                String str15;
                try {
                    JSONObject jSONObject15 = new JSONObject(str14);
                    str15 = PayloadDecryptor.decrypt(jSONObject15.getString("data"), jSONObject15.getString("nonce"), jSONObject15.getString("signature"));
                } catch (Exception e36) {
                    // Here the decode fallback comes from a_2.i() rather than "{}". If that value
                    // does not parse as JSON with a success key, the catch below returns silently.
                    str15 = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject jSONObject16 = new JSONObject(str15);
                    if (jSONObject16.getString("success").equals("1")) {
                        StorageManager createForId2 = StorageManager.createForId("default");
                        createForId2.putString("myprofile_cache", "");
                        createForId2.putInt(0, "myprofile_cache_time");
                        createForId2.putString("editprofile_cache", "");
                        createForId2.putInt(0, "editprofile_cache_time");
                        verificationActivity.fetchDetails();
                        ((InputMethodManager) verificationActivity.getSystemService("input_method")).hideSoftInputFromWindow(verificationActivity.enterOtpField.getWindowToken(), 0);
                        return;
                    } else if (jSONObject16.getString("success").equals("2")) {
                        verificationActivity.verifyProgressView.setVisibility(View.GONE);
                        verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                        verificationActivity.enterOtpField.setError("Invalid OTP");
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e37) {
                    return;
                }
            // Case 19 is the server's verdict on a Truecaller check. Success 1 clears the caches,
            // records tracking, closes the dialog and reloads. Any other value closes the dialog,
            // restores the form and shows the server's msg as a toast. Exceptions, including a
            // null dialog or a missing key, are reported with the Other tag.
            case 19:
                String str16 = (String) obj;
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e38) {
                }
                try {
                    String decoded;
                    try {
                        JSONObject jSONObject17 = new JSONObject(str16);
                        decoded = PayloadDecryptor.decrypt(jSONObject17.getString("data"), jSONObject17.getString("nonce"), jSONObject17.getString("signature"));
                    } catch (Exception e39) {
                        decoded = new JSONObject().toString();
                    }
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e40) {
                        }
                        verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
                    }
                } catch (Exception e41) {
                }
                try {
                    try {
                        verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e42) {
                    }
                    String decoded;
                    try {
                        JSONObject jSONObject19 = new JSONObject(str16);
                        decoded = PayloadDecryptor.decrypt(jSONObject19.getString("data"), jSONObject19.getString("nonce"), jSONObject19.getString("signature"));
                    } catch (Exception e43) {
                        decoded = new JSONObject().toString();
                    }
                    JSONObject jSONObject20 = new JSONObject(decoded);
                    if (jSONObject20.getInt("success") == 1) {
                        StorageManager createForId3 = StorageManager.createForId("default");
                        createForId3.putString("myprofile_cache", "");
                        createForId3.putInt(0, "myprofile_cache_time");
                        createForId3.putString("editprofile_cache", "");
                        createForId3.putInt(0, "editprofile_cache_time");
                        if (verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                            ((TalvoMexApplication) verificationActivity.getApplication()).trackScreenChange("Truecaller verification");
                        }
                        // The dialog is closed before fetchDetails so the reload does not run
                        // behind the Truecaller progress dialog.
                        verificationActivity.dialog.dismiss();
                        verificationActivity.fetchDetails();
                        return;
                    }
                    verificationActivity.dialog.dismiss();
                    verificationActivity.verifyProgressView.setVisibility(View.GONE);
                    verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                    Toast.makeText(verificationActivity, jSONObject20.getString("msg"), Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e44) {
                    try {
                        new ErrorReporter(verificationActivity, 0).report(e44.toString(), "https://www.app-host.example/app/verification/", "Other");
                    } catch (Exception e45) {
                    }
                    return;
                }
            case 22:
                handleFbVerifyResponse(obj);
                return;
            // Cases without a branch do the ban check and then, whatever the success value, hide
            // the progress percentage and reload. This matches the default error branch, which
            // also ends in a reload.
            default:
                String str21 = (String) obj;
                try {
                    try {
                        verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e46) {
                    }
                    String decoded;
                    try {
                        JSONObject jSONObject21 = new JSONObject(str21);
                        decoded = PayloadDecryptor.decrypt(jSONObject21.getString("data"), jSONObject21.getString("nonce"), jSONObject21.getString("signature"));
                    } catch (Exception e47) {
                        decoded = new JSONObject().toString();
                    }
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e48) {
                        }
                        verificationActivity.startActivity(new Intent(verificationActivity, UserBannedActivity.class));
                    }
                } catch (Exception e49) {
                }
                // Runs even after the banned screen was opened or when decoding failed. Any
                // exception from a missing view is dropped.
                try {
                    verificationActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    verificationActivity.fetchDetails();
                } catch (Exception e50) {
                }
                return;
        }
    }
}
