/*
 * Tells whether the top activity of the most recent running task belongs to the given package,
 * answering false when the lookup fails.
 */
package com.talvomex.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityManagerUtils {
	Context ctx;

	public ActivityManagerUtils(Context ctx) {
		this.ctx = ctx;
	}

	public boolean isForeground(String myPackage) {
		boolean result = false;
		try {
			ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			// Only one task is requested, and index 0 is the most recent; an empty list makes
			// get(0) throw, which the catch turns into false.
			List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(1);
			ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
			result = componentInfo.getPackageName().equals(myPackage) ? true : false;
		} catch (Exception e) {
		}
		return result;
	}
}
