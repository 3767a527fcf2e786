/*
 * Runs the profile screen where the user proves a mobile number with a one-time code and links a
 * Facebook account. On creation it asks the server for the current status and shows one of three
 * mobile panels (entry, waiting for code, verified) and one of two Facebook panels; it also
 * fetches the country list for the dialling-prefix picker. The mobile path goes validateMobile,
 * then verifyMobile, which has the server send an SMS and starts a ten-second resend lockout, then
 * sendCode, run from the Verify button or at once when an "sms" broadcast delivers the code. The
 * Facebook path logs in through SimpleFacebook, reads profile fields with a Graph request, and
 * posts them with a computed age. Requests send HTTP Basic credentials built from the username and
 * password stored in the "MyPref" preferences.
 */
package com.talvomex.myprofile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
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
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves the country picker and the verify, wait, resend, edit and Facebook
 * buttons; startCountDown later replaces the resend and edit listeners with its own.
 */
public class ProfileVerificationFragment extends Fragment implements View.OnClickListener {

	/**
	 * Last count received in a "homecount" broadcast.
	 */
	int totalHomeCount;
	private FasterImageView actionbarHomeImage;
	private TextView actionbarHomeCountTextView;
	/**
	 * Registered in onCreateView for the "homecount" action. A count of 3 shows "3" on the badge,
	 * and 0 hides the badge. Exceptions, such as a null extras bundle, are printed and ignored.
	 */
	private BroadcastReceiver countReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				Bundle bundle=intent.getExtras();
				totalHomeCount=bundle.getInt("totalcount");
				if(totalHomeCount != 0){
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

	/**
	 * Registered in onCreateView for the "sms" action. It puts the "code" extra into the OTP field
	 * and calls sendCode directly, so the four-character check that the Verify button applies is
	 * not run on this path.
	 */
	public BroadcastReceiver smsReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b=intent.getExtras();
			String code=b.getString("code");
			waitingInput.setText(code);
			sendCode();
		}
	};
	/**
	 * Assigned in customActionBar, loadVerificationData, getCountryCodes and verifyFacebook;
	 * resendCode, sendCode, validateMobile and verifyMobile only read it, so they depend on one of
	 * those having run first.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Set from the server's "mobile" value when loadVerificationData finds the number already
	 * verified.
	 */
	protected String mobileNumber;
	/**
	 * The fields from here to fbGender are filled by the Graph callback in mOnLoginListener and
	 * then read by verifyFacebook to build its request.
	 */
	String fbId;
	protected String fbEmail;
	protected String fbBirthday;
	protected String fbProfileName;
	protected String fbUserName;
	protected String fbGender;
	protected String facebook;
	/**
	 * Holds either the server's own country entry or the entry picked in the dialog; the text
	 * after its first '-' is what countryCodeTV shows, and getPosition matches it against
	 * codesList to preselect the dialog row.
	 */
	protected String countryCode;
	protected String keyMatch;
	private Button editBtn;
	private Button resendBtn;
	private EditText mobileEdt;
	LinearLayout notVerifiedFbLayout;
	LinearLayout verifiedFbLayout;
	LinearLayout mobileWaitingLayout;
	LinearLayout notVerifiedMobileLayout;
	LinearLayout verifiedMobileLayout;
	Button verifyMobileBtn;
	Button verifyWaitBtn;
	Button verifyFbBtn;
	private EditText otpStartTV;

	TextView countryCodeTV;
	EditText waitingInput;
	/**
	 * day, month and year are parsed from fbBirthday in verifyFacebook, with month kept 1-based
	 * until it is passed to getAge.
	 */
	private int day;
	private int month;
	private int year;
	TextView mobileVerified;
	TextView mobileError;
	TextView mobileEdit;
	TextView fbVerified;
	TextView fbEdit;
	private TextView actionbarTitleTextView;
	private Spinner actionbarSpinner;
	/**
	 * Stays null until getCountryCodes gets a "1" success, and the picker fetches again instead of
	 * opening while it is still null.
	 */
	protected String[] codesList;
	/**
	 * Both flags are set from the status response in loadVerificationData.
	 */
	protected boolean isMobileVerified;
	protected boolean isFacebookVerified;
	protected SimpleFacebook mSimpleFacebook;
	protected AlertDialog alertDialog;
	/**
	 * Seconds left in the resend lockout: 10 when started, counts down on each tick, and 0 once
	 * the timer finishes.
	 */
	int countDown;
	/**
	 * mainView becomes visible and progressWheel is hidden only when the status request returns
	 * success "1".
	 */
	ScrollView mainView;
	MaterialishProgressWheel progressWheel;
	// New Actionbar
	private int chatCount;
	/**
	 * Assigned by the AdapterBaseMaps constructor; the adapter and the spinner's selection
	 * listener both read entries from it by position.
	 */
	public ArrayList<ObjectLayers> data;
	/**
	 * One Bundle reused for every spinner switch, so a key put for one target, such as "from" for
	 * My Photos, is still present when a later target is chosen.
	 */
	protected Bundle bundle=new Bundle();
	private ArrayList<ObjectLayers> myMatchesList;
	protected Fragment newFragment;
	protected SlidingMenu slidingMenu;
	View rootView;
	protected String otpStart;
	/**
	 * Sends a "Profile Verification" screen view to the Analytics tracker each time the fragment
	 * resumes.
	 */
	@Override
	public void onResume() {
		// get the Tracker
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		// Set screen name.
		mTracker.setScreenName("Profile Verification");
		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}
	/**
	 * smsReceiver is unregistered inside a try because sendCode may already have unregistered it
	 * after a wrong code, and unregistering twice throws IllegalArgumentException.
	 */
	@Override
	public void onDestroy() {
		try{
			getActivity().unregisterReceiver(smsReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		// countReceiver is unregistered only here, so it stays registered from onCreateView until
		// the fragment is destroyed.
		getActivity().unregisterReceiver(countReceiver);
		/** Clearing all the resources */
		MemoryMgmtUtils mem=new MemoryMgmtUtils();
		// Releases drawables held by the views inflated in onCreateView.
		mem.unbindDrawables(rootView);
		super.onDestroy();
	}
	/**
	 * Needs the views found in onCreateView, so it runs from onActivityCreated.
	 */
	private void addListeners() {
		verifyMobileBtn.setOnClickListener(this);
		verifyFbBtn.setOnClickListener(this);
		verifyWaitBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		resendBtn.setOnClickListener(this);
		countryCodeTV.setOnClickListener(this);
		// Asks for READ_SMS and RECEIVE_SMS together when either one is missing.
		if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
			// Both branches make the same request with request code 0, so no explanation is shown
			// before the system prompt.
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)||ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)) {
				// Request the permission.
				requestPermissions(new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS}, 0);
			} else {
				// Request the permission.
				requestPermissions(new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS}, 0);
			}
		}
	}
	/**
	 * Replaces the action-bar title with a spinner for switching between the four profile screens
	 * and wires the home icon to the sliding menu. Any exception is printed, and the rest of the
	 * setup after the failing line is skipped.
	 */
	private void customActionBar() {
		try{
			/**First Left ActionBar*/
			actionbarHomeCountTextView=(TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			/** Actionbar Custom View */
			actionbarTitleTextView=(TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setVisibility(View.GONE);
			actionbarSpinner=(Spinner) rootView.findViewById(R.id.actionbar_spinner_view);
			actionbarSpinner.setVisibility(View.VISIBLE);
			// Posted so it runs after layout; before that the action bar reports a height of 0,
			// and the spinner would get no height.
			rootView.findViewById(R.id.actionbar).post(new Runnable()
			   {
				   @Override
				   public void run()
				   {
					   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionbarSpinner.getLayoutParams();
					   params.height = rootView.findViewById(R.id.actionbar).getHeight();
					   actionbarSpinner.setLayoutParams(params);
				   }
			   });

			actionbarHomeImage=(FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
			ChatCountUtil chatCountUtil = new ChatCountUtil(getActivity());
			chatCount=chatCountUtil.getChatCount();
			myMatchesList = new ArrayList<ObjectLayers>();
			// Builds four entries in fixed order, so the index of each is known: 0 My Profile, 1
			// My Photos, 2 Profile Verification, 3 My Filters.
			for(int i=0;i<4;i++){
				ObjectLayers myMatchesBean = new ObjectLayers();
				String profile_name = null;
				if(i==0)
					profile_name = "My Profile";
				if(i==1)
					profile_name = "My Photos";
				if(i==2)
					profile_name = "Profile Verification";
				if(i==3)
					profile_name = "My Filters";

				myMatchesBean.setChatProfileName(profile_name);

				myMatchesList.add(myMatchesBean);
			}

			// The adapter constructor also points the outer data field at myMatchesList, which the
			// listener below reads.
			AdapterBaseMaps actionSpinnerAdapter=new AdapterBaseMaps(getActivity(),myMatchesList);
			actionbarSpinner.setAdapter(actionSpinnerAdapter);
			// Index 2 is this screen, so the spinner opens on Profile Verification.
			actionbarSpinner.setSelection(2);
			actionSpinnerAdapter.notifyDataSetChanged();
			// A Spinner also reports its initial selection; position 2 matches none of the three
			// branches, so that first call only hides the keyboard and does not switch screens.
			actionbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
					String spinnerSelectedItem=data.get(position).getLayerName();
					if(spinnerSelectedItem.equals("My Profile")){
						// My Profile and My Filters pass their own index (0 or 3) as
						// "selectedPosition", while My Photos passes a fixed 1 and adds "from".
						bundle.putInt("selectedPosition", position);
						newFragment=new MyProfileFragment();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
					}
					if(spinnerSelectedItem.equals("My Photos")){
						bundle.putInt("selectedPosition", 1);
						bundle.putString("from", "MyProfile");
						newFragment=new MyPhotosActivity();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
					}
					if(spinnerSelectedItem.equals("My Filters")){
						bundle.putInt("selectedPosition", position);
						newFragment=new MyFiltersActivity();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
					}
					// Hides the soft keyboard if any view holds focus, so it does not stay open
					// over the next screen.
					if(getActivity().getCurrentFocus()!=null){
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Opens the BaseActivity sliding menu from the left; the mode is set both before and
			// after the toggle.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
															   @Override
															public void onClick(View v) {
																slidingMenu = ((BaseActivity)getActivity()).getSlidingMenu();
																slidingMenu.setMode(SlidingMenu.LEFT);
																((BaseActivity)getActivity()).toggle();
																slidingMenu.setMode(SlidingMenu.LEFT);
															}
														});

			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// To calculate age
	public int getAge(int _year, int _month, int _day) {
		GregorianCalendar cal = new GregorianCalendar();
		int y, m, d, a;

		y = cal.get(Calendar.YEAR);
		m = cal.get(Calendar.MONTH);
		d = cal.get(Calendar.DAY_OF_MONTH);
		// The same calendar is reused: today's fields are read first, and after this set the gets
		// below return the birth date. GregorianCalendar is lenient by default, so an out-of-range
		// day or month rolls over instead of failing.
		cal.set(_year, _month, _day);
		a = y - cal.get(Calendar.YEAR);
		if ((m < cal.get(Calendar.MONTH))
				|| ((m == cal.get(Calendar.MONTH)) && (d < cal
						.get(Calendar.DAY_OF_MONTH)))) {
			--a;
		}
		if (a < 0)
			throw new IllegalArgumentException("Age < 0");
		return a;
	}
	/**
	 * Fetches the country list and the user's own country entry, fills codesList, and shows the
	 * user's dialling code in countryCodeTV.
	 */
	private void getCountryCodes() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://www.service.example/apiv2/country_code.php";
		final RequestParams params = new RequestParams();
		sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("username", "").toLowerCase();
		String passWord=sharedPreferences.getString("password", "");
		String userNamePassWord = userName + ":" + passWord;
		// HTTP Basic value: Base64 of "username:password" with the username lower-cased, encoded
		// with NO_WRAP because a header value must stay on one line.
		final String basicAuth = "Basic "+ Base64.encodeToString(userNamePassWord.getBytes(),Base64.NO_WRAP);
		client.addHeader("Authorization", basicAuth);
		// 1 × 60 × 1000 = 60,000 ms.
		client.setTimeout(1 * 60 * 1000);
		params.put("id",sharedPreferences.getString("userid", ""));
		client.post(url,new HttpHelper(getActivity()).getAuthParams(params) ,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
				// A 401 goes to HttpHelper's dialog, and any other failure shows the generic
				// connection toast; the try guards against the fragment no longer being attached.
				if (statusCode == 401) {
					HttpHelper util=new HttpHelper(getActivity());
					util.showDialog();
				} else {
					try {
						Toast.makeText(
								getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// called when response HTTP status is "200 OK"
				try {
					// This first parse only checks for success 10, the blocked-account case; if it
					// throws, the exception is printed and processing continues below.
					JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
					int blockResult=obj.getInt("success");
					if(blockResult==10){
						HttpHelper util=new HttpHelper(getActivity());
						util.onBlocked();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The body is decoded a second time to read the data itself.
				String Response = null;
				try {
					Response = new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (Response != null) {
					JSONObject obj;
					try {
						obj = new JSONObject(Response);
						// Here "success" is compared as the string "1", while the block check
						// above read it as an int.
						if (obj.getString("success").equals("1")) {
							countryCode = obj.getString("country_code");
							JSONArray jArray = obj.getJSONArray("codes");
							codesList = new String[jArray.length()];
							for (int i = 0; i < jArray.length(); i++) {
								codesList[i] = (String) jArray.get(i);
							}
							// Shows the part after the first '-'; verifyMobile later removes any
							// '+' from this text and parses the rest as a number.
							countryCodeTV.setText(countryCode.split("-")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Returns the first index whose entry contains countrycode as a substring, or 0 when none
	 * does, so the dialog then preselects the first row. Because countryCode is either the
	 * server's entry or an entry from this list, it normally matches its own row.
	 */
	public int getPosition(String[] codesList,String countrycode){
		int position = 0 ;
		for(int i=0;i<codesList.length;i++){
			if(codesList[i].contains(countrycode)){
				position =i;
				return position;
			}
		}

		return position;
	}
	/**
	 * Valid when libphonenumber accepts the number, or when the country code is 91 and the number
	 * has exactly 10 digits, even if the library rejects it. Example: 91 with 9876543210 gives
	 * length 10, so true. Long.toString drops leading zeros, so a typed "0" prefix does not count
	 * toward the 10.
	 */
	private boolean isMobileValid(int countryCode, long mobileNumber) {
		// Call the library
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber().setCountryCode(countryCode)
				.setNationalNumber(mobileNumber);
		if(phoneUtil.isValidNumber(phoneNumber) ||
				((countryCode == 91) && Long.toString(mobileNumber).length()==10) )
			return true;
		return false;
	}
	/**
	 * Loads the user's verification state and picks which mobile and Facebook panels to show.
	 * Visibility changes only on success "1"; on failure or any other value the layout keeps its
	 * initial state.
	 */
	private void loadVerificationData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.verificationUrl;
		sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("username", "").toLowerCase();
		String passWord=sharedPreferences.getString("password", "");
		String userNamePassWord = userName + ":" + passWord;
		final String basicAuth = "Basic "+ Base64.encodeToString(userNamePassWord.getBytes(),Base64.NO_WRAP);
		client.addHeader("Authorization", basicAuth);
		final RequestParams params = new RequestParams();
		params.put("id",sharedPreferences.getString("userid", ""));
		client.post(url,new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
				if (statusCode == 401) {
					HttpHelper util=new HttpHelper(getActivity());
					util.showDialog();
				} else{
					try {
						Toast.makeText(
								getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// called when response HTTP status is "200 OK"
				try {
					JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
					int blockResult=obj.getInt("success");
					if(blockResult==10){
						HttpHelper util=new HttpHelper(getActivity());
						util.onBlocked();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String Response = null;
				try {
					Response = new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (Response != null) {
					try {
						JSONObject obj = new JSONObject(Response);
						if (obj.getString("success").equals("1")) {
							mainView.setVisibility(View.VISIBLE);
							progressWheel.setVisibility(View.GONE);
							// mobilestatus "1" means verified, "2" means a code has been sent and
							// is awaited, and any other value shows the entry panel.
							isMobileVerified = obj.getString("mobilestatus").equals("1")? true : false;
							if(isMobileVerified){
								verifiedMobileLayout.setVisibility(View.VISIBLE);
								notVerifiedMobileLayout.setVisibility(View.GONE);
								mobileNumber = obj.getString("mobile");
								mobileVerified.setText(mobileNumber);
							}
							else if(obj.getString("mobilestatus").equals("2")){
								mobileWaitingLayout.setVisibility(View.VISIBLE);
								verifiedMobileLayout.setVisibility(View.GONE);
								notVerifiedMobileLayout.setVisibility(View.GONE);
							}else{
								mobileWaitingLayout.setVisibility(View.GONE);
								verifiedMobileLayout.setVisibility(View.GONE);
								notVerifiedMobileLayout.setVisibility(View.VISIBLE);
							}
							// An empty fbstatus means no linked account; otherwise its text is
							// shown as the linked account's name.
							isFacebookVerified = obj.getString("fbstatus").equals("") ? false : true;
							if(isFacebookVerified){
								verifiedFbLayout.setVisibility(View.VISIBLE);
								notVerifiedFbLayout.setVisibility(View.GONE);
								facebook = obj.getString("fbstatus");
								fbVerified.setText(facebook);
							}else{
								verifiedFbLayout.setVisibility(View.GONE);
								notVerifiedFbLayout.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Views already exist from onCreateView. The three requests are asynchronous, so their
	 * callbacks run after this method returns. mSimpleFacebook is set here and is used by verifyFb
	 * when the Facebook button is tapped.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		customActionBar();
		loadVerificationData();
		getCountryCodes();
		addListeners();
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Country picker: if the list has not loaded yet it starts another fetch and does nothing
		// else, so the user must tap again once it arrives.
		case R.id.mobilenum_code:
			if (codesList == null) {
				getCountryCodes();
				break;
			}
			new MaterialDialog.Builder(getActivity())
			.title("Country")
			.setIsBackgrounded(false)
			.items(codesList)
			.itemsCallbackSingleChoice(getPosition(codesList,countryCode),
					new MaterialDialog.ListCallback() {
						@Override
						public void onSelection(MaterialDialog dialog,
								View view, int which, CharSequence text) {
							// Shows only the dialling part but stores the whole entry, so
							// getPosition preselects this same row next time.
							countryCodeTV.setText(codesList[which].split("-")[1].trim());
							countryCode = codesList[which];
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.verify_phone_btn:
			validateMobile();

			break;
		case R.id.verify_waiting_btn:
			// The OTP must be exactly four characters before it is sent.
			if(waitingInput.getText().toString().length()==4){
				sendCode();
			}else{
				waitingInput.setError("Please enter OTP sent to your mobile");
			}
			break;
		// The resend and edit cases apply only until the first countdown, because startCountDown
		// installs its own listeners on both buttons.
		case R.id.verify_resend_btn:
			resendCode();
			break;
		case R.id.verify_edit_btn:
			notVerifiedMobileLayout.setVisibility(View.VISIBLE);
			verifiedMobileLayout.setVisibility(View.GONE);
			mobileWaitingLayout.setVisibility(View.GONE);
			break;
		case R.id.verify_fb_btn:
			verifyFb();
			break;
		default:
			break;
		}
	}
	/**
	 * Ten-second lockout after a code is sent: dims resend and edit, swaps their listeners for
	 * ones that do nothing, updates the label each second, and on finish restores full opacity and
	 * working listeners.
	 */
	private void startCountDown(){
		countDown = 10;
		resendBtn.setAlpha(0.6f);
		editBtn.setAlpha(0.6f);
		resendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		new CountDownTimer(10000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds down, so 9,600 ms left shows as "RESEND(9)".
				int seconds = (int) (millisUntilFinished / 1000);
				countDown = seconds;
				resendBtn.setText("RESEND("+seconds+")");

			}

			@Override
			public void onFinish() {
				countDown = 0;
				resendBtn.setText("RESEND");
				resendBtn.setAlpha(1f);
				editBtn.setAlpha(1f);
				// The restored listeners do the same as the onClick cases for the resend and edit
				// buttons.
				resendBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resendCode();
					}
				});
				editBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notVerifiedMobileLayout.setVisibility(View.VISIBLE);
						verifiedMobileLayout.setVisibility(View.GONE);
						mobileWaitingLayout.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}
	/**
	 * Asks the server to send the code again; it does nothing at all when the stored network_state
	 * is false.
	 */
	private void resendCode(){
		if (sharedPreferences.getBoolean("network_state", false)) {
			AsyncHttpClient client = new AsyncHttpClient();
			// setBasicAuth gives the same Basic scheme that the other requests build by hand.
			client.setBasicAuth(sharedPreferences.getString("username", "").toLowerCase(), sharedPreferences.getString("password", ""));
			RequestParams requestParams1 = new RequestParams();
			requestParams1.put("id", sharedPreferences.getString("userid",""));
			// The lockout starts before the request is sent, so it runs whatever the outcome.
			startCountDown();
			client.post(Constants.sendAgainUrl1,
					new HttpHelper(getActivity()).getAuthParams(requestParams1),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							if (statusCode == 401) {
								HttpHelper util=new HttpHelper(getActivity());
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							try {
								JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
								int blockResult=obj.getInt("success");
								if(blockResult==10){
									HttpHelper util=new HttpHelper(getActivity());
									util.onBlocked();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								// The decoded result is not used; after the block check the
								// confirmation toast is shown for any success value.
								new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Toast.makeText(getActivity(),"Verification code resent.", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Submits the entered code. On "1" it records the mobile number as verified and shows the
	 * verified panel; on "2" it clears the field and stops the SMS auto-fill; other values change
	 * nothing.
	 */
	protected void sendCode() {
		// Like resendCode, nothing is sent when network_state is false.
		if (sharedPreferences.getBoolean("network_state", false)) {
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "https://www.service.example/apiv2/verifycode.php";
			String userName = sharedPreferences.getString("username", "").toLowerCase();
			String passWord=sharedPreferences.getString("password", "");
			String userNamePassWord = userName + ":" + passWord;
			final String basicAuth = "Basic "+ Base64.encodeToString(userNamePassWord.getBytes(),Base64.NO_WRAP);
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("code", waitingInput.getText().toString());
			client.addHeader("Authorization", basicAuth);
			client.setTimeout(1 * 60 * 1000);
			client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							if (statusCode == 401) {
								HttpHelper util=new HttpHelper(getActivity());
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// called when response HTTP status is "200 OK"
							try {
								JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
								int blockResult=obj.getInt("success");
								if(blockResult==10){
									HttpHelper util=new HttpHelper(getActivity());
									util.onBlocked();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String Response = null;
							try {
								Response = new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							if (Response != null) {
								try {
									JSONObject obj = new JSONObject(Response);
									if (obj.getString("success").equals("1")) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("isMobileVerified",
												true);
										// commit writes synchronously, so the flag is stored
										// before the panels change.
										editor.commit();
										notVerifiedMobileLayout.setVisibility(View.GONE);
										verifiedMobileLayout.setVisibility(View.VISIBLE);
										mobileWaitingLayout.setVisibility(View.GONE);
										// Shows the number typed in mobileEdt, not a number
										// returned by the server.
										mobileVerified.setText(mobileEdt
												.getText().toString().trim());
									} else if (obj.getString("success").equals(
											"2")) {
										waitingInput.setText("");
										waitingInput
										.setError("Enter valid OTP");
										// After a wrong code, later "sms" broadcasts no longer
										// auto-submit; the try covers the receiver already being
										// unregistered.
										try {
											getActivity().unregisterReceiver(
													smsReceiver);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout params are not resolved against
		// a container.
		rootView = inflater.inflate(R.layout.profile_verify, null);
		mainView = (ScrollView) rootView.findViewById(R.id.verify_root_view);
		progressWheel = (MaterialishProgressWheel) rootView
				.findViewById(R.id.verify_progress);
		// FlurryAgent Post Start //
		FlurryAgent.onPageView();
		// FlurryAgent Post End /
		notVerifiedMobileLayout = (LinearLayout) rootView
				.findViewById(R.id.verify_mobilenumber);
		verifiedMobileLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_verifiedmobile);
		notVerifiedFbLayout = (LinearLayout) rootView
				.findViewById(R.id.verify_facebook);
		verifiedFbLayout= (LinearLayout) rootView
				.findViewById(R.id.verified_facebook);
		countryCodeTV = (TextView) rootView.findViewById(R.id.mobilenum_code);
		verifyWaitBtn = (Button) rootView.findViewById(R.id.verify_waiting_btn);
		resendBtn = (Button) rootView.findViewById(R.id.verify_resend_btn);
		editBtn = (Button) rootView.findViewById(R.id.verify_edit_btn);
		mobileVerified = (TextView) rootView.findViewById(R.id.mobile_verfied_number);
		waitingInput = (EditText) rootView.findViewById(R.id.input_waiting);
		otpStartTV = (EditText) rootView.findViewById(R.id.input__otp_start);
		fbVerified = (TextView) rootView.findViewById(R.id.fb_verfied_name);
		verifyMobileBtn = (Button) rootView.findViewById(R.id.verify_phone_btn);
		mobileWaitingLayout = (LinearLayout) rootView.findViewById(R.id.layout_verify_wait);
		mobileError=(TextView) rootView.findViewById(R.id.mobile_exists_error);
		verifyFbBtn = (Button) rootView.findViewById(R.id.verify_fb_btn);
		mobileEdt = (EditText) rootView.findViewById(R.id.input_number);
		mobileEdit = (TextView) rootView.findViewById(R.id.verified_mobile_title);
		fbEdit = (TextView) rootView.findViewById(R.id.verified_fb_title);

		//******************* Receiver Registration Start. *******************//
		actionbarHomeCountTextView=(TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
		// Both registrations are undone in onDestroy; smsReceiver may already have been removed by
		// sendCode.
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
		getActivity().registerReceiver(smsReceiver, new IntentFilter("sms"));
		//******************* Receiver Registration Stop. *******************//

		return rootView;
	}
	/**
	 * Shows the given fragment through BaseActivity and then rebroadcasts the current badge count.
	 * It returns early when the fragment is detached.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			BaseActivity sa = (BaseActivity) getActivity();
			sa.switchContent(fragment);
		}

		/*************** Sending data to all broadcast receivers ***************/
		try{
			// Sends the badge's current number as "totalcount" so other "homecount" receivers,
			// including this fragment's own, show the same value. An empty or non-numeric badge
			// text throws NumberFormatException, which is printed and skipped.
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount",Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	/**
	 * First step of mobile verification: rejects an empty field, then asks the server whether the
	 * number may be used before verifyMobile sends the SMS.
	 */
	private void validateMobile(){
		// The check is not trimmed, so a field holding only spaces passes here.
		if(!mobileEdt.getText().toString().equals("")){
			try {
				mobileError.setVisibility(View.GONE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("id", sharedPreferences.getString("userid", ""));
					// Sends the dialling code without '+' followed by the digits, e.g. "+12" and
					// "3456789" give "123456789".
					params.put("mobile", countryCodeTV.getText().toString().replace("+", "")+ mobileEdt.getText().toString());
					String userName = sharedPreferences
							.getString("username", "").toLowerCase();
					String passWord = sharedPreferences.getString("password",
							"");
					String userNamePassWord = userName + ":" + passWord;
					final String basicAuth = "Basic "
							+ Base64.encodeToString(userNamePassWord.getBytes(),
									Base64.NO_WRAP);
					client.addHeader("Authorization", basicAuth);
					client.post(
							"https://www.service.example/apiv2/valid_mobile.php",
							new HttpHelper(getActivity()).getAuthParams(params),
							new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// Status 0 means no HTTP response arrived; the method calls
									// itself again, repeating for as long as that status persists.
									if (statusCode == 0) {
										validateMobile();
									} else if (statusCode == 401) {
										HttpHelper util=new HttpHelper(getActivity());
										util.showDialog();
									} else {
										try {
											Toast.makeText(
													getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
													Toast.LENGTH_LONG).show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									try {
										JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
										int blockResult=obj.getInt("success");
										if(blockResult==10){
											HttpHelper util=new HttpHelper(getActivity());
											util.onBlocked();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									String Response = null;
									try {
										Response = new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									if (Response != null) {
										try {
											JSONObject obj = new JSONObject(
													Response);
											// "1" means the number may be used and moves on to
											// verifyMobile; any other value shows the number-taken
											// error.
											if (obj.getString("success").equals(
													"1")) {
												verifyMobile();
											}else{
												mobileError.setVisibility(View.VISIBLE);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mobileEdt.setError("Enter Mobile Number");
		}
	}
	/**
	 * Posts the Facebook profile fields and the computed age to the server. Any exception before
	 * the post, such as a malformed birthday or a future date from getAge, is printed and no
	 * request is sent.
	 */
	private void verifyFacebook(){
		try{
			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", 0);
			if (sharedPreferences.getBoolean("network_state", false)) {
				String url = Constants.verifyFbUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				String userName = sharedPreferences.getString("username", "")
						.toLowerCase();
				String passWord = sharedPreferences.getString("password", "");
				String userNamePassWord = userName + ":" + passWord;
				final String basicAuth = "Basic "
						+ Base64.encodeToString(userNamePassWord.getBytes(),Base64.NO_WRAP);
				client.addHeader("Authorization", basicAuth);
				RequestParams params = new RequestParams();
				// Expects a birthday of the form M/D/Y: the first part is month, the second day,
				// and the last year. With only two parts, index 1 is also the last, so the second
				// part becomes both day and year.
				String[] date = fbBirthday.split("\\/");
				int i = 0;
				for (String d : date) {
					if (i == 0) {
						month = Integer.parseInt(d);
					}
					if (i == 1) {
						day = Integer.parseInt(d);
					}
					if (i == date.length - 1) {
						year = Integer.parseInt(d);
					}
					i++;
				}
				// Calendar months are zero-based
				int age = getAge(year, month - 1, day);
				params.put("id", sharedPreferences.getString("userid", ""));
				params.put("age", String.valueOf(age));
				params.put("fbgender",fbGender);
				params.put("profile", fbUserName);
				params.put("name", fbProfileName);
				params.put("birthday", fbBirthday);
				params.put("email", fbEmail);
				params.put("fbid", fbId);

				client.post(url,	new HttpHelper(getActivity()).getAuthParams(params),new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								// Status 0 retries by calling verifyFacebook again with the same
								// stored fields.
								if (statusCode == 0) {
									verifyFacebook();
								} else if (statusCode == 401) {
									HttpHelper util = new HttpHelper(getActivity());
									util.showDialog();
								} else {
									try {
										Toast.makeText(
												getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
							String response = null;
								try {
									response = new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								if(response!=null){
								JSONObject js;
								try {
									js = new JSONObject(response);
									String s = js.getString("success");
									// Each code is checked separately: "1" linked, "2" profile
									// mismatch dialog, "10" banned alert, "100" server-supplied
									// message, and "0" generic connection toast; other values show
									// nothing.
									if (s.equals("1")) {
										verifiedFbLayout.setVisibility(View.VISIBLE);
										notVerifiedFbLayout.setVisibility(View.GONE);
										fbVerified.setText(fbProfileName);
									}
									if (s.equals("2")) {
										new MaterialDialog.Builder(getActivity()).content(
												"Your profile information does not match with your Facebook profile.")
												.title("Facebook Verification")
												.positiveText("OK").build()
												.show();

									}
									if (s.equals("10")) {
										ProfileBannedAlert.ProfileBanedAlert(getActivity());
									}
									if(s.equals("100")){
										String msg=js.getString("msg");
										Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();		

									}if (s.equals("0")) {
										Toast.makeText(getActivity(),"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();	
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								}
							}
						});
			} else {
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), "No internet connection ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Starts the Facebook login; the rest of the flow continues in mOnLoginListener.
	 */
	private void verifyFb(){
		mSimpleFacebook.login(mOnLoginListener) ;
	}
	/**
	 * Second step of mobile verification, reached only after validateMobile succeeds: checks the
	 * number locally, switches to the waiting panel with the lockout running, and asks the server
	 * to send the SMS.
	 */
	private void verifyMobile() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			// Both parts must parse as numbers; the '+' is removed from the dialling code and
			// spaces are trimmed first.
			if(isMobileValid(Integer.parseInt(countryCodeTV.getText().toString().replace("+", "").trim()), Long.parseLong(mobileEdt.getText().toString().trim()))){
				mobileWaitingLayout.setVisibility(View.VISIBLE);
				verifiedMobileLayout.setVisibility(View.GONE);
				notVerifiedMobileLayout.setVisibility(View.GONE);
				startCountDown();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("id", sharedPreferences.getString("userid", ""));
				params.put("country_code", countryCodeTV.getText().toString().replace("+", "").trim());
				params.put("mobile", mobileEdt.getText().toString().trim());
				// The extra auth parameters are merged before the post, and the result replaces
				// params.
				params =  new HttpHelper(getActivity()).getAuthParams(params);
				String userName = sharedPreferences.getString("username", "").toLowerCase();
				String passWord = sharedPreferences.getString("password", "");
				String userNamePassWord = userName + ":" + passWord;
				final String basicAuth = "Basic " + Base64.encodeToString(userNamePassWord.getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", basicAuth);
				client.post("https://www.service.example/apiv2/qq_ring_sms.php", params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject obj= new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8")));
							int blockResult=obj.getInt("success");
							if(blockResult==10){
								HttpHelper util=new HttpHelper(getActivity());
								util.onBlocked();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Shown after the block check whatever the success value is.
						Toast.makeText(getActivity(),"An SMS has been sent to your mobile", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only status 0 shows a toast; other failures show nothing, and the
						// waiting panel stays visible.
						if (statusCode == 0) {
							try {
								Toast.makeText(
										getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}else{
				mobileEdt.setError("Enter a valid mobile number");
			}
		} else {
			Toast toast = Toast.makeText(getActivity()
					.getApplicationContext(), "No internet connection ",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * After login, requests id, name, gender, birthday and email for "/me", stores them, and calls
	 * verifyFacebook. If any field is missing, getString throws, the exception is swallowed, and
	 * verifyFacebook is not called.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener()
	{
		@Override
		public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions)
		{
			Bundle parameters = new Bundle();
			parameters.putString("fields", "id,name,gender,birthday,email");
			GraphRequest request = new GraphRequest(mSimpleFacebook.getAccessToken(), "/me", parameters, HttpMethod.GET,
					new GraphRequest.Callback() {
						public void onCompleted(GraphResponse response) {
							try{
								JSONObject r=response.getJSONObject();
								fbId=r.getString("id");
								fbEmail=r.getString("email");
								fbBirthday=r.getString("birthday");
								fbProfileName=r.getString("name");
								// Both fbUserName and fbProfileName receive the "name" value.
								fbUserName=r.getString("name");
								fbGender=r.getString("gender");
								// verifyFacebook only queues its request, so the Facebook logout
								// below does not wait for the server's answer.
								verifyFacebook();

								/*****Logout from Facebook*****/
								mSimpleFacebook.logout(mOnLogoutListener);
							}
							catch (Exception e) {
							}
						}

					});
			request.executeAsync();
		}
		@Override
		public void onCancel()
		{
		}
		@Override
		public void onException(Throwable throwable)
		{
			// The throwable's text is added straight after the message, with no separator.
			Toast.makeText(getActivity(), "Couldn't get profile information" + throwable.toString(), Toast.LENGTH_LONG).show();
		}
		@Override
		public void onFail(String reason)
		{
			Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Static listener with an empty body, passed to the logout after the profile is read.
	 */
	public static OnLogoutListener mOnLogoutListener = new OnLogoutListener()
	{
		@Override
		public void onLogout()
		{
		}
	};
	/*Defines a custom Layout for Spinner (Action Bar).*/
	public class AdapterBaseMaps extends BaseAdapter {
		/**
		 * inboxAdapter is never assigned or read in this class.
		 */
		LayoutInflater inflater;
		LikeMeAdapter inboxAdapter;
		Context context;

		/**
		 * Stores the list in the outer fragment's data field, so the adapter and the spinner
		 * listener read the same list.
		 */
		public AdapterBaseMaps(Context context, ArrayList<ObjectLayers> data) {
			ProfileVerificationFragment.this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Four entries, as built in customActionBar.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so callers must look entries up by
			// position in data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The closed spinner always shows "Profile Verification" at 18sp with no subtitle,
		 * whatever position is selected.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View actionBarView = inflater.inflate(
					R.layout.action_bar_spinner_title_item, null);

			TextView title = (TextView) actionBarView
					.findViewById(R.id.ab_basemaps_title);
			TextView subtitle = (TextView) actionBarView
					.findViewById(R.id.ab_basemaps_subtitle);
			title.setText("Profile Verification");
			title.setTextSize(18F);
			subtitle.setVisibility(View.GONE);
			return actionBarView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			View actionBarDropDownView = inflater.inflate(
					R.layout.action_bar_spinner_item, null);

			TextView dropDownTitle = (TextView) actionBarDropDownView
					.findViewById(R.id.ab_basemaps_dropdown_title);
			// Each open-list row shows its entry's layer name from the shared data list.
			dropDownTitle.setText(data.get(position).getLayerName());
			return actionBarDropDownView;
		}

	}

}
