/*
 * Handles the replies to the chat screen's network requests, and mode picks the branch: 0, 2, 4,
 * 6, 8 and 10 have their own success cases, and 1, 3, 5, 7, 9 and 11 have their own error cases,
 * with every other value going to each callback's default. Most success branches unwrap a
 * data/nonce/signature envelope with PayloadDecryptor, then read the decrypted success code. That
 * code decides whether to send in-package broadcasts, change the activity's chat lists and header,
 * or open a popup activity. Error branches map HTTP codes to a logout popup, a maintenance screen
 * or an ErrorReporter entry. All branches read and write the activity's public fields and views
 * directly, so both callbacks need the Android UI thread.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedPopupActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.MaintenancePopupActivity;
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
 * Success and error callbacks for the chat thread's requests; the mode picks which request is handled.
 */
public final class ChatThreadResponder implements ResponseListener, ErrorListener {

    /**
     * The screen that every branch reads and changes (lists, adapter, flags, views). It also
     * serves as the Context for intents, toasts, preferences and ErrorReporter.
     */
    public final ChatThreadActivity activity;
    /**
     * The same value is used in both callbacks. For example, an instance built with mode 0 runs
     * case 0 on success and the default branch on error, which reports against the dislike path.
     */
    public final int mode;

    /**
     * Stores both values as given, with no check on mode. A value with no matching case falls to
     * the default branch of whichever callback fires.
     */
    public ChatThreadResponder(ChatThreadActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Runs one success branch per mode. Parse and decrypt failures mostly end in silent returns,
     * JSON error reports or the fallback empty object, and no branch rethrows.
     */
    @Override
    public void onResponse(Object o) {
        com.talvomex.ChatThreadActivity activity = this.activity;
        // The cast is outside every try block, so a non-String payload throws ClassCastException
        // out of onResponse before any branch runs.
        String response = (String) o;
        String rawResponse;
        switch (mode) {
            // Dislike result: notify the other screens and leave the chat
            case 0: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    JSONObject j = new JSONObject(response);
                    // When the outer JSON or any of data, nonce or signature is missing, or
                    // decryption throws, the code falls back to an empty object. The getInt below
                    // then throws and the error is reported.
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try {
                    // The decrypted text is parsed once, and success is read from it up to twice,
                    // first for 1 and then for 10.
                    JSONObject jsonObject = new JSONObject(rawResponse);
                    // Only a success value of 1 tells the other screens to drop and reload this
                    // conversation, sends accept-dislike and closes the thread. The broadcasts are
                    // restricted to this package. A value of 10 opens the banned screen, and any
                    // other value shows the server's msg.
                    if (jsonObject.getInt("success") == 1) {
                        // Each broadcast payload is a small JSON string under the result extra. A
                        // missing userid on otherUser throws here, before anything is sent, and
                        // lands in the JSON report below.
                        JSONObject jsonObject5 = new JSONObject();jsonObject5.put("type", "del-request");jsonObject5.put("vid", activity.otherUser.getString("userid"));
                        activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result", jsonObject5.toString()));
                        JSONObject jsonObject3 = new JSONObject();
                        jsonObject3.put("type", "messages-reload");
                        // Tells listening screens to reload the message list, with no user id
                        // attached.
                        activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result", jsonObject3.toString()));
                        // jsonObject5 is rebuilt for the third broadcast, and this payload carries
                        // the id under qid where the first used vid.
                        jsonObject5 = new JSONObject();jsonObject5.put("type", "accept-dislike");jsonObject5.put("qid", activity.otherUser.getString("userid"));
                        activity.sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result", jsonObject5.toString()));
                        // Leaves the thread only after all three broadcasts have been sent.
                        activity.onBackPressed();
                    }
                    else if (jsonObject.getInt("success") == 10) {
                        // Passing 0 for both animation resources gives the banned screen no enter
                        // or exit transition.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, UserBannedActivity.class), bundle);
                    }
                    else {
                        // A missing msg key throws JSONException here, so the user sees no toast
                        // and the error goes to the report below instead.
                        Toast.makeText((Context)activity, (CharSequence)jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException ex3) {
                    try {
                        // The report target is the dislike_send_path value from the MyPref
                        // preferences, falling back to the built-in dislike endpoint. Any failure
                        // while reporting is swallowed.
                        new ErrorReporter(activity, 0).report(ex3.toString(),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(
                                        "dislike_send_path", "https://www.app.example/api/dislike/"), "Json");
                    } catch (Exception e) {
                    }
                }
                catch (Exception ex3) {}
                break;
            }

            // Older messages: prepend them and keep the scroll position
            case 2: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try{
                    // The ban check runs on its own first. With the fallback empty object, getInt
                    // throws and the catch below ignores it, so no banned screen opens.
                    if(new JSONObject(rawResponse).getInt("success")==10){
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}
                        activity.startActivity(new Intent(activity,UserBannedActivity.class));
                    }
                }catch (Exception e){}
                // isLoading is cleared on every reply, including failed or banned ones, before the
                // page is parsed.
                activity.isLoading = false;

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try {
                    final JSONObject jsonObject = new JSONObject(rawResponse);
                    // Any code other than 1 returns without touching the lists, and the header
                    // progress indicator is left visible.
                    if (jsonObject.getInt("success") != 1) {
                        return;
                    }

                    // Scroll anchor taken before the insert: the first visible position, the
                    // adapter's item count, and the top child's bottom edge, which is 0 when the
                    // list has no children.
                    final int firstVisiblePosition = activity.chatListView.getFirstVisiblePosition();
                    final int count2 = activity.chatAdapter.chats.size();
                    final View child = activity.chatListView.getChildAt(0);
                    int bottom;
                    if (child == null) {
                        bottom = 0;
                    }
                    else {
                        bottom = child.getBottom();
                    }
                    // Each item is inserted at index 0, so the page ends up reversed at the front.
                    // For chatlist [a, b, c], chatMessages then starts c, b, a, and messageTexts
                    // stays in step.
                    for (int i = 0; i < jsonObject.getJSONArray("chatlist").length(); ++i) {
                        activity.chatMessages.add(0, jsonObject.getJSONArray("chatlist").getJSONObject(i));
                        // Only the six listed line-break spellings become spaces. A missing
                        // chat_message throws after that item is already in chatMessages, skips
                        // the refresh below and is reported as a JSON error.
                        activity.messageTexts.add(0, jsonObject.getJSONArray("chatlist").getJSONObject(i).getString("chat_message").replace("<br/>", " ").replace("<br />", " ").replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ").replace("< br />", " "));
                    }
                    activity.likeHeaderView.findViewById(R.id.header_progress).setVisibility(View.GONE);
                    // messageCount mirrors chatMessages after the prepend.
                    activity.messageCount = activity.chatMessages.size();
                    activity.chatAdapter.notifyDataSetChanged();
                    // setSelectionFromTop puts the given row's top at bottom pixels. Example:
                    // first visible 4, 20 chats before and 35 after gives row 4 + 35 - 20 + 1 =
                    // 20, placed where the old top child ended.
                    activity.chatListView.setSelectionFromTop(firstVisiblePosition + activity.chatAdapter.chats.size() - count2 + 1, bottom);
                    // A non-empty page hides the like box and ends here. Only an empty page marks
                    // the history as fully loaded.
                    if (jsonObject.getJSONArray("chatlist").length() != 0) {
                        activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
                        return;
                    }
                    activity.allMessagesLoaded = true;
                    // An empty like_msg hides the box. A missing like_msg or icon_mes key throws
                    // JSONException, which is reported.
                    if (activity.otherUser.getString("like_msg").equalsIgnoreCase("")) {
                        activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
                        return;
                    }
                    activity.likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.VISIBLE);
                    // When icon_mes is blank after trimming, the like text is shown plain, and no
                    // click listener is attached.
                    if (activity.otherUser.getString("icon_mes").trim().equalsIgnoreCase("")) {
                        ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box)).setText(activity.otherUser.getString("like_msg"));
                        return;
                    }
                    try {
                        // Example: like_msg "Hi" gives "Hi ImageHere". The loop finds the
                        // placeholder at index 3 and spans 3 to 12. A placeholder inside like_msg
                        // itself gets an icon too.
                        final SpanFlagBuilder spanFlagBuilder = new SpanFlagBuilder(activity.otherUser.getString("like_msg") + " " + "ImageHere");
                        // Put the info icon over every "ImageHere" placeholder
                        int index = 0;
                        while (index != -1) {
                            // Searching from the end of the last match keeps the loop moving
                            // forward, and indexOf returning -1 ends it.
                            index = spanFlagBuilder.toString().indexOf("ImageHere", index);
                            if (index != -1) {
                                int end = index + "ImageHere".length();
                                spanFlagBuilder.setSpan(new ImageSpan(activity.getApplicationContext(), R.drawable.ic_info_icon3, 1), index, end, spanFlagBuilder.spanFlags);
                                index = end;
                            }
                        }
                        ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box)).setText((CharSequence) spanFlagBuilder);
                        // The clickable header exists only on this path. Both the plain-text
                        // fallbacks and the exception path leave any earlier listener as it was.
                        activity.likeHeaderView.findViewById(R.id.bothlike_box).setOnClickListener(new ChatOptionsClickListener2(activity, 13));
                    }
                    catch (Exception ex7) {
                        ((TextView) activity.likeHeaderView.findViewById(R.id.bothlike_box)).setText(activity.otherUser.getString("like_msg"));
                    }
                } catch (JSONException ex8) {
                    try {
                        // JSON failures in the paging flow are reported against the fixed
                        // conversation endpoint.
                        new ErrorReporter(activity, 0).report(ex8.toString(), "https://www.app.example/api/conversation/", "Json");
                    } catch (Exception e3) {
                    }
                } catch (Exception e10) {}
                break;
            }

            case 4: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                // The raw response goes to the activity unchanged; this branch neither decrypts
                // nor reads the success code.
                activity.handleChatResponse(response);
                break;
            }

            // Block result
            case 6: {
                final int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }catch (Exception e){}

                    try {
                        JSONObject j = new JSONObject(response);
                        rawResponse = PayloadDecryptor.decrypt(
                                j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    }catch (Exception e){rawResponse = new JSONObject().toString();}

                    // Opens the banned screen on 10. Any exception, including a missing success
                    // key, is ignored, and the block step below still runs.
                    if(new JSONObject(rawResponse).getInt("success")==10){
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}
                        activity.startActivity(new Intent(activity,UserBannedActivity.class));
                    }
                }catch (Exception e){}

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    try {
                        JSONObject j = new JSONObject(response);
                        rawResponse = PayloadDecryptor.decrypt(
                                j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    }catch (Exception e){rawResponse = new JSONObject().toString();}

                    final JSONObject jsonObject = new JSONObject(rawResponse);
                    // On Android's org.json, getString converts a numeric 1 to "1", so a number or
                    // a string value both match.
                    if (jsonObject.getString("success").equals("1")) {
                        // The footer is removed before the reload, and a failed removal does not
                        // stop loadChatThread.
                        try {activity.chatListView.removeFooterView(activity.footerView);}catch (Exception e){}
                        activity.loadChatThread();
                    }

                    final Bundle bundle_custom = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The Blocked popup opens whatever the success code was. With 10, for example,
                    // both the banned screen and this popup are started. A missing msg throws and
                    // is reported.
                    activity.startActivity(new Intent(activity, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", jsonObject.getString("msg")), bundle_custom);
                }
                catch (JSONException ex) {
                    try {
                        // JSON failures here are reported against the report-user endpoint.
                        new ErrorReporter(activity, 0).report(ex.toString(), "https://www.app.example/api/reportuser/", "Json");
                    }catch (Exception e){}
                }
                catch (Exception e35) {
                }
                break;
            }

            // Chat status result; a success of 2 shows the returned message
            case 8: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                // Keeps the MyPref preferences on the activity for later use.
                activity.preferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try {
                    JSONObject jSONObject5 = new JSONObject(rawResponse);
                    // Reset as soon as the decrypted text parses, before success is read. The
                    // fallback empty object therefore also resets the count, and then getInt
                    // throws and the method returns.
                    activity.errorCount = 0;
                    if (jSONObject5.getInt("success") == 1) {
                        // A success value of 1 always sets status1 to "3".
                        activity.status1 = "3";
                        // An autoSend of "3" moves to "5" only on success. Other status
                        // values are left as they are.
                        if (activity.autoSend.equals("3")) {
                            activity.autoSend = "5";
                        }
                        // The mask lists are stored, and the masked-number popup opened, only when the
                        // server reports a positive count. A missing count throws and aborts the
                        // rest of this handler.
                        if (jSONObject5.getInt("masknumber_count") > 0) {
                            // The arrays go into the storage instance keyed "default". optString
                            // stores an empty string when a key is absent, and the popup opens
                            // once both values are written.
                            StorageManager sm = StorageManager.createForId("default");
                            sm.putString("masknumber_arr", jSONObject5.optString("masknumber_arr"));
                            sm.putString("masknumber_arr_hindi", jSONObject5.optString("masknumber_arr_hindi"));
                            activity.showMaskedNumber();
                        }
                    }else{
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}
                        try {
                            JSONObject j = new JSONObject(response);
                            rawResponse = PayloadDecryptor.decrypt(
                                    j.getString("data"), j.getString("nonce"), j.getString("signature"));
                        }catch (Exception e){rawResponse = new JSONObject().toString();}
                        // When the code is not 1, only 10 acts, by opening the banned screen, and
                        // a failed start is ignored.
                        if(new JSONObject(rawResponse).getInt("success")==10){
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            }catch (Exception e){}
                            try {
                                activity.startActivity(new Intent(activity,UserBannedActivity.class));
                            }catch (Exception e){}
                        }
                    }
                } catch (Exception e7) {
                    // Any exception in the block above, such as a missing masknumber_count, ends
                    // the handler, so the message stage is skipped.
                    return;
                }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}
                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                Bundle bundle4;
                Intent intent;
                try {
                    // The popup stage runs only for 2. With 1, for example, the handler returns
                    // here after the status updates above.
                    if(new JSONObject(rawResponse).getInt("success") != 2){
                        return;
                    }
                    bundle4 = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The thank-you popup gets an empty title here, and the body is attached
                    // below.
                    intent = new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "");
                }catch (Exception e){
                    return;
                }

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}
                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try {
                    // A missing msg throws inside this try, so no popup opens and nothing is
                    // reported.
                    activity.startActivity(intent.putExtra("msg", new JSONObject(rawResponse).getString("msg")), bundle4);
                }catch (Exception e){}
                break;
            }

            // Report result
            case 10:
                // The raw payload is passed on as received; the helper does its own casting and
                // decryption.
                handleReportResponse(o);
                break;

            // Unmatch result
            default: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;

                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }catch (Exception e){}

                    try {
                        JSONObject j = new JSONObject(response);
                        rawResponse = PayloadDecryptor.decrypt(
                                j.getString("data"), j.getString("nonce"), j.getString("signature"));
                    }catch (Exception e){rawResponse = new JSONObject().toString();}

                    // The ban check is separate, and its failures are ignored so the unmatch step
                    // below still runs.
                    if(new JSONObject(rawResponse).getInt("success")==10){
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}
                        activity.startActivity(new Intent(activity,UserBannedActivity.class));
                    }
                }catch (Exception e){}

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}

                try {
                    JSONObject j = new JSONObject(response);
                    rawResponse = PayloadDecryptor.decrypt(
                            j.getString("data"), j.getString("nonce"), j.getString("signature"));
                }catch (Exception e){rawResponse = new JSONObject().toString();}

                try {
                    final JSONObject jsonObject = new JSONObject(rawResponse);
                    // Success "1" drops the footer and reloads the thread, and any other value
                    // skips the reload.
                    if (jsonObject.getString("success").equals("1")) {
                        try {activity.chatListView.removeFooterView(activity.footerView);}catch (Exception e){}
                        activity.loadChatThread();
                    }

                    final Bundle bundle_custom = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The Unmatched popup opens for every code that parses. Unlike the block
                    // branch, JSON failures here, such as a missing msg, are dropped without a
                    // report.
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "Unmatched").putExtra("msg", jsonObject.getString("msg")), bundle_custom);
                }
                catch (Exception ex8) {
                }
                break;
            }
        }
    }

    /**
     * Each branch acts only when response.error is set. A null error does nothing, except in mode
     * 5, where it drives the retry.
     */
    @Override
    public void onErrorResponse(ApiResponse response) {
        com.talvomex.ChatThreadActivity activity = this.activity;
        switch (mode) {
            case 1: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    // 503 shows the maintenance screen. Every other code, 401 included, is
                    // reported under Network against the dislike_send_path preference or the
                    // default dislike endpoint.
                    if (response.error.code == 503) {
                        try { activity.startActivity((new Intent(activity, MaintenancePopupActivity.class))); } catch (Exception ex27) {}
                    }
                    else {
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(
                                        "dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
                    }
                }
                break;
            }
            case 3: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    // 401 opens the logout popup with a fixed session-expired title and message. A
                    // failed start is ignored.
                    if (response.error.code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}

                        try {activity.startActivity((new Intent(activity, PopupWithLogout.class)).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));}
                        catch (Exception e42) {}
                    }
                    else if (response.error.code == 503) {
                        try {activity.startActivity((new Intent(activity, MaintenancePopupActivity.class)));}
                        catch (Exception ex28) {}
                    }
                    else {
                        // Codes other than 401 and 503 are reported against the conversation
                        // endpoint.
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code), "https://www.app.example/api/conversation/", "Network");
                    }
                }
                break;
            }
            case 5: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    if (response.error.code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}

                        try {activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));}
                        catch (Exception e43) {}
                    }
                    else if (response.error.code == 503) {
                        try {activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));}
                        catch (Exception ex2) {}
                    }
                    else {
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code), "https://www.app.example/api/conversation/", "Network");
                    }
                }
                // No response at all: retry once, then show the retry screen
                else if (activity.retryAttempted) {
                    // Second failure with no error: the retry layout replaces the progress view,
                    // and the retry button gets a listener built with mode 4.
                    activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.chat_progress).setVisibility(View.GONE);
                    ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).playAnimation();
                    activity.findViewById(R.id.retry_btn).setOnClickListener(new ChatOptionsClickListener2(activity, 4));
                }
                else {
                    // The flag is set before reloading, so the next error-less failure shows the
                    // retry screen instead of reloading again. This branch never clears it.
                    activity.retryAttempted = true;
                    activity.loadChatThread();
                }
                break;
            }
            case 7: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    if (response.error.code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}

                        try {activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));}
                        catch (Exception e44) {}
                    }
                    else if (response.error.code == 503) {
                        try {activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));}
                        catch (Exception ex38) {}
                    }
                    else {
                        // Block failures, apart from 401 and 503, are reported against the
                        // report-user endpoint.
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code), "https://www.app.example/api/reportuser/", "Network");
                    }
                }
                break;
            }
            case 9: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    // 503 shows the maintenance screen. Other codes, 401 included, are reported
                    // against message_send_path from preferences or the default message endpoint.
                    if (response.error.code == 503) {
                        try { activity.startActivity((new Intent(activity, MaintenancePopupActivity.class))); } catch (Exception ex33) {}
                    }
                    else {
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(
                                        "message_send_path", "https://www.app.example/api/message/"), "Network");
                    }
                }
                break;
            }
            case 11: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    if (response.error.code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}

                        try {activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));}
                        catch (Exception e41) {}
                    }
                    else if (response.error.code == 503) {
                        try {activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));}
                        catch (Exception ex2) {}
                    }
                    else {
                        // Report failures, apart from 401 and 503, go to the report-user endpoint.
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code), "https://www.app.example/api/reportuser/", "Network");
                    }
                }
                break;
            }
            default: {
                int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
                if (response.error != null) {
                    if (response.error.code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }catch (Exception e){}

                        try {activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));}
                        catch (Exception e44) {}
                    }
                    else if (response.error.code == 503) {
                        try {activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));}
                        catch (Exception ex38) {}
                    }
                    else {
                        // Covers mode 0 and any mode with no error case of its own. It keeps the
                        // 401 and 503 handling and reports other codes against the dislike path.
                        new ErrorReporter(activity, 0).report(String.valueOf(response.error.code),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(
                                        "dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles the report reply in the same two steps as the block branch: a ban check whose
     * failures are ignored, then a reload on "1" and a Reported popup for any parsed code. JSON
     * failures in the second step are reported against the report-user endpoint.
     */
    private void handleReportResponse(Object o) {
        com.talvomex.ChatThreadActivity activity = this.activity;
        String response = (String) o;
        int REQUEST_CODE = ChatThreadActivity.REQUEST_CODE;
        String rawResponse;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }catch (Exception e){}

            try {
                JSONObject jSONObject = new JSONObject(response);
                rawResponse = PayloadDecryptor.decrypt(
                        jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            }catch (Exception e){rawResponse = new JSONObject().toString();}

            if(new JSONObject(rawResponse).getInt("success")==10){
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }
        }catch (Exception e){}

        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }catch (Exception e){}

        try {
            JSONObject jSONObject = new JSONObject(response);
            rawResponse = PayloadDecryptor.decrypt(
                    jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        }catch (Exception e){rawResponse = new JSONObject().toString();}

        try {
            JSONObject jsonObject1 = new JSONObject(rawResponse);
            // Android's getString turns a numeric 1 into "1", so either form triggers the footer
            // removal and reload.
            if (jsonObject1.getString("success").equals("1")) {
                try {
                    activity.chatListView.removeFooterView(activity.footerView);
                } catch (Exception e) {
                }
                activity.loadChatThread();
            }

            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            // The popup opens even when success is not 1. A missing msg throws JSONException and
            // goes to the report below.
            activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", jsonObject1.getString("msg")), bundle);

        } catch (JSONException e) {
            try {
                new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/reportuser/", "Json");
            } catch (Exception ex) {
            }
        } catch (Exception e) {
        }
    }

}
