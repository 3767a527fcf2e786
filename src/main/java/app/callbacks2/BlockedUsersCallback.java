/*
 * Turns a block-list response into screen state on BlockedUsersActivity. The raw string is parsed
 * as a wrapper with data, nonce and signature fields and passed to PayloadDecryptor, and the
 * success code in the resulting JSON picks the outcome. The response is unwrapped twice. The first
 * pass only checks for code 10, which opens the banned screen. The second pass fills or extends
 * the list, shows the empty state, or shows a message popup. The activity's offset, blockedUsers,
 * adapter, footerView and hasMore fields are the shared state: offset 0 means a first page that
 * replaces the list, and any other value means a page that is appended.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.likes.UnblockUsersAdapter;
import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedUsersActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import crypto.PayloadDecryptor;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the responses of the block list request.

public final class BlockedUsersCallback implements network.ResponseListener, network.ErrorListener
{
    /**
     * The callback returns nothing; every result is written straight into this activity's public
     * fields and views.
     */
    public final BlockedUsersActivity activity;

    public BlockedUsersCallback(BlockedUsersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {

        BlockedUsersActivity activity = this.activity;
        String json = (String) response;
        BlockedUsersActivity activity2 = activity;
        String json2 = json;
        // This outer try exists only for the ban check. Any failure inside it is swallowed, so the
        // second pass below always runs.
        try {
            try
            { BlockedUsersActivity activity3 = activity2;
                activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
            catch (Exception e)
            {
            }
            String message = "";
            try
            {
                // Unwrap the signed payload
                JSONObject wrapper = new JSONObject(json2);

                String data = wrapper.getString("data");
                String nonce = wrapper.getString("nonce");
                String signature = wrapper.getString("signature");

                // A wrapper parse error, a missing field or a failed decryption all land in the
                // catch below, so message always ends up as valid JSON text.
                message = PayloadDecryptor.decrypt(data, nonce, signature);
            }
            catch (Exception e)
            {
                // If anything (JSON parse, decrypt, signature) fails, treat as {}
                message = new JSONObject().toString();
            }
            // With the "{}" fallback there is no success key, so getInt throws JSONException here,
            // the outer catch ignores it, and no ban check happens.
            JSONObject obj = new JSONObject(message);

            if(obj.getInt("success")==10) //ban
            {
                try
                { BlockedUsersActivity activity3 = activity2;
                    activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                catch (Exception e)
                {
                }
                // There is no return after this, so the second pass still runs. For code 10 it
                // matches none of its branches, because the last one excludes 10, so no second
                // screen opens.
                activity2.startActivity(new Intent(activity2, UserBannedActivity.class));
            }

        }
        catch (Exception e)
        {

        }
        try
        { BlockedUsersActivity activity3 = activity2;
            activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
        catch (Exception e)
        {
        }
        try
        {
            // The payload is unwrapped again from the same raw string, because the first pass
            // keeps its result in a local of its own try block.
            String message = "";

            try
            {
                // Unwrap the signed payload
                JSONObject wrapper = new JSONObject(json2);

                String data = wrapper.getString("data");
                String nonce = wrapper.getString("nonce");
                String signature = wrapper.getString("signature");

                message = PayloadDecryptor.decrypt(data, nonce, signature);
            }
            catch (Exception e)
            {
                // If anything (JSON parse, decrypt, signature) fails, treat as {}
                message = new JSONObject().toString();
            }

            // If decryption fell back to "{}", the getInt below throws JSONException, which the
            // catch at the end reports as a Json error.
            JSONObject obj = new JSONObject(message);

            if(obj.getInt("success")==1)
            {
                // Offset 0 is a first page: the list is rebuilt and a new adapter is attached. The
                // adapter gets the activity's own list object, so later appends to blockedUsers
                // show up after notifyDataSetChanged.
                if(activity2.offset == 0) {
                    activity2.visitorsList.setVisibility(View.VISIBLE);
                    activity2.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    activity2.blockedUsers=new ArrayList<JSONObject>();
                    // The response array is looked up again on every pass. If it is missing,
                    // JSONException skips everything after this point.
                    for(int i=0;i<obj.getJSONArray("response").length();i++) {
                        activity2.blockedUsers.add(obj.getJSONArray("response").getJSONObject(i));
                    }
                    StorageManager.getDefault();
                    ArrayList<JSONObject> listofusers=activity2.blockedUsers;
                    boolean istheme_new=activity2.isNewTheme;

                    UnblockUsersAdapter usersAdapter=new UnblockUsersAdapter();
                    usersAdapter.context=activity2;
                    usersAdapter.items=listofusers;
                    usersAdapter.useNewLayout=istheme_new;
                    activity2.adapter=usersAdapter;
                    activity2.visitorsList.setAdapter(usersAdapter);

                }else
                {
                    // Later pages only add rows whose user activity2.containsUser does not already
                    // hold. For example, at offset 20 a page of 5 rows with 2 already held adds 3
                    // rows.
                    for(int i=0;i<obj.getJSONArray("response").length();i++) {

                        if(!activity2.containsUser(obj.getJSONArray("response").getJSONObject(i))) {
                            activity2.blockedUsers.add(obj.getJSONArray("response").getJSONObject(i));
                        }

                    }
                    activity2.adapter.notifyDataSetChanged();
                }
                // The offset grows by the full page length, duplicates included. In the example
                // above it goes from 20 to 25, not 23.
                activity2.offset += obj.getJSONArray("response").length();

                activity2.footerView.setVisibility(View.GONE);

                // Every code-1 page hides the footer and sets hasMore to false, whatever its size.
                activity2.hasMore=false;
            }
            else if(obj.getInt("success") == 2)
            {
                // Code 2 on the first page means an empty list: the list is hidden, and the empty
                // layout, its animation and the server's msg are shown. On later pages it only
                // hides the footer.
                if(activity2.offset == 0)
                {
                    activity2.visitorsList.setVisibility(View.GONE);
                    activity2.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView)activity2.findViewById(R.id.blocked_lottie)).playAnimation();
                    activity2.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    // Mode 3 picks the empty-state action inside BlockedUsersClickListener. The
                    // retry paths below use modes 1 and 2.
                    activity2.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new BlockedUsersClickListener(activity2, 3));

                    ((TextView)activity2.findViewById(R.id.no_visitors_txt)).setText(obj.getString("msg"));
                }
                else {
                    activity2.footerView.setVisibility(View.GONE);
                }
            }
            else if(obj.getInt("success") != 10)
            {
                // Every other code except 10 shows the server's msg in ThankYouPopupActivity with
                // an empty title. Passing 0 for both animation resources opens it with no
                // transition.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(activity2, 0,0).toBundle();
                activity2.startActivity(new Intent(activity2,ThankYouPopupActivity.class)
                        .putExtra("title","")
                        .putExtra("msg",obj.getString("msg")),bndlanimation);
            }
        } catch (JSONException e) {
            // JSON failures in the second pass are reported with the exception text under the Json
            // category. A failure of the reporter itself is ignored.
            JSONException json2Ex = e;
            try
            { ErrorReporter utils = new ErrorReporter(activity2, 0);
                utils.report(
                        json2Ex.toString(),
                        "https://www.datingapp.example/api/blocklist/",
                        "Json"
                );
            }
            catch (Exception e2)
            {
            }

        }
        catch (Exception e2)
        {
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse response)
    {

        BlockedUsersActivity activity = this.activity;
        try {
            // A non-null error carries an HTTP status. A null error is handled as no response at
            // all and offers a retry instead of a popup.
            if (response.error != null) {
                network.ErrorInfo err = response.error;
                int statusCode = err.statusCode;

                try {
                    // 401 opens the logout popup and 503 the maintenance popup. Any failure to
                    // start them is ignored, so the report below still runs.
                    if (statusCode == 401) {
                        // Unauthorized
                        try
                        { BlockedUsersActivity activity2 = activity;
                            activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                        catch (Exception e)
                        {
                        }
                        activity.startActivity(
                                new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue")
                        );
                    } else if (statusCode == 503) {
                        // 503 Service Unavailable - Maintenance
                        activity.startActivity(
                                new Intent(activity, MaintenancePopupActivity.class));
                    }
                } catch (Exception e) {
                    // Ignore
                }

                // Every network error is reported, including 401 and 503
                new com.talvomex.utils.ErrorReporter(activity,0).report(
                        String.valueOf(statusCode),
                        "https://www.datingapp.example/api/blocklist/",
                        "Network"
                );
            } else {
                // No network response: offer a retry
                if (activity.offset == 0) {
                    // On the first page the full-screen retry layout replaces the progress
                    // indicator, and its button gets mode 1.
                    activity.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView)activity.findViewById(R.id.retry_lottie)).playAnimation();

                    activity.findViewById(R.id.retry_btn).setOnClickListener(new BlockedUsersClickListener(activity, 1));
                } else {
                    // On later pages only the footer switches from progress to retry, with mode 2,
                    // so rows already loaded stay visible.
                    activity.footerView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                    activity.footerView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);

                    activity.footerView.findViewById(R.id.footer_retry).setOnClickListener(new BlockedUsersClickListener(activity, 2));
                }

            }
        } catch (Exception e) {
            // Safe to ignore
        }
    }
}
