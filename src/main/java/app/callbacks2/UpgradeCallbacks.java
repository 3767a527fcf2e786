/*
 * Callbacks for the upgrade popup that handle Play Billing purchase updates and server responses
 * and errors, with the mode fixed at construction picking the branch. On a successful billing
 * result, each purchase goes to the server in a signed form post carrying its order data and the
 * price details of its product from skuPriceMap, and PurchaseCallback2 handles the reply. A
 * canceled or failed billing result opens the payment failure screen. In mode 0 a response is the
 * upgrade configuration, which is cached raw with its time and then decrypted and rendered. Other
 * modes treat the response as a login result that stores the token and profile and opens the main
 * screen. Error handling also depends on the mode.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import signing.RequestSigner;
import prefs.PrefsProvider;
import crypto.PayloadDecryptor;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeCallbacks implements network.ResponseListener, PurchasesUpdatedListener, network.ErrorListener {
  public final int mode;

  /**
   * Owner of skuPriceMap, prefs, event and config, which these callbacks read and write.
   */
  public final UpgradePopupActivity activity;

  public UpgradeCallbacks(UpgradePopupActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    UpgradePopupActivity upgradePopupActivity = activity;
    // Response code 0 is the billing library's OK; an OK result with a null purchase list falls
    // through to the failure screen in the last branch.
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      for (Purchase purchase : purchases) {
        try {
          TalvoMexApplication application = (TalvoMexApplication) upgradePopupActivity.getApplication();
          // The two lookups below throw when skuPriceMap has no entry for the product, which skips
          // that purchase before any cache is cleared or request sent.
          String originalJson = purchase.getOriginalJson();
          ((SkuDetails) upgradePopupActivity.skuPriceMap.get(new JSONObject(originalJson).getString("productId"))).getPriceAmountMicros();
          ((SkuDetails) upgradePopupActivity.skuPriceMap.get(new JSONObject(originalJson).getString("productId"))).getPriceCurrencyCode();
          purchase.getOrderId();
          // The quick match cache is cleared once for each reported purchase.
          application.clearQuickMatchCache();
          JSONObject params = new JSONObject();
          params.put("event", upgradePopupActivity.event);
          params.put("signature", purchase.getSignature());
          params.put("orderid", purchase.getOrderId());
          params.put("response", purchase.getOriginalJson());
          params.put("purchasetoken", purchase.getPurchaseToken());
          params.put("time", purchase.getPurchaseTime());
          params.put("productid", new JSONObject(purchase.getOriginalJson()).getString("productId"));
          // id falls back to an empty string when no userid is stored.
          params.put("id", upgradePopupActivity.prefs.getString("userid", ""));
          params.put("rid", purchase.getOrderId());
          params.put("currency", ((com.android.billingclient.api.SkuDetails) upgradePopupActivity.skuPriceMap.get( new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceCurrencyCode());
          params.put("price", ((com.android.billingclient.api.SkuDetails) upgradePopupActivity.skuPriceMap.get( new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPrice());
          // Integer division drops the fraction, so 4,990,000 micros become an amount of 4.
          params.put("amount", ((com.android.billingclient.api.SkuDetails) upgradePopupActivity.skuPriceMap.get( new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceAmountMicros() /1000000);
          // The referer is prefixed with app_ and becomes app_sendmessage when no upgrade_refer is
          // stored.
          params.put("referer", "app_" + upgradePopupActivity.prefs.getString("upgrade_refer", "sendmessage"));
          long currentTimeMillis = System.currentTimeMillis();
          HashMap<String,String> signedParams = new RequestSigner(upgradePopupActivity, 7).sign(params, currentTimeMillis);
          // PurchaseCallback2 is built twice with the same activity and purchase, once as response
          // listener and once as error listener.
          FormPostRequest request = new FormPostRequest(new PurchaseCallback2(upgradePopupActivity, purchase), new PurchaseCallback2(upgradePopupActivity, purchase), signedParams);
          ((TalvoMexApplication) upgradePopupActivity.getApplication()).submitRequest(request, upgradePopupActivity);
        } catch (Exception exception) {}
      }
    }
    else if(billingResult.getResponseCode() == 1) {
      // Code 1 is the billing library's USER_CANCELED; it opens the same failure screen as every
      // other code, with no transition animation.
      Bundle bundle = ActivityOptions.makeCustomAnimation(upgradePopupActivity, 0, 0).toBundle();
      upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, PaymentFailureActivity.class), bundle);
    }
    else {
      Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(upgradePopupActivity, 0, 0).toBundle();
      upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, PaymentFailureActivity.class), bundle);
    }
  }

  @Override
  public void onErrorResponse(network.ApiResponse response) {
    // Modes other than 2 and 3 use the default branch.
    int error_type = mode;
    Context context = activity;
    switch (error_type) {
      default:
        network.ErrorInfo networkResponse = response.a;
        if (networkResponse != null) {
          // Only status 503 is acted on here, and other statuses are ignored.
          if (networkResponse.a == 503) {
            try {
              context.startActivity(new Intent(context, MaintenancePopupActivity.class));
            }
            catch (Exception ignore) {}
          }
        }
        else {
          // An error without ErrorInfo shows a long toast.
          Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
        }
        return;
      case 2:
        network.ErrorInfo error = response.a;
        if (error != null) {
          // A 401 opens the logout popup with a session-expired message.
          if (error.a == 401) {
            try {
              SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }
            catch (Exception ignore) { }
            try {
              context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
            }
            catch (Exception e) {
              return;
            }
          }
          else {
            try {
              // If starting the maintenance screen throws, the method returns without reporting.
              if (error.a == 503) {
                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                return;
              }
            }
            catch (Exception e) {
              return;
            }
            // Any other status goes to ErrorReporter under the Network category for the upgrade
            // endpoint.
            new ErrorReporter(context, 0).report(String.valueOf(error.a), "https://www.app.example/api/upgrade/", "Network");
          }
        }
        return;
      case 3:
        network.ErrorInfo failedResponse = response.a;
        // Mode 3 only reports the status, with no navigation, and ignores an error without
        // ErrorInfo.
        if (failedResponse != null) {
          new ErrorReporter(context, 0).report(String.valueOf(failedResponse.a), "https://www.app.example/api/upgrade/", "Network");
        }
        return;
    }
  }

  @Override
  public void onResponse(Object responseObj) {
    UpgradePopupActivity upgradePopupActivity;
    String response;
    String decrypted;
    switch (mode) {
      case 0:
        response = (String)responseObj;
        upgradePopupActivity = activity;
        try {
          try {
            upgradePopupActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          }
          catch (Exception ignored) {
          }
          try {
            // A missing data, nonce or signature field or a failed decryption leaves "{}". Its
            // missing success field then throws into the outer catch, so the ban check is skipped.
            JSONObject payload = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
          }
          catch (Exception ignored) {
            decrypted = new JSONObject().toString();
          }
          // Status 10 opens the banned screen but does not stop the caching and rendering below.
          if (new JSONObject(decrypted).getInt("success") == 10) {
            try {
              upgradePopupActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }
            catch (Exception ignored) {
            }
            upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, UserBannedActivity.class));
          }
        }
        catch (Exception exception) {
        }
        try {
          StorageManager storageManager = StorageManager.createForId("default");
          // The raw response is cached, not the decrypted text, stamped with the current time in
          // milliseconds.
          storageManager.putString("upgrade_cache", response);
          storageManager.putLong(System.currentTimeMillis(), "upgrade_cache_time");
          try {
            upgradePopupActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          } catch(Exception ignored) {

          }
          try {
            JSONObject payload = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
          } catch (Exception ignored) {
            decrypted = new JSONObject().toString();
          }
          try {
            // After a failed decryption config becomes an empty object and renderUpgrade still
            // runs. A JSONException from parsing or rendering is reported under the Json category.
            upgradePopupActivity.config = new JSONObject(decrypted);
            upgradePopupActivity.renderUpgrade();
          } catch (JSONException e) {
            new ErrorReporter(upgradePopupActivity, 0).report(e.toString(), "https://www.app.example/api/upgrade/", "Json");
          }
        }
        catch (Exception e) {
          // Any other failure ends the method.
          return;
        }
        break;
      default:
        response = (String)responseObj;
        upgradePopupActivity = activity;
        try {
          upgradePopupActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {}
        try {
          JSONObject payload = new JSONObject(response);
          decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
        } catch (Exception e) {
          decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        // A null decryption result skips all handling.
        if (decrypted != null) {
          try {
            try {
              JSONObject result = new JSONObject(decrypted);
              // success is read as text, so a numeric 1 in the JSON also matches "1"; a missing
              // success field throws into the Json report below.
              String success = result.getString("success");
              // verify_type is stored before success is checked, so it is saved for every outcome,
              // as an empty string when account_verify_type is missing.
              SharedPreferences.Editor custom_editor = PrefsProvider.getPrefs(upgradePopupActivity).edit();
              custom_editor.putString("verify_type", result.optString("account_verify_type"));
              custom_editor.apply();
              // On success the login token is saved before any profile field is read.
              if (success.equals("1")) {
                ((TalvoMexApplication) upgradePopupActivity.getApplication()).saveLoginToken(result.getString("login_token"), "login");

                // Each getString throws if its field is missing, which stops before the menu flag
                // and the preference writes and leaves only the token and verify_type saved.
                String username = result.getString("username");
                String email = result.getString("email");
                String gender = result.getString("gender");
                String city = result.getString("city");
                String myStatus = result.getString("mystatus");
                String userId = result.getString("id");
                String age = result.getString("age");
                String userImage = result.getString("user_img");
                String upgradeTop = result.getString("upgrade_top");
                // The flag is true only when bottom_menu_design is 1; a missing field reads as 0
                // and stores false.
                StorageManager.createForId("default").putBoolean("bottom_menu_design", result.optInt("bottom_menu_design") == 1);

                // prefs is reloaded from MyPref before editing.
                upgradePopupActivity.prefs = upgradePopupActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = upgradePopupActivity.prefs.edit();

                editor.putString("original_img", result.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", email);
                editor.putString("messages_design_url", result.getString("messages_design_url"));
                editor.putString("messages_design", result.getString("messages_design"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", myStatus);
                editor.putString("age", age);
                editor.putString("mythumbpath", userImage);
                editor.putString("photo_upload", result.getString("photo_upload"));
                editor.putString("country", result.getString("country"));
                editor.putString("upgrade_top", upgradeTop);
                editor.putString("upgrade_subtxt", result.getString("upgrade_text"));
                editor.putString("chat_img", result.getString("chat_img"));
                editor.putString("upgrade_profile", result.getString("upgrade_profile"));
                editor.putBoolean("launch", true);
                editor.apply();
                // The stored flag picks the next screen: bottom_menu_design 1 opens
                // NewBaseActivity, and any other value opens OldBaseActivity.
                Class<?> imgGalCls = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, (Class<?>)(imgGalCls)));
                upgradePopupActivity.finish();
                // Zero animation IDs switch screens without a transition.
                upgradePopupActivity.overridePendingTransition(0, 0);
              }
              else if(success.equals("3")) {
                // Status "3" opens the banned screen, and any other value leaves only verify_type
                // saved.
                upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, UserBannedActivity.class));
                upgradePopupActivity.finish();
              }
            } catch (JSONException e) {
              // JSON errors here are reported against the login endpoint under the Json category.
              new ErrorReporter(upgradePopupActivity, 0).report(e.toString(), "https://www.app.example/api/login/", "Json");
            }
          } catch (Exception ignored) {
          }

        }
        break;
    }
  }
}
