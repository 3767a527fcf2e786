package r3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.ActionRequest;
import database.QuackDbHelper;

/**
 * Local records in talvomex_db. Kind 2: profiles already visited (so a visit is sent once) and
 * pushes already counted. Kind 14: the city list synced from the server, read into cities at
 * construction. Kind 6: the splash screen's install-referrer listener, which keeps the referrer,
 * ends the first run and goes on to the landing or log-in screen.
 */
public final class VisitStore implements InstallReferrerStateListener {
    public final int kind;
    public final QuackDbHelper helper;
    public SQLiteDatabase db;
    public Object cities;
    public Object cityList;
    public SplashScreenActivity activity;
    public InstallReferrerClient referrerClient;
    public StorageManager storage;

    public VisitStore(Context context, int kind) {
        this.kind = kind;
        this.helper = new QuackDbHelper(context, "talvomex_db", null, 20);
        if (kind == 14) {
            JSONArray list = new JSONArray();
            Cursor cursor = helper.getReadableDatabase().query("cities", new String[]{"data"}, null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    try {
                        list.put(new JSONObject(data));
                    } catch (Exception e) {
                        list.put(data);
                    }
                }
            } finally {
                cursor.close();
                helper.close();
            }
            this.cities = list;
            this.cityList = list;
        }
    }

    public VisitStore(SplashScreenActivity activity, InstallReferrerClient referrerClient, StorageManager storage, int kind) {
        this(activity, kind);
        this.activity = activity;
        this.referrerClient = referrerClient;
        this.storage = storage;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("referrer", referrerClient.getInstallReferrer().getInstallReferrer()).apply();
            }
        } catch (Exception e) {
            Log.w("VisitStore", "Install referrer could not be read", e);
        } finally {
            referrerClient.endConnection();
        }
        storage.putBoolean("isFirstRun", false);
        activity.openLoginOrLanding(true);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void openDb() {
        open();
    }

    public void close() {
        helper.close();
    }

    public void closeDb() {
        close();
    }

    private SQLiteDatabase db() {
        if (db == null) {
            open();
        }
        return db;
    }

    /** Whether a visit to this user was already recorded. */
    public boolean hasVisit(String userId) {
        return DatabaseUtils.queryNumEntries(db(), "visits", "userid=?", new String[]{userId}) > 0;
    }

    /** Records a visit to this user on the given date. */
    public void addVisit(String userId, String date) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("date", date);
        db().insertWithOnConflict("visits", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Records that a paid request was sent to this user. */
    public void addUserId(String userId) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        db().insertWithOnConflict("paid_requests", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Records a push by type and sender; false when the same one was recorded before. */
    public boolean insertIfNew(ActionRequest request) {
        ContentValues values = new ContentValues();
        values.put("type", request.type);
        values.put("myid", request.myId);
        return db().insertWithOnConflict("action_notifs", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** Number of pushes recorded. */
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(db(), "action_notifs");
    }

    /** Id of the last city synced, or "0" when none is stored. */
    public String getLastCityId() {
        Cursor cursor = helper.getReadableDatabase().query("cities", new String[]{"id"}, null, null, null, null, "rowid desc", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "0";
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /** Id of the synced city named name ("City" or "City, Region"), or "" when none is. */
    public String findCityId(String name) {
        JSONArray list = (JSONArray) cities;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject city = list.optJSONObject(i);
            if (city != null && (name.equalsIgnoreCase(city.optString("City")) || name.equalsIgnoreCase(city.optString("City") + ", " + city.optString("Region")))) {
                return city.optString("CityId", cityId(city));
            }
        }
        return "";
    }

    /** Stores the cities the server added and removes the ones it deleted. */
    public void updateCities(JSONArray added, JSONArray deleted) {
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            for (int i = 0; i < deleted.length(); i++) {
                database.delete("cities", "id=?", new String[]{cityId(deleted.opt(i))});
            }
            for (int i = 0; i < added.length(); i++) {
                Object city = added.opt(i);
                ContentValues values = new ContentValues();
                values.put("id", cityId(city));
                values.put("data", String.valueOf(city));
                database.insertWithOnConflict("cities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            helper.close();
        }
    }

    private static String cityId(Object city) {
        if (city instanceof JSONObject) {
            JSONObject object = (JSONObject) city;
            return object.optString("city_id", object.optString("id"));
        }
        return String.valueOf(city);
    }
}
