/*
 * Builds and runs the signed-in user's own profile screen: it fetches the profile, fills the
 * views, and posts single edits back to the server. onCreateView only inflates the layout. About
 * 300 ms after the host activity is created, onActivityCreated calls loadMyProfile and updateCount
 * and wires the static edit icons. A successful profile parse then calls loadFields, which fetches
 * the option lists, sets eduType and workType, and finally reveals the content. Popups write
 * choices through the *Select methods, share the single popupWindow field, and depend on the
 * arrays that loadFields fills. onActivityResult and the two "fb" save methods hide the content
 * and rerun the whole load chain.
 */
package com.talvomex;

import android.app.Activity;
import com.talvomex.utils.FlowLayout;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that holds its inflated layout in rootView. Most later work runs in asynchronous HTTP
 * callbacks and view listeners that read and write the fields below. Because those callbacks can
 * arrive in any order, a field filled by one request may still be null when a listener set by
 * another request first uses it.
 */
public class NewMyProfileFragment extends Fragment {
    /**
     * These checkboxes mirror the server's hide flags. loadMyProfile sets their state and then
     * attaches listeners. Checking a box either posts the flag through updateHide or, for a
     * "mystatus" of "0", unchecks it again and shows the upgrade popup.
     */
    CheckBox ageCheckbox, cityCheckbox, educationCheckbox, professionCheckbox;
    /**
     * Holds the view returned by onCreateView. Every view lookup in the network callbacks, popups
     * and scroll listener goes through this field, so it has to be assigned before any of them
     * run.
     */
    View rootView;
    /**
     * Opened from the "MyPref" file in onActivityCreated, and opened again in updateCount and
     * updateHide. The code reads the keys "username", "password", "network_state" and "mystatus"
     * from it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds whichever popup was created most recently. Each edit icon overwrites it when it builds
     * its popup. Row clicks and the save buttons dismiss the popup this field holds at that
     * moment, which is the one they were built with unless another popup has been opened since.
     */
    PopupWindow popupWindow;
    /**
     * Option lists filled by loadFields from the server's "eat", "smoke" and "drink" arrays. A
     * row's position in a popup indexes straight into the matching array, and the *Select method
     * posts that same entry.
     */
    private String[] eatArray, smokeArray, drinkArray;
    /**
     * Filled by loadFields only when the matching type field is not "fb". In that case the
     * education and profession popups show these strings as a single-choice list.
     */
    private String[] educationArray, professionArray;
    /**
     * photosList comes from "myphotos" and drives the thumbnails, indicators and both pager
     * adapters. interests comes from "myinterests" and is passed as text to EditInterestsActivity.
     * preferredDates is read by the dates edit icon.
     */
    private JSONArray photosList, interests, preferredDates;
    /**
     * The URL-decoded "myaboutme" text. The about edit icon passes it as the "about" extra.
     */
    private String about;
    /**
     * The accepted "fb" lists of objects, each with "value" and "status" keys. The copies used for
     * editing are newEducationJSONArray and newWorkJSONArray, declared further down. Each popup's
     * dismiss listener either copies the edited list into these fields or rolls the edited list
     * back from them.
     */
    private JSONArray educationJSONArray, workJSONArray;
    /**
     * Assigned by loadMyProfile, and only there, to the FlowLayout that holds the interest chips.
     * Each reload clears it first, so chips from the previous load are not kept beside the new
     * ones.
     */
    private FlowLayout interestsContainer;
    /**
     * Set by loadFields from "basic_edu_type" and "basic_work_type". The value "fb" switches the
     * edit popup to the multi-select form. Each save posts the value back unchanged with the
     * choice.
     */
    private String eduType, workType;
    /**
     * Save flags for the multi-select popups. Opening a popup sets its flag to false, and only a
     * save with at least one selected row sets it to true. The dismiss listener reads the flag to
     * decide which copy wins.
     */
    private boolean eduSelected, workSelected;
    /**
     * Registered only from the delayed runnable in onActivityCreated, for the "com.talvomex"
     * action. Any matching broadcast refreshes the notification dot through updateCount. onDestroy
     * unregisters it.
     */
    BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCount();
        }
    };
    /**
     * Converts density-independent pixels with the system display metrics, using 160 dpi as the
     * baseline. At 480 dpi the factor is 3, so 10 dp becomes 30 px. The chip padding and margins
     * in loadMyProfile rely on this method.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Math.round on the float product rounds halves up. At 240 dpi, 15 dp gives 22.5, which
        // becomes 23 px.
        int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
        return px;
    }
    /**
     * Asks the count endpoint for a header total and shows or hides the notification dot to match.
     * The code runs on each "com.talvomex" broadcast and once after the initial delay. A failed
     * request leaves the dot as it was.
     */
    private void updateCount(){
        // The preferences are read again here because a broadcast can trigger this method, and it
        // then has no other guarantee that the field was already set.
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        // Credentials come from the stored preferences for HTTP basic auth. If a key is absent, an
        // empty string is sent in its place.
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        // getAuthParams returns the parameter set to send, so its result replaces the local
        // variable rather than being discarded.
        params = util.getAuthParams(params);

        client.post("https://www.lovematch.example/v2/homev1/qq_get_count.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // This first parse serves only the blocked check. A "success" of 10 hands off
                    // to HttpHelper.onBlocked. A parse failure here is caught on its own, so the
                    // count handling below still runs.
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    ResponseHelper responseHelper = new ResponseHelper(getActivity());
                    JSONObject jsonObj;
                    // The body is decoded and parsed a second time. Keeping this block separate
                    // means a missing "header_total" does not affect the blocked check above.
                    jsonObj = new JSONObject(responseHelper.getJSON(new String(responseBody, "UTF-8")));
                    // Any positive total shows the dot, and zero or a negative total hides it. For
                    // example, a total of 3 makes it visible and 0 makes it gone.
                    if(jsonObj.getInt("header_total")>0){
                        rootView.findViewById(R.id.myprofile_notif_dot).setVisibility(View.VISIBLE);
                    }
                    else {
                        rootView.findViewById(R.id.myprofile_notif_dot).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failed request is ignored. The dot keeps its current state until the next
            // broadcast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myprofilenew, container, false);
        // The view ids map in this order: chkbox1 is age, chkbox2 is city, chkbox3 is profession
        // and chkbox4 is education. The hide listeners in loadMyProfile rely on this mapping.
        ageCheckbox = (CheckBox) rootView.findViewById(R.id.chkbox1);
        cityCheckbox = (CheckBox) rootView.findViewById(R.id.chkbox2);
        professionCheckbox = (CheckBox) rootView.findViewById(R.id.chkbox3);
        educationCheckbox = (CheckBox) rootView.findViewById(R.id.chkbox4);

        // One phrase from the array below is shown at random each time the view is created.
        TextView loaderText = (TextView) rootView.findViewById(R.id.loader_text);
        String[] loaderTexts = {"Hey! Patience… searching for your honey..!",
                "Eenie meenie miney moe..!!",
                "You’ll find out your twin flame in 3,2,1…go",
                "Just one step closer….",
                "Let’s date in 0 seconds….",
                " I wonder who’ll rule my heart…?!",
                "You’re the whole new reason to date online..",
                " Babe can’t take my eyes off you!!",
                "Can We Be Totally Awesome Together?",
                " Let’s paint the world red..!",
                "You and Me = Grand Unification",
                "Hi, I'm writing a phone book, can I have your number?",
                " Baby, we're the new romantics..!",
                "Do you wanna see a magic trick..? Kabum..!",
                "I’m lovin my phone coz your in there…!!",
                "Jet set and go...!!",
                " You're my favourite weakness.",
                "Do you have a name? Or can I call you mine?",
                "You're my cup of tea..!",
                "Aside from being sexy what do you do for a living??"};

        // A fresh Random is made on each call, so the phrase can change every time the view is
        // recreated.
        Random r = new Random();
        int low = 0;
        int high = loaderTexts.length;
        // nextInt(high - low) returns 0 to length-1, and adding low of 0 keeps that range. With 20
        // texts the index runs from 0 to 19.
        int randomNumber = r.nextInt(high-low) + low;
        loaderText.setText(loaderTexts[randomNumber]);
        // This returned view is also stored in rootView, and every later lookup in the fragment
        // goes through that field.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Registration happens only in the delayed runnable. If the fragment is destroyed
            // within those 300 ms, the receiver was never registered, so unregisterReceiver
            // throws; the try absorbs that.
            getActivity().unregisterReceiver(mqttReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // new Handler() binds to the calling thread's looper, which here is the main thread. The
        // runnable therefore runs on the UI thread and can touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both requests are asynchronous and start one after the other. Their responses
                // may arrive in either order, and the content stays hidden until loadFields,
                // called from the profile response, reveals it.
                loadMyProfile();
                updateCount();
                // Registration happens here, after the first updateCount call, so broadcasts
                // refresh the dot only from this point on.
                getActivity().registerReceiver(mqttReceiver, new IntentFilter("com.talvomex"));
                rootView.findViewById(R.id.edit_icon_dates).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferredDates != null && preferredDates.length() > 0) {
                            JSONObject obj = null;
                            try {
                                obj = preferredDates.getJSONObject(0);
                                obj.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.toString();
                        }
                    }
                });
                // Request code 4444 goes through the host activity's startActivityForResult. The
                // fragment's onActivityResult reload for that code therefore depends on the host
                // passing the result on.
                rootView.findViewById(R.id.edit_icon_verification).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().startActivityForResult(new Intent(getActivity(), VerificationActivity.class), 4444);
                    }
                });
                rootView.findViewById(R.id.edit_icon_about).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the decoded about text under "about" with request code 5555. If
                        // the profile has not loaded yet, about is still null and a null extra is
                        // sent.
                        getActivity().startActivityForResult(new Intent(getActivity(), EditAboutActivity.class).putExtra("about", about), 5555);
                    }
                });
                rootView.findViewById(R.id.edit_icon_interests).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the interest list as JSON text under "interests" with code 3333.
                        // interests is assigned only by a profile load, so this handler expects
                        // one to have completed.
                        getActivity().startActivityForResult(new Intent(getActivity(), EditInterestsActivity.class).putExtra("interests", interests.toString()), 3333);
                    }
                });
                rootView.findViewById(R.id.edit_icon_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the photo screen at index 0. Pager pages open it at their own
                        // index with the same code, 1001.
                        getActivity().startActivityForResult(new Intent(getActivity(), NewPhotosActivity.class).putExtra("current", 0), 1001);
                    }
                });
                // The host activity has to be a NewBaseActivity, because the cast is used to open
                // its drawer.
                rootView.findViewById(R.id.menu_toggle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((NewBaseActivity)getActivity()).openDrawer();
                    }
                });
                // Each thumbnail moves the pager to its zero-based page with a smooth scroll:
                // thumbnail_1 goes to page 0 and thumbnail_5 to page 4.
                rootView.findViewById(R.id.thumbnail_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(0, true);
                    }
                });
                rootView.findViewById(R.id.thumbnail_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(1, true);
                    }
                });
                rootView.findViewById(R.id.thumbnail_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(2, true);
                    }
                });

                // thumbnail_5 is wired before thumbnail_4. The order does not matter, since each
                // maps to its own index, 4 and 3.
                rootView.findViewById(R.id.thumbnail_5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(4, true);
                    }
                });

                rootView.findViewById(R.id.thumbnail_4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(3, true);
                    }
                });
                // Both header backgrounds start fully transparent. The scroll listener below
                // raises their alpha as the page scrolls.
                rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha(0);
                rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(0);
                // The listener is added to sticky_scroll's ViewTreeObserver. It is called on
                // scroll changes in that view tree, and each call recomputes the header alpha from
                // the current offset.
                rootView.findViewById(R.id.sticky_scroll).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void onScrollChanged() {
                        try {
                            float scrollY = rootView.findViewById(R.id.sticky_scroll).getScrollY();
                            // getDimension already returns pixels, so that figure is used as the
                            // bound directly.
                            float boundY = getResources().getDimension(R.dimen.qmath_profileheight_minus_margin1);

                            // The ratio is the fraction of the bound scrolled so far. With a bound
                            // of 600 px, a scrollY of 300 gives 0.5 and an alpha of (int) 127.5 =
                            // 127; a scrollY of 600 gives 1.0.
                            float ratio = scrollY / boundY;
                            Log.i("msg", "scrollY " + scrollY + " boundY " + boundY + " ratio " + ratio + " alpha " + ratio * 255);
                            // A ratio in [0, 1) fades both backgrounds in proportion and keeps
                            // extra_space gone. A negative ratio resets both backgrounds to
                            // transparent. A ratio of 1 or more falls to the last branch.
                            if (ratio < 1 && ratio >= 0) {
                                rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha((int) (ratio * 255));
                                rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha((int) (ratio * 255));
                                rootView.findViewById(R.id.extra_space).setVisibility(View.GONE);
                            } else if (ratio < 0) {
                                rootView.findViewById(R.id.extra_space).setVisibility(View.GONE);
                                rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha(0);
                                rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(0);
                            } else {
                                rootView.findViewById(R.id.extra_space).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.sticky_block).getBackground().setAlpha(255);
                                rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(255);
                            }
                        } catch (Exception e) {

                        }
                    }
                });

            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit screen triggers no reload.
        if (resultCode == Activity.RESULT_OK) {
            // Each of the five request codes takes the same path, since they all fall through to a
            // single reload. Any other code is ignored.
            switch (requestCode) {
                case 1001:
                case 2222:
                case 3333:
                case 4444:
                case 5555:
                    try {
                        // Old chips are cleared first because the reload adds new ones.
                        // interestsContainer is null until a profile load has run, which is why
                        // this call sits in a try.
                        interestsContainer.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The content stays hidden until loadFields succeeds. If the reload fails, the
                    // progress view remains visible.
                    rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.root).setVisibility(View.GONE);

                    loadMyProfile();
            }
        }
    }

    /**
     * Fetches the user's profile and, when "success" is 1, fills every section, wires the
     * popup-based edit icons and the hide checkboxes, builds the photo pager, and then calls
     * loadFields. All listeners are set again on each load, replacing the previous ones.
     */
    private void loadMyProfile() {
        // With "network_state" false or absent, no request is sent and only the offline toast
        // appears.
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""),
                    sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params = util.getAuthParams(params);
            client.post("https://www.lovematch.example/v2/homev1/qq_myprofile.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // This blocked check uses its own parse, so a body without "success"
                        // cannot stop the main block below from running.
                        if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        ResponseHelper responseHelper = new ResponseHelper(getActivity());
                        JSONObject jsonObj;
                        jsonObj = new JSONObject(responseHelper.getJSON(new String(responseBody, "UTF-8")));

                        // Any other "success" value leaves the screen untouched. On a reload the
                        // progress view therefore stays visible, because loadFields is not
                        // reached.
                        if (jsonObj.getInt("success") == 1) {

                            // An empty string shows "Not Specified". A missing key throws
                            // JSONException, which skips everything after it through the outer
                            // catch, including loadFields.
                            if (jsonObj.getString("mydrink").equals("")) {
                                ((TextView) rootView.findViewById(R.id.drink_value)).setText("Not Specified");
                            } else {
                                ((TextView) rootView.findViewById(R.id.drink_value)).setText(jsonObj.getString("mydrink"));
                            }
                            if (jsonObj.getString("mysmoke").equals("")) {
                                ((TextView) rootView.findViewById(R.id.smoke_value)).setText("Not Specified");
                            } else {
                                ((TextView) rootView.findViewById(R.id.smoke_value)).setText(jsonObj.getString("mysmoke"));
                            }
                            if (jsonObj.getString("myeat").equals("")) {
                                ((TextView) rootView.findViewById(R.id.eat_value)).setText("Not Specified");
                            } else {
                                ((TextView) rootView.findViewById(R.id.eat_value)).setText(jsonObj.getString("myeat"));
                            }
                            // The eating popup is a full-screen single-choice list built from
                            // eatArray. A tap writes the label, posts the choice, and closes the
                            // popup. Other single-choice popups below follow the same pattern with
                            // their own array, label and save method.
                            rootView.findViewById(R.id.edit_icon_eating).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    // popup_educationselect is the shared single-choice layout.
                                    // Only the title text differs between the eating, drinking,
                                    // smoking and non-"fb" popups.
                                    View popupView = inflater1.inflate(R.layout.popup_educationselect, null);
                                    ((TextView) popupView.findViewById(R.id.popup_title)).setText("Eating");
                                    ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                        @Override
                                        public int getCount() {
                                            // The row count follows eatArray, which loadFields
                                            // fills, so this popup depends on that request having
                                            // finished.
                                            return eatArray.length;
                                        }

                                        @Override
                                        public Object getItem(int i) {
                                            return eatArray[i];
                                        }

                                        @Override
                                        public long getItemId(int i) {
                                            return i;
                                        }

                                        @Override
                                        public View getView(final int position, View convertView, ViewGroup parent) {
                                            // The usual holder pattern applies. A new holder is
                                            // allocated on every call but is replaced by the
                                            // tagged one when Android passes in a recycled row.
                                            ViewHolder holder = new ViewHolder();
                                            if (convertView == null) {
                                                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_professionlist, parent, false);
                                                holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                convertView.setTag(holder);
                                            } else {
                                                holder = (ViewHolder) convertView.getTag();
                                            }

                                            // The click listener is set again on every bind. A
                                            // recycled row then captures its current position and
                                            // posts the matching entry, not the one it showed
                                            // before.
                                            holder.txt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((TextView) rootView.findViewById(R.id.eat_value)).setText(eatArray[position]);
                                                    eatSelect(position);
                                                    // Dismisses the popup this adapter belongs to,
                                                    // because popupWindow is assigned to it right after
                                                    // the adapter is set.
                                                    popupWindow.dismiss();
                                                }
                                            });

                                            holder.txt.setText(eatArray[position]);
                                            return convertView;
                                        }

                                        class ViewHolder {
                                            TextView txt;
                                        }
                                    });

                                    // MATCH_PARENT in both dimensions makes the popup cover the
                                    // fragment's window. Gravity.FILL with zero offsets anchors it
                                    // to the whole area.
                                    popupWindow = new PopupWindow(
                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                    popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);

                                    // Sets a drawable as the background of this window
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                    ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                }
                            });
                            // Mirrors the eating popup, using drinkArray, the drink_value label
                            // and drinkSelect.
                            rootView.findViewById(R.id.edit_icon_drinking).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View popupView = inflater1.inflate(R.layout.popup_educationselect, null);
                                    ((TextView) popupView.findViewById(R.id.popup_title)).setText("Drinking");
                                    ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                        @Override
                                        public int getCount() {
                                            return drinkArray.length;
                                        }

                                        @Override
                                        public Object getItem(int i) {
                                            return drinkArray[i];
                                        }

                                        @Override
                                        public long getItemId(int i) {
                                            return i;
                                        }

                                        @Override
                                        public View getView(final int position, View convertView, ViewGroup parent) {
                                            ViewHolder holder = new ViewHolder();
                                            if (convertView == null) {
                                                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_professionlist, parent, false);
                                                holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                convertView.setTag(holder);
                                            } else {
                                                holder = (ViewHolder) convertView.getTag();
                                            }

                                            holder.txt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((TextView) rootView.findViewById(R.id.drink_value)).setText(drinkArray[position]);
                                                    drinkSelect(position);
                                                    popupWindow.dismiss();
                                                }
                                            });

                                            holder.txt.setText(drinkArray[position]);
                                            return convertView;
                                        }

                                        class ViewHolder {
                                            TextView txt;
                                        }
                                    });

                                    popupWindow = new PopupWindow(
                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                    popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);

                                    // Sets a drawable as the background of this window
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                    ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                }
                            });
                            // Profession editing has two forms. For a workType of "fb" it is a
                            // multi-select list with a save button over newWorkJSONArray.
                            // Otherwise it is a single-choice list over professionArray.
                            rootView.findViewById(R.id.edit_icon_prof).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // workType is set by loadFields. Tapping this icon before that
                                    // request finishes leaves it null.
                                    if (workType.equals("fb")) {
                                        // Resetting the flag on each opening means a dismissal
                                        // without a valid save rolls the working copy back.
                                        workSelected = false;
                                        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.multiselect_popup, null);

                                        ((TextView) popupView.findViewById(R.id.popup_title)).setText("Profession");

                                        // Save counts the rows whose status is above zero. For
                                        // example, statuses "0","1","0" give a count of 1, so the
                                        // save goes through. All zeros instead show the
                                        // interests_status_myprofile message and leave the popup
                                        // open.
                                        popupView.findViewById(R.id.edu_save_button).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    int status_count = 0;

                                                    for (int i = 0; i < newWorkJSONArray.length(); i++) {
                                                        // org.json's getInt also parses numeric strings, so
                                                        // the "0" and "1" strings written by the row toggle
                                                        // count correctly here.
                                                        if (newWorkJSONArray.getJSONObject(i).getInt("status") > 0) {
                                                            status_count++;
                                                        }
                                                    }
                                                    if (status_count > 0) {
                                                        popupView.findViewById(R.id.interests_status_myprofile).setVisibility(View.GONE);
                                                        // The flag is set before dismiss because the dismiss
                                                        // listener reads it to copy the working array into
                                                        // workJSONArray. professionFbSelect is called before
                                                        // dismiss, so the working array is posted before
                                                        // that copy is made.
                                                        workSelected = true;
                                                        professionFbSelect();
                                                        popupWindow.dismiss();
                                                    } else {
                                                        popupView.findViewById(R.id.interests_status_myprofile).setVisibility(View.VISIBLE);
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                            @Override
                                            public int getCount() {
                                                // Rows come from the working copy, so unsaved
                                                // toggles show in the list.
                                                return newWorkJSONArray.length();
                                            }

                                            @Override
                                            public Object getItem(int i) {
                                                Object obj = null;
                                                try {
                                                    obj = newWorkJSONArray.get(i);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return obj;
                                            }

                                            @Override
                                            public long getItemId(int i) {
                                                return i;
                                            }

                                            @Override
                                            public View getView(final int position, View convertView, ViewGroup parent) {
                                                ViewHolder holder = new ViewHolder();
                                                if (convertView == null) {
                                                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_multilist, parent, false);
                                                    holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                    holder.selected = convertView.findViewById(R.id.selected);
                                                    holder.root = convertView.findViewById(R.id.list_row);
                                                    convertView.setTag(holder);
                                                } else {
                                                    holder = (ViewHolder) convertView.getTag();
                                                }
                                                // Tapping a row flips "0" to "1". Any other status
                                                // value, such as "1", becomes "0". The new value is
                                                // stored as a string in the working copy only.
                                                holder.root.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        String isSelected = null;
                                                        try {
                                                            isSelected = newWorkJSONArray.getJSONObject(position).getString("status");
                                                            newWorkJSONArray.getJSONObject(position).put("status", isSelected.equals("0") ? "1" : "0");
                                                            // Rebinding all rows redraws the tick and text
                                                            // colour from the changed status.
                                                            notifyDataSetChanged();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                try {
                                                    holder.txt.setText(newWorkJSONArray.getJSONObject(position).getString("value"));
                                                    // A status above zero shows the tick and the
                                                    // selected text colour. Zero hides the tick and uses
                                                    // the unselected colour.
                                                    if (newWorkJSONArray.getJSONObject(position).getInt("status") > 0) {
                                                        holder.selected.setVisibility(View.VISIBLE);
                                                        holder.txt.setTextColor(Color.parseColor("#5394e4"));
                                                    } else {
                                                        holder.selected.setVisibility(View.GONE);
                                                        holder.txt.setTextColor(Color.parseColor("#2d2d2d"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return convertView;
                                            }

                                            class ViewHolder {
                                                TextView txt;
                                                View selected;
                                                public View root;
                                            }
                                        });

                                        // This popup differs from the single-choice ones only in
                                        // its dismiss listener, which settles the two arrays
                                        // however the popup is closed.
                                        popupWindow = new PopupWindow(
                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                if (!workSelected) {
                                                    // Dismissing the popup without a successful save
                                                    // points the working array back at the last accepted
                                                    // array. A later session therefore starts from what
                                                    // was saved, not from toggles that were abandoned.
                                                    // The working array is a separate copy, so the
                                                    // abandoned toggles are discarded with it.
                                                    newWorkJSONArray = copyArray(workJSONArray);
                                                } else {
                                                    // After a successful save, the accepted array takes
                                                    // a copy of the edited one, so the two fields stay
                                                    // separate instances.
                                                    workJSONArray = copyArray(newWorkJSONArray);
                                                }
                                            }
                                        });
                                        popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                        popupWindow.setOutsideTouchable(true);
                                        popupWindow.setFocusable(true);

                                        // Sets a drawable as the background of this window
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                        ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                    } else {
                                        // The non-"fb" form is a single-choice list. A tap sets
                                        // the myprofession label and posts the entry through
                                        // professionSelect.
                                        LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View popupView = inflater1.inflate(R.layout.popup_educationselect, null);
                                        ((TextView) popupView.findViewById(R.id.popup_title)).setText("Profession");
                                        ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                            @Override
                                            public int getCount() {
                                                return professionArray.length;
                                            }

                                            @Override
                                            public Object getItem(int i) {
                                                return professionArray[i];
                                            }

                                            @Override
                                            public long getItemId(int i) {
                                                return i;
                                            }

                                            @Override
                                            public View getView(final int position, View convertView, ViewGroup parent) {
                                                ViewHolder holder = new ViewHolder();
                                                if (convertView == null) {
                                                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_professionlist, parent, false);
                                                    holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                    convertView.setTag(holder);
                                                } else {
                                                    holder = (ViewHolder) convertView.getTag();
                                                }

                                                holder.txt.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ((TextView) rootView.findViewById(R.id.myprofession)).setText(professionArray[position]);
                                                        // professionSelect shows a toast if its request
                                                        // fails, but the label set above stays as chosen.
                                                        professionSelect(position);
                                                        popupWindow.dismiss();
                                                    }
                                                });

                                                holder.txt.setText(professionArray[position]);
                                                return convertView;
                                            }

                                            class ViewHolder {
                                                TextView txt;
                                            }
                                        });

                                        popupWindow = new PopupWindow(
                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                        popupWindow.setOutsideTouchable(true);
                                        popupWindow.setFocusable(true);

                                        // Sets a drawable as the background of this window
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                        ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                    }
                                }
                            });
                            // Education editing follows profession exactly. "fb" gives a
                            // multi-select over newEducationJSONArray saved through
                            // educationFbSelect; any other type gives a single-choice list over
                            // educationArray saved through educationSelect.
                            rootView.findViewById(R.id.edit_icon_background).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (eduType.equals("fb")) {
                                        // Cleared on every opening so an unsaved dismissal
                                        // restores the accepted array.
                                        eduSelected = false;

                                        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.multiselect_popup, null);
                                        ((TextView) popupView.findViewById(R.id.popup_title)).setText("Education");
                                        // As with profession, at least one row must have a status
                                        // above zero before the array is posted. Otherwise the
                                        // status message stays visible.
                                        popupView.findViewById(R.id.edu_save_button).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    int status_count = 0;
                                                    for (int i = 0; i < newEducationJSONArray.length(); i++) {
                                                        if (newEducationJSONArray.getJSONObject(i).getInt("status") > 0) {
                                                            status_count++;
                                                        }
                                                    }
                                                    if (status_count > 0) {
                                                        popupView.findViewById(R.id.interests_status_myprofile).setVisibility(View.GONE);
                                                        // The flag is set before dismiss so the dismiss
                                                        // listener copies the saved selection into
                                                        // educationJSONArray.
                                                        eduSelected = true;
                                                        educationFbSelect();
                                                        popupWindow.dismiss();
                                                    } else {
                                                        popupView.findViewById(R.id.interests_status_myprofile).setVisibility(View.VISIBLE);
                                                    }
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        });
                                        ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                            @Override
                                            public int getCount() {
                                                return newEducationJSONArray.length();
                                            }

                                            @Override
                                            public Object getItem(int i) {
                                                Object obj = null;
                                                try {
                                                    obj = newEducationJSONArray.get(i);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return obj;
                                            }

                                            @Override
                                            public long getItemId(int i) {
                                                return i;
                                            }

                                            @Override
                                            public View getView(final int position, View convertView, ViewGroup parent) {
                                                ViewHolder holder = new ViewHolder();
                                                if (convertView == null) {
                                                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_multilist, parent, false);
                                                    holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                    holder.selected = convertView.findViewById(R.id.selected);
                                                    holder.root = convertView.findViewById(R.id.list_row);
                                                    convertView.setTag(holder);
                                                } else {
                                                    holder = (ViewHolder) convertView.getTag();
                                                }
                                                holder.root.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        String isSelected = null;
                                                        try {
                                                            // This uses the same flip rule as the profession
                                                            // rows: "0" becomes "1" and anything else becomes
                                                            // "0".
                                                            isSelected = newEducationJSONArray.getJSONObject(position).getString("status");
                                                            newEducationJSONArray.getJSONObject(position).put("status", isSelected.equals("0") ? "1" : "0");
                                                            notifyDataSetChanged();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                try {
                                                    holder.txt.setText(newEducationJSONArray.getJSONObject(position).getString("value"));
                                                    // The status controls the tick and the text colour,
                                                    // as in the profession list.
                                                    if (newEducationJSONArray.getJSONObject(position).getInt("status") > 0) {
                                                        holder.selected.setVisibility(View.VISIBLE);
                                                        holder.txt.setTextColor(Color.parseColor("#5394e4"));
                                                    } else {
                                                        holder.selected.setVisibility(View.GONE);
                                                        holder.txt.setTextColor(Color.parseColor("#2d2d2d"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return convertView;
                                            }

                                            class ViewHolder {
                                                TextView txt;
                                                View selected;
                                                public View root;
                                            }
                                        });

                                        popupWindow = new PopupWindow(
                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                if (!eduSelected) {
                                                    // This mirrors the profession popup. Without a
                                                    // confirmed save, the working education array is
                                                    // reset to a copy of the accepted one. Because
                                                    // loadFields gives the working name its own copy,
                                                    // status toggles made in the popup are discarded.
                                                    newEducationJSONArray = copyArray(educationJSONArray);
                                                } else {
                                                    // A confirmed save promotes a copy of the working
                                                    // array to the accepted one, so the next popup opens
                                                    // with the saved selection.
                                                    educationJSONArray = copyArray(newEducationJSONArray);
                                                }
                                            }
                                        });
                                        popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                        popupWindow.setOutsideTouchable(true);
                                        popupWindow.setFocusable(true);

                                        // Sets a drawable as the background of this window
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                        ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);

                                    } else {
                                        // The single-choice education popup writes
                                        // myprofile_education and posts through educationSelect,
                                        // whose failure handler is empty.
                                        LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View popupView = inflater1.inflate(R.layout.popup_educationselect, null);
                                        ((TextView) popupView.findViewById(R.id.popup_title)).setText("Education");
                                        ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                            @Override
                                            public int getCount() {
                                                return educationArray.length;
                                            }

                                            @Override
                                            public Object getItem(int i) {
                                                return educationArray[i];
                                            }

                                            @Override
                                            public long getItemId(int i) {
                                                return i;
                                            }

                                            @Override
                                            public View getView(final int position, View convertView, ViewGroup parent) {
                                                ViewHolder holder = new ViewHolder();
                                                if (convertView == null) {
                                                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_professionlist, parent, false);
                                                    holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                    convertView.setTag(holder);
                                                } else {
                                                    holder = (ViewHolder) convertView.getTag();
                                                }

                                                holder.txt.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ((TextView) rootView.findViewById(R.id.myprofile_education)).setText(educationArray[position]);
                                                        educationSelect(position);
                                                        popupWindow.dismiss();
                                                    }
                                                });

                                                holder.txt.setText(educationArray[position]);
                                                return convertView;
                                            }

                                            class ViewHolder {
                                                TextView txt;
                                            }
                                        });

                                        popupWindow = new PopupWindow(
                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                        popupWindow.setOutsideTouchable(true);
                                        popupWindow.setFocusable(true);

                                        // Sets a drawable as the background of this window
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                        ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                    }
                                }
                            });

                            // Mirrors the eating popup with smokeArray, the smoke_value label and
                            // smokeSelect.
                            rootView.findViewById(R.id.edit_icon_smoking).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View popupView = inflater1.inflate(R.layout.popup_educationselect, null);
                                    ((TextView) popupView.findViewById(R.id.popup_title)).setText("Smoking");
                                    ((ListView) popupView.findViewById(R.id.profession_list)).setAdapter(new BaseAdapter() {
                                        @Override
                                        public int getCount() {
                                            return smokeArray.length;
                                        }

                                        @Override
                                        public Object getItem(int i) {
                                            return smokeArray[i];
                                        }

                                        @Override
                                        public long getItemId(int i) {
                                            return i;
                                        }

                                        @Override
                                        public View getView(final int position, View convertView, ViewGroup parent) {
                                            ViewHolder holder = new ViewHolder();
                                            if (convertView == null) {
                                                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_professionlist, parent, false);
                                                holder.txt = (TextView) convertView.findViewById(R.id.popup_list_row);
                                                convertView.setTag(holder);
                                            } else {
                                                holder = (ViewHolder) convertView.getTag();
                                            }

                                            holder.txt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((TextView) rootView.findViewById(R.id.smoke_value)).setText(smokeArray[position]);
                                                    smokeSelect(position);
                                                    popupWindow.dismiss();
                                                }
                                            });

                                            holder.txt.setText(smokeArray[position]);
                                            return convertView;
                                        }

                                        class ViewHolder {
                                            TextView txt;
                                        }
                                    });

                                    popupWindow = new PopupWindow(
                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                    popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);

                                    // Sets a drawable as the background of this window
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                    ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
                                }
                            });

                            // The host's thumbnail is built as image_path + "/" + myimage. Any
                            // failure here is ignored so the rest of the profile still loads.
                            try {
                                ((NewBaseActivity)getActivity()).setThumbnail(jsonObj.getString("image_path") + "/" + jsonObj.getString("myimage"));
                            } catch (Exception e) {
                            }
                            // "mystatus" comes from the preferences, not this response. "0" or a
                            // missing key shows the upgrade button, and any other value hides it.
                            if (!sharedPreferences.getString("mystatus", "0").equals("0")) {
                                rootView.findViewById(R.id.myprofile_upgrade).setVisibility(View.GONE);
                            } else {
                                rootView.findViewById(R.id.myprofile_upgrade).setVisibility(View.VISIBLE);
                            }

                            // The upgrade popup is opened with "myprofile" as its first argument.
                            // The hide checkboxes pass their own flag names instead.
                            rootView.findViewById(R.id.myprofile_upgrade).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((NewBaseActivity)getActivity()).showUpgradePopup("myprofile", "", "");
                                }
                            });

                            // Listeners are detached before the server state is applied. Otherwise
                            // the setChecked calls below would fire updateHide or the upgrade
                            // popup for changes the user never made.
                            ageCheckbox.setOnCheckedChangeListener(null);
                            cityCheckbox.setOnCheckedChangeListener(null);
                            educationCheckbox.setOnCheckedChangeListener(null);
                            professionCheckbox.setOnCheckedChangeListener(null);
                            // A flag of 0 leaves the box unchecked, and any other integer checks
                            // it. For example, "hideage": 1 checks the age box.
                            if (jsonObj.getInt("hideage") == 0) {
                                ageCheckbox.setChecked(false);
                            } else {
                                ageCheckbox.setChecked(true);
                            }
                            if (jsonObj.getInt("hidecity") == 0) {
                                cityCheckbox.setChecked(false);
                            } else {
                                cityCheckbox.setChecked(true);
                            }
                            if (jsonObj.getInt("hideeducation") == 0) {
                                educationCheckbox.setChecked(false);
                            } else {
                                educationCheckbox.setChecked(true);
                            }
                            if (jsonObj.getInt("hideprofession") == 0) {
                                professionCheckbox.setChecked(false);
                            } else {
                                professionCheckbox.setChecked(true);
                            }

                            // Only checking is acted on; unchecking sends nothing. A non-"0"
                            // "mystatus" posts "agehide". Otherwise the box is unchecked again,
                            // which re-enters this listener with false and so does nothing, and
                            // the upgrade popup opens.
                            ageCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        if (!sharedPreferences.getString("mystatus", "0").equals("0")) {
                                            updateHide("agehide");
                                        } else {
                                            ageCheckbox.setChecked(false);
                                            showPopup("agehide");
                                        }
                                    }
                                }
                            });

                            // Same rule as age, posting "cityhide" or showing the popup with that
                            // name.
                            cityCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        if (!sharedPreferences.getString("mystatus", "0").equals("0")) {
                                            updateHide("cityhide");
                                        } else {
                                            cityCheckbox.setChecked(false);
                                            showPopup("cityhide");
                                        }
                                    }
                                }
                            });

                            // Same rule again for profession, bound to chkbox3, with
                            // "professionhide".
                            professionCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        if (!sharedPreferences.getString("mystatus", "0").equals("0")) {
                                            updateHide("professionhide");
                                        } else {
                                            professionCheckbox.setChecked(false);
                                            showPopup("professionhide");
                                        }
                                    }
                                }
                            });

                            // Same rule for education, bound to chkbox4, with "educationhide".
                            educationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        if (!sharedPreferences.getString("mystatus", "0").equals("0")) {
                                            updateHide("educationhide");
                                        } else {
                                            educationCheckbox.setChecked(false);
                                            showPopup("educationhide");
                                        }
                                    }
                                }
                            });
                            // "myphotos" has two shapes here. When empty, the main image path is
                            // appended as a plain string and read with getString. Otherwise each
                            // entry is an object read through its "image" key. The two adapters
                            // below match these shapes.
                            photosList = jsonObj.getJSONArray("myphotos");
                            if (photosList.length() == 0) {
                                rootView.findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                rootView.findViewById(R.id.indicator_1).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                // Appending the main image gives the pager one page, even though
                                // every thumbnail and indicator is hidden. The pager then shows
                                // the main picture in place of an empty list.
                                photosList.put(jsonObj.getString("image_path") + "/" + jsonObj.getString("myimage"));
                                ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setAdapter(new PagerAdapter() {
                                    @Override
                                    public int getCount() {
                                        // The count is read live from photosList each time the
                                        // pager asks. Later changes to that array change the page
                                        // count on the next refresh.
                                        int count = 0;
                                        try {
                                            count = photosList.length();
                                        } catch (Exception e) {
                                        }
                                        return count;
                                    }

                                    @Override
                                    public void destroyItem(ViewGroup container, int indexPhoto, Object object) {
                                        // The cast assumes viewpager_photo's root is a
                                        // RelativeLayout, since instantiateItem returns that
                                        // inflated root.
                                        container.removeView((RelativeLayout) object);
                                    }

                                    @Override
                                    public boolean isViewFromObject(View view, Object object) {
                                        // instantiateItem returns the page view itself as the key,
                                        // so plain identity is enough to match it.
                                        return (view == object);
                                    }

                                    @Override
                                    public Object instantiateItem(ViewGroup container, final int indexPhoto) {
                                        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_photo, container, false);
                                        ImageView img = (ImageView) convertView.findViewById(R.id.viewpager_pic);
                                        try {
                                            ImageLoader.getInstance().displayImage(photosList.getString(indexPhoto), img);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        container.addView(convertView);
                                        return convertView;
                                    }
                                });
                            } else {
                                // Thumbnails are filled for one to five photos. Used slots become
                                // visible and unused ones gone. Only the first indicator is
                                // visible; the others for present photos are INVISIBLE so they
                                // keep their space. A count above five matches no case, so
                                // visibility is left as it was.
                                switch (photosList.length()) {
                                    case 1:
                                        // Each thumbnail loads the "image" URL of the matching
                                        // entry through the shared ImageLoader instance.
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_1));

                                        rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_2).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                        break;

                                    case 2:
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_2));

                                        rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                        break;

                                    case 3:
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_3));

                                        rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                        break;
                                    case 4:
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(3).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_4));

                                        rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                        break;
                                    case 5:
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(3).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_4));
                                        ImageLoader.getInstance().displayImage(photosList.getJSONObject(4).getString("image"), (ImageView) rootView.findViewById(R.id.thumbnail_5));

                                        rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.thumbnail_5).setVisibility(View.VISIBLE);

                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.INVISIBLE);

                                        break;
                                }
                                ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).clearOnPageChangeListeners();
                                ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    // Before this listener is added, earlier page-change listeners
                                    // are cleared, so repeated reloads leave only one. On
                                    // selection, every indicator for an existing photo is set
                                    // INVISIBLE and then the selected one is shown. For example,
                                    // with three photos, page 2 shows indicator_3.
                                    @Override
                                    public void onPageSelected(int indexPhoto) {
                                        // The photo count is read when the page changes, so it
                                        // tracks photosList as it is at that time. A count above
                                        // five matches no case and leaves the indicators
                                        // unchanged.
                                        switch (photosList.length()) {
                                            case 1:
                                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                                switch (indexPhoto) {
                                                    case 0:
                                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                                break;
                                            case 2:
                                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                                switch (indexPhoto) {
                                                    case 0:
                                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 1:
                                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                                break;
                                            case 3:
                                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                                switch (indexPhoto) {
                                                    case 0:
                                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 1:
                                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                                break;
                                            case 4:
                                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);

                                                switch (indexPhoto) {
                                                    case 0:
                                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 1:
                                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 3:
                                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                                break;
                                            case 5:
                                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.indicator_5).setVisibility(View.INVISIBLE);

                                                switch (indexPhoto) {
                                                    case 0:
                                                        rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 1:
                                                        rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 3:
                                                        rootView.findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);
                                                        break;
                                                    case 4:
                                                        rootView.findViewById(R.id.indicator_5).setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                                break;
                                        }

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });

                                ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setAdapter(new PagerAdapter() {
                                    // This adapter serves the real-photo case. Each page loads its
                                    // entry's "image" URL, and a tap opens the photo screen at
                                    // that page's index.
                                    @Override
                                    public int getCount() {
                                        int count = 0;
                                        try {
                                            count = photosList.length();
                                        } catch (Exception e) {
                                        }
                                        return count;
                                    }

                                    @Override
                                    public void destroyItem(ViewGroup container, int indexPhoto, Object object) {
                                        container.removeView((RelativeLayout) object);
                                    }

                                    @Override
                                    public boolean isViewFromObject(View view, Object object) {
                                        return (view == object);
                                    }

                                    @Override
                                    public Object instantiateItem(ViewGroup container, final int indexPhoto) {
                                        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_photo, container, false);
                                        ImageView img = (ImageView) convertView.findViewById(R.id.viewpager_pic);

                                        View root = convertView.findViewById(R.id.viewpager_root);
                                        // Opening with code 1001 means a successful return reloads
                                        // the profile through onActivityResult, if the host passes
                                        // the result on.
                                        root.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().startActivityForResult(new Intent(getActivity(), NewPhotosActivity.class).putExtra("current", indexPhoto), 1001);
                                            }
                                        });
                                        try {
                                            // A JSONException here, such as an entry without
                                            // "image", leaves the page blank but still adds it.
                                            ImageLoader.getInstance().displayImage(photosList.getJSONObject(indexPhoto).getString("image"), img);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        container.addView(convertView);
                                        return convertView;
                                    }
                                });
                                ((ViewPager) rootView.findViewById(R.id.myprofile_mainpager)).setCurrentItem(0, true);
                            }
                            // "photo_count" is checked apart from "myphotos". A count of 0 hides
                            // all thumbnails and indicators even if the switch above just showed
                            // some.
                            if (jsonObj.getInt("photo_count") == 0) {
                                rootView.findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_5).setVisibility(View.GONE);

                                rootView.findViewById(R.id.indicator_1).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_5).setVisibility(View.GONE);
                            }
                            ((TextView) rootView.findViewById(R.id.header_title)).setText(jsonObj.getString("myname") + ", ");
                            ((TextView) rootView.findViewById(R.id.header_place)).setText(jsonObj.getString("myage") + ", " + jsonObj.getString("mycity"));
                            ((ImageView) rootView.findViewById(R.id.mobile_verify_icon)).setImageDrawable(jsonObj.getString("mymobilenumberstatus").equals("0") ? getActivity().getResources().getDrawable(R.drawable.mobile_verify_normal) : getActivity().getResources().getDrawable(R.drawable.mobile_verify_focus));
                            ((ImageView) rootView.findViewById(R.id.fb_verify_icon)).setImageDrawable((!jsonObj.getString("myfbstatus").equals("") && !jsonObj.getString("myfbstatus").equals("Not Verified")) ? getActivity().getResources().getDrawable(R.drawable.fb_verify_focus) : getActivity().getResources().getDrawable(R.drawable.fb_verify_normal));

                            ((ImageView) rootView.findViewById(R.id.info_mobile_verified)).setImageDrawable(jsonObj.getString("mymobilenumberstatus").equals("0") ? getActivity().getResources().getDrawable(R.drawable.mobile_verify_normal) : getActivity().getResources().getDrawable(R.drawable.mobile_verify_focus));
                            ((ImageView) rootView.findViewById(R.id.info_fb_verified)).setImageDrawable((!jsonObj.getString("myfbstatus").equals("") && !jsonObj.getString("myfbstatus").equals("Not Verified")) ? getActivity().getResources().getDrawable(R.drawable.fb_verify_focus) : getActivity().getResources().getDrawable(R.drawable.fb_verify_normal));

                            ((TextView) rootView.findViewById(R.id.prof_qmatch)).setText(jsonObj.getString("myprofession1"));
                            ((TextView) rootView.findViewById(R.id.edu_qmatch)).setText(jsonObj.getString("myeducation1"));

                            // A status of "0" shows "Not Verified" with no end icon. Any other
                            // value shows "mobile_number" with the verified icon in the end
                            // position.
                            if (jsonObj.getString("mymobilenumberstatus").equals("0")) {
                                ((TextView) rootView.findViewById(R.id.mymobile_number)).setText("Not Verified");
                                ((TextView) rootView.findViewById(R.id.mymobile_number)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            } else {
                                ((TextView) rootView.findViewById(R.id.mymobile_number)).setText(jsonObj.getString("mobile_number"));
                                ((TextView) rootView.findViewById(R.id.mymobile_number)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.verified_icon1), null);
                            }
                            // An empty or "Not Verified" status is treated as unverified. Any
                            // other value is shown as it arrives, with the verified icon.
                            if (jsonObj.getString("myfbstatus").equals("") || jsonObj.getString("myfbstatus").equals("Not Verified")) {
                                ((TextView) rootView.findViewById(R.id.fb_text)).setText("Not Verified");
                                ((TextView) rootView.findViewById(R.id.fb_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            } else {
                                ((TextView) rootView.findViewById(R.id.fb_text)).setText(jsonObj.getString("myfbstatus"));
                                ((TextView) rootView.findViewById(R.id.fb_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.verified_icon1), null);
                            }

                            ((TextView) rootView.findViewById(R.id.myprofile_education)).setText(Html.fromHtml(jsonObj.getString("myeducation")));
                            ((TextView) rootView.findViewById(R.id.myprofession)).setText(Html.fromHtml(jsonObj.getString("myprofession")));

                            // URLDecoder turns "+" into a space and %xx sequences into characters,
                            // so a made-up "hi+there%21" becomes "hi there!". A malformed sequence
                            // throws, which skips the rest of this load, including loadFields.
                            about = URLDecoder.decode(jsonObj.getString("myaboutme"), "UTF-8");
                            // The emptiness check uses the raw value. Any non-empty string, even
                            // one that decodes to blank text, shows its decoded form.
                            if (jsonObj.getString("myaboutme").equals("")) {
                                ((TextView) rootView.findViewById(R.id.about_me_myprofile)).setText("Not Specified");
                            } else {
                                ((TextView) rootView.findViewById(R.id.about_me_myprofile)).setText(URLDecoder.decode(jsonObj.getString("myaboutme"), "UTF-8"));
                            }

                            // A status of 0 shows the about-me status marker, and any other
                            // integer hides it.
                            if(jsonObj.getInt("myaboutmestatus")== 0){
                                rootView.findViewById(R.id.about_me_status_myprofile).setVisibility(View.VISIBLE);
                            }
                            else {
                                rootView.findViewById(R.id.about_me_status_myprofile).setVisibility(View.GONE);
                            }

                            // This array is kept in the field, and the edit icon hands it to
                            // EditInterestsActivity as text.
                            interests = jsonObj.getJSONArray("myinterests");

                            // An empty list gives one "Not specified" chip with no background
                            // drawable. A non-empty list gives one styled chip per interest.
                            if (interests.length() == 0) {
                                interestsContainer = (FlowLayout) rootView.findViewById(R.id.myinterests_container);
                                // post queues the chip building on the container's message queue.
                                // It runs after this callback returns, and so after loadFields has
                                // been called.
                                interestsContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                            // The 10 dp right and bottom margins space the chips
                                            // in the FlowLayout. At 320 dpi that is 20 px each.
                                            lp.setMargins(0, 0, dpToPx(10), dpToPx(10));
                                            TextView tv1 = new TextView(getActivity());
                                            tv1.setPadding(dpToPx(15), dpToPx(5), dpToPx(15), dpToPx(5));
                                            tv1.setLayoutParams(lp);
                                            tv1.setText("Not specified");
                                            tv1.setTextSize(14);
                                            tv1.setTextColor(Color.parseColor("#757575"));
                                            interestsContainer.addView(tv1);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } else {
                                interestsContainer = (FlowLayout) rootView.findViewById(R.id.myinterests_container);
                                interestsContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failing entry is skipped and the loop goes on, so the
                                        // other interests still get chips.
                                        for (int i = 0; i < interests.length(); i++) {
                                            try {
                                                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                                lp.setMargins(0, 0, dpToPx(10), dpToPx(10));
                                                TextView tv1 = new TextView(getActivity());
                                                tv1.setPadding(dpToPx(15), dpToPx(5), dpToPx(15), dpToPx(5));
                                                tv1.setLayoutParams(lp);
                                                tv1.setText(interests.getString(i));
                                                tv1.setTextSize(14);
                                                tv1.setTextColor(Color.parseColor("#757575"));
                                                tv1.setBackgroundResource(R.drawable.interest_item);
                                                interestsContainer.addView(tv1);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                });
                            }

                            // loadFields runs only after every step above has succeeded. Its
                            // success handler is what hides the progress view and shows the
                            // content.
                            loadFields();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The whole handler is wrapped in a try, so any exception while showing the
                    // toast or the dialog is dropped.
                    try {
                        // Status 0 means no HTTP response arrived and shows the offline toast, as
                        // no network does. 401 hands off to the shared credential dialog.
                        if (statusCode == 0) {
                            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                        } else if (statusCode == 401) {
                            new HttpHelper(getActivity()).showDialog();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            // With no network state, only the toast appears. On a reload, the progress view set by
            // the caller therefore stays on screen.
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These are the working copies for the "fb" multi-select popups. loadFields gives them their
     * own copies, the popup rows toggle them, and the save methods post them.
     */
    private JSONArray newEducationJSONArray, newWorkJSONArray;

    /**
     * A round trip through the JSON text produces a deep copy, so nested objects such as
     * {"value":"A","status":"0"} are not shared with the source. If parsing the text fails, the
     * source itself is returned and the two fields then share one instance.
     */
    private static JSONArray copyArray(JSONArray source) {
        try {
            return new JSONArray(source.toString());
        } catch (JSONException e) {
            return source;
        }
    }

    /**
     * Posts the whole working education array with "educationsave" and the current eduType. On any
     * reply it clears the chips and reloads the profile, whatever "success" says.
     */
    private void educationFbSelect() {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("education", newEducationJSONArray);
        params.put("basic_edu_type", eduType);
        params.put("type", "educationsave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // Chips are cleared before the reload for the same reason as in
                    // onActivityResult: the load adds a fresh set.
                    interestsContainer.removeAllViews();
                    rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.root).setVisibility(View.GONE);

                    loadMyProfile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed post is ignored. By then the popup has closed and educationJSONArray
            // already holds the edited selection.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Works like educationFbSelect, with the "profession" working array, workType and
     * "professionsave". It also reloads on any reply.
     */
    private void professionFbSelect() {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("profession", newWorkJSONArray);
        params.put("basic_work_type", workType);
        params.put("type", "professionsave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    interestsContainer.removeAllViews();
                    rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.root).setVisibility(View.GONE);

                    loadMyProfile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Posts one chosen profession string. There is no reload afterwards, because the caller has
     * already written the label.
     */
    private void professionSelect(int position) {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        // position indexes professionArray as it was when the popup row was bound.
        params.put("profession", professionArray[position]);
        params.put("basic_work_type", workType);
        params.put("type", "professionsave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The null check skips the toast when the fragment has no activity by the time the
                // failure arrives.
                if (getActivity() != null) Toast.makeText(getActivity(), "Your profession could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts one chosen education string with "educationsave" and eduType. Its failure handler is
     * empty, so a failed save is not shown.
     */
    private void educationSelect(int position) {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("education", educationArray[position]);
        params.put("basic_edu_type", eduType);
        params.put("type", "educationsave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Posts the chosen smoking entry with "smokesave". Unlike the education and profession saves,
     * it sends no type field.
     */
    private void smokeSelect(int position) {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("smoke", smokeArray[position]);
        params.put("type", "smokesave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Posts the chosen eating entry with "eatsave". A failure shows a toast when an activity is
     * still attached.
     */
    private void eatSelect(int position) {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("eat", eatArray[position]);
        params.put("type", "eatsave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() != null) Toast.makeText(getActivity(), "Your eating choice could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the chosen drinking entry with "drinksave". Failures are not reported.
     */
    private void drinkSelect(int position) {
        HttpHelper util = new HttpHelper(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("drink", drinkArray[position]);
        params.put("type", "drinksave");
        params = util.getAuthParams(params);
        client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Fetches the option lists used by the edit popups and the two type fields, then reveals the
     * content. loadMyProfile calls it only after a successful profile parse.
     */
    private void loadFields() {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""),
                    sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params = util.getAuthParams(params);
            client.post("https://www.lovematch.example/v2/homev1/qq_profile_feilds.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        if (new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        ResponseHelper responseHelper = new ResponseHelper(getActivity());
                        JSONObject jsonObj = new JSONObject(responseHelper.getJSON(new String(responseBody, "UTF-8")));
                        eduType = jsonObj.getString("basic_edu_type");
                        workType = jsonObj.getString("basic_work_type");
                        // Each array is sized from the server list and copied entry by entry. For
                        // example, an "eat" list of three strings gives a three-element eatArray
                        // in the same order.
                        eatArray = new String[jsonObj.getJSONArray("eat").length()];
                        for (int i = 0; i < eatArray.length; i++) {
                            eatArray[i] = jsonObj.getJSONArray("eat").getString(i);
                        }
                        smokeArray = new String[jsonObj.getJSONArray("smoke").length()];
                        for (int i = 0; i < smokeArray.length; i++) {
                            smokeArray[i] = jsonObj.getJSONArray("smoke").getString(i);
                        }
                        drinkArray = new String[jsonObj.getJSONArray("drink").length()];
                        for (int i = 0; i < drinkArray.length; i++) {
                            drinkArray[i] = jsonObj.getJSONArray("drink").getString(i);
                        }
                        // For "fb", the education list holds objects with "value" and "status" for
                        // the multi-select popup. For any other type it is read as plain strings
                        // for the single-choice popup.
                        if (eduType.equals("fb")) {
                            educationJSONArray = jsonObj.getJSONArray("education");
                            // The working name starts on its own copy, so status toggles made in
                            // the popup stay out of the accepted array until saved.
                            newEducationJSONArray = copyArray(educationJSONArray);
                        } else {
                            educationArray = new String[jsonObj.getJSONArray("education").length()];
                            for (int i = 0; i < educationArray.length; i++) {
                                educationArray[i] = jsonObj.getJSONArray("education").getString(i);
                            }
                        }
                        // The same split applies to profession: objects for "fb", strings
                        // otherwise.
                        if (workType.equals("fb")) {
                            workJSONArray = jsonObj.getJSONArray("profession");
                            // As with education, the working profession array begins as a separate
                            // copy of the accepted one.
                            newWorkJSONArray = copyArray(workJSONArray);
                        } else {
                            professionArray = new String[jsonObj.getJSONArray("profession").length()];
                            for (int i = 0; i < professionArray.length; i++) {
                                professionArray[i] = jsonObj.getJSONArray("profession").getString(i);
                            }
                        }

                        // The content is shown only after all lists parse. Any exception above
                        // leaves the progress view in place.
                        rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        rootView.findViewById(R.id.root).setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // This uses the same rule as the profile load. A missing response shows the
                    // offline toast, and 401 raises the credential dialog.
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the host's upgrade popup with the hide flag name, such as "cityhide", as its first
     * argument.
     */
    private void showPopup(String type) {
        ((NewBaseActivity)getActivity()).showUpgradePopup(type, "", "");
    }

    /**
     * Posts a single hide flag. On failure with no response it shows the offline toast.
     */
    private void updateHide(final String type) {

        // The preferences are fetched again before the network state and credentials are read.
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""),
                    sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            // Only the flag name is sent, with no on or off value. The checkbox listeners call
            // this only when a box becomes checked.
            params.put("type", type);
            params = util.getAuthParams(params);
            client.post("https://www.lovematch.example/v2/homev1/qq_editmyprofile.php", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseHelper responseHelper = new ResponseHelper(getActivity());
                        JSONObject response;
                        response = new JSONObject(responseHelper.getJSON(new String(responseBody, "UTF-8")));
                        // A "success" of 10 goes to HttpHelper.onBlocked. No other value is acted
                        // on, and the checkbox keeps its checked state.
                        if (response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A missing response shows the offline toast; it is not resent.
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if (statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }
}
