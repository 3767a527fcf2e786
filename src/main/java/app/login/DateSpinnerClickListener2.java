/*
 * Opens a list picker for one part of a date (day, month or year) with startActivityForResult, so
 * the choice comes back to NewStep1NoEmailActivity's onActivityResult under a request code that
 * names the part. The id given to the constructor fixes which part a listener handles. The
 * String[] of choices is forwarded unchanged as the picker's data.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.SelectListItemActivity;

public final class DateSpinnerClickListener2 implements View.OnClickListener {
    public final int id;
    public final NewStep1NoEmailActivity activity;
    public final String[] data;

    public DateSpinnerClickListener2(NewStep1NoEmailActivity activity, String[] data, int id) {
        this.id = id;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {

        String[] data = this.data;
        NewStep1NoEmailActivity activity = this.activity;
        // Id 0 is the day and id 1 the month. Every other id falls to the year branch, not just 2.
        switch (id){
            case 0:{
                // The picker enters with the open_popup animation; the exit resource 0 gives the
                // screen being covered no animation.
                Bundle opts = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, SelectListItemActivity.class)
                        .putExtra("title","Day")
                        .putExtra("selected",activity.day)
                        .putExtra("data",data)
                        , 999
                        , opts);
                return;
            }
            case 1:{
                Bundle opts = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, SelectListItemActivity.class)
                        .putExtra("title","Month")
                        .putExtra("selected",activity.month)
                        .putExtra("data",data)
                        , 888
                        , opts);
                return;
            }
            default:{
                Bundle opts = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, SelectListItemActivity.class)
                        .putExtra("title","Year")
                        .putExtra("selected",activity.year)
                        .putExtra("data",data)
                        , 777
                        , opts);
                return;
            }

        }
    }
}
