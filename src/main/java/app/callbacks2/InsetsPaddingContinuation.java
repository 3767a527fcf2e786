/*
 * Applies window insets as view padding. Each callback replaces all four padding values of the
 * view with the insets of a type mask that the mode picks. It then returns the insets unconsumed.
 * Modes 1 and 4 read mask 10; every other value, including any outside 0 to 14, reads mask 655.
 * Padding the view already had, such as padding set in its layout, is overwritten rather than
 * added to, so a layout that needs extra spacing must put it on a child or margin.
 */
package app.callbacks2;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;



/**
 * An insets listener that pads a view.
 */
public final class InsetsPaddingContinuation implements OnApplyWindowInsetsListener
{
    /**
     * Only decides which of the two masks is read; it never changes after construction.
     */
    public final int mode;

    // Pads the view by the insets of the type mask chosen by mode
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (mode) {
            case 0: {
                // The cases are independent copies, so changing the mask for one mode means
                // editing that case alone.
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 1: {
                // One of the two modes that read mask 10; mode 4 is the other.
                Insets padding = insets.getInsets(10);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 2: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 3: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 4: {
                Insets padding = insets.getInsets(10);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 5: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 6: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 7: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 8: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 9: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 10: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 11: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 12: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 13: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
            case 14: {
                Insets padding = insets.getInsets(655);
                v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return insets;
            }
        }

        // Reached only for modes outside 0 to 14, for example -1 or 15. It uses mask 655, like
        // most cases.
        Insets padding = insets.getInsets(655);
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
    /**
     * The mode is not range checked; an unmatched value falls through to the code after the
     * switch.
     */
    public InsetsPaddingContinuation(int mode) {
        this.mode = mode;
    }
}
