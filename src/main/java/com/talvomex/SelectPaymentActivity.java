/*
 * Runs the payment-method screen for one membership package. onCreate parses the JSON in the "obj"
 * extra into paymentData, picks a layout, and shows or hides card, netbanking, wallet, Google
 * Play, UPI and QR options from its flags and from the UPI apps installed on the device. User
 * choices arrive through listener classes built with this activity and a variant number, and end
 * in the public methods here. Those methods either send a signed request (RequestSigner plus a
 * timestamp) through the application object with a success and an error callback, or launch a
 * gateway activity that carries the payment state as extras. Results from launched screens come
 * back through onActivityResult, which routes each request code to order creation, status checks
 * or retries. Orders read payableAmount, which only showDisSummary sets.
 */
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
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import dialogs.ImagePickerDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.AppComponentBuilder;
import com.skydoves.balloon.Balloon;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ApiRequest3;
import app.callbacks2.DispatchTask;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.SearchTextWatcher;
import app.callbacks2.CardButtonListener;
import app.callbacks2.PaymentClickListener2;
import app.callbacks2.PaymentCallbacks;
import app.callbacks2.SelectPaymentCallback;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.PaymentOptionClickListener3;
import app.callbacks2.Priority2;
import app.callbacks2.SelectPaymentCountDownTimer;
import app.callbacks2.PaymentResultReceiver2;
import app.callbacks2.UpiClickHandler2;
import app.callbacks2.DispatchingClickListener;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.InsetPaddingListener;

import app.handler.ActionHandler;

import constants.AppConstants;

/**
 * State is kept in public fields, and methods are public, so code that holds the activity can
 * reach it. The static populateUpiSuggestions is one case: it takes the activity as a parameter
 * and reads its handle arrays.
 */
public class SelectPaymentActivity extends Activity {
    public static final int NONE = 0;
    public String googleProductId;
    /**
     * Parsed from the "obj" extra in onCreate; if parsing fails it is an empty object. The coupon
     * result branch of onActivityResult writes new dis_summary values back into the package entry.
     * The string form of this object is passed on as "obj" to every gateway activity started here.
     */
    public JSONObject paymentData;
    /**
     * Assigned to the "MyPref" preferences as the first step of onCreate's main try block, and
     * assigned again by most request builders. retryPaymentRequest, retryUpgradeWithStatus and
     * sendOfflineUpiResponse read it without assigning it, so they depend on onCreate having
     * reached that step.
     */
    public SharedPreferences prefs;
    /**
     * Holds the latest non-cancellable "Loading..." dialog. Each new dialog replaces the
     * reference. onDestroy dismisses only the one held last, inside a try, because the field is
     * null when no dialog was ever shown.
     */
    public ProgressDialog loadingDialog;
    /**
     * Among the methods shown, only the coupon result branch (request code 2222) sets this. Every
     * createorder payload sends it as "code", and it is passed to the gateway activities, so it is
     * null in those payloads until a coupon result arrives.
     */
    public String couponCode;
    /**
     * Empty until updateQrCode stores a coupon-adjusted link. While it is non-empty,
     * setupQrSection uses it instead of the package's own "qr_link".
     */
    public String qrLink = "";
    /**
     * Stored together with qrLink by updateQrCode. A null amount is stored as empty text, so
     * displayQrCode falls back to the package amount.
     */
    public String qrAmountSummary = "";
    /**
     * Taken from the "rid" extra, or empty when that extra is absent. A non-empty value hides the
     * coupon controls and makes onCreate summarise package 0 rather than packageIndex. Every order
     * payload sends it as "rid".
     */
    public String requestId;
    /**
     * Set by showDisSummary from the package's "dis_summary" array. The UPI and collect launchers
     * serialise it with toString, so they throw while it is still null.
     */
    public JSONArray disSummaryArray;
    /**
     * Index into paymentData's "packages" array, read from the "which" extra. Every payload reads
     * package, membership_type or amount at this index, so it must stay within the array.
     */
    public int packageIndex;
    public ArrayList<View> testimonialViews;
    public CirclePageIndicator testimonialIndicator;
    public ViewPager testimonialPager;
    /**
     * While true, onBackPressed keeps the user on this screen and shows a toast instead of
     * finishing.
     */
    public boolean isPaymentProcessing = false;
    public boolean isCouponApplied = false;
    public Balloon couponBalloon;
    public String pendingMessage;
    public String pendingStatus;
    /**
     * Read from the "coupon_timer" extra and multiplied by 1000 when the countdown is built, so
     * the extra is in seconds. For example, 120 gives a 120000 ms countdown.
     */
    public long couponTimerMillis;
    public int retryCount;
    public BillingClient billingClient;
    public ImagePickerDialog permissionHelper;
    /**
     * Empty until the coupon result supplies "new_amount". It is passed as "newamt" to the UPI and
     * collect activities.
     */
    public String newAmount = "";
    /**
     * Copied from the package's "dis_summary_amount" at the end of showDisSummary. Orders send it
     * as both "total" and "amount". It changes whenever a coupon result runs showDisSummary again.
     */
    public String payableAmount;
    /**
     * Read from upi.wait_time only when the gateway type is "direct"; for any other gateway it
     * stays 0.
     */
    public int directUpiWaitTime;
    /**
     * Stamped with the current time when request code 23458 returns, just before the offline UPI
     * response is sent.
     */
    public long lastPaymentAttemptTime;
    /**
     * Number of UPI-capable apps left after setupUpiAppIcons drops hidden and excluded packages.
     * onCreate shows "Other UPI Apps" only when this count exceeds 5.
     */
    public int otherUpiAppCount;
    /**
     * Read from the "auto_coupon_code" extra. When it is non-empty, onCreate passes it to
     * applyDiscountCode near the end of setup, after billing has been started.
     */
    public String autoCouponCode = "";
    /**
     * Set true when setupQrSection decides to show the QR block, or when displayQrCode draws a
     * code. applyDiscountCode reports it as "qr_status", and updateQrCode ignores new links while
     * it is false.
     */
    public boolean isQrShown = false;
    /**
     * Full list of "@" handles from "vpa_handle_list". populateUpiSuggestions matches typed
     * suffixes against it. It stays null if onCreate cannot read the key or the extra.
     */
    public JSONArray vpaHandles;
    /**
     * Offered when the text before a trailing "@" is all digits. This array and the alphanumeric
     * one are set to empty arrays when their keys are absent or the handle list cannot be read.
     */
    public JSONArray numericHandles;
    public JSONArray alphanumericHandles;
    /**
     * Read by loadTopVpaSuggestions; each entry is appended to the user's phone number to form a
     * suggested address.
     */
    public JSONArray topVpaHandles;
    /**
     * When true, onBackPressed returns at once, with no toast and no navigation.
     */
    public boolean isBackBlocked;
    /**
     * True only when checkout_rb_abtest is 1, since optInt returns 0 for a missing key. It selects
     * the alternate layout and the card_shadout container ids used to toggle payment methods.
     */
    public boolean isNewRbLayout;
    /**
     * This map and purchasedProductsMap are created empty in onCreate right before the billing
     * connection is started.
     */
    public HashMap productDetailsMap;
    public HashMap purchasedProductsMap;
    /**
     * appReceiver listens for the "com.talvomex" action and paymentUpdateReceiver for
     * "update_payment". Both are registered as not exported in onCreate and unregistered in
     * onDestroy, so the two calls must stay paired. The second constructor argument selects each
     * receiver's variant.
     */
    public final PaymentResultReceiver2 appReceiver = new PaymentResultReceiver2(this, 0);
    public final PaymentResultReceiver2 paymentUpdateReceiver = new PaymentResultReceiver2(this, 1);

    /**
     * Takes a package name. Returns true when its lowercase form contains "whats" and it is
     * neither "com.whatsapp" nor "com.whatsapp.w4b". For example, "com.example.whatsclone" gives
     * true and "com.whatsapp" gives false. The equality checks are case-sensitive, so
     * "COM.WHATSAPP" also gives true. The fill loops use this to skip such packages.
     */
    public static boolean isWhatsAppClone(String app) {
        return (app.toLowerCase().contains("whats") && !app.equals("com.whatsapp") && !app.equals("com.whatsapp.w4b"));
    }

    /**
     * Linear scan of the resolved activities by package name. Several methods use it to keep a
     * preferred package only when it is still in the filtered list.
     */
    public static boolean containsPackage(String pkg, List<ResolveInfo> apps) {
        for (ResolveInfo info : apps) { if (info.activityInfo.applicationInfo.packageName.equals(pkg)) return true; }
        return false;
    }

    /**
     * Rebuilds the UPI handle chips under the address box from the typed text. If "@" is the last
     * character, it offers every numeric or alphanumeric handle. Otherwise it matches the typed
     * suffix against vpaHandles, up to seven chips, and hides the row when the suffix already
     * equals a known handle or nothing matches. Any exception leaves the row cleared but otherwise
     * unchanged.
     */
    public static void populateUpiSuggestions(SelectPaymentActivity activity, String input) {
        try {
            FlowLayout layout = (FlowLayout) activity.findViewById(R.id.upi_suggestion_layout);
            layout.removeAllViews();
            int atIndex = input.indexOf('@');
            int atEnd = input.length() - 1;
            // True when the only "@" is the last character. For example, "12345@" has index 5 and
            // length minus one 5. An empty input also matches, since -1 equals -1, and then digit
            // test treats the empty text as all digits.
            if (atIndex == atEnd) {
                JSONArray handles = new JSONArray();
                // For "12345@" the text without "@" is all digits, so numericHandles are listed.
                // For "ab@" the alphanumeric list is used. Each chip's handler gets the full input
                // with variant 6.
                if (TextUtils.isDigitsOnly(input.replace("@",""))) {
                    handles = activity.numericHandles;
                }
                else {
                    handles = activity.alphanumericHandles;
                }
                StorageManager.getDefault();
                for (int i=0;i<handles.length();i++) {
                    IndexedLayoutParams params = new IndexedLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    View child = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                    child.setLayoutParams(params);
                    TextView upiTxt = (TextView) child.findViewById(R.id.upi_suggestion);
                    upiTxt.setText(handles.getString(i));
                    child.setOnClickListener(new UpiClickHandler2(activity, input, child, 6));
                    layout.addView(child);
                }
            } else {
                // With "name@ok", the text splits into ["name", "ok"] and the typed handle is
                // "@ok". Text with no "@" has no second part, so atParts[1] throws and the outer
                // catch leaves the row empty.
                String[] atParts = input.split("@");
                String atHandle = "@"+atParts[1];
                boolean isExist = false;
                // Looks for an exact, case-insensitive match. A JSON read error stops the scan and
                // counts as no match.
                for (int i=0;i<activity.vpaHandles.length();i++) {
                    try {
                        if (activity.vpaHandles.getString(i).equalsIgnoreCase(atHandle)) {
                            isExist = true;
                            break;
                        }
                    } catch (JSONException e) {
                        break;
                    }
                }
                // An exact match means the address is complete, so the suggestion row is hidden
                // rather than refilled.
                if (isExist) {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                } else {
                    StorageManager.getDefault();
                    // Keeps handles whose lowercase form starts with the typed suffix. For
                    // example, "@ok" keeps "@okbank" and also "@OK" itself. Only the first seven
                    // matches get chips.
                    for (int i = 0; i < activity.vpaHandles.length(); i++) {
                        if (activity.vpaHandles.getString(i).toLowerCase().startsWith("@" + atParts[1].toLowerCase())) {
                            if (layout.getChildCount() < 7) {
                                IndexedLayoutParams params = new IndexedLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View child = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                                child.setLayoutParams(params);
                                TextView upiTxt = (TextView) child.findViewById(R.id.upi_suggestion);
                                upiTxt.setText(activity.vpaHandles.getString(i));
                                child.setOnClickListener(new UpiClickHandler2(activity, atParts, child, 7));
                                layout.addView(child);
                            }
                        }
                    }
                    // Hides the row when no handle matched, so an empty bar is never left on
                    // screen.
                    if (layout.getChildCount() == 0) {
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Builds the relogin payload from the install source, device name, stored login token and VPN
     * state. It signs the payload with the current time and submits it through the application
     * with callback variants 2 and 3. Any exception drops the request silently.
     */
    public final void sendReloginRequest() {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            AppComponentBuilder referrerStore = new AppComponentBuilder(this);
            String installSource = referrerStore.getInstallSource();
            params.put("download_from", installSource);
            // Device name is manufacturer and model joined without a space and lowercased. For
            // example, "Acme" and "X1" give "acmex1".
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            params.put("login_token", appSingleton.getLoginToken());
            // Defaults to "Off". Only an active network that reports a VPN transport turns it
            // "On". A missing network makes the capabilities lookup throw, and the catch keeps
            // "Off".
            String vpnStatus = "Off";
            try {
                ConnectivityManager networkMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNet = networkMgr.getActiveNetwork();
                NetworkCapabilities caps = networkMgr.getNetworkCapabilities(activeNet);
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) vpnStatus = "On";
            } catch (Exception ignored) {}
            params.put("vpn", vpnStatus);
            params.put("logintype", "relogin");
            long timestamp = System.currentTimeMillis();
            // The signer receives the same timestamp that is passed in, and its result map is what
            // the request carries; the JSONObject itself is not sent.
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 reloginRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 2),
                    new PaymentCallbacks(this, 3),
                    signedParams, 14);
            appSingleton.submitRequest(reloginRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Asks the server to retry the current transaction, identified by paymentData's "txnid". The
     * preferences write comes first, so "upgrade_refer" stays "app-retry" for later payloads that
     * read it. This runs when gateway screens return a non-OK result.
     */
    public final void retryPaymentRequest() {
        try {
            JSONObject params = new JSONObject();
            params.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("vid", "");
            params.put("youname", "");
            params.put("rid", paymentData.getString("txnid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 retryRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 19),
                    new PaymentCallbacks(this, 20),
                    signedParams, 17, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(retryRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same payload as retryPaymentRequest, but the success callback is built with the status
     * string passed in, so that handler can act on it.
     */
    public final void retryUpgradeWithStatus(String status) {
        try {
            JSONObject params = new JSONObject();
            params.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer", "app-retry").apply();
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("vid", "");
            params.put("youname", "");
            params.put("rid", paymentData.getString("txnid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 retryRequest = new ApiRequest3(
                    new SelectPaymentCallback(this, status, 4),
                    new PaymentCallbacks(this, 25),
                    signedParams, 18, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(retryRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Routes a chosen UPI app to the order builder for the configured gateway, matched without
     * regard to case. Values other than "paytm" or "payu" fall to the direct builder. If "upi" or
     * "gateway_type" is missing, the exception is swallowed and nothing happens.
     */
    public final void startUpiAppPayment(String upiApp) {
        try {
            if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                createPaytmUpiOrder(payableAmount, upiApp);
                return;
            }
            if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                createPayuUpiOrder(payableAmount, upiApp);
                return;
            }
            createDirectUpiOrder(payableAmount, upiApp);
        } catch (Exception ignored) {}
    }

    /**
     * Sends a discount request for the given code with the package name, membership type and
     * amount at packageIndex. It also sends whether the QR section is shown. The success callback
     * receives the code, so the handler knows which code was checked.
     */
    public final void applyDiscountCode(String code) {
        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            JSONObject params = new JSONObject();
            params.put("code", code);
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            params.put("credit", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
            params.put("qr_status", isQrShown);
            params.put("type", "discount");
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 discountRequest = new ApiRequest3(
                    new SelectPaymentCallback(this, code, 2),
                    new PaymentCallbacks(this, 18),
                    signedParams, 5, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(discountRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Fills up to five UPI app slots, or ten when intent_new_design is set, from apps that can
     * handle a sample UPI pay link. It first drops hidden and excluded packages. It then takes
     * preferred packages in listed order and tops up from the remaining apps sorted by
     * UpiAppLabelComparator, skipping WhatsApp-like packages. It also records otherUpiAppCount.
     * The list is rebuilt here rather than shared with onCreate, so exclude_apps applies only in
     * this method and getTopUpiApps.
     */
    public final void setupUpiAppIcons() {
        try {
            if (paymentData.optString("upi_tag").equals("")) {
                findViewById(R.id.upi_tag_layout).setVisibility(View.GONE);
            } else {
                TextView upiTagView = (TextView) findViewById(R.id.upi_tag);
                upiTagView.setText(paymentData.optString("upi_tag"));
                findViewById(R.id.upi_tag_layout).setVisibility(View.VISIBLE);
            }
            // The built-in hidden list is used unless the server sends "hide_apps", which replaces
            // it rather than adding to it.
            String[] hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
            Intent upiQuery = new Intent();
            upiQuery.setAction(Intent.ACTION_VIEW);
            upiQuery.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
            PackageManager pm = getPackageManager();
            List<ResolveInfo> foundApps = pm.queryIntentActivities(upiQuery, 0);
            ArrayList<ResolveInfo> excludeList = new ArrayList<ResolveInfo>();
            try {
                if (paymentData.has("hide_apps")) {
                    hiddenApps = new String[paymentData.getJSONArray("hide_apps").length()];
                    for (int h = 0; h < hiddenApps.length; ++h)
                        hiddenApps[h] = paymentData.getJSONArray("hide_apps").getString(h);
                }
                // Hidden packages must match exactly, while exclude_apps entries below match as
                // case-insensitive substrings. For example, a pattern "demo" would drop both
                // "com.demo.pay" and "com.example.demowallet".
                for (ResolveInfo info : foundApps)
                    if (Arrays.asList(hiddenApps).contains(info.activityInfo.applicationInfo.packageName))
                        excludeList.add(info);
                if (paymentData.has("exclude_apps")) {
                    JSONArray skipNames = paymentData.getJSONArray("exclude_apps");
                    String[] excludePatterns = new String[skipNames.length()];
                    for (int e = 0; e < excludePatterns.length; ++e)
                        excludePatterns[e] = skipNames.getString(e);
                    for (ResolveInfo info : foundApps) {
                        String pkgLower = info.activityInfo.applicationInfo.packageName;
                        boolean matchesPattern = false;
                        for (String pattern : excludePatterns)
                            if (pkgLower.toLowerCase().contains(pattern.toLowerCase())) { matchesPattern = true; break; }
                        if (matchesPattern) excludeList.add(info);
                    }
                }
                // Removal waits until every scan has finished, because removing from foundApps
                // inside its for-each would throw ConcurrentModificationException. If anything in
                // the try throws first, no app is removed at all.
                for (ResolveInfo rem : excludeList) foundApps.remove(rem);
            } catch (Exception ignored) {}
            // Counts the filtered apps before the display cap is applied, so it can be larger than
            // the number of slots filled.
            otherUpiAppCount = foundApps.size();
            String[] priorityApps = AppConstants.DEFAULT_TOP_APPS;
            if (paymentData.has("top_apps")) {
                priorityApps = new String[paymentData.getJSONArray("top_apps").length()];
                for (int t = 0; t < priorityApps.length; ++t)
                    priorityApps[t] = paymentData.getJSONArray("top_apps").getString(t);
            }
            // intent_new_design enlarges the layout to ten slots. Without it, slots six to ten
            // stay in whatever state the layout gives them.
            int maxDisplay = 5;
            if (paymentData.optBoolean("intent_new_design")) maxDisplay = 10;
            ArrayList<String> displayApps = new ArrayList<String>();
            // Preferred packages are taken in listed order and only when installed and not
            // filtered out. WhatsApp-like names are not checked here, only in the top-up loop
            // below.
            for (String pri : priorityApps) {
                if (displayApps.size() >= maxDisplay) break;
                if (containsPackage(pri, foundApps)) displayApps.add(pri);
            }
            // The top-up sorts foundApps in place with the comparator, then adds packages not
            // already chosen. For example, with max 5, two preferred hits and apps A, B, C, D
            // after sorting, it adds A, B and C.
            if (displayApps.size() < maxDisplay) {
                Collections.sort(foundApps, new UpiAppLabelComparator(pm, 18));
                int fi = 0;
                while (displayApps.size() < maxDisplay && fi < foundApps.size()) {
                    String pkg = foundApps.get(fi).activityInfo.applicationInfo.packageName;
                    if (!displayApps.contains(pkg) && !isWhatsAppClone(pkg))
                        displayApps.add(pkg);
                    ++fi;
                }
            }
            try {
                // For the direct gateway, a list that does not fill every slot means no other apps
                // are left, so the "Other UPI" row and its separator are hidden.
                if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")
                        && displayApps.size() < maxDisplay) {
                    findViewById(R.id.other_upi).setVisibility(View.GONE);
                    findViewById(R.id.upi_separator).setVisibility(View.GONE);
                }
            } catch (Exception ignored) {}
            // The cases fall through on purpose: a count of n fills slot n first, then every lower
            // slot down to slot 1. For example, three apps fill slot 3 with index 2, slot 2 with
            // index 1 and slot 1 with index 0. The count never exceeds maxDisplay, which is at
            // most 10.
            switch (displayApps.size()) {
                // With no app to show, the "other" row becomes the address entry point and the app
                // grid is hidden; the early return skips every slot.
                case 0: {
                    ((TextView) findViewById(R.id.other_upi)).setText("ENTER UPI ID");
                    findViewById(R.id.upi_list).setVisibility(View.GONE);
                    return;
                }
                // Each slot sets label, icon and listener, then is made visible. If the package
                // has disappeared, the NameNotFoundException is caught and the slot still becomes
                // visible with whatever was set before the failure.
                case 10: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi10_txt);
                        appName.setText(getAppLabel(displayApps.get(9)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi10_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(9)));
                        // Every slot's listener gets the whole list plus its own variant number.
                        // The numbers do not follow the slot index: slot 10 uses 1 and slot 1 uses
                        // 0.
                        findViewById(R.id.upi10).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 1));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi10).setVisibility(View.VISIBLE);
                }
                case 9: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi9_txt);
                        appName.setText(getAppLabel(displayApps.get(8)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi9_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(8)));
                        findViewById(R.id.upi9).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 2));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi9).setVisibility(View.VISIBLE);
                }
                case 8: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi8_txt);
                        appName.setText(getAppLabel(displayApps.get(7)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi8_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(7)));
                        findViewById(R.id.upi8).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 3));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi8).setVisibility(View.VISIBLE);
                }
                case 7: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi7_txt);
                        appName.setText(getAppLabel(displayApps.get(6)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi7_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(6)));
                        findViewById(R.id.upi7).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 4));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi7).setVisibility(View.VISIBLE);
                }
                case 6: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi6_txt);
                        appName.setText(getAppLabel(displayApps.get(5)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi6_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(5)));
                        findViewById(R.id.upi6).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 5));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi6).setVisibility(View.VISIBLE);
                }
                case 5: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi5_txt);
                        appName.setText(getAppLabel(displayApps.get(4)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi5_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(4)));
                        findViewById(R.id.upi5).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 6));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi5).setVisibility(View.VISIBLE);
                }
                case 4: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi4_txt);
                        appName.setText(getAppLabel(displayApps.get(3)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi4_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(3)));
                        findViewById(R.id.upi4).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 7));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi4).setVisibility(View.VISIBLE);
                }
                case 3: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi3_txt);
                        appName.setText(getAppLabel(displayApps.get(2)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi3_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(2)));
                        findViewById(R.id.upi3).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 8));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi3).setVisibility(View.VISIBLE);
                }
                case 2: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi2_txt);
                        appName.setText(getAppLabel(displayApps.get(1)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi2_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(1)));
                        findViewById(R.id.upi2).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 9));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi2).setVisibility(View.VISIBLE);
                }
                case 1: {
                    try {
                        TextView appName = (TextView) findViewById(R.id.upi1_txt);
                        appName.setText(getAppLabel(displayApps.get(0)));
                        ImageView appIcon = (ImageView) findViewById(R.id.upi1_icon);
                        appIcon.setImageDrawable(getPackageManager().getApplicationIcon(displayApps.get(0)));
                        findViewById(R.id.upi1).setOnClickListener(new PaymentOptionClickListener3(this, displayApps, 0));
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    findViewById(R.id.upi1).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns the package's display label. It returns empty text when the package is not
     * installed, which callers place straight into a TextView.
     */
    public final String getAppLabel(String pkg) {
        String appLabel = "";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            // toString also takes a non-String CharSequence label.
            appLabel = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException ignored) {}
        return appLabel;
    }

    /**
     * Returns the installed version of the com.phonepe.app package, or 0 when it is absent. From
     * API 28 the long version code is read; older releases only offer the int field. Order
     * payloads send the result as "phonepe_version".
     */
    public final long getPhonePeVersionCode() {
        long versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.phonepe.app", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) versionCode = info.getLongVersionCode();
            else versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return versionCode;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Coupon result. On success it plays the celebration animation and stores the code,
            // new amount and Google product. It redraws any visible QR with the discounted link
            // and amount, and hides all coupon controls so the coupon cannot be entered again.
            if (requestCode == 2222) {
                if (resultCode == RESULT_OK) {
                    findViewById(R.id.celebration_lottie).setVisibility(View.VISIBLE);
                    LottieAnimationView animView = (LottieAnimationView) findViewById(R.id.celebration_lottie);
                    animView.playAnimation();
                    couponCode = data.getExtras().getString("code");
                    newAmount = data.getExtras().getString("new_amount");
                    updateQrCode(data.getExtras().getString("qr_link"), data.getExtras().getString("dis_summary_amount"));
                    googleProductId = data.getExtras().getString("google_product");
                    findViewById(R.id.coupon_enter_layout).setVisibility(View.GONE);
                    findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                    findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                    try {
                        // The returned "dis_summary" arrives as a JSON string and is parsed before
                        // being stored in the package at packageIndex. The package entry is then
                        // passed to showDisSummary, which also updates payableAmount to the new
                        // "dis_summary_amount".
                        JSONObject pkgInfo = paymentData.getJSONArray("packages").getJSONObject(packageIndex);
                        pkgInfo.put("dis_summary", new JSONArray(data.getExtras().getString("dis_summary")));
                        pkgInfo.put("dis_summary_amount", data.getExtras().getString("dis_summary_amount"));
                        JSONArray packagesList = paymentData.getJSONArray("packages");
                        packagesList.put(packageIndex, pkgInfo);
                        paymentData.put("packages", packagesList);
                        showDisSummary(pkgInfo);
                    } catch (Exception ignored) {}
                }
            } else if (requestCode == 4567) {
                if (resultCode == RESULT_OK) {
                    // The two extras are joined as plain strings and parsed as one JSON object. A
                    // null extra is joined in as empty text.
                    String sdkMessage = data.getStringExtra("nativeSdkForMerchantMessage"), sdkResponse = data.getStringExtra("response");
                    JSONObject resp = new JSONObject((sdkMessage == null ? "" : sdkMessage) + (sdkResponse == null ? "" : sdkResponse));
                    Bundle bundle = new Bundle();
                    // Every field of the merged response is copied as a string, first into a
                    // Bundle and then into the request map. getString would throw on a null value,
                    // and the outer catch would then drop the whole callback.
                    Iterator<String> keys = resp.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, resp.getString(key));
                    }
                    HashMap paytmPayload = new HashMap();
                    // The map gets "sdk_type" set to "app" before the copied fields go in, so a
                    // response field with that same key would overwrite it.
                    paytmPayload.put("sdk_type", "app");
                    for (String key : bundle.keySet()) paytmPayload.put(key, bundle.getString(key));
                    ApiRequest3 paytmRequest = new ApiRequest3(
                            new PaymentCallbacks(this, 0),
                            new PaymentCallbacks(this, 1),
                            paytmPayload, (byte) 0);
                    ((TalvoMexApplication) getApplication()).submitRequest(paytmRequest, this);
                } else {
                    // A cancelled or failed SDK result starts a server-side retry instead of
                    // reporting a status.
                    retryPaymentRequest();
                }
            } else if (requestCode == 23456) {
                // Runs the status check whatever result code comes back, since a UPI app may
                // finish with any code.
                fetchTransactionStatus();
            } else if (requestCode == 3245) {
                if (resultCode == RESULT_OK) {
                    // On success it opens the returned "final_url" in the given package. It starts
                    // that app with request code 23457, so its return lands in the
                    // verifyPaymentStatus branch below.
                    Bundle animOpts = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getExtras().getString("final_url"))).setPackage(data.getExtras().getString("app_package"));
                    startActivityForResult(launchApp, 23457, animOpts);
                }
            } else if (requestCode == 23457) {
                verifyPaymentStatus();
            } else if (requestCode == 23458) {
                // Records when the attempt finished before the offline response is sent,
                // regardless of the result code.
                lastPaymentAttemptTime = System.currentTimeMillis();
                sendOfflineUpiResponse();
            } else if (requestCode == 6543) {
                if (resultCode == RESULT_OK) {
                    // OK means the payment screen finished, so the server is asked about the
                    // pending payment. Any other code triggers a retry.
                    checkPendingPayment();
                } else {
                    retryPaymentRequest();
                }
            } else if (requestCode == 8765) {
                if (resultCode == RESULT_OK) {
                    // Result of startRazorpayCollect. The address entered there is handed to the
                    // collect screen of RazorpayUPIActivity.
                    openRazorpayUpiActivity(data.getExtras().getString("vpa"));
                }
            } else if (requestCode == 2424) {
                if (resultCode == RESULT_OK) {
                    String selectedApp = data.getExtras().getString("package_name");
                    // The app picker returns "other" when the user wants to enter an address; the
                    // click is replayed on the "Other UPI" row so its own listener handles it.
                    if (selectedApp.equalsIgnoreCase("other")) {
                        findViewById(R.id.other_upi).performClick();
                    } else {
                        if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                            createPaytmUpiOrder(payableAmount, selectedApp);
                        } else if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                            createPayuUpiOrder(payableAmount, selectedApp);
                        } else {
                            createDirectUpiOrder(payableAmount, selectedApp);
                        }
                    }
                }
            } else if (requestCode == 2425) {
                if (resultCode == RESULT_OK) {
                    // "collect" starts the collect screen with packageIndex and payableAmount. Any
                    // other method value starts the intent flow.
                    if (data.getExtras().getString("method").equalsIgnoreCase("collect")) {
                        startRazorpayCollect(packageIndex, payableAmount);
                    } else {
                        startRazorpayIntent();
                    }
                }
            } else if (requestCode == 5454) {
                if (resultCode == RESULT_OK) {
                    // For the "paytm", "payu" and "direct" gateways, a non-empty "which" is the
                    // chosen package and goes to that gateway's order builder. An empty value
                    // falls back to the "Other UPI" row. Other gateways use the intent flow when
                    // hasUpiAppsAvailable is true, and collect otherwise.
                    if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") ||
                            paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") ||
                            paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                        if (!data.getExtras().getString("which").equals("")) {
                            if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                                createPaytmUpiOrder(payableAmount, data.getExtras().getString("which"));
                            } else if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                                createPayuUpiOrder(payableAmount, data.getExtras().getString("which"));
                            } else if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                                createDirectUpiOrder(payableAmount, data.getExtras().getString("which"));
                            }
                        } else {
                            findViewById(R.id.other_upi).performClick();
                        }
                    } else {
                        if (hasUpiAppsAvailable()) {
                            startRazorpayIntent();
                        } else {
                            startRazorpayCollect(packageIndex, payableAmount);
                        }
                    }
                }
            }
            // Reached only when no branch threw.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {}
    }

    /**
     * Hides the soft keyboard, shows a blocking loading dialog and sends a validateVPA request.
     * The success callback is built with the address so its handler knows what was checked. This
     * method never dismisses the dialog; that is left to the callbacks or to onDestroy.
     */
    public final void validateVpa(String vpa) {
        // Only a focused view has a window token to close the keyboard with, so nothing is done
        // when focus is absent.
        if (getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager!=null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        loadingDialog = new ProgressDialog((Context)new ContextThemeWrapper((Context)this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage((CharSequence)"Loading...");
        loadingDialog.setTitle((CharSequence)"");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        long timestamp = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put("vpa", vpa);
            params.put("type", "validateVPA");
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap signed = requestSigner.sign(params, timestamp);
            ApiRequest3 request = new ApiRequest3(
                    new SelectPaymentCallback(this, vpa, 5),
                    new PaymentCallbacks(this, 26),
                    signed, 4, false);
            ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onBackPressed() {
        // Checks run in a fixed order: a blocked back press does nothing, a payment in progress
        // shows a toast, and only otherwise does the screen leave.
        if (isBackBlocked) return;
        if (!isPaymentProcessing) {
            // A screen opened with the "retry" extra goes back to a base activity instead of just
            // finishing. The stored "bottom_menu_design" flag picks the new or old base, and the
            // intent carries the upgrade event and CLEAR_TOP so older copies above that activity
            // are removed.
            if (getIntent().hasExtra("retry")) {
                StorageManager tags = StorageManager.createForId("default");
                Class dest = tags.getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                startActivity(new Intent(this, dest)
                        .putExtra("screen", "upgrade_internal")
                        .putExtra("upgrade_event", getSharedPreferences("MyPref", MODE_PRIVATE).getString("upgrade_event", ""))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // overridePendingTransition comes right after finish, which is when the slide-out
                // animation takes effect.
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            } else {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } else {
            Toast.makeText(this, "Please wait... Payment is under process.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Default hidden packages, replaced by the server's "hide_apps" in each UPI branch that
        // reads that key.
        String[] hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        try {
            // If "vpa_handle_list" is missing, the inner catch leaves vpaHandles null but gives
            // the numeric and alphanumeric lists empty arrays. If the extra itself cannot be
            // parsed, paymentData becomes an empty object and all three arrays stay null.
            paymentData = new JSONObject(getIntent().getExtras().getString("obj"));
            try {
                vpaHandles = paymentData.getJSONArray("vpa_handle_list");
                if (paymentData.has("numeric_handles")) {
                    numericHandles = paymentData.getJSONArray("numeric_handles");
                } else {
                    numericHandles = new JSONArray();
                }
                if (paymentData.has("alphanumeric_handles")) {
                    alphanumericHandles = paymentData.getJSONArray("alphanumeric_handles");
                } else {
                    alphanumericHandles = new JSONArray();
                }
            } catch (Exception e) {
                numericHandles = new JSONArray();
                alphanumericHandles = new JSONArray();
            }
        } catch (Exception ignored) {
            paymentData = new JSONObject();
        }
        StorageManager.getDefault();
        // optInt gives 0 for a missing or non-numeric key, so only an explicit 1 selects the
        // alternate layout.
        isNewRbLayout = paymentData.optInt("checkout_rb_abtest") == 1;
        if (isNewRbLayout) {
            setContentView(R.layout.old_payment_options_new_rb);
        } else {
            setContentView(R.layout.old_payment_options_new);
        }
        // The application's flag chooses a white navigation bar with dark icons, or a black one.
        // The icon flag exists only from API 26, hence the version checks. The same flag is passed
        // to the insets listener at the end.
        boolean isLightTheme = ((TalvoMexApplication)getApplication()).initFlag;
        if (isLightTheme) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() &~ View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        try {
            // Both colours are parsed by Color.parseColor, for example "#FF0000". If
            // "coupon_bg_color" is present but "coupon_text_color" is missing or invalid, the
            // backgrounds are set before the throw and the text colours stay as the layout defines
            // them.
            if (paymentData.has("coupon_bg_color")) {
                findViewById(R.id.coupon_msg).setBackgroundColor(Color.parseColor(paymentData.getString("coupon_bg_color")));
                findViewById(R.id.coupon_wrap_timer).setBackgroundColor(Color.parseColor(paymentData.getString("coupon_bg_color")));
                ((TextView)findViewById(R.id.coupon_msg)).setTextColor(Color.parseColor(paymentData.getString("coupon_text_color")));
                ((TextView)findViewById(R.id.coupon_msg_timer)).setTextColor(Color.parseColor(paymentData.getString("coupon_text_color")));
            }
        } catch (Exception ignored) {}
        if (getIntent().hasExtra("auto_coupon_code")) {
            autoCouponCode = getIntent().getExtras().getString("auto_coupon_code");
        }
        // Written on every entry into this screen, so the preference stays false while it is open.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        // Both receivers are registered before any request goes out, so broadcasts sent during
        // setup are not missed. onDestroy unregisters them unconditionally.
        ContextCompat.registerReceiver(this, paymentUpdateReceiver, new IntentFilter("update_payment"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, appReceiver, new IntentFilter("com.talvomex"), ContextCompat.RECEIVER_NOT_EXPORTED);
        testimonialPager = (ViewPager) findViewById(R.id.testim_viewpager);
        testimonialIndicator = (CirclePageIndicator) findViewById(R.id.testim_viewpager_tabs);
        testimonialViews = new ArrayList<View>();
        // Three fixed pages are inflated and handed to the pager, and the indicator is bound to
        // that pager.
        View testimonial1 = getLayoutInflater().inflate(R.layout.old_testim_pager1, null);
        View testimonial2 = getLayoutInflater().inflate(R.layout.old_testim_pager2, null);
        View testimonial3 = getLayoutInflater().inflate(R.layout.old_testim_pager3, null);
        testimonialViews.add(testimonial1);
        testimonialViews.add(testimonial2);
        testimonialViews.add(testimonial3);
        MultiPageAdapter testimonialAdapter = new MultiPageAdapter(this.testimonialViews);
        testimonialPager.setAdapter(testimonialAdapter);
        testimonialIndicator.setViewPager(testimonialPager);
        findViewById(R.id.back_arrow).setOnClickListener(new PaymentClickListener2(this, 0));
        // A non-empty request id hides the coupon button and message here. The package summary
        // below also switches to the first package.
        if (getIntent().hasExtra("rid")) {
            requestId = getIntent().getExtras().getString("rid");
        } else {
            requestId = "";
        }
        if (!requestId.equalsIgnoreCase("")) {
            findViewById(R.id.coupon_btn).setVisibility(View.GONE);
            findViewById(R.id.coupon_msg).setVisibility(View.GONE);
        }
        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            // code_status is reset to 0 on every entry. Order payloads read it from the same
            // preferences.
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("code_status", 0).apply();
            if (paymentData.optBoolean("show_banner")) {
                findViewById(R.id.promo_banner).setVisibility(View.VISIBLE);
                LocalPreferredDraweeView promoImg = ((LocalPreferredDraweeView)findViewById(R.id.promo_banner));
                promoImg.setPrioritizedUrl(paymentData.optString("banner_img"), Priority2.HIGH);
            } else {
                findViewById(R.id.promo_banner).setVisibility(View.GONE);
            }
            packageIndex = getIntent().getExtras().getInt("which");
            JSONArray packages = paymentData.getJSONArray("packages");
            // With a request id, package 0 is summarised regardless of "which", and no coupon
            // timer or message is set up.
            if (!requestId.equals("")) {
                findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                showDisSummary(packages.getJSONObject(0));
            } else {
                // A positive timer in seconds shows the timer strip with "timertext" and
                // "timer_coupon", then starts the countdown with variant 1. For example, 45 runs
                // for 45000 ms.
                couponTimerMillis = getIntent().getExtras().getLong("coupon_timer", 0);
                if (couponTimerMillis > 0) {
                    findViewById(R.id.coupon_wrap_timer).setVisibility(View.VISIBLE);
                    findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                    findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.coupon_msg_timer)).setText(paymentData.getString("timertext"));
                    ((TextView)findViewById(R.id.coupon_code)).setText(paymentData.getString("timer_coupon"));
                    SelectPaymentCountDownTimer timerTask = new SelectPaymentCountDownTimer(this, couponTimerMillis * 1000, 1);
                    timerTask.start();
                } else if (!paymentData.getString("codemsg").equals("")) {
                    findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                    findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
                    findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.coupon_msg)).setText(Html.fromHtml(paymentData.getString("codemsg")));
                } else {
                    findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                    findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                    findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                }
                // This summary sets payableAmount for later orders.
                JSONObject pkg = paymentData.getJSONArray("packages").getJSONObject(packageIndex);
                showDisSummary(pkg);
            }
            // A missing "show_testimonials" key throws here, which skips every later step of this
            // try.
            findViewById(R.id.testim_layout).setVisibility(this.paymentData.getInt("show_testimonials") == 1 ? View.VISIBLE : View.GONE);
            // Each method is toggled by its own status flag. The alternate layout wraps each
            // option in a card_shadout container, so the container is toggled instead of the
            // option view.
            if (isNewRbLayout) {
                findViewById(R.id.card_shadout3).setVisibility(paymentData.getJSONObject("creditcard").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.creditcard).setVisibility(paymentData.getJSONObject("creditcard").getBoolean("status") ? View.VISIBLE : View.GONE);
            }
            if (isNewRbLayout) {
                findViewById(R.id.card_shadout5).setVisibility(paymentData.getJSONObject("netbanking").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.more_banks).setVisibility(paymentData.getJSONObject("netbanking").getBoolean("status") ? View.VISIBLE : View.GONE);
            }
            if (isNewRbLayout) {
                findViewById(R.id.card_shadout4).setVisibility(paymentData.getJSONObject("ewallets").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.ewallets).setVisibility(paymentData.getJSONObject("ewallets").getBoolean("status") ? View.VISIBLE : View.GONE);
            }
            if (isNewRbLayout) {
                findViewById(R.id.card_shadout6).setVisibility(paymentData.getJSONObject("Google Play").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.googleplay).setVisibility(paymentData.getJSONObject("Google Play").getBoolean("status") ? View.VISIBLE : View.GONE);
            }
            // A separate collect box means the main UPI button only picks an app, so its label
            // changes.
            if (this.paymentData.getInt("upi_collect_separate") == 1) {
                ((TextView)findViewById(R.id.upi_pay)).setText("Select UPI App");
            }
            // With UPI off, the app grid, the alternate UPI block and the address entry are all
            // hidden, whatever the gateway.
            if (!this.paymentData.getJSONObject("upi").getBoolean("status")) {
                findViewById(R.id.upi_main).setVisibility(View.GONE);
                findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
            }
            else if (this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") ||
                    this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") ||
                    this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                // The "paytm", "payu" and "direct" gateways share this path, which uses the slot
                // grid from setupUpiAppIcons and the address entry from setupUpiEntry.
                if (this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                    directUpiWaitTime = this.paymentData.getJSONObject("upi").getInt("wait_time");
                }
                if (this.paymentData.has("hide_apps")) {
                    hiddenApps = new String[this.paymentData.getJSONArray("hide_apps").length()];
                    for (int i = 0; i < hiddenApps.length; ++i) {
                        hiddenApps[i] = this.paymentData.getJSONArray("hide_apps").getString(i);
                    }
                }
                findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                Intent upiQuery2 = new Intent();
                upiQuery2.setAction(Intent.ACTION_VIEW);
                upiQuery2.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
                PackageManager packageManager = this.getPackageManager();
                List<ResolveInfo> appsList = packageManager.queryIntentActivities(upiQuery2, 0);
                ArrayList<ResolveInfo> hiddenApps3 = new ArrayList<ResolveInfo>();
                // Only hide_apps is applied to appsList here. setupUpiAppIcons also applies
                // exclude_apps, so appsList can be non-empty while that method ends up with no
                // slots.
                try {
                    for (ResolveInfo app : appsList) {
                        if (Arrays.asList(hiddenApps).contains(app.activityInfo.applicationInfo.packageName)) {
                            hiddenApps3.add(app);
                        }
                    }
                    for (ResolveInfo h : hiddenApps3) {
                        appsList.remove(h);
                    }
                    hiddenApps3.clear();
                }
                catch (Exception ignored) {}
                // Both intent and collect: installed apps fill the grid and QR is offered as an
                // extra option. Without apps, QR becomes the main option and the address box is
                // shown for non-direct gateways.
                if (this.paymentData.getJSONObject("upi").getBoolean("upi_intent")
                        && this.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (appsList.size() > 0) {
                        this.findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
                        if (this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                            ((TextView)this.findViewById(R.id.other_upi)).setText("Other UPI Apps");
                        } else {
                            ((TextView)this.findViewById(R.id.other_upi)).setText("Other UPI Apps/Enter UPI ID");
                        }
                        // setupUpiAppIcons must run before otherUpiAppCount is read, since it sets
                        // that count.
                        this.setupUpiAppIcons();
                        // With a separate address box, the "Other UPI" row stays only when more
                        // than five apps remain after filtering; otherwise both the row and the
                        // separator go.
                        if (this.paymentData.getInt("upi_collect_separate") == 1) {
                            if (otherUpiAppCount > 5) {
                                this.findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                                ((TextView)this.findViewById(R.id.other_upi)).setText("Other UPI Apps");
                            } else {
                                this.findViewById(R.id.other_upi).setVisibility(View.GONE);
                                this.findViewById(R.id.upi_separator).setVisibility(View.GONE);
                            }
                            setupUpiEntry();
                        } else {
                            this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                        }
                        setupQrSection(false);
                    } else {
                        // No UPI app is installed, so the QR section is set up in its no-apps
                        // mode. The direct gateway, which has no collect path, hides both UPI
                        // blocks.
                        setupQrSection(true);
                        if (this.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                            this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                            this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                        } else {
                            this.findViewById(R.id.upi_list).setVisibility(View.GONE);
                            ((TextView)this.findViewById(R.id.other_upi)).setText("Enter UPI ID");
                            if (this.paymentData.getInt("upi_collect_separate") == 1) {
                                this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                                this.setupUpiEntry();
                            } else {
                                this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (this.paymentData.getJSONObject("upi").getBoolean("upi_intent")) {
                    // Intent only: the address entry is hidden. The "Other UPI" row is shown when
                    // more than five hide-filtered apps exist. With a separate box, that choice is
                    // redone from otherUpiAppCount after setupUpiAppIcons runs.
                    this.findViewById(R.id.upi_separator).setVisibility(View.GONE);
                    this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                    if (appsList.size() > 5) {
                        this.findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.upi_separator).setVisibility(View.VISIBLE);
                        ((TextView)this.findViewById(R.id.other_upi)).setText("Other UPI Apps");
                    } else {
                        this.findViewById(R.id.other_upi).setVisibility(View.GONE);
                        this.findViewById(R.id.upi_separator).setVisibility(View.GONE);
                    }
                    if (appsList.size() > 0) {
                        this.findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
                        this.setupUpiAppIcons();
                        if (this.paymentData.getInt("upi_collect_separate") == 1) {
                            if (otherUpiAppCount > 5) {
                                this.findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                                this.findViewById(R.id.upi_separator).setVisibility(View.VISIBLE);
                                ((TextView)this.findViewById(R.id.other_upi)).setText("Other UPI Apps");
                            } else {
                                this.findViewById(R.id.other_upi).setVisibility(View.GONE);
                                this.findViewById(R.id.upi_separator).setVisibility(View.GONE);
                            }
                        }
                        setupQrSection(false);
                    } else {
                        setupQrSection(true);
                        // No apps and no collect path, so the UPI block is hidden and QR is the
                        // only UPI option left.
                        this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                    }
                } else if (this.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    // Collect only: the app grid is hidden and the row becomes the address entry
                    // point. The separate address box is used when upi_collect_separate is 1.
                    this.findViewById(R.id.upi_list).setVisibility(View.GONE);
                    ((TextView)this.findViewById(R.id.other_upi)).setText("ENTER UPI ID");
                    if (this.paymentData.getInt("upi_collect_separate") == 1) {
                        this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                        this.setupUpiEntry();
                    } else {
                        this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                    }
                } else {
                    this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                    this.findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                }
            } else if (this.paymentData.getJSONObject("upi").getString("gateway_type").equals("open_money")) {
                // Unlike the other gateway checks, "open_money" is matched case-sensitively. It
                // shows only the manual address entry, with listener variant 13.
                this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                this.findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                this.findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                this.findViewById(R.id.upi_or).setVisibility(View.GONE);
                this.findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentClickListener2(this, 13));
            } else {
                // Any other gateway uses the upi_razorpay block: a button with up to four app
                // icons, plus manual address entry. Its choices return through request codes 2425
                // and 5454 or go to the collect screen.
                this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                if (this.paymentData.getJSONObject("upi").getBoolean("upi_intent") && this.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (this.paymentData.has("hide_apps")) {
                        hiddenApps = new String[this.paymentData.getJSONArray("hide_apps").length()];
                        for (int i = 0; i < hiddenApps.length; ++i) {
                            hiddenApps[i] = this.paymentData.getJSONArray("hide_apps").getString(i);
                        }
                    }
                    this.findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                    Intent upiQuery2 = new Intent();
                    upiQuery2.setAction(Intent.ACTION_VIEW);
                    upiQuery2.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
                    PackageManager packageManager = this.getPackageManager();
                    List<ResolveInfo> appsList = packageManager.queryIntentActivities(upiQuery2, 0);
                    ArrayList<ResolveInfo> hiddenApps3 = new ArrayList<ResolveInfo>();
                    try {
                        for (ResolveInfo app : appsList) {
                            if (!Arrays.asList(hiddenApps).contains(app.activityInfo.applicationInfo.packageName)) continue;
                            hiddenApps3.add(app);
                        }
                        for (ResolveInfo app : hiddenApps3) {
                            appsList.remove(app);
                        }
                        hiddenApps3.clear();
                    }
                    catch (Exception ignored) {}
                    String[] topApps = AppConstants.DEFAULT_TOP_APPS;
                    if (this.paymentData.has("top_apps")) {
                        topApps = new String[this.paymentData.getJSONArray("top_apps").length()];
                        for (int i = 0; i < topApps.length; ++i) {
                            topApps[i] = this.paymentData.getJSONArray("top_apps").getString(i);
                        }
                    }
                    // Same selection as setupUpiAppIcons, but capped at four, with no
                    // exclude_apps, and with its own comparator variant.
                    ArrayList<String> selectedUpi = new ArrayList<String>();
                    for (String pkg : topApps) {
                        if (selectedUpi.size() >= 4 || !containsPackage(pkg, appsList)) continue;
                        selectedUpi.add(pkg);
                    }
                    if (selectedUpi.size() < 4) {
                        Collections.sort(appsList, new UpiAppLabelComparator(packageManager, 20));
                        int ia = 0;
                        while (selectedUpi.size() < 4 && ia < appsList.size()) {
                            if (!selectedUpi.contains(appsList.get(ia).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(appsList.get(ia).activityInfo.applicationInfo.packageName)) {
                                selectedUpi.add(appsList.get(ia).activityInfo.applicationInfo.packageName);
                            }
                            ++ia;
                        }
                    }
                    if (selectedUpi.size() > 0) {
                        this.findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.upi_or).setVisibility(View.VISIBLE);
                        // Falls through so that four apps fill icons four to one.
                        // getApplicationIcon throws for a package that vanished, and that ends the
                        // whole setup try.
                        switch (selectedUpi.size()) {
                            case 4: {
                                this.findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_four)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(3)));
                            }
                            case 3: {
                                this.findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_three)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(2)));
                            }
                            case 2: {
                                this.findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_two)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(1)));
                            }
                            case 1: {
                                this.findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_one)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(0)));
                            }
                        }
                        // The button's listener variant (14) differs from the intent-only branch
                        // (2). The manual entry below uses variant 1.
                        this.findViewById(R.id.select_upi_btn).setOnClickListener(new PaymentClickListener2(this, 14));
                    } else {
                        // Without apps, the block stays visible for manual entry only.
                        this.findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                        this.findViewById(R.id.upi_or).setVisibility(View.GONE);
                    }
                    this.findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentClickListener2(this, 1));
                } else if (this.paymentData.getJSONObject("upi").getBoolean("upi_intent")) {
                    if (this.paymentData.has("hide_apps")) {
                        hiddenApps = new String[this.paymentData.getJSONArray("hide_apps").length()];
                        for (int i = 0; i < hiddenApps.length; ++i) {
                            hiddenApps[i] = this.paymentData.getJSONArray("hide_apps").getString(i);
                        }
                    }
                    this.findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                    // Intent only: manual entry and the "or" divider are hidden. If no app
                    // qualifies, the whole block is hidden below.
                    this.findViewById(R.id.enter_vpa_manually).setVisibility(View.GONE);
                    this.findViewById(R.id.upi_or).setVisibility(View.GONE);
                    Intent upiQuery2 = new Intent();
                    upiQuery2.setAction(Intent.ACTION_VIEW);
                    upiQuery2.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
                    PackageManager packageManager = this.getPackageManager();
                    List<ResolveInfo> appsList = packageManager.queryIntentActivities(upiQuery2, 0);
                    ArrayList<ResolveInfo> hiddenApps2 = new ArrayList<ResolveInfo>();
                    try {
                        for (ResolveInfo app : appsList) {
                            if (!Arrays.asList(hiddenApps).contains(app.activityInfo.applicationInfo.packageName)) continue;
                            hiddenApps2.add(app);
                        }
                        for (ResolveInfo app : hiddenApps2) {
                            appsList.remove(app);
                        }
                        hiddenApps2.clear();
                    }
                    catch (Exception ignored) {}
                    String[] topApps = AppConstants.DEFAULT_TOP_APPS;
                    if (this.paymentData.has("top_apps")) {
                        topApps = new String[this.paymentData.getJSONArray("top_apps").length()];
                        for (int i = 0; i < topApps.length; ++i) {
                            topApps[i] = this.paymentData.getJSONArray("top_apps").getString(i);
                        }
                    }
                    ArrayList<String> selectedUpi = new ArrayList<String>();
                    for (String pkg : topApps) {
                        if (selectedUpi.size() >= 4 || !containsPackage(pkg, appsList)) continue;
                        selectedUpi.add(pkg);
                    }
                    if (selectedUpi.size() < 4) {
                        Collections.sort(appsList, new UpiAppLabelComparator(packageManager, 16));
                        int ia = 0;
                        while (selectedUpi.size() < 4 && ia < appsList.size()) {
                            if (!selectedUpi.contains(appsList.get(ia).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(appsList.get(ia).activityInfo.applicationInfo.packageName)) {
                                selectedUpi.add(appsList.get(ia).activityInfo.applicationInfo.packageName);
                            }
                            ++ia;
                        }
                    }
                    if (selectedUpi.size() > 0) {
                        this.findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.upi_or).setVisibility(View.VISIBLE);
                        switch (selectedUpi.size()) {
                            case 4: {
                                this.findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_four)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(3)));
                            }
                            case 3: {
                                this.findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_three)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(2)));
                            }
                            case 2: {
                                this.findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_two)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(1)));
                            }
                            case 1: {
                                this.findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
                                ((CircularImageView)this.findViewById(R.id.upi_icon_one)).setImageDrawable(this.getPackageManager().getApplicationIcon(selectedUpi.get(0)));
                            }
                        }
                        this.findViewById(R.id.select_upi_btn).setOnClickListener(new PaymentClickListener2(this, 2));
                    } else {
                        this.findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                    }
                } else if (this.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    this.findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                    this.findViewById(R.id.upi_or).setVisibility(View.GONE);
                    // Collect only: manual entry with listener variant 3.
                    this.findViewById(R.id.enter_vpa_manually).setOnClickListener(new PaymentClickListener2(this, 3));
                } else {
                    this.findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                }
            }
            // The Google Play option stays only when this app's version code, as text, starts with
            // "19". For example, 190512 keeps it and 2001 hides it. For a country other than
            // India, banks, wallets and both UPI blocks are hidden too.
            PackageInfo pinfo = null;
            try {
                pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException ignored) {}
            if (!Integer.toString(pinfo.versionCode).startsWith("19")) {
                this.findViewById(R.id.googleplay).setVisibility(View.GONE);
                if (!this.paymentData.getString("country").equalsIgnoreCase("india")) {
                    this.findViewById(R.id.more_banks).setVisibility(View.GONE);
                    this.findViewById(R.id.ewallets).setVisibility(View.GONE);
                    this.findViewById(R.id.upi_main).setVisibility(View.GONE);
                    this.findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                }
            }
            // Listener variants map each option to its action. The wallets label is forced to
            // "Wallets" whatever the layout says.
            this.findViewById(R.id.creditcard).setOnClickListener(new PaymentClickListener2(this, 4));
            this.findViewById(R.id.more_banks).setOnClickListener(new PaymentClickListener2(this, 5));
            this.findViewById(R.id.other_upi).setOnClickListener(new PaymentClickListener2(this, 6));
            ((TextView)this.findViewById(R.id.ewallets)).setText("Wallets");
            this.findViewById(R.id.ewallets).setOnClickListener(new PaymentClickListener2(this, 8));
            ArrayList<String> inappIds = new ArrayList<String>();
            ArrayList<String> subsIds = new ArrayList<String>();
            // "sub.annually" is queried as in-app products with "com.talvomex.iap." ids. Any
            // other value is queried as subscriptions without "iap.". For example, "monthly"
            // queries subs com.talvomex.monthly, _20, _30 and _40.
            if (this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments").equals("sub.annually")) {
                inappIds.add("com.talvomex.iap." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments"));
                inappIds.add("com.talvomex.iap." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments") + "_20");
            } else {
                subsIds.add("com.talvomex." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments"));
                subsIds.add("com.talvomex." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments") + "_20");
            }
            // The _30 and _40 ids always go to the subscription list. For "sub.annually" the query
            // is in-app com.talvomex.iap.sub.annually and _20, plus subs
            // com.talvomex.sub.annually_30 and _40.
            subsIds.add("com.talvomex." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments") + "_30");
            subsIds.add("com.talvomex." + this.paymentData.getJSONArray("packages").getJSONObject(this.packageIndex).getString("google_payments") + "_40");
            this.productDetailsMap = new HashMap();
            this.purchasedProductsMap = new HashMap();
            // Billing uses callback variant 15 for purchase updates. Pending purchases are enabled
            // before build, and the connection handler receives both id lists.
            com.android.billingclient.api.BillingClient.Builder billingBuilder = com.android.billingclient.api.BillingClient.newBuilder(this);
            billingBuilder.setListener(new PaymentCallbacks(this, 15));
            billingBuilder.enablePendingPurchases();
            this.billingClient = billingBuilder.build();
            this.billingClient.startConnection(new ActionHandler(this, inappIds, subsIds, 8));
            this.findViewById(R.id.googleplay).setOnClickListener(new PaymentClickListener2(this, 9));
            this.findViewById(R.id.coupon_btn).setOnClickListener(new PaymentClickListener2(this, 12));
            // The auto coupon is applied after the summary and QR setup, so the request reports
            // the current isQrShown.
            if (!this.autoCouponCode.equals("")) {
                this.applyDiscountCode(this.autoCouponCode);
            }
            // The consumption strip appears only when both the extra and a positive
            // "consumption_timer" exist, and only when "yellow_strip" is non-empty. Remaining
            // seconds start a countdown with variant 0; none left shows the strip with "TimerHere"
            // replaced by "00:00".
            if (this.getIntent().hasExtra("con_timer_remaining") && this.paymentData.getInt("consumption_timer") > 0) {
                int con_time = this.getIntent().getExtras().getInt("con_timer_remaining");
                if (this.paymentData.getString("yellow_strip").equals("")) {
                    this.findViewById(R.id.coupon_wrap_timer2).setVisibility(View.GONE);
                } else {
                    this.findViewById(R.id.coupon_wrap_timer2).setVisibility(View.VISIBLE);
                }
                if (con_time > 0) {
                    SelectPaymentCountDownTimer timer = new SelectPaymentCountDownTimer(this, (long)con_time * 1000, 0);
                    timer.start();
                } else {
                    ((TextView)this.findViewById(R.id.expires_txt2)).setText(Html.fromHtml(this.paymentData.getString("yellow_strip").replace("TimerHere", "00:00")));
                }
            } else {
                this.findViewById(R.id.coupon_wrap_timer2).setVisibility(View.GONE);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (JSONException ignored) {}
        // A retry entry clears the cached upgrade data. It then posts a task to the main view's
        // queue, so that task runs after onCreate returns.
        if (getIntent().hasExtra("retry")) {
            StorageManager retryPrefs = StorageManager.getDefault();
            retryPrefs.putString("upgrade_cache", "");
            retryPrefs.putInt(0, "upgrade_cache_time");
            findViewById(R.id.payment_main).post(new DispatchTask(this, 15));
        }
        View rootDecor = findViewById(R.id.root_view);
        // The insets listener receives the theme flag read earlier.
        ViewCompatHelper.setInsetsListener(rootDecor, new InsetPaddingListener(isLightTheme, 4));
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(paymentUpdateReceiver);
        unregisterReceiver(appReceiver);
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
            billingClient.endConnection();
        } catch (Exception ignored) {}
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the request code and grant results to permissionHelper before the platform
        // handler runs.
        permissionHelper.onPermissionResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select payment");
        super.onResume();
    }

    /**
     * Tells the server an offline UPI attempt ended for the current txnid, including the stored
     * user id and upgrade source. Runs when request code 23458 returns.
     */
    public final void sendOfflineUpiResponse() {
        try {
            JSONObject params = new JSONObject();
            params.put("id", prefs.getString("userid", ""));
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("rid", paymentData.getString("txnid"));
            params.put("type", "offlineUPIResponseAndroid");
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 offlineRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 10),
                    new PaymentCallbacks(this, 11),
                    signedParams, 20, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(offlineRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Shows a blocking dialog, then asks for the status of the current txnid. It is reached from
     * request code 23456; callback variants 12 and 13 handle the reply.
     */
    public final void fetchTransactionStatus() {
        loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("txnid", paymentData.getString("txnid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 statusRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 12),
                    new PaymentCallbacks(this, 13),
                    signedParams, 0);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(statusRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same payload as fetchTransactionStatus, but with callback variants 4 and 5 and the short
     * request form. It is reached when the app launched from the 3245 branch returns.
     */
    public final void verifyPaymentStatus() {
        try {
            loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            loadingDialog.setMessage("Loading...");
            loadingDialog.setTitle("");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            JSONObject params = new JSONObject();
            params.put("txnid", paymentData.getString("txnid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 verifyRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 4),
                    new PaymentCallbacks(this, 5),
                    signedParams);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(verifyRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Builds the card order. The payload uses the same fixed key set as the UPI builders: gateway,
     * pg and payment_type all "web_cc", and unused card or redirect fields sent empty. It is
     * submitted without retry; if building fails, the dialog is dismissed here.
     */
    public final void createCreditCardOrder() {
        loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("email", prefs.getString("emailid", ""));
            // Reads the value onCreate reset to 0, unless something changed it since.
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", payableAmount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "web_cc");
            params.put("virtual_address", "");
            params.put("pg", "web_cc");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "web_cc");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", payableAmount);
            params.put("pay", "Web CC");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            // Random 12-digit id: Math.random() in [0, 1) times 777777778878, truncated, plus
            // 123456789012. That gives values from 123456789012 up to 901234567889.
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", "");
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 orderRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 6),
                    new PaymentCallbacks(this, 7),
                    signedParams, 13, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            // Submitted without retry, as are the other order builders in this class.
            appSingleton.submitRequestWithoutRetry(orderRequest, this);
        } catch (Exception ignored) {
            loadingDialog.dismiss();
        }
    }

    public final void createDirectUpiOrder(String amount, String upiApp) {
        loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("email", prefs.getString("emailid", ""));
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", amount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "direct_upi");
            params.put("virtual_address", "");
            params.put("pg", "direct_upi");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "direct_upi");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", amount);
            params.put("pay", "Direct UPI");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", upiApp);
            params.put("support_mandate", supportsUpiMandate(upiApp));
            params.put("phonepe_version", getPhonePeVersionCode());
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 orderRequest = new ApiRequest3(
                    new SelectPaymentCallback(this, upiApp, 1),
                    new PaymentCallbacks(this, 9),
                    signedParams, 9, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(orderRequest, this);
        } catch (Exception ignored) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Collect-style PayU order for a typed address. Unlike the app-based builder, it shows no
     * dialog and sends no "event". It sets "upiapp" to "other" and uses callback variant 16 for
     * both success and error.
     */
    public final void createPayuVpaOrder(String vpaAddress) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("email", prefs.getString("emailid", ""));
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", payableAmount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "payu_upi");
            params.put("virtual_address", vpaAddress);
            params.put("pg", "payu_upi");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "payu_upi");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", payableAmount);
            params.put("pay", "Payu UPI");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", "other");
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 vpaRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 16),
                    new PaymentCallbacks(this, 16),
                    signedParams, 15, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(vpaRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * App-based PayU order with the same extras as the direct builder. The success callback gets
     * the package name, with variant 0.
     */
    public final void createPayuUpiOrder(String amount, String upiApp) {
        loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("email", prefs.getString("emailid", ""));
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", amount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "payu_upi");
            params.put("virtual_address", "");
            params.put("pg", "payu_upi");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "payu_upi");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", amount);
            params.put("pay", "Payu UPI");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", upiApp);
            params.put("support_mandate", supportsUpiMandate(upiApp));
            params.put("phonepe_version", getPhonePeVersionCode());
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 orderRequest = new ApiRequest3(
                    new SelectPaymentCallback(this, upiApp, 0),
                    new PaymentCallbacks(this, 8),
                    signedParams, 10, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(orderRequest, this);
        } catch (Exception ignored) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Collect-style Paytm order for a typed address. It has no dialog and no "event", sets
     * "upiapp" to "other", and uses callback variants 27 and 28.
     */
    public final void createPaytmVpaOrder(String vpaAddress) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("email", prefs.getString("emailid", ""));
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", payableAmount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "paytm_upi");
            params.put("virtual_address", vpaAddress);
            params.put("pg", "paytm_upi");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "paytm_upi");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", payableAmount);
            params.put("pay", "Paytm UPI");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", "other");
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 vpaRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 27),
                    new PaymentCallbacks(this, 28),
                    signedParams, 16, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(vpaRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * App-based Paytm order with mandate support and the version code. The success callback gets
     * the package name, with variant 3.
     */
    public final void createPaytmUpiOrder(String amount, String upiApp) {
        loadingDialog = new ProgressDialog((Context) new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("email", prefs.getString("emailid", ""));
            params.put("code_status", prefs.getInt("code_status", 0));
            params.put("type", "createorder");
            params.put("match_maker_status", paymentData.optBoolean("match_maker_status"));
            params.put("code", couponCode);
            params.put("total", amount);
            params.put("bank", "");
            params.put("mobile", paymentData.getString("phone"));
            params.put("cell", paymentData.getString("phone"));
            params.put("phone", paymentData.getString("phone"));
            params.put("gateway", "paytm_upi");
            params.put("virtual_address", "");
            params.put("pg", "paytm_upi");
            params.put("uname", prefs.getString("username", ""));
            params.put("bank_value", "");
            params.put("payment_type", "paytm_upi");
            params.put("ccnum", "");
            params.put("ccname", "");
            params.put("ccvv", "");
            params.put("ccexpmon", "");
            params.put("ccexpyr", "");
            params.put("firstname", prefs.getString("username", ""));
            params.put("amount", amount);
            params.put("pay", "Paytm UPI");
            params.put("surl", "");
            params.put("furl", "");
            params.put("productinfo", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("bankcode", "");
            params.put("key", "");
            params.put("txnid", paymentData.getString("txnid"));
            params.put("orderid", paymentData.getString("txnid"));
            params.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
            params.put("mid", "");
            params.put("rid", requestId);
            params.put("redirecturl", "");
            params.put("upiapp", upiApp);
            params.put("support_mandate", supportsUpiMandate(upiApp));
            params.put("phonepe_version", getPhonePeVersionCode());
            params.put("membership", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            params.put("membership_type", paymentData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 orderRequest = new ApiRequest3(
                    new SelectPaymentCallback(this, upiApp, 3),
                    new PaymentCallbacks(this, 21),
                    signedParams, 12, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(orderRequest, this);
        } catch (Exception ignored) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the collect screen with the typed address and the full payment state. It starts
     * without a result code, so no result returns to onActivityResult.
     */
    public final void openRazorpayUpiActivity(String vpaAddress) {
        Bundle animBundle = ActivityOptions.makeCustomAnimation((Context)this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        Intent vpaIntent = new Intent((Context)this, RazorpayUPIActivity.class);
        vpaIntent.putExtra("upi_type", "collect").putExtra("vpa", vpaAddress).putExtra("obj", paymentData.toString()).putExtra("code", couponCode).putExtra("which", packageIndex).putExtra("rid", requestId).putExtra("payable_amount", payableAmount);
        startActivity(vpaIntent, animBundle);
    }

    /**
     * Requests a QR for the package's amount and membership type. The success dispatcher receives
     * the same package object, so it can draw the code for that package.
     */
    public final void createQrOrder(JSONObject packageInfo) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("type", "createQR");
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("amount", packageInfo.getString("amount"));
            params.put("membership_type", packageInfo.getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 qrRequest = new ApiRequest3(
                    new ResponseDispatcher(29, this, packageInfo),
                    new PaymentCallbacks(this, 24),
                    signedParams, 3, false);
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequestWithoutRetry(qrRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Asks about a pending payment on the current txnid, with the stored user id and upgrade
     * source. Reached when request code 6543 returns OK.
     */
    public final void checkPendingPayment() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("id", prefs.getString("userid", ""));
            params.put("referer", prefs.getString("upgrade_refer", ""));
            params.put("event", prefs.getString("upgrade_event", ""));
            params.put("rid", paymentData.getString("txnid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap signedParams = signer.sign(params, timestamp);
            ApiRequest3 statusRequest = new ApiRequest3(
                    new PaymentCallbacks(this, 22),
                    new PaymentCallbacks(this, 23),
                    signedParams, '\0');
            TalvoMexApplication appSingleton = (TalvoMexApplication) getApplication();
            appSingleton.submitRequest(statusRequest, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same app choice as setupUpiAppIcons with a fixed cap of five and no UI changes. An exception
     * at any point returns an empty list.
     */
    public final ArrayList getTopUpiApps() {
        try {
            Intent upiQuery = new Intent();
            upiQuery.setAction(Intent.ACTION_VIEW);
            upiQuery.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
            PackageManager pm = getPackageManager();
            List<ResolveInfo> foundApps = pm.queryIntentActivities(upiQuery, 0);
            ArrayList<ResolveInfo> excludeList = new ArrayList<ResolveInfo>();
            try {
                String[] hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
                if (paymentData.has("hide_apps")) {
                    hiddenApps = new String[paymentData.getJSONArray("hide_apps").length()];
                    for (int h = 0; h < hiddenApps.length; ++h)
                        hiddenApps[h] = paymentData.getJSONArray("hide_apps").getString(h);
                }
                if (paymentData.has("exclude_apps")) {
                    JSONArray skipNames = paymentData.getJSONArray("exclude_apps");
                    String[] excludePatterns = new String[skipNames.length()];
                    for (int e = 0; e < excludePatterns.length; ++e)
                        excludePatterns[e] = skipNames.getString(e);
                    for (ResolveInfo info : foundApps) {
                        String pkgLower = info.activityInfo.applicationInfo.packageName;
                        boolean matchesPattern = false;
                        for (String pattern : excludePatterns)
                            if (pkgLower.toLowerCase().contains(pattern.toLowerCase())) { matchesPattern = true; break; }
                        if (matchesPattern) excludeList.add(info);
                    }
                }
                for (ResolveInfo info : foundApps)
                    if (Arrays.asList(hiddenApps).contains(info.activityInfo.applicationInfo.packageName))
                        excludeList.add(info);
                for (ResolveInfo rem : excludeList) foundApps.remove(rem);
            } catch (Exception ignored) {}
            String[] priorityApps = AppConstants.DEFAULT_TOP_APPS;
            if (paymentData.has("top_apps")) {
                priorityApps = new String[paymentData.getJSONArray("top_apps").length()];
                for (int t = 0; t < priorityApps.length; ++t)
                    priorityApps[t] = paymentData.getJSONArray("top_apps").getString(t);
            }
            ArrayList<String> displayApps = new ArrayList<String>();
            for (String pri : priorityApps) {
                // Unlike setupUpiAppIcons, this loop checks every preferred package instead of
                // stopping at the cap, but it still adds at most five.
                if (displayApps.size() < 5 && containsPackage(pri, foundApps)) displayApps.add(pri);
            }
            if (displayApps.size() < 5) {
                Collections.sort(foundApps, new UpiAppLabelComparator(pm, 17));
                int fi = 0;
                while (displayApps.size() < 5 && fi < foundApps.size()) {
                    String pkg = foundApps.get(fi).activityInfo.applicationInfo.packageName;
                    if (!displayApps.contains(pkg) && !isWhatsAppClone(pkg))
                        displayApps.add(pkg);
                    ++fi;
                }
            }
            return displayApps;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Redraws the price summary for one package: title, header, base amount and total. It adds one
     * row per dis_summary entry, or hides the breakdown when the array is empty. payableAmount is
     * set only as the last step, so any earlier failure keeps its previous value.
     */
    public final void showDisSummary(JSONObject packageInfo) {
        try {
            disSummaryArray = packageInfo.getJSONArray("dis_summary");
            ((LinearLayout)findViewById(R.id.items_row_layout)).removeAllViews();
            if (!paymentData.optString("upg_title").equals("")) {
                ((TextView)findViewById(R.id.subscription_text2)).setText(paymentData.getString("upg_title"));
            }
            ((TextView)findViewById(R.id.sub_txt)).setText(packageInfo.getString("header_txt"));
            ((TextView)findViewById(R.id.sub_amount)).setText(packageInfo.getString("currency") + " " + packageInfo.getString("amount"));
            ((TextView)findViewById(R.id.total_amt)).setText(packageInfo.getString("currency") + " " + packageInfo.getString("dis_summary_amount"));
            if (disSummaryArray.length() > 0) {
                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.items_row_layout).setVisibility(View.VISIBLE);
                StorageManager.getDefault();
                for (int i=0;i<disSummaryArray.length();i++) {
                    View child = LayoutInflater.from(this).inflate(R.layout.tax_and_fee_item_b, null);
                    // Each row's amount reads prefix, currency and gst_amount joined with spaces.
                    // For example, "-", "INR" and "50" give "- INR 50". A missing prefix leaves a
                    // leading space, " INR 50". amt_color must be a colour that Color.parseColor
                    // accepts.
                    JSONObject jSONObject = disSummaryArray.getJSONObject(i);
                    // Dotted rows get the dotted underline and a click handler that receives the
                    // row's JSON.
                    if (jSONObject.getBoolean("dotted")) {
                        child.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
                        child.setOnClickListener(new UpiClickHandler2(this, jSONObject, child, 5));
                    }
                    ((TextView)child.findViewById(R.id.tax_text)).setText(jSONObject.getString("text"));
                    ((TextView)child.findViewById(R.id.tax_amount)).setText(jSONObject.optString("prefix")+" "+ packageInfo.getString("currency") + " " + jSONObject.getString("gst_amount"));
                    ((TextView)child.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(jSONObject.getString("amt_color")));
                    ((LinearLayout)findViewById(R.id.items_row_layout)).addView(child);
                }
            } else {
                findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
                findViewById(R.id.items_row_layout).setVisibility(View.GONE);
            }
            payableAmount = packageInfo.getString("dis_summary_amount");
        } catch (Exception ignored) {}
    }

    public final boolean supportsUpiMandate(String pkg) {
        boolean containsPkg = false;
        Intent mandateIntent = new Intent();
        mandateIntent.setAction(Intent.ACTION_VIEW);
        mandateIntent.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> List = pm.queryIntentActivities(mandateIntent, 0);
        for (ResolveInfo appInfo : List) {
            String pkgName = appInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equals(pkg)) {
                containsPkg = true;
                break;
            }
        }
        return containsPkg;
    }

    /**
     * Shows the address box. Phone-based suggestions appear only when "phone" is non-empty. It
     * attaches the text watcher (variant 3) and the pay button (variant 7).
     */
    public final void setupUpiEntry() {
        findViewById(R.id.enter_upi_block).setVisibility(View.VISIBLE);
        if (!paymentData.optString("phone").equals("")) {
            loadTopVpaSuggestions();
            findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
        }
        ((EditText)findViewById(R.id.enter_wallet_id)).addTextChangedListener(new SearchTextWatcher(this, 3));
        findViewById(R.id.make_payment_btn).setOnClickListener(new PaymentClickListener2(this, 7));
    }

    /**
     * Sets up the QR block for the no-apps or with-apps case. The flags qr_no_apps and
     * qr_with_apps default to true when missing. The link is the coupon-adjusted one if present,
     * and it is treated as usable only while the package's expiry has not passed.
     */
    public final void setupQrSection(boolean noUpiApps) {
        try {
            if (noUpiApps) {
                if (!paymentData.getJSONObject("upi").optBoolean("qr_no_apps", true)) {
                    findViewById(R.id.qr_section_wrapper).setVisibility(View.GONE);
                    return;
                }
            } else if (!paymentData.getJSONObject("upi").optBoolean("qr_with_apps", true)) {
                findViewById(R.id.qr_section_wrapper).setVisibility(View.GONE);
                return;
            }
            isQrShown = true;
            findViewById(R.id.qr_section_wrapper).setVisibility(View.VISIBLE);
            JSONObject packageData = paymentData.getJSONArray("packages").getJSONObject(packageIndex);
            String qrLink = packageData.getString("qr_link");
            // The local qrLink shadows the field. The field, set by updateQrCode, wins when
            // non-empty, yet the expiry below still comes from the package.
            String qrlinkf=qrLink;
            if(!this.qrLink.equals(""))
                qrlinkf=this.qrLink;
            // An empty link, or an expiry that does not match "yyyy-MM-dd HH:mm:ss", counts as
            // expired. A time equal to the expiry counts as not expired.
            boolean qrNotExpired = false;
            if (!qrlinkf.equals("")) {
                String expiryStr = packageData.getString("qr_link_expiry");
                try {
                    Date expiryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiryStr);
                    Date now = new Date();
                    qrNotExpired = !now.after(expiryDate);
                } catch (Exception ignored) {}
            }
            // No apps: the block opens expanded. A usable link is drawn at once; otherwise a
            // button (variant 4, with the package) appears for fetching a new code.
            if (noUpiApps) {
                findViewById(R.id.qr_title_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.upi_qr_code).setVisibility(View.GONE);
                findViewById(R.id.qr_text).setVisibility(View.GONE);
                findViewById(R.id.qr_code_main).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_shimmer).setVisibility(View.GONE);
                findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
                if (qrNotExpired) {
                    displayQrCode(qrlinkf, packageData, "");
                } else {
                    findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
                    findViewById(R.id.show_qr_layout).setOnClickListener(new DispatchingClickListener(4, this, packageData));
                }
            } else {
                // With apps, a collapsed row is shown. Its listener gets the link, the package and
                // a one-element array holding the usable flag, and a listener can change that
                // array in place.
                findViewById(R.id.qr_title_layout).setVisibility(View.GONE);
                findViewById(R.id.upi_qr_code).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_text).setVisibility(View.VISIBLE);
                findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
                findViewById(R.id.qr_code_main).setVisibility(View.GONE);
                ((AppCompatImageView)findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.right_arrow_grey);
                final boolean[] showFull = new boolean[]{qrNotExpired};
                findViewById(R.id.upi_qr_code).setOnClickListener(new CardButtonListener(this, qrlinkf, showFull, packageData, 13));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a new link only when it is non-empty and the QR section is on. It stores the link
     * and amount for setupQrSection. In the expanded layout it redraws at once.
     */
    public final void updateQrCode(String qrLink,String amount)
    {
        try {
            if (!qrLink.equals("") && isQrShown) {
                JSONObject packageData = paymentData.getJSONArray("packages").getJSONObject(packageIndex);
                this.qrLink = qrLink;
                qrAmountSummary = amount!=null?amount:"";
                // In the collapsed-row layout, the code is only redrawn when it
                // is already expanded.
                if (findViewById(R.id.upi_qr_code).getVisibility() == View.VISIBLE)
                {
                    if(findViewById(R.id.qr_code_main).getVisibility() == View.VISIBLE)
                        displayQrCode(qrLink,packageData,qrAmountSummary);
                }
                else
                { displayQrCode(qrLink,packageData,qrAmountSummary); }
            }
        }
        catch (Exception ignored) { }
    }

    /**
     * Draws the link as a 512×512 QR bitmap and shows the code block. It sets the amount caption
     * and the share and download buttons. Encoder errors are thrown to the caller.
     */
    public final void displayQrCode(String qrLink,JSONObject packageObj,String amount) throws WriterException, JSONException {
        isQrShown = true;
        Log.i("show_qr",qrLink);
        findViewById(R.id.qr_shimmer).setVisibility(View.GONE);
        findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
        findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
        findViewById(R.id.buttons_layout_main).setVisibility(View.VISIBLE);
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        // Margin 0 removes the quiet zone from the bitmap, and level H is the highest QR error
        // correction.
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        Bitmap bitmap = barcodeEncoder.encodeBitmap(qrLink,BarcodeFormat.QR_CODE, 512, 512, hints);
        AppCompatImageView qrCodeImg = findViewById(R.id.qr_code_img);
        qrCodeImg.setImageBitmap(bitmap);

        // Empty amount uses the package amount; otherwise the given one is used. Both join
        // currency and value without a space, for example "Amount INR499".
        if(amount.equals(""))
            ((TextView)findViewById(R.id.qr_amount)).setText("Amount "+packageObj.getString("currency")+packageObj.getString("amount"));
        else
            ((TextView)findViewById(R.id.qr_amount)).setText("Amount "+packageObj.getString("currency")+amount);
        findViewById(R.id.share_btn).setOnClickListener(new PaymentClickListener2(this, 10));
        findViewById(R.id.download_btn).setOnClickListener(new PaymentClickListener2(this, 11));
    }

    public final void loadTopVpaSuggestions() {
        try {
            topVpaHandles = paymentData.getJSONArray("top_vpa_handles_list");
            FlowLayout layout = findViewById(R.id.upi_suggestion_layout);
            layout.removeAllViews();
            StorageManager.getDefault();
            for (int i=0;i<topVpaHandles.length();i++) {
                IndexedLayoutParams params = new IndexedLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View child = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                child.setLayoutParams(params);
                TextView upiTxt = (TextView) child.findViewById(R.id.upi_suggestion);
                upiTxt.setText(paymentData.getString("phone") + topVpaHandles.getString(i));
                // The click handler receives only the index, so it must read the same
                // topVpaHandles array.
                child.setOnClickListener(new PhotoAndWalletClickListener(this, i, 26));
                layout.addView(child);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Opens the gateway's UPI screen: "paytm" or "payu" matched without case, anything else
     * direct. Each gets the same extras, with the package index and amount passed in.
     */
    public final void startUpiPayment(int which, String amount) {
        try {
            Bundle animBundle = ActivityOptions.makeCustomAnimation((Context)this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                startActivity(new Intent((Context)this, PaytmUPIActivity.class).putExtra("dis_summary", disSummaryArray.toString()).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", newAmount).putExtra("amount", amount).putExtra("which", which).putExtra("obj", paymentData.toString()), animBundle);
                return;
            }
            if (paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                startActivity(new Intent((Context)this, PayUUPIActivity.class).putExtra("dis_summary", disSummaryArray.toString()).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", newAmount).putExtra("amount", amount).putExtra("which", which).putExtra("obj", paymentData.toString()), animBundle);
                return;
            }
            startActivity(new Intent((Context)this, DirectUPIActivity.class).putExtra("dis_summary", disSummaryArray.toString()).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", newAmount).putExtra("amount", amount).putExtra("which", which).putExtra("obj", paymentData.toString()), animBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Razorpay UPI screen in intent mode with the full payment state. There is no result
     * code.
     */
    public final void startRazorpayIntent() {
        Bundle animBundle = ActivityOptions.makeCustomAnimation((Context)this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        Intent upiIntentRp = new Intent((Context)this, RazorpayUPIActivity.class);
        upiIntentRp.putExtra("upi_type", "intent").putExtra("obj", paymentData.toString()).putExtra("code", couponCode).putExtra("which", packageIndex).putExtra("rid", requestId).putExtra("payable_amount", payableAmount);
        startActivity(upiIntentRp, animBundle);
    }

    /**
     * Opens the collect screen with request code 8765. An OK result with "vpa" then opens
     * RazorpayUPIActivity in collect mode.
     */
    public final void startRazorpayCollect(int which, String amount) {
        Bundle animBundle = ActivityOptions.makeCustomAnimation((Context)this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        Intent collectIntentRp = new Intent((Context)this, RazorpayCollectActivity.class);
        collectIntentRp.putExtra("dis_summary", disSummaryArray.toString()).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", newAmount).putExtra("amount", amount).putExtra("which", which).putExtra("obj", paymentData.toString());
        startActivityForResult(collectIntentRp, 8765, animBundle);
    }

    /**
     * True when at least one UPI app survives hide_apps and, for the top-up part, is not
     * WhatsApp-like. exclude_apps is not applied. Any exception returns false, and
     * onActivityResult then chooses collect.
     */
    public final boolean hasUpiAppsAvailable() {
        boolean haveApps = false;
        Intent upiLookup = new Intent();
        upiLookup.setAction(Intent.ACTION_VIEW);
        upiLookup.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> List = pm.queryIntentActivities(upiLookup, 0);
        ArrayList<ResolveInfo> excludeApps = new ArrayList<ResolveInfo>();
        try {
            String[] hiddenApps = AppConstants.DEFAULT_HIDDEN_APPS;
            if (paymentData.has("hide_apps")) {
                hiddenApps = new String[paymentData.getJSONArray("hide_apps").length()];
                for (int i = 0; i < hiddenApps.length; ++i) {
                    hiddenApps[i] = paymentData.getJSONArray("hide_apps").getString(i);
                }
            }
            for (ResolveInfo app : List) {
                if (Arrays.asList(hiddenApps).contains(app.activityInfo.applicationInfo.packageName)) {
                    excludeApps.add(app);
                }
            }
            for (ResolveInfo h : excludeApps) {
                List.remove(h);
            }
            ArrayList<String> selectedUpi = new ArrayList<String>();
            String[] topApps = AppConstants.DEFAULT_TOP_APPS;
            if (paymentData.has("top_apps")) {
                topApps = new String[paymentData.getJSONArray("top_apps").length()];
                for (int i = 0; i < topApps.length; ++i) {
                    topApps[i] = paymentData.getJSONArray("top_apps").getString(i);
                }
            }
            for (String pkg : topApps) {
                if (selectedUpi.size() >= 5 || !containsPackage(pkg, List)) continue;
                selectedUpi.add(pkg);
            }
            if (selectedUpi.size() < 5) {
                Collections.sort(List, new UpiAppLabelComparator(pm, 19));
                int ia = 0;
                while (selectedUpi.size() < 5 && ia < List.size()) {
                    if (!selectedUpi.contains(List.get(ia).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(List.get(ia).activityInfo.applicationInfo.packageName)) {
                        selectedUpi.add(List.get(ia).activityInfo.applicationInfo.packageName);
                    }
                    ++ia;
                }
            }
            // Only whether the list is empty matters to the result; the chosen packages are
            // discarded.
            if (selectedUpi.size() > 0) {
                haveApps = true;
            }
        }
        catch (Exception ignored) {}
        return haveApps;
    }
}
