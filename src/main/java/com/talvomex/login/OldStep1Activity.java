/*
 * Runs the first sign-up form: onCreate binds the views and listeners, starts StartupRunnable on a
 * new thread, and sends the local cities table's highest city_id and row count in a request tagged
 * "CitySync". validateForm checks every field and sets each field's error label, icons and
 * background. For the email and mobile fields, it hands off to checkEmailAvailability and
 * sendMobileCheck, which send server lookups whose replies go to ApiCallback instances. Fields
 * such as countryName, countryCode, selectedCityId, latitude, longitude and cityName are filled by
 * onCreate, onActivityResult and validateForm, then read by submitSignup when it builds the
 * sign-up payload. All four requests built here send version_code, device, timestamp and a
 * PayloadEncoder-encoded "data" entry, using the same millisecond time for both timestamp and
 * encoding.
 */
package com.talvomex.login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import dialogs.ImagePickerDialog;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import prefs.PrefsProvider;

import database.QuackDbHelper;
import com.talvomex.utils.AppComponentBuilder;

import codec.PayloadEncoder;

import androidx.appcompat.app.n_2;

import app.insets.MarginInsetsListener;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.p_2;
import androidx.appcompat.widget.VectorEnabledTintResources;

import com.google.android.material.textfield.TextInputLayout;
import r3.LocationHelper;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.EmojiChecker;
import com.scottyab.rootbeer.RootBeer;

import location.LocationResultCallback;

import display.StatusBarHelper;
import b3.CitySyncErrorListener;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import signup.SignupRequest;
import signup.ViewClickListener;
import signup.StartupRunnable;
import signup.FocusChangeListener;
import signup.ApiCallback;
import signup.EditorActionListener;
import signup.SimpleTextWatcher;
import app.login.ApiRequest;

import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

/**
 * Implements OnRequestPermissionsResultCallback so the permission request made in
 * checkLocationPermission, under request code 12345, comes back to onRequestPermissionsResult.
 */
public class OldStep1Activity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int DEFAULT_VALUE;
    /**
     * Copied from the "ipaddress" intent extra in onCreate, with "" when the extra is absent, and
     * sent unchanged as "ipaddress" in the sign-up payload.
     */
    public String ipAddress = "";
    /**
     * day, month and year are read only by submitSignup, which puts them into the payload as they
     * are; no method of this class assigns them.
     */
    public String day;
    public String month;
    public String year;
    /**
     * Holds the city text: validateForm derives it from the city field, onActivityResult sets it
     * from a picked city, and submitSignup sends it as "city" and "ipcity".
     */
    public String cityName;
    public Calendar calendar;
    public long minDateMillis;
    public long maxDateMillis;
    public boolean isCheckEnabled = true;
    public int retryCount;
    public int pendingCount;
    public int attemptCount;
    /**
     * Id of a city picked through onActivityResult. For India, validateForm requires it to be
     * non-empty, and submitSignup sends it as "city" in place of the typed text.
     */
    public String selectedCityId = "";

    public TextInputLayout firstNameLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout dobLayout;
    public TextInputLayout mobileLayout;
    public String birthDate;
    public String type;
    /**
     * Stays "" until a gender is chosen; validateForm treats "" as no selection and shows the
     * gender error.
     */
    public String gender = "";
    public TextInputLayout cityLayout;
    public TextView countryCodeView;

    public boolean isSubmitting = false;
    /**
     * Trimmed email from the last call to checkEmailAvailability, set even when that email failed
     * a local check. A call with unchanged text does nothing, so a repeated check of the same text
     * sends no second request.
     */
    public String lastCheckedEmail = "";
    public ProgressDialog progressDialog;
    public String adId;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Bundle intentExtras;
    public String countryName;
    public String countryCode;
    /**
     * Loaded from R.array.country_codes. selectCountry and onActivityResult split each entry on "
     * - ", taking the country name before it and the dialling code after it.
     */
    public String[] countryEntries;
    public LocationHelper locationHelper;
    public boolean isLocationChecked;
    /**
     * latitude and longitude start as "" and must both be non-empty for a country other than India
     * to pass validateForm. onActivityResult resets both to "" when a city is picked from the
     * list.
     */
    public String latitude = "";
    public String longitude = "";
    public String region = "";

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait is forced on every SDK level except API 26, where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The value is unused; the read only initialises the class.
        n_2 themeSettings = p_2.a;
        // Enabled before setContentView inflates the layout, so vector drawables referenced from
        // resources can be loaded while inflating.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.old_registration_1);
        // Any exception from building or showing this dialog is dropped, so the rest of onCreate
        // still runs.
        try {
            ImagePickerDialog emojiInitializer = new ImagePickerDialog(this, 200);
            emojiInitializer.listener = new MarginInsetsListener(17);
            emojiInitializer.show();
        } catch (Exception unused) {
        }
        findViewById(R.id.back).setOnClickListener(new ViewClickListener(this, 0));
        // StartupRunnable runs on its own thread, and onCreate does not wait for it to finish.
        new Thread(new StartupRunnable(this, 0)).start();
        // For two manufacturers, matched case-insensitively on Build.MANUFACTURER and limited to
        // API 26 and above or to API 29 only, the decor view is passed to
        // StatusBarHelper.excludeFromAutofill.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        ((TextView) findViewById(R.id.step1_conditions)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.step1_conditions)).setLinkTextColor(Color.parseColor("#a8aaa9"));
        // Started without extras, the form reads the same defaults from an empty bundle: no
        // country (""), no IP address and the "+91" code.
        this.intentExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (this.intentExtras != null) {
            // Without a "country" extra this is "", which matches no entry in selectCountry and,
            // in validateForm, raises "Please select a country".
            this.countryName = this.intentExtras.getString("country", "");
            // The city sync block is wrapped in a Throwable catch, so a missing database or table
            // only skips the request, and IP address and country code parsing below still run.
            try {
                SQLiteOpenHelper cityDatabaseHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
                SQLiteDatabase writableDatabase = cityDatabaseHelper.getWritableDatabase();
                JSONObject jSONObject = new JSONObject();
                // Reads the highest city_id. On an empty table, moveToFirst fails and getInt
                // throws; the inner catch keeps i at 0, so the server receives last_city_id 0.
                Cursor rawQuery = writableDatabase.rawQuery("select city_id from cities order by city_id desc limit 1", null);
                int i = 0;
                try {
                    rawQuery.moveToFirst();
                    i = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("city_id"));
                } catch (Exception unused2) {
                }
                rawQuery.close();
                jSONObject.put("last_city_id", i);
                int i2 = 0;
                // count(*) always returns one row; if the read fails anyway, i2 stays at 0 and
                // city_total_count is sent as 0.
                Cursor rawQuery2 = writableDatabase.rawQuery("select count(*) from cities", null);
                try {
                    if (rawQuery2.moveToFirst()) {
                        i2 = rawQuery2.getInt(0);
                    }
                } catch (Exception unused3) {
                }
                rawQuery2.close();
                jSONObject.put("city_total_count", i2);
                // The helper is closed before the request is built; the request carries only the
                // two numbers put into the JSON object.
                cityDatabaseHelper.close();
                long currentTimeMillis = System.currentTimeMillis();
                HashMap hashMap = new HashMap();
                hashMap.put("version_code", Integer.toString(((TalvoMexApplication) getApplicationContext()).getAppVersionCode()));
                // The same currentTimeMillis value is passed to the encoder and sent as
                // "timestamp", so both entries of the request share one time.
                hashMap.put("data", new PayloadEncoder(this, 10).encode(jSONObject, currentTimeMillis));
                hashMap.put("device", "app");
                hashMap.put("timestamp", Long.toString(currentTimeMillis));
                ((TalvoMexApplication) getApplication()).submitRequest(new SignupRequest(new ApiCallback(this, 0), new CitySyncErrorListener(27), hashMap, 29), "CitySync");
            } catch (Throwable th) {
            }
            this.ipAddress = this.intentExtras.getString("ipaddress", "");
            try {
                // Takes the text after "- " in the country_code extra: for example "Kenya - +254"
                // splits into "Kenya " and "+254", giving "+254". A missing extra (null) or text
                // without "- " throws, and the catch falls back to "+91".
                this.countryCode = this.intentExtras.getString("country_code").split("- ")[1];
            } catch (Exception unused4) {
                this.countryCode = "+91";
            }
            // Loaded before selectCountry runs below, because that method scans this array.
            this.countryEntries = getResources().getStringArray(R.array.country_codes);
        }
        // Writes can_show_notifs = false into the "MyPref" preferences each time the form is
        // created.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        this.calendar = Calendar.getInstance();
        this.firstNameLayout = (TextInputLayout) findViewById(R.id.type_first_name);
        this.passwordLayout = (TextInputLayout) findViewById(R.id.type_password);
        this.emailLayout = (TextInputLayout) findViewById(R.id.type_email);
        this.dobLayout = (TextInputLayout) findViewById(R.id.type_dob);
        // The date field stays enabled but cannot take focus, so a tap goes to the click listener
        // set below instead of opening the keyboard.
        this.dobLayout.getEditText().setEnabled(true);
        this.dobLayout.getEditText().setFocusable(false);

        findViewById(R.id.imgAdd).setOnClickListener(new ViewClickListener(this, 7));
        findViewById(R.id.male_box).setOnClickListener(new ViewClickListener(this, 8));
        findViewById(R.id.female_box).setOnClickListener(new ViewClickListener(this, 9));
        this.dobLayout.getEditText().setOnClickListener(new ViewClickListener(this, 10));
        this.mobileLayout = (TextInputLayout) findViewById(R.id.mobile_number);
        this.cityLayout = (TextInputLayout) findViewById(R.id.city_text);
        this.countryCodeView = (TextView) findViewById(R.id.country_code_select);
        // The city field is made clickable but not focusable for the same reason: taps reach the
        // listeners bound further down instead of opening the keyboard.
        this.cityLayout.setClickable(true);
        this.cityLayout.getEditText().setFocusable(false);
        this.cityLayout.getEditText().setClickable(true);
        // countryName comes only from the intent extras; without the country extra it is "", which
        // matches no entry and leaves the code as it is.
        selectCountry(this.countryName);
        findViewById(R.id.city_error).setVisibility(View.GONE);
        findViewById(R.id.select_city_cross).setVisibility(View.GONE);
        findViewById(R.id.select_city_check).setVisibility(View.GONE);
        // The comparison ignores case. India shows get_current_location and select_city and hides
        // add_location; any other country shows add_location and hides the other two. Only the
        // India branch binds a listener to get_current_location.
        if (this.countryName.equalsIgnoreCase("india")) {
            findViewById(R.id.get_current_location).setVisibility(View.VISIBLE);
            findViewById(R.id.add_location).setVisibility(View.GONE);
            findViewById(R.id.select_city).setVisibility(View.VISIBLE);
            findViewById(R.id.get_current_location).setOnClickListener(new ViewClickListener(this, 11));
        } else {
            findViewById(R.id.get_current_location).setVisibility(View.GONE);
            findViewById(R.id.add_location).setVisibility(View.VISIBLE);
            findViewById(R.id.select_city).setVisibility(View.GONE);
        }
        findViewById(R.id.register_btn).setOnClickListener(new ViewClickListener(this, 12));
        findViewById(R.id.login_btn).setOnClickListener(new ViewClickListener(this, 6));
        findViewById(R.id.signup_conditions).setOnClickListener(new ViewClickListener(this, 13));
        findViewById(R.id.facebook_signup_btn).setOnClickListener(new ViewClickListener(this, 18));
        findViewById(R.id.google_signup_btn).setOnClickListener(new ViewClickListener(this, 22));
        findViewById(R.id.twitter_signup_btn).setOnClickListener(new ViewClickListener(this, 23));
        findViewById(R.id.apple_signup_btn).setOnClickListener(new ViewClickListener(this, 24));
        this.firstNameLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 0));
        this.passwordLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 1));
        this.mobileLayout.getEditText().setOnEditorActionListener(new EditorActionListener(this, 2));


        // The city field settings are applied again here along with their click listeners;
        // setupCityPicker later rebinds select_city, the edit text and the layout with different
        // listeners.
        this.cityLayout.getEditText().setFocusable(false);
        this.cityLayout.setClickable(true);
        this.cityLayout.getEditText().setClickable(true);
        findViewById(R.id.select_city).setOnClickListener(new ViewClickListener(this, 1));
        findViewById(R.id.add_location).setOnClickListener(new ViewClickListener(this, 2));
        this.cityLayout.getEditText().setOnClickListener(new ViewClickListener(this, 3));
        this.cityLayout.setOnClickListener(new ViewClickListener(this, 4));


        // Each of four fields gets its own FocusChangeListener instance, and the email and mobile
        // fields also get text watchers, so edits and focus changes reach this activity.
        this.firstNameLayout.getEditText().setOnFocusChangeListener(new FocusChangeListener(this, 0));
        this.passwordLayout.getEditText().setOnFocusChangeListener(new FocusChangeListener(this, 1));
        this.emailLayout.getEditText().setOnFocusChangeListener(new FocusChangeListener(this, 2));
        this.mobileLayout.getEditText().setOnFocusChangeListener(new FocusChangeListener(this, 3));
        this.emailLayout.getEditText().addTextChangedListener(new SimpleTextWatcher(this, 0));
        this.mobileLayout.getEditText().addTextChangedListener(new SimpleTextWatcher(this, 1));
        // By now countryCode holds either the code parsed from the intent extra, the "+91"
        // fallback, or the code selectCountry found for countryName.
        this.countryCodeView.setText(this.countryCode);
        updatePhonePadding();
        this.countryCodeView.setOnClickListener(new ViewClickListener(this, 5));
        // All error labels, red and green icons and the mobile progress view start hidden, and
        // each field starts with the editing background, until validateForm or the listeners show
        // them.
        findViewById(R.id.first_name_error).setVisibility(View.GONE);
        findViewById(R.id.password_error).setVisibility(View.GONE);
        findViewById(R.id.email_error).setVisibility(View.GONE);
        findViewById(R.id.dob_error).setVisibility(View.GONE);
        findViewById(R.id.mobile_error).setVisibility(View.GONE);
        this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));

        findViewById(R.id.email_cross_red).setVisibility(View.GONE);
        findViewById(R.id.email_cross_green).setVisibility(View.GONE);

        this.passwordLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));
        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));
        findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
        findViewById(R.id.first_name_cross_red).setVisibility(View.GONE);
        this.dobLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));
        findViewById(R.id.dob_cross_green).setVisibility(View.GONE);
        findViewById(R.id.dob_cross_red).setVisibility(View.GONE);

        this.mobileLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));
        findViewById(R.id.mobile_cross_green).setVisibility(View.GONE);
        findViewById(R.id.mobile_cross_red).setVisibility(View.GONE);
        findViewById(R.id.mobile_green_progress).setVisibility(View.GONE);
    }

    /**
     * Scans countryEntries in order and stops at the first entry whose trimmed name part matches
     * str, ignoring case. For example, "france " matches "France - +33" and sets countryCode to
     * "+33". With no match the method returns, leaving countryCode and the displayed code
     * unchanged.
     */
    public final void selectCountry(String str) {
        int i = 0;
        while (true) {
            if (i >= this.countryEntries.length) {
                return;
            }
            if (this.countryEntries[i].split(" - ")[0].trim().equalsIgnoreCase(str.trim())) {
                break;
            }
            i++;
        }
        // The code part is trimmed, written to both the field and the view, and the phone padding
        // is then recomputed for the new length.
        this.countryCode = this.countryEntries[i].split(" - ")[1].trim();
        this.countryCodeView.setText(this.countryCode);
        updatePhonePadding();
    }

    /**
     * Picks a left inset from the number of digits in the displayed code, after removing "+": 1
     * digit gives 30, 2 gives 40, 3 gives 50, and any other length, including empty, gives 60. For
     * example, "+44" becomes "44", of length 2, so 40 is used.
     */
    public final void updatePhonePadding() {
        int i = 60;
        String trim = this.countryCodeView.getText().toString().replace("+", "").trim();
        if (trim.length() == 1) {
            i = 30;
        } else if (trim.length() == 2) {
            i = 40;
        } else if (trim.length() == 3) {
            i = 50;
        }
        // The chosen value is passed to ErrorReporter.dpToPx together with the system densityDpi
        // and 160, and the result becomes the left padding; the top, right and bottom padding are
        // kept.
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        EditText editText = this.mobileLayout.getEditText();
        editText.setPadding(ErrorReporter.dpToPx(dpi, 160.0f, i), this.mobileLayout.getEditText().getPaddingTop(), this.mobileLayout.getEditText().getPaddingRight(), this.mobileLayout.getEditText().getPaddingBottom());
    }

    /**
     * Works on the trimmed email. Because lastCheckedEmail starts as "", an empty field on the
     * first call equals it and nothing is shown or sent.
     */
    public final void checkEmailAvailability() {
        String trim = this.emailLayout.getEditText().getText().toString().trim();
        if (!this.lastCheckedEmail.equals(trim)) {
            // Clears any previous error, progress and icon state before the checks below set new
            // state for this text.
            findViewById(R.id.email_error).setVisibility(View.GONE);
            findViewById(R.id.email_red_progress).setVisibility(View.GONE);
            this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_edit));
            findViewById(R.id.email_cross_green).setVisibility(View.GONE);
            findViewById(R.id.email_cross_red).setVisibility(View.GONE);
            if (trim.equals("")) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Email is mandatory");
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(trim).matches() || trim.contains("@.") || trim.contains(".@") || trim.contains(".@.")) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Please enter a valid email");
            } else if (trim.length() >= 50) {
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Email should be less than 50 characters");
            } else {
                // Only text that passes all local checks reaches the server, as a "checkEmail"
                // request. Replies go to ApiCallback instances 1 and 2; an exception while
                // building the request is dropped and nothing is sent.
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("email", trim);
                    jSONObject.put("type", "checkEmail");
                    HashMap hashMap = new HashMap();
                    hashMap.put("version_code", Integer.toString(((TalvoMexApplication) getApplicationContext()).getAppVersionCode()));
                    hashMap.put("data", new PayloadEncoder(this, 10).encode(jSONObject, currentTimeMillis));
                    hashMap.put("device", "app");
                    hashMap.put("timestamp", Long.toString(currentTimeMillis));
                    TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
                    ApiRequest apiRequest = new ApiRequest(new ApiCallback(this, 1), new ApiCallback(this, 2), hashMap, 1);
                    talvoMexApplication.submitRequest(apiRequest, this);
                } catch (Exception unused) {
                }
            }
            // Recorded even when the text failed a local check, so a later call with the same text
            // returns at once and leaves the current error showing.
            this.lastCheckedEmail = trim;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes to NewWelcomePager rather than to the previous task entry. finish() removes
        // this form from the back stack, and the reverse animation plays for the switch.
        startActivity(new Intent(this, NewWelcomePager.class));
        finish();
        overridePendingTransition(R.anim.step_reverse_left_in, R.anim.step_reverse_right_out);
    }

    public final void checkLocationPermission() {
        // A new LocationHelper is created on each call; fetchLocation and
        // onRequestPermissionsResult use this instance, so this method must run before either of
        // them.
        this.locationHelper = new LocationHelper(this);
        // Either fine or coarse location permission is enough. With location turned off, the popup
        // is opened with permission=false under request code 321; onActivityResult fetches the
        // location once that popup returns RESULT_OK and location is on.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (this.locationHelper.isLocationEnabled()) {
                fetchLocation();
            } else {
                startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                overridePendingTransition(0, 0);
            }
        } else {
            // With neither permission granted, the request is logged through report and both
            // permissions are requested under code 12345; onRequestPermissionsResult handles the
            // answer.
            this.locationHelper.report("Permission requested", "permission_error");
            String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ActivityCompat.requestPermissions(this, strArr, 12345);
        }
    }

    public final void setupCityPicker() {
        // Loads "MyPref" and rebinds the city picker views to ViewClickListener ids 19, 20 and 21,
        // replacing the ids 1, 3 and 4 that onCreate set on the same views. Failures are dropped.
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            this.cityLayout.setClickable(true);
            this.cityLayout.getEditText().setFocusable(false);
            this.cityLayout.getEditText().setClickable(true);
            findViewById(R.id.select_city).setOnClickListener(new ViewClickListener(this, 19));
            this.cityLayout.getEditText().setOnClickListener(new ViewClickListener(this, 20));
            this.cityLayout.setOnClickListener(new ViewClickListener(this, 21));
        } catch (Exception unused) {
        }
    }

    public final void fetchLocation() {
        try {
            // "Fetching..." stays in the city field until LocationResultCallback changes it. If
            // locationHelper is still null, the exception is caught and nothing is requested.
            this.cityLayout.getEditText().setText("Fetching...");
            this.locationHelper.requestLocation(new LocationResultCallback(this, 12));
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the request made with code 12345 in checkLocationPermission are handled.
        if (requestCode == 12345) {
            try {
                // Permissions were requested as fine then coarse, so granting either one counts as
                // granted. The declined popup is opened with permission=true and no request code,
                // so its result never reaches onActivityResult.
                if (grantResults.length <= 0 || !(grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    this.locationHelper.report("Permission declined", "permission_error");
                    startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", true));
                } else if (this.locationHelper.isLocationEnabled()) {
                    fetchLocation();
                    return;
                } else {
                    // With permission granted but location off, the popup gets permission=false
                    // and request code 321, the same path checkLocationPermission uses.
                    this.locationHelper.report("Location disabled", "permission_error");
                    startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                }
                overridePendingTransition(0, 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds one line from product, manufacturer, model, SDK level, network country ISO, operator
     * name and installer. If the installer lookup throws, the installer part stays "". A null
     * installer name is joined into the string as the text "null".
     */
    public final String getDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        String str = "";
        try {
            str = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception ignored) {
        }
        return Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + networkCountryIso + " op:" + networkOperatorName + " Installer:" + str;
    }

    /**
     * Matches ASCII 0 to 9 only, so digits from other scripts are not counted. A null argument
     * throws inside the try and gives false.
     */
    public final boolean containsDigits(String str) {
        try {
            for (int i = 0; i < str.length(); i++) {
                if ("0123456789".contains(Character.toString(str.charAt(i)))) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Covers punctuation and symbols but not "-" or spaces. A hyphen is allowed here, and
     * validateForm limits it separately to one.
     */
    public final boolean containsSpecialChars(String str) {
        try {
            for (int i = 0; i < str.length(); i++) {
                if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(str.charAt(i)))) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Checks every field so all errors are shown together. The result is only true when the
     * city or location check passes and no other field failed.
     */
    public final boolean validateForm() {

        try {
            // Runs of whitespace become one space and the ends are trimmed, then the cleaned text
            // is written back. The cursor is then moved to the end, because setText resets the
            // selection.
            this.firstNameLayout.getEditText().setText(this.firstNameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
            try {
                this.firstNameLayout.getEditText().setSelection(this.firstNameLayout.getEditText().getText().toString().length());
            } catch (Exception unused) {
            }


            this.cityName = this.cityLayout.getEditText().getText().toString();
            boolean isValid = true;
            // Outside India, the last ", " segment is dropped from the city text. For example,
            // "Leeds, England, United Kingdom" becomes "Leeds, England", and a single segment such
            // as "Leeds" becomes "".
            if (!this.countryName.equalsIgnoreCase("india")) {
                String[] split = this.cityName.split(", ");
                if (split.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < split.length - 1; i++) {
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append(split[i]);
                    }
                    this.cityName = sb.toString();
                }
            }
            // Email checks run in order and stop at the first failure: empty, platform pattern,
            // dot next to "@", then 50 or more characters.
            String email = this.emailLayout.getEditText().getText().toString();

            if (email.equals("")) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Email is mandatory");
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                findViewById(R.id.email_red_progress).setVisibility(View.GONE);
                isValid = false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Please enter a valid email");
                isValid = false;
            } else if (email.contains("@.") || email.contains(".@") || email.contains(".@.")) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_error)).setText("Please enter a valid email");
                findViewById(R.id.email_red_progress).setVisibility(View.GONE);
                isValid = false;
            } else if (email.length() >= 50) {
                findViewById(R.id.email_error).setVisibility(View.VISIBLE);
                this.emailLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.email_cross_red).setVisibility(View.VISIBLE);
                findViewById(R.id.email_cross_green).setVisibility(View.GONE);
                findViewById(R.id.email_red_progress).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.email_error)).setText("Email should be less than 50 characters");
                isValid = false;
            } else {
                // Only an email that passes every local check is passed on. checkEmailAvailability
                // checks again, sends a request only if the trimmed text changed, and the server
                // reply does not affect this method's result.
                checkEmailAvailability();
            }
            if (gender.equals(""))
            {
                ((TextView) findViewById(R.id.gender_error)).setText("Please select gender");
                findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                isValid = false;
            }
            else
            {
                findViewById(R.id.gender_error).setVisibility(View.GONE);
            }
            // First-name checks run in order and stop at the first failure: empty, under 2
            // characters, over 25, blocked words, special characters, digits, more than one
            // hyphen, and emoji. The green icon shows only when all of them pass.
            if (!firstNameLayout.getEditText().getText().toString().equals("")) {
                if (this.firstNameLayout.getEditText().getText().toString().length() < 2) {
                    findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                    this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                    findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                    findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.first_name_error)).setText("First Name is too short");
                    isValid = false;
                } else if (this.firstNameLayout.getEditText().getText().toString().length() > 25) {
                    findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                    this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                    findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                    findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.first_name_error)).setText("Aww! Your First Name can contain maximum 25 characters");
                    isValid = false;
                } else if (!firstNameLayout.getEditText().getText().toString().contains("sex")
                        && !firstNameLayout.getEditText().getText().toString().contains("sperm")
                        && !firstNameLayout.getEditText().getText().toString().contains("suck")
                        && !firstNameLayout.getEditText().getText().toString().contains("dick")
                        && !firstNameLayout.getEditText().getText().toString().contains("organizer")
                        && !firstNameLayout.getEditText().getText().toString().contains("escort")
                        && !firstNameLayout.getEditText().getText().toString().contains("fuck")
                        && !firstNameLayout.getEditText().getText().toString().contains("pussy")
                        && !firstNameLayout.getEditText().getText().toString().contains("bitch")
                        && !firstNameLayout.getEditText().getText().toString().contains("cock")
                        && !firstNameLayout.getEditText().getText().toString().contains("vagina")
                        && !firstNameLayout.getEditText().getText().toString().contains("fcuk")) {
                    if (containsSpecialChars(this.firstNameLayout.getEditText().getText().toString())) {
                        findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                        findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                        findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.first_name_error)).setText("Special characters not allowed");
                        isValid = false;
                    } else if (containsDigits(this.firstNameLayout.getEditText().getText().toString())) {
                        findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                        findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                        findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.first_name_error)).setText("First Name cannot contain digits");
                        isValid = false;
                    } else if (this.firstNameLayout.getEditText().getText().toString().split("-", -1).length > 2) {
                        findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                        findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                        findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.first_name_error)).setText("First name should not contain more than one hyphen(-)");
                        isValid = false;
                    } else if (!EmojiChecker.containsEmoji(this.firstNameLayout.getEditText().getText().toString())) {
                        findViewById(R.id.first_name_error).setVisibility(View.GONE);
                        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box));
                        findViewById(R.id.first_name_cross_green).setVisibility(View.VISIBLE);
                        findViewById(R.id.first_name_cross_red).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                        this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                        findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                        findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.first_name_error)).setText("First name can not contain Emojis.");
                        isValid = false;
                    }
                } else {
                    findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                    this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                    findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                    findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.first_name_error)).setText("First Name unacceptable as it is against site policy. Please enter correct name.");
                    isValid = false;
                }
            } else {
                findViewById(R.id.first_name_error).setVisibility(View.VISIBLE);
                this.firstNameLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.first_name_cross_green).setVisibility(View.GONE);
                findViewById(R.id.first_name_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.first_name_error)).setText("First Name is mandatory");
                isValid = false;
            }

            // The password must be 4 to 15 characters long and contain no space. It is not
            // trimmed, so a leading or trailing space fails this check.
            if (!this.passwordLayout.getEditText().getText().toString().equals("")) {
                if (!this.passwordLayout.getEditText().getText().toString().equals("")
                    && this.passwordLayout.getEditText().getText().toString().length() >= 4
                    && this.passwordLayout.getEditText().getText().toString().length() <= 15
                    && !this.passwordLayout.getEditText().getText().toString().contains(" ")) {
                    findViewById(R.id.password_error).setVisibility(View.GONE);
                    this.passwordLayout.setBackground(getDrawable(R.drawable.text_box));

                } else {
                    findViewById(R.id.password_error).setVisibility(View.VISIBLE);
                    this.passwordLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                    ((TextView) findViewById(R.id.password_error)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                    isValid = false;
                }
            } else {
                findViewById(R.id.password_error).setVisibility(View.VISIBLE);
                this.passwordLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                ((TextView) findViewById(R.id.password_error)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                isValid = false;
            }


            // Only emptiness is checked; the date format and range are not checked here.
            if (!this.dobLayout.getEditText().getText().toString().equals("")) {
                this.dobLayout.setBackground(getDrawable(R.drawable.text_box));
                findViewById(R.id.dob_cross_green).setVisibility(View.VISIBLE);
                findViewById(R.id.dob_cross_red).setVisibility(View.GONE);
            } else {
                findViewById(R.id.dob_error).setVisibility(View.VISIBLE);
                this.dobLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.dob_cross_green).setVisibility(View.GONE);
                findViewById(R.id.dob_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.dob_error)).setText("Date of Birth is mandatory");
                isValid = false;
            }


            // A valid number also triggers a "checkMobile" server lookup, with the dialling code
            // passed without "+". That reply does not affect this method's result.
            if (!isValidMobile()) {
                findViewById(R.id.mobile_error).setVisibility(View.VISIBLE);
                this.mobileLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.mobile_cross_green).setVisibility(View.GONE);
                findViewById(R.id.mobile_cross_red).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.mobile_error)).setText("Mobile number is invalid");
                findViewById(R.id.mobile_green_progress).setVisibility(View.GONE);
                isValid = false;
            } else {
                findViewById(R.id.mobile_error).setVisibility(View.GONE);
                this.mobileLayout.setBackground(getDrawable(R.drawable.text_box));
                findViewById(R.id.mobile_cross_green).setVisibility(View.VISIBLE);
                findViewById(R.id.mobile_cross_red).setVisibility(View.GONE);
                findViewById(R.id.mobile_green_progress).setVisibility(View.GONE);
                sendMobileCheck(this.mobileLayout.getEditText().getText().toString(), this.countryCode.replace("+", "").trim());
            }

            // These country errors do not return early. The city check below still runs and,
            // outside India, may replace this error text with "Please select your location".
            if (this.countryName.equalsIgnoreCase("unknown")) {
                ((TextView) findViewById(R.id.city_error)).setText("Could not fetch your country.");
                findViewById(R.id.select_city_check).setVisibility(View.GONE);
                findViewById(R.id.city_error).setVisibility(View.VISIBLE);
                findViewById(R.id.select_city_cross).setVisibility(View.VISIBLE);
                this.cityLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                isValid = false;
            } else if (this.countryName.equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.city_error)).setText("Please select a country");
                findViewById(R.id.select_city_check).setVisibility(View.GONE);
                findViewById(R.id.city_error).setVisibility(View.VISIBLE);
                findViewById(R.id.select_city_cross).setVisibility(View.VISIBLE);
                this.cityLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                isValid = false;
            }
            // India needs both a picked city id and non-empty city text. When both are present,
            // the method returns isValid, which also carries any earlier field failure.
            if (this.countryName.trim().equalsIgnoreCase("india")) {
                if (!this.selectedCityId.equals("") && !this.cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                    findViewById(R.id.city_error).setVisibility(View.GONE);
                    this.cityLayout.setBackground(getDrawable(R.drawable.text_box));
                    findViewById(R.id.select_city_check).setVisibility(View.VISIBLE);
                    findViewById(R.id.select_city_cross).setVisibility(View.GONE);
                    return isValid;
                }
                findViewById(R.id.city_error).setVisibility(View.VISIBLE);
                this.cityLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.select_city_check).setVisibility(View.GONE);
                findViewById(R.id.select_city_cross).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.city_error)).setText("Please enter a valid city");
                // On a failed city check, cityName is cleared here, and below the city field is
                // cleared too, so a new city or location must be chosen.
                this.cityName = "";
            } else {
                // Outside India, both coordinates must be non-empty, whatever the city text holds.
                if (!this.latitude.equalsIgnoreCase("") && !this.longitude.equalsIgnoreCase("")) {
                    findViewById(R.id.city_error).setVisibility(View.GONE);
                    this.cityLayout.setBackground(getDrawable(R.drawable.text_box));
                    findViewById(R.id.select_city_check).setVisibility(View.VISIBLE);
                    findViewById(R.id.select_city_cross).setVisibility(View.GONE);
                    return isValid;
                }
                findViewById(R.id.city_error).setVisibility(View.VISIBLE);
                this.cityLayout.setBackground(getDrawable(R.drawable.text_box_on_error));
                findViewById(R.id.select_city_check).setVisibility(View.GONE);
                findViewById(R.id.select_city_cross).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.city_error)).setText("Please select your location");
                this.cityName = "";
            }
            this.cityLayout.getEditText().setText("");
        } catch (Exception unused) {
        }
        // Reached when the city or location check fails or any step throws, so both cases count as
        // invalid.
        return false;
    }

    public final void submitSignup() {
        try {
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The dialog cannot be cancelled by back or by tapping outside it, so it stays up
            // until something dismisses it.
            this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject jSONObject = new JSONObject();
            // Payload fields come from several sources: install source, network state, "MyPref"
            // values, device details and the form's fields and stored values.
            jSONObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            String str = "Off";
            // "vpn" stays "Off" below API 23 and whenever the lookup throws; it becomes "On" only
            // when the active network reports transport type 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                    if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                        str = "On";
                    }
                } catch (Exception unused) {
                }
            }
            jSONObject.put("vpn", str);
            // unique_dev_id and dev_id both carry the stored fcm_inst_id, or "" when none is
            // saved.
            jSONObject.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            jSONObject.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            jSONObject.put("osinfo", getDeviceInfo());
            jSONObject.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            // Put again further down with "0" as the default. JSONObject.put replaces the earlier
            // value, so with no saved ref_id the request sends "0", not "".
            jSONObject.put("ref_id", this.prefs.getString("ref_id", ""));
            jSONObject.put("iam", this.gender);
            jSONObject.put("uname", this.firstNameLayout.getEditText().getText().toString().trim());
            jSONObject.put("email", this.emailLayout.getEditText().getText().toString().toLowerCase());
            jSONObject.put("month", this.month);
            jSONObject.put("day", this.day);
            jSONObject.put("signup_abtest", "old");

            // Rooted if RootBeer says so or one of the known root apps is installed
            boolean z = true;

            String[] packages = {
                    "com.noshfou.android.su",
                    "com.thirdparty.superuser",
                    "eu.chainfire.supersu",
                    "com.koushikdutta.superuser",
                    "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine",
                    "com.topjohnwu.magisk"
            };
            // The package list is checked only when RootBeer reports the device as not rooted.
            // getPackageInfo throws NameNotFoundException for an absent package, so the first
            // installed one sets the flag and ends the loop.
            if (!new RootBeer(this).isRooted()) {
                z = false;
                for (String packageName : packages) {
                    try {
                        getPackageManager().getPackageInfo(packageName, 0);
                        z = true;
                        break;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }

            jSONObject.put("root", z);

            jSONObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            jSONObject.put("year", this.year);
            jSONObject.put("country", this.countryName);
            jSONObject.put("screen", "b");
            // Outside India, the coordinates and region are sent with the city text, which
            // validateForm has already shortened. In India, the picked city id is sent when
            // present, and the typed city text otherwise.
            if (!this.countryName.trim().equalsIgnoreCase("india")) {
                jSONObject.put("latitude", this.latitude);
                jSONObject.put("longitude", this.longitude);
                jSONObject.put("region", this.region);
                jSONObject.put("city", this.cityName.trim());
            } else if (this.selectedCityId == null || this.selectedCityId.equals("")) {
                jSONObject.put("city", this.cityName.trim());
            } else {
                jSONObject.put("city", this.selectedCityId);
            }
            // Taken from the displayed code rather than the countryCode field, with "+" removed,
            // matching the form sent by sendMobileCheck.
            jSONObject.put("country_code", this.countryCodeView.getText().toString().replace("+", "").trim());
            jSONObject.put("mobile", this.mobileLayout.getEditText().getText().toString());
            jSONObject.put("ipaddress", this.ipAddress);
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            jSONObject.put("ref_id", this.prefs.getString("ref_id", "0"));
            jSONObject.put("ad_id", this.adId);
            try {
                // versionName was already put earlier in this method; putting it again here
                // replaces it with the same value.
                jSONObject.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException unused2) {
            }
            jSONObject.put("ipcity", this.cityName);
            jSONObject.put("device", "app");
            jSONObject.put("type", "normal");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap hashMap = new HashMap();
            hashMap.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
            // The password is not inside the encoded "data" entry; it is URL-encoded as UTF-8 and
            // sent as its own "pass" entry.
            hashMap.put("data", new PayloadEncoder(this, 10).encode(jSONObject, currentTimeMillis));
            hashMap.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            hashMap.put("google_pixel", "");
            hashMap.put("pass", URLEncoder.encode(this.passwordLayout.getEditText().getText().toString(), "UTF-8"));
            hashMap.put("device", "app");
            hashMap.put("timestamp", Long.toString(currentTimeMillis));
            try {
                ((NotificationManager) getSystemService("notification")).cancelAll();
            } catch (Exception unused3) {
            }
            ((TalvoMexApplication) getApplication()).submitRequest(new ApiRequest(new ApiCallback(this, 5), new ApiCallback(this, 6), hashMap, 0), this);
        } catch (Exception unused4) {
        }
    }

    /**
     * The dialling code is read from countryCode. "+44" parses to 44. If countryCode holds a whole
     * entry such as "Italy - +39", the first parse fails and the part after " - " is used instead.
     */
    public final boolean isValidMobile() {
        try {
            int i;
            try {
                i = Integer.parseInt(this.countryCode.replace("+", ""));
            } catch (NumberFormatException unused) {
                i = Integer.parseInt(this.countryCode.split(" - ")[1].trim().replace("+", ""));
            }
            if (this.mobileLayout.getEditText().getText().toString().length() == 0) {
                return false;
            }
            // parseLong drops leading zeros and throws on any non-digit, which the outer catch
            // turns into false.
            long parseLong = Long.parseLong(this.mobileLayout.getEditText().getText().toString());
            PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setCountryCode(i);
            phoneNumber.setNationalNumber(parseLong);
            // Checked with libphonenumber against the dialling code as a country code. For
            // example, 91 with "9876543210" passes through the fallback below when the validator
            // rejects it, while any other code must pass the validator.
            if (instance.isValidNumber(phoneNumber)) {
                return true;
            }
            // Ten digit Indian numbers are accepted even when the validator rejects them
            if (i != 91 || this.mobileLayout.getEditText().getText().toString().length() != 10) {
                return false;
            }
            return true;
        } catch (Exception unused2) {
            return false;
        }
    }

    /**
     * str is the raw mobile text and str2 the code without "+". Replies go to ApiCallback
     * instances 3 and 4, and any exception while building the request is dropped.
     */
    public final void sendMobileCheck(String str, String str2) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mobile", str);
            jSONObject.put("country_code", str2);
            jSONObject.put("type", "checkMobile");
            HashMap hashMap = new HashMap();
            hashMap.put("version_code", Integer.toString(((TalvoMexApplication) getApplicationContext()).getAppVersionCode()));
            hashMap.put("data", new PayloadEncoder(this, 10).encode(jSONObject, currentTimeMillis));
            hashMap.put("device", "app");
            hashMap.put("timestamp", Long.toString(currentTimeMillis));
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            ApiRequest apiRequest = new ApiRequest(new ApiCallback(this, 3), new ApiCallback(this, 4), hashMap, 0);
            talvoMexApplication.submitRequest(apiRequest, this);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with code 2345 either carries "use_gps" or a picked city. "use_gps" reuses the
        // get_current_location click path, which has a listener only when the country is India.
        if (requestCode == 2345) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (intent.hasExtra("use_gps")) {
                        findViewById(R.id.get_current_location).performClick();
                        return;
                    }
                    // A picked city sets both name and id and clears the coordinates, so an
                    // earlier location fix is not sent with a list-picked city. Focus then moves
                    // to the first-name field.
                    this.cityName = intent.getExtras().getString("city");
                    this.selectedCityId = intent.getExtras().getString("city_id");
                    this.latitude = "";
                    this.longitude = "";
                    this.cityLayout.getEditText().setText(this.cityName);
                    findViewById(R.id.select_city_check).setVisibility(View.VISIBLE);
                    findViewById(R.id.city_error).setVisibility(View.GONE);
                    findViewById(R.id.select_city_cross).setVisibility(View.GONE);
                    findViewById(R.id.select_city_check).setVisibility(View.VISIBLE);
                    this.cityLayout.setBackground(getDrawable(R.drawable.text_box));
                    this.firstNameLayout.getEditText().requestFocus();
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                // Code 10000 carries a country entry in "which". Its code part after " - " becomes
                // countryCode and the displayed code, and the padding is then recomputed.
                if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
                    String string = intent.getExtras().getString("which");
                    this.countryCode = string.split(" - ")[1].trim();
                    this.countryCodeView.setText(string.split(" - ")[1].trim());
                    updatePhonePadding();
                } else if (requestCode == 321 && resultCode == Activity.RESULT_OK && this.locationHelper.isLocationEnabled()) {
                    fetchLocation();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step1");
        super.onResume();
    }
}
