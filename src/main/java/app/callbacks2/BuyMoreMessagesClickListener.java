/*
 * Handles the clicks on the buy-more-messages screen, with the action fixed by the integer given
 * at construction. Values 0 to 2 pick one of three message packs, store its index in the
 * activity's messageCount and mark only that pack's view as activated. Value 3 buys the picked
 * pack, 4 goes back, and any other value opens the FAQ. Buying reads messageCount, so the pack
 * chosen by an earlier click decides which entry of the profile's "packages" array is sold. The
 * purchase path branches on the profile's "consumption" flag, then on the app's version code and
 * the activity's mobileInfo.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EnterMobilePopup;
import com.talvomex.FAQActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.SmsWillBeSentActivity;
import com.android.billingclient.api.BillingFlowParams.Builder;

import org.json.JSONException;

public final class BuyMoreMessagesClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken by onClick and cannot change after construction.
     */
    public final int which;
    public final BuyMoreMessagesActivity activity;

    public BuyMoreMessagesClickListener(BuyMoreMessagesActivity buyMoreMessagesActivity, int i) {
        this.which = i;
        this.activity = buyMoreMessagesActivity;
    }

    @Override
    public final void onClick(View v) {
        ActivityOptions makeCustomAnimation;
        String str;
        switch (this.which) {
            case 0:
                // Each selection case writes the index and activates exactly one pack view, so the
                // highlighted view matches messageCount after any selection click.
                this.activity.messageCount = 0;
                this.activity.findViewById(R.id.get_msg_pack1_inn).setActivated(true);
                this.activity.findViewById(R.id.get_msg_pack2_inn).setActivated(false);
                this.activity.findViewById(R.id.get_msg_pack3_inn).setActivated(false);
                return;
            case 1:
                this.activity.messageCount = 1;
                this.activity.findViewById(R.id.get_msg_pack1_inn).setActivated(false);
                this.activity.findViewById(R.id.get_msg_pack2_inn).setActivated(true);
                this.activity.findViewById(R.id.get_msg_pack3_inn).setActivated(false);
                return;
            case 2:
                this.activity.messageCount = 2;
                this.activity.findViewById(R.id.get_msg_pack1_inn).setActivated(false);
                this.activity.findViewById(R.id.get_msg_pack2_inn).setActivated(false);
                this.activity.findViewById(R.id.get_msg_pack3_inn).setActivated(true);
                return;
            case 3:
                // Starts as the selected pack index. In the consumption branch this local is
                // reused for the timer, while the pack lookups below keep reading
                // activity.messageCount.
                int messageCount = this.activity.messageCount;
                if (this.activity.profileJson.optBoolean("consumption")) {
                    // From here on the local holds the remaining timer in seconds.
                    messageCount = this.activity.profileJson.optInt("consumption_timer");
                    // If the saved start time is at least the timer's length ago, a new start time
                    // is saved and the full timer is passed on; otherwise the elapsed seconds are
                    // subtracted. For example, a timer of 60 with a start saved 20 s ago gives 40,
                    // and one saved 75 s ago saves now and gives 60. With no saved time the
                    // default of -1 makes the elapsed time huge, so a new start is saved. A timer
                    // of 0 or less passes 0.
                    if (messageCount > 0) {
                        long j = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getLong("last_timer_msg_init", -1);
                        if (((System.currentTimeMillis() - j) / 1000) >= ((long) messageCount)) {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("last_timer_msg_init", System.currentTimeMillis()).apply();
                        } else {
                            messageCount = (int) (((long) messageCount) - ((System.currentTimeMillis() - j) / 1000));
                        }
                    } else {
                        messageCount = 0;
                    }
                    // A verified mobile goes straight to the SMS screen with the stored number
                    // marked not editable. Otherwise the number-entry popup gets the same pack,
                    // title and timer extras.
                    if (this.activity.profileJson.optBoolean("mobileVerified")) {
                        makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.activity, 0, 0);
                        this.activity.startActivity(new Intent(this.activity, SmsWillBeSentActivity.class).putExtra("timer_duration", messageCount).putExtra("from", "msg").putExtra("package", this.activity.profileJson.optJSONArray("packages").optJSONObject(this.activity.messageCount).optString("package")).putExtra("title", this.activity.messagePacks[this.activity.messageCount]).putExtra("consumption_button_text", this.activity.profileJson.optString("consumption_button_text")).putExtra("mobile", this.activity.profileJson.optString("existMobile")).putExtra("country_code", this.activity.profileJson.optString("existCountryCode")).putExtra("editable", false), makeCustomAnimation.toBundle());
                        return;
                    }
                    makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.activity, 0, 0);
                    this.activity.startActivity(new Intent(this.activity, EnterMobilePopup.class).putExtra("timer_duration", messageCount).putExtra("from", "msg").putExtra("title", this.activity.messagePacks[this.activity.messageCount]).putExtra("consumption_button_text", this.activity.profileJson.optString("consumption_button_text")).putExtra("package", this.activity.profileJson.optJSONArray("packages").optJSONObject(this.activity.messageCount).optString("package")).putExtra("mobile", this.activity.profileJson.optString("existMobile")).putExtra("country_code", this.activity.profileJson.optString("existCountryCode")), makeCustomAnimation.toBundle());
                    return;
                }
                PackageInfo packageInfo = null;
                try {
                    packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The version code is compared as decimal text, so 1905 matches the "19" prefix
                // while 2019 does not.
                if (Integer.toString(packageInfo.versionCode).startsWith("19")) {
                    // For matching versions, a mobileInfo of "india" in any letter case goes to
                    // the payment-selection screen instead of the billing flow.
                    if (this.activity.mobileInfo.equalsIgnoreCase("india")) {
                        makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left);
                        this.activity.startActivity(new Intent(this.activity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", "msg").putExtra("which", messageCount).putExtra("obj", this.activity.profileJson.toString()), makeCustomAnimation.toBundle());
                        return;
                    }
                    try {
                        str = null;
                        try {
                            // The key is "com.talvomex." plus the pack's "google_payments" value,
                            // and it must match a key in activity.params for the billing flow to
                            // get its SkuDetails. A JSON failure leaves the key null.
                            str = "com.talvomex." + this.activity.profileJson.getJSONArray("packages").getJSONObject(messageCount).getString("google_payments");
                        } catch (JSONException e2) {
                        }
                        com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
                        builder.setSkuDetails((SkuDetails) this.activity.params.get(str));
                        com.android.billingclient.api.BillingFlowParams flowParams = builder.build();
                        this.activity.billingClient.launchBillingFlow(this.activity, flowParams);
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                }
                // Versions without the prefix use the payment-selection screen, passing the pack
                // index as "which" and the whole profile as JSON text.
                makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left);
                this.activity.startActivity(new Intent(this.activity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", "msg").putExtra("which", messageCount).putExtra("obj", this.activity.profileJson.toString()), makeCustomAnimation.toBundle());
                return;
            case 4:
                int i = BuyMoreMessagesActivity.DEFAULT_CODE;
                this.activity.onBackPressed();
                return;
            default:
                i = BuyMoreMessagesActivity.DEFAULT_CODE;
                this.activity.getClass();
                // The FAQ opens with a popup animation and receives the profile's "faqs" array as
                // JSON text. Unlike the purchase path, a JSON failure here is rethrown as an
                // unchecked exception.
                makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                try {
                    this.activity.startActivity(new Intent(this.activity, FAQActivity.class).putExtra("faq_text", this.activity.profileJson.getJSONArray("faqs").toString()), makeCustomAnimation.toBundle());
                    return;
                } catch (JSONException e4) {
                    throw new RuntimeException(e4);
                }
        }
    }
}
