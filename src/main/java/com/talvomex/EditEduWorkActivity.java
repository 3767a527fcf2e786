/*
 * Edits the user's education and profession. onCreate reads the current selections and the option
 * arrays from intent extras, shows the selections, and wires EditEduWorkClickListener with codes
 * 0, 1 and 2 to the menu toggle and the two rows. When a picker returns RESULT_OK under request
 * code 2323 or 2324, onActivityResult stores the "selected" string and updates the matching
 * TextView. It then builds a JSON save body, signs it with RequestSigner and passes the signed
 * headers to the application's trackProfileEdit. Back returns both current selections to the
 * caller.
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

import insets.WindowInsetsListener;

import app.callbacks2.EditEduWorkClickListener;

public class EditEduWorkActivity extends Activity {
    public static final int defaultFlag;

    public String eduSelected;
    public String workSelected;
    public String[] eduList;
    public String[] workList;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);

        // Results under 2323 update the education value and those under 2324, checked in the else
        // branch, update the profession value; any other code or a non-OK result changes nothing.
        int EDU_REQUEST = 2323;
        if (request == (EDU_REQUEST) && result == Activity.RESULT_OK) {

            eduSelected = intent.getExtras().getString("selected");
            ((TextView) findViewById(R.id.edit_item_value)).setText(eduSelected);
            String item_str = intent.getExtras().getString("selected");
            try {

                // The body holds the value, a fixed basic_edu_type of "normal" and the save type
                // "educationsave", signed together with the current time in milliseconds. Any
                // exception drops the save silently, while the screen already shows the new value.
                JSONObject obj = new JSONObject();
                obj.put("education", item_str);
                obj.put("basic_edu_type", "normal");
                obj.put("type", "educationsave");
                long random_numb = System.currentTimeMillis();
                HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);

                ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
            } catch (Exception ee) {
            }
        } else {

            int WORK_REQUEST = 2324;
            if (request == WORK_REQUEST && result == Activity.RESULT_OK) {

                workSelected = intent.getExtras().getString("selected");
                ((TextView) findViewById(R.id.edit_profession_value)).setText(workSelected);
                String item_str = intent.getExtras().getString("selected");
                try {

                    // This mirrors the education save, using the profession key, basic_work_type
                    // and the type "professionsave".
                    JSONObject obj = new JSONObject();
                    obj.put("profession", item_str);
                    obj.put("basic_work_type", "normal");
                    obj.put("type", "professionsave");
                    long random_numb = System.currentTimeMillis();
                    HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);

                    ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
                } catch (Exception ee) {
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {

        // Both selections go back with RESULT_OK even when unchanged. They are null if the
        // launching extras lacked them and no picker result arrived.
        Intent i = new Intent();
        i.putExtra("edu_selected", eduSelected);
        i.putExtra("work_selected", workSelected);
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
        setContentView(R.layout.edit_work_group);
        findViewById(R.id.menu_toggle).setOnClickListener(new EditEduWorkClickListener(this, defaultFlag));

        // If extras are missing, the block stops at the first read, leaving the fields null and
        // both rows without listeners; the menu toggle already has its listener.
        try {

            eduSelected = this.getIntent().getExtras().getString("edu_selected");
            workSelected = this.getIntent().getExtras().getString("work_selected");
            eduList = this.getIntent().getExtras().getStringArray("edu_list");
            workList = this.getIntent().getExtras().getStringArray("work_list");

            ((TextView) findViewById(R.id.edit_item_value)).setText(eduSelected);
            ((TextView) findViewById(R.id.edit_profession_value)).setText(workSelected);

            findViewById(R.id.edit_study).setOnClickListener(new EditEduWorkClickListener(this, 1));
            findViewById(R.id.edit_profession).setOnClickListener(new EditEduWorkClickListener(this, 2));

        } catch (Exception ee) {
        }

        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new WindowInsetsListener(10));
    }
}
