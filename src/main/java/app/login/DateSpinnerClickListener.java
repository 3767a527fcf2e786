/*
 * Opens a list-picker screen for the day, month or year field, chosen by variant. It passes a
 * title, the activity's current value for that field and the items array, and the result returns
 * to the activity's onActivityResult under that field's request code.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.SelectListItemActivity;

public final class DateSpinnerClickListener implements View.OnClickListener {
   public final int variant;
   public final NewStep1TypeFormsActivity activity;
   public final String[] items;

   public DateSpinnerClickListener(NewStep1TypeFormsActivity activity, String[] items, int variant) {
      this.variant = variant;
      this.activity = activity;
      this.items = items;
   }

   @Override
   public final void onClick(View view) {
      int variant = this.variant;
      String[] items = this.items;
      NewStep1TypeFormsActivity activity = this.activity;
      // Variant 0 uses request code 999 and 1 uses 888. Any other value, not only 2, falls to the
      // year branch with 777, so the activity tells the three results apart by code alone.
      switch(variant) {
      case 0:
         int ignoredDay = NewStep1TypeFormsActivity.defaultValue;
         // The picker plays the open_popup animation, and 0 gives the calling activity no exit
         // animation.
         Bundle dayOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         // activity.day is read at click time, so the picker opens on the most recently chosen
         // value rather than the one present when this listener was built.
         Intent dayIntent = (new Intent(activity, SelectListItemActivity.class)).putExtra("title", "Day").putExtra("selected", activity.day).putExtra("data", items);
         activity.startActivityForResult(dayIntent, 999, dayOptions);
         break;
      case 1:
         int ignoredMonth = NewStep1TypeFormsActivity.defaultValue;
         Bundle monthOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         Intent monthIntent = (new Intent(activity, SelectListItemActivity.class)).putExtra("title", "Month").putExtra("selected", activity.month).putExtra("data", items);
         activity.startActivityForResult(monthIntent, 888, monthOptions);
         return;
      default:
         int ignoredYear = NewStep1TypeFormsActivity.defaultValue;
         Bundle yearOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
         Intent yearIntent = (new Intent(activity, SelectListItemActivity.class)).putExtra("title", "Year").putExtra("selected", activity.year).putExtra("data", items);
         activity.startActivityForResult(yearIntent, 777, yearOptions);
      }

   }
}
