/*
 * Collects a mobile number and its country code. onCreate shows "+" with the code from the
 * crush_country_code extra, fills the number field from crush_mobile_number, and attaches
 * CrushMobileClickListener with codes 0, 1 and 2. These go to the back arrow, the country code
 * view and the verify button. A RESULT_OK result under request 20000 replaces the shown code with
 * the text after " - " in the "which" extra.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListenerFactory;

import app.callbacks2.CrushMobileClickListener;

public class EnterCrushMobileActivity extends Activity {
    public static final int NO_FLAGS = 0;
    public static final int defaultFlag;
    public TextView countryCodeView;
    public EditText mobileInput;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);

        // The "which" string must contain " - " followed by the code. For example, "Name - +44"
        // splits into two parts, and the trimmed second part, "+44", replaces the shown code as
        // given.
        int COUNTRY_REQUEST = 20000;
        if (request == COUNTRY_REQUEST && result == Activity.RESULT_OK) {

            String selected = intent.getExtras().getString("which");
            String[] select_array = selected.split(" - ");
            String country_code = select_array[1].trim();
            countryCodeView.setText(country_code);
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fmc_crush_mobile_b);

        findViewById(R.id.back_arrow).setOnClickListener(new CrushMobileClickListener(this, 0));
        this.countryCodeView = findViewById(R.id.country_code);
        mobileInput = findViewById(R.id.edittext_mobile);

        // The intent must carry an extras bundle. A missing code defaults to "91" and is shown as
        // "+91", and a missing number leaves the field empty.
        String defCountry = this.getIntent().getExtras().getString("crush_country_code", "91");
        countryCodeView.setText("+" + defCountry);
        mobileInput.setText(this.getIntent().getExtras().getString("crush_mobile_number"));
        countryCodeView.setOnClickListener(new CrushMobileClickListener(this, 1));
        findViewById(R.id.verify_btn).setOnClickListener(new CrushMobileClickListener(this, 2));
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListenerFactory(12));
    }

    @Override
    public final void onResume() {
        // super.onResume runs before the screen view is reported.
        super.onResume();
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Enter crush mobile");
    }
}
