/*
 * Hosts a three-tab account screen (settings, notifications, orders) in a ViewPager inside a
 * fragment, and keeps a home badge count in its custom action bar. onCreateView inflates the
 * layout, finds the badge view and registers a receiver for "homecount" broadcasts.
 * onActivityCreated then waits 500 ms before building the action bar, the pager and its tabs, so
 * rootView must already exist by then. The notifications and orders tabs load their data the first
 * time they are selected, guarded by two flags, and a "retry" payment argument opens the orders
 * tab at once. onDestroy unregisters the receiver and releases the layout's drawables.
 */
package com.talvomex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talvomex.accountsinfo.AccountSettings;
import com.talvomex.accountsinfo.AccountsPagerSlidingTabStrip;
import com.talvomex.accountsinfo.MyOrder;
import com.talvomex.accountsinfo.Notifications;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.MemoryMgmtUtils;

/**
 * Account screen with tabs for settings, notifications and orders, shown in a ViewPager.
 */
public class AccountsPagerActivity extends Fragment {

	FasterImageView image;
	TextView title;
	TextView subtitle;
    Spinner actionbarSpinner;
    /**
     * Static, so other code can reach these action bar views without a reference to this fragment;
     * each new instance overwrites them, the title and subtitle in customActionBar and the badge
     * in onCreateView.
     */
    public static TextView actionbarTitleTextView;
    public static TextView actionbarSubTitleTextView;
    public static TextView actionbarHomeCountTextView;
    FasterImageView actionbarHomeImage;

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide fragments representing each
	 * object in a collection. We use a {@link FragmentPagerAdapter} derivative, which will
	 * keep every loaded fragment in memory. If this becomes too memory intensive, it
	 * may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	static AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will display the object collection.
	 */
	ViewPager mViewPager;
	SlidingMenu slidingMenu;
	
	//Variable to check if notifications load is done
	boolean notificationLoad;
	//Variable to check if My Orders load is done
	boolean ordersLoad;
	public static boolean touchBoolean = false;
	View rootView;

	/**
	 * Empty by default, so the "retry" check in onActivityCreated still works when the fragment
	 * has no arguments or no "payment" entry.
	 */
	String paymentString = "";
	private SharedPreferences sharedPreferences;
	private int chatCount;
	/**
	 * Last count received by countReceiver; getInt yields 0 when the broadcast lacks "totalcount",
	 * which hides the badge.
	 */
	int totalHomeCount;

	//Broadcast Receiver for count
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			try {

				// Extras can be null, in which case the getInt call below throws and the catch
				// leaves the badge as it was.
				Bundle b = arg1.getExtras();

				//Getting count from the broadcast
				totalHomeCount = b.getInt("totalcount");

				// A zero count hides the badge.
				if (totalHomeCount != 0) {
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String
							.valueOf(totalHomeCount));
				} else {
					// Keeping the text numeric even while hidden lets switchFragment parse it back
					// with Integer.parseInt.
					actionbarHomeCountTextView.setText("0");
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}


			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};
	//Tracker Code
	@Override
	public void onResume() {
		// Each time the fragment resumes, a screen view named "Accounts Pager" is sent through the
		// application's default Google Analytics tracker.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Accounts Pager");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	private AccountsPagerSlidingTabStrip tabs;
	/**
	 * Opaque ARGB colour (alpha FF) used for the tab indicator under the selected tab.
	 */
	private int currentColor = 0xFF33B5E5;
	public AccountsPagerActivity() {
	}	

	/**
	 * Binds the action bar views from rootView, so it must run after onCreateView; any failed
	 * lookup or cast is printed and the remaining steps are skipped, so a missing subtitle view,
	 * for example, leaves the home icon without its click listener.
	 */
	private void customActionBar() {
		try {
            actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
            actionbarTitleTextView.setText("Account Settings");
            actionbarTitleTextView.setTextSize(20);
            actionbarSubTitleTextView = (TextView) rootView
                    .findViewById(R.id.actionbar_sub_title_textview);
            actionbarSubTitleTextView.setVisibility(View.GONE);
            actionbarHomeImage = (FasterImageView) rootView
                    .findViewById(R.id.actionbar_left_home_icon);
            // The click handler casts the hosting activity to BaseActivity and calls its toggle,
            // so this fragment expects to be hosted by a BaseActivity.
            actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).toggle();
                }
            });
            // Uses the same "MyPref" preferences file that the referrer receiver writes; chatCount
            // is then read through ChatCountUtil for the current activity.
            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE);
            chatCount =  new ChatCountUtil(getActivity()).getChatCount();




        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The whole setup is deferred 500 ms on a Handler bound to the main thread; when the
		// Runnable fires it still uses getActivity and rootView, which must exist at that time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FlurryAgent.onPageView();                  
				try {

					//Check whether coming from payment and set ViewPager accordingly
					if (getArguments() != null) {
						try{
							// Only the value "retry" changes the behaviour below; any other value,
							// or a failed read, leaves the pager on its first tab.
							paymentString = getArguments().getString("payment");
						}catch(Exception e){
							System.out.println(e);
							e.printStackTrace();
						}
					}

					customActionBar();
					tabs = (AccountsPagerSlidingTabStrip) rootView.findViewById(R.id.account_tabs);

					mViewPager = (ViewPager) rootView.findViewById(R.id.accounts_viewpager);
					// With three pages and a limit of 2, every page is within two positions of
					// every other, so all three tab fragments stay created once built.
					mViewPager.setOffscreenPageLimit(2);
					// The child fragment manager nests the tab fragments inside this fragment; a
					// new adapter replaces the static one each time this setup runs.
					mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager());
					mViewPager.setAdapter(mAppSectionsPagerAdapter);

					// Converts 0 dp to pixels, which is 0 at any density, so pages sit with no gap
					// between them.
					int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
					mViewPager.setPageMargin(pageMargin);

					// The strip is bound to the pager before its indicator colour and page
					// listener are set.
					tabs.setViewPager(mViewPager);
					tabs.setIndicatorColor(currentColor);
					mAppSectionsPagerAdapter.notifyDataSetChanged();
					// Set current item to My Orders tab when retrying a payment
					if ("retry".equals(paymentString)) {
						// Index 2 is "My Orders" in both the adapter's TITLES and its getItem
						// switch.
						mViewPager.setCurrentItem(2);

						// The page listener is attached only after this jump, so the orders are
						// loaded here directly after 100 ms, and ordersLoad is set so that
						// selecting the tab later does not load them again.
						Handler handler = new Handler();
						Runnable r = new Runnable(){
							@Override
							public void run() {
								//Loading data if not loaded already
								MyOrder.context= getActivity();
								MyOrder.loadMyOrdersData();
								ordersLoad=true;

							}};
							handler.postDelayed(r, 100);
					}


					//OnPageListener
					tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// Position 0 (Settings) needs no loading; positions 1 and 2 each post
							// their static loader 100 ms later, and the flag is set inside the
							// posted Runnable once the loader returns.
							if(position==1){
								//Loading data if not loaded already
								if(!notificationLoad){
									Handler handler = new Handler();
									Runnable r = new Runnable(){
										@Override
										public void run() {
											Notifications.loadNotificationsData();
											notificationLoad = true;
										}};
										handler.postDelayed(r, 100);
								}

							}else if(position==2){
								//Loading data if not loaded already
								if(!ordersLoad){
									Handler handler = new Handler();
									Runnable r = new Runnable(){
										@Override
										public void run() {
											// The static MyOrder.context is pointed at the current
											// activity before each orders load.
											MyOrder.context= getActivity();
											MyOrder.loadMyOrdersData();
											ordersLoad = true;

										}};
										handler.postDelayed(r, 100);
								}

							}
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}
						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {

		// Inflate the accounts pager layout
		rootView = inflater.inflate(R.layout.accounts_pager, container, false);

		// Assigned before the receiver is registered below, so countReceiver finds this badge view
		// when a count arrives.
		actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);


		//Initializing the count receiver	
		getActivity().registerReceiver(countReceiver, new IntentFilter(
                "homecount"));

		return rootView;
	}

	@Override
	public void onDestroy() {
		//Unregistering the count receiver
		getActivity().unregisterReceiver(countReceiver);

		//Unbinding drawables for memory management
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
		// Drawables are released after the receiver is removed and before super.onDestroy runs.
		memoryMgmtUtils.unbindDrawables(rootView);
		super.onDestroy();

	}

	/**
	 * A pager adapter that provides the three account tab fragments, in
	 * sequence.
	 */
	private class AppSectionsPagerAdapter extends FragmentPagerAdapter{

		//Titles of tabs
		private final String[] TITLES = { "Settings",
				"Notifications", "My Orders"};


		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			// Three pages; the TITLES order must match the getItem switch so each tab label sits
			// over its own fragment.
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentPagerAdapter calls getItem only when the manager has no fragment for that
			// position yet, so each tab fragment is created once and then reused; an index outside
			// 0 to 2 returns null.
			Fragment fragment = null;

			switch (i) {
			case 0:
				fragment = new AccountSettings();
				break;
			case 1:
				fragment = new Notifications();
				break;
			case 2:
				fragment = new MyOrder();
				break;	

			}

			return fragment;
		}
	}

	/**
	 * Swaps the host's content only when the host is a BaseActivity, then rebroadcasts the badge
	 * count so "homecount" receivers such as countReceiver show it again; a badge reading "5"
	 * sends totalcount 5, and non-numeric text is caught as NumberFormatException.
	 */
	private void switchFragment(Fragment fragment){
		if (getActivity() == null)
			return;
		if(getActivity() instanceof BaseActivity){
			BaseActivity com = (BaseActivity) getActivity();
			com.switchContent(fragment);
		}

		//Sending the count
		try{

			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));

		}catch(NumberFormatException e){
			e.printStackTrace();
		}

	}

}
