/*
 * Shows one chat thread with a single partner and handles sending, unmatching, blocking and
 * reporting from it. onCreate wires the views and receivers and calls loadChatData, which submits
 * a signed request for the thread. applyChatDetails takes the returned encrypted envelope,
 * decrypts it and fills partnerJson, the parallel message lists, the list adapter and the locks on
 * the chat box. sendMessage, unmatchUser, blockUser, reportUser and openQuickMatchDetail read
 * partnerJson, so they only do useful work after applyChatDetails has succeeded; before that,
 * their reads throw and their own catch blocks handle it. Every server call is signed with
 * RequestSigner and passed to the application's submitRequest.
 */
package com.talvomex;

import android.content.Context;
import database.QuackDbHelper;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityOptions;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.login.ActionClickListener;
import app.login.ActivityTextWatcher;
import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.SpanFlagBuilder;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import insets.InsetsListenerFactory;

import prefs.PrefsProvider;

import app.callbacks2.ApiRequest2;
import app.callbacks2.ChatListScrollTask;
import app.callbacks2.ChatOptionsClickListener;
import app.callbacks2.ChatResponseHandler;
import app.callbacks2.ChatThreadReceiver;
import app.callbacks2.Priority2;
import app.callbacks2.ScrollListener;

import app.likes.ChatThreadAdapter;

public class NewChatThreadActivity extends Activity{
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

	public static final int DEFAULT_STATE = 0;

	/**
	 * Snapshot of the messageList size taken after the initial load; addLocalMessage does not
	 * update it.
	 */
	public int messageCount=0;
	/**
	 * Set true when loadChatData starts and false at the start of the main block of
	 * applyChatDetails; it stays true if the request cannot be built.
	 */
	public boolean loading;
	/**
	 * First entry of the response array; it stays null until applyChatDetails sees success 1.
	 */
	public JSONObject partnerJson;
    /**
     * Raw message objects, kept index-aligned with messageTexts; applyChatDetails recreates both
     * lists each time it runs.
     */
    public ArrayList messageList;
    /**
     * Display text for the messageList entry at the same index, with each br tag variant replaced
     * by a space.
     */
    public ArrayList messageTexts;
	public ListView chatListView;
	public EditText chatBox;
	public View sendButton;
	public View footerView;
	/**
	 * True when the partner's like_eachother is above zero; for "chat" threads a false value adds
	 * the profile footer.
	 */
	public boolean bothLiked;
	/**
	 * Set to "chat" when status1 is "0", otherwise "inbox"; it is sent with messages and unmatch
	 * requests and decides whether addLocalMessage broadcasts a reload.
	 */
	public String chatType;
	public SharedPreferences prefs;
	public ChatThreadAdapter chatAdapter;
	/**
	 * Both values are copied from the payload and echoed back unchanged in each
	 * sendMessageToServer request.
	 */
	public String status1,autoSend;
	public int apiRetryCount=0;
	/**
	 * freeMsgCount is 1 for "chat" threads and the partner's free_msg_count otherwise;
	 * updateChatBoxState locks the box when it is non-zero and show_paid_popup is 0.
	 * overTextStatus is echoed with each sent message.
	 */
	public int freeMsgCount,overTextStatus,overButtonStatus;
	public View likeHeaderView;
	public PopupWindow popupWindow;
	/**
	 * popupTimerSeconds is the countdown length from popup_timer; while it is above zero,
	 * updateTimerLock keeps the chat box locked, and openTimerPopup formats it as text.
	 */
	public int abuseWordsCount,popupTimerSeconds;
	
	public String popupTimerText1,popupTimerText2;
	public int pendingCount=0;

	/**
	 * The four receivers share one class and differ only by the index passed in. Three are
	 * registered in onCreate and matchReceiver in openQuickMatchDetail; onDestroy unregisters all
	 * four.
	 */
	public final ChatThreadReceiver requestSentReceiver = new ChatThreadReceiver(this, 1);
    public final ChatThreadReceiver photoPopupReceiver = new ChatThreadReceiver(this, 2);
	/**
	 * inboxEmpty is set when five or fewer messages load or the partner status is 0; pasted is
	 * sent as 1 or 0 with the next message and then reset to false.
	 */
	public boolean inboxEmpty=false,chatEnabled=true,autoScroll=true,blockedFlag=false,pasted=false;

	public final ChatThreadReceiver resultReceiver = new ChatThreadReceiver(this, 3);
	public final ChatThreadReceiver matchReceiver = new ChatThreadReceiver(this, 0);


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		
		// Portrait is forced on every API level except 26, where the requested orientation is left
		// unchanged.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		StorageManager config = StorageManager.getDefault();


		setContentView(R.layout.old_activity_chatthread_new);
		// Any exception in this block is swallowed, so a missing view or extra leaves the
		// remaining setup undone without closing the activity.
		try {

			getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

			// The request is submitted before chatBox, chatListView and the other views below are
			// assigned; applyChatDetails uses those fields, so they must be set by the time the
			// response is handled.
			loadChatData();

			// RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this app, such as
			// those this activity sends with setPackage.
			ContextCompat.registerReceiver(this, resultReceiver, new IntentFilter("com.talvomex"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, requestSentReceiver, new IntentFilter("request-sent"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, photoPopupReceiver, new IntentFilter("photo-popup1"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);

			chatBox=(EditText) findViewById(R.id.edittext_chatbox);
			chatBox.addTextChangedListener(new ActivityTextWatcher(this, 16));

			sendButton = findViewById(R.id.chat_send_btn);

			chatListView = (ListView) findViewById(R.id.inbox_chat_list);
			chatListView.setScrollingCacheEnabled(false);
			// The like header is added as a non-selectable header, so ListView positions are one
			// higher than the matching messageList indices.
			likeHeaderView = LayoutInflater.from(this).inflate(R.layout.old_chat_like_header_new,null);
			chatListView.addHeaderView(likeHeaderView,null,false);
			// Inflated here but only attached in applyChatDetails for "chat" threads where the two
			// users have not both liked each other; addLocalMessage removes it again.
			footerView = LayoutInflater.from(this).inflate(R.layout.old_chat_footer,null);

			((TextView) findViewById(R.id.chat_name)).setText(getIntent().getExtras().getString("name"));

			findViewById(R.id.back_arrow).setOnClickListener(
					new ChatOptionsClickListener(this, 12));

			((LocalPreferredDraweeView) findViewById(R.id.chat_profilepic)).setPrioritizedUrl(getIntent().getExtras()
					.getString("img"), Priority2.HIGH);

			prefs=getSharedPreferences("MyPref", MODE_PRIVATE);
			// The animators have no target because LayoutTransition sets each animated child as
			// the target when it runs. Leaving views shrink to zero over 300 ms, and appearing
			// views grow back only after a 300 ms delay, so the two animations never overlap.
			PropertyValuesHolder hide = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
		    PropertyValuesHolder hide2 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		    final Animator hide3 = ObjectAnimator.ofPropertyValuesHolder(null, hide,hide2);
		    hide3.setDuration(300);

		    hide3.setInterpolator(new BounceInterpolator());

		    PropertyValuesHolder show = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
		    PropertyValuesHolder show2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
		    final Animator show3 = ObjectAnimator.ofPropertyValuesHolder(null, show,show2);
		    show3.setDuration(300);
		    show3.setStartDelay(300);
		    show3.setInterpolator(new BounceInterpolator());
		    LayoutTransition transitioner = new LayoutTransition();
		    transitioner.setAnimator(LayoutTransition.APPEARING, show3);
		    transitioner.setAnimator(LayoutTransition.DISAPPEARING, hide3);
		    ((ViewGroup) findViewById(R.id.msg_scroll)).setLayoutTransition(transitioner);
			
			findViewById(R.id.msg_scroll).setPivotX(findViewById(R.id.msg_scroll).getWidth() / 2);
			findViewById(R.id.msg_scroll).setPivotY(findViewById(R.id.msg_scroll).getHeight() / 2);
			findViewById(R.id.msg_scroll).setVisibility(View.GONE);
			chatListView.setOnScrollListener(new ScrollListener(this, 5));

			chatBox.addOnLayoutChangeListener(new com.google.android.material.navigation.LastMessageKeeper(this,3));
		} catch (Exception e) {
			
		}

		// Set outside the try block so window insets are still handled when the setup above fails.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view),
                new InsetsListenerFactory(22));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard tied to the focused view before teardown.
		View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        try {
			((TalvoMexApplication) this.getApplication()).removeFromCache(this);
		} catch (Exception e) {}
        // Each unregister has its own try because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, such as matchReceiver
        // when openQuickMatchDetail never ran; without this, one failure would skip the remaining
        // unregisters.
        try {
        unregisterReceiver(resultReceiver);
		} catch (Exception e) {}
        try {
			unregisterReceiver(requestSentReceiver);
		}catch (Exception e) {}
        try {
			unregisterReceiver(photoPopupReceiver);
		}catch (Exception e) {}
        try {
			unregisterReceiver(matchReceiver);
		}catch (Exception e) {}
	}
	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this,"Chat thread");
		super.onResume();
	}
	
	/**
	 * Builds a request with the partner id from the intent's vid extra and an empty ad_id, signs
	 * it with the current time and submits it. The reply goes to two ChatResponseHandler objects
	 * with indices 0 and 4. Exceptions such as missing extras are swallowed, and loading then
	 * stays true.
	 */
	public final void loadChatData(){
		prefs=getSharedPreferences("MyPref", MODE_PRIVATE);
		loading=true;
		try{		
			JSONObject params=new JSONObject();			
			params.put("vid", getIntent().getExtras().getString("vid"));
			params.put("ad_id", "");
			long currentTime = System.currentTimeMillis();
			HashMap<String, String> vars = new RequestSigner(this,7).sign(params,currentTime);
			ApiRequest2 req = new ApiRequest2(new ChatResponseHandler(this,0), new ChatResponseHandler(this,4), vars, 22, false,(byte)0);
			((TalvoMexApplication) this.getApplication()).submitRequest(req, this);
		}catch(Exception e){
			
		}
	}

	/**
	 * Takes the raw response, an envelope with data, nonce and signature, and handles it in two
	 * passes. The first pass only checks for success 10 and opens UserBannedActivity, without
	 * stopping. The second pass decodes again and builds the screen. A JSONException in the second
	 * pass ends the method silently and leaves the later steps undone; any other exception is sent
	 * to ErrorReporter.
	 */
	public final void applyChatDetails(String data) {
		getSharedPreferences("MyPref", MODE_PRIVATE);
		try {
            JSONObject jObj;
            // A payload that cannot be parsed or decrypted becomes an empty object; its getInt
            // then throws and the exception is ignored, so no ban screen opens.
            try {
                jObj = new JSONObject(data);
                jObj = new JSONObject(PayloadDecryptor.decrypt(jObj.getString("data"), jObj.getString("nonce"), jObj.getString("signature")));
            }catch(Exception e){
                jObj=new JSONObject();
            }
			if (jObj.getInt("success") == 10) {
				getSharedPreferences("MyPref", MODE_PRIVATE);
				startActivity(new Intent(this,UserBannedActivity.class));
			}
		} catch (Exception e) {}

		try {
            JSONObject jObj;
            loading=false;
            getSharedPreferences("MyPref", MODE_PRIVATE);
            String decoded;
			try {
                JSONObject jObj2 = new JSONObject(data);
                decoded = PayloadDecryptor.decrypt(jObj2.getString("data"), jObj2.getString("nonce"), jObj2.getString("signature"));
            } catch(Exception e){
                findViewById(R.id.chat_progress).setVisibility(View.GONE);
                return;
            }
            // The payload is decoded a second time, independently of the block above. On failure
            // the progress view is hidden and the method returns.
            jObj = new JSONObject(decoded);
			
			// The safety popup opens only when popup_show is 0 or missing and both language
			// versions of the content are present.
			if(jObj.optInt("popup_show")==0) {
				if(jObj.has("stay_safe_content_hindi") && jObj.has("stay_safe_content")){
					Bundle b = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
					Intent startpopup = new Intent(this,WarningPopupActivity.class).putExtra("content_hindi",jObj.getString("stay_safe_content_hindi")).putExtra("content_english",jObj.getString("stay_safe_content"));
					startActivity(startpopup, b);
				}
			}
			
			// Copies the abuse and photo-upload settings into StorageManager, and the abuse word
			// count into shared preferences, so they can be used outside this method.
			abuseWordsCount=jObj.optInt("abusewords_count");
			StorageManager config = StorageManager.getDefault();
			config.putInt(jObj.optInt("chat_photo_upload_count"), "chat_photo_upload_count");
			config.putString("chat_photo_upload_content", jObj.optString("chat_photo_upload_content"));
			config.putString("abuse_eng", jObj.optString("abuse_eng"));
			config.putString("abuse_hindi", jObj.optString("abuse_hindi"));
			getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("abusewords_count", abuseWordsCount).apply();
			
			popupTimerSeconds = jObj.optInt("popup_timer");
			// popup_timer is in seconds and ResendCountdownTimer takes milliseconds; for example,
			// 90 gives 90000.
			if(popupTimerSeconds>0) {
				popupTimerText1 = jObj.getString("popup_timer_text1");
				popupTimerText2 = jObj.getString("popup_timer_text2");
				new ResendCountdownTimer(this, popupTimerSeconds *1000L,14).start();
			}
			messageList = new ArrayList();
			messageTexts = new ArrayList();
			// Any success value other than 1 shows the server's msg text and closes the activity;
			// the new lists stay empty and no adapter is set.
			if(jObj.getInt("success")==1) {
				partnerJson=jObj.getJSONArray("response").getJSONObject(0);	
			} else {
				Toast.makeText(this, jObj.getString("msg"), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
            try {
                // A positive button_disable stores cant_send as true; nothing here sets it back to
                // false.
                if (jObj.getInt("button_disable") > 0) {
                    SharedPreferences preferences = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    preferences.edit().putBoolean("cant_send", true).apply();
                }
            } catch (Exception e) {
			}
			try {
				overTextStatus = jObj.getInt("over_text_status");
                overButtonStatus = jObj.getInt("over_button_status");
                // An over_button_status of 0 makes the chat box non-interactive. With no timer
                // running it is applied again after updateTimerLock below, which unlocks the box.
                if (overButtonStatus == 0) {
                	chatBox.setFocusable(false);
            		chatBox.setClickable(false);
                }
				// over_text is trimmed only for the emptiness check; the strip shows the untrimmed
				// text.
				String msg_txt = jObj.getString("over_text").trim();
				if(msg_txt.equalsIgnoreCase("")) {
                    findViewById(R.id.msg_strip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.msg_strip).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.msg_strip)).setText(jObj.getString("over_text"));
                }
			} catch (Exception e) {
			}
			try {
    			updateTimerLock();
    			if (popupTimerSeconds <= 0 && jObj.optInt("over_button_status", 1) == 0) {
    				chatBox.setFocusable(false);
    				chatBox.setClickable(false);
    			}
                // The send button's listener receives the whole decrypted payload.
                sendButton.setOnClickListener(new ActionClickListener(18,this, jObj));
                findViewById(R.id.chat_profilepic).setOnClickListener(new ChatOptionsClickListener(this,15));
    			findViewById(R.id.show_options).setOnClickListener(new ChatOptionsClickListener(this,16));
				
                ((TextView) findViewById(R.id.chat_name)).setText(partnerJson.getString("youname"));

				status1=jObj.getString("status1");
				autoSend=jObj.getString("autosend");
				// For example, status1 "0" gives chatType "chat" and freeMsgCount 1; any other
				// value gives "inbox" and the partner's free_msg_count.
				if(status1.equals("0"))
					chatType="chat";
				else
					chatType="inbox";
				if(chatType.equalsIgnoreCase("chat"))
					freeMsgCount=1;
				else
					freeMsgCount= partnerJson.getInt("free_msg_count");
				bothLiked = partnerJson.getInt("like_eachother") > 0;

			
				//Notify that messagebox is on
				JSONObject messageBoxBroadcast=new JSONObject();
				messageBoxBroadcast.put("type", "showmessagebox");
				messageBoxBroadcast.put("qid", partnerJson.getString("userid"));
				sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result",messageBoxBroadcast.toString()));


				// With a non-empty block_txt, the footer's three views get IndexedClickListener
				// instead of the option handlers.
				if (chatType.equals("chat") && !bothLiked) {
					chatListView.addFooterView(footerView,null, false);
					((TextView)footerView.findViewById(R.id.prof_qmatch)).setText(Html.fromHtml(partnerJson.getString("profile_line")));

					if(partnerJson.getString("block_txt").equals("")) {
                        footerView.findViewById(R.id.notint_btn).setOnClickListener(new ChatOptionsClickListener(this, 0));
                        footerView.findViewById(R.id.inbox_profile_photo).setOnClickListener(new ChatOptionsClickListener(this, 1));
                        footerView.findViewById(R.id.prof_qmatch).setOnClickListener(new ChatOptionsClickListener(this, 2));
                    } else {
                        footerView.findViewById(R.id.notint_btn).setOnClickListener(new IndexedClickListener(22));
                        footerView.findViewById(R.id.inbox_profile_photo).setOnClickListener(new IndexedClickListener(22));
                        footerView.findViewById(R.id.prof_qmatch).setOnClickListener(new IndexedClickListener(22));
                    }
					// A focus point of x 0.5, y 0 keeps the top centre of the first photo in view
					// when the photo is cropped.
					PointF pnt = new PointF(0.5f, 0);
					((LocalPreferredDraweeView)footerView.findViewById(R.id.inbox_profile_photo)).getHierarchy().setActualImageFocusPoint(pnt);
					((LocalPreferredDraweeView)footerView.findViewById(R.id.inbox_profile_photo)).setPrioritizedUrl(partnerJson.getJSONArray("youphotos_list").getJSONObject(0).getString("original"),
                            Priority2.HIGH);

				}
				// Each entry is inserted at index 0, so the lists end up in reverse server order:
				// chatlist [A, B, C] becomes [C, B, A]. Entries whose non-empty inbox_id is
				// already present are skipped in both lists, so the two lists keep the same
				// length.
				for(int i=0;i<jObj.getJSONArray("chatlist").length();i++){
					if(!isDuplicateMessage(jObj.getJSONArray("chatlist").getJSONObject(i))){
						messageList.add(0,jObj.getJSONArray("chatlist").getJSONObject(i));
						messageTexts.add(0,jObj.getJSONArray("chatlist").getJSONObject(i).getString("chat_message").replace("<br/>"," ").replace("<br />"," ").replace("<br></br>"," ").replace("<br>"," ").replace("< br/>"," ").replace("< br />"," "));
					}

				}
				messageCount=messageList.size();
				chatAdapter = new ChatThreadAdapter(this, messageList, messageTexts);
				chatListView.setAdapter(chatAdapter);
			} catch (JSONException e) {
				return;
			}
			
			// With five or fewer messages, the thread counts as empty and the like header shows
			// like_msg, or is hidden when like_msg is empty.
			if(messageList.size()<=5) {
				inboxEmpty=true;				
				if(partnerJson.getString("like_msg").equalsIgnoreCase("")){
					likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.GONE);
					likeHeaderView.findViewById(R.id.line_view).setVisibility(View.GONE);
				} else {
					likeHeaderView.findViewById(R.id.bothlike_box).setVisibility(View.VISIBLE);
					likeHeaderView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
					if(partnerJson.getString("icon_mes").trim().equalsIgnoreCase("")){
						((TextView)likeHeaderView.findViewById(R.id.bothlike_box)).setText(partnerJson.getString("like_msg"));
					}else{
						try {

	                        // " ImageHere" is appended as a placeholder, and each occurrence of
	                        // this 9-character word gets an info icon span. For example, like_msg
	                        // "Hi" gives "Hi ImageHere" with the span over 3 to 12. An "ImageHere"
	                        // already in like_msg is also replaced. If building the span fails,
	                        // the plain like_msg is shown.
	                        String str = partnerJson.getString("like_msg")+" ImageHere";
							SpanFlagBuilder ssb = new SpanFlagBuilder(str);
							int start=0;
		                    while (start!=-1) {
		                        start = ssb.toString().indexOf("ImageHere",start);
		                        if (start!=-1) {
		                            ImageSpan span = new ImageSpan(this.getApplicationContext(), R.drawable.ic_info_icon3, ImageSpan.ALIGN_BASELINE);
		                            ssb.setSpan(span, start, start+9, ssb.spanFlags);
		                            start = start+9;
		                        }
		                    }
							((TextView)likeHeaderView.findViewById(R.id.bothlike_box)).setText(ssb);
							
							likeHeaderView.findViewById(R.id.bothlike_box).setOnClickListener(new ChatOptionsClickListener(this, 14));
						} catch (Exception e) {
							try {
	                            ((TextView) likeHeaderView.findViewById(R.id.bothlike_box)).setText(partnerJson.getString("like_msg"));
	                        } catch (JSONException e1) {
	                            return;
	                        }
	                    }
					}
				}
			}

            findViewById(R.id.chat_progress).setVisibility(View.GONE);
            findViewById(R.id.show_options).setVisibility(View.VISIBLE);
            // Posted to run on a later pass of the UI thread, after this method returns.
            findViewById(R.id.bottom_align_layout).post(new ChatListScrollTask(this, 2));

			// A non-empty block_txt dims and disables the options button, hides the input area and
			// shows the blocked message; updateChatBoxState then does not run. Otherwise, partner
			// status 0 hides the input and marks the thread as empty.
			if(!partnerJson.getString("block_txt").equals("")){
                findViewById(R.id.show_options).setAlpha(0.3f);
                findViewById(R.id.show_options).setOnClickListener(new IndexedClickListener(22));
				findViewById(R.id.blocked_msg_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_align_layout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.blocked_msg)).setText(partnerJson.getString("block_txt"));
			}else{
                findViewById(R.id.blocked_msg_layout).setVisibility(View.GONE);
                if(partnerJson.getInt("status")==0){
					inboxEmpty=true;
                    findViewById(R.id.bottom_align_layout).setVisibility(View.GONE);
				}else{
                    findViewById(R.id.bottom_align_layout).setVisibility(View.VISIBLE);
				}
				updateChatBoxState(jObj.getInt("show_paid_popup"));
			}
		} catch(JSONException e) {
            return;
        } catch(Exception e) {
            // Failures inside reporting are ignored, so error reporting cannot throw out of this
            // method.
            try {
                new ErrorReporter(this, 0).report(e.toString(), "https://www.datingapp.example/api/conversation/", "Other");
            } catch (Exception e1) {}
        }
	}

	/**
	 * Returns true when messageList already holds a message with the same non-empty inbox_id,
	 * found by a linear scan. An empty inbox_id never counts as a duplicate, so messages from
	 * addLocalMessage, which use an empty id, are always added. Throws JSONException if either
	 * object lacks inbox_id.
	 */
	public final boolean isDuplicateMessage(JSONObject msg) throws JSONException {
		if (msg.getString("inbox_id").equals("")) {
			return false;
		}

        for(Object o : messageList) {
            if(((JSONObject)o).getString("inbox_id").equals(msg.getString("inbox_id"))) {
                return true;
            }
        }
		return false;
	}

	/**
	 * Appends a sent message to the end of the list without waiting for the server. Removing the
	 * footer drops the profile card once the user writes, and in "chat" mode a messages-reload
	 * broadcast goes out. The message carries self 1 and seen 1, plus the user's name and
	 * thumbnail from preferences, with "0" when either is absent. Setting the selection to the
	 * item count, which includes the header, scrolls to the last item.
	 */
	public final void addLocalMessage(String message,String date) {
		try {
            chatListView.removeFooterView(footerView);
            if(chatType.equalsIgnoreCase("chat")) {
            	JSONObject reloadMessagesBroadcast=new JSONObject();
    			reloadMessagesBroadcast.put("type", "messages-reload");
    			sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result", reloadMessagesBroadcast.toString()));
            }
			

			JSONObject msg = new JSONObject();
			msg.put("inbox_id", "");
			msg.put("from", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", "0"));
			msg.put("to", partnerJson.getString("youname"));
			msg.put("chat_message", message);
			msg.put("sentdate", date);
			msg.put("self", 1);
			msg.put("image", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mythumbpath", "0"));
			msg.put("seen", 1);
			
			if(!isDuplicateMessage(msg)){
				messageList.add(msg);
				messageTexts.add(message.replace("<br/>"," ").replace("<br />"," ").replace("<br></br>"," ").replace("<br>"," ").replace("< br/>"," ").replace("< br />"," "));
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatListView.getCount());
			}
		} catch (Exception e) {}
	}

	/**
	 * showPopup 0 with a non-zero freeMsgCount sends taps on the locked box to listener index 4. A
	 * non-zero showPopup with no stored chat_photo_upload_count above zero sends them to index 5.
	 * In all other cases the box keeps the state set earlier.
	 */
	public final void updateChatBoxState(int showPopup) {
		try {
			if (showPopup == 0) {
				if (freeMsgCount != 0) {
					chatBox.setFocusable(false);
					chatBox.setClickable(true);
					chatBox.setOnClickListener(new ChatOptionsClickListener(this, 4));
				}
			} else {
				if (!(StorageManager.createForId("default").getInt(
						"chat_photo_upload_count") > 0)) {
					chatBox.setFocusable(false);
					chatBox.setClickable(true);
					chatBox.setOnClickListener(new ChatOptionsClickListener(this, 5));
				}
			}
		} catch (Exception e) {}
	}


	/**
	 * Sends an unmatch request for the partner to the dislike path stored in preferences, or to a
	 * default endpoint when none is stored. It needs partnerJson and prefs; without them the
	 * exception is swallowed and nothing is sent.
	 */
	public final void unmatchUser() {
		try {

			JSONObject passedData=new JSONObject();
			passedData.put("type", chatType);
			passedData.put("unmatch", "unmatch");
			passedData.put("youname", partnerJson.getString("youname"));
			passedData.put("vid", partnerJson.getString("userid"));
			passedData.put("myname", prefs.getString("username", ""));
			passedData.put("mystatus", prefs.getString("mystatus", "0"));
			passedData.put("from_page", "chat");

			long currentTime = System.currentTimeMillis();
			HashMap<String, String> vars = new RequestSigner(this,7).sign(passedData,currentTime);
			ApiRequest2 sr = new ApiRequest2(getSharedPreferences("MyPref", MODE_PRIVATE).getString("dislike_send_path", "https://www.datingapp.example/api/dislike/"), new ChatResponseHandler(this,6), new ChatResponseHandler(this,7), vars, 18);
			((TalvoMexApplication) this.getApplication()).submitRequest(sr, this);
		} catch (Exception e) {}
	}
	
	/**
	 * Deletes the partner's rows from all_messages_cache before submitting the block request, so
	 * the local cache is cleared even if the request later fails. The screen change is tracked
	 * only when the tracking flag in preferences is set.
	 */
	public final void blockUser(){
		try{
				if(getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("track_amplitude", false))
					((TalvoMexApplication) this.getApplication()).trackScreenChange("Block user sent");
			JSONObject passedData=new JSONObject();
			passedData.put("type", "block");	
			passedData.put("youname", partnerJson.getString("youname"));
			passedData.put("vid", partnerJson.getString("userid"));
			long currentTime = System.currentTimeMillis();
			HashMap<String, String> vars = new RequestSigner(this,7).sign(passedData,currentTime);
			SQLiteOpenHelper mDbHelper;
			mDbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			db.delete("all_messages_cache", "user_id=?", new String[] { partnerJson.getString("userid")});
			mDbHelper.close();
			ApiRequest2 sr = new ApiRequest2(new ChatResponseHandler(this,12), new ChatResponseHandler(this,13), vars, 17, false,false);
			((TalvoMexApplication) this.getApplication()).submitRequest(sr, this);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Follows the same flow as blockUser, with type report and the reason and comments sent as
	 * content and expl.
	 */
	public final void reportUser(String reason,String comments){
		try{
				if(getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("track_amplitude", false))
					((TalvoMexApplication) this.getApplication()).trackScreenChange("Report user sent");
			JSONObject passedData=new JSONObject();
			passedData.put("type", "report");	
			passedData.put("youname", partnerJson.getString("youname"));
			passedData.put("vid", partnerJson.getString("userid"));
			passedData.put("expl",comments);
			passedData.put("content",reason);
			
			
			long currentTime = System.currentTimeMillis();
			HashMap<String, String> vars = new RequestSigner(this,7).sign(passedData,currentTime);
			SQLiteOpenHelper mDbHelper;
			mDbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			db.delete("all_messages_cache", "user_id=?", new String[] { partnerJson.getString("userid")});
			mDbHelper.close();
			ApiRequest2 sr = new ApiRequest2(new ChatResponseHandler(this,10), new ChatResponseHandler(this,11), vars, 19, false,false);
			((TalvoMexApplication) this.getApplication()).submitRequest(sr, this);
		} catch(Exception e){
			
		}
	}

	/**
	 * While a timer runs, the box cannot take focus and taps go to listener index 11; otherwise
	 * the listener is removed and the box can take focus again. A caller that needs another lock
	 * must apply it after this call.
	 */
	public final void updateTimerLock() {
		if (popupTimerSeconds > 0) {
			chatBox.setFocusable(false);
			chatBox.setClickable(true);
			chatBox.setOnClickListener(new ChatOptionsClickListener(this, 11));
		} else {
			chatBox.setOnClickListener(null);
			chatBox.setFocusable(true);
			chatBox.setClickable(false);
		}
	}

	/**
	 * Opens the masked number popup for the partner with the popup animation; a missing partner id
	 * is only printed.
	 */
	public final void openMaskedNumberPopup() {
		Bundle b = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
		try {
			Intent startpopup = new Intent(this,NumberMaskedPopupActivity.class).putExtra("vid", partnerJson.getString("userid"));
			startActivity(startpopup,b);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero minutes drops the minutes part: 120 gives "2 minutes", 45 gives "45 seconds", and 3600
	 * gives "1 hours 0 seconds".
	 */
	public final void openTimerPopup() {
		String s1, s2;
		// s1 holds the hours, if any, and s2 the minutes and seconds, for example 3725 s gives
		// "1 hours 2 minutes 5 seconds".
		int hours = popupTimerSeconds / 3600;
		int mins = (popupTimerSeconds % 3600) / 60;
		int seconds = popupTimerSeconds % 60;
		s1 = hours > 0 ? hours + " hours " : "";
		if (mins == 0) {
			s2 = seconds + " seconds";
		} else {
			s2 = mins + " minutes" + (seconds > 0 ? " " + seconds + " seconds" : "");
		}
		
		Bundle b = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
		Intent startpopup = new Intent(this,FemaleWarnActivity.class).putExtra("txt1",popupTimerText1).putExtra("txt2",popupTimerText2).putExtra("timer",s1 + s2);
		startActivity(startpopup,b);
	}
	
	/**
	 * Opens the partner's detail screen and passes chatType, position 0 and partnerJson serialized
	 * as json.
	 */
	public final void openQuickMatchDetail(){
		try {
			// The receiver is registered on every call and is unregistered in onDestroy, like
			// the three registered in onCreate.
			ContextCompat.registerReceiver(this, matchReceiver, new IntentFilter("match-intent"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
			
			Bundle b = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
			Intent startpopup = new Intent(this,NewQuickMatchDetailActivity.class).putExtra("from", chatType).putExtra("chat", true).putExtra("position", 0).putExtra("json", partnerJson.toString());
			startActivity(startpopup,b);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the box first, then sends the message, broadcasts a mymsg event with the text and
	 * partner id, and shows the message locally with a time such as "02:05 PM" for 14:05.
	 * sendMessageToServer catches its own errors, so this catch handles failures in the later
	 * steps, such as a null partnerJson, and sets login_needed in preferences.
	 */
	public final void sendMessage(String message){
		chatBox.setText("");
		chatBox.setError(null);

		try{
			sendMessageToServer(message);
			JSONObject addMessage=new JSONObject();
			addMessage.put("type", "mymsg");
			addMessage.put("text", message);
				addMessage.put("qid", partnerJson.getString("userid"));
			sendBroadcast(new Intent("com.talvomex").setPackage("com.talvomex").putExtra("result", addMessage.toString()));
			Date date = Calendar.getInstance().getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
			String strDate = dateFormat.format(date);
			addLocalMessage(message,strDate);

		}
		catch(Exception e){
			SharedPreferences prefs =  getSharedPreferences("MyPref", MODE_PRIVATE);
			prefs.edit().putBoolean("login_needed", true).apply();

		}
	}

	/**
	 * The message is URL-encoded as UTF-8 before signing; for example, "hi there" becomes
	 * "hi+there". pasted is reset after signing, so only this message carries the flag. The
	 * endpoint comes from message_send_path in preferences, with a default when it is unset.
	 */
	public final void sendMessageToServer(String message) {
		try{
			findViewById(R.id.msg_strip).setVisibility(View.GONE);
			JSONObject params = new JSONObject();
			params.put("over_text_status", overTextStatus);
			params.put("myname", prefs.getString("username", ""));
			params.put("mystatus", prefs.getString("mystatus", "0"));
			params.put("pasted", pasted?1:0);
			params.put("type", chatType);
			try {
			params.put("vid", partnerJson.getString("userid"));
			} catch (JSONException e) {
			}
			try {
			    params.put("message", URLEncoder.encode(message,"UTF-8"));
		    } catch (UnsupportedEncodingException e) {
		    }
			params.put("status1", status1);
			params.put("autosend", autoSend);
			params.put("from_page", "chat");
			long currentTime = System.currentTimeMillis();
			HashMap<String, String> vars = new RequestSigner(this,7).sign(params,currentTime);
			pasted=false;
			ApiRequest2 req = new ApiRequest2(getSharedPreferences("MyPref", MODE_PRIVATE).getString("message_send_path", "https://www.datingapp.example/api/message/"), new ChatResponseHandler(this,8), new ChatResponseHandler(this,9),vars, 20);
			((TalvoMexApplication) this.getApplication()).submitRequest(req, "Other");
		} catch(Exception e){
			
		}
	}

	/**
	 * Decrypts the stored abusive_words payload and tests the message against its filterwords
	 * list, ignoring case and matching whole words only. A word matches as the whole message, as
	 * the first word, between spaces, or as the last word; for example, "abc" matches "abc", "abc
	 * now", "so abc now" and "so abc" but not "abcd". A payload that cannot be decrypted yields an
	 * empty object with no filterwords, and the method returns false.
	 */
	public final boolean containsAbusiveWord(String message) {
		try {
			JSONObject filterWords;
			SharedPreferences settings=getSharedPreferences("MyPref",MODE_PRIVATE);	
			try {
                StorageManager config = StorageManager.createForId("default");
                String stored = config.getString("abusive_words", "");
                JSONObject jObj2;
                try {
                    JSONObject jObj = new JSONObject(stored);
                    jObj2 = new JSONObject(PayloadDecryptor.decrypt(jObj.getString("data"), jObj.getString("nonce"), jObj.getString("signature")));
                }catch(Exception e){
                    jObj2=new JSONObject();
                }
                filterWords = new JSONObject(jObj2.toString());
			} catch (JSONException e) {
				return false;
			}

			JSONArray wordsArray = filterWords.getJSONArray("filterwords");
			for (int i = 0; i < wordsArray.length(); i++) {
				if (message.toLowerCase().trim().equals(wordsArray.getString(i).toLowerCase())) {
					return true;
				} else if (message.trim().toLowerCase().startsWith(wordsArray.getString(i).toLowerCase()+" ")) {
					return true;
				} else if (message.toLowerCase().contains(" "+wordsArray.getString(i).toLowerCase()+" ")) {
					return true;
				} else if (message.trim().toLowerCase().endsWith(" "+wordsArray.getString(i).toLowerCase())) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

    @Override
    public final void onBackPressed() {
    	View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    	if (popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	} else {
    		finish();
    		overridePendingTransition(0, R.anim.push_out_bottom);
	    }
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful result for this request code, the should_show_chat_captcha flag is
		// cleared and every row of chat_usage_abuse is deleted.
		if(requestCode == 6576 && resultCode == Activity.RESULT_OK){
		    PrefsProvider.getPrefs(this).edit().putBoolean("should_show_chat_captcha", false).apply();
		    try {
			    SQLiteOpenHelper mDbHelper;
				mDbHelper = new QuackDbHelper(this, "talvomex_db",
						null, 20);
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				db.delete("chat_usage_abuse", null, null);
				mDbHelper.close();
			} catch (Exception e) {
			}
		}
	}
}
