/*
 * Formats a card expiry field as it is typed and moves focus on when the field is full.
 * beforeTextChanged stores the expiry field's length in previousLength. onTextChanged compares the
 * new text with that length and adds a slash once two characters have been typed. afterTextChanged
 * moves focus to the CVV field when the text reaches five characters. The mode picks which of
 * three card screens the activity is cast to, and each screen gets the same steps.
 */
package app.callbacks2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvomex.CardActivity;
import com.talvomex.CardForPurchasesActivity;
import com.talvomex.NewCardActivity;
import com.talvomex.R;

public final class CardTextWatcher2 implements TextWatcher {
    /**
     * Selects the screen type: 0 for CardActivity, 1 for CardForPurchasesActivity, any other value
     * for NewCardActivity. The activity passed in must be of that type, because each callback
     * casts it and a mismatch throws ClassCastException.
     */
    public final int mode;
    public final Activity activity;
    /**
     * Length of the expiry field's text just before the current edit. beforeTextChanged writes it,
     * onTextChanged reads it, and it starts at 0.
     */
    public int previousLength;

    public CardTextWatcher2(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.previousLength = 0;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // Five characters is a full expiry of two digits, a slash and two digits, so the
                // cursor jumps to the CVV field. Shorter or longer text leaves focus where it is.
                if (editable.length() == 5) {
                    CardActivity cardActivity = (CardActivity) activity;
                    cardActivity.findViewById(R.id.creditcard_cvv).requestFocus();
                }
                return;
            case 1:
                if (editable.length() == 5) {
                    CardForPurchasesActivity cardForPurchasesActivity = (CardForPurchasesActivity) activity;
                    cardForPurchasesActivity.findViewById(R.id.creditcard_cvv).requestFocus();
                }
                return;
            default:
                if (editable.length() == 5) {
                    NewCardActivity newCardActivity = (NewCardActivity) activity;
                    newCardActivity.findViewById(R.id.creditcard_cvv).requestFocus();
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                // Reads the expiry field itself rather than the charSequence argument, so the
                // stored value is that field's length before the edit.
                previousLength = ((EditText) ((CardActivity) activity).findViewById(R.id.creditcard_expiration)).getText().toString().length();
                return;
            case 1:
                previousLength = ((EditText) ((CardForPurchasesActivity) activity).findViewById(R.id.creditcard_expiration)).getText().toString().length();
                return;
            default:
                previousLength = ((EditText) ((NewCardActivity) activity).findViewById(R.id.creditcard_expiration)).getText().toString().length();
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                Activity activity2 = (CardActivity) activity;
                try {
                    int length = charSequence.length();
                    // Only growth to exactly two characters adds the slash. Typing the second
                    // digit turns '1' (previous length 1) into '12/', with the cursor placed after
                    // the slash at index 3. Deleting the slash from '12/' gives length 2 but
                    // previous length 3, so no slash is re-added and backspacing works. If this
                    // watcher is attached to the same field, the nested call from setText sees
                    // length 3 and does nothing.
                    if (previousLength < length && length == 2) {
                        ((EditText) activity2.findViewById(R.id.creditcard_expiration)).setText(charSequence + "/");
                        ((EditText) activity2.findViewById(R.id.creditcard_expiration)).setSelection(3);
                    }
                    return;
                } catch (Exception e) {
                    // Any failure while rewriting the field is ignored, and the text stays as
                    // typed.
                    return;
                }
            case 1:
                Activity activity3 = (CardForPurchasesActivity) activity;
                try {
                    int length2 = charSequence.length();
                    if (previousLength < length2 && length2 == 2) {
                        ((EditText) activity3.findViewById(R.id.creditcard_expiration)).setText(charSequence + "/");
                        ((EditText) activity3.findViewById(R.id.creditcard_expiration)).setSelection(3);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                Activity activity4 = (NewCardActivity) activity;
                try {
                    int length3 = charSequence.length();
                    if (previousLength < length3 && length3 == 2) {
                        ((EditText) activity4.findViewById(R.id.creditcard_expiration)).setText(charSequence + "/");
                        ((EditText) activity4.findViewById(R.id.creditcard_expiration)).setSelection(3);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
