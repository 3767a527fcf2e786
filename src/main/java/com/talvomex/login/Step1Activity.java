/*
 * Runs the first signup screen: it collects name, email, password, date of birth, gender and
 * location, checks them, and sends a signed signup request. onCreate links views to numbered
 * handler objects, starts a background request and a city-sync request, works out the country from
 * the network country ISO code, and refills the form from values saved in preferences.
 * validateInputs and checkEmail mark each field with borders, ticks and messages; checkEmail also
 * asks the server about an email only when its text has changed. submitSignup reads the shared
 * fields (country, city, cityId, latitude, longitude, gender, monthName, dayText, yearText)
 * together with device, verification and root data. The location path runs
 * checkLocationPermission, then the permission callback or onActivityResult, and then
 * fetchLocation.
 */
package com.talvomex.login;

import androidx.core.app.ActivityCompat;

import com.talvomex.utils.AppComponentBuilder;

import androidx.core.content.ContextCompat;

import prefs.PrefsProvider;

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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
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

import dialogs.ImagePickerDialog;
import com.google.android.material.textfield.TextInputLayout;
import r3.LocationHelper;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.EmojiChecker;
import display.StatusBarHelper;
import com.scottyab.rootbeer.RootBeer;

import signing.RequestSigner;
import app.insets.MarginInsetsListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import location.FetchLocationHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import listeners.TextChangeHandler;
import b3.CitySyncErrorListener;
import app.keys.CallbackDispatcher;

import handlers.ClickHandler;
import handlers.FocusChangeHandler;
import handlers.ResponseHandler;
import handlers.EditorActionHandler;
import app.login.ApiRequest;


import r3.VisitStore;





/**
 * Implements the permission-result callback so the request made in checkLocationPermission with
 * code 12345 comes back to onRequestPermissionsResult in this class.
 */
public class Step1Activity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int DEFAULT_MODE;
    /**
     * The four-digit birth year as text, for example "1990" for year 1990. It is set when a saved
     * date of birth is restored and is sent as "year" by submitSignup.
     */
    public String yearText;
    public TextInputLayout firstNameLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout dobLayout;
    public TextInputLayout cityLayout;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor editor;
    public String adId;
    /**
     * month is zero-based (0 to 11), as returned by Date.getMonth. That matches Calendar.MONTH, so
     * the values are passed to calendar without change.
     */
    public int year, month, day;
    /**
     * English month name that matches month, sent as "month" in the signup payload.
     */
    public String monthName;
    /**
     * Day of month padded to two digits, for example 5 becomes "05". Sent as "day".
     */
    public String dayText;
    public Calendar calendar;
    public long startTime, endTime;
    /**
     * Cleared in onCreate and sent as "ipaddress" in submitSignup.
     */
    public String ipAddress = "";
    /**
     * Location text. validateInputs reloads it from the city field and, outside India, drops its
     * last comma-separated part before submitSignup sends it.
     */
    public String city;
    /**
     * Country name taken from the CountryCodes resource. It is "India" when the network gives no
     * ISO code. Case-insensitive checks against "india" switch between the city-picker flow and
     * the coordinates flow.
     */
    public String country;
    public boolean enabled = true;
    /**
     * Server id of the chosen city. It is non-empty only after the city picker returns one or a
     * saved city is found in VisitStore. For India, validation needs it to be non-empty.
     */
    public String cityId = "";
    /**
     * Gender selection, sent as "iam". An empty string means nothing is selected, and
     * validateInputs then fails.
     */
    public String gender = "";
    public boolean flagL = false;
    public LocationHelper locationHelper;
    /**
     * The last email text checkEmail handled. When checkEmail sees the same trimmed text again it
     * does nothing, so one address is never checked twice in a row.
     */
    public String lastEmail = "";

    /**
     * Coordinates and region, used only outside India. Validation there needs both latitude and
     * longitude to be non-empty. Picking a city from the list clears them.
     */
    public String latitude = "", longitude = "", region = "";
    /**
     * Set to true only when a saved date of birth gives an age of 18 to 70.
     */
    public boolean hasDob;
    public String fieldA, fieldB;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Sets up the screen. The order of steps matters: vector support is enabled before the layout
     * is inflated, country must be known before the India-specific views are chosen, and the field
     * states are reset before saved values are restored. Each optional step (dialog, city sync,
     * country lookup, date parsing) catches its own exceptions so the screen still opens.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait on every API level except 26; on that level the orientation
        // is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        n_2 appCompatDefaults = androidx.appcompat.app.p_2.a;
        // Enables loading vector drawables from resources. It has to run before setContentView
        // inflates the layout.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.step1_signup);

        // Each ClickHandler gets this activity and an index. The index is the only thing that
        // tells these listeners apart, so the numbers must stay the same when listeners are moved.
        findViewById(R.id.cross_container).setOnClickListener(new ClickHandler(this, 0));
        findViewById(R.id.login_container).setOnClickListener(new ClickHandler(this, 1));
        findViewById(R.id.signup_container).setOnClickListener(new ClickHandler(this, 2));

        try {
            // Shows an ImagePickerDialog built with code 200 and a MarginInsetsListener built with
            // 8. An exception while building or showing it is ignored, so the rest of setup still
            // runs.
            ImagePickerDialog startupCheck = new ImagePickerDialog(this, 200);
            startupCheck.listener = new MarginInsetsListener(8);
            startupCheck.show();
        } catch (Exception e) {
        }


        findViewById(R.id.use_facebook).setOnClickListener(new ClickHandler(this, 3));
        // Uses the ApiRequest from the network package, not the imported app.login.ApiRequest. It
        // starts at once with request code 4, and its result goes to ResponseHandler index 0.
        new network.ApiRequest(this, new ResponseHandler(this, 0), 4, false).execute();

        String manufacturerInfo = Build.MANUFACTURER;

        // The manufacturer name is compared case-insensitively. The first branch applies from API
        // 26 up and the second only at API 29. In both, the decor view is excluded from autofill.
        if (manufacturerInfo.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        if (manufacturerInfo.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }

        ((TextView) findViewById(R.id.acceptTosPp)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.acceptTosPp)).setLinkTextColor(Color.parseColor("#a8aaa9"));

        // Network country ISO code, upper-cased so it matches the CountryCodes entries, for
        // example "in" becomes "IN".
        String countryCode = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        countryCode = countryCode.toUpperCase();

        String nameText = "";
        // If the ISO code is empty the country lookup is skipped and the else branch sets the
        // country to "India".
        if (countryCode != null && !countryCode.equals("")) {
            try {
                // Each entry has the form CODE_rest. The part before "_" is compared with the ISO
                // code, and for the first match the part after "_" replaces countryCode.
                String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
                for (String g : rl) {
                    String[] g1 = g.split("_");
                    if (g1[0].equalsIgnoreCase(countryCode)) {
                        countryCode = g.split("_")[1];
                        break;
                    }
                }

                // Only the text before the first "-" is kept, trimmed, as the country name. For
                // example, a hypothetical matched value "Alpha - 12" gives "Alpha". If no entry
                // matches, the ISO code itself (for example "AB") becomes the country.
                String[] g = countryCode.split("-");
                country = g[0].trim();
            } catch (Exception e) {

            }
        } else {
            country = "India";
        }

        try {
            // Builds the city-sync request: it sends the last stored city id and the number of
            // cached cities, signed with the current time. The success callback gets the same
            // VisitStore, and the request goes to the application under the tag "CitySync". Any
            // Throwable, including a failed cast of cities, is ignored.
            VisitStore db = new VisitStore(this, 14);
            JSONObject obj = new JSONObject();
            obj.put("last_city_id", db.getLastCityId());
            JSONArray arr = (JSONArray) db.cities;
            obj.put("city_total_count", arr.length());
            long currentTimeMillis = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(obj, currentTimeMillis);
            ApiRequest citySyncRequest = new ApiRequest(new CallbackDispatcher(10, this, db), new CitySyncErrorListener(24), params, 29, false, false);
            ((TalvoMexApplication) this.getApplication()).submitRequest(citySyncRequest, "CitySync");
        } catch (Throwable ignored) {
        }

        ipAddress = "";
        // Turns off "can_show_notifs" in the MyPref preferences each time this screen is created.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        calendar = Calendar.getInstance();
        firstNameLayout = findViewById(R.id.step1_name_layout);
        passwordLayout = findViewById(R.id.step1_password_layout);
        emailLayout = findViewById(R.id.step1_email_layout);
        dobLayout = findViewById(R.id.step1_dob_layout);
        // The date-of-birth field stays enabled but cannot take focus, so a tap goes to its click
        // listener (index 6) instead of opening the keyboard.
        dobLayout.getEditText().setEnabled(true);
        dobLayout.getEditText().setFocusable(false);

        findViewById(R.id.step1_man_icon).setOnClickListener(new ClickHandler(this, 4));

        findViewById(R.id.step1_woman_icon).setOnClickListener(new ClickHandler(this, 5));

        dobLayout.getEditText().setOnClickListener(new ClickHandler(this, 6));

        //city mapping
        cityLayout = findViewById(R.id.step1_city_layout);
        // The city field uses the same pattern: not focusable but clickable, so taps reach the
        // listeners attached further down.
        cityLayout.setClickable(true);
        cityLayout.getEditText().setFocusable(false);
        cityLayout.getEditText().setClickable(true);

        // City messages, ticks and the valid mark start hidden. They are shown again only by
        // validation or when a city is set.
        findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
        findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
        findViewById(R.id.location_valid).setVisibility(View.GONE);

        // For India the GPS fetch container (listener index 7) and the city picker are shown.
        // Other countries get the alternate fetch container, and the picker is hidden.
        if (country.equalsIgnoreCase("india")) {
            findViewById(R.id.location_fetch_container).setVisibility(View.VISIBLE);
            findViewById(R.id.location_fetch_container_ninetydegrees).setVisibility(View.GONE);
            findViewById(R.id.select_city_container).setVisibility(View.VISIBLE);
            findViewById(R.id.location_fetch_container).setOnClickListener(new ClickHandler(this, 7));

        } else {

            findViewById(R.id.location_fetch_container).setVisibility(View.GONE);
            findViewById(R.id.location_fetch_container_ninetydegrees).setVisibility(View.VISIBLE);
            findViewById(R.id.select_city_container).setVisibility(View.GONE);


        }


        findViewById(R.id.loginTextView).setOnClickListener(new ClickHandler(this, 10));


        //listeners
        firstNameLayout.getEditText().setOnEditorActionListener(new EditorActionHandler(this, 0));

        passwordLayout.getEditText().setOnEditorActionListener(new EditorActionHandler(this, 1));

        // These city listeners (indices 16 to 19) are attached for every country. For India the
        // fetch container keeps the index-7 listener set above.
        cityLayout.getEditText().setFocusable(false);
        cityLayout.setClickable(true);
        cityLayout.getEditText().setClickable(true);
        findViewById(R.id.select_city_container).setOnClickListener(new ClickHandler(this, 16));

        findViewById(R.id.location_fetch_container_ninetydegrees).setOnClickListener(new ClickHandler(this, 17));

        cityLayout.getEditText().setOnClickListener(new ClickHandler(this, 18));

        cityLayout.setOnClickListener(new ClickHandler(this, 19));

        // Focus listeners with indices 2, 0 and 1, and a text-change listener with index 27 on the
        // email field.
        firstNameLayout.getEditText().setOnFocusChangeListener(new FocusChangeHandler(this, 2));

        passwordLayout.getEditText().setOnFocusChangeListener(new FocusChangeHandler(this, 0));

        emailLayout.getEditText().setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        emailLayout.getEditText().addTextChangedListener(new TextChangeHandler(this, 27));

        // reset all field states
        findViewById(R.id.firstname_mand).setVisibility(View.GONE);
        // Resets every field to the neutral state: grey borders with messages and ticks hidden.
        // The restore step below can then turn single fields green.
        findViewById(R.id.password_hint1).setVisibility(View.GONE);
        findViewById(R.id.email_mand).setVisibility(View.GONE);
        findViewById(R.id.step1_dob_mand).setVisibility(View.GONE);
        emailLayout.setBackground(getDrawable(R.drawable.et_border_grey));
        findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
        findViewById(R.id.step1_email_tick).setVisibility(View.GONE);
        passwordLayout.setBackground(getDrawable(R.drawable.et_border_grey));
        firstNameLayout.setBackground(getDrawable(R.drawable.et_border_grey));
        findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
        findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.GONE);
        dobLayout.setBackground(getDrawable(R.drawable.et_border_grey));
        findViewById(R.id.step1_dobmand_tick).setVisibility(View.GONE);
        findViewById(R.id.step1_dob_tick).setVisibility(View.GONE);

        // restore values saved from an earlier signup attempt
        SharedPreferences pref = PrefsProvider.getPrefs(this);
        // Values kept from an earlier signup attempt. A missing key reads as "", and "" means
        // nothing is restored for that field.
        String pendingEmail = pref.getString("pending_email", "");
        String pendingName = pref.getString("pending_name", "");
        String pendingDob = pref.getString("pending_dob", "");
        String pendingCity = pref.getString("pending_city", "");
        String pendingGender = pref.getString("pending_gender", "");
        if (!pendingEmail.equals("")) {
            emailLayout.getEditText().setText(pendingEmail);
        }
        // Restores gender by simulating a tap on the icon, so the same handler (index 4 or 5) sets
        // the selection as a real tap would. Any value other than "male" or "female" leaves gender
        // unset.
        if (pendingGender.equals("male")) {
            findViewById(R.id.step1_man_icon).performClick();
        } else if (pendingGender.equals("female")) {
            findViewById(R.id.step1_woman_icon).performClick();
        }
        if (!pendingDob.equals("")) {
            try {
                // The saved date must be in yyyy-MM-dd form. If parsing fails, the exception is
                // caught below and the field stays empty.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pendingDob);
                // age in whole years, counted in 365-day years
                long age = (new Date(System.currentTimeMillis()).getTime() - date.getTime()) / 1000L / 60L / 60L / 24L
                        / 365L;
                // Age is the number of whole days divided by 365, ignoring leap days. For example,
                // 6,600 days gives 18. Only ages 18 to 70 inclusive restore the date.
                if (age >= 18L && age <= 70L) {
                    hasDob = true;
                    findViewById(2131362880).setVisibility(View.VISIBLE);
                    // Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based
                    // and getDate is the day of the month.
                    year = date.getYear() + 1900;
                    month = date.getMonth();
                    day = date.getDate();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    // Turns the zero-based month into its English name, for example 2 becomes
                    // "March".
                    switch (month) {
                        case 0:
                            monthName = "January";
                            break;
                        case 1:
                            monthName = "February";
                            break;
                        case 2:
                            monthName = "March";
                            break;
                        case 3:
                            monthName = "April";
                            break;
                        case 4:
                            monthName = "May";
                            break;
                        case 5:
                            monthName = "June";
                            break;
                        case 6:
                            monthName = "July";
                            break;
                        case 7:
                            monthName = "August";
                            break;
                        case 8:
                            monthName = "September";
                            break;
                        case 9:
                            monthName = "October";
                            break;
                        case 10:
                            monthName = "November";
                            break;
                        case 11:
                            monthName = "December";
                            break;
                        default:
                            break;
                    }
                    // Pads single-digit days with a leading zero so the text and the "day" field
                    // always have two digits.
                    if (day < 10) {
                        dayText = "0" + day;
                    } else {
                        dayText = String.valueOf(day);
                    }
                    // Display form is "MonthName DD, YYYY". For example, month 2 and day 5 show
                    // "March 05, " followed by the year.
                    dobLayout.getEditText().setText(monthName + " " + dayText + ", " + year);
                    yearText = String.valueOf(year);
                    findViewById(R.id.step1_dob_mand).setVisibility(View.GONE);
                    dobLayout.setBackground(getDrawable(R.drawable.et_border_green));
                    findViewById(R.id.step1_dobmand_tick).setVisibility(View.VISIBLE);
                    findViewById(R.id.step1_dob_tick).setVisibility(View.GONE);
                    findViewById(2131361920).setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
        // A saved city is restored only for India, and only if VisitStore can find its id. If the
        // lookup fails or finds nothing, the id stays "" and the field stays empty.
        if (country.trim().equalsIgnoreCase("india") && !pendingCity.equals("")) {
            String pendingCityId = "";
            try {
                pendingCityId = new VisitStore(this, 14).findCityId(pendingCity);
            } catch (Exception ignored) {
            }
            if (!pendingCityId.equals("")) {
                cityId = pendingCityId;
                city = pendingCity;
                // Coordinates are cleared because a city chosen by id does not use the coordinate
                // flow.
                latitude = "";
                longitude = "";
                cityLayout.getEditText().setText(city);
                findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
                findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
                findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.et_border_green));
                // Moves focus to the name field. If a saved name is also restored, focus moves on
                // again to the password below.
                firstNameLayout.getEditText().requestFocus();
            }
        }
        if (!pendingName.equals("")) {
            TextView nameField = firstNameLayout.getEditText();
            try {
                // Capitalises the saved name, for example "aLIce" becomes "Alice". A one-letter
                // name works as well because substring(1) returns "".
                nameText = pendingName.substring(0, 1).toUpperCase() + pendingName.substring(1).toLowerCase();
            } catch (Exception e) {
                try {
                    nameText = pendingName.substring(0, 1).toUpperCase();
                } catch (Exception e2) {
                }
            }
            nameField.setText(nameText);
            passwordLayout.getEditText().requestFocus();
        }

    }

    /**
     * Copies selected claims from a JSON response into the payload keys sub, name, email, phone,
     * gender, dob and city. "sub" is always written, as "" when it is missing. The name is
     * given_name, a space, then family_name, so a missing family name leaves a trailing space.
     * city is the locality inside address, or "" when address is not an object. If the JSON cannot
     * be parsed, the returned object is empty.
     */
    public static JSONObject parseClaims(String response) {
        JSONObject tcData = new JSONObject();
        try {
            JSONObject claims = new JSONObject(response);
            tcData.put("sub", claims.optString("sub"));
            if (claims.has("given_name")) {
                tcData.put("name", claims.getString("given_name") + " " + claims.optString("family_name"));
            }
            if (claims.has("email")) {
                tcData.put("email", claims.getString("email"));
            }
            if (claims.has("phone_number")) {
                tcData.put("phone", claims.getString("phone_number"));
            }
            if (claims.has("gender")) {
                tcData.put("gender", claims.getString("gender"));
            }
            if (claims.has("birthdate")) {
                tcData.put("dob", claims.getString("birthdate"));
            }
            if (claims.has("address")) {
                tcData.put("city", claims.optJSONObject("address") != null
                        ? claims.optJSONObject("address").optString("locality") : "");
            }
        } catch (Exception ignored) {
        }
        return tcData;
    }

    /**
     * Checks every field with no early return, so all error messages show at once. Each field's
     * flag is combined only at the end. Any exception makes the method return false.
     */
    public final boolean validateInputs()

    {
        try {
            // Collapses runs of whitespace to one space, trims, and writes the result back. The
            // cursor is then moved to the end because setText resets the selection.
            firstNameLayout.getEditText().setText(firstNameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
            try {
                firstNameLayout.getEditText().setSelection(firstNameLayout.getEditText().getText().toString().length());
            } catch (Exception ignored) {
            }

            city = cityLayout.getEditText().getText().toString();
            // outside India drop the last ", "-separated part of the location text
            if (!country.equalsIgnoreCase("india")) {
                String[] parts = city.split(", ");
                if (parts.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < parts.length - 1; i++) {
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append(parts[i]);
                    }
                    city = sb.toString();
                }

            }
            boolean emailAdd, uname, pass, dob, gen, con_agree;
            if (emailLayout.getEditText().getText().toString().equals("")) {
                findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_mand)).setText("Email is mandatory");
                emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.email_tick).setVisibility(View.GONE);
                emailAdd = false;
            } else {
                String emailString = emailLayout.getEditText().getText().toString();
                // An email passes when it matches the platform email pattern, has no "." next to
                // "@", and is under 50 characters. It then goes to checkEmail, which calls the
                // server only if the text has changed.
                if (Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                    if (!emailString.contains("@.") && !emailString.contains(".@") && !emailString.contains(".@.")) {
                        if (emailString.length() < 50) {
                            checkEmail();
                            emailAdd = true;
                        } else {
                            findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                            findViewById(R.id.email_tick).setVisibility(View.GONE);
                            emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                            findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                            findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.email_mand)).setText("Email should be less than 50 characters");
                            emailAdd = false;
                        }

                    } else {
                        findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                        emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                        findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                        findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.email_mand)).setText("Please enter a valid email");
                        findViewById(R.id.email_tick).setVisibility(View.GONE);
                        emailAdd = false;
                    }

                } else {
                    findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                    emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                    findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                    findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.email_mand)).setText("Please enter a valid email");
                    emailAdd = false;

                }


            }

            //gender
            if (gender.equals("")) {
                ((TextView) findViewById(R.id.gender_mand)).setText("Please select gender");
                findViewById(R.id.gender_mand).setVisibility(View.VISIBLE);
                gen = false;
            } else {
                findViewById(R.id.gender_mand).setVisibility(View.GONE);
                gen = true;
            }

            //uname
            if (firstNameLayout.getEditText().getText().toString().equals("")) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.firstname_mand)).setText("First Name is mandatory");
                uname = false;
            } else if (firstNameLayout.getEditText().getText().toString().length() < 2) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.firstname_mand)).setText("First Name is too short");
                uname = false;
            } else if (firstNameLayout.getEditText().getText().toString().length() > 25) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.firstname_mand)).setText("Aww! Your First Name can contain maximum 25 characters");
                uname = false;
            } else if (
                    firstNameLayout.getEditText().getText().toString().contains("sex") || firstNameLayout.getEditText().getText().toString().contains("sperm")
                            || firstNameLayout.getEditText().getText().toString().contains("suck") || firstNameLayout.getEditText().getText().toString().contains("dick")
                            || firstNameLayout.getEditText().getText().toString().contains("organizer") || firstNameLayout.getEditText().getText().toString().contains("escort")
                            || firstNameLayout.getEditText().getText().toString().contains("fuck") || firstNameLayout.getEditText().getText().toString().contains("pussy")
                            || firstNameLayout.getEditText().getText().toString().contains("bitch") || firstNameLayout.getEditText().getText().toString().contains("cock")
                            || firstNameLayout.getEditText().getText().toString().contains("vagina") || firstNameLayout.getEditText().getText().toString().contains("fcuk")
            ) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.firstname_mand)).setText("First Name unacceptable as it is against site policy. Please enter correct name.");

                uname = false;
            } else if (containsSpecialCharacter(firstNameLayout.getEditText().getText().toString())) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.firstname_mand)).setText("Special characters not allowed");

                uname = false;
            } else if (containsDigit(firstNameLayout.getEditText().getText().toString())) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.firstname_mand)).setText("First Name cannot contain digits");
                uname = false;
            } else if (
                    firstNameLayout.getEditText().getText().toString().split("-", -1).length > 2) {
                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.firstname_mand)).setText("First name should not contain more than one hyphen(-)");
                uname = false;
            } else if (EmojiChecker.containsEmoji(firstNameLayout.getEditText().getText().toString())) {

                findViewById(R.id.firstname_mand).setVisibility(View.VISIBLE);
                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.firstname_mand)).setText("First name can not contain Emojis.");
                uname = false;
            } else {
                findViewById(R.id.firstname_mand).setVisibility(View.GONE);

                firstNameLayout.setBackground(getDrawable(R.drawable.et_border_green));
                findViewById(R.id.step1_first_name_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.step1_first_name_tick_mand).setVisibility(View.GONE);

                uname = true;
            }

            //pass
            if (passwordLayout.getEditText().getText().toString().trim().equals("")) {
                findViewById(R.id.password_hint1).setVisibility(View.VISIBLE);
                passwordLayout.setBackground(getDrawable(R.drawable.et_border_red));
                ((TextView) findViewById(R.id.password_hint1)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                pass = false;
            } else if (passwordLayout.getEditText().getText().toString().length() < 4 || passwordLayout.getEditText().getText().toString().length() > 15 || passwordLayout.getEditText().getText().toString().contains(" ")) {
                findViewById(R.id.password_hint1).setVisibility(View.VISIBLE);
                passwordLayout.setBackground(getDrawable(R.drawable.et_border_red));
                ((TextView) findViewById(R.id.password_hint1)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                pass = false;
            } else {
                findViewById(R.id.password_hint1).setVisibility(View.GONE);
                passwordLayout.setBackground(getDrawable(R.drawable.et_border_green));

                pass = true;
            }


            //dob
            if (dobLayout.getEditText().getText().toString().equals("")) {
                findViewById(R.id.step1_dob_mand).setVisibility(View.VISIBLE);
                dobLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_dobmand_tick).setVisibility(View.GONE);
                findViewById(R.id.step1_dob_tick).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.step1_dob_mand)).setText("Date of Birth is mandatory");
                dob = false;
            } else {
                dobLayout.setBackground(getDrawable(R.drawable.et_border_green));
                findViewById(R.id.step1_dobmand_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.step1_dob_tick).setVisibility(View.GONE);
                dob = true;
            }

            //location

            if (country.equalsIgnoreCase("unknown")) {

                ((TextView) findViewById(R.id.ipcity_mand)).setText("Could not fetch your country.");
                findViewById(R.id.location_valid).setVisibility(View.GONE);
                findViewById(R.id.ipcity_mand).setVisibility(View.VISIBLE);
                findViewById(R.id.ipcity_tick_mand).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.et_border_red));
                dob = false;

            } else if (country.equalsIgnoreCase("")) {
                ((TextView) findViewById(R.id.ipcity_mand)).setText("Please select a country");
                findViewById(R.id.location_valid).setVisibility(View.GONE);
                findViewById(R.id.ipcity_mand).setVisibility(View.VISIBLE);
                findViewById(R.id.ipcity_tick_mand).setVisibility(View.VISIBLE);
                cityLayout.setBackground(getDrawable(R.drawable.et_border_red));
                dob = false;

            }

            if (country.trim().equalsIgnoreCase("india")) {
                // India needs both a city id and city text. If either is missing, the field and
                // city are cleared so a stale value is never accepted.
                if (cityId.equals("") || cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                    findViewById(R.id.ipcity_mand).setVisibility(View.VISIBLE);
                    cityLayout.setBackground(getDrawable(R.drawable.et_border_red));
                    findViewById(R.id.location_valid).setVisibility(View.GONE);
                    findViewById(R.id.ipcity_tick_mand).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.ipcity_mand)).setText("Please enter a valid city");
                    con_agree = false;
                    city = "";
                    cityLayout.getEditText().setText("");

                } else {

                    findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
                    cityLayout.setBackground(getDrawable(R.drawable.et_border_green));
                    findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                    findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
                    con_agree = true;
                }
            } else {
                // Other countries need coordinates instead of an id. Typed text alone never
                // passes.
                if (!latitude.equalsIgnoreCase("") && !longitude.equalsIgnoreCase("")) {

                    findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
                    cityLayout.setBackground(getDrawable(R.drawable.et_border_green));
                    findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                    findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
                    con_agree = true;
                } else {
                    findViewById(R.id.ipcity_mand).setVisibility(View.VISIBLE);
                    cityLayout.setBackground(getDrawable(R.drawable.et_border_red));
                    findViewById(R.id.location_valid).setVisibility(View.GONE);
                    findViewById(R.id.ipcity_tick_mand).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.ipcity_mand)).setText("Please select your location");
                    con_agree = false;
                    city = "";
                    cityLayout.getEditText().setText("");

                }

            }

            return uname && pass && dob && gen && emailAdd && con_agree;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Either fine or coarse location permission is enough. A new LocationHelper is created on
     * every call, and the permission and activity callbacks below use it, so this method must run
     * before them. If location services are off, the popup opens with permission=false and request
     * code 321. If permission is missing, it is requested with code 12345.
     */
    public final void checkLocationPermission() {
        locationHelper = new LocationHelper(Step1Activity.this);

        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            if (locationHelper.isLocationEnabled()) {

                fetchLocation();

            } else {
                startActivityForResult(new Intent(Step1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                overridePendingTransition(0, 0);
            }

        } else {
            locationHelper.report("Permission requested", "permission_error");


            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 12345);


        }
    }

    /**
     * Resets the city field to clickable and not focusable, and attaches click listeners with
     * indices 13 to 15 to the picker container, the text field and the layout. Exceptions are
     * ignored.
     */
    public final void setupCityField() {
        prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
    cityLayout.setClickable(true);
    cityLayout.getEditText().setFocusable(false);
    cityLayout.getEditText().setClickable(true);
    findViewById(R.id.select_city_container).setOnClickListener(new ClickHandler(this, 13));

    cityLayout.getEditText().setOnClickListener(new ClickHandler(this, 14));
    cityLayout.setOnClickListener(new ClickHandler(this, 15));
        } catch (
    Exception ignored){}
}

    /**
     * Shows "Fetching..." in the city field, then asks locationHelper for a location, with
     * FetchLocationHandler index 9 getting the result. locationHelper must already exist; if it
     * does not, the exception is ignored.
     */
    public final void fetchLocation() {
        try {
            cityLayout.getEditText().setText("Fetching...");
            locationHelper.requestLocation(new FetchLocationHandler(this, 9));
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the osinfo text: product, manufacturer, model, " v " and SDK level, then country:,
     * op: and Installer:. The installer part ends with " Package:" and the package name. If the
     * installer is unknown, the word "null" is joined in. If the lookup throws, the installer part
     * is "".
     */
    public final String deviceInfo() {
        String rString;
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = tel.getNetworkCountryIso();
        String networkOperatorName = tel.getNetworkOperatorName();
        String installerPackage = "";
        try {
            installerPackage = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception ignored) {
        }
        rString = Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + networkCountry + " op:" + networkOperatorName + " Installer:" + installerPackage;

        return rString;
    }

    /**
     * Checks each character against ASCII 0 to 9 only, for example "Anna2" returns true. Digits
     * from other scripts are not matched. A null string throws inside the try, which returns
     * false.
     */
    public final boolean containsDigit(String s) {
        try {
            String numbers = "0123456789";


            for (int i = 0; i <= s.length() - 1; i++) {
                if (numbers.contains(Character.toString(s.charAt(i)))) {
                    return true;
                }
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    public final boolean containsSpecialCharacter(String s) {
        try {
            // Space, hyphen and letters from any script are not in this list, so they are not
            // counted as special characters.
            String specialCharacters = "`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?";
            for (int i = 0; i <= s.length() - 1; i++) {
                if (specialCharacters.contains(Character.toString(s.charAt(i)))) {
                    return true;
                }
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    public final void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getCurrentFocus();
        // Checks that a view has focus, because the window token comes from the focused view.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a progress dialog the user cannot cancel, then builds the signup JSON from form
     * fields, device data, location and saved verification data. It signs the JSON and adds the
     * password afterwards. Success goes to ResponseHandler index 1 and failure to index 4. Any
     * exception while building the request is ignored.
     */
    public final void submitSignup() {
        try {
    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
    // to show progress dialog after signup button click
    progressDialog = new ProgressDialog(new ContextThemeWrapper(Step1Activity.this, android.R.style.Theme_Holo_Light_Dialog));
    progressDialog.setMessage("Loading...");
    progressDialog.setTitle("");
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();

    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

    JSONObject obj = new JSONObject();
    obj.put("download_from", new AppComponentBuilder(this).getInstallSource());

    String vpnStatus = "Off";
    try {
        // Reports "On" only when the active network has a VPN transport. Below API 23, or if the
        // lookup throws, the value stays "Off".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            boolean isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            if (isVpn) {
                vpnStatus = "On";
            }
        }
    } catch (Exception ignored) {
    }
    obj.put("vpn", vpnStatus);
    // unique_dev_id and dev_id both take the same saved instance id, "" when it is missing.
    obj.put("unique_dev_id", this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));
    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    String version = pInfo.versionName;
    obj.put("version", version);
    obj.put("osinfo", deviceInfo());
    obj.put("dev_id", this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("fcm_inst_id", ""));
    obj.put("ref_id", prefs.getString("ref_id", ""));
    obj.put("iam", gender);
    obj.put("uname", firstNameLayout.getEditText().getText().toString().trim());
    obj.put("email", emailLayout.getEditText().getText().toString().toLowerCase());
    obj.put("month", monthName);
    obj.put("day", dayText);
    obj.put("signup_abtest", "new");
    // First asks RootBeer. Only when that says the device is not rooted are the listed package
    // names looked up; the first one installed marks the device as rooted.
    boolean rooted = false;
    //Root check begin
    String[] rootPermPkgList = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine",
            "com.topjohnwu.magisk"};
    boolean isRooted = new RootBeer(this).isRooted();

    if (!isRooted) {
        for (String packageToCheck : rootPermPkgList) {
            try {
                getPackageManager().getPackageInfo(packageToCheck, 0);
                rooted = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                rooted = false;
            }

        }
    } else {
        rooted = true;
    }

    obj.put("root", rooted);
    // Manufacturer and model joined with no separator and lower-cased.
    obj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
    obj.put("year", yearText);
    obj.put("country", country);
    obj.put("screen", "old");

    // Other countries send coordinates, region and the trimmed location text. India sends the city
    // id as "city" and falls back to the text only when there is no id.
    if (!country.trim().equalsIgnoreCase("india")) {
        obj.put("latitude", latitude);
        obj.put("longitude", longitude);
        obj.put("region", region);
        obj.put("city", city.trim());
    } else {
        if (cityId != null && !cityId.equals("")) {
            obj.put("city", cityId);
        } else {
            obj.put("city", city.trim());
        }
    }

    SharedPreferences pref = PrefsProvider.getPrefs(Step1Activity.this);

    // mobile_verified is always true. The code, token, country code and number come from the prefs
    // given by PrefsProvider.
    obj.put("mobile_verified", true);
    obj.put("mobile_verified_code", pref.getString("otp", ""));
    obj.put("verify_token", pref.getString("verification_token", ""));
    obj.put("autoread", pref.getBoolean("autoread", false) ? "auto" : "manual");
    obj.put("country_code", pref.getString("country_code", ""));
    obj.put("mobile", pref.getString("mobile", ""));

    //ip
    obj.put("ipaddress", ipAddress);

    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
    // Overwrites the ref_id put earlier. JSONObject.put replaces the value, so a missing ref_id is
    // sent as "0" and not "".
    obj.put("ref_id", prefs.getString("ref_id", "0"));

    obj.put("ad_id", adId);
    try {
        // Reads the version again and replaces the earlier "version" value with the same name. A
        // lookup failure keeps the earlier value.
        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        version = pInfo.versionName;
        obj.put("version", version);
    } catch (PackageManager.NameNotFoundException ignored) {
    }


    // ipcity takes city without trimming, unlike the "city" key above.
    obj.put("ipcity", city);

    obj.put("device", "app");
    obj.put("type", "normal");
//tcData
    if (!pref.getString("tc_response", "").equals("")) {
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
        JSONObject tcObj = parseClaims(pref.getString("tc_response", ""));
        obj.put("tc_data", tcObj);
    }


    long currentTimeMillis = System.currentTimeMillis();
    // The JSON is signed with the current time. The referrer, google_pixel and the URL-encoded
    // password are added to the map after signing, so they are not in the JSON object given to
    // sign.
    HashMap params = new RequestSigner(Step1Activity.this, 7).sign(obj, currentTimeMillis);

    params.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
    params.put("google_pixel", "");

    params.put("pass", URLEncoder.encode(passwordLayout.getEditText().getText().toString(), "UTF-8"));


    // Clears all of this app's notifications before sending; a failure here is ignored.
    try {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    } catch (Exception ignored) {
    }
    ApiRequest request = new ApiRequest(new ResponseHandler(this, 1), new ResponseHandler(this, 4), params, 0);
    ((TalvoMexApplication) this.getApplication()).submitRequest(request, this);
        } catch (
    Exception ignored){}
}

    /**
     * Runs only when the trimmed email differs from lastEmail. It first resets the field to
     * neutral, then shows one error or sends a signed "checkEmail" request (success to
     * ResponseHandler 2, failure to 3). lastEmail is updated whatever the result, so an invalid
     * address is not checked again until its text changes.
     */
    public final void checkEmail() {
        String emailIn = emailLayout.getEditText().getText().toString().trim();
        if (!lastEmail.equals(emailIn)) {
            findViewById(R.id.email_mand).setVisibility(View.GONE);
            findViewById(R.id.email_tick).setVisibility(View.GONE);
            emailLayout.setBackground(getDrawable(R.drawable.et_border_grey));
            findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
            findViewById(R.id.step1_email_tick).setVisibility(View.GONE);

            if (emailIn.equals("")) {
                findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.email_mand)).setText("Email is mandatory");
                emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(emailIn).matches()) {
                    // These rules match validateInputs, so both paths show the same messages for
                    // the same input, except that this path trims the text first.
                    if (emailIn.contains("@.") || emailIn.contains(".@") || emailIn.contains(".@.")) {
                        findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                        emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                        findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                        findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.email_mand)).setText("Please enter a valid email");
                    } else if (emailIn.length() >= 50) {
                        emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                        findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                        findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                        findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.email_mand)).setText("Email should be less than 50 characters");
                    } else {
                        try {

                            long currentTimeMillis = System.currentTimeMillis();
                            JSONObject obj = new JSONObject();
                            obj.put("email", emailIn);
                            obj.put("type", "checkEmail");

                            HashMap params = new RequestSigner(this, 7).sign(obj, currentTimeMillis);

                            ApiRequest request = new ApiRequest(new ResponseHandler(this, 2), new ResponseHandler(this, 3), params, 1);
                            ((TalvoMexApplication) this.getApplication()).submitRequest(request, this);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                    emailLayout.setBackground(getDrawable(R.drawable.et_border_red));
                    findViewById(R.id.step1_email_tick_mand).setVisibility(View.GONE);
                    findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.email_mand)).setText("Please enter a valid email");
                }

            }


            lastEmail = emailIn;
        }

    }

    /**
     * Handles only code 12345. Location is fetched when either permission is granted and location
     * services are on. If services are off, the popup opens with code 321 so onActivityResult can
     * try again. If permission is refused, the popup opens with permission=true and no result is
     * expected.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12345: {
                try {
                    if (grantResults.length > 0
                            && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        boolean val = locationHelper.isLocationEnabled();

                        if (val) {
                            fetchLocation();
                        } else {
                            locationHelper.report("Location disabled", "permission_error");
                            startActivityForResult(new Intent(Step1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                            overridePendingTransition(0, 0);
                        }

                    } else {
                        locationHelper.report("Permission declined", "permission_error");
                        startActivity(new Intent(Step1Activity.this, LocationPermissionDeniedPopup.class).putExtra("permission", true));
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Code 2345 is the city-picker result. A "use_gps" extra replays a tap on the GPS fetch
     * container. Otherwise the returned city and id are stored, coordinates are cleared, and the
     * field is marked valid. Code 321 with RESULT_OK fetches the location if services are now on.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2345) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data.hasExtra("use_gps")) {
                            findViewById(R.id.location_fetch_container).performClick();
                        } else {
                            city = data.getExtras().getString("city");
                            cityId = data.getExtras().getString("city_id");


                            latitude = "";
                            longitude = "";
                            cityLayout.getEditText().setText(city);
                            findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                            findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
                            findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
                            findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
                            cityLayout.setBackground(getDrawable(R.drawable.et_border_green));
                            firstNameLayout.getEditText().requestFocus();
                        }
                    } catch (Exception e) {

                    }
                }

            } else if (requestCode == 321) {
                if (resultCode == Activity.RESULT_OK) {

                    boolean val = locationHelper.isLocationEnabled();

                    if (val) {
                        fetchLocation();
                    }
                }
            }
        } catch (Exception e) {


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

    /**
     * The empty body does not call super, so the back button does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
        // back navigation is disabled on this screen
    }

}
