/*
 * Hosts a two-page Inbox/Sent pager inside a fragment and drives a custom action bar whose spinner
 * picks which inbox list to load. Setup is deferred: onActivityCreated posts a 500 ms task that
 * calls customActionBar, which posts its own 500 ms task to wire the views. Because of that order,
 * the pager is already assigned when the spinner listener and adapter first read it. Choosing a
 * filter resets InboxActivity's shared static list, adapter and paging counter, then posts one of
 * its load methods. A receiver registered in onCreateView and removed in onDestroy keeps the home
 * badge in step with "homecount" broadcasts, which switchFragment also sends.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talvomex.adapters.InboxListAdapter;
import com.talvomex.beanclass.InboxMessagesBean;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.messagesinfo.InboxActivity;
import com.talvomex.messagesinfo.PagerSlidingTabStrip;
import com.talvomex.messagesinfo.SentMessagesActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.MemoryMgmtUtils;

import java.util.ArrayList;

public class MessagesPager extends Fragment {
	private PagerSlidingTabStrip tabs;
	/**
	 * Tab indicator color in ARGB form; the leading FF byte makes it fully opaque.
	 */
	private int currentColor = 0xFF33B5E5;
	/**
	 * Application context, set in the delayed task of onActivityCreated; it stays null until that
	 * task runs.
	 */
	public static Context ctx;
	ViewPager inboxViewPager;
	public static TextView actionbarTitleTextView, actionbarSubTitleTextView,
			actionbarHomeCountTextView, title, subtitle;
	public static Spinner actionbarSpinner;
	FasterImageView actionbarHomeImage, image;
	/**
	 * Spinner adapter built in customActionBar; onPageSelected calls notifyDataSetChanged on it
	 * when the Inbox page is selected again.
	 */
	public static AdapterBaseMaps adapter1;

	int scrollItemsCount = 0, totalHomeCount;
	/**
	 * Entries the spinner shows, assigned by the AdapterBaseMaps constructor and read by index
	 * from the spinner listener, getView and onPageSelected, so any position used must be below
	 * its size.
	 */
	ArrayList<ObjectLayers> data;
	/**
	 * Label of the last inbox filter chosen, such as "All" or "Unread (5)"; it is refreshed on
	 * each return to the Inbox page.
	 */
	public static String spinnerItem;
	View rootView;
	protected int chatCount;
	SharedPreferences sharedPreferences;
	public static ArrayList<InboxMessagesBean> inboxMessagesList = new ArrayList<InboxMessagesBean>();
	InboxListAdapter inboxMessagesAdapter;
	static String resultData;
	String displayedListString, myAccountStatusString;

	public static ArrayList<ObjectLayers> spinnerList = new ArrayList<ObjectLayers>();
	String userIdString;
	boolean selection, flag_loading;
	SharedPreferences.Editor editor;
	SlidingMenu slidingMenu;
	/**
	 * sentLoad makes the Sent list load only the first time page 1 is selected during this
	 * fragment's life.
	 */
	boolean messagesType, sentLoad, pagerChangerState;
	/**
	 * Updates the home badge from the "totalcount" extra of "homecount" broadcasts.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	       	try {
                    Bundle extras = intent.getExtras();
                    // Bundle.getInt gives 0 when the key is absent, so a broadcast without the
                    // extra hides the badge; a broadcast with no extras at all throws, and the
                    // catch below prints it.
                    totalHomeCount = extras.getInt("totalcount");
                    // Example: totalcount 4 shows "4", while totalcount 0 removes the badge from
                    // the layout with GONE.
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
	public MessagesPager() {
	}
	 private void customActionBar() {
         // The view lookups wait 500 ms on the main thread; when called from onActivityCreated's
         // delayed task, this lands about 1 s after onActivityCreated. By then inboxViewPager has
         // been assigned, and both the listener and AdapterBaseMaps.getView read it.
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
                 public void run() {
                     try {
	    /* ************** Handling CUSTOM ACTION BAR ****************** */
		actionbarHomeCountTextView = (TextView) rootView
				.findViewById(R.id.actionbar_left_notifcation_textview);
		actionbarTitleTextView = (TextView) rootView
				.findViewById(R.id.actionbar_title_textview);
		actionbarTitleTextView.setVisibility(View.VISIBLE);
		actionbarSubTitleTextView = (TextView) rootView
				.findViewById(R.id.actionbar_sub_title_textview);
        actionbarSubTitleTextView.setVisibility(View.GONE);
		actionbarSpinner = (Spinner) rootView
				.findViewById(R.id.actionbar_spinner_view);
		// The spinner stays INVISIBLE, so it is still laid out but not shown; the title text view
		// is what the user sees, switching between Inbox and Sent.
		actionbarSpinner.setVisibility(View.INVISIBLE);
		chatCount = new ChatCountUtil(getActivity()).getChatCount();

		actionbarHomeImage = (FasterImageView) rootView
				.findViewById(R.id.actionbar_left_home_icon);

		sharedPreferences = getActivity().getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);

		// build the filter entries shown in the spinner
		spinnerList = new ArrayList<ObjectLayers>();

		// Builds exactly four entries in fixed order: All, Unread, Online, Filtered. The
		// listener's branches match on these labels, so renaming one here moves it into the final
		// (Unread) branch.
		for (int i = 0; i < 4; i++) {
			ObjectLayers MyMatchesBean = new ObjectLayers();
			String string = null;
			if (i == 0)
				string="All";
			if (i == 1) {
				String unReadCount = NewSliderFragment.inboxCountTextView
						.getText().toString();
				// The unread label carries the count from NewSliderFragment's inbox badge when
				// that text is neither "0" nor empty; for example "5" becomes "Unread (5)",
				// otherwise the label is plain "Unread".
				if (!unReadCount.equals("0") && !unReadCount.equals("")
						&& unReadCount != null) {
					string = ("Unread (" + unReadCount + ")");
				} else
					string= ("Unread");
			}
			if (i == 2)		string="Online";
			if(i==3)		string="Filtered";
			MyMatchesBean.setChatProfileName(string);
			spinnerList.add(MyMatchesBean);

		}

		// The constructor also stores spinnerList into the outer data field, which all the code
		// below indexes.
		adapter1 = new AdapterBaseMaps(getActivity(), inboxMessagesAdapter,
				spinnerList);
		actionbarSpinner.setAdapter(adapter1);
		// Position 0 makes All the starting filter.
		actionbarSpinner.setSelection(0);
		actionbarSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, final int pos, long id) {
						try {
					// Each selection first hides InboxActivity's empty-state layout.
					InboxActivity.noMessagesLayout.setVisibility(View.GONE);
					String spinnerSelectedItem;
					TextView tv = (TextView) view
							.findViewById(R.id.ab_basemaps_subtitle);
					 // Reads the label at the chosen position from data, the same list this
					 // spinner's adapter renders.
					 spinnerSelectedItem = data.get(pos).getLayerName();
					tv.setText(spinnerSelectedItem);

					// On the Sent page (index 1), only the title changes and no inbox load is
					// started.
					if (inboxViewPager.getCurrentItem() == 1) {
						actionbarSpinner.setVisibility(View.INVISIBLE);
						actionbarTitleTextView.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Sent");
					} else {
						actionbarSpinner.setVisibility(View.INVISIBLE);
						actionbarTitleTextView.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Inbox");

						// Labels are compared exactly, so "All", "Filtered" and "Online" each get
						// their own load. Anything else, such as "Unread" or "Unread (5)", falls
						// to the final branch.
						if (spinnerSelectedItem.equals("All")) {
							InboxActivity.inboxProgressBar = (MaterialishProgressWheel) rootView
									.findViewById(R.id.inbox_progress_bar);
							InboxActivity.inboxProgressBar
									.setVisibility(View.VISIBLE);
							InboxActivity.inboxListView = (ListView) rootView
									.findViewById(R.id.inbox_listview);
							// Removing the footer before adding it keeps it attached once; adding
							// alone would stack another copy each time a filter is chosen.
							InboxActivity.inboxListView
									.removeFooterView(InboxActivity.footerView);
							InboxActivity.inboxListView
									.addFooterView(InboxActivity.footerView);
							InboxActivity.footerView
									.setVisibility(View.VISIBLE);
							spinnerItem = spinnerSelectedItem;
							tv.setText(data.get(0).getLayerName());
							inboxViewPager.setCurrentItem(0);
							messagesType = false;
							// A fresh list and adapter replace InboxActivity's shared static ones,
							// so rows from the previous filter are dropped before the new load
							// fills them.
							InboxActivity.inboxMessagesList = new ArrayList<InboxMessagesBean>();
							InboxActivity.inboxMessagesAdapter = new InboxListAdapter(
									getActivity(),
									InboxActivity.inboxMessagesList,
									InboxActivity.imageLoader);
							InboxActivity.inboxListView
									.setAdapter(InboxActivity.inboxMessagesAdapter);
							// Paging restarts from zero for the new filter.
							InboxActivity.scrollItemsCount = 0;
							sharedPreferences = getActivity()
									.getApplicationContext()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							// The user id is re-read from the MyPref preferences and defaults to
							// an empty string when none is stored.
							InboxActivity.userIdString = sharedPreferences
									.getString("userid", "");
							Handler handler = new Handler();
							Runnable run=new Runnable() {

								@Override
								public void run() {
									InboxActivity.loadInboxAllListData();
									
								}
							};
							// The load runs 360 ms later on the main thread, after the progress
							// wheel and the empty adapter are already in place.
							handler.postDelayed(run,360);
						}
						else if (spinnerSelectedItem.equals("Filtered")) {
							InboxActivity.inboxProgressBar = (MaterialishProgressWheel) rootView
									.findViewById(R.id.inbox_progress_bar);
							InboxActivity.inboxProgressBar
									.setVisibility(View.VISIBLE);

							InboxActivity.inboxListView = (ListView) rootView
									.findViewById(R.id.inbox_listview);
							InboxActivity.inboxListView
									.removeFooterView(InboxActivity.footerView);
							InboxActivity.inboxListView
									.addFooterView(InboxActivity.footerView);
							InboxActivity.footerView
									.setVisibility(View.VISIBLE);

							spinnerItem = spinnerSelectedItem;
							spinnerSelectedItem = "Filtered";
							tv.setText(spinnerSelectedItem);
							inboxViewPager.setCurrentItem(0);
							messagesType = false;
							InboxActivity.inboxMessagesList = new ArrayList<InboxMessagesBean>();
							InboxActivity.inboxMessagesAdapter = new InboxListAdapter(
									getActivity(),
									InboxActivity.inboxMessagesList,
									InboxActivity.imageLoader);
							InboxActivity.inboxListView
									.setAdapter(InboxActivity.inboxMessagesAdapter);
							InboxActivity.scrollItemsCount = 0;

							sharedPreferences = getActivity()
									.getApplicationContext()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							InboxActivity.userIdString = sharedPreferences
									.getString("userid", "");
							Handler handler = new Handler();
							Runnable run=new Runnable() {

								@Override
								public void run() {
									InboxActivity.loadInboxFilterListData();
									
								}
							};
							handler.postDelayed(run,360);
							
							
						} else if (spinnerSelectedItem.equals("Online")) {
							InboxActivity.inboxProgressBar = (MaterialishProgressWheel) rootView
									.findViewById(R.id.inbox_progress_bar);
							InboxActivity.inboxProgressBar
									.setVisibility(View.VISIBLE);
							InboxActivity.inboxListView = (ListView) rootView
									.findViewById(R.id.inbox_listview);
							InboxActivity.inboxListView
									.removeFooterView(InboxActivity.footerView);
							InboxActivity.inboxListView
									.addFooterView(InboxActivity.footerView);
							InboxActivity.footerView
									.setVisibility(View.VISIBLE);
							spinnerItem = spinnerSelectedItem;
							InboxActivity.inboxMessagesList = new ArrayList<InboxMessagesBean>();
							InboxActivity.inboxMessagesAdapter = new InboxListAdapter(
									getActivity(),
									InboxActivity.inboxMessagesList,
									InboxActivity.imageLoader);
							InboxActivity.inboxListView
									.setAdapter(InboxActivity.inboxMessagesAdapter);
							sharedPreferences = getActivity()
									.getApplicationContext()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							InboxActivity.userIdString = sharedPreferences
									.getString("userid", "");

							InboxActivity.scrollItemsCount = 0;
							Handler handler = new Handler();
							Runnable run=new Runnable() {

								@Override
								public void run() {
									InboxActivity.loadInboxOnlineListData();
									
								}
							};
							handler.postDelayed(run,300);
							
							
							
						} else {
							InboxActivity.inboxProgressBar = (MaterialishProgressWheel) rootView
									.findViewById(R.id.inbox_progress_bar);
							InboxActivity.inboxProgressBar
									.setVisibility(View.VISIBLE);
							InboxActivity.inboxListView = (ListView) rootView
									.findViewById(R.id.inbox_listview);
							InboxActivity.inboxListView
									.removeFooterView(InboxActivity.footerView);
							InboxActivity.inboxListView
									.addFooterView(InboxActivity.footerView);
							InboxActivity.footerView
									.setVisibility(View.VISIBLE);
							spinnerItem = spinnerSelectedItem;
							InboxActivity.inboxMessagesList = new ArrayList<InboxMessagesBean>();
							InboxActivity.inboxMessagesAdapter = new InboxListAdapter(
									getActivity(),
									InboxActivity.inboxMessagesList,
									InboxActivity.imageLoader);
							InboxActivity.inboxListView
									.setAdapter(InboxActivity.inboxMessagesAdapter);
							// Only the Unread branch turns off the list's scrolling cache.
							InboxActivity.inboxListView
									.setScrollingCacheEnabled(false);

							sharedPreferences = getActivity()
									.getApplicationContext()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							InboxActivity.userIdString = sharedPreferences
									.getString("userid", "");

							InboxActivity.scrollItemsCount = 0;
							Handler handler = new Handler();
							Runnable run=new Runnable() {

								@Override
								public void run() {
									InboxActivity.loadInboxUnReadListData();
									
								}
							};
							handler.postDelayed(run,300);
							
						}
					}
						}catch (Exception e) {
				            // Any exception thrown while handling a selection is printed here and
				            // not rethrown.
				            e.printStackTrace();
				        }
				}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		// clicking the home icon toggles the sliding menu
		actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
			// The home icon opens or closes the sliding menu through the hosting activity, which
			// this cast requires to be a BaseActivity.
			public void onClick(View v) {
				((BaseActivity) getActivity()).toggle();
			}
		});

} catch (Exception e) {
    e.printStackTrace();
}
}}, 500);
    }
	/**
	 * Spinner adapter whose closed view shows a page title with the current filter beneath it, and
	 * whose drop-down lists every filter label.
	 */
	public class AdapterBaseMaps extends BaseAdapter {

		LayoutInflater inflater;
		Context context;
		InboxListAdapter inboxAdapter;

		public AdapterBaseMaps(Context c, InboxListAdapter inboxAdapter,
				ArrayList<ObjectLayers> a) {

			// Writes the outer fragment's data field rather than a field of its own, so the
			// listener and onPageSelected index this same list.
			data = a;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			context = c;
			this.inboxAdapter = inboxAdapter;

		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated for every position, and convertView is not reused.
			View row = inflater.inflate(R.layout.action_bar_spinner_item, null);
			TextView type = (TextView) row
					.findViewById(R.id.ab_basemaps_dropdown_title);
			type.setText(data.get(position).getLayerName());
			return row;
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Items are addressed only by position; callers index data directly instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = inflater.inflate(R.layout.action_bar_spinner_title_item,
					null);
			// Each call repoints the static title and subtitle at the newest row, which
			// onPageSelected later edits.
			title = (TextView) row.findViewById(R.id.ab_basemaps_title);
			subtitle = (TextView) row.findViewById(R.id.ab_basemaps_subtitle);
			// On the Sent page, the subtitle always shows the first entry (All), whatever position
			// is selected.
			if (inboxViewPager.getCurrentItem() == 1) {
				title.setText("Sent");
				subtitle.setText(data.get(0).getLayerName());
			} else {
				title.setText("Inbox");
				subtitle.setText(data.get(position).getLayerName());
			}
			return row;
		}
	}
	
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The work is deferred 500 ms, and the null check inside skips it if the fragment was
            // detached in the meantime.
            Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                        public void run() {
	if (getActivity() == null)
		return;
	ctx = getActivity().getApplicationContext();
    /* **********************
	 * ACTION BAR
	 ********************************/
	customActionBar();

	tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.message_tabs);
	inboxViewPager = (ViewPager) rootView
			.findViewById(R.id.messages_viewpager);
	// The child fragment manager ties the Inbox and Sent pages to this fragment rather than to the
	// activity.
	inboxPagerAdapter = new InboxPagerAdapter(getChildFragmentManager());
	inboxViewPager.setCurrentItem(0);
	inboxViewPager.setAdapter(inboxPagerAdapter);
	// Converts 8 dp to whole pixels; for example, density 2.0 gives 16 px, and the cast drops any
	// fraction.
	int pageMargin = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());
	inboxViewPager.setPageMargin(pageMargin);
	tabs.setViewPager(inboxViewPager);
	tabs.setIndicatorColor(currentColor);
	inboxPagerAdapter.notifyDataSetChanged();

	tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			// Page 1 (Sent) loads its list at most once per fragment, resetting
			// SentMessagesActivity's paging counter first; later visits only retitle the action
			// bar.
			if (arg0 == 1) {

				Handler handler = new Handler();
				Runnable run = new Runnable() {
					public void run() {

						if (!sentLoad) {
							SentMessagesActivity.scrollItemsCount = 0;
							SentMessagesActivity.loadSentListData();
							sentLoad = true;

						}
						
						actionbarSpinner.setVisibility(View.INVISIBLE);
						actionbarTitleTextView.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Sent");
					}
				};
				handler.postDelayed(run,300);
			} else {
				// Returning to Inbox restores the title, and the subtitle from the spinner's
				// current position; for example, position 1 shows the Unread label. It edits the
				// title and subtitle views last built by AdapterBaseMaps.getView.
				Handler handler = new Handler();
				Runnable run = new Runnable() {
					public void run() {
						actionbarSpinner.setVisibility(View.INVISIBLE);
						actionbarTitleTextView.setVisibility(View.VISIBLE);
						actionbarTitleTextView.setText("Inbox");
						title.setText("Inbox");
						int position = actionbarSpinner.getSelectedItemPosition();
						subtitle.setText(data.get(position)
								.getLayerName());
						actionbarSpinner.setSelection(position);
						adapter1.notifyDataSetChanged();
						spinnerItem = data.get(position)
								.getLayerName();
					}
				};
				handler.postDelayed(run, 400);
			}
		}

		
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		
		public void onPageScrollStateChanged(int arg0) {

		}

	});
	// Clears the current_screen preference; commit writes it synchronously before returning.
	getActivity()
			.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
			.putString("current_screen", "").commit();

}}, 500);
}
	/**
	 * Static, so it holds no reference to the fragment; it has two fixed pages, titled from TITLES
	 * by index.
	 */
	public static class InboxPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "Inbox", "Sent" };

		public InboxPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

	
		public int getCount() {
			return TITLES.length;
		}

		
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// getCount returns 2, so only positions 0 and 1 are requested; any other position
			// would yield null.
			switch (position) {
			case 0:
				fragment = new InboxActivity();
				break;

			case 1:

				fragment = new SentMessagesActivity();
				break;

			}
			return fragment;
		}
	}

	
	InboxPagerAdapter inboxPagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Records a page view with the Flurry analytics agent each time the fragment is created.
		 FlurryAgent.onPageView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.messages_pager, container, false);
		// The badge view is looked up here, before the delayed action bar setup, so the receiver
		// registered next can update it straight away.
		actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView; unbindDrawables is then run over the whole
		// inflated tree.
		getActivity().unregisterReceiver(countReceiver);
		new MemoryMgmtUtils().unbindDrawables(rootView);
		super.onDestroy();
	}

	

	

	/**
	 * Hands the fragment to BaseActivity.switchContent when the host is one, then re-broadcasts
	 * the badge count so receivers keep the same number. For example, badge text "3" sends
	 * totalcount 3, while empty or non-numeric text throws NumberFormatException and nothing is
	 * sent.
	 */
	private void switchFragment(android.support.v4.app.Fragment fragment) {

		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		} 
		try {
			getActivity().sendBroadcast(
					new Intent("homecount").putExtra("totalcount",
							Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	

	
}
