/*
 * Shows an e-wallet payment screen for one chosen package and drives the order and payment
 * requests around it. onCreate reads the package JSON, the package index, the amount and the code
 * from the launching intent into fields, draws the price summary and one row per wallet, and
 * createOrder, proceedPayment, retryPayment and the result callback later read those same fields.
 * Each server call is built as JSON, signed by RequestSigner and submitted through the application
 * object, and a numbered pair of EwalletResultHandler instances receives its outcome. A wallet
 * that needs an email or a mobile number is handled in a full-screen popup, which the back key
 * dismisses before it closes the activity.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.upgrade.activity.CompletePaymentActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;
import com.skydoves.balloon.Balloon;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.WindowInsetsListener;

import app.callbacks2.BounceInterpolator2;
import app.callbacks2.ProfileRequest;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.EwalletClickListener;
import app.callbacks2.EwalletResultHandler;
import app.callbacks2.CardButtonListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.Priority2;

/**
 * Most state is public so that the numbered listener and handler objects built with this activity
 * can reach it, which means these fields are shared across the activity's callbacks.
 */
public class EwalletActivity extends Activity{

	/**
	 * Wallet display names in the same order as obj.ewallets.banks, so a row's index i also picks
	 * that wallet's JSON entry.
	 */
	public String[] bankNames;
	
	/**
	 * Both come from intent extras in onCreate; amount is reused for the total and amount extras
	 * in proceedPayment.
	 */
	public String code,amount;
	
	public ProgressDialog progdia;
	public Balloon tooltip;
	public static final int INITIAL_VALUE = 0;
	//shared prefs
	public SharedPreferences prefs;
	
	/**
	 * Index into obj.packages that selects the bought package for the summary, productinfo,
	 * membership and membership_type.
	 */
	public int which;
	/**
	 * Package and payment configuration parsed from the "obj" intent extra; it stays null if that
	 * parse fails.
	 */
	public JSONObject obj;
	/**
	 * Set from the optional "rid" extra, or to empty text when that extra is absent, and then sent
	 * as "rid" with orders and payments.
	 */
	public String requestId ;
	/**
	 * Checked by onBackPressed, so a showing popup is closed before the activity itself.
	 */
	public PopupWindow popwin;
	public JSONArray disSummary;
	/**
	 * Compares the given version with the fixed version 8.6.0 and returns -1, 0 or 1. Parts are
	 * compared in order as integers after the first unequal part: "8.10" gives 1 because 10 > 6,
	 * "8.6" gives -1 because it is a shorter prefix, and "8.6.0" gives 0. Empty or null input
	 * returns 1, and a non-numeric unequal part makes Integer.valueOf throw NumberFormatException.
	 */
	public static int compareVersion(String version1) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty("8.6.0")) {
            return 1;
        }
        String[] vals1 = version1.split("\\.");
        String[] vals2 = "8.6.0".split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equalsIgnoreCase(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            // Parsing to Integer makes "10" greater than "6", where a plain string comparison
            // would put it lower.
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // the strings are equal or one string is a substring of the other
            // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
            return Integer.signum(vals1.length - vals2.length);
        }
    }
	
	@Override
	public final void onBackPressed() {
		// The popup comes first so one back press only closes the wallet-details overlay and
		// leaves the payment screen open.
		if(popwin != null && popwin.isShowing()){
			popwin.dismiss();
			return;
		}
		finish();
		// This reverses the slide animation used when screens are launched forward from here.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	@Override
	 public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // 4567 is the request code passed by launchPaytm, so only that app's reply is handled
	        // here.
	        if (requestCode == 4567) {
	            
	            try {
	                if (resultCode == Activity.RESULT_OK) {
	                    String order_Id = data.getStringExtra("nativeSdkForMerchantMessage");
	                    String trans_Res = data.getStringExtra("response");
	                    // The two extras are joined as raw text and then parsed as one JSON
	                    // object. A missing extra is joined in as empty text. If the parse still
	                    // throws, the catch below tells the user that the payment is unconfirmed.
	                    String paymentResponse = (order_Id == null ? "" : order_Id) + (trans_Res == null ? "" : trans_Res);
	                    // A null data intent on RESULT_OK also lands in the catch below through a
	                    // NullPointerException.
	                    JSONObject obj = new JSONObject(paymentResponse);
	                    Bundle bundle = new Bundle();
                        Iterator<String> iterator = obj.keys();
                        // Every value is read with getString, so numbers and booleans in the reply
                        // are stored as their text.
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            bundle.putString(key,obj.getString(key));
                        }
	                    
	                    HashMap<String, String> params = new HashMap<String, String>();
	                    // sdk_type is put before the reply keys, so a reply key of the same name
	                    // replaces it.
	                    params.put("sdk_type", "app");
	                    Iterator iter = bundle.keySet().iterator();
	                    while (iter.hasNext()) {
	                   String key = (String) iter.next();
	                   String value = bundle.getString(key);
	                        params.put(key, value);
	                    }

	                    
	                    // Handlers 4 and 5 receive this completion request's success and failure.
	                    ProfileRequest complete_payment = new ProfileRequest(new EwalletResultHandler(this, 4), new EwalletResultHandler(this, 5), params);
	                 ((TalvoMexApplication) getApplication()).submitRequest(complete_payment, this);
	                 return;
	            }
	                // Reached for any result code other than RESULT_OK, which starts a new payment
	                // attempt with a progress dialog.
	                retryPayment();
	            } catch (Exception e) {
	                Toast.makeText(EwalletActivity.this,"Payment status could not be confirmed. Please contact support.",Toast.LENGTH_LONG).show();
	              
	            }
	        }

	}
	/**
	 * Opens a named activity of an external payment app by explicit component and waits for its
	 * reply under request code 4567. If that app is not installed, startActivityForResult throws
	 * ActivityNotFoundException, and the catch turns it into a toast.
	 */
	public final void launchPaytm(String amount, String orderId, String txnToken, String mid) {
		
		  try {

	            Intent launchIntent = new Intent();
	            launchIntent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRRechargePaymentActivity"));
	            launchIntent.putExtra("paymentmode", 2);
	            launchIntent.putExtra("enable_paytm_invoke", true);
	            launchIntent.putExtra("paytm_invoke", true);
	            launchIntent.putExtra("price",amount );
	            launchIntent.putExtra("nativeSdkEnabled", true);
	            launchIntent.putExtra("orderid", orderId);
	            launchIntent.putExtra("txnToken", txnToken);
	            launchIntent.putExtra("mid", mid);
	           
	            startActivityForResult(launchIntent, 4567, ActivityOptions.makeCustomAnimation(EwalletActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());

	        } catch (Exception e) {
	           Toast.makeText(EwalletActivity.this,"Can't proceed. Please update your Paytm App",Toast.LENGTH_LONG).show();
	        } 
		 }
	/**
	 * Builds and signs the create-order request for the chosen wallet. bank must contain "value"
	 * and "bank_value", and obj must contain the phone, URLs, key, txnid, mid and the package at
	 * index which. Any missing key throws, the empty catch swallows it and no request is sent.
	 */
	public final void createOrder(String amount, JSONObject bank) {
		
		prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		
		try{
			
			JSONObject paramsj = new JSONObject();
			paramsj.put("referer",prefs.getString("upgrade_refer", ""));
			paramsj.put("event",prefs.getString("upgrade_event", ""));
			// The email is lower-cased here and again at the second "email" put below, which
			// writes the same value.
			paramsj.put("email",prefs.getString("emailid", "").toLowerCase());
			paramsj.put("code_status",prefs.getInt("code_status", 0));
			paramsj.put("type","createorder");
			paramsj.put("match_maker_status",obj.optBoolean("match_maker_status"));
			paramsj.put("sdk_type","app");
			paramsj.put("code",code);
			paramsj.put("total",amount);
			paramsj.put("bank",bank.getString("value"));
				paramsj.put("mobile","");
				paramsj.put("cell","");
				paramsj.put("phone",obj.getString("phone"));
				paramsj.put("gateway","ewallet");
				paramsj.put("virtual_address","");
			// The payment-type fields are written as fixed text, so they do not depend on which
			// wallet bank holds.
			paramsj.put("pg","EW");
			paramsj.put("email",prefs.getString("emailid", "").toLowerCase());
			paramsj.put("uname",prefs.getString("username", ""));
			paramsj.put("bank_value",bank.getString("bank_value"));
			paramsj.put("payment_type", bank.getString("bank_value"));
			
			//cc details
			paramsj.put("ccnum","");
			paramsj.put("ccname","");
			paramsj.put("ccvv","");
			paramsj.put("ccexpmon","");
			paramsj.put("ccexpyr","");
			paramsj.put("firstname",prefs.getString("username", ""));
			paramsj.put("amount",amount);
			paramsj.put("pay","E Wallets");
			paramsj.put("surl",obj.getString("surl"));
			paramsj.put("furl",obj.getString("furl"));
			paramsj.put("id",prefs.getString("userid", ""));
			paramsj.put("productinfo",obj.getJSONArray("packages").getJSONObject(which).getString("package"));
			paramsj.put("bankcode",bank.getString("value"));
			
			paramsj.put("key",obj.getString("key"));
			paramsj.put("txnid",obj.getString("txnid"));
			paramsj.put("orderid",obj.getString("txnid"));
			// Gives a pseudo-random long from 123456789012 up to 901234567889, since the cast
			// truncates Math.random() times 777777778878. For example, a random value of 0.5 gives
			// 123456789012 + 388888889439 = 512345678451.
			paramsj.put("transaction_id",123456789012L+(long)(Math.random()*777777778878L));
			paramsj.put("mid",obj.getString("mid"));
			paramsj.put("rid", requestId);
			paramsj.put("redirecturl",obj.getString("redirecturl"));
			
			
			paramsj.put("membership",obj.getJSONArray("packages").getJSONObject(which).getString("package"));
			paramsj.put("membership_type",obj.getJSONArray("packages").getJSONObject(which).getString("membership_type"));
			paramsj.put("paytm_type","inapp");
			long timestamp = System.currentTimeMillis();
			RequestSigner reqSign = new RequestSigner(EwalletActivity.this, 7);
			HashMap<String, String> params = reqSign.sign(paramsj, timestamp);
			
			// Handlers 0 and 1 get this request's success and failure. Unlike the other requests,
			// this one goes through submitRequestWithoutRetry.
			ProfileRequest create_order = new ProfileRequest(new EwalletResultHandler(this, 0), new EwalletResultHandler(this, 1), params, 27, 0);
			
			((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(create_order, this);
		}catch(Exception e){}
		
	}
	
	
	/**
	 * Fills the price summary from one package object. It needs header_txt, currency, amount,
	 * dis_summary_amount and a dis_summary array whose entries carry text, gst_amount, amt_color
	 * and dotted, with prefix optional. Any exception stops the fill where it happens, so rows
	 * added before the failure stay on screen.
	 */
	public final void showSummary(JSONObject summObj){
		//header_txt,currency,amount,dis_summary_amount,dis_summary
		try {
			
			disSummary = summObj.getJSONArray("dis_summary");
			LinearLayout dr = (LinearLayout) findViewById(R.id.items_row_layout);
			// Old rows are cleared first, so calling this again replaces the list instead of
			// adding to it.
			dr.removeAllViews();
			
			// The title view keeps its layout text unless upg_title is present and non-empty.
			if(obj.optString("upg_title") != "" && !(obj.optString("upg_title").equals(""))){
				TextView upgtitle = (TextView) findViewById(R.id.subscription_text2);
				upgtitle.setText(obj.getString("upg_title"));
			}
		
			TextView sub_txt = (TextView) findViewById(R.id.sub_txt);
			sub_txt.setText(summObj.getString("header_txt"));
			
			TextView sub_amt = (TextView) findViewById(R.id.sub_amount);
			sub_amt.setText(summObj.getString("currency")+" "+summObj.getString("amount"));
			

			TextView total_amt = (TextView) findViewById(R.id.total_amt);
			total_amt.setText(summObj.getString("currency")+" "+summObj.getString("dis_summary_amount"));
			
			if(disSummary.length() > 0){
				findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);
				StorageManager.getDefault();
				
				for(int j = 0;j < disSummary.length();j++){
					LayoutInflater inflater3 = LayoutInflater.from(EwalletActivity.this);
				    final View v3 = inflater3.inflate(R.layout.tax_and_fee_item_b, null);
				    
				    JSONObject ob = disSummary.getJSONObject(j);
				    
				    TextView tax_text = (TextView) v3.findViewById(R.id.tax_text);
				    TextView tax_amount = (TextView) v3.findViewById(R.id.tax_amount);
					
				    // Dotted rows get a dotted underline and a click listener built with the row's
				    // JSON. Other rows cannot be clicked.
				    if(ob.getBoolean("dotted")){
				    	v3.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
				    	v3.setOnClickListener(new TaggedClickListener(this,ob,v3,3));
				    }
				    
				    tax_text.setText(ob.getString("text"));
				    
				    // For example, prefix "-", currency "INR" and gst_amount "50" show as "- INR
				    // 50". A missing prefix gives empty text, which leaves a leading space.
				    tax_amount.setText(ob.optString("prefix")+" "+summObj.getString("currency")+" "+ob.getString("gst_amount"));
				    // Color.parseColor throws IllegalArgumentException on a bad color string, and
				    // the outer catch then ends the loop.
				    tax_amount.setTextColor(Color.parseColor(ob.getString("amt_color")));
				    dr.addView(v3);
				}
			
			}else{
				// When there are no discount or fee rows, the whole to-pay section is hidden.
				findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			
		}
	}
	/**
	 * Sends a signed relogin request that carries the install source, the device maker and model,
	 * the stored login token and whether a VPN is active. Handlers 2 and 3 receive the result, and
	 * any failure while building the request is dropped without sending anything.
	 */
	public final void requestRelogin(){
		try{
			prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
			JSONObject params = new JSONObject();
			AppComponentBuilder aib = new AppComponentBuilder(this);
			params.put("download_from",aib.getInstallSource());
			params.put("mobileinfo",(Build.MANUFACTURER+Build.MODEL).toLowerCase());
			params.put("login_token",((TalvoMexApplication) getApplication()).getLoginToken());
			String vpn = "Off";
				try{
				    // getActiveNetwork can return null, and then the capability lookup or
				    // hasTransport throws. The inner catch keeps vpn at "Off" in that case.
				    ConnectivityManager connect =  (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkCapabilities activeNetwork = connect.getNetworkCapabilities(connect.getActiveNetwork());
				    if(activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
				         vpn = "On";
				    }
				}catch(Exception e){

				}
			params.put("vpn",vpn);
			params.put("logintype","relogin");
			long timestamp = System.currentTimeMillis();
			RequestSigner reqSign = new RequestSigner(EwalletActivity.this, 7);
			HashMap<String, String> hparams = reqSign.sign(params, timestamp);

			ProfileRequest relogin = new ProfileRequest(new EwalletResultHandler(this, 2), new EwalletResultHandler(this, 3), hparams, 28);
				
			((TalvoMexApplication) getApplication()).submitRequest(relogin, this);				
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Shows a modal progress dialog and asks the server again for the payment form of the current
	 * txnid. Handlers 6 and 7 get the reply. The prefs field must already be set, which onCreate
	 * does.
	 */
	public final void retryPayment(){
		
		try{
			
			progdia = new ProgressDialog(
			        new ContextThemeWrapper(this,
			                android.R.style.Theme_Holo_Light_Dialog));
			progdia.setMessage("Loading...");
			progdia.setTitle("");
			// Neither the back key nor an outside tap can close the dialog, so the user waits for
			// the request to finish.
			progdia.setCancelable(false);
			progdia.setCanceledOnTouchOutside(false);
			progdia.show();
			
			JSONObject params = new JSONObject();
			
			params.put("referer",("app-retry"));
			// Saving the referer means a later createOrder also sends "app-retry" as its referer.
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			params.put("event",prefs.getString("upgrade_event", ""));
			params.put("vid","");
			params.put("youname","");
			params.put("rid",obj.getString("txnid"));
			long timestamp = System.currentTimeMillis();
			RequestSigner reqSign = new RequestSigner(EwalletActivity.this, 7);
			HashMap<String, String> hparams = reqSign.sign(params, timestamp);

			ProfileRequest quickpayform = new ProfileRequest(new EwalletResultHandler(this, 6), new EwalletResultHandler(this, 7), hparams, 29, 0);
			((TalvoMexApplication) getApplication()).submitRequest(quickpayform, this);	
			
		}catch(Exception e){}
		
	}
	/**
	 * The parameter is the chosen wallet entry and hides the field of the same name, so this.obj
	 * is used for package data. A wallet that asks for an email or a mobile number opens a popup
	 * whose submit listener gets the partly filled intent. Any other wallet goes straight to
	 * CompletePaymentActivity with every payment extra. Only JSONException is caught.
	 */
	public final void proceedPayment(JSONObject obj) {
		try{
			Intent iback = new Intent(EwalletActivity.this, CompletePaymentActivity.class);
						
			iback.putExtra("match_maker_status",this.obj.optBoolean("match_maker_status"));
		
			iback.putExtra("digits",obj.getInt("digits"));
			
			// In the popup branch the intent holds only match_maker_status and digits, and the
			// remaining extras are left to CardButtonListener.
			if(obj.getBoolean("email") || obj.getBoolean("mobile")){
				StorageManager.getDefault();
				LayoutInflater inflater = LayoutInflater.from(EwalletActivity.this);
			    final View v = inflater.inflate(R.layout.old_wallet_popup, null);
			    
			    // -1 by -1 is MATCH_PARENT in both directions, so the popup covers the whole
			    // window.
			    popwin = new PopupWindow(v, -1, -1);
				// Each input the wallet does not require is hidden, so the popup shows only the
				// email field, only the mobile field, or both.
				if(!obj.getBoolean("email")){
					v.findViewById(R.id.enter_wallet_id).setVisibility(View.GONE);
				}
				
				if(!obj.getBoolean("mobile")){
					v.findViewById(R.id.mobile_number).setVisibility(View.GONE);
				}
				
			    TextView phone = (TextView) v.findViewById(R.id.mobile_number);
			    
			    phone.setText(this.obj.getString("phone"));
			    
			    SharedPreferences prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
			    TextView email = (TextView) v.findViewById(R.id.enter_wallet_id);
			    email.setText(prefs.getString("emailid", ""));
			    TextView title = (TextView) v.findViewById(R.id.popup_title);
			    title.setText(obj.getString("name"));
			    
			    v.findViewById(R.id.wallet_submit_btn).setOnClickListener(new CardButtonListener(this,v,iback,obj,0));
			    v.findViewById(R.id.back_arrow).setOnClickListener(new EwalletClickListener(this,1));
			    
			    popwin.setContentView(v);
			    
			    popwin.setAnimationStyle(R.style.PopupAnimationNull);
		        // The popup is shown before the touch, focus and clipping settings are made. The
		        // popup.update() call further down applies them to the popup that is already
		        // showing.
		        popwin.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
		        
					popwin.setOutsideTouchable(true);
					popwin.setFocusable(true);
					popwin.setClippingEnabled(false);
			        popwin.setOverlapAnchor(true);
			        View view= popwin.getContentView();
			        
			        MiscCallbacks ListenerOptionsFACTORY = new MiscCallbacks(0);
			        WeakHashMap viewTags = ViewTagStore.viewMap;
					ViewCompatHelper.setInsetsListener(view, ListenerOptionsFACTORY);
			        
			        popwin.update();
			        // An empty BitmapDrawable background gives the popup a background, which lets
			        // outside touches close it.
			        popwin.setBackgroundDrawable(new BitmapDrawable());
			        
			        View bg_view = v.findViewById(R.id.bg_view);
			        View popup_view = v.findViewById(R.id.popup_view);
			        
					bg_view.setVisibility(View.VISIBLE);
					// The dimmed backdrop fades in over 200 ms while the card plays its own
					// opening animation with a bounce interpolator.
					Animation animFadeIn = new AlphaAnimation(0.0f, 1.0f);
					animFadeIn.setDuration(200);
					bg_view.startAnimation(animFadeIn);
					
					Animation popup_anim = AnimationUtils.loadAnimation(EwalletActivity.this, R.anim.open_popup2);
					popup_anim.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
					popup_view.startAnimation(popup_anim);
				
				
				
			}else{
				
					// These extras mirror the createOrder fields, so CompletePaymentActivity gets
					// the same order data without another lookup.
					iback.putExtra("code",this.code);
					iback.putExtra("total",this.amount);
					iback.putExtra("bank",obj.getString("value"));
					
						iback.putExtra("mobile","");
						iback.putExtra("phone",this.obj.getString("phone"));
						iback.putExtra("gateway","ewallet");
					
				
					iback.putExtra("pg","EW");
					
					iback.putExtra("email", prefs.getString("emailid", ""));
					iback.putExtra("uname", prefs.getString("username", ""));
					iback.putExtra("bank_value", obj.getString("bank_value"));
					//cc details
					iback.putExtra("ccnum", "");
					iback.putExtra("ccname", "");
					iback.putExtra("ccvv", "");
					iback.putExtra("ccexpmon", "");
					iback.putExtra("ccexpyr", "");
					iback.putExtra("firstname", prefs.getString("username", ""));
					iback.putExtra("amount",this.amount);
					iback.putExtra("pay","E Wallets");
					iback.putExtra("surl",this.obj.getString("surl"));
					iback.putExtra("furl",this.obj.getString("furl"));
					iback.putExtra("id",prefs.getString("userid", ""));
					iback.putExtra("productinfo",this.obj.getJSONArray("packages").getJSONObject(which).getString("package"));
					iback.putExtra("bankcode",obj.getString("value"));
					iback.putExtra("key",this.obj.getString("key"));
					iback.putExtra("txnid",this.obj.getString("txnid"));
					iback.putExtra("mid",this.obj.getString("mid"));
					
					
					iback.putExtra("redirecturl",this.obj.getString("redirecturl"));
					iback.putExtra("membership",this.obj.getJSONArray("packages").getJSONObject(which).getString("package"));
					iback.putExtra("membership_type",this.obj.getJSONArray("packages").getJSONObject(which).getString("membership_type"));
					iback.putExtra("cardhide", obj.getBoolean("cardhide"));
					iback.putExtra("cardshow", obj.getBoolean("cardshow"));
					iback.putExtra("rid", requestId);
					
			        startActivity(iback,ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
			        
			}
			
		        
		}catch(JSONException e){}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Portrait is locked on every API level except exactly 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        
		StorageManager.getDefault();
		setContentView(R.layout.old_payment_ewallet_new);
		
		// initFlag chooses a white navigation bar with dark icons, or a black bar with the
		// light-icon flag cleared. That flag only exists from API 26, hence the version checks.
		boolean initFlag = ((TalvoMexApplication) EwalletActivity.this.getApplication()).initFlag;
		if(initFlag){
			getWindow().setNavigationBarColor(Color.WHITE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			      getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 
			            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			    }
		}else{
			getWindow().setNavigationBarColor(Color.BLACK);	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			      getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & 
			            ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			    }
		}
		
		if(getIntent().hasExtra("rid")){
			requestId = getIntent().getExtras().getString("rid");
		}else{
			requestId = "";
		}
		// getExtras() must not be null here. which, amount and code are expected to always be
		// supplied by the caller.
		which = getIntent().getExtras().getInt("which");
		amount = getIntent().getExtras().getString("amount");
		getIntent().getExtras().getString("newamt");
		code = getIntent().getExtras().getString("code");
		
		
		prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		
		try {
			// The wallet names are pulled out of obj.ewallets.banks in array order. A JSON error
			// stops filling at the bad entry, and a failed parse leaves bankNames null.
			obj = new JSONObject(getIntent().getExtras().getString("obj"));
			
			bankNames = new String[obj.getJSONObject("ewallets").getJSONArray("banks").length()];
			
			for(int i=0;i<bankNames.length;i++){
				bankNames[i]=obj.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(i).getString("name");
			}
		} catch (JSONException e1) {
		}
		
		JSONObject summObj;
		try {
			// The package at index which also holds the summary fields that showSummary reads.
			summObj = obj.getJSONArray("packages").getJSONObject(which);
			
			showSummary(summObj);
			
		} catch (JSONException e) {
		}
		
		findViewById(R.id.back_arrow).setOnClickListener(new EwalletClickListener(this,0));
		
		LinearLayout.LayoutParams imagelprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160, 5);
		imagelprams.setMargins(0, margins, 0, 0);
				
		// One row is inflated per wallet, and the click listener gets index i so it can find that
		// wallet in obj.ewallets.banks.
		for(int i=0;i<bankNames.length;i++){
			LayoutInflater inflater = LayoutInflater.from(EwalletActivity.this);
		    final View v = inflater.inflate(R.layout.old_ewallet_row, null);
			
		    View mobikwik_wallet = v.findViewById(R.id.mobikwik_wallet_layout);
			mobikwik_wallet.setOnClickListener(new PhotoAndWalletClickListener(this,i,1));
			
			TextView wallet_name = (TextView) v.findViewById(R.id.ewallet_row_txt);
			wallet_name.setText(bankNames[i]);	
			
			try{
			LocalPreferredDraweeView mobikwiks_img = (LocalPreferredDraweeView) v.findViewById(R.id.mobikwiks_img);
				
			// The icon URL is loaded with high priority. A wallet without an "icon" key keeps its
			// row with the default image.
			mobikwiks_img.setPrioritizedUrl(obj.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(i).getString("icon"), Priority2.HIGH);
			}catch(JSONException e){
					
			}
				
			LinearLayout wallets_layout = (LinearLayout) findViewById(R.id.wallets_layout);
			wallets_layout.addView(v);
		}
		
		// The insets listener is attached to the root view, in the same way the popup's content
		// view gets one in proceedPayment.
		WindowInsetsListener ListenerOptionsFACTORY = new WindowInsetsListener(12);
		View view = findViewById(R.id.root_view);
		WeakHashMap viewTags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(view, ListenerOptionsFACTORY);
		
	}
    
	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this,"Ewallet");
		super.onResume();
	}
}
