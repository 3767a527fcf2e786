/*
 * Decides where a received image path goes next from the photo receive screen. Kind 0 clears the
 * first-run flag in the activity's prefs and hands the path to routeByLogin. Any other kind checks
 * the stored login state in MyPref: without it the path also goes to routeByLogin, otherwise the
 * main screen opens on the photos tab with the path.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PhotoReceiveActivity;
import com.talvomex.utils.StorageManager;

public final class PhotoReceiveTask implements Runnable
{
      public final int kind;
      public final PhotoReceiveActivity activity;
      public final String path;

      public PhotoReceiveTask(PhotoReceiveActivity activity, String path, int kind)
      {
      	super();
      	this.kind = kind;
      	this.activity = activity;
      	this.path = path;
      }

      @Override
      public final void run()
      {
      	switch (this.kind)
      	{
      		case 0:
      			this.activity.prefs.edit().putBoolean("isFirstRun", false).apply();
      			this.activity.routeByLogin(path);
      			return;
      			
      		default:
      		{
      			int defaultFlags = PhotoReceiveActivity.DEFAULT_FLAGS;
      			PhotoReceiveActivity activity = this.activity;
          		   String imagePath = path;
          		   // login_needed defaults to true, so a missing key counts as not logged in, as
          		   // does an empty userid.
          		   if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("login_needed", true) || activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", "").equals(""))
          			{
          				activity.routeByLogin(imagePath);
          			}
          			else
          			{
          				activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply();
          				Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
          				// The bottom_menu_design flag in the default StorageManager store picks
          				// NewBaseActivity or OldBaseActivity; CLEAR_TOP drops any screens above an
          				// existing instance of that activity.
          				Intent launchIntent = new Intent(activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).putExtra("imagepath", imagePath).putExtra("screen", "myphotos").putExtra("splash", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          				activity.startActivity(launchIntent, options);
          			}
      			
      			return;
      		}

      	}
      }
}
