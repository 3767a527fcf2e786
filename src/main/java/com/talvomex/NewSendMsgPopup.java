package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.callbacks2.ApiRequest2;
import app.callbacks2.EndpointRequest;
import app.callbacks2.PopupButtonListener;
import app.response.ResponseDispatcher;
import crypto.PayloadDecryptor;
import popup.PopupAnimator;
import signing.RequestSigner;

/**
 * Writes a first message to the profile in the "obj" extra (its JSON). While the server's
 * message settings load (ResponseDispatcher 21: messages left, texts, buy-more) a shimmer shows.
 * Send (PopupButtonListener 4) checks the text and calls showSuccess, which sends it; the outcome
 * is broadcast as "msg-sent" with "success". Cancel (0) and back close the popup; a tap outside
 * (2) closes it as unsent.
 */
public class NewSendMsgPopup extends Activity {
    public static final int DEFAULT_FLAG = 0;

    /** The profile the message is for. */
    public JSONObject otherUser = new JSONObject();
    public SharedPreferences prefs;
    public ShimmerFrameLayout shimmerLayout;
    /** Shown once the message is sent, plain or through the matchmaker. */
    public String successMessage = "Message sent";
    public String matchmakerSuccessMessage = "Message sent";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_send_msg_popup);
        try {
            otherUser = new JSONObject(getIntent().getStringExtra("obj"));
        } catch (Exception ignored) {
        }
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        shimmerLayout = findViewById(R.id.send_msg_shimmer);
        shimmerLayout.startShimmer();
        ((TextView) findViewById(R.id.pop_text)).setText("Send message to " + otherUser.optString("youname"));
        findViewById(R.id.close_popup).setOnClickListener(new PopupButtonListener(this, 0));
        findViewById(R.id.bg_view).setOnClickListener(new PopupButtonListener(this, 2));
        try {
            JSONObject data = new JSONObject();
            data.put("type", "sendmessage_popup");
            data.put("vid", otherUser.optString("userid"));
            HashMap headers = new RequestSigner(this, 7).sign(data, System.currentTimeMillis());
            ((TalvoMexApplication) getApplication()).submitRequest(new EndpointRequest(
                    new ResponseDispatcher(21, this, StorageManager.createForId("default")), error -> {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        findViewById(R.id.pop_main).setVisibility(View.VISIBLE);
                        setupChatBox();
                    }, headers, 21), this);
        } catch (Exception ignored) {
        }
    }

    /** Messages can be sent: the box takes text and send sends it. */
    public final void setupChatBox() {
        EditText box = findViewById(R.id.edittext_chatbox);
        box.setFocusableInTouchMode(true);
        box.setClickable(true);
        findViewById(R.id.chat_send_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.chat_send_btn).setOnClickListener(new PopupButtonListener(this, 4));
    }

    /** Whether the text holds a word of the stored abusive-word list, as a whole word, ignoring case. */
    public final boolean containsAbusiveWord(String message) {
        try {
            JSONObject stored = new JSONObject(StorageManager.createForId("default").getString("abusive_words", ""));
            JSONArray words = new JSONObject(PayloadDecryptor.decrypt(stored.getString("data"),
                    stored.getString("nonce"), stored.getString("signature"))).getJSONArray("filterwords");
            String text = " " + message.toLowerCase().trim() + " ";
            for (int i = 0; i < words.length(); i++) {
                if (text.contains(" " + words.getString(i).toLowerCase() + " ")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** Sends the message; on success tells the caller and closes, else shows the server's reason. */
    public final void showSuccess(String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("vid", otherUser.getString("userid"));
            data.put("message", message);
            data.put("matchmaker", ((CheckBox) findViewById(R.id.mm_checkbox)).isChecked() ? 1 : 0);
            HashMap headers = new RequestSigner(this, 7).sign(data, System.currentTimeMillis());
            ((TalvoMexApplication) getApplication()).submitRequest(new ApiRequest2(
                    "https://www.service.example/api/send_message/", this::onSent, error -> showError(
                    "Message could not be sent, please try again"), headers, 0), this);
        } catch (Exception ignored) {
        }
    }

    private void onSent(Object response) {
        try {
            JSONObject envelope = new JSONObject((String) response);
            JSONObject result = new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"),
                    envelope.getString("nonce"), envelope.getString("signature")));
            if (result.getInt("success") == 1) {
                boolean viaMatchmaker = ((CheckBox) findViewById(R.id.mm_checkbox)).isChecked();
                Toast.makeText(this, viaMatchmaker ? matchmakerSuccessMessage : successMessage, Toast.LENGTH_LONG).show();
                sendBroadcast(new Intent("msg-sent").putExtra("success", true).setPackage("com.talvomex"));
                finish();
            } else {
                showError(result.optString("msg"));
            }
        } catch (Exception e) {
            showError("Message could not be sent, please try again");
        }
    }

    private void showError(String text) {
        findViewById(R.id.msgpopup_error).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.msgpopup_error)).setText(text);
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
