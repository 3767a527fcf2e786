/*
 * Handles taps on the side menu and on popups of the old base activity, with the action number
 * given to the constructor choosing the behaviour. Most actions put a screen fragment into
 * frame_container through showFragment. If a fragment of that class is already there, they only
 * close the drawer. Actions 8 and 10 open their screen only when the mystatus preference is not
 * "0" or when a_2.s, given the prefs, "gender", "" and "male", returns false. Otherwise they send
 * a signed request and leave the outcome to ResponseHandler2. Actions 0 and 4 dismiss popups, 1
 * goes back, and 2 and 3 open the upgrade popup.
 */
package app.callbacks2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONObject;
import signing.RequestSigner;

public final class MenuClickListener2 implements android.view.View.OnClickListener {
    public final int action;
    public final OldBaseActivity activity;

    public MenuClickListener2(OldBaseActivity oldBaseActivity, int i) {
        this.action = i;
        this.activity = oldBaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Shared by the branches that differ only in which fragment class they create: visitors,
        // likes, online users and interest booster.
        Fragment visitorsFragment;
        OldBaseActivity oldBaseActivity = this.activity;
        switch (this.action) {
            case 0:
                int i3 = OldBaseActivity.DEFAULT_FLAG;
                oldBaseActivity.getClass();
                try {
                    // Any exception from dismissing is swallowed, for example a
                    // NullPointerException when currentPopup is null.
                    oldBaseActivity.currentPopup.dismiss();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                int i4 = OldBaseActivity.DEFAULT_FLAG;
                oldBaseActivity.onBackPressed();
                return;
            case 2:
                int i5 = OldBaseActivity.DEFAULT_FLAG;
                // Actions 2 and 3 make the identical call, so both buttons open the upgrade popup
                // with the same source tags.
                this.activity.openUpgradePopup("menu-upgradebtn", "Android_Upgrade_Menu", "", "", "");
                return;
            case 3:
                int i6 = OldBaseActivity.DEFAULT_FLAG;
                this.activity.openUpgradePopup("menu-upgradebtn", "Android_Upgrade_Menu", "", "", "");
                return;
            case 4:
                oldBaseActivity.surveyPopup.dismiss();
                return;
            case 5:
                int i7 = OldBaseActivity.DEFAULT_FLAG;
                // Tapping the item for the screen already shown only closes the drawer and does
                // not create a second copy of the fragment.
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyDetailsFragment) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                MyDetailsFragment myDetailsFragment = new MyDetailsFragment();
                // An empty Bundle is set so that getArguments on the new fragment returns
                // non-null.
                myDetailsFragment.setArguments(new Bundle());
                oldBaseActivity.showFragment(myDetailsFragment);
                return;
            case 6:
                int i8 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingsFragment2) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                SettingsFragment2 settingsFragment2 = new SettingsFragment2();
                settingsFragment2.setArguments(new Bundle());
                oldBaseActivity.showFragment(settingsFragment2);
                return;
            case 7:
                int i9 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof QuickMatchFragment2) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                QuickMatchFragment2 quickMatchFragment2 = new QuickMatchFragment2();
                // Quick match goes through ViewHelper.showSheetFragment instead of showFragment,
                // and it gets no arguments bundle.
                ViewHelper.showSheetFragment(quickMatchFragment2, oldBaseActivity, quickMatchFragment2);
                return;
            case 8:
                // The screen opens when either test holds. For example, mystatus "1" always opens
                // it, whatever the a_2.s call returns.
                if (!oldBaseActivity.prefs.getString("mystatus", "0").equals("0") || !com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                    if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VisitorsFragment) {
                        oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                        return;
                    }
                    visitorsFragment = new VisitorsFragment();
                    visitorsFragment.setArguments(new Bundle());
                    oldBaseActivity.showFragment(visitorsFragment);
                    return;
                }
                try {
                    // In the other case an empty JSON body is signed with the current time. The
                    // request is queued on the application with the activity as second argument,
                    // and ResponseHandler2 actions 2 and 3 receive its success and its error.
                    HashMap sign = new RequestSigner(oldBaseActivity, 7).sign(new JSONObject(), System.currentTimeMillis());
                    ApiRequest8 quackApiRequest = new ApiRequest8(new ResponseHandler2(oldBaseActivity, 2), new ResponseHandler2(oldBaseActivity, 3), sign);
                    ((TalvoMexApplication) oldBaseActivity.getApplication()).submitRequest(quackApiRequest, oldBaseActivity);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 9:
                int i10 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OnlineUsersFragment2) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                visitorsFragment = new OnlineUsersFragment2();
                visitorsFragment.setArguments(new Bundle());
                oldBaseActivity.showFragment(visitorsFragment);
                return;
            case 10:
                // This is the same gate as action 8, but it guards the likes screen.
                if (!oldBaseActivity.prefs.getString("mystatus", "0").equals("0") || !com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                    if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LikesYouFragment) {
                        oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                        return;
                    }
                    visitorsFragment = new LikesYouFragment();
                    visitorsFragment.setArguments(new Bundle());
                    oldBaseActivity.showFragment(visitorsFragment);
                    return;
                }
                try {
                    // The request path mirrors action 8 but routes success and error to
                    // ResponseHandler2 actions 0 and 1.
                    HashMap sign2 = new RequestSigner(oldBaseActivity, 7).sign(new JSONObject(), System.currentTimeMillis());
                    // The extra byte argument picks a different ApiRequest8 constructor from
                    // the one in action 8.
                    ApiRequest8 quackApiRequest2 = new ApiRequest8(new ResponseHandler2(oldBaseActivity, 0), new ResponseHandler2(oldBaseActivity, 1), sign2, (byte) 0);
                    ((TalvoMexApplication) oldBaseActivity.getApplication()).submitRequest(quackApiRequest2, oldBaseActivity);
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 11:
                int i11 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof InboxFragment) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                InboxFragment inboxFragment = new InboxFragment();
                Bundle bundle = new Bundle();
                // Of all the screens opened here, only the inbox gets an argument: deeplink set to
                // false.
                bundle.putBoolean("deeplink", false);
                inboxFragment.setArguments(bundle);
                oldBaseActivity.showFragment(inboxFragment);
                return;
            case 12:
                int i12 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof InterestBoosterFragment) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                visitorsFragment = new InterestBoosterFragment();
                visitorsFragment.setArguments(new Bundle());
                oldBaseActivity.showFragment(visitorsFragment);
                return;
            // Any number without its own case, such as 13 or a negative value, opens the explore
            // screen.
            default:
                int i13 = OldBaseActivity.DEFAULT_FLAG;
                if (oldBaseActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ExploreFragment) {
                    oldBaseActivity.drawerLayout.closeDrawer(oldBaseActivity.mainLayout);
                    return;
                }
                ExploreFragment exploreFragment = new ExploreFragment();
                exploreFragment.setArguments(new Bundle());
                oldBaseActivity.showFragment(exploreFragment);
                return;
        }
    }
}
