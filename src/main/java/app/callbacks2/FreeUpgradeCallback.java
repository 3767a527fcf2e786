/*
 * Handles the results of the network requests made for the free-upgrade popup, with the int mode
 * choosing which request's handling runs. On errors, an HTTP 503 opens the maintenance screen and
 * any other status is reported through ErrorReporter. Each successful body is a JSON envelope
 * whose data, nonce and signature strings go to PayloadDecryptor, and the decrypted JSON's success
 * field picks the outcome: the banned screen, a delayed CoinRewardTask, a cache reset followed by
 * a relogin request, filling in the popup's views, or storing login data and opening the main
 * screen. The callback reads and writes the activity's pref, responseJson, pendingValue and
 * retryCount fields and touches its views directly. It therefore needs to run on a thread that has
 * a Looper and may update those views, because new Handler() binds to the calling thread's looper.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.FreeUpgradePopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import app.login.IndexedClickListener;

import crypto.PayloadDecryptor;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response and error listener for the requests sent from
 * {@code FreeUpgradePopupActivity}; {@code mode} selects the request the
 * callback belongs to.
 */
public final class FreeUpgradeCallback
        implements network.ResponseListener, network.ErrorListener {

    /**
     * Picks the branch in both callbacks. Errors have their own cases for 1, 3, 5 and 8, responses
     * have their own for 0, 2, 4 and 6, and every other value falls to the default branch of each
     * switch.
     */
    public final int mode;
    /**
     * Serves as the Context for intents and preferences, and owns the views and fields that the
     * response branches update.
     */
    public final FreeUpgradePopupActivity activity;

    public FreeUpgradeCallback(FreeUpgradePopupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        Context context = this.activity;
        switch (this.mode) {
            case 1: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    // A 503 opens the maintenance screen. Any exception from startActivity is
                    // swallowed so the error path itself cannot throw.
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String um = "";
                        // Every status other than 503 is reported with an empty message, the
                        // endpoint path and the category Network.
                        ErrorReporter.reportHttp(statusCode, um, new ErrorReporter(context, 0),
                                "https://www.dating.example/api/freeupgrade/", "Network");
                    }
                }
                break;
            }
            // Behaves exactly like mode 1: maintenance screen on 503, otherwise a Network report
            // under the free-upgrade path.
            case 3: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String um = "";
                        ErrorReporter.reportHttp(statusCode, um, new ErrorReporter(context, 0),
                                "https://www.dating.example/api/freeupgrade/", "Network");
                    }
                }
                break;
            }
            // Same handling as modes 1 and 3.
            case 5: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String um = "";
                        ErrorReporter.reportHttp(statusCode, um, new ErrorReporter(context, 0),
                                "https://www.dating.example/api/freeupgrade/", "Network");
                    }
                }
                break;
            }
            // Differs from the other modes in two ways: it reports under the login path, and it
            // shows a toast when no HTTP response is attached.
            case 8: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String um = "";
                        // Reported under the login endpoint path rather than the free-upgrade one.
                        ErrorReporter.reportHttp(statusCode, um, new ErrorReporter(context, 0),
                                "https://www.dating.example/api/login/", "Network");
                    }
                } else {
                    // Reached only when error.a is null, so no status code exists to report.
                    Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. " +
                            "Please try again later.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Every mode without its own case gets the same handling as modes 1, 3 and 5.
            default: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String um = "";
                        ErrorReporter.reportHttp(statusCode, um, new ErrorReporter(context, 0),
                                "https://www.dating.example/api/freeupgrade/", "Network");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Object responseObj) {
        // The cast assumes responses are delivered as String. Any other type throws
        // ClassCastException out of onResponse before a branch runs.
        String response = (String) responseObj;
        FreeUpgradePopupActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                String valsave = response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                try {
                    JSONObject outer = new JSONObject(valsave);
                    // Unwraps the envelope. The raw string must be a JSON object with string
                    // fields data, nonce and signature.
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    // Any failure here (invalid JSON, a missing key, or an exception from decrypt)
                    // replaces the text with "{}". The getInt("success") that follows then throws,
                    // and the empty catch skips the ban check.
                    valsave = new JSONObject().toString();
                }

                try {
                    JSONObject reader = new JSONObject(valsave);
                    int success = reader.getInt("success");
                    // A success code of 10 opens the banned screen. A missing or non-numeric
                    // success throws JSONException, which the surrounding catch ignores.
                    if (success == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(activity, UserBannedActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // Runs on every path, whatever the decrypted result was. It schedules
                // CoinRewardTask 8000 ms later on the current thread's looper, passing the raw,
                // still-encrypted response and flag 1 (mode 4 passes 0).
                new Handler().postDelayed(new CoinRewardTask(activity, response, 1), 8000);
                break;
            }
            // Runs the ban check first, then decrypts the raw response again to read the upgrade
            // result.
            case 2: {
                String valsave = response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {

                }

                try {
                    JSONObject outer = new JSONObject(valsave);
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    valsave = new JSONObject().toString();
                }

                try {
                    JSONObject reader = new JSONObject(valsave);
                    int success = reader.getInt("success");

                    if (success == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(activity, UserBannedActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {

                }

                try {
                    // Reads the original response rather than valsave, so this decrypt does not
                    // depend on what the ban check left in valsave.
                    JSONObject outer = new JSONObject(response);
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    valsave = new JSONObject().toString();
                }

                try {
                    JSONObject reader = new JSONObject(valsave);

                    int success = reader.getInt("success");

                    // Only success 1 acts here; any other code leaves preferences and storage
                    // untouched.
                    if (success == 1) {
                        // Edits are collected in editor1 and applied only after the two payment
                        // strings are read. If payment_title or payment_text is missing, getString
                        // throws and nothing in editor1 is saved, including to_show_green_dialog.
                        // The storage resets below will already have happened.
                        SharedPreferences.Editor editor1 = activity.pref.edit();
                        editor1.putBoolean("to_show_green_dialog", true);

                        // Blanks four cached payloads in the default StorageManager and sets each
                        // matching _cache_time entry to 0.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("upgrade_cache", "");
                        storage.putInt(0, "upgrade_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");

                        editor1.putString("payment_title", reader.getString("payment_title"));
                        editor1.putString("payment_text", reader.getString("payment_text"));
                        editor1.apply();
                        TalvoMexApplication appInstance =
                                (TalvoMexApplication) activity.getApplication();
                        // getString throws if orderid is absent, so clearQuickMatchCache and the
                        // relogin request are skipped in that case.
                        String orderId = reader.getString("orderid");
                        appInstance.clearQuickMatchCache();
                        // Runs last, after the preferences are applied and the quick-match cache
                        // is cleared.
                        activity.sendReloginRequest();
                    }
                } catch (JSONException e) {
                    // JSON errors are reported under the Json category. Any failure of the
                    // reporter itself is ignored.
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(),
                                "https://www.dating.example/api/freeupgrade/", "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Same flow as mode 0, but CoinRewardTask receives flag 0 instead of 1.
            case 4: {
                String valsave = response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {

                }

                try {
                    JSONObject outer = new JSONObject(valsave);
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    valsave = new JSONObject().toString();
                }

                try {
                    JSONObject reader = new JSONObject(valsave);
                    int success = reader.getInt("success");
                    if (success == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(activity, UserBannedActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {

                }
                new Handler().postDelayed(new CoinRewardTask(activity, response, 0), 8000);


                break;
            }
            // Mode 6 hands the whole raw response to handleLoginResponse.
            case 6:
                this.handleLoginResponse(response);
                break;
            // Fills in the free-upgrade popup from the decrypted task list. The ban check runs
            // first, as in the other branches.
            default: {
                String valsave = response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                try {
                    JSONObject outer = new JSONObject(valsave);
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    valsave = new JSONObject().toString();
                }

                try {
                    JSONObject reader = new JSONObject(valsave);
                    int success = reader.getInt("success");
                    if (success == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(activity, UserBannedActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                try {
                    JSONObject outer = new JSONObject(response);
                    valsave = PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    valsave = new JSONObject().toString();
                }

                try {
                    // The parsed object is stored on the activity in responseJson, not kept
                    // locally. If the JSON cannot be parsed, responseJson is left unchanged and
                    // the catch runs.
                    activity.responseJson = new JSONObject(valsave);

                    int success = activity.responseJson.getInt("success");
                    if (success == 1) {
                        // Keeps the server message in the activity's pendingValue. Both payment
                        // buttons share the same button_text label.
                        activity.pendingValue = activity.responseJson.getString("message");
                        ((TextView) activity.findViewById(R.id.make_payment_btn))
                                .setText(activity.responseJson.getString("button_text"));
                        ((TextView) activity.findViewById(R.id.make_payment_successbtn))
                                .setText(activity.responseJson.getString("button_text"));
                        // The install task row shows only when install_show is true. install_txt
                        // and install_subtxt are then required keys.
                        if (activity.responseJson.getBoolean("install_show")) {
                            activity.findViewById(R.id.install_layout).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.install_txt))
                                    .setText(activity.responseJson.getString("install_txt"));
                            ((TextView) activity.findViewById(R.id.install_subtxt))
                                    .setText(activity.responseJson.getString("install_subtxt"));

                            // A finished install shows its check icon and gets
                            // IndexedClickListener(20). An unfinished one hides the icon and uses
                            // FreeUpgradeClickListener mode 2.
                            if (activity.responseJson.getBoolean("install_complete")) {
                                activity.findViewById(R.id.install_ic).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.upgrade_install_clickable).setOnClickListener(
                                        new IndexedClickListener(20));
                            } else {
                                activity.findViewById(R.id.install_ic).setVisibility(View.GONE);
                                activity.findViewById(R.id.upgrade_install_clickable).setOnClickListener(
                                        new FreeUpgradeClickListener(activity, 2));
                            }
                        } else {
                            activity.findViewById(R.id.install_layout).setVisibility(View.GONE);
                        }
                        // When like_facebook is false, the like row stays clickable through
                        // listener mode 3. When it is true, only the check icon appears and no
                        // listener is set here.
                        if (activity.responseJson.getBoolean("like_facebook")) {
                            activity.findViewById(R.id.like_verify_ic).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.like_verify_ic).setVisibility(View.GONE);

                            activity.findViewById(R.id.upgrade_likefb_clickable).setOnClickListener(
                                    new FreeUpgradeClickListener(activity, 3));
                        }

                        // The share-link and invite rows get listener modes 4 and 5
                        // unconditionally.
                        activity.findViewById(R.id.invite_share_link).setOnClickListener(
                                new FreeUpgradeClickListener(activity, 4));
                        activity.findViewById(R.id.upgrade_invitefr_clickable).setOnClickListener(
                                new FreeUpgradeClickListener(activity, 5));

                        // The review row follows the like pattern: a check icon when review is
                        // done, otherwise listener mode 6.
                        if (activity.responseJson.getBoolean("review")) {
                            activity.findViewById(R.id.review_verify_ic).setVisibility(View.VISIBLE);

                        } else {
                            activity.findViewById(R.id.review_verify_ic).setVisibility(View.GONE);

                            activity.findViewById(R.id.upgrade_review_clickable).setOnClickListener(
                                    new FreeUpgradeClickListener(activity, 6));
                        }

                        ((TextView) activity.findViewById(R.id.invite_friends_subtxt))
                                .setText("Get " + activity.responseJson.getString("invite_coins") + " coins when each friend joins");
                        ((TextView) activity.findViewById(R.id.likeusfb_subtxt)).
                                setText("Get " + activity.responseJson.getString("like_coins") + " coins when you like us on Facebook");

                        ((TextView) activity.findViewById(R.id.reviewus_subtxt)).
                                setText("Love us? Shower us with 5 stars.");

                        ((TextView) activity.findViewById(R.id.invite_referral_link)).
                                setText(activity.responseJson.getString("link"));

                        ((TextView) activity.findViewById(R.id.coupon_applied_txt)).
                                setText("You have " + activity.responseJson.getInt("get_coins") + " coins");

                        ((TextView) activity.findViewById(R.id.earn_coins)).
                                setText("Earn " + activity.responseJson.getInt("total_coins") + " coins to get free upgrade");
                        // retryCount takes the raw mystatus value.
                        activity.retryCount = activity.responseJson.getInt("mystatus");
                        // The success button shows only when mystatus is 0 and the earned coins
                        // reach the target. For example, get_coins 50 and total_coins 50 show the
                        // success button, while get_coins 40 shows the payment button.
                        if (activity.responseJson.getInt("mystatus") == 0 && (activity.responseJson.getInt("get_coins") >= activity.responseJson.getInt("total_coins"))) {
                            activity.findViewById(R.id.make_payment_btn).setVisibility(View.GONE);
                            activity.findViewById(R.id.make_payment_successbtn).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.make_payment_btn).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.make_payment_successbtn).setVisibility(View.GONE);
                        }
                        // Both buttons get listeners whichever one is visible: mode 7 for payment
                        // and mode 1 for success.
                        activity.findViewById(R.id.make_payment_btn).setOnClickListener(
                                new FreeUpgradeClickListener(activity, 7));
                        activity.findViewById(R.id.make_payment_successbtn).setOnClickListener(
                                new FreeUpgradeClickListener(activity, 1));

                        if (activity.responseJson.getBoolean("invite_show")) {
                            activity.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.invite_layout).setVisibility(View.GONE);
                        }
                        if (activity.responseJson.getBoolean("like_show")) {
                            activity.findViewById(R.id.like_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.like_layout).setVisibility(View.GONE);
                        }
                        // The review row needs review_show and an install source equal to
                        // playstore or third, ignoring case. Each comparison builds its own
                        // AppComponentBuilder.
                        if (activity.responseJson.getBoolean("review_show") && (new AppComponentBuilder(activity).getInstallSource().equalsIgnoreCase("playstore") || new AppComponentBuilder(activity).getInstallSource().equalsIgnoreCase("third"))) {
                            activity.findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.review_layout).setVisibility(View.GONE);
                        }
                        // The progress view is swapped for the root view last. If any required key
                        // above is missing, a JSONException jumps to the catch and the popup stays
                        // on its progress view.
                        activity.findViewById(R.id.freeupgrade_progress).setVisibility(View.GONE);
                        activity.findViewById(R.id.freeupgrade_root).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(),
                                "https://www.dating.example/api/freeupgrade/", "Json");
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Processes a relogin response. verify_type is stored whenever success can be read. A success
     * of "1" saves the token and profile and opens the main screen, "3" opens the banned screen,
     * and any other value does nothing more.
     */
    private void handleLoginResponse(Object responseObj) {
        String response = (String) responseObj;
        FreeUpgradePopupActivity activity = this.activity;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        try {
            JSONObject outer = new JSONObject(response);
            response = PayloadDecryptor.decrypt(
                    outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
        } catch (Exception e) {
            response = new JSONObject().toString();
        }
        // Stops if decrypt returned null. A failed decrypt yields "{}" instead, and that fails at
        // getString("success").
        if (response == null)
            return;

        try {
            JSONObject parentObject = new JSONObject(response);
            // Read as a string. On Android, getString also converts a numeric 1 to "1", so both
            // forms match the checks below.
            String success = parentObject.getString("success");
            // optString stores "" when account_verify_type is absent. This write happens before
            // the success check, so it runs for every readable outcome.
            PrefsProvider.getPrefs(activity).edit().putString("verify_type", parentObject.optString("account_verify_type")).apply();
            if (success.equals("1")) {
                ((TalvoMexApplication) activity.getApplication()).saveLoginToken(
                        parentObject.getString("login_token"), "login");
                String username = parentObject.getString("username");
                String emailid = parentObject.getString("email");
                String gender = parentObject.getString("gender");
                String city = parentObject.getString("city");
                String status = parentObject.getString("mystatus");
                String id = parentObject.getString("id");
                String age = parentObject.getString("age");

                String mythumbpath = parentObject.getString("user_img");
                String upgrade_top = parentObject.getString("upgrade_top");

                // Stores true only when bottom_menu_design is 1; optInt gives 0 for a missing key.
                // The value is then read back to choose between NewBaseActivity and
                // OldBaseActivity.
                StorageManager.createForId("default").putBoolean("bottom_menu_design", parentObject.optInt("bottom_menu_design") == 1);
                Intent intent;
                if (StorageManager.createForId("default").getBoolean("bottom_menu_design", false))
                    intent = new Intent(activity, NewBaseActivity.class);
                else
                    intent = new Intent(activity, OldBaseActivity.class);
                // Reassigns the activity's pref to the MyPref file before editing it.
                activity.pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = activity.pref.edit();
                editor.putBoolean("launch", true);
                editor.putString("username", username);
                editor.putString("emailid", emailid);
                editor.putString("messages_design_url", parentObject.getString("messages_design_url"));
                editor.putString("messages_design", parentObject.getString("messages_design"));
                editor.putString("original_img", parentObject.getString("original_img"));
                editor.putString("userid", id);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("age", age);
                editor.putString("mythumbpath", mythumbpath);
                editor.putString("photo_upload", parentObject.getString("photo_upload"));
                editor.putString("country", parentObject.getString("country"));

                editor.putString("upgrade_top", upgrade_top);
                editor.putString("upgrade_subtxt", parentObject.getString("upgrade_text"));
                editor.putString("chat_img", parentObject.getString("chat_img"));
                editor.putString("upgrade_profile", parentObject.getString("upgrade_profile"));

                // apply runs before startActivity, so the next screen's reads of MyPref see the
                // new values from the in-memory cache.
                editor.apply();
                activity.startActivity(intent);
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return to the popup. overridePendingTransition(0, 0) removes the switch
                // animation.
                activity.finishAffinity();

                activity.overridePendingTransition(0, 0);
            } else if (success.equals("3")) {

                // Success "3" opens the banned screen and finishes only this activity.
                Intent intent = new Intent(activity, UserBannedActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

        } catch (JSONException e) {
            // JSON errors here are reported under the login path.
            try {
                new ErrorReporter(activity, 0).report(e.toString(),
                        "https://www.dating.example/api/login/", "Json");
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
        }

    }

}
