/*
 * Edits one section of the user's profile, chosen in onCreate by the "type" extra, and returns the
 * new values to the caller. Each section method swaps in its layout, rebuilds the custom action
 * bar, prefills fields from intent extras and, for most sections, posts to the profile-fields
 * endpoint to fill spinners and option arrays. Multi-choice fields keep their state as index
 * arrays parallel to those option arrays: rebuilt from the field text after loading, replaced by
 * dialog picks and joined back to text by getString. Save methods post to the edit endpoint and,
 * on success, set RESULT_OK with the values and finish.
 */
package com.talvomex.myprofile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.swipeback.utils.SwipeBackActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves seven editing screens; only the views of the screen picked in onCreate are
 * looked up, so fields that belong to other screens stay null for the activity's lifetime and must
 * not be touched from shared code such as onClick unless that screen is active.
 */
public class EditProfileActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private RelativeLayout previousImageLayout;
	private RelativeLayout rightArrowLayout;
	private RelativeLayout nextImageLayout;
	private FasterImageView premiumIcon;
	private FasterImageView verifiedIcon;
	private FasterImageView actionbarHomeImage;
	private FasterImageView actionbarHomeImageInvisible;
	private EditText aboutMeEdt;
	private EditText hobbiesEdtSpinner;
	private EditText musicEdtSpinner;
	private EditText readingEdtSpinner;
	private EditText moviesEdtSpinner;
	private EditText cuisinesEdtSpinner;
	private EditText entEdtSpinner;
	private EditText interestEdtSpinner;
	private EditText languagesEdtSpinner;
	private EditText lookingForEdtSpinner;
	private Spinner incomeEdtSpinner;
	private Spinner religionTV;
	private Spinner exerciseSpinner;
	private Spinner heightTV;
	private Spinner complexionSpinner;
	private Spinner eyesSpinner;
	private Spinner hairSpinner;
	private Spinner featureSpinner;
	private Spinner appearanceSpinner;
	private Spinner drinkingSpinner;
	private Spinner smokingSpinner;
	private Spinner eatingSpinner;
	/**
	 * Indices of the checked entries in fbEducationJSONArray, rebuilt by setFbEduText from each
	 * entry's "status" and passed to the education dialog as its preselection.
	 */
	private Integer[] eduIntArray;
	private Spinner eduEdtSpinner;
	private Spinner professionEditSpinner;
	private TextView statusTV;
	private TextView aboutMeSaveBtn;
	private TextView hobbiesSaveBtn;
	private TextView hangoutsSaveBtn;
	private TextView factsSaveBtn;
	private TextView saveInterestsBtn;
	private TextView backgroundSaveBtn;
	private TextView bestSkillsCharCountTV;
	private TextView bestSkillsSaveBtn;
	private EditText bestSkillsEdt;
	/**
	 * Religion labels in server order; the spinner position indexes into it, and position 0 is
	 * treated by onClick as "nothing chosen".
	 */
	private String[] religionArray;
	protected String[] drinkArray;
	protected String[] eatArray;
	protected String[] smokeArray;
	protected String[] musicArray;
	protected String[] readingArray;
	protected String[] moviesArray;
	protected String[] cuisinesArray;
	protected String[] languageArray;
	private String[] interestsArray;
	protected String[] hobbiesArray;
	protected String lookForString = "";
	/**
	 * The multi-choice index arrays start empty rather than null, so a dialog opened before any
	 * text matched an option gets an empty preselection; each is replaced wholesale, never edited
	 * in place, by the load callbacks and by dialog results.
	 */
	protected Integer[] cuisinesIntArray = new Integer[] {};
	protected Integer[] interestsIntArray = new Integer[] {};
	protected Integer[] hobbiesIntArray = new Integer[] {};
	protected Integer[] languagesIntArray = new Integer[] {};
	protected Integer[] moviesIntArray = new Integer[] {};
	protected Integer[] musicIntArray = new Integer[] {};
	protected Integer[] readingIntArray = new Integer[] {};
	/**
	 * The *Selected arrays hold the field text split on ", " during a load callback and are only
	 * used to match option labels back to indices.
	 */
	protected String[] moviesSelected;
	protected String moviesString;
	protected String[] musicSelected;
	protected String musicString;
	protected String[] readingSelected;
	protected String readingString;
	protected String[] languagesSelected;
	protected String[] hobbiesSelected;
	protected String hobbiesString;
	protected String[] cuisinesSelected;
	/**
	 * Display labels for the height spinner; heightValues holds the matching value at the same
	 * index, and saveFewFacts sends heightValues at the spinner's position, so both arrays must be
	 * filled from the same JSON entries in the same order.
	 */
	private String[] heightArray;
	private String[] heightValues;
	protected String[] incomeArray;
	protected String[] eyesArray;
	protected String[] hairArray;
	protected String[] featureArray;
	protected String[] complexionArray;
	protected String[] exerciseArray;
	protected String[] appearanceArray;
	protected String[] lookingForArray;
	/**
	 * Indices into lookingForArray that are currently checked; saveFewFacts joins them back into
	 * text to decide which looking-for flags to send.
	 */
	protected Integer[] lookingForIntArray = new Integer[] {};
	protected String[] lookingForSelected;
	protected String[] interestsSelected;
	protected String[] entArray;
	protected String[] entSelected;
	protected String entString;
	private Integer[] entIntArray = new Integer[] {};
	private TextView actionbarHomeCountTextView;
	private TextView actionbarTitleTextView;
	private TextView actionbarSubTitleTextView;
	private MaterialishProgressWheel mymatcherProgressBar;
	/**
	 * The "type" extra read in onCreate; one of the seven section names, which decides the layout
	 * and which views exist.
	 */
	String editType;
	protected String[] profArray;
	/**
	 * Indices of checked entries in fbProfessionJSONArray, kept in step with each entry's "status"
	 * by setFbProfText.
	 */
	private Integer[] profIntArray;
	/**
	 * Reassigned to the "MyPref" preferences by most methods before use; saveBackground reads it
	 * without reassigning, so it relies on loadBackgroundFields having set it first.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Education and profession entries used when the matching "basic_*_type" is not "normal": each
	 * element is an object with a "value" label and a "status" of 1 (checked) or 0. Dialogs
	 * rewrite the statuses in place and saveBackground sends the whole array as a JSON string.
	 */
	private JSONArray fbEducationJSONArray;
	private JSONArray fbProfessionJSONArray;
	private ProgressDialog progressDialog;
	/**
	 * Current hangout answers copied from the intent in whenIHangout and used after the hangout
	 * load to preselect each spinner.
	 */
	private String eatingString;
	private String smokingString;
	private String drinkingString;
	protected String[] eduArray;
	/**
	 * The profile's "basic_work_type" and "basic_edu_type" from the background load; "normal"
	 * selects the plain spinner, anything else the multi-choice text view, and onClick tests for
	 * "fb" to decide whether the multi-choice field must be non-empty.
	 */
	private String workType;
	private String eduType;
	/**
	 * Shows the live length of the about-me text next to the field.
	 */
	protected TextView charCountAboutTV;

	/**
	 * Opens an analytics session that onStop closes, so every visible period of this screen is one
	 * session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	/**
	 * Sends an "Edit Profile" screen view through the tracker held by the application object each
	 * time the activity comes to the foreground, before handing on to the superclass.
	 */
	@Override
	protected void onResume() {
		TalvoMexApplication app = (TalvoMexApplication) getApplication();
		Tracker mTracker = app.getDefaultTracker();
		mTracker.setScreenName("Edit Profile");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(EditProfileActivity.this);
	}

	/**
	 * Sets up the about-me screen, which has no option lists and therefore makes no network call
	 * until save. customActionBar must run after setContentView because it finds the bar's views
	 * in the layout just set, and the title line below needs the view it stores.
	 */
	private void aboutMe() {
		setContentView(R.layout.activity_about);
		customActionBar();
		aboutMeEdt = (EditText) findViewById(R.id.about_me_edt);
		// The "aboutme" extra must be present; the placeholder "Not Specified" is shown as an
		// empty field so it is not saved back as real text.
		aboutMeEdt.setText((getIntent().getExtras().getString("aboutme")
				.equals("Not Specified") ? ""
				: getIntent().getExtras().getString("aboutme")));
		aboutMeSaveBtn = (TextView) findViewById(R.id.about_me_save_btn);
		actionbarTitleTextView.setText("About me");
		charCountAboutTV = (TextView) findViewById(R.id.about_char_count);
		// Updates the counter on each change with the full length, not the delta; e.g. after
		// typing the fiftieth character the label reads "50", the minimum onClick accepts for
		// saving.
		aboutMeEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				charCountAboutTV.setText(String.valueOf(s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		aboutMeSaveBtn.setOnClickListener(this);
	}

	/**
	 * Sets up the background screen; the languages field is filled from "lang" before
	 * loadBackgroundFields runs because the load callback splits that text to work out which
	 * languages are preselected.
	 */
	private void backgroundAndValues() {
		setContentView(R.layout.activity_background_values);
		customActionBar();
		religionTV = (Spinner) findViewById(R.id.religion_edt_tv);
		actionbarTitleTextView.setText("Background");
		professionEditSpinner = (Spinner) findViewById(R.id.profession_edt_spinner);
		eduEdtSpinner = (Spinner) findViewById(R.id.education_edt_spinner);
		incomeEdtSpinner = (Spinner) findViewById(R.id.income_edt_spinner);
		languagesEdtSpinner = (EditText) findViewById(R.id.languages_edt_spinner);
		backgroundSaveBtn = (TextView) findViewById(R.id.background_save_btn);
		languagesEdtSpinner.setText(getIntent().getExtras().getString("lang"));
		languagesEdtSpinner.setOnClickListener(this);
		
		// Spinners stay empty until this asynchronous load succeeds; the layout's root stays
		// hidden behind a progress bar until then.
		loadBackgroundFields();
		backgroundSaveBtn.setOnClickListener(this);
	}

	/**
	 * Sets up the best-skills screen, which like about-me needs no option lists; the same "Not
	 * Specified" placeholder rule and 50-character counter apply.
	 */
	private void bestSkills() {
		setContentView(R.layout.activity_best_skills);
		customActionBar();
		actionbarTitleTextView.setText("Best Skills");

		bestSkillsEdt = (EditText) findViewById(R.id.best_skills_edt);
		bestSkillsSaveBtn = (TextView) findViewById(R.id.best_skills_save_btn);
		bestSkillsCharCountTV = (TextView) findViewById(R.id.best_skills_char_count);
		// The "bestskills" extra must be present; the placeholder value becomes an empty field.
		bestSkillsEdt.setText((getIntent().getExtras().getString("bestskills")
				.equals("Not Specified") ? "" : getIntent().getExtras()
				.getString("bestskills")));
		bestSkillsSaveBtn.setOnClickListener(this);

		bestSkillsEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				bestSkillsCharCountTV.setText(String.valueOf(s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Finds the shared action bar views in the current layout, shows the back arrow and right
	 * arrow and hides subtitle, home icon, previous/next buttons and badges. Each screen method
	 * calls it right after setContentView, since views from an earlier layout are gone. Any
	 * exception stops the remaining setup and is only printed.
	 */
	private void customActionBar() {
		try {
			rightArrowLayout = (RelativeLayout) findViewById(R.id.actionbar_right_arrow_icon_layout);
			rightArrowLayout.setVisibility(View.VISIBLE);

			actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);

			actionbarSubTitleTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);

			actionbarHomeImageInvisible = (FasterImageView) findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImageInvisible.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) findViewById(R.id.actionbar_left_home_back);
			actionbarHomeImage.setVisibility(View.VISIBLE);

			previousImageLayout = (RelativeLayout) findViewById(R.id.previous_button_layout);
			nextImageLayout = (RelativeLayout) findViewById(R.id.next_button_layout);

			previousImageLayout.setVisibility(View.GONE);
			nextImageLayout.setVisibility(View.GONE);

			mymatcherProgressBar = (MaterialishProgressWheel) findViewById(R.id.my_matcher_progress_bar);

			verifiedIcon = (FasterImageView) findViewById(R.id.actionbar_verified_icon);
			verifiedIcon.setVisibility(View.GONE);
			premiumIcon = (FasterImageView) findViewById(R.id.actionbar_premimum_icon);
			premiumIcon.setVisibility(View.GONE);
			// The back arrow behaves like the system back key: cancelled result, finish, and the
			// same slide-out animation.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						setResult(RESULT_CANCELED);
						finish();
						overridePendingTransition(R.anim.pull_in_left,
								R.anim.push_out_right);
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
	 * Sets up the facts screen; status and looking-for text come from extras first, because the
	 * facts load callback reads the looking-for text to rebuild lookingForIntArray.
	 */
	private void fewFactsAboutMe() {
		setContentView(R.layout.activity_few_facts);
		customActionBar();
		actionbarTitleTextView.setText("A few facts about me");

		lookingForEdtSpinner = (EditText) findViewById(R.id.look_for_edt_spinner);
		appearanceSpinner = (Spinner) findViewById(R.id.appearance_edt_spinner);
		eyesSpinner = (Spinner) findViewById(R.id.eyes_edt_spinner);
		hairSpinner = (Spinner) findViewById(R.id.hair_edt_spinner);
		featureSpinner = (Spinner) findViewById(R.id.feature_edt_spinner);
		complexionSpinner = (Spinner) findViewById(R.id.complexion_edt_spinner);
		exerciseSpinner = (Spinner) findViewById(R.id.exercise_edt_spinner);
		factsSaveBtn = (TextView) findViewById(R.id.facts_save_btn);
		statusTV = (TextView) findViewById(R.id.status_edt_tv);
		heightTV = (Spinner) findViewById(R.id.height_edt_tv);

		lookingForEdtSpinner.setOnClickListener(this);
		factsSaveBtn.setOnClickListener(this);

		statusTV.setText(getIntent().getExtras().getString("status"));
		lookingForEdtSpinner.setText(getIntent().getExtras().getString(
				"look_for"));

		// The spinners here get their adapters and selections only inside this load's success
		// callback.
		loadFewFactsProfileFields();
	}

	/**
	 * Linear search for the first element equal to string; returns its index, or 0 when nothing
	 * matches or string is null. For example, array {"A","B","C"} with "C" gives 2 and with "D"
	 * gives 0, so an unknown current value lands the spinner on its first entry, which the save
	 * checks treat as unselected.
	 */
	private int getPosition(String[] array, String string) {
		int i = 0;
		for (i = 0; i < array.length; i++) {
			if (array[i].equals(string)) {
				return i;
			}
		}
		return 0;

	}

	/**
	 * Joins array entries at the given indices with ", ", in the order of intArray: for intArray
	 * {2,0} and array {"P","Q","R"} it returns "R, P", and for an empty intArray it returns "".
	 * The ", " separator is what the load callbacks split on to map text back to indices, so both
	 * sides must keep the same separator.
	 */
	protected String getString(Integer[] intArray, String[] array) {
		String toReturn = "";
		for (int i = 0; i < intArray.length; i++) {
			if (i == 0)
				toReturn = array[intArray[i]];
			else
				toReturn += ", " + array[intArray[i]];
		}
		return toReturn;
	}

	/**
	 * Sets up the hobbies screen, with a visible subtitle; the field texts are set before
	 * loadHobbiesFields so its callback can map them back to option indices.
	 */
	private void hobbiesAndEntertainment() {
		setContentView(R.layout.activity_hobbies);
		customActionBar();
		actionbarTitleTextView.setText("Hobbies & Entertainment");
		actionbarSubTitleTextView.setText("Complete the below to continue");
		actionbarSubTitleTextView.setVisibility(View.VISIBLE);
		hobbiesEdtSpinner = (EditText) findViewById(R.id.hobbies_edit_spinner);
		entEdtSpinner = (EditText) findViewById(R.id.entertainment_edt_spinner);
		hobbiesSaveBtn = (TextView) findViewById(R.id.hobbies_save_btn);
		hobbiesEdtSpinner.setOnClickListener(this);
		entEdtSpinner.setOnClickListener(this);
		hobbiesSaveBtn.setOnClickListener(this);

		hobbiesEdtSpinner.setText(getIntent().getExtras().getString("hobbies"));
		entEdtSpinner.setText(getIntent().getExtras().getString("ent"));

		loadHobbiesFields();
	}

	/**
	 * Posts the user id to the profile-fields endpoint to fetch every background option list. The
	 * header carries HTTP Basic credentials built from the stored username (lower-cased) and
	 * password joined by ":" and Base64-encoded without line breaks; the params are passed through
	 * HttpHelper.getAuthParams before sending.
	 */
	private void loadBackgroundFields() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String url = Constants.profileFieldsUrl;
		AsyncHttpClient client = new AsyncHttpClient();

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// The same credential header is rebuilt in each request method from whatever is stored at
		// call time.
		client.addHeader("Authorization", "Basic "
				+ Base64.encodeToString(
						(sharedPreferences.getString("username", "")
								.toLowerCase()
								+ ":" + sharedPreferences.getString("password",
										"")).getBytes(), Base64.NO_WRAP));

		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Status 0 means no HTTP response arrived; the method then issues the
						// whole request again by calling itself. A 401 hands over to
						// HttpHelper.showDialog and any other status shows a toast.
						if (arg0 == 0) {
							loadBackgroundFields();
						} else if (arg0 == 401) {
							HttpHelper util = new HttpHelper(
									EditProfileActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										EditProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						try {
							// The body is decoded as UTF-8 and passed through
							// ResponseHelper.getJSON; a numeric "success" of 10 calls
							// HttpHelper.onBlocked. Parse errors here are only printed, and the
							// body is decoded again below for the normal path.
							if (new JSONObject(new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(EditProfileActivity.this).onBlocked();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						String content = null;
						try {
							content = new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						if (content != null) {
							try {
								JSONObject response = new JSONObject(content);
								// "success" is compared as the string "1"; JSONObject.getString
								// turns a numeric 1 into "1", so both forms match.
								if (response.getString("success").equals("1")) {
									
									workType = response.getString("basic_work_type");
									
									// A "normal" work type means background_profession is a plain
									// array of strings shown in a single-choice spinner; otherwise
									// it is an array of value/status objects shown in the
									// multi-choice text view.
									if(response.getString("basic_work_type").equals("normal")){ 
										findViewById(R.id.profession_edt_spinner).setVisibility(View.VISIBLE);
										findViewById(R.id.profession_edt_spinner_fb).setVisibility(View.GONE);
									// SPINNER - PROFESSION
									JSONArray profJSONArray = response
											.getJSONArray("background_profession");
									profArray = new String[profJSONArray.length()];
									for (int i = 0; i < profJSONArray.length(); i++) {
										profArray[i] = profJSONArray
												.getString(i);
									}
									professionEditSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													profArray));
									// Preselects the spinner entry equal to the "prof" extra,
									// falling back to index 0 via getPosition.
									professionEditSpinner
											.setSelection(getPosition(
													profArray,
													getIntent()
															.getExtras()
															.getString("prof")));
									}else{
										findViewById(R.id.profession_edt_spinner).setVisibility(View.GONE);
										findViewById(R.id.profession_edt_spinner_fb).setVisibility(View.VISIBLE);
										// The array is kept as a field because the dialog below
										// edits its statuses and saveBackground sends it;
										// setFbProfText then fills the text view and profIntArray
										// from the statuses the server returned.
										fbProfessionJSONArray = response.getJSONArray("background_profession");
										setFbProfText();
										
										
										findViewById(R.id.profession_edt_spinner_fb).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												
												try{												
												// Item labels are rebuilt from each entry's "value"
												// every time the dialog opens, in array order, so
												// dialog index i always refers to
												// fbProfessionJSONArray entry i.
												String[] array = new String[fbProfessionJSONArray.length()];
												for(int i=0;i<array.length;i++){
													array[i] = fbProfessionJSONArray.getJSONObject(i).getString("value");
												}												
												
												new MaterialDialog.Builder(
														EditProfileActivity.this)
														.title("Profession")
														.setIsBackgrounded(false)
														.items(array)
														.positiveText("OK")
														.negativeText("Cancel")
														.itemsCallbackMultiChoice(
																profIntArray,
																new MaterialDialog.ListCallbackMulti() {
																	@Override
																	public void onSelection(
																			MaterialDialog dialog,
																			Integer[] which,
																			CharSequence[] text) {
																		try {
																			// Every entry's status is overwritten: those whose
																			// index is in which become 1, all others 0. With
																			// three entries and which {1}, the statuses become
																			// 0,1,0 and setFbProfText then shows only the second
																			// label.
																			for(int i=0;i<fbProfessionJSONArray.length();i++){
																				if (Arrays
																						.asList(
																								which)
																						.contains(i)) {
																					fbProfessionJSONArray.getJSONObject(i).put("status", 1);
																				}else{
																					fbProfessionJSONArray.getJSONObject(i).put("status", 0);
																				}
																			}
																			setFbProfText();
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																}).show();
												}catch(Exception e){
													
												}
											}
										});
									}
																		
									// Education follows the same two-mode rule as profession,
									// keyed on "basic_edu_type" and the "background_education"
									// array.
									eduType = response.getString("basic_edu_type");
									if(response.getString("basic_edu_type").equals("normal")){ 
										findViewById(R.id.education_edt_spinner).setVisibility(View.VISIBLE);
										findViewById(R.id.education_edt_spinner_fb).setVisibility(View.GONE);
										// SPINNER - EDUCATION
										JSONArray eduJSONArray = response
												.getJSONArray("background_education");
										eduArray = new String[eduJSONArray
												.length()];
										for (int i = 0; i < eduJSONArray.length(); i++) {
											eduArray[i] = eduJSONArray
													.getString(i);
										}
										eduEdtSpinner
												.setAdapter(new ArrayAdapter<String>(
														EditProfileActivity.this,
														R.layout.spinner_text_view,
														eduArray));
										// Preselects the spinner entry equal to the "edu" extra,
										// or index 0 when none matches.
										eduEdtSpinner
												.setSelection(getPosition(
														eduArray,
														getIntent()
																.getExtras()
																.getString("edu")));
									}else{
										findViewById(R.id.education_edt_spinner).setVisibility(View.GONE);
										findViewById(R.id.education_edt_spinner_fb).setVisibility(View.VISIBLE);
										// Held as a field so the education dialog and
										// saveBackground work on the same objects whose statuses
										// were shown.
										fbEducationJSONArray = response.getJSONArray("background_education");
										setFbEduText();
										findViewById(R.id.education_edt_spinner_fb).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												try{
												String[] array = new String[fbEducationJSONArray.length()];
												for(int i=0;i<array.length;i++){
													// Labels come from each entry's "value" in array
													// order, keeping dialog indices aligned with array
													// indices.
													array[i] = fbEducationJSONArray.getJSONObject(i).getString("value");
												}												
												
												new MaterialDialog.Builder(
														EditProfileActivity.this)
														.title("Education")
														.setIsBackgrounded(false)
														.items(array)
														.positiveText("OK")
														.negativeText("Cancel")
														.itemsCallbackMultiChoice(
																eduIntArray,
																new MaterialDialog.ListCallbackMulti() {
																	@Override
																	public void onSelection(
																			MaterialDialog dialog,
																			Integer[] which,
																			CharSequence[] text) {
																		try {
																			// Rewrites every status from the dialog result, 1
																			// for picked indices and 0 for the rest, then
																			// refreshes the text view and eduIntArray from those
																			// statuses.
																			for(int i=0;i<fbEducationJSONArray.length();i++){
																				if (Arrays
																						.asList(
																								which)
																						.contains(i)) {
																					fbEducationJSONArray.getJSONObject(i).put("status", 1);
																				}else{
																					fbEducationJSONArray.getJSONObject(i).put("status", 0);
																				}
																			}
																			setFbEduText();
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																}).show();
												}catch(Exception e){
													
												}
											}
										});
									}									
									
									// SPINNER - RELIGION
									JSONArray religionJSONArray = response
											.getJSONArray("background_religion");
									// Religion entries are objects; only their "religion" label is
									// kept, in server order.
									religionArray = new String[religionJSONArray
											.length()];
									for (int i = 0; i < religionJSONArray
											.length(); i++) {
										JSONObject obj = religionJSONArray
												.getJSONObject(i);
										religionArray[i] = obj.getString("religion");
									}
									religionTV
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													religionArray));
									// Preselects the religion equal to the "rel" extra; no match
									// leaves index 0, which blocks saving in onClick.
									religionTV
											.setSelection(getPosition(
													religionArray,
													getIntent()
															.getExtras()
															.getString("rel")));

									// SPINNER - INCOME

									JSONArray incomeJSONArray = response
											.getJSONArray("background_income");
									// Income labels come from the "income" key of each object; the
									// spinner's selection is set further down, after the language
									// step.
									incomeArray = new String[incomeJSONArray
											.length()];
									for (int i = 0; i < incomeJSONArray.length(); i++) {
										JSONObject obj = incomeJSONArray
												.getJSONObject(i);
										incomeArray[i] = obj.getString("income");
									}
									incomeEdtSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													incomeArray));

									// SPINNER - LANGUAGE

									JSONArray languageJSONArray = response
											.getJSONArray("background_language");
									// Language labels feed only the languages dialog; there is no
									// language spinner, the chosen set lives in the text field.
									languageArray = new String[languageJSONArray
											.length()];
									for (int i = 0; i < languageJSONArray.length(); i++) {
										JSONObject obj = languageJSONArray
												.getJSONObject(i);
										languageArray[i] = obj.getString("language");
									}
									
									// Maps the current field text back to option indices: for each
									// option i, if any ", "-separated piece of the text equals its
									// label, i is added. The result follows option order, e.g.
									// text "B, A" with options {"A","C","B"} gives {0,2}. The
									// array is assigned only on a match, so with no match it keeps
									// its earlier value.
									ArrayList<Integer> languagesList = new ArrayList<Integer>();
									languagesSelected = languagesEdtSpinner.getText()
											.toString().split(", ");
									for (int i = 0; i < languageArray.length; i++) {
										for (int j = 0; j < languagesSelected.length; j++) {
											if (languageArray[i]
													.equals(languagesSelected[j])) {
												languagesList.add(i);
												languagesIntArray = languagesList
														.toArray(new Integer[languagesList
																.size()]);
											}

										}
									}
									// Preselects the income equal to the "inc" extra, or index 0
									// when it is absent or unmatched.
									incomeEdtSpinner.setSelection(getPosition(incomeArray, getIntent()
													.getExtras().getString("inc")));
									
									// The form is revealed and the progress bar hidden only here,
									// after every array above parsed; a failed parse leaves the
									// screen on its progress bar.
									findViewById(R.id.root).setVisibility(View.VISIBLE);
									findViewById(R.id.background_quack_progress_bar).setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * Builds the education text from entries whose status is 1, one label per line, and rebuilds
	 * eduIntArray with their indices in array order. Statuses 1,0,1 with values "X","Y","Z" give
	 * the text "X\nZ" after trimming the trailing newline and eduIntArray {0,2}. No checked entry
	 * gives "", which onClick reports as a missing education.
	 */
	private void setFbEduText() throws JSONException{
		ArrayList<Integer> selectedList = new ArrayList<Integer>();
		String eduString = "";
		for(int i=0;i<fbEducationJSONArray.length();i++){
			JSONObject obj = fbEducationJSONArray.getJSONObject(i);						
			if(obj.getInt("status")==1){
				selectedList.add(i);
				eduString += obj.getString("value") + "\n";
			}
		}
						((TextView)findViewById(R.id.education_edt_spinner_fb)).setText(eduString.trim());
						eduIntArray = selectedList.toArray(new Integer[selectedList.size()]);
	}
	

	/**
	 * Same as setFbEduText for professions: checked labels one per line in the fb text view, their
	 * indices in profIntArray; an empty result makes onClick show the profession error.
	 */
	private void setFbProfText() throws JSONException {
		ArrayList<Integer> selectedList = new ArrayList<Integer>();
		String profString = "";
		for(int i=0;i<fbProfessionJSONArray.length();i++){
			JSONObject obj = fbProfessionJSONArray.getJSONObject(i);						
			if(obj.getInt("status")==1){
				selectedList.add(i);
				profString += obj.getString("value") + "\n";
			}
		}
						((TextView)findViewById(R.id.profession_edt_spinner_fb)).setText(profString.trim());
						profIntArray = selectedList.toArray(new Integer[selectedList.size()]);
						
	}


	/**
	 * Fetches the option lists for the facts screen from the same endpoint and with the same
	 * credentials, retry and error handling as the background load.
	 */
	private void loadFewFactsProfileFields() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String url = Constants.profileFieldsUrl;
		AsyncHttpClient client = new AsyncHttpClient();

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		client.addHeader("Authorization", "Basic "
				+ Base64.encodeToString(
						(sharedPreferences.getString("username", "")
								.toLowerCase()
								+ ":" + sharedPreferences.getString("password",
										"")).getBytes(), Base64.NO_WRAP));

		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Status 0 repeats the facts request by calling this method again; 401 and
						// other statuses follow the shared dialog and toast rules.
						if (arg0 == 0) {
							loadFewFactsProfileFields();
						} else if (arg0 == 401) {
							HttpHelper util = new HttpHelper(
									EditProfileActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										EditProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						// A numeric "success" of 10 calls HttpHelper.onBlocked before the body is
						// parsed again for the option lists.
						try {
							if (new JSONObject(new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(EditProfileActivity.this).onBlocked();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String content = null;
						try {
							content = new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						if (content != null) {
							try {
								JSONObject response = new JSONObject(content);
								if (response.getString("success").equals("1")) {
									// SPINNER - APPEARANCE
									JSONArray appearanceJSONArray = response
											.getJSONArray("facts_appearance");
									// The "facts_interested" list supplies the looking-for
									// choices, read from each object's "interested" key.
									JSONArray lookingForJSONArray = response
											.getJSONArray("facts_interested");
									JSONArray eyesJSONArray = response
											.getJSONArray("facts_eyes");
									JSONArray hairJSONArray = response
											.getJSONArray("facts_hair");
									JSONArray featureJSONArray = response
											.getJSONArray("facts_feature");
									JSONArray complexionJSONArray = response
											.getJSONArray("facts_complexion");
									JSONArray exerciseJSOArray = response
											.getJSONArray("facts_exercise");
									// Height entries carry both a "display" label and a "value";
									// they are split into two parallel arrays at the same index.
									JSONArray heightJSOArray = response
											.getJSONArray("facts_height");

									// All arrays are sized from their JSON arrays before any are
									// filled, so one missing key aborts the whole block through
									// the JSONException catch.
									appearanceArray = new String[appearanceJSONArray
											.length()];
									lookingForArray = new String[lookingForJSONArray
											.length()];
									eyesArray = new String[eyesJSONArray
											.length()];
									hairArray = new String[hairJSONArray
											.length()];
									featureArray = new String[featureJSONArray
											.length()];
									complexionArray = new String[complexionJSONArray
											.length()];
									exerciseArray = new String[exerciseJSOArray
											.length()];
									heightArray = new String[heightJSOArray
											.length()];
									heightValues = new String[heightJSOArray
											.length()];

									for (int i = 0; i < appearanceJSONArray
											.length(); i++) {
										JSONObject obj = appearanceJSONArray
												.getJSONObject(i);
										appearanceArray[i] = obj
												.getString("appearance");
									}

									for (int i = 0; i < lookingForJSONArray
											.length(); i++) {
										JSONObject obj = lookingForJSONArray
												.getJSONObject(i);
										lookingForArray[i] = obj
												.getString("interested");
									}

									for (int i = 0; i < eyesJSONArray.length(); i++) {
										JSONObject obj = eyesJSONArray
												.getJSONObject(i);
										eyesArray[i] = obj.getString("eyes");
									}

									for (int i = 0; i < hairJSONArray.length(); i++) {
										JSONObject obj = hairJSONArray
												.getJSONObject(i);
										hairArray[i] = obj.getString("hair");
									}

									for (int i = 0; i < featureJSONArray
											.length(); i++) {
										JSONObject obj = featureJSONArray
												.getJSONObject(i);
										featureArray[i] = obj
												.getString("feature");
									}

									for (int i = 0; i < complexionJSONArray
											.length(); i++) {
										JSONObject obj = complexionJSONArray
												.getJSONObject(i);
										complexionArray[i] = obj
												.getString("complexion");
									}

									for (int i = 0; i < exerciseJSOArray
											.length(); i++) {
										JSONObject obj = exerciseJSOArray
												.getJSONObject(i);
										exerciseArray[i] = obj
												.getString("exercise");
									}

									for (int i = 0; i < heightJSOArray.length(); i++) {
										JSONObject obj = heightJSOArray
												.getJSONObject(i);
										// The spinner shows the display label while the save sends
										// the value at the same position.
										heightArray[i] = obj
												.getString("display");
										heightValues[i] = obj.getString("value");
									}

									// SPINNER - APPEARANCE
									appearanceSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													appearanceArray));
									// Each facts spinner is preselected by matching its intent
									// extra against the labels; unmatched or missing values fall
									// back to index 0, which the save sends as "".
									appearanceSpinner
											.setSelection(getPosition(
													appearanceArray,
													getIntent()
															.getExtras()
															.getString("appearance")));

									// SPINNER - EYES
									eyesSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													eyesArray));
									eyesSpinner
											.setSelection(getPosition(
													eyesArray,
													getIntent()
															.getExtras()
															.getString("eyes")));
									// SPINNER - HAIR
									hairSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													hairArray));
									hairSpinner
											.setSelection(getPosition(
													hairArray,
													getIntent()
															.getExtras()
															.getString("hair")));
									// SPINNER - FEATURE
									featureSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													featureArray));
									featureSpinner
											.setSelection(getPosition(
													featureArray,
													getIntent()
															.getExtras()
															.getString("feature")));
									// SPINNER -COMPLEXSION
									complexionSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													complexionArray));
									complexionSpinner
											.setSelection(getPosition(
													complexionArray,
													getIntent()
															.getExtras()
															.getString("complexion")));
									// SPINNER - EXCERISE
									exerciseSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													exerciseArray));
									exerciseSpinner
											.setSelection(getPosition(
													exerciseArray,
													getIntent()
															.getExtras()
															.getString("exercise")));
									heightTV.setAdapter(new ArrayAdapter<String>(
											EditProfileActivity.this,
											R.layout.spinner_text_view,
											heightArray));
									// The height extra is matched against display labels, not
									// values; index 0 here blocks saving in onClick.
									heightTV.setSelection(getPosition(
											heightArray,
											getIntent()
													.getExtras()
													.getString("height")));

									// Rebuilds lookingForIntArray from the field text split on ",
									// ", in option order, so the looking-for dialog opens with the
									// current choices checked.
									ArrayList<Integer> lookingForList = new ArrayList<Integer>();
									lookingForSelected = lookingForEdtSpinner
											.getText().toString().split(", ");
									for (int i = 0; i < lookingForArray.length; i++) {
										for (int j = 0; j < lookingForSelected.length; j++) {
											if (lookingForArray[i]
													.equals(lookingForSelected[j])) {
												lookingForList.add(i);
												lookingForIntArray = lookingForList
														.toArray(new Integer[lookingForList
																.size()]);
											}

										}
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
	 * Fetches the drink, smoke and eat lists for the hangout screen; the current answers were
	 * captured from the intent in whenIHangout before this runs.
	 */
	private void loadHangoutProfileFields() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String url = Constants.profileFieldsUrl;
		AsyncHttpClient client = new AsyncHttpClient();

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		client.addHeader("Authorization", "Basic "
				+ Base64.encodeToString(
						(sharedPreferences.getString("username", "")
								.toLowerCase()
								+ ":" + sharedPreferences.getString("password",
										"")).getBytes(), Base64.NO_WRAP));

		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Status 0 sends the hangout request again; 401 goes to the shared dialog,
						// other statuses to a toast.
						if (arg0 == 0) {
							loadHangoutProfileFields();
						} else if (arg0 == 401) {
							HttpHelper util = new HttpHelper(
									EditProfileActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										EditProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						try {
							// A numeric "success" of 10 triggers HttpHelper.onBlocked; errors are
							// only printed.
							if (new JSONObject(new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(EditProfileActivity.this).onBlocked();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String content = null;
						try {
							content = new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						if (content != null) {
							try {
								JSONObject response = new JSONObject(content);
								if (response.getString("success").equals("1")) {
									// SPINNER - DRINKING
									JSONArray drinkJSONArray = response
											.getJSONArray("hangout_drink");
									// Each hangout list is an array of objects whose single label
									// key matches its topic ("drink", "smoke", "eat").
									drinkArray = new String[drinkJSONArray
											.length()];
									for (int i = 0; i < drinkJSONArray.length(); i++) {
										JSONObject drink = drinkJSONArray
												.getJSONObject(i);
										drinkArray[i] = drink.getString("drink");
									}

									// SPINNER - SMOKING
									JSONArray smokeJSONArray = response
											.getJSONArray("hangout_smoke");
									smokeArray = new String[smokeJSONArray
											.length()];
									for (int i = 0; i < smokeJSONArray.length(); i++) {
										JSONObject smoke = smokeJSONArray
												.getJSONObject(i);
										smokeArray[i] = smoke.getString("smoke");
									}
									// SPINNER - EATING
									JSONArray eatJSONArray = response
											.getJSONArray("hangout_eat");
									eatArray = new String[eatJSONArray.length()];
									for (int i = 0; i < eatJSONArray.length(); i++) {
										JSONObject eat = eatJSONArray
												.getJSONObject(i);
										eatArray[i] = eat.getString("eat");
									}

									drinkingSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													drinkArray));
									smokingSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													smokeArray));
									eatingSpinner
											.setAdapter(new ArrayAdapter<String>(
													EditProfileActivity.this,
													R.layout.spinner_text_view,
													eatArray));

									// Selections are restored from the strings captured in
									// whenIHangout; a missing or unknown answer selects index 0,
									// and saveHangout sends whatever text sits at the selected
									// position.
									drinkingSpinner
											.setSelection(getPosition(
													drinkArray,
													drinkingString));
									smokingSpinner
											.setSelection(getPosition(
													smokeArray,
													smokingString));
									eatingSpinner
											.setSelection(getPosition(
													eatArray,
													eatingString));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Fetches hobby and entertainment lists; on return the form and save button become visible.
	 */
	private void loadHobbiesFields() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String url = Constants.profileFieldsUrl;
		AsyncHttpClient client = new AsyncHttpClient();

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		client.addHeader("Authorization", "Basic "
				+ Base64.encodeToString(
						(sharedPreferences.getString("username", "")
								.toLowerCase()
								+ ":" + sharedPreferences.getString("password",
										"")).getBytes(), Base64.NO_WRAP));
		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Status 0 repeats the hobbies request by recursion; 401 and other
						// statuses follow the shared handling.
						if (arg0 == 0) {
							loadHobbiesFields();
						} else if (arg0 == 401) {
							HttpHelper util = new HttpHelper(
									EditProfileActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										EditProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						try {
							// A numeric "success" of 10 triggers HttpHelper.onBlocked before
							// normal parsing.
							if (new JSONObject(new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(EditProfileActivity.this).onBlocked();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String content = null;
						try {
							content = new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						if (content != null) {
							try {
								JSONObject response = new JSONObject(content);
								if (response.getString("success").equals("1")) {
									// Hobby labels come from each object's "hobby" key and
									// entertainment labels from "ent", both in server order.
									JSONArray hobbiesJSONArray = response
											.getJSONArray("hobbies_hobby");
									hobbiesArray = new String[hobbiesJSONArray
											.length()];
									for (int i = 0; i < hobbiesJSONArray
											.length(); i++) {
										JSONObject obj = hobbiesJSONArray
												.getJSONObject(i);
										hobbiesArray[i] = obj.getString("hobby");
									}

									JSONArray entJSONArray = response
											.getJSONArray("hobbies_ent");
									entArray = new String[entJSONArray.length()];
									for (int i = 0; i < entJSONArray.length(); i++) {
										JSONObject obj = entJSONArray
												.getJSONObject(i);
										entArray[i] = obj.getString("ent");
									}

									// Rebuilds entIntArray from the entertainment text split on ",
									// ", listing indices in option order, so the dialog opens with
									// current picks checked.
									ArrayList<Integer> entList = new ArrayList<Integer>();
									entSelected = entEdtSpinner.getText()
											.toString().split(", ");
									for (int i = 0; i < entArray.length; i++) {
										for (int j = 0; j < entSelected.length; j++) {
											if (entArray[i]
													.equals(entSelected[j])) {
												entList.add(i);
												entIntArray = entList
														.toArray(new Integer[entList
																.size()]);
											}

										}
									}

									// Same mapping for hobbies: each option whose label appears in
									// the field text contributes its index to hobbiesIntArray.
									ArrayList<Integer> hobbiesList = new ArrayList<Integer>();
									hobbiesSelected = hobbiesEdtSpinner
											.getText().toString().split(", ");
									for (int i = 0; i < hobbiesArray.length; i++) {
										for (int j = 0; j < hobbiesSelected.length; j++) {
											if (hobbiesArray[i]
													.equals(hobbiesSelected[j])) {
												hobbiesList.add(i);
												hobbiesIntArray = hobbiesList
														.toArray(new Integer[hobbiesList
																.size()]);
											}

										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Unlike the background load, the form, progress bar and save button
							// are updated whenever the body was decoded, even if "success" was not
							// "1" or parsing failed.
							findViewById(R.id.root).setVisibility(View.VISIBLE);
							findViewById(R.id.hobbies_quack_progress_bar).setVisibility(View.GONE);
							findViewById(R.id.hobbies_save_btn).setVisibility(View.VISIBLE);
						}
					}
				});

	}

	/**
	 * Fetches the interest lists for both screen variants: the single "interest" list and the
	 * music, reading, movies and cuisines lists.
	 */
	private void loadInterestsFields() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String url = Constants.profileFieldsUrl;
		AsyncHttpClient client = new AsyncHttpClient();

		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		client.addHeader("Authorization", "Basic "
				+ Base64.encodeToString(
						(sharedPreferences.getString("username", "")
								.toLowerCase()
								+ ":" + sharedPreferences.getString("password",
										"")).getBytes(), Base64.NO_WRAP));
		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Status 0 sends the interests request again; 401 shows the shared dialog,
						// other statuses a toast.
						if (arg0 == 0) {
							loadInterestsFields();
						} else if (arg0 == 401) {
							HttpHelper util = new HttpHelper(
									EditProfileActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										EditProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						try {
							// A numeric "success" of 10 calls HttpHelper.onBlocked; the body is
							// then parsed again for the lists.
							if (new JSONObject(new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8")))
									.getInt("success") == 10) {
								new HttpHelper(EditProfileActivity.this).onBlocked();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String content = null;
						try {
							content = new ResponseHelper(
									EditProfileActivity.this)
									.getJSON(new String(arg2, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						if (content != null) {
							try {
								JSONObject response = new JSONObject(content);
								if (response.getString("success").equals("1")) {
									JSONArray musicJSONArray = response
											.getJSONArray("interest_music");
									JSONArray readingJSONArray = response
											.getJSONArray("interest_reading");
									JSONArray moviesJSONArray = response
											.getJSONArray("interest_movies");
									JSONArray cuisinesJSONArray = response
											.getJSONArray("interest_cuisines");
									// Unlike the other lists, "interest" is an array of plain
									// strings, so it is read with getString instead of through
									// objects.
									JSONArray interestsJSONArray = response
											.getJSONArray("interest");

									musicArray = new String[musicJSONArray
											.length()];
									readingArray = new String[readingJSONArray
											.length()];
									moviesArray = new String[moviesJSONArray
											.length()];
									cuisinesArray = new String[cuisinesJSONArray
											.length()];
									interestsArray = new String[interestsJSONArray
											.length()];

									for (int i = 0; i < interestsArray.length; i++) {
										interestsArray[i] = interestsJSONArray
												.getString(i);
									}

									for (int i = 0; i < musicJSONArray.length(); i++) {
										JSONObject obj = musicJSONArray
												.getJSONObject(i);
										musicArray[i] = obj.getString("music");
									}

									for (int i = 0; i < readingJSONArray.length(); i++) {
										JSONObject obj = readingJSONArray
												.getJSONObject(i);
										readingArray[i] = obj
												.getString("reading");
									}

									for (int i = 0; i < moviesJSONArray.length(); i++) {
										JSONObject obj = moviesJSONArray
												.getJSONObject(i);
										moviesArray[i] = obj.getString("movies");
									}

									for (int i = 0; i < cuisinesJSONArray
											.length(); i++) {
										JSONObject obj = cuisinesJSONArray
												.getJSONObject(i);
										cuisinesArray[i] = obj
												.getString("cuisines");
									}

									// Each text field is split on ", " and every option whose
									// label appears gets its index added, in option order,
									// rebuilding the five index arrays the dialogs use as
									// preselection.
									ArrayList<Integer> musicList = new ArrayList<Integer>();
									musicSelected = musicEdtSpinner.getText()
											.toString().split(", ");
									for (int i = 0; i < musicArray.length; i++) {
										for (int j = 0; j < musicSelected.length; j++) {
											if (musicArray[i]
													.equals(musicSelected[j])) {
												musicList.add(i);
												musicIntArray = musicList
														.toArray(new Integer[musicList
																.size()]);
											}

										}
									}

									ArrayList<Integer> readingList = new ArrayList<Integer>();
									readingSelected = readingEdtSpinner
											.getText().toString().split(", ");
									for (int i = 0; i < readingArray.length; i++) {
										for (int j = 0; j < readingSelected.length; j++) {
											if (readingArray[i]
													.equals(readingSelected[j])) {
												readingList.add(i);
												readingIntArray = readingList
														.toArray(new Integer[readingList
																.size()]);
											}

										}
									}
									ArrayList<Integer> moviesList = new ArrayList<Integer>();
									moviesSelected = moviesEdtSpinner.getText()
											.toString().split(", ");
									for (int i = 0; i < moviesArray.length; i++) {
										for (int j = 0; j < moviesSelected.length; j++) {
											if (moviesArray[i]
													.equals(moviesSelected[j])) {
												moviesList.add(i);
												moviesIntArray = moviesList
														.toArray(new Integer[moviesList
																.size()]);
											}

										}
									}

									ArrayList<Integer> cuisinesList = new ArrayList<Integer>();
									cuisinesSelected = cuisinesEdtSpinner
											.getText().toString().split(", ");
									for (int i = 0; i < cuisinesArray.length; i++) {
										for (int j = 0; j < cuisinesSelected.length; j++) {
											if (cuisinesArray[i]
													.equals(cuisinesSelected[j])) {
												cuisinesList.add(i);
												cuisinesIntArray = cuisinesList
														.toArray(new Integer[cuisinesList
																.size()]);
											}

										}
									}

									// For the reg_type "old" variant the interests field is never
									// filled, so this mapping normally finds nothing and
									// interestsIntArray keeps its previous value.
									ArrayList<Integer> interestsList = new ArrayList<Integer>();
									interestsSelected = interestEdtSpinner
											.getText().toString().split(", ");
									for (int i = 0; i < interestsArray.length; i++) {
										for (int j = 0; j < interestsSelected.length; j++) {
											if (interestsArray[i]
													.equals(interestsSelected[j])) {
												interestsList.add(i);
												interestsIntArray = interestsList
														.toArray(new Integer[interestsList
																.size()]);
											}

										}
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// As in the hobbies load, the form is revealed whenever the body was
							// decoded, regardless of the success flag.
							findViewById(R.id.root).setVisibility(View.VISIBLE);
							findViewById(R.id.interests_quack_progress_bar).setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * Sets up the interests screen in one of two variants chosen by the "reg_type" extra: "old"
	 * shows and prefills music, reading, movies and cuisines, anything else shows only the single
	 * interests field. The text is set before loadInterestsFields so the callback can map it back
	 * to indices.
	 */
	private void myInterests() {

		setContentView(R.layout.activity_my_interests);
		customActionBar();
		actionbarTitleTextView.setText("My Interests");
		musicEdtSpinner = (EditText) findViewById(R.id.music_edt_spinner);
		interestEdtSpinner = (EditText) findViewById(R.id.interest_edt_spinner);
		readingEdtSpinner = (EditText) findViewById(R.id.reading_edt_spinner);
		moviesEdtSpinner = (EditText) findViewById(R.id.movies_edt_spinner);
		cuisinesEdtSpinner = (EditText) findViewById(R.id.cuisines_edt_spinner);
		saveInterestsBtn = (TextView) findViewById(R.id.interests_save_btn);
		actionbarSubTitleTextView.setText("Complete the below to continue");
		actionbarSubTitleTextView.setVisibility(View.VISIBLE);

		musicEdtSpinner.setOnClickListener(this);
		readingEdtSpinner.setOnClickListener(this);
		moviesEdtSpinner.setOnClickListener(this);
		cuisinesEdtSpinner.setOnClickListener(this);
		interestEdtSpinner.setOnClickListener(this);

		// "reg_type" must be present; saveInterests checks the same extra to choose which fields
		// and request type to send.
		if (getIntent().getExtras().getString("reg_type").equals("old")) {
			musicEdtSpinner.setText(getIntent().getExtras().getString("music"));
			readingEdtSpinner.setText(getIntent().getExtras().getString(
					"reading"));
			moviesEdtSpinner.setText(getIntent().getExtras().getString("movies"));
			cuisinesEdtSpinner.setText(getIntent().getExtras().getString(
					"cuisines"));
			findViewById(R.id.interests_label).setVisibility(View.GONE);
			findViewById(R.id.interests_layout).setVisibility(View.GONE);
			findViewById(R.id.music_label).setVisibility(View.VISIBLE);
			findViewById(R.id.music_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.reading_label).setVisibility(View.VISIBLE);
			findViewById(R.id.reading_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.movies_label).setVisibility(View.VISIBLE);
			findViewById(R.id.movies_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.cuisines_label).setVisibility(View.VISIBLE);
			findViewById(R.id.cuisines_layout).setVisibility(View.VISIBLE);
		} else {
			interestEdtSpinner.setText(getIntent().getExtras().getString(
					"interests"));
			findViewById(R.id.interests_label).setVisibility(View.VISIBLE);
			findViewById(R.id.interests_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.music_label).setVisibility(View.GONE);
			findViewById(R.id.music_layout).setVisibility(View.GONE);
			findViewById(R.id.reading_label).setVisibility(View.GONE);
			findViewById(R.id.reading_layout).setVisibility(View.GONE);
			findViewById(R.id.movies_label).setVisibility(View.GONE);
			findViewById(R.id.movies_layout).setVisibility(View.GONE);
			findViewById(R.id.cuisines_label).setVisibility(View.GONE);
			findViewById(R.id.cuisines_layout).setVisibility(View.GONE);
		}

		saveInterestsBtn.setOnClickListener(this);
		// The "next" extra only relabels the save button; saving behaves the same either way.
		if (getIntent().hasExtra("next"))
			saveInterestsBtn.setText("Next");

		loadInterestsFields();
	}

	/**
	 * Leaving by back returns RESULT_CANCELED with no data, so the caller keeps its old values.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Single click handler for every registered view, dispatched on view id. Picker fields open
	 * their dialogs, save buttons validate and call the matching save method; any exception thrown
	 * while handling a click is printed and the click is dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.about_me_save_btn:
				// At least 50 characters are required, counted as Java string length; shorter text
				// gets an inline error and no request.
				if (aboutMeEdt.getText().toString().length()>=50)
					saveAboutMe();
				else
					aboutMeEdt.setError("Enter atleast 50 characters");
				break;
			case R.id.languages_edt_spinner:
				showLanguagesDialog();
				break;
			case R.id.background_save_btn:
				// All background checks run before deciding, so every missing field shows its
				// error at once instead of stopping at the first.
				boolean toSubmit = true;
				// Index 0 of the religion spinner counts as unselected; getPosition also falls
				// back to 0 when the current value was not found.
				if(religionTV.getSelectedItemPosition() == 0){
					toSubmit = false;
					findViewById(R.id.religion_error).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.religion_error).setVisibility(View.GONE);
				}
				// eduType and workType are set only by a successful background load, so this check
				// depends on that callback having run; only the multi-choice mode requires a
				// non-empty text.
				if(eduType.equals("fb")){
					if(((TextView)findViewById(R.id.education_edt_spinner_fb)).getText().toString().equals("")){
					toSubmit = false;
					findViewById(R.id.edu_error).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.edu_error).setVisibility(View.GONE);
					}
				}					
				if(workType.equals("fb")){
					if(((TextView)findViewById(R.id.profession_edt_spinner_fb)).getText().toString().equals("")){
						toSubmit = false;
						findViewById(R.id.prof_error).setVisibility(View.VISIBLE);	
					}else{
						findViewById(R.id.prof_error).setVisibility(View.GONE);
					}				
				}
				
				if(toSubmit)
					saveBackground();				
				break;
			case R.id.best_skills_save_btn:
				// Best skills use the same 50-character minimum as about-me.
				if (bestSkillsEdt.getText().toString().length()>=50)
				saveBestSkills();
				else
					bestSkillsEdt.setError("Enter atleast 50 characters");
				break;
			case R.id.look_for_edt_spinner:
				openLookingForDialog();
				break;
			case R.id.facts_save_btn:
				// Height at index 0 or an empty looking-for field blocks the save; both error
				// views are updated before returning so each shows or hides independently.
				if (heightTV.getSelectedItemPosition() == 0   || lookingForEdtSpinner.getText()
						.toString().equals("")) {					
					if(heightTV.getSelectedItemPosition() == 0){
						findViewById(R.id.height_error).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.height_error).setVisibility(View.GONE);
					}
					if(lookingForEdtSpinner.getText()
							.toString().equals("")){
						findViewById(R.id.look_for_error).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.look_for_error).setVisibility(View.GONE);
					}
					return;
				}
				// Both errors are cleared on the passing path so stale messages do not remain
				// while the request runs.
				findViewById(R.id.height_error).setVisibility(View.GONE);
				findViewById(R.id.look_for_error).setVisibility(View.GONE);
				saveFewFacts();
				break;

			case R.id.hobbies_edit_spinner:
				openHobbiesDialog();
				break;
			case R.id.entertainment_edt_spinner:
				openEntDialog();
				break;
			case R.id.hobbies_save_btn:
				saveHobbies();
				break;
			case R.id.music_edt_spinner:
				openMusicDialog();
				break;
			case R.id.reading_edt_spinner:
				openReadingDialog();
				break;
			case R.id.movies_edt_spinner:
				openMoviesDialog();
				break;
			case R.id.cuisines_edt_spinner:
				openCuisinesDialog();
				break;
			case R.id.interest_edt_spinner:
				openInterestsDialog();
				break;
			case R.id.interests_save_btn:
				saveInterests();
				break;
			case R.id.hangout_save_btn:
				saveHangout();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the required "type" extra and builds the matching screen; a value outside the seven
	 * known names leaves no layout set. The action bar is hidden inside a try because getActionBar
	 * can return null when the theme has none.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		overridePendingTransition(R.anim.pull_in_top, R.anim.push_out_left);

		editType = getIntent().getExtras().getString("type");
		if (editType.equals("background")) {
			backgroundAndValues();
		} else if (editType.equals("facts")) {
			fewFactsAboutMe();
		} else if (editType.equals("about")) {
			aboutMe();
		} else if (editType.equals("hangouts")) {
			whenIHangout();
		} else if (editType.equals("interests")) {
			myInterests();
		} else if (editType.equals("skills")) {
			bestSkills();
		} else if (editType.equals("hobbies")) {
			hobbiesAndEntertainment();
		}
		getSwipeBackLayout().setEdgeTrackingEnabled(1);
		try {
			getActionBar().hide();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Shows the cuisines list with the current indices checked; the result replaces
	 * cuisinesIntArray and the field text is rewritten from it with getString, keeping text and
	 * indices in step for the save.
	 */
	private void openCuisinesDialog() {
		new MaterialDialog.Builder(this).title("Cuisines")
				.setIsBackgrounded(false).items(cuisinesArray)
				.positiveText("OK").negativeText("Cancel")
				.itemsCallbackMultiChoice(cuisinesIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							cuisinesIntArray = which;
							cuisinesEdtSpinner.setText(getString(
									cuisinesIntArray, cuisinesArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * Multi-choice over interestsArray; the picks become the new interestsIntArray and the field
	 * shows them joined with ", ", which is the text saveInterests sends for new-style
	 * registrations.
	 */
	private void openInterestsDialog() {
		new MaterialDialog.Builder(this).title("Interests")
				.setIsBackgrounded(false).items(interestsArray)
				.positiveText("OK").negativeText("Cancel")
				.itemsCallbackMultiChoice(interestsIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							interestsIntArray = which;
							interestEdtSpinner.setText(getString(
									interestsIntArray, interestsArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();

	}

	/**
	 * Entertainment picker; the chosen indices replace entIntArray and are joined into the field
	 * text, which saveHobbies sends as "ent".
	 */
	private void openEntDialog() {
		new MaterialDialog.Builder(this).title("Entertainment")
				.setIsBackgrounded(false).items(entArray)
				.positiveText("OK").negativeText("Cancel")
				.itemsCallbackMultiChoice(entIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							entIntArray = which;
							entEdtSpinner.setText(getString(entIntArray,
									entArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();

	}

	/**
	 * Hobbies picker; chosen indices replace hobbiesIntArray and the joined labels become the
	 * "hob" text sent on save.
	 */
	private void openHobbiesDialog() {
		new MaterialDialog.Builder(this).title("Hobbies")
				.items(hobbiesArray).setIsBackgrounded(false)
				.positiveText("OK").negativeText("Cancel")
				.itemsCallbackMultiChoice(hobbiesIntArray, new MaterialDialog.ListCallbackMulti() {									
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							hobbiesIntArray = which;
							hobbiesEdtSpinner.setText(getString(
									hobbiesIntArray, hobbiesArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * Looking-for picker; lookingForIntArray is replaced by the picks, and saveFewFacts later
	 * rebuilds the joined text from it to decide which flags to send.
	 */
	private void openLookingForDialog() {
		new MaterialDialog.Builder(this).title("Looking For")
				.items(lookingForArray).positiveText("OK")
				.setIsBackgrounded(false).negativeText("Cancel")
				.itemsCallbackMultiChoice(lookingForIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							lookingForIntArray = which;
							lookingForEdtSpinner
									.setText(getString(lookingForIntArray,
											lookingForArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * Movies picker following the same pattern: picks replace moviesIntArray and the field shows
	 * their labels joined with ", ".
	 */
	private void openMoviesDialog() {
		new MaterialDialog.Builder(this).title("Movies")
				.setIsBackgrounded(false).items(moviesArray).positiveText("OK")
				.negativeText("Cancel")
				.itemsCallbackMultiChoice(moviesIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							moviesIntArray = which;
							moviesEdtSpinner.setText(getString(
									moviesIntArray, moviesArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();

	}

	/**
	 * Music picker; the field text it writes is what saveInterests sends as "music" in the "old"
	 * variant.
	 */
	private void openMusicDialog() {
		new MaterialDialog.Builder(this).title("Music")
				.items(musicArray).setIsBackgrounded(false).positiveText("OK")
				.negativeText("Cancel")
				.itemsCallbackMultiChoice(musicIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							musicIntArray = which;
							musicEdtSpinner.setText(getString(
									musicIntArray, musicArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * Reading picker; picks replace readingIntArray and the joined labels become the "reading"
	 * text on save.
	 */
	private void openReadingDialog() {
		new MaterialDialog.Builder(this).title("Reading")
				.items(readingArray).setIsBackgrounded(false).positiveText("OK")
				.negativeText("Cancel")
				.itemsCallbackMultiChoice(readingIntArray,
						new MaterialDialog.ListCallbackMulti() {
							@Override
							public void onSelection(
									MaterialDialog dialog, Integer[] which,
									CharSequence[] text) {
								try {
									readingIntArray = which;
									readingEdtSpinner.setText(getString(
											readingIntArray, readingArray));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).show();
	}

	/**
	 * Saves the about-me text. The request is sent only when the stored "network_state" flag is
	 * true; otherwise a centred toast appears and nothing is sent.
	 */
	private void saveAboutMe() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("type", "aboutsave");
			try {
				// The text is URL-encoded as UTF-8 before being added to the params; the result
				// Intent below carries the raw text instead.
				params.put("aboutme",
						URLEncoder.encode(aboutMeEdt.getText().toString(),
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 reposts the same save by calling this method again; 401 and
							// other statuses follow the shared dialog and toast handling.
							if (arg0 == 0) {
								saveAboutMe();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 triggers HttpHelper.onBlocked; the
								// body is then decoded again for the normal result check.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// Only a "success" of "1" closes the screen; the Intent
										// tags its data with type "aboutme" so the caller can tell
										// which section changed.
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra("type",
																"aboutme")
														.putExtra(
																"aboutme",
																aboutMeEdt
																		.getText()
																		.toString()));
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves the background section. It reads the preferences instance left by loadBackgroundFields
	 * and the modes eduType and workType set there, so it must only run after that load succeeded.
	 */
	private void saveBackground() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			
			
			// Income index 0 is sent as an empty string, meaning no income chosen.
			params.put("income", (incomeEdtSpinner.getSelectedItemPosition() == 0 ? "" : incomeEdtSpinner
					.getSelectedItem().toString()));
			// Religion is sent as the selected label; onClick has already rejected index 0.
			params.put("religion", religionTV.getSelectedItem().toString());
			params.put("language", languagesEdtSpinner.getText().toString());
			
			// Both modes are sent so the server knows whether education and profession hold a
			// single label or a JSON array.
			params.put("basic_edu_type", eduType);
			params.put("basic_work_type", workType);
			
			// In "normal" mode the spinner label is sent; otherwise the whole JSON array with each
			// entry's current status, e.g. [{"value":"X","status":1},…].
			if(eduType.equals("normal"))					
				params.put("education",
				eduEdtSpinner.getSelectedItem().toString());
			else
				params.put("education", fbEducationJSONArray.toString());	
			
			if(workType.equals("normal"))
				params.put("profession",
						professionEditSpinner.getSelectedItem().toString());
					else
					{						
						params.put("profession",
								fbProfessionJSONArray.toString());
					}

			params.put("type", "backvalsave");

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 reposts the background save by recursion; 401 and other
							// statuses follow the shared handling.
							if (arg0 == 0) {
								saveBackground();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 calls HttpHelper.onBlocked before the
								// result check.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								// Unlike the other saves, this parse has no null check on content;
								// a parse failure is printed and the screen stays open.
								JSONObject response = new JSONObject(content);
								if (response.getString("success").equals("1")) {
									// The returned "inc" becomes "Not Specified" for index 0,
									// mirroring the placeholder the caller uses; in multi-choice
									// mode "edu" and "prof" carry the newline-joined labels from
									// the text views.
									setResult(
											RESULT_OK,
											new Intent()
													.putExtra(
															"lang",
															languagesEdtSpinner
																	.getText()
																	.toString())
													.putExtra(
															"religion",
															religionTV
																	.getSelectedItem()
																	.toString())
													.putExtra(
															"type",
															"background")
													.putExtra(
															"inc",
															(incomeEdtSpinner.getSelectedItemPosition()==0 ? "Not Specified" : incomeEdtSpinner
																	.getSelectedItem()
																	.toString()))
													.putExtra(
															"edu",
															eduType.equals("normal") ? eduEdtSpinner
																	.getSelectedItem()
																	.toString() : ((TextView)findViewById(R.id.education_edt_spinner_fb)).getText().toString())
													.putExtra(
															"prof",
															workType.equals("normal") ? professionEditSpinner
																	.getSelectedItem()
																	.toString() : ((TextView)findViewById(R.id.profession_edt_spinner_fb)).getText().toString()));
									finish();
									overridePendingTransition(
											R.anim.pull_in_left,
											R.anim.push_out_right);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves the best-skills text under the "network_state" gate, URL-encoding it as UTF-8 for the
	 * request.
	 */
	private void saveBestSkills() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("type", "bestskillssave");
			try {
				params.put("bestskills", URLEncoder.encode(bestSkillsEdt
						.getText().toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 retries the save by calling this method again; 401 and
							// other statuses follow the shared handling.
							if (arg0 == 0) {
								saveBestSkills();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 calls HttpHelper.onBlocked; the body
								// is parsed again below.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// The result tags its data with type "bestskills" and
										// returns the raw, unencoded text.
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra(
																"type",
																"bestskills")
														.putExtra(
																"bestskills",
																bestSkillsEdt
																		.getText()
																		.toString()));
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves the facts section under the "network_state" gate, sending each appearance field, the
	 * height value and one parameter per looking-for option.
	 */
	private void saveFewFacts() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("type", "factssave");

			// Each optional spinner at index 0 is sent as an empty string, meaning not specified.
			params.put("eyes", (eyesSpinner.getSelectedItemPosition() == 0 ? ""
					: eyesSpinner.getSelectedItem().toString()));
			params.put(
					"appearance",
					(appearanceSpinner.getSelectedItemPosition() == 0 ? ""
							: appearanceSpinner.getSelectedItem().toString()));
			params.put("hair", (hairSpinner.getSelectedItemPosition() == 0 ? ""
					: hairSpinner.getSelectedItem().toString()));
			params.put("feature",
					(featureSpinner.getSelectedItemPosition() == 0 ? ""
							: featureSpinner.getSelectedItem().toString()));
			params.put(
					"complexion",
					(complexionSpinner.getSelectedItemPosition() == 0 ? ""
							: complexionSpinner.getSelectedItem().toString()));
			params.put("exercise",
					(exerciseSpinner.getSelectedItemPosition() == 0 ? ""
							: exerciseSpinner.getSelectedItem().toString()));
			// Sends the height value stored at the same index as the displayed label; onClick has
			// already rejected index 0.
			params.put("height", heightValues[heightTV
					.getSelectedItemPosition()]);
			// Each looking-for flag is sent as its label when the joined selection contains that
			// label and as "" otherwise; a selection joined as "Dating, Friendship" sends
			// friendship "Friendship", dating "Dating" and the other three empty.
			params.put(
					"friendship",
					getString(lookingForIntArray, lookingForArray).contains(
							"Friendship") ? "Friendship" : "");
			params.put("dating", getString(lookingForIntArray, lookingForArray)
					.contains("Dating") ? "Dating" : "");
			params.put(
					"internet",
					getString(lookingForIntArray, lookingForArray).contains(
							"Internet Buddies") ? "Internet Buddies" : "");
			params.put(
					"srelation",
					getString(lookingForIntArray, lookingForArray).contains(
							"Serious Relationship") ? "Serious Relationship"
							: "");
			params.put(
					"findit",
					getString(lookingForIntArray, lookingForArray).contains(
							"I'll Know When I Find It") ? "I'll Know When I Find It"
							: "");

			// "activity" is always sent empty.
			params.put("activity", "");

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 reposts the facts save by recursion; 401 and other statuses
							// follow the shared handling.
							if (arg0 == 0) {
								saveFewFacts();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 triggers HttpHelper.onBlocked before
								// the result check.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// Returned values replace index 0 with "Not Specified",
										// while height returns its display label rather than the
										// value that was sent.
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra("type",
																"facts")
														.putExtra(
																"exercise",
																(exerciseSpinner.getSelectedItemPosition()==0 ? "Not Specified" : exerciseSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"height",
																heightTV.getSelectedItem()
																		.toString())
														.putExtra(
																"complexion",
																(complexionSpinner.getSelectedItemPosition()==0 ? "Not Specified" : complexionSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"feature",
																(featureSpinner.getSelectedItemPosition() ==0 ? "Not Specified" : featureSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"hair",
																(hairSpinner.getSelectedItemPosition() ==0 ? "Not Specified" : hairSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"eyes",
																(eyesSpinner.getSelectedItemPosition()==0 ? "Not Specified" : eyesSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"appearance",
																(appearanceSpinner.getSelectedItemPosition() == 0 ? "Not Specified" : appearanceSpinner
																		.getSelectedItem()
																		.toString()))
														.putExtra(
																"look_for",
																lookingForEdtSpinner
																		.getText()
																		.toString()));
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves the hangout section under the "network_state" gate. Each spinner's selected label is
	 * sent as is, including whatever sits at index 0, unlike the facts save.
	 */
	private void saveHangout() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("type", "hangoutsave");
			params.put("drink", drinkingSpinner.getSelectedItem().toString());
			params.put("smoke", smokingSpinner.getSelectedItem().toString());
			params.put("eat", eatingSpinner.getSelectedItem().toString());

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 repeats the hangout save by calling this method again; 401
							// and other statuses follow the shared handling.
							if (arg0 == 0) {
								saveHangout();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 calls HttpHelper.onBlocked; normal
								// parsing follows.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// The result type here is "hangout", while onCreate
										// selects this screen with "hangouts"; callers must match
										// the former when reading the result.
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra("type",
																"hangout")
														.putExtra(
																"eat",
																eatingSpinner
																		.getSelectedItem()
																		.toString())
														.putExtra(
																"smoke",
																smokingSpinner
																		.getSelectedItem()
																		.toString())
														.putExtra(
																"drink",
																drinkingSpinner
																		.getSelectedItem()
																		.toString()));
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves hobbies and entertainment as their joined field texts under the "network_state" gate;
	 * no minimum selection is checked.
	 */
	private void saveHobbies() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			entEdtSpinner.setText(entEdtSpinner.getText().toString());
			hobbiesEdtSpinner.setText(hobbiesEdtSpinner.getText().toString());
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("type", "hobbysave");
			params.put("ent", entEdtSpinner.getText().toString());
			params.put("hob", hobbiesEdtSpinner.getText().toString());

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 reposts the hobbies save by recursion; 401 and other
							// statuses follow the shared handling.
							if (arg0 == 0) {
								saveHobbies();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 triggers HttpHelper.onBlocked before
								// the result check.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// Returns both texts exactly as sent, tagged with type
										// "hobbies".
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra("type",
																"hobbies")
														.putExtra(
																"hobbies",
																hobbiesEdtSpinner
																		.getText()
																		.toString())
														.putExtra(
																"ent",
																entEdtSpinner
																		.getText()
																		.toString()));
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Saves interests in the variant chosen by "reg_type": "old" sends four joined texts with type
	 * "interestsave", anything else sends the single interests text with type "interests".
	 */
	private void saveInterests() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.editProfileUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase()
											+ ":" + sharedPreferences
											.getString("password", "")).getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			if (getIntent().getExtras().getString("reg_type").equals("old")) {
				params.put("type", "interestsave");
				params.put("music", musicEdtSpinner.getText().toString());
				params.put("reading", readingEdtSpinner.getText().toString());
				params.put("movies", moviesEdtSpinner.getText().toString());
				// The cuisines text goes out under the parameter name "food".
				params.put("food", cuisinesEdtSpinner.getText().toString());
			} else {
				params.put("type", "interests");
				params.put("interest", interestEdtSpinner.getText().toString());
			}

			client.post(url, new HttpHelper(EditProfileActivity.this).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 retries the interests save by calling this method again;
							// 401 and other statuses follow the shared handling.
							if (arg0 == 0) {
								saveInterests();
							} else if (arg0 == 401) {
								HttpHelper util = new HttpHelper(
										EditProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											EditProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								// A numeric "success" of 10 calls HttpHelper.onBlocked; the body
								// is parsed again below.
								if (new JSONObject(new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(EditProfileActivity.this).onBlocked();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(
										EditProfileActivity.this)
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {
								if (content != null) {
									JSONObject response = new JSONObject(
											content);
									if (response.getString("success").equals(
											"1")) {
										// The result mirrors the request variant: four separate
										// extras for "old", one "interests" extra otherwise, both
										// tagged with type "interests".
										if (getIntent().getExtras()
												.getString("reg_type")
												.equals("old")) {
											setResult(
													RESULT_OK,
													new Intent()
															.putExtra(
																	"type",
																	"interests")
															.putExtra(
																	"cuisines",
																	cuisinesEdtSpinner
																			.getText()
																			.toString())
															.putExtra(
																	"movies",
																	moviesEdtSpinner
																			.getText()
																			.toString())
															.putExtra(
																	"reading",
																	readingEdtSpinner
																			.getText()
																			.toString())
															.putExtra(
																	"music",
																	musicEdtSpinner
																			.getText()
																			.toString()));

										} else {
											setResult(
													RESULT_OK,
													new Intent()
															.putExtra(
																	"type",
																	"interests")
															.putExtra(
																	"interests",
																	interestEdtSpinner
																			.getText()
																			.toString()));

										}
										finish();
										overridePendingTransition(
												R.anim.pull_in_left,
												R.anim.push_out_right);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Languages picker over languageArray, preselecting languagesIntArray; the picks replace that
	 * array and the joined labels become the field text that saveBackground sends as "language".
	 */
	private void showLanguagesDialog() {
		new MaterialDialog.Builder(this).title("Language").setIsBackgrounded(false)
				.items(languageArray).positiveText("OK")
				.negativeText("Cancel")
				.itemsCallbackMultiChoice(languagesIntArray, new MaterialDialog.ListCallbackMulti() {
					@Override
					public void onSelection(MaterialDialog dialog,
							Integer[] which, CharSequence[] text) {
						try {
							languagesIntArray = which;
							languagesEdtSpinner.setText(getString(
									languagesIntArray, languageArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * Sets up the hangout screen. The three current answers are copied from the intent into fields
	 * because the spinners only receive adapters in the asynchronous load callback, which then
	 * uses these strings to restore the selections.
	 */
	private void whenIHangout() {
		setContentView(R.layout.activity_when_i_hangout);
		customActionBar();
		actionbarTitleTextView.setText("When I hangout");
		drinkingSpinner = (Spinner) findViewById(R.id.drink_edt_spinner);
		smokingSpinner = (Spinner) findViewById(R.id.smoke_edt_spinner);
		eatingSpinner = (Spinner) findViewById(R.id.eating_edt_spinner);
		hangoutsSaveBtn = (TextView) findViewById(R.id.hangout_save_btn);
		hangoutsSaveBtn.setOnClickListener(this);

		drinkingString = getIntent().getExtras().getString("drinking");
		smokingString = getIntent().getExtras().getString("smoking");
		eatingString = getIntent().getExtras().getString("eating");

		loadHangoutProfileFields();
	}

}
