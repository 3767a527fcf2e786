/*
 * Runs a UPI payment screen. onCreate marks a payment as in progress in the "MyPref" preferences,
 * hides the web view behind a progress bar, parses the "obj" extra and posts a task 300 ms later.
 * Four methods build JSON requests (create order, retry, relogin and payment response), sign each
 * with RequestSigner and the current time, and submit it through the application with two
 * RazorpayUpiCallback2 handlers, codes 0 to 7, two per request. obj supplies txnid, phone and
 * packages to these methods. prefs is assigned only by createOrder and sendReloginRequest, so
 * sendRetryRequest needs one of those to have run first.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;

import dialogs.AlertDialogBuilder;

import com.facebook.login.PaymentExitOkListener;
import com.talvomex.utils.AppComponentBuilder;
import com.razorpay.Razorpay;

import app.network.DismissDialogListener;

import app.tasks3.TaskRunnable;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;
import helpers.AlertDialogHelper;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.FormPostRequest2;
import app.callbacks2.RazorpayUpiCallback2;
import app.callbacks2.FormRequest2;

public class NewRazorpayUPIActivity extends Activity {
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Receives every activity result in onActivityResult; this class reads it but never assigns
	 * it.
	 */
	public Razorpay razorpay;
	public JSONObject obj;
	public View progressBar;
	/**
	 * Created and shown by createOrder, which dismisses it only when building the request fails.
	 */
	public ProgressDialog progress;
	public SharedPreferences prefs;


	
	@Override
        public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// API 26 gets an explicitly unspecified orientation; every other level is locked to
		// portrait.
		if(Build.VERSION.SDK_INT  != Build.VERSION_CODES.O) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		} else { 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);													
		} 

		SharedPreferences pref = NewRazorpayUPIActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor pref_editor = pref.edit();

	            // Written before the layout is set; apply() stores the flag asynchronously, so the
	            // write does not block onCreate.
	            pref_editor.putBoolean("payment_process", true);
		    pref_editor.apply();	 
		setContentView(R.layout.old_razorpay_upi_payment);
		if(((TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication()).initFlag) {
			getWindow().setNavigationBarColor(Color.WHITE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			    View decorView = getWindow().getDecorView();
			    int flags = decorView.getSystemUiVisibility();
			    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			    decorView.setSystemUiVisibility(flags);

			}
		} else {
			getWindow().setNavigationBarColor(Color.BLACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			    View decorView = getWindow().getDecorView();
			    int flags = decorView.getSystemUiVisibility();
			    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			    decorView.setSystemUiVisibility(flags);
			}
		}
SharedPreferences pref1 = NewRazorpayUPIActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor pref_editor1 = pref1.edit();

	            // A second editor on the same "MyPref" file turns can_show_notifs off while this
	            // screen starts.
	            pref_editor1.putBoolean("can_show_notifs", false);
		    pref_editor1.apply();
		try {
			// getActionBar() can return null, for example under a theme without an action bar; the
			// catch absorbs the resulting exception.
			getActionBar().hide();
		} catch(Exception ex) {

		}
		// The web view starts hidden and the progress bar visible; nothing in this class reverses
		// either.
		findViewById(R.id.payment_webview).setVisibility(View.GONE); 
		progressBar =  findViewById(R.id.upgrade_payment_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		try {
		// If the extras or the JSON are invalid, the catch also skips the delayed task, which
		// leaves the progress bar up.
		obj = new JSONObject(NewRazorpayUPIActivity.this.getIntent().getExtras().getString("obj"));


		// A Handler built with no arguments uses the calling thread's looper, here the main
		// thread, so the task runs there after 300 ms.
		final Handler handler = new Handler();
		handler.postDelayed(new TaskRunnable(this,26), 300);
		}catch(Exception ex) {

		}

	 	// Set up outside the try so insets are handled even when parsing failed.
	 	InsetsListener windowInsetsListener = new InsetsListener(28);
	      ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), windowInsetsListener);
	}

	@Override
public final void onBackPressed() {
			
     // The dialog is not cancelable, so back or an outside touch cannot dismiss it, and only Ok or
     // Cancel closes it. This method itself does not finish the activity.
     AlertDialogHelper confirmBackDialog = new AlertDialogHelper(this);
     AlertDialogBuilder params = (AlertDialogBuilder) confirmBackDialog.params;
     params.message = "Do you really want to exit?";
     params.cancelable = false;
     PaymentExitOkListener okListener = new PaymentExitOkListener(this,4);
     params.positiveText = "Ok";
     confirmBackDialog.positiveListener = okListener;
     DismissDialogListener cancelListener = new DismissDialogListener(1);
     params.negativeText = "Cancel";
     confirmBackDialog.negativeListener = cancelListener;
     confirmBackDialog.create().show();
  }
	

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Forwarding needs razorpay to be set; any exception here, including one from a null
		// razorpay, is swallowed and the result is dropped quietly.
		super.onActivityResult(requestCode,resultCode, data);
		try { 
			razorpay.onActivityResult(requestCode, resultCode, data); 
		}catch(Exception ex) {
		
		}
	}
	
	
	
	public final void sendRetryRequest() { 
		try{

	JSONObject post_data = new JSONObject(); 
	
	// The referer is also saved as "upgrade_refer", which createOrder later sends back as its own
	// referer.
	post_data.put("referer", "app-retry");
		SharedPreferences.Editor pref_editor = prefs.edit();
	            pref_editor.putString("upgrade_refer", "app-retry");

	            pref_editor.apply();
	
	post_data.put("event", prefs.getString("upgrade_event",""));
	post_data.put("vid", "");
	post_data.put("youname", "");
	// The server reference is the transaction id held in obj.
	post_data.put("rid", obj.getString("txnid"));
	
	
	long timeStamp = System.currentTimeMillis();
	// Signs the fields together with this timestamp; the returned map is what gets posted.
	HashMap postDataParams = new RequestSigner(this, 7).sign(post_data,timeStamp);
 
	// Uses callbacks 2 and 3 with request code 27. Unlike createOrder, it goes through
	// submitRequest rather than submitRequestWithoutRetry.
	FormPostRequest2 express_upgrade_payment_retry_request = new FormPostRequest2(new RazorpayUpiCallback2(this, 2),
	  new RazorpayUpiCallback2(this, 3), postDataParams, 27);  
	  TalvoMexApplication talvoMexApplication = (TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication();
	talvoMexApplication.submitRequest(express_upgrade_payment_retry_request, this);
	} catch(Exception ex) { 
	
	}
	
	}
	
	/**
	 * Shows a blocking, non-cancellable progress dialog and posts the signed createorder request;
	 * the dialog stays up until a callback dismisses it, or until building the request fails.
	 */
	public final void createOrder() {
		// The extras must hold "payable_amount", "which", "upi_type" and the other keys read
		// below; a missing "upi_type" makes equals throw and drops into the catch.
		Bundle extras = getIntent().getExtras();
		progress = new ProgressDialog(new ContextThemeWrapper(NewRazorpayUPIActivity.this, android.R.style.Theme_Holo_Light_Dialog));
		progress.setMessage("Loading...");
		progress.setTitle("");
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		// Assigned before the try, so prefs is set even when the request cannot be built.
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		try {
			JSONObject post_data1 = new JSONObject();
			post_data1.put("referer",  prefs.getString("upgrade_refer",""));
			post_data1.put("event",  prefs.getString("upgrade_event",""));
			post_data1.put("email", prefs.getString("emailid", ""));
			// Stored as an int, defaulting to 0 when never saved.
			post_data1.put("code_status", prefs.getInt("code_status", 0));
			post_data1.put("type", "createorder");
			post_data1.put("discount_summary_abtest", 1);
			post_data1.put("match_maker_status", obj.optBoolean("match_maker_status"));
			post_data1.put("code", extras.getString("code"));
			// The same payable amount is also sent as "amount" below.
			post_data1.put("total", extras.getString("payable_amount")); 
			post_data1.put("bank", ""); 
			// getString throws when obj has no phone, which aborts the request and dismisses the
			// dialog; the same number fills three fields.
			post_data1.put("mobile", obj.getString("phone"));
			post_data1.put("cell", obj.getString("phone"));
			post_data1.put("phone", obj.getString("phone"));
			post_data1.put("gateway", "razorpay_upi");
			post_data1.put("pg", "razorpay_upi");


			// Only a "collect" payment sends the "vpa" extra as virtual_address; any other type
			// sends an empty one.
			if ((getIntent().getExtras().getString("upi_type")).equals("collect")){
				post_data1.put("virtual_address", getIntent().getExtras().getString("vpa"));
			} else {
				post_data1.put("virtual_address", "");
			}

			post_data1.put("uname", prefs.getString("username", ""));
			post_data1.put("bank_value", "");
			post_data1.put("payment_type", "razorpay_upi");
			post_data1.put("ccnum", "");
			post_data1.put("ccname", "");
			post_data1.put("ccvv", "");
			post_data1.put("ccexpmon", "");
			post_data1.put("ccexpyr", "");
			post_data1.put("firstname", prefs.getString("username", ""));
			post_data1.put("amount", extras.getString("payable_amount"));
			post_data1.put("pay", "Razorpay UPI");
			post_data1.put("surl", "");
			post_data1.put("furl", "");
			// The package name comes from the entry at index "which"; an index past the array end
			// throws and dismisses the dialog.
			post_data1.put("productinfo", obj.getJSONArray("packages").getJSONObject(extras.getInt("which")).getString("package"));
			post_data1.put("bankcode", "");
			post_data1.put("key", "");
			post_data1.put("txnid", obj.getString("txnid"));
			post_data1.put("orderid", obj.getString("txnid"));
			// Math.random() lies in [0, 1), so the cast value lies from 123456789012 up to but not
			// including 901234567890, always twelve digits.
			post_data1.put("transaction_id", (long)(123456789012L + (Math.random() * 777777778878L)));
			post_data1.put("mid", "");
			post_data1.put("rid", extras.getString("rid"));
			post_data1.put("redirecturl", "");
			post_data1.put("membership", obj.getJSONArray("packages").getJSONObject(extras.getInt("which")).getString("package"));
			post_data1.put("membership_type", obj.getJSONArray("packages").getJSONObject(extras.getInt("which")).getString("membership_type"));
			long timeStamp = System.currentTimeMillis();
			HashMap postDataParams1 = new RequestSigner(this, 7).sign(post_data1, timeStamp);
			// Uses callbacks 4 and 5 with request code 28, submitted without retry.
			FormPostRequest2 express_pay_upgrade_request = new FormPostRequest2(new RazorpayUpiCallback2(this, 4),
				new RazorpayUpiCallback2(this, 5), postDataParams1, 28);
			TalvoMexApplication talvoMexApplication = (TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication();
			talvoMexApplication.submitRequestWithoutRetry(express_pay_upgrade_request, this);
		}catch(Exception e) {
			progress.dismiss();
		}
	}

	public final void sendReloginRequest() { 
		try{ 
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		JSONObject post_data = new JSONObject();

		post_data.put("download_from", new AppComponentBuilder(this).getInstallSource());
		// Manufacturer and model are joined without a space and lowercased, so "Acme" and "X1"
		// become "acmex1".
		String mobileInfo = Build.MANUFACTURER + Build.MODEL;
		post_data.put("mobileinfo", mobileInfo.toLowerCase());
		TalvoMexApplication talvoMexApplication = (TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication();
		post_data.put("login_token", talvoMexApplication.getLoginToken()); 
		try { 
			// With no active network, getActiveNetwork returns null, getNetworkCapabilities then
			// returns null, and hasTransport throws. The catch reports "Off", as it does on any
			// failure here.
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			Network nw = cm.getActiveNetwork();
			NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
			 
		  
			if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) { 
				post_data.put("vpn", "On");
			}else {
				post_data.put("vpn", "Off");
			} 
		} catch(Exception ex) {
		
			post_data.put("vpn", "Off");
		}
		 
		post_data.put("logintype", "relogin");
	
		long timeStamp = System.currentTimeMillis();

		HashMap postDataParams = new RequestSigner(this, 7).sign(post_data,timeStamp);
 
	  // Unlike the other requests this one uses FormRequest2, with callbacks 0 and 1 and request
	  // code 0, sent through submitRequest.
	  FormRequest2 relogin_request = new FormRequest2(new RazorpayUpiCallback2(this, 0),
	  new RazorpayUpiCallback2(this, 1), postDataParams, 0);
	  
	  TalvoMexApplication talvoMexApplication1 = (TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication();
	talvoMexApplication1.submitRequest(relogin_request, this);
	}catch(Exception ex) {  
	
	}
	
	}

	@Override
	public final void onDestroy() {
        super.onDestroy();
		TalvoMexApplication talvoMexApplication = (TalvoMexApplication) NewRazorpayUPIActivity.this.getApplication();
        // Runs after super.onDestroy() and drops this activity from the application's cache once
        // the activity is destroyed.
        talvoMexApplication.removeFromCache(this);


	}



	/**
	 * Static, so the activity is passed in, and activity.obj must hold "txnid". Sends the payment
	 * id back with callbacks 6 and 7 and request code 29, without retry; any failure is swallowed.
	 */
	public static void sendRazorpayResponse(NewRazorpayUPIActivity activity, String rzpPaymentId) {
        try {
            JSONObject post_data1 = new JSONObject();
            post_data1.put("razorpay_payment_id", rzpPaymentId);
            post_data1.put("txnid", activity.obj.getString("txnid"));
            post_data1.put("type", "razorpayresponseAppRequest");
		
            long timeStamp = System.currentTimeMillis();
			HashMap postDataParams1 = new RequestSigner(activity, 7).sign(post_data1, timeStamp) ;
			FormPostRequest2 express_pay_upgrade_request = new FormPostRequest2(new RazorpayUpiCallback2(activity, 6),
				new RazorpayUpiCallback2(activity, 7), postDataParams1, 29);
			TalvoMexApplication talvoMexApplication = (TalvoMexApplication) activity.getApplication();
			talvoMexApplication.submitRequestWithoutRetry(express_pay_upgrade_request, activity);
		}catch(Exception e) {

		}
	}
}
