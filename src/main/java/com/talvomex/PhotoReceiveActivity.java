/*
 * Receives an image shared to the app by a send intent, copies it into the app's external pictures
 * folder, and after a delay hands the copy's path to a PhotoReceiveTask. routeByLogin uses the
 * stored username to choose between two paths: with none stored, it deletes the copy and opens the
 * landing screen; otherwise, sendReloginRequest posts a signed relogin request through the
 * application. handleLoginResponse decrypts a login reply, checks the app version, stores profile
 * fields in the "MyPref" preferences and opens a screen chosen by the reply's "success" code. The
 * version check reads appVersion, which only sendReloginRequest sets, so that call must come first
 * on the same instance.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.internal.auth.a_2;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.ChangeDOBActivity;
import com.talvomex.login.ChangeEmailActivity;
import com.talvomex.login.ChangeUsernameActivity;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.AppComponentBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import crypto.PayloadDecryptor;

import app.response.ResponseDispatcher;

import app.callback.CallbackDispatcher;

import database.QuackDbHelper;

import prefs.PrefsProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.callbacks2.ApiRequest;
import app.callbacks2.PhotoReceiveTask;

/**
 * Activity that accepts an image shared from elsewhere and routes it through a relogin before
 * showing it; no layout is set, so every path ends by starting another activity or finishing.
 */
public class PhotoReceiveActivity extends Activity {

	/**
	 * Reassigned from "MyPref" by most methods before use; the success "12" branch of
	 * handleLoginResponse relies on the assignment made at the top of that method.
	 */
	public SharedPreferences prefs;
	/**
	 * Filled with the package's versionName in sendReloginRequest and compared against the
	 * server's version lists in handleLoginResponse; it stays null until sendReloginRequest has
	 * run on this instance.
	 */
	public String appVersion;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Portrait is locked on every SDK level except Android 8.0 (API 26), where the requested
        // orientation is left as declared.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		// When this activity is not the root of its task, it shows a toast and finishes with no
		// transition, and the shared intent is never read.
		if (!isTaskRoot()) {
    		Toast.makeText(this, "Pondly doesn't support image insertion here", Toast.LENGTH_LONG).show();
        	finish();
        	
            this.overridePendingTransition(0,0);
            return;
	    }
		
		try {

			// Get intent, action and MIME type
			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();

			if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/") ) {
				Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

				// A null stream extra, or a file: URI that points into this app's own data
				// directory, goes to the failure path: a toast and the splash screen.
				if (imageUri != null && !isPrivateFile(imageUri)) {
					InputStream input = null;
					OutputStream output = null;

					try {
						input = getContentResolver().openInputStream(imageUri);

						File f = null;

						// The random suffix is Math.random() times 777777778878, truncated, plus
						// 123456789012, so it lies in 123456789012 to 901234567889 and always has
						// 12 digits; e.g. 0.5 gives 388888889439 + 123456789012 = 512345678451.
						// The bytes are copied unchanged whatever the source format, despite the
						// .png name.
						f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
								"pondly_selected"
										+ ((long) (Math.random() * 777777778878L) + 123456789012L)
										+ ".png");

						output = new FileOutputStream(f);

						byte[] buffer = new byte[1024];
						int read;

						// Copies in 1 KiB chunks; the loop stops when read returns -1 at end of
						// stream, or 0.
						while ((read = input.read(buffer)) > 0) {
							output.write(buffer, 0, read);
						}

						// The streams are closed here on success and again in the finally block
						// when the copy fails.
						output.close();
						input.close();

						// Reached only after the whole image has been copied; a failure opening or
						// copying jumps to the catch, so no task is scheduled for a partial file.
						delayLaunch(f.getPath());

					}

					catch (Exception e) {

						// Failure path: a toast, then the splash screen with no animation; this
						// activity is not finished here.
						Toast.makeText(this, "Image can't be uploaded. Please try again", Toast.LENGTH_LONG).show();
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(PhotoReceiveActivity.this, 0, 0)
								.toBundle();

						startActivity(new Intent(this, SplashScreenActivity.class), bndlanimation);

					}

					finally {
						// Each close has its own try, so a failure closing the output still lets
						// the input be closed.
						try {
							if (output != null) output.close();
						} catch (Exception e) {
						}
						try {
							if (input != null) input.close();
						} catch (Exception e) {
						}
					}

				}

				else {
					Toast.makeText(this, "Image can't be uploaded. Please try again", Toast.LENGTH_LONG).show();
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(PhotoReceiveActivity.this, 0, 0)
							.toBundle();

					startActivity(new Intent(this, SplashScreenActivity.class), bndlanimation);
				}

			}

		}

		catch (Exception e) {

			// Catches failures outside the copy, such as reading the intent or casting the stream
			// extra, and takes the same toast-and-splash path.
			Toast.makeText(this, "Image can't be uploaded. Please try again", Toast.LENGTH_LONG).show();
			Bundle bndlanimation = ActivityOptions
					.makeCustomAnimation(PhotoReceiveActivity.this, 0, 0)
					.toBundle();

			startActivity(new Intent(this, SplashScreenActivity.class), bndlanimation);
		}

	}
	
	/**
	 * Returns true only for a file: URI whose canonical path is the app's data directory or lies
	 * inside it. Canonical paths resolve ".." and links, so "/data/user/0/pkg/../pkg/x" still
	 * matches. The separator is appended, so "/data/user/0/pkg2/x" does not match
	 * "/data/user/0/pkg". A content: URI, or one with no path, returns false. An IOException while
	 * resolving counts as private.
	 */
	private boolean isPrivateFile(Uri uri) {
		if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
			return false;
		}
		try {
			String path = new File(uri.getPath()).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	public static final int DEFAULT_FLAGS = 0;
	
	/**
	 * Reads "isFirstRun" (default true) without changing it. On a first run the task gets mode 0
	 * after 1000 ms; otherwise it gets mode 1 after 50 ms. The no-argument Handler posts to the
	 * calling thread's looper, which from onCreate is the main thread.
	 */
	public final void delayLaunch(String picturePath) {
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		if (prefs.getBoolean("isFirstRun", true)) {
			
			new Handler().postDelayed(new PhotoReceiveTask(this, picturePath, 0), 1000);
          
		}

		else {
			
			new Handler().postDelayed(new PhotoReceiveTask(this, picturePath, 1), 50);
			
		}
	}
	
	/**
	 * When the install source is neither "playstore" nor "third" (case-insensitive), the
	 * apk_versions list replaces versions. The result is true only for an exact string match: with
	 * appVersion "3.1", ["3.0","3.1"] gives true, while "3.1.0" or an empty array gives false. A
	 * non-string entry makes getString throw JSONException.
	 */
	public final boolean isVersionSupported(JSONArray versions, JSONArray apk_versions, String appVersion) throws JSONException {

		if (!new AppComponentBuilder(PhotoReceiveActivity.this).getInstallSource().equalsIgnoreCase("playstore")
				&& !new AppComponentBuilder(PhotoReceiveActivity.this).getInstallSource().equalsIgnoreCase("third")) {
			versions = apk_versions;
		}

		for (int i = 0; i < versions.length(); i++) {
			String version = versions.getString(i);
			if (version.equals(appVersion)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * An empty stored username means no account is known. The copied image is then deleted, and
	 * the result of that delete is ignored, before the landing screen opens. Any other exception
	 * also opens the landing screen, but leaves the copy in place.
	 */
	public final void routeByLogin(String picturePath) {

		try {
			prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String logindone = prefs.getString("username", "");

			if (logindone.equals("")) {

				try {
					
					File phototoDelete = new File(picturePath);
					phototoDelete.delete();
				}
				catch(Exception e) {
					
				}
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();

				Intent intent = new Intent(PhotoReceiveActivity.this, NewLandingActivity.class);

				startActivity(intent, bndlanimation);
			}

			else {

				// With a username stored, the image path is passed on to the relogin request
				// rather than used here.
				sendReloginRequest(picturePath);

			}
		}

		catch (Exception e) {
			prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			Bundle bndlanimation = ActivityOptions
					.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
					.toBundle();

			Intent intent = new Intent(PhotoReceiveActivity.this, NewLandingActivity.class);

			startActivity(intent, bndlanimation);

		}
	}

	/**
	 * Takes the image path and the raw login reply, decrypts the reply and acts on its "success"
	 * code. Every branch except "1" drops the image path. JSONException is reported through
	 * ErrorReporter; other exceptions are swallowed, so the user stays on this activity with no
	 * navigation.
	 */
	public final void handleLoginResponse(String picturePath, String loginResp) {
		
		try
		{
		 prefs = getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		}
		catch(Exception e)
		{
			
		}
		
		// The response is a signed, encrypted payload
		try
		{
			  // The reply must be a JSON object with "data", "nonce" and "signature".
			  // PayloadDecryptor turns these into the inner JSON text. A missing key, malformed
			  // JSON or a decrypt failure all switch to the value from a_2.i().
			  JSONObject subData = new JSONObject(loginResp);
			  String dataEncrypted=subData.getString("data");
			  String nonce=subData.getString("nonce");
			  String signature=subData.getString("signature");
		    loginResp=PayloadDecryptor.decrypt(dataEncrypted, nonce, signature);
		}
		catch(Exception e)
		{
			loginResp=a_2.i();

		}
		
		
		
		// A null reply skips all handling, so no preference is written and no screen is opened.
		if (loginResp != null) {

		try {

			// "verify_type" is stored before the success code is checked, so every code updates
			// it. optString stores "" when "account_verify_type" is absent. Later reads with
			// default "otp" then see "", which fails the "otp" test and selects
			// VerifyMobileWithFirebaseActivity.
			JSONObject obj = new JSONObject(loginResp);
			//Store  verify type in preferences
			PrefsProvider.getPrefs(this)
					.edit()
					.putString("verify_type",obj.optString("account_verify_type")).apply();

			// A missing "success" key throws JSONException, which goes to the error report. Codes
			// are compared as strings, so "1" matches but "01" does not.
			String success = obj.getString("success");
			if (success.equals("1")) {

				((TalvoMexApplication)getApplication()).saveLoginToken(obj.getString("login_token"),"login");

				// Both arrays are required; if either is missing, getJSONArray throws before the
				// version check, after the login token has already been saved.
				JSONArray versions = obj.getJSONArray("versions");

				JSONArray apk_versions=obj.getJSONArray("apk_versions");

				// On an unsupported version the update screen opens and the method returns. The
				// token has been saved, but the caches are kept and no profile fields are written.
				if(!isVersionSupported(versions, apk_versions,appVersion)) {
					openUpdateAvailable();
					return;
				}




				// Opens "talvomex_db" at schema version 20 and deletes every row (null where
				// clause) from both caches, so the new session starts without the previous user's
				// cached data.
				SQLiteOpenHelper dbhelper=new QuackDbHelper(PhotoReceiveActivity.this,
						"talvomex_db",null,
						20);

				SQLiteDatabase db=dbhelper.getWritableDatabase();
				db.delete("quick_match_cache",null,null);
				db.delete("all_messages_cache",null,null);
				dbhelper.close();

				try
				{
					// Clears all of this app's posted notifications; a failure here is ignored so
					// login can continue.
					NotificationManager notifManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notifManager.cancelAll();
				}
				catch(Exception e)
				{

				}
				
				// Any missing key below throws before editor.apply is reached, so nothing from
				// this branch is committed and no screen opens. The only exception is
				// "share_text", which has its own try.
				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				String age=obj.getString("age");
				String upgrade_top=obj.getString("upgrade_top");

				// optInt returns 0 when the key is absent or not numeric, so a missing value
				// selects OldBaseActivity.
				int bottom_menu_design=obj.optInt("bottom_menu_design");
				
				
				StorageManager.getDefault().putBoolean("bottom_menu_design", bottom_menu_design==1);
				
				Intent intent=null;
				
				// The destination follows what StorageManager returns for the key just written,
				// not the local int.
				if(StorageManager.getDefault().getBoolean("bottom_menu_design", false)) {
					intent = new Intent(PhotoReceiveActivity.this,NewBaseActivity.class);
				}
				else {
					intent = new Intent(PhotoReceiveActivity.this,OldBaseActivity.class);

				}


				// Only this branch forwards the shared image, with "screen" set to "myphotos", so
				// the base screen can show it.
				intent.putExtra("imagepath", picturePath);
				intent.putExtra("screen","myphotos");
				
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("launch", true);
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("messages_design_url", obj.getString("messages_design_url"));
				editor.putString("messages_design", obj.getString("messages_design"));
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("age", age);
				editor.putString("mythumbpath", user_img);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("country", obj.getString("country"));
				editor.putString("upgrade_top", upgrade_top);
				editor.putString("upgrade_subtxt", obj.getString("upgrade_text"));
				editor.putString("chat_img",obj.getString("chat_img"));
				
				// "share_text" is optional: when absent, any earlier stored value is kept.
				try {
					editor.putString("share_text", obj.getString("share_text"));
				} catch (Exception e) {

				}
				
				editor.putString("upgrade_profile", obj.getString("upgrade_profile"));
				
				editor.apply();

				// The "splash" extra is set false, and CLEAR_TOP then removes any activities above
				// an existing instance of the base screen in this task.
				intent.putExtra("splash", false);

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, 0, 0)
						.toBundle();

				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bndlanimation);

			}
			else if(success.equals("4")) {
				// optInt yields 0 when "mobile_status_verify" is missing, so a missing value is
				// treated as unverified. The stored country code and number are then sent on to
				// the verification screen.
				int verification= obj.optInt("mobile_status_verify");

				if(verification==0){

					prefs = getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("country_code", obj.getString("country_code"));
					editor.putString("mobile_num", obj.getString("mobilenumber"));
					editor.putBoolean("already_verified", false);

					editor.apply();
					Intent mobileintent = new Intent(PhotoReceiveActivity.this,(PrefsProvider.getPrefs(this).getString("verify_type","otp").equalsIgnoreCase("otp")?
							VerifyMobileActivity.class:VerifyMobileWithFirebaseActivity.class));
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
							.toBundle();
					startActivity(mobileintent, bndlanimation);
				}
				else {
					// An already verified mobile skips verification: "already_verified" is set
					// true and the second registration step opens.
					prefs = getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("already_verified", true);

					editor.apply();

					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
							.toBundle();
					startActivity(new Intent(PhotoReceiveActivity.this, NewStep2Activity.class), bndlanimation);

				}

			}
			else if (success.equals("12")) {// otp verification

				// The profile arrives in the intent extras; only "emailid" is written to
				// preferences, through the prefs field set at the top of this method.
				String username = obj.getString("username");
				String email = obj.getString("email");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String id = obj.getString("id");

				Intent verifymobileintent = new Intent(PhotoReceiveActivity.this,
						(PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ?
								VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class));
				verifymobileintent.putExtra("userid", id);
				prefs.edit().putString("emailid", email).apply();

				verifymobileintent.putExtra("gender", gender);
				verifymobileintent.putExtra("username", username);
				verifymobileintent.putExtra("emailid", email);
				verifymobileintent.putExtra("city", city);

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(verifymobileintent, bndlanimation);

			}

			else if (success.equals("13")) {

				Intent fbstep2typeIntent = new Intent(PhotoReceiveActivity.this, FbStep2TypeFormActivity.class);

				// getBoolean throws for a missing key or a value other than true, false or their
				// strings, so any of the four absent aborts this branch.
				fbstep2typeIntent.putExtra("namereplace", obj.getBoolean("fb_name"));
				fbstep2typeIntent.putExtra("dob", obj.getBoolean("fb_dob"));
				fbstep2typeIntent.putExtra("gender", obj.getBoolean("fb_gender"));
				fbstep2typeIntent.putExtra("email", obj.getBoolean("fb_email"));

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(fbstep2typeIntent, bndlanimation);

			}

			else if (success.equals("5")) {

				// Codes "5", "6", "10", "8" and "16" store the same nine profile keys. Each then
				// opens a different screen: username change, email change, date of birth change,
				// mobile verification, or the warning screen.
				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				editor.apply();
				Intent editintent = new Intent(PhotoReceiveActivity.this, ChangeUsernameActivity.class);
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(editintent, bndlanimation);

			}

			else if (success.equals("6")) {

				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				
				
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				editor.apply();
				Intent editintent = new Intent(PhotoReceiveActivity.this, ChangeEmailActivity.class);
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(editintent, bndlanimation);

			}

			else if (success.equals("10")) {

				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				editor.apply();
				Intent editintent = new Intent(PhotoReceiveActivity.this, ChangeDOBActivity.class);
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(editintent, bndlanimation);

			}

			else if (success.equals("8")) {

				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				
				editor.apply();
				Intent editintent = new Intent(PhotoReceiveActivity.this,
						(
								PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")?
								VerifyMobileActivity.class:VerifyMobileWithFirebaseActivity.class));
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(editintent, bndlanimation);

			}
			
			else if (success.equals("9")) {

				// Code "9" stores "country" instead of "city", then opens the city change screen.
				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("country", obj.getString("country"));
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				editor.apply();
				Intent editintent = new Intent(PhotoReceiveActivity.this, ChangeCityActivity.class);
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(editintent, bndlanimation);

			}

			else if (success.equals("16")) {

				String id = obj.getString("id");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String username = obj.getString("username");
				String email = obj.getString("email");
				String user_img = obj.getString("user_img");

				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("mythumbpath", user_img);

				editor.apply();
				Intent intent = new Intent(PhotoReceiveActivity.this, WarningActivity.class);
				// optInt passes 0 when "warning_count" is absent.
				intent.putExtra("warning_count", obj.optInt("warning_count"));

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(intent, bndlanimation);
			}

			else if (success.equals("7")) {

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();

				// Code "7" forwards the server's "msg" to the ban screen; a missing "msg" throws
				// before the screen starts.
				startActivity(new Intent(PhotoReceiveActivity.this, IncentBanActivity.class).putExtra("msg", obj.getString("msg")),
						bndlanimation);

			}

			else if (success.equals("15")) {

				// Code "15" stores a fuller profile, including age, country and upgrade texts,
				// then opens the same ban screen without a message.
				String username = obj.getString("username");
				String email = obj.getString("email");
				String gender = obj.getString("gender");
				String city = obj.getString("city");
				String mystatus = obj.getString("mystatus");
				String id = obj.getString("id");
				String age = obj.getString("age");
				String user_img = obj.getString("user_img");
				String upgrade_top = obj.getString("upgrade_top");

				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("username", username);
				editor.putString("emailid", email);
				editor.putString("photo_upload", obj.getString("photo_upload"));
				editor.putString("original_img", obj.getString("original_img"));
				editor.putString("userid", id);
				editor.putString("gender", gender);
				editor.putString("city", city);
				editor.putString("mystatus", mystatus);
				editor.putString("age", age);
				editor.putString("mythumbpath", user_img);
				editor.putString("country", obj.getString("country"));
				editor.putString("upgrade_top", upgrade_top);
				editor.putString("upgrade_subtxt", obj.getString("upgrade_text"));
				editor.putString("chat_img", obj.getString("chat_img"));
				editor.apply();

				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();

				startActivity(new Intent(PhotoReceiveActivity.this, IncentBanActivity.class), bndlanimation);
			}

			else {

				// Any code not listed above, including an empty string, opens the landing screen.
				prefs = getSharedPreferences("MyPref",
						Context.MODE_PRIVATE);
				Bundle bndlanimation = ActivityOptions
						.makeCustomAnimation(PhotoReceiveActivity.this, R.anim.pull_in_right, R.anim.push_out_left)
						.toBundle();
				startActivity(new Intent(PhotoReceiveActivity.this, NewLandingActivity.class), bndlanimation);

			}
		} catch (JSONException e) {
			try {
				// The exception text goes to ErrorReporter with the login endpoint and the tag
				// "Json"; a failure while reporting is ignored.
				new ErrorReporter(PhotoReceiveActivity.this, 0).report(e.toString(),"https://www.pondly.example/api/login/","Json");
			} catch (Exception ex) {

			}

		} catch (Exception e) {

		}
	}
	}

	
	/**
	 * Builds the relogin body from the device and stored state, then signs it and submits it. The
	 * body holds the stored "emailid" as "user_name", the install source, manufacturer plus model
	 * in lower case (e.g. "ABC" and "Phone 2" give "abcphone 2"), the saved login token, a VPN
	 * flag and logintype "relogin". Any exception while building or submitting is swallowed, so no
	 * request is sent and no screen opens.
	 */
	public final void sendReloginRequest(String picturePath) {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// appVersion is set here, before the request, so that handleLoginResponse can compare it
		// against the server's version list.
		appVersion = pInfo.versionName;
		
		
		
		
			
			try {
				prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				JSONObject jsonBody=new JSONObject();

				jsonBody.put("user_name", prefs.getString("emailid", ""));

				jsonBody.put("download_from", new AppComponentBuilder(PhotoReceiveActivity.this).getInstallSource());

				jsonBody.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
				jsonBody.put("login_token",((TalvoMexApplication)getApplication()).getLoginToken());
				String vpnValue="Off";
				try {
					// getActiveNetwork exists only from API 23, so older devices always send
					// "Off". A null capabilities object, when there is no active network, also
					// leaves "Off".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
						android.net.Network nw=connectivityManager.getActiveNetwork();
						android.net.NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(nw);
						if( capabilities!=null)
						{
							if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
							{
								vpnValue="On";
							}
						}
					}

				}catch(Exception e)
				{

				}

				// Only "On" or "Off" are sent; a VPN check that throws falls back to "Off".
				jsonBody.put("vpn",vpnValue);

				jsonBody.put("logintype", "relogin");

				long timeStamp=System.currentTimeMillis();
				// The signer receives the body and the current time in milliseconds and returns
				// the parameter map that is posted.
				HashMap params=new RequestSigner(PhotoReceiveActivity.this, 7).sign(jsonBody,timeStamp);

				// The ResponseDispatcher holds this activity and the image path, so the reply can
				// be handled with the image still known. The request is submitted through the
				// application object with this activity as context.
				ApiRequest req = new ApiRequest(new ResponseDispatcher(26, PhotoReceiveActivity.this, picturePath),
						new CallbackDispatcher(PhotoReceiveActivity.this, 20), params, 12, false);
				((TalvoMexApplication)getApplication()).submitRequest(req,PhotoReceiveActivity.this);

			} catch (Exception e) {

			}
			
	}

	
	
	/**
	 * Opens the update screen with no animation; this activity is not finished, so it stays
	 * beneath the update screen.
	 */
	public final void openUpdateAvailable() {
		Bundle anim = ActivityOptions.makeCustomAnimation(PhotoReceiveActivity.this, 0, 0).toBundle();
		Intent intent = new Intent(PhotoReceiveActivity.this, NewUpdateAvailableActivity.class);
		startActivity(intent, anim);

	}
	
	@Override
	public final void onBackPressed() {
		// Finishes without calling super, using slide-from-left transitions instead of the
		// default.
		this.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	


	/**
	 * Reports the "Photo sharer" screen view to the application before the normal resume.
	 */
	@Override
	public final void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView(this,"Photo sharer");
		super.onResume();
	}

	/**
	 * Removes this activity from the application's cache before the normal teardown, so the cache
	 * does not keep a reference to a destroyed activity.
	 */
	@Override
	public final void onDestroy() {
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		super.onDestroy();
	}
}
