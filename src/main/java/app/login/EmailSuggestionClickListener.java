/*
 * Fills the email field of NewStep1Activity from a tapped suggestion row. On click it keeps the
 * typed text up to the first "@", appends the text of the row's upi_suggestion view, writes the
 * result into the email field and moves the cursor to its end. Every mode value runs these same
 * steps. Any exception along the way shows a "Please enter a valid email" toast instead.
 */
package app.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.login.NewStep1Activity;

public final class EmailSuggestionClickListener implements View.OnClickListener {

    public final int mode;

    public final Step1TextWatcher owner;
    /**
     * The text typed so far; only the part before its first @ is kept.
     */
    public final CharSequence email;
    /**
     * The suggestion row whose upi_suggestion child supplies the appended text.
     */
    public final View suggestionView;

    public EmailSuggestionClickListener(Step1TextWatcher owner, CharSequence email, View suggestionView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.email = email;
        this.suggestionView = suggestionView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CharSequence email2 = this.email;
                View view2 = this.suggestionView;
                NewStep1Activity newStep1Activity1 = owner.activity;
                try {
                    // Typed "ann@ya" with suggestion text S gives "ann" followed by S, and text
                    // without an @ is kept whole; text of only "@" splits into an empty array, so
                    // [0] throws and the toast is shown.
                    newStep1Activity1.emailLayout.getEditText().setText(email2.toString().split("@")[0].toString() + ((TextView) view2.findViewById(R.id.upi_suggestion)).getText().toString());
                    EditText editText2 = newStep1Activity1.emailLayout.getEditText();
                    // Setting the selection to the full length puts the cursor after the last
                    // character, so further typing appends.
                    editText2.setSelection(newStep1Activity1.emailLayout.getEditText().getText().toString().length());

                } catch (Exception e) {
                    Toast.makeText(newStep1Activity1, "Please enter a valid email", Toast.LENGTH_LONG).show();
                }

                break;
            }
            default: {

                CharSequence email2 = this.email;
                View view2 = this.suggestionView;
                NewStep1Activity newStep1Activity1 = owner.activity;
                try {
                    newStep1Activity1.emailLayout.getEditText().setText(email2.toString().split("@")[0].toString() + ((TextView) view2.findViewById(R.id.upi_suggestion)).getText().toString());
                    EditText editText2 = newStep1Activity1.emailLayout.getEditText();
                    editText2.setSelection(newStep1Activity1.emailLayout.getEditText().getText().toString().length());

                } catch (Exception e) {
                    Toast.makeText(newStep1Activity1, "Please enter a valid email", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
