/*
 * Runs one chat conversation screen. onCreate sets up the list, its header and footer views and
 * three broadcast receivers, then calls loadChatThread, which submits a signed request for the
 * thread. handleChatResponse takes a raw response string, decrypts it, fills otherUser,
 * chatMessages and messageTexts, builds ChatThreadAdapter and decides whether the chat box is
 * editable, locked by the popup timer or gated behind a click listener. Sending runs sendMessage,
 * then sendMessageRequest for the signed network post, then addSentMessage for the local row;
 * blockUser, reportUser and sendUnmatchRequest sign requests built from otherUser's ids. Most
 * methods read otherUser, chatType, status1 or preferences, so before a successful response they
 * throw inside their own try blocks and return quietly.
 */
package com.talvomex;

import database.QuackDbHelper;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ActionClickListener;
import app.login.ActivityTextWatcher;
import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.SpanFlagBuilder;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;

import androidx.core.content.ContextCompat;

import strings.TextConcat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.ChatOptionsClickListener2;
import app.callbacks2.ChatReceiver;
import app.callbacks2.ChatScrollRunnable;
import app.callbacks2.ChatThreadResponder;
import app.callbacks2.Priority2;
import app.callbacks2.ProfileRequest;
import app.callbacks2.ScrollListener;

import app.likes.ChatThreadAdapter;

public class ChatThreadActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;
    public static final int REQUEST_CODE = 0;

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The first element of the "response" array in handleChatResponse. It stays null until then,
     * so any method reading youname, userid or block_txt from it throws and falls into its catch
     * block.
     */
    public JSONObject otherUser;
    /**
     * Parallel lists: index i in both holds the same message, with messageTexts keeping only its
     * text with line-break tags turned into spaces. handleChatResponse replaces both with new
     * lists, and addSentMessage appends to the end of both.
     */
    public ArrayList chatMessages, messageTexts;
    public ChatThreadAdapter chatAdapter;
    public ListView chatListView;
    /**
     * isLoading is set true by loadChatThread and cleared by handleChatResponse just after its ban
     * check; likeEachOther is true when like_eachother is above 0.
     */
    public boolean isLoading, likeEachOther;
    /**
     * chatType is "chat" when status1 is "0" and "inbox" otherwise. status1 and autoSend are
     * copied from the response and echoed back unchanged in sendMessageRequest.
     */
    public String chatType, autoSend, status1;
    /**
     * onBackPressed dismisses this window first if it is showing, and the activity stays open.
     */
    public PopupWindow popupWindow;
    /**
     * freeMessageCount is 1 for "chat" threads and free_msg_count for "inbox" threads.
     * popupTimerSeconds above 0 locks the chat box and starts a countdown. overButtonStatus 0
     * makes the box non-focusable. overTextStatus is sent back with each message.
     */
    public int freeMessageCount, messageCount = 0, popupTimerSeconds, pendingCount, abuseWordsCount, overTextStatus, overButtonStatus;
    /**
     * Only filled when popup_timer is above 0; showWarningPopup passes them on as txt1 and txt2,
     * null if they were never set.
     */
    public String popupTimerText1, popupTimerText2;
    /**
     * footerView is attached only for "chat" threads without a mutual like, and addSentMessage
     * detaches it on the first send.
     */
    public View sendButton, footerView;
    public EditText chatBox;
    /**
     * Added to the list as a non-selectable header, so list positions count it before the first
     * message.
     */
    public View likeHeaderView;
    public SharedPreferences preferences;

    /**
     * Each ChatReceiver is told apart only by its integer code. These three are registered in
     * onCreate and unregistered in onDestroy.
     */
    public final ChatReceiver requestSentReceiver = new ChatReceiver(this, 1);

    public final ChatReceiver photoPopupReceiver = new ChatReceiver(this, 2);

    /**
     * Set to true at both places below and never back to false in this class.
     */
    public boolean showLikeBox = false;
    public boolean canShowNotifs = true;

    public final ChatReceiver messageReceiver = new ChatReceiver(this, 3);

    public boolean canScroll = true;
    public boolean hasOverText = false;
    /**
     * Sent as pasted 1 or 0 in sendMessageRequest and reset to false there right after signing, so
     * it covers one message only.
     */
    public boolean isPasted = false;
    public boolean allMessagesLoaded = false;
    public boolean retryAttempted = false;
    public int errorCount = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6576 && resultCode == Activity.RESULT_OK) {
            // The flag is written before the table delete, so it stays false even if the database
            // step below fails and its error is swallowed.
            PrefsProvider.getPrefs(this).edit()
                    .putBoolean("should_show_chat_captcha", false)
                    .apply();
            try {
                // The same name and version 20 are used in blockUser and reportUser. A lower
                // version than the one on disk makes SQLiteOpenHelper take its downgrade path,
                // which throws by default.
                SQLiteOpenHelper dbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("chat_usage_abuse", null, null);
                dbHelper.close();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Only Android 8.0 (O) is left without the portrait lock; every other API level is fixed
        // to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager storage = StorageManager.getDefault();
        setContentView(R.layout.old_activity_chatthread);

        // Everything below shares one try, so a missing extra or view stops the rest silently,
        // including later receiver registrations and loadChatThread.
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

            // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this app. The
            // "com.talvomex" broadcasts this class sends itself, with setPackage, also reach
            // messageReceiver.
            ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("com.talvomex"),
                    Context.RECEIVER_NOT_EXPORTED);

            ContextCompat.registerReceiver(this, requestSentReceiver, new IntentFilter("request-sent"),
                    Context.RECEIVER_NOT_EXPORTED);

            ContextCompat.registerReceiver(this, photoPopupReceiver, new IntentFilter("photo-popup1"),
                    Context.RECEIVER_NOT_EXPORTED);

            chatBox = (EditText) findViewById(R.id.edittext_chatbox);
            chatBox.addTextChangedListener(new ActivityTextWatcher(this, 13));
            sendButton = findViewById(R.id.chat_send_btn);

            chatListView = findViewById(R.id.inbox_chat_list);
            chatListView.setScrollingCacheEnabled(false);
            likeHeaderView = LayoutInflater.from(this).inflate(R.layout.old_chat_like_header, null);
            // The header is added before any adapter is set; handleChatResponse sets the adapter
            // later. isSelectable false keeps taps on the header from counting as item clicks.
            chatListView.addHeaderView(likeHeaderView, null, false);

            footerView = LayoutInflater.from(this).inflate(R.layout.old_chat_footer, null);
            loadChatThread();

            TextView nameView = (TextView) findViewById(R.id.chat_name);
            // getExtras() returning null throws here and skips the rest of setup. The intent's
            // name is shown until handleChatResponse replaces it with youname.
            nameView.setText(getIntent().getExtras().getString("name"));

            findViewById(R.id.back_arrow).setOnClickListener(new ChatOptionsClickListener2(this, 0));

            LocalPreferredDraweeView profilePhotoView = (LocalPreferredDraweeView) findViewById(R.id.chat_profilepic);
            profilePhotoView.setPrioritizedUrl(getIntent().getExtras().getString("img"), Priority2.HIGH);

            // Also assigned in loadChatThread, which already ran above, so sendMessageRequest and
            // sendUnmatchRequest have it once setup gets this far.
            preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // Scale animations for the message container's layout transition.
            Animator appearingAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(null, PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                            PropertyValuesHolder.ofFloat("scaleY", 0, 1));
            // Appearing children scale from 0 to 1 over 300 ms after a 300 ms delay with a bounce;
            // disappearing ones shrink from 1 to 0 with no delay. The null target is filled in per
            // child by LayoutTransition.
            appearingAnimator.setDuration(300);
            appearingAnimator.setStartDelay(300);
            appearingAnimator.setInterpolator(new BounceInterpolator());

            Animator disappearingAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(null, PropertyValuesHolder.ofFloat("scaleX", 1, 0),
                            PropertyValuesHolder.ofFloat("scaleY", 1, 0));
            disappearingAnimator.setDuration(300);
            disappearingAnimator.setInterpolator(new BounceInterpolator());

            LayoutTransition transition = new LayoutTransition();

            transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
            transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);

            ((ViewGroup) findViewById(R.id.msg_scroll)).setLayoutTransition(transition);

            findViewById(R.id.msg_scroll).setPivotX(findViewById(R.id.msg_scroll).getWidth() / 2);
            findViewById(R.id.msg_scroll).setPivotY(findViewById(R.id.msg_scroll).getHeight() / 2);
            // msg_scroll starts hidden; its layout transition animates children added or removed
            // later.
            findViewById(R.id.msg_scroll).setVisibility(View.GONE);

            chatListView.setOnScrollListener(new ScrollListener(this, 2));

            chatBox.addOnLayoutChangeListener(new com.google.android.material.navigation.LastMessageKeeper(this, 2));
        } catch (Exception e) {
            // do nothing
        }

        // Runs outside the try above, so the insets listener is attached even when earlier setup
        // failed.
        View rootView = findViewById(R.id.root_view);
        InsetsListener insetsListener = new InsetsListener(7);
        // Reading the map makes sure ViewTagStore's static state is initialized first
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    public final void addSentMessage(String message, String sendTime) {
        // Removes the profile prompt footer as soon as the user sends anything.
        try {
            chatListView.removeFooterView(footerView);
            // Only "chat" threads broadcast messages-reload. A null chatType, before any response,
            // throws here and the message is not added.
            if (chatType.equalsIgnoreCase("chat")) {
                JSONObject pushNotificationJSONObject;
                pushNotificationJSONObject = new JSONObject();
                pushNotificationJSONObject.put("type", "messages-reload");
                Intent openNewChat = new Intent("com.talvomex")
                        .setPackage("com.talvomex")
                        .putExtra("result", pushNotificationJSONObject.toString());
                sendBroadcast(openNewChat);
            }
            // Builds a local row shaped like a server message: self 1 and seen 1, with "0" as the
            // default for a missing username or thumbnail path.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inbox_id", "");
            jsonObject.put("from", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", "0"));
            jsonObject.put("to", otherUser.getString("youname"));
            jsonObject.put("chat_message", message);
            jsonObject.put("sentdate", sendTime);
            jsonObject.put("self", 1);
            jsonObject.put("image", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mythumbpath", "0"));
            jsonObject.put("seen", 1);
            // inbox_id is "" here, so isDuplicateMessage returns false and locally sent messages
            // are always appended.
            if (!isDuplicateMessage(jsonObject)) {
                chatMessages.add(jsonObject);
                // The order matters: "<br></br>" is replaced before "<br>". In the other order,
                // "hi<br></br>there" would keep a stray "</br>"; here it becomes "hi there".
                messageTexts.add(message.replace("<br/>", " ").replace("<br />", " ")
                        .replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ")
                        .replace("< br />", " "));
                chatAdapter.notifyDataSetChanged();
                // getCount includes the header row, so this jumps the list to its end after the
                // new row.
                chatListView.setSelection(chatListView.getCount());
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void blockUser() {
        // Sends a signed "block" request carrying otherUser's youname and userid, answered by
        // responders 6 and 7.
        ChatThreadResponder actualPostListener;
        SQLiteOpenHelper dbHelper;
        SQLiteDatabase db;
        try {
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false) == true) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Block user sent");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "block");
            jsonObject.put("youname", otherUser.getString("youname"));
            jsonObject.put("vid", otherUser.getString("userid"));

            // The current time in milliseconds is signed together with the payload, and
            // RequestSigner turns both into the parameter map that ProfileRequest posts.
            long firstUnix = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(this, 7);
            HashMap hashMapParam1 = rs.sign(jsonObject, firstUnix);

            dbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
            db = dbHelper.getWritableDatabase();
            // The cached messages for this user are deleted before the request is submitted, so
            // the cache is cleared even if the block request later fails.
            db.delete("all_messages_cache", "user_id=?", new String[]{otherUser.getString("userid")});
            dbHelper.close();

            actualPostListener = new ChatThreadResponder(this, 6);

            ChatThreadResponder errorListener = new ChatThreadResponder(this, 7);

            ProfileRequest profileRequest = new ProfileRequest(actualPostListener, errorListener, hashMapParam1,
                    5, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(profileRequest, this);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Returns true when any word in the decrypted filterwords list appears in msg as a whole word,
     * ignoring case. For the word "bad": "bad", "Bad day", "so bad" and "it is bad now" match,
     * while "badge" and "bad," do not, because matching needs a space or the message edge on each
     * side. A null msg throws NullPointerException out of this method, since only JSONException is
     * caught.
     */
    public final boolean containsAbusiveWord(String msg) {
        SharedPreferences preferencesAbusive;
        String remoteJSONConfig;
        try {
            preferencesAbusive = getSharedPreferences("MyPref", MODE_PRIVATE);
        } catch (Exception e) {
        }
        // The stored value is an encrypted envelope with data, nonce and signature fields.
        remoteJSONConfig = StorageManager.createForId("default").getString("abusive_words", "");

        try {
            JSONObject object;
            object = new JSONObject(remoteJSONConfig);
            remoteJSONConfig = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
        } catch (Exception e) {
            // On any read or decrypt failure the config becomes "{}". Its missing filterwords key
            // then throws JSONException below, so the method returns false.
            remoteJSONConfig = new JSONObject().toString();
        }

        try {
            JSONArray arrayAbusive;
            JSONObject jsonObject;
            jsonObject = new JSONObject(remoteJSONConfig);
            arrayAbusive = jsonObject.getJSONArray("filterwords");
            for (int i = 0; i < arrayAbusive.length(); i++) {
                if (msg.toLowerCase().trim().equals(arrayAbusive.getString(i).toLowerCase())
                        || msg.trim().toLowerCase().startsWith(arrayAbusive.getString(i).toLowerCase() + " ")
                        || msg.toLowerCase().contains(" " + arrayAbusive.getString(i).toLowerCase() + " ")
                        || msg.trim().toLowerCase().endsWith(" " + arrayAbusive.getString(i).toLowerCase())) {
                    return true;
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * A message with an empty inbox_id is never a duplicate. Any other message is compared by
     * inbox_id against each stored message in a linear scan. A missing inbox_id key on either side
     * throws JSONException to the caller.
     */
    public final boolean isDuplicateMessage(JSONObject newMessage) throws JSONException {
        if (newMessage.getString("inbox_id").equals("")) return false;
        for (Object jsonObject : chatMessages) {
            if (((JSONObject) jsonObject).getString("inbox_id").equals(newMessage.getString("inbox_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts popupTimerSeconds into a single unit for the warning text. The "hr" value is total
     * whole minutes, not hours. For example, 45 gives "45 seconds" and 125 gives
     * "2 minutes", dropping the 5 leftover seconds. 3700 gives "61 minutes", dropping the 40
     * leftover seconds.
     */
    public final void showWarningPopup() {
        int timer = popupTimerSeconds;
        String timerMessage = null;
        int hr = timer / 60;
        int sec = timer % 60;

        if (hr == 0) {
            timerMessage = TextConcat.concat(sec, " seconds");
        } else {
            timerMessage = TextConcat.concat(hr, " minutes");
        }

        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ChatThreadActivity.this, R.anim.open_popup, 0).toBundle();
        // The three extras are built from the state handleChatResponse set, and the activity opens
        // with the open_popup animation.
        Intent myIntent = new Intent(ChatThreadActivity.this, FemaleWarnActivity.class);
        myIntent.putExtra("txt1", popupTimerText1);
        myIntent.putExtra("txt2", popupTimerText2);
        myIntent.putExtra("timer", timerMessage);
        startActivity(myIntent, bndlanimation);
    }

    /**
     * Decrypts the response and applies it to the screen. A decrypt failure turns into "{}". Then
     * getInt("success") throws in the ban check, popup_show reads as 0, and the getString for the
     * stay-safe text throws, so the outer catch ends the method with only isLoading cleared.
     */
    public final void handleChatResponse(String response) {
        SharedPreferences preferences1;
        String remoteJSONConfig;
        try {
            preferences1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            JSONObject object;
            object = new JSONObject(response);
            remoteJSONConfig = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
        } catch (Exception e) {
            remoteJSONConfig = new JSONObject().toString();
        }

        try {
            JSONObject jsonObject = new JSONObject(remoteJSONConfig);
            // success 10 opens UserBannedActivity but does not return. Processing continues, and
            // because 10 is not 1, it later shows msg in a toast and finishes this activity.
            if (jsonObject.getInt("success") == 10) {
                try {
                    SharedPreferences sharedPreferences1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception exception) {
                }

                startActivity(new Intent(ChatThreadActivity.this, UserBannedActivity.class));
            }
        } catch (Exception e) {
            // Ignore
        }

        // Cleared before the rest of the parsing, so it is false even when the parsing below
        // fails.
        isLoading = false;

        try {
            preferences1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            // The same response is decrypted again into a fresh config for the rest of the method.
            JSONObject object = new JSONObject(response);
            remoteJSONConfig = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
        } catch (Exception e) {
            remoteJSONConfig = new JSONObject().toString();
        }

        try {
            JSONObject jsonObject = new JSONObject(remoteJSONConfig);
            // optInt returns 0 when popup_show is missing, so the stay-safe popup also opens when
            // the key is absent. The two getString calls then need both content keys, or the outer
            // catch skips everything that follows.
            if (jsonObject.optInt("popup_show") == 0) {
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ChatThreadActivity.this, R.anim.open_popup, 0).toBundle();
                Intent popupIntent = new Intent(ChatThreadActivity.this, WarningPopupActivity.class);
                popupIntent.putExtra("content_hindi", jsonObject.getString("stay_safe_content_hindi"));
                popupIntent.putExtra("content_english", jsonObject.getString("stay_safe_content"));
                startActivity(popupIntent, bndlanimation);
            }

            abuseWordsCount = jsonObject.optInt("abusewords_count");
            StorageManager storage1 = StorageManager.getDefault();
            // The argument order is value first, key second. The getString calls after it are
            // required, so a response without the photo upload title or text stops the method
            // here.
            storage1.putInt(jsonObject.getInt("chat_photo_upload_count"), "chat_photo_upload_count");
            JSONObject object2 = new JSONObject();
            object2.put("title", jsonObject.getString("chat_photo_upload_title"));
            object2.put("text", jsonObject.getString("chat_photo_upload_text"));
            storage1.putString("chat_photo_upload_content", object2.toString());

            storage1.putString("abuse_eng", jsonObject.optString("abuse_eng"));
            storage1.putString("abuse_hindi", jsonObject.optString("abuse_hindi"));

            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("abusewords_count", abuseWordsCount).apply();

            popupTimerSeconds = jsonObject.optInt("popup_timer");

            if (popupTimerSeconds > 0) {
                popupTimerText1 = jsonObject.getString("popup_timer_text1");
                popupTimerText2 = jsonObject.getString("popup_timer_text2");
                // 1000L keeps the multiplication in long; 90 seconds gives 90000 ms. Timer texts
                // are read only when the timer runs.
                long millisInFuture = popupTimerSeconds * 1000L;
                new ResendCountdownTimer(ChatThreadActivity.this, millisInFuture, 9).start();
            }

            // New lists replace any earlier ones, even on the failure path just below.
            chatMessages = new ArrayList<JSONObject>();
            messageTexts = new ArrayList<String>();
            if (jsonObject.getInt("success") != 1) {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                JSONArray responseArray = jsonObject.getJSONArray("response");
                otherUser = responseArray.getJSONObject(0);

                try {
                    // A positive button_disable sets cant_send true; nothing in this class sets it
                    // back.
                    if (jsonObject.getInt("button_disable") > 0) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("cant_send", true).apply();
                    }
                } catch (Exception exception) {
                    // Ignore
                }

                // Any missing key ends only this inner block, leaving the strip and focus state as
                // they were.
                try {
                    overTextStatus = jsonObject.getInt("over_text_status");
                    overButtonStatus = jsonObject.getInt("over_button_status");
                    if (overButtonStatus == 0) {
                        chatBox.setFocusable(false);
                        chatBox.setClickable(false);
                    }
                    String over_ad_text = jsonObject.getString("over_text").trim();
                    if (over_ad_text.equalsIgnoreCase("")) {
                        findViewById(R.id.msg_strip).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.msg_strip).setVisibility(View.VISIBLE);
                        TextView messageText = (TextView) findViewById(R.id.msg_strip);
                        messageText.setText(jsonObject.getString("over_text"));
                    }
                } catch (Exception e) {
                    // Ignore
                }

                // configureMessageBox makes the box focusable again when no timer runs, which
                // would undo the lock above. So over_button_status 0 is applied once more here,
                // with optInt defaulting to 1 so a missing key does not lock.
                configureMessageBox();
                if (popupTimerSeconds <= 0 && jsonObject.optInt("over_button_status", 1) == 0) {
                    chatBox.setFocusable(false);
                    chatBox.setClickable(false);
                }

                // The send button listener gets the whole decrypted response, not just its chat
                // data.
                sendButton.setOnClickListener(new ActionClickListener(12, this, jsonObject));

                findViewById(R.id.chat_profilepic).setOnClickListener(new ChatOptionsClickListener2(this, 15));

                findViewById(R.id.show_options).setOnClickListener(new ChatOptionsClickListener2(this, 16));

                TextView nameView = (TextView) findViewById(R.id.chat_name);
                nameView.setText(otherUser.getString("youname"));

                status1 = jsonObject.getString("status1");
                autoSend = jsonObject.getString("autosend");

                if (status1.equals("0")) {
                    chatType = "chat";
                } else {
                    chatType = "inbox";
                }

                // A "chat" thread always gets 1 free message; an "inbox" thread takes
                // free_msg_count from the server.
                if (chatType.equalsIgnoreCase("chat")) {
                    freeMessageCount = 1;
                } else {
                    freeMessageCount = otherUser.getInt("free_msg_count");
                }

                likeEachOther = otherUser.getInt("like_eachother") > 0;

                JSONObject chatLoadObject;
                chatLoadObject = new JSONObject();
                chatLoadObject.put("type", "showmessagebox");
                chatLoadObject.put("qid", otherUser.getString("userid"));
                Intent openNewChat = new Intent("com.talvomex")
                        .setPackage("com.talvomex")
                        .putExtra("result", chatLoadObject.toString());
                sendBroadcast(openNewChat);
                // The profile prompt footer appears only for "chat" threads without a mutual like.
                // When block_txt is set, its three views get IndexedClickListener 15 instead of
                // the chat options handlers.
                if (chatType.equals("chat") && !likeEachOther) {
                    chatListView.addFooterView(footerView, null, false);

                    TextView youMessage = ((TextView) footerView.findViewById(R.id.prof_qmatch));
                    youMessage.setText(Html.fromHtml(otherUser.getString("profile_line")));

                    if (otherUser.getString("block_txt").equals("")) {
                        footerView.findViewById(R.id.notint_btn).setOnClickListener(new ChatOptionsClickListener2(this, 1));
                        footerView.findViewById(R.id.inbox_profile_photo).setOnClickListener(new ChatOptionsClickListener2(this, 2));
                        footerView.findViewById(R.id.prof_qmatch).setOnClickListener(new ChatOptionsClickListener2(this, 3));
                    } else {
                        footerView.findViewById(R.id.notint_btn).setOnClickListener(new IndexedClickListener(15));
                        footerView.findViewById(R.id.inbox_profile_photo).setOnClickListener(new IndexedClickListener(15));
                        footerView.findViewById(R.id.prof_qmatch).setOnClickListener(new IndexedClickListener(15));
                    }

                    // Focus point (0.5, 0) keeps the photo centred horizontally and anchored at
                    // its top edge when cropped.
                    PointF point = new PointF(0.5f, 0.0f);
                    ((LocalPreferredDraweeView) footerView.findViewById(R.id.inbox_profile_photo)).
                            getHierarchy().setActualImageFocusPoint(point);
                    ((LocalPreferredDraweeView) footerView.findViewById(R.id.inbox_profile_photo)).
                            setPrioritizedUrl(otherUser.getJSONArray("youphotos_list").getJSONObject(0).getString("original"), Priority2.HIGH);
                }

                // Each entry goes in at index 0, so the order is reversed: chatlist [a, b, c]
                // becomes [c, b, a]. Entries whose non-empty inbox_id is already present are
                // skipped.
                for (int i = 0; i < jsonObject.getJSONArray("chatlist").length(); i++) {
                    if (!isDuplicateMessage(jsonObject.getJSONArray("chatlist").getJSONObject(i))) {
                        chatMessages.add(0, jsonObject.getJSONArray("chatlist").getJSONObject(i));
                        messageTexts.add(0, jsonObject.getJSONArray("chatlist").getJSONObject(i).getString("chat_message")
                                .replace("<br/>", " ").replace("<br />", " ")
                                .replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ")
                                .replace("< br />", " "));
                    }
                }

                messageCount = chatMessages.size();

                chatAdapter = new ChatThreadAdapter(this, chatMessages, messageTexts);
                chatListView.setAdapter(chatAdapter);

                // More than five messages hides nothing and shows nothing extra. With five or
                // fewer, the header's like box is shown unless like_msg is empty.
                if (chatMessages.size() > 5) {
                    // Don't show
                } else {
                    showLikeBox = true;
                    if (otherUser.getString("like_msg").equalsIgnoreCase("")) {
                        likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
                    } else {
                        likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.VISIBLE);
                        if (otherUser.getString("icon_mes").trim().equalsIgnoreCase("")) {
                            TextView textView = ((TextView) likeHeaderView.findViewById(R.id.bothlike_box));
                            textView.setText(otherUser.getString("like_msg"));
                        } else {
                            // Appends the placeholder " ImageHere" and puts the info icon over
                            // each occurrence. For "You both like", the text is 13 characters, so
                            // the span covers 14 to 23. Each search starts at the previous end, so
                            // the loop stops. A like_msg that itself contains "ImageHere" gets an
                            // icon there too. Any failure falls back to plain text with no click
                            // listener.
                            try {
                                Context con = getApplicationContext();
                                String s = otherUser.getString("like_msg") + " ImageHere";
                                SpanFlagBuilder ssb = new SpanFlagBuilder(s);
                                int index = 0;
                                while (index != -1) {
                                    index = ssb.toString().indexOf("ImageHere", index);
                                    int end = -1;
                                    if (index != -1) {
                                        end = index + "ImageHere".length();
                                        ImageSpan image = new ImageSpan(con, R.drawable.ic_info_icon3, DynamicDrawableSpan.ALIGN_BASELINE);
                                        ssb.setSpan(image, index, end, ssb.spanFlags);
                                        index = end;
                                    }
                                }
                                TextView textView = ((TextView) likeHeaderView.findViewById(R.id.bothlike_box));
                                textView.setText(ssb);
                                likeHeaderView.findViewById(R.id.bothlike_box).setOnClickListener(new ChatOptionsClickListener2(this, 14));
                            } catch (Exception exception) {
                                TextView textView = ((TextView) likeHeaderView.findViewById(R.id.bothlike_box));
                                textView.setText(otherUser.getString("like_msg"));
                            }
                        }
                    }
                }
            }
            // Reached only after a success value of 1, since other values returned above. The
            // scroll runnable is posted so it runs after the bottom layout has been laid out.
            try {
                findViewById(R.id.chat_progress).setVisibility(View.GONE);
                findViewById(R.id.show_options).setVisibility(View.VISIBLE);

                findViewById(R.id.bottom_align_layout).post(new ChatScrollRunnable(this, 2));

                // With no block text, a status of 0 hides the input bar; otherwise it is shown,
                // and show_paid_popup decides the input gating. With block text, the options
                // button is dimmed to 0.3 and swapped to IndexedClickListener 15, and the blocked
                // message replaces the input bar.
                if (otherUser.getString("block_txt").equals("")) {
                    findViewById(R.id.blocked_msg_layout).setVisibility(View.GONE);
                    if (otherUser.getInt("status") == 0) {
                        showLikeBox = true;
                        findViewById(R.id.bottom_align_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.bottom_align_layout).setVisibility(View.VISIBLE);
                    }
                    updateChatInputState(jsonObject.getInt("show_paid_popup"));
                } else {
                    findViewById(R.id.show_options).setAlpha(0.3f);
                    findViewById(R.id.show_options).setOnClickListener(new IndexedClickListener(15));
                    findViewById(R.id.blocked_msg_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_align_layout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.blocked_msg)).setText(otherUser.getString("block_txt"));
                }
            } catch (JSONException exception) {
                // do nothing
            } catch (Exception exception) {
                try {
                    new ErrorReporter(this, 0).report(exception.toString(), "https://www.datingapp.example/api/conversation/", "Other");
                } catch (Exception exception2) {
                }
            }
        } catch (JSONException exception) {
            // do nothing
        } catch (Exception exception) {
            try {
                new ErrorReporter(this, 0).report(exception.toString(), "https://www.datingapp.example/api/conversation/", "Other");
            } catch (Exception exception2) {
            }
        }
    }

    /**
     * Two gated cases make the box non-focusable but clickable, so a tap goes to a chat options
     * handler instead of typing. show_paid_popup 0 with a non-zero free message count uses handler
     * 11; a non-zero show_paid_popup with no stored photo uploads uses handler 12. For example, a
     * "chat" thread with freeMessageCount 1 and show_paid_popup 0 gets handler 11. Any other case
     * leaves the box as it was.
     */
    public final void updateChatInputState(int showPaidPopup) {
        try {
            if (showPaidPopup == 0) {
                if (freeMessageCount != 0) {
                    chatBox.setFocusable(false);
                    chatBox.setClickable(true);
                    chatBox.setOnClickListener(new ChatOptionsClickListener2(this, 11));
                }
            } else {
                StorageManager photoStorage = StorageManager.createForId("default");
                boolean hasPhotoUploads = photoStorage.getInt("chat_photo_upload_count") > 0;
                if (!hasPhotoUploads) {
                    chatBox.setFocusable(false);
                    chatBox.setClickable(true);
                    chatBox.setOnClickListener(new ChatOptionsClickListener2(this, 12));
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Each cleanup step has its own try. unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered, such as matchReceiver when openQuickMatchDetail
        // never ran, and that must not skip the later unregisters.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
        } catch (Exception exception) {
            // do nothing
        }
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            // do nothing
        }
        try {
            unregisterReceiver(requestSentReceiver);
        } catch (Exception e) {
            // do nothing
        }
        try {
            unregisterReceiver(photoPopupReceiver);
        } catch (Exception e) {
            // do nothing
        }
        try {
            unregisterReceiver(matchReceiver);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Chat thread");
        super.onResume();
    }

    /**
     * Puts the chat box in one of two states. While popup_timer runs, it cannot take focus and a
     * tap goes to handler 10. Otherwise it is focusable with no click handler.
     */
    public final void configureMessageBox() {
        if (popupTimerSeconds > 0) {
            chatBox.setFocusable(false);
            chatBox.setClickable(true);

            // Input stays locked while the popup timer runs; a tap is handled by the listener
            chatBox.setOnClickListener(new ChatOptionsClickListener2(this, 10));
            return;
        }

        // Normal state
        chatBox.setOnClickListener(null);
        chatBox.setFocusable(true);
        chatBox.setClickable(false);
    }

    /**
     * Marks the screen as loading and submits a signed request with the intent's vid and an empty
     * ad_id, answered by responders 4 and 5. Missing extras throw and return early with isLoading
     * still true.
     */
    public final void loadChatThread() {
        preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        isLoading = true;
        try {
            JSONObject jsonObject = new JSONObject();
            Bundle extras = getIntent().getExtras();
            jsonObject.put("vid", extras.getString("vid"));
            jsonObject.put("ad_id", "");

            long firstUnix = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(this, 7);
            HashMap hashMapParam1 = rs.sign(jsonObject, firstUnix);

            ChatThreadResponder actualPostListener1 = new ChatThreadResponder(this, 4);

            ChatThreadResponder errorListener1 = new ChatThreadResponder(this, 5);

            ProfileRequest profileRequest = new ProfileRequest(actualPostListener1, errorListener1, hashMapParam1,
                    10, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(profileRequest, this);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Works like blockUser, adding the user's explanation as expl and the reported content. It
     * clears the user's cached messages first and is answered by responders 10 and 11.
     */
    public final void reportUser(String content, String message) {
        ChatThreadResponder actualPostListener2;
        SQLiteOpenHelper dbHelper1;
        SQLiteDatabase db;
        try {
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Report user sent");
            }
            JSONObject reportObject = new JSONObject();
            reportObject.put("type", "report");
            reportObject.put("youname", otherUser.getString("youname"));
            reportObject.put("vid", otherUser.getString("userid"));
            reportObject.put("expl", message);
            reportObject.put("content", content);

            long firstUnix = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(this, 7);
            HashMap hashMapParam2 = rs.sign(reportObject, firstUnix);

            dbHelper1 = new QuackDbHelper(this, "talvomex_db", null, 20);
            db = dbHelper1.getWritableDatabase();
            db.delete("all_messages_cache", "user_id=?", new String[]{otherUser.getString("userid")});
            dbHelper1.close();

            actualPostListener2 = new ChatThreadResponder(this, 10);

            ChatThreadResponder errorListener2 = new ChatThreadResponder(this, 11);

            ProfileRequest profileRequest = new ProfileRequest(actualPostListener2, errorListener2,
                    hashMapParam2, 7, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(profileRequest, this);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Posts one message. The text is URL-encoded as UTF-8 before signing, so "hi there" is sent as
     * "hi+there". A missing userid only leaves vid out. The endpoint comes from message_send_path,
     * with a built-in default. A null preferences, before setup, throws and returns before
     * anything is submitted.
     */
    public final void sendMessageRequest(String message) {
        ChatThreadResponder actualPostListener;
        try {
            findViewById(R.id.msg_strip).setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("over_text_status", overTextStatus);
            jsonObject.put("myname", preferences.getString("username", ""));
            jsonObject.put("mystatus", preferences.getString("mystatus", "0"));
            jsonObject.put("pasted", isPasted ? 1 : 0);
            jsonObject.put("type", chatType);
            try {
                jsonObject.put("vid", otherUser.getString("userid"));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                jsonObject.put("message", URLEncoder.encode(message, "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                // do nothing
            }
            jsonObject.put("status1", status1);
            jsonObject.put("autosend", autoSend);
            jsonObject.put("from_page", "chat");
            long firstUnix = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(this, 7);
            HashMap hashMapParam1 = rs.sign(jsonObject, firstUnix);

            // Reset right after signing, so the next message reports pasted 0 unless the flag is
            // set again.
            isPasted = false;
            SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            actualPostListener = new ChatThreadResponder(this, 8);

            ChatThreadResponder errorListener = new ChatThreadResponder(this, 9);

            ProfileRequest profileRequest = new ProfileRequest(
                    prefs.getString("message_send_path", "https://www.datingapp.example/api/message/"), actualPostListener, errorListener,
                    hashMapParam1, 8);
            ((TalvoMexApplication) getApplication()).submitRequest(profileRequest, "Other");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Clears the box and any error first, then sends the request, broadcasts "mymsg" for this user
     * and adds the local row with the current time, such as 14:05 formatted as "02:05 PM".
     */
    public final void sendMessage(String message) {
        chatBox.setText("");
        chatBox.setError(null);

        try {
            // sendMessageRequest catches its own errors, so the broadcast and local row below
            // still run even if the request was not built.
            sendMessageRequest(message);
            JSONObject chatLoadObject;
            chatLoadObject = new JSONObject();
            chatLoadObject.put("type", "mymsg");
            chatLoadObject.put("text", message);
            chatLoadObject.put("qid", otherUser.getString("userid"));
            Intent openNewChat = new Intent("com.talvomex")
                    .setPackage("com.talvomex")
                    .putExtra("result", chatLoadObject.toString());
            sendBroadcast(openNewChat);
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            String strDate = dateFormat.format(date);
            addSentMessage(message, strDate);
        } catch (Exception e) {
            // Reached when otherUser is null or a JSON step fails. By then the request has already
            // been attempted, the local row is not added and login_needed is set.
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
            return;
        }
    }

    /**
     * Opens the masked-number popup for this user; a missing userid only prints the stack trace
     * and no popup opens.
     */
    public final void showMaskedNumber() {
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ChatThreadActivity.this,
                R.anim.open_popup, 0).toBundle();
        try {
            startActivity(new Intent(ChatThreadActivity.this, NumberMaskedPopupActivity.class)
                    .putExtra("vid", otherUser.getString("userid")), bndlanimation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void openQuickMatchDetail() {
        try {
            // Registered here before the detail screen opens, so match-intent broadcasts can reach
            // this activity; onDestroy unregisters it.
            ContextCompat.registerReceiver(this, matchReceiver, new IntentFilter("match-intent"), Context.RECEIVER_NOT_EXPORTED);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(ChatThreadActivity.this,
                    R.anim.open_popup, 0).toBundle();
            // The detail screen gets the thread type, chat true, position 0 and the whole
            // otherUser object as a JSON string.
            startActivity(new Intent(ChatThreadActivity.this, OldQuickMatchDetailActivity.class)
                    .putExtra("from", chatType)
                    .putExtra("chat", true)
                    .putExtra("position", 0)
                    .putExtra("json", otherUser.toString()), bndlanimation);
        } catch (Exception e) {
        }
    }

    /**
     * The only receiver registered outside onCreate, and only when openQuickMatchDetail runs.
     */
    public final ChatReceiver matchReceiver = new ChatReceiver(this, 0);

    /**
     * Sends a signed unmatch request for otherUser, tagged with chatType. The endpoint comes from
     * dislike_send_path, with a built-in default, and responders 12 and 13 answer it. A null
     * otherUser or preferences throws and returns before anything is submitted.
     */
    public final void sendUnmatchRequest() {
        ChatThreadResponder actualPostListener5;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", chatType);
            jsonObject.put("unmatch", "unmatch");
            jsonObject.put("youname", otherUser.getString("youname"));
            jsonObject.put("vid", otherUser.getString("userid"));
            jsonObject.put("myname", preferences.getString("username", ""));
            jsonObject.put("mystatus", preferences.getString("mystatus", "0"));
            jsonObject.put("from_page", "chat");
            long firstUnix = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(this, 7);
            HashMap hashMapParam1 = rs.sign(jsonObject, firstUnix);

            SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            actualPostListener5 = new ChatThreadResponder(this, 12);

            ChatThreadResponder errorListener5 = new ChatThreadResponder(this, 13);

            ProfileRequest profileRequest5 = new ProfileRequest(
                    prefs.getString("dislike_send_path", "https://www.datingapp.example/api/dislike/"),
                    actualPostListener5, errorListener5, hashMapParam1, 6);
            ((TalvoMexApplication) getApplication()).submitRequest(profileRequest5, this);
        } catch (Exception e) {
            return;
        }
    }

}
