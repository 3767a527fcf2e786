/*
 * Handles the server's reply to a purchase made through the billing library. The reply is
 * decrypted from its data, nonce and signature fields and read twice: once to check for a ban
 * code, and once to acknowledge the purchase, clear cached screens, store the payment message and
 * refresh the login. Errors that carry a status code are reported together with the purchase.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import com.android.billingclient.api.Purchase;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

public final class PurchaseCallback2 implements ResponseListener, ErrorListener {
	public final UpgradePopupActivity activity;
	public final Purchase purchase;
	public PurchaseCallback2(UpgradePopupActivity activity, final Purchase purchase) {
		this.activity = activity;
		this.purchase = purchase;
	}
	@Override
	public void onErrorResponse(final ApiResponse response) {
		final UpgradePopupActivity activity = this.activity;
		final Purchase p = this.purchase;
		// Errors without a networkResponse are dropped. Otherwise the report text is the status
		// code followed by purchase.toString(), and a failing report is ignored.
		if(response.networkResponse != null) {
			int err = response.networkResponse.statusCode;
			try {
				final ErrorReporter errorReporter = new ErrorReporter( activity, 0 );
				errorReporter.report( err + p.toString(), "https://www.datingapp.example/api/google_payment_sub/", "Network" );
			} catch(Exception ignored) {}
		}
	}
	@Override
	public void onResponse(final Object response_object) {
		final UpgradePopupActivity activity = this.activity;
		final Purchase purchase = this.purchase;
		String response = (String)response_object;
		try {
			try {
				activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			} catch(Exception e) {
			}
			String decrypted;
			try {
				JSONObject jData = new JSONObject(response);
				decrypted = PayloadDecryptor.decrypt(jData.getString("data"), jData.getString("nonce"), jData.getString("signature"));
			} catch(Exception e) {
				decrypted = new JSONObject().toString();
			}
			final JSONObject jResponse = new JSONObject(decrypted);
			final int success = jResponse.getInt("success");
			// Success code 10 opens the banned screen but does not return, so the second block
			// below still decodes the reply and can still acknowledge the purchase.
			if(success == 10) {
				try {
					activity.getSharedPreferences( "MyPref", 0 );
				} catch(Exception e) {
				}
				activity.startActivity(new Intent(activity, UserBannedActivity.class));
			}
		} catch(Exception ignored) {
		}
		try {
			try {
				activity.getSharedPreferences( "MyPref", 0 );
			} catch(Exception e) {
			}
			String decrypted;
			try {
				JSONObject jData = new JSONObject(response);
				decrypted = PayloadDecryptor.decrypt(jData.getString("data"), jData.getString("nonce"), jData.getString("signature"));
			} catch(Exception e) {
				decrypted = new JSONObject().toString();
			}
			final JSONObject jsonObject = new JSONObject(decrypted);
			final ActivityCallbacks purchaseListener = new ActivityCallbacks(4);
			// Acknowledges the purchase only when purchase.getPurchaseState() is 1 and purchase.isAcknowledged() is false; a
			// null token aborts the rest of the block.
			if(purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
				String purchaseToken = purchase.getPurchaseToken();
				if(purchaseToken == null) {
					throw new IllegalArgumentException("Purchase token must be set");
				}
				final com.android.billingclient.api.AcknowledgePurchaseParams.Builder tokenParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
				tokenParams.setPurchaseToken(purchaseToken);
				activity.billingClient.acknowledgePurchase(tokenParams.build(), purchaseListener);
			}
			// The StorageManager resets run before payment_title and payment_text are read. If
			// either key is missing, as with "{}", getString throws, so the editor is never
			// applied and refreshLogin is not called.
			final SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putBoolean("to_show_green_dialog", true);
			final StorageManager sm = StorageManager.createForId("default");
			sm.putString("upgrade_cache", "");
			sm.putInt(0, "upgrade_cache_time");
			sm.putString("myprofile_cache", "");
			sm.putInt(0, "myprofile_cache_time");
			sm.putString("editprofile_cache", "");
			sm.putInt(0, "editprofile_cache_time");
			sm.putString("settings_cache", "");
			sm.putInt(0, "settings_cache_time");
			editor.putString("payment_title", jsonObject.getString("payment_title"));
			editor.putString("payment_text", jsonObject.getString("payment_text"));
			editor.apply();
			activity.refreshLogin();
		} catch(Exception ignored) {
		}
	}
}
