package signup;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.login.OldStep1Activity;

/** The keyboard's action key on the old registration form: 0 from the name to the password, 1 from the password to the e-mail, 2 from the mobile closes the keyboard. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final OldStep1Activity activity;
    public final int kind;

    public EditorActionListener(OldStep1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                return activity.passwordLayout.getEditText().requestFocus();
            case 1:
                return activity.emailLayout.getEditText().requestFocus();
            case 2:
                view.clearFocus();
                return false;
        }
        return false;
    }
}
