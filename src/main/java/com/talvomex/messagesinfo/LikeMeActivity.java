/*
 * Shows two paged lists of profiles in a fragment: people who like the current user, and people
 * the user likes, picked from a two-entry action-bar spinner. onCreateView sets up the list, its
 * footer wheel and the like-count broadcast receiver. onActivityCreated then waits 500 ms and
 * builds the action bar, and 250 ms after that the spinner adapter is filled. Choosing a spinner
 * entry resets the shared list state and, after 360 ms, calls one of two loaders. Each loader
 * posts the user id and a start offset with Basic authentication, appends new rows while skipping
 * known user ids, and advances the offset; the scroll listener calls the same loader again at the
 * list's end.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.talvomex.adapters.LikeMeAdapter;
import com.talvomex.beanclass.LikeMeBean;
import com.talvomex.beanclass.ObjectLayers;
import com.talvomex.constants.Constants;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the list, paging and action-bar state for the screen. Several fields are static, so they
 * are shared by every instance of the class and can be read from other classes.
 */
public class LikeMeActivity extends  Fragment {
    ListView likeMeListView;
    LikeMeAdapter likeMeAdapter;
    /**
     * likeMeProgressBar is the full-screen wheel shown while a list's first page loads;
     * listProgressBar sits in the list footer and turns while later pages load.
     */
    MaterialishProgressWheel likeMeProgressBar,listProgressBar;
    Animation rotation;
    Context ctx;
    FasterImageView image;
    ImageLoader imageLoader;
    /**
     * Rows of the list now on screen. The adapter is built over this exact list, so whenever the
     * list is replaced a new adapter is bound with it.
     */
    ArrayList<LikeMeBean> likeMeArrayList;
    SlidingMenu slidingMenu;
    Bundle bundle=new Bundle();
    Fragment newFragment=null;
    /**
     * scrollItemsCount is the offset sent as "start". It grows by the number of rows in every
     * successful response, duplicates included, so it counts server rows rather than rows shown.
     * totalHomeCount keeps the last count read by countReceiver.
     */
    int totalHomeCount,scrollItemsCount=0;
    /**
     * These action-bar views are static, so they point at the views of the instance that built its
     * action bar most recently; customActionBar assigns them again each time it runs.
     */
    public static TextView actionbarHomeCountTextView;
    public static TextView actionbarTitleTextView;
    public static TextView actionbarSubTitleTextView;
    Spinner actionbarSpinner;
    /**
     * Spinner entries. Index 0 is the "Likes You" entry whose label carries the like count, and
     * index 1 is "I Like". Both loaders replace index 0 in place, so this order must hold.
     */
    public static ArrayList<ObjectLayers> myMatchesList=new ArrayList<ObjectLayers>();
    private int chatCount;
    TextView title,subtitle;
    ActionBar actionBar;
    View rootView,footerView;
    Button noDataButton;
    RelativeLayout noDataFoundButtonLayout,noDataLayout;
    TextView noDataTitleText,noDataFoundTextView;
    String myIdString,myAccountStatusString,myGenderString,visitorIdString,userIdString,likesCount;
    /**
     * Ids of users already added to likeMeArrayList. A new list is made on every spinner
     * selection, so duplicates are removed across the pages of one list only.
     */
    public static ArrayList<String> userIdsArrayList=new ArrayList<String>();
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    AdapterBaseMaps adapter1;
    static String resultData;
    FasterImageView actionbarHomeImage;
    /**
     * Holds "I Like" or "Likes You". The scroll listener compares it with "I Like" to choose the
     * loader, so any other value loads the liked-by list.
     */
    public static String displayedListString;
    /**
     * flag_loading is set true before a scroll-triggered load and set back to false only after a
     * response with success "1". This stops the scroll listener from sending a second request
     * while one is pending.
     */
    boolean flag_loading,likedata;
    /**
     * Sends a Google Analytics screen view named "Likes" on every resume, before the superclass
     * call.
     */
    @Override
    public void onResume() {
        // Get tracker.
        TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
        Tracker t = application.getDefaultTracker();
        // Send a screen view.
        t.setScreenName("Likes");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }
    /**
     *sets actionbar
     */
    private void customActionBar()
    {	try{

            // Runs from the delayed runnable in onActivityCreated, so rootView already exists. The
            // title is set to "Likes you", while the subtitle and spinner stay hidden until the
            // spinner runnable below fills and shows them.
            actionbarHomeCountTextView =(TextView)rootView.findViewById(R.id.actionbar_left_notifcation_textview);
            actionbarTitleTextView=(TextView) rootView.findViewById(R.id.actionbar_title_textview);
            actionbarTitleTextView.setVisibility(View.VISIBLE);
            actionbarTitleTextView.setText("Likes you");
            actionbarSubTitleTextView=(TextView)rootView.findViewById(R.id.actionbar_sub_title_textview);
            actionbarSubTitleTextView.setVisibility(View.GONE);
            actionbarSpinner=(Spinner)rootView.findViewById(R.id.actionbar_spinner_view);
            actionbarSpinner.setVisibility(View.GONE);
            actionbarHomeImage =(FasterImageView)rootView.findViewById(R.id.actionbar_left_home_icon);

    		//getting chat count from ChatCountUtil class
    		chatCount=new ChatCountUtil(getActivity()).getChatCount();


            sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            // The spinner adapter is filled 250 ms later, after the item-selected listener below
            // is attached. Setting the adapter and selecting position 0 makes the Spinner report
            // that selection, and that callback starts the first load of the liked-by list.
            Handler handler=new Handler();
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fresh list replaces the static one each time. Entry 0 gets the
                        // like-count label and entry 1 is the fixed "I Like" entry.
                        myMatchesList = new ArrayList<ObjectLayers>();
                        for (int i = 0; i < 2; i++) {
                            ObjectLayers myMatchesBean = new ObjectLayers();
                            String profile_name = null;
                            if (i == 1) {
                                profile_name = "I Like";

                            }
                            if (i == 0) {

                                // The count comes from the slider's like badge: a badge showing
                                // "3" gives "Likes You (3)", while "0" or an empty badge gives
                                // plain "Likes You".
                                String iamlikecount = NewSliderFragment.likesCountTextView.getText().toString();
                                if (iamlikecount.equals("0") || iamlikecount.equals("") || iamlikecount == null) {
                                    profile_name = "Likes You";
                                } else {
                                    profile_name = "Likes You" + " (" + iamlikecount + ")";
                                }
                            }

                            myMatchesBean.setChatProfileName(profile_name);
                            myMatchesList.add(myMatchesBean);

                        }
                        // adapter1 is first assigned here. Both loaders call its
                        // notifyDataSetChanged after changing entry 0, so they rely on this
                        // runnable having run first, which holds because loads start from the
                        // spinner selection made below.
                        adapter1 = new LikeMeActivity.AdapterBaseMaps(getActivity(), myMatchesList);
                        actionbarSpinner.setAdapter(adapter1);
                        actionbarSpinner.setSelection(0);
                        actionbarTitleTextView.setVisibility(View.VISIBLE);
                        actionbarSpinner.setVisibility(View.VISIBLE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(r, 250);


                    // Both branches clear the paging state: offset 0, new id and row lists, and a
                    // new adapter bound to the list, so the chosen list starts from its first
                    // page. They then set displayedListString for the scroll listener and start
                    // the matching loader 360 ms later, with the full-screen wheel visible.
                    actionbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            try {
                                // The subtitle of the closed spinner's selected view is
                                // overwritten with the chosen entry's label.
                                TextView tv = (TextView) view.findViewById(R.id.ab_basemaps_subtitle);
                                String spinnerselecteditem = myMatchesList.get(position).getLayerName();
                                tv.setText(spinnerselecteditem);
                                // Only the exact label "I Like" selects the liked list. Every
                                // other label, including "Likes You (5)", goes to the else branch.
                                if (spinnerselecteditem.equals("I Like")) {
                                    likedata = false;
                                    scrollItemsCount = 0;
                                    likeMeProgressBar.setVisibility(View.VISIBLE);
                                    userIdsArrayList = new ArrayList<String>();
                                    likeMeArrayList = new ArrayList<LikeMeBean>();
                                    likeMeAdapter = new LikeMeAdapter(getActivity(), likeMeArrayList, imageLoader);
                                    likeMeListView.setAdapter(likeMeAdapter);
                                    displayedListString = "I Like";
                                    Handler handler=new Handler();
                                    Runnable r=new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadILikedListData();
                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // The Handler is created on the UI thread inside this
                                    // callback, so the delayed load also runs on the UI thread.
                                    handler.postDelayed(r, 360);




                                } else {
                                    likedata = false;
                                    scrollItemsCount = 0;
                                    userIdsArrayList = new ArrayList<String>();
                                    likeMeArrayList = new ArrayList<LikeMeBean>();
                                    likeMeAdapter = new LikeMeAdapter(getActivity(), likeMeArrayList, imageLoader);
                                    likeMeListView.setAdapter(likeMeAdapter);
                                    displayedListString = "Likes You";
                                    likeMeProgressBar.setVisibility(View.VISIBLE);
                                    Handler handler=new Handler();
                                    Runnable r=new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadIAmLikedByListData();
                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    handler.postDelayed(r, 360);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });


            // The home icon opens or closes the sliding menu through BaseActivity.toggle, so the
            // hosting activity must be a BaseActivity for this cast to succeed.
            actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((BaseActivity) getActivity()).toggle();
                }
            });
	  		
	  		

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * All wiring is put off 500 ms through a Handler on the UI thread. By then onCreateView has
     * run, so the list, footer and no-data views used here are already assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Handler handler=new Handler();
        Runnable r=new Runnable() {
            @Override
            public void run() {
                try {
                    customActionBar();
                    // PauseOnScrollListener pauses image loading during scrolling and flinging.
                    // onScroll is overridden to ask for the next page once the last row is on
                    // screen.
                    likeMeListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true) {
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // The end is reached when the first visible position plus the visible
                            // count equals the total. For example, rows 15 to 19 visible out of 20
                            // gives 15 + 5 = 20.
                            if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount != 0)) {

                                if (flag_loading == false) {
                                    // Another page is requested only when the offset is a multiple
                                    // of 10 and more than 3 items exist. After 10 or 20 rows it
                                    // loads again; after 27 rows, or with 3 or fewer items, the
                                    // footer is hidden and no request is sent.
                                    if (((scrollItemsCount % 10) == 0) && (totalItemCount > 3)) {
                                        if (displayedListString.equals("I Like")) {
                                            flag_loading = true;
                                            // The full-screen wheel is hidden for later pages, and
                                            // the loader shows the footer wheel instead.
                                            likeMeProgressBar.setVisibility(View.GONE);
                                            loadILikedListData();
                                        } else {
                                            flag_loading = true;
                                            likeMeProgressBar.setVisibility(View.GONE);
                                            loadIAmLikedByListData();
                                        }
                                    } else {
                                        footerView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }
                    });

                    // The no-data button opens NewMatchesFragment only when the stored
                    // network_state flag is true; otherwise it shows a centered toast.
                    noDataFoundButtonLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
                                if (sharedPreferences.getBoolean("network_state", false)) {
                                    newFragment = new NewMatchesFragment();
                                    switchFragment(newFragment);
                                } else {
                                    Toast st = Toast.makeText(getActivity(),
                                            "No internet connection ", Toast.LENGTH_SHORT);
                                    st.setGravity(Gravity.CENTER, 0, 0);
                                    st.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The runnable can fire after the fragment has left its activity, so the
                // preference write is skipped when getActivity returns null.
                if (getActivity() == null)
                    return;
                //CLEAR THE STORED CURRENT SCREEN
                editor = getActivity().getSharedPreferences("MyPref",getActivity().MODE_PRIVATE).edit();
                editor.putString("current_screen", "");
                editor.commit();
            }
        };
        handler.postDelayed(r, 500);

    }
    /**
     * Reads the user id, account status and gender from the "MyPref" preferences, each defaulting
     * to an empty string. userIdString is then sent as the "id" parameter by both loaders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onPageView();
        sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
        userIdString=	sharedPreferences.getString("userid", "");
        myAccountStatusString=sharedPreferences.getString("mystatus", "");
        myGenderString=sharedPreferences.getString("gender", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the list with a hidden footer that holds a rotating wheel and shows the
        // full-screen wheel until the first response. It binds an empty adapter and registers
        // countReceiver for "homecount" broadcasts, which onDestroy unregisters.
        rootView=inflater.inflate(R.layout.like_me_layout, container,false);

        ctx=getActivity();
        likeMeProgressBar =(MaterialishProgressWheel) rootView.findViewById(R.id.like_me_progress_bar);
        likeMeListView=(ListView)rootView.findViewById(R.id.like_me_list_view);
        imageLoader=ImageLoader.getInstance();

        // The footer is inflated without a parent and added once. After that the loaders and
        // scroll listener only toggle its visibility and never remove it.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.my_matches_listview_footer, null);
        listProgressBar=(MaterialishProgressWheel)footerView.findViewById(R.id.my_matches_list_progressbar);

        rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_rotation);
        // The rotation repeats without end, so the footer wheel keeps turning whenever the footer
        // is visible.
        rotation.setRepeatCount(Animation.INFINITE);
        listProgressBar.startAnimation(rotation);

        likeMeListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        noDataLayout=(RelativeLayout)rootView.findViewById(R.id.no_data_layout);
        noDataFoundButtonLayout=(RelativeLayout)rootView.findViewById(R.id.like_me_no_data_found_search_button_layout);
        likeMeProgressBar.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noDataFoundTextView=(TextView)rootView.findViewById(R.id.likes_no_data_alert_title);

        likeMeArrayList=new ArrayList<LikeMeBean>();
        likeMeAdapter=new LikeMeAdapter(getActivity(),likeMeArrayList,imageLoader);
        likeMeListView.setAdapter(likeMeAdapter);
        likeMeListView.setScrollingCacheEnabled(false);
        actionbarHomeCountTextView =(TextView)rootView.findViewById(R.id.actionbar_left_notifcation_textview);
        getActivity().registerReceiver(countReceiver,
                new IntentFilter("homecount"));
        return rootView;
    }


    /**
     * Requests one page of the people who like the user, starting at scrollItemsCount. On success
     * code "1" it refreshes the like badge and the spinner label, appends new rows and clears the
     * loading flag. Codes "2", "10", "100" and "0" show the no-data layout, the ban alert, the
     * server message or a generic toast.
     */
    private void loadIAmLikedByListData()
    {
        try {
            // Any earlier empty-result layout is hidden before each request.
            noDataLayout.setVisibility(View.GONE);
            sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            if (sharedPreferences.getBoolean("network_state", false)) {
                //MAKE LIST FOOTER VISIBLE TO SHOW PROGRESSBAR
                footerView.setVisibility(View.VISIBLE);
                String sethostfromrpm = Constants.iAmLikedUrl;
                AsyncHttpClient client = new AsyncHttpClient();
                sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
                // The Basic credentials are the stored username in lower case, a colon and the
                // stored password, Base64-encoded without line breaks. Both values default to
                // empty strings when absent.
                client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
                RequestParams params = new RequestParams();
                // The offset is turned into a string when the request is built, so the request
                // carries the count as it stands at call time.
                final String itemsCount = String.valueOf(scrollItemsCount);
                params.put("id", userIdString);
                params.put("start", itemsCount);
                client.post(sethostfromrpm, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        // Status 0 means no HTTP response arrived; it is reported like other
                        // failures.
                        if (arg0 == 401) {
                            // A 401 status opens HttpHelper's dialog; every other failure status
                            // gets the long generic toast.
                            HttpHelper util = new HttpHelper(
                                    getActivity());
                            util.showDialog();
                        } else {
                            try {
                                Toast st = Toast
                                        .makeText(
                                                getActivity(),
                                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                                Toast.LENGTH_LONG);
                                st.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                        {
                            try {
                                String response = null;
                                try {
                                    // The body is decoded as UTF-8 and passed through
                                    // ResponseHelper.getJSON. A null result skips all of the
                                    // handling below.
                                    response = new ResponseHelper(getActivity())
                                            .getJSON(new String(arg2, "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                                if (response != null) {
                                    JSONObject jsonResponse;
                                    try {
                                        jsonResponse = new JSONObject(response);
                                        String success = jsonResponse
                                                .getString("success");
                                        // The success codes are tested by separate if statements.
                                        // Since the values differ, at most one branch runs for a
                                        // response.
                                        if (success.equals("1")) {

                                            // An empty expire_date hides expire_layout. Any other
                                            // value shows it with that text, which needs
                                            // expire_layout to be a TextView.
                                            if (jsonResponse
                                                    .getString("expire_date")
                                                    .equals("")) {
                                                rootView.findViewById(
                                                        R.id.expire_layout)
                                                        .setVisibility(View.GONE);
                                            } else {
                                                rootView.findViewById(
                                                        R.id.expire_layout)
                                                        .setVisibility(View.VISIBLE);
                                                ((TextView) rootView
                                                        .findViewById(R.id.expire_layout))
                                                        .setText(jsonResponse
                                                                .getString("expire_date"));
                                            }
                                            likedata = true;
                                            // like_total drives the slider badge: "0" or an empty
                                            // string hides it, and any other value shows it. The
                                            // value is also kept in likesCount so the "I Like"
                                            // loader can rebuild the spinner label.
                                            likesCount = jsonResponse.getString("like_total");
                                            if (likesCount.equals("") || likesCount == null || likesCount.equals("0")) {
                                                NewSliderFragment.likesCountTextView.setVisibility(View.GONE);
                                                NewSliderFragment.likesCountTextView.setText(likesCount);
                                            } else {
                                                NewSliderFragment.likesCountTextView.setVisibility(View.VISIBLE);
                                                NewSliderFragment.likesCountTextView.setText(likesCount);
                                            }
                                            String profile_name;
                                            if (likesCount.equals("0") || likesCount.equals("") || likesCount == null) {
                                                profile_name = "Likes You";
                                            } else {
                                                profile_name = "Likes You" + " (" + likesCount + ")";
                                            }
                                            ObjectLayers myMatchesBean = new ObjectLayers();
                                            myMatchesBean.setChatProfileName(profile_name);
                                            // Entry 0 is replaced rather than edited, so a
                                            // like_total of "5" makes the spinner show "Likes You
                                            // (5)" while "I Like" stays at index 1.
                                            myMatchesList.remove(0);
                                            myMatchesList.add(0, myMatchesBean);
                                            adapter1.notifyDataSetChanged();

                                            JSONArray myMatchesJsonArray = jsonResponse.getJSONArray("response");
                                            // The offset grows by the rows received before
                                            // duplicates are removed. For example, 10 rows of
                                            // which 2 are already shown still move it from 10 to
                                            // 20, while only 8 new rows appear.
                                            scrollItemsCount = scrollItemsCount + myMatchesJsonArray.length();
                                            // getString throws a JSONException when a row lacks a
                                            // key. The catch at the end of this handler takes it,
                                            // so the remaining steps of this branch are skipped
                                            // for that response.
                                            for (int i = 0; i < myMatchesJsonArray.length(); i++) {
                                                LikeMeBean likeMeBean = new LikeMeBean();
                                                JSONObject likeMeJsonObj = myMatchesJsonArray.getJSONObject(i);
                                                // Display strings get separators here: a height of
                                                // "170" becomes "/ 170 ", a city of "Paris" becomes
                                                // " / Paris", and current_status gets a "/ " prefix.
                                                String heightString = "/ " + likeMeJsonObj.getString("height") + " ";
                                                likeMeBean.setHeight(heightString);
                                                likeMeBean.setAge(likeMeJsonObj.getString("age"));
                                                likeMeBean.setFirstLine(likeMeJsonObj.getString("few_facts_values"));
                                                likeMeBean.setSecondLine(likeMeJsonObj.getString("background_values"));
                                                likeMeBean.setProfileName(likeMeJsonObj.getString("username"));
                                                likeMeBean.setMatcherGender(likeMeJsonObj.getString("gender"));
                                                String currentStatusString = "/ " + likeMeJsonObj.getString("current_status");
                                                likeMeBean.setCurrentStatus(currentStatusString);
                                                likeMeBean.setProfession(likeMeJsonObj.getString("profession"));
                                                likeMeBean.setReligion(likeMeJsonObj.getString("religion"));
                                                likeMeBean.setAppearance(likeMeJsonObj.getString("appearance"));
                                                likeMeBean.setCount(likeMeJsonObj.getString("count"));

                                                String cityString = " / " + likeMeJsonObj.getString("city");
                                                likeMeBean.setCityString(cityString);
                                                likeMeBean.setImagePathString(likeMeJsonObj.getString("image"));
                                                likeMeBean.setUserId(likeMeJsonObj.getString("userid"));
                                                likeMeBean.setUnReadStatus(likeMeJsonObj.getString("likestatus"));


                                                try {
                                                    // A row is added only if its userid is not yet in
                                                    // userIdsArrayList, so a profile that shifts into
                                                    // the next page is shown once.
                                                    if (userIdsArrayList.contains(likeMeJsonObj.getString("userid"))) {

                                                    } else {
                                                        userIdsArrayList.add(likeMeJsonObj.getString("userid"));
                                                        likeMeArrayList.add(likeMeBean);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            //MAKE LIST FOOTER INVISIBLE TO REMOVE PROGRESSBAR
                                            footerView.setVisibility(View.GONE);
                                            // Both wheels are hidden and the adapter is refreshed
                                            // only after every row of the batch has been appended.
                                            likeMeProgressBar.setVisibility(View.GONE);
                                            likeMeAdapter.notifyDataSetChanged();

                                            // The footer wheel's rotation is loaded and started
                                            // again so that it turns the next time the footer is
                                            // shown for a further page.
                                            listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_rotation);
                                            rotation.setRepeatCount(Animation.INFINITE);
                                            listProgressBar.startAnimation(rotation);
                                            // Clearing the flag here lets the scroll listener
                                            // request the next page. The other success codes leave
                                            // the flag as it is.
                                            flag_loading = false;

                                        }if (success.equals("2")) {
                                            // Code "2" hides both wheels and shows the server's
                                            // msg in the no-data layout.
                                            likeMeProgressBar.setVisibility(View.GONE);
                                            footerView.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            noDataFoundTextView.setText(jsonResponse.getString("msg"));
                                        }
                                        if (success.equals("10"))
                                        {
                                            // Code "10" shows the banned-profile alert.
                                            ProfileBannedAlert.ProfileBanedAlert(getActivity());
                                        }
                                        if (success.equals("100"))
                                        {
                                            // Code "100" shows the server's msg as a short toast.
                                            final String message = jsonResponse.getString("msg");
                                            Toast st = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                                            st.show();
                                        }
                                        if (success.equals("0")) {

                                            // Code "0" shows the generic slow-server toast.
                                            Toast st = Toast
                                                    .makeText(
                                                            getActivity(),
                                                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                                            Toast.LENGTH_SHORT);
                                            st.show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            } else {
                // Without the stored network flag no request is made, and only the full-screen
                // wheel is hidden.
                Toast st = Toast.makeText(getActivity(),
                        "No internet connection ", Toast.LENGTH_SHORT);
                st.setGravity(Gravity.CENTER, 0, 0);
                st.show();
                likeMeProgressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
    }

    }

    /**
     * Mirrors loadIAmLikedByListData against Constants.iLikedUrl with the same parameters, codes
     * and row mapping. It differs in three ways: a null parsed body hides the footer, the like
     * count comes from likesCount as last set by the other loader instead of the response, and the
     * footer wheel's animation is not restarted.
     */
    private void loadILikedListData()
    {

        noDataLayout.setVisibility(View.GONE);
        sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
        // Without the network flag the toast is shown and the full-screen spinner is hidden.
        if (sharedPreferences.getBoolean("network_state", false)) {
            // The footer wheel is shown while the page request is in flight.
            footerView.setVisibility(View.VISIBLE);
            String sethostfromrpm = Constants.iLikedUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
            RequestParams params = new RequestParams();
            final String itemsCount = String.valueOf(scrollItemsCount);

            params.put("id", userIdString);
            params.put("start", itemsCount);
            client.post(sethostfromrpm, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    if (arg0 == 401) {
                        HttpHelper util = new HttpHelper(
                                getActivity());
                        util.showDialog();
                    } else {
                        try {
                            Toast st = Toast
                                    .makeText(
                                            getActivity(),
                                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                            Toast.LENGTH_LONG);
                            st.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                    {
                        String response = null;
                        try {
                            response = new ResponseHelper(getActivity())
                                    .getJSON(new String(arg2, "UTF-8"));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        // A null body from ResponseHelper only hides the footer. The full-screen
                        // wheel and the loading flag stay as they are.
                        if (response == null){
                            //MAKE LIST FOOTER INVISIBLE TO REMOVE PROGRESSBAR
                            footerView.setVisibility(View.GONE);
                        }else {
                            JSONObject jsonResponse;
                            try {
                                jsonResponse = new JSONObject(response);
                                String success = jsonResponse.getString("success");
                                if (success.equals("1")) {

                                    if (jsonResponse.getString("expire_date").equals("")) {
                                        rootView.findViewById(R.id.expire_layout).setVisibility(View.GONE);
                                    } else {
                                        rootView.findViewById(R.id.expire_layout).setVisibility(View.VISIBLE);
                                        ((TextView) rootView.findViewById(R.id.expire_layout)).setText(jsonResponse.getString("expire_date"));
                                    }
                                    likedata = true;
                                    String profile_name;
                                    // likesCount is still null if the liked-by list has not loaded
                                    // in this instance. In that case the label is plain "Likes
                                    // You", the same as for "0" or an empty count, so the count
                                    // label survives the switch to "I Like".
                                    if (likesCount == null || likesCount.equals("0") || likesCount.equals("")) {
                                        profile_name = "Likes You";
                                    } else {
                                        profile_name = "Likes You" + " (" + likesCount + ")";
                                    }
                                    ObjectLayers myMatchesBean = new ObjectLayers();
                                    myMatchesBean.setChatProfileName(profile_name);
                                    myMatchesList.remove(0);
                                    myMatchesList.add(0, myMatchesBean);
                                    adapter1.notifyDataSetChanged();
                                    JSONArray myMatchesJsonArray = jsonResponse.getJSONArray("response");
                                    // As in the other loader, the offset counts every received
                                    // row, duplicates included, so paging stays aligned with the
                                    // server.
                                    scrollItemsCount = scrollItemsCount + myMatchesJsonArray.length();

                                    for (int i = 0; i < myMatchesJsonArray.length(); i++) {
                                        LikeMeBean likeMeBean = new LikeMeBean();
                                        JSONObject likeMeJsonObj = myMatchesJsonArray.getJSONObject(i);
                                        String heightString = "/ " + likeMeJsonObj.getString("height") + " ";
                                        likeMeBean.setHeight(heightString);
                                        likeMeBean.setAge(likeMeJsonObj.getString("age"));
                                        likeMeBean.setFirstLine(likeMeJsonObj.getString("few_facts_values"));
                                        likeMeBean.setSecondLine(likeMeJsonObj.getString("background_values"));
                                        likeMeBean.setProfileName(likeMeJsonObj.getString("username"));
                                        likeMeBean.setMatcherGender(likeMeJsonObj.getString("gender"));
                                        String currentStatusString = "/ " + likeMeJsonObj.getString("current_status");
                                        likeMeBean.setCurrentStatus(currentStatusString);
                                        likeMeBean.setProfession(likeMeJsonObj.getString("profession"));
                                        likeMeBean.setReligion(likeMeJsonObj.getString("religion"));
                                        likeMeBean.setAppearance(likeMeJsonObj.getString("appearance"));
                                        likeMeBean.setCount(likeMeJsonObj.getString("count"));

                                        String cityString = " / " + likeMeJsonObj.getString("city");
                                        likeMeBean.setCityString(cityString);
                                        likeMeBean.setImagePathString(likeMeJsonObj.getString("image"));
                                        likeMeBean.setUserId(likeMeJsonObj.getString("userid"));
                                        likeMeBean.setUnReadStatus(likeMeJsonObj.getString("likestatus"));


                                        try {
                                            // Rows are checked by userid against the ids collected
                                            // since the last spinner selection.
                                            if (userIdsArrayList.contains(likeMeJsonObj.getString("userid"))) {

                                            } else {
                                                userIdsArrayList.add(likeMeJsonObj.getString("userid"));
                                                likeMeArrayList.add(likeMeBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    //MAKE LIST FOOTER INVISIBLE TO REMOVE PROGRESSBAR
                                    footerView.setVisibility(View.GONE);
                                    likeMeProgressBar.setVisibility(View.GONE);
                                    likeMeAdapter.notifyDataSetChanged();
                                    flag_loading = false;

                                }if (success.equals("2")) {
                                    likeMeProgressBar.setVisibility(View.GONE);
                                    footerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataFoundTextView.setText(jsonResponse.getString("msg"));
                                }
                                if (success.equals("10"))
                                {
                                    ProfileBannedAlert.ProfileBanedAlert(getActivity());
                                }
                                if (success.equals("100"))
                                {
                                    final String message = jsonResponse.getString("msg");
                                    Toast st = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                                    st.show();
                                }
                                if (success.equals("0")) {

                                    Toast st = Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT);
                                    st.show();
                                }

                            } catch (Exception e) {
                                System.out.println(e);
                                e.printStackTrace();
                            }

                        }


                    }
                }
            });
        }else {
            Toast st = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
            st.setGravity(Gravity.CENTER, 0, 0);
            st.show();
            likeMeProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner adapter over the two ObjectLayers entries. The closed spinner shows the fixed title
     * "Likes" with the selected entry's label below it, and the dropdown shows one label per row.
     * onItemSelected looks entries up by position in myMatchesList, not through getItem.
     */
    public class AdapterBaseMaps extends BaseAdapter
    {
        ArrayList<ObjectLayers> data;
        LayoutInflater inflater;
        Context context;
        LikeMeAdapter inboxAdapter;
        public AdapterBaseMaps(Context context, ArrayList<ObjectLayers> list)
        {
            // The list is kept by reference, so when a loader replaces entry 0 of myMatchesList
            // and calls notifyDataSetChanged, the spinner shows the new label.
            this.data = list;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context=context;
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
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A new dropdown row is inflated on each call, holding only the entry's label.
            View row = inflater.inflate(R.layout.action_bar_spinner_item, null);
            TextView title = (TextView) row.findViewById(R.id.ab_basemaps_dropdown_title);
            title.setText(data.get(position).getLayerName());
            return row;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The closed view always carries the title "Likes", with the selected label, such as
            // "Likes You (5)", as its subtitle.
            View row = inflater.inflate(R.layout.action_bar_spinner_title_item, null);
            TextView title = (TextView) row.findViewById(R.id.ab_basemaps_title);
            TextView subtitle= (TextView) row.findViewById(R.id.ab_basemaps_subtitle);
            title.setText("Likes");
            subtitle.setText(data.get(position).getLayerName());
            return row;
        }
    }
    /**
     * Swaps the content through BaseActivity.switchContent when the host is a BaseActivity, then
     * broadcasts "homecount" with the badge number. Every receiver of that action, including this
     * fragment's own countReceiver, then refreshes its badge. Nothing happens once the fragment
     * has no activity.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof BaseActivity) {
            BaseActivity fca = (BaseActivity) getActivity();
            fca.switchContent(fragment);
        }
        try {
            // The badge text is parsed as an int, so "7" sends totalcount 7. An empty or
            // non-numeric badge throws NumberFormatException, which is caught, and no broadcast is
            // sent.
            getActivity().sendBroadcast(new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));


        }catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Unregisters the receiver registered in onCreateView, then unbinds drawables from the view
     * tree through MemoryMgmtUtils before the superclass call.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(countReceiver);
        new MemoryMgmtUtils().unbindDrawables(rootView);
        super.onDestroy();

    }
    /**
     * receiver updates the home count badge
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {

        // Reads totalcount from the broadcast extras. A count of 0 leaves the badge as it is, and
        // any other value shows the badge with that number, so this receiver never hides the
        // badge. A broadcast with no extras throws inside the try and is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                //GETTING BUNDLE
                Bundle bundle=intent.getExtras();

                //getting total count from bundle
                totalHomeCount=bundle.getInt("totalcount");
                //setting home count
                if(totalHomeCount!=0)
                {
                    actionbarHomeCountTextView.setVisibility(View.VISIBLE);
                    actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
