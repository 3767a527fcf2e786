/*
 * Routes network results for the chat thread screen back into its host activity, with the mode
 * fixed at construction choosing the branch that handles each response. Success payloads arrive as
 * strings holding a JSON envelope with data, nonce and signature fields. Each branch decrypts that
 * envelope with PayloadDecryptor, falling back to an empty JSON object when parsing or decryption
 * throws, then reads the success code to update the activity's lists, header views and flags, or
 * to start popup activities. Error results are split by mode and HTTP status: 401 opens a logout
 * popup, 503 opens a maintenance popup, and other codes go to ErrorReporter. The activity's fields
 * and views are read and written directly, so these callbacks assume they run on the thread that
 * owns those views.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.SpanFlagBuilder;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared success / error listener for the network calls made by the chat thread screen.
 * The mode selects which call the instance answers.
 */
public final class ChatResponseHandler
        implements ResponseListener, ErrorListener {

    /**
     * Chooses the branch in both callbacks. onResponse handles 0, 1, 3, 6, 8 and 10, and treats
     * any other value as the block-user result. onErrorResponse handles 2, 4, 5, 7 and 9, and
     * sends 11 and any other value to its last branch.
     */
    public final int mode;

    // ── Host Activity reference ───────────────────────────────────────────────
    public final NewChatThreadActivity activity;

    /**
     * Nothing is checked here, so a null activity only fails later, when a response arrives and a
     * branch first touches it.
     */
    public ChatResponseHandler(NewChatThreadActivity activity, int mode) {
        this.activity    = activity;
        this.mode        = mode;
    }

    // ── onSuccess ─────────────────────────────────────────────────────────────

    @Override
    public void onResponse(Object response) {
        // The cast expects the success payload to be a String. Any other type throws
        // ClassCastException here, before the switch and outside every catch block in this method.
        String str = (String) response;
        switch (mode) {

            // ── conversation response ─────────────────────────────────────────
            case 0: {
                // Mode 0 passes the raw response string to the activity without decrypting it
                // here, so all parsing for this call happens inside applyChatDetails.
                activity.applyChatDetails(str);
                break;
            }

            // ── older chats loaded ────────────────────────────────────────────
            case 1: {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                // Mode 1 parses the payload twice: first only to look for the banned code 10, then
                // again to read the chat batch.
                try {
                    String bannedCheck;
                    try {
                        JSONObject j = new JSONObject(str);
                        // If the envelope lacks any of its three fields, the fallback "{}" makes
                        // getInt("success") below throw. The outer catch absorbs that, so the
                        // banned screen is skipped and the method carries on.
                        bannedCheck = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    } catch (Exception e) { bannedCheck = new JSONObject().toString(); }
                    if (new JSONObject(bannedCheck).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) { }

                // The loading flag is cleared before the batch is parsed, so it ends up false even
                // when decryption or parsing below fails.
                activity.loading = false;

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String decrypted;
                try {
                    JSONObject j = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                } catch (Exception e) { decrypted = new JSONObject().toString(); }

                try {
                    JSONObject ss = new JSONObject(decrypted);

                    if (ss.getInt("success") == 1) {
                        // The scroll anchor is captured before any rows are added: the first
                        // visible position, the adapter's old row count and the bottom edge of the
                        // first child view. An empty list has no child, so the offset falls back
                        // to 0.
                        int batchStart = activity.chatListView.getFirstVisiblePosition();
                        int oldSize    = activity.chatAdapter.chats.size();
                        View v = activity.chatListView.getChildAt(0);
                        int top = (v == null) ? 0 : v.getBottom();

                        // Each entry is inserted at index 0, so a batch [A, B, C] ends up as C, B,
                        // A ahead of the rows already loaded. messageTexts is filled in the same
                        // order, so both lists stay index-aligned.
                        for (int i = 0; i < ss.getJSONArray("chatlist").length(); i++) {
                            activity.messageList.add(0, ss.getJSONArray("chatlist").getJSONObject(i));
                            // plain-text copy of the message with line breaks turned into spaces
                            activity.messageTexts.add(0, ss.getJSONArray("chatlist").getJSONObject(i).getString("chat_message")
                                    .replace("<br/>", " ").replace("<br />", " ").replace("<br></br>", " ")
                                    .replace("<br>", " ").replace("< br/>", " ").replace("< br />", " "));
                        }

                        activity.likeHeaderView.findViewById(R.id.header_progress).setVisibility(View.GONE);
                        // messageCount is refreshed from messageList after the prepend, so it
                        // includes the rows just added.
                        activity.messageCount = activity.messageList.size();

                        // The adapter must be notified before setSelectionFromTop so that its
                        // count already includes the new rows. Example: first visible row 2, old
                        // size 10 and new size 15 give a selection of 2 + 15 - 10 + 1 = 8, drawn
                        // at the saved top offset.
                        activity.chatAdapter.notifyDataSetChanged();
                        // keep the previously visible row in place after prepending
                        activity.chatListView.setSelectionFromTop(batchStart + activity.chatAdapter.chats.size() - oldSize + 1, top);

                        // A non-empty batch hides the both-like header and its divider. An empty
                        // batch marks the inbox as empty and decides the header from partnerJson.
                        if (ss.getJSONArray("chatlist").length() != 0) {
                            activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
                            activity.likeHeaderView.findViewById(R.id.line_view).setVisibility(View.GONE);
                        } else {
                            activity.inboxEmpty = true;
                            // An empty like_msg hides the header and divider. Any other text shows
                            // them; a blank icon_mes after trimming keeps plain text, and anything
                            // else triggers the icon version below.
                            if (!activity.partnerJson.getString("like_msg").equalsIgnoreCase("")) {
                                activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.VISIBLE);
                                activity.likeHeaderView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
                                if (activity.partnerJson.getString("icon_mes").trim().equalsIgnoreCase("")) {
                                    ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box))
                                            .setText(activity.partnerJson.getString("like_msg"));
                                } else {
                                    try {
                                        // A placeholder word is appended and later covered by an
                                        // image span. For example, "You both liked" becomes "You
                                        // both liked ImageHere", and the loop puts the icon over
                                        // the last nine characters.
                                        String msg = activity.partnerJson.getString("like_msg") + " ImageHere";
                                        SpanFlagBuilder spannableText = new SpanFlagBuilder(msg);
                                        int start = 0;
                                        // The search restarts at the end of each match, so every
                                        // occurrence of the placeholder gets a span. That includes
                                        // one already present inside like_msg. The loop ends when
                                        // indexOf returns -1.
                                        while (start != -1) {
                                            start = spannableText.toString().indexOf("ImageHere", start);
                                            if (start != -1) {
                                                Context context = activity.getApplicationContext();
                                                ImageSpan imageSpan = new ImageSpan(
                                                        context,
                                                        R.drawable.ic_info_icon3,
                                                        DynamicDrawableSpan.ALIGN_BASELINE
                                                );
                                                int end = start + "ImageHere".length();
                                                spannableText.setSpan(imageSpan, start, end, spannableText.spanFlags);
                                                start = end;
                                            }
                                        }
                                        ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box)).setText(spannableText);
                                        // A click listener with mode 13 is attached only in this
                                        // icon case. The plain-text paths leave any earlier
                                        // listener untouched.
                                        activity.likeHeaderView.findViewById(R.id.bothlike_box)
                                                .setOnClickListener(new ChatOptionsClickListener(activity, 13));
                                    } catch (Exception e) {
                                        // fall back to the plain message without the icon
                                        ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box))
                                                .setText(activity.partnerJson.getString("like_msg"));
                                    }
                                }
                            } else {
                                activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
                                activity.likeHeaderView.findViewById(R.id.line_view).setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is reported, tagged "Json". It must be caught before the
                    // general Exception, which silently drops everything else, including a missing
                    // partnerJson key.
                    try { new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/conversation/", "Json"); }
                    catch (Exception ignored) { }
                } catch (Exception ignored) { }
                break;
            }

            // ── dislike request result ────────────────────────────────────────
            case 3: {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                // Mode 3 decrypts once and sends broadcasts before it looks at the success code.
                String decrypted;
                try {
                    JSONObject j = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                } catch (Exception e) { decrypted = new JSONObject().toString(); }

                try {
                    JSONObject ss = new JSONObject(decrypted);
                    // The del-request and messages-reload broadcasts are sent whatever the
                    // outcome, even when decryption fell back to "{}". Only a missing userid in
                    // partnerJson stops them, because that throws before the first send.
                    JSONObject deleteRequest = new JSONObject();
                    deleteRequest.put("type", "del-request");
                    deleteRequest.put("vid", activity.partnerJson.getString("userid"));
                    // setPackage limits delivery of the broadcast to receivers in that one
                    // package.
                    activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex")
                            .putExtra("result", deleteRequest.toString()));
                    JSONObject reload = new JSONObject();
                    reload.put("type", "messages-reload");
                    activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex")
                            .putExtra("result", reload.toString()));
                    // Success 1 broadcasts accept-dislike for the same user and then leaves the
                    // screen through onBackPressed. Code 10 opens the banned screen. Any other
                    // code shows the server's msg as a long toast, and a missing msg ends in the
                    // silent catch.
                    if (ss.getInt("success") == 1) {
                        JSONObject acceptDislike = new JSONObject();
                        acceptDislike.put("type", "accept-dislike");
                        acceptDislike.put("qid", activity.partnerJson.getString("userid"));
                        activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex")
                                .putExtra("result", acceptDislike.toString()));
                        activity.onBackPressed();
                    } else if (ss.getInt("success") == 10) {
                        // Passing 0 for both animation resources starts the banned screen with no
                        // enter or exit animation.
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, UserBannedActivity.class), bndlanimation);
                    } else {
                        Toast.makeText(activity, ss.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) { }
                break;
            }

            // ── unmatch user → show "Unmatched" popup ─────────────────────────
            case 6: {
                // Mode 6 first checks for the banned code 10 on its own, and a failure there never
                // stops the unmatch handling below.
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) { }
                    String bannedCheck;
                    try {
                        JSONObject j = new JSONObject(str);
                        bannedCheck = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    } catch (Exception e) { bannedCheck = new JSONObject().toString(); }
                    if (new JSONObject(bannedCheck).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) { }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String decrypted;
                try {
                    JSONObject j = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                } catch (Exception e) { decrypted = new JSONObject().toString(); }

                try {
                    JSONObject ss = new JSONObject(decrypted);

                    // getString turns a numeric success into text, so both 1 and "1" match. On a
                    // match, the footer view is removed and the chat data reloads.
                    if (ss.getString("success").equals("1")) {
                        try { activity.chatListView.removeFooterView(activity.footerView); } catch (Exception ignored2) { }
                        activity.loadChatData();
                    }
                    // The Unmatched popup opens for any success value, as long as msg is present.
                    // A missing msg throws, and the silent catch skips the popup.
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class)
                            .putExtra("title", "Unmatched")
                            .putExtra("msg", ss.getString("msg")), bndlanimation);
                } catch (Exception ignored) { }
                break;
            }

            // ── mask number response ──────────────────────────────────────────
            case 8: {
                try {
                    // If reading the preferences throws, the break abandons the whole mode,
                    // including the popup handling further down.
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { break; }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String decrypted;
                try {
                    JSONObject j = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                } catch (Exception e) { decrypted = new JSONObject().toString(); }

                try {
                    JSONObject ss = new JSONObject(decrypted);
                    // The retry counter is reset as soon as the decrypted text parses as JSON,
                    // before the success code is checked.
                    activity.apiRetryCount = 0;

                    if (ss.getInt("success") == 1) {
                        // Success sets status1 to "3" and moves autoSend from "3" to "5". Other
                        // autoSend values are left alone.
                        activity.status1 = "3";
                        // Only the exact value "3" is advanced. A null autoSend would throw here,
                        // and the catch below breaks out of the mode.
                        if (activity.autoSend.equals("3")) {
                            activity.autoSend = "5";
                        }
                        // The mask-number texts are stored and the masked-number popup opened only when
                        // the count is positive. A zero count leaves the stored values untouched.
                        if (ss.getInt("masknumber_count") > 0) {
                            // optString returns an empty string for a missing key, so a positive
                            // count with absent arrays still stores empty values and opens the
                            // popup.
                            String from_msg_mask = ss.optString("masknumber_arr");
                            String from_msg_mask_hindi = ss.optString("masknumber_arr_hindi");
                            // These values go to a StorageManager created for the id "default",
                            // not to the MyPref preferences read above.
                            StorageManager prefs = StorageManager.createForId("default");
                            prefs.putString("masknumber_arr", from_msg_mask);
                            prefs.putString("masknumber_arr_hindi", from_msg_mask_hindi);
                            activity.openMaskedNumberPopup();
                        }
                    } else {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }

                        String bannedCheck;
                        try {
                            JSONObject jsa = new JSONObject(str);
                            bannedCheck = PayloadDecryptor.decrypt(jsa.getString("data"), jsa.getString("nonce"), jsa.getString("signature"));
                        } catch (Exception e) { bannedCheck = new JSONObject().toString(); }

                        // On any code other than 1, a code of 10 opens the banned screen. A
                        // failure to start that screen is swallowed, so the popup check below
                        // still runs.
                        if (new JSONObject(bannedCheck).getInt("success") == 10) {
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored2) { }
                            try {
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                            } catch (Exception ignored2) { }
                        }
                    }
                } catch (Exception ignored) { break; }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String popupCheck;
                try {
                    JSONObject js = new JSONObject(str);
                    popupCheck = PayloadDecryptor.decrypt(js.getString("data"), js.getString("nonce"), js.getString("signature"));
                } catch (Exception e) { popupCheck = new JSONObject().toString(); }

                Bundle bndlanimation;
                Intent thankyou;
                try {
                    // Only success 2 reaches the popup. Tracing the cases: 1 stores the mask texts
                    // and stops here, 10 opens the banned screen and stops here, and 2 goes on to
                    // a thank-you popup with an empty title.
                    if (new JSONObject(popupCheck).getInt("success") != 2) {
                        break;
                    }
                    bndlanimation = ActivityOptions.
                            makeCustomAnimation(activity, 0, 0).toBundle();
                    thankyou = new Intent(activity, ThankYouPopupActivity.class)
                            .putExtra("title", "");
                } catch (Exception ignored) { break; }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String msgResponse;
                try {
                    JSONObject jss = new JSONObject(str);
                    msgResponse = PayloadDecryptor.decrypt(jss.getString("data"), jss.getString("nonce"), jss.getString("signature"));
                } catch (Exception e) { msgResponse = new JSONObject().toString(); }

                try {
                    // The popup needs msg in the decrypted payload. Without it, getString throws
                    // and no popup opens.
                    activity.startActivity(thankyou.putExtra("msg", new JSONObject(msgResponse).getString("msg")), bndlanimation);
                } catch (Exception ignored) { }
                break;
            }

            case 10: {
                // Mode 10 passes the untouched response object on, and reportUser casts it to
                // String itself.
                reportUser(response);
                break;
            }

            // ── block user → show blocked popup ───────────────────────────────
            default: {
                // The default branch handles the block-user result: a banned check first, then the
                // reload and the Blocked popup.
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) { }
                    String bannedCheck;
                    try {
                        JSONObject j = new JSONObject(str);
                        bannedCheck = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    } catch (Exception e) { bannedCheck = new JSONObject().toString(); }
                    if (new JSONObject(bannedCheck).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) { }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) { }
                String decrypted;
                try {
                    JSONObject j = new JSONObject(str);
                    decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
                } catch (Exception e) { decrypted = new JSONObject().toString(); }

                try {
                    JSONObject ss = new JSONObject(decrypted);

                    // A success of "1", or the number 1, removes the footer and reloads the chat
                    // data before the popup opens.
                    if (ss.getString("success").equals("1")) {
                        try { activity.chatListView.removeFooterView(activity.footerView); } catch (Exception ignored2) { }
                        activity.loadChatData();
                    }
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The Blocked popup opens for any success value that comes with a msg.
                    activity.startActivity(new Intent(activity, BlockedPopupActivity.class)
                            .putExtra("title", "Blocked")
                            .putExtra("msg", ss.getString("msg")), bndlanimation);
                } catch (JSONException e) {
                    // Only JSON failures are reported, tagged "Json"; all other exceptions are
                    // dropped.
                    try { new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/reportuser/", "Json"); }
                    catch (Exception ignored) { }
                } catch (Exception ignored) { }
                break;
            }
        }
    }

    // ── report user — decrypt + show thank-you popup ──────────────────────────
    private void reportUser(Object response) {
        // Follows the same sequence as the block branch: a banned check on code 10, a footer
        // removal and reload on success 1, then a popup. Here the popup is the thank-you screen
        // titled Reported.
        String str = (String) response;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) { }
            String bannedCheck;
            try {
                JSONObject j = new JSONObject(str);
                bannedCheck = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
            } catch (Exception e) { bannedCheck = new JSONObject().toString(); }

            // Code 10 opens the banned screen. Any exception in this check is ignored, so the
            // report result below is still processed.
            if (new JSONObject(bannedCheck).getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored2) { }
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }
        } catch (Exception ignored) { }

        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) { }
        String decrypted;
        try {
            JSONObject j = new JSONObject(str);
            decrypted = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
        } catch (Exception e) { decrypted = new JSONObject().toString(); }

        try {
            JSONObject ss = new JSONObject(decrypted);

            // The comparison is on text, so a numeric 1 from the server also counts as success.
            if (ss.getString("success").equals("1")) {
                try { activity.chatListView.removeFooterView(activity.footerView); } catch (Exception ignored2) { }
                activity.loadChatData();
            }

            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            Intent thankyou = new Intent(activity, ThankYouPopupActivity.class)
                    .putExtra("title", "Reported")
                    .putExtra("msg", ss.getString("msg"));

            // The popup opens whether or not the report succeeded, provided msg exists in the
            // decrypted payload.
            activity.startActivity(thankyou, bndlanimation);
        } catch (JSONException e) {
            try {
                new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/reportuser/", "Json");
            } catch (Exception ignored2) { }
        } catch (Exception ignored2) { }
    }

    // ── onError ───────────────────────────────────────────────────────────────

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Most modes only act when a network response with a status code is present. When
        // networkResponse is null they do nothing, except mode 4, which retries.
        switch (mode) {
            case 2:
                if (response.networkResponse != null) {
                    int code = response.networkResponse.statusCode;
                    // 401 opens the logout popup with a fixed session-expired title and message. A
                    // failure to start it is swallowed.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        try {
                            Intent logout = new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue");
                            activity.startActivity(logout);
                        } catch (Exception ignored) { }
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        // Status codes other than 401 and 503 are reported as text under the
                        // "Network" tag. Unlike the popup calls, this call has no catch around it.
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/conversation/", "Network");
                    }
                }
                break;

            case 4:
                if (response.networkResponse != null) {
                    int code = response.networkResponse.statusCode;
                    // Mode 4 handles status codes like mode 2 and adds its own path for a missing
                    // response.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        try {
                            Intent logout = new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue");
                            activity.startActivity(logout);
                        } catch (Exception ignored) { }
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/conversation/", "Network");
                    }
                } else {
                    // retry once before showing the retry screen
                    if (activity.blockedFlag) {
                        // blockedFlag is already set here, meaning the one automatic reload has
                        // been used up. The retry layout is shown, the progress view hidden and
                        // the animation started. The button gets a listener with mode 3.
                        activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.chat_progress).setVisibility(View.GONE);
                        ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).playAnimation();
                        activity.findViewById(R.id.retry_btn).setOnClickListener(
                                new ChatOptionsClickListener(activity, 3));
                    } else {
                        // The first missing response sets the flag and reloads the chat data.
                        // Nothing here clears the flag, so the next such failure goes straight to
                        // the retry layout.
                        activity.blockedFlag = true;
                        activity.loadChatData();
                    }
                }
                break;

            case 5:
                if (response.networkResponse != null) {
                    int code = response.networkResponse.statusCode;
                    // Mode 5 has no 401 branch, so a 401 is reported as an ordinary code.
                    if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        // The reported path is read from the stored dislike_send_path key, with a
                        // fixed default when the key is absent.
                        new ErrorReporter(activity, 0).report(String.valueOf(code),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
                    }
                }
                break;

            case 7:
                if (response.networkResponse != null) {
                    int code = response.networkResponse.statusCode;
                    // Mode 7 has the full 401 and 503 handling and reports other codes under the
                    // same stored dislike path as mode 5.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        try {
                            Intent logout = new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue");
                            activity.startActivity(logout);
                        } catch (Exception ignored) { }
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(code),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
                    }
                }
                break;

            case 9:
                if (response.networkResponse != null) {
                    int x = response.networkResponse.statusCode;
                    // Mode 9 checks only for 503. Every other code, 401 included, is reported
                    // under the stored message_send_path, with a default when that key is unset.
                    if (x == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(x),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("message_send_path", "https://www.app.example/api/message/"), "Network");
                    }
                }
                break;

            case 11:
            // Mode 11 and any mode not listed above share this branch, which has the full 401 and
            // 503 handling and reports other codes under a fixed path.
            default:
                if (response.networkResponse != null) {
                    int code = response.networkResponse.statusCode;
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) { }
                        try {
                            Intent logout = new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue");
                            activity.startActivity(logout);
                        } catch (Exception ignored) { }
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception ignored) { }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/reportuser/", "Network");
                    }
                }
                break;
        }
    }
}
