/*
 * Runs steps of the quick-match flow for the fragment reached through owner, with the kind fixed
 * at construction choosing the step. Kind 0 sends a signed like request for the current profile
 * and then queues kind 1, which moves on to the next profile. Kind 2 stores the next profile,
 * encoded, in a local SQLite cache, and any other kind redisplays the current profile.
 */
package app.callbacks2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import database.QuackDbHelper;
import androidx.fragment.app.FragmentActivity;
import com.talvomex.TalvoMexApplication;
import app.response.ResponseDispatcher;
import app.callback.CallbackDispatcher;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickMatchRunnable implements Runnable {
    public final LikeAnimationListener owner;
    public final int kind;

    public QuickMatchRunnable(LikeAnimationListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                QuickMatchFragment likeFragment = this.owner.fragment;
                try {
                    JSONObject profile = likeFragment.currentProfile;
                    JSONObject body = new JSONObject();
                    body.put("myname", likeFragment.prefs.getString("username", ""));
                    body.put("mystatus", likeFragment.prefs.getString("mystatus", "0"));
                    // The profile fields are added inside their own try. A missing userid, youname
                    // or yougender keeps the fields added before it, and the request is still sent
                    // with from_page.
                    try {
                        body.put("booster", "match");
                        body.put("vid", profile.getString("userid"));
                        body.put("youname", profile.getString("youname"));
                        body.put("yougender", profile.getString("yougender"));
                    } catch (JSONException ignored) {
                    }
                    body.put("from_page", "home");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The body and the current time in milliseconds go to RequestSigner to produce
                    // the posted parameters. The URL comes from the like_send_path pref, falling
                    // back to the built-in path.
                    HashMap params = new RequestSigner(likeFragment.getActivity(), 7).sign(body, currentTimeMillis);
                    FormPostRequest2 formPostRequest2 = new FormPostRequest2(likeFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.app.example/api/like/"), new ResponseDispatcher(18, this.owner, profile), new CallbackDispatcher(this.owner, 14), params, 18);
                    ((TalvoMexApplication) likeFragment.getActivity().getApplication()).submitRequest(formPostRequest2, likeFragment);
                    // The next profile is shown by a posted step, so it runs after this run
                    // returns. new Handler() needs a Looper on the calling thread and otherwise
                    // throws, by which point the request has already been submitted.
                    new Handler().post(new QuickMatchRunnable(this.owner, 1));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                QuickMatchFragment quickMatchFragment = this.owner.fragment;
                try {
                    quickMatchFragment.showNextProfile();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                QuickMatchFragment cacheFragment = this.owner.fragment;
                try {
                    // The write is skipped when the fragment is detached, since its activity
                    // serves as the database context.
                    if (cacheFragment.getActivity() != null && cacheFragment.isAdded()) {
                        FragmentActivity activity = cacheFragment.getActivity();
                        SQLiteOpenHelper dbHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                        try {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        String string = cacheFragment.nextProfile.getString("userid");
                        // The profile is stored as encoded text keyed by its userid, which must
                        // exist or the write is abandoned.
                        String encoded = new RequestSigner(cacheFragment.getActivity(), 7).encode(cacheFragment.nextProfile.toString());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", string);
                        contentValues.put("obj", encoded);
                        // insert returns -1 instead of throwing when the row is rejected, so a
                        // failed cache write ends without notice. Closing the helper in finally
                        // closes the database either way.
                        writableDatabase.insert("quick_match_cache", null, contentValues);
                        } finally {
                            dbHelper.close();
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                this.owner.fragment.showCurrentProfile();
                return;
        }
    }
}
