/*
 * Handles clicks on the account screen, with the constructor's mode choosing the action. Mode 0
 * opens the account-management screen, filled from the activity's accountInfo JSON. Mode 1 goes
 * back, mode 2 logs out to the landing screen, and any other mode opens the password-change
 * screen. The mode is fixed for each instance, and onClick switches on it every time.
 */
package app.callbacks2;

import android.content.Intent;

public final class AccountClickListener implements android.view.View.OnClickListener {
    /**
     * Set once in the constructor. Any value other than 0, 1 or 2 falls to the password-change
     * branch.
     */
    public final int mode;
    public final com.talvomex.AccountActivity activity;

    public AccountClickListener(com.talvomex.AccountActivity accountActivity, int i) {
        this.mode = i;
        this.activity = accountActivity;
    }

    public final void onClick(android.view.View view) {
        int i = this.mode;
        com.talvomex.AccountActivity accountActivity = this.activity;
        switch (i) {
            case 0:
                accountActivity.getClass();
                try {
                    // The options bundle slides the new screen in with open_popup and gives the
                    // current screen no exit animation (0).
                    android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(accountActivity, com.talvomex.R.anim.open_popup, 0).toBundle();
                    // getString and getInt throw JSONException when their key is missing, and that
                    // aborts the whole launch. The optString and optInt keys fall back to defaults
                    // instead. under_deletion is true only when delete_profile_status is above 0,
                    // so a missing status gives false.
                    accountActivity.startActivity(new android.content.Intent(accountActivity, com.talvomex.ManageAccountActivity.class).putExtra("testimonials", accountActivity.accountInfo.getString("testimonials_new")).putExtra("delete_profile_info", accountActivity.accountInfo.getString("delete_profile_info")).putExtra("deactivate_text", accountActivity.accountInfo.getString("deactivate_text")).putExtra("edit_name_url", accountActivity.accountInfo.getString("edit_name_url")).putExtra("edit_dob_url", accountActivity.accountInfo.optString("edit_dob_url")).putExtra("edit_dob_status", accountActivity.accountInfo.optInt("edit_dob_status")).putExtra("edit_mobile_url", accountActivity.accountInfo.getString("edit_mobile_url")).putExtra("show_delete_account", accountActivity.accountInfo.optInt("show_delete_account")).putExtra("under_deletion", accountActivity.accountInfo.optInt("delete_profile_status") > 0).putExtra("delete_txt", accountActivity.accountInfo.optString("delete_text")).putExtra("delete_days", accountActivity.accountInfo.getInt("delete_days")).putExtra("total_days", accountActivity.accountInfo.getInt("reg_delete_days")), bundle);
                    return;
                } catch (org.json.JSONException unused) {
                    return;
                }
            case 1:
                accountActivity.onBackPressed();
                return;
            case 2:
                ((com.talvomex.TalvoMexApplication) accountActivity.getApplication()).trackLogout("physical_logout");
                // CLEAR_TOP together with finishAffinity below removes this activity and the ones
                // under it in the task, so pressing back on the landing screen does not return to
                // the account pages.
                accountActivity.startActivity(new android.content.Intent(accountActivity, com.talvomex.login.NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                accountActivity.finishAffinity();
                // Called after startActivity and finishAffinity so it sets the transition for this
                // switch.
                accountActivity.overridePendingTransition(com.talvomex.R.anim.pull_in_left, com.talvomex.R.anim.push_out_right);
                return;
            default:
                accountActivity.getClass();
                // Unlike mode 0, this branch reads no JSON, so it always opens the password screen
                // with the same popup animation.
                android.os.Bundle bundle2 = android.app.ActivityOptions.makeCustomAnimation(accountActivity, com.talvomex.R.anim.open_popup, 0).toBundle();
                accountActivity.startActivity(new android.content.Intent(accountActivity, com.talvomex.ChangePasswordActivity.class), bundle2);
                return;
        }
    }
}
