/*
 * Runs one delayed step of the home screen, chosen by action: opening the about editor, starting
 * the upload of stored error logs, or clearing the back-press flag. Action 1 does no work itself;
 * it starts a background thread that runs this class again with action 2. Action 2 reads every row
 * of the error_logs table, reports each row through ErrorReporter and then deletes the table's
 * rows. All steps share the same activity, which action 1 checks is still alive.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvomex.EditAboutActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.R;

import database.QuackDbHelper;
import com.talvomex.utils.ErrorReporter;

/**
 * Delayed steps of the home screen: 0 opens the about editor after the about screen,
 * 1 sends the stored error logs once the screen has settled, 7 ends the back-press window.
 */
public final class DelayedAction implements Runnable {
    public final NewBaseActivity activity;
    public final int action;

    public DelayedAction(NewBaseActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // The result comes back to the activity under request code 5555, and the about
                // text starts empty.
                activity.startActivityForResult(new Intent(activity, EditAboutActivity.class).putExtra("about", ""), 5555,
                        ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                return;
            case 1:
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The database read and the network reports run on a new thread, not on the
                    // thread that posted this step.
                    new Thread(new DelayedAction(activity, 2)).start();
                }
                return;
            case 2:
                // Sends every stored error log entry, then clears the table.
                QuackDbHelper dbHelper = null;
                try {
                    dbHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor = db.query("error_logs", null, null, null, null, null, null, null);
                    try {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            new ErrorReporter(activity, 0).report(cursor.getString(cursor.getColumnIndexOrThrow("error")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("url")), cursor.getString(cursor.getColumnIndexOrThrow("type")));
                            cursor.moveToNext();
                        }
                    } finally {
                        cursor.close();
                    }
                    // This is reached only when every row was reported without an exception. A
                    // failure inside the loop jumps to the catch, so the rows stay for a later
                    // run.
                    db.delete("error_logs", null, null);
                } catch (Exception ignored) {
                } finally {
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
                return;
            default:
                // Every action other than 0, 1 and 2, such as 7, lands here.
                activity.backPressedOnce = false;
        }
    }
}
