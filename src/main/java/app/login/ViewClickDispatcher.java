/*
 * Routes clicks for many login and account screens, and for several library widgets, through one
 * listener. The actionId given with the target at construction selects a case, and that case casts
 * target to the class it expects, so a mismatched pair fails with ClassCastException only when
 * clicked. Validation cases check input locally and either set an inline error and stop, or build
 * a JSON body, sign it with the current time through RequestSigner and submit it through the
 * application's request queue with callbacks for the reply. Navigation cases start or finish
 * activities with custom animations, and widget cases cancel dialogs, clear text or toggle
 * password masking.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.keys.ApiErrorHandler;
import app.keys.CallbackDispatcher;
import prefs.PrefsProvider;
import signing.RequestSigner;
import com.talvomex.utils.ErrorReporter;
import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthCredential;
import com.talvomex.AbusivePopupActivity;
import com.talvomex.CancelSuccessActivity;
import com.talvomex.CantChangeDOBPopup;
import com.talvomex.CantChangeMobilePopup;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ChangeEmailActivity;
import com.talvomex.login.ChangeUsernameActivity;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.login.EmailSignupPopup;
import com.talvomex.login.EnterOtpActivity;
import com.talvomex.login.FirebaseEnterOtpActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewFlowCaptchaActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.ResetLinkSentActivity;
import com.talvomex.login.ResetLoginPopup;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.login.SelectFieldRegActivity;
import com.talvomex.login.SelectListItemActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.login.SuccesfullyResetActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.EmojiChecker;

import java.util.HashMap;

import org.json.JSONObject;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 28 are matched directly; any other value, including negatives, falls to the
     * default branch, which expects a CantChangeMobilePopup.
     */
    public final int actionId;
    /**
     * Held as Object because its type depends on actionId; in cases 9, 10, 17, 18 and 26 it is a
     * callback wrapper whose field holds the activity to act on.
     */
    public final Object target;

    public ViewClickDispatcher(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ChangeEmailActivity changeEmailActivity = (ChangeEmailActivity) this.target;
                int i = ChangeEmailActivity.zeroConstant;
                EditText editText = (EditText) changeEmailActivity.findViewById(R.id.login_email_edt);
                // Trimming first means surrounding spaces alone never fail the pattern or length
                // checks.
                String trim = editText.getText().toString().trim();
                if (trim.equals("")) {
                    editText.setError("Email is mandatory");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(trim).matches()) {
                    editText.setError("Please enter a valid email");
                } else if (trim.contains("@.")
                        || trim.contains(".@")
                        || trim.contains(".@.")) {
                    editText.setError("Please enter a valid email");
                } else if (trim.length() >= 50) {
                    editText.setError("Email should be less than 50 characters");
                } else {
                    changeEmailActivity.prefs = changeEmailActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    try {
                        JSONObject jSONObject = new JSONObject();
                        // The server gets the lowercased address, while the callback receives the
                        // trimmed text as typed.
                        jSONObject.put("email", trim.toLowerCase());
                        jSONObject.put("type", "send");
                        long currentTimeMillis = System.currentTimeMillis();
                        // The signature is bound to this timestamp, so the same value must be used
                        // for the request built from the signed map.
                        HashMap signer = new RequestSigner(changeEmailActivity, 7).sign(jSONObject, currentTimeMillis);
                        VerifyFirebaseRequest groaccountrequest = new VerifyFirebaseRequest(new CallbackDispatcher(2, changeEmailActivity, trim), new ApiErrorHandler(changeEmailActivity, 2), signer);
                        ((TalvoMexApplication) changeEmailActivity.getApplication()).submitRequest(groaccountrequest, changeEmailActivity);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 1:
                ChangeUsernameActivity activity = (ChangeUsernameActivity) this.target;
                int i2 = ChangeUsernameActivity.zeroConstant;
                EditText usernameeditText = (EditText) activity.findViewById(R.id.change_username);
                // Runs of whitespace collapse to one space and the result is written back into the
                // field, so "  Ann   Marie " becomes "Ann Marie" on screen before any check runs.
                usernameeditText.setText(usernameeditText.getText().toString().replaceAll("\\s+", " ").trim());
                String trim2 = usernameeditText.getText().toString().trim();
                // Checked on the normalized text, so accepted names are 2 to 25 characters long
                // with single inner spaces.
                if (trim2.equals("")) {
                    usernameeditText.setError("First Name is mandatory");
                } else if (trim2.length() < 2) {
                    usernameeditText.setError("First Name is too short");
                } else if (trim2.length() > 25) {
                    usernameeditText.setError("Aww! Your First Name can contain maximum 25 characters");
                } else {
                    String obj2 = trim2.toString();
                    // Each character is looked up in this set and the scan stops at the first hit;
                    // space and hyphen are not in the set, so both pass here.
                    String chars = "`~!@#$%^&*()_+={}[]|\\;:'\",.<>/?";
                    boolean special1 = false;
                    try {
                        for (int i3 = 0; i3 < obj2.length(); i3++) {
                            if (chars.contains(Character.toString(obj2.charAt(i3)))) {
                                special1 = true;
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (special1) {
                        usernameeditText.setError("Special characters not allowed");
                        return;
                    }
                    String obj3 = trim2.toString();
                    // The same scan is reused with the ten digits, so "Ann2" is rejected while
                    // "Ann" passes.
                    chars = "0123456789";
                    boolean digit1 = false;
                    try {
                        for (int i4 = 0; i4 < obj3.length(); i4++) {
                            if (chars.contains(Character.toString(obj3.charAt(i4)))) {
                                digit1 = true;
                                break;
                            }
                        }
                    } catch (Exception ignored2) {
                    }
                    if (digit1) {
                        usernameeditText.setError("First Name cannot contain digits");
                    } else if (EmojiChecker.containsEmoji(trim2)) {
                        usernameeditText.setError("First name can not contain Emojis.");
                    } else if (trim2.split("-", -1).length > 2) {
                        usernameeditText.setError("First name should not contain more than one hyphen(-)");
                    } else {
                        // Reached only when every rule above has passed; the request carries the
                        // normalized name with type "change".
                        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        try {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put("username", trim2.trim());
                            jSONObject2.put("type", "change");
                            long currentTimeMillis2 = System.currentTimeMillis();
                            HashMap signer2 = new RequestSigner(activity, 7).sign(jSONObject2, currentTimeMillis2);
                            VerifyFirebaseRequest groaccountrequest2 = new VerifyFirebaseRequest(new CallbackDispatcher(3, activity, trim2), new ApiErrorHandler(activity, 3), signer2, (byte) 0);
                            ((TalvoMexApplication) activity.getApplication()).submitRequest(groaccountrequest2, activity);
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    }
                }
                return;
            case 2:
                EditMobileActivity mobileActivity = (EditMobileActivity) this.target;
                // The country picker opens only after the code list has loaded; until then the tap
                // does nothing, and the result comes back under request code 10000.
                if (mobileActivity.arrCodes != null) {
                    Bundle b = ActivityOptions.makeCustomAnimation(mobileActivity, R.anim.open_popup, 0).toBundle();
                    mobileActivity.startActivityForResult(new Intent(mobileActivity, CountryCodeSelectActivity.class), 10000, b);
                    return;
                }
                return;
            case 3:
                EditMobileWithFirebaseActivity firebaseActivity = (EditMobileWithFirebaseActivity) this.target;
                // Same rule as the previous case, applied to the Firebase variant of the mobile
                // editor.
                if (firebaseActivity.arrCodes != null) {
                    Bundle b2 = ActivityOptions.makeCustomAnimation(firebaseActivity, R.anim.open_popup, 0).toBundle();
                    firebaseActivity.startActivityForResult(new Intent(firebaseActivity, CountryCodeSelectActivity.class), 10000, b2);
                    return;
                }
                return;
            case 4:
                EmailSignupPopup emailSignupPopup = (EmailSignupPopup) this.target;
                int defaultValue = EmailSignupPopup.DEFAULT_VALUE;
                // The caller receives RESULT_OK before the popup slides down.
                emailSignupPopup.setResult(Activity.RESULT_OK);
                emailSignupPopup.finish();
                emailSignupPopup.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 5:
                EnterOtpActivity otpActivity = (EnterOtpActivity) this.target;
                int defaultValue2 = EnterOtpActivity.DEFAULT_VALUE;
                // Hides the previous error before revalidating, so a correct retry does not keep
                // showing it.
                otpActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                TextInputLayout pinEdittext = (TextInputLayout) otpActivity.findViewById(R.id.pin_edt);
                String trim3 = pinEdittext.getEditText().getText().toString().trim();
                // An empty or all-space code sends nothing and shows the invalid-OTP text instead.
                if (trim3.length() > 0) {
                    try {
                        long currentTimeMillis3 = System.currentTimeMillis();
                        JSONObject jSONObject3 = new JSONObject();
                        // The device id comes from stored preferences and is an empty string when
                        // nothing has been saved under that key.
                        jSONObject3.put("device_id", otpActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
                        jSONObject3.put("ruid", otpActivity.ruid);
                        jSONObject3.put("type", "verify_otp");
                        jSONObject3.put("reset_otp", trim3);
                        HashMap postParams3 = new RequestSigner(otpActivity, 7).sign(jSONObject3, currentTimeMillis3);
                        // Two EnterOtpCallbacks instances bound to the same activity take the
                        // success and the error paths of the request.
                        VerifyFirebaseRequest enterOtpRequest = new VerifyFirebaseRequest(new EnterOtpCallbacks(otpActivity), new EnterOtpCallbacks(otpActivity), postParams3, 15, (byte) 0);
                        ((TalvoMexApplication) otpActivity.getApplication()).submitRequest(enterOtpRequest, otpActivity);
                        return;
                    } catch (Exception error) {
                        return;
                    }
                }
                otpActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) otpActivity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
                return;
            case 6:
                FirebaseEnterOtpActivity firebaseOtpActivity = ((FirebaseEnterOtpActivity) this.target);
                int defaultValue3 = FirebaseEnterOtpActivity.defaultValue;
                firebaseOtpActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                TextInputLayout firebasePinEditText = (TextInputLayout) firebaseOtpActivity.findViewById(R.id.pin_edt);
                String trim4 = firebasePinEditText.getEditText().getText().toString().trim();
                // The code is checked with Firebase on the device rather than through a signed
                // server request.
                if (trim4.length() > 0) {
                    try {
                        PhoneAuthCredential phoneCredential = com.google.firebase.auth.PhoneAuthProvider.getCredential(firebaseOtpActivity.verificationId, trim4);
                        // Completion is delivered to FirebaseOtpListener, and the listener is tied
                        // to the activity's lifecycle because the activity is passed in.
                        firebaseOtpActivity.firebaseAuth.signInWithCredential(phoneCredential)
                                .addOnCompleteListener(firebaseOtpActivity, new FirebaseOtpListener(firebaseOtpActivity));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                firebaseOtpActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) firebaseOtpActivity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
                return;
            case 7:
                LoginWithTabsActivity loginWithTabsActivity = (LoginWithTabsActivity) this.target;
                int flag = LoginWithTabsActivity.DEFAULT_VALUE;
                loginWithTabsActivity.onBackPressed();
                return;
            case 8:
                NewFlowCaptchaActivity flowCaptchaActivity = (NewFlowCaptchaActivity) this.target;
                int i5 = NewFlowCaptchaActivity.defaultValue;
                String text = ErrorReporter.getInputText((TextInputLayout) flowCaptchaActivity.findViewById(R.id.captcha_edt));
                // An empty captcha shows the error text and sends nothing.
                if (text.equals("")) {
                    flowCaptchaActivity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) flowCaptchaActivity.findViewById(R.id.error_captcha)).setText("Please enter valid captcha code");
                } else {
                    flowCaptchaActivity.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                    try {
                        JSONObject jSONObject4 = new JSONObject();
                        jSONObject4.put("type", "verifyCaptcha");
                        jSONObject4.put("captcha_token", flowCaptchaActivity.captchaToken);
                        jSONObject4.put("captcha_code", text);
                        long l = System.currentTimeMillis();
                        HashMap params = new RequestSigner(flowCaptchaActivity, 7).sign(jSONObject4, l);
                        // These two entries are added to the map after signing; the timestamp
                        // string is the same value that was signed.
                        params.put("device", "app");
                        params.put("timestamp", Long.toString(l));
                        FormRequest mForm = new FormRequest(new CaptchaFlowListener(flowCaptchaActivity, 0),
                                new CaptchaFlowListener(flowCaptchaActivity, 1),
                                params, 16, '\0');
                        ((TalvoMexApplication) flowCaptchaActivity.getApplicationContext()).submitRequest(mForm, flowCaptchaActivity);
                        return;
                    } catch (Exception e4) {
                        return;
                    }
                }
                return;
            case 9:
                // The target is a FirebaseOtpCallback, and its host is the activity that owns the
                // button.
                NewFlowOTPFirebaseActivity otpFirebaseActivity = (NewFlowOTPFirebaseActivity) ((FirebaseOtpCallback) this.target).host;
                ((TalvoMexApplication) otpFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                // Clears the pending-registration flag before the user goes back to enter a
                // different number.
                PrefsProvider.getPrefs(otpFirebaseActivity).edit().putBoolean("new_pending_reg", false).apply();
                Intent contexti32 = new Intent(otpFirebaseActivity, SignupWithMobileActivity.class);
                Bundle b3 = ActivityOptions.makeCustomAnimation(otpFirebaseActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                // CLEAR_TOP brings an existing signup screen in the task forward and removes
                // everything above it; this screen then finishes.
                otpFirebaseActivity.startActivity(contexti32.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), b3);
                otpFirebaseActivity.finish();
                return;
            case 10:
                // Same flow as case 9, for a second button on the same screen.
                NewFlowOTPFirebaseActivity otpFirebaseActivityRestricted = (NewFlowOTPFirebaseActivity) ((FirebaseOtpCallback) this.target).host;
                ((TalvoMexApplication) otpFirebaseActivityRestricted.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                PrefsProvider.getPrefs(otpFirebaseActivityRestricted).edit().putBoolean("new_pending_reg", false).apply();
                Intent contexti33 = new Intent(otpFirebaseActivityRestricted, SignupWithMobileActivity.class);
                Bundle b4 = ActivityOptions.makeCustomAnimation(otpFirebaseActivityRestricted, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                otpFirebaseActivityRestricted.startActivity(contexti33.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), b4);
                otpFirebaseActivityRestricted.finish();
                return;
            case 11:
                ResetLinkSentActivity resetLinkSentActivity = ((ResetLinkSentActivity) this.target);
                int defaultCode = ResetLinkSentActivity.defaultCode;
                resetLinkSentActivity.getClass();
                Intent contexti34 = new Intent(resetLinkSentActivity, NewLandingActivity.class);
                // finishAffinity then closes this screen and the ones below it with the same
                // affinity, so the landing screen starts fresh.
                contexti34.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resetLinkSentActivity.startActivity(contexti34);
                resetLinkSentActivity.finishAffinity();
                resetLinkSentActivity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            case 12:
                ResetLoginPopup resetLoginPopup = (ResetLoginPopup) this.target;
                int defaultCode3 = ResetLoginPopup.defaultCode;
                // The caller receives RESULT_OK before the popup slides down.
                resetLoginPopup.setResult(Activity.RESULT_OK);
                resetLoginPopup.finish();
                resetLoginPopup.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 13:
                SelectCityActivity selectCityActivity = (SelectCityActivity) this.target;
                int defaultCode2 = SelectCityActivity.defaultCode;
                selectCityActivity.onBackPressed();
                return;
            case 14:
                SelectFieldRegActivity selectFieldRegActivity = (SelectFieldRegActivity) this.target;
                int defaultValue4 = SelectFieldRegActivity.DEFAULT_VALUE;
                selectFieldRegActivity.onBackPressed();
                return;
            case 15:
                SelectListItemActivity selectListItemActivity = (SelectListItemActivity) this.target;
                int defaultValue5 = SelectListItemActivity.DEFAULT_VALUE;
                selectListItemActivity.onBackPressed();
                return;
            case 16:
                SuccesfullyResetActivity successfullyResetActivity = (SuccesfullyResetActivity) this.target;
                int defaultValue6 = SuccesfullyResetActivity.DEFAULT_VALUE;
                successfullyResetActivity.onBackPressed();
                return;
            case 17:
                // The target is a VerifyOtpCallbacks whose activity field is the screen to leave.
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = ((VerifyOtpCallbacks) this.target).activity;
                // Requires that the launching intent carried extras holding country_code, which is
                // forwarded with empty country and login text.
                verifyOTPWithFirebaseActivity.startActivity(new Intent(verifyOTPWithFirebaseActivity, LoginWithOtpActivity.class)
                        .putExtra("country_text", "").putExtra("login_text", "").putExtra("country_code", verifyOTPWithFirebaseActivity.getIntent().getExtras().getString("country_code")));
                verifyOTPWithFirebaseActivity.finish();
                verifyOTPWithFirebaseActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 18:
                // Same flow as case 17, for a second button on the same screen.
                VerifyOTPWithFirebaseActivity aboveActivity = ((VerifyOtpCallbacks) this.target).activity;
                aboveActivity.startActivity(new Intent(aboveActivity, LoginWithOtpActivity.class)
                        .putExtra("country_text", "").putExtra("login_text", "").putExtra("country_code", aboveActivity.getIntent().getExtras().getString("country_code")));
                aboveActivity.finish();
                aboveActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 19:
                WarningActivity warningActivity = (WarningActivity) this.target;
                int i5n1 = WarningActivity.REQUEST_CODE;
                try {
                    long l = System.currentTimeMillis();
                    // An empty JSON body is signed with the current time; WarningResponseCallback
                    // instances 1 and 2 take the success and error paths.
                    HashMap params = (new RequestSigner(warningActivity, 7)).sign(new JSONObject(), l);
                    QuackRequest m_ForceRequest = (new QuackRequest(new WarningResponseCallback(warningActivity, 1), new WarningResponseCallback(warningActivity, 2), params));
                    ((TalvoMexApplication) warningActivity.getApplication()).submitRequest(m_ForceRequest, warningActivity);
                    return;
                } catch (Exception exception1) {
                    return;
                }
            case 20:
                ((WebDialog) this.target).cancel();
                return;
            case 21:
                ((DeviceAuthDialog) this.target).dismiss();
                return;
            case 22:
                ((ToolTipPopup) this.target).dismiss();
                return;
            case 23:
                com.google.android.material.textfield.ClearTextIcon this_dropdownmenuendicon = (com.google.android.material.textfield.ClearTextIcon) this.target;
                EditText et = this_dropdownmenuendicon.i;
                // Nothing happens when no EditText is attached; otherwise the text is cleared in
                // place, so the same Editable stays bound to the field.
                if (et != null) {
                    Editable editable = et.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    this_dropdownmenuendicon.p();
                    return;
                }
                return;
            case 24:
                ((com.google.android.material.textfield.j) this.target).t();
                return;
            case 25:
                com.google.android.material.textfield.PasswordToggleIcon this_passwordtoggleendicon = (com.google.android.material.textfield.PasswordToggleIcon) this.target;
                EditText etr = this_passwordtoggleendicon.f;
                if (etr != null) {
                    // The cursor position is saved before masking changes and restored afterwards;
                    // a value of -1 means no selection and is not restored.
                    int i6 = etr.getSelectionEnd();
                    EditText et2 = this_passwordtoggleendicon.f;
                    // A masked field is revealed by removing the transformation, and any other
                    // state gets the password mask.
                    if (et2 != null && (et2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        this_passwordtoggleendicon.f.setTransformationMethod(null);
                    } else {
                        this_passwordtoggleendicon.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (i6 >= 0) {
                        this_passwordtoggleendicon.f.setSelection(i6);
                    }
                    this_passwordtoggleendicon.p();
                    return;
                }
                return;
            case 26:
                AbusivePopupActivity abusivePopupActivity = (AbusivePopupActivity) ((ResendCountdownTimer) this.target).target;
                try {
                    // Disables the button for 300 ms so a double tap cannot report twice before
                    // the popup closes.
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    // Reports through the static helper with this activity, then closes the popup
                    // with a slide-down.
                    AbusivePopupActivity.reportAbuse(abusivePopupActivity);
                    abusivePopupActivity.finish();
                    abusivePopupActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 27:
                CancelSuccessActivity cancelSuccessActivity = (CancelSuccessActivity) this.target;
                int i5n2 = CancelSuccessActivity.DEFAULT_CODE;
                cancelSuccessActivity.onBackPressed();
                return;
            case 28:
                CantChangeDOBPopup cantChangeDOBPopup = (CantChangeDOBPopup) this.target;
                int defaultCode4 = CantChangeDOBPopup.DEFAULT_CODE;
                cantChangeDOBPopup.onBackPressed();
                return;
            // Catches every actionId not listed above, so a target that is not a
            // CantChangeMobilePopup fails here when clicked.
            default:
                CantChangeMobilePopup cantChangeMobilePopup = (CantChangeMobilePopup) this.target;
                int defaultCode5 = CantChangeMobilePopup.DEFAULT_CODE;
                cantChangeMobilePopup.onBackPressed();
                return;
        }
    }
}
