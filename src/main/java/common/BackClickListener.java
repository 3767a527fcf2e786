package common;

import android.app.Activity;
import android.view.View;

/** The back arrow of a full-screen picker (kind 15: SelectCountryActivity): it leaves as the back key does. */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BackClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
