/*
 * Implements all three TextWatcher callbacks with empty bodies, so attaching it to a text field
 * leaves every edit unhandled.
 */
package app.callbacks2;

/**
 * TextWatcher that ignores all text changes.
 */
public final class EmptyTextWatcher implements android.text.TextWatcher {

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(android.text.Editable s) {

    }
}
