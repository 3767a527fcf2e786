/*
 * Network and click callbacks for the UPI purchase screen, with kind picking which request an
 * instance answers. Success bodies are JSON envelopes whose data, nonce and signature fields are
 * decrypted before use. Kind 0 reopens payment selection as a retry, kind 2 applies a login
 * response and routes to the home screen, and other kinds build a URL-encoded form body and open
 * the payment web page. Error responses report the failure code, or open the maintenance popup on
 * a 503. Clicks post a dispatch task to the root view.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.net.URLEncoder;
import java.util.Iterator;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;
import prefs.PrefsProvider;
import callbacks.ClickCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUpiListener implements ResponseListener, ErrorListener, ClickCallback {
	public final PayUUPIForPurchasesActivity activity;
	/**
	 * The same value selects a branch in both onErrorResponse and onResponse, but the branches
	 * differ: kind 2, for example, is the login branch on success and falls to the default branch
	 * on error.
	 */
	public final int kind;

	public PayUpiListener(final PayUUPIForPurchasesActivity activity, final int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final ApiResponse response) {
		String url, service;
		int kind = this.kind;
		final PayUUPIForPurchasesActivity activity = this.activity;
		// Kinds 0, 2 and any unlisted value take the default branch, and kinds 1 and 4 behave the
		// same.
		switch (kind) {
			default:
				url = "https://www.talvomex.in/qq/upgrade_new/";
				service = "Network";
				// Only when an error object is present does the root view return, the UPI popup
				// hide and the UPI ID field show an error, so any failed request of these kinds
				// appears to the user as an invalid UPI ID.
				if (response.error != null) {
					new ErrorReporter(activity).report(response.error.code + "", url, service);
					activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
					activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
					((TextView) activity.findViewById(R.id.error_upiname)).setText(
							"Enter a valid UPI ID");
				}
				return;
			case 1:
				url = "https://www.talvomex.in/qq/messages_upgrade/";
				service = "Network";
				if (response.error != null) {
					// 503 means the server is under maintenance
					if (response.error.code == 503) {
						try {
							activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
						} catch (Exception e) {
						}
					} else {
						// Amplifier purchases are reported under the amplifier URL, and all other
						// purchases under messages_upgrade.
						new ErrorReporter(activity).report(response.error.code + "",
								activity.purchaseType.equals("amp")
										? "https://www.talvomex.in/qq/amplifier/"
										: url, service);
					}
				}
				return;
			case 3:
				// Unlike kinds 1 and 4, this kind also warns the user with a toast, both for codes
				// other than 503 and when the response carries no error object at all.
				url = "https://www.talvomex.in/qq/login/";
				service = "Network";
				if (response.error != null) {
					if (response.error.code == 503) {
						try {
							activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
						} catch (Exception e) {
						}
					} else {
						new ErrorReporter(activity).report(response.error.code + "", url, service);
						Toast.makeText(activity,
								"The server is taking too long to respond or something is wrong with your " + "internet connection. " + "Please try again later.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity,
							"The server is taking too long to respond or something is wrong with your " + "internet connection. " + "Please try again later.",
							Toast.LENGTH_LONG).show();
				}
				return;
			// This is the same handling as kind 1, and a response without an error object is
			// ignored.
			case 4:
				url = "https://www.talvomex.in/qq/messages_upgrade/";
				service = "Network";
				if (response.error != null) {
					if (response.error.code == 503) {
						try {
							activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
						} catch (Exception e) {
						}
					} else {
						new ErrorReporter(activity).report(response.error.code + "",
								activity.purchaseType.equals("amp")
										? "https://www.talvomex.in/qq/amplifier/"
										: url, service);
					}
				}
				return;
		}
	}

	/**
	 * Each branch casts data to String outside its try blocks, so the body must be the envelope
	 * JSON as a String.
	 */
	@Override
	public void onResponse(final Object data) {
		String urlData = null;
		int kind = this.kind;
		final PayUUPIForPurchasesActivity activity = this.activity;
		switch (kind) {
			case 0:
				String rsp0 = (String) data;
				try {
					// The dialog is dismissed first, so it closes even if reading txnid from
					// orderData throws and the whole branch ends silently.
					activity.progressDialog.dismiss();

					final Intent intent = new Intent(activity,
							SelectPaymentForPurchasesActivity.class).putExtra("purchase_type",
							activity.purchaseType).putExtra("retry", true).putExtra("old_payment",
							"upi").putExtra("rid", activity.orderData.getString("txnid")).putExtra
							("which", 0);

					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						// If the body is not JSON, lacks a field or fails to decrypt, an empty
						// JSON object string is passed instead, so the retry screen still opens.
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					activity.startActivity(intent.putExtra("obj", urlData));
					activity.finishAffinity();
					activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

				} catch (Exception e) {
				}
				return;
			case 2:
				rsp0 = (String) data;
				String rsp1 = null;
				try {
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception e0) {
				}
				try {
					final JSONObject json0 = new JSONObject(rsp0);
					rsp1 = PayloadDecryptor.decrypt(
							json0.getString("data"), json0.getString("nonce"),
							json0.getString("signature"));
				} catch (Exception e0) {
					// If decryption fails, the result of a_2.i() is used instead, and a null from
					// either source ends the branch at the next check.
					rsp1 = com.google.android.gms.internal.auth.a_2.i();
				}
				if (rsp1 == null) return;
				try {
					try {
						final JSONObject jsonObject = new JSONObject(rsp1);
						// This is written before success is checked, so it is saved for every
						// parsable response, including banned or failed ones; optString gives an
						// empty value when the key is missing.
						PrefsProvider.getPrefs(activity).edit().putString("verify_type",
								jsonObject.optString("account_verify_type")).apply();
						final String success = jsonObject.getString("success");
						// Only "1" logs in and "3" shows the banned screen, while any other value
						// leaves the screen unchanged.
						if (success.equals("1")) {

							((TalvoMexApplication) activity.getApplication()).saveLoginToken(
									jsonObject.getString("login_token"), "login");

							// Each getString throws JSONException on a missing key, which skips
							// every later step; the login token above is already saved by then.
							final String username = jsonObject.getString("username");
							final String email = jsonObject.getString("email");
							final String gender = jsonObject.getString("gender");
							final String city = jsonObject.getString("city");
							final String mystatus = jsonObject.getString("mystatus");
							final String id = jsonObject.getString("id");
							final String age = jsonObject.getString("age");
							final String userImg = jsonObject.getString("user_img");
							final String upgradeTop = jsonObject.getString("upgrade_top");

							StorageManager sdp = StorageManager.createForId("default");
							// optInt returns 0 for a missing key, so the old layout is the
							// default.
							boolean bottomMenu = jsonObject.optInt("bottom_menu_design") == 1;
							sdp.putBoolean("bottom_menu_design", bottomMenu);

							activity.preferences = activity.getSharedPreferences("MyPref",
									Context.MODE_PRIVATE);
							final SharedPreferences.Editor edit = activity.preferences.edit();
							edit.putString("original_img", jsonObject.getString("original_img"));
							edit.putString("username", username);
							edit.putString("emailid", email);
							edit.putString("photo_upload", jsonObject.getString("photo_upload"));
							edit.putString("messages_design_url",
									jsonObject.getString("messages_design_url"));
							edit.putString("messages_design", jsonObject.getString("messages_design"));
							edit.putString("userid", id);
							edit.putString("gender", gender);
							edit.putString("city", city);
							edit.putString("mystatus", mystatus);
							edit.putString("age", age);
							edit.putString("mythumbpath", userImg);
							edit.putString("country", jsonObject.getString("country"));
							edit.putString("upgrade_top", upgradeTop);
							edit.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));
							edit.putString("chat_img", jsonObject.getString("chat_img"));
							edit.putString("upgrade_profile",
									jsonObject.getString("upgrade_profile"));
							edit.putBoolean("launch", true).apply();

							// The value is read back from the store written above. For example,
							// bottom_menu_design 1 opens NewBaseActivity, while 0 or a missing key
							// opens OldBaseActivity.
							Class baseClass = StorageManager.createForId("default").getBoolean(
									"bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
							// The screen extra picks the tab to open: amplifier for amp purchases
							// and buy_messages for anything else.
							final Intent intent3 = new Intent(activity,
									baseClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
									"screen",
									activity.purchaseType.equals("amp") ? "amplifier" : "buy_messages");
							activity.startActivity(intent3);
							activity.finish();
							activity.overridePendingTransition(0, 0);
						} else if (success.equals("3")) {
							activity.startActivity(new Intent(activity, UserBannedActivity.class));
							activity.finish();
						}
					} catch (JSONException e) {
						// Parse errors are reported with the login URL, and any other exception is
						// dropped by the outer catch.
						new ErrorReporter(activity).report(e.toString(), "https://www.talvomex" +
								".in/qq/login/", "Json");
					}
				} catch (Exception e0) {
				}
				return;
			default:
				urlData = (String) data;
				try {
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						final JSONObject json = new JSONObject(urlData);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					// With an empty decrypted object getJSONObject throws, and the outer catch
					// tells the user the payment page could not be opened.
					final JSONObject paymentData = new JSONObject(urlData);
					// The decrypted payload must hold parameters.payu_upi_param and
					// parameters.action_url, and a missing one ends in the toast below.
					final JSONObject object0 = paymentData.getJSONObject("parameters");
					final JSONObject payuUpiParam = object0.getJSONObject("payu_upi_param");

					// build the form body posted to the PayU page
					final Iterator<String> keys = payuUpiParam.keys();
					// The body is cleared first so that a repeated response does not append to the
					// previous body.
					activity.text = "";
					while (keys.hasNext()) {
						// This goes up by one per pair and is never reset in this branch.
						activity.pendingIndex++;
						final String key = keys.next();
						final String value = payuUpiParam.getString(key);


						// Only the first pair goes without '&', giving a body like a=1&b=2; keys and
						// values are URL encoded.
						if (activity.text.isEmpty()) {
							// For example, the pairs amount="100" and name="A B" give
							// amount=100&name=A+B in iteration order, because URLEncoder turns a
							// space into '+'.
							activity.text +=  URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
						}
						else activity.text +=  "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
					}
					final Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
					// The body travels as post_data and the target as web_url, and request code
					// 6543 marks the result of the payment page.
					activity.startActivityForResult(
							new Intent(activity, PaymentWebActivity.class).putExtra(
									"post_data", activity.text).putExtra("web_url",
									object0.getString("action_url")), 6543, options);
				} catch (Exception e0) {
					Toast.makeText(activity,
							"Could not open the payment page. Please try again later.",
							Toast.LENGTH_LONG).show();
				}
				return;
		}
	}

	@Override
	public void onClick(final boolean isChecked) {
		// isChecked is ignored. Posting to the root view runs DispatchTask kind 6 on the UI thread
		// after the current message is handled.
		activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 6));
	}

}
