/*
 * Drives two countdowns on the payment screen: type 0 writes the remaining time into the
 * yellow_strip text from paymentData, and every other type writes it into the coupon timer and, on
 * finish, swaps the timer for the coupon message. The tick interval is 1000 ms for type 1 and 500
 * ms otherwise, so type 0 updates twice a second.
 */
package app.callbacks2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;

import org.json.JSONException;

public final class SelectPaymentCountDownTimer extends CountDownTimer {
    private final SelectPaymentActivity activity;
    private final int type;

    // type 0: yellow strip countdown; otherwise: coupon countdown

    public SelectPaymentCountDownTimer(SelectPaymentActivity activity, long millisInFuture, int type) {
        super(millisInFuture, type == 1 ? 1000L : 500L);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onTick(long timeRemaining) {
        switch (type) {
            case 0:
                final SelectPaymentActivity activity1 = this.activity;
                // For 3,725,000 ms remaining: 3725 s gives 5 seconds, 62 minutes mod 60 gives 2,
                // and 1 hour, so the strip shows "01h 02m 05s"; with 125,000 ms hours are 0 and it
                // shows "02m 05s". Hours wrap at 24, so 25 hours shows as 01h.
                int totalSeconds = (int) (timeRemaining / 1000) % 60;
                int totalMinutes = (int) (timeRemaining / (1000 * 60) % 60);
                int totalHours = (int) (timeRemaining / (1000 * 60 * 60) % 24);
                String timeString = totalHours > 0 ? String.format("%02dh %02dm %02ds", totalHours, totalMinutes, totalSeconds) : String.format("%02dm %02ds", totalMinutes, totalSeconds);
                try {
                    ((TextView) activity1.findViewById(R.id.expires_txt2)).setText(Html.fromHtml(activity1.paymentData.getString("yellow_strip").replace("TimerHere", timeString)));
                } catch (JSONException ignored) {
                }
                break;
            default:
                try {
                    final int seconds = (int) ((timeRemaining / 1000) % 60);
                    final int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
                    final int hours = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);
                    final Activity activity2 = this.activity;
                    // The same 3,725,000 ms renders as "01: 02: 05"; under an hour the text starts
                    // with a space, as in " 02: 05".
                    if (hours > 0) {
                        ((TextView) activity2.findViewById(R.id.expires_timer)).setText(String.format("%02d: %02d: %02d", hours, minutes, seconds));
                    } else {
                        ((TextView) activity2.findViewById(R.id.expires_timer)).setText(String.format(" %02d: %02d", minutes, seconds));
                    }
                } catch (final Exception ignored) {
                }
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (type) {
            case 0:
                final SelectPaymentActivity activity = this.activity;
                try {
                    ((TextView) activity.findViewById(R.id.expires_txt2)).setText(Html.fromHtml(activity.paymentData.getString("yellow_strip").replace("TimerHere", "00m 00s")));
                } catch (JSONException ignored) {
                }
                break;
            default:
                try {
                    // A non-empty codemsg replaces the timer with the message, rendered as HTML,
                    // and the coupon button; an empty one hides all three views; a missing key
                    // throws JSONException and leaves them unchanged.
                    if (!this.activity.paymentData.getString("codemsg").equals("")) {
                        final SelectPaymentActivity activity1 = this.activity;
                        activity1.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        activity1.findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
                        activity1.findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                        ((TextView) activity1.findViewById(R.id.coupon_msg)).setText(Html.fromHtml(activity1.paymentData.getString("codemsg")));
                    } else {
                        this.activity.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                    }
                    break;
                } catch (JSONException e) {
                }
        }
    }
}
