/*
 * Shows a paged list of chat users fetched by authenticated POST requests, appending each returned
 * row to a shared static list that a ChatFragmentAdapter displays. onCreateView builds the views,
 * clears the list and resets the paging offset. onActivityCreated schedules the first load after
 * 500 ms and installs a scroll listener that requests the next page when the bottom is reached. A
 * broadcast receiver, registered in onResume and unregistered in onPause, removes users reported
 * as logged out. Most state is static so that the static loader and its callbacks can reach the
 * views, which means ctx, context and the views must be set before loadOnlineList runs.
 */
package com.talvomex.messagesinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talvomex.BaseActivity;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewMatchesFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.ChatFragmentAdapter;
import com.talvomex.beanclass.OnLineChatBean;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineActivity extends Fragment {
	public static MaterialishProgressWheel chatProgressBar;
	public static RelativeLayout chatLayout;
	public static Context ctx;
	public static ListView onlineListView;
	public static View footerView;
	public static RelativeLayout getMoreResponseLayout;
	static Context context;
	public static RelativeLayout noMessagesLayout;
	public static TextView noDataTitleText;
	public static ChatFragmentAdapter onlineListAdapter;
	public static String userIdString;
	public static String displayedListString;
	/**
	 * Backing list for onlineListAdapter; rows are appended by loadOnlineList, deduplicated by
	 * chater name, and removed by removeOnlineUser.
	 */
	public static ArrayList<OnLineChatBean> chatList = new ArrayList<OnLineChatBean>();

	public static View rootView;
	/**
	 * Guards scroll-triggered paging so only one page request is started at a time; set before a
	 * scroll load and cleared on success, on parse errors, on non-retried failures and when
	 * offline.
	 */
	public static boolean flag_loading;
	public static String myAccountStatusString;
	/**
	 * Paging offset sent as "start"; it grows by the number of rows each successful page returns,
	 * and a value of 0 makes the loader show the full-screen progress bar instead of the footer.
	 */
	public static int scrollItemsCount = 0;
	/**
	 * Allows one automatic retry after a failure with status 0; cleared again on success or on any
	 * other non-401 failure.
	 */
	private static boolean retriedAfterNoStatus = false;
	static String resultData;
	private ImageLoader imageLoader;
	MaterialishProgressWheel listProgressBar;
	static SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	public static Animation rotation;
	int updateAdapterPos;
	/**
	 * Scroll direction, updated from the first visible position each time the scroll state
	 * changes.
	 */
	protected boolean mIsScrollingUp = false;
	protected int mLastFirstVisibleItem = 0;
	Bundle bundle = new Bundle();
	Fragment newFragment = null;
	String userStatus;
	String imagePath;
	String matcherGenderString;
	String messageStatusString1;
	String myOwnStatusString;
	String nameString;
	String relpayString;
	String useridString;
	String waveStatusString1;
	String myIdString;

	/**
	 * Linear scan comparing chater names with equals, so a page that repeats a user already in the
	 * list does not add a second row.
	 */
	protected static boolean doesUserExist(String name) {
		for (OnLineChatBean chatBean : chatList) {
			if (chatBean.getChaterName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Reads credentials and the user id from the "MyPref" preferences, posts them with the current
	 * offset, and on success appends the returned rows to chatList and refreshes the adapter.
	 */
	public static void loadOnlineList() {
		try {
			AsyncHttpClient client;
			sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			RequestParams params;
			HttpHelper auth;
			// When the stored network_state flag is false, no request is sent; the else branch
			// only clears the loading flag and shows a toast.
			if (sharedPreferences.getBoolean("network_state", false)) {
				// Only the first page hides the list behind the central progress bar; later pages
				// rely on the list footer spinner instead.
				if (scrollItemsCount == 0) {
					chatProgressBar.setVisibility(View.VISIBLE);
					onlineListView.setVisibility(View.GONE);
				}

				String requestUrl = Constants.chatListUrl;
				client = new AsyncHttpClient();

				sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				// Basic authorization is built from the lowercased username, a colon and the
				// password, Base64-encoded without line wraps; for example "Ann" with "pw" encodes
				// "ann:pw".
				String credentials = sharedPreferences.getString("username",
						"").toLowerCase()
						+ ":" + sharedPreferences.getString("password", "");
				String auth1 = "Basic "
						+ Base64.encodeToString(credentials.getBytes(),
								Base64.NO_WRAP);
				client.addHeader("Authorization", auth1);

				params = new RequestParams();

				String useridString = sharedPreferences
						.getString("userid", "");
				// Despite its name, this holds the paging offset, which is sent as the "start"
				// parameter.
				String ageString = String.valueOf(scrollItemsCount);
				params.put("id", useridString);
				params.put("myage", sharedPreferences.getString("age", ""));
				params.put("start", ageString);

				auth = new HttpHelper(ctx);
				client.post(requestUrl, auth.getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// A success makes the next status-0 failure eligible for its single retry
						// again.
						retriedAfterNoStatus = false;
						String responseData = null;
						try {
							responseData = null;
							try {
								// The body is decoded as UTF-8 and passed through
								// ResponseHelper.getJSON; a null result hides the footer and ends
								// handling before any parsing.
								responseData = new ResponseHelper(context).getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							chatProgressBar.setVisibility(View.GONE);
							onlineListView.setVisibility(View.VISIBLE);
							if (responseData == null) {
								footerView.setVisibility(View.GONE);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(responseData);

							// Outcome codes: "1" carries a page of rows, "2" means no more rows,
							// "10" shows the banned-profile alert, "100" shows the server's msg,
							// and "0" shows a generic error; any other value is ignored.
							String localMatches = jsonObject.getString("success");

							if (localMatches.equals("1")) {
								JSONArray onlineChatJsonArray = jsonObject
										.getJSONArray("response");
								JSONObject myMatchsJsonObj;
								OnLineChatBean matchsBean;
								// The offset is advanced by the full array length before
								// deduplication, so skipped duplicates still count; for example,
								// an offset of 20 plus 20 rows gives 40, which keeps paging open,
								// while 13 rows gives 33, which stops it.
								scrollItemsCount = scrollItemsCount
										+ onlineChatJsonArray.length();
								for (int m = 0; m < onlineChatJsonArray
										.length(); m++) {

									matchsBean = new OnLineChatBean();

									myMatchsJsonObj = onlineChatJsonArray
											.getJSONObject(m);
									// Display strings carry their separators, so a height of 170
									// becomes "/ 170 ", current_status gets a "/ " prefix, and
									// city gets a " / " prefix.
									String finalHeight = "/ "
											+ myMatchsJsonObj
													.getString("height") + " ";
									// Filter and endchat share one try block: if either key is
									// missing, the filter message ends up as "" (even if it was
									// already set), and endchat stays unset.
									try {
										matchsBean
												.setFilterMessage(myMatchsJsonObj
														.getString("filter"));
										matchsBean
												.setEndChat(myMatchsJsonObj
														.getString("endchat"));
									} catch (Exception e) {

										matchsBean.setFilterMessage("");
										e.printStackTrace();
									}
									matchsBean.setHeight(finalHeight);
									// These getString calls throw when a key is missing, which
									// jumps to the outer catch; rows added before the failing one
									// stay in the list, and the offset has already been increased.
									matchsBean.setAge(myMatchsJsonObj
											.getString("age"));
									matchsBean.setChaterName(myMatchsJsonObj
											.getString("username"));
									matchsBean.setGender(myMatchsJsonObj
											.getString("gender"));
									matchsBean.setPaymentStatus(myMatchsJsonObj
											.getString("mystatus"));
									String newString1 = "/ "
											+ myMatchsJsonObj
													.getString("current_status");
									matchsBean.setCurrentStatus(newString1);
									matchsBean.setProfession(myMatchsJsonObj
											.getString("profession"));
									matchsBean.setReligion(myMatchsJsonObj
											.getString("religion"));
									matchsBean.setFirstLine(myMatchsJsonObj
											.getString("few_facts_values"));
									matchsBean.setSecondLine(myMatchsJsonObj
											.getString("background_values"));
									try {
										matchsBean
												.setAppearance(myMatchsJsonObj
														.getString("appearance"));
									} catch (Exception e) {

										matchsBean.setAppearance("");
										e.printStackTrace();
									}

									matchsBean.setCount(myMatchsJsonObj
											.getString("count"));
									String city = " / "
											+ myMatchsJsonObj
													.getString("city");

									matchsBean.setCity(city);

									// Getting image path
									matchsBean.setImagePath(myMatchsJsonObj
											.getString("image"));
									matchsBean.setChatId(myMatchsJsonObj
											.getString("userid"));
									if (!doesUserExist(matchsBean
											.getChaterName())) {
										chatList.add(matchsBean);
									}
								}

								// The list is shown, the footer hidden and the adapter notified
								// before loading is released, so the next scroll to the bottom can
								// request another page.
								onlineListView.setVisibility(View.VISIBLE);
								footerView.setVisibility(View.GONE);
								onlineListAdapter.notifyDataSetChanged();
								flag_loading = false;
							} else if (localMatches.equals("2")) {
								footerView.setVisibility(View.GONE);
							} else if (localMatches.equals("10")) {
								ProfileBannedAlert.ProfileBanedAlert(context);
							} else if (localMatches.equals("100")) {
								String msg = jsonObject.getString("msg");
								Toast toast = Toast.makeText(context, msg,
										Toast.LENGTH_SHORT);
								toast.show();
							} else if (localMatches.equals("0")) {
								Toast toast = Toast
										.makeText(
												context,
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_SHORT);
								toast.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							flag_loading = false;
							footerView.setVisibility(View.GONE);
							onlineListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int st, Header[] headers, byte[] arg2, Throwable error) {
						// Status 0 is retried once by calling the loader again, which leaves
						// flag_loading set until the retry ends; 401 shows HttpHelper's dialog
						// instead of a toast.
						if (st == 0 && !retriedAfterNoStatus) {
							retriedAfterNoStatus = true;
							OnlineActivity.loadOnlineList();
						} else if (st == 401) {
							HttpHelper util2 = new HttpHelper(ctx);
							util2.showDialog();
						} else {
							retriedAfterNoStatus = false;
							try {
								flag_loading = false;
								footerView.setVisibility(View.INVISIBLE);
								Toast toast = Toast
										.makeText(
												ctx,
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
			} else {
				// Offline: the flag is cleared and the footer made invisible so the user can
				// scroll again to retry.
				flag_loading = false;
				footerView.setVisibility(View.INVISIBLE);
				Toast toast = Toast.makeText(ctx, "No internet connection ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The Handler posts to the calling thread's looper, so the first load runs there 500 ms
		// later, after the views from onCreateView exist.
		final Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				loadOnlineList();
			}
		};

		handler.postDelayed(r, 500);

		onlineListView
				.setOnScrollListener(new PauseOnScrollListener(imageLoader,
						true, true) {
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// ListView counts the footer in totalItemCount, so being at the bottom
						// with a total greater than 1 means at least one real row is present.
						if ((firstVisibleItem + visibleItemCount == totalItemCount)
								&& (totalItemCount != 0)) {
							try {
								if (!flag_loading
										&& firstVisibleItem + visibleItemCount == totalItemCount
										&& totalItemCount != 0) {
									// An offset that is a multiple of 20 is taken to mean the last
									// page came back full; for example, an offset of 40 loads
									// again, while 33 hides the footer and stops paging.
									if ((scrollItemsCount % 20 == 0)
											&& (totalItemCount > 1)) {
										flag_loading = true;
										footerView.setVisibility(View.VISIBLE);
										// The rotation animation is reloaded and restarted on each
										// page so the footer spinner is moving while the request
										// runs.
										rotation = AnimationUtils.loadAnimation(
												getActivity(),
												R.anim.progress_rotation);

										rotation.setRepeatCount(Animation.INFINITE);

										listProgressBar.startAnimation(rotation);

										loadOnlineList();
									} else {
										footerView.setVisibility(View.GONE);

									}
								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						}

					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						try {
							ListView lw = onlineListView;

							// Direction is tracked only for events coming from this fragment's
							// list.
							if (view.getId() == lw.getId()) {
								final int currentFirstVisibleItem = lw
										.getFirstVisiblePosition();

								// An unchanged first position leaves the previous direction as it
								// was.
								if (currentFirstVisibleItem > mLastFirstVisibleItem) {
									mIsScrollingUp = false;
								} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
									mIsScrollingUp = true;

								}

								mLastFirstVisibleItem = currentFirstVisibleItem;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

		// The button in the no-data layout swaps in NewMatchesFragment through the hosting
		// activity.
		getMoreResponseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newFragment = new NewMatchesFragment();
				switchFragment(newFragment);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity context is stored before anything else, because the static loader uses it
		// for preferences, ResponseHelper and toasts.
		context = getActivity();

		super.onCreate(savedInstanceState);

		FlurryAgent.onPageView();
	}

	/**
	 * Expects a JSON string under the "result" extra; only a "status" message with text "logout"
	 * from someone other than the signed-in username (compared case-insensitively) removes a row,
	 * and all other messages are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if (b != null) {
				try {
					JSONObject newMessage = new JSONObject(b.getString("result"));
					sharedPreferences = getActivity().getSharedPreferences(
							"MyPref", 0);
					myIdString = sharedPreferences.getString("userid", "");
					if (newMessage.getString("type").equals("status")) {
						String message = newMessage.getString("text");
						if (message.equals("logout")) {
							if (!sharedPreferences
									.getString("username", "")
									.equalsIgnoreCase(
											newMessage.getString("from")))
								removeOnlineUser(newMessage.getString("from"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * The argument is compared against chater names, not chat ids; only the first match is
	 * removed, and breaking right after the removal keeps the for-each loop from continuing over a
	 * modified list.
	 */
	protected void removeOnlineUser(String chatId) {
		try {
			for (OnLineChatBean bean : chatList) {
				if (bean.getChaterName().equals(chatId)) {
					int pp = chatList.indexOf(bean);
					chatList.remove(pp);
					onlineListAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the list with its footer spinner, creates the adapter over the shared chatList,
		// and resets the shared paging state for a fresh view.
		rootView = inflater.inflate(R.layout.chat_online_list_layout,
				container, false);
		imageLoader = ImageLoader.getInstance();
		onlineListView = (ListView) rootView.findViewById(R.id.online_listview);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.my_matches_listview_footer, null);
		listProgressBar = (MaterialishProgressWheel) footerView
				.findViewById(R.id.my_matches_list_progressbar);
		rotation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.progress_rotation);
		rotation.setRepeatCount(Animation.INFINITE);
		listProgressBar.startAnimation(rotation);
		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		onlineListView.addFooterView(footerView);
		onlineListView.setVisibility(View.VISIBLE);
		onlineListView.setScrollingCacheEnabled(false);
		chatProgressBar = (MaterialishProgressWheel) rootView
				.findViewById(R.id.online_chat_progress_bar);
		noMessagesLayout = (RelativeLayout) rootView
				.findViewById(R.id.online_no_data_layout);

		noDataTitleText = (TextView) rootView
				.findViewById(R.id.online_data_alert_title);
		noDataTitleText.setText("No Data");
		noMessagesLayout.setVisibility(View.GONE);
		getMoreResponseLayout = (RelativeLayout) rootView
				.findViewById(R.id.online_no_data_found_search_button_layout);
		// ctx is the application context; the loader uses it for the network flag, HttpHelper and
		// failure toasts.
		ctx = getActivity().getApplicationContext();
		onlineListAdapter = new ChatFragmentAdapter(getActivity(),
				chatList, imageLoader);
		onlineListView.setAdapter(onlineListAdapter);
		// Because chatList and the offset are static, they must be reset here, or a recreated view
		// would show rows and paging carried over from an earlier instance.
		scrollItemsCount = 0;
		chatList.clear();
		onlineListAdapter.notifyDataSetChanged();
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		// Drawables under rootView are unbound before the fragment is destroyed.
		MemoryMgmtUtils util = new MemoryMgmtUtils();
		util.unbindDrawables(rootView);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Must stay paired with the registration in onResume, since unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		getActivity().unregisterReceiver(receiver);
		
		super.onPause();
	}

	@Override
	public void onResume() {
		// The receiver listens only for broadcasts with the action "com.talvomex".
		getActivity().registerReceiver(receiver,
				new IntentFilter("com.talvomex"));
		// Sends a screen view named "Online List Screen" through the application's default
		// analytics tracker.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Online List Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Does nothing when the fragment is detached or when its host is not a BaseActivity; otherwise
	 * the host's switchContent replaces the shown content.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}

	}

}
