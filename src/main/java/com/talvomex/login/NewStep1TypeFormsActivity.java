/*
 * Runs a sign-up form that grows inside one scroll view: the name field is in the base layout, and
 * each add...Step method inflates one more question block (gender, birth date, city, mobile,
 * password, relationship status, looking-for), appends it to stepContainer and scrolls down.
 * Clicks, editor actions, delayed UI work and network replies go through listener, runnable and
 * callback objects that are given this activity and an integer selector, and the public fields
 * serve as the shared form state. onCreate reads the intent extras, fires several signed
 * background requests and resolves the country name and dial code from the network country. Picker
 * screens report back through onActivityResult by request code. validateForm checks every field
 * and updates its error labels, and sendToApp builds the signed registration request from the same
 * fields.
 */
package com.talvomex.login;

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
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.q;
import display.StatusBarHelper;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;

import dialogs.ImagePickerDialog;
import b3.CitySyncErrorListener;

import app.keys.CallbackDispatcher;

import app.login.ActivityTextWatcher;
import app.login.ApiRequest;
import app.login.DateSpinnerClickListener;
import app.login.ActionClickListener;
import app.login.ScrollRunnable;
import app.login.Step1EditorActionListener;
import app.login.Step1ClickListener;
import callbacks.Step1Callback;
import app.login.TypeFormsUiRunnable;

import androidx.core.app.ActivityCompat;
import checks.InputChecks;
import androidx.core.content.ContextCompat;
import tasks.ExecutorTask;
import app.callbacks2.PaddingInsetsListener;

import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.EmojiChecker;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;
import com.scottyab.rootbeer.RootBeer;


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
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.LocationHelper;
import r3.VisitStore;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks.LoginStatusCallback;

/**
 * Every field is public, and the listener, runnable and callback objects created here are all
 * handed this activity. View fields stay null until the add...Step method that inflates their
 * block has run, so any code touching a step's views has to run after that step is added.
 */
public class NewStep1TypeFormsActivity extends Activity {
    public static final int defaultValue = 0;
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int SHARED_CONSTANT = 0;
    public static final int DEFAULT_STEP_DESIGN = 0;

    /**
     * Holds exactly three drawable ids chosen in onCreate; onBackPressed reads indexes 0 to 2 for
     * the popup thumbnails, so it cannot be read before onCreate fills it.
     */
    public int[] thumbnailIds;
    /**
     * Full-screen popup built by onBackPressed; while it is showing, a back press only dismisses
     * it, and the next back press builds a new one.
     */
    public PopupWindow backPopup;
    public boolean isActive = true;
    /**
     * Created and shown by sendToApp as a dialog that neither back nor outside touches can cancel;
     * it is not dismissed anywhere in this class.
     */
    public ProgressDialog progressDialog;
    public boolean isLoadingFlag = false;
    public LinearLayout stepContainer;
    /**
     * Read by addCityStep to choose between the location icon and the arrow; the denied and
     * location-off paths in onRequestPermissionsResult reset it to false.
     */
    public boolean gpsGranted;
    /**
     * True only when the intent sets mobile_entered and its trimmed mobile passes
     * InputChecks.isPhoneNumber; validateForm then skips the mobile checks, and sendToApp sends
     * the mobile and countryCode fields instead of the mobile step's inputs.
     */
    public boolean mobileEntered;
    /**
     * This and skipResumeRefresh both start true only on a fresh creation with no saved state.
     * firstResume lets the first onResume pass without refocusing; skipResumeRefresh keeps
     * onWindowFocusChanged from refocusing until the first onPause clears it.
     */
    public boolean firstResume;
    public boolean skipResumeRefresh;
    /**
     * Latest allowed birth date (now minus 18 years and 10 days) and earliest (now minus 70
     * years), both fixed when addDobStep runs; validateDateRange compares against them, so it
     * needs the date step added first.
     */
    public Calendar maxBirthDate;
    public Calendar minBirthDate;

    public ScrollView scrollView;
    public View nextButton;

    public EditText nameInput;

    public View dobView;
    public View dobEmptySpace;
    public View dobTip;
    public TextView dobError;
    public TextView dateSpinner;
    public TextView monthSpinner;
    public TextView yearSpinner;

    public View genderView;
    public View genderTip;
    public TextView genderError;
    public View genderEmptySpace;

    public View cityView;
    public TextView cityError;
    public View cityEmptySpace;
    public View cityTipText;
    public View citySuggestion;
    public View citySubText;
    public View cityArrow;
    public View cityLocationIcon;
    public EditText cityInput;

    public View mobileView;
    public EditText mobileInput;
    public TextView mobileError;
    public TextView countryCodeText;

    public View passwordView;
    public EditText passwordInput;
    public View passwordTip;
    public TextView passwordError;
    public View passwordEmptyView;

    public View lookingForLayout;
    public View lookingForContinue;
    public View lookingForError;
    public TextView lookingForSpinner;

    public View relationshipView;
    public View relationshipTip;
    public View relationshipEmptySpace;
    public View relationshipError;
    public TextView relationshipSpinner;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    /**
     * Picker values kept as strings: day is zero-padded such as "07", month is the full English
     * name such as "March" even though its label shows three letters, and year has four digits;
     * validateDateRange parses them together with the pattern dd-MMMM-yyyy.
     */
    public String year;
    public String month;
    public String day;
    public String gender;
    public String city;
    public String region;
    /**
     * Set only from the city picker result; for India validateForm needs it non-empty, and
     * sendToApp sends it in place of the city name.
     */
    public String cityId;
    public String mobile;
    public String countryCode;
    /**
     * Receives the intent's mobile extra when that value is not a phone number and is sent as the
     * email parameter; otherwise it stays empty.
     */
    public String emailOrMobile = "";
    public String lookingFor = "";

    public boolean monthSelected;
    public boolean daySelected;
    public boolean yearSelected;

    public boolean genderShown;
    public boolean cityHintShown;
    public boolean passwordShown;
    public boolean passwordVisible;
    public boolean lookingForShown;

    public String country;
    /**
     * Outside India validateForm needs both to be non-empty; a pick from the city list resets both
     * to empty strings.
     */
    public String latitude;
    public String longitude;
    public String ipAddress = "";

    public String adId;
    public boolean limitAdTracking;

    public boolean stepLoaded;
    /**
     * Read from the install store under step1_design. The value 1 relabels the password button to
     * NEXT and hides the terms, makes relationship status and looking-for mandatory, sends both
     * answers and switches the registration type to normalv2; any other value keeps the plain
     * flow.
     */
    public int stepDesign;

    public boolean relationshipLoaded;
    public String relationshipStatus = "";
    /**
     * Each object carries a value string and an array number; addRelationshipStep copies the
     * values into relationshipOptions in the same order, and validateLookingFor uses the array
     * number to pick the option list the looking-for answer must belong to.
     */
    public JSONObject[] relationshipItems;
    public String[] relationshipOptions;

    /**
     * Option lists used by validateLookingFor: a relationship item with array 0, or no matching
     * item, checks against districtOptions; any other array number checks against
     * subDistrictOptions.
     */
    public String[] districtOptions;
    public String[] subDistrictOptions;
    public String mobileCountryTag = "";
    public String pendingCity;
    public String pendingMobile;

    public boolean keyboardShownFlag;
    public LocationHelper locationHelper;
    public boolean cityAutoFilled;
    /**
     * Each entry needs a name string; addCityStep shows one suggestion row per entry. If this is
     * null, length() throws inside the try there, and the suggestion and sub-text views keep the
     * visibility set by their layout.
     */
    public JSONArray lastCities;
    public boolean profileFieldsFailureHandled, mobileValidated;
    public String step2Response;

    /**
     * Sets the layout, reads the intent extras, starts the configuration, step, install and
     * city-sync requests, shuffles the back-popup thumbnails and resolves the country and dial
     * code. Each request and the dialog sit in their own try block, so a failure in one is dropped
     * and the remaining setup still runs.
     */
    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        d1 appCompatState = androidx.appcompat.app.VectorResourcesSwitch.a;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.signup_step1_typeform);
        // With no saved state both flags start true; after recreation both are false, so the first
        // onResume and the first window-focus gain refocus at once.
        firstResume = savedState == null;
        skipResumeRefresh = savedState == null;

        // The mobile extra is trimmed only for the phone-number test; the stored mobile and
        // emailOrMobile keep the raw value.
        if (getIntent().hasExtra("mobile_entered") && getIntent().getExtras().getBoolean("mobile_entered")) {
            if (!InputChecks.isPhoneNumber(getIntent().getExtras().getString("mobile").trim())) {
                mobileEntered = false;
                emailOrMobile = getIntent().getExtras().getString("mobile");
            } else {
                mobileEntered = true;
                countryCode = getIntent().getExtras().getString("country_code");
                mobile = getIntent().getExtras().getString("mobile");
            }
        } else {
            mobileEntered = false;
        }

        // Read before any step is added, since addPasswordStep, validateForm and sendToApp all
        // branch on it.
        stepDesign = StorageManager.createForId("installKV").getInt("step1_design");
        fetchSignupConfig();

        scrollView = (ScrollView) findViewById(R.id.typeform_pager);
        stepContainer = (LinearLayout) findViewById(R.id.root_layout);

        nameInput = (EditText) findViewById(R.id.input_layout_username);
        // Editor-action listeners get selector 0 here, 1 for the password field and 2 for the
        // mobile field.
        nameInput.setOnEditorActionListener(new Step1EditorActionListener(this, 0));

        showKeyboard(nameInput);

        final View rootView = findViewById(R.id.root_view);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, new ExecutorTask(17));
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new Step1ClickListener(this, 0));
        // The decor view is excluded from autofill for one manufacturer on API 26 and above and
        // for another only on API 29; addPasswordStep applies the same exclusion to the password
        // block and field.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());

        // This ApiRequest comes from the network package, a different class from the app.login
        // ApiRequest used for the signed requests, and it runs through execute() rather than
        // through the application's submit methods.
        network.ApiRequest loader = new network.ApiRequest(this, new Step1Callback(this, 0), 4, false);
        loader.execute();
        int[] thumbs = new int[3];

        // All 22 resource ids are distinct, so shuffling with SecureRandom and keeping the first
        // three always yields three different thumbnails for the back popup.
        ArrayList<Integer> thumbList = new ArrayList<>();
        thumbList.add(R.drawable.thumbnail_testimonial_16891610636);
        thumbList.add(R.drawable.thumbnail_testimonial_16891611186);
        thumbList.add(R.drawable.thumbnail_testimonial_16902741616);
        thumbList.add(R.drawable.thumbnail_testimonial_16905383047);
        thumbList.add(R.drawable.thumbnail_testimonial_16929683058);
        thumbList.add(R.drawable.thumbnail_testimonial_170048251910);
        thumbList.add(R.drawable.thumbnail_testimonial_170106386111);
        thumbList.add(R.drawable.thumbnail_testimonial_171111065713);
        thumbList.add(R.drawable.thumbnail_testimonial_171586474813);
        thumbList.add(R.drawable.thumbnail_testimonial_171586492314);
        thumbList.add(R.drawable.thumbnail_testimonial_171923519915);
        thumbList.add(R.drawable.thumbnail_testimonial_171958048316);
        thumbList.add(R.drawable.thumbnail_testimonial_172119208318);
        thumbList.add(R.drawable.thumbnail_testimonial_172361940020);
        thumbList.add(R.drawable.thumbnail_testimonial_172433195321);
        thumbList.add(R.drawable.thumbnail_testimonial_172545337123);
        thumbList.add(R.drawable.thumbnail_testimonial_172554249723);
        thumbList.add(R.drawable.thumbnail_testimonial_172804063124);
        thumbList.add(R.drawable.thumbnail_testimonial_174643762825);
        thumbList.add(R.drawable.thumbnail_testimonial_175274302126);
        thumbList.add(R.drawable.thumbnail_testimonial_175274311427);
        thumbList.add(R.drawable.thumbnail_testimonial_175309954628);

        Collections.shuffle(thumbList, new SecureRandom());
        for (int i = 0; i < 3; ++i) {
            thumbs[i] = thumbList.get(i);
        }

        thumbnailIds = thumbs;
        // Constructing or showing the dialog may throw; the empty catch lets onCreate carry on.
        try {
            ImagePickerDialog btHandler = new ImagePickerDialog(this, 200);
            btHandler.listener = new PaddingInsetsListener(17);
            btHandler.show();
        } catch (Exception e) {
        }
        // Signed install request: the payload carries only the stored unique_app_id, read with an
        // empty-string default, and replies go to the Step1Callback with selector 3.
        try {
            JSONObject json = new JSONObject();
            json.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap<String, String> params = signer.sign(json, timestamp);
            ApiRequest request = new ApiRequest(new Step1Callback(this, 3), new CitySyncErrorListener(16), params, 25, (short) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
        // Maps the network ISO country to a country name through R.array.iso_codes, whose entries
        // are split on _ and -. The first entry whose text before _ equals the ISO code supplies
        // the text after _, cut at the first - and trimmed. With no matching entry the uppercased
        // ISO code itself becomes the country, and only an empty ISO string falls back to India.
        String networkCountry = ((TelephonyManager) this.getSystemService("phone")).getNetworkCountryIso().toUpperCase();
        if (networkCountry != null && !networkCountry.equals("")) {
            try {
                String[] countries = this.getResources().getStringArray(R.array.iso_codes);
                for (String item : countries) {
                    if (item.split("_")[0].equalsIgnoreCase(networkCountry)) {
                        networkCountry = item.split("_")[1];
                        break;
                    }
                }
                this.country = networkCountry.split("-")[0].trim();
            } catch (Exception e) {
            }

        } else {
            this.country = "India";
        }
        String countryCode = this.country;

        // Dial code lookup by prefix: the first entry whose text after _ starts with the country
        // name sets countryCode to the text after its first -, trimmed, so an entry shaped like
        // CODE_Name - +NN yields +NN. With no match countryCode stays empty, and addMobileStep
        // shows that empty text.
        String[] countries = this.getResources().getStringArray(R.array.iso_codes);
        this.countryCode = "";
        for (String item : countries) {
            if (item.split("_")[1].startsWith(countryCode)) {
                this.countryCode = item.split("-")[1].trim();
                break;
            }
        }
        // City-sync request: it sends the last stored city id and the number of cities the
        // VisitStore holds, and hands the store to the reply handler. Throwable is caught, so even
        // errors from the store leave onCreate running.
        try {
            VisitStore cityStore = new VisitStore(this, 14);
            JSONObject cityRequestJson = new JSONObject();
            cityRequestJson.put("last_city_id", cityStore.getLastCityId());
            cityRequestJson.put("city_total_count", ((JSONArray) cityStore.cities).length());
            long requestTime = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> cityParams = requestSigner.sign(cityRequestJson, requestTime);
            ApiRequest cityRequest = new ApiRequest(new CallbackDispatcher(12, this, cityStore), new CitySyncErrorListener(16), cityParams, 24, false, false);
            ((TalvoMexApplication) this.getApplication()).submitRequest(cityRequest, "CitySync");
        } catch (Throwable ignored) {
        }
        ipAddress = "";
    }

    /**
     * Requests the sign-up configuration: an empty payload is signed, then device, deeplink and
     * timestamp are added to the returned map after signing, with the same timestamp given to the
     * signer. Replies go to Step1Callback selectors 1 and 2, and any exception while building the
     * request is dropped.
     */
    public final void fetchSignupConfig() {
        try {
            long timeStamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            JSONObject requestPayload = new JSONObject();
            HashMap<String,String> requestParams = signer.sign(requestPayload, timeStamp);
            requestParams.put("device", "app");
            requestParams.put("deeplink", "1");
            requestParams.put("timestamp", Long.toString(timeStamp));
            ApiRequest request = new ApiRequest(new Step1Callback(this, 1), new Step1Callback(this, 2), requestParams);
            ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a registration event with the install source, the stored username, the lowercased
     * maker and model, the login token, the VPN state and the install id, signed with the current
     * time; replies go to Step1Callback selectors 9 and 10.
     */
    public final void sendRegistrationEvent() {
        try {
            JSONObject eventPayload = new JSONObject();
            String installerPackage = new AppComponentBuilder(this).getInstallSource();
            eventPayload.put("download_from", installerPackage);
            eventPayload.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
            eventPayload.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            eventPayload.put("login_token", ((TalvoMexApplication)this.getApplication()).getLoginToken());

            // VPN is reported On only when the active network's capabilities list VPN transport;
            // any failure in the lookup, for example with no active network, is caught and Off
            // stays.
            String vpnStatus = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCaps = connectivityManager.getNetworkCapabilities(activeNetwork);
                vpnStatus = networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "On" : "Off";
            } catch (Exception e) {
            }

            eventPayload.put("vpn", vpnStatus);
            eventPayload.put("logintype", "reg");

            eventPayload.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));

            long timestamp = System.currentTimeMillis();
            HashMap<String,String> headers = new RequestSigner(this, 7).sign(eventPayload, timestamp);
            ApiRequest request = new ApiRequest(new Step1Callback(this, 9), new Step1Callback(this, 10), headers, 21, false);
            ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the gender block and appends it to stepContainer; the male and female rows use
     * Step1ClickListener selectors 6 and 7. Each call appends another block and repoints the
     * gender fields to it, so the fields only ever address the newest block.
     */
    public final void addGenderStep() {
        genderView = LayoutInflater.from(this).inflate(R.layout.signup_step1_gender, null);
        stepContainer.addView(genderView);

        genderTip = genderView.findViewById(R.id.tip_text4);
        genderError = (TextView) genderView.findViewById(R.id.gender_error);
        genderEmptySpace = genderView.findViewById(R.id.empty_space3);

        genderView.findViewById(R.id.gender_male_layout).setOnClickListener(new Step1ClickListener(this, 6));
        genderView.findViewById(R.id.gender_female_layout).setOnClickListener(new Step1ClickListener(this, 7));

        scrollToBottom();
    }

    /**
     * Inflates the birth-date block, builds the three picker lists and fixes the date bounds. Day
     * labels run from "01" to "31": index 8 gives "09" and index 9 gives "10". Limits for February
     * and the 30-day months are left to validateDayForMonth.
     */
    public final void addDobStep() {
        dobView = LayoutInflater.from(this).inflate(R.layout.signup_step1_dob, null);
        stepContainer.addView(dobView);

        dobEmptySpace = dobView.findViewById(R.id.empty_space4);
        dobTip = dobView.findViewById(R.id.tip_text5);
        dobError = (TextView) dobView.findViewById(R.id.error_dob);
        dateSpinner = (TextView) dobView.findViewById(R.id.date_spinner);
        monthSpinner = (TextView) dobView.findViewById(R.id.month_spinner);
        yearSpinner = (TextView) dobView.findViewById(R.id.year_spinner);

        String[] days = new String[31];
        for (int i = 0; i < days.length; i++) {
            if (i < 9) {
                days[i] = "0" + (i + 1);
            } else {
                days[i] = String.valueOf(i + 1);
            }
        }

        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        // Allowed birth dates: between 70 years ago and 18 years (plus 10 days) ago
        String[] years = new String[53];
        maxBirthDate = Calendar.getInstance();
        maxBirthDate.add(Calendar.YEAR, -18);
        maxBirthDate.add(Calendar.DATE, -10);

        minBirthDate = Calendar.getInstance();
        minBirthDate.add(Calendar.YEAR, -70);
        // The 53 years count up from the minimum year, so with current year Y they cover Y-70 to
        // Y-18. Dates in Y-18 within the last 18 years and 10 days, and dates in Y-70 earlier than
        // today's day and month, are still rejected by validateDateRange.
        for (int i = 0; i < years.length; i++) {
            int year = minBirthDate.get(Calendar.YEAR) + i;
            years[i] = String.valueOf(year);
        }

        // A reverse string sort is sound here because every year has four digits, so the list
        // shows the newest year first.
        Arrays.sort(years, Collections.reverseOrder());

        // Each picker listener gets its list plus 0, 1 and 2 for the day, month and year lists
        // respectively.
        dateSpinner.setOnClickListener(new DateSpinnerClickListener(this, days, 0));

        monthSpinner.setOnClickListener(new DateSpinnerClickListener(this, months, 1));

        yearSpinner.setOnClickListener(new DateSpinnerClickListener(this, years, 2));

        scrollToBottom();
    }

    /**
     * Inflates and wires the city block, then fills the suggestions before scrolling. The city
     * field is clickable but not focusable, so taps reach the Step1ClickListener with selector 18
     * and no keyboard editing starts; setupCityPicker can later rebind these taps.
     */
    public final void addCityStep() {
        cityView = LayoutInflater.from(this).inflate(R.layout.signup_step1_city, null);

        cityError = (TextView) cityView.findViewById(R.id.error_city);
        cityEmptySpace = cityView.findViewById(R.id.empty_space2);
        cityTipText = cityView.findViewById(R.id.tip_text3);
        citySuggestion = cityView.findViewById(R.id.city_suggestion);
        citySubText = cityView.findViewById(R.id.city_sub_txt);
        citySubText.setOnClickListener(new Step1ClickListener(this, 17));
        cityArrow = cityView.findViewById(R.id.city_arrow);
        cityLocationIcon = cityView.findViewById(R.id.city_location);
        cityInput = (EditText) cityView.findViewById(R.id.city_spinner);
        cityInput.setClickable(true);
        cityInput.setFocusable(false);
        cityInput.setClickable(true);
        cityInput.setOnClickListener(new Step1ClickListener(this, 18));

        stepContainer.addView(cityView);

        // With gpsGranted the location icon replaces the arrow and a GPS-default event is tracked;
        // otherwise the arrow shows.
        if (gpsGranted) {
            cityLocationIcon.setVisibility(View.VISIBLE);
            cityView.findViewById(R.id.city_arrow).setVisibility(View.GONE);
            ((TalvoMexApplication) this.getApplication()).trackEvent("CITY_SELECTION_GPS_DEFAULT");
        } else {
            cityLocationIcon.setVisibility(View.GONE);
            cityArrow.setVisibility(View.VISIBLE);
        }
        try {
            // Each stored city becomes one tappable row built with ActionClickListener selector 5
            // and that city's JSON, followed by a show-all row with selector 19. An entry without
            // a name throws and stops the loop, leaving the rows added so far and no show-all row.
            if (lastCities.length() > 0) {
                citySubText.setVisibility(View.GONE);
                citySuggestion.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout cityBlock = (LinearLayout) cityView.findViewById(R.id.city_suggestion_block);
                for (int i = 0; i < lastCities.length(); i++) {
                    JSONObject city = lastCities.getJSONObject(i);
                    View item = inflater.inflate(R.layout.old_upi_suggestion_item, null);
                    TextView name = (TextView) item.findViewById(R.id.upi_suggestion);
                    name.setText(city.getString("name"));
                    item.setOnClickListener(new ActionClickListener(5, this, city));
                    cityBlock.addView(item);
                }

                View showAll = inflater.inflate(R.layout.city_suggestion_item, null);
                showAll.setOnClickListener(new Step1ClickListener(this, 19));
                cityBlock.addView(showAll);
            } else {
                citySubText.setVisibility(View.VISIBLE);
                citySuggestion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        scrollToBottom();

    }

    /**
     * Sets passwordShown before inflating, which makes scrollToDobStep scroll instead of revealing
     * its tip. The block and its field are excluded from autofill on API 26 and above, the terms
     * text gets a link movement method so its links respond to taps, and a runnable with selector
     * 3 is posted 200 ms later.
     */
    public final void addPasswordStep() {

        passwordShown = true;
        passwordView = LayoutInflater.from(this).inflate(R.layout.signup_step1_password, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(passwordView);
        }
        stepContainer.addView(passwordView);

        ((TextView) passwordView.findViewById(R.id.terms_txt1)).setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) passwordView.findViewById(R.id.terms_txt1)).setLinkTextColor(Color.parseColor("#000000"));

        passwordTip = passwordView.findViewById(R.id.tip_text6);
        passwordError = (TextView) passwordView.findViewById(R.id.error_pwd);
        passwordInput = (EditText) passwordView.findViewById(R.id.input_layout_pd);
        passwordEmptyView = passwordView.findViewById(R.id.password_empty_view);

        if (stepDesign == 1) {
            passwordEmptyView.setVisibility(View.VISIBLE);
            ((TextView) passwordView.findViewById(R.id.continue_text)).setText("NEXT");
            passwordView.findViewById(R.id.terms_txt1).setVisibility(View.GONE);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            StatusBarHelper.excludeFromAutofill(passwordInput);
        }
        // Masked text input with suggestions turned off; the view_icon view gets an
        // ActionClickListener with selector 4 that holds that same TextView.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordInput.setOnEditorActionListener(new Step1EditorActionListener(this, 1));

        passwordView.findViewById(R.id.continue_text).setOnClickListener(new Step1ClickListener(this, 9));
        TextView continueText = (TextView) passwordView.findViewById(R.id.view_icon);
        continueText.setOnClickListener(new ActionClickListener(4, this, continueText));

        scrollView.postDelayed(new TypeFormsUiRunnable(this, 3), 200);
    }

    /**
     * Returns the name and dial code for the dial code shown in countryCodeText. The first entry
     * whose text after its first -, trimmed, equals that label gives the text after _, so a label
     * +NN matching CODE_Name - +NN returns Name - +NN. If nothing matches, or the mobile step is
     * not added and the label is null, it returns India - +91.
     */
    public final String getSelectedCountryCode() {

        try {
            String countryText = countryCodeText.getText().toString();
            String[] countries = getResources().getStringArray(R.array.iso_codes);
            for (String item : countries) {
                String[] parts = item.split("-");
                if (parts[1].trim().equals(countryText.trim())) {
                    return item.split("_")[1];
                }
            }
        } catch (Exception e) {
        }
        return "India - +91";
    }

    /**
     * Inflates the looking-for block and sets lookingForShown, which makes a later relationship
     * pick recheck the looking-for answer instead of revealing the tip. The spinner and continue
     * views use selectors 10 and 11, and a runnable with selector 4 is posted after the scroll.
     */
    public final void addLookingForStep() {
        lookingForShown = true;
        lookingForLayout = LayoutInflater.from(this).inflate(R.layout.signup_step1_lookingfor, null);
        stepContainer.addView(lookingForLayout);
        lookingForContinue = lookingForLayout.findViewById(R.id.continue_text);
        lookingForSpinner = (TextView) lookingForLayout.findViewById(R.id.lookingfor_spinner);
        lookingForError = lookingForLayout.findViewById(R.id.error_lookingfor);

        lookingForSpinner.setOnClickListener(new Step1ClickListener(this, 10));
        lookingForContinue.setOnClickListener(new Step1ClickListener(this, 11));
        scrollToBottom();
        scrollView.post(new TypeFormsUiRunnable(this, 4));
    }

    /**
     * Needs relationshipItems to be set beforehand: a null array throws here, and nothing in this
     * method catches it. Option labels come from each item's value, and a missing value becomes an
     * empty label through optString.
     */
    public final void addRelationshipStep() {
        relationshipLoaded = true;
        relationshipOptions = new String[relationshipItems.length];
        for (int i = 0; i < relationshipOptions.length; ++i) {
            relationshipOptions[i] = relationshipItems[i].optString("value");
        }

        relationshipView = LayoutInflater.from(this).inflate(R.layout.signup_step1_relationship, null);
        stepContainer.addView(relationshipView);

        relationshipError = relationshipView.findViewById(R.id.error_relationship);
        relationshipTip = relationshipView.findViewById(R.id.tip_text7);
        relationshipSpinner = (TextView) relationshipView.findViewById(R.id.relationship_spinner);
        relationshipEmptySpace = relationshipView.findViewById(R.id.empty_space5);

        relationshipSpinner.setOnClickListener(new Step1ClickListener(this, 22));
        scrollToBottom();
    }

    /**
     * Inflates the mobile block: request-OTP, login, reset, the dial-code label and next use
     * selectors 12 to 16, and typed text goes to an ActivityTextWatcher with 7. The dial-code
     * label starts from the countryCode resolved in onCreate, and a runnable with selector 8 runs
     * 300 ms later.
     */
    public final void addMobileStep() {
        mobileView = LayoutInflater.from(this).inflate(R.layout.signup_step1_mobile, null);

        stepContainer.addView(mobileView);

        mobileView.findViewById(R.id.mobile_goto_request_otp).setOnClickListener(new Step1ClickListener(this, 12));
        mobileView.findViewById(R.id.mobile_goto_login).setOnClickListener(new Step1ClickListener(this, 13));
        mobileView.findViewById(R.id.mobile_goto_reset).setOnClickListener(new Step1ClickListener(this, 14));

        mobileInput = (EditText) mobileView.findViewById(R.id.input_layout_mobile);
        mobileInput.setOnEditorActionListener(new Step1EditorActionListener(this, 2));
        mobileInput.addTextChangedListener(new ActivityTextWatcher(this, 7));
        mobileError = (TextView) mobileView.findViewById(R.id.error_mobile);
        countryCodeText = (TextView) mobileView.findViewById(R.id.mobile_91);
        countryCodeText.setText(countryCode);
        countryCodeText.setOnClickListener(new Step1ClickListener(this, 15));
        mobileView.findViewById(R.id.next_btn_mobile).setOnClickListener(new Step1ClickListener(this, 16));

        scrollView.postDelayed(new TypeFormsUiRunnable(this, 8), 300);

        scrollToBottom();
    }

    /**
     * Rebinds the city field and the arrow to selectors 21 and 20, replacing the selector 18
     * listener set in addCityStep; before the city step is added the views are null and the
     * exception is swallowed.
     */
    public final void setupCityPicker() {
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            cityInput.setClickable(true);
            cityInput.setFocusable(false);
            cityInput.setClickable(true);
            cityArrow.setOnClickListener(new Step1ClickListener(this, 20));
            cityInput.setOnClickListener(new Step1ClickListener(this, 21));
        } catch (Exception e) {
        }
    }

    /**
     * Builds and submits the registration request. It hides the keyboard, shows a non-cancelable
     * progress dialog and gathers install, device, VPN, root and form values into one JSON object.
     * It signs that object with the current time, adds the referer and the password to the signed
     * headers, clears all notifications and submits through submitRequestWithoutRetry with
     * Step1Callback selectors 7 and 8. Any exception stops the build and is swallowed.
     */
    public final void sendToApp() {
        try {
            this.hideKeyboard();
            ((TalvoMexApplication)this.getApplication()).trackEvent("SIGNUP_CALL");
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();

            String installSource = new AppComponentBuilder(this).getInstallSource();
            params.put("download_from", installSource);

            String vpnStatus = "Off";
            try {
                ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService("connectivity");
                Network network = connMgr.getActiveNetwork();
                NetworkCapabilities netCaps = connMgr.getNetworkCapabilities(network);
                vpnStatus = netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "On" : "Off";
            } catch (Exception e) {
            }
            params.put("vpn", vpnStatus);
            params.put("unique_dev_id", (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", "")));

            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            params.put("version", appVersion);

            params.put("osinfo", buildDeviceInfo());

            params.put("unique_event_fire_id", StorageManager.createForId("installKV").getString("event_unique_app_id", ""));

            params.put("email", emailOrMobile);
            params.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            params.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            params.put("ref_id", prefs.getString("ref_id", ""));
            params.put("iam", gender);
            params.put("uname", nameInput.getText().toString().trim());
            params.put("month", month);

            params.put("day", day);
            params.put("signup_abtest", "new");
            String[] rootPackages = new String[]{"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};

            // Rooted when RootBeer says so or any known root/superuser app is installed
            boolean isRootedFlag = false;
            if (new RootBeer(this).isRooted()) {
                isRootedFlag = true;
            } else {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so the first listed package that resolves sets the flag and ends the loop; the
                // list is consulted only when RootBeer reports no root.
                for (String pkg : rootPackages) {
                    try {
                        this.getPackageManager().getPackageInfo(pkg, 0);
                        isRootedFlag = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            params.put("root", isRootedFlag);

            String mobileInfo = (Build.MANUFACTURER + Build.MODEL).toLowerCase();
            params.put("mobileinfo", mobileInfo);
            params.put("year", year);
            params.put("country", country);
            params.put("screen","old");

            // Outside India the coordinates, region and trimmed city name are sent; for India the
            // picked cityId is preferred and the name is the fallback. The ipcity value below
            // always gets the untrimmed city.
            if (!country.trim().equalsIgnoreCase("india")) {
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("region", region);
                params.put("city", city.trim());
            } else {
                if (cityId != null && !cityId.equals("")) {
                    params.put("city", cityId);
                } else {
                    params.put("city", city.trim());
                }

            }
            // When the mobile came from the intent, its stored values are sent; otherwise the
            // dial-code label loses its plus sign, so +44 is sent as 44, and the typed number is
            // sent as entered.
            if (mobileEntered) {
                params.put("country_code", countryCode);
                params.put("mobile", mobile);
            } else {
                params.put("country_code", countryCodeText.getText().toString().replace("+", "").trim());
                params.put("mobile", mobileInput.getText().toString());
            }
            params.put("ipaddress", ipAddress);
            // This second ref_id put replaces the first, so a missing stored ref_id is sent as 0
            // rather than as an empty string.
            params.put("ref_id", (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getString("ref_id", "0"));
            params.put("ad_id", adId);
            params.put("limit_ad_track", limitAdTracking);

            try {
                String versionFromPkg = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                params.put("version", versionFromPkg);
            } catch (PackageManager.NameNotFoundException nameNotFound) {
            }

            params.put("ipcity", city);
            params.put("device", "app");
            params.put("type", (stepDesign == 1) ? "normalv2" : "normal");

            // Relationship and looking-for answers are added only for stepDesign 1; for any other
            // design these keys are absent.
            if (stepDesign == 1) {
                params.put("relation_ship_status", relationshipStatus);
                params.put("lookig_for", lookingFor);
            }

            Log.i("reg_data", params.toString());

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap<String,String> headers = signer.sign(params, timestamp);
            // The password is not part of the signed JSON; it is URL-encoded as UTF-8 and added to
            // the header map after signing, along with the referer and an empty google_pixel.
            headers.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            headers.put("google_pixel", "");
            headers.put("pass", URLEncoder.encode(passwordInput.getText().toString(), "UTF-8"));

            try {
                NotificationManager notifMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notifMgr.cancelAll();
            } catch (Exception e) {
            }

            ApiRequest registrationRequest = new ApiRequest(new Step1Callback(this, 7), new Step1Callback(this, 8), headers, 20);
            ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(registrationRequest, this);
        } catch (Exception e) {
        }
    }


    /**
     * Builds a one-line device summary from product, maker, model, "v" with the SDK level, the
     * network ISO country and "op:", then returns what ErrorReporter.joinInfo makes of it together
     * with the operator name, " Installer:" and the installer text. When the platform reports no
     * installer, string concatenation puts null before " Package:".
     */
    public final String buildDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService("phone");
        String networkCountry = tm.getNetworkCountryIso();
        String networkOperator = tm.getNetworkOperatorName();

        String installerPackage = "";
        try {
            PackageManager pm = this.getPackageManager();
            installerPackage = pm.getInstallerPackageName(this.getPackageName()) + " Package:" + this.getPackageName();
        } catch (Exception e) {
        }

        StringBuilder osInfo = new StringBuilder();
        osInfo.append(Build.PRODUCT).append(" ")
                .append(Build.MANUFACTURER).append(" ")
                .append(Build.MODEL).append(" v ").append(Build.VERSION.SDK_INT)
                .append(" country:").append(networkCountry)
                .append(" op:");

        return ErrorReporter.joinInfo(osInfo, networkOperator, " Installer:", installerPackage);
    }

    /**
     * Defers work on the given view by 100 ms through that view's UI-thread queue; onCreate calls
     * it for the name field.
     */
    public void showKeyboard(final View nu) {
        nu.postDelayed(new q(9, this, nu), 100L);
    }
    
    /**
     * Runs every check without stopping at the first failure, so all error labels are updated in
     * one pass, and returns true only if none failed. It also changes state: the name is
     * normalised, city is recomputed from the field, failed city checks empty city and the field,
     * and a valid mobile starts an availability request. Any exception, for example from a null
     * gender, cityId, latitude or longitude, returns false.
     */
    public final boolean validateForm() {
    	try{
    	
        boolean valid = true;
        // Runs of whitespace collapse to one space and the ends are trimmed before any length
        // check, so "  ab   cd " becomes "ab cd" with length 5; the cursor then moves to the end
        // of the rewritten text.
        nameInput.setText(nameInput.getText().toString().replaceAll("\\s+"," ").trim());
        try{
        	nameInput.setSelection(nameInput.getText().toString().length());
        }
        catch(Exception ignored){}
        city = cityInput.getText().toString();

        // Outside India the last ", "-separated part of the picked location is dropped
        if (!country.equalsIgnoreCase("india")) {
            String[] cityParts = city.split(", ");
            if (cityParts.length > 1) {
                StringBuilder cityBuilder = new StringBuilder();
                // The remaining parts are joined with ", ". For example, "Paris, Ile-de-France,
                // France" becomes "Paris, Ile-de-France". A single-part value is kept as it is.
                for (int i = 0; i < cityParts.length - 1; i++) {
                    if (i > 0) cityBuilder.append(", ");
                    cityBuilder.append(cityParts[i]);
                }
                city = cityBuilder.toString();
            }
        }

        if (gender.equals("")) {
            genderError.setText("Please select gender");
            genderError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            genderError.setVisibility(View.GONE);
        }

        // Only the first failing name rule sets the message, in this order: empty, under 2
        // characters, over 25 characters, a listed special character, a digit, more than one
        // hyphen, an emoji.
        if (nameInput.getText().toString().equals("")) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("First Name is mandatory");
            valid = false;
        } else if (nameInput.getText().toString().length() < 2) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("First Name is too short");
            valid = false;
        } else if (nameInput.getText().toString().length() > 25) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
            valid = false;
        } else if (containsSpecialChar(nameInput.getText().toString())) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("Special characters not allowed");
            valid = false;
        } else if (containsDigit(nameInput.getText().toString())) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
            valid = false;
        } else if (nameInput.getText().toString().split("-", -1).length > 2) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
            valid = false;
        } else if (EmojiChecker.containsEmoji(nameInput.getText().toString())) {
            findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
            valid = false;
        } else {
            findViewById(R.id.error_uname).setVisibility(View.GONE);
        }

        // A blank or all-space password, and any password whose untrimmed length is outside 4 to
        // 15 or that contains a space, all get the same message; for example "abc" (3 characters)
        // fails and "abcd" passes.
        if (passwordInput.getText().toString().trim().equals("")) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
            valid = false;
        } else {
           if (passwordInput.getText().toString().length() < 4 || passwordInput.getText().toString().length() > 15 || passwordInput.getText().toString().contains(" ")) {
                passwordError.setVisibility(View.VISIBLE);
                passwordError.setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                valid = false;
            } else {
                passwordError.setVisibility(View.GONE);
            }
        }
        
        // A fully picked date is checked for range first, and the day-month rule runs only if the
        // range passes; any picker still unset turns red and the generic message shows.
        if (daySelected && monthSelected && yearSelected) {
            if (!validateDateRange() || !validateDayForMonth()) {
                dobError.setVisibility(View.VISIBLE);
                dobError.setText("Please select date of birth");
                valid = false;
            }
        }
        else {
        	dobError.setVisibility(View.VISIBLE);
        	if (!daySelected)
        		dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
        	if (!monthSelected)
        		monthSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
        	if (!yearSelected)
        		yearSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
        	dobError.setText("Please select date of birth");
            valid = false;
        }

        // Mobile checks apply only when the number did not come from the intent; the availability
        // call below uses the countryCode field with its plus removed, not the label text.
        if (!mobileEntered) {
            if (!isMobileValid()) {
                mobileError.setVisibility(View.VISIBLE);
                mobileError.setText("Mobile number is invalid");
                mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);

                valid = false;
            } else {
                mobileError.setVisibility(View.GONE);
                mobileView.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                // This availability check runs as a side effect of validation, and its result
                // arrives asynchronously through the Step1Callback entries.
                checkMobileAvailable(mobileInput.getText().toString(), countryCode.replace("+", "").trim());
            }
        }

        // country comes from onCreate; an exact unknown or empty value flags cityError, and the
        // city checks below run afterwards and decide what cityError finally shows.
        if (country.equalsIgnoreCase("unknown")) {
            cityError.setText("Could not fetch your country.");
            cityError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            if (country.equalsIgnoreCase("")) {
                cityError.setText("Please select a country");
                cityError.setVisibility(View.VISIBLE);
                valid = false;
            }
        }

        // India needs a picked cityId and a non-empty field, while other countries need both
        // coordinates; on failure, both city and the field are emptied.
        if (country.trim().equalsIgnoreCase("india")) {
            if (cityId.equals("") || cityInput.getText().toString().equalsIgnoreCase("")) {
                cityError.setVisibility(View.VISIBLE);
                cityError.setText("Please enter a valid city");
                city = "";
                cityInput.setText("");
                valid = false;

            } else {
                cityError.setVisibility(View.GONE);
            }
        } else {
            if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")) {
                cityError.setVisibility(View.VISIBLE);
                cityError.setText("Please select your location");
                city = "";
                cityInput.setText("");
                valid = false;

            } else {
                cityError.setVisibility(View.GONE);
            }
        }
        // With stepDesign 1 both answers are required, and each empty answer shows its own error
        // view.
        if (stepDesign == 1) {
            if (relationshipStatus.equals("")) {
                relationshipError.setVisibility(View.VISIBLE);
                valid = false;
            }
            if (lookingFor.equals("")) {
                lookingForError.setVisibility(View.VISIBLE);
                valid = false;
            }
        }
        return valid;
    	}
    	catch(Exception ex){
    		return false;
    	}
    }

    /**
     * Clears focus from the name and mobile fields and hides the keyboard if either had focus,
     * then clears skipResumeRefresh so every later window-focus gain calls refocusInputs.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if(nameInput !=null && nameInput.hasFocus()){
            nameInput.clearFocus();
            hideKeyboard();
        }
        if(mobileInput !=null && mobileInput.hasFocus()){
            mobileInput.clearFocus();
            hideKeyboard();
        }
        skipResumeRefresh = false;
    }

    /**
     * Skips the very first resume after a fresh creation; every later resume forces the keyboard
     * hidden for this window and moves focus away from the inputs.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!firstResume) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            refocusInputs();
        }
        firstResume = false;
    }

    /**
     * Refocuses on each focus gain unless skipResumeRefresh is still set from a fresh creation
     * with no pause since.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !skipResumeRefresh) {
            refocusInputs();
        }
    }

    /**
     * Takes focus off both text fields by making the root view focusable in touch mode and giving
     * it focus, hides the keyboard, then posts runnables with selectors 0 and 1 at 50 ms and 150
     * ms on the main looper. Fields that are still null are skipped.
     */
    public final void refocusInputs() {
        if (nameInput != null) {
            nameInput.clearFocus();
        }
        if (mobileInput != null) {
            mobileInput.clearFocus();
        }

        View root = findViewById(R.id.root_view);
        if (root != null) {
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            root.requestFocus();
        }
        hideKeyboard();

        new Handler(Looper.getMainLooper()).postDelayed(new TypeFormsUiRunnable(this, 0), 50);
        new Handler(Looper.getMainLooper()).postDelayed(new TypeFormsUiRunnable(this, 1), 150);
    }

    /**
     * Matches only the ASCII digits 0 to 9, one character at a time, so digits from other scripts
     * pass. A null string throws inside the try and yields false.
     */
    public final boolean containsDigit(String s) {
    	try{
        	    for (int i=0; i < s.length(); i++) {
        	        if ("0123456789".contains(Character.toString(s.charAt(i)))) {
        	        	return true;
        	        }
        	    }
    	}
    	catch(Exception ex){
    	}
    	return false;
    }

    /**
     * The list includes both quote marks and the backslash but not the hyphen, space or letters,
     * so hyphens are left to the separate hyphen rule in validateForm. A null string yields false.
     */
    public final boolean containsSpecialChar(String s) {
    	try{
        	    for (int i=0; i < s.length(); i++) {
        	    	if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(s.charAt(i)))) {
        	        	return true;
        	        }
        	    }
    	}
    	catch(Exception ex){
    	}
    	return false;
    }

    // Clears the looking-for choice when it is not offered for the selected relationship status
    public final void validateLookingFor() throws JSONException {
        if (!lookingFor.equals("")) {
            int arrayId = 0;
            for (int i = 0; i < relationshipItems.length; ++i) {
                JSONObject item = relationshipItems[i];
                String valueStr = item.getString("value");
                if (valueStr.equals(relationshipStatus)) {
                    arrayId = item.getInt("array");
                    break;
                }
            }
            if (arrayId == 0) {
                if (!InputChecks.contains(districtOptions,lookingFor)) {
                    lookingFor = "";
                    lookingForSpinner.setText("");
                }
            } else {
                if (!InputChecks.contains(subDistrictOptions,lookingFor)) {
                    lookingFor = "";
                    lookingForSpinner.setText("");
                }
            }
        }
    }


    /**
     * Dispatches picker results by request code; every branch needs RESULT_OK, nested inside the
     * branch for 2345. Any exception, such as missing extras or views of a step not yet added, is
     * swallowed.
     */
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        try {
            if (reqCode == 10000 && resultCode == Activity.RESULT_OK) {
                String res = data.getExtras().getString("which");
                // The which extra is split on " - " and its second part kept, so a value shaped
                // like Name - +NN puts +NN into both countryCode and the label.
                countryCode = res.split(" - ")[1].trim();
                countryCodeText.setText(res.split(" - ")[1].trim());
                ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_COUNTRYCODE_SET");
            } else if (reqCode == 2345) {
                if (resultCode == RESULT_OK) {

                    // A use_gps extra replays a tap on citySubText; otherwise the picked city and
                    // city_id are stored and the coordinates emptied, which lets the India branch
                    // of validateForm pass and makes the other branch fail until a location is
                    // fetched.
                    if (data.hasExtra("use_gps")) {
                        citySubText.performClick();
                    } else {
                        city = data.getExtras().getString("city");
                        cityId = data.getExtras().getString("city_id");
                        latitude = "";
                        longitude = "";

                        cityInput.setText(city);
                        citySubText.setVisibility(View.VISIBLE);
                        toggleCitySuggestions();
                        cityError.setVisibility(View.GONE);
                        ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_CITY_SELECTED");
                    }
                }
            } else if (reqCode == 321 && resultCode == RESULT_OK) {
                // Coming back from the location-off popup retries only if location is now enabled.
                if (locationHelper.isLocationEnabled()) {
                    this.fetchLocation();
                }
            } else if (reqCode == 999 && resultCode == RESULT_OK) {
                String res = data.getExtras().getString("selected");
                dateSpinner.setText(res);
                onDaySelected(res);

            } else if (reqCode == 888 && resultCode == RESULT_OK) {
                String res = data.getExtras().getString("selected");
                // The label keeps only the first three letters, so September shows Sep, while the
                // full name goes to onMonthSelected because validateDateRange parses full month
                // names.
                monthSpinner.setText(res.substring(0, 3));
                onMonthSelected(res);
            } else if (reqCode == 777 && resultCode == RESULT_OK) {
                String res = data.getExtras().getString("selected");
                yearSpinner.setText(res);
                onYearSelected(res);
            } else if (reqCode == 1010 && resultCode == RESULT_OK) {
                String res = data.getExtras().getString("selected");
                relationshipStatus = res;
                relationshipSpinner.setText(res);

                // Once the looking-for block exists, a new status can rule out the earlier answer,
                // so it is rechecked and the view scrolls by the relationship block's height;
                // before that block exists, the relationship tip is revealed and a runnable with
                // selector 11 follows 400 ms later.
                if (lookingForShown) {
                    try {
                        validateLookingFor();
                    } catch (JSONException someJsonExc) {
                    }
                }

                if (!lookingForShown) {
                    relationshipTip.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new TypeFormsUiRunnable(this, 11), 400);
                } else {
                    int parentHeight = relationshipView.getHeight();
                    scrollView.post(new ScrollRunnable(this, parentHeight,6));
                }
            } else if (reqCode == 1111 && resultCode == RESULT_OK) {
                String res = data.getExtras().getString("selected");
                lookingFor = res;
                lookingForSpinner.setText(res);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Code 12345 answers requestLocation(false) and 34567 answers requestLocation(true). Either
     * fine or coarse counts as granted, and with location enabled a fix is fetched. Under 12345,
     * location off opens the denied popup for result code 321, while a refusal opens it without a
     * result. Under 34567, either failure sends India to the city list (result 2345) and other
     * countries back to requestLocation(false).
     */
    @Override
    public final void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
        try {
            if (reqCode == 12345) {
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationHelper.isLocationEnabled()) {
                        this.fetchLocation();
                    } else {
                        gpsGranted = false;
                        ((TalvoMexApplication) this.getApplication()).trackEvent("LOCATION_OFF_FALLBACK_LIST");
                        locationHelper.report("Location disabled", "permission_error");
                        Bundle animOpts = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, animOpts);
                    }
                } else {
                    gpsGranted = false;
                    ((TalvoMexApplication) this.getApplication()).trackEvent("PERMISSION_DENIED_FALLBACK_LIST");
                    locationHelper.report("Permission declined", "permission_error");
                    Bundle animOpts = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    this.startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", true), animOpts);
                }
            } else if (reqCode == 34567) {
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationHelper.isLocationEnabled()) {
                        this.fetchLocation();
                    } else {
                        gpsGranted = false;
                        if (country.trim().equalsIgnoreCase("india")) {
                            cityLocationIcon.setVisibility(View.GONE);
                            cityArrow.setVisibility(View.VISIBLE);
                            ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                            int[] slideAnim = {R.anim.open_popup, 0};
                            Bundle animOpts = ActivityOptions.makeCustomAnimation(this, slideAnim[0], slideAnim[1]).toBundle();
                            Intent cityIntent = new Intent(this, SelectCityActivity.class).putExtra("reg", true);
                            this.startActivityForResult(cityIntent, 2345, animOpts);
                        } else {
                            // requestLocation(false) finds the permission held here, so with
                            // location still off it opens the denied popup under code 321.
                            this.requestLocation(false);
                        }
                    }
                } else {
                    gpsGranted = false;
                    if (country.trim().equalsIgnoreCase("india")) {
                        cityLocationIcon.setVisibility(View.GONE);
                        cityArrow.setVisibility(View.VISIBLE);
                        ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        int[] slideAnim = {R.anim.open_popup, 0};
                        Bundle animOpts = ActivityOptions.makeCustomAnimation(this, slideAnim[0], slideAnim[1]).toBundle();
                        Intent cityPickIntent = new Intent(this, SelectCityActivity.class).putExtra("reg", true);
                        this.startActivityForResult(cityPickIntent, 2345, animOpts);
                    } else {
                        // With the permission still refused, this asks again under code 12345,
                        // whose refusal path opens the denied popup.
                        this.requestLocation(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces locationHelper with a new LocationHelper on every call. Permission is requested
     * only when neither fine nor coarse location is held, and showPopup picks the request code
     * that onRequestPermissionsResult uses to choose its fallback. With permission held, an
     * enabled location is fetched at once and a disabled one opens the denied popup for result
     * code 321.
     */
    public final void requestLocation(boolean showPopup) {
        this.locationHelper = new LocationHelper(this);
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            locationHelper.report("Permission requested", "permission_error");
            ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_LOC_PERMISSION");
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ActivityCompat.requestPermissions(this, permissions, showPopup ? 34567 : 12345);
        } else {
            ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_LOC_GRANTED");
            if (locationHelper.isLocationEnabled()) {
                this.fetchLocation();
            } else {
                ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_LOC_TURNED_OFF");
                Bundle animOpts = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                this.startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, animOpts);
            }
        }
    }

    /**
     * Shows Fetching... in the city field and asks locationHelper for a location, which is
     * reported to a LoginStatusCallback with selector 10; a null helper or city field ends up in
     * the catch.
     */
    public final void fetchLocation() {
        try {
            ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_LOC_FETCH_ATTEMPT");
            cityInput.setText("Fetching...");
            locationHelper.requestLocation(new LoginStatusCallback(this, 10));

        } catch (Exception e) {
        }
    }

    /**
     * Stores the day, then either marks the day picker green while no month is known, or, once
     * month and year are in, runs the day-month and range checks and moves on when both pass.
     * Example: day 31 with April already picked fails validateDayForMonth, which turns the day
     * picker red.
     */
    public final void onDaySelected(String selectedDay) {
        ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_DAY_SELECTED");
        daySelected = true;
        day = selectedDay;

        if (!monthSelected) {
            dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
        } else {
            // The && chain stops early, so while no year is picked the range check is skipped.
            if (validateDayForMonth() && yearSelected && validateDateRange()) {
                ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_DATE_VALID");
                dobError.setVisibility(View.GONE);
                scrollToDobStep();
            }
        }
    }

    /**
     * Follows onDaySelected for the month; the stored month is the full name passed in, not the
     * three-letter label.
     */
    public final void onMonthSelected(String selectedMonth) {
        ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_MONTH_SELECTED");
        monthSelected = true;
        month = selectedMonth;

        if (!daySelected) {
            monthSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
        } else {
            if (validateDayForMonth() && yearSelected && validateDateRange()) {
                ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_DATE_VALID");
                dobError.setVisibility(View.GONE);
                scrollToDobStep();
            }
        }
    }

    /**
     * Waits for both day and month before validating, and checks the range before the day-month
     * rule.
     */
    public final void onYearSelected(String selectedYear) {
        ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_YEAR_SELECTED");
        yearSelected = true;
        year = selectedYear;

        if (!daySelected || !monthSelected) {
            yearSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
        } else {
            if (validateDateRange() && validateDayForMonth()) {
                ((TalvoMexApplication) this.getApplication()).trackEvent("SIGNUP_DATE_VALID");
                dobError.setVisibility(View.GONE);
                scrollToDobStep();
            }
        }
    }

    /**
     * Until the password block exists, a valid date reveals the date tip and a runnable with
     * selector 2 runs after 400 ms; afterwards it only scrolls, passing the date block's height to
     * a ScrollRunnable with 0.
     */
    public final void scrollToDobStep() {
        if (!passwordShown) {
            dobTip.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new TypeFormsUiRunnable(this, 2), 400);
        } else {
            int parentHeight = dobView.getHeight();

            scrollView.post(new ScrollRunnable(this, parentHeight, 0));

        }
    }

    /**
     * The first call reveals the gender tip and schedules a runnable with selector 7 after 400 ms;
     * later calls scroll by the gender block's height. Without the gender block, the exception is
     * swallowed.
     */
    public final void revealGenderStep() {
        try {
            if (!genderShown) {
                genderShown = true;
                genderTip.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new TypeFormsUiRunnable(this, 7), 400);
            } else {
                int parentHeight = genderView.getHeight();
                scrollView.post(new ScrollRunnable(this, parentHeight,3));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Joins the parts as dd-MMMM-yyyy with English month names and parses strictly, so
     * "29-February-2001" or a null part throws ParseException and returns false without touching
     * the error views. A parsed date after maxBirthDate or before minBirthDate turns the year
     * picker red; otherwise it turns green. Example: if today is 15 June of year Y, 10 June of
     * Y-18 is rejected because the latest allowed date is 5 June of Y-18.
     */
    public final boolean validateDateRange() {
        String date = day + "-" + month + "-" + year;
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
        format.setLenient(false);

        try {
            Date selectedDate = format.parse(date);
            if (selectedDate.after(maxBirthDate.getTime()) || selectedDate.before(minBirthDate.getTime())) {
                yearSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
                dobError.setVisibility(View.VISIBLE);
                dobError.setText("Please select a valid date");
                return false;
            }
            yearSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Always turns the month picker green, then judges the day against the month and colours the
     * day picker. February allows 29 only in a leap year per PrefsProvider.isLeapYear, or while no
     * year is picked, leaving strict parsing in validateDateRange to catch it later. April, June,
     * September and November stop at 30, and other months accept any listed day. Leading zeros
     * parse away, so "09" is 9.
     */
    public final boolean validateDayForMonth() {
        monthSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
        if (month.equals("February")) {
            if (Integer.parseInt(day) > 29) {
                dobError.setVisibility(View.VISIBLE);
                dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
                dobError.setText("Please select a valid date");
                return false;
            } else if (Integer.parseInt(day) == 29) {
                if (yearSelected) {
                    if (PrefsProvider.isLeapYear(Integer.parseInt(year))) {
                        dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
                        return true;

                    } else {
                        dobError.setVisibility(View.VISIBLE);
                        dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
                        dobError.setText("Please select a valid date");
                        return false;
                    }
                } else {
                    dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
                    return true;
                }
            }
            dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
            return true;
        } else if (month.equals("April") || month.equals("June") || month.equals("September") || month.equals("November")) {
            if (Integer.parseInt(day) > 30) {
                dobError.setVisibility(View.VISIBLE);
                dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_red_focus));
                dobError.setText("Please select a valid date");
                return false;
            }
            dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
            return true;

        }
        dateSpinner.setBackground(getDrawable(R.drawable.input_bg_new_green_focus));
        return true;
    }

    /**
     * Posting defers the runnable with selector 12 until the UI thread finishes its current work,
     * which includes the addView that each step method makes just before calling this.
     */
    public final void scrollToBottom() {
        scrollView.post(new TypeFormsUiRunnable(this, 12));
    }

    /**
     * Hides the suggestion list, then on the first call reveals the city tip and posts a runnable
     * with selector 16 after 400 ms; later calls scroll by the city block's height.
     */
    public final void toggleCitySuggestions() {
        try {
            citySuggestion.setVisibility(View.GONE);
            if (!cityHintShown) {
                cityHintShown = true;
                cityTipText.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new TypeFormsUiRunnable(this, 16), 400);
            } else {
                int parentHeight = cityView.getHeight();
                scrollView.post(new ScrollRunnable(this, parentHeight, 7));
                citySuggestion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A focused view is needed to supply the window token; with nothing focused no call is made,
     * and HIDE_NOT_ALWAYS leaves a keyboard that was shown forced.
     */
    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks whether the number is available: the mobile, the country code digits and type
     * checkMobile are signed with the current time, and replies go to Step1Callback selectors 4
     * and 5.
     */
    public final void checkMobileAvailable(String mobile, String countryCode) {
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject reqParams = new JSONObject();
            reqParams.put("mobile", mobile);
            reqParams.put("country_code", countryCode);
            reqParams.put("type", "checkMobile");
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap<String, String> headers = signer.sign(reqParams, timestamp);
            ApiRequest request = new ApiRequest(new Step1Callback(this, 4), new Step1Callback(this, 5), headers, 23, '\0');
            ((TalvoMexApplication) this.getApplication()).submitRequest(request, this);

        } catch (Exception e) {
        }

    }

    /**
     * Reads the dial code from countryCode, either a bare value such as +44 or, if that fails to
     * parse, the part after " - " in a value such as Name - +44, then asks libphonenumber whether
     * the national number is valid for it. Empty input, non-digit input or an unparseable code
     * leaves the result false.
     */
    public final boolean isMobileValid() {
        boolean valid = false;
        try {
            int countryCodeInt;
            try {
                countryCodeInt = Integer.parseInt(countryCode.replace("+", ""));
            } catch (NumberFormatException e) {
                countryCodeInt = Integer.parseInt(countryCode.split(" - ")[1].trim().replace("+", ""));
            }

            if (mobileInput.getText().toString().length() != 0) {
                // parseLong drops leading zeros, so 0123 is checked as 123, while the India rule
                // below counts the length of the raw text.
                long mobileNum = Long.parseLong(mobileInput.getText().toString());
                PhoneNumberUtil utility = PhoneNumberUtil.getInstance();
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setCountryCode(countryCodeInt);
                phoneNumber.setNationalNumber(mobileNum);
                valid = utility.isValidNumber(phoneNumber);

                // Any 10-digit number is accepted for India
                if ((countryCodeInt == 91) && (mobileInput.getText().toString().length() == 10)) {
                    valid = true;
                }
            }
        } catch (Exception e) {
        }
        return valid;
    }

    /**
     * A back press while the popup shows only dismisses it. Otherwise it builds a full-screen
     * popup with the three thumbnails from thumbnailIds and continue and go-back buttons on
     * selectors 1 and 8, fades the background in over 200 ms and scales the panel in.
     */
    @Override
    public final void onBackPressed() {

        if (backPopup != null && backPopup.isShowing()) {
            if (backPopup.isShowing())
                backPopup.dismiss();
            return;
        }

        try {
            if (backPopup != null && backPopup.isShowing()) {
                backPopup.dismiss();
            }
        }catch(Exception ignored){

        }

        ((TalvoMexApplication) this.getApplication()).trackEvent("BACK_POPUP");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.signup_back_popup, null);
        View frag = layout;
        LocalPreferredDraweeView thumbOne = (LocalPreferredDraweeView) frag.findViewById(R.id.thumb_img1);
        LocalPreferredDraweeView thumbTwo = (LocalPreferredDraweeView) frag.findViewById(R.id.thumb_img2);
        LocalPreferredDraweeView thumbThree = (LocalPreferredDraweeView) frag.findViewById(R.id.thumb_img3);

        thumbOne.setLocalImage(thumbnailIds[0]);
        thumbTwo.setLocalImage(thumbnailIds[1]);
        thumbThree.setLocalImage(thumbnailIds[2]);

        frag.findViewById(R.id.continue_btn).setOnClickListener(new Step1ClickListener(this, 1));

        frag.findViewById(R.id.go_back_btn).setOnClickListener(new Step1ClickListener(this, 8));

        // -1 is MATCH_PARENT for both width and height, so with Gravity.FILL the popup covers the
        // whole decor view.
        backPopup = new PopupWindow(frag, -1, -1);
        backPopup.setAnimationStyle(R.style.PopupAnimationNull);
        backPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);

        // Outside-touch and focusability are set after the popup is already showing, so the
        // update() call at the end is what applies them to the visible popup.
        backPopup.setOutsideTouchable(true);
        backPopup.setFocusable(true);

        View bgAnimImg = ErrorReporter.getBackgroundView(backPopup, frag, R.id.bg_view);

        View popupView = frag.findViewById(R.id.popup_view);

        Animation fadeAnim = ErrorReporter.createFadeAnimation(bgAnimImg, 0, 0.0F, 1.0F);
        fadeAnim.setDuration(200L);

        bgAnimImg.startAnimation(fadeAnim);
        Animation scaleAnim = AnimationUtils.loadAnimation(NewStep1TypeFormsActivity.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7F, 1.5F, scaleAnim, popupView, scaleAnim);

        backPopup.setClippingEnabled(false);
        backPopup.setOverlapAnchor(true);
        View contentView = backPopup.getContentView();
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, new CitySyncErrorListener(17));
        backPopup.update();
    }
}
