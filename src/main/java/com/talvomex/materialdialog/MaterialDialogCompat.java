package com.talvomex.materialdialog;

import android.app.AlertDialog;
import android.content.Context;

/** The AlertDialog.Builder way of making the app's dialogs (title, message, buttons, items). */
public final class MaterialDialogCompat {
    private MaterialDialogCompat() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
