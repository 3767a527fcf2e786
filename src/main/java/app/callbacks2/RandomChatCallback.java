/*
 * Receives network responses, errors and a boolean click callback for the random chat screen,
 * writing results into RandomChatActivity's public fields and views. Each successful response
 * arrives as a JSON envelope of data, nonce and signature that PayloadDecryptor turns into the
 * payload. For type 0 the payload supplies a chat message that is emitted to the partner's room
 * and may open the masked-number popup; for every other type it supplies the user's own ids and,
 * on success, the partner's details, after which the chat view is shown and sendConnectRequest is
 * called. The enabled flag limits some first-time steps to one run.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talvomex.NumberMaskedPopupActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.ClickCallback;

public final class RandomChatCallback implements ResponseListener, ErrorListener, ClickCallback {
    private final RandomChatActivity activity;
    private final int type;

    // type 0: chat message response; other types: search response


    public RandomChatCallback(RandomChatActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(Object o) {
        // The response is cast straight to String, so any other type throws ClassCastException
        // before any try is entered.
        String response = (String) o;
        if (this.type == 0) {
            int i=RandomChatActivity.INITIAL_VALUE;
            try {
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    final JSONObject mainObject = new JSONObject(response);
                    final String encryptedData = mainObject.getString("data");
                    final String nonce = mainObject.getString("nonce");
                    final String signature = mainObject.getString("signature");
                    decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                JSONObject data = new JSONObject(decrypted);
                JSONObject chatData = new JSONObject();
                chatData.put("name", this.activity.youName);
                chatData.put("token", this.activity.youToken);
                chatData.put("image", this.activity.youImage);
                chatData.put("message", "chat");
                chatData.put("type", "random_chat");
                // The message is emitted to the other user's room, roomId, and carries that user's
                // token and the sender's name and image.
                chatData.put("text", data.getString("chat_message"));
                // The emit happens before masknumber_count is read, so a payload lacking that key
                // still sends the message and then fails into the outer catch.
                this.activity.emitToRoom(this.activity.roomId, chatData);
                int masknumber_count = data.getInt("masknumber_count");
                // With a count of 0 or less nothing more happens; above 0 the two lists are
                // stored, optString writing an empty string when a key is absent, and the popup
                // opens for vid.
                if (masknumber_count > 0) {
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("masknumber_arr", data.optString("masknumber_arr"));
                    storage.putString("masknumber_arr_hindi", data.optString("masknumber_arr_hindi"));
                    String vid = data.getString("vid");
                    // Enter animation open_popup and exit id 0, meaning no exit animation for the
                    // chat screen.
                    Bundle options = ActivityOptions.makeCustomAnimation(
                            this.activity,
                            R.anim.open_popup,
                            0
                    ).toBundle();
                    this.activity.startActivity(new Intent(this.activity, NumberMaskedPopupActivity.class).putExtra("vid", vid), options);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            int c = RandomChatActivity.INITIAL_VALUE;
            try {
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    final JSONObject mainObject = new JSONObject(response);
                    final String encryptedData = mainObject.getString("data");
                    final String nonce = mainObject.getString("nonce");
                    final String signature = mainObject.getString("signature");
                    decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                } catch (Exception ignored) {
                    // As in type 0, a failed decrypt leaves an empty payload, and the getString
                    // for my_mdfid then throws into the silent catch, leaving enabled unchanged.
                    decrypted = new JSONObject().toString();
                }
                JSONObject data = new JSONObject(decrypted);
                this.activity.mdfId = data.getString("my_mdfid");
                this.activity.myToken = data.getString("my_ctoken");
                // enabled gates the first-time work: showing random_chat_text, emitting
                // mydisconnect to the user's own mdfId room, and further down registering the
                // receiver. It is cleared at the end, so a second response skips all three.
                if (this.activity.enabled) {
                    final RandomChatActivity activity = this.activity;
                    JSONArray texts = data.getJSONArray("random_chat_text");
                    activity.showRandomText(texts);
                    try {
                        final JSONObject chatData = new JSONObject();
                        chatData.put("token", activity.myToken);
                        chatData.put("message", "mydisconnect");
                        chatData.put("type", "random_chat");
                        activity.emitToRoom(activity.mdfId, chatData);
                    } catch (Exception ignored) {
                    }
                }
                // Only a success of exactly 1 fills the partner fields and reveals the chat; any
                // other value leaves the loading layout as it is but still reaches the enabled
                // steps below.
                if (data.getInt("success") == 1) {
                    this.activity.roomId = data.getString("you_mdfid");
                    this.activity.youToken = data.getString("you_ctoken");
                    // The my and you fields are swapped here: youName comes from myname, myName
                    // from youname, myAge from youage and youAge from myage, and the photos likewise.
                    this.activity.youName = data.getString("myname");
                    this.activity.youAge = data.getString("myage");
                    this.activity.myAge = data.getString("youage");
                    this.activity.myName = data.getString("youname");
                    this.activity.myImage = data.getString("youimage");
                    this.activity.youImage = data.getString("myimage");
                    // The loader picture gives way to the profile picture, loaded at HIGH priority
                    // from myImage, and the name line shows myName and myAge joined by a comma.
                    this.activity.findViewById(R.id.loader_pic).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.chat_profilepic).setVisibility(View.VISIBLE);
                    ((LocalPreferredDraweeView) this.activity.findViewById(R.id.chat_profilepic)).setPrioritizedUrl(this.activity.myImage, Priority2.HIGH);
                    ((TextView) this.activity.findViewById(R.id.chat_name)).setText(this.activity.myName + ", " + this.activity.myAge);
                    // onChatConnected runs before the bottom bar and list are shown and before
                    // sendConnectRequest, with roomId and youToken already set.
                    this.activity.onChatConnected();
                    this.activity.findViewById(R.id.bottom_align_layout).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.random_loading_layout).setVisibility(View.GONE);
                    this.activity.chatList.setVisibility(View.VISIBLE);
                    this.activity.sendConnectRequest();
                } else {
                    data.getInt("success");
                }
                if (this.activity.enabled) {
                    // The receiver listens for the app's own broadcast action and is registered as
                    // not exported, so other apps' broadcasts do not reach it.
                    androidx.core.content.ContextCompat.registerReceiver(this.activity,
                            this.activity.connectivityReceiver,
                            new IntentFilter("com.talvomex"),
                            androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                }
                // Reached only when every read above succeeded; a missing key such as you_mdfid on
                // a success of 1 jumps past this, so the next response repeats the first-time
                // steps.
                this.activity.enabled = false;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Each type, 1, 3, 4 and any other, takes the same path: when the response carries a
        // non-null ErrorInfo its int code is reported as a string with the random chat endpoint
        // and the Network label; with null nothing is reported.
        switch (type) {
            case 1:
                final RandomChatActivity activity1 = this.activity;
                int c=RandomChatActivity.INITIAL_VALUE;
                final ErrorInfo error = response.a;
                if (error != null) {
                    final int code = error.a;
                    new ErrorReporter(activity1, 0).report(String.valueOf(code), "https://www.app.example/api/random_chat/", "Network");
                }
                break;
            case 3:
                final RandomChatActivity activity2 = this.activity;
                c=RandomChatActivity.INITIAL_VALUE;
                final ErrorInfo error1 = response.a;
                if (error1 != null) {
                    final int code = error1.a;
                    new ErrorReporter(activity2, 0).report(String.valueOf(code), "https://www.app.example/api/random_chat/", "Network");
                }
                break;
            case 4:
                final RandomChatActivity activity = this.activity;
                c=RandomChatActivity.INITIAL_VALUE;
                final ErrorInfo error2 = response.a;
                if (error2 != null) {
                    final int code = error2.a;
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/random_chat/", "Network");
                }
                break;
            default:
                final RandomChatActivity activity3 = this.activity;
                c=RandomChatActivity.INITIAL_VALUE;
                final ErrorInfo error3 = response.a;
                if (error3 != null) {
                    final int code = error3.a;
                    new ErrorReporter(activity3, 0).report(String.valueOf(code), "https://www.app.example/api/random_chat/", "Network");
                }
                break;
        }
    }

    @Override
    public void onClick(boolean isOpen) {
        // The cursor follows isOpen, and ALWAYS_SCROLL makes the list jump to its last item
        // whenever its data changes.
        this.activity.chatBox.setCursorVisible(isOpen);
        this.activity.chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        final View view = this.activity.findViewById(R.id.bottom_align_layout);
        // Posting on bottom_align_layout queues RandomChatRunnable to run on the main thread after
        // the current callback returns.
        view.post(new RandomChatRunnable(activity, 0));
    }
}
