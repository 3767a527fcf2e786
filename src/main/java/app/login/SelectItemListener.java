/*
 * Handles list-item taps for five screens, with the kind given at construction picking which
 * activity type the stored activity is cast to. A kind and an activity that do not match fail with
 * a ClassCastException on the first tap. Kind 0 stores the chosen relationship object and opens
 * the looking-for screen, and kind 1 shows a loading dialog and submits a signed step-two request
 * built from the chosen value. Kinds 2, 3 and the default return the chosen text to the calling
 * activity as the "selected" extra and close with a slide-down exit.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectFieldActivity;
import com.talvomex.login.NewStep2TypeFormIamActivity;
import com.talvomex.login.NewStep2TypeFormLookingForActivity;
import com.talvomex.login.SelectFieldRegActivity;
import com.talvomex.login.SelectListItemActivity;

import prefs.PrefsProvider;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelectItemListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Activity activity;

    public SelectItemListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                NewStep2TypeFormIamActivity newStep2TypeFormIamActivity = (NewStep2TypeFormIamActivity) activity;
                // position indexes relationshipStatusObjects directly, so the list must show its
                // entries in the same order.
                newStep2TypeFormIamActivity.pendingObject = newStep2TypeFormIamActivity.relationshipStatusObjects[position];
                // Built before the try, so the next screen slides in from the right while this one
                // pushes out to the left.
                Bundle bundleUpdate = ActivityOptions.makeCustomAnimation(newStep2TypeFormIamActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                try {
                    Intent putExtra = new Intent(newStep2TypeFormIamActivity, NewStep2TypeFormLookingForActivity.class).putExtra("selected_iam", newStep2TypeFormIamActivity.pendingObject.getString("value"));
                    JSONObject selected = newStep2TypeFormIamActivity.pendingObject;
                    // An "array" of 0 sends lookingForValues and any other number sends
                    // lookingForValues1; the step-two response is forwarded as its JSON string.
                    newStep2TypeFormIamActivity.startActivity(putExtra.putExtra("lookingfor_array", selected.getInt("array") == 0 ? newStep2TypeFormIamActivity.lookingForValues : newStep2TypeFormIamActivity.lookingForValues1).putExtra("step2_response", newStep2TypeFormIamActivity.stepResponse.toString()), bundleUpdate);
                } catch (JSONException e) {
                    return;
                }
                // The activity finishes only after the next screen was started; a JSON error
                // keeps this screen open.
                newStep2TypeFormIamActivity.finish();
                return;
            case 1:
                NewStep2TypeFormLookingForActivity newStep2TypeFormLookingForActivity = (NewStep2TypeFormLookingForActivity) activity;
                // The tapped row is looked up in lookingForArray by position, not read from the
                // view.
                newStep2TypeFormLookingForActivity.pendingValue = newStep2TypeFormLookingForActivity.lookingForArray[position];
                try {
                    // Shown before anything else, so every failure below must pass through the
                    // catch for it to be dismissed.
                    newStep2TypeFormLookingForActivity.loadingDialog = new ProgressDialog(new ContextThemeWrapper(newStep2TypeFormLookingForActivity, android.R.style.Theme_Holo_Light_Dialog));
                    newStep2TypeFormLookingForActivity.loadingDialog.setMessage("Loading...");
                    newStep2TypeFormLookingForActivity.loadingDialog.setTitle("");
                    newStep2TypeFormLookingForActivity.loadingDialog.setCancelable(false);
                    newStep2TypeFormLookingForActivity.loadingDialog.setCanceledOnTouchOutside(false);
                    newStep2TypeFormLookingForActivity.loadingDialog.show();
                    // The app's version name is kept in pendingStatus and sent as "version".
                    newStep2TypeFormLookingForActivity.pendingStatus = newStep2TypeFormLookingForActivity.getPackageManager().getPackageInfo(newStep2TypeFormLookingForActivity.getPackageName(), 0).versionName;
                    JSONObject request = new JSONObject();
                    // Reloaded from "MyPref" on each tap; a missing ref_id is sent as "".
                    newStep2TypeFormLookingForActivity.prefs = newStep2TypeFormLookingForActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    request.put("profession", "");
                    request.put("education", "");
                    request.put("lookig_for", newStep2TypeFormLookingForActivity.pendingValue);
                    request.put("relation_ship_status", newStep2TypeFormLookingForActivity.selectedIam);
                    request.put("interests", "");
                    request.put("drink", "");
                    request.put("eat", "");
                    request.put("smoke", "");
                    request.put("ref_id", newStep2TypeFormLookingForActivity.prefs.getString("ref_id", ""));
                    // Taken as they stand from pendingText and pendingFlag at tap time.
                    request.put("ad_id", newStep2TypeFormLookingForActivity.pendingText);
                    request.put("limit_ad_track", newStep2TypeFormLookingForActivity.pendingFlag);
                    request.put("version", newStep2TypeFormLookingForActivity.pendingStatus);
                    // Both device id keys get the same fcm_inst_id value, or "" if none is stored.
                    request.put("unique_dev_id", newStep2TypeFormLookingForActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
                    request.put("dev_id", newStep2TypeFormLookingForActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
                    request.put("deeplink", 1);
                    // Unlike the OTP login request, no timestamp parameter is added to the signed
                    // map here.
                    long millis = System.currentTimeMillis();
                    HashMap params = new RequestSigner(newStep2TypeFormLookingForActivity, 7).sign(request, millis);
                    // referer and type are put into the map after signing, alongside the signed
                    // fields.
                    params.put("referer", PrefsProvider.getPrefs(newStep2TypeFormLookingForActivity).getString("referrer", ""));
                    params.put("type", "normal");
                    ((TalvoMexApplication) newStep2TypeFormLookingForActivity.getApplication()).submitRequest(new QuackRequest(new Step2ResponseCallback(newStep2TypeFormLookingForActivity, 1), new Step2ResponseCallback(newStep2TypeFormLookingForActivity, 2), params), newStep2TypeFormLookingForActivity);
                    // Returns with the loading dialog still showing; only the failure path below
                    // dismisses it in this method.
                    return;
                } catch (Exception e) {
                    // Any failure dismisses the loading dialog before returning.
                    if (newStep2TypeFormLookingForActivity.loadingDialog != null) {
                        newStep2TypeFormLookingForActivity.loadingDialog.dismiss();
                    }
                    return;
                }
            case 2:
                SelectFieldRegActivity selectFieldRegActivity = (SelectFieldRegActivity) activity;
                // The keyboard is hidden only when a view has focus, since its window token comes
                // from that view.
                if (selectFieldRegActivity.getCurrentFocus() != null) {
                    ((InputMethodManager) selectFieldRegActivity.getSystemService("input_method")).hideSoftInputFromWindow(selectFieldRegActivity.getCurrentFocus().getWindowToken(), 0);
                }
                // The tapped row view must be a TextView; its displayed text is what gets
                // returned.
                selectFieldRegActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", ((TextView) view).getText().toString()));
                selectFieldRegActivity.finish();
                // Called after finish, so the closing screen slides down and the screen beneath
                // gets no enter animation.
                selectFieldRegActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 3:
                SelectListItemActivity selectListItemActivity = (SelectListItemActivity) activity;
                // Takes the value from dataItems by position instead of from the view, so the row
                // need not be a TextView.
                String str = selectListItemActivity.dataItems[position];
                Intent intent = new Intent();
                intent.putExtra("selected", str);
                selectListItemActivity.setResult(Activity.RESULT_OK, intent);
                selectListItemActivity.finish();
                selectListItemActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            default:
                // Same steps as kind 2, applied to SelectFieldActivity.
                SelectFieldActivity selectFieldActivity = (SelectFieldActivity) activity;
                if (selectFieldActivity.getCurrentFocus() != null) {
                    ((InputMethodManager) selectFieldActivity.getSystemService("input_method")).hideSoftInputFromWindow(selectFieldActivity.getCurrentFocus().getWindowToken(), 0);
                }
                selectFieldActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", ((TextView) view).getText().toString()));
                selectFieldActivity.finish();
                selectFieldActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
        }
    }
}
