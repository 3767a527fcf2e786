/*
 * Runs one welcome-screen job picked by kind; any other kind does nothing.
 */
package m5;

import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewWelcomePager;

/**
 * Work of the welcome screen, by kind: 1 reads the advertising id off the main thread, 4 shows
 * that a Facebook profile is under age.
 */
public final class ActivityTask implements Runnable {
    public final NewWelcomePager activity;
    public final int kind;

    public ActivityTask(NewWelcomePager activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            try {
                // The lookup blocks, so this kind must run off the main thread; any failure leaves
                // adId empty.
                activity.adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
            } catch (Exception e) {
                activity.adId = "";
            }
            return;
        }
        if (kind == 4) {
            try {
                // Any exception from dismiss is ignored, so the popup still opens.
                activity.loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            activity.startActivity(new Intent(activity, ThankYouPopupActivity.class)
                    .putExtra("title", "Facebook Signup").putExtra("msg", "Your profile is underaged."));
            // Zero for both animations makes the popup appear without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }
}
