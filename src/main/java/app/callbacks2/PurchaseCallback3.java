/*
 * Handles the server reply to a purchase request made from SelectPaymentForPurchasesActivity. The
 * raw string is parsed as a JSON envelope whose data, nonce and signature go to PayloadDecryptor,
 * and the decrypted JSON's success field picks the next step. On "1" it sets a purchase flag in
 * the activity's prefs according to purchaseType, blanks three StorageManager caches, stores the
 * payment title and text, and asks the activity to log in again. The two branches of the mode
 * switch are identical except that only mode 0 acts on success "3".
 */
package app.callbacks2;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import com.talvomex.TalvoMexApplication;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

public final class PurchaseCallback3 implements ResponseListener {
  public final int mode;
  public final SelectPaymentForPurchasesActivity activity;
  /**
   * Passed as the second argument of ErrorReporter.report when the decrypted reply can't be
   * handled.
   */
  public final String supportUrl;
  /**
   * Parsed with Float.parseFloat on the success path, so a value that is not a number, such as "",
   * throws and sends the reply to the error report before any flag is written.
   */
  public final String amount;

  /**
   * The first string becomes amount and the second becomes supportUrl, which is the reverse of the
   * field order above.
   */
  public PurchaseCallback3(
      SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity,
      String str,
      String str2,
      int i) {
    this.mode = i;
    this.activity = selectPaymentForPurchasesActivity;
    this.amount = str;
    this.supportUrl = str2;
  }

  @Override
  public final void onResponse(Object obj) {
    int i = this.mode;
    String str = this.supportUrl;
    String str2 = this.amount;
    SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity = this.activity;
    switch (i) {
      case 0:
        // The listener receives Object, and this branch expects the raw response body as a String;
        // any other type throws ClassCastException outside the try blocks.
        String str3 = (String) obj;
        int i2 = SelectPaymentForPurchasesActivity.defaultIndex;
        try {
          selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String decrypted;
        // A body that isn't JSON, or that lacks data, nonce or signature, throws here, and the
        // value then comes from a_2.i() instead; only a non-null result goes on to parsing.
        try {
          JSONObject payload = new JSONObject(str3);
          decrypted =
              PayloadDecryptor.decrypt(
                  payload.getString("data"),
                  payload.getString("nonce"),
                  payload.getString("signature"));
        } catch (Exception unused2) {
          decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        if (decrypted != null) {
          try {
            JSONObject jSONObject = new JSONObject(decrypted);
            // getString throws when success is missing, which lands in the catch below and is
            // reported; a value other than "1", "2" or "3" falls through with no effect.
            String string = jSONObject.getString("success");
            if (string.equals("1")) {
              TalvoMexApplication application =
                  (TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication();
              // Each of these lookups throws when its key is missing or when the amount isn't
              // numeric, so a reply without currency, or an activity obj without txnid, ends in
              // the error report before any flag is set.
              Float.parseFloat(str2);
              jSONObject.getString("currency");
              selectPaymentForPurchasesActivity.obj.getString("txnid");
              application.getClass();
              SharedPreferences.Editor edit = selectPaymentForPurchasesActivity.prefs.edit();
              // When purchaseType is "amp", amplify_purchase is set; any other value sets
              // messages_purchase, and a null purchaseType throws into the error report.
              if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                edit.putBoolean("amplify_purchase", true);
              } else {
                edit.putBoolean("messages_purchase", true);
              }
              // StorageManager.putInt takes the value first and the key second, so each pair here
              // blanks a cache string and sets its time entry to 0.
              StorageManager createForId = StorageManager.createForId("default");
              createForId.putString("myprofile_cache", "");
              createForId.putInt(0, "myprofile_cache_time");
              createForId.putString("editprofile_cache", "");
              createForId.putInt(0, "editprofile_cache_time");
              createForId.putString("settings_cache", "");
              createForId.putInt(0, "settings_cache_time");
              edit.putString("payment_title", jSONObject.getString("payment_title"));
              edit.putString("payment_text", jSONObject.getString("payment_text"));
              // apply updates the in-memory preferences at once and writes to disk in the
              // background, so the relogin request below already sees the new flag and payment
              // text.
              edit.apply();
              selectPaymentForPurchasesActivity.sendReloginRequest();
            } else if (string.equals("2")) {
              selectPaymentForPurchasesActivity.sendAmpRequest();
            } else if (string.equals("3")) {
              selectPaymentForPurchasesActivity.sendVideoRequest(jSONObject.getString("msg"));
            }
          } catch (Exception e) {
            // Any failure in parsing or on the success path is reported as e.toString() with
            // supportUrl under type "Other", and a failure of the reporter itself is swallowed.
            try {
              new ErrorReporter(selectPaymentForPurchasesActivity, 0)
                  .report(e.toString(), str, "Other");
            } catch (Exception unused3) {
            }
          }
        }
        return;
      // Works the same as mode 0 except that success "3" is not handled, so it falls through with
      // no effect like any other unknown value.
      default:
        String str4 = (String) obj;
        int i3 = SelectPaymentForPurchasesActivity.defaultIndex;
        try {
          selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused4) {
        }
        String decrypted2;
        try {
          JSONObject payload2 = new JSONObject(str4);
          decrypted2 =
              PayloadDecryptor.decrypt(
                  payload2.getString("data"),
                  payload2.getString("nonce"),
                  payload2.getString("signature"));
        } catch (Exception unused5) {
          decrypted2 = com.google.android.gms.internal.auth.a_2.i();
        }
        if (decrypted2 != null) {
          try {
            JSONObject jSONObject2 = new JSONObject(decrypted2);
            String string2 = jSONObject2.getString("success");
            if (string2.equals("1")) {
              TalvoMexApplication application2 =
                  (TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication();
              Float.parseFloat(str2);
              jSONObject2.getString("currency");
              selectPaymentForPurchasesActivity.obj.getString("txnid");
              application2.getClass();
              SharedPreferences.Editor edit2 = selectPaymentForPurchasesActivity.prefs.edit();
              if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                edit2.putBoolean("amplify_purchase", true);
              } else {
                edit2.putBoolean("messages_purchase", true);
              }
              StorageManager createForId2 = StorageManager.createForId("default");
              createForId2.putString("myprofile_cache", "");
              createForId2.putInt(0, "myprofile_cache_time");
              createForId2.putString("editprofile_cache", "");
              createForId2.putInt(0, "editprofile_cache_time");
              createForId2.putString("settings_cache", "");
              createForId2.putInt(0, "settings_cache_time");
              edit2.putString("payment_title", jSONObject2.getString("payment_title"));
              edit2.putString("payment_text", jSONObject2.getString("payment_text"));
              edit2.apply();
              selectPaymentForPurchasesActivity.sendReloginRequest();
            } else if (string2.equals("2")) {
              selectPaymentForPurchasesActivity.sendAmpRequest();
            }
          } catch (Exception e2) {
            try {
              new ErrorReporter(selectPaymentForPurchasesActivity, 0)
                  .report(e2.toString(), str, "Other");
            } catch (Exception unused6) {
            }
          }
        }
        return;
    }
  }
}
