/*
 * Collects the mobile number and dialing code on a signup screen and sends the whole pending
 * registration. onCreate reads the country and IP saved by earlier steps through PrefsProvider,
 * picks the dialing code from a "Name - code" string array, and attaches ClickListener instances
 * to the code view and a button. submitSignup combines the pending_* preference values with device
 * facts (install source, VPN transport, root checks, build details) into one JSONObject. It
 * encodes that object with a timestamp through PayloadEncoder and hands a SignupRequest to the
 * application. openEmailError saves the typed number before it opens the email error screen, and
 * onCreate restores that number when started with from=email_error.
 */
package com.talvomex.login;

import callbacks.SignupCallback;

import prefs.PrefsProvider;

import com.talvomex.utils.AppComponentBuilder;

import codec.PayloadEncoder;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.scottyab.rootbeer.RootBeer;

import handlers.ErrorCallback;
import display.StatusBarHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import signup.SignupRequest;
import signup.ClickListener;

import org.json.JSONObject;

public class NewFlowMobileActivity extends Activity {
    public String pendingExtraValue;
    public String pendingValue;
    public TextInputLayout mobileLayout;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    /**
     * Country name read from pending_country in onCreate; submitSignup calls trim on it, so
     * onCreate has to run first.
     */
    public String country;
    public String ipAddress;
    public String adId;
    public static final int NONE = 0;
    public TextView countryCodeView;
    /**
     * Kept in step with countryCodeView by onCreate and onActivityResult; submitSignup reads the
     * view text, not this field.
     */
    public String countryCode;

    /**
     * Joins product, manufacturer, model, SDK level, network country, operator and installer into
     * one space-separated line, which submitSignup sends as osinfo.
     */
    public final String getDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String deviceCountry = telephonyManager.getNetworkCountryIso();
        String deviceOperator = telephonyManager.getNetworkOperatorName();
        String installer = "";
        try {
            // String concatenation turns a null installer name into the text "null", so the field
            // is empty only when this lookup throws.
            installer = this.getPackageManager().getInstallerPackageName(this.getPackageName()) + " Package:" + this.getPackageName();
        } catch (Exception ex) {
            installer = "";
        }
        return Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + deviceCountry + " op:" + deviceOperator + " Installer:" + installer;
    }

    /**
     * Needs onCreate to have run, because it reads country, ipAddress and both views. An exception
     * thrown before submitRequest is swallowed by the outer catch, so no request is sent and
     * nothing is shown.
     */
    public final void submitSignup() {
        prefs = this.getSharedPreferences("MyPref", this.MODE_PRIVATE);
        try {


            final SharedPreferences pref = PrefsProvider.getPrefs(this);
            JSONObject jsonObject = new JSONObject();

            AppComponentBuilder referrerDetails = new AppComponentBuilder(this);
            jsonObject.put("download_from", referrerDetails.getInstallSource());
            String s = "Off";
            try {
                // getActiveNetwork needs API 23, so older devices report Off. A null network or
                // null capabilities throws inside this try, and the value stays Off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        s = "On";
                    }
                }
            } catch (Exception ignored) {
            }

            jsonObject.put("vpn", s);
            // unique_dev_id and dev_id both carry the stored fcm_inst_id value, or an empty string
            // when none is stored.
            jsonObject.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            jsonObject.put("version", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
            jsonObject.put("osinfo", getDeviceInfo());
            jsonObject.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            jsonObject.put("ref_id", prefs.getString("ref_id", ""));
            jsonObject.put("iam", pref.getString("pending_gender", ""));
            jsonObject.put("uname", pref.getString("pending_name", ""));
            jsonObject.put("email", pref.getString("pending_email", ""));

            jsonObject.put("month", pref.getString("pending_month", ""));
            jsonObject.put("day", pref.getString("pending_day", ""));
            jsonObject.put("signup_abtest", "new");
            // The loop below checks seven package names, so its bound of 7 has to change if this
            // array changes.
            String[] rootPackages = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
            boolean isRooted;
            if (new RootBeer(this).isRooted()) {
                isRooted = true;
            } else {
                isRooted = false;
            }
            // Only look for known root packages when RootBeer found nothing
            int i = 0;
            while (!isRooted) {
                if (i >= 7)
                    break;

                String str = rootPackages[i];

                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the next line means the package is installed.
                    this.getPackageManager().getPackageInfo(str, 0);
                    isRooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException ignored) {
                    i++;
                }
            }
            jsonObject.put("root", isRooted);
            // Manufacturer and model are joined with no space and lowercased, so "Samsung" and
            // "SM-G991B" become "samsungsm-g991b".
            jsonObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            jsonObject.put("year", pref.getString("pending_year", ""));
            jsonObject.put("country", country);
            jsonObject.put("screen", "b");
            // For India the location fields are left out and city carries pending_city_id. For any
            // other country, latitude, longitude and region are sent and city carries the
            // pending_city name.
            if (!country.trim().equalsIgnoreCase("india")) {
                jsonObject.put("latitude", pref.getString("pending_latitude", ""));
                jsonObject.put("longitude", pref.getString("pending_longitude", ""));
                jsonObject.put("region", pref.getString("pending_region", ""));
            }
            if (country.trim().equalsIgnoreCase("india")) {
                jsonObject.put("city", pref.getString("pending_city_id", ""));
            } else {
                jsonObject.put("city", pref.getString("pending_city", ""));
            }

            // Strips the plus sign, so a view showing "+91" sends "91".
            jsonObject.put("country_code", this.countryCodeView.getText().toString().replace("+", "").trim());
            jsonObject.put("mobile", this.mobileLayout.getEditText().getText().toString());
            jsonObject.put("ipaddress", this.ipAddress);
            prefs = getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);

            // JSONObject.put replaces the ref_id written earlier, so a missing value now defaults
            // to "0" instead of an empty string.
            jsonObject.put("ref_id", prefs.getString("ref_id", "0"));
            jsonObject.put("ad_id", this.adId);

            try {
                jsonObject.put("version", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e1) {

            }
            jsonObject.put("ipcity", pref.getString("pending_city", ""));

            jsonObject.put("device", "app");
            jsonObject.put("type", "normal");
            // One reading goes both to the encoder and to the plain timestamp parameter, so the
            // two carry the same value.
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("version_code", Integer.toString(((TalvoMexApplication) this.getApplication()).getAppVersionCode()));

            params.put("data", new PayloadEncoder(this, 10).encode(jsonObject, timestamp));
            params.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            params.put("google_pixel", "");
            // The password travels URL-encoded in its own parameter, outside the encoded JSON
            // data.
            params.put("pass", URLEncoder.encode(pref.getString("pending_password", ""), "UTF-8"));
            params.put("device", "app");
            params.put("timestamp", Long.toString(timestamp));


            try {
                // Cancels every notification this app has posted before submitting; any failure
                // here is ignored.
                final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e1) {

            }
            // SignupCallback receives the preferences to handle success, and ErrorCallback handles
            // failure; the application's submitRequest sends the request.
            SignupRequest signupRequest = new SignupRequest(new SignupCallback(28, this, pref), new ErrorCallback(this, 29), params, 10, (short) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(signupRequest, this);
        } catch (Exception e1) {


        }
    }

    /**
     * Saves the typed number and the code text under pending_mobile and pending_country_code, so
     * onCreate can restore them after from=email_error. Then it opens NewFlowEmailErrorActivity
     * with the error text and finishes this screen.
     */
    public final void openEmailError(String error) {

        PrefsProvider.getPrefs(this).edit().putString("pending_mobile", this.mobileLayout.getEditText().getText().toString()).putString("pending_country_code", countryCodeView.getText().toString()).apply();


        startActivity(new Intent(this, NewFlowEmailErrorActivity.class).putExtra("email_error", error));

        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        this.finish();
    }

    /**
     * Sets the left padding of the mobile field from the digit count of the code: 30, 40 or 50 dp
     * for 1, 2 or 3 digits, and 60 dp otherwise, including an empty code. For example "+91"
     * becomes "91", which has 2 digits and gives 40 dp.
     */
    public final void updateCountryPadding() {
        String currentCode = this.countryCodeView.getText().toString().replace("+", "").trim();

        int dp;
        if (currentCode.length() == 1) {
            dp = 30;
        } else if (currentCode.length() == 2) {
            dp = 40;
        } else if (currentCode.length() == 3) {
            dp = 50;
        } else {
            dp = 60;
        }

        // Passes the system densityDpi and a 160 baseline with the dp value to
        // ErrorReporter.dpToPx. Only the left padding changes; the other three sides stay as they
        // were.
        mobileLayout.getEditText().setPadding(
                ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp),
                mobileLayout.getEditText().getPaddingTop(),
                mobileLayout.getEditText().getPaddingRight(),
                mobileLayout.getEditText().getPaddingBottom()
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558668);
        String manufacturer = Build.MANUFACTURER;
        // excludeFromAutofill is applied only on Xiaomi at Android O or later and on Samsung at
        // exactly Android Q.
        if (manufacturer.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }
        if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }


        countryCodeView = this.findViewById(R.id.txt_country_code);

        mobileLayout = this.findViewById(R.id.mobile_layout);

        final SharedPreferences pref = PrefsProvider.getPrefs(this);
        country = pref.getString("pending_country", "");
        ipAddress = pref.getString("pending_ip", "");
        try {
            // Keeps the text after "- ", so "India - +91" gives "+91". Text with no such
            // separator, such as the "+44" saved by openEmailError, throws on index 1 and falls
            // back to "+91".
            countryCode = pref.getString("pending_country_code", "").split("- ")[1];
        } catch (Exception ex) {
            countryCode = "+91";
        }
        // Each entry is split on " - ". The first entry whose name matches the pending country,
        // ignoring case, sets countryCode, sets the view and updates the padding. When no entry
        // matches, the view keeps its layout text.
        final String[] allCountries = getResources().getStringArray(2130903041);
        for (final String cs : allCountries) {

            if (cs.split(" - ")[0].trim().equalsIgnoreCase(country.trim())) {
                countryCode = cs.split(" - ")[1].trim();
                ;
                countryCodeView.setText(cs.split(" - ")[1].trim());
                updateCountryPadding();
                break;

            }
        }
        countryCodeView.setOnClickListener(new ClickListener(this, 0));
        this.findViewById(2131363942).setOnClickListener(new ClickListener(this, 1));
        // On return from the email error path, this restores the saved number and code text, then
        // clicks the button in code so its listener runs again.
        if (this.getIntent().hasExtra("from")) {
            Bundle extras = getIntent().getExtras();
            String value = extras.getString("from");
            if (value.equals("email_error")) {
                mobileLayout.getEditText().setText(pref.getString("pending_mobile", ""));
                countryCodeView.setText(pref.getString("pending_country_code", ""));
                this.findViewById(2131363942).performClick();
            }
        }

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10000 with RESULT_OK, the chosen entry arrives in the "which" extra as "Name
        // - code", and only the trimmed code part is kept.
        if (requestCode == 10000) {

            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                String s = b.getString("which");

                countryCode = s.split(" - ")[1].trim();
                ;
                countryCodeView.setText(s.split(" - ")[1].trim());
                updateCountryPadding();

            }
        }

    }


    @Override
    public final void onResume() {

        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "New flow mobile");

        super.onResume();
    }
}
