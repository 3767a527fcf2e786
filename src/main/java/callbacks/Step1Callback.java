/*
 * Turns the replies of the first sign-up screen's requests into state and navigation on a
 * NewStep1TypeFormsActivity. One class serves several requests. The mode given at construction
 * picks which branch of onStatus, onResponse and onErrorResponse runs, so each request needs its
 * own instance with the matching mode. Successful bodies are JSON envelopes whose data, nonce and
 * signature go through PayloadDecryptor before parsing. Results are written into the activity's
 * public fields, the "MyPref" SharedPreferences, PrefsProvider and StorageManager, and some
 * branches start the next screen and finish the form. The fields filled by the mode 1 reply are
 * read later by the mode 7 sign-up reply.
 */
package callbacks;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import app.login.ScrollRunnable;
import app.login.TypeFormsUiRunnable;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.NewStep2TypeFormIamActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import prefs.PrefsProvider;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, so one object can be handed to both a status lookup and a
 * network request; which callback fires, together with the mode, decides the work done.
 */
public final class Step1Callback implements StatusCallback, network.ResponseListener, network.ErrorListener {
    /**
     * Selects the branch. In onResponse, 1, 3, 4 and 7 have their own handling and any other value
     * takes the login path. In onErrorResponse, 2, 5 and 8 are special and the rest use the
     * default. In onStatus, only 0 differs from the other values.
     */
    public final int mode;

    /**
     * The form that every branch reads from and writes into; it is held for the callback's
     * lifetime, so a reply that arrives late still touches it.
     */
    public final NewStep1TypeFormsActivity activity;

    /**
     * Stores both values unchanged; no work is done until a callback fires.
     */
    public Step1Callback(NewStep1TypeFormsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Handles the sign-up reply for mode 7. After decryption, the success code chooses one branch:
     * "1" saves the session and moves on to step two, while the other listed codes show an error
     * or log an event and end by dismissing the dialog and setting isActive. Any parse error,
     * including a missing key read with getString, lands in the final catch.
     */
    private void handleSignupResponse(Object obj) {
        String decrypted;
        JSONObject response;
        final NewStep1TypeFormsActivity activity = this.activity;
        String body = (String) obj;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        // The server answers with an encrypted envelope of data, nonce and signature.
        try {
            // A body that is not JSON, or that lacks any of the three keys, throws here and takes
            // the fallback below instead of leaving the method.
            JSONObject envelope = new JSONObject(body);
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception ignored) {
            decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        // A null result ends the handler after closing the dialog; nothing is tracked or reported
        // in that case.
        if (decrypted == null) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            activity.isActive = true;
            return;
        }
        try {
            response = new JSONObject(decrypted);
            // Both keys are read with getString, so a reply without success or msg throws before
            // any preference is written and goes to the final catch.
            String success = response.getString("success");
            String msg = response.getString("msg");
            // These two writes run for every parsed reply, failures included; optString stores ""
            // when account_verify_type is absent.
            PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
            PrefsProvider.getPrefs(activity).edit().putString("verify_type", response.optString("account_verify_type")).apply();
            // Codes are compared as strings; getString turns a numeric 0 into "0", so it still
            // matches. A code not listed below matches no branch and leaves the dialog and
            // isActive as they were.
            if (success.equals("0")) {
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAIL_SUCCESS_0");
            } else if (success.equals("5")) {
                // Code 5 carries separate password and mobile messages, and an empty string means
                // no error for that field, so both, one or neither error view may be shown.
                response.getString("msg1");
                String passwordMessage = response.getString("msg2");
                String mobileMessage = response.getString("msg3");
                activity.progressDialog.dismiss();
                activity.isActive = true;
                if (!passwordMessage.equals("")) {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_PASSWORD_ERROR");
                    activity.passwordError.setVisibility(View.VISIBLE);
                    activity.passwordError.setText(passwordMessage);
                }
                if (!mobileMessage.equals("")) {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                    // With mobileEntered set, the number comes from countryCode and mobile rather
                    // than the inputs (see the success branch), so the activity is finished
                    // instead of marking a field.
                    if (!activity.mobileEntered) {
                        activity.mobileError.setVisibility(View.VISIBLE);
                        activity.mobileError.setText(mobileMessage);
                        activity.mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                    } else {
                        activity.finish();
                    }
                }
            } else if (success.equals("6")) {
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
            } else if (success.equals("7")) {
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_MOBILE_ERROR");
                if (!activity.mobileEntered) {
                    activity.mobileError.setVisibility(View.VISIBLE);
                    activity.mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                    activity.mobileError.setText("Mobile number already exists");
                } else {
                    activity.finish();
                }
            } else if (success.equals("1")) {
                ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("SIGNUP_SUCCESS", response.getString("id"));
                // The token is saved before any navigation and tagged "reg", whereas the login
                // path of onResponse saves it with "login".
                String loginToken = response.getString("login_token");
                ((TalvoMexApplication) activity.getApplication()).saveLoginToken(loginToken, "reg");
                // The attribution event records the new id with a fixed type of email.
                HashMap hashMap = new HashMap();
                hashMap.put("user_id", response.getString("id"));
                hashMap.put("type", "email");
                AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "sign_up", hashMap);
                // This analytics call is guarded on its own, so its failure does not skip the
                // profile save and navigation that follow.
                try {
                    ((TalvoMexApplication) activity.getApplication()).getTenjinSdk().eventWithNameAndValue("SignUp", response.getString("id"));
                } catch (Exception ignored) {
                }
                activity.hideKeyboard();
                String userId = response.getString("id");
                activity.gender = response.getString("gender");
                final String city = response.getString("city");
                final String age = response.optString("age");
                // The prefs and the editor are kept on the activity, so its later code uses the
                // same instances; none of these writes land until apply is called below.
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                activity.prefsEditor = activity.prefs.edit();
                activity.prefsEditor.putString("username", activity.nameInput.getText().toString());
                activity.prefsEditor.putString("userid", userId);
                activity.prefsEditor.putString("gender", activity.gender);
                activity.prefsEditor.putString("city", city);
                activity.prefsEditor.putString("mystatus", "0");
                // Without mobileEntered, the number comes from the form and the plus sign is
                // stripped from the country code, so "+52" is stored as "52". With mobileEntered
                // set, the values already held in countryCode and mobile are stored as they are.
                if (!activity.mobileEntered) {
                    activity.prefsEditor.putString("country_code", activity.countryCodeText.getText().toString().replace("+", ""));
                    activity.prefsEditor.putString("mobile_num", activity.mobileInput.getText().toString());
                } else {
                    activity.prefsEditor.putString("country_code", activity.countryCode);
                    activity.prefsEditor.putString("mobile_num", activity.mobile);
                }
                activity.prefsEditor.apply();
                // Built before the flow check but started only in the last branch; age uses
                // optString, so a missing age becomes "".
                Intent step2Intent = new Intent(activity, NewStep2Activity.class).putExtra("userid", userId).putExtra("gender", activity.gender).putExtra("username", activity.nameInput.getText().toString()).putExtra("city", city).putExtra("age", age);
                // stepDesign picks what follows. A value of 1 logs completion and calls
                // sendRegistrationEvent without dismissing the dialog or leaving this screen. A
                // value of 2 opens the type-form step two, and any other value opens
                // NewStep2Activity.
                int flow = activity.stepDesign;
                if (flow == 1) {
                    ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("STEP2_COMPLETED", userId);
                    activity.sendRegistrationEvent();
                } else if (flow == 2) {
                    // The dismiss is guarded, so a failure there does not prevent the screen
                    // change that follows.
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    // step2Response is set by the mode 1 reply to the whole decrypted JSON; this
                    // branch needs that reply to have arrived first, since toString is called on
                    // it.
                    activity.startActivity(new Intent(activity, NewStep2TypeFormIamActivity.class).putExtra("step2_response", activity.step2Response.toString()), bundle);
                    activity.finish();
                } else {
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    // Both navigating branches use the same slide animation and finish the form,
                    // so Back does not return to it.
                    activity.startActivity(step2Intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                }
            } else if (success.equals("2")) {
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_EMAIL_ERROR");
            } else if (success.equals("3")) {
                // Code 3 puts the server msg into the name error view, which is looked up by id
                // each time.
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_NAME_ERROR");
                activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_uname)).setText(msg);
            } else if (success.equals("4")) {
                // Codes 4 and 100 both toast msg and close the dialog; they differ only in the
                // order of those steps.
                activity.progressDialog.dismiss();
                activity.isActive = true;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } else if (success.equals("100")) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
                activity.isActive = true;
            }
        } catch (Exception e) {
            // Tracking and reporting are guarded, so a failure there still lets the dismiss and
            // the isActive reset below run.
            try {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_FAILED");
                new ErrorReporter(activity, 0).report(e.toString(), "https://www.app-server.example/step1appv3/", "Other");
            } catch (Exception ignored) {
            }
            activity.progressDialog.dismiss();
            activity.isActive = true;
        }
    }

    /**
     * Stores the string and flag it receives into adId and limitAdTracking. Any mode other than 0
     * then hands TypeFormsUiRunnable with 15 to runOnUiThread, so that step runs on the main
     * thread even when this callback arrives elsewhere.
     */
    @Override
    public final void onStatus(String str, boolean z) {
        int mode = this.mode;
        NewStep1TypeFormsActivity activity = this.activity;
        // Mode 0 returns right after storing; its catch only resets adId to an empty string.
        switch (mode) {
            case 0:
                try {
                    activity.adId = str;
                    activity.limitAdTracking = z;
                    return;
                } catch (Exception ignored) {
                    activity.adId = "";
                    return;
                }
            default:
                try {
                    activity.adId = str;
                    activity.limitAdTracking = z;
                } catch (Exception ignored) {
                    activity.adId = "";
                }
                activity.runOnUiThread(new TypeFormsUiRunnable(activity, 15));
                return;
        }
    }

    /**
     * Handles a failed request, and each mode checks error.a for null before reading from it. In
     * modes 2 and 8 and in the default, a value of 503 read from it opens
     * MaintenancePopupActivity, and other values go to ErrorReporter as a string.
     */
    @Override
    public final void onErrorResponse(network.ApiResponse error) {
        int mode = this.mode;
        NewStep1TypeFormsActivity activity = this.activity;
        switch (mode) {
            // Mode 2 reports or shows maintenance, then requests the fields again; the retry also
            // runs when error.a is null, and the branch swallows its own exceptions.
            case 2:
                try {
                    network.ErrorInfo fieldsResponse = error.a;
                    if (fieldsResponse != null) {
                        int fieldsStatus = fieldsResponse.a;
                        if (fieldsStatus == 503) {
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        } else {
                            new ErrorReporter(activity, 0).report(String.valueOf(fieldsStatus), "https://www.app-server.example/api/profilefields/", "Network");
                        }
                    }
                    // The profile fields are asked for once more, only after the first failure.
                    if (!activity.profileFieldsFailureHandled) {
                        // The flag is set before fetchSignupConfig is called, so a failure of the
                        // retried request finds it set and does not start a third request.
                        activity.profileFieldsFailureHandled = true;
                        activity.fetchSignupConfig();
                    }
                } catch (Exception ignored) {
                }
                return;
            // Mode 5 only reports when error.a is present; nothing is shown to the user and no
            // activity state changes.
            case 5:
                network.ErrorInfo validationResponse = error.a;
                if (validationResponse != null) {
                    new ErrorReporter(activity, 0).report(String.valueOf(validationResponse.a), "https://www.app-server.example/api/validation/", "Network");
                    return;
                }
                return;
            case 8:
                network.ErrorInfo signupResponse = error.a;
                if (signupResponse != null) {
                    // Every non-null error in mode 8 is tracked with the value appended, for
                    // example "SIGNUP_ERROR 500", before the 503 check.
                    int signupStatus = signupResponse.a;
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + signupStatus);
                    if (signupStatus == 503) {
                        // Starting the popup is guarded, so a failed launch still reaches the
                        // dialog dismissal below.
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            new ErrorReporter(activity, 0).report(String.valueOf(signupStatus), "https://www.app-server.example/step1appv3/", "Network");
                        } catch (Exception ignored) {
                        }
                        try {
                            Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // With nothing to read, "0" is reported in place of a value, and no toast is
                    // shown in this case.
                    try {
                        new ErrorReporter(activity, 0).report("0", "https://www.app-server.example/step1appv3/", "Network");
                    } catch (Exception ignored) {
                    }
                }
                // Whatever happened above, mode 8 calls dismiss and sets isActive on every path,
                // so each sign-up error leaves the form as a handled failure reply does.
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                activity.isActive = true;
                return;
            // The default mode handles 503 and reporting as mode 2 does, but without the retry. It
            // shows the timeout toast only when error.a is null and leaves the dialog and isActive
            // untouched.
            default:
                network.ErrorInfo step2NetworkResponse = error.a;
                if (step2NetworkResponse != null) {
                    int step2Status = step2NetworkResponse.a;
                    if (step2Status == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(step2Status), "https://www.app-server.example/step2app/", "Network");
                    }
                } else {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
        }
    }

    /**
     * Handles a successful reply. Every mode except 7 decrypts its own envelope inline, and modes
     * 1, 3 and 4 fall back to an empty JSON object when decryption fails.
     */
    @Override
    public final void onResponse(Object obj) {
        int mode = this.mode;
        NewStep1TypeFormsActivity activity = this.activity;
        String decrypted;
        JSONObject fields;
        switch (mode) {
            case 1:
                String fieldsBody = (String) obj;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    JSONObject fieldsEnvelope = new JSONObject(fieldsBody);
                    decrypted = PayloadDecryptor.decrypt(fieldsEnvelope.getString("data"), fieldsEnvelope.getString("nonce"), fieldsEnvelope.getString("signature"));
                } catch (Exception ignored) {
                    // With the empty object, getInt("success") below throws a JSONException, which
                    // is reported as a JSON error; step2Response is still set to "{}" first.
                    decrypted = new JSONObject().toString();
                }
                try {
                    fields = new JSONObject(decrypted);
                    // The whole decrypted reply is stored before success is checked, so it is kept
                    // even when success is not 1; the stepDesign 2 path of the sign-up reply
                    // forwards it.
                    activity.step2Response = fields.toString();
                    if (fields.getInt("success") == 1) {
                        // Each array field is sized from its JSON array and then filled index by
                        // index; for example, a looking_for of ["a","b"] gives a two-element
                        // districtOptions. A missing array throws in getJSONArray before its field
                        // is assigned, so that field and the ones after it keep their previous
                        // values.
                        activity.districtOptions = new String[fields.getJSONArray("looking_for").length()];
                        int lookingForIndex = 0;
                        // The nested while(true) loops do the three copies in turn, and the method
                        // leaves only through the return after the last copy or through an
                        // exception.
                        while (true) {
                            String[] lookingFor = activity.districtOptions;
                            if (lookingForIndex < lookingFor.length) {
                                lookingFor[lookingForIndex] = fields.getJSONArray("looking_for").getString(lookingForIndex);
                                lookingForIndex++;
                            } else {
                                activity.subDistrictOptions = new String[fields.getJSONArray("looking_for_1").length()];
                                int lookingFor1Index = 0;
                                while (true) {
                                    String[] lookingFor1 = activity.subDistrictOptions;
                                    if (lookingFor1Index < lookingFor1.length) {
                                        lookingFor1[lookingFor1Index] = fields.getJSONArray("looking_for_1").getString(lookingFor1Index);
                                        lookingFor1Index++;
                                    } else {
                                        // The relationship entries are kept as JSONObjects rather
                                        // than strings, so their inner keys stay available to the
                                        // activity.
                                        activity.relationshipItems = new JSONObject[fields.getJSONArray("relation_ship_status").length()];
                                        int statusIndex = 0;
                                        while (true) {
                                            JSONObject[] relationshipStatuses = activity.relationshipItems;
                                            if (statusIndex < relationshipStatuses.length) {
                                                relationshipStatuses[statusIndex] = fields.getJSONArray("relation_ship_status").getJSONObject(statusIndex);
                                                statusIndex++;
                                            } else {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // When success is not 1, nothing besides step2Response is changed.
                        return;
                    }
                } catch (JSONException e) {
                    // Only a JSONException is reported; any other exception in this mode is
                    // dropped silently.
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://www.app-server.example/api/profilefields/", "Json");
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Exception ignored) {
                    return;
                }
            // Mode 3 reads settings inside one try, so a failure at any step stops the later steps
            // without a report.
            case 3:
                String settingsBody = (String) obj;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject settingsEnvelope = new JSONObject(settingsBody);
                        decrypted = PayloadDecryptor.decrypt(settingsEnvelope.getString("data"), settingsEnvelope.getString("nonce"), settingsEnvelope.getString("signature"));
                    } catch (Exception ignored) {
                        // With an empty object optInt gives 0, so gps becomes false, the A/B flags
                        // are left as stored, and getJSONArray then throws, leaving citySuggestions
                        // unchanged.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject settings = new JSONObject(decrypted);
                    // optInt gives 0 for a missing or non-numeric gps, so only a value of 1 sets
                    // gpsGranted.
                    activity.gpsGranted = settings.optInt("gps") == 1;
                    // Each flag is stored as true only for a value of 1, so a non-empty reply that
                    // lacks a flag key writes false for that flag.
                    if (settings.length() > 0) {
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putBoolean("step2_abtest", settings.optInt("step2_abtest") == 1);
                        storageManager.putBoolean("photo_abtest", settings.optInt("photo_abtest") == 1);
                    }
                    // This is assigned last, so a reply without city_suggestion still updates
                    // gpsGranted and the flags before getJSONArray throws.
                    activity.lastCities = settings.getJSONArray("city_suggestion");
                } catch (Exception ignored) {
                }
                return;
            // Mode 4 handles the mobile check: a success of 1 or lower counts as accepted, and
            // anything higher shows msg under the mobile field.
            case 4:
                String validationBody = (String) obj;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject validationEnvelope = new JSONObject(validationBody);
                        decrypted = PayloadDecryptor.decrypt(validationEnvelope.getString("data"), validationEnvelope.getString("nonce"), validationEnvelope.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // With the empty fallback, getInt throws here and the catch drops it, so a
                    // failed decryption changes nothing on screen.
                    JSONObject validation = new JSONObject(decrypted);
                    if (validation.getInt("success") <= 1) {
                        // The first acceptance sets mobileValidated, shows the tip, hides the
                        // keyboard and runs TypeFormsUiRunnable with 14 after 400 ms. Later
                        // acceptances only post a scroll by the mobile view's height.
                        if (!activity.mobileValidated) {
                            activity.mobileValidated = true;
                            activity.mobileView.findViewById(R.id.tip_text2).setVisibility(View.VISIBLE);
                            activity.hideKeyboard();
                            new Handler().postDelayed(new TypeFormsUiRunnable(activity, 14), 400L);
                            return;
                        }
                        activity.scrollView.post(new ScrollRunnable(activity, activity.mobileView.getHeight(), 5));
                        return;
                    }
                    activity.mobileError.setVisibility(View.VISIBLE);
                    activity.mobileError.setText(validation.getString("msg"));
                    // Code 2 shows the mobile help layout and any other rejection hides it, so
                    // help shown for an earlier reply is cleared.
                    if (validation.getInt("success") == 2) {
                        activity.mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.VISIBLE);
                    } else {
                        activity.mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
                return;
            // Sign-up replies go to handleSignupResponse, which has its own null handling and
            // error reporting.
            case 7:
                handleSignupResponse(obj);
                return;
            // Any other mode takes this login path. The dialog is dismissed before parsing, so it
            // closes even when the decrypted result is null and nothing else runs.
            default:
                String loginBody = (String) obj;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    JSONObject loginEnvelope = new JSONObject(loginBody);
                    decrypted = PayloadDecryptor.decrypt(loginEnvelope.getString("data"), loginEnvelope.getString("nonce"), loginEnvelope.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                if (decrypted != null) {
                    try {
                        try {
                            JSONObject login = new JSONObject(decrypted);
                            // verify_type is saved before login_token is read with getString. A
                            // reply without the token still updates verify_type, then throws, is
                            // reported and skips everything below.
                            PrefsProvider.getPrefs(activity).edit().putString("verify_type", login.optString("account_verify_type")).apply();
                            ((TalvoMexApplication) activity.getApplication()).saveLoginToken(login.getString("login_token"), "login");
                            String success = login.getString("success");
                            // Only a nonzero value writes female_spam as 1; zero or absence leaves
                            // any earlier stored value in place.
                            if (login.optInt("female_spam") != 0) {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                            }
                            // optBoolean gives false for a missing key, so both hide flags are
                            // overwritten on every reply that gets this far.
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("hide_aboutme", login.optBoolean("hide_aboutme")).putBoolean("hide_photo_skip", login.optBoolean("hide_photo_skip")).apply();
                            // Success 7 opens IncentBanActivity with the server msg and 3 opens
                            // UserBannedActivity; 15 and every other code save the profile first.
                            if (success.equals("7")) {
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                activity.startActivity(new Intent(activity, IncentBanActivity.class).putExtra("msg", login.getString("msg")), bundle);
                                activity.finish();
                            } else if (success.equals("3")) {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                activity.finish();
                                // overridePendingTransition(0, 0) after finish turns off the
                                // animation for this screen switch.
                                activity.overridePendingTransition(0, 0);
                            } else {
                                // Code 15 saves a shorter profile, without the message design or
                                // phone values, and opens IncentBanActivity without a msg extra.
                                if (success.equals("15")) {
                                    String username = login.getString("username");
                                    String email = login.getString("email");
                                    String gender = login.getString("gender");
                                    String city = login.getString("city");
                                    String myStatus = login.getString("mystatus");
                                    String userId = login.getString("id");
                                    String age = login.optString("age");
                                    String userImg = login.getString("user_img");
                                    String upgradeTop = login.getString("upgrade_top");
                                    // This StorageManager write comes before the getString reads
                                    // inside the editor calls, so it is kept even if a later key
                                    // is missing and the branch throws.
                                    StorageManager.createForId("default").putBoolean("bottom_menu_design", login.optInt("bottom_menu_design") == 1);
                                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                    // Several values are read with getString inside the editor
                                    // calls; a missing key throws before apply, so no part of this
                                    // profile is written.
                                    SharedPreferences.Editor edit = activity.prefs.edit();
                                    edit.putString("username", username);
                                    edit.putString("emailid", email);
                                    edit.putString("photo_upload", login.getString("photo_upload"));
                                    edit.putString("original_img", login.getString("original_img"));
                                    edit.putString("userid", userId);
                                    edit.putString("gender", gender);
                                    edit.putString("city", city);
                                    edit.putString("mystatus", myStatus);
                                    edit.putString("age", age);
                                    edit.putString("mythumbpath", userImg);
                                    edit.putString("country", login.getString("country"));
                                    edit.putString("upgrade_top", upgradeTop);
                                    edit.putString("upgrade_subtxt", login.getString("upgrade_text"));
                                    edit.putString("chat_img", login.getString("chat_img"));
                                    edit.putString("upgrade_profile", login.getString("upgrade_profile"));
                                    edit.apply();
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                    activity.startActivity(new Intent(activity, IncentBanActivity.class), bundle);
                                    activity.finish();
                                } else {
                                    // Only success 12 stores already_verified as false; every
                                    // other code that reaches here stores true.
                                    if (success.equals("12")) {
                                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", false).apply();
                                    } else {
                                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                                    }
                                    String username = login.getString("username");
                                    String email = login.getString("email");
                                    String gender = login.getString("gender");
                                    String city = login.getString("city");
                                    String myStatus = login.getString("mystatus");
                                    String userId = login.getString("id");
                                    String age = login.optString("age");
                                    String userImg = login.getString("user_img");
                                    String upgradeTop = login.getString("upgrade_top");
                                    StorageManager.createForId("default").putBoolean("bottom_menu_design", login.optInt("bottom_menu_design") == 1);
                                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = activity.prefs.edit();
                                    edit.putString("username", username);
                                    edit.putString("emailid", email);
                                    edit.putString("photo_upload", login.getString("photo_upload"));
                                    edit.putString("original_img", login.getString("original_img"));
                                    edit.putString("userid", userId);
                                    edit.putString("gender", gender);
                                    edit.putString("city", city);
                                    edit.putString("mystatus", myStatus);
                                    edit.putString("age", age);
                                    edit.putString("mythumbpath", userImg);
                                    edit.putString("messages_design_url", login.getString("messages_design_url"));
                                    edit.putString("messages_design", login.getString("messages_design"));
                                    edit.putString("country", login.getString("country"));
                                    edit.putString("upgrade_top", upgradeTop);
                                    edit.putString("upgrade_subtxt", login.getString("upgrade_text"));
                                    edit.putString("chat_img", login.getString("chat_img"));
                                    // country_code is required here, while mobilenumber uses
                                    // optString, so a missing number is stored as "".
                                    edit.putString("country_code", login.getString("country_code"));
                                    edit.putString("mobile_num", login.optString("mobilenumber"));
                                    edit.putString("upgrade_profile", login.getString("upgrade_profile"));
                                    edit.apply();
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                    // This branch starts PhotoUploadRegActivity without calling
                                    // finish, so the form stays on the back stack beneath it;
                                    // photo_autoselect is false when absent.
                                    activity.startActivity(new Intent(activity, PhotoUploadRegActivity.class).putExtra("photo_autoselect", login.optBoolean("photo_autoselect")), bundle);
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are reported; any other exception is caught by the
                            // outer handler and dropped.
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.app-server.example/api/login/", "Json");
                        }
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
