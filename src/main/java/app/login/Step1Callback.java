/*
 * Applies the sign-up screen's asynchronous results to that screen: an advertising-ID status,
 * server responses and request failures all arrive here and are written straight into the
 * activity's public fields and views. Each instance is built with a fixed mode, and all three
 * callback methods switch on that one number, so the mode decides the branch in whichever callback
 * fires. Every response branch parses the raw string as an envelope whose data, nonce and
 * signature go to PayloadDecryptor before any key is read. In onResponse, modes 1, 3 and 5 update
 * single form fields or the city picker, while any other mode handles the registration result,
 * which either marks fields with server errors or saves the account to preferences and opens the
 * second step. Most of that result's failure branches dismiss progressDialog and set firstAttempt
 * back to true on the activity.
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
import com.talvomex.login.NewStep1Activity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Shared callback for the sign-up screen; {@code mode} selects which request this instance handles.
 */
public final class Step1Callback implements StatusCallback, network.ResponseListener, network.ErrorListener {

    /**
     * The branch key for all three callbacks. onStatus tells 0 from everything else,
     * onErrorResponse 2 and 6 from everything else, and onResponse 1, 3 and 5 from everything
     * else. So one number can hit a named case in one method and the default in another: mode 1
     * gets the mobile-field response handling but the registration error handling, and mode 0 gets
     * the registration response handling.
     */
    public final int mode;
    /**
     * The screen every branch writes into; its public fields, views, preferences and application
     * object are all reached through this reference.
     */
    public final NewStep1Activity activity;

    /**
     * No check is made on mode; any value is accepted, and values no switch names fall into each
     * method's default branch.
     */
    public Step1Callback(NewStep1Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Stores the ad-ID result on the activity. In mode 0 that is all. In every other mode the same
     * two fields are written and then a Step1KeyboardRunnable with argument 1 is queued on the UI
     * thread, after the writes, so it is queued only once adId holds the new value.
     */
    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        final NewStep1Activity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = NewStep1Activity.DEFAULT_VALUE;
                try {
                    activity.adId = adId;
                    activity.limitAdTracking = limitAdTracking;
                    return;
                } catch (Exception unused) {
                    // On failure adId becomes an empty string and limitAdTracking keeps its
                    // previous value.
                    activity.adId = "";
                    return;
                }
            }
            default: {
                {
                    final int i2 = NewStep1Activity.DEFAULT_VALUE;
                    try {
                        activity.adId = adId;
                        activity.limitAdTracking = limitAdTracking;
                    } catch (Exception unused) {
                        activity.adId = "";
                    }
                    activity.runOnUiThread(new Step1KeyboardRunnable(activity, 1));
                    return;
                }
            }
        }
    }

    /**
     * Handles a failed request. apiResponse.a carries the error info and its own a field the
     * numeric status; a null error info means no status is available.
     */
    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        final NewStep1Activity activity = this.activity;
        switch (mode) {
            // Modes 6 and 2 behave the same: the status is turned into text, so 404 becomes "404",
            // and reported under the "Network" category. Nothing on screen changes, so the field
            // keeps whatever marks it already had.
            case 6:
                {
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    network.ErrorInfo error = apiResponse.a;
                    if (error != null) {
                        int code2 = error.a;
                        String m2 = String.valueOf(code2);
                        new ErrorReporter(activity, 0).report(m2, "https://www.dating-app.example/qq/validation/", "Network");
                    }
                    return;
                }
            case 2:
                {
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    network.ErrorInfo error2 = apiResponse.a;
                    if (error2 != null) {
                        int code3 = error2.a;
                        String m3 = String.valueOf(code3);
                        new ErrorReporter(activity, 0).report(m3, "https://www.dating-app.example/qq/validation/", "Network");
                    }
                    return;
                }
            // Registration failure handling. No path in this branch dismisses progressDialog or
            // touches firstAttempt.
            default:
                {
                    final int i3 = NewStep1Activity.DEFAULT_VALUE;
                    network.ErrorInfo error3 = apiResponse.a;
                    if (error3 != null) {
                        // Each coded failure is tracked as an event named from the code, so status
                        // 500 gives "SIGNUP_ERROR 500". This happens before the 503 check, so
                        // maintenance responses are tracked too.
                        int code = error3.a;
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("" + ("SIGNUP_ERROR " + code));
                        // 503 opens the maintenance popup and returns, skipping both the error
                        // report and the toast.
                        if (code == 503) {
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            } catch (Exception unused) {
                                return;
                            }
                        }
                        // The report sits in its own try so a reporter failure still lets the
                        // toast below appear.
                        try {
                            String m4 = String.valueOf(code);
                            new ErrorReporter(activity, 0).report(m4, "https://www.dating-app.example/step1appv3/", "Network");
                        } catch (Exception unused2) {
                        }
                        try {
                            // Every coded failure other than 503 shows the
                            // same generic text.
                            Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception unused3) {
                            return;
                        }
                    }
                    // Without error info there is no code to track; the failure is reported with
                    // "0" as its code and no message is shown.
                    try {
                        new ErrorReporter(activity, 0).report("0", "https://www.dating-app.example/step1appv3/", "Network");
                        return;
                    } catch (Exception unused4) {
                        return;
                    }
                }
        }
    }

    /**
     * Every branch casts responseBody to String before entering any try, so a non-String body
     * throws ClassCastException out of this method. Branches 1, 3 and 5 wrap the rest of their
     * body in a try that returns on any exception, leaving views already changed as they are.
     */
    @Override
    public void onResponse(Object responseBody) {
        final NewStep1Activity activity = this.activity;
        switch (mode) {
            // Result of a mobile-number check.
            case 1:
                {
                    final String responseStr = (String) responseBody;
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        // Falls back to an empty object when the payload can't be decrypted
                        String decrypted;
                        // Any missing envelope key or decryption failure ends up in the catch. The
                        // empty object used instead has no "success", so getInt below throws and
                        // the outer catch returns with the mobile field untouched.
                        try {
                            JSONObject jsonRes = new JSONObject(responseStr);
                            decrypted = crypto.PayloadDecryptor.decrypt(jsonRes.getString("data"), jsonRes.getString("nonce"), jsonRes.getString("signature"));
                        } catch (Exception unused2) {
                            decrypted = new JSONObject().toString();
                        }
                        JSONObject jSONObject = new JSONObject(decrypted);

                        // A success value above 1 is an error, shown as msg under the field with
                        // the error mark; 0 and 1 both count as valid. Success 2 also shows the
                        // help layout, while 3 or more shows the message without it.
                        if (jSONObject.getInt("success") > 1) {
                            activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                            activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_mobile)).setText(jSONObject.getString("msg"));
                            if (jSONObject.getInt("success") == 2) {
                                activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                                return;
                            } else {
                                activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                                return;
                            }
                        }
                        // The valid path hides both the error text and the help layout, so a
                        // number that failed an earlier check is reset once a later check passes.
                        activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                        activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                        activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.mobile_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                        return;
                    } catch (Exception unused3) {
                        return;
                    }
                }
            // Result of a lookup that sets the city picker's location mode, stores two A/B flags
            // and lists city suggestions.
            case 3:
                {
                    final String responseStr = (String) responseBody;
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        String decrypted;
                        try {
                            JSONObject jsonRes = new JSONObject(responseStr);
                            // Same fallback as the mobile check. Here optInt("gps") on the empty
                            // object gives 0, so permissionPending becomes false, the stored A/B
                            // flags are left as they were, and then
                            // getJSONArray("city_suggestion") throws and ends the handler.
                            decrypted = crypto.PayloadDecryptor.decrypt(jsonRes.getString("data"), jsonRes.getString("nonce"), jsonRes.getString("signature"));
                        } catch (Exception unused2) {
                            decrypted = new JSONObject().toString();
                        }
                        JSONObject jSONObject = new JSONObject(decrypted);

                        // Only a gps value of exactly 1 sets permissionPending; a missing key or
                        // any other number counts as false and shows the arrow instead of the
                        // location icon.
                        activity.permissionPending = jSONObject.optInt("gps") == 1;
                        if (activity.permissionPending) {
                            activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("CITY_SELECTION_GPS_DEFAULT");
                        } else {
                            activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                            activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                        }

                        // When this check passes, each flag is stored as true only for the value
                        // 1, so a key missing from a non-empty object stores false and overwrites
                        // an earlier true.
                        if (jSONObject.length() > 0) {
                            StorageManager storageManagerF = StorageManager.createForId("default");
                            storageManagerF.putBoolean("step2_abtest", jSONObject.optInt("step2_abtest") == 1);
                            storageManagerF.putBoolean("photo_abtest", jSONObject.optInt("photo_abtest") == 1);
                        }
                        // getJSONArray throws when city_suggestion is absent or not an array,
                        // which ends the handler with the suggestion area unchanged and
                        // citySuggestions still holding its previous value.
                        activity.citySuggestions = jSONObject.getJSONArray("city_suggestion");
                        // With entries, one row per city is appended, labelled with its name and
                        // given an ActionClickListener with 2 and that city's object, and then one
                        // extra row with NewStep1ClickListener 19 goes last. Three cities add four
                        // views. Rows join the block's existing children; nothing here removes
                        // earlier ones.
                        if (activity.citySuggestions.length() > 0) {
                            activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                            activity.findViewById(R.id.city_suggestion).setVisibility(View.VISIBLE);
                            LayoutInflater layoutInflater = LayoutInflater.from(activity);
                            LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.city_suggestion_block);
                            for (int i2 = 0; i2 < activity.citySuggestions.length(); i2++) {
                                // A suggestion without "name" throws mid-loop: rows already added
                                // stay and the trailing extra row is not added.
                                JSONObject jSONObject3 = activity.citySuggestions.getJSONObject(i2);
                                View inflate = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
                                ((TextView) inflate.findViewById(R.id.upi_suggestion)).setText(jSONObject3.getString("name"));
                                inflate.setOnClickListener(new ActionClickListener(2, activity, jSONObject3));
                                linearLayout.addView(inflate);
                            }
                            View inflate2 = layoutInflater.inflate(R.layout.city_suggestion_item, null);
                            inflate2.setOnClickListener(new NewStep1ClickListener(activity, 19));
                            linearLayout.addView(inflate2);
                            return;
                        } else {
                            // An empty array shows the sub text and hides the whole suggestion
                            // section.
                            activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception unused3) {
                        return;
                    }
                }
            // Result of an email-address check.
            case 5:
                {
                    final String responseStr = (String) responseBody;
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        String decrypted;
                        try {
                            JSONObject jsonRes = new JSONObject(responseStr);
                            decrypted = crypto.PayloadDecryptor.decrypt(jsonRes.getString("data"), jsonRes.getString("nonce"), jsonRes.getString("signature"));
                        } catch (Exception unused2) {
                            decrypted = new JSONObject().toString();
                        }
                        JSONObject jSONObject = new JSONObject(decrypted);

                        // A success value above 1 tracks SIGNUP_EMAIL_EXISTS and posts an
                        // androidx.appcompat.app.q, built with 8, the activity and the decoded
                        // object, to emailLayout's queue instead of changing views here.
                        if (jSONObject.getInt("success") > 1) {
                            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_EXISTS");
                            activity.emailLayout.post(new androidx.appcompat.app.q(8, activity, jSONObject));
                            return;
                        }
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_VALIDATED");
                        // Values of 1 or less mark the address valid with the success background
                        // and mark.
                        activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.mail_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.mail_error_mark).setVisibility(View.GONE);
                        return;
                    } catch (Exception unused3) {
                        return;
                    }
                }
            // Result of the registration request itself, reached by any mode other than 1, 3 and
            // 5.
            default:
                {
                    final String responseBody2 = (String) responseBody;
                    final int i = NewStep1Activity.DEFAULT_VALUE;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String decrypted;
                    try {
                        JSONObject jSONObject2 = new JSONObject(responseBody2);
                        decrypted = crypto.PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
                    } catch (Exception unused2) {
                        // On a bad envelope or a decryption failure the value from a_2.i() is used
                        // instead, and a null from either source takes the branch below.
                        decrypted = com.google.android.gms.internal.auth.a_2.i();
                    }
                    // A null result parses nothing: the progress dialog is dismissed and
                    // firstAttempt set back to true, with no message shown.
                    if (decrypted == null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception unused3) {
                        }
                        activity.firstAttempt = true;
                    } else {
                        // Both "success" and "msg" must be present before anything else runs; a
                        // missing one goes straight to the catch at the end.
                        try {
                            JSONObject jSONObject3 = new JSONObject(decrypted);
                            String string = jSONObject3.getString("success");
                            String message = jSONObject3.getString("msg");

                            // These two writes run before the success code is checked, so every
                            // decoded response holding both keys clears new_pending_reg and
                            // overwrites verify_type, with an empty string when
                            // account_verify_type is absent.
                            prefs.PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                            prefs.PrefsProvider.getPrefs(activity).edit().putString("verify_type", jSONObject3.optString("account_verify_type")).apply();
                            // success is compared as text. Each failure code listed below
                            // dismisses the dialog and sets firstAttempt to true; a code other
                            // than 0 to 7 or 100 matches no branch and leaves the dialog showing.
                            if (string.equals("0")) {
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAIL_SUCCESS_0");
                            } else if (string.equals("5")) {
                                // Code 5 carries per-field messages and needs all three keys,
                                // otherwise the catch runs. Only a non-empty message marks its
                                // field: msg1 "" with msg2 "Too short" and msg3 "" flags only the
                                // password field.
                                String emailMessage = jSONObject3.getString("msg1");
                                String passwordMessage = jSONObject3.getString("msg2");
                                String string2 = jSONObject3.getString("msg3");
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                if (!emailMessage.equals("")) {
                                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
                                    activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                                    activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                    activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                                    activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                                    ((TextView) activity.findViewById(R.id.error_email)).setText(emailMessage);
                                    activity.findViewById(R.id.email_help_layout).setVisibility(View.VISIBLE);
                                }
                                if (!passwordMessage.equals("")) {
                                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_PASSWORD_ERROR");
                                    activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                                    ((TextView) activity.findViewById(R.id.error_pwd)).setText(passwordMessage);
                                    activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                }
                                if (!string2.equals("")) {
                                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                                    activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                    activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                                    activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                                    ((TextView) activity.findViewById(R.id.error_mobile)).setText(string2);
                                    activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                                }
                            } else if (string.equals("6")) {
                                // Code 6 marks only the email field, reusing msg as its text.
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
                                String emailError = jSONObject3.getString("msg");
                                activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                                activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_email)).setText(emailError);
                            } else if (string.equals("7")) {
                                // Code 7 ignores msg and shows a fixed text under the mobile
                                // field, together with the help layout.
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                                activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                                activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_mobile)).setText("Mobile number already exists");
                            } else if (string.equals("1")) {
                                ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("SIGNUP_SUCCESS", jSONObject3.getString("id"));

                                ((TalvoMexApplication) activity.getApplication()).saveLoginToken(jSONObject3.getString("login_token"), "reg");
                                // The success branch records the sign-up in order: an analytics
                                // event with the user id, the login token saved with "reg", this
                                // AppsFlyer sign_up event with user_id and type email, then the
                                // attribution SDK call in its own try. All of this runs before
                                // gender, city and age are read below, so a response missing one
                                // of those still has the token saved and events logged before the
                                // catch takes over.
                                HashMap<String, Object> eventMap = new HashMap<>();
                                eventMap.put("user_id", jSONObject3.getString("id"));
                                eventMap.put("type", "email");
                                AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "sign_up", eventMap);
                                try {
                                    ((TalvoMexApplication) activity.getApplication()).getTenjinSdk().eventWithNameAndValue("SignUp", jSONObject3.getString("id"));
                                } catch (Exception unused4) {
                                }

                                // The keyboard is hidden before the credential save and the
                                // transition.
                                activity.hideKeyboard();

                                // Offer the new email/password pair to the device's credential store
                                tb.CredentialsManager credentialsManagerF = tb.CredentialsManager.getInstance(activity);
                                String objectF = activity.emailLayout.getEditText().getText().toString().toLowerCase();
                                String string5 = activity.passwordLayout.getEditText().getText().toString();
                                // Each save gets a newly created single-thread executor of its
                                // own.
                                credentialsManagerF.save(activity, new x0.Credentials(objectF, string5), Executors.newSingleThreadExecutor(), new tasks.ExecutorTask(16));

                                // pendingName and pendingValue keep the new account's id and
                                // gender on the activity; both feed the prefs and the next step's
                                // extras.
                                activity.pendingName = jSONObject3.getString("id");
                                activity.pendingValue = jSONObject3.getString("gender");
                                String string6 = jSONObject3.getString("city");
                                String string7 = jSONObject3.getString("age");
                                // prefs and editor are assigned to activity fields rather than
                                // kept local, so the activity holds them after this branch.
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                activity.editor = activity.prefs.edit();
                                activity.editor.putString("username", activity.usernameLayout.getEditText().getText().toString());
                                activity.editor.putString("emailid", activity.emailLayout.getEditText().getText().toString());
                                activity.editor.putString("userid", activity.pendingName);
                                activity.editor.putString("gender", activity.pendingValue);
                                activity.editor.putString("city", string6);
                                activity.editor.putString("mystatus", "0");
                                // The country code is stored without its plus sign, so "+52"
                                // becomes "52".
                                activity.editor.putString("country_code", activity.countryCodeView.getText().toString().replace("+", ""));
                                activity.editor.putString("mobile_num", activity.mobileLayout.getEditText().getText().toString());
                                activity.editor.apply();
                                // The next step receives id, gender, name, email, city and age as
                                // extras; age is passed only here and is not written to prefs.
                                Intent intent = new Intent(activity, NewStep2Activity.class);
                                intent.putExtra("userid", activity.pendingName);
                                intent.putExtra("gender", activity.pendingValue);
                                intent.putExtra("username", activity.usernameLayout.getEditText().getText().toString());
                                intent.putExtra("emailid", activity.emailLayout.getEditText().getText().toString());
                                intent.putExtra("city", string6);
                                intent.putExtra("age", string7);
                                try {
                                    // The dismiss sits in its own try so a failure there does not
                                    // stop the transition.
                                    activity.progressDialog.dismiss();
                                } catch (Exception unused5) {}
                                activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                                // finish() removes this screen, so back from the next step does
                                // not return to the filled-in form. firstAttempt is never reset on
                                // this path.
                                activity.finish();
                            } else if (string.equals("2")) {
                                // Code 2 marks the email field with msg.
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
                                activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                                activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_email)).setText(message);
                            } else if (string.equals("3")) {
                                // Code 3 marks the username field with msg.
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_NAME_ERROR");
                                activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                                activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_uname)).setText(message);
                            } else if (string.equals("4")) {
                                // Codes 4 and 100 both use msg twice, as the suffix of a
                                // SIGNUP_ERROR event and as a long toast; code 100 shows the toast
                                // before dismissing the dialog.
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("" + ("SIGNUP_ERROR " + message));
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            } else if (string.equals("100")) {
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("" + ("SIGNUP_ERROR " + message));
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                activity.progressDialog.dismiss();
                                activity.firstAttempt = true;
                            }
                        } catch (Exception e) {
                            // Any exception in the decoded handling, such as a missing key or a
                            // null view, is tracked as SIGNUP_FAILED and reported with the
                            // exception text under "Other". Only the tracking and report are
                            // guarded; the dismiss and reset after them are not.
                            try {
                                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAILED");
                                new ErrorReporter(activity, 0).report(e.toString(), "https://www.dating-app.example/step1appv3/", "Other");
                            } catch (Exception unused6) {
                            }
                            activity.progressDialog.dismiss();
                            activity.firstAttempt = true;
                        }
                    }
                    return;
                }
        }
    }
}
