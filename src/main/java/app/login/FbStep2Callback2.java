/*
 * Handles the network and advertising-id callbacks of the step-two registration screen, and the
 * mode given at construction chooses which branch of each callback runs. onStatus stores the
 * advertising id and tracking flag on the activity, then posts a task to its UI thread.
 * onErrorResponse opens a maintenance screen on status 503, and otherwise reports the status
 * against the endpoint that matches the mode. onResponse decrypts the reply's data, nonce and
 * signature fields. Then, by mode, it either saves profile data and routes the user to the next
 * screen, or records the photo count and country, or completes step two and calls
 * sendRegistration. The activity's fields and the MyPref preferences are the state these branches
 * share.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.AddAboutMeActivity;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modes 0 and 2 have their own branches in onResponse, and modes 1 and 3 have their own in
 * onErrorResponse; any other value falls to each method's default branch. For example, mode 1
 * reports errors against the login endpoint, but a success reply with mode 1 runs the step-two
 * submit branch.
 */
public final class FbStep2Callback2 implements ResponseListener, ErrorListener, StatusCallback {

    /**
     * Fixed for the life of the instance; the switches in onResponse and onErrorResponse read it
     * on every call.
     */
    public final int mode;
    /**
     * The screen whose fields, preferences and navigation every callback acts on.
     */
    public final FbStep2TypeFormActivity activity;

    public FbStep2Callback2(FbStep2TypeFormActivity fbStep2TypeFormActivity, int i10) {
        this.mode = i10;
        this.activity = fbStep2TypeFormActivity;
    }

    /**
     * Both values are set on the activity before the task with code 2 is posted, so they are
     * already in place when it runs on the UI thread.
     */
    @Override
    public void onStatus(String advertisingId, boolean isLAT) {
        FbStep2TypeFormActivity fbStep2TypeFormActivity = this.activity;
        fbStep2TypeFormActivity.adId = advertisingId;
        fbStep2TypeFormActivity.limitAdTrack = isLAT;
        fbStep2TypeFormActivity.runOnUiThread(new ActivityTaskRunnable(fbStep2TypeFormActivity, 2));
    }


    /**
     * When the response carries error info, a value of 503 opens the maintenance popup. Any other
     * value is sent to ErrorReporter as a "Network" error, tagged with the endpoint for the mode:
     * login for 1, profile fields for 3, and step two for every other mode.
     */
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        Context context;
        int i10;
        int i11 = this.mode;
        FbStep2TypeFormActivity fbStep2TypeFormActivity = this.activity;
        switch (i11) {
            case 1: {
                i10 = FbStep2TypeFormActivity.DEFAULT_CODE;
                context = fbStep2TypeFormActivity;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int status = errorInfo.a;
                    if (status == 503) {
                        try {
                            // Any exception from starting the popup is swallowed, so this callback
                            // does not rethrow.
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(status), "https://www.datingapp.example/qq/login/", "Network");
                        return;
                    }
                }
                // Only mode 1 tells the user anything when there is no error info, with a long
                // toast about a slow server or connection; mode 3 and the default branch stay
                // silent in that case.
                try {
                    Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            }
            case 3: {
                i10 = FbStep2TypeFormActivity.DEFAULT_CODE;
                context = fbStep2TypeFormActivity;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int status = errorInfo.a;
                    if (status == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused3) {
                            return;
                        }
                    } else {
                        new ErrorReporter(context, 0).report(String.valueOf(status), "https://www.datingapp.example/qq/profilefields/", "Network");
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                i10 = FbStep2TypeFormActivity.DEFAULT_CODE;
                ErrorInfo errorInfo = apiResponse.a;
                if (errorInfo != null) {
                    int status = errorInfo.a;
                    if (status == 503) {
                        try {
                            Context context2 = fbStep2TypeFormActivity;
                            context2.startActivity(new Intent(context2, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused4) {
                            return;
                        }
                    } else {
                        new ErrorReporter(fbStep2TypeFormActivity, 0).report(String.valueOf(status), "https://www.datingapp.example/step2app/", "Network");
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * serverResponse must be a String: each branch casts it outside any try, so another type
     * throws ClassCastException to the caller.
     */
    @Override
    public void onResponse(Object serverResponse) {
        int i10 = FbStep2TypeFormActivity.DEFAULT_CODE;
        switch (this.mode) {
            case 0: {
                String string = (String) serverResponse;
                FbStep2TypeFormActivity fbStep2TypeFormActivity = this.activity;
                try {
                    fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }

                //Decrypt payload
                String decryptedData = null;
                // A missing envelope field or a failed decryption throws here and goes to the
                // catch below.
                try {
                    JSONObject json = new JSONObject(string);
                    decryptedData = PayloadDecryptor.decrypt(
                            json.getString("data"),
                            json.getString("nonce"),
                            json.getString("signature")
                    );
                } catch (Exception e) {
                    decryptedData = com.google.android.gms.internal.auth.a_2.i();
                }


                // The dialog is dismissed before the result is checked, so it closes whether or
                // not parsing succeeds; a failure to dismiss is ignored.
                try {
                    fbStep2TypeFormActivity.loadingDialog.dismiss();
                } catch (Exception unused2) {
                }
                // With no decrypted text, nothing is parsed, saved or navigated.
                if (decryptedData != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(decryptedData);

                        // optString does not throw, so this write happens even when the key is
                        // absent; the success "12" path reads verify_type back to pick the
                        // verification screen.
                        String verifyType = jSONObject.optString("account_verify_type");
                        PrefsProvider.getPrefs(fbStep2TypeFormActivity)
                                .edit()
                                .putString("verify_type", verifyType)
                                .apply();

                        // female_spam is only ever set to 1 here, so a reply with zero leaves an
                        // earlier 1 in place.
                        int female_spam = jSONObject.optInt("female_spam");
                        if (female_spam != 0) {
                            fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                        }
                        // The hide flags default to false when absent. These writes and the login
                        // token are applied before the getString calls below, so a reply missing a
                        // later key still leaves them saved, while the exception handler stops
                        // navigation.
                        fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putBoolean("hide_aboutme", jSONObject.optBoolean("hide_aboutme"))
                                .putBoolean("hide_photo_skip", jSONObject.optBoolean("hide_photo_skip")).apply();
                        ((TalvoMexApplication) fbStep2TypeFormActivity.getApplication()).saveLoginToken(jSONObject.getString("login_token"), "login");
                        if (jSONObject.optString("gender").equalsIgnoreCase("female")) {
                            new Bundle();
                        } else {
                            new Bundle();
                        }
                        fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("upgrade_profile", jSONObject.getString("upgrade_profile")).apply();
                        // success is compared as an exact string. "7" and "15" open the
                        // incentive-ban screen, "3" opens the banned screen, and any other value,
                        // "12" included, saves the profile and continues registration.
                        String string2 = jSONObject.getString("success");
                        boolean equals = string2.equals("7");
                        if (equals) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            // Passes the server's msg text; a missing msg throws before the screen
                            // starts.
                            fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, IncentBanActivity.class).putExtra("msg", jSONObject.getString("msg")), bundle);
                        } else if (string2.equals("15")) {
                            // If any key read here or in the puts below is missing, it throws
                            // before edit.apply(), so none of this editor's values are saved.
                            String string3 = jSONObject.getString("username");
                            String string4 = jSONObject.getString("email");
                            String string5 = jSONObject.getString("gender");
                            String string6 = jSONObject.getString("city");
                            String string7 = jSONObject.getString("mystatus");
                            String string8 = jSONObject.getString("id");
                            String string9 = jSONObject.getString("age");
                            String string10 = jSONObject.getString("user_img");
                            String string11 = jSONObject.getString("upgrade_top");
                            // Stored as true only for the value 1; for example 2, 0 or a missing
                            // key all store false. The flag is read back later to choose between
                            // the new and old base screens.
                            StorageManager.createForId("default").putBoolean("bottom_menu_design", jSONObject.optInt("bottom_menu_design") == 1);
                            SharedPreferences.Editor edit = fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                            fbStep2TypeFormActivity.prefs = fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            edit.putString("username", string3);
                            edit.putString("emailid", string4);
                            edit.putString("original_img", jSONObject.getString("original_img"));
                            edit.putString("userid", string8);
                            edit.putString("gender", string5);
                            edit.putString("city", string6);
                            edit.putString("mystatus", string7);
                            edit.putString("age", string9);
                            edit.putString("mythumbpath", string10);
                            edit.putString("photo_upload", jSONObject.getString("photo_upload"));
                            edit.putString("country", jSONObject.getString("country"));
                            edit.putString("upgrade_top", string11);
                            edit.putString("upgrade_subtxt", jSONObject.getString("upgrade_text"));
                            edit.putString("chat_img", jSONObject.getString("chat_img"));
                            edit.putString("upgrade_profile", jSONObject.getString("upgrade_profile"));
                            edit.apply();
                            Bundle bundle2 = ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            // Unlike success "7", this start carries no msg extra, and it happens
                            // after the profile has been saved.
                            fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, IncentBanActivity.class), bundle2);
                        } else {
                            boolean equals2 = string2.equals("3");
                            if (equals2) {
                                // The banned screen replaces this one: finish() ends step two, and
                                // overridePendingTransition(0, 0) turns off the transition
                                // animation.
                                fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, UserBannedActivity.class));
                                fbStep2TypeFormActivity.finish();
                                fbStep2TypeFormActivity.overridePendingTransition(0, 0);
                            } else {
                                // "12" marks the account as not yet verified, and every other
                                // success value reaching here marks it verified; equals3 is tested
                                // again in the routing below.
                                boolean equals3 = string2.equals("12");
                                if (equals3) {
                                    fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", false).apply();
                                } else {
                                    fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                                }
                                String string12 = jSONObject.getString("username");
                                String string13 = jSONObject.getString("email");
                                String string14 = jSONObject.getString("gender");
                                String string15 = jSONObject.getString("city");
                                String string16 = jSONObject.getString("mystatus");
                                String string17 = jSONObject.getString("id");
                                String string18 = jSONObject.getString("age");
                                String string19 = jSONObject.getString("user_img");
                                String string20 = jSONObject.getString("upgrade_top");
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", jSONObject.optInt("bottom_menu_design") == 1);
                                SharedPreferences.Editor edit2 = fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                // Assigned here because the verify-mobile branch below edits
                                // through activity.prefs.
                                fbStep2TypeFormActivity.prefs = fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                edit2.putString("username", string12);
                                edit2.putString("emailid", string13);
                                edit2.putString("photo_upload", jSONObject.getString("photo_upload"));
                                edit2.putString("messages_design_url", jSONObject.getString("messages_design_url"));
                                edit2.putString("messages_design", jSONObject.getString("messages_design"));
                                edit2.putString("original_img", jSONObject.getString("original_img"));
                                edit2.putString("userid", string17);
                                edit2.putString("gender", string14);
                                edit2.putString("city", string15);
                                edit2.putString("mystatus", string16);
                                edit2.putString("age", string18);
                                edit2.putString("mythumbpath", string19);
                                edit2.putString("country", jSONObject.getString("country"));
                                edit2.putString("upgrade_top", string20);
                                edit2.putString("upgrade_subtxt", jSONObject.getString("upgrade_text"));
                                edit2.putString("chat_img", jSONObject.getString("chat_img"));
                                edit2.putString("upgrade_profile", jSONObject.getString("upgrade_profile"));
                                edit2.apply();
                                // photoCount is written by the mode 2 branch from the
                                // profile-fields reply; if that has not run with success 1, the
                                // activity's current value decides. With no photos, the user goes
                                // to photo upload first, even for success "12".
                                boolean z = fbStep2TypeFormActivity.photoCount > 0;
                                if (z) {
                                    if (equals3) {
                                        // verify_type was stored from account_verify_type at the
                                        // top of this branch. "otp" in any letter case, for
                                        // example "OTP", picks VerifyMobileActivity, and any other
                                        // value picks VerifyMobileWithFirebaseActivity.
                                        String string21 = PrefsProvider.getPrefs(fbStep2TypeFormActivity).getString("verify_type", "otp");
                                        Intent intent = new Intent(fbStep2TypeFormActivity, string21.equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                                        intent.putExtra("userid", jSONObject.getString("id"));
                                        intent.putExtra("country_code", jSONObject.getString("country_code"));
                                        intent.putExtra("gender", jSONObject.getString("gender"));
                                        intent.putExtra("username", jSONObject.getString("username"));
                                        intent.putExtra("emailid", jSONObject.getString("email"));
                                        intent.putExtra("city", jSONObject.getString("city"));
                                        intent.putExtra("age", jSONObject.getString("age"));
                                        // mobilenumber is read with getString, so a reply without
                                        // it throws before these writes are applied or the screen
                                        // starts.
                                        SharedPreferences.Editor edit3 = fbStep2TypeFormActivity.prefs.edit();
                                        edit3.putString("userid", jSONObject.getString("id"));
                                        edit3.putString("username", jSONObject.getString("username"));
                                        edit3.putString("country_code", jSONObject.getString("country_code"));
                                        edit3.putString("city", jSONObject.getString("city"));
                                        edit3.putString("photo_upload", jSONObject.getString("photo_upload"));
                                        edit3.putString("gender", jSONObject.getString("gender"));
                                        edit3.putString("country_code", jSONObject.getString("country_code"));
                                        edit3.putString("mobile_num", jSONObject.getString("mobilenumber"));
                                        edit3.putString("upgrade_profile", jSONObject.getString("upgrade_profile"));
                                        edit3.apply();
                                        fbStep2TypeFormActivity.startActivity(intent, ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                                    } else if (jSONObject.optBoolean("hide_aboutme")) {
                                        fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply();
                                        if (jSONObject.optInt("female_spam") != 0) {
                                            fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, VerifySelfieRegActivity.class));
                                            fbStep2TypeFormActivity.finish();
                                            fbStep2TypeFormActivity.overridePendingTransition(0, 0);
                                        } else {
                                            Bundle bundle3 = ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, 0, 0).toBundle();
                                            // Reads back the flag stored from bottom_menu_design:
                                            // a value of 1 gives NewBaseActivity, and 0 or a
                                            // missing key gives OldBaseActivity.
                                            Class<?> baseActivityClass = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                            Intent intent2 = new Intent(fbStep2TypeFormActivity, baseActivityClass);
                                            intent2.putExtra("splash", false);
                                            intent2.putExtra("survey_hide", true);
                                            fbStep2TypeFormActivity.startActivity(intent2, bundle3);
                                            Toast.makeText(fbStep2TypeFormActivity, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                                            fbStep2TypeFormActivity.finish();
                                            fbStep2TypeFormActivity.overridePendingTransition(0, 0);
                                        }
                                    } else {
                                        // Without hide_aboutme, the next step is adding about-me
                                        // text, and this activity is left running.
                                        Bundle bundle4 = ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                        fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, AddAboutMeActivity.class), bundle4);
                                    }
                                } else {
                                    Bundle bundle5 = ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                                    // photo_autoselect is false when the key is absent.
                                    fbStep2TypeFormActivity.startActivity(new Intent(fbStep2TypeFormActivity, PhotoUploadRegActivity.class).putExtra("from", "fb").putExtra("photo_autoselect", jSONObject.optBoolean("photo_autoselect")), bundle5);
                                }
                            }
                        }
                    } catch (Exception e2) {
                        // Any JSON or runtime failure in this branch is reported against the login
                        // endpoint as "Other"; by then, earlier preference writes may already be
                        // applied.
                        try {
                            new ErrorReporter(fbStep2TypeFormActivity, 0).report(e2.toString(), "https://www.datingapp.example/qq/login/", "Other");
                            return;
                        } catch (Exception unused3) {
                            return;
                        }
                    }
                }
                return;
            }

            // Profile-fields reply. On success 1 it stores photo_count and country on the
            // activity, and the mode 0 branch uses photoCount to choose between photo upload and
            // the later steps.
            case 2: {
                FbStep2TypeFormActivity fbStep2TypeFormActivity3 = this.activity;


                String string3 = (String) serverResponse;

                try {
                    fbStep2TypeFormActivity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                } catch (Exception unused3) {
                }

                JSONObject json2 = null;
                try {
                    json2 = new JSONObject(string3);
                    string3 = PayloadDecryptor.decrypt(json2.getString("data"), json2.getString("nonce"), json2.getString("signature"));

                } catch (Exception e5) {
                    // A failed decryption becomes an empty object, so getInt("success") below
                    // throws JSONException and the failure is reported as "Json" rather than
                    // dropped.
                    string3 = new JSONObject().toString();
                }

                try {
                    JSONObject json2x = new JSONObject(string3);
                    int i = json2x.getInt("success");
                    // Any success other than 1 changes nothing. With success 1, photoCount is
                    // assigned before country is read, so a reply without country still updates
                    // photoCount and then reports a JSONException.
                    if (i == 1) {
                        fbStep2TypeFormActivity3.photoCount = json2x.getInt("photo_count");
                        fbStep2TypeFormActivity3.country = json2x.getString("country");
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(fbStep2TypeFormActivity3, 0).report(e.toString(), "https://www.datingapp.example/qq/profilefields/", "Json");
                        return;
                    } catch (Exception unused4) {
                        return;
                    }
                } catch (Exception e5x) {
                    return;
                }
            }
            // Step-2 submit result. A failed decryption is reported instead of registration
            // continuing.
            default: {
                FbStep2TypeFormActivity fbStep2TypeFormActivity4 = this.activity;


                String string = (String) serverResponse;


                try {
                    fbStep2TypeFormActivity4.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                } catch (Exception unused5) {
                }


                //JSON payload
                JSONObject json = null;
                try {
                    json = new JSONObject(string);
                    string = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception e) {
                    try {
                        new ErrorReporter(fbStep2TypeFormActivity4, 0).report(e.toString(), "https://www.datingapp.example/step2app/", "Other");
                    } catch (Exception unused7) {
                    }
                    return;
                }
                try {
                    JSONObject json2 = new JSONObject(string);
                    // Only success 1 continues; other values return with no report and no
                    // navigation.
                    int success = json2.getInt("success");
                    if (success == 1) {
                        // activity.prefs must be set by now; if it is null, the resulting
                        // exception is caught and reported below.
                        SharedPreferences.Editor edit5 = fbStep2TypeFormActivity4.prefs.edit();
                        ((TalvoMexApplication) fbStep2TypeFormActivity4.getApplication()).trackEventWithUserId("STEP2_COMPLETED", fbStep2TypeFormActivity4.prefs.getString("userid", ""));
                        // When nameReplace is set, the text typed into nameInput overwrites the
                        // stored username.
                        if (fbStep2TypeFormActivity4.nameReplace) {
                            edit5.putString("username", fbStep2TypeFormActivity4.nameInput.getText().toString());
                        }
                        edit5.apply();
                        // Runs after the username write is applied.
                        fbStep2TypeFormActivity4.sendRegistration();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    try {
                        new ErrorReporter(fbStep2TypeFormActivity4, 0).report(e.toString(), "https://www.datingapp.example/step2app/", "Other");
                        return;
                    } catch (Exception unused6) {
                        return;
                    }
                }
            }


        }
    }
}
