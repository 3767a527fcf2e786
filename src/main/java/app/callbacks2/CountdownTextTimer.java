/*
 * Drives a countdown that rewrites a text every 500 ms by putting the remaining time into an HTML
 * template at the "TimerHere" placeholder and rendering it with Html.fromHtml. The constructor's
 * type picks the target. Types 0 and 1 write straight to the TextView passed in. Type 2 looks up
 * the upg_continue_text2 view on the given activity at each tick. When the timer finishes, the
 * placeholder becomes "00m 00s". As with any CountDownTimer, nothing runs until start() is called.
 */
package app.callbacks2;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SmsWillBeSentActivity;

public final class CountdownTextTimer extends CountDownTimer {
    /**
     * Holds a TextView for types 0 and 1 and a SmsWillBeSentActivity for type 2; both are
     * KeyEvent.Callback, so each branch casts the field back to its real class.
     */
    public final KeyEvent.Callback activity;
    public final int type;
    public final String text;

    /**
     * Any type other than 0 or 1 falls into the default branches, which cast the field to
     * SmsWillBeSentActivity, so such a type needs the activity constructor rather than a TextView.
     */
    public CountdownTextTimer(long j, TextView textView, String str, int i) {
        super(j, 500);
        this.type = i;
        this.activity = textView;
        this.text = str;
    }

    @Override
    public final void onFinish() {
        switch (this.type) {
            case 0:
            case 1:
                ((TextView) this.activity).setText(Html.fromHtml(this.text.replace("TimerHere", "00m 00s")));
                return;
            default:
                ((TextView) ((SmsWillBeSentActivity) this.activity).findViewById(R.id.upg_continue_text2)).setText(Html.fromHtml(this.text.replace("TimerHere", "00m 00s")));
                return;
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.type) {
            case 0:
                // Worked example: j = 3,725,000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2
                // minutes and 1 hour, shown as "01h 02m 05s". Under an hour the hour part is
                // dropped. Hours wrap at 24, so whole days never appear.
                int i=(int)(j/1000)%60;
                int i2=(int)((j/60000)%60);
                int i3=(int)((j/3600000)%24);
                ((TextView) this.activity).setText(Html.fromHtml(this.text.replace("TimerHere",i3 > 0 ? String.format("%02dh %02dm %02ds",Integer.valueOf(i3),Integer.valueOf(i2),Integer.valueOf(i)):String.format("%02dm %02ds",Integer.valueOf(i2),Integer.valueOf(i)))));
                return;
            case 1:
                int i4=(int)(j/1000)%60;
                int i5=(int)((j/60000)%60);
                int i6=(int)((j/3600000)%24);
                ((TextView) this.activity).setText(Html.fromHtml(this.text.replace("TimerHere",i6 > 0 ? String.format("%02dh %02dm %02ds",Integer.valueOf(i6),Integer.valueOf(i5),Integer.valueOf(i4)):String.format("%02dm %02ds",Integer.valueOf(i5),Integer.valueOf(i4)))));
                return;
            default:
                SmsWillBeSentActivity smsWillBeSentActivity=(SmsWillBeSentActivity) this.activity;
                TextView textView=(TextView) smsWillBeSentActivity.findViewById(R.id.upg_continue_text2);
                int i10 = SmsWillBeSentActivity.NO_FLAGS;
                smsWillBeSentActivity.getClass();
                int i7=(int)(j/1000)%60;
                int i8=(int)((j/60000)%60);
                int i9=(int)((j/3600000)%24);
                // Unlike types 0 and 1, the under-an-hour text here starts with a space, e.g. "
                // 02m 05s".
                textView.setText(Html.fromHtml(this.text.replace("TimerHere",i9 > 0 ? String.format("%02dh %02dm %02ds",Integer.valueOf(i9),Integer.valueOf(i8),Integer.valueOf(i7)):String.format(" %02dm %02ds",Integer.valueOf(i8),Integer.valueOf(i7)))));
                return;
        }
    }

    /**
     * Always builds a type 2 timer, which writes into the activity's upg_continue_text2 view.
     */
    public CountdownTextTimer(SmsWillBeSentActivity smsWillBeSentActivity, long j2, String str2) {
        super(j2, 500);
        this.type = 2;
        this.activity = smsWillBeSentActivity;
        this.text = str2;
    }
}
