/*
 * Shows a purchase summary for one package from an order JSON passed in the intent, then lists the
 * installed apps that can open a upi: payment link so the user can pick one. onCreate reads the
 * extras into fields that every later method relies on: purchaseType picks the endpoint, orderJson
 * supplies txnid, phone and package data, and packageIndex selects the package. The app list is
 * filtered by server-sent or default hide lists and then reordered by a top-apps list. Each row
 * hands its ResolveInfo to a click listener. The network methods build a JSON body, sign it with a
 * timestamp and submit it through the application object with callback objects that receive the
 * response.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;

import app.login.ActionClickListener;

import app.callbacks2.ClickRouter;
import app.callbacks2.PaymentResponseHandler;
import app.callbacks2.ProfileRequest;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.UpiPurchaseCallback;

import app.ui.ViewCompatHelper;

import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import signing.RequestSigner;

import insets.InsetsListenerFactory;

import constants.AppConstants;

/**
 * Activity for paying for purchases directly through an installed UPI app.
 */
public class DirectUPIForPurchasesActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Read from orderJson "upi"."wait_time"; stays 0 when that key is missing.
	 */
	public int waitTime;
	/**
	 * Set to the current time only when a result with request code 23456 arrives.
	 */
	public long lastResultTime;
	/**
	 * Set from intent extras in onCreate. An empty newAmount means no coupon and selects the plain
	 * price layout. requestId becomes "" when the "rid" extra is absent.
	 */
	public String purchaseType,amount,couponCode,newAmount,requestId;
	public JSONObject orderJson;
	public SharedPreferences prefs;
	public ProgressDialog progressDialog;
	/**
	 * Index into orderJson "packages"; used both for display and for the order body.
	 */
	public int packageIndex;
	/**
	 * While true, the back button is ignored.
	 */
	public boolean backBlocked;
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Portrait is locked on every API level except 26.
			if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);

			StorageManager.getDefault();

			setContentView(R.layout.old_upi_payment_new);
			
			// Light navigation bar when the application flag is set, dark otherwise
			if(((TalvoMexApplication) getApplication()).initFlag) {
				getWindow().setNavigationBarColor(Color.WHITE);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}else {
				getWindow().setNavigationBarColor(Color.BLACK);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility() &
									~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
			
			// From here to the end of the app list, any exception jumps to the empty catch near
			// the end of onCreate. This skips the remaining setup but still installs the insets
			// listener.
			findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
			findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 10));

			// getExtras() is used without a null check, so a launch without extras lands in the
			// outer catch.
			purchaseType=getIntent().getExtras().getString("purchase_type");
			packageIndex=getIntent().getExtras().getInt("which");
			amount=getIntent().getExtras().getString("amount");
			newAmount=getIntent().getExtras().getString("newamt");
			couponCode=getIntent().getExtras().getString("code");
			
			prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if(getIntent().hasExtra("rid")) {
			requestId=getIntent().getExtras().getString("rid");
			}else {
			requestId="";
			}
			// Failures while filling the header and prices are swallowed here, so the app list is
			// still built. If the "obj" parse itself fails, orderJson stays null and the later
			// hide_apps lookup ends setup.
			try {
				if(purchaseType.equals("amp")) {
					((TextView)findViewById(R.id.pur_title_text)).setText("Amplifier");
					((TextView)findViewById(R.id.subscription_text2)).setText("Amplifier");
				}else {
					((TextView)findViewById(R.id.pur_title_text)).setText("Messages");
					((TextView)findViewById(R.id.subscription_text2)).setText("Messages");

				}
			orderJson=new JSONObject(getIntent().getExtras().getString("obj"));
			try{ waitTime=orderJson.getJSONObject("upi").getInt("wait_time"); }catch(Exception e){}
			// Example of the coupon branch: actual_amount "499" and newAmount "399" show "499", a
			// discount of "100" and a total of "399", each prefixed by the currency. "%.2f"
			// followed by removing ".00" drops whole-number decimals, but 99.50 stays "99.50". The
			// package label keeps the text before the first "-", trimmed, with "Premium " removed,
			// so "Premium Gold - 3 months" shows "Gold".
			if(newAmount.equals("")) {
			findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
			findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.subscription_view2)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ",""));
			((TextView)findViewById(R.id.upg_amt)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("currency")+" "+orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
			}else {
				findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.sub_new_amt).setVisibility(View.GONE);
				((TextView)findViewById(R.id.sub_txt)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ",""));
				float originalAmt=Float.parseFloat(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount"));
				((TextView)findViewById(R.id.sub_amount)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("currency")+" "+String.format("%.2f", originalAmt).replace(".00", ""));
				((TextView)findViewById(R.id.coupon_applied_amount)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("currency")+" "+String.format("%.2f", originalAmt-Float.parseFloat(newAmount)).replace(".00", ""));
				((TextView)findViewById(R.id.total_amt)).setText(orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("currency")+" "+newAmount);
				
			}
			}catch(Exception e) {}
			
			// Use dynamic UPI app list from server if available, otherwise use defaults
			String[] extraAppsHide = {};
		// A server "hide_apps" array fully replaces the default hidden list rather than adding to
		// it.
		if(orderJson.has("hide_apps")) {
		extraAppsHide = new String[orderJson.getJSONArray("hide_apps").length()];
			for(int i = 0; i < extraAppsHide.length; i++) {
			extraAppsHide[i] = orderJson.getJSONArray("hide_apps").getString(i);
	}
			}else {
				extraAppsHide=AppConstants.DEFAULT_HIDDEN_APPS;
			}
		
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.upi_apps_list); 	
		
			// The sample upi: URI exists only so queryIntentActivities returns the activities
			// registered for that scheme; no payment is started here.
			Intent mainIntent = new Intent();
			mainIntent.setAction(Intent.ACTION_VIEW);
			mainIntent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> pkgAppsList = pm.queryIntentActivities( mainIntent, 0);
		// Filter out blocked/incompatible apps
			try {
				// Entries to drop are collected first and removed after both passes, so
				// pkgAppsList is never modified while it is being iterated.
				List<ResolveInfo> extraApps = new ArrayList<ResolveInfo>();;

				for(ResolveInfo info:pkgAppsList) {
				// Hidden apps must match the package name exactly.
				if(Arrays.asList(extraAppsHide).contains(info.activityInfo.applicationInfo.packageName))
				{
					extraApps.add(info);
				}else {

					String pkg=info.activityInfo.applicationInfo.packageName;

					// Drop WhatsApp variants other than WhatsApp and WhatsApp Business
					if(pkg.toLowerCase().contains("whats") && !pkg.equals("com.whatsapp") && !pkg.equals("com.whatsapp.w4b"))
					{
						extraApps.add(info);

					}

				}

			}

				// Exclusion works by case-insensitive substring. For example, an entry "pay" drops
				// every package whose name contains "pay". An app can be added to extraApps twice;
				// the second remove simply finds nothing.
				if(orderJson.has("exclude_apps")) {
					String[] excludeApps=new String[orderJson.getJSONArray("exclude_apps").length()];
					for(int i = 0; i < excludeApps.length; i++) {
						excludeApps[i] = orderJson.getJSONArray("exclude_apps").getString(i);
					}
					for(ResolveInfo info:pkgAppsList) {
						String pkg=info.activityInfo.applicationInfo.packageName;
						boolean isExclude=false;
						for(String excludedApp:excludeApps)
						{
							if(pkg.toLowerCase().contains(excludedApp.toLowerCase()))
							{
								isExclude=true;
								break;
							}
						}
						if(isExclude)
						{
							extraApps.add(info);
						}

					}

				}

		// If anything above throws, this removal never runs and the list stays unfiltered.
		for(ResolveInfo info:extraApps) {
			pkgAppsList.remove(info);
		}
		}catch(Exception e) {}
	
			// Sorting happens before top apps are pulled forward, so the apps that are not top
			// apps keep this comparator's order.
			Collections.sort(pkgAppsList, new UpiAppLabelComparator(pm,1));
		
			// Top apps come first in the order of topAppsArray, taking the first installed match
			// for each. A name with no installed match is skipped.
			List<ResolveInfo> topAppsList = new ArrayList<ResolveInfo>();
			String[] topAppsArray={};
			if(orderJson.has("top_apps")) {
				topAppsArray=new String[orderJson.getJSONArray("top_apps").length()];
				for(int i = 0; i < topAppsArray.length; i++) {
					topAppsArray[i] = orderJson.getJSONArray("top_apps").getString(i);
				}
			}else {
				topAppsArray=AppConstants.DEFAULT_TOP_APPS;
			}
			for(String topApp:topAppsArray)
			{
				for(ResolveInfo info:pkgAppsList) {
					if(info.activityInfo.applicationInfo.packageName.equals(topApp)) {
						topAppsList.add(info);
						break;
					}
				}

			}
			
			for(ResolveInfo info:pkgAppsList) {
			if(!topAppsList.contains(info))topAppsList.add(info);
			}
			// Moves one named package to the end of the list. The break is needed because the list
			// is changed inside the for-each, and continuing would fail on the next iteration.
			for(ResolveInfo info:topAppsList) {
				if(info.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) {
					topAppsList.remove(info);
					topAppsList.add(info);
					break;
					}
			}
			
			// With no usable apps, the list heading is hidden and the prompt switches to entering
			// a UPI ID.
			if(topAppsList.size() > 0) {
			for (ResolveInfo info : topAppsList) {

			// The row is inflated without a parent. addView then gives it default LinearLayout
			// params, which is why the cast below succeeds.
			View child = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
			mainLayout.addView(child);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();//Getting the Layout from mainlayout	
			params.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));//left, top, right, bottom
			child.setLayoutParams(params);//setting the margins on child
		
			// Handle UPI app selection click
			child.setOnClickListener(new ActionClickListener(14,this,info));
			
			// If the icon fails to load, the row keeps the layout's default image.
			try {
			ImageView appIcon=(ImageView)child.findViewById(R.id.upi_icon);			
			Drawable icon = info.loadIcon(pm);
			appIcon.setImageDrawable(icon);
			}catch(Exception e) {}
			
			String name=info.loadLabel(pm).toString();
			// The label "gpay" in any case is renamed. " UPI" is appended unless the label already
			// contains "UPI" (case-sensitive), so "Foo" becomes "Foo UPI".
			if(name.equalsIgnoreCase("gpay"))name="Google Pay";
			if(name.contains("UPI")) {
				((TextView)child.findViewById(R.id.upi_name)).setText(name);
			}else {
				((TextView)child.findViewById(R.id.upi_name)).setText(name+" UPI");
			}
			}
			}else {
				findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
				((TextView)findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");

			}

			} catch (Exception e) {
		}	
	
				
			// Runs even when the setup above failed, because it sits outside the outer try.
			View coupon_layout = findViewById(R.id.root);
			ViewCompatHelper.setInsetsListener(coupon_layout, new InsetsListenerFactory(9));

			
	}
	
	/**
	 * Intercepts the result returned by UPI selection
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
			
			// Only request code 23456 is handled; other results are ignored.
			switch(requestCode){
			case 23456:{
				lastResultTime=System.currentTimeMillis();
				sendOfflineUpiResponse();
				
			}break;
			}
		
	}
	
	/**
	 * Converts dp to pixels using the system display density
	 */
	public static int dpToPx(int dp) {
		// Passes the system density and the 160 dpi baseline to the helper. Because it uses system
		// resources, it works without an activity context.
		return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp);
	}
	
	// Sends the offline UPI transaction response to the server
	public final void sendOfflineUpiResponse()
	{
		JSONObject postData;
		String url="";
		if(purchaseType.equals("amp")) {
			url="https://www.datingapp.example/api/amplifier/";
		}else {
			url="https://www.datingapp.example/api/messages_upgrade/";
		}
		try {
		postData=new JSONObject();
		postData.put("id", prefs.getString("userid", ""));
		if(purchaseType.equals("amp")) {
			postData.put("referer", "Android_Amplifier");
			postData.put("event", "Android_Amplifier");
		}else {
			postData.put("referer", "Android_Buy_More_Messages");
			postData.put("event", "Android_Buy_More_Messages");

		}
		postData.put("rid", orderJson.getString("txnid"));
		postData.put("type", "offlineUPIResponseAndroid");
		// The same timestamp value is passed to the signer, so each call produces a fresh
		// signature.
		long timestamp=System.currentTimeMillis();
			HashMap<String, String> encoded =new RequestSigner(this, 7).sign(postData,timestamp);
			ProfileRequest upgradeRequest=new ProfileRequest(url, new UpiPurchaseCallback(this,url,0), new UpiPurchaseCallback(this,url,1),encoded, 19);
					((TalvoMexApplication) DirectUPIForPurchasesActivity.this.getApplication()).submitRequest(upgradeRequest,DirectUPIForPurchasesActivity.this);
		
		}catch (Exception e) {}
	}
	
	
	// Creates the order on the server after a UPI app is selected
	public final void createOrder(String appName)
	{
		// The dialog cannot be dismissed by the user. This method dismisses it only on an
		// exception, so on success it stays visible after the method returns.
		progressDialog = new ProgressDialog(new ContextThemeWrapper(DirectUPIForPurchasesActivity.this, android.R.style.Theme_Holo_Light_Dialog));
		progressDialog.setMessage("Loading...");
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		JSONObject postData;
		String url = "";
		if(purchaseType.equals("amp")) {
			url="https://www.datingapp.example/api/amplifier/";
		}else {
			url="https://www.datingapp.example/api/messages_upgrade/";

		}
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {
		postData=new JSONObject();
		
			if(purchaseType.equals("amp")) {
				postData.put("referer", "Android_Amplifier");
				postData.put("event", "Android_Amplifier");
			}else {
				postData.put("referer", "Android_Buy_More_Messages");
				postData.put("event", "Android_Buy_More_Messages");

			}
			
			// "code_status" defaults to 0 and the profile strings default to "" when they are
			// absent from preferences.
			postData.put("email", prefs.getString("emailid", ""));
			postData.put("code_status", prefs.getInt("code_status", 0));
			
			postData.put("type", "createorder");
			postData.put("code", couponCode);
			postData.put("total", amount);
			// Bank, card and gateway-redirect fields are sent as empty strings.
			postData.put("bank", "");

			// The same phone value from orderJson fills three keys. A missing "phone" key aborts
			// the whole order.
			postData.put("mobile", orderJson.getString("phone"));
			postData.put("cell", orderJson.getString("phone"));
			postData.put("phone", orderJson.getString("phone"));

			postData.put("gateway", "direct_upi");
			postData.put("virtual_address", "");
			postData.put("pg", "direct_upi");
			postData.put("uname", prefs.getString("username", ""));
			postData.put("bank_value", "");
			postData.put("payment_type", "direct_upi");
			postData.put("ccnum", "");
			postData.put("ccname", "");
			postData.put("ccvv","");
			postData.put("ccexpmon", "");
			postData.put("ccexpyr","");
			postData.put("firstname", prefs.getString("username", ""));
			postData.put("amount", amount);
			postData.put("pay", "Direct UPI");
			postData.put("surl", "");
			postData.put("furl", "");
			postData.put("productinfo", orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			postData.put("bankcode", "");
			postData.put("key", "");
			// txnid is sent both as txnid and as orderid. "rid" carries the intent's request id
			// instead.
			postData.put("txnid", orderJson.getString("txnid"));
			postData.put("orderid", orderJson.getString("txnid"));
			// Math.random() is in [0,1), so this yields a 12-digit number from 123456789012 up to
			// just under 901234567890.
			postData.put("transaction_id", (long)(Math.random() * 777777778878L) + 123456789012L);

			postData.put("mid","");
			postData.put("rid",requestId);
			postData.put("redirecturl", "");
			postData.put("upiapp", appName);
			postData.put("membership",orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			postData.put("membership_type",orderJson.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));


			long timestamp=System.currentTimeMillis();
			HashMap<String, String> encoded =new RequestSigner(this, 7).sign(postData,timestamp);
			
			// The chosen app name goes to the success callback. This request uses the no-retry
			// submit, unlike the other requests here.
			ProfileRequest upgradeRequest=new ProfileRequest(url, new UpiPurchaseCallback(this,appName,2), new UpiPurchaseCallback(this,url,3),encoded, 18);
					((TalvoMexApplication) DirectUPIForPurchasesActivity.this.getApplication()).submitRequestWithoutRetry(upgradeRequest,DirectUPIForPurchasesActivity.this);
		
		}catch (Exception e) {progressDialog.dismiss();}
	}
	
	// Sends a relogin request with device and VPN information
	public final void sendReloginRequest()
	{
		try {
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		JSONObject postData=new JSONObject();
		postData.put("download_from", new AppComponentBuilder(this).getInstallSource());
		postData.put("mobileinfo", (android.os.Build.MANUFACTURER + android.os.Build.MODEL).toLowerCase());
		postData.put("login_token",((TalvoMexApplication) getApplication()).getLoginToken());
		postData.put("logintype","relogin");
		String vpnStatus="Off";
		try {
			// If the lookup throws anywhere, for example when there is no active network and the
			// capabilities come back null, VPN is reported as "Off".
			ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			Network currentNw = connectivityMgr.getActiveNetwork();
			NetworkCapabilities nwCapabilities = connectivityMgr.getNetworkCapabilities(currentNw);

			if(nwCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))vpnStatus="On";
		}catch(Exception e) {}
		postData.put("vpn", vpnStatus);
		long timestamp=System.currentTimeMillis();
			HashMap<String, String> encoded =new RequestSigner(this, 7).sign(postData,timestamp);
			ProfileRequest profileRequest=new ProfileRequest(new PaymentResponseHandler(this,2), new PaymentResponseHandler(this,3), encoded, 20);
				((TalvoMexApplication) DirectUPIForPurchasesActivity.this.getApplication()).submitRequest(profileRequest, DirectUPIForPurchasesActivity.this);		

		}catch (Exception e) {}
	}
	
	// Retries the upgrade/amplifier request
	public final void retryUpgrade()
	{
		// Retries the upgrade with the "app-retry" referer and also stores that referer in
		// preferences for later reads.
		JSONObject postData;
		String url="";
		try {
		progressDialog = new ProgressDialog(new ContextThemeWrapper(DirectUPIForPurchasesActivity.this, android.R.style.Theme_Holo_Light_Dialog));
		progressDialog.setMessage("Loading...");
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		postData=new JSONObject();
		postData.put("referer", "app-retry");
		prefs.edit().putString("upgrade_refer", "app-retry").apply();
		// The event name comes from preferences and is "" if it was never stored.
		postData.put("event",prefs.getString("upgrade_event", ""));
		postData.put("vid", "");
		postData.put("youname", "");
		postData.put("rid",orderJson.getString("txnid"));
		
		long timestamp=System.currentTimeMillis();
			HashMap<String, String> encoded =new RequestSigner(this, 7).sign(postData,timestamp);
			// The URL is chosen after signing, which is fine because the URL is not part of the
			// signed body.
			if(purchaseType.equals("amp")) {
				url="https://www.datingapp.example/api/amplifier/";
				}else {
				url="https://www.datingapp.example/api/messages_upgrade/";
			}
			ProfileRequest upgradeRequest=new ProfileRequest(url, new PaymentResponseHandler(this,0), new PaymentResponseHandler(this,1),encoded, 21);
					((TalvoMexApplication) DirectUPIForPurchasesActivity.this.getApplication()).submitRequest(upgradeRequest,DirectUPIForPurchasesActivity.this);
		
		}catch (Exception e) {if(progressDialog!=null) progressDialog.dismiss();}
	}
	
@Override
public final void onBackPressed() {
	// Back finishes with a slide transition only when backBlocked is false.
	if(!backBlocked) {
	finish();
	overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
}


	@Override
	public final void onDestroy() {
		// Removes this activity from the application's cache so the cache no longer refers to it.
		super.onDestroy();
		((TalvoMexApplication) getApplication()).removeFromCache(this);
	}
}
