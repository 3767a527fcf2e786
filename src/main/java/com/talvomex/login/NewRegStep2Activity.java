/*
 * Runs the second sign-up screen: it fetches choice lists from the server, builds spinners, radio
 * groups and tappable interest chips from them, and requires every field before continuing.
 * Continuing chains three steps on background threads: getAdId reads the advertising ID, updateReg
 * posts the chosen values, and on success loginAndGetValues logs in, stores the returned profile
 * in the "MyPref" preferences and opens the next screen chosen by the status code and photoCount.
 * Separately, onCreate registers the device for cloud messaging, caches the ID in "GCMPref" and
 * sends it to the server until a send succeeds. The chosen values sit in fields shared between the
 * UI callbacks and the worker thread that submits them.
 */
package com.talvomex.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.talvomex.BaseActivity;
import com.talvomex.utils.FlowLayout;
import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.db.DBAdapter;
import com.talvomex.db.QuackNotif;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRegStep2Activity extends Activity
{
	/**
	 * Sender passed to gcm.register; the registration ID returned is issued for this sender.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Handle on the "MyPref" file; it must be set in onCreate before loadFields, which reads the
	 * stored username and password from it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Photo count reported by the fields request; after login, a value above zero leads to
	 * verification or the home screen, and zero leads to NewStep3Activity.
	 */
	private int photoCount;
	/**
	 * Set only when Play services are available; GCMRegisterProcess calls register on it, so it
	 * must exist before registerInBackground runs.
	 */
	private GoogleCloudMessaging gcm;
	/**
	 * Holds the cached registration ID, or "" when none is valid, until the background
	 * registration overwrites it.
	 */
	private String regid;

	private PopupWindow popupWindow;
	/**
	 * Interests the user has tapped, in tap order; it is created only when the fields load, so it
	 * is null before then.
	 */
	private ArrayList<String> selectedInterests;
	/**
	 * Filled from the fields response; for the three habit lists, index i matches the id given to
	 * radio button i, which is how a checked id maps back to its text.
	 */
	private String[] interestsList, drinkingList, smokingList,
			eatingList, eduList, workList;
	/**
	 * An empty string means nothing is chosen yet; the continue button checks each one against ""
	 * to decide which error message to show.
	 */
	private String selectedDrinking = "", selectedSmoking = "", selectedEating = "",
			selectedEducation = "", selectedProfession = "";
	private FlowLayout interestsLayout;
	private ProgressDialog progressDialog;
	/**
	 * Eight-character device tag, generated once and reused through the "unique" preference.
	 */
	private String randomString;
	/**
	 * Written by the worker thread in getAdId; it stays null if the lookup throws.
	 */
	private String adId;
	private boolean isLimitTrackingEnabled;
	/**
	 * Filled with versionName in updateReg and sent as the "version" parameter.
	 */
	private String appVersion;

	/**
	 * Scales by densityDpi / 160 and rounds to the nearest pixel; at 480 dpi, 10 dp gives 10 * 3 =
	 * 30 px. It reads the system display metrics, so it needs no context and can be static.
	 */
	private static int dpToPx(int dp) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return Math.round(px);
	}
	/**
	 * Returns the integer versionCode, which getRegistrationId compares with the stored version.
	 * Failing to find the app's own package is not expected, so it is rethrown unchecked rather
	 * than handled.
	 */
	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * The first back press closes an open popup; only when no popup is showing does it leave the
	 * screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		else
			super.onBackPressed();
	}

	/**
	 * Registration blocks on the network, so it runs in an AsyncTask instead of on the main
	 * thread.
	 */
	private void registerInBackground()
	{
		GCMRegisterProcess gcmProcess = new GCMRegisterProcess();
		gcmProcess.execute();
	}

	/**
	 * doInBackground registers on a worker thread; onPostExecute then runs on the main thread to
	 * cache and send whatever regid holds.
	 */
	public class GCMRegisterProcess extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// After an IOException regid keeps its earlier value, which on the path from
				// onCreate is the "" returned by getRegistrationId.
				regid = gcm.register(SENDER_ID);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Caches the ID with the current versionCode before sending it, so a later launch
			// finds it and does not register again.
			storeRegistrationId(NewRegStep2Activity.this, regid);
			sendIdToServer(regid);
		}
	}

	/**
	 * Posts the device token with the user ID. A success sets "gcm_sent", which stops onCreate
	 * from sending the cached ID again on later launches.
	 */
	private void sendIdToServer(final String regId)
	{

		// This local shadows the field, but both point at the "MyPref" file, so the user ID and
		// credentials come from the same place.
		SharedPreferences sharedPreferences = getSharedPreferences("MyPref",
				MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		// Builds a Basic header from the lowercased username, a colon and the password,
		// Base64-encoded on one line; "Bob" with "pw" encodes "bob:pw".
		client.addHeader("Authorization", "Basic " +
				Base64.encodeToString(
						(this.sharedPreferences.getString("username", "").toLowerCase() + ":" +
								this.sharedPreferences.getString("password", ""))
								.getBytes(), Base64.NO_WRAP));
		RequestParams params = new RequestParams();
		params.put("userid", sharedPreferences.getString("userid", ""));

		params.put("devicetoken", regId);
		// The parameters pass through HttpHelper.getAuthParams before posting; callbacks arrive on
		// the main thread because the async client was created there.
		client.post("https://www.appserver.example/apiv2/device.php", new HttpHelper(this)
						.getAuthParams(params),
				new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				// Status 0 means no HTTP response arrived, so the same token is posted again;
				// failures with a real status code are not retried.
				if (statusCode == 0)
				{
					sendIdToServer(regId);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				SharedPreferences sharedPreferences = getSharedPreferences(
						"MyPref", MODE_PRIVATE);
				// Any HTTP success sets the flag; the response body is not read.
				sharedPreferences.edit()
						.putBoolean("gcm_sent", true).commit();
			}
		});
	}

	/**
	 * Returns the cached ID only when one exists and was saved under the current versionCode;
	 * otherwise it returns "" so the caller registers again.
	 */
	private String getRegistrationId(Context context)
	{
		SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString("reg_id", "");
		if (registrationId.isEmpty())
		{
			Log.i("GCM", "Registration not found.");
			return "";
		}
		// A missing version defaults to Integer.MIN_VALUE, which no real versionCode equals, so an
		// ID saved without a version is treated as stale.
		int registeredVersion = prefs.getInt("app_ver", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion)
		{
			return "";
		}
		return registrationId;
	}

	/**
	 * Registration data is kept in "GCMPref", apart from the user data in "MyPref". The context
	 * parameter is not used.
	 */
	private SharedPreferences getGCMPreferences(Context context)
	{
		return getSharedPreferences("GCMPref", Context.MODE_PRIVATE);
	}

	/**
	 * Returns true only when Play services report SUCCESS; every other result returns false, so
	 * onCreate skips registration.
	 */
	private boolean checkPlayServices()
	{
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				// A recoverable problem shows the platform's fix-up dialog with request code 9000
				// and keeps the screen open.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						9000).show();
			}
			else
			{
				Log.i("GCM", "This device is not supported.");
				// An unrecoverable result closes the screen; onCreate still goes on to run its
				// remaining steps.
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * commit writes synchronously, so the ID and its version are saved as a pair before
	 * sendIdToServer starts.
	 */
	private void storeRegistrationId(Context context, String regId)
	{
		SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i("GCM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("reg_id", regId);
		editor.putInt("app_ver", appVersion);
		editor.commit();
	}

	/**
	 * Order matters: the layout and interestsLayout must exist and sharedPreferences must be set
	 * before loadFields, whose callback uses all of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		setContentView(R.layout.signup_step2);
		interestsLayout = (FlowLayout) findViewById(R.id.interests_flow_container);

		// loadFields reads the credentials from this handle right away.
		sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

		loadFields();

		if (checkPlayServices())
		{
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(this);

			// An empty ID means none is cached or the app version changed, so a fresh registration
			// starts; a valid cached ID is sent only while "gcm_sent" is false.
			if (regid.isEmpty())
			{
				registerInBackground();
			} else
			{
				SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
				if(!sharedPreferences.getBoolean("gcm_sent", false))
				{
					sendIdToServer(regid);
				}
			}

		} else
		{
			// Shown whenever checkPlayServices returns false, including after it has shown its own
			// error dialog or finished the screen.
			showAlertDialog("Please install Google Play Services");
		}

		// If either SMS permission is missing, both are requested together with request code 0.
		if (ActivityCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]
							{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
					0);

		}

	}

	/**
	 * Builds a dialog with the message and a single OK button; OK has no handler of its own here.
	 */
	private void showAlertDialog(String message)
	{
		MaterialDialog builder = new MaterialDialog.Builder(this).content(
				message)
				.positiveText("OK").build();
		builder.show();

	}

	/**
	 * Requests the option lists and, on success, builds every input on the screen and wires the
	 * continue button; the screen stays on its progress view until that succeeds.
	 */
	private void loadFields()
	{

		HttpHelper util = new HttpHelper(this);
		AsyncHttpClient client = new AsyncHttpClient();
		// Credentials go through setBasicAuth as stored, without the lowercasing sendIdToServer
		// applies.
		client.setBasicAuth(sharedPreferences.getString("username", ""),
				sharedPreferences.getString("password", ""));
		RequestParams params = util.getAuthParams(new RequestParams());
		params.put("deeplink", 1);
		client.post("https://www.appserver.example/v2/homev1/getfields.php", params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody)
					{
						try
						{
							// ResponseHelper.getJSON turns the raw UTF-8 body into the JSON text
							// parsed here.
							JSONObject response = new JSONObject(
									new ResponseHelper(NewRegStep2Activity.this)
											.getJSON(new String(responseBody, "UTF-8")));
							// Only success == 1 builds the screen; any other value leaves the
							// progress view up with no message.
							if (response.getInt("success") == 1)
							{

								// Kept for loginAndGetValues, which uses it to choose the screen
								// after login.
								photoCount = response.getInt("photo_count");

								// Each list is copied element by element from its JSON array; a
								// missing key throws JSONException, which the catch below logs,
								// leaving the screen unbuilt.
								interestsList = new String[response
										.getJSONArray("interest").length()];
								for (int i = 0; i < interestsList.length; i++)
								{
									interestsList[i] = response
											.getJSONArray("interest").getString(
													i);
								}
								smokingList = new String[response
										.getJSONArray("smoke").length()];
								for (int i = 0; i < smokingList.length; i++)
								{
									smokingList[i] = response.getJSONArray(
											"smoke").getString(i);
								}
								drinkingList = new String[response
										.getJSONArray("drink").length()];
								for (int i = 0; i < drinkingList.length; i++)
								{
									drinkingList[i] = response.getJSONArray(
											"drink").getString(i);
								}
								eatingList = new String[response
										.getJSONArray("eat").length()];
								for (int i = 0; i < eatingList.length; i++)
								{
									eatingList[i] = response.getJSONArray("eat")
											.getString(i);
								}
								eduList = new String[response.getJSONArray(
										"education").length()];
								for (int i = 0; i < eduList.length; i++)
								{
									eduList[i] = response.getJSONArray(
											"education").getString(i);
								}
								workList = new String[response.getJSONArray(
										"profession").length()];
								for (int i = 0; i < workList.length; i++)
								{
									workList[i] = response.getJSONArray("profession")
											.getString(i);
								}

								((MaterialBetterSpinner) findViewById(
										R.id.education_spinner))
										.addTextChangedListener(new TextWatcher()
										{
											@Override
											public void beforeTextChanged(CharSequence s, int start, int count, int after)
											{
											}

											@Override
											public void onTextChanged(CharSequence s, int start, int before, int count)
											{

											}

											@Override
											public void afterTextChanged(Editable s)
											{
												// Reads the spinner's text after each change;
												// picking an entry fills the text, so the chosen
												// string becomes the selection.
												selectedEducation = ((MaterialBetterSpinner)
														findViewById(R.id.education_spinner)).getText().toString();
											}
										});
								((MaterialBetterSpinner) findViewById(R.id.work_spinner))
										.addTextChangedListener(new TextWatcher()
										{
											@Override
											public void beforeTextChanged(CharSequence s, int start, int count, int after)
											{
											}

											@Override
											public void onTextChanged(CharSequence s, int start, int before, int count)
											{

											}

											@Override
											public void afterTextChanged(Editable s)
											{
												selectedProfession = ((MaterialBetterSpinner)
														findViewById(R.id.work_spinner)).getText().toString();
											}
										});

								((MaterialBetterSpinner) findViewById(R.id.education_spinner))
										.setAdapter(new ArrayAdapter<String>(NewRegStep2Activity.this,
												android.R.layout.simple_list_item_1,
												eduList));

								((MaterialBetterSpinner) findViewById(R.id.work_spinner))
										.setAdapter(new ArrayAdapter<String>(
												NewRegStep2Activity.this,
												android.R.layout.simple_list_item_1,
												workList));

								((RadioGroup)findViewById(R.id.drinking_group))
										.setOnCheckedChangeListener(
												new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId)
													{
														// checkedId indexes the list because each button
														// below gets id i; checking button 2 stores
														// drinkingList[2].
														selectedDrinking=drinkingList[checkedId];
													}
												}
										);


								// Buttons are added after the listener is attached; their ids
								// restart at 0 for each group, so the same id appears in all three
								// groups.
								for(int i=0; i<drinkingList.length; i++)
								{
									RadioButton rBtn = new RadioButton(NewRegStep2Activity.this);
									rBtn.setButtonDrawable(R.drawable.radio_btn_new);
									RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
											RadioGroup.LayoutParams.MATCH_PARENT,
											RadioGroup.LayoutParams.WRAP_CONTENT);
									rBtn.setLayoutParams(params);
									rBtn.setText(drinkingList[i]);
									rBtn.setId(i);
									// Only the drinking buttons get this extra gap between the
									// button drawable and the text.
									rBtn.setCompoundDrawablePadding(dpToPx(10));
									rBtn.setPadding((int) getResources().getDimension(R.dimen.drawable_padding), dpToPx(9), 0, dpToPx(9));
									rBtn.setTextColor(getResources().getColor(R.color.radio_text));
									((RadioGroup)findViewById(R.id.drinking_group)).addView(rBtn);
								}

								((RadioGroup)findViewById(R.id.smoking_group))
										.setOnCheckedChangeListener(
												new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId)
													{
														// Same index rule as drinking: the checked id is the
														// position in smokingList.
														selectedSmoking=smokingList[checkedId];
													}
												}
										);

								for(int i=0; i<smokingList.length; i++)
								{
									RadioButton rBtn = new RadioButton(NewRegStep2Activity.this);
									rBtn.setButtonDrawable(R.drawable.radio_btn_new);
									RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
											RadioGroup.LayoutParams.MATCH_PARENT,
											RadioGroup.LayoutParams.WRAP_CONTENT);
									rBtn.setLayoutParams(params);
									rBtn.setText(smokingList[i]);
									rBtn.setId(i);
									rBtn.setPadding((int) getResources().getDimension(R.dimen.drawable_padding), dpToPx(9), 0, dpToPx(9));
									rBtn.setTextColor(getResources().getColor(R.color.radio_text));
									((RadioGroup)findViewById(R.id.smoking_group)).addView(rBtn);
								}

								((RadioGroup)findViewById(R.id.eating_group))
										.setOnCheckedChangeListener(
												new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId)
													{
														// Same index rule: the checked id is the position in
														// eatingList.
														selectedEating=eatingList[checkedId];
													}
												}
										);


								for(int i=0; i<eatingList.length; i++)
								{
									RadioButton rBtn = new RadioButton(NewRegStep2Activity.this);
									rBtn.setButtonDrawable(R.drawable.radio_btn_new);
									RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
											RadioGroup.LayoutParams.MATCH_PARENT,
											RadioGroup.LayoutParams.WRAP_CONTENT);
									rBtn.setLayoutParams(params);
									rBtn.setText(eatingList[i]);
									rBtn.setId(i);
									rBtn.setPadding((int) getResources().getDimension(R.dimen.drawable_padding), dpToPx(9), 0, dpToPx(9));
									rBtn.setTextColor(getResources().getColor(R.color.radio_text));
									((RadioGroup)findViewById(R.id.eating_group)).addView(rBtn);
								}

								// The list must exist before notifyDataSetChanged, since consists
								// iterates over it for each chip.
								selectedInterests = new ArrayList<String>();
								notifyDataSetChanged();

								// Validation shows or hides one error per field, then scrolls to
								// the first missing field in the order education, profession,
								// interests, drinking, eating, smoking.
								findViewById(R.id.continue_btn).setOnClickListener
										(new View.OnClickListener()
										{
											@Override
											public void onClick(View view)
											{
												// Any empty selection, or no interest chosen, blocks
												// continuing.
												if(selectedEducation.equals("") ||
														selectedProfession.equals("") ||
														selectedInterests.size()<=0 ||
														selectedEating.equals("") ||
														selectedDrinking.equals("") ||
														selectedSmoking.equals(""))
												{
													if(selectedEducation.equals(""))
														findViewById(R.id.error_msg_edu).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_edu).setVisibility(View.GONE);

													if(selectedProfession.equals(""))
														findViewById(R.id.error_msg_work).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_work).setVisibility(View.GONE);

													if(selectedSmoking.equals(""))
														findViewById(R.id.error_msg_smoking).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_smoking).setVisibility(View.GONE);

													if(selectedEating.equals(""))
														findViewById(R.id.error_msg_eating).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_eating).setVisibility(View.GONE);

													if(selectedDrinking.equals(""))
														findViewById(R.id.error_msg_drinking).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_drinking).setVisibility(View.GONE);

													if(selectedInterests.size()<=0)
														findViewById(R.id.error_msg_interest).setVisibility(View.VISIBLE);
													else
														findViewById(R.id.error_msg_interest).setVisibility(View.GONE);

													// A missing education or profession scrolls to the
													// top; later fields scroll to their own section.
													if(selectedEducation.equals(""))
													{
														findViewById(R.id.root_scrollview).scrollTo(0,0);
													}
													else
													{
														if(selectedProfession.equals(""))
														{
															findViewById(R.id.root_scrollview).scrollTo(0,0);
														}
														else
														{
															if(selectedInterests.size() <= 0)
															{
																// Scrolls to the interests container's y offset
																// within its parent.
																findViewById(R.id.root_scrollview).scrollTo(0,((int)interestsLayout.getY()));
															}
															else
															{
																if(selectedDrinking.equals(""))
																{
																	// The scroll is posted so it runs after the layout
																	// triggered by the visibility changes above, letting
																	// getY reflect the newly shown error messages.
																	findViewById(R.id.error_msg_drinking).post(new Runnable() {
																		@Override
																		public void run() {
																			findViewById(R.id.root_scrollview).scrollTo(0,((int)findViewById(R.id.drinking_habit_txt).getY()));
																		}
																	});
																}
																else
																{
																	if(selectedEating.equals(""))
																	{
																		findViewById(R.id.error_msg_eating).post(new Runnable() {
																			@Override
																			public void run() {
																				findViewById(R.id.root_scrollview).scrollTo(0,((int)findViewById(R.id.eating_habit_txt).getY()));
																			}
																		});
																	}
																	else
																	{
																		if(selectedSmoking.equals(""))
																		{
																			findViewById(R.id.error_msg_smoking).post(new Runnable() {
																				@Override
																				public void run() {
																					findViewById(R.id.root_scrollview).scrollTo(0,((int)findViewById(R.id.smoking_habit_txt).getY()));
																				}
																			});
																		}
																	}
																}
															}
														}
													}
												}
												else
												{
													// All fields are filled, so every error is hidden
													// before the submission starts.
													findViewById(R.id.error_msg_smoking).setVisibility(View.GONE);
													findViewById(R.id.error_msg_eating).setVisibility(View.GONE);
													findViewById(R.id.error_msg_drinking).setVisibility(View.GONE);
													findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
													findViewById(R.id.error_msg_edu).setVisibility(View.GONE);
													findViewById(R.id.error_msg_work).setVisibility(View.GONE);

													// The dialog cannot be cancelled. It is dismissed
													// once login responds or is skipped, so it stays up
													// while registration has not succeeded.
													progressDialog = new ProgressDialog(
															new ContextThemeWrapper(NewRegStep2Activity.this, android.R.style.Theme_Holo_Light_Dialog));
													progressDialog.setMessage("Loading...");
													progressDialog.setTitle("");
													progressDialog.setCancelable(false);
													progressDialog.setCanceledOnTouchOutside(false);
													progressDialog.show();

													// Starts the worker-thread chain that ends in
													// updateReg and then loginAndGetValues.
													getAdId();
												}
											}
										});

								// Swaps the loading indicator for the form only after everything
								// above succeeded.
								findViewById(R.id.progress_step2).setVisibility(
										View.GONE);
								findViewById(R.id.root_layout).setVisibility(
										View.VISIBLE);
							}
						}
						catch (Exception e)
						{
							// Any parsing or view error lands here and leaves the progress view
							// visible.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error)
					{
						// Status 0, meaning no HTTP response, repeats the whole request; other
						// failures leave the screen loading.
						if (statusCode == 0)
						{
							loadFields();
						}
					}
				});
	}

	@SuppressWarnings("unused")
	private boolean notAlphabetic(String secondname2)
	{
		boolean flag = false;
		String expression = "^[a-zA-Z]*$";
		CharSequence inputStr = secondname2;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		flag = !matcher.matches();
		return flag;
	}

	/**
	 * The advertising ID lookup blocks and must run off the main thread. updateReg runs on the
	 * same worker thread and is reached whether or not the lookups succeed.
	 */
	protected void getAdId()
	{
		(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The lookup runs twice, once with the activity and once with the application
					// context; if the first throws, adId stays null and the flag keeps its earlier
					// value.
					adId = AdvertisingIdClient
							.getAdvertisingIdInfo(
									NewRegStep2Activity.this)
							.getId();
					isLimitTrackingEnabled = AdvertisingIdClient
							.getAdvertisingIdInfo(
									getApplicationContext())
							.isLimitAdTrackingEnabled();
					// Reached after both lookups succeed; the catch below calls it too, so
					// registration goes ahead without an advertising ID.
					updateReg();

				}
				catch (Exception e)
				{
					e.printStackTrace();
					updateReg();
				}
			}
		})).start();
	}

	/**
	 * Runs on a worker thread. SyncHttpClient blocks and delivers its callbacks on this same
	 * thread, so loginAndGetValues also runs off the main thread.
	 */
	public void updateReg()
	{
		try
		{

			// A NameNotFoundException here falls to the outer catch, and then no request is sent.
			appVersion = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
			sharedPreferences.edit();
			// The tag is generated on the first submission and reused afterwards, so repeated
			// attempts send the same value.
			if (sharedPreferences.getString("unique", "").equals(""))
			{
				// Eight picks from these 62 characters give 62^8 possible tags; a draw of index 10
				// yields 'A'.
				String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
				Random rnd = new Random();

				StringBuilder sb = new StringBuilder(8);
				for (int i = 0; i < 8; i++)
					sb.append(AB.charAt(rnd.nextInt(AB.length())));
				randomString = sb.toString();
				// Committed synchronously, so a retry started from onFailure reads the saved tag
				// instead of making a new one.
				sharedPreferences.edit().putString("unique", randomString).commit();
			}
			else
			{
				randomString = sharedPreferences.getString("unique", "");
			}

			HttpHelper util = new HttpHelper(this);
			SyncHttpClient client = new SyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("profession", selectedProfession);
			params.put("education", selectedEducation);
			// Interests are sent as a single comma-joined string built by getSelectedInterests.
			params.put("interests", getSelectedInterests());
			params.put("drink", selectedDrinking);
			params.put("eat", selectedEating);
			params.put("smoke", selectedSmoking);
			params.put("ref_id", sharedPreferences.getString("ref_id", ""));
			params.put("version", appVersion);
			params.put("unique_dev_id", randomString);
			// ANDROID_ID is read from the platform settings for each request.
			params.put("dev_id",
					Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			params.put("deeplink", 1);

			RequestParams encParams = util.getAuthParams(params);
			// "referer" is added to the map returned by getAuthParams, after that call has
			// processed the other parameters.
			encParams.put("referer", sharedPreferences.getString("referrer", ""));
			client.post("https://www.appserver.example/v2/homev1/normal_updatev1.php", encParams,
					new AsyncHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] arg1,
											  byte[] arg2)
						{
							JSONObject jsonObject = null;
							try
							{
								jsonObject = new JSONObject(new ResponseHelper(NewRegStep2Activity.this).getJSON(new String(arg2, "UTF-8")));
								// The integer is turned into text and compared with "1"; only that
								// value goes on to login.
								String success = jsonObject.getInt("success") + "";
								if (success.equals(1 + ""))
								{

									// do the login stuff
									loginAndGetValues();
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
						{
							// Status 0 retries the whole update on a new thread; the dialog stays
							// up meanwhile.
							if (statusCode == 0)
							{
								try
								{
									new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											updateReg();
										}
									}).start();
								}
								catch (Exception e)
								{
								}
							}
						}
					});

		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace();

			}
			catch (Exception ex)
			{

			}
		}
	}

	/**
	 * Logs in with the stored credentials, saves the returned profile to "MyPref" and picks the
	 * next screen from the "success" code; it runs on a worker thread.
	 */
	protected void loginAndGetValues()
	{
		try
		{

			String stringurl = Constants.logInUrl;

			boolean internetState;
			// Depends on "network_state" being kept current elsewhere. When it is false, the call
			// never happens and the dialog is closed with a message.
			internetState = sharedPreferences.getBoolean("network_state", false);
			if (internetState)
			{
				// The blocking client keeps the login on the calling worker thread, and its
				// callbacks run there too.
				SyncHttpClient client = new SyncHttpClient();

				RequestParams params = new RequestParams();
				params.put("username", getSharedPreferences("MyPref",
						MODE_PRIVATE).getString("username", ""));
				params.put("password", getSharedPreferences("MyPref",
						MODE_PRIVATE).getString("password", ""));
				client.post(stringurl,
						new HttpHelper(this)
								.getAuthParams(params),
						new AsyncHttpResponseHandler()
				{

					// Counts read from the response; only onlineCount is written to the
					// preferences.
					private String inboxCount;
					private String visitorsCount;
					private String likesCount;
					private String photoRequestCount;
					private String chatCount;
					private String onlineCount;
					private SharedPreferences.Editor editor;

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						// A transport failure logs in again with no limit. Any other failure closes
						// the dialog and shows a toast.
						if (statusCode == 0)
						{
							// Each retry runs on a new thread so the blocking client is never used
							// on the main thread.
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									loginAndGetValues();
								}
							}).start();
						}
						else
						{
							try
							{
								// The toast must be shown from the UI thread, so it is posted with
								// runOnUiThread.
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										progressDialog.dismiss();
										Toast toast = Toast
												.makeText(
														NewRegStep2Activity.this,
														"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
														Toast.LENGTH_LONG);
										toast.show();
									}
								});
							}
							catch (Exception e)
							{

								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
										  byte[] responseBytes)
					{
						// If decoding fails, response stays null and the method returns after
						// closing the dialog.
						String response = null;
						try
						{
							response = new ResponseHelper(
									NewRegStep2Activity.this).getJSON(new String(
									responseBytes, "UTF-8"));
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}

						progressDialog.dismiss();
						if (response == null)
						{
							return;
						}
						try
						{
							JSONObject json = new JSONObject(response);
							String success = json.getString("success");
							// Code "15" takes the full-profile path and goes to IncentBanActivity;
							// every other code goes through the verification and routing branch
							// below.
							if (success.equals("15"))
							{
								inboxCount = json
										.getString("inb_total");
								visitorsCount = json
										.getString("visit_total");
								likesCount = json
										.getString("like_total");
								photoRequestCount = json
										.getString("pr_total");
								chatCount = json
										.getString("chat_total");
								onlineCount = json
										.getString("online_total");
								JSONArray sendWaveJSONArray = json
										.getJSONArray("send_wave");
								JSONArray replyWaveJSONArray = json
										.getJSONArray("reply_wave");
								// Each entry gets a "--" prefix; ["hi","yo"] becomes "--hi--yo",
								// and an empty array gives "".
								String sendWaveArray = "";
								for (int j = 0; j < sendWaveJSONArray.length(); j++)
								{
									sendWaveArray += "--"
											+ sendWaveJSONArray
											.getString(j);
								}
								String replyWaveArray = "";
								for (int j = 0; j < replyWaveJSONArray
										.length(); j++)
								{
									replyWaveArray += "--"
											+ replyWaveJSONArray
											.getString(j);
								}
								// Each word opens and closes its own DBAdapter, and a failed
								// insert is ignored so the remaining words still go in.
								JSONArray badWords = json
										.getJSONArray("filterwords");
								for (int i = 0; i < badWords.length(); i++)
								{
									JSONObject tempObj = badWords
											.getJSONObject(i);
									String word = tempObj.getString("name");
									DBAdapter dbAdapter = new DBAdapter(
											NewRegStep2Activity.this);
									dbAdapter.open();
									try
									{
										dbAdapter.insertBadWord(word);
									}
									catch (Exception e)
									{

									}
									dbAdapter.close();
								}
								// Each entry is split on "~" into type and user ID; "like~42"
								// gives type "like" and ID 42. An entry without "~", or with a
								// non-numeric ID, throws into the outer catch and skips everything
								// after it, navigation included.
								JSONArray notifsJSONArray = json
										.getJSONArray("notifications");
								QuackNotif[] notifs = new QuackNotif[notifsJSONArray
										.length()];
								for (int i = 0; i < notifsJSONArray.length(); i++)
								{
									notifs[i] = new QuackNotif();
									String userId = notifsJSONArray.get(i)
											.toString();
									String[] stg = userId.split("~");
									notifs[i].setUserId(Integer.parseInt(stg[1]));
									notifs[i].setType(stg[0]);
									DBAdapter dbAdapter = new DBAdapter(
											NewRegStep2Activity.this);
									dbAdapter.open();
									dbAdapter.insertNotif(notifs[i]);
									dbAdapter.close();
								}

								String userName = json.getString("username");
								String email = json.getString("email");
								String genderString = json.getString("gender");
								String cityString = json.getString("city");

								String myStatusString = json.getString("mystatus");
								String idString = json.getString("id");
								String ageString = json.getString("age");
								String myThumbString = json.getString("user_img");
								String percentage = json.getString("percentage");

								String notify = json.getString("notification");
								String upgradeTop = json
										.getString("upgrade_top");

								String femaleFilter = json
										.getString("female_filter");

								// Reassigned to the same "MyPref" file before editing.
								sharedPreferences = getSharedPreferences(
										"MyPref", MODE_PRIVATE);

								editor = sharedPreferences.edit();
								editor.putString("username", userName);
								editor.putString("emailid", email);
								// Writes back the password already stored, so the commit leaves it
								// unchanged.
								editor.putString("password", sharedPreferences
										.getString("password", ""));
								editor.putString("original_img",
										json.getString("original_img"));

								editor.putString("userid", idString);
								editor.putString("gender", genderString);
								editor.putString("city", cityString);

								editor.putString("mystatus", myStatusString);
								editor.putString("age", ageString);
								editor.putString("mythumbpath", myThumbString);
								editor.putString("percentage", percentage);
								editor.putString("activity_score",
										json.getString("percentage_message"));
								editor.putString("app_notifs", notify);
								editor.putString("country",
										json.getString("country"));
								editor.putString("upgrade_top", upgradeTop);

								editor.putString("chat_img",
										json.getString("chat_img"));
								editor.putString("online_count", onlineCount);
								editor.putString("send_wave_array",
										sendWaveArray);
								editor.putString("reply_wave_array",
										replyWaveArray);

								editor.putString("female_filter", femaleFilter);

								editor.putString("single", json.getString("single"));
								editor.putString("married", json.getString("married"));
								editor.putString("divorced", json.getString("divorced"));
								editor.putString("separated", json.getString("separated"));
								editor.putString("widowed", json.getString("widowed"));
								editor.putString("from_age", json.getString("conditionage1"));
								editor.putString("to_age", json.getString("conditionage2"));

								editor.putString("cod", json.getString("cod"));

								editor.putString("like_channel_text", json.getString("like_channel_text"));
								editor.putString("wave_channel_text", json.getString("wave_channel_text"));
								editor.putString("message_channel_text", json.getString("message_channel_text"));
								editor.putString("visitor_channel_text", json.getString("visitor_channel_text"));
								editor.putString("requestphoto_channel_text", json.getString("requestphoto_channel_text"));
								editor.putString("acceptphoto_channel_text", json.getString("acceptphoto_channel_text"));
								// commit writes synchronously, so the profile is saved before the
								// next screen starts.
								editor.commit();

								Intent goToIncent = new Intent(NewRegStep2Activity.this, IncentBanActivity.class);
								startActivity(goToIncent);
								// Finishes this activity and the ones below it in the task, so
								// back does not return to sign-up.
								finishAffinity();
							}
							else
							{
								// "already_verified" is false only for code "12" and true for
								// every other code on this branch.
								if (success.equals("12"))
								{
									getSharedPreferences("MyPref",
											MODE_PRIVATE).edit()
											.putBoolean("already_verified", false).commit();
								}
								else
								{
									getSharedPreferences("MyPref",
											MODE_PRIVATE).edit()
											.putBoolean("already_verified", true).commit();
								}
								// "new_verify" is true only for code "14".
								if (success.equals("14"))
								{
									getSharedPreferences("MyPref",
											MODE_PRIVATE).edit()
											.putBoolean("new_verify", true).commit();
								}
								else
								{
									getSharedPreferences("MyPref",
											MODE_PRIVATE).edit()
											.putBoolean("new_verify", false).commit();
								}

								// Same parsing and storage as the "15" branch, so routing below
								// can rely on the profile being saved.
								inboxCount = json
										.getString("inb_total");
								visitorsCount = json
										.getString("visit_total");
								likesCount = json
										.getString("like_total");
								photoRequestCount = json
										.getString("pr_total");
								chatCount = json
										.getString("chat_total");
								onlineCount = json
										.getString("online_total");
								JSONArray sendWaveJSONArray = json
										.getJSONArray("send_wave");
								JSONArray replyWaveJSONArray = json
										.getJSONArray("reply_wave");
								String sendWaveArray = "";
								for (int i = 0; i < sendWaveJSONArray.length(); i++)
								{
									sendWaveArray += "--"
											+ sendWaveJSONArray.getString(i);
								}
								String replyWaveArray = "";
								for (int i = 0; i < replyWaveJSONArray.length(); i++)
								{
									replyWaveArray += "--"
											+ replyWaveJSONArray
											.getString(i);
								}
								JSONArray badWords = json
										.getJSONArray("filterwords");
								for (int i = 0; i < badWords.length(); i++)
								{
									JSONObject tempObj = badWords
											.getJSONObject(i);
									String word = tempObj.getString("name");
									DBAdapter dbAdapter = new DBAdapter(
											NewRegStep2Activity.this);
									dbAdapter.open();
									try
									{
										dbAdapter.insertBadWord(word);
									}
									catch (Exception e)
									{

									}
									dbAdapter.close();
								}
								JSONArray notifsJSONArray = json
										.getJSONArray("notifications");
								QuackNotif[] notifs = new QuackNotif[notifsJSONArray
										.length()];
								for (int i = 0; i < notifsJSONArray.length(); i++)
								{
									notifs[i] = new QuackNotif();
									String userId = notifsJSONArray.get(i)
											.toString();
									String[] stg = userId.split("~");
									notifs[i].setUserId(Integer.parseInt(
											stg[1]));
									notifs[i].setType(stg[0]);
									DBAdapter dbAdapter = new DBAdapter(
											NewRegStep2Activity.this);
									dbAdapter.open();
									dbAdapter.insertNotif(notifs[i]);
									dbAdapter.close();
								}

								String userName = json.getString("username");
								String email = json.getString("email");
								String genderString = json
										.getString("gender");
								String cityString = json.getString("city");

								String myStatusString = json
										.getString("mystatus");
								String idString = json.getString("id");
								String ageString = json.getString("age");
								String myThumbString = json
										.getString("user_img");
								String percentage = json
										.getString("percentage");

								String notify = json
										.getString("notification");
								String upgradeTop = json
										.getString("upgrade_top");

								String femaleFilter = json
										.getString("female_filter");

								sharedPreferences = getSharedPreferences(
										"MyPref", MODE_PRIVATE);

								editor = sharedPreferences.edit();
								editor.putString("username", userName);
								editor.putString("emailid", email);
								editor.putString("password", sharedPreferences
										.getString("password", ""));
								editor.putString("original_img",
										json.getString("original_img"));

								editor.putString("userid", idString);
								editor.putString("gender", genderString);
								editor.putString("city", cityString);

								editor.putString("mystatus", myStatusString);
								editor.putString("age", ageString);
								editor.putString("mythumbpath", myThumbString);
								editor.putString("percentage", percentage);
								editor.putString("activity_score",
										json.getString("percentage_message"));
								editor.putString("app_notifs", notify);
								editor.putString("country",
										json.getString("country"));
								editor.putString("upgrade_top", upgradeTop);

								editor.putString("chat_img",
										json.getString("chat_img"));
								editor.putString("online_count", onlineCount);
								editor.putString("send_wave_array",
										sendWaveArray);
								editor.putString("reply_wave_array",
										replyWaveArray);

								editor.putString("female_filter", femaleFilter);

								editor.putString("single", json.getString("single"));
								editor.putString("married", json.getString("married"));
								editor.putString("divorced", json.getString("divorced"));
								editor.putString("separated", json.getString("separated"));
								editor.putString("widowed", json.getString("widowed"));
								editor.putString("from_age", json.getString("conditionage1"));
								editor.putString("to_age", json.getString("conditionage2"));

								editor.putString("cod", json.getString("cod"));

								editor.putString("like_channel_text", json.getString("like_channel_text"));
								editor.putString("wave_channel_text", json.getString("wave_channel_text"));
								editor.putString("message_channel_text", json.getString("message_channel_text"));
								editor.putString("visitor_channel_text", json.getString("visitor_channel_text"));
								editor.putString("requestphoto_channel_text", json.getString("requestphoto_channel_text"));
								editor.putString("acceptphoto_channel_text", json.getString("acceptphoto_channel_text"));
								editor.commit();

								// Code "14" goes to VerifyFbActivity when photos exist, otherwise
								// to NewStep3Activity.
								if(success.equals("14"))
								{
									if(photoCount > 0)
									{
										Intent registration2Intent = new Intent(
												NewRegStep2Activity.this,
												VerifyFbActivity.class);
										startActivity(registration2Intent);
									}
									else
									{
										Intent registration2Intent = new Intent(
												NewRegStep2Activity.this, NewStep3Activity.class);
										startActivity(registration2Intent);
									}
								}
								else
								{
									if(photoCount > 0)
									{
										// This callback runs on the worker thread, so the toast is
										// posted to the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast toast = Toast
														.makeText(
																NewRegStep2Activity.this,
																"Congrats! Your profile has been created.",
																Toast.LENGTH_LONG);
												toast.show();
											}
										});

										// Code "12" opens VerifyMobileActivity with the profile
										// passed as extras and also copied into the preferences.
										if (success.equals("12"))
										{
											Intent registration2Intent = new Intent(
													NewRegStep2Activity.this,
													VerifyMobileActivity.class);
											String city = json.getString("country");
											// The check reads the "country" field: exactly "India"
											// after trimming picks "sms", and any other value
											// picks "call".
											if (city.trim().equals("India"))
											{
												registration2Intent.putExtra(
														"verify_type", "sms");
											}
											else
											{
												registration2Intent.putExtra(
														"verify_type", "call");
											}
											registration2Intent.putExtra("userid",
													json.getString("id"));
											registration2Intent.putExtra(
													"country_code",
													json.getString("country_code"));
											registration2Intent.putExtra("gender",
													json.getString("gender"));
											registration2Intent.putExtra(
													"username",
													json.getString("username"));
											registration2Intent.putExtra(
													"emailid",
													json.getString("email"));
											registration2Intent.putExtra("city",
													json.getString("city"));
											registration2Intent.putExtra(
													"password",
													getSharedPreferences("MyPref",
															MODE_PRIVATE)
															.getString("password", ""));

											registration2Intent.putExtra("age",
													json.getString("age"));
											// These values, including the mobile number, are saved
											// again for the verification screen.
											editor = sharedPreferences.edit();
											editor.putString("userid",
													json.getString("id"));
											editor.putString("username",
													json.getString("username"));
											editor.putString(
													"country_code",
													json.getString("country_code"));
											editor.putString("password",
													getSharedPreferences("MyPref",
															MODE_PRIVATE)
															.getString("password", ""));
											editor.putString("city",
													json.getString("city"));
											editor.putString("gender",
													json.getString("gender"));
											editor.putString("mobile_num",
													json.getString("mobilenumber"));
											editor.commit();
											startActivity(registration2Intent);
											finishAffinity();
										}
										else
										{
											Intent intent;
											// "design" defaults to "old", so only an explicit
											// "new" opens NewBaseActivity.
											String design = getSharedPreferences("MyPref", MODE_PRIVATE).getString("design", "old");
											if(design.equals("new"))
											{
												intent = new Intent(NewRegStep2Activity.this, NewBaseActivity.class);
											}
											else
											{
												intent = new Intent(NewRegStep2Activity.this, BaseActivity.class);
											}
											startActivity(intent);
										}
									}
									else
									{
										Intent registration2Intent = new Intent(
												NewRegStep2Activity.this, NewStep3Activity.class);
										startActivity(registration2Intent);
									}
								}

								// Runs for every non-"15" code that gets this far; for code "12"
								// it follows the call already made above.
								finishAffinity();
							}

						}
						catch (Exception e)
						{
							// A missing key or a bad notification entry ends here after the dialog
							// was already dismissed, so no next screen opens.
							System.out.println(e);
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				// Without a network the login is skipped and the dialog is closed from the UI
				// thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						progressDialog.dismiss();
						Toast toast = Toast.makeText(
								NewRegStep2Activity.this,
								"No internet connection ",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Joins the chosen interests with commas in tap order; ["music","travel"] gives
	 * "music,travel", and an empty list gives "".
	 */
	private String getSelectedInterests()
	{

		String toSend = "";

		for (int i = 0; i < selectedInterests.size(); i++)
		{
			if (i == 0)
			{
				toSend = selectedInterests.get(i);
			}
			else
			{
				toSend = toSend + "," + selectedInterests.get(i);
			}
		}

		return toSend;
	}

	/**
	 * Rebuilds every chip from interestsList each time the selection changes, so chip order always
	 * follows the server list and not tap order.
	 */
	private void notifyDataSetChanged() throws JSONException
	{
		// Clearing first keeps each interest to a single chip after repeated rebuilds.
		interestsLayout.removeAllViews();
		for (final String s : interestsList)
		{
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
			TextView tv = new TextView(this);
			tv.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
			tv.setLayoutParams(params);
			tv.setClickable(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.profile_destext));

			// Selected chips get the first style and remove their interest on tap; the others get
			// the second style and add it.
			if (consists(s))
			{
				tv.setText(s);
				tv.setBackgroundResource(R.drawable.interest_item_selector1);
				tv.setTextColor(getResources().getColorStateList(R.color.interest_selector1_txt));
				tv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// remove(Object) drops the first matching entry, then the chips are
						// rebuilt to show the new state.
						selectedInterests.remove(s);
						try
						{
							notifyDataSetChanged();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				tv.setText(s);
				tv.setBackgroundResource(R.drawable.interest_item_selector2);
				tv.setTextColor(getResources().getColorStateList(R.color.interest_selector2_txt));
				tv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{

						// Only chips shown as unselected add, so one tap cannot add the same
						// interest twice.
						selectedInterests.add(s);
						try
						{
							notifyDataSetChanged();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			interestsLayout.addView(tv);
		}
	}

	/**
	 * Linear search with equals; it is true when the string is among the selected interests.
	 */
	private boolean consists(String string)
	{
		boolean result = false;
		for (String s : selectedInterests)
		{
			if (s.equals(string))
			{
				result = true;
				break;
			}
		}
		return result;
	}

}
