/*
 * Handles the server's reply for the liked-users list shown by LikedActivity, on both the failure
 * and the success path. On failure, an HTTP status routes to a logout popup, a maintenance popup
 * or an error report, while a failure without a status shows a retry control placed by whether the
 * first page or a later page was loading. On success, the body is parsed as JSON whose data, nonce
 * and signature fields go to PayloadDecryptor, and the decrypted object's success code picks the
 * banned screen, a page of users, the empty state or a message popup. Both callbacks read and
 * change the activity's paging state: pageStart, likes, likesAdapter and loading.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.LikedActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import app.likes.LikedUsersAdapter;

import java.util.ArrayList;

import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikedResponseHandler implements ResponseListener, ErrorListener {

    /**
     * Screen whose views and paging fields both callbacks read and change.
     */
    private final LikedActivity activity;

    public LikedResponseHandler(LikedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int errCount = LikedActivity.defaultValue;
        LikedActivity act = activity;
        // A non-null error.a carries the status in its own a field; without it the failure is
        // treated as a connection problem and a retry control is shown instead.
        if (error.a != null) {
            int code = error.a.a;
            switch (code){
                case 401:
                    try{
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }
                    catch (Exception e){

                    }
                    try{
                        // A 401 opens a popup with a session-expired title and a login prompt; if
                        // starting it throws, the error is dropped.
                        Intent i = new Intent(act, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue");
                        act.startActivity(i);
                    }
                    catch (Exception e){

                    }
                    break;

                case 503:
                    try{
                        act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                    }catch (Exception e){

                    }
                    break;

                default:

                    // Any other status is reported with the code as text under the Network
                    // category.
                    new ErrorReporter(act, 0).report(code+"","https://www.portal.example/app/skips/","Network");
                    break;
            }

        }else{
            // A pageStart of 0 means nothing is listed yet, so the full-screen progress gives way
            // to the retry layout; otherwise only the list footer switches to its retry button.
            // LikedClick gets 1 for the full-screen retry and 2 for the footer retry.
            if (act.pageStart == 0) {
                act.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                act.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                LottieAnimationView animationView = act.findViewById(R.id.retry_lottie);
                animationView.playAnimation();
                act.findViewById(R.id.retry_btn).setOnClickListener(new LikedClick(act,1));

            } else {
                act.rootView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                act.rootView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                act.rootView.findViewById(R.id.footer_retry).setOnClickListener(new LikedClick(act,2));
            }
        }
    }

    @Override
    public void onResponse(Object responseStr) {
        LikedActivity act = activity;
        String response = (String)responseStr;
        int errCount = LikedActivity.defaultValue;
        // First pass only looks for success code 10 and opens UserBannedActivity; every exception
        // is swallowed here, so the second pass below always runs.
        try {
            JSONObject jsonObject = null;
            try {
                act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }catch (Exception ignored){
            }
            String decryptedResponse = null;
            try {
                jsonObject = new JSONObject(response);
                // If the body is not JSON, lacks any of the three fields, or decryption throws, an
                // empty object stands in, and getInt("success") on it then throws, ending this
                // pass with no action.
                decryptedResponse = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
            }catch (Exception ignored){
                decryptedResponse = new JSONObject().toString();
            }
            JSONObject  jsonObject1 = new JSONObject(decryptedResponse);
            if(jsonObject1.getInt("success")==10){
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                Intent i5 = new Intent(act, UserBannedActivity.class);
                act.startActivity(i5);
            }
        }catch (Exception ignored){
        }
        // Second pass parses and decrypts the same response again and acts on every success code
        // other than 10.
        try {
            try {
                act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }catch (Exception ignored){
            }
            JSONObject jsonObject = null;
            String decryptedResponse = null;
            try {
                jsonObject = new JSONObject(response);
                decryptedResponse = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
            }catch (Exception ignored){
                // Here the empty fallback makes getInt("success") throw a JSONException, which is
                // caught and reported under the Json category below.
                decryptedResponse = new JSONObject().toString();
            }
            JSONObject jsonObject1 = new JSONObject(decryptedResponse);

            if (jsonObject1.getInt("success") == 1) {
                //data exists

                act.likedList.setVisibility(View.VISIBLE);


                // First page: hide the full-screen progress, rebuild likes from the response array
                // and bind a new adapter to the list.
                if (act.pageStart == 0) {

                    act.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    act.likes = new ArrayList<>();
                    for (int x = 0; x < jsonObject1.getJSONArray("response").length(); x++) {
                        act.likes.add(jsonObject1.getJSONArray("response").getJSONObject(x));
                    }
                    StorageManager.getDefault();
                    act.likesAdapter = new LikedUsersAdapter(act,act.likes,act.newLayout,0);
                    act.likedList.setAdapter(act.likesAdapter);

                } else {
                    for (int x = 0; x < jsonObject1.getJSONArray("response").length(); x++) {
                        // Later pages skip entries that containsUser reports as already listed, so
                        // repeated users are not appended; the existing adapter is then notified.
                        if (act.containsUser(jsonObject1.getJSONArray("response").getJSONObject(x))) {
                            continue;
                        }
                        act.likes.add(jsonObject1.getJSONArray("response").getJSONObject(x));
                    }
                    act.likesAdapter.notifyDataSetChanged();
                }

                // pageStart grows by the full array length, skipped entries included: with
                // pageStart 20 and 10 returned, 2 of them already listed, it becomes 30 while
                // likes grows by 8.
                act.pageStart += jsonObject1.getJSONArray("response").length();
                act.rootView.setVisibility(View.GONE);
                act.loading = false;
            } else if (jsonObject1.getInt("success") == 2) {
                // Code 2 on the first page shows the empty-state layout with the server's msg and
                // a LikedClick with mode 3; on a later page only the footer is hidden.
                if (act.pageStart == 0) {
                    act.likedList.setVisibility(View.GONE);
                    act.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                    LottieAnimationView animationView1 = act.findViewById(R.id.skipped_lottie);
                    animationView1.playAnimation();
                    act.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    act.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new LikedClick(act,3));
                    ((TextView) act.findViewById(R.id.no_visitors_txt)).setText(jsonObject1.getString("msg"));
                } else {
                    act.rootView.setVisibility(View.GONE);
                }
            }
            else if (jsonObject1.getInt("success") != 10) {
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(act, 0, 0).toBundle();
                Intent thankyouintent = new Intent(act, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", jsonObject1.getString("msg"));
                act.startActivity(thankyouintent, bndlanimation);
            }

        } catch (JSONException e) {
            try {
                // JSON errors from the second pass are reported with the exception text under the
                // Json category; a failure while reporting is swallowed.
                new ErrorReporter(act, 0).report(e.toString(),"https://www.portal.example/app/skips/","Json");
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }
}
