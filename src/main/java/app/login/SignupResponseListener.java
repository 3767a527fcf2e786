/*
 * Takes the results of the first signup screen's network calls and of the advertising-id lookup,
 * and writes them back into that screen's views and fields. The type given to the constructor
 * picks the handler: for responses, type 0 validates the mobile number, type 3 loads city
 * suggestions and flags, and other types handle the signup submission. For status callbacks, type
 * 2 also triggers the submit, and for errors type 1 only reports. Every response is a JSON
 * envelope whose data, nonce and signature fields are decrypted before use, and a success code in
 * the plaintext chooses what the screen shows.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The three callback interfaces are implemented together, so one instance built with a type code
 * can be handed to whichever callback slot that type serves.
 */
public final class SignupResponseListener implements ResponseListener, ErrorListener, StatusCallback {
    // Selects which of the signup screen's callbacks this instance handles
    public final int type;
    /**
     * Every handler reads and writes this screen's views, progress dialog and state fields; views
     * are looked up by id, so the screen's layout must still be set when a callback runs.
     */
    public final NewStep1NoEmailActivity activity;

    @Override
    public final void onResponse(Object response) {
        switch (this.type) {
            case 0: {
                // The cast expects the network layer to deliver the body as a String; any other
                // type throws outside the try blocks.
                String str = (String) response;
                int i = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e2) {
                }
                // The payload arrives encrypted and signed; an unreadable one is treated as empty
                try {
                    JSONObject responseObj = new JSONObject(str);
                    String data = responseObj.getString("data");
                    String nonce = responseObj.getString("nonce");
                    String signature = responseObj.getString("signature");
                    str = PayloadDecryptor.decrypt(data, nonce, signature);
                } catch (Exception e3) {
                    str = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Any code above 1 marks the number invalid and shows the server's msg; 0 or 1
                    // marks it valid. For example, success 3 shows the error but hides the help
                    // layout, which only code 2 shows. An empty payload throws in getInt and
                    // leaves the views as they were.
                    if (jsonObject.getInt("success") > 1) {
                        activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                        activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_mobile)).setText(jsonObject.getString("msg"));
                        if (jsonObject.getInt("success") == 2) {
                            activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                        }
                    } else {
                        activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                        activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                        activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.mobile_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
                return;
            }
            case 3: {
                String str2 = (String) response;
                int i2 = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e4) {
                }
                try {
                    JSONObject responseObj = new JSONObject(str2);
                    String data = responseObj.getString("data");
                    String nonce = responseObj.getString("nonce");
                    String signature = responseObj.getString("signature");
                    str2 = PayloadDecryptor.decrypt(data, nonce, signature);
                } catch (Exception e5) {
                    // With "{}" the gps read below still runs and defaults to 0, but
                    // getJSONArray then throws, so suggestions are never built from a bad payload.
                    str2 = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject2 = new JSONObject(str2);
                    // optInt yields 0 for a missing key, so GPS is made the default only when the
                    // payload sends exactly 1.
                    activity.permissionRequested = jsonObject2.optInt("gps") == 1;
                    if (activity.permissionRequested) {
                        // With GPS as the default, the location icon replaces the arrow and the
                        // GPS-default event is tracked.
                        activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("CITY_SELECTION_GPS_DEFAULT");
                    } else {
                        activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                    }
                    // An empty payload leaves the stored flags as they were.
                    if (jsonObject2.length() > 0) {
                        StorageManager storageManager = StorageManager.createForId("default");
                        // Each flag is stored true only for an explicit 1; a missing or other
                        // value stores false.
                        storageManager.putBoolean("step2_abtest", jsonObject2.optInt("step2_abtest") == 1);
                        storageManager.putBoolean("photo_abtest", jsonObject2.optInt("photo_abtest") == 1);
                    }
                    activity.savedCities = jsonObject2.getJSONArray("city_suggestion");
                    // Each suggestion becomes a tappable row that carries its own city object, and
                    // one extra row with a separate click handler follows the list; with no
                    // suggestions, the plain hint text shows instead.
                    if (activity.savedCities.length() > 0) {
                        activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_suggestion).setVisibility(View.VISIBLE);
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        // Rows are appended, not replaced, so a second response of this type adds
                        // another set of rows to the same block.
                        LinearLayout suggestionBlock = activity.findViewById(R.id.city_suggestion_block);
                        for (int i3 = 0; i3 < activity.savedCities.length(); i3++) {
                            JSONObject city = activity.savedCities.getJSONObject(i3);
                            View suggestionView = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
                            ((TextView) suggestionView.findViewById(R.id.upi_suggestion)).setText(city.getString("name"));
                            suggestionView.setOnClickListener(new ActionClickListener(3, activity, city));
                            suggestionBlock.addView(suggestionView);
                        }
                        View suggestionView2 = layoutInflater.inflate(R.layout.city_suggestion_item, null);
                        suggestionView2.setOnClickListener(new SignupClickListener(activity, 18));
                        suggestionBlock.addView(suggestionView2);
                    } else {
                        activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    }
                } catch (Exception ex2) {
                }
                return;
            }
            default: {
                String str3 = (String) response;
                int i4 = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e6) {
                }
                try {
                    JSONObject responseObj = new JSONObject(str3);
                    String data = responseObj.getString("data");
                    String nonce = responseObj.getString("nonce");
                    String signature = responseObj.getString("signature");
                    str3 = PayloadDecryptor.decrypt(data, nonce, signature);
                } catch (Exception e7) {
                    // On a malformed or undecryptable envelope the fallback value is used instead;
                    // a null result skips parsing below.
                    str3 = com.google.android.gms.internal.auth.a_2.i();
                }
                // With nothing to parse, the handler only closes the dialog and sets
                // defaultEnabled back to true, so the user can submit again.
                if (str3 == null) {
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception e8) {
                    }
                    activity.defaultEnabled = true;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(str3);
                        // Both success and msg are required; if either is missing, getString
                        // throws and the catch at the end logs the failure and restores the form.
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("msg");
                        // These two preference writes run for every parsed response before the
                        // code is checked, so a rejected signup also clears the
                        // pending-registration flag and stores whatever verify type came back, or
                        // an empty string.
                        PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                        PrefsProvider.getPrefs(activity)
                                .edit().putString("verify_type", jsonObject.optString("account_verify_type")).apply();
                        // The code is compared as a string, and a value that matches none of the
                        // listed codes runs no branch.
                        if (success.equals("0")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAIL_SUCCESS_0");
                        } else if (success.equals("5")) {
                            // Code 5 sends separate field messages, and msg1 must be present even
                            // though its value is not read. An empty msg2 or msg3 leaves that
                            // field alone; for example, msg2 "" with msg3 "Invalid number" marks
                            // only the mobile field.
                            jsonObject.getString("msg1");
                            String passwordError = jsonObject.getString("msg2");
                            String mobileError = jsonObject.getString("msg3");
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            if (!passwordError.equals("")) {
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_PASSWORD_ERROR");
                                activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_pwd)).setText(passwordError);
                                activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            }
                            if (!mobileError.equals("")) {
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                                activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_mobile)).setText(mobileError);
                                activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                            }
                        } else if (success.equals("6")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
                        } else if (success.equals("7")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                            // Code 7 always shows the fixed duplicate-number text rather than the
                            // server's msg.
                            activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                            activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_mobile)).setText("Mobile number already exists");
                        } else if (success.equals("1")) {
                            ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("SIGNUP_SUCCESS", jsonObject.getString("id"));
                            ((TalvoMexApplication) activity.getApplication()).saveLoginToken(jsonObject.getString("login_token"), "reg");
                            // On success the new user id is sent to the attribution SDK as a
                            // sign_up event of type email, after the application's own success
                            // event and login-token save.
                            HashMap<String, Object> eventValues = new HashMap<>();
                            eventValues.put("user_id", jsonObject.getString("id"));
                            eventValues.put("type", "email");
                            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "sign_up", eventValues);
                            // A failure in this second analytics call is swallowed, so it cannot
                            // stop the rest of the signup.
                            try {
                                ((TalvoMexApplication) activity.getApplication()).getTenjinSdk().eventWithNameAndValue(
                                        "SignUp",
                                        jsonObject.getString("id"));
                            } catch (Exception ex) {
                            }
                            activity.hideKeyboard();
                            // lastError and lastStatus are used here to hold the returned user id
                            // and gender, which are saved and also passed to the next screen as
                            // extras.
                            activity.lastError = jsonObject.getString("id");
                            activity.lastStatus = jsonObject.getString("gender");
                            String city = jsonObject.getString("city");
                            String age = jsonObject.getString("age");
                            // The saved profile mixes server values (id, gender, city) with what
                            // the user typed (username, mobile number, country code), and mystatus
                            // always starts as "0".
                            activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            activity.prefsEditor = activity.prefs.edit();
                            activity.prefsEditor.putString("username", activity.usernameLayout.getEditText().getText().toString());
                            activity.prefsEditor.putString("userid", activity.lastError);
                            activity.prefsEditor.putString("gender", activity.lastStatus);
                            activity.prefsEditor.putString("city", city);
                            activity.prefsEditor.putString("mystatus", "0");
                            // The plus sign is removed before saving, so a displayed "+52" is
                            // stored as "52".
                            activity.prefsEditor.putString("country_code", activity.countryCodeView.getText().toString().replace("+", ""));
                            activity.prefsEditor.putString("mobile_num", activity.mobileLayout.getEditText().getText().toString());
                            activity.prefsEditor.apply();
                            Intent intent = new Intent(activity, NewStep2Activity.class);
                            intent.putExtra("userid", activity.lastError);
                            intent.putExtra("gender", activity.lastStatus);
                            intent.putExtra("username", activity.usernameLayout.getEditText().getText().toString());
                            intent.putExtra("city", city);
                            intent.putExtra("age", age);
                            // Dismissal is guarded so that a dialog which fails to close cannot
                            // stop navigation to step two.
                            try {
                                activity.progressDialog.dismiss();
                            } catch (Exception e9) {
                            }
                            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                            // Finishing removes this screen from the back stack, so going back
                            // from step two does not return to the filled-in form.
                            activity.finish();
                        } else if (success.equals("2")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
                        } else if (success.equals("3")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_NAME_ERROR");
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText(message);
                        } else if (success.equals("4")) {
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + message);
                            // Codes 4 and 100 both show the server's msg as a long toast and
                            // restore the form; they differ only in the order of those steps.
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else if (success.equals("100")) {
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            activity.progressDialog.dismiss();
                            activity.defaultEnabled = true;
                        }
                    } catch (Exception ex3) {
                        // Any JSON or runtime error in the branches above ends here: it tracks
                        // SIGNUP_FAILED and reports the exception text, and the form is restored
                        // after that even if reporting fails.
                        try {
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAILED");
                            new ErrorReporter(activity, 0).report(ex3.toString(), "https://www.talvomex.in/step1appv3/", "Other");
                        } catch (Exception ex4) {
                        }
                        activity.progressDialog.dismiss();
                        activity.defaultEnabled = true;
                    }
                }
                return;
            }
        }
    }

    /**
     * The type must match the callback this instance is registered for; in each method, a type
     * without its own case falls to that method's default branch.
     */
    public SignupResponseListener(NewStep1NoEmailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onStatus(String adId, boolean limitAdTrack) {
        switch (this.type) {
            default: {
                int i = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                try {
                    // The catch only covers an unexpected failure in these assignments; it then
                    // resets the id to empty and leaves limitAdTrack as it was.
                    activity.adId = adId;
                    activity.limitAdTrack = limitAdTrack;
                } catch (Exception e2) {
                    activity.adId = "";
                }
                return;
            }
            case 2: {
                int i2 = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                try {
                    activity.adId = adId;
                    activity.limitAdTrack = limitAdTrack;
                } catch (Exception e3) {
                    activity.adId = "";
                }
                // Type 2 then runs submitSignup through runOnUiThread, which runs it on the UI
                // thread whichever thread delivered this status.
                activity.runOnUiThread(activity::submitSignup);
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(ApiResponse apiResponse) {
        switch (this.type) {
            case 1:
                int i = NewStep1NoEmailActivity.DEFAULT_RESULT;
                ErrorInfo errorInfo = apiResponse.errorInfo;
                // Type 1 only reports the HTTP status code; with no error info it does nothing,
                // and the screen is not touched in either case.
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), "https://www.talvomex.in/qq/validation/", "Network");
                    return;
                }
                return;
            default:
                int i3 = NewStep1NoEmailActivity.DEFAULT_RESULT;
                NewStep1NoEmailActivity activity = this.activity;
                ErrorInfo errorInfo2 = apiResponse.errorInfo;
                try {
                    // The form is restored before the cause is examined, so every failure path of
                    // the submission leaves the user able to try again.
                    activity.progressDialog.dismiss();
                } catch (Exception e8) {
                }
                activity.defaultEnabled = true;
                if (errorInfo2 != null) {
                    int errorCode = errorInfo2.statusCode;
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + errorCode);
                    // 503 opens the maintenance screen without reporting or a toast, while every
                    // other code reports and shows the timeout toast.
                    if (errorCode != 503) {
                        try {
                            new ErrorReporter(activity, 0).report(String.valueOf(errorCode), "https://www.talvomex.in/step1appv3/", "Network");
                        } catch (Exception ex) {
                        }
                        try {
                            Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception ex2) {
                            return;
                        }
                    }
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ex3) {
                        return;
                    }
                }
                // With no error info at all, the failure is reported with status "0".
                try {
                    new ErrorReporter(activity, 0).report("0", "https://www.talvomex.in/step1appv3/", "Network");
                    return;
                } catch (Exception ex4) {
                    return;
                }
        }
    }
}
