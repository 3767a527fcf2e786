/*
 * Handles the server's reply to a login made from SettingsActivity. The reply is unwrapped from
 * its data, nonce and signature fields. On success code 1 the login token and profile fields are
 * stored before the app moves into one of two base activities, and code 3 opens the banned screen.
 * onErrorResponse opens the maintenance screen for code 503, reports other codes, and shows a
 * toast when no error object arrives.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.SettingsActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

public final class SettingsResponseHandler implements network.ResponseListener, network.ErrorListener {
	public final SettingsActivity activity;
	public SettingsResponseHandler(SettingsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(Object obj) {
		String rawResponse = (String) obj;
		int i = SettingsActivity.defaultFlag;
		try {
			activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		} catch (Exception ignored){

		}
		String decrypted;
		try {
			JSONObject jsonObject = new JSONObject(rawResponse);
			decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
		} catch (Exception e) {
			// If the envelope is not JSON, lacks a field or fails to decrypt, this fallback value
			// decides the outcome, since the steps below run only for a non-null result.
			decrypted = com.google.android.gms.internal.auth.a_2.i();
		}
		if(decrypted!=null)
		{
			try {
				activity.progressDialog.dismiss();
			} catch (Exception ignored){

			}
			try{
				try {
					JSONObject json = new JSONObject(decrypted);
					// verify_type is stored before the success check, so it is written for every
					// parseable reply, as an empty string when absent.
					PrefsProvider.getPrefs(activity).edit().putString("verify_type", json.optString("account_verify_type")).apply();
					String responseCode = json.getString("success");
					if (responseCode.equals("1")) {
						TalvoMexApplication app = (TalvoMexApplication) activity.getApplication();
						String loginToken = json.getString("login_token");
						// The token is saved before the remaining fields are read; a missing key
						// further down throws, leaving the token saved but nothing in MyPref
						// written, and the exception is reported.
						app.saveLoginToken(loginToken, "login");
						String username = json.getString("username");
						// Local names differ from their keys: earn_amount_ios holds email, age
						// holds mystatus and smallDP holds age; the prefs keys below are what
						// later readers see.
						String earn_amount_ios = json.getString("email");
						String gender_id = json.getString("gender");
						String city_id = json.getString("city");
						String age = json.getString("mystatus");
						String Id = json.getString("id");
						String smallDP = json.getString("age");
						String originalDPPath = json.getString("user_img");
						String upgrade_promo = json.getString("upgrade_top");
						// Written before the activity choice below reads it back: 1 selects
						// NewBaseActivity, and any other value or an absent key (optInt gives 0)
						// selects OldBaseActivity.
						StorageManager.createForId("default").putBoolean("bottom_menu_design", json.optInt("bottom_menu_design")==1);
						final String originalDP = json.getString("original_img");
						SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
						prefsEditor.putString("original_img", originalDP);
						prefsEditor.putString("username", username);
						prefsEditor.putString("emailid", earn_amount_ios);
						prefsEditor.putString("photo_upload", json.getString("photo_upload"));
						prefsEditor.putString("messages_design_url", json.getString("messages_design_url"));
						prefsEditor.putString("messages_design", json.getString("messages_design"));
						prefsEditor.putString("userid", Id);
						prefsEditor.putString("gender", gender_id);
						prefsEditor.putString("city", city_id);
						prefsEditor.putString("mystatus", age);
						prefsEditor.putString("age", smallDP);
						prefsEditor.putString("mythumbpath", originalDPPath);
						prefsEditor.putString("country", json.getString("country"));
						prefsEditor.putString("upgrade_top", upgrade_promo);
						prefsEditor.putString("upgrade_subtxt", json.getString("upgrade_text"));
						prefsEditor.putString("chat_img", json.getString("chat_img"));
						prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
						prefsEditor.putBoolean("launch", true);
						prefsEditor.apply();
						activity.startActivity(new Intent(activity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class));
						activity.finish();
						activity.overridePendingTransition(0, 0);
						return;
					}
					// A code other than 1 or 3 leaves the activity open, with its progress dialog
					// already dismissed.
					if (responseCode.equals("3")) {
						activity.startActivity(new Intent(activity, UserBannedActivity.class));
						activity.finish();
					}
				} catch (JSONException e2) {
					ErrorReporter errorReporter = new ErrorReporter(activity, 0);
					errorReporter.report(e2.toString(), "https://www.site.example/app/login/", "Json");
				}
			} catch (Exception ignored){

			}

		}
	}

	@Override
	public void onErrorResponse(network.ApiResponse response) {
		int i = SettingsActivity.defaultFlag;
		network.ErrorInfo error = response.a;
		if(error!=null)
		{
			int code = error.a;
			// 503 opens the maintenance screen and returns without reporting; any other code is
			// reported under the Network category.
			if(code==503)
			{
				try {
					activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
				} catch (Exception ignored){

				}
				return;
			}
			ErrorReporter errorReporter = new ErrorReporter(activity, 0);
			errorReporter.report(String.valueOf(code), "https://www.site.example/app/login/", "Network");
		}
		else
		{
			Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
		}
	}
}
