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
import androidx.core.view.ViewCompat;

import app.login.ActionClickListener;
import app.login.ActivityTextWatcher;

import app.callbacks2.ApiRequest5;
import app.callbacks2.DispatchTask;
import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.PayUpiListener;
import app.callbacks2.PaymentResultCallback;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.UpiValidateClickListener;

import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import qrcode.QrCodeHelper;

import org.json.JSONObject;

import signing.RequestSigner;

import constants.AppConstants;

/**
 * Fields are shared mutable state: onCreate fills purchaseType, packageIndex, amount, newAmount,
 * couponCode, referenceId, orderData and preferences, and every request builder reads them later
 * without checking them again.
 */
public class PayUUPIForPurchasesActivity extends Activity {

    /**
     * Compared only against "amp"; that value selects the amplifier endpoints and labels, and any
     * other value, including a different spelling, selects the messages ones.
     */
    public String purchaseType;
    /**
     * Index into orderData's "packages" array, taken from the "which" extra; the package name,
     * currency, amounts and membership_type are all read at this index.
     */
    public int packageIndex = 0;
    public String upiSuggestions[];
    public String text = "";
    public String amount, couponCode;
    /**
     * Parsed from the "obj" extra; the code reads its keys "txnid", "phone", "packages", "upi",
     * and optionally "hide_apps", "exclude_apps" and "top_apps".
     */
    public JSONObject orderData;
    public ProgressDialog progressDialog;
    public static final int DEFAULT_FLAGS = 0;
    public SharedPreferences preferences;
    public int pendingIndex = 0;
    /**
     * referenceId becomes "" when the "rid" extra is absent. newAmount is the discounted total,
     * and an empty string means no coupon breakdown is shown.
     */
    public String referenceId, newAmount;

    /**
     * Rebuilds the handle chips in the suggestion FlowLayout from the typed UPI text. It is static
     * and works only through the passed activity. Any exception, including one thrown by a
     * malformed input, is swallowed after the chips were already cleared.
     */
    public static void showUpiSuggestions(PayUUPIForPurchasesActivity payingHistoryActivity, String mobileString) {
        try {
            FlowLayout flowLayout = payingHistoryActivity.findViewById(R.id.upi_suggestion_layout);
            flowLayout.removeAllViews();

            // When the '@' is the last character, the first branch runs: for "name@" the index 4
            // equals length-1. Text with no '@' gives -1, which for non-empty text goes to the
            // else branch.
            int positio = mobileString.indexOf('@');
            if (positio == mobileString.length() - 1) {
                String upiArr[] = AppConstants.UPI_HANDLES;
                StorageManager.getDefault();
                // only the first handles are offered while nothing follows the '@'
                for (int i = 0; i < 5; i++) {

                    IndexedLayoutParams mRparams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                    View inflatedLayout = LayoutInflater.from(payingHistoryActivity).inflate(R.layout.old_upi_suggestion_item, null);
                    inflatedLayout.setLayoutParams(mRparams);

                    TextView upiSuggestionText = inflatedLayout.findViewById(R.id.upi_suggestion);
                    upiSuggestionText.setText(upiArr[i]);
                    inflatedLayout.setOnClickListener(new TaggedClickListener(payingHistoryActivity, mobileString, inflatedLayout, 23));
                    flowLayout.addView(inflatedLayout);
                }
            } else {
                // Only the piece between the first and second '@' is used as the handle prefix, so
                // "a@ok@x" looks up "ok".
                String mob_number[] = mobileString.split("@");
                String upiArr[] = AppConstants.UPI_HANDLES;
                boolean flag = false;
                // An exact, case-insensitive match with a known handle means the address is
                // already complete, so the suggestion row is hidden rather than filled.
                for (int i = 0; i < 120; i++) {
                    if (upiArr[i].equalsIgnoreCase("@" + mob_number[1])) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    StorageManager.getDefault();
                    for (int i = 0; i < 120; i++) {
                        if (upiArr[i].toLowerCase().startsWith("@" + mob_number[1].toLowerCase())) {
                            // Chips are added only while fewer than 7 exist, so at most 7 prefix
                            // matches show, kept in UPI_HANDLES order; for "name@ok" every handle
                            // starting with "@ok" qualifies.
                            if (flowLayout.getChildCount() < 7) {
                                IndexedLayoutParams mRparams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                                View inflatedLayout = LayoutInflater.from(payingHistoryActivity).inflate(R.layout.old_upi_suggestion_item, null);
                                inflatedLayout.setLayoutParams(mRparams);
                                TextView upiSuggestionText = inflatedLayout.findViewById(R.id.upi_suggestion);
                                upiSuggestionText.setText(upiArr[i]);
                                inflatedLayout.setOnClickListener(new TaggedClickListener(payingHistoryActivity, mob_number, inflatedLayout, 24));
                                flowLayout.addView(inflatedLayout);
                            }
                        }
                    }

                    // The row is only ever hidden here; making it visible again is left to other
                    // callers.
                    if (flowLayout.getChildCount() == 0) {
                        payingHistoryActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    }

                } else {
                    payingHistoryActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                }
            }

            // View.post queues the task on the main thread's message queue, so it runs after this
            // method returns and the new chips have been added.
            payingHistoryActivity.findViewById(R.id.root_view).post(new DispatchTask(payingHistoryActivity, 6));
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // For request code 23456 the result code is ignored and the transaction id is always
        // reported to the endpoint chosen by purchaseType.
        if (requestCode == 23456) {

            preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            String url = "";
            if (purchaseType.equals("amp")) {
                url = "https://www.service.example/api/payu_upi_amplifier_response/";
            } else {
                url = "https://www.service.example/api/payu_upi_message_response/";
            }


            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("txnid", orderData.getString("txnid"));
                long epoch = System.currentTimeMillis();
                RequestSigner requestSigner = new RequestSigner(this, 7);
                HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

                ApiRequest5 stringRequest = new ApiRequest5(
                        url,
                        new PaymentResultCallback(this, url, 6),
                        new PaymentResultCallback(this, url, 7), params, 24
                );
                ((TalvoMexApplication) getApplication()).submitRequest(stringRequest, PayUUPIForPurchasesActivity.this);
            } catch (Exception e) {


            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {

            // Here a UPI address returned by another screen under the "vpa" extra goes straight
            // into an order-creation request.
            Bundle bundle = intent.getExtras();
            String vpa = bundle.getString("vpa");
            startPaymentWithVpa(vpa);
        } else if (requestCode == 6543) {
            // For request code 6543, success posts the user id, referer/event pair and transaction
            // id; any other result falls back to retryUpgradeRequest.
            if (resultCode == RESULT_OK) {
                preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                String url = "";
                if (purchaseType.equals("amp")) {
                    url = "https://www.service.example/api/response_view_booster_add/";
                } else {
                    url = "https://www.service.example/api/response_view_message_add/";
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", preferences.getString("userid", ""));
                    if (purchaseType.equals("amp")) {
                        jsonObject.put("referer", "Android_Amplifier");
                        jsonObject.put("event", "Android_Amplifier");
                    } else {
                        jsonObject.put("referer", "Android_Buy_More_Messages");
                        jsonObject.put("event", "Android_Buy_More_Messages");
                    }

                    jsonObject.put("rid", orderData.getString("txnid"));

                    long epoch = System.currentTimeMillis();
                    RequestSigner requestSigner = new RequestSigner(this, 7);
                    HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

                    ApiRequest5 stringRequest = new ApiRequest5(
                            url,
                            new PaymentResultCallback(this, url, 0),
                            new PaymentResultCallback(this, url, 1), params, 20
                    );
                    ((TalvoMexApplication) getApplication()).submitRequest(stringRequest, PayUUPIForPurchasesActivity.this);
                } catch (Exception e) {

                }
            } else {
                // This path relies on preferences and orderData already being set by onCreate.
                retryUpgradeRequest();
            }
        }
    }

    /**
     * Shows a blocking, non-cancelable loader and resends the transaction id as an "app-retry"
     * upgrade request to the purchase-type endpoint. It uses the preferences field as it stands,
     * so onCreate must have assigned it first.
     */
    public void retryUpgradeRequest() {
        try {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            String URL_UPGRADE = "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            // The "app-retry" referer is also saved to preferences as "upgrade_refer", while the
            // event is read back from the saved "upgrade_event" value.
            preferences.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", preferences.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");

            jsonObject.put("rid", orderData.getString("txnid"));

            long epoch = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

            if (purchaseType.equals("amp")) {
                URL_UPGRADE = "https://www.service.example/api/amplifier/";

            } else {
                URL_UPGRADE = "https://www.service.example/api/messages_upgrade/";

            }

            ApiRequest5 stringRequest = new ApiRequest5(
                    URL_UPGRADE,
                    new PayUpiListener(this, 0),
                    new PayUpiListener(this, 4),
                    params,
                    26
            );
            ((TalvoMexApplication) getApplication()).submitRequest(stringRequest, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must come right after finish so the slide animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Scales by densityDpi/160 using the system display metrics and truncates the result. At 480
     * dpi the factor is 3.0, so 8 dp gives 24 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Portrait is forced on every API level except 26.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            StorageManager.getDefault();

            setContentView(R.layout.old_upi_payment_amplifier_new);

            // The application's initFlag picks the navigation bar style: white with dark icons, or
            // black with the light-bar flag removed.
            if (((TalvoMexApplication) getApplication()).initFlag) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.WHITE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The bitwise OR adds the light-navigation flag and keeps the other visibility
                    // flags.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.BLACK);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // ANDing with the complement clears only the light-navigation bit.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                            & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
                }
            }

            findViewById(R.id.back_arrow).setOnClickListener(new UpiValidateClickListener(this, 1));

            // getExtras() is used without a null check, so launching without extras throws into
            // the outer catch and skips the whole setup.
            purchaseType = getIntent().getExtras().getString("purchase_type");
            packageIndex = getIntent().getExtras().getInt("which");
            amount = getIntent().getExtras().getString("amount");
            newAmount = getIntent().getExtras().getString("newamt");
            couponCode = getIntent().getExtras().getString("code");
            preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);


            // hasExtra is checked so that referenceId is "" rather than null, because it is later
            // sent as "rid".
            if (getIntent().hasExtra("rid")) {
                referenceId = getIntent().getExtras().getString("rid");
            } else {
                referenceId = "";
            }

            // This inner try guards the header and prices; a failure here still lets the app-list
            // block below run.
            try {
                if (purchaseType.equals("amp")) {
                    ((TextView) findViewById(R.id.pur_title_text)).setText("Amplifier");
                    ((TextView) findViewById(R.id.subscription_text2)).setText("Amplifier");

                } else {
                    ((TextView) findViewById(R.id.pur_title_text)).setText("Messages");
                    ((TextView) findViewById(R.id.subscription_text2)).setText("Messages");

                }

                // orderData is parsed inside this try, after the titles are set. If parsing
                // throws, orderData stays null and the next block's first access fails into its
                // own catch, which skips the app list, the buttons and the text watcher.
                orderData = new JSONObject(getIntent().getExtras().getString("obj"));

                // An empty newAmount shows the plain single price as currency plus "amount".
                // Otherwise the coupon breakdown is shown.
                if (newAmount.equals("")) {
                    findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
                    findViewById(R.id.sub_new_amt).setVisibility(View.VISIBLE);

                    // The package label is cut at the first '-', trimmed, and stripped of "Premium
                    // ": "Premium Gold - 3 Months" becomes "Gold".
                    String packg = orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package");
                    String splitStr[] = packg.split("-");
                    String sub = splitStr[0].trim();


                    ((TextView) findViewById(R.id.subscription_view2)).setText(sub.replace("Premium ", ""));

                    ((TextView) findViewById(R.id.upg_amt)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("amount"));


                } else {
                    // Breakdown math: with actual_amount "499" and newAmount "399.5", the original
                    // shows "499" (".00" removed), the discount 499-399.5 shows "99.50", and the
                    // total shows newAmount unchanged.
                    findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.sub_new_amt).setVisibility(View.GONE);

                    String packg = orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package");
                    String splitStr[] = packg.split("-");
                    String sub = splitStr[0].trim();

                    ((TextView) findViewById(R.id.sub_txt)).setText(sub.replace("Premium ", ""));


                    ((TextView) findViewById(R.id.sub_amount)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", Float.parseFloat(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount"))).replace(".00", ""));
                    ((TextView) findViewById(R.id.coupon_applied_amount)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + String.format("%.2f", (Float.parseFloat(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("actual_amount")) - Float.parseFloat(newAmount))).replace(".00", ""));
                    ((TextView) findViewById(R.id.total_amt)).setText(orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("currency") + " " + newAmount);

                }
            } catch (Exception e) {

            }

            try {
                String[] hideApps;
                // Server-sent "hide_apps" replaces the built-in DEFAULT_HIDDEN_APPS entirely; the
                // two lists are not merged.
                if (orderData.has("hide_apps")) {
                    hideApps = new String[orderData.getJSONArray("hide_apps").length()];
                    for (int i = 0; i < hideApps.length; i++) {
                        hideApps[i] = orderData.getJSONArray("hide_apps").getString(i);
                    }
                } else {
                    hideApps = AppConstants.DEFAULT_HIDDEN_APPS;
                }
                // getJSONObject and getBoolean throw when "upi" or its flag is missing, which
                // skips the rest of this setup block.
                if (orderData.getJSONObject("upi").getBoolean("upi_intent")) {


                    LinearLayout upiAppsLayout = findViewById(R.id.upi_apps_list);
                    Intent upiIntent = new Intent();
                    upiIntent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction");
                    upiIntent.setData(uri);
                    final PackageManager packageManager = getPackageManager();

                    List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(upiIntent, 0);
                    List<ResolveInfo> removeResolveInfoList = new ArrayList<>();

                    try {
                        // A package is queued for removal if it is in hideApps, or if its name
                        // contains "whats" in any case and is not one of the two exact names
                        // allowed. For example, com.example.whatsplus is removed.
                        for (ResolveInfo resolveInfo : resolveInfoList) {
                            if (!Arrays.asList(hideApps).contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
                                String packname = resolveInfo.activityInfo.applicationInfo.packageName.toString();
                                // among the remaining apps only unofficial WhatsApp-like packages are dropped
                                if (!packname.toLowerCase().contains("whats") || packname.equals("com.whatsapp") || packname.equals("com.whatsapp.w4b")) {
                                    continue;
                                }
                            }
                            // Removals are collected first and applied after the loop, because
                            // removing inside a for-each would throw
                            // ConcurrentModificationException.
                            removeResolveInfoList.add(resolveInfo);
                        }


                        // exclude_apps entries match as case-insensitive substrings of the package
                        // name. A package hit by both filters is queued twice, and the second
                        // remove simply finds nothing.
                        if (orderData.has("exclude_apps")) {
                            String[] hideApps2 = new String[orderData.getJSONArray("exclude_apps").length()];
                            for (int i = 0; i < hideApps2.length; i++) {
                                hideApps2[i] = orderData.getJSONArray("exclude_apps").getString(i);
                            }
                            for (ResolveInfo resolveInfo1 : resolveInfoList) {
                                String packname = resolveInfo1.activityInfo.applicationInfo.packageName.toString();
                                boolean cantadd = false;
                                for (String hids : hideApps2) {
                                    if (packname.toLowerCase().contains(hids.toLowerCase())) {
                                        cantadd = true;
                                        break;
                                    }
                                }
                                if (cantadd) {
                                    removeResolveInfoList.add(resolveInfo1);
                                }
                            }
                        }

                        for (ResolveInfo rv : removeResolveInfoList) {
                            resolveInfoList.remove(rv);
                        }

                    } catch (Exception e) {

                    }

                    // Sorting happens before the top-apps pass, so apps not named in topApps keep
                    // this comparator's order.
                    Collections.sort(resolveInfoList, new UpiAppLabelComparator(packageManager, 11));

                    String[] topApps;
                    ArrayList<ResolveInfo> mResolveInfos = new ArrayList<>();

                    // As with hideApps, a server "top_apps" list replaces DEFAULT_TOP_APPS rather
                    // than extending it.
                    if (orderData.has("top_apps")) {
                        topApps = new String[orderData.getJSONArray("top_apps").length()];
                        for (int i = 0; i < topApps.length; i++) {
                            topApps[i] = orderData.getJSONArray("top_apps").getString(i);
                        }
                    } else {
                        topApps = AppConstants.DEFAULT_TOP_APPS;
                    }

                    // Top apps come first in topApps order; names that are not installed, or were
                    // filtered out, are skipped.
                    for (String tA : topApps) {
                        ResolveInfo mt1 = null;
                        for (ResolveInfo mt : resolveInfoList) {
                            if (mt.activityInfo.applicationInfo.packageName.equals(tA)) {
                                mt1 = mt;
                                break;
                            }
                        }
                        if (mt1 != null) {
                            mResolveInfos.add(mt1);
                        }
                    }

                    // contains compares the same ResolveInfo objects taken from resolveInfoList,
                    // so no app is added twice.
                    for (ResolveInfo mt1 : resolveInfoList) {
                        if (!mResolveInfos.contains(mt1)) {
                            mResolveInfos.add(mt1);
                        }
                    }

                    // Amazon is always listed last
                    for (ResolveInfo mt : mResolveInfos) {
                        if (mt.activityInfo.applicationInfo.packageName.equals("in.amazon.mShop.android.shopping")) {
                            mResolveInfos.remove(mt);
                            mResolveInfos.add(mt);
                            // The break is required: the list was just changed during iteration,
                            // and continuing the loop would throw ConcurrentModificationException.
                            break;
                        }
                    }

                    // If filtering left nothing, the apps heading is hidden and the prompt points
                    // to typing an ID instead.
                    if (mResolveInfos.size() > 0) {
                        for (ResolveInfo resolveInfo : mResolveInfos) {

                            View inflatedLayout = LayoutInflater.from(this).inflate(R.layout.old_upi_item, null);
                            inflatedLayout.setOnClickListener(new ActionClickListener(29, this, resolveInfo));

                            upiAppsLayout.addView(inflatedLayout);

                            // Inflated with a null parent, the row has no layout params until
                            // addView assigns LinearLayout defaults, so the cast and setMargins
                            // must come after addView.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inflatedLayout.getLayoutParams();
                            params.setMargins(dpToPx(0), dpToPx(8), dpToPx(0), dpToPx(8));
                            inflatedLayout.setLayoutParams(params);

                            try {
                                ImageView icon = inflatedLayout.findViewById(R.id.upi_icon);
                                // A failing icon load leaves the layout's default image and does
                                // not drop the row.
                                icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
                            } catch (Exception e) {

                            }

                            String nName = resolveInfo.loadLabel(packageManager).toString();


                            // Only an exact, case-insensitive "gpay" label is replaced with a
                            // longer display name.
                            if (nName.equalsIgnoreCase("gpay")) {
                                nName = "Google Pay";
                            }

                            // " UPI" is appended only when the label lacks the uppercase "UPI":
                            // "Pay" becomes "Pay UPI", while "Pay UPI" stays as it is.
                            if (nName.contains("UPI")) {
                                ((TextView) inflatedLayout.findViewById(R.id.upi_name)).setText(nName);
                            } else {
                                ((TextView) inflatedLayout.findViewById(R.id.upi_name)).setText(nName + " UPI");
                            }


                        }
                    } else {
                        findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");

                    }


                } else {

                    // With upi_intent false, no app rows are built at all, and the screen offers
                    // only manual entry.
                    findViewById(R.id.upi_apps_title).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.enter_upi_title)).setText("Enter your UPI ID");

                }

                // upi_collect alone controls whether the typed-address section is shown,
                // independent of the app list.
                if (orderData.getJSONObject("upi").getBoolean("upi_collect")) {
                    findViewById(R.id.other_upi_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.other_upi_layout).setVisibility(View.GONE);
                }

                // The listener instance is created here and handed to QrCodeHelper.register
                // together with this activity.
                QrCodeHelper.register(this, new PayUpiListener(this, 7));


                // optString returns "" for a missing key, so the phone-based chips appear only
                // when a phone number is present.
                if (!orderData.optString("phone").equals("")) {
                    showDefaultUpiSuggestions();
                    findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                }

                ((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 23));

                // The pay button is wired last, so any earlier failure in this block leaves it
                // without a listener.
                findViewById(R.id.make_payment_btn).setOnClickListener(new UpiValidateClickListener(this, 0));
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }

        // This call sits outside every try block, so the insets listener is attached even if the
        // setup above failed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), new PaddingInsetsListener(5));
    }

    /**
     * Builds five chips, each the order's phone number followed by one handle in upiSuggestions.
     * Each chip's listener gets its index i, and the array is kept in the field alongside it.
     */
    public void showDefaultUpiSuggestions() {
        try {
            upiSuggestions = new String[]{"@ybl", "@axl", "@kotak", "@ptyes", "@pthdfc"};
            FlowLayout flowLayout = findViewById(R.id.upi_suggestion_layout);
            flowLayout.removeAllViews();
            StorageManager.getDefault();
            for (int i = 0; i < upiSuggestions.length; i++) {

                IndexedLayoutParams mRparams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                View inflatedLayout = LayoutInflater.from(this).inflate(R.layout.old_upi_suggestion_item, null);
                inflatedLayout.setLayoutParams(mRparams);
                TextView upiSuggestionText = inflatedLayout.findViewById(R.id.upi_suggestion);
                // With phone "9000000000", the first chip reads "9000000000@ybl". A missing
                // "phone" makes getString throw and ends the loop early.
                upiSuggestionText.setText(orderData.getString("phone") + upiSuggestions[i]);
                inflatedLayout.setOnClickListener(new PhotoAndWalletClickListener(this, i, 21));
                flowLayout.addView(inflatedLayout);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Creates an order for a typed UPI address: it fills the same createorder payload as
     * startPaymentWithUpiApp, with upiapp "other", signs it, and submits it. No loader is shown
     * here.
     */
    public void startPaymentWithVpa(String upi_vpa) {
        String url = "";
        if (purchaseType.equals("amp")) {
            url = "https://www.service.example/api/amplifier/";
        } else {
            url = "https://www.service.example/api/messages_upgrade/";
        }

        // Preferences are reloaded here, so this method does not depend on onCreate having set the
        // field.
        preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            if (purchaseType.equals("amp")) {
                jsonObject.put("referer", "Android_Amplifier");
                jsonObject.put("event", "Android_Amplifier");
            } else {
                jsonObject.put("referer", "Android_Buy_More_Messages");
                jsonObject.put("event", "Android_Buy_More_Messages");
            }

            jsonObject.put("email", preferences.getString("emailid", ""));
            jsonObject.put("code_status", preferences.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("code", couponCode);
            jsonObject.put("total", amount);
            jsonObject.put("bank", "");
            // getString throws when "phone" is missing, and the catch then drops the request
            // silently.
            jsonObject.put("mobile", orderData.getString("phone"));
            jsonObject.put("cell", orderData.getString("phone"));
            jsonObject.put("phone", orderData.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
            jsonObject.put("virtual_address", upi_vpa);
            jsonObject.put("pg", "payu_upi");
            jsonObject.put("uname", preferences.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "payu_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", preferences.getString("username", ""));
            jsonObject.put("amount", amount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", orderData.getString("txnid"));
            jsonObject.put("orderid", orderData.getString("txnid"));
            // Math.random() is in [0,1), so the value ranges from 123456789012 up to just under
            // 901234567890 and always has 12 digits.
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            // referenceId is "" when the activity started without a "rid" extra.
            jsonObject.put("rid", referenceId);

            jsonObject.put("redirecturl", "");
            // The literal "other" marks a typed-address payment, where startPaymentWithUpiApp
            // sends the chosen app's identifier instead.
            jsonObject.put("upiapp", "other");
            jsonObject.put("membership", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long epoch = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

            // The request goes through submitRequestWithoutRetry, unlike the status and retry
            // requests that use submitRequest.
            ApiRequest5 stringRequest = new ApiRequest5(
                    url,
                    new PayUpiListener(this, 6),
                    new PaymentResultCallback(this, url, 8), params, 23
            );
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(stringRequest, PayUUPIForPurchasesActivity.this);
        } catch (Exception e) {

        }


    }

    /**
     * Same order as startPaymentWithVpa, but with an empty virtual_address and the chosen app sent
     * as upiapp. The loader is shown before the try block and is dismissed again if building the
     * request fails.
     */
    public void startPaymentWithUpiApp(String whichUPI) {

        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = "";
        if (purchaseType.equals("amp")) {
            url = "https://www.service.example/api/amplifier/";
        } else {
            url = "https://www.service.example/api/messages_upgrade/";
        }

        preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        try {
            JSONObject jsonObject = new JSONObject();
            if (purchaseType.equals("amp")) {
                jsonObject.put("referer", "Android_Amplifier");
                jsonObject.put("event", "Android_Amplifier");
            } else {
                jsonObject.put("referer", "Android_Buy_More_Messages");
                jsonObject.put("event", "Android_Buy_More_Messages");
            }

            jsonObject.put("email", preferences.getString("emailid", ""));
            jsonObject.put("code_status", preferences.getInt("code_status", 0));
            jsonObject.put("type", "createorder");
            jsonObject.put("code", couponCode);
            jsonObject.put("total", amount);
            jsonObject.put("bank", "");
            jsonObject.put("mobile", orderData.getString("phone"));
            jsonObject.put("cell", orderData.getString("phone"));
            jsonObject.put("phone", orderData.getString("phone"));
            jsonObject.put("gateway", "payu_upi");
            jsonObject.put("virtual_address", "");
            jsonObject.put("pg", "payu_upi");
            jsonObject.put("uname", preferences.getString("username", ""));
            jsonObject.put("bank_value", "");
            jsonObject.put("payment_type", "payu_upi");
            jsonObject.put("ccnum", "");
            jsonObject.put("ccname", "");
            jsonObject.put("ccvv", "");
            jsonObject.put("ccexpmon", "");
            jsonObject.put("ccexpyr", "");
            jsonObject.put("firstname", preferences.getString("username", ""));
            jsonObject.put("amount", amount);
            jsonObject.put("pay", "Payu UPI");
            jsonObject.put("surl", "");
            jsonObject.put("furl", "");
            jsonObject.put("productinfo", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("bankcode", "");
            jsonObject.put("key", "");
            jsonObject.put("txnid", orderData.getString("txnid"));
            jsonObject.put("orderid", orderData.getString("txnid"));
            jsonObject.put("transaction_id", 123456789012L + (long) (Math.random() * 777777778878L));
            jsonObject.put("mid", "");
            jsonObject.put("rid", referenceId);

            jsonObject.put("redirecturl", "");
            jsonObject.put("upiapp", whichUPI);
            jsonObject.put("membership", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("package"));
            jsonObject.put("membership_type", orderData.getJSONArray("packages").getJSONObject(packageIndex).getString("membership_type"));

            long epoch = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

            // The success callback receives whichUPI instead of the URL, while the error callback
            // gets the URL as the others do.
            ApiRequest5 stringRequest = new ApiRequest5(
                    url,
                    new PaymentResultCallback(this, whichUPI, 3),
                    new PaymentResultCallback(this, url, 4), params, 22
            );
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(stringRequest, PayUUPIForPurchasesActivity.this);
        } catch (Exception e) {
            progressDialog.dismiss();
        }

    }

    /**
     * Builds a relogin payload from install source, device name, the application's login token and
     * a VPN flag, signs it, and submits it with listeners tied to this activity.
     */
    public void sendReloginRequest() {
        try {
            preferences = PayUUPIForPurchasesActivity.this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject();
            AppComponentBuilder appComponentBuilder = new AppComponentBuilder(this);
            jsonObject.put("download_from", appComponentBuilder.getInstallSource());
            // Manufacturer and model are joined with no separator and lowercased: "Acme" and "X1"
            // give "acmex1".
            String mobileinfo = (Build.MANUFACTURER + Build.MODEL).toLowerCase();
            jsonObject.put("mobileinfo", mobileinfo);
            jsonObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());

            String YS = "Off";
            try {
                // "On" only when the active network reports a VPN transport. Any exception in the
                // lookup leaves "Off".
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCapabilities netCaps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    YS = "On";
                } else {
                    YS = "Off";
                }
            } catch (Exception e) {

            }

            jsonObject.put("vpn", YS);


            jsonObject.put("logintype", "relogin");

            long epoch = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

            // This constructor takes no URL argument, unlike the other ApiRequest5 calls here.
            ApiRequest5 stringRequest = new ApiRequest5(
                    new PayUpiListener(this, 2),
                    new PayUpiListener(this, 3), params, 25, '\0'
            );
            ((TalvoMexApplication) getApplication()).submitRequest(stringRequest, PayUUPIForPurchasesActivity.this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // The same activity reference passed to every submit call is handed to removeFromCache
        // when the screen is destroyed.
        super.onDestroy();
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
    }

    /**
     * Sends the same "app-retry" payload as retryUpgradeRequest, also relying on the preferences
     * field. It differs only in its callbacks, which pass the caller's response string to the
     * success handler.
     */
    public void retryUpgradeWithResponse(String response) {

        try {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            String URL_UPGRADE = "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer", "app-retry");
            preferences.edit().putString("upgrade_refer", "app-retry").apply();
            jsonObject.put("event", preferences.getString("upgrade_event", ""));
            jsonObject.put("vid", "");
            jsonObject.put("youname", "");

            jsonObject.put("rid", orderData.getString("txnid"));

            long epoch = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, epoch);

            if (purchaseType.equals("amp")) {
                URL_UPGRADE = "https://www.service.example/api/amplifier/";

            } else {
                URL_UPGRADE = "https://www.service.example/api/messages_upgrade/";

            }

            // The success and error listeners are swapped in kind compared with
            // retryUpgradeRequest, and the request uses tag 19 instead of 26.
            ApiRequest5 stringRequest = new ApiRequest5(
                    URL_UPGRADE,
                    new PaymentResultCallback(this, response, 2),
                    new PayUpiListener(this, 1),
                    params,
                    19
            );
            ((TalvoMexApplication) getApplication()).submitRequest(stringRequest, this);
        } catch (Exception e) {

        }
    }


}
