/*
 * Runs a second signup step as a vertical form inside a scroll view. Name, city, gender and
 * date-of-birth sections are inflated and appended to one linear layout as the user advances, and
 * intent extras decide which sections appear. Click listeners and posted runnables call back into
 * this activity. Picker results return through onActivityResult, which fills the day, month and
 * year, validates them and submits. validateAndSubmit checks the optional name, shows a blocking
 * progress dialog and sends a signed signup request whose callbacks hold this activity.
 */
package com.talvomex.login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import app.login.VerifyFirebaseRequest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import prefs.PrefsProvider;
import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;
import b3.CitySyncErrorListener;
import app.insets.MarginInsetsListener;
import app.callbacks.LoginStatusCallback;
import app.login.ActionClickListener;
import app.login.ActivityTaskRunnable;
import app.login.FbStep2Callback2;
import app.login.FormClickListener;
import app.login.OptionPickerClickListener;
import app.login.ScrollRunnable2;
import app.keys.CallbackDispatcher;

import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.EmojiChecker;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbStep2TypeFormActivity extends Activity
{
	public static final int DEFAULT_CODE = 0;
	public static final int DEFAULT_VALUE = 0;
	public int selectedIndex;
	public LayoutInflater inflater;
	public LinearLayout rootLayout;
	public ScrollView pager;
	public SharedPreferences prefs;
	/**
	 * Set from the namereplace extra. When true, the form starts with the name section, and
	 * validateAndSubmit checks the name and sends it as fname.
	 */
	public boolean nameReplace = false;
	/**
	 * These come from the gender and dob extras. In advanceFromCity they decide which section
	 * follows the city section, with gender checked first.
	 */
	public boolean genderFlow = false;
	public boolean dobFlow = false;
	/**
	 * Each is set to true by the matching add method once its section has been appended. The
	 * advance methods use them to choose between adding a section and scrolling past one.
	 */
	public boolean citySectionShown;
	public boolean genderShown;
	public boolean dobShown;
	public TextView nameError;
	public View nameTip;
	public View citySubView;
	public View cityTip;
	public View genderTip;
	public View cityLayout;
	public View genderLayout;
	public EditText nameInput;
	public EditText cityInput;
	public View cityError;
	public View cityLocation;
	public View cityArrow;
	public View dobLayout;
	public TextView dobError;
	public TextView dateSpinner;
	public TextView monthSpinner;
	public TextView yearSpinner;
	/**
	 * Each becomes true once its picker returns a value. A check that needs another part of the
	 * date waits until that part is picked.
	 */
	public boolean dayPicked;
	public boolean monthPicked;
	public boolean yearPicked;
	public ProgressDialog loadingDialog;
	/**
	 * These hold the picker values as returned: the day as two digits such as 05, the month as the
	 * full English name, and the year as four digits. They stay empty until picked and are sent as
	 * they stand.
	 */
	public String day = "";
	public String month = "";
	public String year = "";
	public String adId = "";
	public boolean limitAdTrack;
	public String country = "";
	public String latitude = "";
	public String longitude = "";
	public String region = "";
	/**
	 * Set from the city picker result, which also clears latitude and longitude. An empty cityId
	 * makes the request fall back to cityName.
	 */
	public String cityId = "";
	public String cityName = "";
	public String iam = "";
	public String versionName = "";
	public int photoCount;
	public LocationHelper locationHelper;
	/**
	 * Both bounds are computed in addDobSection and are null before it runs. validateDate rejects
	 * dates after maxBirthDate or before minBirthDate.
	 */
	public Calendar maxBirthDate;
	public Calendar minBirthDate;
	/**
	 * Returns true at the first character found in the digit set. An empty string returns false,
	 * and so does null, because the NullPointerException is caught inside the try.
	 */
	public static boolean containsDigit(String text)
	{
		String digits = "0123456789";

		try {
			for (int i = 0; i < text.length(); i++) {
				if (digits.contains(Character.toString(text.charAt(i)))) {
					return true;
				}
			}
		} catch (Exception exception) {
		}
		return false;
	}
	/**
	 * Same scan against a fixed set of punctuation. Hyphen and space are not in the set, so
	 * Mary-Ann and two-word names pass here; hyphens are limited later.
	 */
	public static boolean containsSpecialChar(String str)
	{
		String specialChars = "`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?";

		try {
			for (int i = 0; i < str.length(); i++) {
				if (specialChars.contains(Character.toString(str.charAt(i)))) {
					return true;
				}
			}
		} catch (Exception exception) {
		}
		return false;
	}
	/**
	 * Inflates the city section and appends it to the form. The city field and the sub text each
	 * get their own FormClickListener.
	 */
	public final void addCitySection()
	{
		LayoutInflater layoutInflater;
		this.citySectionShown = true;
		layoutInflater = this.inflater;
		this.cityLayout = layoutInflater.inflate(R.layout.signup_step1_city, null);
		this.citySubView = this.cityLayout.findViewById(R.id.city_sub_txt);
		this.cityInput = (EditText) this.cityLayout.findViewById(R.id.city_spinner);
		this.cityArrow = this.cityLayout.findViewById(R.id.city_arrow);
		this.cityTip = this.cityLayout.findViewById(R.id.tip_text3);
		this.cityLocation = this.cityLayout.findViewById(R.id.city_location);
		this.cityError = this.cityLayout.findViewById(R.id.error_city);
		// The field is clickable but not focusable, so a tap runs the listener instead of raising
		// the keyboard.
		this.cityInput.setClickable(true);
		this.cityInput.setFocusable(false);
		this.cityInput.setClickable(true);
		this.cityInput.setOnClickListener(new FormClickListener(this, 2));
		this.citySubView.setOnClickListener(new FormClickListener(this, 3));
		this.rootLayout.addView(this.cityLayout);
		// Posting to the scroll view runs the task on a later main-thread pass, after addView has
		// returned.
		this.pager.post(new ActivityTaskRunnable(this, 3));
	}
	/**
	 * Builds the date-of-birth section and its three picker lists. It also fixes the age bounds
	 * that validateDate enforces later.
	 */
	public final void addDobSection()
	{
		int index = 0;
		this.dobShown = true;
		this.dobLayout = LayoutInflater.from(this).inflate(R.layout.signup_step1_dob, null);
		this.rootLayout.addView(this.dobLayout);

		this.dobLayout.findViewById(R.id.empty_space4);
		this.dobLayout.findViewById(R.id.tip_text5);
		this.dobError = (TextView) this.dobLayout.findViewById(R.id.error_dob);
		this.dateSpinner = (TextView) this.dobLayout.findViewById(R.id.date_spinner);
		this.monthSpinner = (TextView) this.dobLayout.findViewById(R.id.month_spinner);
		this.yearSpinner = (TextView) this.dobLayout.findViewById(R.id.year_spinner);

		// Day labels run from 01 to 31. Indices 0 to 8 get a leading zero, so index 4 gives 05 and
		// index 9 gives 10.
		String[] stringArray = new String[31];
		while (index < 31) {
			if (index < 9) {
				stringArray[index] = "0" + (index + 1);
			} else {
				stringArray[index] = String.valueOf(index + 1);
			}
			index = index + 1;
		}

		String[] stringArray2 = new String[12];
		stringArray2[0] = "January";
		stringArray2[1] = "February";
		stringArray2[2] = "March";
		stringArray2[3] = "April";
		stringArray2[4] = "May";
		stringArray2[5] = "June";
		stringArray2[6] = "July";
		stringArray2[7] = "August";
		stringArray2[8] = "September";
		stringArray2[9] = "October";
		stringArray2[10] = "November";
		stringArray2[11] = "December";

		String[] stringArray3 = new String[53];
		// The latest allowed birth date is 18 years and 10 days before now; the earliest is 70
		// years before now.
		this.maxBirthDate = Calendar.getInstance();
		this.maxBirthDate.add(Calendar.YEAR, -18);
		this.maxBirthDate.add(Calendar.DATE, -10);
		this.minBirthDate = Calendar.getInstance();
		this.minBirthDate.add(Calendar.YEAR, -70);
		index = 0;
		// There are 53 years, counting up from minBirthDate's year. With current year Y, that is
		// Y-70 to Y-18, matching the bounds above in whole years.
		while (index < 53) {
			stringArray3[index] = String.valueOf(this.minBirthDate.get(Calendar.YEAR) + index);
			index = index + 1;
		}
		// Every entry has four digits, so the reverse string sort lists the years newest first,
		// from Y-18 down to Y-70.
		Arrays.sort(stringArray3, Collections.reverseOrder());

		// Each picker listener gets its list and the index 0, 1 or 2 for day, month and year.
		this.dateSpinner.setOnClickListener(new OptionPickerClickListener(this, stringArray, 0));
		this.monthSpinner.setOnClickListener(new OptionPickerClickListener(this, stringArray2, 1));
		this.yearSpinner.setOnClickListener(new OptionPickerClickListener(this, stringArray3, 2));

		this.pager.post(new ActivityTaskRunnable(this, 3));
	}
	/**
	 * Appends the gender section. The male row gets FormClickListener value 4 and the female row
	 * gets value 0.
	 */
	public final void addGenderSection()
	{
		this.genderShown = true;
		this.genderLayout = LayoutInflater.from(this).inflate(R.layout.signup_step1_gender, null);

		this.genderTip = this.genderLayout.findViewById(R.id.tip_text4);
		this.genderLayout.findViewById(R.id.gender_error);
		this.genderLayout.findViewById(R.id.empty_space3);
		this.genderLayout.findViewById(R.id.gender_male_layout).setOnClickListener(new FormClickListener(this, 4));
		this.genderLayout.findViewById(R.id.gender_female_layout).setOnClickListener(new FormClickListener(this, 0));
		this.rootLayout.addView(this.genderLayout);

		this.pager.post(new ActivityTaskRunnable(this, 3));
	}
	/**
	 * Creates a fresh LocationHelper and then takes one of three branches. It requests permissions
	 * when neither is granted, starts a fetch when one is granted and location is on, and
	 * otherwise opens the denied popup.
	 */
	public final void checkLocationPermission()
	{
		this.locationHelper = new LocationHelper(this);
		// Permissions are requested only if both checks fail; holding either one is enough to go
		// on.
		if ((ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
			this.locationHelper.report("Permission requested", "permission_error");
			TalvoMexApplication application = (TalvoMexApplication) getApplication();
			application.trackEvent("SIGNUP_LOC_PERMISSION");
			// The method returns right after the request, so nothing else happens here until the
			// system dialog is answered.
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 12345);
			return;
		}
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		application.trackEvent("SIGNUP_LOC_GRANTED");

		if (this.locationHelper.isLocationEnabled()) {
			try {
				((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_FETCH_ATTEMPT");
				// The placeholder text is set before the request. Any exception from the request
				// is swallowed, and the method returns either way.
				this.cityInput.setText("Fetching...");
				this.locationHelper.requestLocation(new LoginStatusCallback(this, 7));
			} catch (Exception exception) {
			}
			return;
		}
		((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_TURNED_OFF");
		// The popup gets permission=false and request code 321. The zero animation resources make
		// it appear without a transition.
		startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
	}
	/**
	 * Moves on after a city is chosen. In the gender flow, a missing gender section is added after
	 * the tip appears; otherwise the form scrolls by the city section's height. The dob flow works
	 * the same way, and with neither flag set the form is submitted at once.
	 */
	public final void advanceFromCity()
	{
		if (this.genderFlow) {
			if (!this.genderShown) {
				this.cityTip.setVisibility(View.VISIBLE);
				// The posted task runs 400 ms after the tip is made visible.
				new Handler().postDelayed(new ActivityTaskRunnable(this, 0), 400);
				return;
			}
			// Height is read at call time, so it is 0 if the section has not been laid out yet.
			int cityHeight = this.cityLayout.getHeight();
			this.pager.post(new ScrollRunnable2(this, cityHeight, 0));
			return;
		}
		if (this.dobFlow) {
			if (!this.dobShown) {
				this.cityTip.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new ActivityTaskRunnable(this, 5), 400);
				return;
			}
			int cityHeight = this.cityLayout.getHeight();
			this.pager.post(new ScrollRunnable2(this, cityHeight, 3));
			return;
		}
		validateAndSubmit();
	}
	/**
	 * Same pattern as advanceFromCity, keyed on dobFlow and dobShown, and it scrolls by the gender
	 * section's height. genderTip and genderLayout must already be set by addGenderSection before
	 * either branch reads them.
	 */
	public final void advanceFromDob()
	{
		if (this.dobFlow) {
			if (!this.dobShown) {
				this.genderTip.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new ActivityTaskRunnable(this, 1), 400);
				return;
			}
			int genderHeight = this.genderLayout.getHeight();
			this.pager.post(new ScrollRunnable2(this, genderHeight, 1));
			return;
		}
		validateAndSubmit();
	}
	/**
	 * Sends the advertising id, its limit flag and the upper-cased network country code, signed
	 * with the current time. On any failure it prints a stack trace and sends nothing.
	 */
	public final void sendAdInfo()
	{
		try {
			JSONObject adParams = new JSONObject();
			adParams.put("adid", this.adId);
			adParams.put("limit_ad_track", this.limitAdTrack);
			adParams.put("deeplink", 1);
			adParams.put("iso", ((TelephonyManager) getSystemService("phone")).getNetworkCountryIso().toUpperCase());
			long currentTime = System.currentTimeMillis();
			HashMap signedParams = new RequestSigner(this, 7).sign(adParams, currentTime);
			VerifyFirebaseRequest adRequest = new VerifyFirebaseRequest(new FbStep2Callback2(this, 2), new FbStep2Callback2(this, 3), signedParams);
			((TalvoMexApplication) getApplication()).submitRequest(adRequest, this);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Builds a registration payload and submits it signed with the current time. The payload holds
	 * install source, saved username, device maker and model, login token, VPN state and the
	 * stored install id. Any exception drops the request silently.
	 */
	public final void sendRegistration()
	{
		try {
			JSONObject registrationParams = new JSONObject();
			registrationParams.put("download_from", new AppComponentBuilder(this).getInstallSource());
			registrationParams.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
			// Maker and model are joined with no separator, so maker Acme and model X1 give
			// acmex1.
			registrationParams.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			registrationParams.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
			// Stays Off if the lookup throws, for example when there is no active network.
			String vpnState = "Off";
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
				// transport 4 is a VPN
				if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
					vpnState = "On";
				}
			} catch (Exception exception) {
			}
			registrationParams.put("vpn", vpnState);
			registrationParams.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
			registrationParams.put("logintype", "reg");

			long epochMillis = System.currentTimeMillis();
			HashMap signedParams = new RequestSigner(this, 7).sign(registrationParams, epochMillis);
			VerifyFirebaseRequest registrationRequest = new VerifyFirebaseRequest(new FbStep2Callback2(this, 0), new FbStep2Callback2(this, 1), signedParams, 20, '\0');
			((TalvoMexApplication) getApplication()).submitRequest(registrationRequest, this);
		} catch (Exception exception) {
		}
	}
	/**
	 * Name checks run only when the name section is shown, and they stop at the first failure with
	 * its message. The order is: empty, under 2, over 25, special character, digit, more than one
	 * hyphen, emoji. After that the signup request is sent.
	 */
	public final void validateAndSubmit()
	{
		int nameLength;

		if (this.nameReplace) {
			// Clears any earlier error first, so a name that passes leaves none visible.
			this.nameError.setVisibility(View.GONE);
			EditText editText1 = this.nameInput;

			String firstName = editText1.getText().toString().trim();
			if (firstName.equals("")) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("First Name is mandatory");
				return;
			}
			nameLength = firstName.length();
			if (nameLength < 2) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("First Name is too short");
				return;
			}
			nameLength = firstName.length();
			// Lengths up to 25 pass after trimming, as the message states.
			if (nameLength > 25) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("Aww! Your First Name can contain maximum 25 characters");
				return;
			}
			boolean invalid = containsSpecialChar(firstName);
			if (invalid) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("Special characters not allowed");
				return;
			}
			invalid = containsDigit(firstName);
			if (invalid) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("First Name cannot contain digits");
				return;
			}
			// split drops trailing empty parts. Mary-Ann gives 2 parts and passes, A-B-C gives 3
			// and fails, and Ann-- gives 1 and passes.
			String[] stringArray = firstName.split("-");
			if (stringArray.length > 2) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("First name should not contain more than one hyphen(-)");
				return;
			}
			invalid = EmojiChecker.containsEmoji(firstName);
			if (invalid) {
				this.nameError.setVisibility(View.VISIBLE);
				this.nameError.setText("First name can not contain Emojis.");
				return;
			}
		}

		// Not cancellable, so the user cannot touch the form until a response callback, or a
		// failure to send, dismisses the dialog.
		ProgressDialog progDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		this.loadingDialog = progDialog;
		this.loadingDialog.setMessage("Loading...");
		this.loadingDialog.setTitle("");
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.setCanceledOnTouchOutside(false);
		this.loadingDialog.show();

		try {
			// The version lookup is inside the try, so a failure here also dismisses the dialog.
			this.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			JSONObject jSONObj = new JSONObject();
			String fName = this.nameReplace ? this.nameInput.getText().toString() : "";
			jSONObj.put("fname", fName);
			jSONObj.put("ad_id", this.adId);
			jSONObj.put("limit_ad_track", this.limitAdTrack);
			jSONObj.put("email", "");
			jSONObj.put("country", this.country);
			// The comparison trims and ignores case, so " India " takes the second branch and
			// sends only a city value. Other countries also send coordinates and region.
			if (!this.country.trim().equalsIgnoreCase("india")) {
				jSONObj.put("latitude", this.latitude);
				jSONObj.put("longitude", this.longitude);
				jSONObj.put("city", this.cityName.trim());
				jSONObj.put("region", this.region);
			} else {
				// The city id is used when it is non-null and non-empty; otherwise the trimmed
				// city name is sent.
				if (this.cityId == null) {
					jSONObj.put("city", this.cityName.trim());
				} else {
					if (!this.cityId.equals("")) {
						jSONObj.put("city", this.cityId);
					} else {
						jSONObj.put("city", this.cityName.trim());
					}
				}
			}

			jSONObj.put("profession", "");
			jSONObj.put("education", "");
			jSONObj.put("interests", "");
			jSONObj.put("drink", "");
			jSONObj.put("eat", "");
			jSONObj.put("smoke", "");
			jSONObj.put("ref_id", this.prefs.getString("ref_id", ""));
			jSONObj.put("month", this.month);
			jSONObj.put("day", this.day);
			jSONObj.put("year", this.year);
			jSONObj.put("iam", this.iam);
			jSONObj.put("version", this.versionName);
			// Both device id fields carry the same stored fcm_inst_id, which is empty if it was
			// never saved.
			jSONObj.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
			jSONObj.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
			jSONObj.put("deeplink", 1);

			RequestSigner rsigner = new RequestSigner(this, 7);
			long cTime = System.currentTimeMillis();
			HashMap signedParams = rsigner.sign(jSONObj, cTime);
			// These two entries are added to the map after signing, so sign() never saw them.
			signedParams.put("referrer", PrefsProvider.getPrefs(this).getString("referrer", ""));
			signedParams.put("type", "fb");

			VerifyFirebaseRequest signupRequest = new VerifyFirebaseRequest(new FbStep2Callback2(this, 4), new FbStep2Callback2(this, 5), signedParams, (byte) 0);
			TalvoMexApplication application = (TalvoMexApplication) getApplication();
			application.submitRequest(signupRequest, this);

		} catch (Exception exception) {
			exception.printStackTrace();
			this.loadingDialog.dismiss();
		}
	}
	/**
	 * Checks the picked day against the picked month and marks the day field green or red, showing
	 * the date error on failure. The month field is marked green first in every case. In the
	 * February and 30-day branches, day must parse as an integer.
	 */
	public final boolean validateDay()
	{
		this.monthSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
		if (this.month.equals("February")) {
			if (Integer.parseInt(this.day) > 29) {
				this.dobError.setVisibility(View.VISIBLE);
				this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_red_focus));
				this.dobError.setText("Please select a valid date");
				return false;
			}
			// 29 February passes while no year is picked, and the leap-year check waits for one.
			// With a non-leap year picked, it fails.
			if (Integer.parseInt(this.day) == 29) {
				if (this.yearPicked) {
					if (PrefsProvider.isLeapYear(Integer.parseInt(this.year))) {
						this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
						return true;
					}
					this.dobError.setVisibility(View.VISIBLE);
					this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_red_focus));
					this.dobError.setText("Please select a valid date");
					return false;
				}
				this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
				return true;
			}
			this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
			return true;
		}

		// Months other than these four and February accept any day the picker offers, up to 31.
		if (!this.month.equals("April") && !this.month.equals("June") && !this.month.equals("September") && !this.month.equals("November")) {
			this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
			return true;
		}

		// For example, day 31 in June fails here and day 30 passes.
		if (Integer.parseInt(this.day) > 30) {
			this.dobError.setVisibility(View.VISIBLE);
			this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_red_focus));
			this.dobError.setText("Please select a valid date");
			return false;
		}
		this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
		return true;
	}
	/**
	 * Parses text such as 05-March-<year> and accepts it only if it lies between minBirthDate and
	 * maxBirthDate, both ends included. A parse failure, such as an empty field, returns false
	 * with no error shown.
	 */
	public final boolean validateDate()
	{
		DateFormat simpleDateFormat;
		Date date;

		String dateText = this.day + "-" + this.month + "-" + this.year;
		// month names are the English ones offered by the picker
		simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
		try {
			date = simpleDateFormat.parse(dateText);
			boolean after = date.after(this.maxBirthDate.getTime());
			boolean before = date.before(this.minBirthDate.getTime());
			if ((after) || (before)) {
				this.yearSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_red_focus));
				this.dobError.setVisibility(View.VISIBLE);
				this.dobError.setText("Please select a valid date");
				return false;
			} else {
				this.yearSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
				return true;
			}
		} catch (ParseException parseException) {
		}
		return false;
	}
	/**
	 * Handles four request codes: 2345 for the city picker, and 999, 888 and 777 for day, month
	 * and year. Each date result marks its part as picked. Once all three parts are picked and
	 * both validators pass, it hides the error and submits.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2345) {
			if (resultCode == Activity.RESULT_OK) {
				// A use_gps extra replays a tap on the sub text instead, so that view's listener
				// handles the rest.
				if (data.hasExtra("use_gps")) {
					this.citySubView.performClick();
					return;
				}
				// With RESULT_OK the intent must carry extras; null data or a null bundle throws
				// here.
				String cName = data.getExtras().getString("city");
				String cId = data.getExtras().getString("city_id");
				this.cityName = cName;
				this.cityId = cId;
				this.latitude = "";
				this.longitude = "";
				this.cityInput.setText(this.cityName);
				this.citySubView.setVisibility(View.VISIBLE);

				// advanceFromCity may submit at once when neither the gender flow nor the dob flow
				// is set.
				advanceFromCity();
				this.cityError.setVisibility(View.GONE);

				TalvoMexApplication application = (TalvoMexApplication) getApplication();
				application.trackEvent("SIGNUP_CITY_SELECTED");
				return;
			}
			return;
		}

		if (requestCode == 999) {
			if (resultCode == Activity.RESULT_OK) {
				String selectedDay = data.getExtras().getString("selected");

				this.dateSpinner.setText(selectedDay);
				((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_DAY_SELECTED");
				this.dayPicked = true;
				this.day = selectedDay;
				// The day cannot be checked until a month is picked, so it is only marked green.
				if (!this.monthPicked) {
					this.dateSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
				} else {
					boolean validDay = this.validateDay();
					if (validDay && this.yearPicked && this.validateDate()) {
						((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_DATE_VALID");
						this.dobError.setVisibility(View.GONE);
						this.validateAndSubmit();
						return;
					}
				}
			}
			return;
		}

		if (requestCode == 888) {
			if (resultCode == Activity.RESULT_OK) {
				String selectedMonthName = data.getExtras().getString("selected");
				// The field shows the first three letters, so September shows Sep. The full name
				// is kept for MMMM parsing.
				this.monthSpinner.setText(selectedMonthName.substring(0, 3));
				((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_MONTH_SELECTED");
				this.monthPicked = true;
				this.month = selectedMonthName;
				if (!this.dayPicked) {
					this.monthSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
					return;
				} else {
					boolean validDay = this.validateDay();
					if (validDay && this.yearPicked && this.validateDate()) {
						((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_DATE_VALID");
						this.dobError.setVisibility(View.GONE);
						this.validateAndSubmit();
						return;
					}
				}
			}
			return;
		}

		if (requestCode != 777) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String selectedYear = data.getExtras().getString("selected");

		this.yearSpinner.setText(selectedYear);
		((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_YEAR_SELECTED");
		this.yearPicked = true;
		this.year = selectedYear;

		// If the day or month is still missing, the year alone is marked green. Otherwise
		// validateDate runs first, and validateDay runs only if it passes.
		if ((!this.dayPicked) || (!this.monthPicked)) {
			this.yearSpinner.setBackground(this.getDrawable(R.drawable.input_bg_new_green_focus));
			return;
		} else {
			boolean dateValid = this.validateDate();
			if (dateValid && this.validateDay()) {
				((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_DATE_VALID");
				this.dobError.setVisibility(View.GONE);
				this.validateAndSubmit();
				return;
			} else {
				return;
			}
		}
	}
	/**
	 * Reads the three flow flags from the intent extras, which must be present. It starts the form
	 * with either the name section or the city section and then launches background requests.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
		setContentView(R.layout.signup_step2_typeform);

		this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		Bundle extras = getIntent().getExtras();

		boolean nameReplace = extras.getBoolean("namereplace", false);
		this.nameReplace = nameReplace;
		boolean dobFlow = extras.getBoolean("dob", false);
		this.dobFlow = dobFlow;
		boolean genderFlow = extras.getBoolean("gender", false);
		this.genderFlow = genderFlow;
		View rootLayout = findViewById(R.id.root_layout);
		this.rootLayout = (LinearLayout) rootLayout;
		View pagerView = findViewById(R.id.typeform_pager);
		this.pager = (ScrollView) pagerView;

		LayoutInflater inflater = LayoutInflater.from(this);
		this.inflater = inflater;

		if (this.nameReplace) {
			View it = inflater.inflate(R.layout.signup_step1_name, null);

			View input_layout_username = it.findViewById(R.id.input_layout_username);
			this.nameInput = (EditText) input_layout_username;
			View tip_text = it.findViewById(R.id.tip_text);
			this.nameTip = tip_text;
			TextView nameError = (TextView) it.findViewById(R.id.error_uname);
			this.nameError = nameError;
			View next_btn = it.findViewById(R.id.next_btn);
			// The next button's listener gets value 0, this activity and the inflated name
			// section.
			next_btn.setOnClickListener(new ActionClickListener(0, this, it));
			this.rootLayout.addView(it);

			this.pager.post(new ActivityTaskRunnable(this, 3));
		} else {
			this.addCitySection();
		}

		// Stores can_show_notifs as false in MyPref before the requests below start.
		getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
		new network.ApiRequest(this, new FbStep2Callback2(this, 6), 4, false).execute();

		try {
			// Sends the last stored city id and the city count, and the success listener gets the
			// same VisitStore. Any throwable here, including a failed cast of cities to JSONArray,
			// is ignored, so onCreate still finishes.
			VisitStore visitStore = new VisitStore(this, 14);
			JSONObject citySyncParams = new JSONObject();
			citySyncParams.put("last_city_id", visitStore.getLastCityId());
			citySyncParams.put("city_total_count", ((JSONArray) visitStore.cities).length());
			long currentTime = System.currentTimeMillis();
			HashMap signedParams = new RequestSigner(this, 7).sign(citySyncParams, currentTime);
			VerifyFirebaseRequest citySyncRequest = new VerifyFirebaseRequest(new CallbackDispatcher(4, this, visitStore), new CitySyncErrorListener(7), signedParams, 19, false);
			TalvoMexApplication application = (TalvoMexApplication) getApplication();
			application.submitRequest(citySyncRequest, "CitySync");
		} catch (Throwable throwable) {
		}
		View view = findViewById(R.id.root_view);
		MarginInsetsListener listener = new MarginInsetsListener(8);
		ViewCompat.setOnApplyWindowInsetsListener(view, listener);
	}
}
