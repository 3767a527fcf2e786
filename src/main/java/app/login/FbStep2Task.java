/*
 * Runs one of two jobs on a NewFbStep2Activity, picked by the kind given at construction. Kind 0
 * checks for a saved user id. Without one it clears the "MyPref" preferences, blanks the screen
 * caches in the "default" StorageManager, zeroes their times and restarts at the landing screen;
 * with one it asks the activity to send advertising info. Any other kind scrolls the root scroll
 * view back to the top.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import com.talvomex.R;
import com.talvomex.login.NewFbStep2Activity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.StorageManager;

public final class FbStep2Task implements Runnable {
    public final int kind;
    public final NewFbStep2Activity activity;

    public FbStep2Task(NewFbStep2Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        NewFbStep2Activity activity = this.activity;
        switch (kind) {
            case 0:
                try {
                    // A missing "userid" reads as "" and is treated the same as an empty one.
                    if (activity.prefs.getString("userid", "").equals("")) {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
                        StorageManager instance = StorageManager.createForId("default");
                        instance.putString("matches_renew_strip", "");
                        instance.putString("upgrade_cache", "");
                        // putInt takes the value first and the key second, unlike putString; each
                        // cache string is paired with its time entry.
                        instance.putInt(0, "upgrade_cache_time");
                        instance.putString("explore_cachev1", "");
                        instance.putInt(0, "explore_cachev1_time");
                        instance.putString("myprofile_cache", "");
                        instance.putInt(0, "myprofile_cache_time");
                        instance.putString("editprofile_cache", "");
                        instance.putInt(0, "editprofile_cache_time");
                        instance.putString("settings_cache", "");
                        instance.putInt(0, "settings_cache_time");
                        instance.putString("amplifier_cache", "");
                        instance.putInt(0, "amplifier_cache_time");
                        Intent newIntent = new Intent(activity, NewLandingActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(newIntent);
                        // finishAffinity removes this activity and those under it in the task, so
                        // back does not return into the signup flow.
                        activity.finishAffinity();
                        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    } else {
                        activity.sendAdvertisingInfo();
                    }
                    return;
                } catch (Exception ex) {
                    return;
                }
            default:
                activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                return;
        }
    }
}
