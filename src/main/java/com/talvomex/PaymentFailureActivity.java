/*
 * Shows a failed-payment popup: the dimmed background fades in, the popup card animates open, and
 * the message becomes a pending-payment notice when the launching intent carries a non-empty
 * "pending_msg" extra. The retry and close buttons each get their own PaymentFailureClick, told
 * apart by the codes 0 and 1. Back press closes the popup through PopupAnimator instead of
 * finishing the activity at once.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import app.callbacks2.PaymentFailureClick;

public class PaymentFailureActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level except 26 (Android 8.0), where the requested
        // orientation is left as it is.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        setContentView(R.layout.old_payment_failed);

        View backgroundView = findViewById(R.id.bg_view);
        final View contentView = findViewById(R.id.popup_view);

        Animation animation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0, 1);
        // The background fade runs for 200 ms, while the card uses the open_popup2 animation.
        animation.setDuration(200);
        backgroundView.startAnimation(animation);


        Animation popup_anim;
        popup_anim = AnimationUtils.loadAnimation(PaymentFailureActivity.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.70f, 1.5f, popup_anim, contentView, popup_anim);

        // Without the extra, or with an empty one, the title and text keep what the layout
        // defines.
        if (getIntent().hasExtra("pending_msg")) {

            if (!getIntent().getExtras().getString("pending_msg").equals("")) {
                ((TextView) findViewById(R.id.popup_title)).setText("Payment pending");
                ((TextView) findViewById(R.id.popup_text)).setText(getIntent().getExtras().getString("pending_msg"));
            }

        }
        findViewById(R.id.retry_btn).setOnClickListener(new PaymentFailureClick(PaymentFailureActivity.this,0));
        findViewById(R.id.close_popup).setOnClickListener(new PaymentFailureClick(PaymentFailureActivity.this,1));
    }

    /**
     * super is not called, so back press does not finish the activity by itself; closing is handed
     * to PopupAnimator with the background and popup views.
     */
    @Override
    public final void onBackPressed() {
        PopupAnimator anim = new PopupAnimator(PaymentFailureActivity.this, 17);
        anim.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(PaymentFailureActivity.this, "Payment failure");
        super.onResume();
    }
}
