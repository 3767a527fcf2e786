/*
 * Loads cached quick-match profiles from a local SQLite table and hands the result back to the
 * fragment on the UI thread. Kind 0 serves QuickMatchFragment and posts DelayedReloadTask; every
 * other kind serves QuickMatchFragment2 and posts ShowProfileTask, and otherwise the paths differ
 * only in field names. Each path clears a stale cache, reads every remaining row into profiles and
 * seenProfiles, and posts code 1 when rows were read, or code 2 when the table was empty or
 * loading failed.
 */
package app.callbacks2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import database.QuackDbHelper;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.MessageDispatcher;
import signing.RequestSigner;

import org.json.JSONObject;

public final class QuickMatchCacheLoader implements Runnable {

    public final int kind;
    public final Fragment fragment;
    /**
     * now and cacheTime are compared as milliseconds, and maxAgeMinutes is turned into
     * milliseconds by multiplying it by 60000.
     */
    public final long now;
    public final long cacheTime;
    public final int maxAgeMinutes;

    public QuickMatchCacheLoader(Fragment fragment, long now, long cacheTime, int maxAgeMinutes, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.now = now;
        this.cacheTime = cacheTime;
        this.maxAgeMinutes = maxAgeMinutes;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                SQLiteOpenHelper sQLiteOpenHelper;
                SQLiteDatabase sQLiteDatabase;
                // If the helper or database cannot be opened, the method returns without posting
                // any follow-up task, so the fragment is never told.
                try {
                    FragmentActivity activity = ((QuickMatchFragment2)this.fragment).getActivity();
                    sQLiteOpenHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                    sQLiteDatabase = sQLiteOpenHelper.getWritableDatabase();
                }
                catch (Exception exception) {
                    return;
                }
                long currentTime = this.now;
                long savedTime = this.cacheTime;
                int maxAge = this.maxAgeMinutes;
                // Example: with maxAgeMinutes 30 the limit is 1,800,000 ms. A cache saved
                // 2,000,000 ms before now is deleted, the query below then finds no rows, and code
                // 2 is posted.
                try {
                    // drop the cached profiles once they are older than the allowed age
                    if (currentTime - savedTime > (long)(maxAge * 60000)) {
                        sQLiteDatabase.delete("quick_match_cache", null, null);
                    }
                    ((QuickMatchFragment2)this.fragment).prefs = ((QuickMatchFragment2)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // try-with-resources closes the cursor before the helper is closed, on both
                    // success and failure.
                    try (Cursor cursor = sQLiteDatabase.query("quick_match_cache", null, null, null, null, null, null, null)) {
                    // With no rows, whether the table was just cleared or never filled,
                    // ShowProfileTask with code 2 is posted.
                    if (cursor.getCount() > 0) {
                        ((QuickMatchFragment2)this.fragment).profession = ((QuickMatchFragment2)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("my_profession", "");
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Each row's obj column is decoded before parsing; one bad row throws
                            // into the outer catch, leaving earlier rows added, closing the helper
                            // and posting the code-2 task.
                            JSONObject jSONObject = new JSONObject(new RequestSigner(((QuickMatchFragment2)this.fragment).getActivity(), 7).decode(cursor.getString(cursor.getColumnIndexOrThrow("obj"))));
                            ((QuickMatchFragment2)this.fragment).profiles.add(jSONObject);
                            ((QuickMatchFragment2)this.fragment).seenProfiles.add(jSONObject.getString("userid"));
                            // Only the first photo's original URL is prefetched, at low priority,
                            // when the network flag is set and the URL has no cached resource yet;
                            // a profile without photos is kept but not prefetched.
                            if (((QuickMatchFragment2)this.fragment).hasNetwork && jSONObject.getJSONArray("youphotos_list").length() > 0 && LocalPreferredDraweeView.urlToResource.get((Object)jSONObject.getJSONArray("youphotos_list").getJSONObject(0).getString("original")) == null) {
                                MessageDispatcher.dispatch(jSONObject.getJSONArray("youphotos_list").getJSONObject(0).getString("original"), Priority2.LOW);
                            }
                            cursor.moveToNext();
                        }
                        ((QuickMatchFragment2)this.fragment).profileIndex = cursor.getCount();
                        // The cache_time preference is reset to now only when the stored gender,
                        // lower-cased, contains no "f". For example, "Male" or a missing value
                        // resets it, while "female" does not, so that cache keeps ageing from its
                        // earlier save.
                        if (!((QuickMatchFragment2)this.fragment).prefs.getString("gender", "").toLowerCase().contains("f")) {
                            ((QuickMatchFragment2)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("cache_time", System.currentTimeMillis()).apply();
                        }
                        ((QuickMatchFragment2)this.fragment).getActivity().runOnUiThread(new ShowProfileTask((QuickMatchFragment2)this.fragment, 1));
                    } else {
                        ((QuickMatchFragment2)this.fragment).getActivity().runOnUiThread(new ShowProfileTask((QuickMatchFragment2)this.fragment, 2));
                    }
                    }
                    // Reached only when no exception was thrown; the catch below closes the
                    // helper on any failure above.
                    sQLiteOpenHelper.close();
                    return;
                }
                catch (Exception exception) {
                    // The helper is closed, then code 2 is posted only if the fragment still has
                    // an activity, because without one there is no UI thread to post to.
                    sQLiteOpenHelper.close();
                    FragmentActivity failedActivity = this.fragment.getActivity();
                    if (failedActivity != null) {
                        failedActivity.runOnUiThread(new ShowProfileTask((QuickMatchFragment2)this.fragment, 2));
                    }
                    return;
                }
            }
            // Case 0 falls out of the switch into the QuickMatchFragment copy of the steps above.
            case 0: 
        }
        SQLiteOpenHelper sQLiteOpenHelper;
        SQLiteDatabase sQLiteDatabase;
        try {
            FragmentActivity activity = ((QuickMatchFragment)this.fragment).getActivity();
            sQLiteOpenHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
            sQLiteDatabase = sQLiteOpenHelper.getWritableDatabase();
        }
        catch (Exception exception) {
            return;
        }
        long currentTime = this.now;
        long savedTime = this.cacheTime;
        int maxAge = this.maxAgeMinutes;
        try {
            // drop the cached profiles once they are older than the allowed age
            if (currentTime - savedTime > (long)(maxAge * 60000)) {
                sQLiteDatabase.delete("quick_match_cache", null, null);
            }
            ((QuickMatchFragment)this.fragment).prefs = ((QuickMatchFragment)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            try (Cursor cursor = sQLiteDatabase.query("quick_match_cache", null, null, null, null, null, null, null)) {
            // When rows are present, lastStatus gets the stored my_profession, each row is
            // decoded, parsed and added to the lists, and profileIndex becomes the row count.
            if (cursor.getCount() > 0) {
                ((QuickMatchFragment)this.fragment).lastStatus = ((QuickMatchFragment)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("my_profession", "");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A row that fails to decode or parse aborts the whole load; the catch below
                    // closes the helper and posts the code-2 DelayedReloadTask.
                    JSONObject jSONObject = new JSONObject(new RequestSigner(((QuickMatchFragment)this.fragment).getActivity(), 7).decode(cursor.getString(cursor.getColumnIndexOrThrow("obj"))));
                    ((QuickMatchFragment)this.fragment).profiles.add(jSONObject);
                    ((QuickMatchFragment)this.fragment).seenProfiles.add(jSONObject.getString("userid"));
                    // The prefetch works as in the other branch but depends on wifiConnected: only
                    // the first photo's original URL is fetched, at LOW priority, and only when no
                    // cached resource exists for it.
                    if (((QuickMatchFragment)this.fragment).wifiConnected && jSONObject.getJSONArray("youphotos_list").length() > 0 && LocalPreferredDraweeView.urlToResource.get((Object)jSONObject.getJSONArray("youphotos_list").getJSONObject(0).getString("original")) == null) {
                        MessageDispatcher.dispatch(jSONObject.getJSONArray("youphotos_list").getJSONObject(0).getString("original"), Priority2.LOW);
                    }
                    cursor.moveToNext();
                }
                ((QuickMatchFragment)this.fragment).profileIndex = cursor.getCount();
                // The same gender rule decides whether cache_time is reset, and DelayedReloadTask
                // with code 1 is posted afterwards.
                if (!((QuickMatchFragment)this.fragment).prefs.getString("gender", "").toLowerCase().contains("f")) {
                    ((QuickMatchFragment)this.fragment).getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("cache_time", System.currentTimeMillis()).apply();
                }
                ((QuickMatchFragment)this.fragment).getActivity().runOnUiThread(new DelayedReloadTask((QuickMatchFragment)this.fragment, 1));
            } else {
                ((QuickMatchFragment)this.fragment).getActivity().runOnUiThread(new DelayedReloadTask((QuickMatchFragment)this.fragment, 2));
            }
            }
            sQLiteOpenHelper.close();
            return;
        }
        catch (Exception exception) {
            // Profiles added before the failing row stay in the fragment's lists. The helper is
            // closed, and code 2 is posted if the fragment still has an activity.
            sQLiteOpenHelper.close();
            FragmentActivity failedActivity = this.fragment.getActivity();
            if (failedActivity != null) {
                failedActivity.runOnUiThread(new DelayedReloadTask((QuickMatchFragment)this.fragment, 2));
            }
            return;
        }
    }
}
