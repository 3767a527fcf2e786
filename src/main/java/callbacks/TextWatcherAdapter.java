package callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.MobileSignupActivity;

/**
 * Typing in the mobile sign-up form, by kind: 0 the mobile number shows its clear button while it
 * holds text; 1 a changed e-mail must be checked again; 2 a changed mobile number drops its marks.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final MobileSignupActivity activity;
    public final int kind;

    public TextWatcherAdapter(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                activity.findViewById(R.id.clear_mobile).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            case 1:
                activity.emailOK = false;
                activity.findViewById(R.id.gotemail).setVisibility(View.GONE);
                return;
            default:
                activity.findViewById(R.id.gotmob).setVisibility(View.GONE);
                activity.findViewById(R.id.warning_mobile_error_show).setVisibility(View.GONE);
                activity.findViewById(R.id.warning_mobile).setVisibility(View.GONE);
        }
    }
}
