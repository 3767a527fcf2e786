/*
 * Keeps one progress dialog in static fields: the constructor stores the Context, progressDialog()
 * closes any showing dialog and shows a new Holo-themed one, and dismissDialog() closes it.
 */
package com.talvomex;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class ProgressDialogView {
    private static Context ctx;
    public static ProgressDialog progressDialog;

    public ProgressDialogView(Context context) {
        ctx = context;
    }

    public static void dismissDialog() {
        progressDialog.dismiss();
    }

    public static void progressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(new ContextThemeWrapper(ctx,android.R.style.Theme_Holo_Dialog));
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");
        progressDialog.show();

    }
}
