/*
 * Lets the user edit a mobile number with a selectable country code. onCreate posts a signed
 * request of type 11 carrying the stored userid, and its success and error paths both go to
 * EditMobileCallback instances. It then wires the country-code label to ViewClickDispatcher mode 2
 * and the next button to c_2 mode 1. A chosen code returns through onActivityResult as request
 * 10000, which stores it in codesStr and the label. updateCodePadding then widens the number
 * field's left padding to fit the code.
 */
package com.talvomex.login;

import android.content.pm.ActivityInfo;
import app.login.VerifyFirebaseRequest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.ViewClickDispatcher;
import app.login.EditMobileCallback;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;
import java.util.WeakHashMap;

import network.ErrorListener;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

public class EditMobileActivity extends Activity {
    public static final int zeroConstant = 0;
    public String[] arrCodes;
    public EditText edtCountryCode;
    public TextView tvCountryCode;
    public RelativeLayout btnNext;
    public SharedPreferences prefs;
    public String codesStr;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        if (i!= 26) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        setContentView(R.layout.old_signup_new_step12_1);
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

        // getActionBar returns null when the theme has no action bar, and the catch absorbs that
        // case.
        try { getActionBar().hide(); } catch (Exception e) { }

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        edtCountryCode = findViewById(R.id.edit_country_code_edt);
        tvCountryCode = findViewById(R.id.edt_country_code_tv);
        btnNext = findViewById(R.id.registration1_edit_verify_mob_button_layout);
        try {
            JSONObject jsonObject = new JSONObject();
            // An absent userid is sent as an empty string.
            jsonObject.put("id", prefs.getString("userid", ""));

            long timestamp = System.currentTimeMillis();
            HashMap<String,String> postParams = new RequestSigner(this, 7).sign(jsonObject,timestamp);

            VerifyFirebaseRequest request = new VerifyFirebaseRequest(
                    (Object) new EditMobileCallback(this), // as Object: the countrycode constructor, not changecity's
                    (ErrorListener) new EditMobileCallback(this),
                    postParams,
                    11
            );
            ((TalvoMexApplication)getApplication()).submitRequest(request,this);
        }
        catch (Exception ignored) { }

        tvCountryCode.setOnClickListener(new ViewClickDispatcher(this, 2));
        btnNext.setOnClickListener(new androidx.appcompat.app.c_2(this, 1));

        View rootView = findViewById(R.id.root_view);
        MarginInsetsListener insetsListener = new MarginInsetsListener(7);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    // longer country codes need more left padding in the number field
    public final void updateCodePadding() {
        // Left padding in dp depends on the code's length without the plus sign: "+1" gives 45,
        // "+91" gives 55 and "+880" gives 65. An empty label, or four or more digits, gives 75.
        int pad = 45;
        int length = tvCountryCode.getText().toString().replace("+", "").trim().length();
        if (length == 1)    pad = 45;
        else if (length == 2)   pad = 55;
        else if (length == 3)   pad = 65;
        else pad = 75;
        // The dp value is converted using the system display density and the 160 dpi baseline.
        // Only the left padding changes; the other three sides are read back unchanged.
        int newPad = ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, DisplayMetrics.DENSITY_DEFAULT, pad);
        edtCountryCode.setPadding(newPad, edtCountryCode.getPaddingTop(), edtCountryCode.getPaddingRight(), edtCountryCode.getPaddingBottom());
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 10000 with RESULT_OK carries a "which" extra of the form label - code. The
        // segment after the first " - " is taken, so "India - +91" yields "+91".
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            String which = intent.getExtras().getString("which");
            tvCountryCode.setText(which.split(" - ")[1].trim());
            // codesStr keeps the same trimmed code as the label, and the padding is updated after
            // the text is set, so the new length is the one measured.
            codesStr =which.split(" - ")[1].trim();
            updateCodePadding();
        }
    }


    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication)getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Edit mobile");
        super.onResume();
    }
}
