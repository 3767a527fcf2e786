/*
 * Click listener for MyOrdersFragment whose mode picks the action. Mode 0 opens
 * ManagePaymentActivity with the header text, the subscription info and a popup animation. Mode 1
 * starts billing setup, mode 2 retries loading the orders, and mode 3 or any other mode opens the
 * upgrade popup. A host that is not OldBaseActivity is cast to SettingsActivity, so modes 1, 3 and
 * default depend on one of these two hosts.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import app.billing.BillingConnectionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.ManagePaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.SettingsActivity;

public final class MyOrdersClickListener implements View.OnClickListener {
    public final int mode;
    public final MyOrdersFragment fragment;

    public MyOrdersClickListener(MyOrdersFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                MyOrdersFragment f_ = fragment;
                f_.startActivity(
                        new Intent(f_.getActivity(), ManagePaymentActivity.class)
                                .putExtra("header_txt", f_.hedStatus)
                                .putExtra("sub_info", f_.subInfo.toString()),
                        ActivityOptions.makeCustomAnimation(f_.getActivity(), R.anim.open_popup, 0).toBundle());
                break;
            }
            case 1: {
                final MyOrdersFragment f = fragment;
                try {
                    if (f.getActivity() instanceof OldBaseActivity) {
                        OldBaseActivity activity = (OldBaseActivity) f.getActivity();
                        (activity).setupBilling(true);
                    } else {
                        // For the settings host the billing client is built here. Purchase updates
                        // go to CallbackRouter mode 27 and the connection result goes to
                        // BillingConnectionListener. Any exception, including a failed cast, is
                        // swallowed.
                        SettingsActivity activity = (SettingsActivity) f.getActivity();
                        com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(activity);
                        builder.setListener(new CallbackRouter(27));
                        builder.enablePendingPurchases();
                        activity.billingClient = builder.build();
                        activity.billingClient.startConnection(new BillingConnectionListener(activity));
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                final MyOrdersFragment f_ = fragment;
                // Progress is shown and the retry panel hidden, with its animation stopped, before
                // the reload starts.
                f_.rootView.findViewById(R.id.myorders_progress).setVisibility(View.VISIBLE);
                f_.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) f_.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                f_.loadOrders();
                break;
            }
            case 3: {
                // Mode 3 and the default branch are identical; both send the same source tags to
                // the upgrade popup.
                final MyOrdersFragment f = fragment;
                if (f.getActivity() instanceof OldBaseActivity)
                    ((OldBaseActivity) f.getActivity()).openUpgradePopup("myorders_renew_btn", "Android_MyOrders_Page", "", "", "");
                else
                    ((SettingsActivity) f.getActivity()).openUpgradePopup("myorders_renew_btn", "Android_MyOrders_Page", "", "", "");
                break;
            }
            default: {
                MyOrdersFragment f = fragment;
                if (f.getActivity() instanceof OldBaseActivity)
                    ((OldBaseActivity) f.getActivity()).openUpgradePopup("myorders_renew_btn", "Android_MyOrders_Page", "", "", "");
                else
                    ((SettingsActivity) f.getActivity()).openUpgradePopup("myorders_renew_btn", "Android_MyOrders_Page", "", "", "");
            }
        }
    }
}
