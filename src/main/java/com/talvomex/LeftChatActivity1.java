package com.talvomex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.talvomex.adapters.ChatAdapter;
import com.talvomex.beanclass.ChatBean;
import com.talvomex.constants.Constants;
import com.talvomex.db.DBAdapter;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the emoticon cells, which smilesDeclaration binds to
 * this activity; every other click handler is an anonymous listener.
 */
public class LeftChatActivity1 extends Activity implements
		View.OnClickListener {

	TextView title, subtitle, ageTextView;
	android.app.Dialog abuseDialog;
	Spinner abuseDialogSpinner;
	EditText abuseEditText;
	TextView abuseEditText_count_textview;
	/**
	 * Hold the report explanation and the chosen spinner category between the report dialog's Yes
	 * handler and reportUser, which reads them later inside a nested success callback.
	 */
	String abuseExplString, abuseContentString;
	/**
	 * Row layout for the abuse spinner's open dropdown; the closed spinner uses
	 * abuse_spinner_text_view instead.
	 */
	int adapterDropDownStyle = android.R.layout.simple_spinner_dropdown_item;
	TextView actionbarTitleTextView, actionbarSubTitleTextView;

	FasterImageView chatSmileImage;

	RelativeLayout chatSmileImageLayout;

	TextView actionbarHomeCountTextView;
	FasterImageView actionbarHomeImage;

	/**
	 * chatName is the partner's nick and is matched against the nick and to fields of every
	 * broadcast; chatId is the partner's id, sent as the vid parameter and used as the partner's
	 * publish channel; nickName, id and mUrl are this user's nick, id and thumbnail path, read
	 * from preferences in onCreate.
	 */
	String chatName, chatAge, chatHeight, chatC_Status, chatCity, chatId,
			nickName, chatImage, mUrl, id, totalHomeCount, onlineCount,
			inboxCount, likesCount, visitorsCount, photoRequestCount;
	/**
	 * Holds the date of the last chat broadcast or the time of the last send; the receiver writes
	 * it before calling addMsgtoList, so an incoming message shows the date carried by its own
	 * broadcast.
	 */
	private String time;

	// layout for typing the message
	RelativeLayout sendLayout;
	EditText chatInputEdt;

	/**
	 * ChatAdapter keeps a reference to this list, so once onCreate has built the adapter the list
	 * must be changed in place; assigning a new list to the field would leave the adapter showing
	 * the old one.
	 */
	LinkedList<ChatBean> chatArrayList = new LinkedList<ChatBean>();
	ChatAdapter chatAdapter;
	ListView chatListView;
	String chatMsg;
	/**
	 * Set true by the control texts that close the session and set back to false by
	 * availablerequest.
	 */
	boolean chatEnded = false;

	private TextView actionbarTypingTextView;
	private FasterImageView actionbarOverflowIcon;
	// progress bar widget
	private MaterialishProgressWheel chatProgressBar;
	/**
	 * Filled from ChatCountUtil while the action bar is set up.
	 */
	int chatCount;

	// send delay
	int msgSendCount = 0;
	/**
	 * Gates typing notices: the typing TimerTask clears it just before calling sendTyping, and it
	 * is set true again by the 8 second timer, the 8 second handler, an empty input, and any own
	 * message added or marked delivered.
	 */
	boolean toSend = true;
	/**
	 * Recomputed on every tap of the send layout from receivedReply and msgSendCount.
	 */
	protected boolean msgToGo;
	/**
	 * Set true as soon as any incoming message is seen; while it is true the send listener skips
	 * the three-message limit.
	 */
	protected boolean receivedReply;
	private FasterImageView actionbarHomeImageInvisible;
	/**
	 * Written both by the receiver, from each chat broadcast's mes_id, and by the send listener,
	 * with a fresh random id; the send path copies it into sentMesId because later writes can
	 * change the field before its callbacks run.
	 */
	String mesId;
	/**
	 * The receiver appends a map with time, message and type (in or out) for each partner message
	 * and each echo of an own message; it starts from the unread_msgs extra or as an empty list.
	 */
	ArrayList<HashMap<String, String>> unReadMsgs;

	RelativeLayout chat_smiles_layout;

	/**
	 * The fourteen emoticon cells, looked up and bound in smilesDeclaration.
	 */
	RelativeLayout amazedLayout, angryLayout, confusedLayout, coolLayout,
			laughLayout, cryLayout, kissLayout, loveLayout, sadLayout,
			shyLayout, smileLayout, sweatingLayout, tongueLayout, winkLayout;
	Spinner actionbarSpinner;

	// sidemenu
	SlidingMenu slidingMenu;
	/**
	 * Handles live chat events delivered as broadcasts carrying a JSON string under the result
	 * extra; because it is registered in onResume and unregistered in onPause, events that arrive
	 * while the screen is paused never reach this handler.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// This method is called when the BroadcastReceiver is receiving
		// an Intent broadcast.

		@Override
		public void onReceive(Context context, final Intent intent) {

			// A broadcast with no extras is ignored entirely.
			Bundle bundle = intent.getExtras();
			try {

				if (bundle != null) {

					SharedPreferences pref = getSharedPreferences(
							"MyPref", 0); // 0 - for private
					String myNickname;
					
					myNickname = pref.getString("username", "");

					JSONObject result;

					// JSONObject.getString throws JSONException on a missing key, which the outer
					// catch swallows, so a broadcast lacking any of type, nick, to or text is
					// dropped as a whole.
					result = new JSONObject(bundle.getString("result"));

					String type = result.getString("type");
					String nickname = result.getString("nick");
					String to = result.getString("to");
					String textMsg = result.getString("text");

					// Turns the three HTML line-break forms into newlines and &quot; into a quote
					// before any comparison, so the control texts below are matched against the
					// converted text.
					textMsg = textMsg.replace("<br />", "\n");
					textMsg = textMsg.replace("<br>", "\n");
					textMsg = textMsg.replace("<br/>", "\n");
					textMsg = textMsg.replace("&quot;", "\"");

					// Typing notices only toggle the indicator when they come from the current
					// partner; a notice naming any other nick changes nothing.
					if (type.equals("user_typing")) {
						if (nickname.equals(chatName)) {
							actionbarTypingTextView.setVisibility(View.VISIBLE);
						}
					} else if (type.equals("user_typing_remove")) {
						if (nickname.equals(chatName)) {
							actionbarTypingTextView.setVisibility(View.GONE);
						}
					}

					// The date and mes_id of a chat event are kept in fields for the branches
					// below; if a key is missing the exception is printed and the fields not yet
					// read keep their earlier values.
					if (type.equals("chat")) {
						try {
							time = result.getString("date");
							mesId = result.getString("mes_id");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A logout from the partner closes the session the same way as the closing
					// control texts below.
					if (type.equals("userslogout")) {
						if (nickname.equals(chatName)) {
							chatEnded = true;
							showAlert(chatName + " has logged out", false);
							sendLayout.setClickable(false);
						}
					}

					// Handles messages from the partner: the known control texts are compared
					// exactly, and any other text is treated as a real message; the inner check
					// repeats the outer condition.
					if (type.equals("chat") && nickname.equals(chatName)) {
						if (nickname.equals(chatName)) {

							if (textMsg.equals("request")) {
								// plain chat requests are ignored here
							} else if (textMsg.equals("logoutrequest")) {
								// Each closing text sets chatEnded, disables the send layout and
								// calls showAlert with toStay false, which deletes the recent-chat
								// row and finishes the activity when OK is tapped.
								chatEnded = true;
								showAlert(chatName + " has logged out", false);
								sendLayout.setClickable(false);
							} else if (textMsg
									.equals("offlinerequest")) {
								chatEnded = true;
								showAlert(chatName + " went offline", false);
								sendLayout.setClickable(false);
							} else if (textMsg.equals("endchatrequest")) {
								showAlert(chatName
										+ " has ended the chat session", false);
								chatEnded = true;
								sendLayout.setClickable(false);
							} else if (textMsg.equals("decblockrequest")) {
								chatEnded = true;
								showAlert(chatName + " has blocked you", false);
								sendLayout.setClickable(false);
							} else if (textMsg
									.equals("inactivityrequest")) {
								// inactivity notices are ignored
							} else if (textMsg.equals("busyrequest")) {
								chatEnded = true;
								showAlert(chatName + " is busy", false);
								sendLayout.setClickable(false);
							} else if (textMsg
									.equals("availablerequest")) {
								// availablerequest reopens sending with no dialog, undoing the
								// closing texts.
								chatEnded = false;
								sendLayout.setClickable(true);
							} else {

								// A real reply lifts the three-message limit: receivedReply
								// becomes true and the counter drops back to 0.
								receivedReply = true;
								msgSendCount = 0;
								sendLayout.setClickable(true);

								// time here is the date taken from this same broadcast a few lines
								// above.
								addMsgtoList(textMsg, time);

								HashMap<String, String> msg = new HashMap<>();
								msg.put("time", time);
								msg.put("message", textMsg);
								msg.put("type", "in");
								unReadMsgs.add(msg);

							}
						}
					} else if (type.equals("chat")
							&& nickname.equals(nickName)
							&& to.equals(chatName)
							&& !textMsg.contains("request")) {

						// Echo of this user's own message, matched by this user's nick, the
						// partner as recipient and no "request" substring (so a text such as "my
						// request" is not handled here). If the mes_id is already listed, which is
						// the case for the instant Sent entry, update marks it Delivered;
						// otherwise a new Delivered entry with this mes_id is added. Both ways
						// increment msgSendCount, which is how sends count toward the limit.
						if (doesNotExist(mesId)) {
							msgSendCount++;
							addMyMsgToList(textMsg, time, mesId);
						} else {
							msgSendCount++;
							update(mesId);
						}

						HashMap<String, String> msg = new HashMap<>();
						msg.put("time", time);
						msg.put("message", textMsg);
						msg.put("type", "out");
						unReadMsgs.add(msg);

					} else if (nickName.equals(myNickname)
							&& to.equals(chatName)
							&& textMsg.equals("inactivityrequest")) {

					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	};

	/**
	 * Closes the analytics session opened in onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Adds a partner message to the list; the marker "1" is what loadExistingChat scans for to
	 * detect a reply. Entities are undone in this order so "&amp;quot;" becomes a quote: if &amp;
	 * were handled first it would become "&quot;", which this method does not convert. Receiving a
	 * message also hides the typing indicator.
	 */
	protected void addMsgtoList(String msgText, String messageTime) {
		String textMsgTemp = msgText.replace("&amp;quot;", "\"");
		textMsgTemp = textMsgTemp.replace("&amp;", "&");
		textMsgTemp = textMsgTemp.replace("&#039;", "'");

		actionbarTypingTextView.setVisibility(View.GONE);
		ChatBean obj = new ChatBean();
		obj.setMyMessage("1");
		obj.setStatus("");
		obj.setSenderSmileMessage(Constants.getSmiledText(
				LeftChatActivity1.this, textMsgTemp));
		obj.setSenderImagePath(chatImage);
		obj.setDays(messageTime);
		chatArrayList.add(obj);
		chatAdapter.notifyDataSetChanged();

	}

	/**
	 * Adds the user's own message the moment it is sent, with status Sent and its mes_id so that a
	 * later echo carrying the same id is matched by doesNotExist and flipped to Delivered by
	 * update; it clears the input but leaves toSend alone.
	 */
	private void addMyMsgToInstantList(String textMsg, String messageTime,
			String mesId) {
		textMsg = textMsg.replace("&amp;quot;", "\"");
		textMsg = textMsg.replace("&amp;", "&");
		textMsg = textMsg.replace("&#039;", "'");

		ChatBean obj = new ChatBean();
		obj.setMyMessage("0");
		obj.setStatus("Sent");
		obj.setSenderSmileMessage(Constants.getSmiledText(
				LeftChatActivity1.this, textMsg));
		obj.setSenderImagePath(mUrl);
		obj.setDays(messageTime);
		obj.setMesId(mesId);
		chatArrayList.add(obj);
		chatAdapter.notifyDataSetChanged();
		chatInputEdt.setText("");
	}

	/**
	 * Adds an own message loaded from history as Delivered with no mes_id, so doesNotExist never
	 * matches these entries; it also clears the input and reopens typing notices.
	 */
	private void addMyMsgToList(String textMsg, String messageTime) {

		textMsg = textMsg.replace("&amp;quot;", "\"");
		textMsg = textMsg.replace("&amp;", "&");
		textMsg = textMsg.replace("&#039;", "'");

		ChatBean obj = new ChatBean();
		obj.setMyMessage("0");
		obj.setStatus("Delivered");

		obj.setSenderSmileMessage(Constants.getSmiledText(
				LeftChatActivity1.this, textMsg));
		obj.setSenderImagePath(mUrl);
		obj.setDays(messageTime);
		chatArrayList.add(obj);
		chatAdapter.notifyDataSetChanged();
		chatInputEdt.setText("");
		toSend = true;
	}

	/**
	 * Adds an own message that arrived as an echo but was not yet listed, keeping its mes_id so a
	 * repeat of the same echo goes to update instead of adding a second entry.
	 */
	private void addMyMsgToList(String textMsg, String messageTime, String mesId) {

		textMsg = textMsg.replace("&amp;quot;", "\"");
		textMsg = textMsg.replace("&amp;", "&");
		textMsg = textMsg.replace("&#039;", "'");

		ChatBean obj = new ChatBean();
		obj.setMyMessage("0");
		obj.setStatus("Delivered");
		obj.setMesId(mesId);

		obj.setSenderSmileMessage(Constants.getSmiledText(
				LeftChatActivity1.this, textMsg));
		obj.setSenderImagePath(mUrl);
		obj.setDays(messageTime);
		chatArrayList.add(obj);
		chatAdapter.notifyDataSetChanged();
		chatInputEdt.setText("");
		toSend = true;
	}

	/**
	 * Binds the custom action bar views inside the content layout, so it must run after
	 * setContentView. Any exception, such as a view missing from the layout, is caught and
	 * printed, and every step after the failing one is skipped, including the click listeners.
	 */
	private void customActionBar() {
		try {

			actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarOverflowIcon = (FasterImageView) findViewById(R.id.chat_options_menu_btn);

			actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText(chatName);

			actionbarTypingTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);
			// The indicator text is set once here and kept hidden; the receiver only toggles its
			// visibility.
			actionbarTypingTextView.setText("typing...");
			actionbarTypingTextView.setVisibility(View.GONE);

			// Hides the home icon and shows the back arrow in its place.
			actionbarHomeImageInvisible = (FasterImageView) findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImageInvisible.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) findViewById(R.id.actionbar_left_home_back);

			actionbarHomeImage.setVisibility(View.VISIBLE);

			ChatCountUtil chatObj = new ChatCountUtil(this);
			chatCount = chatObj.getChatCount();

			actionbarOverflowIcon.setVisibility(View.VISIBLE);

			// The overflow icon opens a popup with two items: report user and view profile.
			actionbarOverflowIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					PopupMenu popup = new PopupMenu(LeftChatActivity1.this,
							actionbarOverflowIcon);
					popup.getMenuInflater().inflate(R.menu.popup_menu,
							popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						private String visitorIdString;

						private ArrayList<String> userIdsArrayList;
						private SharedPreferences sharedPreferences;

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
							case R.id.report_user:
								abuseDialog = new Dialog(LeftChatActivity1.this);
								abuseDialog.setTitle("Report User");

								abuseDialog
										.setContentView(R.layout.report_abuse_alert_dialog);

								// Shows the trimmed length, the same measure the Yes button
								// checks; for example "  abc  " shows 3.
								abuseEditText_count_textview = (TextView) abuseDialog
										.findViewById(R.id.report_abuse_char_count_text_view);

								abuseDialogSpinner = (Spinner) abuseDialog
										.findViewById(R.id.report_abuse_spinner);
								ArrayAdapter<CharSequence> drinkingAdapter = ArrayAdapter
										.createFromResource(
												LeftChatActivity1.this,
												R.array.abuse_spinner_array,
												R.layout.abuse_spinner_text_view);
								drinkingAdapter
										.setDropDownViewResource(adapterDropDownStyle);
								abuseDialogSpinner
										.setAdapter(drinkingAdapter);

								abuseEditText = (EditText) abuseDialog
										.findViewById(R.id.report_abuse_edit_text);

								abuseEditText
										.addTextChangedListener(new TextWatcher() {

											public void afterTextChanged(
													Editable s) {
											}

											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {
											}

											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												String typeCountString = s
														.toString().trim();
												abuseEditText_count_textview
														.setText(String
																.valueOf(typeCountString
																		.length()));
											}
										});

								Button cancelLayout = (Button) abuseDialog
										.findViewById(R.id.report_abuse_bottom_cancle_button);

								cancelLayout
										.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												abuseDialog.dismiss();
											}
										});

								Button yesButton = (Button) abuseDialog
										.findViewById(R.id.report_abuse_bottom_yes_button);
								yesButton
										.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {

												abuseExplString = abuseEditText
														.getText().toString();

												abuseExplString = abuseExplString
														.trim();

												// Requires at least 20 characters after trimming;
												// with 19 the field shows an error and the dialog
												// stays open. Only a valid report captures the
												// category and starts reportUser before closing the
												// dialog.
												if (abuseExplString.length() >= 20) {

													abuseContentString = abuseDialogSpinner
															.getSelectedItem()
															.toString();

													// report the user
													reportUser();

													// close the dialog
													abuseDialog.dismiss();

												} else {
													abuseEditText
															.setError("Please enter minimum 20 characters.");
												}
											}
										});
								abuseDialog.show();
								break;
							case R.id.view_profile:
								// Opens the profile screen with a one-element id list holding the
								// partner id, position 0 and the type photorequest.
								userIdsArrayList = new ArrayList<String>();
								sharedPreferences = getSharedPreferences(
										"MyPref", 0);
								sharedPreferences.getString("userid", "");
								visitorIdString = chatId;
								userIdsArrayList.add(visitorIdString);

								Intent intent = new Intent(
										LeftChatActivity1.this,
										ShowProfileActivity.class);
								intent.putExtra("senderid", visitorIdString);
								intent.putExtra("senderpos", 0);
								intent.putExtra("userids_list",userIdsArrayList);
								intent.putExtra("type", "photorequest");
								startActivity(intent);
								break;
							}
							// Returns false for both items after handling them.
							return false;
						}
					});
					popup.show();
				}
			});

			// The back arrow closes the screen with the same slide-out animation as onBackPressed.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					finish();
					overridePendingTransition(R.anim.pull_in_left,
							R.anim.push_out_right);
				}
			});

		} catch (Exception e) {
			try {

				e.printStackTrace();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Linear scan of the list; equals is called on the argument, so it must not be null, and
	 * entries with a null mes_id, such as history rows, never match.
	 */
	protected boolean doesNotExist(String mesId) {
		boolean toReturn = true;

		for (ChatBean beanObj : chatArrayList) {
			if (mesId.equals(beanObj.getMesId())) {
				toReturn = false;
				break;
			}
		}

		return toReturn;
	}

	/**
	 * Fetches the stored conversation and the partner's facts, fills the list through the add
	 * methods, and shows the code-of-conduct dialog when the conversation is empty. It also starts
	 * the repeating 8 second timer and checks the three-message limit against the list.
	 */
	private void loadExistingChat() {

		chatProgressBar.setVisibility(View.VISIBLE);

		AsyncHttpClient myClient = new AsyncHttpClient();

		// get the sharedpreferences and retrieve the username and password
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MyPref", 0);
		String savedUserName = sharedPreferences.getString(
				"username", "");
		String savedPassword = sharedPreferences.getString(
				"password", "");

		//add the header to get the access of the server
		myClient.addHeader(
				"Authorization",
				"Basic "
						+ Base64.encodeToString(
								(savedUserName.toLowerCase() + ":" + savedPassword)
										.getBytes(), Base64.NO_WRAP));
		// The Authorization header above is HTTP Basic: the stored username in lower case, a colon
		// and the stored password, Base64 encoded without line breaks; the request parameters go
		// through HttpHelper.getAuthParams before posting.
		RequestParams params = new RequestParams();

		SharedPreferences mSharedPref = getSharedPreferences(
				"MyPref", 0);
		
		String myId = mSharedPref.getString("userid", "");

		// id is this user and vid is the partner whose conversation is requested.
		params.put("id", myId);
		params.put("vid", chatId);
		// send the parms to the server

		myClient.post("https://www.chatapp.example/apiv2/chat/chat_conversation.php",
				new HttpHelper(LeftChatActivity1.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {
					// A 401 opens the HttpHelper dialog; every other failure, including no
					// response at all, shows the timeout toast.
					@Override
					public void onFailure(int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response, Throwable error) {

						chatProgressBar.setVisibility(View.GONE);

						if (statusCode == 401) {
							HttpHelper mUtil = new HttpHelper(
									LeftChatActivity1.this);
							mUtil.showDialog();
						} else {
							try {
								Toast.makeText(
										LeftChatActivity1.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onSuccess(
							int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response) {

						try {
							// A success code of 10 in the body calls HttpHelper.onBlocked; the
							// body is decoded and parsed again below for the conversation itself.
							if (new JSONObject(new ResponseHelper(
									LeftChatActivity1.this)
									.getJSON(new String(response, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(
										LeftChatActivity1.this)
										.onBlocked();
							}
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// If UTF-8 decoding failed the string stays null, the JSONObject
						// constructor below throws, and the catch leaves the list empty.
						String myResponseString = null;

						try {
							myResponseString = new ResponseHelper(
									LeftChatActivity1.this)
									.getJSON(new String(response, "UTF-8"));
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}

						chatProgressBar.setVisibility(View.GONE);

						try {
							JSONObject data = new JSONObject(myResponseString);

							// few_facts_values fills the age line before the items are read; if
							// that key is missing, getString throws and no messages are loaded.
							ageTextView.setText(data
									.getString("few_facts_values"));

							JSONArray dataArray = data.getJSONArray("items");

							// Replays history in order, keeping the limit counters in step. For
							// types out, out, in, out the counter goes 1, 2, then 0 at the
							// incoming message, then 1, and receivedReply ends true.
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject obj = dataArray.getJSONObject(i);
								String type = obj.getString("type");

								if (type.equals("in")) {
									receivedReply = true;
									msgSendCount = 0;
								}

								String text = obj.getString("message");
								String time = obj.getString("time");

								if (type.equals("in")) {
									addMsgtoList(text, time);
								} else {
									msgSendCount++;
									addMyMsgToList(text, time);
								}
							}
							// An empty conversation means a first chat, so the code-of-conduct
							// dialog is shown and must be agreed to before continuing.
							if (dataArray.length() == 0) {
								showAlert();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// onTick does nothing; the timer is started right after the request is queued, and
		// onFinish calling start again is what makes it repeat.
		timer = new CountDownTimer(8000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				toSend = true;
				timer.start();
			}

		}.start();
		// Runs as soon as the request is queued, so it checks the list as it stands at that
		// moment. If no entry carries the incoming marker, msgSendCount becomes the list size;
		// with four own messages it is 4, which is above 3, so the limit dialog appears and the
		// send layout is disabled.
		if (chatArrayList.size() > 0) {
			for (ChatBean obj : chatArrayList) {
				if (obj.getMyMessage().equals("1")) {
					receivedReply = true;
				}
			}
			if (!receivedReply) {
				msgSendCount = chatArrayList.size();
				if (chatArrayList.size() > 3) {
					showAlert2("You can send a max. of 3 chat messages until "
							+ chatName
							+ " responds. "
							+ "You can continue to chat once you receive a "
							+ "reply.");
					sendLayout.setClickable(false);
				}
			}
		}

	}

	/**
	 * Closes with the reverse of the slide-in animation set in onCreate.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

	}

	/**
	 * Appends the tapped emoticon's text code, padded with spaces, to the input; for example "hi"
	 * plus the first smiley gives "hi :-) ". The fourteen cases match the fourteen cells bound in
	 * smilesDeclaration.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.smile_image1_selection_layout:
			String textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :-) ";
			chatInputEdt.setText(textWithSmile);

			break;
		case R.id.smile_image9_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " ;-) ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image2_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :D ";
			chatInputEdt.setText(textWithSmile);
			break;

		case R.id.smile_image10_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :*-) ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image3_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :p ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image11_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :O ";
			chatInputEdt.setText(textWithSmile);
			break;

		case R.id.smile_image4_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " B| ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image12_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :( ";
			chatInputEdt.setText(textWithSmile);
			break;

		case R.id.smile_image5_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " ;( ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image13_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " o.O ";
			chatInputEdt.setText(textWithSmile);
			break;

		case R.id.smile_image6_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " <3 ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image14_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :-* ";
			chatInputEdt.setText(textWithSmile);
			break;

		case R.id.smile_image7_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " #:-S ";
			chatInputEdt.setText(textWithSmile);
			break;
		case R.id.smile_image15_selection_layout:
			textWithSmile = chatInputEdt.getText().toString();
			textWithSmile += " :x ";
			chatInputEdt.setText(textWithSmile);
			break;
		}
		// Runs after every tap and moves the caret to the end, because setText leaves it at the
		// start.
		chatInputEdt.setSelection(chatInputEdt.getText().length());
	}

	/**
	 * Restarts every 8 seconds and re-enables sending the typing notice;
	 * cancelled in onDestroy
	 */
	private CountDownTimer timer;

	/**
	 * Reads the partner from the extras and this user from preferences, inflates the layout, binds
	 * the views and the list adapter, sets up typing notices, then loads the conversation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// Partner id, profile details, nick, image and any unread messages come from the
			// launching intent.
			chatId = extras.getString("chaterid");

			chatAge = extras.getString("age");
			chatHeight = extras.getString("height");
			chatC_Status = extras.getString("status");
			chatCity = extras.getString("city");

			chatName = extras.getString("name");
			chatImage = extras.getString("userimg");

			try {
				// The cast is unchecked: a missing extra gives null, which is replaced below,
				// while a value of another class throws and is replaced with an empty list here.
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> unmsgs = (ArrayList<HashMap<String, String>>) extras
						.get("unread_msgs");
				unReadMsgs = unmsgs;

				System.out.print(unReadMsgs);
			} catch (Exception e) {
				unReadMsgs = new ArrayList<>();
				e.printStackTrace();
			}
		}

		if (unReadMsgs == null) {
			unReadMsgs = new ArrayList<>();
		}

		SharedPreferences sharedPreferences = getSharedPreferences(
				"MyPref", 0); // 0 - for private mode

		// This user's nick, thumbnail path and id, shared by every send and publish below.
		nickName = sharedPreferences.getString("username", "");

		mUrl = sharedPreferences.getString("mythumbpath", "");

		id = sharedPreferences.getString("userid", "");

		// Must come before customActionBar and the findViewById calls, since they look up views in
		// this layout.
		setContentView(R.layout.left_chat_layout);

		// custom actionbar
		try {
			// The platform action bar is hidden because the layout supplies its own.
			getActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}

		customActionBar();
		smilesDeclaration();

		ageTextView = (TextView) findViewById(R.id.chated_receiver_age);
		sendLayout = (RelativeLayout) findViewById(R.id.chat_type_button_layout); // send
																					// layout
		chatInputEdt = (EditText) findViewById(R.id.chat_type_enter_edit_text);
		chatProgressBar = (MaterialishProgressWheel) findViewById(R.id.chat_progress_bar);

		actionbarTypingTextView.setVisibility(View.GONE);

		chatSmileImage = (FasterImageView) findViewById(R.id.chat_type_text_smile_image);
		chat_smiles_layout = (RelativeLayout) findViewById(R.id.chat_smiles_view);
		chatSmileImageLayout = (RelativeLayout) findViewById(R.id.chat_type_smile_image_selection_layout);
		chatListView = (ListView) findViewById(R.id.chat_list_view);
		// The list and adapter must exist before loadExistingChat, whose response handler appends
		// to this list and notifies this adapter.
		chatArrayList = new LinkedList<ChatBean>();
		chatAdapter = new ChatAdapter(LeftChatActivity1.this, chatArrayList,
				chatId);

		/* Attach the adapter to the list */
		chatListView.setAdapter(chatAdapter);

		// Sends a typing notice only while the user keeps typing, at most once until toSend is set
		// true again.
		chatInputEdt.addTextChangedListener(new TextWatcher() {

			// Updated in beforeTextChanged on every edit and read by the TimerTask a second later
			// to tell whether typing went on.
			private Date lastTypeTime = null;

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the input reopens notices, so the next burst of typing can notify right
				// away.
				if (chatInputEdt.getText().toString().equals("")) {

					toSend = true;

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastTypeTime = new Date();
				if (chatInputEdt.getText().toString().equals("")) {

					toSend = true;

				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each change schedules a reset of toSend 8 seconds later, independent of the
				// repeating CountDownTimer.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						toSend = true;

					}
				}, 8000);

				if (chatInputEdt.getText().toString().equals("")) {

					toSend = true;

				} else {
					// Each non-empty change starts a new Timer whose task runs about one second
					// later on that timer's thread, not the UI thread. A notice goes out only if
					// another edit came within the last second: a keystroke at 0 ms and one at 500
					// ms give 500 + 1000 > about 1000, so it sends, whereas a single keystroke at
					// 0 ms gives 1000, which is not above about 1000. sendTyping then blocks this
					// same thread for its post and its 8 second sleep.
					Timer t = new Timer();
					TimerTask tt = new TimerTask() {

						@Override
						public void run() {
							Date myRunTime = new Date();

							if (((lastTypeTime.getTime()) + 1000) > (myRunTime
									.getTime()) && toSend) {
								toSend = false;

								sendTyping();
							}
						}
					};
					t.schedule(tt, 1000);
				}
			}
		});

		// Toggles the emoticon panel and swaps the smiley icon to match the panel's state.
		chatSmileImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (chat_smiles_layout.isShown()) {
					chat_smiles_layout.setVisibility(View.GONE);
					chatSmileImage.setBackgroundResource(R.drawable.smiley1);
				} else {
					chat_smiles_layout.setVisibility(View.VISIBLE);
					chatSmileImage.setBackgroundResource(R.drawable.smiley2);
				}
			}
		});

		loadExistingChat();

	}

	/**
	 * Stops the repeating timer that loadExistingChat started, then releases the drawables of the
	 * content views before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		MemoryMgmtUtils mMemory = new MemoryMgmtUtils();
		mMemory.unbindDrawables(getWindow().getDecorView().findViewById(
				android.R.id.content));
		super.onDestroy();
	}

	/**
	 * Paired with the registration in onResume.
	 */
	@Override
	public void onPause() {

		unregisterReceiver(receiver);

		super.onPause();

	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	/**
	 * From Android 13 registration takes an export flag; not exported means only broadcasts sent
	 * from within this app reach the receiver. The screen view is then sent to the analytics
	 * tracker.
	 */
	@Override
	public void onResume() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter(
					"com.talvomex"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(
					"com.talvomex"));
		}

		TalvoMexApplication application = (TalvoMexApplication) getApplication();

		Tracker mTrackerObj = application.getDefaultTracker();

		// Set screen name.
		mTrackerObj.setScreenName("Chat Screen");

		// Send a screen view.
		mTrackerObj.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();

	}

	/**
	 * The send listener is set here, so it is replaced on every start; sendLayout already exists
	 * because onCreate runs first.
	 */
	@Override
	protected void onStart() {

		FlurryAgent.onStartSession(this);

		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// After a reply there is no limit; before one, sending is allowed while
				// msgSendCount is 0, 1 or 2, and the fourth try shows the limit dialog.
				if (receivedReply) {
					msgToGo = true;
				} else {
					msgToGo = msgSendCount < 3;
				}
				if (msgToGo) {

					chatMsg = chatInputEdt.getText().toString();

					if (!chatMsg.equals("")) {

						chatInputEdt.setError(null);

						// The database stays open for the bad-sentence check and both branches
						// below and is closed after them.
						DBAdapter myDbObj = new DBAdapter(LeftChatActivity1.this);
						myDbObj.open();

						// A clean message is sent in three steps, each started from the previous
						// success: publish to the partner's channel, record it with the chat API,
						// then publish a copy to this user's own channel.
						if (!myDbObj.isBadSentence(chatMsg)) {
							String private_notifcationUrl = "https://www.chatapp.example/pub?id="
									+ chatId;

							JSONObject data = new JSONObject();
							Calendar cal = Calendar.getInstance();

							Date myTime = cal.getTime();
							// "hh:mm a" gives a 12-hour time with the marker, for example 14:05
							// becomes "02:05 PM".
							SimpleDateFormat sdf = new SimpleDateFormat(
									"hh:mm a");
							String cu_time = sdf.format(myTime);
							String text = chatMsg;

							// The field is updated too, so it holds the send time until the next
							// broadcast replaces it.
							time = cu_time;

							try {
								data.put("nick", nickName);
								data.put("to", chatName);
								data.put("text", text);
								data.put("channel", chatId);
								data.put("youid", chatId);
								data.put("myid", id);
								data.put("date", cu_time);
								data.put("type", "chat");

								// Only the last path segment of the thumbnail path is sent, for
								// example "a/b/thumb.jpg" gives "thumb.jpg".
								String[] split = mUrl.split("/");
								String pureImage = split[split.length - 1];
								data.put("image", pureImage);

								// A number from 1 to 100000 stored as a double's string, for
								// example "4217.0", tags this message so its echo can be matched.
								double x = Math.floor(Math.random() * 100000) + 1;
								mesId = Double.toString(x);

								data.put("mes_id", mesId);
								addMyMsgToInstantList(chatMsg, cu_time,
										mesId);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Captured now because the mesId field can change before the nested
							// callbacks run.
							String sentMesId = mesId;
							AsyncHttpClient client = new AsyncHttpClient();
							String reply = "";
							try {
								// URLEncoder turns spaces into '+', so these are rewritten as %20;
								// "hi there" becomes "hi%20there". The percent-encoded body is
								// posted with a JSON content type.
								reply = URLEncoder
										.encode(data.toString(), "UTF-8")
										.replace("+", "%20");
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							StringEntity entity = null;
							try {
								entity = new StringEntity(reply);
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// First step: publish the message to the partner's channel.
							client.post(LeftChatActivity1.this,
									private_notifcationUrl, entity,
									"application/json",
									new AsyncHttpResponseHandler() {

										@Override
										public void onFailure(
												int statusCode,
												cz.msebera.android.httpclient.Header[] headers,
												byte[] response, Throwable error) {
											// A 401 opens the HttpHelper dialog and any other
											// failure shows the timeout toast; either way the
											// later steps do not run and the entry stays marked
											// Sent.
											if (statusCode == 401) {
												HttpHelper mUtil = new HttpHelper(
														LeftChatActivity1.this);
												mUtil.showDialog();
											} else {
												try {
													Toast.makeText(
															LeftChatActivity1.this,
															"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
															Toast.LENGTH_LONG)
															.show();

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										@Override
										public void onSuccess(
												int statusCode,
												cz.msebera.android.httpclient.Header[] headers,
												byte[] response) {

											// Second step, run only after the publish succeeds:
											// record the message with the chat API as type normal.
											AsyncHttpClient myClient = new AsyncHttpClient();

											// get the sharedpreferences and
											// retrieve
											// the
											// username and password
											SharedPreferences sharedPreferences = getSharedPreferences(
													"MyPref",
													0);
											String savedUserName = sharedPreferences
													.getString(
															"username",
															"");
											String savedPassword = sharedPreferences
													.getString(
															"password",
															"");

											// add the header to get the access
											// of
											// the
											// server
											myClient.addHeader(
													"Authorization",
													"Basic "
															+ Base64.encodeToString(
																	(savedUserName
																			.toLowerCase() + ":" + savedPassword)
																			.getBytes(),
																	Base64.NO_WRAP));
											RequestParams params = new RequestParams();

											params.put("id", id);
											params.put("from", nickName);
											params.put("to", chatName);
											params.put("type",
													"normal");
											params.put("vid", chatId);
											try {
												params.put(
														"message",
														URLEncoder
																.encode(text,
																		"UTF-8"));
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											// The stored message carries the same id as the
											// published one.
											params.put("mes_id", sentMesId);
											// send the parms to the server
											myClient.post(
													"https://www.chatapp.example/apiv2/chat/chat.php",
													new HttpHelper(
															LeftChatActivity1.this)
															.getAuthParams(params),
													new AsyncHttpResponseHandler() {
														@Override
														public void onFailure(
																int statusCode,
																cz.msebera.android.httpclient.Header[] headers,
																byte[] response,
																Throwable error) {

														}

														@Override
														public void onSuccess(
																int statusCode,
																cz.msebera.android.httpclient.Header[] headers,
																byte[] response) {

															// Third step: publish the same message on this
															// user's own channel. It keeps nick and to as
															// before, so if it comes back through the receiver
															// it matches the echo branch, finds sentMesId and is
															// marked Delivered.
															String private_notifcationUrl = "https://www.chatapp.example/pub?id="
																	+ id;

															JSONObject data = new JSONObject();

															try {
																data.put(
																		"nick",
																		nickName);
																data.put(
																		"to",
																		chatName);
																data.put(
																		"text",
																		text);
																data.put(
																		"channel",
																		id);
																data.put(
																		"youid",
																		chatId);
																data.put(
																		"myid",
																		id);
																data.put(
																		"date",
																		cu_time);
																data.put(
																		"type",
																		"chat");
																String[] split = mUrl
																		.split("/");
																String pureImage = split[split.length - 1];
																data.put(
																		"image",
																		pureImage);
																data.put(
																		"mes_id",
																		sentMesId);
															} catch (JSONException e) {
																e.printStackTrace();
															}

															AsyncHttpClient client = new AsyncHttpClient();
															String reply = "";
															try {
																reply = URLEncoder
																		.encode(data.toString(),
																				"UTF-8")
																		.replace(
																				"+",
																				"%20");
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															StringEntity entity = null;
															try {
																entity = new StringEntity(
																		reply);
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															client.post(
																	LeftChatActivity1.this,
																	private_notifcationUrl,
																	entity,
																	"application/json",
																	new AsyncHttpResponseHandler() {

																		@Override
																		public void onFailure(
																				int statusCode,
																				cz.msebera.android.httpclient.Header[] headers,
																				byte[] response,
																				Throwable error) {

																		}

																		@Override
																		public void onSuccess(
																				int statusCode,
																				cz.msebera.android.httpclient.Header[] headers,
																				byte[] response) {

																		}

																	});
														}
													});
										}
									});
						} else {
							// A flagged sentence is not shown or published: the dialog keeps the
							// screen open, the input is cleared, and the text is reported to the
							// chat API as type filter.
							showAlert("Oops! Please follow the code of conduct while chatting.",
									true);
							chatInputEdt.setText("");

							AsyncHttpClient myClient = new AsyncHttpClient();

							// get the sharedpreferences and retrieve the
							// username and password
							SharedPreferences sharedPref = getSharedPreferences(
									"MyPref", 0);
							String savedUserName = sharedPref.getString(
									"username", "");
							String savedPassword = sharedPref.getString(
									"password", "");

							// add the header to get the access of the server
							myClient.addHeader(
									"Authorization",
									"Basic "
											+ Base64.encodeToString(
													(savedUserName
															.toLowerCase() + ":" + savedPassword)
															.getBytes(),
													Base64.NO_WRAP));
							RequestParams params = new RequestParams();

							params.put("id", id);
							params.put("from", nickName);
							params.put("to", chatName);
							params.put("type", "filter");
							params.put("vid", chatId);
							try {
								params.put("message",
										URLEncoder.encode(chatMsg, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							myClient.post("https://www.chatapp.example/apiv2/chat/chat.php",
									new HttpHelper(LeftChatActivity1.this)
											.getAuthParams(params),
									new AsyncHttpResponseHandler() {
										@Override
										public void onFailure(
												int statusCode,
												cz.msebera.android.httpclient.Header[] headers,
												byte[] response, Throwable error) {

											if (statusCode == 401) {
												HttpHelper mUtil = new HttpHelper(
														LeftChatActivity1.this);
												mUtil.showDialog();
											} else {
												try {
													Toast.makeText(
															LeftChatActivity1.this,
															"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
															Toast.LENGTH_LONG)
															.show();

												} catch (Exception e) {
													e.printStackTrace();
												}
											}

										}

										@Override
										public void onSuccess(
												int statusCode,
												cz.msebera.android.httpclient.Header[] headers,
												byte[] response) {
											// Same blocked check as in loadExistingChat: a success
											// code of 10 calls HttpHelper.onBlocked.
											try {
												if (new JSONObject(
														new ResponseHelper(
																LeftChatActivity1.this)
																.getJSON(new String(
																		response,
																		"UTF-8")))
														.getInt("success") == 10) {
													new HttpHelper(
															LeftChatActivity1.this)
															.onBlocked();
												}
											} catch (JSONException
													| UnsupportedEncodingException e) {
												e.printStackTrace();
											}

										}
									});
						}
						myDbObj.close();
					} else {
						// An empty input only sets an error on the field and sends nothing.
						chatInputEdt.setError("Please enter text");
					}
				} else {
					// Limit reached: the dialog explains it and the send layout stops responding
					// until a reply or availablerequest re-enables it.
					showAlert2("You can send a max. of 3 chat messages until "
							+ chatName + " responds. "
							+ "You can continue to chat once you receive a "
							+ "reply.");
					sendLayout.setClickable(false);
				}

			}
		});
		super.onStart();
	}

	/**
	 * Withdraws the typing notice by publishing user_typing_remove to the partner's channel. It
	 * uses the blocking SyncHttpClient and is called from sendTyping on the typing timer's thread;
	 * any exception is printed and the notice is not withdrawn.
	 */
	private void removeTyping() {
		try {
			String chatID = chatName;
			String text = "user_typing_remove";

			SharedPreferences pref = getSharedPreferences(
					"MyPref", 0); // 0 - for private mode
			String myId = pref.getString("userid", "");
			String myNickname = pref.getString("username", "");
			String myMemberId = chatId;
			String type = "user_typing_remove";

			String myImage = chatImage;

			JSONObject data = new JSONObject();
			Calendar cal = Calendar.getInstance();

			Date myTime = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String cu_time = sdf.format(myTime);

			try {
				data.put("nick", myNickname);
				data.put("to", chatID);
				data.put("text", text);
				data.put("type", type);
				data.put("date", cu_time);
				data.put("image", myImage);
				data.put("channel", myMemberId);
				data.put("myid", myId);
				data.put("youid", myMemberId);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			SyncHttpClient client = new SyncHttpClient();
			StringEntity entity1 = null;
			String reply = null;
			try {
				reply = URLEncoder.encode(data.toString(), "UTF-8").replace(
						"+", "%20");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				entity1 = new StringEntity(reply);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url;
			url = "https://www.chatapp.example/pub?id=" + myMemberId;

			client.post(LeftChatActivity1.this, url, entity1,
					"application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(
								int statusCode,
								cz.msebera.android.httpclient.Header[] headers,
								byte[] response, Throwable error) {
						}

						@Override
						public void onSuccess(
								int statusCode,
								cz.msebera.android.httpclient.Header[] headers,
								byte[] response) {

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports the partner: it removes the recent-chat row, shows a closing dialog, disables
	 * sending, and then starts a chain of posts, each from the previous success: a decblockrequest
	 * published to the partner's channel, the report sent to the API, the same decblockrequest on
	 * this user's own channel, then usersblock on the partner's channel and finally on this user's
	 * own channel. A failure at any step silently stops the rest of the chain.
	 */
	private void reportUser() {

		DBAdapter myDbObj = new DBAdapter(this);
		myDbObj.open();

		myDbObj.deleteRecentChat(chatName);

		myDbObj.close();

		// toStay false means showAlert deletes the row as well and finishes the activity on OK,
		// while the chain below carries on in its callbacks.
		showAlert("You reported" + chatName, false);

		sendLayout.setClickable(false);

		String chatID = chatName;
		String text = "decblockrequest";

		SharedPreferences pref = getSharedPreferences(
				"MyPref", 0); // 0 - for private mode
		String myId = pref.getString("userid", "");
		String myNickname = pref.getString("username", "");
		String myGender = pref.getString("gender", "");
		String myMemberId = chatId;
		String type = "chat";

		Date time = Calendar.getInstance().getTime();
		String hours;
		String minutes;

		String cu_time;

		// The time is built by hand rather than with SimpleDateFormat: 14:05 gives hours 2 and
		// minutes 5, so "2:5 PM", with no zero padding.
		if (time.getHours() > 11) {
			hours = Integer.toString(Calendar.getInstance().getTime()
					.getHours() - 12);
			minutes = Integer.toString(Calendar.getInstance().getTime()
					.getMinutes());
			cu_time = hours + ":" + minutes + " PM";

		} else {
			hours = Integer
					.toString(Calendar.getInstance().getTime().getHours());
			minutes = Integer.toString(Calendar.getInstance().getTime()
					.getMinutes());
			cu_time = hours + ":" + minutes + " AM";

		}

		String myImage = chatImage;

		JSONObject data = new JSONObject();

		try {
			data.put("nick", myNickname);
			data.put("to", chatID);
			data.put("text", text);
			data.put("type", type);
			data.put("date", cu_time);
			data.put("image", myImage);
			data.put("channel", myMemberId);
			data.put("myid", myId);
			data.put("youid", myMemberId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity1 = null;
		String reply = null;
		try {
			reply = URLEncoder.encode(data.toString(), "UTF-8").replace("+",
					"%20");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		try {
			entity1 = new StringEntity(reply);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String url;
		url = "https://www.chatapp.example/pub?id=" + myMemberId;

		// The same time string is reused by every later step of the chain.
		final String timeText = cu_time;

		client.post(LeftChatActivity1.this, url, entity1, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(
							int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response, Throwable error) {
						// Only status 0, meaning no response was received, shows the toast; any
						// other failure stops the chain with no message.
						if (statusCode == 0) {
							Toast.makeText(
									LeftChatActivity1.this,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onSuccess(
							int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response) {

						AsyncHttpClient myClient = new AsyncHttpClient();

						// get the sharedpreferences and retrieve the username
						// and
						// password
						SharedPreferences sharedPreferences = getSharedPreferences(
								"MyPref", 0);
						String savedUserName = sharedPreferences.getString(
								"username", "");
						String savedPassword = sharedPreferences.getString(
								"password", "");

						// add the header to get the access of the server
						myClient.addHeader(
								"Authorization",
								"Basic "
										+ Base64.encodeToString(
												(savedUserName.toLowerCase()
														+ ":" + savedPassword)
														.getBytes(),
												Base64.NO_WRAP));
						// The report carries the spinner category as content and the typed text as
						// expl, both captured in the dialog's Yes handler.
						RequestParams params = new RequestParams();

						params.put("id", myId);
						params.put("type", "report");
						params.put("from", myNickname);
						params.put("to", chatName);
						params.put("vid", chatId);
						params.put("content", abuseContentString);
						params.put("expl", abuseExplString);

						// send the parms to the server

						String url = "https://www.chatapp.example/apiv2/chat/send.php";

						myClient.post(url, new HttpHelper(
								LeftChatActivity1.this).getAuthParams(params),
								new AsyncHttpResponseHandler() {
									@Override
									public void onFailure(
											int statusCode,
											cz.msebera.android.httpclient.Header[] headers,
											byte[] response, Throwable error) {
									}

									@Override
									public void onSuccess(
											int statusCode,
											cz.msebera.android.httpclient.Header[] headers,
											byte[] response) {

										// After the report succeeds, the decblockrequest is
										// published again, now on this user's own channel.
										JSONObject data = new JSONObject();

										try {
											data.put("nick",
													myNickname);
											data.put("to", chatName);
											data.put("text",
													"decblockrequest");
											data.put("type",
													"chat");
											data.put("date", timeText);
											data.put("image", myImage);
											data.put("channel", myId);
											data.put("myid", myId);
											data.put("youid", myMemberId);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										AsyncHttpClient client = new AsyncHttpClient();
										StringEntity entity = null;
										String reply = null;
										try {
											reply = URLEncoder
													.encode(data.toString(),
															"UTF-8").replace(
															"+", "%20");
										} catch (UnsupportedEncodingException e1) {
											e1.printStackTrace();
										}
										try {
											entity = new StringEntity(reply);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										String url = "https://www.chatapp.example/pub?id="
												+ myId;

										client.post(LeftChatActivity1.this,
												url, entity,
												"application/json",
												new AsyncHttpResponseHandler() {

													@Override
													public void onFailure(
															int statusCode,
															cz.msebera.android.httpclient.Header[] headers,
															byte[] response,
															Throwable error) {
													}

													@Override
													public void onSuccess(
															int statusCode,
															cz.msebera.android.httpclient.Header[] headers,
															byte[] response) {

														// usersblock carries this user's gender as its text;
														// this step goes to the partner's channel and the
														// next to this user's own.
														JSONObject data = new JSONObject();

														try {
															data.put(
																	"nick",
																	myNickname);
															data.put(
																	"to",
																	myId);
															data.put(
																	"text",
																	myGender);
															data.put(
																	"channel",
																	myMemberId);
															data.put(
																	"date",
																	timeText);
															data.put(
																	"type",
																	"usersblock");
														} catch (JSONException e) {
															e.printStackTrace();
														}

														AsyncHttpClient client = new AsyncHttpClient();
														StringEntity entity = null;
														String reply = null;
														try {
															reply = URLEncoder
																	.encode(data.toString(),
																			"UTF-8")
																	.replace(
																			"+",
																			"%20");
														} catch (UnsupportedEncodingException e1) {
															e1.printStackTrace();
														}
														try {
															entity = new StringEntity(
																	reply);
														} catch (UnsupportedEncodingException e) {
															e.printStackTrace();
														}
														String url = "https://www.chatapp.example/pub?id="
																+ myMemberId;

														client.post(
																LeftChatActivity1.this,
																url,
																entity,
																"application/json",
																new AsyncHttpResponseHandler() {
																	@Override
																	public void onFailure(
																			int statusCode,
																			cz.msebera.android.httpclient.Header[] headers,
																			byte[] response,
																			Throwable error) {
																	}

																	@Override
																	public void onSuccess(
																			int statusCode,
																			cz.msebera.android.httpclient.Header[] headers,
																			byte[] response) {

																		JSONObject data = new JSONObject();

																		try {
																			data.put(
																					"nick",
																					myNickname);
																			data.put(
																					"to",
																					myMemberId);
																			data.put(
																					"text",
																					myGender);
																			data.put(
																					"channel",
																					myId);
																			data.put(
																					"date",
																					timeText);
																			data.put(
																					"type",
																					"usersblock");
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}

																		AsyncHttpClient client = new AsyncHttpClient();
																		StringEntity entity = null;
																		String reply = null;
																		try {
																			reply = URLEncoder
																					.encode(data.toString(),
																							"UTF-8")
																					.replace(
																							"+",
																							"%20");
																		} catch (UnsupportedEncodingException e1) {
																			e1.printStackTrace();
																		}
																		try {
																			entity = new StringEntity(
																					reply);
																		} catch (UnsupportedEncodingException e) {
																			e.printStackTrace();
																		}
																		String url = "https://www.chatapp.example/pub?id="
																				+ myId;

																		client.post(
																				LeftChatActivity1.this,
																				url,
																				entity,
																				"application/json",
																				new AsyncHttpResponseHandler() {

																					@Override
																					public void onFailure(
																							int statusCode,
																							cz.msebera.android.httpclient.Header[] headers,
																							byte[] response,
																							Throwable error) {
																					}

																					@Override
																					public void onSuccess(
																							int statusCode,
																							cz.msebera.android.httpclient.Header[] headers,
																							byte[] response) {
																					}
																				});

																	}
																});
													}
												});
									}
								});
					}
				});

	}

	/**
	 * Called when the user taps I Agree on the code-of-conduct dialog: it records chat_agree with
	 * the send API and, on success, publishes chat_agree on this user's own channel. A 401 opens
	 * the HttpHelper dialog and any other failure shows the timeout toast.
	 */
	protected void sendToPushStream() {
		AsyncHttpClient myClient = new AsyncHttpClient();

		// get the sharedpreferences and retrieve the username and password
		SharedPreferences sharedPref = getSharedPreferences(
				"MyPref", 0);
		String savedUserName = sharedPref.getString("username", "");
		String savedPassword = sharedPref.getString("password",
				"");

		// add the header to get the access of the server
		myClient.addHeader("Authorization",
				"Basic "
						+ Base64.encodeToString(
								(savedUserName.toLowerCase() + ":" + savedPassword)
										.getBytes(), Base64.NO_WRAP));
		RequestParams params = new RequestParams();

		SharedPreferences pref = getSharedPreferences(
				"MyPref", 0); // 0 - for private mode
		String myId = pref.getString("userid", "");
		String myNickname = pref.getString("username", "");

		params.put("id", myId);
		params.put("type", "chat_agree");
		params.put("from", myNickname);
		params.put("to", chatName);
		params.put("vid", chatId);

		// send the parms to the server

		String url = "https://www.chatapp.example/apiv2/chat/send.php";

		myClient.post(url,
				new HttpHelper(LeftChatActivity1.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(
							int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response, Throwable error) {
						if (statusCode == 401) {
							HttpHelper mUtil = new HttpHelper(
									LeftChatActivity1.this);
							mUtil.showDialog();
						} else {
							try {
								Toast.makeText(
										LeftChatActivity1.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onSuccess(
							int statusCode,
							cz.msebera.android.httpclient.Header[] headers,
							byte[] response) {
						// The time, image and ids are rebuilt inside the callback from preferences
						// and fields at the moment it runs.
						String text = "chat_agree";

						SharedPreferences pref = getSharedPreferences(
								"MyPref", 0); // 0 - for
																// private
																// mode
						String myId = pref.getString("userid", "");
						String myNickname = pref.getString("username",
								"");
						String myMemberId = chatId;
						String type = "chat_agree";
						Calendar cal = Calendar.getInstance();
						Date myTime = cal.getTime();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"hh:mm a");
						String cu_time = sdf.format(myTime);
						String myImage = chatImage;

						JSONObject data = new JSONObject();
						try {
							data.put("nick", myNickname);
							data.put("to", chatName);
							data.put("text", text);
							data.put("type", type);
							data.put("date", cu_time);
							data.put("image", myImage);
							data.put("channel", myId);
							data.put("myid", myId);
							data.put("youid", myMemberId);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						AsyncHttpClient client = new AsyncHttpClient();
						StringEntity entity1 = null;
						String reply = null;
						try {
							reply = URLEncoder.encode(data.toString(), "UTF-8")
									.replace("+", "%20");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						try {
							entity1 = new StringEntity(reply);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						final String url = "https://www.chatapp.example/pub?id="
								+ myId;

						client.post(LeftChatActivity1.this, url, entity1,
								"application/json",
								new AsyncHttpResponseHandler() {

									@Override
									public void onFailure(
											int statusCode,
											cz.msebera.android.httpclient.Header[] headers,
											byte[] response, Throwable error) {

									}

									@Override
									public void onSuccess(
											int statusCode,
											cz.msebera.android.httpclient.Header[] headers,
											byte[] response) {

									}

								});
					}
				});
	}

	/**
	 * Publishes user_typing to the partner's channel with the blocking SyncHttpClient, then sleeps
	 * 8 seconds and calls removeTyping, so it must run off the UI thread, as it does from the
	 * typing TimerTask. Nothing is sent if the input is empty at the moment it runs.
	 */
	private void sendTyping() {

		try {
			if (!chatInputEdt.getText().toString().equals("")) {
				String text = "user_typing";

				SharedPreferences pref = getSharedPreferences(
						"MyPref", 0); // 0 - for private mode
				String myId = pref.getString("userid", "");
				String myNickname = pref.getString("username", "");
				String myMemberId = chatId;
				String type = "user_typing";
				Calendar cal = Calendar.getInstance();
				Date myTime = cal.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"hh:mm a");
				String cu_time = sdf.format(myTime);
				String myImage = chatImage;

				JSONObject data = new JSONObject();
				try {
					data.put("nick", myNickname);
					data.put("to", chatName);
					data.put("text", text);
					data.put("type", type);
					data.put("date", cu_time);
					data.put("image", myImage);
					data.put("channel", myMemberId);
					data.put("myid", myId);
					data.put("youid", myMemberId);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				SyncHttpClient client = new SyncHttpClient();
				StringEntity entity1 = null;
				String reply = null;
				try {
					reply = URLEncoder.encode(data.toString(), "UTF-8")
							.replace("+", "%20");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				try {
					entity1 = new StringEntity(reply);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url;
				url = "https://www.chatapp.example/pub?id=" + myMemberId;

				client.post(LeftChatActivity1.this, url, entity1,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(
									int statusCode,
									cz.msebera.android.httpclient.Header[] headers,
									byte[] response, Throwable error) {

								System.out.print(statusCode);
							}

							@Override
							public void onSuccess(
									int statusCode,
									cz.msebera.android.httpclient.Header[] headers,
									byte[] response) {

								System.out.print(statusCode);

							}

						});

				// keep the typing notice up for 8 seconds, then withdraw it
				try {
					// The notice stays up for the full sleep even if the user stops typing; an
					// interrupt skips removeTyping.
					Thread.sleep(8000);
					removeTyping();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the code-of-conduct text stored under the cod preference. autoDismiss is off, so the
	 * dialog closes only from these callbacks: Cancel dismisses it and closes the chat, and I
	 * Agree dismisses it and calls sendToPushStream.
	 */
	private void showAlert() {

		final SharedPreferences prefs = getSharedPreferences(
				"MyPref", 0);

		MaterialDialog dialog;
		dialog = new MaterialDialog.Builder(this)
				.content(prefs.getString("cod", ""))
				.callback(new MaterialDialog.Callback() {

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
						finish();
					}

					@Override
					public void onPositive(MaterialDialog dialog) {
						sendToPushStream();
						dialog.dismiss();
					}

				}).autoDismiss(false).positiveText("I Agree")
				.negativeText("Cancel").build();
		dialog.show();
	}

	/**
	 * Shows a non-cancelable dialog titled with the partner's nick. With toStay false it first
	 * deletes the partner's recent-chat row and then finishes the activity when OK is tapped; with
	 * toStay true it only dismisses.
	 */
	public void showAlert(String text, final boolean toStay) {

		DBAdapter myDbObj = new DBAdapter(this);
		myDbObj.open();
		if (!toStay) {
			myDbObj.deleteRecentChat(chatName);
		}
		myDbObj.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(
				LeftChatActivity1.this);
		builder.setTitle(chatName)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
								if (!toStay) {
									finish();
								}

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a non-cancelable notice that is only dismissed on OK, leaving the database and the
	 * activity as they are.
	 */
	public void showAlert2(String text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				LeftChatActivity1.this);
		builder.setTitle(chatName)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Looks up the fourteen emoticon cells and routes their clicks to onClick, whose cases cover
	 * these same fourteen ids.
	 */
	public void smilesDeclaration() {

		amazedLayout = (RelativeLayout) findViewById(R.id.smile_image11_selection_layout);
		angryLayout = (RelativeLayout) findViewById(R.id.smile_image15_selection_layout);
		confusedLayout = (RelativeLayout) findViewById(R.id.smile_image13_selection_layout);
		coolLayout = (RelativeLayout) findViewById(R.id.smile_image4_selection_layout);
		cryLayout = (RelativeLayout) findViewById(R.id.smile_image5_selection_layout);
		kissLayout = (RelativeLayout) findViewById(R.id.smile_image14_selection_layout);
		laughLayout = (RelativeLayout) findViewById(R.id.smile_image2_selection_layout);
		loveLayout = (RelativeLayout) findViewById(R.id.smile_image6_selection_layout);
		sadLayout = (RelativeLayout) findViewById(R.id.smile_image12_selection_layout);
		shyLayout = (RelativeLayout) findViewById(R.id.smile_image10_selection_layout);
		smileLayout = (RelativeLayout) findViewById(R.id.smile_image1_selection_layout);
		sweatingLayout = (RelativeLayout) findViewById(R.id.smile_image7_selection_layout);
		tongueLayout = (RelativeLayout) findViewById(R.id.smile_image3_selection_layout);
		winkLayout = (RelativeLayout) findViewById(R.id.smile_image9_selection_layout);

		amazedLayout.setOnClickListener(this);
		angryLayout.setOnClickListener(this);
		confusedLayout.setOnClickListener(this);
		coolLayout.setOnClickListener(this);
		cryLayout.setOnClickListener(this);
		kissLayout.setOnClickListener(this);
		laughLayout.setOnClickListener(this);
		loveLayout.setOnClickListener(this);
		sadLayout.setOnClickListener(this);
		shyLayout.setOnClickListener(this);
		smileLayout.setOnClickListener(this);
		sweatingLayout.setOnClickListener(this);
		tongueLayout.setOnClickListener(this);
		winkLayout.setOnClickListener(this);

	}

	/**
	 * Marks every entry with this mes_id as Delivered, so an echo that repeats an id updates all
	 * matching rows; it also reopens typing notices and refreshes the list.
	 */
	protected void update(String mesId) {
		for (ChatBean obj : chatArrayList) {
			if (mesId.equals(obj.getMesId())) {
				obj.setStatus("Delivered");
			}
		}
		toSend = true;
		chatAdapter.notifyDataSetChanged();

	}
}
