package tb;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import app.callback.CallbackDispatcher;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.talvomex.NewBaseActivity;
import com.talvomex.PermisionPopupActivity;
import com.talvomex.R;
import com.talvomex.utils.LoadListener;

import qrcode.QrCodeHelper;

/**
 * Callbacks of a screen (value); kind picks the role. 5 (NewShowQRActivity) and 6
 * (SelectPaymentActivity): the storage permission asked before saving the payment QR code;
 * granted, the code is saved to the pictures, refused, the screen says why it is needed.
 * 0 (getInstance): the device's password store offered a new log-in by the sign-up and log-in screens.
 * 4 (NewBaseActivity.initBillingClient): once billing is connected, the owned subscriptions go to
 * CallbackDispatcher kind 10, which reports each one as a missing payment.
 */
public final class CredentialsManager implements LoadListener, BillingClientStateListener {
    public final Object value;
    public final int kind;

    public CredentialsManager(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onLoadStarted() {
        Activity activity = (Activity) value;
        QrCodeHelper.saveQrCode(activity, activity.findViewById(R.id.qr_code_main));
    }

    @Override
    public void onLoadFinished() {
        Activity activity = (Activity) value;
        activity.startActivity(new Intent(activity, PermisionPopupActivity.class)
                        .putExtra("msg", "App needs access to external storage to save an image file"),
                ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
    }

    /** The device's password store, as the sign-up (Step1Callback) and log-in (PasswordLoginTab) screens use it. */
    public static CredentialsManager getInstance(android.content.Context context) {
        return new CredentialsManager(context, 0);
    }

    /** Offers an e-mail or mobile and password for saving; this host has no credential store, so nothing is kept and callback hears the offer is done. */
    public void save(android.content.Context context, x0.Credentials credentials, java.util.concurrent.Executor executor, LoadListener callback) {
        executor.execute(callback::onLoadFinished);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            ((NewBaseActivity) value).billingClient.queryPurchasesAsync("subs", new CallbackDispatcher(this, 10));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
