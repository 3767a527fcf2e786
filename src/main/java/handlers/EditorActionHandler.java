package handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.login.Step1Activity;

/** The keyboard's action key on the old sign-up form: 0 from the name moves to the password, 1 from the password to the e-mail. */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Step1Activity activity;
    public final int kind;

    public EditorActionHandler(Step1Activity activity, int kind) {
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
        }
        return false;
    }
}
