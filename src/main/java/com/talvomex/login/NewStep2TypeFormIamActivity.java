/*
 * Shows the relationship-status choice of the signup form. It parses the JSON from the
 * "step2_response" extra into the looking_for and looking_for_1 string arrays and into the
 * relation_ship_status objects and their values. The values are listed, and taps go to
 * SelectItemListener 0, which can read these public arrays. A JSONException, such as a missing key
 * or wrong type, sends the user to the splash screen and closes this task's activities.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.login.SelectItemListener;

import com.talvomex.R;

import java.util.WeakHashMap;

import app.likes.MixedListAdapter;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class NewStep2TypeFormIamActivity extends Activity {
    public JSONObject stepResponse;
    public ListView statusListView;
    public JSONObject pendingObject;
    public String[] lookingForValues;
    public String[] lookingForValues1;
    public JSONObject[] relationshipStatusObjects;
    public String[] relationshipStatusValues;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.signup_relationship_status);
        try {
            // A missing extra becomes "{}". The getJSONArray calls then throw a JSONException and
            // the splash route is taken. Null extras throw a NullPointerException, which this
            // catch does not handle.
            this.stepResponse = new JSONObject(getIntent().getExtras().getString("step2_response", "{}"));
            this.lookingForValues = new String[this.stepResponse.getJSONArray("looking_for").length()];
            // i is declared here but first used by the while loop that fills
            // relationshipStatusValues.
            int i = 0;
            for (int i2 = 0; i2 < this.lookingForValues.length; i2++) {
                this.lookingForValues[i2] = this.stepResponse.getJSONArray("looking_for").getString(i2);
            }
            this.lookingForValues1 = new String[this.stepResponse.getJSONArray("looking_for_1").length()];
            for (int i3 = 0; i3 < this.lookingForValues1.length; i3++) {
                this.lookingForValues1[i3] = this.stepResponse.getJSONArray("looking_for_1").getString(i3);
            }
            this.relationshipStatusObjects = new JSONObject[this.stepResponse.getJSONArray("relation_ship_status").length()];
            for (int i4 = 0; i4 < this.relationshipStatusObjects.length; i4++) {
                this.relationshipStatusObjects[i4] = this.stepResponse.getJSONArray("relation_ship_status").getJSONObject(i4);
            }
            this.relationshipStatusValues = new String[this.relationshipStatusObjects.length];
            while (true) {
                String[] strArr = this.relationshipStatusValues;
                if (i >= strArr.length) {
                    break;
                }
                // optString yields "" when an object has no value key, for example
                // {"value":"Single"} gives "Single" and {} gives "".
                strArr[i] = this.relationshipStatusObjects[i].optString("value");
                i++;
            }
            this.statusListView = (ListView) findViewById(R.id.status_list_view);
            this.statusListView.setAdapter(new MixedListAdapter(this, this.relationshipStatusValues, ""));
            this.statusListView.setOnItemClickListener(new SelectItemListener(this, 0));
        } catch (JSONException e) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finishAffinity();
        }
        View findViewById = findViewById(R.id.root_view);
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(18);
        WeakHashMap tags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById, paddingInsetsListener);
    }

    /**
     * Back is ignored, and super is not called.
     */
    @Override
    public final void onBackPressed() {
    }
}
