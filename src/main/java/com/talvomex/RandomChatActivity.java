/*
 * Runs one anonymous random-chat session: it shows a loading state, joins after a random delay,
 * exchanges signed requests with the server through the application's request queue, and tears the
 * pairing down on disconnect or back press. resetChatState sets up the two message lists and the
 * adapter that render the conversation, and sendChatMessage appends to both lists in step. roomId
 * and youToken hold the current partner, and an empty value means there is none; disconnectChat
 * and onBackPressed clear or check them before notifying the room. Once connected, a countdown
 * timer built from the intent's inactive time tracks idleness. Nearly every network step swallows
 * its exceptions, so a failed send leaves the UI unchanged rather than crashing.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.likes.MixedListAdapter;

import app.callbacks2.ApiRequest;
import app.callbacks2.AppResponseListener;
import app.callbacks2.DefaultCallbacks;
import app.callbacks2.DeferredTask;
import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.Priority2;
import app.callbacks2.RandomChatCallback;
import app.callbacks2.RandomChatClickListener;
import app.callbacks2.RandomChatRunnable;
import app.callbacks2.ResultReceiver;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.login.ResendCountdownTimer;
import app.login.ResultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import popups.ToastSettings;
import toasts.NotificationToast;
import toasts.ToastConfig;
import toasts.ToastManager;

import qrcode.QrCodeHelper;

import signing.RequestSigner;


import app.ui.ViewCompatHelper;

public class RandomChatActivity extends Activity {
	
	public EditText chatBox;
	public ListView chatList;
	/**
	 * Raw message objects for the adapter; each entry lines up by index with messageTexts, so both
	 * lists must always be appended together.
	 */
	public ArrayList messages;
	/**
	 * Display copies of the message text with line-break tags flattened to spaces; same index as
	 * the matching entry in messages.
	 */
	public ArrayList messageTexts;
	public MixedListAdapter chatAdapter;
	/**
	 * Room of the current pairing; together with youToken, an empty string means no partner is
	 * attached and no disconnect notice is sent.
	 */
	public String roomId = "";
	public String youToken = "";
	public String youName = "";
	public String youAge = "";
	public String myName = "";
	public String myAge = "";
	public String myImage = "";
	public String youImage = "";
	public String mdfId = "";
	public String myToken = "";
	public ResendCountdownTimer countdownTimer;
	/**
	 * Idle limit in seconds, read from the launching intent; onChatConnected multiplies it by 1000
	 * to get the countdown length.
	 */
	public int inactiveTime;
	public boolean enabled = true;
	/**
	 * Index of the random text shown last, so showRandomText can pick a different one next time.
	 */
	public int lastTextIndex = 0;
	/**
	 * True only between a completed onChatConnected and the next disconnectChat.
	 */
	public boolean connected = false;
	
	/**
	 * Constructed once per activity; onDestroy unregisters it and tolerates it never having been
	 * registered.
	 */
	public final ResultReceiver connectivityReceiver = new ResultReceiver (RandomChatActivity.this, 13);

	/**
	 * Returns true when the text contains any word from the encrypted filter list stored under
	 * "abusive_words". The list is decrypted from its data, nonce and signature fields; a missing
	 * or undecryptable entry falls back to an empty object. Case is ignored for both the text and
	 * the words.
	 */
	public final boolean containsAbusiveWords(String text) {
		try {
			getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		}
		catch (Exception e) {}
		
		try {
			String stored = StorageManager.createForId("default").getString("abusive_words", "");
			String decrypted;
			// The word list is stored encrypted; an unreadable list counts as empty
			try {
				JSONObject storedObj = new JSONObject(stored);
				decrypted = PayloadDecryptor.decrypt(storedObj.getString("data"), storedObj.getString("nonce"), storedObj.getString("signature"));
			}
			catch (Exception e) {
				decrypted = new JSONObject().toString();
			}
			
			// With the empty fallback object this lookup throws JSONException, which the outer
			// catch turns into false, so an unreadable list never blocks a message.
			JSONArray words = new JSONObject(decrypted).getJSONArray("filterwords");
			for (int i = 0; i < words.length(); i++) {
				String word = words.getString(i).toLowerCase();
				// A word matches only as a whole token: the entire trimmed text, a leading word
				// followed by a space, a word surrounded by spaces, or a trailing word after a
				// space. For the word "bad", "bad", "bad day", "so bad day" and "so bad" match,
				// while "badge" and "bad,ok" do not.
				if (text.toLowerCase().trim().equals(word)
						|| text.trim().toLowerCase().startsWith(word + " ")
						|| text.toLowerCase().contains(" " + word + " ")
						|| text.trim().toLowerCase().endsWith(" " + word)) {
					return true;
				}
			}
			return false;
		}
		catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Wraps a room payload in a signed "emit" request from this user to the current partner and
	 * submits it through the application queue tied to this activity. Any failure while building
	 * or submitting is silently dropped. Used by disconnectChat and sendConnectRequest.
	 */
	public final void emitToRoom(String room, JSONObject payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("mytoken", myToken);
			params.put("youtoken", youToken);
			// The room id is written into the caller's payload object itself before it is
			// serialized, so the caller's JSONObject also gains "mdfid".
			payload.put("mdfid", room);
			// The payload travels as a JSON string inside the outer parameters, not as a nested
			// object.
			params.put("object", payload.toString());
			params.put("type", "emit");
			long currentTimeStamp = System.currentTimeMillis();
			// Parameters are signed with the current millisecond timestamp, and the signed map is
			// what gets sent.
			HashMap finalParams = new RequestSigner(RandomChatActivity.this, 7).sign(params, currentTimeStamp);
			
			ApiRequest apiRequest = new ApiRequest(new DefaultCallbacks(20), new RandomChatCallback(RandomChatActivity.this, 5), finalParams, 23, (byte) 0);
			((TalvoMexApplication) getApplication()).submitRequest(apiRequest, RandomChatActivity.this);
		}
		catch (Exception e) {}
	}

	/**
	 * Shows the message locally at once, then sends it as a signed "chat" request. The local entry
	 * is added before the network call, so it appears even if sending fails. JSONException can
	 * only come from building the local object; errors in the request part are swallowed.
	 */
	public final void sendChatMessage(final String text) throws JSONException {
		Date todayDate = Calendar.getInstance().getTime();
    	SimpleDateFormat hour_format = new SimpleDateFormat("hh:mm a");
    	JSONObject obj = new JSONObject();
    	obj.put("inbox_id", "");
    	obj.put("from", youName);
    	obj.put("to", youName);
    	obj.put("chat_message", text);
    	// Only the hour and minute are kept, in 12-hour form, for example "03:07 PM".
    	obj.put("sentdate", hour_format.format(todayDate));
    	obj.put("self", 1);
    	obj.put("image", youImage);
    	obj.put("seen", 1);
		// Appended together with messageTexts below, keeping both lists at equal length for the
		// adapter.
		messages.add(obj);
		
		String newtext = text.replace("<br/>", " ");
		newtext = newtext.replace("<br />", " ");
		// This runs before the bare "<br>" replacement, so "<br></br>" becomes a single space
		// instead of a space followed by a stray "</br>".
		newtext = newtext.replace("<br></br>", " ");
		newtext = newtext.replace("<br>", " ");
		newtext = newtext.replace("< br/>", " ");
		newtext = newtext.replace("< br />", " ");
		messageTexts.add(newtext);
		
		chatAdapter.notifyDataSetChanged();
		// Selecting the last position scrolls the list down to the newly added message.
		chatList.setSelection(chatList.getCount());
		
        try {
        	JSONObject params = new JSONObject();
        	params.put("mytoken", myToken);
        	params.put("youtoken", youToken);
        	// The server receives the original text; the tag flattening above applies only to the
        	// displayed copy.
        	params.put("message", text);
        	params.put("type", "chat");
        	long currentTimeStamp = System.currentTimeMillis();
        	HashMap finalParams = new RequestSigner(RandomChatActivity.this, 7).sign(params, currentTimeStamp);
    	
    		ApiRequest apiRequest = new ApiRequest(new RandomChatCallback(RandomChatActivity.this, 0), new RandomChatCallback(RandomChatActivity.this, 1), finalParams, 22, (byte) 0);
    		((TalvoMexApplication) getApplication()).submitRequest(apiRequest, RandomChatActivity.this);
        }
        catch (Exception e) {}
    }
	
	@Override
    public final void onDestroy() {
    	((TalvoMexApplication) getApplication()).removeFromCache("RandomChat");
    	((TalvoMexApplication) getApplication()).removeFromCache(RandomChatActivity.this);
    	// unregisterReceiver throws if the receiver is not registered; the catch lets destruction
    	// continue in that case.
    	try {unregisterReceiver(connectivityReceiver);} catch (Exception e) {}
    	// The idle timer exists only after a connection, so it may still be null here.
    	if (countdownTimer != null) countdownTimer.cancel();
    	super.onDestroy();
    }
    
    @Override
    public final void onResume() {
    	((TalvoMexApplication) getApplication()).trackScreenView(RandomChatActivity.this, "Random Chat");
    	super.onResume();
    }
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Fixed portrait orientation is requested on every version except Android 8.0 (API 26).
    	if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
   	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	StorageManager.getDefault();
    	
    	setContentView(R.layout.random_chat);
    	
    	chatList = (ListView) findViewById(R.id.inbox_chat_list);
    	chatBox = (EditText) findViewById(R.id.edittext_chatbox);
    	
    	// Requires the launching intent to carry extras with "inactive_time"; without extras this
    	// call throws and onCreate fails.
    	inactiveTime = getIntent().getExtras().getInt("inactive_time");
    	
    	findViewById(R.id.back_arrow).setOnClickListener(new RandomChatClickListener(RandomChatActivity.this, 0));
    	
    	QrCodeHelper.register(RandomChatActivity.this, new RandomChatCallback(RandomChatActivity.this, 6));
    	
    	findViewById(R.id.chat_send_btn).setOnClickListener(new RandomChatClickListener(RandomChatActivity.this, 1));
    	
    	// Any failure while resetting the chat UI is ignored, leaving whatever state was reached.
    	try {
	    	resetChatState();
    	}
    	catch (Exception e) {}
    	
    	View root_view = findViewById(R.id.root_view);
		ViewCompatHelper.setInsetsListener(root_view, new PaddingInsetsListener(7));
    }
	
	public static final int INITIAL_VALUE = 0;
	
	/**
	 * Puts the screen back into its searching state: a fresh message list and adapter, the chat
	 * hidden, the loading layout shown, and the name reset. A RandomChatRunnable is then posted
	 * after a random delay. Both lists are replaced, so earlier messages are dropped from view.
	 */
	public final void resetChatState() {
		findViewById(R.id.loader_pic).setVisibility(View.VISIBLE);
        findViewById(R.id.chat_profilepic).setVisibility(View.GONE);
        chatBox.setText("");
        ((TextView) findViewById(R.id.chat_name)).setText("Random Chat");
        findViewById(R.id.random_next).setVisibility(View.GONE);
		messages = new ArrayList();
		messageTexts = new ArrayList();
		chatAdapter = new MixedListAdapter(RandomChatActivity.this, messages, messageTexts);
		chatList.setAdapter(chatAdapter);
		
		chatList.setVisibility(View.GONE);
        findViewById(R.id.bottom_align_layout).setVisibility(View.GONE);
        findViewById(R.id.random_loading_layout).setVisibility(View.VISIBLE);
        
        // nextInt(1700) gives 0 to 1699, so the delay ranges from 300 ms to 1999 ms.
        int timeToWaitBeforeJoining = (new SecureRandom()).nextInt(2000 - 300) + 300;
        Handler handler = new Handler();
        handler.postDelayed(new RandomChatRunnable(RandomChatActivity.this, 1), timeToWaitBeforeJoining);
	}
	
	public final void hideKeyboard() {
        if (getCurrentFocus() != null)
        	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
	/**
	 * Ends the current pairing. It always marks the chat disconnected and sends a signed
	 * disconnect event with the reason. It tells the room only when a room and partner are known
	 * and the reason is not a timeout. Exceptions are swallowed after whatever step raised them.
	 */
	public final void disconnectChat(String reason, boolean emitReason) {
		try {
			// Cleared first, so the chat counts as disconnected even if a later step throws.
			connected = false;
			
			sendDisconnectEvent(reason, emitReason);
			
			hideKeyboard();
			
			NotificationToast.prepare();
		
			if (!roomId.equals("") && !youToken.equals("")) {
				// A reason of "Time up", compared without case, skips the room notice; the
				// server-side disconnect event above is still sent.
				if (!reason.equalsIgnoreCase("Time up")) {
		        	JSONObject params = new JSONObject();
		        	params.put("name", youName);
		        	params.put("token", youToken);
		        	params.put("image", youImage);
		        	params.put("text","");
		        	params.put("message", "disconnect");
		        	params.put("type", "random_chat");
		        	emitToRoom(roomId, params);
				}
	        	
	            // Clearing both ids makes a second call skip the room notice, since the guard
	            // above then fails.
	            roomId = "";
	            youToken = "";
			}
		}
		catch (Exception e) {}
    	
    }
	
	public final void showRandomText(final JSONArray array) {
		try {
			// Draws from the length - 1 other indices by skipping over the last one shown. A
			// one-element array throws on nextInt(0), and the exception is caught.
			final int drawn = (new SecureRandom()).nextInt(array.length() - 1);
			// With four texts and lastTextIndex 1, drawn is 0, 1 or 2 and maps to 0, 2 or 3, so
			// the last text is never picked twice in a row.
			final int index = drawn >= lastTextIndex ? drawn + 1 : drawn;
			if (lastTextIndex == index) {
				showRandomText(array);
			}
			else {
				lastTextIndex = index;
				String text = array.getString(index);
				
				TextSwitcher textSwitcher = (TextSwitcher) findViewById(R.id.random_text);
				textSwitcher.setText(text);
				
				// The next rotation is scheduled 3 s later only while the window is shown, so
				// rotation stops once the screen is hidden.
				if (getWindow().getDecorView().getRootView().isShown()) {
					new Handler().postDelayed(new DeferredTask(2, RandomChatActivity.this, array), 3000L);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves the chat. When a partner is known, a disconnect notice goes to the room through the
	 * application. A signed "Back button" disconnect is always queued, and then the activity
	 * finishes with a slide-down exit.
	 */
	@Override
	public final void onBackPressed() {
		hideKeyboard();
        
        NotificationToast.prepare();
        
        TalvoMexApplication application = (TalvoMexApplication) getApplication();
        try {
        	if (!roomId.equals("") && !youToken.equals("")) {
        		JSONObject params = new JSONObject();
        		params.put("name", youName);
        		params.put("token", youToken);
        		params.put("image", youImage);
        		params.put("text", "");
        		params.put("message", "disconnect");
        		params.put("type", "random_chat");
        		// Uses the application's own emit path instead of emitToRoom, so this notice is
        		// built without the activity-bound callbacks.
        		application.sendEmitEvent(roomId, myToken, youToken, params);
        	}
        	
        	JSONObject params = new JSONObject();
        	params.put("mytoken", myToken);
        	params.put("youtoken", youToken);
        	params.put("reason", "Back button");
        	params.put("type", "disconnect");
        	long currentTimeStamp = System.currentTimeMillis();
        	// Signed with the application as context, since the activity is about to finish.
        	HashMap finalParams = new RequestSigner(application, 7).sign(params, currentTimeStamp);
        	// Queued under the key "Random Background" rather than this activity, so the request
        	// is not tied to the finishing screen.
        	application.submitRequest(new ApiRequest(new DefaultCallbacks(18), new AppResponseListener(application, 1), finalParams, 17, (byte) 0), "Random Background");
        }
        catch (Exception e) {}
        
        // Reached even when building the requests throws, so the back button always closes the
        // screen.
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
	}

	/**
	 * Shows the "connected" popup, shows the partner's name and picture, and restarts the idle
	 * timer. The connected flag is set last, so it stays false if any earlier step throws.
	 */
	public final void onChatConnected() {
		try {
			hideKeyboard();
			StorageManager.getDefault();
			LayoutInflater inflate = LayoutInflater.from(RandomChatActivity.this);
			View anim = inflate.inflate(R.layout.random_connected_anim, null);
			NotificationToast.prepare();
			ViewGroup parent = (ViewGroup) findViewById(R.id.main_root);
			NotificationToast notice = new NotificationToast(RandomChatActivity.this, anim, parent);
			ToastSettings spec = new ToastSettings(2);
			spec.enterAnimation = R.anim.notif_popup_enter;
			spec.exitAnimation = R.anim.notif_popup_exit;
			spec.duration = 3000;
			notice.config = new ToastConfig(spec);
			// Queue the "connected" popup and show it
			ToastManager manager = ToastManager.getInstance();
			((LinkedBlockingQueue) manager.queue).add(notice);
			manager.showNext();
			
			findViewById(R.id.random_next).setVisibility(View.VISIBLE);
			findViewById(R.id.random_next).setOnClickListener(new RandomChatClickListener(RandomChatActivity.this, 2));
			
	        findViewById(R.id.loader_pic).setVisibility(View.GONE);
	        findViewById(R.id.chat_profilepic).setVisibility(View.VISIBLE);
			((LocalPreferredDraweeView) findViewById(R.id.chat_profilepic)).setPrioritizedUrl(myImage, Priority2.CRITICAL);
			((TextView) findViewById(R.id.chat_name)).setText(myName + ", " + myAge);
			
			try {
	            // The timer is null before the first connection; the resulting exception is
	            // ignored.
	            countdownTimer.cancel();
			}
	        catch (Exception e) {}
			
	        // The cast applies to inactiveTime before multiplying, so the product is computed as a
	        // long; 120 seconds gives 120000 ms.
	        countdownTimer = new ResendCountdownTimer(RandomChatActivity.this, (long) inactiveTime * 1000, 17);
	        countdownTimer.start();
			
			connected = true;
		}
		catch (Exception e) {}
	}

	/**
	 * Sends a "connect" event to the current room with both users' names, ages, images and tokens.
	 * The inner details are serialized to a string under "text", and emitToRoom then serializes
	 * the whole payload again, so the details end up JSON-encoded twice. Failures are ignored.
	 */
	public final void sendConnectRequest() {
		try {
        	JSONObject params = new JSONObject();
			JSONObject obj = new JSONObject();
			obj.put("myname", myName);
			obj.put("myage", myAge);
			obj.put("youname", youName);
			obj.put("youage", youAge);
			obj.put("token", youToken);
			obj.put("myimage", myImage);
			obj.put("youimage", youImage);
			obj.put("ctoken", myToken);
			// mdfId goes inside the details, while the room used for delivery is roomId.
			obj.put("mdfid", mdfId);
        	params.put("text", obj.toString());
        	params.put("message", "connect");
        	params.put("type", "random_chat");
        	params.put("token", youToken);
        	emitToRoom(roomId, params);
		}
		catch (Exception e) {}
	}

	/**
	 * Submits a signed "disconnect" request carrying the reason. The emitToPartner flag is passed
	 * to the ResultHandler that receives the response, and has no other effect here. Errors are
	 * swallowed, so a failed send leaves no trace.
	 */
	public final void sendDisconnectEvent(final String reason, final boolean emitToPartner) {
        try {
        	JSONObject params = new JSONObject();
        	params.put("mytoken", myToken);
        	params.put("youtoken", youToken);
        	params.put("reason", reason);
        	params.put("type", "disconnect");
        	long currentTimeStamp = System.currentTimeMillis();
        	HashMap finalParams = new RequestSigner(RandomChatActivity.this, 7).sign(params, currentTimeStamp);
        	
        	ApiRequest apiRequest = new ApiRequest(new ResultHandler(RandomChatActivity.this, emitToPartner, 6), new RandomChatCallback(RandomChatActivity.this, 4), finalParams, 21, (byte) 0);
    		((TalvoMexApplication) getApplication()).submitRequest(apiRequest, RandomChatActivity.this);
        }
        catch (Exception e) {}
    }
}
