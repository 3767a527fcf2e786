/*
 * Handles the replies, errors and platform callbacks for the second registration step screen, with
 * the branch in each callback chosen by the integer passed at construction. A successful reply
 * arrives as JSON holding data, nonce and signature, which go to PayloadDecryptor. The decrypted
 * JSON then fills the activity's option arrays and views, writes profile values into the MyPref
 * preferences, or moves the user to another screen. Error replies follow one pattern: a value of
 * 503 opens the maintenance popup, and anything else goes to ErrorReporter with an endpoint and a
 * category. Every callback writes straight into the shared activity instead of keeping state here.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;

/**
 * Implements four callback interfaces so that one object can be given to the network layer, the
 * task API and the status callback. Which branch runs is set by type.
 */
public final class Step2Listener implements network.ResponseListener, network.ErrorListener, OnCompleteListener, com.talvomex.utils.StatusCallback {
    // Selects which request this listener handles
    public final int type;
    /**
     * Screen that every callback reads and changes; apart from type, the listener keeps nothing of
     * its own.
     */
    public final NewStep2Activity activity;

    /**
     * In onResponse, 0 means the fields reply, 2 the verify reply and any other value the login
     * reply. In onErrorResponse, 1, 3 and 5 have their own branches, and 2 and every other value
     * share the default branch.
     */
    public Step2Listener(NewStep2Activity newStep2Activity, int i) {
        this.type = i;
        this.activity = newStep2Activity;
    }

    @Override
    public final void onErrorResponse(network.ApiResponse apiResponse) {
        int resId = NewStep2Activity.DEFAULT_VARIANT;
        NewStep2Activity activity = this.activity;
        // Each case reads the error object from the response. When it is absent, most cases return
        // without doing anything; case 5 instead shows a message that the request may have timed
        // out.
        switch (this.type) {
            case 1:
                network.ErrorInfo errorInfo2 = apiResponse.a;
                if (errorInfo2 == null) {
                    return;
                }
                int i2 = errorInfo2.a;
                // 503 opens the maintenance popup instead of reporting. A failing startActivity is
                // swallowed so this callback never throws.
                if (i2 == 503) {
                    try {
                        activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                // Any other value is turned into text and reported against the profile fields
                // endpoint under Network; for example, a value of 500 is sent as "500".
                new ErrorReporter(activity, 0).report(String.valueOf(i2), "https://www.datingapp.example/qq/profilefields/", "Network");
                return;
            // Case 2 shares the default branch, so error types with no case of their own, such as
            // 0 or 4, also report against the device endpoint.
            case 2:
            default:
                network.ErrorInfo errorInfo3 = apiResponse.a;
                if (errorInfo3 != null) {
                    int i3 = errorInfo3.a;
                    if (i3 == 503) {
                        try {
                            activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(i3), "https://www.datingapp.example/qq/device/", "Network");
                    return;
                }
                return;
            case 3:
                network.ErrorInfo errorInfo4 = apiResponse.a;
                if (errorInfo4 == null) {
                    return;
                }
                int i4 = errorInfo4.a;
                // Case 3 puts both outcomes in one try and reports under Other, while case 5
                // reports the same endpoint under Network.
                try {
                    if (i4 == 503) {
                        activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(i4), "https://www.datingapp.example/step2app/", "Other");
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 5:
                network.ErrorInfo errorInfo6 = apiResponse.a;
                if (errorInfo6 != null) {
                    int i6 = errorInfo6.a;
                    if (i6 == 503) {
                        try {
                            activity.startActivity(new Intent(activity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e6) {
                            return;
                        }
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(i6), "https://www.datingapp.example/step2app/", "Network");
                    return;
                }
                // Reached only when the error object is null. The toast is guarded so that a
                // failure to show it is ignored.
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e7) {
                    return;
                }
        }
    }

    @Override
    public final void onResponse(Object obj) {
        String loginJson;
        String fieldsJson;
        // 0 loads the profile field options, 2 goes to handleVerifyResponse, and any other type
        // treats the reply as the login result.
        switch (this.type) {
            case 0:
                String fieldsResponse = (String) obj;
                NewStep2Activity activity = this.activity;
                int i = NewStep2Activity.DEFAULT_VARIANT;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // If decryption fails, an empty JSON object is used instead. It has no success
                // key, so getInt below throws JSONException, and the failure is reported under
                // Json rather than dropped.
                try {
                    JSONObject jObj = new JSONObject(fieldsResponse);
                    String encData = jObj.getString("data");
                    String nonce = jObj.getString("nonce");
                    String sig = jObj.getString("signature");
                    fieldsJson = PayloadDecryptor.decrypt(encData, nonce, sig);
                } catch (Exception e2) {
                    fieldsJson = new JSONObject().toString();
                }
                try {
                    try {
                        JSONObject jObj2 = new JSONObject(fieldsJson);
                        // Only success equal to 1 fills the screen. Any other number leaves the
                        // progress view showing and the form hidden.
                        if (jObj2.getInt("success") == 1) {
                            // optInt turns a missing enabled_captchs key into 0, which hides the
                            // captcha block.
                            if (jObj2.optInt("enabled_captchs") == 1) {
                                activity.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                                activity.refreshCaptcha();
                            } else {
                                activity.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                            }
                            // Each list is sized from its JSON array and copied element by
                            // element. A missing key throws JSONException, which stops the
                            // remaining lists and the listener wiring below, so the form stays
                            // hidden.
                            activity.choiceLabelsA = new String[jObj2.getJSONArray("interest").length()];
                            for (int i2 = 0; i2 < activity.choiceLabelsA.length; i2++) {
                                activity.choiceLabelsA[i2] = jObj2.getJSONArray("interest").getString(i2);
                            }
                            activity.optionList = new String[jObj2.getJSONArray("looking_for").length()];
                            for (int i3 = 0; i3 < activity.optionList.length; i3++) {
                                activity.optionList[i3] = jObj2.getJSONArray("looking_for").getString(i3);
                            }
                            activity.pendingOptions = new String[jObj2.getJSONArray("looking_for_1").length()];
                            for (int i4 = 0; i4 < activity.pendingOptions.length; i4++) {
                                activity.pendingOptions[i4] = jObj2.getJSONArray("looking_for_1").getString(i4);
                            }
                            // Relationship status entries are kept as whole JSON objects, while
                            // the other lists hold plain strings.
                            activity.pendingJsonOptions = new JSONObject[jObj2.getJSONArray("relation_ship_status").length()];
                            for (int i5 = 0; i5 < activity.pendingJsonOptions.length; i5++) {
                                activity.pendingJsonOptions[i5] = jObj2.getJSONArray("relation_ship_status").getJSONObject(i5);
                            }
                            activity.choiceLabelsB = new String[jObj2.getJSONArray("smoke").length()];
                            for (int i6 = 0; i6 < activity.choiceLabelsB.length; i6++) {
                                activity.choiceLabelsB[i6] = jObj2.getJSONArray("smoke").getString(i6);
                            }
                            activity.choiceLabelsC = new String[jObj2.getJSONArray("drink").length()];
                            for (int i7 = 0; i7 < activity.choiceLabelsC.length; i7++) {
                                activity.choiceLabelsC[i7] = jObj2.getJSONArray("drink").getString(i7);
                            }
                            activity.choiceLabelsD = new String[jObj2.getJSONArray("eat").length()];
                            for (int i8 = 0; i8 < activity.choiceLabelsD.length; i8++) {
                                activity.choiceLabelsD[i8] = jObj2.getJSONArray("eat").getString(i8);
                            }
                            activity.choiceLabelsE = new String[jObj2.getJSONArray("education").length()];
                            for (int i9 = 0; i9 < activity.choiceLabelsE.length; i9++) {
                                activity.choiceLabelsE[i9] = jObj2.getJSONArray("education").getString(i9);
                            }
                            activity.choiceLabelsF = new String[jObj2.getJSONArray("profession").length()];
                            for (int i10 = 0; i10 < activity.choiceLabelsF.length; i10++) {
                                activity.choiceLabelsF[i10] = jObj2.getJSONArray("profession").getString(i10);
                            }
                            // The spinner listeners are attached only after all the arrays above
                            // are filled. Each gets a distinct index from 0 to 7.
                            activity.findViewById(R.id.looking_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 0));
                            activity.findViewById(R.id.relationship_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 1));
                            activity.findViewById(R.id.edu_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 2));
                            activity.findViewById(R.id.pro_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 3));
                            activity.findViewById(R.id.drinking_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 4));
                            activity.findViewById(R.id.smoking_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 5));
                            activity.findViewById(R.id.eating_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 6));
                            // selectedInterests is replaced with an empty list before the interest
                            // spinner is wired, so a repeated load drops earlier picks.
                            activity.selectedInterests = new ArrayList<>();
                            activity.findViewById(R.id.int_spinner_layout).setOnClickListener(new SpinnerClickListener(activity, 7));
                            // Swapping the progress view for the scroll view is the last step, so
                            // the form appears only when every list loaded.
                            activity.findViewById(R.id.progress_step2).setVisibility(View.GONE);
                            activity.findViewById(R.id.root_scrollview).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e3) {
                        // A missing or mistyped key is reported against the profile fields
                        // endpoint under Json.
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(e3.toString(), "https://www.datingapp.example/qq/profilefields/", "Json");
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 2:
                handleVerifyResponse(obj);
                return;
            default:
                // Default branch: the reply is handled as the login result.
                String loginResponse = (String) obj;
                NewStep2Activity activity2 = this.activity;
                int i11 = NewStep2Activity.DEFAULT_VARIANT;
                try {
                    activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e5) {
                }
                try {
                    JSONObject jObj3 = new JSONObject(loginResponse);
                    String encData2 = jObj3.getString("data");
                    String nonce2 = jObj3.getString("nonce");
                    String sig2 = jObj3.getString("signature");
                    loginJson = PayloadDecryptor.decrypt(encData2, nonce2, sig2);
                } catch (Exception e6) {
                    // If decryption fails, the value comes from this helper call instead. The null
                    // check below skips all processing when it yields null.
                    loginJson = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    // The loading dialog is dismissed before parsing, so it closes whatever the
                    // reply says; a dismiss failure is ignored.
                    activity2.loadingDialog.dismiss();
                } catch (Exception e7) {
                }
                if (loginJson != null) {
                    try {
                    try {
                        JSONObject jObj4 = new JSONObject(loginJson);
                        // verify_type and the login token are stored before success is examined,
                        // so they are written for every outcome, the ban branches included. A
                        // missing login_token throws and stops everything after it.
                        prefs.PrefsProvider.getPrefs(activity2).edit().putString("verify_type", jObj4.optString("account_verify_type")).apply();
                        ((TalvoMexApplication) activity2.getApplication()).saveLoginToken(jObj4.getString("login_token"), "login");
                        // success is compared as a string; org.json's getString turns a numeric 7
                        // into "7", so both forms match.
                        String success = jObj4.getString("success");
                        // female_spam is only ever set to 1 here, never cleared, and a missing key
                        // counts as 0.
                        if (jObj4.optInt("female_spam") != 0) {
                            activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                        }
                        // Both hide flags are rewritten on every reply, and optBoolean makes a
                        // missing key false.
                        activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("hide_photo_skip", jObj4.optBoolean("hide_photo_skip")).putBoolean("hide_aboutme", jObj4.optBoolean("hide_aboutme")).apply();
                        // "7" opens IncentBanActivity with the server message and closes this
                        // screen.
                        if (success.equals("7")) {
                            String msg = jObj4.getString("msg");
                            Bundle bundleSlideAnim4 = ActivityOptions.makeCustomAnimation(activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            activity2.startActivity(new Intent(activity2, (Class<?>) IncentBanActivity.class).putExtra("msg", msg), bundleSlideAnim4);
                            activity2.finish();
                        } else if (success.equals("3")) {
                            activity2.startActivity(new Intent(activity2, (Class<?>) UserBannedActivity.class));
                            activity2.finish();
                            activity2.overridePendingTransition(0, 0);
                        } else if (success.equals("15")) {
                            String username = jObj4.getString("username");
                            String email = jObj4.getString("email");
                            String gender = jObj4.getString("gender");
                            String city = jObj4.getString("city");
                            String status = jObj4.getString("mystatus");
                            String userId = jObj4.getString("id");
                            String age = jObj4.getString("age");
                            String userImg = jObj4.getString("user_img");
                            String upgradeTop = jObj4.getString("upgrade_top");
                            // bottom_menu_design is stored through StorageManager and is true only
                            // when the value is exactly 1.
                            com.talvomex.utils.StorageManager.createForId("default").putBoolean("bottom_menu_design", jObj4.optInt("bottom_menu_design") == 1);
                            // activity.prefs is reassigned to MyPref. Every getString runs before
                            // apply, so a missing key throws and none of this editor's fields are
                            // written.
                            android.content.SharedPreferences.Editor prefsEditEarly = (activity2.prefs = activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditEarly.putString("username", username);
                            prefsEditEarly.putString("emailid", email);
                            prefsEditEarly.putString("photo_upload", jObj4.getString("photo_upload"));
                            prefsEditEarly.putString("original_img", jObj4.getString("original_img"));
                            prefsEditEarly.putString("userid", userId);
                            prefsEditEarly.putString("gender", gender);
                            prefsEditEarly.putString("city", city);
                            prefsEditEarly.putString("mystatus", status);
                            prefsEditEarly.putString("age", age);
                            prefsEditEarly.putString("mythumbpath", userImg);
                            prefsEditEarly.putString("country", jObj4.getString("country"));
                            prefsEditEarly.putString("upgrade_top", upgradeTop);
                            prefsEditEarly.putString("upgrade_subtxt", jObj4.getString("upgrade_text"));
                            prefsEditEarly.putString("chat_img", jObj4.getString("chat_img"));
                            prefsEditEarly.putString("upgrade_profile", jObj4.getString("upgrade_profile"));
                            prefsEditEarly.apply();
                            Bundle bundleSlideAnim5 = ActivityOptions.makeCustomAnimation(activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            activity2.startActivity(new Intent(activity2, (Class<?>) IncentBanActivity.class), bundleSlideAnim5);
                            activity2.finish();
                        } else {
                            // Every other success value lands here. Only "12" sets
                            // already_verified to false; for example, "1" sets it to true.
                            if (success.equals("12")) {
                                activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", false).apply();
                            } else {
                                activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                            }
                            String username = jObj4.getString("username");
                            String email = jObj4.getString("email");
                            String gender = jObj4.getString("gender");
                            String city = jObj4.getString("city");
                            String status = jObj4.getString("mystatus");
                            String userId = jObj4.getString("id");
                            String age = jObj4.getString("age");
                            String userImg = jObj4.getString("user_img");
                            String upgradeTop = jObj4.getString("upgrade_top");
                            com.talvomex.utils.StorageManager.createForId("default").putBoolean("bottom_menu_design", jObj4.optInt("bottom_menu_design") == 1);
                            // Same pattern as the "15" branch: the editor is committed only if
                            // every required key is present.
                            android.content.SharedPreferences.Editor prefsEdit2 = (activity2.prefs = activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEdit2.putString("username", username);
                            prefsEdit2.putString("emailid", email);
                            prefsEdit2.putString("photo_upload", jObj4.getString("photo_upload"));
                            prefsEdit2.putString("original_img", jObj4.getString("original_img"));
                            prefsEdit2.putString("userid", userId);
                            prefsEdit2.putString("gender", gender);
                            prefsEdit2.putString("city", city);
                            prefsEdit2.putString("mystatus", status);
                            prefsEdit2.putString("age", age);
                            prefsEdit2.putString("mythumbpath", userImg);
                            prefsEdit2.putString("messages_design_url", jObj4.getString("messages_design_url"));
                            prefsEdit2.putString("messages_design", jObj4.getString("messages_design"));
                            prefsEdit2.putString("country", jObj4.getString("country"));
                            prefsEdit2.putString("upgrade_top", upgradeTop);
                            prefsEdit2.putString("upgrade_subtxt", jObj4.getString("upgrade_text"));
                            prefsEdit2.putString("chat_img", jObj4.getString("chat_img"));
                            prefsEdit2.putString("country_code", jObj4.getString("country_code"));
                            // mobilenumber is read with optString, so a missing value is stored as
                            // an empty string instead of aborting the whole write.
                            prefsEdit2.putString("mobile_num", jObj4.optString("mobilenumber"));
                            prefsEdit2.putString("upgrade_profile", jObj4.getString("upgrade_profile"));
                            prefsEdit2.apply();
                            Bundle bundleSlideAnim6 = ActivityOptions.makeCustomAnimation(activity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            // photo_autoselect becomes false when absent and is passed on to
                            // PhotoUploadRegActivity. This branch does not call finish.
                            boolean photoAutoselect = jObj4.optBoolean("photo_autoselect");
                            activity2.startActivity(new Intent(activity2, (Class<?>) PhotoUploadRegActivity.class).putExtra("photo_autoselect", photoAutoselect), bundleSlideAnim6);
                        }
                    } catch (JSONException je) {
                        // Missing login fields are reported against the login endpoint under Json.
                        new com.talvomex.utils.ErrorReporter(activity2, 0).report(je.toString(), "https://www.datingapp.example/qq/login/", "Json");
                    }
                    return;
                } catch (Exception e8) {
                    return;
                }
                }
        }
    }

    @Override
    public final void onStatus(String advId, boolean isLat) {
        int i = NewStep2Activity.DEFAULT_VARIANT;
        NewStep2Activity activity = this.activity;
        try {
            activity.adId = advId;
            activity.limitAdTracking = isLat;
        } catch (Exception e) {
            activity.adId = "";
        }
    }

    @Override
    public final void onComplete(Task task) {
        int i = NewStep2Activity.DEFAULT_VARIANT;
        NewStep2Activity activity = this.activity;
        if (!task.isSuccessful()) {
            return;
        }
        String token = (String) task.getResult();
        activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE).edit().putString("fcm_token", token).apply();
        activity.registerDeviceToken(token);
    }

    /**
     * Unlike the other reply branches, a decryption failure here is reported under Other and
     * returns at once, with no substitute payload.
     */
    private final void handleVerifyResponse(Object obj) {
        NewStep2Activity activity = this.activity;
        String jsonResponse = (String) obj;
        int i = NewStep2Activity.DEFAULT_VARIANT;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        String decryptedJson;
        try {
            JSONObject jObj = new JSONObject(jsonResponse);
            String encData = jObj.getString("data");
            String nonce = jObj.getString("nonce");
            String sig = jObj.getString("signature");
            decryptedJson = PayloadDecryptor.decrypt(encData, nonce, sig);
        } catch (Exception e2) {
            try {
                new com.talvomex.utils.ErrorReporter(activity, 0).report(e2.toString(), "https://www.datingapp.example/step2app/", "Other");
            } catch (Exception ex) {
            }
            return;
        }
        try {
            JSONObject jObj2 = new JSONObject(decryptedJson);
            // On success 1, MyPref is loaded into activity.prefs so the stored userid can be
            // attached to the STEP2_COMPLETED event, and then sendLoginInfo is called. Any other
            // value is ignored without a report.
            if (jObj2.getInt("success") == 1) {
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("STEP2_COMPLETED", activity.prefs.getString("userid", ""));
                activity.sendLoginInfo();
            }
        } catch (Exception e3) {
            // Parse failures and exceptions from the success path are reported under Other, and a
            // failure of the report itself is swallowed.
            try {
                new com.talvomex.utils.ErrorReporter(activity, 0).report(e3.toString(), "https://www.datingapp.example/step2app/", "Other");
            } catch (Exception ex) {
            }
        }
    }
}
