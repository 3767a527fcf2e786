/*
 * Shows one conversation between the signed-in member and one other member, pages its history in
 * from the server, and sends text messages or waves. Identity and credentials come from the
 * "MyPref" preferences, and the other member's details come from the launching intent's extras.
 * Each of the three API requests carries a Basic Authorization header and params passed through
 * HttpHelper.getAuthParams. Rows live in the static inboxMessagesList that InboxExtendAdapter
 * reads: history pages are prepended, while sent items and broadcast-delivered items are appended.
 * scrollItemsCount counts those rows and is the start offset for the next page. Successful sends
 * also post JSON to a push channel keyed by senderIdString.
 */
package com.talvomex.messagesinfo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.InternetConnectionCheck;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.MessagesPager;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.InboxExtendAdapter;
import com.talvomex.beanclass.InboxExtendBean;
import com.talvomex.beanclass.MyMatchesSendWaveBean;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.constants.Constants;
import com.talvomex.swipeback.utils.SwipeBackActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for the fourteen emoticon buttons wired in
 * SmilesDeclaration. Every other listener is an anonymous class created inside onCreate.
 * Swipe-to-close comes from SwipeBackActivity, and most state lives in package-level fields that
 * the network callbacks read and overwrite on the main thread.
 */
@SuppressWarnings("all")
public class InboxMessageExtendActivity extends SwipeBackActivity implements
		OnClickListener {

	/** EditText send message */
	EditText inboxExtendTextEnterEditText;
	/** Listview for conversation / send message to person */
	ListView inboxExtendListView;
	/** progressBar for Listview loading */
	MaterialishProgressWheel inboxExtendedProgressBar;
	/** button layout for Listview loading */
	View listHeaderView;
	/** Loadbutton for Listview */
	private Button loadBtn;
	/** smiles selection TextView layout */
	RelativeLayout chatSmileImageLayout;
	/** smiles selection TextView */
	FasterImageView chatSmileImage;
	/** Adapter for InboxExtendListview */
	InboxExtendAdapter inboxExtendadapter;
	/** LinkedList arraylist for inboxExtendadapter */
	public static LinkedList<InboxExtendBean> inboxMessagesList = new LinkedList<InboxExtendBean>();
	/** Layout - smiles for EditText */
	RelativeLayout chatSmilesLayout;
	/** Send message Button image */
	RelativeLayout sendMessageButton;
	/**
	 * ImageView - smiles for chat
	 */
	FasterImageView smileImage1;
	/** ScrollView for smiles */
	ScrollView smilesScrollView;
	/**
	 * receiver age text view
	 * */
	TextView ageTextView;

	ActionBar actionBar;
	/** Actionbar imageview for notification */
	FasterImageView actionbarHomeImage;
	/** Actionbar TextView for notification count */
	TextView actionbarHomeCountTextView;
	/** Actionbar TextView - page title */
	TextView actionbarTitleTextView;
	/** Actionbar TextView - page subtitle */
	TextView actionbarSubTitleTextView;
	/** Actionbar invisible imageview - image invisible */
	private FasterImageView actionbarHomeImageInvisible;

	/** Spinner for chat tub */
	Spinner actionbarSpinner;
	/** list position to restore after loading older messages */
	int listSelectionCount;
	/** number of loaded messages, sent as start offset for older messages */
	int scrollItemsCount = 0;
	/** TextView name on send wave alert dialog */
	TextView sendWaveDialogUserNameTextView;
	/** TextView send wave alert dialog */
	TextView sendWaveDialogSendWaveToTextView;
	/** variable for get/set wave name on Spinner item */
	String selectedWaveString = "";
	/** bitmap for loading in background on send wave alert dialog */
	Bitmap bitmap;
	/**
	 * RelativeLayouts for the upgrade-to-reply prompt and the smiles
	 * selection.
	 */
	RelativeLayout rplyOrangeLayout, smileLayout, laughLayout, winkLayout,
			shyLayout, tongueLayout, coolLayout, sadLayout, cryLayout,
			confusedLayout, loveLayout, kissLayout, sweatingLayout,
			angryLayout, amazedLayout;
	/**
	 * TextView for message content on the upgrade-to-reply prompt
	 */
	TextView rplyUpgradeTextView;
	/**
	 * LayOut for SEND MESSAGE LAYOUT button send message, smiles select etc
	 */
	LinearLayout sendMessageLayout;
	/**
	 * Upgrade banner for free accounts. Own status "0" counts as free. It starts hidden in
	 * onCreate and is shown again by sends, waves, incoming broadcasts and the history
	 * header_status check. Tapping it opens the upgrade screen.
	 */
	RelativeLayout freeUserUpgradeLayout;
	/**
	 * loading flag for older messages
	 */
	boolean flag_loading;
	/**
	 * Sliding menu
	 */
	SlidingMenu slidingMenu;

	/**
	 * variable to get sharedPreferences
	 */
	SharedPreferences sharedPreferences;
	/**
	 * SharedPreferences editor
	 */
	SharedPreferences.Editor editor;
	/**
	 * get reply wave array
	 */
	CharSequence[] replyWaveArray;
	/**
	 * wavestatus
	 */
	String comWaveStatus1;
	/**
	 * replystatus
	 */
	String comRplyStatus1;
	/**
	 * messagestatus
	 */
	String comMsgStatus;

	/**
	 * replyWaveSpinnerLayout is the bottom bar that replaces the text box when a free member may
	 * only wave. sendWaveButton posts the wave chosen there through sendWaveToUser.
	 */
	RelativeLayout replyWaveSpinnerLayout, sendWaveButton;
	/**
	 * Works like a spinner. Tapping it opens the wave list dialog, and it then shows the chosen
	 * wave text or a prompt.
	 */
	TextView replyWaveSpinnerTextView;
	FasterImageView sendWaveButtonImage;
	/**
	 * Bundle to get Current - activity intent values
	 */
	Bundle extras;
	/**
	 * from alert dialog CustomProfileImageView
	 */
	FasterImageView sendWaveDialogProfileImage;
	/**
	 * progress wheel for sendwave custom dialog
	 */
	MaterialishProgressWheel sendWaveAlertProgressBar;

	/**
	 * chat count
	 */
	String chatCount;
	/**
	 * inbox messages count
	 */
	String inboxCount;
	/**
	 * home count
	 */
	String totalHomeCount, conversationString;
	/**
	 * visitor count
	 */
	String visitorsCount;
	/**
	 * like action count
	 */
	String likesCount;
	/**
	 * photo request count
	 */
	String photoRequestCount;
	/**
	 * online userscount
	 */
	String onlineCount;
	/**
	 * username string value
	 */
	String myNameString;
	/**
	 * IDString string value
	 */
	String myIdString;
	/**
	 * sender name string value
	 */
	String senderNameString;
	/**
	 * myIDString string value
	 */
	String myIdNameString;
	/**
	 * Reciever senderIDString string value
	 */
	public static String senderIdString;
	static String sender;
	/**
	 * myStatusString string value
	 */
	String myStatusString;
	/**
	 * myOwnStatusString string value
	 */
	String myOwnStatusString;
	/**
	 * myGenderString string value
	 */
	String myGenderString;
	/**
	 * waveStatusString string value
	 */
	String waveStatusString;
	/**
	 * messageStatusString string value
	 */
	String messageStatusString;
	/**
	 * replyStatusString string value
	 */
	String replyStatusString;
	/**
	 * modifiedString string value
	 */
	String modifiedString;
	/**
	 * ageString string value
	 */
	String ageString;
	/**
	 * emailString string value
	 */
	String emailString;
	/**
	 * phoneString string value
	 */
	String phoneString;
	/**
	 * facebookString string value
	 */
	String facebookString;
	/**
	 * heightString string value
	 */
	String heightString;
	/**
	 * cityString string value
	 */
	String cityString;
	/**
	 * currentStatusString string value
	 */
	String currentStatusString;
	/**
	 * senderImagePathString string value
	 */
	String senderImagePathString;
	/**
	 * for free upgrade account read status
	 * */
	String readStatus;
	/**
	 * myMessageString string value
	 */
	String myMessageString;
	/**
	 * matcherGenderString string value
	 */
	String matcherGenderString;
	/**
	 * Date label taken from the server's "format" field after the last successful send. The
	 * message path falls back to "Today" when that field is missing.
	 */
	String newMessageSentDate;
	/** new string for update unread messages count */
	String updateInboxStr;
	/** random generator */
	static Random rand = new Random();
	/**
	 * to show read status on messages
	 * */
	private boolean toShowReadStatus;

	String resultData;

	TextView title;

	TextView subtitle;

	boolean clicked;

	CirclePageIndicator mIndicator;

	Fragment newFragment;

	int myItemCount;

	boolean hasFocus;

	FasterImageView image;


	/**
	 * custom actionbar methods
	 */
	private void customActionBar() {
		// Looks up the custom title bar views in the inflated layout, so it must run after
		// setContentView; onCreate calls it right after the view lookups. The title shows
		// senderNameString, while the subtitle and the plain home icon are hidden. The first view
		// that cannot be found ends the setup there, and the exception is only printed.
		try {
			actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);

			actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText(senderNameString);

			actionbarSubTitleTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);

			actionbarHomeImageInvisible = (FasterImageView) findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImageInvisible.setVisibility(View.GONE);

			/**
			 * actionbar - back button
			 * */
			actionbarHomeImage = (FasterImageView) findViewById(R.id.actionbar_left_home_back);
			actionbarHomeImage.setVisibility(View.VISIBLE);
			actionbarHomeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The transition override has to come right after finish so it replaces the
					// default exit animation; it mirrors the slide-in used when the screen opens.
					finish();
					overridePendingTransition(R.anim.pull_in_left,
							R.anim.push_out_right);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onCreate - Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen in a fixed order: read preferences and extras, apply the theme and
		// layout, bind views and listeners, create the list and adapter, register the broadcast
		// receiver, and schedule the first history load 200 ms later. The whole body sits in one
		// try block, so an exception at any step skips every later step and only prints the stack
		// trace.
		try {

			super.onCreate(savedInstanceState);

			// Records a page view with Flurry each time the screen is created.
			FlurryAgent.onPageView();

			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);



			// Own identity from "MyPref". The stored username is compared with each history row's
			// sender name to decide which side a row is drawn on. The stored status is "0" for
			// free accounts until the history response replaces it with the server's value.
			sharedPreferences = getSharedPreferences("MyPref",
					MODE_PRIVATE);
			myNameString = sharedPreferences.getString("username", "");
			myIdString = sharedPreferences.getString("userid", "");
			myOwnStatusString = sharedPreferences.getString("mystatus", "");
			myGenderString = sharedPreferences.getString("gender", "");
			// read conversation details from intent extras
			extras = getIntent().getExtras();
			// The extras describe the other member and the current conversation flags. If "city"
			// is absent, the replace call throws, the inner catch swallows the exception, and
			// every field assigned after it keeps its previous value, usually null.
			if (extras != null) {
				try {
					myIdNameString = extras.getString("myid");
					myStatusString = extras.getString("mystatus");
					senderIdString = extras.getString("senderid");
					senderNameString = extras.getString("senderName");
					// The wave, reply and message status extras are posted back unchanged with
					// sends and waves. The history response keeps its own fresh copies in the com*
					// fields for deciding which bottom bar to show.
					waveStatusString = extras.getString("wavestatus");
					replyStatusString = extras.getString("replystatus");
					messageStatusString = extras.getString("messagestatus");
					ageString = extras.getString("age");
					heightString = extras.getString("height");
					currentStatusString = extras.getString("currentstatus");

					cityString = extras.getString("city");
					// Turns slashes into commas, for example "North/East" becomes "North,East".
					modifiedString = cityString.replace("/", ",");

					senderImagePathString = extras.getString("senderimagepath");
					matcherGenderString = extras.getString("matchergender");
					// Contact fields start empty and are sent as-is in the wave request.
					emailString = "";
					phoneString = "";
					facebookString = "";
					// Read ticks are shown unless the launching intent carries a "from" extra. The
					// flag is handed to the adapter once, when it is created.
					toShowReadStatus = getIntent().hasExtra("from") ? false
							: true;
				} catch (Exception ex) {

				}
			}
			// The theme must be set before setContentView so the layout inflates with its
			// attributes.
			setTheme(R.style.Theme);
			setContentView(R.layout.inbox_message_extend_layout);
			getSwipeBackLayout().setEdgeTrackingEnabled(1);
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

			try {
				// The layout supplies its own title bar, so the platform action bar is hidden. If
				// the theme has no action bar, getActionBar returns null and the catch absorbs the
				// failure.
				getActionBar().hide();
			} catch (Exception e) {
				e.printStackTrace();
			}

			/* message sending layout */
			sendMessageLayout = (LinearLayout) findViewById(R.id.inbox_extend_smiles_scroll_view_layout);

			/* Bottom layout for REPLY WAVE */
			replyWaveSpinnerLayout = (RelativeLayout) findViewById(R.id.inbox_extended_free_mumber_typeing_bottom_layout);

			// This text view stands in for a spinner; its click listener below builds the wave
			// choice dialog.
			replyWaveSpinnerTextView = (TextView) findViewById(R.id.inbox_extended_free_mumber_spinner);

			/* send a message button Relativelayout */
			sendMessageButton = (RelativeLayout) findViewById(R.id.inbox_extend_button_layout);

			/* send wave button layout */
			sendWaveButton = (RelativeLayout) findViewById(R.id.inbox_extended_free_mumber_send_button_layout);

			/* send wave button image */
			sendWaveButtonImage = (FasterImageView) findViewById(R.id.inbox_extended_free_mumber_send_button);

			/* pureorange layout for upgrade to send a message */
			rplyOrangeLayout = (RelativeLayout) findViewById(R.id.inbox_extended_rply_orange_layout);

			/* text of the upgrade to send a message layout */
			rplyUpgradeTextView = (TextView) findViewById(R.id.inbox_extended_rply_orange_want_to_see_text);

			// set up the custom action bar
			customActionBar();

			/**
			 * call smiles for message write
			 * */
			SmilesDeclaration();
			// Listview
			inboxExtendListView = (ListView) findViewById(R.id.inbox_extend_list_view);
			inboxExtendListView.setVisibility(View.VISIBLE);
			// load More button
			listHeaderView = getLayoutInflater().inflate(
					R.layout.list_view_button, null);
			listHeaderView.setVisibility(View.GONE);
			// add header view to
			loadBtn = (Button) listHeaderView
					.findViewById(R.id.inbox_extend_load_btn);
			
			// The load-older button is added as a list header before setAdapter, which older
			// platform versions require. It starts hidden, and only the paging checks make it
			// visible.
			inboxExtendListView.addHeaderView(listHeaderView);
			// progress bar - inbox messages conversations
			inboxExtendedProgressBar = (MaterialishProgressWheel) findViewById(R.id.inbox_extend_progress_bar);
			// The progress wheel stays visible until a history response arrives; the offline path
			// and the failure paths leave it spinning.
			inboxExtendedProgressBar.setVisibility(View.VISIBLE);
			// edittext for message send
			inboxExtendTextEnterEditText = (EditText) findViewById(R.id.inbox_extend_enter_edit_text);

			chatSmileImage = (FasterImageView) findViewById(R.id.inbox_extend_text_smile_image);
			chatSmilesLayout = (RelativeLayout) findViewById(R.id.inbox_extend_smiles_view);
			chatSmileImageLayout = (RelativeLayout) findViewById(R.id.inbox_extend_smile_image_selection_layout);
			
			freeUserUpgradeLayout = (RelativeLayout) findViewById(R.id.inbox_extended_message_read_state_layout);
			// Hidden until a send, an incoming broadcast or the history response decides whether
			// this free-account banner applies.
			freeUserUpgradeLayout.setVisibility(View.GONE);
			
			// The age text view later shows the server's few_facts_values. The static list below
			// is then replaced, so each opened conversation starts empty, and that same instance
			// goes to the adapter. Every later add or remove must touch this instance and then
			// call notifyDataSetChanged. The receiver registered next listens for the app's
			// broadcast action and is unregistered in onDestroy.
			ageTextView = (TextView) findViewById(R.id.inbox_extended_receiver_age);
			
			/* New messages Array */
			inboxMessagesList = new LinkedList<InboxExtendBean>();
			// initialize adapter
			inboxExtendadapter = new InboxExtendAdapter(
					InboxMessageExtendActivity.this, inboxMessagesList,
					toShowReadStatus);

			// Add adapter to Listview
			inboxExtendListView.setAdapter(inboxExtendadapter);

			// register a broadcast to receive the mesage from a remote user,
			// this is the instance of that broadcast
			registerReceiver(receiver, new IntentFilter(
					"com.talvomex"));

			// Toggles the emoticon panel. isShown decides the current state, and the icon is
			// swapped so it reflects whether the panel is open or closed.
			chatSmileImageLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chatSmilesLayout.isShown()) {
						chatSmilesLayout.setVisibility(View.GONE);
						chatSmileImage.setBackgroundResource(R.drawable.smiley1);
					} else {
						chatSmilesLayout.setVisibility(View.VISIBLE);
						chatSmileImage.setBackgroundResource(R.drawable.smiley2);
					}
				}
			});

			// send message button
			sendMessageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delegates to sendAMessage, which onFailure also calls again when no HTTP
					// status came back.
					sendAMessage();

				}

				// Optimistic send. It trims and clears the box, rejects empty text, then disables
				// the send button, appends a temporary "Sent" row and posts to the message API. On
				// success code "1" the temporary last row is replaced by a "Delivered" row
				// carrying the server's date, and two push posts notify the other member. Any
				// other code removes the temporary row, and the codes from "2" upward show the
				// server text.
				private void sendAMessage() {
					// get typed text value
					myMessageString = inboxExtendTextEnterEditText.getText()
							.toString().trim();
					// The box is cleared before validation, so an empty or whitespace-only entry
					// leaves an empty box with the error shown.
					inboxExtendTextEnterEditText.setText("");

					// validation for empty message
					if (myMessageString.equals("")) {
						// Trimming means input such as "   " also ends here, and nothing is
						// posted.
						inboxExtendTextEnterEditText
								.setError("Please write a message");

					} else {
						/*
						 * Network connection validation
						 */
						sharedPreferences = getSharedPreferences("MyPref",
								MODE_PRIVATE);
						// The stored network_state flag is the connectivity gate. When it is
						// false, a centred toast appears, the button is enabled, and no row is
						// added.
						if (sharedPreferences.getBoolean("network_state", false)) {
							sendMessageButton.setEnabled(false);
							// check for break lines
							
							if (myMessageString.contains("\n")) {
								// For example, "a\nb" becomes "a<br>b" here. The replacement a few
								// steps below turns "<br>" back into "\n" before both the row text
								// and the posted parameter are built.
								myMessageString = myMessageString.replace("\n",
										"<br>");
							}

							if (scrollItemsCount == 0) {
								// With scrollItemsCount at 0, no server page has been counted yet.
								// In that case the load-older header is removed from the list
								// entirely rather than hidden.
								inboxExtendListView
										.removeHeaderView(listHeaderView);
							}

							InboxExtendBean inboxExtendRowItem = new InboxExtendBean();

							inboxExtendRowItem
									.setMyGender(myGenderString);

							// Marks the temporary row. It stays the last element of
							// inboxMessagesList until the response handler removes it from the
							// end.
							inboxExtendRowItem.setDelivered("Sent");

							/*
							 * Call receivers gender
							 */
							inboxExtendRowItem
									.setReceptentGender(matcherGenderString);
							// "0" marks the member's own row and "1" the other member's row;
							// history and broadcast rows use the same values.
							inboxExtendRowItem.setMyMessage("0");

							// No date until the server answers with its "format" value.
							inboxExtendRowItem.setDays("");

							inboxExtendRowItem.setReadStatus("0");

							// set adapter conversation section
							inboxExtendRowItem.setConversation("0");

							/*
							 * my image path display
							 */
							sharedPreferences = getSharedPreferences("MyPref",
									MODE_PRIVATE);
							// Own rows show the stored thumbnail path rather than the other
							// member's picture.
							String myImagePath = sharedPreferences.getString(
									"mythumbpath", "");
							inboxExtendRowItem.setSenderImagePath(myImagePath);

							// replace html tags to normal on single inbox
							// extended messages
							if (myMessageString.contains("<br>")) {
								myMessageString = myMessageString.replace(
										"<br>", "\n");
							}
							// Every row type gets its displayed text through
							// Constants.getSmiledText, which is given this activity and the plain
							// message string.
							inboxExtendRowItem
									.setSenderSmileMessage(Constants
											.getSmiledText(
													InboxMessageExtendActivity.this,
													myMessageString));

							inboxExtendRowItem.setEmail("");
							inboxExtendRowItem.setPhNumber("");
							inboxExtendRowItem.setFbName("");
							inboxExtendRowItem.setFbLink("");

							// A free account, with own status "0", sees the upgrade banner each
							// time it sends.
							if (myOwnStatusString.equals("0")) {
								freeUserUpgradeLayout
										.setVisibility(View.VISIBLE);
							} else {
								freeUserUpgradeLayout.setVisibility(View.GONE);
							}
							
							inboxExtendRowItem
									.setSenderStatus(myStatusString);
							inboxExtendRowItem
									.setUserId(myIdNameString);
							// The adapter reads this same list, so appending and then notifying
							// redraws the conversation with the new row at the bottom.
							inboxMessagesList.add(inboxExtendRowItem);
							inboxExtendadapter.notifyDataSetChanged();
							// post the message to the server

							String url = Constants.myMatchesSendMessageUrl;
							AsyncHttpClient client = new AsyncHttpClient();

							sharedPreferences = getSharedPreferences("MyPref",
									MODE_PRIVATE);
							// Basic auth built from the lowercased stored username, a colon and
							// the stored password, Base64-encoded with NO_WRAP so no line break
							// enters the header. For example, "Ann" and "pw" encode "ann:pw".
							// loadMessagesHistoryData and sendWaveToUser build the same header.
							client.addHeader(
									"Authorization",
									"Basic " + Base64.encodeToString(
											(sharedPreferences.getString(
													"username", "")
													.toLowerCase()
													+ ":" + sharedPreferences
													.getString("password", ""))
													.getBytes(), Base64.NO_WRAP));

							RequestParams params = new RequestParams();
							params.put("id", myIdNameString);
							params.put("vid", senderIdString);
							params.put("name", senderNameString);
							try {
								// The text is URL-encoded here before RequestParams adds its own
								// form encoding. History rows are URL-decoded when they come back.
								// If UTF-8 were unsupported, the "message" parameter would simply
								// be absent.
								params.put("message", URLEncoder.encode(
										myMessageString, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							params.put("replystatus", replyStatusString);
							params.put("messagestatus", messageStatusString);
							
							// The params pass through HttpHelper.getAuthParams before posting. The
							// response body is decoded as UTF-8 and handed to
							// ResponseHelper.getJSON, and a null result only re-enables the send
							// button.
							client.post(url,new HttpHelper(InboxMessageExtendActivity.this).getAuthParams(params),new AsyncHttpResponseHandler() {
								
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									String content = null;
									try {
										content = new ResponseHelper(
												InboxMessageExtendActivity.this)
												.getJSON(new String(
														responseBody, "UTF-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									if (content == null) {
										sendMessageButton.setEnabled(true);
									} else {

										try {

											JSONObject js = new JSONObject(
													content);
											// "success" selects the outcome and "msg" holds the
											// text for toasts. Both getString calls throw when the
											// key is missing, which lands in the catch below
											// before the temporary row is removed.
											String s = js.getString("success");
											String message = js.getString("msg");
											// Code "0" shows the server text. It then also reaches
											// the removal branch below, because that branch
											// handles every code other than "1".
											if (s.equals("0")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();

											}
											if (s.equals("1")) {

												// The temporary "Sent" row is dropped from the end
												// of the list and rebuilt as "Delivered" with the
												// server's date, then appended again.
												inboxMessagesList
														.remove(inboxMessagesList
																.getLast());
												InboxExtendBean inboxExtendRowItem = new InboxExtendBean();

												inboxExtendRowItem
														.setMyGender(myGenderString);

												inboxExtendRowItem
														.setDelivered("Delivered");

												/*
												 * Call receivers gender
												 */
												inboxExtendRowItem
														.setReceptentGender(matcherGenderString);
												inboxExtendRowItem
														.setMyMessage("0");

												try {
													// The server date comes from "format". A missing key
													// falls back to the label "Today", and the same
													// value is kept in newMessageSentDate.
													newMessageSentDate = js
															.getString("format");
													inboxExtendRowItem
															.setDays(js.getString("format"));
												} catch (Exception e) {
													newMessageSentDate = "Today";
													inboxExtendRowItem
															.setDays("Today");
													e.printStackTrace();
												}

												inboxExtendRowItem
														.setReadStatus("0");

												// set adapter conversation
												// section
												inboxExtendRowItem
														.setConversation("0");

												/*
												 * my image path display
												 */
												sharedPreferences = getSharedPreferences(
														"MyPref", MODE_PRIVATE);
												String myImagePath = sharedPreferences
														.getString(
																"mythumbpath", "");
												inboxExtendRowItem
														.setSenderImagePath(myImagePath);
												// replace html tags to normal
												// on single inbox extended
												// messages
												if (myMessageString
														.contains("<br>")) {
													myMessageString = myMessageString
															.replace("<br>",
																	"\n");
												}

												inboxExtendRowItem
														.setSenderSmileMessage(Constants
																.getSmiledText(
																		InboxMessageExtendActivity.this,
																		myMessageString));

												inboxExtendRowItem
														.setEmail("");
												inboxExtendRowItem
														.setPhNumber("");
												inboxExtendRowItem
														.setFbName("");
												inboxExtendRowItem
														.setFbLink("");

												if (myOwnStatusString
														.equals("0")) {
													freeUserUpgradeLayout
															.setVisibility(View.VISIBLE);
												} else {
													freeUserUpgradeLayout
															.setVisibility(View.GONE);
												}
												
												inboxExtendRowItem
														.setSenderStatus(myStatusString);
												inboxExtendRowItem
														.setUserId(myIdNameString);
												inboxMessagesList
														.add(inboxExtendRowItem);
					
												inboxExtendadapter
														.notifyDataSetChanged();
												// Re-enabled before the push posts are queued. The
												// pushes run independently, and their results are
												// never shown to the member.
												sendMessageButton
														.setEnabled(true);

												sharedPreferences = getSharedPreferences(
														"MyPref", MODE_PRIVATE);

												// notify the receiver through the pub channel
												final JSONObject sjson = new JSONObject();
												try {
													sjson.put(
															"nick",
															sharedPreferences
																	.getString(
																			"username",
																			""));
													sjson.put(
															"to",
															sharedPreferences
																	.getString(
																			"userid",
																			""));

													sjson.put("text",
															"message");
													sjson.put("channel", senderIdString);
											        sjson.put("message", sharedPreferences.getString("message_channel_text", ""));
											        sjson.put("type", "notification");
											        String img = js.getString("channel_image");
											        sjson.put("image", img);
												} catch (JSONException e2) {
													e2.printStackTrace();
												}
										       String url="https://www.chatpush.example/pub?id="+senderIdString;
												AsyncHttpClient client = new AsyncHttpClient();
												
												
												// The JSON text is URL-encoded and then "+" is
												// turned into "%20", so a space becomes "%20" rather
												// than "+". The result is sent as the body with an
												// application/json content type, and the channel id
												// is also passed in the query string.
												String s1 = "";
												try {
													s1 = URLEncoder.encode(sjson.toString(), "UTF-8")
															.replace("+", "%20");
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
												StringEntity entity = null;
												try {
													entity = new StringEntity(s1);
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
												// The second push is posted only from this push's
												// onSuccess, so the two always go out in order.
												// Because onFailure is empty, a failed first push
												// means the second one is never sent.
												client.post(InboxMessageExtendActivity.this, url,entity, "application/json", new AsyncHttpResponseHandler() {

													@Override
													public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
														
													}

													@Override
													public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
														// Sender data 
														final JSONObject sjson = new JSONObject();
														AsyncHttpClient client = new AsyncHttpClient();
														try {
															sjson.put(
																	"nick",
																	sharedPreferences
																			.getString(
																					"username",
																					""));
															sjson.put(
																	"to",
																	myIdString);
															sjson.put("text",
																	myMessageString);

															sjson.put("channel", senderIdString);

															sjson.put("message", "message");

															sjson.put("type", "inbox");
															sjson.put("image", js.getString("channel_image"));

															Calendar cal = Calendar
																	.getInstance();
															Date date = cal
																	.getTime();
															SimpleDateFormat sdf;
												
															sdf = new SimpleDateFormat(
																		"hh:mm a");
															final String time = sdf
																	.format(date);

															sjson.put("date", time);
															String url="https://www.chatpush.example/pub?id="+senderIdString;
															String s1 = "";
															try {
																s1 = URLEncoder.encode(sjson.toString(), "UTF-8")
																		.replace("+", "%20");
															} catch (UnsupportedEncodingException e1) {
																e1.printStackTrace();
															}
															StringEntity entity = null;
															try {
																entity = new StringEntity(s1);
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															client.post(InboxMessageExtendActivity.this, url,entity, "application/json", new AsyncHttpResponseHandler() {

																@Override
																public void onFailure(
																		int statusCode,
																		Header[] headers,
																		byte[] responseBody,
																		Throwable error) {
																	
																}

																@Override
																public void onSuccess(
																		int statusCode,
																		Header[] headers,
																		byte[] responseBody) {
																	
																}
															});
															
														} catch (JSONException e1) {
															e1.printStackTrace();
														}
													}
												});

											} else {
												// Reached for every code other than "1". It removes
												// the last row, which is the temporary one unless
												// something was appended after it.
												inboxMessagesList
														.remove(inboxMessagesList
																.getLast());
												inboxExtendadapter
														.notifyDataSetChanged();
											}
											// Codes "2" to "8" each toast the server text and
											// re-enable sending. Code "2" also clears the box,
											// which the send path had already emptied.
											if (s.equals("2")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												inboxExtendTextEnterEditText
														.setText(null);
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("3")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("4")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("5")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("6")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("7")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											if (s.equals("8")) {
												Toast toast = Toast.makeText(
														InboxMessageExtendActivity.this,
														message,
														Toast.LENGTH_SHORT);
												toast.show();
												sendMessageButton
														.setEnabled(true);
											}
											// Code "10" hands the screen to ProfileBannedAlert,
											// which shows the banned-profile alert.
											if (s.equals("10")) {
												ProfileBannedAlert
														.ProfileBanedAlert(InboxMessageExtendActivity.this);
												
												sendMessageButton
												.setEnabled(true);
											}
											// Code "100" shows the server text and hides the list,
											// its header and the progress wheel, leaving only the
											// input area visible.
											if (s.equals("100")) {
												sendMessageButton
														.setEnabled(true);

												String msg = js.getString("msg");
												Toast.makeText(
														InboxMessageExtendActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
												listHeaderView
														.setVisibility(View.GONE);
												inboxExtendListView
														.setVisibility(View.GONE);
												inboxExtendedProgressBar
														.setVisibility(View.GONE);
												inboxExtendTextEnterEditText
														.setText(null);

											}

										} catch (Exception e) {
											// A JSON parse failure or a missing key ends here and
											// re-enables the button. If the failure happened
											// before the removal branch ran, the temporary "Sent"
											// row stays in the list.
											System.out.println(e);
											e.printStackTrace();
											sendMessageButton.setEnabled(true);

										}

									}
								}
								
								@Override
								public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
										
										// Status 0 means no HTTP response arrived. It runs
										// sendAMessage again, which starts over by reading the
										// text box.
										if(statusCode == 0) {
											sendAMessage();
									    } 
									    else if(statusCode == 401){
									    	// A 401 response is handed to HttpHelper.showDialog,
									    	// which shows its dialog.
									    	HttpHelper util = new HttpHelper(InboxMessageExtendActivity.this);
											util.showDialog();
									    } 
									    else{
											// Any other status gets a long toast, and the button
											// is enabled again.
											Toast.makeText(InboxMessageExtendActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
													Toast.LENGTH_LONG).show();
											sendMessageButton
											.setEnabled(true);
									    }
										
								}
							});

						} else {
							// The offline branch centres its toast and re-enables the button it
							// never disabled, leaving it enabled.
							Toast toast = Toast.makeText(
									InboxMessageExtendActivity.this,
									"No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							sendMessageButton.setEnabled(true);
						}
					}
				}

			});

			/**
			 * spinner get wave text
			 */
			replyWaveSpinnerTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a single-choice dialog of wave texts from the stored
					// "reply_wave_array" string. The string is split on "--" and element 0 is
					// skipped, so "--Hi--Hello" splits into "", "Hi" and "Hello", and the dialog
					// shows Hi and Hello. The custom title shows the member's name and starts
					// loading their photo in the background.
					try {
						sharedPreferences = getSharedPreferences("MyPref",
								MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false)) {

							sharedPreferences = getSharedPreferences("MyPref",
									MODE_PRIVATE);
							String[] resultData = sharedPreferences.getString(
									"reply_wave_array", "").split("--");

							replyWaveArray = resultData;
							// The themed wrapper is used only for the item adapter, so the rows
							// take AlertDialogTheme while the builder keeps the activity context.
							ContextThemeWrapper cw = new ContextThemeWrapper(
									InboxMessageExtendActivity.this,
									R.style.AlertDialogTheme);
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(
									InboxMessageExtendActivity.this);

							View customTitleView = LayoutInflater.from(
									InboxMessageExtendActivity.this).inflate(
									R.layout.send_wave_custom_dialog_title,
									null);
							sendWaveDialogProfileImage = (FasterImageView) customTitleView
									.findViewById(R.id.send_wave_custom_title_profilePic);
							// LoadBitmap only starts an AsyncTask. Its onPostExecute runs on the
							// main thread after this click handler returns, so the progress wheel
							// and image fields assigned here are set by the time it uses them.
							LoadBitmap();
							sendWaveDialogUserNameTextView = (TextView) customTitleView
									.findViewById(R.id.send_wave_custom_title_name);
							sendWaveDialogSendWaveToTextView = (TextView) customTitleView
									.findViewById(R.id.send_wave_custom_title_send_wave_title);

							sendWaveAlertProgressBar = (MaterialishProgressWheel) customTitleView
									.findViewById(R.id.send_wave_alert_image_progressbar);
							sendWaveDialogUserNameTextView
									.setText(senderNameString);
							sendWaveDialogSendWaveToTextView
									.setText("Send wave to " + senderNameString);
							builderSingle.setCustomTitle(customTitleView);

							final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
									cw, android.R.layout.select_dialog_singlechoice);

							// Item 0 starts checked, so pressing Select without touching the list
							// picks the first wave shown.
							builderSingle.setSingleChoiceItems(arrayAdapter, 0,
									null);
							builderSingle.setPositiveButton("Select",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											// The chosen position is read back from the dialog's
											// own ListView, and the adapter supplies the text at
											// that position.
											int selectedPosition = ((AlertDialog) dialog)
													.getListView()
													.getCheckedItemPosition();
											selectedWaveString = arrayAdapter
													.getItem(selectedPosition);
											// An empty choice resets the label to the prompt text;
											// otherwise the chosen wave replaces it.
											// selectedWaveString keeps the choice for the
											// send-wave button.
											if (selectedWaveString.equals("")
													|| selectedWaveString == null) {
												replyWaveSpinnerTextView
														.setText("Select your wave from the options");
											} else {
												replyWaveSpinnerTextView
														.setText(selectedWaveString);
											}

										}
									});

							builderSingle.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									});

							// Index 0 of the split array is skipped, so only the entries after the
							// first "--" become choices.
							for (int i = 1; i < replyWaveArray.length; i++) {
								MyMatchesSendWaveBean myMatchesBean = new MyMatchesSendWaveBean();
								String replyWaveString = (String) replyWaveArray[i];
								myMatchesBean.setWaveText(replyWaveString);
								arrayAdapter.add(replyWaveString);
							}
							arrayAdapter.notifyDataSetChanged();

							AlertDialog dialog = builderSingle.create();
							dialog.show();
						} else {
							Toast toast = Toast.makeText(
									InboxMessageExtendActivity.this,
									"No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			/**
			 * send wave to selected user
			 */
			sendWaveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the chosen wave after three checks: a wave has been chosen, the stored
					// network_state flag is true, and InternetConnectionCheck.isOnline agrees. The
					// button is disabled before sendWaveToUser starts its request.
					try {
						// check network state
						sharedPreferences = getSharedPreferences("MyPref",
								MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false)) {
							// Rejects an empty choice and the placeholder text compared here.
							// Anything else counts as a wave to send.
							if (selectedWaveString.equals("")
									|| selectedWaveString
											.equals("Select your Wave from the options")
									|| selectedWaveString == null) {
								Toast.makeText(
										InboxMessageExtendActivity.this,
										"Please select wave from the options",
										Toast.LENGTH_SHORT).show();
							} else {
								if (InternetConnectionCheck.isOnline(InboxMessageExtendActivity.this)) {
									sendWaveButton.setEnabled(false);
									sendWaveToUser();
								} else {
									Toast.makeText(
											InboxMessageExtendActivity.this,
											"No internet connection ",
											Toast.LENGTH_SHORT).show();
									sendWaveButton.setEnabled(true);
								}

							}
						} else {
							Toast toast = Toast.makeText(
									InboxMessageExtendActivity.this,
									"No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			rplyOrangeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only when the stored country, trimmed, equals "India" does the tap do
					// anything. It records "sendmessage" as upgrade_refer, opens BaseActivity on
					// its "upgrade" screen with this member's id, and finishAffinity closes this
					// activity together with those below it in the task. For any other stored
					// country the tap has no effect.
					try {
						// check network state
						sharedPreferences = getSharedPreferences("MyPref",
								MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false)) {
							if (sharedPreferences.getString("country", "")
									.trim().equals("India")) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("upgrade_refer",
										"sendmessage");
								// commit writes synchronously, so the upgrade_refer value is
								// stored before the next screen starts and reads it.
								editor.commit();
								// Navigation for purchase
								Intent messageIntent = new Intent(
										InboxMessageExtendActivity.this,
										BaseActivity.class);
								messageIntent.putExtra("type",
										"sendmessage");
								messageIntent.putExtra("vid",
										senderIdString);
								messageIntent.putExtra("my_id", "");
								messageIntent.putExtra("screen",
										"upgrade");
								startActivity(messageIntent);
								finishAffinity();
							}
						} else {
							Toast toast = Toast.makeText(
									InboxMessageExtendActivity.this,
									"No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			freeUserUpgradeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same flow as the upgrade prompt, but it records "messageread" as both
					// upgrade_refer and the intent "type", so the upgrade screen can tell which
					// banner was tapped.
					try {
						// check network state
						sharedPreferences = getSharedPreferences("MyPref",
								MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false)) {
							if (sharedPreferences.getString("country", "")
									.trim().equals("India")) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("upgrade_refer",
										"messageread");
								editor.commit();
								// Navigation for purchase
								Intent messageIntent = new Intent(
										InboxMessageExtendActivity.this,
										BaseActivity.class);
								messageIntent
										.putExtra("type", "messageread");
								messageIntent.putExtra("vid",
										senderIdString);
								messageIntent.putExtra("my_id", "");
								messageIntent.putExtra("screen",
										"upgrade");
								startActivity(messageIntent);
								finishAffinity();
							}
						} else {
							Toast toast = Toast.makeText(
									InboxMessageExtendActivity.this,
									"No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// LOAD button for Lisview - conversation message to users
			loadBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// loadMessagesHistoryData only queues an asynchronous request, so the modulo
					// check right after it sees scrollItemsCount from before the response. The
					// success handler sets the header visibility again once the rows arrive.
					loadMessagesHistoryData();

					if (scrollItemsCount % 8 == 0) {
						listHeaderView.setVisibility(View.VISIBLE);
					} else {
						listHeaderView.setVisibility(View.GONE);
					}
				}
			});
			// The Handler is created on the main thread, so the first history load runs there 200
			// ms after onCreate has finished building the screen.
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						if (extras != null) {
							// When the screen was opened from the inbox, item 1 of
							// MessagesPager.spinnerList is replaced by a bean whose chat profile
							// name is the "unreadbean" extra. Failures here are ignored.
							if (extras.getString("type").equals("inbox")) {
								try {
									ObjectLayers inboxPublicBeanClass = new ObjectLayers();
									updateInboxStr = extras
											.getString("unreadbean");
									inboxPublicBeanClass.setChatProfileName(updateInboxStr);
									MessagesPager.spinnerList.remove(1);
									MessagesPager.spinnerList.add(1, inboxPublicBeanClass);
								} catch (Exception e) {
								}
							}
						}
						// First page request. scrollItemsCount is still 0, so it asks for rows
						// starting at offset "0".
						loadMessagesHistoryData();
						
						  // Same paging rule as the success handler, but without the batch-size
						  // check. Since the request has not returned yet, the count is 0 here and
						  // the header stays hidden.
						  if (scrollItemsCount % 8 == 0 && scrollItemsCount != 0) { 
							  listHeaderView.setVisibility(View.VISIBLE); 
						  } else { 
							  listHeaderView.setVisibility(View.GONE); 
						  }
						 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			handler.postDelayed(r, 200);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts LoadBitmapBackground only when the stored network_state flag is true. Otherwise it
	 * shows a toast and the dialog's progress wheel keeps spinning.
	 */
	private void LoadBitmap() {
		sharedPreferences = getSharedPreferences("MyPref",
				MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			new LoadBitmapBackground().execute();
		} else {
			Toast toast = Toast.makeText(InboxMessageExtendActivity.this,
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Load the values on send wave button alert dialog
	 * 
	 * */
	public class LoadBitmapBackground extends AsyncTask<String, String, String> {
		/** URL for loading in background on send wave alert dialog */
		URL url = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				try {
					// Runs on a worker thread. It opens senderImagePathString as a URL and decodes
					// the stream into the shared bitmap field, which onDestroy recycles. On
					// failure the field keeps its previous value, null the first time.
					url = new URL(senderImagePathString);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				try {
					bitmap = BitmapFactory.decodeStream(url.openConnection()
							.getInputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String jsonresultMail) {
			
			// Runs on the main thread. It hides the dialog's wheel and shows whatever bitmap the
			// background step left, so a null bitmap shows no picture.
			sendWaveAlertProgressBar.setVisibility(View.GONE);
			sendWaveDialogProfileImage.setImageBitmap(bitmap);
			super.onPostExecute(jsonresultMail);
		}

	}

	/**
	 * Load previous / old conversation messages data from server
	 */
	private void loadMessagesHistoryData() {
		
		// Requests one page of history starting at scrollItemsCount and prepends it to the list.
		// It also uses the response's status fields to choose the bottom bar: the wave picker, the
		// upgrade prompt or the text box. Then it restores the scroll position and decides whether
		// the load-older header stays visible.
		sharedPreferences = getSharedPreferences("MyPref",
				MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			// The offset is the number of rows already counted. For example, after 8 server rows
			// the next request sends "8".
			final String itemsCountString = String.valueOf(scrollItemsCount);

			String url = Constants.myMatchesSendMessageHistoryUrl;
			AsyncHttpClient client = new AsyncHttpClient();

			sharedPreferences = getSharedPreferences("MyPref",
					MODE_PRIVATE);
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+ sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			
			RequestParams params = new RequestParams();
			params.put("id", myIdNameString);
			// mystatus carries the stored own status and mystatus1 the intent's status; gender1 is
			// the other member's gender.
			params.put("mystatus", myOwnStatusString);
			params.put("mystatus1", myStatusString);
			params.put("vid", senderIdString);
			params.put("gender1",matcherGenderString);
			params.put("uname", myNameString);
			params.put("vuname", senderNameString);
			params.put("start", itemsCountString);
			client.post(url,new HttpHelper(InboxMessageExtendActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = null;
					try {
						content = new ResponseHelper(InboxMessageExtendActivity.this).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// A null or empty body shows the list and hides the wheel without adding rows.
					if(content== null || content.isEmpty()) {
						inboxExtendListView.setVisibility(View.VISIBLE);
						inboxExtendedProgressBar.setVisibility(View.GONE);
					} else {
					try {
						JSONObject js = new JSONObject(content);
						String s = js.getString("success");
						if (s.equals("1")) {

							String few_facts = js.getString("few_facts_values");
							// The server's short facts line replaces the age text in the header
							// area.
							ageTextView.setText(few_facts);
							
							comWaveStatus1 = js.getString("wavestatus");
							comRplyStatus1 = js.getString("replystatus");
							comMsgStatus = js.getString("messagestatus");
							// The server's own status overwrites the stored one for this screen.
							// The send, wave and broadcast paths read this field for their banner
							// checks.
							myOwnStatusString = js.getString("mystatus");

							// For a free account with reply "0" and message "0", or when the
							// intent's status is "0", wave "0" shows the wave picker and any other
							// wave value shows the upgrade prompt naming the member. A free
							// account with reply "1" and a non-"0" intent status gets the text
							// box, as does every paid account.
							if (myOwnStatusString.equals("0")) {
								if ((comRplyStatus1
										.equals("0") && comMsgStatus
										.equals("0")) || myStatusString.equals("0")) {
									if (comWaveStatus1
											.equals("0")) {
										replyWaveSpinnerLayout
												.setVisibility(View.VISIBLE);
										sendMessageLayout
												.setVisibility(View.GONE);
										rplyOrangeLayout
												.setVisibility(View.GONE);
									} else {
										replyWaveSpinnerLayout
												.setVisibility(View.GONE);
										sendMessageLayout
												.setVisibility(View.GONE);
										rplyOrangeLayout
												.setVisibility(View.VISIBLE);
										rplyUpgradeTextView
												.setText(Html.fromHtml("You have already waved at <b>"
														+ senderNameString
														+ "</b>. To send personalized messages and initiate unlimited chats, upgrade now."));
									}
								} else {
									replyWaveSpinnerLayout
											.setVisibility(View.GONE);
									sendMessageLayout
											.setVisibility(View.VISIBLE);
									if (!hasFocus) {
										hasFocus = true;
									}
									// Asks the input method to show the keyboard for the text box.
									// SHOW_IMPLICIT is only a request, and the system may decline
									// it.
									InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.showSoftInput(
											inboxExtendTextEnterEditText,
											InputMethodManager.SHOW_IMPLICIT);

									rplyOrangeLayout
											.setVisibility(View.GONE);
								}
							} else {
								replyWaveSpinnerLayout
										.setVisibility(View.GONE);
								sendMessageLayout.setVisibility(View.VISIBLE);
								if (!hasFocus) {
									hasFocus = true;
								}
								InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.showSoftInput(inboxExtendTextEnterEditText,
										InputMethodManager.SHOW_IMPLICIT);

								rplyOrangeLayout.setVisibility(View.GONE);
							}

							
							String upgradeStatus = js.getString("header_status");
							// The free-account banner appears only when the own status is "0" and
							// the server's header_status is "1".
							if (myOwnStatusString.equals("0") && upgradeStatus.equals("1")) {
								freeUserUpgradeLayout
										.setVisibility(View.VISIBLE);
							} else {
								freeUserUpgradeLayout.setVisibility(View.GONE);
							}
							
							
							// get messages array
							JSONArray inboxMessagesJsonArray = js
									.getJSONArray("response");

							// The count is updated before the rows are built, so the scroll
							// arithmetic below already uses the new total.
							scrollItemsCount = scrollItemsCount
									+ inboxMessagesJsonArray.length();

							// Walking the batch backwards and calling addFirst keeps the server's
							// order and puts the whole batch above the existing rows. For example,
							// batch [a,b,c] in front of [d] gives [a,b,c,d].
							for (int i = inboxMessagesJsonArray.length() - 1; i >= 0; i--) {

								InboxExtendBean inboxExtendRowItem = new InboxExtendBean();
								JSONObject inboxMessagesJsonObj = inboxMessagesJsonArray
										.getJSONObject(i);
								// This local shadows the field of the same name. The own-or-other
								// test below compares the stored username with each row's "name",
								// not with the conversation partner's name.
								final String senderNameString = inboxMessagesJsonObj
										.getString("name");


								inboxExtendRowItem.setDelivered("");



								/*
								 * Check for conversation for user replied waved
								 * time
								 */

								inboxExtendRowItem
										.setConversation(inboxMessagesJsonObj
												.getString("conversation"));
								String converString = inboxMessagesJsonObj
										.getString("conversation");
								// A row with conversation "1" removes the load-older header from
								// the list entirely, not just for this batch.
								if (converString
										.equals("1")) {
									inboxExtendListView
											.removeHeaderView(listHeaderView);
								}



								inboxExtendRowItem
										.setMessageSenderName(inboxMessagesJsonObj
												.getString("name"));


								/*
								 * Call my gender
								 */
								inboxExtendRowItem
										.setMyGender(myGenderString);

								inboxExtendRowItem.setDelivered("Delivered");


								/*
								 * Call receivers gender
								 */
								inboxExtendRowItem
										.setReceptentGender(matcherGenderString);


								/*
								 * Show messages date and time on receiver
								 * section
								 */
								inboxExtendRowItem
										.setDays(inboxMessagesJsonObj
												.getString("format"));

								inboxExtendRowItem
										.setMessageDate(inboxMessagesJsonObj
												.getString("date"));

								/*
								 * share id send json object
								 */
								inboxExtendRowItem
										.setShareIdString(inboxMessagesJsonObj
												.getString("my_id"));
								
								// The message is URL-decoded, and every listed line-break form
								// becomes a newline; for example, "hi<br />you" becomes "hi\nyou".
								// Each listed escaped angle bracket also becomes a newline.
								// Finally the regex deletes any standalone word "br", so "x br y"
								// becomes "x  y".
								String htmlText = URLDecoder.decode(inboxMessagesJsonObj.getString("message"), "UTF-8");

								// replace html line breaks with new lines
								htmlText=htmlText.replace("<br />", "\n");
								htmlText=htmlText.replace("<br>", "\n");
								htmlText=htmlText.replace("</br>", "\n");
								htmlText=htmlText.replace("</ br>", "\n");
								htmlText=htmlText.replace("& lt;", "\n");
								htmlText=htmlText.replace("br /", "\n");
								htmlText=htmlText.replace("& gt;", "\n");
								htmlText=htmlText.replace("&lt;", "\n");
								htmlText=htmlText.replace("&gt;", "\n");
								htmlText=htmlText.replaceAll("\\bbr\\b", "");

								inboxExtendRowItem.setSenderSmileMessage(Constants.getSmiledText(InboxMessageExtendActivity.this,htmlText));
								// The raw, still URL-encoded message is kept alongside the display
								// text.
								inboxExtendRowItem
										.setSenderMessage(inboxMessagesJsonObj
												.getString("message"));


								readStatus = inboxMessagesJsonObj
										.getString("readstatus");

								inboxExtendRowItem
										.setReadStatus(readStatus);

								/*
								 * Set My update message on messages conversation and Other updated messages from server
								 */
								if (myNameString.equals(senderNameString)) { // Sender Data-and message from server

									inboxExtendRowItem.setMyMessage("0");
									/*
									 * my image path display
									 */
									sharedPreferences = getSharedPreferences("MyPref",
											MODE_PRIVATE);

									String myImagePath = sharedPreferences
											.getString("mythumbpath", "");
									inboxExtendRowItem.setSenderImagePath(myImagePath);

									inboxExtendRowItem
											.setUserId(myIdNameString);

								} else {
									/*
									 * Reciever image path display
									 */
									inboxExtendRowItem
											.setSenderImagePath(senderImagePathString);
									inboxExtendRowItem.setUserId(senderIdString);
									// server data
									inboxExtendRowItem.setMyMessage("1");
								}
								/*
								 * Display wave data on single inbox extended
								 */

								inboxExtendRowItem
										.setShared(inboxMessagesJsonObj
												.getString("shared"));

								inboxExtendRowItem
										.setShareMessage(inboxMessagesJsonObj
												.getString("share_message"));

								inboxExtendRowItem
										.setEmail(inboxMessagesJsonObj
												.getString("email"));
								inboxExtendRowItem
										.setPhNumber(inboxMessagesJsonObj
												.getString("phone"));
								inboxExtendRowItem
										.setFbName(inboxMessagesJsonObj
												.getString("facebook"));
								inboxExtendRowItem
										.setFbLink(inboxMessagesJsonObj
												.getString("facebooklink"));

							

								// Every history row gets the intent's status string, whichever
								// side it belongs to.
								inboxExtendRowItem
										.setSenderStatus(myStatusString);

								inboxMessagesList.addFirst(inboxExtendRowItem);
							}

							inboxExtendadapter.notifyDataSetChanged();

							// Restores the scroll position after a later page. For example, with a
							// first page of 8 and a second of 8, the count becomes 16,
							// listSelectionCount becomes 16 - 8 = 8, and the selection moves to
							// index 7. The counter is then set to 16 for the next page. The post
							// delays this until the list has laid out the new rows.
							if (scrollItemsCount > 8) {
								inboxExtendListView.clearFocus();
								inboxExtendListView.post(new Runnable() {
									@Override
									public void run() {
										try {
											
											listSelectionCount = scrollItemsCount
													- listSelectionCount;
											
											inboxExtendListView
											.setSelection(listSelectionCount - 1);
											
											listSelectionCount = scrollItemsCount;
											flag_loading = false;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								// First page, or a total of 8 or fewer. The list is shown, the
								// wheel hidden, and the total recorded as the baseline for the
								// next restore.
								inboxExtendListView.setVisibility(View.VISIBLE);
								inboxExtendedProgressBar.setVisibility(View.GONE);
								flag_loading = false;
								listSelectionCount = scrollItemsCount;
								myItemCount = 1;

							}
							
							 // The header stays visible when the total is a nonzero multiple of 8
							 // and this batch was not empty. For example, 16 shows it and 13 hides
							 // it.
							 if (scrollItemsCount % 8 == 0 && scrollItemsCount != 0
									&& inboxMessagesJsonArray.length() != 0) {
								 listHeaderView.setVisibility(View.VISIBLE);
							 } else { 
									 listHeaderView.setVisibility(View.GONE); 
							 }
							 
						} 
						
						
						// Code "10" shows the banned-profile alert. Codes other than "1" leave the
						// wheel spinning on a first load, except "100".
						if (s.equals("10")) {
							ProfileBannedAlert
									.ProfileBanedAlert(InboxMessageExtendActivity.this);
						}
						
						// Code "100" shows the server text and hides the list, the header and the
						// wheel.
						if (s.equals("100")) {

							String msg = js.getString("msg");
							Toast.makeText(InboxMessageExtendActivity.this, msg,
									Toast.LENGTH_SHORT).show();
							listHeaderView.setVisibility(View.GONE);
							inboxExtendListView.setVisibility(View.GONE);
							inboxExtendedProgressBar.setVisibility(View.GONE);

						}

						// Code "0" shows a generic connection message rather than server text.
						if (s.equals("0")) {
							Toast.makeText(
									InboxMessageExtendActivity.this,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
						System.out.println(e);
						e.printStackTrace();

					}
				}
				}
				
				@Override
				public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
					
					// Status 0 means no HTTP response arrived, and the same page is requested
					// again with the unchanged offset. A 401 goes to HttpHelper.showDialog; other
					// statuses show a long toast and leave the wheel as it is.
					if(statusCode == 0) {
						// retry on connection failure
						loadMessagesHistoryData();
				    } 
				    else if(statusCode == 401){
				    	HttpHelper util = new HttpHelper(InboxMessageExtendActivity.this);
						util.showDialog();
				    } 
				    else{
				    	Toast.makeText(InboxMessageExtendActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
				    }
					
				}
			});
			
		} else {
			// Offline: a centred toast is shown and nothing is requested, so on a first load the
			// wheel keeps spinning.
			Toast toast = Toast.makeText(InboxMessageExtendActivity.this,
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	
	}

	/**
	 * Recevie recently message send or messages received on conversation
	 * 
	 * */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Handles pushes relayed as app broadcasts. The "result" extra holds a JSON string.
			// Only "inbox" payloads whose nick equals this conversation's member name are used:
			// marker "message" appends a text row and marker "wave" appends a wave row with
			// contact fields. Any missing key or parse failure is caught and the broadcast is
			// dropped.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				try {
					JSONObject notification = new JSONObject(bundle.getString("result"));
					final String type = notification.getString("type");
					if (type.equals("inbox")) {
						if (notification.getString("nick").equals(senderNameString)&& 
								notification.getString("message").equals("message")) {
							InboxExtendBean inboxExtendRowItem = new InboxExtendBean();
							inboxExtendRowItem
									.setSenderImagePath(senderImagePathString);
							inboxExtendRowItem.setUserId(senderIdString);
							inboxExtendRowItem.setMyMessage("1");
							
							/*
							 * Call My gender
							 */
							inboxExtendRowItem.setMyGender(myGenderString);

							inboxExtendRowItem.setDelivered("");


							/*
							 * Call receivers gender
							 */
							inboxExtendRowItem
									.setReceptentGender(matcherGenderString);

							inboxExtendRowItem
									.setDays(notification.getString("date"));
							inboxExtendRowItem.setReadStatus("0");
							
							// For a paid account (stored status parsed above 0), every row already
							// in the list is marked read "1" before the new one is added. A stored
							// status that is not a number throws, and the row is dropped.
							if(Integer.parseInt(sharedPreferences.getString("mystatus", "0"))>0)
							{
								for(InboxExtendBean bean : inboxMessagesList){
									bean.setReadStatus("1");
								}
							}

							inboxExtendRowItem.setConversation("0");

							// This overwrites the myMessageString field that the send path also
							// uses.
							myMessageString = notification.getString("text");
							if (myMessageString.contains("<br>")) {
								myMessageString = myMessageString.replace(
										"<br>", "\n");
							}

							inboxExtendRowItem
									.setSenderSmileMessage(Constants
											.getSmiledText(
													InboxMessageExtendActivity.this,
													myMessageString));

							// Display wave data on single inbox extended
							inboxExtendRowItem.setEmail("");
							inboxExtendRowItem.setPhNumber("");
							inboxExtendRowItem.setFbName("");
							inboxExtendRowItem.setFbLink("");

							if (myOwnStatusString.equals("0")) {
								freeUserUpgradeLayout.setVisibility(View.VISIBLE);
							} else {
								freeUserUpgradeLayout.setVisibility(View.GONE);
							}
							
							inboxExtendRowItem.setSenderStatus(myStatusString);
							// This second setUserId replaces the partner id set earlier, so the
							// row ends up carrying myIdNameString.
							inboxExtendRowItem.setUserId(myIdNameString);

							inboxMessagesList.add(inboxExtendRowItem);
							// Counting the pushed row moves the next page offset past it, the same
							// as a server row.
							scrollItemsCount++;
							inboxExtendadapter.notifyDataSetChanged();

						} else if (notification.getString("nick").equals(
								senderNameString)&& 
								notification.getString("message").equals("wave")) {
							// Wave pushes also carry email, phone, facebook and facebooklink. All
							// four are read with getString, so a payload missing any of them is
							// dropped.
							InboxExtendBean inboxExtendRowItem = new InboxExtendBean();
							inboxExtendRowItem
									.setSenderImagePath(senderImagePathString);

							inboxExtendRowItem.setUserId(senderIdString);
							inboxExtendRowItem.setMyMessage("1");

							/*
							 * Call My gender
							 */
							inboxExtendRowItem.setMyGender(myGenderString);

							inboxExtendRowItem.setDelivered("");


							/*
							 * Call receivers gender
							 */
							inboxExtendRowItem
									.setReceptentGender(matcherGenderString);

							inboxExtendRowItem
									.setDays(notification.getString("date"));
							inboxExtendRowItem.setReadStatus("0");
							
							if(Integer.parseInt(sharedPreferences.getString("mystatus", "0"))>0)
							{
								for(InboxExtendBean bean : inboxMessagesList){
									bean.setReadStatus("1");
								}
							}

							
							inboxExtendRowItem.setConversation("0");

							myMessageString = notification.getString("text");
							if (myMessageString.contains("<br>")) {
								myMessageString = myMessageString.replace(
										"<br>", "\n");
							}

							inboxExtendRowItem
									.setSenderSmileMessage(Constants
											.getSmiledText(
													InboxMessageExtendActivity.this,
													myMessageString));

							// Display wave data on single inbox extended
							inboxExtendRowItem.setEmail(notification.getString("email"));
							inboxExtendRowItem.setPhNumber(notification.getString("phone"));
							inboxExtendRowItem.setFbName(notification.getString("facebook"));
							inboxExtendRowItem.setFbLink(notification.getString("facebooklink"));

							if (myOwnStatusString.equals("0")) {
								freeUserUpgradeLayout.setVisibility(View.VISIBLE);
							} else {
								freeUserUpgradeLayout.setVisibility(View.GONE);
							}
							
						
							inboxExtendRowItem.setSenderStatus(myStatusString);
							inboxExtendRowItem.setUserId(myIdNameString);

							inboxMessagesList.add(inboxExtendRowItem);
							scrollItemsCount++;
							inboxExtendadapter.notifyDataSetChanged();

						
						}
					}

				} catch (Exception e) {
					e.toString();
				}
			}
		}

	};

	/**
	 * send wave to selected user
	 */
	private void sendWaveToUser() {
		// Posts the chosen wave with the conversation flags and the empty contact fields. On
		// success code "1" it appends an own "Delivered" wave row with read status "2", scrolls to
		// it, replaces both input bars with the upgrade prompt showing the server's text as HTML,
		// and posts one "wave" push to the member's channel.
		sharedPreferences = getSharedPreferences("MyPref",
				MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {

			String url = Constants.myMatchesSendWaveUrl;
			AsyncHttpClient client = new AsyncHttpClient();

			sharedPreferences = getSharedPreferences("MyPref",
					MODE_PRIVATE);
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+ sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", myIdNameString);
			params.put("vid", senderIdString);
			params.put("name", senderNameString);
			params.put("wave", selectedWaveString);
			params.put("email", emailString);
			params.put("phone", phoneString);
			params.put("facebook", facebookString);
			params.put("wavestatus", waveStatusString);
			params.put("replystatus", replyStatusString);
			params.put("messagestatus", messageStatusString);
			params.put("mystatus", myOwnStatusString);
			client.post(url,new HttpHelper(InboxMessageExtendActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Status 0 reposts the same wave, 401 is handed to HttpHelper.showDialog, and
					// any other status shows a long toast.
					if(statusCode == 0) {
						sendWaveToUser();
				    } 
				    else if(statusCode == 401){
				    	HttpHelper util = new HttpHelper(InboxMessageExtendActivity.this);
						util.showDialog();
				    } 
				    else{
						try {
							Toast.makeText(InboxMessageExtendActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
				    }
				}

				@Override
				public void onSuccess(final int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = null;
					try {
						content = new ResponseHelper(InboxMessageExtendActivity.this)
						.getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// A null result from ResponseHelper re-enables the button and adds nothing.
					if (content == null) {
						sendWaveButton.setEnabled(true);
					} else {
						try {

							JSONObject js = new JSONObject(content);
							String s = js.getString("success");
							String message = js.getString("msg");

							if (s.equals("0")) {
								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();

							}
							if (s.equals("1")) {

								// No fallback here, unlike the message path. A missing "format"
								// throws into the catch, which re-enables the button without
								// adding a row.
								newMessageSentDate = js.getString("format");

								if (myOwnStatusString.equals("0")) {
									freeUserUpgradeLayout.setVisibility(View.VISIBLE);
								} else {
									freeUserUpgradeLayout.setVisibility(View.GONE);
								}
							
								InboxExtendBean inboxExtendRowItem = new InboxExtendBean();

								inboxExtendRowItem.setMyGender(myGenderString);

								inboxExtendRowItem.setDelivered("Delivered");

								/*
								 * Call receivers gender
								 */
								inboxExtendRowItem
										.setReceptentGender(matcherGenderString);

								inboxExtendRowItem.setMyMessage("0");

								inboxExtendRowItem.setDays(newMessageSentDate);
								inboxExtendRowItem.setReadStatus("2");

								inboxExtendRowItem.setConversation("0");
								
								/*
								 * my image path display
								 */
								sharedPreferences = getSharedPreferences("MyPref",
										MODE_PRIVATE);
								String myImagePath = sharedPreferences.getString(
										"mythumbpath", "");
								inboxExtendRowItem.setSenderImagePath(myImagePath);
								inboxExtendRowItem
										.setSenderSmileMessage(Constants
												.getSmiledText(
														InboxMessageExtendActivity.this,
														selectedWaveString));

								inboxExtendRowItem.setEmail("");
								inboxExtendRowItem.setPhNumber("");
								inboxExtendRowItem.setFbName("");
								inboxExtendRowItem.setFbLink("");

								inboxExtendRowItem.setUserId(myIdNameString);
								inboxExtendRowItem.setSenderStatus(myStatusString);

								/*
								 * add all data values in new Bean class
								 */
								
								inboxMessagesList.add(inboxExtendRowItem);

								inboxExtendadapter.notifyDataSetChanged();

								// Jumps to the newly appended last row.
								inboxExtendListView.setSelection(inboxMessagesList.size()-1);
								replyWaveSpinnerLayout.setVisibility(View.GONE);
								sendMessageLayout.setVisibility(View.GONE);
								// Once a wave succeeds, only the upgrade prompt remains, so no
								// second wave or message can be entered from this screen.
								rplyOrangeLayout.setVisibility(View.VISIBLE);
								rplyUpgradeTextView.setText(Html
										.fromHtml(message));
								

								// notify the receiver through the pub channel
								final JSONObject sjson = new JSONObject();
								AsyncHttpClient client = new AsyncHttpClient();
								try {
									sjson.put(
											"nick",
											sharedPreferences
													.getString(
															"username",
															""));
									sjson.put(
											"to",
											myIdString);
									sjson.put("text",
											selectedWaveString);
									sjson.put("channel", senderIdString);
							        sjson.put("message", "wave");
							        sjson.put("type", "inbox");
							        sjson.put("image", js.getString("channel_image"));
							        sjson.put("email", "");
							        sjson.put("facebook", "");
							        sjson.put("facebooklink", "");
							        sjson.put("phone", "");
							        
							        
							        Calendar cal = Calendar.getInstance();
									Date date = cal.getTime();
									SimpleDateFormat sdf;

									sdf = new SimpleDateFormat("hh:mm a");
									final String time = sdf.format(date);

									sjson.put("date", time);
									
							        String url="https://www.chatpush.example/pub?id="+senderIdString;
									String s1 = "";
									try {
										s1 = URLEncoder.encode(sjson.toString(), "UTF-8")
												.replace("+", "%20");
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									StringEntity entity = null;
									try {
										entity = new StringEntity(s1);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									client.post(InboxMessageExtendActivity.this, url,entity, "application/json", new AsyncHttpResponseHandler() {

										@Override
										public void onFailure(
												int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											
										}

										@Override
										public void onSuccess(
												int statusCode,
												Header[] headers,
												byte[] responseBody) {
											
										}
									});
									
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							
								sendWaveButton.setEnabled(true);
							}
							// Codes "2" to "8" re-enable the button and show the server text, "10"
							// shows the banned alert, and "100" shows the text.
							if (s.equals("2")) {
								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
								sendWaveButton.setEnabled(true);
							}
							if (s.equals("3")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("4")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("5")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("6")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("7")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("8")) {
								sendWaveButton.setEnabled(true);

								Toast toast = Toast.makeText(InboxMessageExtendActivity.this, message,
										Toast.LENGTH_SHORT);
								toast.show();
							}
							if (s.equals("10")) {
								sendWaveButton.setEnabled(true);
								
								ProfileBannedAlert
										.ProfileBanedAlert(InboxMessageExtendActivity.this);
							}
							
							if(s.equals("100")) {
								sendWaveButton.setEnabled(true);

								String msg = js.getString("msg");
								Toast.makeText(InboxMessageExtendActivity.this, msg,
										Toast.LENGTH_SHORT).show();								
							}

						} catch (Exception e) {
							// Parse or key failures re-enable the button; nothing is added to the
							// list.
							sendWaveButton.setEnabled(true);

							System.out.println(e);
							e.printStackTrace();

						}
					}

				}
			});

			sendWaveButton.setEnabled(true);

		} else {
			Toast toast = Toast.makeText(InboxMessageExtendActivity.this,
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			sendWaveButton.setEnabled(true);

		}
	}

	/**
	 * Receives the payment alert result
	 * 
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 999 with a "paymentalert" extra of "failure", "success" or "ds" is
		// handled. The result is passed up unchanged and the screen closes with the slide-out
		// animation.
		if (resultCode == RESULT_OK && requestCode == 999) {
			String typeString = data.getStringExtra("paymentalert");
			if (typeString.equals("failure") || typeString.equals("success")
					||typeString.equals("ds")) {
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);
			}

		}
	}

	/**
	 * Back press closes the conversation with a slide animation
	 */
	@Override
	public void onBackPressed() {

		// The slide-out transition must follow finish to replace the default back animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Pairs with registerReceiver in onCreate, then releases the dialog bitmap's pixels if one was
	 * loaded.
	 */
	@Override
	protected void onDestroy() {
		// unregister the receiver
		unregisterReceiver(receiver);
		
		try {
			if(bitmap!=null){
				bitmap.recycle();
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * Sends the screen view to Google Analytics
	 */
	@Override
	protected void onResume() {
		
		// Get tracker.
		Tracker t = ((TalvoMexApplication) getApplication())
				.getDefaultTracker();
		// Send a screen view.
		t.setScreenName("Inbox Mesages");
		// Reports this screen as a screen view to the Google Analytics tracker held by the
		// application class, every time the activity resumes.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens a Flurry session; onStop ends it, so each visible period counts as one session.
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Binds fourteen emoticon layouts and routes their clicks to this activity's onClick. The
	 * field names follow the emoticon each layout shows, not the numeric order of the ids.
	 */
	public void SmilesDeclaration() {
		// Emotions select
		smileLayout = (RelativeLayout) findViewById(R.id.smile_image1_selection_layout);
		laughLayout = (RelativeLayout) findViewById(R.id.smile_image2_selection_layout);
		winkLayout = (RelativeLayout) findViewById(R.id.smile_image9_selection_layout);
		shyLayout = (RelativeLayout) findViewById(R.id.smile_image10_selection_layout);
		tongueLayout = (RelativeLayout) findViewById(R.id.smile_image3_selection_layout);
		amazedLayout = (RelativeLayout) findViewById(R.id.smile_image11_selection_layout);
		coolLayout = (RelativeLayout) findViewById(R.id.smile_image4_selection_layout);
		sadLayout = (RelativeLayout) findViewById(R.id.smile_image12_selection_layout);
		cryLayout = (RelativeLayout) findViewById(R.id.smile_image5_selection_layout);
		confusedLayout = (RelativeLayout) findViewById(R.id.smile_image13_selection_layout);
		loveLayout = (RelativeLayout) findViewById(R.id.smile_image6_selection_layout);
		kissLayout = (RelativeLayout) findViewById(R.id.smile_image14_selection_layout);
		sweatingLayout = (RelativeLayout) findViewById(R.id.smile_image7_selection_layout);
		angryLayout = (RelativeLayout) findViewById(R.id.smile_image15_selection_layout);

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

	@Override
	public void onClick(View v) {
		// Appends the emoticon's text code, wrapped in spaces, to the box. For example, "hi"
		// becomes "hi :-) ". Clicks from any other view change nothing except the cursor position.
		switch (v.getId()) {
		case R.id.smile_image1_selection_layout:
			String smileSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			smileSmile += " :-) ";
			inboxExtendTextEnterEditText.setText(smileSmile);
			break;
		case R.id.smile_image9_selection_layout:
			String winkSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			winkSmile += " ;-) ";
			inboxExtendTextEnterEditText.setText(winkSmile);
			break;
		case R.id.smile_image2_selection_layout:
			String laughSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			laughSmile += " :D ";
			inboxExtendTextEnterEditText.setText(laughSmile);
			break;
		case R.id.smile_image10_selection_layout:
			String shySmile = inboxExtendTextEnterEditText.getText().toString();
			shySmile += " :*-) ";
			inboxExtendTextEnterEditText.setText(shySmile);
			break;
		case R.id.smile_image3_selection_layout:
			String tangueSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			tangueSmile += " :p ";
			inboxExtendTextEnterEditText.setText(tangueSmile);
			break;
		case R.id.smile_image11_selection_layout:
			String textWithSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			textWithSmile += " :O ";
			inboxExtendTextEnterEditText.setText(textWithSmile);
			break;
		case R.id.smile_image4_selection_layout:
			String coolSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			coolSmile += " B| ";
			inboxExtendTextEnterEditText.setText(coolSmile);
			break;
		case R.id.smile_image12_selection_layout:
			String sadSmile = inboxExtendTextEnterEditText.getText().toString();
			sadSmile += " :( ";
			inboxExtendTextEnterEditText.setText(sadSmile);
			break;
		case R.id.smile_image5_selection_layout:
			String crySmile = inboxExtendTextEnterEditText.getText().toString();
			crySmile += " ;( ";
			inboxExtendTextEnterEditText.setText(crySmile);
			break;
		case R.id.smile_image13_selection_layout:
			String confusedSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			confusedSmile += " o.O ";
			inboxExtendTextEnterEditText.setText(confusedSmile);
			break;
		case R.id.smile_image6_selection_layout:
			String loveSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			loveSmile += " <3 ";
			inboxExtendTextEnterEditText.setText(loveSmile);

			break;
		case R.id.smile_image14_selection_layout:
			String kissSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			kissSmile += " :-* ";
			inboxExtendTextEnterEditText.setText(kissSmile);
			break;
		case R.id.smile_image7_selection_layout:
			String swetingSmile = inboxExtendTextEnterEditText.getText()
					.toString();
			swetingSmile += " #:-S ";
			inboxExtendTextEnterEditText.setText(swetingSmile);
			break;
		case R.id.smile_image15_selection_layout:
			String angrySmile = inboxExtendTextEnterEditText.getText()
					.toString();
			angrySmile += " :x ";
			inboxExtendTextEnterEditText.setText(angrySmile);
			break;

		default:
			break;
		}

		// setText resets the cursor, so it is moved to the end of the new text for further typing.
		inboxExtendTextEnterEditText.setSelection(inboxExtendTextEnterEditText
				.getText().length());

	}

}
