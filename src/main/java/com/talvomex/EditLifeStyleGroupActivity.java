/*
 * Edits three lifestyle fields: eating, drinking and smoking. onCreate reads the current
 * selections and option arrays from intent extras, shows each selection in its row, and attaches
 * LifeStyleFieldClick with codes 0 to 3 to the menu toggle and the three rows. onActivityResult
 * accepts RESULT_OK results under request codes 2325, 2326 and 2327. Each one stores the
 * "selected" string, updates its TextView and sends a signed JSON save through the application's
 * trackProfileEdit. Back returns all three selections to the caller.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.LifeStyleFieldClick;

public class EditLifeStyleGroupActivity extends Activity {
    public static final int defaultFlag;

    public String eatSelected, drinkSelected, smokeSelected;
    public String[] eatList, drinkList, smokeList;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // The request code picks the field that changed: 2325 is drink, 2326 is smoke and 2327 is
        // eat. Each later branch is tried only when the earlier ones fail, and a non-OK result
        // changes nothing.
        int DRINK_REQUEST = 2325;
        if (request == DRINK_REQUEST && result == Activity.RESULT_OK) {
            drinkSelected = intent.getExtras().getString("selected");
            ((TextView) findViewById(R.id.edit_drinking_value)).setText(drinkSelected);
            String drink = intent.getExtras().getString("selected");
            // The drink body holds the value and the type "drinksave", signed with the current
            // time in milliseconds; it carries no basic type field. Any exception drops the save
            // quietly, while the new value stays shown and stored in drinkSelected.
            try {

                JSONObject obj = new JSONObject();
                obj.put("drink", drink);
                obj.put("type", "drinksave");
                long random_numb = System.currentTimeMillis();
                HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);

                ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
            } catch (Exception ee) {
            }
        } else {

            int SMOKE_REQUEST = 2326;
            if (request == SMOKE_REQUEST && result == Activity.RESULT_OK) {
                smokeSelected = intent.getExtras().getString("selected");
                ((TextView) findViewById(R.id.edit_smoking_value)).setText(smokeSelected);
                String smoke = intent.getExtras().getString("selected");
                // This mirrors the drink save, using the smoke key and the type "smokesave".
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("smoke", smoke);
                    obj.put("type", "smokesave");
                    long random_numb = System.currentTimeMillis();
                    HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);
                    ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
                } catch (Exception ee) {
                }
            } else {
                int EAT_REQUEST = 2327;
                if (request == EAT_REQUEST && result == Activity.RESULT_OK) {
                    eatSelected = intent.getExtras().getString("selected");
                    ((TextView) findViewById(R.id.edit_eating_value)).setText(eatSelected);
                    String eat = intent.getExtras().getString("selected");
                    // This mirrors the drink save, using the eat key and the type "eatsave".
                    try {

                        JSONObject obj = new JSONObject();
                        obj.put("eat", eat);
                        obj.put("type", "eatsave");
                        long random_numb = System.currentTimeMillis();
                        HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);
                        ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
                    } catch (Exception ee) {
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {

        // All three values go back with RESULT_OK under the same key names that onCreate reads, so
        // passing them back in reproduces this state.
        Intent i = new Intent();
        i.putExtra("smoke_selected", smokeSelected);
        i.putExtra("drink_selected", drinkSelected);
        i.putExtra("eat_selected", eatSelected);
        setResult(Activity.RESULT_OK, i);
        finish();

        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.edit_lifestyle_group);
        findViewById(R.id.menu_toggle).setOnClickListener(new LifeStyleFieldClick(this, defaultFlag));

        // If extras are missing, the block stops at the first read, leaving the selections null
        // and the three rows without listeners.
        try {

            this.eatSelected = this.getIntent().getExtras().getString("eat_selected");
            this.drinkSelected = this.getIntent().getExtras().getString("drink_selected");
            this.smokeSelected = this.getIntent().getExtras().getString("smoke_selected");
            this.eatList = this.getIntent().getExtras().getStringArray("eat_list");
            this.drinkList = this.getIntent().getExtras().getStringArray("drink_list");
            this.smokeList = this.getIntent().getExtras().getStringArray("smoke_list");

            ((TextView) findViewById(R.id.edit_drinking_value)).setText(drinkSelected);
            ((TextView) findViewById(R.id.edit_smoking_value)).setText(smokeSelected);
            ((TextView) findViewById(R.id.edit_eating_value)).setText(eatSelected);

            // Codes 1, 2 and 3 go to the drinking, smoking and eating rows in that order; the menu
            // toggle uses defaultFlag, which is 0.
            findViewById(R.id.edit_drinking).setOnClickListener(new LifeStyleFieldClick(this, 1));
            findViewById(R.id.edit_smoking).setOnClickListener(new LifeStyleFieldClick(this, 2));
            findViewById(R.id.edit_eating).setOnClickListener(new LifeStyleFieldClick(this, 3));

        } catch (Exception ee) {
        }

        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListener(11));
    }
}
