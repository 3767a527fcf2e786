/*
 * Shows the user's own profile: it fetches the profile as JSON, fills the section rows and the
 * photo pager, and lets each section be edited or a new photo added. onActivityCreated waits 500
 * ms, binds every view, builds the action-bar spinner, starts the profile request and attaches the
 * listeners, in that order. Taps on a section's right-hand icon start EditProfileActivity with
 * request code 4010, and onActivityResult writes the returned values back into the rows. Photos
 * come from the camera (4004), a Facebook picker (4006) or the gallery chooser (291), and each
 * path ends in an HTTP upload that moves to the photos screen on success. A "homecount" broadcast
 * keeps the action-bar badge in step with other screens.
 */
package com.talvomex.myprofile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.NewSliderFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.ShowPhotosThumbImageAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.constants.Constants;
import com.talvomex.login.FacebookPicturesActivity;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support-library fragment hosted by a BaseActivity, which it relies on for switching content
 * and toggling the sliding menu. It implements ImageChooserListener so that gallery picks come
 * back through onImageChosen and onError.
 */
public class MyProfileFragment extends Fragment implements ImageChooserListener {
	protected SlidingMenu slidingMenu;

	private FasterImageView actionbarHomeImage;
	/**
	 * Profile values copied one-to-one from the JSON reply in loadMyProfileData. Most of them are
	 * used only to fill the matching TextView in the same callback.
	 */
	protected String city;
	protected String eatingHabbit;
	protected String name;
	protected String onlineTotal;
	protected String paymentStatus;
	protected String country;
	protected String profession;
	protected String religion;
	protected String drinkHabbit;
	protected String smokeHabbit;
	protected String education;
	protected String income;
	protected String hobbies;
	protected String entertainment;
	protected String languages;
	protected String music;
	protected String reading;
	protected String movies;
	protected String food;
	protected String relationStatus;
	protected String height;
	protected String age;
	protected String appearance;
	protected String eyes;
	protected String hair;
	protected String feature;
	protected String complexion;
	protected String exercise;
	protected String aboutMe;
	protected String bestSkills;
	protected String lookFor;
	/**
	 * Comma-separated interests from the reply. They are shown only in the interests_new_right
	 * row, which is visible for "new" registrations.
	 */
	private String intereste;
	protected String gender;
	/**
	 * Chat count read from ChatCountUtil while the action bar is set up.
	 */
	private int chatCount;
	/**
	 * The four navigation entries built by the delayed runnable in customActionBar and handed to
	 * AdapterBaseMaps.
	 */
	private ArrayList<ObjectLayers> myMatchesList;
	private Spinner actionbarSpinner;
	private TextView actionbarTitleTextView;
	private TextView actionbarSubTitleTextView;
	private TextView actionbarHomeCountTextView;
	/**
	 * The photos string split on commas. Its length is the denominator of the "n/total" counter
	 * kept by the pager listener.
	 */
	String[] photosArray;
	private TextView profileNameTv;
	private TextView ageCityTv;
	private TextView relationshipStatusTv;
	private ViewPager viewPager;
	TextView photoCountTV;

	TextView mobileTV;
	TextView facebookTV;
	TextView lookingForTV;
	TextView heightTV;
	TextView appearanceTV;
	TextView eyesTV;
	TextView hairColorTV;
	TextView bestFeatureTV;
	TextView complexionTV;
	TextView exerciseTV;
	TextView aboutTV;
	TextView drinkingTV;
	TextView smokingTV;
	TextView eatingTV;
	TextView professionTV;
	TextView religionTV;
	TextView educationTV;
	TextView incomeTV;
	TextView languagesTV;
	TextView musicTV;
	TextView readingTV;
	TextView moviesTV;
	TextView cuisinesTV;
	TextView hobbiesTV;
	TextView entertainmentTV;
	TextView bestSkillsTV;
	protected String activity;
	protected String imagePath;
	/**
	 * Either "new" (reg_type 1) or "old" (any other value). It decides which interest rows are
	 * visible, is sent to the interests editor, and chooses which rows onActivityResult updates
	 * for an "interests" result.
	 */
	private String regType;
	protected String aboutmeStatus;
	protected String bestSkillsStatus;
	protected String seriousRelationship;
	protected String findIt;
	protected String internet;
	protected String dating;
	protected String friendship;
	protected String photos;
	protected String mySkillsStatus;
	private TextView aboutTvError;
	private TextView bestSkillsTvError;
	protected String myAboutmeStatus;
	ImageLoader imgLoader;
	/**
	 * One bean per photo URL, rebuilt on each successful profile load and given to the thumbnail
	 * pager adapter.
	 */
	protected ArrayList<ShowProfilePhotosBean> imagePaths;
	protected ShowPhotosThumbImageAdapter adapter;
	String fbVerified;
	protected Fragment newFragment;
	/**
	 * Created once in customActionBar and reused for every fragment this screen opens. Keys
	 * therefore accumulate: a later navigation still carries an earlier "from" value unless it
	 * overwrites it.
	 */
	protected Bundle bundle;

	ImageView profilePic;
	TextView verificationTitleTV;
	TextView fewFactsTitleTV;
	TextView aboutTitleTV;
	TextView hangoutsTitleTV;
	TextView backgroundTitleTV;
	TextView interestTitleTV;

	View rootView;
	String mobileNumber;
	/**
	 * Last badge number received over the "homecount" broadcast.
	 */
	int totalHomeCount;
	/**
	 * Static, so it is shared by every instance of this fragment. It is assigned by the
	 * AdapterBaseMaps constructor and read by the spinner's selection listener to map a position
	 * to its label.
	 */
	static ArrayList<ObjectLayers> data;

	protected ProgressDialog progressDialog;

	/**
	 * The chooser's state is kept in fields so that reinitializeImageChooser can rebuild the
	 * manager with the same type and output path when a gallery result arrives and the manager is
	 * null.
	 */
	protected String filePath;
	protected int chooserType;
	protected ImageChooserManager imageChooserManager;

	ImageView noPhotoIcon;
	TextView bestSkillsTitleTV;
	TextView hobbiesTitleTV;
	private SharedPreferences sharedPreferences;
	private MaterialishProgressWheel progressBar;
	ScrollView root;
	ImageView smallAddPhotoIcon;
	protected SharedPreferences.Editor editor;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Full-screen photo-source popup. It is also published to BaseActivity.popupWindow while it is
	 * shown.
	 */
	protected PopupWindow photoPopup;
	/**
	 * Updates the action-bar badge from any "homecount" broadcast, including the ones this
	 * fragment sends before it switches screens. It is registered in onCreateView and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				// A missing "totalcount" extra reads as 0 and hides the badge. A broadcast with no
				// extras at all throws here, and the exception is only logged.
				Bundle extras = intent.getExtras();
				totalHomeCount = extras.getInt("totalcount");
				// Zero hides the badge rather than showing "0". Any other value, negative ones
				// included, is shown as text.
				if (totalHomeCount != 0) {
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView
							.setText(String.valueOf(totalHomeCount));

				} else {
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public MyProfileFragment() {
	}

	// ------------------OnResume------------//

	@Override
	public void onResume() {
		// Sends a "My Profile" screen-view hit to the application's analytics tracker on every
		// resume, not just the first.
		TalvoMexApplication application = (TalvoMexApplication) getActivity()
				.getApplication();
		Tracker t = application.getDefaultTracker();
		t.setScreenName("My Profile");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Receives the answer to the storage request made by galleryIntent, which always uses request
	 * code 0.
	 */
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		if (requestCode == 0) {
			// Both READ and WRITE storage must be granted. The length check of 2 matches the
			// two-entry array that galleryIntent requests. On success the gallery chooser is
			// opened again, so the user does not have to tap a second time.
			if (grantResults.length == 2
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				galleryIntent();

			} else {
				// autoDismiss(false) keeps the dialog on screen after GRANT. The user therefore
				// still sees it when coming back from system settings, and only CANCEL closes it.
				new MaterialDialog.Builder(getActivity()).positiveText("GRANT")
						.negativeText("CANCEL").autoDismiss(false)
						.content("Please grant access to "
								+ " external storage to upload your photo. Enable this under "
								+ "Permissions > Storage ")
						.callback(new MaterialDialog.Callback() {

							@Override
							public void onNegative(MaterialDialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onPositive(MaterialDialog dialog) {
								Intent i = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// A "package:" URI makes the settings screen open this app's own
								// details page, where storage can be enabled.
								i.setData(Uri.parse("package:"
										+ getActivity().getPackageName()));
								startActivity(i);
							}
						}).show();
			}
		} else {
			// Any other request code is left to the default fragment handling.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	// ----------------AddListeners-----------------//
	/**
	 * Attaches the click and touch listeners of the photo views and of the
	 * section titles whose right-hand icon opens the matching editor.
	 */
	protected void addListeners() {
		try {
			// Opens the photos fragment with selectedPosition 1 and from "MyProfile", the same
			// arguments the spinner uses for "My Photos". It then rebroadcasts the badge's current
			// number so the next screen can show it. If the badge text is not a number, for
			// example empty, parseInt throws and the broadcast is skipped, but the switch has
			// already happened.
			profilePic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						bundle.putInt("selectedPosition", 1);
						bundle.putString("from", "MyProfile");
						newFragment = new MyPhotosActivity();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
						getActivity()
								.sendBroadcast(
										new Intent(
												"homecount")
												.putExtra(
														"totalcount",
														Integer.parseInt(actionbarHomeCountTextView
																.getText()
																.toString())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The small add icon and the empty-gallery placeholder both open the same photo-source
			// popup.
			smallAddPhotoIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showPhotoDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			noPhotoIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showPhotoDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Section titles use a touch listener, not a click listener, so that only the icon
			// area reacts. A down or move event returns false and the TextView keeps its normal
			// handling. An ACTION_UP inside the icon area returns true and consumes the tap. The
			// same pattern repeats for every section title below.
			verificationTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// only taps on the right-hand compound drawable count
						int rightDrawableWidth = verificationTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (verificationTitleTV.getRight() - rightDrawableWidth)) {
							switchFragment(new ProfileVerificationFragment());
							try {
								getActivity()
										.sendBroadcast(
												new Intent(
														"homecount")
														.putExtra(
																"totalcount",
																Integer.parseInt(actionbarHomeCountTextView
																		.getText()
																		.toString())));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							return true;
						}
					}
					return false;

				}
			});
			// Opens the background editor. Each row's "Not Specified" placeholder is sent as "",
			// so the editor starts blank instead of showing the placeholder as a value. The result
			// returns to onActivityResult under request code 4010.
			backgroundTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int rightDrawableWidth = backgroundTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (backgroundTitleTV.getRight() - rightDrawableWidth)) {
							startActivityForResult(
									new Intent(getActivity(),
											EditProfileActivity.class)
											.putExtra("type", "background")
											.putExtra(
													"lang",
													languagesTV
															.getText()
															.toString()
															.equals("Not Specified") ? ""
															: languagesTV
																	.getText()
																	.toString())
											.putExtra(
													"inc",
													incomeTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: incomeTV
																	.getText()
																	.toString())
											.putExtra(
													"edu",
													educationTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: educationTV
																	.getText()
																	.toString())
											.putExtra(
													"rel",
													religionTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: religionTV
																	.getText()
																	.toString())
											.putExtra(
													"prof",
													professionTV
															.getText()
															.toString()
															.equals("Not Specified") ? ""
															: professionTV
																	.getText()
																	.toString()),
									4010);

							return true;
						}
					}
					return false;

				}
			});

			// Opens the facts editor with nine values: status, looking for, height, appearance,
			// eyes, hair, feature, complexion and exercise. Each placeholder is turned back into
			// "" in the same way as in the background editor.
			fewFactsTitleTV
					.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								int rightDrawableWidth = fewFactsTitleTV
										.getCompoundDrawables()[2].getBounds()
										.width();
								if (event.getRawX() >= (fewFactsTitleTV
										.getRight() - rightDrawableWidth)) {

									startActivityForResult(
											new Intent(
													getActivity(),
													EditProfileActivity.class)
													.putExtra("type", "facts")
													.putExtra(
															"status",
															relationshipStatusTv
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: relationshipStatusTv
																			.getText()
																			.toString())
													.putExtra(
															"look_for",
															lookingForTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: lookingForTV
																			.getText()
																			.toString())
													.putExtra(
															"height",
															heightTV.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: heightTV
																			.getText()
																			.toString())
													.putExtra(
															"appearance",
															appearanceTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: appearanceTV
																			.getText()
																			.toString())
													.putExtra(
															"eyes",
															eyesTV.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: eyesTV.getText()
																			.toString())
													.putExtra(
															"hair",
															hairColorTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: hairColorTV
																			.getText()
																			.toString())
													.putExtra(
															"feature",
															bestFeatureTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: bestFeatureTV
																			.getText()
																			.toString())
													.putExtra(
															"complexion",
															complexionTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: complexionTV
																			.getText()
																			.toString())
													.putExtra(
															"exercise",
															exerciseTV
																	.getText()
																	.toString()
																	.equals("Not Specified") ? ""
																	: exerciseTV
																			.getText()
																			.toString()),
											4010);
									return true;
								}
							}
							return false;

						}
					});

			// Unlike the other sections, the about text is sent as displayed, so the editor can
			// receive the literal "Not Specified" placeholder.
			aboutTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int rightDrawableWidth = aboutTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (aboutTitleTV.getRight() - rightDrawableWidth)) {
							startActivityForResult(
									new Intent(getActivity(),
											EditProfileActivity.class)
											.putExtra("type", "about")
											.putExtra("aboutme",
													aboutTV.getText()
															.toString()),
									4010);
							return true;
						}
					}
					return false;

				}
			});

			// Sends the eating, smoking and drinking rows under the keys "eating", "smoking" and
			// "drinking", with placeholders turned into "".
			hangoutsTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int rightDrawableWidth = hangoutsTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (hangoutsTitleTV.getRight() - rightDrawableWidth)) {
							startActivityForResult(
									new Intent(getActivity(),
											EditProfileActivity.class)
											.putExtra("type", "hangouts")
											.putExtra(
													"eating",
													eatingTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: eatingTV
																	.getText()
																	.toString())
											.putExtra(
													"smoking",
													smokingTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: smokingTV
																	.getText()
																	.toString())
											.putExtra(
													"drinking",
													drinkingTV
															.getText()
															.toString()
															.equals("Not Specified") ? ""
															: drinkingTV
																	.getText()
																	.toString()),
									4010);
							return true;
						}
					}
					return false;

				}
			});

			// Sends entertainment as "ent" and hobbies as "hobbies", with placeholders turned into
			// "".
			hobbiesTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int rightDrawableWidth = hobbiesTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (hobbiesTitleTV.getRight() - rightDrawableWidth)) {
							startActivityForResult(
									new Intent(getActivity(),
											EditProfileActivity.class)
											.putExtra("type", "hobbies")
											.putExtra(
													"ent",
													entertainmentTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: entertainmentTV
																	.getText()
																	.toString())
											.putExtra(
													"hobbies",
													hobbiesTV.getText()
															.toString()
															.equals("Not Specified") ? ""
															: hobbiesTV
																	.getText()
																	.toString()),
									4010);
							return true;
						}
					}
					return false;

				}
			});

			// Sends regType so the editor can tell the two interest layouts apart. The interest,
			// cuisine, movie, reading and music texts are sent raw, placeholders included. The
			// interests view is looked up by id on every tap because no field holds it.
			interestTitleTV.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int rightDrawableWidth = interestTitleTV
								.getCompoundDrawables()[2].getBounds().width();

						if (event.getRawX() >= (interestTitleTV.getRight() - rightDrawableWidth)) {
							startActivityForResult(
									new Intent(getActivity(),
											EditProfileActivity.class)
											.putExtra("type", "interests")
											.putExtra("reg_type", regType)
											.putExtra(
													"interests",
													((TextView) rootView
															.findViewById(R.id.interests_new_right))
															.getText()
															.toString())
											.putExtra(
													"cuisines",
													cuisinesTV.getText()
															.toString())
											.putExtra(
													"movies",
													moviesTV.getText()
															.toString())
											.putExtra("reading",
													readingTV.getText()
															.toString())
											.putExtra("music",
													musicTV.getText()
															.toString()),
									4010);
							return true;
						}
					}
					return false;

				}
			});

			// Sends the best-skills text as displayed, with no placeholder conversion.
			bestSkillsTitleTV
					.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								int rightDrawableWidth = bestSkillsTitleTV
										.getCompoundDrawables()[2].getBounds()
										.width();

								if (event.getRawX() >= (bestSkillsTitleTV
										.getRight() - rightDrawableWidth)) {
									startActivityForResult(
											new Intent(
													getActivity(),
													EditProfileActivity.class)
													.putExtra("type", "skills")
													.putExtra(
															"bestskills",
															bestSkillsTV
																	.getText()
																	.toString()),
											4010);
									return true;
								}
							}
							return false;

						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * This method is used for customizing action bar.
	 */
	private void customActionBar() {

		try {
			// The bundle must exist before addListeners and the upload callbacks use it.
			// onActivityCreated ensures this by calling customActionBar first.
			bundle = new Bundle();

			actionbarHomeCountTextView = (TextView) rootView
					.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setVisibility(View.VISIBLE);
			// "Loading..." stays until the runnable posted 250 ms later swaps the title for the
			// spinner.
			actionbarTitleTextView.setText("Loading...");
			actionbarSubTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			actionbarSpinner = (Spinner) rootView
					.findViewById(R.id.actionbar_spinner_view);
			actionbarSpinner.setVisibility(View.GONE);

			// post() runs after the action bar has been laid out, so getHeight returns its real
			// height. The spinner is stretched to that height.
			rootView.findViewById(R.id.actionbar).post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams spinnerParams = (RelativeLayout.LayoutParams) actionbarSpinner
							.getLayoutParams();
					spinnerParams.height = rootView.findViewById(
							R.id.actionbar).getHeight();
					actionbarSpinner.setLayoutParams(spinnerParams);

				}
			});
			actionbarHomeImage = (FasterImageView) rootView
					.findViewById(R.id.actionbar_left_home_icon);

			chatCount = new ChatCountUtil(getActivity()).getChatCount();
			Handler handler = new Handler();
			// Builds the spinner entries 250 ms after setup. The adapter is created in here, which
			// is also when the static data list gets its value.
			Runnable r = new Runnable() {

				public void run() {
					try {
						myMatchesList = new ArrayList<ObjectLayers>();

						// Positions 0 to 3 map to "My Profile", "My Photos", "Profile
						// Verification" and "My Filters". The selection listener below depends on
						// these labels and this order.
						for (int i = 0; i < 4; i++) {
							ObjectLayers myMatches = new ObjectLayers();

							String profileName = null;
							if (i == 0) {
								profileName = "My Profile";
							}

							if (i == 1) {
								profileName = "My Photos";
							}

							if (i == 2) {

								profileName = "Profile Verification";
							}
							if (i == 3) {
								profileName = "My Filters";
							}

							myMatches.setChatProfileName(profileName);
							myMatchesList.add(myMatches);
						}
						AdapterBaseMaps adapterMyMatches = new AdapterBaseMaps(
								getActivity(), myMatchesList);
						actionbarSpinner.setAdapter(adapterMyMatches);
						actionbarTitleTextView.setVisibility(View.GONE);
						actionbarSpinner.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};
			handler.postDelayed(r, 250);
			// The selected entry's layer name is compared with the labels. "My Profile" matches no
			// branch, so the first selection, and picking the current screen, does nothing. Each
			// matching branch switches fragment and then rebroadcasts the badge number, skipping
			// the broadcast if the text is not a number.
			actionbarSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							String spinnerSelectedItem = data.get(position)
									.getLayerName();
							if (spinnerSelectedItem.equals("My Photos")) {
								// The photos screen always gets position 1 and from "MyProfile".
								// Verification and filters get the spinner position itself, 2 or
								// 3.
								bundle.putInt("selectedPosition", 1);
								bundle.putString("from", "MyProfile");
								newFragment = new MyPhotosActivity();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
								try {
									getActivity()
											.sendBroadcast(
													new Intent(
															"homecount")
															.putExtra(
																	"totalcount",
																	Integer.parseInt(actionbarHomeCountTextView
																			.getText()
																			.toString())));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (spinnerSelectedItem
									.equals("Profile Verification")) {
								bundle.putInt("selectedPosition", position);
								newFragment = new ProfileVerificationFragment();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
								try {
									getActivity()
											.sendBroadcast(
													new Intent(
															"homecount")
															.putExtra(
																	"totalcount",
																	Integer.parseInt(actionbarHomeCountTextView
																			.getText()
																			.toString())));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (spinnerSelectedItem.equals("My Filters")) {
								bundle.putInt("selectedPosition", position);
								// This fragment is held in a local variable, so the newFragment
								// field keeps whatever it held before.
								Fragment newFragment = new MyFiltersActivity();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
								try {

									getActivity()
											.sendBroadcast(
													new Intent(
															"homecount")
															.putExtra(
																	"totalcount",
																	Integer.parseInt(actionbarHomeCountTextView
																			.getText()
																			.toString())));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});
			// The home icon opens or closes the host's sliding menu. A host that is not a
			// BaseActivity causes a ClassCastException, which is only logged.
			actionbarHomeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						((BaseActivity) getActivity()).toggle();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the user id to the profile endpoint with HTTP Basic authorization taken from the
	 * stored credentials. The params are wrapped by HttpHelper.getAuthParams. The reply is handled
	 * asynchronously on the callbacks below, which fill every bound view, so the views must be
	 * found before this runs.
	 */
	protected void loadMyProfileData() {
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			String url = "";
			url = Constants.myProfileUrl;
			RequestParams params = new RequestParams();
			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);

			// Builds "username:password" with the username lowercased and Base64-encodes it. For
			// example, "Ann" and "pw" become the encoding of "ann:pw". NO_WRAP keeps the encoded
			// value on one line, which a header value needs.
			String base64 = Base64.encodeToString(
					(sharedPreferences.getString("username", "").toLowerCase()
							+ ":" + sharedPreferences.getString("password", ""))
							.getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + base64);
			params.put("id",
					sharedPreferences.getString("userid", ""));
			client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

							// A 401 hands off to HttpHelper's dialog. Every other failure shows a
							// timeout or connection toast, and an exception from that toast, such
							// as one raised after the fragment has detached, is only logged.
							if (statusCode == 401) {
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
							try {
								// Clears the stored "current_screen" value on every successful
								// reply, whatever its content.
								Editor slidingEditor = getActivity()
										.getSharedPreferences(
												"MyPref",
												Context.MODE_PRIVATE).edit();
								slidingEditor.putString("current_screen", "")
										.commit();

								String responseStr = null;
								try {
									// The raw body is decoded as UTF-8 and passed through
									// ResponseHelper.getJSON. A null result skips all handling, so
									// the progress wheel stays visible.
									responseStr = new ResponseHelper(
											getActivity())
											.getJSON(new String(responseBody,
													"UTF-8"));
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								if (responseStr != null) {
									try {
										JSONObject object = new JSONObject(
												responseStr);

										// The "success" code chooses the outcome: 1 fills the
										// screen, 10 shows the banned-profile alert, 100 toasts
										// the server's "msg", and 0 toasts a generic error. Any
										// other value does nothing visible. getString throws for
										// any missing key, which stops the rendering at that point
										// and leaves the content hidden.
										int success = object.getInt("success");
										if (success == 1) {
											city = object.getString("mycity");
											country = object
													.getString("mycountry");
											profession = object
													.getString("myprofession");
											religion = object
													.getString("myreligion");
											drinkHabbit = object
													.getString("mydrink");
											smokeHabbit = object
													.getString("mysmoke");
											eatingHabbit = object
													.getString("myeat");
											
											// The thumbnail path is stored and the slider fragment
											// is updated before the rest of the fields are read. A
											// later missing key therefore does not undo this step.
											Editor prefEditor = sharedPreferences
													.edit();
											prefEditor.putString("mythumbpath",
													object.getString("myimage_thumb"));
											prefEditor.commit();
											NewSliderFragment
													.changeImage(object
															.getString("myimage_thumb"));
											education = object
													.getString("myeducation");
											income = object
													.getString("myincome");
											hobbies = object
													.getString("myhobbies");
											entertainment = object
													.getString("myent");
											languages = object
													.getString("mylanguage");
											music = object.getString("mymusic");
											reading = object
													.getString("myreading");
											// Only the integer 1 means "new"; 0, 2 or anything
											// else gives "old".
											regType = object.getInt("reg_type") == 1 ? "new"
													: "old";
											intereste = object
													.getString("interests");
											food = object.getString("myfood");
											movies = object.getString("mymovies");
											relationStatus = object
													.getString("mycurrent_status");
											height = object
													.getString("myheight");
											appearance = object
													.getString("myappearance");
											eyes = object.getString("myeyes");
											hair = object.getString("myhair");
											feature = object
													.getString("myfeature");
											complexion = object
													.getString("mycomplexion");
											exercise = object
													.getString("myexercise");
											imagePath = object
													.getString("myimage");
											friendship = object
													.getString("myfriendship");
											dating = object
													.getString("mydating");
											internet = object
													.getString("myinternet");

											activity = object
													.getString("myactivity");
											findIt = object
													.getString("myfindit");
											seriousRelationship = object
													.getString("mysrelationship");
											aboutMe = object
													.getString("myaboutme");
											bestSkills = object
													.getString("mybestskills");
											age = object.getString("myage");
											photos = object.getString("myphotos");

											aboutmeStatus = object
													.getString("myaboutmestatus");
											bestSkillsStatus = object
													.getString("mybestskillsstatus");
											fbVerified = object
													.getString("myfbstatus");
											mobileNumber = object
													.getString("mymobilenumber");
											name = object.getString("myname");

											gender = object.getString("mygender");
											paymentStatus = object
													.getString("mystatus");
											onlineTotal = object
													.getString("online_total");
											lookFor = object
													.getString("mylooking");
											// Each empty field is shown as "Not Specified". The
											// section listeners rely on that exact text to send ""
											// back to the editor.
											profileNameTv
													.setText(name);
											ageCityTv.setText(age + ", " + city);
											relationshipStatusTv
													.setText(relationStatus);

											mobileTV.setText(mobileNumber);
											facebookTV.setText(fbVerified);
											// trimComma removes one trailing comma from list
											// values, so "Travel,Music," is shown as
											// "Travel,Music".
											lookingForTV
													.setText(lookFor
															.equals("") ? "Not Specified"
															: trimComma(lookFor));
											heightTV.setText(height
													.equals("") ? "Not Specified"
													: height);
											appearanceTV
													.setText(appearance
															.equals("") ? "Not Specified"
															: appearance);
											eyesTV.setText(eyes.equals("") ? "Not Specified"
													: eyes);
											hairColorTV
													.setText(hair.equals("") ? "Not Specified"
															: hair);
											bestFeatureTV
													.setText(feature.equals("") ? "Not Specified"
															: feature);
											complexionTV
													.setText(complexion
															.equals("") ? "Not Specified"
															: complexion);
											exerciseTV
													.setText(exercise
															.equals("") ? "Not Specified"
															: exercise);
											aboutTV.setText(aboutMe.equals("") || aboutMe.equals(null)? "Not Specified" : aboutMe);
											drinkingTV
													.setText(drinkHabbit
															.equals("") ? "Not Specified"
															: drinkHabbit);
											smokingTV
													.setText(smokeHabbit
															.equals("") ? "Not Specified"
															: smokeHabbit);
											eatingTV
													.setText(eatingHabbit
															.equals("") ? "Not Specified"
															: eatingHabbit);
											// Profession and education are passed through
											// Html.fromHtml, so markup or entities in the server
											// text are rendered instead of shown literally.
											professionTV
													.setText(profession
															.equals("") ? "Not Specified"
															: Html.fromHtml(profession));
											religionTV.setText(religion
													.equals("") ? "Not Specified"
													: religion);
											educationTV
													.setText(education
															.equals("") ? "Not Specified"
															: Html.fromHtml(education));
											incomeTV.setText(income
													.equals("") ? "Not Specified"
													: income);
											languagesTV
													.setText(languages
															.equals("") ? "Not Specified"
															: trimComma(languages));
											musicTV.setText(music
													.equals("") ? "Not Specified"
													: trimComma(music));

											((TextView) rootView
													.findViewById(R.id.interests_new_right))
													.setText(intereste
															.equals("") ? "Not Specified"
															: trimComma(intereste));

											readingTV
													.setText(reading
															.equals("") ? "Not Specified"
															: trimComma(reading));
											moviesTV.setText(movies
													.equals("") ? "Not Specified"
													: trimComma(movies));
											cuisinesTV
													.setText(food
															.equals("") ? "Not Specified"
															: trimComma(food));
											hobbiesTV
													.setText(hobbies
															.equals("") ? "Not Specified"
															: trimComma(hobbies));
											entertainmentTV
													.setText(entertainment
															.equals("") ? "Not Specified"
															: trimComma(entertainment));
											bestSkillsTV
													.setText(bestSkills
															.equals("") ? "Not Specified"
															: bestSkills);

											// An "old" registration shows the four separate music,
											// reading, movies and cuisines rows, plus row 6 and
											// the hobbies icon, and hides the single interests
											// row. A "new" registration does the reverse.
											if (regType.equals("old")) {
												rootView.findViewById(
														R.id.myprofile_music)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.music_right)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.myprofile_reading)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.reading_right)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.myprofile_movies)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.movies_right)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.myprofile_cuisines)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.cuisines_right)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.profiledetails_row6)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.ic_hobbies).setVisibility(View.VISIBLE);
												rootView.findViewById(
														R.id.myprofile_interests_new)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.interests_new_right)
														.setVisibility(
																View.GONE);

											} else {
												rootView.findViewById(
														R.id.myprofile_music)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.music_right)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.myprofile_reading)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.reading_right)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.myprofile_movies)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.movies_right)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.myprofile_cuisines)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.cuisines_right)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.profiledetails_row6)
														.setVisibility(
																View.GONE);
												rootView.findViewById(
														R.id.ic_hobbies).setVisibility(View.GONE);
												rootView.findViewById(
														R.id.myprofile_interests_new)
														.setVisibility(
																View.VISIBLE);
												rootView.findViewById(
														R.id.interests_new_right)
														.setVisibility(
																View.VISIBLE);
											}

											// With no photos the counter reads "0/0", the picture
											// and the small add icon are hidden, and only the
											// large placeholder remains to start an upload.
											if (photos.equals("")) {
												photoCountTV.setText("0/0");
												profilePic.setVisibility(View.GONE);
												smallAddPhotoIcon
														.setVisibility(View.GONE);
												noPhotoIcon
														.setVisibility(View.VISIBLE);
											} else {

												// Each comma-separated URL becomes a bean tagged
												// with the stored user id, the label "My Photos" and
												// image status "1". The thumbnail adapter pages
												// through these beans.
												imagePaths = new ArrayList<ShowProfilePhotosBean>();
												if (!photos.equals("")) {
													String profilesArray[] = photos
															.split(",");
													for (String data : profilesArray) {
														profilePic.setVisibility(View.GONE);
														ShowProfilePhotosBean bean = new ShowProfilePhotosBean();
														bean.setId(sharedPreferences
																.getString(
																		"userid",
																		""));
														bean.setProfileName("My Photos");
														bean.setImageStatus("1");
														bean.setImageUrl(data);
														imagePaths.add(bean);
													}
												}
												adapter = new ShowPhotosThumbImageAdapter(
														(getActivity()),
														imagePaths, true, false);
												viewPager.setAdapter(adapter);

												// Java's split drops trailing empty strings, so
												// "a.jpg,b.jpg," counts as 2 photos. With three
												// photos the counter starts at "1/3", and selecting
												// the second page (position 1) shows "2/3".
												photosArray = photos.split(",");
												photoCountTV
														.setText("1/"
																+ photosArray.length);

												viewPager
														.setOnPageChangeListener(new OnPageChangeListener() {

															@Override
															public void onPageSelected(
																	int position) {

																photoCountTV
																		.setText((position + 1)
																				+ "/"
																				+ photosArray.length);

															}

															@Override
															public void onPageScrolled(
																	int arg0,
																	float arg1,
																	int arg2) {
															}

															@Override
															public void onPageScrollStateChanged(
																	int arg0) {
															}
														});

												smallAddPhotoIcon
														.setVisibility(View.VISIBLE);
												noPhotoIcon
														.setVisibility(View.GONE);
												
												
												  imgLoader.displayImage(imagePath, profilePic);
											}

											// The content is revealed and the progress wheel
											// hidden only on this success path. Every other
											// outcome leaves the wheel showing.
											root.setVisibility(View.VISIBLE);
											progressBar
													.setVisibility(View.GONE);
											// Only the exact text "Not Verified" picks the
											// not-verified phone icon. Any other value, empty
											// included, gets the verified icon.
											if (!mobileNumber
													.equals("Not Verified")) {
												Drawable img = getActivity()
														.getResources()
														.getDrawable(
																R.drawable.phone_verified);
												mobileTV.setCompoundDrawablesWithIntrinsicBounds(
														img, null, null, null);
											} else {
												Drawable img = getActivity()
														.getResources()
														.getDrawable(
																R.drawable.phone_notverified);
												mobileTV.setCompoundDrawablesWithIntrinsicBounds(
														img, null, null, null);
											}

											// The Facebook row follows the same rule: "Not
											// Verified" picks the not-verified icon, and anything
											// else picks the verified one.
											if (!fbVerified
													.equals("Not Verified")) {
												Drawable img = getActivity()
														.getResources()
														.getDrawable(
																R.drawable.facebook_verified);
												facebookTV
														.setCompoundDrawablesWithIntrinsicBounds(
																img, null,
																null, null);
											} else {
												Drawable img = getActivity()
														.getResources()
														.getDrawable(
																R.drawable.facebook_notverified);
												facebookTV
														.setCompoundDrawablesWithIntrinsicBounds(
																img, null,
																null, null);
											}
											// A status of "0" shows the error note under best
											// skills. Any other value hides it. About-me is
											// handled the same way below.
											mySkillsStatus = object
													.getString("mybestskillsstatus");
											if (mySkillsStatus.equals("0")) {
												bestSkillsTvError
														.setVisibility(View.VISIBLE);
											} else {

												bestSkillsTvError
														.setVisibility(View.GONE);
											}
											myAboutmeStatus = object
													.getString("myaboutmestatus");
											if (myAboutmeStatus.equals("0")) {
												aboutTvError
														.setVisibility(View.VISIBLE);
											} else {

												aboutTvError
														.setVisibility(View.GONE);
											}
										}

										if (success == 10) {
											ProfileBannedAlert
													.ProfileBanedAlert(getActivity());
										}
										if (success == 100) {
											String msg = object.getString("msg");
											Toast.makeText(getActivity(), msg,
													Toast.LENGTH_SHORT).show();

										}

										if (success == 0) {
											Toast.makeText(
													getActivity(),
													"Something went wrong. Please try again",
													Toast.LENGTH_SHORT).show();
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binding is delayed by 500 ms on the main thread. Views are bound first, then customActionBar
	 * creates the bundle and spinner, loadMyProfileData starts the request, and addListeners
	 * attaches handlers. If binding fails, that is logged and the second block still runs, and a
	 * null view then makes that block fail as well.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Handler handler = new Handler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					root = (ScrollView) rootView
							.findViewById(R.id.myprofile_root);

					progressBar = (MaterialishProgressWheel) rootView
							.findViewById(R.id.my_profile_progress_bar);

					profileNameTv = (TextView) rootView
							.findViewById(R.id.myprofile_name);
					ageCityTv = (TextView) rootView
							.findViewById(R.id.myprofile_age);
					relationshipStatusTv = (TextView) rootView
							.findViewById(R.id.myprofile_statusright);
					noPhotoIcon = (ImageView) rootView.findViewById(R.id.no_photo_place_holder);

					viewPager = (ViewPager) rootView.findViewById(R.id.my_thumbnail_viewpager);
					smallAddPhotoIcon = (ImageView) rootView.findViewById(R.id.add_photo_btn);

					profilePic = (ImageView) rootView.findViewById(R.id.my_profile_pic_iv);

					photoCountTV = (TextView) rootView.findViewById(R.id.photo_count_tv);
					verificationTitleTV = (TextView) rootView
							.findViewById(R.id.my_profile_verification_title_tv);
					mobileTV = (TextView) rootView.findViewById(R.id.my_profile_mobile);
					facebookTV = (TextView) rootView.findViewById(R.id.my_profile_fb);
					fewFactsTitleTV = (TextView) rootView.findViewById(R.id.myprofile_facts);
					lookingForTV = (TextView) rootView
							.findViewById(R.id.myprofile_lookingforright);
					heightTV = (TextView) rootView.findViewById(R.id.myprofile_heightright);
					appearanceTV = (TextView) rootView
							.findViewById(R.id.myprofile_appearanceright);
					eyesTV = (TextView) rootView.findViewById(R.id.myprofile_eyesright);
					hairColorTV = (TextView) rootView.findViewById(R.id.myprofile_hairright);
					bestFeatureTV = (TextView) rootView.findViewById(R.id.myprofile_featureright);
					complexionTV = (TextView) rootView
							.findViewById(R.id.myprofile_complexionright);
					exerciseTV = (TextView) rootView
							.findViewById(R.id.myprofile_exerciseright);
					aboutTitleTV = (TextView) rootView.findViewById(R.id.myprofile_aboutme);
					aboutTV = (TextView) rootView.findViewById(R.id.myprofile_aboutmeright);
					aboutTvError = (TextView) rootView.findViewById(R.id.about_me_error);
					bestSkillsTvError = (TextView) rootView
							.findViewById(R.id.best_skills_error);
					hangoutsTitleTV = (TextView) rootView
							.findViewById(R.id.myprofile_hangout);
					drinkingTV = (TextView) rootView
							.findViewById(R.id.myprofile_drinkingright);
					smokingTV = (TextView) rootView.findViewById(R.id.myprofile_smokingright);
					eatingTV = (TextView) rootView.findViewById(R.id.myprofile_eatingright);
					backgroundTitleTV = (TextView) rootView
							.findViewById(R.id.myprofile_background);
					professionTV = (TextView) rootView
							.findViewById(R.id.myprofile_professionright);
					religionTV = (TextView) rootView
							.findViewById(R.id.myprofile_religionright);
					educationTV = (TextView) rootView
							.findViewById(R.id.myprofile_educationright);
					incomeTV = (TextView) rootView.findViewById(R.id.myprofile_incomeright);
					languagesTV = (TextView) rootView.findViewById(R.id.myprofile_langright);
					interestTitleTV = (TextView) rootView
							.findViewById(R.id.profile_myinterests);
					musicTV = (TextView) rootView.findViewById(R.id.music_right);
					readingTV = (TextView) rootView.findViewById(R.id.reading_right);
					moviesTV = (TextView) rootView.findViewById(R.id.movies_right);
					cuisinesTV = (TextView) rootView.findViewById(R.id.cuisines_right);
					hobbiesTitleTV = (TextView) rootView.findViewById(R.id.myprofile_hobbies);
					hobbiesTV = (TextView) rootView.findViewById(R.id.hobies_right);
					entertainmentTV = (TextView) rootView
							.findViewById(R.id.entertainment_right);
					bestSkillsTitleTV = (TextView) rootView
							.findViewById(R.id.myprofile_bestskills);
					bestSkillsTV = (TextView) rootView
							.findViewById(R.id.myprofile_bestskillsright);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The shared ImageLoader instance is fetched here, before the request whose
					// reply uses it to show the main picture.
					imgLoader = ImageLoader.getInstance();
					customActionBar();

					loadMyProfileData();
					addListeners();
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};
		handler.postDelayed(r, 500);

	}

	/**
	 * Request code 4010 with RESULT_OK carries an editor result that is dispatched on its "type"
	 * extra. Every other combination falls to the photo branch below. Any missing extra makes
	 * getString return null, the following equals throws, and the exception is only logged, so the
	 * rows after it keep their old text.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			if (requestCode == 4010 && resultCode == getActivity().RESULT_OK) {
				
				// The types matched here are "aboutme", "bestskills", "hangout", "facts",
				// "interests", "hobbies" and "background". A new text for about or best skills
				// also makes its error note visible.
				if (data.getExtras().getString("type").equals("aboutme")) {
					if (data.getExtras().getString("aboutme").equals("")) {
						aboutTV.setText("Not Specified");
					} else {

						aboutTV.setText(data.getExtras().getString("aboutme"));
						aboutTvError.setVisibility(View.VISIBLE);

					}
				} else if (data.getExtras().getString("type")
						.equals("bestskills")) {
					if (data.getExtras().getString("bestskills").equals("")) {
						bestSkillsTV.setText("Not Specified");
					} else {

						bestSkillsTV.setText(data.getExtras().getString(
								"bestskills"));
						bestSkillsTvError.setVisibility(View.VISIBLE);

					}
				} else if (data.getExtras().getString("type")
						.equals("hangout")) {
					// Hangout results arrive under the keys "drink", "smoke" and "eat". An empty
					// value restores the "Not Specified" placeholder.
					if (data.getExtras().getString("drink").equals("")) {
						drinkingTV.setText("Not Specified");
					} else {

						drinkingTV.setText(data.getExtras().getString("drink"));
					}

					if (data.getExtras().getString("smoke").equals("")) {
						smokingTV.setText("Not Specified");
					} else {
						smokingTV.setText(data.getExtras().getString("smoke"));
					}

					if (data.getExtras().getString("eat").equals("")) {
						eatingTV.setText("Not Specified");
					} else {
						eatingTV.setText(data.getExtras().getString("eat"));
					}
				} else if (data.getExtras().getString("type").equals("facts")) {
					// Facts results update eight rows. The relationship status row is not touched
					// by this result.
					if (data.getExtras().getString("look_for").equals("")) {
						lookingForTV.setText("Not Specified");
					} else {

						lookingForTV.setText(data.getExtras().getString(
								"look_for"));
					}

					if (data.getExtras().getString("appearance").equals("")) {
						appearanceTV.setText("Not Specified");
					} else {

						appearanceTV.setText(data.getExtras().getString(
								"appearance"));
					}

					if (data.getExtras().getString("eyes").equals("")) {
						eyesTV.setText("Not Specified");
					} else {

						eyesTV.setText(data.getExtras().getString("eyes"));
					}

					if (data.getExtras().getString("hair").equals("")) {
						hairColorTV.setText("Not Specified");
					} else {

						hairColorTV.setText(data.getExtras().getString("hair"));
					}

					if (data.getExtras().getString("feature").equals("")) {
						bestFeatureTV.setText("Not Specified");
					} else {

						bestFeatureTV.setText(data.getExtras().getString(
								"feature"));
					}

					if (data.getExtras().getString("complexion").equals("")) {
						complexionTV.setText("Not Specified");
					} else {

						complexionTV.setText(data.getExtras().getString(
								"complexion"));
					}

					if (data.getExtras().getString("exercise").equals("")) {
						exerciseTV.setText("Not Specified");
					} else {

						exerciseTV.setText(data.getExtras()
								.getString("exercise"));
					}

					if (data.getExtras().getString("height").equals("")) {
						heightTV.setText("Not Specified");
					} else {

						heightTV.setText(data.getExtras().getString("height"));
					}
				} else if (data.getExtras().getString("type")
						.equals("interests")) {
					// The result is applied to whichever layout regType made visible: the four
					// separate rows for "old", or the single interests row otherwise.
					if (regType.equals("old")) {

						if (data.getExtras().getString("music").equals("")) {
							musicTV.setText("Not Specified");
						} else {

							musicTV.setText(data.getExtras().getString("music"));
						}

						if (data.getExtras().getString("reading").equals("")) {
							readingTV.setText("Not Specified");
						} else {

							readingTV.setText(data.getExtras().getString(
									"reading"));
						}

						if (data.getExtras().getString("movies").equals("")) {
							moviesTV.setText("Not Specified");
						} else {

							moviesTV
									.setText(data.getExtras().getString("movies"));
						}

						if (data.getExtras().getString("cuisines").equals("")) {
							cuisinesTV.setText("Not Specified");
						} else {

							cuisinesTV.setText(data.getExtras().getString(
									"cuisines"));
						}
					} else {

						if (data.getExtras().getString("interests").equals("")) {
							((TextView) rootView
									.findViewById(R.id.interests_new_right))
									.setText("Not Specified");
						} else {

							((TextView) rootView
									.findViewById(R.id.interests_new_right))
									.setText(data.getExtras().getString(
											"interests"));

						}
					}
				} else if (data.getExtras().getString("type")
						.equals("hobbies")) {
					if (data.getExtras().getString("hobbies").equals("")) {
						hobbiesTV.setText(("Not Specified"));
					} else {

						hobbiesTV
								.setText(data.getExtras().getString("hobbies"));
					}

					if (data.getExtras().getString("ent").equals("")) {
						entertainmentTV.setText(("Not Specified"));
					} else {

						entertainmentTV.setText(data.getExtras().getString(
								"ent"));
					}

				} else if (data.getExtras().getString("type")
						.equals("background")) {
					// Background results use the keys "prof", "edu", "inc", "lang" and "religion".
					// An empty value shows the placeholder.
					if (data.getExtras().getString("prof").equals("")) {
						professionTV.setText("Not Specified");
					} else {

						professionTV.setText(data.getExtras().getString("prof"));
					}

					if (data.getExtras().getString("edu").equals("")) {
						educationTV.setText("Not Specified");
					} else {

						educationTV.setText(data.getExtras().getString("edu"));
					}

					if (data.getExtras().getString("inc").equals("")) {
						incomeTV.setText("Not Specified");
					} else {

						incomeTV.setText(data.getExtras().getString("inc"));
					}

					if (data.getExtras().getString("lang").equals("")) {
						languagesTV.setText("Not Specified");
					} else {

						languagesTV.setText(data.getExtras().getString("lang"));
					}

					if (data.getExtras().getString("religion").equals("")) {
						religionTV.setText(("Not Specified"));
					} else {

						religionTV.setText(data.getExtras().getString(
								"religion"));
					}
				}

			} else {
				// The progress dialog is shown before the request code is checked. Every branch
				// below either starts an upload, whose callbacks dismiss the dialog, or dismisses
				// it directly. For example, a cancelled edit (4010, RESULT_CANCELED) lands here
				// and ends in the final else, which closes the dialog again.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("Uploading Photo");
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				

			
				if (requestCode == 4004 && resultCode == getActivity().RESULT_OK) {
					
					// The camera screen returns the saved file's path under "result_path".
					if (data.hasExtra("result_path")) {
						
						try {
							uploadPhotoToServer(data.getExtras().getString(
									"result_path"));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					} 

				}else if(requestCode ==4004 && resultCode == getActivity().RESULT_CANCELED){
					progressDialog.dismiss();
					showPhotoDialog();
				}else if(requestCode ==4006 && resultCode == getActivity().RESULT_OK){
					
					// The Facebook picker returns an image path string, which is sent as a form
					// value rather than as a file.
					uploadFbPic(data.getStringExtra("imagepath"));
					
				}else if(requestCode ==4006 && resultCode == getActivity().RESULT_CANCELED){
					progressDialog.dismiss();
					showPhotoDialog();
				} else if (requestCode == 291 && resultCode == getActivity().RESULT_OK) {

					if (imageChooserManager == null) {
						reinitializeImageChooser();
					}
					imageChooserManager.submit(requestCode, data);
				} else {
					
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The default handling runs after this fragment's own, including when the handling above
		// threw.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This method inflates the fragment's layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The receiver is registered here, once per view creation, and stays registered until
		// onDestroy. The badge view is found early so the receiver can update it before
		// onActivityCreated's delayed binding runs.
		rootView = inflater.inflate(R.layout.fragment_myprofile,
				container, false);
		actionbarHomeCountTextView=(TextView)rootView.findViewById(R.id.actionbar_left_notifcation_textview);
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
		FlurryAgent.onPageView();
		return rootView;

	}
	

	/**
	 * Unregisters the receiver added in onCreateView, then has MemoryMgmtUtils unbind the
	 * drawables under the root view. super.onDestroy is called inside the try, after both steps.
	 */
	public void onDestroy() {
		
		try {
			
			getActivity().unregisterReceiver(countReceiver);	
		
			MemoryMgmtUtils utility=new MemoryMgmtUtils();
			utility.unbindDrawables(rootView);
			 super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
	
	}
	
	/**
	 * The chooser can report from a worker thread, so the dialog is dismissed and the toast shown
	 * on the UI thread.
	 */
	@Override
	public void onError(String arg0) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The chosen image's thumbnail file, not the full-size image, is uploaded. Parsing the path as
	 * a Uri and converting it back gives the same path string.
	 */
	@Override
	public void onImageChosen(final ChosenImage image) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					uploadPhotoToServer( Uri.parse(new File(image.getFileThumbnail()).toString())
							.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	/**
	 * Rebuilds the chooser with the saved type and "qqapp" folder name. reinitialize(filePath)
	 * restores the output path so that submit can find the chosen file.
	 */
	private void reinitializeImageChooser() {
		try {
			
			imageChooserManager = new ImageChooserManager(this, chooserType,
					"qqapp", true);
			imageChooserManager.setImageChooserListener(this);
			imageChooserManager.reinitialize(filePath);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a popup the size of the display, with camera, gallery, Facebook and cancel options.
	 * BaseActivity.toBack is cleared while the popup is open and set again by each option that
	 * closes it. The popup is also published to BaseActivity.popupWindow for the host to use.
	 */
	private void showPhotoDialog(){
		try {
			
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			deviceWidth = localDisplayMetrics.widthPixels;
			deviceHeight = localDisplayMetrics.heightPixels;
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getBaseContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			final View popupView = layoutInflater.inflate(
					R.layout.photo_dialog, null);
			
			TextView camera=(TextView) popupView.findViewById(R.id.photo_dialog_camera);
			TextView gallery=(TextView) popupView.findViewById(R.id.photo_dialog_gallery);
			TextView facebook=(TextView) popupView.findViewById(R.id.photo_dialog_facebook);
			TextView cancel=(TextView) popupView.findViewById(R.id.photo_dialog_cancel);
			
			camera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The camera preview returns under request code 4004, which onActivityResult turns
				// into a file upload.
				startActivityForResult(new Intent(
						getActivity(),
						NewPicturePreviewActivity.class), 4004);
				photoPopup.dismiss();
				BaseActivity.toBack = true;
				}
			});
			
			gallery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				photoPopup.dismiss();
					galleryIntent();
				}
			});
			
			facebook.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					try {
						// The Facebook picker needs the stored "network_state" flag to be true.
						// Otherwise a centred toast is shown and the popup still closes.
						sharedPreferences = getActivity().getSharedPreferences(
								"MyPref", Context.MODE_PRIVATE);
						if (sharedPreferences.getBoolean("network_state", false)) {

							Intent i = new Intent(getActivity(),
									FacebookPicturesActivity.class);
							startActivityForResult(i, 4006);
							photoPopup.dismiss();
							BaseActivity.toBack = true;
							
						} else {
							Toast toast = Toast
									.makeText(getActivity(),
											"No internet connection ", Toast.LENGTH_SHORT);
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
			
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					photoPopup.dismiss();
					BaseActivity.toBack = true;
				}
			});
			
			  photoPopup = new PopupWindow(popupView, deviceWidth,
					deviceHeight, true);
			// Giving a PopupWindow a background drawable is what lets it close on a back press or
			// an outside touch on older platform versions.
			photoPopup.setBackgroundDrawable(new BitmapDrawable());
			photoPopup.setAnimationStyle(R.style.swipeview_pop_animation);
			photoPopup
					.showAtLocation(
							(View) getActivity().getWindow().getDecorView()
									.findViewById(android.R.id.content),
							Gravity.FILL, 0, 0);
			BaseActivity.toBack = false;
			BaseActivity.popupWindow=photoPopup;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * The chooser opens only when both storage permissions are held. chooserType 291 is also the
	 * request code that onActivityResult matches for gallery results. The returned filePath is
	 * kept for reinitializeImageChooser.
	 */
	private void galleryIntent(){
		if (ActivityCompat.checkSelfPermission(getActivity()
				.getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

			BaseActivity.toBack = true;
			chooserType = 291;
			imageChooserManager = new ImageChooserManager(this, chooserType,
					"qqapp", true);
			imageChooserManager.setImageChooserListener(this);
			try {
				filePath = imageChooserManager.choose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Both branches request the same pair of permissions with code 0, so the answer always
			// reaches onRequestPermissionsResult, which reopens the gallery or explains how to
			// grant access.
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
							Manifest.permission.READ_EXTERNAL_STORAGE)) {

				requestPermissions(new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
						},
						0);

			} else {

				requestPermissions(new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
						},
						0);

			}
		}
	}
	/**
	 * Shows the given fragment in the hosting BaseActivity's content area.
	 */
	private void switchFragment(Fragment newfragment) {
		// Without an attached activity the switch is silently skipped. A host that is not a
		// BaseActivity is also ignored.
		try {
			if (getActivity() == null)
				return;
			if (getActivity() instanceof BaseActivity) {
				
				BaseActivity heading = (BaseActivity) getActivity();
				heading.switchContent(newfragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike switchFragment, this adds the fragment over content_frame with the tag "accounts" and
	 * puts it on the back stack, so Back returns here instead of the screen being replaced.
	 */
	private void switchFragment1(Fragment newfragment) {
		try {
			if (getActivity() == null)
				return;
			if (getActivity() instanceof BaseActivity) {

				BaseActivity heading = (BaseActivity) getActivity();
				heading.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, newfragment, "accounts").addToBackStack("accounts").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes at most one trailing comma: "" stays "", "a,b," becomes "a,b", and "a,," becomes
	 * "a,". A null argument throws.
	 */
	private String trimComma(String data) {
		if (data.length() == 0)
			return data;
		if (data.charAt(data.length() - 1) == ',') {
			return data.substring(0, data.length() - 1);
		}
		return data;
	}

	/**
	 * Uploads a Facebook photo by its path string with type "fb". It is sent only when
	 * "network_state" is true, with the same Basic authorization as the profile request and a
	 * 2-minute timeout (1000 × 60 × 2 = 120000 ms).
	 */
	private void uploadFbPic(final String imagepath) {
		try {

			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);

			
			if (sharedPreferences.getBoolean("network_state", false)) {
				String url = Constants.photoReqUpLoadProfilePhotoUrl;
				AsyncHttpClient client = new AsyncHttpClient();

				RequestParams params = new RequestParams();
				params.put("type", "fb");
				params.put("id",
						sharedPreferences.getString("userid", ""));

				String base64 = Base64.encodeToString(
						(sharedPreferences
								.getString("username", "").toLowerCase()
								+ ":" + sharedPreferences.getString(
								"password", "")).getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", "Basic " + base64);
				client.setTimeout(1000 * 60 * 2);
					
				RequestParams encParams=new HttpHelper(getActivity()).getAuthParams(params);
				encParams.put("photo",imagepath);
				client.post(url,encParams, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// The dialog is dismissed first, so both failure branches leave it
								// closed.
								progressDialog.dismiss();
								if (statusCode == 401) {
									
									HttpHelper util = new HttpHelper(getActivity());
									util.showDialog();
									
								}else{
								try {
								Toast.makeText(
										getActivity(),
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();}
								catch(Exception e){e.printStackTrace();}
								}

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// The body is parsed once only to check for code 10, which hands
								// off to HttpHelper.onBlocked. It is then parsed again for the
								// normal handling, so a blocked reply also goes through the error
								// path below.
								try {
									ResponseHelper helper=new ResponseHelper(getActivity());
									
									
									String json=helper.getJSON(new String(responseBody,"UTF-8"));
									JSONObject jobj = new JSONObject(json);
									int success = jobj.getInt("success");
									if (success == 10) {
										new HttpHelper(getActivity()).onBlocked();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								try {
									
								
									String responseStr = null;
									
									try {
										responseStr = new ResponseHelper(
												getActivity())
												.getJSON(new String(responseBody,
														"UTF-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									if (responseStr != null) {
										
									try {
										progressDialog.dismiss();
										JSONObject object = new JSONObject(
												responseStr);
										
										// Here "success" is compared as the string "1". On success
										// the image path and its last segment are stored; for
										// example "u/9/p.jpg" stores "p.jpg" as "chat_img". The
										// screen then moves to the photos fragment with from
										// "photo_upload".
										if(object.getString("success").equals("1")){
											String imgPath=object.getString("image");
											String[] s=imgPath.split("/");
											
											
											sharedPreferences = getActivity()
													.getSharedPreferences(
															"MyPref",
															Context.MODE_PRIVATE);
											editor=sharedPreferences.edit();
											editor.putString("mythumbpath", imgPath);
											editor.putString("chat_img",s[s.length-1]);
											editor.commit();
											bundle.putInt("selectedPosition", 1);
											bundle.putString("from", "photo_upload");
											newFragment = new MyPhotosActivity();
											newFragment.setArguments(bundle);
											switchFragment(newFragment);
											
										}else{
											
											// Any other code shows an upload error toast and
											// reopens the photo-source popup so the user can try
											// again.
											Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
											showPhotoDialog();
										}
										
									 }catch(Exception e){
										 
										 e.printStackTrace();
									 }
									}
								} catch (Exception e) {
								}
							}
						});
			} else {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(),
						"No internet connection ",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Uploads a local image file with type "com", using the same authorization, timeout and
	 * response handling as the Facebook upload. FileNotFoundException is declared because adding a
	 * File to RequestParams can throw it, though the catch below also logs it.
	 */
	private void uploadPhotoToServer(final String imagepath) throws FileNotFoundException {

		try {

			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);

			if (sharedPreferences.getBoolean("network_state", false)) {
				String url = Constants.photoReqUpLoadProfilePhotoUrl;
				AsyncHttpClient client = new AsyncHttpClient();

				RequestParams params = new RequestParams();
				params.put("type", "com");
				params.put("id",
						sharedPreferences.getString("userid", ""));

				String base64 = Base64.encodeToString(
						(sharedPreferences
								.getString("username", "").toLowerCase()
								+ ":" + sharedPreferences.getString(
								"password", "")).getBytes(), Base64.NO_WRAP);
				client.addHeader("Authorization", "Basic " + base64);
				client.setTimeout(1000 * 60 * 2);
				File file = new File(imagepath);

				// a missing or empty file is not sent; the dialog closes with the upload error
				if (file.length() > 0) {
					RequestParams encParams=new HttpHelper(getActivity()).getAuthParams(params);
					// Adding a File turns the request into a multipart upload of that file's
					// content.
					encParams.put("photo",file);
					client.post(url,encParams, new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// Both failure branches dismiss the dialog. A 401 hands off to
									// HttpHelper's dialog, and any other failure shows the
									// connection toast.
									if (statusCode == 401) {
										progressDialog.dismiss();
										HttpHelper util = new HttpHelper(getActivity());
										util.showDialog();
									}else{
									progressDialog.dismiss();
									try {
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();}
									catch(Exception e){e.printStackTrace();}
									}

								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									try {
										ResponseHelper helper=new ResponseHelper(getActivity());
										
										
										String json=helper.getJSON(new String(responseBody,"UTF-8"));
										JSONObject jobj = new JSONObject(json);
										int success = jobj.getInt("success");
										if (success == 10) {
											new HttpHelper(getActivity()).onBlocked();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
									
										
								
										String responseStr = null;
										
										try {
											responseStr = new ResponseHelper(
													getActivity())
													.getJSON(new String(responseBody,
															"UTF-8"));
										} catch (UnsupportedEncodingException e1) {
											e1.printStackTrace();
										}
										if (responseStr != null) {
										try {
											progressDialog.dismiss();
											JSONObject object = new JSONObject(
													responseStr);
											
											// On "1" the new image path and its last path segment
											// are stored, and the screen moves to the photos
											// fragment. Any other code toasts an error and reopens
											// the popup.
											if(object.getString("success").equals("1")){
												String imgPath=object.getString("image");
												String[] s=imgPath.split("/");
												
												
												sharedPreferences = getActivity()
														.getSharedPreferences(
																"MyPref",
																Context.MODE_PRIVATE);
												editor=sharedPreferences.edit();
												editor.putString("mythumbpath", imgPath);
												editor.putString("chat_img",s[s.length-1]);
												editor.commit();
												bundle.putInt("selectedPosition", 1);
												bundle.putString("from", "photo_upload");
												newFragment = new MyPhotosActivity();
												newFragment.setArguments(bundle);
												switchFragment(newFragment);
												
											}else{
												
												Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
												showPhotoDialog();
											}
											
										 }catch(JSONException e){
											 
											 e.printStackTrace();
										 }
										}
									} catch (Exception e) {
									}
								}
							});
				} else {
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast toast = Toast.makeText(getActivity().getApplicationContext(),
						"No internet connection ",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	

	/**
	 * Backs the action-bar spinner. The constructor writes its list into the static data field,
	 * which the selection listener also reads. Each call inflates a new row without reusing
	 * convertView.
	 */
	public class AdapterBaseMaps extends BaseAdapter {
		LayoutInflater inflater;
		Context context;

		public AdapterBaseMaps(Context c, ArrayList<ObjectLayers> layers) {
			data = layers;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			context = c;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Dropdown rows show each entry's own layer name.
			convertView = inflater.inflate(R.layout.action_bar_spinner_item,
					null);
			TextView title = (TextView) convertView
					.findViewById(R.id.ab_basemaps_dropdown_title);
			title.setText(data.get(position).getLayerName());
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner always shows "My Profile", whichever entry is selected, with a
			// completion subtitle under it.
			convertView = inflater.inflate(R.layout.action_bar_spinner_title_item, null);
			TextView title = (TextView) convertView.findViewById(R.id.ab_basemaps_title);
			TextView subtitle = (TextView) convertView.findViewById(R.id.ab_basemaps_subtitle);
			title.setText("My Profile");
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if(sharedPreferences.getBoolean("profile_complete", false)){
				// When "profile_complete" is true the stored percentage is shown, for example "80"
				// as "80% completed". Otherwise the subtitle is hidden.
				subtitle.setText(sharedPreferences.getString("percentage", "0") + "% completed");
			} else {
				subtitle.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
