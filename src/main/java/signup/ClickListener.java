/*
 * One class serves both buttons of the mobile step, chosen by kind. The send path reads the
 * activity's number and country code fields, creates the activity's progress dialog and leaves the
 * request itself to submitSignup.
 */
package signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.login.NewFlowMobileActivity;

/**
 * The mobile step: 0 opens the country code list (result 10000), 1 sends the sign-up with the
 * typed number (digits only, 10 of them for +91, 6 to 15 elsewhere) behind a progress dialog.
 */
public final class ClickListener implements View.OnClickListener {
    public final NewFlowMobileActivity activity;
    public final int kind;

    public ClickListener(NewFlowMobileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowMobileActivity a = activity;
        if (kind == 0) {
            a.startActivityForResult(new Intent(a, CountryCodeSelectActivity.class), 10000);
            return;
        }
        String mobile = a.mobileLayout.getEditText().getText().toString().trim();
        // The code view may show "+91" or "91"; removing "+" and trimming makes both count as
        // India.
        boolean india = a.countryCodeView.getText().toString().replace("+", "").trim().equals("91");
        // For example, "98765 43210" fails the digits check because of the inner space. A 9-digit
        // number fails under +91, while 8 digits pass under any other code.
        if (!mobile.matches("[0-9]+") || (india ? mobile.length() != 10 : mobile.length() < 6 || mobile.length() > 15)) {
            Toast.makeText(a, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog replaces any earlier one on the activity. It cannot be cancelled, so it
        // stays until something dismisses it.
        a.progressDialog = new ProgressDialog(new ContextThemeWrapper(a, android.R.style.Theme_Holo_Light_Dialog));
        a.progressDialog.setMessage("Loading...");
        a.progressDialog.setCancelable(false);
        a.progressDialog.show();
        a.submitSignup();
    }
}
