/*
 * Clears a field's validation feedback as the user edits the old registration form, one instance
 * per field picked by kind. Only afterTextChanged does any work, and kinds other than 0 and 1 do
 * nothing.
 */
package signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.OldStep1Activity;

/** Typing in the old registration form: 0 the e-mail and 1 the mobile field lose their earlier error and marks until checked again. */
public final class SimpleTextWatcher implements TextWatcher {
    public final OldStep1Activity activity;
    public final int kind;

    public SimpleTextWatcher(OldStep1Activity activity, int kind) {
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
        // Runs after every edit, whatever changed, so each keystroke hides the marks again.
        switch (kind) {
            case 0:
                // The error and both marks are hidden together, so neither the green nor the red
                // mark survives an edit; the mobile branch does the same for its three views.
                activity.findViewById(R.id.email_error).setVisibility(View.GONE);
                activity.findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                activity.findViewById(R.id.email_cross_red).setVisibility(View.GONE);
                return;
            case 1:
                activity.findViewById(R.id.mobile_error).setVisibility(View.GONE);
                activity.findViewById(R.id.mobile_cross_green).setVisibility(View.GONE);
                activity.findViewById(R.id.mobile_cross_red).setVisibility(View.GONE);
                return;
        }
    }
}
