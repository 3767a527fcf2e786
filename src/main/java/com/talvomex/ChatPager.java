/*
 * Runs a two-page chat screen: a tab strip over a ViewPager whose child fragments are the online
 * list and the recent chats list. onCreateView reads the stored online count, inflates the layout,
 * sets up the custom action bar and posts an inactivity call to the server. onActivityCreated then
 * waits 500 ms before initUi builds the tab titles, the adapter and the starting page. The views,
 * titles and adapter are held in static fields, so the static adapter always reads the titles from
 * the latest initUi call. A broadcast receiver registered during action bar setup keeps the home
 * badge in step with "homecount" broadcasts until onDestroy unregisters it.
 */
package com.talvomex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.adapters.InboxListAdapter;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.db.DBAdapter;
import com.talvomex.messagesinfo.ChatPagerSlidingTabStrip;
import com.talvomex.messagesinfo.OnlineActivity;
import com.talvomex.messagesinfo.RecentActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPager extends Fragment {
	/**
	 * Static and replaced on every initUi call, so it refers to the pager of the most recent
	 * instance.
	 */
	public static ChatPagerAdapter chatPagerAdapter;
	/**
	 * Read from the "online_count" preference in onCreateView, defaulting to "0", and shown in the
	 * first tab title.
	 */
	static String onlineCount;
	/**
	 * ARGB colour for the tab indicator, reapplied after each setCurrentItem in initUi.
	 */
	public static int currentColor = 0xff33b5e5;
	static String resultData;
	boolean selection,flag_loading;
	private int chatCount;
	public static ChatPagerSlidingTabStrip tabs;
	ViewPager chatViewPager;
	ArrayList<ObjectLayers> data;
	boolean onlineLoad;
	public static TextView actionbarHomeCountTextView;
	/**
	 * Shows the "totalcount" extra on the action bar badge. A missing key reads as 0 through
	 * getInt and hides the badge, while an intent with no extras at all makes getExtras return
	 * null; the resulting exception is caught and printed.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        try {
	            Bundle extras = intent.getExtras();
	            totalHomeCount = extras.getInt("totalcount");
				// Example: totalcount 3 makes the badge visible with text "3"; totalcount 0 hides
				// it and leaves its old text in place.
				if (totalHomeCount != 0) {
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String
							.valueOf(totalHomeCount));
				} else {
					actionbarHomeCountTextView.setVisibility(View.GONE);
				}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	};
	public static TextView actionbarTitleTextView, actionbarSubTitleTextView,title,subtitle;
	public static String spinnerItem;
	View rootView;
	FasterImageView actionbarHomeImage;
	public static Context ctx;
	SharedPreferences sharedPreferences;
	String myAccountStatusString;
	InboxListAdapter inboxMessagesAdapter;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String userIdString;
	public static String[] titles;
	boolean messagesType;
	boolean pagerChangerState;
	FasterImageView image;
	SlidingMenu slidingMenu;
	int totalHomeCount;
	String displayedListString;
	int scrollItemsCount = 0;
	/**
	 * Builds its pages from the static titles array, so initUi must fill titles before this
	 * adapter is attached, and getCount follows its length.
	 */
	public static class ChatPagerAdapter extends
			FragmentPagerAdapter {

		public ChatPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the online list and position 1 the recent chats list, matching the two
			// titles set in initUi.
			Fragment fragment = null;
	        switch (position) {
	        case 0:
	            fragment = new OnlineActivity();
	            break;
	        case 1:
	            fragment = new RecentActivity();
	            break;
	        }
	        return fragment;
		}
	}

	@Override
	public void onResume() {
		// Reports a "Chat" screen view to the application's analytics tracker each time the
		// fragment resumes.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Chat");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Marks the user as available to the chat server. Failures are ignored.
	 */
	protected void comeOnline() throws JSONException {
		try {
			// The Authorization header is Basic, built from the stored username in lower case and
			// the password joined by a colon; the post sends type "available" and the user id
			// through HttpHelper.getAuthParams.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", "available");
			// prefs is assigned in onCreateView, so this call needs that to have run first;
			// otherwise the null field throws and the outer catch absorbs it.
			params.put("id", prefs.getString("userid", ""));
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
							(sharedPreferences.getString("username",
									"").toLowerCase() + ":" + sharedPreferences
									.getString("password", "")).getBytes(), Base64.NO_WRAP));
			client.post("https://www.chatapp.example/apiv2/chat/send.php",new HttpHelper(getActivity()).getAuthParams(params),new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
							try {
								JSONObject object = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
								// A success code of 10 hands off to HttpHelper.onBlocked; any
								// other code is ignored.
								if (object.getInt("success") == 10)
									new HttpHelper(getActivity()).onBlocked();
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks views up in rootView, so it must run after inflation in onCreateView.
	 */
	private void customActionBar() {
		try {
			actionbarHomeCountTextView = (TextView) rootView
					.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setVisibility(View.VISIBLE);
			actionbarTitleTextView.setText("Chat");
			actionbarSubTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			chatCount = new ChatCountUtil(getActivity()).getChatCount();
			actionbarHomeImage = (FasterImageView) rootView
					.findViewById(R.id.actionbar_left_home_icon);
			// The home icon calls toggle on the hosting BaseActivity; any other host activity
			// throws a ClassCastException, which is caught and printed.
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					try {
						((BaseActivity) getActivity()).toggle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try block, so the receiver is registered even when a view lookup above
		// throws; onDestroy unregisters it.
		getActivity().registerReceiver(countReceiver,
				new IntentFilter("homecount"));
	}

	/**
	 * Counts entries in RecentActivity's static list whose read status equals "unread" and returns
	 * the total as a string, e.g. three unread among five entries gives "3".
	 */
	private String getCount() {
		int unreadCount = 0;
		for (int i = 0; i < RecentActivity.recentArrayList.size(); i++) {
			if (RecentActivity.recentArrayList.get(i).getReadStatus()
					.equals("unread"))
				unreadCount++;
		}
		return Integer.toString(unreadCount);
	}

	public void initUi() {
		// Titles must be set before the adapter is created, because getCount and getPageTitle read
		// them. Example: an online count of "12" gives "Online (12)", while the second title
		// always carries "0".
		titles = new String[] { "Online (" + onlineCount + ")", "MY CHATS-"
				+ "0" };
		tabs = (ChatPagerSlidingTabStrip) rootView.findViewById(R.id.chat_tabs);
		chatViewPager = (ViewPager) rootView.findViewById(R.id.chat_viewpager);
		chatPagerAdapter = new ChatPagerAdapter(
				getChildFragmentManager());
		chatViewPager.setAdapter(chatPagerAdapter);
		chatViewPager.setCurrentItem(0, true);
		// Converts 8 dp to pixels for the screen density, truncating the float, e.g. 16 px at
		// density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		chatViewPager.setPageMargin(pageMargin);

		tabs.setViewPager(chatViewPager);
		tabs.setIndicatorColor(currentColor);
		// getArguments must be non-null here. A missing "my_chat" key reads as false. When the
		// flag is true, the pager opens on the recent tab only if the database holds recent users;
		// in every other case it opens on the online tab.
		boolean my_chats = getArguments().getBoolean("my_chat");
		if(my_chats){
			if (recentChatsExist()) {
				chatViewPager.setCurrentItem(1, true);
				tabs.setIndicatorColor(currentColor);
				chatPagerAdapter.notifyDataSetChanged();
			} else {
				chatViewPager.setCurrentItem(0, true);
				tabs.setIndicatorColor(currentColor);
				chatPagerAdapter.notifyDataSetChanged();
			}
		}else{
			chatViewPager.setCurrentItem(0, true);
			tabs.setIndicatorColor(currentColor);
			chatPagerAdapter.notifyDataSetChanged();
		}
		// Selecting the online tab resets OnlineActivity's paging counter and list before
		// reloading, so the list is fetched again from its first item; selecting the recent tab
		// does nothing here.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				if (position == 0) {
					try {
						OnlineActivity.scrollItemsCount = 0;
						OnlineActivity.chatList.clear();
						OnlineActivity.loadOnlineList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}

			@Override
			public void onPageScrolled(final int position,
					final float positionOffset, final int positionOffsetPixels) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears the "current_screen" preference with a synchronous commit before the UI is built.
		getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
				.edit().putString("current_screen", "")
				.commit();
		// initUi runs 500 ms later on this thread's handler, and any exception it throws is
		// printed instead of propagating.
		Handler handler = new Handler();
		Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					initUi();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.postDelayed(run, 500);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records a Flurry page view each time the fragment is created.
		FlurryAgent.onPageView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// prefs must be assigned before sendUserActive, which reads the user id from it.
		prefs = getActivity().getApplicationContext().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		onlineCount = prefs.getString("online_count", "0");
		rootView = inflater.inflate(R.layout.chat_pager, container, false);
		ctx = getActivity().getApplicationContext();
		customActionBar();
		sendUserActive();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that customActionBar registered, then releases the drawables
		// held by the view tree.
		getActivity().unregisterReceiver(countReceiver);
		// Unbind drawables from views
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
		memoryMgmtUtils.unbindDrawables(rootView);
		super.onDestroy();
	}

	/**
	 * Opens the database and checks whether the recent-users cursor has a first row, closing both
	 * before returning; an empty result gives false.
	 */
	private boolean recentChatsExist() {
		DBAdapter db = new DBAdapter(getActivity());
		db.open();
		Cursor cr = db.getRecentUsers();
		boolean booleans = cr.moveToFirst();
		cr.close();
		db.close();
		return booleans;
	}
	
	/**
	 * Sends the user id to the inactivity endpoint. 401 shows the HttpHelper dialog, and any other
	 * failure (status 0, no response, too) shows a toast.
	 */
	protected void sendUserActive() {
		try{
			AsyncHttpClient client = new AsyncHttpClient();
			// Uses the same Basic header scheme as comeOnline, with the lower-cased username and
			// the password.
			sharedPreferences = getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences.getString("username",
											"").toLowerCase() + ":" + sharedPreferences
											.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", prefs.getString("userid", ""));
			String url = "https://www.chatapp.example/apiv2/chat/inactivity.php";
			try{
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
						new AsyncHttpResponseHandler() {
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								try {
									JSONObject object = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
									if (object.getInt("success") == 10)
										new HttpHelper(getActivity()).onBlocked();
								} catch (JSONException | UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

							public void onFailure(int statusCode, Header[] headers,
									byte[] errorResponse, Throwable e) {
								if (statusCode == 401) {
									HttpHelper util = new HttpHelper(getActivity());
									util.showDialog();
								} else {
									try {

										Toast.makeText(
												getActivity(),
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG).show();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						});
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){

		}
		
		
	}
	
}
