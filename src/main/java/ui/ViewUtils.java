package ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.utils.ErrorReporter;

/** View helpers of the login tabs and the amplifier screen. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The trimmed text of the layout's field. */
    public static String getText(TextInputLayout layout) {
        return layout.getEditText().getText().toString().trim();
    }

    /** Sets enabled on view now and turns target back on after delayMs, so a double tap acts once. */
    public static void setEnabledTemporarily(View view, boolean enabled, View target, long delayMs) {
        ErrorReporter.disableFor(view, enabled, target, delayMs);
    }

    /** Makes the amplifier progress bar count from 0 (API 26 and later). */
    public static void setupProgressBar(ProgressBar progressBar) {
        progressBar.setMin(0);
    }
}
