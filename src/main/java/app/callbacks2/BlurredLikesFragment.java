/*
 * Shows the list of users who liked the current user, optionally blurred, and the popup shown when
 * two users like each other. onCreateView inflates the layout, reads the "to_blur" argument and
 * registers the match and request-sent receivers against the activity. onResume posts one delayed
 * task per scheduling flag. loadLikes sends a signed request built from the paging offset and blur
 * flag through the application. onDestroy drops the fragment from the application's cache and
 * unregisters the receivers.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.likes.LikesAdapter;
import com.talvomex.NewBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlurredLikesFragment extends Fragment
{
    public View rootView;
    public ListView visitorsList;
    /**
     * Raw list whose elements isDuplicateUser casts to JSONObject and compares by their "userid"
     * string.
     */
    public ArrayList users;
    public LikesAdapter adapter;
    public boolean blurred;
    /**
     * Paging offset sent as "start" in every likes request.
     */
    public int start;
    public boolean hasMore;
    public PopupWindow popup;
    /**
     * Once true, onResume posts no further delayed task unless something resets it to false.
     */
    public boolean loadScheduled = false;
    public boolean firstLoad = true;
    /**
     * Set on the first call to showPendingPopup that gets past both earlier checks, so the upgrade
     * popup opens at most once per fragment instance.
     */
    public boolean alertShown = false;
    public SharedPreferences prefs;
    public View emptyView;
    /**
     * When non-null, showPendingPopup clicks this view and skips all of its own popup logic.
     */
    public View pendingView;
    public boolean canShowPopup;

    /**
     * Three receivers share one class and are told apart by index 0, 1 and 2; onCreateView
     * registers only the match and request-sent ones, while onDestroy tries to unregister all
     * three.
     */
    public final ActionEventReceiver likeReceiver = new ActionEventReceiver(this, 0);
    public final ActionEventReceiver requestSentReceiver = new ActionEventReceiver(this, 1);
    public final ActionEventReceiver matchReceiver = new ActionEventReceiver(this, 2);

    /**
     * Tracks the "Likes you" screen view before calling super, then schedules the delayed task 200
     * ms later, but only while loadScheduled is still false.
     */
    @Override
    public final void onResume()
    {
        ((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Likes you");
        super.onResume();
        try
        {
            if (!loadScheduled) {
                loadScheduled = true;
                new Handler().postDelayed(new DelayedTask(this, 0), 200L);
            }
        }
        catch (Exception e) {}
        ((NewBaseActivity) getActivity()).getClass();
    }

    /**
     * Body is {"start": start, "show_blur": "true" or "false"}; the blur flag is sent as a string
     * because it is concatenated onto "". The signer turns the body and the current millisecond
     * timestamp into headers. Two separate LikesVisitorsResponseHandler instances act as the
     * request's first two callbacks. Any exception aborts the load without a trace.
     */
    public final void loadLikes()
    {
        try
        {
            JSONObject body = new JSONObject();
            body.put("start", start);
            body.put("show_blur", "" + blurred);
            long timestamp = System.currentTimeMillis();
            RequestSigner sig = new RequestSigner(getActivity(), 7);
            HashMap headers = sig.sign(body, timestamp);
            ApiRequest7 req = new ApiRequest7(new LikesVisitorsResponseHandler(this), new LikesVisitorsResponseHandler(this), headers);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(req, this);
        }
        catch (Exception e) {}
    }

    /**
     * Linear scan over users, so each check costs O(n). It throws JSONException if the stored user
     * or the new user lacks "userid". A non-JSONObject element would raise ClassCastException.
     */
    public final boolean isDuplicateUser(JSONObject newUser) throws JSONException
    {
        for (Object obj : users)
        {
            JSONObject u = (JSONObject) obj;
            if (u.getString("userid").equals(newUser.getString("userid")))
                return true;
        }
        return false;
    }

    /**
     * The checks run in a fixed order: a pending view wins, then canShowPopup must be true, then
     * alertShown must be false.
     */
    public final void showPendingPopup()
    {
        if (pendingView != null) {
            pendingView.performClick();
            return;
        }
        if (!canShowPopup) return;
        if (alertShown) return;
        // Set before the blurred check, so a non-blurred call also uses up the single allowed
        // popup. For example, if blurred is false, later calls return early even after blurred
        // changes.
        alertShown = true;
        if (blurred) {
            try {
                ((NewBaseActivity) getActivity()).openUpgradePopup("likes", "Android_LikesYou_Page", "", "", "");
                // Posts the follow-up task 500 ms after the upgrade popup is asked to open;
                // failures in either step are ignored.
                new Handler().postDelayed(new DelayedTask(this, 1), 500L);
            }
            catch (Exception e) {}
        }
    }

    // Shows the "you like each other" popup for a new match
    public final void showBothLikePopup(String matchMsg, JSONObject match) throws JSONException
    {
        // Closes any match popup still on screen, so the popup field refers to only one window.
        try {
            if (popup != null && popup.isShowing())
                popup.dismiss();
        }
        catch (Exception e) {}

        LayoutInflater inflater = (LayoutInflater) getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StorageManager.getDefault();
        // Inflated with no parent; the PopupWindow below supplies the window and its size.
        View popupView = inflater.inflate(R.layout.old_like_eachother, null);

        ((TextView) popupView.findViewById(R.id.urname)).setText(prefs.getString("username", ""));
        ((TextView) popupView.findViewById(R.id.myname)).setText(match.getString("youname"));

        // Uses only the first photo's thumbnail; an empty "youphotos_list" throws JSONException to
        // the caller, because this part is outside any try.
        JSONArray photos = match.getJSONArray("youphotos_list");
        ((LocalPreferredDraweeView) popupView.findViewById(R.id.myimage))
            .setPrioritizedUrl(photos.getJSONObject(0).getString("thumbnail"), Priority2.HIGH);

        LocalPreferredDraweeView yourImage = (LocalPreferredDraweeView) popupView
            .findViewById(R.id.yourimage);
        // Own thumbnail path comes from preferences ("" when absent) and loads at CRITICAL
        // priority, above the other user's HIGH.
        yourImage.setPrioritizedUrl(prefs.getString("mythumbpath", ""), Priority2.CRITICAL);

        // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the
        // whole window.
        popup = new PopupWindow(popupView, -1, -1);
        ((NewBaseActivity) getActivity()).popupStack.add(popup);
        popup.setAnimationStyle(R.style.PopupAnimation);
        // It must run after the popup is constructed and before update()
        // applies the later flags.
        popup.showAtLocation(rootView, Gravity.FILL, 0, 0);
        // These flags are set after the popup is shown, so they take effect only when update()
        // runs below.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        ((TextView) ErrorReporter.getBackgroundView(popup, popupView, R.id.bothlike_txt)).setText(matchMsg);
        popup.setClippingEnabled(false);
        popup.setOverlapAnchor(true);

        View popupContent = popup.getContentView();
        // The listener with index 25 is attached to the popup content's insets before the final
        // update().
        MiscCallbacks hideKeyboard = new MiscCallbacks(25);
        WeakHashMap dummy = app.ui.ViewTagStore.viewMap;
        app.ui.ViewCompatHelper.setInsetsListener(popupContent, hideKeyboard);
        popup.update();

        // Button listener with index 0 handles "keep matching"; SendMessageClickListener receives
        // the match object so it can act on that user.
        popupView.findViewById(R.id.keep_matching)
            .setOnClickListener(new ButtonClickListener(this, 0));

        popupView.findViewById(R.id.send_msg)
            .setOnClickListener(new SendMessageClickListener(this, match, 0));

        // The tick animation starts 500 ms after display; the following runnables (indices 19–22)
        // are only posted, so they run after the popup's first layout pass.
        popupView.findViewById(R.id.popup_tick)
            .postDelayed(new com.google.android.material.datepicker.l_2(18, popupView), 500L);

        popupView.findViewById(R.id.pop_cnt_layout)
            .post(new com.google.android.material.datepicker.l_2(19, popupView));

        popupView.findViewById(R.id.bothlike_btns)
            .post(new com.google.android.material.datepicker.l_2(20, popupView));

        popupView.findViewById(R.id.bothlike_firstbox)
            .post(new com.google.android.material.datepicker.l_2(21, popupView));

        popupView.findViewById(R.id.bothlike_secondbox)
            .post(new com.google.android.material.datepicker.l_2(22, popupView));
    }

    /**
     * Starts with the list hidden and the progress indicator visible. getArguments() must be
     * non-null or the blur lookup throws. Both receivers are registered as not exported, so they
     * accept broadcasts only from this app.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        StorageManager.getDefault();
        rootView = inflater.inflate(R.layout.old_fragment_likeyou_new, container, false);

        visitorsList = (ListView) rootView.findViewById(R.id.visitors_list);
        visitorsList.setScrollingCacheEnabled(false);
        visitorsList.setVisibility(View.GONE);

        rootView.findViewById(R.id.ic_nav_menu)
            .setOnClickListener(new ButtonClickListener(this, 1));

        blurred = getArguments().getBoolean("to_blur", false);
        rootView.findViewById(R.id.visitors_progress)
            .setVisibility(View.VISIBLE);

        androidx.core.content.ContextCompat.registerReceiver(getActivity(), matchReceiver,
            new IntentFilter("match-intent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(getActivity(), requestSentReceiver,
            new IntentFilter("request-sent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        // Calls super first, then removes this fragment from the application cache so its queued
        // requests are no longer tracked.
        super.onDestroy();
        ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
        // each receiver separately, so one that was never registered does not keep the others registered
        try {
            getActivity().unregisterReceiver(likeReceiver);
        } catch (Exception e) {}
        try {
            getActivity().unregisterReceiver(matchReceiver);
        } catch (Exception e) {}
        try {
            getActivity().unregisterReceiver(requestSentReceiver);
        } catch (Exception e) {}
    }
}
