/*
 * Runs a countdown for the upgrade popup in two styles chosen by mode. Mode 0 drives the coupon
 * timer: it stores the whole seconds left in couponTimeLeft, and at the end either shows the code
 * message or hides the coupon views. Other modes store whole seconds in remainingTimer and write
 * the time into the config's yellow_strip text in place of TimerHere; at the end that text shows
 * 00m 00s.
 */
package app.callbacks2;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import org.json.JSONException;

public final class UpgradeCountdownTimer extends CountDownTimer {
    public final UpgradePopupActivity activity;
    public final int mode;

    public UpgradeCountdownTimer(UpgradePopupActivity activity, long countdownMs, int mode) {
        // Mode 1 ticks every 500 ms, so the same whole-second text is written twice per second;
        // every other mode ticks once per second.
        super(countdownMs, mode == 1 ? 500L : 1000L);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0: {
                UpgradePopupActivity act = activity;
                try {
                    // A missing codemsg key throws and is swallowed, leaving the coupon views as
                    // they were.
                    if (!act.config.getString("codemsg").equals("")) {
                        act.showCodeMessage();
                    } else {
                        act.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        act.findViewById(R.id.coupon_wrap).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            default: {
                UpgradePopupActivity act = activity;
                try {
                    ((TextView) act.findViewById(R.id.expires_txt2)).setText(
                            Html.fromHtml(act.config.getString("yellow_strip").replace("TimerHere", "00m 00s")));
                } catch (JSONException e) {
                    // ignore
                }
                break;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                try {
                    UpgradePopupActivity act = activity;
                    act.couponTimeLeft = millisUntilFinished / 1000L;
                    // Worked example: 3,725,000 ms gives 3725 seconds, which is second 5, minute
                    // 2, hour 1, shown as "01: 02: 05". Hours are taken mod 24, so 25 hours left
                    // show as 01. Under an hour the hour part is dropped, as in "02: 05".
                    int second = (int) (millisUntilFinished / 1000L) % 60;
                    int minute = (int) (millisUntilFinished / 60000L % 60L);
                    int hour = (int) (millisUntilFinished / 3600000L % 24L);
                    if (hour > 0) {
                        ((TextView) act.findViewById(R.id.expires_timer)).setText(
                                String.format("%02d: %02d: %02d", hour, minute, second));
                    } else {
                        ((TextView) act.findViewById(R.id.expires_timer)).setText(
                                String.format("%02d: %02d", minute, second));
                    }
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            default: {
                int totalRemainingSec = (int) (millisUntilFinished / 1000L);
                UpgradePopupActivity act = activity;
                act.remainingTimer = totalRemainingSec;
                int sec = totalRemainingSec % 60;
                int minute = (int) (millisUntilFinished / 60000L % 60L);
                int hour = (int) (millisUntilFinished / 3600000L % 24L);
                String timerText;
                if (hour > 0) {
                    // With the same 3,725,000 ms this gives "01h 02m 05s", which replaces every
                    // TimerHere in yellow_strip. A missing key leaves the text unchanged.
                    timerText = String.format("%02dh %02dm %02ds", hour, minute, sec);
                } else {
                    timerText = String.format("%02dm %02ds", minute, sec);
                }
                try {
                    ((TextView) act.findViewById(R.id.expires_txt2)).setText(
                            Html.fromHtml(act.config.getString("yellow_strip").replace("TimerHere", timerText)));
                } catch (JSONException e) {
                    // ignore
                }
                break;
            }
        }
    }
}
