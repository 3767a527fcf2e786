package com.google.android.material.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

import app.login.ViewClickDispatcher;

/**
 * App-side drop-down icon of a picker field (not part of Material): a tap on the icon
 * (ViewClickDispatcher kind 24) opens the field's list, or closes it when it is open.
 */
public final class j {
    public final AutoCompleteTextView field;

    public j(View icon, AutoCompleteTextView field) {
        this.field = field;
        icon.setOnClickListener(new ViewClickDispatcher(this, 24));
    }

    public void t() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
    }
}
