package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

/**
 * Replies of the sign-up type form, by kind: 0 and 6 the advertising id (6 then sends the
 * registration), 1 and 2 the form's option lists, 3 the sign-up design test, 4 and 5 the mobile
 * number check, 7 and 8 the registration, 9 and 10 the first log-in of the new account.
 */
public final class RegistrationCallback implements StatusCallback, ResponseListener, ErrorListener {
    public final NewStep1TypeFormsActivity activity;
    public final int kind;

    public RegistrationCallback(NewStep1TypeFormsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        activity.adId = adId;
        activity.limitAdTracking = limitAdTracking;
        if (kind == 6) {
            activity.runOnUiThread(activity::sendToApp);
        }
    }

    private static JSONObject open(Object response) {
        try {
            JSONObject wrapped = new JSONObject((String) response);
            return new JSONObject(PayloadDecryptor.decrypt(wrapped.getString("data"), wrapped.getString("nonce"), wrapped.getString("signature")));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String[] strings(JSONArray array) {
        String[] out = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < out.length; i++) {
            JSONObject item = array.optJSONObject(i);
            out[i] = item != null ? item.optString("value") : array.optString(i);
        }
        return out;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject reply = open(response);
        TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
        switch (kind) {
            case 1: {
                JSONArray relations = reply.optJSONArray("relation_ship_status");
                activity.relationshipItems = new JSONObject[relations == null ? 0 : relations.length()];
                try {
                    for (int i = 0; i < activity.relationshipItems.length; i++) {
                        JSONObject item = relations.optJSONObject(i);
                        activity.relationshipItems[i] = item != null ? item
                                : new JSONObject().put("value", relations.optString(i)).put("array", 0);
                    }
                } catch (JSONException ignored) {
                }
                activity.districtOptions = strings(reply.optJSONArray("looking_for"));
                activity.subDistrictOptions = strings(reply.optJSONArray("looking_for_1"));
                activity.stepLoaded = true;
                return;
            }
            case 3:
                // The design chosen for this install is kept for the next time the form opens.
                if (reply.has("step1_design")) {
                    StorageManager.createForId("installKV").putInt(reply.optInt("step1_design"), "step1_design");
                }
                return;
            case 4:
                if (reply.optInt("success") == 1) {
                    activity.mobileError.setVisibility(View.GONE);
                } else {
                    activity.mobileError.setVisibility(View.VISIBLE);
                    activity.mobileError.setText(reply.optString("msg", "Mobile number already exists"));
                }
                return;
            case 7: {
                String success = reply.optString("success");
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false)
                        .putString("verify_type", reply.optString("account_verify_type")).apply();
                if (!success.equals("1")) {
                    dismissProgress();
                    activity.isActive = true;
                    application.trackEvent("SIGNUP_ERROR " + reply.optString("msg"));
                    Toast.makeText(activity, reply.optString("msg", "Please try again"), Toast.LENGTH_LONG).show();
                    return;
                }
                application.trackEventWithUserId("SIGNUP_SUCCESS", reply.optString("id"));
                application.saveLoginToken(reply.optString("login_token"), "reg");
                activity.getSharedPreferences("MyPref", 0).edit()
                        .putString("username", activity.nameInput.getText().toString())
                        .putString("userid", reply.optString("id"))
                        .putString("gender", reply.optString("gender", activity.gender))
                        .putString("city", reply.optString("city", activity.city))
                        .putString("mystatus", "0")
                        .putString("country_code", activity.countryCodeText.getText().toString().replace("+", "").trim())
                        .putString("mobile_num", activity.mobileInput.getText().toString())
                        .apply();
                // The new account logs in once, which decides the next screen.
                activity.sendRegistrationEvent();
                return;
            }
            case 9: {
                dismissProgress();
                String success = reply.optString("success");
                if (success.equals("1")) {
                    activity.getSharedPreferences("MyPref", 0).edit().putBoolean("launch", true).apply();
                    Class base = StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                            ? NewBaseActivity.class : OldBaseActivity.class;
                    activity.startActivity(new Intent(activity, base).putExtra("splash", false));
                    activity.finish();
                } else if (success.equals("4")) {
                    Intent next;
                    if (reply.optInt("mobile_status_verify") == 0) {
                        activity.getSharedPreferences("MyPref", 0).edit().putBoolean("already_verified", false).apply();
                        next = new Intent(activity, PrefsProvider.getPrefs(activity).getString("verify_type", "otp").equalsIgnoreCase("otp")
                                ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    } else {
                        activity.getSharedPreferences("MyPref", 0).edit().putBoolean("already_verified", true).apply();
                        next = new Intent(activity, NewStep2Activity.class);
                    }
                    activity.startActivity(next, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                } else {
                    activity.isActive = true;
                    Toast.makeText(activity, reply.optString("msg", "Please try again"), Toast.LENGTH_LONG).show();
                }
                return;
            }
            default:
        }
    }

    private void dismissProgress() {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        String url;
        switch (kind) {
            case 2:
                url = "https://www.app.example/api/profilefields/";
                break;
            case 5:
                url = "https://www.app.example/api/validation/";
                break;
            case 8:
            case 10:
                dismissProgress();
                activity.isActive = true;
                url = kind == 8 ? "https://www.app.example/step1appv3/" : "https://www.app.example/api/login/";
                break;
            default:
                return;
        }
        if (error.errorInfo == null) {
            if (kind == 8 || kind == 10) {
                Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (error.errorInfo.code == 503) {
            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
            return;
        }
        new ErrorReporter(activity, 0).report(String.valueOf(error.errorInfo.code), url, "Network");
    }
}
