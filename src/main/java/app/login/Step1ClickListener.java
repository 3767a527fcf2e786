/*
 * Routes taps on the first signup screen to name validation, scrolling, list and city pickers,
 * location requests, gender choice, form submission and navigation to login or password screens,
 * with the int action fixed at construction choosing the branch. Each branch reads and writes
 * fields of the NewStep1TypeFormsActivity it was given, such as gender, mobile, isActive and the
 * once-only step flags. The name branch validates the first name, then moves the form on, either
 * by posting a TypeFormsUiRunnable after 400 ms on the first pass or by scrolling past the name
 * block later. The submit branches send the form only while isActive is true and validateForm
 * passes, clearing isActive so a repeat tap does not resend. Pickers return results under request
 * codes 10000, 1111, 1010 and 2345.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.datepicker.l_2;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.login.SelectListItemActivity;
import com.talvomex.utils.EmojiChecker;

import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;

/**
 * One listener is created per form view; it keeps no state of its own, and every effect lands on
 * the activity.
 */
public final class Step1ClickListener implements View.OnClickListener  {
  /**
   * Activity whose fields, views and helpers every branch uses.
   */
  public final NewStep1TypeFormsActivity step1TypeFormsActivity;
  // Selects which signup form view this listener handles.
  public final int action;

  public Step1ClickListener(NewStep1TypeFormsActivity step1TypeFormsActivity, int action) {
    this.action = action;
    this.step1TypeFormsActivity = step1TypeFormsActivity;
  }

  @Override
  public final void onClick(View view) {
    final NewStep1TypeFormsActivity activity = step1TypeFormsActivity;
    // Actions 0 to 21 have explicit cases, several sharing the same body; any other value opens
    // the relationship status picker.
    switch (action) {
      case 0:
        {
          // Hides any earlier error first so a passing name leaves no stale message.
          TextView uNameError = (TextView) activity.findViewById(R.id.error_uname);
          uNameError.setVisibility(View.GONE);
          String uName = activity.nameInput.getText().toString().trim();
          // Checks run in order and stop at the first failure, so only one message shows; for
          // example a 30-character name that also has digits reports the length limit, not the
          // digits.
          if (uName.equals("")) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("First Name is mandatory");
            return;
          } else if (uName.length() < 2) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("First Name is too short");
            return;
          } else if (uName.length() > 25) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("Aww! Your First Name can contain maximum 25 characters");
            return;
          } else if (activity.containsSpecialChar(uName)) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("Special characters not allowed");
            return;
          } else if (activity.containsDigit(uName)) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("First Name cannot contain digits");
            return;
          } else if (uName.split("-", -1).length > 2) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("First name should not contain more than one hyphen(-)");
            return;
          } else if (EmojiChecker.containsEmoji(uName)) {
            uNameError.setVisibility(View.VISIBLE);
            uNameError.setText("First name can not contain Emojis.");
            return;
          }
          activity.findViewById(R.id.tip_text).setVisibility(View.VISIBLE);
          uNameError.setVisibility(View.GONE);
          activity.nameInput.clearFocus();
          // With a number already entered, the first valid tap sets stepLoaded, hides the keyboard
          // and posts TypeFormsUiRunnable action 5 after 400 ms; later taps scroll by the name
          // block's current height instead.
          if (activity.mobileEntered) {
            if (!activity.stepLoaded) {
              activity.stepLoaded = true;
              activity.findViewById(R.id.tip_text).setVisibility(View.VISIBLE);
              activity.hideKeyboard();
              new Handler()
                  .postDelayed(
                      new TypeFormsUiRunnable(activity, 5),
                      400);
              return;
            }
            final int nHeight = activity.findViewById(R.id.name_layout).getHeight();
            activity.scrollView.post(new ScrollRunnable(activity, nHeight, 1));
            return;
          }
          // Without a number, keyboardShownFlag plays the same once-only role for
          // TypeFormsUiRunnable action 6; after it is set, taps scroll past the name block and
          // move focus to the mobile field.
          if (!activity.keyboardShownFlag) {
            activity.keyboardShownFlag = true;
            activity.findViewById(R.id.tip_text).setVisibility(View.VISIBLE);
            new Handler()
                .postDelayed(
                    new TypeFormsUiRunnable(activity, 6),
                    400);
            return;
          }
          try {
            int nHeight = activity.findViewById(R.id.name_layout).getHeight();
            activity.scrollView.post(new ScrollRunnable(activity, nHeight, 2));
            activity.mobileInput.requestFocus();
          } catch (Exception ignored) {
          }
          return;
        }
      case 1:
        // Closes the back popup and leaves the signup screen open.
        activity.backPopup.dismiss();
        return;
      // Actions 2 to 5 all request location with false, the same call as 17, and as 19 apart from
      // its exception guard.
      case 2:
        activity.requestLocation(false);
        return;
      case 3:
        activity.requestLocation(false);
        return;
      case 4:
        activity.requestLocation(false);
        return;
      case 5:
        activity.requestLocation(false);
        return;
      case 6:
        // Each gender case stores its value, gives its own option the focus background and white
        // text, resets the other option to the selector background and gender_txt3 colour, then
        // calls revealGenderStep.
        activity.gender = "Male";
        activity
                .genderView
                .findViewById(R.id.gender_male_layout)
                .setBackground(activity.getDrawable(R.drawable.gender_bg_focus));
        ((TextView) activity.genderView.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
        activity
                .genderView
                .findViewById(R.id.gender_female_layout)
                .setBackground(activity.getDrawable(R.drawable.gender_bg_selector));
        ((TextView) activity.genderView.findViewById(R.id.female_text))
                .setTextColor(activity.getResources().getColor(R.color.gender_txt3));
        ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
        activity.revealGenderStep();
        return;
      case 7:
        // Mirrors action 6 with the two options swapped.
        activity.gender = "Female";
        activity
                .genderView
                .findViewById(R.id.gender_female_layout)
                .setBackground(activity.getDrawable(R.drawable.gender_bg_focus));
        ((TextView) activity.genderView.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
        activity
                .genderView
                .findViewById(R.id.gender_male_layout)
                .setBackground(activity.getDrawable(R.drawable.gender_bg_selector));
        ((TextView) activity.genderView.findViewById(R.id.male_text))
                .setTextColor(activity.getResources().getColor(R.color.gender_txt3));
        ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
        activity.revealGenderStep();
        return;
      case 8:
        ((TalvoMexApplication) activity.getApplication()).trackEvent("CLOSE_STEP1");
        // Dismisses the popup before finishing, then replaces the default exit animation with the
        // left-pull transition.
        activity.backPopup.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        return;
      case 9:
        // Passes the view to ErrorReporter.disableFor with a 300 ms argument before any branch
        // below.
        ErrorReporter.disableFor(view, false, view, 300L);
        // With stepDesign 1 the button advances the form instead of submitting: until
        // relationshipLoaded is true it shows the password tip and posts TypeFormsUiRunnable
        // action 9, and after that it scrolls by the password view's height.
        if (activity.stepDesign == 1) {
          if (!activity.relationshipLoaded) {
            activity.passwordTip.setVisibility(View.VISIBLE);
            new Handler()
                .postDelayed(
                    new TypeFormsUiRunnable(activity, 9),
                    400);
            return;
          }
          int nHeight = activity.passwordView.getHeight();
          activity.scrollView.post(new ScrollRunnable(activity, nHeight, 4));
          return;
        }
        // isActive guards against double submission: it is cleared before the request runs and not
        // set back here, while a failed validateForm leaves it true for another attempt.
        if (activity.isActive && activity.validateForm()) {
          activity.passwordTip.setVisibility(View.VISIBLE);
          ((TalvoMexApplication) activity.getApplication()).trackEvent("ALL_FIELDS_VALID");
          activity.isActive = false;
          // Step1Callback action 6 receives the outcome of the request built with arguments 4 and
          // false.
          new network.ApiRequest(activity, new callbacks.Step1Callback(activity, 6), 4, false).execute();
          return;
        }
        return;
      case 10:
        try {
          // subGroup stays 0 when no relationship status is chosen or no item's value matches; a
          // match takes that item's array entry, and any non-zero value swaps the list data to
          // subDistrictOptions.
          int subGroup =0;
          if (!activity.relationshipStatus.equals("")) {
            String vStatus = activity.relationshipStatus;
            for (int i = 0; i < activity.relationshipItems.length; i++) {
              // A missing value or array key throws JSONException, which skips opening the picker.
              if (activity.relationshipItems[i].getString("value").equals(vStatus)) {
                subGroup = activity.relationshipItems[i].getInt("array");
                break;
              }
            }
          }
          final Bundle options =
                  ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
          // The picker result returns under request code 1111 with the current lookingFor
          // preselected.
          activity.startActivityForResult(
                  new Intent(activity, SelectListItemActivity.class)
                          .putExtra("title", "Looking for")
                          .putExtra("selected", activity.lookingFor)
                          .putExtra("data", subGroup == 0 ? activity.districtOptions : activity.subDistrictOptions),
                  1111,
                  options);
        } catch (JSONException ignored) {
        }
        return;
      case 11:
        // Same guarded submission as action 9 with any design other than 1.
        if (activity.isActive && activity.validateForm()) {
          activity.passwordTip.setVisibility(View.VISIBLE);
          ((TalvoMexApplication) activity.getApplication()).trackEvent("ALL_FIELDS_VALID");
          activity.isActive = false;
          new network.ApiRequest(activity, new callbacks.Step1Callback(activity, 6), 4, false).execute();
          return;
        }
        return;
      case 12:
        try {
          ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN_OTP");
          // Carries the country label, the typed number and the selected country code into the OTP
          // login screen, then finishes this one so back does not return to the signup form.
          final Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
          activity.startActivity(
                  new Intent(activity, LoginWithOtpActivity.class)
                          .putExtra("country_text", activity.countryCodeText.getText().toString())
                          .putExtra("login_text", activity.mobileInput.getText().toString())
                          .putExtra("country_code", activity.getSelectedCountryCode()),
                  options);
          activity.finish();
        } catch (Exception ignored) {
        }
        return;
      case 13:
        try {
          ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN");
          // fill_field hands the typed number to the login screen; finishing afterwards removes
          // the signup form from the back stack.
          final Intent intent = new Intent(activity, NewLoginActivity.class);
          intent.putExtra("fill_field", activity.mobileInput.getText().toString());
          intent.putExtra("country_code", activity.getSelectedCountryCode());
          final Bundle options =
                  ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
          activity.startActivity(intent, options);
          activity.finish();
        } catch (Exception ignored) {
        }
        return;
      case 14:
        try {
          ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_RESET_PWD");
          // Opens password reset with the same country and number extras as the OTP login, then
          // finishes this screen.
          final Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
          activity.startActivity(
                  new Intent(activity, ForgotPasswordActivity.class)
                          .putExtra("country_text", activity.countryCodeText.getText().toString())
                          .putExtra("login_text", activity.mobileInput.getText().toString())
                          .putExtra("country_code", activity.getSelectedCountryCode()),
                  options);
          activity.finish();
        } catch (Exception ignored) {
        }
        return;
      case 15:
        {
          ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_COUNTRYCODE_CLICK");
          final Bundle options =
              ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
          // The country picker result returns under the same request code 10000 that the landing
          // screen uses.
          activity.startActivityForResult(
              new Intent(activity, CountryCodeSelectActivity.class), 10_000, options);
          return;
        }
      case 16:
        // Disables the tapped button and posts an l_2 task built with it 300 ms later.
        view.setEnabled(false);
        view.postDelayed(new l_2(2, view), 300L);
        // Stores the trimmed number on the activity before any check, so activity.mobile holds the
        // latest input even when validation fails.
        activity.mobile = activity.mobileInput.getText().toString().trim();
        // Empty input and an invalid number get separate messages, and either one stops before the
        // availability check.
        if (activity.mobile.equals("")) {
          activity.mobileError.setVisibility(View.VISIBLE);
          activity.mobileError.setText("Please enter your mobile number.");
          return;
        }
        if (!activity.isMobileValid()) {
          activity.mobileError.setVisibility(View.VISIBLE);
          activity.mobileError.setText("Please enter a valid mobile number.");
          return;
        }
        activity.mobileError.setVisibility(View.GONE);
        // The country code has its plus sign stripped before the availability check, so +44
        // becomes 44.
        activity.checkMobileAvailable(
                activity.mobileInput.getText().toString(), activity.countryCode.replace("+", "").trim());
        return;
      case 17:
        activity.requestLocation(false);
        return;
      case 18:
        try {
          // Cases 18, 20 and 21 share this body: with GPS granted it requests location with true;
          // otherwise India, matched case-insensitively after trimming, opens the city picker
          // under request code 2345 with reg set, and any other country requests location with
          // false.
          if (activity.gpsGranted) {
            activity.requestLocation(true);
            return;
          }
          if (activity.country.trim().equalsIgnoreCase("india")) {
            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
            final Bundle options =
                ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
            activity.startActivityForResult(
                new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                2345,
                options);
          } else {
            activity.requestLocation(false);
          }
        } catch (Exception ignored) {
        }
        return;
      case 19:
        // Same call as actions 2 to 5, but any exception it raises is swallowed.
        try {
          activity.requestLocation(false);
        } catch (Exception ignored) {
        }
        return;
      case 20:
        try {
          if (activity.gpsGranted) {
            activity.requestLocation(true);
            return;
          }
          if (activity.country.trim().equalsIgnoreCase("india")) {
            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
            final Bundle options =
                ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
            activity.startActivityForResult(
                new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                2345,
                options);
          } else {
            activity.requestLocation(false);
          }
        } catch (Exception ignored) {
        }
        return;
      case 21:
        try {
          if (activity.gpsGranted) {
            activity.requestLocation(true);
            return;
          }
          if (activity.country.trim().equalsIgnoreCase("india")) {
            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
            final Bundle options =
                ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
            activity.startActivityForResult(
                new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                2345,
                options);
          } else {
            activity.requestLocation(false);
          }
        } catch (Exception ignored) {
        }
        return;
      default:
        {
          // Opens the relationship status picker under request code 1010 with the current status
          // preselected.
          final Bundle options =
              ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
          activity.startActivityForResult(
                  new Intent(activity, SelectListItemActivity.class)
                          .putExtra("title", "Relationship status")
                          .putExtra("selected", activity.relationshipStatus)
                          .putExtra("data", activity.relationshipOptions),
                  1010,
                  options);
        }
    }
  }
}
