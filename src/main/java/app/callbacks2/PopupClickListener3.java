/*
 * Handles taps in the send-message popup activity. Index 0 hands the tap to onBackPressed. Every
 * other index starts UpgradePopupActivity and then finishes the popup. The upgrade path passes the
 * upgrade_enter animation, fixed from and upgrade_event values, and an empty user_image. It also
 * copies vid and youname from the popup's own launch intent. Any exception on that path is caught,
 * and the popup stays as it is.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewSendMsgDummyPopup;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

public final class PopupClickListener3 implements View.OnClickListener {
    public final int index;
    public final NewSendMsgDummyPopup popup;

    public PopupClickListener3(NewSendMsgDummyPopup popup_val, int index_val) {
        this.index = index_val;
        this.popup = popup_val;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        final NewSendMsgDummyPopup popup = this.popup;
        // Indices other than 0 and 1 follow exactly the same steps as index 1.
        if (i != 0 && i != 1) {
            int unused = NewSendMsgDummyPopup.DEFAULT_FLAG;
            try {
                Bundle options = ActivityOptions.makeCustomAnimation(popup, R.anim.upgrade_enter, 0).toBundle();
                NewSendMsgDummyPopup popup_b = popup;
                Intent intent = new Intent(popup_b, UpgradePopupActivity.class);
                intent = intent.putExtra("from", "fcm-chatnow");
                intent = intent.putExtra("user_image", "");
                intent = intent.putExtra("upgrade_event", "Android_FCM_ChatNow");
                NewSendMsgDummyPopup popup_other = popup;
                // getExtras returns null when the launch intent carried no extras. The resulting
                // NullPointerException is caught below, before startActivity, so nothing starts. A
                // missing key copies null into the new intent.
                Bundle extras_vid = popup_other.getIntent().getExtras();
                String vid = extras_vid.getString("vid");
                intent = intent.putExtra("vid", vid);
                NewSendMsgDummyPopup popup_other2 = popup;
                Bundle extras_youname = popup_other2.getIntent().getExtras();
                String youname = extras_youname.getString("youname");
                intent = intent.putExtra("youname", youname);
                popup.startActivity(intent, options);
                // Finishing after startActivity takes the popup off the back stack, so going back
                // from the upgrade screen does not return to it.
                popup.finish();
            } catch (Exception ex) {
                return;
            }
        } else if (i == 1) {
            int unused = NewSendMsgDummyPopup.DEFAULT_FLAG;
            try {
                Bundle options = ActivityOptions.makeCustomAnimation(popup, R.anim.upgrade_enter, 0).toBundle();
                NewSendMsgDummyPopup popup_b = popup;
                Intent intent = new Intent(popup_b, UpgradePopupActivity.class);
                intent = intent.putExtra("from", "fcm-chatnow");
                intent = intent.putExtra("user_image", "");
                intent = intent.putExtra("upgrade_event", "Android_FCM_ChatNow");
                NewSendMsgDummyPopup popup_other = popup;
                Bundle extras_vid = popup_other.getIntent().getExtras();
                String vid = extras_vid.getString("vid");
                intent = intent.putExtra("vid", vid);
                NewSendMsgDummyPopup popup_other2 = popup;
                Bundle extras_youname = popup_other2.getIntent().getExtras();
                String youname = extras_youname.getString("youname");
                intent = intent.putExtra("youname", youname);
                popup.startActivity(intent, options);
                popup.finish();
            } catch (Exception ex) {
                return;
            }
        } else {
            int unused = NewSendMsgDummyPopup.DEFAULT_FLAG;
            // Index 0 only: the activity's normal back handling runs.
            popup.onBackPressed();
        }
    }
}
