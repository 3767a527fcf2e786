/*
 * Opens SelectListItemActivity as a popup for one part of a date, chosen by mode: 0 for day, 1 for
 * month, any other value for year. Each click passes a title, the activity's current day, month or
 * year as the selection, and the options array as the list data. The requests start for a result
 * with codes 999, 888 and 777, so the activity's result handling must tell the three apart by
 * those codes.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.SelectListItemActivity;

public final class OptionPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final FbStep2TypeFormActivity activity;
    /**
     * Passed unchanged as the "data" extra, so it must hold the entries the picker should show for
     * this mode.
     */
    public final String[] options;

    public OptionPickerClickListener(FbStep2TypeFormActivity activity, String[] array, int i) {
        mode = i;
        this.activity = activity;
        options = array;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        String[] options = this.options;
        FbStep2TypeFormActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = FbStep2TypeFormActivity.DEFAULT_CODE;
                // open_popup animates the picker in, and an exit resource of 0 leaves the current
                // screen without an exit animation.
                Bundle bundle = ActivityOptions.makeCustomAnimation(
                        activity, R.anim.open_popup, 0).toBundle();

                // The current selection goes in as "selected" so the picker can mark it. Request
                // code 999 marks a day result.
                activity.startActivityForResult(
                        new Intent(activity, SelectListItemActivity.class)
                                .putExtra("title", "Day")
                                .putExtra("selected", activity.day)
                                .putExtra("data", options),
                        999,
                        bundle
                );
                break;
            case 1:
                int i2 = FbStep2TypeFormActivity.DEFAULT_CODE;
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(
                        activity, R.anim.open_popup, 0).toBundle();

                // Request code 888 marks a month result.
                activity.startActivityForResult(
                        new Intent(activity, SelectListItemActivity.class)
                                .putExtra("title", "Month")
                                .putExtra("selected", activity.month)
                                .putExtra("data", options),
                        888,
                        bundle2
                );
                break;
            // Any mode other than 0 or 1 opens the year picker, with request code 777.
            default:
                int i3 = FbStep2TypeFormActivity.DEFAULT_CODE;
                Bundle bundle3 = ActivityOptions.makeCustomAnimation(
                        activity, R.anim.open_popup, 0).toBundle();

                activity.startActivityForResult(
                        new Intent(activity, SelectListItemActivity.class)
                                .putExtra("title", "Year")
                                .putExtra("selected", activity.year)
                                .putExtra("data", options),
                        777,
                        bundle3
                );
        }
    }
}
