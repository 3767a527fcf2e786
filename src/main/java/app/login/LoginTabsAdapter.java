/*
 * Supplies exactly two login pages to a pager: position 0 is the OTP fragment and every other
 * position is the password tab.
 */
package app.login;

import androidx.fragment.app.Fragment;

import com.talvomex.login.LoginWithTabsActivity;
import pager.FragmentPagerAdapterBase;

public final class LoginTabsAdapter
        extends FragmentPagerAdapterBase {

    public final LoginWithTabsActivity activity;

    public LoginTabsAdapter(
            LoginWithTabsActivity activity) {

        super(activity);
        this.activity = activity;

        // Both fragments are created once and stored on the activity, and getItem hands back these
        // same instances on every call.
        activity.otpFragment = new OtpLoginFragment();
        activity.passwordTab = new PasswordLoginTab();
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int i) {
        LoginWithTabsActivity activity = this.activity;
        return i == 0 ?
                activity.otpFragment :
                activity.passwordTab;
    }
}
