/*
 * Watches text on card-entry fields and moves focus forward once enough has been typed, with the
 * int given at construction choosing the behaviour. In mode 0, each change asks CardBrands for the
 * brand and jumps to the expiration field at 19, 15 or 16 characters. In any other mode, the
 * field's required length depends on the number field's prefix, and reaching it jumps to the name
 * field.
 */
package app.callbacks2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvomex.CardForPurchasesActivity;
import com.talvomex.R;

import cards.CardBrands;

public final class CardNumberWatcher2 implements TextWatcher {
    /**
     * Fixed at construction; only onTextChanged tells 0 apart from other values, because the other
     * two callbacks route every mode to the same method.
     */
    public final int mode;
    public final CardForPurchasesActivity activity;

    public CardNumberWatcher2(CardForPurchasesActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            default:
                this.onEditableChanged(editable);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            default:
                this.onBeforeChange(start, before, count, text);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0: {
                this.onTextEdited(start, before, count, text);
                return;
            }
            default: {
                Activity activity = this.activity;
                // The prefix comes from the number field, while the length check below uses the
                // watched text; for example, number "3712..." with watched text "1234" gives 4 ==
                // 4 and focus moves.
                String cardNumber = ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString();
                // Amex numbers (34/37) need four characters here, other cards three.
                int requiredLength = !cardNumber.startsWith("34") && !cardNumber.startsWith("37") ? 3 : 4;
                if (text.length() == requiredLength) {
                    activity.findViewById(R.id.creditcard_name).requestFocus();
                }
                return;
            }
        }
    }

    private final void onEditableChanged(Editable editable) {
    }

    private final void onEditableRefresh(Editable editable) {
    }

    private final void onBeforeChange(int start, int before, int count, CharSequence text) {
    }

    private final void onTextEdited(int start, int before, int count, CharSequence text) {
        Activity activity;
        int length;
        try {
            length = text.length();
        } catch (Exception ignored) {
            return;
        }

        activity = this.activity;

        try {
            // Brand lookup waits for three characters; with "41" typed (length 2), the number
            // field gets a fixed right-side drawable and focus stays put.
            if (length >= 3) {
                // If getCardType throws or returns null, the equals call fails and the empty catch
                // drops the change, leaving focus where it was.
                String cardType = CardBrands.getCardType(text.toString());
                if (cardType.equals("MAESTRO")) {
                    if (text.length() == 19) {
                        activity.findViewById(R.id.creditcard_expiration).requestFocus();
                    }
                } else if (cardType.equals("AMEX")) {
                    if (text.length() == 15) {
                        activity.findViewById(R.id.creditcard_expiration).requestFocus();
                    }
                } else if (text.length() == 16) {
                    activity.findViewById(R.id.creditcard_expiration).requestFocus();
                }
            } else {
                ((EditText) activity.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa_summy, 0);
            }
        } catch (Exception excp) {
        }

    }
}
