/*
 * Fetches a visitor's photo URLs from the server and shows them in a swipeable pager, under a
 * header that gives the visitor's name and a "(current/total)" counter. onCreateView reads the
 * visitor id, own id and name from the arguments, binds the header, and attaches a thumbnail
 * adapter over an empty static myPhotosList. It then starts loadProfilePhotosData, whose request
 * runs asynchronously. On a success code of "1", the callback fills that same list, refreshes the
 * adapter and writes the header. The header's home icon opens the host's left sliding menu, so the
 * host must be a BaseActivity.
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
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.ShowPhotosThumbImageAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

public class VisitorsPhotosActivity extends Fragment {

	ShowPhotosThumbImageAdapter myPhotosPagerAdapter;
	ArrayList<ObjectLayers> data;
	public static ArrayList<ObjectLayers> myMatchesList = new ArrayList<ObjectLayers>();
	/**
	 * Static shared photo list that is replaced with a new empty list on each onCreateView and
	 * filled by the server callback; the adapter is built on this list.
	 */
	public static ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<ShowProfilePhotosBean>();
	boolean listSelection;
	Bundle bundle = new Bundle();
	String selectedPhotoCount;
	SharedPreferences sharedPreferences;
	TextView subtitle;
	Fragment newFragment = null;

	/**
	 * Holder ID's
	 **/

	ViewPager imageViewPager;
	FasterImageView image, image1;
	TextView actionbarHomeCountTextView, actionbarSubTitleTextView;
	TextView actionbarTitleTextView;
	FasterImageView actionbarHomeImage;
	SharedPreferences.Editor editor;
	SlidingMenu slidingMenu;
	ActionBar actionBar;
	String myIdString;
	/**
	 * Id of the visitor whose photos are fetched, sent as "vid"; myIdString is sent as "id".
	 */
	String visitorIdString;
	String visitorName;
	String resultData;
	/**
	 * Number of comma-separated URLs in the last successful response; the page listener reads it
	 * for the total.
	 */
	int totalPhotosCount;
	Spinner actionbarSpinner;
	View rootView;

	int selectedPosition = 0;

	/**
	 * Binds the header views from rootView, so it runs after inflation in onCreateView. Failures
	 * are printed, and the fields after the failing line stay unassigned.
	 */
	private void customActionBar() {
		try {

			actionbarHomeCountTextView = (TextView) rootView
					.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarHomeCountTextView.setVisibility(View.GONE);

			actionbarTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Loading...");
			actionbarTitleTextView.setVisibility(View.VISIBLE);
			actionbarSubTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_sub_title_textview);

			actionbarSubTitleTextView.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) rootView
					.findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Casts the host to BaseActivity and sets the menu to open from the left both
					// before and after toggling it.
					slidingMenu = ((BaseActivity) getActivity())
							.getSlidingMenu();
					slidingMenu
							.setMode(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.LEFT);
					((BaseActivity) getActivity()).toggle();
					slidingMenu
							.setMode(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.LEFT);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the photo list only when the "network_state" flag in the "MyPref" preferences is
	 * true; otherwise a centered toast reports no connection. The request carries HTTP Basic
	 * credentials built from the stored username (lower-cased) and password, plus id and vid
	 * passed through HttpHelper.getAuthParams. Results arrive on the callbacks below, after
	 * onCreateView has returned.
	 */
	private void loadProfilePhotosData() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("network_state", false)) {

				String url = Constants.viewPhotosUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences("MyPref",
						0);

				String creds = sharedPreferences.getString("username",
						"").toLowerCase()
						+ ":"
						+ sharedPreferences.getString(
								"password", "");
				// The credentials take the form "username:password" before encoding; NO_WRAP keeps
				// the Base64 output on one line, as a header value needs.
				String auth = "Basic "
						+ Base64.encodeToString(creds.getBytes(),
								Base64.NO_WRAP);

				client.addHeader("Authorization", auth);

				RequestParams params = new RequestParams();
				params.put("id", myIdString);
				params.put("vid", visitorIdString);

				client.post(url, new HttpHelper(getActivity())
						.getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int responsCode, Header[] headers,
							byte[] arg2, Throwable error) {
						// status 0 means no response at all; it gets the message below
						if (responsCode == 401){
							HttpHelper util = new HttpHelper(getActivity());
							util.showDialog();
						}else {
							try {
								Toast.makeText(
										getActivity(),
										"The server is taking too long to "
												+ "respond or something is wrong with your internet connection. "
												+ "Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int responseCode, Header[] headers,
							byte[] responsebody) {

						// The body is decoded as UTF-8 and passed to ResponseHelper.getJSON; if
						// that yields null, nothing further happens.
						String responseData = null;
						try {
							responseData = new ResponseHelper(getActivity())
									.getJSON(new String(responsebody, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						if (responseData != null) {
							try {
								JSONObject js = new JSONObject(responseData);

								// Each success code is checked separately: "1" loads the photos,
								// "10" shows the banned-profile alert, "100" toasts the server's
								// msg, and "0" toasts a generic error. "2" or any other value does
								// nothing.
								String successString = js.getString("success");
								if (successString.equals("1")) {
									String imagejsonString = js
											.getString("msg");
									// msg holds the URLs as one comma-separated string; for
									// example, "a.jpg,b.jpg,c.jpg" gives three beans and a
									// subtitle of "(1/3)".
									String[] photosArray = imagejsonString
											.split("\\,");
									totalPhotosCount = photosArray.length;
									for (int i = 0; i < photosArray.length; i++) {
										ShowProfilePhotosBean beanObject = new ShowProfilePhotosBean();
										String imageUrl = photosArray[i];
										beanObject.setImageUrl(imageUrl);
										// Appends to the list the adapter was built on, so the
										// notifyDataSetChanged call below shows the new pages.
										myPhotosList.add(beanObject);
									}

									myPhotosPagerAdapter
											.notifyDataSetChanged();
									// Lowers the off-screen limit, which onCreateView set to 20,
									// down to 1 once the photos are known.
									imageViewPager.setOffscreenPageLimit(1);
									actionbarTitleTextView
											.setText(visitorName);
									// The counter starts at 1 because the freshly filled pager
									// shows its first photo.
									actionbarSubTitleTextView.setText("(1" + "/"
											+ totalPhotosCount + ")");

									actionbarTitleTextView
											.setVisibility(View.VISIBLE);
									actionbarSubTitleTextView
											.setVisibility(View.VISIBLE);

								}

								if (successString.equals("2")) {

								}
								if (successString.equals("10")) {
									ProfileBannedAlert
											.ProfileBanedAlert(getActivity());

								}
								if (successString.equals("100")) {
									String msg = js.getString("msg");
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();

								}
								if (successString.equals("0")) {

									Toast.makeText(
											getActivity(),
											"The server is taking too long to "
													+ "respond or something is wrong with your internet connection. "
													+ "Please try again later.",
											Toast.LENGTH_SHORT).show();

								}

							} catch (Exception e) {
								// Any JSON error, including a missing "success" or "msg" key, ends
								// here and is printed.
								System.out.println(e);
								e.printStackTrace();
							}
						}
					}

				});

			} else {
				Toast toast = Toast.makeText(getActivity(),
						"No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A retained instance keeps this fragment object and its fields across the host's
	 * configuration changes. onCreateView still runs again each time, which refetches the photos.
	 */
	public VisitorsPhotosActivity() {
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs a page view once per fragment creation; because the instance is retained, this does
		// not repeat on a configuration change.
		FlurryAgent.onPageView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments are optional; without them the ids and name keep their earlier values (null on
		// first creation) and are sent as they are.
		if (getArguments() != null) {
			visitorIdString = getArguments().getString("visitorid");
			myIdString = getArguments().getString("myid");
			visitorName = getArguments().getString("visitorname");
		}
		// Reset each time the view is built, since the subtitle is written as starting from 1.
		selectedPosition = 0;
		rootView = inflater.inflate(R.layout.view_profile_photos_layout,
				container, false);

		customActionBar();

		imageViewPager = (ViewPager) rootView
				.findViewById(R.id.view_profile_photos_image_pager);

		// A new list on each view build, so photos from a previous view are dropped before the
		// refetch.
		myPhotosList = new ArrayList<ShowProfilePhotosBean>();

		myPhotosPagerAdapter = new ShowPhotosThumbImageAdapter(getActivity(),
				myPhotosList, false, true);
		imageViewPager.setAdapter(myPhotosPagerAdapter);
		// Keeps up to 20 pages on each side alive while the list is empty; the success callback
		// lowers this to 1.
		imageViewPager.setOffscreenPageLimit(20);
		imageViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int arg0) {
						// Zero-based page index plus one; index 2 of five photos shows "(3/5)".
						String photoCurrentCountString = String.valueOf(arg0 + 1);
						actionbarSubTitleTextView.setText("("
								+ photoCurrentCountString + "/"
								+ totalPhotosCount + ")");
					}
				});

		loadProfilePhotosData();

		return rootView;
	}

	@Override
	  public void onDestroy() {
	    MemoryMgmtUtils util = new MemoryMgmtUtils();
	    // Releases the drawables in the view tree from the latest onCreateView.
	    util.unbindDrawables(rootView);
	    super.onDestroy();
	  }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reports the "Visitor Photos" screen to the application's tracker on each resume, using
		// the same screen name as QuickMatchPhotoActivity.
		TalvoMexApplication application = (TalvoMexApplication) this.getActivity()
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Visitor Photos");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	};

}
