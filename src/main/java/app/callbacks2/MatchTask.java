/*
 * Runnable that performs one step of a like/match action on the quick-match fragment, which it
 * reaches through the owning popup animation listener; the integer mode picks the step. Mode 0
 * builds a like request for the current profile, signs it and submits it through the application
 * object, then posts a mode-1 task that advances to the next profile. Mode 2 stores the upcoming
 * profile, encoded by the signer, in a local SQLite cache table, and any other mode redisplays the
 * current profile. Exceptions in modes 0 to 2 are swallowed.
 */
package app.callbacks2;

import android.content.Context;
import signing.RequestSigner;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.talvomex.TalvoMexApplication;

import java.util.HashMap;

import app.callback.CallbackDispatcher;
import app.response.ResponseDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task keeps no state beyond the listener and the mode, so each step needs a fresh instance,
 * as mode 0 does when it queues mode 1.
 */
public final class MatchTask implements Runnable {

    public final int mode;
    public final LikePopupAnimationListener owner;

    public MatchTask(LikePopupAnimationListener likePopupAnimationListener, int mode) {
        this.mode = mode;
        this.owner = likePopupAnimationListener;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        LikePopupAnimationListener likePopupAnimationListener = this.owner;
        // The fragment is read from the listener when run() executes, not when the task is built,
        // so a queued task acts on whatever fragment the listener holds at that moment.
        QuickMatchFragment2 quickMatchFragment2 = likePopupAnimationListener.popupFragment;
        switch (currentMode) {
            case 0:
                try {
                    JSONObject currentProfile = quickMatchFragment2.currentProfile;
                    signing.RequestSigner requestSigner = new RequestSigner(quickMatchFragment2.getActivity(), 7);
                    JSONObject params = new JSONObject();
                    // If the preferences lack these keys, the request is sent with an empty
                    // username and a status of "0".
                    params.put("myname", quickMatchFragment2.prefs.getString("username", ""));
                    params.put("mystatus", quickMatchFragment2.prefs.getString("mystatus", "0"));
                    // The profile fields have their own try, so a profile without userid, youname
                    // or yougender still sends a request; fields after the one that fails are left
                    // out, but from_page is still added.
                    try {
                        params.put("booster", "match");
                        params.put("vid", currentProfile.getString("userid"));
                        params.put("youname", currentProfile.getString("youname"));
                        params.put("yougender", currentProfile.getString("yougender"));
                    } catch (JSONException ignored) {
                    }
                    params.put("from_page", "home");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The signer combines the params with the current time into the map of signed
                    // parameters that the request carries.
                    HashMap signedParams = requestSigner.sign(params, currentTimeMillis);
                    // The target path is read from the "like_send_path" preference, with a
                    // built-in default. The response dispatcher is given the current profile along
                    // with the listener, and errors go to a callback dispatcher built with mode
                    // 18.
                    ApiRequest8 apiRequest8 = new ApiRequest8(quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.datingapp.example/api/like/"), new ResponseDispatcher(24, likePopupAnimationListener, currentProfile), new CallbackDispatcher(likePopupAnimationListener, 18), signedParams, 24);
                    ((TalvoMexApplication) quickMatchFragment2.getActivity().getApplication()).submitRequest(apiRequest8, quickMatchFragment2);
                    // The advance is posted to a Handler on the calling thread's looper, so it
                    // runs after this task returns and does not wait for the like response; it is
                    // skipped if any step above threw.
                    new Handler().post(new MatchTask(likePopupAnimationListener, 1));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                likePopupAnimationListener.getClass();
                try {
                    // Any exception from advanceProfile is dropped.
                    quickMatchFragment2.advanceProfile();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                // cache the upcoming profile in the local database
                try {
                    // When the fragment is detached, getActivity() returns null and no database
                    // context exists, so caching is skipped.
                    if (quickMatchFragment2.getActivity() != null && quickMatchFragment2.isAdded()) {
                        FragmentActivity activity = quickMatchFragment2.getActivity();
                        // Opens the database by name at version 20, the number SQLiteOpenHelper
                        // compares against the stored schema version.
                        SQLiteOpenHelper helper = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
                        try {
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        String userId = quickMatchFragment2.nextProfile.getString("userid");
                        // The row is keyed by the profile's userid and holds the profile JSON as
                        // returned by the signer's encode(). A profile without userid throws
                        // before anything is inserted, and the finally block still closes the
                        // helper.
                        String encodedProfile = new RequestSigner(quickMatchFragment2.getActivity(), 7).encode(quickMatchFragment2.nextProfile.toString());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", userId);
                        contentValues.put("obj", encodedProfile);
                        // insert() reports failure by returning -1 instead of throwing, and the
                        // returned row id is not used here.
                        writableDatabase.insert("quick_match_cache", null, contentValues);
                        } finally {
                            // The helper is closed whether or not caching succeeded.
                            helper.close();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // This branch has no try, so an exception from showCurrentProfile propagates out of
            // run().
            default:
                quickMatchFragment2.showCurrentProfile();
                return;
        }
    }
}
