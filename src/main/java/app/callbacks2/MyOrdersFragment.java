/*
 * Shows the user's past orders in a list. onCreateView inflates the layout, and the application's
 * initFlag decides which header layout will be used. On its first resume the fragment adds a
 * header with two buttons wired to MyOrdersClickListener and a transparent spacer footer, then
 * starts loadOrders. loadOrders submits a signed, empty request whose result goes to
 * MyOrdersResponseHandler codes 0 and 1. loadOrderDetail sends the order's "refnumber" for one
 * list entry and lets only one detail request start at a time.
 */
package app.callbacks2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import signing.RequestSigner;
import app.billing.OrderDetailCallback;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrdersFragment extends Fragment {
    public JSONArray orderList, subInfo;
    public String hedStatus;
    /**
     * Each entry is read as a JSONObject carrying "refnumber" when an order's details are
     * requested.
     */
    public ArrayList orders;
    public String screenTitle;
    public ListView listView;
    public boolean isNewLayout;
    public JSONObject requestBody;

    public View rootView, headerView, footerView;
    /**
     * Blocks overlapping detail requests; within this class it is cleared only when building or
     * submitting a request fails.
     */
    public boolean isLoading = false;

    /**
     * Guards against adding the header and footer again, and against reloading, on every resume.
     */
    public boolean headerAdded = false;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        StorageManager.getDefault();
        if(((TalvoMexApplication)getActivity().getApplication()).initFlag){
            isNewLayout = true;
        }else {
            isNewLayout = false;
        }

        // Both modes inflate the same fragment layout; isNewLayout only changes which header is
        // inflated.
        rootView = inflater.inflate(R.layout.old_fragment_myorders, container, false);
        listView = (ListView) rootView.findViewById(R.id.setting_myorderlist);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication)getActivity().getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
            application.trackScreenView(getActivity(), "My orders");
            if(!headerAdded){
                // The flag is set before the views are built, so if anything below throws, the
                // header is never added and this block is not retried.
                headerAdded = true;
                StorageManager.getDefault();

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                if(isNewLayout){
                    headerView = inflater.inflate(R.layout.old_myorder_listheader_new, null);

                }else{
                    headerView = inflater.inflate(R.layout.old_myorder_listheader, null);
                }
                headerView.findViewById(R.id.manage_pay).setOnClickListener(new MyOrdersClickListener(this, 0));
                headerView.findViewById(R.id.restore_btn).setOnClickListener(new MyOrdersClickListener(this, 1));
                footerView = new View(getActivity());
                footerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, 5));
                footerView.setLayoutParams(params);
                listView.addHeaderView(headerView);
                listView.addFooterView(footerView);
                loadOrders();
            }
        } catch (Exception e) {
        }
    }

    public final void loadOrders(){
        try {
            ApiRequest6 request;

            long timeStamp = System.currentTimeMillis();
            JSONObject userInfo = new JSONObject();
            RequestSigner requestSigner = new RequestSigner(getActivity(),7);
            // The body is an empty JSON object, so every parameter sent is whatever
            // RequestSigner.sign builds from it and the timestamp.
            HashMap signedObjects = requestSigner.sign(userInfo, timeStamp);
            request = new ApiRequest6(
                    new MyOrdersResponseHandler(this, 0), new MyOrdersResponseHandler(this, 1), signedObjects);

            ((TalvoMexApplication)getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    public final void loadOrderDetail(int index){
        if(!isLoading){
            isLoading = true;
            try {
                JSONObject body = new JSONObject();
                // An index out of range, or an order without "refnumber", throws here; the catch
                // resets isLoading so a later tap can try again.
                body.put("rid", ((JSONObject)orders.get(index)).getString("refnumber"));
                body.put("referer", "myorders");
                ApiRequest6 request;
                long timeStamp = System.currentTimeMillis();
                RequestSigner requestSigner = new RequestSigner(getActivity(),7);
                HashMap signedObjects = requestSigner.sign(body, timeStamp);
                // OrderDetailCallback gets the index and code 1, and MyOrdersResponseHandler code
                // 2 is the other handler for this request.
                request = new ApiRequest6(
                        new OrderDetailCallback(this, index, 1), new MyOrdersResponseHandler(this, 2),
                        signedObjects);

                ((TalvoMexApplication)getActivity().getApplication()).submitRequest(request, this);
            } catch (Exception e) {
                isLoading = false;
            }
        }
    }

}
