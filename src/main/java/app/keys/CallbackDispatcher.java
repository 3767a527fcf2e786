/*
 * Routes the reply of one account, sign-up or payment-retry request to the screen that sent it,
 * chosen by kind. Except for kind 8, the reply string is parsed as JSON and, when it carries a
 * data field, opened through PayloadDecryptor. The matching case then writes preferences, updates
 * views or starts the next activity. Any exception in parsing or handling lands in one catch,
 * which puts the waiting screen back for kinds 1, 6, 13 and 24 and shows a generic toast for some
 * kinds. Because target and value are cast per kind, the caller must pair them as the class
 * comment lists.
 */
package app.keys;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.ChangeEmailActivity;
import com.talvomex.login.ChangeUsernameActivity;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewPhotoUploadRegActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.StorageManager;

import java.io.File;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import r3.VisitStore;

import org.json.JSONObject;

/**
 * Replies of the sign-up, log-in and payment-retry requests, by kind; value is what the caller
 * hands along. 1, 4, 5, 7, 10, 11, 12, 15 city sync of the city screens (value the VisitStore); 2 change
 * e-mail and 3 change username (value the new text); 6 mobile sign-up (value the prefs holding
 * the pending registration);
 * 8 OTP log-in (value the pin); 9 landing referral (value the decoded referrer); 13 and 24 registration
 * photo (value the uploaded file); 14 welcome A/B test of the splash screen (value installKV);
 * 21 and 22 payment retry with a url (value the url).
 */
public final class CallbackDispatcher implements ResponseListener {
    /**
     * Selects both the casts applied to target and value and the branch taken; a kind with no case
     * still has its reply parsed, then nothing more happens.
     */
    public final int kind;
    public final Object target;
    public final Object value;

    public CallbackDispatcher(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /** The reply's JSON, opened from its data/nonce/signature envelope when it has one. */
    private static JSONObject open(Object body) throws Exception {
        // The body must be a String; anything else throws ClassCastException, which onResponse
        // catches like a parse failure.
        JSONObject envelope = new JSONObject((String) body);
        // A plain reply without a data field is used as it is; an enveloped one must also hold
        // nonce and signature, or getString throws JSONException.
        if (!envelope.has("data")) {
            return envelope;
        }
        return new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature")));
    }

    @Override
    public void onResponse(Object response) {
        // Checked before open, so the OTP screen gets the raw text and parses it itself; a failure
        // here is outside the try and is not caught.
        if (kind == 8) {
            ((NewFlowOTPActivity) target).handleLoginResponse((String) response);
            return;
        }
        try {
            // A parse or decryption failure jumps straight to the catch, so no case runs.
            JSONObject reply = open(response);
            switch (kind) {
                case 1:
                case 4:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                // Every city kind needs both added_cities and deleted_cities arrays; if either is
                // missing, getJSONArray throws and the catch runs.
                case 15: {
                    // Only the kind 1 screen has a progress dialog and a hidden root to restore;
                    // the other city kinds go straight to the store.
                    if (kind == 1) {
                        ((ChangeCityActivity) target).mProgressDialog.dismiss();
                        ((ChangeCityActivity) target).findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                        ((ChangeCityActivity) target).findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                    }
                    ((VisitStore) value).updateCities(reply.getJSONArray("added_cities"), reply.getJSONArray("deleted_cities"));
                    return;
                }
                case 2:
                case 3: {
                    android.app.Activity activity = (android.app.Activity) target;
                    // A success of 1 stores the new text under emailid for kind 2 or username for
                    // kind 3, then restarts from the splash screen. Any other value shows the
                    // server's msg as the error of the matching field. A reply without success
                    // throws, and the catch toasts.
                    if (reply.getInt("success") == 1) {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString(kind == 2 ? "emailid" : "username", (String) value).apply();
                        activity.startActivity(new Intent(activity, SplashScreenActivity.class), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        // Finishing stops the back key from returning to the finished change form.
                        activity.finish();
                    } else {
                        ((EditText) activity.findViewById(kind == 2 ? R.id.login_email_edt : R.id.change_username)).setError(reply.optString("msg"));
                    }
                    return;
                }
                case 6: {
                    MobileSignupStep1Activity activity = (MobileSignupStep1Activity) target;
                    // Dismissed before success is checked, so the dialog closes on both outcomes.
                    activity.progressDialog.dismiss();
                    if (!reply.getString("success").equals("1")) {
                        Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    ((SharedPreferences) value).edit().putBoolean("new_pending_reg", false).apply();
                    TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                    application.saveLoginToken(reply.getString("login_token"), "reg");
                    application.trackEventWithUserId("SIGNUP_SUCCESS", reply.getString("id"));
                    // The username comes from the form, not the reply, and is trimmed: "  Ana "
                    // becomes "Ana". That same value is stored and passed on.
                    String username = activity.inputLayoutName.getEditText().getText().toString().trim();
                    // id, gender and city must be present (getString throws otherwise); mystatus
                    // starts at "0".
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("username", username).putString("userid", reply.getString("id"))
                            .putString("gender", reply.getString("gender")).putString("city", reply.getString("city")).putString("mystatus", "0").apply();
                    // Age uses optString, so a reply without it passes an empty string instead of
                    // failing.
                    activity.startActivity(new Intent(activity, NewStep2Activity.class).putExtra("userid", reply.getString("id")).putExtra("gender", reply.getString("gender"))
                            .putExtra("username", username).putExtra("city", reply.getString("city")).putExtra("age", reply.optString("age")),
                            ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                    return;
                }
                case 9: {
                    android.app.Activity activity = (android.app.Activity) target;
                    // No success check here; a reply without ref_id throws, and the catch shows
                    // nothing for kind 9.
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("ref_id", reply.getString("ref_id")).apply();
                    return;
                }
                case 13: {
                    PhotoUploadRegActivity activity = (PhotoUploadRegActivity) target;
                    // The progress views are hidden before success is checked, so both outcomes
                    // leave the screen usable.
                    activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    if (!reply.getString("success").equals("1")) {
                        Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    ((File) value).delete();
                    activity.photoCount++;
                    // Swaps the save button for its active variant and hides skip after an
                    // accepted photo.
                    activity.findViewById(R.id.date_save_button).setVisibility(View.GONE);
                    activity.findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.skip_btn).setVisibility(View.GONE);
                    return;
                }
                case 24: {
                    // Same flow as kind 13 for the other registration photo screen, without the
                    // save button swap.
                    NewPhotoUploadRegActivity activity = (NewPhotoUploadRegActivity) target;
                    activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    if (!reply.getString("success").equals("1")) {
                        Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    ((File) value).delete();
                    activity.photoCount++;
                    activity.findViewById(R.id.skip_btn).setVisibility(View.GONE);
                    return;
                }
                case 14: {
                    StorageManager storage = (StorageManager) value;
                    // landing_abtest is required; a missing one throws before canProceed is set.
                    // step1_design is stored only when present, and the two texts default to empty
                    // strings.
                    storage.putInt(reply.getInt("landing_abtest"), "landing_abtest");
                    if (reply.has("step1_design")) {
                        storage.putInt(reply.getInt("step1_design"), "step1_design");
                    }
                    storage.putString("welcome_screen_text", reply.optString("welcome_screen_text"));
                    storage.putString("welcome_screen_subtext", reply.optString("welcome_screen_subtext"));
                    ((SplashScreenActivity) target).canProceed = true;
                    return;
                }
                case 21:
                case 22: {
                    android.app.Activity activity = (android.app.Activity) target;
                    // On success the url opens in whatever app handles ACTION_VIEW and this screen
                    // closes; otherwise the server's msg is toasted and the screen stays.
                    if (reply.getString("success").equals("1")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) value)));
                        activity.finish();
                    } else {
                        Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // Kinds without a case end here after the reply has been parsed.
                default:
            }
        } catch (Exception e) {
            // Kind 14 needs nothing here: without canProceed the splash's SplashRunnable stores
            // the default test values and opens the landing screen.
            try {
                // Puts back the screen that was waiting on the reply, per kind, before any toast.
                if (kind == 1) {
                    ((ChangeCityActivity) target).mProgressDialog.dismiss();
                } else if (kind == 6) {
                    ((MobileSignupStep1Activity) target).progressDialog.dismiss();
                } else if (kind == 13 || kind == 24) {
                    android.app.Activity activity = (android.app.Activity) target;
                    activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                }
                // The other city kinds and kind 9 fail without a message.
                if (kind == 1 || kind == 2 || kind == 3 || kind == 6 || kind == 13 || kind == 21 || kind == 22 || kind == 24) {
                    Toast.makeText((android.app.Activity) target, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
