/*
 * Routes one click to one of ten behaviours, chosen by an integer kind that is fixed when the
 * listener is built. target is the screen or adapter that owns the clicked view, and data is the
 * item behind that view; each branch casts both to the types it expects, so pairing a kind with
 * the wrong objects throws ClassCastException at click time. The payment-app branches start an
 * order for the chosen app's package. The image branches hand an image path back to the caller and
 * close. The city branches toggle a selection. The rest open chat, game or subscription screens.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.talvomex.ChatThreadActivity;
import com.talvomex.GameWebViewActivity;
import com.talvomex.ManagePaymentActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.PhotoSelfieActivity;
import com.talvomex.R;
import com.talvomex.SelectMultipleCitiesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.SkippedActivity;
import com.talvomex.VerifyUploadPrompt;
import com.talvomex.ViewSubscriptionActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.likes.MediaListAdapter;
import app.likes.OldCitiesAdapter;
import app.likes.PaymentAdapter;

/**
 * Immutable after construction; one listener class serves many different views, which are told
 * apart only by kind.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * 0 to 8 select the explicit cases in onClick; any other value reaches the default
     * payment-adapter branch.
     */
    public final int kind;
    /**
     * Owner of the clicked view, such as an activity or adapter, cast per branch.
     */
    public final Object target;
    /**
     * Item bound to the clicked view: a ResolveInfo, Intent or JSONObject depending on kind.
     */
    public final Object data;

    public DispatchingClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                PaytmUPIActivity paytmupiactivity = (PaytmUPIActivity) target;
                ResolveInfo upiApp = (ResolveInfo) data;
                int upiFlag = PaytmUPIActivity.defaultFlag;
                ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    // The order is keyed by the package name of the UPI app in the ResolveInfo
                    // bound to this view; any failure, including a null activityInfo, is swallowed
                    // and the click does nothing.
                    paytmupiactivity.createPaytmOrder(upiApp.activityInfo.applicationInfo.packageName);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                PaytmUPIForPurchasesActivity paytmupiforpurchasesactivity = (PaytmUPIForPurchasesActivity) target;
                ResolveInfo purchaseApp = (ResolveInfo) data;
                int purchasesValue = PaytmUPIForPurchasesActivity.initialValue;
                ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    // Same package-name lookup as case 0, for the purchases screen's order call;
                    // exceptions are likewise dropped.
                    paytmupiforpurchasesactivity.createOrderForApp(purchaseApp.activityInfo.applicationInfo.packageName);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                PhotoSelfieActivity photoselfieactivity = (PhotoSelfieActivity) target;
                Intent sourceIntent = (Intent) data;
                int selfieValue = PhotoSelfieActivity.currentInt;
                photoselfieactivity.getClass();
                Intent resultIntent = new Intent();
                // Only image_path is copied from the data intent, which must carry extras because
                // this branch has no try around getExtras().
                resultIntent.putExtra("image_path", sourceIntent.getExtras().getString("image_path"));
                photoselfieactivity.setResult(Activity.RESULT_OK, resultIntent);
                // finish comes before overridePendingTransition so the push_out_bottom exit
                // animation applies to this closing screen, with no enter animation for the one
                // beneath.
                photoselfieactivity.finish();
                photoselfieactivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 3:
                ((SelectMultipleCitiesActivity) target).citiesAdapter.toggleCity((JSONObject) data);
                return;
            case 4:
                SelectPaymentActivity selectpaymentactivity = (SelectPaymentActivity) target;
                JSONObject paymentOption = (JSONObject) data;
                int paymentFlag = SelectPaymentActivity.NONE;
                // The loader is shown and the show_qr button hidden before the order request
                // starts, so the request runs with the loader visible.
                selectpaymentactivity.findViewById(R.id.qr_loader_indicator).setVisibility(View.VISIBLE);
                selectpaymentactivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
                selectpaymentactivity.createQrOrder(paymentOption);
                return;
            case 5:
                SkippedActivity skippedactivity = (SkippedActivity) target;
                JSONObject skippedUser = (JSONObject) data;
                int skippedFlag = SkippedActivity.defaultFlag;
                skippedactivity.getClass();
                try {
                    // Chat extras come from youname, youimage and userid; if any key is missing,
                    // getString throws JSONException, so neither the chat nor the counts_changed
                    // flag is written.
                    skippedactivity.startActivity(new Intent(skippedactivity, ChatThreadActivity.class).putExtra("name", skippedUser.getString("youname")).putExtra("img", skippedUser.getString("youimage")).putExtra("vid", skippedUser.getString("userid")), ActivityOptions.makeCustomAnimation(skippedactivity, R.anim.open_popup, 0).toBundle());
                    // counts_changed in MyPref is set only after the chat start call returns
                    // without throwing.
                    skippedactivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (JSONException e) {
                }
                // Runs whether or not the chat opened; a null or already-detached popup is
                // ignored.
                try {
                    skippedactivity.popup.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                VerifyUploadPrompt verifyuploadprompt = (VerifyUploadPrompt) target;
                Intent uploadIntent = (Intent) data;
                int verifyFlags = VerifyUploadPrompt.defaultFlags;
                verifyuploadprompt.getClass();
                Intent uploadResult = new Intent();
                // Same result hand-back as case 2: the data intent must carry extras containing
                // image_path.
                uploadResult.putExtra("image_path", uploadIntent.getExtras().getString("image_path"));
                verifyuploadprompt.setResult(Activity.RESULT_OK, uploadResult);
                verifyuploadprompt.finish();
                verifyuploadprompt.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 7:
                MediaListAdapter mediaListAdapter = (MediaListAdapter) target;
                JSONObject game = (JSONObject) data;
                // The context must be an Activity; otherwise the cast below throws, and the catch
                // drops the click.
                Context context = mediaListAdapter.context;
                try {
                    ActivityOptions anim = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.pull_in_right, R.anim.push_out_left);
                    // game_link becomes the link extra; a missing key also ends in the catch.
                    context.startActivity(new Intent(context, GameWebViewActivity.class).putExtra("link", game.getString("game_link")), anim.toBundle());
                    return;
                } catch (Exception e) {
                    return;
                }
            case 8:
                ((OldCitiesAdapter) target).toggleCity((JSONObject) data);
                return;
            default:
                // Every kind outside 0 to 8 lands here, so target must be a PaymentAdapter whose
                // owner is a ManagePaymentActivity, or the casts throw.
                PaymentAdapter paymentAdapter = (PaymentAdapter) target;
                JSONObject subscription = (JSONObject) data;
                Context ownerContext = (ManagePaymentActivity) paymentAdapter.owner;
                try {
                    // Gateway compared case-insensitively; anything other than "google play" opens
                    // the in-app detail screen with the whole JSON passed as sub_info.
                    if (!subscription.getString("gateway").equalsIgnoreCase("google play")) {
                        ActivityOptions.makeCustomAnimation(ownerContext, R.anim.open_popup, 0).toBundle();
                        ownerContext.startActivity(new Intent(ownerContext, ViewSubscriptionActivity.class).putExtra("sub_info", subscription.toString()));
                        break;
                    } else {
                        try {
                            // An "active" or "in que" status (any case) opens the store page
                            // filtered to this sku and package; any other status, e.g. "expired",
                            // opens the general subscriptions list.
                            if (!subscription.getString("sub_status").equalsIgnoreCase("active") && !subscription.getString("sub_status").equalsIgnoreCase("in que")) {
                                ownerContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")), ActivityOptions.makeCustomAnimation(ownerContext, R.anim.open_popup, 0).toBundle());
                                break;
                            } else {
                                ownerContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscription.getString("sku") + "&package=com.talvomex")), ActivityOptions.makeCustomAnimation(ownerContext, R.anim.open_popup, 0).toBundle());
                                break;
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Reached when gateway is missing or not readable; failures inside the store
                    // branch are absorbed by the inner catch.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
