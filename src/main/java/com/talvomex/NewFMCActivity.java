/*
 * Shows and edits the user's find-my-crush settings, held in initData, a JSON object parsed from
 * the "init_response" extra. onCreate fills in the user's number, crush name and crush number,
 * showing placeholders for empty values, and shows either the save button or an all-set text
 * depending on find_my_crush_search_status. Results from child activities under request codes 100,
 * 3232 and 3233 write new values into initData and the views. saveCrushInfo signs the crush fields
 * with the current time and submits them, changing local state before the server replies.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.EndpointRequest2;
import app.callbacks2.FmcResponseHandler;
import app.callbacks2.NewFMCClickListener;

import insets.InsetsListenerFactory;

public class NewFMCActivity extends Activity {

    /**
     * Working copy of the init response; onActivityResult edits it and saveCrushInfo reads from
     * it, so unsaved edits live only here.
     */
    public JSONObject initData;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Request 100 updates the user's own number, 3232 the crush name and 3233 the crush number and
     * code; other codes or non-OK results change nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // Values are stored step by step, so a missing country_code throws after the
                // number and editable flag are already written, and the catch drops the rest.
                this.initData.put("my_mobile_number", intent.getExtras().getString("phone_number"));
                this.initData.put("my_number_editable", 1);
                // The plus sign and surrounding spaces are removed, e.g. " +44 " becomes "44".
                this.initData.put("my_country_code", intent.getExtras().getString("country_code").replace("+", "").trim());
                // Sets this activity's result to OK, so the caller receives OK even if the user
                // then backs out.
                setResult(Activity.RESULT_OK);
                ((TextView) findViewById(R.id.mobile_number)).setText(this.initData.getString("my_mobile_number"));
            } else if (requestCode == 3232 && resultCode == Activity.RESULT_OK) {
                this.initData.put("crush_name", intent.getExtras().getString("crush_name"));
                ((TextView) findViewById(R.id.crush_name)).setText(this.initData.getString("crush_name"));
                // Either crush update shows the save button so the change can be submitted.
                findViewById(R.id.fmc_save_btn).setVisibility(View.VISIBLE);
            } else if (requestCode != 3233 || resultCode != Activity.RESULT_OK) {
            } else {
                findViewById(R.id.fmc_save_btn).setVisibility(View.VISIBLE);
                this.initData.put("crush_mobile_number", intent.getExtras().getString("crush_number"));
                // The crush country code is kept as given, without the plus stripping used for the
                // user's own code.
                this.initData.put("crush_country_code", intent.getExtras().getString("crush_country_code"));
                ((TextView) findViewById(R.id.crush_number)).setText(this.initData.getString("crush_mobile_number"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always finishes, exiting with push_out_bottom and no enter animation.
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.find_my_crush_new_b);
        // Set before parsing, so the nav listener works even when the init JSON is bad.
        findViewById(R.id.ic_nav).setOnClickListener(new NewFMCClickListener(this, 0));
        try {
            JSONObject initJson = new JSONObject(getIntent().getExtras().getString("init_response"));
            this.initData = initJson;
            // optInt gives 0 for a missing key, so only an explicit 1 shows the all-set text
            // instead of the save button.
            if (initJson.optInt("find_my_crush_search_status") == 1) {
                findViewById(R.id.fmc_save_btn).setVisibility(View.GONE);
                findViewById(R.id.fmc_allset).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.fmc_allset)).setText(this.initData.optString("find_my_crush_search_text"));
            } else {
                findViewById(R.id.fmc_save_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.fmc_allset).setVisibility(View.GONE);
            }
            findViewById(R.id.invite_layout).setOnClickListener(new NewFMCClickListener(this, 1));
            findViewById(R.id.fmc_save_btn).setOnClickListener(new NewFMCClickListener(this, 2));
            // optString returns an empty string if any of these keys is missing, so the
            // placeholder text is shown and the edit listeners are still set.
            if (this.initData.optString("my_mobile_number").trim().equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.mobile_number)).setText("Add number");
            } else {
                ((TextView) findViewById(R.id.mobile_number)).setText(this.initData.optString("my_mobile_number"));
            }
            if (this.initData.optString("crush_name").trim().equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.crush_name)).setText("Crush name");
            } else {
                ((TextView) findViewById(R.id.crush_name)).setText(this.initData.optString("crush_name"));
            }
            if (this.initData.optString("crush_mobile_number").trim().equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.crush_number)).setText("Add number");
            } else {
                ((TextView) findViewById(R.id.crush_number)).setText(this.initData.optString("crush_mobile_number"));
            }
            // Set only when the init JSON parsed; a parse failure skips this whole block, these
            // listeners included, while the insets setup below still runs.
            findViewById(R.id.edit_icon_name).setOnClickListener(new NewFMCClickListener(this, 3));
            findViewById(R.id.edit_icon_crush_mobile).setOnClickListener(new NewFMCClickListener(this, 4));
            findViewById(R.id.edit_icon_mobile).setOnClickListener(new NewFMCClickListener(this, 5));
        } catch (Exception e) {
        }
        View rootView = findViewById(R.id.root_view);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(23);
        WeakHashMap tags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onDestroy() {
        // Removal failures are ignored so the superclass onDestroy always runs.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Find my crush");
        super.onResume();
    }

    public final void saveCrushInfo() {
        // Hides the soft keyboard first; a failure there does not stop the save.
        try {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", "saveFMCInfo");
            // getString throws if any crush field is missing, so nothing is sent and no local
            // state changes.
            body.put("crush_mobile_number", this.initData.getString("crush_mobile_number"));
            body.put("crush_name", this.initData.getString("crush_name"));
            body.put("country_code", this.initData.getString("crush_country_code"));
            long currentTimeMillis = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(body, currentTimeMillis);
            // Local state changes before submission: the crush number is marked editable, the
            // result is set to OK and both edit icons are shown, whatever the server replies.
            this.initData.put("crush_number_editable", 1);
            setResult(Activity.RESULT_OK);
            findViewById(R.id.edit_icon_crush_mobile).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_icon_name).setVisibility(View.VISIBLE);
            // Both the success and error callbacks are FmcResponseHandler instances for this
            // activity.
            EndpointRequest2 endpointRequest = new EndpointRequest2(new FmcResponseHandler(this), new FmcResponseHandler(this), params);
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            talvoMexApplication.submitRequest(endpointRequest, this);
        } catch (Exception e) {
        }
    }
}
