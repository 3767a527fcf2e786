/*
 * Click handler for a request-sent popup. Mode 0 closes the popup with PopupAnimator's animation
 * on its background and popup views; any other mode closes it through the back action.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.R;
import com.talvomex.RequestSentPopup;

import popup.PopupAnimator;

public final class RequestSentClickListener implements View.OnClickListener
{
    public final RequestSentPopup popup;
    public final int mode;

    public RequestSentClickListener(RequestSentPopup popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                final RequestSentPopup owner = popup;
                // Both views must exist in the popup's layout. The value 17 is passed to
                // PopupAnimator unchanged.
                new PopupAnimator(owner, 17).closePopup(owner.findViewById(R.id.bg_view), owner.findViewById(R.id.popup_view));
                break;
            }

            default: {
                popup.onBackPressed();
                break;
            }
        }
    }
}
