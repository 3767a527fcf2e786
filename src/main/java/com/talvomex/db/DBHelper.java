/*
 * Defines the schema of the app's local SQLite database and lets SQLiteOpenHelper create it on
 * first open and rebuild it when the version number changes. There are four tables: notifications,
 * unique bad words, recent chat users keyed by a unique id, and keyless chat messages that point
 * to a user by that id. An upgrade drops all four tables and creates them again, so every stored
 * row is lost.
 */
package com.talvomex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//////////////////Helper class for notifications and recent chats ////////////////////
public class DBHelper extends SQLiteOpenHelper{

	/**
	 * Raising this number makes the next open run onUpgrade, which drops all tables and clears
	 * their data.
	 */
	private static final int DATABASE_VERSION = 3;
	
	private static final String DATABASE_NAME = "talvomex_db";
	private static final String NOTIFS_TABLE_CREATE = "create table if not exists quack_notifs" +
	"(_id integer primary key autoincrement, " +
	"user_id number, type text);";
	
	private static final String BADWORDS_TABLE_CREATE = "create table if not exists badwords" +
	"(_id integer primary key autoincrement, " +
	"badword text unique);";
	
	/**
	 * Because id is unique, a repeated insert for the same chat fails, and
	 * DBAdapter.saveRecentUser depends on that. The name column is not unique.
	 */
	private static final String RECENT_CHATS_USERS_INFO = "create table if not exists recent_users" +
	"(id text unique," +"name text," +"first_line text," +"gender text," +"age text, "+
	"current_status text," +"height text," +"appearance text, " +
	"profession text," +"religion text," +"city text," +"image text," +"read text);";

	private static final String RECENT_CHATS = "create table if not exists recent_chats" +
	"(id text,"+"text_msg text,"+"time text,"+"type text);";

	
	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Notifs
		db.execSQL(NOTIFS_TABLE_CREATE);
		db.execSQL(BADWORDS_TABLE_CREATE);
		db.execSQL(RECENT_CHATS_USERS_INFO);
		db.execSQL(RECENT_CHATS);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{	
		if(newVersion != oldVersion){
			db.execSQL("DROP TABLE " + NOTIFS_TABLE + ";");
			db.execSQL("DROP TABLE badwords;");
			db.execSQL("DROP TABLE "+RECENT_CHATS_TABLE+";");
			db.execSQL("DROP TABLE "+RECENT_CHATS_USERS_INFO_TABLE+";");
			onCreate(db);
		}
	}

	/**
	 * These names must match the literals in the create statements above, because onUpgrade drops
	 * the tables by these constants.
	 */
	public static final String NOTIFS_TABLE = "quack_notifs";
	public static final String BADWORDS_TABLE = "badwords";
	public static final String RECENT_CHATS_TABLE = "recent_chats";
	public static final String RECENT_CHATS_USERS_INFO_TABLE = "recent_users";

}
