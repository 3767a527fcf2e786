/*
 * Shows the list of users who liked the signed-in user, fetched page by page with authenticated
 * POST requests and loaded in more pages as the user scrolls near the end. onCreateView inflates
 * the layout and registers the adapter event receiver. 300 ms after onActivityCreated, the
 * fragment refreshes the notification dot, registers for refresh broadcasts and asks for the first
 * page. Every page callback advances the shared offset and clears the loading flag, which the
 * scroll listener checks before asking for more. The adapter calls back into
 * showBothLikeOtherPopup to show a full-screen mutual-like popup with both users' photos, squared
 * by center-cropping.
 */
package com.talvomex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvomex.adapters.LikesYouAdapter;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LikesYouFragment extends Fragment {

    /**
     * Inflated in onCreateView; the network callbacks and the popup use it to find views, so it
     * must be set before any request returns.
     */
    private View rootView;
    private ListView mListView;
    private SharedPreferences sharedPreferences;
    /**
     * Built only when the first page (start == 0) succeeds, so it is null before that;
     * eventReceiver and onActivityResult use it without a check.
     */
    private LikesYouAdapter mAdapter;
    /**
     * Holds one JSON object per listed user and is handed to the adapter, so later pages append to
     * this same list and then notify the adapter.
     */
    private ArrayList<JSONObject> mArrayList;
    private PopupWindow popupWindow;
    private ImageLoader imgLoader;
    /**
     * True while a page request started by scrolling is in flight, so onScroll does not start a
     * second one.
     */
    private boolean flag_loading;
    private View footerView;
    /**
     * Taken from the latest successful page response; profession is shown as the signed-in user's
     * profession in the mutual-like popup.
     */
    private String profession, myphoto;
    /**
     * Offset sent as the "start" parameter; 0 means the first page, which builds the list instead
     * of appending to it.
     */
    private int start;

    private TextView loaderText;
    /**
     * One of these is picked at random in onCreateView and shown while the first page loads.
     */
    String[] loaderTexts = {
            "Hey! Patience… searching for your honey..!",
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
            "Aside from being sexy what do you do for a living??",
    };

    private ImageView dummyImage;
    private int position1, position2, position3, position4;

    public LikesYouFragment() {
    }

    /**
     * Posts the stored credentials to the count endpoint, then shows the notification dot when
     * "header_total" is above zero and hides it otherwise.
     */
    private void updateCount() {

        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        HttpHelper util = new HttpHelper(getActivity());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params = util.getAuthParams(params);
        client.post("https://www.datingapp.example/v2/homev1/qq_get_count.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A "success" value of 10 hands control to HttpHelper.onBlocked; the body is
                    // parsed again below for the count, so this check does not stop the dot
                    // update.
                    JSONObject joy = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                    if (joy.getInt("success") == 10) {
                        new HttpHelper(getActivity()).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject mObject = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
					// getInt throws if "header_total" is missing, and the catch below then leaves
					// the dot as it was.
					if (mObject.getInt("header_total") > 0) {
                        rootView.findViewById(R.id.visit_notif_dot).setVisibility(View.VISIBLE);
					} else {
                        rootView.findViewById(R.id.visit_notif_dot).setVisibility(View.GONE);
					}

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
     * Registered in the delayed start-up runnable; each matching broadcast calls updateCount to
     * refresh the dot.
     */
    BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCount();
        }
    };

    /**
     * Registered in onCreateView; passes the broadcast's "position" and "type" extras to the
     * adapter's event method, so it needs mAdapter to exist.
     */
    BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.event(intent.getExtras().getInt("position"), intent.getExtras().getString("type"));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens to mqttReceiver when the delayed runnable returned early, so
        // each call is wrapped on its own.
        try {
            getActivity().unregisterReceiver(mqttReceiver);
        } catch (Exception iae) {
        }
        try {
            getActivity().unregisterReceiver(eventReceiver);
        } catch (Exception iae) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_likeyou, container, false);

        dummyImage = (ImageView) rootView.findViewById(R.id.dummy_pic);
        imgLoader = ImageLoader.getInstance();
        mListView = (ListView) rootView.findViewById(R.id.visitors_list);
        mListView.setVisibility(View.GONE);

        loaderText = (TextView) rootView.findViewById(R.id.loader_text);

        // With high set to length - 1 and low 0, nextInt(length) + 0 gives any index from 0 to
        // length - 1; for the 20 texts here that is 0 to 19.
        Random r = new Random();
        int low = 0;
        int high = loaderTexts.length - 1;
        int randomNumber = r.nextInt(high - low + 1) + low;

        loaderText.setText(loaderTexts[randomNumber]);

        rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);

        // Registered here rather than in the delayed runnable so adapter events are handled as
        // soon as the view exists.
        getActivity().registerReceiver(eventReceiver, new IntentFilter("match-intent"));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // The 300 ms delay runs the network start-up after the view is set up; by then the
        // fragment may be detached, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }

                updateCount();
                getActivity().registerReceiver(mqttReceiver, new IntentFilter("com.talvomex"));

                rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NewBaseActivity)getActivity()).openDrawer();
                    }
                });

                // The footer is added before the first setAdapter call and is shown only while a
                // further page loads.
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
                mListView.addFooterView(footerView);

                loadSkipped();

                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A scroll state of 2 is AbsListView.SCROLL_STATE_FLING; image loading
                        // pauses during a fling and resumes for any other state.
                        if (scrollState == 2) {
                            ImageLoader.getInstance().pause();
                        } else {
                            ImageLoader.getInstance().resume();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Loads more once the last visible row reaches the total count. The
                        // firstVisibleItem != 0 test stops a load when the whole list fits on
                        // screen. For example, first 5 + visible 6 >= total 11 triggers a load if
                        // none is running.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount && !flag_loading && (firstVisibleItem != 0)) {
                            flag_loading = true;
                            footerView.setVisibility(View.VISIBLE);
                            loadSkipped();
                        }
                    }

                });

            }
        }, 300);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 152 with RESULT_OK passes the returned "msg" extra to the adapter's
        // superLikeCallback.
        if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            mAdapter.superLikeCallback(data.getExtras().getString("msg"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fetches one page starting at the offset start; it sends nothing and shows a connection toast
     * when the stored "network_state" flag is false.
     */
    private void loadSkipped() {
        if (sharedPreferences.getBoolean("network_state", false)) {

            HttpHelper util = new HttpHelper(getActivity());

            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("start", start);
            params = util.getAuthParams(params);
            client.post("https://www.datingapp.example/v2/homev1/qq_likesyou.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        JSONObject joy = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // A "success" value of 10 calls onBlocked; parsing continues below and
                        // then shows the dialog branch, because 10 is neither 1 nor 2.
                        if (joy.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {

                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));

                        if (response.getInt("success") == 1) {

                            profession = response.getString("my_profession");
                            myphoto = response.getString("myphoto");

                            // The first page reveals the list, hides the progress spinner and
                            // builds a new list and adapter; later pages go to the else branch and
                            // append.
                            if (start == 0) {
                                mListView.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);

                                mArrayList = new ArrayList<>();

                                for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                                    mArrayList.add(response.getJSONArray("response").getJSONObject(i));

                                    // Each user's first photo is loaded into the same dummy_pic
                                    // view, one after another; the list entry itself is added
                                    // before this call.
                                    imgLoader.displayImage(response.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").getString(0), dummyImage);

                                    ((NewBaseActivity) getActivity()).refreshBadgeCounts();
                                }

                                mAdapter = new LikesYouAdapter(getActivity(), mArrayList, LikesYouFragment.this);
                                mListView.setAdapter(mAdapter);

                            } else {

                                // Later pages skip any user whose "userid" is already listed, so
                                // overlapping pages add no duplicate rows.
                                for (int i = 0; i < response.getJSONArray("response").length(); i++) {

                                    if (!exists(response.getJSONArray("response").getJSONObject(i))) {

                                        mArrayList.add(response.getJSONArray("response").getJSONObject(i));
                                        imgLoader.displayImage(response.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").getString(0), dummyImage);

                                        // Notify the newly listed user over their push channel
                                        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                        // The payload sent to the new user's channel carries the
                                        // signed-in user's name, id and thumbnail path, the stored
                                        // visitor text and type "notification".
                                        JSONObject actualData = new JSONObject();
                                        try {
                                            actualData.put("nick", sharedPreferences.getString("username", ""));
                                            actualData.put("to", sharedPreferences.getString("userid", ""));
                                            actualData.put("text", "visiter");
                                            actualData.put("channel", response.getJSONArray("response").getJSONObject(i).getString("userid"));
                                            actualData.put("message", sharedPreferences.getString("visitor_channel_text", ""));
                                            actualData.put("type", "notification");
                                            actualData.put("image", sharedPreferences.getString("mythumbpath", ""));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String url = "https://www.datingapp.example/pub?id=" + response.getJSONArray("response").getJSONObject(i).getString("userid");
                                        AsyncHttpClient client = new AsyncHttpClient();

                                        String encodedString = "";
                                        try {
                                            // URLEncoder uses form encoding, which turns spaces
                                            // into '+'; swapping '+' for "%20" gives
                                            // percent-encoded spaces, and a literal '+' is already
                                            // "%2B" so it is not affected.
                                            encodedString = URLEncoder.encode(actualData.toString(), "UTF-8").replace("+", "%20");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // If encoding fails, encodedString stays empty and the
                                        // request still goes out with that empty body.
                                        StringEntity entity = null;
                                        try {
                                            entity = new StringEntity(encodedString);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        // Sent with a JSON content type although the body is the
                                        // URL-encoded string; the result is ignored in both
                                        // callbacks.
                                        client.post(getActivity(), url, entity, "application/json", new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            }
                                        });

                                    }

                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            // The offset grows by every item the server returned, skipped
                            // duplicates included. For example, start 20 with 10 items, 2 of them
                            // duplicates, appends 8 rows and sets start to 30.
                            start += response.getJSONArray("response").length();

                            footerView.setVisibility(View.GONE);
                            flag_loading = false;

                        } else if (response.getInt("success") == 2) {

                            if (start == 0) {

                                mListView.setVisibility(View.GONE);
                                rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);

                                // The empty-state button opens QuickMatchesFragment through the
                                // host activity.
                                rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((NewBaseActivity) getActivity()).showFragment(new QuickMatchesFragment());
                                    }
                                });

                                ((TextView) rootView.findViewById(R.id.no_visitors_txt)).setText(response.getString("msg"));
                            } else {
                                footerView.setVisibility(View.GONE);
                            }

                        } else {
                            // Any other "success" value shows the server's "msg" in a dialog;
                            // flag_loading is not reset on this path either.
                            new MaterialDialog.Builder(getActivity()).positiveText("OK").content(response.getString("msg")).build().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the flag and hiding the footer after a parse error lets the
                        // next scroll to the end try the same offset again.
                        flag_loading = false;
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A status code of 0 means no HTTP response arrived, such as a timeout or no
                    // connection; 401 shows HttpHelper's dialog; other codes show nothing.
                    if (statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if(statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan comparing "userid" strings against every listed user; returns on the first
     * match, and throws JSONException if either object has no "userid".
     */
    private boolean exists(JSONObject response) throws JSONException {
        boolean match = false;
        for (JSONObject object : mArrayList) {
            if (object.getString("userid").equals(response.getString("userid"))) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Center-crops to a square whose side is the shorter dimension. A 400x300 bitmap is cut at x =
     * (400 - 300) / 2 = 50 to a 300x300 square; a 300x500 one is cut at y = 100. Square input is
     * returned unchanged.
     */
    private Bitmap squareIt(Bitmap bitmapOriginal) throws Exception {
        if (bitmapOriginal.getWidth() != bitmapOriginal.getHeight()) {

            final int width = bitmapOriginal.getWidth(), height = bitmapOriginal.getHeight();

            if (width > height) {
                int squaredWidth = (width - height) / 2;
                int squaredHeight = height;
                bitmapOriginal = Bitmap.createBitmap(bitmapOriginal, squaredWidth, 0, squaredHeight, squaredHeight);
            } else {
                int squaredHeight = (height - width) / 2;
                int squaredWidth = width;
                bitmapOriginal = Bitmap.createBitmap(bitmapOriginal, 0, squaredHeight, squaredWidth, squaredWidth);
            }
        }
        return bitmapOriginal;
    }

    /**
     * The left text shows the signed-in user's stored name and age and the right shows the other
     * user's; both photos load asynchronously and are set only if loading completes.
     */
    public void showBothLikeOtherPopup(final JSONObject jsonObject, String matchCallback) throws JSONException {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.like_eachother, null);

        ((TextView) popupView.findViewById(R.id.urname)).setText(sharedPreferences.getString("username", "") + ", " + sharedPreferences.getString("age", ""));
        ((TextView) popupView.findViewById(R.id.myname)).setText(jsonObject.getString("youname") + ", " + jsonObject.getString("youage"));
        ((TextView) popupView.findViewById(R.id.yourprofession)).setText(profession);
        // The other user's profession line is hidden when "youprofession1" is empty.
        if (jsonObject.getString("youprofession1").equals("")) {
            popupView.findViewById(R.id.myprofession).setVisibility(View.GONE);
        } else {
            popupView.findViewById(R.id.myprofession).setVisibility(View.VISIBLE);
            ((TextView) popupView.findViewById(R.id.myprofession)).setText(jsonObject.getString("youprofession1"));
        }

        // Loads the other user's first photo, squares it and puts it in myimage; a failure in
        // squareIt is only logged, which leaves the image view unchanged.
        ImageLoader.getInstance().loadImage(jsonObject.getJSONArray("youphotos_list").getString(0), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    ((MLRoundedImageView) popupView.findViewById(R.id.myimage)).setImageBitmap(squareIt(loadedImage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // Loads the signed-in user's stored thumbnail the same way into yourimage.
        ImageLoader.getInstance().loadImage(sharedPreferences.getString("mythumbpath", ""), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    ((MLRoundedImageView) popupView.findViewById(R.id.yourimage)).setImageBitmap(squareIt(loadedImage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ((TextView) popupView.findViewById(R.id.bothlike_txt)).setText(matchCallback);

        popupView.findViewById(R.id.keep_matching).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Opens ChatThreadActivity for the other user with the "name", "img" and "vid" extras,
        // then dismisses the popup even when reading a JSON field failed.
        popupView.findViewById(R.id.send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(getActivity(), ChatThreadActivity.class)
                            .putExtra("name", jsonObject.getString("youname"))
                            .putExtra("img", jsonObject.getString("youimage"))
                            .putExtra("vid", jsonObject.getString("userid")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popupWindow.dismiss();
            }
        });

        // Each animation is posted to its view's queue so it starts after the popup has attached
        // the view. The zoom times shrink from 1000 ms for the tick to 400 ms for the buttons.
        popupView.findViewById(R.id.popup_tick).post(new Runnable() {
            public void run() {
                YoYo.with(Techniques.ZoomIn).duration(1000).playOn(popupView.findViewById(R.id.popup_tick));
            }
        });

        popupView.findViewById(R.id.bothlike_txt).post(new Runnable() {
            public void run() {
                YoYo.with(Techniques.ZoomIn).duration(800).playOn(popupView.findViewById(R.id.bothlike_txt));
            }
        });

        popupView.findViewById(R.id.bothlike_btns).post(new Runnable() {
            public void run() {
                YoYo.with(Techniques.ZoomIn).duration(400).playOn(popupView.findViewById(R.id.bothlike_btns));
            }
        });

        // The two profile boxes slide in from opposite sides, loading their animations from
        // resources through the fragment's activity.
        popupView.findViewById(R.id.bothlike_firstbox).post(new Runnable() {
            public void run() {
                Animation slideLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                popupView.findViewById(R.id.bothlike_firstbox).setAnimation(slideLeftAnim);
                slideLeftAnim.start();
            }
        });

        popupView.findViewById(R.id.bothlike_secondbox).post(new Runnable() {
            public void run() {
                Animation slideRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
                popupView.findViewById(R.id.bothlike_secondbox).setAnimation(slideRightAnim);
                slideRightAnim.start();
            }
        });
    }

}
