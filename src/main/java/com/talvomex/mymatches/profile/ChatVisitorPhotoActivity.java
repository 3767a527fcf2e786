/*
 * Shows a swipeable full-screen gallery of profile photos, either a visitor's or the user's own,
 * depending on the "type" launch extra. onCreate reads the extras, builds the custom action bar
 * and a ViewPager bound to the static photo list, then calls loadProfilePhotosData. That method
 * posts the user and visitor ids with Basic auth and fills the list from the reply. The loader and
 * the pager's page listener share selectedPosition and totalPhotosCount to keep the
 * "(current/total)" subtitle in step.
 */
package com.talvomex.mymatches.profile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.FasterImageView;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.adapters.ShowPhotosFullImageAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.constants.Constants;
import com.talvomex.swipeback.utils.SwipeBackActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatVisitorPhotoActivity extends SwipeBackActivity {

	/**
	 * Static, so every instance of this activity shares the same list.
	 */
	public static ArrayList<ObjectLayers> myMatchesList = new ArrayList<ObjectLayers>();
	/**
	 * Static and shared; onCreate and the own-photos reply branch each replace it with a new list,
	 * and both times a new pager adapter is built around it, because the old adapter would keep
	 * reading the old list.
	 */
	public static ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<ShowProfilePhotosBean>();
	
	Bundle bundle = new Bundle();

	ActionBar actionBar;
	/**
	 * Assigned by the AdapterBaseMaps constructor and read by its getCount and getDropDownView.
	 */
	ArrayList<ObjectLayers> data;

	Spinner actionbarSpinner;
	AdapterBaseMaps actionSpinnerAdapter;

	TextView subtitle;
	/**
	 * Zero-based page to open, taken from the "position" extra; the loader jumps to it and shows
	 * it plus one in the subtitle.
	 */
	int selectedPosition = 0;
	boolean listSelection;

	// actionbar
	TextView actionbarHomeCountTextView;
	FasterImageView actionbarHomeImageInvisible,actionbarHomeImage;
	TextView actionbarTitleTextView,actionbarSubTitleTextView;

	protected String photoCurrentCountString;
	protected String photoTotalCountString;
	FasterImageView image1, image;
	protected Object comingFrom;

	String resultData,myIdString,visitorIdString,selectedPhotoCount,visitorName;
	ShowPhotosFullImageAdapter myPhotosPagerAdapter;
	ViewPager imageViewPager;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private String type;
	SlidingMenu slidingMenu;
	/**
	 * Photo count from the last successful reply; the page listener reads it, so it shows 0 as the
	 * total until a reply arrives.
	 */
	int totalPhotosCount;

	Fragment newFragment = null;

	@Override
	protected void onStart() {
		super.onStart();

		// Opens the Flurry session that onStop ends, so the two calls stay paired per start and
		// stop.
		FlurryAgent.onStartSession(getApplicationContext());
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(getApplicationContext());
	}

	/**
	 * Looks up the custom bar views inside the content layout, so it must run after
	 * setContentView; the title reads "Loading..." until a successful reply replaces it, and any
	 * lookup failure is only printed.
	 */
	private void customActionBar() {
		try{
			actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarHomeCountTextView.setVisibility(View.GONE);
			
			actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Loading...");
			actionbarTitleTextView.setVisibility(View.VISIBLE);
			
			actionbarSubTitleTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			
			actionbarHomeImageInvisible = (FasterImageView)findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImageInvisible.setVisibility(View.GONE);
			
			actionbarHomeImage = (FasterImageView)findViewById(R.id.actionbar_left_home_back);
			actionbarHomeImage.setVisibility(View.VISIBLE);
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The transition override comes right after finish so the slide animation
					// applies to this closing, the same as in onBackPressed.
					finish();
					overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
				} });
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spinner adapter for an action bar: one row per entry in data, each closed row titled "My
	 * Photos" with a subtitle built from selectedPosition and the static list size, e.g.
	 * selectedPosition 0 with 4 photos gives "(1/4)".
	 */
	public class AdapterBaseMaps extends BaseAdapter {
		Context context;

		LayoutInflater inflater;
		LikeMeAdapter inboxAdapter;

		public AdapterBaseMaps(Context context, ArrayList<ObjectLayers> data) {
			// Writes to the activity's field, not to the adapter, so a second adapter would
			// replace the list the first one reads.
			ChatVisitorPhotoActivity.this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call rather than reusing convertView.
			View actionBarView = inflater.inflate(
					R.layout.action_bar_spinner_title_item, null);
			TextView title = (TextView) actionBarView
					.findViewById(R.id.ab_basemaps_title);
			// Stores into the activity's subtitle field, which therefore holds only the most
			// recently inflated row.
			subtitle = (TextView) actionBarView
					.findViewById(R.id.ab_basemaps_subtitle);
			title.setText("My Photos");

			String photoTotalCountString = String.valueOf(myPhotosList.size());
			String photoCurrentCountString = String.valueOf((selectedPosition + 1));
			subtitle.setText("(" + photoCurrentCountString + "/"
					+ photoTotalCountString + ")");

			return actionBarView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View actionBarDropDownView = inflater.inflate(
					R.layout.action_bar_spinner_item, null);
			TextView dropDownTitle = (TextView) actionBarDropDownView
					.findViewById(R.id.ab_basemaps_dropdown_title);
			// Drop-down rows show each entry's layer name, so position must be below data.size().
			dropDownTitle.setText(data.get(position).getLayerName());

			return actionBarDropDownView;
		}
	}

	/***
	 * @ Description: Method uses to Loading the Profile Photos data using HTTP
	 *                call from the server and parsing the JSON Objects,
	 *                Checking the Network Connection, All the variables are
	 *                globally declared
	 */

	private void loadProfilePhotosData() {
		// "network_state" defaults to false, so when it was never stored the request is skipped
		// and the no-connection toast shows.
		sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

		if (sharedPreferences.getBoolean("network_state", false)) {

			String url = "";
			// "u" selects the visitor endpoint, whose reply carries a comma-separated string; any
			// other type selects the own-photos endpoint, whose reply carries a JSON array.
			if (type.equals("u")) {
				url = Constants.viewPhotosUrl;
			} else {
				url = Constants.showMyPhotosUrl;
			}
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
			// The username is lowercased and joined as "username:password" before Base64 encoding;
			// NO_WRAP keeps the encoded value on one header line.
			String username = sharedPreferences.getString("username", "").toLowerCase();
			String password = sharedPreferences.getString("password","");
			String auth = Base64.encodeToString(
					(username + ":" + password).getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + auth);

			RequestParams params = new RequestParams();
			// Both ids go into the params that HttpHelper.getAuthParams extends before the post.
			params.put("id", myIdString);
			params.put("vid", visitorIdString);

			HttpHelper helper = new HttpHelper(this);
			client.post(url, helper.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

							// A 401 shows the HttpHelper dialog. Every other status, 0 (no
							// response) too, only shows a toast.
							if (statusCode == 401) {
								HttpHelper util = new HttpHelper(
										ChatVisitorPhotoActivity.this);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											ChatVisitorPhotoActivity.this,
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
							String content = null;

							try {
								// If decoding throws, content stays null and the reply is ignored;
								// otherwise ResponseHelper turns the body into the JSON text
								// parsed below.
								content = new String(responseBody, "UTF-8");
								content = new ResponseHelper(
										ChatVisitorPhotoActivity.this)
										.getJSON(content);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							if (content != null) {
								try {
									String urlString = "";
									// Both branches read the "success" code: "1" loads photos,
									// "10" shows the banned-profile alert, "100" toasts the
									// server's "msg", and "2" does nothing; "0" toasts the generic
									// error only in the visitor branch.
									if (type.equals("u")) {
										JSONObject js = new JSONObject(content);
										String s = js.getString("success");
										if (s.equals("1")) {
											String photoUrls = js.getString("msg");
											// Splits on commas, e.g. msg "a.jpg,b.jpg,c.jpg" gives
											// 3 items, so totalPhotosCount is 3, and with
											// selectedPosition 1 the subtitle reads "(2/3)".
											String[] items = photoUrls.split("\\,");
											
											totalPhotosCount = items.length;

											for (int i = 0; i < items.length; i++) {
												ShowProfilePhotosBean temp = new ShowProfilePhotosBean();
												urlString = items[i];
												temp.setImageUrl(urlString);
												// Appends to the same list the onCreate adapter
												// holds, so notifyDataSetChanged alone is enough to
												// show the new pages.
												myPhotosList.add(temp);
											}
											
											myPhotosPagerAdapter.notifyDataSetChanged();
											// Runs after the notify so the pager already has pages
											// to move to.
											imageViewPager.setCurrentItem(selectedPosition);
											
											actionbarTitleTextView.setText(visitorName);
											actionbarSubTitleTextView.setText("("+ (selectedPosition + 1) + "/"+ totalPhotosCount + ")");
											actionbarTitleTextView.setVisibility(View.VISIBLE);
											actionbarSubTitleTextView.setVisibility(View.VISIBLE);
										}
										if (s.equals("2")) {

										}
										if (s.equals("10")) {

											ProfileBannedAlert.ProfileBanedAlert(ChatVisitorPhotoActivity.this);
										}
										if (s.equals("100")) {
											String message = js
													.getString("msg");
											Toast.makeText(
													ChatVisitorPhotoActivity.this,
													message,
													Toast.LENGTH_SHORT).show();
										}
										if (s.equals("0")) {
											Toast.makeText(
													ChatVisitorPhotoActivity.this,
													"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										JSONObject js = new JSONObject(content);
										String s = js.getString("success");
										if (s.equals("1")) {
											// Unlike the visitor branch, this builds a new list
											// and a new adapter, with the last flag false instead
											// of true as in onCreate, and attaches it before any
											// items are added.
											myPhotosList = new ArrayList<ShowProfilePhotosBean>();
											myPhotosPagerAdapter = new ShowPhotosFullImageAdapter(
													ChatVisitorPhotoActivity.this,
													myPhotosList,
													false, false);
											imageViewPager
													.setAdapter(myPhotosPagerAdapter);

											JSONArray myPhotosJsonArray = js
													.getJSONArray("response");
											// An empty array hides the pager and leaves the title
											// at "Loading..." with no subtitle, since both are set
											// only when photos exist.
											if (myPhotosJsonArray.length() != 0) {
												imageViewPager
														.setVisibility(View.VISIBLE);
												totalPhotosCount = myPhotosJsonArray
														.length();

												for (int i = 0; i < myPhotosJsonArray
														.length(); i++) {
													ShowProfilePhotosBean temp = new ShowProfilePhotosBean();
													JSONObject myPhotosJsonObj = myPhotosJsonArray
															.getJSONObject(i);
													temp.setImageUrl(myPhotosJsonObj
															.getString("image"));
													// Only the own-photos reply carries a per-photo
													// status, so visitor beans never get one set.
													temp.setImageStatus(myPhotosJsonObj
															.getString("photostatus"));
													myPhotosList.add(temp);
												}
												myPhotosPagerAdapter
														.notifyDataSetChanged();
												imageViewPager
														.setCurrentItem(selectedPosition);
												actionbarTitleTextView.setText("My Photos");
												actionbarSubTitleTextView.setText("("
														+ (selectedPosition + 1) + "/"
														+ totalPhotosCount + ")");
												actionbarSubTitleTextView.setVisibility(View.VISIBLE);
											} 
											else {
												imageViewPager
														.setVisibility(View.GONE);

											}
										}
										if (s.equals("2")) {

										}
										if (s.equals("10")) {

											ProfileBannedAlert.ProfileBanedAlert(ChatVisitorPhotoActivity.this);
										}
										if (s.equals("100")) {
											String message = js
													.getString("msg");
											Toast.makeText(
													ChatVisitorPhotoActivity.this,
													message,
													Toast.LENGTH_SHORT).show();
										}
										if (s.equals("0")) {

										}
									}

								} catch (Exception e) {
									System.out.println(e);
									e.printStackTrace();
								}
							}

						}

					});
		} else {
			// Centered so the message stands out over the empty gallery.
			Toast toast = Toast.makeText(ChatVisitorPhotoActivity.this,
					"No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras every field stays unset, including type, which the loader compares.
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getString("type");
			visitorIdString = getIntent().getExtras().getString("visitorid");
			
			try {
				// getInt returns 0 for a missing key; the catch only resets to the same default.
				selectedPosition = getIntent().getExtras().getInt("position");
			} catch (Exception e) {
				selectedPosition = 0;
				e.printStackTrace();
			}
			
			
			myIdString = getIntent().getExtras().getString("myid");
			visitorName  = getIntent().getExtras().getString("visitorname");
			FlurryAgent.onPageView();
		}

		// Must come before customActionBar and the pager lookup, which find their views in this
		// layout.
		setContentView(R.layout.view_profile_photos_layout);
		try {
			// The platform bar is hidden because the layout's own bar views stand in for it; a
			// theme without one makes getActionBar fail, which is caught.
			getActionBar().hide();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// swipe back from the left edge
		getSwipeBackLayout().setEdgeTrackingEnabled(1);
		customActionBar();
		
		imageViewPager = (ViewPager) findViewById(R.id.view_profile_photos_image_pager);

		// A fresh list per creation, so photos left from an earlier instance don't reach the new
		// pager.
		myPhotosList = new ArrayList<ShowProfilePhotosBean>();
		myPhotosPagerAdapter = new ShowPhotosFullImageAdapter(ChatVisitorPhotoActivity.this,myPhotosList, false,true);
		imageViewPager.setAdapter(myPhotosPagerAdapter);
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pagerpostionCount) {
				String photoCurrentCountString;
				photoCurrentCountString = String.valueOf((pagerpostionCount + 1));
				// Keeps the subtitle in step while swiping, e.g. landing on page index 2 of 5
				// shows "(3/5)".
				actionbarSubTitleTextView.setText("(" + photoCurrentCountString + "/"+ totalPhotosCount + ")");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// Called last because its success handler uses the pager, the adapter and the bar views
		// set up above.
		loadProfilePhotosData();
	}

	@Override
	protected void onDestroy() {
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
		// Unbinds drawables from the content root before super.onDestroy, while the view tree
		// still exists.
		memoryMgmtUtils.unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		Tracker t = application.getDefaultTracker();
        // Sends one screen view per resume, always named "Visitor Photos", even when the user's
        // own photos are shown.
        t.setScreenName("Visitor Photos");
        t.send(new HitBuilders.ScreenViewBuilder().build());
		
		super.onResume();
	}

}
