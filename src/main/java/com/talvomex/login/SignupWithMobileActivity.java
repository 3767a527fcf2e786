/*
 * Collects a mobile number, with a selectable country code, to start signup by one-time code. On
 * create it fires a background API request, tries to show a dialog and, on some device makes and
 * OS levels, applies an autofill exclusion to the window. It then wires the back, country-code and
 * continue controls. Finally it asks Google Identity for a phone-number hint intent, which is
 * handed to an activity-result launcher registered in the same method. The country code starts as
 * "+91" and is replaced when a result for request code 10000 comes back.
 */
package com.talvomex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.l_2;
import androidx.fragment.app.d1;
import com.google.android.gms.auth.api.identity.Identity;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;
import display.StatusBarHelper;
import app.insets.MarginInsetsListener;
import app.keys.ApiErrorHandler;
import app.login.ActivityTextWatcher;
import app.login.SignupMobileClickListener;
import app.login.SignupWithMobileCallbacks;
import androidx.activity.result.ActivityResultLauncher;
import app.ui.ViewCompatHelper;
import app.callbacks2.PaddingInsetsListener;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class SignupWithMobileActivity extends l_2 {

    public static final int DEFAULT_VALUE = 0;

    public EditText mobileInput;

    public String countryCode;

    public ProgressDialog progressDialog;


    @Override
    public final void onActivityResult(int reqcode, int resultcode, Intent data) {
        super.onActivityResult(reqcode, resultcode, data);
        // Only a successful result with request code 10000 is handled here; every other result
        // reaches only the superclass.
        if (reqcode == 10000 && resultcode == RESULT_OK) {
            String result = data.getExtras().getString("which");
            // The "which" extra is split on " - " and its second part is trimmed and kept, so
            // "Name - +44" gives "+44". A value without that separator throws
            // ArrayIndexOutOfBoundsException. The label below shows the same trimmed part.
            countryCode = result.split(" - ")[1].trim();
            ((TextView) findViewById(R.id.mobile_91)).setText(result.split(" - ")[1].trim());
        }


    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(DEFAULT_VALUE, R.anim.push_out_bottom);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.enter_mobile_activity);

        SignupWithMobileCallbacks callbacks = new SignupWithMobileCallbacks(this);

        // The request starts before any view is wired, and its results go to the callbacks object
        // created just above.
        new network.ApiRequest(this, callbacks, 4, false).execute();

        // A failure to build or show the dialog is ignored, so the rest of the screen still sets
        // up.
        try {
            ImagePickerDialog helper = new ImagePickerDialog(this, 200);
            helper.listener = new PaddingInsetsListener(21  );
            helper.show();
        } catch (Exception ignored) {
        }
        String os_name = android.os.Build.MANUFACTURER;
        // The exclusion is applied for Xiaomi on API 26 and later, and for Samsung only on API 29.
        // The manufacturer string is compared without regard to case.
        if (os_name.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        if (os_name.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());


        findViewById(R.id.back_arrow).setOnClickListener(new SignupMobileClickListener(this, 0));
        mobileInput = ((EditText) findViewById(R.id.input_layout_mobile));
        // This default holds until onActivityResult overwrites it with the picked code.
        countryCode = "+91";
        mobileInput.addTextChangedListener(new ActivityTextWatcher(this, 11));
        findViewById(R.id.mobile_91).setOnClickListener(new SignupMobileClickListener(this, 1));

        findViewById(R.id.registration1_edit_verify_mob_button_layout).setOnClickListener(new SignupMobileClickListener(this, 2));

        GetPhoneNumberHintIntentRequest request = GetPhoneNumberHintIntentRequest.builder().build();
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why the launcher is created here in onCreate. Its result goes to a new
        // SignupWithMobileCallbacks instance.
        ActivityResultLauncher someActivityResultLauncher = registerForActivityResult(
                new d1(4),
                new SignupWithMobileCallbacks(this));
        // When the hint intent is obtained, the success listener receives it together with the
        // launcher. A failure goes to a separate listener and is not surfaced here.
        Identity.getSignInClient(this).getPhoneNumberHintIntent(request)
                .addOnSuccessListener(new ApiErrorHandler(someActivityResultLauncher, 5))
                .addOnFailureListener(new CitySyncErrorListener(20));
        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new MarginInsetsListener(21));


    }

    /**
     * The activity is removed from the application cache after the framework teardown has run.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        TalvoMexApplication appInstance = (TalvoMexApplication) getApplicationContext();
        appInstance.removeFromCache(this);
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        // Tracked as "Login with OTP" before super.onResume().
        appInstance.trackScreenView(this, "Login with OTP");
        super.onResume();
    }
}
