/*
 * Fragment showing a paged list of either online users or new users, plus a full-screen popup when
 * two users like each other. onCreateView inflates the layout with the list hidden and a progress
 * indicator shown, and registers three broadcast receivers only on its first run. onResume posts a
 * delayed task only on the first resume. loadUsers builds a request from the current page offset
 * and sort order, signs it, and hands it to the application with OnlineUsersCallback as both the
 * success and the error listener. onDestroy passes the fragment to the application's
 * removeFromCache and unregisters the receivers.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;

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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.likes.OnlineAdapter;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUsersFragment2 extends Fragment {

    /**
     * All four receivers share one class and differ only by the code passed with the fragment.
     * Codes 0, 1 and 2 are registered in onCreateView for the "count_update", "request-sent" and
     * "match-intent" actions.
     */
    public final VisitorsReceiver countUpdateReceiver = new VisitorsReceiver(this, 0);
    public final VisitorsReceiver requestSentReceiver = new VisitorsReceiver(this, 1);
    public final VisitorsReceiver matchReceiver = new VisitorsReceiver(this, 2);
    /**
     * Set by onResume so that the delayed DispatchTask is posted once per fragment instance, not
     * on every resume.
     */
    public boolean handlerPosted = false;
    /**
     * onCreateView runs again each time the view is recreated, and this flag stops the same
     * receivers being registered a second time.
     */
    private boolean receiversRegistered = false;
    public View rootView;
    public ListView visitorsList;
    public int unreadCount;
    public PopupWindow likePopup;
    public boolean isBusy;
    public ArrayList userList;
    public OnlineAdapter adapter;
    public int pageOffset;
    public boolean showNewUsers;
    public String sortOrder = "";
    public String cacheKey;
    public View headerView;
    public SharedPreferences prefs;
    public int selectedSort = 0;
    public View placeholderView;
    public boolean pagingReset;

    public OnlineUsersFragment2() {
    }

    public final VisitorsReceiver statusReceiver = new VisitorsReceiver(this, 3);

    /**
     * Scans userList in order and compares "userid" strings, returning true at the first equal
     * one. An empty list gives false. A missing "userid" on the argument or on any entry visited
     * throws JSONException, and userList must not be null.
     */
    public final boolean containsUser(JSONObject user) throws JSONException {
        Iterator iterator = this.userList.iterator();

        JSONObject current;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            current = (JSONObject) iterator.next();
        }
        while (!current.getString("userid").equals(user.getString("userid")));

        return true;
    }

    public final void loadUsers() {
        String url;
        try {
            // With showNewUsers false the online-users endpoint is used with the current offset.
            // The first call with showNewUsers true sees pagingReset false, so the offset is reset
            // to 0 and the new-users list starts from its first page. Later calls keep the stored
            // offset.
            if (!this.showNewUsers) {
                url = "https://www.talvomex.in/qq/newonlineusers/";
            } else if (!this.pagingReset) {
                this.pagingReset = true;
                this.pageOffset = 0;
                url = "https://www.talvomex.in/qq/newusers/";
            } else {
                url = "https://www.talvomex.in/qq/newusers/";
            }

            // The request body carries "start" as the page offset and "sorting" as the sort order,
            // which is empty by default.
            JSONObject reqobj = new JSONObject();
            reqobj.put("start", this.pageOffset);
            reqobj.put("sorting", this.sortOrder);

            // The screen-change event is tracked only when the "track_amplitude" preference is
            // true, and it defaults to false.
            boolean amp = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false);
            if (amp) {
                ((TalvoMexApplication) this.getActivity().getApplication()).trackScreenChange("Online Pagination");
            }
            long timestamp = System.currentTimeMillis();
            // The signer turns the body and the current time in milliseconds into the parameter
            // map that the request sends.
            RequestSigner rs = new RequestSigner(this.getActivity(), 7);
            HashMap mp = rs.sign(reqobj, timestamp);
            // Two separate OnlineUsersCallback instances serve as the response listener and the
            // error listener.
            ApiRequest5 stringRequest = new ApiRequest5(
                    url,
                    new OnlineUsersCallback(this),
                    new OnlineUsersCallback(this),
                    mp,
                    9
            );
            ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(stringRequest, this);
        } catch (final Exception e) {
        }
    }

    /**
     * Dismisses any popup already showing, so only one is on screen at a time. It then fills the
     * like-each-other layout with the user's own name and thumbnail from prefs and the other
     * user's "youname" and the first "thumbnail" in "youphotos_list". A missing key or an empty
     * photo list throws JSONException, and prefs must already be set.
     */
    public final void showLikePopup(String text, JSONObject jsonObject) throws JSONException {
        try {
            if (this.likePopup != null && this.likePopup.isShowing()) {
                this.likePopup.dismiss();
            }
        } catch (Exception e) {
        }
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StorageManager.getDefault();
        View popview = inflater.inflate(R.layout.old_like_eachother, null);
        ((TextView) popview.findViewById(R.id.urname)).setText(this.prefs.getString("username", ""));
        ((TextView) popview.findViewById(R.id.myname)).setText(jsonObject.getString("youname"));
        ((LocalPreferredDraweeView) popview.findViewById(R.id.myimage)).setPrioritizedUrl(jsonObject.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
        ((LocalPreferredDraweeView) popview.findViewById(R.id.yourimage)).setPrioritizedUrl(this.prefs.getString("mythumbpath", ""), Priority2.CRITICAL);
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window. It
        // is also added to the host's popupStack, so the host must be an OldBaseActivity.
        this.likePopup = new PopupWindow(popview, -1, -1);
        ((OldBaseActivity) this.getActivity()).popupStack.add(this.likePopup);
        this.likePopup.setAnimationStyle(R.style.PopupAnimation);
        // Touch, focus, clipping and overlap settings are changed after the popup is shown, so the
        // update() call below is needed to apply them to the visible window.
        this.likePopup.showAtLocation(this.rootView, Gravity.FILL, 0, 0);
        this.likePopup.setOutsideTouchable(true);
        this.likePopup.setFocusable(true);
        ((TextView) ErrorReporter.getBackgroundView(this.likePopup, popview, R.id.bothlike_txt)).setText(text);
        this.likePopup.setClippingEnabled(false);
        this.likePopup.setOverlapAnchor(true);
        View view = this.likePopup.getContentView();
        DefaultCallbacks insetsListener = new DefaultCallbacks(16);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        this.likePopup.update();
        // "Keep matching" gets a listener built from the fragment. "Send message" gets one that
        // also carries the other user's JSON.
        popview.findViewById(R.id.keep_matching).setOnClickListener(new VisitorsActionClickListener(this, 0));
        popview.findViewById(R.id.send_msg).setOnClickListener(new ActionClickListener2(this, jsonObject, 0));
        View tickview = popview.findViewById(R.id.popup_tick);
        // The tick animation starts 500 ms later. The other four animations are posted to run once
        // the current message queue work finishes, after the popup views are attached.
        tickview.postDelayed(new AnimationTask(18, popview), 500L);
        View countanim = popview.findViewById(R.id.pop_cnt_layout);
        countanim.post(new AnimationTask(19, popview));
        View likebtn = popview.findViewById(R.id.bothlike_btns);
        likebtn.post(new AnimationTask(20, popview));
        View lefb = popview.findViewById(R.id.bothlike_firstbox);
        lefb.post(new AnimationTask(21, popview));
        View rightbox = popview.findViewById(R.id.bothlike_secondbox);
        rightbox.post(new AnimationTask(22, popview));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StorageManager.getDefault();
        // The view starts with the list hidden and the progress indicator showing.
        this.rootView = inflater.inflate(R.layout.old_fragment_online, container, false);
        this.visitorsList = (ListView) this.rootView.findViewById(R.id.visitors_list);
        this.visitorsList.setVisibility(View.GONE);
        this.visitorsList.setScrollingCacheEnabled(false);
        this.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new VisitorsActionClickListener(this, 1));

        try {
            if (!receiversRegistered) {
                receiversRegistered = true;
                // RECEIVER_NOT_EXPORTED lets these receivers get only broadcasts sent from within
                // this app.
                ContextCompat.registerReceiver(
                        this.getActivity(),
                        matchReceiver,
                        new IntentFilter("match-intent"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(
                        this.getActivity(),
                        countUpdateReceiver,
                        new IntentFilter("count_update"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(
                        this.getActivity(),
                        requestSentReceiver,
                        new IntentFilter("request-sent"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
        }

        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // All cleanup steps share one try block, so an exception at any step skips every step
        // after it.
        try {
            ((TalvoMexApplication) this.getActivity().getApplication()).removeFromCache(this);
            this.getActivity().unregisterReceiver(this.countUpdateReceiver);
            this.getActivity().unregisterReceiver(this.matchReceiver);
            this.getActivity().unregisterReceiver(this.requestSentReceiver);
            this.getActivity().unregisterReceiver(this.statusReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getActivity().getApplication()).trackScreenView(this.getActivity(), "Online");

        super.onResume();

        try {
            // The task is posted on a Handler for the current thread's looper and runs 200 ms
            // after the first resume.
            if (!this.handlerPosted) {
                this.handlerPosted = true;
                long delay = 200;
                (new Handler()).postDelayed(new DispatchTask(this, 4), delay);
            }
        } catch (Exception e) {
        }

        ((OldBaseActivity) this.getActivity()).refreshDrawer();
    }
}
