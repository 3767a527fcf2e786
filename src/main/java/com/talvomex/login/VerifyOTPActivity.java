/*
 * Runs the one-time-code step of login: on creation it starts the SMS Retriever, fires an
 * ApiRequest, registers smsReceiver for "sms" broadcasts, wires the three buttons and starts the
 * resend countdown. callApi sends the signed login request and stores appVersion, which onRegister
 * later checks, so callApi has to run before a login response is handled. manageLogin opens the
 * data/nonce/signature envelope and passes the plain JSON to onRegister. onRegister switches on
 * the "success" code, writes the profile into the "MyPref" preferences and opens the next screen,
 * usually clearing the task with finishAffinity. resendOTP restarts the countdown and asks for a
 * new code, and onDestroy undoes the timer, receiver and application-cache registrations made
 * here.
 */
package com.talvomex.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.e0_2;

import app.login.IndexedClickListener;
import app.login.OtpClickListener3;
import app.login.QuackRequest;
import app.login.ResendCountdownTimer;
import app.login.VerifyOtpCallback;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import tasks.ExecutorTask;

import display.StatusBarHelper;

import androidx.core.content.ContextCompat;

import database.QuackDbHelper;

import java.util.HashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

@SuppressLint({"NewApi", "ResourceAsColor", "UseCompatLoadingForDrawables"})
public class VerifyOTPActivity extends Activity {

	// Replaced with a fresh editor by most onRegister branches and by startActivity(JSONObject).
	// The "3" branch declares a local editor of the same name instead, so this field is left alone
	// there.
	public SharedPreferences.Editor editor;
	public String intentMobile;
	// Set from the package versionName in callApi and compared only by isVersionAllowed in the "1"
	// branch of onRegister.
	public String appVersion;
	/** The advertising id, sent with the OTP check. */
	public String pendingToken = "";
	// Created only in resendOTP. onRegister dismisses it right after reading "success" and
	// "account_verify_type", and the catch in resendOTP dismisses it if building the request
	// fails.
	public ProgressDialog pd;
	// Passed as both the enter and the exit animation id to overridePendingTransition, so the
	// switch to AddGenderActivity has no animation.
	public static final int ZERO = 0;
	public boolean is_verifyingOpt = false;

	// A new timer is made and started on each setupResendTimer call (in onCreate and in
	// resendOTP). onDestroy cancels whichever one was made last.
	public ResendCountdownTimer resendCountdownTimer;

	// Registered in onCreate for the "sms" action and unregistered in onDestroy; the two calls
	// have to stay paired.
	public final e0_2 smsReceiver = new e0_2(this, 3);

	// Creation order matters: setupResendTimer runs after the three OtpClickListener3 listeners
	// are set and overrides two of them. The launching intent must carry extras, because "msg" is
	// read here and "country_code" is read in setupResendTimer.
	@SuppressLint("HardwareIds")
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The screen is locked to portrait on every API level except 26 (Android 8.0). On 26 the
		// orientation stays as the manifest declares it.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.old_enter_otp);

		// The decor view goes to excludeFromAutofill only on Xiaomi devices on API 26 or later and
		// on Samsung devices on API 29 exactly. Manufacturer names are compared without regard to
		// case.
		if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
				StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
			if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q)
				StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());



		// Starts listening for an incoming verification SMS. The returned Task is not observed, so
		// this line reports no start-up result.
		SmsRetriever.getClient(this).startSmsRetriever();


		// ApiRequest runs with VerifyOtpCallback index 0 as soon as the screen is created, before
		// the user has done anything.
		network.ApiRequest callbackTask = new network.ApiRequest(this, new VerifyOtpCallback(this, 0), 4, false);
		callbackTask.execute();


		IntentFilter intentFilter = new IntentFilter("sms");
		// RECEIVER_NOT_EXPORTED limits smsReceiver to broadcasts from this app, which
		// ContextCompat needs on newer API levels when registering at runtime.
		ContextCompat.registerReceiver(this, smsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		TextView msg = findViewById(R.id.success_resend);
		// getExtras() must not be null here. A missing "msg" extra only leaves the text empty.
		msg.setText(getIntent().getExtras().getString("msg"));

		// The same listener class is used for all three buttons, with the integer (0, 1, 2)
		// choosing the behaviour. Indices 1 and 2 are overwritten by setupResendTimer a few lines
		// below until the countdown code puts them back.
		findViewById(R.id.registration1_verify_mob_button_layout).setOnClickListener(new OtpClickListener3(this, 0));
		findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpClickListener3(this, 1));
		findViewById(R.id.resend_code_btn).setOnClickListener(new OtpClickListener3(this, 2));

		// Must come after the listener setup above, or the edit and resend buttons would stay
		// clickable during the first countdown.
		setupResendTimer();


		View rootView = findViewById(R.id.root_view);
		ExecutorTask insetsListener = new ExecutorTask(23);
		// Window insets on the root view are handled by an ExecutorTask built with index 23.
		ViewCompatHelper.setInsetsListener(rootView, insetsListener);
	}



	// Parses the decrypted login reply and branches on the "success" string. "1" runs the version
	// check and startActivity(JSONObject). "4", "12", "13", "5", "6", "10", "8", "9", "16", "7"
	// and "15" save profile fields and open one follow-up screen each. "3" opens the ban screen
	// without finishing, and any other code shows the server "msg" as a toast. A JSONException is
	// reported through ErrorReporter, and any other exception is dropped with no message.
	private void onRegister(String response) {

		String success;

		try {
			JSONObject jsonObject = new JSONObject(response);
			// "success" is required. Without it the JSONException path runs, and verify_type is
			// not updated.
			success = jsonObject.getString("success");
			// Stored before branching because the "12" and "8" branches read it back from the same
			// preferences. For example "account_verify_type":"firebase" later selects
			// VerifyMobileWithFirebaseActivity, while a missing field stores "otp" and selects
			// VerifyMobileActivity.
			PrefsProvider.getPrefs(VerifyOTPActivity.this).edit().putString("verify_type", jsonObject.optString("account_verify_type", "otp")).apply();
			pd.dismiss();
			// The shared "MyPref" file that every branch below writes profile values into.
			SharedPreferences sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			// Existing account: tracks the login event with the user id and saves login_token
			// before checking the version. The token is therefore saved even when the update
			// screen is shown.
			if(success.equals("1"))
			{
				((TalvoMexApplication)getApplication()).trackEventWithUserId("LOGIN_WITH_OTP_EXISTING_LOGIN",jsonObject.getString("id"));

				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Both arrays are required; if either is missing, getJSONArray throws and the
				// error is reported instead of logging in.
				JSONArray ios_versions = jsonObject.getJSONArray("versions");
				JSONArray versionArray = jsonObject.getJSONArray("apk_versions");


				// When appVersion is not listed, the update screen opens over this activity. This
				// activity is not finished and no profile data is written.
				if(!isVersionAllowed(ios_versions, versionArray, appVersion))
				{
					openUpdateScreen();
				}
				else
				{
					// Opens the app database at schema version 20 and empties the two cache
					// tables, so a fresh login starts without the previous account's cached
					// matches and messages.
					QuackDbHelper quackDbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
					SQLiteDatabase db_write = quackDbHelper.getWritableDatabase();
					db_write.delete("quick_match_cache", null, null);
					db_write.delete("all_messages_cache", null, null);
					quackDbHelper.close();
					// Calls the private startActivity(JSONObject) overload, which finishes the
					// login, not the framework startActivity(Intent).
					startActivity(jsonObject);
				}
			}


			else if(success.equals("4"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "4": the profile is stored without original_img, and age is passed only as
				// an intent extra, not a preference.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String agestr = jsonObject.getString("age");
				String thumpath = jsonObject.getString("user_img");
				editor = sp.edit();
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();
				Intent i1 = new Intent(VerifyOTPActivity.this, NewStep2Activity.class);
				i1.putExtra("userid", id);
				i1.putExtra("gender", gender);
				i1.putExtra("username", username);
				i1.putExtra("emailid", email);
				i1.putExtra("city", city);


				i1.putExtra("age", agestr);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				startActivity(i1, bndlanimation);
				// finishAffinity removes this activity and the rest of the login task, so Back
				// from the next screen does not return to code entry.
				finishAffinity();
			}
			else if(success.equals("12"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				String id1 = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");
				// Stored as true only when the field is exactly 1. A missing field gives optInt 0
				// and therefore false.
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);



				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));

				// Only this branch stores the country code and the number, the number under the
				// key "mobile_num" from the "mobilenumber" field.
				editor.putString("country_code",jsonObject.getString("country_code"));
				editor.putString("mobile_num",jsonObject.getString("mobilenumber"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("userid", id1);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("country", jsonObject.getString("country"));
				editor.putString("upgrade_top", jsonObject.getString("upgrade_top"));
				editor.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));

				// The mobile number still has to be verified, by OTP or Firebase depending on verify_type
				try {
					// If "share_text" is absent, getString throws and only this put is skipped, so
					// any share_text saved earlier stays in MyPref.
					editor.putString("share_text", jsonObject.getString("share_text"));
				}
				catch (Exception ignored) {
				}
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				// Reads the verify_type saved at the start of onRegister. The comparison ignores
				// case, so "OTP" also selects VerifyMobileActivity.
				Intent i = new Intent(VerifyOTPActivity.this,
						PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
								? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				startActivity(i,bndlanimation);
				finishAffinity();
			}

			else if(success.equals("13"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "13": same profile fields as the username, email and DOB branches, then
				// FbStep2TypeFormActivity.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");

				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				// All four booleans are required. org.json getBoolean accepts true/false or the
				// strings "true"/"false", and anything else throws.
				Intent i = new Intent(VerifyOTPActivity.this, FbStep2TypeFormActivity.class)
						.putExtra("dob",jsonObject.getBoolean("fb_dob"))
						.putExtra("gender",jsonObject.getBoolean("fb_gender"))
						.putExtra("email",jsonObject.getBoolean("fb_email"))
						.putExtra("namereplace",jsonObject.getBoolean("fb_name"));
				startActivity(i,bndlanimation);
				finishAffinity();
			}
			else if(success.equals("5"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");


				// Code "5": the profile is stored and ChangeUsernameActivity opens with no extras.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, ChangeUsernameActivity.class);
				startActivity(i,bndlanimation);
				finishAffinity();
			}

			else if(success.equals("6"))
			{
				// Code "6" ends in ChangeEmailActivity. Unlike the other branches it writes
				// bottom_menu_design before saving the login token; the order has no effect
				// between these two stores.
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, ChangeEmailActivity.class);
				startActivity(i,bndlanimation);
				finishAffinity();
			}


			else if(success.equals("10"))
			{
				// Code "10": same stored fields as code "6", ending in ChangeDOBActivity.
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");

				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, ChangeDOBActivity.class);
				startActivity(i,bndlanimation);
				finishAffinity();
			}

			else if(success.equals("8"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "8" matches code "12" except that country_code and mobile_num are not
				// stored.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("country", jsonObject.getString("country"));
				editor.putString("upgrade_top", jsonObject.getString("upgrade_top"));
				editor.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));

				// The mobile number still has to be verified, by OTP or Firebase depending on verify_type
				try {
					editor.putString("share_text", jsonObject.getString("share_text"));
				}
				catch (Exception ignored) {
				}
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Intent i = new Intent(VerifyOTPActivity.this,
						PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
								? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				startActivity(i,bndlanimation);
				finishAffinity();
			}
			else if(success.equals("9"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "9" neither reads nor stores city; it stores country instead before opening
				// ChangeCityActivity.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("country", jsonObject.getString("country"));
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, ChangeCityActivity.class);
				startActivity(i,bndlanimation);
				finishAffinity();
			}

			else if(success.equals("16"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("original_img",jsonObject.getString("original_img"));
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, WarningActivity.class);
				// optInt gives 0 when "warning_count" is missing, so WarningActivity always
				// receives a number.
				i.putExtra("warning_count",jsonObject.optInt("warning_count"));
				startActivity(i,bndlanimation);
				finishAffinity();
			}



			else if(success.equals("7"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "7" requires "msg" for IncentBanActivity and does not update
				// bottom_menu_design.
				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String thumpath = jsonObject.getString("user_img");


				editor = sp.edit();
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, IncentBanActivity.class);
				i.putExtra("msg",jsonObject.getString("msg"));
				startActivity(i,bndlanimation);
				finishAffinity();
			}

			else if(success.equals("15")) {
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				// Code "15" opens the same IncentBanActivity with no "msg" extra. It stores the
				// fuller profile (age, country, chat_img, upgrade texts) that the "1" path stores.
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String userid = jsonObject.getString("id");
				String agestr = jsonObject.getString("age");
				String mythumbpath = jsonObject.getString("user_img");
				String upgrade_top = jsonObject.getString("upgrade_top");
				StorageManager.getDefault().putBoolean("bottom_menu_design",jsonObject.optInt("bottom_menu_design")==1);


				editor = sp.edit();
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("original_img", jsonObject.getString("original_img"));
				editor.putString("userid", userid);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("age", agestr);
				editor.putString("mythumbpath", mythumbpath);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("country", jsonObject.getString("country"));
				editor.putString("upgrade_top", upgrade_top);
				editor.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));
				editor.putString("chat_img", jsonObject.getString("chat_img"));
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, IncentBanActivity.class);
				startActivity(i,bndlanimation);
				finishAffinity();
			}
			else if(success.equals("3"))
			{
				((TalvoMexApplication)getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");

				String id = jsonObject.getString("id");
				String gender = jsonObject.getString("gender");
				String city = jsonObject.getString("city");
				String mystatus = jsonObject.getString("mystatus");
				String username = jsonObject.getString("username");
				String email = jsonObject.getString("email");
				String agestr = jsonObject.getString("age");
				String thumpath = jsonObject.getString("user_img");


				// This local editor shadows the field, so the field keeps whatever editor an
				// earlier response left in it.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username",username);
				editor.putString("emailid", email);
				editor.putString("photo_upload",jsonObject.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", thumpath);
				editor.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
				editor.apply();
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
						R.anim.push_out_left).toBundle();
				Intent i = new Intent(VerifyOTPActivity.this, UserBannedActivity.class);
				// Code "3" does not call finish or finishAffinity, so Back from UserBannedActivity
				// returns to this screen.
				startActivity(i,bndlanimation);
			}else{

				SharedPreferences token = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				// A reply with an unknown code and no "msg" throws here and is reported as a JSON
				// error instead of shown.
				String msg = jsonObject.getString("msg");
				Toast.makeText(VerifyOTPActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException ex) {
			try {
				// The endpoint string and "Json" label go with the exception text. A failure
				// inside the reporter itself is swallowed so it cannot escape onRegister.
				new ErrorReporter(this, 0).report(ex.toString(), "https://www.app.example/api/login/", "Json");
			} catch (Exception ignored) {
			}
		} catch (Exception ignored) {
		}
	}

	// Completes a normal login. It clears notifications, copies the full profile into MyPref with
	// launch=true, picks NewBaseActivity or OldBaseActivity, then routes by gender and
	// female_spam. Every required field is read before anything is saved, so a missing one throws
	// to onRegister before MyPref changes.
	private void startActivity(JSONObject airlineJsonObj) throws JSONException
	{
		String id,gender,username,email,city,mystatus,upgrade_top;
		String agestr,thumpath;
		Intent i1;

		try
		{
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification this app has posted. A failure here is ignored so it
			// cannot block the login.
			nMgr.cancelAll();
		}
		catch(Exception ignored)
		{

		}

		SharedPreferences sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		id = airlineJsonObj.getString("id");
		gender = airlineJsonObj.getString("gender");
		city = airlineJsonObj.getString("city");
		mystatus = airlineJsonObj.getString("mystatus");
		username = airlineJsonObj.getString("username");
		email = airlineJsonObj.getString("email");
		agestr = airlineJsonObj.getString("age");
		thumpath = airlineJsonObj.getString("user_img");
		upgrade_top = airlineJsonObj.getString("upgrade_top");





		StorageManager.getDefault().putBoolean("bottom_menu_design",airlineJsonObj.optInt("bottom_menu_design")==1);

		// Reads back the value written just above, so the base screen follows the reply:
		// bottom_menu_design 1 opens NewBaseActivity and any other value opens OldBaseActivity.
		if(StorageManager.getDefault().getBoolean("bottom_menu_design",false))
			i1 = new Intent(VerifyOTPActivity.this, NewBaseActivity.class);
		else
			i1 = new Intent(VerifyOTPActivity.this, OldBaseActivity.class);


		editor = sp.edit();
		// launch is set only on this full-login path, not in any onRegister branch.
		editor.putBoolean("launch",true);
		// The two message-design keys are required here but are not read by any onRegister branch.
		editor.putString("messages_design_url", airlineJsonObj.getString("messages_design_url"));
		editor.putString("messages_design", airlineJsonObj.getString("messages_design"));
		editor.putString("username",username);
		editor.putString("emailid", email);
		editor.putString("original_img", airlineJsonObj.getString("original_img"));
		editor.putString("userid", id);
		editor.putString("gender", gender);
		editor.putString("city", city);
		editor.putString("mystatus", mystatus);
		editor.putString("age", agestr);
		editor.putString("mythumbpath", thumpath);
		editor.putString("photo_upload",airlineJsonObj.getString("photo_upload"));
		editor.putString("country", airlineJsonObj.getString("country"));
		editor.putString("upgrade_top", upgrade_top);
		editor.putString("upgrade_subtxt", airlineJsonObj.getString("upgrade_text"));
		editor.putString("chat_img", airlineJsonObj.getString("chat_img"));


		try {
			editor.putString("share_text", airlineJsonObj.getString("share_text"));
		}
		catch (Exception ignored) {
		}

		editor.putString("upgrade_profile", airlineJsonObj.getString("upgrade_profile"));
		editor.apply();


		// Only the base-screen intent gets splash=false; the gender and selfie screens are started
		// with fresh intents.
		i1.putExtra("splash", false);

		// A blank gender after trimming, for example "  ", sends the user to AddGenderActivity.
		// This path uses finish, not finishAffinity, so earlier activities in the task remain.
		if(gender.trim().equalsIgnoreCase(""))
		{
			startActivity(new Intent(this,AddGenderActivity.class));
			finish();
			overridePendingTransition(ZERO, ZERO);
		}
		else
		{
			// A missing female_spam counts as 0 and opens the base screen. Any other value, such
			// as 1, opens VerifySelfieRegActivity, which takes priority over the base screen.
			if(airlineJsonObj.optInt("female_spam")!=0)
				startActivity(new Intent(this,VerifySelfieRegActivity.class));
			else
				startActivity(i1);

			finishAffinity();

		}
	}

	// Reads "data", "nonce" and "signature" from the outer reply and decrypts them with
	// PayloadDecryptor. Any exception on the way, including a missing field, switches to the value
	// from a_2.i(). Only a non-null result reaches onRegister; a null result ends the call with
	// nothing shown.
	public final void manageLogin(String response)
	{
		try
		{
			getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		}
		catch(Exception ignored)
		{
		}

		String decrypted;
		try
		{
			JSONObject response_object = new JSONObject(response);

			String data = response_object.getString("data");
			String nonce = response_object.getString("nonce");
			String signature = response_object.getString("signature");


			decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
		}
		catch(Exception ex)
		{
			decrypted = a_2.i();
		}

		if(decrypted!=null)
		{
			onRegister(decrypted);
		}
	}

	// Builds the OTP login request: the number goes out as login_token, the OTP type as
	// login_otp_type, and logintype is fixed to "otp". The parameters are signed with the current
	// time and submitted through the application with VerifyOtpCallback indices 1 and 2. Any
	// exception while building or submitting ends the call without notice.
	public final void callApi(String userName, String mobile_number,String type)
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
		}
		// Stored for isVersionAllowed in the "1" branch of onRegister.
		appVersion = packageInfo.versionName;

		try
		{
			SharedPreferences sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			JSONObject params = new JSONObject();
			// The same install-source value also selects the version list in isVersionAllowed.
			params.put("download_from", new AppComponentBuilder(this).getInstallSource());
			params.put("user_name", userName);
			// Manufacturer and model are joined with no separator and lowercased, for example
			// "Samsung" + "SM-A505F" gives "samsungsm-a505f".
			String mobileinfo=(android.os.Build.MANUFACTURER + android.os.Build.MODEL).toLowerCase();
			params.put("mobileinfo", mobileinfo);
			params.put("login_token",mobile_number);
			params.put("login_otp_type",type);
			// An empty string is sent when the "installKV" store has no unique_app_id yet.
			params.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id",""));
			params.put("logintype", "otp");
			//checking vpn status
			String vpn_status="Off";
			// "On" only when the active network reports a VPN transport. No active network or any
			// exception on the way leaves "Off".
			try {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
				if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpn_status="On";
				}
			} catch ( Exception e) {
				vpn_status="Off";
			}
			//adding vpn status
			params.put("vpn",vpn_status);

			long t = System.currentTimeMillis();

			RequestSigner signer = new RequestSigner(this, 7);
			// The timestamp passed to the signer is the same t value. Unlike resendOTP, no device
			// or timestamp entries are added to the map afterwards.
			HashMap<String, String> paramHasMap = signer.sign(params, t);


			QuackRequest quackRequest = new QuackRequest(new VerifyOtpCallback(this, 1), new VerifyOtpCallback(this, 2), paramHasMap, 22);
			((TalvoMexApplication)getApplication()).submitRequest(quackRequest, this);
		}
		catch(Exception ignored)
		{
		}
	}

	// Restarts the countdown first so the edit and resend buttons are dimmed and disabled at once.
	// It then shows a dialog that cannot be cancelled, hides the valid_otp view and sends a signed
	// "resendOTP" request. That request carries the "token" extra and is handled by
	// VerifyOtpCallback indices 5 and 6.
	public final void resendOTP()
	{
		try
		{
			setupResendTimer();
			// The Holo light dialog theme is applied through a ContextThemeWrapper, so the dialog
			// does not depend on this activity's theme.
			pd = new ProgressDialog(new ContextThemeWrapper(VerifyOTPActivity.this, android.R.style.Theme_Holo_Light_Dialog));
			pd.setMessage("Loading...");
			pd.setTitle("");
			// With both cancel options off, only code can close the dialog: onRegister or the
			// catch below.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

			((TalvoMexApplication)getApplication()).trackEvent("LOGIN_WITH_OTP_RESEND");

			findViewById(R.id.valid_otp).setVisibility(View.GONE);
			JSONObject params = new JSONObject();

			params.put("type","resendOTP");
			params.put("download_from", new AppComponentBuilder(this).getInstallSource());
			// The "token" extra from the launching intent identifies which code to resend.
			params.put("token", getIntent().getExtras().getString("token"));
			//checking vpn status
			String vpn_status="Off";
			try {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
				if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpn_status="On";
				}
			} catch ( Exception e) {
				vpn_status="Off";
			}
			//adding vpn status
			params.put("vpn",vpn_status);

			long t = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> paramHasMap = signer.sign(params, t);
			// These two entries are added to the map returned by sign, after signing has taken
			// place.
			paramHasMap.put("device", "app");
			paramHasMap.put("timestamp",Long.toString(t));


			QuackRequest quackRequest = new QuackRequest(new VerifyOtpCallback(this, 5), new VerifyOtpCallback(this, 6), paramHasMap, 20);
			((TalvoMexApplication)getApplicationContext()).submitRequest(quackRequest, this);
		}
		catch(Throwable ignored)
		{
			// Catches any Throwable so the non-cancellable dialog cannot stay on screen when the
			// request never goes out.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	// Dims the resend and edit buttons to 0.6 alpha and gives both an IndexedClickListener(10)
	// while the countdown runs, then starts a ResendCountdownTimer built with index 4.
	public final void setupResendTimer() {
		findViewById(R.id.resend_code_btn).setAlpha(0.6f);
		findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(10));
		findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(10));
		findViewById(R.id.edit_mobile_btn).setAlpha(0.6f);
		// The country code "91" (the code after the last space or "+", as in the country list's
		// "India - +91") waits 10000 ms and all others wait 90000 ms. For example, "+91" gives
		// 10 s and "+591" gives 90 s. A missing "country_code" extra throws here.
		resendCountdownTimer = new ResendCountdownTimer(this, getIntent().getExtras().getString("country_code").trim().replaceAll(".*[ +]", "").equals("91") ? 10000 : 90000, 4);
		resendCountdownTimer.start();
	}

	// Store builds are checked against the first list, other builds against the second
	public final boolean isVersionAllowed(JSONArray ios_versions, JSONArray versionArray,String appVersion) throws JSONException
	{
		JSONArray array;
		// "playstore" and "third" sources, in any case, are checked against "versions"; any other
		// source against "apk_versions".
		String installSource = new AppComponentBuilder(this).getInstallSource();

		if(installSource.equalsIgnoreCase("playstore") || installSource.equalsIgnoreCase("third"))
			array = ios_versions;
		else
			array = versionArray;

		// Uses exact string equality: "2.4.0" matches only "2.4.0", not "2.4". An empty list, or a
		// null appVersion, gives false.
		for(int i=0;i<array.length();i++)
		{
			String version = array.getString(i);

			if(version.equals(appVersion))
				return true;
		}

		return false;

	}

	// Opens NewUpdateAvailableActivity with the open_popup enter animation and no exit animation,
	// leaving this activity on the back stack.
	public final void openUpdateScreen()
	{
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup,
				0).toBundle();
		Intent i = new Intent(VerifyOTPActivity.this, NewUpdateAvailableActivity.class);

		startActivity(i,bndlanimation);
	}
	@Override
	public final void onBackPressed() {
		// Back closes only this screen and slides it out through push_out_bottom, instead of the
		// default transition.
		finish();
		overridePendingTransition(0,R.anim.push_out_bottom);

	}
	// Cleans up what onCreate and setupResendTimer set up. Cancelling is wrapped so a null timer
	// cannot stop the receiver from being unregistered and the activity from leaving the
	// application cache.
	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			resendCountdownTimer.cancel();
		} catch (Exception ignore) {}
		unregisterReceiver(smsReceiver);

		((TalvoMexApplication)getApplicationContext()).removeFromCache(VerifyOTPActivity.this);
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView(VerifyOTPActivity.this,"Verify OTP");
		// The screen view is recorded before super.onResume runs.
		super.onResume();
	}
}
