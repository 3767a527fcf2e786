/*
 * Success callback for the payment selection screen, where kind picks the request and packageName
 * carries the string that request needs: the app package for deep-link payments, a coupon code, a
 * pending message, or the value passed to the gateway order methods. Each branch decrypts the
 * envelope's data, nonce and signature, falling back to an empty JSON object. It then acts on the
 * activity: it launches a UPI app or web view by deep link, applies a coupon to the selected
 * package and QR code, reopens the screen as a retry, or checks a UPI ID before creating a gateway
 * order.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.ProcessDeeplinkInWebViewActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectPaymentCallback implements ResponseListener {
	public final SelectPaymentActivity activity;
	public final int kind;
	public final String packageName;

	public SelectPaymentCallback(
			final SelectPaymentActivity activity, final String packageName, final int kind) {
		this.kind = kind;
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public final void onResponse(final Object data) {
		String urlData;
		int kind = this.kind;
		String packageName = this.packageName;
		final SelectPaymentActivity activity = this.activity;
		switch (kind) {
			case 0:
				String rsp0 = (String) data;
				try {
					// The dialog is dismissed before parsing, so it closes even when a missing
					// parameters or deeplink key silently ends the branch.
					activity.loadingDialog.dismiss();
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					final JSONObject jObject = new JSONObject(urlData);
					final JSONObject object = jObject.getJSONObject("parameters");
					String strLink = object.getString("deeplink");
					Bundle bundle;
					// When decentro is true, the link opens inside
					// ProcessDeeplinkInWebViewActivity with request code 3245. Otherwise the URI
					// goes straight to the app named by packageName with code 23457.
					if (jObject.optBoolean("decentro")) {
						bundle = ActivityOptions.makeCustomAnimation(
								activity, R.anim.open_popup, 0).toBundle();
						activity.startActivityForResult(new Intent(activity,
										ProcessDeeplinkInWebViewActivity.class).putExtra("app_package", packageName).putExtra("deeplink", strLink),
								3245,
								bundle);
					} else {

						bundle = ActivityOptions.makeCustomAnimation(
								activity, R.anim.open_popup, 0).toBundle();
						final Uri uri = Uri.parse(strLink);
						// setPackage limits the ACTION_VIEW intent to that one app. If the app is
						// not installed, the launch throws ActivityNotFoundException, which the
						// catch swallows.
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName),
								23457, bundle);
					}
				} catch (Exception e) {
				}
				return;
			case 1:
				rsp0 = (String) data;
				try {
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					final JSONObject jObject = new JSONObject(urlData);
					final JSONObject object = jObject.getJSONObject("parameters");
					String strLink = object.getString("deeplink");

					// Unlike kind 0, the dialog is dismissed only after the link is read, so the
					// catch below must dismiss it as well and undo the waiting state.
					activity.loadingDialog.dismiss();
					// Back stays blocked while the wait popup is shown for request 23458, and the
					// failure path resets both the flag and the popup.
					activity.isBackBlocked = true;
					activity.findViewById(R.id.upi_wait_popup).setVisibility(View.VISIBLE);
					final Bundle bundle = ActivityOptions.makeCustomAnimation(
							activity, R.anim.open_popup, 0).toBundle();
					final Uri uri = Uri.parse(strLink);
					activity.startActivityForResult(
							new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName), 23458,
							bundle);
				} catch (Exception e) {
					activity.loadingDialog.dismiss();
					activity.isBackBlocked = false;
					activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
					Toast.makeText(activity, "Something went wrong, please try again",
							Toast.LENGTH_SHORT).show();
				}
				return;
			case 2:
				rsp0 = (String) data;
				try {
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					final JSONObject jObj = new JSONObject(urlData);
					// Success 10 opens the banned screen. This check is separate from the coupon
					// handling below, which decrypts the same body again.
					if (jObj.getInt("success") == 10) {
						try {
							activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception e) {
						}
						activity.startActivity(new Intent(activity, UserBannedActivity.class));
					}
				} catch (Exception e) {
				}
				try {
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					final JSONObject jObject;
					final String qrLinkPayTm;
					try {
						jObject = new JSONObject(urlData);
						// Only success "1" applies the coupon; getString also returns "1" when the
						// value is the number 1.
						if (!jObject.getString("success").equals("1")) {
							return;
						}
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("code_status", 1).apply();
						// In this kind, packageName holds the coupon code.
						activity.couponCode = packageName;

						activity.newAmount = jObject.getString("total");
						qrLinkPayTm = jObject.getString("qr_link");
						Log.i("autoapply_qr", qrLinkPayTm);
						activity.googleProductId = jObject.getString("google_payments");

						activity.findViewById(R.id.coupon_enter_layout).setVisibility(View.GONE);
						activity.findViewById(R.id.coupon_btn).setVisibility(View.GONE);
						activity.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
						activity.findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
						((TextView) activity.findViewById(R.id.coupon_msg)).setText(
								Html.fromHtml(activity.paymentData.getString(
										"coupon_apply_strip")));
					} catch (JSONException e) {
						// A missing field in this block is reported with the upgrade_new URL and
						// stops before the package is touched. Failures after this point are
						// dropped by the outer catch and may leave the screen partly updated.
						new ErrorReporter(activity).report(e.toString(), "https://www" +
								".talvomex.in/qq/upgrade_new/", "Json");
						return;
					}
					((TextView) activity.findViewById(R.id.coupon_applied)).setText(
							URLDecoder.decode(jObject.getString("msg"), "UTF-8"));
					((TextView) activity.findViewById(
							R.id.subscription_view)).setText(activity.paymentData.getJSONArray(
							"packages").getJSONObject(activity.packageIndex).getString("package"));

					// dis_summary arrives as a JSON array encoded in a string and is parsed before
					// it is stored on the package at packageIndex, which is then put back at the
					// same index.
					JSONObject sObj = activity.paymentData.getJSONArray("packages").getJSONObject(activity.packageIndex);
					sObj.put("dis_summary", new JSONArray(jObject.getString("dis_summary")));
					sObj.put("dis_summary_amount", jObject.getString("dis_summary_amount"));
					JSONArray nArr = activity.paymentData.getJSONArray("packages");
					nArr.put(activity.packageIndex, sObj);
					activity.paymentData.put("packages", nArr);
					// The QR code is redrawn from qr_link with the discounted amount, and the
					// summary is shown from the updated package.
					activity.updateQrCode(qrLinkPayTm, jObject.getString("dis_summary_amount"));
					activity.showDisSummary(sObj);
				} catch (Exception e) {
				}
				return;
			case 3:
				// This is the same as kind 0's direct-app path, with request code 23456 and no
				// web-view option.
				rsp0 = (String) data;
				try {
					activity.loadingDialog.dismiss();
					try {
						activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}

					try {
						JSONObject json = new JSONObject(
								rsp0);
						urlData = PayloadDecryptor.decrypt(
								json.getString("data"), json.getString("nonce"),
								json.getString("signature"));
					} catch (Exception e) {
						urlData = new JSONObject().toString();
					}

					final JSONObject jObject = new JSONObject(urlData);
					final JSONObject object = jObject.getJSONObject("parameters");
					String strLink = object.getString("deeplink");
					final Bundle bundle = ActivityOptions.makeCustomAnimation(
							activity, R.anim.open_popup, 0).toBundle();
					final Uri uri = Uri.parse(strLink);
					activity.startActivityForResult(
							new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName), 23456,
							bundle);
				} catch (Exception e) {
				}
				return;
			case 4:
				// In this kind, packageName is the pending message forwarded as pending_msg.
				rsp0 = (String) data;
				try {
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception e) {
				}

				try {
					JSONObject json = new JSONObject(
							rsp0);
					urlData = PayloadDecryptor.decrypt(
							json.getString("data"), json.getString("nonce"),
							json.getString("signature"));
				} catch (Exception e) {
					urlData = new JSONObject().toString();
				}

				final Intent intent;
				try {
					final JSONObject json = new JSONObject(urlData);
					// For example, a method of "UPI_Collect" lowercases to "upi_collect", which
					// contains "upi" and gives old_payment "upi", while "Card" gives "other".
					intent = new Intent(activity,
							SelectPaymentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("pending_msg", packageName).putExtra("retry", true).putExtra("old_payment", json.getString("rid_exist_payment_method").toLowerCase().contains("upi") ? "upi" : "other").putExtra("rid", activity.paymentData.getString("txnid")).putExtra("which", 0);
				} catch (JSONException e) {
					// A missing rid_exist_payment_method or txnid shows a generic toast and keeps
					// the current screen.
					Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception e) {
				}

				try {
					final JSONObject json1 = new JSONObject(
							rsp0);
					// The body is decrypted a second time so that the full payload can be passed
					// as obj, and a failure still sends an empty object.
					urlData = PayloadDecryptor.decrypt(
							json1.getString("data"), json1.getString("nonce"),
							json1.getString("signature"));
				} catch (Exception e) {
					urlData = new JSONObject().toString();
				}

				activity.startActivity(intent.putExtra("obj", urlData));
				// Together with CLEAR_TOP, finishAffinity closes this screen and the activities
				// below it with the same affinity, so only the new selection screen remains.
				activity.finishAffinity();
				activity.overridePendingTransition(0, 0);
				return;
			default:
				rsp0 = (String) data;
				try {
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception e) {
				}

				try {
					final JSONObject json2 = new JSONObject(
							rsp0);
					urlData = PayloadDecryptor.decrypt(
							json2.getString("data"), json2.getString("nonce"),
							json2.getString("signature"));
				} catch (Exception e) {
					urlData = new JSONObject().toString();
				}

				// After a decryption failure the payload is the empty object, so getInt throws and
				// the toast path runs.
				try {
					final JSONObject json2 = new JSONObject(urlData);
					if (json2.getInt("success") == 1) {
						// gateway_type is compared without regard to case. For a value other than
						// paytm or payu, neither order method runs.
						if (activity.paymentData.getJSONObject("upi").getString(
								"gateway_type").equalsIgnoreCase("paytm")) {
							activity.createPaytmVpaOrder(packageName);
						} else if (activity.paymentData.getJSONObject("upi").getString(
								"gateway_type").equalsIgnoreCase("payu")) {
							activity.createPayuVpaOrder(packageName);
						}

					} else {
						// On failure, the server's msg is shown under the UPI ID field.
						activity.loadingDialog.dismiss();
						activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
						((TextView) activity.findViewById(R.id.error_upiname)).setText(
								json2.getString("msg"));
					}
				} catch (JSONException e) {
					activity.loadingDialog.dismiss();
					Toast.makeText(activity, "Something went wrong, please try again",
							Toast.LENGTH_SHORT).show();
				}
		}
	}
}
