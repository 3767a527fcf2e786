/*
 * Click handler for the password login tab fragment, where the action number picks the control. 0
 * toggles password visibility, 1 opens the country-code picker, 2 sends a sign-in request, 3 opens
 * one of two sign-up screens, and 4 opens password recovery. Any other value validates the form
 * and starts a login. Most cases reach through the fragment to its host activity and cast it to
 * LoginWithTabsActivity for event logging and requests, so the fragment must be attached to that
 * activity. Case 2 and the default first check shouldShowRootPopup and show the popup instead of
 * going on.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.SignupWithMobileActivity;
import androidx.core.content.ContextCompat;
import ui.ViewUtils;

public final class LoginTabClickListener implements View.OnClickListener {
    public final int action;
    public final PasswordLoginTab fragment;

    public LoginTabClickListener(PasswordLoginTab fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                PasswordLoginTab fragment = this.fragment;
                ((LoginWithTabsActivity) fragment.getActivity()).logEvent("SHOW_PASSWORD");
                // pendingFlag is true while the password is shown as plain text. Each tap flips it
                // and swaps the eye icon to match.
                if (fragment.pendingFlag) {
                    fragment.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    fragment.pendingFlag = false;
                    ((AppCompatImageView) fragment.rootView.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_pwd_view_vector));
                    // The cursor is put back at the end of the text. For example, it goes to
                    // position 8 for an 8-character password.
                    fragment.passwordLayout.getEditText().setSelection(fragment.passwordLayout.getEditText().getText().toString().length());
                    return;
                }
                fragment.pendingFlag = true;
                // A null transformation removes the masking, so the characters show.
                fragment.passwordLayout.getEditText().setTransformationMethod(null);
                ((AppCompatImageView) fragment.rootView.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_pwd_view2_vector));
                fragment.passwordLayout.getEditText().setSelection(fragment.passwordLayout.getEditText().getText().toString().length());
                return;
            case 1:
                Fragment fragment2 = this.fragment;
                ((LoginWithTabsActivity) fragment2.getActivity()).logEvent("COUNTRY_CODE_SELECT");
                // Starting from the fragment rather than the activity sends the picker result to
                // the fragment's own onActivityResult.
                fragment2.startActivityForResult(new Intent(fragment2.getActivity(), CountryCodeSelectActivity.class), 10000, ActivityOptions.makeCustomAnimation(fragment2.getActivity(), R.anim.open_popup,0).toBundle());
                return;
            case 2:
                PasswordLoginTab fragment3 = this.fragment;
                if (fragment3.shouldShowRootPopup()) {
                    fragment3.showRootedPopup();
                    return;
                }
                try {
                    // The tapped view and the login button are both disabled before
                    // sendSigninRequest runs, and each gets a task posted for 300 ms later.
                    v.setEnabled(false);
                    v.postDelayed(new com.google.android.material.datepicker.l_2(2, v), 300L);
                    View view = fragment3.loginButton;
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    ((LoginWithTabsActivity) fragment3.getActivity()).sendSigninRequest();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                Fragment fragment4 = this.fragment;
                ((LoginWithTabsActivity) fragment4.getActivity()).logEvent("MOBILE_SIGNUP_BTN");
                // The activity's mobileSignup field chooses between the mobile sign-up screen and
                // the form-based first step.
                if (((LoginWithTabsActivity) fragment4.getActivity()).mobileSignup) {
                    fragment4.startActivity(new Intent(fragment4.getActivity(), SignupWithMobileActivity.class), ActivityOptions.makeCustomAnimation(fragment4.getActivity(), R.anim.open_popup,0).toBundle());
                    return;
                } else {
                    fragment4.startActivity(new Intent(fragment4.getActivity(), NewStep1TypeFormsActivity.class), ActivityOptions.makeCustomAnimation(fragment4.getActivity(), R.anim.open_popup,0).toBundle());
                    return;
                }
            case 4:
                PasswordLoginTab fragment5 = this.fragment;
                ((LoginWithTabsActivity) fragment5.getActivity()).logEvent("FORGOT_PASSWORD");
                // The extras carry the selected country text, whatever is typed in the login
                // field, and country_code from the activity's launch intent. That intent must
                // therefore have been started with extras.
                fragment5.startActivity(new Intent(fragment5.getActivity(), ForgotPasswordActivity.class).putExtra("country_text", fragment5.countryCode).putExtra("login_text", fragment5.emailLayout.getEditText().getText().toString()).putExtra("country_code", ((LoginWithTabsActivity) fragment5.getActivity()).getIntent().getExtras().getString("country_code")), ActivityOptions.makeCustomAnimation(fragment5.getActivity(), R.anim.open_popup,0).toBundle());
                return;
            default:
                PasswordLoginTab fragment6 = this.fragment;
                fragment6.getClass();
                // The tapped view and fbSignupLayout are disabled before any check, even when the
                // popup or a validation error then stops the login.
                v.setEnabled(false);
                v.postDelayed(new com.google.android.material.datepicker.l_2(2, v), 300L);
                View view2 = fragment6.fbSignupLayout;
                ViewUtils.setEnabledTemporarily(view2, false, view2, 300L);
                if (fragment6.shouldShowRootPopup()) {
                    fragment6.showRootedPopup();
                    return;
                }
                ((LoginWithTabsActivity) fragment6.getActivity()).logEvent("LOGIN_ATTEMPT");
                // The stored userid is emptied at each attempt, before validation, so it is
                // cleared even when the form turns out to be invalid.
                fragment6.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("userid", "").apply();
                // i works as a pass flag and stays 1 only if every check below passes. Each failed
                // check shows its own error, so all problems appear at once.
                int i = 1;
                if (fragment6.emailLayout.getEditText().getText().toString().equals("")) {
                    fragment6.errorTextTwo.setVisibility(View.VISIBLE);
                    i = 0;
                }
                if (fragment6.passwordLayout.getEditText().getText().toString().equals("")) {
                    fragment6.errorTextThree.setVisibility(View.VISIBLE);
                    fragment6.errorTextThree.setText("Please enter a valid password.");
                    i = 0;
                }
                // The captcha is required only while its layout is visible.
                if (fragment6.rootView.findViewById(R.id.captcha_layout).getVisibility() == View.VISIBLE && ((TextInputLayout) fragment6.rootView.findViewById(R.id.captcha_edt)).getEditText().getText().toString().equals("")) {
                    fragment6.rootView.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) fragment6.rootView.findViewById(R.id.error_captcha)).setText("Please enter captcha code");
                    i = 0;
                }
                // Only when all checks pass are the two error labels hidden and the field values
                // copied to username and password before attemptLogin(false). The captcha error
                // label is not touched here.
                if (i != 0) {
                    fragment6.errorTextTwo.setVisibility(View.GONE);
                    fragment6.errorTextThree.setVisibility(View.GONE);
                    fragment6.username = ViewUtils.getText(fragment6.emailLayout);
                    fragment6.password = ViewUtils.getText(fragment6.passwordLayout);
                    fragment6.attemptLogin(false);
                    return;
                }
                return;
        }
    }
}
