/*
 * Performs one deferred step of the quick-match flow on the QuickMatchFragment2 held by a
 * LikePopupAnimationListener, with the step chosen by mode. Mode 0 builds and signs a dislike
 * request for the current profile and submits it through the application, then posts a mode 1
 * instance that advances the profile. Modes 2 and 4 encode the next profile with RequestSigner and
 * store it in the local quick_match_cache table keyed by userid. Modes 3 and 5 display the current
 * profile again.
 */
package app.callbacks2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.talvomex.TalvoMexApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.CallbackDispatcher;
import app.response.ResponseDispatcher;
import database.QuackDbHelper;
import signing.RequestSigner;

// Runnable for LikePopupAnimationListener
// mode: 0=send dislike then advance, 1=advance profile, 2 and 4=cache next profile,
//        3 and 5=show current profile
public final class HomeDataRunnable implements Runnable {
    /**
     * Supplies popupFragment, and in mode 0 is also passed to both request callbacks.
     */
    public final LikePopupAnimationListener fragmentHolder;
    public final int mode;

    public HomeDataRunnable(LikePopupAnimationListener fragmentHolder, int mode) {
        this.fragmentHolder = fragmentHolder;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: // send dislike to the server, then advance the profile
                QuickMatchFragment2 popupFrag = fragmentHolder.popupFragment;
                // Read once here, so the request and its ResponseDispatcher refer to the same
                // profile object.
                JSONObject u = popupFrag.currentProfile;
                try {
                    JSONObject rp = new JSONObject();
                    rp.put("myname", popupFrag.prefs.getString("username", ""));
                    rp.put("mystatus", popupFrag.prefs.getString("mystatus", "0"));
                    // A profile without userid is still sent, just without vid. A null profile
                    // throws NullPointerException instead, which skips the request but not the
                    // advance.
                    try { rp.put("vid", u.getString("userid")); } catch (JSONException ignored) {}
                    rp.put("from_page", "home");
                    long ts = System.currentTimeMillis();
                    // The headers are derived from the parameters and the millisecond timestamp
                    // taken just before.
                    HashMap<String, String> h =
                            new RequestSigner(popupFrag.getActivity(), 7).sign(rp, ts);
                    SharedPreferences sp = popupFrag.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // The dislike_send_path preference overrides the endpoint, and the default is
                    // used only when that key is absent.
                    ApiRequest5 req = new ApiRequest5(
                            sp.getString("dislike_send_path",
                                    "https://www.datingapp.example/api/dislike/"),
                            new ResponseDispatcher(25, fragmentHolder, u),
                            new CallbackDispatcher(fragmentHolder, 19),
                            h, 1);
                    TalvoMexApplication app =
                            (TalvoMexApplication) popupFrag.getActivity().getApplication();
                    app.submitRequest(req, popupFrag);
                } catch (Exception ignored) {}
                // Posted outside the try, so the profile advances whether or not the request was
                // built and submitted. new Handler() binds to the calling thread's Looper, so this
                // code must run on a thread that has one.
                new Handler().post(new HomeDataRunnable(fragmentHolder, 1));
                break;

            case 1: // advance profile
                try { fragmentHolder.popupFragment.advanceProfile(); }
                catch (Exception ignored) {}
                break;

            case 2: // cache next profile to SQLite
                QuickMatchFragment2 cp = fragmentHolder.popupFragment;
                try {
                    // This break leaves the switch and skips the write when the fragment is
                    // detached. Nothing has been opened yet, so no cleanup is needed.
                    if (cp.getActivity() == null || !cp.isAdded()) break;
                    androidx.fragment.app.FragmentActivity act = cp.getActivity();
                    // A helper is created on every call and closed in the finally below, including
                    // when nextProfile is null or lacks userid.
                    SQLiteOpenHelper odb = new QuackDbHelper(act, "talvomex_db", null, 20);
                    try {
                        SQLiteDatabase db = odb.getWritableDatabase();
                        String cid = cp.nextProfile.getString("userid");
                        String obj = new RequestSigner(cp.getActivity(), 7)
                                .encode(cp.nextProfile.toString());
                        ContentValues cv = new ContentValues();
                        cv.put("id", cid);
                        cv.put("obj", obj);
                        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint
                        // failure, so a rejected row is dropped without notice.
                        db.insert("quick_match_cache", null, cv);
                    } finally {
                        // Runs even when an exception is thrown above, so the helper is always
                        // closed.
                        odb.close();
                    }
                } catch (Exception ignored) {}
                break;

            case 3: // show current profile
                // Not wrapped in a try, so any exception propagates to whoever runs this Runnable.
                fragmentHolder.popupFragment.showCurrentProfile();
                break;

            case 4: // cache next profile to SQLite
                QuickMatchFragment2 cp2 = fragmentHolder.popupFragment;
                try {
                    // Uses the same guard and the same write as mode 2.
                    if (cp2.getActivity() == null || !cp2.isAdded()) break;
                    androidx.fragment.app.FragmentActivity act = cp2.getActivity();
                    SQLiteOpenHelper odb = new QuackDbHelper(act, "talvomex_db", null, 20);
                    try {
                        SQLiteDatabase db = odb.getWritableDatabase();
                        String cid = cp2.nextProfile.getString("userid");
                        String obj = new RequestSigner(cp2.getActivity(), 7)
                                .encode(cp2.nextProfile.toString());
                        ContentValues cv = new ContentValues();
                        cv.put("id", cid);
                        cv.put("obj", obj);
                        db.insert("quick_match_cache", null, cv);
                    } finally {
                        odb.close();
                    }
                } catch (Exception ignored) {}
                break;

            default: // 5: show current profile
                // Also reached by any other mode value, including negatives.
                fragmentHolder.popupFragment.showCurrentProfile();
                break;
        }
    }
}
