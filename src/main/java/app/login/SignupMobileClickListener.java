/*
 * Handles taps on the mobile-number sign-up screen, with the action code choosing the behaviour.
 * Code 0 goes back, code 1 opens the country-code picker for a result, and any other code
 * validates the entered number and, if it passes, submits a signed validateMobileRequest.
 * Validation combines the country code shown on screen with the typed digits. The request carries
 * the install source, the FCM token and a VPN flag, and its replies go to
 * SignupWithMobileCallbacks. A progress dialog stored on the activity is shown before the request;
 * here it is dismissed only if building or queueing fails.
 */
package app.login;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import org.json.JSONObject;
import signing.RequestSigner;

public final class SignupMobileClickListener implements View.OnClickListener {

    public final int action;
    public final SignupWithMobileActivity activity;

    public SignupMobileClickListener(SignupWithMobileActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int DEFAULT_VALUE = SignupWithMobileActivity.
                        DEFAULT_VALUE;
                activity.onBackPressed();
                break;

            case 1:
                int DEFAULT_VALUE1 = SignupWithMobileActivity.
                        DEFAULT_VALUE;

                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0)
                        .toBundle();
                Intent myIntent = new Intent(activity,
                        CountryCodeSelectActivity.class);
                // Request code 10000 marks the picker's result when it returns to the activity's
                // onActivityResult.
                activity.startActivityForResult(myIntent, 10000, bundle);
                break;

            default:
                // Trimmed so that surrounding spaces do not break the numeric parse below.
                String mobileNum = activity.mobileInput.getText().toString().trim();
                boolean v;
                try {
                    // The code is read from the on-screen label without its plus sign, so "+44"
                    // gives 44. A non-numeric label throws, and the number is then treated as
                    // invalid.
                    int countryCode = Integer.parseInt(
                            ((TextView) activity.findViewById(R.id.mobile_91)).getText().
                                    toString().replace("+", "").trim()); // e.g. India
                    // 91
                    if (mobileNum.length() != 0) {
                        // Only digits are accepted: a space, dash or plus inside the number makes
                        // parseLong throw, which marks the number invalid. Leading zeros are lost
                        // in the long.
                        long mobile = Long.parseLong(mobileNum);
                        PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                        PhoneNumber p =
                                new PhoneNumber();
                        p.setNationalNumber(mobile);
                        p.setCountryCode(countryCode);
                        // libphonenumber decides validity from the country code together with the
                        // national number.
                        v = validator.isValidNumber(p);
                        // Country code 91 with exactly ten digits, such as "1234567890", is
                        // accepted even when the library rejects it.
                        if ((!v) && (countryCode == 91 && mobileNum.length() == 10)) {
                            v = true;
                        }

                        // The invalid branch further down also shows this error view, and sets its
                        // colour and text.
                        if (!v) {
                            (activity.findViewById(R.id.error_mobile)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty field counts as invalid without calling the library.
                        v = false;
                    }
                } catch (Exception e) {
                    v = false;
                }

                if (v) {
                    (activity.findViewById(R.id.error_mobile)).setVisibility(View.GONE);
                    try {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_MOBILE_SUBMIT");
                        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog);
                        // Stored on the activity rather than in a local variable. It cannot be
                        // cancelled by the back key or an outside touch, so it stays up until
                        // something dismisses it.
                        activity.progressDialog = new ProgressDialog(ctw);
                        activity.progressDialog.setMessage("Loading...");
                        activity.progressDialog.setTitle("");
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.show();

                        JSONObject jo = new JSONObject();
                        jo.put("type", "validateMobileRequest");
                        AppComponentBuilder appComponentBuilder = new AppComponentBuilder(activity);
                        // Records how the app was installed, sent as download_from.
                        String installSource = appComponentBuilder.getInstallSource();
                        jo.put("download_from", installSource);
                        // The trimmed value that was validated is sent.
                        jo.put("mobile", mobileNum);
                        String countrycode = ((TextView) activity.findViewById(R.id.mobile_91)).getText().toString().replace("+", "").trim();
                        jo.put("country_code", countrycode);
                        // An empty token is sent when none has been stored.
                        jo.put("fcm_token",
                                activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE).
                                        getString("fcm_token", ""));
                        // Defaults to "Off" and becomes "On" only when the active network reports
                        // a VPN transport. With no active network the capabilities come back null,
                        // and any failure while querying also leaves "Off".
                        String vpn = "Off";
                        //vpn on or off
                        try {
                            ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkCapabilities netCaps = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

                            if (netCaps != null) {
                                if (netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    vpn = "On";
                                }
                            }
                        } catch (Exception e) {

                        }
                        jo.put("vpn", vpn);
                        final long timestamp = System.currentTimeMillis();
                        RequestSigner SIGNER = new RequestSigner(activity, 7);
                        // The plain device and timestamp entries are added to the signed map,
                        // using the same timestamp that went into the signature.
                        HashMap<String, String> params = SIGNER.sign(jo, timestamp);
                        params.put("device", "app");
                        params.put("timestamp", Long.toString(timestamp));
                        // One SignupWithMobileCallbacks instance handles the success reply and
                        // another handles errors; both are bound to this activity.
                        QuackRequest request = new QuackRequest(new SignupWithMobileCallbacks(activity),
                                new SignupWithMobileCallbacks(activity), params, 8);
                        // Adding request to request queue
                        ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, activity);
                    } catch (Throwable t) {
                        // The null check matters because the failure may come before the dialog is
                        // assigned, for example from the event tracker.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    (activity.findViewById(R.id.error_mobile)).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_mobile))
                            .setTextColor(Color.parseColor("#ff2500"));
                    ((TextView) activity.findViewById(R.id.error_mobile))
                            .setText("Please enter a valid mobile number");
                }
                // Any failure while building or queueing the request dismisses the progress
                // dialog and shows a short message.
                break;
        }

    }
}
