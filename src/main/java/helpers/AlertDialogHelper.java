package helpers;

import android.app.Dialog;
import android.content.Context;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;

/** Builds an app dialog: callers fill params (an AlertDialogBuilder) and the two button listeners, then create it. */
public final class AlertDialogHelper {
    public final Object params;
    public Object positiveListener;
    public Object negativeListener;

    public AlertDialogHelper(Context context) {
        this.params = new AlertDialogBuilder(context);
    }

    public Dialog create() {
        AlertDialogBuilder builder = (AlertDialogBuilder) params;
        builder.positiveListener = positiveListener;
        builder.negativeListener = negativeListener;
        return new CustomDialog(builder);
    }
}
