/*
 * Makes a link span that, when tapped, shows the activity's full warningText in its TextView with
 * no line limit or ellipsis, and paints the link blue without an underline.
 */
package app.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talvomex.login.WarningActivity;

public final class ExpandTextSpan extends ClickableSpan {

    public final WarningActivity activity;
    public final TextView textView;

    public ExpandTextSpan(WarningActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        TextView tv = this.textView;
        tv.setMaxLines(Integer.MAX_VALUE);
        tv.setEllipsize(null);
        tv.setText(activity.warningText);
        // Clearing the movement method stops the expanded text from handling further link taps.
        tv.setMovementMethod(null);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(Color.parseColor("#5394e4"));
        textPaint.setUnderlineText(false);
    }
}
