/*
 * Acts as one callback object for several listener interfaces: billing purchase and SKU queries,
 * network responses and errors, an activity result, clicks, rating changes and keyboard content
 * commits. The integer kind passed to the constructor picks the branch, and target holds the
 * object that branch works on. Each branch casts target to the type its kind expects, so a
 * dispatcher built with the wrong target for its kind fails with ClassCastException. Each method
 * has its own switch on kind, and a kind it does not list runs that method's default branch. Most
 * branches end by updating views on the target or starting another activity from it.
 */
package app.callback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;

import app.login.ActionClickListener;
import app.tasks3.TaskRunnable;
import app.callbacks2.BounceInterpolator2;
import app.callbacks2.DispatchTask;
import app.callbacks2.FreeRequestClickListener;
import app.callbacks2.LikeAnimationListener;
import app.callbacks2.LikePopupAnimationListener;
import app.callbacks2.ViewHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingResult;
import com.talvomex.AbusivePopupActivity;
import com.talvomex.AmplifierActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.DeletionCanceledActivity;
import com.talvomex.FreeRequestPopup;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.NumberMaskedPopupActivity;
import com.talvomex.PhotoReceiveActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.talvomex.SelectMultipleCitiesActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.SettingsActivity;
import com.talvomex.SmsWillBeSentActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UnderDeletionActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import tb.CredentialsManager;


import crypto.PayloadDecryptor;




import java.util.Iterator;
import java.util.List;



import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;


import org.json.JSONException;
import org.json.JSONObject;


import app.billing.BillingConnectionListener;





import callbacks.ClickCallback;

/**
 * All seven interface methods exist on every instance, but only the method registered for a given
 * kind reaches a matching case. Any other method called on the same instance would run its default
 * branch and cast target to an unrelated type.
 */
public final class CallbackDispatcher implements ErrorListener, com.android.billingclient.api.SkuDetailsResponseListener, ResponseListener, androidx.activity.result.ActivityResultCallback, ClickCallback, com.willy.ratingbar.BaseRatingBar.OnRatingChangeListener, com.android.billingclient.api.PurchasesResponseListener {
    /**
     * Selects the branch inside each callback method. It is fixed at construction, and the same
     * number can mean different things in different methods.
     */
    public final int kind;
    /**
     * The object a branch acts on: an activity, a fragment holder, a billing listener or an edit
     * text, depending on kind. It is cast afresh in every branch.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Walks the purchases returned by a billing purchase query and hands each one to the screen
     * that records unreported payments. The billing result code is not read here, so only the list
     * decides what happens.
     */
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (kind) {
            case 10: {
                // For kind 10 the activity is reached through the value field of the
                // CredentialsManager target, not from target itself.
                NewBaseActivity activity = (NewBaseActivity) ((CredentialsManager) target).value;
                try {
                    // An exception thrown for any purchase ends the loop, and the remaining
                    // purchases in the list are not processed.
                    if (list.size() > 0) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Purchase p = (Purchase) it.next();
                            NewBaseActivity.handleMissingPayment(activity, p);
                        }
                    }
                } catch (Exception e) {
                }

                return;
            }
            default: {
                // Every kind other than 10 takes this settings path. It also tells the user when
                // nothing was found.
                SettingsActivity activity = ((BillingConnectionListener) target).activity;
                try {
                    if (list.size() > 0) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Purchase p = (Purchase) it.next();
                            SettingsActivity.reportMissingPayment(activity, p);
                        }
                    } else {
                        Intent intent = new Intent(activity, ThankYouPopupActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("msg", "No missing Google payments found");
                        // Resource ids of 0 for enter and exit give the popup no transition
                        // animation.
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(intent, bndlanimation);
                    }
                } catch (Exception e) {
                }

                return;
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        // Fills a per-activity map from SKU id to SkuDetails so the purchase screens can later
        // look up prices by SKU.
        switch (kind) {
            case 7: {
                final AmplifierActivity activity = (AmplifierActivity) ((support.BillingSetupListener) target).activity;
                // A response code of 0 is the billing library's OK code. On any other code the
                // list is not iterated, and the map keeps whatever it already held.
                if (billingResult.getResponseCode() == 0) {
                    Iterator it7 = list.iterator();
                    while (it7.hasNext()) {
                        SkuDetails profileskuDetails = (SkuDetails) it7.next();
                        // The SKU string is the key, so a repeated SKU replaces the earlier entry.
                        // For example, SKUs "a", "b" and "a" leave two entries, and "a" maps to
                        // the last one.
                        activity.skuDetailsMap.put(profileskuDetails.getSku(), profileskuDetails);
                    }
                }
                // This runs whether or not the query succeeded. The follow-up UI task therefore
                // always runs, possibly with an empty map.
                activity.runOnUiThread(new TaskRunnable(activity, 10));
                return;
            }
            case 8: {
                support.BillingSetupListener task = (support.BillingSetupListener) target;
                final BuyMoreMessagesActivity activity = (BuyMoreMessagesActivity) task.activity;
                if (billingResult.getResponseCode() == 0) {
                    Iterator it7 = list.iterator();
                    while (it7.hasNext()) {
                        SkuDetails profileskuDetails = (SkuDetails) it7.next();
                        activity.params.put(profileskuDetails.getSku(), profileskuDetails);
                    }
                }
                // Unlike kind 7, the runnable here receives the listener task rather than the
                // activity.
                activity.runOnUiThread(new TaskRunnable(task, 12));
                return;
            }
            // The default kind only fills familyMap and posts no follow-up task, so callers must
            // read the map later themselves.
            default: {
                support.BillingSetupListener request = (support.BillingSetupListener) target;
                if (billingResult.getResponseCode() == 0) {
                    Iterator it7 = list.iterator();
                    while (it7.hasNext()) {
                        SkuDetails profileskuDetails = (SkuDetails) it7.next();
                        ((SelectPaymentForPurchasesActivity) request.activity).familyMap.put(profileskuDetails.getSku(), profileskuDetails);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object value) {
        // Receives the result of a screen launched from the picture preview and passes it back to
        // whoever opened the preview.
        NewPicturePreviewActivity activity = (NewPicturePreviewActivity) target;
        ActivityResult result = (ActivityResult) value;
        // On success the preview returns its own resultPath under "result_path", not data from the
        // returned intent.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result_path", activity.resultPath));
            activity.finish();
            activity.overridePendingTransition(0, R.anim.push_out_bottom);
            return;
        }
        // Any non-OK code, including a back press, reports RESULT_CANCELED. Both paths call
        // overridePendingTransition right after finish so the slide-down exit applies to this
        // closing.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        // Handles failed network requests for many screens. A null errorInfo means no HTTP status
        // was received, and only kind 20 reacts to that case. Status 503 opens the maintenance
        // popup, status 401 (kinds 6 and 17 only) opens a logout popup, and any other status is
        // sent to ErrorReporter together with the endpoint that failed.
        switch (kind) {
            case 6: {
                AbusivePopupActivity activity = (AbusivePopupActivity) target;
                ErrorInfo info = apiResponse.errorInfo;
                // With no status (errorInfo is null) this kind does nothing at all.
                if (info != null) {
                    int status = info.statusCode;
                    // A 401 means the session is no longer accepted. The popup shown here offers
                    // to log in again, and the status is not reported.
                    if (status == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // The return inside the try stops a 503 from also being reported. If
                            // starting the popup throws, the catch returns too, so nothing is
                            // reported either way.
                            if (status == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        // The status is sent as a string, for example 500 becomes "500", with the
                        // endpoint and the category "Network".
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.datingapp.example/api/stay_safe/", "Network");
                    }
                }
                return;
            }
            case 11: {
                // For kind 11 there is no 401 handling, so a 401 falls to the reporter like any
                // other non-503 status.
                Activity activity = (Activity) target;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.datingapp.example/api/upgrade_new/", "Network");
                    }
                }
                return;
            }
            case 14: {
                // Kinds 14 and 15 reach the fragment through a LikeAnimationListener target and
                // need it to be attached to an activity, which supplies both the context and the
                // preferences.
                Fragment fragment = ((LikeAnimationListener) target).fragment;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        Context context = fragment.getActivity();
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // The endpoint that is reported is read from preferences under
                        // like_send_path, and the built-in default is used when that key was never
                        // stored.
                        new ErrorReporter(fragment.getActivity(), 0).report((status + ""),
                                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("like_send_path", "https://www.datingapp.example/api/like/"), "Network");
                    }
                }
                return;
            }
            case 15: {
                Fragment fragment = ((LikeAnimationListener) target).fragment;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        Context context = fragment.getActivity();
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // Identical to kind 14 except that it uses the dislike_send_path key and
                        // its default.
                        new ErrorReporter(fragment.getActivity(), 0).report((status + ""),
                                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("dislike_send_path", "https://www.datingapp.example/api/dislike/"), "Network");
                    }
                }
                return;
            }
            case 17: {
                NumberMaskedPopupActivity activity = (NumberMaskedPopupActivity) target;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            if (status == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        // Kind 17 mirrors kind 6, but reports through the static reportHttp
                        // helper, which takes the numeric status and an empty message.
                        com.talvomex.utils.ErrorReporter.reportHttp(status, "", new ErrorReporter(activity, 0),
                                "https://www.datingapp.example/api/stay_safe/", "Network");
                    }
                }
                return;
            }
            case 18: {
                // Kinds 18 and 19 repeat kinds 14 and 15 for the popup fragment held by a
                // LikePopupAnimationListener.
                Fragment fragment = ((LikePopupAnimationListener) target).popupFragment;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        Context context = fragment.getActivity();
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(fragment.getActivity(), 0).report((status + ""),
                                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("like_send_path", "https://www.datingapp.example/api/like/"), "Network");
                    }
                }
                return;
            }
            case 19: {
                Fragment fragment = ((LikePopupAnimationListener) target).popupFragment;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        Context context = fragment.getActivity();
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(fragment.getActivity(), 0).report((status + ""),
                                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("dislike_send_path", "https://www.datingapp.example/api/dislike/"), "Network");
                    }
                }
                return;
            }
            case 20: {
                // Kind 20 is the only branch that also handles a missing status. Whatever the
                // error, it ends on the landing screen.
                PhotoReceiveActivity activity = (PhotoReceiveActivity) target;
                ErrorInfo info = apiResponse.errorInfo;
                if (info != null) {
                    int status = info.statusCode;
                    if (status == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.datingapp.example/api/login/", "Network");
                    }
                } else {
                    // A null errorInfo is treated as a timeout or connectivity problem and is
                    // shown as a long toast instead of being reported.
                    Toast.makeText(activity,
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
                // The preferences are reloaded into the activity's prefs field before leaving the
                // screen.
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                // This is reached after every branch above, including 503. A maintenance error
                // therefore starts both the maintenance popup and the landing screen, sliding in
                // from the right.
                activity.startActivity(new Intent(activity, NewLandingActivity.class), bndlanimation);
                return;
            }
            default: {
                SelectMultipleCitiesActivity activity = (SelectMultipleCitiesActivity) target;
                if (apiResponse.errorInfo != null) {
                    // The status code is turned into text by appending it and an empty string to a
                    // new StringBuilder. For example, 404 becomes "404".
                    new ErrorReporter(activity, 0).report(ViewHelper.appendIntAndString(new StringBuilder(), apiResponse.errorInfo.statusCode, ""),
                            "https://www.datingapp.example/api/changecity/", "Network");
                }
                return;
            }
        }
    }

    @Override
    public void onClick(boolean visible) {
        // The visible flag is not read. Each kind only schedules a screen-specific task on its
        // payment screen.
        switch (kind) {
            case 16: {
                NewRazorpayCollectActivity activity = (NewRazorpayCollectActivity) target;
                // Posting to root_view queues the task on the UI thread's message queue, so it
                // runs after the current callback returns, not inside it.
                activity.findViewById(R.id.root_view).post(new TaskRunnable(activity, 25));
                return;
            }
            case 22: {
                RazorpayCollectActivity activity = (RazorpayCollectActivity) target;
                // Kinds 22 and default both use DispatchTask, with task kinds 9 and 10 for their
                // respective Razorpay screens.
                activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 9));
                return;
            }
            default: {
                RazorpayCollectForPurchasesActivity activity = (RazorpayCollectForPurchasesActivity) target;
                activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 10));
                return;
            }
        }
    }

    @Override
    public void onResponse(Object value) {
        // Handles successful network responses. The value is the raw response body as a String,
        // and each kind parses it differently.
        switch (kind) {
            case 9: {
                // Kind 9 fills the free-request popup text from a server template and then
                // animates the popup into view.
                FreeRequestPopup popup = (FreeRequestPopup) target;
                String response = (String) value;
                try {
                    // Placeholders are replaced from the other user's details. A "yougender" equal
                    // to "female", ignoring case, gives her, her and she; any other value gives
                    // his, him and he. For example, "Female" turns "{she-he} replied" into "she
                    // replied". A missing key or bad JSON skips everything below, so the loader
                    // stays shown and the popup stays hidden.
                    String requestText = new JSONObject(response).getString("contact_text_request")
                            .replace("{username}", popup.requestInfo.getString("youname"))
                            .replace("{her-his}", popup.requestInfo.getString("yougender").equalsIgnoreCase("female") ? "her" : "his")
                            .replace("{her-him}", !popup.requestInfo.getString("yougender").equalsIgnoreCase("female") ? "him" : "her")
                            .replace("{she-he}", popup.requestInfo.getString("yougender").equalsIgnoreCase("female") ? "she" : "he");
                    ((TextView) popup.findViewById(R.id.req_msg)).setText(requestText);
                    popup.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
                    popup.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    popup.findViewById(R.id.close_popup).setVisibility(View.VISIBLE);
                    View bgView = popup.findViewById(R.id.bg_view);
                    View popupView = popup.findViewById(R.id.popup_view);
                    bgView.setVisibility(View.VISIBLE);
                    // The background fades from fully transparent to opaque over 200 ms while the
                    // popup view plays its open animation.
                    Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                    fadeIn.setDuration(200L);
                    bgView.startAnimation(fadeIn);
                    Animation openPopup = AnimationUtils.loadAnimation(popup, R.anim.open_popup2);
                    // The open animation runs through BounceInterpolator2 with the given constants
                    // instead of its default interpolator.
                    openPopup.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                    popupView.startAnimation(openPopup);
                    ((TextView) popup.findViewById(R.id.req_send_btn)).setText("SEND REQUEST");
                    // The send button gets its label and its click handler only after the text is
                    // in place, so it cannot be pressed before the message exists.
                    popup.findViewById(R.id.req_send_btn).setOnClickListener(new FreeRequestClickListener(popup, 1));
                } catch (Exception e) {
                }
                return;
            }
            case 12: {
                // Kind 12 builds the matchmaker list from an encrypted response and then swaps the
                // progress view for the main view.
                NewMatchMakerActivity activity = (NewMatchMakerActivity) target;
                String response = (String) value;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    // The body is expected to be a JSON object with data, nonce and signature
                    // fields, which PayloadDecryptor turns into the JSON text used below.
                    String decoded;
                    try {
                        JSONObject jsonobj = new JSONObject(response);
                        decoded = PayloadDecryptor.decrypt(jsonobj.getString("data"), jsonobj.getString("nonce"), jsonobj.getString("signature"));
                    } catch (Exception e) {
                        // If parsing or decryption fails, an empty object is used instead. Its
                        // getString("title") then throws, the outer catch ends the branch, and the
                        // progress view stays visible.
                        decoded = new JSONObject().toString();
                    }
                    JSONObject msg = new JSONObject(decoded);
                    ((TextView) activity.findViewById(R.id.title_text)).setText(msg.getString("title"));
                    ((TextView) activity.findViewById(R.id.mm_text)).setText(msg.getString("text"));
                    // One row is inflated per entry in "cards", and each row is appended to
                    // mm_list_view in array order.
                    for (int i = 0; i < msg.getJSONArray("cards").length(); i++) {
                        JSONObject cardobj = msg.getJSONArray("cards").getJSONObject(i);
                        StorageManager.getDefault();
                        View viewToLoad = LayoutInflater.from(activity).inflate(R.layout.matchmaker_list_item_new, null);
                        ((TextView) viewToLoad.findViewById(R.id.li_text)).setText(cardobj.getString("title"));
                        // An empty status hides the badge and frees its space. Otherwise the badge
                        // shows the status text on the button_status shape.
                        if (cardobj.getString("status").equals("")) {
                            viewToLoad.findViewById(R.id.li_status_text).setVisibility(View.GONE);
                        } else {
                            viewToLoad.findViewById(R.id.li_status_text).setVisibility(View.VISIBLE);
                            ((TextView) viewToLoad.findViewById(R.id.li_status_text)).setText(cardobj.getString("status"));
                            Drawable buttonShape = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.button_status);
                            // status_color must be a colour string Color.parseColor accepts, such
                            // as "#RRGGBB". Anything else throws and stops building the rest of
                            // the list.
                            buttonShape.setTint(Color.parseColor(cardobj.getString("status_color")));
                            viewToLoad.findViewById(R.id.li_status_text).setBackground(buttonShape);
                        }
                        // An empty link hides the arrow as INVISIBLE, not GONE, so rows with and
                        // without links keep the same layout width.
                        if (cardobj.getString("link").equals("")) {
                            viewToLoad.findViewById(R.id.arrow_next).setVisibility(View.INVISIBLE);
                        } else {
                            viewToLoad.findViewById(R.id.arrow_next).setVisibility(View.VISIBLE);
                        }
                        if (cardobj.getString("count_text").equals("")) {
                            viewToLoad.findViewById(R.id.li_count).setVisibility(View.GONE);
                        } else {
                            viewToLoad.findViewById(R.id.li_count).setVisibility(View.VISIBLE);
                            ((TextView) viewToLoad.findViewById(R.id.li_count)).setText(cardobj.getString("count_text"));
                        }

                        // Each row's click handler receives its own card object, so a tap acts on
                        // that card's fields.
                        viewToLoad.setOnClickListener(new ActionClickListener(20, activity, cardobj));
                        ((LinearLayout) activity.findViewById(R.id.mm_list_view)).addView(viewToLoad);
                    }
                    // The list is revealed only after every card has been added. An exception on
                    // any card leaves the progress view showing.
                    activity.findViewById(R.id.matchmaker_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.main_view).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                }
                return;
            }
            case 28: {
                // Kind 28 decrypts the response the same way as kind 12 and may refresh the title
                // on the SMS notice screen.
                SmsWillBeSentActivity activity = (SmsWillBeSentActivity) target;
                String response = (String) value;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // On failure the fallback is an empty object, whose optBoolean("update") is false,
                // so the branch then makes no change.
                String decoded;
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    decoded = PayloadDecryptor.decrypt(jsonobj.getString("data"), jsonobj.getString("nonce"), jsonobj.getString("signature"));
                } catch (Exception e) {
                    decoded = new JSONObject().toString();
                }
                try {
                    activity.result = new JSONObject(decoded);
                    // The parsed object is kept on the activity as result before the check, so the
                    // activity can read it later even when no update is applied.
                    if (activity.result.optBoolean("update")) {
                        // setPackage limits the "refresh-mobile" broadcast to receivers inside the
                        // given package.
                        activity.sendBroadcast(new Intent("refresh-mobile").setPackage("com.talvomex"));
                        // A title containing "TimerHere" is handed to showTimerTitle. Any other
                        // title is rendered as HTML into the continue text.
                        if (activity.result.getString("title").contains("TimerHere")) {
                            activity.showTimerTitle(activity.result.getString("title"));
                        } else {
                            ((TextView) activity.findViewById(R.id.upg_continue_text2))
                                    .setText(Html.fromHtml(activity.result.getString("title")));
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }
            default: {
                // Every kind not listed runs this branch, which ignores the response body and
                // treats the call as a cancelled deletion.
                UnderDeletionActivity activity = (UnderDeletionActivity) target;
                StorageManager storage = StorageManager.createForId("default");
                // The cached settings are emptied and their time set to 0, so the settings screen
                // does not reuse data cached while the account was marked for deletion.
                storage.putString("settings_cache", "");
                storage.putInt(0, "settings_cache_time");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                // The confirmation screen opens with no transition animation.
                activity.startActivity(new Intent(activity, DeletionCanceledActivity.class), bndlanimation);
                return;
            }
        }
    }

    /**
     * Rating popup (kind 21): four or five stars open the store listing, fewer stars the feedback
     * screen; either way the popup closes.
     */
    @Override
    public void onRatingChange(com.willy.ratingbar.BaseRatingBar ratingBar, float rating, boolean fromUser) {
        com.talvomex.RatingPopup popup = (com.talvomex.RatingPopup) target;
        // Changes made by code rather than by the user are ignored, so setting the rating
        // programmatically never opens another screen.
        if (!fromUser) {
            return;
        }
        // The threshold is inclusive. For example, 4.0 stars opens the store listing, while 3.5
        // stars opens the feedback screen.
        if (rating >= 4) {
            try {
                // The market: scheme throws ActivityNotFoundException when no app handles it. The
                // catch then opens the same listing as a web page.
                popup.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.talvomex")));
            } catch (android.content.ActivityNotFoundException e) {
                popup.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.talvomex")));
            }
        } else {
            popup.startActivity(new Intent(popup, com.talvomex.FeedbackActivity.class));
        }
        popup.finish();
    }

    /**
     * Handles rich content, such as an image, committed from the keyboard into the target edit
     * text. It returns true only when the edit text fully consumes that content.
     */
    public boolean onCommitContent(CredentialsManager manager, int flags, Bundle opts) {
        // The content description travels in manager.value as an InputContentInfoCompat, and
        // target must be an AppCompatEditText.
        AppCompatEditText editText = (AppCompatEditText) target;
        int sdk = Build.VERSION.SDK_INT;
        // flag 1: the IME grants read permission on the content URI
        if (sdk >= 25 && (flags & 1) != 0) {
            // A failed permission request means the content URI cannot be read, so the commit is
            // rejected with false.
            try {
                ((InputContentInfoCompat) manager.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The platform content info is added to a copy of opts, never to the caller's bundle.
            // A null opts becomes a new bundle.
            Parcelable parcelable = (Parcelable) ((InputContentInfoCompat) manager.value).unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The content is wrapped as a one-item ClipData built from the description and the content
        // URI.
        InputContentInfoCompat info = (InputContentInfoCompat) manager.value;
        ClipData data = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        // source 2: content comes from the input method
        ContentInfoCompat.Builder builder;
        // On API 31 and above the builder constructor alone sets the clip and source. Below that,
        // clip and source are set again on the same builder.
        if (sdk >= 31) {
            builder = new ContentInfoCompat.Builder(data, 2);
        } else {
            ContentInfoCompat.Builder legacy = new ContentInfoCompat.Builder(data, 2);
            builder = legacy;
            legacy.setClip(data);
            legacy.setSource(2);
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns whatever the receiver did not consume. A null result means
        // everything was taken, so the method returns true; any leftover content returns false.
        return ViewCompat.performReceiveContent(editText, builder.build()) == null;
    }
}
