/*
 * The email step. When it opens, it shows an ImagePickerDialog, wires two EmailClickListener
 * modes, turns off autofill on the window for two manufacturer and release combinations, and sends
 * the same "CitySync" request as the city screen: the highest local city_id and the cities row
 * count. Unlike the city screen, a CitySyncListener bound to this activity handles success. Back
 * always goes to NewWelcomePager.
 */
package com.talvomex.login;

import dialogs.ImagePickerDialog;

import data.CityDatabaseHelper;

import codec.PayloadEncoder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;

import app.insets.MarginInsetsListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;

import b3.CitySyncErrorListener;
import display.StatusBarHelper;

import java.util.HashMap;

import signup.SignupRequest;
import signup.EmailClickListener;
import signup.CitySyncListener;

import org.json.JSONObject;

public class NewFlowEmailActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public TextInputLayout et_email;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558664);
        try {
            // Dialog failures are swallowed, so the rest of the layout setup still runs.
            ImagePickerDialog options = new ImagePickerDialog(this, 200);
            options.listener = new MarginInsetsListener(14);
            options.show();
        } catch (Exception ex) {
        }
        this.et_email = (TextInputLayout) findViewById(2131362990);
        findViewById(2131362933).setOnClickListener(new EmailClickListener(this, 0));
        // Matches the first manufacturer name on API 26 and later, and the second name only on API
        // 29; the names match without regard to case.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        findViewById(2131363429).setOnClickListener(new EmailClickListener(this, 1));
        try {
            SQLiteOpenHelper db = new CityDatabaseHelper(this);
            SQLiteDatabase database = db.getWritableDatabase();
            JSONObject jo = new JSONObject();
            int lastcity_id = 0;
            // When the table is empty the getInt below throws, and lastcity_id stays 0.
            Cursor lastCityRow = database.rawQuery("select city_id from cities order by city_id desc limit 1", null);
            try {
                lastCityRow.moveToFirst();
                lastcity_id = lastCityRow.getInt(lastCityRow.getColumnIndexOrThrow("city_id"));
            } catch (Exception ex2) {
            }
            lastCityRow.close();
            jo.put("last_city_id", lastcity_id);
            int rows_count = 0;
            // count(*) yields a single row, so the catch matters only when reading fails.
            Cursor rowsCount = database.rawQuery("select count(*) from cities", null);
            try {
                if (rowsCount.moveToFirst()) {
                    rows_count = rowsCount.getInt(0);
                }
            } catch (Exception ex3) {
            }
            rowsCount.close();
            jo.put("city_total_count", rows_count);
            // The database is closed before the request is built, so it is not kept open across
            // the network call.
            db.close();
            long time = System.currentTimeMillis();
            HashMap param = new HashMap<>();
            TalvoMexApplication app = (TalvoMexApplication) getApplicationContext();
            param.put("version_code", Integer.toString(app.getAppVersionCode()));
            param.put("data", new PayloadEncoder(this, 10).encode(jo, time));
            param.put("device", "app");
            param.put("timestamp", Long.toString(time));
            // The request tag "CitySync" matches the one used by the city screen.
            SignupRequest request = new SignupRequest(new CitySyncListener(this, 0), new CitySyncErrorListener(25), param, 5);
            ((TalvoMexApplication) getApplication()).submitRequest(request, "CitySync");
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow email");
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // finish() removes this screen, so back leads to the welcome pager and not to whatever
        // screen came before; the two animations slide the views in from the left and out to the
        // right.
        this.startActivity(new Intent(this, NewWelcomePager.class));
        this.finish();
        this.overridePendingTransition(com.talvomex.R.anim.pull_in_left, com.talvomex.R.anim.push_out_right);
    }
}
