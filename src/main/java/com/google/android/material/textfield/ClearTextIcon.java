package com.google.android.material.textfield;

import android.view.View;
import android.widget.EditText;

import app.login.ViewClickDispatcher;

/**
 * App-side clear-text icon of a text field (not part of Material): a tap on the icon
 * (ViewClickDispatcher kind 23) empties the field i, then p() shows the icon only while the
 * field holds text.
 */
public final class ClearTextIcon {
    public final View icon;
    public final EditText i;

    public ClearTextIcon(View icon, EditText i) {
        this.icon = icon;
        this.i = i;
        icon.setOnClickListener(new ViewClickDispatcher(this, 23));
    }

    public void p() {
        icon.setVisibility(i.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
