/*
 * Decides, when run, whether a login must first pass a captcha popup. Action 0 treats the held
 * activity as the new base activity, and any other action treats it as the old one; the two
 * branches otherwise share the same logic. If the stored "should_show_captcha" flag is set or the
 * login count is above "max_logins", the flag is saved as true and CaptchaPopup opens for a
 * result. Otherwise the login is sent straight away, with rememberLogin passed through. Once the
 * flag is saved, every later run takes the captcha path, because nothing here clears it.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.CaptchaPopup;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import prefs.PrefsProvider;

public final class CaptchaLoginRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final int action;
    public final int loginCount;
    public final boolean rememberLogin;

    /**
     * Arguments arrive as (activity, loginCount, rememberLogin, action); the action code comes
     * last, not second.
     */
    public CaptchaLoginRunnable(AppCompatActivity compatActivity, int i, boolean z, int i2) {
        this.action = i2;
        this.activity = compatActivity;
        this.loginCount = i;
        this.rememberLogin = z;
    }

    @Override
    public final void run() {
        int i = this.action;
        boolean z = this.rememberLogin;
        int i2 = this.loginCount;
        AppCompatActivity compatActivity = this.activity;
        switch (i) {
            case 0: {
                // The cast is outside the try, so an activity of the wrong type throws out of
                // run() rather than being swallowed.
                NewBaseActivity newBaseActivity = (NewBaseActivity) compatActivity;
                int defaultFlag = NewBaseActivity.DEFAULT_FLAG;
                newBaseActivity.getClass();
                try {
                    SharedPreferences preferences = PrefsProvider.getPrefs(newBaseActivity);
                    // With "max_logins" unset the limit is 100: a count of 101 shows the captcha,
                    // while a count of exactly 100 logs in directly.
                    if (preferences.getBoolean("should_show_captcha", false) || i2 > preferences.getInt("max_logins", 100)) {
                        preferences.edit().putBoolean("should_show_captcha", true).apply();
                        Bundle bundle = ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle();
                        Intent intent = new Intent(newBaseActivity, CaptchaPopup.class);
                        intent.putExtra("type", "login");
                        // The result comes back to this activity's onActivityResult under request
                        // code 6576, and the popup gets "type" = "login".
                        newBaseActivity.startActivityForResult(intent, 6576, bundle);
                        return;
                    }
                    // The third argument is rememberLogin; the first two are fixed as "login" and
                    // true.
                    newBaseActivity.sendLoginInfo("login", true, z);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            default: {
                // Every action other than 0 lands here, so an activity that is not an
                // OldBaseActivity throws on this cast.
                OldBaseActivity oldBaseActivity = (OldBaseActivity) compatActivity;
                int defaultFlag = OldBaseActivity.DEFAULT_FLAG;
                oldBaseActivity.getClass();
                try {
                    SharedPreferences preferences2 = PrefsProvider.getPrefs(oldBaseActivity);
                    if (preferences2.getBoolean("should_show_captcha", false) || i2 > preferences2.getInt("max_logins", 100)) {
                        preferences2.edit().putBoolean("should_show_captcha", true).apply();
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle();
                        Intent intent2 = new Intent(oldBaseActivity, CaptchaPopup.class);
                        intent2.putExtra("type", "login");
                        oldBaseActivity.startActivityForResult(intent2, 6576, bundle2);
                        return;
                    }
                    // The old path finishes through sendAppLaunchInfo instead of sendLoginInfo,
                    // with the same arguments.
                    oldBaseActivity.sendAppLaunchInfo("login", true, z);
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
        }
    }
}
