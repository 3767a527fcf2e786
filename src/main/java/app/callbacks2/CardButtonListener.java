/*
 * Routes a click on one of several popup or card buttons to a matching behaviour, chosen by the
 * integer kind fixed at construction. The four Object fields hold the host screen and a payload
 * that depends on the kind. onClick casts them to the types that branch expects, and most casts
 * sit outside any try, so a listener built with the wrong argument types throws a
 * ClassCastException on click. Kinds 0, 1 and 4 validate a mobile number and an e-mail field, then
 * fill the caller's Intent with payment extras and start it. Kinds 2 and 3 clear a cached profile
 * and open a video; kinds 5, 6, 7 and 9 through 12 submit a user report and close the report
 * popup; kind 8 and every unlisted value toggle a QR-code section.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.talvomex.EwalletActivity;
import com.talvomex.EwalletforPurchasesActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewEwalletActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.VideoPlayActivity;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is attached per button. All fields are final and set by one of the two
 * constructors, so a listener's behaviour never changes after creation except through objects it
 * holds by reference, such as the boolean[] used by the QR kinds.
 */
public final class CardButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 4 are e-wallet payment; 2 and 3 the video card; 5,
     * 6, 7, 9, 10, 11 and 12 report submission; 8 and all other values the QR toggle.
     */
    public final int kind;
    /**
     * Host screen the branch casts to: an activity for most kinds, and a fragment for kinds 3, 7,
     * 11 and 12.
     */
    public final Object target;
    /**
     * For the payment, video and report kinds this is the popup or card content View searched with
     * findViewById; for the QR kinds it is the initial QR link String.
     */
    public final Object view;
    /**
     * Payment kinds: the Intent to fill and start. Video kinds: the StorageManager whose cache
     * keys are cleared. Report kinds: the EditText holding the report text. QR kinds: a
     * one-element boolean[] flag recording that a QR order was requested.
     */
    public final Object extra;
    /**
     * Payment and QR kinds: the bank or payment-option JSONObject. Video kinds: the JSONObject
     * holding notification_video. Report kinds: the reason Spinner.
     */
    public final Object data;

    /**
     * General constructor used by the payment, video and QR kinds. The second argument lands in
     * view and the third in extra, and the JSONObject is stored in the Object-typed data field
     * that onClick casts back.
     */
    public CardButtonListener(Object target, Object view, Object extra, JSONObject data, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.extra = extra;
        this.data = data;
    }

    /**
     * Constructor for the report kinds: the text field goes to extra, the spinner to data and the
     * popup content to view. This matches the order in which the report branches cast the fields
     * back out.
     */
    public CardButtonListener(Object target, EditText text, Spinner spinner, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = text;
        this.data = spinner;
        this.view = view;
    }

    /**
     * Kind 10: reports a user from an OldQuickMatchDetailActivity and animates its report popup
     * shut.
     */
    private void submitOldQuickMatchReport(View v) {
        OldQuickMatchDetailActivity activity = (OldQuickMatchDetailActivity) this.target;
        EditText editText = (EditText) this.extra;
        Spinner spinner = (Spinner) this.data;
        View contentView = (View) this.view;
        int i = OldQuickMatchDetailActivity.DEFAULT_FLAGS;
        // A report needs at least 20 characters after trimming. With shorter text, e.g. "bad
        // profile" (11 characters), the method returns without reporting or closing, so the popup
        // stays open for more input.
        if (editText.getText().toString().trim().length() >= 20) {
            try {
                // reportUser does not declare JSONException; this keeps the catch legal
                if (false) {
                    throw (JSONException) null;
                }
                // The reason is the spinner's selected item as a string. The description is the
                // same trimmed text whose length was just checked.
                activity.reportUser(spinner.getSelectedItem().toString(), editText.getText().toString().trim());
            } catch (JSONException e) {
            }
            // The close sequence runs after the report call whether or not that call threw. Any
            // failure here, such as findViewById returning null for bg_view or popup_view, is
            // swallowed, so it does not propagate out of the click.
            try {
                View bgView = contentView.findViewById(R.id.bg_view);
                View popupView = contentView.findViewById(R.id.popup_view);
                PopupWindow popupWindow = activity.popup;
                // Fades the dimmed background to transparent over 200 ms; the
                // HideViewAnimatorListener receives that fade's animator events.
                bgView.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
                // The popup body plays close_popup. The PopupWindow is handed to
                // DismissAnimationListener instead of being dismissed here, so its removal is tied
                // to this animation's callbacks.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                popupView.startAnimation(animation);
                // The listener is attached right after startAnimation but before the view next
                // draws, which is when a started view animation begins running.
                animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Kind 11: same 20-character check and close sequence as kind 10, for a QuickMatchFragment2
     * whose popup is also tracked by its host activity.
     */
    private void submitQuickMatchReport(View v) {
        QuickMatchFragment2 fragment = (QuickMatchFragment2) this.target;
        EditText editText = (EditText) this.extra;
        Spinner spinner = (Spinner) this.data;
        View contentView = (View) this.view;
        if (editText.getText().toString().trim().length() >= 20) {
            try {
                fragment.reportUser(spinner.getSelectedItem().toString(), editText.getText().toString().trim());
            } catch (JSONException e) {
            }
            // The popup is first removed from the host's popupStack, then animated closed. The
            // host is cast to OldBaseActivity, so under any other host the cast throws and the
            // catch skips the close animation as well.
            try {
                ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
                FragmentActivity activity = fragment.getActivity();
                View bgView = contentView.findViewById(R.id.bg_view);
                View popupView = contentView.findViewById(R.id.popup_view);
                PopupWindow popupWindow = fragment.popup;
                bgView.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                popupView.startAnimation(animation);
                animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Kind 12: report from SearchResultsFragment, closing its bothLikePopup. Everything after the
     * four casts sits in one outer try, so reading the text, the spinner and the host all fall
     * under that catch.
     */
    private void submitSearchResultsReport(View v) {
        SearchResultsFragment fragment = (SearchResultsFragment) this.target;
        EditText editText = (EditText) this.extra;
        Spinner spinner = (Spinner) this.data;
        View contentView = (View) this.view;
        try {
            if (editText.getText().toString().trim().length() >= 20) {
                try {
                    // This inner catch takes any Exception, so a failed report still lets the
                    // popup close below.
                    fragment.reportUser(spinner.getSelectedItem().toString(), editText.getText().toString().trim());
                } catch (Exception e) {
                }
                // Picks the base activity type at run time so the popup leaves the right
                // popupStack under either an old or a new base activity. A host that is neither
                // makes the else-branch cast throw, which the outer catch absorbs.
                if (fragment.getActivity() instanceof OldBaseActivity) {
                    ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                } else {
                    ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                }
                // From here the close steps mirror kinds 10 and 11 but act on bothLikePopup.
                FragmentActivity activity = fragment.getActivity();
                View bgView = contentView.findViewById(R.id.bg_view);
                View popupView = contentView.findViewById(R.id.popup_view);
                PopupWindow popupWindow = fragment.bothLikePopup;
                bgView.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                popupView.startAnimation(animation);
                animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on kind; every case returns directly, and any value without its own case falls to
     * the SelectPaymentActivity QR toggle in default.
     */
    @Override
    public void onClick(View v) {
        // Holds kind 0's phone-validation result. Locals in different cases share one switch
        // scope, which is why later cases use suffixed names such as valid1 and valid5.
        boolean valid;
        switch (this.kind) {
            // Kind 0: e-wallet checkout from EwalletActivity. Checks only the input fields
            // currently visible and, if they pass, fills and starts the caller's Intent.
            case 0:
                EwalletActivity activity = (EwalletActivity) this.target;
                View contentView = (View) this.view;
                Intent intent = (Intent) this.extra;
                JSONObject bank = (JSONObject) this.data;
                int i = EwalletActivity.INITIAL_VALUE;
                Boolean visible1 = true;
                // Visibility 0 is View.VISIBLE. A hidden or gone mobile field skips validation and
                // counts as valid, because visible1 starts true.
                int i1 = contentView.findViewById(R.id.mobile_number).getVisibility();
                int i2 = 0;
                if (i1 == i2) {
                    String mobile = ((EditText) contentView.findViewById(R.id.mobile_number)).getText().toString();
                    // The text is parsed as a national number under country code 91 and checked
                    // with libphonenumber. Any parse failure counts as invalid: an empty field, a
                    // space (e.g. "98765 43210"), letters, or more digits than fit in a long all
                    // make Long.parseLong throw.
                    try {
                        com.google.i18n.phonenumbers.PhoneNumberUtil instance = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                        number.setCountryCode(91);
                        number.setNationalNumber(Long.parseLong(mobile));
                        valid = instance.isValidNumber(number);
                    } catch (Exception e) {
                        valid = false;
                    }
                    // A failed phone check shows the view with id coupon_error, and a pass hides
                    // it again, so the error clears on a later corrected click.
                    if (!valid) {
                        contentView.findViewById(R.id.coupon_error).setVisibility(View.VISIBLE);
                        visible1 = false;
                    } else {
                        contentView.findViewById(R.id.coupon_error).setVisibility(View.GONE);
                        visible1 = true;
                    }
                }
                Boolean visible2 = true;
                // Same visibility gate for the wallet id field, compared with i2, which is 0
                // (VISIBLE).
                if (contentView.findViewById(R.id.enter_wallet_id).getVisibility() == i2) {
                    boolean valid2;
                    String email = ((EditText) contentView.findViewById(R.id.enter_wallet_id)).getText().toString();
                    // The text must match Android's EMAIL_ADDRESS pattern; an empty string does
                    // not match, so a visible but empty field fails.
                    if (email == null ||
                            !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        valid2 = false;
                    } else {
                        valid2 = true;
                    }
                    // An invalid address shows mobile_number_error, and a valid one hides it.
                    if (!valid2) {
                        contentView.findViewById(R.id.mobile_number_error).setVisibility(View.VISIBLE);
                        visible2 = false;
                    } else {
                        contentView.findViewById(R.id.mobile_number_error).setVisibility(View.GONE);
                        visible2 = true;
                    }
                }
                // Proceeds only when both visible checks passed. Both error views were already
                // updated above, so one click shows both failures together.
                if (visible1 != false && visible2 != false) {
                    // The popup is closed first. If popwin is null or dismiss throws, the
                    // exception is ignored and the checkout still starts.
                    try {
                        activity.popwin.dismiss();
                    } catch (Exception ignored) {
                    }
                    // From here the Intent supplied at construction is filled with payment extras;
                    // the screen it opens is whatever the caller set on it.
                    intent.putExtra("code", activity.code);
                    intent.putExtra("total", activity.amount);
                    // Each JSON lookup has its own try, so a missing key drops only that one
                    // extra, and the rest of the Intent is still built and started.
                    try {
                        intent.putExtra("bank", bank.getString("value"));
                    } catch (JSONException ignored) {
                    }
                    // Mobile and e-mail are copied from their fields even when those fields were
                    // hidden and therefore not validated.
                    intent.putExtra("mobile", ((EditText) contentView.findViewById(R.id.mobile_number)).getText().toString());
                    intent.putExtra("gateway", "ewallet");
                    intent.putExtra("pg", "EW");
                    intent.putExtra("email", ((EditText) contentView.findViewById(R.id.enter_wallet_id)).getText().toString());
                    intent.putExtra("uname", activity.prefs.getString("username", ""));
                    try {
                        // The bank's bank_value is sent twice: under bank_value here and under
                        // bankcode further down.
                        intent.putExtra("bank_value", bank.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    // The card fields are always sent as empty strings on this wallet path.
                    intent.putExtra("ccnum", "");
                    intent.putExtra("ccname", "");
                    intent.putExtra("ccvv", "");
                    intent.putExtra("ccexpmon", "");
                    intent.putExtra("ccexpyr", "");
                    intent.putExtra("firstname", activity.prefs.getString("username", ""));
                    intent.putExtra("amount", activity.amount);
                    intent.putExtra("pay", "E Wallets");
                    try {
                        intent.putExtra("surl", activity.obj.getString("surl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("furl", activity.obj.getString("furl"));
                    } catch (JSONException ignored) {
                    }
                    intent.putExtra("id", activity.prefs.getString("userid", ""));
                    try {
                        // productinfo and membership both read packages[which].package from the
                        // activity's order JSON. An index outside the array makes getJSONObject
                        // throw JSONException, which leaves that extra out.
                        intent.putExtra("productinfo", activity.obj.getJSONArray("packages").getJSONObject(activity.which).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("bankcode", bank.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        // cardhide and cardshow are read as booleans; a missing or non-boolean
                        // value only omits that extra.
                        intent.putExtra("cardhide", bank.getBoolean("cardhide"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("cardshow", bank.getBoolean("cardshow"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("key", activity.obj.getString("key"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("txnid", activity.obj.getString("txnid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("redirecturl", activity.obj.getString("redirecturl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("mid", activity.obj.getString("mid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("membership", activity.obj.getJSONArray("packages").getJSONObject(activity.which).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent.putExtra("membership_type", activity.obj.getJSONArray("packages").getJSONObject(activity.which).getString("membership_type"));
                    } catch (JSONException ignored) {
                    }
                    intent.putExtra("rid", activity.requestId);
                    // The Intent is started with pull_in_right as the enter animation and
                    // push_out_left as the exit animation, passed as the options bundle.
                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                }
                return;
            // Kind 1: the same checkout flow for EwalletforPurchasesActivity. It reads couponCode,
            // payAmount, orderJson and packageIndex in place of kind 0's fields and dismisses
            // popupWindow.
            case 1:
                EwalletforPurchasesActivity activity1 = (EwalletforPurchasesActivity) this.target;
                View contentView1 = (View) this.view;
                Intent intent1 = (Intent) this.extra;
                JSONObject bank1 = (JSONObject) this.data;
                int i3 = EwalletforPurchasesActivity.DEFAULT_INT;
                Boolean visible3 = true;
                int i4 = contentView1.findViewById(R.id.mobile_number).getVisibility();
                int i5 = 0;
                // Same visible-only phone check under country code 91; a failure shows
                // coupon_error.
                if (i4 == i5) {
                    String mobile1 = ((EditText) contentView1.findViewById(R.id.mobile_number)).getText().toString();
                    boolean valid1;
                    try {
                        com.google.i18n.phonenumbers.PhoneNumberUtil instance1 = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number1 = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                        number1.setCountryCode(91);
                        number1.setNationalNumber(Long.parseLong(mobile1));
                        valid1 = instance1.isValidNumber(number1);
                    } catch (Exception e1) {
                        valid1 = false;
                    }
                    if (!valid1) {
                        contentView1.findViewById(R.id.coupon_error).setVisibility(View.VISIBLE);
                        visible3 = false;
                    } else {
                        contentView1.findViewById(R.id.coupon_error).setVisibility(View.GONE);
                        visible3 = true;
                    }
                }
                Boolean visible4 = true;
                // Same e-mail gate as kind 0; a failure shows mobile_number_error.
                if (contentView1.findViewById(R.id.enter_wallet_id).getVisibility() == i5) {
                    boolean valid3;
                    String email = ((EditText) contentView1.findViewById(R.id.enter_wallet_id)).getText().toString();
                    if (email == null ||
                            !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        valid3 = false;
                    } else {
                        valid3 = true;
                    }
                    if (!valid3) {
                        contentView1.findViewById(R.id.mobile_number_error).setVisibility(View.VISIBLE);
                        visible4 = false;
                    } else {
                        contentView1.findViewById(R.id.mobile_number_error).setVisibility(View.GONE);
                        visible4 = true;
                    }
                }
                // Both flags must be true before anything is dismissed or sent.
                if (visible3 != false && visible4 != false) {
                    try {
                        activity1.popupWindow.dismiss();
                    } catch (Exception ignored) {
                    }
                    intent1.putExtra("code", activity1.couponCode);
                    intent1.putExtra("total", activity1.payAmount);
                    try {
                        intent1.putExtra("bank", bank1.getString("value"));
                    } catch (JSONException ignored) {
                    }
                    intent1.putExtra("mobile", ((EditText) contentView1.findViewById(R.id.mobile_number)).getText().toString());
                    intent1.putExtra("gateway", "ewallet");
                    intent1.putExtra("pg", "EW");
                    intent1.putExtra("email", ((EditText) contentView1.findViewById(R.id.enter_wallet_id)).getText().toString());
                    intent1.putExtra("uname", activity1.prefs.getString("username", ""));
                    try {
                        intent1.putExtra("bank_value", bank1.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    intent1.putExtra("ccnum", "");
                    intent1.putExtra("ccname", "");
                    intent1.putExtra("ccvv", "");
                    intent1.putExtra("ccexpmon", "");
                    intent1.putExtra("ccexpyr", "");
                    intent1.putExtra("firstname", activity1.prefs.getString("username", ""));
                    intent1.putExtra("amount", activity1.payAmount);
                    intent1.putExtra("pay", "E Wallets");
                    try {
                        intent1.putExtra("surl", activity1.orderJson.getString("surl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("furl", activity1.orderJson.getString("furl"));
                    } catch (JSONException ignored) {
                    }
                    intent1.putExtra("id", activity1.prefs.getString("userid", ""));
                    try {
                        // packageIndex picks the entry in orderJson.packages used for productinfo,
                        // membership and membership_type.
                        intent1.putExtra("productinfo", activity1.orderJson.getJSONArray("packages").getJSONObject(activity1.packageIndex).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("bankcode", bank1.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("cardhide", bank1.getBoolean("cardhide"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("cardshow", bank1.getBoolean("cardshow"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("key", activity1.orderJson.getString("key"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("txnid", activity1.orderJson.getString("txnid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("redirecturl", activity1.orderJson.getString("redirecturl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("mid", activity1.orderJson.getString("mid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("membership", activity1.orderJson.getJSONArray("packages").getJSONObject(activity1.packageIndex).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent1.putExtra("membership_type", activity1.orderJson.getJSONArray("packages").getJSONObject(activity1.packageIndex).getString("membership_type"));
                    } catch (JSONException ignored) {
                    }
                    // The animation bundle is built before rid is added. The order does not
                    // matter, because the bundle only carries transition options and the extras
                    // live on the Intent.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity1, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    intent1.putExtra("rid", activity1.requestId);
                    activity1.startActivity(intent1, bundle);
                }
                return;
            // Kind 2: notification-video card on MyDetailsActivity. It records the click, hides
            // the dot, resets the cached profile keys, then plays the video.
            case 2:
                MyDetailsActivity activity2 = (MyDetailsActivity) this.target;
                View contentView2 = (View) this.view;
                StorageManager prefs = (StorageManager) this.extra;
                JSONObject videoInfo = (JSONObject) this.data;
                int i6 = MyDetailsActivity.DEFAULT_FLAGS;
                // The click is recorded under the literal name "login" before any view changes.
                activity2.sendCardClick("login");
                contentView2.findViewById(R.id.dot).setVisibility(View.GONE);
                // Empties myprofile_cache and calls putInt with 0 and the key
                // myprofile_cache_time, both on the StorageManager passed in extra.
                prefs.putString("myprofile_cache", "");
                prefs.putInt(0, "myprofile_cache_time");
                // Opens with the open_popup animation; the exit resource 0 gives the current
                // screen no exit animation.
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(activity2, R.anim.open_popup, 0).toBundle();
                // If notification_video is missing, the JSONException skips the launch, but the
                // dot and cache keys have already been changed by then.
                try {
                    activity2.startActivity(new Intent(activity2, VideoPlayActivity.class).putExtra("video_path", videoInfo.getString("notification_video")), bundle2);
                } catch (JSONException e2) {
                }
                return;
            // Kind 3: the same sequence from MyDetailsFragment. It uses trackCardClick, and the
            // fragment's host activity serves as the context for both the Intent and the
            // animation.
            case 3:
                MyDetailsFragment fragment = (MyDetailsFragment) this.target;
                View contentView3 = (View) this.view;
                StorageManager prefs2 = (StorageManager) this.extra;
                JSONObject videoInfo2 = (JSONObject) this.data;
                fragment.trackCardClick("login");
                contentView3.findViewById(R.id.dot).setVisibility(View.GONE);
                prefs2.putString("myprofile_cache", "");
                prefs2.putInt(0, "myprofile_cache_time");
                Bundle bundle3 = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                try {
                    fragment.startActivity(new Intent(fragment.getActivity(), VideoPlayActivity.class).putExtra("video_path", videoInfo2.getString("notification_video")), bundle3);
                } catch (JSONException e3) {
                }
                return;
            // Kind 4: checkout for NewEwalletActivity, like kind 0 but reading orderData,
            // packageIndex and referenceId and dismissing walletPopup.
            case 4:
                NewEwalletActivity activity3 = (NewEwalletActivity) this.target;
                View contentView4 = (View) this.view;
                Intent intent2 = (Intent) this.extra;
                JSONObject bank2 = (JSONObject) this.data;
                int i7 = NewEwalletActivity.DEFAULT_VALUE;
                Boolean visible5 = true;
                int i8 = contentView4.findViewById(R.id.mobile_number).getVisibility();
                int i9 = 0;
                // Phone validation as in kind 0: a hidden field passes, and an unparseable or
                // invalid number fails and shows coupon_error.
                if (i8 == i9) {
                    boolean valid5;
                    String mobile2 = ((EditText) contentView4.findViewById(R.id.mobile_number)).getText().toString();
                    try {
                        com.google.i18n.phonenumbers.PhoneNumberUtil instance2 = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number2 = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                        number2.setCountryCode(91);
                        number2.setNationalNumber(Long.parseLong(mobile2));
                        valid5 = instance2.isValidNumber(number2);
                    } catch (Exception e4) {
                        valid5 = false;
                    }
                    if (!valid5) {
                        contentView4.findViewById(R.id.coupon_error).setVisibility(View.VISIBLE);
                        visible5 = false;
                    } else {
                        contentView4.findViewById(R.id.coupon_error).setVisibility(View.GONE);
                        visible5 = true;
                    }
                }
                Boolean visible6 = true;
                // Wallet id check as in kind 0, showing mobile_number_error on failure.
                if (contentView4.findViewById(R.id.enter_wallet_id).getVisibility() == i9) {
                    boolean valid7;
                    String email2 = ((EditText) contentView4.findViewById(R.id.enter_wallet_id)).getText().toString();
                    if (email2 == null ||
                            !android.util.Patterns.EMAIL_ADDRESS.matcher(email2).matches()) {
                        valid7 = false;
                    } else {
                        valid7 = true;
                    }
                    if (!valid7) {
                        contentView4.findViewById(R.id.mobile_number_error).setVisibility(View.VISIBLE);
                        visible6 = false;
                    } else {
                        contentView4.findViewById(R.id.mobile_number_error).setVisibility(View.GONE);
                        visible6 = true;
                    }
                }
                // The whole launch block is skipped while either visible field is invalid, leaving
                // the popup open for correction.
                if (visible5 != false && visible6 != false) {
                    try {
                        activity3.walletPopup.dismiss();
                    } catch (Exception ignored2) {
                    }
                    intent2.putExtra("code", activity3.code);
                    intent2.putExtra("total", activity3.amount);
                    try {
                        intent2.putExtra("bank", bank2.getString("value"));
                    } catch (JSONException ignored) {
                    }
                    intent2.putExtra("mobile", ((EditText) contentView4.findViewById(R.id.mobile_number)).getText().toString());
                    intent2.putExtra("gateway", "ewallet");
                    intent2.putExtra("pg", "EW");
                    intent2.putExtra("email", ((EditText) contentView4.findViewById(R.id.enter_wallet_id)).getText().toString());
                    intent2.putExtra("uname", activity3.prefs.getString("username", ""));
                    try {
                        intent2.putExtra("bank_value", bank2.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    intent2.putExtra("ccnum", "");
                    intent2.putExtra("ccname", "");
                    intent2.putExtra("ccvv", "");
                    intent2.putExtra("ccexpmon", "");
                    intent2.putExtra("ccexpyr", "");
                    intent2.putExtra("firstname", activity3.prefs.getString("username", ""));
                    intent2.putExtra("amount", activity3.amount);
                    intent2.putExtra("pay", "E Wallets");
                    try {
                        intent2.putExtra("surl", activity3.orderData.getString("surl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("furl", activity3.orderData.getString("furl"));
                    } catch (JSONException ignored) {
                    }
                    intent2.putExtra("id", activity3.prefs.getString("userid", ""));
                    try {
                        intent2.putExtra("productinfo", activity3.orderData.getJSONArray("packages").getJSONObject(activity3.packageIndex).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("bankcode", bank2.getString("bank_value"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("cardhide", bank2.getBoolean("cardhide"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("cardshow", bank2.getBoolean("cardshow"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("key", activity3.orderData.getString("key"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("txnid", activity3.orderData.getString("txnid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("redirecturl", activity3.orderData.getString("redirecturl"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("mid", activity3.orderData.getString("mid"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("membership", activity3.orderData.getJSONArray("packages").getJSONObject(activity3.packageIndex).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        intent2.putExtra("membership_type", activity3.orderData.getJSONArray("packages").getJSONObject(activity3.packageIndex).getString("membership_type"));
                    } catch (JSONException ignored) {
                    }
                    // For this kind, rid comes from referenceId.
                    intent2.putExtra("rid", activity3.referenceId);
                    activity3.startActivity(intent2, ActivityOptions.makeCustomAnimation(activity3, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                }
                return;
            // Kind 5: report from NewOnlineShowProfileActivity, with the same 20-character minimum
            // and close sequence as kind 10, closing its popupWindow.
            case 5:
                NewOnlineShowProfileActivity activity4 = (NewOnlineShowProfileActivity) this.target;
                EditText editText = (EditText) this.extra;
                Spinner spinner = (Spinner) this.data;
                View contentView5 = (View) this.view;
                int i10 = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                // Example: "   short text   " trims to 10 characters, so nothing is sent and the
                // popup stays.
                if (editText.getText().toString().trim().length() >= 20) {
                    try {
                        // reportUser does not declare JSONException; this keeps the catch legal
                        if (false) {
                            throw (JSONException) null;
                        }
                        activity4.reportUser(spinner.getSelectedItem().toString(), editText.getText().toString().trim());
                    } catch (JSONException e5) {
                    }
                    // The close runs in its own try, so a failed view lookup or animation does not
                    // propagate out of the click.
                    try {
                        View bgView = contentView5.findViewById(R.id.bg_view);
                        View popupView = contentView5.findViewById(R.id.popup_view);
                        PopupWindow popupWindow = activity4.popupWindow;
                        bgView.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
                        Animation animation2 = AnimationUtils.loadAnimation(activity4, R.anim.close_popup);
                        popupView.startAnimation(animation2);
                        animation2.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    } catch (Exception ignored3) {
                    }
                }
                return;
            // Kind 6: report flow for NewQuickMatchDetailActivity, the same in shape as kind 5.
            case 6:
                NewQuickMatchDetailActivity activity5 = (NewQuickMatchDetailActivity) this.target;
                EditText editText2 = (EditText) this.extra;
                Spinner spinner2 = (Spinner) this.data;
                View contentView6 = (View) this.view;
                int i11 = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                if (editText2.getText().toString().trim().length() >= 20) {
                    try {
                        // reportUser does not declare JSONException; this keeps the catch legal
                        if (false) {
                            throw (JSONException) null;
                        }
                        activity5.reportUser(spinner2.getSelectedItem().toString(), editText2.getText().toString().trim());
                    } catch (JSONException e6) {
                    }
                    try {
                        View bgView2 = contentView6.findViewById(R.id.bg_view);
                        View popupView2 = contentView6.findViewById(R.id.popup_view);
                        PopupWindow popupWindow2 = activity5.popupWindow;
                        bgView2.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView2));
                        Animation animation3 = AnimationUtils.loadAnimation(activity5, R.anim.close_popup);
                        popupView2.startAnimation(animation3);
                        animation3.setAnimationListener(new DismissAnimationListener(popupWindow2, 1));
                    } catch (Exception ignored4) {
                    }
                }
                return;
            // Kind 7: report from QuickMatchFragment, like kind 11 but removing the popup from a
            // NewBaseActivity host's popupStack.
            case 7:
                QuickMatchFragment fragment2 = (QuickMatchFragment) this.target;
                EditText editText3 = (EditText) this.extra;
                Spinner spinner3 = (Spinner) this.data;
                View contentView7 = (View) this.view;
                if (editText3.getText().toString().trim().length() >= 20) {
                    try {
                        fragment2.reportUser(spinner3.getSelectedItem().toString(), editText3.getText().toString().trim());
                    } catch (JSONException e7) {
                    }
                    // A host of another type makes that cast throw, and the catch then skips the
                    // close animation too.
                    try {
                        ((NewBaseActivity) fragment2.getActivity()).popupStack.remove(fragment2.popup);
                        FragmentActivity activity6 = fragment2.getActivity();
                        View bgView3 = contentView7.findViewById(R.id.bg_view);
                        View popupView3 = contentView7.findViewById(R.id.popup_view);
                        PopupWindow popupWindow3 = fragment2.popup;
                        bgView3.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView3));
                        Animation animation4 = AnimationUtils.loadAnimation(activity6, R.anim.close_popup);
                        popupView3.startAnimation(animation4);
                        animation4.setAnimationListener(new DismissAnimationListener(popupWindow3, 1));
                    } catch (Exception ignored5) {
                    }
                }
                return;
            // Kind 8: expands or collapses the QR payment section of NewSelectPaymentActivity,
            // requesting a QR order the first time it is expanded with no link.
            case 8:
                NewSelectPaymentActivity activity7 = (NewSelectPaymentActivity) this.target;
                // str is a local copy of the listener's link. Overwriting it below never changes
                // this.view, so each click starts again from the constructor value.
                String str = (String) this.view;
                // The one-element array is shared with whoever built the listener, so the
                // requested flag survives between clicks even though the field itself is final.
                boolean[] qrRequested = (boolean[]) this.extra;
                JSONObject bankData = (JSONObject) this.data;
                int i12 = NewSelectPaymentActivity.DEFAULT_INDEX;
                View contentView8 = activity7.findViewById(R.id.qr_code_main);
                ViewGroup wrapper = (ViewGroup) activity7.findViewById(R.id.qr_section_wrapper);
                // beginDelayedTransition must run before the visibility changes below, so that the
                // 100 ms AutoTransition animates them within qr_section_wrapper.
                androidx.transition.Transition transition = new androidx.transition.AutoTransition();
                transition.setDuration(100L);
                androidx.transition.TransitionManager.beginDelayedTransition(wrapper, transition);
                // A visible section means this click collapses it: the QR is hidden and the arrow
                // switches to the right-pointing icon.
                if (contentView8.getVisibility() == View.VISIBLE) {
                    contentView8.setVisibility(View.GONE);
                    ((AppCompatImageView) activity7.findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.right_arrow_grey);
                } else {
                    contentView8.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) activity7.findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.dropdown_arrow_up);
                    try {
                        // A non-empty cachedQrLink on the activity takes precedence over the link
                        // given at construction.
                        if (!activity7.cachedQrLink.equals("")) {
                            str = activity7.cachedQrLink;
                        }
                        // No link yet and no earlier request: shows the shimmer placeholder, asks
                        // the activity to create a QR order, and sets the flag so later expands do
                        // not create another.
                        if (str.equals("") && !qrRequested[0]) {
                            activity7.findViewById(R.id.qr_shimmer).setVisibility(View.VISIBLE);
                            activity7.findViewById(R.id.show_qr_main).setVisibility(View.GONE);
                            activity7.createQrOrder(bankData);
                            qrRequested[0] = true;
                        } else {
                            // Either a link exists or an order is already pending. Trace: a first
                            // expand with both links empty creates the order and sets the flag.
                            // Collapsing and expanding again before cachedQrLink is filled shows
                            // show_qr_main with nothing new drawn. Once cachedQrLink is non-empty,
                            // showQrCode draws it.
                            activity7.findViewById(R.id.qr_shimmer).setVisibility(View.GONE);
                            activity7.findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
                            if (!str.equals("")) {
                                // The QR is drawn from the link, the bank data and the activity's
                                // qrAmountOverride.
                                activity7.showQrCode(str, bankData, activity7.qrAmountOverride);
                                qrRequested[0] = true;
                            }
                        }
                    } catch (Exception e8) {
                        // Failures in the expand path, e.g. a null cachedQrLink, are printed and
                        // absorbed; the section stays expanded.
                        e8.printStackTrace();
                    }
                }
                return;
            // Kind 9: report flow for OldOnlineShowProfileActivity, the same as kind 5.
            case 9:
                OldOnlineShowProfileActivity activity8 = (OldOnlineShowProfileActivity) this.target;
                EditText editText4 = (EditText) this.extra;
                Spinner spinner4 = (Spinner) this.data;
                View contentView9 = (View) this.view;
                int i13 = OldOnlineShowProfileActivity.ZERO;
                if (editText4.getText().toString().trim().length() >= 20) {
                    try {
                        // reportUser does not declare JSONException; this keeps the catch legal
                        if (false) {
                            throw (JSONException) null;
                        }
                        activity8.reportUser(spinner4.getSelectedItem().toString(), editText4.getText().toString().trim());
                    } catch (JSONException e9) {
                    }
                    try {
                        View bgView4 = contentView9.findViewById(R.id.bg_view);
                        View popupView4 = contentView9.findViewById(R.id.popup_view);
                        PopupWindow popupWindow4 = activity8.popupWindow;
                        bgView4.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView4));
                        Animation animation5 = AnimationUtils.loadAnimation(activity8, R.anim.close_popup);
                        popupView4.startAnimation(animation5);
                        animation5.setAnimationListener(new DismissAnimationListener(popupWindow4, 1));
                    } catch (Exception ignored6) {
                    }
                }
                return;
            // Kinds 10 to 12 delegate to the private report helpers above.
            case 10:
                submitOldQuickMatchReport(v);
                return;
            case 11:
                submitQuickMatchReport(v);
                return;
            case 12:
                submitSearchResultsReport(v);
                return;
            // Default, reached by any kind without its own case, including negative values: the
            // kind 8 QR toggle for SelectPaymentActivity, using qrLink, displayQrCode and
            // qrAmountSummary.
            default:
                SelectPaymentActivity activity10 = (SelectPaymentActivity) this.target;
                String str2 = (String) this.view;
                boolean[] qrRequested2 = (boolean[]) this.extra;
                JSONObject bankData2 = (JSONObject) this.data;
                int i14 = SelectPaymentActivity.NONE;
                View contentView11 = activity10.findViewById(R.id.qr_code_main);
                ViewGroup wrapper2 = (ViewGroup) activity10.findViewById(R.id.qr_section_wrapper);
                androidx.transition.Transition transition2 = new androidx.transition.AutoTransition();
                transition2.setDuration(100L);
                androidx.transition.TransitionManager.beginDelayedTransition(wrapper2, transition2);
                if (contentView11.getVisibility() == View.VISIBLE) {
                    contentView11.setVisibility(View.GONE);
                    ((AppCompatImageView) activity10.findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.right_arrow_grey);
                } else {
                    contentView11.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) activity10.findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.dropdown_arrow_up);
                    try {
                        // A non-empty qrLink on the activity replaces the link given at
                        // construction, for this click only.
                        if (!activity10.qrLink.equals("")) {
                            str2 = activity10.qrLink;
                        }
                        // Same lazy-order rule: with no link and no earlier request, createQrOrder
                        // runs once, and the shared flag blocks repeats.
                        if (str2.equals("") && !qrRequested2[0]) {
                            activity10.findViewById(R.id.qr_shimmer).setVisibility(View.VISIBLE);
                            activity10.findViewById(R.id.show_qr_main).setVisibility(View.GONE);
                            activity10.createQrOrder(bankData2);
                            qrRequested2[0] = true;
                        } else {
                            activity10.findViewById(R.id.qr_shimmer).setVisibility(View.GONE);
                            activity10.findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
                            // Draws only when a link is known; an empty link with an order already
                            // pending leaves show_qr_main visible but undrawn.
                            if (!str2.equals("")) {
                                activity10.displayQrCode(str2, bankData2, activity10.qrAmountSummary);
                                qrRequested2[0] = true;
                            }
                        }
                    } catch (Exception e11) {
                        // Failures in the expand path are printed and absorbed here, as in kind 8.
                        e11.printStackTrace();
                    }
                }
                return;
        }
    }
}
