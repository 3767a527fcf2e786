package androidx.viewpager2.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvomex.login.LoginWithTabsActivity;

/**
 * Page changes of the tabbed log-in screen's pager (kind 1, the only one created): moving to the
 * other tab (0 OTP, 1 password) closes the keyboard the previous tab had open.
 */
public final class LoginTabsPageCallback extends ViewPager2.OnPageChangeCallback {
    public final LoginWithTabsActivity activity;
    public final int kind;

    public LoginTabsPageCallback(LoginWithTabsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
