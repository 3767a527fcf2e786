/*
 * Shows a visitor's photos full-screen in a swipeable pager opened from an intent, under a custom
 * header that gives the visitor's name and a "(current/total)" counter. onCreate reads the intent
 * extras, builds the header through customActionBar, and attaches an empty adapter and a page
 * listener. loadProfilePhotosData then swaps in an adapter over the photo list carried by the
 * intent. The static myPhotosList is the shared photo state: it is reset in onCreate, replaced
 * from the intent, and read by the spinner adapter. Both the header arrow and the system back key
 * finish with the same slide-out animation.
 */
package com.talvomex.mymatches.profile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talvomex.FasterImageView;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.adapters.ShowPhotosFullImageAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.swipeback.utils.SwipeBackActivity;
import com.talvomex.utils.MemoryMgmtUtils;

import java.util.ArrayList;

public class QuickMatchPhotoActivity extends SwipeBackActivity {

	ShowPhotosFullImageAdapter myPhotosPagerAdapter;
	ArrayList<ObjectLayers> data;
	public static ArrayList<ObjectLayers> myMatchesList = new ArrayList<ObjectLayers>();
	/**
	 * Shared photo list that is emptied in onCreate and then replaced by the intent's "photos"
	 * extra; AdapterBaseMaps.getView reads its size for the total count.
	 */
	public static ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<ShowProfilePhotosBean>();
	boolean listSelection;
	Bundle bundle = new Bundle();
	String selectedPhotoCount;
	private String type;
	SharedPreferences sharedPreferences;
	TextView subtitle;
	Fragment newFragment = null;
	protected Object comingFrom;
	protected String photoCurrentCountString;
	protected String photoTotalCountString;
	/**
	 * Holder ID's
	 **/

	ViewPager imageViewPager;
	FasterImageView image, image1;
	AdapterBaseMaps actionSpinnerAdapter;
	TextView actionbarHomeCountTextView, actionbarSubTitleTextView;
	TextView actionbarTitleTextView;
	FasterImageView actionbarHomeImage;
	private FasterImageView actionbarHomeImageInvisible;
	SharedPreferences.Editor editor;
	SlidingMenu slidingMenu;
	ActionBar actionBar;
	String myIdString;
	String visitorName;
	String resultData;
	/**
	 * Total shown after the slash in the subtitle; it is set from the photo list size in
	 * loadProfilePhotosData and read by the page listener.
	 */
	int totalPhotosCount;
	Spinner actionbarSpinner;
	/**
	 * Zero-based index of the photo to open, taken from the "position" extra; the subtitle shows
	 * it plus one.
	 */
	int selectedPosition = 0;

	@Override
	protected void onStart() {
		super.onStart();
		// Start the flurry analytics
		FlurryAgent.onStartSession(getApplicationContext());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// End the flurry analytics
		FlurryAgent.onEndSession(getApplicationContext());
	}

	/**
	 * Binds the custom header views from the content layout, so it must run after setContentView
	 * and before loadProfilePhotosData, which writes into the title and subtitle found here. Any
	 * exception is caught and printed, and the fields after the failing line stay unassigned.
	 */
	private void customActionBar() {
		try {

			actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarHomeCountTextView.setVisibility(View.GONE);

			actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);
			// Placeholder title until loadProfilePhotosData replaces it with the visitor name; the
			// subtitle stays hidden until then.
			actionbarTitleTextView.setText("Loading...");
			actionbarTitleTextView.setVisibility(View.VISIBLE);
			actionbarSubTitleTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);

			actionbarSubTitleTextView.setVisibility(View.GONE);

			// Hides the home icon and shows the back arrow in its place; clicking the arrow closes
			// the activity.
			actionbarHomeImageInvisible = (FasterImageView) findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImageInvisible.setVisibility(View.GONE);

			actionbarHomeImage = (FasterImageView) findViewById(R.id.actionbar_left_home_back);
			actionbarHomeImage.setVisibility(View.VISIBLE);

			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Finishes first and then overrides the transition, so this exit slides the
					// same way as onBackPressed.
					finish();
					overridePendingTransition(R.anim.pull_in_left,
							R.anim.push_out_right);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the shared list with the serialized "photos" extra and builds a fresh adapter over
	 * it, dropping the empty one set up in onCreate. The extra is expected to be present, because
	 * its size is read at once. Example: a position extra of 2 with five photos opens the third
	 * photo and shows "(3/5)".
	 */
	private void loadProfilePhotosData() {

		myPhotosList = (ArrayList<ShowProfilePhotosBean>) getIntent().getSerializableExtra("photos");
		totalPhotosCount = myPhotosList.size();
		
		myPhotosPagerAdapter = new ShowPhotosFullImageAdapter(
				QuickMatchPhotoActivity.this, myPhotosList, false,false);
		imageViewPager.setAdapter(myPhotosPagerAdapter);
		imageViewPager.setCurrentItem(selectedPosition);
		
		actionbarTitleTextView.setText(visitorName);
		actionbarSubTitleTextView.setText("(" + (selectedPosition+1) + "/" + totalPhotosCount
					+ ")");
		actionbarTitleTextView.setVisibility(View.VISIBLE);
		actionbarSubTitleTextView.setVisibility(View.VISIBLE);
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
		// Extras are optional; without them type, myIdString and visitorName stay null and
		// selectedPosition stays 0.
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getString("type");
			try{
			// Bundle.getInt returns 0 when the key is absent, and the catch also falls back to the
			// first photo.
			selectedPosition = getIntent().getExtras().getInt("position");
			}catch (Exception e) {
			selectedPosition = 0;
			e.printStackTrace();
			}
			myIdString = getIntent().getExtras().getString("myid");
			visitorName = getIntent().getExtras().getString("visitorname");

			FlurryAgent.onPageView();

		}

		// The layout must be set before customActionBar and the pager lookup, because both find
		// their views in it.
		setContentView(R.layout.view_profile_photos_layout);
		try {

			// Hides the platform action bar; the header on screen is made of the layout's own
			// views, set up by customActionBar.
			ActionBar actionBar = getActionBar();
			actionBar.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// track swipes from the left edge
		getSwipeBackLayout().setEdgeTrackingEnabled(1);
		customActionBar();

		imageViewPager = (ViewPager) findViewById(R.id.view_profile_photos_image_pager);

		// Starts from an empty list so the pager and listener can be wired up before the photos
		// are loaded; loadProfilePhotosData then replaces both the list and the adapter.
		myPhotosList = new ArrayList<ShowProfilePhotosBean>();

		myPhotosPagerAdapter = new ShowPhotosFullImageAdapter(
				QuickMatchPhotoActivity.this, myPhotosList, false,true);
		imageViewPager.setAdapter(myPhotosPagerAdapter);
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
						// arg0 is zero-based, so the fourth of seven photos (index 3) shows
						// "(4/7)". This local variable shadows the field of the same name.
						String photoCurrentCountString = String.valueOf(arg0 + 1);
						actionbarSubTitleTextView.setText("("
								+ photoCurrentCountString + "/"
								+ totalPhotosCount + ")");

					}
				});

		// Runs last because it needs imageViewPager and the header views bound above.
		loadProfilePhotosData();

	}

	@Override
	  protected void onDestroy() {
	    // Releases the drawables under the content view before the activity is torn down.
	    MemoryMgmtUtils util = new MemoryMgmtUtils();
	    util.unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
	    super.onDestroy();
	  }

	/**
	 * Spinner adapter for a header dropdown over the ObjectLayers list passed in. Its constructor
	 * stores that list in the activity's data field, so getCount and getDropDownView read the
	 * outer field.
	 */
	public class AdapterBaseMaps extends BaseAdapter {

		LayoutInflater inflater;
		LikeMeAdapter inboxAdapter;
		Context context;

		public AdapterBaseMaps(Context context, ArrayList<ObjectLayers> layers) {
			data = layers;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The count follows data, not the photos; getView ignores position and always shows the
		 * same title and counter.
		 */
		public int getCount() {
			return data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater
					.inflate(R.layout.action_bar_spinner_title_item, null);
			TextView title = (TextView) view
					.findViewById(R.id.ab_basemaps_title);
			// Stores the subtitle view in the activity field, so the most recently inflated row
			// replaces any earlier one.
			subtitle = (TextView) view.findViewById(R.id.ab_basemaps_subtitle);

			title.setText("My Photos");
			String photoTotalCountString = String.valueOf(QuickMatchPhotoActivity.myPhotosList.size());
			// The counter comes from selectedPosition and the static photo list size; for example,
			// position 0 with three photos gives "(1/3)".
			String photoCurrentCountString = String.valueOf(selectedPosition+1);

			subtitle.setText("(" + photoCurrentCountString + "/"
					+ photoTotalCountString + ")");
			return view;
		}

		public View getDropDownView(int position, View convertView,
				android.view.ViewGroup parent) {
			View view = inflater.inflate(R.layout.action_bar_spinner_item, null);
			TextView title = (TextView) view
					.findViewById(R.id.ab_basemaps_dropdown_title);
			title.setText(data.get(position).getLayerName());
			return view;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reports a screen view named "Visitor Photos" to the application's analytics tracker on
		// every resume.
		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Visitor Photos");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	};
}
