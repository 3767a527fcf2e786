/*
 * Broadcast receiver for the payment selection activity, with kind choosing the behaviour. Kind 0
 * reads a JSON string from the "result" extra and, when its type is "qr_failed", closes the
 * activity with a slide-out animation. Any other kind handles a completed payment once, guarded by
 * isPaymentStarted. It flags a dialog to show, blanks the upgrade, profile, edit-profile and
 * settings caches, stores the payment title and text from the intent and asks the activity to send
 * a relogin request.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

public final class PaymentResultReceiver extends BroadcastReceiver {
    public final int kind;
    public final NewSelectPaymentActivity activity;

    public PaymentResultReceiver(NewSelectPaymentActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                NewSelectPaymentActivity parent = activity;
                try {
                    BaseBundle bundle = intent.getExtras();
                    // Missing extras or a non-JSON result throws, and the catch leaves the
                    // activity open.
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    String type = jsonObject.getString("type");
                    if (type.equals("qr_failed")) {
                        parent.finish();
                        // The transition override is called right after finish so the closing uses
                        // these animations.
                        parent.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    }
                } catch (Exception e) {

                }
                break;
            }
            default: {
                NewSelectPaymentActivity parent = activity;
                try {
                    // The flag is set before anything that can throw, so only the first payment
                    // broadcast is acted on, even if a later step fails.
                    if (!parent.isPaymentStarted) {
                        parent.isPaymentStarted = true;
                        SharedPreferences.Editor editor = parent.prefs.edit();
                        editor.putBoolean("to_show_green_dialog", true);

                        // clear cached screens so they reload after the payment
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("upgrade_cache", "");
                        storageManager.putInt(0, "upgrade_cache_time");

                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");

                        storageManager.putString("settings_cache", "");
                        storageManager.putInt(0, "settings_cache_time");
                        editor.putString("payment_title", intent.getExtras().getString("payment_title"));
                        editor.putString("payment_text", intent.getExtras().getString("payment_text"));

                        // apply writes the dialog flag and payment texts together before the
                        // relogin request is sent.
                        editor.apply();
                        parent.sendReloginRequest();
                    }
                } catch (Exception e) {

                }
                break;
            }
        }
    }
}
