/*
 * Shows the signed-in user's own profile photos in a swipeable pager and lets them add a new photo
 * from the camera preview screen, the device gallery or an online album picker. onCreateView
 * inflates the layout, builds the action-bar spinner and registers the "homecount" receiver.
 * onActivityCreated wires the listeners and posts the first photo fetch. A new photo starts in the
 * source popup, goes out through startActivityForResult, comes back in onActivityResult (or
 * through the ImageChooserManager callbacks for the gallery) and ends in one of the two upload
 * methods. The photo counters, the progress dialog and the shared "MyPref" preferences link these
 * steps together.
 */
package com.talvomex.myprofile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.adapters.ShowMyPhotosFullImageAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the photo screen. It implements ImageChooserListener, so gallery picks started by
 * galleryIntent come back through onImageChosen or onError instead of through onActivityResult
 * alone.
 */
public class MyPhotosActivity extends Fragment implements ImageChooserListener {
	View rootView;
	Bundle bundle = new Bundle();
	Fragment newFragment = null;
	SharedPreferences.Editor editor;
	/**
	 * Static list, so every instance of this fragment shares it. Each successful load replaces it
	 * with a new list, which is then handed to a new pager adapter.
	 */
	public static ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<ShowProfilePhotosBean>();
	FasterImageView image, image1;
	RelativeLayout noPhotosLayout, uploadPhotoButton;
	public static String fileName, imagePath, imageFromString;
	// update count receiver
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// If the intent has no extras, countBundle is null and the getInt call throws, and the
			// catch below swallows it. A missing "totalcount" key reads as 0, which hides the
			// badge.
			Bundle countBundle = arg1.getExtras();
			try {
				totalHomeCount = countBundle.getInt("totalcount");
				if (totalHomeCount != 0) {
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
				} else {
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	};
	/**
	 * Rebuilt by customActionBar with the four profile sections, in the fixed order the spinner
	 * positions rely on.
	 */
	public static ArrayList<ObjectLayers> myMatchesList = new ArrayList<ObjectLayers>();
	/**
	 * The width and height are filled by showPhotoDialog from the display metrics so that the
	 * source popup covers the whole screen.
	 */
	private int deviceHeight, deviceWidth, chatCount;
	SharedPreferences sharedPreferences;
	public static Uri imageUri = null;
	/************** photo chooser vars ************************************/
	protected ImageChooserManager imageChooserManager;
	protected PopupWindow photoPopup;
	protected int chooserType;
	protected String filePath;
	/**
	 * Created anew in every onActivityResult call. Every upload path and every failure path must
	 * dismiss it, or it stays on screen.
	 */
	protected ProgressDialog progressDialog;
	ShowMyPhotosFullImageAdapter myPhotosPagerAdapter;
	String selectedPhotoCount, myIdString, comingFrom, resultData;
	/**
	 * selectedPosition comes from the "selectedPosition" argument and defaults to 0.
	 * totalPhotosCount is the number of items in the last successful response.
	 */
	int totalPhotosCount, selectedPosition = 0, totalHomeCount;
	/**
	 * Read by AdapterBaseMaps.getView to build the "(current/total)" subtitle. Both start at "0"
	 * until photos load or a page is selected.
	 */
	String photoCurrentCountString = "0", photoTotalCountString = "0";
	ViewPager imageViewPager;
	SlidingMenu slidingMenu;
	boolean listSelection;
	Spinner actionbarSpinner;
	AdapterBaseMaps actionSpinnerAdapter;
	ArrayList<ObjectLayers> data;
	Dialog dialog;
	ActionBar actionBar;
	FasterImageView actionbarHomeImage;
	TextView actionbarHomeCountTextView, actionbarTitleTextView;
	TextView actionbarSubTitleTextView;
	TextView title, subtitle;

	@Override
	public void onResume() {
		// Sends one screen-view hit to the application's default analytics tracker on every
		// resume, not only on the first display.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
	    Tracker tracker = application.getDefaultTracker();
	    tracker.setScreenName("My Photos");
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Builds the custom action bar from views inside rootView, so it must run after the layout is
	 * inflated. Any exception is printed and the rest of the setup is skipped.
	 */
	private void customActionBar() {
		try {
			actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setVisibility(View.GONE);
			actionbarSpinner = (Spinner) rootView.findViewById(R.id.actionbar_spinner_view);
			actionbarSpinner.setVisibility(View.VISIBLE);
			// Posting defers the resize until after layout, when the action bar has a real height.
			// Read earlier, the height could still be 0.
			rootView.findViewById(R.id.actionbar).post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) actionbarSpinner.getLayoutParams();
					layoutParams1.height = rootView.findViewById(R.id.actionbar).getHeight();
					actionbarSpinner.setLayoutParams(layoutParams1);
				}
			});
			actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
			chatCount = new ChatCountUtil(getActivity()).getChatCount();
			myMatchesList = new ArrayList<ObjectLayers>();
			// Positions 0 to 3 map to My Profile, My Photos, Profile Verification and My Filters.
			// setSelection(1) below depends on "My Photos" being at index 1.
			for (int i = 0; i < 4; i++) {
				ObjectLayers myMatchesBean = new ObjectLayers();
				String profile_name = null;
				if (i == 0) {
					profile_name = "My Profile";
				}
				if (i == 1) {
					profile_name = "My Photos";
				}
				if (i == 2) {
					profile_name = "Profile Verification";
				}
				if (i == 3) {
					profile_name = "My Filters";
				}
				myMatchesBean.setChatProfileName(profile_name);
				myMatchesList.add(myMatchesBean);
			}
			// The adapter constructor also assigns the fragment's data field to this same list,
			// and the selection listener reads that field.
			actionSpinnerAdapter = new AdapterBaseMaps(getActivity(), myMatchesList);
			actionbarSpinner.setAdapter(actionSpinnerAdapter);
			actionSpinnerAdapter.notifyDataSetChanged();
			// Marks this screen as the current section. "My Photos" has no branch in the listener,
			// so selecting it never switches fragments.
			actionbarSpinner.setSelection(1);
			actionbarSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The name at the chosen position is compared with three section labels. Each
					// match passes the position in the shared bundle and replaces the content with
					// that section's fragment.
					String spinnerSelectedItem = data.get(position).getLayerName();
					if (spinnerSelectedItem.equals("My Profile")) {
						bundle.putInt("selectedPosition", position);
						newFragment = new MyProfileFragment();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
						myPhotosPagerAdapter = null;
					}
					if (spinnerSelectedItem.equals("Profile Verification")) {
						bundle.putInt("selectedPosition", position);
						newFragment = new ProfileVerificationFragment();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
					}
					if (spinnerSelectedItem.equals("My Filters")) {
						bundle.putInt("selectedPosition", position);
						newFragment = new MyFiltersActivity();
						newFragment.setArguments(bundle);
						switchFragment(newFragment);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			/************************** toggle the sliding menu **************************/
			actionbarHomeImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).toggle();
				}
			});
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************
	 * load data to view pager
	 ********************/

	private void loadProfilePhotosData() {
		// All requests here are gated on the stored "network_state" flag. When it is false, the
		// method shows a centered toast and sends nothing.
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.showMyPhotosUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// The Basic auth value is the stored username in lower case, a colon and the stored
			// password, Base64-encoded with NO_WRAP so the header value has no line break.
			client.addHeader("Authorization",
					"Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			myIdString = sharedPreferences.getString("userid", "");
			params.put("id", myIdString);
			// The user id is passed through HttpHelper.getAuthParams, and the params it returns
			// are what gets posted.
			client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					String ret = null;
					try {
						// The body is decoded as UTF-8 and passed through ResponseHelper.getJSON.
						// If the result is null, the whole response is ignored and the screen
						// stays as it was.
						ret = new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (ret != null) {
						try {
							JSONObject json = new JSONObject(ret);
							// The "success" field is compared as a string. "1" fills the pager,
							// "10" shows the banned alert, "100" toasts the server's "msg", and
							// "2" and "0" do nothing.
							String status = json.getString("success");
							if (status.equals("1")) {
								// A fresh list and adapter on each success mean that a reload
								// replaces the old photos and never appends duplicates. The
								// adapter is attached empty and notified once the loop has filled
								// it.
								myPhotosList = new ArrayList<ShowProfilePhotosBean>();
								myPhotosPagerAdapter = new ShowMyPhotosFullImageAdapter(getActivity(), myPhotosList);
								imageViewPager.setAdapter(myPhotosPagerAdapter);
								JSONArray jsonArray = json.getJSONArray("response");
								// An empty array shows the no-photos layout, which holds the
								// upload button, in place of the pager.
								if (jsonArray.length() == 0) {
									imageViewPager.setVisibility(View.GONE);
									noPhotosLayout.setVisibility(View.VISIBLE);
								} else {
									imageViewPager.setVisibility(View.VISIBLE);
									noPhotosLayout.setVisibility(View.GONE);
									totalPhotosCount = jsonArray.length();
									for (int j = 0; j < jsonArray.length(); j++) {
										ShowProfilePhotosBean showPhotosBean = new ShowProfilePhotosBean();
										JSONObject jsonObject = jsonArray.getJSONObject(j);
										showPhotosBean.setImageUrl(jsonObject.getString("image"));
										showPhotosBean.setImageStatus(jsonObject.getString("photostatus"));
										myPhotosList.add(showPhotosBean);
									}
									myPhotosPagerAdapter.notifyDataSetChanged();
									// The subtitle starts at selectedPosition. Arriving "from"
									// MyProfile with selectedPosition 1 shows page 0 as "1/N". Any
									// other arrival jumps to the last photo: with 5 photos that is
									// page 4.
									photoCurrentCountString = String.valueOf(selectedPosition);
									photoTotalCountString = String.valueOf(totalPhotosCount);
									// Redraws the spinner's closed view so the new counts appear
									// in the subtitle.
									actionSpinnerAdapter.notifyDataSetChanged();
									if ("MyProfile".equals(comingFrom)) {
										imageViewPager.setCurrentItem(selectedPosition - 1);
									} else {
										imageViewPager.setCurrentItem(totalPhotosCount - 1);
									}
								}
							}
							if (status.equals("2")) {
							}
							if (status.equals("10")) {
								ProfileBannedAlert.ProfileBanedAlert(getActivity());
							}
							if (status.equals("100")) {
								String msg = json.getString("msg");
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
							if (status.equals("0")) {
							}
						} catch (Exception e) {
							// A missing key or malformed JSON ends up here and is only printed. No
							// error is shown to the user.
							System.out.println(e);
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// Status 0 (no response) takes the toast below, as other failures do.
					if (statusCode == 401) {
						// A 401 status goes to HttpHelper's dialog instead of the generic toast.
						new HttpHelper(getActivity()).showDialog();
					} else {
						try {
							Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}
			});
		} else {
			Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after onCreateView, so imageViewPager, uploadPhotoButton and
		// actionSpinnerAdapter are already set when the listeners are attached.
		super.onActivityCreated(savedInstanceState);
		/********************
		 * view pager page scroll listener
		 ********************/
		imageViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The pager's 0-based index is shown 1-based: page 2 of 5 photos reads "3/5".
				photoCurrentCountString = String.valueOf(position + 1);
				photoTotalCountString = String.valueOf(totalPhotosCount);
				actionSpinnerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		/********************
		 * upload button listener
		 ********************/
		uploadPhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});
		// load profile photos data
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				loadProfilePhotosData();
			}
		};
		// The first fetch is posted on the main thread's handler and starts 160 ms after this
		// callback, not immediately.
		handler.postDelayed(r, 160);
	}

	/**************************
	 * check camera/gallery activity result and get picture if taken/ selected
	 **************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The progress dialog opens before the result is inspected. Every branch that does not
		// start an upload dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("Uploading Photo");
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		/***** camera intent *****/
		if (requestCode == 4004 && resultCode == Activity.RESULT_OK) {
			// The camera preview screen (request 4004) returns the saved file path in the
			// "result_path" extra, and that path is uploaded as a file.
			if (data.hasExtra("result_path")) {
				try {
					uploadPhotoToServer(data.getExtras().getString("result_path"));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 4004 && resultCode == Activity.RESULT_CANCELED) {
			// On a cancelled camera or album pick, the dialog closes and the source popup reopens
			// so the user can choose again.
			progressDialog.dismiss();
			showPhotoDialog();
		}
		/***** facebook image intent *****/
		else if (requestCode == 4006 && resultCode == Activity.RESULT_OK) {
			// The album picker (request 4006) returns an "imagepath" string, which uploadFbPic
			// sends as a plain parameter, not as a file.
			uploadFbPic(data.getStringExtra("imagepath"));
		} else if (requestCode == 4006 && resultCode == Activity.RESULT_CANCELED) {
			progressDialog.dismiss();
			showPhotoDialog();
		}
		/***** device document picker intent *****/
		else if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
			// The manager can be null here if the fragment was recreated while the gallery was
			// open. It is rebuilt from the saved chooserType and filePath, and submit then reports
			// through onImageChosen or onError.
			if (imageChooserManager == null) {
				reinitializeImageChooser();
			}
			imageChooserManager.submit(requestCode, data);
		} else {
			// Any other request code or result only closes the dialog.
			progressDialog.dismiss();
		}
	}

	/********************
	 * flurry page view
	 ********************/
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs a page view with the analytics agent each time the fragment is created.
		FlurryAgent.onPageView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both arguments are optional. A missing "selectedPosition" reads as 0, and a missing
		// "from" leaves comingFrom null, which sends the load to the last photo.
		if (getArguments() != null) {
			try {
				comingFrom = getArguments().getString("from");
				selectedPosition = getArguments().getInt("selectedPosition");
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		// The layout is inflated before customActionBar runs, because that method finds its views
		// inside rootView.
		rootView = inflater.inflate(R.layout.my_profile_my_photos_layout, container, false);
		customActionBar();
		imageViewPager = (ViewPager) rootView.findViewById(R.id.main_image_pager);
		// The pager and the no-photos layout both stay hidden until loadProfilePhotosData decides
		// which one to show.
		imageViewPager.setVisibility(View.GONE);
		noPhotosLayout = (RelativeLayout) rootView.findViewById(R.id.my_photos_no_data_layout);
		noPhotosLayout.setVisibility(View.GONE);
		uploadPhotoButton = (RelativeLayout) rootView.findViewById(R.id.my_photos_no_data_found_search_button_layout);
		// The receiver is registered on the host activity and is unregistered in onDestroy.
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
		return rootView;
	}

	/********************
	 * unbind memory
	 ********************/
	@Override
	public void onDestroy() {
		// Unregisters the receiver before the views are released, so no badge update reaches views
		// that are being unbound.
		getActivity().unregisterReceiver(countReceiver);
		new MemoryMgmtUtils().unbindDrawables(rootView);
		super.onDestroy();
	}

	/********************
	 * on chooser error
	 ********************/
	@Override
	public void onError(String error) {
		// The dialog and toast must be touched on the main thread, so the chooser callback posts
		// its work there.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
			}
		});
	}

	/********************
	 * on chooser success
	 ********************/
	@Override
	public void onImageChosen(final ChosenImage image) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Uploads the chooser's thumbnail file, not the full-size image. Wrapping the
					// path in File and Uri and converting back yields a path string for
					// uploadPhotoToServer.
					uploadPhotoToServer(Uri.parse(new File(image.getFileThumbnail()).toString()).toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**************************************************
	 * initialize image chooser
	 **************************************************/
	private void reinitializeImageChooser() {
		// Uses the chooserType saved by galleryIntent. reinitialize restores the output path that
		// choose() returned earlier.
		imageChooserManager = new ImageChooserManager(this, chooserType, "qqapp", true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}

	/**************************************************
	 * request permission and respond to permission
	 **************************************************/
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
		// Code 0 is the request code galleryIntent passes to requestPermissions.
		case 0: {
			// The gallery opens only when exactly two results arrive and both read and write
			// storage are granted.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				galleryIntent();// proceed with photo
			} else {
				// autoDismiss(false) keeps the dialog open after GRANT, which opens this app's
				// settings page. Only CANCEL dismisses it.
				new MaterialDialog.Builder(getActivity()).positiveText("GRANT").negativeText("CANCEL").autoDismiss(false).content("Please grant access to  external storage to upload your photo. Enable this under Permissions > Storage ")
						.callback(new MaterialDialog.Callback() {
							@Override
							public void onNegative(MaterialDialog materialDialog) {
								materialDialog.dismiss();
							}

							@Override
							public void onPositive(MaterialDialog materialDialog) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
								startActivity(intent);
							}
						}).show();
			}
			// Returns here so that a handled code 0 never reaches the superclass call.
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**************************************************
	 * start activity to choose picture from gallery
	 **************************************************/
	private void galleryIntent() {
		// Both storage permissions must already be granted. Otherwise either branch below requests
		// them with code 0, and onRequestPermissionsResult calls this method again once they are
		// granted.
		if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			BaseActivity.toBack = true;
			// Code 291 is both the chooser type and the request code that onActivityResult checks
			// for gallery results.
			chooserType = 291;
			imageChooserManager = new ImageChooserManager(this, 291, "qqapp", true);
			imageChooserManager.setImageChooserListener(this);
			try {
				// The path returned by choose() is saved so that a recreated fragment can rebuild
				// the manager for the same output.
				filePath = imageChooserManager.choose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		}
	}

	/**************************************************
	 * display photo source popup
	 **************************************************/
	private void showPhotoDialog() {
		// Reads the display size in pixels so the popup can fill the screen.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		deviceWidth = displaymetrics.widthPixels;
		deviceHeight = displaymetrics.heightPixels;
		// initialize pop up window
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.photo_dialog, null);
		// photo dialog buttons
		TextView camera, gallery, facebook, cancel;
		camera = (TextView) popupView.findViewById(R.id.photo_dialog_camera);
		gallery = (TextView) popupView.findViewById(R.id.photo_dialog_gallery);
		facebook = (TextView) popupView.findViewById(R.id.photo_dialog_facebook);
		cancel = (TextView) popupView.findViewById(R.id.photo_dialog_cancel);
		// take photo from camera
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			 {
				// Starts the camera preview screen with request code 4004, which onActivityResult
				// handles.
				startActivityForResult(new Intent(getActivity(), NewPicturePreviewActivity.class), 4004);
				photoPopup.dismiss();
				BaseActivity.toBack = true;
			}
		});
		// gallery intent
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
				galleryIntent();
			}
		});
		// facebook album intent
		facebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					// The album option also checks the stored network flag. Offline, it closes the
					// popup and shows a centered toast instead.
					if (sharedPreferences.getBoolean("network_state", false)) {
						Intent registration2Intent = new Intent(getActivity(), FacebookPicturesActivity.class);
						startActivityForResult(registration2Intent, 4006);
						photoPopup.dismiss();
						BaseActivity.toBack = true;
					} else {
						Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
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
		// cancel and dismiss
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
				BaseActivity.toBack = true;
			}
		});
		// show popup
		photoPopup = new PopupWindow(popupView, deviceWidth, deviceHeight, true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setAnimationStyle(R.style.swipeview_pop_animation);
		// Anchored to the activity's content view with Gravity.FILL at offset 0,0.
		photoPopup.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.FILL, 0, 0);
		// While the popup is open, BaseActivity holds it and toBack is false. Every button in the
		// popup sets toBack back to true as the popup closes.
		BaseActivity.toBack = false;
		BaseActivity.popupWindow = photoPopup;
	}

	/**************************************************
	 * switch to fragment
	 **************************************************/
	private void switchFragment(Fragment newFragment) {
		// A detached fragment has no activity, so nothing is switched and nothing is broadcast.
		if (getActivity() == null)
			return;
		// Only a BaseActivity host can switch content. Any other host still gets the broadcast
		// below.
		if (getActivity() instanceof BaseActivity) {
			BaseActivity mainContent = (BaseActivity) getActivity();
			mainContent.switchContent(newFragment);
		}
		try {
			// Re-broadcasts the badge number parsed from the badge text so that "homecount"
			// receivers stay in step. Text that is empty or not a number throws
			// NumberFormatException, which is caught, and no broadcast is sent.
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike switchFragment, this adds the fragment on top of content_frame under the back-stack
	 * tag "accounts", so Back returns to this screen.
	 */
	private void switchFragment1(Fragment newFragment) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			BaseActivity mainContent = (BaseActivity) getActivity();
			mainContent.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, newFragment, "accounts").addToBackStack("accounts").commit();
		}
		try {
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**************************************************
	 * upload facebook pic
	 **************************************************/
	private void uploadFbPic(final String imagePath) {
		// Sends an album photo by its path string with type "fb". On success it only updates the
		// stored thumbnail and does not reload the pager.
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.photoReqUpLoadProfilePhotoUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", "fb");
			params.put("id", sharedPreferences.getString("userid", ""));
			client.addHeader("Authorization",
					"Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			// Uploads may take up to 120000 ms, which is two minutes.
			client.setTimeout(120000);
			RequestParams encParams = new HttpHelper(getActivity()).getAuthParams(params);
			// The photo path is added after getAuthParams returns, so only the type and id go
			// through that call.
			encParams.put("photo", imagePath);
			client.post(url, encParams, new AsyncHttpResponseHandler() {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						// This first parse only checks for status 10, which triggers
						// HttpHelper.onBlocked. Parse errors are printed, and the response is then
						// decoded again below.
						JSONObject jsonObj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
						int deactivationRequest = jsonObj.getInt("success");
						if (deactivationRequest == 10) {
							new HttpHelper(getActivity()).onBlocked();
						}
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String ret = null;
					try {
						ret = new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (ret != null) {
						try {
							// The progress dialog closes before the status is checked, so it is
							// gone on both the success branch and the error branch.
							progressDialog.dismiss();
							JSONObject json = new JSONObject(ret);
							String status = json.getString("success");
							if (status.equals("1")) {
								// The server's image path is stored as "mythumbpath", and its last
								// segment as "chat_img": "a/b/c.jpg" gives "c.jpg".
								String imagepath = json.getString("image");
								String split[] = imagepath.split("/");
								sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								editor = sharedPreferences.edit();
								editor.putString("mythumbpath", imagepath);
								editor.putString("chat_img", split[split.length - 1]);
								editor.commit();
							} else {
								// Any status other than "1" shows an error and reopens the source
								// popup for another try.
								Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
								showPhotoDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// Status 0 (no response) closes the dialog with the toast below.
					if (statusCode == 401) {
						progressDialog.dismiss();
						new HttpHelper(getActivity()).showDialog();
					} else {
						progressDialog.dismiss();
						try {
							Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}
			});
		} else {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**************************************************
	 * upload photo to server and get a thumbnail from the server
	 **************************************************/
	private void uploadPhotoToServer(final String imagePath) throws FileNotFoundException {
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.photoReqUpLoadProfilePhotoUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", "com");
			params.put("id", sharedPreferences.getString("userid", ""));
			client.addHeader("Authorization",
					"Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			client.setTimeout(120000);
			// Only files with content are posted.
			if (new File(imagePath).length() > 0) {
				RequestParams encParams = new HttpHelper(getActivity()).getAuthParams(params);
				// Adding a File to RequestParams can throw FileNotFoundException, which is why
				// this method declares it.
				encParams.put("photo", new File(imagePath));
				client.post(url, encParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						try {
							JSONObject jsonObj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
							int deactivationRequest = jsonObj.getInt("success");
							if (deactivationRequest == 10) {
								new HttpHelper(getActivity()).onBlocked();
							}
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String ret = null;
						try {
							ret = new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if (ret != null) {
							try {
								progressDialog.dismiss();
								JSONObject json = new JSONObject(ret);
								String status = json.getString("success");
								if (status.equals("1")) {
									String imagepath = json.getString("image");
									String split[] = imagepath.split("/");
									sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
									editor = sharedPreferences.edit();
									editor.putString("mythumbpath", imagepath);
									editor.putString("chat_img", split[split.length - 1]);
									editor.commit();
									// After a successful upload, this fragment is replaced with a
									// new one whose arguments are "from" MyProfile and
									// selectedPosition 1. The reload then opens on page 0, showing
									// "1/N".
									bundle.putInt("selectedPosition", 1);
									bundle.putString("from", "MyProfile");
									newFragment = new MyPhotosActivity();
									newFragment.setArguments(bundle);
									switchFragment(newFragment);
								} else {
									Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
									showPhotoDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						// Status 0 (no response) closes the dialog with the toast below.
						if (statusCode == 401) {
							progressDialog.dismiss();
							new HttpHelper(getActivity()).showDialog();
						} else {
							progressDialog.dismiss();
							try {
								Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					}
				});
			} else {
				// A missing or empty file is not sent: the dialog closes with the chooser's error.
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/********************
	 * Adapter to show the spinner item
	 ********************/
	public class AdapterBaseMaps extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		LikeMeAdapter inboxAdapter;

		/**
		 * The list is stored in the fragment's data field, not in the adapter, so getCount,
		 * getDropDownView and the selection listener all read the same list.
		 */
		public AdapterBaseMaps(Context context, ArrayList<ObjectLayers> datas) {
			data = datas;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		public class ViewHolder {
		}

		@Override
		public int getCount() {
			// Four for the list built by customActionBar.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item. Callers read the list through the data field instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// title and subtitle are fragment fields, found only when a new row is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.action_bar_spinner_title_item, null);
				title = (TextView) convertView.findViewById(R.id.ab_basemaps_title);
				subtitle = (TextView) convertView.findViewById(R.id.ab_basemaps_subtitle);
			}
			// The closed spinner always shows "My Photos" with the counters, for example "(2/5)",
			// whatever position is selected.
			title.setText("My Photos");
			subtitle.setText("(" + photoCurrentCountString + "/" + photoTotalCountString + ")");
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Drop-down rows are inflated fresh on each call and show each entry's layer name.
			View viewItem = inflater.inflate(R.layout.action_bar_spinner_item, null);
			TextView textName = (TextView) viewItem.findViewById(R.id.ab_basemaps_dropdown_title);
			textName.setText(data.get(position).getLayerName());
			return viewItem;
		}
	}
}
