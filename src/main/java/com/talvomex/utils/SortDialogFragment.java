/*
 * Bottom sheet for choosing a sort order: it inflates the sorting layout, checks the radio button
 * matching the "sorting" argument, and lets a SortOptionListener broadcast a new choice and
 * dismiss the dialog.
 */
package com.talvomex.utils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvomex.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SortDialogFragment extends BottomSheetDialogFragment {
    public String sortOrder;

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.old_sorting_popup_b, null);
        RadioGroup radioGroup = view.findViewById(R.id.sort_radiogroup);

        // A non-null "sorting" argument is required or equals throws; any value other than
        // "location" or "new_users" checks the default option.
        sortOrder = getArguments().getString("sorting");
        if (sortOrder.equals("location")) {
            ((RadioButton) view.findViewById(R.id.sort_location)).setChecked(true);
        }
        else if (sortOrder.equals("new_users")) {
            ((RadioButton) view.findViewById(R.id.sort_newusers)).setChecked(true);
        }
        else {
            ((RadioButton) view.findViewById(R.id.sort_default)).setChecked(true);
        }

        // Attached after the initial check, so restoring the current order sends no broadcast.
        radioGroup.setOnCheckedChangeListener(new SortOptionListener(this, dialog));
        // The view gets a parent only once set as content, so the transparent background step must
        // follow.
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }
}
