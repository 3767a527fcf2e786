/*
 * Lists visitors to the user's amplifier and can show a full-screen match popup. onCreate picks a
 * layout, hides visitors_list behind a progress view, registers two non-exported receivers and
 * posts a TaskRunnable 300 ms later. loadVisitors sends a signed getView request starting at
 * offset. containsUser checks the visitors list by userid, and showMatchPopup builds the
 * PopupWindow that onBackPressed closes before leaving the screen. The receivers stay registered
 * until onDestroy.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.datepicker.l_2;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import app.network.PaymentRequest;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.options.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.AmplifierVisitorsClickListener;
import app.callbacks2.Priority2;
import app.callbacks2.VisitorsCallback;
import app.callbacks2.VisitorRequestReceiver;

import androidx.core.content.ContextCompat;

import app.likes.VisitorsAdapter;

import app.login.ActionClickListener;

import app.tasks3.TaskRunnable;

import insets.InsetsListenerFactory;

public class AmplifierVisitorsActivity extends Activity {
    public static final int defaultFlag = 0;

    /**
     * Sent as "start" by loadVisitors; this class never changes it.
     */
    public int offset;
    public boolean newLayoutFlag;
    public final VisitorRequestReceiver requestSentReceiver = new VisitorRequestReceiver(this, 0);
    public final VisitorRequestReceiver matchReceiver = new VisitorRequestReceiver(this, 1);
    public boolean useNewLayout;
    public ListView visitorsList;
    public VisitorsAdapter matchDialog;
    /**
     * Holds JSONObject entries that containsUser compares by userid. It is never assigned in this
     * class, so it must be set before containsUser runs.
     */
    public ArrayList visitors;
    public SharedPreferences prefs;
    public String lastType;
    /**
     * The match popup; showMatchPopup and onBackPressed dismiss it while it is showing.
     */
    public PopupWindow popup;
    public View anchorView;

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Both unregister calls share one try block, so an exception from the first skips the
        // second.
        try {
            this.unregisterReceiver(this.matchReceiver);
            this.unregisterReceiver(this.requestSentReceiver);
        } catch (Exception ignored) {
        }

        try {
            ((TalvoMexApplication)this.getApplication()).removeFromCache(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        TalvoMexApplication app = (TalvoMexApplication)this.getApplication();
        app.trackScreenView(this, "Amplifier Visitors");
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // While the match popup is open, back only closes it; the next back press leaves the
        // screen.
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        } else {
            this.finish();
            this.overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;

        // Every release except API 26 gets a portrait lock, as in the other screens.
        if (sdkInt != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        this.newLayoutFlag = ((TalvoMexApplication)this.getApplication()).initFlag;


        try {
            // initFlag picks the new layout, which gets a white navigation bar with dark icons
            // from API 26 onward.
            boolean useNewLayout = ((TalvoMexApplication)this.getApplication()).initFlag;

            if (useNewLayout) {
                this.setContentView(R.layout.old_views_boost_new);
                this.getWindow().setNavigationBarColor(Color.WHITE);

                if (sdkInt >= Build.VERSION_CODES.O) {
                    int flags = this.getWindow().getDecorView().getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    this.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            } else {
                this.setContentView(R.layout.old_views_boost);
            }
        } catch (Exception ignored) {
        }

        // The list starts hidden behind visitors_progress. Turning off the scrolling cache stops
        // the ListView from building drawing caches while it scrolls.
        this.visitorsList = (ListView)this.findViewById(R.id.visitors_list);
        this.visitorsList.setScrollingCacheEnabled(false);
        this.visitorsList.setVisibility(View.GONE);
        this.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);

        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts from this app, and
        // ContextCompat applies the flag on every API level.
        IntentFilter matchFilter = new IntentFilter("match-intent");
        ContextCompat.registerReceiver(this, this.matchReceiver, matchFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter requestFilter = new IntentFilter("request-sent");
        ContextCompat.registerReceiver(this, this.requestSentReceiver, requestFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // The Handler is tied to the main looper because onCreate runs on the main thread, so the
        // task runs there 300 ms after setup.
        Handler handler = new Handler();
        TaskRunnable taskRunnable = new TaskRunnable(this, 11);
        handler.postDelayed(taskRunnable, 300L);

        View rootView = this.findViewById(R.id.root_view);
        InsetsListenerFactory factory = new InsetsListenerFactory(3);
        WeakHashMap store = ViewTagStore.viewMap;

        ViewCompatHelper.setInsetsListener(rootView, factory);
    }

    /**
     * Linear scan that stops at the first visitor whose userid string equals the argument's. For
     * ids "5" and "9" and an argument of "9" it returns true after two comparisons. A missing
     * userid on either side throws to the caller.
     */
    public final boolean containsUser(JSONObject userObj) throws JSONException {
        for (Object visitor : this.visitors) {
            if (((JSONObject)visitor).getString("userid").equals(
                userObj.getString("userid")
            )) {
                return true;
            }
        }
        return false;
    }


    public final void showMatchPopup(String likedText, JSONObject match) throws JSONException {
        // Closes any earlier popup so only one match popup is on screen.
        try {
            if (this.popup != null && this.popup.isShowing()) {
                this.popup.dismiss();
            }
        } catch (Exception ignored) {
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        StorageManager.getDefault();

        View popupLayout = inflater.inflate(R.layout.old_like_eachother, null);

        TextView urName = (TextView)popupLayout.findViewById(R.id.urname);
        urName.setText(this.prefs.getString("username", ""));

        TextView myName = (TextView)popupLayout.findViewById(R.id.myname);
        // Name and age are joined with no separator, e.g. "Sam" and "24" give "Sam24".
        myName.setText(match.getString("youname") + match.getString("youage"));

        LocalPreferredDraweeView myImage = popupLayout.findViewById(R.id.myimage);
        // Uses the first photo's thumbnail; an empty youphotos_list throws JSONException to the
        // caller before any popup is created.
        myImage.setPrioritizedUrl(
            match.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"),
            Priority2.HIGH
        );

        LocalPreferredDraweeView yourImage = popupLayout.findViewById(R.id.yourimage);
        yourImage.setPrioritizedUrl(this.prefs.getString("mythumbpath", ""), Priority2.CRITICAL);

        // -1 is MATCH_PARENT, so the popup covers the whole window; Gravity.FILL at 0,0 below
        // places it over the decor root.
        this.popup = new PopupWindow(popupLayout, -1, -1);
        this.popup.setAnimationStyle(R.style.PopupAnimation);

        View rootView = this.getWindow().getDecorView().getRootView();
        this.popup.showAtLocation(rootView, Gravity.FILL, 0, 0);
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);

        TextView likedTxt = (TextView) ErrorReporter.getBackgroundView(this.popup, popupLayout, R.id.bothlike_txt);
        likedTxt.setText(likedText);

        this.popup.setClippingEnabled(false);
        this.popup.setOverlapAnchor(true);

        View contentView = this.popup.getContentView();
        RequestOptions requestOptions = new RequestOptions(23);
        WeakHashMap store = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, requestOptions);

        // Focusable, outside-touch, clipping and overlap were set after showAtLocation, and a
        // PopupWindow that is already showing picks up such changes only when update is called.
        this.popup.update();

        popupLayout.findViewById(R.id.keep_matching).setOnClickListener(
            new AmplifierVisitorsClickListener(this, 3)
        );

        popupLayout.findViewById(R.id.send_msg).setOnClickListener(
            new ActionClickListener(10, this, match)
        );

        // The popup_tick runnable waits 500 ms, while the four below are queued without delay,
        // each on its own view.
        Runnable r1 = new l_2(3, popupLayout);
        popupLayout.findViewById(R.id.popup_tick).postDelayed(r1, 500L);

        Runnable r2 = new l_2(4, popupLayout);
        Runnable r3 = new l_2(5, popupLayout);
        Runnable r4 = new l_2(6, popupLayout);
        Runnable r5 = new l_2(7, popupLayout);

        popupLayout.findViewById(R.id.pop_cnt_layout).post(r2);
        popupLayout.findViewById(R.id.bothlike_btns).post(r3);
        popupLayout.findViewById(R.id.bothlike_firstbox).post(r4);
        popupLayout.findViewById(R.id.bothlike_secondbox).post(r5);
    }


    /**
     * Requests visitors from offset with type getView and request code 23. The same
     * VisitorsCallback class handles both callback slots, and a failure while building the request
     * is swallowed.
     */
    public final void loadVisitors() {
        this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        try {
            JSONObject data = new JSONObject();
            data.put("start", this.offset);
            data.put("type", "getView");

            long timestamp = System.currentTimeMillis();
            HashMap headers = new RequestSigner(this, 7).sign(data, timestamp);

            PaymentRequest request = new PaymentRequest(
                new VisitorsCallback(this),
                new VisitorsCallback(this),
                headers,
                23,
                0
            );
            ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }
}
