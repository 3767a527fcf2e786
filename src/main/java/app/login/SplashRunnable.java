/*
 * Decides when the splash screen opens the landing screen. The default mode opens it at once if
 * the activity's canProceed is set, and otherwise schedules mode 0 a second later. Mode 0 opens it
 * in either case; if canProceed is still false, it first writes fallback A/B settings and logs
 * events.
 */
package app.login;

import android.os.Handler;

import com.talvomex.TalvoMexApplication;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.StorageManager;

public final class SplashRunnable implements Runnable {
    public final int mode;
    public final SplashScreenActivity activity;

    public SplashRunnable(SplashScreenActivity splashScreenActivity, int mode) {
        this.mode = mode;
        this.activity = splashScreenActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                try {
                    SplashScreenActivity splashScreenActivity = this.activity;
                    // When mode 0 runs after the default mode's retry, this is the last check, so
                    // the wait adds only about one second.
                    if (splashScreenActivity.canProceed) {
                        splashScreenActivity.openLandingScreen();
                        return;
                    }
                    ((TalvoMexApplication) splashScreenActivity.getApplication()).removeFromCache("WelcomeABTest");
                    StorageManager installStorage = StorageManager.createForId("installKV");
                    installStorage.putInt(0, "landing_abtest");
                    installStorage.putInt(2, "step1_design");
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("WELCOME_OLD_DEFAULT");
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("STEP1_SEPARATE_STEP2");
                    this.activity.openLandingScreen();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                try {
                    SplashScreenActivity splashScreenActivity = this.activity;
                    if (splashScreenActivity.canProceed) {
                        splashScreenActivity.openLandingScreen();
                        return;
                    }
                    // Not ready yet: retry through mode 0 after a second
                    new Handler().postDelayed(new SplashRunnable(splashScreenActivity, 0), 1000L);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
