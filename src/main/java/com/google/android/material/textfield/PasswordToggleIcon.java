package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.login.ViewClickDispatcher;

/**
 * App-side show/hide icon of a password field (not part of Material; v_2 in this package is
 * another class): a tap on the icon (ViewClickDispatcher kind 25) masks or unmasks the field f,
 * then p() marks the icon selected while the text is shown.
 */
public final class PasswordToggleIcon {
    public final View icon;
    public final EditText f;

    public PasswordToggleIcon(View icon, EditText f) {
        this.icon = icon;
        this.f = f;
        icon.setOnClickListener(new ViewClickDispatcher(this, 25));
    }

    public void p() {
        icon.setSelected(!(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
