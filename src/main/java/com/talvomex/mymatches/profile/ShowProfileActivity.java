/*
 * Shows another member's profile from the server and lets the viewer like, dislike, message, chat,
 * request photos, block, report or step through a list of member ids. onCreate reads the viewer's
 * identity from the "MyPref" preferences and the target id and id list from the intent, binds
 * views, starts an idle timer and calls loadProfileData. Its success handler copies the response
 * into instance strings, which correctResult and the compare methods render; isEmpty then hides
 * blank rows. Three flags from that response make the action buttons first ask the viewer to add a
 * photo or edit interests or hobbies, and the edit and upload callbacks clear them.
 */
package com.talvomex.mymatches.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.LeftChatActivity1;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.R;
import com.talvomex.adapters.ShowPhotosThumbImageAdapter;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.constants.Constants;
import com.talvomex.login.FacebookPicturesActivity;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.materialdialog.MaterialDialogCompat;
import com.talvomex.messagesinfo.InboxMessageExtendActivity;
import com.talvomex.myprofile.EditProfileActivity;
import com.talvomex.swipeback.utils.SwipeBackActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every action button through setOnClickListener(this), as
 * the ImageChooser listener for gallery picks, and as the receiver of the storage permission
 * result. Most state lives in instance fields that loadProfileData fills and later handlers read,
 * so handlers that run before a successful load see nulls and fall into their catch blocks.
 */
public class ShowProfileActivity extends SwipeBackActivity implements View.OnClickListener, ImageChooserListener,
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Rebuilt in correctResult from youPhotosList for photo status "1" or "4". The pager adapter
	 * and both page listeners read its size, so it must be assigned before the listener can fire.
	 */
	private ArrayList<ShowProfilePhotosBean> list;
	/**
	 * Each flag is true when the matching response field ("myphoto", "interest", "hobby") equals
	 * "0". While any is true, like, dislike, message and chat prompt the viewer instead of acting,
	 * in the order photo, interests, hobbies.
	 */
	protected boolean toShowHobbies, toShowInterests, toShowPhoto;
	/**
	 * Set only by the presence of the "to_show" extra, whatever its value. customActionBar reads
	 * it to show or hide the previous and next arrows, so onCreate sets it before calling
	 * customActionBar.
	 */
	private boolean toShowNextPreviousBtns;
	protected String filePath, youAboutMeString1, youSkillsString1, endChatString;
	/**
	 * imagePath holds the response field "youimage" and is shown in the photo status "4" branch of
	 * correctResult. Being static, it is shared by every instance of this activity.
	 */
	public static String imagePath, imageFromString;
	public static Uri imageUri;
	protected SharedPreferences.Editor editor;
	ViewPager viewPager;
	ShowPhotosThumbImageAdapter adapter;
	protected ImageChooserManager imageChooserManager;
	/**
	 * Request code of the ImageChooser session, 291 in galleryIntent. reinitializeImageChooser
	 * reuses it when the manager has to be rebuilt.
	 */
	protected int chooserType;
	MaterialishProgressWheel progressBar;
	private TextView religionTV, educationTV, incomeTV, languagesTV, abuseEditTextCountTextView, actionbarHomeCountTextView,
			actionbarTitleTextView, professionTV, actionbarSubTitleTextView;
	private ImageLoader imageLoader;
	/**
	 * deviceWidth and deviceHeight size the photo popup to the full display. showIdPosition is the
	 * index of the shown member in userIdsArrayList, and myMatchsListPos mirrors it after each
	 * move.
	 */
	private int deviceWidth, deviceHeight, adapterDropDownStyle = android.R.layout.simple_spinner_dropdown_item, myMatchsListPos,
			showIdPosition;
	private PopupWindow photoPopup;
	protected String myCityString, myCountryString, myProfessionString, myReligionString, myDrinkString,
			mySmokeString, myEatString, myInComeString, myEducationString, myHobbiesString, myEntString, myLanguageString,
			myMusicString, myReadingString, myFoodString, myMoviesString, myCurrentStatusString, myHeightString, myAppearanceString,
			myEyesString, myHairString, myFeatureString, myComplexionString, myExerciseString, abuseContentString, blockTypeString,
			abuseExplString;
	private String typeString;
	protected String youCountryString, youProfessionString, youReligionString, youDrinkString, youSmokeString,
			youEatString, youEducationString, youInComeString, youHobbiesString, youEntString, youLanguageString, youMusicString,
			youReadingString, youFoodString, youMoviesString, youAppearanceString, youEyesString, youHairString, youFeatureString,
			youComplexionString, youExerciseString, youPhotoString, youFriendshipString, youDatingString, youIntrenetString,
			youActivityString;
	private String youCityString, youAgeString, youCurrentStatusString, youHeightString;
	protected String youPhotoStatus, youFinditString, youRelationshipString, youAboutMeString, youSkillsString,
			youLookingString, youAboutmeStatus, youFbStatus, youAdminBanned, youBlockList1, youBlockList2, youProfileStatus;
	/**
	 * Text for the banned strip, joined from up to three server messages with newlines in
	 * loadProfileData.
	 */
	protected String youSkillsStatus, errorString = "";
	private String youGenderString, youNameString;
	/**
	 * Filled from a JSON string, so comparing it with equals("0") works even though it is typed as
	 * Object.
	 */
	protected Object youDislikeStatus;
	private RelativeLayout previousImageLayout, nextImageLayout, bannedStrip, countLayout, verifyLayout;
	private ProgressDialog progressDialog;
	View btnsLayout;
	private FasterImageView actionbarHomeImage, actionbarHomeImageInvisible, premiumIcon, verifiedIcon;
	private RelativeLayout rightArrowLayout;
	protected ImageView like, dislike;
	private ImageView sendMessage, sendMessageSpace;
	ImageView lockIcon;
	TextView mobileNumberTV, facebookTV, factsCommonTV, maritalStatusTV, lookForTV, heightTV, appearanceTV,
			eyesTV, hairTV, featureTV, complexionTV, exerciseTV, reportUser, blockUser, aboutMeTv, bestSkillsTV,
			interestCommonTitleTV, photoCommonTV;
	private TextView photoCountTV, chatBtn, bannedStripText, valuesCountTextView;
	private Dialog abuseDialog;
	private Spinner abuseDialogSpinner;
	private EditText abuseEditText;
	/**
	 * True when like and dislike are turned off for this profile. The idle timer checks it so a
	 * disabled like button is not shaken.
	 */
	protected boolean isDisabled;
	private boolean isFiltered;
	/**
	 * Allow one automatic retry of the profile load or the report/block request when the HTTP
	 * status is 0. Each flag is reset on success or on another outcome, and the block and report
	 * buttons clear reportRetried before each new request.
	 */
	private boolean profileRetried, reportRetried;
	private Animation shake;
	/**
	 * Ten second idle countdown created in onCreate. interactionReceiver cancels and restarts it
	 * whenever the user touches the screen.
	 */
	CountDownTimer timer;
	/**
	 * Numbers of shared values, hangouts, interests and hobbies, taken from the "common_*_count"
	 * fields and shown as " (n common)" labels.
	 */
	int valuesComnCount, hangoutComnCount, interestsComnCount, hobbiesComnCount;
	private SharedPreferences sharedPreferences;
	private String moviesDisplayString, musicDisplayString, readingDisplayString, foodDisplayString, hobbiesDisplayString,
			entDisplayString, languageDisplayString, myOwnStatusString;

	private String myIdString, myNameString;
	private String photoListString;
	Button requestAccess;
	protected String[] youPhotosList;
	private String youAccountStatus, youMessageStatus, youRplyStatus, youImageString, myImageString;
	protected String youOnlineStatus, youWaveStatus, youLikeStatus;
	protected String youPhotosCount;
	private String visitorIdString;
	protected String youMobileNoStatus;
	/**
	 * Message body of the "Filtered!" dialog, taken from "youflr".
	 */
	private CharSequence youFlr;
	protected String youFlr1;
	ScrollView root;
	/**
	 * Loading wheel in the action bar area. It is hidden when a profile load succeeds and shown
	 * again when moving to another profile.
	 */
	private MaterialishProgressWheel mymatcherProgressBar;

	/**
	 * Flurry sessions are opened here and closed in onStop, so each visible period of the screen
	 * counts as one session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Sets up the screen and starts the first load. The order matters: the intent extras are read
	 * before customActionBar, which uses toShowNextPreviousBtns, and customActionBar runs before
	 * any action bar view is touched. An exception anywhere is printed and leaves the screen half
	 * set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			FlurryAgent.onPageView();
			// Slide-in animation, mirrored by the pull_in_left/push_out_right pair used on every
			// exit path.
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			setContentView(R.layout.fragment_show_profile);
			// Turns on swipe-back edge tracking with flag value 1, so the activity can be
			// dismissed by dragging from the screen edge.
			getSwipeBackLayout().setEdgeTrackingEnabled(1);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			deviceWidth = displaymetrics.widthPixels;
			deviceHeight = displaymetrics.heightPixels;

			imageLoader = ImageLoader.getInstance();
			// Cached viewer details from preferences. An empty string is the default when a key is
			// missing, and later checks such as myOwnStatusString.equals("0") treat that as not
			// "0".
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			myIdString = sharedPreferences.getString("userid", "");
			myNameString = sharedPreferences.getString("username", "");
			myOwnStatusString = sharedPreferences.getString("mystatus", "");
			myGenderString = sharedPreferences.getString("gender", "");
			myImageString = sharedPreferences.getString("chat_img", "");
			// Without extras, visitorIdString and userIdsArrayList stay null. The profile request
			// then goes out without a target, and moving to another profile fails inside its try
			// block.
			if (null != getIntent().getExtras()) {
				userIdsArrayList = new ArrayList<String>();
				visitorIdString = getIntent().getExtras().getString("senderid");
				// Replaces the list created on the previous line. It becomes null if the caller
				// did not pass "userids_list".
				userIdsArrayList = getIntent().getExtras().getStringArrayList("userids_list");
				myMatchsListPos = getIntent().getExtras().getInt("senderpos");
				typeString = getIntent().getExtras().getString("type");
				if (getIntent().hasExtra("to_show"))
					toShowNextPreviousBtns = true;
			}

			// indexOf gives -1 when the id is not in the list; nextProfile then moves from -1 to
			// index 0. A null list throws, and the catch sets position 0.
			try {
				showIdPosition = userIdsArrayList.indexOf(visitorIdString);
			} catch (Exception e) {
				showIdPosition = 0;
			}
			// getActionBar() may return null under themes without an action bar; the catch absorbs
			// that so the custom bar below still gets set up.
			try {
				getActionBar().hide();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Must run before the title is set below, because it is what binds
			// actionbarTitleTextView.
			customActionBar();
			valuesCountTextView = (TextView) findViewById(R.id.show_background_common);
			professionTV = (TextView) findViewById(R.id.show_profile_profession);
			religionTV = (TextView) findViewById(R.id.show_profile_religion);
			educationTV = (TextView) findViewById(R.id.show_profile_education);
			incomeTV = (TextView) findViewById(R.id.show_profile_income);
			languagesTV = (TextView) findViewById(R.id.show_profile_languages);
			root = (ScrollView) findViewById(R.id.show_profile_root);
			bannedStrip = (RelativeLayout) findViewById(R.id.banned_strip);
			bannedStripText = (TextView) findViewById(R.id.banned_strip_text);
			progressBar = (MaterialishProgressWheel) findViewById(R.id.show_profile_progress_bar);
			btnsLayout = findViewById(R.id.show_profile_btns_layout);
			reportUser = (TextView) findViewById(R.id.show_profile_report);
			blockUser = (TextView) findViewById(R.id.show_profile_block);
			chatBtn = (TextView) findViewById(R.id.show_profile_chat);

			sendMessage = (ImageView) findViewById(R.id.show_message);
			sendMessageSpace = (ImageView) findViewById(R.id.show_message_space);
			like = (ImageView) findViewById(R.id.show_like);
			dislike = (ImageView) findViewById(R.id.show_dislike);
			viewPager = (ViewPager) findViewById(R.id.thumbnail_viewpager);
			photoCommonTV = (TextView) findViewById(R.id.show_profile_photo_count);
			interestCommonTitleTV = (TextView) findViewById(R.id.show_profile_common_interests);
			mobileNumberTV = (TextView) findViewById(R.id.show_profile_mobile);
			verifyLayout = (RelativeLayout) findViewById(R.id.profiledetailes_row1);
			facebookTV = (TextView) findViewById(R.id.show_profile_fb);
			photoCountTV = (TextView) findViewById(R.id.show_photo_count_tv);
			factsCommonTV = (TextView) findViewById(R.id.facts_common);
			maritalStatusTV = (TextView) findViewById(R.id.show_profile_status);
			lookForTV = (TextView) findViewById(R.id.show_profile_look_for);
			heightTV = (TextView) findViewById(R.id.show_profile_height);
			appearanceTV = (TextView) findViewById(R.id.show_profile_appearance);
			countLayout = (RelativeLayout) findViewById(R.id.photo_count_layout);
			eyesTV = (TextView) findViewById(R.id.show_profile_eyes);
			hairTV = (TextView) findViewById(R.id.show_profile_hair);
			featureTV = (TextView) findViewById(R.id.show_profile_feature);
			complexionTV = (TextView) findViewById(R.id.show_profile_complexion);
			exerciseTV = (TextView) findViewById(R.id.show_profile_exercise);
			aboutMeTv = (TextView) findViewById(R.id.show_profile_about);
			hangoutCommmonTV = (TextView) findViewById(R.id.show_profile_hangout_common);

			drinkingTV = (TextView) findViewById(R.id.show_profile_drinking);
			smokingTV = (TextView) findViewById(R.id.show_profile_smoke);
			eatingTV = (TextView) findViewById(R.id.show_profile_eating);

			interestCommonTV = (TextView) findViewById(R.id.show_profile_interests_common);

			musicTV = (TextView) findViewById(R.id.show_profile_music);
			readingTV = (TextView) findViewById(R.id.show_profile_reading);
			moviesTV = (TextView) findViewById(R.id.show_profile_movies);
			cuisinesTV = (TextView) findViewById(R.id.show_profile_cuisines);
			hobbiesCommonTV = (TextView) findViewById(R.id.show_profile_common_hobbies);
			hobbiesTV = (TextView) findViewById(R.id.show_profile_hobbies);
			entTV = (TextView) findViewById(R.id.show_profile_ent);

			bestSkillsTV = (TextView) findViewById(R.id.show_profile_best_skills);
			profilePic = (ImageView) findViewById(R.id.show_profile_pic);
			lockIcon = (ImageView) findViewById(R.id.lock_icon);
			requestAccess = (Button) findViewById(R.id.request_access_button);
			// Placeholder title. The success path of loadProfileData replaces it with "name, age".
			actionbarTitleTextView.setText("Loading....");
			reportUser.setOnClickListener(this);
			blockUser.setOnClickListener(this);
			chatBtn.setOnClickListener(this);
			sendMessage.setOnClickListener(this);
			requestAccess.setOnClickListener(this);
			// Shakes the like button after 10 seconds without user interaction
			timer = new CountDownTimer(10000, 1000) {

				// Only the finish callback matters; ticks every 1000 ms are ignored.
				@Override
				public void onTick(long millisUntilFinished) {

				}

				// After 10000 ms with no touch, the like button shakes unless it is disabled.
				// onUserInteraction broadcasts "interaction", which restarts this countdown.
				@Override
				public void onFinish() {
					if (!isDisabled)
						shakeLikeImg();

				}
			};
			timer.start();
			// Starts the asynchronous profile request. The views stay in loading state until its
			// success handler runs.
			loadProfileData();
			// Registered after the timer exists, because the receiver calls timer.cancel().
			// onDestroy unregisters it.
			registerReceiver(interactionReceiver, new IntentFilter("interaction"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the language, profession, religion, education and income strings as HTML and sets the
	 * shared-values label. The strings come from the server's "common_*" fields. For example, a
	 * count of 3 gives " (3 common)", and 0 hides the label.
	 */
	public void compareValues(int comnCount) {
		try {
			valuesComnCount = comnCount;
			// youLanguageString holds "common_language" here, because loadProfileData overwrites
			// the earlier "youlanguage" value just before correctResult and this method run.
			languagesTV.setText(Html.fromHtml(youLanguageString));
			professionTV.setText(Html.fromHtml(youProfessionString));
			religionTV.setText(Html.fromHtml(youReligionString));
			educationTV.setText(Html.fromHtml(youEducationString));
			incomeTV.setText(Html.fromHtml(youInComeString));
			if (valuesComnCount == 0) {
				valuesCountTextView.setVisibility(View.GONE);
			} else {
				valuesCountTextView.setVisibility(View.VISIBLE);
				valuesCountTextView.setText(" (" + String.valueOf(valuesComnCount) + " common)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern for hobbies and entertainment: the label is hidden when the count is 0, and
	 * both texts are rendered through Html.fromHtml.
	 */
	protected void compareHobbies(int comnCount) {
		try {
			hobbiesComnCount = comnCount;
			if (hobbiesComnCount == 0) {
				hobbiesCommonTV.setVisibility(View.GONE);
			} else {
				hobbiesCommonTV.setVisibility(View.VISIBLE);
				hobbiesCommonTV.setText(" (" + String.valueOf(hobbiesComnCount) + " common)");
			}
			entTV.setText(Html.fromHtml(youEntString));
			hobbiesTV.setText(Html.fromHtml(youHobbiesString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders music, reading, movies and cuisines from the server's "common_*" strings and shows
	 * or hides the interests count label.
	 */
	protected void compareInterests(int comnCount) {
		try {
			interestsComnCount = comnCount;
			if (interestsComnCount == 0) {
				interestCommonTV.setVisibility(View.GONE);
			} else {
				interestCommonTV.setVisibility(View.VISIBLE);
				interestCommonTV.setText(" (" + String.valueOf(interestsComnCount) + " common)");
			}
			musicTV.setText(Html.fromHtml(youMusicString));
			readingTV.setText(Html.fromHtml(youReadingString));
			moviesTV.setText(Html.fromHtml(youMoviesString));
			cuisinesTV.setText(Html.fromHtml(youFoodString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders drinking, eating and smoking and the hangout count label. A count of 2 shows " (2
	 * common)".
	 */
	protected void compareHangouts(int comnCount) {
		try {
			hangoutComnCount = comnCount;
			drinkingTV.setText(Html.fromHtml(youDrinkString));
			eatingTV.setText(Html.fromHtml(youEatString));
			smokingTV.setText(Html.fromHtml(youSmokeString));
			if (hangoutComnCount == 0) {
				hangoutCommmonTV.setVisibility(View.GONE);
			} else {
				hangoutCommmonTV.setVisibility(View.VISIBLE);
				hangoutCommmonTV.setText(" (" + String.valueOf(hangoutComnCount) + " common)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normalises the loaded strings and drives the photo area from youPhotoStatus. Blank fields
	 * become "Not Specified", which isEmpty later treats as empty so their rows are hidden. Any
	 * exception, such as a null field, stops the rest of the method, so later views keep their old
	 * content.
	 */
	protected void correctResult() {
		try {
			// About-me uses two fields: when "youaboutme1" is empty the shown text becomes "Not
			// Specified" even if "youaboutme" has content. Otherwise the main field is used, and
			// it is replaced only when it is itself empty.
			if (youAboutMeString1.equals("") || youAboutMeString1 == null) {
				youAboutMeString = "Not Specified";
			} else {
				if (youAboutMeString.equals("") || youAboutMeString == null) {
					youAboutMeString = "Not Specified";
				}
			}
			if (youCurrentStatusString.equals("") || youCurrentStatusString == null) {
				youCurrentStatusString = "Not Specified";

			}
			if (youLookingString.equals("") || youLookingString == null) {
				youLookingString = "Not Specified";

			}
			if (youHeightString.equals("") || youHeightString == null) {
				youHeightString = "Not Specified";

			}
			if (youAppearanceString.equals("") || youAppearanceString == null) {
				youAppearanceString = "Not Specified";

			}
			if (youEyesString.equals("") || youEyesString == null) {
				youEyesString = "Not Specified";

			}
			if (youHairString.equals("") || youHairString == null) {
				youHairString = "Not Specified";

			}
			if (youComplexionString.equals("") || youComplexionString == null) {
				youComplexionString = "Not Specified";

			}
			if (youFeatureString.equals("") || youFeatureString == null) {
				youFeatureString = "Not Specified";

			}
			if (youExerciseString.equals("") || youExerciseString == null) {
				youExerciseString = "Not Specified";

			}
			// Best skills follow the same two-field rule, using "youbestskills1" as the deciding
			// field.
			if (youSkillsString1.equals("") || youSkillsString1 == null) {
				youSkillsString = "Not Specified";
			} else {
				if (youSkillsString.equals("") || youSkillsString == null) {
					youSkillsString = "Not Specified";

				}
			}
			// Turns break tags and escaped angle brackets into newlines before HTML rendering.
			// "<br />" is replaced before "br /" so the whole tag goes at once. Example: "x&lt;br
			// /&gt;y" becomes "x&lt;\n&gt;y" at the "br /" step, then "x\n\n&gt;y", then
			// "x\n\n\ny".
			youAboutMeString = youAboutMeString.replace("<br />", "\n");
			youAboutMeString = youAboutMeString.replace("<br>", "\n");
			youAboutMeString = youAboutMeString.replace("</br>", "\n");
			youAboutMeString = youAboutMeString.replace("</ br>", "\n");
			youAboutMeString = youAboutMeString.replace("& lt;", "\n");
			youAboutMeString = youAboutMeString.replace("br /", "\n");
			youAboutMeString = youAboutMeString.replace("& gt;", "\n");
			youAboutMeString = youAboutMeString.replace("&lt;", "\n");
			youAboutMeString = youAboutMeString.replace("&gt;", "\n");
			aboutMeTv.setText(Html.fromHtml(youAboutMeString));
			maritalStatusTV.setText(youCurrentStatusString);
			lookForTV.setText(youLookingString);
			heightTV.setText(youHeightString);
			appearanceTV.setText(youAppearanceString);
			complexionTV.setText(youComplexionString);
			eyesTV.setText(youEyesString);
			hairTV.setText(youHairString);
			featureTV.setText(youFeatureString);
			exerciseTV.setText(youExerciseString);
			// Same replacement sequence as for about-me, applied to the skills text.
			youSkillsString = youSkillsString.replace("<br />", "\n");
			youSkillsString = youSkillsString.replace("<br>", "\n");
			youSkillsString = youSkillsString.replace("</br>", "\n");
			youSkillsString = youSkillsString.replace("</ br>", "\n");
			youSkillsString = youSkillsString.replace("& lt;", "\n");
			youSkillsString = youSkillsString.replace("br /", "\n");
			youSkillsString = youSkillsString.replace("& gt;", "\n");
			youSkillsString = youSkillsString.replace("&lt;", "\n");
			youSkillsString = youSkillsString.replace("&gt;", "\n");
			bestSkillsTV.setText(Html.fromHtml(youSkillsString));
			// Status "0": no photo pager, a "Request photo" button and the gender default image.
			// Any gender value other than "Male" gets the female default.
			if (youPhotoStatus.equals("0")) {
				requestAccess.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.GONE);
				lockIcon.setVisibility(View.GONE);
				requestAccess.setText("Request photo");

				if (youGenderString.equals("Male")) {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
				} else {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
				}

			}
			// Status "1": photos are visible, and each comma-separated URL from "youphotos_list"
			// becomes one bean tagged with the member's name and id.
			if (youPhotoStatus.equals("1")) {
				requestAccess.setVisibility(View.GONE);
				countLayout.setVisibility(View.VISIBLE);
				lockIcon.setVisibility(View.GONE);
				list = new ArrayList<ShowProfilePhotosBean>();
				for (int i = 0; i < youPhotosList.length; i++) {
					ShowProfilePhotosBean bean = new ShowProfilePhotosBean();
					bean.imageUrl = youPhotosList[i];
					bean.setProfileName(youNameString);
					bean.setImageStatus("1");
					bean.setId(visitorIdString);
					list.add(bean);
				}
				// The counter starts at "1/n", or "0/0" when the list is empty. For example, 4
				// photos give "1/4".
				photoCountTV.setText((list.size() == 0 ? "0/" : "1/") + list.size());
				adapter = new ShowPhotosThumbImageAdapter(ShowProfileActivity.this, list, true, true);
				viewPager.setAdapter(adapter);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Position is zero-based, so selecting page 2 of 4 shows "3/4".
					@Override
					public void onPageSelected(int position) {
						photoCountTV.setText((position + 1) + "/" + list.size());
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

				// An empty photo list falls back to the static default image instead of an empty
				// pager.
				if (list.size() == 0) {
					if (youGenderString.equals("Male")) {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
					} else {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
					}
					profilePic.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.GONE);
				} else {
					profilePic.setVisibility(View.GONE);
					viewPager.setVisibility(View.VISIBLE);
				}
			}
			// Status "2": photos are locked, shown by the lock icon and a "Request access" button.
			if (youPhotoStatus.equals("2")) {
				lockIcon.setVisibility(View.VISIBLE);
				requestAccess.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.GONE);
				requestAccess.setText("Request access");
				if (youGenderString.equals("Male")) {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
				} else {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
				}
			}
			// Status "3": a request is already pending, so the button reads "Request sent" and is
			// disabled.
			if (youPhotoStatus.equals("3")) {
				countLayout.setVisibility(View.GONE);
				requestAccess.setText("Request sent");
				requestAccess.setEnabled(false);
				lockIcon.setVisibility(View.VISIBLE);
				if (youGenderString.equals("Male")) {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
				} else {
					profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
				}
			} else {
				// This else belongs only to the status "3" test, so every other status re-enables
				// the button. That undoes a disabled state left over from the previously shown
				// profile.
				requestAccess.setEnabled(true);
			}
			// Status "4": no request button; the pager is built only when the photo count is
			// neither "0" nor empty.
			if (youPhotoStatus.equals("4")) {
				lockIcon.setVisibility(View.GONE);
				requestAccess.setVisibility(View.GONE);
				// equals is called before the null test, so a null count throws here and the catch
				// ends the method.
				if (youPhotosCount.equals("0") || youPhotosCount.equals("") || youPhotosCount == null) {
					if (youGenderString.equals("Male")) {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
					} else {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
					}
				} else {
					countLayout.setVisibility(View.VISIBLE);
					list = new ArrayList<ShowProfilePhotosBean>();
					for (int i = 0; i < youPhotosList.length; i++) {
						ShowProfilePhotosBean bean = new ShowProfilePhotosBean();
						bean.imageUrl = youPhotosList[i];
						bean.setProfileName(youNameString);
						bean.setImageStatus("1");
						bean.setId(visitorIdString);
						list.add(bean);
						lockIcon.setVisibility(View.GONE);
					}
					adapter = new ShowPhotosThumbImageAdapter(ShowProfileActivity.this, list, true, true);
					viewPager.setAdapter(adapter);
					photoCountTV.setText((list.size() == 0 ? "0/" : "1/") + list.size());
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							photoCountTV.setText((position + 1) + "/" + list.size());
						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
					if (list.size() == 0) {
						if (youGenderString.equals("Male")) {
							profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
						} else {
							profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
						}
						profilePic.setVisibility(View.VISIBLE);
						viewPager.setVisibility(View.GONE);
					} else {
						profilePic.setVisibility(View.GONE);
						viewPager.setVisibility(View.VISIBLE);
					}
					// imagePath ("youimage") is also loaded into profilePic, which is hidden on
					// this branch whenever the list is non-empty.
					imageLoader.displayImage(imagePath, profilePic);
					lockIcon.setVisibility(View.GONE);
				}
			}
			// Account status "0" hides the premium icon. INVISIBLE rather than GONE keeps its
			// space in the action bar.
			if (youAccountStatus.equals("0")) {
				premiumIcon.setVisibility(View.INVISIBLE);
			} else {
				premiumIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the custom action bar and sets its fixed visibilities. The previous and next arrows
	 * depend on toShowNextPreviousBtns, which onCreate must set before this call.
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
			// The arrows get click listeners even when hidden, so onClick still receives their ids
			// if they are shown later.
			if (toShowNextPreviousBtns) {
				previousImageLayout.setVisibility(View.VISIBLE);
				nextImageLayout.setVisibility(View.VISIBLE);
			} else {
				previousImageLayout.setVisibility(View.GONE);
				nextImageLayout.setVisibility(View.GONE);
			}
			previousImageLayout.setOnClickListener(this);
			nextImageLayout.setOnClickListener(this);
			mymatcherProgressBar = (MaterialishProgressWheel) findViewById(R.id.my_matcher_progress_bar);
			verifiedIcon = (FasterImageView) findViewById(R.id.actionbar_verified_icon);
			verifiedIcon.setVisibility(View.GONE);
			premiumIcon = (FasterImageView) findViewById(R.id.actionbar_premimum_icon);
			// The back icon closes with RESULT_CANCELED and the reverse animation, the same as
			// onBackPressed.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setResult(Activity.RESULT_CANCELED);
						finish();
						overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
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
	 * Receives the "interaction" broadcast that onUserInteraction sends. It restarts the idle
	 * countdown and stops any running shake.
	 */
	private BroadcastReceiver interactionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// cancel then start resets the countdown to the full 10000 ms.
				timer.cancel();
				timer.start();
				like.clearAnimation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Unregisters the receiver registered in onCreate before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(interactionReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Request code 0 is the one galleryIntent uses for the storage permission pair.
		if (requestCode == 0) {
			// Opens the gallery only when exactly two results come back and both are granted; a
			// partial grant falls to the dialog.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				galleryIntent();
			} else {
				// The negative button dismisses explicitly, while GRANT opens the system settings
				// screen without closing the dialog itself.
				new MaterialDialog.Builder(this).positiveText("GRANT").negativeText("CANCEL").autoDismiss(false)
						.content("Please grant access to  external storage to upload your photo. Enable this under Permissions > Storage ")
						.callback(new MaterialDialog.Callback() {

							@Override
							public void onNegative(MaterialDialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onPositive(MaterialDialog dialog) {
								// Opens this app's details page so storage can be enabled by hand,
								// since the runtime prompt may no longer appear.
								Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivity(intent);
							}
						}).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Starts image picking once both storage permissions are held, otherwise asks for them. The
	 * picked image reaches onActivityResult with code 291, then onImageChosen or onError, and
	 * finally uploadPhotoToServer.
	 */
	private void galleryIntent() {
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getApplicationContext(),
						"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			// BaseActivity.toBack is a static flag set true when leaving for the picker and false
			// when the photo popup opens.
			BaseActivity.toBack = true;
			chooserType = 291;
			// 291 is both the chooser type and the request code matched in onActivityResult.
			// "qqapp" is the folder name passed to the chooser.
			imageChooserManager = new ImageChooserManager(this, 291, "qqapp", true);
			imageChooserManager.setImageChooserListener(this);
			try {
				// choose() returns a path that is kept so reinitializeImageChooser can restore the
				// session if the activity was recreated while the picker was open.
				filePath = imageChooserManager.choose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
				&& ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
			// Both branches make the same request with code 0, so the rationale check does not
			// change behaviour.
			ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
		} else {
			ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
		}
	}

	/**
	 * Sends a like or dislike for the given member and closes or advances on success. Any type
	 * other than "like" goes to the dislike endpoint. The viewer's id, name and status are read
	 * fresh from preferences, not from the cached fields.
	 */
	public void likeOrDislike(final String id, final String type, final String name) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", sharedPreferences.getString("userid", ""));
		params.put("vid", id);
		params.put("name", name);
		params.put("uname", sharedPreferences.getString("username", ""));
		params.put("mystatus", sharedPreferences.getString("mystatus", ""));
		String url = null;
		if (type.equals("like")) {
			url = "https://www.matchsite.example/apiv2/swipe_like.php";
		} else {
			url = "https://www.matchsite.example/apiv2/swipe_dislike.php";
		}
		// Basic authorization: the lowercased stored username and the stored password, joined by
		// ":", Base64-encoded without line wraps. The same header is built for each profile,
		// report, photo-request and upload request in this class.
		client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "")
				.toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
		client.post(url, new HttpHelper(ShowProfileActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is parsed twice. This first pass only checks for success code 10 to
					// run HttpHelper.onBlocked, and its exceptions are printed and ignored.
					JSONObject jsono = new JSONObject(new ResponseHelper(ShowProfileActivity.this).getJSON(new String(
							responseBody, "UTF-8")));
					int code = jsono.getInt("success");
					if (code == 10) {
						new HttpHelper(ShowProfileActivity.this).onBlocked();
					}
				} catch (JSONException | UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String content = null;
				try {
					content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (content != null) {
					try {
						JSONObject js = new JSONObject(content);
						if (js.getString("success").equals("1")) {
							// Called from a search results list, the screen moves to the next id
							// instead of closing. Any other caller gets the result set in onClick,
							// delivered by finish.
							if (!typeString.equals("searchresults")) {
								finish();
								overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
							} else
								nextProfile();
						} else {
							Toast.makeText(ShowProfileActivity.this, js.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Status 0 (no response) calls the method again with the same arguments on every
				// such failure. 401 shows HttpHelper's dialog, and anything else shows a generic
				// toast.
				if (statusCode == 0) {
					likeOrDislike(id, type, name);
				} else if (statusCode == 401) {
					HttpHelper util = new HttpHelper(ShowProfileActivity.this);
					util.showDialog();
				} else {
					try {
						Toast.makeText(
								ShowProfileActivity.this,
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Bound in onCreate and read by compareHangouts, compareInterests, compareHobbies and the
	 * row-hiding checks after a load.
	 */
	TextView drinkingTV;
	TextView smokingTV;
	TextView eatingTV;
	TextView interestCommonTV;
	TextView musicTV;
	TextView readingTV;
	TextView moviesTV;
	TextView cuisinesTV;
	TextView hobbiesCommonTV;
	TextView hobbiesTV;
	TextView entTV;

	/**
	 * Fetches the profile of visitorIdString and fills the whole screen. It is also called again
	 * by nextProfile and the previous button, so each call overwrites every field from the new
	 * response. Nothing is sent when the cached "network_state" preference is false.
	 */
	private void loadProfileData() {
		try {
			// Action buttons stay hidden until a successful response, so they cannot act on stale
			// or missing data.
			btnsLayout.setVisibility(View.GONE);
			if (sharedPreferences.getBoolean("network_state", false) == true) {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// Allows up to 60000 ms for the response.
				client.setTimeout(60000);

				String url1 = null;
				url1 = Constants.showProfileUrl;
				client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
				params.put("id", myIdString);
				params.put("vid", visitorIdString);
				client.post(url1, new HttpHelper(ShowProfileActivity.this).getAuthParams(params),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// Reset on any success so a later status-0 failure gets its own
								// single retry.
								profileRetried = false;
								try {
									String content = null;
									try {
										content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody, "UTF-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									if (content != null) {
										try {
											JSONObject js = new JSONObject(content);
											String s = js.getString("success");
											// "1" is the only success code; "10", "100" and "0"
											// are handled at the end, and other values do nothing.
											if (s.equals("1")) {
												mymatcherProgressBar.setVisibility(View.GONE);
												// Scrolls to the top so a profile reached through
												// next or previous starts at its header.
												root.fullScroll(ScrollView.FOCUS_UP);
												// A value of "0" sets the flag, so the viewer must
												// add a photo before liking, disliking or messaging.
												toShowPhoto = js.getString("myphoto").equals("0") ? true : false;
												toShowInterests = js.getString("interest").equals("0") ? true : false;
												toShowHobbies = js.getString("hobby").equals("0") ? true : false;
												endChatString = js.getString("endchat");
												myCityString = js.getString("mycity");
												myCountryString = js.getString("mycountry");
												myProfessionString = js.getString("myprofession");
												myReligionString = js.getString("myreligion");
												myDrinkString = js.getString("mydrink");
												mySmokeString = js.getString("mysmoke");
												myEatString = js.getString("myeat");
												myEducationString = js.getString("myeducation");
												myInComeString = js.getString("myincome");
												myHobbiesString = js.getString("myhobbies");
												myEntString = js.getString("myent");
												myLanguageString = js.getString("mylanguage");
												myMusicString = js.getString("mymusic");
												myReadingString = js.getString("myreading");
												myFoodString = js.getString("myfood");
												myMoviesString = js.getString("mymovies");
												imagePath = js.getString("youimage");
												myCurrentStatusString = js.getString("mycurrent_status");
												myHeightString = js.getString("myheight");
												myAppearanceString = js.getString("myappearance");
												myEyesString = js.getString("myeyes");
												myHairString = js.getString("myhair");
												myFeatureString = js.getString("myfeature");
												myComplexionString = js.getString("mycomplexion");
												myExerciseString = js.getString("myexercise");
												youNameString = js.getString("youname");
												youOnlineStatus = js.getString("youonlinestatus");
												youPhotoStatus = js.getString("youimagestatus");
												youCityString = js.getString("youcity");
												((TextView) findViewById(R.id.show_profile_location))
														.setText(youCityString);
												// isEmpty also hides the city TextView itself, and
												// the surrounding location layout goes when the city
												// is blank or "Not Specified".
												if (isEmpty((TextView) findViewById(R.id.show_profile_location)))
													findViewById(R.id.layout_location).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_location).setVisibility(View.VISIBLE);
												youCountryString = js.getString("youcountry");
												youProfessionString = js.getString("common_profession");
												youReligionString = js.getString("common_religion");
												photoListString = js.getString("youphotos_list");
												// An empty list string gives an empty array, because
												// splitting "" on "," would give one empty element.
												// Example: "a.jpg,b.jpg" gives 2 entries.
												if (photoListString.equals(""))
													youPhotosList = new String[0];
												else
													youPhotosList = photoListString.split(",");
												youDrinkString = js.getString("common_drink");
												youSmokeString = js.getString("common_smoke");
												youEatString = js.getString("common_eat");
												youEducationString = js.getString("common_education");
												youInComeString = js.getString("common_income");
												youHobbiesString = js.getString("common_hobbies");
												youEntString = js.getString("common_entertainment");
												youLanguageString = js.getString("youlanguage");
												youMusicString = js.getString("common_music");
												youReadingString = js.getString("common_reading");
												youFoodString = js.getString("common_food");
												youMoviesString = js.getString("common_movies");
												youCurrentStatusString = js.getString("youcurrent_status");
												youHeightString = js.getString("youheight");
												youAppearanceString = js.getString("youappearance");
												youEyesString = js.getString("youeyes");
												youHairString = js.getString("youhair");
												youFeatureString = js.getString("youfeature");
												youLookingString = js.getString("youlooking");
												youComplexionString = js.getString("youcomplexion");
												youExerciseString = js.getString("youexercise");
												youFriendshipString = js.getString("youfriendship");
												youDatingString = js.getString("youdating");
												youIntrenetString = js.getString("youinternet");
												youActivityString = js.getString("youactivity");
												youFinditString = js.getString("youfindit");
												youRelationshipString = js.getString("yousrelationship");
												youAboutMeString = js.getString("youaboutme");
												youSkillsString = js.getString("youbestskills");
												youAboutMeString1 = js.getString("youaboutme1");
												youSkillsString1 = js.getString("youbestskills1");
												youAgeString = js.getString("youage");
												youPhotoString = js.getString("youphotos");
												youAboutmeStatus = js.getString("youaboutmestatus");
												youSkillsStatus = js.getString("youbestskillsstatus");
												youFbStatus = js.getString("youfbstatus");
												youPhotoStatus = js.getString("youimagestatus");
												youMobileNoStatus = js.getString("youmobilenumberstatus");
												youNameString = js.getString("youname");
												youGenderString = js.getString("yougender");
												youAccountStatus = js.getString("youmystatus");
												youOnlineStatus = js.getString("youonlinestatus");
												youLikeStatus = js.getString("youilike");
												youPhotosCount = js.getString("youphotos");
												// The photo count field doubles as the common-photos
												// text.
												photoCommonTV.setText(youPhotosCount);
												youWaveStatus = js.getString("youwavestatus");
												youDislikeStatus = js.getString("youdislikestatus");
												youRplyStatus = js.getString("youwavestatus1");
												youMessageStatus = js.getString("youmessagestatus");
												youMessageStatus = js.getString("youmessagestatus");
												youAdminBanned = js.getString("youadminbanned");
												youBlockList1 = js.getString("youblocklist1");
												youBlockList2 = js.getString("youblocklist2");
												// The "Filtered!" dialog shows this value.
												youFlr = js.getString("youflr");
												youFlr1 = js.getString("youflr1");
												youProfileStatus = js.getString("youprofilestatus");
												maritalStatusTV.setText(youCurrentStatusString);
												lookForTV.setText(youLookingString);
												heightTV.setText(youHeightString);
												appearanceTV.setText(youAppearanceString);
												eyesTV.setText(youEyesString);
												hairTV.setText(youHairString);
												featureTV.setText(youFeatureString);
												complexionTV.setText(youComplexionString);
												exerciseTV.setText(youExerciseString);
												// The interests section title comes straight from
												// the server's "common" field.
												interestCommonTitleTV.setText(js.getString("common"));

												// Overwrites the value read from "youlanguage"
												// before compareValues renders languages.
												youLanguageString = js.getString("common_language");

												// Must follow the field assignments above: it
												// replaces blanks with "Not Specified" and builds
												// the photo area from them.
												correctResult();
												compareHangouts(js.getInt("common_hangout_count"));
												compareInterests(js.getInt("common_interest_count"));
												compareHobbies(js.getInt("common_hobby_count"));
												compareValues(js.getInt("common_backval_count"));
												mobileNumberTV.setText(js.getString("mobile_status"));
												facebookTV.setText(js.getString("fb_status"));
												// Like and dislike are active only when neither a
												// wave nor a dislike has been recorded. Otherwise
												// their listeners are removed and the disabled
												// images shown.
												if (youWaveStatus.equals("0") && youDislikeStatus.equals("0")) {
													isDisabled = false;
													like.setOnClickListener(ShowProfileActivity.this);
													dislike.setOnClickListener(ShowProfileActivity.this);
													like.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.quickmatch_like));
													dislike.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.quickmatch_unlike));
												} else {
													isDisabled = true;
													like.setOnClickListener(null);
													dislike.setOnClickListener(null);
													like.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.disabled_like));
													dislike.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.disabled_dislike));
												}
												// The server's status text decides visibility:
												// exactly "Not Verified" hides the badge, and any
												// other text shows it with the verified icon.
												if (mobileNumberTV.getText().toString().equals("Not Verified")) {
													mobileNumberTV.setVisibility(View.GONE);
												} else {
													mobileNumberTV.setVisibility(View.VISIBLE);
													Drawable img = getResources().getDrawable(R.drawable.phone_verified);
													mobileNumberTV.setCompoundDrawablesWithIntrinsicBounds(img, null,
															null, null);
												}
												if (facebookTV.getText().toString().equals("Not Verified")) {
													facebookTV.setVisibility(View.GONE);
												} else {
													facebookTV.setVisibility(View.VISIBLE);
													Drawable img = getResources().getDrawable(R.drawable.facebook_verified);
													facebookTV.setCompoundDrawablesWithIntrinsicBounds(img, null, null,
															null);
												}
												// The whole verification row goes only when both
												// badges are hidden.
												if (mobileNumberTV.getText().toString().equals("Not Verified")
														&& facebookTV.getText().toString().equals("Not Verified")) {
													verifyLayout.setVisibility(View.GONE);
												} else
													verifyLayout.setVisibility(View.VISIBLE);
												// Chat is hidden when the member is offline ("0") or
												// when the viewer's own cached status is "0".
												if (youOnlineStatus.equals("0"))
													chatBtn.setVisibility(View.GONE);
												else if (myOwnStatusString.equals("0"))
													chatBtn.setVisibility(View.GONE);
												else
													chatBtn.setVisibility(View.VISIBLE);
												// Profile status "1" overrides the choices above:
												// all action listeners are removed and the banned
												// strip is shown.
												if (youProfileStatus.equals("1")) {
													isDisabled = true;
													like.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.disabled_like));
													dislike.setBackgroundDrawable(getResources().getDrawable(
															R.drawable.disabled_dislike));
													bannedStrip.setVisibility(View.VISIBLE);
													like.setOnClickListener(null);
													dislike.setOnClickListener(null);
													sendMessage.setOnClickListener(null);
													chatBtn.setOnClickListener(null);
													blockUser.setOnClickListener(null);
													reportUser.setOnClickListener(null);
													requestAccess.setOnClickListener(null);

													// Joins the non-empty server messages with newlines.
													// Example: admin "A", first list "", second list "C"
													// gives "A\nC".
													errorString = "";
													if (!youAdminBanned.equals("")) {
														errorString = youAdminBanned;
													}
													if (!youBlockList1.equals("")) {
														if (errorString.equals("")) {
															errorString = youBlockList1;
														} else {
															errorString = errorString + "\n" + youBlockList1;
														}
													}
													if (!youBlockList2.equals("")) {
														if (errorString.equals("")) {
															errorString = youBlockList2;
														} else {
															errorString = errorString + "\n" + youBlockList2;
														}
													}
													bannedStripText.setText(errorString);
												} else {
													bannedStrip.setVisibility(View.GONE);
													sendMessage.setOnClickListener(ShowProfileActivity.this);
													chatBtn.setOnClickListener(ShowProfileActivity.this);
													blockUser.setOnClickListener(ShowProfileActivity.this);
													reportUser.setOnClickListener(ShowProfileActivity.this);
													requestAccess.setOnClickListener(ShowProfileActivity.this);
												}
												// Replaces the "Loading...." placeholder, e.g. "Sam,
												// 27".
												actionbarTitleTextView.setText(youNameString + ", " + youAgeString);
												// Notifies the viewed user about this profile visit
												if (js.getString("channel_status").equals("0")) {
													// The visit notice is built from the response's
													// channel name and image plus the stored
													// "visitor_channel_text".
													sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
													JSONObject message = new JSONObject();
													try {
														message.put("nick", js.getString("channel_name"));
														message.put("to", sharedPreferences.getString("userid", ""));
														message.put("text", "visiter");
														message.put("channel", visitorIdString);
														message.put("message", sharedPreferences.getString(
																"visitor_channel_text", ""));
														message.put("type", "notification");
														message.put("image", js.getString("channel_image"));
													} catch (JSONException e) {
														e.printStackTrace();
													}
													// The body is the URL-encoded JSON posted as the
													// entity, and the response is ignored in both
													// callbacks.
													String url = "https://www.matchsite.example/pub?id=" + visitorIdString;
													AsyncHttpClient client = new AsyncHttpClient();
													String messageText = "";
													try {
														// URLEncoder encodes spaces as "+", so they are
														// turned into "%20".
														messageText = URLEncoder.encode(message.toString(), "UTF-8")
																.replace("+", "%20");

													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
													StringEntity entity = null;
													try {
														entity = new StringEntity(messageText);
													} catch (UnsupportedEncodingException e) {
														e.printStackTrace();
													}
													client.post(ShowProfileActivity.this, url, entity,
															"application/json", new AsyncHttpResponseHandler() {

																@Override
																public void onSuccess(int statusCode, Header[] headers,
																		byte[] responseBody) {

																}

																@Override
																public void onFailure(int statusCode, Header[] headers,
																		byte[] responseBody, Throwable error) {

																}
															});
												}
												// Reveals the content and buttons only after every
												// field above is set.
												sendMessage.setVisibility(View.VISIBLE);
												sendMessageSpace.setVisibility(View.GONE);
												btnsLayout.setVisibility(View.VISIBLE);
												root.setVisibility(View.VISIBLE);
												progressBar.setVisibility(View.GONE);
												// Each isEmpty call hides its own TextView and
												// returns true for blank or "Not Specified" text;
												// the enclosing layout is hidden to match.
												if (isEmpty(eyesTV))
													findViewById(R.id.layout_eyes).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_eyes).setVisibility(View.VISIBLE);
												if (isEmpty(appearanceTV))
													findViewById(R.id.layout_appearance).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_appearance).setVisibility(View.VISIBLE);
												if (isEmpty(hairTV))
													findViewById(R.id.layout_hair).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_hair).setVisibility(View.VISIBLE);
												if (isEmpty(featureTV))
													findViewById(R.id.layout_feature).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_feature).setVisibility(View.VISIBLE);
												if (isEmpty(complexionTV))
													findViewById(R.id.layout_complexion).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_complexion).setVisibility(View.VISIBLE);
												if (isEmpty(exerciseTV))
													findViewById(R.id.layout_exercise).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_exercise).setVisibility(View.VISIBLE);
												if (isEmpty(lookForTV))
													findViewById(R.id.layout_lookfor).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_lookfor).setVisibility(View.VISIBLE);
												if (isEmpty(aboutMeTv))
													findViewById(R.id.profiledetailes_row3).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetailes_row3).setVisibility(View.VISIBLE);

												if (isEmpty(drinkingTV))
													findViewById(R.id.layout_drinking).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_drinking).setVisibility(View.VISIBLE);
												if (isEmpty(smokingTV))
													findViewById(R.id.layout_smoking).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_smoking).setVisibility(View.VISIBLE);
												if (isEmpty(eatingTV))
													findViewById(R.id.layout_eating).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_eating).setVisibility(View.VISIBLE);
												// A section row goes only when all of its fields are
												// empty. The same rule is used for rows 5, 6 and 7
												// below.
												if (isEmpty(drinkingTV) && isEmpty(smokingTV) && isEmpty(eatingTV))
													findViewById(R.id.profiledetails_row4).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetails_row4).setVisibility(View.VISIBLE);

												if (isEmpty(professionTV))
													findViewById(R.id.layout_profession).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_profession).setVisibility(View.VISIBLE);
												if (isEmpty(religionTV))
													findViewById(R.id.layout_religion).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_religion).setVisibility(View.VISIBLE);
												if (isEmpty(educationTV))
													findViewById(R.id.layout_education).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_education).setVisibility(View.VISIBLE);
												if (isEmpty(incomeTV))
													findViewById(R.id.layout_income).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_income).setVisibility(View.VISIBLE);
												if (isEmpty(languagesTV))
													findViewById(R.id.layout_languages).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_languages).setVisibility(View.VISIBLE);

												// Hides the whole background-values row when all
												// five values are empty.
												if (isEmpty(professionTV) && isEmpty(religionTV) && isEmpty(educationTV)
														&& isEmpty(incomeTV) && isEmpty(languagesTV))
													findViewById(R.id.profiledetails_row5).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetails_row5).setVisibility(View.VISIBLE);

												if (isEmpty(musicTV))
													findViewById(R.id.layout_music).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_music).setVisibility(View.VISIBLE);
												if (isEmpty(readingTV))
													findViewById(R.id.layout_reading).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_reading).setVisibility(View.VISIBLE);
												if (isEmpty(moviesTV))
													findViewById(R.id.layout_movies).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_movies).setVisibility(View.VISIBLE);
												if (isEmpty(cuisinesTV))
													findViewById(R.id.layout_cuisines).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_cuisines).setVisibility(View.VISIBLE);

												if (isEmpty(musicTV) && isEmpty(readingTV) && isEmpty(moviesTV)
														&& isEmpty(cuisinesTV))
													findViewById(R.id.profiledetails_row6).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetails_row6).setVisibility(View.VISIBLE);

												if (isEmpty(hobbiesTV))
													findViewById(R.id.layout_hobbies).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_hobbies).setVisibility(View.VISIBLE);
												if (isEmpty(entTV))
													findViewById(R.id.layout_entertainment).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_entertainment).setVisibility(View.VISIBLE);

												if (isEmpty(hobbiesTV) && isEmpty(entTV))
													findViewById(R.id.profiledetails_row7).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetails_row7).setVisibility(View.VISIBLE);
												if (isEmpty(bestSkillsTV))
													findViewById(R.id.profiledetails_row8).setVisibility(View.GONE);
												else
													findViewById(R.id.profiledetails_row8).setVisibility(View.VISIBLE);
												if (isEmpty(heightTV))
													findViewById(R.id.layout_height).setVisibility(View.GONE);
												else
													findViewById(R.id.layout_height).setVisibility(View.VISIBLE);

											} else if (s.equals("10")) {

												// Code "10" hands off to ProfileBannedAlert for the
												// viewer's own banned state.
												ProfileBannedAlert.ProfileBanedAlert(ShowProfileActivity.this);
											} else if (s.equals("100")) {
												// Code "100" shows the server's own message.
												String msg = js.getString("msg");
												Toast.makeText(ShowProfileActivity.this, msg, Toast.LENGTH_SHORT)
														.show();
											} else if (s.equals("0")) {
												// Code "0" shows the generic connection message.
												Toast.makeText(
														ShowProfileActivity.this,
														"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								if (statusCode == 0 && !profileRetried) {
									profileRetried = true;
									loadProfileData();
								} else if (statusCode == 401) {
									// A 401 ends the retry chain and shows HttpHelper's
									// authentication dialog.
									profileRetried = false;
									HttpHelper util = new HttpHelper(ShowProfileActivity.this);
									util.showDialog();
								} else {
									profileRetried = false;
									try {
										Toast.makeText(
												ShowProfileActivity.this,
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
			} else {
				// With no cached network, the screen stays in its loading state until the user
				// leaves or moves on.
				Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * profilePic shows the gender default or a single image when the photo pager is not shown.
	 */
	ImageView profilePic;
	/**
	 * Ids the previous and next arrows step through, taken from the "userids_list" extra.
	 */
	private ArrayList<String> userIdsArrayList;
	TextView hangoutCommmonTV;
	private String myGenderString;

	/**
	 * Moves to the next id in userIdsArrayList, wrapping to the start, and reloads. The screen is
	 * reset to the default image and loading state first, so the old profile is not visible while
	 * the new one loads.
	 */
	private void nextProfile() {
		// The image is reset before the network check, so the default picture stays even when the
		// move is refused for lack of network.
		profilePic.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		if (youGenderString.equals("Male")) {
			profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
		} else {
			profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
		}
		lockIcon.setVisibility(View.GONE);
		try {
			root.setVisibility(View.GONE);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// showIdPosition only changes when the cached network flag allows a reload, so an
			// offline press leaves the position where it was.
			if (sharedPreferences.getBoolean("network_state", false) == true) {
				// Wraps around to the first profile after the last one
				if (showIdPosition == userIdsArrayList.size() - 1) {
					// With 3 ids, position 2 becomes -1 and then 0, so the list wraps to the first
					// id.
					showIdPosition = -1;
					showIdPosition++;
					myMatchsListPos = showIdPosition;
					visitorIdString = userIdsArrayList.get(showIdPosition);
				} else {
					// From position 0 with 3 ids, this moves to 1. A starting position of -1 from
					// a failed indexOf moves to 0.
					showIdPosition++;
					myMatchsListPos = showIdPosition;
					visitorIdString = userIdsArrayList.get(showIdPosition);
				}
				// The three branches below make the same calls in slightly different orders.
				if (showIdPosition <= userIdsArrayList.size() - 1) {
					if (showIdPosition == 0) {
						previousImageLayout.setVisibility(View.VISIBLE);
						nextImageLayout.setVisibility(View.VISIBLE);
						loadProfileData();
						progressBar.setVisibility(View.VISIBLE);
						mymatcherProgressBar.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Loading....");
						requestAccess.setVisibility(View.GONE);
						premiumIcon.setVisibility(View.INVISIBLE);
						verifiedIcon.setVisibility(View.GONE);

					} else if (showIdPosition == userIdsArrayList.size() - 1) {
						premiumIcon.setVisibility(View.INVISIBLE);
						previousImageLayout.setVisibility(View.VISIBLE);
						nextImageLayout.setVisibility(View.VISIBLE);
						loadProfileData();
						progressBar.setVisibility(View.VISIBLE);
						mymatcherProgressBar.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Loading....");
						requestAccess.setVisibility(View.GONE);
						verifiedIcon.setVisibility(View.GONE);
					} else {
						previousImageLayout.setVisibility(View.VISIBLE);
						nextImageLayout.setVisibility(View.VISIBLE);
						loadProfileData();
						progressBar.setVisibility(View.VISIBLE);
						premiumIcon.setVisibility(View.INVISIBLE);
						mymatcherProgressBar.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Loading....");
						requestAccess.setVisibility(View.GONE);
						verifiedIcon.setVisibility(View.GONE);
					}

				}
			} else {
				Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles returns from the interest and hobby editors, the camera preview, the Facebook picker
	 * and the gallery chooser. For any other code a progress dialog is shown and then dismissed at
	 * once. super is called last, even after an exception.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 10001 is the interests editor. Once it succeeds, a pending hobbies prompt is
			// triggered by clicking like again, which routes to the hobbies editor.
			if (requestCode == 10001 && resultCode == RESULT_OK) {
				toShowInterests = false;
				if (toShowHobbies)
					like.performClick();
			} else if (requestCode == 10002 && resultCode == RESULT_OK) {
				toShowHobbies = false;
			} else {

				// Shown before the request code is checked. The upload callbacks or the branches
				// below must dismiss it.
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("Uploading Photo");
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				// 4004 is the camera preview. Its result carries a local file path under
				// "result_path"; without that extra nothing is uploaded and the dialog stays up.
				if (requestCode == 4004 && resultCode == RESULT_OK) {
					if (data.hasExtra("result_path")) {
						try {
							uploadPhotoToServer(data.getExtras().getString("result_path"));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else if (requestCode == 4004 && resultCode == RESULT_CANCELED) {
					// A cancelled pick reopens the photo popup, because the photo prompt is still
					// pending.
					progressDialog.dismiss();
					showPhotoDialog();
				} else if (requestCode == 4006 && resultCode == RESULT_OK) {
					// 4006 is the Facebook picker, which returns an image reference under
					// "imagepath".
					uploadFbPic(data.getStringExtra("imagepath"));
				} else if (requestCode == 4006 && resultCode == RESULT_CANCELED) {
					progressDialog.dismiss();
					showPhotoDialog();
				} else if (requestCode == 291 && resultCode == RESULT_OK) {
					// The manager is null when the activity was recreated while the picker was
					// open; it is rebuilt from chooserType and filePath before the result is
					// submitted.
					if (imageChooserManager == null) {
						reinitializeImageChooser();
					}
					imageChooserManager.submit(requestCode, data);
				} else {
					// Any other result closes the dialog opened above right away.
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called after the handling above so the base class and any fragments still see the
		// result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes with RESULT_CANCELED and the reverse slide animation, matching the back icon.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * The chooser may call back off the main thread, so dialog and toast work is posted to the UI
	 * thread. The dialog may not exist, hence the empty catch.
	 */
	@Override
	public void onError(String reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(ShowProfileActivity.this, "Error Uploading Photo", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Uploads the chooser's thumbnail file instead of the full-size image. Going through File and
	 * Uri only turns the thumbnail path into a string.
	 */
	@Override
	public void onImageChosen(final ChosenImage image) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					uploadPhotoToServer(Uri.parse(new File(image.getFileThumbnail()).toString()).toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Rebuilds the chooser with the saved type and output path so a pending pick can be delivered
	 * after the activity is recreated.
	 */
	private void reinitializeImageChooser() {
		try {
			imageChooserManager = new ImageChooserManager(this, chooserType, "qqapp", true);
			imageChooserManager.setImageChooserListener(this);
			imageChooserManager.reinitialize(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends either a block or a report, depending on blockTypeString, with the fields the two
	 * dialogs in onClick fill in. On success the profile's actions are turned off and the server
	 * message is shown in the banned strip.
	 */
	protected void reportAbuseAndBlock() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// The cached network flag is checked first. Offline, only a toast is shown.
		if (sharedPreferences.getBoolean("network_state", false) == true) {
			// A Holo dialog theme wrapper gives this progress dialog its look, independent of the
			// activity theme.
			progressDialog = new ProgressDialog(new ContextThemeWrapper(ShowProfileActivity.this,
					android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			String url = null;
			url = Constants.reportAbuseUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			// content holds the chosen spinner item, or "" for a block, and expl holds the report
			// text or "".
			params.put("id", myIdString);
			params.put("vid", visitorIdString);
			params.put("vname", youNameString);
			params.put("uname", myNameString);
			params.put("content", abuseContentString);
			params.put("type", blockTypeString);
			params.put("expl", abuseExplString);
			client.post(url, new HttpHelper(ShowProfileActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = null;
					try {
						content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {
						try {
							JSONObject js = new JSONObject(content);
							String s = js.getString("success");

							// Success removes every action listener, so the member cannot be
							// liked, messaged or reported again from this screen.
							if (s.equals("1")) {
								isDisabled = true;
								like.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_like));
								dislike.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_dislike));
								String msg = js.getString("msg");
								bannedStripText.setText(msg);
								bannedStrip.setVisibility(View.VISIBLE);
								like.setOnClickListener(null);
								dislike.setOnClickListener(null);
								sendMessage.setOnClickListener(null);
								chatBtn.setOnClickListener(null);
								blockUser.setOnClickListener(null);
								reportUser.setOnClickListener(null);
								requestAccess.setOnClickListener(null);
							}
							if (s.equals("2")) {

							}
							// Codes are checked as separate ifs, so at most one matches because
							// the values differ.
							if (s.equals("10")) {

								ProfileBannedAlert.ProfileBanedAlert(ShowProfileActivity.this);
							}
							if (s.equals("100")) {
								String msg = js.getString("msg");
								Toast.makeText(ShowProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
							if (s.equals("0")) {
								Toast.makeText(
										ShowProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					}
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
					// Status 0 retries once, guarded by reportRetried; the button handlers reset
					// that flag before a new request.
					if (statusCode == 0 && !reportRetried) {
						reportRetried = true;
						reportAbuseAndBlock();
					} else if (statusCode == 401) {
						HttpHelper util = new HttpHelper(ShowProfileActivity.this);
						util.showDialog();
					} else {
						try {
							Toast.makeText(
									ShowProfileActivity.this,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Asks the member for photo access and, on success, notifies them through the notification
	 * channel. The button turns into a disabled "Request Sent" so the same request is not sent
	 * twice from this view.
	 */
	private void requestPhoto() {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false) == true) {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(ShowProfileActivity.this,
					android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			String url = null;
			url = Constants.showProfileReqPhotoUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", myIdString);
			params.put("vid", visitorIdString);
			client.post(url, new HttpHelper(ShowProfileActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = null;
					try {
						content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {
						try {
							JSONObject js = new JSONObject(content);
							String s = js.getString("success");

							// Updates the button without reloading the profile. A reload would
							// show "Request sent" through photo status "3".
							if (s.equals("1")) {
								requestAccess.setText("Request Sent");
								requestAccess.setEnabled(false);
								sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								// The notice uses the viewer's stored name and the
								// "requestphoto_channel_text" preference, with text
								// "photorequest"; the channel is the member's id.
								JSONObject message = new JSONObject();
								message.put("nick", sharedPreferences.getString("username", ""));
								message.put("to", sharedPreferences.getString("userid", ""));
								message.put("text", "photorequest");
								message.put("channel", visitorIdString);
								message.put("message", sharedPreferences.getString("requestphoto_channel_text", ""));
								message.put("type", "notification");
								message.put("image", js.getString("channel_image"));
								String url = "https://www.matchsite.example/pub?id=" + visitorIdString;
								AsyncHttpClient client = new AsyncHttpClient();
								String messageText = "";
								try {
									// Same encoding as the visit notice: URL-encoded JSON with
									// spaces as "%20". Its response is ignored.
									messageText = URLEncoder.encode(message.toString(), "UTF-8").replace("+", "%20");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								StringEntity entity = null;
								try {
									entity = new StringEntity(messageText);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								client.post(ShowProfileActivity.this, url, entity, "application/json", new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

									}

									@Override
									public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
											Throwable error) {

									}
								});
							}
							if (s.equals("2")) {

							}
							if (s.equals("10")) {

								ProfileBannedAlert.ProfileBanedAlert(ShowProfileActivity.this);
							}
							if (s.equals("100")) {
								String msg = js.getString("msg");
								Toast.makeText(ShowProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
							if (s.equals("0")) {
								Toast.makeText(
										ShowProfileActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					}
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
					// Status 0 calls requestPhoto again on each such failure, with no retry flag,
					// and each attempt shows a new progress dialog.
					if (statusCode == 0) {
						requestPhoto();
					} else if (statusCode == 401) {
						HttpHelper util = new HttpHelper(ShowProfileActivity.this);
						util.showDialog();
					} else {
						try {
							Toast.makeText(
									ShowProfileActivity.this,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Single dispatch for every button registered with this listener. Like, dislike, message and
	 * chat first check the three prompt flags, so the first pending prompt (photo, then interests,
	 * then hobbies) runs instead of the action. Each case runs inside one try block that prints
	 * any exception.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			// Dislike is sent before the result is set; both happen before likeOrDislike's success
			// handler can call finish, so the caller receives "dislike".
			case R.id.show_dislike:
				// Example: toShowPhoto false and toShowInterests true opens the interests editor
				// with code 10001 even if toShowHobbies is also true.
				if (!toShowPhoto && !toShowHobbies && !toShowInterests) {
					likeOrDislike(visitorIdString, "dislike", youNameString);
					setResult(Activity.RESULT_OK, new Intent().putExtra("type", "dislike"));
				} else if (toShowPhoto) {
					showPhotoDialog();
				} else if (toShowInterests) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "interests")
									.putExtra("cuisines", "").putExtra("movies", "").putExtra("reading", "")
									.putExtra("next", true).putExtra("music", ""), 10001);
					overridePendingTransition(R.anim.pull_in_top, 0);
				} else if (toShowHobbies) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "hobbies")
									.putExtra("ent", "").putExtra("hobbies", ""), 10002);
					overridePendingTransition(R.anim.pull_in_top, 0);
				}
				break;
			// The next arrow shares nextProfile with the search-results flow in likeOrDislike.
			case R.id.next_button_layout:
				nextProfile();
				break;
			// Mirror of nextProfile that steps back one id and wraps from the first to the last.
			case R.id.previous_button_layout:
				try {
					profilePic.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.GONE);
					if (youGenderString.equals("Male")) {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
					} else {
						profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
					}
					lockIcon.setVisibility(View.GONE);

					root.setVisibility(View.GONE);
					actionbarSubTitleTextView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					if (sharedPreferences.getBoolean("network_state", false) == true) {
						// Wraps around to the last profile before the first one
						if (showIdPosition == 0) {
							// With 3 ids, position 0 becomes 3 and then 2, the last index.
							showIdPosition = userIdsArrayList.size();
							showIdPosition--;
							myMatchsListPos = showIdPosition;
							visitorIdString = userIdsArrayList.get(showIdPosition);
						} else {
							showIdPosition--;
							myMatchsListPos = showIdPosition;
							visitorIdString = userIdsArrayList.get(showIdPosition);
						}
						// After the step above the index is at least 0, so a profile load is made
						// in both branches.
						if (showIdPosition >= 0) {
							if (showIdPosition == 0) {
								previousImageLayout.setVisibility(View.VISIBLE);
								nextImageLayout.setVisibility(View.VISIBLE);
								actionbarTitleTextView.setText("Loading....");
								loadProfileData();
								progressBar.setVisibility(View.VISIBLE);
								mymatcherProgressBar.setVisibility(View.VISIBLE);
								requestAccess.setVisibility(View.GONE);
								verifiedIcon.setVisibility(View.GONE);
							} else {
								previousImageLayout.setVisibility(View.VISIBLE);
								nextImageLayout.setVisibility(View.VISIBLE);
								loadProfileData();
								progressBar.setVisibility(View.VISIBLE);
								mymatcherProgressBar.setVisibility(View.VISIBLE);
								actionbarTitleTextView.setText("Loading....");
								requestAccess.setVisibility(View.GONE);
								verifiedIcon.setVisibility(View.GONE);
							}
						}
					} else {
						Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The result is set before the request, so a later finish delivers "like" to the
			// caller.
			case R.id.show_like:
				if (!toShowPhoto && !toShowHobbies && !toShowInterests) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("type", "like"));
					likeOrDislike(visitorIdString, "like", youNameString);
				} else if (toShowPhoto) {
					showPhotoDialog();
				} else if (toShowInterests) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "interests")
									.putExtra("cuisines", "").putExtra("movies", "").putExtra("reading", "")
									.putExtra("next", true).putExtra("music", ""), 10001);
					overridePendingTransition(R.anim.pull_in_top, 0);
				} else if (toShowHobbies) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "hobbies")
									.putExtra("ent", "").putExtra("hobbies", ""), 10002);
					overridePendingTransition(R.anim.pull_in_top, 0);
				}
				break;

			// Message opens the inbox thread, unless the viewer's status is "0" and messaging is
			// restricted. In that case an upgrade screen is opened for one stored country, and
			// nothing happens for other countries.
			case R.id.show_message:
				if (!toShowPhoto && !toShowHobbies && !toShowInterests) {
					try {
						sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false) == true) {
							sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							// Reloads the viewer's status and id so a change made elsewhere since
							// onCreate is taken into account.
							myOwnStatusString = sharedPreferences.getString("mystatus", "");
							myIdString = sharedPreferences.getString("userid", "");
							if (myOwnStatusString.equals("0")) {
								// && binds tighter than ||, so this is (reply "0" and message "0")
								// or account "0". For example, reply "1", message "0" and account
								// "0" still takes the upgrade path.
								if (youRplyStatus.equals("0") && youMessageStatus.equals("0") || youAccountStatus.equals("0")) {
									try {
										sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
										if (sharedPreferences.getBoolean("network_state", false) == true) {
											// The stored country is trimmed and must match
											// exactly.
											if (sharedPreferences.getString("country", "").trim().equals("India")) {
												Intent intent1 = new Intent(ShowProfileActivity.this,
														BaseActivity.class);
												intent1.putExtra("type", "sendmessage");
												intent1.putExtra("vid", visitorIdString);
												intent1.putExtra("my_id", "");
												intent1.putExtra("screen", "upgrade");
												SharedPreferences.Editor refer = sharedPreferences.edit();
												refer.putString("upgrade_refer", "showprofile_message");
												refer.commit();
												startActivity(intent1);
												// finishAffinity closes this activity and the ones
												// below it in the task, so the upgrade screen opened
												// through BaseActivity is left on its own.
												finishAffinity();
											}
										} else {
											Toast toast = Toast.makeText(ShowProfileActivity.this,
													"No internet connection ", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// The "mystatus" extra carries the member's account status,
									// not the viewer's. Height, status and city get "/" prefixes
									// for the thread header.
									Intent intent = new Intent(this, InboxMessageExtendActivity.class);
									intent.putExtra("unreadbean", "");
									intent.putExtra("type", "");
									intent.putExtra("myid", myIdString);
									intent.putExtra("mystatus", youAccountStatus);
									intent.putExtra("senderid", visitorIdString);
									intent.putExtra("senderName", youNameString);
									intent.putExtra("replystatus", youRplyStatus);
									intent.putExtra("messagestatus", youMessageStatus);
									intent.putExtra("age", youAgeString);
									intent.putExtra("height", "/" + youHeightString);
									intent.putExtra("currentstatus", "/" + youCurrentStatusString);
									intent.putExtra("city", " /" + youCityString);
									intent.putExtra("senderimagepath", youImageString);
									intent.putExtra("matchergender", youGenderString);
									startActivity(intent);

								}
							} else {
								// Viewers whose status is not "0" always get the inbox thread,
								// with the same extras as above.
								Intent intent = new Intent(this, InboxMessageExtendActivity.class);
								intent.putExtra("unreadbean", "");
								intent.putExtra("type", "");
								intent.putExtra("myid", myIdString);
								intent.putExtra("mystatus", youAccountStatus);
								intent.putExtra("senderid", visitorIdString);
								intent.putExtra("senderName", youNameString);
								intent.putExtra("replystatus", youRplyStatus);
								intent.putExtra("messagestatus", youMessageStatus);
								intent.putExtra("age", youAgeString);
								intent.putExtra("height", "/" + youHeightString);
								intent.putExtra("currentstatus", "/" + youCurrentStatusString);
								intent.putExtra("city", " /" + youCityString);
								intent.putExtra("senderimagepath", youImageString);
								intent.putExtra("matchergender", youGenderString);
								startActivity(intent);
							}
						} else {
							Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (toShowPhoto) {
					showPhotoDialog();
				} else if (toShowInterests) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "interests")
									.putExtra("cuisines", "").putExtra("movies", "").putExtra("reading", "")
									.putExtra("next", true).putExtra("music", ""), 10001);
					overridePendingTransition(R.anim.pull_in_top, 0);
				} else if (toShowHobbies) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "hobbies")
									.putExtra("ent", "").putExtra("hobbies", ""), 10002);
					overridePendingTransition(R.anim.pull_in_top, 0);
				}
				break;
			case R.id.show_profile_chat:
				if (!toShowPhoto && !toShowHobbies && !toShowInterests) {
					try {
						sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false) == true) {
							// isFiltered is only read here; while it is false the member-filter
							// dialog is skipped.
							if (!isFiltered) {
								// A non-empty endChatString is shown as the reason chat is closed.
								// A viewer status of "0" also opens the dialog, using whatever
								// endChatString holds.
								if (!endChatString.equals("") || myOwnStatusString.equals("0"))
									showDialog(endChatString);
								else {
									// The chat screen gets header fragments with " / " suffixes,
									// e.g. "27 / ".
									Intent i = new Intent(ShowProfileActivity.this, LeftChatActivity1.class);
									i.putExtra("new_variable_name", "value");
									i.putExtra("chaterid", visitorIdString);
									i.putExtra("age", youAgeString + " / ");
									i.putExtra("height", youHeightString + " / ");
									i.putExtra("status", youCurrentStatusString + " / ");
									i.putExtra("city", youCityString);
									i.putExtra("name", youNameString);
									i.putExtra("userimg", youImageString);
									startActivity(i);
								}
							} else {
								showDialog();
							}
						} else {
							Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (toShowPhoto) {
					showPhotoDialog();
				} else if (toShowInterests) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "interests")
									.putExtra("cuisines", "").putExtra("movies", "").putExtra("reading", "")
									.putExtra("next", true).putExtra("music", ""), 10001);
					overridePendingTransition(R.anim.pull_in_top, 0);
				} else if (toShowHobbies) {
					startActivityForResult(
							new Intent(ShowProfileActivity.this, EditProfileActivity.class).putExtra("type", "hobbies")
									.putExtra("ent", "").putExtra("hobbies", ""), 10002);
					overridePendingTransition(R.anim.pull_in_top, 0);
				}
				break;
			// Its listener is removed for banned profiles and again after a successful report or
			// block.
			case R.id.request_access_button:
				requestPhoto();
				break;
			// Confirmation dialog; only Yes sends a block, with empty content and explanation.
			case R.id.show_profile_block:
				// Html.fromHtml in the dialog renders the member's name in bold.
				String blockUserString = "Are you sure you want to block <b>" + youNameString + "</b> from viewing your profile or contacting you?";
				MaterialDialogCompat.Builder alertDialogBuilder = new MaterialDialogCompat.Builder(ShowProfileActivity.this);
				alertDialogBuilder.setTitle("Block User");
				alertDialogBuilder.setMessage(Html.fromHtml(blockUserString))
						.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								abuseContentString = "";
								blockTypeString = "block";
								// Cleared so this request gets its own single status-0 retry.
								reportRetried = false;
								abuseExplString = "";
								reportAbuseAndBlock();
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				break;
			// The report dialog takes a reason from the spinner and a free-text explanation, and
			// sends only when the explanation is at least 20 characters after trimming.
			case R.id.show_profile_report:
				abuseDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
				abuseDialog.setTitle("Report Abuse");
				abuseDialog.setContentView(R.layout.report_abuse_alert_dialog);
				abuseEditTextCountTextView = (TextView) abuseDialog.findViewById(R.id.report_abuse_char_count_text_view);
				abuseDialogSpinner = (Spinner) abuseDialog.findViewById(R.id.report_abuse_spinner);

				// The reasons come from the abuse_spinner_array resource.
				ArrayAdapter<CharSequence> abuseAdapter = ArrayAdapter.createFromResource(ShowProfileActivity.this, R.array.abuse_spinner_array, R.layout.abuse_spinner_text_view);
				// Specify the layout to use when the list of choices appears
				abuseAdapter.setDropDownViewResource(adapterDropDownStyle);
				abuseDialogSpinner.setAdapter(abuseAdapter);
				abuseEditText = (EditText) abuseDialog.findViewById(R.id.report_abuse_edit_text);
				// The counter shows the trimmed length, the same measure used by the 20-character
				// check.
				abuseEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String typeCountString = s.toString().trim();
						abuseEditTextCountTextView.setText(String.valueOf(typeCountString.length()));
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				Button cancelButton = (Button) abuseDialog.findViewById(R.id.report_abuse_bottom_cancle_button);
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							abuseDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				Button yesButton = (Button) abuseDialog.findViewById(R.id.report_abuse_bottom_yes_button);
				yesButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							abuseExplString = abuseEditText.getText().toString();
							abuseExplString = abuseExplString.trim();
							// Example: "  spam report  " trims to 11 characters, so an error is
							// shown and the dialog stays open.
							if (abuseExplString.length() < 20) {
								abuseEditText.setError("Please enter minimum 20 characters.");
								return;
							}
							// The spinner's visible text becomes the report content.
							abuseContentString = abuseDialogSpinner.getSelectedItem().toString();
							blockTypeString = "report";
							reportRetried = false;
							reportAbuseAndBlock();
						} catch (Exception e) {
							e.printStackTrace();
							// After an exception the dialog is left open so the user can try
							// again.
							return;
						}
						try {
							abuseDialog.dismiss();
						} catch (Exception e) {

						}
					}
				});
				abuseDialog.show();

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows youFlr from the last profile load under a "Filtered!" title, with OK as the only
	 * button.
	 */
	protected void showDialog() {
		MaterialDialogCompat.Builder dialogBuilder = new MaterialDialogCompat.Builder(ShowProfileActivity.this);
		dialogBuilder.setTitle("Filtered!");
		dialogBuilder.setMessage(youFlr);
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Dialog dialogg = dialogBuilder.create();
		dialogg.show();
	}

	/**
	 * Shows the given text under an "Oops!" title. The chat button passes endChatString here.
	 */
	protected void showDialog(String string) {
		MaterialDialogCompat.Builder dialogBuilder = new MaterialDialogCompat.Builder(ShowProfileActivity.this);
		dialogBuilder.setTitle("Oops!");
		dialogBuilder.setMessage(string);
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Dialog dialogg = dialogBuilder.create();
		dialogg.show();
	}

	/**
	 * Opens a full-screen popup offering camera, gallery, Facebook or cancel for adding the
	 * viewer's own photo. Camera and Facebook return through onActivityResult with codes 4004 and
	 * 4006. The gallery option goes through galleryIntent's permission check.
	 */
	private void showPhotoDialog() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The display is measured again on each call so the popup matches the current size and
		// orientation.
		deviceWidth = displaymetrics.widthPixels;
		deviceHeight = displaymetrics.heightPixels;

		final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

		final View popupView = inflater.inflate(R.layout.photo_dialog, null);
		TextView camera = (TextView) popupView.findViewById(R.id.photo_dialog_camera);
		TextView gallery = (TextView) popupView.findViewById(R.id.photo_dialog_gallery);
		TextView facebook = (TextView) popupView.findViewById(R.id.photo_dialog_facebook);
		TextView cancel = (TextView) popupView.findViewById(R.id.photo_dialog_cancel);
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// 4004 brings the preview result back to onActivityResult; the popup is
					// dismissed after the activity starts.
					startActivityForResult(new Intent(ShowProfileActivity.this, NewPicturePreviewActivity.class), 4004);
					photoPopup.dismiss();
					BaseActivity.toBack = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Dismissed first so the permission prompt or picker is not hidden behind the popup.
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					photoPopup.dismiss();
					galleryIntent();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					// Without the cached network flag the popup simply closes with a toast.
					if (sharedPreferences.getBoolean("network_state", false) == true) {
						Intent chooseFromFb = new Intent(ShowProfileActivity.this, FacebookPicturesActivity.class);
						startActivityForResult(chooseFromFb, 4006);
						photoPopup.dismiss();
						BaseActivity.toBack = true;
					} else {
						Toast toast = Toast.makeText(ShowProfileActivity.this, "No internet connection ",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						photoPopup.dismiss();
						BaseActivity.toBack = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					photoPopup.dismiss();
					BaseActivity.toBack = true;

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
		// The popup fills the display, and the true flag makes it focusable.
		photoPopup = new PopupWindow(popupView, deviceWidth, deviceHeight, true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setAnimationStyle(R.style.swipeview_pop_animation);
		photoPopup.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.FILL, 0,
				0);
		// toBack is false while the popup is open, and each option sets it back to true when it
		// leaves. The popup is also stored in BaseActivity.popupWindow.
		BaseActivity.toBack = false;
		BaseActivity.popupWindow = photoPopup;
	}

	/**
	 * Sends the chosen Facebook image reference, rather than a file, to the photo upload endpoint
	 * with type "fb". On success the new image is stored in preferences. On a server error the
	 * photo popup reopens so the viewer can try again.
	 */
	private void uploadFbPic(final String imagePath) {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false) == true) {
			String url = null;
			url = Constants.photoReqUpLoadProfilePhotoUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", "fb");
			params.put("id", sharedPreferences.getString("userid", ""));
			client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			// The photo value is added after getAuthParams returns, into the same params object
			// that is posted.
			params = new HttpHelper(ShowProfileActivity.this).getAuthParams(params);
			params.put("photo", imagePath);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = null;
					try {
						content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {
						try {
							// Closes the dialog opened in onActivityResult. progressDialog is not
							// null there, because that method creates it before any upload is
							// started.
							progressDialog.dismiss();
							// The flag is cleared before the success code is read. A failure
							// reopens the popup below, so the viewer is still prompted.
							toShowPhoto = false;
							// Continues into any pending interests or hobbies prompt by triggering
							// the like flow.
							if (toShowHobbies || toShowInterests)
								like.performClick();
							JSONObject js = new JSONObject(content);
							if (js.getString("success").equals("1")) {
								String imagepath = js.getString("image");
								// chat_img keeps only the last path segment. Example: "a/b/c.jpg"
								// stores "c.jpg", and "mythumbpath" keeps the full path.
								String[] split = imagepath.split("/");
								sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								editor = sharedPreferences.edit();
								editor.putString("mythumbpath", imagepath);
								editor.putString("chat_img", split[split.length - 1]);
								editor.commit();
							} else {
								Toast.makeText(ShowProfileActivity.this, "Error Uploading Photo", Toast.LENGTH_LONG)
										.show();
								showPhotoDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Status 0 re-sends the same reference on each such failure. Other statuses
					// leave the progress dialog open.
					if (statusCode == 0)
						uploadFbPic(imagePath);
					else if (statusCode == 401) {
						HttpHelper util = new HttpHelper(ShowProfileActivity.this);
						util.showDialog();
					} else {
						try {
							Toast.makeText(
									ShowProfileActivity.this,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});
		} else {
			Toast toast = Toast.makeText(ShowProfileActivity.this.getApplicationContext(), "No internet connection ",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Uploads a local image file as the viewer's photo with type "com". If the file is still
	 * empty, it tries again after a short delay. On success the same preference keys as
	 * uploadFbPic are updated, and the flow continues into any pending prompt.
	 */
	private void uploadPhotoToServer(final String imagePath) throws FileNotFoundException {
		try {
			sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("network_state", false) == true) {
				String url = null;
				url = Constants.photoReqUpLoadProfilePhotoUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("type", "com");
				params.put("id", sharedPreferences.getString("userid", ""));
				client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
				File file = new File(imagePath);
				// File.length() is 0 for an empty file and also for a missing one, so both cases
				// take the delayed retry.
				if (file.length() > 0) {
					params = new HttpHelper(ShowProfileActivity.this).getAuthParams(params);
					params.put("photo", new File(imagePath));
					client.post(url, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								// First pass over the body only looks for success code 10 to run
								// HttpHelper.onBlocked, as in likeOrDislike.
								JSONObject jsono = new JSONObject(new ResponseHelper(ShowProfileActivity.this)
										.getJSON(new String(responseBody, "UTF-8")));
								int code = jsono.getInt("success");
								if (code == 10) {
									new HttpHelper(ShowProfileActivity.this).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String content = null;
							try {
								content = new ResponseHelper(ShowProfileActivity.this).getJSON(new String(responseBody,
										"UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							if (content != null) {
								try {
									// Closes the progress dialog from onActivityResult before the
									// body is checked.
									progressDialog.dismiss();
									toShowPhoto = false;
									if (toShowHobbies || toShowInterests)
										like.performClick();
									JSONObject js = new JSONObject(content);
									if (js.getString("success").equals("1")) {

										String imagepath = js.getString("image");
										String[] split = imagepath.split("/");
										sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
										editor = sharedPreferences.edit();
										editor.putString("mythumbpath", imagepath);
										editor.putString("chat_img", split[split.length - 1]);
										editor.commit();
									} else {
										Toast.makeText(ShowProfileActivity.this, "Error Uploading Photo",
												Toast.LENGTH_LONG).show();
										showPhotoDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							// Status 0 re-runs the whole upload, including the file length check,
							// on each such failure.
							if (statusCode == 0)
								try {
									uploadPhotoToServer(imagePath);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							else if (statusCode == 401) {
								HttpHelper util = new HttpHelper(ShowProfileActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											ShowProfileActivity.this,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else {
					// The file is not written yet; retry shortly
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Runs again every 200 ms while the file length stays zero.
							try {
								uploadPhotoToServer(imagePath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}, 200L);
				}
			} else {
				Toast toast = Toast.makeText(ShowProfileActivity.this.getApplicationContext(), "No internet connection ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each touch sends the "interaction" broadcast, which restarts the idle countdown and stops
	 * the like shake.
	 */
	@Override
	public void onUserInteraction() {
		sendBroadcast(new Intent().setAction("interaction"));
		super.onUserInteraction();
	}

	/**
	 * Plays the shake animation on the like button. The idle timer calls this after ten seconds
	 * without a touch.
	 */
	private void shakeLikeImg() {
		try {
			shake = AnimationUtils.loadAnimation(ShowProfileActivity.this, R.anim.shake);
			like.startAnimation(shake);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats text that trims to "", "Not Specified" or "Not Specified." (any case) as empty. It
	 * hides the TextView and returns true, or shows it and returns false. Callers rely on this
	 * side effect as well as the return value.
	 */
	private boolean isEmpty(TextView tv) {
		boolean value = false;
		if (!tv.getText().toString().trim().equals("") && !tv.getText().toString().trim().equalsIgnoreCase("Not Specified")
				&& !tv.getText().toString().trim().equalsIgnoreCase("Not Specified.")) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
			value = true;
		}
		return value;
	}

}
