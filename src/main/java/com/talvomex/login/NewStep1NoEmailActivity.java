/*
 * Runs the first signup screen, which collects a username, password, birth date, city and mobile
 * number and always posts an empty email. onCreate infers the country from the network country ISO
 * and the iso_codes and country arrays, wires every view to numbered listener objects, and queues
 * signed background requests. Pickers and permission prompts report back through onActivityResult
 * and onRequestPermissionsResult, which write the shared fields (day, month, year, city, cityId,
 * countryCode, coordinates). setDay, setMonth and setYear run the date checks only once all three
 * parts are chosen. submitSignup then reads those fields, adds device signals, signs the body and
 * queues it.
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
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;

import dialogs.ImagePickerDialog;
import b3.CitySyncErrorListener;

import app.keys.CallbackDispatcher;

import app.login.ApiRequest;
import app.login.SignupClickListener;
import app.login.FieldFocusListener;
import app.login.DateSpinnerClickListener2;
import app.login.SignupResponseListener;
import app.login.ActivityTextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;
import com.scottyab.rootbeer.RootBeer;

import display.StatusBarHelper;

import f4.LocationListenerImpl;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.LocationHelper;
import r3.VisitStore;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.PaddingInsetsListener;

import app.insets.MarginInsetsListener;

@SuppressWarnings("unchecked")
public class NewStep1NoEmailActivity extends Activity {
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Loaded in onCreate from R.array.country; each entry is split on " - " into a country name
     * and a dial code, and the entry whose name equals country sets countryCode and the dial-code
     * label.
     */
    public String[] countries;

    public JSONArray savedCities;

    /**
     * Filled by the picker results: month holds the full English month name (the label shows only
     * three letters), day a two-digit string from "01" to "31", and year four digits; validateDate
     * joins them as "dd-MMMM-yyyy".
     */
    public String month = "", day = "", year = "";
    public TextInputLayout usernameLayout, passwordLayout;
    /**
     * Latest birth date accepted: today minus 18 years and then 10 more days; validateDate rejects
     * any date after it.
     */
    public Calendar minDobCalendar;
    /**
     * Earliest birth date accepted: today minus 70 years; validateDate rejects any date before it,
     * and the year list starts from this year.
     */
    public Calendar maxDobCalendar;
    public TextInputLayout cityLayout;
    public TextInputLayout mobileLayout;
    /**
     * Created and shown by submitSignup as a non-cancelable dialog that touches outside it cannot
     * dismiss.
     */
    public ProgressDialog progressDialog;

    /**
     * Three drawable ids picked at random in onCreate; onBackPressed reads indexes 0 to 2, so it
     * relies on onCreate having filled the array.
     */
    public int[] thumbnailIds;
    /**
     * The back-confirmation popup; while it is showing, the back key only dismisses it instead of
     * building a new one.
     */
    public PopupWindow popupWindow;
    public SharedPreferences prefs;
    /**
     * Reset to empty in onCreate and posted as ipaddress by submitSignup.
     */
    public String ipAddress = "";
    /**
     * Dial code for the mobile number. It normally holds text such as "+91", but isValidMobile
     * also accepts a full "Name - +code" entry by falling back to the part after " - ".
     */
    public String countryCode;
    public boolean defaultEnabled = true;
    /**
     * City id from the city picker; for India submitSignup posts it in place of the city name
     * whenever it is non-empty.
     */
    public String cityId = "";
    public String iam = "";
    public boolean busy = false;
    /**
     * Coordinates and region are posted only when country is not India; choosing a city from the
     * list resets the coordinates to empty.
     */
    public String latitude = "";
    public String longitude = "";
    public String region = "";
    /**
     * Country name inferred in onCreate; comparing it, ignoring case, to "india" chooses between
     * the city-list flow and the location flow across several methods.
     */
    public String country;
    public String city;
    /**
     * Rebuilt on each checkLocationPermission call; fetchLocation, onRequestPermissionsResult and
     * the 321 result handler all use this instance, so checkLocationPermission must run before any
     * of them.
     */
    public LocationHelper locationHelper;
    /**
     * Reset to false on every fallback path of onRequestPermissionsResult.
     */
    public boolean permissionRequested;

    /**
     * Each flag turns true once its picker returns; the setters check them so a full-date check
     * waits until day, month and year are all chosen.
     */
    public boolean yearChosen;
    public boolean monthChosen;
    public boolean dayChosen;
    /**
     * Posted as ad_id and limit_ad_track by submitSignup.
     */
    public String adId;
    public boolean limitAdTrack;
    public SharedPreferences.Editor prefsEditor;
    public TextView yearSpinner;
    public TextView monthSpinner;
    public TextView dateSpinner;
    public TextView countryCodeView;

    public String lastError, lastStatus;

    public static final int DEFAULT_RESULT;

    static {
        DEFAULT_RESULT = 0;
    }

    /**
     * Requests the location permissions if they are missing; otherwise fetches
     * the location or asks the user to turn location on.
     */
    public final void checkLocationPermission(boolean gpsButtonClicked) {

        // A new helper is created on every call, replacing any earlier one, so later callbacks see
        // the most recent instance.
        locationHelper = new LocationHelper(this);

        // The request is made only when both fine and coarse location are denied; holding either
        // one counts as granted. The request code records the origin: 34567 when the GPS button
        // was clicked and 12345 otherwise, and onRequestPermissionsResult handles each code
        // differently.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Permission is missing and must be requested.
            locationHelper.report("Permission requested", ""
                    + "permission_error");

            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_PERMISSION");

            // Request the permission. The result will be received in onRequestPermissionsResult().
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    gpsButtonClicked ? 34567 : 12345);
        } else {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_GRANTED");

            // Permission is available, get the location.
            if (locationHelper.isLocationEnabled())
                fetchLocation();
            else {
                ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_TURNED_OFF");
                // Zero enter and exit animations, so the popup opens without a transition; request
                // code 321 makes onActivityResult call fetchLocation if the popup returns
                // RESULT_OK and location is now on.
                Bundle animation = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                startActivityForResult(
                        new Intent(this,
                                LocationPermissionDeniedPopup.class)
                                .putExtra("permission", false), 321, animation);
            }
        }
    }

    /**
     * Sends a signed checkMobile request. Results go to SignupResponseListener variants 0 (success) and
     * 1 (error). Build failures are silently dropped, so no callback fires.
     */
    public final void checkMobile(final String mobile, final String country_code) {
        try {
            JSONObject postData = new JSONObject();

            // The mobile number and country code are sent exactly as the caller passes them;
            // nothing here strips a "+" or checks the digits.
            postData.put("mobile", mobile);
            postData.put("country_code", country_code);
            postData.put("type", "checkMobile");

            // The current time goes to the signer together with the body, and the map it returns
            // is what the request sends, not postData itself.
            long ts = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            final HashMap<String, String> params = requestSigner.sign(postData, ts);

            // Build the request
            ApiRequest jsonObjectRequest = new ApiRequest(
                    new SignupResponseListener(this, 0),
                    new SignupResponseListener(this, 1),
                    params,
                    17, '\0');

            // Queue the request
            ((TalvoMexApplication) this.getApplication())
                    .submitRequest(jsonObjectRequest, this);
        } catch (Exception error) {
        }
    }

    /**
     * Records the chosen day. Before a month is picked, only the day field is restyled, because
     * validateDay needs a month. After that, validateDay always runs first, and validateDate runs
     * only when a year is also chosen; the error line is hidden only if both checks pass. Example:
     * day "31" with month "April" makes validateDay fail and show the error, and validateDate is
     * skipped.
     */
    public final void setDay(String day) {
        ((TalvoMexApplication) this.getApplication())
                .trackEvent("SIGNUP_DAY_SELECTED");
        this.dayChosen = true;
        this.day = day;
        if (!this.monthChosen) {
            dateSpinner
                    .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
        } else {
            // validateDay sits before the && so it runs, and restyles the fields, even when no
            // year is chosen yet.
            if (this.validateDay() && this.yearChosen) {
                if (this.validateDate()) {
                    ((TalvoMexApplication) this.getApplication())
                            .trackEvent("SIGNUP_DATE_VALID");
                    findViewById(R.id.error_dob)
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns the city field into a click target rather than a text input. The edit text is made
     * non-focusable so taps reach the click listeners instead of opening the keyboard. Any
     * exception, such as a missing edit text, is swallowed.
     */
    public final void setupCityField() {
        this.prefs = this.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);

        try {
            cityLayout.setClickable(true);
            // Setting the listeners below replaces the ones onCreate attached to the same three
            // views.
            cityLayout.getEditText().setFocusable(false);
            cityLayout.getEditText().setClickable(true);

            findViewById(R.id.city_arrow).setOnClickListener(
                    new SignupClickListener(this, 15));
            cityLayout.getEditText().setOnClickListener(
                    new SignupClickListener(this, 16));
            cityLayout
                    .setOnClickListener(new SignupClickListener(this, 17));
        } catch (Exception error) {
        }
    }

    /**
     * Finds the iso_codes entry whose text after "-" matches the dial code shown in the label, and
     * returns the text after "_". The parsing implies entries like "IN_India - +91": splitting on
     * "-" gives " +91", which is trimmed and compared, and splitting on "_" gives "India - +91",
     * which is returned.
     */
    public final String getCountryCode() {
        try {
            String iCode = countryCodeView
                    .getText().toString();
            String[] langs = getResources().getStringArray(R.array.iso_codes);
            for (String lang : langs) {
                if (lang.split("-")[1].trim().equals(iCode.trim())) {
                    return lang.split("_")[1];
                }
            }
        } catch (Exception error) {
        }
        // Returned when no entry matches or when parsing throws, for example on an entry without
        // "-" or "_".
        return "India - +91";
    }

    /**
     * Shows a placeholder in the city field, then asks the helper for a location; the fix is
     * delivered to listener variant 10, not returned here.
     */
    public final void fetchLocation() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_LOC_FETCH_ATTEMPT");
            cityLayout.getEditText().setText("Fetching...");
            locationHelper.requestLocation(new LocationListenerImpl(this, 10));
        } catch (Exception error) {
        }
    }

    /**
     * Builds one descriptive line: product, manufacturer, model, SDK level, network country ISO,
     * operator name, installer package and this app's package, for example "... v 33 country:in
     * op:... Installer:... Package:...".
     */
    public final String getDeviceInfo() {
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = tel.getNetworkCountryIso();
        String networkOperator = tel.getNetworkOperatorName();
        String installer = "";
        try {
            // If the installer lookup throws, installer stays empty; a null installer name is
            // concatenated as the text "null".
            installer = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception e) {
        }
        String deviceInfo = Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + networkCountry + " op:" + networkOperator
                + " Installer:" + installer;
        return deviceInfo;
    }

    /**
     * Scans left to right and stops at the first character among '0' to '9', so "abc1" returns
     * true at index 3. A null input throws inside the try and yields false.
     */
    public final boolean containsDigit(String s) {
        try {
            boolean containsDigit = false;

            for (int i = 0; i < s.length(); i++) {
                if ("0123456789".contains(Character.toString(s.charAt(i)))) {
                    containsDigit = true;
                    break;
                }
            }

            return containsDigit;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same scan against a fixed set of punctuation. Space and '-' are not in the set, so
     * "pass-word" returns false. A null input yields false.
     */
    public final boolean containsSpecialChar(String s) {
        try {
            boolean containsSpecialChar = false;

            for (int i = 0; i < s.length(); i++) {
                if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?"
                        .contains(Character.toString(s.charAt(i)))) {
                    containsSpecialChar = true;
                    break;
                }
            }

            return containsSpecialChar;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs only when some view has focus, because its window token is needed to hide the soft
     * keyboard.
     */
    public final void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Valid when PhoneNumberUtil accepts the number, or when the code is 91 and the raw text is
     * exactly 10 characters. Any exception, such as letters in the field or an unparsable code,
     * returns false.
     */
    public final boolean isValidMobile() {
        try {
            int country_code = 91;

            try {
                // "+91" becomes 91. A full "India - +91" entry fails this parse and is handled by
                // the fallback below.
                country_code = Integer
                        .parseInt(countryCode.replace("+", ""));
            } catch (NumberFormatException e) {
                country_code = Integer.parseInt(countryCode.split(" - ")[1].trim().replace("+", ""));
            }

            // An empty field returns false before any parsing.
            if (mobileLayout.getEditText()
                    .getText().toString().length() != 0) {
                // Parsing as a long drops leading zeros, so "0987" reaches the validator as 987,
                // while the 10-character rule below still counts the raw text.
                long phone_no = Long.parseLong(mobileLayout.getEditText()
                        .getText().toString());

                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setCountryCode(country_code);
                phoneNumber.setNationalNumber(phone_no);

                PhoneNumberUtil phoneNumberValidator = PhoneNumberUtil.getInstance();
                return (phoneNumberValidator.isValidNumber(phoneNumber))
                        || (country_code == 91 && mobileLayout
                        .getEditText().getText().toString()
                        .length() == 10);
            } else
                return false;
        } catch (Exception error) {
            return false;
        }
    }

    /**
     * Mirror of setDay. Before a day is chosen, only the month field is restyled. Otherwise
     * validateDay runs, then validateDate only when a year is chosen, and the error is hidden only
     * if both pass. Example: day "30" then "February" makes validateDay fail at the
     * greater-than-29 test.
     */
    public final void setMonth(String month) {
        ((TalvoMexApplication) this.getApplication())
                .trackEvent("SIGNUP_MONTH_SELECTED");
        this.monthChosen = true;
        this.month = month;

        if (this.dayChosen) {
            if (this.validateDay() && this.yearChosen) {
                if (this.validateDate()) {
                    ((TalvoMexApplication) this.getApplication())
                            .trackEvent("SIGNUP_DATE_VALID");
                    findViewById(R.id.error_dob)
                            .setVisibility(View.GONE);
                }
            }
        } else {
            monthSpinner
                    .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
        }
    }

    /**
     * Shows a blocking progress dialog, builds the signup body from the form fields and device
     * signals, signs it, adds the referrer, an empty google_pixel and the encoded password to the
     * signed map, cancels notifications, and queues the request without retry. Listener variants 5
     * and 6 receive the result. Any exception is caught and no request is queued.
     */
    public final void submitSignup() {
        try {
            ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CALL");
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // The themed wrapper gives the dialog the Holo light dialog style, whatever the
            // activity's own theme is.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            JSONObject postData = new JSONObject();

            // The install source comes from AppComponentBuilder.
            postData.put("download_from", new AppComponentBuilder(this).getInstallSource());

            // Stays "Off" unless the active network reports VPN transport. With no active network
            // the capabilities are null, the check throws and is caught, and the value stays
            // "Off".
            String vpnOn = "Off";
            try {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connMgr.getActiveNetwork();
                NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                    vpnOn = "On";
            } catch (Exception e) {

            }

            postData.put("vpn", vpnOn);

            // unique_dev_id and dev_id both take fcm_inst_id from MyPref, and both fall back to ""
            // when it is missing.
            postData.put("unique_dev_id", getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE).getString("fcm_inst_id",
                    ""));
            postData.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            postData.put("osinfo", getDeviceInfo());
            // Both ids are read from the installKV store, and each falls back to "".
            postData.put("unique_event_fire_id", StorageManager.createForId("installKV")
                    .getString("event_unique_app_id", ""));
            postData.put("random_id", StorageManager.createForId("installKV")
                    .getString("unique_app_id", ""));
            postData.put("dev_id", getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE).getString("fcm_inst_id",
                    ""));

            // A later put replaces this value, because JSONObject.put overwrites an existing key.
            // With no stored ref_id the final value is "0", not "".
            postData.put("ref_id", this.prefs.getString("ref_id", ""));

            postData.put("iam", iam);
            postData.put("uname", usernameLayout.getEditText().getText()
                    .toString().trim());
            postData.put("email", "");
            postData.put("month", month);
            postData.put("day", day);
            postData.put("signup_abtest", "new");
            // Packages of known root management apps
            String[] rootPaths = { "com.noshfou.android.su",
                    "com.thirdparty.superuser", "eu.chainfire.supersu",
                    "com.koushikdutta.superuser", "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine", "com.topjohnwu.magisk" };

            // root is true when RootBeer reports root. Otherwise it is true only if one of the
            // listed packages is installed.
            RootBeer rootbeer = new RootBeer(this);
            if (rootbeer.isRooted()) {
                // we found indication of root
                postData.put("root", true);
            } else {
                // RootBeer found nothing; look for installed root apps
                boolean isRooted = false;
                for (String path : rootPaths) {
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // so reaching the next line means the package is installed.
                        getPackageManager().getPackageInfo(path, 0);
                        isRooted = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }

                postData.put("root", isRooted);
            }

            // Manufacturer and model are joined with no separator and lower-cased.
            postData.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL)
                    .toLowerCase());
            postData.put("year", year);

            postData.put("country", country);

            postData.put("screen", "old");
            // Outside India the coordinates, region and city name are sent. For India the picker's
            // city id is preferred, and the trimmed city name is used when the id is null or
            // empty.
            if (!country.trim().equalsIgnoreCase("india")) {
                postData.put("latitude", latitude);
                postData.put("longitude", longitude);

                postData.put("region", region);

                postData.put("city", city.trim());
            } else {
                if (cityId != null && !cityId.equals(""))
                    postData.put("city", cityId);
                else
                    postData.put("city", city.trim());
            }

            // The label text without "+", for example "+91" becomes "91".
            postData.put("country_code", countryCodeView
                    .getText().toString().replace("+", "")
                    .trim());
            postData.put("mobile", mobileLayout.getEditText().getText()
                    .toString());
            postData.put("ipaddress", ipAddress);

            prefs = getSharedPreferences("MyPref",
                    MODE_PRIVATE);
            // Overwrites the ref_id put earlier, now with "0" as the default.
            postData.put("ref_id", prefs.getString("ref_id", "0"));

            postData.put("ad_id", adId);
            postData.put("limit_ad_track", this.limitAdTrack);

            try {
                postData.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // ipcity carries the untrimmed city, while city above is trimmed.
            postData.put("ipcity", city);

            postData.put("device", "app");

            postData.put("type", "normal");

            // Everything put into postData up to this point goes into the signer; the entries
            // added to params afterwards are not part of the body handed to it.
            long ts = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(postData, ts);

            String referrer = PrefsProvider.getPrefs(this).getString("referrer",
                    "");

            params.put("referer", referrer);
            params.put("google_pixel", "");

            // URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c".
            params.put("pass", URLEncoder.encode(passwordLayout.getEditText()
                    .getText().toString(), "UTF-8"));

            // Cancels this app's posted notifications before the request goes out; a failure here
            // does not stop the signup.
            try {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            } catch (Exception ignored) {
            }

            // Build the request
            ApiRequest jsonObjectRequest = new ApiRequest(
                    new SignupResponseListener(this, 5),
                    new SignupResponseListener(this, 6),
                    params,
                    16);

            // Queue the request
            ((TalvoMexApplication) this.getApplication())
                    .submitRequestWithoutRetry(jsonObjectRequest, this);
        } catch (Exception error) {
        }
    }

    /**
     * Chooses the mobile field's left padding from the number of digits in the dial code: 1 gives
     * 30, 2 gives 40, 3 gives 50, and anything else, including an empty label, gives 60. Example:
     * "+91" becomes "91", which gives 40.
     */
    public final void updateMobilePadding() {
        String ccc = countryCodeView.getText()
                .toString().replace("+", "").trim();
        int padding = 60;

        if (ccc.length() == 1)
            padding = 30;
        else if (ccc.length() == 2)
            padding = 40;
        else if (ccc.length() == 3)
            padding = 50;

        // The chosen value is converted with ErrorReporter.dpToPx using the system density and
        // 160, and only the left padding changes; top, right and bottom are kept.
        mobileLayout.getEditText().setPadding(
                ErrorReporter.dpToPx(
                        Resources.getSystem().getDisplayMetrics().densityDpi,
                        160.0F, padding), mobileLayout
                        .getEditText().getPaddingTop(),
                mobileLayout.getEditText()
                        .getPaddingRight(), mobileLayout
                        .getEditText().getPaddingBottom());
    }

    /**
     * Checks the chosen day against the chosen month and restyles both fields. It never hides the
     * error; the setters do that. It assumes day holds digits, which holds because every caller
     * first checks dayChosen.
     */
    public final boolean validateDay() {
        // The month field is always reset to the normal style, since only the day field is marked
        // as wrong here.
        monthSpinner
                .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));

        // February allows up to 29. Day 29 then depends on the year, and months not named below
        // allow the full list up to 31.
        if (this.month.equals("February")) {
            if (Integer.parseInt(this.day) > 29) {
                findViewById(R.id.error_dob)
                        .setVisibility(View.VISIBLE);
                dateSpinner
                        .setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                ((TextView) findViewById(R.id.error_dob)).setText("Please select a valid date");
                return false;
            } else {
                // Day 29 passes when no year is chosen yet; setYear later runs validateDay again,
                // so the leap-year test happens then.
                if (Integer.parseInt(this.day) == 29) {
                    // With a year chosen, day 29 passes only if PrefsProvider.isLeapYear accepts
                    // the year; otherwise the error is shown.
                    if (this.yearChosen) {
                        if (PrefsProvider.isLeapYear(
                                Integer.parseInt(this.year))) {
                            dateSpinner
                                    .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                            return true;
                        } else {
                            findViewById(R.id.error_dob)
                                    .setVisibility(View.VISIBLE);
                            dateSpinner
                                    .setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) findViewById(R.id.error_dob)).setText("Please select a valid date");
                            return false;
                        }
                    } else {
                        dateSpinner
                                .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                        return true;
                    }
                } else {
                    dateSpinner
                            .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    return true;
                }
            }
        } else if (this.month.equals("April") || this.month.equals("June")
                || this.month.equals("September")
                || this.month.equals("November")) {
            // The 30-day months reject day 31.
            if (Integer.parseInt(this.day) > 30) {
                findViewById(R.id.error_dob)
                        .setVisibility(View.VISIBLE);
                dateSpinner
                        .setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                ((TextView) findViewById(R.id.error_dob)).setText("Please select a valid date");
                return false;
            } else {
                dateSpinner
                        .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                return true;
            }
        } else {
            // Every other month accepts any day from the 1 to 31 list.
            dateSpinner
                    .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
            return true;
        }
    }

    /**
     * Routes results by request code: 2345 is the city picker, 10000 the country code picker, 321
     * the location popup, and 999, 888 and 777 the day, month and year pickers. Failures such as
     * missing extras are swallowed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2345) {
            try {
                if (resultCode == Activity.RESULT_OK) {

                    // The city picker can ask for GPS instead; the click on city_sub_txt runs that
                    // view's listener, and the current city is left as it was.
                    if (data.hasExtra("use_gps")) {
                        findViewById(R.id.city_sub_txt).performClick();
                        return;
                    }

                    city = data.getExtras().getString("city");
                    cityId = data.getExtras().getString("city_id");
                    // Coordinates are cleared so an earlier GPS fix is not posted with a city
                    // picked from the list.
                    latitude = "";
                    longitude = "";

                    cityLayout.getEditText().setText(city);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_city).setVisibility(View.GONE);
                    findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    cityLayout
                            .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                    // Focus moves to the username field once the city is accepted.
                    usernameLayout.getEditText().requestFocus();
                    ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CITY_SELECTED");
                }
            } catch (Exception error) {
            }
        } else {
            try {
                if (requestCode == 10000
                        && resultCode == RESULT_OK) {
                    String given_code = data.getExtras().getString("which");
                    // The picker returns a "Name - +code" entry, so "India - +91" stores "+91" in
                    // both the field and the label, and the padding is recomputed.
                    countryCode = given_code.split(" - ")[1].trim();
                    countryCodeView.setText(given_code
                            .split(" - ")[1].trim());

                    ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_COUNTRYCODE_SET");

                    updateMobilePadding();
                } else if (requestCode == 321) {
                    // Reached after the location-off popup; a new fetch starts only if location
                    // has since been turned on.
                    if (resultCode == RESULT_OK) {
                        if (locationHelper.isLocationEnabled()) {
                            fetchLocation();
                        }
                    }
                } else if (requestCode == 999) {
                    if (resultCode == RESULT_OK) {
                        String day = data.getExtras().getString("selected");
                        dateSpinner.setText(day);
                        this.setDay(day);
                    }
                } else if (requestCode == 888) {
                    if (resultCode == RESULT_OK) {
                        // The full month name is stored for validation, but the label shows only
                        // three letters, so "September" is shown as "Sep".
                        String month = data.getExtras().getString("selected");
                        monthSpinner.setText(month.substring(0, 3));
                        this.setMonth(month);
                    }
                } else if (requestCode == 777) {
                    if (resultCode == RESULT_OK) {
                        String year = data.getExtras().getString("selected");
                        yearSpinner.setText(year);
                        this.setYear(year);
                    }
                }
            } catch (Exception error) {
            }
        }
    }

    /**
     * Back first closes the popup if it is showing. Otherwise it builds a full-screen confirmation
     * popup with three random testimonial thumbnails and two buttons (listener variants 0 and 8).
     * super.onBackPressed is never called, so the back key alone does not close this screen.
     */
    @Override
    public final void onBackPressed() {
        if (this.popupWindow != null
                && this.popupWindow.isShowing()) {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
            return;
        }
        try {
            if (this.popupWindow != null
                    && this.popupWindow.isShowing())
                popupWindow.dismiss();
        } catch (Exception error) {
        }

        ((TalvoMexApplication) getApplication()).trackEvent("BACK_POPUP");

        // Inflated with a null parent because the popup window, not the activity layout, hosts the
        // view.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.signup_back_popup, null);
        final LocalPreferredDraweeView thumbImageView1 = popupView.findViewById(R.id.thumb_img1);
        final LocalPreferredDraweeView thumbImageView2 = popupView.findViewById(R.id.thumb_img2);
        final LocalPreferredDraweeView thumbImageView3 = popupView.findViewById(R.id.thumb_img3);

        // Uses the three ids drawn in onCreate.
        thumbImageView1.setLocalImage(thumbnailIds[0]);
        thumbImageView2.setLocalImage(thumbnailIds[1]);
        thumbImageView3.setLocalImage(thumbnailIds[2]);

        popupView.findViewById(R.id.continue_btn).setOnClickListener(
                new SignupClickListener(this, 0));
        popupView.findViewById(R.id.go_back_btn).setOnClickListener(
                new SignupClickListener(this, 8));
        // Match-parent size and Gravity.FILL at the decor root make the popup cover the whole
        // window.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
        popupWindow.showAtLocation(getWindow().getDecorView()
                .getRootView(), Gravity.FILL, 0, 0);
        // These settings change a popup that is already showing, so they take effect only through
        // the update() call at the end.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The background view fades in over 200 ms while the popup body plays the zoom animation.
        View bgView = ErrorReporter.getBackgroundView(popupWindow, popupView, R.id.bg_view);
        View popView = popupView.findViewById(R.id.popup_view);
        Animation anim = ErrorReporter.createFadeAnimation(bgView, 0, 0f,
                1f);
        anim.setDuration(200);
        bgView.startAnimation(anim);
        Animation zoomAnimation = AnimationUtils
                .loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, zoomAnimation, popView,
                zoomAnimation);
        // Clipping is disabled so the popup can extend over the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOverlapAnchor(true);
        // An insets listener is attached to the popup's content view before update() applies the
        // changes.
        View contentView = popupWindow.getContentView();
        CitySyncErrorListener insetsListener = new CitySyncErrorListener(14);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, insetsListener);
        popupWindow.update();
    }

    /**
     * Builds the screen, starts three network requests (the network.ApiRequest task, a city sync
     * and a request carrying random_id), infers country and dial code, fills the date lists, and
     * sets the initial neutral styles. The field views are looked up partway through, so code
     * above those lookups cannot use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every SDK level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        d1 appCompatState = androidx.appcompat.app.VectorResourcesSwitch.a;
        // Runs before setContentView so the setting is already in effect when the layout inflates.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(
                true);
        setContentView(R.layout.old_signup_step1_ab);

        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener rootInsetsListener = new PaddingInsetsListener(16);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // The root view gets a padding insets listener before any content is added.
        ViewCompatHelper.setInsetsListener(rootView, rootInsetsListener);

        // This is the fully qualified network.ApiRequest, a different class from the imported
        // ApiRequest; its result goes to listener variant 4.
        new network.ApiRequest(this, new SignupResponseListener(this, 4), 4, false).execute();

        findViewById(R.id.back_arrow).setOnClickListener(
                new SignupClickListener(this, 4));

        // A pool of 22 testimonial drawables is shuffled with SecureRandom and the first three are
        // kept, so the back popup shows three different entries from the list.
        int[] thumbIds = new int[3];
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.thumbnail_testimonial_16891610636);
        images.add(R.drawable.thumbnail_testimonial_16891611186);
        images.add(R.drawable.thumbnail_testimonial_16902741616);
        images.add(R.drawable.thumbnail_testimonial_16905383047);
        images.add(R.drawable.thumbnail_testimonial_16929683058);
        images.add(R.drawable.thumbnail_testimonial_170048251910);
        images.add(R.drawable.thumbnail_testimonial_170106386111);
        images.add(R.drawable.thumbnail_testimonial_171111065713);
        images.add(R.drawable.thumbnail_testimonial_171586474813);
        images.add(R.drawable.thumbnail_testimonial_171586492314);
        images.add(R.drawable.thumbnail_testimonial_171923519915);
        images.add(R.drawable.thumbnail_testimonial_171958048316);
        images.add(R.drawable.thumbnail_testimonial_172119208318);
        images.add(R.drawable.thumbnail_testimonial_172361940020);
        images.add(R.drawable.thumbnail_testimonial_172433195321);
        images.add(R.drawable.thumbnail_testimonial_172545337123);
        images.add(R.drawable.thumbnail_testimonial_172554249723);
        images.add(R.drawable.thumbnail_testimonial_172804063124);
        images.add(R.drawable.thumbnail_testimonial_174643762825);
        images.add(R.drawable.thumbnail_testimonial_175274302126);
        images.add(R.drawable.thumbnail_testimonial_175274311427);
        images.add(R.drawable.thumbnail_testimonial_175309954628);

        Collections.shuffle(images, new SecureRandom());

        for (int i = 0; i < 3; i++) {
            thumbIds[i] = images.get(i);
        }

        this.thumbnailIds = thumbIds;

        findViewById(R.id.mobile_goto_request_otp).setOnClickListener(
                new SignupClickListener(this, 6));
        findViewById(R.id.mobile_goto_login).setOnClickListener(
                new SignupClickListener(this, 7));
        findViewById(R.id.mobile_goto_reset).setOnClickListener(
                new SignupClickListener(this, 9));

        // An ImagePickerDialog with a margin insets listener is shown; any failure to show it is
        // ignored.
        try {
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new MarginInsetsListener(
                    16);
            imagePickerDialog.show();
        } catch (Exception error) {
        }

        findViewById(R.id.pwd_visible).setOnClickListener(
                new SignupClickListener(this, 10));

        String manuf = android.os.Build.MANUFACTURER;

        // The autofill exclusion is applied to the decor view for two manufacturers matched by
        // name, one from API 26 on and the other only on API 29.
        if (manuf.equalsIgnoreCase("xiaomi")
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(
                    getWindow().getDecorView());
        }

        if (manuf.equalsIgnoreCase("samsung")
                && android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(
                    getWindow().getDecorView());
        }

        ((TextView) this.findViewById(R.id.terms_txt1))
                .setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) this.findViewById(R.id.terms_txt1)).setLinkTextColor(Color
                .parseColor("#a8aaa9"));

        // The network ISO is upper-cased, for example "in" becomes "IN", to compare with the part
        // before "_" in iso_codes.
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = tel.getNetworkCountryIso().toUpperCase();

        // An empty ISO, for example with no network registration, falls back to India.
        if (networkCountry != null && !networkCountry.equals("")) {
            try {
                String[] langs = getResources().getStringArray(R.array.iso_codes);
                for (String lang : langs) {
                    // A match replaces the ISO with the text after "_", such as "India - +91", and
                    // the part before "-" becomes the country name. With no match the ISO itself,
                    // for example "IN", becomes country.
                    if (lang.split("_")[0].equalsIgnoreCase(networkCountry)) {
                        networkCountry = lang.split("_")[1];
                        break;
                    }
                }
                country = networkCountry.split("-")[0].trim();
            } catch (Exception error) {
            }
        } else {
            country = "India";
        }

        // Takes the dial code from the first iso_codes entry whose name part starts with country,
        // so "India" gives "+91". The first match wins, so array order matters when one name is a
        // prefix of another. countryCode stays "" when nothing matches.
        String iCode = country;
        String[] langs = getResources().getStringArray(R.array.iso_codes);
        countryCode = "";
        for (String lang : langs) {
            if (lang.split("_")[1].startsWith(iCode)) {
                countryCode = lang.split("-")[1].trim();
                break;
            }
        }

        // City sync request: posts the last stored city id and the number of stored cities; the
        // success handler receives the same VisitStore. Any Throwable is swallowed, so a failure
        // here does not stop the screen from loading.
        try {
            VisitStore visitStore = new VisitStore(
                    this, 14);
            JSONObject postData = new JSONObject();
            postData.put("last_city_id", visitStore.getLastCityId());
            postData.put("city_total_count", ((JSONArray) visitStore.cities).length());

            long ts = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(postData, ts);

            ApiRequest jsonObjectRequest = new ApiRequest(
                    new CallbackDispatcher(11, this, visitStore),
                    new CitySyncErrorListener(15),
                    params,
                    15, false, false);

            ((TalvoMexApplication) this.getApplication())
                    .submitRequest(jsonObjectRequest, "CitySync");
        } catch (Throwable error) {
        }

        // Cleared on each creation of the screen.
        ipAddress = "";

        countries = getResources().getStringArray(
                R.array.country);

        // Stored as false in MyPref at signup step one.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("can_show_notifs", false).apply();

        Calendar.getInstance();
        // Birth dates must fall between today minus 70 years and today minus 18 years and 10 days;
        // a date 17 years ago fails and one 30 years ago passes.
        minDobCalendar = Calendar.getInstance();
        minDobCalendar.add(Calendar.YEAR, -18);
        minDobCalendar.add(Calendar.DATE, -10);
        maxDobCalendar = Calendar.getInstance();
        maxDobCalendar.add(Calendar.YEAR, -70);

        usernameLayout = findViewById(R.id.input_layout_username);
        passwordLayout = findViewById(R.id.input_layout_pwd);
        dateSpinner = findViewById(R.id.date_spinner);
        monthSpinner = findViewById(R.id.month_spinner);
        yearSpinner = findViewById(R.id.year_spinner);

        // Days are zero-padded below 10, giving "01" to "09" and then "10" to "31".
        String[] dates = new String[31];
        String[] months = new String[]{"January", "February", "March",
                "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
        String[] years = new String[53];

        for (int i = 0; i < 31; i++) {
            if (i < 9)
                dates[i] = "0" + (i + 1);
            else
                dates[i] = String.valueOf(i + 1);
        }

        // 53 years starting from the year of maxDobCalendar, so they run from today minus 70 to
        // today minus 18.
        for (int i = 0; i < 53; i++) {
            years[i] = String.valueOf(this.maxDobCalendar.get(Calendar.YEAR) + i);
        }

        // All entries have four digits, so the reversed string order is also newest-first numeric
        // order.
        Arrays.sort(years, Collections.<String>reverseOrder());

        // Each picker receives its value list and an index 0, 1 or 2.
        dateSpinner.setOnClickListener(new DateSpinnerClickListener2(this, dates, 0));
        monthSpinner.setOnClickListener(new DateSpinnerClickListener2(this, months, 1));
        yearSpinner.setOnClickListener(new DateSpinnerClickListener2(this, years, 2));

        findViewById(R.id.gender_male_layout)
                .setOnClickListener(new SignupClickListener(this, 19));
        findViewById(R.id.gender_female_layout)
                .setOnClickListener(new SignupClickListener(this, 20));

        // Views are looked up here; updateMobilePadding and the countries loop below need
        // mobileLayout and countryCodeView to be set first.
        cityLayout = (TextInputLayout) findViewById(R.id.city_spinner);
        mobileLayout = findViewById(R.id.input_layout_mobile);
        countryCodeView = findViewById(R.id.mobile_91);
        cityLayout.setClickable(true);
        cityLayout.getEditText().setFocusable(false);
        cityLayout.getEditText().setClickable(true);

        // An exact name match in the country array, ignoring case, replaces the dial code found
        // from iso_codes and updates the label and padding.
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].split(" - ")[0].trim().equalsIgnoreCase(
                    country.trim())) {
                countryCode = countries[i].split(" - ")[1].trim();
                countryCodeView.setText(countryCode);
                updateMobilePadding();
                break;
            }
        }

        findViewById(R.id.error_city).setVisibility(View.GONE);
        findViewById(R.id.city_error_mark).setVisibility(
                View.GONE);
        findViewById(R.id.city_success_mark).setVisibility(
                View.GONE);

        // India uses the city list: sub text and arrow visible, location button hidden. Other
        // countries get the location button instead.
        if (this.country.equalsIgnoreCase("india")) {
            findViewById(R.id.city_sub_txt).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.city_location).setVisibility(View.GONE);
            findViewById(R.id.city_arrow).setVisibility(
                    View.VISIBLE);

            findViewById(R.id.city_sub_txt).setOnClickListener(
                    new SignupClickListener(this, 21));
        } else {
            // The location button is shown instead of the arrow outside India.
            findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_location).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.city_arrow).setVisibility(View.GONE);
        }

        // Because setOnClickListener replaces the previous listener, a later setupCityField call
        // swaps the city arrow, edit text and layout listeners set here for variants 15, 16 and
        // 17.
        findViewById(R.id.save_button).setOnClickListener(
                new SignupClickListener(this, 22));
        cityLayout.getEditText().setFocusable(false);
        cityLayout.setClickable(true);
        cityLayout.getEditText().setClickable(true);
        findViewById(R.id.city_arrow).setOnClickListener(
                new SignupClickListener(this, 23));
        findViewById(R.id.city_location).setOnClickListener(
                new SignupClickListener(this, 1));
        cityLayout
                .getEditText().setOnClickListener(new SignupClickListener(this, 2));
        cityLayout.setOnClickListener(new SignupClickListener(this, 3));
        usernameLayout
                .getEditText().setOnFocusChangeListener(new FieldFocusListener(this, 0));
        passwordLayout
                .getEditText().setOnFocusChangeListener(
                        new FieldFocusListener(this, 1));
        mobileLayout.getEditText().setOnFocusChangeListener(
                new FieldFocusListener(this, 2));
        // Watches the mobile number as it is typed, using text watcher variant 6.
        mobileLayout
                .getEditText()
                .addTextChangedListener(
                        new ActivityTextWatcher(
                                this, 6));
        // The label is set again from countryCode, which may be "", and the padding is recomputed;
        // an empty code gives the widest value, 60.
        countryCodeView.setText(countryCode);
        updateMobilePadding();
        countryCodeView.setOnClickListener(new SignupClickListener(this, 5));

        // Error lines, marks and backgrounds start in the neutral state; the focus and picker
        // handlers switch them later.
        findViewById(R.id.error_uname).setVisibility(View.GONE);
        findViewById(R.id.error_pwd).setVisibility(View.GONE);
        findViewById(R.id.error_dob).setVisibility(View.GONE);

        this.passwordLayout.setBackground(getDrawable(R.drawable.signup_field_bg));

        usernameLayout
                .setBackground(getDrawable(R.drawable.signup_field_bg));
        findViewById(R.id.uname_success_mark).setVisibility(
                View.GONE);
        findViewById(R.id.uname_error_mark).setVisibility(
                View.GONE);
        findViewById(R.id.error_dob).setVisibility(View.GONE);

        this.dateSpinner
                .setBackground(getDrawable(R.drawable.signup_field_bg));
        this.monthSpinner
                .setBackground(getDrawable(R.drawable.signup_field_bg));
        this.yearSpinner
                .setBackground(getDrawable(R.drawable.signup_field_bg));

        // Request carrying the install random_id; its success goes to listener variant 3, and its
        // failure to the same error listener type as the city sync.
        try {
            JSONObject postData = new JSONObject();
            postData.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));

            long ts = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            final HashMap<String, String> params = requestSigner.sign(postData, ts);

            ApiRequest jsonObjectRequest = new ApiRequest(
                    new SignupResponseListener(this, 3),
                    new CitySyncErrorListener(15),
                    params,
                    19, (short) 0);

            // Queue the request
            ((TalvoMexApplication) this.getApplication())
                    .submitRequest(jsonObjectRequest, this);
        } catch (Exception error) {
        }
    }

    /**
     * The application's cached entry for this activity is removed before the platform teardown;
     * this activity is also the tag passed to submitRequest.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Either fine or coarse location counts as granted. Code 12345 falls back to the location
     * popup, and code 34567, from the GPS button, falls back to the city list for India.
     * Exceptions are swallowed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // Permission granted but location off: the popup opens under 321 with permission
            // false, so a return with location on can fetch again. Permission denied: the popup
            // opens with permission true and no result is awaited.
            if (requestCode == 12345) {

                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted
                    if (locationHelper.isLocationEnabled()) {
                        fetchLocation();
                    } else {
                        permissionRequested = false;
                        ((TalvoMexApplication) getApplication()).trackEvent("LOCATION_OFF_FALLBACK_LIST");
                        locationHelper.report(
                                "Location disabled",
                                "permission_error");
                        Bundle animation = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivityForResult(new Intent(this,
                                LocationPermissionDeniedPopup.class)
                                .putExtra("permission", false), 321, animation);
                    }
                } else {
                    permissionRequested = false;
                    ((TalvoMexApplication) getApplication()).trackEvent("PERMISSION_DENIED_FALLBACK_LIST");
                    locationHelper.report(
                            "Permission declined",
                            "permission_error");
                    Bundle animation = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    startActivity(
                            new Intent(this, LocationPermissionDeniedPopup.class)
                                    .putExtra("permission", true), animation);
                }
            } else if (requestCode == 34567) {
                // GPS-button path. For India, a denial or location turned off opens
                // SelectCityActivity with reg set, under 2345. Other countries call
                // checkLocationPermission(false): it requests again under 12345 if permission is
                // still missing, or opens the location-off popup under 321 if it is granted.
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted
                    if (locationHelper.isLocationEnabled()) {
                        fetchLocation();
                    } else {
                        permissionRequested = false;
                        if (country.trim().equalsIgnoreCase("india")) {
                            findViewById(R.id.city_location)
                                    .setVisibility(View.GONE);
                            findViewById(R.id.city_arrow)
                                    .setVisibility(View.VISIBLE);

                            ((TalvoMexApplication) getApplication())
                                    .trackEvent("SIGNUP_CITY_CLICK");
                            Bundle animation = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                            startActivityForResult(
                                    new Intent(this,
                                            SelectCityActivity.class)
                                            .putExtra("reg", true),
                                    2345, animation);
                        } else {
                            checkLocationPermission(false);
                        }
                    }
                } else {
                    permissionRequested = false;
                    if (country.trim().equalsIgnoreCase("india")) {
                        findViewById(R.id.city_location)
                                .setVisibility(View.GONE);
                        findViewById(R.id.city_arrow)
                                .setVisibility(View.VISIBLE);

                        ((TalvoMexApplication) getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        Bundle animation = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                        startActivityForResult(
                                new Intent(this,
                                        SelectCityActivity.class)
                                        .putExtra("reg", true),
                                2345, animation);
                    } else {
                        checkLocationPermission(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The screen view is tracked before the platform resume runs.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(
                this, "Reg step1");
        super.onResume();
    }

    /**
     * Parses the three parts, for example "05-March-1990", and rejects dates after minDobCalendar
     * (younger than 18 years and 10 days) or before maxDobCalendar (older than 70 years).
     * SimpleDateFormat is lenient by default, so "31-April-1990" parses as 1 May; validateDay is
     * what rejects impossible days. A parse failure returns false without touching the error line.
     */
    public final boolean validateDate() {
        boolean valid = false;

        String dob = day + "-" + month + "-" + year;

        String compareStr = dob;
        // Month names are English, so parse them with an English locale
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
        Date strDate;
        try {
            strDate = sdf.parse(compareStr);
            // Only the year field is marked on failure, since the day and month fields are
            // validateDay's concern.
            if (strDate.after(minDobCalendar.getTime())
                    || strDate.before(maxDobCalendar.getTime())) {
                yearSpinner
                        .setBackground(getDrawable(R.drawable.signup_field_bg3_focus));
                findViewById(R.id.error_dob)
                        .setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_dob)).setText("Please select a valid date");
                valid = false;
            } else {
                yearSpinner
                        .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                valid = true;
            }
        } catch (ParseException error) {
        }

        return valid;
    }

    /**
     * Records the year and reveals hidden_inputs_layout. With day and month already chosen,
     * validateDate runs first and validateDay only if the date is in range; both must pass to hide
     * the error. Example: 29 February in a year isLeapYear rejects parses leniently as 1 March, so
     * validateDate can pass and validateDay then fails.
     */
    public final void setYear(String selected) {
        ((TalvoMexApplication) this.getApplication())
                .trackEvent("SIGNUP_YEAR_SELECTED");

        findViewById(R.id.hidden_inputs_layout).setVisibility(
                View.VISIBLE);

        this.yearChosen = true;
        this.year = selected;

        if (this.dayChosen && this.monthChosen) {
            if (this.validateDate() && this.validateDay()) {
                ((TalvoMexApplication) this.getApplication())
                        .trackEvent("SIGNUP_DATE_VALID");
                findViewById(R.id.error_dob)
                        .setVisibility(View.GONE);
            }
        } else {
            // Without day and month chosen, only the year field is restyled and no check runs.
            yearSpinner
                    .setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
        }
    }
}
