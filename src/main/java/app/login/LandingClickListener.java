/*
 * Routes taps on the landing screen's buttons to signup, the country-code picker, a hidden options
 * panel, login, or a signed server request, with the int action fixed at construction choosing the
 * branch. Every branch works through the NewLandingActivity it was given, reading and writing its
 * fields such as pendingFlag, progressDialog, prefs and the A/B test value. The inline mobile
 * branch checks the number with libphonenumber, signs a JSON payload with RequestSigner, wraps it
 * in a FormRequest and hands it to the application object with its handlers. The login branch maps
 * the network country ISO code to a country label and either opens login directly or sends a
 * signed request first.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import signing.RequestSigner;

import com.google.android.material.datepicker.l_2;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.utils.AppComponentBuilder;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;
import listeners.ValidateMobileListener;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One listener is created per button; it keeps no state of its own, so each tap acts on whatever
 * the activity holds at that moment.
 */
public final class LandingClickListener implements View.OnClickListener {
  /**
   * Activity whose views, fields and helper methods every branch operates on.
   */
  public final NewLandingActivity landingActivity;
  // Selects which landing screen button this listener handles.
  public final int action;

  public LandingClickListener(NewLandingActivity landingActivity, int action) {
    this.action = action;
    this.landingActivity = landingActivity;
  }

  @Override
  public final void onClick(View view) {
    // Actions 0 to 3 are matched explicitly; any other value, negative ones included, falls to the
    // default branch that starts the signed request flow.
    switch (action) {
      case 0:
        {
          final NewLandingActivity activity = landingActivity;
          // Passes the view to ErrorReporter.disableFor with a 300 ms argument before any early
          // return, so it runs for both signup paths.
          ErrorReporter.disableFor(view, false, view, 300L);
          ((TalvoMexApplication) activity.getApplication())
              .trackEvent("SIGNUP_BTN_CLICK");
          // landingAbTest values below 3, or exactly 6, skip inline number entry and open a
          // separate signup screen; for example 2 or 6 go there, while 3, 4, 5 or 7 fall through
          // to validate the number typed on this screen.
          if (activity.landingAbTest < 3 || activity.landingAbTest == 6) {
            // mobileSignup picks between the typed-forms screen, told through mobile_entered that
            // no number was collected, and the dedicated mobile signup screen.
            if (!activity.mobileSignup) {
              Bundle options =
                  ActivityOptions.makeCustomAnimation(
                          activity, R.anim.pull_in_right, R.anim.push_out_left)
                      .toBundle();
              activity.startActivity(
                  new Intent(activity, NewStep1TypeFormsActivity.class)
                      .putExtra("mobile_entered", false),
                  options);
              return;
            }
            Bundle options2 =
                ActivityOptions.makeCustomAnimation(
                        activity, R.anim.pull_in_right, R.anim.push_out_left)
                    .toBundle();
            activity.startActivity(new Intent(activity, SignupWithMobileActivity.class), options2);
            return;
          }
          String mobile = activity.mobileEditText.getText().toString().trim();
          boolean valid = false;
          try {
            String code = ((TextView) activity.findViewById(R.id.country_code)).getText().toString();
            // Removes the plus sign so a label such as +91 parses to 91; a label that is not
            // numeric throws and the catch below treats it as invalid.
            int python_ord = Integer.parseInt(code.replace("+", "").trim());
            // An empty field is invalid without calling the phone library.
            if (mobile.length() == 0) {
              valid = false;
            } else {
              // Non-digit input throws NumberFormatException here, which also ends in the invalid
              // path.
              final long longmobile = Long.parseLong(mobile);
              final PhoneNumberUtil phoneValidator = PhoneNumberUtil.getInstance();
              final PhoneNumber phoneNumber2 = new PhoneNumber();
              phoneNumber2.setCountryCode(python_ord);
              phoneNumber2.setNationalNumber(longmobile);

              // A number passes if libphonenumber accepts it for the given country code, or, for
              // code 91 only, if exactly ten characters were typed; so 91 with a ten-digit entry
              // passes even when the library rejects it.
              valid = phoneValidator.isValidNumber(phoneNumber2) || (python_ord == 91 && mobile.length() == 10);
              if (!valid) {
                activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
              }
            }
          } catch (Exception s) {
            // Any parse or lookup failure counts as invalid, which routes to the error text below.
            valid = false;
          }
          if (valid) {
            activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
            // pendingFlag blocks a second submission while one is under way; it is set before the
            // request is built, and this method clears it only when building or submitting throws.
            if (activity.pendingFlag) return;
            // Saves the button label so it can be restored after being blanked to show the loader,
            // either by the catch below or by the ValidateMobileListener it is handed to.
            final String prevText = ((TextView) activity.findViewById(R.id.continue_txt)).getText().toString();
            try {
              activity.pendingFlag = true;
              ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_MOBILE_SUBMIT");
              ((TextView) activity.findViewById(R.id.continue_txt)).setText("");
              activity.findViewById(R.id.loader_indicator).setVisibility(View.VISIBLE);
              final JSONObject jsonObject = new JSONObject();
              jsonObject.put("type", "validateMobileRequestv2");
              jsonObject.put("download_from", new AppComponentBuilder(activity).getInstallSource());
              jsonObject.put("mobile", mobile);
              // The country code is read again from the view with the same plus-stripping as the
              // validation step.
              jsonObject.put("country_code", ((TextView) activity.findViewById(R.id.country_code)).getText().toString().replace("+", "").trim());
              // Reads the stored messaging token from FcmPref; if none is stored, the empty
              // default is sent as fcm_token.
              final SharedPreferences prefs = activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE);
              final String token = prefs.getString("fcm_token", "");
              jsonObject.put("fcm_token", token);
              String VPN_STATUS = "Off";
              // VPN detection is best effort: any failure, such as no active network or no
              // capabilities, leaves the value at Off instead of stopping the submission.
              try {
                ConnectivityManager cm =
                        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

                boolean vpnOn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                VPN_STATUS = vpnOn ? "On" : "Off";
              } catch (Exception e) {
              }
              jsonObject.put("vpn", VPN_STATUS);
              // One clock reading is used both for signing and for the timestamp parameter, so the
              // two always agree.
              final long srvT = System.currentTimeMillis();
              // Signing turns the JSON payload into form parameters; device and timestamp are
              // added to the map after signing.
              final HashMap params = new RequestSigner(activity, 7).sign(jsonObject, srvT);
              params.put("device", "app");
              params.put("timestamp", Long.toString(srvT));
              // Pairs a ValidateMobileListener, given the saved label and the number, with
              // NewLandingCallback action 4 as the request's handlers.
              final FormRequest formRequest =
                      new FormRequest(new ValidateMobileListener(activity, prevText, mobile, 4), new NewLandingCallback(activity, 4), params, 24, '\0');
              ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(formRequest, activity);
            } catch (Throwable ignored) {
              // Undoes the loading state on any failure so the user can tap again.
              activity.pendingFlag = false;
              activity.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
              ((TextView) activity.findViewById(R.id.continue_txt)).setText(prevText);
            }
          } else {
            // Shows the error line in red with a fixed message for any invalid or unparsable
            // input.
            activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.error_mobile)).setTextColor(Color.parseColor("#ff2500"));
            ((TextView) activity.findViewById(R.id.error_mobile)).setText("Please enter a valid mobile number");
          }
          return;
        }
      case 1:
        {
          final NewLandingActivity activity = landingActivity;
          final Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
          // The picker is started for a result, which comes back to the activity under request
          // code 10000.
          activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10_000, options);
          return;
        }
      case 2:
        {
          final NewLandingActivity activity = landingActivity;
          try {
            ((TalvoMexApplication) activity.getApplication())
                .trackEvent("MORE_OPTIONS_BTN_CLICK");
            // Pivots the panel at the horizontal centre of the more_options button and at its top
            // edge, hides that button, then fades the panel in over 500 ms; any failure is
            // swallowed and the screen stays as it was.
            activity.fbProceedView.setPivotX(
                activity.findViewById(R.id.more_options).getWidth() / 2);
            activity.fbProceedView.setPivotY(0);
            activity.fbProceedView.setAlpha(0);
            activity.findViewById(R.id.more_options).setVisibility(View.GONE);
            activity.fbProceedView.setVisibility(View.VISIBLE);
            activity.fbProceedView.setAlpha(0);
            activity.fbProceedView.animate().alpha(1).setDuration(500);
          } catch (Exception ignored) {
          }
          return;
        }
      case 3:
        {
          final NewLandingActivity activity = landingActivity;
          // Devices for which needsRootPopup is true get the popup and never reach login.
          if (activity.needsRootPopup()) {
            activity.showRootedPopup();
            return;
          }
          ((TalvoMexApplication) activity.getApplication()).trackEvent("LOGIN_BTN_CLICK");
          final TelephonyManager tm =
              (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
          // The network ISO code can be empty or null; both fall back to in, which takes the India
          // path.
          String countryCode = tm.getNetworkCountryIso();
          if (countryCode == null || countryCode.equals("")) countryCode = "in";
          // India opens login with +91 preset; FLAG_ACTIVITY_CLEAR_TOP reuses a login screen
          // already in the task and closes the activities above it.
          if (countryCode.equalsIgnoreCase("in") || countryCode.equalsIgnoreCase("india")) {
            Intent intent = new Intent(activity, NewLoginActivity.class);
            intent.putExtra("country_code", "India - +91");
            intent.putExtra("country_text", "+91");
            Bundle options =
                ActivityOptions.makeCustomAnimation(
                        activity, R.anim.pull_in_right, R.anim.push_out_left)
                    .toBundle();
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
          } else {
            String code = "";
            // Each iso_codes entry is split on underscore: the part before it is compared
            // case-insensitively with the ISO code and the part after it becomes code; the first
            // match wins, and no match leaves code empty.
            String[] ccs = activity.getResources().getStringArray(R.array.iso_codes);
            for (String nd : ccs) {
              if (nd.split("_")[0].equalsIgnoreCase(countryCode)) {
                code = nd.split("_")[1];
                break;
              }
            }
            // With no matching entry, a non-cancelable progress dialog is shown and the ad id,
            // ad-tracking flag and upper-cased ISO code are sent, with NewLandingCallback actions
            // 2 and 3 as handlers.
            if (code.equalsIgnoreCase("")) {
              try {
                // Loads MyPref into activity.prefs before the request goes out.
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final AlertDialogBuilder aBuilder =
                    new AlertDialogBuilder(activity);
                aBuilder.content = "Building Profile";
                aBuilder.cancelable = false;
                aBuilder.canceledOnTouchOutside = false;
                aBuilder.customView(R.layout.old_md_progress_dialog);
                activity.progressDialog = new CustomDialog(aBuilder);
                activity.progressDialog.show();
                final long srvT = System.currentTimeMillis();
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("adid", activity.adId);
                jsonObject.put("limit_ad_track", activity.limitAdTrack);
                jsonObject.put("iso", countryCode.toUpperCase());
                final RequestSigner signer = new RequestSigner(activity, 7);
                final HashMap params = signer.sign(jsonObject, srvT);
                final ApiRequest apiRequest =
                    new ApiRequest(
                        new NewLandingCallback(activity, 2),
                        new NewLandingCallback(activity, 3),
                        params);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
              } catch (Exception ignored) {
                // Dismisses only if a dialog was created, since the failure may come before or
                // after it is shown.
                if (activity.progressDialog != null) activity.progressDialog.dismiss();
              }
            } else {
              Intent intent = new Intent(activity, NewLoginActivity.class);
              intent.putExtra("country_code", code);
              // country_text is the trimmed part after the first hyphen of code, so India - +91
              // gives +91; a code without a hyphen throws on the index and falls back to +91.
              try {
                intent.putExtra("country_text", code.split("-")[1].trim());
              } catch (Exception e) {
                intent.putExtra("country_text", "+91");
              }
              Bundle options =
                  ActivityOptions.makeCustomAnimation(
                          activity, R.anim.pull_in_right, R.anim.push_out_left)
                      .toBundle();
              activity.startActivity(intent, options);
            }
          }
          return;
        }
      default:
        {
          final NewLandingActivity activity = landingActivity;
          // The same root check as the login branch guards this request.
          if (activity.needsRootPopup()) {
            activity.showRootedPopup();
            return;
          }
          try {
            // Disables the tapped view and posts an l_2 task built with it 300 ms later.
            view.setEnabled(false);
            view.postDelayed(new l_2(2, view), 300);
            ((TalvoMexApplication) activity.getApplication())
                .trackEvent("FB_SIGNUP_CLICK");
            final AlertDialogBuilder aBuilder =
                new AlertDialogBuilder(activity);
            aBuilder.content = "Loading...";
            aBuilder.cancelable = false;
            aBuilder.canceledOnTouchOutside = false;
            aBuilder.customView(R.layout.old_md_progress_dialog);
            activity.progressDialog = new CustomDialog(aBuilder);
            activity.progressDialog.show();
            // Signs an empty JSON object with the current time; unlike action 0, no device or
            // timestamp entries are added to params.
            final long srvT = System.currentTimeMillis();
            final JSONObject jsonObject = new JSONObject();
            final RequestSigner signer = new RequestSigner(activity, 7);
            final HashMap params = signer.sign(jsonObject, srvT);
            // Passes NewLandingCallback actions 0 and 1 as handlers plus an extra argument 2,
            // where the login branch uses the three-argument constructor.
            final ApiRequest apiRequest =
                new ApiRequest(
                    (Object) new NewLandingCallback(activity, 0),
                    new NewLandingCallback(activity, 1),
                    params,
                    2);
            ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
          } catch (Exception ignored) {
            // Dismisses the progress dialog only if one was created, so a failure before it is
            // shown leaves nothing open.
            if (activity.progressDialog != null) activity.progressDialog.dismiss();
          } // try
          return;
        }
    } // switch
  }
}
