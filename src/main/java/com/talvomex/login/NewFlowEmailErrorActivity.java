/*
 * Reuses the email layout to show a server error: the "email_error" extra is made visible in an
 * error view, and the field is prefilled from the "pending_email" preference. The next button goes
 * to EmailErrorClickListener mode 29.
 */
package com.talvomex.login;

import android.view.View;
import prefs.PrefsProvider;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;

import handlers.EmailErrorClickListener;

public class NewFlowEmailErrorActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public TextInputLayout et_email;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558664);
        this.et_email = (TextInputLayout) findViewById(2131362990);
        findViewById(2131362671).setVisibility(View.VISIBLE);
        ((TextView) findViewById(2131362671)).setText(getIntent().getExtras().getString("email_error"));
        // If no email was saved, the field is filled with "".
        this.et_email.getEditText().setText(PrefsProvider.getPrefs(this).getString("pending_email", ""));
        findViewById(2131363429).setOnClickListener(new EmailErrorClickListener(this, 29));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow email error");
        super.onResume();
    }
}
