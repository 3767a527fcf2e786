/*
 * Runs a profile search screen as a support fragment. Its quick search uses an age range, a
 * country, a region and cities, and expanding the extra rows adds an advanced search with
 * multi-select filters; either search posts the criteria and opens the first returned profile
 * along with the full id list. Setup is deferred: onCreateView inflates the layout and registers
 * the home-count receiver, onActivityCreated wires every view 500 ms later, and the first city
 * fetch follows 100 ms after that. Server city replies fill citysArrayList, citysCharSequence and
 * selectedCitiesArrayList, which the city dialog and both search requests read. Every multi-choice
 * dialog shares one checked-state array, and the visibility of relationshipLayout is the flag that
 * chooses quick or advanced mode.
 */
package com.talvomex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.beanclass.CurrentLocationDetailsBean;
import com.talvomex.constants.Constants;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields stay null until the delayed setup runnable in onActivityCreated assigns them.
 * Only rootView and actionbarHomeCountTextView are set earlier, in onCreateView.
 */
public class SearchActivity extends Fragment {

	SlidingMenu slidingMenu;
	View rootView;
	/**
	 * Reused for every result launch. Both search handlers overwrite the same five keys before
	 * passing the bundle as extras to ShowProfileActivity, so no key from an earlier search
	 * survives with a stale value.
	 */
	Bundle bundle = new Bundle();

	/**
	 * Region names from the last United States city reply, turned into the region spinner's
	 * adapter in getCitiesList.
	 */
	CharSequence[] regionCharSequence;
	/**
	 * Items of the city picker. Each assignment copies citysArrayList, so slot i of the
	 * checked-state array, citysCharSequence[i] and citysArrayList.get(i) all name the same city.
	 */
	CharSequence[] citysCharSequence;
	/**
	 * Filled from the countries_array resource during setup.
	 */
	CharSequence[] countryStringArray;

	/**
	 * The ImageLoader singleton, taken during setup before loadImages runs, so the invite images
	 * can be displayed when that reply arrives.
	 */
	protected ImageLoader imgLoader;
	private Button inviteBtn;
	/**
	 * Shown in place of the search form when a search returns an empty id list; the invite button
	 * hides it again and brings back the form.
	 */
	protected RelativeLayout inviteLayout;
	protected TextView inviteTitle, inviteSubtext;
	protected ImageView img1, img2, img3, img4;

	/**
	 * visitorIdString holds the first id of the latest result list and is sent as "senderid".
	 */
	protected String visitorIdString, rewardText;

	/**
	 * Ids of the latest successful search, in the order the server sent them; the whole list goes
	 * into the "userids_list" extra.
	 */
	protected ArrayList<String> userIdsArrayList;

	/**
	 * Last count received by countReceiver.
	 */
	int totalHomeCount;
	/**
	 * The plain …Layout views are the advanced rows that the options toggle shows or hides as a
	 * group. The …ClickLayout views inside them carry the listeners that open each picker or
	 * toggle a radio button or check box.
	 */
	RelativeLayout showOptionsLayout, showOptionsClickLayout, searchButton,
			relationshipLayout, interestedinLayout, countryLayout, appearanceLayout,
			drinkingLayout, smokingLayout, eatingLayout, professionLayout,
			religionLayout, incomeLayout, showMeLayout, heightLayout, searchCityLayout,
			relationshipClickLayout, interestedinClickLayout, countryClickLayout,
			appearanceClickLayout, drinkingClickLayout, smokingClickLayout,
			eatingClickLayout, professionClickLayout, religionClickLayout,
			incomeClickLayout, showMeMostActiveClickLayout,
			showMeNewMemberActiveClickLayout, showMeWithPhotoActiveClickLayout,
			showMeOnlineActiveClickLayout, searchCityClickLayout,regionLayout,regionClickLayout;
	
	/**
	 * searchLayout is the form and searchProgressBar the wheel shown while a request runs, and the
	 * handlers here flip them as a pair. Being static, they refer to the views of the instance
	 * whose setup ran most recently.
	 */
	public static RelativeLayout searchLayout;
	public static MaterialishProgressWheel searchProgressBar;

	TextView actionbarTitleTextView, actionbarSubTitleTextView,
			actionbarHomeCountTextView, actionbarChatCountTextView;
	FasterImageView actionbarHomeImage, optionsArrowImage;

	TextView citysTextView, interestedInTextView, appearanceTextView,
			drinkingHabitTextView, smokingHabitTextView, eatingHabitTextView,
			professionTextView, religionTextView, incomeTextView,
			relationshipStatusTextView, showMoreOptionsTextView, countryTextView;

	/**
	 * The two age spinners share one adapter built from age_array, and the two height spinners
	 * share another built from search_heights_array.
	 */
	Spinner fromHeightSpinner, toHeightSpinner, fromAgeSpinner, toAgeSpinner,regionSpinner;

	ListView searchCityListview;

	CheckBox photoOnlyCheckBox, onlineNowCheckBox;

	RadioButton mostActiveRadioButton, newMemberRadioButton;

	SharedPreferences.Editor editor;

	ArrayAdapter registration1CityAdapter;

	/**
	 * Left as a raw type because getCitiesList assigns an ArrayAdapter of CharSequence while
	 * sendIpAddressToGetLocation assigns an ArrayAdapter of String.
	 */
	ArrayAdapter registration1RegionAdapter;

	ArrayAdapter<CharSequence> registration1CountryAdapter;

	/**
	 * fromHeightAdapter holds age_array and backs both age spinners; its getPosition turns an age
	 * string such as "25" into a spinner index.
	 */
	ArrayAdapter<CharSequence> fromHeightAdapter, toHeightAdapter;

	Spinner countrySpinner;

	/**
	 * Copy of age_array, used to check that a computed default age exists before it is selected.
	 */
	ArrayList<String> ageArrayList = new ArrayList<String>();

	Spinner quickSearchSpinner;

	public static ArrayList<CurrentLocationDetailsBean> currentLocationsList = new ArrayList<CurrentLocationDetailsBean>();

	SharedPreferences sharedPreferences;

	static String ipAddressString, resultData;

	/**
	 * height1String and height2String hold the height spinners' text, and showMeRadioString holds
	 * "active" or "new". countryString is the country sent by the city and search requests,
	 * regionString the region last picked, and cityString the preferred city kept across list
	 * rebuilds. photoCheckBoxString and onlineCheckboxString are "1" or "" after their rows are
	 * clicked.
	 */
	String height1String, height2String, showMeRadioString, myAgeString,
			quickSearchAge1String, quickSearchAge2String, seekbarMinValue,
			seekbarmaxValue, countryString, cityString, ipCityString,
			longitudeString, latitudeString, myCityString, myIdString,
			selectedCountryString, selectedRegionString,
			regionString,myGenderString,myOwnIdString,onlineCheckboxString,photoCheckBoxString;

	/**
	 * Each …String and …StringArray pair is scratch space for building one picker's label. Both
	 * are emptied right after the label is set, so they carry nothing from one dialog to the next.
	 */
	String appearanceString = "";

	ArrayList<String> appearanceStringArray = new ArrayList<String>();
	ArrayList<String> citysArrayList = new ArrayList<String>();
	/**
	 * Region names for the United States. getCitiesList starts a fresh list before filling it, and
	 * the sendIpAddressToGetLocation reply adds to the current one.
	 */
	ArrayList<String> regionsArrayList = new ArrayList<String>();
	ArrayList<String> citysArrayList1 = new ArrayList<String>();
	/**
	 * Label scratch for the city dialog; it is reset to "" after each Select so the next join
	 * starts from nothing.
	 */
	String citysSplitString = "";
	ArrayList<String> citysStringArray = new ArrayList<String>();

	/**
	 * Every entry of countries_array except the last, filled during setup. The
	 * sendIpAddressToGetLocation reply uses it to decide whether the saved country can be selected
	 * or India is selected instead.
	 */
	ArrayList<String> countriesArrayList = new ArrayList<String>();
	String drinkingHabitString = "";
	ArrayList<String> drinkingHabitStringArray = new ArrayList<String>();
	String eatingHabitString = "";
	ArrayList<String> eatingHabitStringArray = new ArrayList<String>();

	String incomeString = "";
	ArrayList<String> incomeStringArray = new ArrayList<String>();

	String interestedInString = "";
	ArrayList<String> interestedInStringArray = new ArrayList<String>();

	boolean isGPSEnabled = false;

	boolean isNetworkEnabled = false;

	Fragment newFragment = null;

	String professionString = "";
	ArrayList<String> professionStringArray = new ArrayList<String>();
	/**
	 * The selected… lists hold the committed choice of each picker. The advanced search sends
	 * them, and a picker re-checks them when reopened. Select replaces a list with a new one, and
	 * Cancel leaves it as it was.
	 */
	ArrayList<String> selectedApperanceArrayList = new ArrayList<String>();
	/**
	 * Committed city choices. Setup seeds it with the home city, each city reply replaces it with
	 * one default city, and the city dialog's Select replaces it with the checked cities.
	 */
	ArrayList<String> selectedCitiesArrayList = new ArrayList<String>();
	ArrayList<String> selectedDrinkingArrayList = new ArrayList<String>();
	ArrayList<String> selectedEatingArrayList = new ArrayList<String>();
	ArrayList<String> selectedIncomeArrayList = new ArrayList<String>();
	ArrayList<String> selectedInterestInArrayList = new ArrayList<String>();
	ArrayList<String> selectedProfessionArrayList = new ArrayList<String>();
	
	ArrayList<String> selectedRelationshipArrayList = new ArrayList<String>();

	ArrayList<String> selectedReligionArrayList = new ArrayList<String>();

	ArrayList<String> selectedSmokingArrayList = new ArrayList<String>();
	/**
	 * The one checked-state array shared by every multi-choice dialog here, not only relationship
	 * status. Setup swaps in a 4000-slot array so any option list fits. Each dialog clears and
	 * re-marks it before showing and clears it again on Select or Cancel, so only one picker
	 * dialog may be open at a time.
	 */
	boolean[] relationshipStatusArrayCheckedState = new boolean[] { false, false, false,
			false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false };
	String relationshipStatusString = "";
	ArrayList<String> relationshipStatusStringArray = new ArrayList<String>();

	String religionString = "";
	ArrayList<String> religionStringArray = new ArrayList<String>();

	String smokingHabitString = "";
	ArrayList<String> smokingHabitStringArray = new ArrayList<String>();

	/**
	 * Exists only to size the checked-state array: setup adds 4000 false entries and then reads
	 * its size.
	 */
	ArrayList<Boolean> checkboxStateArray = new ArrayList<Boolean>();
	
	protected LocationManager locationManager;
	LocationManager mLocationManager;

	/**
	 * Picker options, filled from the profile-fields reply by AddAllFeieldsData and
	 * AddHangoutData. Being static, they stay set for later instances after one successful load,
	 * and while one is null its picker ignores clicks.
	 */
	static CharSequence[] religionArray,professionArray,incomeArray, drinkingArray, relationshipStatusArray, interestedInArray, appearanceArray, eatingArray, smokingArray;

	/**
	 * Kept in a field so the multi-choice listener, which is created before the dialog exists, can
	 * reach the dialog's ListView to uncheck rows.
	 */
	AlertDialog citysDialog;
	
	/**
	 * Sends a "Search Screen" screen view to the application's Google Analytics tracker on every
	 * resume, so returning to this screen from a profile is counted again.
	 */
	@Override
	public void onResume() {
		// Get tracker.
		TalvoMexApplication app = (TalvoMexApplication) getActivity().getApplication();
		Tracker t = app.getDefaultTracker();

		// Set screen name.
		t.setScreenName("Search Screen");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		super.onResume();

	}
	
	/**
	 * Turns the profile-fields arrays into the static picker options, reading one named string per
	 * element ("interested", "status", "appearance" and so on) in server order. A missing key or a
	 * non-object element throws JSONException to the caller. Any arrays converted before that
	 * point have already been replaced, and the later ones keep their previous values.
	 */
	public void AddAllFeieldsData(JSONArray interestedJsonArray, JSONArray statusJsonArray, JSONArray appearanceJsonArray, JSONArray professionJsonArray, JSONArray religionJsonArray, JSONArray incomeJsonArray) throws JSONException {

		// Interested IN Data..........
		ArrayList<String> interestedArray = new ArrayList<String>();
		for (int i = 0; i < interestedJsonArray.length(); i++) {
			interestedArray.add(interestedJsonArray.getJSONObject(i).getString("interested"));
		}
		interestedInArray = interestedArray.toArray(new CharSequence[interestedArray.size()]);

		// Status Data..........
		ArrayList<String> statusArray = new ArrayList<String>();
		for (int i = 0; i < statusJsonArray.length(); i++) {
			statusArray.add(statusJsonArray.getJSONObject(i).getString("status"));
		}
		relationshipStatusArray = statusArray.toArray(new CharSequence[statusArray.size()]);

		// Appearence Data..........
		ArrayList<String> appearenceArray = new ArrayList<String>();
		for (int i = 0; i < appearanceJsonArray.length(); i++) {
			appearenceArray.add(appearanceJsonArray.getJSONObject(i).getString("appearance"));
		}
		appearanceArray = appearenceArray.toArray(new CharSequence[appearenceArray.size()]);

		// Professional Array...............
		ArrayList<String> professionalArray = new ArrayList<String>();
		for (int i = 0; i < professionJsonArray.length(); i++) {
			professionalArray.add(professionJsonArray.getJSONObject(i).getString("profession"));
		}
		professionArray = professionalArray.toArray(new CharSequence[professionalArray.size()]);

		// Religion....................
		ArrayList<String> religionArrayList = new ArrayList<String>();
		for (int i = 0; i < religionJsonArray.length(); i++) {
			religionArrayList.add(religionJsonArray.getJSONObject(i).getString("religion"));
		}
		religionArray = religionArrayList.toArray(new CharSequence[religionArrayList.size()]);

		// Income Data, without the first and last entries.........
		ArrayList<String> incomeArrayList = new ArrayList<String>();
		// With 7 entries i runs from 1 through 5, so 5 incomes are kept; an array of 2 or fewer
		// entries gives an empty income list.
		for (int i = 1; i < incomeJsonArray.length() - 1; i++) {
			incomeArrayList.add(incomeJsonArray.getJSONObject(i).getString("income"));
		}
		incomeArray = incomeArrayList.toArray(new CharSequence[incomeArrayList.size()]);

	}

	/**
	 * Fills the eating, drinking and smoking options, skipping element 0 of each reply array. A
	 * drink array of 4 entries yields the 3 entries at indices 1 to 3, and an array of length 0 or
	 * 1 yields an empty option array. That array is still non-null, so its picker opens with no
	 * rows.
	 */
	public void AddHangoutData(JSONArray eatJsonArray, JSONArray drinkJsonArray, JSONArray smokJsonArray) throws JSONException {

		ArrayList<String> eatingArrayList = new ArrayList<String>();
		for (int i = 1; i < eatJsonArray.length(); i++) {
			eatingArrayList.add(eatJsonArray.getJSONObject(i).getString("eat"));
		}
		eatingArray = eatingArrayList.toArray(new CharSequence[eatingArrayList.size()]);

		ArrayList<String> drinkArrayList = new ArrayList<String>();
		for (int i = 1; i < drinkJsonArray.length(); i++) {
			drinkArrayList.add(drinkJsonArray.getJSONObject(i).getString("drink"));
		}
		drinkingArray = drinkArrayList.toArray(new CharSequence[drinkArrayList.size()]);

		ArrayList<String> smokArrayList = new ArrayList<String>();
		for (int i = 1; i < smokJsonArray.length(); i++) {
			smokArrayList.add(smokJsonArray.getJSONObject(i).getString("smoke"));
		}
		smokingArray = smokArrayList.toArray(new CharSequence[smokArrayList.size()]);

	}

	/**
	 * Handles the "homecount" broadcast registered in onCreateView by writing the count on the
	 * home badge and hiding the badge for zero. A missing "totalcount" extra reads as 0 and hides
	 * it. An intent with no extras at all makes b null; the exception is caught and the badge
	 * stays as it was.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle b = intent.getExtras();
				totalHomeCount = b.getInt("totalcount");

				// Example: a count of 3 shows the badge with "3", and a count of 0 hides it
				// entirely rather than showing "0".
				if (totalHomeCount != 0) {

					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
				} else {
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * This sets up the action bar. This screen's layout has no chat count view, so
	 * actionbarChatCountTextView stays null and the chat count is skipped; the home icon listener
	 * is still set.
	 */
	private void customActionBar() {
		try {
			// All lookups go through rootView, so this must run after onCreateView has inflated
			// it; the setup runnable calls it once the other views are wired.
			actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Search");

			actionbarSubTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);

			if (actionbarChatCountTextView != null)
				actionbarChatCountTextView.setText(String.valueOf(new ChatCountUtil(getActivity()).getChatCount()));

			actionbarHomeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The sliding menu is fetched from the host on each click, so the host
						// must be a BaseActivity. Any other host throws ClassCastException, which
						// is caught, and the click does nothing.
						slidingMenu = ((BaseActivity) getActivity()).getSlidingMenu();
						slidingMenu.setMode(SlidingMenu.LEFT);
						((BaseActivity) getActivity()).toggle();
						slidingMenu.setMode(SlidingMenu.LEFT);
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
	 * Fetches the cities of countryString and rebuilds citysArrayList, citysCharSequence and
	 * selectedCitiesArrayList from the reply; for the United States it also rebuilds the region
	 * spinner. Callers set countryString and cityString first, because the country is the request
	 * parameter and cityString stays selected when the new list contains it. When the stored
	 * network_state flag is false, the method only shows a toast.
	 */
	private void getCitiesList() {

		// network_state is a MyPref flag written by other code; this class only reads it, and
		// every request method checks it except loadImages and save.
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		boolean network_state = sharedPreferences.getBoolean("network_state", false);
		if (network_state) {
			String url = Constants.registration1GettingCitysUrl;

			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// The Basic auth header joins the stored username in lower case and the password with
			// a colon and Base64-encodes the result without line breaks. For username "Ann" and
			// password "pw" the encoded text is "ann:pw". Every request method in this class
			// builds the same header.
			String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
			String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

			RequestParams params = new RequestParams();
			params.put("country", countryString);

			// The params pass through HttpHelper.getAuthParams before posting. The reply arrives
			// later on the handler, by which time the fragment may have been detached.
			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

					// A 401 opens the HttpHelper dialog. Every other failure, including status 0
					// when no response arrived, shows a toast whose text starts with the status
					// code and no space, for example "500The server is taking…".
					if (statusCode == 401) {
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();

					} else {

						try {
							Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

					// The reply is parsed twice. This first pass only looks for the blocked code
					// 10 and hands it to HttpHelper.onBlocked; its parse errors are printed, and
					// the second pass below still runs.
					try {
						JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

						int blockCodeReceived = js.getInt("success");

						// Check for incoming blocked code and blocked in this device if needed
						if (blockCodeReceived == 10)
							new HttpHelper(getActivity()).onBlocked();

					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// ResponseHelper.getJSON extracts the JSON text from the raw UTF-8 body, and a
					// null result skips the update entirely.
					String res = null;
					try {
						res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (res != null) {

						try {

							// All three lists are replaced before parsing, so a reply that fails
							// to parse leaves them empty rather than holding the previous
							// country's cities.
							citysArrayList = new ArrayList<String>();
							regionsArrayList = new ArrayList<String>();
							selectedCitiesArrayList = new ArrayList<String>();

							JSONObject js = new JSONObject(res);
							
							// The United States is the one country handled with regions here: its
							// reply carries a "regions" array for the region spinner as well as
							// "cities".
							if(countryString.equals("United States")){
								
								JSONArray regionArray = js.getJSONArray("regions");
								for (int i = 0; i < regionArray.length(); i++) {
									JSONObject obj = regionArray.getJSONObject(i);
									String region = obj.getString("Region");
									regionsArrayList.add(region);
								}
								
								regionCharSequence = null;
								regionCharSequence = regionsArrayList.toArray(new CharSequence[regionsArrayList.size()]);
								
								// A new adapter can make the region spinner report a selection.
								// The region listener from setup then fetches that region's cities
								// whenever the name differs from regionString, replacing the city
								// list built below.
								registration1RegionAdapter = new ArrayAdapter<CharSequence>(getActivity(),
										android.R.layout.simple_spinner_item, regionCharSequence);
								registration1RegionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								regionSpinner.setAdapter(registration1RegionAdapter);

								// Keeps regionString selected when the new list has it, and falls
								// back to "New York" otherwise.
								if (regionsArrayList.contains(regionString)) {
									regionSpinner.setSelection(registration1RegionAdapter.getPosition(regionString));
								} else {
									regionSpinner.setSelection(registration1RegionAdapter.getPosition("New York"));
								}
								
								regionLayout.setVisibility(View.VISIBLE);
								
								// "All Cities" goes in at index 0, the slot the city dialog treats
								// as excluding every other choice.
								citysArrayList.add("All Cities");
								
								JSONArray citiesArray = js.getJSONArray("cities");
								for (int i = 0; i < citiesArray.length(); i++) {
									JSONObject obj = citiesArray.getJSONObject(i);
									String cities = obj.getString("City");
									citysArrayList.add(cities);
								}

								citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

								// The current city stays selected when it is listed. Otherwise
								// "New York" is shown and committed, and cityString itself is left
								// unchanged.
								if (citysArrayList.contains(cityString)) {
									citysTextView.setText(cityString);
									selectedCitiesArrayList.add(cityString);
								} else {
									citysTextView.setText("New York");
									selectedCitiesArrayList.add("New York");
								}
								
							}else {
								
								// India gets "All Cities" plus seven fixed cities ahead of the
								// server's list. Other countries get the server list alone, so
								// their index 0 is a real city rather than "All Cities".
								if (countryString.equals("India")) {

									citysArrayList.add("All Cities");

									if (relationshipLayout.getVisibility() == View.VISIBLE) {

										citysArrayList.add("Bangalore");
										citysArrayList.add("Chennai");
										citysArrayList.add("Delhi NCR");
										citysArrayList.add("Hyderabad");
										citysArrayList.add("Kolkata");
										citysArrayList.add("Mumbai");
										citysArrayList.add("Pune");

									} else {
										citysArrayList.add("Bangalore");
										citysArrayList.add("Chennai");
										citysArrayList.add("Delhi NCR");
										citysArrayList.add("Hyderabad");
										citysArrayList.add("Kolkata");
										citysArrayList.add("Mumbai");
										citysArrayList.add("Pune");
									}
								}

								// Server cities are appended after any fixed entries, so a name
								// can appear twice if the reply repeats one of them.
								JSONArray citiesArray = js.getJSONArray("cities");
								for (int i = 0; i < citiesArray.length(); i++) {
									JSONObject obj = citiesArray.getJSONObject(i);
									String cities = obj.getString("City");
									citysArrayList.add(cities);
								}
								
								regionLayout.setVisibility(View.GONE);
								// A country without regions drops the region list, so the quick
								// search sends no region.
								regionSpinner.setAdapter(null);

								citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

								if (citysArrayList.contains(cityString)) {
									citysTextView.setText(cityString);
									selectedCitiesArrayList.add(cityString);
								} else {
									// With no match the first entry becomes both cityString and
									// the single committed city, and for India that entry is "All
									// Cities". An empty list makes get(0) throw; the catch below
									// prints it and the label keeps its old text.
									cityString = citysArrayList.get(0);
									citysTextView.setText(cityString);
									selectedCitiesArrayList.add(cityString);
								}
								
							}

							// Codes 1 and 2 both reveal the form. Any other code hides the form
							// and shows the wheel, even though no further request is pending.
							String message = js.getString("success");
							if (message.equals("1")) {
																
								searchLayout.setVisibility(View.VISIBLE);
								searchProgressBar.setVisibility(View.GONE);

							} else if(message.equals("2")){
								searchLayout.setVisibility(View.VISIBLE);
								searchProgressBar.setVisibility(View.GONE);
								
							}else{
								
								searchLayout.setVisibility(View.GONE);
								searchProgressBar.setVisibility(View.VISIBLE);
								
							}
						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}

					}

				}
			});

		} else {
			// Offline: only a centered toast is shown, and the city lists, spinners and form are
			// untouched.
			try {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the cities of regionString and rebuilds the city list with "All Cities" first. The
	 * region spinner listener stores the new region before calling this, so regionString is
	 * already the value being sent. The country and region spinners are not touched.
	 */
	private void getCitiesListBasedOnRegion() {

		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		boolean network_state = sharedPreferences.getBoolean("network_state", false);
		if (network_state) {
			String url = Constants.registration1GettingCitysBasedOnRegionUrl;

			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
			String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

			RequestParams params = new RequestParams();
			// Only the region is sent; the country is not included in this request.
			params.put("region", regionString);

			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

					if (statusCode == 401) {
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();

					} else {

						try {
							Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

					try {
						JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

						int blockCodeReceived = js.getInt("success");

						// Check for incoming blocked code and blocked in this device if needed
						if (blockCodeReceived == 10)
							new HttpHelper(getActivity()).onBlocked();

					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					String res = null;
					try {
						res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (res != null) {

						try {

							// All city state is cleared before parsing, so a reply that fails to
							// parse leaves no city options and no committed city.
							citysArrayList = new ArrayList<String>();
							selectedCitiesArrayList = new ArrayList<String>();

							citysCharSequence = null;

							JSONObject js = new JSONObject(res);

							citysArrayList.add("All Cities");

							JSONArray citiesArray = js.getJSONArray("cities");
							for (int i = 0; i < citiesArray.length(); i++) {
								JSONObject obj = citiesArray.getJSONObject(i);
								String cities = obj.getString("City");
								citysArrayList.add(cities);
							}

							citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

							// For the "New York" region the fallback is "New York", shown and
							// committed without changing cityString. For other regions the
							// fallback is index 0, which is "All Cities" because it is added
							// first, and it also becomes cityString.
							if (regionString.equals("New York")) {
								
								if (citysArrayList.contains(cityString)) {
									citysTextView.setText(cityString);
									selectedCitiesArrayList.add(cityString);
								} else {
									citysTextView.setText("New York");
									selectedCitiesArrayList.add("New York");
								}
								
							}else{
								
								if (citysArrayList.contains(cityString)) {
									citysTextView.setText(cityString);
									selectedCitiesArrayList.add(cityString);
								} else {
									if(citysArrayList.size() > 0){
										
										cityString = citysArrayList.get(0);
										citysTextView.setText(cityString);
										selectedCitiesArrayList.add(cityString);
									
									}else{
											citysTextView.setText("");
									}
								}
								
							}	

							String message = js.getString("success");
							if (message.equals("1")) {
							}
						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}

					}

				}
			});

		} else {
			try {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends every advanced filter in one post: height bounds, the spinner ages, country, region,
	 * cities, each picker's committed list, sort order and the photo and online flags. The search
	 * button calls it only while the advanced rows are visible, after hiding the form. Most
	 * completion paths hide the wheel and show the form again. Code 10, unlisted codes and parse
	 * failures leave the wheel showing, and an empty result shows the invite panel instead.
	 */
	private void loadAdvanceSearchResults() {

		try {

			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			boolean network_state = sharedPreferences.getBoolean("network_state", false);
			if (network_state) {
				String url = Constants.advanceSearchUrl;

				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
				String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

				RequestParams params = new RequestParams();

				// An empty entry or "--" sends an empty bound. Otherwise the text is split on '-',
				// and the part after the first '-' is split on 'c'; the piece before the first 'c'
				// is sent. A value shaped like "x-152cm" sends "152". A value without both
				// separators makes nextToken throw; the outer catch prints it, and no request is
				// sent.
				if (height1String.equals("") || height1String.equals("--")) {
					params.put("aheight1", "");
				} else {
					height1String.trim();
					StringTokenizer atRateTokens = new StringTokenizer(height1String, "-");
					String beforeString = atRateTokens.nextToken();
					String afterString = atRateTokens.nextToken();

					StringTokenizer cmStringTokens = new StringTokenizer(afterString, "c");
					String aHeight1String = cmStringTokens.nextToken();
					String height = cmStringTokens.nextToken();
					params.put("aheight1", aHeight1String);
				}
				
				// The upper bound is parsed the same way but on its own. The two bounds are not
				// compared, so an upper bound below the lower one is sent as chosen.
				if (height2String.equals("") || height2String.equals("--")) {
					params.put("aheight2", "");
				} else {
					height2String.trim();
					StringTokenizer atRateTokens = new StringTokenizer(height2String, "-");
					String beforeString = atRateTokens.nextToken();
					String afterString = atRateTokens.nextToken();

					StringTokenizer cmStringTokens = new StringTokenizer(afterString, "c");
					String aHeight2String = cmStringTokens.nextToken();
					String height = cmStringTokens.nextToken();
					params.put("aheight2", aHeight2String);
				}
				
				// Stays empty unless the advanced rows are visible, which they are whenever the
				// search button calls this method.
				String[] citiesJsonString = {};

				if (relationshipLayout.getVisibility() == View.VISIBLE) {

					// A lone "All Cities" choice is sent as an empty array, and any other
					// selection is sent entry by entry. For example, ["All Cities"] sends [] while
					// ["Pune", "Mumbai"] sends both names. An empty committed list also sends an
					// empty array.
					if (selectedCitiesArrayList.size() == 1) {
												
						String newSelectedCity = selectedCitiesArrayList.get(0);
						
						if(newSelectedCity.equals("All Cities")){
							
							citiesJsonString = new String[] {};
							
						}else{
							
							citiesJsonString = new String[selectedCitiesArrayList.size()];
							for(int i = 0;i < selectedCitiesArrayList.size();i++){							
								citiesJsonString[i] = selectedCitiesArrayList.get(i);
							}
							
						}	
						
					} else {

						citiesJsonString = new String[selectedCitiesArrayList.size()];
						for (int i = 0; i < selectedCitiesArrayList.size(); i++) {
							citiesJsonString[i] = selectedCitiesArrayList.get(i);
						}
					}
				}

				// Each picker's committed list is copied into a String array for the post, keeping
				// its order; a picker left at "Doesn't matter" sends an empty array.
				String[] relationshipJsonString = new String[selectedRelationshipArrayList.size()];
				for (int i = 0; i < selectedRelationshipArrayList.size(); i++) {
					relationshipJsonString[i] = selectedRelationshipArrayList.get(i);
				}

				String[] interestedJsonString = new String[selectedInterestInArrayList.size()];
				for (int i = 0; i < selectedInterestInArrayList.size(); i++) {
					interestedJsonString[i] = selectedInterestInArrayList.get(i);
				}

				String[] appearanceJsonString = new String[selectedApperanceArrayList.size()];
				for (int i = 0; i < selectedApperanceArrayList.size(); i++) {
					appearanceJsonString[i] = selectedApperanceArrayList.get(i);
				}

				String[] drinkJsonString = new String[selectedDrinkingArrayList.size()];
				for (int i = 0; i < selectedDrinkingArrayList.size(); i++) {
					drinkJsonString[i] = selectedDrinkingArrayList.get(i);
				}

				String[] smokeJsonString = new String[selectedSmokingArrayList.size()];
				for (int i = 0; i < selectedSmokingArrayList.size(); i++) {
					smokeJsonString[i] = selectedSmokingArrayList.get(i);
				}

				String[] eatJsonString = new String[selectedEatingArrayList.size()];
				for (int i = 0; i < selectedEatingArrayList.size(); i++) {
					eatJsonString[i] = selectedEatingArrayList.get(i);
				}

				String[] professionJsonString = new String[selectedProfessionArrayList.size()];
				for (int i = 0; i < selectedProfessionArrayList.size(); i++) {
					professionJsonString[i] = selectedProfessionArrayList.get(i);
				}
				
				String[] religionJsonString = new String[selectedReligionArrayList.size()];
				for (int i = 0; i < selectedReligionArrayList.size(); i++) {
					religionJsonString[i] = selectedReligionArrayList.get(i);
				}

				String[] incomeJsonString = new String[selectedIncomeArrayList.size()];
				for (int i = 0; i < selectedIncomeArrayList.size(); i++) {
					incomeJsonString[i] = selectedIncomeArrayList.get(i);
				}

				// Ages are read from the spinners at send time rather than from stored fields, so
				// the current spinner positions are what the server receives.
				quickSearchAge1String = fromAgeSpinner.getSelectedItem().toString();
				quickSearchAge2String = toAgeSpinner.getSelectedItem().toString();

				// myOwnIdString is the "userid" preference read during setup.
				params.put("id", myOwnIdString);
				params.put("aage1", quickSearchAge1String);
				params.put("aage2", quickSearchAge2String);
				params.put("country", countryString);

				// regionString is sent whatever the country. It holds the last region picked, or
				// null if no region was ever set.
				params.put("regions", regionString);
				
				params.put("cities", citiesJsonString);
				params.put("astatus", relationshipJsonString);
				params.put("aintrest", interestedJsonString);
				params.put("aappearance", appearanceJsonString);
				params.put("adrink", drinkJsonString);
				params.put("asmoke", smokeJsonString);
				params.put("aeat", eatJsonString);
				params.put("aprofession", professionJsonString);
				params.put("areligion", religionJsonString);
				params.put("aincome", incomeJsonString);

				// order is "active" or "new". pbox and obox are "1" when the box was ticked
				// through its row, "" after unticking, and null if the row was never clicked.
				params.put("order", showMeRadioString);
				params.put("pbox", photoCheckBoxString);
				params.put("obox", onlineCheckboxString);

				client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

						// Status 0 means no HTTP response arrived; it shows the toast below.
						if (statusCode == 401) {
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();

						} else {

							try {
								Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Only non-401 failures restore the form here. After a 401 the wheel
							// keeps showing behind the HttpHelper dialog.
							searchLayout.setVisibility(View.VISIBLE);
							searchProgressBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

						// Same two-pass parse as the city fetch: this first pass only checks for
						// code 10.
						try {
							JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

							int blockCodeReceived = js.getInt("success");

							// Check for incoming blocked code and blocked in this device if needed
							if (blockCodeReceived == 10)
								new HttpHelper(getActivity()).onBlocked();

						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						String res = null;
						try {
							res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						// A null body from ResponseHelper restores the form without any message.
						if (res == null) {

							searchLayout.setVisibility(View.VISIBLE);
							searchProgressBar.setVisibility(View.GONE);

						} else {

							try {
								JSONObject js = new JSONObject(res);

								String message = js.getString("success");
								// Code 1 carries an "ids" array of objects, each with an "id". An
								// empty array swaps the form for the invite panel. Otherwise the
								// ids are collected in server order, and the first one opens
								// ShowProfileActivity with the full list and position 0 in the
								// extras.
								if (message.equals("1")) {

									myIdString = sharedPreferences.getString("userid", "");
									JSONArray idsArray = js.getJSONArray("ids");

									if (idsArray.length() == 0) {

										inviteLayout.setVisibility(View.VISIBLE);
										searchLayout.setVisibility(View.GONE);
										searchProgressBar.setVisibility(View.GONE);

									} else {

										userIdsArrayList = new ArrayList<String>();

										for (int i = 0; i < idsArray.length(); i++) {

											JSONObject obj = idsArray.getJSONObject(i);
											userIdsArrayList.add(obj.getString("id"));
										}

										// senderpos is 0 because senderid is taken from index 0 of
										// the same list, so the two extras always agree.
										visitorIdString = userIdsArrayList.get(0);
										bundle.putString("senderid", visitorIdString);
										bundle.putInt("senderpos", 0);
										bundle.putStringArrayList("userids_list", userIdsArrayList);
										bundle.putString("type", "searchresults");
										bundle.putBoolean("to_show", true);

										searchLayout.setVisibility(View.VISIBLE);
										searchProgressBar.setVisibility(View.GONE);

										getActivity().startActivity(new Intent(getActivity(), ShowProfileActivity.class).putExtras(bundle));
									}

								} else if (message.equals("10")) {
									
									// Code 10 shows the banned-profile alert and leaves the wheel
									// as it is.
									ProfileBannedAlert.ProfileBanedAlert(getActivity());
									
								}else if (message.equals("100")) {
									
									// Code 100 carries a server-written "msg" that is shown
									// verbatim in a short toast before the form returns.
									String warning = js.getString("msg");
									
									try {
										Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									searchLayout.setVisibility(View.VISIBLE);
									searchProgressBar.setVisibility(View.GONE);
									
								}else if (message.equals("0")) {

									try {
										// Code 0 shows the generic toast, prefixed with the HTTP
										// status of the successful call, for example "200The
										// server is taking…".
										Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									searchLayout.setVisibility(View.VISIBLE);
									searchProgressBar.setVisibility(View.GONE);
								}

							} catch (Exception e) {

								// Any parse or key error in this block, such as a missing "ids"
								// array, shows "No Matches Found" and leaves the wheel showing.
								try {
									Toast.makeText(getActivity(), "No Matches Found", Toast.LENGTH_LONG).show();
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								e.printStackTrace();
							}

						}

					}
				});

			} else {
				// Offline: a centered toast, and the form comes back at once because no request
				// was made.
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				searchLayout.setVisibility(View.VISIBLE);
				searchProgressBar.setVisibility(View.GONE);
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This loads the four invite images and the no-match text. When no response arrives it shows
	 * the offline toast, and other failures are ignored.
	 */
	protected void loadImages() {
		try {
			AsyncHttpClient client = new AsyncHttpClient();

			sharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);

			String url = "https://www.app-server.example/apiv2/invite_friend.php";

			RequestParams params = new RequestParams();

			// Sends the stored user id. Unlike the search requests, this call does not check the
			// network_state flag first.
			params.put("id", sharedPreferences.getString("userid", ""));

			// Encoding password/username for basic auth
			String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
			String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statcode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

					if (statcode == 0) {

						try {
							Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onSuccess(int statcode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

					try {
						JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

						int blockCodeReceived = js.getInt("success");

						// Check for incoming blocked code and blocked in this device if needed
						if (blockCodeReceived == 10)
							new HttpHelper(getActivity()).onBlocked();

					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					String res = null;
					try {
						res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					if (res != null) {

						try {
							JSONObject js = new JSONObject(res);

							String success = js.getString("success");

							// Code 1 carries a "headerimg" object with four image URLs, which the
							// shared ImageLoader loads into the round views, and it also replaces
							// the invite heading. Other codes leave the panel as laid out.
							if (success.equals("1")) {

								JSONObject js1 = js.getJSONObject("headerimg");

								imgLoader.displayImage(js1.getString("image1"), img1);
								imgLoader.displayImage(js1.getString("image2"), img2);
								imgLoader.displayImage(js1.getString("image3"), img3);
								imgLoader.displayImage(js1.getString("image4"), img4);
								inviteTitle.setText("Aw! No matches found. Broaden your search to find suitable matches. ");
								inviteSubtext.setText("");

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the advanced picker options and stores them through AddHangoutData and then
	 * AddAllFeieldsData. It runs each time the advanced rows are expanded, and a successful reply
	 * replaces the static arrays. The committed selections are kept and are matched by name when a
	 * picker reopens.
	 */
	private void loadProfileFields() {

		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		boolean network_state = sharedPreferences.getBoolean("network_state", false);
		if (network_state) {
			String url = Constants.profileFieldsUrl;

			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
			String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

			RequestParams params = new RequestParams();
			// myIdString is assigned only by the result handlers of the two searches.
			params.put("id", myIdString);

			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

					if (statusCode == 401) {
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();

					} else {

						try {
							Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

					String res = null;
					try {
						res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (res != null) {

						try {
							JSONObject js = new JSONObject(res);

							String message = js.getString("success");
							if (message.equals("1")) {

								// The hangout arrays are stored first, so if the second call
								// throws, the eating, drinking and smoking pickers are still
								// usable. Code 2 is accepted without any action.
								AddHangoutData(js.getJSONArray("hangout_eat"), js.getJSONArray("hangout_drink"), js.getJSONArray("hangout_smoke"));
								AddAllFeieldsData(js.getJSONArray("facts_interested"), js.getJSONArray("status"), js.getJSONArray("facts_appearance"), js.getJSONArray("background_profession"), js.getJSONArray("religion"), js.getJSONArray("background_income"));

							} else if (message.equals("2")) {
							}else if (message.equals("10")) {
								
								// Code 10 shows the banned-profile alert; codes 100 and 0 below
								// only show toasts, and no code touches the form.
								ProfileBannedAlert.ProfileBanedAlert(getActivity());
								
							}else if (message.equals("100")) {
								
								String warning = js.getString("msg");							
								Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT).show();
								
							} else if (message.equals("0")) {
								Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}

					}

				}
			});

		} else {
			Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Sends the quick search: the user id, the two spinner ages, every entry of
	 * selectedCitiesArrayList as-is, and the selected region when the region spinner has one.
	 * Unlike the advanced search, "All Cities" is sent here by name. The search button calls it
	 * while the advanced rows are hidden.
	 */
	private void loadQuickSearchResults() {
		
		try {
			
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			boolean network_state = sharedPreferences.getBoolean("network_state", false);
			if (network_state) {
				String url = Constants.quickSearchUrl;

				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
				String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

				RequestParams params = new RequestParams();

				// Unlike the advanced search, the committed cities are sent without any special
				// case, so ["All Cities"] goes out as that one name.
				String[] citiesJsonString = new String[selectedCitiesArrayList.size()];
				for (int i = 0; i < selectedCitiesArrayList.size(); i++) {
					citiesJsonString[i] = selectedCitiesArrayList.get(i);
				}

				quickSearchAge1String = fromAgeSpinner.getSelectedItem().toString();
				quickSearchAge2String = toAgeSpinner.getSelectedItem().toString();

				params.put("id", myOwnIdString);
				params.put("search_age1", quickSearchAge1String);
				params.put("search_age2", quickSearchAge2String);
				params.put("search_city", citiesJsonString);
				
				// With no region adapter getSelectedItem() returns null and toString() throws. The
				// catch skips the parameter, and the request is still sent.
				try {
					String region = regionSpinner.getSelectedItem().toString();
					params.put("search_region", region);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

						if (statusCode == 401) {
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();

						} else {

							try {
								Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							searchLayout.setVisibility(View.VISIBLE);
							searchProgressBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

						// Unlike the other handlers, this one has no first pass for the blocked
						// code; code 10 is handled below as the banned alert instead.
						String res = null;
						try {
							res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if (res == null) {

							searchLayout.setVisibility(View.VISIBLE);
							searchProgressBar.setVisibility(View.GONE);

						} else {

							try {
								JSONObject js = new JSONObject(res);

								String message = js.getString("success");
								// The result codes are handled as in the advanced search: 1 opens
								// the first profile or the invite panel, 10 shows the banned
								// alert, and 100 and 0 show toasts.
								if (message.equals("1")) {

									myIdString = sharedPreferences.getString("userid", "");
									JSONArray idsArray = js.getJSONArray("ids");

									if (idsArray.length() == 0) {

										inviteLayout.setVisibility(View.VISIBLE);
										searchLayout.setVisibility(View.GONE);
										searchProgressBar.setVisibility(View.GONE);

									} else {

										// A fresh list replaces the previous results, so the
										// profile screen never receives ids from an earlier
										// search.
										userIdsArrayList = new ArrayList<String>();

										for (int i = 0; i < idsArray.length(); i++) {

											JSONObject obj = idsArray.getJSONObject(i);

											userIdsArrayList.add(obj.getString("id"));
										}

										visitorIdString = userIdsArrayList.get(0);
										bundle.putString("senderid", visitorIdString);
										bundle.putInt("senderpos", 0);
										bundle.putStringArrayList("userids_list", userIdsArrayList);
										bundle.putString("type", "searchresults");
										bundle.putBoolean("to_show", true);

										searchLayout.setVisibility(View.VISIBLE);
										searchProgressBar.setVisibility(View.GONE);

										getActivity().startActivity(new Intent(getActivity(), ShowProfileActivity.class).putExtras(bundle));
									}

								}else if (message.equals("10")) {
									
									ProfileBannedAlert.ProfileBanedAlert(getActivity());
									
								} else if(message.equals("100")){
									
									String warning = js.getString("msg");
									
									try {
										Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									searchLayout.setVisibility(View.VISIBLE);
									searchProgressBar.setVisibility(View.GONE);
									
								}else if (message.equals("0")) {

									Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
									searchLayout.setVisibility(View.VISIBLE);
									searchProgressBar.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								// Parse errors are only printed, so the wheel keeps showing.
								System.out.println(e);
								e.printStackTrace();
							}

						}

					}
				});

			} else {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				searchLayout.setVisibility(View.VISIBLE);
				searchProgressBar.setVisibility(View.GONE);
			}
			
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing here touches views directly. All lookups and listeners are set up in the delayed
	 * runnable, after rootView exists and the host activity has been created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		Handler handler = new Handler();
		// The view setup runs 500 ms after the activity is created and then touches rootView and
		// getActivity(). If the fragment is detached within that time, it does nothing.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				countryStringArray = getResources().getStringArray(R.array.countries_array);

				// The home city, age, id, gender and country come from MyPref. The country becomes
				// countryString, the parameter of the first city fetch.
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				myCityString = sharedPreferences.getString("city", "");
				myAgeString = sharedPreferences.getString("age", "");
				myOwnIdString = sharedPreferences.getString("userid", "");
				myGenderString = sharedPreferences.getString("gender", "");
				countryString = sharedPreferences.getString("country", "");
				countryString.trim();

				// The city list is still empty on first setup, so the city picker has no options
				// until a city reply arrives.
				citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

				// One shared checked-state array, large enough for every selection dialog
				for (int i = 0; i < 4000; i++) {
					checkboxStateArray.add(false);
				}

				// Replaces the 20-slot initial array with 4000 slots. Every dialog indexes this
				// array by option position, so an option list longer than 4000 entries would run
				// past its end.
				relationshipStatusArrayCheckedState = new boolean[checkboxStateArray.size()];
				for (int i = 0; i < relationshipStatusArrayCheckedState.length - 1; i++) {
					relationshipStatusArrayCheckedState[i] = false;
				}

				imgLoader = ImageLoader.getInstance();

				// The form starts hidden. It appears on city reply codes 1 or 2, on location reply
				// codes 5 or 6, from the invite button, or at the end of a search.
				searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
				searchLayout.setVisibility(View.GONE);

				searchProgressBar = (MaterialishProgressWheel) rootView.findViewById(R.id.search_progress_bar);

				// The invite panel and its four images are looked up now, though they are filled
				// only when the loadImages reply arrives.
				inviteLayout = (RelativeLayout) rootView.findViewById(R.id.invite_layout);
				searchCityLayout = (RelativeLayout) rootView.findViewById(R.id.city_layout);
				showOptionsLayout = (RelativeLayout) rootView.findViewById(R.id.show_more_options_bottom_pannel);
				img1 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img1);
				img2 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img2);
				img3 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img3);
				img4 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img4);

				inviteTitle = (TextView) rootView.findViewById(R.id.invite_friends_head);
				inviteSubtext = (TextView) rootView.findViewById(R.id.invite_friends_text);
				inviteBtn = (Button) rootView.findViewById(R.id.invite_friend_btn);

				relationshipLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_relationship_layout);
				interestedinLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_interestedin_layout);
				countryLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_country_layout);
				
				regionLayout = (RelativeLayout) rootView.findViewById(R.id.region_layout);
				
				appearanceLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_apperance_layout);
				drinkingLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_drinking_layout);
				smokingLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_smoking_layout);
				eatingLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_eating_layout);
				professionLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_profession_layout);
				religionLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_religion_layout);
				incomeLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_income_layout);
				showMeLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_show_me_layout);
				heightLayout = (RelativeLayout) rootView.findViewById(R.id.height_layout);

				citysTextView = (TextView) rootView.findViewById(R.id.city_dont_matter_title_text);

				// The label shows the stored home city before any city list has loaded.
				citysTextView.setText(myCityString);

				relationshipStatusTextView = (TextView) rootView.findViewById(R.id.profile_search_relationship_dont_matter_title_text);
				interestedInTextView = (TextView) rootView.findViewById(R.id.profile_search_interestedin_dont_matter_title_text);
				
				appearanceTextView = (TextView) rootView.findViewById(R.id.profile_search_apperance_dont_matter_title_text);
				drinkingHabitTextView = (TextView) rootView.findViewById(R.id.profile_search_drinking_dont_matter_title_text);
				smokingHabitTextView = (TextView) rootView.findViewById(R.id.profile_search_smoking_dont_matter_title_text);
				eatingHabitTextView = (TextView) rootView.findViewById(R.id.profile_search_eating_dont_matter_title_text);
				professionTextView = (TextView) rootView.findViewById(R.id.profile_search_profession_dont_matter_title_text);
				religionTextView = (TextView) rootView.findViewById(R.id.profile_search_religion_dont_matter_title_text);
				incomeTextView = (TextView) rootView.findViewById(R.id.profile_search_income_dont_matter_title_text);

				searchCityClickLayout = (RelativeLayout) rootView.findViewById(R.id.city_selectble_layout);
				relationshipClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_relationship_selectble_layout);
				interestedinClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_interestedin_selectble_layout);
				countryClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_country_selectble_layout);
				
				appearanceClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_apperance_selectble_layout);
				drinkingClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_drinking_selectble_layout);
				smokingClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_smoking_selectble_layout);
				eatingClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_eating_selectble_layout);
				professionClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_profession_selectble_layout);
				religionClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_religion_selectble_layout);
				incomeClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_income_selectble_layout);
				showMeMostActiveClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_show_me_most_active_radio_layout);
				showMeNewMemberActiveClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_show_me_new_members_radio_layout);
				showMeWithPhotoActiveClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_show_with_photo_check_box_layout);
				showMeOnlineActiveClickLayout = (RelativeLayout) rootView.findViewById(R.id.profile_search_show_online_only_check_box_layout);

				optionsArrowImage = (FasterImageView) rootView.findViewById(R.id.show_more_options_arrow);
				showMoreOptionsTextView = (TextView) rootView.findViewById(R.id.show_more_options_text);

				photoOnlyCheckBox = (CheckBox) rootView.findViewById(R.id.profile_search_with_photo_check_box);
				onlineNowCheckBox = (CheckBox) rootView.findViewById(R.id.profile_search_online_only_check_box);

				mostActiveRadioButton = (RadioButton) rootView.findViewById(R.id.profile_search_show_me_most_active_radio_button);
				newMemberRadioButton = (RadioButton) rootView.findViewById(R.id.profile_search_show_me_new_members_radio_button);

				fromHeightSpinner = (Spinner) rootView.findViewById(R.id.from_height_spinner);
				toHeightSpinner = (Spinner) rootView.findViewById(R.id.to_height_spinner);
				
				fromAgeSpinner = (Spinner) rootView.findViewById(R.id.from_age_spinner);
				toAgeSpinner = (Spinner) rootView.findViewById(R.id.to_age_spinner);
				
				searchButton = (RelativeLayout) rootView.findViewById(R.id.search_button_layout);
				
				regionSpinner = (Spinner) rootView.findViewById(R.id.region_dont_matter_title_text);
				
				countrySpinner = (Spinner) rootView.findViewById(R.id.profile_search_country_dont_matter_title_text);

				// Both height spinners share adapter1 and so list the same entries; each keeps its
				// own choice in height1String or height2String.
				ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(), R.array.search_heights_array, R.layout.height_spinner_layout);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fromHeightSpinner.setAdapter(adapter1);
				toHeightSpinner.setAdapter(adapter1);

				// Stores only the chosen text; loadAdvanceSearchResults parses it at send time.
				fromHeightSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						height1String = fromHeightSpinner.getSelectedItem().toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				// The upper height bound is tracked the same way, independently of the lower one.
				toHeightSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						height2String = toHeightSpinner.getSelectedItem().toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				// Most active is the default sort, matching the initial showMeRadioString.
				mostActiveRadioButton.setChecked(true);
				showMeRadioString = "active";

				// One adapter backs both age spinners, so they always offer the same ages.
				fromHeightAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.age_array, R.layout.height_spinner_layout);
				fromHeightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fromAgeSpinner.setAdapter(fromHeightAdapter);
				toAgeSpinner.setAdapter(fromHeightAdapter);
				
				String[] ageArray = getResources().getStringArray(R.array.age_array);

				// Every age in the resource is in the age list, so any of them can be chosen as a
				// default.
				for (int i = 0; i < ageArray.length; i++) {
					ageArrayList.add(ageArray[i]);
				}

				// Default ages are five years either side of the user's age, so for age 30 the
				// spinners start at 25 and 35. A bound missing from age_array leaves that spinner
				// at its first entry.
				String age1 = String.valueOf(Integer.parseInt(myAgeString) - 5);
				String age2 = String.valueOf(Integer.parseInt(myAgeString) + 5);

				if(ageArrayList.contains(age1)){
					fromAgeSpinner.setSelection(fromHeightAdapter.getPosition(age1));
				}				
				if(ageArrayList.contains(age2)){
					toAgeSpinner.setSelection(fromHeightAdapter.getPosition(age2));
				}		
				
				// Runs after the views above are wired, because it reads rootView for the action
				// bar views.
				customActionBar();

				// The saved country is selected before the listener is attached, and the
				// listener's own comparison then ignores that starting selection.
				registration1CountryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.countries_array, android.R.layout.simple_spinner_item);
				registration1CountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				countrySpinner.setAdapter(registration1CountryAdapter);
				countrySpinner.setSelection(registration1CountryAdapter.getPosition(countryString.trim()));

				String[] countriesArray = getResources().getStringArray(R.array.countries_array);

				for (int i = 0; i < countriesArray.length - 1; i++) {
					countriesArrayList.add(countriesArray[i]);
				}

				// cityString starts as the home city and is seeded as the only committed city, so
				// a quick search before any city reply sends the home city.
				cityString = myCityString;

				selectedCitiesArrayList.add(cityString);

				countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

						String selectedcountry = countrySpinner.getSelectedItem().toString();
						// The spinner fires onItemSelected once for its starting selection,
						// the saved country selected above. The comparison makes sure the
						// cities are fetched only when the country actually changes.
						if (!selectedcountry.equals(countryString.trim())) {
							// countryString is updated before the fetch because getCitiesList
							// posts it and checks it again in its reply.
							countryString = selectedcountry;
							getCitiesList();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				regionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

						// regionString is updated before fetching because
						// getCitiesListBasedOnRegion posts it. The comparison also stops a second
						// fetch when the adapter is rebuilt with the same region selected.
						String selectedRegionString = regionSpinner.getSelectedItem().toString();
						if (!selectedRegionString.equals(regionString)) {
							regionString = selectedRegionString;
							getCitiesListBasedOnRegion();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				// Opens the city picker over citysCharSequence using the shared checked-state
				// array. In advanced mode any mix of cities can be committed. In quick mode a
				// checked "All Cities" at index 0 wins over everything else. Nothing is committed
				// until Select.
				searchCityClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Cities");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									try {

										// Select replaces the committed list with the checked
										// entries, kept in list order.
										selectedCitiesArrayList = new ArrayList<String>();
										
										if (relationshipStatusArrayCheckedState != null) {

											for (int i = 0; i < citysCharSequence.length; i++) {
												
												if (citysCharSequence.length <= i)
													break;

												if (relationshipStatusArrayCheckedState[i]) {
													
													// Advanced mode takes every checked city. Quick mode
													// stops at index 0 when it is checked and commits it
													// alone, so checked slots {0, 3} commit only "All
													// Cities".
													if (relationshipLayout.getVisibility() == View.VISIBLE) {
														citysStringArray.add(citysCharSequence[i].toString());
														selectedCitiesArrayList.add(citysCharSequence[i].toString());
													}else{
														
														if(relationshipStatusArrayCheckedState[0]){
															citysStringArray.add(citysCharSequence[0].toString());
															selectedCitiesArrayList.add(citysCharSequence[0].toString());
															break;
														}else{
															citysStringArray.add(citysCharSequence[i].toString());
															selectedCitiesArrayList.add(citysCharSequence[i].toString());
														}														
													}
												}

											}

											// Joins the names for the label: one city gets a
											// trailing space ("Pune "), and several are
											// comma-separated ("Pune, Mumbai").
											if (citysStringArray.size() == 1) {
												String splitString = citysStringArray.get(0);

												citysSplitString = splitString + " ";

											} else {

												for (int i = 0; i < citysStringArray.size(); i++) {

													if (i == citysStringArray.size() - 1) {

														citysSplitString = citysSplitString + citysStringArray.get(i);

													} else {
														citysSplitString = citysSplitString + citysStringArray.get(i) + ", ";
													}
												}
											}

											// When nothing is checked, both modes commit "All
											// Cities" and make it cityString as well.
											if (citysSplitString.equals("")) {

												if (relationshipLayout.getVisibility() == View.VISIBLE) {
													cityString = "All Cities";
													citysSplitString = "All Cities";
													
													selectedCitiesArrayList.add(cityString);
												} else {
													cityString = "All Cities";
													citysSplitString = "All Cities";
	
													selectedCitiesArrayList.add(cityString);
												}
											}

											citysTextView.setText(citysSplitString);

											// The label scratch is cleared and every slot
											// unchecked so that the next dialog, of any kind,
											// starts blank.
											citysSplitString = "";
											citysStringArray.clear();

											for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
												
												if(relationshipStatusArrayCheckedState[i]){
													
													relationshipStatusArrayCheckedState[i] = false;
													
												}
												
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									try {
										// Cancel only clears the shared checks, so the committed
										// cities and the label stay as before.
										for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
											if (relationshipStatusArrayCheckedState[i]) {
												relationshipStatusArrayCheckedState[i] = false;
											}

										}

										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

							builderSingle.setMultiChoiceItems(citysCharSequence, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									// "All Cities" (index 0) excludes every other choice
									if (which == 0 && isChecked) {

										// create() below assigns citysDialog before any click can
										// arrive, so its list is reachable here.
										ListView lw = citysDialog.getListView();

										for (int i = 1; i < relationshipStatusArrayCheckedState.length; i++) {
											if (relationshipStatusArrayCheckedState[i]) {
												relationshipStatusArrayCheckedState[i] = false;
												lw.setItemChecked(i, false);
											}
										}
										
										relationshipStatusArrayCheckedState[which] = isChecked;
										
									} else {

										// Any other click, including unticking "All Cities",
										// clears index 0 in both the array and the visible list
										// before recording the click.
										relationshipStatusArrayCheckedState[0] = false;
										ListView lw = citysDialog.getListView();
										lw.setItemChecked(0, false);

										relationshipStatusArrayCheckedState[which] = isChecked;
									}

								}
							});
							// The dialog is created before the checks are set, which works only
							// because the builder holds the array itself rather than a copy of it.
							citysDialog = builderSingle.create();
							// The builder keeps a reference to this same array, so clearing and
							// re-marking it after create() but before show() sets the checks the
							// list starts with.
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							// With no committed city, cityString is pre-checked when listed;
							// otherwise index 0, the first option, is checked.
							if (selectedCitiesArrayList.size() == 0) {

								if (citysArrayList.contains(cityString)) {
									
									int cityIndex = citysArrayList.indexOf(cityString);									
									relationshipStatusArrayCheckedState[cityIndex] = true;
									
								} else {
									
									relationshipStatusArrayCheckedState[0] = true;
								}

							} else {

								// Committed names missing from the current list are skipped
								// instead of being checked.
								for (int i = 0; i < selectedCitiesArrayList.size(); i++) {
									int cityIndex = citysArrayList.indexOf(selectedCitiesArrayList.get(i));
									if(cityIndex != -1){
										relationshipStatusArrayCheckedState[cityIndex] = true;
									}									
								}
							}

							citysDialog.show();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// Switches modes by showing or hiding every advanced row together; the arrow
				// rotation and the label follow the change.
				showOptionsLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							if (relationshipLayout.getVisibility() == View.VISIBLE) {

								relationshipLayout.setVisibility(View.GONE);
								interestedinLayout.setVisibility(View.GONE);
								countryLayout.setVisibility(View.GONE);
								regionLayout.setVisibility(View.GONE);
								appearanceLayout.setVisibility(View.GONE);
								drinkingLayout.setVisibility(View.GONE);
								smokingLayout.setVisibility(View.GONE);
								eatingLayout.setVisibility(View.GONE);
								professionLayout.setVisibility(View.GONE);
								religionLayout.setVisibility(View.GONE);
								incomeLayout.setVisibility(View.GONE);
								showMeLayout.setVisibility(View.GONE);
								heightLayout.setVisibility(View.GONE);

								optionsArrowImage.setRotation(-90);

								showMoreOptionsTextView.setText("Show more options");

								// Collapsing returns to the quick-search defaults of India and the
								// home city. countryString is set before the spinner selection, so
								// the country listener sees no change and only the explicit
								// getCitiesList call fetches.
								countryString = "India";
								cityString = myCityString;
								countrySpinner.setSelection(registration1CountryAdapter.getPosition(countryString));
								getCitiesList();

							} else {

								try {
									sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
									boolean network_state = sharedPreferences.getBoolean("network_state", false);
									// Expanding needs the network flag. When it is false the rows
									// stay hidden and only a toast appears.
									if (network_state) {

										relationshipLayout.setVisibility(View.VISIBLE);
										interestedinLayout.setVisibility(View.VISIBLE);
										countryLayout.setVisibility(View.VISIBLE);
										
										// The region row appears only when the spinner's current
										// country is "United States".
										if(countrySpinner.getSelectedItem().toString().equals("United States")){
											regionLayout.setVisibility(View.VISIBLE);
										}else{
											regionLayout.setVisibility(View.GONE);
										}
										appearanceLayout.setVisibility(View.VISIBLE);
										drinkingLayout.setVisibility(View.VISIBLE);
										smokingLayout.setVisibility(View.VISIBLE);
										eatingLayout.setVisibility(View.VISIBLE);
										professionLayout.setVisibility(View.VISIBLE);
										religionLayout.setVisibility(View.VISIBLE);
										incomeLayout.setVisibility(View.VISIBLE);
										showMeLayout.setVisibility(View.VISIBLE);
										heightLayout.setVisibility(View.VISIBLE);

										optionsArrowImage.setRotation(90);

										showMoreOptionsTextView.setText("Show less options");

										// Expanding resets the city to the home city, refetches
										// the current country's cities, and reloads the picker
										// options.
										cityString = myCityString;
										getCitiesList();
										loadProfileFields();

									} else {
										Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// Relationship status picker. The interest, appearance, drinking, smoking, eating,
				// religion, profession and income pickers below follow the same flow. Select
				// commits the checked options to the picker's selected list and label, Cancel
				// keeps the previous commit, and both clear the shared checked-state array.
				relationshipClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// The options come with the profile fields; until they load there is no dialog.
							if (relationshipStatusArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Relationship Status");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedRelationshipArrayList = new ArrayList<String>();

									// Slot i belongs to relationshipStatusArray[i]; slots beyond
									// the option count are never read.
									for (int i = 0; i < relationshipStatusArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusStringArray.add(relationshipStatusArray[i].toString());
											selectedRelationshipArrayList.add(relationshipStatusArray[i].toString());
										}
									}

									// One choice gets a trailing space ("Single "), and several
									// are comma-joined ("Single, Divorced").
									if (relationshipStatusStringArray.size() == 1) {
										String splitString = relationshipStatusStringArray.get(0);
										relationshipStatusString = splitString + " ";
									} else {

										for (int i = 0; i < relationshipStatusStringArray.size(); i++) {
											if (i == relationshipStatusStringArray.size() - 1) {
												relationshipStatusString = relationshipStatusString + relationshipStatusStringArray.get(i);
											} else {

												relationshipStatusString = relationshipStatusString + relationshipStatusStringArray.get(i) + ", ";
											}
										}
									}

									// No choice shows "Doesn't matter" and leaves an empty
									// committed list, which the advanced search sends as an empty
									// array.
									if (relationshipStatusString.equals("")) {
										relationshipStatusString = "Doesn't matter";
									}

									relationshipStatusTextView.setText(relationshipStatusString);

									relationshipStatusString = "";
									relationshipStatusStringArray.clear();

									// Unchecking every slot after Select keeps the next picker
									// from opening with this picker's checks.
									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							// Each click is recorded straight into the shared array, which Select
							// reads afterwards.
							builderSingle.setMultiChoiceItems(relationshipStatusArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							// As in the city picker, the checks are set after create() through the
							// shared array reference.
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							// Re-checks each committed option by looking its name up in the
							// current option array; the lookup matches because that array holds
							// the Strings read from the reply.
							if (selectedRelationshipArrayList.size() != 0) {
								for (int i = 0; i < selectedRelationshipArrayList.size(); i++) {
									int religionArrayIndex = Arrays.asList(relationshipStatusArray).indexOf(selectedRelationshipArrayList.get(i));

									relationshipStatusArrayCheckedState[religionArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				interestedinClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Interest picker, following the relationship status flow over
							// interestedInArray.
							if (interestedInArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Interested In");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// The committed list is replaced only here on Select, so
									// Cancel keeps the earlier interests.
									selectedInterestInArrayList = new ArrayList<String>();

									for (int i = 0; i < interestedInArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											interestedInStringArray.add(interestedInArray[i].toString());
											selectedInterestInArrayList.add(interestedInArray[i].toString());
										}
									}

									if (interestedInStringArray.size() == 1) {
										String splitString = interestedInStringArray.get(0);
										interestedInString = splitString + " ";
									} else {

										for (int i = 0; i < interestedInStringArray.size(); i++) {
											if (i == interestedInStringArray.size() - 1) {
												interestedInString = interestedInString + interestedInStringArray.get(i);
											} else {

												interestedInString = interestedInString + interestedInStringArray.get(i) + ", ";
											}
										}
									}

									if (interestedInString.equals("")) {
										interestedInString = "Doesn't matter";
									}

									interestedInTextView.setText(interestedInString);

									interestedInString = "";
									interestedInStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(interestedInArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedInterestInArrayList.size() != 0) {
								for (int i = 0; i < selectedInterestInArrayList.size(); i++) {
									// Maps each committed interest back to its slot by name, so
									// reopening shows the last committed set checked.
									int interestedArrayIndex = Arrays.asList(interestedInArray).indexOf(selectedInterestInArrayList.get(i));

									relationshipStatusArrayCheckedState[interestedArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				appearanceClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Appearance picker, following the same flow over appearanceArray.
							if (appearanceArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Appearance");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedApperanceArrayList = new ArrayList<String>();

									// Slot i belongs to appearanceArray[i], in the order of the
									// reply's "facts_appearance" array.
									for (int i = 0; i < appearanceArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											appearanceStringArray.add(appearanceArray[i].toString());
											selectedApperanceArrayList.add(appearanceArray[i].toString());
										}
									}

									if (appearanceStringArray.size() == 1) {
										String splitString = appearanceStringArray.get(0);
										appearanceString = splitString + " ";
									} else {

										for (int i = 0; i < appearanceStringArray.size(); i++) {
											if (i == appearanceStringArray.size() - 1) {
												appearanceString = appearanceString + appearanceStringArray.get(i);
											} else {

												appearanceString = appearanceString + appearanceStringArray.get(i) + ", ";
											}
										}
									}

									if (appearanceString.equals("")) {
										appearanceString = "Doesn't matter";
									}

									appearanceTextView.setText(appearanceString);

									appearanceString = "";
									appearanceStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(appearanceArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedApperanceArrayList.size() != 0) {
								for (int i = 0; i < selectedApperanceArrayList.size(); i++) {
									// A committed appearance is re-checked at its current index in
									// appearanceArray.
									int apperanceArrayIndex = Arrays.asList(appearanceArray).indexOf(selectedApperanceArrayList.get(i));

									relationshipStatusArrayCheckedState[apperanceArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				drinkingClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Drinking picker over drinkingArray, whose options start at index 1
							// of the reply's "hangout_drink" array.
							if (drinkingArray == null) {
								return;
							}
							
							ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme);
							
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Drinking Habit");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Select collects the checked drinking options in option
									// order, whatever order they were clicked in.
									selectedDrinkingArrayList = new ArrayList<String>();

									for (int i = 0; i < drinkingArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											drinkingHabitStringArray.add(drinkingArray[i].toString());
											selectedDrinkingArrayList.add(drinkingArray[i].toString());
										}
									}

									if (drinkingHabitStringArray.size() == 1) {
										String splitString = drinkingHabitStringArray.get(0);
										drinkingHabitString = splitString + " ";
									} else {

										for (int i = 0; i < drinkingHabitStringArray.size(); i++) {
											if (i == drinkingHabitStringArray.size() - 1) {
												drinkingHabitString = drinkingHabitString + drinkingHabitStringArray.get(i);
											} else {

												drinkingHabitString = drinkingHabitString + drinkingHabitStringArray.get(i) + ", ";
											}
										}
									}

									if (drinkingHabitString.equals("")) {
										drinkingHabitString = "Doesn't matter";
									}

									drinkingHabitTextView.setText(drinkingHabitString);

									drinkingHabitString = "";
									drinkingHabitStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(drinkingArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedDrinkingArrayList.size() != 0) {
								for (int i = 0; i < selectedDrinkingArrayList.size(); i++) {
									// Each committed drinking option is re-checked by name when
									// the dialog reopens.
									int drinkArrayIndex = Arrays.asList(drinkingArray).indexOf(selectedDrinkingArrayList.get(i));

									relationshipStatusArrayCheckedState[drinkArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				smokingClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Smoking picker over smokingArray, whose options start at index 1 of
							// "hangout_smoke".
							if (smokingArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Smoking Habit");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedSmokingArrayList = new ArrayList<String>();

									// Slot i belongs to smokingArray[i]; a shorter option list
									// simply leaves the higher slots unread.
									for (int i = 0; i < smokingArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											smokingHabitStringArray.add(smokingArray[i].toString());
											selectedSmokingArrayList.add(smokingArray[i].toString());
										}
									}

									if (smokingHabitStringArray.size() == 1) {
										String splitString = smokingHabitStringArray.get(0);
										smokingHabitString = splitString + " ";
									} else {

										for (int i = 0; i < smokingHabitStringArray.size(); i++) {
											if (i == smokingHabitStringArray.size() - 1) {
												smokingHabitString = smokingHabitString + smokingHabitStringArray.get(i);
											} else {

												smokingHabitString = smokingHabitString + smokingHabitStringArray.get(i) + ", ";
											}
										}
									}

									if (smokingHabitString.equals("")) {
										smokingHabitString = "Doesn't matter";
									}

									smokingHabitTextView.setText(smokingHabitString);

									smokingHabitString = "";
									smokingHabitStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(smokingArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedSmokingArrayList.size() != 0) {
								for (int i = 0; i < selectedSmokingArrayList.size(); i++) {
									// Each committed smoking option is restored to its slot before
									// the dialog is shown.
									int smokeArrayIndex = Arrays.asList(smokingArray).indexOf(selectedSmokingArrayList.get(i));

									relationshipStatusArrayCheckedState[smokeArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				eatingClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {							
							// Eating picker over eatingArray, whose options start at index 1 of
							// "hangout_eat".
							if (eatingArray == null) {
								return;
							}
							
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Eating Habit");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedEatingArrayList = new ArrayList<String>();

									// Select collects the checked eating options in option order.
									for (int i = 0; i < eatingArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											eatingHabitStringArray.add(eatingArray[i].toString());
											selectedEatingArrayList.add(eatingArray[i].toString());
										}
									}

									if (eatingHabitStringArray.size() == 1) {
										String splitString = eatingHabitStringArray.get(0);
										eatingHabitString = splitString + " ";
									} else {

										for (int i = 0; i < eatingHabitStringArray.size(); i++) {
											if (i == eatingHabitStringArray.size() - 1) {
												eatingHabitString = eatingHabitString + eatingHabitStringArray.get(i);
											} else {

												eatingHabitString = eatingHabitString + eatingHabitStringArray.get(i) + ", ";
											}
										}
									}

									if (eatingHabitString.equals("")) {
										eatingHabitString = "Doesn't matter";
									}

									eatingHabitTextView.setText(eatingHabitString);

									eatingHabitString = "";
									eatingHabitStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(eatingArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedEatingArrayList.size() != 0) {
								for (int i = 0; i < selectedEatingArrayList.size(); i++) {
									// Each committed eating option is re-checked by name on
									// reopening.
									int eatArrayIndex = Arrays.asList(eatingArray).indexOf(selectedEatingArrayList.get(i));

									relationshipStatusArrayCheckedState[eatArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				religionClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Religion picker, following the same flow over religionArray.
							if (religionArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Religion");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedReligionArrayList = new ArrayList<String>();

									// Slot i belongs to religionArray[i], in the order of the
									// reply's "religion" array.
									for (int i = 0; i < religionArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											religionStringArray.add(religionArray[i].toString());
											selectedReligionArrayList.add(religionArray[i].toString());
										}
									}

									if (religionStringArray.size() == 1) {
										String splitString = religionStringArray.get(0);
										religionString = splitString + " ";
									} else {

										for (int i = 0; i < religionStringArray.size(); i++) {
											if (i == religionStringArray.size() - 1) {
												religionString = religionString + religionStringArray.get(i);
											} else {

												religionString = religionString + religionStringArray.get(i) + ", ";
											}
										}
									}

									if (religionString.equals("")) {
										religionString = "Doesn't matter";
									}

									religionTextView.setText(religionString);

									religionString = "";
									religionStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(religionArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedReligionArrayList.size() != 0) {
								for (int i = 0; i < selectedReligionArrayList.size(); i++) {
									// Each committed religion is re-checked at its index in the
									// current option array.
									int religionArrayIndex = Arrays.asList(religionArray).indexOf(selectedReligionArrayList.get(i));

									relationshipStatusArrayCheckedState[religionArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				professionClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Profession picker, following the same flow over professionArray.
							if (professionArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Profession");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedProfessionArrayList = new ArrayList<String>();

									// Select collects the checked professions in option order.
									for (int i = 0; i < professionArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											professionStringArray.add(professionArray[i].toString());
											selectedProfessionArrayList.add(professionArray[i].toString());
										}
									}

									if (professionStringArray.size() == 1) {
										String splitString = professionStringArray.get(0);
										professionString = splitString + " ";
									} else {

										for (int i = 0; i < professionStringArray.size(); i++) {
											if (i == professionStringArray.size() - 1) {
												professionString = professionString + professionStringArray.get(i);
											} else {

												professionString = professionString + professionStringArray.get(i) + ", ";
											}
										}
									}

									if (professionString.equals("")) {
										professionString = "Doesn't matter";
									}

									professionTextView.setText(professionString);

									professionString = "";
									professionStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(professionArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedProfessionArrayList.size() != 0) {
								for (int i = 0; i < selectedProfessionArrayList.size(); i++) {
									// Each committed profession is re-checked by name before the
									// dialog is shown.
									int professionArrayIndex = Arrays.asList(professionArray).indexOf(selectedProfessionArrayList.get(i));

									relationshipStatusArrayCheckedState[professionArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				incomeClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Income picker over incomeArray, which leaves out the first and last
							// entries of "background_income".
							if (incomeArray == null) {
								return;
							}
						
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
							builderSingle.setTitle("Select Annual Income");

							builderSingle.setPositiveButton("Select", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									selectedIncomeArrayList = new ArrayList<String>();

									// Slot i belongs to incomeArray[i], which is element i + 1 of
									// the reply array because of the skipped first entry.
									for (int i = 0; i < incomeArray.length; i++) {

										if (relationshipStatusArrayCheckedState[i]) {
											incomeStringArray.add(incomeArray[i].toString());
											selectedIncomeArrayList.add(incomeArray[i].toString());
										}
									}

									if (incomeStringArray.size() == 1) {
										String splitString = incomeStringArray.get(0);
										incomeString = splitString + " ";
									} else {

										for (int i = 0; i < incomeStringArray.size(); i++) {
											if (i == incomeStringArray.size() - 1) {
												incomeString = incomeString + incomeStringArray.get(i);
											} else {

												incomeString = incomeString + incomeStringArray.get(i) + ", ";
											}
										}
									}

									if (incomeString.equals("")) {
										incomeString = "Doesn't matter";
									}

									incomeTextView.setText(incomeString);

									incomeString = "";
									incomeStringArray.clear();

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}
								}
							});

							builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									for (int i = 0; i < relationshipStatusArrayCheckedState.length; i++) {
										if (relationshipStatusArrayCheckedState[i]) {
											relationshipStatusArrayCheckedState[i] = false;
										}

									}

									dialog.dismiss();
								}
							});

							builderSingle.setMultiChoiceItems(incomeArray, relationshipStatusArrayCheckedState, new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {

									relationshipStatusArrayCheckedState[which] = isChecked;

								}
							});
							AlertDialog myAlertDialog = builderSingle.create();
							Arrays.fill(relationshipStatusArrayCheckedState, false);

							if (selectedIncomeArrayList.size() != 0) {
								for (int i = 0; i < selectedIncomeArrayList.size(); i++) {
									// Each committed income is re-checked at its index in
									// incomeArray.
									int incomeArrayIndex = Arrays.asList(incomeArray).indexOf(selectedIncomeArrayList.get(i));

									relationshipStatusArrayCheckedState[incomeArrayIndex] = true;
								}
							}

							myAlertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				// Makes this row and the new-members row a radio pair. Tapping the
				// already-selected row only clears the other button. Otherwise it checks itself,
				// clears the other, and sets the sort to "active".
				showMeMostActiveClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
						
							if (mostActiveRadioButton.isChecked()) {

								newMemberRadioButton.setChecked(false);

							} else {

								mostActiveRadioButton.setChecked(true);
								newMemberRadioButton.setChecked(false);
								showMeRadioString = "active";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				// The mirror of the most-active row; selecting it sets the sort to "new".
				showMeNewMemberActiveClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {							
							if (newMemberRadioButton.isChecked()) {

								mostActiveRadioButton.setChecked(false);

							} else {

								mostActiveRadioButton.setChecked(false);
								newMemberRadioButton.setChecked(true);
								showMeRadioString = "new";
							}							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				// Toggles the photo box through its row; pbox becomes "1" when ticked and "" when
				// unticked.
				showMeWithPhotoActiveClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {							
							if (photoOnlyCheckBox.isChecked()) {

								photoOnlyCheckBox.setChecked(false);
								photoCheckBoxString = "";

							} else {

								photoOnlyCheckBox.setChecked(true);
								photoCheckBoxString = "1";

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				// Toggles the online box the same way; obox becomes "1" or "".
				showMeOnlineActiveClickLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
						
							if (onlineNowCheckBox.isChecked()) {

								onlineNowCheckBox.setChecked(false);
								onlineCheckboxString = "";

							} else {

								onlineNowCheckBox.setChecked(true);
								onlineCheckboxString = "1";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				
				// Hides the form and shows the wheel before any request; the handlers of the
				// chosen search bring the form back.
				searchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						searchLayout.setVisibility(View.GONE);
						searchProgressBar.setVisibility(View.VISIBLE);
						
						try {
							// Visible advanced rows mean advanced search, and hidden rows mean
							// quick search.
							if (relationshipLayout.getVisibility() == View.VISIBLE) {													
								
								loadAdvanceSearchResults();
							} else {
								
								loadQuickSearchResults();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				// sendIpAddressToGetLocation runs 100 ms after the wiring above and uses the
				// countryString read from MyPref.
				Handler handler = new Handler();
				Runnable myRunnable = new Runnable() {
					
					@Override
					public void run() {
						
						sendIpAddressToGetLocation();
						
					}
				};
				handler.postDelayed(myRunnable, 100);							

				// Starts at once, so the invite panel is already filled if a search comes back
				// empty.
				loadImages();

				// Returns from the invite panel to the search form without sending anything.
				inviteBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						inviteLayout.setVisibility(View.GONE);
						searchLayout.setVisibility(View.VISIBLE);
					}

				});

			}
		}, 500);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Records a Flurry page view each time the fragment is created.
		FlurryAgent.onPageView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		try {
			// rootView is created here and reused by the delayed setup, which depends on it being
			// non-null.
			rootView = inflater.inflate(R.layout.profile_search_layout, container, false);
			actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			// Registered on the host activity and removed in onDestroy, so the badge can update
			// while the fragment exists.
			getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NotFoundException e) {
			e.printStackTrace();
		}
		return rootView;
	}	

	@Override
	public void onDestroy() {
		// Unregisters the count receiver from the host, then releases rootView's drawables through
		// MemoryMgmtUtils.
		getActivity().unregisterReceiver(countReceiver);	

		new MemoryMgmtUtils().unbindDrawables(rootView);

		super.onDestroy();

	}
	
	/**
	 * This records a friend invite together with the device id. When no response arrives it shows
	 * the failure toast.
	 */
	protected void save(String requestId, List<String> invitedFriends) {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);

			AsyncHttpClient client = new AsyncHttpClient();

			String url = "https://www.app-server.example/apiv2/fb_invite.php";

			RequestParams params = new RequestParams();

			// fb_id is the request id and friends the invited list; dev_id is the device's
			// ANDROID_ID from Settings.Secure.
			params.put("fb_id", requestId);
			params.put("friends", invitedFriends);
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("dev_id", Secure.getString(getActivity().getContentResolver(), Secure.ANDROID_ID));

			// Encoding password/username for basic auth
			String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
			String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statcode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

					// A 401 opens the HttpHelper dialog, and any other status shows the generic
					// toast with the status prefixed.
					if (statcode == 401) {
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();

					} else {

						try {
								
							Toast.makeText(getActivity(), statcode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_LONG).show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statcode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

					// Only the blocked code is checked; nothing else in the reply is used.
					try {
						JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

						int blockCodeReceived = js.getInt("success");

						// Check for incoming blocked code and blocked in this device if needed
						if (blockCodeReceived == 10)
							new HttpHelper(getActivity()).onBlocked();

					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First city and country load, run once from setup. It posts countryString, clears the
	 * "current_screen" preference on any successful reply, and rebuilds the city lists much like
	 * getCitiesList. On codes 5 or 6 it sets the country and region spinners and reveals the form.
	 */
	private void sendIpAddressToGetLocation() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			boolean network_state = sharedPreferences.getBoolean("network_state", false);
			if (network_state) {
				String url = Constants.searchUrl;

				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
				String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", "Basic " + base64EncodedCredentials);

				RequestParams params = new RequestParams();
				params.put("country", countryString);

				client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

						if (statusCode == 401) {
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();

						} else {

							try {
								Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

						try {
							JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

							int blockCodeReceived = js.getInt("success");

							// Check for incoming blocked code and blocked in this device if needed
							if (blockCodeReceived == 10)
								new HttpHelper(getActivity()).onBlocked();

						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// Runs on every successful reply, before the body is even checked for
						// null.
						SharedPreferences store = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = store.edit();
						editor.putString("current_screen", "");
						editor.commit();

						String res = null;
						try {
							res = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (res != null) {

							try {

								// Both city lists are replaced before parsing, so a failed parse
								// leaves no cities and no committed city.
								citysArrayList = new ArrayList<String>();

								selectedCitiesArrayList = new ArrayList<String>();

								JSONObject js = new JSONObject(res);
								
								// Unlike getCitiesList, the United States list here has no "All
								// Cities" entry at index 0.
								if(countryString.equals("United States")){
									
									JSONArray regionArray = js.getJSONArray("regions");
									for (int i = 0; i < regionArray.length(); i++) {
										JSONObject obj = regionArray.getJSONObject(i);
										String region = obj.getString("Region");
										regionsArrayList.add(region);
									}
									
									JSONArray citiesArray = js.getJSONArray("cities");
									for (int i = 0; i < citiesArray.length(); i++) {
										JSONObject obj = citiesArray.getJSONObject(i);
										String cities = obj.getString("City");
										citysArrayList.add(cities);
									}

									citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

									if (citysArrayList.contains(cityString)) {
										citysTextView.setText(cityString);
										selectedCitiesArrayList.add(cityString);
									} else {
										citysTextView.setText("New York");
										selectedCitiesArrayList.add("New York");
									}
									
									regionLayout.setVisibility(View.VISIBLE);
									
								}else {

									// India is matched here ignoring case and surrounding spaces,
									// while getCitiesList needs the exact name.
									if (countryString.trim().equalsIgnoreCase("India")) {

										citysArrayList.add("All Cities");
										citysArrayList.add("Bangalore");
										citysArrayList.add("Chennai");
										citysArrayList.add("Delhi NCR");
										citysArrayList.add("Hyderabad");
										citysArrayList.add("Kolkata");
										citysArrayList.add("Mumbai");
										citysArrayList.add("Pune");
									}

									JSONArray citiesArray = js.getJSONArray("cities");
									for (int i = 0; i < citiesArray.length(); i++) {
										JSONObject obj = citiesArray.getJSONObject(i);
										String cities = obj.getString("City");
										citysArrayList.add(cities);
									}

									citysCharSequence = citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

									if (citysArrayList.contains(cityString)) {
										citysTextView.setText(cityString);
										selectedCitiesArrayList.add(cityString);
									} else {
										// With no match the first entry becomes cityString. An
										// empty list throws, and the catch leaves the label at the
										// home city.
										cityString = citysArrayList.get(0);
										citysTextView.setText(cityString);
										selectedCitiesArrayList.add(cityString);
									}
									
									regionLayout.setVisibility(View.GONE);
									
								}	

								String message = js.getString("success");
								// Codes 5 and 6 set the spinners. A country found in
								// countriesArrayList is selected, and the region spinner gets the
								// collected regions with the saved "region" preference selected.
								// Any other country falls back to India, and since that differs
								// from countryString, the country listener then runs getCitiesList
								// for India.
								if (message.equals("6") || message.equals("5")) {

									if (countriesArrayList.contains(countryString)) {
										countrySpinner.setSelection(registration1CountryAdapter.getPosition(countryString));

										registration1RegionAdapter = new ArrayAdapter<String>(getActivity(),
												android.R.layout.simple_spinner_item, regionsArrayList);
										registration1RegionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										regionSpinner.setAdapter(registration1RegionAdapter);
										regionSpinner.setSelection(registration1RegionAdapter.getPosition(sharedPreferences.getString("region", "")));
									} else {

										// The fallback only moves the spinner; countryString
										// changes when the country listener fires.
										countrySpinner.setSelection(registration1CountryAdapter.getPosition("India"));
									}
									
									searchLayout.setVisibility(View.VISIBLE);
									searchProgressBar.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								System.out.println(e);
								e.printStackTrace();
							}

						}

					}
				});

			} else {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks a BaseActivity host to show another fragment, then rebroadcasts the current badge
	 * number as "homecount". Nothing happens once the fragment is detached.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}

		try {
			// An empty or non-numeric badge makes parseInt throw NumberFormatException, which is
			// caught, and no broadcast is sent.
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
