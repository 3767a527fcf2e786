/*
 * Handles status updates, errors and responses for the second signup step, with the mode chosen at
 * construction selecting the branch. In mode 1 a successful response tracks the step as completed
 * and calls sendLookingForInfo. In any other mode a response saves the login token and account
 * flags, then either routes to a ban screen or saves the user's profile into MyPref and opens the
 * photo upload screen. Responses are an outer JSON object whose data, nonce and signature fields
 * pass through PayloadDecryptor.decrypt. Errors open the maintenance screen on a 503 code and
 * otherwise report the code.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewStep2TypeFormLookingForActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class Step2ResponseCallback implements StatusCallback, ResponseListener, ErrorListener {
    /**
     * Responses single out case 1 and errors case 2, each with a default, so one value can route
     * the two callbacks differently: mode 1 takes the mode-1 response path but the default error
     * path.
     */
    public final int mode;
    public final NewStep2TypeFormLookingForActivity activity;

    public Step2ResponseCallback(NewStep2TypeFormLookingForActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStatus(String text, boolean flag) {
        try {
            this.activity.pendingText = text;
            this.activity.pendingFlag = flag;
        } catch (Exception e) {
            this.activity.pendingText = "";
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int mode = this.mode;
        NewStep2TypeFormLookingForActivity activity = this.activity;

        switch (mode) {
        case 2: {
            ErrorInfo networkResponse = error.a;
            // In mode 2 a null error.a does nothing at all, whereas the default branch shows a
            // toast.
            if(networkResponse != null) {
                int errorCode = networkResponse.a;
                try {
                    // 503 opens MaintenancePopupActivity instead of reporting. Any other code is
                    // reported as a decimal string under "Other", and a failure of either action
                    // is swallowed.
                    if(errorCode == 503) {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } else {
                        ErrorReporter reporter = new ErrorReporter(activity, 0);
                        reporter.report(String.valueOf(errorCode), "https://www.dating-app.example/step2app/", "Other");
                    }
                } catch (Exception ignored) {}
            }
            break;
        }
        default: {
            ErrorInfo networkResponse = error.a;
            if(networkResponse != null)
            {
                int errorCode = networkResponse.a;
                // Same 503 split as mode 2, but the report uses "Network" and sits outside any
                // try, so an exception from ErrorReporter propagates.
                if(errorCode == 503)
                {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception ignored) {}
                }
                else
                {
                    ErrorReporter reporter = new ErrorReporter(activity, 0);
                    reporter.report(String.valueOf(errorCode), "https://www.dating-app.example/step2app/", "Network");
                }
            }
            else
            {
                try {
                    // A null error.a carries no code, so the user is asked to retry instead.
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {}
            }
            break;
        }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int mode = this.mode;
        NewStep2TypeFormLookingForActivity activity = this.activity;
        // A non-String response fails this cast with a ClassCastException before any branch runs.
        String responseString = (String) obj;

        switch (mode) {
        case 1: {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {}
            // Unwrap the signed payload; the error is reported when it cannot be read.
            String responseData;
            try {
                JSONObject responseJson = new JSONObject(responseString);
                String data = responseJson.getString("data");
                String nonce = responseJson.getString("nonce");
                String signature = responseJson.getString("signature");
                responseData = crypto.PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                responseData = new JSONObject().toString();
                // A payload that cannot be unwrapped is reported with the exception text under
                // "Other", and the break ends mode-1 handling.
                try {
                    ErrorReporter reporter = new ErrorReporter(activity, 0);
                    reporter.report(e.toString(), "https://www.dating-app.example/step2app/", "Other");
                } catch (Exception ignored2) {}
                break;
            }

            try {
                JSONObject responseObject = new JSONObject(responseData);
                int successCode = responseObject.getInt("success");
                // Only success 1 acts; any other value does nothing, and a missing key is
                // reported.
                if(successCode == 1)
                {
                    // prefs is reloaded before reading userid, which falls back to "" when absent,
                    // so the event can be tracked with an empty id.
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    TalvoMexApplication application = (TalvoMexApplication)activity.getApplication();
                    String userId = activity.prefs.getString("userid", "");
                    application.trackEventWithUserId("STEP2_COMPLETED", userId);
                    activity.sendLookingForInfo();
                }
            } catch (Exception e) {
                try {
                    ErrorReporter reporter = new ErrorReporter(activity, 0);
                    reporter.report(e.toString(), "https://www.dating-app.example/step2app/", "Other");
                } catch (Exception ignored2) {}
            }
            break;
        }
        default: {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {}

            String responseData;
            try {
                JSONObject responseJson = new JSONObject(responseString);
                String data = responseJson.getString("data");
                String nonce = responseJson.getString("nonce");
                String signature = responseJson.getString("signature");
                responseData = crypto.PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception ignored) {
                responseData = com.google.android.gms.internal.auth.a_2.i();
            }

            try {
                // Dismissed before the payload is examined, so the dialog closes whatever the
                // result; a failure to dismiss is ignored.
                activity.loadingDialog.dismiss();
            } catch (Exception ignored) {}

            // With a null payload nothing further happens after the dismissal.
            if (responseData != null)
            {
                try {
                    try {
                        JSONObject responseObject = new JSONObject(responseData);
                        // These writes come before success is checked, so the verify type, login
                        // token and flags below are stored for every status, the ban statuses
                        // included. optString stores "" when account_verify_type is absent.
                        SharedPreferences preferences = prefs.PrefsProvider.getPrefs(activity);
                        String accountVerifyType = responseObject.optString("account_verify_type");
                        preferences.edit().putString("verify_type", accountVerifyType).apply();

                        TalvoMexApplication application = (TalvoMexApplication)activity.getApplication();
                        // A missing login_token throws a JSONException, reported under "Json",
                        // after verify_type has already been applied.
                        String loginToken = responseObject.getString("login_token");
                        application.saveLoginToken(loginToken, "login");

                        // getString also returns a numeric success as text, so 7 and "7" both
                        // match the checks below.
                        String successStatus = responseObject.getString("success");
                        // optInt yields 0 when female_spam is absent, so only a non-zero value
                        // sets the flag to 1; nothing here clears it.
                        if (responseObject.optInt("female_spam") != 0) {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("female_spam", 1).apply();
                        }

                        // Both flags default to false when absent and are always written,
                        // replacing earlier values.
                        boolean hidePhotoSkip = responseObject.optBoolean("hide_photo_skip");
                        boolean hideAboutMe = responseObject.optBoolean("hide_aboutme");
                        SharedPreferences.Editor options = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        options.putBoolean("hide_photo_skip", hidePhotoSkip).putBoolean("hide_aboutme", hideAboutMe).apply();


                        // Status 7 opens IncentBanActivity with the server's msg and finishes this
                        // screen; the return skips every later step.
                        if (successStatus.equals("7"))
                        {
                            Bundle options2 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            Intent intent = new Intent(activity, IncentBanActivity.class).putExtra("msg", responseObject.getString("msg"));
                            activity.startActivity(intent, options2);
                            activity.finish();
                            return;
                        }
                        // Status 3 opens UserBannedActivity with no transition animation and
                        // finishes this screen.
                        if (successStatus.equals("3"))
                        {
                            Intent intent = new Intent(activity, UserBannedActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            activity.overridePendingTransition(0,0);
                            return;
                        }
                        // Status 15 saves a smaller profile set than the main path, without
                        // messages_design, messages_design_url, country_code or mobile_num, then
                        // opens IncentBanActivity with no msg extra and finishes.
                        if (successStatus.equals("15"))
                        {
                            final String name = responseObject.getString("username");
                            final String email = responseObject.getString("email");
                            String gender = responseObject.getString("gender");
                            final String city = responseObject.getString("city");
                            final String statusText = responseObject.getString("mystatus");
                            final String userId = responseObject.getString("id");
                            final String age = responseObject.getString("age");
                            final String userImage = responseObject.getString("user_img");
                            final String topic = responseObject.getString("upgrade_top");
                            // True only when the value is exactly 1; a missing key gives false.
                            boolean useBottomMenuDesign = responseObject.optInt("bottom_menu_design") == 1;

                            // Written before the editor batch, so it persists even if a later
                            // getString throws and the batch is never applied.
                            StorageManager.createForId("default").putBoolean("bottom_menu_design", useBottomMenuDesign);
                            activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            final String photoUpload = responseObject.getString("photo_upload");
                            final String originalImage = responseObject.getString("original_img");
                            String country = responseObject.getString("country");
                            String subText = responseObject.getString("upgrade_text");
                            String chatImage = responseObject.getString("chat_img");
                            String profileTopic1 = responseObject.getString("upgrade_profile");
                            editor.putString("username", name);
                            editor.putString("emailid", email);
                            editor.putString("photo_upload", photoUpload);
                            editor.putString("original_img", originalImage);
                            editor.putString("userid", userId);
                            editor.putString("gender", gender);
                            editor.putString("city", city);
                            editor.putString("mystatus", statusText);
                            editor.putString("age",age);
                            editor.putString("mythumbpath", userImage);
                            editor.putString("country", country);
                            editor.putString("upgrade_top", topic);
                            editor.putString("upgrade_subtxt", subText);
                            editor.putString("chat_img", chatImage);
                            editor.putString("upgrade_profile", profileTopic1);
                            editor.apply();
                            Bundle options2 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            Intent intent = new Intent(activity, IncentBanActivity.class);
                            activity.startActivity(intent, options2);
                            activity.finish();
                            return;
                        }
                        // Status 12 stores already_verified as false; every other status reaching
                        // here, unknown ones included, stores true.
                        if (successStatus.equals("12"))
                        {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", false).apply();
                        } else{
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                        }

                        // Each getString below throws when its key is missing, and that happens
                        // before editor.apply. A missing key therefore discards the whole profile
                        // batch while keeping the earlier writes. Only mobilenumber uses optString
                        // and is stored as "" when absent.
                        final String name = responseObject.getString("username");
                        final String email = responseObject.getString("email");
                        String gender = responseObject.getString("gender");
                        final String city = responseObject.getString("city");
                        final String statusText = responseObject.getString("mystatus");
                        final String userId = responseObject.getString("id");
                        final String age = responseObject.getString("age");
                        final String userImage = responseObject.getString("user_img");
                        final String topic = responseObject.getString("upgrade_top");
                        // True only when the value is exactly 1, and written before the editor
                        // batch for the same reason as in status 15.
                        boolean useBottomMenuDesign = responseObject.optInt("bottom_menu_design") == 1;

                        StorageManager.createForId("default").putBoolean("bottom_menu_design", useBottomMenuDesign);
                        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        final String photoUpload = responseObject.getString("photo_upload");
                        final String originalImage = responseObject.getString("original_img");
                        String messagesDesignUrl = responseObject.getString("messages_design_url");
                        String messagesDesign = responseObject.getString("messages_design");
                        String country = responseObject.getString("country");
                        String subText = responseObject.getString("upgrade_text");
                        String chatImage = responseObject.getString("chat_img");
                        String countryCode = responseObject.getString("country_code");
                        String mobileNumber = responseObject.optString("mobilenumber");
                        String profileTopic1 = responseObject.getString("upgrade_profile");
                        editor.putString("username", name);
                        editor.putString("emailid", email);
                        editor.putString("photo_upload", photoUpload);
                        editor.putString("original_img", originalImage);
                        editor.putString("userid", userId);
                        editor.putString("gender", gender);
                        editor.putString("city", city);
                        editor.putString("mystatus", statusText);
                        editor.putString("age",age);
                        editor.putString("mythumbpath", userImage);
                        editor.putString("messages_design_url", messagesDesignUrl);
                        editor.putString("messages_design", messagesDesign);
                        editor.putString("country", country);
                        editor.putString("upgrade_top", topic);
                        editor.putString("upgrade_subtxt", subText);
                        editor.putString("chat_img", chatImage);
                        editor.putString("country_code", countryCode);
                        editor.putString("mobile_num", mobileNumber);
                        editor.putString("upgrade_profile", profileTopic1);
                        editor.apply();

                        // Defaults to false when absent and is passed to PhotoUploadRegActivity as
                        // an extra.
                        boolean photoAutoSelect = responseObject.optBoolean("photo_autoselect");

                        Bundle options2 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        Intent intent = new Intent(activity, PhotoUploadRegActivity.class).putExtra("photo_autoselect", photoAutoSelect);
                        // Unlike the ban paths, this screen is not finished after the photo upload
                        // screen opens.
                        activity.startActivity(intent, options2);
                    } catch (JSONException e) {
                        ErrorReporter reporter = new ErrorReporter(activity, 0);
                        // JSON errors are reported with the exception text under "Json"; any other
                        // exception reaches the outer catch and is dropped.
                        reporter.report(e.toString(), "https://www.dating-app.example/qq/login/", "Json");
                    }
                } catch (Exception ignored) {}
            }
            break;
        }
        }
    }
}
