/*
 * Drives a screen for automatic daily priority likes. After a 200 ms delay, onActivityCreated
 * picks one of two panels from the stored "mystatus" preference: freeUserUI shows a three-page
 * pager with an upgrade button, while paidUserUI fetches the saved age range, city list and on/off
 * state from the server and wires pickers plus submit, update and reset buttons. updateSuperLiker
 * and resetToDefault post an edit or a delete request to the same endpoint and redraw the paid
 * panel from the reply. Separately, updateCount fetches a total that toggles a notification dot,
 * and it runs again on each broadcast the registered receiver gets. All requests share the fields
 * age1, age2, cities and rootView, plus the preferences read for credentials and network state.
 */
package com.talvomex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import androidx.appcompat.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.adapters.LoginPagerAdapter;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler below finds its views through rootView, so onCreateView must have run before any
 * of them, including network callbacks that arrive later.
 */
public class AutoSuperLikeFragment extends Fragment
{
    /**
     * Ignores the intent's contents and only refreshes the notification dot; it is registered in
     * the delayed runnable of onActivityCreated and unregistered in onDestroy.
     */
    BroadcastReceiver mqttReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AutoSuperLikeFragment.this.updateCount();
        }
    };

    /**
     * Filled only by freeUserUI; it stays null on the paid path.
     */
    private ViewPager mViewPager;
    private CirclePageIndicator tabs;
    /**
     * Holds the three inflated pages that are handed to the pager adapter.
     */
    private ArrayList<View> viewList;

    /**
     * Inflated layout from onCreateView; every click and network callback looks its views up here.
     */
    View rootView;
    /**
     * Lower bound of the age range as a string of whole years. It is first set from the server
     * reply, then by the picker or a reset. updateSuperLiker sends it unchanged, and it is parsed
     * with Integer.parseInt when the picker opens.
     */
    private String age1;
    /**
     * Upper bound of the age range, kept the same way as age1.
     */
    private String age2;
    /**
     * Reassigned by updateCount and by the onActivityCreated runnable. The paid-user methods read
     * credentials, "mystatus", "gender" and "network_state" from it, so they rely on the runnable
     * having set it first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds the most recent age dialog; a new one is built on each tap.
     */
    private MaterialDialog dialog;
    /**
     * City names from the server's "cities" array, backing the city popup; a popup position maps
     * straight to an index here.
     */
    private String[] cities;
    /**
     * The 53 labels shown by both number pickers, where index i means age i + 18.
     */
    private String[] ageValues;

    /**
     * Asks the server for a count and shows the auto_notif_dot view when it is above zero, hiding
     * it otherwise. The request is asynchronous, so the dot changes only when the reply arrives.
     * Failures and any exception, including one from getActivity() returning null, are swallowed
     * and leave the dot as it was.
     */
    private void updateCount()
    {
        try
        {
            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // Credentials from preferences go into basic auth, and HttpHelper adds its own auth
            // fields to an otherwise empty parameter set.
            HttpHelper util = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = util.getAuthParams(new RequestParams());
            client.post("https://www.app-server.example/v2/homev1/qq_get_count.php", params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        // Status 10 hands control to HttpHelper.onBlocked, but unlike in
                        // paidUserUI this handler does not return, so the dot is still updated
                        // from the same body.
                        JSONObject jsonObject = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        int successCode = jsonObject.getInt("success");
                        if (successCode == 10)
                            new HttpHelper(AutoSuperLikeFragment.this.getActivity()).onBlocked();
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // The body is decoded and parsed a second time, so a missing "success" key
                        // does not stop the count from being read. For example, header_total 3
                        // shows the dot, while 0 or a negative value hides it; a missing key lands
                        // in the catch and changes nothing.
                        JSONObject respObj = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        int count = respObj.getInt("header_total");
                        if (count > 0)
                        {
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_notif_dot).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_notif_dot).setVisibility(View.GONE);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Network and HTTP errors are ignored here; the dot keeps its current state.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {

                }
            });
        } catch (Exception e)
        {
        }
    }

    /**
     * unregisterReceiver throws when the receiver was never registered. That happens if the
     * fragment is destroyed before the 200 ms runnable runs, or if that runnable returned early on
     * a null activity. The catch absorbs this, as well as a null getActivity().
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            getActivity().unregisterReceiver(AutoSuperLikeFragment.this.mqttReceiver);
        } catch (Exception e)
        {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Shows the progress view straight away; whichever panel method runs later is responsible
        // for hiding it.
        rootView = inflater.inflate(R.layout.fragment_autosuperlike, container, false);

        rootView.findViewById(R.id.auto_progress).setVisibility(View.VISIBLE);
        // Randomizing the loading text
        TextView loaderText = (TextView) rootView.findViewById(R.id.loader_text);
        String[] loaderTexts = new String[]{
                "Hey! Patience\u2026 searching for your honey..!",
                "Eenie meenie miney moe..!!",
                "You\u2019ll find out your twin flame in 3,2,1\u2026go",
                "Just one step closer\u2026.",
                "Let\u2019s date in 0 seconds\u2026.",

                " I wonder who\u2019ll rule my heart\u2026?!",
                "You\u2019re the whole new reason to date online..",
                " Babe can\u2019t take my eyes off you!!",
                "Can We Be Totally Awesome Together?",
                " Let\u2019s paint the world red..!",
                "You and Me = Grand Unification",
                "Hi, I'm writing a phone book, can I have your number?",
                " Baby, we're the new romantics..!",
                "Do you wanna see a magic trick..? Kabum..!",
                "I\u2019m lovin my phone coz your in there\u2026!!",
                "Jet set and go...!!",
                " You're my favourite weakness.",
                "Do you have a name? Or can I call you mine?",
                "You're my cup of tea..!",
                "Aside from being sexy what do you do for a living??"
        };
        Random r = new Random();
        int low = 0;
        int high = loaderTexts.length - 1;
        // nextInt(high - low + 1) + low gives low..high inclusive. With 20 texts that is
        // nextInt(20), so any index from 0 to 19, each equally likely.
        int randomNumber = r.nextInt(high - low + 1) + low;
        loaderText.setText(loaderTexts[randomNumber]);

        return rootView;
    }

    /**
     * Defers setup by 200 ms on a Handler bound to the main thread's looper, so the work runs on
     * the UI thread after the current lifecycle step has finished.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // If the fragment was detached during the delay, nothing is set up, and the
                // receiver is not registered either.
                if (getActivity() == null)
                {
                    return;
                }
                AutoSuperLikeFragment.this.updateCount();
                // The receiver is registered after the first count request, so each later
                // broadcast with this action triggers another refresh.
                AutoSuperLikeFragment.this.getActivity().registerReceiver(AutoSuperLikeFragment.this.mqttReceiver, new IntentFilter("com.talvomex"));
                AutoSuperLikeFragment.this.sharedPreferences = AutoSuperLikeFragment.this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Only the exact string "0", which is also the default when the key is missing,
                // counts as a free user; any other value, such as "1", takes the paid path.
                if (AutoSuperLikeFragment.this.sharedPreferences.getString("mystatus", "0").equals("0"))
                    freeUserUI();
                else
                    paidUserUI();

                // The back control opens the drawer and requires the host activity to be a
                // NewBaseActivity, since it casts to that type on click.
                AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_back).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ((NewBaseActivity) getActivity()).openDrawer();
                    }
                });
            }
        }, 200);
    }

    /**
     * Loads the paid user's settings and builds the paid panel. Without the "network_state" flag
     * it only shows a toast and leaves the progress view visible. Otherwise it posts "mystatus".
     * On success code 1 it fills cities and ageValues, binds the age and city pickers, and shows
     * the saved city and range. It then shows either the submit state (autosendstatus 0) or the
     * scheduled state with reset and update buttons.
     */
    private void paidUserUI()
    {
        if (sharedPreferences.getBoolean("network_state", false))
        {
            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            client.post("https://www.app-server.example/v2/homev1/qq_autosender.php", util.getAuthParams(params), new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        // Code 10 means the account is blocked; this handler stops after calling
                        // onBlocked, so no panel is shown.
                        JSONObject jsonObject = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        int successCode = jsonObject.getInt("success");
                        if (successCode == 10)
                        {
                            new HttpHelper(AutoSuperLikeFragment.this.getActivity()).onBlocked();
                            return;
                        }
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Parsed again because the first block's catch may have absorbed a parse
                        // error; a second failure falls through to the toast below.
                        JSONObject dataObj = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));

                        if (dataObj.getInt("success") == 1)
                        {
                            age1 = dataObj.getString("age1");
                            age2 = dataObj.getString("age2");

                            JSONArray citiesJSONArray = dataObj.getJSONArray("cities");
                            cities = new String[citiesJSONArray.length()];
                            // Fixed at 53 entries: i = 0 gives "18 yrs" and i = 52 gives "70 yrs",
                            // so the pickers cover ages 18 to 70.
                            ageValues = new String[53];
                            for (int i = 0; i < 53; ++i)
                            {
                                ageValues[i] = i + 18 + " yrs";
                            }
                            // Copies every city in server order, so a popup position equals an
                            // index into this array.
                            for (int i = 0; i < citiesJSONArray.length(); ++i)
                            {
                                cities[i] = citiesJSONArray.getString(i);
                            }

                            // The age listener is bound only on this success path, after
                            // ageValues, age1 and age2 are set, because the click body depends on
                            // all three.
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.profile_age).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.auto_agepicker, null);
                                    final NumberPicker pick1 = (NumberPicker) view.findViewById(R.id.np);
                                    final NumberPicker pick2 = (NumberPicker) view.findViewById(R.id.np2);
                                    pick1.setMinValue(0);
                                    pick2.setMinValue(0);
                                    pick1.setDisplayedValues(ageValues);
                                    pick2.setDisplayedValues(ageValues);
                                    pick1.setMaxValue(ageValues.length - 1);
                                    pick2.setMaxValue(ageValues.length - 1);
                                    // Converts a stored age to a picker index by subtracting 18;
                                    // for example, age1 "25" selects index 7 ("25 yrs").
                                    pick1.setValue(Integer.parseInt(age1) - 18);
                                    pick2.setValue(Integer.parseInt(age2) - 18);
                                    // Blocking descendant focus keeps the pickers' inner text
                                    // fields from taking focus, so values change only by
                                    // scrolling.
                                    pick1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                    pick2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                    // autoDismiss is turned off below, so pressing OK leaves the
                                    // dialog open unless onPositive dismisses it itself.
                                    dialog = new MaterialDialog.Builder(getActivity())
                                            .title("Age between")
                                            .callback(new MaterialDialog.Callback()
                                            {
                                                @Override
                                                public void onNegative(MaterialDialog dialog)
                                                {

                                                }

                                                @Override
                                                public void onPositive(MaterialDialog dialog)
                                                {
                                                    // Works on indexes, whose difference equals the age
                                                    // difference. Picks of 20 and 30 (indexes 2 and 12,
                                                    // difference 10) are accepted and saved as "20" and
                                                    // "30". Picks of 20 and 25 give a difference of 5
                                                    // and the minimum-gap toast. An upper pick below the
                                                    // lower one gives the invalid toast. Only the
                                                    // accepted case closes the dialog.
                                                    if (pick2.getValue() - pick1.getValue() >= 10)
                                                    {
                                                        // The new range lives only in age1, age2 and the
                                                        // label until updateSuperLiker sends it.
                                                        age1 = Integer.toString(pick1.getValue() + 18);
                                                        age2 = Integer.toString(pick2.getValue() + 18);
                                                        TextView textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.selected_age);
                                                        textView.setText(age1 + " yrs to " + age2 + " yrs");
                                                        dialog.dismiss();
                                                    }
                                                    else if (pick2.getValue() >= pick1.getValue())
                                                    {
                                                        Toast.makeText(getActivity(), "Min. age difference should be 10 years", Toast.LENGTH_LONG).show();
                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            })
                                            .positiveColor(Color.parseColor("#5295e4"))
                                            .autoDismiss(false)
                                            .positiveText("OK")
                                            .customView(view)
                                            .build();

                                    dialog.show();
                                }
                            });

                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.profile_city).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Builds a fresh modal popup on each tap, listing cities under
                                    // the profile_city view.
                                    final ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
                                    popupWindow.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cities));
                                    popupWindow.setAnchorView(AutoSuperLikeFragment.this.rootView.findViewById(R.id.profile_city));
                                    popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
                                    popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                                    popupWindow.setModal(true);
                                    popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            TextView textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.city_name);
                                            // Only the city_name label changes. updateSuperLiker
                                            // reads the city back from this label, so the label is
                                            // the one place the choice is kept.
                                            textView.setText(cities[position]);
                                            popupWindow.dismiss();
                                        }
                                    });
                                    popupWindow.show();
                                }
                            });

                            // Labels start from the server's saved "selectcity", "age1" and
                            // "age2".
                            TextView textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.city_name);
                            textView.setText(dataObj.getString("selectcity"));

                            textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.selected_age);
                            textView.setText(dataObj.getString("age1") + " yrs to " + dataObj.getString("age2") + " yrs");

                            // autosendstatus 0 means nothing is scheduled yet, so the submit
                            // button is shown; any other value shows the scheduled summary.
                            if (dataObj.getInt("autosendstatus") == 0)
                            {
                                // --- Add Superlikes
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_added).setVisibility(View.GONE);
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt).setVisibility(View.GONE);

                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        updateSuperLiker();
                                    }
                                });
                            }
                            else
                            {
                                // --- Priority likes added (GUI changed)
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_added).setVisibility(View.VISIBLE);
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setVisibility(View.GONE);
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt).setVisibility(View.VISIBLE);

                                TextView textView1 = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt);
                                // A "gender" of "male" after trimming and lower-casing gives
                                // "women"; any other value, including a missing gender (empty
                                // default), gives "men".
                                textView1.setText("Your Priority likes will be sent every day to " +
                                        (((sharedPreferences.getString("gender", "").trim().toLowerCase().equals("male")) ? "women" : "men") + " aged between ")
                                        + dataObj.getString("age1") + " and " + dataObj.getString("age2") + " who are from " + dataObj.getString("selectcity"));

                                // Reset and update are wired only in this branch; when the screen
                                // opened in the submit state, updateSuperLiker wires them after
                                // its first success.
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_reset).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        resetToDefault();
                                    }
                                });
                                AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_update).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        updateSuperLiker();
                                    }
                                });
                            }
                            // Swaps the progress view for the paid panel and returns, which skips
                            // the error toast below.
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);
                            return;
                        }
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    // Any other success code or unreadable data shows the failure toast and hides the loader.
                    Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                            , Toast.LENGTH_SHORT).show();
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error)
                {
                    // Status 401 opens HttpHelper's dialog instead of the toast and leaves the
                    // progress view on screen; every other status shows the toast and hides the
                    // progress view.
                    if (statusCode != 401)
                    {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                                , Toast.LENGTH_SHORT).show();
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                    }
                    else
                        new HttpHelper(AutoSuperLikeFragment.this.getActivity()).showDialog();
                }
            });
        }
        else
        {
            // Without the network flag no request is made, and the progress view from onCreateView
            // stays visible.
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the selected age range and city to the server.
     */
    private void updateSuperLiker()
    {
        // Sends the current age1, age2 and city label with type "edit", hiding both panels behind
        // the progress view while waiting. Without the network flag it only shows a toast, and
        // nothing is hidden.
        if (sharedPreferences.getBoolean("network_state", false))
        {
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.VISIBLE);
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.GONE);

            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("age1", age1);
            params.put("age2", age2);
            // The city is read from the label, not from cities, so it is whatever the server or
            // the popup last wrote there.
            params.put("city", ((TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.city_name)).getText().toString());
            params.put("type", "edit");
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            client.post("https://www.app-server.example/v2/homev1/qq_autosender_update.php", util.getAuthParams(params), new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    // Starts at 0, so an unreadable reply falls through to just restoring the
                    // panel. Status 10 calls onBlocked and also falls through, since only 1
                    // changes the panel state.
                    int successCode = 0;
                    try
                    {
                        JSONObject jsonObject = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        successCode = jsonObject.getInt("success");
                        if (successCode == 10)
                            new HttpHelper(AutoSuperLikeFragment.this.getActivity()).onBlocked();
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    // On success the panel switches to the scheduled state. The listeners are
                    // bound again here because on the submit path they were never set.
                    if (successCode == 1)
                    {
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_added).setVisibility(View.VISIBLE);
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setVisibility(View.GONE);
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt).setVisibility(View.VISIBLE);
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_reset).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            { resetToDefault(); }
                        });
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_update).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            { updateSuperLiker(); }
                        });

                        TextView textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt);
                        // Built from local fields and the label rather than from the reply, so it
                        // shows exactly what was sent.
                        textView.setText("Your Priority likes will be sent every day to " +
                                (((sharedPreferences.getString("gender", "").trim().toLowerCase().equals("male")) ? "women" : "men") + " aged between ")
                                + age1 + " and " + age2 + " who are from " +
                                ((TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.city_name)).getText().toString());
                    }

                    // Runs at the end of each parsed or unparsed success reply, whatever its code,
                    // so the paid panel comes back even when the update was refused.
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // Same split as in paidUserUI, but the paid panel is shown again so the user
                    // can retry; on 401 the progress view stays up.
                    if (statusCode != 401)
                    {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                                , Toast.LENGTH_SHORT).show();
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);
                    }
                    else
                        new HttpHelper(AutoSuperLikeFragment.this.getActivity()).showDialog();
                }
            });
        }
        else
        {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a "delete" request and, on success code 1, puts the paid panel back in the submit
     * state using the city and age range the server returns. Like updateSuperLiker, it hides both
     * panels behind the progress view while waiting and only shows a toast when the network flag
     * is off.
     */
    private void resetToDefault()
    {
        if (sharedPreferences.getBoolean("network_state", false))
        {
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.VISIBLE);
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.GONE);

            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("type", "delete");
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            client.post("https://www.app-server.example/v2/homev1/qq_autosender_update.php", util.getAuthParams(params), new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        // Status 10 calls onBlocked without returning, so the second parse below
                        // still runs on the same body.
                        JSONObject jsonObject = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        int successCode = jsonObject.getInt("success");
                        if (successCode == 10)
                            new HttpHelper(AutoSuperLikeFragment.this.getActivity()).onBlocked();
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        JSONObject dataObj = new JSONObject(new ResponseHelper(AutoSuperLikeFragment.this.getActivity()).getJSON(new String(responseBody, "UTF-8")));

                        if (dataObj.getInt("success") == 1)
                        {
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);

                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.autosender_added).setVisibility(View.GONE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_below_txt).setVisibility(View.GONE);

                            TextView textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.city_name);
                            textView.setText(dataObj.getString("selectcity"));

                            // The range returned after the reset replaces age1 and age2, so the
                            // next picker opening and the next submit start from it.
                            age1 = dataObj.getString("age1");
                            age2 = dataObj.getString("age2");

                            // Only submit is rebound here; the reset and update listeners stay
                            // attached to their now-hidden views.
                            AutoSuperLikeFragment.this.rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                { updateSuperLiker(); }
                            });

                            textView = (TextView) AutoSuperLikeFragment.this.rootView.findViewById(R.id.selected_age);
                            textView.setText(age1 + " yrs to " + age2 + " yrs");
                        }
                    } catch (JSONException | UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    // Repeats the success-branch visibility, so any other code or a parse error
                    // still clears the progress view and restores the panel.
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                    AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // Same handling as the failure path of updateSuperLiker.
                    if (statusCode != 401)
                    {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                                , Toast.LENGTH_SHORT).show();
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);
                    }
                    else
                        new HttpHelper(AutoSuperLikeFragment.this.getActivity()).showDialog();
                }
            });
        }
        else
        {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later."
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the free-user panel with three fixed pages and a dot indicator, then replaces the
     * progress view with it. It needs rootView and an attached activity, since it inflates pages
     * through getActivity().
     */
    public void freeUserUI()
    {
        mViewPager = (ViewPager) AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_viewpager);
        tabs = (CirclePageIndicator) AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_viewpager_tabs);

        viewList = new ArrayList<View>();
        // Inflate Layouts to be displayed in viewPager
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.auto_superlike_pager1, null);
        View view2 = getActivity().getLayoutInflater().inflate(R.layout.auto_superlike_pager2, null);
        View view3 = getActivity().getLayoutInflater().inflate(R.layout.auto_superlike_pager3, null);

        // Add views to viewlists
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        // The indicator is bound only after the adapter is set, so it sees all three pages.
        mViewPager.setAdapter(new LoginPagerAdapter(getActivity(), viewList));
        tabs.setViewPager(mViewPager);

        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.VISIBLE);
        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.GONE);

        // The upgrade button passes the "autosuperlike" tag and two empty strings to the host's
        // popup, which requires a NewBaseActivity host.
        AutoSuperLikeFragment.this.rootView.findViewById(R.id.auto_upgrade_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            { ((NewBaseActivity) getActivity()).showUpgradePopup("autosuperlike", "", ""); }
        });
    }
}
