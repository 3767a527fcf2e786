/*
 * Shows a paged list of people who visited the user's profile, fetched from a server into a
 * ListView with a spinner footer. After the activity is created, a 500 ms delayed task binds the
 * views, wires the adapter to visitorsArrayList and calls loadVisitorsListData for the first page;
 * the scroll listener asks for later pages when the end of the list is reached. Each page is
 * posted with Basic auth and the running offset scrollItemsCount, and the success handler parses
 * the JSON, updates the slider badge and title count, and appends rows whose user id is not yet in
 * userIdsArrayList. flag_loading stops scroll events from starting a second request while one is
 * pending, and a broadcast receiver registered in onCreateView and unregistered in onDestroy keeps
 * the home-count badge in step.
 */
package com.talvomex.messagesinfo;

import android.app.ActionBar;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewMatchesFragment;
import com.talvomex.NewSliderFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.VisitorsAdapter;
import com.talvomex.beanclass.VisitorsBean;
import com.talvomex.constants.Constants;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorsActivity extends Fragment{

	View rootView;
	ActionBar actionBar;
	/**
	 * Static, so every instance shares the same header views; they are assigned in onCreateView
	 * and customActionBar and are written from the network and broadcast callbacks.
	 */
	public static TextView actionbarTitleTextView,actionbarSubTitleTextView,actionbarHomeCountTextView;
	static String resultData;
	FasterImageView actionbarHomeImage;
	SharedPreferences sharedPreferences;
	String visitorsCount,myIdString,userIdString,visitorIdString,myAccountStatusString;
	ArrayList<VisitorsBean> visitorsArrayList;
	ListView visitorsListView;
	MaterialishProgressWheel visitorsProgressBar,footerProgressBar;
	VisitorsAdapter visitorsAdapter;
	RelativeLayout noDataLayout,noDataFoundButtonLayout;
	Bundle bundle=new Bundle();
	Fragment newFragment =null;
	TextView noDataFoundTextView,noDataTitleText;
	SharedPreferences.Editor editor;
	/**
	 * Offset sent as "start"; it grows by the raw length of each page returned, so after two pages
	 * of 10 it is 20.
	 */
	int scrollItemsCount=0;
	View footerView;
	/**
	 * Ids of rows already shown, used to drop duplicates across pages and handed to the profile
	 * screen; it is replaced by a fresh list just before the first load.
	 */
	ArrayList<String> userIdsArrayList=new ArrayList<String>();
	private ImageLoader imageLoader;
	String displayedListString;
	int totalHomeCount;
	/**
	 * True while a page request or its retry is pending; cleared after a parsed page or after a
	 * failure that is not retried.
	 */
	boolean flag_loading;
	/**
	 * Limits automatic retries to one per run of failures; reset by any successful response.
	 */
	boolean retriedAfterFailure;
	String inboxCount,likesCount,photoRequestCount,onlineCount;
	int chatCount;
	@Override
	public void onResume() {
		// Reports a "Visitors" screen view to the application's analytics tracker each time the
		// fragment resumes.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker t = application.getDefaultTracker();
		t.setScreenName("Visitors");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();
	}


	/*---- Method to Create Header View ----*/
	private void customActionBar(){
		try{
			// Needs rootView, so it runs only from the delayed task in onActivityCreated; any
			// exception here is only logged.
			actionbarHomeCountTextView=(TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView=(TextView)rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Visitors");
			actionbarSubTitleTextView=(TextView)rootView.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			actionbarHomeImage=(FasterImageView)rootView.findViewById(R.id.actionbar_left_home_icon);
			chatCount=new ChatCountUtil(getActivity()).getChatCount();
			actionbarHomeImage.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).toggle();	
				}
			});

			sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*---- End Method to Create Header View ----*/

	private void loadVisitorsListData(){
		try{
			sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// When the stored network flag is false, no request is made and only a centered toast
			// is shown.
			if(sharedPreferences.getBoolean("network_state", false)){
				footerView.setVisibility(View.VISIBLE);
				String url=Constants.visitorsUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				// The username is lowercased before being joined as "user:password" and Base64
				// encoded without line breaks for the Authorization header.
				String userName=sharedPreferences.getString("username", "").toLowerCase();
				String password=sharedPreferences.getString("password", "");
				String accessToken = userName+":"+password;
				client.addHeader("Authorization", "Basic " + Base64.encodeToString(accessToken.getBytes(), Base64.NO_WRAP));
				RequestParams params=new RequestParams();
				String itemsCountString=String.valueOf(scrollItemsCount);
				// id comes from the userid read in onCreate; start is the offset as text, for
				// example "20" for the third page of 10.
				params.put("id", userIdString);
				params.put("start", itemsCountString);
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Retries only when no HTTP status came back (0) and no retry has been
						// made yet. Trace: first timeout sets both flags true and reloads; a
						// second timeout sets both false and shows the toast. A 401 shows the
						// HttpHelper dialog instead.
						boolean retry=statusCode==0 && !retriedAfterFailure;
						retriedAfterFailure=retry;
						flag_loading=retry;
						if(retry){
							loadVisitorsListData();
						}else if (statusCode==401) {
							HttpHelper util=new HttpHelper(getActivity());
							util.showDialog();
						}else{
							try{
								Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_LONG).show();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						retriedAfterFailure=false;
						try{

							/*---- Clear the stored current screen ----*/
							getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("current_screen","").commit();
							String resultData=null;
							try {
								// ResponseHelper turns the body into JSON text; a null result
								// means nothing to parse, so only the footer is hidden.
								resultData=new ResponseHelper(getActivity()).getJSON(new String(responseBody,"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							if(resultData==null){
								footerView.setVisibility(View.GONE);
							}else{
								try{
									JSONObject json=new JSONObject(resultData);
									String profilesFoundStatus=json.getString("success");
									// The success field picks the branch: "1" a page of rows, "2"
									// nothing more, "10" banned, "100" a server message, "0" a
									// generic error; the ifs are independent, so one response can
									// match only one.
									if(profilesFoundStatus.equals("1")){
										visitorsCount=json.getString("visit_count");
										// The slider badge shows visit_count only when it is
										// non-empty and not "0"; otherwise it is hidden and reset
										// to "0".
										if(!visitorsCount.equals("") && visitorsCount!=null && !visitorsCount.equals("0")){
											NewSliderFragment.visitorsCountTextView.setVisibility(View.VISIBLE);
											NewSliderFragment.visitorsCountTextView.setText(visitorsCount);
										}else{
											NewSliderFragment.visitorsCountTextView.setVisibility(View.GONE);
											NewSliderFragment.visitorsCountTextView.setText("0");
										}
										if(!visitorsCount.equals("0") && !visitorsCount.equals("") && visitorsCount!=null){
											actionbarTitleTextView.setText("Visitors ("+visitorsCount+")");
										}else{
											actionbarTitleTextView.setText("Visitors");
										}
										JSONArray myMatchesJsonArray=json.getJSONArray("response");
										// Advanced by the full page length even when duplicates
										// are dropped below, so the next start follows the
										// server's position rather than the list size.
										scrollItemsCount=scrollItemsCount+myMatchesJsonArray.length();
										for (int i = 0; i < myMatchesJsonArray.length(); i++) {
											VisitorsBean visitorsBean=new VisitorsBean();
											JSONObject visitorsJsonObj=myMatchesJsonArray.getJSONObject(i);
											// Height, status and city carry slash prefixes so the
											// adapter can show them inline as one line.
											visitorsBean.setHeight("/ "+visitorsJsonObj.getString("height")+" ");
											visitorsBean.setAge(visitorsJsonObj.getString("age"));
											visitorsBean.setFirstLine(visitorsJsonObj.getString("few_facts_values"));
											visitorsBean.setSecondLine(visitorsJsonObj.getString("background_values"));
											visitorsBean.setProfileName(visitorsJsonObj.getString("username"));
											visitorsBean.setMatcherGender(visitorsJsonObj.getString("gender"));
											visitorsBean.setCurrentStatus("/ "+visitorsJsonObj.getString("current_status"));
											visitorsBean.setProfession(visitorsJsonObj.getString("profession"));
											visitorsBean.setReligion(visitorsJsonObj.getString("religion"));
											visitorsBean.setAppearance(visitorsJsonObj.getString("appearance"));
											visitorsBean.setCount(visitorsJsonObj.getString("count"));
											visitorsBean.setCityString(" / "+visitorsJsonObj.getString("city"));
											visitorsBean.setImagePathString(visitorsJsonObj.getString("image"));
											visitorsBean.setUserId(visitorsJsonObj.getString("userid"));
											visitorsBean.setDateFormat(visitorsJsonObj.getString("formate"));
											visitorsBean.setUnReadStatus(visitorsJsonObj.getString("recentemail"));
											try{
												// Rows and ids are appended together or not at all,
												// so an index into visitorsArrayList lines up with
												// the same index in userIdsArrayList.
												if(!userIdsArrayList.contains(visitorsJsonObj.getString("userid"))){
													userIdsArrayList.add(visitorsJsonObj.getString("userid"));
													visitorsArrayList.add(visitorsBean);
												}
											}catch (Exception e) {
												e.printStackTrace();
											}
										}

										footerView.setVisibility(View.GONE);
										visitorsProgressBar.setVisibility(View.GONE);
										// The adapter is notified once per page after all rows are
										// added; clearing flag_loading then lets the next scroll
										// fetch another page.
										visitorsAdapter.notifyDataSetChanged();
										flag_loading=false;

									}
									if(profilesFoundStatus.equals("2")){
										// With no rows yet, the no-data layout shows the server's
										// msg; with rows already listed, the end is reached
										// quietly by hiding the footer.
										if(visitorsArrayList.size()==0){
											try{
												visitorsProgressBar.setVisibility(View.GONE);
												footerView.setVisibility(View.GONE);
												noDataLayout.setVisibility(View.VISIBLE);
												noDataFoundTextView.setText(json.getString("msg"));
											}catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											try{
												footerView.setVisibility(View.GONE);
											}catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									if(profilesFoundStatus.equals("10")){
										ProfileBannedAlert.ProfileBanedAlert(getActivity());
									}
									if(profilesFoundStatus.equals("100")){
										String msg=json.getString("msg");
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
									if(profilesFoundStatus.equals("0")){
										Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
									}
								}catch (Exception e) {
									System.out.println(e);
									e.printStackTrace();
								}
							}
						}catch (Exception e) {
						}
					}
				});
			}else{
				Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The Handler belongs to the main thread; after the 500 ms delay the fragment may have
		// been detached, hence the null check before touching the activity.
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			public void run() {
				if(getActivity()==null){
					return;
				}
				imageLoader=ImageLoader.getInstance();
				customActionBar();
				visitorsProgressBar=(MaterialishProgressWheel) rootView.findViewById(R.id.visitors_progress_bar);
				visitorsListView=(ListView) rootView.findViewById(R.id.visitors_list_view);
				// The footer is inflated without a parent and added before setAdapter, as older
				// ListView versions require footers to be added before the adapter is set.
				footerView=getActivity().getLayoutInflater().inflate(R.layout.my_matches_listview_footer, null);
				footerProgressBar=(MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
				Animation rotationAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.progress_rotation);
				// Infinite repeat keeps the footer spinner rotating for as long as it is visible.
				rotationAnimation.setRepeatCount(Animation.INFINITE);
				footerProgressBar.startAnimation(rotationAnimation);
				visitorsListView.addFooterView(footerView);
				footerView.setVisibility(View.GONE);
				noDataLayout=(RelativeLayout) rootView.findViewById(R.id.visitors_no_data_layout);
				noDataFoundButtonLayout=(RelativeLayout) rootView.findViewById(R.id.visitors_no_data_found_search_button_layout);
				visitorsProgressBar.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				noDataFoundTextView=(TextView) rootView.findViewById(R.id.visitors__data_alert_title);
				visitorsArrayList=new ArrayList<VisitorsBean>();
				visitorsAdapter=new VisitorsAdapter(getActivity(), visitorsArrayList,imageLoader);
				visitorsListView.setAdapter(visitorsAdapter);
				visitorsListView.setScrollingCacheEnabled(false);
				// Both scroll callbacks are overridden here, and onScrollStateChanged has an empty
				// body.
				visitorsListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true) {

					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Load the next page once the end is reached and the last page came back full
						if((firstVisibleItem+visibleItemCount)==totalItemCount){
							// totalItemCount counts the footer row too, so zero means the list has
							// no rows at all.
							if(totalItemCount==0){
								footerView.setVisibility(View.GONE);
							}else{
								if(!flag_loading){
									// Pages are treated as 10 rows: after 20 rows 20%10 is 0 and
									// the next page is requested; after 17 rows 17%10 is 7, so the
									// last page was short and the footer is hidden.
									// totalItemCount>1 needs at least one row besides the footer.
									if(scrollItemsCount%10==0 && totalItemCount>1){
										flag_loading=true;
										// The full-screen spinner is hidden so only the footer
										// spinner shows during later pages.
										visitorsProgressBar.setVisibility(View.GONE);
										loadVisitorsListData();
									}else{
										footerView.setVisibility(View.GONE);
									}
								}
							}
						}else{
							footerView.setVisibility(View.GONE);
						}
					}
				});
				visitorsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						try{
							sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							if(sharedPreferences.getBoolean("network_state", false)){
								sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								myIdString=sharedPreferences.getString("userid", "");
								visitorIdString=visitorsArrayList.get(position).getUserId();
								// The bundle field is reused across clicks, so each key is
								// overwritten with the tapped visitor's id, position and the full
								// id list for paging through profiles.
								bundle.putString("senderid",visitorIdString);
								bundle.putInt("senderpos", position);
								bundle.putStringArrayList("userids_list", userIdsArrayList);
								bundle.putString("type", "myvisitors");
								bundle.putBoolean("to_show", true);
								getActivity().startActivity(new Intent(getActivity(), ShowProfileActivity.class).putExtras(bundle));
							}else{
								Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
				noDataFoundButtonLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try{

							sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							if(sharedPreferences.getBoolean("network_state", false)){

								try{
									// The empty-state button swaps in the new-matches screen
									// through switchFragment, only when the network flag is set.
									newFragment=new NewMatchesFragment();
									switchFragment(newFragment);
								}catch (Exception e) {
									e.printStackTrace();
								}


							}else{
								Toast toast=Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
				// A fresh id list is paired with the fresh visitorsArrayList built above, so both
				// start empty before the first page.
				userIdsArrayList=new ArrayList<String>();
				loadVisitorsListData();
			}
		},500);
	}
	SlidingMenu slidingMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		sharedPreferences=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Read once here; loadVisitorsListData sends it as the id parameter for every page.
		userIdString=sharedPreferences.getString("userid", "");
		myAccountStatusString=sharedPreferences.getString("mystatus", "");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){


		rootView=inflater.inflate(R.layout.visitors_layout, container, false);
		actionbarHomeCountTextView=(TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
		// Registered against the activity for "homecount" broadcasts; onDestroy unregisters it, so
		// each onCreateView must be matched by one onDestroy.
		getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));
		return rootView;
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(countReceiver);
		// Releases drawables held under rootView once the fragment is destroyed.
		new MemoryMgmtUtils().unbindDrawables(rootView);
		super.onDestroy();
	}
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		// Only a BaseActivity host can switch content; the count broadcast below is still sent
		// either way.
		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}
		try{
			// Rebroadcasts the current badge number; empty or non-numeric badge text throws
			// NumberFormatException, which is caught and logged, and this fragment's own receiver
			// also gets the broadcast.
			getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}    	
	}
	private BroadcastReceiver countReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				Bundle bundle=intent.getExtras();
				// getInt yields 0 when the key is missing; zero leaves the badge as it was rather
				// than hiding it, and null extras end in the logged exception.
				totalHomeCount=bundle.getInt("totalcount");
				if(totalHomeCount!=0){
					actionbarHomeCountTextView.setVisibility(View.VISIBLE);
					actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
