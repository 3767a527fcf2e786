/*
 * Creates the tables of the app's local SQLite database. onUpgrade reruns the same creation, so a
 * version bump adds any tables that are missing.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database (talvomex_db): profile and message caches, error logs waiting to be
 * sent, sent visits, counted pushes and the synced city list.
 */
public class QuackDbHelper extends SQLiteOpenHelper {
    public QuackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses "if not exists", so rerunning it from onUpgrade keeps existing
        // tables and their rows; an existing table also keeps its old columns.
        db.execSQL("create table if not exists quack_notifs(_id integer primary key autoincrement, user_id number, type text)");
        db.execSQL("create table if not exists quick_match_cache(id text, obj text)");
        db.execSQL("create table if not exists all_messages_cache(user_id text, obj text)");
        db.execSQL("create table if not exists visitor_cache(id text, obj text, dt text)");
        db.execSQL("create table if not exists error_logs(error text, url text, type text)");
        db.execSQL("create table if not exists chat_usage_abuse(_id integer primary key autoincrement)");
        db.execSQL("create table if not exists login_usage_abuse(_id integer primary key autoincrement)");
        // The primary key on userid allows one row per user; a second plain insert for the same
        // user fails.
        db.execSQL("create table if not exists visits(userid text primary key, date text)");
        db.execSQL("create table if not exists paid_requests(userid text primary key)");
        // unique(type, myid) lets each pair be stored only once.
        db.execSQL("create table if not exists action_notifs(type text, myid text, unique(type, myid))");
        // This cities table is separate from CityDatabaseHelper's, which lives in cities_db and
        // keys rows by integer city_id.
        db.execSQL("create table if not exists cities(id text primary key, data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
