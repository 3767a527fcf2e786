/*
 * Runs the first signup screen. onCreate builds the form, works out a country from the network ISO
 * code and restores pending name, gender, birth date and, for India, a city id looked up in a
 * cached city list. It also fires three signed background requests. The city comes either from a
 * city picker (request 2345) or from the location-permission path (requestLocationPermission,
 * onRequestPermissionsResult, fetchLocation, the popup on request 321), and these paths share the
 * fields city, cityId, latitude, longitude and gpsAllowed. submitSignup reads the form and those
 * shared fields, adds device, network and root data, signs the JSON and posts it without retry.
 */
package com.talvomex.login;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.VectorResourcesSwitch;
import display.StatusBarHelper;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import app.keys.CallbackDispatcher;

import app.login.DobTextWatcher;
import app.login.FocusValidationListener;
import app.login.FormRequest;
import app.login.MobileSignupCallbacks;
import app.login.MobileSignupEditorActionListener;
import app.login.MobileSignupRunnable;
import app.login.SignupClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;

import tasks.ExecutorTask;


import f4.DialogClickListener;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

public class MobileSignupStep1Activity extends Activity {
    public static final int defaultValue = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int DATE_DIALOG_ID = 0;
    /**
     * Reassigned to the "MyPref" store by setupCityPicker and submitSignup; other reads here call
     * getSharedPreferences directly.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor pref;
    public LocationHelper locationHelper;
    /**
     * Filled only when a pending birth date is restored in onCreate; month_x is zero-based, as
     * Date.getMonth and Calendar.MONTH both are.
     */
    public int year_x, month_x, day_x;
    public boolean allowLocation = true;
    public boolean allowTracking;
    /**
     * An empty cityId means no city was chosen from the list, and submitSignup then sends the city
     * name instead; picking a city from the list or restoring one fills it.
     */
    public String cityId = "", iam = "", ip = "";

    /**
     * latitude and longitude are reset to "" whenever a city comes from the list, and submitSignup
     * sends them, with region, only when the country is not India; city starts as null.
     */
    public String latitude = "", longitude = "", city, age, region = "", installer;
    public String adId;
    public JSONArray cityJSONArray;
    public TextView selectedDate;
    public Calendar calendar;
    /**
     * The two request codes tell a first permission request from a second one, and
     * onRequestPermissionsResult handles denial differently for each.
     */
    private static final int PERMISSION_REQUEST_CODE_1 = 12345;
    private static final int PERMISSION_REQUEST_CODE_2 = 34567;
    public ProgressDialog progressDialog;
    public TextInputLayout inputLayoutName, inputLayoutPassword, inputLayoutCity, inputLayoutDob;
    public TextInputEditText dob;
    public boolean passwordShown = false;
    /**
     * country is set in onCreate from the network ISO code; month, day and year are filled by
     * submitSignup from the birth-date field.
     */
    public String country, month, day, year;
    /**
     * Set to false on each denied or location-off path in onRequestPermissionsResult.
     */
    public boolean gpsAllowed;


    /**
     * Creates a new LocationHelper on every call and stores it in the field, which fetchLocation
     * and both result handlers then use. Permission is requested only when neither fine nor coarse
     * location is granted, so coarse alone is enough to go straight on.
     */
    public final void requestLocationPermission(boolean secondRequest) {
        locationHelper = new LocationHelper(this);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationHelper.report("Permission requested", "permission_error");
                ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_LOC_PERMISSION");
                // secondRequest picks the request code, and onRequestPermissionsResult uses that
                // code to choose the fallback (popup or city picker).
                ActivityCompat.requestPermissions(
                        MobileSignupStep1Activity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        secondRequest ? PERMISSION_REQUEST_CODE_2 : PERMISSION_REQUEST_CODE_1
                );
                // The flow continues in onRequestPermissionsResult once the user answers the
                // system dialog.
                return;
            }
        }
        ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_LOC_GRANTED");

        // With permission held but location services off, the popup is started for result 321, and
        // onActivityResult fetches once the popup returns RESULT_OK and location is on.
        if (locationHelper.isLocationEnabled()) {
            fetchLocation();
        } else {
            ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_LOC_TURNED_OFF");
            Bundle bundle = ActivityOptions.makeCustomAnimation(MobileSignupStep1Activity.this, 0, 0).toBundle();
            // The extra "permission" is false here because permission is already granted and only
            // location services are off.
            startActivityForResult(new Intent(MobileSignupStep1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, bundle);
        }
    }

    /**
     * Makes the city field a tap target rather than a text input and sets the listeners with modes
     * 9, 10 and 11; any exception, such as inputLayoutCity not yet found, is ignored.
     */
    public final void setupCityPicker() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            inputLayoutCity.setClickable(true);
            inputLayoutCity.getEditText().setFocusable(false);
            inputLayoutCity.getEditText().setClickable(true);
            findViewById(R.id.city_arrow).setOnClickListener(new SignupClickListener(this, 9));
            inputLayoutCity.getEditText().setOnClickListener(new SignupClickListener(this, 10));
            inputLayoutCity.setOnClickListener(new SignupClickListener(this, 11));
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs locationHelper set first, which requestLocationPermission does. The city field shows
     * "Fetching..." until the DialogClickListener (mode 7) receives the result, and any exception
     * is swallowed.
     */
    public final void fetchLocation() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_LOC_FETCH_ATTEMPT");
            inputLayoutCity.getEditText().setText("Fetching...");
            locationHelper.requestLocation(new DialogClickListener(this, 7));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns one line joining build product, manufacturer, model, SDK level, network country,
     * operator name and installer. If the installer lookup returns null, string joining writes
     * "null" before " Package:", and if the lookup throws, the installer part is empty.
     */
    public final String getDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getNetworkCountryIso(),
                networkOperatorName = telephonyManager.getNetworkOperatorName();
        String install = "";
        try {
            install = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception ignored) {
        }
        return Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT +
                " country:" + country + " op:" + networkOperatorName + " Installer:" + install;
    }


    /**
     * Scans left to right and stops at the first digit, so "ab3c" returns true at index 2. A null
     * string throws inside the try and gives false.
     */
    public final boolean containsDigit(String str) {
        boolean bool = false;
        String digits = "0123456789";
        try {
            for (int i = 0; i < str.length(); i++) {
                if (digits.contains(Character.toString(str.charAt(i)))) {
                    bool = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return bool;
    }

    public final boolean containsSpecialChar(String str) {
        // The set has no hyphen and no space, so "a-b c" returns false while "a.b" returns true;
        // the quote character appears twice with no effect.
        String specialchar = ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?");
        boolean containsSpecialChar = false;
        try {
            for (int i = 0; i < str.length(); i++) {
                if (specialchar.contains(Character.toString(str.charAt(i)))) {
                    containsSpecialChar = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return containsSpecialChar;
    }

    /**
     * Only hides the keyboard when some view has focus, since the window token comes from the
     * focused view.
     */
    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The whole body sits in one try, so any failure along the way (bad date, missing package
     * info, a null field) ends in the catch, which closes the dialog and shows a toast.
     */
    public final void submitSignup() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_CALL");
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            // Not cancelable and ignores outside taps; together with the empty onBackPressed, the
            // user cannot dismiss it by hand.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(MobileSignupStep1Activity.this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            // The birth date must be dd/MM/yyyy; any other text makes parse throw. For example
            // "05/03/1995" gives month "March", day "5" (no zero padding) and year "1995".
            final String str = dob.getText().toString();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date dateObj = format.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObj);
            month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
            day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            year = String.valueOf(+calendar.get(Calendar.YEAR));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            boolean root = false;
            String vpnStatus = "Off";

            // On any failure, such as no active network so netCap is null, vpnStatus stays "Off".
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkCapabilities netCap = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (netCap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnStatus = "On";
                }
            } catch (Exception ignored) {
            }
            jsonObject.put("vpn", vpnStatus);
            // unique_dev_id and dev_id below both come from the same "fcm_inst_id" preference.
            jsonObject.put("unique_dev_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));
            jsonObject.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            jsonObject.put("osinfo", getDeviceInfo());
            jsonObject.put("unique_event_fire_id", StorageManager.createForId("installKV").getString("event_unique_app_id", ""));
            jsonObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            jsonObject.put("dev_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));
            // Overwritten further down by the "MyPref" value with default "0", so an absent ref_id
            // is sent as "0", not "".
            jsonObject.put("ref_id", prefs.getString("ref_id", ""));
            jsonObject.put("iam", iam);
            jsonObject.put("uname", inputLayoutName.getEditText().getText().toString().trim());
            jsonObject.put("email", "");
            jsonObject.put("month", month);
            jsonObject.put("day", day);
            jsonObject.put("signup_abtest", "new");

            // Each entry is a package name checked below; root is reported when any one is
            // installed.
            final String[] rootableApps = {
                    "com.noshfou.android.su", // Superuser
                    "com.thirdparty.superuser", // Third-party Superuser
                    "eu.chainfire.supersu", // SuperSU
                    "com.koushikdutta.superuser", // Superuser
                    "com.zachspong.temprootremovejb", // Temp Root Remover
                    "com.ramdroid.appquarantine", // AppQuarantine
                    "com.topjohnwu.magisk", // magisk
            };

            // Root is true if RootBeer reports root. Otherwise the first listed package that
            // getPackageInfo finds sets it, and absent packages throw NameNotFoundException and
            // are skipped.
            RootBeer rootBeer = new RootBeer(MobileSignupStep1Activity.this);
            if (rootBeer.isRooted()) {
                root = true;
            } else {
                // Use package manager to detect some rootable apps via a simple root check
                for (String app : rootableApps) {
                    try {
                        getPackageManager().getPackageInfo(app, 0);
                        root = true;
                        break;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
            jsonObject.put("root", root);
            // Manufacturer and model are joined with no separator and lowercased.
            String android_id = (Build.MANUFACTURER + Build.MODEL).toLowerCase();
            jsonObject.put("mobileinfo", android_id);
            jsonObject.put("year", year);
            jsonObject.put("country", country);
            jsonObject.put("screen", "old");
            // Outside India the coordinates, region and city name go out. In India the city key
            // carries cityId when non-empty, otherwise the name, so cityId "" with city "Pune"
            // sends "Pune".
            if (!country.trim().equalsIgnoreCase("india")) {
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("region", region);
                jsonObject.put("city", city.trim());
            } else {
                if (cityId != null) {
                    if (cityId.equals("")) {
                        jsonObject.put("city", city.trim());
                    } else {
                        jsonObject.put("city", cityId);
                    }
                } else {
                    jsonObject.put("city", city.trim());
                }
            }
            // The verification fields below read the OTP, token, autoread flag, country code and
            // mobile number from this store, with "" or false when absent.
            SharedPreferences regprefs = PrefsProvider.getPrefs(MobileSignupStep1Activity.this);
            jsonObject.put("mobile_verified", true);
            jsonObject.put("mobile_verified_code", regprefs.getString("otp", ""));
            jsonObject.put("verify_token", regprefs.getString("verification_token", ""));
            jsonObject.put("autoread", regprefs.getBoolean("autoread", false) ? "auto" : "manual");
            jsonObject.put("country_code", regprefs.getString("country_code", ""));
            jsonObject.put("mobile", regprefs.getString("mobile", ""));

            jsonObject.put("ipaddress", ip);
            jsonObject.put("ref_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("ref_id", "0"));
            jsonObject.put("ad_id", adId);
            jsonObject.put("limit_ad_track", allowTracking);
            try {
                jsonObject.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            jsonObject.put("ipcity", city);
            jsonObject.put("device", "app");
            jsonObject.put("type", "normal");
            // Written before the request is sent, so it stays true even if the request later
            // fails.
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
            long ms = System.currentTimeMillis();
            RequestSigner perfectSignature = new RequestSigner(MobileSignupStep1Activity.this, 7);
            // sign turns the JSON and timestamp into the form map. Entries added afterwards
            // (referer, google_pixel, pass) are not part of what sign received.
            HashMap postMap = perfectSignature.sign(jsonObject, ms);
            postMap.put("referer", PrefsProvider.getPrefs(MobileSignupStep1Activity.this).getString("referrer", ""));
            postMap.put("google_pixel", "");
            // The password is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c".
            postMap.put("pass", URLEncoder.encode(inputLayoutPassword.getEditText().getText().toString(), "UTF-8"));
            try {
                // Clears every notification this app is showing before the request goes out.
                NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            } catch (Exception ignored) {
            }
            // The response is handed to CallbackDispatcher mode 6, which holds regprefs, and to
            // MobileSignupCallbacks mode 3. submitRequestWithoutRetry sends it once.
            FormRequest uploadRequest = new FormRequest(new CallbackDispatcher(6, this, regprefs), new MobileSignupCallbacks(this, 3), postMap, 7, false);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(uploadRequest, MobileSignupStep1Activity.this);
        } catch (Exception ignored) {
            // A failed submit closes the dialog and tells the user, since Back is ignored here.
            if (progressDialog != null) progressDialog.dismiss();
            Toast.makeText(this, "Signup failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty without calling super, so Back neither closes this screen nor the progress
     * dialog.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every SDK level except API 26, where orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // touches AppCompat's static state
        d1 appCompatState = VectorResourcesSwitch.a;
        // Enabled before setContentView so the layout inflated next can use vector drawables from
        // resources.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.old_signup_step1_c);
        selectedDate = (TextView) findViewById(R.id.date_text);
        // First background call, started before any field is found; its result goes to
        // MobileSignupCallbacks mode 0.
        new network.ApiRequest(MobileSignupStep1Activity.this, new MobileSignupCallbacks(this, 0), 4, false).execute();
        try {
            // Shown on each creation; any failure to build or show it is ignored.
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new MarginInsetsListener(11);
            imagePickerDialog.show();
        } catch (Exception ignored) {
        }

        findViewById(R.id.pwd_visible).setOnClickListener(new SignupClickListener(this, 0));
        // The decor view is kept out of autofill for one manufacturer on API 26 and later, and for
        // the other only on API 29.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StatusBarHelper.excludeFromAutofill(
                        getWindow().getDecorView()
                );
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                StatusBarHelper.excludeFromAutofill(
                        getWindow().getDecorView()
                );
            }
        }
        ((TextView) findViewById(R.id.terms_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.terms_txt1)).setLinkTextColor(Color.parseColor("#a8aaa9"));
        // Country rule: an empty or null ISO code gives "India". Otherwise the first iso_codes
        // entry whose part before "_" matches the code supplies the text after "_", cut at the
        // first "-". For example "ab" with entry "AB_Name-x" gives "Name", and with no match the
        // uppercase code itself is kept.
        String countryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if (countryIso != null && !countryIso.equals("")) {
            String countryAbbrev = countryIso.toUpperCase();
            try {

                for (String str : getResources().getStringArray(R.array.iso_codes)) {
                    if (str.split("_")[0].equalsIgnoreCase(countryAbbrev)) {
                        countryAbbrev = str.split("_")[1];
                        break;
                    }
                }
                this.country = countryAbbrev.split("-")[0].trim();
            } catch (Exception ignored) {
            }

        } else this.country = "India";
        // Finds the first entry whose part after "_" starts with the country and takes the text
        // after "-", so entry "AB_Name-x" with country "Name" gives "x".
        String location = this.country;
        for (String str : getResources().getStringArray(R.array.iso_codes)) {
            if (str.split("_")[1].startsWith(location)) {
                location = str.split("-")[1];
                break;
            }
        }
        try {
            // Sync request carrying the last city id and the number of stored cities; Throwable is
            // caught so even an Error here does not stop onCreate.
            VisitStore visitStore = new VisitStore(this, 14);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("last_city_id", visitStore.getLastCityId());
            jSONObject.put("city_total_count", ((JSONArray) visitStore.cities).length());
            long j = System.currentTimeMillis();
            RequestSigner perfectSignature = new RequestSigner(this, 7);
            HashMap hashMap = perfectSignature.sign(jSONObject, j);
            FormRequest Request = new FormRequest(new CallbackDispatcher(5, this, visitStore), new CitySyncErrorListener(9), hashMap, 6, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(Request, "CitySync");
        } catch (Throwable ignored) {
        }
        // Reset to ""; submitSignup sends whatever ip holds at that time.
        ip = "";
        getResources().getStringArray(R.array.country);
        // Turned off each time this screen is created.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                .putBoolean("can_show_notifs", false)
                .apply();
        calendar = Calendar.getInstance();
        inputLayoutName = findViewById(R.id.input_layout_username);

        inputLayoutPassword = findViewById(R.id.input_layout_pwd);
        inputLayoutDob = findViewById(R.id.input_layout_dob_masked);
        dob = findViewById(R.id.signup_dob_edittext);
        dob.setCursorVisible(true);
        dob.setLongClickable(false);
        dob.setTextIsSelectable(false);
        inputLayoutDob.setLongClickable(false);
        // Birth-date bounds for DobTextWatcher: the latest allowed date is today minus 18 years
        // and 10 days, the earliest today minus 70 years.
        Calendar maxDobCalendar = Calendar.getInstance();
        maxDobCalendar.add(Calendar.YEAR, -18);
        maxDobCalendar.add(Calendar.DATE, -10);
        Calendar minDobCalendar = Calendar.getInstance();
        minDobCalendar.add(Calendar.YEAR, -70);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(dob);
        }

        // Focus mode 0 here, while name and password get modes 1 and 2 further down.
        dob.setOnFocusChangeListener(new FocusValidationListener(this, 0));

        dob.addTextChangedListener(new DobTextWatcher(this, maxDobCalendar, minDobCalendar));


        findViewById(R.id.gender_male_layout).setOnClickListener(new SignupClickListener(this, 1));

        findViewById(R.id.gender_female_layout).setOnClickListener(new SignupClickListener(this, 2));

        // The city field cannot take focus, so a tap goes to its click listeners instead of
        // opening the keyboard.
        inputLayoutCity = findViewById(R.id.city_spinner);
        inputLayoutCity.setClickable(true);
        inputLayoutCity.getEditText().setFocusable(false);
        inputLayoutCity.getEditText().setClickable(true);
        findViewById(R.id.error_city).setVisibility(View.GONE);
        findViewById(R.id.city_error_mark).setVisibility(View.GONE);
        findViewById(R.id.city_success_mark).setVisibility(View.GONE);
        // India gets the list picker (sub text and arrow, mode 3 on the sub text); other countries
        // get the location button instead.
        if (country.equalsIgnoreCase("india")) {
            findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.city_location).setVisibility(View.GONE);
            findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.city_sub_txt).setOnClickListener(new SignupClickListener(this, 3));

        } else {
            findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_location).setVisibility(View.VISIBLE);
            findViewById(R.id.city_arrow).setVisibility(View.GONE);
        }

        findViewById(R.id.save_button).setOnClickListener(new SignupClickListener(this, 4));

        inputLayoutName.getEditText().setOnEditorActionListener(new MobileSignupEditorActionListener(this, 0));
        inputLayoutPassword.getEditText().setOnEditorActionListener(new MobileSignupEditorActionListener(this, 1));

        // setOnClickListener replaces any earlier listener, so these modes 13 to 16 are the ones
        // in effect after onCreate.
        inputLayoutCity.getEditText().setFocusable(false);
        inputLayoutCity.setClickable(true);
        inputLayoutCity.getEditText().setClickable(true);
        findViewById(R.id.city_arrow).setOnClickListener(new SignupClickListener(this, 13));
        findViewById(R.id.city_location).setOnClickListener(new SignupClickListener(this, 14));
        inputLayoutCity.getEditText().setOnClickListener(new SignupClickListener(this, 15));
        inputLayoutCity.setOnClickListener(new SignupClickListener(this, 16));
        inputLayoutName.getEditText().setOnFocusChangeListener(new FocusValidationListener(this, 1));
        inputLayoutPassword.getEditText().setOnFocusChangeListener(new FocusValidationListener(this, 2));


        findViewById(R.id.error_uname).setVisibility(View.GONE);
        findViewById(R.id.error_pwd).setVisibility(View.GONE);
        findViewById(R.id.error_dob).setVisibility(View.GONE);
        inputLayoutPassword.setBackground(getDrawable(R.drawable.signup_field_bg));
        inputLayoutName.setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.uname_success_mark).setVisibility(View.GONE);

        findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
        inputLayoutDob.setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.dob_success_mark).setVisibility(View.GONE);

        findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
        findViewById(R.id.error_dob).setVisibility(View.GONE);

        // Restores values kept under the pending_* keys. Each is applied only when non-empty, and
        // an unknown gender value selects nothing.
        SharedPreferences regprefs = PrefsProvider.getPrefs(MobileSignupStep1Activity.this);
        regprefs.getString("pending_email", "");
        String name = regprefs.getString("pending_name", "");
        String dob_str = regprefs.getString("pending_dob", "");
        String city_name = regprefs.getString("pending_city", "");
        String gender = regprefs.getString("pending_gender", "");
        if (gender.equals("male")) {
            // performClick runs the gender listener exactly as a tap would.
            findViewById(R.id.gender_male_layout).performClick();
        } else if (gender.equals("female")) {
            findViewById(R.id.gender_female_layout).performClick();
        }
        // The pending date is yyyy-MM-dd. Age is elapsed days divided by 365, ignoring leap days,
        // so 7305 days gives 20 years, and only ages 18 to 70 restore the field.
        if (!dob_str.equals("")) {
            try {
                Date parsed_date = new SimpleDateFormat("yyyy-MM-dd").parse(dob_str);
                Date cd = new Date(System.currentTimeMillis());
                long millis = cd.getTime() - parsed_date.getTime();
                long seconds = millis / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;
                long years = days / 365;
                if (years >= 18 && years <= 70) {

                    findViewById(R.id.hidden_inputs_layout).setVisibility(View.VISIBLE);
                    // Date.getYear counts from 1900, hence the added 1900; a year_x of 95 becomes
                    // 1995.
                    year_x = parsed_date.getYear();
                    year_x = year_x + 1900;
                    month_x = parsed_date.getMonth();
                    day_x = parsed_date.getDate();
                    calendar.set(Calendar.YEAR, year_x);
                    calendar.set(Calendar.MONTH, month_x);
                    calendar.set(Calendar.DAY_OF_MONTH, day_x);

                    findViewById(R.id.error_dob).setVisibility(View.GONE);
                    inputLayoutDob.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.dob_error_mark).setVisibility(View.GONE);

                }
            } catch (Exception ignore) {
            }

        }
        // Only for India with a pending city name: looks up its cid by exact name match in the
        // city list.
        if (country.trim().equalsIgnoreCase("india")) {
            if (!city_name.equals("")) {
                String cid = "";
                try {
                    StorageManager cityStore = StorageManager.createForId("default");
                    JSONArray cities = null;
                    try {
                        cityStore.putString("city_full_txt", "");
                        JSONObject citiesJSONOBJ;
                        // the city list is read from assets once and then cached
                        if (cityStore.getString("city_full_txtv2", "").equals("")) {
                            InputStream stream = getAssets().open("cities.txt");
                            byte[] buffer = new byte[1024];
                            StringBuilder builder = new StringBuilder();
                            int read;
                            try {
                                while ((read = stream.read(buffer)) != -1) {
                                    builder.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                                }
                            } finally {
                                stream.close();
                            }
                            cityStore.putString("city_full_txtv2", builder.toString());
                            citiesJSONOBJ = new JSONObject(builder.toString());
                        } else {
                            citiesJSONOBJ = new JSONObject(cityStore.getString("city_full_txtv2", ""));
                        }
                        // These getters throw JSONException when a key is missing. The inner catch
                        // then leaves cities null, the loop below throws, the outer catch swallows
                        // it and cid stays "", so no city is restored.
                        citiesJSONOBJ.getJSONObject("regions");
                        cities = citiesJSONOBJ.getJSONArray("cities");
                        citiesJSONOBJ.getJSONArray("top_cities");
                    } catch (Exception ignore) {
                    }
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject cityObj = cities.getJSONObject(i);
                        if (cityObj.getString("name").equals(city_name)) {
                            cid = cityObj.getString("cid");
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }
                // Applies a found city the same way the city-picker branch of onActivityResult
                // does, then moves focus to the name field.
                if (!cid.equals("")) {
                    cityId = cid;
                    city = city_name;
                    latitude = "";
                    longitude = "";
                    inputLayoutCity.getEditText().setText(city);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_city).setVisibility(View.GONE);
                    findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    inputLayoutCity.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    inputLayoutName.getEditText().requestFocus();
                }
            }
        }
        // The first letter is uppercased and the rest lowercased, so "jOHN" becomes "John". Focus
        // then moves on to the password field.
        if (!name.equals("")) {
            EditText mdeName = inputLayoutName.getEditText();
            String str = name;
            try {
                str = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
            } catch (Exception e) {
                try {
                    str = str.substring(0, 1).toUpperCase();
                } catch (Exception e2) {
                    str = "";
                }
            }
            mdeName.setText(str);
            inputLayoutPassword.getEditText().requestFocus();
        }

        // MobileSignupRunnable mode 0 runs 200 ms later on this thread's looper, after the
        // restored values above are in place.
        new Handler().postDelayed(new MobileSignupRunnable(this, 0), 200);

        // Third signed request, carrying only the install random_id; its result goes to
        // MobileSignupCallbacks mode 2.
        try {
            JSONObject postParam = new JSONObject();
            postParam.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            long ms = System.currentTimeMillis();
            RequestSigner perfectSignature = new RequestSigner(MobileSignupStep1Activity.this, 7);
            HashMap postMap = perfectSignature.sign(postParam, ms);
            FormRequest uploadRequest = new FormRequest(new MobileSignupCallbacks(this, 2), new CitySyncErrorListener(9), postMap);
            ((TalvoMexApplication) getApplication()).submitRequest(uploadRequest, MobileSignupStep1Activity.this);
        } catch (Exception ignore) { }

        View rootView = findViewById(R.id.root_view);

        ExecutorTask Runnable = new ExecutorTask(12);

        WeakHashMap weakHashMap = ViewTagStore.viewMap;
        // Attaches ExecutorTask mode 12 as the window-insets listener of the root view.
        ViewCompatHelper.setInsetsListener(rootView, Runnable);
    }


    /**
     * Only RESULT_OK is acted on, and all exceptions, including missing extras, are swallowed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2345) {
                if (resultCode == RESULT_OK) {
                    try {
                        // The picker can return "use_gps" instead of a city, which starts the
                        // permission flow as a first request.
                        if (data.hasExtra("use_gps")) {
                            requestLocationPermission(false);
                        } else {
                            city = data.getExtras().getString("city");
                            cityId = data.getExtras().getString("city_id");
                            latitude = "";
                            longitude = "";
                            inputLayoutCity.getEditText().setText(city);
                            findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                            findViewById(R.id.error_city).setVisibility(View.GONE);
                            findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                            findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                            inputLayoutCity.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                            findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                            findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                            inputLayoutName.getEditText().requestFocus();
                            ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_CITY_SELECTED");
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Request 321 is the location-off popup, which is started only after locationHelper
            // has been set, so it can be checked here.
            if (requestCode == 321) {
                try {
                    if (resultCode == RESULT_OK) {
                        if (locationHelper.isLocationEnabled()) {
                            fetchLocation();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) { }
    }


    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step1");
        super.onResume();
    }

    /**
     * Both permissions are requested together, so a granted answer fills two results. A cancelled
     * request gives an empty array and takes the denial branch, and with || a granted first result
     * means the second is never read.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // First request: when granted with location on, fetch. When granted with location off,
            // the popup returns through 321. On denial the popup is started with permission=true
            // and without a result.
            if (requestCode == PERMISSION_REQUEST_CODE_1) {
                // Check if the permission is granted
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationHelper.isLocationEnabled()) {
                        fetchLocation();
                    } else {
                        gpsAllowed = false;
                        ((TalvoMexApplication) getApplication()).trackEvent("LOCATION_OFF_FALLBACK_LIST");
                        locationHelper.report("Location disabled", "permission_error");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(MobileSignupStep1Activity.this, 0, 0).toBundle();
                        startActivityForResult(new Intent(MobileSignupStep1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, bundle);
                    }
                } else {
                    gpsAllowed = false;
                    ((TalvoMexApplication) getApplication()).trackEvent("PERMISSION_DENIED_FALLBACK_LIST");
                    locationHelper.report("Permission declined", "permission_error");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(MobileSignupStep1Activity.this, 0, 0).toBundle();
                    startActivity(new Intent(MobileSignupStep1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", true), bundle);
                }
            } else if (requestCode == PERMISSION_REQUEST_CODE_2) {
                // Check if the permission is granted
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationHelper.isLocationEnabled()) {
                        fetchLocation();
                    } else {
                        gpsAllowed = false;
                        if(country.trim().equalsIgnoreCase("india")){
                            findViewById(R.id.city_location).setVisibility(View.GONE);
                            findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                            ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                            Bundle bundle = ActivityOptions.makeCustomAnimation(MobileSignupStep1Activity.this, R.anim.open_popup, 0).toBundle();
                            startActivityForResult(new Intent(MobileSignupStep1Activity.this, SelectCityActivity.class).putExtra("reg",true), 2345, bundle);
                        } else {
                            requestLocationPermission(false);
                        }
                    }
                } else {
                    gpsAllowed = false;
                    if(country.trim().equalsIgnoreCase("india")){
                        findViewById(R.id.city_location).setVisibility(View.GONE);
                        findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                        ((TalvoMexApplication) getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(MobileSignupStep1Activity.this, R.anim.open_popup, 0).toBundle();
                        startActivityForResult(new Intent(MobileSignupStep1Activity.this, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        requestLocationPermission(false);
                    }
                }
            }
        } catch (Exception ignored) { }
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }
}
