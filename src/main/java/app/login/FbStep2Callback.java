/*
 * Applies the results of the step-two registration screen's network calls, its advertising-ID
 * lookup and its push-token task to one NewFbStep2Activity. A single class implements four
 * callback interfaces. The int mode fixed at construction picks which request an instance answers:
 * in onResponse, 1 handles email validation, 4 the profile-field setup, 6 the step-two submission
 * and any other value the login result; onErrorResponse has its own branches for 2, 3, 5, 7 and a
 * default. Success bodies arrive as JSON with data, nonce and signature, which PayloadDecryptor
 * turns into the JSON that is read. State is shared through activity fields and the MyPref
 * preferences; for example, the profile-fields response stores photo_count in statusFlag, and the
 * login branch later reads it to pick the next screen.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.AddAboutMeActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewFbStep2Activity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback adapter bound to one activity; the same class is handed to the status, response, error
 * and task-completion APIs, and mode tells it which request it belongs to.
 */
public final class FbStep2Callback implements StatusCallback, ResponseListener, ErrorListener, OnCompleteListener {
    /**
     * Selects the branch in onResponse and onErrorResponse; onStatus and onComplete ignore it.
     */
    public final int mode;
    /**
     * Activity whose views, fields and preferences every callback updates; it is also the Context
     * used for intents, toasts and error reports.
     */
    public final NewFbStep2Activity activity;

    /**
     * The caller must pass the mode matching the request it registers this instance for, since a
     * wrong mode parses the body with another branch's rules.
     */
    public FbStep2Callback(NewFbStep2Activity newFbStep2Activity, int i) {
        this.mode = i;
        this.activity = newFbStep2Activity;
    }

    /**
     * Handles the profile-fields response (mode 4): it decrypts the body, then sets up captcha,
     * city, optional fields and keyboard focus, and finally reveals the form.
     */
    private final void handleProfileFields(Object obj) {
        NewFbStep2Activity newFbStep2Activity = this.activity;
        String decrypted;
        // The response listener delivers the raw body, which is cast to String; a non-String
        // object throws before any try block.
        String str = (String) obj;
        int DEFAULT_VALUE = NewFbStep2Activity.DEFAULT_VALUE;
        try {
            newFbStep2Activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        // Decryption is isolated so that a malformed envelope or a failed decrypt falls back to an
        // empty JSON object instead of aborting.
        try {
            JSONObject json = new JSONObject(str);
            // All three envelope keys must be present; if any is missing, getString throws and the
            // fallback below is used.
            decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
        } catch (Exception e2) {
            // With the fallback "{}", getInt("success") below throws JSONException, so the failure
            // is reported and the form stays hidden behind the progress view.
            decrypted = new JSONObject().toString();
        }
        try {
            JSONObject result = new JSONObject(decrypted);
            int success = result.getInt("success");
            // Only success 1 configures the screen; any other value leaves the progress view
            // showing and the root layout hidden.
            if (success == 1) {
                String str2 = "India";
                // A missing key yields 0 from optInt, which hides the captcha row.
                int captcha = result.optInt("enabled_captchs");
                if (captcha == 1) {
                    newFbStep2Activity.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                    newFbStep2Activity.generateCaptcha();
                } else {
                    newFbStep2Activity.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                }
                int photoCount = result.getInt("photo_count");
                // photo_count is kept on the activity as statusFlag; the login branch of
                // onResponse later checks statusFlag > 0 to decide whether the user still has to
                // upload a photo.
                newFbStep2Activity.statusFlag = photoCount;
                // getString throws if country is absent, which skips the rest of setup via the
                // JSONException handler.
                newFbStep2Activity.country = result.getString("country");
                // The city text field is clickable but not focusable, so a tap runs the click
                // listeners set below instead of opening the keyboard for typing.
                newFbStep2Activity.findViewById(R.id.city_layout).setVisibility(View.VISIBLE);
                ((TextInputLayout) newFbStep2Activity.findViewById(R.id.city_edit)).getEditText().setClickable(true);
                ((TextInputLayout) newFbStep2Activity.findViewById(R.id.city_edit)).getEditText().setFocusable(false);
                // The country is compared after trimming and ignoring case, so " india " matches.
                // A match shows the sub-text and arrow with listener codes 10 to 13 and hides the
                // location view; other countries get codes 14 to 16, show the location view and
                // hide the arrow.
                if (newFbStep2Activity.country.trim().equalsIgnoreCase(str2)) {
                    newFbStep2Activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    newFbStep2Activity.findViewById(R.id.city_sub_txt).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 10));
                    ((TextInputLayout) newFbStep2Activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 11));
                    newFbStep2Activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 12));
                    newFbStep2Activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 13));
                    newFbStep2Activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                    newFbStep2Activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                } else {
                    newFbStep2Activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                    ((TextInputLayout) newFbStep2Activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 14));
                    newFbStep2Activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 15));
                    newFbStep2Activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 16));
                    newFbStep2Activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                    newFbStep2Activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                }
                // Each of the four optional fields is shown only when the launching intent's
                // extras carry the matching boolean as true; a missing key reads as false.
                // getExtras() is not checked for null, and the resulting exception lands in the
                // last catch with no report.
                if (newFbStep2Activity.getIntent().getExtras().getBoolean("namereplace")) {
                    newFbStep2Activity.findViewById(R.id.first_name).setVisibility(View.VISIBLE);
                } else {
                    newFbStep2Activity.findViewById(R.id.first_name).setVisibility(View.GONE);
                }
                if (newFbStep2Activity.getIntent().getExtras().getBoolean("email")) {
                    newFbStep2Activity.findViewById(R.id.fb_email).setVisibility(View.VISIBLE);
                } else {
                    newFbStep2Activity.findViewById(R.id.fb_email).setVisibility(View.GONE);
                }
                if (newFbStep2Activity.getIntent().getExtras().getBoolean("dob")) {
                    newFbStep2Activity.findViewById(R.id.fb_dob).setVisibility(View.VISIBLE);
                } else {
                    newFbStep2Activity.findViewById(R.id.fb_dob).setVisibility(View.GONE);
                }
                if (newFbStep2Activity.getIntent().getExtras().getBoolean("gender")) {
                    newFbStep2Activity.findViewById(R.id.fb_gender).setVisibility(View.VISIBLE);
                } else {
                    newFbStep2Activity.findViewById(R.id.fb_gender).setVisibility(View.GONE);
                }
                // The continue button is wired only after the field visibilities are set.
                newFbStep2Activity.findViewById(R.id.continue_btn).setOnClickListener(new FbStep2ClickListener(newFbStep2Activity, 17));
                // The keyboard is opened for the first visible field in the order name, then
                // email; if neither is shown, no field gets focus.
                if (newFbStep2Activity.findViewById(R.id.first_name).getVisibility() == View.VISIBLE) {
                    ((TextInputLayout) newFbStep2Activity.findViewById(R.id.first_name_edit)).getEditText().requestFocus();
                    // getSystemService can return null, hence the check before toggling the soft
                    // input.
                    InputMethodManager inputMethodManager = (InputMethodManager) newFbStep2Activity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } else {
                    if (newFbStep2Activity.findViewById(R.id.fb_email).getVisibility() == View.VISIBLE) {
                        ((TextInputLayout) newFbStep2Activity.findViewById(R.id.fb_email_edit)).getEditText().requestFocus();
                        InputMethodManager inputMethodManager2 = (InputMethodManager) newFbStep2Activity.getSystemService("input_method");
                        if (inputMethodManager2 != null) {
                            inputMethodManager2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                }
                // The progress indicator is swapped for the form only at the end of a successful
                // setup, so any exception above leaves the spinner showing.
                newFbStep2Activity.findViewById(R.id.progress_step2).setVisibility(View.GONE);
                newFbStep2Activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e3) {
            // JSON errors are reported with the profile-fields endpoint and the Json category; a
            // failure while reporting is swallowed so the callback never throws.
            try {
                new ErrorReporter(newFbStep2Activity, 0).report(e3.toString(), "https://www.app.example/api/profilefields/", "Json");
            } catch (Exception e4) {
            }
        } catch (Exception e5) {
        }
    }

    /**
     * Receives the advertising ID and its limit-tracking flag, which may arrive off the UI thread.
     * It stores both on the activity and then posts FbStep2Task with code 0 to run on the UI
     * thread.
     */
    @Override // com.talvomex.utils.StatusCallback
    public void onStatus(String str, boolean z) {
        NewFbStep2Activity newFbStep2Activity = this.activity;
        newFbStep2Activity.adId = str;
        newFbStep2Activity.limitAdTracking = z;
        newFbStep2Activity.runOnUiThread(new FbStep2Task(newFbStep2Activity, 0));
    }

    /**
     * Handles a failed request. For every mode the HTTP status comes from error.errorInfo, and
     * nothing happens when errorInfo is null, except in the default branch.
     */
    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse error) {
        int i2 = this.mode;
        Context context = this.activity;
        switch (i2) {
            // Mode 2 only reports the status code under the validation endpoint; unlike the other
            // branches, a 503 here does not open the maintenance screen.
            case 2: {
                int DEFAULT_VALUE = NewFbStep2Activity.DEFAULT_VALUE;
                ErrorInfo errorInfo = error.errorInfo;
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.app.example/api/validation/", "Network");
                }
                break;
            }
            // In modes 3, 5, 7 and the default, status 503 opens MaintenancePopupActivity and any
            // other status is reported under that mode's endpoint. For example, mode 5 with status
            // 500 reports "500" for profile fields.
            case 3: {
                int DEFAULT_VALUE2 = NewFbStep2Activity.DEFAULT_VALUE;
                ErrorInfo errorInfo2 = error.errorInfo;
                if (errorInfo2 != null) {
                    int statusCode = errorInfo2.statusCode;
                    if (statusCode == 503) {
                        try {
                            // Starting the activity from a callback context can throw, for example
                            // if the activity is finishing; the exception is ignored.
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.app.example/api/device/", "Network");
                    }
                }
                break;
            }
            case 5: {
                int DEFAULT_VALUE3 = NewFbStep2Activity.DEFAULT_VALUE;
                ErrorInfo errorInfo3 = error.errorInfo;
                if (errorInfo3 != null) {
                    int statusCode = errorInfo3.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.app.example/api/profilefields/", "Network");
                    }
                }
                break;
            }
            // Mode 7 belongs to the step-two submission request, so its errors are reported under
            // the step-two endpoint.
            case 7: {
                int DEFAULT_VALUE4 = NewFbStep2Activity.DEFAULT_VALUE;
                ErrorInfo errorInfo4 = error.errorInfo;
                if (errorInfo4 != null) {
                    int statusCode = errorInfo4.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.app.example/step2app/", "Network");
                    }
                }
                break;
            }
            // The default branch covers the login request and any unlisted mode, and only it
            // informs the user when no response arrived at all.
            default: {
                int DEFAULT_VALUE5 = NewFbStep2Activity.DEFAULT_VALUE;
                ErrorInfo errorInfo5 = error.errorInfo;
                if (errorInfo5 != null) {
                    int statusCode = errorInfo5.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.app.example/api/login/", "Network");
                    }
                } else {
                    // A null errorInfo means no HTTP status came back, such as a timeout or lost
                    // connection, so a long toast is shown; toast failures are ignored.
                    try {
                        Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles a successful HTTP response by mode. Each branch first decrypts the envelope, then
     * acts on the decrypted success field.
     */
    @Override // network.ResponseListener
    public void onResponse(Object obj) {
        int i = this.mode;
        NewFbStep2Activity newFbStep2Activity2 = this.activity;
        switch (i) {
            // Mode 1 validates the entered email and updates the email field's background, marks
            // and error text.
            case 1: {
                String decrypted;
                String response = (String) obj;
                int DEFAULT_VALUE = NewFbStep2Activity.DEFAULT_VALUE;
                try {
                    newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e3) {
                }
                try {
                    JSONObject json = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception e4) {
                    // The fallback "{}" makes getInt throw JSONException, which is swallowed here,
                    // so the email field keeps its previous state.
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    int success = result.getInt("success");
                    // A success value of 1 or less shows the success mark and hides the error
                    // text; any larger value shows the error mark with the server's msg.
                    if (success <= 1) {
                        newFbStep2Activity2.findViewById(R.id.fb_email_edit).setBackground(newFbStep2Activity2.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                        newFbStep2Activity2.findViewById(R.id.mail_success_mark).setVisibility(View.VISIBLE);
                        newFbStep2Activity2.findViewById(R.id.mail_error_mark).setVisibility(View.GONE);
                        newFbStep2Activity2.findViewById(R.id.error_msg_email).setVisibility(View.GONE);
                    } else {
                        newFbStep2Activity2.findViewById(R.id.fb_email_edit).setBackground(newFbStep2Activity2.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                        newFbStep2Activity2.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                        newFbStep2Activity2.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                        newFbStep2Activity2.findViewById(R.id.error_msg_email).setVisibility(View.VISIBLE);
                        ((TextView) newFbStep2Activity2.findViewById(R.id.error_msg_email)).setText(result.getString("msg"));
                    }
                } catch (JSONException e5) {
                }
                break;
            }
            case 4:
                // Mode 4 needs the longest UI setup, so it is kept in its own method.
                handleProfileFields(obj);
                break;
            // Mode 6 handles the step-two submission result.
            case 6: {
                int DEFAULT_VALUE3 = NewFbStep2Activity.DEFAULT_VALUE;
                String response = (String) obj;
                try {
                    try {
                        newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e13) {
                    }
                    String decrypted;
                    try {
                        JSONObject json = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                    } catch (Exception e14) {
                        decrypted = new JSONObject().toString();
                    }
                    // Unlike mode 1, any failure here, including a missing success key after the
                    // "{}" fallback, falls into the outer catch and is reported under the step-two
                    // endpoint with the Other category.
                    JSONObject result = new JSONObject(decrypted);
                    int success = result.getInt("success");
                    // On success 1 the step-two event is tracked with the stored userid,
                    // defaulting to an empty string, before sendDeviceInfo continues the flow.
                    if (success == 1) {
                        SharedPreferences.Editor editor = newFbStep2Activity2.prefs.edit();
                        ((TalvoMexApplication) newFbStep2Activity2.getApplication()).trackEventWithUserId("STEP2_COMPLETED", newFbStep2Activity2.prefs.getString("userid", ""));
                        // The name is saved only when the name field was shown, so a hidden field
                        // never overwrites the stored username.
                        if (newFbStep2Activity2.findViewById(R.id.first_name).getVisibility() == View.VISIBLE) {
                            editor.putString("username", ((TextInputLayout) newFbStep2Activity2.findViewById(R.id.first_name_edit)).getEditText().getText().toString());
                        }
                        // apply() updates the in-memory preferences at once, so code run by
                        // sendDeviceInfo that reads the same preferences object sees the new
                        // username.
                        editor.apply();
                        newFbStep2Activity2.sendDeviceInfo();
                    } else if (success == 2) {
                        // For success 2 the parsed result is passed along on the UI thread; any
                        // other success value does nothing.
                        newFbStep2Activity2.runOnUiThread(new androidx.appcompat.app.q(5, newFbStep2Activity2, result));
                    }
                } catch (Exception e15) {
                    try {
                        new ErrorReporter(newFbStep2Activity2, 0).report(e15.toString(), "https://www.app.example/step2app/", "Other");
                    } catch (Exception e16) {
                    }
                }
                break;
            }
            // The default mode handles the login result. It stores account flags and profile data,
            // then routes to the next screen based on the success code read as a string.
            default: {
                String decrypted;
                int DEFAULT_VALUE4 = NewFbStep2Activity.DEFAULT_VALUE;
                String response = (String) obj;
                try {
                    newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e20) {
                }
                try {
                    JSONObject json = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception e21) {
                    // Unlike the other branches, a failed decrypt does not use "{}" here; the null
                    // check below skips all processing when the fallback is null.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    // The loading dialog is dismissed whether or not the payload can be used;
                    // dismiss failures, such as a dialog never shown, are ignored.
                    newFbStep2Activity2.loading.dismiss();
                } catch (Exception e22) {
                }
                if (decrypted != null) {
                    try {
                        JSONObject result = new JSONObject(decrypted);
                        // optString gives an empty string when account_verify_type is absent; the
                        // value is stored before routing so the verification choice further down
                        // can read it back.
                        String verifyType = result.optString("account_verify_type");
                        SharedPreferences verifyPrefs = PrefsProvider.getPrefs(newFbStep2Activity2);
                        SharedPreferences.Editor verifyEditor = verifyPrefs.edit();
                        verifyEditor.putString("verify_type", verifyType);
                        verifyEditor.apply();
                        // female_spam is only ever set to 1 here, never cleared, so a later zero
                        // from the server leaves an earlier 1 in place.
                        int femaleSpam = result.optInt("female_spam");
                        if (femaleSpam != 0) {
                            SharedPreferences.Editor spamEditor = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                            spamEditor.putInt("female_spam", 1);
                            spamEditor.apply();
                        }
                        // Missing hide flags read as false through optBoolean.
                        SharedPreferences.Editor flagsEditor = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        boolean hidePhotoSkip = result.optBoolean("hide_photo_skip");
                        boolean hideAboutMe = result.optBoolean("hide_aboutme");
                        flagsEditor.putBoolean("hide_photo_skip", hidePhotoSkip);
                        flagsEditor.putBoolean("hide_aboutme", hideAboutMe);
                        flagsEditor.apply();
                        ((TalvoMexApplication) newFbStep2Activity2.getApplication()).saveLoginToken(result.getString("login_token"), "login");
                        boolean isFemale = result.optString("gender").equalsIgnoreCase("female");
                        if (isFemale) {
                            new Bundle();
                        } else {
                            new Bundle();
                        }
                        // upgrade_profile is required: getString throws when it is missing, and
                        // the whole login result is then reported instead of routed.
                        SharedPreferences.Editor upgradeEditor = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        upgradeEditor.putString("upgrade_profile", result.getString("upgrade_profile"));
                        upgradeEditor.apply();
                        // success is read as a string, so both a numeric 7 and the string "7"
                        // match equals("7").
                        String status = result.getString("success");
                        // Status 7 opens IncentBanActivity with the server's msg and keeps this
                        // activity on the back stack.
                        if (status.equals("7")) {
                            Bundle animBundle = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            Intent intent = new Intent(newFbStep2Activity2, (Class<?>) IncentBanActivity.class);
                            intent.putExtra("msg", result.getString("msg"));
                            newFbStep2Activity2.startActivity(intent, animBundle);
                        } else {
                            // Status 15 saves the full profile and then opens IncentBanActivity
                            // without a msg extra. Any missing key among the getString calls
                            // aborts before apply(), so none of this editor's values are written.
                            if (status.equals("15")) {
                                String username = result.getString("username");
                                String email = result.getString("email");
                                String gender = result.getString("gender");
                                String city = result.getString("city");
                                String myStatus = result.getString("mystatus");
                                String userId = result.getString("id");
                                String age = result.getString("age");
                                String userImg = result.getString("user_img");
                                String upgradeTop = result.getString("upgrade_top");
                                StorageManager storage = StorageManager.createForId("default");
                                // bottom_menu_design counts as on only when it equals 1; the value
                                // later picks NewBaseActivity over OldBaseActivity.
                                boolean bottomMenuDesign = result.optInt("bottom_menu_design") == 1;
                                storage.putBoolean("bottom_menu_design", bottomMenuDesign);
                                // The activity's prefs field is refreshed to the MyPref instance
                                // so that later reads through activity.prefs use the same store
                                // written here.
                                newFbStep2Activity2.prefs = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = newFbStep2Activity2.prefs.edit();
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("original_img", result.getString("original_img"));
                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", myStatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImg);
                                editor.putString("photo_upload", result.getString("photo_upload"));
                                editor.putString("country", result.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                editor.putString("chat_img", result.getString("chat_img"));
                                editor.putString("upgrade_profile", result.getString("upgrade_profile"));
                                editor.apply();
                                Bundle animBundle2 = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                Intent intent2 = new Intent(newFbStep2Activity2, (Class<?>) IncentBanActivity.class);
                                newFbStep2Activity2.startActivity(intent2, animBundle2);
                            } else {
                                // Status 3 opens UserBannedActivity and finishes this activity
                                // without a transition animation.
                                if (status.equals("3")) {
                                    newFbStep2Activity2.startActivity(new Intent(newFbStep2Activity2, (Class<?>) UserBannedActivity.class));
                                    newFbStep2Activity2.finish();
                                    newFbStep2Activity2.overridePendingTransition(0, 0);
                                } else {
                                    // Status 12 marks the account as not yet verified; every other
                                    // status reaching this point marks it verified.
                                    if (status.equals("12")) {
                                        SharedPreferences.Editor verifiedEditor = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                        verifiedEditor.putBoolean("already_verified", false);
                                        verifiedEditor.apply();
                                    } else {
                                        SharedPreferences.Editor verifiedEditor2 = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                        verifiedEditor2.putBoolean("already_verified", true);
                                        verifiedEditor2.apply();
                                    }
                                    // Profile fields are required here, including the
                                    // messages_design keys, which the status 15 branch does not
                                    // read.
                                    String username = result.getString("username");
                                    String email = result.getString("email");
                                    String gender = result.getString("gender");
                                    String city = result.getString("city");
                                    String myStatus = result.getString("mystatus");
                                    String userId = result.getString("id");
                                    String age = result.getString("age");
                                    String userImg = result.getString("user_img");
                                    String upgradeTop = result.getString("upgrade_top");
                                    StorageManager storage = StorageManager.createForId("default");
                                    boolean bottomMenuDesign = result.optInt("bottom_menu_design") == 1;
                                    storage.putBoolean("bottom_menu_design", bottomMenuDesign);
                                    newFbStep2Activity2.prefs = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = newFbStep2Activity2.prefs.edit();
                                    editor.putString("username", username);
                                    editor.putString("emailid", email);
                                    editor.putString("photo_upload", result.getString("photo_upload"));
                                    editor.putString("messages_design_url", result.getString("messages_design_url"));
                                    editor.putString("messages_design", result.getString("messages_design"));
                                    editor.putString("original_img", result.getString("original_img"));
                                    editor.putString("userid", userId);
                                    editor.putString("gender", gender);
                                    editor.putString("city", city);
                                    editor.putString("mystatus", myStatus);
                                    editor.putString("age", age);
                                    editor.putString("mythumbpath", userImg);
                                    editor.putString("country", result.getString("country"));
                                    editor.putString("upgrade_top", upgradeTop);
                                    editor.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                    editor.putString("chat_img", result.getString("chat_img"));
                                    editor.putString("upgrade_profile", result.getString("upgrade_profile"));
                                    editor.apply();
                                    // statusFlag comes from photo_count in the profile-fields
                                    // response. It stays at whatever value the activity holds if
                                    // that response never succeeded, and zero or less routes to
                                    // photo upload.
                                    if (newFbStep2Activity2.statusFlag > 0) {
                                        // Status 12 sends an unverified user to mobile
                                        // verification. The stored verify_type picks the screen:
                                        // "otp" in any case, or a missing value with its "otp"
                                        // default, gives VerifyMobileActivity, and anything else
                                        // gives VerifyMobileWithFirebaseActivity.
                                        if (status.equals("12")) {
                                            SharedPreferences typePrefs = PrefsProvider.getPrefs(newFbStep2Activity2);
                                            Class cls = typePrefs.getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class;
                                            Intent intent3 = new Intent(newFbStep2Activity2, (Class<?>) cls);
                                            intent3.putExtra("userid", result.getString("id"));
                                            intent3.putExtra("country_code", result.getString("country_code"));
                                            intent3.putExtra("gender", result.getString("gender"));
                                            intent3.putExtra("username", result.getString("username"));
                                            intent3.putExtra("emailid", result.getString("email"));
                                            intent3.putExtra("city", result.getString("city"));
                                            intent3.putExtra("age", result.getString("age"));
                                            // Identity and mobile fields are copied to preferences
                                            // as well as the intent, so the verification screen
                                            // can read them even if it is recreated without its
                                            // extras.
                                            SharedPreferences.Editor mobileEditor = newFbStep2Activity2.prefs.edit();
                                            mobileEditor.putString("userid", result.getString("id"));
                                            mobileEditor.putString("username", result.getString("username"));
                                            mobileEditor.putString("country_code", result.getString("country_code"));
                                            mobileEditor.putString("city", result.getString("city"));
                                            mobileEditor.putString("photo_upload", result.getString("photo_upload"));
                                            mobileEditor.putString("gender", result.getString("gender"));
                                            mobileEditor.putString("country_code", result.getString("country_code"));
                                            mobileEditor.putString("mobile_num", result.getString("mobilenumber"));
                                            mobileEditor.putString("upgrade_profile", result.getString("upgrade_profile"));
                                            mobileEditor.apply();
                                            Bundle animBundle3 = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                            newFbStep2Activity2.startActivity(intent3, animBundle3);
                                        } else if (result.optBoolean("hide_aboutme")) {
                                            // launch is set to true before leaving the
                                            // registration flow when the about-me step is skipped.
                                            SharedPreferences.Editor launchEditor = newFbStep2Activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                            launchEditor.putBoolean("launch", true);
                                            launchEditor.apply();
                                            // A nonzero female_spam sends the user to selfie
                                            // verification instead of the main screen, and this
                                            // activity is finished either way.
                                            int femaleSpam2 = result.optInt("female_spam");
                                            if (femaleSpam2 != 0) {
                                                Intent intent4 = new Intent(newFbStep2Activity2, (Class<?>) VerifySelfieRegActivity.class);
                                                newFbStep2Activity2.startActivity(intent4);
                                                newFbStep2Activity2.finish();
                                                newFbStep2Activity2.overridePendingTransition(0, 0);
                                            } else {
                                                // A zero-duration custom animation is used together
                                                // with overridePendingTransition(0, 0) so the switch
                                                // to the main screen has no visible transition.
                                                Bundle animBundle5 = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, 0, 0).toBundle();
                                                // Reads the flag stored earlier in this branch;
                                                // false is the default when it was never written.
                                                boolean useNewMenu = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
                                                Class cls2 = useNewMenu ? NewBaseActivity.class : OldBaseActivity.class;
                                                Intent intent5 = new Intent(newFbStep2Activity2, (Class<?>) cls2).putExtra("splash", false).putExtra("survey_hide", true);
                                                newFbStep2Activity2.startActivity(intent5, animBundle5);
                                                Toast.makeText(newFbStep2Activity2, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                                                newFbStep2Activity2.finish();
                                                newFbStep2Activity2.overridePendingTransition(0, 0);
                                            }
                                        } else {
                                            // Without hide_aboutme, the user goes to
                                            // AddAboutMeActivity next, and this activity is not
                                            // finished.
                                            Bundle animBundle6 = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                            newFbStep2Activity2.startActivity(new Intent(newFbStep2Activity2, (Class<?>) AddAboutMeActivity.class), animBundle6);
                                        }
                                    } else {
                                        // Users with no photos yet go to photo upload, tagged with
                                        // from=fb; photo_autoselect defaults to false when absent.
                                        Bundle animBundle7 = ActivityOptions.makeCustomAnimation(newFbStep2Activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                        newFbStep2Activity2.startActivity(new Intent(newFbStep2Activity2, (Class<?>) PhotoUploadRegActivity.class).putExtra("from", "fb").putExtra("photo_autoselect", result.optBoolean("photo_autoselect")), animBundle7);
                                    }
                                }
                            }
                        }
                    } catch (Exception e23) {
                        // Any missing required key or failed navigation ends up here and is
                        // reported under the login endpoint with the Other category; reporting
                        // failures are ignored.
                        try {
                            new ErrorReporter(newFbStep2Activity2, 0).report(e23.toString(), "https://www.app.example/api/login/", "Other");
                        } catch (Exception e24) {
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Completion listener for the push-token task. A failed task is ignored, so no token is stored
     * or registered.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        int DEFAULT_VALUE = NewFbStep2Activity.DEFAULT_VALUE;
        NewFbStep2Activity newFbStep2Activity = this.activity;
        if (task.isSuccessful()) {
            // The task result is cast to String, and the token is cached in the FcmPref
            // preferences under fcm_token before it is sent on.
            String str = (String) task.getResult();
            SharedPreferences.Editor editorEdit = newFbStep2Activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE).edit();
            editorEdit.putString("fcm_token", str);
            editorEdit.apply();
            // The token is registered with the server only after it is stored locally, so the
            // stored copy exists even if registration fails.
            newFbStep2Activity.registerDeviceToken(str);
        }
    }
}
