/*
 * Runnable that carries out one deferred step for several screens, chosen by kind: resetting a
 * photo pager, clearing local data on logout, showing random chat text, reprocessing a picked
 * photo, or returning a selfie result. target and payload are plain Objects cast per branch, so
 * the creator must pass the pair its kind expects, e.g. a ViewPager with a JSONArray for kind 0; a
 * mismatch throws ClassCastException when run. Any kind not listed falls into the selfie branch.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.viewpager.widget.ViewPager;

import database.QuackDbHelper;

import com.talvomex.PreviewProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.SelfieActivity;
import com.talvomex.login.NewPhotoUploadRegActivity;
import com.talvomex.utils.StorageManager;

import java.io.File;

import org.json.JSONArray;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ViewPager viewPager = (ViewPager) this.target;
                JSONArray expressionList = (JSONArray) this.payload;
                int i = PreviewProfileActivity.currentInt;
                try {
                    // Jumps to the last page and then straight back to page 0, both without smooth
                    // scrolling. A failure on the first jump is swallowed so that the reset to
                    // page 0 still runs.
                    viewPager.setCurrentItem(expressionList.length() - 1, false);
                } catch (Exception ignored) {
                }
                viewPager.setCurrentItem(0, false);
                break;
            }
            case 1: {
                TalvoMexApplication app = (TalvoMexApplication) this.target;
                String action = (String) this.payload;
                int i = TalvoMexApplication.DEFAULT_VALUE;
                try {
                    ((NotificationManager) app.getSystemService("notification")).cancelAll();
                } catch (Exception ignored) {
                }
                try {
                    // A deeplink_logout keeps the MyPref preferences and the saved login token;
                    // every other action wipes both.
                    if (!action.equals("deeplink_logout")) {
                        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
                        app.saveLoginToken("", "logout");
                    }
                    // Each cached screen payload is blanked and its cache time set to 0; putInt
                    // takes the value before the key. Any exception stops the remaining steps of
                    // this branch.
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("matches_renew_strip", "");

                    storage.putString("upgrade_cache", "");
                    storage.putInt(0, "upgrade_cache_time");
                    storage.putString("explore_cachev1", "");
                    storage.putInt(0, "explore_cachev1_time");
                    storage.putString("myprofile_cache", "");
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    storage.putString("amplifier_cache", "");
                    storage.putInt(0, "amplifier_cache_time");

                    // Opening with version 20 lets SQLiteOpenHelper run its upgrade or downgrade
                    // handling if the stored database has a different version. Only the rows of
                    // the two cache tables are deleted; the tables themselves stay.
                    SQLiteOpenHelper helper = new QuackDbHelper(app, "talvomex_db", null, 20);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("quick_match_cache", null, null);
                    db.delete("all_messages_cache", null, null);
                    helper.close();
                } catch (Exception ignored) {
                }
                break;
            }
            case 2: {
                RandomChatActivity activity = (RandomChatActivity) this.target;
                JSONArray expressionList = (JSONArray) this.payload;
                int i = RandomChatActivity.INITIAL_VALUE;
                activity.showRandomText(expressionList);
                break;
            }
            case 19:
                // The picked photo's file was still empty 200 ms ago: it is read again.
                ((NewPhotoUploadRegActivity) this.target).processPickedPhoto((String) this.payload);
                break;
            default: {
                // The payload File's absolute path goes back to the caller as image_path with
                // RESULT_OK. The dialog is dismissed before finishing, and the animation set after
                // finish() applies to the closing transition.
                SelfieActivity activity = (SelfieActivity) this.target;
                File image = (File) this.payload;
                activity.dialog.dismiss();
                Intent newIntent = new Intent();
                newIntent.putExtra("image_path", image.getAbsolutePath());
                activity.setResult(Activity.RESULT_OK, newIntent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
            }
        }
    }
}
