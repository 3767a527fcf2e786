package t6;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.login.OtpLoginFragment;
import app.login.PasswordLoginTab;
import pager.FragmentPagerAdapterBase;

/**
 * Pages of a tabbed log-in pager; kind 1 (TestLoginActivity, the only caller) has the two log-in
 * tabs: 0 OTP, 1 password.
 */
public final class PagerFragmentAdapter extends FragmentPagerAdapterBase {
    public final int kind;

    public PagerFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int kind) {
        super(fragmentManager, lifecycle);
        this.kind = kind;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new OtpLoginFragment() : new PasswordLoginTab();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
