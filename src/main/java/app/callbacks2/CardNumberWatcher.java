/*
 * Moves focus through a card form as fields fill up. In mode 0 it watches the card number. From
 * the third character on, it asks CardBrands for the brand and jumps to the expiry field at 19
 * characters for MAESTRO, 15 for AMEX and 16 for any other brand. Below three characters it puts a
 * fixed end drawable on the number field. In any other mode it watches a field whose required
 * length comes from the card number's prefix, then moves focus to the name field.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cards.CardBrands;

import com.talvomex.CardActivity;
import com.talvomex.R;

public final class CardNumberWatcher implements TextWatcher {
    public final int mode;
    public final CardActivity activity;

    public CardNumberWatcher(CardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void onFieldCleared(Editable s){}

    @Override
    public void afterTextChanged(Editable s) {
        int mode = this.mode;
    }

    private void onInputReset(int a, int b, int c, CharSequence s){}
    private void onInputCounted(int a, int b, int c, CharSequence s){}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    private void onFieldEdited(Editable s){}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback changes anything; the before and after hooks just read mode.
        switch (mode) {
            case 0: {
                int len;
                try {
                    len = s.length();
                } catch (Exception ignored) {
                    return;
                }
                CardActivity act = activity;
                try {
                    // Example: after "37" the length is 2, so there is no brand lookup and the end
                    // drawable is set again. The third digit triggers the first lookup.
                    if (len >= 3) {
                        String brand = CardBrands.getCardType(s.toString());
                        if (brand.equals("MAESTRO")) {
                            // These comparisons use the current text length, so pasting a full
                            // number moves focus at once.
                            if (s.length() == 19) {
                                act.findViewById(R.id.creditcard_expiration).requestFocus();
                            }
                        } else if (brand.equals("AMEX")) {
                            if (s.length() == 15) {
                                act.findViewById(R.id.creditcard_expiration).requestFocus();
                            }
                        } else {
                            if (s.length() == 16) {
                                act.findViewById(R.id.creditcard_expiration).requestFocus();
                            }
                        }
                    } else {
                        EditText cardField = act.findViewById(R.id.creditcard_number);
                        cardField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa_summy, 0);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                CardActivity act = activity;
                // The number is read from its own field on every keystroke, so editing it later
                // changes the required length here.
                String cardNumber = ((EditText) act.findViewById(R.id.creditcard_number)).getText().toString();
                // Example: "371449..." needs 4 characters before focus moves, while "4111..."
                // needs 3.
                int expiryLength = (cardNumber.startsWith("34") || cardNumber.startsWith("37")) ? 4 : 3;
                if (s.length() == expiryLength) {
                    act.findViewById(R.id.creditcard_name).requestFocus();
                }
                break;
            }
        }
    }
}
