/*
 * Each listener carries one integer, fixed in the constructor and public through a final field,
 * which picks a switch branch on every click; types 1 and 2, 6 and 7, and 12 and 13 share
 * branches.
 */
package app.callbacks2;

import android.view.View;

/** Click listener whose case is chosen by type; none of the cases does anything. */
public final class ClickRouter2 implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime. Any value outside 0 to 18, including negatives, falls to
     * the default branch.
     */
    public final int type;

    public ClickRouter2(int type) { this.type = type; }

    private final void dismissClick(View view) {
    }

    private final void dismissTouch(View view) {
    }

    @Override public final void onClick(View view) {
        switch (type) {
            case 0: break;
            case 1:
            case 2: break;
            case 3: break;
            case 4: break;
            case 5: break;
            case 6:
            case 7: break;
            case 8: break;
            case 9: break;
            case 10: break;
            case 11: break;
            case 12:
            case 13: break;
            case 14: break;
            case 15: break;
            case 16: break;
            case 17: break;
            case 18: break;
            default: break;
        }
    }
}
