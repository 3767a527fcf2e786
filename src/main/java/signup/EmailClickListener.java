/*
 * Both buttons of the e-mail step read the same trimmed text field, and the kind picks what
 * happens.
 */
package signup;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowEmailActivity;
import com.talvomex.login.NewFlowNameActivity;

/**
 * The e-mail step: 0 completes the typed name with the suggested "@gmail.com", 1 keeps a valid
 * address as pending_email and opens the name step (an invalid one shows the error).
 */
public final class EmailClickListener implements View.OnClickListener {
    public final NewFlowEmailActivity activity;
    public final int kind;

    public EmailClickListener(NewFlowEmailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowEmailActivity a = activity;
        String email = a.et_email.getEditText().getText().toString().trim();
        if (kind == 0) {
            a.et_email.getEditText().setText(email.split("@")[0] + "@gmail.com");
            // This moves the cursor to the end, so typing continues after the suggestion.
            a.et_email.getEditText().setSelection(a.et_email.getEditText().getText().length());
            return;
        }
        // The address is checked against the platform's EMAIL_ADDRESS pattern, using the trimmed
        // text.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            a.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
            ((TextView) a.findViewById(R.id.error_email)).setText("Please enter a valid email");
            return;
        }
        // The error is hidden again, so returning to this step does not show an old message.
        a.findViewById(R.id.error_email).setVisibility(View.GONE);
        PrefsProvider.getPrefs(a).edit().putString("pending_email", email).apply();
        a.startActivity(new Intent(a, NewFlowNameActivity.class));
        a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
