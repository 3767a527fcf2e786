/*
 * Handles both taps of the sign-up password screen, one instance per button picked by kind. Every
 * instance shares the screen's passwordVisible flag and passwordEditText. Any kind other than 0
 * takes the submit path.
 */
package signup;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowMobileActivity;
import com.talvomex.login.NewFlowPasswordActivity;

/**
 * The password step: 0 shows or hides the typed password, 1 keeps a password of 6 or more
 * characters as pending_password and opens the mobile step.
 */
public final class PasswordListener implements View.OnClickListener {
    public final NewFlowPasswordActivity activity;
    public final int kind;

    public PasswordListener(NewFlowPasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowPasswordActivity a = activity;
        if (kind == 0) {
            // The flag is flipped before the transformation is chosen, so true means the text is
            // shown plain.
            a.passwordVisible = !a.passwordVisible;
            a.passwordEditText.setTransformationMethod(a.passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after the switch; five typed characters give
            // selection index 5.
            a.passwordEditText.setSelection(a.passwordEditText.getText().length());
            return;
        }
        String password = a.passwordEditText.getText().toString();
        // Only the length is checked, counted in UTF-16 chars. "abcde" (5) is refused with a
        // toast, and "abcdef" (6) passes.
        if (password.length() < 6) {
            Toast.makeText(a, "Password must be at least 6 characters", Toast.LENGTH_SHORT).show();
            return;
        }
        // apply writes in the background, and the next screen is started right after without
        // waiting for it.
        PrefsProvider.getPrefs(a).edit().putString("pending_password", password).apply();
        a.startActivity(new Intent(a, NewFlowMobileActivity.class));
        a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
