/*
 * Shows a paged list of online users, or of new users when newUsersMode is set. onCreateView
 * inflates the layout with the list hidden and the progress view shown, and registers receivers
 * once behind receiversRegistered; onDestroy removes the fragment from the application's cache and
 * unregisters the receivers. onResume posts a TaskRunnable 200 ms later only the first time, and
 * loadUsers signs the current offset and sorting into a request whose success and error both go to
 * OnlineUsersResponseHandler. containsUser compares userid values to detect entries already in the
 * list.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import app.likes.OnlineAdapter;
import androidx.core.content.ContextCompat;
import signing.RequestSigner;
import app.tasks3.TaskRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUsersFragment extends Fragment {
    public View rootView;
    public SharedPreferences prefs;
    /**
     * Raw list whose entries containsUser casts to JSONObject and reads by "userid".
     */
    public ArrayList users;
    public OnlineAdapter adapter;
    public ListView visitorsList;
    public View emptyView, progressView;
    public int retryCount;
    public int pageCount = 0;
    public boolean loading;
    /**
     * Sent as "start" with each page request; it is reset to 0 the first time new-users mode
     * loads.
     */
    public int offset;
    /**
     * Sent as "sorting" with every request; empty by default.
     */
    public String sorting = "";
    public boolean newUsersMode;
    /**
     * Set on the first new-users load so the offset is reset only once.
     */
    public boolean newUsersStarted;
    public String pageToken;
    /**
     * Stops later onResume calls from posting the delayed task again.
     */
    public boolean refreshScheduled = false;
    private boolean receiversRegistered = false;

    /**
     * The four handlers share one class and are told apart by kind 0 to 3.
     */
    public final ReceiverHandler countUpdateReceiver = new ReceiverHandler(this, 0);
    public final ReceiverHandler requestSentReceiver = new ReceiverHandler(this, 1);
    public final ReceiverHandler matchReceiver = new ReceiverHandler(this, 2);
    public final ReceiverHandler notificationReceiver = new ReceiverHandler(this, 3);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        StorageManager.getDefault();
        // The list starts hidden with its scrolling cache off, and the progress view is made
        // visible.
        rootView = inflater.inflate(R.layout.old_fragment_online_new, container, false);
        visitorsList = rootView.findViewById(R.id.visitors_list);
        visitorsList.setVisibility(View.GONE);
        visitorsList.setScrollingCacheEnabled(false);

        rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new ActionClickListener(this, 0));
        
        try {
            // Prevents a second registration of the same receivers when the view is created again.
            if (!receiversRegistered) {
                receiversRegistered = true;
                // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts sent from within the
                // app.
                ContextCompat.registerReceiver(getActivity(), matchReceiver,
                        new IntentFilter("match-intent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), countUpdateReceiver,
                        new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), requestSentReceiver,
                        new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }

        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first; the cleanup steps then run in order inside one try.
        super.onDestroy();

        try {
            ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
            getActivity().unregisterReceiver(countUpdateReceiver);
            getActivity().unregisterReceiver(matchReceiver);
            getActivity().unregisterReceiver(requestSentReceiver);
            getActivity().unregisterReceiver(notificationReceiver);

        } catch (Exception e) {
        }

    }

    @Override
    public final void onResume() {

        ((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Online");

        super.onResume();

        try {
            if (!refreshScheduled) {
                refreshScheduled = true;
                // A no-argument Handler uses the looper of the calling thread, here the one
                // running onResume.
                new Handler().postDelayed(new TaskRunnable(this, 21), 200);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Linear scan over users; for example, an obj with userid "42" returns true as soon as an
     * entry with userid "42" is met. Either object lacking userid throws JSONException.
     */
    public final boolean containsUser(JSONObject obj) throws JSONException {
        for (Object x : users)
            if (((JSONObject) x).getString("userid").equals(obj.getString("userid")))
                return true;
        return false;
    }

    /**
     * Any exception, including a null activity, is swallowed and no request is submitted.
     */
    public final void loadUsers() {
        try {
            String url = "https://www.datingapp.example/qq/newonlineusers/";
            // New-users mode switches to the new-users endpoint; otherwise the online-users
            // endpoint is used.
            if (newUsersMode) {
                url = "https://www.datingapp.example/qq/newusers/";
                // the first page of new users starts from the beginning
                if (!newUsersStarted) {
                    newUsersStarted = true;
                    offset = 0;
                }
            }
            JSONObject params = new JSONObject();

            params.put("start", offset);
            params.put("sorting", sorting);

            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The analytics event is sent only when the track_amplitude preference is true.
            if (prefs.getBoolean("track_amplitude", false))
                ((TalvoMexApplication) getActivity().getApplication()).trackEvent("Online Pagination");

            long timestamp = System.currentTimeMillis();
            RequestSigner signature = new RequestSigner(getActivity(), 7);
            // The signer with kind 7 turns the params and the current timestamp into the map sent
            // with the request.
            HashMap signatureHash = signature.sign(params, timestamp);
            // The same handler class serves as both success and error listener, and the request is
            // submitted with this fragment as its owner.
            EndpointRequest2 rt = new EndpointRequest2(url, new OnlineUsersResponseHandler(this),
                    new OnlineUsersResponseHandler(this), signatureHash);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(rt, this);


        } catch (Exception e) {

        }
    }


}
