/*
 * Click handler that closes a PopupWindow. The mode chooses a branch, but every branch's only
 * visible effect is dismissing the popup.
 */
package app.callbacks2;

import android.view.View;
import android.widget.PopupWindow;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;

/**
 * Both fields are fixed at construction; mode only decides whether dismiss runs inside a try
 * block.
 */
public final class PopupDismissListener implements View.OnClickListener {
    public final int mode;
    public final PopupWindow popup;

    public PopupDismissListener(PopupWindow popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // Assigned only in modes 0 and 2, from the DEFAULT_FLAG of NewBaseActivity and
        // OldBaseActivity respectively. It is not read afterward.
        int defaultFlag;
        switch (this.mode) {
            case 0:
                defaultFlag = NewBaseActivity.DEFAULT_FLAG;
                // Any exception from dismiss is swallowed here, as in modes 2, 5 to 9 and default.
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 1:
                // Modes 1, 3 and 4 call dismiss without a try, so any exception it throws reaches
                // the click dispatcher.
                popup.dismiss();
                break;
            case 2:
                defaultFlag = OldBaseActivity.DEFAULT_FLAG;
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 3:
                popup.dismiss();
                break;
            case 4:
                popup.dismiss();
                break;
            case 5:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 6:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 7:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 8:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            case 9:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
            // Any mode above 9 or below 0 dismisses inside a try, the same as modes 5 to 9.
            default:
                try {
                    popup.dismiss();
                } catch (Exception e) {

                }
                break;
        }
    }
}
