/*
 * Shows the list of people who liked the user, loading pages through signed form requests and
 * offering upgrade and mutual-like popups. On view creation the list stays hidden behind a
 * progress indicator while two of the three receivers are registered. On the first resume a
 * delayed runnable starts initialisation, and onDestroy unregisters all three receivers. Loaded
 * entries live in the raw users list and are compared by their "userid" field. The hasData,
 * showBlur and popupShown flags decide whether an upgrade popup may appear.
 */
package app.callbacks2;

import android.view.Gravity;
import com.talvomex.utils.ErrorReporter;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.likes.LikesAdapter;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.google.android.material.datepicker.l_2;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikesYouFragment extends Fragment{

    public SharedPreferences prefs;
    public View rootView, emptyView, clickTarget;
    /**
     * handledResume and popupShown are one-shot guards. Once set they are never reset here, so
     * each matching action happens at most once per fragment instance.
     */
    public boolean hasData, showBlur, isLoading, handledResume = false, popupShown = false;
    public ListView visitorsList;
    public ArrayList users;
    public LikesAdapter usersAdapter;
    public PopupWindow popup;
    public int pageStart;
    public boolean active = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        StorageManager.getDefault();
        rootView = inflater.inflate(R.layout.old_fragment_likeyou, container, false);
        visitorsList = (ListView) rootView.findViewById(R.id.visitors_list);
        visitorsList.setScrollingCacheEnabled(false);
        visitorsList.setVisibility(View.GONE);
        rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new FragmentClickListener(this, 0));
        // getArguments() must be non-null; a fragment created without arguments throws here.
        showBlur = getArguments().getBoolean("to_blur", false);
        rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
        // Both receivers are registered as not exported, so only this app's broadcasts arrive, and
        // both are removed in onDestroy.
        ContextCompat.registerReceiver(getActivity(), matchReceiver, new IntentFilter("match-intent"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), requestReceiver, new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return rootView;
    }

    /**
     * Field initialisers run at construction, so these receivers already exist when onCreateView
     * registers them. The second argument selects each receiver's behaviour.
     */
    public final MessageCountReceiver headerReceiver = new MessageCountReceiver(this, 0);

    public final MessageCountReceiver matchReceiver = new MessageCountReceiver(this, 2);

    public final MessageCountReceiver requestReceiver = new MessageCountReceiver(this, 1);

    /**
     * The header receiver is unregistered in its own try, so a failure there does not skip the other two.
     */
    @Override
    public final void onDestroy(){
        super.onDestroy();
        ((TalvoMexApplication)getActivity().getApplication()).removeFromCache(this);
        try{
            getActivity().unregisterReceiver(headerReceiver);
        }catch(Exception e){}
        try{
            getActivity().unregisterReceiver(matchReceiver);
            getActivity().unregisterReceiver(requestReceiver);
        }catch(Exception e){}
    }


    @Override
    public final void onResume() {
        ((TalvoMexApplication)getActivity().getApplication()).trackScreenView(getActivity(), "Likes you");
        super.onResume();
        try{
            // The flag makes the 200 ms initialisation run only on the first resume. Later resumes
            // just track the screen and refresh the drawer.
            if(!handledResume){
                handledResume = true;
                new Handler().postDelayed(new FragmentInitRunnable(this, 1), 200);
            }
        }catch(Exception ex){}
        ((OldBaseActivity)getActivity()).refreshDrawer();
    }


    public final void loadLikes(){
        try{
            JSONObject jsonData = new JSONObject();
            // showBlur is sent as the string "true" or "false", not as a JSON boolean.
            jsonData.put("start", pageStart);
            jsonData.put("show_blur", showBlur+"");
            long timeStamp = System.currentTimeMillis();
            // The timestamp taken just before is passed to the signer together with the payload,
            // so the signed parameters refer to a single moment.
            HashMap params = new RequestSigner(getActivity(), 7).sign(jsonData, timeStamp);
            // The same callback class serves as both listener arguments, as two separate instances
            // bound to this fragment. Any exception while building or submitting is swallowed, so
            // no request is sent and the progress state stays as it was.
            FormRequest request = new FormRequest(new VisitorsResponseCallback(this), new VisitorsResponseCallback(this), params);
            ((TalvoMexApplication)getActivity().getApplication()).submitRequest(request, this);
        }catch(Exception e){
        }
    }

    /**
     * This is a linear scan by the "userid" string. An entry lacking that key throws JSONException
     * to the caller, and users must be non-null.
     */
    public final boolean containsUser(JSONObject jsonObj) throws JSONException{
        for(Object user:users)
            if(((JSONObject)user).getString("userid").equals(jsonObj.getString("userid")))
                return true;
        return false;
    }


    public final void triggerPendingPopup(){
        // A pending click target takes priority; otherwise the upgrade popup is considered only
        // once data has loaded.
        if(clickTarget != null) clickTarget.performClick();
        else if(hasData){
            if(!popupShown){
                // The flag is set before the showBlur test, so if blur is off the popup is never
                // tried again for this instance.
                popupShown = true;
                if(showBlur){
                    try{
                        ((OldBaseActivity)getActivity()).openUpgradePopup("likes", "Android_LikesYou_Page", "", "", "");
                        new Handler().postDelayed(new FragmentInitRunnable(this, 0), 500);
                    }catch(Exception ex){}
                }
            }
        }
    }

    public final void showBothLikePopup(String message, JSONObject jsonObj) throws JSONException{
        try{
            // Any earlier popup is dismissed first, so only one is shown at a time.
            if(popup!=null && popup.isShowing()) popup.dismiss();
        }catch(Exception ex){}
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StorageManager.getDefault();
        View popup_view = inflater.inflate(R.layout.old_like_eachother, null);

        ((TextView) popup_view.findViewById(R.id.urname)).setText(prefs.getString("username", ""));
        ((TextView) popup_view.findViewById(R.id.myname)).setText(jsonObj.getString("youname"));

        // Uses the first photo's thumbnail; an empty photo list throws JSONException to the caller
        // before any popup appears. prefs must already be set when this method runs.
        String myimage = jsonObj.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail");
        String yourimage = prefs.getString("mythumbpath", "");
        ((LocalPreferredDraweeView) popup_view.findViewById(R.id.myimage)).setPrioritizedUrl(myimage, Priority2.HIGH);
        ((LocalPreferredDraweeView) popup_view.findViewById(R.id.yourimage)).setPrioritizedUrl(yourimage, Priority2.CRITICAL);

        // A value of -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
        popup = new PopupWindow(popup_view, -1, -1);
        ((OldBaseActivity)getActivity()).popupStack.add(popup);
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.showAtLocation(rootView, Gravity.FILL, 0, 0);
        // These settings come after showAtLocation, and PopupWindow applies such changes to a
        // showing window only on update(), which is called further down.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        ((TextView) ErrorReporter.getBackgroundView(popup, popup_view, R.id.bothlike_txt)).setText(message);

        popup.setClippingEnabled(false);
        popup.setOverlapAnchor(true);
        View contentView = popup.getContentView();
        WindowInsetsCallback insetsCallback = new WindowInsetsCallback(5);
        WeakHashMap tagStore = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, insetsCallback);
        popup.update();

        popup_view.findViewById(R.id.keep_matching).setOnClickListener(new FragmentClickListener(this, 1));

        popup_view.findViewById(R.id.send_msg).setOnClickListener(new VisitorPopupClickListener(this, jsonObj, 0));

        // The tick runnable waits 500 ms; the other four are posted to run on a later pass of the
        // UI thread, once the popup views are attached.
        popup_view.findViewById(R.id.popup_tick).postDelayed(new l_2(8, popup_view), 500);
        popup_view.findViewById(R.id.pop_cnt_layout).post(new l_2(9, popup_view));
        popup_view.findViewById(R.id.bothlike_btns).post(new l_2(10, popup_view));
        popup_view.findViewById(R.id.bothlike_firstbox).post(new l_2(11, popup_view));
        popup_view.findViewById(R.id.bothlike_secondbox).post(new l_2(12, popup_view));
    }

}
