/*
 * Activity that lets the user send either a wave or a text message to a batch of other users,
 * whose ids arrive as a JSON array in the launching intent. onCreate reads the stored status and
 * gender from the "MyPref" preferences, picks which of the two panels to show, and wires a seek
 * bar whose value becomes progressCount, the count sent to the server. On the wave path, a
 * full-screen popup lists wave texts from preferences, and a tap stores the choice in
 * waveTextString and calls sendWaveToAll. On the message path, the text is validated and then
 * sendMessageToAll is called. Both send methods post the user id, the recipient ids and the count
 * with a Basic auth header, show a progress dialog, and branch on the "success" code of the JSON
 * reply.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.adapters.SendWaveListAdapter;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendWaveToAllActivity extends Activity{

	RelativeLayout contextualActionBarLayout;
	static String resultData ;
	ImageLoader imgLoader;
	RelativeLayout cancelIconLayout, waveSendLayout, messageSendLayout;
	RelativeLayout actionbarLayout;
	RelativeLayout sendWaveLayout, waveSendButton, messageSendButton, sendMessageLayout ;
	EditText sendMessageEditText;
	TextView sendToAllTitleTextView, sendWaveToCountTextView;
	SeekBar sendWaveCountSeekBar;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	SlidingMenu slidingMenu;
	FasterImageView actionbarHomeImage, actionbarChatImage;
	/**
	 * Rebuilt on every showPopupWindow call and null until the first one, a case onBackPressed
	 * relies on its catch block to handle.
	 */
	private PopupWindow sendWavePopupWindow;
	private int deviceWidth, deviceHeight;
	/**
	 * Sent as "count" by both send methods; it starts at 1 to match the count in the initial
	 * title, and the seek bar listener rewrites it.
	 */
	int progressCount = 1;
	/**
	 * waveTextString is set only by a popup item tap, and messageTextString only by the message
	 * button handler, each right before its send method reads it.
	 */
	String titleString, waveTextString, messageTextString, myOwnStatusString, myGenderString, sendToGenderString, selectedSendWaveString, sendWaveString;
	/**
	 * Parsed from the "jsonarray" extra; both send methods read the "id" string of each element.
	 */
	JSONArray sendWaveIdsJsonArray;
	ProgressDialog progressDialog;
	private SendWaveListAdapter waveListAdapter;

	/**
	 * Drops empty strings while keeping the remaining order, using the input array itself as
	 * scratch space, so the caller's array is changed. Example: ["", "a", "", "b"] writes "b" at
	 * index 3 and "a" at index 2, then returns ["a", "b"]. An empty array gives an empty array,
	 * and a null element throws at equals.
	 */
	public static String[] clean(final String[] v) {
		int write = v.length;
		int read = v.length;
		int end = v.length;
		// compact the non-empty entries towards the end of the array, keeping their order
		while (read > 0) {
			read--;
			String s = v[read];
			if (!s.equals("")) {
				write--;
				v[write] = s;
			}
		}
		// write ends at the index of the first kept entry, so this range holds exactly the
		// non-empty strings; if every entry is empty, write equals end and the result is empty.
		return Arrays.copyOfRange(v, write, end);
	}


	@Override	    
	protected void onStart() {
		super.onStart();
		// Starts the Flurry session, which onStop ends, so the two calls stay paired per visible
		// period.
		FlurryAgent.onStartSession(this);
	}

	@Override	    
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * The contextual bar's cancel icon closes the screen with the same slide-out animation that
	 * onBackPressed uses.
	 */
	private void customActionBar() {
		try {


			cancelIconLayout = (RelativeLayout) findViewById(R.id.search_results_contextual_actionbar_cancel_icon_layout);
			cancelIconLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					finish();
					overridePendingTransition(R.anim.pull_in_left,
							R.anim.push_out_right);
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}


	@Override	    
	public void onBackPressed() {	        
		try {
			// Before the popup is ever shown the field is null, so this call throws and the catch
			// falls through to closing the activity; back therefore either closes the popup or
			// leaves the screen.
			if (sendWavePopupWindow.isShowing()) {
				sendWavePopupWindow.dismiss();
			} else {	    			  
				finish();
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);	        
			}
		} catch (final Exception e) {
			finish();
			overridePendingTransition(R.anim.pull_in_left,
					R.anim.push_out_right);	        
		}

	} 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.onPageView();

		overridePendingTransition(R.anim.pull_in_right,
				R.anim.push_out_left);

		// The extra is expected to be a JSON array string; if it is absent or cannot be parsed,
		// sendWaveIdsJsonArray stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			try {
				sendWaveIdsJsonArray = new JSONArray(extras.getString("jsonarray"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Both values default to an empty string when the keys are missing, which sends them into
		// the non-"0" and non-"Male" branches below.
		myOwnStatusString = sharedPreferences.getString("mystatus", "");
		myGenderString = sharedPreferences.getString("gender", "");
		imgLoader = ImageLoader.getInstance();

		// Theme style
		setTheme(R.style.Theme);
		// The theme is applied before the layout is inflated so that the layout's views pick it
		// up.
		setContentView(R.layout.left_slider_search_results_send_to_all_layout);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		deviceWidth = displaymetrics.widthPixels;
		deviceHeight = displaymetrics.heightPixels;

		try {
			getActionBar().hide();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		customActionBar();

		waveSendLayout = (RelativeLayout) findViewById(R.id.send_wave_visible_layout);
		messageSendLayout = (RelativeLayout) findViewById(R.id.send_message_visible_layout);
		waveSendButton = (RelativeLayout) findViewById(R.id.send_wave_to_all_button_layout);
		sendMessageEditText = (EditText) findViewById(R.id.send_message_edit_text);
		messageSendButton = (RelativeLayout) findViewById(R.id.send_message_to_all_button_layout);
		sendToAllTitleTextView = (TextView) findViewById(R.id.left_search_results_send_all_text);
		sendWaveToCountTextView = (TextView) findViewById(R.id.send_wave_title_text);
		sendWaveCountSeekBar = (SeekBar) findViewById(R.id.send_wave_seekbar);


		sendWaveCountSeekBar.setProgress(0);
		// With a max of 74, the listener's +1 yields counts from 1 to 75.
		sendWaveCountSeekBar.setMax(74);

		// Any gender other than exactly "Male", including the empty default, targets MEN.
		if (myGenderString.equals("Male")) {
			sendToGenderString = "WOMEN";
		} else {
			sendToGenderString = "MEN";
		}

		// Status "0" shows the wave panel; any other value shows the message panel and gives focus
		// to its text field.
		if (myOwnStatusString.equals("0")) {
			waveSendLayout.setVisibility(View.VISIBLE);
			messageSendLayout.setVisibility(View.GONE);
			titleString  = "<b> SEND WAVE TO  </b><font color='#666666'>1</font> <b> " + sendToGenderString + "</b>" ;
		} else {
			messageSendLayout.setVisibility(View.VISIBLE);
			sendMessageEditText.requestFocus();
			waveSendLayout.setVisibility(View.GONE);
			titleString  = "<b> SEND MESSAGE TO  </b><font color='#666666'>1</font> <b> " + sendToGenderString + "</b>" ;
		}

		sendWaveToCountTextView.setText(Html.fromHtml(titleString));
		String sendToAllTitleString = "<b> SAVE TIME  </b><font color='#666666'>SEND TO ALL</font> " ;
		sendToAllTitleTextView.setText(Html.fromHtml(sendToAllTitleString));


		sendWaveCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {


				// Progress runs from 0 to the max of 74, so the count shown and sent is 1 to 75.
				// The title and progressCount both start at 1 before the bar is touched, so an
				// untouched bar sends count 1.
				progressCount = progress + 1;

				if (myOwnStatusString.equals("0")) {
					waveSendLayout.setVisibility(View.VISIBLE);
					messageSendLayout.setVisibility(View.GONE);
					titleString  = "<b> SEND WAVE TO  </b><font color='#666666'>" + progressCount + "</font> <b> " + sendToGenderString + "</b>" ;
				} else {
					messageSendLayout.setVisibility(View.VISIBLE);
					waveSendLayout.setVisibility(View.GONE);
					titleString  = "<b> SEND MESSAGE TO  </b><font color='#666666'>" + progressCount + "</font> <b> " + sendToGenderString + "</b>" ;
				}

				sendWaveToCountTextView.setText(Html.fromHtml(titleString));

			}
		});

		waveSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showPopupWindow();

			}
		});

		messageSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				messageTextString = sendMessageEditText.getText().toString().trim(); 
				// Trimming first means a whitespace-only entry counts as empty.
				if (messageTextString.length() == 0 || messageTextString.equals("") ) {
					sendMessageEditText.setError("Please write your message");
				} else if (messageTextString.length() < 100 ) {
					sendMessageEditText.setError("Your message should be minimum of 100 characters.");
				} else {

					// The substitution runs after the length check, so a "<br>" never counts
					// toward the 100-character minimum.
					if ( messageTextString.contains("\n") ) {
						//then replace it with the html tag
						messageTextString = messageTextString.replace("\n", "<br>"); 
					}

					// Hides the soft keyboard before the request starts, so it does not cover the
					// progress dialog.
					View view = getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					sendMessageToAll();
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Get tracker.
		TalvoMexApplication app = (TalvoMexApplication) getApplication();
		Tracker mTracker = app.getDefaultTracker();
		mTracker.setScreenName("Send Wave To All");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}


	private void sendMessageToAll() {

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// If the "network_state" flag was never stored, the false default skips the request and
		// shows the no-connection toast.
		if (sharedPreferences.getBoolean("network_state", false)) { // proceed only when an internet connection is available

			// Each call creates a new dialog and overwrites the field. onFailure dismisses it.
			progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			final String url = Constants.sendMessageToAllUrl;


			final AsyncHttpClient client = new AsyncHttpClient(); 
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String userName = sharedPreferences.getString("username", "");
			String password = sharedPreferences.getString("password", "");  
			userName = userName.toLowerCase();
			// The header value is "Basic " plus the Base64 of the lowercased username and the
			// password joined by a colon; NO_WRAP keeps the encoding on one line, as a header
			// value requires.
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(),Base64.NO_WRAP));

			final RequestParams params = new RequestParams();

			String myOwnIdString = sharedPreferences.getString("userid", "");

			ArrayList<String>  postIdsArrayList = new ArrayList<String>();

			String idString;
			// An element without a readable "id" is skipped after its stack trace is printed, so
			// the posted list can be shorter than the received array.
			for(int i=0; i< sendWaveIdsJsonArray.length(); i++) {  //looping through JSONArray and storing ids in List

				try {
					idString = sendWaveIdsJsonArray.getJSONObject(i).getString("id");
					postIdsArrayList.add(idString);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// For example, ids "12" and "34" are posted as the string ["12","34"].
			JSONArray jsonArray = new JSONArray(postIdsArrayList); // converting ArrayList to JSONArray for putting in the http request

			final String dataToSend = jsonArray.toString();

			params.put("id", myOwnIdString);
			params.put("ids", dataToSend);  
			try {
				// The message is percent-encoded as UTF-8 before it goes into the params; if
				// encoding throws, the "message" key is never added.
				params.put("message", URLEncoder.encode(messageTextString, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.put("count", String.valueOf(progressCount));


			// The params pass through HttpHelper.getAuthParams before posting; the response
			// handler below drives all later UI feedback.
			client.post(url, (new HttpHelper(this)).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,   byte[] responseBytes, Throwable arg3) {
					progressDialog.dismiss();

					// Status 0 means no HTTP response arrived; it shows the toast below.
					if (statusCode == 401) {
						HttpHelper util = new HttpHelper(SendWaveToAllActivity.this);
						util.showDialog();
					} else {
						try {
							Toast.makeText(SendWaveToAllActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}



				}

				@Override
				public void onSuccess(int statusCode, Header[] arg1, byte[] responseBytes) {
					String content = null;
					try {
						// ResponseHelper extracts the JSON text from the UTF-8 body; a null result
						// leads to the "No results" toast below.
						content = new ResponseHelper(SendWaveToAllActivity.this).getJSON(new String(responseBytes, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					if (content != null) {
						String s;
						try {

							JSONObject js = new JSONObject(content);
							s = js.getString("success");
							// Codes "1" and "2" toast the server's msg and close the screen, "10"
							// shows the banned-profile alert, "100" toasts msg and stays, and "0"
							// shows the generic error. Any other code gives no feedback, and a
							// missing key lands in the catch.
							if (s.equals("1")) {

								String messageString = js.getString("msg");
								Toast.makeText(SendWaveToAllActivity.this, messageString, Toast.LENGTH_LONG).show();

								finish();
								overridePendingTransition(R.anim.pull_in_left,
										R.anim.push_out_right);


							}

							if (s.equals("2")) {

								String messageString = js.getString("msg");
								Toast.makeText(SendWaveToAllActivity.this, messageString, Toast.LENGTH_LONG).show();

								finish();
								overridePendingTransition(R.anim.pull_in_left,
										R.anim.push_out_right);

							}

							if (s.equals("10")) { // success = 10 when the profile is banned
								ProfileBannedAlert.ProfileBanedAlert(SendWaveToAllActivity.this);

							}

							if (s.equals("100")) {

								String message = js.getString("msg");
								Toast.makeText(SendWaveToAllActivity.this, message, Toast.LENGTH_SHORT).show();

							}


							if (s.equals("0")) {

								Toast.makeText(SendWaveToAllActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "No results found for your search ", Toast.LENGTH_SHORT).show();
					}

					// Runs after every branch above, including a caught parse error, so the dialog
					// never outlives the response; if a branch has already called finish, the
					// dismissal still runs.
					progressDialog.dismiss();	


				}
			});


		} else {

			// Centered so the no-connection notice stands apart from the bottom-anchored result
			// toasts.
			final Toast toast = Toast.makeText(getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}



	/**
	 * Follows the same steps as sendMessageToAll, except that it posts the chosen wave text
	 * unencoded under "wave" and closes the screen only for success code "1".
	 */
	private void sendWaveToAll() {

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) { // proceed only when an internet connection is available

			progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			final String url = Constants.sendWaveToAllUrl;


			final AsyncHttpClient client = new AsyncHttpClient(); 
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String userName = sharedPreferences.getString("username", "");
			String password = sharedPreferences.getString("password", "");  
			userName = userName.toLowerCase();
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(),Base64.NO_WRAP));

			final RequestParams params = new RequestParams();

			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String myOwnIdString = sharedPreferences.getString("userid", "");

			ArrayList<String>  postIdsArrayList = new ArrayList<String>();

			String idString;
			for(int i=0; i< sendWaveIdsJsonArray.length(); i++) {  //looping through JSONArray and storing ids in List

				try {
					idString = sendWaveIdsJsonArray.getJSONObject(i).getString("id");
					postIdsArrayList.add(idString);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			JSONArray jsonArray = new JSONArray(postIdsArrayList); // converting ArrayList to JSONArray for putting in the http request

			final String dataToSend = jsonArray.toString();

			params.put("id", myOwnIdString);
			params.put("ids", dataToSend);    
			// Holds the text of the popup row tapped just before this call.
			params.put("wave", waveTextString);
			params.put("count", String.valueOf(progressCount));


			client.post(url, (new HttpHelper(this)).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable arg3) {
					progressDialog.dismiss();

					if (statusCode == 401) {
						HttpHelper util = new HttpHelper(SendWaveToAllActivity.this);
						util.showDialog();
					} else {
						try {
							Toast.makeText(SendWaveToAllActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


				}

				@Override
				public void onSuccess(int statusCode, Header[] arg1, byte[] responseBytes) {
					String content = null;
					try {
						content = new ResponseHelper(SendWaveToAllActivity.this).getJSON(new String(responseBytes, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					if (content != null) {
						String s;
						try {

							JSONObject js = new JSONObject(content);
							s = js.getString("success");
							// Code "2" has no branch here, so it gives no feedback; the dialog is
							// still dismissed below.
							if (s.equals("1")) {

								String messageString = js.getString("msg");
								Toast.makeText(SendWaveToAllActivity.this, messageString, Toast.LENGTH_SHORT).show();

								finish();
								overridePendingTransition(R.anim.pull_in_left,
										R.anim.push_out_right);


							}

							if (s.equals("100")) {

								String message = js.getString("msg");
								Toast.makeText(SendWaveToAllActivity.this, message, Toast.LENGTH_SHORT).show();

							}


							if (s.equals("10")) { // success = 10 when the profile is banned
								ProfileBannedAlert.ProfileBanedAlert(SendWaveToAllActivity.this);

							}

							if (s.equals("0")) {

								Toast.makeText(SendWaveToAllActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "No results found for your search ", Toast.LENGTH_SHORT).show();
					}

					// Runs after every branch above, including a caught parse error.
					progressDialog.dismiss();	


				}
			});


		} else {

			final Toast toast = Toast.makeText(getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	/**
	 * Builds a fresh full-screen popup on each call, fills its list from the stored wave texts,
	 * and routes a row tap to sendWaveToAll.
	 */
	protected void showPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.send_wave_popup, null);

		MLRoundedImageView imageView = (MLRoundedImageView) popupView.findViewById(R.id.send_wave_popup_profile);
		imgLoader.displayImage("drawable://2130838431", imageView); // Using universal imageloader to load images and fill them in the imageview

		TextView profileName = (TextView) popupView.findViewById(R.id.send_wave_popup_name);
		profileName.setText("Send Wave To All");
		// The 12 dp value is fixed regardless of any size set in the layout.
		float dp = 12f;
		// The 12 dp value is converted to pixels and then passed to setTextSize as a pixel size,
		// so the text scales by density once.
		float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
		profileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fpixels);
		TextView label = (TextView) popupView.findViewById(R.id.send_wave_popup_label);
		label.setVisibility(View.GONE);
		TextView detailsTv = (TextView) popupView.findViewById(R.id.send_wave_details);
		detailsTv.setVisibility(View.GONE);
		ListView listView = (ListView) popupView.findViewById(R.id.send_wave_list_view);

		// The stored value joins the wave texts with "--". For example, "--Hi--Hello" splits into
		// ["", "Hi", "Hello"], and clean leaves ["Hi", "Hello"]; an empty or missing value yields
		// an empty list.
		String resultString = sharedPreferences.getString("send_wave_array", "");


		String []tempArray = resultString.split("--");    
		waveListAdapter = new SendWaveListAdapter(this, clean(tempArray));
		listView.setAdapter(waveListAdapter);


		// Sized to the pixel dimensions captured in onCreate, and created focusable so that it
		// takes input while shown.
		sendWavePopupWindow = new PopupWindow(popupView,
				deviceWidth, deviceHeight, true);

		sendWavePopupWindow.setAnimationStyle(R.style.pop_animation);
		sendWavePopupWindow.showAtLocation(
				(View) getWindow().getDecorView().findViewById(
						android.R.id.content), Gravity.FILL, 0, 0); 

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{ 

				// The adapter's item is the wave text itself; sendWaveToAll only starts an
				// asynchronous post, so the popup is dismissed immediately afterward, while the
				// progress dialog tracks the request.
				waveTextString = (String) waveListAdapter.getItem(position);


				sendWaveToAll();


				sendWavePopupWindow.dismiss();

			}

		});

	}



}
