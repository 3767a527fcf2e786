package com.talvomex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the two inbox tabs and shows their unread counts, refreshing them whenever a
 * "com.talvomex" broadcast arrives.
 */
public class InboxFragment extends Fragment {

    private ViewPager viewPager;
    private InboxPagerSlidingStrip tabStrip;
    private SharedPreferences sharedPreferences;
    View rootView;

    BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCount();
        }
    };

    /**
     * Refreshes only the tab counts and the header dot; the pager and adapter built in
     * onActivityCreated are kept.
     */
    private void updateCount() {
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        HttpHelper util = new HttpHelper(getActivity());
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Basic auth uses the stored username and password, falling back to empty strings when
        // none is saved.
        httpClient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
        RequestParams requestParams = util.getAuthParams(new RequestParams());
        httpClient.post("https://www.app.example/v2/homev1/qq_get_count.php",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {
                            JSONObject obj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                            // A "success" value of 10 triggers the blocked-account handling; the
                            // counts are still parsed afterwards from the same response.
                            if (obj.getInt("success") == 10) {
                                new HttpHelper(getActivity()).onBlocked();
                            }
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            // The body is parsed a second time so that a failure in the blocked
                            // check cannot stop the count update, and the reverse.
                            JSONObject obj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

                            int req_total = obj.getInt("inb_total");
                            int gallery_total = obj.getInt("mes_total");
                            int notif_total = obj.getInt("header_total");
                            if (notif_total > 0) {
                                // The response may arrive after the view is gone; any resulting
                                // exception is caught below and only printed.
                                rootView.findViewById(R.id.inbox_notif_dot).setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.inbox_notif_dot).setVisibility(View.GONE);
                            }
                            tabStrip.updateInterestsCount(req_total);
                            tabStrip.updateMsgCount(gallery_total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Throws if the delayed registration never ran, for example when the fragment is destroyed
        // within the first 300 ms.
        getActivity().unregisterReceiver(mqttReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.inbox_pager);
        tabStrip = (InboxPagerSlidingStrip) rootView.findViewById(R.id.inbox_tabstrip);
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup waits 300 ms, so the click listener, receiver and pager do not exist until then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ((NewBaseActivity)(Object)getActivity()).openDrawer();
                    }
                });
                // Registered here and unregistered in onDestroy, so broadcasts still update counts
                // while the fragment is stopped but not destroyed.
                getActivity().registerReceiver(mqttReceiver, new IntentFilter("com.talvomex"));

                HttpHelper util = new HttpHelper(getActivity());
                AsyncHttpClient httpClient = new AsyncHttpClient();
                httpClient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
                RequestParams requestParams = util.getAuthParams(new RequestParams());
                httpClient.post("https://www.app.example/v2/homev1/qq_get_count.php",
                        requestParams, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {

                                try {
                                    JSONObject obj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                                    if (obj.getInt("success") == 10) {
                                        new HttpHelper(getActivity()).onBlocked();
                                    }
                                } catch (JSONException | UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    JSONObject obj = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

                                    int req_total = obj.getInt("inb_total");
                                    int gallery_total = obj.getInt("mes_total");
                                    int notif_total = obj.getInt("header_total");
                                    if (notif_total > 0) {
                                        rootView.findViewById(R.id.inbox_notif_dot).setVisibility(View.VISIBLE);
                                    } else {
                                        rootView.findViewById(R.id.inbox_notif_dot).setVisibility(View.GONE);
                                    }
                                        // The adapter is built only after the counts arrive,
                                        // because the tab titles carry them; on failure the pager
                                        // stays empty.
                                        viewPager.setAdapter(new InboxMainPagerAdapter(getChildFragmentManager(), req_total, gallery_total));
                                        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                                                .getDisplayMetrics());
                                        viewPager.setPageMargin(pageMargin);
                                        // A limit of 2 keeps both tabs alive once created.
                                        viewPager.setOffscreenPageLimit(2);
                                        tabStrip.setBackgroundColor(getResources().getColor(R.color.tab_bg));
                                        tabStrip.setIndicatorColor(Color.parseColor("#5394e4"));
                                        tabStrip.setUnderlineColor(Color.parseColor("#5394e4"));
                                        tabStrip.setTextColorResource(R.color.tab_textcolor);
                                        tabStrip.setShouldExpand(true);
                                        tabStrip.setAreNotifsDisplayed(true);
                                        tabStrip.setViewPager(viewPager);
                                        tabStrip.setAllCaps(true);
                                        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                tabStrip.updateTextColor(position);
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {
                                            }
                                        });
                                        tabStrip.notifyDataSetChanged();
                                        tabStrip.updateTextColor(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                            }
                        });
                // Runs before the count request returns, so the selected page may be set before
                // the adapter exists; any failure, such as no arguments, is ignored.
                try {
                    String from = getArguments().getString("from");
                    if(from.equals("message")){
                        viewPager.setCurrentItem(1);
                        tabStrip.notifyDataSetChanged();
                        tabStrip.updateTextColor(1);
                    }
                }catch (Exception e){

                }
            }
        }, 300);


    }

    /**
     * Two fixed tabs: position 0 is requests and 1 is messages; the counts are fixed at
     * construction and shown only in the titles.
     */
    public class InboxMainPagerAdapter extends FragmentStatePagerAdapter {

        private final int requestCount;
        private final int messageCount;

        public InboxMainPagerAdapter(FragmentManager fm, int request, int msg) {
            super(fm);
            requestCount = request;
            messageCount = msg;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            // Stays null for any position beyond 1, which getCount never allows.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = (Fragment) (Object) new RequestsFragment();
                    break;
                case 1:
                    fragment = new MessagesPager();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles join label and count with a dash, e.g. a request count of 3 gives "Priority
            // likes-3".
            String tabTitles[] = {"Priority likes-" + requestCount, "Messages-" + messageCount};
            return tabTitles[position];
        }
    }
}
