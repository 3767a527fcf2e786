package com.talvomex;

import android.annotation.SuppressLint;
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
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.view.ViewCompat;

import app.login.ActivityTextWatcher;
import app.login.ActionClickListener;

import app.tasks3.TaskRunnable;

import app.callbacks2.FormPostRequest2;
import app.callbacks2.PaytmUpiCallback3;
import app.callbacks2.PaytmUpiListener;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.UpiClickListener2;

import constants.AppConstants;
import com.talvomex.utils.ErrorReporter;
import insets.WindowInsetsListener;
import qrcode.QrCodeHelper;
import signing.RequestSigner;

import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NewPaytmUPIActivity extends Activity {
	/**
	 * Index into orderJson's packages array, taken from the "which" extra; the request builders
	 * read the package name and membership_type at this index.
	 */
	public int selectedIndex=0;
	public String amount,promoCode;
	public JSONObject orderJson;
	/**
	 * txnId is read from orderJson's txnid in onCreate and sent as rid on the 6543 result path;
	 * requestId is the optional "rid" extra, or an empty string when that extra is absent.
	 */
	public String txnId,requestId;
	/**
	 * Reassigned by each method that shows a blocking dialog; in this class only submitUpiOrder
	 * dismisses it, and only when building its request throws.
	 */
	public ProgressDialog loadingDialog;
	public SharedPreferences prefs;
	public String postData = "";
	public int paramCount = 0;
	/**
	 * Filled by showPhoneSuggestions; each suggestion chip's listener receives that chip's index i
	 * into this array.
	 */
	public String[] upiSuffixes;
	/**
	 * Mode value 0, handed to listener constructors that take an int selector.
	 */
	public static final int unset = 0;
	/**
	 * Rebuilds the suffix chips under the UPI ID field from the typed text. All chips are removed
	 * first, so any exception, including text with no '@', where inputSplit has no second element,
	 * leaves the layout empty and skips the posted task at the end.
	 */
	public static void showUpiSuggestions(NewPaytmUPIActivity activity, String input) {
		 try
		 {
			FlowLayout upiSuggestionLayout=(FlowLayout) activity.findViewById(R.id.upi_suggestion_layout);
			upiSuggestionLayout.removeAllViews();
			// An empty input gives -1 for both indexOf and length-1, so it takes the default
			// branch just like "abc@", where index 3 equals last index 3.
			int index=input.indexOf('@');
			int lastIndex=input.length()-1;
			String[] suggestionSuffixes=AppConstants.UPI_HANDLES;
			if (index==lastIndex)
			{
				//Display default suggestions
				for (int i=0;i<5;i++)
				{
					// This loop shows the first five entries of UPI_HANDLES, so that array needs
					// at least five elements.
					IndexedLayoutParams params=new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					LayoutInflater li = LayoutInflater.from(activity);
					StorageManager.getDefault();
					View upiSuggestionView = li.inflate(R.layout.old_upi_suggestion_item, null);
					upiSuggestionView.setLayoutParams(params);
					TextView suggestionView=(TextView) upiSuggestionView.findViewById(R.id.upi_suggestion);
					suggestionView.setText(suggestionSuffixes[i]);
					// The default chips hand the whole input to their listener, while the filtered
					// chips below hand over the split parts.
					upiSuggestionView.setOnClickListener(new TaggedClickListener(activity, input,upiSuggestionView, 10));
					upiSuggestionLayout.addView(upiSuggestionView);
				}
			}
			else
			{
				// "ab@yb" splits to ["ab","yb"], and "@yb" is compared against the handles, which
				// carry their leading '@'. For "a@b@c" only "b" is used.
				String[] inputSplit=input.split("@");
				boolean completedSuffiSuggestion=false;
				for (int i=0;i<suggestionSuffixes.length;i++)
				{
					// An exact, case-insensitive match on a complete handle means nothing is left
					// to suggest, so the whole layout is hidden.
					if (("@"+inputSplit[1]).equalsIgnoreCase(suggestionSuffixes[i]))
					{
						completedSuffiSuggestion=true;
						break;
					}
				}
				if (completedSuffiSuggestion)
				{
					activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
				}
				else
				{
					for (int i=0;i<suggestionSuffixes.length;i++)
					{
						if (suggestionSuffixes[i].toLowerCase().startsWith(("@"+inputSplit[1]).toLowerCase()))
						{
							// Caps the filtered chips at seven, however many handles share the
							// typed prefix.
							if (upiSuggestionLayout.getChildCount()<7)
							{
								IndexedLayoutParams params=new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
								LayoutInflater li = LayoutInflater.from(activity);
								StorageManager.getDefault();
								View upiSuggestionView = li.inflate(R.layout.old_upi_suggestion_item, null);
								upiSuggestionView.setLayoutParams(params);
								TextView suggestionView=(TextView) upiSuggestionView.findViewById(R.id.upi_suggestion);
								suggestionView.setText(suggestionSuffixes[i]);
								upiSuggestionView.setOnClickListener(new TaggedClickListener(activity, inputSplit,upiSuggestionView, 11));
								upiSuggestionLayout.addView(upiSuggestionView);
							}
						}
					}
					// Hides the layout when no handle starts with the typed suffix. This branch
					// never makes it visible again.
					if (upiSuggestionLayout.getChildCount()==0)
					{
						activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
					}
				}
			}
			// Queued on the root view, so task 23 runs after the current view changes are
			// processed rather than inside them.
			activity.findViewById(R.id.root_view).post(new TaskRunnable(activity, 23));
		}catch (Exception e) {
		}
	}
	/**
	 * Converts dp to pixels by passing the system display density and Android's 160 dpi baseline
	 * to ErrorReporter.dpToPx.
	 */
	public static int dpToPx(int dp) {
	       return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160f, dp);
	    }
	/**
	 * Builds the screen from the intent extras and the order JSON. One outer try wraps the whole
	 * setup, so an exception at any step skips every later step, including the payment button
	 * listener, and only prints the trace.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Portrait is requested on every API level except 26.
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O ) {
				NewPaytmUPIActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
		StorageManager.getDefault();
		NewPaytmUPIActivity.this.setContentView(R.layout.old_upi_payment_new_b);
		// The application's initFlag chooses a white or black navigation bar. Both branches change
		// the light-bar flag only on API 26 and above, where that flag exists.
		if (((TalvoMexApplication)getApplication()).initFlag==true)
    	{
			NewPaytmUPIActivity.this.getWindow().setNavigationBarColor(Color.WHITE);
			// Make navigation bar icons and text dark
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
			{
				NewPaytmUPIActivity.this.getWindow().getDecorView().setSystemUiVisibility(NewPaytmUPIActivity.this.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
			

    	}else
    	{
    		NewPaytmUPIActivity.this.getWindow().setNavigationBarColor(Color.BLACK);

			// Make navigation bar icons and text light again
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
			{
    		NewPaytmUPIActivity.this.getWindow().getDecorView().setSystemUiVisibility(NewPaytmUPIActivity.this.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
    	}
		findViewById(R.id.back_arrow).setOnClickListener(new UpiClickListener2(this, unset));

		// getExtras() must be non-null, and "which", "amount", "code" and "obj" are expected. A
		// missing int or string extra yields 0 or null, not an exception.
		selectedIndex = getIntent().getExtras().getInt("which");
		amount = getIntent().getExtras().getString("amount");
		promoCode = getIntent().getExtras().getString("code");
		prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if (getIntent().hasExtra("rid"))
		{
			requestId=getIntent().getExtras().getString("rid");
		}else
		{
			requestId="";
		}
		// If "obj" is missing or is not JSON, orderJson stays null after the printed trace, and
		// the has("hide_apps") call below throws into the outer catch.
		try {
			orderJson = new JSONObject(getIntent().getExtras().getString("obj"));
			txnId=orderJson.getString("txnid");
			TextView totalAmount=(TextView) findViewById(R.id.total_amount);
			// Prefixes the selected package's currency string to the amount, so "Rs" and "499"
			// display as "Rs499".
			totalAmount.setText(orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("currency")+amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] hiddenApps;
		// Server-sent "hide_apps" replaces AppConstants.DEFAULT_HIDDEN_APPS entirely rather than
		// adding to it. Entries must match package names exactly.
		if (orderJson.has("hide_apps"))
		{
			hiddenApps=new String[orderJson.getJSONArray("hide_apps").length()];
			for (int i=0;i<hiddenApps.length;i++)
			{
				hiddenApps[i]=orderJson.getJSONArray("hide_apps").getString(i);
			}
		}else
		{
			hiddenApps=AppConstants.DEFAULT_HIDDEN_APPS;
		}
			// getBoolean throws when "upi" or "upi_intent" is absent. A false value hides the app
			// list and retitles the collect section.
			if (orderJson.getJSONObject("upi").getBoolean("upi_intent")==false)
			{
				findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
				TextView upicollecttitle=(TextView) findViewById(R.id.enter_upi_title);
				upicollecttitle.setText("Enter your UPI ID");
			}else
			{
			LinearLayout upiAppsList=(LinearLayout) findViewById(R.id.upi_apps_list);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(
					Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

			PackageManager manager = getPackageManager();
			List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
			List<ResolveInfo> removeApps=new ArrayList<ResolveInfo>();
			// Matches are collected in removeApps and removed after the loops, because removing
			// from apps during the for-each would throw ConcurrentModificationException.
			try {
				for (ResolveInfo resolveInfo:apps)
				{
					if (Arrays.asList(hiddenApps).contains(resolveInfo.activityInfo.applicationInfo.packageName)==true)
					{
						removeApps.add(resolveInfo);
						continue;
					}
					// Only WhatsApp and WhatsApp Business are kept among the "whats" apps
					if ((resolveInfo.activityInfo.applicationInfo.packageName.toLowerCase().contains("whats") && !resolveInfo.activityInfo.applicationInfo.packageName.equals("com.whatsapp"))
						&&
						!(resolveInfo.activityInfo.applicationInfo.packageName.equals("com.whatsapp.w4b")))
					{
						removeApps.add(resolveInfo);
					}
				}
				// Unlike hide_apps, exclude_apps matches on a case-insensitive substring, so an
				// entry "pay" removes every package whose name contains "pay".
				if (orderJson.has("exclude_apps"))
				{
					// IMP EXCLUDE APPS FROM THE LIST OF APPS - BASED ON WHAT IS SENT
					final int exclusionAppsSize=orderJson.getJSONArray("exclude_apps").length();
					final String[] exclusions=new String[exclusionAppsSize];
					for (int i=0;i<exclusionAppsSize;i++)
					{
						exclusions[i]=orderJson.getJSONArray("exclude_apps").getString(i);
					}
					for (ResolveInfo resolveInfo:apps)
					{
						String packageName=resolveInfo.activityInfo.applicationInfo.packageName;
						boolean isExcluded=false;
						for (int i=0;i<exclusionAppsSize;i++)
						{
							if (packageName.toLowerCase().contains(exclusions[i].toLowerCase()))
							{
								isExcluded=true;
								break;
							}
						}
						if (isExcluded==true)
						{
							removeApps.add(resolveInfo);
						}
					}
				}
				// An app matched by several rules sits in removeApps more than once; the second
				// remove finds nothing and changes nothing.
				for (ResolveInfo resolveInfo:removeApps)
				{
					apps.remove(resolveInfo);
				}
			} catch (Exception e) {
			}

			// Sorting happens before the top_apps pass, so the apps not pinned below keep this
			// comparator's order.
			Collections.sort(apps, new UpiAppLabelComparator(manager, 4));
			String[] topApps;
			// top_apps entries are exact package names taken in their listed order. A listed
			// package that is not in apps is skipped.
			if (orderJson.has("top_apps"))
			{
				topApps=new String[orderJson.getJSONArray("top_apps").length()];
				for (int i=0;i<topApps.length;i++)
				{
					topApps[i]=orderJson.getJSONArray("top_apps").getString(i);
				}
			}else
			{
				topApps=AppConstants.DEFAULT_TOP_APPS;
			}
			List<ResolveInfo> remainingApps = new ArrayList<ResolveInfo>();
			for (String app:topApps)
			{
				for (ResolveInfo resolveInfo:apps)
				{
					if (resolveInfo.activityInfo.applicationInfo.packageName.equals(app))
					{
						remainingApps.add(resolveInfo);
						break;
					}
				}
			}
			// The contains check compares the same ResolveInfo objects taken from apps, so each
			// pinned app appears once.
			for (ResolveInfo resolveInfo:apps)
			{
				if (remainingApps.contains(resolveInfo)==false)
				{
					remainingApps.add(resolveInfo);
				}
			}
			// Moves the one named shopping package to the end. The list is changed mid-iteration,
			// but the break stops the loop before the iterator advances again.
			for (ResolveInfo resolveInfo:remainingApps)
			{
				if (resolveInfo.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping"))
				{
					remainingApps.remove(resolveInfo);
					remainingApps.add(resolveInfo);
					break;
				}
			}

				// An empty list after filtering falls back to the same layout as upi_intent being
				// false.
				if (remainingApps.size()>0)
				{
					for (ResolveInfo resolveInfo:remainingApps)
					{
						// The item is inflated without a parent and then added to the list, so
						// LinearLayout supplies its default LayoutParams and the cast on the next
						// lines succeeds.
						View itemView = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
						itemView.setOnClickListener(new ActionClickListener(23, this, resolveInfo));
						upiAppsList.addView(itemView);
						final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) itemView.getLayoutParams();
						// Gives each app row 8dp of space above and below.
						params.setMargins(dpToPx(0), dpToPx( 8), dpToPx(0), dpToPx( 8));
						itemView.setLayoutParams(params);
						// A failure to load the icon leaves the layout's default image, and the
						// row is still added.
						try {
							final ImageView upiIcon=(ImageView) itemView.findViewById(R.id.upi_icon);
							upiIcon.setImageDrawable(resolveInfo.loadIcon(manager));
						} catch (Exception e) {
						}
						String upiAppTitle=(resolveInfo.loadLabel(manager).toString());
						// A label of "gpay" in any case is replaced before the suffix rule below.
						if (upiAppTitle.equalsIgnoreCase("gpay"))
					{
						upiAppTitle="Google Pay";
					}
						// The check is case-sensitive: "Foo" becomes "Foo UPI", "Foo UPI" stays as
						// it is, and "foo upi" becomes "foo upi UPI".
						if (upiAppTitle.contains("UPI")==true)
					{
						((TextView) itemView.findViewById(R.id.upi_name)).setText(upiAppTitle);
					}else
					{
						((TextView) itemView.findViewById(R.id.upi_name)).setText(upiAppTitle+" UPI");
					}
					}
				}else
				{
					findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
					final TextView upicollecttitle=(TextView) findViewById(R.id.enter_upi_title);
					upicollecttitle.setText("Enter your UPI ID");
				}
			}
			//Display upi_collect layout
			if (orderJson.getJSONObject("upi").getBoolean("upi_collect"))
			{
				findViewById(R.id.other_upi_layout).setVisibility(View.VISIBLE);
			}else
			{
				findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
			}
			final PaytmUpiListener scanAndPayListener = new PaytmUpiListener(this, 8);
			QrCodeHelper.register(this, scanAndPayListener);
			// optString returns "" for a missing key, so phone suggestions appear only when the
			// order carries a phone.
			if (!orderJson.optString("phone").equals(""))
			{
				showPhoneSuggestions();
				findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
			}
		// The text watcher and the payment button are wired only when the whole setup above
		// finished without an exception.
		final EditText upiWalletEditText=(EditText) findViewById(R.id.enter_wallet_id);
		upiWalletEditText.addTextChangedListener(new ActivityTextWatcher(this, 18));
		findViewById(R.id.make_payment_btn).setOnClickListener(new UpiClickListener2(this, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Attached outside the try, so the insets listener is set even when the order setup
		// failed.
		final View rootView=findViewById(R.id.root);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(26));
	}
	/**
	 * Shows one chip per entry in upiSuffixes, each reading the order's phone joined to that
	 * suffix, such as "12345@ybl". Each chip's listener is given the chip's index. A missing phone
	 * throws on the first chip, and the exception is swallowed, leaving the layout empty.
	 */
	public final void showPhoneSuggestions()
	{
		try {
			upiSuffixes=new String[]{"@ybl","@axl","@kotak","@ptyes","@pthdfc"};
			FlowLayout upiSuggestionLayout=(FlowLayout) findViewById(R.id.upi_suggestion_layout);
			upiSuggestionLayout.removeAllViews();
			//Display default suggestions
			for (int i=0;i<upiSuffixes.length;i++)
			{
				IndexedLayoutParams params=new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				LayoutInflater li = LayoutInflater.from(this);
				StorageManager.getDefault();
				View upiSuggestionView = li.inflate(R.layout.old_upi_suggestion_item, null);
				upiSuggestionView.setLayoutParams(params);
				TextView suggestionView=(TextView) upiSuggestionView.findViewById(R.id.upi_suggestion);
				suggestionView.setText(orderJson.getString("phone")+upiSuffixes[i]);
				upiSuggestionView.setOnClickListener(new PhotoAndWalletClickListener(this, i, 8));
				upiSuggestionLayout.addView(upiSuggestionView);
			}
			}
			catch (Exception e) {
			}
	}
	/**
	 * Finishes the activity first and then replaces the default exit transition with the slide
	 * animations.
	 */
	@Override
	public final void onBackPressed() {
		NewPaytmUPIActivity.this.finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Creates an order for payment through the given app package. A non-cancellable dialog is
	 * shown before any work is done. The form mixes preference values, orderJson fields and fixed
	 * empty card and bank fields, and it is signed with the current time. Only the exception path
	 * dismisses the dialog in this method.
	 */
	@SuppressLint("NewApi")
	public final void submitUpiOrder(String upiApp)
	{
		loadingDialog = new ProgressDialog(new ContextThemeWrapper(NewPaytmUPIActivity.this,
				android.R.style.Theme_Holo_Light_Dialog));
		loadingDialog.setMessage("Loading...");
		loadingDialog.setTitle("");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {
			long currTime = System.currentTimeMillis();
			JSONObject postData=new JSONObject();
			// The retry methods store "app-retry" under upgrade_refer, so after a retry this
			// referer changes too.
			postData.put("referer", prefs.getString("upgrade_refer", ""));
			postData.put("event", prefs.getString("upgrade_event", ""));
			postData.put("email", prefs.getString("emailid", ""));
			postData.put("code_status", prefs.getInt("code_status", 0));
			postData.put("type", "createorder");
			postData.put("discount_summary_abtest", 1);
			postData.put("match_maker_status", orderJson.optBoolean("match_maker_status"));
			postData.put("code", promoCode);
			postData.put("total", amount);
			postData.put("bank", "");
			// getString throws when the order has no phone, which drops the request and takes the
			// catch path.
			postData.put("mobile", orderJson.getString("phone"));
			postData.put("cell", orderJson.getString("phone"));
			postData.put("phone", orderJson.getString("phone"));
			postData.put("gateway", "paytm_upi");
			postData.put("virtual_address", "");
			postData.put("pg","paytm_upi");
			postData.put("uname", prefs.getString("username", ""));
			postData.put("bank_value", "");
			postData.put("payment_type",  "paytm_upi");
			postData.put("ccnum",  "");
			postData.put("ccname",  "");
			postData.put("ccvv",  "");
			postData.put("ccexpmon",  "");
			postData.put("ccexpyr",  "");
			postData.put("firstname",  prefs.getString("username", ""));
			postData.put("amount",  amount);
			postData.put("pay",  "Paytm UPI");
			postData.put("surl",  "");
			postData.put("furl",  "");
			postData.put("productinfo",  orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postData.put("bankcode",  "");
			postData.put("key",  "");
			postData.put("txnid",  orderJson.getString("txnid"));
			// Random id from 123456789012 up to just below 123456789012 + 777777778878 =
			// 901234567890.
			postData.put("transaction_id",  123456789012l+(long)(777777778878l*Math.random()));
			postData.put("orderid",  orderJson.getString("txnid"));
			postData.put("mid",  "");
			postData.put("rid",  requestId);
			postData.put("redirecturl",  "");
			postData.put("upiapp",  upiApp);
			// The support_mandate value comes from isAppInstalled, which tests the mandate scheme
			// rather than plain installation.
			boolean upiMandate=isAppInstalled(upiApp);
			postData.put("support_mandate",  upiMandate);
			// Stays 0 when the queried package is not installed. API 28 and above use the long
			// version code, and older levels use the int versionCode.
			long phonePeVersion=0;
			try
			{
				android.content.pm.PackageInfo pInfo=getPackageManager().getPackageInfo("com.phonepe.app", PackageManager.GET_ACTIVITIES);
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
				{
					phonePeVersion=pInfo.getLongVersionCode();
				}else
				{
					phonePeVersion=pInfo.versionCode;
				}
			}catch (PackageManager.NameNotFoundException e) {
			}
			postData.put("phonepe_version", phonePeVersion);
			postData.put( "membership", orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postData.put("membership_type",  orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("membership_type"));
			HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);

			TalvoMexApplication application = (TalvoMexApplication)getApplication();

			FormPostRequest2 orderRequest = new FormPostRequest2(new PaytmUpiCallback3(this, upiApp,
					1), new PaytmUpiListener(this, 2), params, 11);

			// Sent without retry, and the two listener objects receive the response or the error.
			application.submitRequestWithoutRetry(orderRequest,this);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	 public final boolean isAppInstalled(String applicationPackageName) {
		    Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_VIEW);
		    sendIntent.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
		    List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(sendIntent, 0);
		    for (ResolveInfo resolveInfo: pkgAppsList) {
		        if(resolveInfo.activityInfo.applicationInfo.packageName.equals(applicationPackageName)){
		            return true;
		        }
		    }
		    return false;
		}
	/**
	 * Creates an order for a typed UPI address. The form matches submitUpiOrder except that
	 * virtual_address carries vpa, upiapp is "other", and the event, mandate and version fields
	 * are absent. No dialog is shown, and any exception is swallowed without a trace.
	 */
	@SuppressLint("NewApi")
	public final void submitPaytmUpiOrder(String vpa)
	{
		this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try
		{
			long currTime=System.currentTimeMillis();
			final JSONObject postData=new JSONObject();

			postData.put("referer", prefs.getString("upgrade_refer", ""));
			postData.put("email", prefs.getString("emailid", ""));
			postData.put("code_status", prefs.getInt("code_status", 0));
			postData.put("type", "createorder");
			postData.put("discount_summary_abtest", 1);
			postData.put("match_maker_status", orderJson.optBoolean("match_maker_status"));
			postData.put("code", promoCode);
			postData.put("total", amount);
			postData.put("bank", "");
			postData.put("mobile", orderJson.getString("phone"));
			postData.put("cell", orderJson.getString("phone"));
			postData.put("phone", orderJson.getString("phone"));
			postData.put("gateway", "paytm_upi");
			postData.put("virtual_address", vpa);
			postData.put("pg","paytm_upi");
			postData.put("uname", prefs.getString("username", ""));
			postData.put("bank_value", "");
			postData.put("payment_type",  "paytm_upi");
			postData.put("ccnum",  "");
			postData.put("ccname",  "");
			postData.put("ccvv",  "");
			postData.put("ccexpmon",  "");
			postData.put("ccexpyr",  "");
			postData.put("firstname",  prefs.getString("username", ""));
			postData.put("amount",  amount);
			postData.put("pay",  "Paytm UPI");
			postData.put("surl",  "");
			postData.put("furl",  "");
			postData.put("productinfo",  orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postData.put("bankcode",  "");
			postData.put("key",  "");
			postData.put("txnid",  orderJson.getString("txnid"));
			postData.put("orderid",  orderJson.getString("txnid"));
			postData.put("transaction_id",  123456789012l+(long)(777777778878l*Math.random()));
			postData.put("mid",  "");
			postData.put("rid",  requestId);
			postData.put("redirecturl",  "");
			postData.put("upiapp",  "other");
			postData.put( "membership", orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("package"));
			postData.put("membership_type",  orderJson.getJSONArray("packages").getJSONObject(selectedIndex).getString("membership_type"));
			HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);
			TalvoMexApplication application = (TalvoMexApplication)getApplication();
			FormPostRequest2 orderRequest = new FormPostRequest2(new PaytmUpiListener(this, 6), new PaytmUpiListener(this, 7), params, 12);
			application.submitRequestWithoutRetry(orderRequest,this);

		}catch (Exception e) {
		}
	}
	 /**
	  * Request code 23456 always sends a signed status query for the order's txnid. Request code
	  * 6543 sends a follow-up request only on RESULT_OK and otherwise starts retryPayment.
	  */
	 @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
				if (requestCode == 23456) {
					loadingDialog = new ProgressDialog(new ContextThemeWrapper(NewPaytmUPIActivity.this,
							android.R.style.Theme_Holo_Light_Dialog));
					loadingDialog.setMessage("Loading...");
					loadingDialog.setTitle("");
					loadingDialog.setCancelable(false);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
					prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					try {
						JSONObject postData=new JSONObject();
							postData.put("txnid", orderJson.getString("txnid"));
						long currTime = System.currentTimeMillis();
						final HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);
						final TalvoMexApplication application=(TalvoMexApplication) getApplication();
						FormPostRequest2 orderRequest = new FormPostRequest2(new PaytmUpiListener(this, 11), new PaytmUpiListener(NewPaytmUPIActivity.this, 12),
								params);
						application.submitRequest(orderRequest,this);
					}
					catch (Exception e) {
					}
				}else
					if (requestCode == 6543) {
						if (resultCode == RESULT_OK) {
								prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								try {
									JSONObject postData=new JSONObject();
									postData.put("id", prefs.getString("userid", ""));
									postData.put("referer", prefs.getString("upgrade_refer", ""));
									postData.put("event", prefs.getString("upgrade_event", ""));
									// The 6543 path sends txnId, read in onCreate, as rid, while
									// the retry requests read txnid again from orderJson.
									postData.put("rid", txnId);
									long currTime = System.currentTimeMillis();
									final HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);
									final TalvoMexApplication application=(TalvoMexApplication) getApplication();
									FormPostRequest2 orderRequest = new FormPostRequest2(new PaytmUpiListener(this, 9), new PaytmUpiListener(NewPaytmUPIActivity.this, 10),
											params, 9, false);
									application.submitRequest(orderRequest,this);
								}
								catch (Exception e) {
								}
						}else
						{
							retryPayment();
						}
					}

	}
	 /**
	  * Shows the blocking dialog and asks the server again for the same txnid. Before that it
	  * saves "app-retry" as the stored referer, so later order forms send it as well. It uses the
	  * prefs field, so onCreate must have run; otherwise the exception is swallowed with the
	  * dialog still showing.
	  */
	 public final void retryPayment() {
		 try
		 {
			 loadingDialog = new ProgressDialog(new ContextThemeWrapper(NewPaytmUPIActivity.this,
					 android.R.style.Theme_Holo_Light_Dialog));
			 loadingDialog.setMessage("Loading...");
			 loadingDialog.setTitle("");
			 loadingDialog.setCancelable(false);
			 loadingDialog.setCanceledOnTouchOutside(false);
			 loadingDialog.show();
			 JSONObject postData=new JSONObject();
			 postData.put("referer", "app-retry");
			 prefs.edit().putString("upgrade_refer", "app-retry").apply();
			 postData.put("event", prefs.getString("upgrade_event", ""));

			 postData.put("vid", "");
			 postData.put("youname", "");
			 postData.put("rid", orderJson.getString("txnid"));
			 long currTime = System.currentTimeMillis();
			 final HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);
			 TalvoMexApplication application = (TalvoMexApplication)getApplication();
			 FormPostRequest2 logoutRequest = new FormPostRequest2(new PaytmUpiListener(this, 13), new PaytmUpiListener(this, unset), params, 15);
			 application.submitRequest(logoutRequest,this);

		 }catch (Exception e) {
		 }
	}
	/**
	 * Same request body as retryPayment, but the response goes to a callback that carries the
	 * chosen app package, with different selectors and request mode.
	 */
	public final void retryUpiPaymentWithApp(String upiApp)
	{
		try
		{
			loadingDialog = new ProgressDialog(new ContextThemeWrapper(NewPaytmUPIActivity.this,
					android.R.style.Theme_Holo_Light_Dialog));
			loadingDialog.setMessage("Loading...");
			loadingDialog.setTitle("");
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			JSONObject postData=new JSONObject();
			postData.put("referer", "app-retry");
			prefs.edit().putString("upgrade_refer", "app-retry").apply();
			postData.put("event", prefs.getString("upgrade_event", ""));
			postData.put("vid", "");
			postData.put("youname", "");
			postData.put("rid", orderJson.getString("txnid"));
			long currTime = System.currentTimeMillis();
			final HashMap<String, String> params=new RequestSigner(this, 7).sign(postData, currTime);
			TalvoMexApplication application = (TalvoMexApplication)getApplication();
			FormPostRequest2 logoutRequest = new FormPostRequest2(new PaytmUpiCallback3(this, upiApp, 2), new PaytmUpiListener(this, 5), params, 8);
			application.submitRequest(logoutRequest,this);

		}catch (Exception e) {
		}
	}

	/**
	 * Posts a relogin request with the install source, the lowercased manufacturer and model (for
	 * example "Acme" and "X1" give "acmex1"), the stored login token and a VPN flag. Any
	 * exception, including a failure to build these parameters, drops the request silently.
	 */
	public final void retryWithRelogin()
	 {
		 try
		 {
			 prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			 JSONObject parameters = new JSONObject();
			 parameters.put("download_from", (new AppComponentBuilder(this)).getInstallSource());
			 parameters.put("mobileinfo", (Build.MANUFACTURER+Build.MODEL).toLowerCase());
			 parameters.put("login_token", ((TalvoMexApplication)getApplication()).getLoginToken());
			 parameters.put("logintype", "relogin");
			 String vpnStatus="Off";

			 // Any failure here, such as having no active network, leaves vpnStatus at "Off".
			 try {
				 ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				 if(cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN))
				 {
					 vpnStatus="On";
				 }
			 }catch (Exception e) {
			 }
			 parameters.put("vpn", vpnStatus);
			 long currTime = System.currentTimeMillis();
			 final HashMap<String, String> params=new RequestSigner(this, 7).sign(parameters, currTime);
			 TalvoMexApplication application=(TalvoMexApplication) getApplication();
			 FormPostRequest2 loginRequest = new FormPostRequest2(new PaytmUpiListener(this, 3), new PaytmUpiListener(this, 4),
					 params, 14, (byte) 0);
			 application.submitRequest(loginRequest,this);
		 }catch (Exception e) {
		 }
	 }

	/**
	 * Calls the application's removeFromCache with this activity after the superclass teardown.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		((TalvoMexApplication)getApplication()).removeFromCache(this);
	}
}
