/*
 * Runs a mobile signup form that collects email, gender, first name, password, date of birth, a
 * mobile number with its dial code, and a city or GPS location. onCreate works out the country
 * from the network ISO code and picks the dial code and the city widgets to match. It wires the
 * listeners and fills fields from saved pending_* preferences. Picker and permission results come
 * back through onActivityResult and onRequestPermissionsResult and update shared fields such as
 * CQ1, cityId, latitude, longitude and countryCode. validateForm marks every field, starts server
 * checks for the email and the mobile number, and returns whether the form passed. submitSignup
 * reads those same fields into one signed request that also carries device, install, VPN and root
 * details.
 */
package com.talvomex.login;

import prefs.PrefsProvider;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback;

import androidx.core.content.ContextCompat;

import r3.VisitStore;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ui.AnimationHelper;
import com.talvomex.utils.ErrorReporter;

import dialogs.ImagePickerDialog;

import app.insets.MarginInsetsListener;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.n_2;
import androidx.appcompat.widget.VectorEnabledTintResources;

import com.talvomex.utils.AppComponentBuilder;
import com.google.android.material.textfield.TextInputLayout;
import r3.LocationHelper;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import display.StatusBarHelper;
import com.talvomex.utils.EmojiChecker;
import com.scottyab.rootbeer.RootBeer;

import signing.RequestSigner;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import location.LocationCallback;

import app.keys.CallbackDispatcher;
import b3.CitySyncErrorListener;

import callbacks.ApiListener;
import callbacks.ApiRequest;
import callbacks.ClickListener;
import callbacks.EditorActionListener;
import callbacks.FocusListener;
import callbacks.TextWatcherAdapter;

/**
 * Implements the permission-result callback so that the location permission request made in
 * checkLocationPermission is answered in onRequestPermissionsResult. Most state is kept in public
 * fields that the listener objects, the result handlers and submitSignup all read and write.
 */
public class MobileSignupActivity extends Activity implements OnRequestPermissionsResultCallback {
    public static final int defaultFlags = 0;
    /**
     * Holds the birth date used to fill the DOB field. Only the prefill path in onCreate sets its
     * year, month and day.
     */
    public Calendar dobc;
    /**
     * Set to true only when a prefilled pending_dob gives an age from 18 to 70 counted in 365-day
     * years. Nothing in this class sets it back to false.
     */
    public boolean dobValid;
    public String[] countryNames;
    public TextInputLayout passwordLayout;
    public TextInputLayout mobileLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout firstNameLayout;
    public TextInputLayout cityLayout;
    /**
     * City text. A picked or prefilled city writes it. validateForm overwrites it from the field,
     * strips the trailing country outside India, and clears it on a failed city check.
     * submitSignup sends it as city (or as the fallback for cityId) and as ipcity.
     */
    public String CQ1;
    /**
     * Stays empty until a city is chosen from the picker or found in the local store. Inside
     * India, validateForm fails while it is empty.
     */
    public String cityId = "";
    public TextView countryCodeText;
    /**
     * Dial code text such as "+91". isMobileValid parses it, and checkMobileRegistered receives it
     * without the plus sign.
     */
    public String countryCode;
    public String dobFormat;
    public String pendingCQ1;
    /**
     * onCreate sets this to empty, and submitSignup sends it as ipaddress.
     */
    public String myip = "";
    public String country;
    /**
     * An empty value means no gender is chosen, and validateForm then shows the gender warning.
     * submitSignup sends it as iam.
     */
    public String gender = "";
    public boolean emailOK = false;
    /**
     * Last trimmed email that checkEmailAvailable handled. The same text typed again is skipped,
     * so no repeat server call is made.
     */
    public String emailChecked = "";
    public TextInputLayout dobLayout;
    public ProgressDialog progressDialog;
    public long validateTime;
    public long lastCQ1;
    public boolean hasLocationPermission = true;
    /**
     * Outside India, validateForm needs both latitude and longitude to be non-empty. A city picked
     * from the list clears both.
     */
    public String latitude = "";
    public String longitude = "";
    public int by;
    public int bm;
    public int bd;
    /**
     * bmn, bdn and byn hold the birth month name, the zero-padded day and the year as text.
     * submitSignup sends them as month, day and year.
     */
    public String bmn;
    public String bdn;
    public String byn;
    public String adid;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    /**
     * Created in checkLocationPermission. The result handlers and fetchCurrentLocation call it, so
     * checkLocationPermission must run before they do. If it has not run, the try blocks swallow
     * the failure.
     */
    public LocationHelper locationTracker;
    /**
     * Sent only for countries other than India.
     */
    public String region = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // City picker result. A use_gps extra sends control down the GPS path by clicking the
            // GPS icon. Otherwise the city name and id from the extras fill the form.
            if (requestCode == 2345) {
                if (resultCode == RESULT_OK) {
                    if (data.hasExtra("use_gps")) {
                        findViewById(R.id.gpsicon).performClick();
                    } else {
                        CQ1 = data.getExtras().getString("city");
                        cityId = data.getExtras().getString("city_id");
                        // Coordinates are cleared so that a city picked from the list is not sent
                        // with coordinates left over from an earlier GPS fix.
                        latitude = "";
                        longitude = "";
                        cityLayout.getEditText().setText(CQ1);
                        findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                        findViewById(R.id.city_error_show).setVisibility(View.GONE);
                        findViewById(R.id.city_status).setVisibility(View.GONE);
                        findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                        cityLayout.setBackground(getDrawable(R.drawable.green_border));
                        firstNameLayout.getEditText().requestFocus();
                    }
                }
            } else if (requestCode == 10000 && resultCode == RESULT_OK) {
                // The extra has the form "Name - +code". For example "India - +91" splits on " - "
                // and gives "+91" for both the field and the label.
                String item = data.getExtras().getString("which");
                countryCode = item.split(" - ")[1].trim();
                countryCodeText.setText(item.split(" - ")[1].trim());
                // The dial code length may have changed, so the left padding of the mobile field
                // is recomputed.
                updateMobilePadding();
            } else if (requestCode == 321) {
                if (resultCode == RESULT_OK) {
                    if (locationTracker.isLocationEnabled()) {
                        fetchCurrentLocation();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12345 matches the request code passed to requestPermissions in checkLocationPermission.
        if (requestCode == 12345) {
            try {
                // Indices follow the order of the requested permissions, fine and then coarse, so
                // either grant counts as permission given.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationTracker.isLocationEnabled()) {
                        fetchCurrentLocation();
                    } else {
                        // Permission is granted but location services are off. The popup is opened
                        // for a result with code 321, so onActivityResult can retry the fetch.
                        locationTracker.report("Location disabled", "permission_error");
                        startActivityForResult(new Intent(MobileSignupActivity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                        overridePendingTransition(0, 0);
                    }
                } else {
                    // Permission was declined. This popup is started without a result code, so
                    // nothing retries the fetch afterwards.
                    locationTracker.report("Permission declined", "permission_error");
                    startActivity(new Intent(MobileSignupActivity.this, LocationPermissionDeniedPopup.class).putExtra("permission", true));
                    overridePendingTransition(0, 0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // finish comes first, and the transition is then overridden so that the exit uses these
        // two animations.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is locked on every API level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        n_2 appCompatState = androidx.appcompat.app.p_2.a;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_mobilesignup);
        // Starts a network.ApiRequest at once. Its result goes to an ApiListener created with this
        // activity and 2.
        network.ApiRequest imageutility = new network.ApiRequest(this, new ApiListener(this, 2), 4, false);
        imageutility.execute();
        findViewById(R.id.phone_popup).setOnClickListener(new ClickListener(this, 1));
        findViewById(R.id.go_female_text).setOnClickListener(new ClickListener(this, 6));
        findViewById(R.id.gender_title).setOnClickListener(new ClickListener(this, 7));
        findViewById(R.id.go_male_text).setOnClickListener(new ClickListener(this, 8));
        findViewById(R.id.termsandconditions).setOnClickListener(new ClickListener(this, 9));
        findViewById(R.id.gotcityX).setOnClickListener(new ClickListener(this, 10));
        findViewById(R.id.clear_mobile).setOnClickListener(new ClickListener(this, 11));
        try {
            // The dialog is shown at startup, and any failure to show it is ignored.
            ImagePickerDialog activityTask = new ImagePickerDialog(this, 200);
            activityTask.listener = new MarginInsetsListener(5);
            activityTask.show();
        } catch (Exception ignored) {
        }
        findViewById(R.id.ison_x).setOnClickListener(new ClickListener(this, 12));
        // For one manufacturer on API O and later, and for another only on API Q, the decor view
        // is passed to excludeFromAutofill.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        TextView terms = findViewById(R.id.terms);
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setLinkTextColor(Color.parseColor("#a8aaa9"));
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The network ISO code is upper-cased to match the key before "_" in each entry of
        // R.array.countries.
        String countryFromSim = tm.getNetworkCountryIso().toUpperCase();
        if (countryFromSim == null || countryFromSim.equals("")) {
            // An empty ISO code falls back to India.
            country = "India";
        } else {
            try {
                // Entries are parsed as "ISO_Name - +code". For an entry "IN_India - +91" the key
                // IN matches, and country becomes "India". If no key matches, country is set to
                // the ISO code text itself.
                String[] cc = getResources().getStringArray(R.array.countries);
                for (String entry : cc) {
                    if (entry.split("_")[0].equalsIgnoreCase(countryFromSim)) {
                        countryFromSim = entry.split("_")[1];
                        break;
                    }
                }
                country = countryFromSim.split(" - ")[0].trim();
            } catch (Exception ignored) {
            }
        }
        // Local copy of the field. All later uses of country in onCreate read this copy, and both
        // hold the same value.
        String country = MobileSignupActivity.this.country;
        String[] cc = getResources().getStringArray(R.array.countries);
        countryCode = "";
        // The first entry whose name part contains the country wins, and its text after " - "
        // becomes the dial code.
        for (String entry : cc) {
            if (entry.split("_")[1].contains(country)) {
                countryCode = entry.split(" - ")[1].trim();
                break;
            }
        }
        // Asks the server to sync cities. It sends the last city id and the number of cities held
        // in the local store, signed with the current time. The response goes to a
        // CallbackDispatcher that holds the same store. Any Throwable is swallowed, so the form
        // still opens.
        try {
            VisitStore citydbHelper = new VisitStore(this, 14);
            JSONObject sync = new JSONObject();
            sync.put("last_city_id", citydbHelper.getLastCityId());
            sync.put("city_total_count", ((JSONArray) citydbHelper.cities).length());
            long Q = System.currentTimeMillis();
            HashMap hashmap = new RequestSigner(this, 7).sign(sync, Q);
            CallbackDispatcher recv_sync = new CallbackDispatcher(15, this, citydbHelper);
            CitySyncErrorListener need_city_sync = new CitySyncErrorListener(17);
            ApiRequest req_sync = new ApiRequest(recv_sync, need_city_sync, hashmap, 12, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(req_sync, "CitySync");
        } catch (Throwable ignored) {
        }
        myip = "";
        mobileLayout = findViewById(R.id.mobilelayout);
        countryNames = getResources().getStringArray(R.array.country_list);
        // Writes can_show_notifs as false in MyPref.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        dobc = Calendar.getInstance();
        firstNameLayout = findViewById(R.id.firstnamelayout);
        passwordLayout = findViewById(R.id.passwordlayout);
        emailLayout = findViewById(R.id.emaillayout);
        dobLayout = findViewById(R.id.doblayout);
        // The DOB field stays enabled but not focusable, so a tap goes to its click listener and
        // does not open the keyboard.
        dobLayout.getEditText().setEnabled(true);
        dobLayout.getEditText().setFocusable(false);
        // The mobile field gets two text watchers, one here and one created with 2 further down.
        mobileLayout.getEditText().addTextChangedListener(new TextWatcherAdapter(this, 0));
        findViewById(R.id.go_male).setOnClickListener(new ClickListener(this, 15));
        findViewById(R.id.go_female).setOnClickListener(new ClickListener(this, 21));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        c.add(Calendar.DAY_OF_MONTH, -10);
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.YEAR, -70);
        dobLayout.getEditText().setOnClickListener(new ClickListener(this, 22));
        cityLayout = findViewById(R.id.cityLayout);
        countryCodeText = findViewById(R.id.msn_countrycode);
        cityLayout.setClickable(true);
        // The city text cannot take focus, so it cannot be typed into directly, and taps go to the
        // click listeners bound below.
        cityLayout.getEditText().setFocusable(false);
        cityLayout.getEditText().setClickable(true);
        for (int j = 0; j < countryNames.length; j++) {
            // Second lookup, by exact country name ignoring case, in R.array.country_list. A match
            // replaces the dial code found by the substring search above.
            if (countryNames[j].split(" - ")[0].trim().equalsIgnoreCase(country.trim())) {
                countryCode = countryNames[j].split(" - ")[1].trim();
                countryCodeText.setText(countryCode);
                updateMobilePadding();
                break;
            }
        }
        findViewById(R.id.city_error_show).setVisibility(View.GONE);
        findViewById(R.id.city_status).setVisibility(View.GONE);
        findViewById(R.id.clearcity).setVisibility(View.GONE);
        // India uses the city picker and the GPS icon. Other countries get the edit_city control
        // instead, and their location must end up in latitude and longitude.
        if (country.equalsIgnoreCase("india")) {
            findViewById(R.id.gpsicon).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_city).setVisibility(View.GONE);
            findViewById(R.id.city_picker).setVisibility(View.VISIBLE);
            findViewById(R.id.gpsicon).setOnClickListener(new ClickListener(this, 23));
        } else {
            findViewById(R.id.gpsicon).setVisibility(View.GONE);
            findViewById(R.id.edit_city).setVisibility(View.VISIBLE);
            findViewById(R.id.city_picker).setVisibility(View.GONE);
        }
        findViewById(R.id.go).setOnClickListener(new ClickListener(this, 24));
        firstNameLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 1));
        passwordLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 2));

        mobileLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 0));
        cityLayout.getEditText().setFocusable(false);
        cityLayout.setClickable(true);
        cityLayout.getEditText().setClickable(true);
        // These city listeners are replaced if setupCityPicker runs later, because
        // setOnClickListener keeps only the last listener set.
        findViewById(R.id.city_picker).setOnClickListener(new ClickListener(this, 0));
        findViewById(R.id.edit_city).setOnClickListener(new ClickListener(this, 2));
        cityLayout.getEditText().setOnClickListener(new ClickListener(this, 3));
        cityLayout.setOnClickListener(new ClickListener(this, 4));
        firstNameLayout.getEditText().setOnFocusChangeListener(new FocusListener(this, 0));
        passwordLayout.getEditText().setOnFocusChangeListener(new FocusListener(this, 1));
        emailLayout.getEditText().setOnFocusChangeListener(new FocusListener(this, 2));
        mobileLayout.getEditText().setOnFocusChangeListener(new FocusListener(this, 3));
        emailLayout.getEditText().addTextChangedListener(new TextWatcherAdapter(this, 1));
        mobileLayout.getEditText().addTextChangedListener(new TextWatcherAdapter(this, 2));
        // If neither lookup found a dial code, the label is empty and updateMobilePadding uses its
        // widest padding of 60.
        countryCodeText.setText(countryCode);
        updateMobilePadding();
        countryCodeText.setOnClickListener(new ClickListener(this, 5));
        findViewById(R.id.warning_name_show).setVisibility(View.GONE);
        findViewById(R.id.warning_pass_deny).setVisibility(View.GONE);
        findViewById(R.id.warning_email_show).setVisibility(View.GONE);
        findViewById(R.id.warning_dob_error_show).setVisibility(View.GONE);
        // Every field's indicators are reset to the neutral checking look before any prefill
        // changes them.
        AnimationHelper.setBackgroundAndVisibility(this, R.drawable.checking_bg, emailLayout, R.id.warning_email_change, View.GONE);
        findViewById(R.id.warning_email).setVisibility(View.GONE);
        passwordLayout.setBackground(getDrawable(R.drawable.checking_bg));
        AnimationHelper.setBackgroundAndVisibility(this, R.drawable.checking_bg, firstNameLayout, R.id.warning_name_change, View.GONE);
        findViewById(R.id.warning_firstname).setVisibility(View.GONE);
        AnimationHelper.setBackgroundAndVisibility(this, R.drawable.checking_bg, dobLayout, R.id.warning_dob_change, View.GONE);
        findViewById(R.id.warning_dob).setVisibility(View.GONE);

        // Restores values saved earlier under pending_* keys. An empty string means nothing was
        // saved for that field.
        SharedPreferences preferences = PrefsProvider.getPrefs(this);
        String email = preferences.getString("pending_email", "");
        String name = preferences.getString("pending_name", "");
        String dob = preferences.getString("pending_dob", "");
        String city = preferences.getString("pending_city", "");
        String gender = preferences.getString("pending_gender", "");
        if (!email.equals("")) {
            emailLayout.getEditText().setText(email);
        }
        // fill data
        if (gender.equals("male")) {
            // performClick goes through the same click handling as a tap, so the gender value and
            // its UI are set the same way.
            findViewById(R.id.go_male).performClick();
        } else if (gender.equals("female")) {
            findViewById(R.id.go_female).performClick();
        }

        if (!dob.equals("")) {
            // fill dob
            try {
                // A 365-day year is used. A gap of 6570 days divides to exactly 18 and passes,
                // while 6569 days gives 17 and fails. A future date gives a negative value and
                // fails.
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(dob);
                Date today = new Date(System.currentTimeMillis());
                long diff = today.getTime() - d.getTime();
                long dob_diff = diff / 1000 / 60 / 60 / 24 / 365;
                if (dob_diff >= 18 && dob_diff <= 70) {
                    dobValid = true;
                    by = d.getYear() + 1900;
                    bm = d.getMonth();
                    bd = d.getDate();
                    dobc.set(Calendar.YEAR, by);
                    dobc.set(Calendar.MONTH, bm);
                    dobc.set(Calendar.DAY_OF_MONTH, bd);
                    switch (bm) {
                        case 0:
                            bmn = "January";
                            break;
                        case 1:
                            bmn = "February";
                            break;
                        case 2:
                            bmn = "March";
                            break;
                        case 3:
                            bmn = "April";
                            break;
                        case 4:
                            bmn = "May";
                            break;
                        case 5:
                            bmn = "June";
                            break;
                        case 6:
                            bmn = "July";
                            break;
                        case 7:
                            bmn = "August";
                            break;
                        case 8:
                            bmn = "September";
                            break;
                        case 9:
                            bmn = "October";
                            break;
                        case 10:
                            bmn = "November";
                            break;
                        case 11:
                            bmn = "December";
                            break;
                    }

                    // Days below 10 get a leading zero. With bm 2 and bd 7 the field shows "March
                    // 07, " followed by the year.
                    if (bd < 10) bdn = "0" + bd;
                    else bdn = String.valueOf(bd);

                    dobLayout.getEditText().setText(bmn + " " + bdn + ", " + by);
                    byn = String.valueOf(by);

                    findViewById(R.id.warning_dob_error_show).setVisibility(View.GONE);
                    dobLayout.setBackground(getDrawable(R.drawable.green_border));
                    findViewById(R.id.warning_dob_change).setVisibility(View.VISIBLE);
                    findViewById(R.id.warning_dob).setVisibility(View.GONE);
                    findViewById(R.id.gotdob).setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
        // A saved city is applied only inside India, and only when the local store returns a
        // non-empty id for it. Otherwise the city field stays empty.
        if (country.trim().equalsIgnoreCase("india") && !city.equals("")) {
            String id = "";
            try {
                VisitStore db = new VisitStore(this, 14);
                id = db.findCityId(city);
            } catch (Exception ignored) {
            }
            if (!id.equals("")) {
                cityId = id;
                CQ1 = city;
                latitude = "";
                longitude = "";
                cityLayout.getEditText().setText(CQ1);
                findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                findViewById(R.id.city_error_show).setVisibility(View.GONE);
                findViewById(R.id.city_status).setVisibility(View.GONE);
                findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.green_border));
                firstNameLayout.getEditText().requestFocus();
            }
        }
        // The first letter is upper-cased and the rest lower-cased, so "aNNa" becomes "Anna" and
        // "a" becomes "A". Focus then moves to the password field.
        if (!name.equals("")) {
            // fill name
            String formattedName = "";
            try {
                formattedName = (new StringBuilder())
                        .append(name.substring(0, 1).toUpperCase())
                        .append(name.substring(1).toLowerCase()).toString();
            } catch (Exception e) {
                try {
                    formattedName = name.substring(0, 1).toUpperCase();
                } catch (Exception ignored) {
                }
            }
            firstNameLayout.getEditText().setText(formattedName);
            passwordLayout.getEditText().requestFocus();
        }
    }

    /**
     * A new LocationHelper is created on every call. Permission is requested only when neither the
     * fine nor the coarse permission is held, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public final void checkLocationPermission() {
        locationTracker = new LocationHelper(this);
        if (
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            locationTracker.report("Permission requested", "permission_error");
            // Listed with fine first and coarse second, which is the order
            // onRequestPermissionsResult reads grantResults in.
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ActivityCompat.requestPermissions(this, permissions, 12345);
            return;
        }

        // Location permission already granted, proceed with location fetching
        if (locationTracker.isLocationEnabled()) {
            fetchCurrentLocation();
        } else {
            // Permission is already held but location services are off. Code 321 lets
            // onActivityResult retry once the user returns.
            startActivityForResult(new Intent(MobileSignupActivity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Sends a signed checkMobile request with the number and the dial code without its plus sign.
     * The two ApiListener objects, created with 4 and 5, get the server response. They are named
     * editor and prefs locally and hide the fields of the same names.
     */
    public final void checkMobileRegistered(String mobile, String country) {
        try {
            long Q = System.currentTimeMillis();
            JSONObject obj = new JSONObject();
            obj.put("mobile", mobile);
            obj.put("country_code", country);
            obj.put("type", "checkMobile");
            HashMap hashmap = new RequestSigner(this, 7).sign(obj, Q);

            ApiListener editor = new ApiListener(this, 4);
            ApiListener prefs = new ApiListener(this, 5);
            ApiRequest req = new ApiRequest(editor, prefs, hashmap, 10, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Rebinds the three city tap targets to listeners created with 18, 19 and 20. This replaces
     * the ones bound in onCreate. prefs is loaded as a side effect.
     */
    public final void setupCityPicker() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            cityLayout.setClickable(true);
            cityLayout.getEditText().setFocusable(false);
            cityLayout.getEditText().setClickable(true);
            findViewById(R.id.city_picker).setOnClickListener(new ClickListener(this, 18));
            cityLayout.getEditText().setOnClickListener(new ClickListener(this, 19));
            cityLayout.setOnClickListener(new ClickListener(this, 20));
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds the entry whose text after the first "-", once trimmed, equals the shown dial code,
     * and returns the part after "_". For "IN_India - +91" the part " +91" trims to "+91". If it
     * matches, "India - +91" is returned. Both no match and any error give that same India
     * default.
     */
    public final String getCountryDialCode() {
        try {
            String countryName = countryCodeText.getText().toString();
            String[] cc = getResources().getStringArray(R.array.countries);
            for (String entry : cc) {
                if (entry.split("-")[1].trim().equals(countryName.trim())) {
                    return entry.split("_")[1];
                }
            }
        } catch (Exception ignored) {
        }
        return "India - +91";
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Reg step1");
        super.onResume();
    }

    public final void fetchCurrentLocation() {
        try {
            // The city field shows a placeholder until LocationCallback gets a result. This needs
            // locationTracker from checkLocationPermission.
            cityLayout.getEditText().setText("Fetching...");
            locationTracker.requestLocation(new LocationCallback(this, 4));
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one line of text: product, manufacturer, model, " v " and the SDK level, then the
     * network country, the operator name and the installer. If the installer lookup throws, the
     * Installer part is left empty.
     */
    public final String getDeviceInfo() {
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        String countryName = manager.getNetworkCountryIso();
        String carrierName = manager.getNetworkOperatorName();
        String s = "";

        try {
            String installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());
            // String concatenation turns a null installer name into the text "null".
            s = installer + " Package:" + this.getPackageName();
        } catch (Exception ignored) {
        }

        String localBuildinfo = Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + countryName + " op:" + carrierName + " Installer:" + s;

        return localBuildinfo;
    }

    /**
     * Only ASCII digits 0 to 9 count. A null name throws inside the try, and the method returns
     * false.
     */
    public final boolean hasDigit(String name) {
        try {
            String nums = "0123456789";
            for (int i = 0; i < name.length(); i++) {
                if (nums.contains(Character.toString(name.charAt(i)))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final boolean hasSpecialCharacter(String name) {
        try {
            // Hyphen and space are not in this set, so they pass this test and are handled by the
            // hyphen rule and the whitespace collapse in validateForm.
            String nums = "`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?";
            for (int i = 0; i < name.length(); i++) {
                if (nums.contains(Character.toString(name.charAt(i)))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final void hideKeyboard() {
        // A focused view is needed because its window token is what hideSoftInputFromWindow uses.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks every field and sets each one's warning or green look. It returns true only if all
     * checks pass. As side effects it starts the server email check and the mobile registration
     * check. A failed city check returns false at once after the other fields are marked, and any
     * exception returns false.
     */
    public final boolean validateForm() {
        boolean ok;
        try {
            ok = true;
            // collapse and trim spaces in first name
            String fn = firstNameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim();
            // The cleaned name is written back, and the cursor is moved to its end, so the user
            // sees exactly the text that is checked.
            firstNameLayout.getEditText().setText(fn);
            try {
                firstNameLayout.getEditText().setSelection(firstNameLayout.getEditText().getText().toString().length());
            } catch (Exception ignored) {
            }

            // Outside India the field holds comma-separated parts ending in the country. The last
            // part is dropped and the rest are joined with ", ": "Pune, Maharashtra,
            // India" gives "Pune, Maharashtra", and a single part like "Pune" gives "".
            CQ1 = cityLayout.getEditText().getText().toString(); //without country
            if (!country.equalsIgnoreCase("india")) {
                String[] citypart = CQ1.split(", ");
                if (citypart.length > 0) {
                    StringBuilder countrycity = new StringBuilder();
                    for (int index = 0; index < citypart.length - 1; index++) {
                        if (index > 0) {
                            countrycity.append(", ");
                        }
                        countrycity.append(citypart[index]);
                    }
                    CQ1 = countrycity.toString();
                }
            }

            // The email is not trimmed here, but checkEmailAvailable trims it before its own
            // checks.
            String email = emailLayout.getEditText().getText().toString();
            if (email.equals("")) {
                ok = false;
                findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_email_show)).setText("Email is mandatory");
                emailLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_email_change).setVisibility(View.GONE);
                findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                findViewById(R.id.gotemail).setVisibility(View.GONE);
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    if (email.contains("@.") || email.contains(".@") || email.contains(".@.")) {
                        ok = false;
                        findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                        emailLayout.setBackground(getDrawable(R.drawable.warning_icon));
                        findViewById(R.id.warning_email_change).setVisibility(View.GONE);
                        findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.warning_email_show)).setText("Please enter a valid email");
                        findViewById(R.id.gotemail).setVisibility(View.GONE);
                    } else {
                        if (email.length() < 50) {
                            // validate email with the server
                            checkEmailAvailable();
                        } else {
                            ok = false;
                            findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                            findViewById(R.id.gotemail).setVisibility(View.GONE);
                            emailLayout.setBackground(getDrawable(R.drawable.warning_icon));
                            findViewById(R.id.warning_email_change).setVisibility(View.GONE);
                            findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.warning_email_show)).setText("Email should be less than 50 characters");
                        }
                    }
                } else {

                    ok = false;
                    findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                    emailLayout.setBackground(getDrawable(R.drawable.warning_icon));
                    findViewById(R.id.warning_email_change).setVisibility(View.GONE);
                    findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.warning_email_show)).setText("Please enter a valid email");
                }
            }

            if (gender.equals("")) {
                ((TextView) findViewById(R.id.gender_warning)).setText("Please select gender");
                findViewById(R.id.gender_warning).setVisibility(View.VISIBLE);
                ok = false;
            } else {
                findViewById(R.id.gender_warning).setVisibility(View.GONE);
            }
            // The first rule that fails sets the message, in this order: empty, fewer than 2
            // characters, more than 25, blocked words, special characters, digits, more than one
            // hyphen, emoji. Lengths are measured after the whitespace collapse.
            if (firstNameLayout.getEditText().getText().toString().equals("")) {
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("First Name is mandatory");
                ok = false;
            } else if (firstNameLayout.getEditText().getText().toString().length() < 2) {
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("First Name is too short");
                ok = false;
            } else if (firstNameLayout.getEditText().getText().toString().length() > 25) {
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("Aww! Your First Name can contain maximum 25 characters");
                ok = false;
            } else if (firstNameLayout.getEditText().getText().toString().contains("sex") ||
                    firstNameLayout.getEditText().getText().toString().contains("sperm") ||
                    firstNameLayout.getEditText().getText().toString().contains("suck") ||
                    firstNameLayout.getEditText().getText().toString().contains("dick") ||
                    firstNameLayout.getEditText().getText().toString().contains("organizer") ||
                    firstNameLayout.getEditText().getText().toString().contains("escort") ||
                    firstNameLayout.getEditText().getText().toString().contains("fuck") ||
                    firstNameLayout.getEditText().getText().toString().contains("pussy") ||
                    firstNameLayout.getEditText().getText().toString().contains("bitch") ||
                    firstNameLayout.getEditText().getText().toString().contains("cock") ||
                    firstNameLayout.getEditText().getText().toString().contains("vagina") ||
                    firstNameLayout.getEditText().getText().toString().contains("fcuk")) {
                ok = false;
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("First Name unacceptable as it is against site policy. Please enter correct name.");
            } else if (hasSpecialCharacter(firstNameLayout.getEditText().getText().toString())) {
                ok = false;
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("Special characters not allowed");
            } else if (hasDigit(firstNameLayout.getEditText().getText().toString())) {
                ok = false;
                findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_name_show)).setText("First Name cannot contain digits");
            } else {
                // split keeps trailing empty parts. "a-b" gives 2 parts and is allowed, "a-b-c"
                // and "a-b-" give 3 and are rejected.
                boolean m = firstNameLayout.getEditText().getText().toString().split("-", -1).length > 2;
                if (m) {
                    ok = false;
                    findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                    firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                    findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                    findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.warning_name_show)).setText("First name should not contain more than one hyphen(-)");
                } else {
                    if (EmojiChecker.containsEmoji(firstNameLayout.getEditText().getText().toString())) {
                        ok = false;
                        findViewById(R.id.warning_name_show).setVisibility(View.VISIBLE);
                        firstNameLayout.setBackground(getDrawable(R.drawable.warning_icon));
                        findViewById(R.id.warning_name_change).setVisibility(View.GONE);
                        findViewById(R.id.warning_firstname).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.warning_name_show)).setText("First name can not contain Emojis.");
                    } else {
                        findViewById(R.id.warning_name_show).setVisibility(View.GONE);
                        firstNameLayout.setBackground(getDrawable(R.drawable.green_border));
                        findViewById(R.id.warning_name_change).setVisibility(View.VISIBLE);
                        findViewById(R.id.warning_firstname).setVisibility(View.GONE);

                    }
                }
            }

            // A password of only spaces hits the empty branch. Otherwise the untrimmed text must
            // be 4 to 15 characters and contain no space, so "abc" and "ab cd" both fail. Both
            // branches show the same message.
            if (passwordLayout.getEditText().getText().toString().trim().equals("")) {
                findViewById(R.id.warning_pass_deny).setVisibility(View.VISIBLE);
                passwordLayout.setBackground(getDrawable(R.drawable.warning_icon));
                ((TextView) findViewById(R.id.warning_pass_deny)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                ok = false;
            } else if (passwordLayout.getEditText().getText().toString().length() < 4 ||
                    passwordLayout.getEditText().getText().toString().length() > 15 ||
                    passwordLayout.getEditText().getText().toString().contains(" ")) {
                findViewById(R.id.warning_pass_deny).setVisibility(View.VISIBLE);
                passwordLayout.setBackground(getDrawable(R.drawable.warning_icon));
                ((TextView) findViewById(R.id.warning_pass_deny)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                ok = false;
            } else {
                findViewById(R.id.warning_pass_deny).setVisibility(View.GONE);
                passwordLayout.setBackground(getDrawable(R.drawable.green_border));
            }

            // Only checks that the DOB text is non-empty. The age rule is applied when the date is
            // picked or prefilled.
            if (dobLayout.getEditText().getText().toString().equals("")) {
                findViewById(R.id.warning_dob_error_show).setVisibility(View.VISIBLE);
                dobLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.warning_dob_change).setVisibility(View.GONE);
                findViewById(R.id.warning_dob).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_dob_error_show)).setText("Date of Birth is invalid");
                ok = false;
            } else {
                dobLayout.setBackground(getDrawable(R.drawable.green_border));
                findViewById(R.id.warning_dob_change).setVisibility(View.VISIBLE);
                findViewById(R.id.warning_dob).setVisibility(View.GONE);
            }

            if (!isMobileValid()) {
                findViewById(R.id.warning_mobile_error_show).setVisibility(View.VISIBLE);
                mobileLayout.setBackground(getDrawable(R.drawable.warning_icon));
                findViewById(R.id.gotmob).setVisibility(View.GONE);
                findViewById(R.id.warning_mobile).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_mobile_error_show)).setText("Mobile number is invalid");
                findViewById(R.id.checking).setVisibility(View.GONE);
                ok = false;
            } else {
                findViewById(R.id.warning_mobile_error_show).setVisibility(View.GONE);
                mobileLayout.setBackground(getDrawable(R.drawable.green_border));
                findViewById(R.id.gotmob).setVisibility(View.VISIBLE);
                findViewById(R.id.warning_mobile).setVisibility(View.GONE);
                findViewById(R.id.checking).setVisibility(View.GONE);
                // A valid number also starts the server registration check, with the dial code
                // passed without its plus, for example "+91" becomes "91".
                this.checkMobileRegistered(mobileLayout.getEditText().getText().toString(), countryCode.replace("+", "").trim());
            }

            // Country text "unknown" or empty marks the city field as failed, but the method goes
            // on to the city check below.
            if (country.equalsIgnoreCase("unknown")) {
                ((TextView) findViewById(R.id.city_error_show)).setText("Could not fetch your country.");
                findViewById(R.id.clearcity).setVisibility(View.GONE);
                findViewById(R.id.city_error_show).setVisibility(View.VISIBLE);
                findViewById(R.id.city_status).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.warning_icon));
                ok = false;
            } else if (country.equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.city_error_show)).setText("Please select a country");
                findViewById(R.id.clearcity).setVisibility(View.GONE);
                findViewById(R.id.city_error_show).setVisibility(View.VISIBLE);
                findViewById(R.id.city_status).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.warning_icon));
                ok = false;
            }

            if (country.trim().equalsIgnoreCase("india")) {
                // Inside India both a city id and non-empty field text are required. On failure
                // the city is wiped and the method returns false straight away.
                if (cityId.equals("") || cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                    findViewById(R.id.city_error_show).setVisibility(View.VISIBLE);
                    cityLayout.setBackground(getDrawable(R.drawable.warning_icon));
                    findViewById(R.id.clearcity).setVisibility(View.GONE);
                    findViewById(R.id.city_status).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.city_error_show)).setText("Please enter a valid city");
                    CQ1 = "";
                    cityLayout.getEditText().setText("");
                    return false;
                } else {
                    findViewById(R.id.city_error_show).setVisibility(View.GONE);
                    cityLayout.setBackground(getDrawable(R.drawable.green_border));
                    findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                    findViewById(R.id.city_status).setVisibility(View.GONE);
                }
            } else {
                // Outside India a location fix is required, meaning both coordinates are
                // non-empty, whatever text is in the field.
                if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")) {
                    findViewById(R.id.city_error_show).setVisibility(View.VISIBLE);
                    cityLayout.setBackground(getDrawable(R.drawable.warning_icon));
                    findViewById(R.id.clearcity).setVisibility(View.GONE);
                    findViewById(R.id.city_status).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.city_error_show)).setText("Please select your location");
                    CQ1 = "";
                    cityLayout.getEditText().setText("");
                    return false;
                } else {
                    findViewById(R.id.city_error_show).setVisibility(View.GONE);
                    cityLayout.setBackground(getDrawable(R.drawable.green_border));
                    findViewById(R.id.clearcity).setVisibility(View.VISIBLE);
                    findViewById(R.id.city_status).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return ok;
    }

    /**
     * Returns true when libphonenumber accepts the number for the parsed dial code. For dial code
     * 91, exactly ten digits are also accepted. Empty input, non-digits or an unparsable code all
     * end as false.
     */
    public final boolean isMobileValid() {
        boolean ok = false;
        try {
            int cc = 0;
            try {
                // "+91" parses to 91. If countryCode holds the "Name - +code" form, the fallback
                // takes the part after " - ".
                cc = Integer.parseInt(countryCode.replace("+", ""));
            } catch (NumberFormatException e) {
                cc = Integer.parseInt(countryCode.split(" - ")[1].trim().replace("+", ""));
            }

            if (mobileLayout.getEditText().getText().toString().length() == 0) {
                ok = false;
            } else {
                // Any non-digit character throws NumberFormatException, which the outer catch
                // turns into false. Leading zeros are dropped by the long conversion.
                long nationalNumber = Long.parseLong(mobileLayout.getEditText().getText().toString());

                PhoneNumberUtil x = PhoneNumberUtil.getInstance();

                PhoneNumber num = new PhoneNumber();
                num.setCountryCode(cc);
                num.setNationalNumber(nationalNumber);

                ok = x.isValidNumber(num) || (cc == 91 && mobileLayout.getEditText().getText().toString().length() == 10);
            }

        } catch (Exception e) {
        }

        return ok;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds the signup JSON from the form
     * fields and device checks, signs it, and submits it. The result goes to the ApiListener
     * objects created with 6 and 7. Any exception stops the method silently.
     */
    public final void submitSignup() {
        try {
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("SIGNUP_CALL", adid);

            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            progressDialog = new ProgressDialog(new ContextThemeWrapper(MobileSignupActivity.this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            JSONObject hTarget = new JSONObject();

            String download_from = (new AppComponentBuilder(MobileSignupActivity.this)).getInstallSource();
            hTarget.put("download_from", download_from);

            // detect vpn
            String vpn_status = "Off";
            try {
                // getActiveNetwork needs API M. Below that, or if the capabilities are null and
                // the call throws, vpn stays "Off".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
                    final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        vpn_status = "On";
                    }
                }
            } catch (Exception ignored) {
            }
            hTarget.put("vpn", vpn_status);

            // unique_dev_id and dev_id both carry the same fcm_inst_id preference value.
            hTarget.put("unique_dev_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));

            // version
            PackageInfo versionInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String appVersion = versionInfo.versionName;
            hTarget.put("version", appVersion);
            String deviceinfo = getDeviceInfo();
            hTarget.put("osinfo", deviceinfo);


            hTarget.put("dev_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));

            // referrer id if found
            hTarget.put("ref_id", prefs.getString("ref_id", ""));

            // gender
            hTarget.put("iam", gender);
            // first name
            hTarget.put("uname", firstNameLayout.getEditText().getText().toString().trim());
            // email
            hTarget.put("email", emailLayout.getEditText().getText().toString().toLowerCase());
            // month
            hTarget.put("month", bmn);
            // day
            hTarget.put("day", bdn);
            // ABTest
            hTarget.put("signup_abtest", "new");

            // The RootBeer check runs first. Only if it finds nothing is each listed package name
            // probed. A NameNotFoundException means the package is absent, and the loop moves on
            // to the next name.
            boolean is_rooted = false;
            String[] paths = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu",
                    "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};

            RootBeer rootBeer = new RootBeer(this);
            if (rootBeer.isRooted()) {
                //we found indication of root
                is_rooted = true;
            } else {
                //we didn't find indication of root
                for (String path : paths) {
                    try {
                        getPackageManager().getPackageInfo(path, 0);
                        //path reported by PackageMgr, assume Superuser is installed
                        is_rooted = true;
                        break;
                    } catch (PackageManager.NameNotFoundException ignored) {}
                }
            }

            hTarget.put("root", is_rooted);
            // Manufacturer and model are joined with no separator and lower-cased.
            hTarget.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());



            hTarget.put("year", byn);
            hTarget.put("country", country);
            hTarget.put("screen", "old");
            // cityid / lat long
            if (!country.trim().equalsIgnoreCase("india")) {
                hTarget.put("latitude", latitude);
                hTarget.put("longitude", longitude);
                hTarget.put("region", region);
                hTarget.put("city", CQ1.trim());
            } else {
                if(cityId != null && !cityId.equals("")) {
                    hTarget.put("city", cityId);
                } else {
                    hTarget.put("city", CQ1.trim());
                }

            }
            // Taken from the displayed label, so "+91" is sent as "91".
            hTarget.put("country_code", countryCodeText.getText().toString().replace("+", "").trim());
            hTarget.put("mobile", mobileLayout.getEditText().getText().toString());
            hTarget.put("ipaddress", myip);
            // JSONObject.put replaces the earlier ref_id entry, so the value sent defaults to "0"
            // when none is stored.
            hTarget.put("ref_id", (prefs = getSharedPreferences("MyPref", MODE_PRIVATE)).getString("ref_id", "0"));
            hTarget.put("ad_id", adid);

            try {
                // Puts the same version name again and replaces the earlier entry. A
                // NameNotFoundException here is ignored.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                hTarget.put("version", version);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            hTarget.put("ipcity", CQ1);
            hTarget.put("device", "app");
            hTarget.put("type", "normal");

            // The current time is passed to the signer along with the JSON.
            long Q = System.currentTimeMillis();
            HashMap params1 = new RequestSigner(this, 7).sign(hTarget, Q);

            // These three entries are added to the map after sign returns. The password is
            // URL-encoded as UTF-8 first.
            params1.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            params1.put("google_pixel", "");
            params1.put("pass", URLEncoder.encode(passwordLayout.getEditText().getText().toString(), "UTF-8"));

            // clear notifs
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // All notifications of this app are cancelled before the request is sent.
                notificationManager.cancelAll();
            } catch (Exception ignored) {
            }

            ApiListener sListener = new ApiListener(this, 6);

            ApiListener eListener = new ApiListener(this, 7);

            ApiRequest postRequest = new ApiRequest(sListener, eListener, params1);
            ((TalvoMexApplication) this.getApplication()).submitRequest(postRequest, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the left padding of the mobile field from the number of digits in the dial code: 1
     * gives 30, 2 gives 40, 3 gives 50, and anything else, empty included, gives 60. "+91" becomes
     * "91" and gives 40. The other three paddings are kept.
     */
    public final void updateMobilePadding() {
        int ep;
        String countryCode = countryCodeText.getText().toString().replace("+", "").trim();
        if (countryCode.length() == 1) {
            ep = 30;
        } else if (countryCode.length() == 2) {
            ep = 40;
        } else if (countryCode.length() == 3) {
            ep = 50;
        } else {
            ep = 60;
        }
        Resources resources = Resources.getSystem();
        // The system display density, 160 and the chosen value are passed to ErrorReporter.dpToPx
        // to get the pixel padding.
        mobileLayout.getEditText().setPadding(ErrorReporter.dpToPx(resources.getDisplayMetrics().densityDpi, 160.0F, ep),
                mobileLayout.getEditText().getPaddingTop(),
                mobileLayout.getEditText().getPaddingRight(),
                mobileLayout.getEditText().getPaddingBottom());
    }

    /**
     * Validates the trimmed email and, if it is acceptable, sends a signed checkEmail request. The
     * response goes to the ApiListener objects created with 0 and 1. Text that equals emailChecked
     * is skipped entirely, so the earlier indicators stay as they were.
     */
    public final void checkEmailAvailable() {
        String email = emailLayout.getEditText().getText().toString().trim();
        if (!emailChecked.equals(email)) {

            // Indicators are reset to the checking look before the new result is shown.
            findViewById(R.id.warning_email_show).setVisibility(View.GONE);
            findViewById(R.id.gotemail).setVisibility(View.GONE);
            AnimationHelper.setBackgroundAndVisibility(this, R.drawable.checking_bg, emailLayout, R.id.warning_email_change, View.GONE);
            findViewById(R.id.warning_email).setVisibility(View.GONE);

            if (email.equals("")) {
                findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_email_show)).setText("Email is mandatory");
                AnimationHelper.setBackgroundAndVisibility(this, R.drawable.warning_icon, emailLayout, R.id.warning_email_change, View.GONE);
                findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
            } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                if (email.contains("@.") || email.contains(".@") || email.contains(".@.")) {
                    findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                    AnimationHelper.setBackgroundAndVisibility(this, R.drawable.warning_icon, emailLayout, R.id.warning_email_change, View.GONE);
                    findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.warning_email_show)).setText("Please enter a valid email");
                } else {
                    // The same limit as validateForm: 50 characters or more is rejected.
                    if (email.length() >= 50L) {
                        AnimationHelper.setBackgroundAndVisibility(this, R.drawable.warning_icon, emailLayout, R.id.warning_email_change, View.GONE);
                        findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                        findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.warning_email_show)).setText("Email should be less than 50 characters");
                    } else {

                        try {
                            long Q = System.currentTimeMillis();
                            JSONObject obj = new JSONObject();
                            obj.put("email", email);
                            obj.put("type", "checkEmail");
                            HashMap hashmap = new RequestSigner(this, 7).sign(obj, Q);

                            ApiListener insert = new ApiListener(this, 0);
                            ApiListener confirmationCode = new ApiListener(this, 1);
                            ApiRequest req = new ApiRequest(insert, confirmationCode, hashmap, 13, (byte) 0);
                            ((TalvoMexApplication) this.getApplication()).submitRequest(req, this);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                findViewById(R.id.warning_email_show).setVisibility(View.VISIBLE);
                AnimationHelper.setBackgroundAndVisibility(this, R.drawable.warning_icon, emailLayout, R.id.warning_email_change, View.GONE);
                findViewById(R.id.warning_email).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.warning_email_show)).setText("Please enter a valid email");
            }
            // Recorded whatever the outcome, so retyping the same invalid email does not re-run
            // the checks.
            emailChecked = email;
        }
    }
}
