/*
 * Closes the payment-failure popup when one of its buttons is tapped. A PopupAnimator animates the
 * background and popup views out. Kind 0 and every other kind make the same close call.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.PaymentFailureActivity;
import com.talvomex.R;

import popup.PopupAnimator;

public final class PaymentFailureClick implements View.OnClickListener {
    public final PaymentFailureActivity activity;
    public final int kind;

    public PaymentFailureClick(PaymentFailureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        final PaymentFailureActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int code = PaymentFailureActivity.DEFAULT_CODE;
                activity.getClass();
                // Both views are looked up by id on each tap and passed together to closePopup,
                // background first and panel second.
                new PopupAnimator(activity, 17).closePopup(activity.findViewById(R.id.bg_view), activity.findViewById(R.id.popup_view));
                return;
            }
            default:
                break;
        }
        int code = PaymentFailureActivity.DEFAULT_CODE;
        activity.getClass();
        new PopupAnimator(activity, 17).closePopup(activity.findViewById(R.id.bg_view), activity.findViewById(R.id.popup_view));
    }
}
