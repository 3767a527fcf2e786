package signup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talvomex.login.OldStep1Activity;

/** Work the old registration form starts off the main thread (kind 0, the only one): reading the advertising id sent with the registration ("" without Play services). */
public final class StartupRunnable implements Runnable {
    public final OldStep1Activity activity;
    public final int kind;

    public StartupRunnable(OldStep1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
            activity.adId = id == null ? "" : id;
        } catch (Exception e) {
            activity.adId = "";
        }
    }
}
