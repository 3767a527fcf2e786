/*
 * Resets the old sign-up form's e-mail field after each edit: the check result shown for an
 * earlier address, whether a message or a tick, is hidden and the border turns grey.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.Step1Activity;

/** Typing in the old sign-up form's e-mail field (kind 27): its earlier error and marks are cleared until it is checked again. */
public final class TextChangeHandler implements TextWatcher {
    public final Step1Activity activity;
    public final int kind;

    public TextChangeHandler(Step1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The e-mail check reply shows some of these views, the message and mark for a taken
        // address or the tick for a free one; all four are hidden, whichever was shown.
        activity.findViewById(R.id.email_mand).setVisibility(View.GONE);
        activity.findViewById(R.id.email_tick).setVisibility(View.GONE);
        activity.findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
        activity.findViewById(R.id.step1_email_tick).setVisibility(View.GONE);
        activity.emailLayout.setBackground(activity.getDrawable(R.drawable.et_border_grey));
    }
}
