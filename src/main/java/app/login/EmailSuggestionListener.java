/*
 * Completes the login email field from a tapped suggestion row. The text before the first "@" of
 * the stored email is joined with the row's suggestion text and written into NewLoginActivity's
 * email field. The cursor is then moved to the end.
 */
package app.login;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.login.NewLoginActivity;

public final class EmailSuggestionListener implements View.OnClickListener {
    public final int kind;
    public final ActivityTextWatcher owner;
    public final CharSequence email;
    public final View view;

    public EmailSuggestionListener(ActivityTextWatcher owner, CharSequence email, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.email = email;
        this.view = view;
    }

    @Override 
    public final void onClick(View view) {
        // Kind 0 and every other kind do the same work.
        switch (this.kind) {
            case 0:
                CharSequence email = this.email;
                View view2 = this.view;
                NewLoginActivity loginActivity = (NewLoginActivity) this.owner.target;
                try {
                    loginActivity.emailLayout.getEditText().setText(email.toString().split("@")[0] + ((TextView) view2.findViewById(R.id.upi_suggestion)).getText().toString());
                    // Places the cursor after the last character so typing continues at the end of
                    // the completed address.
                    loginActivity.emailLayout.getEditText().setSelection(loginActivity.emailLayout.getEditText().getText().toString().length());
                    return;
                } catch (Exception e) {
                    // Any failure while building or writing the text, such as a missing suggestion
                    // view, only shows this toast; the cast of the owner's target above sits
                    // outside the try.
                    Toast.makeText(loginActivity, "Please enter a valid email", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                CharSequence email2 = this.email;
                View view3 = this.view;
                NewLoginActivity loginActivity2 = (NewLoginActivity) this.owner.target;
                try {
                    loginActivity2.emailLayout.getEditText().setText(email2.toString().split("@")[0] + ((TextView) view3.findViewById(R.id.upi_suggestion)).getText().toString());
                    loginActivity2.emailLayout.getEditText().setSelection(loginActivity2.emailLayout.getEditText().getText().toString().length());
                    return;
                } catch (Exception e2) {
                    Toast.makeText(loginActivity2, "Please enter a valid email", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
