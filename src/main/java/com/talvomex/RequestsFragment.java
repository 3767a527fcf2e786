/*
 * Shows incoming requests one profile at a time: profile JSON objects are paged from the server
 * into mArrayList, the head of that list is rendered as the current profile, and the user's like
 * or dislike moves on to the next one. Control starts in onActivityCreated, which after a short
 * delay fetches the header count and the first page. loadRequests appends profiles it has not
 * queued yet and calls loadMatch only for the first page, and nextProfile drops the head, renders
 * the new head and asks for another page. jsonObject, mArrayList, start and rootView are shared
 * across the request callbacks, which assume the view still exists and that the list head is the
 * profile on screen. A separate path shares an invite image, asking for storage permissions first
 * and resuming in onRequestPermissionsResult.
 */
package com.talvomex;

import com.talvomex.utils.MyGallery;
import com.talvomex.utils.FlowLayout;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission-result callback so onRequestPermissionsResult can resume the invite
 * share once the storage permissions have been decided.
 */
public class RequestsFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Profile currently on screen; loadMatch sets it to mArrayList.get(0), and like, dislike,
     * report, block and the gallery adapter all read it, so it should change only together with
     * the list head.
     */
    private JSONObject jsonObject;

    /**
     * Shared image loader instance obtained in onCreateView; used both to prefetch photos in
     * loadRequests and to bind gallery and popup images.
     */
    ImageLoader imgLoader;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so it only refreshes the
     * count while the fragment exists. Any broadcast matching the "com.talvomex" action triggers
     * a new count request.
     */
    BroadcastReceiver mqttReceiver = new BroadcastReceiver() {//receiver to update count
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCount();
        }
    };
    /**
     * Inflated layout kept for the fragment's lifetime; every network callback finds its views
     * through it, so it is assumed non-null once onCreateView has run.
     */
    View rootView;
    /**
     * The user's own profession, taken from my_profession on each successful page in loadRequests
     * and shown on the both-like popup; null until the first page arrives.
     */
    private String profession;
    TextView loaderText;
    /**
     * Messages shown under the spinner while profiles load; onCreateView picks one entry at random
     * each time the view is created, so adding or removing entries only changes the pick range.
     */
    String loaderTexts[] = {"Hey! Patience… searching for your honey..!", "Eenie meenie miney moe..!!",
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
    /**
     * Preferences holding the stored credentials, the network_state flag and the payment popup
     * flags; assigned in onActivityCreated and again in updateCount and checkDialog, so it is set
     * before any like, dislike or report path runs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Response whose whatsapp and whatsapp_image fields the invite flow reads;
     * onRequestPermissionsResult passes it back to inviteFriend after a grant and reads its text
     * on cancel.
     */
    private JSONObject inviteResponse;
    /**
     * Set per profile in loadMatch together with isFbVerified and read right afterwards to decide
     * whether the verification block is shown; both keep the last rendered profile's state.
     */
    private boolean isMobileVerified;
    private boolean isFbVerified;
    private MaterialDialog dialog;
    /**
     * Holds the both-like popup only, so its button listeners can dismiss it; the other popups
     * keep their window in a local variable.
     */
    private PopupWindow popupWindow;
    /**
     * Queue of profiles waiting to be shown, head first; created in the delayed runnable of
     * onActivityCreated, so it is null before that runs. exists() keeps userids unique within it
     * and nextProfile removes the head.
     */
    private ArrayList<JSONObject> mArrayList;
    /**
     * Scroll listener registered for the current profile, kept so loadMatch can detach it before
     * adding the next profile's listener.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Paging offset sent to the server. It grows by the full length of every successful page,
     * duplicates included, and is reset to 0 only when the queue runs out; a value of 0 also marks
     * the first load, which triggers loadMatch or the empty state.
     */
    private int start = 0;

    /**
     * Gallery indices the four thumbnails jump to, set by onItemSelected for the group of four
     * that holds the selected photo; e.g. selecting photo 5 sets them to 4, 5, 6 and 7.
     */
    private int position1;
    private int position2;
    private int position3;
    private int position4;

    /**
     * Converts dp to pixels with the system display density: px = dp * densityDpi / 160, rounded.
     * At 480 dpi, 5 dp gives 5 * 3 = 15 px; at 160 dpi the value is unchanged.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (displayMetrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Wraps completeString in a SpannableString, attaches clickableAction to partToClick and sets
     * LinkMovementMethod so the span receives taps; returns the same TextView it was given.
     */
    public static TextView createLink(TextView targetTextView, String completeString, String partToClick, ClickableSpan clickableAction) {
        SpannableString spannableString = new SpannableString(completeString);
        // partToClick must occur in completeString: indexOf returns -1 otherwise and setSpan
        // rejects a negative start. For "ab ab c" and part "ab", start is 0 and end is 3 + 2 = 5.
        int startPosition = completeString.indexOf(partToClick);
        int endPosition = completeString.lastIndexOf(partToClick) + partToClick.length(); //the span runs from the first occurrence to the end of the last one
        spannableString.setSpan(clickableAction, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        targetTextView.setText(spannableString);
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return targetTextView;
    }

    /**
     * Reports a screen view to the analytics tracker held by the application every time the
     * fragment resumes, before the superclass call; the activity's application must be a
     * TalvoMexApplication for the cast to succeed.
     */
    @Override
    public void onResume() {
        TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Introduction");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Posts the authenticated count request and shows qmatch_notif_dot when header_total is above
     * zero, hiding it otherwise. It runs from the delayed startup runnable and from mqttReceiver,
     * so it can run many times; an exception while building the request, such as getActivity()
     * returning null after detach, ends the call silently, and HTTP failures are ignored.
     */
    private void updateCount() {//update visitor,message count
        try {
            sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            HttpHelper httpHelper = new HttpHelper(getActivity());
            // A new client per call; basic auth uses the stored username and password, with empty
            // strings when none are saved.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            // getAuthParams returns the params to send, so its result replaces the local; every
            // request in this class follows the same pattern.
            params = httpHelper.getAuthParams(params);
            client.post("https://www.api-host.example/v2/homev1/qq_get_count.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // The two parses sit in separate try blocks, so a response without success
                        // still updates the dot, and one without header_total still gets the code
                        // 10 check that calls onBlocked.
                        if (response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // e.g. header_total 3 shows the dot while 0 or a negative value hides it;
                        // a missing field lands in the catch and leaves the dot as it was.
                        if (response.getInt("header_total") > 0) {
                            rootView.findViewById(R.id.qmatch_notif_dot).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.qmatch_notif_dot).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment from
     * saved state.
     */
    public RequestsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment machinery adds it to the container.
        rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
        loaderText = (TextView) rootView.findViewById(R.id.loader_text);
        // Picks a loading message at random. nextInt(n) returns 0 to n-1, so with bound high - low
        // the index runs from 0 to length - 1.
        Random r = new Random();
        int low = 0;
        int high = loaderTexts.length;
        int result = r.nextInt(high - low) + low;
        loaderText.setText(loaderTexts[result]);

        imgLoader = ImageLoader.getInstance();
        // The spinner stays up until loadMatch or the empty-state branch of loadRequests hides it.
        rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
        return rootView;
    }


    /**
     * Undoes the registerReceiver made in onActivityCreated; unregistering a receiver that was
     * never registered throws, so the two calls must stay paired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mqttReceiver);
    }


    /**
     * Sends a like for the current profile with the user's name and status and the profile's
     * userid, name and gender, then acts on the success code: 1 or 2 shows the both-like popup and
     * plays the like animation that advances to the next profile; 10 asks for confirmation and
     * logs out; 3 shows an out-of-likes popup; anything else toasts msg. Without network_state it
     * only shows a toast.
     */
    private void superLike() {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper httpHelper = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            params.put("type", "inbox");
            try {
                // A missing profile field is only logged; the request still goes out without that
                // parameter.
                params.put("vid", jsonObject.getString("userid"));
                params.put("youname", jsonObject.getString("youname"));
                params.put("yougender", jsonObject.getString("yougender"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params = httpHelper.getAuthParams(params);
            client.post("https://www.api-host.example/v2/homev1/qq_superlike.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ((NewBaseActivity) getActivity()).refreshBadgeCounts();
                    // refreshBadgeCounts has already run by this point for every successful
                    // response, whatever its code, before the code is examined here.
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // Codes 1 and 2 both open showBothLikeOtherPopup with the server's msg,
                        // then fade in ic_like_popup and scale like_animate_view; the next profile
                        // loads only when the scale animation ends.
                        if (response.getInt("success") == 1 || response.getInt("success") == 2) {
                            showBothLikeOtherPopup(jsonObject, response.getString("msg"));
                            rootView.findViewById(R.id.ic_like_popup).setAlpha(1);
                            YoYo.with(new FadeInAnimator())
                                    .duration(500)
                                    .playOn(rootView.findViewById(R.id.ic_like_popup));
                            // The drawing cache of the animated view is on only while the
                            // animation runs and is switched off at its end.
                            final Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.circular_scale);
                            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(false);
                                    rootView.findViewById(R.id.ic_like_popup).setAlpha(0);
                                    rootView.findViewById(R.id.like_animate_view).setAlpha(0);
                                    try {
                                        // Both overlays are made transparent before nextProfile,
                                        // so they start hidden on the next profile; a JSON or
                                        // encoding error while rendering it is only logged.
                                        nextProfile();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // The view is made opaque before the animation starts, because
                            // onAnimationEnd leaves its alpha at 0.
                            rootView.findViewById(R.id.like_animate_view).setAlpha(1);
                            rootView.findViewById(R.id.like_animate_view).startAnimation(scaleAnimation);
                        }
                        else if (response.getInt("success") == 10) {
                            // Code 10 already triggered onBlocked in the first block; here the
                            // dialog's OK clears every stored preference, records the logout
                            // reason and finishes the activity, while onNegative does nothing.
                            new MaterialDialog.Builder(getActivity())
                                    .content(response.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }

                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // commit writes the cleared preferences synchronously,
                                            // so they are gone before the activity finishes.
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication) getActivity().getApplicationContext()).trackLogout("invalid_session");
                                            getActivity().finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (response.getInt("success") == 3) {
                            // Code 3 with superlike_error 1 shows the priority-likes popup using
                            // the profile's first photo, any other superlike_error value shows the
                            // paid popup, and a missing superlike_error lands in the catch and
                            // shows nothing.
                            if (response.getInt("superlike_error") == 1) {
                                showDonePopupForPriorityLikes(jsonObject.getJSONArray("youphotos_list").getString(0), response.getString("msg"), jsonObject.getString("userid"), jsonObject.getString("youname"));
                            } else {
                                showDonePopupForPaid();
                            }
                        } else {
                            // Any other code is shown as a long toast of the server's msg; an HTTP
                            // failure shows nothing, since onFailure is empty.
                            Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            // network_state is read from preferences; when it is false or absent no request is
            // made.
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a full-screen popup saying priority likes are used up, with the server's msg and the
     * given image; its upgrade button dismisses the popup and opens the activity's upgrade popup
     * tagged prioritylikes-over with the profile's id and name.
     */
    private void showDonePopupForPriorityLikes(String image, String msg, final String vid, final String youname) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_done_fortoday, null);
        TextView headerMsg = (TextView) popupView.findViewById(R.id.text_upgrade_popup);
        headerMsg.setText("You're out of priority likes");
        TextView contextMsg = (TextView) popupView.findViewById(R.id.context_msg);
        contextMsg.setText(msg);
        ImageLoader imgLoader = ImageLoader.getInstance();
        imgLoader.displayImage(image, (MLRoundedImageView) popupView.findViewById(R.id.match_profile_pic));
        // Local window rather than the popupWindow field, so this popup never replaces the
        // both-like popup that field refers to.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        (popupView.findViewById(R.id.upgrade_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ((NewBaseActivity)getActivity()).showUpgradePopup("prioritylikes-over", vid, youname);
            }
        });

        // Shown over the decor view's root with Gravity.FILL and MATCH_PARENT size, then
        // registered on the activity's popupStack so the activity can reach it later.
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);

    }

    /**
     * Loads preferences, registers mqttReceiver, then defers the first network work by 300 ms on
     * the main thread.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
        // The filter matches the action string com.talvomex exactly; the receiver ignores the
        // intent's contents.
        getActivity().registerReceiver(mqttReceiver, new IntentFilter("com.talvomex"));

        // Handler() binds to the calling thread's looper, and this method runs on the main thread,
        // so the runnable may touch views; everything that needs mArrayList runs inside it, after
        // the list is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCount();
                rootView.findViewById(R.id.menu_toggle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NewBaseActivity) getActivity()).openDrawer();
                    }
                });
                // The list must exist before loadRequests, whose response handler appends to it
                // and calls exists().
                mArrayList = new ArrayList<>();
                loadRequests();
                // checkDialog runs right after loadRequests is issued, not after its response,
                // since the request is asynchronous.
                checkDialog();
            }
        }, 300);
    }

    /**
     * Fetches the page of profiles at offset start. On success 1 it queues profiles whose userid
     * is new, warms the image cache with their photos, renders the first profile if this was the
     * first page and advances start; on 2 with start 0 it shows the empty state; any other code
     * shows msg in a dialog. HTTP status 0 repeats the request and 401 shows HttpHelper's dialog.
     */
    private void loadRequests() {
        try{
            if (sharedPreferences.getBoolean("network_state", false)) {
                HttpHelper httpHelper = new HttpHelper(getActivity());
                AsyncHttpClient client = new AsyncHttpClient();
                client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
                RequestParams params = new RequestParams();
                // start is the page offset; it decides which page the server returns and, when 0,
                // that loadMatch runs on success.
                params.put("start", start);
                params = httpHelper.getAuthParams(params);
                client.post("https://www.api-host.example/v2/homev1/qq_requestsv1.php", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // First pass only looks for code 10 and calls onBlocked; the body is
                            // parsed again below, so a parse error here does not stop the main
                            // handling.
                            JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                            if (response.getInt("success") == 10) {
                                new HttpHelper(getActivity()).onBlocked();
                            }

                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Second pass handles the result; any exception in it, such as a
                            // missing response array or photo list, is only logged and leaves
                            // start where it was.
                            JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                            if (response.getInt("success") == 1) {
                                // Refreshed on every successful page; showBothLikeOtherPopup reads
                                // it.
                                profession = response.getString("my_profession");
                                for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                                    // Duplicates are compared by userid against everything still
                                    // queued, so a waiting profile is not added twice, while one
                                    // already removed by nextProfile can be queued again.
                                    if(!exists(response.getJSONArray("response").getJSONObject(i))){
                                        mArrayList.add(response.getJSONArray("response").getJSONObject(i));
                                        for (int j = 0; j < response.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").length(); j++) {
                                            // loadImage with an empty listener only pulls each
                                            // photo into the image loader's cache ahead of
                                            // display; every URL in youphotos_list is requested
                                            // for each newly queued profile.
                                            imgLoader.loadImage(response.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").getString(j), new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                }

                                                @Override
                                                public void onLoadingCancelled(String imageUri, View view) {

                                                }
                                            });
                                        }
                                    }
                                }
                                // Only the first page renders a profile here; later pages arrive
                                // while one is already shown and just extend the queue.
                                // nextProfile resets start to 0 when the queue runs out, so this
                                // branch runs again then.
                                if(start == 0){
                                    loadMatch();
                                }
                                // start advances by the page length, not by the number queued:
                                // with start 10 and a page of 10 of which 2 are already queued, 8
                                // are added and start becomes 20.
                                start = start + response.getJSONArray("response").length();
                            } else if (response.getInt("success") == 2) {
                                // Code 2 means no profiles; the empty screen appears only when
                                // nothing was loaded yet (start 0), otherwise the current profile
                                // stays and the queue just stops growing.
                                if (start == 0) {
                                    rootView.findViewById(R.id.requests_empty).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.req_play_button).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The empty screen's play button sends a back press to
                                            // the activity, leaving this screen through its back
                                            // handling.
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    // The empty state replaces both the profile view and the
                                    // spinner.
                                    rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                                }
                            } else {
                                // Any other code, including 10 after onBlocked ran above, shows
                                // the server's msg in an OK dialog.
                                new MaterialDialog.Builder(getActivity())
                                        .positiveText("OK")
                                        .content(response.getString("msg"))
                                        .build()
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Status 0 comes with no HTTP response and the request is repeated with
                        // the same start; 401 shows HttpHelper's dialog; other statuses do
                        // nothing.
                        if (statusCode == 0) {
                            loadRequests();
                        } else if (statusCode == 401) {
                            new HttpHelper(getActivity()).showDialog();
                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Renders jsonObject into rootView: records the visit, resets the scroll-linked backgrounds,
     * binds the photo gallery, thumbnails and profile sections, then swaps the spinner for
     * root_view. mArrayList must hold at least one profile, or get(0) throws. A JSON error inside
     * a section's try block is logged and leaves the rest of that block as the previous profile
     * left it.
     */
    private void loadMatch() throws JSONException, UnsupportedEncodingException {
        // The head of the queue is the profile on screen; like, dislike, report and block all act
        // on this object.
        jsonObject = mArrayList.get(0);
        // visit posts this profile's userid to the visit endpoint; a missing userid throws here,
        // before anything is rendered.
        visit(jsonObject);

        if (jsonObject.getString("you_introduction").equals("")) {
            rootView.findViewById(R.id.intro_layout).setVisibility(View.GONE);
        } else {
            // you_introduction arrives URL-encoded with HTML line breaks and a few entities; it is
            // decoded, then each br form becomes a newline and &gt;, &lt; and &quot; become
            // characters. e.g. Hi%21%3Cbr%3Eyou becomes Hi!, a new line, then you; URLDecoder also
            // turns + into a space.
            rootView.findViewById(R.id.intro_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.intro_text)).setText(URLDecoder.decode(jsonObject.getString("you_introduction"), "UTF-8").replace("&gt;", ">").replace("&lt;", "<").replace("<br />", "\n").replace("<br>", "\n").replace("<br/>", "\n").replace("&quot;", "\""));
        }

        // Both header backgrounds start fully transparent, matching scroll position 0, which
        // nextProfile scrolls back to; the scroll listener raises their alpha as the page scrolls.
        rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha(00);
        rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(00);
        // The listener from the previous profile is removed first, so only one is active.
        if (scrollListener != null) {
            rootView.findViewById(R.id.sticky_scroll).getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        ((StickyScrollView) rootView.findViewById(R.id.sticky_scroll)).getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrollChanged() {
                try {
                    // Alpha follows scroll progress: percent = scrollY /
                    // qmath_profileheight_minus_margin1. With that dimension at 300 px, scrollY
                    // 150 gives 0.5 and alpha 127; from 300 px on, alpha stays 255 and extra_space
                    // is shown, while negative values keep alpha 0. Exceptions, such as
                    // getResources() after detach, are swallowed.
                    float scrollY = rootView.findViewById(R.id.sticky_scroll).getScrollY();
                    float finalScrollY = getResources().getDimension(R.dimen.qmath_profileheight_minus_margin1);
                    float percent = scrollY / finalScrollY;
                    if (percent < 1 && percent >= 0) {
                        rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha((int) (percent * 255));
                        rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha((int) (percent * 255));
                        rootView.findViewById(R.id.extra_space).setVisibility(View.GONE);
                    } else if (percent < 0) {
                        rootView.findViewById(R.id.extra_space).setVisibility(View.GONE);
                        rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha(0);
                        rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(0);
                    } else {
                        rootView.findViewById(R.id.extra_space).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.viewpager_space).getBackground().setAlpha(255);
                        rootView.findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(255);
                    }
                } catch (Exception e) {

                }
            }
        });


        // Each lifestyle block is hidden when its field is an empty string; one try covers all
        // three, so a missing youdrink also skips the smoking and eating blocks.
        try {
            if (jsonObject.getString("youdrink").equals("")) {
                rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.drink_value)).setText(jsonObject.getString("youdrink"));
            }
            if (jsonObject.getString("yousmoke").equals("")) {
                rootView.findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.smoke_value)).setText(jsonObject.getString("yousmoke"));
            }
            if (jsonObject.getString("youeat").equals("")) {
                rootView.findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.eat_value)).setText(jsonObject.getString("youeat"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Thumbnails show photos in fixed groups of four: (position + 1) % 4 gives the
                    // selected photo's slot, 1 to 3, or 0 for the fourth, and the indicator under
                    // that slot is made visible. e.g. position 0 is slot 1 of photos 0 to 3, and
                    // position 6 is slot 3 of photos 4 to 7.
                    switch ((position + 1) % 4) {
                        // Slot 1: the group starts at position; the branches below check how many
                        // of the next three photos exist and show only those thumbnails.
                        case 1:
                            position1 = position;
                            position2 = position + 1;
                            position3 = position + 2;
                            position4 = position + 3;

                            rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            // e.g. 6 photos and position 4: 7 and 6 are not below 6 but 5 is, so
                            // the third branch shows photos 4 and 5 and hides slots 3 and 4.
                            if (position + 3 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 2), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 3), (ImageView) rootView.findViewById(R.id.thumbnail_4));
                            } else if (position + 2 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                // Unused slots are INVISIBLE when there are more than four photos,
                                // keeping their space so the row keeps its width, and GONE
                                // otherwise so the row shrinks.
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 2), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                            } else if (position + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                            } else {
                                // Only the selected photo exists in this group, e.g. 5 photos and
                                // position 4.
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_2).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                            }
                            // With more than four photos, indicators 2 to 4 are reset from GONE to
                            // INVISIBLE, overriding the branch above, so the indicator row keeps
                            // the same size as in full groups.
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // Slot 2: the group starts one photo back, so position - 1 exists; only
                        // the photos after position need checking.
                        case 2:
                            position1 = position - 1;
                            position2 = position;
                            position3 = position + 1;
                            position4 = position + 2;

                            rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            if (position + 2 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 2), (ImageView) rootView.findViewById(R.id.thumbnail_4));
                            } else if (position + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                            } else {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                            }
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // Slot 3: the group started two photos back; only position + 1 can be
                        // missing.
                        case 3:
                            position1 = position - 2;
                            position2 = position - 1;
                            position3 = position;
                            position4 = position + 1;

                            rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            if (position + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 2), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position + 1), (ImageView) rootView.findViewById(R.id.thumbnail_4));
                            } else {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                rootView.findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 2), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                            }
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                rootView.findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // Slot 4 closes a group, so photos position - 3 to position all exist and
                        // every thumbnail is shown without checks.
                        case 0:
                            position1 = position - 3;
                            position2 = position - 2;
                            position3 = position - 1;
                            position4 = position;

                            rootView.findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 3), (ImageView) rootView.findViewById(R.id.thumbnail_1));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 2), (ImageView) rootView.findViewById(R.id.thumbnail_2));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position - 1), (ImageView) rootView.findViewById(R.id.thumbnail_3));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(position), (ImageView) rootView.findViewById(R.id.thumbnail_4));
                            break;
                    }
                    try {
                        // With photos_count 0 the first thumbnail and indicator are hidden after
                        // whichever case set them visible; this runs on every selection and relies
                        // on photos_count, not on the length of youphotos_list.
                        if (jsonObject.getInt("photos_count") == 0) {
                            rootView.findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                            rootView.findViewById(R.id.indicator_1).setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setAdapter(new BaseAdapter() {

            // A new adapter is set on every loadMatch; it reads the current jsonObject's
            // youphotos_list at call time, and a missing list gives count 0 and null items.
            @Override
            public int getCount() {
                try {
                    return jsonObject.getJSONArray("youphotos_list").length();
                } catch (JSONException ex) {
                    return 0;
                }

            }

            @Override
            public Object getItem(int position) {
                try {
                    return jsonObject.getJSONArray("youphotos_list").getString(position);
                } catch (JSONException ex) {
                    return null;
                }
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // View recycling: a new viewpager_photo view gets a ViewHolder stored as its tag, a
            // recycled one reuses it, and the photo URL for position is bound through imgLoader.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_photo, parent, false);
                    holder.img = (ImageView) convertView
                            .findViewById(R.id.viewpager_pic);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String imageUrl = (String) getItem(position);
                imgLoader.displayImage(imageUrl, holder.img);
                return convertView;
            }

            class ViewHolder {
                ImageView img;

            }
        });
        // Dislike and like buttons; their listeners are set again on each loadMatch, replacing the
        // previous ones, and both act on whatever jsonObject holds when clicked.
        rootView.findViewById(R.id.play_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dislike();
            }
        });
        rootView.findViewById(R.id.play_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superLike();
            }
        });
        // Each thumbnail moves the gallery, animated, to the index stored for its slot by the last
        // onItemSelected call.
        rootView.findViewById(R.id.thumbnail_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(position1, true);
            }
        });
        rootView.findViewById(R.id.thumbnail_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(position2, true);
            }
        });
        rootView.findViewById(R.id.thumbnail_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(position3, true);
            }
        });
        rootView.findViewById(R.id.thumbnail_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(position4, true);
            }
        });
        // Posting defers the selection until the gallery with its new adapter has been handled by
        // the view's message queue; with a single photo both calls select index 0, and with no
        // photos the first call asks for index -1.
        rootView.findViewById(R.id.qmatch_mainpager).post(new Runnable() {
            @Override
            public void run() {
                //select the last item first, then jump back to the first one
                try {
                    ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(jsonObject.getJSONArray("youphotos_list").length() - 1, false /* not animate */);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MyGallery) rootView.findViewById(R.id.qmatch_mainpager)).setSelection(0, false /* not animate */);
            }
        });

        // e.g. a common value of 3 is shown as 3 COMMON; one try covers this and every section
        // down to the interests, so a missing field stops all the sections after it.
        try {
            ((TextView) rootView.findViewById(R.id.common_interests_qmatch)).setText(jsonObject.getString("common") + " COMMON");
            ((TextView) rootView.findViewById(R.id.show_profile_name)).setText(jsonObject.getString("youname"));
            ((TextView) rootView.findViewById(R.id.show_profile_age)).setText(jsonObject.getString("youage"));
            ((TextView) rootView.findViewById(R.id.show_profile_city)).setText(jsonObject.getString("youcity"));
            // youmobilenumberstatus 0 hides the mobile badge; any other number shows it.
            if (jsonObject.getInt("youmobilenumberstatus") == 0) {
                isMobileVerified = false;
                rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
            } else {
                isMobileVerified = true;
                rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
            }
            // The social badge is hidden for an empty youfbstatus or the exact text Not Verified;
            // any other text counts as verified and is later shown as the status.
            if (jsonObject.getString("youfbstatus").equals("") || jsonObject.getString("youfbstatus").equals("Not Verified")) {
                isFbVerified = false;
                rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
            } else {
                isFbVerified = true;
                rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
            }
            // The verification heading and block appear if either flag is set; inside, each row is
            // shown only for its own flag, e.g. mobile verified alone hides fb_verify_block.
            if (isMobileVerified || isFbVerified) {
                rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.verify_block).setVisibility(View.VISIBLE);

                if (isMobileVerified) {
                    rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.show_prof_mobile)).setText(jsonObject.getString("mobile_status"));
                } else {
                    rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }
                if (isFbVerified) {
                    rootView.findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.show_prof_fb)).setText(jsonObject.getString("youfbstatus"));
                } else {
                    rootView.findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.verify_block).setVisibility(View.GONE);
            }
            // youprofession1 and youeducation1 are short lines, each hidden when empty.
            if (jsonObject.getString("youprofession1").equals("")) {
                rootView.findViewById(R.id.prof_qmatch).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.prof_qmatch).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.prof_qmatch)).setText(jsonObject.getString("youprofession1"));
            }
            if (jsonObject.getString("youeducation1").equals("")) {
                rootView.findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.edu_qmatch)).setText(jsonObject.getString("youeducation1"));
            }

            // Only the first preferred date is shown: its text, location and category, plus a
            // category icon chosen by its type.
            if (jsonObject.getJSONArray("youpreferred_date").length() == 0) {
                rootView.findViewById(R.id.pref_dates_txt_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.pref_dates_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_dates).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.pref_dates_txt_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pref_dates_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_dates).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.pref_dates_qmatch)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("text"));
                ((TextView) rootView.findViewById(R.id.pref_dates_location)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("location"));
                ((TextView) rootView.findViewById(R.id.pref_dates_category)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("category"));
                // The types cafe, food, drinks, show, shop and explore have their own icon; any
                // other type gets the other icon.
                if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("cafe")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_cafe), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("food")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_food), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("drinks")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_drinks), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("show")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_show), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("shop")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_shop), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("explore")) {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_explore), null, null, null);
                } else {
                    ((TextView) rootView.findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_other), null, null, null);
                }
            }
            // youeducation and youprofession are rendered as HTML, unlike the short fields above.
            if (jsonObject.getString("youeducation").equals("")) {
                rootView.findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(jsonObject.getString("youeducation")));
            }
            if (jsonObject.getString("youprofession").equals("")) {
                rootView.findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(jsonObject.getString("youprofession")));
            }

            // About-me is shown only when youaboutmestatus is the string 1 and the text is
            // non-empty; it is decoded the same way as the introduction.
            if (jsonObject.getString("youaboutmestatus").equals("1") && !jsonObject.getString("youaboutme").equals("")) {
                rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.about_me_qmatch)).setText(URLDecoder.decode(jsonObject.getString("youaboutme"), "UTF-8").replace("&gt;", ">").replace("&lt;", "<").replace("<br />", "\n").replace("<br>", "\n").replace("<br/>", "\n").replace("&quot;", "\""));
            } else {
                rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }
            // When myfbstatus is true and c_f has entries, they are laid out in a grid; when true
            // with none, the whole section is hidden; when false, a tappable prompt is shown
            // instead of the grid.
            if (jsonObject.getBoolean("myfbstatus")) {
                if (jsonObject.getJSONArray("c_f").length() > 0) {
                    rootView.findViewById(R.id.common_friends_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.friends_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.no_common_friends).setVisibility(View.GONE);
                    rootView.findViewById(R.id.connect_fb).setVisibility(View.GONE);
                    final JSONArray friends = jsonObject.getJSONArray("c_f");
                    final LinearLayout friendsContainer = (LinearLayout) rootView.findViewById(R.id.friends_container);
                    // The grid is built in a post so friendsContainer has been measured and
                    // getWidth() is usable; old rows are removed first so a new profile does not
                    // append to the previous one's friends.
                    friendsContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            friendsContainer.removeAllViews();
                            // Two friends per row: rows = length / 2 + length % 2, so 5 friends
                            // give 3 rows holding indices 0-1, 2-3 and 4.
                            for (int i = 0; i < friends.length() / 2 + friends.length() % 2; i++) {
                                try {
                                    LinearLayout row = new LinearLayout(getActivity());
                                    row.setOrientation(LinearLayout.HORIZONTAL);
                                    row.setGravity(Gravity.LEFT);
                                    // Each cell is half the container width less 5 dp, with a 10
                                    // dp top margin; both cells of a row share one LayoutParams
                                    // object.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(friendsContainer.getWidth() / 2 - dpToPx(5), LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, dpToPx(10), 0, 0);
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fb_commonfriend, null);
                                    // The picture URL is built from each friend's id; name and
                                    // picture are bound into an inflated fb_commonfriend cell.
                                    ImageLoader.getInstance().displayImage("http://graph.facebook.com/" + friends.getJSONObject(i * 2).getString("id") + "/picture", (ImageView) view.findViewById(R.id.image_common_friend));
                                    ((TextView) view.findViewById(R.id.txt_common_friend)).setText(friends.getJSONObject(i * 2).getString("name"));
                                    view.setLayoutParams(layoutParams);
                                    row.addView(view);
                                    // The second cell is skipped when its index equals length,
                                    // which happens only on the last row for an odd count, e.g.
                                    // row 2 of 5 friends. A failing row is dropped silently and
                                    // the loop continues.
                                    if (i * 2 + 1 != friends.length()) {
                                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fb_commonfriend, null);
                                        ImageLoader.getInstance().displayImage("http://graph.facebook.com/" + friends.getJSONObject(i * 2 + 1).getString("id") + "/picture", (ImageView) view1.findViewById(R.id.image_common_friend));
                                        ((TextView) view1.findViewById(R.id.txt_common_friend)).setText(friends.getJSONObject(i * 2 + 1).getString("name"));
                                        view1.setLayoutParams(layoutParams);
                                        row.addView(view1);
                                    }
                                    friendsContainer.addView(row);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                } else {
                    rootView.findViewById(R.id.common_friends_layout).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.common_friends_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.friends_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_common_friends).setVisibility(View.GONE);
                rootView.findViewById(R.id.connect_fb).setVisibility(View.VISIBLE);
                // The prompt is the fixed leading phrase followed by the server's fb_text; only
                // the leading phrase is clickable, opens VerificationActivity and is drawn in a
                // fixed blue.
                String text = "Connect your Facebook " + jsonObject.getString("fb_text");
                createLink((TextView) rootView.findViewById(R.id.find_common_friends), text, "Connect your Facebook", new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(getActivity(), VerificationActivity.class));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int mBlue = Color.parseColor("#125688");
                        ds.setColor(mBlue);
                        ds.setUnderlineText(false);    // set to false to remove underline
                    }
                });
            }
            // With no interests the whole section, including the COMMON count set above, is
            // hidden.
            final JSONArray interests = jsonObject.getJSONArray("youinterests");
            if (interests.length() == 0) {
                rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
                rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.interests_container).setVisibility(View.VISIBLE);

                final FlowLayout interestsContainer = (FlowLayout) rootView.findViewById(R.id.interests_container);
                // Chips are added in a post like the friends grid; the container is cleared first
                // so each profile starts empty, and a failing chip is skipped without stopping the
                // rest.
                interestsContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            interestsContainer.removeAllViews();
                        } catch (Exception e) {

                        }
                        for (int i = 0; i < interests.length(); i++) {
                            try {
                                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                // Each chip has 15 by 5 dp padding, 10 dp right and bottom margins
                                // and 14 sp text.
                                layoutParams.setMargins(0, 0, dpToPx(10), dpToPx(10));
                                TextView textView = new TextView(getActivity());
                                textView.setPadding(dpToPx(15), dpToPx(5), dpToPx(15), dpToPx(5));
                                textView.setLayoutParams(layoutParams);
                                textView.setText(interests.getJSONObject(i).getString("interest"));
                                textView.setTextSize(14);
                                // Interests marked common get dark text and the selected
                                // background, others grey text and the plain one; type fb adds a
                                // leading icon in the matching style, and other types set no icon.
                                if (interests.getJSONObject(i).getBoolean("common")) {
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    textView.setBackgroundResource(R.drawable.interest_itemselected);
                                    if (interests.getJSONObject(i).getString("type").equals("fb")) {
                                        textView.setCompoundDrawablePadding(dpToPx(10));
                                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_fb_focus), null, null, null);
                                    } else {
                                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                    }
                                } else {
                                    textView.setTextColor(Color.parseColor("#757575"));
                                    textView.setBackgroundResource(R.drawable.interest_item);
                                    if (interests.getJSONObject(i).getString("type").equals("fb")) {
                                        textView.setCompoundDrawablePadding(dpToPx(10));
                                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_fb_normal), null, null, null);
                                    } else {
                                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                    }
                                }
                                interestsContainer.addView(textView);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Applies the photos_count rule to the initial state, and turns thumbnail_1 and
            // indicator_1 back on when the new profile has photos after one that had none.
            if (jsonObject.getInt("photos_count") == 0) {
                rootView.findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                rootView.findViewById(R.id.indicator_1).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is hidden and root_view shown only after every section above has been bound.
        rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
        rootView.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
    }

    /**
     * Handles request code 0, which inviteFriend uses for the storage permissions: both granted
     * restarts the share with inviteResponse, otherwise a dialog offers the app settings page or
     * sharing the invite text without an image. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Requires exactly two results, both granted; a denial, or a cancelled request with
            // empty results, takes the dialog branch.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // inviteResponse is passed back as it stands; any exception from the retried
                    // share is only logged.
                    inviteFriend(inviteResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new MaterialDialog.Builder(getActivity())
                        .content("App needs access to external storage to save a file")
                        .positiveText("GRANT")
                        .negativeText("CANCEL")
                        .autoDismiss(false)
                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Cancel falls back to a plain-text share of the whatsapp field
                                // and restores the invite layout, without the image.
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/*");
                                try {
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, inviteResponse.getString("whatsapp"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(Intent.createChooser(sharingIntent, "Share with"));
                                rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                                rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // GRANT opens this app's details page in system settings, where
                                // the permissions can be switched on by hand.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivity(intent);
                            }
                        })
                        .build()
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shares the invite: with read and write storage granted it downloads whatsapp_image, saves it
     * as a PNG and opens a chooser with the image and the whatsapp text; otherwise it requests
     * both permissions with code 0 and onRequestPermissionsResult continues from there.
     */
    private void inviteFriend(final JSONObject response) {
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // invite_layout is swapped for the spinner during the download and restored on both
            // success and failure.
            rootView.findViewById(R.id.invite_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            AsyncHttpClient client = new AsyncHttpClient();
            // The pattern .* lets BinaryHttpResponseHandler accept any content type, and circular
            // redirects are allowed on the underlying client so a redirecting image URL still
            // resolves.
            String[] allowedTypes = new String[]{".*"};
            client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
            try {
                // Html.fromHtml unescapes entities such as &amp; in the URL the server sent.
                client.get(Html.fromHtml(response.getString("whatsapp_image")).toString(), new BinaryHttpResponseHandler(allowedTypes) {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] binaryData) {
                        // The bytes are decoded and written to external storage so the share
                        // intent can point at a file Uri.
                        Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        try {
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, response.getString("whatsapp"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveBitmap(bmp)));
                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                        rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On failure the invite layout comes back and a toast reports the problem;
                        // no retry is made.
                        rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Both branches make the same request for read and write storage under code 0.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }

    /**
     * Records that the current user viewed profile vid; only the code 10 reply is acted on, and
     * HTTP failures are ignored.
     */
    private void sendVisitToDB(String vid) {
        HttpHelper httpHelper = new HttpHelper(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params = httpHelper.getAuthParams(params);
        client.post("https://www.api-host.example/v2/homev1/qq_send_visit.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                    if (response.getInt("success") == 10) {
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
     * Writes bitmap as a PNG, for which the quality argument has no effect, named Invite_ plus the
     * current time in milliseconds in the external storage root, and returns that File. Errors are
     * logged and the File is returned either way; the finally block closes the stream even if
     * compress throws.
     */
    private File saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path, "Invite_" + System.currentTimeMillis() + ".png");
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Linear scan of the queue comparing userid strings, so queuing a page of n profiles against m
     * waiting ones takes about n * m comparisons; throws if either object lacks userid.
     */
    private boolean exists(JSONObject jsonObject) throws JSONException {
        for (JSONObject obj : mArrayList) {
            if (obj.getString("userid").equals(jsonObject.getString("userid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and shows the full-screen both-like popup: the viewer's name and age from
     * preferences, the profile's from jsonObject, both professions, both photos cropped square,
     * the server's msg, and buttons to keep matching or open a chat. It is held in the popupWindow
     * field and on the activity's popupStack, and its parts animate in through posted runnables.
     */
    public void showBothLikeOtherPopup(final JSONObject jsonObject, String msg) throws JSONException {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.like_eachother, null);
        ((TextView) popupView.findViewById(R.id.urname)).setText(sharedPreferences.getString("username", "")
                + ", " + sharedPreferences.getString("age", ""));
        ((TextView) popupView.findViewById(R.id.myname)).setText(jsonObject.getString("youname") + ", " + jsonObject.getString("youage"));
        ((TextView) popupView.findViewById(R.id.yourprofession)).setText(profession);
        // An empty youprofession1 makes the label INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (jsonObject.getString("youprofession1").equals("")) {
            popupView.findViewById(R.id.myprofession).setVisibility(View.INVISIBLE);
        } else {
            popupView.findViewById(R.id.myprofession).setVisibility(View.VISIBLE);
            ((TextView) popupView.findViewById(R.id.myprofession)).setText(jsonObject.getString("youprofession1"));
        }
        // Images load asynchronously and are set only on completion, cropped by squareIt first; a
        // failed load leaves the view's default image.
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
        // The viewer's own thumbnail comes from the mythumbpath preference and goes through the
        // same square crop into yourimage.
        imgLoader.loadImage(sharedPreferences.getString("mythumbpath", ""), new ImageLoadingListener() {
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
        // The click listeners below read this field when clicked, so they dismiss whichever
        // both-like popup was created last.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
        // Anchored to rootView with Gravity.FILL and MATCH_PARENT size so it covers the screen.
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ((TextView) popupView.findViewById(R.id.bothlike_txt)).setText(msg);
        // Keep matching only dismisses; the like animation started by superLike already advances
        // to the next profile underneath.
        popupView.findViewById(R.id.keep_matching).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Send message opens ChatThreadActivity with the profile's name, image and userid, then
        // dismisses; a missing field skips the activity but still dismisses.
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
        // Each element animates in a post, after the popup has been laid out: the tick zooms in
        // over 1000 ms, the message over 800 ms and the buttons over 400 ms, all started together,
        // so the buttons finish first.
        popupView.findViewById(R.id.popup_tick).post(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.ZoomIn)
                        .duration(1000)
                        .playOn(popupView.findViewById(R.id.popup_tick));
            }
        });
        popupView.findViewById(R.id.bothlike_txt).post(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.ZoomIn)
                        .duration(800)
                        .playOn(popupView.findViewById(R.id.bothlike_txt));

            }
        });
        popupView.findViewById(R.id.bothlike_btns).post(new Runnable() {
            @Override
            public void run() {

                YoYo.with(Techniques.ZoomIn)
                        .duration(400)
                        .playOn(popupView.findViewById(R.id.bothlike_btns));
            }
        });
        // The two boxes slide in from opposite sides with slide_left and slide_right.
        popupView.findViewById(R.id.bothlike_firstbox).post(new Runnable() {
            @Override
            public void run() {
                Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_left);
                popupView.findViewById(R.id.bothlike_firstbox).setAnimation(animation1);
                animation1.start();
            }
        });
        popupView.findViewById(R.id.bothlike_secondbox).post(new Runnable() {
            @Override
            public void run() {
                Animation animation2 = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_right);
                popupView.findViewById(R.id.bothlike_secondbox).setAnimation(animation2);
                animation2.start();
            }
        });
    }

    /**
     * Center-crops a bitmap to a square whose side is the shorter dimension; a square input is
     * returned as is.
     */
    private Bitmap squareIt(Bitmap bmp) throws Exception {
        if (bmp.getWidth() != bmp.getHeight()) {
            if (bmp.getWidth() > bmp.getHeight()) {
                // Wide image: e.g. 400x300 starts at x = (400 - 300) / 2 = 50 and keeps 300x300.
                bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight());
            } else { // e.g portrait pics sometimes have larger height than width
                // Tall image: e.g. 300x500 starts at y = (500 - 300) / 2 = 100 and keeps 300x300.
                bmp = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth()) / 2, bmp.getWidth(), bmp.getWidth());
            }
        }
        return bmp;
    }

    /**
     * Shows a payment result once: the success flag opens PaymentSuccessActivity and the error
     * flag PaymentFailureActivity, each flag cleared after its screen is started. Success is
     * checked first, so if both are set only success is shown now and the error flag waits for the
     * next call.
     */
    protected void checkDialog() {
        try {
            sharedPreferences = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            if (sharedPreferences.getBoolean("to_show_green_dialog", false)) {
                showDialog();
                SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
                sharedPrefEditor.putBoolean("to_show_green_dialog", false);
                sharedPrefEditor.commit();
            } else if (sharedPreferences.getBoolean("to_show_error_dialog", false)) {
                showError();
                SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
                sharedPrefEditor.putBoolean("to_show_error_dialog", false);
                sharedPrefEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showError() {
        startActivity(new Intent(getActivity(), PaymentFailureActivity.class));
    }

    void showDialog() {
        try {
            startActivity(new Intent(getActivity(), PaymentSuccessActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only forwards the profile's userid to sendVisitToDB; a missing userid throws to the caller.
     */
    public void visit(JSONObject obj) throws JSONException {
        sendVisitToDB(obj.getString("userid"));
    }

    /**
     * Reports the current profile with content and expl. Success 1 advances to the next profile,
     * and in every parsed case ThankYouPopupActivity opens with the server's msg; status 0 repeats
     * the report with the same arguments and 401 shows HttpHelper's dialog.
     */
    private void reportUser(final String content, final String expl) throws JSONException {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper httpHelper = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("type", "report");
            params.put("youname", jsonObject.getString("youname"));
            params.put("vid", jsonObject.getString("userid"));
            params.put("expl", expl);
            params.put("content", content);
            params = httpHelper.getAuthParams(params);
            client.post("https://www.api-host.example/v2/homev1/qq_reportuser.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // success is compared as a string; getString returns a numeric 1 as the
                        // text 1, so both forms match.
                        if (response.getString("success").equals("1")) {
                            nextProfile();
                        }
                        // The thank-you screen opens even when success is not 1; a missing msg, or
                        // an exception from nextProfile, skips it.
                        startActivity(new Intent(getActivity(), ThankYouPopupActivity.class).putExtra("msg", response.getString("msg")));
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 0) {
                        try {
                            reportUser(content, expl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
     * Advances past the current profile: scrolls back to the top and drops the head of mArrayList,
     * then either renders the new head and fetches the next page, or, when the queue is empty,
     * shows the spinner, resets start and the list and reloads from the beginning so loadRequests
     * renders the first result.
     */
    private void nextProfile() throws JSONException, UnsupportedEncodingException {
        ((StickyScrollView) rootView.findViewById(R.id.sticky_scroll)).smoothScrollTo(0, 0);
        // mArrayList must be non-empty here; remove(0) on an empty list throws.
        mArrayList.remove(0);
        if(mArrayList.size() > 0){
            loadMatch();
            // A page is requested on every advance at the current start offset, so the queue keeps
            // filling ahead of the user.
            loadRequests();
        } else {
            rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
            // With start back at 0 the next successful page calls loadMatch again, and a code 2
            // reply shows the empty state.
            start = 0;
            mArrayList = new ArrayList<>();
            loadRequests();
        }
    }

    /**
     * Blocks the current profile through the report endpoint with type block; success 1 advances,
     * and the server's msg is shown in an OK dialog in every parsed case. Retry on status 0 and
     * the 401 dialog match reportUser.
     */
    private void blockUser() throws JSONException {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper httpHelper = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("type", "block");
            params.put("youname", jsonObject.getString("youname"));
            params.put("vid", jsonObject.getString("userid"));
            params = httpHelper.getAuthParams(params);
            client.post("https://www.api-host.example/v2/homev1/qq_reportuser.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (response.getString("success").equals("1")) {
                            nextProfile();
                        }
                        new MaterialDialog.Builder(getActivity())
                                .content(response.getString("msg"))
                                .positiveText("OK")
                                .build()
                                .show();
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 0) {
                        try {
                            blockUser();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
     * Sends a dislike for the current profile. Success 1 fades in ic_dislike_popup and runs the
     * circular scale on dislike_animate_view, advancing in onAnimationEnd; 10 asks for
     * confirmation and logs out; any other code toasts msg. Unlike superLike, neither onBlocked
     * nor refreshBadgeCounts is called here.
     */
    private void dislike() {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper httpHelper = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            try {
                params.put("vid", jsonObject.getString("userid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params = httpHelper.getAuthParams(params);
            client.post("https://www.api-host.example/v2/homev1/qq_dislike.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (response.getInt("success") == 1) {
                            rootView.findViewById(R.id.ic_dislike_popup).setAlpha(1);
                            YoYo.with(new FadeInAnimator())
                                    .duration(500)
                                    .playOn(rootView.findViewById(R.id.ic_dislike_popup));
                            // Made opaque before the animation starts, because the end handler
                            // sets it back to 0.
                            rootView.findViewById(R.id.dislike_animate_view).setAlpha(1);
                            final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.circular_scale);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(false);
                                    rootView.findViewById(R.id.ic_dislike_popup).setAlpha(0);
                                    rootView.findViewById(R.id.dislike_animate_view).setAlpha(0);
                                    try {
                                        nextProfile();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            rootView.findViewById(R.id.dislike_animate_view).startAnimation(anim);
                        } else if (response.getInt("success") == 10) {
                            // Same session-ending dialog as in superLike: OK clears preferences,
                            // records the logout reason and finishes the activity.
                            new MaterialDialog.Builder(getActivity())
                                    .content(response.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }

                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication) getActivity().getApplicationContext()).trackLogout("invalid_session");
                                            getActivity().finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same full-screen popup as showDonePopupForPriorityLikes without the header text; its upgrade
     * button passes likes-over.
     */
    private void showDonePopupForLikes(String image, String msg, final String vid, final String youname) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_done_fortoday, null);
        TextView contextMsg = (TextView) popupView.findViewById(R.id.context_msg);
        contextMsg.setText(msg);
        ImageLoader imgLoader = ImageLoader.getInstance();
        imgLoader.displayImage(image, (MLRoundedImageView) popupView.findViewById(R.id.match_profile_pic));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        (popupView.findViewById(R.id.upgrade_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the upgrade popup opens, so the two are not on screen together.
                popupWindow.dismiss();

                ((NewBaseActivity)getActivity()).showUpgradePopup("likes-over", vid, youname);
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
    }

    /**
     * Full-screen layout_done_popup whose submit button only dismisses it; superLike shows it for
     * code 3 when superlike_error is not 1.
     */
    private void showDonePopupForPaid() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_done_popup, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        (popupView.findViewById(R.id.submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
    }
}
