package com.talvomex;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks2.PaymentDialogClickListener;
import popup.PopupAnimator;

/**
 * Tells the user a payment went through; both buttons close it with the popup animation.
 */
public class PaymentSuccessActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success_popup);
        findViewById(R.id.close_popup).setOnClickListener(new PaymentDialogClickListener(this, 0));
        findViewById(R.id.ok_btn).setOnClickListener(new PaymentDialogClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
