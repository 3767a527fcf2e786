/*
 * Keeps one writable SQLite database for notifications, a bad-word list and recent chats, and
 * every method works through the database field that open() sets. Callers must call open() before
 * any other method and close() when done, because until open() runs both dbHelper and database are
 * null. A recent chat spans two tables linked by the id column: recent_users holds one profile row
 * per id with a read flag, and recent_chats holds that id's message rows. saveRecentUser writes to
 * both tables and sets the flag, deleteRecentChat removes from both, and the query methods return
 * cursors that the caller must close.
 */
package com.talvomex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvomex.beanclass.RecentChatBean;
import com.talvomex.beanclass.TextMsg;

///////////////Uses database for notifications /////////////

public class DBAdapter
{
	/**
	 * A new helper is created by each open(), and close() closes the database that helper handed
	 * out.
	 */
	private DBHelper dbHelper;
	private Context context;

	
	private SQLiteDatabase database;


	/**
	 * Only stores the context; no database is opened until open() is called.
	 */
	public DBAdapter(Context ctx)
	{
		this.context = ctx;
	}

	public void close()
	{
		this.dbHelper.close();
	}
	
	/**
	 * Removes every notification row, so insertNotif will accept any type and user pair again.
	 */
	public void deleteNotifs() {
		database.delete(DBHelper.NOTIFS_TABLE, null, null);
		
	}
	
	/**
	 * Looks up the user row by name to get its id, deletes that id's messages, then deletes the
	 * user row. If no row has the name, nothing is removed. Only the first matching row's id is
	 * used, and any exception is printed and swallowed.
	 */
	public void deleteRecentChat(String chaterName) {
		try {
		// The cursor is closed once the lookup and deletes are done.
		Cursor cr = database.query(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, "name=?", new String[] { String.valueOf(chaterName) }, null, null, null);
		try {
		if(cr.moveToFirst()) {
			String id = cr.getString(cr.getColumnIndex("id"));
		
			// Messages are keyed by id, not by name, so the id has to be read before the user row
			// is deleted.
			database.delete(DBHelper.RECENT_CHATS_TABLE, "id=?", new String[] { String.valueOf(id) });
			database.delete(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, "name=?", new String[] { String.valueOf(chaterName) });
		}
		} finally {
			cr.close();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Clears the chats, the chat users and the notifications; the bad-word table is left as it is.
	 */
	public void deleteRecentChats()
	{	
		database.delete(DBHelper.RECENT_CHATS_TABLE, null, null);
		database.delete(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, null);
		database.delete(DBHelper.NOTIFS_TABLE, null, null);
	    
	}
	
	/**
	 * Returns every stored bad word; the caller owns the cursor and must close it.
	 */
	public  Cursor fetchAllBadWords(){
		return database.query(DBHelper.BADWORDS_TABLE, null, null, null, null, null, null);
	}

	public Cursor fetchLatestNotifs(){
		return database.query(DBHelper.NOTIFS_TABLE, null, null, null, null, null, null);
	}
	
	public Cursor getRecentChatsByUser(String id) {
		return database.query(DBHelper.RECENT_CHATS_TABLE, null, "id=?", new String[] { String.valueOf(id) }, null, null, null );
	}
	public Cursor getRecentUserByName(String nickName){
		return database.query(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, "name=?", new String[] { String.valueOf(nickName) }, null, null, null ); 
		
	}
	public Cursor getRecentUsers()
	{
		return database.query(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, null, null, null, null, null);
	}
	
	/**
	 * The flag value is not read; this overload returns only the users whose read column is
	 * 'unread'.
	 */
	public Cursor getRecentUsers(boolean flag)
	{
		return database.query(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, "read='unread'", null, null, null, null);
	}

	/**
	 * Words are stored in lower case so they can be compared with the lower-cased text in
	 * isBadSentence. The column is unique, so inserting "Foo" after "foo" makes insertOrThrow
	 * throw SQLException.
	 */
	public void insertBadWord(String badword ) {
		badword = badword.toLowerCase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("badword", badword);
		database.insertOrThrow(DBHelper.BADWORDS_TABLE, null, initialValues);
	}
	
	/**
	 * Adds a notification unless one with the same type and user id is already stored, and returns
	 * whether it inserted. Example: with a stored row (user_id 7, type "msg"), 7/"msg" returns
	 * false and 7/"like" returns true. The query has no filter, so every row is scanned.
	 */
	public boolean insertNotif(QuackNotif malNotif)
	{
		boolean toInsert = true;
		
		// This cursor is closed after the scan. An empty table leaves it after-last at once, so the
		// notification is inserted.
		Cursor c = fetchLatestNotifs();
		try {
		c.moveToFirst();
		while(!c.isAfterLast()){
		if (c.getString(c.getColumnIndex("type")).equals(malNotif.getType())	&&
		 c.getInt(c.getColumnIndex("user_id")) ==  (malNotif.getUserId())){
		 toInsert = false;
		}
		c.moveToNext();
		}
		} finally {
			c.close();
		}

		if(toInsert){
			ContentValues cv = new ContentValues();
			cv.put("user_id", malNotif.getUserId());
			cv.put("type", malNotif.getType());
			database.insert(DBHelper.NOTIFS_TABLE, null, cv);
		}
		
		return toInsert;
	}
	
	/**
	 * Lower-cases the text and returns true as soon as any stored word appears anywhere in it.
	 * Because this is a substring match, a stored "cat" also flags "Concatenate". Any exception
	 * while reading the cursor gives false.
	 */
	public boolean isBadSentence(String text) 
	{
		
		boolean isBadSentence = false;
		text = text.toLowerCase();
		Cursor cursor = fetchAllBadWords();
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				if(text.contains(cursor.getString(cursor.getColumnIndex("badword")))){
					isBadSentence = true;
					break;
				}
				cursor.moveToNext();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			isBadSentence = false;
		}finally {
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return isBadSentence;
	}
	
	/**
	 * Opens the database, or creates it, which runs DBHelper's onCreate or onUpgrade as needed. It
	 * returns this, so callers can write new DBAdapter(ctx).open().
	 */
	public DBAdapter open() throws SQLException
	{
		this.dbHelper = new DBHelper(this.context);
		this.database = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Appends one message row for the given id. The table has no key, so saving the same message
	 * twice stores it twice.
	 */
	public void saveRecentChatMsg(TextMsg textMsg) {
		
		ContentValues values = new ContentValues();
		values.put("id", textMsg.getId());
		values.put("text_msg", textMsg.getTextMsg());
		values.put("type", textMsg.getType());
		values.put("time", textMsg.getTime());
		database.insert(DBHelper.RECENT_CHATS_TABLE, null, values);
	}

	/**
	 * Stores or refreshes the chat user, appends the message, then sets the read flag from the
	 * message direction. Incoming messages leave the user 'unread'; type "out" ends with the user
	 * marked 'read'.
	 */
	public void saveRecentUser(RecentChatBean recentChatBean,String type,String time, String textMsg) {
		
		ContentValues values = new ContentValues();
		values.put("name", recentChatBean.getChaterName());
		values.put("id", recentChatBean.getChatId());
		values.put("gender", recentChatBean.getGender());
		values.put("age", recentChatBean.getAge());
		values.put("current_status", recentChatBean.getCurrentStatus());
		values.put("height", recentChatBean.getHeight());
		values.put("appearance", recentChatBean.getAppearance());
		values.put("profession", recentChatBean.getProfession());
		values.put("religion", recentChatBean.getReligion());
		values.put("city", recentChatBean.getCity());
		values.put("first_line", recentChatBean.getFirstLine());
		values.put("image", recentChatBean.getImagePath());
		// A null read status is stored as 'unread'.
		values.put("read",recentChatBean.getReadStatus() == null ? "unread" : recentChatBean.getReadStatus());
		
		try {
		// recent_users.id is unique, so a second save for the same chat id throws here and goes to
		// the catch. The profile fields from the first save are then kept.
		database.insertOrThrow(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, null, values);
		} catch (SQLException sqlException) {
			// user already stored: only mark as unread again
			ContentValues updateValue = new ContentValues();
			updateValue.put("read", "unread");
			database.update(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, updateValue, "name=?", new String[] { String.valueOf(recentChatBean.getChaterName()) });
		}
		
		TextMsg textMsgBean = new TextMsg(); 
		textMsgBean.setId(recentChatBean.getChatId());
		textMsgBean.setTextMsg(textMsg);
		textMsgBean.setType(type);
		textMsgBean.setTime(time);
		saveRecentChatMsg(textMsgBean);
		
		// Only the literal "out" switches the flag set above to 'read'.
		if(type.equals("out")) {
			updateReadStatus(recentChatBean.getChaterName());
		}
	}

	/**
	 * Sets read to 'read' on every row with this name; any error is printed and swallowed.
	 */
	public void updateReadStatus(String chaterName) {
		try {
		ContentValues updateValue = new ContentValues();
		updateValue.put("read", "read");
		database.update(DBHelper.RECENT_CHATS_USERS_INFO_TABLE, updateValue, "name=?", new String[] { String.valueOf(chaterName) });
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
