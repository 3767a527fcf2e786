/*
 * Handles taps on the payment-failure screen, where the int given at construction picks the
 * branch: 0 sends a back press to the activity, and any other value records an OK result naming
 * "other" as the package and then animates the popup closed.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.PaymentFailureUpiSuggestActivity;
import com.talvomex.R;

import popup.PopupAnimator;

public final class PaymentFailureClickListener implements View.OnClickListener {
    private final PaymentFailureUpiSuggestActivity activity;
    private final int action;

    // action 0: go back; otherwise: return "other" as the chosen package and close the popup

    public PaymentFailureClickListener(PaymentFailureUpiSuggestActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int c = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.onBackPressed();
                break;
            default:
                c = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                Intent intent = new Intent();
                intent.putExtra("package_name", "other");
                // setResult only stores the result; the caller receives package_name "other" once
                // the activity finishes.
                this.activity.setResult(Activity.RESULT_OK, intent);
                new PopupAnimator(this.activity, 17).closePopup(this.activity.findViewById(R.id.bg_view), this.activity.findViewById(R.id.popup_view));
                break;
        }
    }
}
