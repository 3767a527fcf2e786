/*
 * Handles clicks on PaymentFailureRazorpayUpiSuggestActivity. Mode 0 goes back, while mode 1 and
 * any other mode mark one of two UPI options as selected, return the choice with RESULT_OK and
 * close the popup through PopupAnimator.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.PaymentFailureRazorpayUpiSuggestActivity;
import com.talvomex.R;

import popup.PopupAnimator;

public final class UpiSuggestClickListener implements View.OnClickListener {

    private final int mode;
    private final PaymentFailureRazorpayUpiSuggestActivity activity;

    public UpiSuggestClickListener(PaymentFailureRazorpayUpiSuggestActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                PaymentFailureRazorpayUpiSuggestActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            case 1: {
                PaymentFailureRazorpayUpiSuggestActivity thisAct = activity;
                // Mode 1 gives pay_upi the selected background and select_upi_btn the plain one,
                // and returns the method "collect". The default mode swaps the two backgrounds and
                // returns "intent".
                thisAct.findViewById(R.id.select_upi_btn).setBackground(thisAct.getDrawable(R.drawable.upi_bg));
                thisAct.findViewById(R.id.pay_upi).setBackground(thisAct.getDrawable(R.drawable.upi_select_bg));

                Intent i = new Intent();
                i.putExtra("method", "collect");
                // The result is set before the close animation starts, so it is already in place
                // whenever the activity finishes.
                thisAct.setResult(Activity.RESULT_OK, i);

                new PopupAnimator(thisAct, 17)
                        .closePopup(thisAct.findViewById(R.id.bg_view), thisAct.findViewById(R.id.popup_view));

                break;
            }

            default: {
                PaymentFailureRazorpayUpiSuggestActivity thisAct = activity;
                thisAct.findViewById(R.id.pay_upi).setBackground(thisAct.getDrawable(R.drawable.upi_bg));
                thisAct.findViewById(R.id.select_upi_btn).setBackground(thisAct.getDrawable(R.drawable.upi_select_bg));

                Intent i = new Intent();
                i.putExtra("method", "intent");
                thisAct.setResult(Activity.RESULT_OK, i);

                new PopupAnimator(thisAct, 17)
                        .closePopup(thisAct.findViewById(R.id.bg_view), thisAct.findViewById(R.id.popup_view));

                break;
            }
        }
    }
}
