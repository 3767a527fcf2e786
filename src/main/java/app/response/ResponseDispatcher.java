/*
 * Routes asynchronous callbacks from many screens into per-screen handling: the type number given
 * at construction picks the branch, target holds the screen, fragment or listener that branch
 * casts to, and extra holds the value it needs. Network results arrive through onResponse and
 * failures through onErrorResponse. Most success branches unwrap an envelope of data, nonce and
 * signature with PayloadDecryptor, then read fields such as success to open a banned screen,
 * update views, restore a card or launch a payment app. Slider moves arrive through
 * onDistanceChanged. create builds a LibraryVersion from target and a device or app value chosen
 * by the options object in extra. onComplete follows a Firebase check by sending the OTP to the
 * server or showing an error. A type not listed in the called method falls into that method's
 * default branch, so type, target and extra must agree with the method that will actually be
 * called.
 */
package app.response;


import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.talvomex.AmplifierActivity;
import com.talvomex.BoosterPopupActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.DirectUPIActivity;
import com.talvomex.EwalletforPurchasesActivity;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.InfoEditActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewDirectUPIActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.PhotoReceiveActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RazorpayUPIForPurchasesActivity;
import com.talvomex.SelectMultipleCitiesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;




import io.apptik.widget.MultiSlider;

import java.util.HashMap;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.VisitStore;

import s7.ToggleChangeListener;

import app.callbacks2.ClickRouter2;
import app.callbacks2.DeferredTask2;
import app.callbacks2.ExploreFragment;
import app.callbacks2.FormRequest;
import app.callbacks2.FragmentClickListener5;
import app.callbacks2.HomeDataRunnable;
import app.callbacks2.InterestBoosterCallback;
import app.callbacks2.InterestBoosterFragment;
import app.callbacks2.LikeAnimationListener;
import app.callbacks2.LikePopupAnimationListener;
import app.callbacks2.MatchTask;
import app.callbacks2.PopupButtonListener;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.QuickMatchFragment2;
import app.callbacks2.QuickMatchRunnable;
import app.callbacks2.VerifyOtpCallback;
import app.callbacks2.ViewHelper;

import app.likes.OldCitiesAdapter;

/**
 * Callback shared by several screens; {@code type} selects the handler and
 * {@code target} and {@code extra} carry the values that handler works on.
 */
public final class ResponseDispatcher implements ComponentFactory, ErrorListener, ResponseListener, widget.DistanceChangeListener, OnCompleteListener {
    /**
     * Branch selector read by onErrorResponse, onResponse and onDistanceChanged. Each of those
     * methods has its own set of case values, and any other value runs that method's default
     * branch. create and onComplete never read it.
     */
    public final int type;
    /**
     * The object each branch casts to its screen or listener type. The casts sit outside any try
     * block, so a mismatch throws ClassCastException to the caller.
     */
    public final Object target;
    /**
     * Per-branch payload such as a package name, coupon, plan, purchase, city list or decoded
     * response. create reads it as the options object that picks the reported value.
     */
    public final Object extra;

    /**
     * Stores the three values as final fields. The dispatcher never changes them, so one instance
     * always runs the same branch.
     */
    public ResponseDispatcher(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Applies a city diff for the old profile screen. It decodes the response and passes its
     * added_cities and deleted_cities arrays to the VisitStore held in extra.
     */
    private void handleCityUpdateResponse(Object response) {
        OldMyProfileActivity oldMyProfileActivity = (OldMyProfileActivity) target;
        VisitStore su = (VisitStore) extra;
        String arg_response = (String) response;

        try {
            try {
                oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            // Decoding pattern repeated throughout. The raw response must be a JSON object with
            // data, nonce and signature strings, and the decrypted text is parsed as JSON.
            String returnedResponse = "";
            JSONObject jr_response = null;
            try {
                jr_response = new JSONObject(arg_response);
                // All three fields are read with getString, so the response reaches
                // PayloadDecryptor only when every one is present.
                returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
            } catch (Exception e) {
                // Malformed input, a missing field or a decrypt failure becomes an empty JSON
                // object, "{}". The later getJSONArray calls then throw and the outer catch drops
                // the response.
                returnedResponse = new JSONObject().toString();
            }
            JSONObject responseObject = new JSONObject(returnedResponse);

            // Both arrays must be present; if either is missing, the JSONException is swallowed
            // and no cities change.
            su.updateCities(responseObject.getJSONArray("added_cities"), responseObject.getJSONArray("deleted_cities"));
        } catch (Exception e) {
        }

    }

    /**
     * Starts a UPI payment on the new direct-UPI screen. It opens the deeplink from the decoded
     * parameters object in the app whose package name is in extra.
     */
    private void handleUpiDeeplinkResponse(Object response) {
        NewDirectUPIActivity newDirectUPIActivity = (NewDirectUPIActivity) target;
        String enginePackage = (String) extra;
        String arg_response = (String) response;

        Uri upi;
        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            try {
                newDirectUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            try {
                jr_response = new JSONObject(arg_response);
                returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
            } catch (Exception e) {
                returnedResponse = new JSONObject().toString();
            }

            JSONObject responseObject = new JSONObject(returnedResponse);
            // Throws when parameters or its deeplink key is missing. That includes the empty
            // object left after a failed decrypt, which sends control straight to retryPayment.
            JSONObject parameters = responseObject.getJSONObject("parameters");
            String deeplink = parameters.getString("deeplink");

            // The loading dialog is dismissed and the wait popup shown before launching, so the
            // wait popup is what remains visible behind the payment app.
            newDirectUPIActivity.loading.dismiss();
            newDirectUPIActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.VISIBLE);
            // Flag set on the activity before the external app opens, so the activity's own code
            // can tell a payment is in flight when it resumes.
            newDirectUPIActivity.paying = true;
            Bundle bundle = ActivityOptions.makeCustomAnimation(newDirectUPIActivity, R.anim.open_popup, 0).toBundle();
            upi = Uri.parse(deeplink);
            // setPackage limits the view intent to the chosen payment app. The result comes back
            // to the activity's onActivityResult with request code 23456, which that method must
            // match.
            newDirectUPIActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, upi).setPackage(enginePackage), 23456, bundle);

        } catch (Exception e) {

            // Any failure in the steps above, including a launch failure, ends here, so the screen
            // offers a new payment attempt instead of hanging on the loading state.
            newDirectUPIActivity.retryPayment();
        }

    }

    /**
     * Handles a discount-code check. It decodes the response twice: first to send a banned user to
     * UserBannedActivity, then, regardless of that outcome, to apply or reject the coupon.
     */
    private void handleDiscountCodeResponse(Object response) {
        Activity newDiscountCodeActivity = (Activity) target;
        String coupon = (String) extra;
        String arg_response = (String) response;

        try {
            try {
                newDiscountCodeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            String returnedResponse = "";
            JSONObject jr_response = null;
            try {
                jr_response = new JSONObject(arg_response);
                returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
            } catch (Exception e) {
                returnedResponse = new JSONObject().toString();
            }
            JSONObject object = new JSONObject(returnedResponse);

            // First pass. Only success 10 acts; if success is missing or not an integer, the
            // exception is swallowed and the second pass still runs.
            if (object.getInt("success") == 10) {
                try {
                    newDiscountCodeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                Intent ll = new Intent(newDiscountCodeActivity, UserBannedActivity.class);
                newDiscountCodeActivity.startActivity(ll);
            }
        } catch (Exception e) {

        }

        try {
            newDiscountCodeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        // Second pass decodes the same raw string again, independent of the first pass.
        try {
            String returnedResponse = "";
            JSONObject jr_response = null;
            try {
                jr_response = new JSONObject(arg_response);
                returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
            } catch (Exception e) {
                returnedResponse = new JSONObject().toString();
            }
            JSONObject response1 = new JSONObject(returnedResponse);
            // success is read as a string; org.json turns a numeric 1 into "1", so either form
            // matches.
            if (response1.getString("success").equals("1")) {

                newDiscountCodeActivity.findViewById(R.id.coupon_error).setVisibility(View.GONE);
                SharedPreferences prefs = newDiscountCodeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Records in shared preferences that a code was accepted, under code_status = 1.
                prefs.edit().putInt("code_status", 1).apply();

                // Result bundle for the caller. Every getString here throws if its key is missing,
                // and the coupon is then neither applied nor shown as rejected.
                Bundle res = new Bundle();
                res.putString("code", coupon);
                res.putString("qr_link", response1.getString("qr_link"));
                res.putString("dis_summary_amount", response1.getString("dis_summary_amount"));
                res.putString("dis_summary", response1.getString("dis_summary"));
                res.putString("google_product", response1.getString("google_payments"));
                res.putString("msg", response1.getString("msg"));
                // The keyboard is hidden through the entry field's window token before the
                // activity finishes.
                View view = newDiscountCodeActivity.findViewById(R.id.enter_code);
                InputMethodManager imm = (InputMethodManager) newDiscountCodeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                // Returns RESULT_OK with the bundle, so the screen that started this activity
                // receives the coupon, QR link, summaries, product and message.
                newDiscountCodeActivity.setResult(Activity.RESULT_OK, new Intent().putExtras(res));
                newDiscountCodeActivity.finish();
                // Zero animations make the activity close without a transition.
                newDiscountCodeActivity.overridePendingTransition(0, 0);
            } else {
                // On any success other than "1", the error view is shown with the server's msg
                // text.
                newDiscountCodeActivity.findViewById(R.id.coupon_error).setVisibility(View.VISIBLE);
                ((TextView) newDiscountCodeActivity.findViewById(R.id.coupon_error)).setText(response1.getString("msg"));
            }
        } catch (JSONException e) {

            try {
                // Only JSON errors are reported; any other exception in the second pass, such as a
                // null view, is silently ignored.
                new ErrorReporter(newDiscountCodeActivity, 0).report(e.toString(), "https://www.api.example/app/upgrade_new/", "Json");
            } catch (Exception ex) {

            }

        } catch (Exception e) {

        }

    }

    /**
     * Handles the server's reply to a like on the new quick-match screen. target is the animation
     * listener, whose fragment owns the profile queue, and extra is the profile the request was
     * about.
     */
    private void handleWaveResponse(Object response) {
        LikeAnimationListener likeAnimationListener = (LikeAnimationListener) target;
        JSONObject profile_req = (JSONObject) extra;
        String arg_response = (String) response;
        QuickMatchFragment quickMatchFragment = likeAnimationListener.fragment;
        Context activity;
        try {
            // A detached fragment returns null from getActivity, so this throws and the handler
            // returns without touching the UI.
            quickMatchFragment.prefs = quickMatchFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            activity = quickMatchFragment.getActivity();
        } catch (Exception e) {
            return;
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        JSONObject response1;
        try {
            response1 = new JSONObject(returnedResponse);

            // Codes 1 and 2 are both accepted likes; the match popup appears only when the
            // profile's youwavestatus1 is "1".
            if (response1.getInt("success") == 1 || response1.getInt("success") == 2) {
                try {
                    // A missing youwavestatus1 is swallowed here, so the accepted like simply
                    // shows nothing.
                    if (profile_req.getString("youwavestatus1").equals("1")) {
                        quickMatchFragment.showBothLikePopup(response1.getString("msg"), profile_req);
                    }
                } catch (Exception e) {

                }
            } else if (response1.getInt("success") == 10) {
                // Code 10 opens UserBannedActivity with zero-animation options.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(quickMatchFragment.getActivity(), 0, 0).toBundle();
                Intent in = new Intent(quickMatchFragment.getActivity(), UserBannedActivity.class);
                quickMatchFragment.startActivity(in, bndlanimation);
            } else if (response1.getInt("success") == 3) {
                // Code 3 with like_error 1 hits the like limit; any other like_error shows the
                // server's title and text through showDonePopup.
                if (response1.getInt("like_error") == 1) {
                    int now = response1.getInt("timer");
                    // Saves the server's timer value as like_timer so other code can read it from
                    // shared preferences.
                    quickMatchFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("like_timer", now).apply();
                    ((NewBaseActivity) quickMatchFragment.getActivity())
                            .openUpgradePopup("likes-over", "Android_LikesOver_Button", profile_req.getString("userid"), profile_req.getString("youname"), profile_req.getString("youimage"));
                    // The profile just liked is put back at the head of the queue, so the same
                    // card comes back after the upgrade popup.
                    quickMatchFragment.profiles.add(0, quickMatchFragment.nextProfile);
                    // Mode 2 of the runnable runs on the fragment's executor; mode 3 is posted to
                    // the looper of the calling thread. Each mode is chosen by number.
                    quickMatchFragment.executor.execute(new QuickMatchRunnable(likeAnimationListener, 2));
                    new android.os.Handler().post(new QuickMatchRunnable(likeAnimationListener, 3));


                } else {
                    //Like limit over
                    String title = response1.getString("title");
                    // title and text must both exist; otherwise the outer catch returns and the
                    // booster popup below is skipped.
                    String text = response1.getString("text");
                    QuickMatchFragment.showDonePopup(quickMatchFragment, title, text);
                }
            } else {
                // Any other success code shows the server's msg as a long toast.
                Toast.makeText(quickMatchFragment.getActivity(), response1.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Returning here means a parse failure never reaches the booster popup check below.
            return;
        }

        try {
            // optBoolean yields false when popup_show is missing, so by default no popup opens.
            if (response1.optBoolean("popup_show")) {
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(quickMatchFragment.getActivity(), 0, 0).toBundle();
                Intent in = new Intent(quickMatchFragment.getActivity(), BoosterPopupActivity.class);
                // Response keys are renamed for BoosterPopupActivity: popup_text becomes text and
                // popup_title becomes title. A missing key aborts the launch silently.
                in.putExtra("popup_id", response1.getString("popup_id"));
                in.putExtra("popup_text_bottom", response1.getString("popup_text_bottom"));
                in.putExtra("text", response1.getString("popup_text"));
                in.putExtra("title", response1.getString("popup_title"));
                quickMatchFragment.startActivity(in, bndlanimation);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles the reply to a dislike on the new quick-match screen, using the same listener,
     * fragment and profile layout as the like handler.
     */
    private void handleDislikeResponse(Object response) {
        LikeAnimationListener likeAnimationListener = (LikeAnimationListener) target;
        JSONObject profile_req = (JSONObject) extra;
        String arg_response = (String) response;
        QuickMatchFragment quickMatchFragment = likeAnimationListener.fragment;
        Context activity;
        try {
            // getActivity returns null rather than throwing, so a detached fragment continues and
            // fails on the null activity inside the later try, which swallows it.
            activity = quickMatchFragment.getActivity();
        } catch (Exception e) {
            return;
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        try {
            JSONObject response1 = new JSONObject(returnedResponse);

            // Both flags are written before success is checked. With an undecodable response the
            // empty object still parses, the flags are set, and then getInt throws into the catch.
            quickMatchFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("is_intro_tour_shown", true).putBoolean("disliked", true).apply();
            // Success 1 needs no further work; the card has already gone.
            if (response1.getInt("success") != 1) {
                if (response1.getInt("success") == 10) {
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(quickMatchFragment.getActivity(), 0, 0).toBundle();
                    Intent in = new Intent(quickMatchFragment.getActivity(), UserBannedActivity.class);
                    quickMatchFragment.startActivity(in, bndlanimation);
                } else if (response1.getInt("success") == 3) {
                    ((NewBaseActivity) quickMatchFragment.getActivity())
                            .openUpgradePopup("likes-over", "Android_LikesOver_Button", profile_req.getString("userid"), profile_req.getString("youname"), profile_req.getString("youimage"));
                    // Code 3 restores the profile to the queue head and runs modes 2 and 3, as the
                    // like handler does for its limit case.
                    quickMatchFragment.profiles.add(0, quickMatchFragment.nextProfile);
                    quickMatchFragment.executor.execute(new DeferredTask2(likeAnimationListener, 2));
                    new android.os.Handler().post(new DeferredTask2(likeAnimationListener, 3));


                } else if (response1.getInt("success") == 4) {
                    //Like limit over
                    String title = response1.getString("title");
                    String text = response1.getString("text");
                    QuickMatchFragment.showDonePopup(quickMatchFragment, title, text);

                    // Code 4 shows the done popup and, unlike the like handler's limit text, also
                    // restores the card, using modes 4 and 5.
                    quickMatchFragment.profiles.add(0, quickMatchFragment.nextProfile);
                    quickMatchFragment.executor.execute(new DeferredTask2(likeAnimationListener, 4));
                    new android.os.Handler().post(new DeferredTask2(likeAnimationListener, 5));

                } else {
                    // Unknown codes show msg; a missing msg ends in the swallowing catch.
                    Toast.makeText(quickMatchFragment.getActivity(), response1.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }


        } catch (Exception e) {
        }

    }

    /**
     * Shows a payment QR code on the new payment-selection screen for the plan held in extra.
     */
    private void handlePaymentQrResponse(Object response) {
        NewSelectPaymentActivity newSelectPaymentActivity = (NewSelectPaymentActivity) target;
        JSONObject plan = (JSONObject) extra;
        String arg_response = (String) response;

        try {
            try {
                newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String returnedResponse = "";
            JSONObject jr_response = null;
            try {
                jr_response = new JSONObject(arg_response);
                returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
            } catch (Exception e) {
                returnedResponse = new JSONObject().toString();
            }

            JSONObject response1 = new JSONObject(returnedResponse);
            // Both conditions must hold: success must equal "1" and qr_link must be non-empty.
            // With a missing key, getString throws and nothing is shown.
            if (response1.getString("success").equals("1") && !response1.getString("qr_link").equals("")) {
                newSelectPaymentActivity.showQrCode(response1.getString("qr_link"), plan, "");
            }

        } catch (Exception e) {
            // Failures are only printed to the log; the screen is left as it was.
            e.printStackTrace();
        }

    }

    /**
     * Configures the send-message popup from the server's quota reply. The StorageManager in extra
     * keeps the free-message state across screens.
     */
    private void handleSendMessageResponse(Object response) {
        NewSendMsgPopup newSendMsgPopup = (NewSendMsgPopup) target;
        StorageManager storageManager = (StorageManager) extra;
        String arg_response = (String) response;

        try {
            newSendMsgPopup.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        try {

            JSONObject response10 = new JSONObject(returnedResponse);
            // last_free_msg is true only when exactly one message remains. Example:
            // remaining_messages 1 gives true, and 3 gives false.
            storageManager.putBoolean("last_free_msg", response10.optInt("remaining_messages") == 1);
            // optInt returns 0 for a missing key, so a reply without remaining_messages also
            // resets free_msg_count.
            if (response10.optInt("remaining_messages") == 0) {
                // StorageManager.putInt takes the value first and the key second, here 0 into
                // free_msg_count.
                storageManager.putInt(0, "free_msg_count");
            }
            // optString keeps the popup's current text when the server sends no replacement.
            newSendMsgPopup.successMessage = response10.optString("normal_response_text", newSendMsgPopup.successMessage);
            newSendMsgPopup.matchmakerSuccessMessage = response10.optString("matchmaker_response_text", newSendMsgPopup.matchmakerSuccessMessage);

            // The shimmer is removed and the main panel shown before the required keys are read,
            // so a missing over_text leaves a visible but partly set up popup.
            newSendMsgPopup.shimmerLayout.stopShimmer();
            newSendMsgPopup.shimmerLayout.setVisibility(View.GONE);
            newSendMsgPopup.findViewById(R.id.pop_main).setVisibility(View.VISIBLE);
            // Text made only of spaces counts as empty after trim.
            if (response10.getString("over_text").trim().equalsIgnoreCase("")) {
                // INVISIBLE keeps the strip's space in the layout, while the caution text below
                // uses GONE and gives its space up.
                newSendMsgPopup.findViewById(R.id.msg_strip).setVisibility(View.INVISIBLE);
            } else {
                newSendMsgPopup.findViewById(R.id.msg_strip).setVisibility(View.VISIBLE);
                ((TextView) newSendMsgPopup.findViewById(R.id.msg_strip)).setText(response10.getString("over_text"));
            }
            // Unless matchmaker is exactly 1, the checkbox is hidden and also unchecked, so a
            // hidden box can never send a matchmaker request.
            if (response10.optInt("matchmaker") == 1) {
                newSendMsgPopup.findViewById(R.id.mm_checkbox).setVisibility(View.VISIBLE);
            } else {
                newSendMsgPopup.findViewById(R.id.mm_checkbox).setVisibility(View.GONE);
                ((AppCompatCheckBox) newSendMsgPopup.findViewById(R.id.mm_checkbox)).setChecked(false);
            }


            // No trim here, so a share_num_text of only spaces still shows the caution view.
            if (response10.getString("share_num_text").equals("")) {
                newSendMsgPopup.findViewById(R.id.caution_text).setVisibility(View.GONE);
            } else {
                newSendMsgPopup.findViewById(R.id.caution_text).setVisibility(View.VISIBLE);
                ((TextView) newSendMsgPopup.findViewById(R.id.caution_text)).setText(response10.getString("share_num_text"));
            }
            // Status "0" means the user has no messages left. Any other value runs setupChatBox
            // and the popup keeps its normal chat box.
            if (response10.getString("over_button_status").equalsIgnoreCase("0")) {
                // The buy button appears, wired to popup action 1, only when
                // buy_more_button_status is 1.
                if (response10.getInt("buy_more_button_status") == 1) {
                    newSendMsgPopup.findViewById(R.id.buy_msg_btn).setVisibility(View.VISIBLE);
                    newSendMsgPopup.findViewById(R.id.buy_msg_btn).setOnClickListener(new PopupButtonListener(newSendMsgPopup, 1));
                } else {
                    newSendMsgPopup.findViewById(R.id.buy_msg_btn).setVisibility(View.GONE);
                }
                // The send button is hidden in this state, whatever the listeners set below.
                newSendMsgPopup.findViewById(R.id.chat_send_btn).setVisibility(View.GONE);
                // mystatus defaults to "0" when absent, so users with no stored status take this
                // branch.
                if (newSendMsgPopup.prefs.getString("mystatus", "0").equals("0")) {

                    // Stops the message popup from opening automatically again, then reloads the
                    // preferences handle from MyPref.
                    newSendMsgPopup.prefs.edit().putBoolean("show_msg_popup", false).apply();
                    newSendMsgPopup.prefs = newSendMsgPopup.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    EditText editText = (EditText) newSendMsgPopup.findViewById(R.id.edittext_chatbox);
                    editText.setText("");
                    // Not focusable but clickable, so tapping the box runs popup action 2 instead
                    // of opening the keyboard.
                    editText.setFocusable(false);
                    editText.setBackgroundResource(R.drawable.input_bg_rb);
                    editText.setClickable(true);
                    editText.setOnClickListener(new PopupButtonListener(newSendMsgPopup, 2));
                    newSendMsgPopup.findViewById(R.id.chat_send_btn).setOnClickListener(new PopupButtonListener(newSendMsgPopup, 3));


                } else {
                    // Users with a non-"0" status get a box that ignores taps, and the send button
                    // is routed through ClickRouter2 mode 3.
                    EditText editText = (EditText) newSendMsgPopup.findViewById(R.id.edittext_chatbox);
                    editText.setText("");
                    editText.setBackgroundResource(R.drawable.input_bg_rb);
                    editText.setFocusable(false);
                    editText.setClickable(false);
                    newSendMsgPopup.findViewById(R.id.chat_send_btn).setOnClickListener(new ClickRouter2(3));
                }

            } else {
                // Messages remain, so the normal chat input is set up.
                newSendMsgPopup.setupChatBox();

            }


        } catch (Exception e) {
        }

    }

    /**
     * Merges the server's city search results into the list in extra and into the activity's
     * cityDetails, then rebuilds the adapter when suggestions added rows.
     */
    private void handleCitySuggestionsResponse(Object response) {
        SelectMultipleCitiesActivity selectMultipleCitiesActivity = (SelectMultipleCitiesActivity) target;
        JSONArray allItems = (JSONArray) extra;
        String arg_response = (String) response;

        try {
            selectMultipleCitiesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        try {
            JSONObject response1 = new JSONObject(returnedResponse);

            // Matching cities are added first. containsCity prevents duplicates in both arrays, so
            // a city already listed keeps its position.
            for (int i = 0; i < response1.getJSONArray("matching").length(); i++) {
                JSONObject obj = response1.getJSONArray("matching").getJSONObject(i);

                boolean inSelectedCities = SelectMultipleCitiesActivity.containsCity(obj, allItems);
                if (!inSelectedCities) {
                    allItems.put(obj);
                }

                boolean inAllCityDetails = SelectMultipleCitiesActivity.containsCity(obj, selectMultipleCitiesActivity.cityDetails);
                if (!inAllCityDetails) {
                    selectMultipleCitiesActivity.cityDetails.put(obj);
                }
            }
            // resultCount marks where matches end. It is taken after the matches have merged and
            // before any suggestions are added.
            selectMultipleCitiesActivity.resultCount = allItems.length();
            // With no suggestions, -1 replaces the count. No array length can equal -1, so the
            // adapter below is always rebuilt.
            if (response1.getJSONArray("suggestions").length() == 0) {
                selectMultipleCitiesActivity.resultCount = -1;
            }
            // Suggestions are appended after the matches with the same duplicate checks.
            for (int i = 0; i < response1.getJSONArray("suggestions").length(); i++) {
                JSONObject obj = response1.getJSONArray("suggestions").getJSONObject(i);

                boolean inSelectedCities = SelectMultipleCitiesActivity.containsCity(obj, allItems);
                if (!inSelectedCities) {
                    allItems.put(obj);
                }

                boolean inAllCityDetails = SelectMultipleCitiesActivity.containsCity(obj, selectMultipleCitiesActivity.cityDetails);
                if (!inAllCityDetails) {
                    selectMultipleCitiesActivity.cityDetails.put(obj);
                }
            }

            // Rebuilds only when suggestions added items. Example: 2 listed plus 3 new matches
            // gives resultCount 5; 4 new suggestions make 9, which differs from 5, so the adapter
            // gets resultCount 5. If every suggestion was already listed, the length stays 5 and
            // the list is left alone.
            if (allItems.length() != selectMultipleCitiesActivity.resultCount) {
                selectMultipleCitiesActivity.citiesAdapter = new OldCitiesAdapter(selectMultipleCitiesActivity, allItems, selectMultipleCitiesActivity.selectedCityIds, selectMultipleCitiesActivity.resultCount);
                selectMultipleCitiesActivity.citiesList.setAdapter(selectMultipleCitiesActivity.citiesAdapter);
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Like handler for the older quick-match screen. It mirrors handleWaveResponse but works
     * through LikePopupAnimationListener, QuickMatchFragment2, OldBaseActivity and MatchTask.
     */
    private void handleLegacyWaveResponse(Object response) {
        LikePopupAnimationListener likePopupAnimationListener = (LikePopupAnimationListener) target;
        JSONObject profile_req = (JSONObject) extra;
        String arg_response = (String) response;
        // popupFragment supplies the profile queue, executor and popups used below.
        QuickMatchFragment2 quickMatchFragment2 = likePopupAnimationListener.popupFragment;
        Context activity;
        try {
            quickMatchFragment2.prefs = quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            activity = quickMatchFragment2.getActivity();
        } catch (Exception e) {
            return;
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        JSONObject response1;
        try {
            response1 = new JSONObject(returnedResponse);

            if (response1.getInt("success") == 1 || response1.getInt("success") == 2) {
                try {
                    if (profile_req.getString("youwavestatus1").equals("1")) {
                        quickMatchFragment2.showMatchPopup(response1.getString("msg"), profile_req);
                    }
                } catch (Exception e) {

                }
            } else if (response1.getInt("success") == 10) {
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), 0, 0).toBundle();
                Intent in = new Intent(quickMatchFragment2.getActivity(), UserBannedActivity.class);
                quickMatchFragment2.startActivity(in, bndlanimation);
            } else if (response1.getInt("success") == 3) {
                // Code 3 with like_error 1 stores like_timer, opens the upgrade popup through
                // OldBaseActivity and restores the card. Other like_error values only show the
                // done popup.
                if (response1.getInt("like_error") == 1) {
                    int now = response1.getInt("timer");
                    quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("like_timer", now).apply();
                    ((OldBaseActivity) quickMatchFragment2.getActivity())
                            .openUpgradePopup("likes-over", "Android_LikesOver_Button", profile_req.getString("userid"), profile_req.getString("youname"), profile_req.getString("youimage"));
                    // The card goes back at index 0, then MatchTask modes 2 and 3 run on the
                    // executor and the calling thread's looper.
                    quickMatchFragment2.profiles.add(0, quickMatchFragment2.nextProfile);
                    quickMatchFragment2.executor.execute(new MatchTask(likePopupAnimationListener, 2));
                    new android.os.Handler().post(new MatchTask(likePopupAnimationListener, 3));


                } else {
                    //Like limit over
                    String title = response1.getString("title");
                    // A missing title or text skips the popup and the booster check below.
                    String text = response1.getString("text");
                    QuickMatchFragment2.showDonePopup(quickMatchFragment2, title, text);
                }
            } else {
                Toast.makeText(quickMatchFragment2.getActivity(), response1.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Parse failures return before the booster popup check, as in the newer handler.
            return;
        }

        try {
            // The booster popup is launched with the same extras as on the newer screen.
            if (response1.optBoolean("popup_show")) {
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), 0, 0).toBundle();
                Intent in = new Intent(quickMatchFragment2.getActivity(), BoosterPopupActivity.class);
                in.putExtra("popup_id", response1.getString("popup_id"));
                in.putExtra("popup_text_bottom", response1.getString("popup_text_bottom"));
                in.putExtra("text", response1.getString("popup_text"));
                in.putExtra("title", response1.getString("popup_title"));
                quickMatchFragment2.startActivity(in, bndlanimation);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Dislike handler for the older quick-match screen, with the same code layout as
     * handleDislikeResponse and HomeDataRunnable for the queued follow-up work.
     */
    private void handleLegacyDislikeResponse(Object response) {
        LikePopupAnimationListener likePopupAnimationListener = (LikePopupAnimationListener) target;
        JSONObject profile_req = (JSONObject) extra;
        String arg_response = (String) response;
        QuickMatchFragment2 quickMatchFragment2 = likePopupAnimationListener.popupFragment;
        Context activity;
        try {
            activity = quickMatchFragment2.getActivity();
        } catch (Exception e) {
            return;
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String returnedResponse = "";
        JSONObject jr_response = null;
        try {
            jr_response = new JSONObject(arg_response);
            returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
        } catch (Exception e) {
            returnedResponse = new JSONObject().toString();
        }

        try {
            JSONObject response1 = new JSONObject(returnedResponse);

            // The tour and dislike flags are stored before the success code is read, even for an
            // undecodable reply.
            quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("is_intro_tour_shown", true).putBoolean("disliked", true).apply();
            if (response1.getInt("success") != 1) {
                if (response1.getInt("success") == 10) {
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), 0, 0).toBundle();
                    Intent in = new Intent(quickMatchFragment2.getActivity(), UserBannedActivity.class);
                    quickMatchFragment2.startActivity(in, bndlanimation);
                } else if (response1.getInt("success") == 3) {
                    ((OldBaseActivity) quickMatchFragment2.getActivity())
                            .openUpgradePopup("likes-over", "Android_LikesOver_Button", profile_req.getString("userid"), profile_req.getString("youname"), profile_req.getString("youimage"));
                    // Code 3 restores the card and runs HomeDataRunnable modes 2 and 3.
                    quickMatchFragment2.profiles.add(0, quickMatchFragment2.nextProfile);
                    quickMatchFragment2.executor.execute(new HomeDataRunnable(likePopupAnimationListener, 2));
                    new android.os.Handler().post(new HomeDataRunnable(likePopupAnimationListener, 3));


                } else if (response1.getInt("success") == 4) {
                    //Like limit over
                    String title = response1.getString("title");
                    String text = response1.getString("text");
                    QuickMatchFragment2.showDonePopup(quickMatchFragment2, title, text);

                    // Code 4 restores the card and runs modes 4 and 5 after the done popup.
                    quickMatchFragment2.profiles.add(0, quickMatchFragment2.nextProfile);
                    quickMatchFragment2.executor.execute(new HomeDataRunnable(likePopupAnimationListener, 4));
                    new android.os.Handler().post(new HomeDataRunnable(likePopupAnimationListener, 5));

                } else {
                    Toast.makeText(quickMatchFragment2.getActivity(), response1.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }


        } catch (Exception e) {
        }

    }

    /**
     * Reports request failures. Types 3, 4 and 22 log billing-related failures with the purchase.
     * Type 6 and every other type handle session expiry, maintenance and timeouts on a payment
     * screen.
     */
    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (type) {
            // Booster purchase failure. It reports only when a response with a status code came
            // back; a timeout is not reported.
            case 3: {
                AmplifierActivity amplifierActivity = (AmplifierActivity) target;
                Purchase finalItem = (Purchase) extra;


                try {
                    if (error.response != null) {
                        ErrorReporter mApiManager = new ErrorReporter(amplifierActivity, 0);
                        // The message is the status code followed directly by the purchase's
                        // string form, with no separator. Example: 500 gives "500" followed by
                        // that text.
                        mApiManager.report(error.response.statusCode + finalItem.toString(), "https://www.api.example/app/google_payment_booster_sub/", "Network");
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Same reporting as type 3, for a message-pack purchase on BuyMoreMessagesActivity.
            case 4: {
                BuyMoreMessagesActivity buyMoreMessagesActivity = (BuyMoreMessagesActivity) target;
                Purchase finalItem = (Purchase) extra;


                try {
                    if (error.response != null) {
                        ErrorReporter mApiManager = new ErrorReporter(buyMoreMessagesActivity, 0);
                        mApiManager.report(error.response.statusCode + finalItem.toString(), "https://www.api.example/app/google_payment_messages_sub/", "Network");
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Wallet purchase screen. extra is the request URL passed to the error report.
            case 6: {
                EwalletforPurchasesActivity ewalletforPurchasesActivity = (EwalletforPurchasesActivity) target;
                String apiCallLink = (String) extra;
                ErrorInfo networkResponse = error.response;
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    // 401 means the session is no longer valid, so PopupWithLogout asks the user
                    // to log in again.
                    if (statusCode == 401) {
                        try {
                            ewalletforPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            ewalletforPurchasesActivity.startActivity(new Intent(ewalletforPurchasesActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // 503 opens the maintenance popup. break leaves the whole switch and
                            // so skips the error report; if the launch throws, the report is
                            // skipped as well.
                            if (statusCode == 503) {
                                ewalletforPurchasesActivity.startActivity(new Intent(ewalletforPurchasesActivity, MaintenancePopupActivity.class));
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }

                        // Other status codes go to ErrorReporter.reportHttp with the status, an
                        // empty string, a reporter and the request URL.
                        ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(ewalletforPurchasesActivity, 0), apiCallLink, "Network");
                    }
                } else {
                    // No network response means no status code, so the user sees a long toast
                    // about a slow server or lost connection.
                    try {
                        Toast.makeText(ewalletforPurchasesActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
                break;
            }
            // Purchase restore failure on the old base activity. It is reported only when a status
            // code is present.
            case 22: {
                OldBaseActivity oldBaseActivity = (OldBaseActivity) target;
                Purchase finalItem = (Purchase) extra;
                ErrorInfo networkResponse = error.response;
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    try {
                        ErrorReporter mApiManager = new ErrorReporter(oldBaseActivity, 0);
                        mApiManager.report(statusCode + finalItem.toString(), "https://www.api.example/app/google_payment_restorev2/", "Network");
                    } catch (Exception e) {

                    }
                }
                break;
            }
            // Every other type lands here and must carry the UPI purchase activity in target and
            // the request URL in extra, or the cast throws.
            default: {
                RazorpayUPIForPurchasesActivity razorpayUPIForPurchasesActivity = (RazorpayUPIForPurchasesActivity) target;
                String apiCallLink = (String) extra;
                ErrorInfo networkResponse = error.response;
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode != 401) {
                        if (statusCode != 503) {
                            ErrorReporter mApiManager = new ErrorReporter(razorpayUPIForPurchasesActivity, 0);
                            // The report text comes from ViewHelper.appendIntAndString with the
                            // status code and an empty string.
                            mApiManager.report(ViewHelper.appendIntAndString(new StringBuilder(), error.response.statusCode, ""), apiCallLink, "Network");
                        } else {
                            try {
                                razorpayUPIForPurchasesActivity.startActivity(new Intent(razorpayUPIForPurchasesActivity, MaintenancePopupActivity.class));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            razorpayUPIForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            razorpayUPIForPurchasesActivity.startActivity(new Intent(razorpayUPIForPurchasesActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        Toast.makeText(razorpayUPIForPurchasesActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles successful replies. Each case casts target and extra to its screen's types; larger
     * cases are delegated to the private handlers above, and unlisted types fall to the
     * payment-selection default.
     */
    @Override
    public void onResponse(Object response) {
        switch (type) {
            // Older direct-UPI flow. Apart from using progressDialog and isProcessing, it matches
            // handleUpiDeeplinkResponse.
            case 5: {
                DirectUPIActivity directUPIActivity = (DirectUPIActivity) target;
                String enginePackage = (String) extra;
                String arg_response = (String) response;

                Uri upi;
                String returnedResponse = "";
                JSONObject jr_response = null;
                try {
                    try {
                        directUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }

                    JSONObject responseObject = new JSONObject(returnedResponse);
                    JSONObject parameters = responseObject.getJSONObject("parameters");
                    String deeplink = parameters.getString("deeplink");

                    directUPIActivity.progressDialog.dismiss();
                    directUPIActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.VISIBLE);
                    directUPIActivity.isProcessing = true;
                    Bundle bundle = ActivityOptions.makeCustomAnimation(directUPIActivity, R.anim.open_popup, 0).toBundle();
                    upi = Uri.parse(deeplink);
                    // Uses the same request code 23456 as the newer flow, so each activity must
                    // check that value when the result arrives.
                    directUPIActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, upi).setPackage(enginePackage), 23456, bundle);

                } catch (Exception e) {

                    // A missing deeplink, or any failure to launch, offers a retry.
                    directUPIActivity.retryPayment();
                }
                break;
            }
            // Applies a city diff on the info edit screen through the VisitStore in extra; missing
            // arrays are ignored.
            case 9: {
                InfoEditActivity infoEditActivity = (InfoEditActivity) target;
                VisitStore ub = (VisitStore) extra;
                String arg_response = (String) response;
                try {
                    try {
                        infoEditActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);

                    ub.updateCities(response1.getJSONArray("added_cities"), response1.getJSONArray("deleted_cities"));

                } catch (Exception e) {
                }

                break;
            }
            // Loads the interest booster screen. The response is decoded twice: a first pass
            // checks for a ban, and a second fills the toggle, city or distance, and age controls.
            case 10: {
                InterestBoosterFragment interestBoosterFragment = (InterestBoosterFragment) target;
                VisitStore ub = (VisitStore) extra;
                String arg_response = (String) response;
                try {
                    Context activity = interestBoosterFragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);
                    // A ban opens UserBannedActivity from the fragment's activity; the second pass
                    // below still runs.
                    if (response1.getInt("success") == 10) {
                        Context bannedContext = interestBoosterFragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent ll = new Intent(bannedContext, UserBannedActivity.class);
                        bannedContext.startActivity(ll);
                    }
                } catch (Exception e) {

                }

                // If the fragment has no activity, the calls on it below throw and are swallowed.
                Context activity;
                try {
                    activity = interestBoosterFragment.getActivity();
                } catch (Exception e) {
                    break;
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                try {
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);

                    // Only success 1 changes the screen. Any other code leaves the progress view
                    // as it was.
                    if (response1.getInt("success") == 1) {

                        // Cities are applied first; a missing array throws and skips all the UI
                        // setup below.
                        ub.updateCities(response1.getJSONArray("added_cities"), response1.getJSONArray("deleted_cities"));

                        ((TextView) interestBoosterFragment.rootView.findViewById(R.id.ib_stats_title)).setText(response1.getString("ib_history_total_count"));
                        // Submit button wired to fragment action 3.
                        interestBoosterFragment.rootView.findViewById(R.id.submit_btn).setOnClickListener(new FragmentClickListener5(interestBoosterFragment, 3));

                        ((Switch) interestBoosterFragment.rootView.findViewById(R.id.status_toggle)).setChecked(response1.getInt("ibstatus") == 1);
                        ((TextView) interestBoosterFragment.rootView.findViewById(R.id.ib_status_txt)).setText("Interest Booster");
                        // The stats area is shown only when ibstatus is 1, matching the toggle
                        // state set just above.
                        if (response1.getInt("ibstatus") == 1) {
                            interestBoosterFragment.rootView.findViewById(R.id.ib_stats_layout).setVisibility(View.VISIBLE);
                        } else {
                            interestBoosterFragment.rootView.findViewById(R.id.ib_stats_layout).setVisibility(View.GONE);
                        }
                        ((Switch) interestBoosterFragment.rootView.findViewById(R.id.status_toggle)).setOnCheckedChangeListener(new ToggleChangeListener(interestBoosterFragment, 1));

                        // The preferences handle is refreshed before the country and gender checks
                        // read it.
                        interestBoosterFragment.prefs = interestBoosterFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                        // Country is compared after trim and ignoring case. "India" shows the city
                        // picker; any other country shows the distance slider.
                        if (interestBoosterFragment.prefs.getString("country", "").trim().equalsIgnoreCase("india")) {

                            ((TextView) interestBoosterFragment.rootView.findViewById(R.id.city_range)).setText(response1.getString("selectcity"));
                            interestBoosterFragment.cityId = response1.getString("select_city_id");
                            interestBoosterFragment.rootView.findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                            interestBoosterFragment.rootView.findViewById(R.id.matches_within).setVisibility(View.GONE);


                            interestBoosterFragment.rootView.findViewById(R.id.city_range).setOnClickListener(new FragmentClickListener5(interestBoosterFragment, 4));
                            // Female users in this branch have the city block hidden again, even
                            // though it was just shown.
                            if (interestBoosterFragment.prefs.getString("gender", "").trim().equalsIgnoreCase("female")) {
                                interestBoosterFragment.rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
                            }
                        } else {
                            ((TextView) interestBoosterFragment.rootView.findViewById(R.id.city_title2)).setText(response1.getString("selectcity"));
                            interestBoosterFragment.rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
                            interestBoosterFragment.rootView.findViewById(R.id.matches_within).setVisibility(View.VISIBLE);

                            // The slider gets its min and max from the response, a step of 5 and
                            // the server's miles value. Its listener is a new dispatcher of type
                            // 11 holding this response, so later moves reuse this distance_type
                            // for the label.
                            interestBoosterFragment.miles = response1.getInt("miles");
                            try {
                                String distanceType = "Miles";
                                // Only "kms" switches the label to Kilometers; any other value, or
                                // a missing key, keeps Miles, though a missing key also skips the
                                // label.
                                if (response1.getString("distance_type").equals("kms")) {
                                    distanceType = "Kilometers";
                                }
                                ((TextView) interestBoosterFragment.rootView.findViewById(R.id.city_range2)).setText(interestBoosterFragment.miles + " " + distanceType);
                            } catch (JSONException e) {

                            }


                            ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.seek_bar)).setMax(response1.getInt("maximum_miles"));
                            ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.seek_bar)).setMin(response1.getInt("minimum_miles"));
                            ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.seek_bar)).setStep(5);
                            ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.seek_bar)).getThumb(0).setValue(interestBoosterFragment.miles);
                            ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.seek_bar)).setOnThumbValueChangeListener(new ResponseDispatcher(11, interestBoosterFragment, response1));


                        }


                        // Ages arrive as strings; the literal text "null" counts as unset.
                        interestBoosterFragment.minAge = response1.getString("age1");
                        interestBoosterFragment.maxAge = response1.getString("age2");

                        // Unset ages default to 18 and 70, the same bounds the range slider gets
                        // below.
                        try {
                            if (interestBoosterFragment.minAge.equals("null") || interestBoosterFragment.minAge.equals("")) {
                                interestBoosterFragment.minAge = "18";
                            }
                            // A non-numeric age still reaches Integer.parseInt below. The
                            // NumberFormatException falls to the generic catch, which skips the
                            // submit text and visibility updates.
                            if (interestBoosterFragment.maxAge.equals("null") || interestBoosterFragment.maxAge.equals("")) {
                                interestBoosterFragment.maxAge = "70";
                            }
                        } catch (Exception e) {

                        }
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).setMin(18);
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).setMax(70);
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).setStep(1);
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).getThumb(0).setValue(Integer.parseInt(interestBoosterFragment.minAge));
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).getThumb(1).setValue(Integer.parseInt(interestBoosterFragment.maxAge));
                        ((TextView) interestBoosterFragment.rootView.findViewById(R.id.age_range)).setText(interestBoosterFragment.minAge + " to " + interestBoosterFragment.maxAge);
                        ((MultiSlider) interestBoosterFragment.rootView.findViewById(R.id.range_slider6)).setOnThumbValueChangeListener(new InterestBoosterCallback(interestBoosterFragment, 3));


                        // Runs after the sliders are set, so the submit text uses the loaded
                        // values.
                        interestBoosterFragment.updateSubmitText();

                        // Hides the progress and free-user views and shows the paid-user view.
                        // This is reached only after every step above succeeds.
                        interestBoosterFragment.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                        interestBoosterFragment.rootView.findViewById(R.id.auto_freeuser).setVisibility(View.GONE);
                        interestBoosterFragment.rootView.findViewById(R.id.auto_paiduser).setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    // JSON errors are reported; other exceptions are dropped without a trace.
                    try {
                        ErrorReporter mApiManager = new ErrorReporter(interestBoosterFragment.getActivity(), 0);
                        mApiManager.report(e.toString(), "https://www.api.example/app/interestbooster/", "Network");
                    } catch (Exception ex) {

                    }
                } catch (Exception e) {
                }

                break;
            }
            // Handles the result of a photo action on the photos screen. extra names which photo
            // slot it was for, and a success refreshes the cached profile and the photo list.
            case 12: {
                MyPhotosActivity myPhotosActivity = (MyPhotosActivity) target;
                String who = (String) extra;
                String arg_response = (String) response;
                try {
                    try {
                        myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);
                    // Code 10 sends the user to UserBannedActivity, and the success pass below
                    // still runs.
                    if (response1.getInt("success") == 10) {
                        try {
                            myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        Intent ll = new Intent(myPhotosActivity, UserBannedActivity.class);
                        myPhotosActivity.startActivity(ll);
                    }
                } catch (Exception e) {

                }

                try {
                    myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                try {
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);

                    // Only success 1 changes state; other codes leave the photos untouched.
                    if (response1.getInt("success") == 1) {
                        if (who.equals("cover")) {
                            // The pager goes back to the first photo only when the action was for the
                            // cover photo.
                            myPhotosActivity.mCurrent = 0;
                        }
                        // Profile caches are cleared so both profile screens fetch fresh data next
                        // time.
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("myprofile_cache", "");
                        // putInt takes the value first, so each cache time is reset to 0.
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        // Refetch after the caches are cleared; the false flag is passed as
                        // fetchMyPhotos defines it.
                        myPhotosActivity.fetchMyPhotos(false);
                    }


                } catch (JSONException e) {

                    try {
                        ErrorReporter mApiManager = new ErrorReporter(myPhotosActivity, 0);
                        mApiManager.report(e.toString(), "https://www.api.example/app/uploadphoto/", "Json");
                    } catch (Exception ex) {

                    }
                } catch (Exception e) {

                }


                break;
            }
            // Cases 14 through 28 mostly delegate to the private handlers above, which cast target
            // and extra themselves.
            case 14: {
                handleUpiDeeplinkResponse(response);
                break;
            }
            case 15: {
                handleDiscountCodeResponse(response);
                break;
            }
            // City diff for the new profile screen, handled the same way as cases 9 and 23.
            case 17: {
                NewMyProfileActivity newMyProfileActivity = (NewMyProfileActivity) target;
                VisitStore su = (VisitStore) extra;
                String arg_response = (String) response;


                try {
                    try {
                        newMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);

                    su.updateCities(response1.getJSONArray("added_cities"), response1.getJSONArray("deleted_cities"));

                } catch (Exception e) {

                }


                break;

            }
            case 18: {
                handleWaveResponse(response);
                break;
            }
            case 19: {
                handleDislikeResponse(response);
                break;
            }
            case 20: {
                handlePaymentQrResponse(response);
                break;
            }
            case 21: {
                handleSendMessageResponse(response);
                break;
            }
            case 23: {
                handleCityUpdateResponse(response);
                break;
            }
            case 24: {
                handleLegacyWaveResponse(response);
                break;
            }
            case 25: {
                handleLegacyDislikeResponse(response);
                break;
            }
            // The login reply goes undecoded straight to the activity, together with the profile
            // link from extra.
            case 26: {
                PhotoReceiveActivity photoReceiveActivity = (PhotoReceiveActivity) target;
                String profile_link = (String) extra;
                String arg_response = (String) response;
                photoReceiveActivity.handleLoginResponse(profile_link, arg_response);
                break;
            }
            case 28: {
                handleCitySuggestionsResponse(response);
                break;
            }
            // Every unlisted type lands here and must carry SelectPaymentActivity and a plan
            // object. It shows a QR code under the same conditions as handlePaymentQrResponse.
            default: {
                SelectPaymentActivity selectPaymentActivity = (SelectPaymentActivity) target;
                JSONObject plan = (JSONObject) extra;
                String arg_response = (String) response;
                try {
                    try {
                        selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String returnedResponse = "";
                    JSONObject jr_response = null;
                    try {
                        jr_response = new JSONObject(arg_response);
                        returnedResponse = PayloadDecryptor.decrypt(jr_response.getString("data"), jr_response.getString("nonce"), jr_response.getString("signature"));
                    } catch (Exception e) {
                        returnedResponse = new JSONObject().toString();
                    }
                    JSONObject response1 = new JSONObject(returnedResponse);
                    // Shows the code only when success is "1" and qr_link is non-empty.
                    if (response1.getString("success").equals("1") && !response1.getString("qr_link").equals("")) {
                        selectPaymentActivity.displayQrCode(response1.getString("qr_link"), plan, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Updates the distance label while a slider moves. The label shows the second argument with a
     * unit taken from the response object held in extra.
     */
    @Override
    public void onDistanceChanged(int progress, int feet) {
        switch (type) {
            // Explore screen: the label reads "<value> Miles" or "<value> Kilometers", for example
            // "25 Kilometers" when distance_type is "kms".
            case 7: {
                ExploreFragment exploreFragment = (ExploreFragment) target;
                JSONObject response1 = (JSONObject) extra;
                try {
                    String distanceType = "Miles";
                    if (response1.getString("distance_type").equals("kms")) {
                        distanceType = "Kilometers";
                    }
                    ((TextView) exploreFragment.rootView.findViewById(R.id.city_range)).setText("" + feet + " " + distanceType);
                } catch (JSONException e) {

                }

                break;
            }
            // Interest booster slider, created by onResponse case 10.
            case 11:
                InterestBoosterFragment interestBoosterFragment = (InterestBoosterFragment) target;
                JSONObject response11 = (JSONObject) extra;

                // Stores the value so the fragment's submit logic sends the distance the user
                // picked, not the one the server sent.
                interestBoosterFragment.miles = feet;
                try {
                    String distanceType = "Miles";
                    if (response11.getString("distance_type").equals("kms")) {
                        distanceType = "Kilometers";
                    }
                    ((TextView) interestBoosterFragment.rootView.findViewById(R.id.city_range2)).setText("" + interestBoosterFragment.miles + " " + distanceType);
                } catch (JSONException e) {

                }

                break;
            // Preferences screen; changes the label only.
            case 13: {
                MyPreferencesActivity myPreferencesActivity = (MyPreferencesActivity) target;
                JSONObject response1 = (JSONObject) extra;

                try {
                    String distanceType = "Miles";
                    if (response1.getString("distance_type").equals("kms")) {
                        distanceType = "Kilometers";
                    }
                    ((TextView) myPreferencesActivity.findViewById(R.id.city_range)).setText("" + feet + " " + distanceType);
                } catch (JSONException e) {

                }

                break;
            }
            // Any other type must carry NewMyPreferencesActivity and a response object.
            default: {
                NewMyPreferencesActivity newMyPreferencesActivity = (NewMyPreferencesActivity) target;
                JSONObject response1 = (JSONObject) extra;

                try {
                    String distanceType = "Miles";
                    if (response1.getString("distance_type").equals("kms")) {
                        distanceType = "Kilometers";
                    }
                    ((TextView) newMyPreferencesActivity.findViewById(R.id.city_range)).setText("" + feet + " " + distanceType);
                } catch (JSONException e) {

                }

            }
        }
    }

    /**
     * Firebase component factory. It returns a LibraryVersion that pairs the name in target with a
     * value chosen by the type of the options object in extra.
     */
    @Override
    public Object create(ComponentContainer locator) {
        Context ctx = locator.get(Context.class);
        String value;
        // The switch reads the type field of the options object in extra, not this dispatcher's
        // own type.
        switch (((l9.RequestOptions) extra).type) {
            case 5: { // TARGET_SDK
                final ApplicationInfo info = ctx.getApplicationInfo();
                // A null ApplicationInfo gives an empty string instead of a number.
                value = info != null ? String.valueOf(info.targetSdkVersion) : "";
                break;
            }
            case 6: { // MIN_SDK
                final ApplicationInfo info = ctx.getApplicationInfo();
                value = info != null ? String.valueOf(info.minSdkVersion) : "";
                break;
            }
            case 7: { // FORM_FACTOR
                final int sdkInt = android.os.Build.VERSION.SDK_INT;
                // Checks run in order: television, then watch, then automotive, then embedded.
                // Embedded is checked only on API 26 or later, and a device with none of these
                // features gets an empty string.
                value = ctx.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEVISION)
                        ? "tv"
                        : ctx.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_WATCH)
                        ? "watch"
                        : ctx.getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                        ? "auto"
                        : sdkInt >= android.os.Build.VERSION_CODES.O
                        && ctx.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_EMBEDDED)
                        ? "embedded"
                        : "";
                break;
            }
            default: { // INSTALLER_PACKAGE
                // The installer may be null, for example for sideloaded installs, which yields an
                // empty value.
                final String pkg = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
                // Spaces and slashes become underscores, so "a b/c" is reported as "a_b_c".
                value = pkg != null ? pkg.replace(' ', '_').replace('/', '_') : "";
                break;
            }
        }
        // target must be a String naming the component.
        return new wa.LibraryVersion((String) target, value);
    }

    /**
     * Handles the Firebase phone credential check. Success hands the OTP to the server; failure
     * marks the OTP as invalid.
     */
    @Override
    public void onComplete(Task task) {
        FMCVerifyMobileWithFirebaseActivity VerifyFmcMobileActivity = (FMCVerifyMobileWithFirebaseActivity) target;
        String otp = (String) extra;
        // Success means Firebase accepted the code.
        if (task.isSuccessful()) {

            try {
                // Signs out and fetches a fresh FirebaseAuth instance, so no Firebase session
                // stays signed in after the check.
                VerifyFmcMobileActivity.firebaseAuth.signOut();
                VerifyFmcMobileActivity.firebaseAuth = FirebaseAuth.getInstance();


                // Payload for the server: the validation type, the country code, the activity's
                // pendingCode sent as token, and the OTP from extra.
                JSONObject data = new JSONObject();
                data.put("type", "validateFMCFirebase");
                data.put("country_code", VerifyFmcMobileActivity.countryCode);
                data.put("token", VerifyFmcMobileActivity.pendingCode);
                data.put("otp", otp);

                // The current time in milliseconds is passed to RequestSigner with the payload, so
                // the signed parameters carry the time they were built.
                long timestamp = System.currentTimeMillis();
                HashMap param = new RequestSigner(VerifyFmcMobileActivity, 7).sign(data, timestamp);
                // VerifyOtpCallback modes 2 and 3 receive the success and error results; the
                // numeric and boolean arguments are passed through as FormRequest defines them.
                FormRequest joinRequest = new FormRequest(
                        new VerifyOtpCallback(VerifyFmcMobileActivity, 2),
                        new VerifyOtpCallback(VerifyFmcMobileActivity, 3), param, 10, false);

                ((TalvoMexApplication) VerifyFmcMobileActivity.getApplication()).submitRequest(joinRequest, VerifyFmcMobileActivity);

            } catch (Exception e) {

            }
            // Returning here keeps the invalid-OTP message from appearing after a successful
            // check, even when sending the request threw.
            return;
        }

        // Failure shows the valid_otp view with the text "Invalid OTP".
        VerifyFmcMobileActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
        ((TextView) VerifyFmcMobileActivity.findViewById(R.id.valid_otp)).setText("Invalid OTP");

    }

}
