/*
 * Edits two relationship fields, iam and lookingfor. onCreate loads the selections and option
 * arrays from extras and wires EditRelationshipClickListener with codes 0, 1 and 2. A RESULT_OK
 * result under 2328 or 2329 stores the "selected" string, updates its row and sends a signed save
 * through trackProfileEdit. After an iam save it also registers an e0_2 receiver for the
 * "update_myprofile" broadcast, kept in updateProfileReceiver so it can be replaced or
 * unregistered in onDestroy. Back returns both selections and, when fullResponse is set, its JSON
 * text.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.WindowInsetsListener;

import app.callbacks2.EditRelationshipClickListener;

public class EditRelationshipActivity extends Activity {
    public static final int defaultFlag;

    public String iamSelected, lookingSelected;
    public String[] iamList, lookingList;
    public JSONObject fullResponse;
    /**
     * At most one receiver is registered through this field at a time, because a new one is
     * created only after the old one is unregistered.
     */
    private e0_2 updateProfileReceiver;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);

        // 2328 is the iam result and 2329 the lookingfor result; other codes and non-OK results
        // are ignored.
        int IAM_REQUEST = 2328;
        if (request == IAM_REQUEST && result == Activity.RESULT_OK) {

            iamSelected = intent.getExtras().getString("selected");
            ((TextView) findViewById(R.id.edit_iam_value)).setText(iamSelected);
            String item_str = intent.getExtras().getString("selected");
            try {

                JSONObject obj = new JSONObject();
                obj.put("iam", item_str);
                obj.put("type", "iamsave");
                long random_numb = System.currentTimeMillis();
                HashMap header = new RequestSigner(this, 7).sign(obj, random_numb);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(header);
                // Unregistering the previous receiver first keeps repeated iam saves from stacking
                // receivers. An IllegalArgumentException means it was no longer registered, and it
                // is ignored.
                if (updateProfileReceiver != null) {
                    try {
                        unregisterReceiver(updateProfileReceiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                updateProfileReceiver = new e0_2(this, 10);
                // The receiver is registered as not exported, so other apps cannot deliver the
                // broadcast to it; ContextCompat applies the flag across API levels.
                ContextCompat.registerReceiver(this, updateProfileReceiver, new IntentFilter("update_myprofile"), ContextCompat.RECEIVER_NOT_EXPORTED);

            } catch (Exception ee) {
            }

        } else {
            int LOOKING_REQUEST = 2329;
            if (request == LOOKING_REQUEST && result == Activity.RESULT_OK) {

                lookingSelected = intent.getExtras().getString("selected");
                ((TextView) findViewById(R.id.edit_lookingfor_value)).setText(lookingSelected);
                String item_str = intent.getExtras().getString("selected");
                // The lookingfor save sends the value with the type "lookingforsave" and, unlike
                // the iam branch, registers no receiver.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("lookingfor", item_str);
                    obj.put("type", "lookingforsave");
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

        Intent intent = new Intent();
        intent.putExtra("iam_selected", iamSelected);
        intent.putExtra("looking_selected", lookingSelected);
        // full_response is added only when fullResponse holds an object, so callers must treat it
        // as optional.
        if (fullResponse != null) {
            intent.putExtra("full_response", fullResponse.toString());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();

        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.edit_relationship_group);
        findViewById(R.id.menu_toggle).setOnClickListener(new EditRelationshipClickListener(this, defaultFlag));

        // If extras are missing, the block stops at the first read, leaving the selections null
        // and both rows without listeners.
        try {

            this.iamSelected = this.getIntent().getExtras().getString("iam_selected");
            this.lookingSelected = this.getIntent().getExtras().getString("looking_selected");
            this.iamList = this.getIntent().getExtras().getStringArray("iam_list");
            this.lookingList = this.getIntent().getExtras().getStringArray("looking_list");
            ((TextView) findViewById(R.id.edit_iam_value)).setText(iamSelected);

            ((TextView) findViewById(R.id.edit_lookingfor_value)).setText(lookingSelected);
            findViewById(R.id.edit_iam).setOnClickListener(new EditRelationshipClickListener(this, 1));
            findViewById(R.id.edit_lookingfor).setOnClickListener(new EditRelationshipClickListener(this, 2));

        } catch (Exception ee) {
        }

        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new WindowInsetsListener(11));
    }

    @Override
    public final void onDestroy() {
        // The receiver unregisters itself on its broadcast, so one already gone is ignored.
        if (updateProfileReceiver != null) {
            try {
                unregisterReceiver(updateProfileReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        super.onDestroy();
    }
}
