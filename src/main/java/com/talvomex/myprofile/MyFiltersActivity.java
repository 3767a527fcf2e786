/*
 * Shows and edits the user's match filters (an age range picked with two spinners and up to five
 * relationship statuses) and lists the users they have blocked. onCreateView finds the views and
 * builds the action bar spinner. onActivityCreated binds adapters and listeners, then after 160 ms
 * loadMyFiltersData fetches the saved values and block list from the server to fill the form.
 * Clicking a status row toggles its checkbox and the matching statusNValue string, and the save
 * row validates the form before sendSaveData posts the ages and status values. Both requests read
 * credentials and the user id from the "MyPref" shared preferences and run only while its
 * "network_state" flag is true.
 */
package com.talvomex.myprofile;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.Utility;
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.adapters.MyProfileBlockedUsersAdapter;
import com.talvomex.beanclass.MyProfileBlockedUsersBean;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.constants.Constants;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A support-library Fragment that is its own click listener for the five status rows and the save
 * row.
 */
public class MyFiltersActivity extends Fragment implements View.OnClickListener {

	/**
	 * These static view fields are reassigned each time onCreateView or customActionBar runs, so
	 * they always point at the most recently created view.
	 */
	public static TextView	actionbarTitleTextView, actionbarHomeCountTextView, actionbarSubTitleTextView;
	static FasterImageView	actionbarHomeImage;

	static View	rootView;
	static 	Spinner actionbarSpinner;

	ActionBar	actionBar;
	SlidingMenu	slidingMenu;
	SharedPreferences	sharedPreferences;
	ProgressDialog	progressDialog;
	SharedPreferences.Editor	editor;
	/**
	 * age1String and age2String hold the ages the save button compares against, spinnerAge1 and
	 * spinnerAge2 the current spinner picks, and status1 to status5 the raw status strings from
	 * the last load.
	 */
	public static	String spinnerAge1, spinnerAge2, myIdString, genderString,  resultData, age1String, age2String, status1,status2, status3, status4, status5;


	FasterImageView	image;
	ArrayAdapter<CharSequence>	fromHeightAdapter;		
	Spinner fromAgeSpinner, toAgeSpinner;
	/**
	 * Read from ChatCountUtil in customActionBar.
	 */
	private	int	chatCount;
	/**
	 * Set by the AdapterBaseMaps constructor to the list it receives, so after customActionBar it
	 * is the same list as myMatchesList.
	 */
	ArrayList<ObjectLayers>		data;
	/**
	 * Filled in onActivityCreated with every age_array entry except the last.
	 */
	ArrayList<String> ageArrayList = new ArrayList<String>();
	Bundle		bundle = new Bundle();
	Canvas		canvas = new Canvas();
	ArrayList<ObjectLayers> myMatchesList = new ArrayList<ObjectLayers>();
	Fragment	newFragment = null;
	boolean setvalue;
	int selectedPosition = 0, totalHomeCount;
	Bundle extras;
	/**
	 * Enabled by any edit and disabled again after a successful save.
	 */
	public static RelativeLayout saveButton;
	RelativeLayout filterStatusSingleCheckboxLayout  ,filterStatusMarriedCheckboxLayout, 
	filterStatusDivorcedCheckboxLayout,  filterStatusSeperatedCheckboxLayout,
	filterStatusWidowedCheckboxLayout, errorMessageLayout, filtersLayout;
	ScrollView	filtersScrollView;
	MaterialishProgressWheel filtersProgressBar;
	public static	ListView blockedUsersListView;
	public static	TextView emptyBlockListTextView;

	CheckBox filterStatusSingleCheckbox, filterStatusMarriedCheckbox, filterStatusDivorcedCheckbox,
	filterStatusSeperatedCheckbox, filterStatusWidowedCheckbox;

	FasterImageView		errorMessageImageView, errorMessageShadowImage;
	ArrayList<MyProfileBlockedUsersBean> blockedUsersArrayList;
	MyProfileBlockedUsersAdapter blockedUsersAdapter;

	static TextView	errorMsgTextView;
	static TextView	filtersAgeMaxSeekbarValueTixtView;
	
	/**
	 * Each value is either empty or the status word sent as rstatusN. Widowed is kept in
	 * status4Value and Separated in status5Value, which matches the status4 and status5 fields
	 * read on load.
	 */
	String status1Value = "", status2Value = "", status3Value = "", status4Value = "", status5Value = "";


	@Override
	public void onResume() {
		// Reports a "My Filters" screen view to the application's analytics tracker on every
		// resume.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("My Filters");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A single adapter serves both spinners, so they offer the same ages, and getPosition on
		// it gives the index for either spinner.
		fromHeightAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.age_array,R.layout.height_spinner_layout);
		fromHeightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromAgeSpinner.setAdapter(fromHeightAdapter);
		toAgeSpinner.setAdapter(fromHeightAdapter);

		Resources res = getResources();
		String[] items = res.getStringArray(R.array.age_array);
		// The loop stops one short of the end, so with items {a, b, c} ageArrayList gets only a
		// and b.
		for(int i=0;i<items.length-1;i++)
		{
			ageArrayList.add(items[i]);
		}

		fromAgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This method is called when an item is selected from the Spinner.Save settings button remains disabled until the data is modified.
				spinnerAge1 = fromAgeSpinner.getSelectedItem().toString();
				// This also fires when setSelection is called from the load. Because age1String
				// already holds the loaded age, an equal pick leaves save disabled, and any other
				// pick enables it and becomes the new reference value.
				if(!spinnerAge1.equals(age1String)){
					saveButton.setEnabled(true);
					age1String		=	fromAgeSpinner.getSelectedItem().toString();

				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		toAgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinnerAge2 = toAgeSpinner.getSelectedItem().toString();
				// Same rule as the from-age spinner, using age2String as the reference.
				if(!spinnerAge2.equals(age2String)){
					saveButton.setEnabled(true);
					age2String		=	toAgeSpinner.getSelectedItem().toString();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The adapter shares this list. loadMyFiltersData appends to it and then notifies the
		// adapter.
		blockedUsersArrayList	=	new ArrayList<MyProfileBlockedUsersBean>();
		blockedUsersAdapter		=	new MyProfileBlockedUsersAdapter(getActivity(), blockedUsersListView, blockedUsersArrayList);
		blockedUsersListView.setAdapter(blockedUsersAdapter);


		filterStatusSingleCheckboxLayout.setOnClickListener(this);
		filterStatusMarriedCheckboxLayout.setOnClickListener(this);
		filterStatusDivorcedCheckboxLayout.setOnClickListener(this);
		filterStatusSeperatedCheckboxLayout.setOnClickListener(this);
		filterStatusWidowedCheckboxLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Save starts disabled; the spinner listeners and onClick enable it.
		saveButton.setEnabled(false);

		// fill list
		Handler	handler	=	new Handler();
		Runnable action = new Runnable() {
			@Override
			public void run() {
				loadMyFiltersData();
			}
		};
		// The load is posted to the main-thread handler with a 160 ms delay instead of running
		// inside this callback.
		handler.postDelayed(action, 160);
	}

	@Override
	public void onClick(View view) {
		// Each status row flips its checkbox and sets or clears its value string. Any click
		// enables save, even one that puts the box back to its loaded state.
		switch (view.getId()) {
		case R.id.filters_status_single_checkbox_layout:
			saveButton.setEnabled(true);
			if(filterStatusSingleCheckbox.isChecked()){
				filterStatusSingleCheckbox.setChecked(false);
				status1Value	=	"";

			}else{
				filterStatusSingleCheckbox.setChecked(true);
				status1Value	=	"Single";
			}
			break;

		case R.id.filters_status_married_checkbox_layout:
			saveButton.setEnabled(true);
			if(filterStatusMarriedCheckbox.isChecked()){
				filterStatusMarriedCheckbox.setChecked(false);
				status2Value	=	"";

			}else{
				filterStatusMarriedCheckbox.setChecked(true);
				status2Value	=	"Married";

			}
			break;

		case R.id.filters_status_divorced_checkbox_layout:
			saveButton.setEnabled(true);
			if(filterStatusDivorcedCheckbox.isChecked()){
				filterStatusDivorcedCheckbox.setChecked(false);
				status3Value	=	"";

			}else{
				filterStatusDivorcedCheckbox.setChecked(true);
				status3Value	=	"Divorced";

			}
			break;

		case R.id.filters_status_separated_checkbox_layout:
			saveButton.setEnabled(true);
			if(filterStatusSeperatedCheckbox.isChecked()){
				filterStatusSeperatedCheckbox.setChecked(false);
				status5Value	=	"";

			}else{
				filterStatusSeperatedCheckbox.setChecked(true);
				status5Value	=	"Separated";

			}
			break;
		case R.id.filters_status_widowed_checkbox_layout:
			saveButton.setEnabled(true);
			if(filterStatusWidowedCheckbox.isChecked()){
				filterStatusWidowedCheckbox.setChecked(false);
				status4Value	=	"";

			}else{
				filterStatusWidowedCheckbox.setChecked(true);
				status4Value	=	"Widowed";

			}
			break;
		case R.id.filters_status_save_button_layout:
			int ageMinValue,ageMaxValue;
			// check for min and max
			ageMinValue		=	Integer.parseInt((String) fromAgeSpinner.getSelectedItem());
			ageMaxValue		=	Integer.parseInt((String) toAgeSpinner.getSelectedItem());
			// A negative range such as 40 to 30 also fails this check, because 30 - 40 = -10 is
			// below 5.
			if((ageMaxValue - ageMinValue)	<	5){
				errorMessageLayout.setVisibility(View.VISIBLE);
				errorMessageShadowImage.setVisibility(View.VISIBLE);
				errorMessageLayout.setBackgroundColor(Color.parseColor("#A73032"));
				errorMessageImageView.setBackgroundResource(R.drawable.alert);
				errorMsgTextView.setText("Age difference of min. 5 years is required.");
			}
			else if(filterStatusWidowedCheckbox.isChecked() || filterStatusSeperatedCheckbox.isChecked() ||
					filterStatusDivorcedCheckbox.isChecked() || filterStatusMarriedCheckbox.isChecked() ||
					filterStatusSingleCheckbox.isChecked()){
				// At least one status box must be checked to get here. The network flag is checked
				// here and again inside sendSaveData.
				try{
					sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					if(sharedPreferences.getBoolean("network_state", false)) {
						sendSaveData();
					}
					else
					{
						Toast x = Toast.makeText(getActivity(), "No internet connection ",Toast.LENGTH_SHORT);
						x.setGravity(Gravity.CENTER, 0,0);
						x.show(); 
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				errorMessageLayout.setVisibility(View.VISIBLE);
				errorMessageShadowImage.setVisibility(View.VISIBLE);
				errorMessageLayout.setBackgroundColor(Color.parseColor("#A73032"));
				errorMessageImageView.setBackgroundResource(R.drawable.alert);
				// Shown when the age range is valid but no status is checked.
				errorMsgTextView.setText("Please select min. one status.");
			}
			break;

		default:
			break;
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the container's layout params are not applied to the root.
		rootView		=	inflater.inflate(R.layout.my_profile_filters_layout, null);		

		fromAgeSpinner		= (Spinner) rootView.findViewById(R.id.filters_from_age_spinner);
		toAgeSpinner			= (Spinner) rootView.findViewById(R.id.filters_to_age_spinner);
		filtersLayout			= (RelativeLayout) rootView.findViewById(R.id.filters_layout);


		// Must run after rootView is assigned, because customActionBar looks up its views inside
		// rootView.
		customActionBar();


		filtersProgressBar					= (MaterialishProgressWheel) rootView.findViewById(R.id.filters_scrollview_progressbar);
		filtersScrollView						= (ScrollView) rootView.findViewById(R.id.filters_scrollview);
		// The progress wheel stays visible and the scroll view hidden until the load returns
		// success "1" or "2".
		filtersProgressBar.setVisibility(View.VISIBLE);
		filtersScrollView.setVisibility(View.GONE);
		filterStatusSingleCheckboxLayout		=	(RelativeLayout) rootView.findViewById(R.id.filters_status_single_checkbox_layout);
		filterStatusMarriedCheckboxLayout	=	(RelativeLayout) rootView.findViewById(R.id.filters_status_married_checkbox_layout);
		filterStatusDivorcedCheckboxLayout	=	(RelativeLayout) rootView.findViewById(R.id.filters_status_divorced_checkbox_layout);
		filterStatusSeperatedCheckboxLayout	=	(RelativeLayout) rootView.findViewById(R.id.filters_status_separated_checkbox_layout);
		filterStatusWidowedCheckboxLayout	=	(RelativeLayout) rootView.findViewById(R.id.filters_status_widowed_checkbox_layout);
		errorMessageLayout					=	(RelativeLayout) rootView.findViewById(R.id.custom_error_msg_top_layout);

		filterStatusSingleCheckbox		=	(CheckBox) rootView.findViewById(R.id.filters_status_single_checkbox);
		filterStatusMarriedCheckbox			=	(CheckBox) rootView.findViewById(R.id.filters_status_married_checkbox);
		filterStatusDivorcedCheckbox		=	(CheckBox) rootView.findViewById(R.id.filters_status_divorced_checkbox);
		filterStatusSeperatedCheckbox			=	(CheckBox) rootView.findViewById(R.id.filters_status_separated_checkbox);
		filterStatusWidowedCheckbox		=	(CheckBox) rootView.findViewById(R.id.filters_status_widowed_checkbox);
		saveButton							=	(RelativeLayout) rootView.findViewById(R.id.filters_status_save_button_layout);

		errorMessageImageView				=	(FasterImageView) rootView.findViewById(R.id.custom_error_msg_image);
		errorMessageShadowImage				=	(FasterImageView) rootView.findViewById(R.id.error_msg_layout_shadow);	
		errorMsgTextView					=	(TextView) rootView.findViewById(R.id.custom_error_msg_text);

		emptyBlockListTextView				= 	(TextView) rootView.findViewById(R.id.no_blocked_list_text);
		blockedUsersListView				= 	(ListView) rootView.findViewById(R.id.blocked_user_listview);
		// Also looked up in customActionBar with the same id; this assignment runs after it and
		// leaves the same view.
		actionbarHomeCountTextView			= (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
		// Registered on every view creation and unregistered in onDestroy.
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));

		return rootView;		
	}

	/**
	 * Updates the action bar badge from the "totalcount" extra of each "homecount" broadcast,
	 * including the ones switchFragment sends.
	 */
	private BroadcastReceiver countReceiver	=	new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				Bundle b = intent.getExtras();
				// A count of 0 hides the badge. A missing extras bundle throws, and the catch
				// below absorbs it.
				totalHomeCount = b.getInt("totalcount");
				if(totalHomeCount	!=	0){
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
				}else{
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreateView, then releases drawables held by
		// the view tree.
		getActivity().unregisterReceiver(countReceiver);	
		new MemoryMgmtUtils().unbindDrawables(rootView);
		super.onDestroy();
	}

	/**
	 * Shows a modal progress dialog and posts the user id, both ages and all five rstatus values,
	 * empty or not, to the save URL. The dialog is dismissed in both the success and failure
	 * callbacks.
	 */
	private	void	sendSaveData() {
		sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if(sharedPreferences.getBoolean("network_state", false)) {
			 progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(),
					android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			final String	API_URL =	Constants.myFiltersSaveUrl;

			AsyncHttpClient	client	=	new AsyncHttpClient();
			sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// HTTP authentication type
			String auth	=	"Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", auth);
			RequestParams	params	=	new RequestParams();
			sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// Both values are stored in static fields, but only the id is sent.
			myIdString	=	sharedPreferences.getString("userid", "");
			genderString	=	sharedPreferences.getString("gender", "");
			params.put("id", myIdString);
			params.put("age1", fromAgeSpinner.getSelectedItem().toString());
			params.put("age2", toAgeSpinner.getSelectedItem().toString());
			params.put("rstatus1", status1Value);
			params.put("rstatus2", status2Value);
			params.put("rstatus3", status3Value);
			params.put("rstatus4", status4Value);
			params.put("rstatus5", status5Value);

			// HttpHelper.getAuthParams receives the assembled params and its result is what gets
			// posted.
			client.post(API_URL,new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

					// A status code of 0 from the client means no HTTP response arrived; it is not
					// resent, and the progress dialog is closed.
					progressDialog.dismiss();
					if(statusCode	==	0){
						Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT).show();
					}
					else if(statusCode == 401){
						// A 401 response opens the dialog from HttpHelper instead of showing a
						// toast.
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();
					}
					else
					{
						try	{
							Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						}catch(Exception e)	{
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String	jsonFormattedString	=	null;
					try {
						// HTTP response status code 200 (OK)
						String responseString	=	new String(responseBody,"UTF-8");
						ResponseHelper respHelper	=	new ResponseHelper(getActivity());
						jsonFormattedString = respHelper.getJSON(responseString);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 

					if (jsonFormattedString != null) {	
						try {
							JSONObject jsonRootObject = new JSONObject(jsonFormattedString);
							String	success		=	jsonRootObject.getString("success");							
							// Each success code is tested in its own if. "1" shows the success
							// banner and disables save, "2" does nothing, "10" opens the ban
							// alert, "100" toasts the server's msg and "0" a generic error; any
							// other code shows nothing.
							if (success.equals("1")){
								errorMessageLayout.setVisibility(View.VISIBLE);
								errorMessageShadowImage.setVisibility(View.VISIBLE);
								errorMessageLayout.setBackgroundColor(Color.parseColor("#58B95E"));
								errorMessageImageView.setBackgroundResource(R.drawable.verified_a);
								errorMsgTextView.setText("Your settings are now updated!");
								saveButton.setEnabled(false);
							}
							if (success.equals("2")){
							}
							
							if(success.equals("10")){
								ProfileBannedAlert.ProfileBanedAlert(getActivity());
							}

							if(success.equals("100")) {
								String message = jsonRootObject.getString("msg");
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}

							if(success.equals("0")){
								Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					}
					// The dialog is dismissed on every HTTP response whatever its success code,
					// as it is in onFailure.
					progressDialog.dismiss();
				}
			});
		}
		else
		{
			Toast x = Toast.makeText(getActivity(), "No internet connection ",Toast.LENGTH_SHORT);
			x.setGravity(Gravity.CENTER, 0,0);
			x.show(); 
		}
	}

	/**
	 * Fetches the saved filters and block list for the user id. This request has no progress
	 * dialog and relies on the progress wheel shown by onCreateView.
	 */
	private	void	loadMyFiltersData(){
		sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if(sharedPreferences.getBoolean("network_state", false)) {
			final String	API_URL =	Constants.myFiltersUrl;

			AsyncHttpClient	client	=	new AsyncHttpClient();
			sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// HTTP authentication type
			String auth	=	"Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", auth);
			RequestParams	params	=	new RequestParams();
			sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			myIdString	=	sharedPreferences.getString("userid", "");
			genderString	=	sharedPreferences.getString("gender", "");
			params.put("id", myIdString);

			client.post(API_URL, new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

					// Failures are handled as in sendSaveData, except that no dialog needs
					// dismissing and the progress wheel stays visible.
					if(statusCode	==	0){
						// As with saving, a status of 0 is not resent.
						Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT).show();
					}
					else if(statusCode == 401){
						HttpHelper util = new HttpHelper(getActivity());
						util.showDialog();
					}
					else{
						try	{
							Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						}catch(Exception e)	{
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String	jsonFormattedString	=	null;
					try {
						// HTTP response status code 200 (OK)
						String responseString	=	new String(responseBody,"UTF-8");
						ResponseHelper respHelper	=	new ResponseHelper(getActivity());
						jsonFormattedString = respHelper.getJSON(responseString);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 

					if (jsonFormattedString != null) {	
						try {
							JSONObject jsonRootObject = new JSONObject(jsonFormattedString);
							String	success		=	jsonRootObject.getString("success");							
							// Both "1" and "2" restore the ages and statuses. "1" also fills the
							// block list from the "response" array, while "2" hides the list and
							// shows the empty-list text.
							if (success.equals("1")){
								age1String	=	jsonRootObject.getString("age1");
								age2String	=	jsonRootObject.getString("age2");
								status1		=	jsonRootObject.getString("status1");
								status2		=	jsonRootObject.getString("status2");
								status3		=	jsonRootObject.getString("status3");
								status4		=	jsonRootObject.getString("status4");
								status5		=	jsonRootObject.getString("status5");

								// A box is checked only when the server value equals the exact
								// word. Any other value leaves the box as it is and its value
								// string empty. setChecked on the checkbox does not go through the
								// row's onClick, so loading does not enable save.
								if(status1.equals("Single")){
									filterStatusSingleCheckbox.setChecked(true);
									status1Value			=	status1;
								}
								if(status2.equals("Married")){
									filterStatusMarriedCheckbox.setChecked(true);
									status2Value			=	status2;
								}
								if(status3.equals("Divorced")){
									filterStatusDivorcedCheckbox.setChecked(true);
									status3Value			=	status3;
								}
								if(status4.equals("Widowed")){
									filterStatusWidowedCheckbox.setChecked(true);
									status4Value			=	status4;
								}
								if(status5.equals("Separated")){
									filterStatusSeperatedCheckbox.setChecked(true);
									status5Value			=	status5;
								}
								// Selecting the loaded ages runs the spinner listeners, but they
								// find equal reference values and leave save disabled.
								fromAgeSpinner.setSelection(fromHeightAdapter.getPosition(age1String));//Marking the spinner
								toAgeSpinner.setSelection(fromHeightAdapter.getPosition(age2String));//Marking the spinner																

								//Getting the Response array
								// showing blocked users list now
								JSONArray jsArray = jsonRootObject.getJSONArray("response");
								// Each array element becomes one bean. Height and city are stored
								// with a leading comma and space, so a height of 170 is stored as
								// ", 170".
								for (int i = 0; i < jsArray.length(); i++) {
									MyProfileBlockedUsersBean obj	=	new MyProfileBlockedUsersBean();
									JSONObject jsChildObject = jsArray.getJSONObject(i);
									obj.setUserId(jsChildObject.getString("userid"));
									obj.setUserName(jsChildObject.getString("blockname"));
									obj.setUserAge(jsChildObject.getString("age"));
									String heightString	=	", "+jsChildObject.getString("height");
									obj.setUserHeight(heightString);
									obj.setUserImage(jsChildObject.getString("image"));
									String cityString		=	", "+jsChildObject.getString("city");
									obj.setUserCity(cityString);
									obj.setBid(jsChildObject.getString("bid"));
									obj.setUserGender(jsChildObject.getString("gender"));

									blockedUsersArrayList.add(obj);

								}

								blockedUsersAdapter.notifyDataSetChanged();
								// Called after notifyDataSetChanged so the adapter already holds
								// the new rows.
								Utility.setListViewHeightBasedOnChildren(blockedUsersListView);
								filtersProgressBar.setVisibility(View.GONE);
								filtersScrollView.setVisibility(View.VISIBLE);
							}
							if (success.equals("2")){

								age1String	=	jsonRootObject.getString("age1");
								age2String	=	jsonRootObject.getString("age2");
								status1		=	jsonRootObject.getString("status1");
								status2		=	jsonRootObject.getString("status2");
								status3		=	jsonRootObject.getString("status3");
								status4		=	jsonRootObject.getString("status4");
								status5		=	jsonRootObject.getString("status5");

								if(status1.equals("Single")){
									filterStatusSingleCheckbox.setChecked(true);
									status1Value			=	status1;
								}
								if(status2.equals("Married")){
									filterStatusMarriedCheckbox.setChecked(true);
									status2Value			=	status2;
								}
								if(status3.equals("Divorced")){
									filterStatusDivorcedCheckbox.setChecked(true);
									status3Value			=	status3;
								}
								if(status4.equals("Widowed")){
									filterStatusWidowedCheckbox.setChecked(true);
									status4Value			=	status4;
								}
								if(status5.equals("Separated")){
									filterStatusSeperatedCheckbox.setChecked(true);
									status5Value			=	status5;
								}

								// Unlike the "1" branch, this one also sets spinnerAge1 and
								// spinnerAge2 directly.
								spinnerAge1	=	age1String;
								spinnerAge2	=	age2String;
								fromAgeSpinner.setSelection(fromHeightAdapter.getPosition(age1String));//Marking the spinner
								toAgeSpinner.setSelection(fromHeightAdapter.getPosition(age2String));//Marking the spinner

								blockedUsersListView.setVisibility(View.GONE);
								String sourceString = "Your block list is empty. To add someone to block list,  please visit "
										+ "their profile and click on <b>Block User</b>.";
								// Html.fromHtml renders the <b> tag so "Block User" shows in bold.
								emptyBlockListTextView.setText(Html.fromHtml(sourceString));
								emptyBlockListTextView.setVisibility(View.VISIBLE);
								filtersProgressBar.setVisibility(View.GONE);
								filtersScrollView.setVisibility(View.VISIBLE);
							}
							if(success.equals("10")){
								ProfileBannedAlert.ProfileBanedAlert(getActivity());
							}
							if(success.equals("100")) {
								String message = jsonRootObject.getString("msg");
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}

							if(success.equals("0")){
								Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					}
				}
			});
		}
		else{
			Toast x = Toast.makeText(getActivity(), "No internet connection ",Toast.LENGTH_SHORT);
			x.setGravity(Gravity.CENTER, 0,0);
			x.show(); 
		}
	}

	/**
	 * Sets up the action bar inside rootView: hides the title, shows a spinner that switches
	 * between the four profile screens, and wires the home icon. Any exception is printed and the
	 * remaining steps are skipped.
	 */
	private	void	customActionBar() {
		try {
			
			actionbarHomeCountTextView	=	(TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView	=	(TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setVisibility(View.GONE);
			actionbarSpinner	=	(Spinner) rootView.findViewById(R.id.actionbar_spinner_view);
			actionbarSpinner.setVisibility(View.VISIBLE);
			// Posted so it runs after layout, when the action bar has a real height for the
			// spinner to copy.
			rootView.findViewById(R.id.actionbar).post(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionbarSpinner.getLayoutParams();
						layoutParams.height = rootView.findViewById(R.id.actionbar).getHeight();	
						actionbarSpinner.setLayoutParams(layoutParams);
					}
				});
		
			actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
			chatCount	=	new ChatCountUtil(getActivity()).getChatCount();
			// Builds the four spinner entries in a fixed order; index 3 must stay "My Filters" for
			// the setSelection call below.
			for(int i=0;i<4;i++){
				ObjectLayers myMatchesBean	=	new ObjectLayers();
				String profile_name = null;
				if(i==0){
					profile_name	=	"My Profile";
				}
				if(i==1){
					profile_name	=	"My Photos";
				}
				if(i==2){
					profile_name	=	"Profile Verification";
				}
				if(i==3){
					profile_name	=	"My Filters";
				}
				myMatchesBean.setChatProfileName(profile_name);			
				myMatchesList.add(myMatchesBean);
			}
			AdapterBaseMaps actionSpinnerAdapter	=	new AdapterBaseMaps(getActivity(), myMatchesList);
			actionbarSpinner.setAdapter(actionSpinnerAdapter);
			// Selects this screen's entry before the listener is attached.
			actionbarSpinner.setSelection(3);
			actionSpinnerAdapter.notifyDataSetChanged();
			actionbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					// The name comes from the outer data list, which the adapter constructor set.
					// "My Filters" matches no branch, so picking the current screen does nothing.
					String spinnerSelectedItem	=	data.get(position).getLayerName();
					if(spinnerSelectedItem.equals("My Profile")){

						bundle.putInt("selectedPosition", position);
						newFragment = new MyProfileFragment();
						newFragment.setArguments(bundle);
						MyFiltersActivity.this.switchFragment(newFragment);
					}
					if(spinnerSelectedItem.equals("My Photos")){
						// My Photos always gets position 1 plus a "from" value of "MyProfile"; the
						// other two screens get the clicked position.
						bundle.putInt("selectedPosition", 1);
						bundle.putString("from", "MyProfile");
						newFragment = new MyPhotosActivity();
						newFragment.setArguments(bundle);
						MyFiltersActivity.this.switchFragment(newFragment);
					}
					if(spinnerSelectedItem.equals("Profile Verification")){
						bundle.putInt("selectedPosition", position);
						newFragment = new ProfileVerificationFragment();
						newFragment.setArguments(bundle);
						MyFiltersActivity.this.switchFragment(newFragment);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			// The home icon opens or closes the sliding menu through the hosting BaseActivity.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					((BaseActivity) getActivity()).toggle();
				}
			});

			sharedPreferences	= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the fragment is detached. Otherwise it hands the fragment to
	 * BaseActivity.switchContent and rebroadcasts the badge count so the next screen's receiver
	 * shows it. If the badge text is not a number, the NumberFormatException is caught and no
	 * broadcast is sent.
	 */
	private void switchFragment(Fragment fragment){
		if (getActivity() == null)
			return;
		if(getActivity() instanceof BaseActivity){
			BaseActivity ra = (BaseActivity) getActivity();
			ra.switchContent(fragment);
		}
		try{
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * Like switchFragment, but it adds the fragment to content_frame under the tag "accounts" and
	 * puts it on the back stack instead of calling switchContent.
	 */
	private void switchFragment1(Fragment fragment){
		if (getActivity() == null)
			return;
		if(getActivity() instanceof BaseActivity){
			BaseActivity ra = (BaseActivity) getActivity();
			ra.getSupportFragmentManager().beginTransaction()
			.add(R.id.content_frame, fragment, "accounts").addToBackStack("accounts").commit();
		}
		try{
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}

	}

	/**
	 * Adapter for the action bar spinner. The closed spinner always reads "My Filters", and each
	 * drop-down row shows its entry's layer name. The constructor stores the list in the outer
	 * data field, so the adapter reads the same list the selection listener uses.
	 */
	public class AdapterBaseMaps extends BaseAdapter {
		LikeMeAdapter	inboxAdapter;
		LayoutInflater inflater;
		Context	context;
		public AdapterBaseMaps(Context context,
				ArrayList<ObjectLayers> data) {
			MyFiltersActivity.this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			this.context	=	context;
		}
		@Override
		public int getCount() {
			// The count comes from the outer data field.
			return data.size();
		}
		@Override
		public Object getItem(int arg0) {
			// Returns null for every position; rows are built straight from data instead.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// set list view custom layout
			View vi = inflater.inflate(R.layout.action_bar_spinner_title_item, null);
			TextView moduleName				=	(TextView) vi.findViewById(R.id.ab_basemaps_title);
			TextView moduleSubtitleName		=	(TextView) vi.findViewById(R.id.ab_basemaps_subtitle);
			moduleName.setText("My Filters");
			moduleSubtitleName.setVisibility(View.GONE);

			return vi;

		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row each time, replacing the passed convertView.
			convertView = inflater.inflate(R.layout.action_bar_spinner_item, null);

			TextView moduleName	=	(TextView) convertView.findViewById(R.id.ab_basemaps_dropdown_title);
			moduleName.setText(data.get(position).getLayerName());


			return convertView;
		}
	}
}
