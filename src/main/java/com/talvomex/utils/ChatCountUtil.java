/*
 * Counts recent-user rows by opening the database, taking the row count of getRecentUsers(true),
 * and closing cursor and database before returning.
 */
package com.talvomex.utils;

import android.content.Context;
import android.database.Cursor;

import com.talvomex.db.DBAdapter;

public class ChatCountUtil {
	Context ctx;
	public ChatCountUtil(Context ctx) {
		this.ctx = ctx;
	}

	public int getChatCount() {
		DBAdapter dba = new DBAdapter(ctx);
		dba.open();
		Cursor cr = dba.getRecentUsers(true);
		int count = cr.getCount();
		cr.close();
		dba.close();
		return count;
	}
}
