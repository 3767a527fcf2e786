/*
 * Lists smoking choices for signup. The "smoke" array from the pending_fields_response JSON in
 * preferences is copied into options and shown through OptionAdapter, with OptionSelectListener
 * handling picks. A missing or invalid response throws JSONException, which is caught and leaves
 * the list empty. onResume reports the "New flow smoking" screen view.
 */
package com.talvomex.login;

import prefs.PrefsProvider;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import handlers.OptionSelectListener;

import adapters.OptionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFlowSmokingActivity extends Activity {

    public String[] options;
    public static final int NONE = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558674);
        final SharedPreferences pref = PrefsProvider.getPrefs(this);
        try {

            JSONObject fieldsResponse = new JSONObject(pref.getString("pending_fields_response", ""));


            // professionArray holds the "smoke" entries here.
            JSONArray professionArray = fieldsResponse.getJSONArray("smoke");
            options = new String[professionArray.length()];

            for (int i = 0; i < options.length; i++) {
                options[i] = professionArray.getString(i);

            }


            ListView listView = (ListView) this.findViewById(R.id.options_m);
            listView.setAdapter(new OptionAdapter(
                    this,
                    options, "", "reg")
            );


            // Same options_m list as above, now given the selection listener.
            ListView lv2 = this.findViewById(R.id.options_m);
            lv2.setOnItemClickListener(new OptionSelectListener(this, 5));

        } catch (JSONException e) {

        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this,"New flow smoking");

        super.onResume();
    }
}
