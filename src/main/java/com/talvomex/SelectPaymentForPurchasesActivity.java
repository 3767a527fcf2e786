package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;
import signing.RequestSigner;

import app.callbacks2.ApiRequest3;
import app.callbacks2.DispatchTask;
import app.callbacks2.FormPostRequest;
import app.callbacks2.PaymentCallback;
import app.callbacks2.PaymentOptionClickListener;
import app.callbacks2.PurchaseCallback3;
import app.callbacks2.PurchaseCallbacks;
import app.callbacks2.ResultReceiver;
import app.callbacks2.PaymentOptionClickListener4;
import app.callbacks2.UpiAppLabelComparator;

import constants.AppConstants;

/**
 * One instance keeps the parsed config, the chosen package index, the request id and the purchase
 * type for its whole life. Every request builder and launcher below reads these fields rather than
 * taking them as arguments, so onCreate must have set them before any of them runs.
 */
public class SelectPaymentForPurchasesActivity extends Activity {

	/**
	 * Assigned 0 in the static block below and never changed anywhere in this class.
	 */
	public static final int defaultIndex;

	/**
	 * Config parsed from the "obj" extra. It stays null if that extra is missing or is not valid
	 * JSON. Its "packages", "upi", "txnid", "phone", "hide_apps", "exclude_apps" and "top_apps"
	 * entries drive almost every method here.
	 */
	public JSONObject obj;
	/**
	 * Index into obj's "packages" array, taken from the "which" extra. Every amount, package name
	 * and membership_type lookup uses it. The one exception is the price summary shown when a
	 * request id is present, which reads entry 0.
	 */
	public int packageIndex;
	/**
	 * Holds the "rid" extra, or "" when the intent has none. onCreate treats "" as meaning there
	 * is no request id. The value is forwarded unchanged as the "rid" form field or extra.
	 */
	public String requestId;
	public BillingClient billingClient;
	public SharedPreferences prefs;
	/**
	 * Shared progress dialog. Each create-order method and the retry back path replace it with a
	 * new dialog, and onDestroy dismisses whichever one is current.
	 */
	public ProgressDialog pd;
	public HashMap familyMap;
	public boolean enabled;
	/**
	 * Read from upi.wait_time only when gateway_type is "direct". For every other gateway it keeps
	 * its default of 0.
	 */
	public int waitTime;
	public boolean backLocked;
	/**
	 * Set to the current time in milliseconds just before the offline UPI report is sent.
	 */
	public long lastRequest;
	public int pendingCount;
	public String error;
	public String pendingVpa;
	/**
	 * Taken from the "purchase_type" extra. The value "amp" selects the amplifier titles,
	 * endpoints and referer, and any other value selects the messages ones.
	 */
	public String purchaseType;
	/**
	 * While this is true, onBackPressed shows a wait toast and stays on the screen.
	 */
	public boolean paymentInProgress = false;
	/**
	 * Registered for "update_payment" broadcasts in onCreate and unregistered in onDestroy, so the
	 * two calls must stay paired.
	 */
	public final ResultReceiver update_receiver = new ResultReceiver(this, 14);

	static {
		defaultIndex = 0;
	}

	/**
	 * Builds the whole screen from obj in one pass, in this order: titles, package summary,
	 * per-method visibility, UPI app rows, the version and country overrides, click listeners and
	 * finally the billing connection. A JSONException or NameNotFoundException from any step ends
	 * the large try block, so the later views keep their layout defaults and billing is never
	 * started.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Starts as the built-in hide list. The UPI branches below replace it with obj's hide_apps
		// when that key is present.
		String[] apps = AppConstants.DEFAULT_HIDDEN_APPS;
		super.onCreate(savedInstanceState);
		// On exactly API 26 the orientation is left as the manifest declares it. On every other
		// API level it is forced to portrait.
		if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			// Any failure here is swallowed, which leaves obj null.
			obj = new JSONObject(getIntent().getExtras().getString("obj"));
		} catch (Exception e) {}

		StorageManager.getDefault();
		setContentView(R.layout.old_payment_options_amplifier_new);


		// Writes can_show_notifs as false to MyPref each time this screen is created.
		SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
		editor.putBoolean("can_show_notifs", false);
		editor.apply();
		
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app. ContextCompat
		// applies the flag on platform levels that accept it.
		ContextCompat.registerReceiver(this, update_receiver, new IntentFilter("update_payment"), Context.RECEIVER_NOT_EXPORTED);

		findViewById(R.id.back_arrow).setOnClickListener(new PaymentOptionClickListener4(this, 7));

		if (getIntent().hasExtra("rid")) {
			requestId = getIntent().getExtras().getString("rid");
		} else {
			requestId = "";
		}

		purchaseType = getIntent().getExtras().getString("purchase_type");
		// Only the two title views depend on purchaseType here. The endpoints and referers chosen
		// later make the same "amp" test.
		if (purchaseType.equals("amp")) {
			((TextView)findViewById(R.id.pur_title_text)).setText("Amplifier");
			((TextView)findViewById(R.id.subscription_text2)).setText("Amplifier");
		} else {
			((TextView)findViewById(R.id.pur_title_text)).setText("Messages");
			((TextView)findViewById(R.id.subscription_text2)).setText("Messages");
		}

		// The coupon button, the coupon message and the promo banner are always hidden on this
		// screen, whatever the config says.
		findViewById(R.id.coupon_btn).setVisibility(View.GONE);
		findViewById(R.id.coupon_msg).setVisibility(View.GONE);
		findViewById(R.id.promo_banner).setVisibility(View.GONE);
		
		try {
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			// Resets code_status to 0. The create-order forms later read this stored value and
			// send it.
			getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("code_status", 0).apply();
			packageIndex = getIntent().getExtras().getInt("which");

			JSONArray durations = obj.getJSONArray("packages");

			// With a request id, the summary always shows the first package; without one, it shows
			// the package at packageIndex. The label keeps the text before the first "-", trimmed,
			// with "Premium " removed. For example, "Premium Gold - 3 Months" is shown as "Gold".
			// The full package string still goes to subscription_view using packageIndex in both
			// cases.
			if (!requestId.equals("")) {
				JSONObject durObj = durations.getJSONObject(0);
				String duration = durObj.getString("package");
				findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
				findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.subscription_view2)).setText(duration.split("-")[0].trim().replace("Premium ", ""));
				((TextView)findViewById(R.id.upg_amt)).setText(durObj.getString("currency") + " " + durObj.getString("amount"));
			} else {
				findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
				findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.subscription_view2)).setText(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
				((TextView)findViewById(R.id.upg_amt)).setText(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
			}

			((TextView)findViewById(R.id.subscription_view)).setText(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));

			// Each method block is shown only when its config object's "status" is true. A missing
			// object or key throws JSONException, which skips every later step in this try block,
			// billing setup included.
			if (obj.getJSONObject("creditcard").getBoolean("status")) findViewById(R.id.creditcard).setVisibility(View.VISIBLE);
			else findViewById(R.id.creditcard).setVisibility(View.GONE);

			if (obj.getJSONObject("netbanking").getBoolean("status")) findViewById(R.id.more_banks).setVisibility(View.VISIBLE);
			else findViewById(R.id.more_banks).setVisibility(View.GONE);

			if (obj.getJSONObject("ewallets").getBoolean("status")) findViewById(R.id.ewallets).setVisibility(View.VISIBLE);
			else findViewById(R.id.ewallets).setVisibility(View.GONE);

			if (obj.getJSONObject("Google Play").getBoolean("status")) findViewById(R.id.googleplay).setVisibility(View.VISIBLE);
			else findViewById(R.id.googleplay).setVisibility(View.GONE);

			// Three UPI layouts follow. The gateway types "paytm", "payu" and "direct" use the
			// in-page app list, upi_main. "open_money" offers only manual VPA entry in
			// upi_razorpay. Any other gateway_type uses the compact icon row in upi_razorpay.
			if (obj.getJSONObject("upi").getBoolean("status")) {
				if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {

					if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
						// wait_time is read only for the "direct" gateway, and there it must be an
						// int, or JSONException ends setup.
						waitTime = obj.getJSONObject("upi").getInt("wait_time");
					}

					findViewById(R.id.upi_razorpay).setVisibility(View.GONE);

					// probe intent used to list the installed UPI apps
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
					// queryIntentActivities returns one entry per resolving activity on this
					// device. The list therefore reflects what is installed at the moment this
					// runs.
					List<ResolveInfo> appsList = getPackageManager().queryIntentActivities(intent, 0);
					// A server hide_apps array replaces AppConstants.DEFAULT_HIDDEN_APPS outright; the two
					// lists are not merged. An empty array therefore hides nothing.
					if (obj.has("hide_apps")) {
						apps = new String[obj.getJSONArray("hide_apps").length()];
						for (int j = 0; j < apps.length; j++) {
							apps[j] = obj.getJSONArray("hide_apps").getString(j);
						}
					}
					// Matches are collected first and removed afterwards, because removing from
					// appsList inside the for-each that iterates it would throw
					// ConcurrentModificationException.
					List<ResolveInfo> toRemove = new ArrayList<>();

					try {
						for (ResolveInfo rm : appsList) {
							if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
								toRemove.add(rm);
							}
						}
						for (ResolveInfo rm : toRemove) {
							appsList.remove(rm);
						}
					} catch (Exception e) {}

					// The upi_intent and upi_collect flags choose the layout. With both on, you
					// get app rows plus a link for other apps or VPA entry. Intent only hides that
					// link and its separator. Collect only hides the app list and keeps the link
					// as VPA entry. With neither, the UPI block is hidden.
					if (obj.getJSONObject("upi").getBoolean("upi_intent") && obj.getJSONObject("upi").getBoolean("upi_collect")) {
						if (appsList.size() > 0) {
							findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
							// For "direct" the link text offers other apps only. The other two
							// gateways also mention entering a UPI ID.
							if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
								((TextView)findViewById(R.id.other_upi)).setText("Other UPI Apps");
							} else {
								((TextView)findViewById(R.id.other_upi)).setText("Other UPI Apps/Enter UPI ID");
							}
							showUpiApps();
						} else {
							// With both flags on but no app left after filtering, "direct" hides
							// the UPI block entirely. "paytm" and "payu" keep it as manual UPI ID
							// entry with the list hidden.
							if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
								findViewById(R.id.upi_main).setVisibility(View.GONE);
							} else {
								findViewById(R.id.upi_list).setVisibility(View.GONE);
								((TextView)findViewById(R.id.other_upi)).setText("Enter UPI ID");
							}
						}
					} else if (obj.getJSONObject("upi").getBoolean("upi_intent")) {
						findViewById(R.id.upi_separator).setVisibility(View.GONE);
						findViewById(R.id.other_upi).setVisibility(View.GONE);
						if (appsList.size() > 0) {
							findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
							showUpiApps();
						} else {
							findViewById(R.id.upi_main).setVisibility(View.GONE);
						}
					} else if (obj.getJSONObject("upi").getBoolean("upi_collect")) {
						findViewById(R.id.upi_list).setVisibility(View.GONE);
						((TextView)findViewById(R.id.other_upi)).setText("ENTER UPI ID");
					} else {
						findViewById(R.id.upi_main).setVisibility(View.GONE);
					}
				} else {
					// "open_money" gets no app icons at all. Only the manual VPA entry stays, and
					// its click is wired here.
					if (obj.getJSONObject("upi").getString("gateway_type").equals("open_money")) {
						findViewById(R.id.upi_main).setVisibility(View.GONE);
						findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
						findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
						findViewById(R.id.upi_or).setVisibility(View.GONE);
						findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentOptionClickListener4(this, 0));
					} else {
						findViewById(R.id.upi_main).setVisibility(View.GONE);

						// This is the fallback gateway branch. The compact row shows up to four
						// app icons, and a tap on the row opens the chooser behind select_upi_btn.
						if (obj.getJSONObject("upi").getBoolean("upi_intent") && obj.getJSONObject("upi").getBoolean("upi_collect")) {
							findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
							
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
							PackageManager pm = getPackageManager();
							List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);
							List<ResolveInfo> toRemove = new ArrayList<>();
							try {
								if (obj.has("hide_apps")) {
									apps = new String[obj.getJSONArray("hide_apps").length()];
									for (int j = 0; j < apps.length; j++) {
										apps[j] = obj.getJSONArray("hide_apps").getString(j);
									}
								}
								for (ResolveInfo rm : appsList) {
									if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
										toRemove.add(rm);
									}
								}
								for (ResolveInfo rm : toRemove) {
									appsList.remove(rm);
								}
							} catch (Exception e) {}

							String top_apps[];
							
							// obj's top_apps, when present, replaces AppConstants.DEFAULT_TOP_APPS
							// rather than being added to it.
							if (obj.has("top_apps")) {
								top_apps = new String[obj.getJSONArray("top_apps").length()];
								for (int j = 0; j < top_apps.length; j++) {
									top_apps[j] = obj.getJSONArray("top_apps").getString(j);
								}
							} else {
								top_apps = AppConstants.DEFAULT_TOP_APPS;
							}

							// Picks up to four packages. First come the top_apps entries that are
							// installed and not hidden, in top_apps order. Then come the remaining
							// handlers sorted with UpiAppLabelComparator, skipping ones already
							// picked and those isWhatsAppVariant flags. For example, with top_apps
							// ["p.a","p.b"] and installed handlers p.b, p.c, p.d and p.e, the
							// result is p.b followed by the first three of the others in sorted
							// order.
							ArrayList upiApps = new ArrayList();
							for (String top: top_apps) {
								if (upiApps.size()<4 && containsPackage(top, appsList)) {
									upiApps.add(top);
								}
							}
							if (upiApps.size()<4) {
								Collections.sort(appsList, new UpiAppLabelComparator(pm, 21));
								int i=0;
								while (upiApps.size()<4 && i<appsList.size()) {
									if (!upiApps.contains(appsList.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppVariant(appsList.get(i).activityInfo.applicationInfo.packageName)) {
										upiApps.add(appsList.get(i).activityInfo.applicationInfo.packageName);
									}
									i++;
								}
							}
							
							if (upiApps.size()>0) {
								findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
								findViewById(R.id.upi_or).setVisibility(View.VISIBLE);
								// No case breaks before case 1, so a size of n fills icons n down
								// to one. With three apps, icons three, two and one get
								// upiApps[2], [1] and [0], and icon four keeps its layout state.
								switch(upiApps.size()) {
									case 4:
										// getApplicationIcon throws NameNotFoundException if a
										// package is removed between the query and this call. That
										// jumps to the outer catch and skips the rest of
										// onCreate's setup.
										findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_four)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(3)));
									case 3:
										findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_three)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(2)));
									case 2:
										findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_two)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(1)));
									case 1:
										findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_one)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(0)));
										break;
									default:
										break;
								}
								findViewById(R.id.select_upi_btn).setOnClickListener(new PaymentOptionClickListener4(this, 1));
							} else {
								// When no app qualifies, the row stays visible with only manual
								// VPA entry.
								findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
								findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
								findViewById(R.id.upi_or).setVisibility(View.GONE);
							}

							// Manual entry is wired whether or not any icons were found.
							findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentOptionClickListener4(this, 2));
						} else if (obj.getJSONObject("upi").getBoolean("upi_intent")){
							// Intent only: the manual entry link and the "or" divider are hidden,
							// so the row can offer the icons alone.
							findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
							findViewById(R.id.enter_vpa_manually).setVisibility(View.GONE);
							findViewById(R.id.upi_or).setVisibility(View.GONE);

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
							PackageManager pm = getPackageManager();
							List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);
							List<ResolveInfo> toRemove = new ArrayList<>();
							try {
								if (obj.has("hide_apps")) {
									apps = new String[obj.getJSONArray("hide_apps").length()];
									for (int j = 0; j < apps.length; j++) {
										apps[j] = obj.getJSONArray("hide_apps").getString(j);
									}
								}
								for (ResolveInfo rm : appsList) {
									if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
										toRemove.add(rm);
									}
								}
								for (ResolveInfo rm : toRemove) {
									appsList.remove(rm);
								}
							} catch (Exception e) {}

							ArrayList upiApps = new ArrayList();
							String top_apps[];
							
							if (obj.has("top_apps")) {
								top_apps = new String[obj.getJSONArray("top_apps").length()];
								for (int j = 0; j < top_apps.length; j++) {
									top_apps[j] = obj.getJSONArray("top_apps").getString(j);
								}
							} else {
								top_apps = AppConstants.DEFAULT_TOP_APPS;
							}
							
							for (String top: top_apps) {
								if (upiApps.size()<4 && containsPackage(top, appsList)) {
									upiApps.add(top);
								}
							}
							if (upiApps.size()<4) {
								// Same selection rule as the intent-and-collect branch above,
								// again capped at four.
								Collections.sort(appsList, new UpiAppLabelComparator(pm, 22));
								int i=0;
								while (upiApps.size()<4 && i<appsList.size()) {
									if (!upiApps.contains(appsList.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppVariant(appsList.get(i).activityInfo.applicationInfo.packageName)) {
										upiApps.add(appsList.get(i).activityInfo.applicationInfo.packageName);
									}
									i++;
								}
							}
							
							if (upiApps.size()>0) {
								findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
								findViewById(R.id.upi_or).setVisibility(View.VISIBLE);
								switch(upiApps.size()) {
									case 4:
										findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_four)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(3)));
									case 3:
										findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_three)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(2)));
									case 2:
										findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_two)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(1)));
									case 1:
										findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
										((CircularImageView)findViewById(R.id.upi_icon_one)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(0)));
										break;
									default:
										break;
								}
								findViewById(R.id.select_upi_btn).setOnClickListener(new PaymentOptionClickListener4(this, 3));
							} else {
								// Intent only with no qualifying app leaves nothing to offer, so
								// the whole row is hidden.
								findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
							}
						} else if (obj.getJSONObject("upi").getBoolean("upi_collect")){
							// Collect only: no icon button and no divider, just manual VPA entry.
							findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
							findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
							findViewById(R.id.upi_or).setVisibility(View.GONE);
							findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentOptionClickListener4(this, 4));
						} else {
							findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
						}
					}
				}
			} else {
				// With UPI's status false, both UPI layouts are hidden.
				findViewById(R.id.upi_main).setVisibility(View.GONE);
				findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
			}
			
			// The version and country checks below run after, and so override, the per-method
			// visibility set above.
			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (NameNotFoundException e) {}
			// Only a versionCode whose decimal form starts with "19" keeps the googleplay block;
			// for instance 195 and 1900 keep it, while 205 hides it. Builds that fail the test
			// also hide netbanking, wallets and both UPI layouts when country is not "india" in
			// any letter case.
			if (!Integer.toString(info.versionCode).startsWith("19")) {
				findViewById(R.id.googleplay).setVisibility(View.GONE);
				if(!obj.getString("country").equalsIgnoreCase("india")) {
					findViewById(R.id.more_banks).setVisibility(View.GONE);
					findViewById(R.id.ewallets).setVisibility(View.GONE);
					findViewById(R.id.upi_main).setVisibility(View.GONE);
					findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
				}
			}

			// These listeners are attached whatever visibility was chosen above.
			findViewById(R.id.creditcard).setOnClickListener(new PaymentOptionClickListener4(this, 5));
			findViewById(R.id.more_banks).setOnClickListener(new PaymentOptionClickListener4(this, 6));
			findViewById(R.id.other_upi).setOnClickListener(new PaymentOptionClickListener4(this, 8));
			((TextView)findViewById(R.id.ewallets)).setText("Wallets");
			findViewById(R.id.ewallets).setOnClickListener(new PaymentOptionClickListener4(this, 9));

			ArrayList<String> products = new ArrayList<String>();
			// The Play product id is the fixed "com.talvomex." prefix plus the package's
			// "google_payments" value. For example, "amp_1" becomes "com.talvomex.amp_1".
			products.add("com.talvomex." + obj.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments"));
				
			familyMap = new HashMap();

			// The purchase listener is set on the builder, so it is in place before the connection
			// starts.
			com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(this);
			builder.setListener(new PurchaseCallbacks(this, 9));
			// The billing library requires enablePendingPurchases to be called before build().
			builder.enablePendingPurchases();
			billingClient = builder.build();
			// startConnection returns at once, and setup completes in the listener, which receives
			// this activity and the single-product list. onDestroy ends the connection.
			billingClient.startConnection(new support.BillingSetupListener(this, products, 20));
			findViewById(R.id.googleplay).setOnClickListener(new PaymentOptionClickListener4(this, 10));

		} catch (JSONException e) {
			// Errors are only printed, and the screen stays up partly configured.
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}


		// For the retry flow, DispatchTask is posted to the root view, so it runs on the main
		// thread after onCreate has returned.
		if (getIntent().hasExtra("retry")) {
			findViewById(R.id.payment_main).post(new DispatchTask(this, 16));
		}
	}

	/**
	 * Exact, case-sensitive match on each entry's application package name. The raw List is cast,
	 * so it must hold only ResolveInfo entries. An empty list returns false.
	 */
	public static boolean containsPackage(String pkg, List apps) {
		for (ResolveInfo ri : (List<ResolveInfo>) apps) {
			if (ri.activityInfo.applicationInfo.packageName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the name contains "whats" in any letter case but is neither of the two exact names
	 * listed; for example, "com.example.whatsmod" is true. The sorted fill-up skips such packages,
	 * but the top_apps pass does not check them.
	 */
	public static boolean isWhatsAppVariant(String pkg) {
		return (pkg.toLowerCase().contains("whats") && !pkg.equals("com.whatsapp") && !pkg.equals("com.whatsapp.w4b"));
	}

	/**
	 * Runs the same selection as showUpiApps but returns up to five package names instead of
	 * drawing them. Any exception, such as obj being null, returns an empty list.
	 */
	public final ArrayList getTopUpiApps() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
			PackageManager pm = getPackageManager();
			List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);

			List<ResolveInfo> toRemove = new ArrayList<>();
			try {
				// The hide list is obj's hide_apps when present, otherwise the default list.
				String[] apps;
				if (obj.has("hide_apps")) {
					apps = new String[obj.getJSONArray("hide_apps").length()];
					for (int j = 0; j < apps.length; j++) {
						apps[j] = obj.getJSONArray("hide_apps").getString(j);
					}
				} else {
					apps = AppConstants.DEFAULT_HIDDEN_APPS;
				}
				for (ResolveInfo rm : appsList) {
					if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
						toRemove.add(rm);
					}
				}
				// exclude_apps matches by case-insensitive substring, while hide_apps needs an
				// exact match. For example, an entry "pay" removes "com.example.PayNow".
				if (obj.has("exclude_apps")) {
					String[] exclude_apps = new String[obj.getJSONArray("exclude_apps").length()];
					for (int j = 0; j < exclude_apps.length; j++) {
						exclude_apps[j] = obj.getJSONArray("exclude_apps").getString(j);
					}
					for (ResolveInfo rm : appsList) {
						String pn = rm.activityInfo.applicationInfo.packageName;
						boolean excluded = false;
						for (String app : exclude_apps) {
							if (pn.toLowerCase().contains(app.toLowerCase())) {
								excluded = true;
								break;
							}
						}
						if (excluded) {
							toRemove.add(rm);
						}
					}
				}
				// Both lists feed one removal pass. If reading either list throws, the catch skips
				// this loop and nothing is removed.
				for (ResolveInfo rm : toRemove) {
					appsList.remove(rm);
				}
			} catch (Exception e) {}

			String top_apps[];
			if (obj.has("top_apps")) {
				top_apps = new String[obj.getJSONArray("top_apps").length()];
				for (int j = 0; j < top_apps.length; j++) {
					top_apps[j] = obj.getJSONArray("top_apps").getString(j);
				}
			} else {
				top_apps = AppConstants.DEFAULT_TOP_APPS;
			}

			ArrayList upiApps = new ArrayList();
			for (String top: top_apps) {
				if (upiApps.size()<5 && containsPackage(top, appsList)) {
					upiApps.add(top);
				}
			}
			// Entries added from the sorted list are unique and never flagged variants. Entries
			// added from top_apps are not checked against those rules.
			if (upiApps.size()<5) {
				Collections.sort(appsList, new UpiAppLabelComparator(pm, 23));
				int i=0;
				while (upiApps.size()<5 && i<appsList.size()) {
					if (!upiApps.contains(appsList.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppVariant(appsList.get(i).activityInfo.applicationInfo.packageName)) {
						upiApps.add(appsList.get(i).activityInfo.applicationInfo.packageName);
					}
					i++;
				}
			}
			return upiApps;
		} catch (Exception e) {
			return new ArrayList();
		}
	}

	/**
	 * Fills the in-page rows upi1 to upi5 with up to five apps and wires each row's listener. Any
	 * exception outside the per-row catches leaves the list as it stood.
	 */
	public final void showUpiApps() {
		try {
			// optString returns "" for a missing key, so a config without upi_tag hides the tag
			// row.
			if (obj.optString("upi_tag").equals("")) {
				findViewById(R.id.upi_tag_layout).setVisibility(View.GONE);
			} else {
				((TextView)findViewById(R.id.upi_tag)).setText(obj.optString("upi_tag"));
				findViewById(R.id.upi_tag_layout).setVisibility(View.VISIBLE);
			}
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
			PackageManager pm = getPackageManager();
			List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);

			List<ResolveInfo> toRemove = new ArrayList<>();
			try {
				String[] apps;
				if (obj.has("hide_apps")) {
					apps = new String[obj.getJSONArray("hide_apps").length()];
					for (int j = 0; j < apps.length; j++) {
						apps[j] = obj.getJSONArray("hide_apps").getString(j);
					}
				} else {
					apps = AppConstants.DEFAULT_HIDDEN_APPS;
				}
				for (ResolveInfo rm : appsList) {
					if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
						toRemove.add(rm);
					}
				}
				if (obj.has("exclude_apps")) {
					String[] exclude_apps = new String[obj.getJSONArray("exclude_apps").length()];
					for (int j = 0; j < exclude_apps.length; j++) {
						exclude_apps[j] = obj.getJSONArray("exclude_apps").getString(j);
					}
					for (ResolveInfo rm : appsList) {
						String pn = rm.activityInfo.applicationInfo.packageName;
						boolean excluded = false;
						for (String app : exclude_apps) {
							if (pn.toLowerCase().contains(app.toLowerCase())) {
								excluded = true;
								break;
							}
						}
						if (excluded) {
							toRemove.add(rm);
						}
					}
				}
				for (ResolveInfo rm : toRemove) {
					appsList.remove(rm);
				}
			} catch (Exception e) {}

			ArrayList upiApps = new ArrayList();
			String top_amplifier[];
			
			if (obj.has("top_apps")) {
				top_amplifier = new String[obj.getJSONArray("top_apps").length()];
				for (int j = 0; j < top_amplifier.length; j++) {
					top_amplifier[j] = obj.getJSONArray("top_apps").getString(j);
				}
			} else {
				top_amplifier = AppConstants.DEFAULT_TOP_APPS;
			}
			
			for (String top: top_amplifier) {
				if (upiApps.size()<5 && containsPackage(top, appsList)) {
					upiApps.add(top);
				}
			}
			if (upiApps.size()<5) {
				Collections.sort(appsList, new UpiAppLabelComparator(pm, 25));
				int i=0;
				while (upiApps.size()<5 && i<appsList.size()) {
					if (!upiApps.contains(appsList.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppVariant(appsList.get(i).activityInfo.applicationInfo.packageName)) {
						upiApps.add(appsList.get(i).activityInfo.applicationInfo.packageName);
					}
					i++;
				}
			}

			try {
				// For "direct" with fewer than five apps, the fill loop has already placed every
				// remaining candidate in a row, so the other-apps link and its separator are
				// hidden.
				if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct") && upiApps.size()<5) {
					findViewById(R.id.other_upi).setVisibility(View.GONE);
					findViewById(R.id.upi_separator).setVisibility(View.GONE);
				}
			} catch (Exception e) {}

			
			// Uses the same fall-through as the icon row: a size of n fills rows n down to 1. Each
			// row catches its own NameNotFoundException, so the row is still made visible, keeping
			// any layout defaults not yet replaced. Row upiN shows upiApps[N-1], while the
			// listener's last argument runs from 0 for upi5 up to 4 for upi1.
			switch(upiApps.size()) {
				case 5:
					try {
						((TextView)findViewById(R.id.upi5_txt)).setText(getAppLabel((String)upiApps.get(4)));
						((ImageView)findViewById(R.id.upi5_icon)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(4)));
						findViewById(R.id.upi5).setOnClickListener(new PaymentOptionClickListener(this, upiApps, 0));
					} catch (NameNotFoundException e1) {}
					findViewById(R.id.upi5).setVisibility(View.VISIBLE);
				case 4:
					try {
						((TextView)findViewById(R.id.upi4_txt)).setText(getAppLabel((String)upiApps.get(3)));
						((ImageView)findViewById(R.id.upi4_icon)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(3)));
						findViewById(R.id.upi4).setOnClickListener(new PaymentOptionClickListener(this, upiApps, 1));
					} catch (NameNotFoundException e1) {}
					findViewById(R.id.upi4).setVisibility(View.VISIBLE);
				case 3:
					try {
						((TextView)findViewById(R.id.upi3_txt)).setText(getAppLabel((String)upiApps.get(2)));
						((ImageView)findViewById(R.id.upi3_icon)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(2)));
						findViewById(R.id.upi3).setOnClickListener(new PaymentOptionClickListener(this, upiApps, 2));
					} catch (NameNotFoundException e1) {}
					findViewById(R.id.upi3).setVisibility(View.VISIBLE);
				case 2:
					try {
						((TextView)findViewById(R.id.upi2_txt)).setText(getAppLabel((String)upiApps.get(1)));
						((ImageView)findViewById(R.id.upi2_icon)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(1)));
						findViewById(R.id.upi2).setOnClickListener(new PaymentOptionClickListener(this, upiApps, 3));
					} catch (NameNotFoundException e1) {}
					findViewById(R.id.upi2).setVisibility(View.VISIBLE);
				case 1:
					try {
						((TextView)findViewById(R.id.upi1_txt)).setText(getAppLabel((String)upiApps.get(0)));
						((ImageView)findViewById(R.id.upi1_icon)).setImageDrawable(getPackageManager().getApplicationIcon((String)upiApps.get(0)));
						findViewById(R.id.upi1).setOnClickListener(new PaymentOptionClickListener(this, upiApps, 4));
					} catch (NameNotFoundException e1) {}
					findViewById(R.id.upi1).setVisibility(View.VISIBLE);
					break;
				// With zero apps, the list is hidden and the link becomes manual UPI ID entry.
				default:
					findViewById(R.id.upi_list).setVisibility(View.GONE);
					((TextView)findViewById(R.id.other_upi)).setText("ENTER UPI ID");
					break;
			}

		} catch (Exception e) {}
	}
	
	/**
	 * Opens the gateway's UPI screen for the given package position and amount. "paytm" and "payu"
	 * each get their own activity, and every other gateway_type gets the direct one. code and
	 * newamt are sent empty, and obj travels as a JSON string for the next screen to parse again.
	 * A JSON error starts nothing.
	 */
	public final void openGatewayActivity(int position, String amount) {
		try {
			if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
				startActivity(new Intent(this, PaytmUPIForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("rid", requestId).putExtra("code", "").putExtra("newamt", "").putExtra("amount", amount).putExtra("which", position).putExtra("obj", obj.toString()), bndlanimation);
			} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
				startActivity(new Intent(this, PayUUPIForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("rid", requestId).putExtra("code", "").putExtra("newamt", "").putExtra("amount", amount).putExtra("which", position).putExtra("obj", obj.toString()), bndlanimation);
			} else {
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
				startActivity(new Intent(this, DirectUPIForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("rid", requestId).putExtra("code", "").putExtra("newamt", "").putExtra("amount", amount).putExtra("which", position).putExtra("obj", obj.toString()), bndlanimation);
			}
		} catch (Exception e) {}
	}

	/**
	 * Shows a non-cancelable dialog and posts a signed create-order request. The dialog stays up
	 * until a callback dismisses it or onDestroy does. A failure while building the request is
	 * swallowed and the dialog is dismissed.
	 */
	public final void createPaytmUpiOrder(final String amount, final String package_name) {
		pd = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		pd.setMessage("Loading...");
		pd.setTitle("");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// The endpoint follows purchaseType: the amplifier endpoint for "amp", the messages
		// upgrade endpoint otherwise.
		String url = "";
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/amplifier/";
		} else {
			url = "https://www.service.example/app/messages_upgrade/";
		}
		
		// prefs is reloaded here, so the stored emailid, username and code_status are read fresh.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		try {
			JSONObject formData = new JSONObject();
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("email", prefs.getString("emailid", ""));
			formData.put("code_status", prefs.getInt("code_status", 0));
			formData.put("type", "createorder");
			formData.put("code", "");
			formData.put("total", amount);
			formData.put("bank", "");
			// The config's phone is sent under three keys: mobile, cell and phone.
			formData.put("mobile", obj.getString("phone"));
			formData.put("cell", obj.getString("phone"));
			formData.put("phone", obj.getString("phone"));
			formData.put("gateway", "paytm_upi");
			formData.put("virtual_address", "");
			formData.put("pg", "paytm_upi");
			formData.put("uname", prefs.getString("username", ""));
			formData.put("bank_value", "");
			formData.put("payment_type", "paytm_upi");
			formData.put("ccnum", "");
			formData.put("ccname", "");
			formData.put("ccvv", "");
			formData.put("ccexpmon", "");
			formData.put("ccexpyr", "");
			formData.put("firstname", prefs.getString("username", ""));
			formData.put("amount", amount);
			formData.put("pay", "Paytm UPI");
			formData.put("surl", "");
			formData.put("furl", "");
			formData.put("productinfo", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("bankcode", "");
			formData.put("key", "");
			// The config's txnid serves as both txnid and orderid.
			formData.put("txnid", obj.getString("txnid"));
			formData.put("orderid", obj.getString("txnid"));
			// A random 12-digit number: 123456789012 plus the floor of a value in [0,
			// 777777778878). The result therefore runs from 123456789012 up to 901234567889.
			formData.put("transaction_id", 123456789012L+(long)(Math.random()*777777778878L));
			formData.put("mid", "");
			formData.put("rid", requestId);
			formData.put("redirecturl", "");
			// upiapp carries the chosen app's package name, which is also handed to the success
			// callback.
			formData.put("upiapp", package_name);
			formData.put("membership", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("membership_type", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long t = System.currentTimeMillis();
			// sign receives the form and the current time, and the map it returns is what the
			// request sends.
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);

			// Unlike the later response reports, order creation is submitted through
			// submitRequestWithoutRetry.
			ApiRequest3 request = new ApiRequest3(url, new PaymentCallback(this, package_name, 2), new PaymentCallback(this, url, 3), paramsMap, 25);
			((TalvoMexApplication)getApplication()).submitRequestWithoutRetry(request, this);
		} catch (Exception e) {
			pd.dismiss();
		}
	}

	/**
	 * Same flow and fields as createPaytmUpiOrder, except that gateway, pg and payment_type are
	 * "payu_upi", pay is "Payu UPI", and it uses its own callback pair.
	 */
	public final void createPayuUpiOrder(final String amount, final String package_name) {
		pd = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		pd.setMessage("Loading...");
		pd.setTitle("");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		String url = "";
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/amplifier/";
		} else {
			url = "https://www.service.example/app/messages_upgrade/";
		}
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		try {
			JSONObject formData = new JSONObject();
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("email", prefs.getString("emailid", ""));
			formData.put("code_status", prefs.getInt("code_status", 0));
			formData.put("type", "createorder");
			formData.put("code", "");
			formData.put("total", amount);
			formData.put("bank", "");
			formData.put("mobile", obj.getString("phone"));
			formData.put("cell", obj.getString("phone"));
			formData.put("phone", obj.getString("phone"));
			formData.put("gateway", "payu_upi");
			formData.put("virtual_address", "");
			formData.put("pg", "payu_upi");
			formData.put("uname", prefs.getString("username", ""));
			formData.put("bank_value", "");
			formData.put("payment_type", "payu_upi");
			formData.put("ccnum", "");
			formData.put("ccname", "");
			formData.put("ccvv", "");
			formData.put("ccexpmon", "");
			formData.put("ccexpyr", "");
			formData.put("firstname", prefs.getString("username", ""));
			formData.put("amount", amount);
			formData.put("pay", "Payu UPI");
			formData.put("surl", "");
			formData.put("furl", "");
			formData.put("productinfo", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("bankcode", "");
			formData.put("key", "");
			formData.put("txnid", obj.getString("txnid"));
			formData.put("orderid", obj.getString("txnid"));
			formData.put("transaction_id", 123456789012L+(long)(Math.random()*777777778878L));
			formData.put("mid", "");
			formData.put("rid", requestId);
			formData.put("redirecturl", "");
			formData.put("upiapp", package_name);
			formData.put("membership", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("membership_type", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);

			// The success callback gets the package name and the error callback the URL, as in the
			// other create-order methods.
			ApiRequest3 request = new ApiRequest3(url, new PaymentCallback(this, package_name, 11), new PaymentCallback(this, url, 12), paramsMap, 27);
			((TalvoMexApplication)getApplication()).submitRequestWithoutRetry(request, this);
		} catch (Exception e) {
			pd.dismiss();
		}
	}

	/**
	 * Same flow and fields as createPaytmUpiOrder, except that gateway, pg and payment_type are
	 * "direct_upi", pay is "Direct UPI", and it uses its own callback pair.
	 */
	public final void createDirectUpiOrder(final String amount, final String package_name) {
		pd = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		pd.setMessage("Loading...");
		pd.setTitle("");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		String url = "";
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/amplifier/";
		} else {
			url = "https://www.service.example/app/messages_upgrade/";
		}
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		try {
			JSONObject formData = new JSONObject();
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("email", prefs.getString("emailid", ""));
			formData.put("code_status", prefs.getInt("code_status", 0));
			formData.put("type", "createorder");
			formData.put("code", "");
			formData.put("total", amount);
			formData.put("bank", "");
			formData.put("mobile", obj.getString("phone"));
			formData.put("cell", obj.getString("phone"));
			formData.put("phone", obj.getString("phone"));
			formData.put("gateway", "direct_upi");
			formData.put("virtual_address", "");
			formData.put("pg", "direct_upi");
			formData.put("uname", prefs.getString("username", ""));
			formData.put("bank_value", "");
			formData.put("payment_type", "direct_upi");
			formData.put("ccnum", "");
			formData.put("ccname", "");
			formData.put("ccvv", "");
			formData.put("ccexpmon", "");
			formData.put("ccexpyr", "");
			formData.put("firstname", prefs.getString("username", ""));
			formData.put("amount", amount);
			formData.put("pay", "Direct UPI");
			formData.put("surl", "");
			formData.put("furl", "");
			formData.put("productinfo", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("bankcode", "");
			formData.put("key", "");
			formData.put("txnid", obj.getString("txnid"));
			formData.put("orderid", obj.getString("txnid"));
			formData.put("transaction_id", 123456789012L+(long)(Math.random()*777777778878L));
			formData.put("mid", "");
			formData.put("rid", requestId);
			formData.put("redirecturl", "");
			formData.put("upiapp", package_name);
			formData.put("membership", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
			formData.put("membership_type", obj.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);

			ApiRequest3 request = new ApiRequest3(url, new PaymentCallback(this, package_name, 5), new PaymentCallback(this, url, 6), paramsMap, 26);
			((TalvoMexApplication)getApplication()).submitRequestWithoutRetry(request, this);
		} catch (Exception e) {
			// A failure while building the form dismisses the dialog and sends nothing.
			pd.dismiss();
		}
	}

	/**
	 * Opens the UPI screen in collect mode for the given VPA. payable_amount is sent as null if
	 * the package amount cannot be read.
	 */
	public final void startUpiCollect(String vpa) {
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(SelectPaymentForPurchasesActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
		String payable_amount = null;
		try {
			payable_amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
		} catch (JSONException e) {}
		Intent upi = new Intent(SelectPaymentForPurchasesActivity.this, RazorpayUPIForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("upi_type", "collect").putExtra("vpa", vpa).putExtra("obj", obj.toString()).putExtra("which", packageIndex).putExtra("rid", requestId).putExtra("payable_amount", payable_amount);
		startActivity(upi, bndlanimation);
	}

	/**
	 * Launched for result with code 8765, and onActivityResult passes the returned "vpa" extra to
	 * startUpiCollect.
	 */
	public final void startRazorpayCollect(int which, String amount) {
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
		startActivityForResult(new Intent(this, RazorpayCollectForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("rid", requestId).putExtra("code", "").putExtra("newamt", "").putExtra("amount", amount).putExtra("which", which).putExtra("obj", obj.toString()) , 8765, bndlanimation);
	}

	/**
	 * Reads the amount of the package at packageIndex and creates an order through the matching
	 * gateway. Any gateway_type other than "paytm" or "payu" goes to the direct order. A JSON
	 * error creates no order and shows no dialog.
	 */
	public final void startUpiPaymentByGateway(String package_name) {
		try {
			if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
				createPaytmUpiOrder(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"), package_name);
			} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
				createPayuUpiOrder(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"), package_name);
			} else {
				createDirectUpiOrder(obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"), package_name);
			}
		} catch (JSONException e) {}
	}

	/**
	 * Reports the offline UPI outcome for this transaction. The rid sent here is obj's txnid, not
	 * requestId. prefs must already be set, as onCreate does. Errors are swallowed, and nothing is
	 * sent in that case.
	 */
	public final void sendOfflineUpiResponse() {
		final String url;
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/amplifier/";
		} else {
			url = "https://www.service.example/app/messages_upgrade/";
		}
		try {
			JSONObject formData = new JSONObject();
			formData.put("id", prefs.getString("userid", ""));
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("rid", obj.getString("txnid"));
			formData.put("type", "offlineUPIResponseAndroid");
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			FormPostRequest request = new FormPostRequest(url, new PaymentCallback(this, url, 9), new PaymentCallback(this, url, 10), paramsMap, 3);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * Posts an empty vid and youname with obj's txnid as rid to the endpoint chosen by
	 * purchaseType. The string argument is handed on to the success callback.
	 */
	public final void sendVideoRequest(final String string) {
		try {
			JSONObject formData = new JSONObject();
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("vid", "");
			formData.put("youname", "");
			formData.put("rid", obj.getString("txnid"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			FormPostRequest request = new FormPostRequest(purchaseType.equals("amp") ? "https://www.service.example/app/amplifier/": "https://www.service.example/app/messages_upgrade/", new PaymentCallback(this, string, 13), new PurchaseCallbacks(this, 8), paramsMap, 1);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * referer and event are always Android_Amplifier here, while the URL still follows
	 * purchaseType.
	 */
	public final void sendAmpRequest() {
		try {
			JSONObject formData = new JSONObject();
			formData.put("referer", "Android_Amplifier");
			formData.put("event", "Android_Amplifier");
			formData.put("vid", "");
			formData.put("youname", "");
			formData.put("rid", obj.getString("txnid"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			FormPostRequest request = new FormPostRequest(purchaseType.equals("amp") ? "https://www.service.example/app/amplifier/": "https://www.service.example/app/messages_upgrade/", new PurchaseCallbacks(this, 4), new PurchaseCallbacks(this, 5), paramsMap, 0);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * Uses the view-add endpoints rather than the purchase ones, sending the stored userid and
	 * obj's txnid as rid.
	 */
	public final void reportViewAdded() {
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		final String url;
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/response_view_booster_add/";
		} else {
			url = "https://www.service.example/app/response_view_message_add/";
		}

		try {
			JSONObject formData = new JSONObject();
			formData.put("id", prefs.getString("userid", ""));
			if (purchaseType.equals("amp")) {
				formData.put("referer", "Android_Amplifier");
				formData.put("event", "Android_Amplifier");
			} else {
				formData.put("referer", "Android_Buy_More_Messages");
				formData.put("event", "Android_Buy_More_Messages");
			}
			formData.put("rid", obj.getString("txnid"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			ApiRequest3 request = new ApiRequest3(url, new PaymentCallback(this, url, 7), new PaymentCallback(this, url, 8), paramsMap, 29);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * The amount is read outside the try, so a JSON error there propagates to the caller. Errors
	 * while building the request are swallowed. The amount and URL both go to PurchaseCallback3.
	 */
	public final void sendPayuUpiResponse() throws JSONException {
		final String amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		final String url;
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/payu_upi_amplifier_response/";
		} else {
			url = "https://www.service.example/app/payu_upi_message_response/";
		}

		try {
			JSONObject formData = new JSONObject();
			formData.put("txnid", obj.getString("txnid"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			FormPostRequest request = new FormPostRequest(url, new PurchaseCallback3(this, amount, url, 0), new PaymentCallback(this, url, 1), paramsMap, 5);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * Mirrors sendPayuUpiResponse with the paytm response endpoints and their own callback
	 * variants.
	 */
	public final void sendPaytmUpiResponse() throws JSONException {
		final String amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

		final String url;
		if (purchaseType.equals("amp")) {
			url = "https://www.service.example/app/paytm_upi_amplifier_response/";
		} else {
			url = "https://www.service.example/app/paytm_upi_message_response/";
		}

		try {
			JSONObject formData = new JSONObject();
			formData.put("txnid", obj.getString("txnid"));
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(formData, t);
			FormPostRequest request = new FormPostRequest(url, new PurchaseCallback3(this, amount, url, 1), new PaymentCallback(this, url, 4), paramsMap, 4);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

	/**
	 * Carries the same extras as startUpiCollect, but with upi_type "intent" and no vpa.
	 */
	public final void startRazorpayUpiIntent() {
		Intent upi = new Intent(SelectPaymentForPurchasesActivity.this, RazorpayUPIForPurchasesActivity.class).putExtra("purchase_type", purchaseType).putExtra("upi_type", "intent").putExtra("obj", obj.toString()).putExtra("which", packageIndex).putExtra("rid", requestId);
		String payable_amount = null;
		try {
			payable_amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
		} catch (JSONException e) {}
		upi.putExtra("payable_amount", payable_amount);
		startActivity(upi, ActivityOptions.makeCustomAnimation(SelectPaymentForPurchasesActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
	}
	
	/**
	 * Dispatches on request code, and each branch starts the next step of a payment. super is
	 * called only when no branch threw, because the call sits inside the try.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		try {
			if (requestCode == 4567) {
				if (resultCode == RESULT_OK) {
					// The two extras are joined into one string, a missing one as empty text, and
					// parsed as a single JSON object. Every key is copied as a string into params
					// after "sdk_type" is set, so a "sdk_type" key in the response overwrites "app".
					String sdkMessage = intent.getStringExtra("nativeSdkForMerchantMessage"), sdkResponse = intent.getStringExtra("response");
					String jsonResponse = (sdkMessage == null ? "" : sdkMessage) + (sdkResponse == null ? "" : sdkResponse);
					JSONObject response = new JSONObject(jsonResponse);
					Bundle mBundle = new Bundle();
					Iterator<String> iterator = response.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// getString converts values that are not strings, so numbers and booleans
						// arrive as their text. A nested object arrives as its JSON text.
						String value = response.getString(key);
						mBundle.putString(key, value);
					}
					final HashMap<String, String> params = new HashMap<String, String>();
					params.put("sdk_type", "app");
					for(String key:mBundle.keySet()){
						params.put(key, mBundle.getString(key));
					}

					final String url;
					if (purchaseType.equals("amp")) {
						url = "https://www.service.example/app/paytm_booster_response/";
					} else {
						url = "https://www.service.example/app/paytm_messages_response/";
					}

					FormPostRequest request = new FormPostRequest(url, new PurchaseCallbacks(this, 6), new PurchaseCallbacks(this, 7), params, 2);
					((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
				} else {
					// Any result other than OK for this code sends the plain amplifier request
					// instead.
					sendAmpRequest();
				}
			} else if (requestCode ==23456) {
				// These three codes send their report whatever the resultCode is.
				sendPaytmUpiResponse();
			} else if (requestCode ==23457) {
				sendPayuUpiResponse();
			} else if (requestCode ==23458) {
				lastRequest = System.currentTimeMillis();
				sendOfflineUpiResponse();
			} else if (requestCode == 6543) {
				if (resultCode == RESULT_OK) {
					reportViewAdded();
				} else {
					sendAmpRequest();
				}
			} else if (requestCode == 8765) {
				// Closes the loop started by startRazorpayCollect: the VPA it returns opens the
				// collect screen.
				if (resultCode == RESULT_OK) {
					startUpiCollect(intent.getExtras().getString("vpa"));
				}
			} else if (requestCode == 2424) {
				if (resultCode == RESULT_OK) {
					String amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
					String package_name = intent.getExtras().getString("package_name");
					// A package_name of "other", in any case, clicks other_upi instead of creating
					// an order.
					if (package_name.equalsIgnoreCase("other")) {
						findViewById(R.id.other_upi).performClick();
					} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
						createPaytmUpiOrder(amount, package_name);
					} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
						createPayuUpiOrder(amount, package_name);
					} else {
						createDirectUpiOrder(amount, package_name);
					}
				}
			} else if (requestCode == 2425) {
				if (resultCode == RESULT_OK) {
					// A method of "collect", in any case, opens the collect screen; any other
					// value opens the intent flow.
					if (intent.getExtras().getString("method").equalsIgnoreCase("collect")) {
						String amount = null;
						try {
							amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
						} catch (JSONException e) {}
						startRazorpayCollect(packageIndex, amount);
					} else {
						startRazorpayUpiIntent();
					}
				}
			} else if (requestCode == 5454) {
				if (resultCode == RESULT_OK) {
					String amount = obj.getJSONArray("packages").getJSONObject(packageIndex).getString("amount");
					// For "paytm", "payu" and "direct", an empty "which" clicks other_upi, and a
					// non-empty one is taken as a package name for a new order. Other gateways go
					// to the intent flow when hasUpiApps finds an app, and to collect otherwise.
					if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
						if (!intent.getExtras().getString("which").equals("")) {
							String package_name = intent.getExtras().getString("which");
							if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
								createPaytmUpiOrder(amount, package_name);
							} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
								createPayuUpiOrder(amount, package_name);
							} else if (obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
								createDirectUpiOrder(amount, package_name);
							}
						} else {
							findViewById(R.id.other_upi).performClick();
						}
					} else {
						//razorpay client side
						
						if (hasUpiApps()) {
							startRazorpayUpiIntent();
						} else {
							startRazorpayCollect(packageIndex, amount);
						}
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {}
	}
	
	/**
	 * True when the list selection would pick at least one app. It applies hide_apps but not
	 * exclude_apps, so it can report apps that showUpiApps would drop. Any exception gives false.
	 */
	public final boolean hasUpiApps() {
		boolean hasApps = false;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
			PackageManager pm = getPackageManager();
			List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);
			List<ResolveInfo> toRemove = new ArrayList<>();
			try {
				String[] apps;
				if (obj.has("hide_apps")) {
					apps = new String[obj.getJSONArray("hide_apps").length()];
					for (int j = 0; j < apps.length; j++) {
						apps[j] = obj.getJSONArray("hide_apps").getString(j);
					}
				} else {
					apps = AppConstants.DEFAULT_HIDDEN_APPS;
				}
				for (ResolveInfo rm : appsList) {
					if (Arrays.asList(apps).contains(rm.activityInfo.applicationInfo.packageName)) {
						toRemove.add(rm);
					}
				}
				for (ResolveInfo rm : toRemove) {
					appsList.remove(rm);
				}
			} catch (Exception e) {}
			String top_apps[];
			
			if (obj.has("top_apps")) {
				top_apps = new String[obj.getJSONArray("top_apps").length()];
				for (int j = 0; j < top_apps.length; j++) {
					top_apps[j] = obj.getJSONArray("top_apps").getString(j);
				}
			} else {
				top_apps = AppConstants.DEFAULT_TOP_APPS;
			}
			
			// The cap of five does not affect the answer; only whether the list is empty matters.
			ArrayList upiApps = new ArrayList();
			for (String top: top_apps) {
				if (upiApps.size()<5 && containsPackage(top, appsList)) {
					upiApps.add(top);
				}
			}
			if (upiApps.size()<5) {
				Collections.sort(appsList, new UpiAppLabelComparator(pm, 24));
				int i=0;
				while (upiApps.size()<5 && i<appsList.size()) {
					if (!upiApps.contains(appsList.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppVariant(appsList.get(i).activityInfo.applicationInfo.packageName)) {
						upiApps.add(appsList.get(i).activityInfo.applicationInfo.packageName);
					}
					i++;
				}
			}
			if (upiApps.size()>0) {
				hasApps = true;
			}
		} catch (Exception e) {}
		return hasApps;
	}
	
	/**
	 * Returns the installed app's label, or "" if the package is not found.
	 */
	public final String getAppLabel(String package_name) {
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
			return (String)pm.getApplicationLabel(ai);
		} catch (final NameNotFoundException e) {
			return "";
		}
	}
	
	@Override
	public final void onBackPressed() {

		// While backLocked is set, back presses are ignored with no feedback.
		if (backLocked) {
			return;
		}

		if (paymentInProgress) {
			Toast.makeText(this, "Please wait... Payment is under process.", Toast.LENGTH_LONG).show();
		} else {

			// In the retry flow, back returns to the base screen with CLEAR_TOP, opening
			// "amplifier" or "buy_messages" according to purchaseType. The dialog shown first is
			// dismissed by onDestroy.
			if (getIntent().hasExtra("retry")) {
				pd = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
				pd.setMessage("Loading...");
				pd.setTitle("");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();

				// The bottom_menu_design flag in the default store picks NewBaseActivity when true
				// and OldBaseActivity otherwise.
				Class baseActivity = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
				startActivity(new Intent(SelectPaymentForPurchasesActivity.this, baseActivity).putExtra("screen", purchaseType.equals("amp") ? "amplifier" : "buy_messages").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

			} else {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		}
	}
	
	/**
	 * The same screen name is tracked for both purchase types.
	 */
	@Override
	public final void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Select payment for Amplifier");
		super.onResume();
	}
	
	/**
	 * Tears down what onCreate set up. billingClient and pd may be null if onCreate stopped early
	 * or no dialog was ever shown, so those calls are wrapped.
	 */
	@Override
	public final void onDestroy() {
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		// Pairs with the registration in onCreate.
		unregisterReceiver(update_receiver);
		try {
			billingClient.endConnection();
		} catch (Exception e) {}
		try {
			pd.dismiss();
		} catch (Exception e) {}
		super.onDestroy();
	}

	/**
	 * Sends a signed relogin request with the install source, device name, login token and VPN
	 * state. Any failure is swallowed.
	 */
	public final void sendReloginRequest() {
		try {
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			
			JSONObject json = new JSONObject();
			json.put("download_from", new AppComponentBuilder(this).getInstallSource());
			// The manufacturer and model are joined without a space and lowercased, so "Acme" and
			// "X1" become "acmex1".
			json.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			json.put("login_token", ((TalvoMexApplication)getApplication()).getLoginToken());
			String vpn = "Off";
			try {
				// With no active network, caps is null, and the resulting exception leaves vpn as
				// "Off".
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				Network network = cm.getActiveNetwork();
				NetworkCapabilities caps = cm.getNetworkCapabilities(network);
				if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpn = "On";
				}
			} catch (Exception ne) {}
			json.put("vpn", vpn);
			json.put("logintype", "relogin");
			long t = System.currentTimeMillis();
			HashMap paramsMap = new RequestSigner(this, 7).sign(json, t);
			// This ApiRequest3 call takes no URL, unlike the others in this class.
			ApiRequest3 request = new ApiRequest3(new PurchaseCallbacks(SelectPaymentForPurchasesActivity.this, 0), new PurchaseCallbacks(SelectPaymentForPurchasesActivity.this, 2), paramsMap, 28);
			((TalvoMexApplication)getApplication()).submitRequest(request, SelectPaymentForPurchasesActivity.this);
		} catch (Exception e) {}
	}

}
