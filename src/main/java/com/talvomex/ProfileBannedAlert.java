package com.talvomex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * The older screens' answer to a banned account (success code 10): an alert that cannot be
 * dismissed; OK opens the banned-account screen, which explains and logs out.
 */
public final class ProfileBannedAlert {
    private ProfileBannedAlert() {
    }

    public static void ProfileBanedAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Oops!")
                .setMessage("Your profile has been banned.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> context.startActivity(new Intent(context, UserBannedActivity.class)))
                .show();
    }
}
