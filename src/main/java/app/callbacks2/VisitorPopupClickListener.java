/*
 * Click handler for a visitor entry in LikesYouFragment's popup, with the branch chosen by mode.
 * Mode 0 opens the chat thread for the entry, sets counts_changed in the MyPref preferences and
 * then dismisses the popup. Any other mode follows the entry's link field: "upgrade" opens the
 * upgrade screen, and any other non-empty link opens a web view titled with the entry's title.
 */
package app.callbacks2;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.talvomex.R;

public final class VisitorPopupClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final LikesYouFragment host;
    public final org.json.JSONObject item;

    public VisitorPopupClickListener(LikesYouFragment host, org.json.JSONObject item, int mode) {
        this.mode = mode;
        this.host = host;
        this.item = item;
    }
    @Override
    public final void onClick(android.view.View view) {
        switch(this.mode) {
            case 0:
                org.json.JSONObject visitor = this.item;
                LikesYouFragment host = this.host;
                try {
                    android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(host.getActivity(), R.anim.open_popup, 0).toBundle();
                    // Needs youname, youimage and userid in the entry; if one is missing, the
                    // JSONException skips both the launch and the counts_changed flag.
                    host.startActivity(new android.content.Intent(host.getActivity(), com.talvomex.ChatThreadActivity.class).putExtra("name", visitor.getString("youname")).putExtra("img", visitor.getString("youimage")).putExtra("vid", visitor.getString("userid")), bundle);
                    host.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (Exception e) {
                }
                // Kept in its own try so the popup is still dismissed when opening the chat
                // failed; any error from dismiss is ignored.
                try {
                    host.popup.dismiss();
                } catch (Exception e) {
                }
                break;
            default:
                org.json.JSONObject linkItem = this.item;
                Fragment fragment = this.host;
                try {
                    // An empty link does nothing, and a missing link key throws and is ignored, so
                    // the tap then has no effect.
                    if (!linkItem.getString("link").equals("")) {
                        if (linkItem.getString("link").equals("upgrade")) {
                            android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.upgrade_enter, 0).toBundle();
                            // The upgrade screen gets fixed extras: source myprofile, event
                            // Android_Visitors_Matchmaker, and empty user_image, vid and youname.
                            fragment.startActivity(new android.content.Intent(fragment.getActivity(), com.talvomex.UpgradePopupActivity.class).putExtra("from", "myprofile").putExtra("user_image", "").putExtra("upgrade_event", "Android_Visitors_Matchmaker").putExtra("vid", "").putExtra("youname", ""), bundle);
                        } else {
                            android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                            fragment.startActivity(new android.content.Intent(fragment.getActivity(), com.talvomex.WebViewActivity.class).putExtra("title", linkItem.getString("title")).putExtra("url", linkItem.getString("link")), bundle);
                        }
                    }
                } catch (org.json.JSONException e) {
                }
                break;
        }
    }
}
