/*
 * Shows the signed-in user's recent chat partners in a list, filled from a local database table
 * that a server sync rewrites. onActivityCreated runs syncChats after 500 ms. syncChats replaces
 * the table with the returned items and broadcasts "chatUpdated", and chatUpdateReceiver answers
 * by rebuilding recentArrayList and a new adapter through loadRecentChatData. Live push messages
 * reach receiver, which appends messages, removes partners or reloads from the database. The view,
 * list and adapter sit in static fields so the static helpers can change the list, the ChatPager
 * tab title and the NewSliderFragment badge; those helpers depend on onCreateView having run
 * first.
 */
package com.talvomex.messagesinfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.talvomex.ChatPager;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewMatchesFragment;
import com.talvomex.NewSliderFragment;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.RecentChatAdapter;
import com.talvomex.beanclass.RecentChatBean;
import com.talvomex.db.DBAdapter;
import com.talvomex.materialdialog.MaterialDialogCompat;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentActivity extends android.support.v4.app.Fragment {

	/**
	 * Set to the hosting activity in onCreateView. Every static helper that opens the database or
	 * reads preferences goes through it, so they can only work after a view has been created.
	 */
	public static Context ctx;
	/**
	 * A new adapter replaces this on every reloadChats or loadRecentChatData call. addMsg,
	 * addMyMsg and the removal helpers always act on whichever instance was bound last.
	 */
	public static RecentChatAdapter recentChatAdapter;
	String userStatus;
	public static String userIdString;
	public static String myAccountStatusString;
	static String resultData;
	String nameString;
	String myIdString;
	public static boolean flag_loading;
	/**
	 * Holds the first visible position seen at the last scroll-state change. The scroll listener
	 * compares the next position against it to set mIsScrollingUp.
	 */
	protected int mLastFirstVisibleItem;
	protected boolean mIsScrollingUp;
	public static ImageLoader imageLoader;
	public static ListView recentArrayListView;
	public static RelativeLayout noRecentChatsLayout;
	public static TextView noDataTitleText;
	public static RelativeLayout getMoreResponseLayout;
	static SharedPreferences sharedPreferences;
	public static Animation rotation;
	Dialog abuseDialog;
	Spinner abuseDialogSpinner;
	EditText abuseEditText;
	TextView abuseEditTextCountTextView;
	String abuseExplString, abuseContentString, matcherGenderString, useridString;
	public String username;
	int updateAdapterPos;
	/**
	 * Layout for the drop-down rows of the report dialog's spinner.
	 */
	int adapterDropDownStyle = android.R.layout.simple_spinner_dropdown_item;
	public static String displayedListString;
	Bundle bundle = new Bundle();
	Fragment newFragment = null;
	MaterialishProgressWheel chatProgressBar;
	String imagePath;
	/**
	 * Shared list behind the adapter. Both loaders walk the cursor from its last row back to its
	 * first and insert each row at index 0, so the list ends up in cursor order. For rows A, B, C
	 * the list goes [C], then [B, C], then [A, B, C].
	 */
	public static ArrayList<RecentChatBean> recentArrayList = new ArrayList<RecentChatBean>();
	public static View rootView;
	protected String visitorIdString;
	SharedPreferences.Editor editor;
	String messageStatusString1, waveStatusString1, myOwnStatusString,
			relpayString;
	/**
	 * Allows one automatic retry of syncChats after a status-0 failure. Nothing in this class
	 * resets it, so an instance retries at most once.
	 */
	private boolean syncRetried;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FlurryAgent.onPageView();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.chat_online_list_layout,
				container, false);

		imageLoader = ImageLoader.getInstance();
		recentArrayListView = (ListView) rootView
				.findViewById(R.id.online_listview);
		// The "MyPref" store supplies username, userid, password and gender to the whole class.
		sharedPreferences = getActivity().getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		// The rotation repeats forever once started. It is only loaded here, not started.
		rotation = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.progress_rotation);
		rotation.setRepeatCount(Animation.INFINITE);

		recentArrayListView.setVisibility(View.VISIBLE);
		recentArrayListView.setScrollingCacheEnabled(false);

		noRecentChatsLayout = (RelativeLayout) rootView
				.findViewById(R.id.online_no_data_layout);
		noDataTitleText = (TextView) rootView
				.findViewById(R.id.online_data_alert_title);
		noDataTitleText.setText("No Recent Chats");
		noRecentChatsLayout.setVisibility(View.GONE);
		getMoreResponseLayout = (RelativeLayout) rootView
				.findViewById(R.id.online_no_data_found_search_button_layout);
		ctx = getActivity();
		chatProgressBar = (MaterialishProgressWheel) rootView
				.findViewById(R.id.online_chat_progress_bar);

		// A tap opens the partner's profile with a one-element id list and position 0. The request
		// goes through the activity, so result code 5005 comes back to the activity and not to
		// this fragment.
		recentArrayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private ArrayList<String> userIdsArrayList;

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				userIdsArrayList = new ArrayList<String>();
				sharedPreferences = ctx.getSharedPreferences("MyPref",
						Context.MODE_PRIVATE);
				myIdString = sharedPreferences.getString("userid", "");
				// The tapped position indexes recentArrayList directly, which assumes the adapter
				// shows that list in the same order.
				visitorIdString = recentArrayList.get(position).getChatId();
				userIdsArrayList.add(visitorIdString);
				Intent kanchiIntent = new Intent(getActivity(),
						ShowProfileActivity.class);
				kanchiIntent.putExtra("senderid", visitorIdString);
				kanchiIntent.putExtra("senderpos", 0);
				kanchiIntent.putExtra("userids_list", userIdsArrayList);
				kanchiIntent.putExtra("type", "photorequest");
				getActivity().startActivityForResult(kanchiIntent, 5005);
			}
		});
		// A long press offers a single "Report User" item. Returning false reports the long press
		// as not consumed.
		recentArrayListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Captured so the dialog's callbacks can pass this row's name to
						// reportUser. reportUser then looks the row up again by name.
						final RecentChatBean bean = recentArrayList
								.get(position);
						CharSequence[] menuItems = { "Report User" };
						MaterialDialogCompat.Builder builder = new MaterialDialogCompat.Builder(
								ctx);
						builder.setItems(menuItems,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											abuseDialog = new Dialog(ctx);
											abuseDialog.setTitle("Report User");
											abuseDialog
													.setContentView(R.layout.report_abuse_alert_dialog);
											abuseEditTextCountTextView = (TextView) abuseDialog
													.findViewById(R.id.report_abuse_char_count_text_view);
											abuseDialogSpinner = (Spinner) abuseDialog
													.findViewById(R.id.report_abuse_spinner);
											ArrayAdapter<CharSequence> drinkingAdapter = ArrayAdapter
													.createFromResource(
															ctx,
															R.array.abuse_spinner_array,
															R.layout.abuse_spinner_text_view);
											drinkingAdapter
													.setDropDownViewResource(adapterDropDownStyle);
											abuseDialogSpinner
													.setAdapter(drinkingAdapter);
											abuseEditText = (EditText) abuseDialog
													.findViewById(R.id.report_abuse_edit_text);
											abuseEditText
													.addTextChangedListener(new TextWatcher() {

														public void onTextChanged(
																CharSequence s,
																int start,
																int before,
																int count) {
															// The counter shows the trimmed length, so typing
															// only spaces keeps it at 0.
															String typeCountString = s
																	.toString()
																	.trim();
															abuseEditTextCountTextView
																	.setText(String
																			.valueOf(typeCountString
																					.length()));
														}

														public void beforeTextChanged(
																CharSequence s,
																int start,
																int count,
																int after) {
														}

														public void afterTextChanged(
																Editable s) {
														}
													});
											Button cancelLayout = (Button) abuseDialog
													.findViewById(R.id.report_abuse_bottom_cancle_button);
											cancelLayout
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															abuseDialog
																	.dismiss();
														}
													});
											Button yesButton = (Button) abuseDialog
													.findViewById(R.id.report_abuse_bottom_yes_button);
											yesButton
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															abuseExplString = abuseEditText
																	.getText()
																	.toString();
															abuseExplString = abuseExplString
																	.trim();
															// The reason must be at least 20 characters after
															// trimming. For example, "  spam  " trims to 4
															// characters and gets the error. On success the
															// spinner choice and the text go into fields that
															// reportUser reads later, inside an asynchronous
															// callback.
															if (abuseExplString
																	.length() >= 20) {
																abuseContentString = abuseDialogSpinner
																		.getSelectedItem()
																		.toString();
																reportUser(bean
																		.getChaterName());
																abuseDialog
																		.dismiss();
															} else {
																abuseEditText
																		.setError("Please enter minimum 20 characters.");
															}
														}
													});
											abuseDialog.show();
											break;
										default:
											break;
										}
									}
								});
						builder.create().show();
						return false;
					}
				});

		recentArrayListView.setOnScrollListener(new PauseOnScrollListener(
				imageLoader, true, true) {
			// Works out scroll direction from changes in the first visible position, and only for
			// this list view.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				final ListView lw = recentArrayListView;

				if (view.getId() == lw.getId()) {
					final int currentFirstVisibleItem = lw
							.getFirstVisiblePosition();

					// If the position is unchanged, mIsScrollingUp keeps its last value. Moving
					// from 3 to 5 clears it; moving from 5 to 3 sets it.
					if (currentFirstVisibleItem > mLastFirstVisibleItem) {
						mIsScrollingUp = false;
					} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
						mIsScrollingUp = true;
					}

					mLastFirstVisibleItem = currentFirstVisibleItem;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posts to the main thread's looper so the sync starts 500 ms after the activity is
		// created, by which time the view fields are set.
		Handler handler = new Handler();
		Runnable rb = new Runnable() {
			public void run() {
				syncChats();
			}
		};
		handler.postDelayed(rb, 500);

		// The empty-state button swaps in NewMatchesFragment through switchFragment.
		getMoreResponseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newFragment = new NewMatchesFragment();
				switchFragment(newFragment);
			}
		});
	}

	public void onDestroy() {
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
		// Unbinds the drawables of the static rootView, which is the view this instance last
		// inflated.
		memoryMgmtUtils.unbindDrawables(rootView);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Unregisters the two receivers that onResume registers. Unregistering a receiver that is
		// not registered throws, so these two calls must stay paired with the registrations.
		getActivity().unregisterReceiver(this.receiver);
		getActivity().unregisterReceiver(this.chatUpdateReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		try {
			// "chatUpdated" comes from sendBroadcast after a sync. The push action is registered
			// as not exported through ContextCompat, so broadcasts from other apps do not reach
			// receiver.
			getActivity().registerReceiver(this.chatUpdateReceiver,
					new IntentFilter("chatUpdated"));
			androidx.core.content.ContextCompat.registerReceiver(getActivity(), this.receiver,
					new IntentFilter("com.talvomex"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
			// Redraws from the local database on every resume, before any server sync has
			// finished.
			reloadChats();
		} catch (Exception e) {
			e.printStackTrace();
		}
		TalvoMexApplication application = (TalvoMexApplication) getActivity()
				.getApplication();
		// Sends a screen-view hit named "Recent Chats" to the application's analytics tracker.
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Recent Chats");
		HitBuilders.ScreenViewBuilder svb = new HitBuilders.ScreenViewBuilder();
		mTracker.send(svb.build());
		super.onResume();
	}

	/**
	 * Finds the first row whose name matches sender, ignoring case. pos stays -1 when no row
	 * matches, and the adapter's addText receives that value unchanged.
	 */
	public static void addMsg(String sender, String msg, String type,
			String time) {
		try {
			int pos = -1;
			for (RecentChatBean bean : recentArrayList) {
				if (bean.getChaterName().equalsIgnoreCase(sender)) {
					pos = recentArrayList.indexOf(bean);
					break;
				}
			}
			recentChatAdapter.addText(pos, sender, msg, type, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of addMsg for outgoing messages, keyed on the receiver's name.
	 */
	public static void addMyMsg(String receiver, String msg, String type,
			String time) {
		int pos = -1;
		try {
			for (RecentChatBean bean : recentArrayList) {
				if (bean.getChaterName().equalsIgnoreCase(receiver)) {
					pos = recentArrayList.indexOf(bean);
					break;
				}
			}
			recentChatAdapter.addText(pos, receiver, msg, type, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exact, case-sensitive name match, unlike the case-insensitive lookup in addMsg.
	 */
	private static boolean doesExist(String chaterName) {
		boolean toReturn = false;
		for (RecentChatBean bean : recentArrayList) {
			if (bean.getChaterName().equals(chaterName)) {
				toReturn = true;
				break;
			}
		}
		return toReturn;
	}

	/**
	 * Returns the number of rows from getRecentUsers as a string, for example "3". It returns null
	 * if opening the database or querying throws.
	 */
	protected static String getChatCount(Context ctx) {
		String s = null;
		int count = 0;
		try {
			DBAdapter dba = new DBAdapter(ctx);
			dba.open();
			Cursor cr = dba.getRecentUsers();
			cr.moveToFirst();
			count = cr.getCount();
			cr.close();
			dba.close();

			s = Integer.toString(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Counts rows whose read status is exactly "unread". Statuses read, unread, unread give "2". A
	 * row with a null status throws NullPointerException.
	 */
	private static String getCount() {
		int count = 0;

		for (int i = 0; i < recentArrayList.size(); i++) {
			RecentChatBean bean = (recentArrayList.get(i));
			if (bean.getReadStatus().equals("unread")) {
				count++;
			}
		}

		return Integer.toString(count);
	}

	/**
	 * Empties the list in place, so the adapter still bound to it sees the change. It then
	 * rebuilds every row from the database.
	 */
	public static void reloadChats() {
		try {
			recentArrayList.clear();
			DBAdapter dba = new DBAdapter(ctx);
			dba.open();
			Cursor cr = dba.getRecentUsers();
			cr.moveToLast();
			// With an empty cursor, moveToLast leaves it before the first row, so the loop body
			// never runs and the list stays empty.
			while (!cr.isBeforeFirst()) {
				RecentChatBean bean = new RecentChatBean();
				bean.setReadStatus(cr.getString(cr.getColumnIndex("read")));
				bean.setAge(cr.getString(cr.getColumnIndex("age")));
				bean.setFirstLine(cr.getString(cr.getColumnIndex("first_line")));
				bean.setAppearance(cr.getString(cr
						.getColumnIndex("appearance")));
				bean.setChaterName(cr.getString(cr.getColumnIndex("name")));
				bean.setChatId(cr.getString(cr.getColumnIndex("id")));
				bean.setCity(cr.getString(cr.getColumnIndex("city")));
				bean.setCurrentStatus(cr.getString(cr
						.getColumnIndex("current_status")));
				bean.setGender(cr.getString(cr.getColumnIndex("gender")));
				bean.setHeight(cr.getString(cr.getColumnIndex("height")));
				bean.setImagePath(cr.getString(cr.getColumnIndex("image")));
				bean.setProfession(cr.getString(cr.getColumnIndex("profession")));
				bean.setReligion(cr.getString(cr.getColumnIndex("religion")));
				// Messages are fetched by partner id. Each message map takes its image from the
				// partner row, not from the message row.
				Cursor cr2 = dba.getRecentChatsByUser(cr.getString(cr
						.getColumnIndex("id")));
				cr2.moveToFirst();
				ArrayList<HashMap<String, String>> chats = new ArrayList<HashMap<String, String>>();
				while (!cr2.isAfterLast()) {
					HashMap<String, String> object = new HashMap<String, String>();
					object.put("message",
							cr2.getString(cr2.getColumnIndex("text_msg")));
					object.put("time", cr2.getString(cr2.getColumnIndex("time")));
					object.put("type", cr2.getString(cr2.getColumnIndex("type")));
					object.put("image", cr.getString(cr.getColumnIndex("image")));
					chats.add(object);
					cr2.moveToNext();
				}
				cr2.close();
				bean.setUnreadMsgs(chats);
				// The cursor steps back before the row is inserted. The loop ends once it moves
				// before the first row.
				cr.moveToPrevious();
				// Keeps one row per name. The later copy in the walk, which is the earlier cursor
				// row, replaces the one already stored. For rows A1, B, A2 the walk gives [A2],
				// then [B, A2], then A1 removes A2 and is inserted, giving [A1, B].
				if (!doesExist(bean.getChaterName())) {
					try {
						recentArrayList.add(0, bean);
					} catch (Exception e) {
						recentArrayList.add(bean);
						e.printStackTrace();
					}
				} else {
					// update
					removeChatFromList(bean.getChaterName());
					try {
						recentArrayList.add(0, bean);
					} catch (Exception e) {
						recentArrayList.add(bean);
						e.printStackTrace();
					}
				}
			}
			// Tab index 1 shows the unread count. For example, two unread rows give "MY CHATS-2".
			ChatPager.titles[1] = "MY CHATS-" + getCount();
			ChatPager.tabs.setIndicatorColor(ChatPager.currentColor);
			ChatPager.tabs.notifyDataSetChanged();
			// There are three display states. With no rows, the empty layout shows and the badge
			// is hidden. With rows but no unread ones, the list shows and the badge is hidden.
			// Otherwise the badge shows the unread count.
			if (recentArrayList.size() == 0) {
				NewSliderFragment.chatCountTextView.setVisibility(View.GONE);
				noRecentChatsLayout.setVisibility(View.VISIBLE);
				recentArrayListView.setVisibility(View.GONE);
			} else {
				if (getCount().equals("0")) {
					noRecentChatsLayout.setVisibility(View.GONE);
					recentArrayListView.setVisibility(View.VISIBLE);
					NewSliderFragment.chatCountTextView.setVisibility(View.GONE);
				} else {
					NewSliderFragment.chatCountTextView.setText(getCount());
					NewSliderFragment.chatCountTextView.setVisibility(View.VISIBLE);
					noRecentChatsLayout.setVisibility(View.GONE);
					recentArrayListView.setVisibility(View.VISIBLE);
				}
			}
			cr.close();
			dba.close();
			// A fresh adapter is bound only after the whole list is built.
			recentChatAdapter = new RecentChatAdapter(ctx, recentArrayList,
					imageLoader);
			recentArrayListView.setAdapter(recentChatAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the first row whose name matches exactly, then refreshes the adapter, the tab title,
	 * the badge text and the empty-state layout.
	 */
	public static void removeChatFromList(String nickName) {
		try {
			for (RecentChatBean bean : recentArrayList) {
				if (bean.getChaterName().equals(nickName)) {
					try {
						int index = recentArrayList.indexOf(bean);
						recentArrayList.remove(index);
						recentChatAdapter.notifyDataSetChanged();
						ChatPager.titles[1] = "MY CHATS-" + getCount();
						ChatPager.tabs.setIndicatorColor(ChatPager.currentColor);
						ChatPager.tabs.notifyDataSetChanged();
						NewSliderFragment.chatCountTextView.setText(getCount());
						if (recentArrayList.size() == 0) {
							noRecentChatsLayout.setVisibility(View.VISIBLE);
							recentArrayListView.setVisibility(View.GONE);
						} else {
							noRecentChatsLayout.setVisibility(View.GONE);
							recentArrayListView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Breaking right after the removal is required. Continuing the for-each over a
					// list that was just modified would throw ConcurrentModificationException.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the partner's recent-chat record in the database first. It then removes the first
	 * exact name match from memory and refreshes the same views as removeChatFromList.
	 */
	public static void removeOnlineUser(String nickname) {
		try {
			DBAdapter dba = new DBAdapter(ctx);
			dba.open();
			dba.deleteRecentChat(nickname);
			dba.close();

			for (RecentChatBean bean : recentArrayList) {
				if (bean.getChaterName().equals(nickname)) {
					try {
						int index = recentArrayList.indexOf(bean);
						recentArrayList.remove(index);
						recentChatAdapter.notifyDataSetChanged();
						ChatPager.titles[1] = "MY CHATS-" + getCount();
						ChatPager.tabs.setIndicatorColor(ChatPager.currentColor);
						ChatPager.tabs.notifyDataSetChanged();
						NewSliderFragment.chatCountTextView.setText(getCount());
						if (recentArrayList.size() == 0) {
							noRecentChatsLayout.setVisibility(View.VISIBLE);
							recentArrayListView.setVisibility(View.GONE);
						} else {
							noRecentChatsLayout.setVisibility(View.GONE);
							recentArrayListView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes only the empty-state layout, the tab title and the badge text from the current
	 * list. It does not read the database.
	 */
	public static void setNewChat(Context ctx) {
		try {
			if (recentArrayList.size() == 0) {
				noRecentChatsLayout.setVisibility(View.VISIBLE);
				recentArrayListView.setVisibility(View.GONE);
			} else {
				noRecentChatsLayout.setVisibility(View.GONE);
				recentArrayListView.setVisibility(View.VISIBLE);
			}
			ChatPager.titles[1] = "MY CHATS-" + getCount();
			ChatPager.tabs.setIndicatorColor(ChatPager.currentColor);
			ChatPager.tabs.notifyDataSetChanged();
			NewSliderFragment.chatCountTextView.setText(getCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list from the database when syncChats signals that it has rewritten the table.
	 */
	private BroadcastReceiver chatUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				loadRecentChatData();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

	/**
	 * Scans the whole list without stopping, so it returns the last matching row, or null when no
	 * row matches.
	 */
	private RecentChatBean getChatBean(String chatUserName) {
		RecentChatBean toReturn = null;
		for (RecentChatBean bean : recentArrayList) {
			if (bean.getChaterName().equals(chatUserName)) {
				toReturn = bean;
			}
		}
		return toReturn;
	}
	
	/**
	 * Builds a brand-new list object from the database, so anything holding the previous list
	 * keeps the old contents. Unlike reloadChats, it keeps duplicate names. It also shows the
	 * progress wheel while it runs.
	 */
	private void loadRecentChatData() {
		try {
			chatProgressBar.setVisibility(View.VISIBLE);
			recentArrayList = new ArrayList<RecentChatBean>();
			DBAdapter dba = new DBAdapter(getActivity());
			dba.open();
			Cursor cr = dba.getRecentUsers();
			cr.moveToLast();
			while (!cr.isBeforeFirst()) {
				RecentChatBean bean = new RecentChatBean();
				bean.setReadStatus(cr.getString(cr.getColumnIndex("read")));
				bean.setAge(cr.getString(cr.getColumnIndex("age")));
				bean.setFirstLine(cr.getString(cr.getColumnIndex("first_line")));
				// The appearance column read has its own guard. If it throws, the row gets an
				// empty appearance and loading goes on.
				try {
					bean.setAppearance(cr.getString(cr
							.getColumnIndex("appearance")));
				} catch (Exception e) {
					bean.setAppearance("");
					e.printStackTrace();
				}
				bean.setChaterName(cr.getString(cr.getColumnIndex("name")));
				bean.setChatId(cr.getString(cr.getColumnIndex("id")));
				bean.setCity(cr.getString(cr.getColumnIndex("city")));
				bean.setCurrentStatus(cr.getString(cr
						.getColumnIndex("current_status")));
				bean.setGender(cr.getString(cr.getColumnIndex("gender")));
				bean.setHeight(cr.getString(cr.getColumnIndex("height")));
				bean.setImagePath(cr.getString(cr.getColumnIndex("image")));
				bean.setProfession(cr.getString(cr.getColumnIndex("profession")));
				bean.setReligion(cr.getString(cr.getColumnIndex("religion")));
				Cursor cr2 = dba.getRecentChatsByUser(cr.getString(cr
						.getColumnIndex("id")));
				cr2.moveToFirst();
				ArrayList<HashMap<String, String>> chats = new ArrayList<HashMap<String, String>>();
				while (!cr2.isAfterLast()) {
					HashMap<String, String> object = new HashMap<String, String>();
					object.put("message",
							cr2.getString(cr2.getColumnIndex("text_msg")));
					object.put("time", cr2.getString(cr2.getColumnIndex("time")));
					object.put("type", cr2.getString(cr2.getColumnIndex("type")));
					object.put("image", cr.getString(cr.getColumnIndex("image")));
					chats.add(object);
					cr2.moveToNext();
				}
				cr2.close();
				bean.setUnreadMsgs(chats);
				cr.moveToPrevious();
				try {
					recentArrayList.add(0, bean);
				} catch (Exception e) {
					recentArrayList.add(bean);
					e.printStackTrace();
				}
				// The tab title is refreshed after each row is added, so it updates as the list
				// grows.
				ChatPager.titles[1] = "MY CHATS-" + getCount();
				ChatPager.tabs.setIndicatorColor(ChatPager.currentColor);
				ChatPager.tabs.notifyDataSetChanged();
			}
			cr.close();
			dba.close();
			recentChatAdapter = new RecentChatAdapter(getActivity(),
					recentArrayList, imageLoader);
			recentArrayListView.setAdapter(recentChatAdapter);
			if (recentArrayList.size() == 0) {
				noRecentChatsLayout.setVisibility(View.VISIBLE);
				recentArrayListView.setVisibility(View.GONE);
				NewSliderFragment.chatCountTextView.setVisibility(View.GONE);
			} else {
				if (getCount().equals("0")) {
					noRecentChatsLayout.setVisibility(View.GONE);
					recentArrayListView.setVisibility(View.VISIBLE);
					NewSliderFragment.chatCountTextView.setVisibility(View.GONE);
				} else {
					NewSliderFragment.chatCountTextView.setText(getCount());
					NewSliderFragment.chatCountTextView
							.setVisibility(View.VISIBLE);
					noRecentChatsLayout.setVisibility(View.GONE);
					recentArrayListView.setVisibility(View.VISIBLE);
				}
			}
			chatProgressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the first row with this name as read, both in memory and in the database, and then
	 * redraws the list.
	 */
	protected void setUpdateReadStatus(String nickname) {
		try {
			for (RecentChatBean bean : recentArrayList) {
				if (nickname.equals(bean.getChaterName())) {
					bean.setReadStatus("read");
					DBAdapter dba = new DBAdapter(getActivity());
					dba.open();
					dba.updateReadStatus(bean.getChaterName());
					dba.close();
					recentChatAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			try {
				if (extras != null) {
					// Expects a JSON string in the "result" extra. A missing nick, to, text, type
					// or channel throws JSONException, which drops the whole message.
					JSONObject obj = new JSONObject(extras.getString("result"));
					sharedPreferences = ctx.getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
					myIdString = sharedPreferences.getString("userid", "");
					final String nickname = obj.getString("nick");
					final String to = obj.getString("to");
					String textMsg = obj.getString("text");
					// Turns the HTML line breaks into newlines and &quot; into a plain double
					// quote. For example, "hi<br>there" becomes "hi", a newline, then "there".
					final String textMessage = textMsg.replace("<br />", "\n")
							.replace("<br>", "\n").replace("<br/>", "\n")
							.replace("&quot;", "\"");
					final String date;
					final String type = obj.getString("type");
					final String channel = obj.getString("channel");

					// An offline event on the "users" channel removes that partner from the
					// database and from the list.
					if (type.equals("offline") && channel.equals("users")) {
						try {
							removeOnlineUser(nickname);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (type.equals("offline") && to.equals(myIdString)) {
					}

					// An "available" event addressed to this user on this user's own channel
					// triggers a full reload from the database.
					if (type.equals("available") && to.equals(myIdString)
							&& channel.equals(myIdString)) {
						reloadChats();
					}

					if (type.equals("userslogout")) {
						try {
							removeOnlineUser(nickname);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (type.equals("chat")) {

						// The date is read only for chat messages, so other message types do not
						// need it.
						date = obj.getString("date");
						// Control messages that are not shown as chat text
						String[] excludes = { "request", "logoutrequest",
								"endchatrequest", "offlinerequest",
								"availablerequest", "decblockrequest",
								"inactivityrequest", "busyrequest" };
						List<String> list = Arrays.asList(excludes);
						// The check uses the raw text. The words listed are control signals and
						// are never shown as chat text.
						if (!list.contains(textMsg)) {
							// Ordinary text is added after a 1000 ms delay. If the sender is this
							// user, the message counts as outgoing and is keyed on "to"; otherwise
							// it is incoming and keyed on the sender.
							Handler receverHandler = new Handler();
							Runnable r = new Runnable() {
								public void run() {
									try {
										if (!nickname
												.equals(sharedPreferences
														.getString("username",
																""))) {
											addMsg(nickname, textMessage, "in",
													date);
											ChatPager.titles[1] = "MY CHATS-"
													+ getCount();
											ChatPager.tabs
													.setIndicatorColor(ChatPager.currentColor);
											ChatPager.tabs
													.notifyDataSetChanged();
											NewSliderFragment.chatCountTextView
													.setVisibility(View.VISIBLE);
											NewSliderFragment.chatCountTextView
													.setText(getCount());
											noRecentChatsLayout
													.setVisibility(View.GONE);
											recentArrayListView
													.setVisibility(View.VISIBLE);
										} else {
											addMsg(to, textMessage, "out", date);
											ChatPager.titles[1] = "MY CHATS-"
													+ getCount();
											ChatPager.tabs
													.setIndicatorColor(ChatPager.currentColor);
											ChatPager.tabs
													.notifyDataSetChanged();
											NewSliderFragment.chatCountTextView
													.setVisibility(View.VISIBLE);
											NewSliderFragment.chatCountTextView
													.setText(getCount());
											noRecentChatsLayout
													.setVisibility(View.GONE);
											recentArrayListView
													.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							receverHandler.postDelayed(r, 1000);
						} else {
							// Every control word except "availablerequest" removes the other
							// party: the sender when it is someone else, otherwise the recipient.
							if (!textMessage.equals("availablerequest")) {
								sharedPreferences = getActivity()
										.getSharedPreferences("MyPref",
												Context.MODE_PRIVATE);
								if (!nickname.equals(sharedPreferences
										.getString("username", ""))) {
									removeOnlineUser(nickname);
								} else {
									removeOnlineUser(to);
								}
							}
						}
					}
					// A "showchatbox" message on this user's channel marks the "to" partner as
					// read.
					if (textMessage.equals("showchatbox")
							&& channel.equals(sharedPreferences.getString(
									"userid", ""))
							&& type.equals("showchatbox")) {
						setUpdateReadStatus(to);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// Sends a block request to the other user, reports them to the server,
	// then publishes the block on both users' channels.
	protected void reportUser(String chatUserName) {
		try {
			// If no row has this name, reading obj throws and the outer catch ends the report
			// before anything is sent. The local database row is deleted before any network reply
			// arrives.
			final RecentChatBean obj = getChatBean(chatUserName);
			final String to = obj.chaterName;
			DBAdapter dba = new DBAdapter(ctx);
			dba.open();
			dba.deleteRecentChat(to);
			dba.close();
			SharedPreferences pref = ctx.getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			final String myId = pref.getString("userid", "");
			final String nick = pref.getString("username", "");
			final String gender = pref.getString("gender", "");
			final String youId = obj.chatId;
			// Uses a 12-hour clock with a marker. For example, 14:05 formats as "02:05 PM", with
			// the marker text depending on the locale.
			Date currentTime = Calendar.getInstance().getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"hh:mm a");
			final String time = simpleDateFormat.format(currentTime);
			final String image = obj.imagePath;
			// Step one: a "decblockrequest" chat message published on the partner's channel.
			// receiver treats this word as a control signal and removes the sender.
			JSONObject abuseObj = new JSONObject();
			try {
				abuseObj.put("nick", nick);
				abuseObj.put("to", obj.chaterName);
				abuseObj.put("text", "decblockrequest");
				abuseObj.put("type", "chat");
				abuseObj.put("date",time);
				abuseObj.put("image",image);
				abuseObj.put("channel",youId);
				abuseObj.put("myid",myId);
				abuseObj.put("youid",youId);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			AsyncHttpClient c = new AsyncHttpClient();
			String output = null;
			try {
				// URLEncoder writes spaces as "+", which this line turns into "%20". For example,
				// "a b" becomes "a+b" and then "a%20b". The encoded string is sent as the body
				// with a JSON content type.
				output = URLEncoder.encode(abuseObj.toString(), "UTF-8").replace("+",
						"%20");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			StringEntity entity = null;
			try {
				entity = new StringEntity(output);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			final String url = "https://www.chatsite.example/pub?id="+youId;
			// Each following step runs only from the onSuccess of the step before it. A failure
			// ends the chain without a message, except at the report step.
			c.post(ctx, url,entity,
					"application/json",new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int i, Header[] headers, byte[] response) {
							AsyncHttpClient client = new AsyncHttpClient();
							sharedPreferences = ctx
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							String passwordWord = sharedPreferences.getString(
									"password", "");
							String unamePass = sharedPreferences.getString(
									"username", "").toLowerCase()
									+ ":" + passwordWord;
							String credentials = unamePass;
							// Basic authentication is built from the lowercased username, a colon
							// and the password, then Base64-encoded without line wrapping. For
							// example, "Alice" with "pw" encodes "alice:pw".
							client.addHeader("Authorization", "Basic "
									+ Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
							RequestParams params = new RequestParams();
							params.put("id", myId);
							params.put("type", "report");
							params.put("from", nick);
							params.put("to", obj.chaterName);
							params.put("vid", obj.chatId);
							// The content and explanation come from the fields the report dialog
							// filled in before calling reportUser.
							params.put("content", abuseContentString);
							params.put("expl", abuseExplString);
							String url = "https://www.chatsite.example/apiv2/chat/send.php";
							client.post(url, new HttpHelper(ctx)
									.getAuthParams(params),
									new AsyncHttpResponseHandler() {
										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] errorResponse,
												Throwable e) {
											// A 401 opens HttpHelper's dialog. Any other status
											// shows a toast, and if the fragment is detached the
											// toast call throws and is caught.
											if (statusCode == 401) {
												HttpHelper util = new HttpHelper(
														getActivity());
												util.showDialog();
											} else {
												try {
													Toast.makeText(
															getActivity(),
															"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
															Toast.LENGTH_LONG)
															.show();
												} catch (Exception r) {
													r.printStackTrace();
												}
											}
										}

										@Override
										public void onSuccess(int statusCode,
												Header[] headers, byte[] response) {
											// Step three: the same "decblockrequest" published
											// again, this time on this user's own channel.
											JSONObject abuseObj = new JSONObject();
											try {
												abuseObj.put("nick", nick);
												abuseObj.put("to", obj.chaterName);
												abuseObj.put("text", "decblockrequest");
												abuseObj.put("type", "chat");
												abuseObj.put("date",time);
												abuseObj.put("image",image);
												abuseObj.put("channel",myId);
												abuseObj.put("myid",myId);
												abuseObj.put("youid",youId);
											} catch (JSONException e2) {
												e2.printStackTrace();
											}
											AsyncHttpClient c = new AsyncHttpClient();
											String output = null;
											try {
												output = URLEncoder.encode(abuseObj.toString(), "UTF-8").replace("+",
														"%20");
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
											StringEntity entity = null;
											try {
												entity = new StringEntity(output);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											final String url = "https://www.chatsite.example/pub?id="+myId;
											c.post(ctx, url,entity,
													"application/json",new AsyncHttpResponseHandler() {
														@Override
														public void onSuccess(int i, Header[] headers, byte[] response) {
															// Step four: a "usersblock" message on the partner's
															// channel, with this user's gender as its text.
															JSONObject object = new JSONObject();
															try {
																object.put(
																		"nick",
																		nick);
																object.put(
																		"to",
																		myId);
																object.put(
																		"text",
																		gender);
																object.put(
																		"channel",
																		youId);
																object.put(
																		"date",
																		time);
																object.put(
																		"type",
																		"usersblock");
															} catch (JSONException e) {
																e.printStackTrace();
															}
															AsyncHttpClient c = new AsyncHttpClient();
															String output = null;
															try {
																output = URLEncoder
																		.encode(object
																				.toString(),
																				"UTF-8")
																		.replace(
																				"+",
																				"%20");
															} catch (UnsupportedEncodingException e1) {
																e1.printStackTrace();
															}
															StringEntity entity = null;
															try {
																entity = new StringEntity(
																		output);
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															final String url = "https://www.chatsite.example/pub?id="
																	+ youId;
															c.post(
																	ctx,
																	url,
																	entity,
																	"application/json",
																	new AsyncHttpResponseHandler() {
																		@Override
																		public void onSuccess(int i, Header[] headers, byte[] response) {
																			// Step five mirrors step four on this user's own
																			// channel, with "to" set to the partner id.
																			JSONObject object = new JSONObject();
																			try {
																				object.put(
																						"nick",
																						nick);
																				object.put(
																						"to",
																						youId);
																				object.put(
																						"text",
																						gender);
																				object.put(
																						"channel",
																						myId);
																				object.put(
																						"date",
																						time);
																				object.put(
																						"type",
																						"usersblock");
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																			AsyncHttpClient c = new AsyncHttpClient();
																			String output = null;
																			try {
																				output = URLEncoder
																						.encode(object
																								.toString(),
																								"UTF-8")
																						.replace(
																								"+",
																								"%20");
																			} catch (UnsupportedEncodingException e1) {
																				e1.printStackTrace();
																			}
																			StringEntity entity = null;
																			try {
																				entity = new StringEntity(
																						output);
																			} catch (UnsupportedEncodingException e) {
																				e.printStackTrace();
																			}
																			final String url = "https://www.chatsite.example/pub?id="
																					+ myId;
																			c.post(
																					ctx,
																					url,
																					entity,
																					"application/json",
																					new AsyncHttpResponseHandler() {
																						@Override
																						public void onSuccess(int i, Header[] headers, byte[] response) {
																							// Removes the reported row by reference and
																							// refreshes the tab title. The empty-state layout
																							// changes only when the list becomes empty.
																							recentArrayList
																									.remove(obj);
																							recentChatAdapter
																									.notifyDataSetChanged();
																							if (recentArrayList
																									.size() == 0) {
																								noRecentChatsLayout
																										.setVisibility(View.VISIBLE);
																								recentArrayListView
																										.setVisibility(View.GONE);
																							}
																							ChatPager.titles[1] = "MY CHATS-"
																									+ getCount();
																							ChatPager.tabs
																									.setIndicatorColor(ChatPager.currentColor);
																							ChatPager.tabs
																									.notifyDataSetChanged();
																						}

																						@Override
																						public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
																						}
																					});
																		}

																		@Override
																		public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
																		}
																	});
														}

														@Override
														public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

														}
													});
										}
									});
						}

						@Override
						public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends "chatUpdated". chatUpdateReceiver only receives it between onResume and onPause. While
	 * the fragment is paused, the database is updated but the list waits for the next onResume
	 * reload.
	 */
	private void sendBroadcast() {
		try {
			Intent i = new Intent("chatUpdated");
			getActivity().sendBroadcast(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the fragment is detached or the host activity is not a BaseActivity.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}
	}

	public void syncChats() {
		try {
			final SharedPreferences prefs = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			String passwordWord = sharedPreferences.getString("password", "");
			String unamePass = sharedPreferences.getString("username", "")
					.toLowerCase() + ":" + passwordWord;
			String credentials = unamePass;
			client.addHeader("Authorization","Basic "
					+ Base64.encodeToString(credentials.getBytes(),Base64.NO_WRAP));

			RequestParams params = new RequestParams();

			// The user id is the only parameter. HttpHelper.getAuthParams processes the parameters
			// before they are sent.
			params.put("id", prefs.getString("userid", ""));
			String url = "https://www.chatsite.example/apiv2/chat/recent_chats.php";
			client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {

							// Status 0 means no HTTP response came back, for example after a
							// connection failure. The sync then retries once before reporting an
							// error.
							if (statusCode == 0 && !syncRetried) {
								syncRetried = true;
								syncChats();
								return;
							}
							if (statusCode == 401) {
								HttpHelper util = new HttpHelper(getActivity());
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception r) {
									r.printStackTrace();
								}
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(response,
														"UTF-8")));
								// A success value of 10 calls onBlocked, and processing of the
								// items continues after that.
								int s = object.getInt("success");
								if (s == 10) {
									new HttpHelper(getActivity()).onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							String res = null;
							try {
								res = new ResponseHelper(getActivity())
										.getJSON(new String(response, "UTF-8"));
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							try {
								JSONObject object = new JSONObject(res);
								// The "items" array is read before the table is cleared. A
								// response without it throws first, so the existing rows are kept.
								JSONArray array = object.getJSONArray("items");
								DBAdapter dba = new DBAdapter(ctx);
								dba.open();
								// Every recent chat is deleted before the items are inserted. If
								// one item fails partway through, the items saved before it stay
								// and the rest are lost.
								dba.deleteRecentChats();
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = (JSONObject) array.get(i);
									RecentChatBean bean = new RecentChatBean();
									bean.setAge(o.getString("age"));
									bean.setFirstLine(o
											.getString("few_facts_values"));
									bean.setAppearance(o.getString("appearance"));
									bean.setChaterName(o.getString("name"));
									bean.setChatId(o.getString("vid"));
									bean.setCity(o.getString("city"));
									bean.setCurrentStatus(o
											.getString("current_status"));
									bean.setFormat(o.getString("time"));
									bean.setGender(o.getString("gender"));
									bean.setHeight(o.getString("height"));
									// The image path is the item's channel_image appended to a
									// fixed host base.
									bean.setImagePath("https://cdn.chatsite.example/"+o
											.getString("channel_image"));
									bean.setProfession(o
											.getString("profession"));
									// A status of "1" means read, and any other number means
									// unread. A non-numeric status throws NumberFormatException,
									// which stops the loop.
									bean.setReadStatus(Integer.parseInt(o
											.getString("status")) == 1 ? "read"
											: "unread");
									bean.setReligion(o.getString("religion"));
									dba.saveRecentUser(bean, o.getString("type"),
											o.getString("time"),
											o.getString("text"));
								}
								dba.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The broadcast is sent even when parsing failed, so the list is
							// always rebuilt from whatever the table now holds.
							sendBroadcast();
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
