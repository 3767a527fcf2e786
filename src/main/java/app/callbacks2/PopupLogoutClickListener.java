/*
 * Handles two buttons on the logout popup by mode. Mode 0 forwards the tap to the upgrade_btn
 * view, so that view's own listener decides what happens, and any other mode logs the user out.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewLandingActivity;

public final class PopupLogoutClickListener implements View.OnClickListener {
    public final int mode;
    public final PopupWithLogout popup;
    public PopupLogoutClickListener(PopupWithLogout popup, int mode){
        this.mode = mode;
        this.popup = popup;
    }
    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{
                final int SEED_VALUE = PopupWithLogout.currentInt;
                popup.findViewById(R.id.upgrade_btn).performClick();
                break;
            }
            default:{
                final int SEED_VALUE = PopupWithLogout.currentInt;
                ((TalvoMexApplication)popup.getApplication()).trackLogout("invalid_session");
                // The logout is recorded as invalid_session before the landing screen opens, and
                // finishAffinity then closes this popup and the screens below it in the task.
                popup.startActivity(new Intent(popup, NewLandingActivity.class));
                popup.finishAffinity();
                popup.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            }
        }
    }
}
