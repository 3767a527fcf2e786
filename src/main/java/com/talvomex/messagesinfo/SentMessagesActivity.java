/*
 * Shows a paged list of the messages the user has sent, loaded from the server and appended to a
 * static list that backs the list adapter. onCreateView inflates the layout and stores the
 * application context in ctx. After a 500 ms delay, onActivityCreated binds the views, builds the
 * footer spinner and the adapter, and wires the click and scroll listeners. Reaching the end of
 * the list calls loadSentListData, which posts the user id and the running offset scrollItemsCount
 * with Basic auth and turns each JSON row into a SentMessagesBean. State is shared through static
 * fields, so the loader needs ctx, context and the bound views set before it runs.
 */
package com.talvomex.messagesinfo;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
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
import com.talvomex.adapters.SentMessagesListAdapter;
import com.talvomex.beanclass.SentMessagesBean;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose views, list and paging state are all static fields, so the static loader and the
 * listeners read and write the same objects.
 */
public class SentMessagesActivity extends Fragment {

	static RelativeLayout noMessagesLayout, freeMemberLayout, getMoreResponseLayout;
	static TextView noDataTitleText;

	public static View footerView;
	static SharedPreferences sharedPreferences;
	public static String userIdString;
	public static String myAccountStatusString;
	public static MaterialishProgressWheel listProgressBar;
	public static ImageLoader imageLoader;
	/**
	 * Offset sent as "start" with each page request; it grows by the number of rows returned, and
	 * its remainder modulo 10 decides whether another page may follow.
	 */
	public static int scrollItemsCount = 0;
	/**
	 * Set true before a page request and cleared after a successful "1" response, so scrolling
	 * cannot start a second request while one is pending.
	 */
	public static boolean flag_loading = false;
	public static View rootView;
	public static ListView sentListView;
	public static SentMessagesListAdapter sentMessagesAdapter;
	/**
	 * Replaced with a new list during setup; the adapter keeps that reference, so the loader must
	 * add rows to this same instance for them to appear.
	 */
	public static ArrayList<SentMessagesBean> sentMessagesList = new ArrayList<SentMessagesBean>();

	static String resultData;
	static String myOwnStatusString, userStatus, useridString,
			messageStatusString1, waveStatusString1, relpayString, myIdString,
			matcherGenderString;

	static Bundle bundle = new Bundle();
	static SharedPreferences.Editor editor;

	static String nameString;
	public static String displayedListString;
	static Context ctx;
	/**
	 * Both ctx and context hold the application context: ctx is set in onCreateView and context in
	 * the delayed setup, and loadSentListData uses both.
	 */
	public static Context context;
	static String imagePath;
	static MaterialishProgressWheel sentMessagesProgressBar;

	Fragment newFragment = null;
	@Override
	public void onResume() {
		TalvoMexApplication application = (TalvoMexApplication) (getActivity())
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Sent Messages");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All view binding runs on the main thread 500 ms after the activity is created, so until
		// then the static view fields still hold what an earlier run assigned, or null.
		final Handler handler2 = new Handler();
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					context = getActivity().getApplicationContext();
					sentMessagesProgressBar = (MaterialishProgressWheel) rootView
							.findViewById(R.id.sent_messages_progress_bar);
					sentMessagesProgressBar.setVisibility(View.VISIBLE);

					sentListView = (ListView) rootView
							.findViewById(R.id.sent_messages_listview);
					noMessagesLayout = (RelativeLayout) rootView
							.findViewById(R.id.sent_no_data_layout);
					noDataTitleText = (TextView) rootView
							.findViewById(R.id.sent__data_alert_title);
					noMessagesLayout.setVisibility(View.GONE);
					getMoreResponseLayout = (RelativeLayout) rootView
							.findViewById(R.id.sent_no_data_found_search_button_layout);

					freeMemberLayout = (RelativeLayout) rootView
							.findViewById(R.id.sent_messages_upgrade_plan_layout);

					sharedPreferences = getActivity().getApplicationContext()
							.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

					myAccountStatusString = sharedPreferences.getString(
							"mystatus", "");

					// The upgrade banner is shown only when the "isUpdateShown" preference is
					// true.
					if (sharedPreferences.getBoolean("isUpdateShown", false)) {
						freeMemberLayout.setVisibility(View.VISIBLE);
					} else {
						freeMemberLayout.setVisibility(View.GONE);
					}

					sentListView.setScrollingCacheEnabled(false);
					sentListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									try {

										// Taps are handled only when the "network_state"
										// preference is true. The position indexes
										// sentMessagesList directly, which lines up with the rows
										// because the footer comes after them.
										sharedPreferences = getActivity()
												.getSharedPreferences("MyPref",
														0);
										if (sharedPreferences.getBoolean(
												"network_state", false)) {
											sharedPreferences = context
													.getSharedPreferences(
															"MyPref", 0);
											myOwnStatusString = sharedPreferences
													.getString("mystatus", "");
											myIdString = sharedPreferences
													.getString("userid", "");
											userStatus = sentMessagesList
													.get(position)
													.getMyStatus();
											useridString = sentMessagesList
													.get(position).getUserId();
											nameString = sentMessagesList
													.get(position)
													.getProfileName();
											String ageString = sentMessagesList
													.get(position).getAge();
											String heightString = sentMessagesList
													.get(position).getHeight();
											String currentStatusString = sentMessagesList
													.get(position)
													.getCurrentStatus();
											String cityString = sentMessagesList
													.get(position)
													.getCityString();
											waveStatusString1 = sentMessagesList
													.get(position)
													.getWaveStatus();
											relpayString = sentMessagesList
													.get(position)
													.getRplyStatus();
											messageStatusString1 = sentMessagesList
													.get(position)
													.getMessageStatus();
											imagePath = sentMessagesList.get(
													position)
													.getImagePathString();
											matcherGenderString = sentMessagesList
													.get(position)
													.getMatcherGender();
											// Copies the tapped row's fields into extras; "from"
											// is set to "sent", and "unreadbean" and "type" are
											// left empty. The host activity starts it with request
											// code 999, so the result returns to the activity
											// rather than to this fragment.
											Intent messageIntent = new Intent(
													SentMessagesActivity.this
															.getActivity(),
													InboxMessageExtendActivity.class);
											messageIntent.putExtra("from",
													"sent");
											messageIntent.putExtra(
													"unreadbean", "");
											messageIntent.putExtra("type", "");
											messageIntent.putExtra("myid",
													myIdString);
											messageIntent.putExtra("mystatus",
													userStatus);
											messageIntent.putExtra("senderid",
													useridString);
											messageIntent.putExtra(
													"senderName", nameString);
											messageIntent.putExtra(
													"replystatus", relpayString);
											messageIntent.putExtra(
													"messagestatus",
													messageStatusString1);
											messageIntent.putExtra(
													"wavestatus",
													waveStatusString1);
											messageIntent.putExtra("age",
													ageString);
											messageIntent.putExtra("height",
													heightString);
											messageIntent.putExtra(
													"currentstatus",
													currentStatusString);
											messageIntent.putExtra("city",
													cityString);
											messageIntent.putExtra(
													"senderimagepath", imagePath);
											messageIntent.putExtra(
													"matchergender",
													matcherGenderString);
											SentMessagesActivity.this
													.getActivity()
													.startActivityForResult(
															messageIntent, 999);
										} else {
											Toast toast = Toast
													.makeText(
															SentMessagesActivity.this
																	.getActivity(),
															"No internet connection ",
															0);
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

					sentListView.setOnScrollListener(new PauseOnScrollListener(
							imageLoader, true, true) {

						// Overridden with an empty body and no super call, so scroll-state changes
						// trigger nothing here.
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

							// Fetch the next page once the end of the list is reached
							// and the last page was full (pages come in tens)
							if (firstVisibleItem + visibleItemCount == totalItemCount
									&& totalItemCount != 0) {
								// Worked example: a first page of 10 rows leaves scrollItemsCount
								// at 10, and 10 % 10 == 0, so start=10 is requested next. If that
								// page returns 7 rows, the count becomes 17, the footer is hidden
								// and no further request is made. The totalItemCount > 2 test
								// counts the footer row as well.
								if (flag_loading == false) {
									if (scrollItemsCount % 10 == 0
											&& totalItemCount > 2) {
										flag_loading = true;
										footerView.setVisibility(View.VISIBLE);
										loadSentListData();
									} else {
										footerView.setVisibility(View.GONE);
									}
								} else {
									// While a request is still in flight, reaching the end again
									// just keeps the footer spinner visible.
									footerView.setVisibility(View.VISIBLE);
								}
							}
						}
					});

					getMoreResponseLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {

										sharedPreferences = getActivity()
												.getSharedPreferences("MyPref",
														0);
										if (sharedPreferences.getBoolean(
												"network_state", false)) {

											// Opens NewMatchesFragment through switchFragment,
											// which does nothing unless the host is a
											// BaseActivity.
											newFragment = new NewMatchesFragment();

											switchFragment(newFragment);

										} else {
											Toast toast = Toast
													.makeText(
															getActivity(),
															"No internet connection ",
															0);
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					freeMemberLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {

										sharedPreferences = getActivity()
												.getSharedPreferences("MyPref",
														0);
										if (sharedPreferences.getBoolean(
												"network_state", false)) {

											// Runs only when the trimmed "country" preference
											// equals "India"; for any other value the tap does
											// nothing. The "upgrade_refer" value is committed
											// synchronously before BaseActivity opens on the
											// "upgrade" screen. finishAffinity then closes the
											// host and the activities below it in the task.
											if (sharedPreferences
													.getString("country", "")
													.trim().equals("India")) {
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putString("upgrade_refer", "messageread");
												editor.commit();
												Intent messageIntent = new Intent(
														getActivity(),
														BaseActivity.class);
												messageIntent.putExtra("type",
														"");
												messageIntent.putExtra("vid",
														"");
												messageIntent.putExtra(
														"screen", "upgrade");
												messageIntent.putExtra(
														"my_id", "");
												SentMessagesActivity.this
														.getActivity()
														.startActivityForResult(
																messageIntent,
																999);
												SentMessagesActivity.this.getActivity().finishAffinity();
											}

										} else {
											Toast toast = Toast
													.makeText(
															getActivity(),
															"No internet connection ",
															0);
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							});

					sharedPreferences = getActivity().getSharedPreferences(
							"MyPref", 0);
					userIdString = sharedPreferences.getString("userid", "");
					sentListView.setVisibility(View.VISIBLE);

					imageLoader = ImageLoader.getInstance();

					// The footer is inflated without a parent, and its spinner rotates
					// indefinitely. It is added before setAdapter because older ListView versions
					// accept footers only before an adapter is set, and it stays hidden until
					// paging shows it.
					footerView = getActivity().getLayoutInflater().inflate(
							R.layout.my_matches_listview_footer, null);
					listProgressBar = (MaterialishProgressWheel) footerView
							.findViewById(R.id.my_matches_list_progressbar);
					Animation rotation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.progress_rotation);
					rotation.setRepeatCount(Animation.INFINITE);
					listProgressBar.startAnimation(rotation);

					sentListView.addFooterView(footerView);
					footerView.setVisibility(View.GONE);
					// A fresh list and adapter are created each time this setup runs, which drops
					// any rows held from before.
					sentMessagesList = new ArrayList<SentMessagesBean>();
					sentMessagesAdapter = new SentMessagesListAdapter(
							getActivity(), sentMessagesList, imageLoader);
					sentListView.setAdapter(sentMessagesAdapter);
					final Handler handler = new Handler();

					Runnable run = new Runnable() {
						public void run() {
						}
					};
					handler.postDelayed(run, 500);

				} catch (Exception e) {

				}
			}

		}, 500);

	}
	

	/**
	 * Shows a centered "No internet connection" toast instead of requesting when the
	 * "network_state" preference is false. Otherwise it posts the user id and the scrollItemsCount
	 * offset to Constants.sentUrl, passing the params through HttpHelper.getAuthParams.
	 */
	public static void loadSentListData() {
		sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.sentUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// The username is lowercased before joining, so "User" with password "pw" becomes
			// "user:pw". It is then Base64-encoded with NO_WRAP, because a line break would
			// corrupt the header value.
			String credentials = sharedPreferences.getString("username", "")
					.toLowerCase()
					+ ":"
					+ sharedPreferences.getString("password", "");
			String auth = "Basic "
					+ Base64.encodeToString(credentials.getBytes(),
							Base64.NO_WRAP);
			client.addHeader("Authorization", auth);
			RequestParams params = new RequestParams();
			String itemsCountString = String.valueOf(scrollItemsCount);
			sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			userIdString = sharedPreferences.getString("userid", "");
			params.put("id", userIdString);

			params.put("start", itemsCountString);
			client.post(url, new HttpHelper(ctx).getAuthParams(params),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Status 0, meaning no HTTP response arrived, repeats the same request
							// at once. A 401 shows the HttpHelper dialog, and any other status
							// shows a long toast.
							if (statusCode == 0) {
								loadSentListData();
							} else if (statusCode == 401) {
								HttpHelper util = new HttpHelper(ctx);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											ctx,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							// The body is decoded as UTF-8 and passed through
							// ResponseHelper.getJSON. A null result only hides the footer.
							String content = null;
							try {
								content = new ResponseHelper(context)
										.getJSON(new String(response, "UTF-8"));
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							if (content == null) {
								footerView.setVisibility(View.GONE);
							} else {
								try {
									JSONObject json_data = new JSONObject(
											content);
									String success = json_data
											.getString("success");
									// The "success" field selects the outcome: "1" means rows, "2"
									// means nothing more, "10" means banned, "100" means a server
									// message and "0" means a generic error. The checks are
									// separate ifs on one string, so at most one matches.
									if (success.equals("1")) {
										JSONArray jarr = json_data
												.getJSONArray("response");
										// The offset advances by the page length before the rows
										// are parsed; for example, start 0 with 10 rows gives 10.
										scrollItemsCount = scrollItemsCount
												+ jarr.length();
										for (int i = 0; i < jarr.length(); i++) {
											SentMessagesBean sentBean = new SentMessagesBean();
											JSONObject iJsonObj = jarr
													.getJSONObject(i);
											// Height, current status and city are stored already
											// prefixed with separators; a height of 170 becomes "/
											// 170 ".
											String heightString = "/ "
													+ iJsonObj
															.getString("height")
													+ " ";
											sentBean.setHeight(heightString);
											sentBean.setAge(iJsonObj
													.getString("age"));
											sentBean.setFirstLine(iJsonObj
													.getString("few_facts_values"));
											sentBean.setProfileName(iJsonObj
													.getString("username"));
											sentBean.setMatcherGender(iJsonObj
													.getString("gender"));
											String currentStatusString = "/ "
													+ iJsonObj
															.getString("current_status");
											sentBean.setCurrentStatus(currentStatusString);
											sentBean.setUnReadCount(iJsonObj
													.getString("total"));
											// URLDecoder turns "+" into a space and %XX sequences
											// into characters before the markup replacements run.
											String result1 = (URLDecoder.decode(
													iJsonObj.getString("message"),
													"UTF-8"));
											// Turn the server's line-break markup into newlines
											result1 = result1.replace("<br />","\n");
											result1 = result1.replace("<br>","\n");
											result1 = result1.replace("</br>","\n");
											result1 = result1.replace("</ br>","\n");
											result1 = result1.replace("& lt;","\n");
											// This runs after the full tags are handled, so "<br
											// />" is never split. Trace of "&lt;br /&gt;": "br /"
											// gives "&lt;\n&gt;", then "&lt;" and "&gt;" each
											// become "\n", leaving three newlines.
											result1 = result1.replace("br /","\n");
											result1 = result1.replace("& gt;","\n");
											result1 = result1.replace("&lt;","\n");
											result1 = result1.replace("&gt;","\n");
											// Removes any remaining standalone word "br", so "hi
											// br there" becomes "hi  there", while "bread" is kept
											// because of the word boundaries.
											result1 = result1.replaceAll("\\bbr\\b","");
											
											sentBean.setMessage(result1
													);
											
											sentBean.setCount(iJsonObj
													.getString("count"));
											String cityString = " / "
													+ iJsonObj
															.getString("city");
											sentBean.setCityString(cityString);
											sentBean.setImagePathString(iJsonObj
													.getString("image"));
											sentBean.setUserId(iJsonObj
													.getString("userid"));
											sentBean.setWaveStatus(iJsonObj
													.getString("wavestatus"));
											sentBean.setRplyStatus(iJsonObj
													.getString("replystatus"));
											sentBean.setMessageStatus(iJsonObj
													.getString("messagestatus"));
											sentBean.setMyStatus(iJsonObj
													.getString("mystatus"));
											sentBean.setDateFormat(iJsonObj
													.getString("formate"));
											// Every row in this list gets the same unread status
											// value, "mx-hover".
											sentBean.setUnReadStatus("mx-hover");
											sentBean.setRplyIconStatus(iJsonObj
													.getString("reply"));

											sentMessagesList.add(sentBean);
										}
										// Once a page is added, the first-load spinner is hidden,
										// the adapter is told to redraw, and loading is re-enabled
										// for the next scroll to the end.
										sentMessagesProgressBar
												.setVisibility(View.GONE);
										sentMessagesAdapter
												.notifyDataSetChanged();
										flag_loading = false;

									}
									if (success.equals("2")) {

										// With rows already shown, "2" just ends paging by hiding
										// the footer. With none, the spinner gives way to the
										// no-data layout, which shows the server's "msg" text.
										if (scrollItemsCount > 0) {
											footerView
													.setVisibility(View.GONE);
										} else {
											sentMessagesProgressBar
													.setVisibility(View.GONE);
											noMessagesLayout
													.setVisibility(View.VISIBLE);
											noDataTitleText.setText(json_data
													.getString("msg"));

										}

									}

									if (success.equals("10")) {

										// The server reports the profile as banned, so the
										// ProfileBannedAlert dialog is shown using ctx.
										ProfileBannedAlert
												.ProfileBanedAlert(ctx);

									}
									if (success.equals("100")) {

										String message = json_data
												.getString("msg");
										Toast.makeText(ctx, message,
												Toast.LENGTH_SHORT).show();

									}
									if (success.equals("0")) {
										Toast.makeText(
												ctx,
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_SHORT).show();

									}
								} catch (Exception e) {
									// A JSON key missing from the reply ends parsing here, and the
									// exception is printed.
									System.out.println(e);
									e.printStackTrace();
								}
							}
						}
					});
		} else {
			Toast toast = Toast.makeText(ctx, "No internet connection ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ctx must be set here, before the delayed setup or any page load uses it. The layout is
		// inflated without attaching it to the container, as a fragment's view requires.
		ctx = getActivity().getApplicationContext();
		FlurryAgent.onPageView();
		rootView = inflater.inflate(R.layout.sent_messages_layout, container,
				false);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Hands the static rootView to MemoryMgmtUtils.unbindDrawables before the fragment
		// finishes being destroyed.
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
		memoryMgmtUtils.unbindDrawables(rootView);
		super.onDestroy();
	}

	

	/**
	 * Returns without doing anything when the fragment is detached or its host is not a
	 * BaseActivity; otherwise it lets BaseActivity.switchContent replace the content.
	 */
	private void switchFragment(Fragment targetFragment) {
		if (getActivity() == null
				|| !(getActivity() instanceof BaseActivity)) {
			return;
		} else {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(targetFragment);
		}
	}

}
