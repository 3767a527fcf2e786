/*
 * Runs a checkout screen that lists the payment methods for one selected package and starts the
 * payment the user picks. onCreate parses the JSON config from the "obj" extra and picks one of
 * two layouts. It then shows or hides each method from config flags, lists the installed UPI apps
 * that remain after filtering, and sets up the QR section, the coupon and timer strips and a
 * billing client for store products. Each server action builds a JSON body, signs it with
 * RequestSigner and hands a FormRequest2 to the application, and numbered listener objects take
 * the reply. paymentConfig, packageIndex, couponCode, requestId and totalAmount are shared state
 * read by the order builders and follow-on screens; totalAmount is set only by renderSummary, so a
 * summary must render before an order is placed. Results from launched screens return through
 * onActivityResult, keyed by request code.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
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

import app.callbacks2.ExpiryCountdownTimer;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.InsetPaddingListener;
import app.callbacks2.CardButtonListener;
import app.callbacks2.PaymentClickListener4;
import app.callbacks2.PaymentOptionClickListener2;
import app.callbacks2.PaymentResultHandler;
import app.callbacks2.PaymentResultReceiver;
import app.callbacks2.PaymentResponseHandler2;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.Priority2;
import app.callbacks2.PurchaseUpdateListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.FormRequest2;
import androidx.core.content.ContextCompat;
import constants.AppConstants;
import app.handler.ActionHandler;
import app.login.ActionClickListener;
import app.login.ActivityTextWatcher;
import signing.RequestSigner;
import dialogs.ImagePickerDialog;
import app.response.ResponseDispatcher;
import app.tasks3.TaskRunnable;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSelectPaymentActivity extends Activity {

    /**
     * Built and connected near the end of onCreate's main setup and closed in onDestroy. It stays
     * null when that setup stops early, a case the try around endConnection in onDestroy covers.
     */
    public BillingClient billingClient;

    public String fallbackText;

    /**
     * Parsed from the "obj" extra. It is replaced by an empty object when that extra is missing,
     * cannot be parsed or lacks vpa_handle_list; the first required key read in onCreate then
     * throws and the rest of the main setup is skipped. Its toString() goes to the follow-on
     * payment screens as "obj", so changes made here, such as the discount summary written after a
     * coupon, travel with it.
     */
    public JSONObject paymentConfig;
    /**
     * When true, back presses stay on this screen and show a wait toast instead of leaving.
     */
    public boolean isPaymentInProcess = false;

    public static final int DEFAULT_INDEX = 0;
    /**
     * The "MyPref" store. Many methods reassign it before use, but sendRetryRequest,
     * sendRetryWithCallback and sendOfflineUpiResponse read it as is and rely on onCreate having
     * set it.
     */
    public SharedPreferences prefs;

    /**
     * Index into paymentConfig's "packages" array, taken from the "which" extra (0 when absent).
     * Most of the summary, QR, coupon and order code reads the package at this index.
     */
    public int packageIndex;

    /**
     * Created empty in onCreate just before the billing connection starts.
     */
    public HashMap productDetails;
    public HashMap productPrices;
    /**
     * Sent as "code" with each create-order request and passed to the follow-on screens. It is set
     * from the coupon screen's result (request code 2222) and is null until then.
     */
    public String couponCode;
    /**
     * The "rid" extra, or "" when absent. A non-empty value hides the coupon controls and makes
     * onCreate render the first package's summary instead of the one at packageIndex. The order
     * builders also send it as "rid".
     */
    public String requestId;

    public int retryCount;
    /**
     * The payable amount as a string. It is set only at the end of a successful renderSummary,
     * from the package's dis_summary_amount, and is read by the order builders and follow-on
     * screens. It stays null if no summary has rendered.
     */
    public String totalAmount;

    public Balloon tooltipBalloon;

    /**
     * Each network action that shows a spinner replaces this with a new non-cancelable dialog.
     * onDestroy dismisses only the latest one, inside a try because it may still be null.
     */
    public ProgressDialog loadingDialog;
    /**
     * Length of the coupon countdown in seconds, from the "coupon_timer" extra; a value of 0 or
     * less turns the timer strip off. For example, 90 becomes a 90000 ms countdown.
     */
    public long couponTimerSeconds;
    /**
     * The three testimonial page views, in order, backing the pager's adapter.
     */
    public ArrayList testimonialViews;
    public ViewPager testimonialPager;

    public CirclePageIndicator testimonialIndicator;
    /**
     * True when checkout_rb_abtest is 1. It selects the alternate layout, in which the card,
     * netbanking, wallet and store rows are toggled through their card_shadout wrappers rather
     * than through the rows themselves.
     */
    public boolean isRbLayout;

    /**
     * Receives every runtime permission result forwarded by onRequestPermissionsResult, so it has
     * to be assigned before any permission request made from this screen returns.
     */
    public ImagePickerDialog paymentCallback;
    public String pendingVpa;
    /**
     * Wall-clock milliseconds, set when the screen for request code 23458 returns and just before
     * the offline UPI response is sent.
     */
    public long lastAttemptTime;
    /**
     * Read from upi.wait_time only when the gateway type is "direct"; otherwise it stays at 0.
     */
    public int directWaitTime;
    public boolean isPaymentStarted;

    /**
     * Set from the "google_product" extra of the coupon result.
     */
    public String googleProduct = "";
    /**
     * The last QR link passed to refreshQr; setupQrSection prefers it over the package's qr_link.
     * "" means no refreshed link yet.
     */
    public String cachedQrLink = "";
    /**
     * Amount shown under the QR after a coupon; "" means the package's own amount is shown.
     */
    public String qrAmountOverride = "";

    /**
     * Coupon from the "auto_coupon_code" extra. When it is non-empty, onCreate applies it once the
     * payment options are set up.
     */
    public String autoCouponCode = "";

    /**
     * vpaHandleList comes from vpa_handle_list and is required by onCreate. topVpaHandles is
     * loaded on demand by loadTopVpaSuggestions. numericHandles and alphanumericHandles fall back
     * to empty arrays when missing, but stay null if the whole config was discarded.
     */
    public JSONArray vpaHandleList,
            topVpaHandles,
            numericHandles,
            alphanumericHandles;
    public String paymentMode = "";
    /**
     * Number of UPI apps left after setupUpiApps drops hidden and excluded packages. onCreate
     * compares it with 5 to decide whether an "Other UPI Apps" row is needed.
     */
    public int upiAppCount;

    /**
     * When true, back presses are ignored outright, before the in-progress check and without a
     * toast.
     */
    public boolean isBackBlocked;

    /**
     * successReceiver is registered in onCreate for the "com.talvomex" broadcast and
     * updateReceiver for "update_payment", both as not exported, and onDestroy unregisters both.
     * The int argument selects the receiver's behaviour.
     */
    public final PaymentResultReceiver successReceiver = new PaymentResultReceiver(this, 0);
    public final PaymentResultReceiver updateReceiver = new PaymentResultReceiver(this, 1);
    /**
     * Set true once setupQrSection decides to show the QR section, or once showQrCode draws a
     * code. refreshQr does nothing while this is false, and applyCoupon reports it as qr_status.
     */
    public boolean isQrShown = false;
    // Both layouts this screen inflates hold the QR code in a Shadout.
    public boolean useShadout = true;

    /**
     * Rebuilds the UPI handle chips under the VPA field from the text typed so far. When the first
     * '@' is the last character, e.g. "98765@", it lists numericHandles if the rest is all digits
     * and alphanumericHandles otherwise; empty input also takes this branch and, having no
     * non-digits, lists numericHandles. Any other input is split on '@', and the part after the
     * first '@' is matched against vpaHandleList. Every failure is swallowed, so bad input just
     * leaves the chips cleared.
     */
    public static void renderUpiSuggestions(final NewSelectPaymentActivity activity, final String inputText) {
        try {
            final FlowLayout suggestionLayout = activity.findViewById(R.id.upi_suggestion_layout);
            // Cleared first so each call rebuilds the chips from scratch instead of appending to
            // the previous set.
            suggestionLayout.removeAllViews();

            // Only the first '@' counts: "a@b@" has its first '@' at index 1, not 3, so it takes
            // the domain branch with the suffix "b".
            final boolean endsWithAt = inputText.indexOf('@') == inputText.length() - 1;
            if (endsWithAt) {
                JSONArray chosenList = new JSONArray();

                boolean digitsOnly = TextUtils.isDigitsOnly(inputText.replace("@", ""));
                if (digitsOnly) {
                    // These arrays are null when onCreate discarded the config; the resulting
                    // exception lands in the outer catch with the chips already cleared.
                    chosenList = activity.numericHandles;
                } else {
                    chosenList = activity.alphanumericHandles;
                }

                StorageManager.getDefault();

                for (int i = 0; i < chosenList.length(); i++) {
                    final IndexedLayoutParams layoutParams = new IndexedLayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    final View upiSuggestItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                    upiSuggestItem.setLayoutParams(layoutParams);

                    ((TextView) upiSuggestItem.findViewById(R.id.upi_suggestion)).setText(chosenList.getString(i));
                    // Click handling lives in TaggedClickListener, chosen by its last argument.
                    // This branch passes it the raw input text, and the other branch passes the
                    // split parts.
                    upiSuggestItem.setOnClickListener(new TaggedClickListener(activity, inputText, upiSuggestItem, 15));

                    suggestionLayout.addView(upiSuggestItem);
                }
            } else {
                // Without any '@' the array has one element, so vpaParts[1] throws. The outer
                // catch then ends the method with the chips already cleared and the layout's
                // visibility unchanged.
                final String[] vpaParts = inputText.split("@");
                // Entries are compared with a leading '@', so vpaHandleList is expected to hold
                // strings such as "@abc".
                final String enteredDomain = "@" + vpaParts[1];
                boolean isKnownDomain = false;

                // An exact, case-insensitive match means the handle is already complete, so the
                // chips are hidden rather than rebuilt. For example, "name@ABC" matches an entry
                // "@abc".
                for (int i = 0; i < activity.vpaHandleList.length(); i++) {
                    try {
                        boolean result = activity.vpaHandleList.getString(i).equalsIgnoreCase(enteredDomain);
                        if (result) {
                            isKnownDomain = true;
                            break;
                        }
                    } catch (JSONException e) {
                        // A failed read ends the scan early, and the domain is then treated as not
                        // yet complete.
                        break;
                    }
                }

                if (isKnownDomain) {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    return;
                }

                StorageManager.getDefault();

                // Prefix match: typing "name@ab" keeps each handle that starts with "@ab",
                // ignoring case, up to 7 chips. Matches past the seventh are skipped, but the loop
                // still runs to the end of the list.
                for (int i = 0; i < activity.vpaHandleList.length(); i++) {
                    String handle = activity.vpaHandleList.getString(i);
                    String typed = "@" + vpaParts[1];

                    if (handle.toLowerCase().startsWith(typed.toLowerCase())) {
                        if (suggestionLayout.getChildCount() < 7) {
                            final IndexedLayoutParams layoutParams = new IndexedLayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            final View upiSuggestItem = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                            upiSuggestItem.setLayoutParams(layoutParams);
                            ((TextView) upiSuggestItem.findViewById(R.id.upi_suggestion)).setText(activity.vpaHandleList.getString(i));

                            upiSuggestItem.setOnClickListener(new TaggedClickListener(activity, vpaParts, upiSuggestItem, 16));
                            suggestionLayout.addView(upiSuggestItem);
                        }
                    }
                }

                // This method only ever hides the layout; making it visible again is left to other
                // code, such as showEnterUpiBlock.
                if (suggestionLayout.getChildCount() == 0) {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Redraws or caches the QR after a coupon returns a new link. It stops at once for an empty
     * link or while no QR section is shown, and a null link throws and is swallowed. The link and
     * amount are stored before any drawing, so a later setupQrSection picks up the new link even
     * if nothing is drawn now.
     */
    public final void refreshQr(String qrLink, String overrideAmount) {
        try {
            if (qrLink.equals("") || !isQrShown) {
                return;
            }
            final JSONObject packageJson = paymentConfig
                    .getJSONArray("packages")
                    .getJSONObject(packageIndex);
            cachedQrLink = qrLink;
            // Null becomes "", which showQrCode reads as "show the package amount".
            qrAmountOverride = (overrideAmount != null) ? overrideAmount : "";

            // setupQrSection hides the upi_qr_code row only in its no-apps form, where the QR sits
            // inline, so in that case the code is drawn straight away.
            if (findViewById(R.id.upi_qr_code).getVisibility() != View.VISIBLE) {
                try {
                    showQrCode(qrLink, packageJson, qrAmountOverride);
                } catch (WriterException | JSONException e) {
                    // silent
                }
                return;
            }
            // In the collapsible form, the code is redrawn only while qr_code_main is expanded;
            // when it is collapsed, only the cached fields change.
            if (findViewById(R.id.qr_code_main).getVisibility() == View.VISIBLE) {
                try {
                    showQrCode(qrLink, packageJson, qrAmountOverride);
                } catch (WriterException | JSONException e) {
                    // silent
                }
            }
        } catch (Exception e) {
            // silent
        }
    }

    /**
     * Sends a "relogin" request with the install source, the device name, the application's login
     * token and whether the active network uses a VPN. It is submitted through submitRequest
     * rather than submitRequestWithoutRetry.
     */
    public final void sendReloginRequest() {
        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

            JSONObject jsonObject = new JSONObject();

            AppComponentBuilder appBuilder = new AppComponentBuilder(this);
            jsonObject.put("download_from", appBuilder.getInstallSource());

            // Manufacturer and model are joined with no separator and lowercased; "Acme" and "X1"
            // give "acmex1".
            String mobileInfo = Build.MANUFACTURER + Build.MODEL;
            jsonObject.put("mobileinfo", mobileInfo.toLowerCase());
            jsonObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());

            String vpnStatus = "Off";
            // With no active network the capabilities are null and the call throws; the catch
            // leaves the value at "Off", so a failure reads as no VPN.
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkCapabilities netCaps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) vpnStatus = "On";
            } catch (Exception e) { /* silent */ }

            jsonObject.put("vpn", vpnStatus);
            jsonObject.put("logintype", "relogin");

            // Signing pattern shared by every request here: the JSON body and the current
            // milliseconds go to RequestSigner, whose map becomes the FormRequest2 body.
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap finalObject = signer.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 7);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 10);

            FormRequest2 request = new FormRequest2(
                    responseListener,
                    errorListener,
                    finalObject,
                    10);

            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Tells the server the user is retrying transaction txnid. The referer is also saved as
     * "upgrade_refer" before the body is built, so later coupon and order requests, which read
     * that preference, carry "app-retry" too.
     */
    public final void sendRetryRequest() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer", "app-retry").apply();

            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            // rid here is the config's txnid, not the requestId field that the order builders send
            // as rid.
            jsonObject.put("rid", paymentConfig.getString("txnid"));

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap finalObject = signer.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 18);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 19);

            FormRequest2 request = new FormRequest2(
                    responseListener,
                    errorListener,
                    finalObject,
                    15,
                    false);

            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Same body as sendRetryRequest; only the reply side differs, with fallbackApp handed to the
     * PaymentResultHandler that takes the reply.
     */
    public final void sendRetryWithCallback(String fallbackApp) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("referer", "app-retry");
            prefs.edit().putString("upgrade_refer", "app-retry").apply();

            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");
            jsonObject.put("rid", paymentConfig.getString("txnid"));

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap finalObject = signer.sign(jsonObject, timestamp);

            PaymentResultHandler responseListener = new PaymentResultHandler(this, fallbackApp, 5);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 24);

            FormRequest2 request = new FormRequest2(
                    responseListener,
                    errorListener,
                    finalObject,
                    16,
                    false);

            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Draws qrText as a QR bitmap and swaps the loading shimmer and "show QR" placeholder for the
     * code, its amount and the share and download buttons. isQrShown is set before anything can
     * throw. Encoding failures surface as WriterException and missing currency or amount keys as
     * JSONException, both left to the caller.
     */
    public final void showQrCode(String qrText, JSONObject packageJson, String amountOverride) throws WriterException, JSONException {
        isQrShown = true;
        Log.i("show_qr", qrText);
        findViewById(R.id.qr_shimmer).setVisibility(View.GONE);
        findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
        findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
        findViewById(R.id.buttons_layout_main).setVisibility(View.VISIBLE);

        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        // Zero quiet-zone margin and error-correction level H, the highest QR level, which
        // tolerates roughly 30 percent damage to the code. The bitmap is 512 by 512 pixels.
        HashMap QR_IMAGE_CONFIG = new HashMap();
        QR_IMAGE_CONFIG.put(EncodeHintType.MARGIN, 0);
        QR_IMAGE_CONFIG.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        Bitmap bitmap = barcodeEncoder.encodeBitmap(qrText, BarcodeFormat.QR_CODE, 512, 512, QR_IMAGE_CONFIG);
        ((AppCompatImageView) findViewById(R.id.qr_code_img)).setImageBitmap(bitmap);

        // An override from a coupon takes priority over the package amount. With currency "$" and
        // amount "499" the label reads "Amount $499"; with an override of "399" it reads "Amount
        // $399".
        if (amountOverride.equals("")) {
            ((TextView) findViewById(R.id.qr_amount)).setText("Amount " + packageJson.getString("currency") + packageJson.getString("amount"));
        } else {
            ((TextView) findViewById(R.id.qr_amount)).setText("Amount " + packageJson.getString("currency") + amountOverride);
        }

        // Listeners are attached again on every draw; the number selects PaymentClickListener4's
        // action.
        findViewById(R.id.share_btn).setOnClickListener(
                new PaymentClickListener4(this, 9));

        findViewById(R.id.download_btn).setOnClickListener(
                new PaymentClickListener4(this, 10));
    }

    public final void loadTopVpaSuggestions() {
        try {
            topVpaHandles = paymentConfig.getJSONArray("top_vpa_handles_list");

            FlowLayout suggestionLayout = findViewById(R.id.upi_suggestion_layout);
            suggestionLayout.removeAllViews();

            StorageManager.getDefault();

            for (int i = 0; i < topVpaHandles.length(); i++) {
                final IndexedLayoutParams layoutParams = new IndexedLayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                final View upiSuggestItem = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                upiSuggestItem.setLayoutParams(layoutParams);

                ((TextView) upiSuggestItem.findViewById(R.id.upi_suggestion)).setText(paymentConfig.getString("phone") + topVpaHandles.getString(i));
                upiSuggestItem.setOnClickListener(
                        new PhotoAndWalletClickListener(this, i, 12));
                suggestionLayout.addView(upiSuggestItem);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the manual VPA entry block, adds phone-based suggestions when the config has a
     * non-empty phone, and wires the field's watcher and the pay button. Watchers accumulate on an
     * EditText, so each extra call attaches another one; each setup path in onCreate calls this at
     * most once.
     */
    public final void showEnterUpiBlock() {
        findViewById(R.id.enter_upi_block).setVisibility(View.VISIBLE);

        // optString gives "" for a missing phone, which skips the suggestions.
        final String phone = paymentConfig.optString("phone");
        if (!phone.equals("")) {
            loadTopVpaSuggestions();
            findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
        }

        ((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(
                new ActivityTextWatcher(this, 21));

        findViewById(R.id.make_payment_btn).setOnClickListener(
                new PaymentClickListener4(this, 11));
    }

    public final boolean supportsMandate(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("upi://mandate?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo.applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts an app-targeted UPI order through the builder for the configured gateway_type. Two
     * named types each have a ForApp builder, and any other type falls back to
     * createDirectUpiOrder. A missing upi object or gateway_type is swallowed and nothing starts.
     * totalAmount must already be set by a rendered summary.
     */
    public final void payWithGateway(String packageName) {
        try {
            final JSONObject upiConfig = paymentConfig.getJSONObject("upi");
            final String gatewayType = upiConfig.getString("gateway_type");

            if (gatewayType.equalsIgnoreCase("paytm")) {
                createPaytmUpiOrderForApp(totalAmount, packageName);
            } else if (gatewayType.equalsIgnoreCase("payu")) {
                createPayuUpiOrderForApp(totalAmount, packageName);
            } else {
                createDirectUpiOrder(totalAmount, packageName);
            }
        } catch (Exception e) {}
    }

    /**
     * Asks the server to validate a typed VPA. A modal spinner is shown and the keyboard hidden
     * first, and the reply goes to a PaymentResultHandler that keeps the VPA.
     */
    public final void validateVpa(String vpa) {
        // The dialog is themed through a ContextThemeWrapper and cannot be cancelled by back or an
        // outside touch, so it closes only when code calls dismiss().
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        long timestamp = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vpa", vpa);
            jsonObject.put("type", "validateVPA");

            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResultHandler responseListener = new PaymentResultHandler(this, vpa, 4);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 23);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 11, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {}
    }

    /**
     * Submits a discount request for code against the selected package. The body carries the
     * package name, the membership type, the base amount (as "credit") and whether a QR is on
     * screen. A packageIndex outside the packages array throws before anything is sent, and the
     * catch drops the request silently. The reply goes to a PaymentResultHandler that keeps the
     * code.
     */
    public final void applyCoupon(String code) {
        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("code", code);
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));
            jsonObject.put("credit", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));
            jsonObject.put("type", "discount");
            jsonObject.put("qr_status", isQrShown);
            jsonObject.put("discount_summary_abtest", 1);

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResultHandler responseListener = new PaymentResultHandler(this, code, 0);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 4);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 1, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Report sent after the screen for request code 23458 returns, identifying the user, referer,
     * event and transaction txnid.
     */
    public final void sendOfflineUpiResponse() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", prefs.getString("userid", ""));
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("rid", paymentConfig.getString("txnid"));
            jsonObject.put("type", "offlineUPIResponseAndroid");

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap finalObject = signer.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 5);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 6);

            FormRequest2 request = new FormRequest2(
                    responseListener,
                    errorListener,
                    finalObject,
                    18,
                    false);

            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the status of transaction txnid after the screen launched with request code 23456
     * returns. The spinner is shown before the try, so it is up before the body is built.
     */
    public final void checkTransactionStatus() {
        // Start loading dialog
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", paymentConfig.getString("txnid"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 11);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 12);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Same body as checkTransactionStatus. It is used when the app launched for request code 23457
     * returns and differs only in its listener kinds and in using FormRequest2's three-argument
     * constructor.
     */
    public final void recheckTransactionStatus() {
        try {
            loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            loadingDialog.setMessage("Loading...");
            loadingDialog.setTitle("");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", paymentConfig.getString("txnid"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 14);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 15);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap);
            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Creates a web card order for the selected package, with the card fields sent empty. The body
     * mixes preferences (referer, event, email, username, code_status), config values (phone three
     * times, txnid twice) and screen state (couponCode, totalAmount, requestId). If building the
     * body fails, the catch dismisses the spinner.
     */
    public final void createOrder() {
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            // Read from preferences, where onCreate resets code_status to 0 each time the screen
            // opens.
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("discount_summary_abtest", 1);
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "web_cc");
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "web_cc");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "web_cc");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Web CC");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            // Math.random() lies in [0, 1), so the product truncates to a value from 0 to
            // 777777778877. The id therefore falls between 123456789012 and 901234567889 and
            // always has twelve digits.
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");

            // Use passed request ID
            jsonObject.put("rid", requestId);

            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", "");
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 21);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 22);

            // Sent with submitRequestWithoutRetry, as are all the create-order and QR requests;
            // the status, retry, coupon, VPA and relogin calls use submitRequest.
            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 9, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
            // Dismissing here keeps the non-cancelable spinner from staying up when the body could
            // not be built.
            loadingDialog.dismiss();
        }
    }

    /**
     * Creates a direct UPI order targeting the UPI app packageName. Besides the common order
     * fields, it sends whether that app handles mandate links and the version code from
     * getPhonePeVersion. The totalAmount parameter hides the field of the same name; every caller
     * shown passes the field.
     */
    public final void createDirectUpiOrder(String totalAmount, String packageName) {

        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();


        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("discount_summary_abtest", 1);
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "direct_upi");
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "direct_upi");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "direct_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Direct UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);  // Use passed request ID
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", packageName);
            jsonObject.put("support_mandate", supportsMandate(packageName));
            jsonObject.put("phonepe_version", getPhonePeVersion());
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            // The success listener receives packageName together with the reply.
            PaymentResultHandler responseListener = new PaymentResultHandler(this, packageName, 1);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 9);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 5, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Variant for a typed VPA rather than an app. It shows no spinner and omits the event and
     * discount_summary_abtest fields; the argument goes into virtual_address, and upiapp is fixed
     * to "other". The error side is a PurchaseUpdateListener, and a failure while building is
     * dropped silently.
     */
    public final void createPayuUpiOrder(String upiAppName) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
            jsonObject.put("virtual_address", upiAppName);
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
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);  // Use passed request ID
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", "other");
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 28);
            PurchaseUpdateListener errorListener = new PurchaseUpdateListener(this);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 13, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Same as createDirectUpiOrder but with this gateway's gateway, pg and payment_type values,
     * its own listener kinds and request kind 6.
     */
    public final void createPayuUpiOrderForApp(String totalAmount, String upiAppName) {

        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("discount_summary_abtest", 1);
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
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
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);  // Use passed request ID
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", upiAppName);
            jsonObject.put("support_mandate", supportsMandate(upiAppName));
            jsonObject.put("phonepe_version", getPhonePeVersion());
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResultHandler responseListener = new PaymentResultHandler(this, upiAppName, 2);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 13);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 6, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Typed-VPA order for this gateway, shaped like createPayuUpiOrder: no spinner, the argument
     * in virtual_address, upiapp "other", and failures while building dropped silently.
     */
    public final void createPaytmUpiOrder(String upiAppName) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "paytm_upi");
            jsonObject.put("virtual_address", upiAppName);
            jsonObject.put("pg", "paytm_upi");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "paytm_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Paytm UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);  // Use passed request ID
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", "other");
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 26);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 27);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 12, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * App-targeted order for this gateway, shaped like createDirectUpiOrder; the spinner is
     * dismissed if building the body fails.
     */
    public final void createPaytmUpiOrderForApp(String totalAmount, String upiAppName) {

        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setTitle("");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("email", prefs.getString("emailid", ""));
            jsonObject.put("code_status", prefs.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("discount_summary_abtest", 1);
            jsonObject.put("match_maker_status", paymentConfig.optBoolean("match_maker_status"));
            jsonObject.put("code", couponCode);
            jsonObject.put("total", totalAmount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", paymentConfig.getString("phone"));
            jsonObject.put("cell", paymentConfig.getString("phone"));
            jsonObject.put("phone", paymentConfig.getString("phone"));
            jsonObject.put("gateway", "paytm_upi");
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "paytm_upi");
            jsonObject.put("uname", prefs.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "paytm_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", prefs.getString("username", ""));
            jsonObject.put("amount", totalAmount);
            jsonObject.put("pay", "Paytm UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", paymentConfig.getString("txnid"));
            jsonObject.put("orderid", paymentConfig.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", requestId);  // Use passed request ID
            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", upiAppName);
            jsonObject.put("support_mandate", supportsMandate(upiAppName));
            jsonObject.put("phonepe_version", getPhonePeVersion());
            jsonObject.put("membership", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResultHandler responseListener = new PaymentResultHandler(this, upiAppName, 3);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 20);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 8, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens NewRazorpayUPIActivity in collect mode for vpa and forwards the config, coupon,
     * package index, rid and payable amount. It is started without a request code, so nothing
     * comes back to onActivityResult from it.
     */
    public final void openRazorpayCollect(String vpa) {
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        Intent intent = new Intent(this, NewRazorpayUPIActivity.class);
        intent.putExtra("upi_type", "collect");
        intent.putExtra("vpa", vpa);
        intent.putExtra("obj", paymentConfig.toString());
        intent.putExtra("code", couponCode);
        intent.putExtra("which", packageIndex);
        intent.putExtra("rid", requestId);  // Use passed request ID
        intent.putExtra("payable_amount", totalAmount);
        startActivity(intent, bundle);
    }

    /**
     * Requests a fresh QR for a package, sending its base amount and membership type.
     * ResponseDispatcher receives the reply together with packageJson. Failures while building are
     * dropped silently.
     */
    public final void createQrOrder(JSONObject packageJson) {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "createQR");
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("amount", packageJson.getString("amount"));
            jsonObject.put("membership_type", packageJson.getString("membership_type"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            ResponseDispatcher responseListener = new ResponseDispatcher(20, this, packageJson);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 25);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, 14, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the installed app's display label, or "" when packageName is not installed.
     */
    public final String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // toString also takes a styled CharSequence label.
            String appName = packageManager.getApplicationLabel(info).toString();
            return appName;
        } catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True for package names containing "whats" in any case, except the two exact ids listed; for
     * example, "com.example.whatsnew" gives true. The exact-id checks are case-sensitive while the
     * substring check is not. The app-list builders apply it only in their fill step, so top_apps
     * entries are never checked against it.
     */
    public static boolean isWhatsAppClone(String pkg) {
        String pkgLower = pkg.toLowerCase();
        if (pkgLower.contains("whats") && !pkg.equals("com.whatsapp") && !pkg.equals("com.whatsapp.w4b"))
            return true;
        return false;
    }

    /**
     * Linear scan for an exact package-name match; an empty list gives false.
     */
    public static boolean containsPackage(String packageName, List<ResolveInfo> resolveInfoList) {
        for (ResolveInfo info : resolveInfoList) {
            if (info.activityInfo.applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns that package's version code, using the long form on API 28 and above and the int
     * form below it, or 0 when the package is not installed.
     */
    public final long getPhonePeVersion() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.phonepe.app", 1);
            long version = 0;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = packageInfo.versionCode;
            }

            return version;
        } catch (final PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Routes results from the screens this activity starts, by request code. The whole body sits
     * in one try, so any exception, including a missing extra or a null data Intent, ends handling
     * silently and skips the super call. Several codes act only on RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {


            // Coupon screen result: play the celebration animation, store the coupon, hide the
            // coupon controls, then replace the package's discount summary with the returned one.
            if (requestCode == 2222) {
                if (resultCode == RESULT_OK) {
                    findViewById(R.id.celebration_lottie).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) findViewById(R.id.celebration_lottie)).playAnimation();
                    couponCode = data.getExtras().getString("code");
                    // A missing qr_link extra leaves this null; refreshQr then throws inside its
                    // own try and draws nothing.
                    final String new_qr_link = data.getExtras().getString("qr_link");
                    googleProduct = data.getExtras().getString("google_product");
                    findViewById(R.id.coupon_enter_layout).setVisibility(View.GONE);
                    findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                    findViewById(R.id.coupon_msg).setVisibility(View.GONE);

                    try {
                        // The summary is written into the package object inside paymentConfig, so
                        // renderSummary reads the new values and later screens get them through
                        // toString. It has to be written before renderSummary runs, which also
                        // resets totalAmount to the discounted figure.
                        final JSONObject packageJson = paymentConfig.getJSONArray("packages").getJSONObject(packageIndex);
                        packageJson.put("dis_summary", new JSONArray(data.getExtras().getString("dis_summary")));
                        packageJson.put("dis_summary_amount", data.getExtras().getString("dis_summary_amount"));

                        // The QR is refreshed with the discounted amount before the summary is
                        // drawn again.
                        refreshQr(new_qr_link, data.getExtras().getString("dis_summary_amount"));
                        renderSummary(packageJson);
                    } catch (final Exception e) {
                        /* silent */
                    }
                }
            } else if (requestCode == 4567) {
                if (resultCode == RESULT_OK) {
                    // The two extras are concatenated before parsing; a missing extra is joined in
                    // as empty text. If parsing still throws, the outer catch drops the result.
                    String sdkMessage = data.getStringExtra("nativeSdkForMerchantMessage"), sdkResponse = data.getStringExtra("response");
                    JSONObject jsonObject = new JSONObject((sdkMessage == null ? "" : sdkMessage) + (sdkResponse == null ? "" : sdkResponse));

                    // Storing all key-value pairs in Bundle
                    Bundle bundle = new Bundle();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        bundle.putString(key, value);
                    }

                    // "sdk_type" is put first, so a response key of the same name overwrites it.
                    HashMap bundleData = new HashMap();
                    bundleData.put("sdk_type", "app");

                    // Copies the bundle into the HashMap that FormRequest2 takes as its body.
                    for (String msg : bundle.keySet()) {
                        bundleData.put(msg, bundle.getString(msg));
                    }

                    PaymentResponseHandler2 successListener = new PaymentResponseHandler2(this, 0);
                    PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 1);

                    // The response fields go out as the request body as they are, without passing
                    // through RequestSigner like the other calls.
                    FormRequest2 request = new FormRequest2(successListener, errorListener, bundleData, (byte) 0);
                    ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
                } else {
                    // A result other than OK sends a retry notice instead.
                    sendRetryRequest();
                }
            } else if (requestCode == 23456) {
                // Any return from request code 23456 triggers a status check, whatever the result
                // code.
                checkTransactionStatus();
            } else if (requestCode == 3245) {
                if (resultCode == RESULT_OK) {
                    // Launches the app in app_package on final_url with request code 23457, whose
                    // return then triggers recheckTransactionStatus.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getExtras().getString("final_url"))).setPackage(data.getExtras().getString("app_package")), 23457, bundle);
                }
            } else if (requestCode == 23457) {
                recheckTransactionStatus();
            } else if (requestCode == 23458) {
                // The timestamp is taken first, so lastAttemptTime records the return even if
                // building the request fails.
                lastAttemptTime = System.currentTimeMillis();
                sendOfflineUpiResponse();
            } else if (requestCode == 6543) {
                if (resultCode == RESULT_OK) {
                    // OK asks for a payment retry; any other result sends the plain retry notice.
                    requestPaymentRetry();
                } else {
                    sendRetryRequest();
                }
            } else if (requestCode == 8765) {
                if (resultCode == RESULT_OK) {
                    String selectedVpa = data.getExtras().getString("vpa");
                    // The VPA chosen in the collect screen, opened for 8765 by
                    // openRazorpayCollectActivity, goes to the collect-mode UPI screen.
                    openRazorpayCollect(selectedVpa);
                }
            } else if (requestCode == 2424) {
                if (resultCode == RESULT_OK) {
                    String selectedPackage = data.getExtras().getString("package_name");

                    // "other", in any case, opens the general UPI path by clicking other_upi. Any
                    // other value is a package name, dispatched by gateway_type just as
                    // payWithGateway does.
                    if (selectedPackage.equalsIgnoreCase("other")) {
                        findViewById(R.id.other_upi).performClick();
                    } else {
                        if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                            createPaytmUpiOrderForApp(totalAmount, selectedPackage);
                        } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                            createPayuUpiOrderForApp(totalAmount, selectedPackage);
                        } else {
                            createDirectUpiOrder(totalAmount, selectedPackage);
                        }
                    }
                }
            } else if (requestCode == 2425) {
                if (resultCode == RESULT_OK) {
                    String selectedMethod = data.getExtras().getString("method");

                    // "collect", in any case, opens the collect screen; any other method opens the
                    // intent-mode screen.
                    if (selectedMethod.equalsIgnoreCase("collect")) {
                        openRazorpayCollectActivity(packageIndex, totalAmount);
                    } else {
                        openRazorpayIntent();
                    }
                }
            } else if (requestCode == 5454) {
                if (resultCode == RESULT_OK) {
                    // For the three app-list gateway types, "which" names the chosen app, and ""
                    // falls back to other_upi. Any other gateway opens the intent screen when an
                    // unhidden UPI app is installed and the collect screen otherwise.
                    if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                        if (!data.getExtras().getString("which").equals("")) {
                            if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                                createPaytmUpiOrderForApp(totalAmount, data.getExtras().getString("which"));
                            } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                                createPayuUpiOrderForApp(totalAmount, data.getExtras().getString("which"));
                            } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                                createDirectUpiOrder(totalAmount, data.getExtras().getString("which"));
                            }
                        } else {
                            findViewById(R.id.other_upi).performClick();
                        }
                    } else {
                        if (hasUpiApps()) {
                            openRazorpayIntent();
                        } else {
                            openRazorpayCollectActivity(packageIndex, totalAmount);
                        }
                    }
                }
            }
            // Reached only when no branch above threw.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

    }

    /**
     * Leaves the screen unless back is blocked or a payment is in progress. When the screen was
     * opened with a "retry" extra, it returns to the base screen chosen by the bottom_menu_design
     * flag in the "default" storage, on its upgrade_internal screen, with the saved upgrade_event
     * and CLEAR_TOP. Both exits finish with the same slide-out transition.
     */
    @Override
    public final void onBackPressed() {

        if (isBackBlocked) {
            return;
        }
        if (!isPaymentInProcess) {
            if (getIntent().hasExtra("retry")) {
                final boolean isNewDesign = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
                startActivity(new Intent(this, isNewDesign ? NewBaseActivity.class : OldBaseActivity.class).putExtra("screen", "upgrade_internal").putExtra("upgrade_event", getSharedPreferences("MyPref", MODE_PRIVATE).getString("upgrade_event", "")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                NewSelectPaymentActivity.this.finish();
                NewSelectPaymentActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            } else {
                NewSelectPaymentActivity.this.finish();
                NewSelectPaymentActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } else {
            Toast.makeText(this, "Please wait... Payment is under process.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the whole screen from the "obj" config. The main setup sits in one try that catches
     * only NameNotFoundException and JSONException, so the first missing required key stops every
     * later step, including billing setup and the auto coupon. The retry handling and the inset
     * listener after that try still run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Default hide list; some UPI branches below replace it with hide_apps from the config.
        String[] upiIgnoreM = AppConstants.DEFAULT_HIDDEN_APPS;

        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            // A missing vpa_handle_list throws to the outer catch, which discards the whole
            // config, not just that list.
            paymentConfig = new JSONObject(getIntent().getExtras().getString("obj"));
            vpaHandleList = paymentConfig.getJSONArray("vpa_handle_list");

            try {
                // Missing handle arrays default to empty, so renderUpiSuggestions always has lists
                // to iterate when the config parsed.
                if (paymentConfig.has("numeric_handles")) {
                    numericHandles = paymentConfig.getJSONArray("numeric_handles");
                } else {
                    numericHandles = new JSONArray();
                }

                if (paymentConfig.has("alphanumeric_handles")) {
                    alphanumericHandles = paymentConfig.getJSONArray("alphanumeric_handles");
                } else {
                    alphanumericHandles = new JSONArray();
                }
            } catch (Exception e) {
                numericHandles = new JSONArray();
                alphanumericHandles = new JSONArray();
            }
        } catch (Exception e) {
            paymentConfig = new JSONObject();
        }

        StorageManager.getDefault();

        // optInt gives 0 for a missing key, which selects the default layout.
        isRbLayout = paymentConfig.optInt("checkout_rb_abtest") == 1;

        if (isRbLayout) {
            setContentView(R.layout.old_payment_options_new_b_rb);
        } else {
            setContentView(R.layout.old_payment_options_new_b);
        }

        // The application's initFlag chooses either a white navigation bar with dark icons or a
        // black one with light icons; the icon flag exists only from API 26.
        final boolean isLightMode = ((TalvoMexApplication) getApplication()).initFlag;
        if (isLightMode) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        try {
            // coupon_text_color is required whenever coupon_bg_color is present. A bad colour
            // string makes parseColor throw, and the catch keeps any colours already applied.
            if (paymentConfig.has("coupon_bg_color")) {
                findViewById(R.id.coupon_msg).setBackgroundColor(Color.parseColor(paymentConfig.getString("coupon_bg_color")));
                findViewById(R.id.coupon_wrap_timer).setBackgroundColor(Color.parseColor(paymentConfig.getString("coupon_bg_color")));
                ((TextView) findViewById(R.id.coupon_msg)).setTextColor(Color.parseColor(paymentConfig.getString("coupon_text_color")));
                ((TextView) findViewById(R.id.coupon_msg_timer)).setTextColor(Color.parseColor(paymentConfig.getString("coupon_text_color")));
            }
        } catch (final Exception er) {
        }

        // Get auto_coupon_code from intent
        if (getIntent().hasExtra("auto_coupon_code")) {
            autoCouponCode = getIntent().getExtras().getString("auto_coupon_code");
        }

        // Written each time this screen is created.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        // Registered as not exported, so other apps cannot deliver these broadcasts. onDestroy
        // unregisters both receivers, so registration and unregistration have to stay paired.
        ContextCompat.registerReceiver(this, updateReceiver, new IntentFilter("update_payment"), android.content.Context.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, successReceiver, new IntentFilter("com.talvomex"), android.content.Context.RECEIVER_NOT_EXPORTED);

        // Three testimonial pages; the indicator follows the pager.
        testimonialPager = (ViewPager) findViewById(R.id.testim_viewpager);
        testimonialIndicator = (CirclePageIndicator) findViewById(R.id.testim_viewpager_tabs);
        testimonialViews = new ArrayList();

        final View testimView1 = getLayoutInflater().inflate(R.layout.old_testim_pager1, null);
        final View testimView2 = getLayoutInflater().inflate(R.layout.old_testim_pager2, null);
        final View testimView3 = getLayoutInflater().inflate(R.layout.old_testim_pager3, null);

        testimonialViews.add(testimView1);
        testimonialViews.add(testimView2);
        testimonialViews.add(testimView3);

        testimonialPager.setAdapter(new MultiPageAdapter(testimonialViews));
        testimonialIndicator.setViewPager(testimonialPager);

        findViewById(R.id.back_arrow).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 8));

        // Get Request ID from intent
        if (getIntent().hasExtra("rid")) {
            requestId = getIntent().getExtras().getString("rid");
        } else {
            requestId = "";
        }

        // A non-empty rid hides the coupon entry, and the summary below then shows the first
        // package.
        if (!requestId.equalsIgnoreCase("")) {
            findViewById(R.id.coupon_btn).setVisibility(View.GONE);
            findViewById(R.id.coupon_msg).setVisibility(View.GONE);
        }

        try {
            prefs = NewSelectPaymentActivity.this.getSharedPreferences("MyPref", MODE_PRIVATE);
            // code_status is reset to 0 each time the screen is created; the order builders send
            // it back.
            NewSelectPaymentActivity.this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("code_status", 0).apply();

            // optBoolean gives false for a missing key, which hides the banner.
            if (paymentConfig.optBoolean("show_banner")) {
                findViewById(R.id.promo_banner).setVisibility(View.VISIBLE);
                ((LocalPreferredDraweeView) findViewById(R.id.promo_banner)).setPrioritizedUrl(
                        paymentConfig.optString("banner_img"),
                        Priority2.NORMAL);
            } else {
                findViewById(R.id.promo_banner).setVisibility(View.GONE);
            }

            // getInt returns 0 when "which" is absent.
            packageIndex = getIntent().getExtras().getInt("which");
            JSONArray packagesArray = paymentConfig.getJSONArray("packages");

            if (!requestId.equals("")) {
                findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                // This branch renders package 0, not packageIndex, yet later steps still read
                // packageIndex.
                renderSummary(packagesArray.getJSONObject(0));
            } else {
                // getLong defaults to 0, which falls through to the codemsg check.
                couponTimerSeconds = getIntent().getExtras().getLong("coupon_timer", 0);
                if (couponTimerSeconds > 0) {
                    findViewById(R.id.coupon_wrap_timer).setVisibility(View.VISIBLE);
                    findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                    findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.coupon_msg_timer)).setText(paymentConfig.getString("timertext"));
                    ((TextView) findViewById(R.id.coupon_code)).setText(paymentConfig.getString("timer_coupon"));

                    // Seconds become milliseconds, so 120 gives 120000. The last argument is 1
                    // here and 0 for the consumption timer below.
                    new ExpiryCountdownTimer(NewSelectPaymentActivity.this, couponTimerSeconds * 1000, 1).start();
                } else {
                    // codemsg is required here, and a missing key ends the rest of the setup. Its
                    // text is rendered as HTML.
                    if (!paymentConfig.getString("codemsg").equals("")) {
                        findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
                        findViewById(R.id.coupon_btn).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.coupon_msg)).setText(Html.fromHtml(paymentConfig.getString("codemsg")));
                    } else {
                        findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        findViewById(R.id.coupon_msg).setVisibility(View.GONE);
                        findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                    }
                }
                // Rendering here sets totalAmount for the selected package.
                renderSummary(paymentConfig.getJSONArray("packages").getJSONObject(packageIndex));
            }

            findViewById(R.id.payment_details_layout).setOnClickListener(
                    new PaymentClickListener4(NewSelectPaymentActivity.this, 1));

            // show_testimonials is a required int; 1 shows the section.
            findViewById(R.id.testim_layout).setVisibility(paymentConfig.getInt("show_testimonials") == 1 ? View.VISIBLE : View.GONE);

            // Each method's config object needs a "status" boolean; the store entry's key is
            // "Google Play", with a space.
            if (isRbLayout) {
                findViewById(R.id.card_shadout3).setVisibility(paymentConfig.getJSONObject("creditcard").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.creditcard).setVisibility(paymentConfig.getJSONObject("creditcard").getBoolean("status") ? View.VISIBLE : View.GONE);
            }

            if (isRbLayout) {
                findViewById(R.id.card_shadout5).setVisibility(paymentConfig.getJSONObject("netbanking").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.more_banks).setVisibility(paymentConfig.getJSONObject("netbanking").getBoolean("status") ? View.VISIBLE : View.GONE);
            }

            if (isRbLayout) {
                findViewById(R.id.card_shadout4).setVisibility(paymentConfig.getJSONObject("ewallets").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.ewallets).setVisibility(paymentConfig.getJSONObject("ewallets").getBoolean("status") ? View.VISIBLE : View.GONE);
            }

            if (isRbLayout) {
                findViewById(R.id.card_shadout6).setVisibility(paymentConfig.getJSONObject("Google Play").getBoolean("status") ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.googleplay).setVisibility(paymentConfig.getJSONObject("Google Play").getBoolean("status") ? View.VISIBLE : View.GONE);
            }

            // Changes only the label; the layout choice below reads the same flag again.
            if (paymentConfig.getInt("upi_collect_separate") == 1) {
                ((TextView) findViewById(R.id.upi_pay)).setText("Select UPI App");
            }

            // Four UPI set-ups follow. A disabled UPI hides both UPI blocks. The three gateway
            // types listed share the in-page app list, QR section and entry block. "open_money",
            // matched case-sensitively, offers only manual VPA entry in the upi_razorpay block.
            // Any other type uses that block with app icons and a chooser.
            if (!paymentConfig.getJSONObject("upi").getBoolean("status")) {
                findViewById(R.id.upi_main).setVisibility(View.GONE);
                findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
            } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {

                if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                    // wait_time is read only for "direct"; a missing key throws and stops the
                    // setup.
                    directWaitTime = paymentConfig.getJSONObject("upi").getInt("wait_time");
                }

                // hide_apps replaces the default hide list entirely rather than adding to it.
                if (paymentConfig.has("hide_apps")) {
                    final int length = paymentConfig.getJSONArray("hide_apps").length();
                    upiIgnoreM = new String[length];
                    for (int i = 0; i < length; i++) {
                        upiIgnoreM[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                    }
                }
                findViewById(R.id.upi_razorpay).setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                List<ResolveInfo> ignoredInfos = new ArrayList<>();

                try {
                    for (ResolveInfo info : resolveInfos) {
                        // Matches are collected first and removed afterwards, because removing
                        // from the list inside the for-each loop would throw
                        // ConcurrentModificationException.
                        if (Arrays.asList(upiIgnoreM).contains(info.activityInfo.applicationInfo.packageName)) {
                            ignoredInfos.add(info);
                        }
                    }
                    for (ResolveInfo info : ignoredInfos) {
                        resolveInfos.remove(info);
                    }
                } catch (final Exception er) {
                }

                // This list ignores exclude_apps, which only setupUpiApps applies, so its size can
                // be larger than upiAppCount.
                if (paymentConfig.getJSONObject("upi").getBoolean("upi_intent") && paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (resolveInfos.size() > 0) {
                        findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
                        if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct"))
                            ((TextView) findViewById(R.id.other_upi)).setText("Other UPI Apps");
                        else
                            ((TextView) findViewById(R.id.other_upi)).setText("Other UPI Apps/Enter UPI ID");
                        // setupUpiApps runs after the label is set, and for the direct gateway it
                        // may hide other_upi again when every app fits in a tile.
                        setupUpiApps();

                        if (paymentConfig.getInt("upi_collect_separate") == 1) {
                            // With a separate entry block, the "Other UPI Apps" row appears only
                            // when more than 5 apps remain: 7 apps show the row, 4 do not.
                            if (upiAppCount > 5) {
                                findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                                findViewById(R.id.upi_separator).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.other_upi)).setText("Other UPI Apps");
                            } else {
                                findViewById(R.id.other_upi).setVisibility(View.GONE);
                                findViewById(R.id.upi_separator).setVisibility(View.GONE);
                            }
                            showEnterUpiBlock();
                        } else {
                            findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                        }
                        // false selects the collapsible QR row used next to the app list.
                        setupQrSection(false);
                    } else {
                        // true selects the inline QR used when no UPI app is left after filtering.
                        setupQrSection(true);
                        if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                            findViewById(R.id.upi_main).setVisibility(View.GONE);
                            findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.upi_list).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.other_upi)).setText("Enter UPI ID");
                            if (paymentConfig.getInt("upi_collect_separate") == 1) {
                                findViewById(R.id.upi_main).setVisibility(View.GONE);
                                showEnterUpiBlock();
                            } else {
                                findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (paymentConfig.getJSONObject("upi").getBoolean("upi_intent")) {
                    findViewById(R.id.upi_separator).setVisibility(View.GONE);
                    findViewById(R.id.enter_upi_block).setVisibility(View.GONE);

                    // Set first from a count that ignores exclude_apps. When upi_collect_separate
                    // is 1, the upiAppCount check below overrides it, and setupUpiApps may hide
                    // the row again.
                    if (resolveInfos.size() > 5) {
                        findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                        findViewById(R.id.upi_separator).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.other_upi)).setText("Other UPI Apps");
                    } else {
                        findViewById(R.id.other_upi).setVisibility(View.GONE);
                        findViewById(R.id.upi_separator).setVisibility(View.GONE);
                    }

                    if (resolveInfos.size() > 0) {
                        findViewById(R.id.upi_main).setVisibility(View.VISIBLE);
                        setupUpiApps();
                        if (paymentConfig.getInt("upi_collect_separate") == 1) {
                            if (upiAppCount > 5) {
                                findViewById(R.id.other_upi).setVisibility(View.VISIBLE);
                                findViewById(R.id.upi_separator).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.other_upi)).setText("Other UPI Apps");
                            } else {
                                findViewById(R.id.other_upi).setVisibility(View.GONE);
                                findViewById(R.id.upi_separator).setVisibility(View.GONE);
                            }
                        }
                        setupQrSection(false);
                    } else {
                        setupQrSection(true);
                        findViewById(R.id.upi_main).setVisibility(View.GONE);
                    }
                } else if (paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                    findViewById(R.id.upi_list).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.other_upi)).setText("ENTER UPI ID");

                    if (paymentConfig.getInt("upi_collect_separate") == 1) {
                        findViewById(R.id.upi_main).setVisibility(View.GONE);
                        showEnterUpiBlock();
                    } else {
                        findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.upi_main).setVisibility(View.GONE);
                    findViewById(R.id.enter_upi_block).setVisibility(View.GONE);
                }
            } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equals("open_money")) {
                findViewById(R.id.upi_main).setVisibility(View.GONE);
                findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                findViewById(R.id.upi_or).setVisibility(View.GONE);
                findViewById(R.id.enter_vpa_manually).setOnClickListener(
                        new PaymentClickListener4(NewSelectPaymentActivity.this, 2));

            } else {
                findViewById(R.id.upi_main).setVisibility(View.GONE);
                // Needs both intent and collect enabled; the icons then act as an app chooser next
                // to manual entry.
                if (paymentConfig.getJSONObject("upi").getBoolean("upi_intent") && paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (paymentConfig.has("hide_apps")) {
                        final int length = paymentConfig.getJSONArray("hide_apps").length();
                        upiIgnoreM = new String[length];
                        for (int i = 0; i < length; i++) {
                            upiIgnoreM[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                        }
                    }
                    findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

                    final PackageManager packageManager = getPackageManager();
                    final List<ResolveInfo> resolveInfos1 = packageManager.queryIntentActivities(intent, 0);
                    final List<ResolveInfo> ignoredInfos = new ArrayList<>();
                    try {
                        for (final ResolveInfo resolveInfo : resolveInfos1) {
                            if (Arrays.asList(upiIgnoreM).contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
                                ignoredInfos.add(resolveInfo);
                            }
                        }
                        for (final ResolveInfo info : ignoredInfos) {
                            resolveInfos1.remove(info);
                        }
                    } catch (final Exception er) {
                    }

                    // top_apps order wins: installed entries are taken first, up to 4.
                    String[] topApps;
                    if (paymentConfig.has("top_apps")) {
                        final int length = paymentConfig.getJSONArray("top_apps").length();
                        topApps = new String[length];
                        for (int i = 0; i < length; i++) {
                            topApps[i] = paymentConfig.getJSONArray("top_apps").getString(i);
                        }
                    } else {
                        topApps = AppConstants.DEFAULT_TOP_APPS;
                    }

                    ArrayList<String> iconPackages = new ArrayList<>();
                    for (String pkg : topApps) {
                        if (iconPackages.size() < 4) {
                            if (containsPackage(pkg, resolveInfos1)) {
                                iconPackages.add(pkg);
                            }
                        }
                    }

                    // Remaining slots are filled from the other installed apps in the order
                    // UpiAppLabelComparator gives, skipping apps already chosen and clone-like
                    // names. For example, top_apps [A, B, C] with A, C, D and E installed gives
                    // icons A and C, then D and E in comparator order.
                    if (iconPackages.size() < 4) {
                        Collections.sort(resolveInfos1, new UpiAppLabelComparator(packageManager, 5));
                        for (int i = 0; iconPackages.size() < 4 && i < resolveInfos1.size(); i++) {
                            if (!iconPackages.contains(resolveInfos1.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(resolveInfos1.get(i).activityInfo.applicationInfo.packageName)) {
                                iconPackages.add(resolveInfos1.get(i).activityInfo.applicationInfo.packageName);
                            }
                        }
                    }

                    if (iconPackages.size() > 0) {
                        findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
                        findViewById(R.id.upi_or).setVisibility(View.VISIBLE);

                        // Cases fall through, so n icons fill slots n down to one; 3 shows slots
                        // three, two and one. An uninstalled package makes getApplicationIcon
                        // throw NameNotFoundException, which the outer catch takes, ending the
                        // rest of the setup.
                        switch (iconPackages.size()) {
                            case 4:
                                findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_four)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(3)));
                            case 3:
                                findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_three)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(2)));
                            case 2:
                                findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_two)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(1)));
                            case 1:
                                findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_one)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(0)));
                                break;
                        }

                        findViewById(R.id.select_upi_btn).setOnClickListener(
                                new PaymentClickListener4(NewSelectPaymentActivity.this, 3));
                    } else {
                        // With no icons the block stays visible, leaving only manual entry.
                        findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                        findViewById(R.id.upi_or).setVisibility(View.GONE);
                    }

                    findViewById(R.id.enter_vpa_manually).setOnClickListener(
                            new PaymentClickListener4(NewSelectPaymentActivity.this, 4));
                } else if (paymentConfig.getJSONObject("upi").getBoolean("upi_intent")) {
                    // Intent only: manual entry and the "or" divider are hidden, so the icons are
                    // the sole path in this block.
                    if (paymentConfig.has("hide_apps")) {
                        final int length = paymentConfig.getJSONArray("hide_apps").length();
                        upiIgnoreM = new String[length];
                        for (int i = 0; i < length; i++) {
                            upiIgnoreM[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                        }
                    }
                    findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                    findViewById(R.id.enter_vpa_manually).setVisibility(View.GONE);
                    findViewById(R.id.upi_or).setVisibility(View.GONE);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> resolveInfos1 = packageManager.queryIntentActivities(intent, 0);
                    List<ResolveInfo> ignoredInfos = new ArrayList<>();

                    try {
                        for (ResolveInfo info : resolveInfos1) {
                            if (Arrays.asList(upiIgnoreM).contains(info.activityInfo.applicationInfo.packageName)) {
                                ignoredInfos.add(info);
                            }
                        }
                        for (ResolveInfo info : ignoredInfos) {
                            resolveInfos1.remove(info);
                        }
                    } catch (final Exception er) {
                    }

                    String[] topApps;
                    if (paymentConfig.has("top_apps")) {
                        final int length = paymentConfig.getJSONArray("top_apps").length();
                        topApps = new String[length];
                        for (int i = 0; i < length; i++) {
                            topApps[i] = paymentConfig.getJSONArray("top_apps").getString(i);
                        }
                    } else {
                        topApps = AppConstants.DEFAULT_TOP_APPS;
                    }

                    ArrayList<String> iconPackages = new ArrayList<>();
                    for (final String pkg : topApps) {
                        if (iconPackages.size() < 4) {
                            if (containsPackage(pkg, resolveInfos1)) {
                                iconPackages.add(pkg);
                            }
                        }
                    }

                    if (iconPackages.size() < 4) {
                        // Same selection as the branch above, with the comparator built with a
                        // different kind number.
                        Collections.sort(resolveInfos1, new UpiAppLabelComparator(packageManager, 6));
                        for (int i = 0; iconPackages.size() < 4 && i < resolveInfos1.size(); i++) {
                            if (!iconPackages.contains(resolveInfos1.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(resolveInfos1.get(i).activityInfo.applicationInfo.packageName)) {
                                iconPackages.add(resolveInfos1.get(i).activityInfo.applicationInfo.packageName);
                            }
                        }
                    }

                    if (iconPackages.size() > 0) {
                        findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
                        findViewById(R.id.upi_or).setVisibility(View.VISIBLE);

                        switch (iconPackages.size()) {
                            case 4:
                                findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_four)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(3)));
                            case 3:
                                findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_three)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(2)));
                            case 2:
                                findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_two)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(1)));
                            case 1:
                                findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
                                ((CircularImageView) findViewById(R.id.upi_icon_one)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(0)));
                                break;
                        }

                        findViewById(R.id.select_upi_btn).setOnClickListener(
                                new PaymentClickListener4(NewSelectPaymentActivity.this, 5));
                    } else {
                        // With no icons in the intent-only branch, the whole block is hidden.
                        findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                    }
                } else if (paymentConfig.getJSONObject("upi").getBoolean("upi_collect")) {
                    findViewById(R.id.upi_razorpay).setVisibility(View.VISIBLE);
                    findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
                    findViewById(R.id.upi_or).setVisibility(View.GONE);
                    findViewById(R.id.enter_vpa_manually).setOnClickListener(
                            new PaymentClickListener4(NewSelectPaymentActivity.this, 6));
                } else {
                    findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                }
            }

            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // Builds whose version code does not start with "19" hide Google Play and, outside India, other methods
            if (!Integer.toString(packageInfo.versionCode).startsWith("19")) {
                findViewById(R.id.googleplay).setVisibility(View.GONE);

                if (!paymentConfig.getString("country").equalsIgnoreCase("india")) {
                    findViewById(R.id.more_banks).setVisibility(View.GONE);
                    findViewById(R.id.ewallets).setVisibility(View.GONE);
                    findViewById(R.id.upi_main).setVisibility(View.GONE);
                    findViewById(R.id.upi_razorpay).setVisibility(View.GONE);
                }
            }

            findViewById(R.id.creditcard).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 7));
            findViewById(R.id.more_banks).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 12));
            findViewById(R.id.other_upi).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 13));
            ((TextView) findViewById(R.id.ewallets)).setText("Wallets");
            findViewById(R.id.ewallets).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 14));

            // Store product ids. When google_payments is "sub.annually", the subscription list
            // gets "com.talvomex.iap.sub.annually" and its "_20" form. Otherwise the one-time list
            // gets "com.talvomex." plus the value, and its "_20" form; "gold" gives
            // com.talvomex.gold and com.talvomex.gold_20.
            ArrayList productIds = new ArrayList();
            ArrayList subProductIds = new ArrayList();

            if (paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments").equals("sub.annually")) {
                subProductIds.add("com.talvomex.iap." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments"));
                subProductIds.add("com.talvomex.iap." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments") + "_20");
            } else {
                productIds.add("com.talvomex." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments"));
                productIds.add("com.talvomex." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments") + "_20");
            }
            // These two one-time products are added in both branches, even when the package is a
            // subscription.
            productIds.add("com.talvomex." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments") + "_30");
            productIds.add("com.talvomex." + paymentConfig.getJSONArray("packages").getJSONObject(packageIndex).getString("google_payments") + "_40");

            productDetails = new HashMap();
            productPrices = new HashMap();

            final com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(NewSelectPaymentActivity.this);
            builder.setListener(new PurchaseUpdateListener(NewSelectPaymentActivity.this));
            // The Play Billing library requires pending purchases to be enabled before build()
            // succeeds.
            builder.enablePendingPurchases();
            billingClient = builder.build();
            // ActionHandler receives the connection callbacks along with both id lists.
            billingClient.startConnection(new ActionHandler(NewSelectPaymentActivity.this, subProductIds, productIds, 7));

            findViewById(R.id.googleplay).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 15));
            findViewById(R.id.coupon_btn).setOnClickListener(new PaymentClickListener4(NewSelectPaymentActivity.this, 0));

            // Auto-apply coupon if present
            if (!autoCouponCode.equals("")) {
                // Sent once per creation of the screen, after the payment options and summary are
                // set up.
                applyCoupon(autoCouponCode);
            }

            // Handle consumption timer
            if (getIntent().hasExtra("con_timer_remaining") && paymentConfig.getInt("consumption_timer") > 0) {
                // Seconds remaining. yellow_strip is required here; "" hides the strip, but the
                // countdown still starts.
                int consumptionTimerRemaining = getIntent().getExtras().getInt("con_timer_remaining");

                if (paymentConfig.getString("yellow_strip").equals("")) {
                    findViewById(R.id.coupon_wrap_timer2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.coupon_wrap_timer2).setVisibility(View.VISIBLE);
                }

                // At 0 or less no timer runs, and the strip shows yellow_strip with "TimerHere"
                // replaced by "00:00".
                if (consumptionTimerRemaining > 0) {
                    new ExpiryCountdownTimer(NewSelectPaymentActivity.this, consumptionTimerRemaining * 1000, 0).start();
                } else {
                    ((TextView) findViewById(R.id.expires_txt2)).setText(Html.fromHtml(paymentConfig.getString("yellow_strip").replace("TimerHere", "00:00")));
                }
            } else {
                findViewById(R.id.coupon_wrap_timer2).setVisibility(View.GONE);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (final JSONException er) {
        }

        // The retry entry clears the cached upgrade data and posts a TaskRunnable to payment_main,
        // so it runs on a later main-thread turn after onCreate returns.
        if (getIntent().hasExtra("retry")) {
            try {
                final StorageManager storage = StorageManager.getDefault();
                storage.putString("upgrade_cache", "");
                storage.putInt(0, "upgrade_cache_time");
            } catch (final Exception er) {
                // ignored
            }
            findViewById(R.id.payment_main).post(new TaskRunnable(NewSelectPaymentActivity.this, 28));
        }

        // Installs the inset listener on root_view with the same light-mode flag as the navigation
        // bar.
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetPaddingListener(isLightMode, 2));
    }

    /**
     * Unregisters both receivers unconditionally, removes this activity from the application's
     * cache, closes billing and dismisses any spinner. The last two are wrapped in try blocks
     * because either object may be null when setup stopped early or no spinner was shown.
     */
    @Override
    public final void onDestroy() {
        unregisterReceiver(updateReceiver);
        unregisterReceiver(successReceiver);
        ((TalvoMexApplication) getApplication()).removeFromCache(NewSelectPaymentActivity.this);
        try {
            billingClient.endConnection();
        } catch (final Exception ed) {
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception r) {
        }
        super.onDestroy();
    }

    /**
     * Every result goes to paymentCallback before the default handling.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        paymentCallback.onPermissionResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Records a "Select payment" screen view on every resume, before the superclass call.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select payment");
        super.onResume();
    }

    /**
     * Requests a payment retry for transaction txnid after the screen for request code 6543
     * returns OK. The body matches sendOfflineUpiResponse without the type field.
     */
    public final void requestPaymentRetry() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", prefs.getString("userid", ""));
            jsonObject.put("referer", prefs.getString("upgrade_refer", ""));
            jsonObject.put("event", prefs.getString("upgrade_event", ""));
            jsonObject.put("rid", paymentConfig.getString("txnid"));

            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap bodyMap = requestSigner.sign(jsonObject, timestamp);

            PaymentResponseHandler2 responseListener = new PaymentResponseHandler2(this, 16);
            PaymentResponseHandler2 errorListener = new PaymentResponseHandler2(this, 17);

            FormRequest2 request = new FormRequest2(responseListener, errorListener, bodyMap, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(request, NewSelectPaymentActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Picks up to 5 UPI app package names: installed top_apps entries first, in their order, then
     * others in comparator order, skipping clone-like names. If reading hide_apps fails, no app is
     * hidden; any later failure returns an empty list.
     */
    public final ArrayList getTopUpiApps() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            List<ResolveInfo> ignoredInfos = new ArrayList<>();

            try {
                String[] ignoreList;

                if (paymentConfig.has("hide_apps")) {
                    final int length = paymentConfig.getJSONArray("hide_apps").length();
                    ignoreList = new String[length];
                    for (int i = 0; i < length; i++) {
                        ignoreList[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                    }
                } else {
                    ignoreList = AppConstants.DEFAULT_HIDDEN_APPS;
                }

                for (ResolveInfo info : resolveInfos) {
                    if (Arrays.asList(ignoreList).contains(info.activityInfo.applicationInfo.packageName)) {
                        ignoredInfos.add(info);
                    }
                }
                for (ResolveInfo info : ignoredInfos) {
                    resolveInfos.remove(info);
                }
            } catch (final Exception er) {
            }

            String[] iconPackagesArray;
            if (paymentConfig.has("top_apps")) {
                final int length = paymentConfig.getJSONArray("top_apps").length();
                iconPackagesArray = new String[length];
                for (int i = 0; i < length; i++) {
                    iconPackagesArray[i] = paymentConfig.getJSONArray("top_apps").getString(i);
                }
            } else {
                iconPackagesArray = AppConstants.DEFAULT_TOP_APPS;
            }

            ArrayList<String> result = new ArrayList<>();
            for (String pkg : iconPackagesArray) {
                if (result.size() < 5) {
                    if (containsPackage(pkg, resolveInfos)) {
                        result.add(pkg);
                    }
                }
            }

            if (result.size() < 5) {
                Collections.sort(resolveInfos, new UpiAppLabelComparator(packageManager, 9));
                for (int i = 0; result.size() < 5 && i < resolveInfos.size(); i++) {
                    if (!result.contains(resolveInfos.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(resolveInfos.get(i).activityInfo.applicationInfo.packageName)) {
                        result.add(resolveInfos.get(i).activityInfo.applicationInfo.packageName);
                    }
                }
            }

            return result;
        } catch (Exception er) {
            return new ArrayList<>();
        }
    }

    /**
     * Runs the same selection as getTopUpiApps and reports whether it found any app. Here a
     * failure anywhere, including in the hide list, returns false. A device whose only UPI apps
     * have clone-like names that are not in top_apps also gives false.
     */
    public final boolean hasUpiApps() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        List<ResolveInfo> ignoredInfos = new ArrayList<>();

        try {
            String[] ignoreList;
            if (paymentConfig.has("hide_apps")) {
                final int length = paymentConfig.getJSONArray("hide_apps").length();
                ignoreList = new String[length];
                for (int i = 0; i < length; i++) {
                    ignoreList[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                }
            } else {
                ignoreList = AppConstants.DEFAULT_HIDDEN_APPS;
            }

            for (ResolveInfo info : resolveInfos) {
                if (Arrays.asList(ignoreList).contains(info.activityInfo.applicationInfo.packageName)) {
                    ignoredInfos.add(info);
                }
            }
            for (ResolveInfo info : ignoredInfos) {
                resolveInfos.remove(info);
            }

            String[] iconPackagesArray;
            if (paymentConfig.has("top_apps")) {
                final int length = paymentConfig.getJSONArray("top_apps").length();
                iconPackagesArray = new String[length];
                for (int i = 0; i < length; i++) {
                    iconPackagesArray[i] = paymentConfig.getJSONArray("top_apps").getString(i);
                }
            } else {
                iconPackagesArray = AppConstants.DEFAULT_TOP_APPS;
            }

            ArrayList<String> result = new ArrayList<>();
            for (String pkg : iconPackagesArray) {
                if (result.size() < 5) {
                    if (containsPackage(pkg, resolveInfos)) {
                        result.add(pkg);
                    }
                }
            }

            if (result.size() < 5) {
                Collections.sort(resolveInfos, new UpiAppLabelComparator(packageManager, 8));
                for (int i = 0; result.size() < 5 && i < resolveInfos.size(); i++) {
                    if (!result.contains(resolveInfos.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(resolveInfos.get(i).activityInfo.applicationInfo.packageName)) {
                        result.add(resolveInfos.get(i).activityInfo.applicationInfo.packageName);
                    }
                }
            }

            if (result.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Draws the price summary for a package: title, header, base amount, totals and one row per
     * dis_summary entry. Rows are removed first, so repeated calls do not stack. totalAmount is
     * set last, so any exception, such as a missing key or a bad amt_color, leaves the previous
     * totalAmount in place.
     */
    public final void renderSummary(JSONObject packageJson) {
        try {
            JSONArray summaryArray = packageJson.getJSONArray("dis_summary");
            ((LinearLayout) findViewById(R.id.items_row_layout)).removeAllViews();

            if (!paymentConfig.optString("upg_title").equals("")) {
                ((TextView) findViewById(R.id.subscription_text2)).setText(paymentConfig.getString("upg_title"));
            }

            ((TextView) findViewById(R.id.sub_txt)).setText(packageJson.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(packageJson.getString("currency") + packageJson.getString("amount"));
            ((TextView) findViewById(R.id.total_amount)).setText(packageJson.getString("currency") + packageJson.getString("dis_summary_amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(packageJson.getString("currency") + packageJson.getString("dis_summary_amount"));

            if (summaryArray.length() > 0) {
                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);
                for (int i = 0; i < summaryArray.length(); i++) {
                    StorageManager.getDefault();
                    final View summaryItem = LayoutInflater.from(NewSelectPaymentActivity.this).inflate(R.layout.tax_and_fee_item, null);
                    // Row amounts read prefix, then currency, then gst_amount; prefix "-",
                    // currency "$" and "50" give "-$50". prefix is optional, while text,
                    // gst_amount, amt_color and dotted are required.
                    final JSONObject summaryItemJson = summaryArray.getJSONObject(i);

                    // Only "dotted" rows get the dotted underline and a click listener that holds
                    // the row's JSON.
                    if (summaryItemJson.getBoolean("dotted")) {
                        summaryItem.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
                        summaryItem.setOnClickListener(new TaggedClickListener(NewSelectPaymentActivity.this, summaryItemJson, summaryItem, 14));
                    }

                    ((TextView) summaryItem.findViewById(R.id.tax_text)).setText(summaryItemJson.getString("text"));
                    ((TextView) summaryItem.findViewById(R.id.tax_amount)).setText(summaryItemJson.optString("prefix") + packageJson.getString("currency") + summaryItemJson.getString("gst_amount"));
                    ((TextView) summaryItem.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(summaryItemJson.getString("amt_color")));

                    ((LinearLayout) findViewById(R.id.items_row_layout)).addView(summaryItem);
                }
            } else {
                findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
            }
            totalAmount = packageJson.getString("dis_summary_amount");
        } catch (final Exception er) {
        }
    }

    /**
     * Sets up the QR block in one of two forms. With noUpiApps true it shows an inline QR, drawn
     * at once when a live link exists and otherwise replaced by a "show QR" placeholder. With
     * false it shows a collapsible row whose listener gets the link and its readiness. The
     * qr_no_apps or qr_with_apps flag, true when missing, can hide the block first. Errors are
     * printed and leave the views as they were at that point.
     */
    public final void setupQrSection(boolean noUpiApps) {
        try {
            if (noUpiApps) {
                final boolean show = paymentConfig.getJSONObject("upi").optBoolean("qr_no_apps", true);
                if (!show) {
                    findViewById(R.id.qr_section_wrapper).setVisibility(View.GONE);
                    return;
                }
            } else {
                final boolean show = paymentConfig.getJSONObject("upi").optBoolean("qr_with_apps", true);
                if (!show) {
                    findViewById(R.id.qr_section_wrapper).setVisibility(View.GONE);
                    return;
                }
            }

            // Set before the views change, so refreshQr and applyCoupon treat the QR as on screen
            // from here on.
            isQrShown = true;
            findViewById(R.id.qr_section_wrapper).setVisibility(View.VISIBLE);

            // The package at packageIndex supplies the link, its expiry and the amount shown.
            JSONObject packageJson = paymentConfig.getJSONArray("packages").getJSONObject(packageIndex);

            String qrLink = packageJson.getString("qr_link");
            // A link cached by refreshQr after a coupon takes priority over the package's own
            // link.
            if (!cachedQrLink.equals("")) {
                qrLink = cachedQrLink;
            }

            boolean isExpired = true;
            if (!qrLink.equals("")) {
                // qr_link_expiry is parsed as "yyyy-MM-dd HH:mm:ss" in the device's time zone, and
                // the link counts as live until then. The expiry is read from the package even for
                // a cached link, and an unparsable value counts as expired.
                String expiryStr = packageJson.getString("qr_link_expiry");
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date expiryDate = sdf.parse(expiryStr);
                    Date now = new Date();
                    isExpired = now.after(expiryDate);
                } catch (Exception e) {
                    // keep isExpired true on parse failure
                }
            } else {
                isExpired = true;
            }

            final boolean existingQr = !isExpired;

            // Inline form: the title is shown, the collapsible row hidden and the code area
            // expanded.
            if (noUpiApps) {
                findViewById(R.id.qr_title_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.upi_qr_code).setVisibility(View.GONE);
                findViewById(R.id.qr_text).setVisibility(View.GONE);
                findViewById(R.id.qr_code_main).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_shimmer).setVisibility(View.GONE);

                findViewById(R.id.show_qr_main).setVisibility(View.VISIBLE);
                if (existingQr) {
                    showQrCode(qrLink, packageJson, "");
                } else {
                    findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
                    findViewById(R.id.show_qr_layout).setOnClickListener(
                            new ActionClickListener(25, NewSelectPaymentActivity.this, packageJson));
                }
            } else {
                // Collapsible form: the row shows a right-pointing arrow, and the code area starts
                // collapsed.
                findViewById(R.id.qr_title_layout).setVisibility(View.GONE);
                findViewById(R.id.upi_qr_code).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_text).setVisibility(View.VISIBLE);
                findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
                findViewById(R.id.qr_code_main).setVisibility(View.GONE);
                ((AppCompatImageView) findViewById(R.id.qr_toggle_arrow)).setImageResource(R.drawable.right_arrow_grey);
                // A one-element array is a holder whose value the listener object can read and
                // replace, which a captured boolean could not offer.
                final boolean[] qrReady = {existingQr};
                findViewById(R.id.upi_qr_code).setOnClickListener(
                        new CardButtonListener(NewSelectPaymentActivity.this, qrLink, qrReady, packageJson, 8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills up to 5 app tiles, or 10 with intent_new_design, from the installed UPI apps left
     * after hidden and excluded ones are dropped, and records upiAppCount. Tiles follow top_apps
     * order first, then comparator order without clone-like names.
     */
    public final void setupUpiApps() {
        try {
            // Set UPI tag if available
            if (paymentConfig.optString("upi_tag").equals("")) {
                findViewById(R.id.upi_tag_layout).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.upi_tag)).setText(paymentConfig.optString("upi_tag"));
                findViewById(R.id.upi_tag_layout).setVisibility(View.VISIBLE);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            List<ResolveInfo> ignoredInfos = new ArrayList<>();

            try {
                String[] denyList;
                if (paymentConfig.has("hide_apps")) {
                    final int length = paymentConfig.getJSONArray("hide_apps").length();
                    denyList = new String[length];
                    for (int i = 0; i < length; i++) {
                        denyList[i] = paymentConfig.getJSONArray("hide_apps").getString(i);
                    }
                } else {
                    denyList = AppConstants.DEFAULT_HIDDEN_APPS;
                }

                for (ResolveInfo info : resolveInfos) {
                    if (Arrays.asList(denyList).contains(info.activityInfo.applicationInfo.packageName)) {
                        ignoredInfos.add(info);
                    }
                }

                // exclude_apps entries are case-insensitive substrings, so "bank" drops
                // "com.example.BankApp".
                if (paymentConfig.has("exclude_apps")) {
                    final int length = paymentConfig.getJSONArray("exclude_apps").length();
                    String[] excludeList = new String[length];
                    for (int i = 0; i < length; i++) {
                        excludeList[i] = paymentConfig.getJSONArray("exclude_apps").getString(i);
                    }

                    for (ResolveInfo info : resolveInfos) {
                        boolean shouldExclude = false;
                        String packageName = info.activityInfo.applicationInfo.packageName;
                        for (String excludePattern : excludeList) {
                            if (packageName.toLowerCase().contains(excludePattern.toLowerCase())) {
                                shouldExclude = true;
                                break;
                            }
                        }
                        if (shouldExclude) {
                            ignoredInfos.add(info);
                        }
                    }
                }

                // Removal waits until both scans finish, so no list is changed while being
                // iterated. A package matched by both lists appears twice in ignoredInfos, and the
                // second remove simply finds nothing.
                for (ResolveInfo info : ignoredInfos) {
                    resolveInfos.remove(info);
                }
            } catch (final Exception er) {
            }

            // Counted after filtering but before the tile limit, so 12 remaining apps give 12 here
            // even when only 5 tiles show.
            upiAppCount = resolveInfos.size();

            String[] iconPackagesArray;
            if (paymentConfig.has("top_apps")) {
                final int length = paymentConfig.getJSONArray("top_apps").length();
                iconPackagesArray = new String[length];
                for (int i = 0; i < length; i++) {
                    iconPackagesArray[i] = paymentConfig.getJSONArray("top_apps").getString(i);
                }
            } else {
                iconPackagesArray = AppConstants.DEFAULT_TOP_APPS;
            }

            int maxApps = 5;
            // optBoolean gives false when the key is missing, which keeps the 5-tile limit.
            if (paymentConfig.optBoolean("intent_new_design")) {
                maxApps = 10;
            }

            ArrayList<String> iconPackages = new ArrayList<>();
            for (String pkg : iconPackagesArray) {
                if (iconPackages.size() < maxApps) {
                    if (containsPackage(pkg, resolveInfos)) {
                        iconPackages.add(pkg);
                    }
                }
            }

            if (iconPackages.size() < maxApps) {
                Collections.sort(resolveInfos, new UpiAppLabelComparator(packageManager, 7));
                for (int i = 0; iconPackages.size() < maxApps && i < resolveInfos.size(); i++) {
                    if (!iconPackages.contains(resolveInfos.get(i).activityInfo.applicationInfo.packageName) && !isWhatsAppClone(resolveInfos.get(i).activityInfo.applicationInfo.packageName)) {
                        iconPackages.add(resolveInfos.get(i).activityInfo.applicationInfo.packageName);
                    }
                }
            }

            try {
                // For the direct gateway, fewer tiles than the limit means every remaining app
                // without a clone-like name already has a tile, so the "Other" row and separator
                // are hidden.
                if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                    if (iconPackages.size() < maxApps) {
                        findViewById(R.id.other_upi).setVisibility(View.GONE);
                        findViewById(R.id.upi_separator).setVisibility(View.GONE);
                    }
                }
            } catch (final Exception er) {
            }

            // Cases fall through from the count down to slot 1, so n apps fill slots n to 1 with
            // iconPackages entries n-1 to 0. Slot 1 passes listener index 0, and slot k from 2 to
            // 10 passes 11 - k. A NameNotFoundException inside a slot skips the rest of that
            // slot's setup, but the slot is still made visible.
            switch (iconPackages.size()) {
                case 10:
                    try {
                        ((TextView) findViewById(R.id.upi10_txt)).setText(getAppLabel(iconPackages.get(9)));
                        ((ImageView) findViewById(R.id.upi10_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(9)));
                        findViewById(R.id.upi10).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 1));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi10).setVisibility(View.VISIBLE);
                case 9:
                    try {
                        ((TextView) findViewById(R.id.upi9_txt)).setText(getAppLabel(iconPackages.get(8)));
                        ((ImageView) findViewById(R.id.upi9_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(8)));
                        findViewById(R.id.upi9).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 2));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi9).setVisibility(View.VISIBLE);
                case 8:
                    try {
                        ((TextView) findViewById(R.id.upi8_txt)).setText(getAppLabel(iconPackages.get(7)));
                        ((ImageView) findViewById(R.id.upi8_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(7)));
                        findViewById(R.id.upi8).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 3));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi8).setVisibility(View.VISIBLE);
                case 7:
                    try {
                        ((TextView) findViewById(R.id.upi7_txt)).setText(getAppLabel(iconPackages.get(6)));
                        ((ImageView) findViewById(R.id.upi7_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(6)));
                        findViewById(R.id.upi7).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 4));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi7).setVisibility(View.VISIBLE);
                case 6:
                    try {
                        ((TextView) findViewById(R.id.upi6_txt)).setText(getAppLabel(iconPackages.get(5)));
                        ((ImageView) findViewById(R.id.upi6_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(5)));
                        findViewById(R.id.upi6).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 5));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi6).setVisibility(View.VISIBLE);
                case 5:
                    try {
                        ((TextView) findViewById(R.id.upi5_txt)).setText(getAppLabel(iconPackages.get(4)));
                        ((ImageView) findViewById(R.id.upi5_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(4)));
                        findViewById(R.id.upi5).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 6));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi5).setVisibility(View.VISIBLE);
                case 4:
                    try {
                        ((TextView) findViewById(R.id.upi4_txt)).setText(getAppLabel(iconPackages.get(3)));
                        ((ImageView) findViewById(R.id.upi4_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(3)));
                        findViewById(R.id.upi4).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 7));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi4).setVisibility(View.VISIBLE);
                case 3:
                    try {
                        ((TextView) findViewById(R.id.upi3_txt)).setText(getAppLabel(iconPackages.get(2)));
                        ((ImageView) findViewById(R.id.upi3_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(2)));
                        findViewById(R.id.upi3).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 8));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi3).setVisibility(View.VISIBLE);
                case 2:
                    try {
                        ((TextView) findViewById(R.id.upi2_txt)).setText(getAppLabel(iconPackages.get(1)));
                        ((ImageView) findViewById(R.id.upi2_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(1)));
                        findViewById(R.id.upi2).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 9));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi2).setVisibility(View.VISIBLE);
                case 1:
                    try {
                        ((TextView) findViewById(R.id.upi1_txt)).setText(getAppLabel(iconPackages.get(0)));
                        ((ImageView) findViewById(R.id.upi1_icon)).setImageDrawable(getPackageManager().getApplicationIcon(iconPackages.get(0)));
                        findViewById(R.id.upi1).setOnClickListener(new PaymentOptionClickListener2(NewSelectPaymentActivity.this, iconPackages, 0));
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    findViewById(R.id.upi1).setVisibility(View.VISIBLE);
                    break;
                // With no app left, the list is hidden and the other row becomes the manual entry
                // point.
                case 0:
                    ((TextView) findViewById(R.id.other_upi)).setText("ENTER UPI ID");
                    findViewById(R.id.upi_list).setVisibility(View.GONE);
                    break;
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Opens the follow-on UPI screen for the gateway: each of two named types has its own screen,
     * and any other type goes to NewDirectUPIActivity. The amount is sent under both "newamt" and
     * "amount". A missing upi object stops it silently.
     */
    public final void openPaymentActivity(int index, String amount) {
        try {

            Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")) {
                startActivity(new Intent(this, NewPaytmUPIActivity.class).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", amount).putExtra("amount", amount).putExtra("which", index).putExtra("obj", paymentConfig.toString()), bundle);
            } else if (paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                startActivity(new Intent(this, NewPayUUPIActivity.class).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", amount).putExtra("amount", amount).putExtra("which", index).putExtra("obj", paymentConfig.toString()), bundle);
            } else {
                startActivity(new Intent(this, NewDirectUPIActivity.class).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", amount).putExtra("amount", amount).putExtra("which", index).putExtra("obj", paymentConfig.toString()), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opened for result 8765, whose OK result carries the chosen VPA back to openRazorpayCollect.
     */
    public final void openRazorpayCollectActivity(int index, String amount) {
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        startActivityForResult(new Intent(this, NewRazorpayCollectActivity.class).putExtra("rid", requestId).putExtra("code", couponCode).putExtra("newamt", amount).putExtra("amount", amount).putExtra("which", index).putExtra("obj", paymentConfig.toString()), 8765, bundle);
    }

    /**
     * Intent-mode counterpart of openRazorpayCollect, with the same extras minus the VPA; it is
     * started without a request code.
     */
    public final void openRazorpayIntent() {
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();

        Intent intent = new Intent(this, NewRazorpayUPIActivity.class);
        intent.putExtra("upi_type", "intent");
        intent.putExtra("obj", paymentConfig.toString());
        intent.putExtra("code", couponCode);
        intent.putExtra("which", packageIndex);
        intent.putExtra("rid", requestId);  // Use passed request ID
        intent.putExtra("payable_amount", totalAmount);

        startActivity(intent, bundle);
    }
}
