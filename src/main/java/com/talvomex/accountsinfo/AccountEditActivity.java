/*
 * Lets the user view account details, edit the location (country, region, city) and return the
 * chosen values to the calling activity as a result; it also runs account deactivation. onCreate
 * reads the passed extras into static fields, wires the views and listeners, and calls
 * getCitiesList, whose response fills the region and city spinners. Picking a region then calls
 * getCitiesListBasedOnRegion to reload the cities. Deactivation either asks for the password and
 * posts it through deactivateAccount, or, for accounts flagged as Facebook-based, logs in with
 * Facebook, compares the profile email with the stored one and posts the stored password. Every
 * request is gated on the "MyPref" network_state flag and signed with credentials from the same
 * preferences, and state such as state, city and dialogBoolean lives in static fields shared by
 * all callbacks.
 */
package com.talvomex.accountsinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.ProgressDialogView;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity ends in one of two ways: RESULT_OK with mode "save" plus country, city and region
 * extras from the accept button, or RESULT_CANCELED with mode "cancel" from the home icon or the
 * cancel button.
 */
public class AccountEditActivity extends Activity{

	/**
	 * These are static, so their values outlive a single instance and are shared by every instance
	 * and every callback. state and city hold the current region and city, and spinner picks are
	 * compared with them to decide whether a pick is a change.
	 */
	static String myIdString,email,city,state,country,dob,userName,gender,accountStatusName,locationSpinnerString,resultData,passwordString;
	static EditText  passwordTextView,accountStatusEditText,input ;
	static TextView actionbarTitleTextView,actionbarSubTitleTextView,userTextView,genderTextView,dobTextView,countryTextView,cityValidationTextView,regionValidationTextView,
	  emailTextView,locationTextView,stateTextView,actionbarHomeCountTextView,
	actionbarChatCountTextView,countrySpinner;
	static Spinner regionSpinner,citySpinner,actionbarSpinner;
	static ArrayList<String> citysArrayList = new ArrayList<String>();
	static CharSequence citysCharSequence[],regionCharSequence[];
	static FasterImageView image,actionbarHomeImage,actionbarChatImage;
	static ProgressDialogView progressDialog;
	static View view;
	static Button button;
	/**
	 * Becomes true once the first city-list response has been handled. While it is true, each
	 * network method builds a ProgressDialogView before its request. Home, back, cancel and save
	 * all reset it to false.
	 */
	static boolean dialogBoolean;
	static RelativeLayout  actionbarLayout,contextualActionbarLayout,cancelButtonLayout,acceptButtonLayout,
	accSettingScrolllayout;
	static ActionMode mActionMode;
	static Bundle extras;
	static ArrayAdapter registration1CityAdapter,registration1RegionAdapter;
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	static AlertDialog.Builder builderSingle;
	static AlertDialog mainDialog,conformDialog,passwordDialog;
	MaterialishProgressWheel accSettingProgressBar;
	/**
	 * countriesArrayList is static and is appended to in onCreate. regionsArrayList is replaced
	 * with a new list on each getCitiesList response.
	 */
	static ArrayList<String> regionsArrayList=new ArrayList<String>(),countriesArrayList=new ArrayList<String>();
	
	/**
	 * Email read from the Facebook profile and compared with the stored "emailid".
	 */
	protected String fbEmail;
	/**
	 * Holds the progress dialog shown while the Facebook login runs. The profile callback may
	 * replace it with the mismatch dialog.
	 */
	private AlertDialog alert;
	/**
	 * Read from the "is_fb" extra. It chooses which deactivation flow the account status field
	 * opens, and whether a "2" reply shows its message on the password field or as a toast.
	 */
	private boolean isFromFb;
	protected RelativeLayout deactivateBtn;
	
	/**
	 * Assigned only in deactivateWithFb, before the Facebook login starts.
	 */
	SimpleFacebook mSimpleFacebook;
	
	@Override
	protected void onResume() {
		// Sends an "Edit Account" screen view to the application's analytics tracker on every
		// resume.
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		Tracker t = application.getDefaultTracker();
		t.setScreenName("Edit Account");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	    super.onResume();
	}

	/**
	 * Binds the custom action bar: the title is fixed, the subtitle is hidden and the home icon
	 * acts like cancel. Any exception, such as a missing view, is printed, and onCreate carries
	 * on.
	 */
	private void customActionBar() 
	{
		try
		{
			actionbarTitleTextView=(TextView) findViewById(R.id.accounts_edit_actionbar_title_textview);
			actionbarTitleTextView.setText("Account Settings");
			actionbarTitleTextView.setTextSize(20);

			actionbarSubTitleTextView=(TextView) findViewById(R.id.accounts_edit_actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);		

			actionbarHomeImage=(FasterImageView) findViewById(R.id.accounts_edit_actionbar_left_home_icon);
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dialogBoolean=false;
					// Returns RESULT_CANCELED with mode "cancel", the same result as the
					// contextual cancel button, so the caller can treat both alike.
					Intent returnIntent  = new Intent();
					returnIntent.putExtra("mode","cancel");
					setResult(RESULT_CANCELED, returnIntent);
					AccountEditActivity.this.finish();
					overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the stored user id and passwordString to the deactivation URL. passwordString must be
	 * set before the call, either from the password dialog or from the stored password in the
	 * Facebook flow. The reply's "success" value picks the outcome: "2" shows msg, "1" clears
	 * stored account values and passes msg to HttpHelper's dialog, "10" shows the banned alert,
	 * "100" toasts msg, and "0" toasts a generic retry text.
	 */
	private void deactivateAccount() 
	{
		try
		{
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);		
			// When network_state is false, only a centered "No internet connection" toast is shown
			// and no request is sent.
			if(sharedPreferences.getBoolean("network_state", false))
			{
				if(dialogBoolean)
				{
					progressDialog=new ProgressDialogView(AccountEditActivity.this);
				}

				String url=Constants.accDeactivateUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				
				//for authorization
				sharedPreferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				// Builds a Basic Authorization header from the lowercased stored username, a colon
				// and the stored password, encoded with NO_WRAP so no line break lands inside the
				// header value. For example, "Ann" with "pw" is sent as the Base64 of "ann:pw".
				client.addHeader("Authorization","Basic " + Base64.encodeToString(
						((sharedPreferences.getString("username", "").toLowerCase()) + ":" +
							 sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
				
				RequestParams params = new RequestParams();
				myIdString=sharedPreferences.getString("userid", "");
				// The id and password params are passed through HttpHelper's getAuthParams before
				// posting.
				params.put("id", myIdString);
				params.put("password", passwordString);
				client.post(url, new HttpHelper(AccountEditActivity.this).getAuthParams(params),new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode,	Header[] headers, byte[] responseBody, Throwable error)
					{
						// A status of 0 means no HTTP status came back, so a timeout-or-connection
						// toast is shown. A 401 opens HttpHelper's dialog, and any other status
						// gets the same generic toast.
						if (statusCode == 0){
							Toast.makeText(AccountEditActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} else if(statusCode == 401){
							HttpHelper util=new HttpHelper(AccountEditActivity.this);
							util.showDialog();
						} else {
							try
							{
								Toast.makeText(AccountEditActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) 
					{	
						String jsonResponse = null;
						try {
							// The body is decoded as UTF-8 and handed to ResponseHelper. If that
							// yields null, the reply is ignored and the user sees nothing.
							jsonResponse = new ResponseHelper(AccountEditActivity.this).getJSON(new String(responseBody,"UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if(jsonResponse!=null){
							try
							{	
								JSONObject json = new JSONObject(jsonResponse);									
								String status=json.getString("success");
								// Each branch compares the same status string with a different
								// literal, so at most one branch runs per reply.
								if(status.equals("2"))
								{
									// input is the static password field created by the password
									// dialog. A "2" reply marks its error there unless the
									// Facebook flow is active, in which case a toast is shown
									// instead.
									if(input!=null && !isFromFb){
										input.setError(json.getString("msg"));
									}else{
										Toast.makeText(AccountEditActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
									}
								}
								if(status.equals("1"))
								{
									//deactivated successfully 
									sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);	
									// Overwrites every stored account value with an empty string.
									// commit writes synchronously, so the values are cleared
									// before the dialog appears.
									editor = sharedPreferences.edit();
									//clear the stored account data
									editor.putString("username", "");
									editor.putString("emailid", "");
									editor.putString("password", "");
									editor.putString("userid", "");
									editor.putString("gender", "");
									editor.putString("city", "");
									editor.putString("mystatus", "");
									editor.commit();
									
									HttpHelper util=new HttpHelper(AccountEditActivity.this);
									util.showDialog(true, json.getString("msg"));
								}
								// A status of "10" shows the banned-profile alert for this
								// activity.
								if(status.equals("10")){
									ProfileBannedAlert.ProfileBanedAlert(AccountEditActivity.this);
								}
								if(status.equals("100")){

									String errorString=json.getString("msg");
									try{
										Toast.makeText(AccountEditActivity.this,
												errorString, Toast.LENGTH_SHORT).show();
									}catch(Exception e){
										e.printStackTrace();
									}	
								}
								if(status.equals("0"))
								{
									try
									{
										Toast.makeText(AccountEditActivity.this,"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}	
								}
							}
							catch(Exception e)
							{
								// Parse failures, such as a missing "success" or "msg" key, are
								// only printed, and no message reaches the user.
								System.out.println(e);
								e.printStackTrace();
							}
						}
					}
				});
			
			}
			else
			{
				try
				{
					Toast toast=Toast.makeText(AccountEditActivity.this,"No internet connection ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the regions and cities for the current country, fills both spinners, restores the
	 * saved selections, then reveals the form and hides the progress wheel. onCreate calls it
	 * once. Its handler is what first sets dialogBoolean to true.
	 */
	private void getCitiesList() 
	{
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);		
		if(sharedPreferences.getBoolean("network_state", false))
		{
			if(dialogBoolean)
			{
				progressDialog=new ProgressDialogView(AccountEditActivity.this);
			}

			String url=Constants.accSettingsGettingCitysUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			
			//for authorization
			sharedPreferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			client.addHeader("Authorization","Basic " + Base64.encodeToString(
					((sharedPreferences.getString("username", "").toLowerCase()) + ":" +
						 sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			
			RequestParams params = new RequestParams();
			// country was set by onCreate, either from the extras or to India, before this call.
			params.put("country", country);
			client.post(url, new HttpHelper(AccountEditActivity.this).getAuthParams(params),new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode,	Header[] headers, byte[] responseBody, Throwable error)
				{
					if (statusCode == 0){
						Toast.makeText(AccountEditActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
					} else if(statusCode == 401){
						HttpHelper util=new HttpHelper(AccountEditActivity.this);
						util.showDialog();
					} else {
						try
						{
							Toast.makeText(AccountEditActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) 
				{
					try {
						
						// This first parse only checks for success 10 and calls onBlocked. The
						// full parse below still runs on the same body.
						JSONObject detector = new JSONObject(new ResponseHelper(AccountEditActivity.this).getJSON(new String(responseBody,"UTF-8")));
						if(detector.getInt("success") == 10){
							new HttpHelper(AccountEditActivity.this).onBlocked();
						}
						
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					String jsonResponse = null;
						try {
							jsonResponse = new ResponseHelper(AccountEditActivity.this).getJSON(new String(responseBody,"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					if(jsonResponse!=null){
						try
						{	
							// Both lists are replaced before parsing, so each reply rebuilds them
							// rather than appending to the previous ones.
							citysArrayList=new ArrayList<String>();
							regionsArrayList=new ArrayList<String>();

							JSONObject json = new JSONObject(jsonResponse);
							String status=json.getString("success");
							// Both "1" and "2" fill the spinners. Any other status hides the form
							// and the wheel together, leaving the screen blank.
							if(status.equals("1") || status.equals("2"))
							{
								JSONArray reg = json.getJSONArray("regions");
								for(int i = 0; i < reg.length(); i++){
									JSONObject jsonObject = reg.getJSONObject(i);
									String regions = jsonObject.getString("Region");
									regionsArrayList.add(regions);
								}
								/*************   Code for cities ***************/
								JSONArray cities = json.getJSONArray("cities");
								for(int i = 0; i < cities.length(); i++){
									JSONObject jsonObject = cities.getJSONObject(i);
									String city=jsonObject.getString("City");
									citysArrayList.add(city);
								}
								regionCharSequence=regionsArrayList.toArray(new CharSequence[regionsArrayList.size()]);

								registration1RegionAdapter=new ArrayAdapter<CharSequence>(AccountEditActivity.this, 
										android.R.layout.simple_spinner_item,regionCharSequence);   	       	
								registration1RegionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// Setting the adapter gives the spinner a selection, and the
								// region listener responds by fetching cities for that region.
								// That second request can replace the city list filled further
								// down.
								regionSpinner.setAdapter(registration1RegionAdapter);
								
								/**************   Code for region **************/
								if(country.equals("United States")){
									// For the United States, if the fetched regions include "New
									// York", the saved "region" preference is selected. Otherwise
									// the current item becomes state and position 0 is selected.
									if(regionsArrayList.contains("New York")){
										regionSpinner.setSelection(registration1RegionAdapter.getPosition(sharedPreferences.getString("region", ""))); 
									}else{
										// The isEmpty check keeps getSelectedItem from running on
										// an empty adapter, where there is no item. With regions
										// ["A","B"] and a state that is absent, state becomes "A"
										// and position 0 is selected.
										state=regionsArrayList.isEmpty() ? state : regionSpinner.getSelectedItem().toString();
										regionSpinner.setSelection(0);
									}
								}else{
									// For other countries, the state passed in is reselected when
									// it is present. With regions ["Goa","Kerala"] and state
									// "Kerala", position 1 is selected.
									if(regionsArrayList.contains(state)){
										regionSpinner.setSelection(registration1RegionAdapter.getPosition(state)); 
									}else {
										state=regionsArrayList.isEmpty() ? state : regionSpinner.getSelectedItem().toString();
										regionSpinner.setSelection(0);
									}
								}
								
								citysCharSequence=citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

								registration1CityAdapter=new ArrayAdapter<CharSequence>(AccountEditActivity.this, 
										android.R.layout.simple_spinner_item,citysCharSequence);   	       	
								registration1CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								citySpinner.setAdapter(registration1CityAdapter);
								
								/**************   Code for city **************/
								if(citysArrayList.size()!=0){
									// The surrounding size check skips selection when no cities
									// came back. The city from the extras is reselected when
									// listed; otherwise city takes the spinner's current item and
									// position 0 is selected.
									if(citysArrayList.contains(city)){
										citySpinner.setSelection(registration1CityAdapter.getPosition(city)); 
									}else {
										city=citySpinner.getSelectedItem().toString();
										citySpinner.setSelection(0);
									}
								}
								// The form is revealed only after both spinners have adapters, so
								// the user never sees half-filled spinners.
								accSettingScrolllayout.setVisibility(View.VISIBLE);
								accSettingProgressBar.setVisibility(View.GONE);
							}
							else
							{
								accSettingScrolllayout.setVisibility(View.GONE);
								accSettingProgressBar.setVisibility(View.GONE);
							}
						}
						catch(Exception e)
						{
							System.out.println(e);
							e.printStackTrace();
						}
					}
					//at the end 
					if(!dialogBoolean)
					{
						// Runs after any non-null reply, even one that failed to parse, so every
						// later request on this screen builds a progress dialog.
						dialogBoolean=true;
					}
				}
			});
		}
		else
		{
			try
			{
				Toast toast=Toast.makeText(AccountEditActivity.this,"No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reloads only the cities for the current state and country; the regions are left untouched.
	 * When flag is true, the city spinner selects the stored "city" preference; when false, it
	 * selects the first city. The region listener passes true when the pick equals state and false
	 * for a different region.
	 */
	private void getCitiesListBasedOnRegion(final boolean flag) 
	{
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);		
		if(sharedPreferences.getBoolean("network_state", false))
		{
			if(dialogBoolean)
			{
				progressDialog=new ProgressDialogView(AccountEditActivity.this);
			}

			String url=Constants.accSettingsCitysBasedOnRegionUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			
			//for authorization
			sharedPreferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			client.addHeader("Authorization","Basic " + Base64.encodeToString(
					((sharedPreferences.getString("username", "").toLowerCase()) + ":" +
						 sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			
			RequestParams params = new RequestParams();
			// state must already hold the picked region, which the region listener assigns just
			// before calling.
			params.put("region", state);
			params.put("country", country);
			client.post(url, new HttpHelper(AccountEditActivity.this).getAuthParams(params),new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode,	Header[] headers, byte[] responseBody, Throwable error)
				{
					// Unlike the other requests, a status of 0 here re-sends the same request with
					// the same flag instead of showing a toast.
					if (statusCode == 0){
						getCitiesListBasedOnRegion(flag);
					} else if(statusCode == 401){
						HttpHelper util=new HttpHelper(AccountEditActivity.this);
						util.showDialog();
					} else {
						try
						{
							Toast.makeText(AccountEditActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) 
				{	
					try {
						
						JSONObject detector = new JSONObject(new ResponseHelper(AccountEditActivity.this).getJSON(new String(responseBody,"UTF-8")));
						if(detector.getInt("success") == 10){
							new HttpHelper(AccountEditActivity.this).onBlocked();
						}
						
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					String jsonResponse = null;
						try {
							jsonResponse = new ResponseHelper(AccountEditActivity.this).getJSON(new String(responseBody,"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					if(jsonResponse!=null){
						try
						{	
							citysArrayList=new ArrayList<String>();
							citysCharSequence=null;

							// The cities are parsed before "success" is read. If the "cities" key
							// is missing, the exception is printed and the spinner keeps its
							// previous adapter, even though citysArrayList has already been
							// emptied.
							JSONObject json = new JSONObject(jsonResponse);
							/*************   Code for cities ***************/
							JSONArray cities = json.getJSONArray("cities");
							for(int i = 0; i < cities.length(); i++){
								JSONObject jsonObject = cities.getJSONObject(i);
								String city=jsonObject.getString("City");
								citysArrayList.add(city);
							}
							citysCharSequence=citysArrayList.toArray(new CharSequence[citysArrayList.size()]);

							registration1CityAdapter=new ArrayAdapter<CharSequence>(AccountEditActivity.this, 
									android.R.layout.simple_spinner_item,citysCharSequence);   	       	
							registration1CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							citySpinner.setAdapter(registration1CityAdapter);
							
							/**************   Code for city **************/
							if(flag){
								// Uses the stored "city" preference, not the city field. The two
								// can differ once the user has picked a city in this screen.
								citySpinner.setSelection(registration1CityAdapter.getPosition(sharedPreferences.getString("city", ""))); 
							}else{
								citySpinner.setSelection(0);
							}
							
							String status=json.getString("success");
							if(status.equals("1") ) 
							{
							}
						}
						catch(Exception e)
						{
							System.out.println(e);
							e.printStackTrace();
						}
					}
				}
			});
		}
		else
		{
			try
			{
				Toast toast=Toast.makeText(AccountEditActivity.this,"No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//overriding the hardware back button
	@Override
	public void onBackPressed() 
	{
		// Resets dialogBoolean, then the default back handling finishes the activity without
		// setting a result, so the caller receives RESULT_CANCELED with no data.
		dialogBoolean=false;
		super.onBackPressed();	
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		FlurryAgent.onPageView();
		
		// Slides this screen in from the right. Every exit path applies the reverse animation.
		overridePendingTransition( R.anim.pull_in_right, R.anim.push_out_left );
		extras = getIntent().getExtras();
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try
		{
			// If no extras are passed, the static fields keep whatever values an earlier instance
			// left in them.
			if (extras != null) 
			{
				userName = extras.getString("username");
				gender = extras.getString("gender");
				dob = extras.getString("dob");
				email = extras.getString("email");
				city = extras.getString("city");
				state = extras.getString("state");
				country = extras.getString("country");
				isFromFb = extras.getBoolean("is_fb");
			}
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(R.style.EditTheme);
		setContentView(R.layout.account_info_edit_layout);
		try
		{
			// Hides the platform action bar in favour of the custom one. If there is none, the
			// exception is printed.
			getActionBar().hide();
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}

		customActionBar();

		accSettingScrolllayout = (RelativeLayout) findViewById(R.id.acc_settings_edit_scroll_layout);
		accSettingProgressBar = (MaterialishProgressWheel) findViewById(R.id.acc_edit_progress_bar);
		// The form stays hidden and the wheel spins until getCitiesList's reply fills the
		// spinners.
		accSettingScrolllayout.setVisibility(View.GONE);
		accSettingProgressBar.setVisibility(View.VISIBLE);

		actionbarLayout=(RelativeLayout)findViewById(R.id.accounts_edit_actionbar);
		contextualActionbarLayout=(RelativeLayout)findViewById(R.id.accounts_edit_contextual_actionbar);
		cancelButtonLayout=(RelativeLayout)findViewById(R.id.search_results_contextual_actionbar_cancel_icon_layout);
		acceptButtonLayout=(RelativeLayout)findViewById(R.id.search_results_contextual_actionbar_accept_icon_layout);

		userTextView=(TextView)findViewById(R.id.user_name_edit_text);
		genderTextView=(TextView)findViewById(R.id.gender_edit_text);
		dobTextView=(TextView)findViewById(R.id.birth_edit_text);
		emailTextView=(TextView)findViewById(R.id.email_edit_text);
		
		regionValidationTextView=(TextView)findViewById(R.id.region_validation_text_view);
		cityValidationTextView=(TextView)findViewById(R.id.city_validation_text_view);
		
		// Both validation labels stay hidden until a save is attempted with a missing region or
		// city.
		regionValidationTextView.setVisibility(View.GONE);
		cityValidationTextView.setVisibility(View.GONE);
		
		accountStatusEditText=(EditText)findViewById(R.id.accounts_status_edit_text);
		accountStatusEditText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// For non-Facebook accounts, three dialogs are chained: a Deactivate/Active list,
				// then a confirmation, then a password entry. mainDialog and conformDialog are
				// kept in fields so the nested listeners can dismiss them.
				if(!isFromFb) {
					builderSingle = new AlertDialog.Builder(AccountEditActivity.this);
	    			builderSingle.setTitle("Account Status");
	    			builderSingle.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
	    			{
	    				@Override
						  public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();         
						  }
					});
				
	    			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AccountEditActivity.this, android.R.layout.simple_list_item_1);
				    
	    			String blockString="Deactivate";
				    String blockString1="Active";
	    			arrayAdapter.add(blockString);
	    			arrayAdapter.add(blockString1);
				    
				    // Passing -1 leaves no item pre-checked. Picking "Active" just closes the
				    // list.
				    builderSingle.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int item) {
				        	accountStatusName = arrayAdapter.getItem(item);
	        				if(accountStatusName.equals("Active"))
	        				{
	        					mainDialog.dismiss();
	        				}
	        				else
	        				{
	        					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AccountEditActivity.this);
	        					alertDialogBuilder.setMessage("Are you sure want to deactivate your account?")
	        						.setCancelable(false)
	        						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        							@Override
								        public void onClick(DialogInterface dialog,int id) {
	        								// Both the confirmation and the list are closed before
	        								// the password dialog opens.
	        								conformDialog.dismiss();
	        								mainDialog.dismiss();
	        								AlertDialog.Builder deactivePasswordAlert = new AlertDialog.Builder(AccountEditActivity.this);
	        								deactivePasswordAlert.setTitle("Enter Your Password");
			        						input=new EditText(AccountEditActivity.this);
			        						input.setHint("Enter your password");
			        						input.setTypeface(Typeface.DEFAULT);
			        						input.setTransformationMethod(new PasswordTransformationMethod());
			        						deactivePasswordAlert.setView(input);
	        								// The positive button starts with no listener, and
	        								// onShow attaches one directly to the button. That
	        								// replaces AlertDialog's default handler, which would
	        								// dismiss the dialog on any click, so the dialog stays
	        								// open to show an empty-field error or a "2" reply's
	        								// message on input.
	        								deactivePasswordAlert.setPositiveButton("Submit", null);
	        								passwordDialog=deactivePasswordAlert.create();
	        								passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			        						    @Override
			        						    public void onShow(DialogInterface dialog) {

			        						        Button b = passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			        						        b.setOnClickListener(new View.OnClickListener() {

			        						            @Override
			        						            public void onClick(View view) {
			        						                passwordString=input.getText().toString();
															// Only emptiness is checked here. Any other text is
															// sent to the server for verification.
															if(passwordString.equals("")){
																input.setError("Please enter your correct password"); 
															}else {
																deactivateAccount();
															}
			        						            }
			        						        });
			        						    }
			        						});
										    // Clears the password error as soon as the user edits
										    // the field.
										    input.addTextChangedListener(new TextWatcher() {
												
												@Override
												public void onTextChanged(CharSequence s, int start, int before,
														int count) {}
												
												@Override
												public void beforeTextChanged(CharSequence s, int start, int count,
														int after) {}
												
												@Override
												public void afterTextChanged(Editable s) {
													input.setError(null);
												}
											});
	        								passwordDialog.show();
	        							}
	        						})
	        						.setNegativeButton("No",new DialogInterface.OnClickListener() 
	        						{
	        							public void onClick(DialogInterface dialog, int id) 
	        							{
	        								dialog.dismiss();
	        							    mainDialog.dismiss();
	        							}
	        						});
	        					conformDialog = alertDialogBuilder.create();
	        					conformDialog.show();
	        				}
			            }
			        });
			        mainDialog= builderSingle.create();
	    			mainDialog.show();
				} else {
					// For Facebook-based accounts, shows a titleless dialog with a transparent
					// background from the deactivate_fb layout. Its button closes the dialog and
					// starts deactivateWithFb.
					final Dialog dialog = new Dialog(AccountEditActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.deactivate_fb);
					deactivateBtn = (RelativeLayout) dialog.findViewById(R.id.deactivate_wid_fb);
					deactivateBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							deactivateWithFb();
						}
					});
					dialog.show();
				}
			}
		});
		
		// Any text change to the status field swaps the normal bar for the contextual
		// cancel/accept bar and clears the field's error.
		accountStatusEditText.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) 
			{
				contextualActionbarLayout.setVisibility(View.VISIBLE);
				actionbarLayout.setVisibility(View.GONE);
				accountStatusEditText.setError(null);
			}
		});

		countrySpinner=(TextView) findViewById(R.id.country_spinner);
		regionSpinner=(Spinner) findViewById(R.id.region_spinner);
		citySpinner=(Spinner) findViewById(R.id.city_spinner);

		userTextView.setText(userName);
		genderTextView.setText(gender);
		dobTextView.setText(dob);
		emailTextView.setText(email);

		String[] countriesArray = getResources().getStringArray(R.array.countries_array);
		// Copies every entry except the last one. A five-entry array fills indices 0 to 3. Because
		// the list is static, each onCreate appends to it again.
		for(int i=0;i<countriesArray.length-1;i++) {
			countriesArrayList.add(countriesArray[i]);
		}
		// A country missing from the list, or a null country, falls back to India, which is used
		// both for display and for the requests.
		if(countriesArrayList.contains(country)) {
			countrySpinner.setText(country);
		}else {
			countrySpinner.setText("India"); //We are setting default country as India
			country="India";
		}
		// Every selection, including the programmatic ones caused by setAdapter and setSelection,
		// stores the pick into state, refetches its cities and shows the contextual save bar. When
		// offline, only a toast appears and state is left as it was.
		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{	
				try
				{
					sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					if(sharedPreferences.getBoolean("network_state", false))
					{
						String locationSelectString=regionSpinner.getSelectedItem().toString();
						// A blank or "null" item triggers reselection of the saved state instead
						// of a fetch. Any failure there is swallowed.
						if(locationSelectString.equals("") || locationSelectString.equals("null") || locationSelectString==null)
						{
							try
							{
								//assigning the default locations in the spinner
								regionSpinner.setSelection(registration1RegionAdapter.getPosition(state)); 
							}
							catch(Exception e)
							{
							}
						}
						else
						{
							// A pick equal to state fetches with flag true, restoring the stored
							// city; any other pick fetches with flag false, selecting the first
							// city.
							if(locationSelectString.equals(state))
							{
								state=locationSelectString;
								getCitiesListBasedOnRegion(true);
								contextualActionbarLayout.setVisibility(View.VISIBLE);
								actionbarLayout.setVisibility(View.GONE);
								regionValidationTextView.setVisibility(View.GONE);
							} else {
								state=locationSelectString;
								getCitiesListBasedOnRegion(false);
								contextualActionbarLayout.setVisibility(View.VISIBLE);
								actionbarLayout.setVisibility(View.GONE);
								regionValidationTextView.setVisibility(View.GONE);
							}
						}
					}
					else
					{
						try
						{
							Toast toast=Toast.makeText(AccountEditActivity.this,"No internet connection ", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {	}
		});

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{	
				// A blank or "null" item triggers reselection of the city field's value. Any other
				// pick changes city and shows the save bar only when it differs from city; an
				// equal pick changes nothing.
				String locationSelectString=citySpinner.getSelectedItem().toString();
				if(locationSelectString.equals("") || locationSelectString.equals("null") || locationSelectString==null)
				{
					try
					{
						//assigning the default locations in the spinner
						citySpinner.setSelection(registration1CityAdapter.getPosition(city)); 
					}
					catch(Exception e)
					{
					}
				}
				else
				{
					if(!locationSelectString.equals(city))
					{
						city=locationSelectString;
						contextualActionbarLayout.setVisibility(View.VISIBLE);
						actionbarLayout.setVisibility(View.GONE);
						cityValidationTextView.setVisibility(View.GONE);
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {	}
		});
		
		// Gives the same cancel result and reverse animation as the home icon.
		cancelButtonLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				dialogBoolean=false;
				Intent returnIntent = new Intent();
				returnIntent.putExtra("mode","cancel");
				setResult(RESULT_CANCELED, returnIntent);
				AccountEditActivity.this.finish();
				overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right );
			}
		});

		acceptButtonLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				try
				{	
					sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					if(sharedPreferences.getBoolean("network_state", false))
					{
						String cName=countrySpinner.getText().toString();
						int regionNumber=regionSpinner.getSelectedItemPosition();
						int cityNumber=citySpinner.getSelectedItemPosition();
						// getSelectedItemPosition returns -1 when a spinner has nothing selected,
						// such as an empty list. A missing region or city shows its label. A blank
						// or "null" country blocks the save without showing any label.
						if(cName.equals("") || cName.equals("null") || cName==null || regionNumber==-1 || cityNumber==-1) 
						{	
							//show validation for the missing region or city
							if(regionNumber==-1){
								regionValidationTextView.setVisibility(View.VISIBLE);
							}
							if(cityNumber==-1){
								cityValidationTextView.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							// Returns RESULT_OK with mode "save" and the shown country, city and
							// region texts. The spinners' own text is sent, not the state and city
							// fields.
							dialogBoolean=false;
							Intent returnIntent = new Intent();
							returnIntent.putExtra("mode","save");
							returnIntent.putExtra("country", countrySpinner.getText().toString());
							returnIntent.putExtra("city", citySpinner.getSelectedItem().toString());
							returnIntent.putExtra("region", regionSpinner.getSelectedItem().toString());
							setResult(RESULT_OK,returnIntent);                                  
							AccountEditActivity.this.finish();
							overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right );
						}
					}
					else
					{
						try
						{
							Toast toast=Toast.makeText(AccountEditActivity.this,"No internet connection ", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Starts the first load. The form stays hidden until this request answers.
		getCitiesList();

	}

	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return false;
	}
	
	/**
	 * Unbinds the drawables under the content view before the activity is torn down, to free
	 * bitmap memory.
	 */
	@Override
    protected void onDestroy() 
	{
		// Bitmap Memory Management (Unbinding)
		new MemoryMgmtUtils().unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
		super.onDestroy();
    }
	
	/**
	 * Logs out of Facebook right after reading the email, then compares it with the stored
	 * "emailid". On a match, the progress dialog closes and deactivateAccount runs with the stored
	 * password. On a mismatch or any exception, such as a null email, the progress dialog is
	 * replaced by an "email did not match" dialog.
	 */
	protected OnProfileListener onProfileListener = new OnProfileListener() {

		@Override
		public void onComplete(Profile profile) {
			try
			{
				fbEmail=profile.getEmail();
				mSimpleFacebook.logout(mLogoutListener);
				if(fbEmail.equals(sharedPreferences.getString("emailid", "")))
				{
					//email matches, deactivate with the stored password
					alert.dismiss();
					passwordString=sharedPreferences.getString("password", "");
					deactivateAccount();
				}else{
					alert.dismiss();
					MaterialDialog.Builder build = new MaterialDialog.Builder(AccountEditActivity.this);
					build.title("Oops!");
					build.content("Your email address did not match.");
					build.positiveText("OK");
					alert = build.build();
					alert.show();
				}
			}catch(Exception e) {
				// Shows the same mismatch dialog as the else branch, so any failure in reading or
				// comparing the profile looks to the user like a mismatch.
				alert.dismiss();
				MaterialDialog.Builder build = new MaterialDialog.Builder(AccountEditActivity.this);
				build.title("Oops!");
				build.content("Your email address did not match.");
				build.positiveText("OK");
				alert = build.build();
				alert.show();
			}
		}
	};
	
	/**
	 * The logout callback does nothing. The profile listener does not wait for it.
	 */
	OnLogoutListener mLogoutListener = new OnLogoutListener() {
		@Override
		public void onLogout() {
			
		}
	};

	/**
	 * Only onLogin acts. Fail, exception and cancel do nothing, so in those cases the progress
	 * dialog stays open.
	 */
	protected OnLoginListener onLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
			
		}

		@Override
		public void onException(Throwable throwable) {
			
		}

		@Override
		public void onLogin(String accessToken,
				List<Permission> acceptedPermissions,
				List<Permission> declinedPermissions) {
			// Requests only the email property, which is all the profile listener reads.
			Profile.Properties properties = new Profile.Properties.Builder().add("email").build();        
			mSimpleFacebook.getProfile(properties, onProfileListener);
		}

		@Override
		public void onCancel() {
			
		}
	};
	
	/**
	 * Shows a progress dialog from the md_progress_dialog layout, keeps it in alert, and starts
	 * the Facebook login. Control then continues in onLoginListener and then onProfileListener.
	 */
	void deactivateWithFb() {
		mSimpleFacebook=SimpleFacebook.getInstance(AccountEditActivity.this);
		AlertDialog.Builder build = new AlertDialog.Builder(AccountEditActivity.this);
		View v = getLayoutInflater().inflate(R.layout.md_progress_dialog, null);
		build.setView(v);
		alert = build.create();
		alert.show();
		mSimpleFacebook.login(onLoginListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
	    // Forwards every activity result to SimpleFacebook so its login can complete.
	    // mSimpleFacebook is set in deactivateWithFb before that login starts.
	    mSimpleFacebook.onActivityResult(requestCode, responseCode, intent);
	    super.onActivityResult(requestCode, responseCode, intent);
	}
}
