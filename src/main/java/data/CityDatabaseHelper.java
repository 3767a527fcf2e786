package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The city list the sign-up screens sync from the server: table cities (city_id, data), where
 * data is the city's JSON as the server sent it.
 */
public final class CityDatabaseHelper extends SQLiteOpenHelper {
    public CityDatabaseHelper(Context context) {
        super(context, "cities_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists cities(city_id integer primary key, data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Stores the cities a sync reply added ("added_cities") and drops the ones it deleted ("deleted_cities"). */
    public void applySync(JSONObject reply) {
        JSONArray added = reply.optJSONArray("added_cities");
        JSONArray deleted = reply.optJSONArray("deleted_cities");
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int i = 0; deleted != null && i < deleted.length(); i++) {
                db.delete("cities", "city_id=?", new String[]{cityId(deleted.opt(i))});
            }
            for (int i = 0; added != null && i < added.length(); i++) {
                ContentValues values = new ContentValues();
                values.put("city_id", cityId(added.opt(i)));
                values.put("data", String.valueOf(added.opt(i)));
                db.insertWithOnConflict("cities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            close();
        }
    }

    private static String cityId(Object city) {
        if (city instanceof JSONObject) {
            JSONObject object = (JSONObject) city;
            return object.optString("city_id", object.optString("cid", object.optString("id")));
        }
        return String.valueOf(city);
    }
}
