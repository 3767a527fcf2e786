/*
 * Lists the drinking options saved earlier: the "drink" array from the JSON stored under
 * "pending_fields_response" fills an OptionAdapter, and item taps go to OptionSelectListener mode
 * 1. A missing preference parses as "", which throws JSONException, so the catch skips the adapter
 * and the list stays empty.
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

public class NewFlowDrinkingActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public String[] drinkOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558661);
        try {
            JSONObject fieldsJson = new JSONObject(PrefsProvider.getPrefs(this).getString("pending_fields_response", ""));
            // The array is sized from the JSON array length; the loop then looks up the same key
            // again on each pass.
            this.drinkOptions = new String[fieldsJson.getJSONArray("drink").length()];
            int i = 0;
            while (i < this.drinkOptions.length) {
                this.drinkOptions[i] = fieldsJson.getJSONArray("drink").getString(i);
                i++;
            }
            ((ListView) findViewById(2131362994)).setAdapter(new OptionAdapter(this, this.drinkOptions, "", "reg"));
            ((ListView) findViewById(2131362994)).setOnItemClickListener(new OptionSelectListener(this, 1));
        } catch (JSONException ex) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New Flow Drinking");
        super.onResume();
    }
}
