/*
 * Shows a payment summary for one package chosen from a JSON order, and lists the installed UPI
 * apps that the user can pick to pay with. onCreate reads the order and the other launch extras
 * into fields, fills the summary through showSummary, and builds one row per app after filtering
 * and ordering them with server-given lists. Tapping a row hands control to a listener that can
 * call createOrder, which signs and submits an order request using those same fields. When a
 * result arrives with request code 23456, sendOfflineUpiResponse reports it. retryPayment and
 * sendReloginRequest build further signed requests in the same way.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;

import app.login.ActionClickListener;

import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.Balloon;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.ApiRequest2;
import app.callbacks2.ClickRouter;
import app.callbacks2.DirectUpiCallback;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpiAppLabelComparator;

import constants.AppConstants;

/**
 * Order, amount, code and package index are read from the launching intent in onCreate. They are
 * read again later by createOrder, retryPayment and sendOfflineUpiResponse, so those methods
 * depend on onCreate having parsed orderData.
 */
public class DirectUPIActivity extends Activity
{
    public static final int UNSET_FLAG = 0;

    public JSONObject orderData;
    public String requestId, amount, code;
    /**
     * Index into the order's "packages" array, taken from the "which" extra; showSummary's input
     * and createOrder's product fields both come from this entry.
     */
    public int packageIndex;

    public JSONArray summaryItems;

    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public boolean isProcessing;
    /**
     * resultTime is stamped when a UPI result returns; waitTime comes from the order's
     * upi.wait_time.
     */
    public long resultTime, waitTime;

    public Balloon balloon;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try 
        {
            // A fixed portrait orientation is requested on every release except Android 8.0 (API
            // 26).
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) 
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
            StorageManager.getDefault();
            setContentView(R.layout.old_upi_payment_new);

            TalvoMexApplication app = (TalvoMexApplication) getApplication();
            // The application's initFlag picks a white or a black navigation bar. On API 26+ the
            // light-bar flag is set or cleared to match, using OR and AND-NOT so that other
            // visibility flags are kept.
            if (app.initFlag)
            {
                getWindow().setNavigationBarColor(0xffffffff);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            else
            {
                getWindow().setNavigationBarColor(0xff000000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }

            findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
            findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 9));
            packageIndex = getIntent().getExtras().getInt("which");
            amount = getIntent().getExtras().getString("amount");
            getIntent().getExtras().getString("newamt");
            code = getIntent().getExtras().getString("code");

            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            
            // Missing "rid" becomes an empty string rather than null, so createOrder always sends
            // a string.
            if (getIntent().hasExtra("rid")) {
                requestId = getIntent().getExtras().getString("rid");
            } else {
                requestId = "";
            }

            try 
            {
                orderData = new JSONObject(getIntent().getExtras().getString("obj"));

                // A bad package entry only skips the summary; wait_time is still read after this
                // inner catch.
                try 
                {
                    showSummary(orderData.getJSONArray("packages").getJSONObject(packageIndex));
                } 
                catch (JSONException e) 
                {
                }
                waitTime = orderData.getJSONObject("upi").getInt("wait_time");
            } 
            catch (Exception ex) 
            {
            }

            // A "hide_apps" array in the order replaces the default hidden list entirely rather
            // than adding to it; an empty array hides nothing by exact name.
            String[] neg = AppConstants.DEFAULT_HIDDEN_APPS;
            if (orderData.has("hide_apps")) 
            {
                neg = new String[orderData.getJSONArray("hide_apps").length()];
                for (int ii = 0; ii < neg.length; ii++) 
                {
                    neg[ii] = orderData.getJSONArray("hide_apps").getString(ii);
                }
            }

            // "top_apps" likewise replaces the default priority order when present.
            String[] topApps = AppConstants.DEFAULT_TOP_APPS;
            if (orderData.has("top_apps")) 
            {
                topApps = new String[orderData.getJSONArray("top_apps").length()];
                for (int ii = 0; ii < topApps.length; ii++) 
                {
                    topApps[ii] = orderData.getJSONArray("top_apps").getString(ii);
                }
            }

            LinearLayout upiAppsList = findViewById(R.id.upi_apps_list);

            Intent upiIntent = new Intent();
            upiIntent.setAction(Intent.ACTION_VIEW);
            upiIntent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> appList = packageManager.queryIntentActivities(upiIntent, 0);
            
            try 
            {
                // Apps to drop from the list: hidden ones, WhatsApp clones and excluded names
                ArrayList<ResolveInfo> arrayList = new ArrayList<ResolveInfo>();
                
                try 
                {
                    // A package is marked for removal if it is exactly in the hidden list, or if
                    // its lowercased name contains "whats" and it is not one of the two exact
                    // package names kept.
                    for (ResolveInfo resolveInfo : appList) 
                    {
                        if (Arrays.asList(neg).contains(resolveInfo.activityInfo.applicationInfo.packageName)) 
                        {
                            arrayList.add(resolveInfo);
                        }
                        else if (resolveInfo.activityInfo.applicationInfo.packageName.toLowerCase().contains("whats") && !resolveInfo.activityInfo.applicationInfo.packageName.equals("com.whatsapp") && !resolveInfo.activityInfo.applicationInfo.packageName.equals("com.whatsapp.w4b"))
                        {
                            arrayList.add(resolveInfo);
                        }
                    }

                    // Exclusion names match case-insensitively as substrings. For example, "pay"
                    // would drop every package whose name contains "pay".
                    if(orderData.has("exclude_apps"))
                    {
                        String[] excludeNames = new String[orderData.getJSONArray("exclude_apps").length()];
                        for (int ii = 0; ii < excludeNames.length; ii++) 
                        {
                            excludeNames[ii] = orderData.getJSONArray("exclude_apps").getString(ii);
                        }
                        
                        for(ResolveInfo app2 : appList)
                        {
                            boolean shouldExclude = false;
                            for(String name : excludeNames)
                            {
                                if(app2.activityInfo.applicationInfo.packageName.toLowerCase().contains(name.toLowerCase()))
                                {
                                    shouldExclude = true;
                                    break;
                                }
                            }
                            if(shouldExclude)
                            {
                                arrayList.add(app2);
                            }
                        }
                    }

                    // Removal happens after all marking is done, so appList is not changed while
                    // it is being iterated. A package marked twice is removed once; the second
                    // remove finds nothing.
                    for (ResolveInfo info : arrayList) 
                    {
                        appList.remove(info);
                    }
                } catch (Exception e) {
                }

                // The order set here decides where every app not named in topApps is placed.
                Collections.sort(appList, new UpiAppLabelComparator(packageManager, 0));

                ArrayList<ResolveInfo> finalList = new ArrayList<ResolveInfo>();
                // Apps listed in topApps come first, in topApps order. The break keeps at most one
                // entry per listed package, and listed names that are not installed are skipped.
                for (String packageName : topApps) 
                {
                    for (ResolveInfo upiApp : appList) 
                    {
                        if (upiApp.activityInfo.applicationInfo.packageName.equals(packageName)) 
                        {
                            finalList.add(upiApp);
                            break;
                        }
                    }
                }

                // The remaining apps follow in sorted order; contains prevents the top apps from
                // being added twice.
                for (ResolveInfo upiApp : appList) 
                {
                    if (!finalList.contains(upiApp)) 
                    {
                        finalList.add(upiApp);
                    }
                }

                // One fixed package is moved to the end of the list. The break is required because
                // changing the list inside a for-each would throw ConcurrentModificationException
                // on the next step.
                for (ResolveInfo resolveInfo : finalList) 
                {
                    if (resolveInfo.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) 
                    {
                        finalList.remove(resolveInfo);
                        finalList.add(resolveInfo);
                        break;
                    }
                }

                if (finalList.size() > 0) {
                    for (final ResolveInfo resolveInfo : finalList) {
                        // Each row is inflated without a parent, so it has no layout params until
                        // addView supplies LinearLayout defaults. getLayoutParams must therefore
                        // come after addView, or it would return null.
                        View view = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
                        view.setOnClickListener(new ActionClickListener(13, this, resolveInfo));
                        upiAppsList.addView(view);
                        LinearLayout.LayoutParams rel_rel = (LinearLayout.LayoutParams) view.getLayoutParams();
                        // Gives each row 8dp of space above and below.
                        rel_rel.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));
                        view.setLayoutParams(rel_rel);

                        try 
                        {
                            ((ImageView) view.findViewById(R.id.upi_icon)).setImageDrawable(resolveInfo.loadIcon(packageManager));
                        } 
                        catch (Exception ex) 
                        {
                        }

                        // A label equal to "gpay" in any letter case is replaced with a fuller
                        // display name before the suffix rule below is applied.
                        String appName = resolveInfo.loadLabel(packageManager).toString();
                        if (appName.equalsIgnoreCase("gpay")) 
                        {
                            appName = "Google Pay";
                        }

                        // " UPI" is appended unless the label already contains "UPI", with case
                        // counted. For example, "Pay" becomes "Pay UPI", while "Foo UPI" is left
                        // unchanged.
                        if (appName.contains("UPI")) 
                        {
                            ((TextView) view.findViewById(R.id.upi_name)).setText(appName);
                        } 
                        else 
                        {
                            ((TextView) view.findViewById(R.id.upi_name)).setText(appName + " UPI");
                        }
                    }
                }
            } 
            catch (Exception ex) 
            {
            }
        } catch (Exception ex) {
        }

        // This sits outside the try, so the insets listener is attached even if the setup above
        // threw.
        View rootView = findViewById(R.id.root);
        InsetsListener insetsListener = new InsetsListener(9);
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    /**
     * The parameter is one package entry and it shadows the orderData field. upg_title is read
     * from the whole order through this.orderData, while header, amounts, currency and rows come
     * from the package.
     */
    public final void showSummary(JSONObject orderData) 
    {
        try 
        {
            summaryItems = orderData.getJSONArray("dis_summary");

            LinearLayout upiAppsList = findViewById(R.id.items_row_layout);
            // Clearing the container first means a second call replaces the rows instead of adding
            // more.
            upiAppsList.removeAllViews();

            if ((!this.orderData.optString("upg_title").equals(""))) 
            {
                ((TextView) findViewById(R.id.subscription_text2)).setText(this.orderData.getString("upg_title"));
            }

            ((TextView) findViewById(R.id.sub_txt)).setText(orderData.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(orderData.getString("currency") + " " + orderData.getString("amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(orderData.getString("currency") + " " + orderData.getString("dis_summary_amount"));
            // An empty dis_summary hides the to-pay section. Any missing key or bad value aborts
            // the rest silently, and rows already added stay.
            if (summaryItems.length() > 0) 
            {
                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);

                for (int i = 0; i < summaryItems.length(); i++) 
                {
                    StorageManager.getDefault();
                    final View view = LayoutInflater.from(this).inflate(R.layout.tax_and_fee_item_b, null);
                    final JSONObject jsonObject = summaryItems.getJSONObject(i);
                    // Only rows marked dotted get the dotted background and a click listener; the
                    // others are not clickable.
                    if (jsonObject.getBoolean("dotted")) 
                    {
                        view.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
                        view.setOnClickListener(new TaggedClickListener(this, jsonObject, view, 2));
                    }

                    ((TextView) view.findViewById(R.id.tax_text)).setText(jsonObject.getString("text"));
                    ((TextView) view.findViewById(R.id.tax_amount)).setText(jsonObject.optString("prefix") + " " + orderData.getString("currency") + " " + jsonObject.getString("gst_amount"));
                    ((TextView) view.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(jsonObject.getString("amt_color")));
                    // Color.parseColor throws on an unknown color string. That throw happens
                    // before addView, so the current row and all later rows are dropped.
                    upiAppsList.addView(view);
                }
            } 
            else 
            {
                findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
            }
        } 
        catch (Exception ex) 
        {
        }
    }

    /**
     * Reports the UPI outcome for the order's txnid, using identifiers stored in preferences; any
     * missing preference is sent as "". The referer sent here is whatever retryPayment or earlier
     * code last stored under upgrade_refer.
     */
    public final void sendOfflineUpiResponse() 
    {
        try 
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", prefs.getString("userid", ""));
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("rid", orderData.getString("txnid"));
            jsonObject.put("type", "offlineUPIResponseAndroid");

            long currentTimeMillis = System.currentTimeMillis();
            // The payload is signed together with the current time, and the resulting map is what
            // gets submitted.
            HashMap cvf = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);

            // Callback codes 3 and 4 and request kind 15 set this request apart from the others
            // built in this class.
            ApiRequest2 request = new ApiRequest2(new DirectUpiCallback(this, 3), new DirectUpiCallback(this, 4), cvf, 15, 0);

            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } 
        catch (Exception ex) 
        {
        }
    }

    /**
     * The dialog is non-cancelable so the user cannot dismiss it while the request is pending.
     * This method only dismisses it when building the request fails; otherwise it stays showing.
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

            JSONObject parametersObject = new JSONObject();
            parametersObject.put("referer", "app-retry");
            // "app-retry" is also saved to preferences, so a later sendOfflineUpiResponse sends it
            // as its referer.
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            parametersObject.put("event", prefs.getString("upgrade_event", ""));
            parametersObject.put("vid", "");
            parametersObject.put("youname", "");
            parametersObject.put("rid", orderData.getString("txnid"));

            long currentTimeMillis = System.currentTimeMillis();
            HashMap cvf = new RequestSigner(this, 7).sign(parametersObject, currentTimeMillis);

            ApiRequest2 request = new ApiRequest2(new DirectUpiCallback(this, 5), new DirectUpiCallback(this, 6), cvf, 17, 0);

            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } 
        catch (Exception ex) 
        {
            // show() is inside the try, so the dialog may not exist or may not be showing when
            // something throws; both are checked before dismissing.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 23456 are handled: the return time is recorded and then
        // reported to the server.
        if (requestCode == 23456) 
        {
            resultTime = System.currentTimeMillis();
            sendOfflineUpiResponse();
        }
    }

    public final void sendReloginRequest() 
    {
        try 
        {
            // Preferences are loaded again here, so this method does not need onCreate to have set
            // prefs.
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            JSONObject cv = new JSONObject();
            cv.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // The manufacturer and model are joined with no separator and lowercased, so "Maker"
            // and "M1" become "makerm1".
            cv.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            cv.put("logintype", "relogin");
            cv.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());

            String vpnStatus = "Off";
            // With no active network, getNetworkCapabilities returns null and hasTransport throws.
            // The catch then leaves the status as "Off", as it does for any other failure.
            try 
            {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkCapabilities cc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (cc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) 
                {
                    vpnStatus = "On";
                }
            } 
            catch (Exception ex) 
            {
            }
            cv.put("vpn", vpnStatus);

            long currentTimeMillis = System.currentTimeMillis();
            HashMap cvf = new RequestSigner(this, 7).sign(cv, currentTimeMillis);

            // Unlike the other requests, this one is built with four arguments and has no trailing
            // 0.
            ApiRequest2 request = new ApiRequest2(new DirectUpiCallback(this, 0), new DirectUpiCallback(this, 1), cvf, 16);

            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } 
        catch (Exception ex) 
        {
        }
    }

    /**
     * Uses the system display density instead of the activity's resources, so it can be called
     * statically. It passes 160 as the baseline density.
     */
    public static int dpToPx(int dp) 
    {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp);
    }

    @Override
    public final void onBackPressed() 
    {
        // Back is ignored while isProcessing is true. Otherwise the activity finishes with a
        // slide-out animation.
        if (!isProcessing) 
        {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public final void onDestroy() 
    {
        super.onDestroy();
        TalvoMexApplication app = (TalvoMexApplication) getApplication();
        // Unregisters this activity from the application's cache so it is not held after
        // destruction.
        app.removeFromCache(this);
    }

    public final boolean supportsMandate(String appName) 
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) 
        {
            if (info.activityInfo.applicationInfo.packageName.equals(appName)) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is shown before the try; if building the request throws, the dialog is
     * dismissed in the catch.
     */
    public final void createOrder(final String upiApp) 
    {
        // Preferences are reloaded after the dialog is shown, so a missing prefs field from
        // onCreate does not matter here.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try 
        {
            JSONObject parametersObject = new JSONObject();
            parametersObject.put("referer", prefs.getString("upgrade_refer", ""));
            parametersObject.put("event", prefs.getString("upgrade_event", ""));
            parametersObject.put("email", prefs.getString("emailid", ""));
            parametersObject.put("code_status", prefs.getInt("code_status", 0));
            parametersObject.put("type", "createorder");

            // Holds the version code of one fixed package, or 0 when it is not installed. API 28+
            // uses the long version code and older releases use the deprecated int field.
            long version_code = 0;
            try 
            {
                PackageInfo info = getPackageManager().getPackageInfo("com.phonepe.app", PackageManager.GET_ACTIVITIES);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 
                {
                    version_code = info.getLongVersionCode();
                } 
                else 
                {
                    version_code = info.versionCode;
                }
            } 
            catch (PackageManager.NameNotFoundException e) 
            {
            }

            parametersObject.put("phonepe_version", version_code);
            parametersObject.put("match_maker_status", orderData.optBoolean("match_maker_status"));

            parametersObject.put("code", code);
            parametersObject.put("total", amount);

            parametersObject.put("bank", "");
            // The same phone value fills mobile, cell and phone; a missing "phone" key throws and
            // cancels the request.
            parametersObject.put("mobile", orderData.getString("phone"));

            parametersObject.put("cell", orderData.getString("phone"));
            parametersObject.put("phone", orderData.getString("phone"));

            parametersObject.put("gateway", "direct_upi");
            parametersObject.put("virtual_address", "");
            parametersObject.put("pg", "direct_upi");
            parametersObject.put("uname", prefs.getString("username", ""));
            parametersObject.put("bank_value", "");

            parametersObject.put("payment_type", "direct_upi");
            parametersObject.put("ccnum", "");
            parametersObject.put("ccname", "");
            parametersObject.put("ccvv", "");
            parametersObject.put("ccexpmon", "");
            parametersObject.put("ccexpyr", "");

            parametersObject.put("firstname", prefs.getString("username", ""));
            parametersObject.put("amount", amount);
            parametersObject.put("pay", "Direct UPI");
            parametersObject.put("surl", "");
            parametersObject.put("furl", "");

            // productinfo and membership carry the same package name. An out-of-range packageIndex
            // throws JSONException and no request is sent.
            parametersObject.put("productinfo", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            parametersObject.put("bankcode", "");
            parametersObject.put("key", "");
            parametersObject.put("txnid", orderData.getString("txnid"));
            // Yields a 12-digit number in [123456789012, 901234567890). For example, a random
            // value of 0.5 gives 388888889439 + 123456789012 = 512345678451.
            parametersObject.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            parametersObject.put("orderid", orderData.getString("txnid"));
            parametersObject.put("mid", "");
            parametersObject.put("rid", requestId);
            parametersObject.put("redirecturl", "");

            parametersObject.put("upiapp", upiApp);
            parametersObject.put("support_mandate", supportsMandate(upiApp));
            parametersObject.put("membership", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            parametersObject.put("membership_type", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long currentTimeMillis = System.currentTimeMillis();
            HashMap cvf = new RequestSigner(this, 7).sign(parametersObject, currentTimeMillis);

            // The success side goes to ResponseDispatcher with the chosen app, and this request is
            // submitted without automatic retry, unlike the other requests in this class.
            ApiRequest2 request = new ApiRequest2(new ResponseDispatcher(5, this, upiApp), new DirectUpiCallback(this, 2), cvf, 14, 0);

            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, this);
        } 
        catch (JSONException jSONException) 
        {
            progressDialog.dismiss();
        }
        catch (Exception ex)
        {
            progressDialog.dismiss();
        }
    }
}
