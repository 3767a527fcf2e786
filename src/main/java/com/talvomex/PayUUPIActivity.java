package com.talvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ActivityTextWatcher;
import app.login.ActionClickListener;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.AppComponentBuilder;
import com.skydoves.balloon.Balloon;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qrcode.QrCodeHelper;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.DispatchTask;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.PayUpiCallback;
import app.callbacks2.UpiClickListener;
import app.callbacks2.UpiPaymentResponseListener;
import app.callbacks2.ApiRequest5;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.InsetsPaddingListener2;

import constants.AppConstants;

public class PayUUPIActivity extends Activity {

    /**
     * Zero constant used throughout as the flag value for queryIntentActivities and
     * hideSoftInputFromWindow, as a margin and as a loop start.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Shared by every method that shows a loading dialog; each new request replaces it with a
     * fresh non-cancellable dialog, so only the latest one can be reached from here.
     */
    public ProgressDialog progressDialog;
    public int status = ZERO_VALUE;
    /**
     * Index into the order's "packages" array, read from the "which" extra; Bundle.getInt gives 0
     * when that extra is absent.
     */
    public int packageIndex;
    /**
     * amount and promoCode go out as total, amount and code in both order requests; txnId is sent
     * as rid in the request built for result code 6543; requestId is the "rid" extra, or empty
     * when that extra is missing.
     */
    public String amount, promoCode, txnId, requestId, pendingText = "";
    /**
     * vpaHandles drives prefix matching of typed handles, numericHandles or alphanumericHandles
     * are offered when the typed text ends in '@', topVpaHandles builds the phone-based chips, and
     * disSummary holds the price rows of the chosen package.
     */
    public JSONArray vpaHandles, disSummary, numericHandles, alphanumericHandles, topVpaHandles;
    /**
     * Private "MyPref" preferences; several methods reload this field before reading it, while the
     * retry methods use it as left by earlier calls.
     */
    public SharedPreferences prefs;
    /**
     * Parsed from the "obj" extra; stays null when that extra is missing or unparsable.
     */
    public JSONObject orderObject;
    public Balloon balloon;

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must run first, before any window or content setup below.
        super.onCreate(savedInstanceState);
        try {
            // Portrait is locked on every API level except 26 (Android 8.0), where the requested
            // orientation is left unchanged.
            if (Build.VERSION.SDK_INT!= Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Lets AppCompat load vector drawables from resources on platforms without native
            // vector support.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            StorageManager.getDefault();
            setContentView(R.layout.old_upi_payment_new);
            // The application's initFlag picks the navigation bar style: white with dark icons
            // when set, black with light icons otherwise.
            if (((TalvoMexApplication) getApplication()).initFlag) {
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The light-navigation-bar flag only exists from API 26, so older devices get
                    // the white color alone; OR-ing keeps every other visibility flag already set.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                getWindow().setNavigationBarColor(Color.BLACK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Masking out just this one bit returns the navigation icons to light while
                    // keeping the other flags.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
                }
            }
            // The back arrow and the pay button share UpiClickListener, told apart by the integer
            // each instance gets.
            findViewById(R.id.back_arrow).setOnClickListener(new UpiClickListener(this, 1));
            // getExtras() is used without a null check; with no extras the outer catch skips all
            // remaining setup, and only the insets listener at the end still gets installed.
            packageIndex = getIntent().getExtras().getInt("which");
            amount = getIntent().getExtras().getString("amount");
            getIntent().getExtras().getString("newamt");
            promoCode = getIntent().getExtras().getString("code");
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            // hasExtra is checked first so requestId is the empty string rather than null when no
            // "rid" was passed.
            if (getIntent().hasExtra("rid")) {
                requestId = getIntent().getExtras().getString("rid");
            } else {
                requestId = "";
            }
            try {
                // If "obj" is missing or unparsable, orderObject stays null and this catch
                // swallows the error; the has() call further down then throws and the outer catch
                // skips the rest of setup.
                orderObject = new JSONObject(getIntent().getExtras().getString("obj"));
                // "vpa_handle_list" is required: if it is missing, the throw also skips txnid and
                // the summary, because they sit in the same try block.
                vpaHandles = orderObject.getJSONArray("vpa_handle_list");
                try {
                    // Both handle lists are optional and fall back to empty arrays, so
                    // showUpiSuggestions can always loop over them without a null check.
                    if (orderObject.has("numeric_handles")) {
                        numericHandles = orderObject.getJSONArray("numeric_handles");
                    } else {
                        numericHandles = new JSONArray();
                    }
                    if (orderObject.has("alphanumeric_handles")) {
                        alphanumericHandles = orderObject.getJSONArray("alphanumeric_handles");
                    } else {
                        alphanumericHandles = new JSONArray();
                    }
                } catch (Exception e) {
                    numericHandles = new JSONArray();
                    alphanumericHandles = new JSONArray();
                }
                // Stored for the request sent after result code 6543; the other requests read
                // "txnid" from orderObject again.
                txnId = orderObject.getString("txnid");
                try {
                    // A missing or out-of-range package only leaves the summary empty; setup of
                    // the app list continues.
                    showOrderSummary(orderObject.getJSONArray("packages").getJSONObject(packageIndex));
                } catch (JSONException e) {
                }
            } catch (Exception ignored) {
            }
            // An order "hide_apps" array replaces this default entirely, so the default entries
            // are no longer hidden when the order supplies its own list.
            String[] excludePackages = AppConstants.DEFAULT_HIDDEN_APPS;
            if (orderObject.has("hide_apps")) {
                excludePackages = new String[orderObject.getJSONArray("hide_apps").length()];
                for (int i = 0; i < excludePackages.length; i++) {
                    excludePackages[i] = orderObject.getJSONArray("hide_apps").getString(i);
                }
            }
            // "upi" and its "upi_intent" flag are required; if either is missing the outer catch
            // stops setup here, before the collect layout and the pay button are wired.
            if (orderObject.getJSONObject("upi").getBoolean("upi_intent")) {
                LinearLayout upiAppsList = findViewById(R.id.upi_apps_list);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction");
                intent.setData(uri);
                PackageManager packageManager = getPackageManager();
                // A flag value of 0 asks for every matching activity, not just those marked as
                // default handlers.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, ZERO_VALUE);
                List<ResolveInfo> removeAppsList = new ArrayList<>();
                // Failures while filtering leave the app list as it is
                try {
                    // The matches are only collected here and removed afterwards, so the list is
                    // never changed while it is being iterated.
                    for (Iterator<ResolveInfo> iterator = activities.iterator(); iterator.hasNext(); ) {
                        ResolveInfo ri = iterator.next();

                        // The exact-name hide list comes from the order's "hide_apps" when it is
                        // present, and it replaces AppConstants.DEFAULT_HIDDEN_APPS rather than adding to
                        // it.
                        if (Arrays.asList(excludePackages).contains(ri.activityInfo.applicationInfo.packageName)) {
                            removeAppsList.add(ri);
                            continue;
                        }
                        String currentpackage = ri.activityInfo.applicationInfo.packageName;
                        String lowerCaseAppname = currentpackage.toLowerCase();

                        // Only the official WhatsApp apps are kept
                        if (lowerCaseAppname.contains("whats")) {
                            if (!currentpackage.equals("com.whatsapp") && !currentpackage.equals("com.whatsapp.w4b")) {
                                removeAppsList.add(ri);
                            }

                        }
                    }
                    // "exclude_apps" entries match as case-insensitive substrings of the package
                    // name, unlike the exact-name hide list; for example "pay" drops any package
                    // whose name contains "pay" anywhere.
                    if (orderObject.has("exclude_apps")) {
                        String[] excludeApps = new String[orderObject.getJSONArray("exclude_apps").length()];
                        for (int i = 0; i < excludeApps.length; i++) {
                            excludeApps[i] = orderObject.getJSONArray("exclude_apps").getString(i);
                        }

                        for (ResolveInfo ri : activities) {

                            String currentpackage = ri.activityInfo.applicationInfo.packageName;
                            boolean isPresent = false;
                            for (String excludeApp : excludeApps) {
                                if (currentpackage.toLowerCase().contains(excludeApp.toLowerCase())) {
                                    isPresent = true;
                                    break;
                                }
                            }
                            if (isPresent) {
                                // An app can be collected twice, once by each filter; List.remove
                                // simply returns false for the second copy, so this does no harm.
                                removeAppsList.add(ri);
                            }
                        }
                    }
                    // Removal happens after both loops because removing inside the for-each above
                    // would throw ConcurrentModificationException.
                    for (ResolveInfo removeApp : removeAppsList) {
                        activities.remove(removeApp);
                    }
                } catch (Exception ignored) {
                }
                // The filtered apps are first put in the order given by UpiAppLabelComparator; the
                // pinning below only pulls selected apps ahead of this order.
                Collections.sort(activities, new UpiAppLabelComparator(packageManager, 10));

                // An order "top_apps" array replaces AppConstants.DEFAULT_TOP_APPS, the same way
                // "hide_apps" replaces the hidden list.
                String[] topUpiApps = AppConstants.DEFAULT_TOP_APPS;
                if (orderObject.has("top_apps")) {
                    topUpiApps = new String[orderObject.getJSONArray("top_apps").length()];
                    for (int i = 0; i < topUpiApps.length; i++) {
                        topUpiApps[i] = orderObject.getJSONArray("top_apps").getString(i);
                    }
                }
                List<ResolveInfo> resolveInfos = new ArrayList<>();
                // Pins apps in the order the top list gives, each matched by exact package name
                // and taking only the first matching entry; names with no installed match are
                // skipped. Example: sorted [A, B, C, D] with top apps [C, X, A] gives [C, A, B,
                // D].
                for (String topUpiApp : topUpiApps) {
                    for (ResolveInfo activity : activities) {
                        if (activity.activityInfo.applicationInfo.packageName.equals(topUpiApp)) {
                            resolveInfos.add(activity);
                            break;
                        }
                    }
                }
                // The remaining apps follow in comparator order; contains() keeps the pinned ones
                // from being added twice.
                for (ResolveInfo activity : activities) {
                    if (!resolveInfos.contains(activity)) {
                        resolveInfos.add(activity);
                    }
                }
                // Moves this one package to the end of the list, even if it was pinned; the break
                // right after the change stops the for-each from touching its iterator again.
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) {
                        resolveInfos.remove(resolveInfo);
                        resolveInfos.add(resolveInfo);
                        break;
                    }
                }
                // With no usable UPI app left, the app title is hidden and the prompt asks for a
                // typed UPI ID instead.
                if (resolveInfos.size() > 0) {
                    for (ResolveInfo upiapp : resolveInfos) {
                        // Inflating with a null parent leaves the row without layout params until
                        // addView supplies them.
                        View view = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
                        // Each row's listener holds its own ResolveInfo, so a tap knows which app
                        // was chosen.
                        view.setOnClickListener(new ActionClickListener(28, this, upiapp));
                        upiAppsList.addView(view);
                        // Reading the params only works after addView, which gives the row default
                        // LinearLayout params; cast before that point, they would still be null.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        // Adds 8dp above and below each row, with no side margins.
                        layoutParams.setMargins(dpToPx(ZERO_VALUE), dpToPx(8), dpToPx(ZERO_VALUE), dpToPx(8));
                        view.setLayoutParams(layoutParams);
                        try {
                            // If the icon fails to load, the row keeps whatever image the layout
                            // defines.
                            Drawable icon = upiapp.loadIcon(packageManager);
                            ((ImageView) view.findViewById(R.id.upi_icon)).setImageDrawable(icon);
                        } catch (Exception ignored) {
                        }
                        String appName = upiapp.loadLabel(packageManager).toString();
                        // A label of "gpay", in any letter case, is shown as "Google Pay".
                        if (appName.equalsIgnoreCase("gpay")) {
                            appName = "Google Pay";
                        }
                        // " UPI" is appended unless the label already contains "UPI" in capitals:
                        // "Wallet" becomes "Wallet UPI", while "BHIM UPI" stays as it is.
                        if (appName.contains("UPI")) {
                            ((TextView) view.findViewById(R.id.upi_name)).setText(appName);
                        } else {
                            ((TextView) view.findViewById(R.id.upi_name)).setText(appName + " UPI");
                        }
                    }
                } else {
                    // Same fallback text as the branch below, used when the device has apps but
                    // all of them were filtered out.
                    findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
                }
            } else {
                // upi_intent false: no app list is offered at all, only the typed-ID entry.
                findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");
            }
            // "upi_collect" alone decides whether the typed UPI ID entry is shown.
            if (orderObject.getJSONObject("upi").getBoolean("upi_collect")) {
                findViewById(R.id.other_upi_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
            }
            QrCodeHelper.register(this, new PayUpiCallback(this, 13));
            // optString returns "" for a missing key, so the phone-based handle chips appear only
            // when the order carries a non-empty phone.
            if (!orderObject.optString("phone").equals("")) {
                showTopVpaHandles();
                findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
            }
            ((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 22));
            // Wired last, so a failure anywhere earlier in setup leaves the pay button without a
            // listener.
            findViewById(R.id.make_payment_btn).setOnClickListener(new UpiClickListener(this, ZERO_VALUE));
        } catch (Exception ignored) {
        }
        // These lines sit outside the try block and run even when setup failed, so the root view
        // always gets its insets listener.
        InsetsPaddingListener2 listener = new InsetsPaddingListener2(4);
        WeakHashMap weakHashMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root), listener);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3245 carries a ready payment link: on success, it is opened in the named app, and
        // that app's result comes back under 23456.
        if (requestCode == 3245) {
            if (resultCode == RESULT_OK) {
                // Opens with the open_popup animation and no exit animation for this screen.
                Bundle animation = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, ZERO_VALUE).toBundle();
                Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getExtras().getString("final_url")));
                // setPackage limits resolution to that single package, so the link goes straight
                // to the chosen app with no chooser.
                activityIntent.setPackage(data.getExtras().getString("app_package"));
                startActivityForResult(activityIntent, 23456, animation);
            }
        } else if (requestCode == 23456) {
            // The 23456 branch ignores resultCode; every return from the UPI app shows a
            // non-cancellable dialog and sends a request carrying only the txnid.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // prefs is reloaded here so this branch works even if onCreate stopped before setting
            // it.
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("txnid", orderObject.getString("txnid"));

                // The same millisecond timestamp goes into the signature of each request; every
                // request method takes a fresh one just before signing.
                long temp_int = System.currentTimeMillis();
                HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
                // Two separate PayUpiCallback instances are passed, each with its own integer
                // code, as the first and second listener of the request.
                ApiRequest5 movieReq = new ApiRequest5(new PayUpiCallback(this, 9), new PayUpiCallback(this, 10), jsonParams);
                ((TalvoMexApplication) getApplication()).submitRequest(movieReq, this);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 6543) {
            // Result 6543 sends a request built from stored preferences when it is OK, and starts
            // an order retry for any other result.
            if (resultCode == RESULT_OK) {
                prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Missing preference values are sent as empty strings, not left out.
                    jsonObject.put("id", prefs.getString("userid", ""));
                    jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
                    jsonObject.put("event", prefs.getString("upgrade_event", ""));
                    jsonObject.put("rid", txnId);
                    long temp_int = System.currentTimeMillis();
                    HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
                    ApiRequest5 movieReq = new ApiRequest5(new PayUpiCallback(this, 0), new PayUpiCallback(this, 6), jsonParams, 16, (byte) 0);
                    ((TalvoMexApplication) getApplication()).submitRequest(movieReq, this);
                } catch (Exception ignored) {
                }
            } else {
                // The retry also rewrites the stored referer to "app-retry".
                retryOrder();
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // overridePendingTransition must follow finish() directly for the slide-out animation to
        // apply to this close.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    public final void retryOrder() {
        try {
            // The dialog appears before the payload is built; if building fails, the catch leaves
            // it showing and sends nothing.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            // Saving "app-retry" makes later order requests, which read "upgrade_refer", send that
            // referer too.
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            // vid and youname are always sent, with empty values.
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            // This request sends the order's txnid as rid, not the requestId field that the order
            // requests use.
            jsonObject.put("rid", orderObject.getString("txnid"));
            long temp_int = System.currentTimeMillis();
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            // Built with the extra arguments 18 and false; retryUpiOrder differs only in listeners
            // and in using 11.
            ApiRequest5 postRequest = new ApiRequest5(new PayUpiCallback(this, 11), new PayUpiCallback(this, 12), jsonParams, 18, false);
            ((TalvoMexApplication) getApplication()).submitRequest(postRequest, this);
        } catch (Exception ignored) {
        }
    }

    public final void sendRelogin() {
        try {
            // Builds a relogin payload from the install source, device name, stored login token
            // and VPN state.
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Manufacturer and model are joined with no separator and lowercased, so "Acme" and
            // "X1" become "acmex1".
            String mobileinfo = manufacturer + model;
            jsonObject.put("mobileinfo", mobileinfo.toLowerCase());
            jsonObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String vpnStatus = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // When there is no active network, getNetworkCapabilities returns null; the
                // resulting exception is caught and the status stays "Off".
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnStatus = "On";
                }
            } catch (Exception ignored) {
            }
            jsonObject.put("vpn", vpnStatus);
            jsonObject.put("logintype", "relogin");
            long temp_int = System.currentTimeMillis();
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            ApiRequest5 movieReq = new ApiRequest5(new PayUpiCallback(this, 2), new PayUpiCallback(this, 3), jsonParams, 17, (char) (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(movieReq, this);
        } catch (Exception ignored) {
        }
    }

    // Creates a collect order for a UPI ID typed by the user
    public final void createCollectOrder(String vpa) {
        // Unlike createIntentOrder, no loading dialog is shown before this request.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            // optBoolean sends false when the order has no "match_maker_status".
            jsonObject.put("match_maker_status", orderObject.optBoolean("match_maker_status"));
            jsonObject.put("code", promoCode);
            jsonObject.put("total", amount);
            jsonObject.put("bank", "");
            // "phone" is required here: if it is missing, getString throws and the toast below is
            // shown instead.
            jsonObject.put("mobile", orderObject.getString("phone"));
            jsonObject.put("cell", orderObject.getString("phone"));
            jsonObject.put("phone", orderObject.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
            // The typed UPI ID goes in virtual_address, and upiapp is sent as "other" further
            // down.
            jsonObject.put("virtual_address", vpa);
            jsonObject.put("pg", "payu_upi");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "payu_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", amount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            // These three package lookups throw if packageIndex is out of range. The catch then
            // shows the failure toast, and no request is sent.
            jsonObject.put("productinfo", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", orderObject.getString("txnid"));
            jsonObject.put("orderid", orderObject.getString("txnid"));
            // Math.random() is in [0, 1), so the id falls between 123456789012 and 901234567889,
            // which is always 12 digits long.
            jsonObject.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", "other");
            jsonObject.put("membership", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long temp_int = System.currentTimeMillis();
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            // Both order methods use submitRequestWithoutRetry, while the status, retry, relogin
            // and validation requests use submitRequest.
            ApiRequest5 postRequest = new ApiRequest5(new PayUpiCallback(this, 7), new PayUpiCallback(this, 8), jsonParams, 15, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(postRequest, this);
        } catch (Exception ignored) {
            // Any failure while building the payload ends here, and no request is sent.
            Toast.makeText(this, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
        }
    }

    // Creates an order to be paid through the given UPI app
    public final void createIntentOrder(String upiapp) {
        // The dialog is shown before the request is built. If building the request fails, the
        // catch dismisses the dialog and shows the failure toast.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("match_maker_status", orderObject.optBoolean("match_maker_status"));
            jsonObject.put("code", promoCode);
            jsonObject.put("total", amount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", orderObject.getString("phone"));
            jsonObject.put("cell", orderObject.getString("phone"));
            jsonObject.put("phone", orderObject.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
            // Left empty because the chosen app, not a typed UPI ID, pays this order.
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "payu_upi");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "payu_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", amount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", orderObject.getString("txnid"));
            jsonObject.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            jsonObject.put("orderid", orderObject.getString("txnid"));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", upiapp);
            jsonObject.put("support_mandate", isUpiAppInstalled(upiapp));
            // Installed PhonePe version, 0 when it is not installed
            long phonePeVersion = 0L;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo("com.phonepe.app", PackageManager.GET_ACTIVITIES);
                // getLongVersionCode exists only from API 28; older devices read the int
                // versionCode field instead.
                phonePeVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            jsonObject.put("phonepe_version", phonePeVersion);
            jsonObject.put("membership", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", orderObject.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long temp_int = System.currentTimeMillis();
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            // The first listener carries the app's package name, so the reply can be sent on to
            // that app.
            ApiRequest5 postRequest = new ApiRequest5(new UpiPaymentResponseListener(this, upiapp, 0), new PayUpiCallback(this, 1), jsonParams, 13, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(postRequest, this);
        } catch (Exception ignored) {
            // Only this method dismisses its dialog on failure; the success path leaves dismissal
            // to whoever handles the reply.
            progressDialog.dismiss();
            Toast.makeText(this, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
        }
    }

    public static int dpToPx(int dp) {
        // System resources are used so this static method needs no Context; it works only from the
        // screen's density.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // 160 is Android's baseline density, passed together with the device density and the dp
        // value.
        return ErrorReporter.dpToPx(displayMetrics.densityDpi, 160f, dp);
    }

    public final void showOrderSummary(JSONObject outerobject) {
        try {
            // If "dis_summary" is missing, the catch fires before removeAllViews, so any rows
            // already shown stay on screen.
            disSummary = outerobject.getJSONArray("dis_summary");
            LinearLayout linearLayout = findViewById(R.id.items_row_layout);
            // Clearing first means repeated calls replace the rows instead of adding more.
            linearLayout.removeAllViews();
            // optString gives "" when "upg_title" is missing, so the layout's default title is
            // then kept.
            if (!orderObject.optString("upg_title").equals("")) {
                ((TextView) findViewById(R.id.subscription_text2)).setText(orderObject.getString("upg_title"));
            }
            ((TextView) findViewById(R.id.sub_txt)).setText(outerobject.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(outerobject.getString("currency") + " " + outerobject.getString("amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(outerobject.getString("currency") + " " + outerobject.getString("dis_summary_amount"));

            // An empty summary hides the whole to-pay block.
            if (disSummary.length() > 0) {
                StorageManager.getDefault();
                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);
                for (int i = 0; i < disSummary.length(); i++) {
                    @SuppressLint("InflateParams") View items = LayoutInflater.from(this).inflate(R.layout.tax_and_fee_item_b, null);
                    JSONObject innerObject = disSummary.getJSONObject(i);
                    // Only rows marked "dotted" get the dotted background and a click listener
                    // holding that row's JSON.
                    if (innerObject.getBoolean("dotted")) {
                        items.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
                        items.setOnClickListener(new TaggedClickListener(this, innerObject, items, 20));
                    }
                    ((TextView) items.findViewById(R.id.tax_text)).setText(innerObject.getString("text"));
                    ((TextView) items.findViewById(R.id.tax_amount)).setText(innerObject.optString("prefix") + " " + outerobject.getString("currency") + " " + innerObject.getString("gst_amount"));
                    ((TextView) items.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(innerObject.getString("amt_color")));
                    linearLayout.addView(items);
                }
            } else {
                findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    public final void validateVpa(String upiId) {
        // The keyboard is closed only when some view has focus, because the window token comes
        // from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), ZERO_VALUE);
            }
        }
        // The form is swapped for the popup before the request is sent, so the popup shows while
        // validation is pending.
        findViewById(R.id.root_view).setVisibility(View.GONE);
        findViewById(R.id.upi_popup).setVisibility(View.VISIBLE);
        long temp_int = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vpa", upiId);
            jsonObject.put("type", "validateVPA");
            // The payload holds only the typed ID and the "validateVPA" type.
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            // The first listener keeps the ID that was checked, so the reply can act on that exact
            // value.
            ApiRequest5 postRequest = new ApiRequest5(new UpiPaymentResponseListener(this, upiId, 2), new PayUpiCallback(this, 5), jsonParams, 12, false);
            ((TalvoMexApplication) getApplication()).submitRequest(postRequest, this);
        } catch (Exception ignored) {
        }
    }

    public final void retryUpiOrder(String upiapp) {
        try {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Same payload, referer write and dialog handling as retryOrder; only the listeners
            // and the integer 11 differ.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            jsonObject.put("rid", orderObject.getString("txnid"));
            long temp_int = System.currentTimeMillis();
            HashMap<String, String> jsonParams = new RequestSigner(this, 7).sign(jsonObject,temp_int);
            ApiRequest5 postRequest = new ApiRequest5(new UpiPaymentResponseListener(this, upiapp, 1), new PayUpiCallback(this, 4), jsonParams, 11, false);
            ((TalvoMexApplication) getApplication()).submitRequest(postRequest, this);
        } catch (Exception ignored) {
        }
    }

    public final void showTopVpaHandles() {
        try {
            // A missing "top_vpa_handles_list" throws before removeAllViews, so existing chips are
            // kept.
            topVpaHandles = orderObject.getJSONArray("top_vpa_handles_list");
            FlowLayout mFlowLayout = findViewById(R.id.upi_suggestion_layout);
            mFlowLayout.removeAllViews();
            StorageManager.getDefault();

            for (int i = ZERO_VALUE; i < topVpaHandles.length(); i++) {
                IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                view.setLayoutParams(layoutParams);
                ((TextView) view.findViewById(R.id.upi_suggestion)).setText(orderObject.getString("phone") + topVpaHandles.getString(i));
                // The listener receives the chip's index into topVpaHandles, not its text.
                view.setOnClickListener(new PhotoAndWalletClickListener(this, i, 20));
                mFlowLayout.addView(view);
            }
        } catch (Exception ignored) {
        }
    }

    // Suggests UPI handles matching the text typed after '@'
    public static void showUpiSuggestions(PayUUPIActivity activity, String enteredText) {
        try {
            // Chips are rebuilt from scratch on every call.
            FlowLayout mFlowLayout = activity.findViewById(R.id.upi_suggestion_layout);
            mFlowLayout.removeAllViews();

            // Text whose '@' is not the last character is matched against vpaHandles, so "me@ab"
            // goes to this branch and "98765@" to the else branch. The empty string also reaches
            // the else branch, since indexOf gives -1, which equals length - 1. Text with no '@'
            // at all takes this branch, where split yields one element, so the [1] index throws
            // and the outer catch leaves the chips cleared.
            if (enteredText.indexOf('@') != enteredText.length() - 1) {
                // split uses the first '@' as a boundary, so "a@b@c" gives "b".
                String enteredHandle = enteredText.split("@")[1];
                enteredHandle = "@" + enteredHandle;
                boolean handleMatched = false;
                try {
                    // An exact match ignoring case; any lookup error leaves handleMatched false.
                    for (int j = ZERO_VALUE; j < activity.vpaHandles.length(); j++) {
                        if (activity.vpaHandles.getString(j).equalsIgnoreCase(enteredHandle)) {
                            handleMatched = true;
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
                if (handleMatched) {
                    // A complete known handle needs no suggestions
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                } else {
                    String myText = enteredText.split("@")[1];
                    StorageManager.getDefault();
                    for (int i = ZERO_VALUE; i < activity.vpaHandles.length(); i++) {
                        // Prefix match ignoring case: "me@ab" offers "@abc" and "@abd" but not
                        // "@xyz".
                        if (activity.vpaHandles.getString(i).toLowerCase().startsWith("@" + myText.toLowerCase())) {
                            // At most 7 matching handles are shown; later matches are skipped.
                            if (mFlowLayout.getChildCount() < 7) {
                                IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                                @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                                view.setLayoutParams(layoutParams);
                                ((TextView) view.findViewById(R.id.upi_suggestion)).setText(activity.vpaHandles.getString(i));
                                // The listener gets the typed text split at '@', so a tap can
                                // combine the user part with the chosen handle.
                                view.setOnClickListener(new TaggedClickListener(activity, enteredText.split("@"), view, 22));
                                mFlowLayout.addView(view);
                            }
                        }
                    }
                    // With no match, the layout is hidden rather than left empty.
                    if (mFlowLayout.getChildCount() == ZERO_VALUE) {
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    }
                }
            } else {
                JSONArray list = new JSONArray();
                // isDigitsOnly treats "" as digits, so "98765@" and a bare "@" both get the
                // numeric list, and "me@" gets the alphanumeric list.
                if (TextUtils.isDigitsOnly(enteredText.replace("@", ""))) {
                    list = activity.numericHandles;
                } else {
                    list = activity.alphanumericHandles;
                }
                StorageManager.getDefault();
                for (int i = ZERO_VALUE; i < list.length(); i++) {
                    IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                    @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                    view.setLayoutParams(layoutParams);
                    ((TextView) view.findViewById(R.id.upi_suggestion)).setText(list.getString(i));
                    // The listener gets the full typed text here, not its split parts as in the
                    // matching branch.
                    view.setOnClickListener(new TaggedClickListener(activity, enteredText, view, 21));
                    mFlowLayout.addView(view);
                }
            }
            // View.post queues the task on the UI thread, so it runs after this method returns and
            // the new chips are added.
            activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 5));
        } catch (Exception ignored) {
        }
    }

    // Whether the given package handles UPI mandate links
    public final boolean isUpiAppInstalled(String dataStr) {
        boolean isUpiAppInstalled = false;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction");
        intent.setData(uri);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, ZERO_VALUE);
        for (ResolveInfo ri : activities) {
            // An exact package-name match, and it returns false when no activity matches.
            if (ri.activityInfo.applicationInfo.packageName.equals(dataStr)) {
                isUpiAppInstalled = true;
                break;
            }
        }
        return isUpiAppInstalled;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
    }
}
