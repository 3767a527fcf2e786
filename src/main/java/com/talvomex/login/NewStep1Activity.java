/*
 * Runs the first screen of account signup: it collects name, password, email, birth date, gender,
 * city and mobile number, checks them field by field, and posts the registration. onCreate wires
 * the views to variants of NewStep1ClickListener, Step1FocusListener, Step1TextWatcher and
 * StepEditorActionListener. It then detects the country from the network, restores a pending draft
 * from preferences and fires its startup requests. Email and mobile checks, the signup itself and
 * city sync go through TalvoMexApplication, with parameters signed by RequestSigner over the
 * current time. City choice moves through location permission results, a location-off popup and a
 * city list screen, each coming back through onActivityResult or onRequestPermissionsResult with
 * its own request code.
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
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import b6.DialogRunnable;

import app.login.Step1Callback;

import app.login.ApiRequest;
import app.keys.CallbackDispatcher;
import app.login.Step1FocusListener;
import app.login.Step1KeyboardRunnable;
import app.login.Step1TextWatcher;
import app.login.StepEditorActionListener;
import app.login.NewStep1ClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;

import display.StatusBarHelper;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.callbacks2.PaddingInsetsListener;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

/**
 * A plain Activity that keeps all form state in public fields, which the listener objects reach
 * through the this reference they are built with.
 */
public class NewStep1Activity extends Activity {
    /**
     * Set to 0 by the static block and used as the SharedPreferences mode (0 equals
     * Context.MODE_PRIVATE), as getPackageInfo flags and as a loop start.
     */
    public static final int DEFAULT_VALUE;
    /**
     * Birth date parts restored in onCreate from the stored draft; dobMonth is zero-based like
     * Date.getMonth and Calendar.MONTH, so 2 means March.
     */
    public int dobYear;
    public int dobMonth;
    public int dobDay;
    /**
     * Set to true in onCreate when the restored birth date yields an age of 18 to 70 whole years.
     */
    public boolean hasValidDob;
    /**
     * Replaced by a fresh instance on each requestLocationPermission call; the permission and
     * activity-result handlers use whichever instance was created last.
     */
    public LocationHelper locationHelper;
    /**
     * Dial code such as "+91", taken from the country lists in onCreate or from the returned
     * selection; isValidMobile also accepts the longer "Country - +NN" form.
     */
    public String countryCode;
    /**
     * Full-screen popup built on a back press; whether it is showing decides what the next back
     * press does.
     */
    public PopupWindow backPopup;
    /**
     * Three drawable ids picked at random in onCreate; onBackPressed reads indices 0 to 2.
     */
    public int[] thumbnailIds;
    /**
     * Cleared whenever a location permission or location-off path falls back to another route.
     */
    public boolean permissionPending;
    public JSONArray citySuggestions;
    public boolean limitAdTracking;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout dobLayout;
    public TextInputLayout cityLayout;
    public TextInputLayout mobileLayout;
    /**
     * Birth year, English month name and zero-padded day, sent as year, month and day in the
     * signup request.
     */
    public String birthYear;
    public String monthName;
    public String dayString;
    /**
     * Holds the restored birth date, with year, month and day set one field at a time.
     */
    public Calendar dobCalendar;
    public long lastRequestTime;
    public long lastEventTime;
    public boolean isLocationRequested;
    public TextView countryCodeView;
    /**
     * City text sent with the signup; for India it is used only when cityId is empty.
     */
    public String cityName;
    /**
     * Country name detected from the network in onCreate, defaulting to India when no network
     * country is reported; it decides between list-based and location-based city entry.
     */
    public String country;
    /**
     * Entries of R.array.country, each split on " - " into a name and a dial code.
     */
    public String[] countryEntries;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public String pendingValue;
    public String pendingName;
    public SharedPreferences.Editor editor;
    /**
     * Copied into ad_id and limit_ad_track of the signup request together with limitAdTracking.
     */
    public String adId;
    /**
     * Reset to empty in onCreate and sent as ipaddress.
     */
    public String ipAddress = "";
    public boolean firstAttempt = true;
    /**
     * Id of a city picked from the list; an empty value means the city name is sent instead.
     */
    public String cityId = "";
    /**
     * Sent as iam; stays empty until a gender is chosen.
     */
    public String gender = "";
    public boolean submitted = false;
    /**
     * Last email text handled by validateEmail, so repeated calls with unchanged text do nothing.
     */
    public String lastCheckedEmail = "";
    /**
     * Location values sent only for countries other than India; cleared when a listed city is
     * chosen.
     */
    public String latitude = "";
    public String longitude = "";
    public String region = "";

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Starts the location path for the city field. If neither fine nor coarse location is granted,
     * it asks for both and returns: request code 34567 when called from the location button, 12345
     * otherwise, and onRequestPermissionsResult continues from there. With permission held, it
     * fetches the city when location is on. When location is off, it opens
     * LocationPermissionDeniedPopup with code 321 so onActivityResult can retry once the user
     * returns.
     */
    public final void requestLocationPermission(boolean fromLocationButton) {
        LocationHelper locationHelper = new LocationHelper(this);
        this.locationHelper = locationHelper;
        // Either permission alone is enough; the request happens only when both are missing.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            locationHelper.report("Permission requested", "permission_error");
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_PERMISSION");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, fromLocationButton ? 34567 : 12345);
            return;
        }
        ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_GRANTED");
        if (this.locationHelper.isLocationEnabled()) {
            fetchCurrentCity();
        } else {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_TURNED_OFF");
            // Custom animation ids of 0 make the popup appear without a transition.
            startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        }
    }

    /**
     * Asks the server about a mobile number. The number, dial code and type are signed with the
     * current time and sent through submitRequest, and the reply goes to Step1Callback variants 1
     * and 2. Any failure while building the request is swallowed, so nothing is sent.
     */
    public final void checkMobileNumber(String mobile, String dialCode) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("country_code", dialCode);
            params.put("type", "checkMobile");
            // RequestSigner variant 7 turns the JSON parameters and the timestamp into the map
            // that is sent.
            HashMap requestParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);
            ApiRequest request = new ApiRequest(new Step1Callback(this, 1), new Step1Callback(this, 2), requestParams, 9, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Points the city field, its edit text and the arrow at NewStep1ClickListener variants 20, 21
     * and 23, replacing variants 1, 3 and 4 set in onCreate. The edit text stays unfocusable, so a
     * tap reaches the click listener instead of starting text entry.
     */
    public final void setupCityField() {
        int mode = DEFAULT_VALUE;
        this.prefs = getSharedPreferences("MyPref", mode);
        try {
            this.cityLayout.setClickable(true);
            this.cityLayout.getEditText().setFocusable(false);
            this.cityLayout.getEditText().setClickable(true);
            findViewById(R.id.city_arrow).setOnClickListener(new NewStep1ClickListener(this, 20));
            this.cityLayout.getEditText().setOnClickListener(new NewStep1ClickListener(this, 21));
            this.cityLayout.setOnClickListener(new NewStep1ClickListener(this, 23));
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the code shown in countryCodeView back to its full iso_codes entry. For an entry of the
     * form "IN_India - +91", splitting on "-" gives " +91", which is trimmed and compared with the
     * shown code. On a match, the part after "_", "India - +91", is returned. With no match, or if
     * a split throws, the India fallback is returned.
     */
    public final String getDialingCode() {
        String fallback = "India - +91";
        try {
            String selectedCode = this.countryCodeView.getText().toString();
            for (String isoEntry : getResources().getStringArray(R.array.iso_codes)) {
                if (isoEntry.split("-")[1].trim().equals(selectedCode.trim())) {
                    return isoEntry.split("_")[1];
                }
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /**
     * Shows a placeholder in the city field, then asks locationHelper for a location, with
     * DialogRunnable variant 10 as the callback. Each caller in this class has already checked
     * locationHelper.isLocationEnabled, so the helper exists when this runs.
     */
    public final void fetchCurrentCity() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_FETCH_ATTEMPT");
            this.cityLayout.getEditText().setText("Fetching...");
            this.locationHelper.requestLocation(new DialogRunnable(this, 10));
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a one-line device description for the signup osinfo field: product, manufacturer,
     * model, SDK level, network country, operator and then the installer package.
     * ErrorReporter.joinInfo receives the builder and the remaining pieces. If the installer
     * lookup throws, that part stays empty; a null installer name is concatenated as the text
     * "null".
     */
    public final String getDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        String installer = "";
        try {
            installer = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception ignored) {
        }
        return ErrorReporter.joinInfo(new StringBuilder().append(Build.PRODUCT).append(" ").append(Build.MANUFACTURER).append(" ")
                .append(Build.MODEL).append(" v ").append(Build.VERSION.SDK_INT).append(" country:")
                .append(networkCountryIso).append(" op:"), networkOperatorName, " Installer:", installer);
    }

    /**
     * Returns true at the first ASCII digit. An empty string gives false, and a null argument
     * throws inside the try and also gives false.
     */
    public final boolean containsDigit(String text) {
        try {
            for (int i = 0; i < text.length(); i++) {
                if ("0123456789".contains(Character.toString(text.charAt(i)))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same scan against a fixed set of punctuation. Spaces, hyphens and letters are not in the
     * set, so "ab-c d" gives false while "ab_c" gives true.
     */
    public final boolean containsSpecialChar(String text) {
        try {
            for (int i = 0; i < text.length(); i++) {
                if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(text.charAt(i)))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Uses the focused view's window token; with no focused view nothing happens.
     */
    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Decides whether the mobile field holds a valid number for the current dial code. A
     * countryCode of "+91" parses to 91; a value like "India - +91" fails the first parse and is
     * split to reach "+91". The field text is parsed as a long and checked with libphonenumber. An
     * empty field, non-numeric text or any other exception returns false.
     */
    public final boolean isValidMobile() {
        boolean valid = true;
        boolean result = false;
        try {
            int dialCode;
            try {
                dialCode = Integer.parseInt(this.countryCode.replace("+", ""));
            } catch (NumberFormatException e) {
                dialCode = Integer.parseInt(this.countryCode.split(" - ")[1].trim().replace("+", ""));
            }
            if (this.mobileLayout.getEditText().getText().toString().length() != 0) {
                // Leading zeros are lost in the long, and spaces or other non-digits make parsing
                // throw, which returns false.
                long parseLong = Long.parseLong(this.mobileLayout.getEditText().getText().toString());
                PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setCountryCode(dialCode);
                phoneNumber.setNationalNumber(parseLong);
                // Indian numbers are also accepted when they simply have 10 digits
                if (!validator.isValidNumber(phoneNumber) && (dialCode != 91 || this.mobileLayout.getEditText().getText().toString().length() != 10)) {
                    // For example, dial code 44 with digits that libphonenumber rejects lands
                    // here, while dial code 91 with exactly ten digits skips this line.
                    valid = false;
                }
                result = valid;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Sends the registration. It shows a progress dialog and gathers install, device, VPN, root,
     * profile, location and contact values into a JSON object, then signs it with the current
     * time. Referer, an empty google_pixel and the URL-encoded password are added to the signed
     * map afterwards. The request goes out through submitRequestWithoutRetry with Step1Callback
     * variants 7 and 8, and any exception is swallowed.
     */
    public final void submitSignup() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CALL");
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The dialog uses a Holo light dialog theme wrapped around this activity.
            this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setTitle("");
            // Neither back nor an outside tap dismisses the dialog while the request is pending.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            String vpnState = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                // Transport type 4 is NetworkCapabilities.TRANSPORT_VPN. With no active network
                // the capabilities are null, the call throws, and vpn stays Off.
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    vpnState = "On";
                }
            } catch (Exception ignored) {
            }
            params.put("vpn", vpnState);
            int mode = DEFAULT_VALUE;
            // The same stored fcm_inst_id value is sent as both unique_dev_id and dev_id.
            params.put("unique_dev_id", getSharedPreferences("MyPref", mode).getString("fcm_inst_id", ""));
            // version is put again further down; JSONObject.put replaces the earlier value under
            // the same name.
            params.put("version", getPackageManager().getPackageInfo(getPackageName(), mode).versionName);
            params.put("osinfo", getDeviceInfo());
            params.put("unique_event_fire_id", StorageManager.createForId("installKV").getString("event_unique_app_id", ""));
            params.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            params.put("dev_id", getSharedPreferences("MyPref", mode).getString("fcm_inst_id", ""));
            // Replaced later in this method by the same key read with a default of "0", so a
            // missing ref_id is sent as "0".
            params.put("ref_id", this.prefs.getString("ref_id", ""));
            params.put("iam", this.gender);
            params.put("uname", this.usernameLayout.getEditText().getText().toString().trim());
            // The email is lower-cased but not trimmed, while the user name is trimmed.
            params.put("email", this.emailLayout.getEditText().getText().toString().toLowerCase());
            params.put("month", this.monthName);
            params.put("day", this.dayString);
            params.put("signup_abtest", "new");
            // Seven package names, checked below only when RootBeer reports no root; the loop
            // bound of 7 matches this array's length.
            String[] suPackages = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
            // Rooted if RootBeer says so or any known superuser app is installed
            boolean isRooted = new RootBeer(this).isRooted();
            if (!isRooted) {
                int index = DEFAULT_VALUE;
                while (true) {
                    if (index < 7) {
                        String packageName = suPackages[index];
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, so reaching the next line means it is installed.
                            getPackageManager().getPackageInfo(packageName, 0);
                            isRooted = true;
                            break;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        index++;
                    } else {
                        isRooted = false;
                        break;
                    }
                }
            }
            params.put("root", isRooted);
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            params.put("year", this.birthYear);
            params.put("country", this.country);
            params.put("screen", "old");
            // For India, the list city id is sent when present, else the trimmed city name. Other
            // countries send latitude, longitude and region along with the name. A null cityName
            // on these paths throws and ends the method before anything is sent.
            if (this.country.trim().equalsIgnoreCase("india")) {
                String selectedCityId = this.cityId;
                if (selectedCityId == null || selectedCityId.equals("")) {
                    params.put("city", this.cityName.trim());
                } else {
                    params.put("city", this.cityId);
                }
            } else {
                params.put("latitude", this.latitude);
                params.put("longitude", this.longitude);
                params.put("region", this.region);
                params.put("city", this.cityName.trim());
            }
            // The code is sent without its plus sign, so "+91" becomes "91".
            params.put("country_code", this.countryCodeView.getText().toString().replace("+", "").trim());
            params.put("mobile", this.mobileLayout.getEditText().getText().toString());
            params.put("ipaddress", this.ipAddress);
            this.prefs = getSharedPreferences("MyPref", DEFAULT_VALUE);
            params.put("ref_id", this.prefs.getString("ref_id", "0"));
            params.put("ad_id", this.adId);
            params.put("limit_ad_track", this.limitAdTracking);
            try {
                params.put("version", getPackageManager().getPackageInfo(getPackageName(), DEFAULT_VALUE).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // ipcity carries the untrimmed city name.
            params.put("ipcity", this.cityName);
            params.put("device", "app");
            params.put("type", "normal");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);
            // These three values are added after signing, so they are not among the values passed
            // to sign.
            requestParams.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            requestParams.put("google_pixel", "");
            // Encoded as UTF-8 form data, so "a b&c" becomes "a+b%26c".
            requestParams.put("pass", URLEncoder.encode(this.passwordLayout.getEditText().getText().toString(), "UTF-8"));
            // Clearing notifications is best effort; a failure here does not stop the request.
            try {
                ((NotificationManager) getSystemService("notification")).cancelAll();
            } catch (Exception ignored) {
            }
            ApiRequest request = new ApiRequest(new Step1Callback(this, 7), new Step1Callback(this, 8), requestParams, 14);
            ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the mobile field's left padding from the dial code length so the digits start after it:
     * 1 digit gives 30, 2 give 40, 3 give 50 and longer codes 60. For "+91", the trimmed "91" has
     * length 2, so 40 goes to ErrorReporter.dpToPx with the system density and 160. Top, right and
     * bottom padding are kept.
     */
    public final void updateMobilePadding() {
        String replace = this.countryCodeView.getText().toString().replace("+", "");
        String trim = replace.trim();
        int padding = trim.length() == 1 ? 30 : trim.length() == 2 ? 40 : trim.length() == 3 ? 50 : 60;
        this.mobileLayout.getEditText().setPadding(ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, padding), this.mobileLayout.getEditText().getPaddingTop(), this.mobileLayout.getEditText().getPaddingRight(), this.mobileLayout.getEditText().getPaddingBottom());
    }

    /**
     * Checks the email field and, when it passes the local checks, asks the server about it. It
     * acts only when the trimmed text differs from lastCheckedEmail, then records that text
     * whatever the outcome. Local checks run in order: empty, Patterns.EMAIL_ADDRESS, a dot beside
     * the @, then length. Only text passing all four sends a checkEmail request, answered by
     * Step1Callback variants 5 and 6.
     */
    public final void validateEmail() {
        String trim = this.emailLayout.getEditText().getText().toString().trim();
        if (!this.lastCheckedEmail.equals(trim)) {
            // All markers are reset first so only one state
            // shows.
            findViewById(R.id.error_email).setVisibility(View.GONE);
            findViewById(R.id.email_help_layout).setVisibility(View.GONE);
            this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg));
            findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
            findViewById(R.id.mail_error_mark).setVisibility(View.GONE);
            // Empty text shows the mandatory message with the error background and mark.
            if (trim.equals("")) {
                findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_email)).setText("Email is mandatory");
                this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(trim).matches()) {
                findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_email)).setText("Please enter a valid email");
            } else {
                if (trim.contains("@.") || trim.contains(".@") || trim.contains(".@.")) {
                    findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                    this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                    findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                    findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_email)).setText("Please enter a valid email");
                } else if (trim.length() >= 50) {
                    this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                    findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                    findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_email)).setText("Email should be less than 50 characters");
                } else {
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        JSONObject params = new JSONObject();
                        params.put("email", trim);
                        params.put("type", "checkEmail");
                        HashMap requestParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);
                        ApiRequest request = new ApiRequest(new Step1Callback(this, 5), new Step1Callback(this, 6), requestParams, 13, '\0');
                        ((TalvoMexApplication) getApplication()).submitRequest(request, this);
                    } catch (Exception ignored) {
                    }
                }
            }
            this.lastCheckedEmail = trim;
        }
    }

    /**
     * Handles three returning screens. Code 2345, used when SelectCityActivity is started, either
     * forwards a use_gps request to the city_sub_txt click or stores the chosen city name and id.
     * Code 10000 with RESULT_OK reads a "which" extra such as "India - +91" and keeps "+91" as the
     * dial code. Code 321 with RESULT_OK retries fetchCurrentCity if location is now on. Other
     * codes and failures are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2345) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (intent.hasExtra("use_gps")) {
                        // Returns early, so a GPS request leaves the current city untouched.
                        findViewById(R.id.city_sub_txt).performClick();
                        return;
                    }
                    this.cityName = intent.getExtras().getString("city");
                    this.cityId = intent.getExtras().getString("city_id");
                    // Coordinates are cleared because a listed city replaces any location-derived
                    // one.
                    this.latitude = "";
                    this.longitude = "";
                    this.cityLayout.getEditText().setText(this.cityName);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_city).setVisibility(View.GONE);
                    findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    this.cityLayout.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    // Focus moves on to the user name field once a city is set.
                    this.usernameLayout.getEditText().requestFocus();
                    ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CITY_SELECTED");
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                if (requestCode != 10000 || resultCode != Activity.RESULT_OK) {
                    if (requestCode == 321 && resultCode == Activity.RESULT_OK && this.locationHelper.isLocationEnabled()) {
                        fetchCurrentCity();
                    }
                } else {
                    String selected = intent.getExtras().getString("which");
                    // The part after " - " is kept; an extra without that separator throws and is
                    // swallowed.
                    this.countryCode = selected.split(" - ")[1].trim();
                    this.countryCodeView.setText(selected.split(" - ")[1].trim());
                    ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_COUNTRYCODE_SET");
                    // Padding follows the new code length.
                    updateMobilePadding();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The first back press builds a full-screen popup with three random testimonial thumbnails
     * plus continue and go-back buttons. A back press while it is showing dismisses it and, unless
     * the email field holds a valid address, focuses the email field and shows the keyboard after
     * 100 ms. super.onBackPressed is never called, so back alone never finishes the activity here.
     */
    @Override
    public final void onBackPressed() {
        PopupWindow popupWindow = this.backPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            if (this.backPopup.isShowing()) {
                this.backPopup.dismiss();
                if (!this.emailLayout.getEditText().getText().toString().equals("")) {
                    String email = ErrorReporter.getInputText(this.emailLayout);
                    // A null text counts as invalid, so focus returns to the email field.
                    if (email == null ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        return;
                    }
                }
                this.emailLayout.getEditText().requestFocus();
                this.emailLayout.postDelayed(new Step1KeyboardRunnable(this, 0), 100L);
            }
            return;
        }
        // Any earlier popup still showing is dismissed before a new one is built.
        PopupWindow existingPopup = this.backPopup;
        if (existingPopup != null) {
            try {
                if (existingPopup.isShowing()) {
                    this.backPopup.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
        ((TalvoMexApplication) getApplication()).trackEvent("BACK_POPUP");
        View inflate = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.signup_back_popup, null);
        LocalPreferredDraweeView thumbView1 = inflate.findViewById(R.id.thumb_img1);
        LocalPreferredDraweeView thumbView2 = inflate.findViewById(R.id.thumb_img2);
        LocalPreferredDraweeView thumbView3 = inflate.findViewById(R.id.thumb_img3);
        // thumbnailIds must already hold three ids from onCreate.
        thumbView1.setLocalImage(this.thumbnailIds[0]);
        thumbView2.setLocalImage(this.thumbnailIds[1]);
        thumbView3.setLocalImage(this.thumbnailIds[2]);
        inflate.findViewById(R.id.continue_btn).setOnClickListener(new NewStep1ClickListener(this, 18));
        inflate.findViewById(R.id.go_back_btn).setOnClickListener(new NewStep1ClickListener(this, 22));
        // -1 is MATCH_PARENT for both width and height, so the popup covers the window.
        this.backPopup = new PopupWindow(inflate, -1, -1);
        this.backPopup.setAnimationStyle(R.style.PopupAnimationNull);
        // The popup is shown before its outside-touch and focus flags are set; update() at the end
        // applies those later changes.
        this.backPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        this.backPopup.setOutsideTouchable(true);
        this.backPopup.setFocusable(true);
        this.backPopup.setClippingEnabled(false);
        this.backPopup.setOverlapAnchor(true);
        View backgroundView = ErrorReporter.getBackgroundView(this.backPopup, inflate, R.id.bg_view);
        View popupView = inflate.findViewById(R.id.popup_view);
        // A 200 ms animation built with 0.0 and 1.0 runs on the background view while the popup
        // view plays open_popup2.
        Animation fadeIn = ErrorReporter.createFadeAnimation(backgroundView, 0, 0.0f, 1.0f);
        fadeIn.setDuration(200);
        backgroundView.startAnimation(fadeIn);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, animation, popupView, animation);
        View contentView = this.backPopup.getContentView();
        CitySyncErrorListener insetsListener = new CitySyncErrorListener(13);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, insetsListener);
        this.backPopup.update();
    }

    /**
     * Builds the whole form. After fixing orientation and setting the layout, it starts an initial
     * request, picks three random thumbnails, wires the links and detects the country and dial
     * code. It then sends a city sync request, resets the field markers and restores a pending
     * draft of email, gender, birth date, city and name. It ends with a request keyed by the
     * install's unique_app_id. Several steps catch their own exceptions, so a failure there does
     * not stop later ones.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int sdkInt = Build.VERSION.SDK_INT;
        // Portrait is requested on every SDK level except 26.
        if (sdkInt != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        d1 compatHolder = androidx.appcompat.app.VectorResourcesSwitch.a;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.old_signup_step1_a);
        if (sdkInt >= 26) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener rootInsetsListener = new PaddingInsetsListener(15);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, rootInsetsListener);
        // network.ApiRequest, a different class from app.login.ApiRequest, is executed at once
        // with Step1Callback variant 0.
        new network.ApiRequest(this, new Step1Callback(this, 0), 4, false).execute();
        findViewById(R.id.back_arrow).setOnClickListener(new NewStep1ClickListener(this, 6));
        int[] thumbnails = new int[3];
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_16891610636));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_16891611186));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_16902741616));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_16905383047));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_16929683058));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_170048251910));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_170106386111));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_171111065713));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_171586474813));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_171586492314));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_171923519915));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_171958048316));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172119208318));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172361940020));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172433195321));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172545337123));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172554249723));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_172804063124));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_174643762825));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_175274302126));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_175274311427));
        arrayList.add(Integer.valueOf(R.drawable.thumbnail_testimonial_175309954628));
        // Shuffling the 22 distinct ids and taking the first three gives three different
        // thumbnails on each launch.
        Collections.shuffle(arrayList, new SecureRandom());
        for (int i = 0; i < 3; i++) {
            thumbnails[i] = ((Integer) arrayList.get(i)).intValue();
        }
        this.thumbnailIds = thumbnails;
        findViewById(R.id.goto_request_otp).setOnClickListener(new NewStep1ClickListener(this, 7));
        findViewById(R.id.goto_login).setOnClickListener(new NewStep1ClickListener(this, 8));
        findViewById(R.id.goto_reset).setOnClickListener(new NewStep1ClickListener(this, 9));
        findViewById(R.id.mobile_goto_request_otp).setOnClickListener(new NewStep1ClickListener(this, 10));
        findViewById(R.id.mobile_goto_login).setOnClickListener(new NewStep1ClickListener(this, 11));
        findViewById(R.id.mobile_goto_reset).setOnClickListener(new NewStep1ClickListener(this, 12));
        try {
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new MarginInsetsListener(15);
            imagePickerDialog.show();
        } catch (Exception ignored) {
        }
        findViewById(R.id.pwd_visible).setOnClickListener(new NewStep1ClickListener(this, 13));
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        ((TextView) findViewById(R.id.terms_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.terms_txt1)).setLinkTextColor(Color.parseColor("#a8aaa9"));
        // The network country ISO is upper-cased, so "in" becomes "IN", and matched against the
        // part before "_" in each iso_codes entry. On a match, the part after "_" replaces it, and
        // the country name is the text before its first hyphen.
        String upperCase = ((TelephonyManager) getSystemService("phone")).getNetworkCountryIso().toUpperCase();
        // An empty ISO falls back to India.
        if (upperCase == null || upperCase.equals("")) {
            this.country = "India";
        } else {
            try {
                for (String isoEntry : getResources().getStringArray(R.array.iso_codes)) {
                    if (isoEntry.split("_")[0].equalsIgnoreCase(upperCase)) {
                        upperCase = isoEntry.split("_")[1];
                        break;
                    }
                }
                // Without a match, the upper-cased ISO itself becomes the country, so "IN" stays
                // "IN".
                this.country = upperCase.split("-")[0].trim();
            } catch (Exception ignored) {
            }
        }
        String detectedCountry = this.country;
        String[] stringArray = getResources().getStringArray(R.array.iso_codes);
        // countryCode starts empty and takes the dial code of the first iso_codes entry whose name
        // part starts with the detected country.
        this.countryCode = "";
        for (String isoEntry : stringArray) {
            if (isoEntry.split("_")[1].startsWith(detectedCountry)) {
                this.countryCode = isoEntry.split("-")[1].trim();
                break;
            }
        }
        try {
            // Sends the last stored city id and how many cities VisitStore holds. Success reaches
            // CallbackDispatcher variant 10 together with visitStore, and the request is tagged
            // CitySync rather than with this activity. Throwable is caught, so even errors stop
            // only this step.
            VisitStore visitStore = new VisitStore(this, 14);
            JSONObject params = new JSONObject();
            params.put("last_city_id", visitStore.getLastCityId());
            params.put("city_total_count", ((JSONArray) visitStore.cities).length());
            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);
            ApiRequest request = new ApiRequest(new CallbackDispatcher(10, this, visitStore), new CitySyncErrorListener(12), requestParams, 12, false, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, "CitySync");
        } catch (Throwable ignored) {
        }
        this.ipAddress = "";
        this.countryEntries = getResources().getStringArray(R.array.country);
        // Stores can_show_notifs as false in MyPref.
        getSharedPreferences("MyPref", DEFAULT_VALUE).edit().putBoolean("can_show_notifs", false).apply();
        this.dobCalendar = Calendar.getInstance();
        this.usernameLayout = findViewById(R.id.input_layout_username);
        this.passwordLayout = findViewById(R.id.input_layout_pwd);
        this.emailLayout = findViewById(R.id.input_layout_email);
        this.dobLayout = findViewById(R.id.input_layout_dob);
        this.dobLayout.getEditText().setEnabled(true);
        this.dobLayout.getEditText().setFocusable(false);
        findViewById(R.id.gender_male_layout).setOnClickListener(new NewStep1ClickListener(this, 24));
        findViewById(R.id.gender_female_layout).setOnClickListener(new NewStep1ClickListener(this, 25));
        // Computes 18 years and 10 days before today, and 70 years before today; Calendar field 1
        // is YEAR and 5 is DAY_OF_MONTH.
        Calendar maxDobCalendar = Calendar.getInstance();
        maxDobCalendar.add(1, -18);
        maxDobCalendar.add(5, -10);
        Calendar minDobCalendar = Calendar.getInstance();
        minDobCalendar.add(1, -70);
        this.dobLayout.getEditText().setOnClickListener(new NewStep1ClickListener(this, 26));
        this.cityLayout = findViewById(R.id.city_spinner);
        this.mobileLayout = findViewById(R.id.input_layout_mobile);
        this.countryCodeView = findViewById(R.id.mobile_91);
        this.cityLayout.setClickable(true);
        this.cityLayout.getEditText().setFocusable(false);
        this.cityLayout.getEditText().setClickable(true);
        String currentCountry = this.country;
        // A country list entry whose name matches exactly, ignoring case, overrides the iso_codes
        // dial code and updates the view and padding.
        for (int i = 0; i < this.countryEntries.length; i++) {
            if (this.countryEntries[i].split(" - ")[0].trim().equalsIgnoreCase(currentCountry.trim())) {
                this.countryCode = this.countryEntries[i].split(" - ")[1].trim();
                this.countryCodeView.setText(this.countryCode);
                updateMobilePadding();
                break;
            }
        }
        findViewById(R.id.error_city).setVisibility(View.GONE);
        findViewById(R.id.city_error_mark).setVisibility(View.GONE);
        findViewById(R.id.city_success_mark).setVisibility(View.GONE);
        // India gets list-based city entry with the arrow and sub text; other countries get the
        // location button instead.
        if (this.country.equalsIgnoreCase("india")) {
            findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.city_location).setVisibility(View.GONE);
            findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.city_sub_txt).setOnClickListener(new NewStep1ClickListener(this, 27));
        } else {
            findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_location).setVisibility(View.VISIBLE);
            findViewById(R.id.city_arrow).setVisibility(View.GONE);
        }
        findViewById(R.id.save_button).setOnClickListener(new NewStep1ClickListener(this, 0));
        this.usernameLayout.getEditText().setOnEditorActionListener(new StepEditorActionListener(this, 0));
        this.passwordLayout.getEditText().setOnEditorActionListener(new StepEditorActionListener(this, 1));
        this.mobileLayout.getEditText().setOnEditorActionListener(new StepEditorActionListener(this, 2));
        this.cityLayout.getEditText().setFocusable(false);
        this.cityLayout.setClickable(true);
        this.cityLayout.getEditText().setClickable(true);
        // City click handlers are set again with variants 1 to 4; setupCityField can later swap
        // some of them.
        findViewById(R.id.city_arrow).setOnClickListener(new NewStep1ClickListener(this, 1));
        findViewById(R.id.city_location).setOnClickListener(new NewStep1ClickListener(this, 2));
        this.cityLayout.getEditText().setOnClickListener(new NewStep1ClickListener(this, 3));
        this.cityLayout.setOnClickListener(new NewStep1ClickListener(this, 4));
        this.usernameLayout.getEditText().setOnFocusChangeListener(new Step1FocusListener(this, 0));
        this.passwordLayout.getEditText().setOnFocusChangeListener(new Step1FocusListener(this, 1));
        this.emailLayout.getEditText().setOnFocusChangeListener(new Step1FocusListener(this, 2));
        this.mobileLayout.getEditText().setOnFocusChangeListener(new Step1FocusListener(this, 3));
        this.emailLayout.getEditText().addTextChangedListener(new Step1TextWatcher(this, 0));
        this.mobileLayout.getEditText().addTextChangedListener(new Step1TextWatcher(this, 1));
        // Set again here because countryCode may still hold the iso_codes value when no country
        // list entry matched.
        this.countryCodeView.setText(this.countryCode);
        updateMobilePadding();
        this.countryCodeView.setOnClickListener(new NewStep1ClickListener(this, 5));
        // Error texts, marks and field backgrounds start neutral before the draft is restored.
        findViewById(R.id.error_uname).setVisibility(View.GONE);
        findViewById(R.id.error_pwd).setVisibility(View.GONE);
        findViewById(R.id.error_email).setVisibility(View.GONE);
        findViewById(R.id.error_dob).setVisibility(View.GONE);
        this.emailLayout.setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
        findViewById(R.id.mail_error_mark).setVisibility(View.GONE);
        this.passwordLayout.setBackground(getDrawable(R.drawable.signup_field_bg));
        this.usernameLayout.setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
        findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
        this.dobLayout.setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
        findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
        // A pending draft saved in the PrefsProvider preferences is read next; empty strings mean
        // nothing was saved.
        SharedPreferences defaultPrefs = PrefsProvider.getPrefs(this);
        String storedEmail = defaultPrefs.getString("pending_email", "");
        String storedName = defaultPrefs.getString("pending_name", "");
        String storedDob = defaultPrefs.getString("pending_dob", "");
        String storedCity = defaultPrefs.getString("pending_city", "");
        String storedGender = defaultPrefs.getString("pending_gender", "");
        if (!storedEmail.equals("")) {
            this.emailLayout.getEditText().setText(storedEmail);
        }
        // performClick runs the gender handlers, so a restored gender goes through the same path
        // as a tap.
        if (storedGender.equals("male")) {
            findViewById(R.id.gender_male_layout).performClick();
        } else if (storedGender.equals("female")) {
            findViewById(R.id.gender_female_layout).performClick();
        }
        if (!storedDob.equals("")) {
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd").parse(storedDob);
                // Age in whole years from milliseconds, using 365-day years that ignore leap days;
                // a date 6,600 days ago gives 18.
                long ageYears = (new Date(System.currentTimeMillis()).getTime() - parse.getTime()) / 1000L / 60L / 60L / 24L / 365L;
                if (ageYears >= 18 && ageYears <= 70) {
                    this.hasValidDob = true;
                    findViewById(R.id.hidden_inputs_layout).setVisibility(View.VISIBLE);
                    // Date.getYear counts from 1900 and getMonth from 0, so 1990-03-05 gives year
                    // 1990, month 2 and day 5.
                    this.dobYear = parse.getYear() + 1900;
                    this.dobMonth = parse.getMonth();
                    this.dobDay = parse.getDate();
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
                    this.dobCalendar.set(1, this.dobYear);
                    this.dobCalendar.set(2, this.dobMonth);
                    this.dobCalendar.set(5, this.dobDay);
                    switch (this.dobMonth) {
                        case 0:
                            this.monthName = "January";
                            break;
                        case 1:
                            this.monthName = "February";
                            break;
                        case 2:
                            this.monthName = "March";
                            break;
                        case 3:
                            this.monthName = "April";
                            break;
                        case 4:
                            this.monthName = "May";
                            break;
                        case 5:
                            this.monthName = "June";
                            break;
                        case 6:
                            this.monthName = "July";
                            break;
                        case 7:
                            this.monthName = "August";
                            break;
                        case 8:
                            this.monthName = "September";
                            break;
                        case 9:
                            this.monthName = "October";
                            break;
                        case 10:
                            this.monthName = "November";
                            break;
                        case 11:
                            this.monthName = "December";
                            break;
                        default:
                            break;
                    }
                    int day = this.dobDay;
                    // Days below 10 get a leading zero, so 5 becomes "05" and the field shows
                    // "March 05, 1990".
                    if (day < 10) {
                        this.dayString = "0" + this.dobDay;
                    } else {
                        this.dayString = String.valueOf(day);
                    }
                    this.dobLayout.getEditText().setText(this.monthName + " " + this.dayString + ", " + this.dobYear);
                    this.birthYear = String.valueOf(this.dobYear);
                    findViewById(R.id.error_dob).setVisibility(View.GONE);
                    this.dobLayout.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
                    findViewById(R.id.age_sub_txt).setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
        // The city is restored only for India, where the saved name must be found in the bundled
        // city list to get its id.
        if (this.country.trim().equalsIgnoreCase("india") && !storedCity.equals("")) {
            String storedCityId = "";
            try {
                StorageManager storage = StorageManager.createForId("default");
                JSONArray cities = null;
                try {
                    // city_full_txt is blanked on each pass; the cached text lives under
                    // city_full_txtv2.
                    storage.putString("city_full_txt", "");
                    JSONObject cityData;
                    // Load the bundled city list once and cache it
                    if (storage.getString("city_full_txtv2", "").equals("")) {
                        // On the first run, cities.txt is read from assets in 1024-byte chunks and
                        // the full text is stored, so later runs parse the cached copy.
                        InputStream open = getAssets().open("cities.txt");
                        byte[] buffer = new byte[1024];
                        StringBuilder sb = new StringBuilder();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try {
                            while (true) {
                                int read = open.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                // Chunks are collected as bytes and decoded once, so a multi-byte
                                // UTF-8 character split across a 1024-byte boundary stays whole.
                                bytes.write(buffer, 0, read);
                            }
                        } finally {
                            open.close();
                        }
                        sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                        storage.putString("city_full_txtv2", sb.toString());
                        cityData = new JSONObject(sb.toString());
                    } else {
                        cityData = new JSONObject(storage.getString("city_full_txtv2", ""));
                    }
                    // Only the cities array is kept. A missing regions object throws before cities
                    // is read; the null cities then makes the lookup below throw into the outer
                    // catch, leaving storedCityId empty.
                    cityData.getJSONObject("regions");
                    cities = cityData.getJSONArray("cities");
                    cityData.getJSONArray("top_cities");
                } catch (Exception ignored) {
                }
                // Linear scan by exact, case-sensitive name; the first match supplies cid.
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    if (city.getString("name").equals(storedCity)) {
                        storedCityId = city.getString("cid");
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // With no id found, the saved city is not restored and the field stays empty.
            if (!storedCityId.equals("")) {
                this.cityId = storedCityId;
                this.cityName = storedCity;
                this.latitude = "";
                this.longitude = "";
                this.cityLayout.getEditText().setText(this.cityName);
                findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                findViewById(R.id.error_city).setVisibility(View.GONE);
                findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                this.cityLayout.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                this.usernameLayout.getEditText().requestFocus();
            }
        }
        // The saved name is shown with only its first letter upper-case, so "aNNA" becomes "Anna";
        // focus then moves to the password field.
        if (!storedName.equals("")) {
            TextView editText = this.usernameLayout.getEditText();
            String displayName;
            try {
                displayName = storedName.substring(0, 1).toUpperCase() + storedName.substring(1).toLowerCase();
            } catch (Exception e) {
                try {
                    displayName = storedName.substring(0, 1).toUpperCase();
                } catch (Exception e1) {
                    displayName = "";
                }
            }
            editText.setText(displayName);
            this.passwordLayout.getEditText().requestFocus();
        }
        try {
            // A final request sends the install's unique_app_id, answered by Step1Callback variant
            // 3.
            JSONObject params = new JSONObject();
            params.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);
            ApiRequest request = new ApiRequest(new Step1Callback(this, 3), new CitySyncErrorListener(12), requestParams, 11, (short) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The activity is removed from the application's cache before the platform teardown.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Continues requestLocationPermission. Denial means no results, or neither of the first two
     * entries granted. For 12345, denial opens LocationPermissionDeniedPopup with no result
     * expected, while a grant fetches the city when location is on or opens the location-off popup
     * with 321. For 34567, denial or location off sends India users to SelectCityActivity with
     * 2345 and calls requestLocationPermission(false) for other countries.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 12345) {
                // Entries 0 and 1 match fine and coarse location, in the order they were
                // requested.
                if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    this.permissionPending = false;
                    ((TalvoMexApplication) getApplication()).trackEvent("PERMISSION_DENIED_FALLBACK_LIST");
                    this.locationHelper.report("Permission declined", "permission_error");
                    startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", true), ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
                    return;
                }
                if (this.locationHelper.isLocationEnabled()) {
                    fetchCurrentCity();
                } else {
                    this.permissionPending = false;
                    ((TalvoMexApplication) getApplication()).trackEvent("LOCATION_OFF_FALLBACK_LIST");
                    this.locationHelper.report("Location disabled", "permission_error");
                    startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
                }
            } else if (requestCode == 34567) {
                if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    this.permissionPending = false;
                    // India users fall back to picking from the city list, and the arrow replaces
                    // the location button.
                    if (this.country.trim().equalsIgnoreCase("india")) {
                        findViewById(R.id.city_location).setVisibility(View.GONE);
                        findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                        ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        startActivityForResult(new Intent(this, SelectCityActivity.class).putExtra("reg", true), 2345, ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle());
                        return;
                    }
                    // Other countries run the permission path again as if not called from the
                    // location button.
                    requestLocationPermission(false);
                } else if (this.locationHelper.isLocationEnabled()) {
                    fetchCurrentCity();
                } else {
                    this.permissionPending = false;
                    if (this.country.trim().equalsIgnoreCase("india")) {
                        findViewById(R.id.city_location).setVisibility(View.GONE);
                        findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                        ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        startActivityForResult(new Intent(this, SelectCityActivity.class).putExtra("reg", true), 2345, ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle());
                        return;
                    }
                    requestLocationPermission(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The screen view is tracked before the platform onResume.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step1");
        super.onResume();
    }
}
