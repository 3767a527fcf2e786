package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ActionClickListener;

import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.response.ResponseDispatcher;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import app.callbacks2.ApiRequest2;
import app.callbacks2.ClickRouter;
import app.callbacks2.DirectUpiResponseListener;
import app.callbacks2.UpiAppLabelComparator;

import constants.AppConstants;

import insets.InsetsListener;

public class NewDirectUPIActivity extends Activity {
	/**
	 * Progress dialog that createOrder and retryPayment replace on each call; the field holds only
	 * the most recent one.
	 */
	public ProgressDialog loading;
	/**
	 * Index into obj's "packages" array, taken from the "which" extra; it picks the package name,
	 * membership type and currency.
	 */
	public int packageIndex;
	/**
	 * Configuration parsed from the "obj" extra; it holds txnid, phone, packages and the optional
	 * app lists and wait time.
	 */
	public JSONObject obj;
	public String amount;
	public String couponcode;
	/**
	 * Empty unless the launching Intent carries an "rid" extra; it is sent as "rid" only by
	 * createOrder.
	 */
	public String requestId;
	public SharedPreferences prefs;
	/**
	 * While true, onBackPressed ignores the back key.
	 */
	public boolean paying=false;
	/**
	 * Read from obj.upi.wait_time in onCreate; it stays 0 when that key is missing or not an int.
	 */
	public long responseWaitTime =0;
	/**
	 * Set to the current time when a result with request code 23456 arrives.
	 */
	public long startPayClickDate =0;
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Converts dp to pixels using the system display's densityDpi and the default density, so it
	 * needs no Activity context and works from a static call.
	 */
	public static int dpToPx(int dp)
	{
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = ErrorReporter.dpToPx(displayMetrics.densityDpi, DisplayMetrics.DENSITY_DEFAULT,dp);
		return px;
	}


	/**
	 * Reports the outcome after a payment app returns, using the user id and the stored referer
	 * and event from prefs plus obj.txnid as "rid". Any exception, including a null prefs or obj,
	 * is swallowed, and then nothing is sent.
	 */
	public final void updateResponse(){
		try {			
			JSONObject dataToSend=new JSONObject();
			dataToSend.put("id", prefs.getString("userid",""));
			dataToSend.put("referer", prefs.getString("upgrade_refer",""));
			dataToSend.put("event", prefs.getString("upgrade_event", ""));
			dataToSend.put("rid", obj.getString("txnid"));
			dataToSend.put("type","offlineUPIResponseAndroid");
			long timestamp = System.currentTimeMillis();
			// Each request here builds a new signer with the same argument 7 and signs the payload
			// with the current millisecond timestamp.
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signedParams = signer.sign(dataToSend, timestamp);
			ApiRequest2 request = new ApiRequest2(
					new DirectUpiResponseListener(this, 1),
					new DirectUpiResponseListener(this, 2),
					signedParams,
					24,
					(byte) 0);
			((TalvoMexApplication)NewDirectUPIActivity.this.getApplication()).submitRequest(request,this);
		}catch (Exception e) {
		}
	}
	/**
	 * Shows a non-cancelable progress dialog and then posts a signed "createorder" request for the
	 * selected package. The dialog is shown before the try block; if building the payload
	 * throws, nothing is sent and the dialog is dismissed in the catch.
	 */
	public final void createOrder(String upiApp){
		// The dialog is shown before any validation, so the catch below must dismiss it when
		// building the payload fails.
		loading = new ProgressDialog(new ContextThemeWrapper(NewDirectUPIActivity.this, android.R.style.Theme_Holo_Light_Dialog));
		loading.setMessage("Loading...");
		loading.setTitle("");
		loading.setCancelable(false);
		loading.setCanceledOnTouchOutside(false);
		loading.show();
		// Reloads prefs instead of relying on onCreate, so the referer and event are read fresh,
		// including any "app-retry" value that retryPayment stored.
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {
			JSONObject dataToSend=new JSONObject();
			dataToSend.put("referer", prefs.getString("upgrade_refer",""));
			dataToSend.put("event", prefs.getString("upgrade_event", ""));
			dataToSend.put("email", prefs.getString("emailid", ""));
			dataToSend.put("code_status", prefs.getInt("code_status", 0));
			dataToSend.put("type","createorder");
			dataToSend.put("discount_summary_abtest", 1);
			dataToSend.put("match_maker_status", obj.optBoolean("match_maker_status"));
			dataToSend.put("code", couponcode);
			dataToSend.put("total", amount);
			dataToSend.put("bank", "");
			dataToSend.put("mobile", obj.getString("phone"));
			dataToSend.put("cell", obj.getString("phone"));
			dataToSend.put("phone", obj.getString("phone"));
			dataToSend.put("gateway", "direct_upi");
			dataToSend.put("virtual_address", "");
			dataToSend.put("pg", "direct_upi");
			dataToSend.put("uname", prefs.getString("username", ""));
			dataToSend.put("bank_value", "");
			dataToSend.put("payment_type", "direct_upi");
			dataToSend.put("ccnum", "");
			dataToSend.put("ccname", "");
			dataToSend.put("ccvv", "");
			dataToSend.put("ccexpmon", "");
			dataToSend.put("ccexpyr", "");
			dataToSend.put("firstname", prefs.getString("username", ""));
			dataToSend.put("amount", amount);
			dataToSend.put("pay", "Direct UPI");
			dataToSend.put("surl", "");
			dataToSend.put("furl", "");
			// Throws when packageIndex is outside the packages array; the catch then dismisses the
			// dialog and no order is sent.
			dataToSend.put("productinfo", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			dataToSend.put("bankcode", "");
			dataToSend.put("key", "");
			dataToSend.put("txnid", obj.getString("txnid"));
			// A random long offset by a fixed base: Math.random() times 777777778878, truncated,
			// gives 0 to 777777778877, and adding 123456789012 gives a value from 123456789012 to
			// 901234567889.
			dataToSend.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
			dataToSend.put("orderid", obj.getString("txnid"));
			dataToSend.put("mid", "");
			dataToSend.put("rid", requestId);
			dataToSend.put("redirecturl", "");
			dataToSend.put("upiapp", upiApp);
			dataToSend.put("support_mandate", isUpiAppInstalled(upiApp));
			long phonepeVersion = 0;
			try {
				// A missing package throws NameNotFoundException, which leaves phonepe_version at
				// 0 instead of aborting the order.
				PackageInfo packageInfo = getPackageManager().getPackageInfo("com.phonepe.app", 1);
				// API 28 and above expose the full long version code; older versions fall back to
				// the deprecated int versionCode.
				phonepeVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
			}catch (PackageManager.NameNotFoundException e) {
			}
			dataToSend.put("phonepe_version", phonepeVersion);
			dataToSend.put("membership", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			dataToSend.put("membership_type", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signedParams = signer.sign(dataToSend, timestamp);
			// Unlike the other requests in this class, which use submitRequest, the order goes
			// through submitRequestWithoutRetry.
			ApiRequest2 request = new ApiRequest2(
					new ResponseDispatcher(14, this, upiApp),
					new DirectUpiResponseListener(this, 3),
					signedParams,
					23,
					(byte) 0);
			((TalvoMexApplication)NewDirectUPIActivity.this.getApplication()).submitRequestWithoutRetry(request,this);
		}catch (Exception e) {
			// Runs only when building or submitting the request throws; on success the dialog
			// stays open here.
			loading.dismiss();
		}
	}
	/**
	 * Re-requests payment for obj.txnid with a fixed "app-retry" referer. If prefs or obj is null
	 * the call throws, and the catch dismisses the dialog.
	 */
	public final void retryPayment(){
		try {
			loading = new ProgressDialog(new ContextThemeWrapper(NewDirectUPIActivity.this, android.R.style.Theme_Holo_Light_Dialog));
			loading.setMessage("Loading...");
			loading.setTitle("");
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);
			loading.show();

			JSONObject dataToSend=new JSONObject();
			dataToSend.put("referer","app-retry");
			// Persists the retry referer, so later createOrder and updateResponse calls send
			// "app-retry" as well.
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			dataToSend.put("event", prefs.getString("upgrade_event", ""));
			dataToSend.put("vid","");
			dataToSend.put("youname", "");
			dataToSend.put("rid", obj.getString("txnid"));
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signedParams = signer.sign(dataToSend, timestamp);
			ApiRequest2 request = new ApiRequest2(
					new DirectUpiResponseListener(this, 4),
					new DirectUpiResponseListener(this, 5),
					signedParams,
					26,
					(byte) 0);
			((TalvoMexApplication)NewDirectUPIActivity.this.getApplication()).submitRequest(request,this);
		}catch (Exception e) {
			// The null check guards the case where the ProgressDialog constructor itself threw
			// before loading was assigned.
			if(loading!=null) loading.dismiss();
		}
	}
	// Checks whether the given app can handle UPI mandate links
	public final boolean isUpiAppInstalled(String appPackage) {
		// Sample mandate URI used only to ask PackageManager which activities can handle such
		// links; it is never launched.
		String strUri = "upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction";
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strUri));
		List<ResolveInfo> upiAppList = getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo appInfo : upiAppList) {
			String packageName = appInfo.activityInfo.applicationInfo.packageName;
			// A null appPackage never matches, so the method returns false for it; an empty query
			// result also returns false.
			if (packageName.equals(appPackage)) {
				return true;
			}
		}
		return false;
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code are ignored, apart from the super call.
		if(requestCode == 23456){
			startPayClickDate = System.currentTimeMillis();
			updateResponse();
		}
	}

	/**
	 * Sends a relogin request with the install source, device info, the application's login token
	 * and VPN state; any failure is swallowed silently.
	 */
	public final void sendRelogin(){
		try{
			prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			JSONObject dataToSend=new JSONObject();
			String installFrom = new AppComponentBuilder(this).getInstallSource();
			dataToSend.put("download_from", installFrom);
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// Manufacturer and model are joined without a separator and lowercased, for example
			// "Acme" and "X1" become "acmex1".
			dataToSend.put("mobileinfo",(manufacturer + model).toLowerCase());
			dataToSend.put("logintype", "relogin");
			TalvoMexApplication thisApp=(TalvoMexApplication)NewDirectUPIActivity.this.getApplication();
			dataToSend.put("login_token", thisApp.getLoginToken());
			String vpnStatus = "Off";
			// Any exception during the VPN check, such as a null ConnectivityManager or null
			// capabilities, leaves vpnStatus as "Off".
			try {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final Network network = connectivityManager.getActiveNetwork();
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
				if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpnStatus = "On";
				}
			}catch (Exception e){

			}
			dataToSend.put("vpn", vpnStatus);
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signedParams = signer.sign(dataToSend, timestamp);
			ApiRequest2 request = new ApiRequest2(
					new DirectUpiResponseListener(this, 6),
					new DirectUpiResponseListener(this, 0),
					signedParams,
					25,
					(short) 0);
			((TalvoMexApplication)NewDirectUPIActivity.this.getApplication()).submitRequest(request,this);
		}catch (Exception e){
		}

	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		// Portrait is forced on every API level except 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		StorageManager.getDefault();
		setContentView(R.layout.old_upi_payment_new_b);
		// The light navigation bar flag exists only from API 26, so older devices get just the bar
		// colour.
		if(((TalvoMexApplication)this.getApplication()).initFlag) {
			getWindow().setNavigationBarColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		}else{
			getWindow().setNavigationBarColor(Color.BLACK);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()&~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		}
		findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
		findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this,26));
		// The extras bundle must be present; a missing "which" reads as 0 and missing strings read
		// as null.
		packageIndex=getIntent().getExtras().getInt("which");
		amount= getIntent().getExtras().getString("amount");
		couponcode=getIntent().getExtras().getString("code");
		prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		requestId="";
		if(getIntent().hasExtra("rid")){
			requestId=getIntent().getExtras().getString("rid");
		}

		try {
			// If parsing fails, obj stays null and the obj.has call below throws. The outer catch
			// then skips building the app list, but the insets listener is still set.
			obj=new JSONObject(getIntent().getExtras().getString("obj"));
			try{ responseWaitTime=obj.getJSONObject("upi").getInt("wait_time"); }catch(Exception e){}
			((TextView)findViewById(R.id.total_amount)).setText(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("currency")+amount);
		}catch(Exception e){
		}

		String[] hiddenApps;
		// hide_apps entries are compared with exact package-name equality, unlike exclude_apps
		// below.
		if(obj.has("hide_apps")){
			hiddenApps=new String[obj.getJSONArray("hide_apps").length()];
			for(int k=0;k<hiddenApps.length;k++){
				hiddenApps[k]=obj.getJSONArray("hide_apps").getString(k);
			}
		}else {
			hiddenApps= AppConstants.DEFAULT_HIDDEN_APPS;
		}

			LinearLayout upi_apps_list = (LinearLayout) findViewById(R.id.upi_apps_list);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Only apps that resolve this sample pay URI are offered as payment options.
			intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
			PackageManager manager = getPackageManager();
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
			// Removals are collected first and applied afterwards, because removing from infos
			// while looping over it would throw ConcurrentModificationException.
			List<ResolveInfo> resolveInfoToRemove = new ArrayList<>();
			try {
				// Drop hidden apps and WhatsApp look-alikes other than the official ones
				for (ResolveInfo info : infos) {
					boolean hideFlag = Arrays.asList(hiddenApps).contains(info.activityInfo.applicationInfo.packageName);
					String packageName=info.activityInfo.applicationInfo.packageName;
					// A package is kept only when it is not hidden and its lowercased name does
					// not contain "whats", except for the two exact names allowed here.
					if (!hideFlag && (!packageName.toLowerCase().contains("whats")||packageName.equals("com.whatsapp")||packageName.equals("com.whatsapp.w4b"))) {
					} else {
						resolveInfoToRemove.add(info);
					}
				}
				if(obj.has("exclude_apps")){
					String[] excludeApps=new String[obj.getJSONArray("exclude_apps").length()];
					for(int k=0;k<excludeApps.length;k++){
						excludeApps[k]=obj.getJSONArray("exclude_apps").getString(k);
					}
					boolean excludeFlag=false;
					for (ResolveInfo info : infos) {
						String packageName=info.activityInfo.applicationInfo.packageName;
						for(String excludeApp:excludeApps){
							// Exclusion is a case-insensitive substring match, so an entry "pay"
							// removes every package whose name contains it.
							if(packageName.toLowerCase().contains(excludeApp.toLowerCase())){
								excludeFlag=true;
								break;
							}
						}
						if(excludeFlag){
							resolveInfoToRemove.add(info);
						}
						// Resets the flag so that each app is judged on its own.
						excludeFlag=false;
					}
				}
				for (ResolveInfo item : resolveInfoToRemove) {
					// An app added twice to the removal list is removed once; the second remove
					// finds nothing and does nothing.
					infos.remove(item);
				}
			}catch (Exception e){

			}
		try {
			// Sorts by app label first, so apps not named in top_apps keep label order after the
			// top ones.
			Collections.sort(infos, new UpiAppLabelComparator(manager, 2));

			String[] top_apps;
			if(obj.has("top_apps")){
				top_apps=new String[obj.getJSONArray("top_apps").length()];
				for(int k=0;k<top_apps.length;k++){
					top_apps[k]=obj.getJSONArray("top_apps").getString(k);
				}
			}else {
				top_apps = AppConstants.DEFAULT_TOP_APPS;
			}
			ArrayList<ResolveInfo> order_infos=new ArrayList<>();
			// Top apps follow the configured order, and each takes the first matching entry. For
			// example, with top_apps [B, A] and sorted infos [A, C, B], the result is [B, A, C];
			// names with no installed match are skipped.
			for(String top_app:top_apps){
				for (ResolveInfo info : infos) {
					boolean hideFlag = info.activityInfo.applicationInfo.packageName.equals(top_app);
					if (hideFlag) {
						order_infos.add(info);
						break;
					}
				}
			}
			for (ResolveInfo info : infos) {
				if(!order_infos.contains(info)) {
					order_infos.add(info);
				}
			}
			// Move Amazon to the end of the list
			for (ResolveInfo info : order_infos) {
				if(info.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")){
					order_infos.remove(info);
					order_infos.add(info);
					break;
				}
			}

			if(order_infos.size()>0){
				for (final ResolveInfo info : order_infos) {
					// Each row's click is handled by ActionClickListener with code 19 and the
					// row's ResolveInfo.
					View rowView = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
					rowView.setOnClickListener(new ActionClickListener(19, this, info));
					upi_apps_list.addView(rowView);
					// Layout params are read after addView, because the parent LinearLayout
					// assigns LinearLayout.LayoutParams only then.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowView.getLayoutParams();
					layoutParams.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));
					rowView.setLayoutParams(layoutParams);
					try {
						((ImageView) rowView.findViewById(R.id.upi_icon)).setImageDrawable(info.loadIcon(manager));
					}catch (Exception e){

					}
					String appName=info.loadLabel(manager).toString();
					// A label equal to "gpay", ignoring case, is shown as a longer fixed display
					// name.
					if(appName.equalsIgnoreCase("gpay")){
						appName="Google Pay";
					}
					// Labels already containing "UPI" are shown as they are; others get the
					// suffix, for example "Foo" becomes "Foo UPI".
					if(appName.contains("UPI")){
						((TextView) rowView.findViewById(R.id.upi_name)).setText(appName);
					}else{
						((TextView) rowView.findViewById(R.id.upi_name)).setText(appName+" UPI");
					}
				}
			}
		}catch (Exception e){

			}
		}catch (Exception e){

		}
		View rootView=findViewById(R.id.root);
		// Runs outside the outer try, so window insets are handled even when building the list
		// failed.
		ViewCompatHelper.setInsetsListener(rootView,new InsetsListener(22));

	}


	@Override
	public final void onBackPressed() {
		// When paying is true, back does nothing; otherwise the activity finishes with a slide-out
		// transition.
		if(!paying){
			this.finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
	}
   @Override
	public final void onDestroy() {
		// The activity is removed from the application's cache after the framework teardown.
		super.onDestroy();
		((TalvoMexApplication)this.getApplication()).removeFromCache(this);
	}

}
