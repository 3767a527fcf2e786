/*
 * Runs one of several deferred steps for a quick-match screen, chosen by kind, and reaches the
 * fragment through the listener it holds. Kind 0 builds a signed request about the current
 * profile, submits it through the application, and then posts kind 1 to a new Handler so the next
 * profile is shown in a later message. Kinds 2 and 4 store the next profile, encoded, as a row in
 * the quick_match_cache table. Kind 3 and any other value show the current profile again.
 */
package app.callbacks2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.talvomex.TalvoMexApplication;

import java.util.HashMap;

import app.callback.CallbackDispatcher;
import app.response.ResponseDispatcher;
import signing.RequestSigner;
import database.QuackDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeferredTask2 implements Runnable {
    /**
     * Picks the step run() performs; 0 to 4 are separate steps, and other values act like 3.
     */
    public final int kind;
    public final LikeAnimationListener target;

    public DeferredTask2(LikeAnimationListener likeAnimationListener, int i) {
        this.kind = i;
        this.target = likeAnimationListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LikeAnimationListener likeListener = this.target;
                QuickMatchFragment qmFragment = likeListener.fragment;
                // If currentProfile is null, getString below throws a NullPointerException. The
                // inner catch takes only JSONException, so the outer catch drops the whole
                // request, and kind 1 is still posted.
                JSONObject obj = qmFragment.currentProfile;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("myname", qmFragment.prefs.getString("username", ""));
                    jsonObject.put("mystatus", qmFragment.prefs.getString("mystatus", "0"));
                    // A profile without a userid still sends the request, just with no vid field.
                    try {
                        jsonObject.put("vid", obj.getString("userid"));
                    } catch (JSONException ex) {
                    }
                    jsonObject.put("from_page", "home");
                    // The same timestamp goes to the signer, whose sign method returns the HashMap
                    // used as the request parameters.
                    long timestamp = System.currentTimeMillis();
                    RequestSigner signer = new RequestSigner(qmFragment.getActivity(), 7);
                    HashMap requestParams = signer.sign(jsonObject, timestamp);
                    SharedPreferences preferences = qmFragment.getActivity().getSharedPreferences(
                            "MyPref", android.content.Context.MODE_PRIVATE);
                    // The path can be overridden through the MyPref preference dislike_send_path.
                    // Kind 25 gives this request priority 4 in FormPostRequest2.
                    FormPostRequest2 request = new FormPostRequest2(
                            preferences.getString("dislike_send_path",
                                    "https://www.app.example/api/dislike/"),
                            new ResponseDispatcher(19, likeListener, obj),
                            new CallbackDispatcher(likeListener, 15),
                            requestParams, 25);
                    ((TalvoMexApplication) qmFragment.getActivity().getApplication()).submitRequest(request, qmFragment);
                } catch (Exception ignored) {
                }
                // This is posted whether or not the request was built or submitted, so the screen
                // moves on after submission, not after the reply arrives. The no-argument Handler
                // binds to the calling thread's Looper, so this step must run on a thread that has
                // one.
                new Handler().post(new DeferredTask2(likeListener, 1));
                return;
            case 1:
                LikeAnimationListener likeObj = this.target;
                try {
                    // Errors while showing the next profile are swallowed.
                    likeObj.fragment.showNextProfile();
                } catch (Exception ignored) {
                }
                return;
            case 2:
                QuickMatchFragment qMfragment = this.target.fragment;
                try {
                    // The write is skipped when the fragment has no activity or is not added,
                    // since there would be no Context to open the database with.
                    if (qMfragment.getActivity() != null) {
                        if (!qMfragment.isAdded()) {
                            return;
                        }
                        Context context = (Context) qMfragment.getActivity();
                        // The database version (20) must match the one used elsewhere to open
                        // talvomex_db, or the helper would run an upgrade or downgrade.
                        QuackDbHelper quackDbHelper = new QuackDbHelper(context, "talvomex_db", null, 20);
                        try {
                        SQLiteDatabase sqLiteDatabase = quackDbHelper.getWritableDatabase();
                        // The row id is the profile's userid, and obj holds the whole profile JSON
                        // encoded by RequestSigner. SQLiteDatabase.insert returns -1 on a conflict
                        // or error instead of throwing, so a rejected row is dropped without
                        // notice.
                        String nextProfileJsonToString = qMfragment.nextProfile.getString("userid");
                        String nextProfileJsonToStringfinal = new RequestSigner(qMfragment.getActivity(), 7).encode(qMfragment.nextProfile.toString());
                        ContentValues cv = new ContentValues();
                        cv.put("id", nextProfileJsonToString);
                        cv.put("obj", nextProfileJsonToStringfinal);
                        sqLiteDatabase.insert("quick_match_cache", null, cv);
                        } finally {
                            quackDbHelper.close();
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                this.target.fragment.showCurrentProfile();
                return;
            case 4:
                // Same database write as kind 2.
                QuickMatchFragment qMfragment2 = this.target.fragment;
                try {
                    if (qMfragment2.getActivity() != null) {
                        if (!qMfragment2.isAdded()) {
                            return;
                        }
                        Context context2 = (Context) qMfragment2.getActivity();
                        QuackDbHelper quackDbHelper2 = new QuackDbHelper(context2, "talvomex_db", null, 20);
                        try {
                        SQLiteDatabase sqLiteDatabase2 = quackDbHelper2.getWritableDatabase();
                        String nextProfileJsonToString2 = qMfragment2.nextProfile.getString("userid");
                        String nextProfileJsonToString2final = new RequestSigner(qMfragment2.getActivity(), 7).encode(qMfragment2.nextProfile.toString());
                        ContentValues cv2 = new ContentValues();
                        cv2.put("id", nextProfileJsonToString2);
                        cv2.put("obj", nextProfileJsonToString2final);
                        sqLiteDatabase2.insert("quick_match_cache", null, cv2);
                        } finally {
                            quackDbHelper2.close();
                        }
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            default:
                this.target.fragment.showCurrentProfile();
                return;
        }
    }
}
