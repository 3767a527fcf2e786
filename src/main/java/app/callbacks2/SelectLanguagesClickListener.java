/*
 * Click listener for the language picker, with kind choosing the action. Kinds 0 and 1 run the
 * back action, kind 2 returns the chosen languages to the caller, and any other kind removes the
 * language shown on the clicked row.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SelectLanguagesActivity;

public final class SelectLanguagesClickListener implements View.OnClickListener {

    public final int kind;
    public final SelectLanguagesActivity activity;

    public SelectLanguagesClickListener(SelectLanguagesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0 : {
                int i = SelectLanguagesActivity.DEFAULT_FLAG;
                SelectLanguagesActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
            case 1 : {
                int i = SelectLanguagesActivity.DEFAULT_FLAG;
                SelectLanguagesActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
            case 2 : {
                int i = SelectLanguagesActivity.DEFAULT_FLAG;
                SelectLanguagesActivity activity = this.activity;
                activity.hideKeyboard();
                Intent newIntent = new Intent();
                // myLanguages goes back under the selected extra with RESULT_OK. The keyboard is
                // hidden before finishing, and the animation set after finish() applies to the
                // closing transition.
                newIntent.putExtra("selected", activity.myLanguages);
                activity.setResult(Activity.RESULT_OK, newIntent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
            }
            default: {
                int i = SelectLanguagesActivity.DEFAULT_FLAG;
                SelectLanguagesActivity activity = this.activity;
                activity.getClass();
                // The clicked view must contain an R.id.city_name TextView, whose text names the
                // language to remove; without it findViewById returns null and the click throws.
                activity.removeLanguage(((TextView) v.findViewById(R.id.city_name)).getText().toString());
                break;
            }
        }
    }
}
