/*
 * A screen where a signed-in user sets up an automatic message that is sent to other members
 * matching chosen criteria (age range, city, status and interests), and can update or delete it.
 * After the view is built, a delayed call fetches a city list for the spinner. Depending on that
 * reply, the saved settings are then loaded and the form and review banner are filled in. Checkbox
 * clicks and spinner picks write into shared fields and boolean state arrays, and every change
 * rebuilds one HTML summary sentence from those fields. The send, update and delete actions post
 * those same fields to the server with a Basic auth header built from stored credentials.
 */
package com.talvomex;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.talvomex.beanclass.CurrentLocationDetailsBean;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A support-library Fragment that is its own click listener for the checkbox rows and the update
 * and delete buttons, and its own TextWatcher for the message character counter.
 */
public class AutoMessageSenderActivity extends Fragment implements OnClickListener, TextWatcher {

	public static ArrayList<CurrentLocationDetailsBean> currentLocationsList = new ArrayList<CurrentLocationDetailsBean>();

	MaterialishProgressWheel autoMessageSenderProgressBar;
	View freeUserAutoMessageSender, upgradeLayout;
	RelativeLayout premimumUserAutoMessageSender, sendAutoMessageButton, updateButton, deleteButton, updateLayout, rightArrowLayout, datingCheckboxLayout, buddiesCheckboxLayout, relationshipCheckboxLayout, iKnowCheckboxLayout, frindshipCheckboxLayout, messageUnderReviewLayout, statusSingleCheckboxLayout, statusMarriedCheckboxLayout, statusDivorcedCheckboxLayout, statusSeperatedCheckboxLayout, statusWidowedCheckboxLayout, lookingForDoesNotMatterCheckboxLayout, statusDoesNotMatterCheckboxLayout;
	Spinner fromAgeSpinner, toAgeSpinner, citySpinner;
	ArrayAdapter<CharSequence> fromHeightAdapter, cityAdapter;
	TextView personalizedMessageTextView, yourMessageCountTextView, ageError, messageUnderReviewTextView;
	FasterImageView messageUnderReviewImageView, messageUnderReviewShadowImage;
	CheckBox  relationshipCheckbox, datingCheckbox, buddiesCheckbox, frindshipCheckbox, iKnowCheckbox,  lookingForDoesNotMatterCheckbox, statusDoesNotMatterCheckbox,  statusSingleCheckbox, statusMarriedCheckbox, statusDivorcedCheckbox, statusSeperatedCheckbox, statusWidowedCheckbox;
	/**
	 * One flag per entry of lookingForArray, at the same index. Index 0 is the "Doesn't matter"
	 * slot, indices 1 to 5 are driven by the five interest boxes, and index 6 is outside the loop
	 * in lookingForCheckedStateString.
	 */
	final boolean[] lookingForArrayCheckedState = {false, false, false, false, false, false, false};
	/**
	 * One flag per entry of statusArray: 0 Single, 1 Married, 2 Divorced, 3 Separated, 4 Widowed.
	 * Slots 5 and 6 are never read, because the rebuild loop stops at statusArray.length.
	 */
	final boolean[] statusArrayCheckedState = {false, false, false, false, false, false, false};
	EditText yourMessageEditText;
	TextView actionbarTitleTextView, actionbarSubTitleTextView, actionbarHomeCountTextView;
	FasterImageView actionbarHomeImage;
	ActionBar actionBar;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	static String ipAddressString;
	ProgressDialog progressDialog;
	ScrollView autoSenderScrollView;
	RelativeLayout autoMessageSenderScrollRemoveLayout;
	ArrayList<String> ageArrayList = new ArrayList<String>();
	ArrayList<String> citysArrayList = new ArrayList<String>();
	LocationManager mLocationManager;
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	CharSequence[] citysCharSequence;
	/**
	 * Labels whose order must match the indices used for lookingForArrayCheckedState. These exact
	 * strings, not the server's spelling, are what the summary shows and what is sent as
	 * "aintrest".
	 */
	CharSequence[] lookingForArray =  {"Doesn't matter", "Serious Relationship", "Dating", "Internet Buddies", "Friendship", "I'll Know When I Find It"};
	/**
	 * lookingForString is a scratch buffer that lookingForCheckedStateString fills and then
	 * empties. cityString holds the user's stored city once the city lookup succeeds. reviewString
	 * keeps the last review state fetched, and it is read again after a save.
	 */
	String resultData, cityString, lookingForString = "", yourMessageString, latitudeString, longitudeString, regionString, countryString, messageString, reviewString, buddiesString, datingString, relationshipString, finditString, frindshipString, myIdString, myAccountStatusString, partnerString, responseStatus, responseInterestIn;
	ArrayList<String> lookingForStringArray = new ArrayList<String>();
	CharSequence[] statusArray =  {"Single", "Married", "Divorced", "Separated", "Widowed"};
	/**
	 * minHeightFinalString and maxHeightFinalString carry the lower and upper age bound and start
	 * at 18 and 70. statusFinalString and lookingForFinalString are the clauses appended to the
	 * summary sentence. statusString is a scratch buffer cleared after each use.
	 */
	String statusFinalString = "", lookingForFinalString = "", minHeightFinalString = "18", maxHeightFinalString = "70", cityFinalString = "", myCityString, genderFinalString = "", myAgeString, age1String, age2String, statusString = "", singleString, marriedString, divorcedString, separatedString, widowedString;
	ArrayList<String> statusStringArray = new ArrayList<String>();
	/**
	 * Starts the Flurry analytics session, paired with the session end in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
	SlidingMenu slidingMenu;
	/**
	 * Nothing is needed after a change; the counter is updated in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable edt) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	/**
	 * The action bar views live inside this fragment's own layout, so this must run after rootView
	 * is inflated. Each lookup failure is caught and printed, which leaves the rest of the bar
	 * unset.
	 */
	private void customActionBar() {
		try {
			rightArrowLayout = (RelativeLayout) rootView.findViewById(R.id.actionbar_right_arrow_icon_layout);
			rightArrowLayout.setVisibility(View.INVISIBLE);
			actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Interest Booster");
			actionbarSubTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setText("See responses flowing in!");
			actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
			// The home icon opens or closes the host's sliding menu. The cast assumes the host
			// activity is a BaseActivity; any exception, including a failed cast, is printed and
			// ignored.
			actionbarHomeImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((BaseActivity) getActivity()).toggle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks the server to remove this user's automatic message, then resets the form to defaults
	 * derived from the user's own age and city. A blocking progress dialog covers the request and
	 * is dismissed in both callbacks.
	 */
	private void deleteAutoMessageSender() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// network_state is a stored connectivity flag; when it is false or missing, no request
			// is made and only a centred toast is shown.
			if(sharedPreferences.getBoolean("network_state", false)){
				// The dialog cannot be cancelled by back or by an outside tap, so the user waits
				// until onSuccess or onFailure dismisses it. Each call replaces the shared
				// progressDialog field.
				progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), 
						android.R.style.Theme_Holo_Dialog));
				progressDialog.setMessage("Loading...");
				progressDialog.setTitle("");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				final AsyncHttpClient client = new AsyncHttpClient();
				// The header value is "Basic " plus Base64 of lower-cased username, a colon and
				// password, without line wrapping. For username "Ann" and password "pw", the
				// encoded text is "ann:pw".
				client.addHeader("Authorization",  "Basic "
						+ Base64.encodeToString(
								(sharedPreferences
										.getString("username", "")
										.toLowerCase() + ":" + sharedPreferences
										.getString("password", "")).getBytes(),
										Base64.NO_WRAP));
				String url = Constants.autoSenderDeleteUrl;
				RequestParams params = new RequestParams();
				params.put("id", myIdString);
				// The single id parameter passes through HttpHelper.getAuthParams before it is
				// posted to the delete endpoint.
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params) , new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The progress dialog opened by this call is dismissed first. Status 0
						// (no HTTP response) is not resent; it shows the connection message.
						progressDialog.dismiss();
						// A 401 hands control to HttpHelper's dialog instead of a toast.
						if(statusCode==401){
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();
						} else {
							try {
								Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// content stays null if the body cannot be read as UTF-8. In that case
						// nothing is parsed and only the dialog is dismissed.
						String content = null;
						try {
							content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if(content!= null){
							try {
								JSONObject js = new JSONObject(content);
								String s = js.getString("success");
								// "1" means the delete went through. The form is put back to a
								// fresh state built from the user's own profile.
								if(s.equals("1")){
									
									minHeightFinalString = "";
									maxHeightFinalString = "";
									cityFinalString = "";
									
									messageString = "";
									yourMessageEditText.setText(messageString);
									
									// The city spinner goes back to the user's stored city when
									// the fetched list holds it. Otherwise it goes to the first
									// entry.
									if(citysArrayList.contains(cityString)){
										citySpinner.setSelection(cityAdapter.getPosition(cityString));
									} else {
										citySpinner.setSelection(0);
									}
									
									// The default range is the user's age plus or minus five; age
									// "30" gives "25" and "35". An empty or non-numeric stored age
									// makes parseInt throw. The catch below then skips every later
									// step, so the checkboxes and banner keep their old state.
									String age1 = String.valueOf(Integer.parseInt(myAgeString) - 5);
									String age2 = String.valueOf(Integer.parseInt(myAgeString) + 5);
									
									minHeightFinalString = age1;
									maxHeightFinalString = age2;
									// The city clause now follows whatever the spinner shows after
									// the reset above.
									cityFinalString = citySpinner.getSelectedItem().toString();
									
									// The ages are only selected if they are in ageArrayList,
									// which holds every entry of age_array. Otherwise the
									// spinners keep their current position.
									if(ageArrayList.contains(age1)){
										fromAgeSpinner.setSelection(fromHeightAdapter.getPosition(age1));
									}
									if(ageArrayList.contains(age2)){
										toAgeSpinner.setSelection(fromHeightAdapter.getPosition(age2));
									}
									
									// Each box is unchecked and its state slot cleared together,
									// so the summary rebuilt next matches what the user sees.
									statusSingleCheckbox.setChecked(false);
									statusArrayCheckedState[0] = false;
									statusMarriedCheckbox.setChecked(false);
									statusArrayCheckedState[1] = false;
									statusDivorcedCheckbox.setChecked(false);
									statusArrayCheckedState[2] = false;
									statusSeperatedCheckbox.setChecked(false);
									statusArrayCheckedState[3] = false;
									statusWidowedCheckbox.setChecked(false);
									statusArrayCheckedState[4] = false;
									// Status is rebuilt before interests.
									// lookingForCheckedStateString writes the final text and reads
									// statusFinalString, so running it last makes the sentence
									// carry both updated clauses.
									statusCheckedStateString();
									
									relationshipCheckbox.setChecked(false);
									lookingForArrayCheckedState[1] = false;
									datingCheckbox.setChecked(false);
									lookingForArrayCheckedState[2] = false;
									buddiesCheckbox.setChecked(false);
									lookingForArrayCheckedState[3] = false;
									iKnowCheckbox.setChecked(false);
									lookingForArrayCheckedState[5] = false;
									frindshipCheckbox.setChecked(false);
									lookingForArrayCheckedState[4] = false;
									lookingForCheckedStateString();
									
									// With no stored message there is nothing under review, so the
									// banner and the update and delete row are hidden and the send
									// button comes back.
									messageUnderReviewLayout.setVisibility(View.GONE);
									messageUnderReviewShadowImage.setVisibility(View.GONE);
									updateLayout.setVisibility(View.GONE);
									
									sendAutoMessageButton.setVisibility(View.VISIBLE);
									yourMessageEditText.setText("");
									
									
									premimumUserAutoMessageSender.setVisibility(View.VISIBLE);
									autoMessageSenderProgressBar.setVisibility(View.GONE);
								}
								// The other success codes: "10" shows the banned-profile alert,
								// "100" shows the server's own msg text, and "0" shows the generic
								// connection message.
								if(s.equals("10")){
									ProfileBannedAlert.ProfileBanedAlert(getActivity());
								}
								if(s.equals("100")){
									String message = js.getString("msg");
									Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
								}
								if(s.equals("0")){
									Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								System.out.println(e);
								e.printStackTrace();
							}
						}
						// The dialog is dismissed whatever the code was, and also when the body
						// could not be parsed.
						progressDialog.dismiss();
					}
				});
			} else {
				Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the user's saved automatic message and criteria and fills every control from them. The
	 * form stays hidden behind the progress wheel until success code "1" is handled.
	 */
	private void getAutoMessageSenderDetails() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if(sharedPreferences.getBoolean("network_state", false)){
				premimumUserAutoMessageSender.setVisibility(View.GONE);
				autoMessageSenderProgressBar.setVisibility(View.VISIBLE);
				final AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				client.addHeader("Authorization",  "Basic "
						+ Base64.encodeToString(
								(sharedPreferences
										.getString("username", "")
										.toLowerCase() + ":" + sharedPreferences
										.getString("password", "")).getBytes(),
										Base64.NO_WRAP));
								String url = Constants.autoSenderGetDetailsUrl;
								RequestParams params = new RequestParams();
								params.put("id", myIdString);
								client.post(url, new HttpHelper(getActivity()).getAuthParams(params) , new AsyncHttpResponseHandler() {
									@Override
									public void onFailure(int statusCode, Header[] headers,
											byte[] responseBody, Throwable error) {
										// Status 0 means no HTTP response arrived. The method
										// calls itself again at once, with no delay or count, so
										// it keeps repeating while requests get no response.
										if(statusCode==0){
											getAutoMessageSenderDetails();
										}else if(statusCode==401){
											HttpHelper util = new HttpHelper(getActivity());
											util.showDialog();
										} else {
											try {
												Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									@Override
									public void onSuccess(int statusCode, Header[] headers,
											byte[] responseBody) {
										String content = null;
										try {
											content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
										} catch (UnsupportedEncodingException e1) {
											e1.printStackTrace();
										}
										if(content!= null){
											try {
												JSONObject js = new JSONObject(content);
												String s = js.getString("success");
												if(s.equals("1")){

													// The scroll view is brought to the top so the
													// review banner and form start are in view once
													// shown.
													autoSenderScrollView.fullScroll(ScrollView.FOCUS_UP);

													// Each getString throws if its key is absent. The
													// catch then skips the rest of the filling, leaving
													// the form hidden and the wheel showing.
													minHeightFinalString = js.getString("age1");
													maxHeightFinalString = js.getString("age2");
													cityFinalString = js.getString("cities");
													responseStatus = js.getString("status");
													responseInterestIn = js.getString("intrest");
													messageString = js.getString("message");
													
													reviewString = js.getString("review");
													
													// Missing ages, sent as empty text or the literal
													// "null", fall back to the user's age plus or minus
													// five. Age "30" yields a 25 to 35 range.
													if(minHeightFinalString.equals("") || minHeightFinalString.equals("null")){
														minHeightFinalString = String.valueOf(Integer.parseInt(myAgeString) - 5);
													}
													if(maxHeightFinalString.equals("") || maxHeightFinalString.equals("null")){
														maxHeightFinalString = String.valueOf(Integer.parseInt(myAgeString) + 5);
													}
													if(messageString.equals("") || messageString.equals("null")){
														messageString = "";
													}
													
													// review "0" means no message is live, so only the
													// send button shows. "1" shows the under-review
													// alert with update and delete. "2" shows the
													// accepted banner with update and delete.
													if(reviewString.equals("0")){
														messageUnderReviewLayout.setVisibility(View.GONE);
														messageUnderReviewShadowImage.setVisibility(View.GONE);
														updateLayout.setVisibility(View.GONE);
														sendAutoMessageButton.setVisibility(View.VISIBLE);
													}
													if(reviewString.equals("1")){
														messageUnderReviewLayout.setVisibility(View.VISIBLE);
														messageUnderReviewShadowImage.setVisibility(View.VISIBLE);
														messageUnderReviewImageView.setBackgroundResource(R.drawable.alert);
														messageUnderReviewTextView.setText("Your auto sender message is under review. Allow upto 24 hours for it to go live.");
														messageUnderReviewLayout.setBackgroundResource(R.drawable.under_review_alert_background);
														updateLayout.setVisibility(View.VISIBLE);
														sendAutoMessageButton.setVisibility(View.GONE);
													}
													if(reviewString.equals("2")){
														messageUnderReviewLayout.setVisibility(View.VISIBLE);
														messageUnderReviewShadowImage.setVisibility(View.VISIBLE);
														messageUnderReviewImageView.setBackgroundResource(R.drawable.verified_a);
														messageUnderReviewTextView.setText("Your personalized messages are being sent automatically everyday to your desired criteria");
														messageUnderReviewLayout.setBackgroundResource(R.drawable.accept_review_alert_background);
														updateLayout.setVisibility(View.VISIBLE);
														sendAutoMessageButton.setVisibility(View.GONE);
													}
													
													// Line-break markers from the server become
													// newlines. The slash forms are replaced before the
													// bare-word pass below. Otherwise "br/" would become
													// a newline followed by a stray "/".
													messageString = messageString.replace("br/","\n");
													messageString = messageString.replace("/br","\n");
													messageString = messageString.replace("/ br","\n");
													messageString = messageString.replace("br /","\n");
													// Escaped angle brackets are turned back, including
													// forms with a space after the ampersand. For
													// example, "&lt;3" becomes "<3".
													messageString = messageString.replace("& lt;", "<");
													messageString = messageString.replace("& gt;", ">");
													messageString = messageString.replace("&lt;", "<");
													messageString = messageString.replace("&gt;", ">");
													// Any remaining whole word "br" becomes a newline.
													// "Hi br there" turns into "Hi", a newline, and "
													// there", but "bring" is untouched because of the
													// word boundaries.
													messageString = messageString.replaceAll("\\bbr\\b", "\n");

													yourMessageEditText.setText(messageString);
													// The cursor is placed after the last character so
													// typing continues at the end of the loaded text.
													yourMessageEditText.setSelection(yourMessageEditText.getText().length());

													// The saved city is selected when the current city
													// list holds it; otherwise the user's stored city is
													// looked up instead.
													if(citysArrayList.contains(cityFinalString)){
														citySpinner.setSelection(cityAdapter.getPosition(cityFinalString));
													} else {
														citySpinner.setSelection(cityAdapter.getPosition(cityString));
													}
													// Selecting these items fires the spinner listeners.
													// They rewrite minHeightFinalString and
													// maxHeightFinalString from the shown item and
													// redraw the summary.
													fromAgeSpinner.setSelection(fromHeightAdapter.getPosition(minHeightFinalString));
													toAgeSpinner.setSelection(fromHeightAdapter.getPosition(maxHeightFinalString));

													//Your personalized message will be sent to Male, whose age is between 18 to 70, who live in Bangalore .

													
													if(responseStatus != null && !responseStatus.equals("") && !responseStatus.equals("null")){
														String[] splitItems = responseStatus.split("\\,");
														for (int i = 0; i < splitItems.length; i++) {
															String splitItem = splitItems[i];
															if(splitItem.equals("Single")){
																statusSingleCheckbox.setChecked(true);
																statusArrayCheckedState[0] = true;
															}
															if(splitItem.equals("Married")){
																statusMarriedCheckbox.setChecked(true);
																statusArrayCheckedState[1] = true;
															}
															if(splitItem.equals("Divorced")){
																statusDivorcedCheckbox.setChecked(true);
																statusArrayCheckedState[2] = true;
															}
															if(splitItem.equals("Separated")){
																statusSeperatedCheckbox.setChecked(true);
																statusArrayCheckedState[3] = true;
															}
															if(splitItem.equals("Widowed")){
																statusWidowedCheckbox.setChecked(true);
																statusArrayCheckedState[4] = true;
															}
														}
														statusCheckedStateString();
													}
													
													
													// Interest labels use the server's casing, such as
													// "Serious relationship", which differs from
													// lookingForArray. "Dating,Friendship" sets slots 2
													// and 4. The text "null" matches no label and leaves
													// every box as it was.
													if(responseInterestIn != null && !responseInterestIn.equals("")){
														String[] splitItems = responseInterestIn.split("\\,");
														for (int i = 0; i < splitItems.length; i++) {
															String splitItem = splitItems[i];
															if(splitItem.equals("Serious relationship")){
																relationshipCheckbox.setChecked(true);
																lookingForArrayCheckedState[1] = true;
															}
															if(splitItem.equals("Dating")){
																datingCheckbox.setChecked(true);
																lookingForArrayCheckedState[2] = true;
															}
															if(splitItem.equals("Internet buddies")){
																buddiesCheckbox.setChecked(true);
																lookingForArrayCheckedState[3] = true;
															}
															if(splitItem.equals("Activity partner")){
															}
															if(splitItem.equals("I'll know when I find it")){
																iKnowCheckbox.setChecked(true);
																lookingForArrayCheckedState[5] = true;
															}
															if(splitItem.equals("Friendship")){
																frindshipCheckbox.setChecked(true);
																lookingForArrayCheckedState[4] = true;
															}
														}
														// Runs after the status rebuild so the final
														// sentence holds both the status and interest
														// clauses.
														lookingForCheckedStateString();
													} 
													// Only now is the filled form shown and the wheel
													// hidden; any failure above leaves the wheel in
													// place.
													premimumUserAutoMessageSender.setVisibility(View.VISIBLE);
													autoMessageSenderProgressBar.setVisibility(View.GONE);
													yourMessageEditText.requestFocus();
												}
												if(s.equals("10")){
													ProfileBannedAlert.ProfileBanedAlert(getActivity());
												}
												if(s.equals("100")){
													String message = js.getString("msg");
													Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
												}
												if(s.equals("0")){
													Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												System.out.println(e);
												e.printStackTrace();
											}
										}
									}
								});
			} else {
				Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Offline, both the form and the wheel are hidden, so the screen shows neither
				// until the fragment is rebuilt.
				premimumUserAutoMessageSender.setVisibility(View.GONE);
				autoMessageSenderProgressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds lookingForStringArray from the checked flags and redraws the summary. It writes
	 * lookingForFinalString for the spinner listeners and the status rebuild, and
	 * lookingForStringArray is what a later save sends. For Female, ages 25 to 35 and Pune, with
	 * Dating and Friendship checked, the interest clause reads "Dating or  Friendship".
	 */
	public void lookingForCheckedStateString(){

		lookingForStringArray = new ArrayList<String>();
		// The loop runs over the six labels, so flag slot 6 is never read.
		for(int i = 0; i < lookingForArray.length; i++){
			boolean checked = lookingForArrayCheckedState[i];
			if (checked) lookingForStringArray.add((String) lookingForArray[i]);
		}
		// With nothing checked the interest clause is cleared and the sentence ends after the
		// status clause.
		if(lookingForStringArray.size() == 0){
			lookingForFinalString = "";
			String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + " </b>" + statusFinalString;
			personalizedMessageTextView.setText(Html.fromHtml(sourceString));
		} else {
			// Labels are joined in array order with " or  " between them. For Dating and
			// Friendship this gives "Dating" and then "Dating or  Friendship".
			for(int i = 0; i < lookingForStringArray.size(); i++){
				if(i==0){
					lookingForString = lookingForString + lookingForStringArray.get(i);
				} else {
					lookingForString = lookingForString + " or  " + lookingForStringArray.get(i);
				}
			}
			// This stored clause is what the other sentence builders append. The sentence just
			// below writes its own copy of the wording.
			lookingForFinalString = "and interested in <b>" + lookingForString + "</b>";
			String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + " </b>" + statusFinalString + " </b>and interested in  <b>" + lookingForString + "</b>";
			personalizedMessageTextView.setText(Html.fromHtml(sourceString));
			
			// The scratch buffer is emptied so the next call starts from nothing instead of
			// appending to this result.
			lookingForString = "";
		}
	}
	/**
	 * Handles taps on whole checkbox rows, not on the boxes themselves. Each row flips its box and
	 * the matching state slot, then redraws the summary.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The status "Doesn't matter" row only flips its box. It touches no state slot, so the
		// rebuilt summary is unchanged by it.
		case R.id.status_checkbox0:
			if (statusDoesNotMatterCheckbox.isChecked()){
				statusDoesNotMatterCheckbox.setChecked(false);
				statusCheckedStateString();
			} else {
				statusDoesNotMatterCheckbox.setChecked(true);
				statusCheckedStateString();
			}
			break;
		// Each status row keeps its box and its statusArrayCheckedState slot equal, so the rebuilt
		// list and the summary agree with what is shown.
		case R.id.status_single_checkbox_layout:
			if (statusSingleCheckbox.isChecked()){
				statusSingleCheckbox.setChecked(false);
				statusArrayCheckedState[0] = false;
				statusCheckedStateString();
			} else {
				statusSingleCheckbox.setChecked(true);
				statusArrayCheckedState[0] = true;
				statusCheckedStateString();
			}
			break;
		case R.id.status_married_checkbox_layout:
			if (statusMarriedCheckbox.isChecked()){
				statusMarriedCheckbox.setChecked(false);
				statusArrayCheckedState[1] = false;
				statusCheckedStateString();
			} else {
				statusMarriedCheckbox.setChecked(true);
				statusArrayCheckedState[1] = true;
				statusCheckedStateString();
			}
			break;
		case R.id.status_divorced_checkbox_layout:
			if (statusDivorcedCheckbox.isChecked()){
				statusDivorcedCheckbox.setChecked(false);
				statusArrayCheckedState[2] = false;
				statusCheckedStateString();
			} else {
				statusDivorcedCheckbox.setChecked(true);
				statusArrayCheckedState[2] = true;
				statusCheckedStateString();
			}
			break;
		case R.id.status_separated_checkbox_layout:
			if (statusSeperatedCheckbox.isChecked()){
				statusSeperatedCheckbox.setChecked(false);
				statusArrayCheckedState[3] = false;
				statusCheckedStateString();
			} else {
				statusSeperatedCheckbox.setChecked(true);
				statusArrayCheckedState[3] = true;
				statusCheckedStateString();
			}
			break;
		case R.id.status_widowed_checkbox_layout:
			if (statusWidowedCheckbox.isChecked()){
				statusWidowedCheckbox.setChecked(false);
				statusArrayCheckedState[4] = false;
				statusCheckedStateString();
			} else {
				statusWidowedCheckbox.setChecked(true);
				statusArrayCheckedState[4] = true;
				statusCheckedStateString();
			}
			break;
		// The interest "Doesn't matter" row flips only its box. It changes no slot and triggers no
		// redraw, so slot 0 stays false.
		case R.id.checkbox0:
			if (lookingForDoesNotMatterCheckbox.isChecked()){
				lookingForDoesNotMatterCheckbox.setChecked(false);
			} else {
				lookingForDoesNotMatterCheckbox.setChecked(true);
			}
			break;
		case R.id.checkbox1:
			if (relationshipCheckbox.isChecked()){
				relationshipCheckbox.setChecked(false);
				lookingForArrayCheckedState[1] = false;
				lookingForCheckedStateString();
			} else {
				relationshipCheckbox.setChecked(true);
				lookingForArrayCheckedState[1] = true;
				lookingForCheckedStateString();
			}
			break;
		case R.id.checkbox2:
			if (datingCheckbox.isChecked()){
				datingCheckbox.setChecked(false);
				lookingForArrayCheckedState[2] = false;
				lookingForCheckedStateString();
			} else {
				datingCheckbox.setChecked(true);
				lookingForArrayCheckedState[2] = true;
				lookingForCheckedStateString();
			}
			break;
		case R.id.checkbox3:
			if (buddiesCheckbox.isChecked()){
				buddiesCheckbox.setChecked(false);
				lookingForArrayCheckedState[3] = false;
				lookingForCheckedStateString();
			} else {
				buddiesCheckbox.setChecked(true);
				lookingForArrayCheckedState[3] = true;
				lookingForCheckedStateString();
			}
			break;
			// The friendship row maps to slot 4, matching "Friendship" in lookingForArray, even
			// though its view id is checkbox6.
			case R.id.checkbox6:
			if (frindshipCheckbox.isChecked()){
				frindshipCheckbox.setChecked(false);
				lookingForArrayCheckedState[4] = false;
				lookingForCheckedStateString();
			} else {
				frindshipCheckbox.setChecked(true);
				lookingForArrayCheckedState[4] = true;
				lookingForCheckedStateString();
			}
			break;
		case R.id.checkbox5:
			if (iKnowCheckbox.isChecked()){
				iKnowCheckbox.setChecked(false);
				lookingForArrayCheckedState[5] = false;
				lookingForCheckedStateString();
			} else {
				iKnowCheckbox.setChecked(true);
				lookingForArrayCheckedState[5] = true;
				lookingForCheckedStateString();
			}
			break;
		// Update checks the same rules as the send button except the {username} tag. The length is
		// measured on the untrimmed text, so at least 50 characters including spaces are needed.
		case R.id.update_button_layout:
			yourMessageString = yourMessageEditText.getText().toString().trim();
			if (yourMessageEditText.getText().length()>49) {
				// The span between the shown ages may be at most ten years. From 25 to 35 (span
				// 10) is posted; from 25 to 36 (span 11) shows the age error instead.
				if(Integer.parseInt(toAgeSpinner.getSelectedItem().toString()) - Integer.parseInt(fromAgeSpinner.getSelectedItem().toString()) > 10){
					ageError.setVisibility(View.VISIBLE);
				} else {
					sendAutoMessageSenderDetails();
					ageError.setVisibility(View.GONE);
				}
			} else {
				yourMessageEditText.requestFocus();
				yourMessageEditText.setError("Message should be min. 50 characters.");
				yourMessageEditText.clearFocus();
			}
			break;
		// Delete runs at once, with no confirmation step in this code.
		case R.id.delet_button_layout:
			deleteAutoMessageSender();
			break;
		default:
			break;
		}
	}
	private View rootView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Builds the view, reads the stored profile, and wires the form only for accounts whose
		// mystatus is not "0". The network calls start later, from onActivityCreated.
		rootView = inflater.inflate(R.layout.auto_message_sender_layout, container, false);
		FlurryAgent.onPageView();
		
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// These stored values feed every request (userid), the layout choice (mystatus), the
		// default age range (age) and the default city (city).
		myIdString = sharedPreferences.getString("userid", "");
		myAccountStatusString = sharedPreferences.getString("mystatus", "");
		myAgeString = sharedPreferences.getString("age", "");
		myCityString = sharedPreferences.getString("city", "");
		
		// The target gender is the opposite of the stored one. Any stored value other than "Male",
		// including an empty one, yields "Male".
		if(sharedPreferences.getString("gender", "").equals("Male")){
			genderFinalString = "Female";
		} else {
			genderFinalString = "Male";
		}
		autoMessageSenderProgressBar = (MaterialishProgressWheel) rootView.findViewById(R.id.auto_message_sender_progress_bar);
		autoMessageSenderProgressBar.setVisibility(View.VISIBLE);
		freeUserAutoMessageSender = rootView.findViewById(R.id.auto_message_sender_free_mumber_layout);
		premimumUserAutoMessageSender = (RelativeLayout) rootView.findViewById(R.id.auto_message_sender_premimum_mumber_layout);
		ageError = (TextView) rootView.findViewById(R.id.age_error);
		upgradeLayout = rootView.findViewById(R.id.auto_message_premimum_upgrade_button_layout);
		customActionBar();
		autoSenderScrollView = (ScrollView) rootView.findViewById(R.id.auto_msg_sender_scrollview);
		// Accounts with mystatus "0" see the upgrade layout only. None of the form views below are
		// looked up for them, and those fields stay null.
		if(myAccountStatusString.equals("0")){
			freeUserAutoMessageSender.setVisibility(View.VISIBLE);
			autoMessageSenderProgressBar.setVisibility(View.GONE);
			premimumUserAutoMessageSender.setVisibility(View.GONE);
		} else {
			freeUserAutoMessageSender.setVisibility(View.GONE);
			autoMessageSenderProgressBar.setVisibility(View.VISIBLE);
			fromAgeSpinner = (Spinner) rootView.findViewById(R.id.auto_msg_from_age_spinner);
			toAgeSpinner = (Spinner) rootView.findViewById(R.id.auto_msg_to_age_spinner);
			// One adapter backs both age spinners, so a single getPosition lookup works for either
			// of them.
			fromHeightAdapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.age_array,  R.layout.height_spinner_layout);
			fromHeightAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fromAgeSpinner.setAdapter(fromHeightAdapter);
			toAgeSpinner.setAdapter(fromHeightAdapter);
			Resources res1 = getResources();
			String[] ageArray = res1.getStringArray(R.array.age_array);
			// Every age in age_array is added to ageArrayList, so the reset in
			// deleteAutoMessageSender can select any of them.
			for (int i = 0; i < ageArray.length; i++) {
				ageArrayList.add(ageArray[i]);
			}
		
			// Picking a lower age updates that bound and redraws the summary from the stored
			// clauses.
			fromAgeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					minHeightFinalString = fromAgeSpinner.getSelectedItem().toString();
					String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + "</b> " + statusFinalString + " " + lookingForFinalString;
					personalizedMessageTextView.setText(Html.fromHtml(sourceString));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			
			// Picking an upper age updates that bound the same way. The age-span check happens
			// only when a send or update is tapped.
			toAgeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					maxHeightFinalString = toAgeSpinner.getSelectedItem().toString();

					String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + "</b> " + statusFinalString + " " + lookingForFinalString;
					personalizedMessageTextView.setText(Html.fromHtml(sourceString));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			
			citySpinner = (Spinner) rootView.findViewById(R.id.auto_msg_sender_city_spinner);
			
			statusDoesNotMatterCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_checkbox0);
			statusSingleCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_single_checkbox_layout);
			statusMarriedCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_married_checkbox_layout);
			statusDivorcedCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_divorced_checkbox_layout);
			statusSeperatedCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_separated_checkbox_layout);
			statusWidowedCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.status_widowed_checkbox_layout);
			
			lookingForDoesNotMatterCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox0);
			relationshipCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox1);
			datingCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox2);
			buddiesCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox3);
			iKnowCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox5);
			frindshipCheckboxLayout = (RelativeLayout) rootView.findViewById(R.id.checkbox6);

			statusDoesNotMatterCheckbox = (CheckBox) rootView.findViewById(R.id.status_does_not_matter_checkbox);
			statusSingleCheckbox = (CheckBox) rootView.findViewById(R.id.status_single_checkbox);
			statusMarriedCheckbox = (CheckBox) rootView.findViewById(R.id.status_married_checkbox);
			statusDivorcedCheckbox = (CheckBox) rootView.findViewById(R.id.status_divorced_checkbox);
			statusSeperatedCheckbox = (CheckBox) rootView.findViewById(R.id.status_separated_checkbox);
			statusWidowedCheckbox = (CheckBox) rootView.findViewById(R.id.status_widowed_checkbox);
			
			lookingForDoesNotMatterCheckbox = (CheckBox) rootView.findViewById(R.id.looking_for_nomatter_checkbox);
			relationshipCheckbox = (CheckBox) rootView.findViewById(R.id.relationship_checkbox);
			datingCheckbox = (CheckBox) rootView.findViewById(R.id.dating_checkbox);
			buddiesCheckbox = (CheckBox) rootView.findViewById(R.id.buddies_checkbox);
			iKnowCheckbox = (CheckBox) rootView.findViewById(R.id.iknow_checkbox);
			frindshipCheckbox = (CheckBox) rootView.findViewById(R.id.friendship_checkbox);
			personalizedMessageTextView = (TextView) rootView.findViewById(R.id.personalized_message_text);
			yourMessageEditText = (EditText) rootView.findViewById(R.id.your_msg_edit_text);
			yourMessageCountTextView = (TextView) rootView.findViewById(R.id.your_msg_char_count_text_view);
			sendAutoMessageButton = (RelativeLayout) rootView.findViewById(R.id.send_auto_message_button_layout);
			updateButton = (RelativeLayout) rootView.findViewById(R.id.update_button_layout);
			deleteButton = (RelativeLayout) rootView.findViewById(R.id.delet_button_layout);
			updateLayout = (RelativeLayout) rootView.findViewById(R.id.send_auto_message_buttons_layout);
			messageUnderReviewLayout = (RelativeLayout) rootView.findViewById(R.id.auto_msg_sender_error_msg_top_layout);
			messageUnderReviewImageView = (FasterImageView) rootView.findViewById(R.id.auto_msg_sender_error_msg_image);
			messageUnderReviewShadowImage = (FasterImageView) rootView.findViewById(R.id.auto_msg_sender_error_msg_layout_shadow);
			messageUnderReviewTextView = (TextView) rootView.findViewById(R.id.auto_msg_sender_error_msg_text);
		
			// This fragment's onTextChanged keeps the character counter current and clears any
			// shown error while typing.
			yourMessageEditText.addTextChangedListener(this);
			// Send validation runs in three steps: at least 50 characters of untrimmed text, an
			// age span of at most ten years, and the {username} tag.
			sendAutoMessageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					yourMessageString = yourMessageEditText.getText().toString().trim();
					if (yourMessageEditText.getText().length()>49) {
						if(Integer.parseInt(toAgeSpinner.getSelectedItem().toString()) - Integer.parseInt(fromAgeSpinner.getSelectedItem().toString()) > 10){
							ageError.setVisibility(View.VISIBLE);
						} else {
							// The tag must be preceded by a space. A message that starts with
							// "{username}" fails this check and shows the tag error.
							if(yourMessageEditText.getText().toString().contains(" {username}")){
								sendAutoMessageSenderDetails();
								ageError.setVisibility(View.GONE);
							} else {
								yourMessageEditText.setError("Please use {username} tag");
							}
						}
					} else {
						yourMessageEditText.requestFocus();
						yourMessageEditText.setError("Message should be min. 50 characters.");
						yourMessageEditText.clearFocus();
					}
				}
			});
			// Update and delete share this fragment's onClick with the checkbox rows, dispatched
			// by view id.
			updateButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			statusDoesNotMatterCheckboxLayout.setOnClickListener(this);
			statusSingleCheckboxLayout.setOnClickListener(this);
			statusMarriedCheckboxLayout.setOnClickListener(this);
			statusDivorcedCheckboxLayout.setOnClickListener(this);
			statusSeperatedCheckboxLayout.setOnClickListener(this);
			statusWidowedCheckboxLayout.setOnClickListener(this);
			
			lookingForDoesNotMatterCheckboxLayout.setOnClickListener(this);
			relationshipCheckboxLayout.setOnClickListener(this);
			datingCheckboxLayout.setOnClickListener(this);
			buddiesCheckboxLayout.setOnClickListener(this);
			iKnowCheckboxLayout.setOnClickListener(this);
			frindshipCheckboxLayout.setOnClickListener(this);
			
			// Setting an adapter or selection also fires this listener. The comparison skips a
			// redraw when the picked city is already the one stored.
			citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position,
						long id) {
					
					String selectedString = citySpinner.getItemAtPosition(position).toString();
					if(!selectedString.equals(cityFinalString)){
						
						cityFinalString = selectedString;
						
						String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + "</b> " + statusFinalString + " " + lookingForFinalString;
						personalizedMessageTextView.setText(Html.fromHtml(sourceString));
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		// The upgrade button is wired for every account. It only acts when online and when the
		// stored country is "India"; for any other country a tap does nothing.
		upgradeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					if(sharedPreferences.getBoolean("network_state", false)){
						if(sharedPreferences.getString("country", "").trim().equals("India")){
							Intent messageIntent = new Intent(getActivity(), BaseActivity.class);
							messageIntent.putExtra("type", "autosender");
							messageIntent.putExtra("vid", "");
							messageIntent.putExtra("my_id", "");
							messageIntent.putExtra("screen", "upgrade");
							// The referring screen is saved before the new activity starts, so the
							// upgrade screen can read it.
							SharedPreferences.Editor editor  = sharedPreferences.edit();
							editor.putString("upgrade_refer", "autosender");
							editor.commit();
							startActivity(messageIntent);
							// finishAffinity closes this activity and any below it in the task, so
							// back does not return here.
							getActivity().finishAffinity();
						}
					} else {
						Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;

	}
	/**
	 * The city lookup is posted 300 ms after the activity is created, once this fragment's views
	 * exist. The same delayed task clears the stored current_screen value.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendIpAddressToGetLocation();
				getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("current_screen", "").commit();
			}
		}, 300);
	}
	/**
	 * Reports a screen view for this fragment to Google Analytics each time it resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TalvoMexApplication app = (TalvoMexApplication) getActivity().getApplication(); 
		Tracker mTracker = app.getDefaultTracker();
		mTracker.setScreenName("Auto Message Sender"); 
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Any edit clears a shown error, and the counter shows the full text length, including spaces
	 * and newlines.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int befour, int count) {
		yourMessageEditText.setError(null);
		yourMessageCountTextView.setText(String.valueOf(s.length()));
	}

	/**
	 * Posts the current criteria and message to save or replace the automatic message. On success
	 * it switches the screen to the review banner with update and delete. It sends whatever the
	 * shared fields hold at the moment of the tap.
	 */
	private void sendAutoMessageSenderDetails() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if(sharedPreferences.getBoolean("network_state", false)){
				progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), 
						android.R.style.Theme_Holo_Dialog));
				progressDialog.setMessage("Loading...");
				progressDialog.setTitle("");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				// The message is read raw here, before the newline markers are applied on the way
				// back in.
				String message = yourMessageEditText.getText().toString();

				// The arrays come from the last checkbox rebuild. Dating plus Friendship is sent
				// as ["Dating","Friendship"], and nothing checked is sent as [].
				JSONArray intrestJsonArray = new JSONArray(lookingForStringArray);
				String intrestJsonString = intrestJsonArray.toString();

				JSONArray statusJsonArray = new JSONArray(statusStringArray);
				String statusJsonString = statusJsonArray.toString();

				if (message.contains("\n")) {}
				message = URLEncoder.encode(message);
				final AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				client.addHeader("Authorization",  "Basic "
						+ Base64.encodeToString(
								(sharedPreferences
										.getString("username", "")
										.toLowerCase() + ":" + sharedPreferences
										.getString("password", "")).getBytes(),
										Base64.NO_WRAP));
				String url = Constants.autoSenderPostDetailsUrl;
				// The keys are id, find (target gender), age1 and age2 (bounds), cities, aintrest
				// and astatus (JSON label arrays), and message.
				RequestParams params = new RequestParams();
				params.put("id", myIdString);
				params.put("find", genderFinalString);
				params.put("age1", minHeightFinalString);
				params.put("age2", maxHeightFinalString);
				params.put("cities", cityFinalString);
				params.put("aintrest", intrestJsonString);
				params.put("astatus", statusJsonString);
				params.put("message", URLEncoder.encode(message, "UTF-8"));
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params) , new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The blocking dialog is dismissed before any message is shown, so a
						// failed save does not leave the screen locked.
						progressDialog.dismiss();
						if(statusCode==401){
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();
						} else {
							try {
								Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String content = null;
						try {
							content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if(content!= null){
							try {
								JSONObject js = new JSONObject(content);
								String s = js.getString("success");
								// reviewString is the value from the last details fetch, not from
								// this reply.
								if(s.equals("1")){
									if(reviewString.equals("0")){
										messageUnderReviewLayout.setVisibility(View.GONE);
										messageUnderReviewShadowImage.setVisibility(View.GONE);
									}
									if(reviewString.equals("1")){
										messageUnderReviewLayout.setVisibility(View.VISIBLE);
										messageUnderReviewShadowImage.setVisibility(View.VISIBLE);
										messageUnderReviewImageView.setBackgroundResource(R.drawable.alert);
										messageUnderReviewTextView.setText("Your Interest Booster is under review. Allow upto 24 hours for it to go live.");
										messageUnderReviewLayout.setBackgroundResource(R.drawable.under_review_alert_background);
									}
									if(reviewString.equals("2")){
										messageUnderReviewLayout.setVisibility(View.VISIBLE);
										messageUnderReviewShadowImage.setVisibility(View.VISIBLE);
									}
									// After the checks above, the banner and its shadow are always
									// shown on success. The send button gives way to the update
									// and delete row.
									messageUnderReviewLayout.setVisibility(View.VISIBLE);
									messageUnderReviewShadowImage.setVisibility(View.VISIBLE);
									updateLayout.setVisibility(View.VISIBLE);
									sendAutoMessageButton.setVisibility(View.GONE);
									premimumUserAutoMessageSender.setVisibility(View.VISIBLE);
									autoMessageSenderProgressBar.setVisibility(View.GONE);
								}
								if(s.equals("10")){
									ProfileBannedAlert.ProfileBanedAlert(getActivity());
								}
								if(s.equals("100")){
									String message = js.getString("msg");
									Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
								}
								if(s.equals("0")){
									Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								System.out.println(e);
								e.printStackTrace();
							}
						}
						// The dialog is dismissed for every success code, and also when the body
						// could not be parsed.
						progressDialog.dismiss();
					}
				});
			} else {
				Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Offline, the form stays visible so the user can retry the tap.
				premimumUserAutoMessageSender.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the country, region and a city list from the server and fills the city spinner. When
	 * the reply's success code is "5" or "6", it then loads the saved settings. This request
	 * carries no auth header.
	 */
	private void sendIpAddressToGetLocation() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if(sharedPreferences.getBoolean("network_state", false)) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(Constants.registration1GettingCitysBasedOnIPUrl, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						// Status 0 makes this method call itself again at once, with no delay or
						// count.
						if (statusCode == 0) {
							sendIpAddressToGetLocation();
						} else if (statusCode == 401) {
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();
						} else {
							try {
								Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String content = null;
						try {
							content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if (content != null) {
							try {
								// Each successful reply builds a fresh list, replacing any earlier
								// one.
								citysArrayList = new ArrayList<>();
								JSONObject js = new JSONObject(content);
								countryString = js.getString("country");
								regionString = js.getString("region");
								// The field takes the user's stored city. The loop's local
								// cityString hides this field, so adding cities does not change
								// it.
								cityString = myCityString;

								// Outside India only the server's cities are listed. For India,
								// seven fixed cities come first and the server's cities follow, so
								// both parts can appear.
								if (!countryString.equals("India")) {
									JSONArray citiesArray = js.getJSONArray("cities");
									for (int i = 0; i < citiesArray.length(); i++) {
										JSONObject city = citiesArray.getJSONObject(i);
										String cityString = city.getString("City");
										citysArrayList.add(cityString);
									}
								} else {
									citysArrayList.add("Bangalore");
									citysArrayList.add("Chennai");
									citysArrayList.add("Delhi NCR");
									citysArrayList.add("Hyderabad");
									citysArrayList.add("Kolkata");
									citysArrayList.add("Mumbai");
									citysArrayList.add("Pune");
									JSONArray citiesArray = js.getJSONArray("cities");
									for (int i = 0; i < citiesArray.length(); i++) {
										JSONObject city = citiesArray.getJSONObject(i);
										String cityString = city.getString("City");
										citysArrayList.add(cityString);
									}
								}

								// The spinner is given a new adapter built from this list.
								// Selection listeners fire from that, which sets cityFinalString
								// to the first entry if it held no match.
								citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

								cityAdapter = new ArrayAdapter<CharSequence>(
										getActivity(),
										android.R.layout.simple_spinner_item,
										citysCharSequence);
								cityAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								citySpinner.setAdapter(cityAdapter);
								// Only success "6" or "5" goes on to load the saved settings; any
								// other value stops with the city list filled.
								String s = js.getString("success");
								if (s.equals("6") || s.equals("5")) {
									getAutoMessageSenderDetails();
								}
							} catch (Exception e) {
								System.out.println(e);
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds statusStringArray from the five status flags and redraws the summary, writing
	 * statusFinalString for the other builders. Single plus Married gives the clause "and whose
	 * status is Single or  Married".
	 */
	public void statusCheckedStateString(){
		statusStringArray = new ArrayList<String>();
		for(int j = 0; j < statusArray.length; j++){
			boolean status = statusArrayCheckedState[j];
			if (status) statusStringArray.add((String) statusArray[j]);
		}
		if(statusStringArray.size() == 0){
			// With nothing checked the status clause becomes a single space, not an empty string,
			// so sentences built from it keep one extra space.
			statusFinalString = " ";
			String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + "</b> " + lookingForFinalString;
			personalizedMessageTextView.setText(Html.fromHtml(sourceString));
		}else {
			// Checked statuses are joined in array order, with " or  " between them.
			for(int k = 0; k < statusStringArray.size(); k++){
				if(k==0){
					statusString = statusString + statusStringArray.get(k);
				} else {
					statusString = statusString + " or  " + statusStringArray.get(k);
				}
			}
			statusFinalString = "and whose status is <b>" + statusString + "</b>";
			String sourceString = "Your personalized message will be sent to <b>" + genderFinalString +  "</b>, whose age is between <b>" + minHeightFinalString +  "</b> to <b>" + maxHeightFinalString + "</b>, who live in <b>" + cityFinalString + " </b> and  whose status is <b>" + statusString + "</b> " + lookingForFinalString;
			personalizedMessageTextView.setText(Html.fromHtml(sourceString));
			// The scratch buffer is emptied so the next rebuild does not append to this result.
			statusString = "";
		}
	}
}
