/*
 * Broadcast receiver for the payment selection screen, with the mode fixed at construction picking
 * the job. Mode 0 closes the screen with a slide animation when the result's type is qr_failed.
 * Other modes handle a completed payment once per activity. They flag the green dialog, empty the
 * upgrade, profile, edit-profile and settings caches, store the payment title and text, and then
 * send a relogin request.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

public final class PaymentResultReceiver2 extends BroadcastReceiver {
  public final int mode;

  public final SelectPaymentActivity activity;

  public PaymentResultReceiver2(SelectPaymentActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    switch (mode) {
      case 0:
        SelectPaymentActivity paymentActivity = activity;
        try {
          // A missing or non-JSON result, or one without a type, throws and is ignored, leaving
          // the screen open.
          if (new JSONObject(intent.getExtras().getString("result")).getString("type").equals("qr_failed")) {
            paymentActivity.finish();
            paymentActivity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
          }
        } catch (Exception ignored) { }
        break;
      default:
        SelectPaymentActivity selectPaymentActivity = activity;
        try {
          // The flag is set first, so repeated broadcasts do nothing, and it stays set even if a
          // later step throws.
          if (!selectPaymentActivity.isCouponApplied) {
            selectPaymentActivity.isCouponApplied = true;
            // The preference edits are saved only by apply below; an exception before that loses
            // them, though any cache resets already done remain.
            SharedPreferences.Editor custom_editor = selectPaymentActivity.prefs.edit();
            custom_editor.putBoolean("to_show_green_dialog", true);

            // Invalidate the cached screens so they reload after the payment
            StorageManager storageManager = StorageManager.createForId("default");

            storageManager.putString("upgrade_cache", "");
            storageManager.putInt(0, "upgrade_cache_time");

            storageManager.putString("myprofile_cache", "");
            storageManager.putInt(0, "myprofile_cache_time");

            storageManager.putString("editprofile_cache", "");
            storageManager.putInt(0, "editprofile_cache_time");

            storageManager.putString("settings_cache", "");
            storageManager.putInt(0, "settings_cache_time");

            // A missing extra passes null, which removes that key.
            custom_editor.putString("payment_title", intent.getExtras().getString("payment_title"));
            custom_editor.putString("payment_text", intent.getExtras().getString("payment_text"));
            custom_editor.apply();
            // apply updates the in-memory preferences at once, so the relogin request sent next
            // already sees the new values.
            selectPaymentActivity.sendReloginRequest();
          }
        } catch (Exception ignored) { }
      break;
    }
  }
}
