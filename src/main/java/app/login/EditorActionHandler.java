/*
 * Turns the keyboard action in a text field into a click on the owning screen's button. Modes 0
 * and 1 click loginButton, modes 2 to 4 click make_payment_btn, and any other mode clicks
 * code_apply_btn.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.CardActivity;
import com.talvomex.CardForPurchasesActivity;
import com.talvomex.NewCardActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.R;
import com.talvomex.login.NewLoginActivity;

// Editor action listener shared by several screens; the mode picks the screen.
// The card screens also react to the enter key and never consume the event.
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    /**
     * Selects the cast applied to target, so target must be of the matching screen type or
     * onEditorAction throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public EditorActionHandler(Object target, int mode) {
        this.mode   = mode;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (mode) {
            case 0: {
                PasswordLoginTab tab = (PasswordLoginTab) target;
                // 6 is EditorInfo.IME_ACTION_DONE; returning true consumes the action so the
                // keyboard does not apply its own default for it.
                if (actionId == 6) {
                    tab.loginButton.performClick();
                    return true;
                }
                tab.getClass();
                return false;
            }
            case 1: {
                NewLoginActivity activity = (NewLoginActivity) target;
                if (actionId == 6) {
                    activity.loginButton.performClick();
                    return true;
                }
                activity.getClass();
                return false;
            }
            case 2: {
                CardActivity activity = (CardActivity) target;
                activity.getClass();
                // 66 is KeyEvent.KEYCODE_ENTER; event is null for plain IME actions, hence the
                // null check before reading its key code.
                if ((event != null && event.getKeyCode() == 66) || actionId == 6) {
                    activity.findViewById(R.id.make_payment_btn).performClick();
                    // The click happens but false is returned, so the event still reaches the
                    // default handling.
                    return false;
                }
                return false;
            }
            case 3: {
                CardForPurchasesActivity activity = (CardForPurchasesActivity) target;
                activity.getClass();
                if ((event != null && event.getKeyCode() == 66) || actionId == 6) {
                    activity.findViewById(R.id.make_payment_btn).performClick();
                    return false;
                }
                return false;
            }
            case 4: {
                NewCardActivity activity = (NewCardActivity) target;
                activity.getClass();
                if ((event != null && event.getKeyCode() == 66) || actionId == 6) {
                    activity.findViewById(R.id.make_payment_btn).performClick();
                    return false;
                }
                return false;
            }
            default: // NewDiscountCodeActivity or DiscountCodeActivity
                // Only the Activity type is needed here, so any activity whose layout has
                // code_apply_btn works with this branch.
                android.app.Activity activity = (android.app.Activity) target;
                if (actionId == 6) {
                    activity.findViewById(R.id.code_apply_btn).performClick();
                    return true;
                }
                activity.getClass();
                return false;
        }
    }
}
