/*
 * Fills the country code and number fields from "init_response" and lets the back arrow, the code
 * field and the verify button act through MobileEntryClickListener modes 0 to 2. The edited number
 * is returned to the caller once request 2121 reports success.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks2.MobileEntryClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user change their own mobile number for Find My Crush. The number on file comes in
 * "init_response"; a verified new number goes back to the caller as phone_number and country_code.
 */
public class FMCEnterMobileActivity extends Activity {
    public JSONObject initResponse;
    public TextView countryCodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmc_enter_mobile);
        countryCodeView = findViewById(R.id.country_code);
        try {
            initResponse = new JSONObject(getIntent().getStringExtra("init_response"));
            // The code is shown with a leading plus, and as +91 when the response has none.
            countryCodeView.setText("+" + initResponse.optString("my_country_code", "91"));
            ((EditText) findViewById(R.id.edittext_mobile)).setText(initResponse.optString("my_mobile_number", ""));
        } catch (JSONException | NullPointerException e) {
            initResponse = new JSONObject();
            countryCodeView.setText("+91");
        }
        findViewById(R.id.back_arrow).setOnClickListener(new MobileEntryClickListener(this, 0));
        countryCodeView.setOnClickListener(new MobileEntryClickListener(this, 1));
        findViewById(R.id.verify_btn).setOnClickListener(new MobileEntryClickListener(this, 2));
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        if (request == 10000 && result == RESULT_OK) {
            // The picker answers "name - code".
            String[] selected = intent.getExtras().getString("which").split(" - ");
            countryCodeView.setText(selected[1].trim());
        } else if (request == 2121 && result == RESULT_OK) {
            String phone = ((EditText) findViewById(R.id.edittext_mobile)).getText().toString().trim();
            setResult(RESULT_OK, new Intent().putExtra("phone_number", phone)
                    .putExtra("country_code", countryCodeView.getText().toString()));
            // Finishing through onBackPressed gives the result the same slide-down exit as a back
            // press.
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }
}
