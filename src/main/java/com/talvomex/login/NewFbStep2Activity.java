/*
 * Runs the second step of a sign-up form. It collects first name, email, date of birth, gender and
 * city or location, checks each field on the device, and sends signed JSON requests through the
 * application's request queue. Every server call builds a JSONObject, signs it with RequestSigner
 * and the current time, wraps the resulting map in a FormRequest with success and error handlers,
 * and submits it through the application. City handling branches on country: "india" needs a city
 * id, "unknown" always shows an error, and any other value needs latitude and longitude. Form
 * state sits in public fields that the listener and callback objects, which receive this activity,
 * can read and write.
 */
package com.talvomex.login;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import analytics.AnalyticsTracker;

import app.callbacks.LoginStatusCallback;

import app.callbacks2.Priority2;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;

import app.callbacks2.PaddingInsetsListener;

import app.keys.CallbackDispatcher;

import app.insets.MarginInsetsListener;

import app.login.FbStep2Callback;
import app.login.FbStep2ClickListener;
import app.login.FormRequest;
import app.login.NameFocusListener;

import prefs.PrefsProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.EmojiChecker;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFbStep2Activity extends Activity {

	public static final int DEFAULT_VALUE = 0;
	public SharedPreferences prefs;
	/**
	 * month, day and year are sent unchanged by submitRegistration and are null until something
	 * assigns them. adId and limitAdTracking feed both sendAdvertisingInfo and submitRegistration.
	 */
	public String month, day, year, fcmToken, country, captchaCode, adId, appVersion;
	/**
	 * These start as empty strings so the equals("") checks in validateCity, normalizeCity and
	 * submitRegistration never see null before the fields are set.
	 */
	public String city = "", gender = "", cityId = "", latitude = "", longitude = "", region = "";
	public Calendar cal;
	/**
	 * captchaRequested is only set here by generateCaptcha and never cleared in this class.
	 */
	public boolean captchaRequested, limitAdTracking;
	public int statusFlag, retryCount, pendingCount;
	/**
	 * loading is created on each submitRegistration call, and that method dismisses it only on its
	 * own failure path.
	 */
	public ProgressDialog loading;
	/**
	 * locationHelper stays null until checkLocationPermission creates it. fetchLocation and both
	 * result handlers wrap its use in try blocks, so calling them earlier does nothing.
	 */
	public LocationHelper locationHelper;
	public long lastCheckTime, lastSyncTime;
	public boolean cityLoaded;
	public int attemptCount;

	@Override
	public final void onBackPressed() {
		// The slide animation is set after finish() so that it replaces the default exit
		// transition.
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Every API level except 26 (Android 8.0) locks the screen to portrait.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
		setContentView(R.layout.old_activity_new_step2_a);

		// The picker dialog opens on every create. Any exception it throws is swallowed so that
		// the form still loads.
		try {
			ImagePickerDialog picker = new ImagePickerDialog(this, 200);
			picker.listener = new PaddingInsetsListener(12);
			picker.show();
		} catch (Exception e) {}

		try {
			// Tags analytics with the stored "userid", or "" if none is stored. Failures are
			// ignored.
			AnalyticsTracker.getInstance().setUserId(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
		} catch (Exception e) {
		}

		// Clears "can_show_notifs" each time this screen is created.
		getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
		((TextInputLayout) findViewById(R.id.fb_editdob)).getEditText().setEnabled(true);
		((TextInputLayout) findViewById(R.id.fb_editdob)).getEditText().setFocusable(false);
		
		// prefs is read later for "ref_id" when the registration payload is built.
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);


		// Starts a background request at once. Its result goes to FbStep2Callback with this
		// activity.
		network.ApiRequest api = new network.ApiRequest(this, new FbStep2Callback(this,0), 4, false);
		api.execute();

		((TextInputLayout) findViewById(R.id.first_name_edit)).getEditText().setOnFocusChangeListener(new  NameFocusListener(this,0));
		((TextInputLayout) findViewById(R.id.fb_email_edit)).getEditText().setOnFocusChangeListener(new  NameFocusListener(this,1));
		// Both gender rows share one listener class and differ only by the code they pass.
		findViewById(R.id.gender_male_layout).setOnClickListener(new  FbStep2ClickListener(this,18));
		findViewById(R.id.gender_female_layout).setOnClickListener(new  FbStep2ClickListener(this,19));

		// cal holds the date and time at which the activity was created.
		cal = Calendar.getInstance();
		
		// The date-of-birth edit text is clickable but not focusable. A tap therefore reaches
		// these click handlers instead of opening the keyboard.
		findViewById(R.id.fb_dob).setOnClickListener(new  FbStep2ClickListener(this,20));
		((TextInputLayout) findViewById(R.id.fb_editdob)).getEditText().setClickable(true);
		((TextInputLayout) findViewById(R.id.fb_editdob)).getEditText().setOnClickListener(new  FbStep2ClickListener(this,21));
		
		fcmToken = getSharedPreferences("FcmPref", Context.MODE_PRIVATE).getString("fcm_token", "");
		// A cached token is registered right away. With no cached token, Firebase is asked for one
		// and the callback receives it asynchronously.
		if (!fcmToken.equals("")) {	
			registerDeviceToken(fcmToken);
		}else{
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new  FbStep2Callback(this,10));		
		}
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), new MarginInsetsListener(12));
	}
	
	/**
	 * Returns true at once when the first-name block is hidden. Otherwise it normalises the text
	 * and applies rules in a fixed order: empty, shorter than 2, longer than 25, special
	 * characters, digits, emoji, more than one hyphen. Only the first failing rule writes its
	 * message. No message is written on success.
	 */
	public final boolean validateFirstName(){

		boolean result=true;

		if(findViewById(R.id.first_name).getVisibility()==View.GONE){
			return result;
		}

		EditText et_first_name=((TextInputLayout) findViewById(R.id.first_name_edit)).getEditText();
		// Runs of whitespace collapse to one space, and the result is trimmed and written back to
		// the field. For example, "  Ana   Maria " becomes "Ana Maria" (9 characters), which
		// passes the length rules.
		et_first_name.setText(et_first_name.getText().toString().replaceAll("\\s+", " ").trim());

		if(et_first_name.getText().toString().equals("")){
			((TextView) findViewById(R.id.error_msg_firstname)).setText("First Name is mandatory");
			result=false;
		}else if(et_first_name.getText().toString().length()<2){
			((TextView) findViewById(R.id.error_msg_firstname)).setText("First Name is too short");
			result=false;
		}else if(et_first_name.getText().toString().length()>25){
			((TextView) findViewById(R.id.error_msg_firstname)).setText("Aww! Your First Name can contain maximum 25 characters");
			result=false;
		}else {
			///for special characters
			try {
				// Hyphen and space are not in this set, so both are allowed here. The hyphen is
				// limited separately below.
				String specialCharacters = "`~!@#$%^&*()_+={}[]|\\;:'\",.<>/?";
				for (int i = 0; i < et_first_name.getText().toString().length(); i++) {
					if (specialCharacters.contains(Character.toString(et_first_name.getText().toString().charAt(i)))) {
						result = false;
						((TextView) findViewById(R.id.error_msg_firstname)).setText("Special characters not allowed");
						break;
					}
				}
			}catch (Exception e){}
			///for no digit allowed in first name
			if (result) {
				// The digit scan runs only if the special-character scan passed, so at most one
				// message is written.
				try {
					String validCharacters = "0123456789";
					for (int i = 0; i < et_first_name.getText().toString().length(); i++) {
						if (validCharacters.contains(Character.toString(et_first_name.getText().toString().charAt(i)))) {
							result = false;
							((TextView) findViewById(R.id.error_msg_firstname)).setText("First Name cannot contain digits");
							break;
						}
					}
				}catch (Exception e){}
			}

			if(result==true){

				if(EmojiChecker.containsEmoji(et_first_name.getText().toString())){
					result=false;
					((TextView) findViewById(R.id.error_msg_firstname)).setText("First name can not contain Emojis.");
				}else {
					// split drops trailing empty strings. "Mary-Ann-Jo" gives 3 parts and fails,
					// but "Ann-" gives 1 part and "A-B-" gives 2, and both pass.
					String[] name = et_first_name.getText().toString().split("-");

					if (name.length > 2) {
						result = false;
						((TextView) findViewById(R.id.error_msg_firstname)).setText("First name should not contain more than one hyphen(-)");
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Returns true when the date-of-birth block is hidden. Otherwise it only requires non-empty
	 * text and writes no error message.
	 */
	public final boolean validateDob(){

		boolean result=true;

		if(findViewById(R.id.fb_dob).getVisibility()==View.GONE){
			return result;
		}

		if(((TextInputLayout) findViewById(R.id.fb_editdob)).getEditText().getText().toString().equals("")){
			result=false;
		}

		return result;
	}
	
	/**
	 * Returns true when the email block is hidden. Otherwise the trimmed text must match the
	 * platform's EMAIL_ADDRESS pattern.
	 */
	public final boolean isEmailValid() {

		if(findViewById(R.id.fb_email).getVisibility()==View.GONE){
			return true;
		}

		CharSequence inputStr = ((TextInputLayout) findViewById(R.id.fb_email_edit)).getEditText().getText().toString().trim();
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(inputStr).matches() && !inputStr.equals("");
	}

	public final void checkEmailAvailability() {
		// The old error is hidden first, and each branch below shows a fresh one when needed.
		findViewById(R.id.error_msg_email).setVisibility(View.GONE);

		if (isEmailValid()) {			
			// The length check uses the untrimmed text, while validity used the trimmed text. A
			// 49-character address followed by two spaces is 51 characters, so it gets the length
			// error. Exactly 50 characters passes.
			if(((TextInputLayout) findViewById(R.id.fb_email_edit)).getEditText().getText().toString().length()>50){
				findViewById(R.id.fb_email_edit).setBackground(getResources().getDrawable(R.drawable.signup_field_bg3_focus));
				findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
				findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
				findViewById(R.id.error_msg_email).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_msg_email)).setText("Email should be less than 50 characters");
			}else{
				String email_str = ((TextInputLayout) findViewById(R.id.fb_email_edit)).getEditText().getText().toString().trim();
				try {

					long timeOut = System.currentTimeMillis();

					JSONObject jobj = new JSONObject();
					jobj.put("email", email_str);
					jobj.put("type", "checkEmail");

					// The payload carries the trimmed email and type "checkEmail". Any exception
					// while building or submitting it is silently ignored.
					HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);

					FormRequest emailAvailableRequest = new FormRequest(new  FbStep2Callback(this,1), new  FbStep2Callback(this,2), keyValue, (byte) 0);

					((TalvoMexApplication) getApplication()).submitRequest(emailAvailableRequest, this);
				} catch (Exception e) {
				}
			}
		} else {
			findViewById(R.id.fb_email_edit).setBackground(getResources().getDrawable(R.drawable.signup_field_bg3_focus));
			findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
			findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
			findViewById(R.id.error_msg_email).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_msg_email)).setText("Please enter a valid email address");
		}

	}	
	
	
	/**
	 * Shows "Fetching..." in the city field before asking the helper, and LoginStatusCallback
	 * receives the location result.
	 */
	public final void fetchLocation() {
		try {
			((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText("Fetching...");
			locationHelper.requestLocation(new LoginStatusCallback(this,8));
		} catch (Exception e) {}
	}

	/**
	 * Builds a 4-digit code, each digit drawn with SecureRandom from 0-9, which gives 10,000
	 * possible codes. The code is stored in captchaCode and sent as a query parameter of a
	 * low-priority image load. The builder's capacity of 8 is more than the 4 characters appended.
	 */
	public final void generateCaptcha() {
		captchaRequested = true;
		SecureRandom rand = new SecureRandom();
		StringBuilder password = new StringBuilder(8);
		int digitLength = 4;
		int startIndex = 0;
		String characterSet = "0123456789";
		for (int i = startIndex; i < startIndex + digitLength; i++) {
			char randomChar = characterSet.charAt(rand.nextInt(characterSet.length()));
			password.append(randomChar);
		}
		captchaCode = password.toString();
		((LocalPreferredDraweeView) findViewById(R.id.captcha_img)).setPrioritizedUrl("https://www.datingapp.example/login_captcha.php?code=" + captchaCode, Priority2.LOW);
	}

	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 2345, a "use_gps" extra replays a click on city_sub_txt. Otherwise the
		// "city" and "city_id" extras fill the fields and normalizeCity runs. A null intent is
		// caught and ignored.
		if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
			if (resultCode == RESULT_OK) {
				try {
					if (data.hasExtra("use_gps")) {
						findViewById(R.id.city_sub_txt).performClick();
					} else {
						city = data.getExtras().getString("city");
						cityId = data.getExtras().getString("city_id");
						((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText(city);
						normalizeCity();
					}
				} catch (Exception e1) {}
			}
		} else if (requestCode == 321 && resultCode == Activity.RESULT_OK) {
			try {
				if (locationHelper.isLocationEnabled()) {
					fetchLocation();
				}
			} catch (Exception e1) {}
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 12345) {
			try {
				// Index 0 is fine location and index 1 is coarse, matching the array passed in
				// checkLocationPermission. Either grant is enough.
				if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					if (locationHelper.isLocationEnabled()) {
						fetchLocation();
					} else {
						// Permission was granted but location is off. The popup opens with
						// "permission" false and reports back under 321.
						locationHelper.report("Location disabled", "permission_error");
						Bundle bundle = ActivityOptions.makeCustomAnimation(NewFbStep2Activity.this, 0, 0).toBundle();
						startActivityForResult(new Intent(NewFbStep2Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, bundle);
					}
				} else {
					// Permission was declined. The popup opens with "permission" true and is
					// started without a result callback.
					locationHelper.report("Permission declined", "permission_error");
					Bundle bundle = ActivityOptions.makeCustomAnimation(NewFbStep2Activity.this, 0, 0).toBundle();
					startActivity(new Intent(NewFbStep2Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", true), bundle);
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Creates a new LocationHelper on every call. Permission is requested only when neither fine
	 * nor coarse location is held. If either is held, the code moves on to the location-enabled
	 * check.
	 */
	public final void checkLocationPermission() {
		locationHelper = new LocationHelper(NewFbStep2Activity.this);
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			locationHelper.report("Permission requested", "permission_error");
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 12345);
		} else {
			if (locationHelper.isLocationEnabled()) {
				fetchLocation();
			} else {
				Bundle bundle = ActivityOptions.makeCustomAnimation(NewFbStep2Activity.this, 0, 0).toBundle();
				startActivityForResult(new Intent(NewFbStep2Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, bundle);
			}
		}
	}

	/**
	 * Starts a city-list sync, shows the city block and makes the city field click-only. The edit
	 * text, its layout and the arrow each get a listener with its own code.
	 */
	public final void setupCityField() {
		try {
			syncCityList();
			findViewById(R.id.city_layout).setVisibility(View.VISIBLE);
			((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setClickable(true);
			((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setFocusable(false);
			((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setOnClickListener(new  FbStep2ClickListener(this,7));
			findViewById(R.id.city_edit).setOnClickListener(new  FbStep2ClickListener(this,8));
			findViewById(R.id.city_arrow).setOnClickListener(new  FbStep2ClickListener(this,9));
		} catch (Exception e) {}
	}

	/**
	 * Returns true only in two cases: country "india" with non-empty city text and a cityId set,
	 * or another country with both latitude and longitude set. "unknown" always returns false. A
	 * null country throws and lands in the catch block, which shows the generic city error.
	 */
	public final boolean validateCity() {
		boolean result = false;
		try {
			// The india check trims country, but the "unknown" check below does not. " unknown "
			// therefore falls through to the coordinate branch.
			if (country.trim().equalsIgnoreCase("india")) {
				// The field text is trimmed, written back, its dropdown closed and the cursor
				// moved to the end before cityId is checked.
				city = ((TextInputLayout) findViewById(R.id.city_edit)).getEditText().getText().toString().trim();

				if (city.equalsIgnoreCase("")) {
					findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.GONE);
					findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.error_msg_city)).setText("Please enter a valid city name");
				} else {
					((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText(city);
					((AutoCompleteTextView) ((TextInputLayout) findViewById(R.id.city_edit)).getEditText()).dismissDropDown();
					((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setSelection(city.length());

					if (!cityId.equals("")) {
						result = true;
						findViewById(R.id.error_msg_city).setVisibility(View.GONE);
						findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
						findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
						findViewById(R.id.city_error_mark).setVisibility(View.GONE);
					} else {
						findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.error_msg_city)).setText("Please enter a valid city name");
						findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
						findViewById(R.id.city_success_mark).setVisibility(View.GONE);
						findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
					}
				}
			} else if (country.equalsIgnoreCase("unknown")) {
				findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
				findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
				findViewById(R.id.city_success_mark).setVisibility(View.GONE);
				((TextView) findViewById(R.id.error_msg_city)).setText("Could not fetch your country");
				findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
			} else {
				// Outside india and "unknown", the city text is not checked here. Only the
				// coordinates decide the result.
				if (latitude.equals("") || longitude.equals("")) {
					findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.GONE);
					findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.error_msg_city)).setText("Please select a location");
					result = false;
				} else {
					result = true;
				}
			}

		} catch (Exception e) {
			findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_msg_city)).setText("Please enter a valid city name");
			findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
			findViewById(R.id.city_success_mark).setVisibility(View.GONE);
			findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**
	 * Tidies the city field, then shows success or error marks. It uses the same country branches
	 * as validateCity. Unlike validateCity it returns nothing and clears city when the check
	 * fails. All exceptions are swallowed.
	 */
	public final void normalizeCity() {
		try {

			if (country.trim().equalsIgnoreCase("india")) {
				if (city.contains(", ")) {
					try {
						// Removes the last ", " segment. "Pune, Maharashtra" becomes "Pune". "A,
						// B, C" becomes "A, B", because replace drops every ", C" occurrence.
						String[] new_s = city.split(", ");
						city = city.replace(", " + new_s[new_s.length - 1], "");
						((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText(city);
					} catch (Exception ex) {}
				}

				findViewById(R.id.error_msg_city).setVisibility(View.GONE);
				findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg));
				findViewById(R.id.city_success_mark).setVisibility(View.GONE);
				findViewById(R.id.city_error_mark).setVisibility(View.GONE);

				// Dots and commas are removed and the first letter upper-cased. "new delhi."
				// becomes "New delhi". Empty text makes both substring calls throw, which leaves
				// city as "".
				String text = ((TextInputLayout) findViewById(R.id.city_edit)).getEditText().getText().toString().replace(".", "").replace(",", "").trim();
				try {
					text = text.substring(0, 1).toUpperCase() + text.substring(1);
				} catch (Exception e) {
					try {
						text = text.substring(0, 1).toUpperCase();
					} catch (Exception e1) {
						text = "";
					}
				}
				city = text;
				((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText(city);

				((AutoCompleteTextView) ((TextInputLayout) findViewById(R.id.city_edit)).getEditText()).dismissDropDown();
				try {
					((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setSelection(((TextInputLayout) findViewById(R.id.city_edit)).getEditText().getText().toString().length());
				} catch (Exception e) {}

				// With no cityId, even non-empty text is cleared. A city counts here only when it
				// came with an id, for example from the list result handled in onActivityResult.
				if (cityId.equals("")) {
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.GONE);
					findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
					findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
					((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText("");
					city = "";
					((TextView) findViewById(R.id.error_msg_city)).setText("Please enter a valid city");
				} else {
					findViewById(R.id.error_msg_city).setVisibility(View.GONE);
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
					findViewById(R.id.city_error_mark).setVisibility(View.GONE);
				}
			} else if (country.equalsIgnoreCase("unknown")) {
				findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
				findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
				findViewById(R.id.city_success_mark).setVisibility(View.GONE);
				((TextView) findViewById(R.id.error_msg_city)).setText("Could not fetch your country");
				findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
			} else {
				// Outside india, missing coordinates also clear the city text and field.
				if (latitude.equals("") || longitude.equals("")) {
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.GONE);
					findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
					findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
					((TextInputLayout) findViewById(R.id.city_edit)).getEditText().setText("");
					city = "";
					((TextView) findViewById(R.id.error_msg_city)).setText("Please select a valid city");
				} else {
					findViewById(R.id.error_msg_city).setVisibility(View.GONE);
					findViewById(R.id.city_edit).setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
					findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
					findViewById(R.id.city_error_mark).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {}
	}

	
	/**
	 * Copies "username" from MyPref into the PrefsProvider preferences, then registers the token.
	 * Despite its name, fcmPrefs reads MyPref, not FcmPref.
	 */
	public final void registerDeviceToken(String token) {

		SharedPreferences fcmPrefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		
		PrefsProvider.getPrefs(NewFbStep2Activity.this).edit().putString("username", fcmPrefs.getString("username", "")).apply();

		try {
			JSONObject jobj = new JSONObject();
			jobj.put("userid", fcmPrefs.getString("userid", ""));
			jobj.put("devicetoken", token);
			// "deviceid" reuses the "fcm_inst_id" value that submitRegistration also sends.
			jobj.put("deviceid", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
			jobj.put("phone_brand", Build.MANUFACTURER);
			jobj.put("android_version", Build.VERSION.SDK_INT);

			long timeOut = System.currentTimeMillis();

			HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);

			FormRequest syncDeviceTokenRequest = new FormRequest(new  CitySyncErrorListener(10), new  FbStep2Callback(this,3), keyValue);

			((TalvoMexApplication) getApplication()).submitRequest(syncDeviceTokenRequest, this);
		} catch (Exception e) {
		}
	}

	/**
	 * Expects adId and limitAdTracking to be set before it runs. A null adId makes org.json drop
	 * the "adid" key. The ISO code is upper-cased from the network country. Exceptions are
	 * printed, not rethrown.
	 */
	public final void sendAdvertisingInfo() {

		try {
			JSONObject jobj = new JSONObject();
			jobj.put("adid", adId);
			jobj.put("limit_ad_track", limitAdTracking);
			jobj.put("deeplink", 1);
			jobj.put("iso", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase());

			long timeOut = System.currentTimeMillis();

			HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);

			FormRequest sendAdvertisingRequest = new FormRequest(new  FbStep2Callback(this,4), new  FbStep2Callback(this,5), keyValue, '\0');

			((TalvoMexApplication) getApplication()).submitRequest(sendAdvertisingRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendDeviceInfo() {

		try {
			JSONObject jobj = new JSONObject();
			jobj.put("download_from", new AppComponentBuilder(this).getInstallSource());
			jobj.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
			jobj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			jobj.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());

			// Stays "Off" unless the active network reports a VPN transport. Any exception in the
			// lookup also leaves "Off".
			String vpnStatus = "Off";
			try {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpnStatus = "On";
				}
			} catch (Exception ex) {
			}

			jobj.put("vpn", vpnStatus);
			// The random id comes from the "installKV" store, or "" if it has none.
			jobj.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
			jobj.put("logintype", "reg");

			long timeOut = System.currentTimeMillis();

			HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);

			FormRequest sendDeviceInfoRequest = new FormRequest(new  FbStep2Callback(this,8), new  FbStep2Callback(this,9), keyValue, 10, '\0');

			((TalvoMexApplication) getApplication()).submitRequest(sendDeviceInfoRequest, this);
		} catch (Exception e) {
		}
	}

	/**
	 * Reports the stored last city id and the number of cached cities. Success goes to
	 * CallbackDispatcher with the same store. The request is tagged "CitySync" instead of this
	 * activity. Catching Throwable also covers a failed cast of cities.
	 */
	public final void syncCityList() {
		try {
			VisitStore cityStore = new VisitStore(this,14);
			JSONObject jobj = new JSONObject();
			jobj.put("last_city_id", cityStore.getLastCityId());
			jobj.put("city_total_count", ((JSONArray) cityStore.cities).length());

			long timeOut = System.currentTimeMillis();
			HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);
			FormRequest cityRequest = new FormRequest(new  CallbackDispatcher(7,this,cityStore), new  CitySyncErrorListener(11), keyValue, 15, 0);
			((TalvoMexApplication) getApplication()).submitRequest(cityRequest, "CitySync");
		} catch (Throwable e) {}
	}
	
	public final void submitRegistration() {
		try {

			// The dialog cannot be cancelled by back or by an outside touch, so it stays until the
			// registration callbacks or a failure below close it.
			loading= new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			loading.setMessage("Loading...");
			loading.setTitle("");
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);
			loading.show();
			// If the package info or any later step throws, the dialog is dismissed, the user is told
			// and no request is sent.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			JSONObject jobj = new JSONObject();
			jobj.put("fname", ((TextInputLayout) findViewById(R.id.first_name_edit)).getEditText().getText().toString().trim());
			jobj.put("ad_id", adId);
			jobj.put("limit_ad_track", limitAdTracking);
			// Email is trimmed and lower-cased here, like the first name.
			jobj.put("email", ((TextInputLayout) findViewById(R.id.fb_email_edit)).getEditText().getText().toString().trim().toLowerCase());
			jobj.put("country", country);
			// Outside india, the payload carries coordinates, free-text city and region. For
			// india, it carries the city id when one is set and the trimmed text otherwise.
			if (!country.trim().equalsIgnoreCase("india")) {
				jobj.put("latitude", latitude);
				jobj.put("longitude", longitude);
				jobj.put("city", city.trim());
				jobj.put("region", region);
			}else{
				if(cityId!=null && !cityId.equals("")) {
					jobj.put("city", cityId);
				}
				else{
					jobj.put("city", city.trim());
				}
			}
			// Profile fields not collected on this screen are sent as empty strings.
			jobj.put("profession", "");
			jobj.put("education", "");
			jobj.put("interests", "");
			jobj.put("drink", "");
			jobj.put("eat", "");
			jobj.put("smoke", "");
			jobj.put("ref_id", prefs.getString("ref_id", ""));
			jobj.put("month", month);
			jobj.put("day", day);
			jobj.put("year", year);
			jobj.put("iam", gender);
			jobj.put("version", appVersion);
			// unique_dev_id and dev_id both carry the same "fcm_inst_id" value.
			jobj.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
			jobj.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
			jobj.put("deeplink", 1);

			long timeOut = System.currentTimeMillis();
			HashMap<String, String> keyValue = new RequestSigner(this, 7).sign(jobj, timeOut);
			// "referer" and "type" are added to the map after signing, so they are not part of the
			// signed JSON.
			keyValue.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
			keyValue.put("type", "fb");

			FormRequest regRequest = new FormRequest(new  FbStep2Callback(this,6), new  FbStep2Callback(this,7), keyValue);
			((TalvoMexApplication) getApplication()).submitRequest(regRequest, this);

		} catch (Exception e) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step2(FB)");
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getApplication()).removeFromCache(this);
		super.onDestroy();
	}

	
}
