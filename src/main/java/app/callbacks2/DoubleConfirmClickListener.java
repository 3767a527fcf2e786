/*
 * Routes clicks on DoubleConfirmActivity by mode. Mode 0 closes the screen, mode 1 opens
 * FoundSomeoneActivity, and any other mode opens FoundSomewhereActivity, each with the open_popup
 * enter animation. The strings passed to those screens come from the activity's deleteProfileInfo
 * JSON array: entry 0 for the first screen and entry 3 for the second.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.DoubleConfirmActivity;
import com.talvomex.FoundSomeoneActivity;
import com.talvomex.FoundSomewhereActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class DoubleConfirmClickListener implements View.OnClickListener {

    private final int mode;
    private final DoubleConfirmActivity activity;

    public DoubleConfirmClickListener(DoubleConfirmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                DoubleConfirmActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            case 1: {
                DoubleConfirmActivity thisAct = activity;
                // Passing 0 as the exit animation plays open_popup on the new screen and no
                // animation on this one.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(thisAct, R.anim.open_popup, 0).toBundle();
                try {
                    thisAct.startActivity(new Intent(thisAct, FoundSomeoneActivity.class)
                            .putExtra("text", thisAct.deleteProfileInfo.getJSONObject(0).getString("text")), bndlanimation);
                } catch (JSONException e) {
                }

                break;
            }

            default: {
                DoubleConfirmActivity thisAct = activity;
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(thisAct, R.anim.open_popup, 0).toBundle();
                try {
                    // All four strings come from entry 3. The Intent is built before startActivity
                    // is called, so one missing key cancels the whole launch.
                    thisAct.startActivity(new Intent(thisAct, FoundSomewhereActivity.class)
                            .putExtra("button1", thisAct.deleteProfileInfo.getJSONObject(3).getString("button1"))
                            .putExtra("button2", thisAct.deleteProfileInfo.getJSONObject(3).getString("button2"))
                            .putExtra("text", thisAct.deleteProfileInfo.getJSONObject(3).getString("text"))
                            .putExtra("title", thisAct.deleteProfileInfo.getJSONObject(3).getString("title")), bndlanimation);
                } catch (JSONException e) {
                }

                break;
            }
        }
    }
}
