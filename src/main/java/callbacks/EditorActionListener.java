package callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.MobileSignupActivity;

/**
 * The keyboard action of the mobile sign-up form's fields, by kind: 0 the mobile number and 1 the
 * first name go on to the next field (e-mail, password); 2 the password submits the form.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final MobileSignupActivity activity;
    public final int kind;

    public EditorActionListener(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                activity.emailLayout.getEditText().requestFocus();
                return true;
            case 1:
                activity.passwordLayout.getEditText().requestFocus();
                return true;
            default:
                activity.findViewById(R.id.go).performClick();
                return true;
        }
    }
}
