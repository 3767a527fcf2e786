/*
 * Builds the UPI checkout screen for one order and sends the signed server requests that go with
 * it. onCreate reads the order JSON from the intent extras into fields. It lists the installed
 * apps that can handle UPI pay links, filtered and reordered by the order's settings, and shows or
 * hides the VPA entry area. Later calls reuse those fields: createOrderForApp, createOrderWithVpa,
 * validateVpa, the retry methods and onActivityResult. Each request is a JSONObject signed by
 * RequestSigner with the current time and wrapped in a FormPostRequest2. The application object
 * submits it, and PayUUpiCallback or UpiPaymentCallback instances handle the results.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;

import app.login.ActivityTextWatcher;
import app.login.ActionClickListener;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.AppComponentBuilder;

import app.tasks3.TaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.PayUUpiCallback;
import app.callbacks2.UpiPaymentCallback;
import app.callbacks2.UpiSubmitListener;
import app.callbacks2.FormPostRequest2;
import app.callbacks2.UpiAppLabelComparator;

import constants.AppConstants;

import qrcode.QrCodeHelper;

public class NewPayUUPIActivity extends Activity {

	public ProgressDialog progressDialog;

	public SharedPreferences prefs;

	/**
	 * Starts empty and is never assigned by the code in this class.
	 */
	public String otherUser = "";

	/**
	 * Copy of orderData's "txnid"; the request-code 6543 branch of onActivityResult sends it as
	 * "rid".
	 */
	public String txnId;

	public String code;

	/**
	 * Suggestions used by showSuggestions when the typed text ends in '@' and, with the '@'
	 * removed, is all digits (numeric list) or not (this list).
	 */
	public JSONArray alphanumericHandles;

	public String amount;

	/**
	 * The full set of known handles, each including its leading '@'; showSuggestions matches typed
	 * handles against it.
	 */
	public JSONArray vpaHandles;

	/**
	 * Order details parsed from the "obj" extra; stays null if parsing fails, and then the rest of
	 * onCreate's setup is skipped by the outer catch.
	 */
	public JSONObject orderData;

	/**
	 * Taken from the "rid" extra, or "" when the intent lacks it; sent as "rid" by both
	 * create-order methods.
	 */
	public String rid;

	public JSONArray numericHandles;

	public JSONArray topVpaHandles;

	public int messageCount = 0;

	/**
	 * Index into orderData's "packages" array, from the "which" extra; picks the currency, package
	 * and membership_type used in requests.
	 */
	public int selectedIndex;

	@Override
	public final void onBackPressed() {
		// overridePendingTransition only takes effect when called right after finish, so the order
		// of these two lines matters.
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Fallback for the "code_status" preference when it has never been stored.
	 */
	public static final int DEFAULT_CODE = 0;

	@Override
	public final void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Orientation is locked to portrait on every SDK level except 26.
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
			StorageManager.getDefault();
			setContentView(R.layout.old_upi_payment_new_b);

			// The application's initFlag picks a light (white) or dark (black) navigation bar, and
			// the light-icon flag is set or cleared to match on O and later.
			if (((TalvoMexApplication) getApplication()).initFlag) {
				getWindow().setNavigationBarColor(Color.WHITE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility()
									| View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}

			}

			else

			{
				getWindow().setNavigationBarColor(Color.BLACK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility()
									& ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}

			}

			findViewById(R.id.back_arrow).setOnClickListener(new UpiSubmitListener(this, 0));
			// getExtras() is dereferenced directly, so launching without extras throws and the
			// outer catch skips the rest of setup.
			selectedIndex = getIntent().getExtras().getInt("which");
			amount = getIntent().getExtras().getString("amount");
			code = getIntent().getExtras().getString("code");

			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			if (getIntent().hasExtra("rid")) {
				rid = getIntent().getExtras().getString("rid");

			}

			else {

				rid = "";
			}
			// A failure anywhere in this block leaves later fields null or unset, but the display
			// of the total amount is simply skipped.
			try {
				orderData = new JSONObject(getIntent().getExtras().getString("obj"));
				vpaHandles = orderData.getJSONArray("vpa_handle_list");
				// Missing keys give empty arrays, and so does any error reading them, so
				// showSuggestions never sees null for these two lists.
				try {
					if (orderData.has("numeric_handles")) {
						numericHandles = orderData.getJSONArray("numeric_handles");
					}

					else {

						numericHandles = new JSONArray();
					}

					if (orderData.has("alphanumeric_handles")) {
						alphanumericHandles = orderData.getJSONArray("alphanumeric_handles");
					}

					else {

						alphanumericHandles = new JSONArray();
					}

				} catch (Exception e) {
					numericHandles = new JSONArray();
					alphanumericHandles = new JSONArray();
				}
				txnId = orderData.getString("txnid");
				((TextView) findViewById(R.id.total_amount)).setText(orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("currency") + (amount));
			} catch (Exception e) {
			}

			// Packages named in "hide_apps" (or the default list when absent) are later removed
			// from the UPI app list by exact package-name match.
			String[] hiddenApps;
			if (orderData.has("hide_apps")) {
				hiddenApps = new String[orderData.getJSONArray("hide_apps").length()];
				for (int k = 0; k < hiddenApps.length; k++) {
					hiddenApps[k] = orderData.getJSONArray("hide_apps").getString(k);
				}
			} else {
				hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
			}
			if (orderData.getJSONObject("upi").getBoolean("upi_intent")) {
				LinearLayout upiList = (LinearLayout) findViewById(R.id.upi_apps_list);
				Intent payIntent = new Intent();
				payIntent.setAction(Intent.ACTION_VIEW);
				// This pay URI is only used to ask the package manager which activities can handle
				// UPI pay links; it is never launched here.
				payIntent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
				final PackageManager pm = this.getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(payIntent, 0);

				// Matches are gathered first and removed after the loops, because removing from
				// activities while iterating it would throw.
				ArrayList<ResolveInfo> removeList = new ArrayList<>();
				try {
					for (ResolveInfo info : activities) {
						if (Arrays.asList(hiddenApps).contains(info.activityInfo.applicationInfo.packageName)) {
							removeList.add(info);
						}

						else if (info.activityInfo.applicationInfo.packageName
								.toLowerCase().contains("whats")) {

							// only the official WhatsApp apps stay in the list
							if (!info.activityInfo.applicationInfo.packageName
									.equals("com.whatsapp") && !info.activityInfo.applicationInfo.packageName
									.equals("com.whatsapp.w4b")) {
								removeList.add(info);
							}
						}
					}

					// Unlike hide_apps, exclude_apps matches by case-insensitive substring: an
					// entry "pay" removes every package whose name contains "pay".
					if (orderData.has("exclude_apps")) {
						String[] excludeApps = new String[orderData.getJSONArray("exclude_apps").length()];
						for (int k = 0; k < excludeApps.length; k++) {
							excludeApps[k] = orderData.getJSONArray("exclude_apps").getString(k);
						}
						for (ResolveInfo info : activities) {
							boolean toInclude = false;
							String app = info.activityInfo.applicationInfo.packageName;
							for (String exclude : excludeApps) {

								if (app.toLowerCase().contains(exclude.toLowerCase())) {
									toInclude = true;
									break;
								}
							}
							if (toInclude) {
								removeList.add(info);
							}

						}
					}
					for (ResolveInfo remove : removeList) {
						activities.remove(remove);
					}
				} catch (Exception e) {
				}
				// The comparator's ordering survives for every app not pulled forward by the
				// top-apps step below.
				Collections.sort(activities, new UpiAppLabelComparator(pm, 3));

				String[] topApps;
				if (orderData.has("top_apps")) {
					topApps = new String[orderData.getJSONArray("top_apps").length()];
					for (int k = 0; k < topApps.length; k++) {
						topApps[k] = orderData.getJSONArray("top_apps").getString(k);
					}
				} else {
					topApps = AppConstants.DEFAULT_TOP_APPS;
				}
				// Top apps come first in the order of the top list, then the rest in sorted order.
				// Example: top ["b","a"] and sorted [a,b,c] give [b,a,c]; a top name with no
				// installed match is skipped.
				ArrayList<ResolveInfo> topApps2 = new ArrayList<ResolveInfo>();
				for (String app : topApps) {
					for (ResolveInfo info : activities) {
						if (info.activityInfo.applicationInfo.packageName.equals(app)) {
							topApps2.add(info);
							break;
						}
					}
				}
				for (ResolveInfo info : activities) {
					// The contains check keeps an app that was already pulled forward from
					// appearing twice.
					if (!topApps2.contains(info)) {
						topApps2.add(info);
					}
				}
				// Moves the package named here to the end of the list; the break is needed because
				// the list was just changed inside its own for-each loop.
				for (ResolveInfo info : topApps2) {
					if (info.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) {
						topApps2.remove(info);
						topApps2.add(info);
						break;
					}
				}
				if (topApps2.size() > 0) {
					for (ResolveInfo info : topApps2) {

						View singleLayout = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
						// Each row's click listener receives the ResolveInfo, so the selection is
						// tied to that app's package.
						singleLayout.setOnClickListener(new ActionClickListener(22, this, info));

						upiList.addView(singleLayout);

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) singleLayout
								.getLayoutParams();
						params.setMargins(dp(0), dp(8), dp(0), dp(8));
						singleLayout.setLayoutParams(params);

						try {
							((ImageView) singleLayout.findViewById(R.id.upi_icon))
									.setImageDrawable(info.loadIcon(pm));
						} catch (Exception e) {
						}
						String name = info.loadLabel(pm).toString();
						// A label of "gpay" in any case is replaced with the display name; any
						// label without "UPI" gets " UPI" appended, so "Foo" shows as "Foo UPI".
						if (name.equalsIgnoreCase("gpay")) {
							name = "Google Pay";

						}
						if (name.contains("UPI")) {
							((TextView) singleLayout.findViewById(R.id.upi_name)).setText(name);

						} else

						{

							((TextView) singleLayout.findViewById(R.id.upi_name)).setText(name + " UPI");
						}

					}
				} else {
					// With no payable apps left after filtering, the app section is hidden and the
					// heading asks only for a UPI ID.
					findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
					((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
				}
			}

			else {

				findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
				((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
			}

			// The "upi_collect" flag alone decides whether the manual VPA entry area is shown.
			if (orderData.getJSONObject("upi").getBoolean("upi_collect")) {
				findViewById(R.id.other_upi_layout).setVisibility(View.VISIBLE);
			}

			else

			{
				findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
			}
			QrCodeHelper.register(this, new PayUUpiCallback(this, 12));
			// optString returns "" for a missing "phone", so suggestions appear only when a phone
			// number is present.
			if (!orderData.optString("phone").equals("")) {
				showTopVpaHandles();
				findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
			}
			((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 17));
			findViewById(R.id.make_payment_btn).setOnClickListener(new UpiSubmitListener(this, 1));

		} catch (Exception e) {
		}
		// This sits outside the try, so the insets listener is attached even when setup above
		// failed partway.
		ViewCompatHelper.setInsetsListener(findViewById(R.id.root), new InsetsListener(
				26));
	}

	public static int dp(int value) {
		// Uses the system-wide display metrics with a baseline of 160 dpi, not this activity's
		// resources.
		return com.talvomex.utils.ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, value);
	}

	/**
	 * Hides the keyboard, swaps the main view for the popup, then sends a signed "validateVPA"
	 * request; the entered VPA is handed to the success callback.
	 */
	public final void validateVpa(String vpaId) {
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		findViewById(R.id.root_view).setVisibility(View.GONE);
		findViewById(R.id.upi_popup).setVisibility(View.VISIBLE);
		long timestamp = System.currentTimeMillis();

		try {
			JSONObject postParams = new JSONObject();
			postParams.put("vpa", vpaId);
			postParams.put("type", "validateVPA");
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signed = signer.sign(postParams, timestamp);
			FormPostRequest2 request = new FormPostRequest2(new UpiPaymentCallback(this, vpaId, 1),
					new PayUUpiCallback(this, 3), signed, 1);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);
		} catch (Exception e) {
		}

	}

	public final void showTopVpaHandles() {
		try {
			topVpaHandles = orderData.getJSONArray("top_vpa_handles_list");
			FlowLayout layout = (FlowLayout) findViewById(R.id.upi_suggestion_layout);
			// Old chips are cleared first, so repeated calls do not stack duplicates.
			layout.removeAllViews();
			for (int k = 0; k < topVpaHandles.length(); k++) {
				IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				StorageManager.getDefault();
				View vpaItem = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
				vpaItem.setLayoutParams(params);
				((TextView) vpaItem.findViewById(R.id.upi_suggestion))
						.setText(orderData.getString("phone") + topVpaHandles.getString(k));
				vpaItem.setOnClickListener(new PhotoAndWalletClickListener(this, k, 7));
				layout.addView(vpaItem);
			}
		} catch (Exception e) {
		}
	}

	public final void createOrderForApp(String app) {
		// A non-cancelable dialog blocks the screen while the order is created.
		progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		progressDialog.setMessage("Loading...");
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Preferences are reloaded here, so this method does not depend on onCreate having reached
		// the earlier assignment.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		try {

			JSONObject postParams = new JSONObject();
			// "referer" becomes "app-retry" after either retry method has run, because they
			// overwrite this preference.
			postParams.put("referer", prefs.getString("upgrade_refer", ""));
			postParams.put("event", prefs.getString("upgrade_event", ""));
			postParams.put("email", prefs.getString("emailid", ""));
			postParams.put("code_status", prefs.getInt("code_status", DEFAULT_CODE));
			postParams.put("type", "createorder");
			postParams.put("discount_summary_abtest", 1);
			postParams.put("match_maker_status", orderData.optBoolean("match_maker_status"));
			postParams.put("code", code);
			postParams.put("total", amount);
			postParams.put("bank", "");
			postParams.put("mobile", orderData.getString("phone"));
			postParams.put("cell", orderData.getString("phone"));
			postParams.put("phone", orderData.getString("phone"));
			postParams.put("gateway", "payu_upi");
			postParams.put("virtual_address", "");
			postParams.put("pg", "payu_upi");
			postParams.put("uname", prefs.getString("username", ""));
			postParams.put("bank_value", "");
			postParams.put("payment_type", "payu_upi");
			postParams.put("ccnum", "");
			postParams.put("ccname", "");
			postParams.put("ccvv", "");
			postParams.put("ccexpmon", "");
			postParams.put("ccexpyr", "");
			postParams.put("firstname", prefs.getString("username", ""));
			postParams.put("amount", amount);
			postParams.put("pay", "Payu UPI");
			postParams.put("surl", "");
			postParams.put("furl", "");
			postParams.put("productinfo", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postParams.put("bankcode", "");
			postParams.put("key", "");
			postParams.put("txnid", orderData.getString("txnid"));
			// Random number from 123456789012 up to 901234567889 (123456789012 + 777777778878 -
			// 1), so it always has 12 digits; it is drawn fresh on every call.
			postParams.put("transaction_id", (long) (Math.random() * 777777778878l) + 123456789012l);
			postParams.put("orderid", orderData.getString("txnid"));
			postParams.put("mid", "");
			postParams.put("rid", rid);
			postParams.put("redirecturl", "");
			postParams.put("upiapp", app);
			boolean support_mandate = isUpiAppInstalled(app);
			postParams.put("support_mandate", support_mandate);

			// Stays 0 when the package named below is not installed, because getPackageInfo throws
			// NameNotFoundException.
			long versionCode = 0;
			try {
				versionCode = getPackageManager().getPackageInfo("com.phonepe.app", PackageManager.GET_ACTIVITIES)
						.versionCode;

				// On P and later the long version code replaces the deprecated int one read just
				// above.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
					versionCode = getPackageManager().getPackageInfo("com.phonepe.app", PackageManager.GET_ACTIVITIES)
							.getLongVersionCode();
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
			postParams.put("phonepe_version", versionCode);
			postParams.put("membership", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postParams.put("membership_type", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("membership_type"));
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> params = signer.sign(postParams, timestamp);
			// Unlike validateVpa, this goes through submitRequestWithoutRetry, and the success
			// callback receives the chosen package name.
			FormPostRequest2 request = new FormPostRequest2(new UpiPaymentCallback(this, app, 2),
					new PayUUpiCallback(this, 4), params, 2);
			((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, this);
		} catch (Exception e) {
			// Dismissed here only when building or submitting the request throws; otherwise the
			// dialog stays up after this method returns.
			progressDialog.dismiss();
		}
	}

	public final boolean isUpiAppInstalled(String packageName) {
		Intent test = new Intent();
		test.setAction(Intent.ACTION_VIEW);
		test.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(test, 0);
		for (ResolveInfo app : apps) {
			if (app.activityInfo.applicationInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the same create-order payload as createOrderForApp, but with the typed VPA as
	 * "virtual_address" and "other" as "upiapp". It sends no "event", "support_mandate" or version
	 * field and shows no progress dialog.
	 */
	public final void createOrderWithVpa(String vpa) {

		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		try {

			JSONObject postParams = new JSONObject();
			postParams.put("referer", prefs.getString("upgrade_refer", ""));
			postParams.put("email", prefs.getString("emailid", ""));
			postParams.put("code_status", prefs.getInt("code_status", DEFAULT_CODE));
			postParams.put("type", "createorder");
			postParams.put("discount_summary_abtest", 1);
			postParams.put("match_maker_status", orderData.optBoolean("match_maker_status"));
			postParams.put("code", code);
			postParams.put("total", amount);
			postParams.put("bank", "");
			postParams.put("mobile", orderData.getString("phone"));
			postParams.put("cell", orderData.getString("phone"));
			postParams.put("phone", orderData.getString("phone"));
			postParams.put("gateway", "payu_upi");
			postParams.put("virtual_address", vpa);
			postParams.put("pg", "payu_upi");
			postParams.put("uname", prefs.getString("username", ""));
			postParams.put("bank_value", "");
			postParams.put("payment_type", "payu_upi");
			postParams.put("ccnum", "");
			postParams.put("ccname", "");
			postParams.put("ccvv", "");
			postParams.put("ccexpmon", "");
			postParams.put("ccexpyr", "");
			postParams.put("firstname", prefs.getString("username", ""));
			postParams.put("amount", amount);
			postParams.put("pay", "Payu UPI");
			postParams.put("surl", "");
			postParams.put("furl", "");
			postParams.put("productinfo", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postParams.put("bankcode", "");
			postParams.put("key", "");
			postParams.put("txnid", orderData.getString("txnid"));
			postParams.put("orderid", orderData.getString("txnid"));
			postParams.put("transaction_id", (long) (Math.random() * 777777778878l) + 123456789012l);
			postParams.put("mid", "");
			postParams.put("rid", rid);
			postParams.put("redirecturl", "");
			postParams.put("upiapp", "other");
			postParams.put("membership", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postParams.put("membership_type", orderData.getJSONArray("packages").getJSONObject(selectedIndex).getString("membership_type"));

			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> params = signer.sign(postParams, timestamp);
			FormPostRequest2 request = new FormPostRequest2(new PayUUpiCallback(this, 8),
					new PayUUpiCallback(this, 9), params, 4);
			((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, this);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a signed "relogin" request with install source, device model, login token and VPN
	 * state.
	 */
	public final void sendReloginRequest() {
		try {

			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			JSONObject obj = new JSONObject();
			obj.put("download_from", new AppComponentBuilder(this).getInstallSource());
			// Manufacturer and model are joined without a space and lowercased.
			obj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			obj.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
			String vpn;
			try {
				// Any failure, including a null capabilities object when there is no active
				// network, reports "Off".
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				Network network = connectivityManager.getActiveNetwork();
				NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
				if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					vpn = "On";
				} else {
					vpn = "Off";
				}
			} catch (Exception e) {
				vpn = "Off";
			}
			obj.put("vpn", vpn);
			obj.put("logintype", "relogin");
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> params = signer.sign(obj, timestamp);
			FormPostRequest2 request = new FormPostRequest2(new PayUUpiCallback(this, 6),
					new PayUUpiCallback(this, 7), params, 6, (byte) 0);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 23456 is the request code used in the 3245 branch below when a UPI app is launched, so
		// this branch runs on return from that app whatever its result code.
		if (requestCode == 23456) {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            try {
                JSONObject postParams = new JSONObject();
                postParams.put("txnid", orderData.getString("txnid"));
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                HashMap<String, String> params = signer.sign(postParams, timestamp);
                // The payload carries only the order's txnid.
                FormPostRequest2 request = new FormPostRequest2(new PayUUpiCallback(this, 13),
                        new PayUUpiCallback(this, 1), params);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);

            } catch (Exception ex) {

            }


        } else if (requestCode == 3245) {
			// Opens "final_url" in the package given by "app_package", with a custom enter
			// animation. A canceled result does nothing here.
			if (resultCode == RESULT_OK) {
				Bundle appBundle = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
				startActivityForResult(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(data.getExtras().getString("final_url")))
						.setPackage(data.getExtras().getString("app_package")), 23456, appBundle);
			}
		} else if (requestCode == 6543) {
			// On success, posts the stored user id, referer, event and txnId as "rid"; any other
			// result starts retryPayment.
			if (resultCode == RESULT_OK) {
				prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
				try {
					JSONObject postParams = new JSONObject();
					postParams.put("id", prefs.getString("userid", ""));
					postParams.put("referer", prefs.getString("upgrade_refer", ""));
					postParams.put("event", prefs.getString("upgrade_event", ""));
					postParams.put("rid", txnId);

					long timestamp = System.currentTimeMillis();
					RequestSigner signer = new RequestSigner(this, 7);
					HashMap<String, String> params = signer.sign(postParams, timestamp);
					FormPostRequest2 request = new FormPostRequest2(new PayUUpiCallback(this, 0),
							new PayUUpiCallback(this, 5), params, 5, false);
					((TalvoMexApplication) getApplication()).submitRequest(request, this);
				} catch (Exception e) {
				}
			} else {
				retryPayment();
			}
		}
	}

	/**
	 * Persisting "app-retry" as upgrade_refer means later create-order calls also send that
	 * referer. prefs must already be set, as it is in onCreate.
	 */
	public final void retryPayment() {
		try {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			JSONObject postParams = new JSONObject();
			postParams.put("referer", "app-retry");
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			postParams.put("event", prefs.getString("upgrade_event", ""));
			postParams.put("vid", "");
			postParams.put("youname", "");
			postParams.put("rid", orderData.getString("txnid"));
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> params = signer.sign(postParams, timestamp);
			FormPostRequest2 request = new FormPostRequest2(new PayUUpiCallback(this, 10),
					new PayUUpiCallback(this, 11), params, 7);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);

		} catch (Exception e) {
		}
	}

	/**
	 * Same retry payload as retryPayment, but the success callback also receives the app package
	 * so the flow can continue with that app.
	 */
	public final void retryPaymentWithApp(String app) {
		try {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			JSONObject postParams = new JSONObject();
			postParams.put("referer", "app-retry");
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			postParams.put("event", prefs.getString("upgrade_event", ""));
			postParams.put("vid", "");
			postParams.put("youname", "");
			postParams.put("rid", orderData.getString("txnid"));
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> params = signer.sign(postParams, timestamp);
			FormPostRequest2 request = new FormPostRequest2(new UpiPaymentCallback(this, app, 0),
					new PayUUpiCallback(this, 2), params, 0);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);

		} catch (Exception e) {
		}
	}

	@Override
	public final void onDestroy() {
		// Removes this activity from the application's cache once it is destroyed.
		super.onDestroy();
		((TalvoMexApplication) getApplication()).removeFromCache(this);
	}

	/**
	 * Rebuilds the suggestion chips for the text typed into the VPA field. Text ending in '@'
	 * lists whole handles. Other text lists known handles that start with the typed part after
	 * '@', or hides the area when that part already names a known handle.
	 */
	public static void showSuggestions(final NewPayUUPIActivity activity, String vpaHandle) {
		try {
			FlowLayout layout = (FlowLayout) activity.findViewById(R.id.upi_suggestion_layout);
			layout.removeAllViews();
			// Text with no '@' at all fails at vpaParts[1] below, so the outer catch leaves the
			// layout cleared. The empty string has indexOf -1 equal to length-1 and takes the else
			// branch.
			if (!(vpaHandle.indexOf('@') == (vpaHandle.length() - 1))) {
				String[] vpaParts = vpaHandle.split("@");
				// For "abc@ok" the handle is "@ok"; extra '@' signs are ignored, so "abc@ok@x"
				// also gives "@ok".
				String handle = "@" + vpaParts[1];
				boolean isVpaHandleValid = false;
				try {
					for (int k = 0; k < activity.vpaHandles.length(); k++) {
						if (activity.vpaHandles.getString(k).equalsIgnoreCase(handle)) {
							isVpaHandleValid = true;
							activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
							break;
						}
					}
				} catch (Exception e) {
				}
				// Prefix matching is case-insensitive and capped at 7 chips: "abc@o" suggests up
				// to seven handles starting with "@o".
				if (!isVpaHandleValid) {
					for (int k = 0; k < activity.vpaHandles.length(); k++) {
						if (activity.vpaHandles.getString(k).toLowerCase()
								.startsWith(("@" + vpaParts[1]).toLowerCase())) {
							if (layout.getChildCount() < 7) {
								IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								StorageManager.getDefault();
								View vpaItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
								vpaItem.setLayoutParams(params);
								((TextView) vpaItem.findViewById(R.id.upi_suggestion))
										.setText(activity.vpaHandles.getString(k));
								vpaItem.setOnClickListener(new TaggedClickListener(activity, vpaParts, vpaItem, 9));
								layout.addView(vpaItem);
							}
						}
					}
					if (layout.getChildCount() == 0) {
						activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
					}
				}
			} else {

				JSONArray vpaHandles = new JSONArray();
				// "98765@" becomes "98765", which is all digits, so numeric handles are offered;
				// "abc@" gets alphanumeric ones. TextUtils.isDigitsOnly("") is true, so empty
				// input gets numeric ones.
				if (TextUtils.isDigitsOnly(vpaHandle.replace("@", ""))) {
					vpaHandles = activity.numericHandles;
				} else {
					vpaHandles = activity.alphanumericHandles;
				}

				for (int k = 0; k < vpaHandles.length(); k++) {
					IndexedLayoutParams params = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					StorageManager.getDefault();
					View vpaItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
					vpaItem.setLayoutParams(params);
					((TextView) vpaItem.findViewById(R.id.upi_suggestion)).setText(vpaHandles.getString(k));

					// Here the listener gets the whole typed text; the prefix branch passes the
					// split parts instead.
					vpaItem.setOnClickListener(new TaggedClickListener(activity, vpaHandle, vpaItem, 8));
					layout.addView(vpaItem);
				}
			}

			// Posting runs the task after the current UI message, once the rebuilt chips have been
			// added.
			activity.findViewById(R.id.root_view).post(new TaskRunnable(activity, 22));

		} catch (Exception e) {
		}
	}
}
