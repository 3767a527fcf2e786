/*
 * Lists profession choices for signup. onCreate parses the pending_fields_response JSON from
 * preferences and copies its "profession" array into options. It shows them through OptionAdapter,
 * filters them with ActivityTextWatcher on the search field, and handles picks with
 * OptionSelectListener. onResume reports the "New flow profession" screen view.
 */
package com.talvomex.login;

import prefs.PrefsProvider;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import app.login.ActivityTextWatcher;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import handlers.OptionSelectListener;

import adapters.OptionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFlowProfessionActivity extends Activity {

     public static final int NONE = 0;
     public String[] options;
     @Override
     public final void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          this.setContentView(2131558673);

          final SharedPreferences pref = PrefsProvider.getPrefs(this);


          try {
               // The empty-string default makes JSONObject throw JSONException, as does a missing
               // "profession" array. The catch below then leaves the list with no adapter or
               // listeners.
               JSONObject fieldsResponse = new JSONObject(
                       pref.getString("pending_fields_response", "")
               );

               JSONArray professionArray = fieldsResponse.getJSONArray("profession");
               options = new String[professionArray.length()];

               // options is sized to the array, so each index is filled in order.
               for (int i = 0; i < options.length; i++) {
                    options[i] = professionArray.getString(i);

               }


               ListView listView = this.findViewById(R.id.options_m);
               listView.setAdapter(new OptionAdapter(
                       this,
                       options,
                       "",
                       "reg"
               ));


               // The search field and the list both work from the same options array shown by the
               // adapter.
               EditText editText = this.findViewById(R.id.search_more_k);
               editText.addTextChangedListener(new ActivityTextWatcher(this, 30));

               // lv2 is the same options_m view as listView, now given the item click handler.
               ListView lv2 = this.findViewById(R.id.options_m);
               lv2.setOnItemClickListener(new OptionSelectListener(this, 4));

          } catch (JSONException e) {

          }
     }

     @Override
     public final void onResume() {
          ((TalvoMexApplication) this.getApplication()).trackScreenView(this,"New flow profession");

          super.onResume();
     }
}
