/*
 * Runs a checkout screen for buying an add-on through UPI, either by handing off to an installed
 * UPI app or by sending a collect request to a typed UPI ID. onCreate reads the purchase details
 * and an order JSON from the intent extras, fills in the price summary, and lists the installed
 * UPI apps after filtering and ordering them by lists in that JSON. It also sets up manual ID
 * entry with handle suggestions. Picking an app leads to createOrderForApp and a typed ID leads to
 * createOrderWithVpa; each sends a signed create-order request. onActivityResult later confirms
 * the payment with the server or retries it. purchaseType, orderData and prefs are set in
 * onCreate, and every later method reads them, so onCreate must finish first.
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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import qrcode.QrCodeHelper;

import app.callbacks2.ApiRequest;
import app.callbacks2.PaytmUpiCallback;
import app.callbacks2.PaytmUpiCallback2;
import app.callbacks2.UpiIdClickListener;
import app.callbacks2.DispatchTask;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.DispatchingClickListener;

import constants.AppConstants;

public class PaytmUPIForPurchasesActivity extends Activity
{
    /**
     * Not read anywhere in this class.
     */
    public static final int initialValue = 0;
	public int selectedIndex;
	public int counter;
	/**
	 * Starts empty so a string comparison on it never meets null before the user types an ID.
	 */
	public String upiId = "";
	/**
	 * Filled by showHandleSuggestions with five handles; the position of each entry matches the
	 * index passed to that suggestion's click listener.
	 */
	public String[] upiHandles;
	/**
	 * Compared against "amp" throughout; that value picks the amplifier titles, events and
	 * endpoints, and any other value picks the messages ones.
	 */
	public String purchaseType;
	/**
	 * Position in orderData's "packages" array of the package being bought; read for display and
	 * for the membership fields of each order.
	 */
	public int packageIndex;
	public String amount;
	/**
	 * Discounted total after a coupon. An empty string means no coupon, which switches the summary
	 * to the plain layout.
	 */
	public String newAmount;
	public String couponCode;
	public SharedPreferences prefs;
	/**
	 * Taken from the optional "rid" extra, otherwise empty; sent as "rid" in both create-order
	 * requests.
	 */
	public String requestId;
	/**
	 * Parsed from the "obj" extra. Supplies packages, the "upi" flags, the app lists, phone and
	 * txnid to every method below.
	 */
	public JSONObject orderData;
	/**
	 * Replaced on each call to retryPayment or createOrderForApp; only the latest dialog is
	 * reachable from here.
	 */
	public ProgressDialog progressDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// Portrait is requested on every API level except exactly 26.
			if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
			StorageManager.getDefault();
			setContentView(R.layout.old_upi_payment_amplifier_new);

			// The application-wide flag picks a white navigation bar with dark icons or a black
			// one with light icons. The light-bar flag exists only from API 26, so it is set or
			// cleared only there.
			if(((TalvoMexApplication)getApplication()).initFlag)
			{
				getWindow().setNavigationBarColor(Color.WHITE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// OR-ing keeps the other system UI flags already set and adds only the light
					// navigation bar flag.
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
			else
			{
				getWindow().setNavigationBarColor(Color.BLACK);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// Masking with the complement clears just the light-bar bit and leaves the
					// rest of the flags as they were.
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
			
			findViewById(R.id.back_arrow).setOnClickListener(new UpiIdClickListener(this, 0));
			// purchase_type, which, amount, newamt, code and obj are read with no presence check.
			// A missing one throws and the outer catch skips all the setup that follows.
			purchaseType = getIntent().getExtras().getString("purchase_type");

			if(purchaseType.equals("amp"))
			{
				((TextView)findViewById(R.id.pur_title_text)).setText("Amplifier");
				((TextView)findViewById(R.id.subscription_text2)).setText("Amplifier");
			}
			else
			{
				((TextView)findViewById(R.id.pur_title_text)).setText("Messages");
				((TextView)findViewById(R.id.subscription_text2)).setText("Messages");
			}

			packageIndex = getIntent().getExtras().getInt("which");
			amount = getIntent().getExtras().getString("amount");
			newAmount = getIntent().getExtras().getString("newamt");
			couponCode = getIntent().getExtras().getString("code");
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			
			if(getIntent().hasExtra("rid"))
			{
				requestId = getIntent().getExtras().getString("rid");
			}
			else
			{
				requestId = "";
			}
			
			try
			{
				// Any parse or lookup failure inside this block is swallowed. The summary views
				// then keep their layout defaults, and orderData stays null if the parse itself
				// failed.
				orderData = new JSONObject(getIntent().getExtras().getString("obj"));
			
				// Example of the coupon branch: a package "Premium Gold - 3 Months" is shown as
				// "Gold". With actual_amount "499" and newamt "399", the full price shows as "499"
				// and the discount as "100", because "%.2f" gives "499.00" and "100.00" and then
				// ".00" is stripped. A price of "499.50" keeps its decimals.
				if(!newAmount.equals(""))
				{
					findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.sub_new_amt).setVisibility(View.GONE);
					((TextView)findViewById(R.id.sub_txt)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
					((TextView)findViewById(R.id.sub_amount)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", Float.parseFloat(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount"))).replace(".00", ""));
					((TextView)findViewById(R.id.coupon_applied_amount)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", (Float.parseFloat(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount")) - Float.parseFloat(newAmount))).replace(".00", ""));
					((TextView)findViewById(R.id.total_amt)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + newAmount);
				}
				else
				{
					findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
					findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.subscription_view2)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package").split("-")[0].trim().replace("Premium ", ""));
					((TextView)findViewById(R.id.upg_amt)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
				}
			}
			catch(Exception e)
			{
			}
			
			// These packages are removed from the app list by exact name match; the "hide_apps"
			// array in the order overrides the default list.
			String[] hideApps;
			
			if(orderData.has("hide_apps"))
			{
				hideApps = new String[orderData.getJSONArray("hide_apps").length()];
						
				for(int i = 0; i < hideApps.length; i++)
				{
					hideApps[i] = orderData.getJSONArray("hide_apps").getString(i);
				}
			}
			else
			{
				hideApps = AppConstants.DEFAULT_HIDDEN_APPS;
			}
			
			// When intent payments are turned off, no app rows are built and only the manual ID
			// entry is offered.
			if(orderData.getJSONObject("upi").getBoolean("upi_intent"))
			{
				LinearLayout layout = findViewById(R.id.upi_apps_list);
				// Sample payment intent, used only to find the installed UPI apps
				Intent mIntent = new Intent();
				mIntent.setAction(Intent.ACTION_VIEW);
				// The payee and amount are placeholders. Only the scheme matters for
				// queryIntentActivities, which returns every activity that can handle a UPI pay
				// link.
				mIntent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

				PackageManager pm = getPackageManager();
				List<ResolveInfo> resolved = pm.queryIntentActivities(mIntent, 0);
				// Matches are gathered first and removed after both passes, because removing from
				// resolved while iterating it with for-each would throw
				// ConcurrentModificationException.
				ArrayList<ResolveInfo> remove = new ArrayList<ResolveInfo>();
				
				try
				{
					for(ResolveInfo ri : resolved)
					{
						String packageName = ri.activityInfo.applicationInfo.packageName;
						boolean found = false;

						// A package is dropped when it is in hideApps, or when its lowercased name
						// contains "whats" and it is not one of the two exact names allowed.
						if(!Arrays.asList(hideApps).contains(packageName))
						{
							// Only WhatsApp and WhatsApp Business are kept among the "whats" apps
							if(packageName.toLowerCase().contains("whats"))
							{
								if(packageName.equals("com.whatsapp") || packageName.equals("com.whatsapp.w4b"))
								{
									found = false;
								}
								else
								{
									found = true;
								}
							}
						}
						else
						{
							found = true;
						}
						
						if(found)
						{
							remove.add(ri);
						}
					}
				
					// Unlike hide_apps, the "exclude_apps" entries match as case-insensitive
					// substrings. For example, an entry "pay" removes every package whose name
					// contains "pay".
					if(orderData.has("exclude_apps"))
					{
						String[] excludeList = new String[orderData.getJSONArray("exclude_apps").length()];
						
						for(int o = 0; o < excludeList.length; o++)
						{
							excludeList[o] = orderData.getJSONArray("exclude_apps").getString(o);
						}
						
						for(ResolveInfo ri : resolved)
						{
							String packageName = ri.activityInfo.applicationInfo.packageName;
							boolean found = false;
							
							for(int o = 0; o < excludeList.length; o++)
							{
								if(packageName.toLowerCase().contains(excludeList[o].toLowerCase()))
								{
									found = true;
									
									break;
								}
							}
							
							if(found)
							{
								remove.add(ri);
							}
						}
					}
					
					// A ResolveInfo caught by both passes sits in remove twice. The second remove
					// call finds nothing and returns false, so it has no effect.
					for(ResolveInfo ri : remove)
					{
						resolved.remove(ri);
					}
				}
				catch(Exception e)
				{
				}
				
				// Sorting first sets the order for the apps that are not listed as top apps.
				Collections.sort(resolved, new UpiAppLabelComparator(pm, 15));
				ArrayList<ResolveInfo> resolved2 = new ArrayList<ResolveInfo>();
				String[] topApps;
				
				// The order's "top_apps" array, when present, replaces the default top list.
				if(orderData.has("top_apps"))
				{
					topApps = new String[orderData.getJSONArray("top_apps").length()];
					
					for(int i = 0; i < topApps.length; i++)
					{
						topApps[i] = orderData.getJSONArray("top_apps").getString(i);
					}
				}
				else
				{
					topApps = AppConstants.DEFAULT_TOP_APPS;
				}
				
				// Top apps first, in their given order, then the rest
				for(String topApp2 : topApps)
				{
					// Each listed package adds at most its first match, in list order. Example:
					// top ["b","a"] with sorted [a,b,c] gives [b,a,c]; packages that are listed
					// but not installed are skipped.
					for(ResolveInfo ri : resolved)
					{
						if(ri.activityInfo.applicationInfo.packageName.equals(topApp2))
						{
							resolved2.add(ri);

							break;
						}
					}
				}

				// The rest are appended in their sorted order; contains skips the top apps already
				// added.
				for(ResolveInfo ri : resolved)
				{
					if(!resolved2.contains(ri))
					{
						resolved2.add(ri);
					}
				}
				
				// Amazon is moved to the end of the list
				for(ResolveInfo ri : resolved2)
				{
					if(ri.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping"))
					{
						// The list is changed inside its own for-each here. The break right after
						// is what stops the loop from advancing and throwing
						// ConcurrentModificationException.
						resolved2.remove(ri);
						resolved2.add(ri);
						
						break;
					}
				}
				
				if(resolved2.size() > 0)
				{
					for(ResolveInfo ri : resolved2)
					{
						// The row is inflated with no parent, so it has no layout params until
						// addView. The LinearLayout then assigns its defaults, which are cast and
						// given 8dp vertical margins below.
						View view = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
						// Each row's listener is given the ResolveInfo of the app it shows.
						DispatchingClickListener acl = new DispatchingClickListener(1, this, ri);
						view.setOnClickListener(acl);
						layout.addView(view);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(view.getLayoutParams());
						params.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));
						view.setLayoutParams(params);
					
						try
						{
							((ImageView)view.findViewById(R.id.upi_icon)).setImageDrawable(ri.loadIcon(pm));
						}
						catch(Exception e)
						{
						}
						
						// A label matching "gpay" in any case is replaced with the fuller name. "
						// UPI" is appended unless the label already contains "UPI" with that exact
						// case, so "Foo" becomes "Foo UPI" and "foo upi" becomes "foo upi UPI".
						String appName = ri.loadLabel(pm).toString();

						if(appName.equalsIgnoreCase("gpay"))
						{
							appName = "Google Pay";
						}
						
						if(!appName.contains("UPI"))
						{
							((TextView)view.findViewById(R.id.upi_name)).setText(appName + " UPI");
						}
						else
						{
							((TextView)view.findViewById(R.id.upi_name)).setText(appName);
						}
					}
				}
				else
				{
					// With no app left after filtering, the apps heading is hidden and the entry
					// heading is reworded to ask for an ID.
					findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
					((TextView)findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
				}
			}
			else
			{
				findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
				((TextView)findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
			}

			QrCodeHelper.register(this, new PaytmUpiCallback(this, 6));

			// The "upi_collect" flag alone decides whether manual UPI ID entry is shown.
			if(orderData.getJSONObject("upi").getBoolean("upi_collect"))
			{
				findViewById(R.id.other_upi_layout).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
			}

			// Phone-based suggestions appear only when the order carries a non-empty phone;
			// optString returns "" for a missing key, so that case is skipped.
			if(!orderData.optString("phone").equals(""))
			{
				showHandleSuggestions();
				findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
			}
			
			((EditText)findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 25));
			findViewById(R.id.make_payment_btn).setOnClickListener(new UpiIdClickListener(this, 1));
		}
		catch(Exception e)
		{
		}
		
		// This sits outside the try, so the insets listener is installed even when setup threw
		// partway.
		ViewCompatHelper.setInsetsListener(findViewById(R.id.root), new InsetsPaddingListener2(5));
	}
	
	/**
	 * Rebuilds the handle chips under the UPI ID field from the text typed so far. It is static
	 * and takes the activity explicitly; any exception leaves the layout in whatever state it
	 * reached.
	 */
	public static void populateUpiSuggestions(final PaytmUPIForPurchasesActivity paytmUpiForPurchasesActivity, String upiIdText)
	{
		try
		{
			FlowLayout layout = paytmUpiForPurchasesActivity.findViewById(R.id.upi_suggestion_layout);
			layout.removeAllViews();
	
			// Nothing typed after '@' yet: offer the first handles
			if(upiIdText.indexOf('@') == upiIdText.length() - 1)
			{
				StorageManager.getDefault();
				
				for(int i = 0; i < 5; i++)
				{
					IndexedLayoutParams params = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
					View view = LayoutInflater.from(paytmUpiForPurchasesActivity).inflate(R.layout.old_upi_suggestion_item, null);
					view.setLayoutParams(params);
					((TextView)view.findViewById(R.id.upi_suggestion)).setText(AppConstants.UPI_HANDLES[i]);
					TaggedClickListener taggedClickListener = new TaggedClickListener(paytmUpiForPurchasesActivity, upiIdText, view, 28);
					view.setOnClickListener(taggedClickListener);
					layout.addView(view);
				}
			}
			else
			{
				// Text with no '@' makes split return one element, so index 1 throws. The catch
				// then leaves the layout empty and skips the visibility check and the posted task.
				boolean done = false;

				for(int i = 0; i < AppConstants.UPI_HANDLES.length; i++)
				{
					// An exact, case-insensitive match of the typed handle hides the suggestions,
					// since nothing is left to complete. For "a@b@c" the handle taken is "@b", the
					// second piece of the split.
					if(AppConstants.UPI_HANDLES[i].equalsIgnoreCase("@" + upiIdText.split("@")[1]))
					{
						paytmUpiForPurchasesActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
						
						done = true;

						break;
					}
				}
				
				if(!done)
				{
					StorageManager.getDefault();

					for(int i = 0; i < AppConstants.UPI_HANDLES.length; i++)
					{
						// Otherwise, handles that start with the typed part are offered. Example:
						// "ab@ok" suggests every handle beginning "@ok".
						if(AppConstants.UPI_HANDLES[i].toLowerCase().startsWith("@" + upiIdText.split("@")[1].toLowerCase()))
						{
							// The child count check caps the chips at seven.
							if(layout.getChildCount() < 7)
							{
								IndexedLayoutParams params = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
								View view = LayoutInflater.from(paytmUpiForPurchasesActivity).inflate(R.layout.old_upi_suggestion_item, null);
								view.setLayoutParams(params);
								((TextView)view.findViewById(R.id.upi_suggestion)).setText(AppConstants.UPI_HANDLES[i]);
								TaggedClickListener taggedClickListener = new TaggedClickListener(paytmUpiForPurchasesActivity, upiIdText.split("@"), view, 29);
								view.setOnClickListener(taggedClickListener);
								layout.addView(view);
							}
						}
					}
				}
			}
			
			// Hiding on an empty layout covers the exact-match case as well as a typed handle that
			// matches nothing.
			if(layout.getChildCount() == 0)
			{
				paytmUpiForPurchasesActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
			}
						
			// The task is posted to the root view, so it runs on the UI thread after this pass and
			// after the new chips are attached.
			paytmUpiForPurchasesActivity.findViewById(R.id.root_view).post(new DispatchTask(paytmUpiForPurchasesActivity, 8));
		}
		catch (Exception e)
		{
		}
	}
	
	public final void showHandleSuggestions()
	{
		try
		{
			// Each chip shows the order's phone followed by one handle, such as "<phone>@ybl". The
			// listener receives only the index i, so these entries and their order must stay in
			// step with the chips.
			upiHandles = new String[]{"@ybl", "@axl", "@kotak", "@ptyes", "@pthdfc"};
			FlowLayout layout = findViewById(R.id.upi_suggestion_layout);
			layout.removeAllViews();
			StorageManager.getDefault();
			
			for(int i = 0; i < upiHandles.length; i++)
			{
				IndexedLayoutParams params = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
				View view = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
				view.setLayoutParams(params);
				((TextView)view.findViewById(R.id.upi_suggestion)).setText(orderData.getString("phone") + upiHandles[i]);
				PhotoAndWalletClickListener pawcl = new PhotoAndWalletClickListener(this, i, 23);
				view.setOnClickListener(pawcl);
				layout.addView(view);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// After request code 23456, the server is asked for the status of txnid whatever
		// resultCode is. The endpoint depends on purchaseType.
		if(requestCode == 23456)
		{
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			final String url = purchaseType.equals("amp") ? "https://www.datingapp.example/api/paytm_upi_amplifier_response/" : "https://www.datingapp.example/api/paytm_upi_message_response/";
				
			try
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("txnid", orderData.getString("txnid"));
				long time = System.currentTimeMillis();
				// Each request in this class follows the same steps: build the JSON body, sign it
				// with the current time into a header map, then submit it with separate success
				// and error callbacks.
				HashMap<String, String> map = new RequestSigner(this, 7).sign(jsonObject, time);
				PaytmUpiCallback2 responseListener = new PaytmUpiCallback2(this, url, 1);
				PaytmUpiCallback2 errorListener = new PaytmUpiCallback2(this, url, 2);
				ApiRequest request = new ApiRequest(url, responseListener, errorListener, map, 9);
				((TalvoMexApplication)getApplication()).submitRequest(request, this);
			}
			catch(Exception e)
			{
			}
		}
		else if(requestCode == 1111)
		{
			// A successful result from request code 1111 carries the entered ID under "vpa" and
			// goes straight to the collect order.
			if(resultCode == RESULT_OK)
			{
				createOrderWithVpa(data.getExtras().getString("vpa"));
			}
		}
		else if(requestCode == 6543)
		{
			// For request code 6543, RESULT_OK reports the purchase with the user id and txnid as
			// "rid". Any other result code starts retryPayment instead.
			if(resultCode == RESULT_OK)
			{
				prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
				String url = purchaseType.equals("amp") ? "https://www.datingapp.example/api/response_view_booster_add/" : "https://www.datingapp.example/api/response_view_message_add/";
				
				try
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("id", prefs.getString("userid", ""));
					
					if(purchaseType.equals("amp"))
					{
				    	jsonObject.put("referer", "Android_Amplifier");
				    	jsonObject.put("event", "Android_Amplifier");
			    	}
			    	else
			    	{
				    	jsonObject.put("referer", "Android_Buy_More_Messages");
				    	jsonObject.put("event", "Android_Buy_More_Messages");
			    	}
					
					jsonObject.put("rid", orderData.getString("txnid"));
					long time = System.currentTimeMillis();
					HashMap<String, String> map = new RequestSigner(this, 7).sign(jsonObject, time);
					PaytmUpiCallback2 responseListener = new PaytmUpiCallback2(this, url, 7);
					PaytmUpiCallback2 errorListener = new PaytmUpiCallback2(this, url, 0);
					ApiRequest request = new ApiRequest(url, responseListener, errorListener, map, 5);
					((TalvoMexApplication)getApplication()).submitRequest(request, this);
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				retryPayment();
			}
		}
	}
	
	/**
	 * Asks the purchase endpoint again with referer "app-retry" for the same txnid. It relies on
	 * prefs, orderData and purchaseType having been set in onCreate.
	 */
	public final void retryPayment()
	{
		try
		{
			progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			JSONObject params = new JSONObject();
			params.put("referer", "app-retry");
			// The referer is also saved under "upgrade_refer", so later reads of that preference
			// see "app-retry".
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			params.put("event", prefs.getString("upgrade_event", ""));
			params.put("vid", "");
			params.put("youname", "");
			params.put("rid", orderData.getString("txnid"));
			
			long time = System.currentTimeMillis();
			HashMap<String, String> map = new RequestSigner(this, 7).sign(params, time);
			String url = purchaseType.equals("amp") ? "https://www.datingapp.example/api/amplifier/" : "https://www.datingapp.example/api/messages_upgrade/";
			PaytmUpiCallback success = new PaytmUpiCallback(this, 4);
			PaytmUpiCallback err = new PaytmUpiCallback(this, 5);
			ApiRequest request = new ApiRequest(url, success, err, map, 11);
			((TalvoMexApplication)getApplication()).submitRequest(request, this);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public final void onBackPressed()
	{
		// finish comes first, and overridePendingTransition then replaces the default exit
		// animation with a slide to the right.
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	/**
	 * Sends a signed relogin request with the install source, device make and model, login token
	 * and VPN state. This request is built without an endpoint argument, unlike the others here.
	 */
	public final void sendReloginRequest()
	{
		try
		{
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			JSONObject params = new JSONObject();
			params.put("download_from", new AppComponentBuilder(this).getInstallSource());
			// Manufacturer and model are joined with no separator and lowercased.
			params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			params.put("login_token", ((TalvoMexApplication)getApplication()).getLoginToken());
			String status = "Off";
			
			try
			{
				// Any failure in this check leaves status at "Off". That includes a null from
				// getNetworkCapabilities when there is no active network.
				final ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
				boolean vpnInUse = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
				
				if(vpnInUse)
				{
					status = "On";
				}
			}
			catch(Exception e)
			{
			}
			
			params.put("vpn", status);
			params.put("logintype", "relogin");
			long time = System.currentTimeMillis();
			HashMap<String, String> map = new RequestSigner(this, 7).sign(params, time);
			PaytmUpiCallback success = new PaytmUpiCallback(this, 1);
			PaytmUpiCallback err = new PaytmUpiCallback(this, 2);
			ApiRequest request = new ApiRequest(success, err, map, 10, false);
			((TalvoMexApplication)getApplication()).submitRequest(request, this);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Creates the order for payment through the chosen UPI app. The dialog is shown before the try
	 * block and is dismissed again if building the request throws.
	 */
	public final void createOrderForApp(final String app)
	{
		progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		progressDialog.setMessage("Loading...");
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The endpoint path is chosen by purchaseType: "amp" goes to the amplifier path, anything
		// else to the messages path.
		String url = "https://www.datingapp.example/api/";
		
		if(purchaseType.equals("amp"))
		{
			url += "amplifier/";
		}
		else
		{
			url += "messages_upgrade/";
		}
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		
		try
		{
	    	JSONObject orderInfo = new JSONObject();
	    	
	    	if(purchaseType.equals("amp"))
	    	{
		    	orderInfo.put("referer", "Android_Amplifier");
		    	orderInfo.put("event", "Android_Amplifier");
	    	}
	    	else
	    	{
		    	orderInfo.put("referer", "Android_Buy_More_Messages");
		    	orderInfo.put("event", "Android_Buy_More_Messages");
	    	}
	    	
	    	orderInfo.put("email", prefs.getString("emailid", ""));
	    	// Many keys are sent as empty strings, so every create-order body carries the same set
	    	// of fields. createOrderWithVpa sends the same keys.
	    	orderInfo.put("code_status", prefs.getInt("code_status", 0));
	    	orderInfo.put("type", "createorder");
	    	orderInfo.put("code", couponCode);
	    	orderInfo.put("total", amount);
	    	orderInfo.put("bank", "");
	    	orderInfo.put("mobile", orderData.getString("phone"));
	    	orderInfo.put("cell", orderData.getString("phone"));
	    	orderInfo.put("phone", orderData.getString("phone"));
	    	orderInfo.put("gateway", "paytm_upi");
	    	orderInfo.put("virtual_address", "");
	    	orderInfo.put("pg", "paytm_upi");
	    	orderInfo.put("uname", prefs.getString("username", ""));
	    	orderInfo.put("bank_value", "");
	    	orderInfo.put("payment_type", "paytm_upi");
	    	orderInfo.put("ccnum", "");
	    	orderInfo.put("ccname", "");
	    	orderInfo.put("ccvv", "");
	    	orderInfo.put("ccexpmon", "");
	    	orderInfo.put("ccexpyr", "");
	    	orderInfo.put("firstname", prefs.getString("username", ""));
	    	orderInfo.put("amount", amount);
	    	orderInfo.put("pay", "Paytm UPI");
	    	orderInfo.put("surl", "");
	    	orderInfo.put("furl", "");
	    	orderInfo.put("productinfo", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
	    	orderInfo.put("bankcode", "");
	    	orderInfo.put("key", "");
	    	orderInfo.put("txnid", orderData.getString("txnid"));
	    	orderInfo.put("orderid", orderData.getString("txnid"));
			// Math.random gives a value in [0, 1). Scaled, truncated and offset, it yields a
			// number from 123456789012 to 901234567889, so the result always has twelve digits.
			orderInfo.put("transaction_id", (long)(Math.random() * 777777778878L) + 123456789012L);
	    	orderInfo.put("mid", "");
	    	orderInfo.put("rid", requestId);
	    	orderInfo.put("redirecturl", "");
	    	// The chosen app is sent as "upiapp" and also handed to the success callback, while
	    	// the error callback receives the endpoint.
	    	orderInfo.put("upiapp", app);
	    	orderInfo.put("membership", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
	    	orderInfo.put("membership_type", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long time = System.currentTimeMillis();
			HashMap<String, String> map = new RequestSigner(this, 7).sign(orderInfo, time);
			PaytmUpiCallback2 responseListener = new PaytmUpiCallback2(this, app, 5);
			PaytmUpiCallback2 errorListener = new PaytmUpiCallback2(this, url, 6);
			ApiRequest request = new ApiRequest(url, responseListener, errorListener, map, 7);
			((TalvoMexApplication)getApplication()).submitRequestWithoutRetry(request, this);
		}
		catch(Exception e)
		{
			// The dialog is dismissed only when building or submitting throws; on a normal path it
			// is left to the callbacks.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds the same create-order body as createOrderForApp, but with the typed ID as
	 * "virtual_address" and "upiapp" set to "other". It shows no progress dialog, and on failure
	 * it does nothing.
	 */
	public final void createOrderWithVpa(String vpa)
	{
		String url = "https://www.datingapp.example/api/";
		
		if(purchaseType.equals("amp"))
		{
			url += "amplifier/";
		}
		else
		{
			url += "messages_upgrade/";
		}
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		
		try
		{
	    	JSONObject orderInfo = new JSONObject();
	    	
	    	if(purchaseType.equals("amp"))
	    	{
		    	orderInfo.put("referer", "Android_Amplifier");
		    	orderInfo.put("event", "Android_Amplifier");
	    	}
	    	else
	    	{
		    	orderInfo.put("referer", "Android_Buy_More_Messages");
		    	orderInfo.put("event", "Android_Buy_More_Messages");
	    	}
	    	
	    	orderInfo.put("email", prefs.getString("emailid", ""));
	    	orderInfo.put("code_status", prefs.getInt("code_status", 0));
	    	orderInfo.put("type", "createorder");
	    	orderInfo.put("code", couponCode);
	    	orderInfo.put("total", amount);
	    	orderInfo.put("bank", "");
	    	orderInfo.put("mobile", orderData.getString("phone"));
	    	orderInfo.put("cell", orderData.getString("phone"));
	    	orderInfo.put("phone", orderData.getString("phone"));
	    	orderInfo.put("gateway", "paytm_upi");
	    	orderInfo.put("virtual_address", vpa);
	    	orderInfo.put("pg", "paytm_upi");
	    	orderInfo.put("uname", prefs.getString("username", ""));
	    	orderInfo.put("bank_value", "");
	    	orderInfo.put("payment_type", "paytm_upi");
	    	orderInfo.put("ccnum", "");
	    	orderInfo.put("ccname", "");
	    	orderInfo.put("ccvv", "");
	    	orderInfo.put("ccexpmon", "");
	    	orderInfo.put("ccexpyr", "");
	    	orderInfo.put("firstname", prefs.getString("username", ""));
	    	orderInfo.put("amount", amount);
	    	orderInfo.put("pay", "Paytm UPI");
	    	orderInfo.put("surl", "");
	    	orderInfo.put("furl", "");
	    	orderInfo.put("productinfo", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
	    	orderInfo.put("bankcode", "");
	    	orderInfo.put("key", "");
	    	orderInfo.put("txnid", orderData.getString("txnid"));
	    	orderInfo.put("orderid", orderData.getString("txnid"));
			// Drawn the same way as in createOrderForApp: twelve digits, from 123456789012 to
			// 901234567889.
			orderInfo.put("transaction_id", (long)(Math.random() * 777777778878L) + 123456789012L);
	    	orderInfo.put("mid", "");
	    	orderInfo.put("rid", requestId);
	    	orderInfo.put("redirecturl", "");
	    	orderInfo.put("upiapp", "other");
	    	orderInfo.put("membership", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
	    	orderInfo.put("membership_type", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
			long time = System.currentTimeMillis();
			HashMap<String, String> map = new RequestSigner(this, 7).sign(orderInfo, time);
			// Success goes to the single-argument callback type, unlike the app flow, while errors
			// still get the endpoint.
			PaytmUpiCallback responseListener = new PaytmUpiCallback(this, 0);
			PaytmUpiCallback2 errorListener = new PaytmUpiCallback2(this, url, 4);
			ApiRequest request = new ApiRequest(url, responseListener, errorListener, map, 8);
			((TalvoMexApplication)getApplication()).submitRequestWithoutRetry(request, this);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Converts dp to pixels from the system display density, using 160 dpi, the baseline density
	 * at which one dp equals one pixel on Android.
	 */
	public static int dpToPx(int dp)
	{
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = ErrorReporter.dpToPx(displayMetrics.densityDpi, 160.0f, dp);

	    return px;
	}	
	
	@Override
	public final void onDestroy()
	{
		// The activity is removed from the application's cache after the platform teardown.
		super.onDestroy();
		
		((TalvoMexApplication)getApplication()).removeFromCache(this);
	}
}
