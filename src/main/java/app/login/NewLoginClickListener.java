/*
 * Dispatches the login screen's buttons by variant: back, a signed sign-in request,
 * forgot-password and OTP screens, email/password login, the password visibility toggle,
 * country-code selection and hiding the country-code row. Each branch reads and writes state held
 * on the activity, such as its layouts, progressDialog, loginId, password and the isRetrying and
 * isLoading flags, so those views must exist before a click arrives. The local valid starts true
 * and only the email/password branch clears it; the toggle and default branches store it as a
 * plain true.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;

import java.util.HashMap;

import com.talvomex.utils.ErrorReporter;
import androidx.core.content.ContextCompat;
import org.json.JSONObject;
import signing.RequestSigner;
import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;

public final class NewLoginClickListener implements View.OnClickListener {
   public final int variant;
   public final NewLoginActivity activity;

   public NewLoginClickListener(NewLoginActivity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int variant = this.variant;
      boolean valid = true;
      NewLoginActivity activity = this.activity;
      switch(variant) {
      case 0:
         int ignoredBack = NewLoginActivity.DEFAULT_FLAG;
         activity.onBackPressed();
         return;
      case 1:
         int ignoredSignIn = NewLoginActivity.DEFAULT_FLAG;
         // The root check comes first, so on a flagged device no dialog is shown and no request is
         // sent.
         if(activity.shouldShowRootPopup()) {
            activity.showRootedPopup();
            return;
         } else {
            try {
               // The tapped view and the login button are both disabled, which ignores further
               // taps on them, and a runnable is posted to each to run after 300 ms.
               view.setEnabled(false);
               view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
               View loginButton = activity.loginButton;
               loginButton.setEnabled(false);
               loginButton.postDelayed(new com.google.android.material.datepicker.l_2(2, loginButton), 300L);
               AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
               dialogBuilder.content = "Signing in";
               dialogBuilder.cancelable = false;
               dialogBuilder.canceledOnTouchOutside = false;
               dialogBuilder.customView(R.layout.old_md_progress_dialog);
               // Stored on the activity so the catch below can dismiss it; back presses and
               // outside touches do not cancel it.
               activity.progressDialog = new CustomDialog(dialogBuilder);
               activity.progressDialog.show();
               long now = System.currentTimeMillis();
               JSONObject request = new JSONObject();
               RequestSigner signer = new RequestSigner(activity, 7);
               // The body is an empty JSON object. RequestSigner built with 7 turns it and the
               // current time in milliseconds into the parameter map.
               HashMap params = signer.sign(request, now);
               // Casting the callback to Object selects ApiRequest's first constructor, and
               // variant 8 gives priority 4. LoginCallback 0 receives the reply and LoginCallback
               // 1 the error.
               ApiRequest apiRequest = new ApiRequest((Object)new LoginCallback(activity, 0), new LoginCallback(activity, 1), params, 8);
               ((TalvoMexApplication)activity.getApplication()).submitRequest(apiRequest, activity);
               return;
            } catch (Exception e) {
               android.util.Log.e("NewLoginClickListener", "Sign in request failed", e);
               if(activity.progressDialog != null) {
                  activity.progressDialog.dismiss();
               }
               android.widget.Toast.makeText(activity, "Unable to sign in. Please try again.", android.widget.Toast.LENGTH_SHORT).show();
               return;
            }
         }
      case 2:
         int ignoredForgot = NewLoginActivity.DEFAULT_FLAG;
         ((TalvoMexApplication)activity.getApplication()).trackEvent("LOGIN_FORGOT_PASSWORD");
         Bundle forgotOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         // getExtras() must be non-null, so this screen has to be launched with extras.
         // country_code comes from the launching intent, while country_text comes from the
         // activity field.
         Intent forgotIntent = (new Intent(activity, ForgotPasswordActivity.class)).putExtra("country_text", activity.countryCode).putExtra("login_text", activity.emailLayout.getEditText().getText().toString()).putExtra("country_code", activity.getIntent().getExtras().getString("country_code"));
         activity.startActivity(forgotIntent, forgotOptions);
         return;
      case 3:
         int ignoredLogin = NewLoginActivity.DEFAULT_FLAG;
         ErrorReporter.disableFor(view, false, view, 300L);
         View fbLoginButton = activity.fbLoginButton;
         ErrorReporter.disableFor(fbLoginButton, false, fbLoginButton, 300L);
         // Unlike the sign-in branch, disableFor runs on both buttons before the root check, so it
         // applies even when the popup is shown.
         if(activity.shouldShowRootPopup()) {
            activity.showRootedPopup();
            return;
         }

         ((TalvoMexApplication)activity.getApplication()).trackEvent("LOGIN_ATTEMPT");
         // The stored userid is set to an empty string before validation, so a rejected attempt
         // also leaves it empty.
         activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("userid", "").apply();
         // None of the three checks returns early, so an empty email, an empty password and an
         // empty visible captcha all show their errors from one tap.
         if(activity.emailLayout.getEditText().getText().toString().equals("")) {
            activity.errorMsgView2.setVisibility(View.VISIBLE);
            valid = false;
         }

         if(activity.passwordLayout.getEditText().getText().toString().equals("")) {
            activity.errorMsgView3.setVisibility(View.VISIBLE);
            ((TextView)activity.errorMsgView3).setText("Please enter a valid password.");
            valid = false;
         }

         // The captcha field counts only while captcha_layout is visible; when it is hidden, its
         // text is not checked.
         if(activity.findViewById(R.id.captcha_layout).getVisibility() == View.VISIBLE && ((TextInputLayout)activity.findViewById(R.id.captcha_edt)).getEditText().getText().toString().equals("")) {
            activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
            ((TextView)activity.findViewById(R.id.error_captcha)).setText("Please enter captcha code");
            valid = false;
         }

         if(valid) {
            activity.errorMsgView2.setVisibility(View.GONE);
            activity.errorMsgView3.setVisibility(View.GONE);
            TextInputLayout emailLayout = activity.emailLayout;
            activity.loginId = ErrorReporter.getInputText(emailLayout);
            TextInputLayout passwordLayout = activity.passwordLayout;
            activity.password = ErrorReporter.getInputText(passwordLayout);
            activity.submitLogin(false);
            return;
         }
         return;
      case 4:
         int ignoredToggle = NewLoginActivity.DEFAULT_FLAG;
         ((TalvoMexApplication)activity.getApplication()).trackEvent("LOGIN_SHOW_HIDE_PASSWORD");
         // isRetrying acts here as the password-shown flag: true means plain text is showing, so
         // this branch masks it again and clears the flag.
         if(activity.isRetrying) {
            activity.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
            activity.isRetrying = false;
            ((AppCompatImageView)activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view_vector));
         } else {
            activity.isRetrying = valid;
            // A null transformation method shows the characters as typed; valid is still true
            // here, so the flag becomes true.
            activity.passwordLayout.getEditText().setTransformationMethod(null);
            ((AppCompatImageView)activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view2_vector));
         }

         // Puts the cursor after the last character, e.g. a 6-character password gets selection 6.
         activity.passwordLayout.getEditText().setSelection(activity.passwordLayout.getEditText().getText().toString().length());
         return;
      case 5:
         int ignoredOtp = NewLoginActivity.DEFAULT_FLAG;
         ((TalvoMexApplication)activity.getApplication()).trackEvent("LOGIN_WITH_OTP_BTN_CLICK");
         // Uses the same extras as the forgot-password screen, so the same requirement for
         // non-null launch extras applies.
         Intent otpIntent = (new Intent(activity, LoginWithOtpActivity.class)).putExtra("country_text", activity.countryCode).putExtra("login_text", activity.emailLayout.getEditText().getText().toString()).putExtra("country_code", activity.getIntent().getExtras().getString("country_code"));
         Bundle otpOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         activity.startActivity(otpIntent, otpOptions);
         return;
      case 6:
         int ignoredCountry = NewLoginActivity.DEFAULT_FLAG;
         ((TalvoMexApplication)activity.getApplication()).trackEvent("COUNTRY_CODE_SELECT");
         Intent countryIntent = new Intent(activity, CountryCodeSelectActivity.class);
         Bundle countryOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         // Cases 6 and 7 are identical and both use request code 10000, so the returned result
         // does not show which view opened the picker.
         activity.startActivityForResult(countryIntent, 10000, countryOptions);
         return;
      case 7:
         int ignoredCountryCode = NewLoginActivity.DEFAULT_FLAG;
         ((TalvoMexApplication)activity.getApplication()).trackEvent("COUNTRY_CODE_SELECT");
         Intent countryCodeIntent = new Intent(activity, CountryCodeSelectActivity.class);
         Bundle countryCodeOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         activity.startActivityForResult(countryCodeIntent, 10000, countryCodeOptions);
         return;
      default:
         // valid is still true here, so isLoading becomes true as the country-code row is hidden.
         activity.isLoading = valid;
         activity.findViewById(R.id.country_code_layout).setVisibility(View.GONE);
         return;
      }
   }
}
