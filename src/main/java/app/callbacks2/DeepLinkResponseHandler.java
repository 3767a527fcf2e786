/*
 * Handles the server reply to a deep-link request for an activity, and the constructor's kind
 * picks one of two flows. Each reply body is a JSON wrapper whose data, nonce and signature fields
 * go through PayloadDecryptor.decrypt, and the decrypted JSON decides which screen opens next.
 * Kind 1 opens a single profile, and any other kind shows a visitors-related fragment; both first
 * check for a success code of 10 and open the banned-user screen. Error replies open a maintenance
 * popup on status 503, report other statuses, and call the activity's registerDeviceToken with the
 * stored type when no error details are present.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkResponseHandler implements ResponseListener, ErrorListener {

    /**
     * Selects the onResponse flow: 1 runs the profile flow, and 0 or any other value runs the
     * visitor flow.
     */
    public final int kind;
    public final OldBaseActivity activity;
    /**
     * Deep-link type: in the kind-1 flow the value "online" picks the online profile screen, and
     * in the visitor flow it is appended to the upgrade popup's source label.
     */
    public final String type;

    public DeepLinkResponseHandler(OldBaseActivity oldBaseActivity, String type, int kind) {
        this.kind = kind;
        this.activity = oldBaseActivity;
        this.type = type;
    }

    /**
     * Three outcomes, decided by the error details: status 503 starts MaintenancePopupActivity,
     * any other status goes to ErrorReporter as its string form under the category "Network", and
     * a null ErrorInfo passes type to the activity's registerDeviceToken. Each branch ends the
     * method.
     */
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        int flag = OldBaseActivity.DEFAULT_FLAG;
        ErrorInfo errorInfo = apiResponse.errorInfo;
        OldBaseActivity oldBaseActivity = this.activity;
        if (errorInfo != null) {
            Intent intent;
            int statusCode = errorInfo.statusCode;
            if (statusCode == 503) {
                // A failure to start the popup is swallowed, and the method still returns without
                // reporting the 503.
                try {
                    intent = new Intent(oldBaseActivity, MaintenancePopupActivity.class);
                    oldBaseActivity.startActivity(intent);
                }
                catch (Exception exception) {}
                return;
            }
            // For example, a 500 status is reported as the text "500".
            new ErrorReporter(oldBaseActivity, 0).report(String.valueOf(statusCode), "https://www.matchapp.example/api/device/", "Network");
            return;
        }
        oldBaseActivity.registerDeviceToken(this.type);
    }

    /**
     * The object is cast to String, so the reply must arrive as the raw body text. Kind 1 is
     * handled and returns inside the switch; case 0 falls out of the switch into code that repeats
     * the default block, so 0 and any unlisted kind behave alike.
     */
    @Override
    public void onResponse(Object object) {
        int currentKind = this.kind;
        String deepLinkType = this.type;
        switch (currentKind) {
            default: {
                String body = (String)object;
                OldBaseActivity oldBaseActivity = this.activity;
                int flag = OldBaseActivity.DEFAULT_FLAG;
                try {
                    oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (Exception exception) {}
                String decrypted;
                // If the body is not JSON, lacks one of the three fields, or decryption throws, an
                // empty JSON object is used instead; the later getInt calls then throw, and their
                // catches decide what happens.
                try {
                    JSONObject wrapper = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
                }
                catch (Exception exception) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    // a success code of 10 marks a banned user
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }
                        catch (Exception exception) {}
                        try {
                            oldBaseActivity.startActivity(new Intent(oldBaseActivity, UserBannedActivity.class));
                        }
                        catch (Exception exception) {}
                    }
                }
                catch (Exception exception) {}
                // Execution reaches here whether or not the banned screen was opened, so the body
                // is decrypted again and a fragment is still shown.
                try {
                    oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (Exception exception) {}
                String visitorData;
                try {
                    JSONObject wrapper = new JSONObject(body);
                    visitorData = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
                }
                catch (Exception exception) {
                    visitorData = new JSONObject().toString();
                }
                try {
                    // With a decrypted count of 3 and type "online", QuickMatchFragment2 is shown
                    // and the upgrade popup opens with source "Android_Visitor_online". A count of
                    // 0 or below shows VisitorsFragment with no popup.
                    if (new JSONObject(visitorData).getInt("count") > 0) {
                        Fragment fragment = new QuickMatchFragment2();
                        fragment.setArguments(new Bundle());
                        oldBaseActivity.showFragment(fragment);
                        oldBaseActivity.openUpgradePopup("visitors", "Android_Visitor_" + deepLinkType, "", "", "");
                        return;
                    }
                    Fragment fragment = new VisitorsFragment();
                    fragment.setArguments(new Bundle());
                    oldBaseActivity.showFragment(fragment);
                    return;
                }
                catch (JSONException exception) {
                    try {
                        new ErrorReporter(oldBaseActivity, 0).report(exception.toString(), "https://www.matchapp.example/api/visitcount/", "Json");
                    }
                    catch (Exception exception2) {}
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            // Profile flow: the first try only detects a ban, and its outcome does not stop the
            // decrypt-and-open steps that follow.
            case 1: {
                String body = (String)object;
                OldBaseActivity oldBaseActivity = this.activity;
                int flag = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // a success code of 10 marks a banned user
                    JSONObject wrapper = new JSONObject(body);
                    if (new JSONObject(PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"))).getInt("success") == 10) {
                        try {
                            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }
                        catch (Exception exception) {}
                        try {
                            oldBaseActivity.startActivity(new Intent(oldBaseActivity, UserBannedActivity.class));
                        }
                        catch (Exception exception) {}
                    }
                }
                catch (Exception exception) {}
                try {
                    oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (Exception exception) {}
                String decrypted;
                try {
                    JSONObject wrapper = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
                }
                catch (Exception exception) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // Success 1 opens the profile. Success 10 returns at once, because the banned
                    // screen was already started above. Any other code shows ThankYouPopupActivity
                    // with the reply's msg and no animation; if msg is missing, the exception is
                    // swallowed and nothing opens.
                    if (result.getInt("success") != 1) {
                        if (result.getInt("success") == 10) return;
                        Bundle activityOptions = ActivityOptions.makeCustomAnimation(oldBaseActivity, 0, 0).toBundle();
                        Intent intent = new Intent(oldBaseActivity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", result.getString("msg"));
                        oldBaseActivity.startActivity(intent, activityOptions);
                        return;
                    }
                    // Stores my_profession and the first entry of the response array on the
                    // activity; an empty array throws before any screen opens.
                    oldBaseActivity.myProfilePath = result.getString("my_profession");
                    JSONObject profile = result.getJSONArray("response").getJSONObject(0);
                    oldBaseActivity.profileObject = profile;
                    if (deepLinkType.equals("online")) {
                        // profileObject and profile are the same object, so the status of 1 put
                        // here is included in the json extra built on the next line.
                        oldBaseActivity.profileObject.put("status", 1);
                        Bundle options = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle();
                        oldBaseActivity.startActivity(new Intent(oldBaseActivity, OldOnlineShowProfileActivity.class).putExtra("show_dummy", true).putExtra("from", "Deeplink").putExtra("access_token", result.getString("access_token")).putExtra("position", -1).putExtra("json", profile.toString()), options);
                        return;
                    }
                    // Every other type opens the quick-match detail screen with the same extras
                    // except show_dummy, and status is left untouched.
                    Bundle options = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle();
                    oldBaseActivity.startActivity(new Intent(oldBaseActivity, OldQuickMatchDetailActivity.class).putExtra("from", "Deeplink").putExtra("access_token", result.getString("access_token")).putExtra("position", -1).putExtra("json", profile.toString()), options);
                }
                catch (Exception exception) {}
                return;
            }
            // Falls out of the switch into the visitor flow below, which repeats the default case.
            case 0: 
        }
        String body = (String)object;
        OldBaseActivity oldBaseActivity = this.activity;
        int flag = OldBaseActivity.DEFAULT_FLAG;
        try {
            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }
        catch (Exception exception) {}
        String decrypted;
        try {
            JSONObject wrapper = new JSONObject(body);
            decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
        }
        catch (Exception exception) {
            decrypted = new JSONObject().toString();
        }
        try {
            // a success code of 10 marks a banned user
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (Exception exception) {}
                try {
                    oldBaseActivity.startActivity(new Intent(oldBaseActivity, UserBannedActivity.class));
                }
                catch (Exception exception) {}
            }
        }
        catch (Exception exception) {}
        try {
            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }
        catch (Exception exception) {}
        String visitorData;
        try {
            JSONObject wrapper = new JSONObject(body);
            visitorData = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
        }
        catch (Exception exception) {
            visitorData = new JSONObject().toString();
        }
        try {
            // Same rule as the default case: a count above 0 shows QuickMatchFragment2 plus the
            // upgrade popup, otherwise VisitorsFragment is shown; JSON errors are reported under
            // "Json".
            if (new JSONObject(visitorData).getInt("count") > 0) {
                Fragment fragment = new QuickMatchFragment2();
                fragment.setArguments(new Bundle());
                oldBaseActivity.showFragment(fragment);
                oldBaseActivity.openUpgradePopup("visitors", "Android_Visitor_" + deepLinkType, "", "", "");
                return;
            }
            Fragment fragment = new VisitorsFragment();
            fragment.setArguments(new Bundle());
            oldBaseActivity.showFragment(fragment);
        }
        catch (JSONException exception) {
            try {
                new ErrorReporter(oldBaseActivity, 0).report(exception.toString(), "https://www.matchapp.example/api/visitcount/", "Json");
            }
            catch (Exception exception2) {}
        }
        catch (Exception exception) {}
    }
}
