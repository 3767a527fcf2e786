/*
 * Lists the eating options saved earlier: the "eat" array from the JSON saved under
 * "pending_fields_response" becomes an OptionAdapter, and item taps reach OptionSelectListener
 * mode 2. If the stored JSON or its "eat" key is missing, JSONException ends setup and no adapter
 * is attached.
 */
package com.talvomex.login;

import prefs.PrefsProvider;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.talvomex.TalvoMexApplication;

import handlers.OptionSelectListener;

import adapters.OptionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFlowEatingActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public String[] eatOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558662);
        try {
            JSONObject fieldsJson = new JSONObject(PrefsProvider.getPrefs(this).getString("pending_fields_response", ""));
            // The length of the JSON array fixes the size of the option array; each loop step
            // reads one string by index.
            this.eatOptions = new String[fieldsJson.getJSONArray("eat").length()];
            int i = 0;
            while (i < this.eatOptions.length) {
                this.eatOptions[i] = fieldsJson.getJSONArray("eat").getString(i);
                i++;
            }
            ((ListView) findViewById(2131362994)).setAdapter(new OptionAdapter(this, this.eatOptions, "", "reg"));
            ((ListView) findViewById(2131362994)).setOnItemClickListener(new OptionSelectListener(this, 2));
        } catch (JSONException ex) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow eating");
        super.onResume();
    }
}
