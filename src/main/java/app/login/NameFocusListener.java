/*
 * Focus listener for fields on NewFbStep2Activity that acts only when a field loses focus. Mode 0
 * validates the first name and switches the field background, the success and error marks, and the
 * error message to match. Any other mode asks the activity to check email availability.
 */
package app.login;

import android.view.View;

import com.talvomex.R;
import com.talvomex.login.NewFbStep2Activity;

public final class NameFocusListener implements View.OnFocusChangeListener {

    public final int mode;

    public final NewFbStep2Activity activity;

    public NameFocusListener(NewFbStep2Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        switch (this.mode) {
            case 0:
                // DEFAULT_VALUE is passed to both helpers, but neither helper uses it.
                updateFirstNameState(NewFbStep2Activity.DEFAULT_VALUE, activity, view, hasFocus);
                return;
            default:
                checkEmailOnBlur(NewFbStep2Activity.DEFAULT_VALUE, activity, view, hasFocus);
        }
    }

    private static void updateFirstNameState(int defaultValue, final NewFbStep2Activity activity, View view, boolean hasFocus) {

        // Gaining focus changes nothing, so a half-typed name is not marked while the user is
        // still typing.
        if (!hasFocus) {
            // Both branches set all four views: a valid name gets the bg2 background, a visible
            // tick, and a hidden error mark and message, while an invalid name gets the reverse.
            // Any earlier state is therefore fully overwritten.
            if (activity.validateFirstName()) {
                activity.findViewById(R.id.first_name_edit).setBackground(activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                activity.findViewById(R.id.error_msg_firstname).setVisibility(View.GONE);
                return;
            }
            activity.findViewById(R.id.first_name_edit).setBackground(activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.error_msg_firstname).setVisibility(View.VISIBLE);
        }
    }

    private static void checkEmailOnBlur(int defaultValue, final NewFbStep2Activity activity, View view, boolean hasFocus) {
        if (!hasFocus) {
            // Runs only on blur, so the availability check happens once per edit of the email
            // field rather than on each focus change.
            activity.checkEmailAvailability();
        }
    }
}
