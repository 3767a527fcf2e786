/*
 * Handles the warning screen's API responses, chosen by mode. Mode 0 loads the warning content and
 * lays out the screen. Any other mode checks a success flag and, on 1, returns to the splash
 * screen. Both modes open the data/nonce/signature envelope with PayloadDecryptor and fall back to
 * an empty object when that fails. Mode 0 switches between a temporary-ban layout (flagged box,
 * paused block, countdown, bottom text) and the default layout (agreement titles, checkboxes,
 * submit button). It shows the root layout only once everything has been applied. Network errors
 * open the maintenance popup on status 503, and any other status is sent to ErrorReporter.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.ErrorReporter;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class WarningResponseCallback implements ResponseListener, ErrorListener {
    /**
     * 0 selects the content-loading branch of onResponse, and every other value selects the
     * success-check branch.
     */
    public final int mode;
    public final WarningActivity activity;

    public WarningResponseCallback(WarningActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int i = WarningActivity.REQUEST_CODE;
        ErrorInfo errorInfo = response.errorInfo;
        // Without errorInfo there is no status to act on, so the error is neither shown nor
        // reported.
        if (errorInfo == null) {
            return;
        }
        int statusCode = errorInfo.statusCode;
        WarningActivity activity = this.activity;

        // 503 opens the maintenance popup, and any failure to start it is ignored.
        if (statusCode == 503) {
            try {
                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
            } catch (Exception ignored) {}
        } else {
            // Every status other than 503 is reported as its numeric string under the "Network"
            // category.
            ErrorReporter errorReporter = new ErrorReporter(activity, 0);
            errorReporter.report(String.valueOf(statusCode),
                    "https://www.dating.example/caution/", "Network");
        }
    }

    @Override
    public void onResponse(Object response) {
        int mode = this.mode;
        WarningActivity activity = this.activity;
        switch (mode) {
            case 0:
                String rawBody = (String) response;
                int i = WarningActivity.REQUEST_CODE;

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}

                String decryptedData;
                try {
                    // Try decrypting payload
                    JSONObject encryptedObject = new JSONObject(rawBody);
                    String encryptedData = encryptedObject.getString("data");
                    String nonce = encryptedObject.getString("nonce");
                    String signature = encryptedObject.getString("signature");

                    decryptedData = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                } catch (Exception ex) {
                    // An undecryptable body becomes an empty object, so the first getString throws
                    // and an error is reported and shown.
                    decryptedData = new JSONObject().toString(); // fallback on decryption error
                }

                // Only JSONException is caught here. A missing required key reports the message
                // and shows a toast, while the loader stays visible because root_layout is
                // revealed only at the end.
                try {
                    JSONObject jsonResponse = new JSONObject(decryptedData);

                    // Set subtitle and link text
                    ((TextView) activity.findViewById(R.id.link_text))
                            .setText(Html.fromHtml(jsonResponse.getString("warning_subtitle")));

                    ((TextView) activity.findViewById(R.id.link_text))
                            .setMovementMethod(LinkMovementMethod.getInstance());

                    ((TextView) activity.findViewById(R.id.link_text))
                            .setLinkTextColor(Color.parseColor("#5394e4"));

                    // Determine temporary ban state
                    boolean isTemporaryBan = jsonResponse.optInt("temporary_ban") == 1;

                    // Start countdown timer if remaining time is provided
                    if (isTemporaryBan && jsonResponse.optLong("remaining_time") > 0) {
                        // remaining_time is in seconds. optLong yields 0 when it is absent, so the
                        // guard above skips the timer. For example, 90 becomes a 90000 ms
                        // countdown.
                        long remainingTimeInSeconds = jsonResponse.optLong("remaining_time");

                        // Cancel existing timer if running
                        if (activity.countDownTimer != null) {
                            // Cancelling the earlier timer first keeps at most one countdown
                            // running when the content loads again.
                            activity.countDownTimer.cancel();
                        }

                        // CountDownTimer.start returns the timer itself, so the running timer is
                        // what gets stored for later cancelling.
                        activity.countDownTimer = new ResendCountdownTimer(
                                activity,
                                remainingTimeInSeconds * 1000,  // convert to ms
                                6
                        ).start();
                    }

                    // Grab UI elements
                    View flaggedMessageBox = activity.findViewById(R.id.flagged_message_box);
                    // Every use of these views below is null-checked, so a layout lacking one of
                    // these ids skips that step.
                    View accountPausedBlock = activity.findViewById(R.id.account_paused_block);
                    View warningText3 = activity.findViewById(R.id.warning_text3);
                    View agreeTitle = activity.findViewById(R.id.agree_title);
                    View agreeTitle2 = activity.findViewById(R.id.agree_title2);
                    View checkboxesLayout = activity.findViewById(R.id.checkboxes_layout);
                    View submitBtn = activity.findViewById(R.id.submit_btn);

                    TextView bannedText = (TextView) activity.findViewById(R.id.banned_text);
                    TextView flaggedTitle = (TextView) activity.findViewById(R.id.flagged_title);
                    TextView accountPausedTitle = (TextView) activity.findViewById(R.id.account_paused_title);
                    TextView accountPausedText = (TextView) activity.findViewById(R.id.account_paused_text);
                    TextView bottomText = (TextView) activity.findViewById(R.id.bottom_text);

                    // Configure UI based on temporary ban state
                    if (isTemporaryBan) {
                        if (flaggedMessageBox != null) flaggedMessageBox.setVisibility(View.VISIBLE);
                        if (accountPausedBlock != null) accountPausedBlock.setVisibility(View.VISIBLE);

                        // Hide irrelevant elements
                        if (warningText3 != null) warningText3.setVisibility(View.GONE);
                        if (agreeTitle != null) agreeTitle.setVisibility(View.GONE);
                        if (agreeTitle2 != null) agreeTitle2.setVisibility(View.GONE);
                        if (checkboxesLayout != null) checkboxesLayout.setVisibility(View.GONE);
                        if (submitBtn != null) submitBtn.setVisibility(View.GONE);

                        // Populate texts
                        if (bannedText != null)
                            bannedText.setText(jsonResponse.getString("temporary_ban_time"));

                        // Each getString runs only when its view exists. A missing key for a
                        // present view throws into the JSONException handler.
                        if (flaggedTitle != null)
                            flaggedTitle.setText(jsonResponse.getString("flagged_title"));

                        if (accountPausedTitle != null)
                            accountPausedTitle.setText(jsonResponse.getString("account_paused_title"));

                        if (accountPausedText != null)
                            accountPausedText.setText(jsonResponse.getString("account_paused_text"));

                        if (bottomText != null)
                            bottomText.setText(jsonResponse.getString("bottom_text"));

                        // bottomText shows only in the ban layout, and the default branch hides
                        // it.
                        if (bottomText != null) bottomText.setVisibility(View.VISIBLE);

                    } else {
                        // Show default UI if not in temporary ban
                        if (flaggedMessageBox != null) flaggedMessageBox.setVisibility(View.GONE);
                        // The default layout mirrors the ban layout: the ban blocks are hidden and
                        // the agreement controls are shown.
                        if (accountPausedBlock != null) accountPausedBlock.setVisibility(View.GONE);
                        if (warningText3 != null) warningText3.setVisibility(View.VISIBLE);
                        if (agreeTitle != null) agreeTitle.setVisibility(View.VISIBLE);
                        if (agreeTitle2 != null) agreeTitle2.setVisibility(View.VISIBLE);
                        if (checkboxesLayout != null) checkboxesLayout.setVisibility(View.VISIBLE);
                        if (submitBtn != null) submitBtn.setVisibility(View.VISIBLE);

                        if (bottomText != null) bottomText.setVisibility(View.GONE);
                    }

                    // Load warning content
                    TextView warningText2 = (TextView) activity.findViewById(R.id.warning_text2);
                    TextView flaggedMessage = (TextView) activity.findViewById(R.id.flagged_message);

                    // The HTML is flattened to plain text, so tags are dropped. A content made
                    // only of whitespace or tags counts as empty below.
                    String content = Html.fromHtml(jsonResponse.getString("content")).toString();
                    boolean isContentEmpty = content.trim().isEmpty();

                    // Hide both message views first
                    if (warningText2 != null) warningText2.setVisibility(View.GONE);
                    // Both views are hidden first, so at most one of them is visible afterwards,
                    // and neither is when the content is empty.
                    if (flaggedMessage != null) flaggedMessage.setVisibility(View.GONE);

                    if (isTemporaryBan) {
                        // Show flagged message
                        if (!isContentEmpty && flaggedMessage != null) {
                            flaggedMessage.setVisibility(View.VISIBLE);
                            // The text is also kept on the activity. The c_2 task posted below
                            // gets the activity, the view, the text and 8, and runs later on the
                            // UI thread.
                            activity.flaggedMessageText = content;
                            flaggedMessage.setText(content);

                            flaggedMessage.post(new androidx.fragment.app.c_2(activity, flaggedMessage, content, 8));
                        }
                    } else {
                        // Show default warning message
                        if (!isContentEmpty && warningText2 != null) {
                            warningText2.setVisibility(View.VISIBLE);
                            warningText2.setText(content);
                        }
                    }

                    // Show main content
                    activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                    // Reached only when every step above succeeded, so a failure leaves the loader
                    // in place of the content.
                    activity.findViewById(R.id.loader_indicator).setVisibility(View.GONE);

                } catch (JSONException e) {
                    // String.valueOf turns a null exception message into "null" instead of
                    // failing.
                    new ErrorReporter(activity, 0).report(String.valueOf(e.getMessage()),
                            "https://www.dating.example/caution/", "Network");
                    Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                String responseString = (String) response;
                int i2 = WarningActivity.REQUEST_CODE;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String string2;
                    try {
                        JSONObject jSONObject = new JSONObject(responseString);
                        string2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception e) {
                        string2 = new JSONObject().toString();
                    }
                    // Any success value other than 1 returns silently. So does the empty fallback
                    // object, whose getInt throws into the catch below.
                    if (new JSONObject(string2).getInt("success") != 1) {
                        return;
                    }
                    // pull_in_right and push_out_left slide the splash screen in. finish removes
                    // this screen so Back does not return to it.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    activity.startActivity(new Intent(activity, SplashScreenActivity.class), bundle);
                    activity.finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
