package dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The settings of one app dialog, read by CustomDialog when it is built: title and text, an
 * optional custom view, the button texts and colours, what the buttons do, and whether the
 * dialog can be cancelled. A button action is a DialogInterface.OnClickListener or a Runnable.
 */
public class AlertDialogBuilder {
    public final Context context;
    public CharSequence title;
    public CharSequence content;
    public CharSequence message;
    public CharSequence description;
    public View customView;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public int positiveColor;
    public int negativeColor;
    public Object callback;
    public Object positiveListener;
    public Object negativeListener;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /** Whether a button press also closes the dialog. */
    public boolean autoDismiss = true;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** Inflates the layout as the dialog's custom view. */
    public AlertDialogBuilder customView(int layoutId) {
        this.customView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public AlertDialogBuilder setCustomView(int layoutId) {
        return customView(layoutId);
    }

    public AlertDialogBuilder setLayout(int layoutId) {
        return customView(layoutId);
    }
}
