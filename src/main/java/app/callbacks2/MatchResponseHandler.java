/*
 * Receives network replies for a search-results screen, one instance per request, with the mode
 * fixed at construction choosing how each reply is handled. Error and success callbacks use
 * different mode numbers, so a mode that one side does not list falls into that side's default
 * branch. Errors are routed by HTTP status: 503 opens a maintenance screen, 401 in modes 3, 5 and
 * 7 opens a logout popup, and other codes go to ErrorReporter with an endpoint path. Each success
 * body is decrypted for a ban check, and modes 1, 4 and 6 decrypt it again for their own handling.
 * Results flow back into the fragment's shared fields: profiles, profileIndex, prefs, pendingValue
 * and autoSend.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.MessageDispatcher;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MatchResponseHandler implements ErrorListener, ResponseListener {
    /**
     * Gives each branch the activity context, root view and shared state; each branch calls
     * getActivity() again instead of caching it.
     */
    public final SearchResultsFragment fragment;
    /**
     * The same instance answers both onErrorResponse and onResponse with this one value.
     */
    public final int mode;

    /**
     * Only stores the two values; nothing is requested or shown here.
     */
    public MatchResponseHandler(SearchResultsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // 0: like, 2: dislike, 3: search results, 5/7: report or block, other: visit
    @Override
    public void onErrorResponse(ApiResponse response) {
        // When response.error is null, only mode 3 reacts; every other mode ignores the failure.
        switch (mode) {
            case 0: {
                ErrorInfo error = response.error;
                if (error != null) {
                    int code = error.code;
                    SearchResultsFragment fragment = this.fragment;
                    // HTTP_UNAVAILABLE is 503. Any exception from starting the maintenance
                    // activity is swallowed, including one caused by a detached fragment returning
                    // a null context.
                    if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        SharedPreferences sharedPref = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // The code is reported as text, so 404 becomes "404". The path comes from
                        // MyPref under like_send_path, with a built-in default when that key is
                        // unset.
                        new ErrorReporter(fragment.getActivity(), 0).report(code + "", sharedPref.getString("like_send_path", "https://www.service.example/app/like/"), "Network");
                    }
                }
                break;
            }
            case 2: {
                ErrorInfo error = response.error;
                if (error != null) {
                    int code = error.code;
                    SearchResultsFragment fragment = this.fragment;
                    if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                            // Returning here skips the report below, which gives the same result
                            // as the else branch in the like case.
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    SharedPreferences sharedPref = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    new ErrorReporter(fragment.getActivity(), 0).report(code + "", sharedPref.getString("dislike_send_path", "https://www.service.example/app/dislike/"), "Network");
                }
                break;
            }
            case 3: {
                ErrorInfo error = response.error;
                SearchResultsFragment fragment = this.fragment;
                if (error != null) {
                    int code = error.code;
                    // A 401 opens the logout popup with a fixed title and message.
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Context context = fragment.getActivity();
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            Intent intent = new Intent(context, PopupWithLogout.class);
                            intent.putExtra("title", "Current Session Expired");
                            intent.putExtra("msg", "Please login again to continue");
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // Kept in its own try, so a failing report cannot escape the error
                            // callback.
                            new ErrorReporter(fragment.getActivity(), 0).report(code + "", "https://www.service.example/app/searchresults/", "Network");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // With no error info, the retry screen appears only while profileIndex is
                    // still 0. Once any batch has been counted, a failed page is ignored and the
                    // loaded profiles stay on screen.
                    if (fragment.profileIndex == 0) {
                        fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                        // Each run sets a fresh ProfileActionClickListener3 with code 2 on the
                        // retry button, replacing any earlier listener.
                        fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new ProfileActionClickListener3(fragment, 2));
                    }
                }
                break;
            }
            case 5: {
                ErrorInfo error = response.error;
                if (error != null) {
                    int code = error.code;
                    SearchResultsFragment fragment = this.fragment;
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Context context = fragment.getActivity();
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            Intent intent = new Intent(context, PopupWithLogout.class);
                            intent.putExtra("title", "Current Session Expired");
                            intent.putExtra("msg", "Please login again to continue");
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        ErrorReporter utils = new ErrorReporter(fragment.getActivity(), 0);
                        // reportHttp gets the numeric code and an empty string, unlike the text
                        // form used by the like, dislike and visit branches.
                        com.talvomex.utils.ErrorReporter.reportHttp(code, "", utils, "https://www.service.example/app/reportuser/", "Network");
                    }
                }
                break;
            }
            // Handles errors exactly as mode 5 does, down to the same report-user path.
            case 7: {
                ErrorInfo error = response.error;
                if (error != null) {
                    int code = error.code;
                    SearchResultsFragment fragment = this.fragment;
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Context context = fragment.getActivity();
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            Intent intent = new Intent(context, PopupWithLogout.class);
                            intent.putExtra("title", "Current Session Expired");
                            intent.putExtra("msg", "Please login again to continue");
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        ErrorReporter utils = new ErrorReporter(fragment.getActivity(), 0);
                        com.talvomex.utils.ErrorReporter.reportHttp(code, "", utils, "https://www.service.example/app/reportuser/", "Network");
                    }
                }
                break;
            }
            default: {
                ErrorInfo error = response.error;
                if (error != null) {
                    int code = error.code;
                    SearchResultsFragment fragment = this.fragment;
                    if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Context context = fragment.getActivity();
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        // The path is read from the fragment's prefs field rather than a fresh
                        // MyPref lookup, so it depends on which preferences object that field
                        // holds at the time.
                        new ErrorReporter(fragment.getActivity(), 0).report(code + "", fragment.prefs.getString("visit_send_path", "https://www.service.example/app/visit/"), "Network");
                    }
                }
                break;
            }
        }
    }

    // 1: search results, 4: block, 6: report, other: only the ban check
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 1: {
                SearchResultsFragment fragment = this.fragment;
                // The cast is outside every try, so a response that is not a String throws out of
                // onResponse before anything is handled.
                String str = (String) response;
                JSONObject json;
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        // The payload arrives encrypted as data, nonce and signature
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        // If the envelope is not JSON, lacks any of the three fields, or
                        // decryption throws, decrypted becomes "{}". getInt("success") then throws
                        // and the ban check is skipped silently.
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // A success value of 10 opens the banned screen, and the handling below still
                    // runs on the same payload.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context banCtx = fragment.getActivity();
                        try {
                            banCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent banIntent = new Intent(banCtx, UserBannedActivity.class);
                        banCtx.startActivity(banIntent);
                    }
                } catch (Exception e) {
                }
                // Set after the ban check whatever its outcome, and before the body below is
                // parsed.
                fragment.autoSend = true;
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    json = new JSONObject(decrypted);
                    if (fragment.getActivity() instanceof OldBaseActivity) { // the new design's home has no drawer
                        ((OldBaseActivity) fragment.getActivity()).refreshDrawer();
                    }
                    // A payload without success, including the "{}" fallback, throws here after
                    // the drawer refresh and is reported by the catch with the exception text
                    // under the Json category.
                    if (json.getInt("success") == 1) {
                        SharedPreferences sharedPrefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // When counts_changed is set, launch info is sent once and the flag is
                        // cleared, so later batches skip this step. A host that is neither base
                        // activity fails the NewBaseActivity cast, and the whole batch is reported
                        // instead of loaded.
                        if (sharedPrefs.getBoolean("counts_changed", false)) {
                            if (fragment.getActivity() instanceof OldBaseActivity) {
                                ((OldBaseActivity) fragment.getActivity()).sendAppLaunchInfo("searchresults", false, false);
                            } else {
                                ((NewBaseActivity) fragment.getActivity()).sendLoginInfo("searchresults", false, false);
                            }
                            fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                        }
                        SharedPreferences prefs = fragment.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        // optInt returns 0 for a missing key, so show_msg_popup is false unless
                        // buy_more_popup is exactly 1.
                        boolean buyMore = json.optInt("buy_more_popup") == 1;
                        editor.putBoolean("show_msg_popup", buyMore).apply();
                        SharedPreferences sp1 = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // The editor above wrote to whatever prefs object the fragment held before
                        // this line; from here on the field points at MyPref.
                        fragment.prefs = sp1;
                        // getString throws when my_profession is missing, which aborts the batch
                        // before any profile is added.
                        fragment.pendingValue = json.getString("my_profession");
                        JSONArray responseArr = json.getJSONArray("response");
                        for (int i = 0; i < responseArr.length(); i++) {
                            JSONObject responseObj = json.getJSONArray("response").getJSONObject(i);
                            ArrayList<JSONObject> profiles = fragment.profiles;
                            // The size is read again for each response entry, so entries added
                            // earlier in this loop count too. This drops duplicates within one
                            // response as well as profiles already loaded.
                            int size = profiles.size();
                            boolean found = false;
                            int j = 0;
                            while (j < size) {
                                JSONObject existing = profiles.get(j);
                                String useridExisting = existing.getString("userid");
                                String useridNew = responseObj.getString("userid");
                                // Matching is by userid string only. A missing userid on either
                                // side throws and stops the remaining entries, while entries
                                // already added stay in the list.
                                if (useridExisting.equals(useridNew)) {
                                    found = true;
                                    break;
                                }
                                j++;
                            }
                            if (!found) {
                                // The added object is read again from the response array at index
                                // i, the same entry that was just compared.
                                fragment.profiles.add(json.getJSONArray("response").getJSONObject(i));
                                // Only the first photo is read; a profile without photos is
                                // kept but not prefetched.
                                JSONArray photos = json.getJSONArray("response").getJSONObject(i).optJSONArray("youphotos_list");
                                if (photos != null && photos.length() > 0) {
                                    String photosUrl = photos.getJSONObject(0).getString("original");
                                    // A URL already present in the view's shared urlToResource map
                                    // is skipped; only unseen first-photo URLs are dispatched for
                                    // loading, at LOW priority.
                                    Object resource = LocalPreferredDraweeView.urlToResource.get(photosUrl);
                                    if (resource == null) {
                                        String urlToLoad = json.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").getJSONObject(0).getString("original");
                                        MessageDispatcher.dispatch(urlToLoad, Priority2.LOW);
                                    }
                                }
                            }
                        }
                        // Binding happens only for the first batch and before the index moves, so
                        // later batches just extend the list.
                        if (fragment.profileIndex == 0) {
                            fragment.bindProfile();
                        }
                        // Advances by every returned entry, duplicates included. For example, with
                        // profileIndex 0 and 5 entries of which 1 is a duplicate, 4 profiles are
                        // added, bindProfile runs once, and profileIndex ends at 5.
                        fragment.profileIndex += responseArr.length();
                    } else if (json.getInt("success") == 2) {
                        // A success of 2 swaps the results view for the invite layout, which shows
                        // the server's msg and a button wired to ProfileActionClickListener3 with
                        // code 3.
                        fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.invite_friends_lottie)).setAnimation(R.raw.visitors);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.invite_friends_lottie)).playAnimation();
                        ((TextView) fragment.rootView.findViewById(R.id.invite_txt)).setText(json.getString("msg"));
                        ((TextView) fragment.rootView.findViewById(R.id.invite_btn)).setText("Go back to search");
                        fragment.rootView.findViewById(R.id.invite_btn).setOnClickListener(new ProfileActionClickListener3(fragment, 3));
                    } else if (json.getInt("success") != 10) {
                        // Zero resource ids mean the popup opens with no enter or exit animation.
                        ActivityOptions opts = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0);
                        Bundle animBundle = opts.toBundle();
                        Context hostContext = fragment.getActivity();
                        Intent thankIntent = new Intent(hostContext, ThankYouPopupActivity.class);
                        thankIntent.putExtra("title", "");
                        String thankMsg = json.getString("msg");
                        thankIntent.putExtra("msg", thankMsg);
                        fragment.startActivity(thankIntent, animBundle);
                    }
                } catch (Exception e) {
                    try {
                        // Has its own try, so a failure while reporting, such as a null activity
                        // context, cannot escape the callback.
                        new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.service.example/app/searchresults/", "Json");
                    } catch (Exception e1) {
                    }
                }
                break;
            }
            case 4: {
                SearchResultsFragment fragment = this.fragment;
                String str = (String) response;
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // As in mode 1, the ban check runs first, and a payload that fails to decrypt
                    // is ignored at this step.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context banCtx = fragment.getActivity();
                        try {
                            banCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent banIntent = new Intent(banCtx, UserBannedActivity.class);
                        banCtx.startActivity(banIntent);
                    }
                } catch (Exception e) {
                }
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);
                    // Android's org.json getString also returns "1" for a numeric 1, so either
                    // form of success moves the fragment to the next profile.
                    if (json.getString("success").equals("1")) {
                        fragment.showNextProfile();
                    }
                    // The Blocked popup opens whatever success holds, as long as msg is present. A
                    // missing msg throws and is reported with the report-user path.
                    Bundle animBundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                    Context hostContext = fragment.getActivity();
                    fragment.startActivity(new Intent(hostContext, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", json.getString("msg")), animBundle);
                } catch (Exception e) {
                    try {
                        new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.service.example/app/reportuser/", "Json");
                    } catch (Exception e1) {
                    }
                }
                break;
            }
            case 6: {
                SearchResultsFragment fragment = this.fragment;
                String str = (String) response;
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context banCtx = fragment.getActivity();
                        try {
                            banCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent banIntent = new Intent(banCtx, UserBannedActivity.class);
                        banCtx.startActivity(banIntent);
                    }
                } catch (Exception e) {
                }
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);
                    if (json.getString("success").equals("1")) {
                        fragment.showNextProfile();
                    }
                    Bundle animBundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                    Context hostContext = fragment.getActivity();
                    // Follows the same flow as blocking, but the popup is ThankYouPopupActivity
                    // titled Reported, and showNextProfile still runs only for success "1".
                    fragment.startActivity(new Intent(hostContext, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", json.getString("msg")), animBundle);
                } catch (Exception e) {
                    try {
                        new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.service.example/app/reportuser/", "Json");
                    } catch (Exception e1) {
                    }
                }
                break;
            }
            default: {
                SearchResultsFragment fragment = this.fragment;
                String str = (String) response;
                try {
                    Context activityContext = fragment.getActivity();
                    try {
                        activityContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject envelope = new JSONObject(str);
                        String encryptedData = envelope.getString("data");
                        String nonce = envelope.getString("nonce");
                        String signature = envelope.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // Modes without their own branch get only this ban check; nothing else in the
                    // payload is read.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context banCtx = fragment.getActivity();
                        try {
                            banCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent banIntent = new Intent(banCtx, UserBannedActivity.class);
                        banCtx.startActivity(banIntent);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
