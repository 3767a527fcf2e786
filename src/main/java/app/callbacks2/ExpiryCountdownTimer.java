/*
 * Counts down to an expiry on a payment screen and writes the time left into a text view of the
 * activity it holds. Mode 0 fills the time into the HTML template stored under the config key
 * yellow_strip by replacing the token TimerHere. Other modes show a bare colon-separated clock
 * instead. When the countdown ends, mode 0 shows zero time. Other modes swap the timer area for
 * the codemsg text and its button, or hide all three views when that text is empty. A key missing
 * from paymentConfig leaves the views as they were.
 */
package app.callbacks2;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class ExpiryCountdownTimer extends CountDownTimer
{
    /**
     * Set once at construction. It picks the tick interval and the views that onTick and onFinish
     * update: 0 uses the strip template, any other value uses the stand-alone timer.
     */
    public final int mode;
    public final NewSelectPaymentActivity activity;

    // mode 1 ticks every second, any other mode every half second
    public ExpiryCountdownTimer(NewSelectPaymentActivity activity, long millisInFuture, int mode) {
        super(millisInFuture, mode == 1 ? 1000 : 500);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                NewSelectPaymentActivity activity = this.activity;
                // Splits the time left into clock fields. Hours wrap at 24, so 90,061,000 ms (25 h
                // 1 m 1 s) shows as 01h 01m 01s. The hour part is dropped when it is zero, so
                // 125,000 ms gives 02m 05s.
                int s = (int) (millisUntilFinished / 1000) % 60;
                int m = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int h = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                String expireTime = h > 0 ? String.format("%02dh %02dm %02ds", h, m, s) : String.format("%02dm %02ds", m, s);
                try {
                    ((TextView) activity.findViewById(R.id.expires_txt2)).setText(Html.fromHtml(activity.paymentConfig.getString("yellow_strip").replace("TimerHere", expireTime)));
                } catch (JSONException successonly) {
                }
                break;
            default:
                final NewSelectPaymentActivity context = this.activity;
                try {
                    int sec = (int) (millisUntilFinished / 1000) % 60;
                    int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hrs = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                    // Uses the same split as mode 0 but formats it as a clock. Under an hour the
                    // text starts with a space, so 65,000 ms gives " 01: 05".
                    if (hrs > 0) {
                        ((TextView) context.findViewById(R.id.expires_timer)).setText(String.format("%02d: %02d: %02d", hrs, min, sec));
                    } else {
                        ((TextView) context.findViewById(R.id.expires_timer)).setText(String.format(" %02d: %02d", min, sec));
                    }
                } catch (Exception successonly) {
                }
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                NewSelectPaymentActivity activity = this.activity;
                try {
                    ((TextView) activity.findViewById(R.id.expires_txt2)).setText(Html.fromHtml(activity.paymentConfig.getString("yellow_strip").replace("TimerHere", "00m 00s")));
                } catch (JSONException successonly) {
                }
                break;
            default:
                final NewSelectPaymentActivity context = this.activity;
                try {
                    // A missing codemsg key throws JSONException, which is swallowed, so the views
                    // keep their last state.
                    if (!context.paymentConfig.getString("codemsg").equals("")) {
                        context.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        context.findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
                        context.findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                        ((TextView) context.findViewById(R.id.coupon_msg)).setText(Html.fromHtml(context.paymentConfig.getString("codemsg")));
                    } else {
                        context.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        context.findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                        context.findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                break;
        }
    }
}
