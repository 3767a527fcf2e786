/*
 * Dispatches clicks on the manage-account screen by the kind given at construction. The actions
 * are going back, going home, dismissing the popup window, showing the account popup, and opening
 * the popups or screens for mobile, name, date of birth and deletion. The can't-change popups and
 * the date-of-birth and deletion screens open with the open_popup animation, while the
 * change-mobile and change-name popups open with none. Edit URLs and texts are copied from the
 * activity's own launch extras, so a launch without extras makes getExtras() return null and those
 * clicks throw.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.CantChangeDOBPopup;
import com.talvomex.CantChangeMobilePopup;
import com.talvomex.CantChangeNamePopup;
import com.talvomex.CantDeleteActivity;
import com.talvomex.ChangeDOBPopup;
import com.talvomex.ChangeMobilePopup;
import com.talvomex.ChangeNamePopup;
import com.talvomex.DeleteAccountActivity;
import com.talvomex.ManageAccountActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.UnderDeletionActivity;
import com.talvomex.utils.StorageManager;

public final class ManageAccountClickHandler implements View.OnClickListener {

    public final int kind;

    public final ManageAccountActivity activity;

    /**
     * Kind 2 and any value above 10 both only dismiss popupWindow; values 0 to 10 each have their
     * own branch.
     */
    public ManageAccountClickHandler(ManageAccountActivity manageAccountActivity, int i) {
        this.kind = i;
        this.activity = manageAccountActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ManageAccountActivity manageAccountActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.onBackPressed();
                return;
            case 1:
                int i3 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                // Same home routing as other screens: the stored bottom_menu_design flag picks
                // NewBaseActivity or OldBaseActivity, and CLEAR_TOP drops the activities above it.
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                manageAccountActivity.finish();
                manageAccountActivity.overridePendingTransition(0, 0);
                return;
            case 2:
                // Requires popupWindow to exist already; the default branch at the end does the
                // same thing.
                manageAccountActivity.popupWindow.dismiss();
                return;
            case 3:
                int i4 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                try {
                    // Exceptions thrown while showing the account popup are swallowed, so a failed
                    // click does nothing.
                    manageAccountActivity.showAccountPopup();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 4:
                int i5 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                // Each popup gets its enter animation through an ActivityOptions bundle passed to
                // startActivity; 0 as the exit animation leaves this screen still.
                Bundle bundle = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, CantChangeMobilePopup.class), bundle);
                return;
            case 5:
                int i6 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(manageAccountActivity, 0, 0).toBundle();
                // edit_mobile_url is forwarded from the launch extras as is, or as null if that
                // key is absent.
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, ChangeMobilePopup.class).putExtra("edit_mobile_url", manageAccountActivity.getIntent().getExtras().getString("edit_mobile_url")), bundle2);
                return;
            case 6:
                int i7 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                Bundle bundle3 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, CantChangeNamePopup.class), bundle3);
                return;
            case 7:
                int i8 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                Bundle bundle4 = ActivityOptions.makeCustomAnimation(manageAccountActivity, 0, 0).toBundle();
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, ChangeNamePopup.class).putExtra("edit_name_url", manageAccountActivity.getIntent().getExtras().getString("edit_name_url")), bundle4);
                return;
            case 8:
                int i9 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                Bundle bundle5 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, CantChangeDOBPopup.class), bundle5);
                return;
            case 9:
                int i10 = ManageAccountActivity.DEFAULT_INT;
                manageAccountActivity.getClass();
                Bundle bundle6 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                manageAccountActivity.startActivity(new Intent(manageAccountActivity, ChangeDOBPopup.class).putExtra("edit_dob_url", manageAccountActivity.getIntent().getExtras().getString("edit_dob_url")), bundle6);
                return;
            case 10:
                // Deletion checks three cases in order. A positive deleteDays, for example 3,
                // opens the can't-delete screen with deleteDays and totalDays. Otherwise an
                // account already under deletion shows its delete text, and otherwise the delete
                // screen starts for a result.
                if (manageAccountActivity.deleteDays > 0) {
                    Bundle bundle7 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                    manageAccountActivity.startActivity(new Intent(manageAccountActivity, CantDeleteActivity.class).putExtra("delete_days", manageAccountActivity.deleteDays).putExtra("total_days", manageAccountActivity.totalDays), bundle7);
                    return;
                } else if (manageAccountActivity.underDeletion) {
                    Bundle bundle8 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                    manageAccountActivity.startActivity(new Intent(manageAccountActivity, UnderDeletionActivity.class).putExtra("delete_txt", manageAccountActivity.getIntent().getExtras().getString("delete_txt")), bundle8);
                    return;
                } else {
                    Bundle bundle9 = ActivityOptions.makeCustomAnimation(manageAccountActivity, R.anim.open_popup, 0).toBundle();
                    // 54321 is the request code that Android hands back with this screen's result
                    // to the activity's onActivityResult; the testimonials and delete_profile_info
                    // extras are forwarded from the launch intent.
                    manageAccountActivity.startActivityForResult(new Intent(manageAccountActivity, DeleteAccountActivity.class).putExtra("testimonials", manageAccountActivity.getIntent().getExtras().getString("testimonials")).putExtra("delete_profile_info", manageAccountActivity.getIntent().getExtras().getString("delete_profile_info")), 54321, bundle9);
                    return;
                }
            default:
                manageAccountActivity.popupWindow.dismiss();
                return;
        }
    }
}
