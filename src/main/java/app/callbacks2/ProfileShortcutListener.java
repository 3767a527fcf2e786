/*
 * Handles clicks on the profile screen's shortcut cards: kind 0 is matchmaker, kind 1 is
 * likes-you, and any other kind is visitors. Each click is first recorded with trackCardClick,
 * then a field of the card's JSON payload decides between opening a screen and showing the upgrade
 * popup. A JSON field that is absent or has the wrong type ends the click silently. The fragment's
 * activity is cast to OldBaseActivity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.MatchMakerActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileShortcutListener implements View.OnClickListener {
    /**
     * Selects the card type in onClick. Values other than 0 and 1 all behave as visitors.
     */
    public final int kind;
    /**
     * Server data for the card: "click" for kind 0, and "button_action" for the other kinds.
     */
    public final JSONObject payload;
    /**
     * Supplies the activity and click tracking. Screens are started through this fragment.
     */
    public final MyDetailsFragment fragment;

    public ProfileShortcutListener(MyDetailsFragment fragment, JSONObject object, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.payload = object;
    }
    @Override
    public final void onClick(android.view.View v) {
        switch (this.kind) {
            case 0:
                JSONObject object = this.payload;
                MyDetailsFragment fragment = this.fragment;
                try {
                    // The click is tracked before the payload is read, so it is counted even when
                    // the payload is invalid.
                    fragment.trackCardClick("matchmaker");
                    // "upgrade" opens the upgrade popup, "old" opens MatchMakerActivity, and any
                    // other value opens NewMatchMakerActivity. A missing "click" field ends the
                    // click.
                    if (object.getString("click").equals("upgrade")) {
                        ((OldBaseActivity) fragment.getActivity()).openUpgradePopup("myprofile", "Android_MyProfile_Matchmaker", "", "", "");
                    } else if (object.getString("click").equals("old")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                        // The older screen receives the text of matchmaker_popup as its content
                        // extra.
                        fragment.startActivity(new Intent(fragment.getActivity(), MatchMakerActivity.class).putExtra("content", object.getString("matchmaker_popup")), bundle);
                    } else {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                        fragment.startActivity(new Intent(fragment.getActivity(), NewMatchMakerActivity.class), bundle2);
                    }
                    return;
                } catch (Exception e) {
                    // This catch covers every Exception, including a failed cast of the activity.
                    // The other kinds catch only JSONException.
                    return;
                }
            case 1:
                JSONObject object2 = this.payload;
                MyDetailsFragment fragment2 = this.fragment;
                try {
                    fragment2.trackCardClick("likesyou");
                    // true opens a fresh LikesYouFragment, and false offers the upgrade from the
                    // profile page instead.
                    if (object2.getBoolean("button_action")) {
                        LikesYouFragment fragment3 = new LikesYouFragment();
                        fragment3.setArguments(new Bundle());
                        ((OldBaseActivity) fragment2.getActivity()).showFragment(fragment3);

                    } else {
                        ((OldBaseActivity) fragment2.getActivity()).openUpgradePopup("myprofile", "Android_LikesYou_MyProfile", "", "", "");
                    }


                } catch (JSONException e2) {
                    // A missing or non-boolean button_action leaves after tracking, with no screen
                    // change.
                    return;
                }
                return;
            // Covers kind 2 and any other value. It follows the same button_action rule as kind 1,
            // but opens VisitorsFragment or the visitors upgrade popup.
            default:
                JSONObject object3 = this.payload;
                MyDetailsFragment fragment4 = this.fragment;
                try {
                    fragment4.trackCardClick("visitors");
                    if (object3.getBoolean("button_action")) {
                        VisitorsFragment fragment5 = new VisitorsFragment();
                        fragment5.setArguments(new Bundle());
                        ((OldBaseActivity) fragment4.getActivity()).showFragment(fragment5);

                    } else {
                        ((OldBaseActivity) fragment4.getActivity()).openUpgradePopup("myprofile", "Android_Visitors_MyProfile", "", "", "");
                    }


                } catch (JSONException e3) {
                }

        }
    }

}
