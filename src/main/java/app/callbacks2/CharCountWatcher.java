/*
 * Keeps a character counter in step with a text field. On every text change it writes the length
 * of the trimmed text into the TextView with id char_count inside the view it was given. The mode
 * passed to the constructor selects a switch branch, but every branch, including the default, does
 * the same thing, so mode has no visible effect. The before-change and after-change callbacks are
 * empty, so the count comes only from onTextChanged.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;

public final class CharCountWatcher implements TextWatcher {
    /**
     * Searched for char_count on every change. It must contain that TextView: otherwise
     * findViewById returns null, and setText on it throws at the first keystroke.
     */
    public final View view;
    /**
     * Any int is accepted. Values outside 0 to 11 fall to the default branch, which behaves the
     * same as the others.
     */
    public final int mode;

    public CharCountWatcher(int mode, View view) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                // Text made only of spaces trims to empty, so the counter shows 0.
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 1: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 2: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 3: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 4: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 5: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 6: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 7: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 8: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 9: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 10: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            case 11: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
            default: {
                int len = s.toString().trim().length();
                ((TextView) view.findViewById(R.id.char_count)).setText(Integer.toString(len));
                break;
            }
        }
    }

    private final void hookEditableA(Editable ed) {}
    private final void hookSequenceN(int start, int before, int count, CharSequence s) {}

    private final void hookEditableB(Editable ed) {}
    private final void hookSequenceO(int start, int before, int count, CharSequence s) {}

    private final void hookEditableC(Editable ed) {}
    private final void hookSequenceP(int start, int before, int count, CharSequence s) {}

    private final void hookEditableD(Editable ed) {}
    private final void hookSequenceQ(int start, int before, int count, CharSequence s) {}

    private final void hookEditableE(Editable ed) {}
    private final void hookSequenceR(int start, int before, int count, CharSequence s) {}

    private final void hookEditableF(Editable ed) {}
    private final void hookSequenceS(int start, int before, int count, CharSequence s) {}

    private final void hookEditableG(Editable ed) {}
    private final void hookSequenceT(int start, int before, int count, CharSequence s) {}

    private final void hookEditableH(Editable ed) {}
    private final void hookSequenceU(int start, int before, int count, CharSequence s) {}

    private final void hookEditableI(Editable ed) {}
    private final void hookSequenceV(int start, int before, int count, CharSequence s) {}

    private final void hookEditableJ(Editable ed) {}
    private final void hookSequenceW(int start, int before, int count, CharSequence s) {}

    private final void hookEditableK(Editable ed) {}
    private final void hookSequenceX(int start, int before, int count, CharSequence s) {}

    private final void hookEditableL(Editable ed) {}
    private final void hookSequenceY(int start, int before, int count, CharSequence s) {}

    private final void hookEditableM(Editable ed) {}
    private final void hookSequenceZ(int start, int before, int count, CharSequence s) {}
}
