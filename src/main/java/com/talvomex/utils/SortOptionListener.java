/*
 * Reacts to a checked option in the sort sheet: each of the three known ids sends a "bottom_sheet"
 * broadcast whose "select" extra is "default", "location" or "new_users", and then the dialog is
 * dismissed.
 */
package com.talvomex.utils;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.talvomex.R;

public final class SortOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final SortDialogFragment sortDialog;
    public final Dialog dialog;

    public SortOptionListener(SortDialogFragment sortDialog, Dialog dialog) {
        this.sortDialog = sortDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = sortDialog;
        switch(checkedId) {
            case R.id.sort_default: {
                // setPackage restricts delivery to receivers within the com.talvomex package.
                sortDialog.getContext().sendBroadcast(new Intent("bottom_sheet").putExtra("select", "default").setPackage("com.talvomex"));
                break;
            }
            case R.id.sort_location: {
                sortDialog.getContext().sendBroadcast(new Intent("bottom_sheet").putExtra("select", "location").setPackage("com.talvomex"));
                break;
            }
            case R.id.sort_newusers: {
                sortDialog.getContext().sendBroadcast(new Intent("bottom_sheet").putExtra("select", "new_users").setPackage("com.talvomex"));
                break;
            }
            // An unknown id sends no broadcast.
            default: {
                fragment.getClass();
            }
        }

        // Runs after every case, including an unknown id, so any check closes the sheet.
        dialog.dismiss();
    }
}
