/*
 * Runs one deferred step of the second signup form screen, chosen by kind. Steps 0, 1, 4 and the
 * default each add a form section to the activity and hide one hint label, step 3 scrolls the
 * form, and step 2 either sends ad info for a signed-in user or signs the device out completely.
 * Each step wraps its work in a catch-all, so a failure leaves the screen as far as it got and
 * shows no error. The runnable touches views, so it belongs on the UI thread while the activity is
 * alive.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import android.view.View;
import com.talvomex.R;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.StorageManager;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Selects the step. Any value outside 0 to 4 takes the default branch, which adds the
     * date-of-birth section like kind 1 but hides the city tip instead of the gender tip.
     */
    public final int kind;
    public final FbStep2TypeFormActivity activity;

    public ActivityTaskRunnable(FbStep2TypeFormActivity fbStep2TypeFormActivity, int i) {
        this.kind = i;
        this.activity = fbStep2TypeFormActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FbStep2TypeFormActivity fbStep2TypeFormActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    // The section is added first, so the tip is hidden only if adding the section
                    // did not throw.
                    fbStep2TypeFormActivity.addGenderSection();
                    fbStep2TypeFormActivity.cityTip.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    fbStep2TypeFormActivity.addDobSection();
                    fbStep2TypeFormActivity.genderTip.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    // A missing userid key reads as the empty default, so an absent id and a blank
                    // id both take the sign-out path.
                    if (fbStep2TypeFormActivity.prefs.getString("userid", "").equals("")) {
                        // No signed-in user: wipe stored data and cached screens, then go back to the landing screen
                        fbStep2TypeFormActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
                        StorageManager cacheStore = StorageManager.createForId("default");
                        // Each cached payload is blanked and its companion time key set to 0. This
                        // store's putInt takes the value first and the key second.
                        cacheStore.putString("matches_renew_strip", "");
                        cacheStore.putString("upgrade_cache", "");
                        cacheStore.putInt(0, "upgrade_cache_time");
                        cacheStore.putString("explore_cachev1", "");
                        cacheStore.putInt(0, "explore_cachev1_time");
                        cacheStore.putString("myprofile_cache", "");
                        cacheStore.putInt(0, "myprofile_cache_time");
                        cacheStore.putString("editprofile_cache", "");
                        cacheStore.putInt(0, "editprofile_cache_time");
                        cacheStore.putString("settings_cache", "");
                        cacheStore.putInt(0, "settings_cache_time");
                        cacheStore.putString("amplifier_cache", "");
                        cacheStore.putInt(0, "amplifier_cache_time");
                        // CLEAR_TOP with finishAffinity closes this activity and those below it in
                        // the task with the same affinity, so Back cannot return to the signup
                        // form after the wipe.
                        Intent intent = new Intent(fbStep2TypeFormActivity, NewLandingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        fbStep2TypeFormActivity.startActivity(intent);
                        fbStep2TypeFormActivity.finishAffinity();
                        fbStep2TypeFormActivity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    } else {
                        fbStep2TypeFormActivity.sendAdInfo();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    // This scrolls to the bottom of the form.
                    fbStep2TypeFormActivity.pager.fullScroll(View.FOCUS_DOWN);
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    fbStep2TypeFormActivity.addCitySection();
                    fbStep2TypeFormActivity.nameTip.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                try {
                    fbStep2TypeFormActivity.addDobSection();
                    fbStep2TypeFormActivity.cityTip.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
