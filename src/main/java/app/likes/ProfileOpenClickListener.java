/*
 * Opens the upgrade popup from InboxAdapter's teaser buttons. Mode 0, used by the likes button,
 * passes the Android_LikesYou_Messages tag, and any other mode, used by the visits button, passes
 * Android_Visitors_Messages. The popup opens on the adapter's context, which must be an
 * OldBaseActivity or else a NewBaseActivity, with empty strings for the last three arguments.
 */
package app.likes;

import android.content.Context;
import android.view.View;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;

public final class ProfileOpenClickListener implements View.OnClickListener {
    public final int mode;
    public final InboxAdapter adapter;

    public ProfileOpenClickListener(InboxAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Context baseActivity = adapter.context;
                if (baseActivity instanceof OldBaseActivity)
                    ((OldBaseActivity) baseActivity).openUpgradePopup("myprofile", "Android_LikesYou_Messages", "", "", "");
                else
                    ((NewBaseActivity) baseActivity).openUpgradePopup("myprofile", "Android_LikesYou_Messages", "", "", "");
                break;
            default:
                baseActivity = adapter.context;
                if (baseActivity instanceof OldBaseActivity)
                    ((OldBaseActivity) baseActivity).openUpgradePopup("myprofile", "Android_Visitors_Messages", "", "", "");
                else
                    ((NewBaseActivity) baseActivity).openUpgradePopup("myprofile", "Android_Visitors_Messages", "", "", "");
        }
    }

}
