package handlers;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowEmailErrorActivity;
import com.talvomex.login.NewFlowMobileActivity;

/**
 * Next of the e-mail error step (29): a valid address replaces pending_email and the mobile step
 * opens again to send the sign-up once more; an invalid one shows the error.
 */
public final class EmailErrorClickListener implements View.OnClickListener {
    public final NewFlowEmailErrorActivity activity;
    public final int kind;

    public EmailErrorClickListener(NewFlowEmailErrorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowEmailErrorActivity a = activity;
        String email = a.et_email.getEditText().getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ((TextView) a.findViewById(R.id.error_email)).setText("Please enter a valid email");
            return;
        }
        PrefsProvider.getPrefs(a).edit().putString("pending_email", email).apply();
        a.startActivity(new Intent(a, NewFlowMobileActivity.class).putExtra("from", "email_error"));
        a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        a.finish();
    }
}
