/*
 * Shows the signed-in user's inbox as a paged list of conversations, loaded from the server ten
 * rows at a time. Four static loaders post the same authenticated request to different endpoints,
 * turn each returned row into an InboxMessagesBean, append it to a shared static list and refresh
 * the adapter. The scroll listener picks a loader from MessagesPager.spinnerItem, and
 * scrollItemsCount and flag_loading decide when another page may be requested. Tapping a row
 * updates the unread badge and opens InboxMessageExtendActivity with that row's details. The
 * loaders need context from onCreate and the views and ctx from onCreateView, and the listeners
 * are attached only after onActivityCreated.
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
import com.talvomex.MessagesPager;
import com.talvomex.NewMatchesFragment;
import com.talvomex.NewSliderFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.InboxListAdapter;
import com.talvomex.beanclass.InboxMessagesBean;
import com.talvomex.beanclass.ObjectLayers;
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
 * Nearly all state is static, so the loaders can run without an instance and every instance shares
 * one list, one counter and one set of views; each onCreateView call replaces the view references
 * the loaders write to.
 */
public class InboxActivity extends Fragment {

    static String resultData;
    /**
     * Rows backing the inbox adapter, in server order. Loaders only append and the click handler
     * removes rows in Filtered and Unread mode; nothing in this class clears the list, so starting
     * a fresh listing also means clearing it and resetting scrollItemsCount.
     */
    public static ArrayList<InboxMessagesBean> inboxMessagesList = new ArrayList<InboxMessagesBean>();
    public static ListView inboxListView;
    public static InboxListAdapter inboxMessagesAdapter;
    public static View footerView;
    /**
     * Offset sent as the "start" parameter. It grows by the number of rows in each successful
     * page, and the scroll listener reads count % 10 to decide whether another full page may
     * follow: after pages of 10 and 10 it is 20, so a bottom scroll asks for more; after 10 and 7
     * it is 17, so it does not.
     */
    public static int scrollItemsCount = 0;
    /**
     * Guards against overlapping page requests. The scroll listener sets it before calling a
     * loader. Page success clears it, and so does a failure with a status other than 0 or 401. A
     * 401, a null response, a "10", "100" or "0" success value, or an exception leaves it set,
     * which stops further scroll loading.
     */
    public static boolean flag_loading;

    /**
     * userIdString is sent as the "id" parameter by every loader but is not assigned in this
     * class, so it has to be set before the first loader runs.
     */
    public static String userIdString, myAccountStatusString, displayedListString;
    int updateAdapterPos;
    /**
     * Infinite rotation played on the footer wheel; it is reloaded each time a new page is
     * requested.
     */
    public static Animation rotation;
    public static ImageLoader imageLoader;
    public static TextView noDataTitleText;
    public static RelativeLayout getMoreResponseLayout;
    public static RelativeLayout inboxLayout, noMessagesLayout;
    static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static View rootView;
    String nameString, messageStatusString1, waveStatusString1, imagePath, matcherGenderString, userStatus, myOwnStatusString, useridString, relpayString, myIdString;
    /**
     * Hosting activity, set in onCreate; the loaders use it for toasts, helper objects and reading
     * the stored credentials.
     */
    static Context context;
    /**
     * Wheel shown over the whole list until the first page arrives or the empty state is shown;
     * loaders hide it on success.
     */
    public static MaterialishProgressWheel inboxProgressBar;
    /**
     * Wheel inside the footer row, spun while a further page loads.
     */
    static MaterialishProgressWheel listProgressBar;
    Bundle bundle = new Bundle();
    Fragment newFragment = null;
    /**
     * Application context set in onCreateView; the loaders use it for the network_state check and
     * the offline toast, so a loader needs both onCreate and onCreateView to have run.
     */
    public static Context ctx;

    /**
     * Requests the next page of all conversations from Constants.inboxUrl, starting at
     * scrollItemsCount. The call returns at once, and loopj runs the handler below on the calling
     * thread's Looper, which is the UI thread when the scroll listener calls it, so the view
     * changes in the callbacks happen there.
     */
    public static void loadInboxAllListData() {
        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing network_state entry counts as false, so no request is sent until that
        // preference has been stored as true.
        if (sharedPreferences.getBoolean("network_state", false) == true) {

            String url = Constants.inboxUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            // Credentials come from the same "MyPref" file, read here through the activity
            // context.
            sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String userName = sharedPreferences.getString("username", "");
            // The username is lowercased before it is paired with the password as
            // username:password for HTTP Basic authentication.
            userName = userName.toLowerCase();
            String password = sharedPreferences.getString("password", "");
            String params = userName + ":" + password;
            // Example: "Alice" with password "pw" becomes "alice:pw" and then the header "Basic
            // YWxpY2U6cHc=". NO_WRAP stops Android's Base64 from adding a line break, which would
            // break the header value.
            String base64 = "Basic " + Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            client.addHeader("Authorization", base64);

            RequestParams mParams = new RequestParams();
            // The offset is captured when the request is built, so it is the value at that moment
            // and not the one after earlier pages finish.
            String itemsCountString = String.valueOf(scrollItemsCount);
            mParams.put("id", userIdString);
            mParams.put("start", itemsCountString);

            // The params go through HttpHelper.getAuthParams before sending, and the anonymous
            // handler decides all UI changes from the result.
            client.post(url, new HttpHelper(context).getAuthParams(mParams), new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // loopj reports status 0 when no HTTP response was received, for example a
                    // timeout or a failed connection. This loader clears the flag and hides the
                    // footer so a later scroll can try again, whereas the other three loaders
                    // resend the request.
                    if (statusCode == 0) {
                        flag_loading = false;
                        footerView.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(context);
                        util.showDialog();
                    } else {
                        // Any other status is prefixed directly to the message with no space, for
                        // example "500The server is taking too long...".
                        flag_loading = false;
                        footerView.setVisibility(View.INVISIBLE);
                        try {
                            Toast.makeText(context, statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = null;

                    try {
                        // The body is read as UTF-8 and handed to ResponseHelper.getJSON. A null
                        // result, including the case where the decoding throws, takes the branch
                        // below.
                        responseStr = new ResponseHelper(context).getJSON(new String(responseBody, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // With no usable JSON only the footer is hidden. The list and flag_loading are
                    // not touched.
                    if (responseStr == null) {
                        footerView.setVisibility(View.GONE);

                    } else {
                        JSONObject js;
                        try {
                            js = new JSONObject(responseStr);

                            // success is compared as a string, and only the values "1", "2", "10",
                            // "100" and "0" have branches. Any other value changes nothing and
                            // leaves flag_loading set.
                            String s = js.getString("success");
                            if (s.equals("1")) {
                                JSONArray inboxJsonArray = js.getJSONArray("response");

                                // The counter is advanced by the full page length before any row
                                // is parsed, so it counts rows the server sent even if parsing
                                // stops part way. Example: start 0 with 10 rows gives 10, and the
                                // next request sends start=10.
                                scrollItemsCount += inboxJsonArray.length();

                                for (int i = 0; i < inboxJsonArray.length(); i++) {
                                    InboxMessagesBean inboxBean = new InboxMessagesBean();
                                    JSONObject inboxJsonObj = inboxJsonArray.getJSONObject(i);
                                    // Height is stored with display separators added, so "170"
                                    // becomes "/ 170 ". Every getString here throws if the key is
                                    // missing, which ends the page in the catch below.
                                    String heightString = "/ " + inboxJsonObj.getString("height") + " ";
                                    inboxBean.setHeight(heightString);
                                    inboxBean.setAge(inboxJsonObj.getString("age"));

                                    inboxBean.setFirstLine(inboxJsonObj.getString("few_facts_values"));
                                    inboxBean.setProfileName(inboxJsonObj.getString("username"));
                                    inboxBean.setMatcherGender(inboxJsonObj.getString("gender"));
                                    // Current status gets the same "/ " prefix, so "X" is stored
                                    // as "/ X".
                                    String currentStatusString = "/ " + inboxJsonObj.getString("current_status");
                                    inboxBean.setCurrentStatus(currentStatusString);
                                    inboxBean.setUnReadCount(inboxJsonObj.getString("total"));
                                    inboxBean.setWaveStatus(inboxJsonObj.getString("wavestatus"));

                                    inboxBean.setRplyStatus(inboxJsonObj.getString("replystatus"));
                                    inboxBean.setMessageStatus(inboxJsonObj.getString("messagestatus"));

                                    inboxBean.setMyStatus(inboxJsonObj.getString("mystatus"));

                                    // The message text is URL-decoded first, which also turns '+'
                                    // into a space. A malformed % escape throws and ends the page
                                    // in the catch below.
                                    String result = inboxJsonObj.getString("message");
                                    final String result1 = URLDecoder.decode(result, "UTF-8");
                                    // The replacements run in a fixed order so that the full "<br
                                    // />" and "<br>" forms are turned into newlines before the
                                    // bare "br /" pattern. If that pattern ran first, "<br />"
                                    // would become "<", newline, ">". Escaped angle brackets
                                    // become newlines too.
                                    final String result2 = result1.replace("<br />", "\n");

                                    final String result3 = result2.replace("<br>", "\n");

                                    final String result4 = result3.replace("</br>", "\n");
                                    final String result5 = result4.replace("</ br>", "\n");
                                    final String result6 = result5.replace("& lt;", "\n");
                                    final String result7 = result6.replace("br /", "\n");
                                    final String result8 = result7.replace("& gt;", "\n");
                                    final String result9 = result8.replace("&lt;", "\n");
                                    final String result10 = result9.replace("&gt;", "\n");
                                    // Any leftover whole word "br" is then deleted. Example:
                                    // "&lt;br&gt;" becomes newline, "br", "&gt;", then newline,
                                    // "br", newline, and finally two newlines. A standalone word
                                    // br in the user's own text is removed as well.
                                    final String result11 = result10.replaceAll("\\bbr\\b", "");
                                    inboxBean.setMessage(result11);

                                    inboxBean.setCount(inboxJsonObj.getString("count"));
                                    // City is given a leading space as well as the slash, so "Y"
                                    // is stored as " / Y". This differs from the height and status
                                    // prefixes.
                                    String cityString = " / " + inboxJsonObj.getString("city");
                                    inboxBean.setCityString(cityString);
                                    inboxBean.setImagePathString(inboxJsonObj.getString("image"));
                                    inboxBean.setUserId(inboxJsonObj.getString("userid"));
                                    inboxBean.setDateFormat(inboxJsonObj.getString("formate"));
                                    inboxBean.setUnReadStatus(inboxJsonObj.getString("read"));
                                    inboxBean.setRplyIconStatus(inboxJsonObj.getString("reply"));


                                    // Beans are appended one at a time. If a later row throws, the
                                    // earlier beans stay in the list, but the adapter refresh and
                                    // flag reset below are skipped.
                                    inboxMessagesList.add(inboxBean);
                                }
                                // After a full page: the list is shown, the empty-state layout is
                                // hidden, the adapter is told about the new rows, the first-page
                                // wheel is hidden and further scroll loading is allowed again.
                                inboxListView.setVisibility(View.VISIBLE);
                                noMessagesLayout.setVisibility(View.GONE);
                                inboxMessagesAdapter.notifyDataSetChanged();
                                listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                inboxProgressBar.setVisibility(View.GONE);
                                flag_loading = false;

                            }
                            // "2" ends the listing. If rows are already shown, this loader removes
                            // the footer row from the ListView altogether, while the other loaders
                            // only hide it. If nothing has been shown, the empty state is shown
                            // with the server's msg text.
                            if (s.equals("2")) {
                                if (scrollItemsCount > 0) {
                                    listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                    inboxListView.removeFooterView(footerView);
                                } else {
                                    inboxProgressBar.setVisibility(View.GONE);
                                    inboxListView.setVisibility(View.GONE);
                                    noMessagesLayout.setVisibility(View.VISIBLE);
                                    noDataTitleText.setText(js.getString("msg"));
                                }
                            }
                            // "10" hands off to ProfileBannedAlert with the activity context.
                            // Nothing else in the list changes.
                            if (s.equals("10")) {

                                ProfileBannedAlert.ProfileBanedAlert(context);
                            }
                            // "100" shows the server's own msg text as a short toast.
                            if (s.equals("100")) {
                                String message = js.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                            if (s.equals("0")) {
                                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                            e.printStackTrace();
                        }
                    }
                }

            });
        } else {
            // Offline: only a centred toast is shown. No request is made, and a flag_loading value
            // set by the scroll listener stays set.
            Toast toast = Toast.makeText(ctx, "No internet connection ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Same request, parsing and branches as loadInboxAllListData, but against Constants.filterUrl.
     * It differs in two places: a status 0 resends the request, and "2" with rows shown hides the
     * footer instead of removing it.
     */
    public static void loadInboxFilterListData() {
        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("network_state", false) == true) {

            String url = Constants.filterUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String userName = sharedPreferences.getString("username", "");
            userName = userName.toLowerCase();
            String password = sharedPreferences.getString("password", "");
            String params = userName + ":" + password;
            String base64 = "Basic " + Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            client.addHeader("Authorization", base64);

            RequestParams mParams = new RequestParams();
            String itemsCountString = String.valueOf(scrollItemsCount);
            mParams.put("id", userIdString);
            mParams.put("start", itemsCountString);

            client.post(url, new HttpHelper(context).getAuthParams(mParams), new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (statusCode == 0) {
                        // Status 0 calls this loader again. That builds a new client and reads
                        // scrollItemsCount afresh, and flag_loading stays set in the meantime.
                        loadInboxFilterListData();
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(context);
                        util.showDialog();
                    } else {
                        flag_loading = false;
                        footerView.setVisibility(View.INVISIBLE);
                        try {
                            // For a non-401 HTTP error the flag is cleared, so the next bottom
                            // scroll asks for the same offset again.
                            Toast.makeText(context, statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = null;
                    try {
                        responseStr = new ResponseHelper(context).getJSON(new String(responseBody, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (responseStr == null) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        JSONObject js;
                        try {
                            js = new JSONObject(responseStr);

                            String s = js.getString("success");
                            // The field mapping and message cleanup are the same as in
                            // loadInboxAllListData. A change to the row format or the bean has to
                            // be made in all four loaders.
                            if (s.equals("1")) {
                                JSONArray inboxJsonArray = js.getJSONArray("response");

                                scrollItemsCount += inboxJsonArray.length();

                                for (int i = 0; i < inboxJsonArray.length(); i++) {
                                    InboxMessagesBean inboxBean = new InboxMessagesBean();
                                    JSONObject inboxJsonObj = inboxJsonArray.getJSONObject(i);

                                    String heightString = "/ " + inboxJsonObj.getString("height") + " ";
                                    inboxBean.setHeight(heightString);
                                    inboxBean.setAge(inboxJsonObj.getString("age"));
                                    inboxBean.setFirstLine(inboxJsonObj.getString("few_facts_values"));
                                    inboxBean.setProfileName(inboxJsonObj.getString("username"));
                                    inboxBean.setMatcherGender(inboxJsonObj.getString("gender"));
                                    String currentStatusString = "/ " + inboxJsonObj.getString("current_status");
                                    inboxBean.setCurrentStatus(currentStatusString);
                                    inboxBean.setUnReadCount(inboxJsonObj.getString("total"));
                                    inboxBean.setWaveStatus(inboxJsonObj.getString("wavestatus"));

                                    inboxBean.setRplyStatus(inboxJsonObj.getString("replystatus"));
                                    inboxBean.setMessageStatus(inboxJsonObj.getString("messagestatus"));

                                    inboxBean.setMyStatus(inboxJsonObj.getString("mystatus"));

                                    String result = inboxJsonObj.getString("message");
                                    // Same decode-then-replace order as in the other loaders.
                                    // Because the replacements depend on their order, change it in
                                    // every copy together.
                                    final String result1 = URLDecoder.decode(result, "UTF-8");
                                    final String result2 = result1.replace("<br />", "\n");

                                    final String result3 = result2.replace("<br>", "\n");

                                    final String result4 = result3.replace("</br>", "\n");
                                    final String result5 = result4.replace("</ br>", "\n");
                                    final String result6 = result5.replace("& lt;", "\n");
                                    final String result7 = result6.replace("br /", "\n");
                                    final String result8 = result7.replace("& gt;", "\n");
                                    final String result9 = result8.replace("&lt;", "\n");
                                    final String result10 = result9.replace("&gt;", "\n");
                                    final String result11 = result10.replaceAll("\\bbr\\b", "");
                                    inboxBean.setMessage(result11);

                                    inboxBean.setCount(inboxJsonObj.getString("count"));
                                    String cityString = " / " + inboxJsonObj.getString("city");
                                    inboxBean.setCityString(cityString);
                                    inboxBean.setImagePathString(inboxJsonObj.getString("image"));
                                    inboxBean.setUserId(inboxJsonObj.getString("userid"));
                                    inboxBean.setDateFormat(inboxJsonObj.getString("formate"));
                                    inboxBean.setUnReadStatus(inboxJsonObj.getString("read"));
                                    inboxBean.setRplyIconStatus(inboxJsonObj.getString("reply"));

                                    // Appending keeps server order, and rows from different
                                    // filters are never mixed unless the list is cleared when the
                                    // filter changes.
                                    inboxMessagesList.add(inboxBean);
                                }
                                inboxListView.setVisibility(View.VISIBLE);
                                noMessagesLayout.setVisibility(View.GONE);
                                inboxMessagesAdapter.notifyDataSetChanged();
                                listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                inboxProgressBar.setVisibility(View.GONE);
                                flag_loading = false;

                            }
                            // "2" with rows shown hides the footer but keeps it attached, so a
                            // later scroll-triggered load can make it visible again.
                            if (s.equals("2")) {
                                if (scrollItemsCount > 0) {
                                    listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    inboxProgressBar.setVisibility(View.GONE);
                                    inboxListView.setVisibility(View.GONE);
                                    noMessagesLayout.setVisibility(View.VISIBLE);
                                    // The empty-state title takes the server's msg text and
                                    // replaces the "No Data" default set in onCreateView.
                                    noDataTitleText.setText(js.getString("msg"));
                                }
                            }
                            if (s.equals("10")) {

                                ProfileBannedAlert.ProfileBanedAlert(context);
                            }
                            if (s.equals("100")) {
                                String message = js.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                            if (s.equals("0")) {
                                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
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

    /**
     * Online variant: posts to Constants.inboxOnlineUrl and handles results the way
     * loadInboxFilterListData does, including resending the request on status 0 and hiding, not
     * removing, the footer when "2" arrives.
     */
    public static void loadInboxOnlineListData() {
        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("network_state", false) == true) {
            String url = Constants.inboxOnlineUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String userName = sharedPreferences.getString("username", "");
            userName = userName.toLowerCase();
            String password = sharedPreferences.getString("password", "");
            String params = userName + ":" + password;
            String base64 = "Basic " + Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            client.addHeader("Authorization", base64);

            RequestParams mParams = new RequestParams();
            String itemsCountString = String.valueOf(scrollItemsCount);
            mParams.put("id", userIdString);
            mParams.put("start", itemsCountString);

            client.post(url, new HttpHelper(context).getAuthParams(mParams), new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 0) {
                        // Resends to the online endpoint with the current offset.
                        loadInboxOnlineListData();
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(context);
                        util.showDialog();
                    } else {
                        flag_loading = false;
                        footerView.setVisibility(View.INVISIBLE);
                        try {
                            Toast.makeText(context, statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = null;
                    try {
                        responseStr = new ResponseHelper(context).getJSON(new String(responseBody, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (responseStr == null) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        JSONObject js;
                        try {
                            js = new JSONObject(responseStr);

                            String s = js.getString("success");
                            if (s.equals("1")) {
                                // Rows are parsed exactly as in the other loaders.
                                JSONArray inboxJsonArray = js.getJSONArray("response");


                                // As elsewhere, the offset is advanced before parsing, by the
                                // number of rows sent.
                                scrollItemsCount += inboxJsonArray.length();

                                for (int i = 0; i < inboxJsonArray.length(); i++) {
                                    InboxMessagesBean inboxBean = new InboxMessagesBean();
                                    JSONObject inboxJsonObj = inboxJsonArray.getJSONObject(i);
                                    String heightString = "/ " + inboxJsonObj.getString("height") + " ";
                                    inboxBean.setHeight(heightString);
                                    inboxBean.setAge(inboxJsonObj.getString("age"));
                                    inboxBean.setFirstLine(inboxJsonObj.getString("few_facts_values"));
                                    inboxBean.setProfileName(inboxJsonObj.getString("username"));
                                    inboxBean.setMatcherGender(inboxJsonObj.getString("gender"));
                                    String currentStatusString = "/ " + inboxJsonObj.getString("current_status");
                                    inboxBean.setCurrentStatus(currentStatusString);
                                    inboxBean.setUnReadCount(inboxJsonObj.getString("total"));
                                    inboxBean.setWaveStatus(inboxJsonObj.getString("wavestatus"));

                                    inboxBean.setRplyStatus(inboxJsonObj.getString("replystatus"));
                                    inboxBean.setMessageStatus(inboxJsonObj.getString("messagestatus"));

                                    inboxBean.setMyStatus(inboxJsonObj.getString("mystatus"));

                                    String result = inboxJsonObj.getString("message");
                                    final String result1 = URLDecoder.decode(result, "UTF-8");
                                    final String result2 = result1.replace("<br />", "\n");

                                    final String result3 = result2.replace("<br>", "\n");

                                    final String result4 = result3.replace("</br>", "\n");
                                    final String result5 = result4.replace("</ br>", "\n");
                                    final String result6 = result5.replace("& lt;", "\n");
                                    final String result7 = result6.replace("br /", "\n");
                                    final String result8 = result7.replace("& gt;", "\n");
                                    final String result9 = result8.replace("&lt;", "\n");
                                    final String result10 = result9.replace("&gt;", "\n");
                                    final String result11 = result10.replaceAll("\\bbr\\b", "");
                                    inboxBean.setMessage(result11);

                                    inboxBean.setCount(inboxJsonObj.getString("count"));
                                    String cityString = " / " + inboxJsonObj.getString("city");
                                    inboxBean.setCityString(cityString);
                                    inboxBean.setImagePathString(inboxJsonObj.getString("image"));
                                    inboxBean.setUserId(inboxJsonObj.getString("userid"));
                                    inboxBean.setDateFormat(inboxJsonObj.getString("formate"));
                                    inboxBean.setUnReadStatus(inboxJsonObj.getString("read"));
                                    inboxBean.setRplyIconStatus(inboxJsonObj.getString("reply"));

                                    // The bean joins the same shared list the All and Filtered
                                    // loaders use.
                                    inboxMessagesList.add(inboxBean);
                                }
                                inboxListView.setVisibility(View.VISIBLE);
                                noMessagesLayout.setVisibility(View.GONE);
                                inboxMessagesAdapter.notifyDataSetChanged();
                                listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                inboxProgressBar.setVisibility(View.GONE);
                                flag_loading = false;
                            }
                            // The end of the listing is handled as in the filter loader.
                            if (s.equals("2")) {
                                if (scrollItemsCount > 0) {
                                    listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    inboxProgressBar.setVisibility(View.GONE);
                                    inboxListView.setVisibility(View.GONE);
                                    noMessagesLayout.setVisibility(View.VISIBLE);
                                    noDataTitleText.setText(js.getString("msg"));
                                }
                            }
                            if (s.equals("10")) {
                                ProfileBannedAlert.ProfileBanedAlert(context);
                            }
                            if (s.equals("100")) {
                                String message = js.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                            if (s.equals("0")) {
                                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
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

    /**
     * Unread variant: posts to Constants.inboxUnReadUrl. It also handles a successful but empty
     * first page, and on an empty listing it resets the Unread entry of the MessagesPager spinner.
     */
    public static void loadInboxUnReadListData() {
        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("network_state", false) == true) {
            // Here the offset string is taken before the URL and the credentials are read, but it
            // is still the value at call time.
            String itemsCountString = String.valueOf(scrollItemsCount);
            String url = Constants.inboxUnReadUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String userName = sharedPreferences.getString("username", "");
            userName = userName.toLowerCase();
            String password = sharedPreferences.getString("password", "");
            String params = userName + ":" + password;
            String base64 = "Basic " + Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            client.addHeader("Authorization", base64);

            RequestParams mParams = new RequestParams();

            mParams.put("id", userIdString);
            mParams.put("start", itemsCountString);
            client.post(url, new HttpHelper(context).getAuthParams(mParams), new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 0) {
                        // Status 0 resends the unread request.
                        loadInboxUnReadListData();
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(context);
                        util.showDialog();
                    } else {
                        flag_loading = false;
                        footerView.setVisibility(View.INVISIBLE);
                        try {
                            Toast.makeText(context, statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = null;
                    try {
                        responseStr = new ResponseHelper(context).getJSON(new String(responseBody, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (responseStr == null) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        JSONObject js;
                        try {
                            js = new JSONObject(responseStr);

                            String s = js.getString("success");
                            if (s.equals("1")) {
                                JSONArray inboxJsonArray = js.getJSONArray("response");

                                // The counter grows before parsing, so for a first page with no
                                // rows it stays 0, and the check below relies on that.
                                scrollItemsCount += inboxJsonArray.length();

                                for (int i = 0; i < inboxJsonArray.length(); i++) {
                                    InboxMessagesBean inboxBean = new InboxMessagesBean();
                                    JSONObject inboxJsonObj = inboxJsonArray.getJSONObject(i);

                                    // The fields are set in a different order from the other
                                    // loaders but use the same JSON keys, so the resulting bean
                                    // matches.
                                    String heightString = "/ " + inboxJsonObj.getString("height") + " ";
                                    inboxBean.setHeight(heightString);
                                    inboxBean.setAge(inboxJsonObj.getString("age"));
                                    inboxBean.setFirstLine(inboxJsonObj.getString("few_facts_values"));
                                    inboxBean.setProfileName(inboxJsonObj.getString("username"));
                                    inboxBean.setMatcherGender(inboxJsonObj.getString("gender"));
                                    String currentStatusString = "/ " + inboxJsonObj.getString("current_status");
                                    inboxBean.setCurrentStatus(currentStatusString);
                                    inboxBean.setUnReadCount(inboxJsonObj.getString("total"));

                                    String result = inboxJsonObj.getString("message");
                                    final String result1 = URLDecoder.decode(result, "UTF-8");
                                    final String result2 = result1.replace("<br />", "\n");

                                    final String result3 = result2.replace("<br>", "\n");

                                    final String result4 = result3.replace("</br>", "\n");
                                    final String result5 = result4.replace("</ br>", "\n");
                                    final String result6 = result5.replace("& lt;", "\n");
                                    final String result7 = result6.replace("br /", "\n");
                                    final String result8 = result7.replace("& gt;", "\n");
                                    final String result9 = result8.replace("&lt;", "\n");
                                    final String result10 = result9.replace("&gt;", "\n");
                                    // Same newline cleanup as the other loaders.
                                    final String result11 = result10.replaceAll("\\bbr\\b", "");
                                    inboxBean.setMessage(result11);

                                    inboxBean.setCount(inboxJsonObj.getString("count"));
                                    String cityString = " / " + inboxJsonObj.getString("city");
                                    inboxBean.setCityString(cityString);
                                    inboxBean.setImagePathString(inboxJsonObj.getString("image"));

                                    inboxBean.setWaveStatus(inboxJsonObj.getString("wavestatus"));

                                    inboxBean.setRplyStatus(inboxJsonObj.getString("replystatus"));
                                    inboxBean.setMessageStatus(inboxJsonObj.getString("messagestatus"));

                                    inboxBean.setMyStatus(inboxJsonObj.getString("mystatus"));

                                    inboxBean.setUserId(inboxJsonObj.getString("userid"));
                                    inboxBean.setDateFormat(inboxJsonObj.getString("formate"));
                                    inboxBean.setUnReadStatus(inboxJsonObj.getString("read"));
                                    inboxBean.setRplyIconStatus(inboxJsonObj.getString("reply"));


                                    // Rows are appended in the order the server sent them.
                                    inboxMessagesList.add(inboxBean);
                                }

                                // A "1" response with zero rows while nothing was loaded before
                                // shows the empty state. It sets flag_loading to true so the
                                // scroll listener never asks again, and returns before the adapter
                                // refresh.
                                if (scrollItemsCount == 0) {
                                    inboxProgressBar.setVisibility(View.GONE);
                                    inboxListView.setVisibility(View.GONE);
                                    noMessagesLayout.setVisibility(View.VISIBLE);
                                    noDataTitleText.setText(js.getString("msg"));
                                    flag_loading = true;
                                    return;
                                } else if (scrollItemsCount < 10 && scrollItemsCount > 0) {

                                }
                                // The normal page-complete path: the list is shown and refreshed,
                                // the first-page wheel is hidden and loading is allowed again.
                                inboxListView.setVisibility(View.VISIBLE);
                                noMessagesLayout.setVisibility(View.GONE);
                                inboxMessagesAdapter.notifyDataSetChanged();
                                listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
                                inboxProgressBar.setVisibility(View.GONE);
                                flag_loading = false;
                            }
                            // With rows shown, "2" only hides the footer.
                            if (s.equals("2")) {
                                if (scrollItemsCount > 0) {
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    // With nothing shown, spinner entry 1 is replaced by a bean
                                    // titled plain "Unread" with no count, and the spinner adapter
                                    // is refreshed. remove(1) needs spinnerList to hold at least
                                    // two entries, and otherwise throws into the catch below
                                    // before the empty state appears.
                                    String profile_name = "Unread";
                                    ObjectLayers myMatchesBean = new ObjectLayers();
                                    myMatchesBean.setChatProfileName(profile_name);
                                    MessagesPager.spinnerList.remove(1);
                                    MessagesPager.spinnerList.add(1, myMatchesBean);
                                    MessagesPager.adapter1.notifyDataSetChanged();
                                    // The empty-state layout then replaces the list, using the
                                    // server's msg text.
                                    inboxProgressBar.setVisibility(View.GONE);
                                    inboxListView.setVisibility(View.GONE);
                                    noMessagesLayout.setVisibility(View.VISIBLE);
                                    noDataTitleText.setText(js.getString("msg"));
                                }
                            }
                            if (s.equals("10")) {

                                ProfileBannedAlert.ProfileBanedAlert(context);
                            }
                            if (s.equals("100")) {
                                String message = js.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                            if (s.equals("0")) {
                                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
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

    /**
     * Each time the fragment resumes, it sends an "Inbox Screen" screen view to the application's
     * default Analytics tracker. The cast requires the app's Application class to be
     * TalvoMexApplication.
     */
    @Override
    public void onResume() {

        TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();

        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Inbox Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Attaches the row click, scroll and "get more" listeners 500 ms later through a Handler.
     * Until that delay passes, taps and scrolls on the list get no handler, and the listeners use
     * the static views set in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created on the main thread, so the Runnable runs on the UI thread, where touching views
        // is allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // On a tap, the row's fields are copied into the extras for
                // InboxMessageExtendActivity. In All and Online mode the row stays and its unread
                // count is zeroed. In other modes the row is taken out of the list.
                inboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {

                            // The network check reads preferences through getActivity(), and the
                            // user data below is read through ctx. Both point at the same "MyPref"
                            // file.
                            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);
                            if (sharedPreferences.getBoolean("network_state", false) == true) {
                                sharedPreferences = ctx.getSharedPreferences("MyPref",
                                        Context.MODE_PRIVATE);

                                myOwnStatusString = sharedPreferences.getString(
                                        "mystatus", "");

                                // The signed-in user's id from preferences is sent as the "myid"
                                // extra, and the tapped row's fields become the sender extras.
                                myIdString = sharedPreferences.getString("userid", "");
                                // position is used directly as the list index. No header views are
                                // added in this class, so list row n is adapter position n.
                                userStatus = inboxMessagesList.get(position).getMyStatus();
                                useridString = inboxMessagesList.get(position).getUserId();


                                nameString = inboxMessagesList.get(position)
                                        .getProfileName();
                                String ageString = inboxMessagesList.get(position).getAge();
                                String heightString = inboxMessagesList.get(position).getHeight();
                                String currentStatusString = inboxMessagesList.get(position).getCurrentStatus();
                                String cityString = inboxMessagesList.get(position).getCityString();
                                waveStatusString1 = inboxMessagesList.get(position).getWaveStatus();

                                relpayString = inboxMessagesList.get(position).getRplyStatus();

                                messageStatusString1 = inboxMessagesList.get(position).getMessageStatus();

                                imagePath = inboxMessagesList.get(position).getImagePathString();
                                matcherGenderString = inboxMessagesList.get(position).getMatcherGender();

                                // All and Online keep the tapped row in place. Any other spinner
                                // value, such as Filtered or Unread, removes it.
                                if (MessagesPager.spinnerItem.equals("All") || MessagesPager.spinnerItem.equals("Online")) {
                                    // "mx-hover" is the read marker. Only a row not yet marked
                                    // lowers the badge, so opening the same conversation twice
                                    // decrements only once.
                                    if (!inboxMessagesList.get(position).getUnReadStatus().equals("mx-hover")) {
                                        inboxMessagesList.get(position).setUnReadStatus("mx-hover");

                                        String inboxCount = NewSliderFragment.inboxCountTextView.getText()
                                                .toString();
                                        // Example: badge "3" becomes "2". A badge of "0" or empty
                                        // is hidden instead. Text that is not a number makes
                                        // parseInt throw, and the catch below drops the tap before
                                        // any screen opens.
                                        if (!inboxCount.equals("0") && !inboxCount.equals("")
                                                && inboxCount != null) {
                                            int inboxCountInt = Integer.parseInt(inboxCount);
                                            inboxCountInt = inboxCountInt - 1;
                                            inboxCount = String.valueOf(inboxCountInt);
                                            String unreadTitle = "Unread" + " " + "(" + inboxCount
                                                    + ")";
                                            NewSliderFragment.inboxCountTextView.setText(inboxCount);
                                        } else {
                                            NewSliderFragment.inboxCountTextView.setVisibility(View.GONE);
                                        }
                                    }

                                    // In this branch the unreadbean and type extras are empty
                                    // strings, which tells them apart from the removal branch,
                                    // where they are set.
                                    Intent messageIntent = new Intent(getActivity(), InboxMessageExtendActivity.class);

                                    messageIntent.putExtra("unreadbean", "");
                                    messageIntent.putExtra("type", "");
                                    messageIntent.putExtra("myid", myIdString);
                                    messageIntent.putExtra("mystatus", userStatus);
                                    messageIntent.putExtra("senderid", useridString);
                                    messageIntent.putExtra("senderName", nameString);
                                    messageIntent.putExtra("replystatus", relpayString);
                                    messageIntent.putExtra("messagestatus", messageStatusString1);
                                    messageIntent.putExtra("wavestatus", waveStatusString1);
                                    messageIntent.putExtra("age", ageString);
                                    messageIntent.putExtra("height", heightString);
                                    messageIntent.putExtra("currentstatus", currentStatusString);
                                    messageIntent.putExtra("city", cityString);
                                    messageIntent.putExtra("senderimagepath", imagePath);
                                    messageIntent.putExtra("matchergender", matcherGenderString);
                                    // Started without a result request, so the fragment gets
                                    // nothing back when the conversation screen closes.
                                    getActivity().startActivity(messageIntent);

                                    // position is copied into a final local so the delayed
                                    // Runnable can use it.
                                    final int tempPosition = position;
                                    // One second after opening, the row's unread count is set to
                                    // "0" and the adapter is redrawn.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            inboxMessagesList.get(tempPosition)
                                                    .setUnReadCount("0");
                                            inboxMessagesAdapter.notifyDataSetChanged();
                                        }
                                    }, 1000);
                                } else {
                                    // The row is marked read and then removed, so the list shrinks
                                    // by one and later positions move up.
                                    inboxMessagesList.get(position).setUnReadStatus("mx-hover");
                                    String typeStr = "inbox";
                                    inboxMessagesList.remove(position);

                                    String inboxCount = NewSliderFragment.inboxCountTextView.getText()
                                            .toString();
                                    String profile_name;
                                    // Example: badge "3" gives badge "2" and the label "Unread
                                    // (2)". If the badge is "0" or empty, the label is plain
                                    // "Unread" and the badge is left alone.
                                    if (!inboxCount.equals("0") && !inboxCount.equals("") && inboxCount != null) {
                                        int inboxCountInt = Integer.parseInt(inboxCount);
                                        inboxCountInt = inboxCountInt - 1;
                                        inboxCount = String.valueOf(inboxCountInt);
                                        profile_name = "Unread" + " " + "(" + inboxCount
                                                + ")";
                                        NewSliderFragment.inboxCountTextView.setText(inboxCount);
                                    } else {
                                        profile_name = "Unread";
                                    }

                                    // This intent sends the computed Unread label as unreadbean
                                    // and "inbox" as type, along with the same profile extras as
                                    // the other branch.
                                    Intent messageIntent = new Intent(getActivity(), InboxMessageExtendActivity.class);
                                    messageIntent.putExtra("unreadbean", profile_name);
                                    messageIntent.putExtra("type", typeStr);
                                    messageIntent.putExtra("myid", myIdString);
                                    messageIntent.putExtra("mystatus", userStatus);
                                    messageIntent.putExtra("senderid", useridString);
                                    messageIntent.putExtra("senderName", nameString);
                                    messageIntent.putExtra("replystatus", relpayString);
                                    messageIntent.putExtra("messagestatus", messageStatusString1);
                                    messageIntent.putExtra("wavestatus", waveStatusString1);
                                    messageIntent.putExtra("age", ageString);
                                    messageIntent.putExtra("height", heightString);
                                    messageIntent.putExtra("currentstatus", currentStatusString);
                                    messageIntent.putExtra("city", cityString);
                                    messageIntent.putExtra("senderimagepath", imagePath);
                                    messageIntent.putExtra("matchergender", matcherGenderString);
                                    // Started through the hosting activity with request code 191,
                                    // so the result goes to the activity's onActivityResult and
                                    // not to this fragment's.
                                    getActivity().startActivityForResult(messageIntent, 191);
                                }
                                // This redraws the list for both branches, so a removed row
                                // disappears at once.
                                inboxMessagesAdapter.notifyDataSetChanged();
                            } else {
                                // Offline taps only show the centred toast, and no row or badge
                                // changes.
                                Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            // Any failure while handling the tap is logged and the tap is ignored.
                            e.printStackTrace();
                        }

                    }
                });

                // A PauseOnScrollListener subclass built with the shared ImageLoader. Its onScroll
                // override decides when to load the next page.
                inboxListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
                        true, true) {

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                        // Fires when the last visible position reaches the end. Example: first
                        // visible 6 plus 5 visible equals 11 total. A list with nothing in it,
                        // where total is 0, is ignored.
                        if (firstVisibleItem + visibleItemCount == totalItemCount
                                && totalItemCount != 0) {

                            // onScroll fires repeatedly during one gesture, so this flag is what
                            // stops a second request while the first is still pending.
                            if (flag_loading == false) {
                                // A request goes out only when the loaded count is a multiple of
                                // 10 and the list has more than 4 entries. Example: 20 loaded asks
                                // for more, 23 loaded hides the footer. A last page of exactly 10
                                // rows leads to one more request, which the server answers with
                                // "2".
                                if (scrollItemsCount % 10 == 0
                                        && totalItemCount > 4) {

                                    // The spinner text picks the endpoint. Any value other than
                                    // All, Online or Filtered goes to the unread loader.
                                    if (MessagesPager.spinnerItem.equals("All")) {
                                        // The flag is set before the call so that scroll events
                                        // arriving while the request is pending do not start
                                        // another one.
                                        flag_loading = true;
                                        footerView.setVisibility(View.VISIBLE);
                                        // The footer wheel is given a new infinite rotation for
                                        // this page, and the footer is made visible while the
                                        // request runs.
                                        rotation = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.progress_rotation);
                                        rotation.setRepeatCount(Animation.INFINITE);
                                        listProgressBar
                                                .startAnimation(rotation);

                                        // The scroll listener is the only caller of the loaders in
                                        // this class, so further pages come only from reaching the
                                        // bottom.
                                        loadInboxAllListData();
                                    } else if (MessagesPager.spinnerItem.equals("Online")) {
                                        flag_loading = true;
                                        footerView.setVisibility(View.VISIBLE);
                                        rotation = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.progress_rotation);
                                        rotation.setRepeatCount(Animation.INFINITE);
                                        listProgressBar
                                                .startAnimation(rotation);

                                        // Same sequence for the Online filter.
                                        loadInboxOnlineListData();
                                    } else if (MessagesPager.spinnerItem.equals("Filtered")) {

                                        flag_loading = true;
                                        footerView.setVisibility(View.VISIBLE);
                                        rotation = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.progress_rotation);
                                        rotation.setRepeatCount(Animation.INFINITE);
                                        listProgressBar
                                                .startAnimation(rotation);

                                        // Same sequence for the Filtered view.
                                        loadInboxFilterListData();
                                    } else {
                                        flag_loading = true;
                                        footerView.setVisibility(View.VISIBLE);
                                        rotation = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.progress_rotation);
                                        rotation.setRepeatCount(Animation.INFINITE);
                                        listProgressBar
                                                .startAnimation(rotation);

                                        // The fallback branch serves the Unread view, along with
                                        // any other spinner value.
                                        loadInboxUnReadListData();
                                    }
                                } else {
                                    // A count that is not a multiple of 10 means the last page
                                    // came back short, so the footer is hidden and nothing is
                                    // requested.
                                    footerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }
                });

                // The empty-state button opens NewMatchesFragment in place of this fragment
                // through the hosting BaseActivity.
                getMoreResponseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newFragment = new NewMatchesFragment();
                        switchFragment(newFragment);
                    }
                });

            }
        }, 500);

    }

    /**
     * Keeps the hosting activity as the static context the loaders use and records a Flurry page
     * view. This runs before onCreateView, so context is set before ctx.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        FlurryAgent.onPageView();

    }

    /**
     * Inflates the inbox layout and stores every view the loaders touch in static fields. It
     * starts in the loading state: the list is visible with a spinning footer, the first-page
     * wheel is shown and the empty state is hidden with the default title "No Data".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.inbox_layout, container, false);

        inboxListView = (ListView) rootView.findViewById(R.id.inbox_listview);
        // The footer is inflated without a parent. It becomes part of the list only through
        // addFooterView below.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.my_matches_listview_footer, null);
        listProgressBar = (MaterialishProgressWheel) footerView.findViewById(R.id.my_matches_list_progressbar);
        imageLoader = ImageLoader.getInstance();
        rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_rotation);
        rotation.setRepeatCount(Animation.INFINITE);
        // The footer wheel starts spinning straight away, so the footer shows progress while the
        // first page loads.
        listProgressBar.startAnimation(rotation);
        // The footer row stays attached unless the All loader removes it on "2", and the other
        // paths only change its visibility.
        inboxListView.addFooterView(footerView);
        inboxListView.setVisibility(View.VISIBLE);
        // Turns off the list's scrolling cache.
        inboxListView.setScrollingCacheEnabled(false);
        inboxProgressBar = (MaterialishProgressWheel) rootView.findViewById(R.id.inbox_progress_bar);
        inboxProgressBar.setVisibility(View.VISIBLE);
        noMessagesLayout = (RelativeLayout) rootView.findViewById(R.id.inbox_no_data_layout);
        noDataTitleText = (TextView) rootView.findViewById(R.id.inbox_data_alert_title);
        noDataTitleText.setText("No Data");
        noMessagesLayout.setVisibility(View.GONE);
        getMoreResponseLayout = (RelativeLayout) rootView.findViewById(R.id.inbox_no_data_found_search_button_layout);
        // The application context lives longer than the activity, which is why it is kept for the
        // loaders' network check and offline toast.
        ctx = getActivity().getApplicationContext();
        return rootView;
    }

    /**
     * Unbinds drawables from the static rootView before the normal teardown. That field holds the
     * most recently created layout, so with several instances this acts on the newest one.
     */
    @Override
    public void onDestroy() {
        new MemoryMgmtUtils().unbindDrawables(rootView);
        super.onDestroy();
    }

    /**
     * Does nothing when the fragment is detached or when the host is not a BaseActivity; otherwise
     * it asks the host to show the given fragment.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;
        if (getActivity() instanceof BaseActivity) {
            BaseActivity mainActivity = (BaseActivity) getActivity();
            mainActivity.switchContent(fragment);
        }
    }

}
