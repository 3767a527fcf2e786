/*
 * Routes clicks from many screens through one listener: actionType picks a switch branch, which
 * casts target to the activity, fragment or adapter that owns the handler and casts payload to
 * that branch's argument (a JSON object, a view, a ResolveInfo, a string or a StorageManager).
 * Branches validate form input, copy a chosen city suggestion into signup fields, open upgrade
 * popups, chat screens, web pages or browser tabs with ActivityOptions animations, and start UPI
 * orders using the package name of the app the user picked. Three branches hand off to private
 * helpers that read the same target and payload fields. The only type check is the cast made at
 * click time, so the constructor's arguments must match what the chosen branch expects.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.callbacks2.OnlineUsersFragment;
import app.callbacks2.PromoPagerAdapter;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.QuickMatchFragment2;
import app.callbacks2.SearchResultsFragment;
import app.callbacks2.SettingsFragment;
import app.core.ConfigHolder;
import app.tasks4.InterestChipTask;
import com.talvomex.AbusivePopupActivity;
import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.AnalyzeProfileActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.DirectUPIActivity;
import com.talvomex.DirectUPIForPurchasesActivity;
import com.talvomex.EditAboutActivity;
import com.talvomex.InfoEditActivity;
import com.talvomex.ManageAccountActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewDirectUPIActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.WebViewActivity;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.utils.EmojiChecker;
import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.OnBalloonClickListener;
import com.skydoves.balloon.OnBalloonOverlayClickListener;

import popup.PopupAnimator;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

// Shared click listener: actionType selects the handler, target and payload are its arguments.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick; 0 to 28 have their own cases, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int actionType;
    /**
     * Receiver of the action; each branch casts it to the one type it needs, so a mismatched
     * object only fails with a ClassCastException when the view is clicked.
     */
    public final Object target;
    /**
     * Per-action argument, cast by the branch; the balloon branches 6 and 7 never read it.
     */
    public final Object payload;

    /**
     * Only stores the three values; nothing is checked or cast until a click arrives.
     */
    public ActionClickListener(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Each case declares its own block-scoped locals so names like options or linkJson can be
        // reused across branches without clashing.
        switch (actionType) {
            // Validates the first-name field and, if it passes, moves the form on; payload is a
            // view whose height is used for the scroll step.
            case 0: {
                FbStep2TypeFormActivity activity = (FbStep2TypeFormActivity) target;
                View v1 = (View) payload;
                // The error is hidden first so a stale message from an earlier click disappears
                // when the new input passes.
                activity.nameError.setVisibility(View.GONE);
                // Trimming means a name of only spaces becomes empty and gets the mandatory
                // message rather than a length error.
                String name = activity.nameInput.getText().toString().trim();
                // The checks run in a fixed order and only the first failing one is shown; for
                // example "A" stops at too short and never reaches the digit or emoji checks.
                if (name.equals("")) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("First Name is mandatory");
                } else if (name.length() < 2) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("First Name is too short");
                } else if (name.length() > 25) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("Aww! Your First Name can contain maximum 25 characters");
                } else if (FbStep2TypeFormActivity.containsSpecialChar(name)) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("Special characters not allowed");
                } else if (FbStep2TypeFormActivity.containsDigit(name)) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("First Name cannot contain digits");
                } else if (name.split("-").length > 2) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("First name should not contain more than one hyphen(-)");

                } else if (EmojiChecker.containsEmoji(name)) {
                    activity.nameError.setVisibility(View.VISIBLE);
                    activity.nameError.setText("First name can not contain Emojis.");
                } else {
                    activity.nameError.setVisibility(View.GONE);
                    // The first valid submit reveals the city section; later valid submits take
                    // the scroll path instead.
                    if (!activity.citySectionShown) {
                        activity.cityLayout.setVisibility(View.VISIBLE);
                        // getCurrentFocus can be null when no view holds focus, and the window
                        // token is only read when one does.
                        if (activity.getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                        // The follow-up runnable is delayed 400 ms on a Handler bound to the click
                        // thread's looper, giving the keyboard time to close after the city
                        // section appears.
                        new Handler().postDelayed(new ActivityTaskRunnable(
                                activity, 4), 400);
                    } else {
                        // The payload view's height is read at click time and passed along, so the
                        // scroll distance follows the view's current laid-out size.
                        int height = v1.getHeight();
                        // Posting through the pager queues the scroll on the UI thread to run
                        // after the work already pending there.
                        activity.pager.post(new ScrollRunnable2(activity,
                                height, 2));
                    }
                }
                break;
            }
            // Applies a tapped city suggestion to the mobile signup form; payload is one
            // suggestion object with "cid" and "name" keys.
            case 1: {
                MobileSignupStep1Activity activity1 = (MobileSignupStep1Activity) target;
                JSONObject jsonObject = (JSONObject) payload;
                // getString throws JSONException for a missing key; everything assigned before the
                // failing key stays set, so a missing "name" still leaves cityId updated.
                try {
                    activity1.cityId = jsonObject.getString("cid");
                    activity1.city = jsonObject.getString("name");
                    activity1.inputLayoutCity.getEditText().setText(activity1.city);
                    activity1.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity1.findViewById(R.id.error_city).setVisibility(View.GONE);
                    activity1.findViewById(R.id.city_error_mark).setVisibility(View.GONE);

                    activity1.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);

                    // The field gets the focused background and focus moves to the name input, so
                    // the user continues with the next field after picking a city.
                    activity1.inputLayoutCity.setBackground(activity1.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity1.inputLayoutName.getEditText().requestFocus();
                    ((TalvoMexApplication) activity1.getApplication()).trackEvent("NEW_SIGNUP_CITY_SELECTED_SUGGESTION");

                    // The suggestion list is hidden and the sub-text shown only on success; on a
                    // JSON failure the list stays open.
                    activity1.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    activity1.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same city-suggestion handling for the first signup step, except focus then moves to
            // the username field and a different tracking event name is sent.
            case 2: {
                NewStep1Activity activity2 = (NewStep1Activity) target;
                JSONObject jsonObject1 = (JSONObject) payload;
                try {
                    activity2.cityId = jsonObject1.getString("cid");
                    activity2.cityName = jsonObject1.getString("name");
                    activity2.cityLayout.getEditText().setText(activity2.cityName);
                    activity2.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity2.findViewById(R.id.error_city).setVisibility(View.GONE);
                    activity2.findViewById(R.id.city_error_mark).setVisibility(View.GONE);

                    activity2.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);

                    activity2.cityLayout.setBackground(activity2.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity2.usernameLayout.getEditText().requestFocus();
                    ((TalvoMexApplication) activity2.getApplication()).trackEvent("SIGNUP_CITY_SELECTED_SUGGESTION");

                    activity2.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    activity2.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same as the branch above for the signup step without email, writing to that
            // activity's city and cityId fields.
            case 3: {
                NewStep1NoEmailActivity activity3 = (NewStep1NoEmailActivity) target;
                JSONObject jsonObject2 = (JSONObject) payload;
                try {
                    activity3.cityId = jsonObject2.getString("cid");
                    activity3.city = jsonObject2.getString("name");
                    activity3.cityLayout.getEditText().setText(activity3.city);
                    activity3.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity3.findViewById(R.id.error_city).setVisibility(View.GONE);
                    activity3.findViewById(R.id.city_error_mark).setVisibility(View.GONE);

                    activity3.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);

                    activity3.cityLayout.setBackground(activity3.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity3.usernameLayout.getEditText().requestFocus();
                    ((TalvoMexApplication) activity3.getApplication()).trackEvent("SIGNUP_CITY_SELECTED_SUGGESTION");

                    activity3.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    activity3.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Toggles password visibility; the activity's passwordVisible flag is the single
            // source of truth and the eye label is set from it each time.
            case 4: {
                NewStep1TypeFormsActivity activity4 = (NewStep1TypeFormsActivity) target;
                TextView eye = (TextView) payload;
                if (activity4.passwordVisible) {
                    // A PasswordTransformationMethod masks the text, while null at the other
                    // branch shows it in plain form.
                    activity4.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    activity4.passwordVisible = false;
                    eye.setText("\uD83D\uDE48");
                    // The cursor is placed after the last character in both branches so typing
                    // continues at the end of the password.
                    activity4.passwordInput.setSelection(activity4.passwordInput.getText().toString().length());
                } else {
                    activity4.passwordVisible = true;
                    activity4.passwordInput.setTransformationMethod(null);
                    eye.setText("\uD83D\uDC41\uFE0F");
                    activity4.passwordInput.setSelection(activity4.passwordInput.getText().toString().length());
                }
                break;
            }
            // City suggestion handling for the type-form signup screen, which keeps its own views
            // for the input, list, tip and sub-text.
            case 5: {
                NewStep1TypeFormsActivity activity5 = (NewStep1TypeFormsActivity) target;
                JSONObject jsonObject3 = (JSONObject) payload;
                try {
                    activity5.cityId = jsonObject3.getString("cid");
                    activity5.city = jsonObject3.getString("name");
                    // toggleCitySuggestions runs after the text is set, so it sees the chosen city name.
                    activity5.cityInput.setText(activity5.city);
                    activity5.toggleCitySuggestions();
                    // The list is hidden explicitly after toggleCitySuggestions, so it ends hidden
                    // whatever the toggle decided.
                    activity5.citySuggestion.setVisibility(View.GONE);
                    ((TalvoMexApplication) activity5.getApplication()).trackEvent("SIGNUP_CITY_SELECTED_SUGGESTION");

                    // INVISIBLE rather than GONE keeps the tip's space in the layout so the views
                    // below do not shift.
                    activity5.cityTipText.setVisibility(View.INVISIBLE);

                    activity5.citySubText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Forwards to a balloon click callback held in target, passing the clicked view
            // through; payload is ignored.
            case 6:
                ((OnBalloonClickListener) target).onBalloonClick(v);
                break;
            // Forwards to a balloon overlay callback; neither the view nor payload is used.
            case 7:
                ((OnBalloonOverlayClickListener) target).onBalloonOverlayClick();
                break;
            // Opens the link's "url" value in a custom browser tab with a light toolbar colour and
            // no title.
            case 8: {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                JSONObject linkJson = (JSONObject) payload;
                try {
                    String url = linkJson.getString("url");
                    ConfigHolder config = new ConfigHolder();
                    // The tab is launched only when this lookup returns a non-null package; when
                    // it returns null the click has no visible effect.
                    String packageName = android.support.v4.media.session.CustomTabsBrowser.j(settingsFragment.getActivity());
                    config.setToolbarColor(Color.parseColor("#f3f4f9"));
                    config.hideTitle();
                    // The built object carries the intent that setPackage targets and the
                    // launchUrl call that starts it, so the package must be set before launchUrl
                    // runs.
                    RequestSigner configuration = config.buildCustomTabIntent();
                    if (packageName != null) {
                        configuration.intent.setPackage(packageName);
                        configuration.launchUrl(settingsFragment.getActivity(), Uri.parse(url));
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Same custom-tab link opening as the settings branch, but reaches its activity
            // through the adapter's fragment field.
            case 9: {
                PromoPagerAdapter promoPagerAdapter = (PromoPagerAdapter) target;
                JSONObject linkJson = (JSONObject) payload;
                try {
                    String url = linkJson.getString("url");
                    ConfigHolder config = new ConfigHolder();
                    String packageName = android.support.v4.media.session.CustomTabsBrowser.j(promoPagerAdapter.fragment.getActivity());
                    config.setToolbarColor(Color.parseColor("#f3f4f9"));
                    config.hideTitle();
                    RequestSigner configuration = config.buildCustomTabIntent();
                    if (packageName != null) {
                        configuration.intent.setPackage(packageName);
                        configuration.launchUrl(promoPagerAdapter.fragment.getActivity(), Uri.parse(url));
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Opens a chat with the user from a popup entry, passing name, image and id taken from
            // the keys "youname", "youimage" and "userid".
            case 10: {
                AmplifierVisitorsActivity amplifierVisitorsActivity = (AmplifierVisitorsActivity) target;
                JSONObject popupJsonObjectaa = (JSONObject) payload;
                try {
                    Bundle options =
                            ActivityOptions.makeCustomAnimation(amplifierVisitorsActivity, R.anim.open_popup, 0)
                                    .toBundle();
                    amplifierVisitorsActivity.startActivity(
                            new Intent(amplifierVisitorsActivity, ChatThreadActivity.class)
                                    .putExtra("name", popupJsonObjectaa.getString("youname"))
                                    .putExtra("img",
                                            popupJsonObjectaa.getString("youimage"))
                                    .putExtra("vid",
                                            popupJsonObjectaa.getString("userid")),
                            options);
                    // The counts_changed flag in MyPref is raised after the chat is launched; if
                    // any JSON key is missing the launch and the flag are both skipped.
                    SharedPreferences sharedPreferences =
                            amplifierVisitorsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("counts_changed", true).apply();
                } catch (Exception e) {
                }
                // Dismissing runs in its own try so the popup closes even when the launch above
                // failed.
                try {
                    amplifierVisitorsActivity.popup.dismiss();
                } catch (Exception e) {
                }
                break;
            }
            // Opens the about-me editor with an opening animation; options is built before the try
            // because only the JSON lookup is guarded.
            case 11: {
                AnalyzeProfileActivity analyzeProfileActivity = (AnalyzeProfileActivity) target;
                JSONObject popupJsonObject = (JSONObject) payload;
                Bundle options = ActivityOptions.makeCustomAnimation(analyzeProfileActivity, R.anim.open_popup, 0).toBundle();
                try {
                    // The video value is copied from this activity's own launch extras and the
                    // text comes from the payload's "aboutme" key.
                    analyzeProfileActivity.startActivity(new Intent(analyzeProfileActivity, EditAboutActivity.class)
                            .putExtra("aboutme_video", analyzeProfileActivity.getIntent().getExtras().getString("aboutme_video"))
                            .putExtra("about", popupJsonObject.getString("aboutme")), options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Send-button handling for the chat screen; payload carries "show_paid_popup", which
            // picks the upgrade path and is passed to updateChatInputState at the end.
            case 12: {
                ChatThreadActivity chatThreadActivity = (ChatThreadActivity) target;
                JSONObject chatJson = (JSONObject) payload;
                // When canShowNotifs is false the click does nothing at all. No popup and no error are
                // shown.
                if (!chatThreadActivity.canShowNotifs) {
                } else {
                    // A running popup timer wins over everything else: the warning popup shows,
                    // nothing is sent and updateChatInputState is not called because it sits in
                    // the other branch.
                    if (chatThreadActivity.popupTimerSeconds > 0) {
                        chatThreadActivity.showWarningPopup();
                    } else
                        try {
                            // The upgrade popup opens only when show_paid_popup is 0 and
                            // overTextStatus is positive; any other combination goes on to the
                            // send checks.
                            if (chatJson.getInt("show_paid_popup") == 0 && chatThreadActivity.overTextStatus > 0) {
                                try {

                                    Bundle options1 = ActivityOptions.makeCustomAnimation(chatThreadActivity, R.anim.upgrade_enter, 0).toBundle();
                                    chatThreadActivity.startActivity(new Intent(chatThreadActivity, UpgradePopupActivity.class).putExtra("from", "chat").putExtra("upgrade_event", "Android_ChatText_Area")
                                            .putExtra("user_image", chatThreadActivity.otherUser.getString("youimage")).putExtra("vid", chatThreadActivity.otherUser.getString("userid"))
                                            .putExtra("youname", chatThreadActivity.otherUser.getString("youname")), options1);
                                } catch (JSONException e) {
                                }
                            } else {
                                // Sending requires chat_photo_upload_count above 0 in the default
                                // store; at 0 the photo-required popup opens instead.
                                boolean b = (StorageManager.createForId
                                        ("default").getInt("chat_photo_upload_count") > 0);
                                if (b) {

                                    String replyMsg = chatThreadActivity.chatBox.getText().toString().trim();

                                    // The limit is strict: a trimmed message of 999 characters can
                                    // go through, one of 1000 gets the field error.
                                    if (replyMsg.length() >= 1000) {
                                        chatThreadActivity.chatBox.setError("Message should be less than 1000 characters long.");
                                    } else if (replyMsg.length() > 0 && !chatThreadActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("cant_send", false)) {
                                        // Abusive-word checking runs only while the remaining
                                        // count is positive; with a count of 1, one flagged
                                        // message drops it to 0 and later messages skip the check.
                                        if (chatThreadActivity.abuseWordsCount > 0) {
                                            if (chatThreadActivity.containsAbusiveWord(replyMsg)) {
                                                // The box is cleared and the lowered count saved to
                                                // MyPref before the popup opens, so the count
                                                // survives even if the popup launch fails.
                                                chatThreadActivity.chatBox.setText("");
                                                chatThreadActivity.abuseWordsCount = chatThreadActivity.abuseWordsCount - 1;
                                                chatThreadActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                        .edit()
                                                        .putInt("abusewords_count", chatThreadActivity.abuseWordsCount)
                                                        .apply();
                                                Bundle options = ActivityOptions.makeCustomAnimation(chatThreadActivity, R.anim.open_popup, 0).toBundle();
                                                try {
                                                    chatThreadActivity.startActivity(new Intent(chatThreadActivity, AbusivePopupActivity.class)
                                                            .putExtra("msg", replyMsg)
                                                            .putExtra("vid", chatThreadActivity.otherUser.getString("userid")), options);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Each send builds a new single-thread executor and
                                                // passes it into the task alongside the message,
                                                // with mode 3 for this screen.
                                                Executor taskExecutor =
                                                        Executors.newSingleThreadExecutor();
                                                taskExecutor.execute(new InterestChipTask(chatThreadActivity, replyMsg, taskExecutor,
                                                        3));
                                            }
                                        } else {
                                            // Same send path when no abusive-word checks remain.
                                            Executor taskExecutor = Executors.newSingleThreadExecutor();
                                            taskExecutor.execute(new InterestChipTask(chatThreadActivity, replyMsg, taskExecutor,
                                                    3));

                                        }
                                    }
                                } else {
                                    Bundle options = ActivityOptions.makeCustomAnimation(chatThreadActivity, 0, 0).toBundle();
                                    chatThreadActivity.startActivity(new Intent(chatThreadActivity, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", "chat"), options);
                                }
                            }
                            // Runs after every branch under the timer check, but is skipped if any
                            // earlier call threw, since the outer catch swallows the exception.
                            chatThreadActivity.updateChatInputState(chatJson.getInt("show_paid_popup"));
                        } catch (Exception e) {
                        }
                }
                break;
            }
            // Starts a UPI order with the app the user tapped; payload is that app's ResolveInfo.
            case 13: {
                DirectUPIActivity directUPIActivity = (DirectUPIActivity) target;
                ResolveInfo app = (ResolveInfo) payload;
                // Called with the clicked view before the order, so it runs even when createOrder
                // throws.
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    // The package name comes from the resolved activity's application info,
                    // identifying which installed app handles the payment.
                    directUPIActivity.createOrder(app.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
            // Same UPI-app order flow for the purchases screen.
            case 14: {
                DirectUPIForPurchasesActivity paymentActivity = (DirectUPIForPurchasesActivity) target;
                ResolveInfo app2 = (ResolveInfo) payload;
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    paymentActivity.createOrder(app2.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
            // Toggles hiding of the user's age; payload is the storage used to clear the cached
            // profile.
            case 15: {
                InfoEditActivity infoEditActivity = (InfoEditActivity) target;
                StorageManager preferences = (StorageManager) payload;
                // A missing "mystatus" reads as "0", which leads to the upgrade popup; any other
                // value allows the toggle.
                if (!infoEditActivity.prefs.getString("mystatus", "0").equals("0")) {
                    infoEditActivity.ageHidden = !infoEditActivity.ageHidden;
                    // The label is flipped from its current text, case-insensitive, so any label
                    // other than "hide" becomes "Hide".
                    if (((TextView) infoEditActivity.findViewById(R.id.hide_btn)).getText().toString().equalsIgnoreCase("hide")) {
                        ((TextView) infoEditActivity.findViewById(R.id.hide_btn)).setText("Show");
                    } else {
                        ((TextView) infoEditActivity.findViewById(R.id.hide_btn)).setText("Hide");
                    }
                    // Emptying the cache and storing 0 as its time makes the next profile read
                    // treat the cache as stale.
                    preferences.putString("myprofile_cache", "");
                    preferences.putInt(0, "myprofile_cache_time");
                    // RESULT_OK tells the calling screen that profile data changed.
                    infoEditActivity.setResult(Activity.RESULT_OK);
                    // The new state goes out as 1 for hidden and 0 for shown.
                    int hide_value = infoEditActivity.ageHidden ? 1 : 0;
                    infoEditActivity.prefs = infoEditActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("type", "agehide");
                        jSONObject.put("hide_value", hide_value);
                        long tStamp = System.currentTimeMillis();
                        // The request body is signed with the current millisecond timestamp and
                        // the resulting parameters go to trackProfileEdit; signing or tracking
                        // failures are ignored and the broadcast still goes out.
                        RequestSigner requestSigner = new RequestSigner(infoEditActivity, 7);
                        HashMap ajaxPostParams = requestSigner.sign(jSONObject, tStamp);
                        ((TalvoMexApplication) infoEditActivity.getApplication()).trackProfileEdit(ajaxPostParams);
                    } catch (Exception e) {
                    }
                    // setPackage limits delivery of the broadcast to receivers in that package,
                    // and is_checked carries the new hidden state.
                    Intent intent = new Intent("agehide").setPackage("com.talvomex");
                    intent.putExtra("is_checked", infoEditActivity.ageHidden);
                    infoEditActivity.sendBroadcast(intent);
                } else {
                    Bundle options = ActivityOptions.makeCustomAnimation(infoEditActivity, R.anim.upgrade_enter, 0).toBundle();
                    infoEditActivity.startActivity(new Intent(infoEditActivity, UpgradePopupActivity.class)
                            .putExtra("from", "agehide-edit")
                            .putExtra("upgrade_event", "Android_HideProfile_Page")
                            .putExtra("vid", "")
                            .putExtra("youname", ""), options);
                }
                // The keyboard is hidden after either branch, whether the toggle ran or the
                // upgrade popup opened.
                if (infoEditActivity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) infoEditActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(infoEditActivity.getCurrentFocus().getWindowToken(), 0);
                }
                break;
            }
            // Validates the deactivation popup before deactivating; payload is the popup's content
            // view.
            case 16: {
                ManageAccountActivity manageAccountActivity = (ManageAccountActivity) target;
                View popsView = (View) payload;
                try {
                    // Spinner position 0 counts as no reason chosen.
                    if (((Spinner) popsView.findViewById(R.id.options_spinner)).getSelectedItemPosition() == 0) {
                        popsView.findViewById(R.id.error_deac_reason).setVisibility(View.VISIBLE);
                        ((TextView) popsView.findViewById(R.id.error_deac_reason)).setText("Please select a reason");
                    } else {
                        popsView.findViewById(R.id.error_deac_reason).setVisibility(View.GONE);
                        // The same error view is reused for both messages; 1000 characters is
                        // allowed and 1001 is rejected.
                        if (((EditText) popsView.findViewById(R.id.deactivate_reason)).getText().toString().length() > 1000) {
                            popsView.findViewById(R.id.error_deac_reason).setVisibility(View.VISIBLE);
                            ((TextView) popsView.findViewById(R.id.error_deac_reason)).setText("Max. 1000 characters.");
                        } else {
                            popsView.findViewById(R.id.error_deac_reason).setVisibility(View.GONE);
                            // The spinner position itself is sent as the reason code, together
                            // with the raw, untrimmed text.
                            manageAccountActivity.deactivateAccount(((Spinner) popsView.findViewById(R.id.options_spinner)).getSelectedItemPosition(), ((EditText) popsView.findViewById(R.id.deactivate_reason)).getText().toString());
                            // The popup is dismissed only after deactivateAccount returns without
                            // throwing.
                            manageAccountActivity.popupWindow.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Closes the photos popup through PopupAnimator, handing it the backdrop view, the
            // popup body and the window to dismiss.
            case 17: {
                MyPhotosActivity myPhotosActivity = (MyPhotosActivity) target;
                View popuupView = (View) payload;
                View view1 = popuupView.findViewById(R.id.bg_view);
                View view2 = popuupView.findViewById(R.id.popup_view);
                PopupAnimator popupAnimator = new PopupAnimator(myPhotosActivity, 17);
                popupAnimator.closePopup(view1, view2, myPhotosActivity.popupWindow);
                break;
            }
            // Send handling for the newer chat screen, in sendChatMessage.
            case 18:
                sendChatMessage(v);
                break;
            // UPI-app order flow for the new direct UPI screen.
            case 19: {
                NewDirectUPIActivity mainActivity = (NewDirectUPIActivity) target;
                ResolveInfo app1 = (ResolveInfo) payload;
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    mainActivity.createOrder(app1.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
            // Handles a matchmaker entry: an empty "link" does nothing, "upgrade" opens the
            // upgrade popup, and anything else opens that link in the in-app web view.
            case 20: {
                NewMatchMakerActivity matchMakerActivity = (NewMatchMakerActivity) target;
                JSONObject json = (JSONObject) payload;
                try {
                    // A missing "link" or "title" key throws JSONException, which is caught and
                    // ignored.
                    if (!json.getString("link").equals("")) {
                        if (json.getString("link").equals("upgrade")) {
                            Bundle anim = ActivityOptions.makeCustomAnimation(matchMakerActivity,
                                    R.anim.upgrade_enter, 0).toBundle();
                            matchMakerActivity.startActivity(new Intent(matchMakerActivity, UpgradePopupActivity
                                    .class).putExtra("from", "myprofile")
                                    .putExtra("user_image", "")
                                    .putExtra("upgrade_event", "Android_MyProfile_Matchmaker")
                                    .putExtra("vid", "")
                                    .putExtra("youname", ""), anim);
                        } else {
                            Bundle anim = ActivityOptions.makeCustomAnimation
                                    (matchMakerActivity, R.anim
                                            .open_popup, 0).toBundle();
                            matchMakerActivity
                                    .startActivity(new Intent
                                            (matchMakerActivity,
                                                    WebViewActivity.class)
                                            .putExtra("title",
                                                    json.getString
                                                            ("title"))
                                            .putExtra("url", json
                                                    .getString("link")),
                                            anim);
                        }
                    }

                } catch (JSONException e) {
                }
                break;
            }
            // Opens the entry's "rebounce_link" with ACTION_VIEW; if no installed app can handle
            // it, the ActivityNotFoundException is swallowed.
            case 21: {
                OnlineUsersFragment onlineUsersFragment = (OnlineUsersFragment) target;
                JSONObject object = (JSONObject) payload;
                try {
                    onlineUsersFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("rebounce_link"))));
                } catch (Exception e) {
                }
                break;
            }
            // UPI-app order flow that calls createOrderForApp on the new UPI screen.
            case 22: {
                NewPayUUPIActivity payUUPIActivity = (NewPayUUPIActivity) target;
                ResolveInfo app3 = (ResolveInfo) payload;
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    payUUPIActivity.createOrderForApp(app3.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
            // UPI-app order flow that calls submitUpiOrder on the newer UPI screen.
            case 23: {
                NewPaytmUPIActivity upiActivity = (NewPaytmUPIActivity) target;
                ResolveInfo app4 = (ResolveInfo) payload;
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    upiActivity.submitUpiOrder(app4.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
            // Unlocks back presses on the host activity before recording the click and opening the
            // screen named by payload.
            case 24: {
                QuickMatchFragment quickMatchFragment = (QuickMatchFragment) target;
                String source = (String) payload;
                try {
                    ((NewBaseActivity) quickMatchFragment.getActivity()).backPressLocked = false;
                    quickMatchFragment.sendUnreadPopupClick();
                    quickMatchFragment.openLikesOrVisits(source);
                } catch (Exception e) {
                }
                break;
            }
            // Shows the QR loader and hides the show-QR button before createQrOrder, so the button
            // cannot be pressed again while the order is being created.
            case 25: {
                NewSelectPaymentActivity paymentActivity = (NewSelectPaymentActivity) target;
                JSONObject jsonObject10 = (JSONObject) payload;
                paymentActivity.findViewById(R.id.qr_loader_indicator)
                        .setVisibility(View.VISIBLE);
                paymentActivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
                paymentActivity.createQrOrder(jsonObject10);
                break;
            }
            // Same unlock-then-open flow as case 24 for the older fragment and host activity.
            case 26: {
                QuickMatchFragment2 matchFragment2 = (QuickMatchFragment2) target;
                String from = (String) payload;
                try {
                    ((OldBaseActivity) matchFragment2.getActivity()).backPressBlocked = false;
                    matchFragment2.sendUnreadLoginClick();
                    matchFragment2.openCountsOrLogin(from);
                } catch (Exception e) {
                }
                break;
            }
            // Opens a chat from the search popup through openChatThread.
            case 27:
                openChatThread(v);
                break;
            // UPI-app order flow in launchUpiApp.
            case 28:
                launchUpiApp(v);
                break;
            // Catches every other actionType, so any unknown code is treated as a UPI purchase
            // click and casts target accordingly.
            default: {
                PayUUPIForPurchasesActivity paymentActivity2 = (PayUUPIForPurchasesActivity) target;
                ResolveInfo app5 = (ResolveInfo) payload;
                // As in the other UPI branches, called before the payment starts so it runs even
                // if that call throws.
                ErrorReporter.disableFor(v, false, v, 300);
                try {
                    paymentActivity2.startPaymentWithUpiApp(app5.activityInfo.applicationInfo.packageName);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Mirrors case 12 for the newer chat screen: autoScroll gates the click, openTimerPopup
     * handles a running timer, partnerJson supplies the other user and the task runs in mode 5.
     */
    private void sendChatMessage(View v) {
        NewChatThreadActivity chatThreadActivity = ((NewChatThreadActivity)target);
        JSONObject chatJsonObject6 = (JSONObject) payload;
        // When autoScroll is false the click does nothing and updateChatBoxState is not called.
        if (!chatThreadActivity.autoScroll) {
        } else {
            if (chatThreadActivity.popupTimerSeconds > 0) {
                chatThreadActivity.openTimerPopup();
            } else
                try {
                    // Same rule as case 12: upgrade popup only when show_paid_popup is 0 and
                    // overTextStatus is positive.
                    if (chatJsonObject6.getInt("show_paid_popup") == 0 && chatThreadActivity.overTextStatus > 0) {
                        try {

                            Bundle options = ActivityOptions.makeCustomAnimation(chatThreadActivity, R.anim.upgrade_enter, 0).toBundle();
                            chatThreadActivity.startActivity(new Intent(chatThreadActivity, UpgradePopupActivity.class).putExtra("from", "chat").putExtra("upgrade_event", "Android_ChatText_Area")
                                    .putExtra("user_image", chatThreadActivity.partnerJson.getString("youimage")).putExtra("vid", chatThreadActivity.partnerJson.getString("userid"))
                                    .putExtra("youname", chatThreadActivity.partnerJson.getString("youname")), options);
                        } catch (JSONException e) {
                        }
                    } else {
                        // Sending needs a positive chat_photo_upload_count; at 0 the
                        // photo-required popup opens.
                        boolean b = (StorageManager.createForId
                                ("default").getInt("chat_photo_upload_count") > 0);
                        if (b) {

                            String replyMsg = chatThreadActivity.chatBox.getText().toString().trim();

                            // Trimmed messages of 1000 characters or more are rejected with a
                            // field error; 999 passes.
                            if (replyMsg.length() >= 1000) {
                                chatThreadActivity.chatBox.setError("Message should be less than 1000 characters long.");
                            } else if (replyMsg.length() > 0 && !chatThreadActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("cant_send", false)) {
                                // With a remaining count of 1, one flagged message lowers it to 0
                                // in MyPref and later messages skip the check.
                                if (chatThreadActivity.abuseWordsCount > 0) {
                                    if (chatThreadActivity.containsAbusiveWord(replyMsg)) {
                                        chatThreadActivity.chatBox.setText("");
                                        chatThreadActivity.abuseWordsCount = chatThreadActivity.abuseWordsCount - 1;
                                        chatThreadActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                .edit()
                                                .putInt("abusewords_count", chatThreadActivity.abuseWordsCount)
                                                .apply();
                                        Bundle options = ActivityOptions.makeCustomAnimation(chatThreadActivity, R.anim.open_popup, 0).toBundle();
                                        try {
                                            chatThreadActivity.startActivity(new Intent(chatThreadActivity, AbusivePopupActivity.class)
                                                    .putExtra("msg", replyMsg)
                                                    .putExtra("vid", chatThreadActivity.partnerJson.getString("userid")), options);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Executor taskExecutor =
                                                Executors.newSingleThreadExecutor();
                                        // A fresh single-thread executor is created per send and
                                        // passed into the task with the message.
                                        taskExecutor.execute(new InterestChipTask(chatThreadActivity, replyMsg, taskExecutor,
                                                5));
                                    }
                                } else {
                                    Executor taskExecutor = Executors.newSingleThreadExecutor();
                                    taskExecutor.execute(new InterestChipTask(chatThreadActivity, replyMsg, taskExecutor,
                                            5));

                                }
                            }
                        } else {
                            Bundle options = ActivityOptions.makeCustomAnimation(chatThreadActivity, 0, 0).toBundle();
                            chatThreadActivity.startActivity(new Intent(chatThreadActivity, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", "chat"), options);
                        }
                    }
                    // Reached after the send checks unless something earlier threw, in which case
                    // the catch swallows it and this update is skipped.
                    chatThreadActivity.updateChatBoxState(chatJsonObject6.getInt("show_paid_popup"));
                } catch (Exception e) {
                }
        }
    }

    /**
     * Opens a chat from the search-results popup using the user keys "youname", "youimage" and
     * "userid", then raises counts_changed in MyPref.
     */
    private void openChatThread(View v) {
        SearchResultsFragment searchResultsFragment = (SearchResultsFragment) target;
        JSONObject json = (JSONObject) payload;
        try {
            Bundle anim = ActivityOptions.makeCustomAnimation
                    (searchResultsFragment.getActivity(),
                            R.anim.open_popup, 0).toBundle();
            searchResultsFragment.startActivity(new Intent(searchResultsFragment
                    .getActivity(), ChatThreadActivity.class)
                    .putExtra("name", json.getString("youname"))
                    .putExtra("img", json.getString("youimage"))
                    .putExtra("vid", json.getString("userid")), anim);
            SharedPreferences sharedPreferences =
                    searchResultsFragment.getActivity().getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean
                    ("counts_changed", true).apply();
        } catch (Exception e) {
        }
        // Outside the try, so the popup is dismissed even when a JSON key is missing or the launch
        // fails.
        searchResultsFragment.bothLikePopup.dismiss();
    }

    /**
     * Starts an intent-based UPI order with the tapped app's package name, calling the helper on
     * the clicked view first.
     */
    private void launchUpiApp(View v) {
        PayUUPIActivity paymentActivity = (PayUUPIActivity) target;
        ResolveInfo app5 = (ResolveInfo) payload;
        ErrorReporter.disableFor(v, false, v, 300);
        try {
            paymentActivity.createIntentOrder(app5.activityInfo.applicationInfo.packageName);
        } catch (Exception e) {
        }
    }
}
