/*
 * Handles taps on the purchase payment options, with action choosing the route: a server-created
 * order, UPI intent or collect flows on the activity, separate card, netbanking and e-wallet
 * screens, a gateway screen, going back, or a billing-library purchase. Every route reads the
 * chosen package from the packages array of activity.obj at activity.packageIndex, so that JSON
 * and index must be set before any tap.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import signing.RequestSigner;

import com.android.billingclient.api.SkuDetails;
import com.talvomex.CardForPurchasesActivity;
import com.talvomex.EwalletforPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentOptionClickListener4 implements View.OnClickListener{
	public final int action;
	public final SelectPaymentForPurchasesActivity activity;
	public PaymentOptionClickListener4(SelectPaymentForPurchasesActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		switch (action) {
			// Shows a non-cancelable progress dialog, then submits a signed create-order request
			// once, without retry. Success goes to PurchaseCallbacks, and errors go to
			// PaymentCallback, which also receives the chosen URL.
			case 0 -> {
				final Context ctx = new ContextThemeWrapper( activity, android.R.style.Theme_Holo_Light_Dialog );
				activity.pd = new ProgressDialog( ctx );
				activity.pd.setMessage("Loading...");
				activity.pd.setTitle("");
				activity.pd.setCancelable(false);
				activity.pd.setCanceledOnTouchOutside(false);
				activity.pd.show();
				String COMPLETE_URL;
				// Any purchaseType other than "amp" takes the second endpoint and the
				// buy-more-messages referer; a null purchaseType throws here, outside the try.
				if(activity.purchaseType.equals("amp")) {
					COMPLETE_URL = "https://www.datingapp.example/api/amplifier/";
				} else {
					COMPLETE_URL = "https://www.datingapp.example/api/messages_upgrade/";
				}
				activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				try {
					// The package object and its amount are read once, and the amount fills both
					// total and amount. A missing key throws into the silent catch, so no request
					// is sent.
					final JSONObject obj = activity.obj.getJSONArray("packages").getJSONObject(activity.packageIndex);
					final String amount = obj.getString("amount");
					JSONObject jObj = new JSONObject();
					if(activity.purchaseType.equals("amp")) {
						jObj.put( "referer", "Android_Amplifier" );
						jObj.put( "event", "Android_Amplifier" );
					} else {
						jObj.put( "referer", "Android_Buy_More_Messages" );
						jObj.put( "event", "Android_Buy_More_Messages" );
					}
					jObj.put( "email", activity.prefs.getString("emailid", "") );
					jObj.put( "code_status", activity.prefs.getInt("code_status", 0) );
					jObj.put( "type", "createorder" );
					jObj.put( "code", "" );
					jObj.put( "total", amount );
					jObj.put( "bank", "" );
					// The same phone value from activity.obj fills mobile, cell and phone, and
					// txnid below fills both txnid and orderid.
					jObj.put( "mobile", activity.obj.getString("phone") );
					jObj.put( "cell", activity.obj.getString("phone") );
					jObj.put( "phone", activity.obj.getString("phone") );
					jObj.put( "gateway", "open_money" );
					jObj.put( "virtual_address", "" );
					jObj.put( "pg", "open_money" );
					jObj.put( "uname", activity.prefs.getString("username", "") );
					jObj.put( "bank_value", "" );
					jObj.put( "payment_type", "open_money" );
					jObj.put( "ccnum", "" );
					jObj.put( "ccname", "" );
					jObj.put( "ccvv", "" );
					jObj.put( "ccexpmon", "" );
					jObj.put( "ccexpyr", "" );
					jObj.put( "firstname", activity.prefs.getString("username", "") );
					jObj.put( "amount", amount );
					jObj.put( "pay", "Open Money UPI" );
					jObj.put( "surl", "" );
					jObj.put( "furl", "" );
					jObj.put( "productinfo", activity.obj.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package") );
					jObj.put( "bankcode", "" );
					jObj.put( "key", "" );
					jObj.put( "txnid", activity.obj.getString("txnid") );
					jObj.put( "orderid", activity.obj.getString("txnid") );
					// random 12-digit transaction id
					jObj.put( "transaction_id", 123456789012L + (long)(Math.random() * 777777778878L) );
					jObj.put( "mid", "" );
					jObj.put( "rid", activity.requestId );
					jObj.put( "redirecturl", "" );
					jObj.put( "upiapp", "" );
					jObj.put( "membership", activity.obj.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package") );
					jObj.put( "membership_type", activity.obj.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("membership_type") );
					final long l = System.currentTimeMillis();
					final HashMap params = new RequestSigner(activity, 7).sign(jObj, l);
					final ApiRequest3 jsonReq = new ApiRequest3(
							COMPLETE_URL,
							new PurchaseCallbacks(activity, 1),
							new PaymentCallback(activity, COMPLETE_URL, 0),
							params,
							23
					);
					((TalvoMexApplication) activity.getApplication()).submitRequestWithoutRetry(jsonReq, activity);
				} catch(Exception ignored) {}
			}
			// Actions 1 and 3 both start the UPI intent flow, and actions 2 and 4 run the same
			// collect code.
			case 1 -> activity.startRazorpayUpiIntent();
			case 2 -> {
				String amttogeneratepay;
				try {
					amttogeneratepay = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
				} catch(JSONException e) {
					// A missing amount is passed on as null rather than stopping the collect flow.
					amttogeneratepay = null;
				}
				activity.startRazorpayCollect(activity.packageIndex, amttogeneratepay);
			}
			case 3 -> activity.startRazorpayUpiIntent();
			case 4 -> {
				String amttogeneratepay;
				try {
					amttogeneratepay = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
				} catch(JSONException e) {
					amttogeneratepay = null;
				}
				activity.startRazorpayCollect(activity.packageIndex, amttogeneratepay);
			}
			case 5 -> {
				String amttogeneratepay;
				try {
					amttogeneratepay = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
				} catch(JSONException e) {
					amttogeneratepay = null;
				}
				// The card screen receives the package index and the whole activity.obj as a JSON
				// string, so the same package data travels with it.
				final int which = activity.packageIndex;
				final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right,R.anim.push_out_left).toBundle();
				final Intent intent = new Intent(activity, CardForPurchasesActivity.class);
				intent.putExtra("purchase_type", activity.purchaseType);
				intent.putExtra("rid", activity.requestId);
				intent.putExtra("code", "");
				intent.putExtra("newamt", "");
				intent.putExtra("amount", amttogeneratepay);
				intent.putExtra("type","credit");
				intent.putExtra("which", which);
				intent.putExtra("obj", activity.obj.toString());
				activity.startActivity(intent, bndlanimation);
			}
			case 6 -> {
				try {
					String amt;
					try {
						amt = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
					} catch(JSONException e) {
						amt = null;
					}
					// Bank names are copied in order from netbanking.banks into a String array. A
					// missing netbanking object throws, and like every failure in this block it is
					// swallowed without opening the screen.
					final int size = activity.obj.getJSONObject("netbanking").getJSONArray("banks").length();
					final String[] banks = new String[size];
					for(int i = 0; i < size; i++) {
						banks[i] = activity.obj.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i).getString("name");
					}
					// UPI counts as visible if either UPI row is shown, and for gateway_type
					// "direct" it also needs hasUpiApps to be true. Example: first row gone,
					// second row visible, direct gateway, no apps gives false and an empty app
					// list. The upi object is read only when a row is visible.
					boolean upi_visible = (activity.findViewById(R.id.upi_main).getVisibility()==View.VISIBLE);
					if(!upi_visible && (activity.findViewById(R.id.upi_razorpay).getVisibility()==View.VISIBLE)){
						upi_visible = true;
					}
					if(upi_visible){
						if(activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")){
							upi_visible = activity.hasUpiApps();
						}
					}
					ArrayList<String> upi_apps = new ArrayList<>();
					if(upi_visible){
						// The top UPI apps are fetched only for these three gateway_type values;
						// any other value sends an empty list.
						if(activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") ||
								activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") ||
								activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
							upi_apps = activity.getTopUpiApps();
						}
					}
					final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right,R.anim.push_out_left).toBundle();
					final Intent intent1 = new Intent(activity, SelectBankForPurchasesActivity.class);
					intent1.putExtra("purchase_type", activity.purchaseType);
					intent1.putExtra("upi_visible", upi_visible);
					intent1.putExtra("upi_apps", upi_apps);
					intent1.putExtra("rid", activity.requestId);
					intent1.putExtra("code", "");
					intent1.putExtra("newamt", "");
					intent1.putExtra("amount", amt);
					intent1.putExtra("which", activity.packageIndex);
					intent1.putExtra("obj", activity.obj.toString());
					intent1.putExtra("banks", banks);
					// Request code 5454 brings the result back to this activity's
					// onActivityResult.
					activity.startActivityForResult(intent1, 5454, bndlanimation);
				} catch(Exception e) {}
			}
			case 7 -> activity.onBackPressed();
			case 8 -> {
				try {
					// The tapped view is disabled first and a task is posted on it to run 300 ms
					// later. Then the gateway screen opens with the package index and an amount
					// that may be null.
					v.setEnabled(false);
					v.postDelayed(new com.google.android.material.datepicker.l_2(2, v), 300);
					String amt;
					try {
						amt = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
					} catch(JSONException e) {
						amt = null;
					}
					activity.openGatewayActivity(activity.packageIndex, amt);
				} catch(Exception ignored) {}
			}
			case 9 -> {
				String amttogeneratepay;
				try {
					amttogeneratepay = activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "amount" );
				} catch(JSONException e) {
					amttogeneratepay = null;
				}
				final int which = activity.packageIndex;
				final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right,R.anim.push_out_left).toBundle();
				// The e-wallet screen gets the same extras as the card screen, except type.
				final Intent intent = new Intent(activity, EwalletforPurchasesActivity.class);
				intent.putExtra("purchase_type", activity.purchaseType);
				intent.putExtra("rid", activity.requestId);
				intent.putExtra("code", "");
				intent.putExtra("newamt", "");
				intent.putExtra("amount", amttogeneratepay);
				intent.putExtra("which", which);
				intent.putExtra("obj", activity.obj.toString());
				activity.startActivity(intent, bndlanimation);
			}
			// All other actions use Google Play billing; the product id is "com.talvomex."
			// followed by the package's google_payments value.
			default -> {
				String product = "";
				try {
					product = ("com.talvomex." + activity.obj.getJSONArray( "packages" ).getJSONObject( activity.packageIndex ).getString( "google_payments" ));
				} catch(JSONException e) {
					product = null;
				}
				try {
					// The SkuDetails are looked up in activity.familyMap by the full product id;
					// any exception here is swallowed and no billing flow starts.
					final SkuDetails skuDetails = (SkuDetails) activity.familyMap.get(product);
					final var builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
					builder.setSkuDetails(skuDetails);
					final com.android.billingclient.api.BillingFlowParams billingFlowParams = builder.build();
					activity.billingClient.launchBillingFlow(activity, billingFlowParams);
				} catch(Exception ignored) {}
			}
		}
	}
}
