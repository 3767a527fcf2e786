/*
 * Auto-advances focus on the card entry screen. One watcher class runs in two modes: mode 0
 * watches the card-number field, and any other mode watches the CVV field. Only onTextChanged does
 * real work; afterTextChanged and beforeTextChanged dispatch to empty handlers for modes 0 and 1.
 * Focus moves only when the text length exactly matches the expected length for the detected card
 * type.
 */
package app.callbacks2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cards.CardBrands;

import com.talvomex.NewCardActivity;
import com.talvomex.R;

// Moves focus on once the card number or CVV field is complete
public final class CardTextWatcher implements TextWatcher
{
    /**
     * 0 selects card-number handling; every other value gets CVV handling in onTextChanged, but
     * only 0 and 1 are dispatched by the other two callbacks.
     */
    public final int mode;
    public final NewCardActivity activity;

    public CardTextWatcher(NewCardActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    private final void handleEditable(Editable s)
    {
        // no-op
    }

    private final void handleTextChange(int start, int before, int count, CharSequence s)
    {
        // no-op
    }

    private final void handleEditableAlt(Editable s)
    {
        // no-op
    }

    private final void handleTextChangeAlt(int start, int before, int count, CharSequence s)
    {
        // no-op
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        switch (mode)
        {
            case 0:
                handleEditable(s);
                break;
            case 1:
                handleEditableAlt(s);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        switch (mode)
        {
            case 0:
                // Passes count and after into parameters named before and count, so the handler's
                // argument names do not match the TextWatcher order.
                handleTextChange(start, count, after, s);
                break;
            case 1:
                handleTextChangeAlt(start, count, after, s);
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        NewCardActivity a;
        switch (mode)
        {
            case 0: // card number — auto-advance to expiry
                a = activity;
                try
                {
                    int len = s.length();
                    // Below three characters, the brand is not yet determined and the field icon
                    // is reset to the default drawable. From three characters on, the whole text
                    // is classified, and the length needed to move on depends on the brand.
                    if (len >= 3)
                    {
                        String prefix = s.toString();
                        String brand = CardBrands.getCardType(prefix);
                        // Expected lengths are Maestro 19, Amex 15 and any other brand 16. Focus
                        // moves only at that exact length, so text pasted past it does not
                        // advance; any exception in this branch is swallowed.
                        if (brand.equals("MAESTRO"))
                        {
                            if (s.length() == 19)
                                a.findViewById(R.id.creditcard_expiration).requestFocus();
                        }
                        else if (brand.equals("AMEX"))
                        {
                            if (s.length() == 15)
                                a.findViewById(R.id.creditcard_expiration).requestFocus();
                        }
                        else
                        {
                            if (s.length() == 16)
                                a.findViewById(R.id.creditcard_expiration).requestFocus();
                        }
                    }
                    else
                    {
                        EditText creditNum = (EditText) a.findViewById(R.id.creditcard_number);
                        creditNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa_summy, 0);
                    }
                }
                catch (Exception e) {}
                break;

            default: // CVV watcher — auto-advance to name
                a = activity;
                EditText creditNum = (EditText) a.findViewById(R.id.creditcard_number);
                String cardNum = creditNum.getText().toString();
                // Amex numbers (prefix 34 or 37) have a four-digit CVV and all others three. For
                // example, a card "371…" moves to the name field after the fourth CVV digit. This
                // branch is not wrapped in try.
                int expectedLen = (cardNum.startsWith("34") || cardNum.startsWith("37")) ? 4 : 3;
                if (s.length() == expectedLen)
                    a.findViewById(R.id.creditcard_name).requestFocus();
                break;
        }
    }
}
