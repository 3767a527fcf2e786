/*
 * Click listener for the free-request popup. Kind 0 runs the back action; any other kind opens
 * UpgradePopupActivity with the requested user's image, id and name from the popup's requestInfo
 * JSON, then closes the popup.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.FreeRequestPopup;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import org.json.JSONException;

public final class FreeRequestClickListener implements View.OnClickListener {

    public final int kind;
    public final FreeRequestPopup popup;

    public FreeRequestClickListener(FreeRequestPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                int i = FreeRequestPopup.UNSET;
                FreeRequestPopup popup = this.popup;
                popup.onBackPressed();
                break;
            }
            default: {
                int i = FreeRequestPopup.UNSET;
                FreeRequestPopup popup = this.popup;
                popup.getClass();
                try {
                    // upgrade_enter animates the upgrade screen in, and the exit id 0 gives the
                    // popup no exit animation.
                    Bundle animation = ActivityOptions.makeCustomAnimation(popup, R.anim.upgrade_enter, 0).toBundle();
                    // Missing youimage, userid or youname throws a JSONException; the upgrade screen
                    // then opens with empty values for the missing fields.
                    Intent intm = new Intent(popup, UpgradePopupActivity.class)
                            .putExtra("from", "contact-request")
                            .putExtra("upgrade_event", "Android_RequestAccess_Button")
                            .putExtra("user_image", popup.requestInfo.getString("youimage"))
                            .putExtra("vid", popup.requestInfo.getString("userid"))
                            .putExtra("youname", popup.requestInfo.getString("youname"));
                    popup.startActivity(intm, animation);
                    // finish() after startActivity closes the popup, so going back from the
                    // upgrade screen does not land on it.
                    popup.finish();
                } catch (JSONException ignored) {
                    // The fallback builds a fresh intent with optString, which does not throw for
                    // a missing key, so this branch does not fail on the same fields.
                    popup.startActivity(new Intent(popup, UpgradePopupActivity.class)
                            .putExtra("from", "contact-request")
                            .putExtra("upgrade_event", "Android_RequestAccess_Button")
                            .putExtra("user_image", popup.requestInfo.optString("youimage"))
                            .putExtra("vid", popup.requestInfo.optString("userid"))
                            .putExtra("youname", popup.requestInfo.optString("youname")),
                            ActivityOptions.makeCustomAnimation(popup, R.anim.upgrade_enter, 0).toBundle());
                    popup.finish();
                }
                break;
            }
        }
    }
}
